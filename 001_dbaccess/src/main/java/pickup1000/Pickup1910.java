/*
 * Builds a modal dialog that audits the transport schedule against the user records and lists each
 * inconsistency it finds in a read-only three-column table of category, name and detail. The
 * constructor lays out the panel and calls setItem. setItem stores today's date as a yyyymmdd
 * integer in nowdate, then runs four checks in a fixed order: users against weekly routes, users
 * against dated bookings from today on, route entries against users, and booking entries against
 * users. Each check opens its own connection and Db helpers into shared fields, appends rows
 * through the shared row counter, and closes its helpers in its finally block. getCarname and
 * getCancel reuse whichever dbCars and dbCancel the running check has just created.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCars;
import dbaccess.DbPickup;
import dbaccess.DbPickupHead;
import dbaccess.DbRoute;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

/**
 * Dialog whose whole content is built and filled during construction; it is only hidden, never
 * rebuilt, when closed.
 */
public class Pickup1910 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every Db call and prefixed to each log line, so failures can be traced back to
	 * this screen.
	 */
	private final String programname = "Pickup1910";							// プログラム名 //

	private JPanel jPanel = null;
	/**
	 * Shared query buffer that is rebuilt before every query; getCarname and getCancel overwrite
	 * it too, so a caller must not rely on it after calling them.
	 */
	private String sqlQuery;
	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column headers: category, target name and detail message.
	 */
	private String cname1[] = {"区分","内容","詳細"};
	/**
	 * A single blank row used only to seed the model; setItem removes it before any check runs.
	 */
	private String rowData1[][] = {{"","",""}};
	/**
	 * Index for the next insertRow; it is incremented after every insert, so rows from all four
	 * checks appear in the order they were found.
	 */
	private int row = 0;

	/**
	 * Index 0 is empty so that indexes 1 to 7 map Sunday to Saturday, matching
	 * Calendar.DAY_OF_WEEK, the checkWeek cases and the week values used in the route queries
	 * here.
	 */
	private String weekname[] = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	/**
	 * Indexed 0 to 6 from trip codes 11, 12, 13, 20, 21, 22 and 23, following the mapping switches
	 * in routeCheck and pickupCheck.
	 */
	private String pickupname[] = {"１便迎え","２便迎え","３便迎え","支援送り","１便送り","２便送り","３便送り"};

	/**
	 * Today as yyyymmdd, compared directly with the integer date columns in every query; nowyy,
	 * nowmm and nowdd hold its parts.
	 */
	private int nowdate = 0;
	private int nowyy = 0;
	private int nowmm = 0;
	private int nowdd = 0;

	// // データベース関連
	private CnSQLite cnSQLite;
	/**
	 * Each check method assigns fresh helpers to these fields and closes them in its finally
	 * block, so they are valid only while that method runs.
	 */
	private DbPickupHead dbPickupHead;
	private DbRoute dbRoute;
	private DbPickup dbPickup;
	private DbUserJoin dbUserJoin;
	private DbCars dbCars;
	private DbCancel dbCancel;
	/**
	 * The loops treat a null result from readSequential or readNext as the end of rows, and the
	 * checks treat a null first result as no matching row.
	 */
	private ResultSet rsPickupHead;
	private ResultSet rsRoute;
	private ResultSet rsPickup;
	private ResultSet rsUserJoin;
	private ResultSet rsCars;
	private ResultSet rsCancel;

	// // ログ出力 //
	private LogWrite logWrite = new LogWrite();

	/**
	 * The third argument becomes the modal flag; because setVisible(true) is the last call, all
	 * four checks have finished before the dialog appears, and for a modal dialog the call returns
	 * only after the back button hides it.
	 */
	public Pickup1910(JFrame f,String title,boolean model) {
		//
		// フレーム作成
		//
		super(f,title,model);
		setSize(730,700);
		setLocationRelativeTo(null);
		// The panel is added before setItem because setItem adds the button and scroll pane to
		// jPanel.
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension(720,690));
			// A null layout means each child is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(620,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// The back button only hides the dialog; it does not dispose it or clear the table.
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Pickup1910.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing constants for showing the vertical and horizontal scroll
			// bars only as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20,50,680,600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			//
			// テーブル
			//
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				// Returning false for every cell makes the whole table read-only.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			//
			// ヘッダー
			//
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);				// サイズ変更禁止
			jHeader.setReorderingAllowed(false);			// 移動禁止
			//
			// セル
			//
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// With auto-resize off, the preferred widths below stay fixed, 60 + 100 + 500 = 660
			// pixels, inside the 680-pixel scroll pane; longer text is clipped rather than
			// wrapped.
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth( 60);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(500);
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	private void setItem() {

		// A fresh Calendar gives the current local date when the dialog opens.
		Calendar cal = Calendar.getInstance();
		nowyy = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added; for example month 3, day 7 contributes 3
		// * 100 + 7 = 307 to nowdate.
		nowmm = cal.get(Calendar.MONTH) + 1;
		nowdd = cal.get(Calendar.DAY_OF_MONTH);
		nowdate = nowyy * 10000 + nowmm * 100 + nowdd;

		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		// The renderer is set here, after getJScrollPane1 has created jTable1 through getJTable1;
		// earlier, jTable1 would still be null.
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer());

		//
		// テーブル設定
		//
		for (int i = model1.getRowCount() - 1; i >= 0 ; i--) {
			// Rows are removed from the end backwards so that the remaining indexes stay valid
			// while deleting.
			model1.removeRow(i);
		}
		// Resets the insert position so the first finding goes to row 0.
		row = 0;

		//
		// チェック
		//
		// 利用者のルート設定をチェックする
		userRouteCheck();
		// 利用者の予約をチェックする
		userPickupCheck();
		// ルートに登録された利用者をチェックする
		routeCheck();
		// 予約に登録された利用者をチェックする
		pickupCheck();

	}

	/**
	 * For each user whose current state row is not pickupcnt 9, and for each weekday that user is
	 * flagged for, looks for a weekly route entry of each direction. It reports a missing pickup
	 * or drop-off route when there is none and the user is inside the use period, and it reports a
	 * route that exists while the user is outside the use period.
	 */
	private void userRouteCheck() {
		Vector<String> vec1;
		String chkkbn;
		String chkname;
		String chkdetail;
		int userid;
		String name;
		int week;
		// Weekday flags indexed 0 for Sunday through 6 for Saturday, in the same order as the
		// SELECT columns.
		int[] useflg = new int[7];
		int ix;
		boolean swSkip;

		try {
			// コネクション
			cnSQLite = new CnSQLite();
			// クラス
			dbUserJoin = new DbUserJoin();
			// These helpers are closed in the finally block; the next check creates new ones.
			dbRoute = new DbRoute();
			// resultSet
			rsUserJoin = null;
			rsRoute = null;
			// データベースより利用者を取得する //
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id,userfixed.name1,userfixed.name2,userfixed.kana1,userfixed.kana2,userfixed.usestart,userfixed.useend";
			sqlQuery += ",userstate.sun,userstate.mon,userstate.tue,userstate.wed,userstate.thu,userstate.fri,userstate.sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate";
			// The date window sits in the ON clause, so only the userstate row valid today is
			// joined to each user.
			sqlQuery += " ON userstate.userid = userfixed.id AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			// Because this WHERE tests a userstate column, a user with no state row valid today
			// has a NULL pickupcnt, the comparison is not true, and that user is left out as well
			// as users with pickupcnt 9.
			sqlQuery += " AND userstate.pickupcnt != 9";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			// Returns the first row, or null when the query finds nothing.
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			while ( rsUserJoin != null ) {
				// 取得した値を変数に入れる
				userid = rsUserJoin.getInt("id");
				name = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");

				useflg[0] = rsUserJoin.getInt("sun");
				useflg[1] = rsUserJoin.getInt("mon");
				useflg[2] = rsUserJoin.getInt("tue");
				useflg[3] = rsUserJoin.getInt("wed");
				useflg[4] = rsUserJoin.getInt("thu");
				useflg[5] = rsUserJoin.getInt("fri");
				useflg[6] = rsUserJoin.getInt("sat");

				swSkip = false;
				// A usestart or useend of 0 means that bound is open. For example, a useend
				// earlier than nowdate sets swSkip, meaning the user is outside the use period
				// today.
				if (rsUserJoin.getInt("usestart") != 0) {
					if (rsUserJoin.getInt("usestart") > nowdate) {
						swSkip = true;
					}
				}
				if (rsUserJoin.getInt("useend") != 0) {
					if (rsUserJoin.getInt("useend") < nowdate) {
						swSkip = true;
					}
				}

				// ix runs 0 to 6 and week becomes 1 to 7, the Sunday-first numbering that the
				// route heads and weekname use.
				for (ix=0;ix<7;ix++) {
					if (useflg[ix] == 0) {
					} else {
						// From here only weekdays with a non-zero flag are checked; unflagged days
						// are never examined in this method.
						week = ix + 1;
						// // 迎えルートチェック
						sqlQuery = "";
						sqlQuery += "WITH";
						sqlQuery += " routebody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " routebodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  routeheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      week = " + week;
						// Codes 11, 12 and 13 are the three pickup trips, as labelled in
						// pickupname.
						sqlQuery += "  AND pickup IN(11,12,13)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " routebody.userid AS userid";
						sqlQuery += " FROM";
						sqlQuery += " routebody";

						// Only whether a row exists matters; the returned userid is never read.
						rsRoute = dbRoute.readSequential(sqlQuery,programname);

						// Four outcomes: no route and in period gives a not-set message; no route
						// and out of period gives nothing; a route and out of period gives the
						// out-of-period message; a route and in period gives nothing.
						if ( rsRoute == null ) {
							if (swSkip) {
							} else {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "迎えのルート未設定です。⇒　" + weekname[week];
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							if (swSkip) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "利用開始前か利用終了しています。。⇒　" + weekname[week];
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}

						// // 送りルートチェック
						sqlQuery = "";
						sqlQuery += "WITH";
						sqlQuery += " routebody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " routebodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  routeheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      week = " + week;
						// Codes 20 to 23 cover the support drop-off and the three drop-off trips,
						// so any one of them satisfies the drop-off check.
						sqlQuery += "  AND pickup IN(20,21,22,23)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " routebody.userid AS userid";
						sqlQuery += " FROM";
						sqlQuery += " routebody";

						rsRoute = dbRoute.readSequential(sqlQuery,programname);

						if ( rsRoute == null ) {
							if (swSkip) {
							} else {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "送りのルート未設定です。⇒　" + weekname[week];
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							if (swSkip) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "利用開始前か利用終了しています。。⇒　" + weekname[week];
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}
					}
				}
				// Advances to the next user; the loop ends when this returns null.
				rsUserJoin = dbUserJoin.readNext(programname);

			}

		} catch(Exception e) {
			// Logs the line of the innermost stack frame with the exception. Any exception ends
			// this check early, but setItem still runs the later checks because each check catches
			// its own exceptions.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so both helpers and the connection are closed before
			// the next check opens new ones.
			dbUserJoin.closeDB(programname);
			dbRoute.closeDB(programname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * Collects every distinct booking date from today on, then for each user with pickupcnt 1, 2
	 * or 8 and each of those dates, compares that user's weekday flag, same-day cancellation rows
	 * and bookings in both directions, and reports bookings that are missing or unexpected.
	 */
	private void userPickupCheck() {
		Vector<String> vec1;
		String chkkbn;
		String chkname;
		String chkdetail;
		int userid;
		String name;
		int[] useflg = new int[7];
		int ix;
		boolean swSkip;
		boolean swCancel;
		int wkyy;
		int wkmm;
		int wkdd;
		int wkweek;
		// Distinct booking dates in ascending order; every user is checked against this same list.
		ArrayList<Integer> arydate = new ArrayList<Integer>();
		// One Calendar is reused for every date; cal.set overwrites the year, month and day each
		// time.
		Calendar cal = Calendar.getInstance();
		int pymd;
		String carname;
		String pickup;

		try {
			// コネクション
			cnSQLite = new CnSQLite();
			// クラス
			dbPickupHead = new DbPickupHead();
			dbUserJoin = new DbUserJoin();
            dbPickup = new DbPickup();
            dbCancel = new DbCancel();
            dbCars = new DbCars();
			// resultSet
            rsPickupHead = null;
			rsUserJoin = null;
			rsPickup = null;
			rsCancel = null;
			rsCars = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " date";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			// GROUP BY on date alone reduces the heads to one row per date.
			sqlQuery += " date >= " + nowdate;
			sqlQuery += " GROUP BY";
			sqlQuery += " date";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";

			rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);

			while ( rsPickupHead != null ) {
				// 取得した値を変数に入れる
				pymd = rsPickupHead.getInt("date");
				arydate.add(pymd);
				rsPickupHead = dbPickupHead.readNext(programname);
			}

			// データベースより利用者を取得する //
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id,userfixed.name1,userfixed.name2,userfixed.kana1,userfixed.kana2,userfixed.usestart,userfixed.useend";
			sqlQuery += ",userstate.sun,userstate.mon,userstate.tue,userstate.wed,userstate.thu,userstate.fri,userstate.sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate";
			sqlQuery += " ON userstate.userid = userfixed.id AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			// As in userRouteCheck, filtering on a userstate column also drops users without a
			// state row valid today.
			sqlQuery += " AND userstate.pickupcnt IN(1,2,8)";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			while ( rsUserJoin != null ) {
				// 取得した値を変数に入れる
				userid = rsUserJoin.getInt("id");
				name = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");

				useflg[0] = rsUserJoin.getInt("sun");
				useflg[1] = rsUserJoin.getInt("mon");
				useflg[2] = rsUserJoin.getInt("tue");
				useflg[3] = rsUserJoin.getInt("wed");
				useflg[4] = rsUserJoin.getInt("thu");
				useflg[5] = rsUserJoin.getInt("fri");
				useflg[6] = rsUserJoin.getInt("sat");

				swSkip = false;
				if (rsUserJoin.getInt("usestart") != 0) {
					if (rsUserJoin.getInt("usestart") > nowdate) {
						swSkip = true;
					}
				}
				if (rsUserJoin.getInt("useend") != 0) {
					if (rsUserJoin.getInt("useend") < nowdate) {
						swSkip = true;
					}
				}

				// 有効な予約日単位にループする
				for (ix=0;ix<arydate.size();ix++) {
					// Splits yyyymmdd arithmetically; for example, if the last four digits are
					// 0307, % 10000 / 100 gives month 3 and % 100 gives day 7.
					wkyy = arydate.get(ix) / 10000;
					wkmm = arydate.get(ix) % 10000 / 100;
					wkdd = arydate.get(ix) % 100;
					// Month is passed zero-based to Calendar, so 1 is subtracted.
					cal.set(wkyy,wkmm-1,wkdd);
					// DAY_OF_WEEK gives 1 for Sunday, so subtracting 1 yields the 0-based useflg
					// index. The flags come from the state row valid today, even for future dates.
					wkweek = cal.get(Calendar.DAY_OF_WEEK) - 1;

					// 利用曜日にあっている
					if (useflg[wkweek] == 1) {

						// 当日のキャンセルデータを取得しておく
						sqlQuery = "";
						// On a flagged weekday, a cancellation counts if it is an undeleted kind 2
						// row whose datefrom is this date, or a kind 3 row whose date is this
						// date. The aliases swap date and datefrom so both arms share column
						// names, and only id is selected.
						sqlQuery += "WITH";
						sqlQuery += " cancel AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " *";
						sqlQuery += " FROM";
						sqlQuery += "  (";
						sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
						sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + userid + " AND datefrom = " + arydate.get(ix);
						sqlQuery += "  UNION ALL";
						sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
						sqlQuery += "  WHERE deldate = '' AND kind = 3 AND userid = " + userid + " AND date = " + arydate.get(ix);
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " cancel.id";
						sqlQuery += " FROM";
						sqlQuery += " cancel";

						rsCancel = dbCancel.readSequential(sqlQuery,programname);

						swCancel = false;
						// Any matching cancellation row marks the user as absent that day.
						if ( rsCancel != null ) swCancel = true;

						// ######## 迎え
						sqlQuery = "";
						// Finds this user's pickup bookings (codes 11 to 13) on this date and
						// joins the head to get the car and trip code.
						sqlQuery += "WITH";
						sqlQuery += " pickupbody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " id,headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  pickupheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      date = " + arydate.get(ix);
						sqlQuery += "  AND pickup IN(11,12,13)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
						sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
						sqlQuery += " FROM";
						sqlQuery += " pickupbody";
						sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";

						rsPickup = dbPickup.readSequential(sqlQuery,programname);

						// With no pickup booking, a message is produced only when the user is
						// inside the use period and has no cancellation row.
						if ( rsPickup == null ) {
							// 利用者的には欠席でない 予約もない
							if (swSkip || swCancel) {
							} else {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "迎えの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							// A booking that exists despite a cancellation row is reported with
							// the car and trip taken from the first returned row only.
							if (!swSkip && swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								// Uses the dbCars helper created at the start of this method; the
								// rsPickup row stays readable because it belongs to a different
								// helper.
								carname = getCarname(rsPickup.getInt("carid"));
								pickup = "";
								// Any code outside 11 to 13 leaves the trip label empty in the
								// message.
								switch (rsPickup.getInt("pickup")) {
								case 11:
									pickup = "１便";
									break;
								case 12:
									pickup = "２便";
									break;
								case 13:
									pickup = "３便";
									break;
								}
								chkdetail = "利用者休みで迎えの送迎設定されています。⇒　" + wkmm + "月" + wkdd + "日" + " " + carname + " " + pickup;
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}

						// ######## 送り
						sqlQuery = "";
						sqlQuery += "WITH";
						sqlQuery += " pickupbody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " id,headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  pickupheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      date = " + arydate.get(ix);
						sqlQuery += "  AND pickup IN(20,21,22,23)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
						sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
						sqlQuery += " FROM";
						sqlQuery += " pickupbody";
						sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";

						// Same as the pickup check above, but for drop-off codes 20 to 23.
						rsPickup = dbPickup.readSequential(sqlQuery,programname);

						if ( rsPickup == null ) {
							// 利用者的には欠席でない 予約もない
							if (swSkip || swCancel) {
							} else {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "送りの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							if (!swSkip && swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								carname = getCarname(rsPickup.getInt("carid"));
								pickup = "";
								// Code 20 is labelled as the support trip, matching the fourth
								// entry of pickupname.
								switch (rsPickup.getInt("pickup")) {
								case 20:
									pickup = "支援";
									break;
								case 21:
									pickup = "１便";
									break;
								case 22:
									pickup = "２便";
									break;
								case 23:
									pickup = "３便";
									break;
								}
								chkdetail = "利用者休みで送りの送迎設定されています。⇒　" + wkmm + "月" + wkdd + "日" + " " + carname + " " + pickup;
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}

					// 利用曜日にあってない
					} else {

						// 利用のない日などに予約されていないかチェックする
						// キャンセルデータ //
						sqlQuery = "";
						// On an unflagged weekday, a cancellation counts if it is an undeleted
						// kind 1 row dated this date, or a kind 2 row whose dateto is this date;
						// getCancel uses the same matching.
						sqlQuery += "WITH";
						sqlQuery += " cancel AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " *";
						sqlQuery += " FROM";
						sqlQuery += "  (";
						sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
						sqlQuery += "  WHERE deldate = '' AND kind = 1 AND userid = " + userid + " AND date = " + arydate.get(ix);
						sqlQuery += "  UNION ALL";
						sqlQuery += "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
						sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + userid + " AND dateto = " + arydate.get(ix);
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " cancel.id";
						sqlQuery += " FROM";
						sqlQuery += " cancel";

						rsCancel = dbCancel.readSequential(sqlQuery,programname);

						swCancel = false;
						if ( rsCancel != null ) swCancel = true;

						// チェック 迎え //
						sqlQuery = "";
						// This variant needs no car or trip details, so the head table is not
						// joined; only the existence of a row is tested.
						sqlQuery += "WITH";
						sqlQuery += " pickupbody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " id,headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  pickupheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      date = " + arydate.get(ix);
						sqlQuery += "  AND pickup IN(11,12,13)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbody";

						rsPickup = dbPickup.readSequential(sqlQuery,programname);

						// With no booking, a not-set message is produced only when the user is
						// inside the use period and a cancellation row exists for this unflagged
						// day.
						if ( rsPickup == null ) {
							if (!swSkip && swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "迎えの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							// A booking on an unflagged day with no cancellation row is reported
							// as outside the user's days.
							if (!swSkip && !swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "利用日以外で迎えの送迎が設定されています。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}

						// チェック 送り //
						sqlQuery = "";
						sqlQuery += "WITH";
						sqlQuery += " pickupbody AS";
						sqlQuery += " (";
						sqlQuery += " SELECT";
						sqlQuery += " id,headid,userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     userid = " + userid;
						sqlQuery += " AND headid IN";
						sqlQuery += "  (";
						sqlQuery += "  SELECT";
						sqlQuery += "  id";
						sqlQuery += "  FROM";
						sqlQuery += "  pickupheadtbl";
						sqlQuery += "  WHERE";
						sqlQuery += "      date = " + arydate.get(ix);
						sqlQuery += "  AND pickup IN(20,21,22,23)";
						sqlQuery += "  )";
						sqlQuery += " )";
						sqlQuery += " SELECT";
						sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
						sqlQuery += " FROM";
						sqlQuery += " pickupbody";

						rsPickup = dbPickup.readSequential(sqlQuery,programname);

						if ( rsPickup == null ) {
							if (!swSkip && swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "送りの送迎未設定です。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						} else {
							if (!swSkip && !swCancel) {
								vec1 = new Vector<String>();
								chkkbn = "利用者";
								chkname = name;
								chkdetail = "";
								chkdetail = "利用日以外で送りの送迎が設定されています。⇒　" + wkmm + "月" + wkdd + "日";
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}

					}
				}
				// Moves to the next user; every date in arydate has been processed for the current
				// one.
				rsUserJoin = dbUserJoin.readNext(programname);

			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// All five helpers are closed, including dbCars, which getCarname used during the
			// loop.
			dbPickupHead.closeDB(programname);
			dbUserJoin.closeDB(programname);
			dbPickup.closeDB(programname);
			dbCancel.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Walks every route body row whose head exists, looks up its user and the state row valid
	 * today, and reports the first problem found: an unknown user, a deleted user, a user outside
	 * the use period, or a weekday the user is not flagged for.
	 */
	private void routeCheck() {
		Vector<String> vec1;
		String chkkbn;
		String chkname;
		String chkdetail;
		// ix1 is the route weekday 1 to 7 used with weekname; ix2 indexes pickupname.
		int ix1 = 0;
		int ix2 = 0;

		try {
			// コネクション
			cnSQLite = new CnSQLite();
			// クラス
			dbRoute = new DbRoute();
			dbUserJoin = new DbUserJoin();
			// resultSet
			rsRoute = null;
			rsUserJoin = null;

			// // ルート
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			// The IN subquery keeps only body rows whose headid matches an existing route head.
			sqlQuery += "     headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup";
			sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			// Car name comes from a LEFT JOIN; a route head without a matching car gives a null
			// name.
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			// Sorting by week and trip groups the findings day by day in the table.
			sqlQuery += " week,pickup";

			rsRoute = dbRoute.readSequential(sqlQuery,programname);

			while (rsRoute != null) {
				// 取得した値を変数に入れる
				ix1 = rsRoute.getInt("week");
				// Maps trip codes to pickupname indexes 0 to 6; a code outside this list keeps the
				// ix2 of the previous row (initially 0).
				switch (rsRoute.getInt("pickup")) {
				case 11:
					// 迎え１便
					ix2 = 0; break;
				case 12:
					// 迎え２便
					ix2 = 1; break;
				case 13:
					// 迎え３便
					ix2 = 2; break;
				case 20:
					// 支援送り
					ix2 = 3; break;
				case 21:
					// 送り１便
					ix2 = 4; break;
				case 22:
					// 送り２便
					ix2 = 5; break;
				case 23:
					// 送り３便
					ix2 = 6; break;
				}
				// // 利用者チェック //
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " userfixed.name1,userfixed.name2,userfixed.usestart,userfixed.useend,userfixed.deldate";
				sqlQuery += ",userstate.sun,userstate.mon,userstate.tue,userstate.wed,userstate.thu,userstate.fri,userstate.sat";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl AS userfixed";
				sqlQuery += " LEFT JOIN userstatetbl AS userstate";
				// The date window sits in the ON clause, so a user with no state row valid today
				// is still found, but the weekday columns are NULL; getInt reads them as 0, so
				// checkWeek then returns false.
				sqlQuery += " ON userstate.userid = userfixed.id AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
				sqlQuery += " WHERE";
				// There is no deldate filter here, so deleted users are still found and reported
				// by the deldate branch below.
				sqlQuery += "     userfixed.id = " + rsRoute.getInt("userid");

				rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

				// Null means the route refers to a user id that has no row in the fixed user
				// table.
				if ( rsUserJoin == null ) {
					vec1 = new Vector<String>();
					chkkbn = "ルート";
					chkname = "";
					chkdetail = "利用者が未登録です。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					model1.insertRow(row, vec1);
					row++;
				} else {
					// A non-empty deldate marks a deleted user; the same message is used for users
					// outside the use period.
					if (!rsUserJoin.getString("deldate").equals("")) {
						vec1 = new Vector<String>();
						chkkbn = "ルート";
						chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
						chkdetail = "利用者削除か、利用が終了しています。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row, vec1);
						row++;
					} else {
						boolean swSkip = false;
						boolean rtncode;
						// Same open-bound rule as the other checks: a 0 usestart or useend is not
						// compared.
						if (rsUserJoin.getInt("usestart") != 0) {
							if (rsUserJoin.getInt("usestart") > nowdate) {
								swSkip = true;
							}
						}
						if (rsUserJoin.getInt("useend") != 0) {
							if (rsUserJoin.getInt("useend") < nowdate) {
								swSkip = true;
							}
						}
						if (swSkip) {
							vec1 = new Vector<String>();
							chkkbn = "ルート";
							chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
							chkdetail = "利用者削除か、利用が終了しています。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
							vec1.add(chkkbn);
							vec1.add(chkname);
							vec1.add(chkdetail);
							model1.insertRow(row, vec1);
							row++;
						} else {

							// 利用曜日チェック
							rtncode = checkWeek(rsUserJoin,ix1);
							if (!rtncode) {
								vec1 = new Vector<String>();
								chkkbn = "ルート";
								chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
								chkdetail = "利用日以外です。⇒　" + weekname[ix1] + "の" + pickupname[ix2] + " " + rsRoute.getString("carname");
								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								model1.insertRow(row, vec1);
								row++;
							}
						}
					}
				}

				rsRoute = dbRoute.readNext(programname);

			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRoute.closeDB(programname);
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * Walks every booking body row attached to a head dated today or later and applies the same
	 * user checks as routeCheck, using the booking's own date. The weekday check runs only for
	 * mode 0 bookings, and a booking on an unflagged day is accepted if getCancel finds a
	 * cancellation for that date.
	 */
	private void pickupCheck() {
		Vector<String> vec1;
		String chkkbn;
		String chkname;
		String chkdetail;
		ArrayList<Integer> lstymd = new ArrayList<Integer>();
		int ix = 0;
		int wrkymd = 0;
		int wrkyy = 0;			// 年
		int wrkmm = 0;			// 月
		int wrkdd = 0;			// 日
		String carname;
		boolean rtncode;

		try {
			// コネクション
			cnSQLite = new CnSQLite();
			// クラス
			dbPickup = new DbPickup();
			dbUserJoin = new DbUserJoin();
			dbCars = new DbCars();
			dbCancel = new DbCancel();
			// resultSet
			rsPickup = null;
			rsUserJoin = null;
			rsCars = null;
			rsCancel = null;

			// 便(予約ヘッダ)
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,mode,deldate";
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
			// Only heads dated today or later are included, so past bookings are never checked.
			sqlQuery += "      date >= " + nowdate;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid,pickupbody.mode AS mode,pickupbody.deldate AS deldate";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " ORDER BY";
			// Ordered by car, then trip, so each vehicle's findings appear together.
			sqlQuery += " carid,pickup";

			rsPickup = dbPickup.readSequential(sqlQuery,programname);

			while (rsPickup != null) {
				// 取得した値を変数に入れる
				switch (rsPickup.getInt("pickup")) {
				case 11:
					ix = 0; break;
				case 12:
					ix = 1; break;
				case 13:
					ix = 2; break;
				case 20:
					ix = 3; break;
				case 21:
					ix = 4; break;
				case 22:
					ix = 5; break;
				case 23:
					ix = 6; break;
				}
				// 日付
				wrkymd = rsPickup.getInt("date");
				// Same yyyymmdd split as in userPickupCheck: / 10000 gives the year, % 10000 / 100
				// the month and % 100 the day.
				wrkyy = rsPickup.getInt("date") / 10000;
				wrkmm = rsPickup.getInt("date") % 10000 / 100;
				wrkdd = rsPickup.getInt("date") % 100;
				lstymd.add(rsPickup.getInt("date"));

				// // 利用者のチェック //
				sqlQuery = "";
				sqlQuery += "SELECT";
				sqlQuery += " userfixed.id,userfixed.name1,userfixed.name2,userfixed.usestart,userfixed.useend,userfixed.deldate";
				sqlQuery += ",userstate.sun,userstate.mon,userstate.tue,userstate.wed,userstate.thu,userstate.fri,userstate.sat";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl AS userfixed";
				sqlQuery += " LEFT JOIN userstatetbl AS userstate";
				// The userstate row is chosen by today's date, not the booking date, so today's
				// weekday flags are applied to future bookings.
				sqlQuery += " ON userstate.userid = userfixed.id AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
				sqlQuery += " WHERE";
				sqlQuery += "     userfixed.id = " + rsPickup.getInt("userid");

				rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

				// The car name lookup is done only in branches that produce a message.
				if ( rsUserJoin == null ) {
					vec1 = new Vector<String>();
					// Uses the dbCars helper created at the start of this method.
					carname = getCarname(rsPickup.getInt("carid"));
					chkkbn = "送迎";
					chkname = "";
					chkdetail = "利用者が未登録です。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					model1.insertRow(row, vec1);
					row++;
				} else {
					// A non-empty deldate marks a deleted user; a period violation below produces
					// the same message.
					if (!rsUserJoin.getString("deldate").equals("")) {
						vec1 = new Vector<String>();
						carname = getCarname(rsPickup.getInt("carid"));
						chkkbn = "送迎";
						chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
						chkdetail = "利用者削除か、利用が終了しています。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						model1.insertRow(row, vec1);
						row++;
					} else {
						boolean swSkip = false;
						if (rsUserJoin.getInt("usestart") != 0) {
							if (rsUserJoin.getInt("usestart") > nowdate) {
								swSkip = true;
							}
						}
						if (rsUserJoin.getInt("useend") != 0) {
							if (rsUserJoin.getInt("useend") < nowdate) {
								swSkip = true;
							}
						}
						if (swSkip) {
							vec1 = new Vector<String>();
							carname = getCarname(rsPickup.getInt("carid"));
							chkkbn = "送迎";
							chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
							chkdetail = "利用者削除か、利用が終了しています。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
							vec1.add(chkkbn);
							vec1.add(chkname);
							vec1.add(chkdetail);
							model1.insertRow(row, vec1);
							row++;
						} else {
							// mode が 0 以外の場合は確認しない
							if (rsPickup.getInt("mode") == 0) {
								// 利用日のチェック
								Calendar cal = Calendar.getInstance();
								// Month is zero-based in Calendar; the resulting DAY_OF_WEEK, 1
								// for Sunday through 7 for Saturday, fits checkWeek directly.
								cal.set(wrkyy,wrkmm-1,wrkdd);
								int week = cal.get(Calendar.DAY_OF_WEEK);
								// 利用曜日チェック
								rtncode = checkWeek(rsUserJoin,week);
								// 利用曜日以外 →キャンセルで休みの場合はＯＫ
								if (!rtncode) {
									// アリなら（休み）OK
									rtncode = getCancel(wrkymd,rsPickup.getInt("userid"));
									// getCancel returns true when a cancellation matches this user
									// and date; only when none exists is the booking reported as
									// outside the user's days.
									if (!rtncode) {
										// 利用日ではない
										vec1 = new Vector<String>();
										carname = getCarname(rsPickup.getInt("carid"));
										chkkbn = "送迎";
										chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
										chkdetail = "利用日以外です。⇒　" + wrkmm + "月" + wrkdd + "日の" + pickupname[ix] + " " + carname;
										vec1.add(chkkbn);
										vec1.add(chkname);
										vec1.add(chkdetail);
										model1.insertRow(row, vec1);
										row++;
									}
								}
							}
						}
					}
				}

				// Advances to the next booking row; each row gets its own user lookup.
				rsPickup = dbPickup.readNext(programname);

			}

		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "";
			strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickup.closeDB(programname);
			dbUserJoin.closeDB(programname);
			dbCars.closeDB(programname);
			dbCancel.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Returns true when the user has an undeleted kind 1 cancellation dated pdate, or a kind 2 row
	 * whose dateto is pdate. It uses the dbCancel field, so a caller must already have created it,
	 * and it overwrites sqlQuery and rsCancel.
	 */
	private boolean getCancel(int pdate,int puserid) {

		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " (";
		// The arms are combined with UNION ALL; duplicates do not matter because only the presence
		// of a row is tested.
		sqlQuery += "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + puserid + " AND date = " + pdate;
		sqlQuery += "  UNION ALL";
		sqlQuery += "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + puserid + " AND dateto = " + pdate;
		sqlQuery += " ) AS cancel";
		// The deldate filter is applied outside the union, so it covers both arms.
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";

		rsCancel = dbCancel.readSequential(sqlQuery,programname);

		if (rsCancel != null) rtncode = true;

		return rtncode;

	}

	/**
	 * Returns the name of the undeleted car with this id, or an empty string when none matches. It
	 * uses the dbCars field created by the calling check and overwrites sqlQuery and rsCars.
	 */
	private String getCarname(int carid) throws SQLException {

		String carname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		sqlQuery += " AND id = " + carid;

		rsCars = dbCars.readSequential(sqlQuery,programname);

		if (rsCars != null) {
			// Only the first matching row's name is used.
			carname = rsCars.getString("name");
		}

		return carname;

	}

	/**
	 * Returns false only when the flag for the given weekday (1 Sunday to 7 Saturday) is 0, so a
	 * NULL flag also gives false; a value outside 1 to 7 matches no case and returns true.
	 */
	private boolean checkWeek(ResultSet rsUser,int week) throws SQLException {
		boolean rtncode = true;

		switch (week) {
		case 1:
			if (rsUser.getInt("sun") == 0) {
				rtncode = false;
			}
			break;
		case 2:
			if (rsUser.getInt("mon") == 0) {
				rtncode = false;
			}
			break;
		case 3:
			if (rsUser.getInt("tue") == 0) {
				rtncode = false;
			}
			break;
		case 4:
			if (rsUser.getInt("wed") == 0) {
				rtncode = false;
			}
			break;
		case 5:
			if (rsUser.getInt("thu") == 0) {
				rtncode = false;
			}
			break;
		case 6:
			if (rsUser.getInt("fri") == 0) {
				rtncode = false;
			}
			break;
		case 7:
			if (rsUser.getInt("sat") == 0) {
				rtncode = false;
			}
			break;
		}

		return rtncode;
	}

	/**
	 * Paints alternate rows white and light gray. DefaultTableCellRenderer keeps the colour set
	 * here as the unselected background, so a selected row still shows the table's selection
	 * colour.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			// Even row indexes, including the first row 0, are white and odd ones are gray; the
			// colour depends on the row's position, not its content.
			if ( row % 2 == 0 )
				setBackground(new Color(255,255,255));
			else
				setBackground(new Color(245,245,245));
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
