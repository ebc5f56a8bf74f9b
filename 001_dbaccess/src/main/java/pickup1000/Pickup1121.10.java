package pickup1000;

import connect.CnSQLite;
import dbaccess.DbTransfer;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import subroutine.TimeCalc;

/**
 * Dialog that assigns passengers to a car. The car table (tbl3) and the passenger list (tbl4) are
 * held as parallel lists. The same index in every list of a table is one passenger, so every add,
 * remove or swap must touch each list of that table at the same index.
 */
public class Pickup1121 extends JDialog {

    /**
     * Departure time of the car, changed when passengers join or leave under savkind 20 to 23 with
     * savkubun 2.
     */
    private int tbl3stime = 0;
    /*
     * 乗車車
     */
    private ArrayList<Integer> tbl3carid = new ArrayList<>();
    /**
     * Each tbl3 list must stay the same length as tbl3carid.
     */
    private ArrayList<Integer> tbl3pickup = new ArrayList<>();
    private ArrayList<Integer> tbl3userid = new ArrayList<>();
    private ArrayList<String> tbl3username = new ArrayList<>();
    private ArrayList<String> tbl3userkana = new ArrayList<>();
    private ArrayList<String> tbl3usercity = new ArrayList<>();
    private ArrayList<String> tbl3useraddr = new ArrayList<>();
    private ArrayList<Integer> tbl3time = new ArrayList<>();
    private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
    private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
    private ArrayList<String> tbl3level = new ArrayList<>();
    private ArrayList<Integer> tbl3servtime = new ArrayList<>();
    private ArrayList<Boolean> tbl3exists = new ArrayList<>();
    private ArrayList<Integer> tbl3code = new ArrayList<>();
    private ArrayList<String> tbl3carname = new ArrayList<>();
    private ArrayList<Integer> tbl3mode = new ArrayList<>();
    /**
     * tbl4 has no mode list, so a row moved into tbl3 starts with mode 0.
     */
    private ArrayList<Integer> tbl4pickup = new ArrayList<>();
    private ArrayList<Integer> tbl4userid = new ArrayList<>();
    private ArrayList<String> tbl4username = new ArrayList<>();
    private ArrayList<String> tbl4userkana = new ArrayList<>();
    private ArrayList<String> tbl4usercity = new ArrayList<>();
    private ArrayList<String> tbl4useraddr = new ArrayList<>();
    private ArrayList<Integer> tbl4time = new ArrayList<>();
    private ArrayList<Integer> tbl4meetgetting = new ArrayList<>();
    private ArrayList<Integer> tbl4sendgetting = new ArrayList<>();
    private ArrayList<String> tbl4level = new ArrayList<>();
    private ArrayList<Integer> tbl4servtime = new ArrayList<>();
    private ArrayList<Boolean> tbl4exists = new ArrayList<>();
    private ArrayList<Integer> tbl4code = new ArrayList<>();
    private ArrayList<String> tbl4carname = new ArrayList<>();

    /**
     * savkind picks the departure-time rule in the move methods (20, 21, 22 or 23). Any other
     * value leaves tbl3stime unchanged, and the rules run only when savkubun is 2.
     */
    private int savkind = 0;
    private int savix = 0;
    private int savkubun = 0;
    private int savmove = 0;
    /**
     * Indexed by savix. It must hold at least savix + 1 entries whenever savkind is 20 and
     * savkubun is 2.
     */
    private int[] savstart;
    /**
     * Car id given to every row moved from tbl4 into tbl3, so it must be set before dataMove4to3
     * runs.
     */
    private int savcarid = 0;

    private CnSQLite cnSQLite;
    private DbTransfer dbTransfer;
    private TimeCalc timeCalc = new TimeCalc();

    /**
     * Returns the travel time between two users, or savmove when no stored time exists. Each call
     * opens and closes its own connections.
     */
    private int getTransfer(int lnkuser1id, int lnkuser2id) {

        int rtntime = 0;

        cnSQLite = new CnSQLite();
        dbTransfer = new DbTransfer();

        // getSavmove returns -1 when no travel time is stored for the pair.
        TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);

        // 移動時間が取得できない時は既定値を使う
        if (dtMoveTime.getSavmove() == -1) {
            rtntime = savmove;
        } else {
            rtntime = dtMoveTime.getSavmove();
        }

        // DBを閉じる
        dbTransfer.closeDB("Pickup1120");
        // CNを閉じる
        cnSQLite.closeCN();

        return rtntime;

    }

    /**
     * データを上に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataUp3(int lnkrow) {
        // lnkrow must be at least 1 and below the row count, since the row swaps with the one
        // above it.
        int ix1 = lnkrow;
        int ix2 = lnkrow - 1;

        // tbl3の行のセットワークに値セット
        int wrk1carid = tbl3carid.get(ix1);
        int wrk1pickup = tbl3pickup.get(ix1);
        int wrk1userid = tbl3userid.get(ix1);
        String wrk1username = tbl3username.get(ix1);
        String wrk1userkana = tbl3userkana.get(ix1);
        String wrk1usercity = tbl3usercity.get(ix1);
        String wrk1useraddr = tbl3useraddr.get(ix1);
        int wrk1time = tbl3time.get(ix1);
        int wrk1meetgetting = tbl3meetgetting.get(ix1);
        int wrk1sendgetting = tbl3sendgetting.get(ix1);
        String wrk1level = tbl3level.get(ix1);
        int wrk1servtime = tbl3servtime.get(ix1);
        int wrk1code = tbl3code.get(ix1);
        int wrk1mode = tbl3mode.get(ix1);
        boolean wrk1exists = tbl3exists.get(ix1);

        // tbl3の行のセットワークに値セット
        int wrk2carid = tbl3carid.get(ix2);
        int wrk2pickup = tbl3pickup.get(ix2);
        int wrk2userid = tbl3userid.get(ix2);
        String wrk2username = tbl3username.get(ix2);
        String wrk2userkana = tbl3userkana.get(ix2);
        String wrk2usercity = tbl3usercity.get(ix2);
        String wrk2useraddr = tbl3useraddr.get(ix2);
        int wrk2time = tbl3time.get(ix2);
        int wrk2meetgetting = tbl3meetgetting.get(ix2);
        int wrk2sendgetting = tbl3sendgetting.get(ix2);
        String wrk2level = tbl3level.get(ix2);
        int wrk2servtime = tbl3servtime.get(ix2);
        int wrk2code = tbl3code.get(ix2);
        int wrk2mode = tbl3mode.get(ix2);
        boolean wrk2exists = tbl3exists.get(ix2);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix1, wrk2carid);
        // pickup
        tbl3pickup.set(ix1, wrk2pickup);
        // userid
        tbl3userid.set(ix1, wrk2userid);
        // username
        tbl3username.set(ix1, wrk2username);
        // userkana
        tbl3userkana.set(ix1, wrk2userkana);
        // usercity
        tbl3usercity.set(ix1, wrk2usercity);
        // useraddr
        tbl3useraddr.set(ix1, wrk2useraddr);
        // tbl3time
        tbl3time.set(ix1, wrk2time);
        // meetgetting
        tbl3meetgetting.set(ix1, wrk2meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix1, wrk2sendgetting);
        tbl3level.set(ix1, wrk2level);
        tbl3servtime.set(ix1, wrk2servtime);
        tbl3code.set(ix1, wrk2code);
        tbl3mode.set(ix1, wrk2mode);
        tbl3exists.set(ix1, wrk2exists);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix2, wrk1carid);
        // pickup
        tbl3pickup.set(ix2, wrk1pickup);
        // userid
        tbl3userid.set(ix2, wrk1userid);
        // username
        tbl3username.set(ix2, wrk1username);
        // userkana
        tbl3userkana.set(ix2, wrk1userkana);
        // usercity
        tbl3usercity.set(ix2, wrk1usercity);
        // useraddr
        tbl3useraddr.set(ix2, wrk1useraddr);
        // tbl3time
        tbl3time.set(ix2, wrk1time);
        // meetgetting
        tbl3meetgetting.set(ix2, wrk1meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix2, wrk1sendgetting);
        tbl3level.set(ix2, wrk1level);
        tbl3servtime.set(ix2, wrk1servtime);
        tbl3code.set(ix2, wrk1code);
        tbl3mode.set(ix2, wrk1mode);
        tbl3exists.set(ix2, wrk1exists);

        // 再計算
        int ix = tbl3pickup.size();
        // The full range 0 to size is passed so every row is recomputed after the swap, before the
        // table is redrawn.
        setTime3(0, ix);

        // 再表示
        setTable3();

    }

    /**
     * データを下に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataDown3(int lnkrow) {
        // lnkrow must be at most the row count minus 2, since the row swaps with the one below it.
        int ix1 = lnkrow;
        int ix2 = lnkrow + 1;

        // 新行の乗客分tbl3
        // tbl3の行のセットワークに値セット
        int wrk1carid = tbl3carid.get(ix1);
        int wrk1pickup = tbl3pickup.get(ix1);
        int wrk1userid = tbl3userid.get(ix1);
        String wrk1username = tbl3username.get(ix1);
        String wrk1userkana = tbl3userkana.get(ix1);
        String wrk1usercity = tbl3usercity.get(ix1);
        String wrk1useraddr = tbl3useraddr.get(ix1);
        int wrk1time = tbl3time.get(ix1);
        int wrk1meetgetting = tbl3meetgetting.get(ix1);
        int wrk1sendgetting = tbl3sendgetting.get(ix1);
        String wrk1level = tbl3level.get(ix1);
        int wrk1servtime = tbl3servtime.get(ix1);
        int wrk1code = tbl3code.get(ix1);
        int wrk1mode = tbl3mode.get(ix1);
        boolean wrk1exists = tbl3exists.get(ix1);

        // tbl3の行のセットワークに値セット
        int wrk2carid = tbl3carid.get(ix2);
        int wrk2pickup = tbl3pickup.get(ix2);
        int wrk2userid = tbl3userid.get(ix2);
        String wrk2username = tbl3username.get(ix2);
        String wrk2userkana = tbl3userkana.get(ix2);
        String wrk2usercity = tbl3usercity.get(ix2);
        String wrk2useraddr = tbl3useraddr.get(ix2);
        int wrk2time = tbl3time.get(ix2);
        int wrk2meetgetting = tbl3meetgetting.get(ix2);
        int wrk2sendgetting = tbl3sendgetting.get(ix2);
        String wrk2level = tbl3level.get(ix2);
        int wrk2servtime = tbl3servtime.get(ix2);
        int wrk2code = tbl3code.get(ix2);
        int wrk2mode = tbl3mode.get(ix2);
        boolean wrk2exists = tbl3exists.get(ix2);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix1, wrk2carid);
        // pickup
        tbl3pickup.set(ix1, wrk2pickup);
        // userid
        tbl3userid.set(ix1, wrk2userid);
        // username
        tbl3username.set(ix1, wrk2username);
        // userkana
        tbl3userkana.set(ix1, wrk2userkana);
        // usercity
        tbl3usercity.set(ix1, wrk2usercity);
        // useraddr
        tbl3useraddr.set(ix1, wrk2useraddr);
        // tbl3time
        tbl3time.set(ix1, wrk2time);
        // meetgetting
        tbl3meetgetting.set(ix1, wrk2meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix1, wrk2sendgetting);
        tbl3level.set(ix1, wrk2level);
        tbl3servtime.set(ix1, wrk2servtime);
        tbl3code.set(ix1, wrk2code);
        tbl3mode.set(ix1, wrk2mode);
        tbl3exists.set(ix1, wrk2exists);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix2, wrk1carid);
        // pickup
        tbl3pickup.set(ix2, wrk1pickup);
        // userid
        tbl3userid.set(ix2, wrk1userid);
        // username
        tbl3username.set(ix2, wrk1username);
        // userkana
        tbl3userkana.set(ix2, wrk1userkana);
        // usercity
        tbl3usercity.set(ix2, wrk1usercity);
        // useraddr
        tbl3useraddr.set(ix2, wrk1useraddr);
        // tbl3time
        tbl3time.set(ix2, wrk1time);
        // meetgetting
        tbl3meetgetting.set(ix2, wrk1meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix2, wrk1sendgetting);
        tbl3level.set(ix2, wrk1level);
        tbl3servtime.set(ix2, wrk1servtime);
        tbl3code.set(ix2, wrk1code);
        tbl3mode.set(ix2, wrk1mode);
        tbl3exists.set(ix2, wrk1exists);

        // 再計算
        int ix = tbl3pickup.size();
        // The full range 0 to size is passed so every row is recomputed after the swap, before the
        // table is redrawn.
        setTime3(0, ix);

        // 再表示
        setTable3();

    }

    /**
     * データを車表３から乗客一覧に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataMove3to4(int lnkrow) {

        /*
         * テーブル３－＞テーブル４
         */
        // テーブル３の乗客行を削除
        tbl3carid.remove(lnkrow);
        // Every tbl3 list, including tbl3carname and tbl3mode, drops the same index so the rows
        // stay aligned.
        tbl3pickup.remove(lnkrow);
        tbl3userid.remove(lnkrow);
        tbl3username.remove(lnkrow);
        tbl3userkana.remove(lnkrow);
        tbl3usercity.remove(lnkrow);
        tbl3useraddr.remove(lnkrow);
        tbl3time.remove(lnkrow);
        tbl3meetgetting.remove(lnkrow);
        tbl3sendgetting.remove(lnkrow);
        tbl3level.remove(lnkrow);
        tbl3servtime.remove(lnkrow);
        tbl3exists.remove(lnkrow);
        tbl3code.remove(lnkrow);
        tbl3carname.remove(lnkrow);
        tbl3mode.remove(lnkrow);

        /*
         * 出発時間セット
         */
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        // The departure time is recomputed from the remaining rows. An arrival time of 0 means
        // none was found and the row is skipped. Otherwise the service time is added; for example,
        // arrival 600 plus service 15 gives 615, which replaces tbl3stime when larger.
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        // In case 20, tbl3stime starts again from savstart[savix] on each row and
                        // never ends below it.
                        tbl3stime = savstart[savix];
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 0;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                            if (tbl3stime <= savstart[savix]) {
                                tbl3stime = savstart[savix];
                            }
                        }
                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 11;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            // 最初の時はセット
                            if (tbl3userid.size() == 1) {
                                tbl3stime = arrivaltime;
                            } else if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 12;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            // Cases 22 and 23 only raise tbl3stime from its current value.
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 13;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // tbl3のセット
        int ix1 = 0;
        // The upper bound is the row count after the removal.
        int ix2 = tbl3carid.size();
        setTime3(ix1, ix2);

        // 表再表示(tbl3)
        setTable3();

        // ユーザーセット
        getUser();

        // 乗客一覧の再表示
        setTable4();

    }

    /**
     * データを乗客一覧から車表に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataMove4to3(int lnkrow) {
        // A car holds at most nine rows. At nine, an error dialog is shown (message type 0 is
        // JOptionPane.ERROR_MESSAGE) and neither table changes.
        if (tbl3pickup.size() == 9) {
            String msg = "指定は９件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認", 0);
            return;
        }

        // テーブル４（乗客一覧）のデータをテーブル３（乗客）の一番下にセットする
        tbl3carid.add(savcarid);
        // The row is appended, so it becomes the last entry in the car table.
        tbl3pickup.add(tbl4pickup.get(lnkrow));
        tbl3userid.add(tbl4userid.get(lnkrow));
        tbl3username.add(tbl4username.get(lnkrow));
        tbl3userkana.add(tbl4userkana.get(lnkrow));
        tbl3usercity.add(tbl4usercity.get(lnkrow));
        tbl3useraddr.add(tbl4useraddr.get(lnkrow));
        tbl3time.add(tbl4time.get(lnkrow));
        tbl3meetgetting.add(tbl4meetgetting.get(lnkrow));
        tbl3sendgetting.add(tbl4sendgetting.get(lnkrow));
        tbl3level.add(tbl4level.get(lnkrow));
        tbl3servtime.add(tbl4servtime.get(lnkrow));
        tbl3exists.add(tbl4exists.get(lnkrow));
        tbl3code.add(tbl4code.get(lnkrow));
        tbl3carname.add(tbl4carname.get(lnkrow));
        tbl3mode.add(0);

        /*
         * 出発時間セット
         */
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        // This block reads tbl4 at lnkrow and expects the new row already appended to tbl3, so it
        // must stay after the copy above and before the tbl4 removal below.
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 0;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        // 最初の時はセット
                        if (tbl3userid.size() == 1) {
                            // Size 1 here means the moved passenger is the first in the car, so
                            // its time is taken as is rather than compared.
                            tbl3stime = arrivaltime;
                        } else if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }

                        // Case 20 never lets the departure time fall below savstart[savix].
                        if (tbl3stime <= savstart[savix]) {
                            tbl3stime = savstart[savix];
                        }

                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        // 最初の時はセット
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        } else if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // テーブル４から削除
        tbl4pickup.remove(lnkrow);
        tbl4userid.remove(lnkrow);
        tbl4username.remove(lnkrow);
        tbl4userkana.remove(lnkrow);
        tbl4usercity.remove(lnkrow);
        tbl4useraddr.remove(lnkrow);
        tbl4time.remove(lnkrow);
        tbl4meetgetting.remove(lnkrow);
        tbl4sendgetting.remove(lnkrow);
        tbl4level.remove(lnkrow);
        tbl4servtime.remove(lnkrow);
        tbl4exists.remove(lnkrow);
        tbl4code.remove(lnkrow);
        tbl4carname.remove(lnkrow);

        // tbl3のセット
        int ix1 = 0;
        // The row count now includes the added passenger.
        int ix2 = tbl3carid.size();
        setTime3(ix1, ix2);

        // 再表示
        setTable3();
        setTable4();

    }

}
