package master1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteHeadJoin;
import dbaccess.DbUserFixed;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import subroutine.LogWrite;

// 1221 始業時刻終業時刻設定(区分別）

public class Master1221 extends JDialog {

	private String sqlQuery = "";

	/**
	 * The tbl1 lists are parallel, one entry per active car at the same index, so they must always
	 * be added to and cleared together.
	 */
	private ArrayList<Integer> tbl1week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<String> tbl1carname = new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();

	private int tbl2stime = 0;
	private int tbl2etime = 0;

	/**
	 * The tbl5 lists are parallel and hold route heads of the same week for every pickup other
	 * than savkind.
	 */
	private ArrayList<Integer> tbl5id = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5carid = new ArrayList<Integer>();
	private ArrayList<String> tbl5carname = new ArrayList<String>();
	private ArrayList<Integer> tbl5cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5etime = new ArrayList<Integer>();

	private JCheckBox chkinpflg = null;

	private int savweek = 0;
	private int savkind = 0;
	private int savix = 0;
	private int sav1row = 0;
	private int savstart[];

	private CnSQLite cnSQLite ;
	private DbCars dbCars ;
	private DbRouteHeadJoin dbRouteHeadJoin ;

	private ResultSet rsCars ;
	private ResultSet rsUserFixed ;
	private ResultSet rsRouteHead ;
	private ResultSet rsRouteHeadJoin ;

	private LogWrite logWrite = new LogWrite();

	//
	// 最大終了時刻を取得する
	//
	private int getMaxServtime(
		CnSQLite cnSQLite,
		DbRouteHead dbRouteHead,
		DbUserFixed dbUserFixed,
		int pweek,
		int pcarid,
		int ppickup
		) throws SQLException {

		int rtntime = 0;

		int etime = 0;
		int maxservtime = 0;

		// 終了時刻を取得

		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " id,etime";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl AS routehead";
		sqlQuery += " WHERE";
		sqlQuery += "     week = " + pweek;
		sqlQuery += " AND pickup = " + ppickup;
		sqlQuery += " AND carid = " + pcarid;

		rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");

		// A null result set means no route head matched. Pickups 21, 22 and 23 then fall back to
		// savstart[savix]; any other pickup returns 0.
		if ( rsRouteHead == null ) {
			switch (ppickup) {
				case 21 :
					rtntime = savstart[savix];
					break;
				case 22 :
					rtntime = savstart[savix];
					break;
				case 23 :
					rtntime = savstart[savix];
					break;
			}
		} else {
			// Only the first matching route head is read, even if several share the week, pickup
			// and car.
			etime = rsRouteHead.getInt("etime");

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " MAX(servtime) AS maxservtime";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " WHERE";
			sqlQuery += "     id IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl as routebody";
			sqlQuery += " WHERE";
			sqlQuery += "     headid = " + rsRouteHead.getInt("id");
			sqlQuery += " )";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Master1221");
			// With no fixed-user row, maxservtime stays 0 and the result is just etime.
			if ( rsUserFixed != null ) {
				maxservtime = rsUserFixed.getInt("maxservtime");
			}

			// The two values are added as plain integers, e.g. etime 930 plus maxservtime 45 gives
			// 975.
			rtntime = etime + maxservtime;
		}

		return rtntime;

	}

	//
	// 車輛情報を取り込む
	//
	private void getCars() {

		// Both tables are cleared first so a reload replaces rows instead of appending to them.
		clrTable1();
		clrTable5();

		int wk1week = 0;
		int wk1pickup = 0;
		int wk1carid = 0;
		String wk1carname = "";
		int wk1cnt = 0;
		int wk1inpflg = 0;
		int wk1stime = 0;
		int wk1etime = 0;

		ArrayList<Integer> wk5id = new ArrayList<Integer>();
		ArrayList<Integer> wk5week = new ArrayList<Integer>();
		ArrayList<Integer> wk5pickup = new ArrayList<Integer>();
		ArrayList<Integer> wk5carid = new ArrayList<Integer>();
		ArrayList<String> wk5carname = new ArrayList<String>();
		ArrayList<Integer> wk5cnt = new ArrayList<Integer>();
		ArrayList<Integer> wk5stime = new ArrayList<Integer>();
		ArrayList<Integer> wk5etime = new ArrayList<Integer>();

		try {

			cnSQLite = new CnSQLite();
			dbCars = new DbCars() ;
			dbRouteHeadJoin = new DbRouteHeadJoin() ;

			rsCars = null ;
			rsRouteHeadJoin = null ;

			// 有効な車輛情報を取得

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " carstbl AS cars";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";

			rsCars = dbCars.readSequential(sqlQuery,"Master1221");

			while ( rsCars != null ) {

				// The values are reset per car so that a car with no route head for savweek and
				// savkind still gets a tbl1 row, filled with zeros.
				wk1week = 0;
				wk1pickup = 0;
				wk1carid = rsCars.getInt("id");
				wk1carname = rsCars.getString("name");
				wk1cnt = 0;
				wk1inpflg = 0;
				wk1stime = 0;
				wk1etime = 0;

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " routehead AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND week = " + savweek;
				sqlQuery += " AND pickup = " + savkind;
				sqlQuery += " AND carid = " + wk1carid;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
				sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
				sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
				sqlQuery += " FROM";
				sqlQuery += " routehead";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " routehead.pickup,cars.no";

				rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,"Master1221");

				// Only the first joined row is used for this car.
				if ( rsRouteHeadJoin != null ) {

					wk1week = rsRouteHeadJoin.getInt("week");
					wk1pickup = rsRouteHeadJoin.getInt("pickup");
					wk1cnt = rsRouteHeadJoin.getInt("cnt");
					wk1inpflg = rsRouteHeadJoin.getInt("inpflg");
					wk1stime = rsRouteHeadJoin.getInt("stime");
					wk1etime = rsRouteHeadJoin.getInt("etime");

				}

				tbl1week.add(wk1week);
				tbl1pickup.add(wk1pickup);
				tbl1carid.add(wk1carid);
				tbl1carname.add(wk1carname);
				tbl1cnt.add(wk1cnt);
				tbl1inpflg.add(wk1inpflg);
				tbl1stime.add(wk1stime);
				tbl1etime.add(wk1etime);

				rsCars = dbCars.readNext("Master1221");

			}

			//------------------------------------------------------------------

			// 同じ曜日の他区分のルート情報を取得

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routehead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND week = " + savweek;
			sqlQuery += " AND pickup != " + savkind;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.pickup,cars.no";

			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,"Master1221");

			while ( rsRouteHeadJoin != null ) {
				wk5id.add(rsRouteHeadJoin.getInt("id"));
				wk5week.add(rsRouteHeadJoin.getInt("week"));
				wk5pickup.add(rsRouteHeadJoin.getInt("pickup"));
				wk5carid.add(rsRouteHeadJoin.getInt("carid"));
				wk5carname.add(rsRouteHeadJoin.getString("carname"));
				wk5cnt.add(rsRouteHeadJoin.getInt("cnt"));
				wk5stime.add(rsRouteHeadJoin.getInt("stime"));
				wk5etime.add(rsRouteHeadJoin.getInt("etime"));

				rsRouteHeadJoin = dbRouteHeadJoin.readNext("Master1221");
			}

			// Rows are copied into tbl5 only after the whole read has finished, so an exception
			// during the read leaves tbl5 empty.
			for ( int i=0;i<wk5id.size();i++){
				tbl5id.add(wk5id.get(i));
				tbl5week.add(wk5week.get(i));
				tbl5pickup.add(wk5pickup.get(i));
				tbl5carid.add(wk5carid.get(i));
				tbl5carname.add(wk5carname.get(i));
				tbl5cnt.add(wk5cnt.get(i));
				tbl5stime.add(wk5stime.get(i));
				tbl5etime.add(wk5etime.get(i));
			}

			// The tables are shown only when every read succeeded; on an exception, control skips
			// to the log.
			setTable1();
			setTable5();

		} catch ( Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			// The log records the line number from the top stack frame.
			String strLog ="Master1221=" +st[0].getLineNumber()+" "+e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The readers and the connection are closed whether or not the reads succeeded.
			dbCars.closeDB("Master1221");
			dbRouteHeadJoin.closeDB("Master1221");
			cnSQLite.closeCN();
		}

	}

	//
	// ルートがあるか無いかで状態を設定
	//
	private boolean getHeadExists() {

		boolean rtncode = false;

		// sav1row must be a valid index into the tbl1 lists. A start time of 0 is taken to mean no
		// route is set for that row.
		if ( tbl1stime.get(sav1row) == 0 ) {
			tbl2stime = 0;
			tbl2etime = 0;
			rtncode = false;
		} else {
			tbl2stime = tbl1stime.get(sav1row);
			tbl2etime = tbl1etime.get(sav1row);
			rtncode = true;
		}

		// The checkbox follows inpflg whether or not a route exists.
		if ( tbl1inpflg.get(sav1row) == 0 ) {
			chkinpflg.setSelected(false);
		} else {
			chkinpflg.setSelected(true);
		}
		// The checkbox is enabled in both cases.
		chkinpflg.setEnabled(true);

		// The result depends only on the start time, not on inpflg.
		return rtncode;

	}




}
