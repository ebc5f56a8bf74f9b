/*
 * Recomputes the scheduled stop times of each car's pickup routes for one date and writes them
 * back to pickupheadtbl and pickupbodytbl. timeUpdate loads control settings once through getCntl,
 * reads the distinct cars for the date, and for each car walks pickup codes 11, 12 and 13, then
 * 21, 22 and 23, handling only codes present in savpickup. Each handled code runs clearTable, then
 * getPickupData to fill the shared parallel lists, then an in-memory time chain that calls
 * getTransfer between consecutive users, then headUpdate and one bodyUpdate per stop. A failed
 * update calls dataRollback and returns false at once; between the two code groups, getArrivalTime
 * rebuilds per-user maps from the 11–13 headers. The helpers overwrite sqlQuery, rsPickupJoin and
 * the tbl fields, so those values hold only what the most recent call left there.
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

/**
 * Keeps its working state in fields rather than locals, so one instance carries data from one
 * helper call to the next within timeUpdate.
 */
public class PickupTimeSetFix {

	/**
	 * Label passed with every readSequential, readNext and dataUpdate call.
	 */
	private final String programname = "RouteTimeSet";
	/**
	 * Rebuilt from an empty string by each query-building method; the last statement built stays
	 * here afterwards.
	 */
	private String sqlQuery = null;

	//* 配送データ用
	private int tblheadid = 0;			//* 配送ID(ヘッダ)
	/**
	 * Copied from the first row's header; when it is 0, the start time comes from savstart instead
	 * of the header's stored stime.
	 */
	private int tblinpflg = 0;			//* 入力フラグ
	/**
	 * Start time written back to the header: either the header's stored stime or the savstart
	 * entry for the code's index.
	 */
	private int tblstime = 0;			//* 開始時刻
	/**
	 * Derived end time: the last stop's time plus that stop's loadtime and its meetgetting or
	 * sendgetting.
	 */
	private int tbletime = 0;			//* 完了時刻

	/**
	 * tblbodyid through tblsendgetting are parallel lists: index i in each describes the i-th
	 * stop, in the order getPickupData reads the rows.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();			//* 配送ID(ﾎﾞﾃﾞｨ)
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();			//* 配送利用者
	/**
	 * Filled with the stored times on read, then overwritten in place with the recomputed times
	 * before bodyUpdate writes them.
	 */
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();				//* 配送時間
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();			//* 利用者設定(サービス時間)
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();			//* 利用者設定(積込時間)
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();		//* 利用者設定(迎取時間)
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();		//* 利用者設定(送取時間)

	/**
	 * Earliest allowed first-stop time for code 11; a computed value at or below it is replaced by
	 * it.
	 */
	private int savusertime = 0;

	/**
	 * Fallback travel time that getTransfer uses when the transfer lookup returns -1.
	 */
	private int savmove = 0;
	/**
	 * Indexed in step with savpickup: savstart[i] is the start time for the code in savpickup[i].
	 */
	private int[] savstart = null;		//* 出庫時間
	/**
	 * Pickup codes enabled in the control settings; a code section in timeUpdate runs only if its
	 * code appears here, and the first matching index selects the savstart entry.
	 */
	private int[] savpickup = null;

	/**
	 * Holds the current row's userid while getArrivalTime fills the maps.
	 */
	private int keyuser = 0;

	/**
	 * Shared cursor for getPickupData and getArrivalTime; each reassigns it before reading.
	 */
	private ResultSet rsPickupJoin = null;
	/**
	 * Outer cursor over cars; it advances only at the end of each car's full pass.
	 */
	private ResultSet rsCarsJoin = null;

	private HashMap<Integer, Integer> hasCarsTime = new HashMap<Integer, Integer>();
	/**
	 * Maps userid to header etime and is rebuilt by getArrivalTime.
	 */
	private HashMap<Integer, Integer> hasUserTime = new HashMap<Integer, Integer>();
	/**
	 * Maps userid to servtime and is rebuilt together with hasUserTime.
	 */
	private HashMap<Integer, Integer> hasUserServ = new HashMap<Integer, Integer>();

	/**
	 * Supplies the control settings and the travel times between pairs of users.
	 */
	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * 配送時刻を算出します。
	 * @param pdate			配送予定日
	 * @return
	 */
	public boolean timeUpdate(CnSQLite cnSQLite, DbCntl dbCntl, DbPickupJoin dbPickupJoin, DbPickupHead dbPickupHead, 
			DbPickupBody dbPickupBody, DbTransfer dbTransfer, DbCarsJoin dbCarsJoin, int pdate) throws SQLException {

		//* 戻り値
		boolean rtncode = false;
		// Index into savstart for the code currently being processed; each search loop sets it.
		int ixno = 0;

		// True only when the search found the code in savpickup.
		boolean swproc = false;

		//* 初期処理
		//* 制御マスタ取得
		getCntl(cnSQLite, dbCntl);

		//* 初期化
		sqlQuery = "";
		// Selects the date's pickup headers grouped by carid, so each car with at least one header
		// that day gives one row, in carid order.
		sqlQuery += "SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";					//* 配送ヘッダ情報
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + pdate;							//* 配送年月日
		sqlQuery += " GROUP BY";
		sqlQuery += " carid";
		sqlQuery += " ORDER BY";
		sqlQuery += " carid";
		rsCarsJoin = dbCarsJoin.readSequential(sqlQuery, programname);		//* 検索文発行
		// The loop ends once readSequential or readNext yields null.
		while (rsCarsJoin != null) {

			//*** 配送区分11 ***
			//* 配送設定
			swproc = false;
			// Linear search for the first position of code 11 in savpickup; if the code is absent,
			// the section is skipped for every car.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 11){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 11);
				// False when the car has no body rows for this code, so an empty route updates
				// nothing.
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					// time carries the running stop time from one iteration to the next; ix2 ends
					// as the last stop's index for the end-time formula.
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 開始時間＋積込時間
							time = tblstime + tblloadtime.get(i);
							//* 利用者基準時間以前の場合
							if (time <= savusertime){
								// Worked example: tblstime 100 and loadtime 5 give 105; with
								// savusertime 120, the first stop becomes 120. When the two are
								// equal, this branch runs but leaves the value unchanged.
								time = savusertime;
							}

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 移動時間算出
							ix1 = i-1;
							ix2 = i;
							// Adds the travel time from the previous user to this one, plus the
							// previous stop's meetgetting; e.g. previous 120, move 10 and
							// meetgetting 3 give 133.
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋迎取
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						//* 移動時間・迎取時間加算
						tbltime.set(i,time);
					}
					// The end time runs past the last stop by its own loadtime and meetgetting: a
					// last time of 133 with loadtime 4 and meetgetting 2 gives 139. With a single
					// stop, ix2 is 0 and the first-stop time is used.
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					// A failed update rolls back and returns false at once.
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						// A failed body update also calls dataRollback and abandons all remaining
						// stops, codes and cars.
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//*** 配送区分12 ***
			//* 配送設定
			swproc = false;
			// Code 12 repeats the code 11 steps with two differences: there is no savusertime
			// clamp, and the first stop is counted from savstart[ixno] directly.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 12){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 12);
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					// The first stop here starts from savstart[ixno] even when inpflg is nonzero,
					// while headUpdate still writes tblstime, which then holds the header's stored
					// stime.
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 出庫時間＋積込時間
							time = savstart[ixno] + tblloadtime.get(i); 

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 移動時間算出
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋迎取
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						//* 移動時間・迎取時間加算
						tbltime.set(i,time);
					}
					// Same end-time formula as code 11: last stop plus its loadtime and
					// meetgetting.
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//*** 配送区分13 ***
			//* 配送設定
			swproc = false;
			// Code 13 follows the code 12 steps exactly; only the code searched for and passed to
			// getPickupData differs.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 13){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 13);
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 出庫時間＋積込時間
							time = savstart[ixno] + tblloadtime.get(i); 

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 移動時間算出
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋迎取
							time = time + movetime + tblmeetgetting.get(ix1);
						}
						//* 移動時間・迎取時間加算
						tbltime.set(i,time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//***      到着     ***//
			//* 到着時刻取得
			rtncode = getArrivalTime(dbPickupJoin, pdate);
			if (!rtncode){
				//* ロールバック
				cnSQLite.dataRollback();
				rtncode = false;
			}

			//*** 配送区分21 ***
			//* 配送設定
			swproc = false;
			// Codes 21 to 23 run the same chain as code 11 without the clamp, using sendgetting
			// instead of meetgetting for both the gap between stops and the end time.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 21){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 21);
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 開始時間＋積込時間
							time = tblstime + tblloadtime.get(i);

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 移動時間算出
							ix1 = i-1;
							ix2 = i;
							// E.g. previous 200, move 8 and the previous stop's sendgetting 2 give
							// 210.
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋送取
							time = time + movetime + tblsendgetting.get(ix1);
						}
						//* 移動時間・送取時間加算
						tbltime.set(i,time);
					}
					// The end time adds the last stop's loadtime and its sendgetting.
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//*** 配送区分22 ***
			//* 配送設定
			swproc = false;
			// Code 22 repeats code 21's steps with only the code changed.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 22){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 22);
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 開始時間＋積込時間
							time = tblstime + tblloadtime.get(i);

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 道順時間算出
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋送取
							time = time + movetime + tblsendgetting.get(ix1);
						}
						//* 移動時間・送取時間加算
						tbltime.set(i,time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//*** 配送区分23 ***
			//* 配送設定
			swproc = false;
			// Code 23 repeats code 21's steps with only the code changed.
			for (int i=0; i<savpickup.length; i++){
				if (savpickup[i] == 23){
					ixno = i;
					swproc = true;
					break;
				}
			}
			//* 送迎迎時間設定処理
			if (swproc) {
				//* 初期化
				clearTable();
				//* 配送データ取得
				rtncode = getPickupData(dbPickupJoin, pdate, rsCarsJoin.getInt("carid"), 23);
				if (rtncode) {
					//* 入力変数設定
					if (tblinpflg == 0){
						tblstime = savstart[ixno];		//* 入力フラグ0の場合は出庫時間を開始時間とする。
					}
					int time   = 0;
					int movetime = 0;
					int ix1 = 0;
					int ix2 = 0;

					//* 各配送時間を設定する。
					for (int i=0;i<tblbodyid.size();i++){

						//* 配送時間設定
						if (i == 0){
							//* 開始時間＋積込時間
							time = tblstime + tblloadtime.get(i);

							//* 基準時間
							ix1 = 0;
							ix2 = 0;
						} else {
							//* 道順時間算出
							ix1 = i-1;
							ix2 = i;
							movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
							//* 移動＋送取
							time = time + movetime + tblsendgetting.get(ix1);
						}
						//* 移動時間・送取時間加算
						tbltime.set(i,time);
					}
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					//* 配送ヘッダ更新処理
					rtncode = headUpdate(dbPickupHead, tblheadid,tblstime,tbletime);
					if (!rtncode) {
						//* ロールバック
						cnSQLite.dataRollback();
						return false;
					}

					//* 配送ボディ更新処理
					for (int i=0;i<tblbodyid.size();i++){
						//* 配送ボディ更新処理
						rtncode = bodyUpdate(dbPickupBody, tblbodyid.get(i),tbltime.get(i));
						if (!rtncode) {
							//* ロールバック
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}

			//* 次へ
			rsCarsJoin = dbCarsJoin.readNext(programname);
		}
		// Reached only when every update succeeded; a failed one has already returned false.
		rtncode = true;
		return rtncode;
	}

	/**
	 * 制御マスターから取得
	 * @param cnSQLite
	 * @param dbCntl
	 */
	private void getCntl(CnSQLite cnSQLite, DbCntl dbCntl){

		//* タイムクラスにて制御マスター取得
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);
		// Copies the four control values into fields; savstart and savpickup are kept as returned,
		// so their lengths are whatever TimeCalc provides.
		savusertime = dtCntlTime.getSavusertime();
		savmove     = dtCntlTime.getSavmove();
		savstart    = dtCntlTime.getSavstart(); 
		savpickup   = dtCntlTime.getSavpickup();
	}

	/**
	 * 各種変数初期化
	 */
	private void clearTable() {

		//* 初期化
		tblheadid  = 0;
		// Reset before every getPickupData call so that stop lists never mix rows of two cars or
		// codes, since getPickupData only appends.
		tblinpflg  = 0;
		tblstime   = 0;
		tbletime   = 0;

		//* クリア
		tblbodyid.clear();			//* 配送ID(ﾎﾞﾃﾞｨ)
		tbluserid.clear();			//* 配送利用者
		tbltime.clear();			//* 配送時間
		tblservtime.clear();		//* 利用者設定(サービス時間)
		tblloadtime.clear();		//* 利用者設定(積込時間)
		tblmeetgetting.clear();		//* 利用者設定(迎取時間)
		tblsendgetting.clear();		//* 利用者設定(送取時間)
	}

	/**
	 * 移動時間を取得する。
	 * @param cnSQLite
	 * @param dbTransfer
	 * @param lnkuser1id
	 * @param lnkuser2id
	 * @return
	 */
	private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id,int lnkuser2id){

		int rtntime = 0;

		//*** 移動時間取得(-1の場合は制御マスターの移動時間) ***
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite,dbTransfer, lnkuser1id,lnkuser2id);
		// A value of -1 from the transfer lookup means there is no pair-specific time, so the
		// control default is used: -1 with savmove 15 yields 15, while a looked-up 0 is kept as 0.
		if (dtMoveTime.getSavmove() == -1){
			rtntime = savmove;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		return rtntime;
	}
	
	/**
	 * 配送ヘッダを更新する。
	 * @param dbPickupHead
	 * @param headid
	 * @param stime
	 * @param etime
	 * @return
	 */
	private boolean headUpdate(DbPickupHead dbPickupHead,int headid,int stime,int etime) {

		//* 戻り値
		boolean rtncode = false;

		//* 初期化
		sqlQuery = "";
		// Values are concatenated into the statement as integers; the id condition selects the
		// header row by its id.
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";						//* 配送ヘッダ情報
		sqlQuery += " SET";
		sqlQuery += " stime = " + stime;					//* 開始時刻
		sqlQuery += ",etime = " + etime;					//* 完了時刻
		sqlQuery += " WHERE";
		sqlQuery += " id = " + headid;						//* 配送予定ＩＤ
		// Returns the dataUpdate result unchanged.
		rtncode = dbPickupHead.dataUpdate(sqlQuery, programname);
		if (!rtncode){
			return false;
		}
		return true;
	}

	/**
	 * 配送ボディを更新する。
	 * @param dbPickupBody
	 * @param bodyid
	 * @param time
	 * @return
	 */
	private boolean bodyUpdate(DbPickupBody dbPickupBody, int bodyid, int time) {

		//* 戻り値
		boolean rtncode = false;

		//* 初期化
		sqlQuery = "";
		// Sets the recomputed time on the body row with the given id.
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";						//* 配送ボディ情報
		sqlQuery += " SET";
		sqlQuery += " time = " + time;						//* 配送予定時間
		sqlQuery += " WHERE";
		sqlQuery += " id = " + bodyid;						//* 配送予定ＩＤ
		// Returns the dataUpdate result unchanged.
		rtncode = dbPickupBody.dataUpdate(sqlQuery, programname);
		if (!rtncode){
			return false;
		}
		return true;
	}

	/**
	 * 到着時間を取得する。
	 * @param dbPickupJoin
	 * @param pdate
	 * @return
	 * @throws SQLException
	 */
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin, int pdate) throws SQLException {

		//* 戻り値
		boolean rtncode = true;

		//* 初期化
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();
		rsPickupJoin = null;
		sqlQuery = "";
		// Unlike getPickupData, this covers every car and codes 11, 12 and 13 on the date, and
		// orders rows by carid, pickup, then stored time.
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";						//* 配送利用者情報
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";						//* 配送利用者情報
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";								//* サブクエリー
		sqlQuery += "  (";											//* サブクエリー
		sqlQuery += "  SELECT";										//* サブクエリー
		sqlQuery += "  id";											//* サブクエリー
		sqlQuery += "  FROM";										//* サブクエリー
		sqlQuery += "  pickupheadtbl";								//* サブクエリー
		sqlQuery += "  WHERE";										//* サブクエリー
		sqlQuery += "      date = " + pdate;									//* サブクエリー
		sqlQuery += "  AND pickup IN(11,12,13)";					//* サブクエリー
		sqlQuery += "  )";											//* サブクエリー
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";							//* 配送ヘッダ情報
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";									//* 利用者設定
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";	//* 利用者考慮
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";							//* 配送利用者情報
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";		//* 配送ヘッダ情報
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";			//* 利用者情報
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid";		//* 利用者情報
		// userstate columns join only when the row's sdate-to-edate period contains pdate;
		// otherwise they are NULL.
		sqlQuery += " AND userstate.sdate <= " + pdate;							//* 利用者情報
		sqlQuery += " AND userstate.edate >= " + pdate;							//* 利用者情報

		sqlQuery += " ORDER BY";
		sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname); //* 実行
		while (rsPickupJoin != null) {

			//* 利用者ＩＤ保存
			keyuser = rsPickupJoin.getInt("userid");
			// Overwritten for each row, so for a user on several rows, the last row in query order
			// decides the stored etime and servtime.
			hasUserTime.put(keyuser, rsPickupJoin.getInt("etime"));			//* 完了時刻
			hasUserServ.put(keyuser, rsPickupJoin.getInt("servtime"));		//* サービス時間
			
			//* 次へ
			rtncode = true;
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}
		// rtncode starts true, so an empty result also returns true.
		return rtncode;
	}

	/**
	 * 配送データ取得
	 * @param dbPickupJoin
	 * @param pdate
	 * @param pcarid
	 * @param ppickup
	 * @return
	 * @throws SQLException 
	 */
	private boolean getPickupData(DbPickupJoin dbPickupJoin, int pdate, int pcarid, int ppickup) throws SQLException  {

		//* 戻り値
		boolean rtncode = false; 
		// Marks the first row, which alone supplies the header fields.
		boolean swfst = true;

		//* 初期化
		rsPickupJoin = null;
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";						//* 配送利用者情報
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time";
		sqlQuery += " FROM";
		sqlQuery += " pickupbodytbl";						//* 配送利用者情報
		sqlQuery += " WHERE";
		sqlQuery += "     headid IN";								//* サブクエリー
		sqlQuery += "  (";											//* サブクエリー
		sqlQuery += "  SELECT";										//* サブクエリー
		sqlQuery += "  id";											//* サブクエリー
		sqlQuery += "  FROM";										//* サブクエリー
		sqlQuery += "  pickupheadtbl";								//* サブクエリー
		sqlQuery += "  WHERE";										//* サブクエリー
		sqlQuery += "      date = " + pdate;									//* サブクエリー
		// Restricts the rows to headers of one car and one code on the date; if several such
		// headers exist, rows from all of them go into the same lists.
		sqlQuery += "  AND carid = " + pcarid;							//* サブクエリー
		sqlQuery += "  AND pickup = " + ppickup;							//* サブクエリー
		sqlQuery += "  )";											//* サブクエリー
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";							//* 配送ヘッダ情報
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";									//* 利用者設定
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";	//* 利用者考慮
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";							//* 配送利用者情報
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";		//* 配送ヘッダ情報
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";			//* 利用者情報
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid";		//* 利用者情報
		// With no userstate period covering pdate, getInt reads the NULL columns as 0, so
		// loadtime, meetgetting and sendgetting count as 0 for that stop.
		sqlQuery += " AND userstate.sdate <= " + pdate;							//* 利用者情報
		sqlQuery += " AND userstate.edate >= " + pdate;							//* 利用者情報
		sqlQuery += " ORDER BY";
		// Stops are ordered by their currently stored time, which sets the route order that the
		// time chain in timeUpdate follows.
		sqlQuery += " pickuphead.pickup,pickupbody.time";
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname); //* 実行
		while (rsPickupJoin != null) {

			if (swfst){
				// Header id, inpflg, stime and etime come from the first row only.
				tblheadid  = rsPickupJoin.getInt("headid");
				tblinpflg  = rsPickupJoin.getInt("inpflg");
				tblstime   = rsPickupJoin.getInt("stime");
				tbletime   = rsPickupJoin.getInt("etime");
				swfst = false;
			}
			tblbodyid.add(rsPickupJoin.getInt("id"));				//* 配送ID(ﾎﾞﾃﾞｨ)
			tbluserid.add(rsPickupJoin.getInt("userid"));			//* 配送利用者
			tbltime.add(rsPickupJoin.getInt("time"));				//* 配送時間
			tblservtime.add(rsPickupJoin.getInt("servtime"));		//* サービス時間
			tblloadtime.add(rsPickupJoin.getInt("loadtime"));		//* 積込時間
			tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));	//* 迎取時間
			tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));	//* 送取時間
			
			//* 次へ
			rtncode = true;
			// rtncode becomes true only after at least one row has been read, so an empty route
			// returns false.
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}
		return rtncode;
	}
}
