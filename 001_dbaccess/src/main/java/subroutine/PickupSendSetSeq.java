/*
 * Renumbers the start order of one day's pickup head rows. timeUpdate reads the matching rows into
 * parallel lists and groups them by start time. It gives each group an order number and each row
 * inside a group a sub number, then writes order times ten plus sub number into startorder through
 * headUpdate. All updates run in one transaction, and any failed update or exception rolls back.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;

import java.sql.ResultSet;
import java.util.ArrayList;

public class PickupSendSetSeq {

	final private String programname = "PickupSendSet";
	private String sqlQuery = null;
	/**
	 * Parallel lists indexed by result row position; timeUpdate clears them first so a reused
	 * instance does not mix rows from earlier calls.
	 */
	private ArrayList<Integer> tblid = new ArrayList<Integer>();
	private ArrayList<Integer> tblstime = new ArrayList<Integer>();
	private ArrayList<Integer> tbletime = new ArrayList<Integer>();
	private ArrayList<Integer> tblorder = new ArrayList<Integer>();
	private ArrayList<Integer> tblseq = new ArrayList<Integer>();

	private CnSQLite cnSQLite;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();

	//コンストラクター
	public PickupSendSetSeq(){
	}

	public boolean timeUpdate(int pdate) {

		boolean rtncode = false;

		try {
			//接続
			cnSQLite = new CnSQLite();
			//DB接続設定
			dbPickupJoin = new DbPickupJoin();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();
			//ResultSetのリセット
			rsPickupHead = null;
			//自動commitの停止
			cnSQLite.dataAutoCommit(false);

			tblid.clear();
			tblstime.clear();
			tbletime.clear();
			tblorder.clear();
			tblseq.clear();

			//配車を取得
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickuphead AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,carid,stime,etime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupheadtbl";
			sqlQuery = sqlQuery + " WHERE";
			// Only rows for the given date with pickup 21, 22 or 23 and a car whose no is 9 or
			// less are taken; the ORDER BY puts equal start times next to each other, which the
			// grouping below relies on.
			sqlQuery = sqlQuery + "     date = " + pdate ;
			sqlQuery = sqlQuery + " AND pickup IN(21,22,23)";
			sqlQuery = sqlQuery + " AND carid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  carstbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      no <= 9";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickuphead.id AS id,pickuphead.carid AS carid,pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickuphead";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " pickuphead.stime,pickuphead.etime DESC,pickuphead.carid";
			//pickuphead読み込み
			rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname); //先頭レコード
			// The loop stops when readNext returns null, so an empty result leaves the lists empty
			// and the method commits without any update.
			while(rsPickupHead != null) {
				//IDの配列
				tblid.add(rsPickupHead.getInt("id"));
				tblstime.add(rsPickupHead.getInt("stime"));
				tbletime.add(rsPickupHead.getInt("etime"));
				tblorder.add(0); //順番
				tblseq.add(0); //枝番
				rsPickupHead = dbPickupHead.readNext(programname); //次行を読み込む
			}

			//順番作成
			int oldstime = 0;
			int ix1 = 0;
			int ix2 = 0;
			// Each change of start time from the previous row opens a new group: order goes up by
			// one and the sub number restarts at 1, while an equal start time keeps the order and
			// counts up. Start times 800, 800, 900 give orders 1, 1, 2 and sub numbers 1, 2, 1.
			for(int i=0; i<tblid.size(); i++){
				if(tblstime.get(i) != oldstime){
					ix1++;
					tblorder.set(i,ix1);
					ix2 = 1;
					tblseq.set(i,ix2);
				}
				else{
					tblorder.set(i,ix1);
					ix2++;
					tblseq.set(i,ix2);
				}
				oldstime = tblstime.get(i);
			}

			//枝番作成
			int oldorder = 99;
			// Walking backwards, oldorder holds the next row's order, so a sub number 1 row
			// followed by another group is alone and gets 0; this also applies to the last row,
			// which is compared with the start value 99. The example becomes 1, 2, 0.
			for(int i=tblid.size()-1; i>=0; i--){
				if((oldorder != tblorder.get(i)) && (tblseq.get(i) == 1)){
					tblseq.set(i,0);
				}
				oldorder = tblorder.get(i);
			}
			//順番を更新
			for(int i=0; i<tblid.size(); i++){
				int wkid = tblid.get(i);
				int wkstime = tblstime.get(i);
				int wketime = tbletime.get(i);
				// The example yields startorder 11, 12 and 20, so a lone row gets a round multiple
				// of ten.
				int wkorder = tblorder.get(i) * 10 + tblseq.get(i);
				rtncode = headUpdate(wkid,wkstime,wketime,wkorder);
				if(rtncode == false){
					cnSQLite.dataRollback();
					return false;
				}
			}
			//コミット
			cnSQLite.dataCommit();
			//自動commitの開始
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch (Exception e) {
			//ロールバック
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			//閉じる
			dbPickupJoin.closeDB(programname);
			dbPickupHead.closeDB(programname);
			dbPickupBody.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * Writes startorder for one id, rewriting stime and etime with the values just read, and
	 * passes on dataUpdate's result so timeUpdate can roll back.
	 */
	private boolean headUpdate(int pid,int pstime,int petime,int porder) {

		boolean rtncode = false;

		//pickupheadtbl更新
		sqlQuery = "";
		sqlQuery = sqlQuery + " UPDATE";
		sqlQuery = sqlQuery + " pickupheadtbl";
		sqlQuery = sqlQuery + " SET";
		sqlQuery = sqlQuery + " stime = " + pstime;
		sqlQuery = sqlQuery + ",etime = " + petime;
		sqlQuery = sqlQuery + ",startorder = " + porder;
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + " id = " + pid;

		rtncode = dbPickupHead.dataUpdate(sqlQuery,programname);
		if(rtncode == false){
			return false;
		}

		return true;
	}
}
