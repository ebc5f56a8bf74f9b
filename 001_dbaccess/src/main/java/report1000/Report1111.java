/*
 * Rebuilds daily report header rows for one date and a list of user IDs in a single SQLite
 * transaction, then reports the outcome in a dialog. proc stores the date and IDs in fields and
 * calls dataSet. For each ID, dataSet deletes the existing header for that date, reads the user's
 * care level and weekday schedule valid on that date, reads the day's plan flags, asks getPickup
 * for outbound and return pickup times, and inserts a new header. The instance fields carry the
 * date, weekday, database handles and the shared SQL string between these methods, so their values
 * belong to the current proc call. A failed delete or insert, or an exception, rolls back the
 * whole batch.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickup;
import dbaccess.DbReportHead;
import dbaccess.DbReportPlan;
import dbaccess.DbUserJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Report1111 {

	/**
	 * Passed as the caller name to every database call and used as the prefix of logged error
	 * lines.
	 */
	private final String programname = "Report1111";
	/**
	 * Shared by dataSet and getPickup; getPickup overwrites it, so each query in dataSet is
	 * rebuilt from an empty string right before it is run.
	 */
	private String		sqlQuery;
	private int			savdate = 0;			// 指定日付
	/**
	 * Holds a Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, set in dataSet and
	 * matched against the Calendar constants there.
	 */
	private int			savweek = 0;			// 指定日付の曜日
	private int[]		savuserid = null;		// 指定利用者ＩＤ
	// データベース
	private CnSQLite		cnSQLite;
	/**
	 * These handles and result sets are created anew at the start of every dataSet call and closed
	 * in its finally block.
	 */
	private DbUserJoin		dbUserJoin;
	private DbPickup		dbPickup;
	private DbReportHead	dbReportHead;
	private DbReportPlan	dbReportPlan;
	private ResultSet		rsUserJoin;
	private ResultSet		rsPickup;
	private ResultSet		rsReportPlan;
	// subroutine
	private LogWrite		logWrite = new LogWrite();

	/**
	 * データ取込処理
	 */
	public void proc( int pdate ,int[] puserid ) {
		// The date is an integer in yyyymmdd form and the array holds the users whose headers are
		// rebuilt; the array must not be null, since dataSet reads its length.
		savdate = pdate;
		savuserid = puserid;
		boolean rtncode = false;
		String msg = "";
		// データの取得
		rtncode = dataSet();
		// Only a false from dataSet shows the error dialog; dataSet writes the detailed cause to
		// the log itself when an exception occurs.
		if (rtncode == false) {
			msg = "データの取込に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		}
		else {
			msg = "データの取込が完了しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
			rtncode = true;
		}
		return;
	}

	/**
	 * データ取込み
	 * @return 処理結果
	 */
	private boolean dataSet() {
		boolean rtncode = false;
		Date date = new Date();
		// One timestamp is taken per run, so every header inserted in this call gets the same add
		// and update time, down to the millisecond.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int			yy;
		// The yyyymmdd integer is split by division: dividing by 10000 leaves the year, the
		// remainder of 10000 divided by 100 leaves the month, and the remainder of 100 leaves the
		// day.
		yy = savdate / 10000;
		int	mm = savdate % 10000 / 100;
		int	dd = savdate % 100;
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, hence mm - 1; the time of day is left as it was, which does
		// not change the weekday.
		cal.set(yy, mm - 1, dd);
		savweek = cal.get(Calendar.DAY_OF_WEEK);
		try {
			// データベースの接続
			cnSQLite		= new CnSQLite();
			dbUserJoin		= new DbUserJoin();
			dbPickup		= new DbPickup();
			dbReportHead	= new DbReportHead();
			dbReportPlan	= new DbReportPlan();
			rsUserJoin		= null;
			rsPickup		= null;
			rsReportPlan	= null;
			// With auto-commit off, the deletes and inserts for all listed users form one
			// transaction, committed only after the loop.
			cnSQLite.dataAutoCommit(false);
			// 指定利用者ＩＤ個数分カウント
			for (int i = 0; i < savuserid.length; i++) {
				// --------------------------------------------------
				// 指定日付/利用者IDの日報ヘッダを削除
				// --------------------------------------------------
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " reportheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     date = " + savdate;
				sqlQuery += " AND userid = " + savuserid[i];
				// The old header is deleted even when the user is not found below, so a missing
				// user ends with no header for the date. A failed delete rolls back the work done
				// for earlier users, and the finally block still closes the handles on this early
				// return.
				rtncode = dbReportHead.dataDelete(sqlQuery ,programname);
				if (rtncode == false) {
					cnSQLite.dataRollback();
					return rtncode;
				}
				// --------------------------------------------------
				// 利用者＆利用者状態情報-読込
				// --------------------------------------------------
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " userfixed AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,level";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     id = " + savuserid[i];
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userfixed.id AS id,userfixed.level AS level";
				sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
				sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
				sqlQuery += ",userstate.sunbath AS sunbath,userstate.monbath AS monbath,userstate.tuebath AS tuebath,userstate.wedbath AS wedbath";
				sqlQuery += ",userstate.thubath AS thubath,userstate.fribath AS fribath,userstate.satbath AS satbath";
				sqlQuery += " FROM";
				sqlQuery += " userfixed";
				// The LEFT JOIN keeps the user row when no state record covers the date; the state
				// columns are then NULL, which getInt reads as 0.
				sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
				rsUserJoin = dbUserJoin.readSequential(sqlQuery ,programname);
				// 指定日付の利用者が存在する場合
				if (rsUserJoin != null) {
					// --------------------------------------------------
					// 日報ヘッダを新規登録
					// --------------------------------------------------
					// 日報ＩＤ
					dbReportHead.id = 0;
					// 指定日付
					dbReportHead.date = savdate;
					// 利用者ＩＤ
					dbReportHead.userid = rsUserJoin.getInt("id");
					// 記録票有無（0:無し ,1:有り）
					dbReportHead.rstflg = 0;
					// 送迎時間(送迎テーブルより)
					int wktime[] = getPickup(savdate, rsUserJoin.getInt("id"));
					// getPickup returns 0 for a leg with no pickup record, so a user without
					// pickups gets 0 for both times.
					dbReportHead.stime = wktime[0];			// 開始時間
					dbReportHead.etime = wktime[1];			// 終了時間
					// 送迎時間設定フラグ（0:送迎設定、1:直入力）
					dbReportHead.timesetflg = 0;
					// 介護度
					dbReportHead.level = rsUserJoin.getInt("level");
					// 区分（0:利用日 ,1:利用予定日）
					dbReportHead.kind = 0;
					// kind starts at 0 and becomes 1 when the user's column for this weekday is 0;
					// with no state row covering the date, every weekday column reads as 0, so
					// kind ends as 1.
					switch (savweek) {
					case Calendar.SUNDAY:
						if (rsUserJoin.getInt("sun") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.MONDAY:
						if (rsUserJoin.getInt("mon") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.TUESDAY:
						if (rsUserJoin.getInt("tue") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.WEDNESDAY:
						if (rsUserJoin.getInt("wed") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.THURSDAY:
						if (rsUserJoin.getInt("thu") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.FRIDAY:
						if (rsUserJoin.getInt("fri") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					case Calendar.SATURDAY:
						if (rsUserJoin.getInt("sat") == 0) {
							dbReportHead.kind = 1;
						}
						break;
					}
					// バイタル１
					dbReportHead.highblood1 = 0;
					dbReportHead.lowblood1 = 0;
					dbReportHead.vitalwarm1 = 0.0;
					dbReportHead.pulse1 = 0;
					// バイタル２
					dbReportHead.vitalflg = 0;
					dbReportHead.highblood2 = 0;
					dbReportHead.lowblood2 = 0;
					dbReportHead.vitalwarm2 = 0.0;
					dbReportHead.pulse2 = 0;
					// 体重
					dbReportHead.weight = 0.0;
					// 活動有りフラグ
					dbReportHead.activityflg = 0;
					// 訓練1
					dbReportHead.training1kind = 0;
					dbReportHead.training1 = 0;
					// 訓練2
					dbReportHead.training2 = 0;
					// 訓練3
					dbReportHead.training3 = 0;
					// 口腔
					dbReportHead.oralcare = 0;
					// --------------------------------------------------
					// 日報予定情報-読込
					// --------------------------------------------------
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += " reportplantbl AS reportplan";
					sqlQuery += " WHERE";
					sqlQuery += "     date = " + savdate;
					sqlQuery += " AND userid = " + savuserid[i];
					// Only the current row is read; a null result, meaning no plan for this user
					// and date, leaves bath, training, oral care, meal and pickup at 0.
					rsReportPlan = dbReportPlan.readSequential(sqlQuery ,programname);
					// 日報予定情報が無い場合
					if (rsReportPlan == null) {
						// 入浴
						dbReportHead.bath = 0;
						// 訓練1
						dbReportHead.training1 = 0;
						// 訓練２
						dbReportHead.training2 = 0;
						// 訓練３
						dbReportHead.training3 = 0;
						// 口腔
						dbReportHead.oralcare = 0;
						// 食事
						dbReportHead.meal = 0;
						// 送迎(0:なし ,1:片道 ,2:往復)
						dbReportHead.pickupflg = 0;
					}
					// 日報予定情報が有る場合
					else {
						// 入浴
						if (rsReportPlan.getInt("flg01") == 0) {
							// The plan flags handled this way are reduced to 0 or 1: zero stays 0
							// and any other value becomes 1.
							dbReportHead.bath = 0;
						}
						else {
							dbReportHead.bath = 1;
						}
						// 訓練1
						if (rsReportPlan.getInt("flg02") == 0) {
							dbReportHead.training1 = 0;
						}
						else {
							dbReportHead.training1 = 1;
						}
						// 訓練２
						if (rsReportPlan.getInt("flg03") == 0) {
							dbReportHead.training2 = 0;
						}
						else {
							dbReportHead.training2 = 1;
						}
						// 訓練３
						if (rsReportPlan.getInt("flg04") == 0) {
							dbReportHead.training3 = 0;
						}
						else {
							dbReportHead.training3 = 1;
						}
						// 口腔
						if (rsReportPlan.getInt("flg05") == 0) {
							dbReportHead.oralcare = 0;
						}
						else {
							dbReportHead.oralcare = 1;
						}
						// 食事
						if (rsReportPlan.getInt("flg08") == 0) {
							dbReportHead.meal = 0;
						}
						else {
							dbReportHead.meal = 1;
						}
						// 送迎(0:なし ,1:片道 ,2:往復)
						if (rsReportPlan.getInt("flg09") == 0) {
							// Unlike the other flags, flg09 is copied as is, and only for the
							// values 0, 1 and 2.
							dbReportHead.pickupflg = 0;
						}
						else if (rsReportPlan.getInt("flg09") == 1){
							dbReportHead.pickupflg = 1;
						}
						else if (rsReportPlan.getInt("flg09") == 2){
							dbReportHead.pickupflg = 2;
						}
					}
					// 入浴フラグ
					dbReportHead.bathflg = 0;
					// 入浴状態
					dbReportHead.bathstatus = 0;
					// エディタＩＤ
					dbReportHead.editorid = 0;
					// 登録日時
					dbReportHead.adddate = nowDate;
					// 更新日時
					dbReportHead.uptdate = nowDate;
					// 削除日時
					dbReportHead.deldate = "";
					// A failed insert rolls back the whole batch, including the deletes and
					// inserts already done for earlier users.
					rtncode = dbReportHead.dataInsert(programname);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return rtncode;
					}
				}
			}
			// Reached only after every listed user has been processed; auto-commit is switched
			// back on after the commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		}
		catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			// The log line joins the program name, the line number from the exception's top stack
			// frame, the exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": "
							+ e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			rtncode = false;
		}
		finally {
			// Runs on success, on the early returns and after an exception, closing the four table
			// handles before the connection.
			dbUserJoin.closeDB(programname);
			dbPickup.closeDB(programname);
			dbReportHead.closeDB(programname);
			dbReportPlan.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 送迎時間
	 * @param pdate 利用日
	 * @param puserid 利用者ＩＤ
	 * @return 送迎時間(往:0,復:1)
	 * @throws SQLException 
	 */
	private int[]  getPickup(int pdate, int puserid) throws SQLException {
		// Both times start at 0 and stay 0 when the matching query returns no row.
		int[] rtntime = new int[2];
		rtntime[0] = 0;
		rtntime[1] = 0;
		// 往路
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " userid";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     userid = " + puserid;
		sqlQuery += " AND headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + pdate;
		// The outbound leg is the pickup head rows for the date with codes 11, 12 or 13 that list
		// this user.
		sqlQuery += "  AND pickup IN (11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.userid AS userid";
		sqlQuery += ",pickuphead.date AS date,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl AS pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + pdate;
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " AND pickup IN (11,12,13)";
		rsPickup = dbPickup.readSequential(sqlQuery ,programname);
		if (rsPickup != null) {
			// Only the current row is read, so with several matching outbound heads the row the
			// query returns first wins.
			rtntime[0] = rsPickup.getInt("stime");
		}
		// 復路
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " userid";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     userid = " + puserid;
		sqlQuery += " AND headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + pdate;
		// The return leg uses codes 20 to 23 and, like the outbound leg, takes the head's stime
		// column.
		sqlQuery += "  AND pickup IN (20,21,22,23)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.userid AS userid";
		sqlQuery += ",pickuphead.date AS date,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl AS pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + pdate;
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " AND pickup IN (20,21,22,23)";
		rsPickup = dbPickup.readSequential(sqlQuery ,programname);
		if (rsPickup != null) {
			rtntime[1] = rsPickup.getInt("stime");
		}
		// Index 0 holds the outbound time and index 1 the return time, matching how dataSet copies
		// them into stime and etime.
		return rtntime;
	}
}
