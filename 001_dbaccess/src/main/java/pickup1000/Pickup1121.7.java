package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbPickup;
import dbaccess.DbRoute;
import dbaccess.DbUserFixed;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import subroutine.LogWrite;

/**
 * Dialog that lists the users who can still be assigned to the selected car, trip kind and date.
 * The tbl4 lists are parallel, with one entry per listed user at the same index.
 */
public class Pickup1121 extends JDialog {

	//***** クラス内共通領域
	private String sqlQuery = "";
	private JTable jTable3 = null;

	/**
	 * User ids of the rows shown in jTable3, by row index. The duplicate check reads one entry per
	 * jTable3 row, so this list must hold at least getRowCount() entries.
	 */
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();

	/**
	 * Every tbl4 list gets exactly one add per accepted user, so an index names the same user in
	 * each list. Any new branch must add to all of them.
	 */
	private ArrayList<Integer> tbl4pickup = new ArrayList<Integer>();		// 便
	private ArrayList<Integer> tbl4userid = new ArrayList<Integer>();		// ユーザＩＤ
	private ArrayList<String> tbl4username = new ArrayList<String>();		// 利用者名
	private ArrayList<String> tbl4userkana = new ArrayList<String>();		// かな
	private ArrayList<String> tbl4usercity = new ArrayList<String>();		// 旧自治体
	private ArrayList<String> tbl4useraddr = new ArrayList<String>();		// 地区
	private ArrayList<Integer> tbl4time = new ArrayList<Integer>();			// 時間
	private ArrayList<Integer> tbl4meetgetting = new ArrayList<Integer>();	// 乗車時間
	private ArrayList<Integer> tbl4sendgetting = new ArrayList<Integer>();	// 降車時間
	private ArrayList<String> tbl4level = new ArrayList<String>();			// 受給者証記号（要支援１２・要介護１２５）
	private ArrayList<Integer> tbl4servtime = new ArrayList<Integer>();		// 訪問時間(支援)
	private ArrayList<Boolean> tbl4exists = new ArrayList<Boolean>();		// 安定・不安定
	private ArrayList<Integer> tbl4code = new ArrayList<Integer>();			// ＣＡＲＩＤ＋便名
	private ArrayList<String> tbl4carname = new ArrayList<String>();		// 車名

	private int savdate = 0;	// 配車日
	private int savweek = 0;	// 配車日曜日
	private int savkind = 0;	// 乗降区分
	private int savcarid = 0;	// 車ID

	private CnSQLite cnSQLite;
	private DbPickup dbPickup;
	private DbCancelJoin dbCancelJoin;
	private DbUserFixed dbUserFixed;
	private DbRoute dbRoute;

	private ResultSet rsPickup;
	private ResultSet rsCancelJoin;
	private ResultSet rsUserFixed;
	private ResultSet rsRoute;

	private LogWrite logWrite = new LogWrite();

	//***** ユーザ利用者データ問い合わせ
	//*****
	//*****	引数	なし
	//*****	戻値	なし

	private void getUser(){

		try {
			// インスタンス作成
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbRoute = new DbRoute();
			dbPickup = new DbPickup();
			dbCancelJoin = new DbCancelJoin();

			rsUserFixed = null;
			rsRoute = null;
			rsPickup = null;
			rsCancelJoin = null;

			// クリア
			clrTable4();

			// 利用者データ問い合わせ
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userfixed.id AS id";							// 0:ユーザID
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
																				// 1-4:
			sqlQuery = sqlQuery + ",userfixed.usestart AS usestart,userfixed.useend AS useend";
																				// 5-6:
			sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address";
																				// 7-8:
			sqlQuery = sqlQuery + ",userfixed.servtime AS servtime";			// 9:
			sqlQuery = sqlQuery + ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
																				// 10-16:配車フラグ
			sqlQuery = sqlQuery + ",userstate.suntime AS suntime,userstate.montime AS montime,userstate.tuetime AS tuetime,userstate.wedtime AS wedtime";
																				// 17-20:乗車予定時刻
			sqlQuery = sqlQuery + ",userstate.thutime AS thutime,userstate.fritime AS fritime,userstate.sattime AS sattime";
																				// 21-23:乗車予定時刻
			sqlQuery = sqlQuery + ",userstate.suncarid AS suncarid,userstate.moncarid AS moncarid,userstate.tuecarid AS tuecarid,userstate.wedcarid AS wedcarid";
																				// 24-27:車指定
			sqlQuery = sqlQuery + ",userstate.thucarid AS thucarid,userstate.fricarid AS fricarid,userstate.satcarid AS satcarid";
																				// 28-30:車指定
			sqlQuery = sqlQuery + ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
																				// 31-33:時間
			sqlQuery = sqlQuery + ",userstate.pickupcnt AS pickupcnt";			// 34:
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";				// 35:受給者証記号（要支援１２・要介護１２５）
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
			// The userstate row whose sdate..edate range covers the date is used. With LEFT JOIN,
			// users without such a row are still read; JDBC getInt returns 0 for their NULL flags,
			// so they count as not fixed on that weekday.
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id"
								+ " AND userstate.sdate <= " + savdate + " AND edate >= " + savdate;
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userfixed.deldate = ''";
			// A 0 in usestart or useend means no limit on that side.
			sqlQuery = sqlQuery + " AND (userfixed.usestart = 0 OR userfixed.usestart <= " + savdate + ")";	// 使用開始・終了日考慮
			sqlQuery = sqlQuery + " AND (userfixed.useend   = 0 OR userfixed.useend   >= " + savdate + ")";

			// Kind 20 lists only users whose level is 10, 11 or 12.
			if (savkind == 20) sqlQuery = sqlQuery + " AND level IN(10,11,12)";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Pickup1120");
			while(rsUserFixed != null) {
				boolean swskip = false;
				boolean swexist = false;	// 固定利用日

				// 固定利用日チェック
				switch(savweek) {
				// savweek runs 1 for Sunday to 7 for Saturday. Any other value leaves swexist
				// false.
				case  1:	if (rsUserFixed.getInt("sun") == 1)	swexist = true;
							break;
				case  2:	if (rsUserFixed.getInt("mon") == 1)	swexist = true;
							break;
				case  3:	if (rsUserFixed.getInt("tue") == 1)	swexist = true;
							break;
				case  4:	if (rsUserFixed.getInt("wed") == 1)	swexist = true;
							break;
				case  5:	if (rsUserFixed.getInt("thu") == 1)	swexist = true;
							break;
				case  6:	if (rsUserFixed.getInt("fri") == 1)	swexist = true;
							break;
				case  7:	if (rsUserFixed.getInt("sat") == 1)	swexist = true;
							break;
				default:		break;
				}

				// A user fixed on this weekday is dropped if a kind 2 cancel starts on the date or
				// a kind 3 cancel falls on it.
				if (swexist == true) {
					// 利用者（固定）キャンセル参照
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + "  SELECT id,userid,datefrom AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUserFixed.getInt("id") + " AND datefrom = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 3 AND userid = " + rsUserFixed.getInt("id") + " AND date = " + savdate;
					sqlQuery = sqlQuery + " ) AS cancel";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     deldate = ''";

					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
					if(rsCancelJoin != null)
						swskip = true;
				} else {
					// 利用者（固定以外）キャンセル参照
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + rsUserFixed.getInt("id") + " AND date = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUserFixed.getInt("id") + " AND dateto = " + savdate;
					sqlQuery = sqlQuery + " ) AS cancel";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     deldate = ''";

					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
					if(rsCancelJoin == null)
						swskip = true;
				}

				// 配車済みデータ問い合わせ
				int wkcode = savcarid * 100 + savkind;

				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickupbody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserFixed.getInt("id");
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbody";
				sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + savdate;
				// Kinds 11–13 form one group and 20–23 another. A user already on any other trip
				// of the same group that day is skipped. For other kinds, trips of any kind on the
				// date count.
				switch (savkind) {
				case 11:
				case 12:
				case 13:	sqlQuery = sqlQuery + " AND pickuphead.pickup IN(11,12,13)";
							break;
				case 20:
				case 21:
				case 22:
				case 23:	sqlQuery = sqlQuery + " AND pickuphead.pickup IN(20,21,22,23)";
							break;
				default:	break;
				}
				// Excluding this trip's own code keeps users already on it from being counted as
				// taken elsewhere.
				sqlQuery = sqlQuery + " AND code != " + wkcode;

				rsPickup = dbPickup.readSequential(sqlQuery,"Pickup1120");
				if(rsPickup != null)
					swskip = true;

				// 割り当て済み確認
				for (int i = 0; i < jTable3.getRowCount(); i++) {
					if (rsUserFixed.getInt("id") == tbl3userid.get(i)) {
						swskip = true;
						break;
					}
				}

				// テーブル４セット
				if (swskip == false) {
					tbl4userid.add(rsUserFixed.getInt("id"));									// ユーザＩＤ
					tbl4username.add(rsUserFixed.getString("name1")+rsUserFixed.getString("name2"));	// 利用者名
					tbl4userkana.add(rsUserFixed.getString("kana1")+rsUserFixed.getString("kana2"));	// かな
					tbl4usercity.add(rsUserFixed.getString("city"));							// 旧自治体
					tbl4useraddr.add(rsUserFixed.getString("address"));							// 地区

					// Time is the scheduled boarding time when fixed on this weekday, else 0.
					switch(savweek) {
					case  1:	if (rsUserFixed.getInt("sun") == 1)	tbl4time.add(rsUserFixed.getInt("suntime"));
								else tbl4time.add(0);					break;
					case  2:	if (rsUserFixed.getInt("mon") == 1)	tbl4time.add(rsUserFixed.getInt("montime"));
								else tbl4time.add(0);					break;
					case  3:	if (rsUserFixed.getInt("tue") == 1)	tbl4time.add(rsUserFixed.getInt("tuetime"));
								else tbl4time.add(0);					break;
					case  4:	if (rsUserFixed.getInt("wed") == 1)	tbl4time.add(rsUserFixed.getInt("wedtime"));
								else tbl4time.add(0);					break;
					case  5:	if (rsUserFixed.getInt("thu") == 1)	tbl4time.add(rsUserFixed.getInt("thutime"));
								else tbl4time.add(0);					break;
					case  6:	if (rsUserFixed.getInt("fri") == 1)	tbl4time.add(rsUserFixed.getInt("fritime"));
								else tbl4time.add(0);					break;
					case  7:	if (rsUserFixed.getInt("sat") == 1)	tbl4time.add(rsUserFixed.getInt("sattime"));
								else tbl4time.add(0);					break;
					default:		break;
					}

					tbl4meetgetting.add(rsUserFixed.getInt("meetgetting"));		// 乗車時間
					tbl4sendgetting.add(rsUserFixed.getInt("sendgetting"));		// 降車時間
					tbl4level.add(rsUserFixed.getString("levelmark"));			// 受給者証記号（要支援１２・要介護１２５）
					tbl4servtime.add(rsUserFixed.getInt("servtime"));			// 訪問時間(支援)

					// 配車情報問い合わせ
					sqlQuery = "";
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " routebody AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " headid";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebodytbl";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     userid = " + rsUserFixed.getInt("id");
					sqlQuery = sqlQuery + ")";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " routehead.carid AS carid,routehead.pickup AS pickup";
					sqlQuery = sqlQuery + ",cars.name AS carname";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebody";
					sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
					sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     week = " + savweek;

					// Only the first route row for the weekday is read. Its code uses the same
					// carid*100 + trip form as wkcode, e.g. car 3, trip 12 gives 312.
					rsRoute = dbRoute.readSequential(sqlQuery,"Pickup1120");
					// No route on this weekday leaves the entry marked not stable, with zero code
					// and trip and an empty car name.
					if(rsRoute == null) {
						tbl4exists.add(false);		// 安定・不安定
						tbl4code.add(0);			// ＣＡＲＩＤ＋便名
						tbl4carname.add("");		// 車名
						tbl4pickup.add(0);			// 便
					} else {
						tbl4exists.add(true);		// 安定・不安定
						int wrkcode = rsRoute.getInt("carid") * 100
									+ rsRoute.getInt("pickup");
						tbl4code.add(wrkcode);		// ＣＡＲＩＤ＋便名
						tbl4carname.add(rsRoute.getString("carname"));	// 車名
						tbl4pickup.add(rsRoute.getInt("pickup"));	// 便
					}
				}

				rsUserFixed = dbUserFixed.readNext("Pickup1120");
			} // while

			// Table 4 is filled only after every user has been read, so the lists are complete.
			setTable4();

			// 利用者（臨時）キャンセルデータ取り出し
			getCancel(dbCancelJoin);

			return;

		} catch (Exception e) {

			// The log entry holds the line of the frame that threw, tagged "Pickup1120".
			StackTraceElement st[] = e.getStackTrace();
 			String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
 									+ e.getClass().getName() + ": " + e.getMessage();
 			logWrite.logWrite(strLog);
 			e.printStackTrace();
			return;

		} finally {

			// クローズ
			dbUserFixed.closeDB("Pickup1120");
			dbRoute.closeDB("Pickup1120");
			dbPickup.closeDB("Pickup1120");
			dbCancelJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}

	}

}
