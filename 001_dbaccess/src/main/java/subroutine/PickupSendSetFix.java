/*
 * Recalculates the planned stop times of pickup codes 21, 22 and 23 for one date and writes them
 * back to pickupheadtbl and pickupbodytbl. timeUpdate first loads control values through TimeCalc.
 * These are a default move time and two parallel arrays of pickup codes and start times. It then
 * collects per-user arrival and service times for codes 11 to 13 and walks every car with a head
 * row on the date. For each car and each of the three codes found in the control data, it loads
 * the rows into the tbl* work lists, chains each stop's time from the start time, and updates the
 * head and body rows. The work lists, result set fields and sqlQuery string are instance state
 * that each helper overwrites, so clearTable must run before every getPickupData call.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class PickupSendSetFix {

	/**
	 * Passed as the program tag to every read and update call on the db* objects.
	 */
	private final String programname = "RouteTimeSet";

	private String sqlQuery = null;

	/**
	 * Values of the head row being recalculated, taken from the first row that getPickupData
	 * reads; tblstime is replaced by the control start time when tblinpflg is 0.
	 */
	private int tblheadid = 0;
	private int tblinpflg = 0;
	private int tblstime = 0;
	private int tbletime = 0;
	/**
	 * Parallel lists with one entry per body row in read order, so index i of every list belongs
	 * to the same stop; getPickupData appends to them and clearTable empties them.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();

	/**
	 * Control values from TimeCalc: savmove is the default move time, and savstart holds the start
	 * time for the pickup code at the same index of savpickup.
	 */
	private int savmove = 0;
	private int savstart[];
	private int savpickup[];
	private int keyuser = 0;

	/**
	 * Kept in separate fields so the per-car pickup reads through rsPickupJoin do not replace the
	 * car cursor that the outer loop in timeUpdate advances.
	 */
	private ResultSet rsPickupJoin;
	private ResultSet rsCarsJoin;

	/**
	 * Cleared at the start of getArrivalTime, which then fills hasUserTime and hasUserServ keyed
	 * by userid.
	 */
	private HashMap<Integer, Integer> hasCarsTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserTime = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasUserServ = new HashMap<Integer, Integer>();

	private TimeCalc timeCalc = new TimeCalc();

	public PickupSendSetFix() {};

	public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl,
								DbPickupJoin dbPickupJoin, DbPickupHead dbPickupHead, DbPickupBody dbPickupBody,
								DbTransfer dbTransfer,
								DbCarsJoin dbCarsJoin,
								int pdate)
	throws SQLException {
		boolean rtncode = false;

		// Must run first, because the loops below read savpickup, savstart and savmove, and
		// savpickup is null until this call.
		getCntl(cnSQLite, dbCntl);

		boolean swproc = false;
		int ixno = 0;

		// Fills the per-user arrival and service maps for the date before any car is processed.
		rtncode = getArrivalTime(dbPickupJoin, pdate);
		if (!rtncode) {
			cnSQLite.dataRollback();
			rtncode = false;
		}

		// GROUP BY carid makes each car with a head row on pdate appear once, however many pickup
		// codes it has.
		this.sqlQuery = "";
		this.sqlQuery = this.sqlQuery + "SELECT";
		this.sqlQuery = this.sqlQuery + " *";
		this.sqlQuery = this.sqlQuery + " FROM";
		this.sqlQuery = this.sqlQuery + " pickupheadtbl AS pickuphead";
		this.sqlQuery = this.sqlQuery + " WHERE";
		this.sqlQuery = this.sqlQuery + "     date = " + pdate;
		this.sqlQuery = this.sqlQuery + " GROUP BY";
		this.sqlQuery = this.sqlQuery + " carid";
		this.sqlQuery = this.sqlQuery + " ORDER BY";
		this.sqlQuery = this.sqlQuery + " carid";
		rsCarsJoin = dbCarsJoin.readSequential(sqlQuery, programname);
		// A null result set is treated as the end of rows, both when readSequential finds no car
		// and when readNext passes the last one.
		while (rsCarsJoin != null) {

			// pickup code 21
			swproc = false;
			// Finds the first index holding code 21, and the same index picks its start time from
			// savstart. For example, savpickup {22, 21} gives ixno 1 and savstart[1]. If 21 is
			// absent, the code is skipped for every car.
			for (int iw = 0; iw < savpickup.length; iw++) {
				if (savpickup[iw] == 21) {
					ixno = iw;
					swproc = true;
					break;
				}
			}
			if (swproc) {
				// Needed because getPickupData only appends; without it, rows of the previous code
				// or car would stay in the lists.
				clearTable();
				// False when the car has no body rows for this code, in which case nothing is
				// calculated or updated.
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 21);
				if (rtncode) {
					// When inpflg is 0, the start time comes from the control data; otherwise the
					// stime stored in the head row is kept.
					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					// The first stop gets start plus its own load time, and each later stop adds
					// the move time from the previous user plus the previous stop's send time.
					// Example: start 480, loadtime [5, 3], sendgetting [2, 4], move 10 gives 485,
					// then 485 + 10 + 2 = 497.
					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						if (iy == 0) {
							time = tblstime + tblloadtime.get(iy);
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = iy - 1;
							ix2 = iy;

							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(iy, time);
					}
					// ix2 is the last stop's index. Continuing the example, 497 + 3 + 4 = 504;
					// with one stop (start 480, load 5, send 2) the stop is 485 and the end 485 +
					// 5 + 2 = 492.
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// A failed update rolls back and returns false at once.
					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					// Writes each body's new time by id; the first failure stops the rest.
					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(iy), tbltime.get(iy));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// pickup code 22
			swproc = false;
			// Same steps as for code 21, applied to code 22 with its own start time index.
			for (int iw = 0; iw < savpickup.length; iw++) {
				if (savpickup[iw] == 22) {
					ixno = iw;
					swproc = true;
					break;
				}
			}
			if (swproc) {
				clearTable();
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 22);
				if (rtncode) {
					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						if (iy == 0) {
							time = tblstime + tblloadtime.get(iy);
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = iy - 1;
							ix2 = iy;

							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(iy, time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(iy), tbltime.get(iy));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// pickup code 23
			swproc = false;
			// Same steps again for code 23.
			for (int iw = 0; iw < savpickup.length; iw++) {
				if (savpickup[iw] == 23) {
					ixno = iw;
					swproc = true;
					break;
				}
			}
			if (swproc) {
				clearTable();
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 23);
				if (rtncode) {
					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;
					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						if (iy == 0) {
							time = tblstime + tblloadtime.get(iy);
							ix1 = 0;
							ix2 = 0;
						} else {
							ix1 = iy - 1;
							ix2 = iy;

							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}

						tbltime.set(iy, time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					rtncode = headUpdate(dbPickupHead, tblheadid, tblstime, tbletime);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}

					for (int iy = 0; iy < tblbodyid.size(); iy++) {
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(iy), tbltime.get(iy));
						if (!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			// Advanced only after all three codes of the current car are done.
			rsCarsJoin = dbCarsJoin.readNext(programname);
		}

		// Reached only when every update succeeded; a failed one has already returned false.
		rtncode = true;

		return rtncode;
	}

	/**
	 * Copies the three control values into fields so later steps can read them without asking
	 * TimeCalc again.
	 */
	private void getCntl(CnSQLite cnSQLite, DbCntl dbCntl) {
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl); 

		savmove = dtCntlTime.getSavmove();
		savstart = dtCntlTime.getSavstart();
		savpickup = dtCntlTime.getSavpickup();
	}

	/**
	 * Resets every work value, so a car or code with no rows cannot reuse values left from the one
	 * before.
	 */
	private void clearTable() {
		tblheadid = 0;

		tblinpflg = 0;
		tblstime = 0;
		tbletime = 0;
		tblbodyid.clear();

		tbluserid.clear();
		tbltime.clear();
		tblservtime.clear();
		tblloadtime.clear();
		tblmeetgetting.clear();
		tblsendgetting.clear();
	}


	// Travel time between two users; falls back to the default move time when none is registered
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id) {
		int rtntime = 0;
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id); 

		// -1 is the marker checked here; any other value, 0 included, is used as the move time.
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}

		return rtntime;
	}



	/**
	 * Builds the UPDATE from the int arguments in the shared sqlQuery and returns the outcome of
	 * dataUpdate, which the caller uses to decide on rollback.
	 */
	private boolean headUpdate(DbPickupHead dbPickupHead, int headid, int stime, int etime) {
		boolean rtncode = false;

		this.sqlQuery = "";
		this.sqlQuery = this.sqlQuery + " UPDATE";
		this.sqlQuery = this.sqlQuery + " pickupheadtbl";
		this.sqlQuery = this.sqlQuery + " SET";
		this.sqlQuery = this.sqlQuery + " stime = " + stime;
		this.sqlQuery = this.sqlQuery + ",etime = " + etime;
		this.sqlQuery = this.sqlQuery + " WHERE";
		this.sqlQuery = this.sqlQuery + " id = " + headid;
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if (!rtncode) {
			return false;
		}

		return true;
	}


	/**
	 * Same pattern as headUpdate, setting only the time column of one pickupbodytbl row.
	 */
	private boolean bodyUpdate(DbPickupBody dbPickupBody, int bodyid, int time) {
		boolean rtncode = false;

		this.sqlQuery = "";
		this.sqlQuery = this.sqlQuery + " UPDATE";
		this.sqlQuery = this.sqlQuery + " pickupbodytbl";
		this.sqlQuery = this.sqlQuery + " SET";
		this.sqlQuery = this.sqlQuery + " time = " + time;
		this.sqlQuery = this.sqlQuery + " WHERE";
		this.sqlQuery = this.sqlQuery + " id = " + bodyid;
		rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
		if (!rtncode) {
			return false;
		}

		return true;
	}


	// Collects arrival and service times per user for pickups 11, 12 and 13 of the date
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin, int pdate) throws SQLException {
		// Starts true, so the result stays true whether or not any row is read.
		boolean rtncode = true;

		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();

		rsPickupJoin = null;

		this.sqlQuery = "";
		this.sqlQuery = this.sqlQuery + "WITH";
		this.sqlQuery = this.sqlQuery + " pickupbody AS";
		this.sqlQuery = this.sqlQuery + " (";
		this.sqlQuery = this.sqlQuery + " SELECT";
		this.sqlQuery = this.sqlQuery + " id,headid,userid,atime";
		this.sqlQuery = this.sqlQuery + " FROM";
		this.sqlQuery = this.sqlQuery + " pickupbodytbl";
		this.sqlQuery = this.sqlQuery + " WHERE";
		this.sqlQuery = this.sqlQuery + "     headid IN";
		this.sqlQuery = this.sqlQuery + "  (";
		this.sqlQuery = this.sqlQuery + "  SELECT";
		this.sqlQuery = this.sqlQuery + "  id";
		this.sqlQuery = this.sqlQuery + "  FROM";
		this.sqlQuery = this.sqlQuery + "  pickupheadtbl";
		this.sqlQuery = this.sqlQuery + "  WHERE";
		this.sqlQuery = this.sqlQuery + "      date = " + pdate;
		this.sqlQuery = this.sqlQuery + "  AND pickup IN(11,12,13)";
		this.sqlQuery = this.sqlQuery + "  )";
		this.sqlQuery = this.sqlQuery + " )";
		this.sqlQuery = this.sqlQuery + " SELECT";
		this.sqlQuery = this.sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.atime AS atime";
		this.sqlQuery = this.sqlQuery + ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		this.sqlQuery = this.sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		this.sqlQuery = this.sqlQuery + ",userfixed.servtime AS servtime";
		this.sqlQuery = this.sqlQuery + ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		this.sqlQuery = this.sqlQuery + " FROM";
		this.sqlQuery = this.sqlQuery + " pickupbody";
		this.sqlQuery = this.sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		this.sqlQuery = this.sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
		// The userstate row joins only when its sdate to edate range covers pdate; otherwise its
		// columns are NULL.
		this.sqlQuery = this.sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
		this.sqlQuery = this.sqlQuery + " ORDER BY";
		// Rows are read in this order and each put replaces the previous value, so for a user on
		// several heads the last row read wins.
		this.sqlQuery = this.sqlQuery + " pickuphead.carid,pickuphead.pickup,pickupbody.atime";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while (rsPickupJoin != null) {
			keyuser = rsPickupJoin.getInt("userid");
			// An atime of 0 takes the head's etime instead.
			if (rsPickupJoin.getInt("atime") == 0) {
				hasUserTime.put(keyuser, rsPickupJoin.getInt("etime"));
			} else {
				hasUserTime.put(keyuser, rsPickupJoin.getInt("atime"));


			}
			// A missing userfixed row gives SQL NULL, which ResultSet.getInt returns as 0.
			hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));

			// An empty result is no error and also returns true.
			rtncode = true;
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		return rtncode;
	}


	// Loads the head and body rows of one car and pickup code into the tbl* work tables
	private boolean getPickupData(DbPickupJoin dbPickupJoin, int pdate, int pcarid, int ppickup) throws SQLException {
		boolean rtncode = false;

		// Marks the first row, the only one whose head columns are copied.
		boolean swfst = true;

		rsPickupJoin = null;

		this.sqlQuery = "";
		this.sqlQuery = this.sqlQuery + "WITH";
		this.sqlQuery = this.sqlQuery + " pickupbody AS";
		this.sqlQuery = this.sqlQuery + " (";
		this.sqlQuery = this.sqlQuery + " SELECT";
		this.sqlQuery = this.sqlQuery + " id,headid,userid,time";
		this.sqlQuery = this.sqlQuery + " FROM";
		this.sqlQuery = this.sqlQuery + " pickupbodytbl";
		this.sqlQuery = this.sqlQuery + " WHERE";
		this.sqlQuery = this.sqlQuery + "     headid IN";
		this.sqlQuery = this.sqlQuery + "  (";
		this.sqlQuery = this.sqlQuery + "  SELECT";
		this.sqlQuery = this.sqlQuery + "  id";
		this.sqlQuery = this.sqlQuery + "  FROM";
		this.sqlQuery = this.sqlQuery + "  pickupheadtbl";
		this.sqlQuery = this.sqlQuery + "  WHERE";
		this.sqlQuery = this.sqlQuery + "      date = " + pdate;
		this.sqlQuery = this.sqlQuery + "  AND carid = " + pcarid;
		this.sqlQuery = this.sqlQuery + "  AND pickup = " + ppickup;
		this.sqlQuery = this.sqlQuery + "  )";
		this.sqlQuery = this.sqlQuery + " )";
		this.sqlQuery = this.sqlQuery + " SELECT";
		this.sqlQuery = this.sqlQuery + " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		this.sqlQuery = this.sqlQuery + ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		this.sqlQuery = this.sqlQuery + ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		this.sqlQuery = this.sqlQuery + ",userfixed.servtime AS servtime";
		this.sqlQuery = this.sqlQuery + ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		this.sqlQuery = this.sqlQuery + " FROM";
		this.sqlQuery = this.sqlQuery + " pickupbody";
		this.sqlQuery = this.sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		this.sqlQuery = this.sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
		this.sqlQuery = this.sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
		this.sqlQuery = this.sqlQuery + " ORDER BY";
		// Sorting by the stored time fixes the stop order that timeUpdate chains through.
		this.sqlQuery = this.sqlQuery + " pickuphead.pickup,pickupbody.time";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
		while (rsPickupJoin != null) {
			// Head values come from the first row only; later rows add only body entries.
			if (swfst) {
				tblheadid = rsPickupJoin.getInt("headid");
				tblinpflg = rsPickupJoin.getInt("inpflg");
				tblstime = rsPickupJoin.getInt("stime");
				tbletime = rsPickupJoin.getInt("etime");
				swfst = false;
			}
			tblbodyid.add(rsPickupJoin.getInt("id"));
			tbluserid.add(rsPickupJoin.getInt("userid"));
			tbltime.add(rsPickupJoin.getInt("time"));
			tblservtime.add(rsPickupJoin.getInt("servtime"));
			// These columns come from the LEFT JOIN on userstate, so a user with no state valid on
			// pdate gets 0 from getInt.
			tblloadtime.add(rsPickupJoin.getInt("loadtime"));
			tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));
			tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));

			// Set only after at least one row, so an empty read returns false with the lists left
			// empty.
			rtncode = true;
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}

		return rtncode;
	}
}
