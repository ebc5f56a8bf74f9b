/*
 * Recalculates the time of each passenger and the start and end times of each vehicle route group
 * for all seven weekdays, and writes them back to routeheadtbl and routebodytbl in one
 * transaction. timeUpdate loads the control settings through getCntl, then runs three ordered
 * queries per weekday (pickup 11–13, then 20, then 21–23). A control-break loop gathers the rows
 * of one car and pickup into the tbl1 and tbl2 fields, and each finished group passes through
 * setTime, headUpdate and bodyUpdate. End times of finished groups are kept in two maps that later
 * groups of the same weekday pass to TimeCalc. Any failed update or exception rolls back
 * everything.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JOptionPane;

/***************************************************************************************
 * 時刻更新<br>
 *
 ***************************************************************************************/
public class RouteTimeSet {
    //プログラム名
    private final String programname = "RouteTimeSet";
    //SQL文
    private String sqlQuery = null;
    //
    private int tbl1id = 0;         //headteble id
    private int tbl1pickup = 0;     //headteble 送迎区分
    private int tbl1carid = 0;      //headteble 車輌id
    private int tbl1inpflg = 0;     //headteble 確認フラグ
    private int tbl1stime = 0;      //headteble 開始時間
    private int tbl1etime = 0;      //headteble 終了時間
    private int tbl2stime = 0;      //bodytble 開始時間
    private int tbl2etime = 0;      //bodytble 終了時間
    /**
     * The five lists are parallel: index j in each one belongs to the same routebodytbl row of the
     * current group, added in query order, so j is also the riding order that setTime walks.
     */
    private ArrayList<Integer> tbl2id = new ArrayList<>();           //bodytble id
    private ArrayList<Integer> tbl2userid = new ArrayList<>();       //bodytble userid
    private ArrayList<Integer> tbl2time = new ArrayList<>();         //bodytble 時間
    private ArrayList<Integer> tbl2loadtime = new ArrayList<>();     //bodytble 乗車時間
    private ArrayList<Integer> tbl2getting = new ArrayList<>();      //bodytble 次の乗車移動時間
    /**
     * Today's date as a yyyyMMdd integer, compared with userstate sdate and edate so that only the
     * user settings valid today are joined.
     */
    private int savdate = 0;
    /**
     * Current weekday code from 1 to 7, set by the outer loop and used in the queries and in the
     * follow-on interval check.
     */
    private int savweek = 0;
    private int savkubun = 0;       //初回入力区分
    private int savmove = 0;        //同一車内移動時間
    private int savusertime = 0;    //開始時刻
    private int savserv1 = 0;       //サービス時間
    private int savserv2 = 0;       //サービス時刻
    /**
     * These arrays are filled by getCntl from the control settings; setTime reads savtime at
     * indexes 1, 2, 4, 5 and 6 and passes all three arrays to TimeCalc.
     */
    private int savstart[];   //開始時刻   サービス区分単位
    private int savtime[];    //時間間隔   送迎区分単位
    private int savpickup[];  //開始時刻   送迎区分単位

    /**
     * getCntl assigns this field a short-lived connection of its own, and timeUpdate then replaces
     * it with the main transaction connection, so getCntl has to finish before that connection is
     * opened.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbRouteJoin dbRouteJoin;
    private DbTransfer dbTransfer;
    private DbRouteHead dbRouteHead;
    private DbRouteBody dbRouteBody;
    /**
     * Holds the current joined row; each read loop runs until readSequential or readNext gives
     * null.
     */
    private ResultSet rsRouteJoin;

    //ログクラス
    private LogWrite logWrite = new LogWrite();

    //出力済車輌情報
    private HashMap<Integer, Integer> hasCarsTime = new HashMap<>();
    /**
     * Group end time per passenger, keyed by user id times 100 plus 1 for the pickup 11–13 pass or
     * plus 2 for the pickup 20 and 21–23 passes, so user 45 in the first pass is key 4501.
     * hasCarsTime keys car id times 100 plus pickup, so car 7 with pickup 12 is 712. Both maps are
     * handed to TimeCalc.getSetTime.
     */
    private HashMap<Integer, Integer> hasUserTime = new HashMap<>();

    private TimeCalc timeCalc = new TimeCalc();

    /***************************************************************************************
     * 時刻更新<br>
     * @return rtncode    true:正常 false:エラー
     ***************************************************************************************/
    public boolean timeUpdate() {
        boolean rtncode = false;
        boolean swFst = true;
        int oldcarid = 0;           //通過値の車輌id
        int oldpickup = 0;          //通過値の送迎区分
        int newcarid = 0;           //処理値の車輌id
        int newpickup = 0;          //処理値の送迎区分
        int wrktime = 0;
        int wrkuserid = 0;

        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        // The date is read once, so all seven weekdays use the same userstate filter even if the
        // run crosses midnight.
        savdate = Integer.parseInt(fmt.format(date));
        //コントロール取込
        getCntl();

        // getCntl above has already opened and closed its own connection, so the control values
        // are in place before the main connection is created here.
        try {
            //SQLite接続
            cnSQLite = new CnSQLite();
            dbRouteJoin = new DbRouteJoin();
            dbTransfer = new DbTransfer();
            dbRouteHead = new DbRouteHead();
            dbRouteBody = new DbRouteBody();
            // Autocommit is turned off next, which keeps every UPDATE for all seven weekdays in
            // one transaction that is committed only at the end.
            rsRouteJoin = null;
            //オートコミットOFF
            cnSQLite.dataAutoCommit(false);

            //対象曜日分
            for (int i = 1; i < 8; i++) {
                //対象曜日set
                savweek = i;
                //各変数初期化
                clearTable();
                // Both maps are cleared per weekday, so end times carry over only between groups
                // of the same week, from earlier passes into later ones.
                hasCarsTime.clear();
                hasUserTime.clear();
                // With swFst set, the first row of the week starts a group instead of flushing an
                // empty one.
                swFst = true;
                oldcarid = 0;
                oldpickup = 0;
                newcarid = 0;
                newpickup = 0;

                //SQL文作成(配車テーブル＋送迎区分11,12,13＋車輌id昇順＋送迎区分昇順＋乗車順昇順)
                this.sqlQuery = "";
                // Selects body rows whose head belongs to this weekday with pickup 11, 12 or 13,
                // then joins the head and the user settings valid on savdate. A user with no
                // matching userstate row gets NULL loadtime and getting, which getInt reads as 0.
                // Ordering by car, pickup and time keeps each group contiguous and puts its
                // passengers in riding order.
                this.sqlQuery += "WITH";
                this.sqlQuery += " routebody AS";
                this.sqlQuery += " (";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " id,headid,userid,time";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebodytbl";
                this.sqlQuery += " WHERE";
                this.sqlQuery += "     headid IN";
                this.sqlQuery += "  (";
                this.sqlQuery += "  SELECT";
                this.sqlQuery += "  id";
                this.sqlQuery += "  FROM";
                this.sqlQuery += "  routeheadtbl";
                this.sqlQuery += "  WHERE";
                this.sqlQuery += "      week = " + savweek;
                this.sqlQuery += "  AND pickup IN(11,12,13)";
                this.sqlQuery += "  )";
                this.sqlQuery += " )";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
                this.sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
                this.sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
                this.sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebody";
                this.sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
                this.sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
                this.sqlQuery += " ORDER BY";
                this.sqlQuery += " routehead.carid,routehead.pickup,routebody.time";

                //SELECT
                rsRouteJoin = dbRouteJoin.readSequential(this.sqlQuery, programname);
                // Control-break loop: a row whose car id or pickup differs from the previous row
                // closes the previous group before the new row is added.
                while (rsRouteJoin != null) {
                    //読取情報取込
                    newcarid = rsRouteJoin.getInt("carid");
                    newpickup = rsRouteJoin.getInt("pickup");
                    //
                    if (swFst) {
                        //初回レコードは非処理
                        swFst = false;
                    } else {
                        //初回レコード以外
                        //読取単位キーブレイク判定
                        if (newcarid != oldcarid || newpickup != oldpickup) {
                            //前レコードと配車単位キー異なる時
                            //時間再計算
                            setTime();
                            //再計算後時間保存
                            wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                            // setTime has just recomputed the closed group, and its end time is
                            // stored before the writes so that later groups can see it.
                            hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                            for (int j = 0; j < tbl2id.size(); j++) {
                                // Every passenger of the group gets the same group end time, and
                                // suffix 1 marks this pass; for example, user 45 becomes key 4501.
                                wrkuserid = tbl2userid.get(j) * 100 + 1;
                                hasUserTime.put(wrkuserid, tbl2etime);
                            }

                            //head更新
                            rtncode = headUpdate();
                            // A failed UPDATE rolls back everything written so far for all
                            // weekdays and returns at once, and the finally block still closes the
                            // handles.
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //body更新
                            rtncode = bodyUpdate();
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //各変数初期化
                            clearTable();
                        }
                    }

                    //読取情報取込
                    tbl1id = rsRouteJoin.getInt("headid");
                    // Head fields are overwritten by every row, so the group keeps the values of
                    // its latest row; if two heads share car and pickup, headUpdate writes the
                    // head id of the latest row.
                    tbl1pickup = rsRouteJoin.getInt("pickup");
                    tbl1carid = rsRouteJoin.getInt("carid");
                    tbl1inpflg = rsRouteJoin.getInt("inpflg");
                    tbl1stime = rsRouteJoin.getInt("stime");
                    tbl1etime = rsRouteJoin.getInt("etime");
                    // tbl2stime and tbl2etime start as the stored head times until setTime
                    // replaces both.
                    tbl2stime = tbl1stime;
                    tbl2etime = tbl1etime;

                    // One entry per row goes into all five lists, which keeps them index-aligned.
                    tbl2id.add(rsRouteJoin.getInt("id"));
                    tbl2userid.add(rsRouteJoin.getInt("userid"));
                    tbl2time.add(rsRouteJoin.getInt("time"));
                    tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
                    tbl2getting.add(rsRouteJoin.getInt("getting"));
                    //通過値set
                    oldcarid = newcarid;
                    oldpickup = newpickup;

                    //SELECT
                    rsRouteJoin = dbRouteJoin.readNext(programname);
                }

                //時間再計算
                setTime();
                //再計算後時間保存
                wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                // After the loop the last group is flushed the same way. This also runs when the
                // query returned no rows; the fields are then still zero from clearTable and the
                // lists are empty, so bodyUpdate issues no statements.
                hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                for (int j = 0; j < tbl2id.size(); j++) {
                    wrkuserid = tbl2userid.get(j) * 100 + 1;
                    hasUserTime.put(wrkuserid, tbl2etime);
                }

                //head更新
                rtncode = headUpdate();
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
                //body更新
                rtncode = bodyUpdate();
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
                //各変数初期化
                clearTable();
                // Fresh control-break state for the pickup 20 pass.
                swFst = true;
                oldcarid = 0;
                oldpickup = 0;
                newcarid = 0;
                newpickup = 0;

                //SQL文作成(配車テーブル＋送迎区分20＋車輌id昇順＋送迎区分昇順＋乗車順昇順)
                this.sqlQuery = "";
                this.sqlQuery += "WITH";
                this.sqlQuery += " routebody AS";
                this.sqlQuery += " (";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " id,headid,userid,time";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebodytbl";
                this.sqlQuery += " WHERE";
                this.sqlQuery += "     headid IN";
                this.sqlQuery += "  (";
                this.sqlQuery += "  SELECT";
                this.sqlQuery += "  id";
                this.sqlQuery += "  FROM";
                this.sqlQuery += "  routeheadtbl";
                this.sqlQuery += "  WHERE";
                this.sqlQuery += "      week = " + savweek;
                // Same query as the first pass, except that only heads with pickup 20 are chosen.
                this.sqlQuery += "  AND pickup = 20";
                this.sqlQuery += "  )";
                this.sqlQuery += " )";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
                this.sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
                this.sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
                this.sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebody";
                this.sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
                this.sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
                this.sqlQuery += " ORDER BY";
                this.sqlQuery += " routehead.carid,routehead.pickup,routebody.time";

                //SELECT
                rsRouteJoin = dbRouteJoin.readSequential(this.sqlQuery, programname);
                // Same grouping and flushing as the first pass; only the user key suffix differs.
                while (rsRouteJoin != null) {
                    //読取情報取込
                    newcarid = rsRouteJoin.getInt("carid");
                    newpickup = rsRouteJoin.getInt("pickup");
                    //
                    if (swFst) {
                        //初回レコードは非処理
                        swFst = false;
                    } else {
                        //初回レコード以外
                        //読取単位キーブレイク判定
                        if (newcarid != oldcarid || newpickup != oldpickup) {
                            //前レコードと配車単位キー異なる時
                            //時間再計算
                            setTime();
                            //再計算後時間保存
                            wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                            hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                            for (int j = 0; j < tbl2id.size(); j++) {
                                // Suffix 2 keeps these entries apart from the first pass's keys
                                // for the same user. The pickup 20 and 21–23 passes share this
                                // suffix, so a later group replaces an earlier entry for the same
                                // user.
                                wrkuserid = tbl2userid.get(j) * 100 + 2;
                                hasUserTime.put(wrkuserid, tbl2etime);
                            }
                            //head更新
                            rtncode = headUpdate();
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //body更新
                            rtncode = bodyUpdate();
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //各変数初期化
                            clearTable();
                        }
                    }

                    //読取情報取込
                    tbl1id = rsRouteJoin.getInt("headid");
                    tbl1pickup = rsRouteJoin.getInt("pickup");
                    tbl1carid = rsRouteJoin.getInt("carid");
                    tbl1inpflg = rsRouteJoin.getInt("inpflg");
                    tbl1stime = rsRouteJoin.getInt("stime");
                    tbl1etime = rsRouteJoin.getInt("etime");
                    tbl2stime = tbl1stime;
                    tbl2etime = tbl1etime;

                    tbl2id.add(rsRouteJoin.getInt("id"));
                    tbl2userid.add(rsRouteJoin.getInt("userid"));
                    tbl2time.add(rsRouteJoin.getInt("time"));
                    tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
                    tbl2getting.add(rsRouteJoin.getInt("getting"));
                    //通過値set
                    oldcarid = newcarid;
                    oldpickup = newpickup;

                    //SELECT
                    rsRouteJoin = dbRouteJoin.readNext(programname);
                }
                //時間再計算
                setTime();
                //再計算後時間保存
                wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                for (int j = 0; j < tbl2id.size(); j++) {
                    // The last pickup 20 group is flushed before the fields are reused by the
                    // third pass.
                    wrkuserid = tbl2userid.get(j) * 100 + 2;
                    hasUserTime.put(wrkuserid, tbl2etime);
                }
                //head更新
                rtncode = headUpdate();
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
                //body更新
                rtncode = bodyUpdate();
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
                //各変数初期化
                clearTable();
                // Reset before the pickup 21–23 pass, which runs last; by then the maps hold the
                // end times stored by both earlier passes when its groups are computed.
                swFst = true;
                oldcarid = 0;
                oldpickup = 0;
                newcarid = 0;
                newpickup = 0;

                //SQL文作成(配車テーブル＋送迎区分21,22,23＋車輌id昇順＋送迎区分昇順＋乗車順昇順)
                this.sqlQuery = "";
                this.sqlQuery += "WITH";
                this.sqlQuery += " routebody AS";
                this.sqlQuery += " (";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " id,headid,userid,time";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebodytbl";
                this.sqlQuery += " WHERE";
                this.sqlQuery += "     headid IN";
                this.sqlQuery += "  (";
                this.sqlQuery += "  SELECT";
                this.sqlQuery += "  id";
                this.sqlQuery += "  FROM";
                this.sqlQuery += "  routeheadtbl";
                this.sqlQuery += "  WHERE";
                this.sqlQuery += "      week = " + savweek;
                // Third query: only heads with pickup 21, 22 or 23.
                this.sqlQuery += "  AND pickup IN(21,22,23)";
                this.sqlQuery += "  )";
                this.sqlQuery += " )";
                this.sqlQuery += " SELECT";
                this.sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
                this.sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
                this.sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
                this.sqlQuery += ",userstate.loadtime AS loadtime,userstate.getting AS getting";
                this.sqlQuery += " FROM";
                this.sqlQuery += " routebody";
                this.sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
                this.sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
                this.sqlQuery += " ORDER BY";
                this.sqlQuery += " routehead.carid,routehead.pickup,routebody.time";

                //SELECT
                rsRouteJoin = dbRouteJoin.readSequential(this.sqlQuery, programname);
                while (rsRouteJoin != null) {
                    //読取情報取込
                    newcarid = rsRouteJoin.getInt("carid");
                    newpickup = rsRouteJoin.getInt("pickup");
                    //
                    if (swFst) {
                        //初回レコードは非処理
                        swFst = false;
                    } else {
                        //初回レコード以外
                        //読取単位キーブレイク判定
                        if (newcarid != oldcarid || newpickup != oldpickup) {
                            //前レコードと配車単位キー異なる時
                            //時間再計算
                            setTime();
                            //再計算後時間保存
                            wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                            hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                            for (int j = 0; j < tbl2id.size(); j++) {
                                wrkuserid = tbl2userid.get(j) * 100 + 2;
                                hasUserTime.put(wrkuserid, tbl2etime);
                            }
                            //head更新
                            rtncode = headUpdate();
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //body更新
                            rtncode = bodyUpdate();
                            if (!rtncode) {
                                cnSQLite.dataRollback();
                                return false;
                            }
                            //各変数初期化
                            clearTable();
                        }
                    }

                    //読取情報取込
                    tbl1id = rsRouteJoin.getInt("headid");
                    tbl1pickup = rsRouteJoin.getInt("pickup");
                    tbl1carid = rsRouteJoin.getInt("carid");
                    tbl1inpflg = rsRouteJoin.getInt("inpflg");
                    tbl1stime = rsRouteJoin.getInt("stime");
                    tbl1etime = rsRouteJoin.getInt("etime");
                    tbl2stime = tbl1stime;
                    tbl2etime = tbl1etime;

                    tbl2id.add(rsRouteJoin.getInt("id"));
                    tbl2userid.add(rsRouteJoin.getInt("userid"));
                    tbl2time.add(rsRouteJoin.getInt("time"));
                    tbl2loadtime.add(rsRouteJoin.getInt("loadtime"));
                    tbl2getting.add(rsRouteJoin.getInt("getting"));
                    //通過値set
                    oldcarid = newcarid;
                    oldpickup = newpickup;

                    //SELECT
                    rsRouteJoin = dbRouteJoin.readNext(programname);
                }
                //時間再計算
                setTime();
                //再計算後時間保存
                wrktime = tbl1carid * 100 + tbl1pickup;    //単位キー
                hasCarsTime.put(wrktime, tbl2etime);            //終了時間編集
                for (int j = 0; j < tbl2id.size(); j++) {
                    wrkuserid = tbl2userid.get(j) * 100 + 2;
                    hasUserTime.put(wrkuserid, tbl2etime);
                }
                //head更新
                rtncode = headUpdate();
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
                //body更新
                rtncode = bodyUpdate();
                // No reset follows this last flush, because the next weekday starts with
                // clearTable and clears both maps.
                if (!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
            }

            //commit
            cnSQLite.dataCommit();
            //オートコミットON
            cnSQLite.dataAutoCommit(true);
            // Reached only after all seven weekdays succeed; the commit comes first, and
            // autocommit is restored after it.
            return true;
        } catch (Exception e) {
            //rollback
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
            // The log line holds the program name, the line number of the first stack frame, the
            // exception class and its message.
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
            return rtncode;
        } finally {
            //対象DBクローズ
            dbRouteJoin.closeDB(programname);
            // The finally block runs on success, on an early false return and on an exception,
            // closing the table handles before the connection.
            dbTransfer.closeDB(programname);
            dbRouteHead.closeDB(programname);
            dbRouteBody.closeDB(programname);
            //SQLite切断
            cnSQLite.closeCN();
        }
    }

    /***************************************************************************************
     * コントロール取込<br>
     ***************************************************************************************/
    private void getCntl() {
        //SQLite接続
        cnSQLite = new CnSQLite();
        // A separate connection used only for reading the control settings, closed before
        // returning.
        dbCntl = new DbCntl();

        // getCntlTime returns all the control values in one object; they are copied into fields so
        // that setTime and getTransfer can reuse them for every group.
        TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);
        savkubun = dtCntlTime.getSavkubun();
        savmove = dtCntlTime.getSavmove();
        savusertime = dtCntlTime.getSavusertime();
        savserv1 = dtCntlTime.getSavserv1();
        savserv2 = dtCntlTime.getSavserv2();
        savstart = dtCntlTime.getSavstart();
        savtime = dtCntlTime.getSavtime();
        savpickup = dtCntlTime.getSavpickup();

        //対象DBクローズ
        dbCntl.closeDB(programname);
        //SQLite切断
        cnSQLite.closeCN();
    }

    /***************************************************************************************
     * 各変数初期化<br>
     ***************************************************************************************/
    private void clearTable() {
        //
        tbl1id = 0;         //headteble id
        // Only the current-group state is reset here; the end-time maps and the control values are
        // kept, which lets later groups see earlier ones.
        tbl1pickup = 0;     //headteble 送迎区分
        tbl1carid = 0;      //headteble 車輌id
        tbl1inpflg = 0;     //headteble 確認フラグ
        tbl1stime = 0;      //headteble 開始時間
        tbl1etime = 0;      //headteble 終了時間
        tbl2stime = 0;      //bodytble 開始時間
        tbl2etime = 0;      //bodytble 終了時間
        tbl2id.clear();           //bodytble id
        tbl2userid.clear();       //bodytble userid
        tbl2time.clear();         //bodytble 時間
        tbl2loadtime.clear();     //bodytble 乗車時間
        tbl2getting.clear();      //bodytble 次の乗車移動時間
    }

    /***************************************************************************************
     * 時間再計算<br>
     * 配車単位で開始時間から各乗車時間・終了時間を再計算<br>
     ***************************************************************************************/
    private void setTime() {
        boolean rtncode = false;

        // TimeCalc works out the group's start and end from the head's pickup, car, confirm flag
        // and stored start, the control settings, and the end times already in hasUserTime and
        // hasCarsTime.
        TimeCalc.DtSetTime dtSetTime = timeCalc.getSetTime(tbl1pickup, tbl1carid, tbl1inpflg, tbl1stime, savkubun,
                savserv1, savserv2, savstart, savtime, savpickup, tbl2id, tbl2userid, hasUserTime, hasCarsTime);
        tbl2stime = dtSetTime.getSavsetstime();
        tbl2etime = dtSetTime.getSavsetetime();

        int wrktime = 0;
        int wrkmove = 0;
        int wrkgetting = 0;
        int ix = 0;
        ix = tbl2id.size();

        // Running time: each passenger's time builds on the one before.
        wrktime = tbl2stime;

        for (int i = 0; i < ix; i++) {
            wrkgetting = 0;      //次の乗車移動時間
            if (i == 0) {
                // For pickup 11, the first passenger's time is the start plus that passenger's
                // loadtime, but never earlier than savusertime; start 100, loadtime 5 and
                // savusertime 110 give 110. Other pickups take the start plus the loadtime without
                // that floor.
                if (tbl1pickup == 11) {
                    wrktime = tbl2stime + tbl2loadtime.get(0);
                    if(wrktime < savusertime) {
                        wrktime = savusertime;
                    }
                } else {
                    wrktime += tbl2loadtime.get(i);
                }
                //時間編集
                tbl2time.set(i, wrktime);
            } else {
                // Each later passenger gets the previous time plus the transfer time from the
                // previous user to this one plus the previous user's getting; previous 110,
                // transfer 10 and getting 3 give 123.
                wrkmove = getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i));
                wrkgetting = tbl2getting.get(i - 1);
                wrktime = wrktime + wrkmove + wrkgetting;
                //時間編集
                tbl2time.set(i, wrktime);
            }
        }
        //画面表示用終了時刻編集
        if (ix > 0) {
            // The group end is the last passenger's time plus that passenger's getting and
            // loadtime; with getting 2 and loadtime 4, 123 becomes 129. This replaces the end
            // returned by getSetTime, and an empty group ends at 0.
            wrktime += (tbl2getting.get(ix - 1) + tbl2loadtime.get(ix - 1));
            tbl2etime = wrktime;
        } else {
            tbl2etime = 0;
        }

        //後続送迎区分との時間間隔チェック
        int wkpickup = 0;
        int wkinterval = 0;
        // Maps the pickup to the next pickup of the same car and the control interval between
        // them: 11 to 12 uses savtime[1], 12 to 13 savtime[2], 20 to 21 savtime[4], 21 to 22
        // savtime[5] and 22 to 23 savtime[6]. Pickups 13, 23 and any others pass 0 and 0.
        switch(tbl1pickup) {
            case 11  : wkpickup = 12; wkinterval = savtime[1]; break;
            case 12  : wkpickup = 13; wkinterval = savtime[2]; break;
            case 20  : wkpickup = 21; wkinterval = savtime[4]; break;
            case 21  : wkpickup = 22; wkinterval = savtime[5]; break;
            case 22  : wkpickup = 23; wkinterval = savtime[6]; break;
            default  : break;
        }
        int wkcarid = tbl1carid;
        int wketime = tbl2etime;
        // The computed end time is checked against the next pickup's route; on false a modal error
        // dialog is shown, but the run is not stopped, because setTime returns nothing and the
        // times are still written.
        rtncode = timeCalc.chkAftRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid, wkinterval, wketime);
        if (!rtncode) {
            String msg = "送迎時間が重複している車輛があります。" + CommonArea.crlf
                    + "出発時間を入力して時間調整してください。";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        }
    }

    /***************************************************************************************
     * 移動時間取得<br>
     * @param lnkuser1id 移動元利用者id
     * @param lnkuser2id 移動先利用者id
     * @return rtntime 移動時間
     ***************************************************************************************/
    private int getTransfer(int lnkuser1id, int lnkuser2id) {
        int rtntime = 0;

        TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
        // A result of -1 is replaced by the control default savmove, while any other value,
        // including 0, is used as it is.
        if(dtMoveTime.getSavmove() == -1) {
            rtntime = savmove;
        } else {
            rtntime = dtMoveTime.getSavmove();
        }
        return rtntime;
    }

    /***************************************************************************************
     * 配車ヘッダテーブル更新<br>
     * @return rtncode true:正常 false:エラー
     ***************************************************************************************/
    private boolean headUpdate() {
        boolean rtncode = false;

        //SQL文作成
        this.sqlQuery = "";
        this.sqlQuery += " UPDATE";
        this.sqlQuery += " routeheadtbl";
        this.sqlQuery += " SET";
        // Writes the start time from TimeCalc and the end time from setTime's own chain to the
        // head row of the group's latest record, with the values concatenated as integers.
        this.sqlQuery += " stime = " + tbl2stime;
        this.sqlQuery += ",etime = " + tbl2etime;
        this.sqlQuery += " WHERE";
        this.sqlQuery += " id = " + tbl1id;

        //UPDATE
        rtncode = dbRouteHead.dataUpdate(this.sqlQuery, programname);
        if (!rtncode) {
            return false;
        }
        return true;
    }

    /***************************************************************************************
     * 配車ボディテーブル更新<br>
     * @return rtncode true:正常 false:エラー
     ***************************************************************************************/
    private boolean bodyUpdate() {
        boolean rtncode = false;

        int ix = tbl2id.size();
        // One UPDATE per passenger in list order; the first failure returns false without trying
        // the rest, and the caller then rolls back.
        for (int i = 0; i < ix; i++) {
            //SQL文作成
            this.sqlQuery = "";
            this.sqlQuery += " UPDATE";
            this.sqlQuery += " routebodytbl";
            this.sqlQuery += " SET";
            this.sqlQuery += " time = " + tbl2time.get(i);
            this.sqlQuery += " WHERE";
            this.sqlQuery += " id = " + tbl2id.get(i);

            //UPDATE
            rtncode = dbRouteHead.dataUpdate(this.sqlQuery, programname);
            if (!rtncode) {
                return false;
            }
        }
        return true;
    }

}
