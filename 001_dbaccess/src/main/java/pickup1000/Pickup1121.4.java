package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickupHead;
import dbaccess.DbUserFixed;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JDialog;
import subroutine.LogWrite;

/**
 * Dialog whose code here works out a trip's start time from earlier trips of the same car on the
 * same date.
 */
public class Pickup1121 extends JDialog{
    /**
     * Both methods share this field, and each query build starts by overwriting it.
     */
    private String sqlQuery = "";       // SQLステートメント用

    // DB用変数定義
    private ResultSet rsPickupHead;
    private ResultSet rsUserFixed;
    /**
     * These are the results of beginTimeSet. Every branch that sets them makes tbl3etime equal to
     * tbl3stime.
     */
    private int tbl3stime = 0;
    private int tbl3etime = 0;
    private int savdate = 0;
    private int savkind = 0;
    private int savix = 0;
    private int savkubun = 0;
    /**
     * savstart and savtime are both indexed by savix, so savix must be in range for both arrays
     * before beginTimeSet or getMaxServtime runs.
     */
    private int savstart[];     // 送迎開始時間
    private int savtime[];      // 送迎所要時間
    private CnSQLite cnSQLite;
    private DbPickupHead dbPickupHead;
    private DbUserFixed dbUserFixed;
    private LogWrite logWrite = new LogWrite();
    
    
//---------------------------------------------------------------------
//    begin時間セット
//      int pcarid ：carid
//---------------------------------------------------------------------
    private void beginTimeSet(int pcarid){
        // savkind picks which earlier trip on the same date and car the start time follows. Kind
        // 12 follows pickup 11 and kind 13 follows 12. Kind 21 follows 20 and 11, kind 22 follows
        // 21 and 12, and kind 23 follows 22 and 13. Kinds 11 and 20 take the fixed start time. Any
        // other value leaves tbl3stime and tbl3etime unchanged.
        switch(savkind){
            case 11:    // 出発のみ場合
                tbl3stime = savstart[savix];
                tbl3etime = tbl3stime;
            break;
            case 12:    // 帰所のみ場合
                // savkubun 1 uses the fixed start time and skips the database, the same as kinds
                // 11 and 20.
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    rsPickupHead = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 11"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    // A null result is taken to mean no earlier trip for this car, so the fixed
                    // start from savstart is used instead.
                    if(rsPickupHead == null){
                        tbl3stime = savstart[savix];
                        tbl3etime = tbl3stime;
                    }else{
                        // The start follows the earlier trip's end plus the travel time. For
                        // example, etime 900 and savtime 20 give 920.
                        tbl3stime = rsPickupHead.getInt("etime") + savtime[savix];
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            case 13:    //  帰所のみ場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    rsPickupHead = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 12"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = savstart[savix];
                        tbl3etime = tbl3stime;
                    }else{
                        tbl3stime = rsPickupHead.getInt("etime") + savtime[savix];
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            case 20:    //  出発＋帰所の場合
                tbl3stime = savstart[savix];
                tbl3etime = tbl3stime;
            break;
            case 21:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 20"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    // With no earlier trip of the combined kind, the start comes from
                    // getMaxServtime alone. That call returns 0 when the row for pickup 11 is also
                    // missing, because 11 is not one of 21 to 23.
                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 11);
                        tbl3etime = tbl3stime;
                    }else{
                        // wkstime1 must be read before getMaxServtime runs, because that call
                        // reassigns the rsPickupHead field to the earlier trip's row. Swapping the
                        // two lines would add savtime to the wrong etime.
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 11);
                        // The later of the two candidate times wins. For example, etime 900 +
                        // savtime 20 = 920 against 905 + maxservtime 10 = 915 gives 920. A tie
                        // keeps wkstime1, which is the same value.
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            case 22:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 21"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 12);
                        tbl3etime = tbl3stime;
                    }else{
                        // As in kind 21, etime is read before getMaxServtime replaces
                        // rsPickupHead.
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 12);
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            case 23:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 22"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 13);
                        tbl3etime = tbl3stime;
                    }else{
                        // As in kind 21, etime is read before getMaxServtime replaces
                        // rsPickupHead.
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 13);
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
        }        
    }
    
    
    /**
     * user_fixedtblDBから前便の全利用者の所要時間・最大値を求める
     * 前便がない場合、ppickupが21～23なら送迎開始時刻、それ以外は0を返す
     * @param pdate : 送迎日
     * @param pcarid : carid
     * @param ppickup ：前便の送迎区分
     * @return 前便の終了時刻＋最大所要時間
     */
    private int getMaxServtime(CnSQLite cnSQLite, DbPickupHead dbPickupHead, DbUserFixed dbUserFixed, int pdate, int pcarid, int ppickup) throws SQLException{
        // rtntime stays 0 when no head row exists and ppickup is not 21, 22 or 23. Callers in this
        // class pass only 11, 12 or 13.
        int rtntime = 0;
        int etime = 0;
        int maxservtime = 0;

            // SQLステートメント作成
            sqlQuery = "";
            sqlQuery = sqlQuery + "SELECT";
            sqlQuery = sqlQuery + " id,etime";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     date = " + pdate;
            sqlQuery = sqlQuery + " AND pickup = " + ppickup;
            sqlQuery = sqlQuery + " AND carid = " + pcarid;
            // SQLステートメント発行
            rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

            if(rsPickupHead == null){
                switch(ppickup){
                    case 21:
                        rtntime = savstart[savix];
                    break;
                    case 22:
                        rtntime = savstart[savix];
                    break;
                    case 23:
                        rtntime = savstart[savix];
                    break;
                }
            }else{
                // etime and id both come from the row the result set stands on, without calling
                // next(). Further rows for the same date, pickup and car are not read.
                etime = rsPickupHead.getInt("etime");
                // SQLステートメント作成
                sqlQuery = "";
                sqlQuery = sqlQuery + "SELECT";
                sqlQuery = sqlQuery + " MAX(servtime) AS maxservtime";
                sqlQuery = sqlQuery + " FROM";
                sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
                sqlQuery = sqlQuery + " WHERE";
                sqlQuery = sqlQuery + "     id IN";
                sqlQuery = sqlQuery + " (";
                sqlQuery = sqlQuery + " SELECT";
                sqlQuery = sqlQuery + " userid";
                sqlQuery = sqlQuery + " FROM";
                sqlQuery = sqlQuery + " pickupbodytbl as pickupbody";
                sqlQuery = sqlQuery + " WHERE";
                sqlQuery = sqlQuery + "     headid = " + rsPickupHead.getInt("id");
                sqlQuery = sqlQuery + " )";
                // SQLステートメント発行
                rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Pickup1120");        
                // MAX over no matching users gives SQL NULL, which getInt reports as 0, so the
                // result is then etime alone. A null result set also leaves maxservtime at 0.
                if(rsUserFixed != null){
                    maxservtime = rsUserFixed.getInt("maxservtime");
                }
                // For example, etime 905 and a longest servtime of 10 give 915.
                rtntime = etime + maxservtime;
            }
        return rtntime;
    }
    
    
    
}
