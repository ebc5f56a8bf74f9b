/*
 * Builds one day's pickup records from the weekly route plan. It does this in three passes over
 * the route tables, each taking a different set of pickup codes and leaving out cancelled users.
 * In each pass, the joined rows come back sorted by car, pickup code and time, and they are
 * collected into the tbl1/tbl2 working fields. When the car or pickup code changes, the finished
 * group is written as one pickupheadtbl row plus one pickupbodytbl row per user. All inserts share
 * a single transaction opened in init: any failure rolls back everything and returns false, and
 * the connection and all three helpers are closed in the finally block.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbRouteJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JFrame;

import subroutine.LogWrite;

//****************************************************************************************************
//*    * 1122 ルートデータ抽出фルート情報×ルーボデータ×顧客基本情報						*
//****************************************************************************************************
public class Pickup1122 {
	/**
	 * Passed to every helper call and to closeDB, so each database call is tagged with this
	 * class's name.
	 */
	private final String programname = "Pickup1122";
	//****************************************************************************************************
	//*	フィールド定義																*
	//****************************************************************************************************
	public JFrame frame = null;
	/**
	 * Shared buffer for every SQL statement, including the id lookup in insertPickuphead; it is
	 * reset to empty before each build.
	 */
	private String sqlQuery = "";
	/**
	 * Header values of the group being collected. They are overwritten on every row, so when a
	 * group is flushed they hold the values of its last row.
	 */
	private int tbl1pickup = 0;					// 乗降区分
	private int tbl1carid = 0;					// 車Id
	private int tbl1inpflg = 0;					// 予約確定扱い
	private int tbl1stime= 0;					// 開始時刻
	private int tbl1etime= 0;					// 終了時刻
	/**
	 * Copies of tbl1stime and tbl1etime. They are what insertPickuphead writes and what the two
	 * time maps store.
	 */
	private int tbl2stime= 0;					// 開始時刻
	private int tbl2etime= 0;					// 終了時刻
	/**
	 * Parallel lists with one entry per route row in the current group. The same index in every
	 * list refers to the same row, so they must always be appended and cleared together.
	 */
	private ArrayList<Integer> tbl2id = new ArrayList<>();
	private ArrayList<Integer> tbl2userid = new ArrayList<>();
	private ArrayList<Integer> tbl2time = new ArrayList<>();	// 時刻
	private ArrayList<Integer> tbl2loadtime = new ArrayList<>();	// 積み込み時間
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<>();	// 迎え便機器
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<>();	// 送り便機器
	private int savweek = 0;					// 曜日
	/**
	 * Processing date as an eight-digit yyyymmdd integer. It is inlined into every query and
	 * written as the pickup header date.
	 */
	private int savdate = 0;					// 処理日付
	/**
	 * One timestamp taken at the start of init, so every inserted row gets the same adddate and
	 * uptdate.
	 */
	private String savnow = "";					// 処理日付・時刻
	/**
	 * Id of the header row inserted last. insertPickupbody reads it, so a head must always be
	 * inserted before its body rows.
	 */
	private int savheadid = 0;					// ピックアップヘッダーId
	//****************************************************************************************************
	//*	クラス定義																	*
	//****************************************************************************************************
	private CnSQLite cnSQLite;
	private DbRouteJoin dbRouteJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private ResultSet rsRouteJoin;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();					// クラス：ログ
	/**
	 * Maps carid * 100 + pickup to the end time of that group; for example, car 7 with pickup 12
	 * is key 712.
	 */
	private HashMap <Integer,Integer> hasCarsTime = new HashMap <>();
	/**
	 * Maps userid * 100 + 1 (first pass) or userid * 100 + 2 (second and third passes) to the end
	 * time of the group the user rode in. A later put for the same key replaces the earlier value.
	 */
	private HashMap <Integer,Integer> hasUserTime = new HashMap <>();

	/**
	 * Runs the whole extraction for pdate and returns true only if every insert succeeded and the
	 * transaction was committed. Any false insert result, or any exception, leads to a rollback
	 * and a false return.
	 */
	public boolean init(int pdate) {
		boolean rtncode = false;
		boolean swFst = true;
		int oldcarid = 0;
		int oldpickup = 0;
		int newcarid = 0;
		int newpickup = 0;
		int wrktime = 0;
		int wrkuserid = 0;

		savdate = pdate;


		// The format keeps milliseconds, so two runs within the same second still get different
		// timestamps.
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		savnow = fmt.format(now);

		//****************************************************************************************************
		//*	当日の曜日																	*
		//****************************************************************************************************
		Calendar cal = Calendar.getInstance();
		// Splits the yyyymmdd integer by arithmetic: year = value / 10000, month = (value % 10000)
		// / 100, day = value % 100.
		int wrkyy = savdate / 10000;
		int wrkmm = (savdate % 10000) / 100;
		int wrkdd = savdate % 100;
		// Calendar months start at zero, hence the minus one. Only the date fields are set, which
		// is enough for the weekday.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		// DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday; this is the value matched against
		// routeheadtbl.week.
		this.savweek = cal.get(Calendar.DAY_OF_WEEK);

		try
		{
			cnSQLite = new CnSQLite();
			//****************************************************************************************************
			//*	ＳＱＬのインスタンス生成													*
			//****************************************************************************************************
			dbRouteJoin = new DbRouteJoin();

			dbPickupHead = new DbPickupHead();

			dbPickupBody = new DbPickupBody();

			rsRouteJoin = null;
			rsPickupHead = null;

			// Turns off auto-commit so that all three passes commit or roll back together.
			cnSQLite.dataAutoCommit(false);
			//****************************************************************************************************
			//*	テーブルクリア																*
			//****************************************************************************************************
			clearTable();
			// Both maps are emptied at the start of each call, so they only ever describe the date
			// given to the latest call.
			this.hasCarsTime.clear();
			this.hasUserTime.clear();
			//****************************************************************************************************
			//*	スケジュールを抽出														*
			//****************************************************************************************************
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			//徒歩利用,キャンセルを除く
			this.sqlQuery = "";
			// First pass: only route heads for this weekday whose pickup code is 11, 12 or 13 are
			// read.
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			// Leaves out any user with a canceltbl row for this date that has an empty deldate:
			// kind 2 is matched on datefrom and kind 3 on date.
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "   SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "   UNION ALL";
			sqlQuery += "   SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			// LEFT JOIN keeps a route row even when no userstatetbl row covers the date. In that
			// case loadtime, meetgetting and sendgetting are SQL NULL, which JDBC getInt turns
			// into 0.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " ORDER BY";
			// This ordering is what the control break below relies on: all rows of one car and
			// pickup code arrive next to each other, sorted by time.
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			// The helper returns the result set on its first row, or null when there is none. A
			// null skips the loop, and the empty-list check after the loop then writes nothing.
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
			while(rsRouteJoin != null) {
				newcarid = rsRouteJoin.getInt("carid");				// 車Id
				newpickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				//****************************************************************************************************
				//*	最初レコードかチェック													*
				//****************************************************************************************************
				if(swFst) {
					swFst = false;
				} else {
					// A change in either car or pickup code means the rows collected so far form a
					// complete group, so it is flushed before the current row is added.
					if(newcarid != oldcarid || newpickup != oldpickup) {
						//****************************************************************************************************
						//*	新しい便／便以外の変化点														*
						//****************************************************************************************************
						wrktime = (tbl1carid * 100) + tbl1pickup;
						// At this point tbl1 and tbl2 still hold the previous group, because the
						// current row has not been copied in yet.
						this.hasCarsTime.put(wrktime, tbl2etime);
						for(int j = 0;j < tbl2id.size();j++) {
							// Suffix 1 marks first-pass entries; for example, user 345 becomes key
							// 34501.
							wrkuserid = (tbl2userid.get(j) * 100) + 1;
							this.hasUserTime.put(wrkuserid, tbl2etime);
						}

						// The head goes first because its insert sets savheadid, and the body rows
						// point to it.
						rtncode = insertPickuphead();				// ピックアップヘッダー登録
						if(rtncode == false) {
							// A failed insert undoes every row written earlier in this call,
							// across all passes, not just the current group.
							cnSQLite.dataRollback();
							return false;
						}

						rtncode = insertPickupbody();				// ピックアップボディ登録
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						//****************************************************************************************************
						//*	テーブルクリア															*
						//****************************************************************************************************
						clearTable();
					}
				}
				//****************************************************************************************************
				//*	抽出データ。テーブルに追加												*
				//****************************************************************************************************
				tbl1pickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				// Every row overwrites these, so a group's header takes inpflg, stime and etime
				// from its last row in time order.
				tbl1carid = rsRouteJoin.getInt("carid");			// 車Id
				tbl1inpflg = rsRouteJoin.getInt("inpflg");			// 予約確定扱い
				tbl1stime = rsRouteJoin.getInt("stime");			// 開始時刻
				tbl1etime = rsRouteJoin.getInt("etime");			// 終了時刻
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				// Each row adds one entry to every list, which keeps the lists the same length.
				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				// Remembers this row's key so the next row can tell whether a new group starts.
				oldcarid = newcarid;
				oldpickup = newpickup;
				// Moves to the next row. When readNext returns null, the loop ends.
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			// The last group never meets a change of key inside the loop, so it is flushed here.
			// The size check stops an empty result from writing a header with no users.
			if(tbl2userid.size() != 0) {
				//****************************************************************************************************
				//*	新しい便	データあり												*
				//****************************************************************************************************

				wrktime = (tbl1carid * 100) + tbl1pickup;
				this.hasCarsTime.put(wrktime, tbl2etime);
				for(int j = 0;j < tbl2id.size();j++) {
					wrkuserid = (tbl2userid.get(j) * 100) + 1;
					this.hasUserTime.put(wrkuserid, tbl2etime);
				}

				rtncode = insertPickuphead();						// ピックアップヘッダー登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
				rtncode = insertPickupbody();						// ピックアップボディ登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
			}
			//****************************************************************************************************
			//*	テーブルクリア																*
			//****************************************************************************************************
			clearTable();

			// Resets the control-break state so that the first row of the second pass is not
			// compared with the last row of the first pass.
			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			//徒歩利用,キャンセルを除く
			this.sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// Second pass: only route heads with pickup code 20 for this weekday.
			sqlQuery += "  AND pickup = 20";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
			while(rsRouteJoin != null) {
				newcarid = rsRouteJoin.getInt("carid");				// 車Id
				newpickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				//****************************************************************************************************
				//*	最初レコードかチェック													*
				//****************************************************************************************************
				if(swFst) {
					swFst = false;
				} else {
					if(newcarid != oldcarid || newpickup != oldpickup) {
						//****************************************************************************************************
						//*	新しい便／便以外の変化点														*
						//****************************************************************************************************
						wrktime = (tbl1carid * 100) + tbl1pickup;
						this.hasCarsTime.put(wrktime, tbl2etime);
						for(int j = 0;j < tbl2id.size();j++) {
							// The second and third passes both use suffix 2, so a user found in
							// both keeps the end time from the third pass.
							wrkuserid = (tbl2userid.get(j) * 100) + 2;
							this.hasUserTime.put(wrkuserid, tbl2etime);
						}

						rtncode = insertPickuphead();				// ピックアップヘッダー登録
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

						rtncode = insertPickupbody();				// ピックアップボディ登録
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						//****************************************************************************************************
						//*	テーブルクリア															*
						//****************************************************************************************************
						clearTable();
					}
				}
				//****************************************************************************************************
				//*	抽出データ。テーブルに追加												*
				//****************************************************************************************************
				tbl1pickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				tbl1carid = rsRouteJoin.getInt("carid");			// 車Id
				tbl1inpflg = rsRouteJoin.getInt("inpflg");			// 予約確定扱い
				tbl1stime = rsRouteJoin.getInt("stime");			// 開始時刻
				tbl1etime = rsRouteJoin.getInt("etime");			// 終了時刻
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				oldcarid = newcarid;
				oldpickup = newpickup;
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			if(tbl2userid.size() != 0) {
				//****************************************************************************************************
				//*	新しい便	データあり												*
				//****************************************************************************************************

				wrktime = (tbl1carid * 100) + tbl1pickup;
				this.hasCarsTime.put(wrktime, tbl2etime);
				for(int j = 0;j < tbl2id.size();j++) {
					wrkuserid = (tbl2userid.get(j) * 100) + 2;
					this.hasUserTime.put(wrkuserid, tbl2etime);
				}


				rtncode = insertPickuphead();						// ピックアップヘッダー登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
				rtncode = insertPickupbody();						// ピックアップボディ登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
			}
			//****************************************************************************************************
			//*	テーブルクリア																*
			//****************************************************************************************************
			clearTable();

			swFst = true;
			oldcarid = 0;
			oldpickup = 0;
			newcarid = 0;
			newpickup = 0;
			//徒歩利用,キャンセルを除く
			this.sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid NOT IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery += "  )";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  routeheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      week = " + savweek;
			// Third pass: pickup codes 21, 22 and 23. The cancellation filter, joins and ordering
			// are the same as in the first two passes.
			sqlQuery += "  AND pickup IN(21,22,23)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
			sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,programname);
			while(rsRouteJoin != null) {
				newcarid = rsRouteJoin.getInt("carid");				// 車Id
				newpickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				//****************************************************************************************************
				//*	最初レコードかチェック													*
				//****************************************************************************************************
				if(swFst) {
					swFst = false;
				} else {
					if(newcarid != oldcarid || newpickup != oldpickup) {
						//****************************************************************************************************
						//*	新しい便／便以外の変化点														*
						//****************************************************************************************************
						wrktime = (tbl1carid * 100) + tbl1pickup;
						this.hasCarsTime.put(wrktime, tbl2etime);
						for(int j = 0;j < tbl2id.size();j++) {
							// Same suffix-2 key as in the second pass.
							wrkuserid = (tbl2userid.get(j) * 100) + 2;
							this.hasUserTime.put(wrkuserid, tbl2etime);
						}

						rtncode = insertPickuphead();				// ピックアップヘッダー登録
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

						rtncode = insertPickupbody();				// ピックアップボディ登録
						if(rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}
						//****************************************************************************************************
						//*	テーブルクリア															*
						//****************************************************************************************************
						clearTable();
					}
				}
				//****************************************************************************************************
				//*	抽出データ。テーブルに追加												*
				//****************************************************************************************************
				tbl1pickup = rsRouteJoin.getInt("pickup");			// 乗降区分
				tbl1carid = rsRouteJoin.getInt("carid");			// 車Id
				tbl1inpflg = rsRouteJoin.getInt("inpflg");			// 予約確定扱い
				tbl1stime = rsRouteJoin.getInt("stime");			// 開始時刻
				tbl1etime = rsRouteJoin.getInt("etime");			// 終了時刻
				tbl2stime = tbl1stime;
				tbl2etime = tbl1etime;

				tbl2id.add(rsRouteJoin.getInt("id"));
				tbl2userid.add(rsRouteJoin.getInt("userid"));
				tbl2time.add(rsRouteJoin.getInt("time"));
				tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
				tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
				tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
				oldcarid = newcarid;
				oldpickup = newpickup;
				rsRouteJoin = dbRouteJoin.readNext(programname);
			}
			if(tbl2userid.size() != 0) {
				//****************************************************************************************************
				//*	新しい便	データあり												*
				//****************************************************************************************************

				wrktime = (tbl1carid * 100) + tbl1pickup;
				this.hasCarsTime.put(wrktime, tbl2etime);
				for(int j = 0;j < tbl2id.size();j++) {
					wrkuserid = (tbl2userid.get(j) * 100) + 2;
					this.hasUserTime.put(wrkuserid, tbl2etime);
				}


				rtncode = insertPickuphead();						// ピックアップヘッダー登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
				rtncode = insertPickupbody();						// ピックアップボディ登録
				if(rtncode == false) {
					cnSQLite.dataRollback();
					return false;
				}
			}

			// The only commit, reached after all three passes have succeeded. Auto-commit is
			// switched back on only on this path.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		}
		catch(Exception e)
		{
			// Any exception from a query, a getInt or the id lookup ends up here and discards
			// every insert made by this call.
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			// The log line records the line number from the top stack frame along with the
			// exception class and message.
			String strLog = "Pickup1122=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			rtncode = false;
		} finally {
			// This runs on every exit, including the early false returns, so the helpers and the
			// connection are always closed.
			dbRouteJoin.closeDB(programname);
			dbPickupHead.closeDB(programname);
			dbPickupBody.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	/**
	 * Resets all working fields after each flush. The time maps are left alone, because they build
	 * up across every group and pass.
	 */
	private void clearTable() {
		tbl1pickup = 0;					// 乗降区分
		tbl1carid  = 0;					// 車Id
		tbl1inpflg = 0;					// 予約確定扱い
		tbl1stime  = 0;					// 開始時刻
		tbl1etime  = 0;					// 終了時刻
		tbl2stime  = 0;					// 開始時刻
		tbl2etime  = 0;					// 終了時刻
		tbl2id.clear();
		tbl2userid.clear();
		tbl2time.clear();				// 時刻
		tbl2loadtime.clear();			// 積み込み時間
		tbl2meetgetting.clear();		// 迎え便機器
		tbl2sendgetting.clear();		// 送り便機器
	}
	/**
	 * Writes one pickupheadtbl row for the current group and then reads back its id. It returns
	 * false, without doing the lookup, if the insert reports failure.
	 */
	private boolean insertPickuphead() throws SQLException {
		boolean rtncode = false;

		dbPickupHead.id = 0;
		dbPickupHead.date = savdate;
		dbPickupHead.carid = tbl1carid;
		dbPickupHead.pickup = tbl1pickup;
		dbPickupHead.driverid = 0;
		dbPickupHead.escortid = 0;
		dbPickupHead.inpflg = tbl1inpflg;
		dbPickupHead.stime = tbl2stime;
		dbPickupHead.etime = tbl2etime;
		// Same carid * 100 + pickup key as hasCarsTime; for example, car 7 with pickup 21 gives
		// 721.
		dbPickupHead.code = (tbl1carid * 100) + tbl1pickup;
		dbPickupHead.startorder = 0;
		// Both dates get the timestamp taken once in init.
		dbPickupHead.adddate = savnow;
		dbPickupHead.uptdate = savnow;
		dbPickupHead.deldate = "";

		// A false result is returned at once and savheadid keeps the id of the previous head; the
		// caller then rolls back.
		rtncode = dbPickupHead.dataInsert(programname);
		if(rtncode == false) return rtncode;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		// SQLite's last_insert_rowid() returns the rowid of the most recent insert, which gives
		// the id just assigned to this head.
		sqlQuery += " ROWID = last_insert_rowid()";

		rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);
		// Stored for insertPickupbody, which must run next so its rows point to this head.
		savheadid = rsPickupHead.getInt("id");
		return rtncode;
	}
	/**
	 * Inserts one pickupbodytbl row per collected user under savheadid. It stops at the first
	 * failed insert. With an empty list it returns false, so callers only use it after at least
	 * one row has been collected.
	 */
	private boolean insertPickupbody() {
		boolean rtncode = false;

		// Only userid and time are taken from the lists; atime, serv and mode are written as 0.
		for(int i = 0;i < tbl2userid.size();i++) {
			dbPickupBody.id = 0;
			dbPickupBody.headid = savheadid;
			dbPickupBody.userid = tbl2userid.get(i);
			dbPickupBody.time = tbl2time.get(i);
			dbPickupBody.atime = 0;
			dbPickupBody.serv = 0;
			dbPickupBody.mode = 0;
			dbPickupBody.adddate = savnow;
			dbPickupBody.uptdate = savnow;
			dbPickupBody.deldate = "";

			rtncode = dbPickupBody.dataInsert(programname);
			if(rtncode == false) return rtncode;
		}
		// Returns the result of the last insert, which is true once every row has been written.
		return rtncode;
	}
}
