/*
 * Recomputes pickup times for one date and writes them back to pickupheadtbl and pickupbodytbl in
 * one transaction. timeUpdate makes four passes. The first reads pickup 11–13 rows only to fill
 * two hash maps with car and user times. The second (pickup 20) and third (21–23) group joined
 * rows by car and pickup; setTime derives each group's start, end and per-user times, and
 * headUpdate and bodyUpdate write them. The last pass numbers the start order of heads of cars
 * with no 9 or less. Group state lives in the tbl1/tbl2 fields and is reset by clearTable; setTime
 * depends on cntl values that getCntl must load first.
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

/**
 * Not safe to share between concurrent callers, since every pass keeps its working state in
 * instance fields.
 */
public class PickupSendSet {
	private final String programname = "PickupSendSet";
	private String sqlQuery=null;

	// pickupheadtbl(退避用)
	private int tbl1id = 0;
	/**
	 * Head values of the current group, overwritten from every row, so at a group break they hold
	 * the last row's values; in the first pass tbl1etime is taken from the row's atime rather than
	 * the head's etime.
	 */
	private int tbl1pickup = 0;
	private int tbl1carid = 0;
	private int tbl1stime = 0;
	private int tbl1etime = 0;

	/**
	 * Head start and end of the current group; they are copied from the row and then recomputed by
	 * setTime before headUpdate writes them.
	 */
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	// pickupbodytbl(退避用)
	private ArrayList<Integer> tbl2id = new ArrayList<>();
	/**
	 * Parallel lists with one entry per body row of the current group, in query order (by time);
	 * the same index refers to the same row in every list, and tbl2time is overwritten by setTime
	 * and then written by bodyUpdate.
	 */
	private ArrayList<Integer> tbl2userid = new ArrayList<>();
	private ArrayList<Integer> tbl2time = new ArrayList<>();
	private ArrayList<Integer> tbl2atime = new ArrayList<>();
	private ArrayList<Integer> tbl2serv = new ArrayList<>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<>();
	private ArrayList<Integer> tbl2loadtime = new ArrayList<>();
	private ArrayList<Integer> tbl2getting = new ArrayList<>();

	/**
	 * Values loaded by getCntl; savstart, savtime and savpickup are parallel arrays read at index
	 * savix.
	 */
	private int savkubun = 0;
	private int savmove = 0;
	private int savusertime = 0;
	private int savserv1 = 0;
	private int savserv2 = 0;
	private int savstart[];
	private int savtime[];
	private int savpickup[];
	/**
	 * Index into the cntl arrays for the current pickup code; when setTime finds no matching code
	 * it keeps its previous value.
	 */
	private int savix = 0;
	
    /**
     * Working lists for the start order pass, one entry per head: tblorder is the group number by
     * stime and tblseq the position inside that group.
     */
    private ArrayList<Integer> tblid = new ArrayList<>();
    private ArrayList<Integer> tblstime = new ArrayList<>();
    private ArrayList<Integer> tbletime = new ArrayList<>();
    private ArrayList<Integer> tblorder = new ArrayList<>();
    private ArrayList<Integer> tblseq = new ArrayList<>();
   
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbTransfer dbTransfer;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private ResultSet rsPickupJoin;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Keyed carid*100+pickup, e.g. car 7 with pickup 21 gives 721; the value is that group's end
	 * time, read later by setTime cases 22 and 23.
	 */
	private HashMap<Integer, Integer> hasCarsTime  =  new HashMap<Integer, Integer>();	// 車到着時刻
	/**
	 * Keyed userid*100+1 for times from the first pass and userid*100+2 for later passes, e.g.
	 * user 35 gives 3501; setTime only looks up the +1 keys.
	 */
	private HashMap<Integer, Integer> hasUserTime  =  new HashMap<Integer, Integer>();	// 利用者出発時刻

	private TimeCalc timeCalc = new TimeCalc();

	// ***************************************************************
	// * CONSTRUCTOR
	// ***************************************************************

	public PickupSendSet() {
	}

	/**
	 * Returns true only when every pass and update succeeds and the commit has run; any false
	 * update or exception rolls back all changes made for the date and returns false.
	 */
	public boolean timeUpdate(int pdate) {
		boolean rtncode = false;
		boolean swFst = true;
		int oldcarid = 0;
		int oldpickup = 0;
		int newcarid = 0;
		int newpickup = 0;
		
		// Must run before setTime is reached, since setTime indexes savstart, savtime and
		// savpickup; getCntl uses and closes its own connection before the one below is opened.
		getCntl();
		
		int wrktime = 0;	// 車・区分
		int wrkuserid = 0;	// 利用者
		try {
			// ***********************************
			// * 初期処理
			// ***********************************
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbTransfer = new DbTransfer();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();
			rsPickupJoin = null;
			rsPickupHead = null;
			// Auto commit is off so every head and body update of all passes is committed together
			// or rolled back together.
			cnSQLite.dataAutoCommit(false);
			// Instance state may still hold values from an earlier call, so groups and maps start
			// empty here.
			clearTable();
			hasCarsTime.clear();
			hasUserTime.clear();

			// ============================================
			// == 中抜け
			// ============================================
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			// Body rows of this date's heads with pickup 11, 12 or 13, joined to their head and to
			// the userstate row valid on the date; with the LEFT JOIN a missing userstate gives
			// NULL, which getInt reads as 0. Sorting by carid, pickup and time keeps each car and
			// pickup group contiguous.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time,atime,serv,none";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "      headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + pdate;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid";
			sqlQuery += ",pickupbody.time AS time,pickupbody.atime AS atime,pickupbody.serv AS serv,pickupbody.none AS none";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid"
					+ " AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);			
			// readSequential and readNext return null when no row is left, which ends the loop.
			while (rsPickupJoin != null) {
				newcarid = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				// The first row has no previous group to compare with, so the break check is
				// skipped once.
				if (swFst) {
					swFst = false;
				} else {
					// A change of car or pickup means the previous group is complete; its values
					// are saved to the maps before the new row is loaded, so nothing is written to
					// the tables in this pass.
					if ((newcarid != oldcarid) || (newpickup != oldpickup)) {
						// 車で車到着時刻を保存
						wrktime = (tbl1carid * 100) + tbl1pickup;	// 車・行動
						hasCarsTime.put(wrktime, tbl2etime);
						// 利用者で出発時刻を保存
						for (int j = 0; j < tbl2id.size(); j++) {
							wrkuserid = (tbl2userid.get(j) * 100) + 1;
							hasUserTime.put(wrkuserid, tbl2atime.get(j));
						}
						clearTable();
					}
				}
				
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1stime = rsPickupJoin.getInt("stime");
				// Unlike the later passes, the car time saved for this pass is the last row's
				// atime.
				tbl1etime = rsPickupJoin.getInt("atime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				
				tbl2id.add(rsPickupJoin.getInt("id")); // B.明細
				tbl2userid.add(rsPickupJoin.getInt("userid")); // B.明細
				tbl2time.add(rsPickupJoin.getInt("time")); // B.明細
				tbl2atime.add(rsPickupJoin.getInt("atime")); // B.明細
				tbl2serv.add(rsPickupJoin.getInt("serv")); // B.明細
				tbl2servtime.add(rsPickupJoin.getInt("none")); // B.明細
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				
				oldcarid = newcarid;
				oldpickup = newpickup;
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			// Saves the last group after the loop; if no row was read, the cleared fields put key
			// 0 with value 0.
			wrktime = (tbl1carid * 100) + tbl1pickup; // 車・行動
			hasCarsTime.put(wrktime, tbl2etime);
			for (int j = 0; j < tbl2id.size(); j++) {
				wrkuserid = (tbl2userid.get(j) * 100) + 1;
				hasUserTime.put(wrkuserid, tbl2atime.get(j));
			}
			clearTable();
			
			// ============================================
			// == 迎え車 送り車
			// ============================================
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time,atime,serv,none";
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
			sqlQuery += "      date = " + pdate;
			sqlQuery += "  AND pickup = 20";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid";
			sqlQuery += ",pickupbody.time AS time,pickupbody.atime AS atime,pickupbody.serv AS serv,pickupbody.none AS none";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid"
					+ " AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);	
			while (rsPickupJoin != null) {
				newcarid = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				if (swFst) {
					swFst = false;
				} else {
					// setTime runs first so tbl2etime saved for the car is the recomputed end; the
					// user entries store the row's atime as read, not the recomputed times.
					if ((newcarid != oldcarid) || (newpickup != oldpickup)) {
						// 車・行動
						setTime();
						// 車で車出発時刻を保存
						wrktime = (tbl1carid * 100) + tbl1pickup; // 車・行動
						hasCarsTime.put(wrktime, tbl2etime);
						// 利用者で出発時刻を保存
						for (int j = 0; j < tbl2id.size(); j++) {
							wrkuserid = (tbl2userid.get(j) * 100) + 2;
							hasUserTime.put(wrkuserid, tbl2atime.get(j));
						}
						// 更新
						rtncode = headUpdate();
						// A failed update rolls back everything since the start, including earlier
						// passes, and the finally block still closes all handles.
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						rtncode = bodyUpdate();
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						clearTable();
					}
				}
				
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1stime = rsPickupJoin.getInt("stime");
				tbl1etime = rsPickupJoin.getInt("etime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				tbl2id.add(rsPickupJoin.getInt("id")); // B.明細
				tbl2userid.add(rsPickupJoin.getInt("userid")); // B.明細
				tbl2time.add(rsPickupJoin.getInt("time")); // B.明細
				tbl2atime.add(rsPickupJoin.getInt("atime")); // B.明細
				tbl2serv.add(rsPickupJoin.getInt("serv")); // B.明細
				tbl2servtime.add(rsPickupJoin.getInt("none")); // B.明細
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				oldcarid = newcarid;
				oldpickup = newpickup;
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			// After the loop each user of the last group is stored with the group end time
			// tbl2etime, while breaks inside the loop store the row's atime. If no row was read,
			// setTime finds no case for pickup 0 and headUpdate targets head id 0.
			setTime();
			wrktime = (tbl1carid * 100) + tbl1pickup; // 車・行動
			hasCarsTime.put(wrktime, tbl2etime);
			for (int j = 0; j < tbl2id.size(); j++) {
				wrkuserid = (tbl2userid.get(j) * 100) + 2;
				hasUserTime.put(wrkuserid, tbl2etime);
			}
			rtncode = headUpdate(); // 更新
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			rtncode = bodyUpdate(); // 更新
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			clearTable();

			// ============================================
			// == 下校便
			// ============================================
			clearTable();
			// Third pass covers pickup 21, 22 and 23. Sorting by carid then pickup means a car's
			// 21 group is written to hasCarsTime before its 22 group is computed, and 22 before
			// 23, which setTime cases 22 and 23 rely on.
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time,atime,serv,none";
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
			sqlQuery += "      date = " + pdate;
			sqlQuery += "  AND pickup IN(21,22,23)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid";
			sqlQuery += ",pickupbody.time AS time,pickupbody.atime AS atime,pickupbody.serv AS serv,pickupbody.none AS none";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid"
					+ " AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);		
			while (rsPickupJoin != null) {
				newcarid = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				if (swFst) {
					swFst = false;
				} else {
					if ((newcarid != oldcarid) || (newpickup != oldpickup)) {
						// 車・行動
						setTime();
						// 車で車出発時刻を保存
						wrktime = (tbl1carid * 100) + tbl1pickup; // 車・行動
						hasCarsTime.put(wrktime, tbl2etime);
						// 利用者で出発時刻を保存
						for (int j = 0; j < tbl2id.size(); j++) {
							wrkuserid = (tbl2userid.get(j) * 100) + 2;
							hasUserTime.put(wrkuserid, tbl2atime.get(j));
						}
						// 更新
						rtncode = headUpdate();
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						rtncode = bodyUpdate();
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						clearTable();
					}
				}
				
				tbl1id = rsPickupJoin.getInt("headid");
				tbl1pickup = rsPickupJoin.getInt("pickup");
				tbl1carid = rsPickupJoin.getInt("carid");
				tbl1stime = rsPickupJoin.getInt("stime");
				tbl1etime = rsPickupJoin.getInt("etime");
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;
				tbl2id.add(rsPickupJoin.getInt("id")); // B.明細
				tbl2userid.add(rsPickupJoin.getInt("userid")); // B.明細
				tbl2time.add(rsPickupJoin.getInt("time")); // B.明細
				tbl2atime.add(rsPickupJoin.getInt("atime")); // B.明細
				tbl2serv.add(rsPickupJoin.getInt("serv")); // B.明細
				tbl2servtime.add(rsPickupJoin.getInt("none")); // B.明細
				tbl2loadtime.add(rsPickupJoin.getInt("loadtime"));
				tbl2getting.add(rsPickupJoin.getInt("getting"));
				oldcarid = newcarid;
				oldpickup = newpickup;
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			setTime();
			wrktime = (tbl1carid * 100) + tbl1pickup; // 車・行動
			hasCarsTime.put(wrktime, tbl2etime);
			for (int j = 0; j < tbl2id.size(); j++) {
				wrkuserid = (tbl2userid.get(j) * 100) + 2;
				hasUserTime.put(wrkuserid, tbl2etime);
			}
			rtncode = headUpdate(); // 更新
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}
			rtncode = bodyUpdate(); // 更新
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return false;
			}

			// ============================================
			// == 送りEND
			// ============================================
			tblid.clear();
			tblstime.clear();
			tbletime.clear();
			tblorder.clear();
			tblseq.clear();
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickuphead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,carid,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + pdate;
			sqlQuery += " AND pickup IN(21,22,23)";
			sqlQuery += " AND carid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  carstbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      no <= 9"; // < 10の車
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickuphead.id AS id,pickuphead.carid AS carid,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " pickuphead";
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.stime,pickuphead.etime DESC,pickuphead.carid";
			rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);		
			while (rsPickupHead != null) {
				tblid.add(rsPickupHead.getInt("id"));
				tblstime.add(rsPickupHead.getInt("stime"));
				tbletime.add(rsPickupHead.getInt("etime"));
				tblorder.add(0);
				tblseq.add(0);
		     	rsPickupHead = dbPickupHead.readNext(programname);
	     	}
			// Numbers groups of equal stime: tblorder rises by one whenever stime changes and
			// tblseq counts positions inside the group. For stimes 800, 800, 900 this gives order
			// 1, 1, 2 and seq 1, 2, 1.
			int oldstime = 0;
			int ix1 = 0;
			int ix2 = 0;
			for(int i = 0;i < tblid.size();i++) {
				if(tblstime.get(i) != oldstime) {
					ix1 += 1;
					tblorder.set(i,ix1);
					ix2 = 1;
					tblseq.set(i,ix2);
				} else {
					tblorder.set(i,ix1);
					ix2 += 1;
					tblseq.set(i,ix2);
				}
				oldstime = tblstime.get(i);
			}
			// Walks backwards so oldorder is the order of the next entry; a seq 1 entry whose next
			// entry has another order is alone at its stime and gets seq 0. The 99 start makes the
			// last entry count as alone. For 800, 800, 900 the seqs become 1, 2, 0.
			int oldorder = 99;
			for(int i = tblid.size() - 1;i >= 0;i--) {
				if((oldorder != tblorder.get(i)) && (tblseq.get(i) == 1)) {
					tblseq.set(i,0);
				}
				oldorder = tblorder.get(i);
			}
			for(int i = 0;i < tblid.size();i++) {
				int wkid = tblid.get(i);
				int wkstime = tblstime.get(i);
				int wketime = tbletime.get(i);
				// Combines both numbers into startorder, e.g. order 1 seq 2 gives 12 and a lone
				// head with order 2 gives 20.
				int wkorder = (tblorder.get(i) * 10) + tblseq.get(i);
				
				rtncode = headUpdate(wkid, wkstime, wketime, wkorder); // 更新
				if (rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
			}

			// ***********************************
			// * 業務処理
			// ***********************************
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {
			// Runs on every exit, including the early false returns, so each reader and the
			// connection are closed once per call.
			dbPickupJoin.closeDB(programname);
			dbTransfer.closeDB(programname);
			dbPickupHead.closeDB(programname);
			dbPickupBody.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	// ***************************************************************
	// * 基本
	// ***************************************************************

	// =======================================
	// == cntl
	// =======================================
	private void getCntl() {
		// Reads cntl times through TimeCalc on a connection of its own and copies them into the
		// sav fields.
		cnSQLite = new CnSQLite();
		dbCntl = new DbCntl();
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);
		savkubun = dtCntlTime.getSavkubun();	// 変更区分
		savmove = dtCntlTime.getSavmove();		// 移動
		savusertime = dtCntlTime.getSavusertime();	// 利用者開始時刻
		savserv1 = dtCntlTime.getSavserv1();	// 送り
		savserv2 = dtCntlTime.getSavserv2();	// 迎え
		savstart = dtCntlTime.getSavstart();	// 開始時刻
		savtime = dtCntlTime.getSavtime();	//  車到着
		savpickup = dtCntlTime.getSavpickup();	// 種別
		dbCntl.closeDB(programname);
		cnSQLite.closeCN();
	}

	private void clearTable() {
		// Resets every per-group field; called after each group is saved or written so the next
		// group starts with empty lists and zero times.
		tbl1id = 0;
		tbl1pickup = 0;
		tbl1carid = 0;
		tbl1stime = 0;
		tbl1etime = 0;
			
		tbl2stime = 0;
		tbl2etime = 0;
		tbl2id.clear();
		tbl2userid.clear();
		tbl2time.clear();
		tbl2atime.clear();
		tbl2serv.clear();
		tbl2servtime.clear();
		tbl2loadtime.clear();
		tbl2getting.clear();

		return;
	}

	/**
	 * Derives the group's start tbl2stime from the first-pass user times and cntl values according
	 * to pickup code, then lays out each row's time from that start and sets tbl2etime to the end
	 * of the last row.
	 */
	private void setTime() {
		int wrktime = 0;
		int wrkmove = 0;
		int wrkgetting = 0;
		int ix = 0;
		int i = 0;
		int wrkuserid = 0;
		int arrivaltime = 0;
		int cnt = 0;
		int wk1stime = 0;
		int wk2stime = 0;
		int wrkcarsid = 0;
		int wrkserv1 = 0;

		// ===== 車固定の開始時刻
		// 区分
		for(i = 0;i < savpickup.length;i++) {
			// Finds the cntl slot for this pickup code; the first match wins.
			if(tbl1pickup == savpickup[i]) {
				savix = i;
				break;
			}
		}
		// In every case savkubun 1 skips the calculation and uses the fixed start from cntl as
		// both start and end.
		switch (tbl1pickup) {
		case 20: // 迎えバラ
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// Start is the latest of each non-serv-1 user's first-pass time plus savserv2, raised
			// to at least savstart; users without such a time count as savstart. Times 800 and 820
			// with savserv2 10 and savstart 815 give 815 and 830, so the start is 830.
			ix = tbl2id.size();
			cnt = 0;
			tbl2stime = 0;
			for (i = 0; i < ix; i++) {
				if (tbl2serv.get(i) != 1) {
					wrkuserid = (tbl2userid.get(i) * 100) + 1;
					arrivaltime = 0;
					if (hasUserTime.containsKey(wrkuserid)) {
						arrivaltime = hasUserTime.get(wrkuserid);
					}
					if (arrivaltime != 0) {
						arrivaltime += savserv2;
						if (arrivaltime < savstart[savix]) {
							arrivaltime = savstart[savix];
						}
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					} else if (savstart[savix] > tbl2stime) {
						tbl2stime = savstart[savix];
					}
					cnt++;
				}
			}
			if (cnt == 0) {
				// ===== 人がいない場合
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			tbl2etime = tbl2stime;
			break;
		case 21: // 送りバラ
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// Like pickup 20 but with savserv1, and a serv 1 user uses its own none value as
			// offset or is skipped when that is 0; times found here are not raised to savstart.
			ix = tbl2id.size();
			cnt = 0;
			tbl2stime = 0;
			for (i = 0; i < ix; i++) {
				wrkserv1 = savserv1;
				if (tbl2serv.get(i) == 1) {
					if (tbl2servtime.get(i) == 0) {
						continue;
					}
					wrkserv1 = tbl2servtime.get(i);
				}
				wrkuserid = (tbl2userid.get(i) * 100) + 1;
				arrivaltime = 0;
				if (hasUserTime.containsKey(wrkuserid)) {
					arrivaltime = hasUserTime.get(wrkuserid);
				}
				if (arrivaltime != 0) {
					arrivaltime += wrkserv1;
					if (arrivaltime > tbl2stime) {
						tbl2stime = arrivaltime;
					}
				} else if (savstart[savix] > tbl2stime) {
					tbl2stime = savstart[savix];
				}
				cnt++;
			}
			if (cnt == 0) {
				// ===== 人がいない場合
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			tbl2etime = tbl2stime;
			break;
		case 22: // 下校便
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// wk1stime is computed as for pickup 21; wk2stime is this car's pickup 21 end plus
			// savtime. The later wins, e.g. wk1stime 900 and end 880 with savtime 30 give 910.
			ix = tbl2id.size();
			wk1stime = 0;
			wk2stime = 0;
			cnt = 0;
			for (i = 0; i < ix; i++) {
				wrkserv1 = savserv1;
				if (tbl2serv.get(i) == 1) {
					if (tbl2servtime.get(i) == 0) {
						continue;
					}
					wrkserv1 = tbl2servtime.get(i);
				}
				wrkuserid = (tbl2userid.get(i) * 100) + 1;
				arrivaltime = 0;
				if (hasUserTime.containsKey(wrkuserid)) {
					arrivaltime = hasUserTime.get(wrkuserid);
				}
				if (arrivaltime != 0) {
					arrivaltime += wrkserv1;
					if (arrivaltime > wk1stime) {
						wk1stime = arrivaltime;
					}
				} else if (savstart[savix] > wk1stime) {
					wk1stime = savstart[savix];
				}
				cnt++;
			}
			if (cnt == 0) {
				// ===== 人がいない場合
				wk1stime = savstart[savix];
			}
			
			//  車の、送りEND
			wrkcarsid = (tbl1carid * 100) + 21;	
			if (hasCarsTime.containsKey(wrkcarsid)) {
				wk2stime = hasCarsTime.get(wrkcarsid) + savtime[savix];
			}
			if (wk1stime >= wk2stime) {
				tbl2stime = wk1stime;
			} else {
				tbl2stime = wk2stime;
			}
			tbl2etime = tbl2stime;
			break;
		case 23: // 下校便
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// Same as pickup 22, but the car time is taken from this car's pickup 22 group.
			ix = tbl2id.size();
			wk1stime = 0;
			wk2stime = 0;
			cnt = 0;
			for (i = 0; i < ix; i++) {
				wrkserv1 = savserv1;
				if (tbl2serv.get(i) == 1) {
					if (tbl2servtime.get(i) == 0) {
						continue;
					}
					wrkserv1 = tbl2servtime.get(i);
				}
				wrkuserid = (tbl2userid.get(i) * 100) + 1;
				arrivaltime = 0;
				if (hasUserTime.containsKey(wrkuserid)) {
					arrivaltime = hasUserTime.get(wrkuserid);
				}
				if (arrivaltime != 0) {
					arrivaltime += wrkserv1;
					if (arrivaltime > wk1stime) {
						wk1stime = arrivaltime;
					}
				} else if (savstart[savix] > wk1stime) {
					wk1stime = savstart[savix];
				}
				cnt++;
			}
			if (cnt == 0) {
				// ===== 人がいない場合
				wk1stime = savstart[savix];
			}

			//  車の、送りEND
			wrkcarsid = (tbl1carid * 100) + 22;	
			if (hasCarsTime.containsKey(wrkcarsid)) {
				wk2stime = hasCarsTime.get(wrkcarsid) + savtime[savix];
			}
			if (wk1stime >= wk2stime) {
				tbl2stime = wk1stime;
			} else {
				tbl2stime = wk2stime;
			}
			tbl2etime = tbl2stime;
			break;
		}
		// ===== 時刻の設定
		ix = tbl2id.size();
		wrktime = tbl2stime;
		for (i = 0; i < ix; i++) {
			wrkgetting = 0;
			if (i == 0) {
				if (tbl1pickup == 11) {
					// 迎え車の「車待ち」
					wrktime = tbl2stime + tbl2loadtime.get(0);
					// 利用者開始時刻チェック
					if(wrktime < savusertime) {
						wrktime = savusertime;
					}
				} else {
					wrktime += tbl2loadtime.get(i);
				}
				tbl2time.set(i, wrktime);
				
			} else {
				wrkmove = getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i));
				wrkgetting = tbl2getting.get(i - 1); // 乗車時間
				wrktime = wrktime + wrkmove + wrkgetting;
				tbl2time.set(i, wrktime);
			}
		}
		// The end adds the last row's getting and loadtime to its time; an empty group ends at 0.
		if (ix > 0) {
			wrktime = wrktime + tbl2getting.get(ix - 1) + tbl2loadtime.get(ix - 1);
			tbl2etime = wrktime;
		} else {
			tbl2etime = 0;
		}
	}

	// =======================================
	// == 移動時間の取得
	// =======================================
	private int getTransfer(int lnkuser1id, int lnkuser2id) {
		// A result of -1 from getMoveTime falls back to the default move time from cntl. Uses the
		// connection opened in timeUpdate, so it is only called while that is open.
		int rtntime = 0;
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		if(dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		return(rtntime);
	}

	// =======================================
	// == pickupheadtbl更新
	// =======================================
	private boolean headUpdate() {
		// Writes the current group's start and end to the head read from its last row; a false
		// result leaves the rollback to the caller.
		boolean rtncode = false;
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " stime = " + tbl2stime;
		sqlQuery += ",etime = " + tbl2etime;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + tbl1id;
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if(rtncode == false) {
			return false;
		}
		return true;
	}
	
	// =======================================
	// == pickupheadtbl更新
	// =======================================
	private boolean headUpdate(int pid,int pstime,int petime, int porder) {
		// Same update for a given head, also setting startorder; used only by the start order
		// pass.
		boolean rtncode = false;
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " stime = " + pstime;
		sqlQuery += ",etime = " + petime;
		sqlQuery += ",startorder = " + porder;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pid;
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if(rtncode == false) {
			return false;
		}
		return true;
	}
	
	// =======================================
	// == pickupbodytbl更新
	// =======================================
	private boolean bodyUpdate() {
		// One UPDATE per row of the current group, issued through dbPickupHead; it stops at the
		// first failure and returns false without undoing earlier rows, leaving that to the
		// caller's rollback.
		boolean rtncode = false;
		int ix = tbl2id.size();
		for(int i = 0; i < ix;i++) {
			sqlQuery = "";
			sqlQuery += " UPDATE";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " SET";
			sqlQuery += " time = " + tbl2time.get(i);
			sqlQuery += " WHERE";
			sqlQuery += " id = " + tbl2id.get(i);
			rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
			if(rtncode == false) {
				return false;
			}
		}
		return true;
	}

}
