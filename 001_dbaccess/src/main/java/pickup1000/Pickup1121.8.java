package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbPickupHeadJoin;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Pickup1121 extends JDialog {
	private String sqlQuery = "";
	/* テーブル用 */
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();
	private ArrayList<String> tbl1drivername = new ArrayList<String>();
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();
	private ArrayList<String> tbl1escortname = new ArrayList<String>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2driverid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2escortid = new ArrayList<Integer>();
	private ArrayList<String> tbl2drivername = new ArrayList<String>();
	private ArrayList<String> tbl2escortname = new ArrayList<String>();
	private ArrayList<Integer> tbl2stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2etime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5userid = new ArrayList<Integer>();
	private ArrayList<String> tbl5username = new ArrayList<String>();
	private ArrayList<String> tbl5userkana = new ArrayList<String>();
	private ArrayList<String> tbl5usercity = new ArrayList<String>();
	private ArrayList<String> tbl5useraddr = new ArrayList<String>();
	private ArrayList<String> tbl5level = new ArrayList<String>();
	private ArrayList<Integer> tbl5servtime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl6userid = new ArrayList<Integer>();
	private ArrayList<String> tbl6username = new ArrayList<String>();
	private ArrayList<String> tbl6userkana = new ArrayList<String>();
	private ArrayList<String> tbl6usercity = new ArrayList<String>();
	private ArrayList<String> tbl6useraddr = new ArrayList<String>();
	private ArrayList<String> tbl6level = new ArrayList<String>();
	private ArrayList<Integer> tbl6servtime = new ArrayList<Integer>();
	private int savdate = 0;  /* 対象日付 */
	private int savkind = 0;  /* 対象便種 */
	private int[] savpickup;  /* 配送便 */
	private CnSQLite cnSQLite;
	private DbPickupHeadJoin dbPickupHeadJoin;
	private ResultSet rsPickupHeadJoin;
	private ResultSet rsCancelJoin;
	private LogWrite logWrite = new LogWrite();
	/*------------*/
	/*  利用者    */
	/*------------*/
	private void getCancel(DbCancelJoin dbCancelJoin) throws SQLException {
	  /** 対象となる利用者のみを抽出してJTableにセットする **/
	  /* 未出は、CancelTableから読み込む                       */
	  /* 未出で使用する ArrayListを初期化する            */
	  clrTable6();
	  /* 未出を読み込む */
    sqlQuery = "";
    sqlQuery = sqlQuery + "WITH";
    sqlQuery = sqlQuery + " cancel AS";
    sqlQuery = sqlQuery + " (";
    // Kind 2 is matched on datefrom here and on dateto in the absence query. Kind 3 is matched on
    // date. A kind 2 record therefore lands in this list on its first day and in tbl5 on its last.
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 2 + " AND datefrom = " + savdate;
    sqlQuery = sqlQuery + "  UNION ALL";
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 3 + " AND date = " + savdate;
    sqlQuery = sqlQuery + " )";
    sqlQuery = sqlQuery + " SELECT";
    sqlQuery = sqlQuery + " cancel.userid AS userid";
    sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
    sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
    sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
    sqlQuery = sqlQuery + " FROM";
    sqlQuery = sqlQuery + " cancel";
    sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
    sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
    sqlQuery = sqlQuery + " ORDER BY";
    sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";
	  rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
	  // A null ResultSet from readSequential or readNext marks no rows or the end of rows. An
	  // empty result leaves the list empty, and setTable6 still runs.
	  while (rsCancelJoin != null) {
	    /* 未出のArrayListにセットする */
	    tbl6userid.add(rsCancelJoin.getInt("userid"));
	    // With the LEFT JOIN, a user id missing from userfixedtbl gives null columns. The name
	    // becomes "nullnull", and servtime reads as 0 through getInt.
	    tbl6username.add(rsCancelJoin.getString("name1")+rsCancelJoin.getString("name2"));
	    tbl6userkana.add(rsCancelJoin.getString("kana1")+rsCancelJoin.getString("kana2"));
      tbl6usercity.add(rsCancelJoin.getString("city"));
      tbl6useraddr.add(rsCancelJoin.getString("address"));
      tbl6level.add(rsCancelJoin.getString("levelmark"));
      tbl6servtime.add(rsCancelJoin.getInt("servtime"));
      rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
	  }
	  setTable6();
    /*** 欠席(キャンセル)を読み込む **/
    /* 欠席で使用する ArrayListを初期化する   */
	  clrTable5();
    /* キャンセルを読み込んで欠席へセットする */
    sqlQuery = "";
    sqlQuery = sqlQuery + "WITH";
    sqlQuery = sqlQuery + " cancel AS";
    sqlQuery = sqlQuery + " (";
    // Kind 1 is matched on date. Kind 2 is matched on dateto, the end of its range.
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 1 + " AND date = " + savdate;
    sqlQuery = sqlQuery + "  UNION ALL";
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,dateto AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 2 + " AND dateto = " + savdate;
    sqlQuery = sqlQuery + " )";
    sqlQuery = sqlQuery + " SELECT";
    sqlQuery = sqlQuery + " cancel.userid AS userid";
    sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
    sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
    sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
    sqlQuery = sqlQuery + " FROM";
    sqlQuery = sqlQuery + " cancel";
    sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
    sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
    sqlQuery = sqlQuery + " ORDER BY";
    sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";
	  rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
	  while (rsCancelJoin != null) {
	    /* 欠席のArrayListにセットする */
	    tbl5userid.add(rsCancelJoin.getInt("userid"));
	    tbl5username.add(rsCancelJoin.getString("name1")+rsCancelJoin.getString("name2"));
	    tbl5userkana.add(rsCancelJoin.getString("kana1")+rsCancelJoin.getString("kana2"));
      tbl5usercity.add(rsCancelJoin.getString("city"));
      tbl5useraddr.add(rsCancelJoin.getString("address"));
      tbl5level.add(rsCancelJoin.getString("levelmark"));
      tbl5servtime.add(rsCancelJoin.getInt("servtime"));
      rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
	  }
	  setTable5();
	}
	/*------------*/
	/*  ドライバー　*/
	/*------------*/
	private void getDriver(int lnkymd,int lnkcarid,int prow) {
	  /* pickupheadtblのdriveridを取得する                 */
	  clrTable2();
	  // The selection below starts from 0 and "", which mean nothing was found.
	  int wkdriverid,wkescortid;
	  String wkdrivername,wkescortname;
    try {
  	  cnSQLite = new CnSQLite();
  		dbPickupHeadJoin = new DbPickupHeadJoin();
      rsPickupHeadJoin = null;
      // One query is run per pickup in savpickup, with lnkymd, lnkcarid and the pickup number
      // built into the SQL text.
      for (int i = 0;i < savpickup.length; i++) {
        sqlQuery = "";
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickuphead AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " stime,etime,driverid,escortid";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     date = " + lnkymd;
        sqlQuery = sqlQuery + " AND carid = " + lnkcarid;
        sqlQuery = sqlQuery + " AND pickup = " + savpickup[i];
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery + ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
        sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
        sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickuphead";
        sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
        sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
        // Only the first row of each result is read, so one head row per date, car and pickup is
        // assumed.
        rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,"Pickup1120");
        if (rsPickupHeadJoin != null) {
          tbl2pickup.add(savpickup[i]);
          tbl2driverid.add(rsPickupHeadJoin.getInt("driverid"));
          tbl2escortid.add(rsPickupHeadJoin.getInt("escortid"));
          // IFNULL turns a missing staff row into empty parts. For example, driverid 0 with no
          // staff gives the name " ", a single space.
          tbl2drivername.add(rsPickupHeadJoin.getString("drivername1")+" "+rsPickupHeadJoin.getString("drivername2"));
          tbl2escortname.add(rsPickupHeadJoin.getString("escortname1")+" "+rsPickupHeadJoin.getString("escortname2"));
          tbl2stime.add(rsPickupHeadJoin.getInt("stime"));
          tbl2etime.add(rsPickupHeadJoin.getInt("etime"));
        }
        else {
          // A placeholder row is added when no head row exists, so each tbl2 list keeps one entry
          // per savpickup element in the same order.
          tbl2pickup.add(savpickup[i]);
          tbl2driverid.add(0);
          tbl2escortid.add(0);
          tbl2drivername.add("");
          tbl2escortname.add("");
          tbl2stime.add(0);
          tbl2etime.add(0);
        }
      }
	    setTable2();
	    /*------------------------------------------------*/
	    /*  任意の便からドライバーを考慮してドライバーを表示　　*/
      /*------------------------------------------------*/
      if (tbl1stime.get(prow) == 0 || tbl1etime.get(prow) == 0) {
        return;
      }
      wkdriverid = 0;wkescortid = 0;
      wkdrivername = "";wkescortname = "";
      // Driver and escort may come from different pickups. Driver is the last nonzero driver seen,
      // and escort the last nonzero escort. The loop stops early only at the pickup equal to
      // savkind that has an escort, so both then come from that pickup. Pickup 20 and pickups
      // without a driver are never used.
      for (int i = 0;i < tbl2pickup.size(); i++) {
        /* 便20は対象外 */
        if (tbl2pickup.get(i) == 20) {
      	  continue;
        }
        /* ドライバーの対象がなければ次の便へ　*/
        if (tbl2driverid.get(i) == 0) {
      	  continue;
        }
        wkdriverid = tbl2driverid.get(i);
        wkdrivername = tbl2drivername.get(i);
        /* 同乗者の対象有無を調べる */
        if (tbl2escortid.get(i) == 0) {
        	/* 同乗者が対象外でも検索を続ける */
        }
        else {
          wkescortid = tbl2escortid.get(i);
          wkescortname = tbl2escortname.get(i);
          if (tbl2pickup.get(i) == savkind) {
            break;
          }
        }
      }
      /* ドライバーが有効で表示しているドライバーが無効時に上書きする　*/
      if (wkdriverid != 0 && tbl1driverid.get(prow) == 0) {
        tbl1driverid.set(prow,wkdriverid);
        tbl1drivername.set(prow,wkdrivername);
      }
      if (wkescortid != 0 && tbl1escortid.get(prow) == 0) {
        tbl1escortid.set(prow,wkescortid);
        tbl1escortname.set(prow,wkescortname);
      }
      return;
    }
    catch(Exception e) {
    	// The exception is logged with the line of its first stack frame and is not rethrown. The
    	// caller only sees that the tables are partly filled.
    	StackTraceElement st[] = e.getStackTrace();
      String strLog = "Pickup1120"+"="+st[0].getLineNumber()+" "+
    	e.getClass().getName()+": "+e.getMessage();
    			logWrite.logWrite(strLog);
  	  e.printStackTrace();
  	  return;
    }
    finally {
      // This runs after both the normal and the error return, closing the reader and the
      // connection opened in this method.
      dbPickupHeadJoin.closeDB("Pickup1120");
  	  cnSQLite.closeCN();
    }
	}
}
