/*
 * Shows a modal dialog that lists the users for one day and passes the ticked users' ids, with
 * that day, to Report1111.proc. The constructor builds a null-layout panel, then setItem places
 * the widgets, sets the date to today and calls setInitial. setInitial clears and refills two
 * row-aligned models: the visible model1 holds a checkbox, names, care level and a "済" marker, and
 * the hidden model2 holds the user id for the same row index. The date buttons step savdate
 * through SetDate and reload. The import button runs insertProc, then reloads so the markers
 * reflect the new reports.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickupJoin;
import dbaccess.DbReportHead;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * Dialog that picks users for one date and hands their ids to Report1111; all state lives in
 * instance fields shared by the button listeners and the loaders.
 */
public class Report1110 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Report1110";
	public JFrame   frame = null;
	private javax.swing.JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JTextField txtdate = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 is the import checkbox and column 4, with an empty header, gets "済" when
	 * checkExists finds a report head row for the date and user; insertProc reads both columns by
	 * index.
	 */
	private String[] cname1 = {"取込","氏名","ｶﾅ氏名","介護度",""};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	/**
	 * model2 starts with this one blank row, which setInitial removes before it adds the id rows.
	 */
	private String[][] rowData2 = {{""}};
	private JLabel lbl_msg = null;

	/**
	 * savdate is an eight-digit yyyyMMdd integer that is spliced straight into the SQL text;
	 * savweek runs 1 to 7, with 1 selecting the sun column in setInitial.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String fmtdate = "";

	/**
	 * setInitial recreates the connection and the three table accessors on each reload and closes
	 * them in its finally block.
	 */
	private CnSQLite cnSQLite;
	private DbPickupJoin dbPickupJoin;
	private DbUserJoin dbUserJoin;
	private DbReportHead dbReportHead;
	private ResultSet   rsPickupJoin;
	private ResultSet   rsUserJoin;
	private ResultSet   rsReportHead;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Performs the actual import in insertProc, called with savdate and the selected ids.
	 */
	private Report1111 report1111 = new Report1111();
	private SetDate setDate = new SetDate();

	// コンストラクタ;
	public Report1110(JFrame f, String title, boolean model) {

		super(f,title,model);
		// UIManager defaults apply to components created afterwards, so this must run before the
		// scroll panes are built in setItem.
		UIManager.put("ScrollBar.width",17);
		//表示位置
		setSize(440,660);
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds to the jPanel field
		// directly.
		this.add(getJPanel(), null);
		setItem();
		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after the back button is pressed.
		this.setVisible(true);

	}
	// JPanel呼び出し;
	private javax.swing.JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground( new Color( 240, 255, 255 ) );
			jPanel.setPreferredSize( new Dimension( 520 , 420 ) );
			// With a null layout every child is placed only by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	// ボタン【戻る】;
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(330, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding the dialog ends the modal wait in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	// ボタン【<】;
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SetDate reports the stepped date through its public fields, so savdate,
					// savweek and the display text are copied back before the list is reloaded for
					// the new day.
					setDate.addDate(savdate,-1);
					savdate = setDate.savdate;
					savweek = setDate.savweek;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}
	// ボタン【>】;
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 15, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDate.addDate(savdate,1);
					savdate = setDate.savdate;
					savweek = setDate.savweek;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}
	// ボタン【取込】;
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(330, 575, 80, 30);
			btnupt.setText("取込");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// When nothing is selected or the user declines the overwrite prompt, the list
					// is left as is so the ticks survive.
					if(!insertProc()) {
						return;
					}
					setInitial();
				}
			});
		}
		return btnupt;
	}
	// ボタン【全選択】;
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 550, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					for (int i=0; i < jTable1.getRowCount(); i++) {
						// Writing through the table updates model1; column 0 reports Boolean, so
						// the checkbox redraws as ticked.
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}
	// ボタン【全解除】;
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 550, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					for (int i=0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}
	// jScrollPane1 呼び出し;
	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 390, 500);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	private JTable getjTable1() {
		if (jTable1 == null) {
			// Only column 0 is editable, so a click can toggle the checkbox but never changes
			// names, level or the marker.
			model1 = new MyTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					if (column == 0) return true;
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader  jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
			// jTable1クリックイベント;
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable1;
	}
	// jScrollPane2 呼び出し;
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(360, 50, 40, 500);
			jScrollPane2.setViewportView(getJTable2());
			// The id table stays hidden; it only keeps each row's user id at the same index as
			// jTable1.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader  jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);

			// jTable2クリックイベント;
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	// JTextField呼び出し;
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 15, 139, 24);
			// Not focusable, so the date can change only through the < and > buttons.
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	//setItem
	private void setItem() {
		//メッセージ；
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 575, 150, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");
		jPanel.add(lbl_msg);

		// ボタン【戻る】;
		this.jPanel.add(getBtnend(), null);
		// ボタン【取込】;
		this.jPanel.add(getBtnupt(), null);
		// ボタン【<】;
		this.jPanel.add(getBtnprev(), null);
		// ボタン【>】;
		this.jPanel.add(getBtnnext(), null);
		// ボタン【全選択】;
		this.jPanel.add(getBtnset(), null);
		// ボタン【全解除】;
		this.jPanel.add(getBtnres(), null);
		// JTextField;
		this.jPanel.add(getTxtdate(), null);
		// jScrollPane1;
		this.jPanel.add(getjScrollPane1(), null);
		// jScrollPane2;
		this.jPanel.add(getJScrollPane2(), null);

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Formatting today as yyyyMMdd and parsing it yields the integer date form used
		// throughout, for example a day written 20xx0315 becomes the number 20xx0315.
		savdate = Integer.parseInt(fmt.format(date));
		// fmtDate fills SetDate's savdate, savweek and fmtymdw, which are copied here so the
		// weekday filter in setInitial matches the date.
		setDate.fmtDate(savdate);
		savdate = setDate.savdate;
		savweek = setDate.savweek;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial();
	}
	// 一覧の初期表示
	private void setInitial() {

		boolean rtncode = false;
		// Both models are cleared in full before loading, so row i in model1 always matches row i
		// in model2.
		for (int i=model1.getRowCount()-1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1; i >= 0; i--) {
			model2.removeRow(i);
		}

		try {

			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbUserJoin = new DbUserJoin();
			dbReportHead = new DbReportHead();
			rsPickupJoin = null;
			rsUserJoin = null;
			rsReportHead = null;
			// 送迎利用有りの利用者一覧を取得
			// 送迎利用あり(11,12,13)を取得
			sqlQuery = "";
			// First list: users on pickup body rows whose head has this date and a pickup code of
			// 11, 12 or 13, joined to the user master and the CARELEVEL label, sorted by kana.
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = "+ savdate;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2"; 
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
			// The loop treats a null ResultSet as the end of rows, both from readSequential and
			// from readNext.
			while(rsPickupJoin != null) {
				int wkuserid = rsPickupJoin.getInt("userid");
				String wkname = rsPickupJoin.getString("name1") + " " + rsPickupJoin.getString("name2");
				String wkkana = rsPickupJoin.getString("kana1") + " " + rsPickupJoin.getString("kana2");
				String wklevel = rsPickupJoin.getString("levelmark");
				String wkexists = "";
				// 取り込み済みのチェック
				rtncode = checkExists(savdate,rsPickupJoin.getInt("userid"));
				if(rtncode == false) {
					wkexists = "";
				}else{
					wkexists = "済";
				}
				model1.addRow(new Object[]{
					false,
					wkname,
					wkkana,
					wklevel,
					wkexists
				});
				// Adding to both models in the same pass keeps the id at the same row index as the
				// visible row.
				model2.addRow(new Object[]{
					wkuserid
				});
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}

			// ユーザマスター＆利用履歴テーブルから指定の曜日利用する予定の利用者一覧を取得
			if(jTable1.getRowCount() == 0) {
				// Returning here still runs the finally block, but it skips the renderer
				// assignment at the end of the method.
				return;
			}
			// Second list: active users (blank deldate, inside usestart and useend, where 0 means
			// open) who are not already on the day's pickup list and have no kind 2 cancel
			// starting that day or kind 3 cancel on that day, filtered by the weekday flag below.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,level,address";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND (usestart = 0 OR usestart <= " + savdate + ")";
			sqlQuery += " AND (useend   = 0 OR useend   >= " + savdate + ")";
			sqlQuery += " AND id NOT IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT userid FROM pickupbodytbl LEFT JOIN pickupheadtbl ON pickupheadtbl.id = pickupbodytbl.headid WHERE date = " + savdate + " AND pickup in(11,12,13)";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= "+ savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			// savweek picks the weekday flag column; for example savweek 4 appends "wed = 1", and
			// 1 maps to sun.
			switch(savweek) {
			case 1:
				sqlQuery += "     sun = 1";
				break;
			case 2:
				sqlQuery += "     mon = 1";
				break;
			case 3:
				sqlQuery += "     tue = 1";
				break;
			case 4:
				sqlQuery += "     wed = 1";
				break;
			case 5:
				sqlQuery += "     thu = 1";
				break;
			case 6:
				sqlQuery += "     fri = 1";
				break;
			case 7:
				sqlQuery += "     sat = 1";
				break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2,pickupcnt,loadtime,address"; 
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);
			while(rsUserJoin != null) {
				int wkuserid = rsUserJoin.getInt("id");
				String wkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String wkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String wklevel = rsUserJoin.getString("levelmark");
				String wkexists = "";
				// 取り込み済みのチェック
				rtncode = checkExists(savdate,rsUserJoin.getInt("id"));
				if(rtncode == false) {
					wkexists = "";
				}else{
					wkexists = "済";
				}
				// These rows are appended after the pickup users, so the first list's rows come
				// first, each part in its own order.
				model1.addRow(new Object[]{
					false,
					wkname,
					wkkana,
					wklevel,
					wkexists
				});
				model2.addRow(new Object[]{
					wkuserid
				});
				rsUserJoin = dbUserJoin.readNext(programname);
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line records the program name, the line number from the first stack frame,
			// and the exception class and message.
			String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			//SQLite切断
			dbPickupJoin.closeDB(programname);
			dbUserJoin.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Set on every successful reload; it applies to the Object-class columns only, because
		// column 0 reports Boolean.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	// 取り込み
	private boolean insertProc() {

		ArrayList<Integer> lstuserid = new ArrayList<Integer>();
		int cnt = 0;
		// Walks the visible rows, collecting ids from jTable2 at the same index, and counts ticked
		// rows whose column 4 is not empty.
		for(int i=0; i< jTable1.getRowCount(); i++) {
			// Column 0 always holds a Boolean, because setInitial and the select buttons store
			// only true or false there.
			boolean blnProc = (boolean)jTable1.getValueAt(i,0);
			String mode = (String)jTable1.getValueAt(i,4);
			if(blnProc == true) {
				lstuserid.add((int)jTable2.getValueAt(i,0));
				if(!mode.equals("")) {
					cnt++;
				}
			}
		}
		if(lstuserid.size() == 0) {
			lbl_msg.setText("利用者が選択されていません。");
			return false;
		}
		if(cnt != 0) {
			String msg = "すでに取り込みされたデータが存在します。" + CommonArea.crlf +"取り込みしますか。";
			int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
			// YES_OPTION is 0, so choosing No or closing the prompt cancels the import.
			if(rtn != 0) {
				return false;
			}
		}
		// Copies the boxed list into the int array that Report1111.proc takes.
		int[] userid = new int[lstuserid.size()];
		for(int i=0; i<lstuserid.size(); i++) {
			userid[i] = lstuserid.get(i);
		}
		//cursol
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report1111.proc(savdate,userid);
		//cursol
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}
	//日報テーブルのチェック
	private boolean checkExists(int pdate,int pid) {

		// Returns true when the query gives a non-null ResultSet, that is at least one
		// reportheadtbl row for this date and user; dbReportHead is closed by setInitial's finally
		// block.
		boolean rtncode = false;
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " reportheadtbl AS reporthead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = "+ pdate;
		sqlQuery += " AND userid = "+ pid;
		rsReportHead = dbReportHead.readSequential(sqlQuery,programname);
		if(rsReportHead != null) {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * One renderer instance draws every cell, so an alignment set for one cell carries over to
	 * later cells; column 4 has no case and keeps CENTER once a cell in columns 0 to 3 has been
	 * drawn.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// 文字の整列
			switch(column) {
			case 0:
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				break;
			case 1:
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				break;
			case 2:
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				break;
			case 3:
				setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
				break;
			}
			// Rows alternate white and light grey by view row index: row 0 is white, row 1 grey.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row, column);
		}
	}
	/**
	 * Reporting Boolean for column 0 makes JTable use its checkbox renderer and editor for that
	 * column.
	 */
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
        public MyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return Boolean.class;
            case 1:
            case 2:
            case 3:
            case 4:
                return Object.class;
            default:
                // Other column indexes take the class of the row 0 value, which needs at least one
                // row in the model.
                return getValueAt(0, columnIndex).getClass();
            }
        }
    }
}
