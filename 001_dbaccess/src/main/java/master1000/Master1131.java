/*
 * Shows a user's name, kana name and care level read from the database, and lets the operator pick
 * a next start date. It then copies the user's state row into a new row that starts on that date
 * and ends the original row on the day before. The constructor stores the user id, state id and
 * original start date, builds the panel, and setInitial fills the default dates and the display
 * fields. The copy button runs chkItem, which checks the chosen date against the original start
 * and the newest state row, then dataCopy inserts and updates in one transaction. Dates live both
 * as year, month and day parts and as packed yyyymmdd integers in shared fields.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Master1131 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Master1131";//プログラム名定義

	public JFrame frame = null;
	private JDialog jDialog = null;

	private JPanel jPanel = null;

	/**
	 * Shared query buffer; setInitial, checkUserstate and dataCopy each reset it to "" before
	 * building their own statement.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;

	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JTextField txtlevel = null;
	private JTextField txtedate = null;
	private JTextField txtsdate = null;

	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lbllevel = null;
	private JLabel lbledate = null;
	private JLabel lblsdate = null;
	private JLabel lblmsg = null;

	/**
	 * Values from the constructor: savsdate is the original state's start date as a packed
	 * yyyymmdd integer, used as the lower bound in chkItem and as a possible end date in
	 * setInitial.
	 */
	private int savuserid = 0;
	private int savstateid = 0;
	private int savsdate = 0;

	/**
	 * Next start date as parts plus the packed form yy*10000 + mm*100 + dd; month 3 and day 5
	 * contribute 305 to the packed value.
	 */
	private int sdateyy = 0;
	private int sdatemm = 0;
	private int sdatedd = 0;
	private int sdate = 0;

	/**
	 * End date in the same form, kept one day before the next start date by setInitial and the
	 * date picker handler.
	 */
	private int edateyy = 0;
	private int edatemm = 0;
	private int edatedd = 0;
	private int edate = 0;

	/**
	 * These helpers are created anew inside each database method and closed in that method's
	 * finally block.
	 */
	private CnSQLite cnSQLite;		//SQLiteコネクション クラス
	private DbUserJoin dbUserJoin;	//SQLite 利用者連結 クラス
	private DbUserState dbUserState;	//SQLite 利用者状態 クラス

	private ResultSet rsUserJoin;	//SQLite 利用者連結 抽出結果保存
	private ResultSet rsUserState;	//SQLite 利用者状態 抽出結果保存

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	//メイン
	public Master1131(JDialog f, String title, boolean model, int puserid, int pstateid, int psdate) {

		super(f, title, model);

		savuserid = puserid;

		savstateid = pstateid;

		savsdate = psdate;

		// The layout uses absolute bounds, so widgets placed near x=220 rely on this width of 250.
		this.setSize(250,280);	//サイズ
		this.setLocationRelativeTo(null);	//表示位置	画面の中央

		// The panel must exist before setItem runs, because setItem adds children to the jPanel
		// field directly.
		this.add(getJPanel(),null);
		this.setItem();

		// When the dialog is modal this call blocks until the dialog is hidden, so the constructor
		// returns only after the user finishes.
		this.setVisible(true);

	}
	/**
	 * Lazily builds the background panel; the null layout means every child must position itself
	 * with setBounds.
	 */
	private JPanel getJPanel() {
		if ( jPanel==null ) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(140,170));
			jPanel.setLayout(null);
		}

		return jPanel;
	}
	/**
	 * Return button; it only hides the dialog and does not dispose it.
	 */
	private JButton getBtnend() {
		if ( btnend==null ) {

			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Master1131.this.setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * Copy button: it is disabled at once to block repeated clicks and is re-enabled only when
	 * chkItem rejects the dates, with lblmsg showing the reason. After a copy attempt the dialog
	 * hides whether the copy succeeded or failed.
	 */
	private JButton getBtnupt() {
		if ( btnupt==null ) {
			btnupt = new JButton();
			btnupt.setBounds(60, 200, 80, 30);
			btnupt.setText("複製");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnupt.setEnabled(false);
					if ( chkItem() ) {
						String msg = "";
						boolean rtncode = dataCopy();
						if ( rtncode ) {
							msg = "利用者の複製が完了しました。";
							JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
						} else {
							msg = "利用者の複製に失敗しました。";
							JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
						 }
						Master1131.this.setVisible(false);
					} else {
						btnupt.setEnabled(true);
					}
				}
			});
		}
		return btnupt;
	}
	/**
	 * Cancel button: it reruns setInitial, which resets both dates to their defaults and reloads
	 * the name, kana and level fields from the database.
	 */
	private JButton getBtncan() {
		if ( btncan==null ) {
			btncan = new JButton();
			btncan.setBounds(140, 200, 80, 30);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setInitial();
				}
			});
		}
		return btncan;
	}
	/**
	 * Read-only display fields for name, kana and level; setInitial fills them from the joined
	 * query.
	 */
	private JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 120, 24);
			txtname.setHorizontalAlignment(SwingConstants.CENTER);
			txtname.setEditable(false);
			txtname.setBackground(new Color(240, 240, 240));
		}
		return txtname;
	}
	private JTextField getTxtkana() {
		if ( txtkana == null ) {
			txtkana = new JTextField();
			txtkana.setBounds(100, 75, 120, 24);
			txtkana.setHorizontalAlignment(SwingConstants.CENTER);
			txtkana.setEditable(false);
			txtkana.setBackground(new Color(240, 240, 240));
		}
		return txtkana;
	}
	private JTextField getTxtlevel() {
		if ( txtlevel == null ) {
			txtlevel = new JTextField();
			txtlevel.setBounds(100, 100, 120, 24);
			txtlevel.setHorizontalAlignment(SwingConstants.CENTER);
			txtlevel.setEditable(false);
			txtlevel.setBackground(new Color(240, 240, 240));
		}
		return txtlevel;
	}
	private JTextField getTxtedate() {
		if ( txtedate == null ) {
			txtedate = new JTextField();
			txtedate.setBounds(100, 125, 120, 24);
			txtedate.setHorizontalAlignment(SwingConstants.CENTER);
			txtedate.setEditable(false);
			txtedate.setBackground(new Color(240, 240, 240));
		}
		return txtedate;
	}
	/**
	 * The start date field cannot take focus, so it changes only through a mouse click that opens
	 * the date picker.
	 */
	private JTextField getTxtsdate() {
		if ( txtsdate == null ) {
			txtsdate = new JTextField();
			txtsdate.setBounds(100, 150, 120, 24);
			txtsdate.setHorizontalAlignment(SwingConstants.CENTER);
			txtsdate.setFocusable(false);
			txtsdate.addKeyListener(new KeyAdapter () {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			txtsdate.addMouseListener(new MouseAdapter () {
				@Override
				public void mouseClicked(MouseEvent e) {
					// DatePicker opens pre-set to the current start date; its result is read
					// afterwards from static fields, and only when swDate is set is the choice
					// applied.
					new DatePicker(jDialog,"次回開始日付",true,sdateyy,sdatemm,sdatedd);
					if ( DatePicker.swDate ) {
						sdateyy = DatePicker.savyy;
						sdatemm = DatePicker.savmm;
						sdatedd = DatePicker.savdd;
						sdate = sdateyy*10000 + sdatemm*100 + sdatedd;
						// fmtYmd writes into the static SetDate.fmtymd, so the next line must read
						// it before any other fmtYmd call overwrites it.
						setDate.fmtYmd(sdate);
						txtsdate.setText(SetDate.fmtymd);
						//終了日は次回開始日の前日
						Calendar cal = Calendar.getInstance();
						// Calendar months are zero-based, hence mm-1. Adding -1 day rolls across
						// month and year ends, so day 1 of month 3 becomes the last day of month
						// 2.
						cal.set(sdateyy, sdatemm-1, sdatedd);
						cal.add(Calendar.DAY_OF_MONTH, -1);
						edateyy = cal.get(Calendar.YEAR);
						// The month is converted back to 1-based before packing into edate.
						edatemm = cal.get(Calendar.MONTH) + 1;
						edatedd = cal.get(Calendar.DAY_OF_MONTH);
						edate = edateyy*10000 + edatemm*100 + edatedd;
						setDate.fmtYmd(edate);
						txtedate.setText(SetDate.fmtymd);
					}
				}
			});
		}
		return txtsdate;
	}
	private JLabel getLblname() {
		if ( lblname==null ) {
			lblname = new JLabel();
			lblname.setBounds(20, 50, 79, 24);
			lblname.setOpaque(false);
			lblname.setHorizontalAlignment(SwingConstants.RIGHT);
			lblname.setText("氏名：");
		}
		return lblname;
	}
	private JLabel getLblkana() {
		if ( lblkana==null ) {
			lblkana = new JLabel();
			lblkana.setBounds(20, 75, 79, 24);
			lblkana.setOpaque(false);
			lblkana.setHorizontalAlignment(SwingConstants.RIGHT);
			lblkana.setText("カナ氏名：");
		}
		return lblkana;
	}
	private JLabel getLbllevel() {
		if ( lbllevel==null ) {
			lbllevel = new JLabel();
			lbllevel.setBounds(20, 100, 79, 24);
			lbllevel.setOpaque(false);
			lbllevel.setHorizontalAlignment(SwingConstants.RIGHT);
			lbllevel.setText("介護度：");
		}
		return lbllevel;
	}
	private JLabel getLbledate() {
		if ( lbledate==null ) {
			lbledate = new JLabel();
			lbledate.setBounds(20, 125, 79, 24);
			lbledate.setOpaque(false);
			lbledate.setHorizontalAlignment(SwingConstants.RIGHT);
			lbledate.setText("終了日：");
		}
		return lbledate;
	}
	private JLabel getLblsdate() {
		if ( lblsdate==null ) {
			lblsdate = new JLabel();
			lblsdate.setBounds(20, 150, 79, 24);
			lblsdate.setOpaque(false);
			lblsdate.setHorizontalAlignment(SwingConstants.RIGHT);
			lblsdate.setForeground(Color.red);
			lblsdate.setText("次回開始日：");
		}
		return lblsdate;
	}
	private JLabel getLblmsg() {
		if ( lblmsg==null ) {
			lblmsg = new JLabel();
			lblmsg.setBounds(20, 175, 200, 24);
			lblmsg.setOpaque(false);
			lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}

	/**
	 * Adds labels, buttons and fields to the panel. setInitial runs last because it writes to text
	 * fields that the getters above create.
	 */
	private void setItem() {

		jPanel.add(getLblname(),null);
		jPanel.add(getLblkana(),null);
		jPanel.add(getLbllevel(),null);
		jPanel.add(getLbledate(),null);
		jPanel.add(getLblsdate(),null);
		jPanel.add(getLblmsg(),null);

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtncan(),null);

		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtkana(),null);
		jPanel.add(getTxtlevel(),null);
		jPanel.add(getTxtedate(),null);
		jPanel.add(getTxtsdate(),null);

		setInitial();

	}
	/**
	 * Computes the default dates and loads the user's display data. The end date is today unless
	 * the original start date is later, and the next start is the day after the end. The result
	 * always lies after savsdate, so the first check in chkItem passes by default.
	 */
	private void setInitial() {

		//終了日は本日、ただし元の開始日が本日より後ならその日
		Calendar cal = Calendar.getInstance();
		edateyy = cal.get(Calendar.YEAR);
		edatemm = cal.get(Calendar.MONTH) + 1;
		edatedd = cal.get(Calendar.DATE);
		edate = edateyy*10000 + edatemm*100 + edatedd;
		// Packed integers compare in date order because year, month and day occupy fixed decimal
		// positions.
		if ( savsdate > edate ) {
			// Unpacks yyyymmdd: /10000 gives the year, %10000/100 the month and %100 the day; a
			// value ending in 0305 yields month 3, day 5.
			edateyy = savsdate / 10000;
			edatemm = (savsdate % 10000) / 100;
			edatedd = savsdate % 100;
			edate = edateyy*10000 + edatemm*100 + edatedd;
			// The calendar is moved to the original start date so that the +1 day below counts
			// from it instead of from today.
			cal.set(edateyy, edatemm-1, edatedd);
		}
		setDate.fmtYmd(edate);
		txtedate.setText(SetDate.fmtymd);
		//次回開始日は終了日の翌日
		cal.add(Calendar.DAY_OF_MONTH, 1);
		sdateyy = cal.get(Calendar.YEAR);
		sdatemm = cal.get(Calendar.MONTH) + 1;
		sdatedd = cal.get(Calendar.DATE);
		sdate = sdateyy*10000 + sdatemm*100 + sdatedd;
		setDate.fmtYmd(sdate);
		txtsdate.setText(SetDate.fmtymd);

		try {

			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			dbUserState = new DbUserState();

			//データベースより 対象データを取得
			rsUserJoin = null;
			rsUserState = null;

			// The CTE selects the user's fixed row by id, and the LEFT JOIN maps its level number
			// to a display name through cntltbl rows with code 'CARELEVEL'. A user with no
			// matching control row still returns, with a null levelname.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,level";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savuserid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			// The fields are filled only when readSequential returns a result set; otherwise they
			// keep their previous text.
			if ( rsUserJoin != null ) {

				String wkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String wkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String wklevel = rsUserJoin.getString("levelname");

				txtname.setText(wkname);
				txtkana.setText(wkkana);
				txtlevel.setText(wklevel);

			}

		} catch (Exception ex) {
//	データベースアクセスエラーのロジック
			StackTraceElement[] st = ex.getStackTrace();
			// The log line holds the program name, the line number of the first stack frame, and
			// the exception class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
			// The finally block still runs after this return, so the helpers and the connection
			// are closed on failure too.
			return;

		} finally {
			dbUserJoin.closeDB(programname);
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}

	}
	/**
	 * Returns the start date of the user's newest userstatetbl row, ordered by sdate descending
	 * and limited to one. It returns 0 when no result set comes back or an exception occurs, and 0
	 * never blocks the comparison in chkItem.
	 */
	private int checkUserstate() {

		int rtncode = 0;

		try {

			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();

			//データベースより 対象データを取得
			rsUserState = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " sdate,edate";
			sqlQuery += " FROM";
			sqlQuery += " userstatetbl AS userstate";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + savuserid;
			sqlQuery += " ORDER BY";
			sqlQuery += " sdate DESC";
			sqlQuery += " LIMIT 1";
			rsUserState = dbUserState.readSequential(sqlQuery,programname);

			if ( rsUserState != null ) {
				rtncode = rsUserState.getInt("sdate");
			}

		} catch (Exception ex) {
//	データベースアクセスエラーのロジック
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
			rtncode = 0;
			return rtncode;

		} finally {
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;

	}
	private boolean chkItem() {

		// The new start date must come strictly after the original state's start date; an equal
		// date is rejected.
		if ( sdate <= savsdate ) {
			lblmsg.setText("次回開始日付の整合性が異常です。");
			return false;
		}
		// It must also come after the newest start date held for this user, so the copy cannot
		// start on or before any existing state. This runs a separate query with its own
		// connection.
		if ( checkUserstate() >= sdate ) {
			lblmsg.setText("次回開始日付の整合性が異常です。");
			return false;
		}

		return true;

	}
	/**
	 * Copies the state row savstateid as a new row starting at the chosen date and sets the
	 * original row's end date to the day before. Both writes share one transaction.
	 */
	private boolean dataCopy() {

		java.util.Date now = new java.util.Date();
		// A 17-digit timestamp down to milliseconds, stored as both adddate and uptdate.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		boolean rtncode = false;

		// Rebuilt from the parts, so these equal the edate and sdate fields set by setInitial or
		// the date picker.
		int wkedate = (edateyy*10000) + (edatemm*100) + edatedd;
		int wksdate = (sdateyy*10000) + (sdatemm*100) + sdatedd;

		try {

			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();

			//データベースより 対象データを取得
			rsUserState = null;

			// With auto-commit off, the insert and the update commit together, and a failure in
			// either rolls back both.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " userstatetbl AS userstate";
			sqlQuery += " WHERE";
			sqlQuery += " userstate.id = " + savstateid;
			rsUserState = dbUserState.readSequential(sqlQuery,programname);

			// With a null result the block is skipped, and the method falls through to commit and
			// return true.
			if ( rsUserState != null ) {

				// The new row takes id 0, the chosen start date and edate 99999999 instead of the
				// original's values; the columns that follow are copied unchanged from the
				// original row.
				dbUserState.id = 0;
				dbUserState.userid = savuserid;
				dbUserState.sdate = wksdate;
				dbUserState.edate = 99999999;
				dbUserState.sun = rsUserState.getInt("sun");
				dbUserState.mon = rsUserState.getInt("mon");
				dbUserState.tue = rsUserState.getInt("tue");
				dbUserState.wed = rsUserState.getInt("wed");
				dbUserState.thu = rsUserState.getInt("thu");
				dbUserState.fri = rsUserState.getInt("fri");
				dbUserState.sat = rsUserState.getInt("sat");
				dbUserState.suntime = rsUserState.getInt("suntime");
				dbUserState.montime = rsUserState.getInt("montime");
				dbUserState.tuetime = rsUserState.getInt("tuetime");
				dbUserState.wedtime = rsUserState.getInt("wedtime");
				dbUserState.thutime = rsUserState.getInt("thutime");
				dbUserState.fritime = rsUserState.getInt("fritime");
				dbUserState.sattime = rsUserState.getInt("sattime");
				dbUserState.sunminute = rsUserState.getInt("sunminute");
				dbUserState.monminute = rsUserState.getInt("monminute");
				dbUserState.tueminute = rsUserState.getInt("tueminute");
				dbUserState.wedminute = rsUserState.getInt("wedminute");
				dbUserState.thuminute = rsUserState.getInt("thuminute");
				dbUserState.friminute = rsUserState.getInt("friminute");
				dbUserState.satminute = rsUserState.getInt("satminute");
				dbUserState.suncarid = rsUserState.getInt("suncarid");
				dbUserState.moncarid = rsUserState.getInt("moncarid");
				dbUserState.tuecarid = rsUserState.getInt("tuecarid");
				dbUserState.wedcarid = rsUserState.getInt("wedcarid");
				dbUserState.thucarid = rsUserState.getInt("thucarid");
				dbUserState.fricarid = rsUserState.getInt("fricarid");
				dbUserState.satcarid = rsUserState.getInt("satcarid");
				dbUserState.pickupcnt = rsUserState.getInt("pickupcnt");
				dbUserState.loadtime = rsUserState.getInt("loadtime");
				dbUserState.meetgetting = rsUserState.getInt("meetgetting");
				dbUserState.sendgetting = rsUserState.getInt("sendgetting");
				dbUserState.sunbath = rsUserState.getInt("sunbath");
				dbUserState.monbath = rsUserState.getInt("monbath");
				dbUserState.tuebath = rsUserState.getInt("tuebath");
				dbUserState.wedbath = rsUserState.getInt("wedbath");
				dbUserState.thubath = rsUserState.getInt("thubath");
				dbUserState.fribath = rsUserState.getInt("fribath");
				dbUserState.satbath = rsUserState.getInt("satbath");
				dbUserState.training1 = rsUserState.getInt("training1");
				dbUserState.training2 = rsUserState.getInt("training2");
				dbUserState.training3 = rsUserState.getInt("training3");
				dbUserState.meal = rsUserState.getInt("meal");
				dbUserState.oralcare = rsUserState.getInt("oralcare");
				dbUserState.noteflg = rsUserState.getInt("noteflg");
				// The new row's add and update stamps share one value, and deldate is left empty.
				dbUserState.adddate = nowDate;
				dbUserState.uptdate = nowDate;
				dbUserState.deldate = "";
				rtncode = dbUserState.dataInsert(programname);
				// If the insert fails, the method rolls back and returns false before the original
				// row is touched.
				if ( !rtncode ) {
					cnSQLite.dataRollback();
					return rtncode;
				}

				//元の状態の終了日を更新
				sqlQuery = "";
				sqlQuery += " update";
				sqlQuery += " userstatetbl";
				sqlQuery += " SET";
				sqlQuery += " edate = " + wkedate;
				sqlQuery += ",uptdate = '" + nowDate + "'";
				sqlQuery += " WHERE";
				sqlQuery += " id = " + savstateid;
				rtncode = dbUserState.dataUpdate(sqlQuery,programname);
				if ( !rtncode ) {
					cnSQLite.dataRollback();
					return rtncode;
				}

			}

			// Commits both writes, then restores auto-commit on the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception ex) {
			//データベースアクセスエラーのロジック
			cnSQLite.dataRollback();
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
			rtncode = false;
			return rtncode;

		} finally {
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;

	}
}
