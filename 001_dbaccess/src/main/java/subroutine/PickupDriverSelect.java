/*
 * Shows a dialog listing active drivers so that one can be picked for a row of the caller's
 * schedule. The constructor stores the caller's driver and escort id lists, the index of the row
 * being edited and five workgroup flags. It then builds the panel and two row-aligned tables and
 * fills them through setItem and setTable. setTable queries stafftbl using an exclusion list from
 * getSqlString1 and a workgroup filter from getSqlString2, putting each name in the visible table
 * and its id at the same row of a hidden table. A click copies the chosen id and name into the
 * static savid, savname and swin and hides the dialog, and the caller reads them from there.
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

public class PickupDriverSelect extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to DbStaff and written into log lines to tag messages from this dialog.
	 */
	private final String programname = "PickupDriverSelect";

	public JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"運転手"};
	/**
	 * Single empty placeholder row that gives the model its initial shape; setItem removes it
	 * before real rows are added.
	 */
	private String[][] rowData1 = {{""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};

	/**
	 * The constructor replaces these with the caller's own list references; getSqlString1 only
	 * reads them.
	 */
	private ArrayList<Integer> tbldriverid = new ArrayList<Integer>();
	private ArrayList<Integer> tblescortid = new ArrayList<Integer>();

	private int tblworkgroup1 = 0;
	private int tblworkgroup2 = 0;
	private int tblworkgroup3 = 0;
	private int tblworkgroup4 = 0;
	private int tblworkgroup5 = 0;

	/**
	 * Index into tbldriverid of the row being edited; that row's driver is left out of the
	 * exclusion list so it can be chosen again.
	 */
	private int savrow;
	/**
	 * Static results read by the caller after the dialog hides: the picked staff id (0 for the
	 * cancel row), its shown name, and whether a row was clicked. Only swin is reset per dialog;
	 * savid and savname change only on a click, so they keep an earlier dialog's values unless
	 * swin is true.
	 */
	public static int savid = 0;
	public static String savname = "";
	public static boolean swin = false;

	private CnSQLite cnSQLite;
	private DbStaff dbStaff;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();

	/**
	 * The pattern has no grouping and no decimals, so an id such as 1234 becomes "1234" for the
	 * SQL IN list.
	 */
	private DecimalFormat fmt = new DecimalFormat("########0");



	public PickupDriverSelect(JDialog f,
		String title,
		boolean model,
		int prow,
		ArrayList<Integer> pdriverid,
		ArrayList<Integer> pescortid,
		int pworkgroup1,
		int pworkgroup2,
		int pworkgroup3,
		int pworkgroup4,
		int pworkgroup5,
		int pposx,
		int pposy) {

		super(f,title,model);

		savrow = prow;

		tbldriverid = pdriverid;
		tblescortid = pescortid;

		tblworkgroup1 = pworkgroup1;
		tblworkgroup2 = pworkgroup2;
		tblworkgroup3 = pworkgroup3;
		tblworkgroup4 = pworkgroup4;
		tblworkgroup5 = pworkgroup5;

		// Cleared first so that closing the dialog without a click reports no selection, even
		// after an earlier dialog set it.
		swin = false;

		setSize(170,410);
		setLocation(pposx,pposy);
		this.add(getJPanel(),null);

		// Nulls the table and scroll pane fields so the lazy getters called from setItem build new
		// ones.
		initClear();
		setItem();

		// When the dialog is modal, this call blocks until the click handler hides it, so the
		// tables must already be filled here.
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
			// 20 and 31 are the Swing constants for a vertical scroll bar as needed and no
			// horizontal bar.
			jScrollPane1 = new JScrollPane(20, 31);

			jScrollPane1.setBounds(20,10,120,350);
			jScrollPane1.setViewportView(getJTable1());

		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// model1 is created only here, so any use of it must come after the first getJTable1
			// call.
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
					// The selected index is reused on the hidden id table; this works because
					// setTable always adds a name and its id as a pair, keeping both tables
					// row-aligned.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						swin = true;
						// getValueAt returns the Integer that setTable stored, and the cast
						// unboxes it.
						savid = (int)jTable2.getValueAt(i, 0);
						savname = (String)jTable1.getValueAt(i, 0);
						// Hiding releases a modal setVisible(true) in the constructor so the
						// caller continues.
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

		// Adding the scroll pane triggers getJTable1, which creates model1. The loop then removes
		// the placeholder row, walking from the end so that the remaining indices stay valid.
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

		String sqlcode1 = "";
		String sqlcode2 = "";
		sqlcode1 = getSqlString1();
		sqlcode2 = getSqlString2();

		int chkid;
		String chkname;

		// Row 0 is always the cancel entry paired with id 0, so picking it returns savid 0.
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
			// Both branches keep only undeleted staff with the driver flag. The NOT IN clause is
			// added only when getSqlString1 found ids; for example, "5,3" gives " AND staff.id NOT
			// IN(5,3)".
			if(sqlcode1.equals("")) {
				sqlQuery += " AND staff.driver = 1";
			} else {
				sqlQuery += " AND staff.driver = 1";
				sqlQuery += " AND staff.id NOT IN(" + sqlcode1 + ")";
			}
			// The workgroup clause from getSqlString2 is always appended before the sort on the
			// kana columns.
			sqlQuery += sqlcode2;
			sqlQuery += " ORDER BY";
			sqlQuery += " staff.kana1,staff.kana2";

			rsStaff = dbStaff.readSequential(sqlQuery,programname);

			// A null result set from DbStaff ends the loop; readNext supplies each following row.
			while(rsStaff != null) {

				chkid = rsStaff.getInt("id");
				chkname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");

				model1.addRow(new Object[]{chkname});
				model2.addRow(new Object[]{chkid});

				rsStaff = dbStaff.readNext(programname);

			}

			return;

		} catch(Exception e) {

			// Logs the program name, the line of the top stack frame, the exception class and the
			// message; rows added before the failure stay in the tables.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

			return;

		} finally{

			// Runs on success and on failure, closing DbStaff before the connection.
			dbStaff.closeDB(programname);

			cnSQLite.closeCN();

		}

	}

	// ids already assigned to other rows (drivers) or as escorts, to be excluded
	private String getSqlString1() {

		String sqlString = "";
		int ix = 0;

		// Example: driver ids [5,0,7] with savrow 2 and escort ids [3,0] give "5,3". The 0 entries
		// and the edited row's 7 are skipped, and ix decides whether a comma goes first.
		for (int i = 0; i < tbldriverid.size(); i++) {
			if(i != savrow) {
				if(tbldriverid.get(i) != 0) {
					if(ix == 0) {
						sqlString += fmt.format(tbldriverid.get(i));
					} else {
						sqlString += "," + fmt.format(tbldriverid.get(i));
					}
					ix++;
				}
			}
		}

		// Every non-zero escort id is added, with no row skipped.
		for (int i = 0; i < tblescortid.size(); i++) {
			if(tblescortid.get(i) != 0) {
				if(ix == 0) {
					sqlString += fmt.format(tblescortid.get(i));
				} else {
					sqlString += "," + fmt.format(tblescortid.get(i));
				}
				ix++;
			}
		}

		return sqlString;

	}

	// condition limiting staff to the selected workgroups
	private String getSqlString2() {

		// Only a flag equal to exactly 1 adds its workgroup number; flags 1,0,1,0,0 give " AND
		// workgroup IN(1,3)". With no flag at 1 the result is " AND workgroup IN()".
		String sqlString = " AND workgroup IN(";
		int cnt = 0;

		if(tblworkgroup1 == 1) {
			if(cnt == 0) {
				sqlString += "1";
			} else {
				sqlString += ",1";
			}
			cnt++;
		}

		if(tblworkgroup2 == 1) {
			if(cnt == 0) {
				sqlString += "2";
			} else {
				sqlString += ",2";
			}
			cnt++;
		}

		if(tblworkgroup3 == 1) {
			if(cnt == 0) {
				sqlString += "3";
			} else {
				sqlString += ",3";
			}
			cnt++;
		}

		if(tblworkgroup4 == 1) {
			if(cnt == 0) {
				sqlString += "4";
			} else {
				sqlString += ",4";
			}
			cnt++;
		}

		if(tblworkgroup5 == 1) {
			if(cnt == 0) {
				sqlString += "5";
			} else {
				sqlString += ",5";
			}
			cnt++;
		}

		sqlString += ")";

		return sqlString;

	}

	/**
	 * Stripes rows white and pale cyan by view row index. Calling setBackground before the super
	 * call sets the unselected colour, so selected cells still take the table's selection colour.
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
