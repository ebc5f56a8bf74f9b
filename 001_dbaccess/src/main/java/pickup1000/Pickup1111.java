/*
 * Shows one care user's upcoming schedule exceptions (additions, transfers and absences read from
 * canceltbl) and opens the matching editor dialog to add, change or delete one. The constructor
 * stores the user id and builds the absolute-positioned panel through the lazy getters called in
 * setItem. setInitial then loads the user's name and care level, the current weekly usage periods,
 * and every cancel entry dated today or later. Each entry becomes one visible row plus a row at
 * the same index in a hidden table holding its id, user id and kind. Buttons and table clicks set
 * tblmode and tblid, then moveDialog hides this dialog, runs the child dialog, reloads through
 * setInitial and shows itself again.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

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

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

// 利用者予定設定

public class Pickup1111 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller tag to every readSequential, readNext and closeDB call.
	 */
	private final String programname = "Pickup1111";

	public JFrame frame = null;
	/**
	 * Handed as the owner argument to each child dialog created in moveDialog.
	 */
	public static JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnnew1 = null;
	private JButton btnnew2 = null;
	private JButton btnnew3 = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * rowNo and colNo hold the last clicked cell of jTable1; dataMdy and dataDel read rowNo to
	 * find the hidden row.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private int row = 0;

	private JTextField txtname = null;
	private JTextField txtlevel = null;

	DefaultTableModel model1;
	/**
	 * Visible columns: kind label, formatted date text, and a delete-button column drawn by
	 * BtnCellRenderer.
	 */
	String[] cname1 = {"区分", "日付", "" };
	/**
	 * The single blank starter row exists only to build the model; setInitial removes it before
	 * loading.
	 */
	String[][] rowData1 = {{"", "", ""}};

	DefaultTableModel model2;
	/**
	 * Hidden columns kept index-parallel to model1, so a clicked visible row maps to its cancel id
	 * and kind.
	 */
	String[] cname2 = {"cancelid", "userid", "kind" };
	String[][] rowData2 = {{"", "", ""}};

	/**
	 * tblmode is "add", "mdy" or "del"; tblid is the cancel id being edited or deleted, or 0 for a
	 * new entry; both are passed to the child dialog.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;

	/**
	 * Indexed by the stored kind value 1 to 3, with index 0 blank; moveDialog uses the same
	 * numbers to pick the child dialog.
	 */
	private String[] arykind = {"", "追加", "振替", "休み"};

	/**
	 * Static, so every instance shares one user id and each new dialog overwrites it.
	 */
	private static int savuserid = 0;

	/**
	 * Growable lists collect the period rows while reading; setInitial copies them into the int
	 * arrays below once the count is known.
	 */
	private ArrayList<Integer> arysdate = new ArrayList<Integer>();
	private ArrayList<Integer> aryedate = new ArrayList<Integer>();

	private ArrayList<Integer> arysun = new ArrayList<Integer>();
	private ArrayList<Integer> arymon = new ArrayList<Integer>();
	private ArrayList<Integer> arytue = new ArrayList<Integer>();
	private ArrayList<Integer> arywed = new ArrayList<Integer>();
	private ArrayList<Integer> arythu = new ArrayList<Integer>();
	private ArrayList<Integer> aryfri = new ArrayList<Integer>();
	private ArrayList<Integer> arysat = new ArrayList<Integer>();

	/**
	 * Index i of all three arrays is the same period; tblweek[i][0] through [6] hold the Sunday
	 * through Saturday columns.
	 */
	private int[] tblsdate = null;
	private int[] tbledate = null;
	private int[][] tblweek = null;

	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private DbCancel dbCancel;
	private ResultSet rsUserFixed;
	private ResultSet rsUserState;
	private ResultSet rsCancel;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Zero-pad date parts for display, e.g. month 4 becomes "04".
	 */
	private DecimalFormat fmtyy = new DecimalFormat("0000");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmtdd = new DecimalFormat("00");

	public Pickup1111(JDialog d, String title, boolean model, int lnkid) {
		super(d, title, model);

		// Must be set before setItem, because the queries in setInitial read it.
		savuserid = lnkid;

		setSize(430, 310);

		setLocationRelativeTo(null);

		// The panel must exist first, since setItem adds components straight to the jPanel field.
		add(getJPanel(), null);
		setItem();

		// When model is true, setVisible blocks here until the dialog is hidden, so the
		// constructor returns only after the user leaves.
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(470, 260));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// 戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which releases a modal caller blocked in setVisible.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// 追加ボタン
	private JButton getBtnnew1() {
		if (btnnew1 == null) {
			btnnew1 = new JButton();
			btnnew1.setBounds(20, 230, 69, 24);
			btnnew1.setText("追加");
			btnnew1.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew1.setFocusable(false);
			btnnew1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Kind 1 routes to the addition dialog in add mode; the other two buttons do
					// the same for kinds 2 and 3.
					dataNew( 1 );
					jTable1.clearSelection();
				}
			});
		}
		return btnnew1;
	}

	// 振替ボタン
	private JButton getBtnnew2() {
		if (btnnew2 == null) {
			btnnew2 = new JButton();
			btnnew2.setBounds(90, 230, 69, 24);
			btnnew2.setText("振替");
			btnnew2.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew2.setFocusable(false);
			btnnew2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew( 2 );
					jTable1.clearSelection();
				}
			});
		}
		return btnnew2;
	}

	// 休みボタン
	private JButton getBtnnew3() {
		if (btnnew3 == null) {
			btnnew3 = new JButton();
			btnnew3.setBounds(160, 230, 69, 24);
			btnnew3.setText("休み");
			btnnew3.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew3.setFocusable(false);
			btnnew3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew( 3 );
					jTable1.clearSelection();
				}
			});
		}
		return btnnew3;
	}

	// 表示テーブル用パネル
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
			jScrollPane1.setBounds(20, 50, 380, 180);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	// 表示テーブル
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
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

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(250);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			// Column 2 carries its own renderer, so the striped default renderer installed later
			// does not replace the button.
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));

			jTable1.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					// The table has no row sorter, so the selected view row equals the model row
					// in both tables.
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if ( rowNo == -1 ) { return; }
					if ( colNo == -1 ) { return; }
					// The kind comes from the hidden table at the same row, because model1 holds
					// only the display label.
					int wrkkind = (int) jTable2.getValueAt(rowNo, 2);
					// Clicking column 0 or 1 opens the entry for editing; column 2 (the button)
					// opens it in delete mode. Both go to the same kind-specific dialog.
					switch ( colNo ) {
					case 2:
						break;
					default:
						dataMdy( wrkkind );
					}
					switch ( colNo ) {
					case 2:
						dataDel( wrkkind );
						break;
					default:
						break;
					}
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	// メモテーブル用パネル
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
			jScrollPane2.setBounds(400, 50, 110, 180);
			jScrollPane2.setViewportView(getJTable2());
			// The id table stays hidden; it only carries data behind the visible rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	// メモテーブル
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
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
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	// 利用者名
	private JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds(20, 15, 99, 24);
			txtname.setFocusable(false);
			txtname.setBackground(new Color(245, 245, 245));
		}
		return txtname;
	}

	// 介護度
	private JTextField getTxtlevel() {
		if ( txtlevel == null ) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120, 15, 79, 24);
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new Color(245, 245, 245));
		}
		return txtlevel;
	}

	/**
	 * setInitial runs last because it writes into txtname, txtlevel, model1, model2 and jTable1,
	 * which the getters above create.
	 */
	private void setItem() {

		jPanel.add(getBtnend(), null);

		jPanel.add(getBtnnew1(), null);
		jPanel.add(getBtnnew2(), null);
		jPanel.add(getBtnnew3(), null);

		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);

		setInitial();
	}

	private void setInitial() {
		Calendar nowDate = Calendar.getInstance();
		int wkyy = nowDate.get(Calendar.YEAR);
		int wkmm = nowDate.get(Calendar.MONTH ) +1;
		int wkdd = nowDate.get(Calendar.DAY_OF_MONTH );
		// Dates are compared as yyyymmdd integers (year*10000 + month*100 + day, so month 3 day 5
		// adds 305), which keeps numeric order equal to calendar order.
		int wkdate = ( wkyy * 10000 ) + ( wkmm * 100 ) + wkdd;
		// Rows are removed from the end so the remaining indexes stay valid.
		for (int i = model1.getRowCount() -1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() -1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		// Clearing the lists keeps a reload after a child dialog from appending to the previous
		// periods.
		arysdate.clear();
		aryedate.clear();
		arysun.clear();
		arymon.clear();
		arytue.clear();
		arywed.clear();
		arythu.clear();
		aryfri.clear();
		arysat.clear();
		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbUserState = new DbUserState();
			dbCancel = new DbCancel();
			rsUserFixed = null;
			rsUserState = null;
			rsCancel = null;
			// The first query takes the user's row with an empty deldate and left-joins the
			// CARELEVEL control entry, so levelname is null when no level matches.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,level";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND id = " + savuserid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += "" + "," + "cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			// The code treats a non-null result as positioned on a row; null skips the name, level
			// and period loading.
			rsUserFixed = dbUserFixed.readSequential(sqlQuery, programname);
			if ( rsUserFixed != null ) {
				txtname.setText( rsUserFixed.getString("name1") + " " + rsUserFixed.getString("name2"));
				txtlevel.setText( rsUserFixed.getString("levelname"));
				// Periods are read newest start date first.
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " userstate.sdate AS sdate,userstate.edate AS edate";
				sqlQuery += "" + "," + "userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
				sqlQuery += "" + "," + "userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
				sqlQuery += " FROM";
				sqlQuery += " userstatetbl AS userstate";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + rsUserFixed.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " sdate DESC";
				rsUserState = dbUserState.readSequential(sqlQuery, programname);
				while ( rsUserState != null ) {
					// Reading stops at the first period that ended before today, so only the
					// leading run of current or future periods is kept.
					if ( rsUserState.getInt("edate") < wkdate ) { break; }
					arysdate.add(rsUserState.getInt("sdate"));
					aryedate.add(rsUserState.getInt("edate"));
					arysun.add(rsUserState.getInt("sun"));
					arymon.add(rsUserState.getInt("mon"));
					arytue.add(rsUserState.getInt("tue"));
					arywed.add(rsUserState.getInt("wed"));
					arythu.add(rsUserState.getInt("thu"));
					aryfri.add(rsUserState.getInt("fri"));
					arysat.add(rsUserState.getInt("sat"));
					rsUserState = dbUserState.readNext(programname);
				}
			}
			// With no periods these become zero-length arrays, which still go to the child
			// dialogs.
			tblsdate = new int[arysdate.size()];
			tbledate = new int[aryedate.size()];
			tblweek = new int[arysun.size()][7];
			for ( int i = 0; i < arysdate.size(); i++ ) {
				tblsdate[i] = arysdate.get(i);
				tbledate[i] = aryedate.get(i);
				tblweek[i][0] = arysun.get(i);
				tblweek[i][1] = arymon.get(i);
				tblweek[i][2] = arytue.get(i);
				tblweek[i][3] = arywed.get(i);
				tblweek[i][4] = arythu.get(i);
				tblweek[i][5] = aryfri.get(i);
				tblweek[i][6] = arysat.get(i);
			}
			// Selects this user's entries with an empty deldate, dated today or later, one row per
			// datefrom/dateto pair, ordered by kind so additions list before transfers and
			// absences.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,kind,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl AS cancel";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND userid = " + savuserid;
			sqlQuery += " AND date >= " + wkdate;
			sqlQuery += " GROUP BY";
			sqlQuery += " datefrom,dateto";
			sqlQuery += " ORDER BY";
			sqlQuery += " kind,date";
			rsCancel = dbCancel.readSequential(sqlQuery, programname);
			while ( rsCancel != null ) {
				int chkcancelid = rsCancel.getInt("id");
				int chkkindno = rsCancel.getInt("kind");
				String chkkind = arykind[rsCancel.getInt("kind")];
				String chkdate = "";
				int wrkyy = 0;
				int wrkmm = 0;
				int wrkdd = 0;
				int wrkdatef = 0;
				int wrkdatet = 0;
 				// Kind 1 shows one date, kind 2 shows "from → to", kind 3 shows a range joined by
 				// から. Each part decodes yyyymmdd: a value ending in 0409 gives month 4 (% 10000 /
 				// 100) and day 9 (% 100), printed "04月09日".
 				switch ( rsCancel.getInt("kind") ) {
 				case 1:
					wrkdatef = rsCancel.getInt("datefrom");
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000 ) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
				case 2:
					wrkdatef = rsCancel.getInt("datefrom");
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000 ) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					wrkdatet = rsCancel.getInt("dateto");
					wrkyy = wrkdatet / 10000;
					wrkmm = (wrkdatet % 10000 ) / 100;
					wrkdd = wrkdatet % 100;
					chkdate += " \u2192 ";
					chkdate += fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
				case 3:
					wrkdatef = rsCancel.getInt("datefrom");
					wrkyy = wrkdatef / 10000;
					wrkmm = (wrkdatef % 10000 ) / 100;
					wrkdd = wrkdatef % 100;
					chkdate = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					wrkdatet = rsCancel.getInt("dateto");
					wrkyy = wrkdatet / 10000;
					wrkmm = (wrkdatet % 10000 ) / 100;
					wrkdd = wrkdatet % 100;
					chkdate += "から";
					chkdate += fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日";
					break;
 				}
				// Both models gain their rows in the same order, which keeps the visible and
				// hidden indexes aligned.
				model1.addRow( new Object[] { chkkind, chkdate, "" });
				model2.addRow( new Object[] { chkcancelid, savuserid, chkkindno });
				row++;
				rsCancel = dbCancel.readNext(programname);
			}
		} catch ( Exception e ) {
			// The log line records the line number of the top stack frame along with the exception
			// class and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
 			e.printStackTrace();
		} finally {
			// Closes each reader and the connection whether loading succeeded or threw.
			dbUserFixed.closeDB(programname);
			dbUserState.closeDB(programname);
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		// 交互色の設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	/**
	 * Centers every cell and stripes rows by parity: even rows white, odd rows light grey.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			switch( column ) {
			case 0:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			// The superclass fills in the value text and the selection highlighting on top of the
			// colors set above.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
		}
	}

	/**
	 * tblid 0 tells the child dialog there is no existing entry.
	 */
	private void dataNew( int lnkkind ) {
		tblmode = "add";
		tblid = 0;
		moveDialog( lnkkind );
	}

	/**
	 * The cancel id comes from column 0 of the hidden table at the clicked row.
	 */
	private void dataMdy( int lnkkind ) {
		tblline = rowNo;
		tblmode = "mdy";
		tblid = (int) jTable2.getValueAt(tblline, 0);
		moveDialog( lnkkind );
	}

	private void dataDel( int lnkkind ) {
		tblline = rowNo;
		tblmode = "del";
		tblid = (int) jTable2.getValueAt(tblline, 0);
		moveDialog( lnkkind );
	}

	/**
	 * Hides this dialog and creates the dialog for the kind, handing it the mode, entry id, user
	 * id and current period arrays. Once that constructor returns, setInitial reloads so changes
	 * made there appear. A kind other than 1 to 3 does nothing.
	 */
	private void moveDialog( int lnkkind ) {
		switch(lnkkind) {
		case 1:
			setVisible(false);
			new Pickup1112(jDialog, "利用追加(Pickup1112)", true, tblmode, tblid, savuserid, tblsdate ,tbledate ,tblweek);
			// Reloading also rebuilds the period arrays, so the next child dialog gets fresh data.
			setInitial();
			setVisible(true);
			break;
		case 2:
			setVisible(false);
			new Pickup1113(jDialog, "利用振替(Pickup1113)", true, tblmode, tblid, savuserid, tblsdate ,tbledate ,tblweek);
			setInitial();
			setVisible(true);
			break;
		case 3:
			setVisible(false);
			new Pickup1114(jDialog, "利用休み(Pickup1114)", true, tblmode, tblid, savuserid, tblsdate ,tbledate ,tblweek);
			setInitial();
			setVisible(true);
			break;
		}
	}
}
