/*
 * Recomputes the start time, per-stop times and end time of every car's routes in one week, and
 * writes them back to routeheadtbl and routebodytbl. timeUpdate loads control times through
 * TimeCalc and then walks the week's cars twice. The first pass rewrites routes 11, 12 and 13 in
 * that order. The second pass rewrites routes 20 to 23, after getArrivalTime has gathered, for
 * each user on routes 11 to 13, that route's new end time and the user's servtime. For each route,
 * clearTable empties the per-stop lists, getRouteData fills them, the stop times are chained by
 * adding load, transfer and getting times, and headUpdate and bodyUpdate store the results, with a
 * failed write rolling back and ending the run with false.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Works on one route at a time through shared fields: clearTable empties them, getRouteData fills
 * them, and timeUpdate rewrites them in place before storing them.
 */
public class RouteTimeSetVar {

    /**
     * Passed to every database call as the caller's name.
     */
    private final String programname = "RouteTimeSet";
    /**
     * Shared by every query builder and overwritten by each one, so any text needed later must be
     * copied out first, as carsQuery does.
     */
    private String sqlQuery = null;
    private int tblheadid = 0;
    private int tblinpflg = 0;
    private int tblstime = 0;
    private int tbletime = 0;
    /**
     * Parallel per-stop lists for the current route, in stored stop-time order: index i in every
     * list describes the same routebodytbl row.
     */
    private ArrayList<Integer> tblbodyid = new ArrayList<>();
    private ArrayList<Integer> tbluserid = new ArrayList<>();
    private ArrayList<Integer> tbltime = new ArrayList<>();
    private ArrayList<Integer> tblservtime = new ArrayList<>();
    private ArrayList<Integer> tblloadtime = new ArrayList<>();
    private ArrayList<Integer> tblmeetgetting = new ArrayList<>();
    private ArrayList<Integer> tblsendgetting = new ArrayList<>();
    /**
     * End times of the current car's routes, used to chain the next route of that car; 0 means
     * that route was not rewritten for this car.
     */
    private int tbletime11 = 0;
    private int tbletime12 = 0;
    private int tbletime20 = 0;
    private int tbletime21 = 0;
    private int tbletime22 = 0;
    /**
     * Control values copied by getCntl; savstart, savtime and savpickup are read at the same
     * position, the index where a route code sits in savpickup.
     */
    private int savusertime = 0;
    private int savmove = 0;
    private int[] savstart;
    private int[] savtime;
    private int[] savpickup;
    private int keyuser = 0;
    /**
     * Today's date as an eight-digit yyyyMMdd number, which orders the same way as the dates; it
     * selects the userstate row in force today.
     */
    private int nowdate = 0;
    private ResultSet rsRouteJoin;
    private ResultSet rsCars;
    private HashMap<Integer, Integer> hasCarsTime = new HashMap<>();
    /**
     * Keyed by user id and filled together by getArrivalTime, so a user present in hasUserTime is
     * also present in hasUserServ.
     */
    private HashMap<Integer, Integer> hasUserTime = new HashMap<>();
    private HashMap<Integer, Integer> hasUserServ = new HashMap<>();
    private TimeCalc timeCalc = new TimeCalc();

    /**
     * Processes every car that has a route head in week pweek. Any route code not listed in
     * savpickup is skipped. A failed head or body update rolls back and returns false at once.
     */
    public boolean timeUpdate(
            CnSQLite cnSQLite,
            DbCntl dbCntl,
            DbRouteJoin dbRouteJoin,
            DbRouteHead dbRouteHead,
            DbRouteBody dbRouteBody,
            DbTransfer dbTransfer,
            DbCars dbCars,
            int pweek
    ) throws SQLException {
        boolean rtncode = false;
        int time = 0;
        int movetime = 0;
        int ix1, ix2;
        int ixno = 0;
        boolean swproc = false;
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        nowdate = Integer.parseInt(fmt.format(date));
        // Must run first: savpickup, savstart and savtime stay null until getCntl sets them, and
        // the loops below index them.
        getCntl(cnSQLite, dbCntl);
        
        this.sqlQuery = "";
        this.sqlQuery += "SELECT";
        this.sqlQuery += " *";
        this.sqlQuery += " FROM";
        this.sqlQuery += " routeheadtbl AS routehead";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     week = " + pweek;
        // One row per car, even when a car has several route heads in the week.
        this.sqlQuery += " GROUP BY";
        this.sqlQuery += " carid";
        this.sqlQuery += " ORDER BY";
        this.sqlQuery += " carid";
        // The query text is kept here because getRouteData, headUpdate and bodyUpdate overwrite
        // sqlQuery, and the second pass reruns this query.
        String carsQuery = this.sqlQuery;
        rsCars = dbCars.readSequential(this.sqlQuery, this.programname);
        // Loops over the cars, fetching the next car with readNext, until a read returns null.
        while (rsCars != null) {
            // Reset for each car, so route 12 never chains from another car's route 11.
            tbletime11 = 0;
            tbletime12 = 0;


            swproc = false;
            // Finds the position of code 11 in savpickup. If the code is absent, this route is
            // neither read nor written; if it is present, ixno selects its savtime and savstart
            // entries.
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 11) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                // Returns false when the car has no stops on this route in the week; the route is
                // then left untouched.
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 11);
                if (rtncode == true) {
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            // The first stop is at the start time plus that stop's loadtime,
                            // raised to savusertime when not later; e.g. stime 800 and loadtime 10
                            // give 810, which becomes 830 when savusertime is 830.
                            time = tblstime + tblloadtime.get(i);
                            if (time <= savusertime) {
                                time = savusertime;
                            }
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            // Each later stop adds the transfer time from the previous user plus
                            // the previous user's meetgetting, e.g. 830 + 12 + 5 = 847. Loadtime
                            // counts only at the first and the last stop.
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        // Overwrites in place: getRouteData filled tbltime with the stored times,
                        // so each index already exists.
                        tbltime.set(i, time);
                    }
                    // After the loop ix2 is the last stop. The end is that stop's time plus its
                    // loadtime and meetgetting; with a single stop, ix2 is 0 and that stop's
                    // loadtime is added twice, e.g. stime 800, load 10, meet 5 give stop 810 and
                    // end 825.
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    tbletime11 = tbletime;


                    // The head is written before the body rows. Any failure rolls back through
                    // dataRollback and returns immediately, so the remaining routes and cars are
                    // not processed.
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 12) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 12);
                if (rtncode == true) {
                    // Route 12 starts savtime for its slot after this car's route 11 ends. It
                    // ignores savusertime, and keeps its own stored stime only without a route 11.
                    if (tbletime11 != 0) {
                        tblstime = tbletime11 + savtime[ixno];
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            // Unlike route 11, routes 12 and 13 apply no savusertime floor to
                            // their first stop.
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    tbletime12 = tbletime;

                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 13) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 13);
                if (rtncode == true) {
                    // Chains only from route 12 of this car. If route 12 was not rewritten, route
                    // 13 keeps its stored stime even when route 11 ran.
                    if (tbletime12 != 0) {
                        tblstime = tbletime12 + savtime[ixno];
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblmeetgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblmeetgetting.get(ix2);
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            // Advances to the next car; a null result ends the first pass.
            rsCars = dbCars.readNext(this.programname);
        }

        // per-user end times of all cars' pickup routes (11-13), used for the send routes below
        rtncode = getArrivalTime(dbRouteJoin, pweek);
        if (rtncode == false) {
            cnSQLite.dataRollback();
            rtncode = false;
        }

        // Second pass over the same car list, now for routes 20 to 23, with hasUserTime and
        // hasUserServ already built from the rewritten routes 11 to 13.
        rsCars = dbCars.readSequential(carsQuery, this.programname);
        while (rsCars != null) {
            // Reset per car, so each send route chains only from the same car's previous send
            // route.
            tbletime20 = 0;
            tbletime21 = 0;
            tbletime22 = 0;

            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 20) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 20);
                if (rtncode == true) {
                    // Route 20 starts at savstart for its slot, or later when its users are ready later.
                    tblstime = savstart[ixno];
                    int stime = 0;
                    int wktime = 0;
                    // Only a route with inpflg 0 can be delayed by its users' readiness; with any
                    // other value, route 20 starts exactly at savstart[ixno] and its stored stime
                    // is discarded.
                    if (tblinpflg == 0) {
                        stime = 0;
                        for (int i = 0; i < tblbodyid.size(); i++) {
                            keyuser = tbluserid.get(i);
                            // A user's ready time is the end of that user's route among 11 to 13
                            // plus the user's servtime; users without such an entry add nothing.
                            // E.g. ready times 1500 and 1540 against savstart 1510 give a start of
                            // 1540.
                            if (hasUserTime.get(keyuser) != null) {
                                wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
                                if (stime < wktime) {
                                    stime = wktime;
                                }
                            }
                        }
                        if (stime > savstart[ixno]) {
                            tblstime = stime;
                        }
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            // Send routes add sendgetting where routes 11 to 13 add meetgetting.
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    tbletime20 = tbletime;
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }
            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 21) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 21);
                if (rtncode == true) {
                    int stime = 0;
                    int wktime = 0;
                    // With inpflg 0, the latest ready time replaces the stored stime, and it is 0
                    // when no user has one. Otherwise the stored stime is kept, subject only to
                    // the floor below.
                    if (tblinpflg == 0) {
                        stime = 0;
                        for (int i = 0; i < tblbodyid.size(); i++) {
                            keyuser = tbluserid.get(i);
                            if (hasUserTime.get(keyuser) != null) {
                                wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
                                if (stime < wktime) {
                                    stime = wktime;
                                }
                            }
                        }
                        tblstime = stime;
                    }
                    // The start is at least the end of this car's route 20 plus savtime for this
                    // slot; e.g. end 1600 and savtime 15 give 1615, so a ready time of 1610
                    // becomes 1615 while 1630 stays. Without a route 20, tbletime20 is 0 and the
                    // floor is savtime alone.
                    int stime21 = tbletime20 + savtime[ixno];
                    if (tblstime <= stime21) {
                        tblstime = stime21;
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    tbletime21 = tbletime;
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 22) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 22);
                if (rtncode == true) {
                    int stime = 0;
                    int wktime = 0;
                    if (tblinpflg == 0) {
                        stime = 0;
                        for (int i = 0; i < tblbodyid.size(); i++) {
                            keyuser = tbluserid.get(i);
                            if (hasUserTime.get(keyuser) != null) {
                                wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
                                if (stime < wktime) {
                                    stime = wktime;
                                }
                            }
                        }
                        tblstime = stime;
                    }
                    // Same rule as route 21, chained from this car's route 21 end.
                    int stime22 = tbletime21 + savtime[ixno];
                    if (tblstime <= stime22) {
                        tblstime = stime22;
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    tbletime22 = tbletime;
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            swproc = false;
            for (int i = 0; i < savpickup.length; i++) {
                if (savpickup[i] == 23) {
                    ixno = i;
                    swproc = true;
                    break;
                }
            }
            if (swproc == true) {
                clearTable();
                rtncode = getRouteData(dbRouteJoin, pweek, rsCars.getInt("carid"), 23);
                if (rtncode == true) {
                    int stime = 0;
                    int wktime = 0;
                    if (tblinpflg == 0) {
                        stime = 0;
                        for (int i = 0; i < tblbodyid.size(); i++) {
                            keyuser = tbluserid.get(i);
                            if (hasUserTime.get(keyuser) != null) {
                                wktime = hasUserTime.get(keyuser) + hasUserServ.get(keyuser);
                                if (stime < wktime) {
                                    stime = wktime;
                                }
                            }
                        }
                        tblstime = stime;
                    }
                    // Chained from tbletime22, which holds route 22's end for this car, or 0 when
                    // route 22 was not rewritten.
                    int stime23 = tbletime22 + savtime[ixno];
                    if (tblstime <= stime23) {
                        tblstime = stime23;
                    }
                    time = 0;
                    movetime = 0;
                    ix2 = 0;
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        if (i == 0) {
                            time = tblstime + tblloadtime.get(i);
                            ix1 = 0;
                            ix2 = 0;
                        } else {
                            ix1 = i - 1;
                            ix2 = i;
                            movetime = getTransfer(cnSQLite, dbTransfer, tbluserid.get(ix1), tbluserid.get(ix2));
                            time = time + movetime + tblsendgetting.get(ix1);
                        }
                        tbltime.set(i, time);
                    }
                    tbletime = time + tblloadtime.get(ix2) + tblsendgetting.get(ix2);
                    tbletime22 = tbletime;
                    rtncode = headUpdate(dbRouteHead, tblheadid, tblstime, tbletime);
                    if (rtncode == false) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                    for (int i = 0; i < tblbodyid.size(); i++) {
                        rtncode = bodyUpdate(dbRouteBody, tblbodyid.get(i), tbltime.get(i));
                        if (rtncode == false) {
                            cnSQLite.dataRollback();
                            return false;
                        }
                    }
                }
            }

            // Advances to the next car; a null result ends the second pass.
            rsCars = dbCars.readNext(this.programname);
        }

        // Reached only when every update succeeded; a failed one has already returned false.
        rtncode = true;
        return rtncode;
    }

    /**
     * Copies the control times that TimeCalc.getCntlTime reads into the sav fields, which every
     * route calculation in timeUpdate then uses.
     */
    private void getCntl(CnSQLite cnSQLite, DbCntl dbCntl) {
        TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite, dbCntl);
        savusertime = dtCntlTime.getSavusertime();
        savmove = dtCntlTime.getSavmove();
        savstart = dtCntlTime.getSavstart();
        savtime = dtCntlTime.getSavtime();
        savpickup = dtCntlTime.getSavpickup();
    }

    /**
     * Resets the current-route state. It is needed before each getRouteData call, because
     * getRouteData appends to the lists and sets the head fields only from its first row.
     */
    private void clearTable()
    {
        tblheadid = 0;
        tblinpflg = 0;
        tblstime = 0;
        tbletime = 0;
        tblbodyid.clear();
        tbluserid.clear();
        tbltime.clear();
        tblservtime.clear();
        tblloadtime.clear();
        tblmeetgetting.clear();
        tblsendgetting.clear();

    }

    /**
     * Returns the move time between two users from TimeCalc.getMoveTime; a result of -1 falls back
     * to the control default savmove.
     */
    private int getTransfer(CnSQLite cnSQLite, DbTransfer dbTransfer, int lnkuser1id, int lnkuser2id) {
        int rtntime = 0;
        TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
        if (dtMoveTime.getSavmove() == -1) {
            rtntime = savmove;
        } else {
            rtntime = dtMoveTime.getSavmove();
        }
        return rtntime;
    }

    /**
     * Sets stime and etime of one routeheadtbl row, built as SQL text from integers, and returns
     * dataUpdate's result.
     */
    private boolean headUpdate(DbRouteHead dbRouteHead, int headid, int stime, int etime)
    {
        boolean rtncode = false;
        this.sqlQuery = "";
        this.sqlQuery += " UPDATE";
        this.sqlQuery += " routeheadtbl";
        this.sqlQuery += " SET";
        this.sqlQuery += " stime = " + stime;
        this.sqlQuery += ",etime = " + etime;
        this.sqlQuery += " WHERE";
        this.sqlQuery += " id = " + headid;
        rtncode = dbRouteHead.dataUpdate(this.sqlQuery, this.programname);
        if (rtncode == false) {
            return false;
        }
        return true;
    }

    /**
     * Sets the stored time of one routebodytbl stop and returns dataUpdate's result.
     */
    private boolean bodyUpdate(DbRouteBody dbRouteBody, int bodyid, int time)
    {
        boolean rtncode = false;
        this.sqlQuery = "";
        this.sqlQuery += " UPDATE";
        this.sqlQuery += " routebodytbl";
        this.sqlQuery += " SET";
        this.sqlQuery += " time = " + time;
        this.sqlQuery += " WHERE";
        this.sqlQuery += " id = " + bodyid;
        rtncode = dbRouteBody.dataUpdate(this.sqlQuery, this.programname);
        if (rtncode == false) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds, for every user on any pickup route (11 to 13) of the week across all cars, the end
     * time of that route and the user's servtime. It runs once, after the pickup routes of all cars
     * are rewritten, so send routes see the new end times. A week with no pickup stop is no error
     * and also returns true.
     */
    private boolean getArrivalTime(DbRouteJoin dbRouteJoin, int pweek) throws SQLException {
        boolean rtncode = true;
        // Cleared on each call, so users who are no longer on any route 11 to 13 leave no stale
        // times behind.
        hasCarsTime.clear();
        hasUserTime.clear();
        hasUserServ.clear();
        rsRouteJoin = null;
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
        this.sqlQuery += " " + " (";
        this.sqlQuery += " " + " SELECT";
        this.sqlQuery += " " + " id";
        this.sqlQuery += " " + " FROM";
        this.sqlQuery += " " + " routeheadtbl";
        this.sqlQuery += " " + " WHERE";
        this.sqlQuery += "      week = " + pweek;
        // Covers all cars of the week, not just one, because a user's send route may be on a
        // different car from that user's pickup route.
        this.sqlQuery += " " + " AND pickup IN(11,12,13)";
        this.sqlQuery += " " + " )";
        this.sqlQuery += " )";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
        this.sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
        this.sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
        this.sqlQuery += ",userfixed.servtime AS servtime,userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
        this.sqlQuery += " FROM";
        this.sqlQuery += " routebody";
        this.sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        this.sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
        // The date test sits in the join condition, so a user without a userstate row in force
        // today still yields a row, with NULL columns that getInt reads as 0.
        this.sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
        this.sqlQuery += " ORDER BY";
        // For a user on several pickup routes, each put overwrites the last, so the row that comes
        // last in this order wins: highest carid, then highest pickup code.
        this.sqlQuery += " routehead.carid,routehead.pickup,routebody.time";
        rsRouteJoin = dbRouteJoin.readSequential(this.sqlQuery, this.programname);
        while (rsRouteJoin != null) {

            keyuser = rsRouteJoin.getInt("userid");
            // Stores the route head's etime, not the user's own stop time, so every user on one
            // route gets the same end time.
            hasUserTime.put(keyuser, rsRouteJoin.getInt("etime"));
            hasUserServ.put(keyuser, rsRouteJoin.getInt("servtime"));
            rtncode = true;
            rsRouteJoin = dbRouteJoin.readNext(this.programname);
        }
        return rtncode;
    }

    /**
     * Loads the stops of one car's route with code ppickup in week pweek into the tbl fields. It
     * returns true if at least one stop was read and false when there was none.
     */
    private boolean getRouteData(
            DbRouteJoin dbRouteJoin,
            int pweek,
            int pcarid,
            int ppickup
    ) throws SQLException {
        boolean rtncode = false;
        boolean swfst = true;
        rsRouteJoin = null;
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
        this.sqlQuery += " " + " (";
        this.sqlQuery += " " + " SELECT";
        this.sqlQuery += " " + " id";
        this.sqlQuery += " " + " FROM";
        this.sqlQuery += " " + " routeheadtbl";
        this.sqlQuery += " " + " WHERE";
        this.sqlQuery += "      week = " + pweek;
        this.sqlQuery += " " + " AND carid = " + pcarid;
        this.sqlQuery += " " + " AND pickup = " + ppickup;
        this.sqlQuery += " " + " )";
        this.sqlQuery += " )";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " routebody.id AS id,routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
        this.sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
        this.sqlQuery += ",routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
        this.sqlQuery += ",userfixed.servtime AS servtime,userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
        this.sqlQuery += " FROM";
        this.sqlQuery += " routebody";
        this.sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
        this.sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
        // Users without a userstate row in force on nowdate still appear; their loadtime,
        // meetgetting and sendgetting read as 0.
        this.sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND userstate.edate >= " + nowdate;
        this.sqlQuery += " ORDER BY";
        // Stops come in stored-time order, which is the order timeUpdate chains transfers in,
        // between each stop and the one before it.
        this.sqlQuery += " routehead.pickup,routebody.time";
        rsRouteJoin = dbRouteJoin.readSequential(this.sqlQuery, this.programname);

        while (rsRouteJoin != null) {
            // Head values are taken from the first row only; every row's stop data is appended.
            if (swfst) {
                this.tblheadid = rsRouteJoin.getInt("headid");
                this.tblinpflg = rsRouteJoin.getInt("inpflg");
                this.tblstime = rsRouteJoin.getInt("stime");
                this.tbletime = rsRouteJoin.getInt("etime");
                swfst = false;
            }
            tblbodyid.add(rsRouteJoin.getInt("id"));
            tbluserid.add(rsRouteJoin.getInt("userid"));
            tbltime.add(rsRouteJoin.getInt("time"));
            tblservtime.add(rsRouteJoin.getInt("servtime"));
            tblloadtime.add(rsRouteJoin.getInt("loadtime"));
            tblmeetgetting.add(rsRouteJoin.getInt("meetgetting"));
            tblsendgetting.add(rsRouteJoin.getInt("sendgetting"));
            rtncode = true;
            rsRouteJoin = dbRouteJoin.readNext(this.programname);
        }
        return rtncode;
    }

}
