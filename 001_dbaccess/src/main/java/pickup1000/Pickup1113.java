/*
 * Runs a modal dialog that records, changes or deletes one user's kind 2 row in canceltbl, a
 * transfer from a source day to a destination day, picked on a 6 by 7 month calendar. The
 * constructor stores the mode, ids and period tables in static fields, then setItem builds the
 * widgets and calls getUser, setInitial and setGroup in that order. setInitial loads the stored
 * row or clears it, then draws today's month through setCalendar, which ends in setMark, where
 * canceltbl rows become ○ and X marks. Clicking calendar cells fills tblfdate and then tbltdate.
 * The update button runs chkItem, then insertData, updateData or deleteData by mode, and
 * setGroup("rtn") then locks the dialog.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCancelJoin;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

public class Pickup1113 extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbXxx call and put at the start of every log line, so failures can be traced
	 * to this dialog.
	 */
	private final String programname="Pickup1113";
	public  JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtfdate = null;
	private JTextField txttdate = null;
	private JTextField txtyymm = null;
	/**
	 * 42 cells are a 6 row by 7 column grid. Index i is row i/7 and column i%7, and the same index
	 * is used in lbldate, tblflg and the ary* arrays.
	 */
	private JTextField[] txtmark = new JTextField[42];
	private JLabel lbllit = null;
	private JLabel[] lblweek = new JLabel[7];
	private JLabel[] lbldate = new JLabel[42];
	private JLabel lblmsg = null;
	/**
	 * These are static, so every instance shares them, and each new dialog overwrites the values
	 * of any earlier one.
	 */
	private static String savmode = null;
	private static int savid = 0;
	private static int savuserid = 0;
	/**
	 * Parallel period tables: period j covers tblsdate[j]..tbledate[j] as yyyymmdd, and
	 * tblweek[j][0..6] holds 1 for each visiting weekday from Sunday to Saturday. Lookups keep the
	 * last period that covers a date.
	 */
	private static int[] tblsdate = null;
	private static int[] tbledate = null;
	private static int[][] tblweek = null;
	/**
	 * Scratch copy of one period's weekday flags. It is cleared before each date's lookup, so a
	 * date that no period covers gets no visiting weekday.
	 */
	private static int[] savweek = new int[7];
	/**
	 * Per-cell mark code set by setMark: 0 none, 1 shown as ○, 3 shown as X.
	 */
	private int[] tblflg = new int[42];
	/**
	 * Chosen source and destination days as yyyymmdd. 0 means not chosen yet.
	 */
	private int tblfdate = 0;
	private int tbltdate = 0;
	/**
	 * The stored row's creation stamp, read in setInitial and written back unchanged by updateData
	 * and deleteData.
	 */
	private String tbladddate = null;
	/**
	 * savdate is a yyyymmdd day inside the shown month, and savyymm is that month as yyyymm. For
	 * example, 20240517 gives 202405.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	private String fmtdate = "";
	/**
	 * Index 0 is Sunday, which matches the Sunday-first weekday flags in tblweek.
	 */
	private final String[] aryweekname = {"日","月","火","水","木","金","土"};
	/**
	 * Per-cell year, month, day, weekday (1 for Sunday to 7 for Saturday) and holiday name.
	 * setCalendar refills them from SetCalendar on every redraw.
	 */
	private int[] aryyy;
	private int[] arymm;
	private int[] arydd;
	private int[] aryweek;
	/**
	 * An empty string means no holiday. A non-empty string is shown as the cell's tooltip.
	 */
	private String[] aryholiday;
	/**
	 * Parallel rest-day rules from ComboData, read by chkrest: kind 1 entries match restdate
	 * against a month-day, and kind 2 entries match restweek against a weekday number.
	 */
	private int[] restkind;
	private int[] restdate;
	private int[] restweek;
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private DbCancel dbCancel;
	private DbCancelJoin dbCancelJoin;
	private ResultSet rsUserJoin = null;
	private ResultSet rsCancel = null;
	private ResultSet rsCancelJoin = null;
	private LogWrite logWrite=new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * lnkmode is "add", "mdy" or "del". lnkid is the canceltbl row id, used only outside add mode.
	 * lnkuserid selects the user.
	 */
	public Pickup1113(JDialog d,String title,boolean model,String lnkmode,int lnkid,int lnkuserid,int[] lnksdate,int[] lnkedate,int[][] lnkweek) {

		super(d,title,model);

		savmode = lnkmode;
		savid = lnkid;
		savuserid = lnkuserid;
		tblsdate = lnksdate;
		tbledate = lnkedate;
		tblweek = lnkweek;

		setSize(400,550);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds its components straight to the
		// jPanel field.
		add(getJPanel(),null);

		setItem();

		// For a modal dialog this call blocks until the dialog is hidden, so all widgets and data
		// must be ready before it.
		setVisible(true);

	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension(390,465));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog and does not dispose it. A modal caller's
					// setVisible(true) returns at this point.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210,470,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// chkItem runs for every mode, delete included. Exactly one branch matches
					// savmode. After a successful write, setGroup("rtn") disables the update
					// button, so the same change cannot be sent twice.
					if (chkItem()) {
						if (savmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (deleteData()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290,470,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the stored row, or clears the choice in add mode, and redraws
					// today's month. Any clicked cells lose their grey background.
					setInitial();
				}
			});
		}
		return btncan;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,90,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// addMonth leaves its results in SetDate's static fields. They are copied
					// right after the call, and the grid is rebuilt for the new month.
					setDate.addMonth(savdate,-1);
					savdate = SetDate.savdate;
					savyymm = SetDate.savyymm;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);

				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190,90,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					setDate.addMonth(savdate,1);
					savdate = SetDate.savdate;
					savyymm = SetDate.savyymm;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setCalendar(savyymm);

				}
			});
		}
		return btnnext;
	}

	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20,15,99,24);
			txtname.setFocusable(false);
			txtname.setBackground(new Color(245,245,245));
		}
		return txtname;
	}

	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120,15,79,24);
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new Color(245,245,245));
		}
		return txtlevel;
	}

	private JTextField getTxtfdate() {
		if (txtfdate == null) {
			txtfdate = new JTextField();
			txtfdate.setBounds(20,50,159,24);
			txtfdate.setBackground(new Color(255,255,255));
			txtfdate.setFocusable(false);
			txtfdate.setEditable(false);
			txtfdate.setHorizontalAlignment(JTextField.CENTER);
			txtfdate.addMouseListener(new MouseAdapter(){
			    // Focusability is used as a selection flag, not real keyboard focus: whichever
			    // date field is focusable receives the next calendar click, and the yellow
			    // background shows which one it is.
			    public void mouseClicked(MouseEvent e){
			    	txtfdate.setFocusable(true);
			    	txttdate.setFocusable(false);
			    	txtfdate.setBackground(new Color(255,255,0));
			    	txttdate.setBackground(new Color(255,255,255));
			    }
			});
		}
		return txtfdate;
	}

	private JTextField getTxttdate() {
		if (txttdate == null) {
			txttdate = new JTextField();
			txttdate.setBounds(210,50,159,24);
			txttdate.setBackground(new Color(230,230,230));
			txttdate.setFocusable(false);
			txttdate.setEditable(false);
			txttdate.setHorizontalAlignment(JTextField.CENTER);
			txttdate.addMouseListener(new MouseAdapter(){
			    public void mouseClicked(MouseEvent e){
			    	txtfdate.setFocusable(false);
			    	txttdate.setFocusable(true);
			    	txtfdate.setBackground(new Color(255,255,255));
			    	txttdate.setBackground(new Color(255,255,0));
			    }
			});
		}
		return txttdate;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70,90,119,24);
			txtyymm.setBackground(new Color(230,230,230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * idx is final so the listener can capture it. Each cell's listener reads the current mode and
	 * ary* values at click time, not at creation.
	 */
	private JTextField getTxtmark(final int idx,int posx,int posy) {
		if (txtmark[idx] == null) {
			txtmark[idx] = new JTextField();
			txtmark[idx].setBounds(posx,posy,49,29);
			txtmark[idx].setHorizontalAlignment(JTextField.CENTER);
			txtmark[idx].setBackground(new Color(255,255,255));
			txtmark[idx].setFocusable(false);
			txtmark[idx].addMouseListener(new MouseAdapter(){
			    public void mouseClicked(MouseEvent e){
			    	// Disabled cells (del and rtn modes) ignore clicks. When both date fields are
			    	// focusable, as setGroup leaves them in add and mdy mode, the source branch is
			    	// checked first and takes the click.
			    	if (txtmark[idx].isEnabled()) {
				    	if (txtfdate.isFocusable()) {
				    		String wrkmark = txtmark[idx].getText();
							// In add mode a source must show ○ (a visiting day). In mdy mode X is
							// also accepted, because setMark shows the row's current source as X.
							if (savmode.equals("add")) {
								if (!wrkmark.equals("○")) {
									return;
								}
							}
							if (savmode.equals("mdy")) {
								if (!wrkmark.equals("○") && !wrkmark.equals("X")) {
									return;
								}
							}
							int wrkymd = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
							// A rest day is never accepted as either end of a transfer.
							if (!chkrest(wrkymd,aryweek[idx])) {
								return;
							}
							// Built from the shown month, not from aryyy and arymm. Only in-month
							// cells are visible and clickable, so for example 202405 with day 17
							// gives 20240517.
							tblfdate = savyymm * 100 + arydd[idx];
					    	txtmark[idx].setBackground(new Color(220,220,220));
					    	setDate.fmtDate(tblfdate);
					    	fmtdate = SetDate.fmtdate;
					    	txtfdate.setText(fmtdate);
					    	// Moves the selection to the destination field, so the next valid
					    	// click sets tbltdate.
					    	txtfdate.setFocusable(false);
					    	txttdate.setFocusable(true);
					    	txtfdate.setBackground(new Color(255,255,255));
					    	txttdate.setBackground(new Color(255,255,0));
				    	} else {
				    		if (txttdate.isFocusable()) {
				    			String wrkmark = txtmark[idx].getText();
								// In add mode a destination must be blank (not a visiting day). In
								// mdy mode ○ is also accepted, because setMark shows the row's
								// current destination as ○.
								if (savmode.equals("add")) {
									if (!wrkmark.equals("")) {
										return;
									}
								}
								if (savmode.equals("mdy")) {
									if (!wrkmark.equals("○") && !wrkmark.equals("")) {
										return;
									}
								}
								int wrkymd = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx];
								if (!chkrest(wrkymd,aryweek[idx])) {
									return;
								}
								tbltdate = savyymm * 100 + arydd[idx];
						    	txtmark[idx].setBackground(new Color(220,220,220));
						    	setDate.fmtDate(tbltdate);
						    	fmtdate = SetDate.fmtdate;
						    	txttdate.setText(fmtdate);
						    	// Hands the selection back to the source field, so clicks
						    	// alternate between source and destination.
						    	txtfdate.setFocusable(true);
						    	txttdate.setFocusable(false);
						    	txtfdate.setBackground(new Color(255,255,0));
						    	txttdate.setBackground(new Color(255,255,255));
				    		}
				    	}
			    	}
			    }
			});
		}
		return txtmark[idx];
	}

	private void setItem() {

		// The rest-day rules are loaded once per dialog and are used by every later chkrest call.
		ComboData comboData = new ComboData();
		ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData();
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();

		lbllit = new JLabel();
		lbllit.setBounds(180,50,29,24);
		lbllit.setHorizontalAlignment(JLabel.CENTER);
		lbllit.setBackground(new Color(230,230,230));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(Color.BLACK));
		lbllit.setText("→");
		jPanel.add(lbllit);

		lblmsg = new JLabel();
		lblmsg.setBounds(20,450,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// Weekday header: column 0 (Sunday) is orange and column 6 (Saturday) is blue, matching
		// the colours setCalendar gives to day numbers.
		for (int i=0;i<7;i++) {
			lblweek[i] = new JLabel();
			int posx = i * 50 + 20;
			int posy = 130;
			lblweek[i].setBounds(posx,posy,49,19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch (i) {
			case 0:
				lblweek[i].setBackground(new Color(255,100,0));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0,100,255));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			default:
				lblweek[i].setBackground(new Color(230,230,230));
				lblweek[i].setForeground(new Color(0,0,0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i]);
		}

		int ix1 = 0;
		for (int row = 0;row < 6;row++) {
			for (int col = 0;col < 7;col++) {
				lbldate[ix1] = new JLabel();
				int posx = col * 50 + 20;
				// Each row is 50 pixels tall. The day-number label sits at y 150+50*row, and its
				// mark field sits 20 pixels below it at 170+50*row.
				int posy = row * 50 + 150;
				lbldate[ix1].setBounds(posx,posy,49,19);
				lbldate[ix1].setHorizontalAlignment(JLabel.CENTER);
				lbldate[ix1].setBackground(new Color(255,255,255));
				lbldate[ix1].setForeground(new Color(0,0,0));
				lbldate[ix1].setOpaque(true);
				lbldate[ix1].setBorder(new LineBorder(Color.BLACK));
				jPanel.add(lbldate[ix1],null);
				ix1++;
			}
		}

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtlevel(),null);
		jPanel.add(getTxtfdate(),null);
		jPanel.add(getTxttdate(),null);
		jPanel.add(getTxtyymm(),null);

		int ix2 = 0;
		for (int row = 0;row < 6;row++) {
			for (int col = 0;col < 7;col++) {
				int posx = col * 50 + 20;
				int posy = row * 50 + 170;
				jPanel.add(getTxtmark(ix2,posx,posy),null);
				ix2++;
			}
		}

		// This order is required. getUser fills txtname and txtlevel. setInitial calls
		// setCalendar, which needs every txtmark and lbldate to exist. setGroup needs all buttons
		// and fields.
		getUser();
		setInitial();
		setGroup(savmode);
	}

	private void getUser() {
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2,level";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savuserid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.level AS level";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			// The LEFT JOIN keeps the user row even when no CARELEVEL entry in cntltbl matches the
			// level, in which case levelname is null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			// The code treats a null result as no row. In that case the name and level fields stay
			// empty.
			if (rsUserJoin != null) {
				txtname.setText(rsUserJoin.getString("name1")+" "+rsUserJoin.getString("name2"));
				txtlevel.setText(rsUserJoin.getString("levelname"));
			}
		}
		catch( Exception e ) {
			// st[0] is the innermost frame, so the logged number may point into the library that
			// threw the exception rather than into this class.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	private void setInitial() {
		// In add mode there is no stored row, so both days return to 0, which means unset. Other
		// modes reload the row by savid, which replaces any unsaved clicks.
		if (savmode.equals("add")) {
			tblfdate = 0;
			tbltdate = 0;
			txtfdate.setText("");
			txttdate.setText("");
		} else {
			try {
				cnSQLite = new CnSQLite();
				dbCancel = new DbCancel();
				rsCancel = null;
				// 振替データの読み込み
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " datefrom,dateto,adddate";
				sqlQuery += " FROM";
				sqlQuery += " canceltbl AS cancel";
				sqlQuery += " WHERE";
				sqlQuery += " id = "+savid;
				rsCancel = dbCancel.readSequential(sqlQuery,programname);

				if (rsCancel != null) {
					tblfdate = rsCancel.getInt("datefrom");
					tbltdate = rsCancel.getInt("dateto");
					// Kept so that updateData and deleteData can write the original creation stamp
					// back.
					tbladddate = rsCancel.getString("adddate");
					// 開始日の表示
					setDate.fmtDate(tblfdate) ;
					fmtdate = SetDate.fmtdate;
					txtfdate.setText(fmtdate);
					// 終了日の表示
					setDate.fmtDate(tbltdate) ;
					fmtdate = SetDate.fmtdate;
					txttdate.setText(fmtdate);
				}
			}
			catch( Exception e ) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}
			finally {
				dbCancel.closeDB(programname);
				cnSQLite.closeCN();
			}
		}

		// システム日付の取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// The calendar always opens on today's month, even when the stored transfer lies in
		// another month. For example, today 20240517 gives savyymm 202405.
		savdate = Integer.parseInt(fmt.format(date));
		// システム日付の編集
		setDate.fmtDate(savdate) ;
		fmtyymm = SetDate.fmtyymm;
		// 年月の表示
		txtyymm.setText(fmtyymm);
		// カレンダーの作成
		savyymm = savdate / 100;
		setCalendar(savyymm);
	}

	private void setCalendar(int p_yymm) {

		for (int i=0;i<42;i++) {
			txtmark[i].setText("");
			lbldate[i].setBackground(new Color(255,255,255));
		}

		// Day 31 is used as an upper bound for every month. Spill-over cells from neighbouring
		// months have a different yyyymm, so they fall outside the range: for 202402 the range is
		// 20240201..20240231, and 20240301 is excluded.
		int sdate = p_yymm * 100 + 1;
		int edate = p_yymm * 100 + 31;

		// カレンダー情報の取得
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(p_yymm);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// The grid includes leading and trailing days of the next and previous months. Those cells
		// are hidden, but they still get their day number and colours.
		for (int i=0;i<42;i++) {
			int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			if (wrkymd >= sdate && wrkymd <= edate) {
				// 通い曜日を取得する
				Arrays.fill(savweek, 0);
				// The loop has no break, so when periods overlap, the last period that covers the
				// date decides the weekday flags.
				for (int j=0;j<tblsdate.length;j++) {
					if (wrkymd >= tblsdate[j] && wrkymd <= tbledate[j]) {
						savweek[0] = tblweek[j][0];
						savweek[1] = tblweek[j][1];
						savweek[2] = tblweek[j][2];
						savweek[3] = tblweek[j][3];
						savweek[4] = tblweek[j][4];
						savweek[5] = tblweek[j][5];
						savweek[6] = tblweek[j][6];
					}
				}
				lbldate[i].setVisible(true);
				txtmark[i].setVisible(true);
				// aryweek 1..7 (Sunday..Saturday) maps to savweek[aryweek-1]. A visiting weekday
				// gives a grey day-number label.
				switch (aryweek[i]) {
				case 1:
					if (savweek[0] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 2:
					if (savweek[1] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 3:
					if (savweek[2] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 4:
					if (savweek[3] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 5:
					if (savweek[4] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 6:
					if (savweek[5] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				case 7:
					if (savweek[6] == 1) {
						lbldate[i].setBackground(new Color(230,230,230));
					}
					break;
				}
			} else {
				lbldate[i].setVisible(false);
				txtmark[i].setVisible(false);
			}

			lbldate[i].setText(Integer.toString(arydd[i]));

			// A holiday overrides the weekday colour: it is shown in red, and its name appears as
			// the tooltip.
			if (aryholiday[i].equals("")) {
				lbldate[i].setToolTipText(null);
				if (aryweek[i] == 1) {
					lbldate[i].setForeground(new Color(255,0,0));
				} else {
					if (aryweek[i] == 7) {
						lbldate[i].setForeground(new Color(0,0,255));
					} else {
						lbldate[i].setForeground(new Color(0,0,0));
					}
				}
			} else {
				lbldate[i].setForeground(new Color(255,0,0));
				lbldate[i].setToolTipText(aryholiday[i]);
			}
		}

		// Marks are drawn last because setMark relies on the ary* arrays just loaded for this
		// month.
		setMark(p_yymm);
	}

	private void setMark(int p_yymm) {

		// Uses the same yyyymm01..yyyymm31 range as setCalendar. Each query selects rows by their
		// date column, and only for this user, and only while the user's deldate is empty.
		int sdate = p_yymm * 100 + 1;
		int edate = p_yymm * 100 + 31;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		for (int i=0;i<42;i++) {
			tblflg[i] = 0;
		}
		try {
			cnSQLite = new CnSQLite();
			dbCancelJoin = new DbCancelJoin();
			rsCancelJoin = null;
			// 種別1の読み込み
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 1";
			sqlQuery += " AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = "+savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname);
			while (rsCancelJoin != null) {
				// Splits a yyyymmdd integer: 20240517 gives year 2024, month 5 (517/100) and day
				// 17.
				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = rsCancelJoin.getInt("date") % 10000 / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;
				for (int i=0;i<42;i++) {
					// Each date occurs once in the grid, so the search stops at the first matching
					// cell. Dates outside the grid are skipped.
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// 振替の読み込み
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			// insertData sets date to the later of the two days, so a transfer is read only when
			// that later day lies in the shown month.
			sqlQuery += "     kind = 2";
			sqlQuery += " AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = "+savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname);
			while (rsCancelJoin != null) {
				// The source day becomes X (code 3) and the destination day becomes ○ (code 1). A
				// later query that hits the same cell overwrites the earlier code.
				wrkyy = rsCancelJoin.getInt("datefrom") / 10000;
				wrkmm = rsCancelJoin.getInt("datefrom") % 10000 / 100;
				wrkdd = rsCancelJoin.getInt("datefrom") % 100;
				for (int i=0;i<42;i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3;
						break;
					}
				}
				wrkyy = rsCancelJoin.getInt("dateto") / 10000;
				wrkmm = rsCancelJoin.getInt("dateto") % 10000 / 100;
				wrkdd = rsCancelJoin.getInt("dateto") % 100;
				for (int i=0;i<42;i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// 種別3の読み込み
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			// Read last, so a kind 3 X replaces any code set by the two earlier queries on the
			// same day.
			sqlQuery += "     kind = 3";
			sqlQuery += " AND date BETWEEN "+sdate+" AND "+edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = "+savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname);
			while (rsCancelJoin != null) {
				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = rsCancelJoin.getInt("date") % 10000 / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;
				for (int i=0;i<42;i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3;
						break;
					}
				}
				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// データの表示
			for (int i=0;i<42;i++) {
				int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
				// Only in-month cells are painted. Their background is reset first, which clears
				// the grey left by earlier clicks.
				if (wrkymd >= sdate && wrkymd <= edate) {
					txtmark[i].setBackground(new Color(255,255,255));
					// 利用日（○）
					if (tblflg[i] == 1) {
						txtmark[i].setText("○");
						// 更新時は振替先の日の背景色を変更する
						if (savmode.equals("mdy")) {
							// In mdy mode the stored row's destination cell gets its own tint. In
							// the X branch the source cell gets plain grey.
							if (wrkymd == tbltdate) {
								txtmark[i].setBackground(new Color(220,220,200));
							}
						}
					} else {
						// 休み（X）
						if (tblflg[i] == 3) {
							txtmark[i].setText("X");
							// 更新時は振替元の日の背景色を変更する
							if (savmode.equals("mdy")) {
								if (wrkymd == tblfdate) {
									txtmark[i].setBackground(new Color(220,220,220));
								}
							}
						} else {
							// 通い日
							if (chkrest(wrkymd,aryweek[i])) {
								// 通い曜日を取得する
								Arrays.fill(savweek, 0);
								for (int j=0;j<tblsdate.length;j++) {
									if (wrkymd >= tblsdate[j] && wrkymd <= tbledate[j]) {
										savweek[0] = tblweek[j][0];
										savweek[1] = tblweek[j][1];
										savweek[2] = tblweek[j][2];
										savweek[3] = tblweek[j][3];
										savweek[4] = tblweek[j][4];
										savweek[5] = tblweek[j][5];
										savweek[6] = tblweek[j][6];
									}
								}
								switch (aryweek[i]) {
								case 1:
									if (savweek[0] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 2:
									if (savweek[1] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 3:
									if (savweek[2] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 4:
									if (savweek[3] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 5:
									if (savweek[4] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 6:
									if (savweek[5] == 1) {
										txtmark[i].setText("○");
									}
									break;
								case 7:
									if (savweek[6] == 1) {
										txtmark[i].setText("○");
									}
									break;
								}
							}
						}
					}
				}
			}
		}
		catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbCancelJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Only "add", "mdy", "del" and "rtn" have effects, and any other value changes nothing. No
	 * branch re-enables prev, next or the mark cells, so after "del" or "rtn" they stay disabled
	 * for the life of the dialog.
	 */
	private void setGroup(String lnkmode) {

		// 新規時／更新時
		if (lnkmode.equals("add") || lnkmode.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// Both fields become focusable, but the source is shown in yellow. The source branch
			// in the click handler is checked first, so the first click sets the source.
			txtfdate.setFocusable(true);
			txtfdate.setBackground(new Color(255,255,0));
			txttdate.setFocusable(true);
			txttdate.setBackground(new Color(255,255,255));
		}
		// 削除時
		if (lnkmode.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			// In delete mode the update button stays on so the deletion can be confirmed. In "rtn"
			// mode, the state after a write, only the return button still works.
			btnupt.setEnabled(true);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			for (int i=0;i<42;i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new Color(255,255,255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new Color(255,255,255));
		}
		// 処理後
		if (lnkmode.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			for (int i=0;i<42;i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new Color(255,255,255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new Color(255,255,255));
		}
	}

	/**
	 * True when the date's weekday is flagged in the period covering this date (the last match,
	 * as in setCalendar). Calendar months are 0-based, hence lnkmm-1; DAY_OF_WEEK 1..7 becomes
	 * index 0..6.
	 */
	private boolean chkuse(int lnkyy,int lnkmm,int lnkdd) {
		// 通い日の有無を取得
		boolean rtncode = false;
		Calendar cal = Calendar.getInstance();
		cal.set(lnkyy,lnkmm-1,lnkdd);
		int ix = cal.get(Calendar.DAY_OF_WEEK)-1;
		// 通い曜日かを判定する
		int wrkymd = lnkyy * 10000 + lnkmm * 100 + lnkdd;
		// A date that no period covers leaves the result false.
		for (int j=0;j<tblsdate.length;j++) {
			if (wrkymd >= tblsdate[j] && wrkymd <= tbledate[j]) {
				rtncode = (tblweek[j][ix] == 1);
			}
		}
		return rtncode;
	}

	/**
	 * Returns false when the date is a rest day, true otherwise. kind 1 rules compare restdate
	 * with the month-day p_ymd % 10000, so 20240503 gives 503. kind 2 rules compare restweek with
	 * p_week, which is numbered 1 (Sunday) to 7.
	 */
	private boolean chkrest(int p_ymd,int p_week) {
		int wrkmd = p_ymd % 10000;
		for (int i=0;i<restkind.length;i++) {
			if (restkind[i] == 1) {
				if (restdate[i] == wrkmd) {
					return false;
				}
			}
		}

		for (int i=0;i<restkind.length;i++) {
			if (restkind[i] == 2) {
				if (restweek[i] == p_week) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Rejects a destination before today, and an unset tbltdate of 0 is rejected the same way.
	 * Otherwise it passes only when the source falls on a visiting weekday and the destination is
	 * not a rest day; both must hold.
	 */
	private boolean chkItem() {

		// 入力チェック
		lblmsg.setText("");

		Calendar cal = Calendar.getInstance();
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH)+1;
		int wrkdd = cal.get(Calendar.DATE);
		int wrkweek = 0;
		// Dates as yyyymmdd integers compare in the same order as calendar dates, so a plain <
		// works. For example, 20240516 < 20240517.
		int wrknow = wrkyy * 10000 + wrkmm * 100 + wrkdd;
		int wrksdate = tblfdate;
		int wrkedate = tbltdate;

		// 振替日が当日より前の場合
		if (wrkedate < wrknow) {
			lblmsg.setText("当日より前の振替は指定できません。");
			return false;
		}

		boolean rtncode = false;

		// 開始日のチェック
		wrkyy = wrksdate / 10000;
		wrkmm = wrksdate % 10000 / 100;
		wrkdd = wrksdate % 100;
		// Only the source is checked for being a visiting day. A source that no period covers
		// fails here.
		if (chkuse(wrkyy,wrkmm,wrkdd)) {
			rtncode = true;
		}

		// 終了日のチェック
		wrkyy = wrkedate / 10000;
		wrkmm = wrkedate % 10000 / 100;
		wrkdd = wrkedate % 100;
		// cal is reused, and its DAY_OF_WEEK (1 for Sunday to 7) uses the same numbering as
		// aryweek, so it can go straight to chkrest.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		wrkweek = cal.get(Calendar.DAY_OF_WEEK);
		if (!chkrest(wrkedate,wrkweek)) {
			rtncode = false;
		}

		if (!rtncode) {
			lblmsg.setText("振替指定の関連が異常です。");
			return rtncode;
		}

		return true;
	}

	private boolean insertData() {

		boolean rtncode = false;

		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {

			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			cnSQLite.dataAutoCommit(false);

			// データのセット
			dbCancel.id = 0;
			dbCancel.userid = savuserid;
			// kind 2 is the transfer kind that setMark draws as X at the source and ○ at the
			// destination.
			dbCancel.kind = 2;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			// date stores the later of the two days. For example, from 20240510 to 20240520 gives
			// date 20240520. setMark selects rows by this column.
			if (tblfdate  > tbltdate) {
				dbCancel.date = tblfdate;
			} else {
				dbCancel.date = tbltdate;
			}
			dbCancel.reason = "";
			// On insert the creation and update stamps share one 17-digit yyyyMMddHHmmssSSS value.
			dbCancel.adddate = nowDate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";
			// Auto-commit is off, so the row becomes permanent only at dataCommit. A false return
			// or an exception rolls it back instead.
			rtncode = dbCancel.dataInsert(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}
		catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}
		finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	private boolean updateData() {

		boolean rtncode = false;

		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {

			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			cnSQLite.dataAutoCommit(false);

			// データのセット
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind = 2;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			if (tblfdate  > tbltdate) {
				dbCancel.date = tblfdate;
			} else {
				dbCancel.date = tbltdate;
			}
			dbCancel.reason = "";
			dbCancel.adddate = tbladddate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";
			// Same transaction pattern as insertData: commit only on success, and otherwise roll
			// back, log and return false.
			rtncode = dbCancel.dataUpdate(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}
		catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}
		finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	private boolean deleteData() {

		boolean rtncode = false;

		Date now = new Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {

			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			cnSQLite.dataAutoCommit(false);

			// データのセット
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind = 2;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			if (tblfdate  > tbltdate) {
				dbCancel.date = tblfdate;
			} else {
				dbCancel.date = tbltdate;
			}
			dbCancel.reason = "";
			dbCancel.adddate = tbladddate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";
			// On failure the transaction is rolled back and false is returned, so the button
			// handler leaves the dialog unchanged and shows no message.
			rtncode = dbCancel.dataDelete(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}
		catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}
		finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

}
