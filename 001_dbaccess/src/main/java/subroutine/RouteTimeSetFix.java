/*
 * Recalculates and stores the times of the route data for one weekday. For each car that has route
 * heads for that week, it handles the pickup kinds 11, 12, 13, 21, 22 and 23, but only those found
 * in the control table. For each kind it calls clearTable, loads head and body rows through
 * getRouteData into shared list fields, and chains a time for each user from the start time, load
 * time, transfer time and meet or send getting time. It then writes the head start and end times
 * and every body time. If any update fails, dataRollback is called on the connection and
 * timeUpdate returns false.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
* ルートデータ時刻設定
*/
public class RouteTimeSetFix {
	/**
	 * プログラム名
	 */
	private final String programname = "RouteTimeSet";

	/**
	 * SQLクエリ文
	 */
	private String sqlQuery = null;

	/**
	 * ルートデータHEAD
	 */
	private int tblheadid = 0;
	/**
	 * Input flag from the head row; when it is 0, the start time is replaced by the configured
	 * start time for the pickup kind being processed.
	 */
	private int tblinpflg = 0;
	/**
	 * Start time taken from the first row's head, or from savstart when the flag is 0.
	 */
	private int tblstime = 0;
	/**
	 * End time, recomputed from the last user's time before the head is updated.
	 */
	private int tbletime = 0;

	/**
	 * ルートデータBODY
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();
	/**
	 * The body lists are parallel: index i in every list refers to the same body row, in the order
	 * getRouteData returns (pickup, then stored time).
	 */
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();
	/**
	 * Filled with the stored times by getRouteData, then overwritten in place with the
	 * recalculated times.
	 */
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();
	/**
	 * Used as the per-user extra time for the kinds 11 to 13.
	 */
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();
	/**
	 * Used as the per-user extra time for the kinds 21 to 23.
	 */
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();

	/**
	 * 制御テーブルの内容
	 */
	private int savusertime = 0; // 平均乗降時間
	/**
	 * Fallback transfer time, used by getTransfer when no specific transfer time is found (-1).
	 */
	private int savmove = 0; // ユーザ間移動時間
	/**
	 * savstart and savpickup are parallel arrays: savpickup[i] holds a pickup kind and savstart[i]
	 * holds its start time, matched by scanning savpickup.
	 */
	private int[] savstart; //時刻
	private int[] savpickup; //用途

	/**
	 * 更新用 Key
	 */
	private int keyuser = 0;


	/**
	 * 日付変数
	 */
    private int nowdate = 0;


	/**
	 * 更新テーブル
	 */
	private ResultSet rsRouteJoin;

	/**
	 * マスタテーブル
	 */
	private ResultSet rsCars;

	/**
	 * ハッシュマップ
	 */
	private HashMap<Integer, Integer> hasCarsTime = new HashMap<Integer, Integer>(); // 車両出発時刻
	/**
	 * Keyed by user id and filled by getArrivalTime; a later row for the same user overwrites an
	 * earlier one.
	 */
	private HashMap<Integer, Integer> hasUserTime = new HashMap<Integer, Integer>(); // 利用者降車時刻
	private HashMap<Integer, Integer> hasUserServ = new HashMap<Integer, Integer>(); // 利用者乗降時間

	/* 時刻計算処理 */
	private TimeCalc timeCalc = new TimeCalc();

    /**
     * 実行メソッド
     */
	public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl, DbRouteJoin dbRouteJoin, DbRouteHead dbRouteHead, DbRouteBody dbRouteBody,
			DbTransfer dbTransfer, DbCars dbCars, int pweek) throws SQLException {

		/* リターンコード */
		boolean rtncode = false;

		/* 日付取得 */
		Date date = new Date();
	    // The yyyyMMdd form gives an eight-digit number, so comparing these numbers orders dates
	    // correctly.
	    SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMdd" );
	    // Compared in the joins with userstate.sdate and edate, so only the state row valid today
	    // supplies load and getting times.
	    nowdate = Integer.parseInt(fmt.format(date));

		/* 制御テーブル取得 */
		getCntl(cnSQLite, dbCntl);

		/* その他 */
		boolean swproc = false;
		// Position in savpickup of the matched kind, used to read its start time from savstart.
		int ixno = 0;

		/* Carsテーブル SQL文 */
		sqlQuery ="";
		// Grouping by carid yields one row per car that has heads for this week; only carid is
		// read from each row.
		sqlQuery += "SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl AS routehead";
		sqlQuery += " WHERE";
		sqlQuery += "     week = " + pweek;
		sqlQuery += " GROUP BY";
		sqlQuery += " carid";
		sqlQuery += " ORDER BY";
		sqlQuery += " carid";

		/* Carsテーブル Read */
		rsCars = dbCars.readSequential(sqlQuery, programname);

		/* Carsテーブル Loop */
		while (rsCars != null) {

			// **************************************************************
			// * 登校往路
			// **************************************************************
			swproc = false;
			// Takes the first control entry with kind 11; if there is none, this whole section is
			// skipped for the car.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 11) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 登校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 11);
				// getRouteData returns true only after reading at least one row, so index 0 exists
				// in the lists below.
				if (rtncode == true) {

					// A non-zero flag keeps the head's stored start time; 0 takes the configured
					// one.
					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							// The first user's time is the start plus its load time, raised to at
							// least savusertime. Example: start 480 and load 10 give 490; with
							// savusertime 500 the time becomes 500.
							time = tblstime + tblloadtime.get(i);
							if (time <= savusertime) {
								time = savusertime;
							}
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblmeetgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					// Earlier updates in this call are not undone here except through dataRollback
					// on the connection.
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			// **************************************************************
			// * 登校復路
			// **************************************************************
			swproc = false;
			// Kind 12 follows the same steps as kind 11, except for how the first time is set.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 12) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 登校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 12);
				if (rtncode == true) {

					// This sets only the start time written to the head; the body chain below
					// reads savstart directly.
					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							// Unlike kind 11, the first time starts from savstart[ixno] whatever
							// the input flag, and it has no savusertime floor.
							time = savstart[ixno] + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblmeetgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			// **************************************************************
			// * 登校折返
			// **************************************************************
			swproc = false;
			// Kind 13 follows the same steps as kind 12.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 13) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 登校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 13);
				if (rtncode == true) {

					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							// As with kind 12, the configured start is used here even when the
							// head keeps its own stime.
							time = savstart[ixno] + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblmeetgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			// **************************************************************
			// * 登校送迎折返時刻取得
			// **************************************************************
			rtncode = getArrivalTime(dbRouteJoin, pweek);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				rtncode = false;
			}

			// **************************************************************
			// * 下校往路
			// **************************************************************
			swproc = false;
			// The kinds 21 to 23 start from tblstime without the savusertime floor, and chain
			// sendgetting instead of meetgetting.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 21) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 下校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 21);
				if (rtncode == true) {

					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							// Example: start 900 and load 5 give 905; the next user then gets 905
							// + transfer + this user's sendgetting.
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblsendgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			// **************************************************************
			// * 下校復路
			// **************************************************************
			swproc = false;
			// Kind 22 follows the same steps as kind 21.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 22) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 下校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 22);
				if (rtncode == true) {

					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblsendgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			// **************************************************************
			// * 下校折返
			// **************************************************************
			swproc = false;
			// Kind 23 follows the same steps as kind 21.
			for (int i = 0; i < savpickup.length; i++) {
				if (savpickup[i] == 23) {
					ixno = i;
					swproc = true;
					break;
				}
			}

			/* 下校用 */
			if (swproc) {

				/* Tableクリア */
				clearTable();

				/* Head,Bodyテーブル取得 */
				rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 23);
				if (rtncode == true) {

					if (tblinpflg == 0) {
						tblstime = savstart[ixno];
					}

					int time = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					/* 時刻再計算 bodyloop */
					for (int i = 0; i < tblbodyid.size(); i++) {

						if (i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						} else {
							// 前の人からインデックスを作成
							ix1 = i - 1;
							ix2 = i;

							// 利用者間移動時間取得
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));

							// 時刻計算
							time += movetime + tblsendgetting.get(ix1);
						}

						// 配列に保管
						tbltime.set(i, time);

					} // bodyloop end

					// Head終了時間のセット
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);

					// Headデータのセット
					rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
					if (rtncode == false) {
						cnSQLite.dataRollback();
						return false;
					}

					// Bodyデータのセット
					for (int i = 0; i < tblbodyid.size(); i++) {

						// 更新
						rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
						if (rtncode == false) {
							cnSQLite.dataRollback();
							return false;
						}

					}
				}
			}

			/* 次のレコード */
			rsCars = dbCars.readNext(programname);

		} // carsloop end

        /* 正常終了 */
		rtncode = true;

        /* 関数戻り値 */
        return rtncode;

	}


    /**
     * 制御テーブルの取得
     */
	private void getCntl(CnSQLite cnSQLite, DbCntl dbCntl) {

		/* 各種時刻の取得 */
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);

		/* 各制御項目の設定 */
		savusertime = dtCntlTime.getSavusertime();
		// getCntl must run before the car loop, because every section scans savpickup and reads
		// savstart.
		savmove = dtCntlTime.getSavmove();
		savstart = dtCntlTime.getSavstart();
		savpickup = dtCntlTime.getSavpickup();
	}

    /**
     * Table初期化処理
     */
	private void clearTable() {

		/* ルートデータHEAD */
		tblheadid = 0;
		tblinpflg = 0;
		tblstime = 0;
		tbletime = 0;

		/* ルートデータBODY */
		tblbodyid.clear();
		tbluserid.clear();
		tbltime.clear();
		tblservtime.clear();
		tblloadtime.clear();
		tblmeetgetting.clear();
		tblsendgetting.clear();

	}

	/**
	 * 移動時間取得
	 */
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id) {

		/* リターンコード */
		int rtntime = 0;


		/* 乗降場所間移動時間取得 */
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		// -1 from getMoveTime means no specific value was found, so the control default is used.
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = savmove; // 制御の時間を採用
		} else {
			rtntime = dtMoveTime.getSavmove();
		}

		/* 関数戻り値 */
		return rtntime;

	}

	/**
	 * HEAD更新
	 */
	private boolean headUpdate(DbRouteHead dbRouteHead, int headid, int stime, int etime) {

		/* リターンコード */
		boolean rtncode = false;


		/* Update文作成 */
		sqlQuery ="";
		// The values are concatenated as integers into an update keyed by the head id.
		sqlQuery += " UPDATE";
		sqlQuery += " routeheadtbl";
		sqlQuery += " SET";
		sqlQuery += " stime = " + stime;
		sqlQuery += ",etime = " + etime;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + headid;

		/* ヘッダテーブル更新 */
		rtncode = dbRouteHead.dataUpdate(sqlQuery, programname);
		if (rtncode == false) {
			return false; // 異常終了
		}

		/* 関数戻り値 */
		return true; // 正常終了

	}

	/**
	 * BODY更新
	 */
	private boolean bodyUpdate(DbRouteBody dbRouteBody, int bodyid, int time) {

		/* リターンコード */
		boolean rtncode = false;


		/* Update文作成 */
		sqlQuery ="";
		// Updates a single body row by its id.
		sqlQuery += " UPDATE";
		sqlQuery += " routebodytbl";
		sqlQuery += " SET";
		sqlQuery += " time = " + time;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + bodyid;

		/* ボディテーブル更新 */
		rtncode = dbRouteBody.dataUpdate(sqlQuery, programname);
		if (rtncode == false) {
			return false; // 異常終了
		}

		/* 関数戻り値 */
		return true; // 正常終了

	}

	/**
	 * 到着時刻取得
	 */
	private boolean getArrivalTime(DbRouteJoin dbRouteJoin, int pweek) throws SQLException {

		/* リターンコード */
		boolean rtncode = true;

		/* 配列を一旦クリア */
		hasCarsTime.clear(); // 車両出発時刻
		// The maps are cleared on each call, so they hold only the rows read by this call.
		hasUserTime.clear(); // 利用者降車時刻
		hasUserServ.clear(); // 利用者乗降時間

		/* その他 */
		rsRouteJoin = null;


		/* **************************************************************** */
		/* * 到着時間取得 */
		/* **************************************************************** */
		/* Route,Routeheadテーブル SQL文作成 */
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " routebody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + pweek;
		// Covers all cars and all the kinds 11 to 13 for the week, not just the current car.
		sqlQuery += "  AND pickup IN(11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
		sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
		sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " routebody";
		sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
		// A LEFT JOIN with no valid state row yields NULLs, which JDBC getInt reads as 0.
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
		sqlQuery += " ORDER BY";
		// Because of this order, the last row for a user decides the values stored in the maps.
		sqlQuery += " routehead.carid,routehead.pickup,routebody.time";

		/* Routeテーブル Read */
		rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

		/* Routeテーブル Loop */
		while (rsRouteJoin != null) {

			// **************************************************************
			// * 各種変数の設定
			// **************************************************************
			keyuser = rsRouteJoin.getInt("userid");

			// **************************************************************
			// * HashMap書き込み
			// **************************************************************
			hasUserTime.put(keyuser, rsRouteJoin.getInt("etime"));
			hasUserServ.put(keyuser, rsRouteJoin.getInt("servtime"));

			/* 正常終了 */
			rtncode = true;

			/* 次のレコード */
			rsRouteJoin = dbRouteJoin.readNext(programname);

		}

        /* 関数戻り値 */
        return rtncode;

	}


    /**
     * ルートデータ取得
     */
	private boolean getRouteData(DbRouteJoin dbRouteJoin, int pweek, int pcarid, int ppickup) throws SQLException {

		/* リターンコード */
		boolean rtncode = false;

        /* その他 */
		boolean swfst = true;
		// Cleared so the field never holds the cursor from a previous read when the new read
		// starts.
		rsRouteJoin = null;


		/* **************************************************************** */
		/* * ルートデータ取得 */
		/* **************************************************************** */
        /* Route,Routeheadテーブル SQL文作成 */
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " routebody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  id";
		sqlQuery += "  FROM";
		sqlQuery += "  routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + pweek;
		sqlQuery += "  AND carid = " + pcarid;
		// Restricts the rows to one car and one pickup kind.
		sqlQuery += "  AND pickup = " + ppickup;
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
		sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
		sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " routebody";
		sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
		sqlQuery += " ORDER BY";
		// Ordering by the stored body time keeps the visiting order from the current data; the
		// recalculation then runs in that order.
		sqlQuery += " routehead.pickup,routebody.time";

		/* Routeテーブル Read */
        rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

        /* Routeテーブル Loop */
		while (rsRouteJoin != null)  {

			/* Routeデータ HEAD内容 */
			if (swfst) {

				// The head values are taken from the first row only; later rows fill only the body
				// lists.
				tblheadid = rsRouteJoin.getInt("headid");
				tblinpflg = rsRouteJoin.getInt("inpflg");
				tblstime = rsRouteJoin.getInt("stime");
				tbletime = rsRouteJoin.getInt("etime");

				swfst = false;

			}

			/* 各配列に値をセット */
			tblbodyid.add(rsRouteJoin.getInt("id"));
			tbluserid.add(rsRouteJoin.getInt("userid"));
			tbltime.add(rsRouteJoin.getInt("time"));
			tblservtime.add(rsRouteJoin.getInt("servtime"));
			// This is 0 when the user has no state row valid today, so that user adds no load
			// time.
			tblloadtime.add(rsRouteJoin.getInt("loadtime"));
			tblmeetgetting.add(rsRouteJoin.getInt("meetgetting"));
			tblsendgetting.add(rsRouteJoin.getInt("sendgetting"));

            /* 正常終了 */
			rtncode = true;

            /* 次のレコード */
            rsRouteJoin = dbRouteJoin.readNext(programname);

        } // end Routeデータ読み込み loop

        /* 関数戻り値 */
        return rtncode;

    }

}
