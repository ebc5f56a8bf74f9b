/*
 * Shows a modal dialog where one user's rest period (rows of kind 3 in canceltbl) is registered,
 * changed or deleted, with the choice made on a 6×7 month calendar. The constructor saves the
 * mode, record id, user id and the plan ranges, then setItem builds the screen, reads the user,
 * and calls setInitial, which loads the stored period (except in add mode) and draws today's month
 * through setCalendar and setMark. Calendar clicks fill the start date and then the end date in
 * turn. The update button runs chkItem and then insertData, updateData or deleteData, each with
 * its own SQLite connection and transaction. On success, setGroup("rtn") locks the form so that
 * only the back button works.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCancelJoin;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

public class Pickup1114 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Pickup1114";

	public JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;

	/**
	 * Rebuilt from scratch by every database method before it runs its query, so its content only
	 * matters between building and executing one statement.
	 */
	private String sqlQuery = ""; // ＳＱＬクエリ
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtfdate = null;
	private JTextField txttdate = null;
	private JTextField txtreason = null;
	private JTextField txtyymm = null;
	/**
	 * One input cell under each calendar day; the index is row*7+col, so 0..6 is the first week
	 * and 41 is the last cell of the sixth row.
	 */
	private JTextField[] txtmark = new JTextField[42];
	private JLabel lbllit = null;
	private JLabel lblreason = null;
	private JLabel[] lblweek = new JLabel[7];
	/**
	 * Day-number labels, indexed the same way as txtmark so that lbldate[i] and txtmark[i] are the
	 * same calendar cell.
	 */
	private JLabel[] lbldate = new JLabel[42];
	private JLabel lblmsg = null;

	/**
	 * Holds the mode ("add", "mdy" or "del") chosen by the caller. These fields are static, so
	 * every instance shares them and the latest constructor call overwrites them.
	 */
	private static String savmode = null;
	private static int savid = 0;
	private static int savuserid = 0;
	/**
	 * tblsdate[j]..tbledate[j] is an inclusive yyyymmdd plan range. tblweek[j][0..6] flags
	 * Sunday..Saturday of that range, and 1 marks a use weekday.
	 */
	private static int[] tblsdate = null;
	private static int[] tbledate = null;
	private static int[][] tblweek = null;
	/**
	 * Scratch copy of the week flags of the plan range that covers the day being drawn. It is
	 * cleared before each day.
	 */
	private static int[] savweek = new int[7];
	/**
	 * Period as it was read from canceltbl in setInitial. updateData and deleteData use it to find
	 * the old rows even after the user picks new dates.
	 */
	private int savfdate = 0;
	private int savtdate = 0;
	/**
	 * Per-cell mark state built by setMark: 0 = nothing stored, 1 = shown as ○, 3 = shown as X.
	 */
	private int[] tblflg = new int[42];
	/**
	 * Chosen start date as yyyymmdd, with 0 while none is chosen. tblfweek is its Calendar weekday
	 * (1 = Sunday .. 7 = Saturday), and the insert loops use it for the first day.
	 */
	private int tblfdate = 0;
	private int tblfweek = 0;
	private int tbltdate = 0;
	private String tblreason = null;
	private String tbladddate = null;

	/**
	 * Reference date for the month on screen. The prev and next buttons move it one month at a
	 * time.
	 */
	private int savdate = 0; // システム日付
	private int savyymm = 0; // システム年月

	private String fmtyymm = ""; // システム年月
	private String fmtdate = ""; // システム日付修正用

	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };
	/**
	 * Per-cell year, month, day and weekday (1..7, Sunday = 1) of the 42 calendar cells, filled by
	 * setCalendar. They include leading and trailing days of the neighbouring months.
	 */
	private int[] aryyy;
	private int[] arymm;
	private int[] arydd;
	private int[] aryweek;
	private String[] aryholiday;
	/**
	 * Rest-day master from ComboData. Kind 1 entries give a month-day in restdate (a yearly
	 * holiday), and kind 2 entries give a weekday in restweek (a fixed closed day).
	 */
	private int[] restkind;
	private int[] restdate;
	private int[] restweek;

	private CnSQLite cnSQLite; // ＳＱＬｉｔｅ接続用

	private DbUserJoin dbUserJoin;

	private DbCancel dbCancel;
	private DbCancelJoin dbCancelJoin;

	private ResultSet rsUserJoin;

	private ResultSet rsCancel;
	private ResultSet rsCancelJoin;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * Because the dialog is modal, setVisible(true) at the end blocks until it is hidden, so the
	 * constructor returns only after the user leaves with the back button.
	 */
	public Pickup1114(JDialog d, String title, boolean model, String lnkmode, int lnkid, int lnkuserid, int[] lnksdate,
			int[] lnkedate, int[][] lnkweek) {

		super(d, title, model);

		savmode = lnkmode;
		savid = lnkid;
		savuserid = lnkuserid;
		tblsdate = lnksdate;
		tbledate = lnkedate;
		tblweek = lnkweek;

		setSize(400, 590);
		setLocationRelativeTo(null);

		// The panel must exist before setItem, because setItem adds its labels to jPanel directly
		// rather than through the getter.
		add(getJPanel(), null);

		setItem();
		setVisible(true);

	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(390, 580));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog. The caller's blocked constructor call then returns.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210, 510, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Validation comes first. Exactly one of the mode branches matches savmode,
					// and on success setGroup("rtn") disables everything but the back button so
					// the same action cannot be sent twice.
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
			btncan.setBounds(290, 510, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(java.awt.Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Re-reads the stored record (or clears the dates in add mode) and redraws
					// today's month, which drops any unsaved calendar choices.
					setInitial();
				}
			});
		}
		return btncan;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 130, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 前月
					setDate.addMonth(savdate, -1);
					// SetDate keeps its results in public fields, so they must be read right after
					// addMonth and before any other SetDate call overwrites them.
					savdate = setDate.savdate;
					savyymm = setDate.savyymm;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// カレンダー表示
					setCalendar(savyymm);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 130, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 翌月
					setDate.addMonth(savdate, 1);
					savdate = setDate.savdate;
					savyymm = setDate.savyymm;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// カレンダー表示
					setCalendar(savyymm);
				}
			});
		}
		return btnnext;
	}

	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 15, 99, 24);
			txtname.setFocusable(false);
			txtname.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtname;
	}

	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120, 15, 79, 24);
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new java.awt.Color(245, 245, 245));
		}
		return txtlevel;
	}

	private JTextField getTxtfdate() {
		if (txtfdate == null) {
			txtfdate = new JTextField();
			txtfdate.setBounds(20, 50, 159, 24);
			txtfdate.setBackground(new Color(255, 255, 255));
			txtfdate.setFocusable(false);
			txtfdate.setEditable(false);
			txtfdate.setHorizontalAlignment(JTextField.CENTER);
			// Clicking makes this field the target of the next calendar click. Here the focusable
			// flag is used as a "which date to fill" switch, not for keyboard focus, and the
			// yellow background shows the active target.
			txtfdate.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// 利用日①
					txtfdate.setFocusable(true);
					txttdate.setFocusable(false);
					txtfdate.setBackground(new Color(255, 255, 0));
					txttdate.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return txtfdate;
	}

	private JTextField getTxttdate() {
		if (txttdate == null) {
			txttdate = new JTextField();
			txttdate.setBounds(210, 50, 159, 24);
			txttdate.setBackground(new Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setEditable(false);
			txttdate.setHorizontalAlignment(JTextField.CENTER);
			// Same switch as the start field: it makes the end date the target of the next
			// calendar click.
			txttdate.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// 利用日②
					txtfdate.setFocusable(false);
					txttdate.setFocusable(true);
					txtfdate.setBackground(new Color(255, 255, 255));
					txttdate.setBackground(new Color(255, 255, 0));
				}
			});
		}
		return txttdate;
	}

	private JTextField getTxtreason() {
		if (txtreason == null) {
			txtreason = new JTextField();
			txtreason.setBounds(90, 90, 149, 24);
			txtreason.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					int keyCode = e.getKeyCode();
					switch (keyCode) {
					case KeyEvent.VK_BACK_SPACE:
						break;
					}
				}
			});
			txtreason.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					//日本語入力
					txtreason.getInputContext().setCharacterSubsets(null);

					txtreason.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtreason.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtreason;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 130, 119, 24);
			txtyymm.setBackground(new Color(230, 230, 230));
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * Creates the cell only once. The listener captures idx, so each cell always writes the date
	 * held in that index of the calendar arrays currently loaded.
	 */
	private JTextField getTxtmark(int idx, int posx, int posy) {
		if (txtmark[idx] == null) {
			txtmark[idx] = new JTextField();
			txtmark[idx].setBounds(posx, posy, 49, 29);
			txtmark[idx].setHorizontalAlignment(JTextField.CENTER);
			txtmark[idx].setBackground(new Color(255, 255, 255));
			txtmark[idx].setFocusable(false);
			txtmark[idx].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Cells are disabled in del and rtn states, which makes clicks there do
					// nothing.
					if (txtmark[idx].isEnabled()) {
						// マーク
						if (txtfdate.isFocusable()) {
							// 利用日①
							int wrkymd = (aryyy[idx] * 10000) + (arymm[idx] * 100) + arydd[idx];
							// Holidays and fixed closed weekdays cannot be chosen. The click is
							// then ignored, and the target field stays the same.
							if (!chkrest(wrkymd, aryweek[idx])) {
								return;
							}
							// The date is packed as year*10000 + month*100 + day. For example,
							// month 3, day 5 adds 305 to the year part.
							tblfdate = (aryyy[idx] * 10000) + (arymm[idx] * 100) + arydd[idx];
							tblfweek = aryweek[idx];
							// The grey shade marks the chosen cell. It stays until the next
							// setMark redraw resets in-month cells to white.
							txtmark[idx].setBackground(new Color(220, 220, 220));
							setDate.fmtDate(tblfdate);
							fmtdate = setDate.fmtdate;
							txtfdate.setText(fmtdate);
							// 利用日①
							txtfdate.setFocusable(false);
							// 利用日②
							txttdate.setFocusable(true);
							txtfdate.setBackground(new Color(255, 255, 255));
							txttdate.setBackground(new Color(255, 255, 0));
						} else if (txttdate.isFocusable()) {
							// 利用日②
							int wrkymd = (aryyy[idx] * 10000) + (arymm[idx] * 100) + arydd[idx];
							// The end date gets the same rest-day filter. Its order against the
							// start date is only checked later, in chkItem.
							if (!chkrest(wrkymd, aryweek[idx])) {
								return;
							}
							tbltdate = (aryyy[idx] * 10000) + (arymm[idx] * 100) + arydd[idx];
							txtmark[idx].setBackground(new Color(220, 220, 220));
							setDate.fmtDate(tbltdate);
							fmtdate = setDate.fmtdate;
							txttdate.setText(fmtdate);
							// 利用日①
							txtfdate.setFocusable(true);
							// 利用日②
							txttdate.setFocusable(false);
							txtfdate.setBackground(new Color(255, 255, 0));
							txttdate.setBackground(new Color(255, 255, 255));
						}
					}
				}
			});
		}
		return txtmark[idx];
	}

	private void setItem() {

		// コンボデータ
		ComboData comboData = new ComboData();
		// The rest master must be loaded before setInitial, because setMark calls chkrest while
		// drawing the first month.
		ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData();
		restkind = dtCmbrestData.getSavkind();
		restdate = dtCmbrestData.getSavdate();
		restweek = dtCmbrestData.getSavweek();

		// 〜
		lbllit = new JLabel();
		lbllit.setBounds(180, 50, 29, 24);
		lbllit.setHorizontalAlignment(JLabel.CENTER);
		lbllit.setBackground(new Color(230, 230, 230));
		lbllit.setOpaque(true);
		lbllit.setBorder(new LineBorder(Color.BLACK));
		lbllit.setText("〜");
		jPanel.add(lbllit);
		// 理由
		lblreason = new JLabel();
		lblreason.setBounds(20, 90, 69, 24);
		lblreason.setHorizontalAlignment(JLabel.CENTER);
		lblreason.setBackground(new Color(210, 210, 210));
		lblreason.setOpaque(true);
		lblreason.setBorder(new LineBorder(Color.BLACK));
		lblreason.setText("理由");
		jPanel.add(lblreason);
		// メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 490, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		// 曜日
		for (int i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();
			int posx = (i * 50) + 20;
			int posy = 170;
			lblweek[i].setBounds(posx, posy, 49, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			switch (i) {
			case 0:
				lblweek[i].setBackground(new java.awt.Color(255, 100, 0));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			case 6:
				lblweek[i].setBackground(new java.awt.Color(0, 100, 255));
				lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
				lblweek[i].setForeground(new java.awt.Color(0, 0, 0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i]);
		}
		// 日付
		int ix1 = 0;
		// Each cell is 50 px square. The day label sits at y = 190 + row*50, and its mark field
		// sits 20 px lower at y = 210 + row*50.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				lbldate[ix1] = new JLabel();
				int posx1 = (col * 50) + 20;
				int posy1 = (row * 50) + 190;
				lbldate[ix1].setBounds(posx1, posy1, 49, 19);
				lbldate[ix1].setHorizontalAlignment(JLabel.CENTER);
				lbldate[ix1].setBackground(new java.awt.Color(255, 255, 255));
				lbldate[ix1].setForeground(new java.awt.Color(0, 0, 0));
				lbldate[ix1].setOpaque(true);
				lbldate[ix1].setBorder(new LineBorder(Color.BLACK));
				jPanel.add(lbldate[ix1], null);
				ix1++;
			}
		}
		// The getters create the components on first call. They must all run before getUser and
		// setInitial, which write into txtname, txtfdate and the other fields.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtfdate(), null);
		jPanel.add(getTxttdate(), null);
		jPanel.add(getTxtreason(), null);
		jPanel.add(getTxtyymm(), null);
		// マーク
		int ix2 = 0;
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				int posx2 = (col * 50) + 20;
				int posy2 = (row * 50) + 210;
				jPanel.add(getTxtmark(ix2, posx2, posy2), null);
				ix2++;
			}
		}

		// ユーザーマスター読込
		getUser();

		// 項目初期化
		setInitial();

		// ボタン制御
		setGroup(savmode);
	}

	/**
	 * readSequential is used as returning the first row, or null when there is none. In that case
	 * the name and level fields stay empty.
	 */
	private void getUser() {
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;

			sqlQuery = "";
			sqlQuery += "WITH" + " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT" + " name1,name2,level";
			sqlQuery += " FROM" + " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savuserid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.level AS level";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			// LEFT JOIN keeps the user row even when no CARELEVEL entry matches the level, and
			// levelname is then null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if (rsUserJoin != null) {
				txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2"));
				txtlevel.setText(rsUserJoin.getString("levelname"));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The connection and reader are closed in finally, so they are released even when the
			// query throws.
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * In add mode the chosen dates are cleared. In the other modes the record for savid is read
	 * back. Both paths then reset the calendar to today's month.
	 */
	private void setInitial() {

		if (savmode.equals("add")) {
			tblfdate = 0;
			tblfweek = 0;
			tbltdate = 0;
			tblreason = "";
			tbladddate = "";
			txtfdate.setText("");
			txttdate.setText("");
		} else {
			try {
				cnSQLite = new CnSQLite();
				dbCancel = new DbCancel();
				rsCancel = null;

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " datefrom,dateto,reason,adddate";
				sqlQuery += " FROM";
				sqlQuery += " canceltbl AS cancel";
				sqlQuery += " WHERE";
				sqlQuery += " id = " + savid;

				rsCancel = dbCancel.readSequential(sqlQuery, programname);
				if (rsCancel != null) {
					tblfdate = rsCancel.getInt("datefrom");
					// The weekday is not stored, so it is recomputed from the start date for the
					// insert loop in updateData.
					tblfweek = getWeek(tblfdate);
					tbltdate = rsCancel.getInt("dateto");
					tblreason = rsCancel.getString("reason");
					tbladddate = rsCancel.getString("adddate");
					setDate.fmtDate(tblfdate);
					fmtdate = setDate.fmtdate;
					txtfdate.setText(fmtdate);
					setDate.fmtDate(tbltdate);
					fmtdate = setDate.fmtdate;
					txttdate.setText(fmtdate);
					txtreason.setText(tblreason);
					// Keeps the stored period separately from tblfdate and tbltdate, which later
					// calendar clicks may change.
					savfdate = tblfdate;
					savtdate = tbltdate;
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
						+ e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbCancel.closeDB(programname);
				cnSQLite.closeCN();
			}
		}

		// システム日付
		java.util.Date date = new java.util.Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today becomes an int such as yyyymmdd. Dividing by 100 below drops the day and leaves
		// yyyymm for setCalendar.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		fmtyymm = setDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// システム年月
		savyymm = (savdate / 100);
		setCalendar(savyymm);

	}

	/**
	 * Clears the marks, loads the 42-cell layout for p_yymm, draws day numbers and colours, and
	 * then hands over to setMark.
	 */
	private void setCalendar(int p_yymm) {

		// マーク消去
		for (int i = 0; i < 42; i++) {
			txtmark[i].setText("");
		}

		// The bounds yymm01..yymm31 select the cells of the shown month. Shorter months still
		// work, because cells of the next month have a larger month part and exceed edate.
		int sdate = (p_yymm * 100) + 1;
		int edate = (p_yymm * 100) + 31;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(p_yymm);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		for (int i = 0; i < 42; i++) {
			int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
			if (wrkymd >= sdate && wrkymd <= edate) {
				Arrays.fill(savweek, 0);
				for (int j = 0; j < tblsdate.length; j++) {
					// 月計画データ有り
					if (wrkymd >= tblsdate[j] && wrkymd <= tbledate[j]) {
						// Copies the use-weekday flags of the plan range that contains this day.
						// With overlapping ranges the last match wins. Days outside every range
						// have no use weekdays, as savweek is cleared first.
						savweek[0] = tblweek[j][0];
						savweek[1] = tblweek[j][1];
						savweek[2] = tblweek[j][2];
						savweek[3] = tblweek[j][3];
						savweek[4] = tblweek[j][4];
						savweek[5] = tblweek[j][5];
						savweek[6] = tblweek[j][6];
					}
				}
				// Only cells of the shown month are visible. A day whose plan range uses its
				// weekday gets a grey label background.
				lbldate[i].setVisible(true);
				txtmark[i].setVisible(true);
				lbldate[i].setBackground(new java.awt.Color(255, 255, 255));
				// aryweek runs from 1 to 7, and savweek is indexed from 0, so weekday n reads
				// savweek[n-1].
				switch (aryweek[i]) {
				case 1:
					if (savweek[0] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 2:
					if (savweek[1] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 3:
					if (savweek[2] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 4:
					if (savweek[3] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 5:
					if (savweek[4] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 6:
					if (savweek[5] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				case 7:
					if (savweek[6] == 1) {
						lbldate[i].setBackground(new java.awt.Color(230, 230, 230));
					}
					break;
				}
			} else {
				// Cells of the neighbouring months are hidden, but their text and colours are
				// still set below.
				lbldate[i].setVisible(false);
				txtmark[i].setVisible(false);
			}
			lbldate[i].setText(Integer.toString(arydd[i]));
			// A holiday name from SetCalendar turns the label red and shows the name as a tooltip.
			// Otherwise Sunday is red and Saturday is blue.
			if (aryholiday[i].equals("")) {
				lbldate[i].setToolTipText(null);
				if (aryweek[i] == 1) {
					lbldate[i].setForeground(new java.awt.Color(255, 0, 0));
				} else if (aryweek[i] == 7) {
					lbldate[i].setForeground(new java.awt.Color(0, 0, 255));
				} else {
					lbldate[i].setForeground(new java.awt.Color(0, 0, 0));
				}
			} else {
				lbldate[i].setForeground(new java.awt.Color(255, 0, 0));
				lbldate[i].setToolTipText(aryholiday[i]);
			}
		}
		// Runs last, because setMark matches stored dates against the aryyy, arymm and arydd
		// arrays just loaded.
		setMark(p_yymm);
	}

	/**
	 * Reads three kinds of canceltbl rows for this user in the shown month, restricted to
	 * userfixedtbl entries whose deldate is empty. It turns them into tblflg values and then
	 * writes ○ or X into the cells.
	 */
	private void setMark(int p_yymm) {

		int sdate = (p_yymm * 100) + 1;
		int edate = (p_yymm * 100) + 31;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		for (int i = 0; i < 42; i++) {
			tblflg[i] = 0;
		}

		try {
			cnSQLite = new CnSQLite();
			dbCancelJoin = new DbCancelJoin();
			rsCancelJoin = null;

			// 利用停止
			sqlQuery = "";
			sqlQuery += "WITH" + " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 1";
			// The month filter uses the per-day date column, so rows of a multi-day period are
			// found by any of their days in this month.
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = " + savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";

			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

			// readNext is treated as returning null after the last row, which ends the loop.
			while (rsCancelJoin != null) {

				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;

				for (int i = 0; i < 42; i++) {
					// Each date appears at most once among the 42 cells, so the search stops at
					// the first match.
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1; // 当日
						break;
					}
				}

				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// 利用停止①
			sqlQuery = "";
			sqlQuery += "WITH" + " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			// For kind 2 rows the start day gets 3 and the end day gets 1. A range end that falls
			// outside the 42 cells finds no match and is skipped.
			sqlQuery += "     kind = 2";
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = " + savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";

			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

			while (rsCancelJoin != null) {

				wrkyy = rsCancelJoin.getInt("datefrom") / 10000;
				wrkmm = (rsCancelJoin.getInt("datefrom") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("datefrom") % 100;
				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3; // 開始日
						break;
					}
				}
				wrkyy = rsCancelJoin.getInt("dateto") / 10000;
				wrkmm = (rsCancelJoin.getInt("dateto") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("dateto") % 100;
				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 1; // 終了日
						break;
					}
				}

				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// 休み
			sqlQuery = "";
			sqlQuery += "WITH" + " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,date,datefrom,dateto";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			// Rest days (kind 3) are read last, so their X overrides a ○ set by the earlier kinds
			// on the same day.
			sqlQuery += "     kind = 3";
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate;
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  AND id = " + savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			sqlQuery += " ORDER BY";
			sqlQuery += " cancel.date";

			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);

			while (rsCancelJoin != null) {

				wrkyy = rsCancelJoin.getInt("date") / 10000;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100;
				wrkdd = rsCancelJoin.getInt("date") % 100;

				for (int i = 0; i < 42; i++) {
					if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
						tblflg[i] = 3;
						break;
					}
				}

				rsCancelJoin = dbCancelJoin.readNext(programname);
			}

			// マーク
			for (int i = 0; i < 42; i++) {
				int wrkymd = (aryyy[i] * 10000) + (arymm[i] * 100) + arydd[i];
				if (wrkymd >= sdate && wrkymd <= edate) {
					txtmark[i].setBackground(new Color(255, 255, 255));
					if (tblflg[i] == 1) {
						txtmark[i].setText("○");
						// In change mode, the stored end and start of the period being edited get
						// a tinted background so they stand out among the other marks.
						if (savmode.equals("mdy") && wrkymd == tbltdate) {
							txtmark[i].setBackground(new Color(220, 220, 200));
						}
					} else if (tblflg[i] == 3) {
						txtmark[i].setText("X");
						if (savmode.equals("mdy") && wrkymd == tblfdate) {
							txtmark[i].setBackground(new Color(220, 220, 220));
						}
					} else {
						// Days with no stored row show ○ only when they are not a rest day and a
						// covering plan range uses their weekday. With no covering range savweek
						// stays zero and the cell stays blank.
						if (chkrest(wrkymd, aryweek[i])) {
							Arrays.fill(savweek, 0);
							for (int j = 0; j < tblsdate.length; j++) {
								// 月計画データ有り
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

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCancelJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Sets which buttons and fields are usable. In the initial add and mdy modes the dates are
	 * editable. In del mode only update and back work. The rtn state after a successful save
	 * leaves only back.
	 */
	private void setGroup(String lnkmode) {

		if (lnkmode.equals("add") || lnkmode.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// Both date fields start as focusable, but the mark click checks txtfdate first, so
			// the first click always fills the start date.
			txtfdate.setFocusable(true);
			txtfdate.setBackground(new Color(255, 255, 0));
			txttdate.setFocusable(true);
			txttdate.setBackground(new Color(255, 255, 255));
		}

		if (lnkmode.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			txtreason.setEnabled(false);
			for (int i = 0; i < 42; i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new Color(255, 255, 255));
		}

		if (lnkmode.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			txtfdate.setEnabled(false);
			txttdate.setEnabled(false);
			txtreason.setEnabled(false);
			for (int i = 0; i < 42; i++) {
				txtmark[i].setEnabled(false);
			}
			txtfdate.setFocusable(false);
			txtfdate.setBackground(new Color(255, 255, 255));
			txttdate.setFocusable(false);
			txttdate.setBackground(new Color(255, 255, 255));
		}

	}

	/**
	 * Returns Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday) for a yyyymmdd int. The month is
	 * 0-based in Calendar, hence the -1.
	 */
	private int getWeek(int p_ymd) {
		int rtncode = 0;

		Calendar cal = Calendar.getInstance();
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		rtncode = cal.get(Calendar.DAY_OF_WEEK);

		return rtncode;
	}

	/**
	 * Turns an ItemCheck result into a boolean and shows its error message in lblmsg when the
	 * check failed.
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;

		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * True when a plan range contains the date and flags its weekday. ix runs from 0 (Sunday) to
	 * 6. The last matching range decides, and it is false when no range contains the date.
	 */
	private boolean chkuse(int lnkyy, int lnkmm, int lnkdd) {
		boolean rtncode = false;
		int ix = 0;
		// 曜日
		Calendar cal = Calendar.getInstance();
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		ix = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// 利用曜日
		int wrkymd = (lnkyy * 10000) + (lnkmm * 100) + lnkdd;
		for (int j = 0; j < tblsdate.length; j++) {
			if (wrkymd >= tblsdate[j] && wrkymd <= tbledate[j]) {
				rtncode = (tblweek[j][ix] == 1);
			}
		}

		return rtncode;
	}

	/**
	 * False for a yearly holiday (kind 1, matched on month-day) or a fixed closed weekday (kind
	 * 2). Otherwise it returns true.
	 */
	private boolean chkrest(int p_ymd, int p_week) {
		boolean rtncode = true;
		// 休日マスタ
		int wrkmd = p_ymd % 10000;
		for (int i = 0; i < restkind.length; i++) {
			if (restkind[i] == 1) {
				// 祝祭日
				if (restdate[i] == wrkmd) {
					rtncode = false;
					return rtncode;
				}
			}
		}
		for (int i = 0; i < restkind.length; i++) {
			if (restkind[i] == 2) {
				// 定休日
				if (restweek[i] == p_week) {
					rtncode = false;
					return rtncode;
				}
			}
		}
		return rtncode;
	}

	private boolean chkreason() {

		// メッセージ消去
		lblmsg.setText("");
		// 入力チェック
		itemCheck = itemCheck.checkreason(txtreason.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * The checks run in order: end before today, start missing, no use day in the period, then the
	 * reason. The first failing check sets the message and stops.
	 */
	private boolean chkItem() {

		// メッセージ消去
		lblmsg.setText("");

		// 当日より前の設定不可
		Calendar cal = Calendar.getInstance();
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DAY_OF_MONTH);
		int wrknow = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;

		// 利用開始日～利用終了日まで
		int wrksdate = tblfdate;
		int wrkedate = tbltdate;

		// An unchosen end date is 0, which is below today and is reported by this message.
		if (wrkedate < wrknow) {
			lblmsg.setText("当日より前の休みは指定できません。");
			return false;
		}
		if (wrksdate == 0) {
			lblmsg.setText("開始日を指定してください。");
			return false;
		}

		// 利用日チェック
		boolean rtncode = false;
		// Walks the period one day at a time through Calendar, so month and year ends roll over.
		// It stops at the first use day. If end is before start the loop never runs and the "no
		// use days" message follows. Rest days from chkrest are not checked here.
		while (wrkedate >= wrksdate) {
			wrkyy = wrksdate / 10000;
			wrkmm = (wrksdate % 10000) / 100;
			wrkdd = wrksdate % 100;
			// 利用日チェック
			if (chkuse(wrkyy, wrkmm, wrkdd)) {
				rtncode = true;
				break;
			}
			cal.set(wrkyy, wrkmm - 1, wrkdd);
			cal.add(Calendar.DATE, 1);
			wrkyy = cal.get(Calendar.YEAR);
			wrkmm = cal.get(Calendar.MONTH) + 1;
			wrkdd = cal.get(Calendar.DAY_OF_MONTH);
			wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
		}
		if (!rtncode) {
			lblmsg.setText("指定した期間には利用日がありません。");
			return false;
		}

		// 理由チェック
		if (!chkreason()) {
			txtreason.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Writes one kind 3 row per day in the period that is a use day and not a rest day. Each row
	 * holds the whole period in datefrom and dateto and its own day in date. All inserts share one
	 * transaction.
	 */
	private boolean insertData() {
		boolean rtncode = false;

		Calendar cal = Calendar.getInstance();
		java.util.Date now = new java.util.Date();
		// The 17-digit timestamp (yyyyMMddHHmmssSSS) becomes both adddate and uptdate for every
		// row of this insert.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			// データベースに登録
			cnSQLite.dataAutoCommit(false);

			dbCancel.id = 0;
			dbCancel.userid = savuserid;
			dbCancel.kind = 3;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			dbCancel.reason = txtreason.getText();
			dbCancel.adddate = nowDate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";

			int wrksdate = tblfdate;
			// wrksweek follows wrksdate. It starts from the clicked start weekday and is re-read
			// from Calendar after each step, because chkrest needs the weekday.
			int wrksweek = tblfweek;
			int wrkedate = tbltdate;
			while (wrkedate >= wrksdate) {
				int wrkyy = wrksdate / 10000;
				int wrkmm = (wrksdate % 10000) / 100;
				int wrkdd = wrksdate % 100;
				if (chkuse(wrkyy, wrkmm, wrkdd) && chkrest(wrksdate, wrksweek)) {

					// 休みデータ
					dbCancel.date = wrksdate;
					// Only date changes between inserts. The other DbCancel fields set above are
					// reused for every row.
					rtncode = dbCancel.dataInsert(programname);
					if (!rtncode) {
						// The first failed insert rolls back every row already written in this
						// transaction.
						cnSQLite.dataRollback();
						return rtncode;
					}

				}
				// Adding one day through Calendar rolls over month ends, so day 31 of a 31-day
				// month becomes day 1 of the next month.
				cal.set(wrkyy, wrkmm - 1, wrkdd);
				cal.add(Calendar.DATE, 1);
				wrkyy = cal.get(Calendar.YEAR);
				wrkmm = cal.get(Calendar.MONTH) + 1;
				wrkdd = cal.get(Calendar.DAY_OF_MONTH);
				wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				wrksweek = cal.get(Calendar.DAY_OF_WEEK);
			}

			// Commits all day rows together and then restores auto-commit on the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * Deletes every day row of the old period (matched by user, kind 3, savfdate and savtdate),
	 * then inserts the new period like insertData. Both steps run in one transaction, so a failure
	 * leaves the old rows unchanged.
	 */
	private boolean updateData() {
		boolean rtncode = false;

		Calendar cal = Calendar.getInstance();
		java.util.Date now = new java.util.Date();
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			// データベースに登録
			cnSQLite.dataAutoCommit(false);

			// 削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + savuserid;
			sqlQuery += " AND kind = " + 3;
			sqlQuery += " AND datefrom = " + savfdate;
			sqlQuery += " AND dateto = " + savtdate;

			rtncode = dbCancel.dataDelete(sqlQuery, programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// データ登録
			dbCancel.id = savid;
			dbCancel.userid = savuserid;
			dbCancel.kind = 3;
			dbCancel.datefrom = tblfdate;
			dbCancel.dateto = tbltdate;
			dbCancel.reason = txtreason.getText();
			dbCancel.adddate = tbladddate;
			dbCancel.uptdate = nowDate;
			dbCancel.deldate = "";

			int wrksdate = tblfdate;
			int wrksweek = tblfweek;
			int wrkedate = tbltdate;
			while (wrkedate >= wrksdate) {
				int wrkyy = wrksdate / 10000;
				int wrkmm = (wrksdate % 10000) / 100;
				int wrkdd = wrksdate % 100;
				if (chkuse(wrkyy, wrkmm, wrkdd) && chkrest(wrksdate, wrksweek)) {

					// 休みデータ
					dbCancel.date = wrksdate;
					rtncode = dbCancel.dataInsert(programname);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return rtncode;
					}

				}
				cal.set(wrkyy, wrkmm - 1, wrkdd);
				cal.add(Calendar.DATE, 1);
				wrkyy = cal.get(Calendar.YEAR);
				wrkmm = cal.get(Calendar.MONTH) + 1;
				wrkdd = cal.get(Calendar.DAY_OF_MONTH);
				wrksdate = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
				wrksweek = cal.get(Calendar.DAY_OF_WEEK);
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * Removes all day rows of the stored period. They are found by user, kind and the
	 * savfdate..savtdate range loaded in setInitial, not by savid.
	 */
	private boolean deleteData() {
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			rsCancel = null;

			cnSQLite.dataAutoCommit(false);

			// 削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + savuserid;
			sqlQuery += " AND kind = " + 3;
			sqlQuery += " AND datefrom = " + savfdate;
			sqlQuery += " AND dateto = " + savtdate;

			// A false result rolls back, and the screen keeps its state, because the caller locks
			// the form only on success.
			rtncode = dbCancel.dataDelete(sqlQuery, programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
