/*
 * Recomputes the planned times of pickup kinds 20 to 23 for one date, car by car, and writes them
 * back to the head and body tables. timeUpdate first loads control values through getCntl and
 * builds per-user ready-time maps from kinds 11 to 13 through getArrivalTime. For each car, it
 * then loads one kind's rows into the parallel tbl lists with getPickupData, picks a start time,
 * chains the stop times using travel times from getTransfer, and saves them with headUpdate and
 * bodyUpdate. Kinds run in the order 20, 21, 22, 23, because each later kind may not start before
 * the end of the one before it plus a control gap. sqlQuery, rsPickupJoin, keyuser and the tbl
 * fields are working state that each call overwrites.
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

// *****************************
// * 	学童送迎時刻設定処理		*
// *****************************
public class PickupSendSetVar {
	// 定数
	private final String programname = "PickupTimeSet";		// プログラム名
	// 内部変数
	private String sqlQuery = null;							// SQLクエリ
	// 配列変数
	private int tblheadid = 0;								// ID
	/**
	 * When 0 the start time is computed in timeUpdate; otherwise the stored stime that
	 * getPickupData reads from the head is the base.
	 */
	private int tblinpflg = 0;								// 時刻入力フラグ（0:未入力、1:入力済み（保存時の現在時刻からの計算））
	private int tblstime = 0;								// 開始時刻
	private int tbletime = 0;								// 終了時刻
	/**
	 * The eight tbl lists are parallel: index i in each one holds the same body row, in the order
	 * getPickupData reads them, which is by stored time.
	 */
	private ArrayList<Integer> tblbodyid = new ArrayList<Integer>();		// ID
	private ArrayList<Integer> tbluserid = new ArrayList<Integer>();		// 利用者ID
	private ArrayList<Integer> tbltime = new ArrayList<Integer>();			// 予定時刻
	private ArrayList<Integer> tblserv = new ArrayList<Integer>();			// サービス（0:送迎、1:預かり）
	private ArrayList<Integer> tblservtime = new ArrayList<Integer>();		// サービス時間
	private ArrayList<Integer> tblloadtime = new ArrayList<Integer>();		// 移乗時間
	private ArrayList<Integer> tblmeetgetting = new ArrayList<Integer>();	// お迎え時の送迎者の時間調整
	private ArrayList<Integer> tblsendgetting = new ArrayList<Integer>();	// お送り時の送迎者の時間調整
	// 作業変数
	private int tbletime20 = 0;								// 20時刻の終了時間
	/**
	 * Each of these is reset to 0 per car, so a kind with no earlier run on that car is held back
	 * only by its savtime gap.
	 */
	private int tbletime21 = 0;								// 21時刻の終了時間
	private int tbletime22 = 0;								// 22時刻の終了時間
	/**
	 * Travel time that getTransfer uses when no transfer entry exists between two users.
	 */
	private int savmove = 0;								// 移動時間保存値
	/**
	 * savstart, savtime and savpickup are parallel arrays filled by getCntl; the index where
	 * savpickup holds a kind selects that kind's default start and its gap after the previous
	 * kind.
	 */
	private int [] savstart;								// 開始時刻保存値
	private int [] savtime;									// 時刻配分保存値
	private int [] savpickup;								// 送迎種保存値
	/**
	 * Scratch key shared by getArrivalTime and timeUpdate; it holds the user ID of the row being
	 * handled.
	 */
	private int keyuser = 0;	// 個人ID
	// 読込レコードセット
	private ResultSet rsPickupJoin;							// 集計データ
	private ResultSet rsCarsJoin;							// 車両データ
	// ハッシュマップ
	private HashMap<Integer,Integer> hasCarsTime = new HashMap<Integer,Integer>();			// 車毎の送迎時刻リスト
	/**
	 * Filled by getArrivalTime: user ID to arrival time, taken from the body atime or, when that
	 * is 0, from the head etime.
	 */
	private HashMap<Integer,Integer> hasUserTime = new HashMap<Integer,Integer>();			// 利用者～到着時刻リスト
	/**
	 * User ID to servtime; timeUpdate adds it to the arrival time to get the moment a user is
	 * ready.
	 */
	private HashMap<Integer,Integer> hasUserServ = new HashMap<Integer,Integer>();			// 利用者～サービス時間リスト
	// クラス
	private TimeCalc timeCalc = new TimeCalc();				// 移動時間

	// 送迎時刻データの時刻移動
	public boolean timeUpdate(CnSQLite cnSQLite,DbCntl dbCntl,DbPickupJoin dbPickupJoin,DbPickupHead dbPickupHead,DbPickupBody dbPickupBody,DbTransfer dbTransfer,
			DbCarsJoin dbCarsJoin,int pdate)throws SQLException {
		boolean rtncode = false;
		// 制御データ-保存変数セット
		getCntl(cnSQLite, dbCntl);
		// 開始処理
		boolean swproc = false;			// 処理フラグ
		// Slot in the control arrays for the kind being handled; it is set before each use by the
		// search that precedes it.
		int ixno = 0;					// 送迎種サーチ位置
		// 20系列の時刻をセットする
		// 到着時刻ハッシュ作成
		rtncode = getArrivalTime(dbPickupJoin,pdate);
		if(!rtncode) {
			cnSQLite.dataRollback();
			rtncode = false;
		}
		// 送迎種“20”～の車別データを取り出す
		// クエリの作成
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + pdate;
		sqlQuery += " GROUP BY";
		sqlQuery += " carid";
		sqlQuery += " ORDER BY";
		sqlQuery += " carid";
		
		// 読込みの実行
		rsCarsJoin = dbCarsJoin.readSequential(sqlQuery,programname);
		// The loop ends when readSequential or readNext yields null, which happens once no row is
		// left.
		while(rsCarsJoin != null) {
			// 変数の初期化
			tbletime20 = 0;
			tbletime21 = 0;
			tbletime22 = 0;
			// 順回の車に属する送迎種値を取り出す(20)
			swproc = false;
			// Finds the control slot for kind 20; if savpickup holds no 20, this car's kind-20
			// rows are left as they are.
			for(int i=0; i < savpickup.length; i++) {
				if(savpickup[i] == 20) {
					ixno = i;					// サーチ位置をセットする
					swproc = true;
					break;
				}
			}
			if(swproc == true) {
				// 送迎データを取り出す
				// 配列データのクリア
				clearTable();
				// 送迎データの取得
				rtncode = getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),20);
				// False when the car has no kind-20 body rows; then nothing is recomputed or
				// written, and tbletime20 stays 0.
				if(rtncode) {
					if(tblinpflg == 0) tblstime = savstart[ixno];			// 開始時刻をセット(入力済みはその時刻)
					// 入力フラグが未入力の場合、送迎対象の利用者の遅い時刻を求める
					int stime = 0;
					int wktime = 0;
					// The start is the later of savstart and the latest ready time (arrival plus
					// servtime) among users whose serv is 0 and who have an arrival entry.
					// Example: savstart 100 and users ready at 90 and 110 give 110; if all users
					// are ready by 100, the start stays 100.
					if(tblinpflg == 0) {
						stime = 0;
						for(int i=0; i<tblbodyid.size(); i++) {
							// サービス欄が送迎のものを対象にして遅い時間を探す
							if(tblserv.get(i) == 0) {
								keyuser = (int)tbluserid.get(i);
								if(hasUserTime.get(keyuser) == null) {
									
								}else {
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime) {
										stime = wktime;
									}
								}
							}
						}
						if(stime <= savstart[ixno]) {
							tblstime = savstart[ixno];
						} else {
							tblstime = stime;
						}
					}
					
					// 時刻を新しいものにする
					int time = 0;
					int movetime = 0;
					int ix1 = 0,ix2 = 0;
					// The first stop is the start plus its loadtime; each later stop adds the
					// travel time from the previous user and that previous user's sendgetting.
					// Example: start 100, loadtime 5, travel 10 and previous sendgetting 2 give
					// 105, then 117.
					for(int i=0; i<tblbodyid.size(); i++) {
						if(i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i-1;
							ix2 = i;
							// 始めと次の利用者IDを使って移動時間を取得する
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						tbltime.set(i, time);		// 配列を更新する
					}
					// 終了時刻
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					tbletime20 = tbletime;			// 車順回時刻に保存する
					// ヘッダー更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
					// ボディ更新
					for(int i=0; i<tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}
			// 順回の車に属する送迎種値を取り出す(21)
			swproc = false;
			for(int i=0; i < savpickup.length; i++) {
				if(savpickup[i] == 21) {
					ixno = i;					// サーチ位置をセットする
					swproc = true;
					break;
				}
			}
			if(swproc == true) {
				// 送迎データを取り出す
				// 配列データのクリア
				clearTable();
				// 送迎データの取得
				rtncode = getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),21);	
				if(rtncode) {
					if(tblinpflg == 0) tblstime = savstart[ixno];			// 開始時刻をセット(入力済みはその時刻)
					// 入力フラグが未入力の場合（未入力の場合は登園時刻から配分する）開始時刻は遅い方を使う
					int stime = 0;
					int wktime = 0;
					if(tblinpflg == 0) {
						stime = 0;
						for(int i=0; i<tblbodyid.size(); i++) {
							// サービス欄が送迎のものを対象にして遅い時間を探す
							if(tblserv.get(i) == 0) {
								keyuser = (int)tbluserid.get(i);
								if(hasUserTime.get(keyuser) == null) {
									
								}else {
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime) {
										stime = wktime;
									}
								}
							}
						}
						// Unlike kind 20, a ready time that was found replaces savstart even when
						// it is earlier; the lower bound then comes from the previous kind's end.
						if(stime != 0) {
							tblstime = stime;
						}
					}
					// 最初の回ランなので20の終了時刻＋21の時間より遅い時刻を採用する
					int stime21 = tbletime20 + savtime[ixno];
					if(tblstime <= stime21) {
						tblstime = stime21;
					}
					
					// 時刻を新しいものにする
					int time = 0;
					int movetime = 0;
					int ix1 = 0,ix2 = 0;
					for(int i=0; i<tblbodyid.size(); i++) {
						if(i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i-1;
							ix2 = i;
							// 始めと次の利用者IDを使って移動時間を取得する
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						tbltime.set(i, time);		// 配列を更新する
					}
					// 終了時刻
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					// Kind 22 uses this value as its lower bound.
					tbletime21 = tbletime;			// 車順回時刻に保存する
					// ヘッダー更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
					// ボディ更新
					for(int i=0; i<tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}
			// 順回の車に属する送迎種値を取り出す(22)
			swproc = false;
			for(int i=0; i<savpickup.length; i++) {
				if(savpickup[i] == 22) {
					ixno = i;					// サーチ位置をセットする
					swproc = true;
					break;
				}
			}
			if(swproc == true) {
				// 送迎データを取り出す
				// 配列データのクリア
				clearTable();
				// 送迎データの取得
				rtncode = getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),22);
				if(rtncode) {
					if(tblinpflg == 0) tblstime = savstart[ixno];			// 開始時刻をセット(入力済みはその時刻)
					// 入力フラグが未入力の場合（未入力の場合は登園時刻から配分する）開始時刻は遅い方を使う
					int stime = 0;
					int wktime = 0;
					if(tblinpflg == 0) {
						stime = 0;
						for(int i = 0; i < tblbodyid.size(); i++) {
							// サービス欄が送迎のものを対象にして遅い時間を探す
							if(tblserv.get(i) == 0) {
								keyuser = (int)tbluserid.get(i);
								if(hasUserTime.get(keyuser) == null) {
									
								}else {
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime) {
										stime = wktime;
									}
								}
							}
						}
						if(stime != 0) {
							tblstime = stime;
						}
					}
					// 最初の回ランなので21の終了時刻＋22の時間より遅い時刻を採用する
					int stime22 = tbletime21 + savtime[ixno];
					if(tblstime <= stime22) {
						tblstime = stime22;
					}
					
					// 時刻を新しいものにする
					int time = 0;
					int movetime = 0;
					int ix1 = 0,ix2 = 0;
					for(int i = 0; i < tblbodyid.size(); i++) {
						if(i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i-1;
							ix2 = i;
							// 始めと次の利用者IDを使って移動時間を取得する
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						tbltime.set(i, time);		// 配列を更新する
					}
					// 終了時刻
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					tbletime22 = tbletime;			// 車順回時刻に保存する
					// ヘッダー更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
					// ボディ更新
					for(int i = 0; i < tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}
			// 順回の車に属する送迎種値を取り出す(23)
			swproc = false;
			for(int i = 0; i < savpickup.length; i++) {
				if(savpickup[i] == 23) {
					ixno = i;					// サーチ位置をセットする
					swproc = true;
					break;
				}
			}
			if(swproc == true) {
				// 送迎データを取り出す
				// 配列データのクリア
				clearTable();
				// 送迎データの取得
				rtncode = getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),23);	
				if(rtncode) {
					if(tblinpflg == 0) tblstime = savstart[ixno];			// 開始時刻をセット(入力済みはその時刻)
					// 入力フラグが未入力の場合（未入力の場合は登園時刻から配分する）開始時刻は遅い方を使う
					int stime = 0;
					int wktime = 0;
					if(tblinpflg == 0) {
						stime = 0;
						for(int i = 0; i < tblbodyid.size(); i++) {
							// サービス欄が送迎のものを対象にして遅い時間を探す
							if(tblserv.get(i) == 0) {
								keyuser = (int)tbluserid.get(i);
								if(hasUserTime.get(keyuser) == null) {
									
								}else {
									wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
									if(stime < wktime) {
										stime = wktime;
									}
								}
							}
						}
						if(stime != 0) {
							tblstime = stime;
						}
					}
					// 最初の回ランなので22の終了時刻＋23の時間より遅い時刻を採用する
					int stime23 = tbletime22 + savtime[ixno];
					if(tblstime <= stime23) {
						tblstime = stime23;
					}
					
					// 時刻を新しいものにする
					int time = 0;
					int movetime = 0;
					int ix1 = 0,ix2 = 0;
					for(int i=0; i<tblbodyid.size(); i++) {
						if(i == 0) {
							time = tblstime + tblloadtime.get(i);
							ix1 = 0;
							ix2 = 0;
						}else {
							ix1 = i-1;
							ix2 = i;
							// 始めと次の利用者IDを使って移動時間を取得する
							movetime = getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
							time = time + movetime + tblsendgetting.get(ix1);
						}
						tbltime.set(i, time);		// 配列を更新する
					}
					// 終了時刻
					tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
					tbletime22 = tbletime;			// 車順回時刻に保存する
					// ヘッダー更新
					rtncode = headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
					// ボディ更新
					for(int i=0; i<tblbodyid.size(); i++) {
						rtncode = bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
						if(!rtncode) {
							cnSQLite.dataRollback();
							return false;
						}
					}
				}
			}
			// 次の車を読む
			rsCarsJoin = dbCarsJoin.readNext(programname);
		}
		// ここまで来たら正常として処理する
		rtncode = true;
		return rtncode;
	}
	// 制御データ-保存変数セット
	private void getCntl(CnSQLite cnSQLite,DbCntl dbCntl) {
		// データ取り出し
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);
		// 保存変数セット
		savmove = dtCntlTime.getSavmove();
		savstart = dtCntlTime.getSavstart();
		savtime = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();
	}
	// 配列テーブルのクリア
	private void clearTable() {
		// Needed before each getPickupData call, which only appends to the lists; without it, one
		// kind's rows would mix into the next kind's route.
		tblheadid = 0;											// ID
		tblinpflg = 0;											// 時刻入力フラグ（0:未入力、1:入力済み（保存時の現在時刻からの計算））
		tblstime = 0;											// 開始時刻
		tbletime = 0;											// 終了時刻
		tblbodyid.clear();										// ID
		tbluserid.clear();										// 利用者ID
		tbltime.clear();										// 予定時刻
		tblserv.clear();										// サービス（0:送迎、1:預かり）
		tblservtime.clear();									// サービス時間
		tblloadtime.clear();									// 移乗時間
		tblmeetgetting.clear();									// お迎え時の送迎者の時間調整
		tblsendgetting.clear();									// お送りの送迎者の時間調整
	}
	
	// 利用者Aから利用者Bへ移動するときの移動時間を求める
	private int getTransfer(CnSQLite cnSQLite,DbTransfer dbTransfer,int lnkuser1id,int lnkuser2id) {
		int rtntime = 0;
		// A result of -1 means there is no travel entry for the pair, so the control default
		// savmove is used instead.
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		if(dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		}else {
			rtntime = dtMoveTime.getSavmove();
		}
		return rtntime;
	}
	
	// ヘッダーの更新
	private boolean headUpdate(DbPickupHead dbPickupHead,int headid,int stime,int etime) {
		// UPDATEの実行
		boolean rtncode = false;
		// クエリの作成
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " stime = " + stime;
		sqlQuery += ",etime = " + etime;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + headid;

		// 更新の実行
		rtncode = dbPickupHead.dataUpdate(sqlQuery,programname);
		if(!rtncode) {
			return false;
		}
		// ここまで来たら正常として処理する
		return true;
	}
	// ボディの更新
	private boolean bodyUpdate(DbPickupBody dbPickupBody,int bodyid,int time) {
		// UPDATEの実行
		boolean rtncode = false;
		// クエリの作成
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " time = " + time;
		sqlQuery += " WHERE";
		sqlQuery += " id = " + bodyid;

		// 更新の実行
		rtncode = dbPickupBody.dataUpdate(sqlQuery,programname);
		if(!rtncode) {
			return false;
		}
		// ここまで来たら正常として処理する
		return true;
	}
	// 到着時刻を取得する
	private boolean getArrivalTime(DbPickupJoin dbPickupJoin,int pdate) throws SQLException {
		boolean rtncode = true;
		// The maps are rebuilt on each call, so only the given date's rows are kept.
		hasCarsTime.clear();
		hasUserTime.clear();
		hasUserServ.clear();
		// 集計データの取得
		rsPickupJoin = null;
		// クエリの作成
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,atime";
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
		// Only kinds 11 to 13 supply arrival and service times.
		sqlQuery += "  AND pickup IN(11,12,13)";
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.atime AS atime";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
		sqlQuery += " ORDER BY";
		// When a user appears in several rows, the last row in this order wins, because put
		// overwrites the earlier value.
		sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.atime";
		
		// 読込みの実行
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
		while(rsPickupJoin != null) {
			// 配列で保存
			// 利用者ID
			keyuser = rsPickupJoin.getInt("userid");
			// An atime of 0 counts as unset, so the head etime is used. Example: atime 0 with head
			// etime 80 stores 80.
			if(rsPickupJoin.getInt("atime") == 0) {
				hasUserTime.put(keyuser,rsPickupJoin.getInt("etime"));				
			}else {
				hasUserTime.put(keyuser,rsPickupJoin.getInt("atime"));				
			}
			// A null servtime read through getInt becomes 0, so the ready time is then the arrival
			// time alone.
			hasUserServ.put(keyuser,rsPickupJoin.getInt("servtime"));
			rtncode = true;
			// 次ページを読む
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}
		// A date with no arrival rows is no error and also returns true.
		return rtncode;
	}
	// 配列データの取得
	private boolean getPickupData(DbPickupJoin dbPickupJoin,int pdate,int pcarid,int ppickup) throws SQLException {
		boolean rtncode = false;
		// The header fields are taken from the first row read only.
		boolean swfst = true;
		// 集計データの取得
		rsPickupJoin = null;
		// クエリの作成
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " pickupbody AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,headid,userid,time,serv";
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
		sqlQuery += "  AND carid = " + pcarid;
		sqlQuery += "  AND pickup = " + ppickup;
		sqlQuery += "  )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.serv AS serv";
		sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
		sqlQuery += ",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
		sqlQuery += ",userfixed.servtime AS servtime";
		sqlQuery += ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
		sqlQuery += " FROM";
		sqlQuery += " pickupbody";
		sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= " + pdate + " AND userstate.edate >= " + pdate;
		sqlQuery += " ORDER BY";
		// Ordering by the stored time fixes the visiting order that timeUpdate uses to chain the
		// stops.
		sqlQuery += " pickuphead.pickup,pickupbody.time";
		
		// 読込みの実行
		rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
		while(rsPickupJoin != null) {
			if(swfst) {
				// ヘッダー情報
				tblheadid = rsPickupJoin.getInt("headid");
				tblinpflg = rsPickupJoin.getInt("inpflg");
				tblstime = rsPickupJoin.getInt("stime");
				tbletime = rsPickupJoin.getInt("etime");
				swfst = false;
			}
			// 配列で保存
			// ボディ情報
			tblbodyid.add(rsPickupJoin.getInt("id"));														// ID
			tbluserid.add(rsPickupJoin.getInt("userid"));													// 利用者ID
			tbltime.add(rsPickupJoin.getInt("time"));														// 予定時刻
			tblserv.add(rsPickupJoin.getInt("serv"));														// サービス
			tblservtime.add(rsPickupJoin.getInt("servtime"));												// サービス時間				
			tblloadtime.add(rsPickupJoin.getInt("loadtime"));												// 移乗時間					
			tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));											// お迎時の時間調整			
			tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));											// お送時の時間調整			
			// True once at least one row is read; with no rows the lists stay empty and timeUpdate
			// skips the kind.
			rtncode = true;
			// 次ページを読む
			rsPickupJoin = dbPickupJoin.readNext(programname);
		}
		return rtncode;
	}
}
