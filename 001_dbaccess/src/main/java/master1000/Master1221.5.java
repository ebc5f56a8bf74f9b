package master1000;

import connect.CnSQLite;
import dbaccess.DbRouteJoin;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Master1221 extends JDialog {

    private String sqlQuery = "";
    // ルートボディ
    private ArrayList<Integer> tbl2pickup = new ArrayList<>();
    /**
     * These lists grow in step, one entry per fetched row, so index i in every tbl2 list describes
     * the same route stop.
     */
    private ArrayList<Integer> tbl2userid = new ArrayList<>();
    private ArrayList<Integer> tbl2routeid = new ArrayList<>();
    private ArrayList<Integer> tbl2time = new ArrayList<>();
    private ArrayList<String> tbl2name = new ArrayList<>();
    private ArrayList<String> tbl2kana = new ArrayList<>();
    private ArrayList<String> tbl2city = new ArrayList<>();
    private ArrayList<String> tbl2addr = new ArrayList<>();
    private ArrayList<Integer> tbl2pickupcnt = new ArrayList<>();
    private ArrayList<Integer> tbl2pickuptime = new ArrayList<>();
    private ArrayList<Integer> tbl2meetgetting = new ArrayList<>();
    private ArrayList<Integer> tbl2sendgetting = new ArrayList<>();
    private ArrayList<String> tbl2level = new ArrayList<>();
    private ArrayList<Integer> tbl2servtime = new ArrayList<>();

    // 現在日付
    private int nowdate = 0;

    // 曜日コード
    private int savweek = 0;
    // 便種コード
    private int savkind = 0;
    // 車両コード
    private int savcarid = 0;

    private CnSQLite cnSQLite;
    private DbRouteJoin dbRouteJoin;
    private ResultSet rsRouteJoin;
    private LogWrite logWrite = new LogWrite();

    ////////////////////////////
    // 明細データの取得       //
    ////////////////////////////
    private void getRouteBody() {

        // 利用者情報の初期化
        clrTable2();

        try {
            cnSQLite = new CnSQLite();
            dbRouteJoin = new DbRouteJoin();

            rsRouteJoin = null;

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
            // The three codes are ints, so they go into the SQL text as plain numbers.
            sqlQuery += "      week = " + String.valueOf(savweek);
            sqlQuery += "  AND pickup = " + String.valueOf(savkind);
            sqlQuery += "  AND carid = " + String.valueOf(savcarid);
            sqlQuery += "  )";
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " routebody.id AS id,routebody.userid AS userid,routebody.time AS time";
            sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
            sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery += ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
            // Only kinds 1 and 2 read a weekday pickup time; savweek 1 to 7 selects the Sunday to
            // Saturday column. Any other savweek adds no pickuptime column, so reading it below
            // fails and the catch block logs it.
            if (savkind == 1 || savkind == 2) {

                switch (savweek) {
                    case 1:
                        sqlQuery += ",userstate.suntime AS pickuptime";
                        break;
                    case 2:
                        sqlQuery += ",userstate.montime AS pickuptime";
                        break;
                    case 3:
                        sqlQuery += ",userstate.tuetime AS pickuptime";
                        break;
                    case 4:
                        sqlQuery += ",userstate.wedtime AS pickuptime";
                        break;
                    case 5:
                        sqlQuery += ",userstate.thutime AS pickuptime";
                        break;
                    case 6:
                        sqlQuery += ",userstate.fritime AS pickuptime";
                        break;
                    case 7:
                        sqlQuery += ",userstate.sattime AS pickuptime";
                        break;
                    default:
                        break;
                }
            } else {
                // Other kinds get a constant 0 so the pickuptime column always exists for the read
                // below.
                sqlQuery += ",0 AS pickuptime";
            }
            sqlQuery += ",userstate.pickupcnt AS pickupcnt,userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
            sqlQuery += ",cntl.stritem02 AS levelmark";
            sqlQuery += " FROM";
            sqlQuery += " routebody";
            sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
            sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
            // Only the state row whose sdate to edate span covers nowdate joins. LEFT JOIN keeps
            // users without such a row, and their numeric state fields read as 0 through getInt.
            sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND edate >= " + nowdate;
            // The care level mark comes from the CARELEVEL entries of the control table, matched
            // on the user's level number.
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
            sqlQuery += " ORDER BY";
            // Rows come back in stop-time order, which is the order the lists and the table
            // receive them.
            sqlQuery += " time";
            rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, "Master1221");
            // Each read returns the next row or null when none are left, which ends the loop.
            while (rsRouteJoin != null) {
                tbl2pickup.add(rsRouteJoin.getInt("pickup"));
                tbl2userid.add(rsRouteJoin.getInt("userid"));
                tbl2routeid.add(rsRouteJoin.getInt("id"));
                tbl2name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
                tbl2kana.add(rsRouteJoin.getString("kana1") + rsRouteJoin.getString("kana2"));
                tbl2city.add(rsRouteJoin.getString("city"));
                tbl2addr.add(rsRouteJoin.getString("address"));
                tbl2time.add(rsRouteJoin.getInt("time"));
                tbl2pickupcnt.add(rsRouteJoin.getInt("pickupcnt"));
                tbl2pickuptime.add(rsRouteJoin.getInt("pickuptime"));
                tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
                tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
                tbl2level.add(rsRouteJoin.getString("levelmark"));
                tbl2servtime.add(rsRouteJoin.getInt("servtime"));
                rsRouteJoin = dbRouteJoin.readNext("Master1221");
            }

            // テーブルのセット
            setTable2();

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            // The log line carries the line number from the top stack frame of the exception.
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        } finally {
            // データベースの切断
            dbRouteJoin.closeDB("Master1221");
            cnSQLite.closeCN();
        }
    }

}
