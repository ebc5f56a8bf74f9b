/*
 * Recomputes, for one date, the start and end of each vehicle's pickup runs and the time at each
 * stop, and writes them back to the pickup head and body tables. timeUpdate walks the date's
 * vehicles twice. The first pass handles run kinds 11, 12 and 13, each run starting from the
 * previous run's end plus a gap. getArrivalTime then records each user's run end and service time,
 * and the second pass handles kinds 20 to 23, whose starts wait for those users. Each run follows
 * the same steps: clearTable, getPickupData to fill the parallel lists, an arrival chain built
 * with getTransfer, then headUpdate and bodyUpdate. The fields are shared scratch state between
 * these steps, so the methods depend on this call order, with getCntl first.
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
 * Keeps all working state in instance fields, so one instance serves one timeUpdate call at a
 * time; the helpers read or overwrite these fields instead of returning values.
 */
public class PickupTimeSetVar {
private final String programname="PickupTimeSet";
/**
 * Shared by every query builder below; each method overwrites it, so a built statement must be
 * used or copied before the next builder runs.
 */
private String sqlQuery=null;

//●変数（pickupヘッダー）
private int tblheadid=0;
/**
 * Copied from the first row read by getPickupData. When it is 0, the second pass computes the
 * start itself. Otherwise kind 20 keeps the stored start, and kinds 21 to 23 only raise it.
 */
private int tblinpflg=0;
private int tblstime=0;
private int tbletime=0;
//変数（pickupボディー）
private ArrayList<Integer> tblbodyid=new ArrayList<>();
/**
 * Parallel to tblbodyid: index i of every body list describes the same body row, in the order
 * getPickupData read them.
 */
private ArrayList<Integer> tbluserid=new ArrayList<>();
private ArrayList<Integer> tbltime=new ArrayList<>();
private ArrayList<Integer> tblservtime=new ArrayList<>();
private ArrayList<Integer> tblloadtime=new ArrayList<>();
private ArrayList<Integer> tblmeetgetting=new ArrayList<>();
private ArrayList<Integer> tblsendgetting=new ArrayList<>();
//変数（時間計算用）
private int tbletime11=0;
/**
 * End times of this vehicle's earlier runs; a 0 in tbletime11 or tbletime12 means no run of that
 * kind was computed, so the next kind keeps its stored start.
 */
private int tbletime12=0;
/**
 * Used as floors for kinds 21 to 23 without a zero check; when the earlier run is absent, the
 * floor is just savtime at that kind's position.
 */
private int tbletime20=0;
private int tbletime21=0;
private int tbletime22=0;
//変数（保存領時間計算用）
private int savusertime=0;
/**
 * Fallback travel time that getTransfer returns when no transfer is registered between two users.
 */
private int savmove=0;
/**
 * savstart, savtime and savpickup are parallel arrays: the position of a run kind in savpickup
 * selects its default start in savstart and its gap after the previous run in savtime.
 */
private int[] savstart;
private int[] savtime;
private int[] savpickup;
/**
 * Scratch user key shared by getArrivalTime and the second pass.
 */
private int keyuser=0;
//変数（読込みパラメータ）
private ResultSet rsPickupJoin;
private ResultSet rsCarsJoin;
//利用ＣＬＡＳＳ
private HashMap<Integer, Integer> hasCarsTime=new HashMap<Integer, Integer>();//車両別の最終時間
/**
 * Filled by getArrivalTime with the etime of each user's kind 11 to 13 head; the last row read for
 * a user wins.
 */
private HashMap<Integer, Integer> hasUserTime=new HashMap<Integer, Integer>();//ユーザー別の時間
/**
 * Always holds the same keys as hasUserTime, since both are put together, so a non-null
 * hasUserTime lookup means this lookup is non-null too.
 */
private HashMap<Integer, Integer> hasUserServ=new HashMap<Integer, Integer>();//ユーザー別のサービス時間
private TimeCalc timeCalc=new TimeCalc();


/**
 * Returns false right after a rollback when any head or body update fails, and true otherwise. A
 * run is skipped, leaving its rows untouched, when its kind is absent from savpickup or the
 * vehicle has no rows of that kind. The method itself never commits.
 */
public boolean timeUpdate(CnSQLite cnSQLite
		                 ,DbCntl dbCntl
		                 ,DbPickupJoin dbPickupJoin
		                 ,DbPickupHead dbPickupHead
		                 ,DbPickupBody dbPickupBody
		                 ,DbTransfer dbTransfer
		                 ,DbCarsJoin dbCarsJoin
		                 ,int pdate) throws SQLException{
    //リターンコード
	boolean rtncode=false;
	
	//●現場パラメータの取得
	getCntl(cnSQLite,dbCntl);

	//●ローカル変数
	boolean swproc=false;
	// Position of the current run kind in savpickup, used to index savtime and savstart.
	int ixno=0;
	
    //車両の抜き出し
	sqlQuery="";
	// Distinct vehicles with any head row on pdate, in carid order; the second pass rereads this
	// same list.
	sqlQuery=sqlQuery+"SELECT";
	sqlQuery=sqlQuery+" *";
	sqlQuery=sqlQuery+" FROM";
	sqlQuery=sqlQuery+" pickupheadtbl AS pickuphead";
	sqlQuery=sqlQuery+" WHERE";
	sqlQuery=sqlQuery+"     date = "+pdate;
	sqlQuery=sqlQuery+" GROUP BY";
	sqlQuery=sqlQuery+" carid";
	sqlQuery=sqlQuery+" ORDER BY";
	sqlQuery=sqlQuery+" carid";
	// Kept as a copy because the helpers overwrite sqlQuery before the second pass rereads the
	// vehicles.
	String carsQuery=sqlQuery;
	rsCarsJoin=dbCarsJoin.readSequential(sqlQuery,programname);
	// Ends when the reader returns null after the last vehicle.
	while(rsCarsJoin!=null){
		//===============================================================================
		//迎処理
		tbletime11=0;
		// Reset per vehicle so kinds 12 and 13 only chain onto this vehicle's own earlier runs.
		tbletime12=0;
		swproc=false;
		// Only the first position of kind 11 in savpickup counts.
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==11){//迎処理
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),11);
			// False when this vehicle has no kind 11 rows, which skips the run without error.
			if(rtncode==true){
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				// Each stop's time is the previous stop's time, plus the transfer time between the
				// two users, plus the previous user's meetgetting; the first stop is the start
				// plus its own loadtime. For start 540, loadtime 5 and 5, meetgetting 3 and 2 and
				// a transfer of 10, stop 0 is 545 and stop 1 is 545+10+3=558. The run end is
				// 558+5+2=565.
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);
						// Only kind 11 applies this floor: with savusertime 550, the example's
						// first stop becomes 550 instead of 545.
						if(time<=savusertime){//個人別処理時間
							time=savusertime;
						}
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblmeetgetting.get(ix1);//到着予定
					}
					// ix2 ends as the last index, so the end time uses the last stop's loadtime
					// and meetgetting; an empty list cannot reach here because getPickupData
					// returned true.
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblmeetgetting.get(ix2);//受付作業時間
				//一時保管
				tbletime11=tbletime;//経路時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				// A failed update rolls back and returns false at once.
				if(rtncode==false){
					cnSQLite.dataRollback();
					// Returns at the first failed head update, so no later run or vehicle is
					// processed.
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++) {
					// One UPDATE per stop, in list order, each stopping the whole call on failure.
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//輸送処理
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==12){//輸送処理
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),12);
			// With run 11 ending at 565 and savtime 15 at kind 12's position, run 12 starts at
			// 580; if no run 11 was computed, the stored start from getPickupData is kept.
			if(rtncode==true) {
				//輸送開始時間の取得（受付終了時間＋経路間隔時間）
				if(tbletime11!=0) tblstime=tbletime11+savtime[ixno];
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						// Unlike kind 11, no savusertime floor applies here.
						time=tblstime+tblloadtime.get(i);
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblmeetgetting.get(ix1);//到着予定
					}
					tbltime.set(i, time);
				}
				//終了時間
				tbletime=time+tblloadtime.get(ix2)+tblmeetgetting.get(ix2);//迎作業時間
				//一時保管
				tbletime12=tbletime;//経路時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++){
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//送り処理
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==13){//送り処理
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),13);
			// Kind 13 chains onto run 12's end in the same way; when run 12 is absent it keeps its
			// stored start and does not fall back to run 11.
			if(rtncode==true) {
				//送り開始時間の取得（受付終了時間＋経路間隔時間）
				if(tbletime12!=0) tblstime=tbletime12+savtime[ixno];
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblmeetgetting.get(ix1);//送り予定
					}
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblmeetgetting.get(ix2);//受付作業時間
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++){
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//次の車両の読取り
		rsCarsJoin=dbCarsJoin.readNext(programname);
	}
		//===============================================================================
		//現場ユーザーの到着時間を取得
		rtncode=getArrivalTime(dbPickupJoin,pdate);
		if(rtncode==false){
			cnSQLite.dataRollback();
			rtncode=false;
		}
	//車両の再読込み
	rsCarsJoin=dbCarsJoin.readSequential(carsQuery,programname);
	// Second pass over the same vehicles; it must follow getArrivalTime because its start times
	// read hasUserTime and hasUserServ.
	while(rsCarsJoin!=null){
		//===============================================================================
	    //出勤処理
		tbletime20=0;
		// Reset per vehicle, as in the first pass.
		tbletime21=0;
		tbletime22=0;
		//===============================================================================
		//出勤処理（経路１）
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==20){//乗車処理
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),20);
			if(rtncode==true) {
				//乗車開始時間の取得(入力済みはその時刻)
				if(tblinpflg==0) tblstime=savstart[ixno];
				//直行処理である場合
				int stime=0;
				int wktime=0;
				if(tblinpflg==0) {
					stime=0;
					for(int i=0;i<tblbodyid.size();i++) {
						keyuser=tbluserid.get(i);
						// Users with no kind 11 to 13 run on this date are ignored.
						if(hasUserTime.get(keyuser)!=null) {
							wktime=hasUserTime.get(keyuser)+hasUserServ.get(keyuser);//送迎到着時間＋サービス時間
							if(stime<wktime) {
								stime=wktime;
							}
						}
					}
					//もし機械的な開始時間のほうが大きければ補正
					if(stime<=savstart[ixno]) {
						tblstime=savstart[ixno];
					} else {
						tblstime=stime;
					}
				}
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				// Same chain as the first pass, but sendgetting replaces meetgetting for both the
				// gaps and the end time.
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);//到着予定
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblsendgetting.get(ix1);//到着予定
					}
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblsendgetting.get(ix2);//受付作業時間
				//一時保管
				tbletime20=tbletime;//乗車時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++) {
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//出勤処理（経路２）
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==21){
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),21);
			if(rtncode==true) {
				//直行処理の場合
				int stime=0;
				int wktime=0;
				// If no user of this run is in hasUserTime, stime stays 0 and the floor below
				// decides the start.
				if(tblinpflg==0) {
					stime=0;
					for(int i=0;i<tblbodyid.size();i++) {
						keyuser=tbluserid.get(i);
						if(hasUserTime.get(keyuser)!=null) {
							wktime=hasUserTime.get(keyuser)+hasUserServ.get(keyuser);//送迎到着＋サービス時間
							if(stime<wktime) {
								stime=wktime;
							}
						}
					}
					//確定
					tblstime=stime;
				}
				//送り開始時間の取得（受付終了時間＋経路間隔時間）
				int stime21=tbletime20+savtime[ixno];
				if(tblstime<=stime21) {
					tblstime=stime21;
				}
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);//到着予定
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblsendgetting.get(ix1);//到着予定
					}
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblsendgetting.get(ix2);//受付作業時間
				//一時保管
				tbletime21=tbletime;//乗車時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++) {
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//出勤処理（経路３）
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==22){
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),22);
			if(rtncode==true) {
				//直行処理の場合
				int stime=0;
				int wktime=0;
				if(tblinpflg==0) {
					stime=0;
					for(int i=0;i<tblbodyid.size();i++) {
						keyuser=tbluserid.get(i);
						if(hasUserTime.get(keyuser)!=null) {
							wktime=hasUserTime.get(keyuser)+hasUserServ.get(keyuser);//送迎到着＋サービス
							if(stime<wktime) {
								stime=wktime;
							}
						}
					}
					//確定
					tblstime=stime;
				}
				//送り開始時間の取得（受付終了時間＋経路間隔時間）
				int stime22=tbletime21+savtime[ixno];
				if(tblstime<=stime22) {
					tblstime=stime22;
				}
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);//到着予定
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblsendgetting.get(ix1);//到着予定
					}
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblsendgetting.get(ix2);//受付作業時間
				//一時保管
				tbletime22=tbletime;//乗車時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++) {
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//出勤処理（経路４）
		swproc=false;
		for(int i=0;i<savpickup.length;i++){
			if(savpickup[i]==23){
				ixno=i;
				swproc=true;
				break;
			}
		}
		if(swproc==true){
			//・サービス変数のクリア
			clearTable();
			//・サービスデータの読み込み
			rtncode=getPickupData(dbPickupJoin,pdate,rsCarsJoin.getInt("carid"),23);
			if(rtncode==true) {
				//直行処理の場合
				int stime=0;
				int wktime=0;
				if(tblinpflg==0) {
					stime=0;
					for(int i=0;i<tblbodyid.size();i++) {
						keyuser=tbluserid.get(i);
						if(hasUserTime.get(keyuser)!=null) {
							wktime=hasUserTime.get(keyuser)+hasUserServ.get(keyuser);//送迎到着＋サービス
							if(stime<wktime) {
								stime=wktime;
							}
						}
					}
					//確定
					tblstime=stime;
				}
				//送り開始時間の取得（受付終了時間＋経路間隔時間）
				int stime23=tbletime22+savtime[ixno];
				if(tblstime<=stime23) {
					tblstime=stime23;
				}
				//・各到着時間の計算
				int time=0;
				int movetime=0;
				int ix1=0;
				int ix2=0;
				for(int i=0;i<tblbodyid.size();i++){
					if(i==0){//迎処理の先頭
						time=tblstime+tblloadtime.get(i);//到着予定
						ix1=0;
						ix2=0;
					}else{
						ix1=i-1;
						ix2=i;
						//移動時間
						movetime=getTransfer(cnSQLite,dbTransfer,tbluserid.get(ix1),tbluserid.get(ix2));
						time=time+movetime+tblsendgetting.get(ix1);//到着予定
					}
					tbltime.set(i, time);
				}
				//受付終了時間
				tbletime=time+tblloadtime.get(ix2)+tblsendgetting.get(ix2);//受付作業時間
				//一時保管
				tbletime22=tbletime;//乗車時間計算用
				//ｐｉｃｋｕｐの更新
				rtncode=headUpdate(dbPickupHead,tblheadid,tblstime,tbletime);
				if(rtncode==false){
					cnSQLite.dataRollback();
					return false;
				}
				//ｐｉｃｋｕｐの更新
				for(int i=0;i<tblbodyid.size();i++) {
					rtncode=bodyUpdate(dbPickupBody,tblbodyid.get(i),tbltime.get(i));
					if(rtncode==false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
		}
		//===============================================================================
		//次の車両の読取り
		rsCarsJoin=dbCarsJoin.readNext(programname);
	}
	//true:正常,false:エラー
	rtncode=true;
	// Reached only when every update succeeded; a failed one has already returned false.
	return rtncode;
}
/**
 * Copies the control values from TimeCalc into fields; savpickup stays null until this runs, and
 * every run-kind scan in timeUpdate reads it.
 */
private void getCntl(CnSQLite cnSQLite,DbCntl dbCntl) {
	TimeCalc.DtCntlTime dtCntlTime=timeCalc.getCntlTime(cnSQLite,dbCntl);
	savusertime=dtCntlTime.getSavusertime();
	savmove=dtCntlTime.getSavmove();
	savstart=dtCntlTime.getSavstart();
	savtime=dtCntlTime.getSavtime();
	savpickup=dtCntlTime.getSavpickup();
}
/**
 * Resets the header values to 0 and empties the body lists; getPickupData only appends, so without
 * this a run would keep the previous run's stops.
 */
private void clearTable() {
	//●変数（pickupヘッダー）
	tblheadid=0;
	tblinpflg=0;
	tblstime=0;
	tbletime=0;
	//変数（pickupボディー）
	tblbodyid.clear();
	tbluserid.clear();
	tbltime.clear();
	tblservtime.clear();
	tblloadtime.clear();
	tblmeetgetting.clear();
	tblsendgetting.clear();
}
/**
 * Returns the travel time between two users as TimeCalc reports it, but uses savmove when TimeCalc
 * reports -1 for an unregistered pair; with savmove 10, an unregistered pair costs 10.
 */
private int getTransfer(CnSQLite cnSQLite,DbTransfer dbTransfer,int lnkuser1id,int lnkuser2id) {
	//変数
	int rtntime=0;
	//ＣＬＡＳＳ
	TimeCalc.DtMoveTime dtMoveTime=timeCalc.getMoveTime(cnSQLite,dbTransfer,lnkuser1id,lnkuser2id);
	//移動の確認（未登録なら既定の移動時間）
	if(dtMoveTime.getSavmove()==-1) {
		rtntime=savmove;
	}else{
		rtntime=dtMoveTime.getSavmove();
	}
	return rtntime;
}
/**
 * Sets one head row's stime and etime by id and passes on dataUpdate's result.
 */
private boolean headUpdate(DbPickupHead dbPickupHead,int headid,int stime,int etime) {
	//リターンコード
	boolean rtncode=false;
	sqlQuery="";
	sqlQuery=sqlQuery+" UPDATE";
	sqlQuery=sqlQuery+" pickupheadtbl";
	sqlQuery=sqlQuery+" SET";
	sqlQuery=sqlQuery+" stime = "+stime;
	sqlQuery=sqlQuery+",etime = "+etime;
	sqlQuery=sqlQuery+" WHERE";
	sqlQuery=sqlQuery+" id = "+headid;
	rtncode=dbPickupHead.dataUpdate(sqlQuery,programname);
	if(rtncode==false){
		return false;
	}
	return true;
}
/**
 * Same as headUpdate, for one body row's time.
 */
private boolean bodyUpdate(DbPickupBody dbPickupBody,int bodyid,int time) {
	//リターンコード
	boolean rtncode=false;
	sqlQuery="";
	sqlQuery=sqlQuery+" UPDATE";
	sqlQuery=sqlQuery+" pickupbodytbl";
	sqlQuery=sqlQuery+" SET";
	sqlQuery=sqlQuery+" time = "+time;
	sqlQuery=sqlQuery+" WHERE";
	sqlQuery=sqlQuery+" id = "+bodyid;
	rtncode=dbPickupBody.dataUpdate(sqlQuery,programname);
	if(rtncode==false){
		return false;
	}
	return true;
}
/**
 * Clears and refills the per-user maps. A date with no kind 11 to 13 rows leaves them empty and
 * still returns true, so nothing is rolled back.
 */
private boolean getArrivalTime(DbPickupJoin dbPickupJoin,int pdate) throws SQLException{
	//リターンコード
	boolean rtncode=true;
    //車両到着時間のクリア
	hasCarsTime.clear();
	// Cleared before each read so the maps hold only this date's values.
	hasUserTime.clear();
	hasUserServ.clear();
	rsPickupJoin=null;
	sqlQuery="";
	sqlQuery=sqlQuery+"WITH";
	sqlQuery=sqlQuery+" pickupbody AS";
	sqlQuery=sqlQuery+" (";
	sqlQuery=sqlQuery+" SELECT";
	sqlQuery=sqlQuery+" id,headid,userid,time";
	sqlQuery=sqlQuery+" FROM";
	sqlQuery=sqlQuery+" pickupbodytbl";
	sqlQuery=sqlQuery+" WHERE";
	sqlQuery=sqlQuery+"     headid IN";
	sqlQuery=sqlQuery+"  (";
	sqlQuery=sqlQuery+"  SELECT";
	sqlQuery=sqlQuery+"  id";
	sqlQuery=sqlQuery+"  FROM";
	sqlQuery=sqlQuery+"  pickupheadtbl";
	sqlQuery=sqlQuery+"  WHERE";
	sqlQuery=sqlQuery+"      date = "+pdate;
	sqlQuery=sqlQuery+"  AND pickup IN(11,12,13)";
	sqlQuery=sqlQuery+"  )";
	sqlQuery=sqlQuery+" )";

	//運行情報（車両別の履歴）
	sqlQuery=sqlQuery+" SELECT";
	sqlQuery=sqlQuery+" pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
	sqlQuery=sqlQuery+",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
	sqlQuery=sqlQuery+",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
	sqlQuery=sqlQuery+",userfixed.servtime AS servtime";
	sqlQuery=sqlQuery+",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
	sqlQuery=sqlQuery+" FROM";
	sqlQuery=sqlQuery+" pickupbody";
	sqlQuery=sqlQuery+" LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
	sqlQuery=sqlQuery+" LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
	// userstate values come from the period covering pdate; with no matching period the joined
	// columns are SQL NULL, which getInt reads as 0.
	sqlQuery=sqlQuery+" LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= "+pdate+" AND userstate.edate >= "+pdate;
	// Rows arrive by vehicle, kind and stored time, so for a user on several runs the maps keep
	// the last row's values.
	sqlQuery=sqlQuery+" ORDER BY";
	sqlQuery=sqlQuery+" pickuphead.carid,pickuphead.pickup,pickupbody.time";
	rsPickupJoin=dbPickupJoin.readSequential(sqlQuery,programname);
	while(rsPickupJoin!=null) {
		//連絡内容の読み取り
		keyuser=rsPickupJoin.getInt("userid");
		// Stores the head's etime, which is the end of the whole run, not this user's own stop
		// time.
		hasUserTime.put(keyuser,rsPickupJoin.getInt("etime"));//終了時間（送迎で使用）
		hasUserServ.put(keyuser,rsPickupJoin.getInt("servtime"));//利用者サービス時間
		//ＯＫ
		rtncode=true;
		//読取り
		rsPickupJoin=dbPickupJoin.readNext(programname);
	}
	return rtncode;
}
/**
 * Loads the body rows of one vehicle's run of kind ppickup on pdate into the parallel lists, and
 * returns true only if at least one row was read. Expects clearTable to have run first, since it
 * appends.
 */
private boolean getPickupData(DbPickupJoin dbPickupJoin,int pdate,int pcarid,int ppickup) throws SQLException {
	//リターンコード
	boolean rtncode=false;
	//車の頭の時間
	boolean swfst=true;
	rsPickupJoin=null;
	sqlQuery="";
	sqlQuery=sqlQuery+"WITH";
	sqlQuery=sqlQuery+" pickupbody AS";
	sqlQuery=sqlQuery+" (";
	sqlQuery=sqlQuery+" SELECT";
	sqlQuery=sqlQuery+" id,headid,userid,time";
	sqlQuery=sqlQuery+" FROM";
	sqlQuery=sqlQuery+" pickupbodytbl";
	sqlQuery=sqlQuery+" WHERE";
	sqlQuery=sqlQuery+"     headid IN";
	sqlQuery=sqlQuery+"  (";
	sqlQuery=sqlQuery+"  SELECT";
	sqlQuery=sqlQuery+"  id";
	sqlQuery=sqlQuery+"  FROM";
	sqlQuery=sqlQuery+"  pickupheadtbl";
	sqlQuery=sqlQuery+"  WHERE";
	sqlQuery=sqlQuery+"      date = "+pdate;
	sqlQuery=sqlQuery+"  AND carid = "+pcarid;
	sqlQuery=sqlQuery+"  AND pickup = "+ppickup;
	sqlQuery=sqlQuery+"  )";
	sqlQuery=sqlQuery+" )";

	//運行情報（車両別の履歴）
	sqlQuery=sqlQuery+" SELECT";
	sqlQuery=sqlQuery+" pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
	sqlQuery=sqlQuery+",pickuphead.date AS date,pickuphead.pickup AS pickup,pickuphead.carid AS carid,pickuphead.code AS code";
	sqlQuery=sqlQuery+",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
	sqlQuery=sqlQuery+",userfixed.servtime AS servtime";
	sqlQuery=sqlQuery+",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
	sqlQuery=sqlQuery+" FROM";
	sqlQuery=sqlQuery+" pickupbody";
	sqlQuery=sqlQuery+" LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
	sqlQuery=sqlQuery+" LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
	sqlQuery=sqlQuery+" LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= "+pdate+" AND userstate.edate >= "+pdate;
	sqlQuery=sqlQuery+" ORDER BY";
	// Ordering by stored time fixes the stop order the arrival chain uses, so previously stored
	// times decide each run's sequence.
	sqlQuery=sqlQuery+" pickuphead.pickup,pickupbody.time";
	rsPickupJoin=dbPickupJoin.readSequential(sqlQuery,programname);
	while(rsPickupJoin!=null) {
		//ヘッダー情報の確保
		if(swfst==true) {
			// Header values come from the first row only.
			tblheadid=rsPickupJoin.getInt("headid");
			tblinpflg=rsPickupJoin.getInt("inpflg");
			tblstime=rsPickupJoin.getInt("stime");
			tbletime=rsPickupJoin.getInt("etime");
			swfst=false;
		}
		//ボディー情報の読み取り
		tblbodyid.add(rsPickupJoin.getInt("id"));
		tbluserid.add(rsPickupJoin.getInt("userid"));
		tbltime.add(rsPickupJoin.getInt("time"));
		tblservtime.add(rsPickupJoin.getInt("servtime"));
		tblloadtime.add(rsPickupJoin.getInt("loadtime"));
		tblmeetgetting.add(rsPickupJoin.getInt("meetgetting"));
		tblsendgetting.add(rsPickupJoin.getInt("sendgetting"));
		//ＯＫ
		rtncode=true;
		//読取り
		rsPickupJoin=dbPickupJoin.readNext(programname);
	}
	return rtncode;
}

}
