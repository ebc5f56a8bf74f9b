/*
 * Shows a dialog that lists, for one date, the users who have an open report header and an active
 * state record flagged for notes, and sends the ids of ticked users to Report2111 for printing.
 * setItem builds the panel, stamps today's date and calls setInitial, which runs one SQL query and
 * fills two models row by row. The visible table holds a print checkbox plus names, weekday marks
 * and care level, while a hidden one-column table keeps each row's user id at the same index. The
 * date arrows move savdate through SetDate and reload, and printing collects ids by index across
 * both tables.
 */
package report2000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Report2110 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Report2110";

	public JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Rebuilt from scratch on every setInitial call, with savdate embedded directly in the text.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnprt = null;
	private JButton btnset = null;
	private JButton btnres = null;

	private JTextField txtdate = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "印刷", "氏名", "ｶﾅ氏名", "日", "月", "火", "水", "木", "金",
			"土", "介護度" };
	
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	/**
	 * Number of rows added by the last setInitial run; reset to 0 before loading.
	 */
	private int row = 0;

	private JLabel lblmsg = null;
	/**
	 * The selected date as yyyyMMdd digits held in an int, used both in the query and as the
	 * argument to Report2111.print.
	 */
	private int savdate = 0;
	/**
	 * Display form of savdate, taken from SetDate.fmtymdw after each date change and shown in
	 * txtdate.
	 */
	private String fmtymd = "";

	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin = null;
	private ResultSet rsUserJoin = null;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private Report2111 report2111 = new Report2111();

	public Report2110(JFrame parent, String Title, boolean Flag) {
		super(parent, Title, Flag);

		setSize(530, 605);
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds every component to
		// jPanel.
		add(getJPanel(), null);
		setItem();
		// When the dialog is modal, setVisible(true) blocks here until the dialog is hidden, so
		// the constructor returns only after the user leaves.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(590, 800));
			// With a null layout, every child is placed only by its setBounds values, so positions
			// and sizes must be changed by hand.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(420, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Hides rather than disposes, so the caller regains control after the blocking
					// setVisible in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Passes the current date and -1 to SetDate, then reads the new date and its
					// display text back from SetDate's static fields before reloading the list.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtdate.setText(fmtymd);
					setInitial();
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 15, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtdate.setText(fmtymd);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(420, 525, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// A false result means no row was ticked; skipping the reload keeps the
					// warning message, which setInitial would clear.
					if (!printProc())return;
					// After a successful print the list is reloaded, which clears all ticks.
					setInitial();
				}
			});
		}
		return btnprt;
	}

	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 500, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Writes Boolean values into column 0, the only editable, checkbox-typed
					// column.
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}

	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 500, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 480, 450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Column 0 reports Boolean.class through MyTableModel, so JTable shows it as a
			// checkbox, and only that column accepts edits.
			model1 = new MyTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					if (column == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			final JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the preferred widths add up to 40+100+120+7×20+60 = 460
			// pixels, which fits inside the 480-pixel scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
			jTable1.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					// Clicking clears the selection, so a click toggles the checkbox without
					// leaving a highlighted row.
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed at x=730, beyond the 530-pixel dialog, and also set invisible; it only stores
			// ids and is never shown.
			jScrollPane2.setBounds(730, 50, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jTable
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			// Starts with one blank row from rowData2; setInitial removes it before adding ids,
			// keeping both models the same length.
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			final JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 15, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	private void setItem() {

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 530, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		jPanel.add(getTxtdate(), null);

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// The date is formatted as yyyyMMdd and parsed to an int, so it can be compared
		// numerically with the date columns in SQL.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtymd = SetDate.fmtymdw;
		txtdate.setText(fmtymd);
		setInitial();
	}

	/**
	 * Clears both models, reruns the query for savdate and refills them in step; a failure is
	 * logged and shown in lblmsg, and the connection is always closed.
	 */
	private void setInitial() {
		lblmsg.setText("");
		// Removes rows from last to first so the remaining indices stay valid while deleting.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;

			sqlQuery = "";
			// The CTE picks user ids whose report header is dated savdate and has rstflg = 0.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     reportheadtbl.date = "+savdate;
			sqlQuery += " AND reportheadtbl.rstflg = 0";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.level AS level";		
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// Matches a state record only when its period covers savdate, inclusive at both ends.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= "+savdate+" AND userstate.edate >= "+savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			// This filter drops users with no matching state row, because a NULL noteflg never
			// equals 1, so the LEFT JOIN acts as an inner join here.
			sqlQuery += "     userstate.noteflg = 1";
			sqlQuery += " ORDER BY";
			// Ordering by kana gives the display order, which both tables share row for row.
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			// readSequential and readNext return null once no row is left, which ends the loop; an
			// empty result leaves both tables empty.
			while (rsUserJoin != null) {
				int chkid = rsUserJoin.getInt("id");
				String chkname = rsUserJoin.getString("name1") + " "
						+ rsUserJoin.getString("name2");
				String chkkana = rsUserJoin.getString("kana1") + " "
						+ rsUserJoin.getString("kana2");
				String chksun = "";
				// Only a stored 1 shows the ○ mark; any other value, including SQL NULL (read as 0
				// by getInt), leaves the cell blank.
				if(rsUserJoin.getInt("sun") == 1)chksun = "○";
				String chkmon = "";
				if(rsUserJoin.getInt("mon") == 1)chkmon = "○";
				String chktue = "";
				if(rsUserJoin.getInt("tue") == 1)chktue = "○";
				String chkwed = "";
				if(rsUserJoin.getInt("wed") == 1)chkwed = "○";
				String chkthu = "";
				if(rsUserJoin.getInt("thu") == 1)chkthu = "○";
				String chkfri = "";
				if(rsUserJoin.getInt("fri") == 1)chkfri = "○";
				String chksat = "";
				if(rsUserJoin.getInt("sat") == 1)chksat = "○";
				String chklevelname = rsUserJoin.getString("levelmark");
				model1.addRow(new Object[] { false, chkname, chkkana, chksun,
						chkmon, chktue, chkwed, chkthu, chkfri, chksat,
						chklevelname });
				// The id goes into row i of the hidden model at the same moment as row i of the
				// visible one; printProc depends on this pairing.
				model2.addRow(new Object[] { chkid });
				row++;
				rsUserJoin = dbUserJoin.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line number of the frame that threw, together with the exception class and
			// message.
			String strLog = "Report2110="+st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("利用者の読込に失敗しました。");
		} finally {
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}

		// Applies to columns whose class resolves to Object or String; column 0 is Boolean, so it
		// keeps JTable's checkbox renderer.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	private boolean printProc(){
		ArrayList<Integer> lstuserid = new ArrayList<Integer>();
		// Index i in jTable1 matches index i in jTable2 only because no sorter or row reordering
		// is set on either table.
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			boolean blnPrint = (boolean)jTable1.getValueAt(i, 0);
			if(blnPrint){
				lstuserid.add((int)jTable2.getValueAt(i, 0));
			}
		}
		if(lstuserid.size() == 0){
			lblmsg.setText("利用者が選択されていません。");
			return false;
		}
		// Copies the boxed list into an int array, since Report2111.print takes int[].
		int[] userid = new int[lstuserid.size()];
		for (int i = 0; i < lstuserid.size(); i++) {
			userid[i] = lstuserid.get(i);
		}
		// The wait cursor is shown only while print runs; the default cursor comes back once it
		// returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		report2111.print(userid,savdate);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	/**
	 * Shades rows in alternate stripes and sets cell alignment by column index.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			switch (column) {

			case 0:
				setHorizontalAlignment(CENTER);
			case 1:
			case 2:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(CENTER);
			}
			// Even rows are white and odd rows light grey; for example, row 3 gives 3 % 2 = 1,
			// which is (245,245,245).
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			// The super call sets the value and applies selection colours over the background
			// chosen above.
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}

	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		/**
		 * Columns 0 to 2 have fixed classes; for the rest, the class of the first row's value is
		 * used, and a null value falls back to Object.
		 */
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			default:
				Object value = getValueAt(0, columnIndex);
				return value == null ? Object.class : value.getClass();
			}
		}
	}
}
