/*
 * Imports pickup records for one business day into report header rows and shows the user the
 * outcome in a dialog. proc stores the day in savdate and calls dataSet. dataSet reads the day's
 * pickup rows of kinds 20 to 23, ordered by user, and looks up each user's same-day rows of kinds
 * 11 to 13. It then updates that user's report header for the day. All updates run on the shared
 * CnSQLite connection and are committed together after the loop, or rolled back on the first
 * failed update or any exception.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickup;
import dbaccess.DbReportHead;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Report1211 {

	// プログラム名
	private final String programname = "Report1211";
	// ＳＱＬ
	private String sqlQuery;
	// 営業日
	private int savdate = 0;
	// ＳＱＬＩＴＥ接続処理クラス
	private CnSQLite cnSQLite;
	// Ｄｂテーブル操作処理クラス
	private DbPickup dbPickup;
	// Ｄｂテーブル操作処理クラス
	private DbPickup dbSelect;
	// Ｄｂテーブル操作処理クラス
	private DbReportHead dbReportHead;
	// レコードセットクラス
	private ResultSet rsPickup;
	// レコードセットクラス
	private ResultSet rsSelect;
	// ログ出力クラス
	private LogWrite logWrite = new LogWrite();

	/**
	 * pdate is compared directly against the date columns in the SQL, so it must be in the same
	 * numeric form as those columns.
	 */
	public void proc(int pdate) {

		boolean rtncode = false;

		savdate = pdate;

		/**********************/
		/* データ操作処理		      */
		/**********************/
		rtncode = dataSet();
		// A false result covers both a failed update and a caught exception, and either way only
		// the error dialog is shown.
		if (!rtncode) {
			String msg = "データの取込に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return;
		}

		String msg = "データの取込が完了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		rtncode = true;

	}

	private boolean dataSet() {

		boolean rtncode = false;

		// One timestamp, 17 digits from year down to milliseconds, is taken before the loop, so
		// every row updated in this run gets the same uptdate.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			// ＳＱＬＩＴＥ接続クラス作成
			cnSQLite = new CnSQLite();

			// オブジェクト作成
			dbPickup = new DbPickup();
			dbSelect = new DbPickup();
			dbReportHead = new DbReportHead();
			rsPickup = null;
			rsSelect = null;

			// オートコミット解除
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid,atime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN(20,21,22,23)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.userid AS userid,pickupbody.atime AS atime";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",cars.no AS carno";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery
					+ " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery
					+ " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickupbody.userid";

			// ＳＱＬ文実行
			rsPickup = dbPickup.readSequential(sqlQuery, programname);

			while (rsPickup != null) {

				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickupbody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = "
						+ rsPickup.getInt("userid");
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  pickupheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      date = " + savdate;
				sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " pickupbody.userid AS userid";
				sqlQuery = sqlQuery + ",cars.no AS carno";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbody";
				sqlQuery = sqlQuery
						+ " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery = sqlQuery
						+ " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";

				// ＳＱＬ文実行
				rsSelect = dbSelect.readSequential(sqlQuery, programname);

				// pickupflg counts how many of the two rows, outer and looked-up, have car number
				// 99: both gives 2, one gives 1, and neither or no looked-up row gives 0. Because
				// getInt returns 0 for SQL NULL, a car missing from the LEFT JOIN counts as not
				// 99.
				int wkpickupflg = 0;
				if (rsSelect != null) {
					if (rsSelect.getInt("carno") == 99
							&& rsPickup.getInt("carno") == 99) {
						wkpickupflg = 2;
					} else {
						if (rsSelect.getInt("carno") == 99
								|| rsPickup.getInt("carno") == 99) {
							wkpickupflg = 1;
						}
					}
				}

				String sqlString = "";
				sqlString = sqlString + " UPDATE";
				sqlString = sqlString + " reportheadtbl";
				sqlString = sqlString + " SET";
				// The report's stime takes the body row's atime and its etime takes the header
				// row's stime, with timesetflg fixed at 1.
				sqlString = sqlString + " stime = " + rsPickup.getInt("atime");
				sqlString = sqlString + ",etime = " + rsPickup.getInt("stime");
				sqlString = sqlString + ",pickupflg = " + wkpickupflg;
				sqlString = sqlString + ",timesetflg = 1";
				sqlString = sqlString + ",uptdate = '" + nowDate + "'";
				sqlString = sqlString + " WHERE";
				sqlString = sqlString + "     date = " + savdate;
				sqlString = sqlString + " AND userid = "
						+ rsPickup.getInt("userid");

				// ＳＱＬ文実行
				rtncode = dbReportHead.dataUpdate(sqlString, programname);

				// The first failed update rolls back every update so far and returns false, and
				// the finally block still closes the handles.
				if (!rtncode) {
					cnSQLite.dataRollback();
					return false;
				}

				// Advances the outer cursor, and the loop ends when this returns null.
				rsPickup = dbPickup.readNext(programname);

			}

			// ////////////////////////////////////////
			// 戻り値セット
			// ////////////////////////////////////////

			// コミット
			cnSQLite.dataCommit();
			// オートコミットにチェンジ
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			// Any exception, including one from reading a column, rolls back the whole run; the
			// log line holds the program name, the top stack frame's line number, the exception
			// class and its message.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

			rtncode = false;
		} finally {

			// ＣＬＯＳＥ処理
			dbPickup.closeDB(programname);
			dbSelect.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();

		}

		return rtncode;

	}

}
