/*
 * Checks one day's transport assignments against user records and returns one text line for each
 * mismatch found. errorsetroute compares the weekly route rows for weekday pweek with the users
 * due on that weekday. errorsetpickup compares the dated bus rows for one day with the users, and
 * then with the entries in the cancel table. Both public methods clear the three parallel lists,
 * set savdate and savweek, open a connection and readers, run their checks in a fixed order and
 * build the result from the lists. Every check reads and writes these shared fields, so
 * overlapping calls on one instance would mix their results.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbPickupJoin;
import dbaccess.DbRouteJoin;
import dbaccess.DbUserJoin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each public call returns an array of "name,detail" strings in the order the checks added them. A
 * zero-length array means no issue was found. A one-element array holding "error" means a check
 * failed; callers can tell it from real entries because those always contain a comma.
 */
public class PickupErrorSet {
	/**
	 * Used as the prefix of every log line, and passed as the caller name to each reader's
	 * readSequential, readNext and closeDB.
	 */
	private final String programname = "PickupErrorSet";
	/**
	 * Every check rebuilds this from an empty string before each query, so it only ever holds the
	 * most recent statement.
	 */
	private String sqlQuery = null;

	/**
	 * Holds the result of the latest call. Every path assigns a new array, so an array returned
	 * earlier keeps its own contents.
	 */
	private String[] tbldetail= null;
	/**
	 * These three lists run in parallel: each add to one is matched by an add to the other two at
	 * the same point, so index i in each describes the same issue. The same user id can appear
	 * more than once, for example once for a missing pickup and once for a missing drop-off.
	 */
	private ArrayList<Integer> aryuserid = new ArrayList<Integer>();
	/**
	 * Holds name1 followed directly by name2 with no separator, or an empty string when no
	 * undeleted user row was found.
	 */
	private ArrayList<String> aryname = new ArrayList<String>();
	/**
	 * Message text; in the bus checks it begins with a two-digit code naming the check that
	 * produced it.
	 */
	private ArrayList<String> arydetail = new ArrayList<String>();

	/**
	 * Holds the date as a yyyymmdd integer. It is compared numerically with usestart, useend,
	 * sdate, edate and the dated cancel and bus columns, so a larger number is a later day.
	 */
	private int savdate = 0;		//日付(西暦月日)
	/**
	 * Weekday number, with 1 for Sunday through 7 for Saturday as the switch statements map it;
	 * any other value matches no case.
	 */
	private int savweek = 0;		//曜日

	/**
	 * Opened at the start of each public call and closed in that call's finally block.
	 */
	private CnSQLite cnSQLite;
	/**
	 * The loops treat a null return from readSequential or readNext as "no row".
	 */
	private DbRouteJoin dbRouteJoin;
	private DbPickupJoin dbPickupJoin;
	private DbUserJoin dbUserJoin;
	private DbCancel dbCancel;

	/**
	 * Current row of each reader. The checks overwrite one reader's row inside a loop that is
	 * driven by another reader.
	 */
	private ResultSet rsRouteJoin;
	private ResultSet rsPickupJoin;
	private ResultSet rsUserJoin;
	private ResultSet rsCancel;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();


	/**
	 * Runs the route checks using today's date from the system clock and weekday pweek. pweek is
	 * not derived from that date, so it may name a different day. The user-state range and the
	 * use-period tests use today's date, while the weekday flag and the route heads use pweek.
	 */
	public String[] errorsetroute(int pweek) {

		// Holds each check's result; a false result stops the run and returns the single "error"
		// entry.
		boolean rtncode = false;

		// The lists are fields reused across calls, so they are cleared first; without this, a
		// second call would also return the issues found by the previous call.
		aryuserid.clear();
		aryname.clear();
		arydetail.clear();

		// Calendar.MONTH is zero-based, which is why one is added to it below.
		Calendar cal = Calendar.getInstance();
        int wkyy = cal.get(Calendar.YEAR);		//年(西暦年)
        int wkmm = cal.get(Calendar.MONTH);		//月(ゼロ月)
        int wkdd = cal.get(Calendar.DATE);		//日

        wkmm = wkmm + 1;
        // Packs the date as yyyymmdd. For example, month index 2 on day 7 gives wkmm 3, so savdate
        // = year*10000 + 300 + 7, ending in 0307.
        savdate = (wkyy * 10000) + (wkmm * 100) + wkdd;

        // Both savdate and savweek must be set before any check runs, because every query embeds
        // them as literals.
        savweek = pweek;

     	// The connection and readers are created inside the try, so a failure while opening them
     	// is logged by the catch below.
     	try {
     		//SQlite接続
     		cnSQLite = new CnSQLite();

			dbRouteJoin = new DbRouteJoin();
			dbUserJoin = new DbUserJoin();

		 	// Cleared so that no row from a previous call is left in these fields.
		 	rsRouteJoin = null;
		 	rsUserJoin = null;

			// Route rows are checked first (each routed user must be due that weekday), then users
			// (each due user must be on a route). The issues appear in the result in this order.
			rtncode = rpickUserCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}
			rtncode = ruserPickCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}

		 	//領域確保
		 	tbldetail = new String[aryuserid.size()];
			// Each output line joins the name and the detail at the same index. An empty name
			// gives a line that starts with the comma.
			for(int i = 0; i < aryuserid.size(); i++) {
				tbldetail[i] = aryname.get(i) + "," + arydetail.get(i);
			}

     	} catch (Exception e) {
     		// st[0] is the frame where the exception was thrown, so the log records that frame's
     		// line number together with the exception class and message.
     		StackTraceElement[] st = e.getStackTrace();
     		String strLog = programname + "=" + String.valueOf(st[0].getLineNumber()) + " " + e.getClass().getName() + ": " + e.getMessage();
     		logWrite.logWrite(strLog);
     		e.printStackTrace();
     		// Replaces any partly built result with the single "error" entry. The lists can still
     		// hold partial issues until the next call clears them.
     		rtncode = false;
     		tbldetail = new String[1];
     		tbldetail[0] = "error";
		} finally {

			//データリードのクローズ
			dbRouteJoin.closeDB(programname);
			// The finally block runs on every exit, including the early "error" returns, so both
			// readers and the connection are closed each time.
			dbUserJoin.closeDB(programname);

			//SQlite切断
			cnSQLite.closeCN();
		}

     	// Returns the full issue list, a zero-length array when nothing was found, or the "error"
     	// array.
     	return tbldetail;
	}

	/**
	 * Runs the bus checks for the day given by pdate. Four checks run in order: bus rows against
	 * users, users against bus rows, users on leave against bus rows, and added users against bus
	 * rows. Their messages carry the codes 11–14, 21–22, 31–32 and 41–42.
	 */
	public String[] errorsetpickup(int pdate) {

		boolean rtncode = false;

		aryuserid.clear();
		aryname.clear();
		arydetail.clear();

		// fmtDate is called first, and the static fields SetDate.savdate and SetDate.savweek are
		// then copied from the class rather than from the setDate instance.
		setDate.fmtDate(pdate);

		savdate = SetDate.savdate;		//日付(西暦月日)
		savweek = SetDate.savweek;		//曜日

     	try {
     		//SQlite接続
     		cnSQLite = new CnSQLite();

			// Three readers are needed here. The cancel reader drives two of the four checks and
			// is also queried inside the bus-row loops.
			dbPickupJoin = new DbPickupJoin();
			dbUserJoin = new DbUserJoin();
			dbCancel = new DbCancel();

		 	rsPickupJoin = null;
		 	rsUserJoin = null;
		 	rsCancel = null;

			// Each bus rider for the day must be due, or else be covered by a cancel entry.
			rtncode = ppickUserCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}
			// Each user due on this weekday who has no leave entry must have pickup and drop-off
			// bus rows.
			rtncode = puserPickCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}
			// Users with a kind 2 entry starting on savdate, or a kind 3 entry dated savdate, must
			// have no bus rows.
			rtncode = paddCancelCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}
			// Users with a kind 1 entry dated savdate, or a kind 2 entry ending on savdate, must
			// have both bus rows.
			rtncode = prstCancelCheck();
		 	if(!rtncode) {
		 		tbldetail = new String[1];
		 		tbldetail[0] = "error";
		 		return tbldetail;
		 	}

		 	//領域確保
		 	tbldetail = new String[aryuserid.size()];
			// Sized from aryuserid; the other two lists have the same length because every check
			// adds to all three together.
			for(int i = 0; i < aryuserid.size(); i++) {
				tbldetail[i] = aryname.get(i) + "," + arydetail.get(i);
			}

     	} catch (Exception e) {
     		// Logs in the same form as errorsetroute: the thrower's line number, the exception
     		// class and the message.
     		StackTraceElement[] st = e.getStackTrace();
     		String strLog = programname + "=" + String.valueOf(st[0].getLineNumber()) + " " + e.getClass().getName() + ": " + e.getMessage();
     		logWrite.logWrite(strLog);
     		e.printStackTrace();
     		rtncode = false;
     		tbldetail = new String[1];
     		tbldetail[0] = "error";
		} finally {

			//データリードのクローズ
			dbPickupJoin.closeDB(programname);
			// Runs on every exit, so all three readers and the connection are closed even after an
			// early "error" return.
			dbUserJoin.closeDB(programname);
			dbCancel.closeDB(programname);

			//SQlite切断
			cnSQLite.closeCN();
		}

     	// Returns the issue list, a zero-length array, or the single "error" entry.
     	return tbldetail;
	}

	/**********************************************************************************************
	 *
	 * ルート送迎と利用者比較処理
	 */
	private boolean rpickUserCheck() throws SQLException {

		// Pickup pass. It selects every route body row whose head is for savweek with pickup code
		// 11, 12 or 13, joined to that head for its code and to the car for its mark. Each row
		// then gets its own user lookup. The drop-off pass further down repeats this with codes
		// 20–23.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " routebody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " headid,userid";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";		//ルート送迎存在チェック
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + String.valueOf(savweek);
		sqlQuery += "  AND pickup IN (11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " routebody.userid AS userid,routehead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery += " FROM";
		sqlQuery += " routebody";
		sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";

		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
		// Walks all pickup route rows. readNext at the bottom of the loop moves to the next row,
		// and a null from either read ends the loop.
		while(rsRouteJoin != null) {

			// Here swOk true means the routed user is due on savweek. It starts false, so any path
			// that does not set it reports an issue.
			boolean swOk = false;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
			sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			// The state row joins only when its sdate..edate range contains savdate. With no such
			// row the weekday columns are SQL NULL, which getInt returns as 0, so the user is
			// reported. Users with a non-empty deldate are filtered out and fall into the
			// not-found branch.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			sqlQuery += " AND userfixed.id = " + rsRouteJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			// Null means this user id has no undeleted row. That case is reported below with an
			// empty name, as a deleted user.
			if(rsUserJoin != null) {
				// A usestart or useend of 0 means no limit. Otherwise, a savdate before usestart
				// or after useend leaves swOk false; for example, usestart 0 with useend below
				// savdate is reported.
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
					swOk = false;
				} else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
					swOk = false;
				} else {
					// Reads the weekday column that matches savweek, and only an exact 1 counts as
					// due. A savweek outside 1–7 matches no case, so every found user would be
					// reported.
					switch(savweek) {
					case 1:		//ＳＵＮ	（「日」を1とする）
						if(rsUserJoin.getInt("sun") == 1) {
							swOk = true;
						}
						break;
					case 2:		//ＭＯＮ
						if(rsUserJoin.getInt("mon") == 1) {
							swOk = true;
						}
						break;
					case 3:		//ＴＵＥ
						if(rsUserJoin.getInt("tue") == 1) {
							swOk = true;
						}
						break;
					case 4:		//ＷＥＤ
						if(rsUserJoin.getInt("wed") == 1) {
							swOk = true;
						}
						break;
					case 5:		//ＴＨＵ
						if(rsUserJoin.getInt("thu") == 1) {
							swOk = true;
						}
						break;
					case 6:		//ＦＲＩ
						if(rsUserJoin.getInt("fri") == 1) {
							swOk = true;
						}
						break;
					case 7:		//ＳＡＴ
						if(rsUserJoin.getInt("sat") == 1) {
							swOk = true;
						}
						break;
					}
				}
				// The user exists but is not due that day, so the issue is recorded with the full
				// name and the run suffix.
				if(!swOk) {
					aryuserid.add(rsRouteJoin.getInt("userid"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					String pickup = "";
					// The suffix is "(" + car mark + run label + ")"; for example, code 12 with
					// mark A gives "(A２便)". The query only returns codes 11–13, so one case always
					// applies.
					switch(rsRouteJoin.getInt("pickup")) {
					case 11:
						pickup = "(" + rsRouteJoin.getString("carmark") + "１便)";
						break;
					case 12:
						pickup = "(" + rsRouteJoin.getString("carmark") + "２便)";
						break;
					case 13:
						pickup = "(" + rsRouteJoin.getString("carmark") + "３便)";
						break;
					}
					arydetail.add("迎え・利用日以外か、削除されています。" + pickup);
				}
			} else {
				// User row missing or deleted: the issue is recorded with an empty name so the
				// three lists stay aligned.
				aryuserid.add(rsRouteJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
				switch(rsRouteJoin.getInt("pickup")) {
				case 11:
					pickup = "(" + rsRouteJoin.getString("carmark") + "１便)";
					break;
				case 12:
					pickup = "(" + rsRouteJoin.getString("carmark") + "２便)";
					break;
				case 13:
					pickup = "(" + rsRouteJoin.getString("carmark") + "３便)";
					break;
				}
				arydetail.add("迎え・利用者が削除されています" + pickup);
			}

			// Advances the outer route cursor. The user reader was requeried above, but only the
			// route reader drives this loop.
			rsRouteJoin = dbRouteJoin.readNext(programname);
		}

		// Same pass for drop-off heads with codes 20–23. Code 20 is labelled 支援, codes 21–23 map
		// to runs 1–3, and the messages start with 送り instead of 迎え.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " routebody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " headid,userid";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";		//ルート送迎存在チェック
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + String.valueOf(savweek);
		sqlQuery += "  AND pickup IN (20,21,22,23)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " routebody.userid AS userid,routehead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery += " FROM";
		sqlQuery += " routebody";
		sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";

		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
		while(rsRouteJoin != null) {

			boolean swOk = false;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
			sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			sqlQuery += " AND userfixed.id = " + rsRouteJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null) {
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
					swOk = false;
				} else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
					swOk = false;
				} else {
					switch(savweek) {
					case 1:		//ＳＵＮ	（「日」を1とする）
						if(rsUserJoin.getInt("sun") == 1) {
							swOk = true;
						}
						break;
					case 2:		//ＭＯＮ
						if(rsUserJoin.getInt("mon") == 1) {
							swOk = true;
						}
						break;
					case 3:		//ＴＵＥ
						if(rsUserJoin.getInt("tue") == 1) {
							swOk = true;
						}
						break;
					case 4:		//ＷＥＤ
						if(rsUserJoin.getInt("wed") == 1) {
							swOk = true;
						}
						break;
					case 5:		//ＴＨＵ
						if(rsUserJoin.getInt("thu") == 1) {
							swOk = true;
						}
						break;
					case 6:		//ＦＲＩ
						if(rsUserJoin.getInt("fri") == 1) {
							swOk = true;
						}
						break;
					case 7:		//ＳＡＴ
						if(rsUserJoin.getInt("sat") == 1) {
							swOk = true;
						}
						break;
					}
				}
				if(!swOk) {
					aryuserid.add(rsRouteJoin.getInt("userid"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					String pickup = "";
					switch(rsRouteJoin.getInt("pickup")) {
					case 20:
						pickup = "(" + rsRouteJoin.getString("carmark") + "支援)";
						break;
					case 21:
						pickup = "(" + rsRouteJoin.getString("carmark") + "１便)";
						break;
					case 22:
						pickup = "(" + rsRouteJoin.getString("carmark") + "２便)";
						break;
					case 23:
						pickup = "(" + rsRouteJoin.getString("carmark") + "３便)";
						break;
					}
					arydetail.add("送り・利用日以外か、削除されています。" + pickup);
				}
			} else {
				aryuserid.add(rsRouteJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
				switch(rsRouteJoin.getInt("pickup")) {
				case 20:
					pickup = "(" + rsRouteJoin.getString("carmark") + "支援)";
					break;
				case 21:
					pickup = "(" + rsRouteJoin.getString("carmark") + "１便)";
					break;
				case 22:
					pickup = "(" + rsRouteJoin.getString("carmark") + "２便)";
					break;
				case 23:
					pickup = "(" + rsRouteJoin.getString("carmark") + "３便)";
					break;
				}
				arydetail.add("送り・利用者が削除されています" + pickup);
			}

			rsRouteJoin = dbRouteJoin.readNext(programname);
		}

		// Returns true whenever the method finishes; an SQL failure surfaces as a thrown
		// SQLException instead.
		return true;
	}

	/**********************************************************************************************
	 *
	 * 利用者とルート送迎比較処理
	 */
	private boolean ruserPickCheck() throws SQLException {

		// Reverse check. It lists undeleted users whose state row covering savdate has the savweek
		// flag set to 1, then looks for each one's route rows on savweek. Users without a covering
		// state row drop out, because the WHERE test on the LEFT JOINed column is false for NULL.
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
		sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
		sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
		sqlQuery += " FROM";
		sqlQuery += " userfixedtbl AS userfixed";
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
		sqlQuery += " WHERE";
		sqlQuery += "     userfixed.deldate = ''";
		// For a savweek outside 1–7 no weekday filter is appended, so every undeleted user is
		// listed.
		switch(savweek) {
		case 1:		//ＳＵＮ	（「日」を1とする）
			sqlQuery += " AND userstate.sun = 1";
			break;
		case 2:		//ＭＯＮ
			sqlQuery += " AND userstate.mon = 1";
			break;
		case 3:		//ＴＵＥ
			sqlQuery += " AND userstate.tue = 1";
			break;
		case 4:		//ＷＥＤ
			sqlQuery += " AND userstate.wed = 1";
			break;
		case 5:		//ＴＨＵ
			sqlQuery += " AND userstate.thu = 1";
			break;
		case 6:		//ＦＲＩ
			sqlQuery += " AND userstate.fri = 1";
			break;
		case 7:		//ＳＡＴ
			sqlQuery += " AND userstate.sat = 1";
			break;
		}

		rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
		while(rsUserJoin != null) {

			// Here swOk means "skip", the opposite sense to rpickUserCheck. It becomes true when
			// savdate is before usestart or after useend, so users outside their use period are
			// not checked.
			boolean swOk = false;
			if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
				swOk = true;
			}
			if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
				swOk = true;
			}

			if(!swOk) {

				// Pickup check: any route row for this user with code 11–13 on savweek is enough.
				// Only whether a row exists matters, so the selected columns are never read.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " routebody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUserJoin.getInt("id");
				sqlQuery += " AND headid IN";		//ルート送迎存在チェック
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  routeheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      week = " + String.valueOf(savweek);
				sqlQuery += "  AND pickup IN (11,12,13)";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid";
				sqlQuery += " FROM";
				sqlQuery += " routebody";
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
				// No row means the user has no pickup route, so the issue is recorded with the
				// full name.
				if(rsRouteJoin == null) {
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("迎え・送迎データ未設定です。");
				}

				// Drop-off check with codes 20–23. It runs independently of the pickup check, so
				// one user can produce two entries.
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " routebody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUserJoin.getInt("id");
				sqlQuery += " AND headid IN";		//ルート送迎存在チェック
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  routeheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      week = " + String.valueOf(savweek);
				sqlQuery += "  AND pickup IN (20,21,22,23)";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " routebody";
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);
				if(rsRouteJoin == null) {
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("送り・送迎データ未設定です。");
				}
			}

			// Advances the user cursor that drives this loop; the route reader was only used for
			// the existence tests above.
			rsUserJoin = dbUserJoin.readNext(programname);
		}

		return true;
	}

	/**********************************************************************************************
	 *
	 * バス送迎と利用者比較処理
	 */
	private boolean ppickUserCheck() throws SQLException {

		// Bus version of rpickUserCheck. It uses heads dated exactly savdate instead of weekday
		// route heads. A rider who is not due is reported only when no cancel entry for that user
		// matches savdate, so an entry for the day excuses the extra ride.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " headid,userid";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "    headid IN";	//日付の送迎存在チェック
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + String.valueOf(savdate);
		sqlQuery += "  AND pickup IN (11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.userid AS userid,pickuphead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";

		// Each row carries the rider's user id, the head's pickup code and the car mark, which the
		// messages below use.
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while(rsPickupJoin != null) {

			boolean swOk = false;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
			sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			sqlQuery += " AND userfixed.id = " + rsPickupJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			// Null means no undeleted user row exists for the rider; that case skips the cancel
			// lookup and is recorded with code 12.
			if(rsUserJoin != null) {
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
					swOk = false;
				} else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
					swOk = false;
				} else {
					switch(savweek) {
					case 1:		//ＳＵＮ	（「日」を1とする）
						if(rsUserJoin.getInt("sun") == 1) {
							swOk = true;
						}
						break;
					case 2:		//ＭＯＮ
						if(rsUserJoin.getInt("mon") == 1) {
							swOk = true;
						}
						break;
					case 3:		//ＴＵＥ
						if(rsUserJoin.getInt("tue") == 1) {
							swOk = true;
						}
						break;
					case 4:		//ＷＥＤ
						if(rsUserJoin.getInt("wed") == 1) {
							swOk = true;
						}
						break;
					case 5:		//ＴＨＵ
						if(rsUserJoin.getInt("thu") == 1) {
							swOk = true;
						}
						break;
					case 6:		//ＦＲＩ
						if(rsUserJoin.getInt("fri") == 1) {
							swOk = true;
						}
						break;
					case 7:		//ＳＡＴ
						if(rsUserJoin.getInt("sat") == 1) {
							swOk = true;
						}
						break;
					}
				}
				// Before reporting, the code looks for an undeleted cancel entry of kind 1 dated
				// savdate, or of kind 2 whose dateto is savdate. Any row found suppresses the
				// issue.
				if(!swOk) {

					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " cancel AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += " (";
					sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 1 AND userid = " + rsPickupJoin.getInt("userid") + " AND date = " + String.valueOf(savdate);
					sqlQuery += "  UNION ALL";
					// The kind 2 branch swaps date and dateto in its select list only to line up
					// columns for UNION ALL. Its match is on dateto in the WHERE clause, and only
					// id is read.
					sqlQuery += "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + rsPickupJoin.getInt("userid") + " AND dateto = " + String.valueOf(savdate);
					sqlQuery += " ) AS cancel";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " cancel.id";
					sqlQuery += " FROM";
					sqlQuery += " cancel";
					rsCancel = dbCancel.readSequential(sqlQuery, programname);
					// No cancel entry was found, so the issue is recorded with code 11 and the
					// rider's run suffix.
					if(rsCancel == null) {
						aryuserid.add(rsPickupJoin.getInt("userid"));
						aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
						String pickup = "";
						switch(rsPickupJoin.getInt("pickup")) {
						case 11:
							pickup = "(" + rsPickupJoin.getString("carmark") + "１便)";
							break;
						case 12:
							pickup = "(" + rsPickupJoin.getString("carmark") + "２便)";
							break;
						case 13:
							pickup = "(" + rsPickupJoin.getString("carmark") + "３便)";
							break;
						}
						arydetail.add("11:迎え・利用日以外か、削除されています。" + pickup);
					}
				}
			} else {
				aryuserid.add(rsPickupJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
				switch(rsPickupJoin.getInt("pickup")) {
				case 11:
					pickup = "(" + rsPickupJoin.getString("carmark") + "１便)";
					break;
				case 12:
					pickup = "(" + rsPickupJoin.getString("carmark") + "２便)";
					break;
				case 13:
					pickup = "(" + rsPickupJoin.getString("carmark") + "３便)";
					break;
				}
				// Code 12 marks a rider with no undeleted user row, recorded with an empty name.
				arydetail.add("12:迎え・利用者が削除されています" + pickup);
			}

			// Moves to the next pickup rider. The cancel and user readers were requeried inside
			// the loop but do not drive it.
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		// Drop-off repeat of the pass above, for heads with codes 20–23. It records codes 13 (not
		// due and not excused) and 14 (user missing).
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " headid,userid";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";	//日付の送迎存在チェック
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  pickupheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      date = " + String.valueOf(savdate);
		sqlQuery += "  AND pickup IN (20,21,22,23)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.userid AS userid,pickuphead.pickup AS pickup,cars.mark AS carmark";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";

		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while(rsPickupJoin != null) {

			boolean swOk = false;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
			sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			sqlQuery += " AND userfixed.id = " + rsPickupJoin.getInt("userid");
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			if(rsUserJoin != null) {
				if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
					swOk = false;
				} else if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
					swOk = false;
				} else {
					switch(savweek) {
					case 1:		//ＳＵＮ	（「日」を1とする）
						if(rsUserJoin.getInt("sun") == 1) {
							swOk = true;
						}
						break;
					case 2:		//ＭＯＮ
						if(rsUserJoin.getInt("mon") == 1) {
							swOk = true;
						}
						break;
					case 3:		//ＴＵＥ
						if(rsUserJoin.getInt("tue") == 1) {
							swOk = true;
						}
						break;
					case 4:		//ＷＥＤ
						if(rsUserJoin.getInt("wed") == 1) {
							swOk = true;
						}
						break;
					case 5:		//ＴＨＵ
						if(rsUserJoin.getInt("thu") == 1) {
							swOk = true;
						}
						break;
					case 6:		//ＦＲＩ
						if(rsUserJoin.getInt("fri") == 1) {
							swOk = true;
						}
						break;
					case 7:		//ＳＡＴ
						if(rsUserJoin.getInt("sat") == 1) {
							swOk = true;
						}
						break;
					}
				}
				if(!swOk) {

					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " cancel AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += "  (";
					sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					// Same excusing rule as the pickup pass: kind 1 on date, or kind 2 on dateto,
					// must equal savdate for this rider.
					sqlQuery += "  WHERE deldate = '' AND kind = 1 AND userid = " + rsPickupJoin.getInt("userid") + " AND date = " + String.valueOf(savdate);
					sqlQuery += "  UNION ALL";
					sqlQuery += "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
					sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + rsPickupJoin.getInt("userid") + " AND dateto = " + String.valueOf(savdate);
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " id";
					sqlQuery += " FROM";
					sqlQuery += " cancel";
					rsCancel = dbCancel.readSequential(sqlQuery, programname);
					// No excusing entry was found, so the issue is recorded with code 13; code 20
					// is labelled 支援.
					if(rsCancel == null) {
						aryuserid.add(rsPickupJoin.getInt("userid"));
						aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
						String pickup = "";
						switch(rsPickupJoin.getInt("pickup")) {
						case 20:
							pickup = "(" + rsPickupJoin.getString("carmark") + "支援)";
							break;
						case 21:
							pickup = "(" + rsPickupJoin.getString("carmark") + "１便)";
							break;
						case 22:
							pickup = "(" + rsPickupJoin.getString("carmark") + "２便)";
							break;
						case 23:
							pickup = "(" + rsPickupJoin.getString("carmark") + "３便)";
							break;
						}
						arydetail.add("13:送り・利用日以外か、削除されています。" + pickup);
					}
				}
			} else {
				aryuserid.add(rsPickupJoin.getInt("userid"));
				aryname.add("");
				String pickup = "";
				switch(rsPickupJoin.getInt("pickup")) {
				case 20:
					pickup = "(" + rsPickupJoin.getString("carmark") + "支援)";
					break;
				case 21:
					pickup = "(" + rsPickupJoin.getString("carmark") + "１便)";
					break;
				case 22:
					pickup = "(" + rsPickupJoin.getString("carmark") + "２便)";
					break;
				case 23:
					pickup = "(" + rsPickupJoin.getString("carmark") + "３便)";
					break;
				}
				// Code 14 marks a drop-off rider whose user row is missing or deleted.
				arydetail.add("14:送り・利用者が削除されています" + pickup);
			}

			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		return true;
	}

	/**********************************************************************************************
	 *
	 * バス利用者とバス送迎比較処理
	 */
	private boolean puserPickCheck() throws SQLException {

		// Takes users due by their weekday flag (the same query as ruserPickCheck) and checks them
		// for bus rows dated savdate. A user is skipped when outside their use period, or when a
		// cancel entry of kind 2 starting on savdate or of kind 3 dated savdate exists. These are
		// the same kinds and columns that paddCancelCheck reports when bus rows do exist.
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.usestart AS usestart,userfixed.useend AS useend";
		sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
		sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
		sqlQuery += " FROM";
		sqlQuery += " userfixedtbl AS userfixed";
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + String.valueOf(savdate) + " AND edate >= " + String.valueOf(savdate);
		sqlQuery += " WHERE";
		sqlQuery += "     userfixed.deldate = ''";
		switch(savweek) {
		case 1:		//ＳＵＮ	（「日」を1とする）
			sqlQuery += " AND userstate.sun = 1";
			break;
		case 2:		//ＭＯＮ
			sqlQuery += " AND userstate.mon = 1";
			break;
		case 3:		//ＴＵＥ
			sqlQuery += " AND userstate.tue = 1";
			break;
		case 4:		//ＷＥＤ
			sqlQuery += " AND userstate.wed = 1";
			break;
		case 5:		//ＴＨＵ
			sqlQuery += " AND userstate.thu = 1";
			break;
		case 6:		//ＦＲＩ
			sqlQuery += " AND userstate.fri = 1";
			break;
		case 7:		//ＳＡＴ
			sqlQuery += " AND userstate.sat = 1";
			break;
		}

		rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
		while(rsUserJoin != null) {

			boolean swOk = false;
			if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {		//利用開始日
				swOk = true;
			}
			if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {	//利用終了日
				swOk = true;
			}

			// The cancel query runs for every user, including users already skipped by the period
			// test; a found row can only set swOk to true, never clear it.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " cancel AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
			sqlQuery += "  WHERE deldate = '' AND kind = 2 AND userid = " + rsUserJoin.getInt("id") + " AND datefrom = " + String.valueOf(savdate);
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
			sqlQuery += "  WHERE deldate = '' AND kind = 3 AND userid = " + rsUserJoin.getInt("id") + " AND date = " + String.valueOf(savdate);
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " cancel";
			rsCancel = dbCancel.readSequential(sqlQuery, programname);
			if(rsCancel != null) {
				swOk = true;
			}

			if(!swOk) {

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUserJoin.getInt("id");
				sqlQuery += " AND headid IN";	//日付の送迎存在チェック
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + String.valueOf(savdate);
				sqlQuery += "  AND pickup IN (11,12,13)";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				// Pickup existence test on heads dated savdate with codes 11–13; no row means code
				// 21 is recorded.
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				if(rsPickupJoin == null) {
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("21:迎え・送迎データ未設定です。");
				}

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     userid = " + rsUserJoin.getInt("id");
				sqlQuery += " AND headid IN";	//日付の送迎存在チェック
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + String.valueOf(savdate);
				sqlQuery += "  AND pickup IN (20,21,22,23)";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				// Drop-off existence test with codes 20–23; no row means code 22 is recorded,
				// independently of the pickup result.
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				if(rsPickupJoin == null) {
					aryuserid.add(rsUserJoin.getInt("id"));
					aryname.add(rsUserJoin.getString("name1") + rsUserJoin.getString("name2"));
					arydetail.add("22:送り・送迎データ未設定です。");
				}
			}

			rsUserJoin = dbUserJoin.readNext(programname);
		}

		return true;
	}

	/**********************************************************************************************
	 *
	 * 休み利用者と送迎データチェック
	 */
	private boolean paddCancelCheck() throws SQLException {

		// Lists users with a kind 2 entry whose datefrom is savdate, or a kind 3 entry whose date
		// is savdate, joined to userfixed for their names. The LEFT JOIN keeps entries whose user
		// row no longer exists; their name columns are then NULL. Any bus row for such a user on
		// savdate is an issue.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " cancel AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += "  (";
		sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery += "  WHERE deldate = '' AND kind = 2 AND datefrom = " + String.valueOf(savdate);
		sqlQuery += "  UNION ALL";
		sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery += "  WHERE deldate = '' AND kind = 3 AND date = " + String.valueOf(savdate);
		sqlQuery += "  ) AS cancel";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " cancel.userid AS userid";
		sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
		sqlQuery += " FROM";
		sqlQuery += " cancel";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
		rsCancel = dbCancel.readSequential(sqlQuery, programname);
		// One cancel entry per iteration. A user with two matching entries is checked twice and
		// can be reported twice.
		while(rsCancel != null) {

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + rsCancel.getInt("userid");
			sqlQuery += " AND headid IN";	//日付の送迎存在チェック
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + String.valueOf(savdate);
			sqlQuery += "  AND pickup IN (11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",pickuphead.pickup AS pickup,pickuphead.carid AS carid";
			sqlQuery += ",cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			// Only the first returned bus row is read, so a user on several pickup heads is
			// reported once, with that row's car mark and run.
			if(rsPickupJoin != null) {
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				String chkpickup = "";
				switch(rsPickupJoin.getInt("pickup")) {
				case 11:
					chkpickup = "１便";
					break;
				case 12:
					chkpickup = "２便";
					break;
				case 13:
					chkpickup = "３便";
					break;
				}
				// Code 31: the user is on leave but has a pickup row on savdate.
				arydetail.add("31:迎え・利用者休みで送迎データ設定されています。" + "(" + rsPickupJoin.getString("carmark") + chkpickup + ")");
			}

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + rsCancel.getInt("userid");
			sqlQuery += " AND headid IN";	//日付の送迎存在チェック
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + String.valueOf(savdate);
			sqlQuery += "  AND pickup IN (20,21,22,23)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",pickuphead.pickup AS pickup,pickuphead.carid AS carid";
			sqlQuery += ",cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			if(rsPickupJoin != null) {
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				String chkpickup = "";
				switch(rsPickupJoin.getInt("pickup")) {
				case 20:
					chkpickup = "支援";
					break;
				case 21:
					chkpickup = "１便";
					break;
				case 22:
					chkpickup = "２便";
					break;
				case 23:
					chkpickup = "３便";
					break;
				}
				// Code 32: the user is on leave but has a drop-off row; code 20 is labelled 支援.
				arydetail.add("32:送り・利用者休みで送迎データ設定されています。" + "(" + rsPickupJoin.getString("carmark") + chkpickup + ")");
			}

			// Moves to the next cancel entry; the bus reader was only used for the existence
			// tests.
			rsCancel = dbCancel.readNext(programname);
		}

		return true;
	}

	/**********************************************************************************************
	 *
	 * 臨時利用者と送迎データチェック
	 */
	private boolean prstCancelCheck() throws SQLException {

		// Lists users with a kind 1 entry dated savdate, or a kind 2 entry ending on savdate, who
		// are undeleted and within their use period. Each of them must have a pickup and a
		// drop-off bus row on savdate. Unlike in paddCancelCheck, the WHERE clause on userfixed
		// drops entries whose user row is missing.
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " cancel AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += "  (";
		sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery += "  WHERE deldate = '' AND kind = 1 AND date = " + String.valueOf(savdate);
		sqlQuery += "  UNION ALL";
		sqlQuery += "  SELECT id,userid,kind,dateto AS date,datefrom,date AS dateto,reason,adddate,uptdate,deldate FROM canceltbl";
		sqlQuery += "  WHERE deldate = '' AND kind = 2 AND dateto = " + String.valueOf(savdate);
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " cancel.userid AS userid";
		sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
		sqlQuery += " FROM";
		sqlQuery += " cancel";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
		sqlQuery += " WHERE";
		// SQLite treats == as equality, so this is the same test as deldate = '' elsewhere.
		sqlQuery += "     userfixed.deldate == ''";
		// A usestart or useend of 0 means open-ended. For example, an entry passes with both set
		// to 0, but is dropped when usestart is greater than savdate.
		sqlQuery += " AND (userfixed.usestart = 0 OR userfixed.usestart <= " + String.valueOf(savdate) + ")";
		sqlQuery += " AND (userfixed.useend = 0 OR userfixed.useend >= " + String.valueOf(savdate) + ")";
		rsCancel = dbCancel.readSequential(sqlQuery, programname);
		while(rsCancel != null) {

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + rsCancel.getInt("userid");
			sqlQuery += " AND headid IN";	//日付の送迎存在チェック
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + String.valueOf(savdate);
			sqlQuery += "  AND pickup IN (11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			// No pickup row for the added user on savdate, so code 41 is recorded.
			if(rsPickupJoin == null) {
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				arydetail.add("41:迎え・利用者追加で送迎データ未設定です。");
			}

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + rsCancel.getInt("userid");
			sqlQuery += " AND headid IN";	//日付の送迎存在チェック
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + String.valueOf(savdate);
			sqlQuery += "  AND pickup IN (20,21,22,23)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			// No drop-off row for the added user, so code 42 is recorded, independently of the
			// pickup result.
			if(rsPickupJoin == null) {
				aryuserid.add(rsCancel.getInt("userid"));
				aryname.add(rsCancel.getString("name1") + rsCancel.getString("name2"));
				arydetail.add("42:送り・利用者追加で送迎データ未設定です。");
			}

			// Moves to the next cancel entry; a user with two matching entries is checked once for
			// each.
			rsCancel = dbCancel.readNext(programname);
		}

		return true;
	}
}
