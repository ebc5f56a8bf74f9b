/*
 * Recomputes the start, boarding and arrival times of every pickup run on one date and writes them
 * back to the head and body tables in one transaction. timeUpdate reads control settings once,
 * then makes three passes: codes 11–13, code 20, and codes 21–23. Each pass reads joined body rows
 * sorted by car, pickup code and boarding time, and cuts them into groups wherever the car or
 * pickup code changes. Each group is buffered in the tbl1/tbl2 fields and timed by setTime. It is
 * then stored in two maps that later groups and passes hand to TimeCalc, and is written by
 * headUpdate and bodyUpdate. A failed write or any exception rolls back all changes for the date.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * All private methods share the current group, the control settings and the connection objects
 * through instance fields, so an instance should run only one timeUpdate at a time.
 */
public class PickupTimeSet {
	/********************************************************/
	/**                                                    **/
	/**     出迎データ 時間更新                            **/
	/**                                                    **/
	/********************************************************/
	private final String programname = "PickupTimeSet";
	/**
	 * Shared by timeUpdate, headUpdate and bodyUpdate; each one rebuilds it from an empty string,
	 * which overwrites the previous statement.
	 */
	private String sqlQuery = null;
	
	/**
	 * Head columns of the group being buffered; they are reassigned on every row, so they hold the
	 * values from the last row read.
	 */
	private int tbl1id = 0;
	private int tbl1pickup = 0;
	private int tbl1carid = 0;
	private int tbl1inpflg = 0;
	/**
	 * tbl1stime is the stored start that is passed into getSetTime; tbl2stime and tbl2etime
	 * receive the computed times that headUpdate writes back.
	 */
	private int tbl1stime = 0;
	private int tbl1etime = 0;
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	/**
	 * Parallel lists: index i in each list belongs to the same body row, in boarding-time order as
	 * the query returns it; clearTable empties them together.
	 */
	private ArrayList<Integer> tbl2id = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2time = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2loadtime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2getting = new ArrayList<Integer>();

	/**
	 * Date being processed; setTime passes it to the interval check.
	 */
	private int savdate = 0;
	/**
	 * Filled by getCntl once per timeUpdate call; they stay 0 or null until then.
	 */
	private int savkubun = 0;
	private int savmove = 0;
	private int savusertime = 0;
	private int savserv1 = 0;
	private int savserv2 = 0;
	/**
	 * setTime reads savtime at indexes 1, 2, 4, 5 and 6, so this array needs at least seven
	 * entries.
	 */
	private int[] savstart = null;
	private int[] savtime = null;
	private int[] savpickup = null;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbTransfer dbTransfer;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private ResultSet rsPickupJoin;
	private LogWrite logWrite = new LogWrite();
	/**
	 * hasCarsTime is keyed by carid*100+pickup (car 3, code 12 gives 312) and hasUserTime by
	 * userid*100+1 or +2 (user 45 in the morning pass gives 4501); both hold computed arrival
	 * times. They are cleared only at the start of timeUpdate, so entries from earlier groups and
	 * passes stay visible to getSetTime for later ones.
	 */
	private HashMap<Integer,Integer> hasCarsTime = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hasUserTime = new HashMap<Integer,Integer>();
	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * Returns true only after all three passes have committed. It returns false, after a rollback,
	 * when any head or body update fails or an exception is thrown.
	 */
	public boolean timeUpdate(int pdate) {
		/** *************** 引 数 *************** **/
		/**     pdate  : 更新したい配車状態日付    **/
		/** ******************************************/
		int wrktime = 0;
		int wrkuserid = 0;
		boolean rtncode = false;

		// Stored before any setTime call, because the interval check reads it.
		savdate = pdate;

		rtncode = false;
		boolean swFst = true;
		int oldcarid = 0;
		int oldpickup = 0;
		int newcarid = 0;
		int newpickup = 0;
		// getCntl opens and closes its own connection; the connection used for the updates is
		// created afterwards in the try block.
		getCntl();
		try {
			cnSQLite = new CnSQLite() ;
			dbCntl = new DbCntl();
			dbPickupJoin = new DbPickupJoin();
			dbTransfer = new DbTransfer();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();

			rsPickupJoin = null;
			/** *************************************** **/
			/**     接続開始                            **/
			/** *************************************** **/
			cnSQLite.dataAutoCommit(false);
			// Buffers and maps are reset because a reused instance would still hold the previous
			// call's values.
			clearTable();
			hasCarsTime.clear();
			hasUserTime.clear();
			/** ***************************************      ***********************************
			 *                      朝迎え                        出発時間              最終乗車時刻*
			 ***************************************          *********************************** **/
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid  = 0;
			newpickup = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,headid,userid,time";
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
			sqlQuery = sqlQuery + "      date = " + pdate;
			sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " +  pdate + " AND userstate.edate >= " + pdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.time";

			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname) ;
			// The loop ends when readSequential or readNext returns null.
			while (rsPickupJoin != null) { 
				/** ****************
				 *	　読み込み
				 **************** **/
				newcarid  = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				/** *******************************
				 *	　最初の読み込み
				 ******************************* **/
				if (swFst) {
					swFst = false;
					/** *******************************
					 *	　明細行が変化（車輛、送迎ｺｰﾄﾞ）
					 ******************************* **/
				}else if (newcarid != oldcarid || newpickup != oldpickup) {
					// 時刻セット
					setTime();
					// 発着時刻をハッシュテーブルに積む
					wrktime = tbl1carid * 100 + tbl1pickup;
					hasCarsTime.put(wrktime,tbl2etime);
					for (int j = 0; j < tbl2id.size(); j ++) {
						// Suffix 1 marks the morning pass in hasUserTime; a user who appears in a
						// later group replaces the earlier value.
						wrkuserid = tbl2userid.get(j) * 100 + 1;
						hasUserTime.put(wrkuserid,tbl2etime);
					}
					// 時刻更新
					rtncode = headUpdate();
					// A failed write rolls back everything done for the date, including groups
					// written earlier, and returns false; the finally block still closes the
					// connections.
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					rtncode = bodyUpdate();
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					// 変数クリア
					clearTable();
				}
				/** ****************************					
				 *	　ﾃｰﾌﾞﾙへ設定
				 **************************** **/
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1inpflg = rsPickupJoin.getInt("inpflg");
				tbl1stime = rsPickupJoin.getInt("stime");
				tbl1etime = rsPickupJoin.getInt("etime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				tbl2id.add(rsPickupJoin.getInt("id"));
				tbl2userid.add(rsPickupJoin.getInt("userid"));
				tbl2time.add(rsPickupJoin.getInt("time"));
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				/** ************************
				 *	　フィールド編集
				 ************************ **/
				oldcarid = newcarid; 
				oldpickup = newpickup;
				/** *********************
				 *	　次レコード読み込み
				 ********************* **/
				rsPickupJoin = dbPickupJoin.readNext(programname) ;
			}
			/** *************************
			 *	　　最後の変数設定
			 ************************* **/
			// 時刻セット
			setTime();
			// 発着時刻をハッシュテーブルに積む
			wrktime = tbl1carid * 100 + tbl1pickup;
			hasCarsTime.put(wrktime,tbl2etime);
			for (int j = 0; j < tbl2id.size(); j ++) {
				wrkuserid = tbl2userid.get(j) * 100 + 1;
				hasUserTime.put(wrkuserid,tbl2etime);
			}
			// 時刻更新
			rtncode = headUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			rtncode = bodyUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			// 変数クリア
			clearTable();
			/** ***************************************      ***********************************
			 *                      夕迎え                        出発時間              最終乗車時刻*
			 ***************************************          *********************************** **/
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid  = 0;
			newpickup = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,headid,userid,time";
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
			sqlQuery = sqlQuery + "      date = " + pdate;
			sqlQuery = sqlQuery + "  AND pickup = 20";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " +  pdate + " AND userstate.edate >= " + pdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.time";

			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname) ;
			while (rsPickupJoin != null) { 
				/** ****************
				 *	　読み込み
				 **************** **/
				newcarid  = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				/** *******************************
				 *	　最初の読み込み
				 ******************************* **/
				if (swFst) {
					swFst = false;
					/** *******************************
					 *	　明細行が変化（車輛、送迎ｺｰﾄﾞ）
					 ******************************* **/
				}else if (newcarid != oldcarid || newpickup != oldpickup) {
					// 時刻セット
					setTime();
					// 発着時刻をハッシュテーブルに積む
					wrktime = tbl1carid * 100 + tbl1pickup;
					hasCarsTime.put(wrktime,tbl2etime);
					for (int j = 0; j < tbl2id.size(); j ++) {
						// Suffix 2 is shared with the third pass, so a user found in both passes
						// keeps the later group's time.
						wrkuserid = tbl2userid.get(j) * 100 + 2;
						hasUserTime.put(wrkuserid,tbl2etime);
					}
					// 時刻更新
					rtncode = headUpdate();
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					rtncode = bodyUpdate();
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					// 変数クリア
					clearTable();
				}
				/** ****************************					
				 *	　ﾃｰﾌﾞﾙへ設定
				 **************************** **/
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1inpflg = rsPickupJoin.getInt("inpflg");
				tbl1stime = rsPickupJoin.getInt("stime");
				tbl1etime = rsPickupJoin.getInt("etime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				tbl2id.add(rsPickupJoin.getInt("id"));
				tbl2userid.add(rsPickupJoin.getInt("userid"));
				tbl2time.add(rsPickupJoin.getInt("time"));
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				/** ************************
				 *	　フィールド編集
				 ************************ **/
				oldcarid = newcarid; 
				oldpickup = newpickup;
				/** *********************
				 *	　次レコード読み込み
				 ********************* **/
				rsPickupJoin = dbPickupJoin.readNext(programname) ;
			}
			/** *************************
			 *	　　最後の変数設定
			 ************************* **/
			// 時刻セット
			setTime();
			// 発着時刻をハッシュテーブルに積む
			wrktime = tbl1carid * 100 + tbl1pickup;
			hasCarsTime.put(wrktime,tbl2etime);
			for (int j = 0; j < tbl2id.size(); j ++) {
				wrkuserid = tbl2userid.get(j) * 100 + 2;
				hasUserTime.put(wrkuserid,tbl2etime);
			}
			// 時刻更新
			rtncode = headUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			rtncode = bodyUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			// 変数クリア
			clearTable();
			/** ***************************************      ***********************************
			 *                      送　り                        出発時間              最終乗車時刻*
			 ***************************************          *********************************** **/
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid  = 0;
			newpickup = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,headid,userid,time";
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
			sqlQuery = sqlQuery + "      date = " + pdate;
			sqlQuery = sqlQuery + "  AND pickup IN(21,22,23)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery = sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " +  pdate + " AND userstate.edate >= " + pdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.time";

			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname) ;
			while (rsPickupJoin != null) { 
				/** ****************
				 *	　読み込み
				 **************** **/
				newcarid  = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				/** *******************************
				 *	　最初の読み込み
				 ******************************* **/
				if (swFst) {
					swFst = false;
					/** *******************************
					 *	　明細行が変化（車輛、送迎ｺｰﾄﾞ）
					 ******************************* **/
				}else if (newcarid != oldcarid || newpickup != oldpickup) {
					// 時刻セット
					setTime();
					// 発着時刻をハッシュテーブルに積む
					wrktime = tbl1carid * 100 + tbl1pickup;
					hasCarsTime.put(wrktime,tbl2etime);
					for (int j = 0; j < tbl2id.size(); j ++) {
						wrkuserid = tbl2userid.get(j) * 100 + 2;
						hasUserTime.put(wrkuserid,tbl2etime);
					}
					// 時刻更新
					rtncode = headUpdate();
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					rtncode = bodyUpdate();
					if (rtncode != true) {
						cnSQLite.dataRollback();
						return false;
					}
					// 変数クリア
					clearTable();
				}
				/** ****************************					
				 *	　ﾃｰﾌﾞﾙへ設定
				 **************************** **/
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1inpflg = rsPickupJoin.getInt("inpflg");
				tbl1stime = rsPickupJoin.getInt("stime");
				tbl1etime = rsPickupJoin.getInt("etime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				tbl2id.add(rsPickupJoin.getInt("id"));
				tbl2userid.add(rsPickupJoin.getInt("userid"));
				tbl2time.add(rsPickupJoin.getInt("time"));
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				/** ************************
				 *	　フィールド編集
				 ************************ **/
				oldcarid = newcarid; 
				oldpickup = newpickup;
				/** *********************
				 *	　次レコード読み込み
				 ********************* **/
				rsPickupJoin = dbPickupJoin.readNext(programname) ;
			}
			/** *************************
			 *	　　最後の変数設定
			 ************************* **/
			// 時刻セット
			setTime();
			// 発着時刻をハッシュテーブルに積む
			wrktime = tbl1carid * 100 + tbl1pickup;
			hasCarsTime.put(wrktime,tbl2etime);
			for (int j = 0; j < tbl2id.size(); j ++) {
				wrkuserid = tbl2userid.get(j) * 100 + 2;
				hasUserTime.put(wrkuserid,tbl2etime);
			}
			// 時刻更新
			rtncode = headUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			rtncode = bodyUpdate();
			if (rtncode != true) {
				cnSQLite.dataRollback();
				return false;
			}
			// Commit happens only after all three passes succeed; autocommit is then restored on
			// this connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// Any exception undoes the whole date. The log line holds the line number of the top
			// stack frame plus the exception class and message.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Also runs on the early returns after a rollback, so every table object and the
			// connection are closed on each path.
			dbCntl.closeDB(programname);
			dbPickupJoin.closeDB(programname);
			dbTransfer.closeDB(programname);
			dbPickupHead.closeDB(programname);
			dbPickupBody.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	/**
	 * Reads the control values through TimeCalc on a separate connection and closes it. It must
	 * run before setTime or getTransfer, which depend on these values.
	 */
	private void getCntl() {
		/** *******************************************
		/ * コントロール情報を取得
		/ ******************************************* **/
		cnSQLite = new CnSQLite();
		dbCntl = new DbCntl();
		TimeCalc.DtCntlTime dtCntlTime;
		dtCntlTime = timeCalc.getCntlTime(cnSQLite,dbCntl);
		savkubun = dtCntlTime.getSavkubun();
		savmove = dtCntlTime.getSavmove();
		savusertime = dtCntlTime.getSavusertime();
		savserv1 = dtCntlTime.getSavserv1();
		savserv2 = dtCntlTime.getSavserv2();
		savstart = dtCntlTime.getSavstart();
		savtime = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();
		dbCntl.closeDB(programname);
		cnSQLite.closeCN();
	}

	/**
	 * Resets the group buffer; the maps are left alone so later groups can still see earlier
	 * times.
	 */
	private void clearTable() {
		/** *******************************************
		/ * 変数クリア
		/ ******************************************* **/
		tbl1id = 0;
		tbl1pickup = 0;
		tbl1carid = 0;
		tbl1inpflg = 0;
		tbl1stime = 0;
		tbl1etime = 0;
		tbl2stime = 0;
		tbl2etime = 0;
		tbl2id.clear();
		tbl2userid.clear();
		tbl2time.clear();
		tbl2loadtime.clear();
		tbl2getting.clear();
		return;
	}

	/**
	 * First asks TimeCalc.getSetTime for the group's start and end, passing both maps so times
	 * from earlier groups can be taken into account. It then rebuilds each rider's boarding time
	 * from that start and replaces the end with the time derived from the boarding chain.
	 */
	private void setTime() {
		/** ***************************************************
		/ * 出庫時間、更新
		/ * 送迎時間
		/ * 送終了時刻
		/ **************************************************** **/
		boolean rtncode = false;
		TimeCalc.DtSetTime dtSetTime;
		dtSetTime = timeCalc.getSetTime(
				tbl1pickup
				,tbl1carid
				,tbl1inpflg
				,tbl1stime
				,savkubun
				,savserv1
				,savserv2
				,savstart
				,savtime
				,savpickup
				,tbl2id
				,tbl2userid
				,hasUserTime
				,hasCarsTime);
		tbl2stime=dtSetTime.getSavsetstime();
		tbl2etime=dtSetTime.getSavsetetime();

		/** *****************************************
		/ * 乗車時刻の更新
		/ ***************************************** **/
		int wrktime = 0;
		int wrkmove = 0;
		int wrkgetting = 0;
		int ix = 0;
		ix = tbl2id.size();
		wrktime = tbl2stime;
		// Boarding chain, code 12 example: start 480; rider A has loadtime 5 and getting 3; rider
		// B has loadtime 4 and getting 2; transfer A→B is 10. A boards at 480+5=485 and B at
		// 485+10+3=498.
		for (int i = 0; i < ix; i ++) {
			wrkgetting = 0;
			if (i == 0) {
				// 乗車１人目
				if (tbl1pickup == 11) {
					wrktime = tbl2stime + tbl2loadtime.get(0);
					if (wrktime < savusertime) {
						wrktime = savusertime;
					}
				}else {
					wrktime = wrktime + tbl2loadtime.get(i);
				}		
				tbl2time.set(i,wrktime);
			}else {
				// 乗車２人目以降
				wrkmove = getTransfer(tbl2userid.get(i-1),tbl2userid.get(i));
				wrkgetting = tbl2getting.get(i-1);
				wrktime = wrktime + wrkmove + wrkgetting;
				tbl2time.set(i,wrktime);
			}		
		}
		//
		// 到着時刻の更新
		//
		if (ix > 0) {
			// 最終乗車時刻　＋　最後の利用者の乗降時間
			wrktime = wrktime + tbl2getting.get(ix-1) + tbl2loadtime.get(ix-1);
			tbl2etime = wrktime;
		}else {
			tbl2etime = 0;
		}
		//
		// 送迎間隔時間ﾁｪｯｸ（次送迎時刻 - 出発時刻）>= 間隔時間
		//
		int wkpickup = 0;
		int wkinterval = 0;
		// Maps each code to the next run of the same car and its interval entry: 11→12 uses
		// savtime[1], 12→13 [2], 20→21 [4], 21→22 [5], 22→23 [6]. Codes 13, 23 and any others
		// leave both values at 0.
		switch (tbl1pickup) {
		case 11 :
			wkpickup = 12;
			wkinterval = savtime[1];
			break;
		case 12 :
			wkpickup = 13;
			wkinterval = savtime[2];
			break;
		case 20 :
			wkpickup = 21;
			wkinterval = savtime[4];
			break;
		case 21 :
			wkpickup = 22;
			wkinterval = savtime[5];
			break;
		case 22 :
			wkpickup = 23;
			wkinterval = savtime[6];
			break;
		default :
			break;
		} 
		int wkcarid = tbl1carid;
		int wketime = tbl2etime;
		// A failed check only shows a blocking error dialog. setTime still returns normally, and
		// the group's times are written anyway.
		rtncode = timeCalc.chkAftPickupInterval(cnSQLite,dbPickupHead,savdate,wkpickup,wkcarid,wkinterval,wketime);
		if (rtncode == false) {
			String msg = "送迎時間が重複している車輛があります。" + CommonArea.crlf + 
					"出発時間を入力して時間調整してください。";
			JOptionPane.showMessageDialog(null
					,msg
					,"確認"
					,JOptionPane.ERROR_MESSAGE  // メッセージタイプ
					);
		}		
		return;
	}

	/**
	 * getMoveTime reports -1 when no transfer is stored for the pair, and then the control default
	 * savmove is used instead.
	 */
	private int getTransfer(int lnkuser1id,int lnkuser2id) {
		/** *******************************************
		// TRANSFERS から移動時間を取得
		// 引数１：移動配車前の利用者ＩＤ
		// 引数２：移動配車後の利用者ＩＤ
		// 戻り値：移動バッファ時間（未登録時はコントロールの移動時間）
		/ ******************************************* **/
		int rtntime = 0;
		TimeCalc.DtMoveTime dtMoveTime;

		dtMoveTime = timeCalc.getMoveTime(cnSQLite,dbTransfer,lnkuser1id,lnkuser2id);
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		}else{
			rtntime = dtMoveTime.getSavmove();
		}
		return rtntime;
	}

	/**
	 * Writes the computed start and end to head row tbl1id and passes on dataUpdate's result; the
	 * caller rolls back on false.
	 */
	private boolean headUpdate() {
		boolean rtncode = false;
		/** *******************************************
		/ * ヘッダー更新
		/ ******************************************* **/
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " stime = " + tbl2stime;
		sqlQuery = sqlQuery + ",etime = " + tbl2etime;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + tbl1id;
		rtncode = dbPickupHead.dataUpdate(sqlQuery,programname);
		if (rtncode == false) {
			return false;
		}
		return true;
	}

	/**
	 * Sends one UPDATE per rider in list order and stops at the first failure. Rows already
	 * updated stay changed until the caller rolls back.
	 */
	private boolean bodyUpdate() {
		boolean rtncode = false;
		/** *******************************************
		/ * 明細更新
		/ ******************************************* **/
		int ix = tbl2id.size();
		for (int i = 0; i < ix; i ++) {
			sqlQuery = "";
			sqlQuery = sqlQuery + " UPDATE";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " SET";
			sqlQuery = sqlQuery + " time = " + tbl2time.get(i);
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + tbl2id.get(i);
			rtncode = dbPickupHead.dataUpdate(sqlQuery,programname);
			if (rtncode == false) {
				return false;
			}		
		}		
		return true;
	}
}
