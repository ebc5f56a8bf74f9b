package master1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRoute;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import subroutine.LogWrite;
import subroutine.RouteTimeSetFix;
import subroutine.RouteTimeSetVar;

@SuppressWarnings("serial")
public class Master1221 extends JDialog {
    
    private String sqlQuery = "";
    
    //共通作業領域
    private ArrayList<Integer> tbl1inpflg = new ArrayList<>();
    
    //説明：右側のテーブル
    private JTable jTable2 = null;
    private int tbl2stime = 0;
    private int tbl2etime = 0;
    private ArrayList<Integer> tbl2pickup = new ArrayList<>();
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
    
    //説明：左側のテーブル
    private ArrayList<Integer> tbl3userid = new ArrayList<>();
    private ArrayList<Integer> tbl3routeid = new ArrayList<>();
    private ArrayList<String> tbl3name = new ArrayList<>();
    private ArrayList<String> tbl3kana = new ArrayList<>();
    private ArrayList<String> tbl3city = new ArrayList<>();
    private ArrayList<String> tbl3addr = new ArrayList<>();
    private ArrayList<Integer> tbl3pickupcnt = new ArrayList<>();
    private ArrayList<Integer> tbl3pickuptime = new ArrayList<>();
    private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
    private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
    private ArrayList<String> tbl3level = new ArrayList<>();
    private ArrayList<Integer> tbl3servtime = new ArrayList<>();
    
    //説明：オペレータメッセージ
    private JLabel lblmsg = null;
    
    //説明：選択された週を保存する
    private int savweek = 0;
    
    //説明：選択された時間帯（１１-１３は迎え）
    private int savkind = 0;
    
    //説明：選択された時間帯で時刻を保存しておく
    private int savix = 0;
    
    //説明：テーブル１で選択された行
    private int sav1row = 0;
    
    //説明：現在処理中の車両ＩＤ（車輌マスタ）
    private int savcarid = 0;
    
    //説明：現在処理中のヘッドＩＤ（送迎車の予定テーブル）
    private int savheadid = 0;
    
    //説明：システムの種類　１：固定時間で時間調整，２：変動時間で時間調整
    private int savkubun = 0;
    
    //説明：送迎と迎えの時刻を保存
    private int[] savstart;
    
    // ＤＢアクセスクラス
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbCars dbCars;
    private DbTransfer dbTransfer;
    private DbRouteHead dbRouteHead;
    private DbRouteBody dbRouteBody;
    private DbRouteJoin dbRouteJoin;
    private DbRoute dbRoute;
    
    //抽出データ保持
    private ResultSet rsCars;
    private ResultSet rsTransfer;
    private ResultSet rsRouteHead;
    private ResultSet rsRouteJoin;
    private ResultSet rsRoute;
    
    //エラーログ出力
    private LogWrite logWrite = new LogWrite();
    
    private RouteTimeSetFix routeTimeSetFix = new RouteTimeSetFix();
    private RouteTimeSetVar routeTimeSetVar = new RouteTimeSetVar();
    
    /**
     * 左側のテーブルから人を右側のテーブルに移動するときに、時間調整も行う。
     * @param lnkrow 
     */
    private void dataMove3to2(
            final int lnkrow) {
        
        //---車輌と作業処理
        if (savcarid == 0) {
            //選択された車輌がないときには画面にメッセージを表示する。
            String msg = "車輌が選択されていません！！";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        //---データ数と作業処理
        if (tbl2pickup.size() == 9) {
            //９件に達しているときには、何もせず。
            String msg = "指定は９件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        //---右側のエリアに移動する（引き継ぐデータ）
        tbl2pickup.add(savkind);
        tbl2userid.add(tbl3userid.get(lnkrow));
        tbl2routeid.add(tbl3routeid.get(lnkrow));
        tbl2name.add(tbl3name.get(lnkrow));
        tbl2kana.add(tbl3kana.get(lnkrow));
        tbl2city.add(tbl3city.get(lnkrow));
        tbl2addr.add(tbl3addr.get(lnkrow));
        
        //---右側のエリアに移動する
        tbl2time.add(tbl3pickuptime.get(lnkrow));
        tbl2pickupcnt.add(tbl3pickupcnt.get(lnkrow));
        tbl2pickuptime.add(tbl3pickuptime.get(lnkrow));
        tbl2meetgetting.add(tbl3meetgetting.get(lnkrow));
        tbl2sendgetting.add(tbl3sendgetting.get(lnkrow));
        tbl2level.add(tbl3level.get(lnkrow));
        tbl2servtime.add(tbl3servtime.get(lnkrow));
        
        // 到着時刻を求める
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        // Start-time adjustment happens only for kinds 20-23 and only when savkubun is 2 (variable
        // time). Otherwise only the time reset below applies.
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    //---送迎で移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 0;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    // An arrival time of 0 means no pickup data was found or the lookup failed, so
                    // the start time is left untouched.
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        // The first person moved onto an empty route sets the start time outright.
                        // Later people can only push it later.
                        if (tbl2userid.size() == 1) {
                            tbl2stime = arrivaltime;
                        } else {
                            if (arrivaltime > tbl2stime) {
                                tbl2stime = arrivaltime;
                            }
                        }
                        // For kind 20 only, the start time is never earlier than the saved start
                        // for the selected slot in savstart.
                        if (tbl2stime <= savstart[savix]) {
                            tbl2stime = savstart[savix];
                        }
                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (tbl2userid.size() == 1) {
                            tbl2stime = arrivaltime;
                        } else {
                            if (arrivaltime > tbl2stime) {
                                tbl2stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        // For kinds 22 and 23, the start time is only raised, even for the first
                        // person moved.
                        if (arrivaltime > tbl2stime) {
                            tbl2stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (arrivaltime > tbl2stime) {
                            tbl2stime = arrivaltime;
                        }
                    }
                }
                break;
            default:
                break;
        }
        
        // 時間を再設定
        int idx1 = 0;
        // Times are recalculated over every row on the right, not just the new one.
        int idx2 = tbl2pickup.size();
        this.setTime2(idx1, idx2);
        
        //---画面へ展開
        this.setTable2();
        this.getUser();
        return;
    }
    
    /**
     * 引数（人と送迎の種類）から到着時刻を求める
     *
     * @param puserid
     * @param pkind
     * @return
     */
    private int getArrivalTime(
            final int puserid,
            final int pkind) {
        
        int arrivaltime = 0;
        try {
            // ＤＢオープン
            cnSQLite = new CnSQLite();
            dbRoute = new DbRoute();
            // データ抽出（迎えの車輌を抽出）
            rsRoute = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + "WITH";
            sqlQuery = sqlQuery + " routebody AS";
            sqlQuery = sqlQuery + " (";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " headid,userid,time";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " routebodytbl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     userid = " + puserid;
            sqlQuery = sqlQuery + " AND headid IN";
            sqlQuery = sqlQuery + "  (";
            sqlQuery = sqlQuery + "  SELECT";
            sqlQuery = sqlQuery + "  id";
            sqlQuery = sqlQuery + "  FROM";
            sqlQuery = sqlQuery + "  routeheadtbl";
            sqlQuery = sqlQuery + "  WHERE";
            sqlQuery = sqlQuery + "      week = " + savweek;
            // Only heads for pickup kinds 11, 12 and 13 in the selected week are searched,
            // whatever kind is passed in.
            sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
            sqlQuery = sqlQuery + "  )";
            sqlQuery = sqlQuery + " )";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " routebody.userid AS userid,routebody.time AS time";
            sqlQuery = sqlQuery + ",routehead.pickup AS pickup,routehead.etime AS etime";
            sqlQuery = sqlQuery + ",cars.name AS carname,cars.mark AS carmark";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " routebody";
            sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
            sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
            rsRoute = dbRoute.readSequential(sqlQuery, "Master1221");
            if (rsRoute == null) {
                //抽出データ件数が０件のときのメッセージ出力
                String msg = "迎えのデータがありません！！";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            //最終時刻を変数に保存する。
            arrivaltime = rsRoute.getInt("etime");
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            return arrivaltime;
        } finally {
            // ＤＢクローズ
            dbRoute.closeDB("Master1221");
            cnSQLite.closeCN();
        }
        return arrivaltime;
    }
    
    /**
     * ＤＢの更新（ルート詳細とヘッドの削除・追加、移動時間の更新、時間調整）
     */
    private boolean routeUpdate() {
        boolean rtncode = false;
        //---ＤＢヘッダ項目に使う日付
        Date date = new Date();
        // This gives a 17-digit timestamp down to milliseconds. The same value is written as the
        // add and update date on every head and body row of this save.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = fmt.format(date);
        try {
            //---ＤＢオープン
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            dbRouteJoin = new DbRouteJoin();
            dbRouteHead = new DbRouteHead();
            dbRouteBody = new DbRouteBody();
            dbTransfer = new DbTransfer();
            dbCars = new DbCars();
            rsRouteJoin = null;
            rsRouteHead = null;
            rsTransfer = null;
            rsCars = null;
            
            //---ＤＢトランザクション開始
            cnSQLite.dataAutoCommit(false);
            
            //---ＤＢ削除と追加・更新
            // ルート詳細リレーションテーブルの削除
            rtncode = this.deleteBody();
            // ルート情報ヘッダテーブルの削除
            rtncode = this.deleteHead();
            // ルート情報テーブルの追加・更新
            if (jTable2.getRowCount() != 0) {
                // The head is inserted before any body row because insertHead sets savheadid,
                // which insertBody takes as headid. With no rows on the right, no head is written,
                // so the deletes above leave the route empty.
                rtncode = this.insertHead(nowDate);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    rtncode = false;
                    return rtncode;
                }
            }
            // ルート詳細リレーションテーブルの追加・更新
            for (int i = 0; i < jTable2.getRowCount(); i++) {
                rtncode = this.insertBody(savheadid, i, nowDate);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    rtncode = false;
                    return rtncode;
                }
            }
            
            //---ＤＢトランザクション継続
            // 隣り合う利用者間の移動時間を更新
            for (int i = 0; i < jTable2.getRowCount() - 1; i++) {
                final int ix1 = i;
                final int ix2 = i + 1;
                int wrkuser1id = tbl2userid.get(ix1);
                int wrkuser2id = tbl2userid.get(ix2);
                int wrktime = 0;
                if (savkind == 11 || savkind == 12 || savkind == 13) {
                    // Travel time between neighbours is the next person's time minus this person's
                    // time minus this person's getting-on or getting-off time. Meetgetting is used
                    // for pickup kinds 11-13 and sendgetting otherwise. For example, times 600 and
                    // 615 with a getting time of 5 give 10.
                    wrktime = tbl2time.get(ix2) - tbl2time.get(ix1) - tbl2meetgetting.get(ix1);
                } else {
                    wrktime = tbl2time.get(ix2) - tbl2time.get(ix1) - tbl2sendgetting.get(ix1);
                }
                rtncode = this.transferUpdate(wrkuser1id, wrkuser2id, wrktime);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    return rtncode;
                }
            }
            //---ＤＢトランザクション継続
            // 区分１は固定時間を使って時間調整を行う。
            if (savkubun == 1) {
                rtncode = routeTimeSetFix.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
                        dbRouteHead,dbRouteBody, dbTransfer, dbCars, savweek);
                if (!rtncode) {
                    lblmsg.setText("時間の調整に失敗しました。");
                } else {
                    lblmsg.setText("更新しました。");
                }
            } else {
                // それ以外は変動時間を使って時間調整を行う。
                rtncode = routeTimeSetVar.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
                        dbRouteHead,dbRouteBody, dbTransfer, dbCars, savweek);
                if (!rtncode) {
                    lblmsg.setText("時間の調整に失敗しました。");
                } else {
                    lblmsg.setText("更新しました。");
                }
            }
            
            //---ＤＢトランザクションコミット
            cnSQLite.dataCommit();
            cnSQLite.dataAutoCommit(true);
            rtncode = true;
        } catch (Exception e) {
            //ＤＢ処理のどれかで例外が出たときにロールバック
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
            return rtncode;
        } finally {
            //---ＤＢクローズ
            dbCntl.closeDB("Master1221");
            dbRouteJoin.closeDB("Master1221");
            dbRouteHead.closeDB("Master1221");
            dbRouteBody.closeDB("Master1221");
            dbTransfer.closeDB("Master1221");
            dbCars.closeDB("Master1221");
            cnSQLite.closeCN();
        }
        return rtncode;
    }
    
    /**
     * ルート情報ヘッダテーブルの追加
     *
     * @param lnknow
     * @return
     */
    private boolean insertHead(
            final String lnknow) throws SQLException {
        
        boolean rtncode = false;
        //---引数：lnknowの取り扱い
        //　　　　：年月日時分秒ミリのＤＢヘッダ項目に使う日付
        
        //---追加
        dbRouteHead.id = 0;
        dbRouteHead.week = savweek;
        dbRouteHead.pickup = savkind;
        dbRouteHead.carid = savcarid;
        // The code packs car and kind into one number, for example car 3 and kind 12 give 312. It
        // stays distinct per car only while savkind is below 100.
        dbRouteHead.code = savcarid * 100 + savkind;
        dbRouteHead.cnt = jTable2.getRowCount();
        // The input flag comes from the row currently selected in table 1.
        dbRouteHead.inpflg = tbl1inpflg.get(sav1row);
        dbRouteHead.stime = tbl2stime;
        dbRouteHead.etime = tbl2etime;
        dbRouteHead.adddate = lnknow;
        dbRouteHead.uptdate = lnknow;
        dbRouteHead.deldate = "";
        rtncode = dbRouteHead.dataInsert("Master1221");
        if (!rtncode) {
            return rtncode;
        }
        //---加えたデータのＩＤを選択する。
        // データ抽出（最後に追加した行を選択する）
        sqlQuery = "";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " id";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " routeheadtbl AS routehead";
        sqlQuery = sqlQuery + " WHERE";
        // last_insert_rowid() is kept per SQLite connection, so this select must run on the same
        // connection straight after the insert above; the id it returns becomes savheadid, which
        // every body row written next points to.
        sqlQuery = sqlQuery + " ROWID = last_insert_rowid()";
        rsRouteHead = dbRouteHead.readSequential(sqlQuery, "Master1221");
        // 加えたＩＤを現在処理中のヘッドＩＤに保存する。
        savheadid = rsRouteHead.getInt("id");
        return rtncode;
    }
    
    /**
     * ルート詳細リレーションテーブルに追加
     *
     * @param lnkheadid
     * @param lnkrow
     * @param lnknow
     * @return
     */
    private boolean insertBody(
            final int lnkheadid,
            final int lnkrow,
            final String lnknow) {
        
        boolean rtncode = false;
        //---引数：lnkheadidの取り扱い
        //　　　：送迎の予定ヘッダのＩＤ
        //---引数：lnkrowの取り扱い
        //　　　：右側のテーブルの何行目かを入れる
        //---引数：lnknowの取り扱い
        //　　　：年月日時分秒ミリのＤＢヘッダ項目に使う日付
        
        //---追加
        dbRouteBody.id = 0;
        dbRouteBody.headid = lnkheadid;
        dbRouteBody.userid = tbl2userid.get(lnkrow);
        dbRouteBody.time = tbl2time.get(lnkrow);
        if (savkind == 11 || savkind == 12 || savkind == 13) {
            // For pickup kinds 11-13, ptime is the route end time plus this person's service time,
            // for example etime 1020 and service time 10 give 1030. For other kinds it is always
            // 0.
            dbRouteBody.ptime = tbl2etime + tbl2servtime.get(lnkrow);
        } else {
            dbRouteBody.ptime = 0;
        }
        dbRouteBody.adddate = lnknow;
        dbRouteBody.uptdate = lnknow;
        dbRouteBody.deldate = "";
        rtncode = dbRouteBody.dataInsert("Master1221");
        return rtncode;
    }

    /**
     * ルート情報ヘッダテーブルの削除
     * (週、時間帯、車輌のルートデータを削除する）
     *
     * @return
     */
    private boolean deleteHead() {
        
        boolean rtncode = false;
        // データ削除（週、時間帯、車輌が一致するデータを削除する）
        sqlQuery = "";
        sqlQuery = sqlQuery + " DELETE";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " routeheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     week = " + savweek;
        // This removes every head for this week, kind and car, so the save replaces the car's
        // route for that slot wholesale rather than merging.
        sqlQuery = sqlQuery + " AND pickup = " + savkind;
        sqlQuery = sqlQuery + " AND carid = " + savcarid;
        rtncode = dbRouteHead.dataDelete(sqlQuery, "Master1221");
        return rtncode;
    }

}
