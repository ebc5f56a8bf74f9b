/*
 * Shows a dialog listing active escort staff so that one can be picked for a row of the caller's
 * schedule. The constructor stores the caller's escort and driver id lists and the index of the
 * row being edited, then builds the panel and two row-aligned tables and fills them through
 * setItem and setTable. setTable queries stafftbl, excluding the ids gathered by getSqlString, and
 * puts names in the visible table and ids at the same row of a hidden table. A click stores the
 * chosen id and name in the static savid and savname, sets swin and hides the dialog for the
 * caller to read them.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class PickupEscortSelect extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to DbStaff and written into log lines to tag this dialog's messages.
	 */
	private final String programname = "PickupEscortSelect";

	public JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"添乗者"};
	/**
	 * Placeholder row, removed by setItem before real rows are added.
	 */
	private String[][] rowData1 = {{""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};

	/**
	 * The constructor replaces these with the caller's own list references; getSqlString only
	 * reads them.
	 */
	private ArrayList<Integer> tbldriverid = new ArrayList<Integer>();
	private ArrayList<Integer> tblescortid = new ArrayList<Integer>();

	/**
	 * Index into tblescortid of the row being edited; that row's id is left out of the exclusion
	 * list.
	 */
	private int savrow;
	/**
	 * Static results for the caller: the picked id (0 for the cancel row), its name, and whether a
	 * row was clicked. savid and savname change only on a click, so the caller should check swin
	 * before using them.
	 */
	public static int savid = 0;
	public static String savname = "";
	public static boolean swin = false;

	private CnSQLite cnSQLite;
	private DbStaff dbStaff;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();

	private DecimalFormat fmt = new DecimalFormat("########0");



	public PickupEscortSelect(JDialog f,
		String title,
		boolean model,
		int lnkrow,
		ArrayList<Integer> lnkdriverid,
		ArrayList<Integer> lnkescortid,
		int lnkposx,
		int lnkposy) {

		super(f,title,model);

		savrow = lnkrow;

		tbldriverid = lnkdriverid;
		tblescortid = lnkescortid;

		// Reset so that closing without a click reports no selection.
		swin = false;

		setSize(170,410);
		setLocation(lnkposx,lnkposy);
		this.add(getJPanel(),null);

		// Nulls the widget fields so the getters called from setItem build fresh tables.
		initClear();
		setItem();

		// Blocks while the dialog is modal and visible, until the click handler hides it.
		this.setVisible(true);

	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();

			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(510, 290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// Vertical scroll bar as needed, no horizontal bar.
			jScrollPane1 = new JScrollPane(20, 31);

			jScrollPane1.setBounds(20,10,120,350);
			jScrollPane1.setViewportView(getJTable1());

		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// model1 exists only after this runs, which setItem relies on.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;   //   すべてのセルは編集不可とする場合
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);

			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// The same index is read from the hidden id table, which setTable fills in
					// step with this one.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						swin = true;
						savid = (int)jTable2.getValueAt(i, 0);
						savname = (String)jTable1.getValueAt(i, 0);
						// Hiding lets a modal constructor call return to the caller.
						setVisible(false);
					}
				}
			});

		}
		return jTable1;
	}

	// hidden table holding the staff id of each row
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 31);

			jScrollPane2.setBounds(140,10,50,350);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);

		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;   //   すべてのセルを編集不可とする場合
				}
			};

			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.setDefaultRenderer(Object.class, new MyRenderer());

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});

		}
		return jTable2;
	}

	private void initClear() {

		jTable1 = null;
		jScrollPane1 = null;

		jTable2 = null;
		jScrollPane2 = null;

	}

	private void setItem() {

		// Building the scroll pane creates model1 before the loop clears its placeholder from the
		// end.
		jPanel.add(getJScrollPane1(),null);
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(),null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		setTable();

	}

	private void setTable() {

		String sqlcode = "";
		sqlcode = getSqlString();

		int chkid;
		String chkname;

		// Row 0 is the cancel entry with id 0.
		model1.addRow(new Object[]{"取消"});
		model2.addRow(new Object[]{0});

		try {

			cnSQLite = new CnSQLite();

			dbStaff = new DbStaff();
			rsStaff = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " WHERE";
			sqlQuery += "     staff.deldate = ''";
			// Both branches keep undeleted staff with the escort flag; NOT IN is added only for a
			// non-empty id list.
			if(sqlcode.equals("")) {
				sqlQuery += " AND staff.escort = 1";
			} else {
				sqlQuery += " AND staff.escort = 1";
				sqlQuery += " AND staff.id NOT IN(" + sqlcode + ")";
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " staff.kana1,staff.kana2";

			rsStaff = dbStaff.readSequential(sqlQuery,programname);

			// A null result set from DbStaff ends the loop.
			while(rsStaff != null) {

				chkid = rsStaff.getInt("id");
				chkname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");

				model1.addRow(new Object[]{chkname});
				model2.addRow(new Object[]{chkid});

				rsStaff = dbStaff.readNext(programname);

			}

			return;

		} catch(Exception e) {

			// Logs the top frame's line, the class and the message; rows already added remain.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

			return;

		} finally{

			// Closes DbStaff and then the connection, whether or not the query failed.
			dbStaff.closeDB(programname);

			cnSQLite.closeCN();

		}

	}

	// ids already assigned to other rows (escorts) or as drivers, to be excluded
	private String getSqlString() {

		String sqlString = "";
		int ix = 0;

		// Example: escort ids [4,0,6] with savrow 2 and driver ids [5,0] give "4,0,5,0". Every
		// escort id except the edited row's is added, 0 entries included.
		for (int i = 0; i < tblescortid.size(); i++) {
			if(i != savrow) {
				if(ix == 0) {
					sqlString += fmt.format(tblescortid.get(i));
				} else {
					sqlString += "," + fmt.format(tblescortid.get(i));
				}
				ix++;
			}
		}

		// Every driver id is added, with no row skipped.
		for (int i = 0; i < tbldriverid.size(); i++) {
			if(ix == 0) {
				sqlString += fmt.format(tbldriverid.get(i));
			} else {
				sqlString += "," + fmt.format(tbldriverid.get(i));
			}
			ix++;
		}

		// Empty only when the driver list is empty and the escort list holds nothing beyond
		// savrow; setTable then omits the NOT IN clause.
		return sqlString;

	}

	/**
	 * Alternates white and pale cyan by row; selected cells keep the table's selection colour.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,255,255));
			}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		}
	}

}
