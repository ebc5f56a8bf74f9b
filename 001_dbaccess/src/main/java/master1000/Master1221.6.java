package master1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbUserJoin;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import subroutine.LogWrite;

/**
 * Dialog that lists users who can still be added to the route of one car, kind and weekday.
 */
public class Master1221 extends JDialog {

	private String sqlQuery = "";

	// *** 2列目（利用者）テーブル用 ***
	private JTable				jTable2 = null;
	private ArrayList<Integer>	tbl2userid = new ArrayList<Integer>();


	// *** 未登録利用者テーブル用 ***
	private ArrayList<Integer>	tbl3userid = new ArrayList<Integer>();
	private ArrayList<Integer>	tbl3routeid = new ArrayList<Integer>();
	private ArrayList<String>	tbl3name = new ArrayList<String>();
	private ArrayList<String>	tbl3kana = new ArrayList<String>();
	private ArrayList<String>	tbl3city = new ArrayList<String>();
	private ArrayList<String>	tbl3addr = new ArrayList<String>();
	private ArrayList<Integer>	tbl3pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer>	tbl3pickuptime = new ArrayList<Integer>();
	private ArrayList<Integer>	tbl3meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer>	tbl3sendgetting = new ArrayList<Integer>();
	private ArrayList<String>	tbl3level = new ArrayList<String>();
	private ArrayList<Integer>	tbl3servtime = new ArrayList<Integer>();
	private ArrayList<String>	tbl3carname = new ArrayList<String>();

	private int nowdate = 0;			// 本日
	private int savweek = 0;			// 選択曜日
	private int savkind = 0;			// 選択区分
	private int savcarid = 0;

	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private DbUserJoin dbUserJoin;
	private ResultSet rsCars;
	private ResultSet rsUserJoin;

	// ログ出力用
	private LogWrite logWrite = new LogWrite();

	/***********************************************/
	/* 利用者取得									*/
	/***********************************************/
	private void getUser() {

		// Clears the previous result first, so a repeated call does not append to old rows.
		clrTable3();

		// コード作成
		int wrkcode = savcarid * 100 + savkind;

		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			dbCars = new DbCars();
			rsUserJoin = null;
			rsCars = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND (usestart = 0 OR usestart <= "+nowdate+")";
			sqlQuery += " AND (useend   = 0 OR useend   >= "+nowdate+")";
			// 他区分で使用しているユーザID排除
			sqlQuery += " AND id NOT IN";

			// The subquery after NOT IN is built only for kinds 11-13 and 20-23.
			switch(savkind) {
			case 11:
			case 12:
			case 13:
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
				sqlQuery += " WHERE";
				sqlQuery += "     week = "+savweek;
				sqlQuery += " AND pickup IN(11,12,13)";
				// Route code is savcarid * 100 + savkind, e.g. car 3 with kind 12 gives 312. Users
				// on other routes of the same weekday and pickup group are excluded, but users on
				// this route stay in the result.
				sqlQuery += " AND code != "+wrkcode;
				sqlQuery += " )";
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
				sqlQuery += " WHERE";
				sqlQuery += "     week = "+savweek;
				sqlQuery += " AND pickup IN(20,21,22,23)";
				sqlQuery += " AND code != "+wrkcode;
				sqlQuery += " )";
				break;
			}

			// Closes the userfixed CTE that was opened after "AS".
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.usestart AS usestart,userfixed.useend AS useend,userfixed.city AS city,userfixed.servtime AS servtime";
			sqlQuery += ",userfixed.address AS address";
			sqlQuery += ",userstate.suntime AS suntime,userstate.montime AS montime,userstate.tuetime AS tuetime,userstate.wedtime AS wedtime";
			sqlQuery += ",userstate.thutime AS thutime,userstate.fritime AS fritime,userstate.sattime AS sattime";
			sqlQuery += ",userstate.suncarid AS suncarid,userstate.moncarid AS moncarid,userstate.tuecarid AS tuecarid,userstate.wedcarid AS wedcarid";
			sqlQuery += ",userstate.thucarid AS thucarid,userstate.fricarid AS fricarid,userstate.satcarid AS satcarid";
			sqlQuery += ",userstate.pickupcnt AS pickupcnt,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			// Only the userstatetbl row whose sdate..edate covers today is joined. The WHERE
			// filters on userstate columns, so a user with no current state row is dropped for
			// kinds 11-13 and 20-23 and for weekdays 1-7.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND sdate <= "+nowdate+" AND edate >= "+nowdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			// 0 = 0 lets every later filter start with AND.
			sqlQuery += "     0 = 0";

			// 区分抽出
			switch(savkind) {
			case 11:
			case 12:
			case 13:
			case 21:
			case 22:
			case 23:
				sqlQuery += " AND userstate.pickupcnt IN(" + (1)+","+(2)+","+(3)+","+(8)+","+(9)+","+(0)+")";
				break;
			case 20:
				// Kind 20 also limits level to 0, 1 or 2. The other kinds share only the pickupcnt
				// list.
				sqlQuery += " AND userfixed.level IN(0,1,2) AND pickupcnt IN(" + (1)+","+(2)+","+(3)+","+(8)+","+(9)+","+(0)+")";
				break;
			}

			// 曜日抽出
			switch(savweek) {
			case 1:		// 日曜
				sqlQuery += " AND userstate.sun = 1";
				break;
			case 2:		// 月曜
				sqlQuery += " AND userstate.mon = 1";
				break;
			case 3:		// 火曜
				sqlQuery += " AND userstate.tue = 1";
				break;
			case 4:		// 水曜
				sqlQuery += " AND userstate.wed = 1";
				break;
			case 5:		// 木曜
				sqlQuery += " AND userstate.thu = 1";
				break;
			case 6:		// 金曜
				sqlQuery += " AND userstate.fri = 1";
				break;
			case 7:		// 土曜
				sqlQuery += " AND userstate.sat = 1";
				break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2,userstate.pickupcnt,userstate.loadtime,userfixed.address";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery,"Master1221");
			// The loop ends when readSequential or readNext returns null.
			while (rsUserJoin != null) {

				// 利用日の確認
				boolean swSkip = false;
				// A usestart or useend of 0 means no limit on that side.
				if (rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > nowdate)
					swSkip = true;
				if (rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < nowdate)
					swSkip = true;
				if (!swSkip) {
					boolean flag = false;
					// Assumes tbl2userid holds at least jTable2.getRowCount() entries, in row
					// order.
					for(int i=0;i<jTable2.getRowCount();i++) {
						if (rsUserJoin.getInt("id") == tbl2userid.get(i) ) {
							flag = true;	// 既にルートに登録されている場合は抽出しない
							break;
						}
					}
					if (!flag) {
						// Every tbl3 list gains exactly one entry per accepted row, so that the
						// lists stay aligned by index.
						tbl3pickupcnt.add(rsUserJoin.getInt("pickupcnt"));
						tbl3userid.add(rsUserJoin.getInt("id"));
						tbl3routeid.add(0);
						tbl3name.add(rsUserJoin.getString("name1")+rsUserJoin.getString("name2"));
						tbl3kana.add(rsUserJoin.getString("kana1")+rsUserJoin.getString("kana2"));
						tbl3city.add(rsUserJoin.getString("city"));
						tbl3addr.add(rsUserJoin.getString("address"));
						tbl3servtime.add(rsUserJoin.getInt("servtime"));


						// savweek must be 1-7. Otherwise tbl3pickuptime and tbl3carname get no
						// entry and drift out of step with the other lists.
						switch(savweek) {
						case 1:		// 日曜
							tbl3pickuptime.add(rsUserJoin.getInt("suntime"));
							// The car lookup runs through dbCars, so the open rsUserJoin cursor is
							// not disturbed. It does overwrite sqlQuery, which has already been
							// used.
							tbl3carname.add(getCarname(rsUserJoin.getInt("suncarid")));
							break;
						case 2:		// 月曜
							tbl3pickuptime.add(rsUserJoin.getInt("montime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("moncarid")));
							break;
						case 3:		// 火曜
							tbl3pickuptime.add(rsUserJoin.getInt("tuetime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("tuecarid")));
							break;
						case 4:		// 水曜
							tbl3pickuptime.add(rsUserJoin.getInt("wedtime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("wedcarid")));
							break;
						case 5:		// 木曜
							tbl3pickuptime.add(rsUserJoin.getInt("thutime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("thucarid")));
							break;
						case 6:		// 金曜
							tbl3pickuptime.add(rsUserJoin.getInt("fritime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("fricarid")));
							break;
						case 7:		// 土曜
							tbl3pickuptime.add(rsUserJoin.getInt("sattime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("satcarid")));
							break;
						}

						tbl3meetgetting.add(rsUserJoin.getInt("meetgetting"));
						tbl3sendgetting.add(rsUserJoin.getInt("sendgetting"));
						tbl3level.add(rsUserJoin.getString("levelmark"));

					}
				}
				rsUserJoin = dbUserJoin.readNext("Master1221");
			}
			setTable3();
		}
		catch (Exception e) {
			// Only the top stack frame's line number is logged, with the exception class and
			// message.
			StackTraceElement [] st = e.getStackTrace();
			String strLog = "Master1221="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			// Both DB handles and the connection are closed here, including when the read fails
			// part way.
			dbUserJoin.closeDB("Master1221");
			dbCars.closeDB("Master1221");
			cnSQLite.closeCN();
		}
	}

	/***********************************************/
	/* 車両名取得									*/
	/***********************************************/
	private String getCarname(int pid)
	throws SQLException {

		String rtnmark = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = "+pid;
		rsCars = dbCars.readSequential(sqlQuery,"Master1221");
		if (rsCars != null) {
			rtnmark = rsCars.getString("name");
		}

		return rtnmark;
	}

}
