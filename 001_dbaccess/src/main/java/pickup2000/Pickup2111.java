/*
 * Builds one day's transport sheet as an A4 PDF and opens it on the desktop. print takes a
 * yyyymmdd date and a mode. 'M' prints the 迎え便 runs (codes 11 to 13), then the no-transport and
 * absent lists. 'S' prints the 送り便 runs (codes 21 to 23), the 支援送り cars (code 20) and a
 * start-order page. dataSet streams sorted SQLite rows into fixed 3-by-20 tables, one column per
 * run. Each time the car id changes, it checks the page space and hands the gathered block to a
 * print method, and clearTable then empties the tables. The tables, posy and the PDF writer are
 * state shared by these steps.
 */
package pickup2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbStaff;
import dbaccess.DbUserJoin;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 * One instance can be reused for several print calls, because print resets posy and swError and
 * each section clears the tables before filling them.
 */
public class Pickup2111 {
    /**
     * Passed to every Db* call and used to tag its logging.
     */
    private final String programname = "Pickup2111";
    private String             sqlQuery;

    /**
     * reccnt1 is the number of user rows each print method lays out for the two side-by-side
     * columns, the larger count of columns 0 and 1. reccnt2 is the row count of the third-run
     * column and is used only by printBody.
     */
    private int                reccnt1   = 0;
    private int                reccnt2   = 0;
    /**
     * posy is the current vertical position in PDF points, counted up from the page bottom.
     * printHead sets it to 800 and each table row lowers it by 12. It starts at 0 on each print
     * call, so the first page-fit check always fails and draws a header before the first block.
     */
    private int                posy      = 0;
    /**
     * savdate is the sheet date as a yyyymmdd integer, concatenated into every query. The year,
     * month, day and weekday fields below are derived from it in fileOpen.
     */
    private int                savdate   = 0;
    private String             savmode   = "";
    private String             savgen    = "";
    /**
     * Read by printHead for the date line. savweek is also read by dataSet to choose the weekday
     * column in the no-transport query.
     */
    private int                savyy     = 0;
    private int                savmm     = 0;
    private int                savdd     = 0;
    private int                savweek   = 0;

    /**
     * The tbl* tables hold one block at a time. The first index is a column slot: run codes 11/21
     * go to 0, 12/22 to 1 and 13/23 to 2. printRest uses the slots for the no-transport list (0)
     * and the absent list (1), and printSend uses them for the two paired support cars. Per-run
     * fields (car, driver, escort, times) live in the one-dimensional arrays.
     */
    private int[]              tblcarid  = new int[3];
    private int[]              tbldriver = new int[3];
    private int[]              tblescort = new int[3];
    private int[]              tblstime  = new int[3];
    private int[]              tbletime  = new int[3];
    private int[]              tblpickup = new int[3];
    /**
     * Per-user rows, up to 20 per slot. A user id of 0 marks an empty row, which the print methods
     * count to find how many rows to draw. The string tables hold "" when empty, which is what
     * those methods test before drawing text.
     */
    private int[][]            tbluserid = new int[3][20];
    private String[][]         tblname   = new String[3][20];
    private String[][]         tbladdr   = new String[3][20];
    private String[][]         tbltel    = new String[3][20];
    private String[][]         tbltelpartner    = new String[3][20];
    private int[][]            tbltime   = new int[3][20];

    /**
     * The tb* arrays hold up to 30 run heads for the start-order page filled by startSet. A start
     * time of 0 in tbstime marks a slot that printTail skips.
     */
    private int[]              tbpickup  = new int[30];
    private int[]              tbcarid   = new int[30];
    private int[]              tbdriver  = new int[30];
    private int[]              tbescort  = new int[30];
    private int[]              tbstime   = new int[30];
    private int[]              tbetime   = new int[30];
    private int[]              tborder   = new int[30];

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
     * is only a filler.
     */
    private final String[]     weekname  = { "", "(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)" };
    /**
     * The name printed at the top right of every header, read by readCntl from the control row
     * whose code is 'COP'.
     */
    private String             planame   = null;
    /**
     * The path of the generated PDF, set by dataSet from fileOpen's result and opened by print
     * once the document is closed.
     */
    private String             filename  = "";

    private CnSQLite         cnSQLite;
    private DbCntl             dbCntl;
    private DbPickupHead       dbPickupHead;
    private DbPickupJoin       dbPickupJoin;
    private DbUserJoin         dbUserJoin;
    private DbCancelJoin       dbCancelJoin;
    private DbStaff            dbStaff;
    private DbCars             dbCars;

    private ResultSet          rsCntl;
    private ResultSet          rsPickupHead;
    private ResultSet          rsPickupJoin;
    private ResultSet          rsUserJoin;
    private ResultSet          rsCancelJoin;
    private ResultSet          rsStaff;
    private ResultSet          rsCars;

    private LogWrite           logWrite      = new LogWrite();
    private SetTime            setTime       = new SetTime();
    private SetPdf             setPdf        = new SetPdf();

    private DecimalFormat      fmt           = new DecimalFormat("00");
    private CountCharacter     countCharacter = new CountCharacter();

    /**
     * Both are created in fileOpen and used by every print method through
     * writer.getDirectContent(). A doc.newPage call sends all later drawing to the next page.
     */
    private Document           doc;
    private PdfWriter          writer;

    /**
     * Set when building the lists failed, so print does not open an incomplete sheet.
     */
    private boolean            swError   = false;

    /**
     * Bottom margin in points. A block, or a line of the start-order list, goes to a new page when
     * the space left below posy would fall under this value.
     */
    private final int          eopheight = 50;

    /**
     * Runs the whole job for one date (pdate in yyyymmdd form) and one mode ("M" or "S"). The
     * order readCntl, dataSet, startSet, fileClose matters. dataSet opens the document that
     * startSet draws into, and the document must be closed before the viewer opens the file.
     * Resetting posy and swError here keeps one call's state from leaking into the next call on
     * the same object.
     */
    public void print(int pdate,String pmode) {

        savdate = pdate;
        savmode = pmode;
        posy = 0;
        swError = false;

        // Runs first so that planame is set before dataSet draws the first header.
        readCntl();

        dataSet();

        // The start-order page is added only for the 'S' sheet, and only when dataSet ended
        // without error. It always starts on a fresh page after the last block.
        if (savmode.equals("S") && !swError) {
            doc.newPage();
            startSet();
        }

        // Runs even after an error, so the document opened in fileOpen is still closed. The viewer
        // step below is then skipped.
        fileClose();

        if (swError) {
            return;
        }

        // Hands the finished file to the platform's default PDF application. A launch failure is
        // only logged and leaves the written file as it is.
        try {
            Desktop desktop = Desktop.getDesktop();
            File file  = new File(filename);
            desktop.open(file);
        } catch (IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            // Logs the exception class, its message and the line number of its first stack frame,
            // then prints the full trace to standard error. The same pattern is repeated in every
            // catch block in this class.
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
    }

    /**
     * Reads the sheet title into planame over its own connection, which the finally block closes
     * whether or not the read succeeds. When no control row exists the title is blank. When the
     * read throws, the error is logged and planame keeps its earlier value.
     */
    private void readCntl() {

        try {
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            rsCntl = null;

            //帳票に出す名称を取得
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";
            // Throughout this class, readSequential is used as "run the query and stand on its
            // first row, or return null when there is none". Here only that first row is read.
            rsCntl = dbCntl.readSequential(sqlQuery, programname);
            if (rsCntl != null) {
                planame = rsCntl.getString("stritem09");
            } else {
                planame = "";
            }

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            return;
        } finally {

            // The Db object is closed before the connection it was opened on, which is the same
            // order the other finally blocks use.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();

        }

    }

    /**
     * Splits the yyyymmdd integer by arithmetic: /10000 gives the year, %10000 then /100 gives the
     * middle two digits as the month, and %100 gives the day. It then creates the file named by
     * SetPdf.createPdf in CommonArea.pdfPath and opens an A4 document on it. If the output stream
     * or writer cannot be created, the exception is logged and rethrown unchecked, so dataSet's
     * catch sets swError.
     */
    private String fileOpen(int lnkdate) {

        Calendar cal = Calendar.getInstance();
        savyy = lnkdate / 10000;
        savmm = (lnkdate % 10000) / 100;
        savdd = (lnkdate % 100);
        // Calendar months are zero-based, hence savmm - 1. DAY_OF_WEEK then gives 1 for Sunday
        // through 7 for Saturday, matching weekname and the switch in dataSet.
        cal.set(savyy, savmm - 1, savdd);
        savweek = cal.get(Calendar.DAY_OF_WEEK);

        // The local filename returned by createPdf is the path written to. The caller stores the
        // returned value in the field.
        String wrkfolder = CommonArea.pdfPath;
        String filename = setPdf.createPdf(wrkfolder, "送迎表", savyy, savmm, savdd);

        doc = new Document(PageSize.A4);
        try {
            // If the output stream cannot be created, the failure is logged and thrown, so no
            // drawing is done through writer.
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        // The document must be open before any page content is drawn or any newPage call is made.
        doc.open();

        return filename;
    }

    /**
     * Closing the document finishes the PDF and writes it to the stream given in fileOpen, so the
     * file can only be opened after this.
     */
    private void fileClose() {
        doc.close();
    }

    /**
     * Fills the tables and prints them for the chosen mode. Each section is a control break over a
     * query sorted by car. Rows for one car are gathered into the tbl* tables, and when a row
     * carries a different car id, the page-fit check runs and the finished block is printed before
     * the tables are cleared. After each loop a final flush prints the last car, which no later
     * row triggers. Any exception is logged, sets swError and ends the method, and the finally
     * block closes every Db object and the connection.
     */
    private void dataSet() {

        // ix1 is the column being filled and ix2 the next free row in it. linecnt counts rows per
        // column, and height holds the derived block heights in points for the page-fit test.
        int     ix1      = 0;
        int     ix2      = 0;
        int[]   linecnt  = new int[3];
        int[]   height   = new int[3];
        int     i        = 0;
        int     blank    = 0;

        // Stays true until the first car change prints a header, so that header is drawn only once
        // by this path. Later headers come from the page-fit checks.
        boolean swHead   = true;
        int     newcarid = 0;
        int     oldcarid = 0;
        int     newpickup = 0;
        int     oldpickup = 0;

        //帳票印刷
        try {

            // All Db objects are created before the file is opened and before any branch runs, so
            // the finally block can close each of them even if fileOpen throws. fileOpen is called
            // right after this setup, so the document exists before either mode draws.
            cnSQLite = new CnSQLite();
            dbPickupJoin = new DbPickupJoin();
            dbUserJoin = new DbUserJoin();
            dbCancelJoin = new DbCancelJoin();
            dbStaff = new DbStaff();
            dbCars = new DbCars();
            rsPickupJoin = null;
            rsUserJoin = null;
            rsCancelJoin = null;
            rsStaff = null;
            rsCars = null;

            //ファイルのオープン
            filename=fileOpen(savdate);

            // The 'M' sheet has three parts in order: one block per car for runs 11 to 13, then a
            // no-transport list and an absent list drawn side by side.
            if (savmode.equals("M")) { //迎え便

                //内部テーブルを初期化
                clearTable();
                // Each mode resets the header flag, so its first car change draws that mode's
                // header.
                swHead = true;

                //スケジュール情報（迎え）を取得
                sqlQuery = "";
                // Gets every user row for the date's 迎え便 runs, limited to users whose deldate is
                // empty, joined to the run head and the user's fixed data. Rows are sorted by car,
                // then run code, then pickup time, then body id. This makes all rows of one car
                // arrive together and each run's rows arrive in time order, which the control
                // break below depends on.
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " id,headid,userid,time";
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
                sqlQuery += "      date = " + savdate;
                sqlQuery += "  AND pickup IN(11,12,13)";
                sqlQuery += "  )";
                sqlQuery += " AND userid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  userfixedtbl";
                sqlQuery += "  WHERE";
                sqlQuery += "  deldate = ''";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
                sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
                sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
                sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
                sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
                sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
                sqlQuery += ",userfixed.address AS address";
                sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time,pickupbody.id";
                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                // A value of 0 means no row has been read yet, so the first row never looks like a
                // car change or a run change.
                oldcarid = 0;
                oldpickup = 0;
                ix1 = 0;
                ix2 = 0;

                // 迎え便の印刷

                // 配列の初期化
                for (i = 0; i < 3; i++) {
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // Each pass stores the current row and then moves on with readNext, which gives
                // null after the last row and ends the loop.
                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");
                    newpickup = rsPickupJoin.getInt("pickup");

                    // A different car id means every row of oldcarid has been stored, so that
                    // car's block is printed now and the current row starts the next block.
                    if ((oldcarid != 0) && (newcarid != oldcarid)) {

                        // 配列の行数からページ増が必要か判断
                        if (swHead) {
                            printHead("M");
                            swHead = false;
                        }

                        //カウントが多い方を求める
                        if (linecnt[0] < linecnt[1]) {
                            linecnt[0] = linecnt[1];
                        }

                        // Runs 1 and 2 print side by side, so their shared height follows the
                        // longer one, and linecnt[0] is overwritten with that maximum. For
                        // example, 5 rows in run 11 and 3 in run 12 give (5+2)*12 = 84 points, the
                        // 2 extra rows being the car band and the run heading. 2 rows in run 13
                        // add (2+1)*12 = 36 points for one heading plus the rows.
                        if (linecnt[0] != 0) {
                            height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                        }
                        if (linecnt[2] != 0) {
                            height[2] = (linecnt[2] + 1) * 12; //行数＋１を１２倍する
                        }

                        // blank is the space that would remain below the block if it were drawn at
                        // posy. With posy at 800 and the 84 + 36 above, blank is 680, which is not
                        // under eopheight, so no page is added. The 6-point gap that printBody
                        // leaves after a block is not part of this estimate.
                        blank = posy - (height[0] + height[2]);

                        if (blank < eopheight) {
                            // printHead on the new page resets posy to 800, so the block is always
                            // drawn below a fresh header.
                            doc.newPage();
                            printHead("M");
                        }

                        //配列のデータを印刷
                        printBody();

                        // Resets everything for the next car.
                        ix1 = 0;
                        ix2 = 0;
                        //配列の初期化
                        for (i = 0; i < 3; i++) {
                            linecnt[i] = 0;
                            height[i] = 0;
                        }
                        // Zeroed so the new car's first row is not taken as a run change inside
                        // the old car.
                        oldpickup = 0;

                        // Empties the tables before the current row is stored. A run the new car
                        // lacks then reads as empty (user id 0) in printBody.
                        clearTable();

                    }

                    // A new run code within the same car starts its column again at row 0.
                    if ((oldpickup != 0) && (newpickup != oldpickup)) {
                        ix2 = 0;
                    }

                    //便の番号を配列の添字に変換
                    switch (rsPickupJoin.getInt("pickup")) {
                        case 11:
                            ix1 = 0;
                            break;
                        case 12:
                            ix1 = 1;
                            break;
                        case 13:
                            ix1 = 2;
                            break;
                    }

                    // The query only returns codes 11, 12 and 13, so the switch above always sets
                    // ix1. The run-head fields are rewritten with the same values on every row of
                    // a run, while the user fields go into row ix2. The full name is name1 and
                    // name2 joined with no separator.
                    tblcarid[ix1] = rsPickupJoin.getInt("carid");
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid");
                    tblescort[ix1] = rsPickupJoin.getInt("escortid");
                    tblstime[ix1] = rsPickupJoin.getInt("stime");
                    tbletime[ix1] = rsPickupJoin.getInt("etime");
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup");
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time");

                    oldcarid = newcarid;
                    oldpickup = newpickup;
                    ix2++;

                    // Counts the rows of each column in step with ix2, for the page-fit estimate.
                    linecnt[ix1]++;

                    rsPickupJoin = dbPickupJoin.readNext(programname);

                }

                // This is the flush for the last car, which no car change follows. If no car
                // change ever happened, the header was never printed and posy is still 0 as set in
                // print. blank then goes negative, so the branch below prints the header.
                if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

                    //カウントが多い方を求める
                    if (linecnt[0] < linecnt[1]) {
                        // Same height estimate as at a car change. Here it is applied to the last
                        // car, whose block would otherwise never be printed.
                        linecnt[0] = linecnt[1];
                    }

                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                    }
                    if (linecnt[2] != 0) {
                        height[2] = (linecnt[2] + 1) * 12; //行数＋１を１２倍する
                    }

                    blank = posy - (height[0] + height[2]);

                    if (blank < eopheight) {
                        doc.newPage();
                        printHead("M");
                    }

                    //配列のデータを印刷
                    printBody();

                }

                // Drops the last car's data so the no-transport and absent lists start from empty
                // tables. linecnt and height are reset for the same reason.
                clearTable();

                for (i = 0; i < 3; i++) {
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // 迎え便休み
                sqlQuery = "";
                // Lists users whose deldate is empty and who have no 迎え便 row on the date and no
                // cancel row for it. A kind 2 cancel is matched on datefrom and a kind 3 cancel on
                // date. Only users whose userstate row covering the date has that weekday's flag
                // set to 1 are kept. The join is a LEFT JOIN, but the weekday test in WHERE fails
                // on a missing userstate row, so such users are dropped. Sorting by kana puts the
                // list in reading order.
                sqlQuery += "WITH";
                sqlQuery += " userfixed AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " id,name1,name2,kana1,kana2,address,tel,telpartner";
                sqlQuery += " FROM";
                sqlQuery += " userfixedtbl";
                sqlQuery += " WHERE";
                sqlQuery += "     deldate = ''";
                sqlQuery += " AND id NOT IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT userid FROM pickupbodytbl WHERE headid IN(SELECT id FROM pickupheadtbl WHERE date = " + savdate + " AND pickup in(11,12,13))";
                sqlQuery += "  UNION ALL";
                sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
                sqlQuery += "  UNION ALL";
                sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
                sqlQuery += ",userfixed.address AS address,userfixed.tel AS tel,userfixed.telpartner AS telpartner";
                sqlQuery += " FROM";
                sqlQuery += " userfixed";
                // The userstate period must contain the date: sdate at or before it and edate at
                // or after it.
                sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
                sqlQuery += "  WHERE";
                // savweek comes from fileOpen, 1 for Sunday through 7 for Saturday, and selects
                // the matching day column.
                switch (savweek) {
                case 1:
                    sqlQuery += "      sun = 1";
                    break;
                case 2:
                    sqlQuery += "      mon = 1";
                    break;
                case 3:
                    sqlQuery += "      tue = 1";
                    break;
                case 4:
                    sqlQuery += "      wed = 1";
                    break;
                case 5:
                    sqlQuery += "      thu = 1";
                    break;
                case 6:
                    sqlQuery += "      fri = 1";
                    break;
                case 7:
                    sqlQuery += "      sat = 1";
                    break;
                }
                sqlQuery += " ORDER BY";
                // After kana, ties are ordered by userstate.pickupcnt, userstate.loadtime and then
                // address.
                sqlQuery += " userfixed.kana1,userfixed.kana2,userstate.pickupcnt,userstate.loadtime,userfixed.address";
                rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);

                // No-transport users fill column 0 only. printRest draws that column as the left
                // list.
                ix1 = 0;
                ix2 = 0;

                while (rsUserJoin != null) {

                    // These rows belong to no run, so the run-head fields stay zero.
                    tblcarid[ix1] = 0;
                    tbldriver[ix1] = 0;
                    tblescort[ix1] = 0;
                    tblstime[ix1] = 0;
                    tbletime[ix1] = 0;
                    tblpickup[ix1] = 0;
                    tbluserid[ix1][ix2] = rsUserJoin.getInt("id");
                    tblname[ix1][ix2] = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
                    tbladdr[ix1][ix2] = rsUserJoin.getString("address");
                    tbltel[ix1][ix2] = rsUserJoin.getString("tel");
                    tbltelpartner[ix1][ix2] = rsUserJoin.getString("telpartner");
                    tbltime[ix1][ix2] = 0;

                    linecnt[ix1]++;

                    ix2++;

                    // Stops at 20 rows, the size of a column. Users after the 20th are not
                    // printed.
                    if (ix2 == 20) {
                        break;
                    }

                    rsUserJoin = dbUserJoin.readNext(programname);
                }

                // 迎え便欠席
                sqlQuery = "";
                // Collects the date's cancel rows: kind 2 rows whose datefrom is the date, and
                // kind 3 rows whose date is the date. In the kind 2 arm, datefrom is selected as
                // date and date as datefrom, so both arms of the UNION ALL expose the matched day
                // in the same column. Only users whose deldate is empty are kept, joined to their
                // fixed data and sorted by kana.
                sqlQuery += "WITH";
                sqlQuery += " cancel AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += "  (";
                // The column order here must match the kind 3 arm below, because UNION ALL pairs
                // columns by position and not by name.
                sqlQuery += "  SELECT id,userid,kind,datefrom AS date,date AS datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
                sqlQuery += "  WHERE deldate = '' AND kind = 2 AND datefrom = " + savdate;
                sqlQuery += "  UNION ALL";
                sqlQuery += "  SELECT id,userid,kind,date,datefrom,dateto,reason,adddate,uptdate,deldate FROM canceltbl";
                sqlQuery += "  WHERE deldate = '' AND kind = 3 AND date = " + savdate;
                sqlQuery += "  )";
                sqlQuery += " WHERE";
                sqlQuery += "     userid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  userfixedtbl";
                sqlQuery += "  WHERE";
                sqlQuery += "     deldate = ''";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " cancel.userid AS userid,cancel.date AS date";
                sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
                sqlQuery += ",userfixed.address AS address";
                sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner";
                sqlQuery += " FROM";
                sqlQuery += " cancel";
                sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " userfixed.kana1,userfixed.kana2";
                rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);
                // Absent users go in column 1, so printRest draws them to the right of the
                // no-transport list.
                ix1 = 1;
                ix2 = 0;

                while (rsCancelJoin != null) {

                    tblcarid[ix1] = 0;
                    tbldriver[ix1] = 0;
                    tblescort[ix1] = 0;
                    tblstime[ix1] = 0;
                    tbletime[ix1] = 0;
                    tblpickup[ix1] = 0;
                    tbluserid[ix1][ix2] = rsCancelJoin.getInt("userid");
                    tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2");
                    tbladdr[ix1][ix2] = rsCancelJoin.getString("address");
                    tbltel[ix1][ix2] = rsCancelJoin.getString("tel");
                    tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner");
                    tbltime[ix1][ix2] = 0;

                    linecnt[ix1]++;

                    ix2++;

                    if (ix2 == 20) {
                        break;
                    }

                    rsCancelJoin = dbCancelJoin.readNext(programname);
                }

                // Prints the two lists only if either has rows. It uses the same (rows+2)*12
                // estimate as the car blocks, with height[2] still 0 from the reset above. If no
                // car block was printed at all, posy is still 0, so the check fails and a header
                // is drawn first.
                if (linecnt[0] != 0 || linecnt[1] != 0) {
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }
                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                    }

                    // With posy at 800 and 4 rows in the longer list, height[0] is (4+2)*12 = 72,
                    // so blank is 728 and the lists stay on the current page.
                    blank = posy - (height[0] + height[2]);

                    if (blank < eopheight) {
                        doc.newPage();
                        printHead("M");
                    }
                    // The lists are drawn as two side-by-side columns starting at the current
                    // posy.
                    printRest();

                }

            }

            // The 'S' sheet has two parts: one block per car for runs 21 to 23, then the 支援送り cars
            // two at a time. print afterwards adds the start-order page.
            if (savmode.equals("S")) { //送り便

                //内部テーブルを初期化
                clearTable();
                swHead = true;

                //スケジュール情報（送り）を取得
                sqlQuery = "";
                // Same join and selection as the 'M' query, but for run codes 21, 22 and 23. Rows
                // are sorted by car, run code and time, with no body-id tiebreak.
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " headid,userid,time";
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
                sqlQuery += "      date = " + savdate;
                sqlQuery += "  AND pickup IN(21,22,23)";
                sqlQuery += "  )";
                sqlQuery += " AND userid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  userfixedtbl";
                sqlQuery += "  WHERE";
                sqlQuery += "      deldate = ''";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
                sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
                sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
                sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
                sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
                sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
                sqlQuery += ",userfixed.address AS address";
                sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                // Ties in pickup time have no further order here, so rows with the same time may
                // come back in any order.
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                oldcarid = 0;
                oldpickup = 0;
                ix1 = 0;
                ix2 = 0;

                // 配列の初期化
                for (i = 0; i < 3; i++) {
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // Same control break as the 'M' loop: store rows for one car, and print and clear
                // when the car id changes.
                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");
                    newpickup = rsPickupJoin.getInt("pickup");

                    // The first car change draws the 'S' header. Until then posy is 0 and nothing
                    // has been drawn.
                    if ((oldcarid != 0) && (newcarid != oldcarid)) {

                        // 配列の行数からページ増が必要か判断
                        if (swHead) {
                            printHead("S");
                            swHead = false;
                        }

                        //カウントが多い方を求める
                        if (linecnt[0] < linecnt[1]) {
                            linecnt[0] = linecnt[1];
                        }

                        if (linecnt[0] != 0) {
                            height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                        }
                        if (linecnt[2] != 0) {
                            height[2] = (linecnt[2] + 1) * 12; //行数＋１を１２倍する
                        }

                        // height[1] is never assigned in dataSet and stays 0, so this sum equals
                        // height[0] + height[2], as in the 'M' loop.
                        blank = posy - (height[0] + height[1] + height[2]);

                        if (blank < eopheight) {
                            doc.newPage();
                            printHead("S");
                        }

                        // 配列のデータを印刷
                        printBody();

                        ix1 = 0;
                        ix2 = 0;
                        // 配列の初期化
                        for (i = 0; i < 3; i++) {
                            linecnt[i] = 0;
                            height[i] = 0;
                        }
                        oldpickup = 0;

                        clearTable();

                    }

                    // A new run code under the same car restarts its column at row 0.
                    if ((oldpickup != 0) && (newpickup != oldpickup)) {
                        ix2 = 0;
                    }

                    //便の番号を配列の添字に変換
                    switch (rsPickupJoin.getInt("pickup")) {
                        case 21:
                            ix1 = 0;
                            break;
                        case 22:
                            ix1 = 1;
                            break;
                        case 23:
                            ix1 = 2;
                            break;
                    }

                    tblcarid[ix1] = rsPickupJoin.getInt("carid");
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid");
                    tblescort[ix1] = rsPickupJoin.getInt("escortid");
                    tblstime[ix1] = rsPickupJoin.getInt("stime");
                    tbletime[ix1] = rsPickupJoin.getInt("etime");
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup");
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time");

                    oldcarid = newcarid;
                    oldpickup = newpickup;
                    ix2++;

                    linecnt[ix1]++;

                    rsPickupJoin = dbPickupJoin.readNext(programname);

                }

                // Flushes the last car, whose rows no later car change prints.
                if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

                    //カウントが多い方を求める
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }

                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                    }
                    if (linecnt[2] != 0) {
                        height[2] = (linecnt[2] + 1) * 12; //行数＋１を１２倍する
                    }

                    blank = posy - (height[0] + height[2]);

                    if (blank < eopheight) {
                        doc.newPage();
                        printHead("S");
                    }

                    //配列のデータを印刷
                    printBody();

                }

                // Empties the tables before the 支援送り rows are stored.
                clearTable();

                // 支援送り便
                sqlQuery = "";
                // Same join as above, but only for run code 20. Sorting by car groups each car's
                // rows together for the pairing loop below.
                sqlQuery += "WITH";
                sqlQuery += " pickupbody AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " headid,userid,time";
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
                sqlQuery += "      date = " + savdate;
                // Only code 20 is read here, and no switch maps it to a column. The column is
                // chosen by the pairing logic instead.
                sqlQuery += "  AND pickup IN(20)";
                sqlQuery += "  )";
                sqlQuery += " AND userid IN";
                sqlQuery += "  (";
                sqlQuery += "  SELECT";
                sqlQuery += "  id";
                sqlQuery += "  FROM";
                sqlQuery += "  userfixedtbl";
                sqlQuery += "  WHERE";
                sqlQuery += "      deldate = ''";
                sqlQuery += "  )";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time";
                sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
                sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
                sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
                sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
                sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
                sqlQuery += ",userfixed.address AS address";
                sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
                sqlQuery += " FROM";
                sqlQuery += " pickupbody";
                sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
                sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " pickuphead.carid,pickuphead.pickup,pickupbody.time";
                rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);

                // oldpickup is not used in this part, because every row has the same run code and
                // columns are assigned per car.
                oldcarid = 0;
                ix1 = 0;
                ix2 = 0;

                // 配列の初期化
                for (i = 0; i < 3; i++) {
                    linecnt[i] = 0;
                    height[i] = 0;
                }

                // Pairs cars side by side: the first car goes in column 0 and the next in column
                // 1. When a third car appears, the pair is printed and the third car starts a new
                // pair in column 0.
                while (rsPickupJoin != null) {
                    newcarid = rsPickupJoin.getInt("carid");

                    if ((oldcarid != 0) && (newcarid != oldcarid)) {

                        // Each car change moves to the next column and its first row. For example,
                        // cars 3, 5 and 7 go into column 0, then column 1. The change to car 7
                        // makes ix1 2, which prints the pair (3, 5) and puts car 7 back in column
                        // 0.
                        ix1++;
                        ix2 = 0;

                        //２台分そろったら印刷する
                        if (ix1 == 2) {

                            //カウントが多い方を求める
                            if (linecnt[0] < linecnt[1]) {
                                linecnt[0] = linecnt[1];
                            }

                            if (linecnt[0] != 0) {
                                height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                            }

                            // Only height[0] counts, because printSend draws two side-by-side
                            // halves and no third row of blocks. posy carries over from the 送り便
                            // blocks. If none were printed it is 0, which forces a header.
                            blank = posy - height[0];

                            if (blank < eopheight) {
                                doc.newPage();
                                printHead("S");
                            }

                            // printSend reads columns 0 and 1 of the tables, so it must run before
                            // clearTable below.
                            printSend();

                            ix1 = 0;
                            ix2 = 0;
                            // 配列の初期化
                            for (i = 0; i < 3; i++) {
                                linecnt[i] = 0;
                                height[i] = 0;
                            }

                            clearTable();

                        }

                    }

                    // After a pair is printed, ix1 and ix2 are both 0, so the row that caused the
                    // print becomes the first row of the next pair.
                    tblcarid[ix1] = rsPickupJoin.getInt("carid");
                    tbldriver[ix1] = rsPickupJoin.getInt("driverid");
                    tblescort[ix1] = rsPickupJoin.getInt("escortid");
                    tblstime[ix1] = rsPickupJoin.getInt("stime");
                    tbletime[ix1] = rsPickupJoin.getInt("etime");
                    tblpickup[ix1] = rsPickupJoin.getInt("pickup");
                    tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
                    tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                    tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
                    tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
                    tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
                    tbltime[ix1][ix2] = rsPickupJoin.getInt("time");

                    oldcarid = newcarid;
                    ix2++;

                    linecnt[ix1]++;

                    rsPickupJoin = dbPickupJoin.readNext(programname);

                }

                // Prints whatever is left after the last row: either one car in column 0, or a
                // pair whose ix1 never reached 2.
                if (linecnt[0] != 0 || linecnt[1] != 0) {

                    //カウントが多い方を求める
                    if (linecnt[0] < linecnt[1]) {
                        linecnt[0] = linecnt[1];
                    }

                    if (linecnt[0] != 0) {
                        height[0] = (linecnt[0] + 2) * 12; //行数＋２を１２倍する
                    }

                    // Same single-height estimate as the in-loop pair print, applied to the
                    // remaining car or pair.
                    blank = posy - height[0];

                    if (blank < eopheight) {
                        doc.newPage();
                        printHead("S");
                    }

                    printSend();

                }

            }

        } catch (Exception e) {
            // Any failure in any section ends here. swError then stops print from adding the
            // start-order page and opening the file.
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            swError = true;
            return;
        } finally {

            // Every Db object created at the top is closed whether or not its branch ran, followed
            // by the connection.
            dbPickupJoin.closeDB(programname);
            dbUserJoin.closeDB(programname);
            dbCancelJoin.closeDB(programname);
            dbStaff.closeDB(programname);
            dbCars.closeDB(programname);
            cnSQLite.closeCN();

        }

    }

    /**
     * Builds the start-order page for the 'S' runs. It clears the 30 head slots and reads every
     * run head for codes 21 to 23 on the date. The heads are sorted by startorder, start time, car
     * and code, and up to 30 of them are copied in that order before printTail draws them. Its
     * connection and Db objects are closed in finally. Errors here are only logged and do not set
     * swError, so print still opens the file.
     */
    private void startSet() {

        int    ix = 0;

        try {

            cnSQLite = new CnSQLite();
            dbPickupHead = new DbPickupHead();
            dbStaff = new DbStaff();
            dbCars = new DbCars();
            rsPickupHead = null;
            rsStaff = null;
            rsCars = null;

            // Clearing matters because printTail walks all 30 slots and skips only those with a
            // zero start time. Data from an earlier call would otherwise be listed again.
            for (int i = 0; i < 30; i++) {
                tbpickup[i] = 0;
                tbcarid[i] = 0;
                tbdriver[i] = 0;
                tbescort[i] = 0;
                tbstime[i] = 0;
                tbetime[i] = 0;
                tborder[i] = 0;
            }

            //スケジュール情報を取得
            sqlQuery = "";
            // Reads run heads directly, so a run with no users still gets a line on this page.
            sqlQuery += " SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += " pickupheadtbl AS pickuphead";
            sqlQuery += " WHERE";
            sqlQuery += "     pickuphead.date = " + savdate;
            sqlQuery += " AND pickuphead.pickup IN(21,22,23)";
            sqlQuery += " ORDER BY";
            sqlQuery += " pickuphead.startorder,pickuphead.stime,pickuphead.carid,pickuphead.pickup";
            rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);

            // Each head row fills the next slot in query order, which is the order printTail lists
            // them in.
            while (rsPickupHead != null) {

                tbpickup[ix] = rsPickupHead.getInt("pickup");
                tbcarid[ix] = rsPickupHead.getInt("carid");
                tbdriver[ix] = rsPickupHead.getInt("driverid");
                tbescort[ix] = rsPickupHead.getInt("escortid");
                tbstime[ix] = rsPickupHead.getInt("stime");
                tbetime[ix] = rsPickupHead.getInt("etime");
                tborder[ix] = rsPickupHead.getInt("startorder");

                ix++;
                // Stops at 30 heads, the size of the tb* arrays. Later heads are not listed.
                if (ix == 30) {
                    break;
                }

                rsPickupHead = dbPickupHead.readNext(programname);

            }

            //帳票のプリント
            printTail();

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            return;
        } finally {

            dbPickupHead.closeDB(programname);
            dbStaff.closeDB(programname);
            dbCars.closeDB(programname);
            cnSQLite.closeCN();

        }

    }

    /**
     * Resets all three columns. Ints are set to 0 so row counts and "empty" tests start over, and
     * strings to "" so the equals("") checks in the print methods treat the rows as blank.
     */
    private void clearTable() {

        for (int i = 0; i < 3; i++) {
            tblcarid[i] = 0;
            tbldriver[i] = 0;
            tblescort[i] = 0;
            tblstime[i] = 0;
            tbletime[i] = 0;
            tblpickup[i] = 0;

            for (int j = 0; j < 20; j++) {
                tbluserid[i][j] = 0;
                tblname[i][j] = "";
                tbladdr[i][j] = "";
                tbltel[i][j] = "";
                tbltelpartner[i][j] = "";
                tbltime[i][j] = 0;
            }
        }

    }

    /**
     * Draws the top line of a page at y = 804: the date, weekday and mode label on the left, the
     * title centred at x 300, and planame right-aligned at x 570. It then sets posy to 800 for the
     * first block. The font is the HeiseiMin-W3 CID font with UniJIS-UCS2-H encoding, created on
     * each call.
     */
    private void printHead(String lnkpickup) {

        BaseFont fnt  = null;
        try {
            // The same font creation is repeated at the start of every drawing method.
            fnt=BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // The direct content draws at absolute coordinates in points, with the origin at the
        // bottom-left of the A4 page.
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        cb.setColorFill(CMYKColor.BLACK);

        String smsg = "";

        cb.setFontAndSize(fnt, 10);

        // fmt pads each part to at least two digits, so a month of 3 prints as "03".
        // weekname[savweek] appends the weekday in brackets.
        smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];
        if (lnkpickup.equals("M")) {
            smsg += "    （迎え便）";
        } else {
            smsg += "    （送り便）";
        }
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30, 804, 0);


        //表題
        cb.setFontAndSize(fnt, 14);

        smsg = "送　迎　表";
        cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 300, 804, 0);

        cb.setFontAndSize(fnt, 10);

        // 名称の出力
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, planame, 570, 804, 0);

        cb.endText();

        // The first block's band is drawn from here downwards, just under the header baseline at
        // 804.
        posy = 800;

    }

    /**
     * Draws one car's block at posy. A grey band spans the width with the car name. Runs 1 and 2
     * follow side by side (left x 30 to 298, right x 302 to 570), and run 3 goes below on the
     * left. Each run gets a heading row with driver, escort, departure and arrival, then one
     * 12-point row per user with time, name, address and phone. Lines are queued with
     * moveTo/lineTo and drawn by the stroke at the end, and posy ends 6 points below the block.
     */
    private void printBody() throws SQLException {

        BaseFont fnt  = null;
        try {
            fnt=BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        String smsg = "";

        int[] ix = new int[2];

        // 対象ユーザーの取得（１便２便）
        ix[0] = 0;
        ix[1] = 0;
        // Counts non-zero user ids per column. The loops fill rows from 0 upward, so the count
        // equals the number of used rows.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }

        // Both side-by-side columns draw reccnt1 rows, so they end at the same height. The shorter
        // one gets empty bordered rows at the bottom.
        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        // 対象ユーザーの取得（３便）

        ix[0] = 0;

        // Run 3 is drawn alone below, so it gets its own count.
        for (int i = 2; i < 3; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[0]++;
                }
            }
        }

        reccnt2 = ix[0];

        // 便情報の出力（１便２便）
        cb.setRGBColorFill(210, 210, 210);
        // The band width 540 is 570 - 30, the full table width, and the band is one row (12
        // points) high.
        cb.rectangle(30, (posy - 12), 540, 12);
        cb.fill();

        // The band outline is drawn at 1 point. The rows below use 0.5 points, set after the band
        // is stroked.
        cb.setLineWidth(1f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1);
        cb.moveTo(30, (posy));
        cb.lineTo(570, (posy));
        cb.moveTo(30, (posy));
        cb.lineTo(30, (posy - 12));
        cb.moveTo(570, (posy));
        cb.lineTo(570, (posy - 12));
        cb.moveTo(30, (posy - 12));
        cb.lineTo(570, (posy - 12));

        String carname = "";
        // The car name comes from the first run slot with a non-zero car id. All slots in one
        // block come from the same car, because the loop breaks on car id.
        if (tblcarid[0] != 0) {
            carname = getCarname(tblcarid[0]);
        } else if (tblcarid[1] != 0) {
            carname = getCarname(tblcarid[1]);
        } else if (tblcarid[2] != 0) {
            carname = getCarname(tblcarid[2]);
        }
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, carname, 35, (posy - 10), 0);

        // Strokes the band outline now, so it keeps the 1-point width before the width is changed
        // below.
        cb.stroke();

        // The band takes one 12-point row.
        posy = posy - 12;

        // Every row line queued from here on is stroked at 0.5 points by the stroke at the end of
        // the method.
        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1);

        // savposy marks the top of the run rows, so the right column can start at the same height
        // as the left.
        int savposy = posy;
        String wrkdriver = "";
        String wrkescort = "";
        String wrkhm = "";

        // The left heading is drawn when run 1 or run 2 has users. This way a run 2 column never
        // appears without a left frame of the same height beside it.
        if (tbluserid[0][0] != 0 || tbluserid[1][0] != 0) {

            // 一便
            cb.moveTo(30, (posy));
            cb.lineTo(30, (posy - 12));

            smsg = "１便";
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, (posy - 10), 0);

            wrkdriver = getStaffname(tbldriver[0]);
            wrkescort = getStaffname(tblescort[0]);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65, (posy - 10), 0);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 135, (posy - 10), 0);

            // Start and end times are stored as integers and converted to text by
            // setTime.minutetotime. The same helper formats the per-user times.
            wrkhm = setTime.minutetotime(tblstime[0]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 245, (posy - 10), 0);

            wrkhm = setTime.minutetotime(tbletime[0]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 295, (posy - 10), 0);

            cb.moveTo(298, (posy));
            cb.lineTo(298, (posy - 12));

            cb.moveTo(30, (posy - 12));
            cb.lineTo(298, (posy - 12));

            // The heading takes one row. User rows start below it.
            posy = posy - 12;

            // Loops reccnt1 times even when run 1 has fewer users. Rows past the last user have
            // empty strings and a zero time, so only the borders are drawn.
            for (int i = 0; i < reccnt1; i++) {

                cb.moveTo(30, (posy));
                cb.lineTo(30, (posy - 12));

                // A time of 0 is left blank, which covers the padding rows.
                if (tbltime[0][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[0][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
                }

                cb.moveTo(60, (posy));
                cb.lineTo(60, (posy - 12));

                if (!tblname[0][i].equals("")) {
                    // Names longer than 6 characters are cut to their first 6, to fit the
                    // 60-to-125 column.
                    if (tblname[0][i].length() <= 6) {
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(125, (posy));
                cb.lineTo(125, (posy - 12));

                if (!tbladdr[0][i].equals("")) {
                    // The address is passed through checkCharacter with 95 and 10. The column is
                    // 100 points wide (125 to 225) and the font size is 10.
                    smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 127, (posy - 10), 0);
                }

                cb.moveTo(225, (posy));
                cb.lineTo(225, (posy - 12));

                if (!tbltel[0][i].equals("")) {
                    // The phone and the partner phone are printed joined, with no separator.
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 227, (posy - 10), 0);
                }

                cb.moveTo(298, (posy));
                cb.lineTo(298, (posy - 12));

                cb.moveTo(30, (posy - 12));
                cb.lineTo(298, (posy - 12));

                posy = posy - 12;

            }

        }

        // 二便
        if (tbluserid[1][0] != 0) {

            // The right column restarts at savposy. After it, posy equals the left column's end,
            // because both draw one heading and reccnt1 rows.
            posy = savposy;

            cb.moveTo(302, (posy));
            cb.lineTo(302, (posy - 12));

            smsg = "２便";
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 307, (posy - 10), 0);

            wrkdriver = getStaffname(tbldriver[1]);
            wrkescort = getStaffname(tblescort[1]);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 337, (posy - 10), 0);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 407, (posy - 10), 0);
            wrkhm = setTime.minutetotime(tblstime[1]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 517, (posy - 10), 0);
            wrkhm = setTime.minutetotime(tbletime[1]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 567, (posy - 10), 0);

            cb.moveTo(570, (posy));
            cb.lineTo(570, (posy - 12));

            cb.moveTo(302, (posy - 12));
            cb.lineTo(570, (posy - 12));

            posy = posy - 12;

            for (int i = 0; i < reccnt1; i++) {

                cb.moveTo(302, (posy));
                cb.lineTo(302, (posy - 12));

                if (tbltime[1][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[1][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 317, (posy - 10), 0);
                }

                cb.moveTo(332, (posy));
                cb.lineTo(332, (posy - 12));

                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 334, (posy - 10), 0);
                }

                cb.moveTo(397, (posy));
                cb.lineTo(397, (posy - 12));

                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 399, (posy - 10), 0);
                }

                cb.moveTo(497, (posy));
                cb.lineTo(497, (posy - 12));

                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 499, (posy - 10), 0);
                }

                cb.moveTo(570, (posy));
                cb.lineTo(570, (posy - 12));

                cb.moveTo(302, (posy - 12));
                cb.lineTo(570, (posy - 12));

                posy = posy - 12;

            }

        }

        // 便情報の出力（３便）
        if (tbluserid[2][0] != 0) {

            // Run 3 is drawn on the left below the run 1 and 2 rows, starting at the posy they
            // left. If neither had users, it starts just below the band.
            cb.moveTo(30, (posy));
            cb.lineTo(30, (posy - 12));

            smsg = "３便";
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 35, (posy - 10), 0);

            wrkdriver = getStaffname(tbldriver[2]);
            wrkescort = getStaffname(tblescort[2]);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65, (posy - 10), 0);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 135, (posy - 10), 0);

            wrkhm = setTime.minutetotime(tblstime[2]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 245, (posy - 10), 0);

            wrkhm = setTime.minutetotime(tbletime[2]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 295, (posy - 10), 0);

            cb.moveTo(298, (posy));
            cb.lineTo(298, (posy - 12));

            cb.moveTo(30, (posy - 12));
            cb.lineTo(298, (posy - 12));

            posy = posy - 12;

            // Run 3 has no neighbour, so it draws exactly its own reccnt2 rows.
            for (int i = 0; i < reccnt2; i++) {

                cb.moveTo(30, (posy));
                cb.lineTo(30, (posy - 12));

                if (tbltime[2][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[2][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
                }

                cb.moveTo(60, (posy));
                cb.lineTo(60, (posy - 12));

                if (!tblname[2][i].equals("")) {
                    if (tblname[2][i].length() <= 6) {
                        smsg = tblname[2][i];
                    } else {
                        smsg = tblname[2][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(125, (posy));
                cb.lineTo(125, (posy - 12));

                if (!tbladdr[2][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[2][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 127, (posy - 10), 0);
                }

                cb.moveTo(225, (posy));
                cb.lineTo(225, (posy - 12));

                if (!tbltel[2][i].equals("")) {
                    smsg = tbltel[2][i] + tbltelpartner[2][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 227, (posy - 10), 0);
                }

                cb.moveTo(298, (posy));
                cb.lineTo(298, (posy - 12));

                cb.moveTo(30, (posy - 12));
                cb.lineTo(298, (posy - 12));

                posy = posy - 12;

            }

        }

        // Leaves a 6-point gap before the next block. This gap is not in dataSet's page-fit
        // estimate.
        posy = posy - 6;

        // One stroke draws every row line queued since the band was stroked.
        cb.stroke();

        cb.endText();

    }

    /**
     * Draws a pair of 支援送り cars side by side: the car in column 0 on the left and the car in
     * column 1 on the right. Each half gets its own grey band labelled 支援送り at its right edge, a
     * heading row with driver, escort, departure and arrival, and reccnt1 user rows. The left half
     * is always drawn. The right band needs a car id in column 1, and the right rows need a user
     * in its first row.
     */
    private void printSend() throws SQLException {

        BaseFont fnt  = null;
        try {
            fnt=BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        String smsg = "";
        int[] ix = new int[2];

        // 対象ユーザーの取得（１便２便）
        ix[0] = 0;
        ix[1] = 0;

        // Counts used rows in the two columns. The taller car sets reccnt1 for both halves.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }

        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        // 便情報の出力（１便２便）
        cb.setRGBColorFill(210, 210, 210);
        // Each band is 268 points wide, half the table width: 298 - 30 on the left and 570 - 302
        // on the right.
        cb.rectangle(30, (posy - 12), 268, 12);
        cb.fill();

        cb.setLineWidth(1f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1);
        cb.moveTo(30, (posy));
        cb.lineTo(298, (posy));
        cb.moveTo(30, (posy));
        cb.lineTo(30, (posy - 12));
        cb.moveTo(298, (posy));
        cb.lineTo(298, (posy - 12));
        cb.moveTo(30, (posy - 12));
        cb.lineTo(298, (posy - 12));
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, "支援送り", 295, (posy - 10), 0);

        cb.stroke();

        // The right band is drawn only when a second car was stored. An odd car at the end of the
        // list prints with the left half only.
        if (tblcarid[1] != 0) {
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(302, (posy - 12), 268, 12);
            cb.fill();

            cb.setLineWidth(1f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1);
            cb.moveTo(302, (posy));
            cb.lineTo(570, (posy));
            cb.moveTo(302, (posy));
            cb.lineTo(302, (posy - 12));
            cb.moveTo(570, (posy));
            cb.lineTo(570, (posy - 12));
            cb.moveTo(302, (posy - 12));
            cb.lineTo(570, (posy - 12));
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, "支援送り", 567, (posy - 10), 0);

            cb.stroke();

        }

        // Both bands share one 12-point row.
        posy = posy - 12;

        cb.setLineWidth(0.5f);
        cb.setColorFill(CMYKColor.BLACK);
        cb.setLineDash(1);

        // savposy lets the right half's heading start level with the left one.
        int savposy = posy;
        String wrkdriver = "";
        String wrkescort = "";
        String wrkhm = "";

        // 支援送り
        cb.moveTo(30, (posy));
        cb.lineTo(30, (posy - 12));

        // The heading row has no run label, unlike printBody. Here departure is right-aligned at x
        // 225 and arrival at x 295.
        wrkdriver = getStaffname(tbldriver[0]);
        wrkescort = getStaffname(tblescort[0]);
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 65, (posy - 10), 0);
        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 135, (posy - 10), 0);
        wrkhm = setTime.minutetotime(tblstime[0]);
        smsg = "出発 " + wrkhm;
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 225, (posy - 10), 0);
        wrkhm = setTime.minutetotime(tbletime[0]);
        smsg = "到着 " + wrkhm;
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 295, (posy - 10), 0);
        cb.moveTo(298, (posy));
        cb.lineTo(298, (posy - 12));
        cb.moveTo(30, (posy - 12));
        cb.lineTo(298, (posy - 12));

        posy = posy - 12;

        // Draws reccnt1 rows. If the right car has more users, the left half gets empty bordered
        // rows to match.
        for (int i = 0; i < reccnt1; i++) {

            cb.moveTo(30, (posy));
            cb.lineTo(30, (posy - 12));

            if (tbltime[0][i] != 0) {
                smsg = setTime.minutetotime(tbltime[0][i]);
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, (posy - 10), 0);
            }

            cb.moveTo(60, (posy));
            cb.lineTo(60, (posy - 12));

            if (!tblname[0][i].equals("")) {
                if (tblname[0][i].length() <= 6) {
                    smsg = tblname[0][i];
                } else {
                    smsg = tblname[0][i].substring(0, 6);
                }
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
            }

            cb.moveTo(125, (posy));
            cb.lineTo(125, (posy - 12));

            if (!tbladdr[0][i].equals("")) {
                smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 127, (posy - 10), 0);
            }

            cb.moveTo(225, (posy));
            cb.lineTo(225, (posy - 12));

            if (!tbltel[0][i].equals("")) {
                smsg = tbltel[0][i] + tbltelpartner[0][i];
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 227, (posy - 10), 0);
            }

            cb.moveTo(298, (posy));
            cb.lineTo(298, (posy - 12));

            cb.moveTo(30, (posy - 12));
            cb.lineTo(298, (posy - 12));

            posy = posy - 12;

        }

        // 支援送り
        if (tbluserid[1][0] != 0) {

            // The right half restarts at savposy and, drawing the same number of rows, ends at the
            // same posy as the left.
            posy = savposy;

            cb.moveTo(302, (posy));
            cb.lineTo(302, (posy - 12));

            wrkdriver = getStaffname(tbldriver[1]);
            wrkescort = getStaffname(tblescort[1]);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 337, (posy - 10), 0);
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 407, (posy - 10), 0);
            wrkhm = setTime.minutetotime(tblstime[1]);
            smsg = "出発 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 497, (posy - 10), 0);
            wrkhm = setTime.minutetotime(tbletime[1]);
            smsg = "到着 " + wrkhm;
            cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 567, (posy - 10), 0);
            cb.moveTo(570, (posy));
            cb.lineTo(570, (posy - 12));
            cb.moveTo(302, (posy - 12));
            cb.lineTo(570, (posy - 12));

            posy = posy - 12;

            for (int i = 0; i < reccnt1; i++) {

                cb.moveTo(302, (posy));
                cb.lineTo(302, (posy - 12));

                if (tbltime[1][i] != 0) {
                    smsg = setTime.minutetotime(tbltime[1][i]);
                    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 317, (posy - 10), 0);
                }

                cb.moveTo(332, (posy));
                cb.lineTo(332, (posy - 12));

                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 334, (posy - 10), 0);
                }

                cb.moveTo(397, (posy));
                cb.lineTo(397, (posy - 12));

                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 399, (posy - 10), 0);
                }

                cb.moveTo(497, (posy));
                cb.lineTo(497, (posy - 12));

                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 499, (posy - 10), 0);
                }

                cb.moveTo(570, (posy));
                cb.lineTo(570, (posy - 12));

                cb.moveTo(302, (posy - 12));
                cb.lineTo(570, (posy - 12));

                posy = posy - 12;

            }

        }

        // Leaves the same 6-point gap after the pair as printBody does after a block.
        posy = posy - 6;

        cb.stroke();

        cb.endText();

    }

    /**
     * Draws the two user lists collected after the 迎え便 blocks. Column 0 is titled 送迎なし and column
     * 1 休み. Each half is drawn only when its first row has a user, with a one-row titled band and
     * then reccnt1 rows of name, address and phone. The time cell is drawn with empty text. Both
     * halves use reccnt1, the longer list's length, so the shorter one is padded with empty
     * bordered rows.
     */
    private void printRest() {

        BaseFont fnt  = null;
        try {
            fnt=BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        String smsg = "";

        int[] ix = new int[2];

        // 対象ユーザーの取得（１便２便）
        ix[0] = 0;
        ix[1] = 0;
        // Same row count as in printBody, taken over the two list columns.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 20; j++) {
                if (tbluserid[i][j] != 0) {
                    ix[i]++;
                }
            }
        }

        if (ix[0] > ix[1]) {
            reccnt1 = ix[0];
        } else {
            reccnt1 = ix[1];
        }

        // savposy lets the right list start level with the left one.
        int savposy = posy;

        // The left list is skipped when column 0's first row is empty, which happens when every
        // scheduled user has a run or a cancel row.
        if (tbluserid[0][0] != 0) {
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(30, (posy - 12), 268, 12);
            cb.fill();

            cb.setLineWidth(1f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1);
            cb.moveTo(30, (posy));
            cb.lineTo(298, (posy));
            cb.moveTo(30, (posy));
            cb.lineTo(30, (posy - 12));
            cb.moveTo(298, (posy));
            cb.lineTo(298, (posy - 12));
            cb.moveTo(30, (posy - 12));
            cb.lineTo(298, (posy - 12));

            // The band label is left-aligned here, whereas printSend right-aligns its label.
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "送迎なし", 35, (posy - 10), 0);

            cb.stroke();

            posy = posy - 12;

            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1);

            // Loops to reccnt1, so when the absent list is longer, the left list gets empty
            // bordered rows.
            for (int i = 0; i < reccnt1; i++) {

                cb.moveTo(30, (posy));
                cb.lineTo(30, (posy - 12));

                // The time cell shows empty text, because these users have no pickup time.
                smsg = "";
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, (posy - 10), 0);

                cb.moveTo(60, (posy));
                cb.lineTo(60, (posy - 12));

                if (!tblname[0][i].equals("")) {
                    if (tblname[0][i].length() <= 6) {
                        smsg = tblname[0][i];
                    } else {
                        smsg = tblname[0][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 62, (posy - 10), 0);
                }

                cb.moveTo(125, (posy));
                cb.lineTo(125, (posy - 12));

                if (!tbladdr[0][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[0][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 127, (posy - 10), 0);
                }

                cb.moveTo(225, (posy));
                cb.lineTo(225, (posy - 12));

                if (!tbltel[0][i].equals("")) {
                    smsg = tbltel[0][i] + tbltelpartner[0][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 227, (posy - 10), 0);
                }

                cb.moveTo(298, (posy));
                cb.lineTo(298, (posy - 12));

                cb.moveTo(30, (posy - 12));
                cb.lineTo(298, (posy - 12));

                posy = posy - 12;

            }

        }

        // This gap and the posy it leaves are replaced just below, because the right half restarts
        // from savposy.
        posy = posy - 6;

        cb.stroke();

        // 休み
        posy = savposy;

        // The right list starts at savposy, level with the left list. The posy left after this
        // method comes from this half: savposy minus its rows minus 6, or savposy minus 6 when
        // this half is empty.
        if (tbluserid[1][0] != 0) {
            cb.setRGBColorFill(210, 210, 210);
            cb.rectangle(302, (posy - 12), 268, 12);
            cb.fill();

            cb.setLineWidth(1f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1);
            cb.moveTo(302, (posy));
            cb.lineTo(570, (posy));
            cb.moveTo(302, (posy));
            cb.lineTo(302, (posy - 12));
            cb.moveTo(570, (posy));
            cb.lineTo(570, (posy - 12));
            cb.moveTo(302, (posy - 12));
            cb.lineTo(570, (posy - 12));

            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "休み", 307, (posy - 10), 0);

            cb.stroke();

            posy = posy - 12;

            cb.setLineWidth(0.5f);
            cb.setColorFill(CMYKColor.BLACK);
            cb.setLineDash(1);

            for (int i = 0; i < reccnt1; i++) {

                cb.moveTo(302, (posy));
                cb.lineTo(302, (posy - 12));

                smsg = "";
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 317, (posy - 10), 0);

                cb.moveTo(332, (posy));
                cb.lineTo(332, (posy - 12));

                if (!tblname[1][i].equals("")) {
                    if (tblname[1][i].length() <= 6) {
                        smsg = tblname[1][i];
                    } else {
                        smsg = tblname[1][i].substring(0, 6);
                    }
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 334, (posy - 10), 0);
                }

                cb.moveTo(397, (posy));
                cb.lineTo(397, (posy - 12));

                if (!tbladdr[1][i].equals("")) {
                    smsg = countCharacter.checkCharacter(tbladdr[1][i], 95, 10);
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 399, (posy - 10), 0);
                }

                cb.moveTo(497, (posy));
                cb.lineTo(497, (posy - 12));

                if (!tbltel[1][i].equals("")) {
                    smsg = tbltel[1][i] + tbltelpartner[1][i];
                    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 499, (posy - 10), 0);
                }

                cb.moveTo(570, (posy));
                cb.lineTo(570, (posy - 12));

                cb.moveTo(302, (posy - 12));
                cb.lineTo(570, (posy - 12));

                posy = posy - 12;

            }

        }

        // The final 6-point gap is what later drawing sees as the end of the lists.
        posy = posy - 6;

        cb.stroke();

        cb.endText();

    }

    /**
     * Lists the run heads gathered by startSet, one line per slot with a non-zero start time. Each
     * line shows the start order, car name, run label, driver, escort, departure and arrival.
     * Lines start at posy 750 and are 40 points apart, because posy drops 24 before each line and
     * 16 after it, so the first line sits at 726. Car and staff names are looked up per line, and
     * a lookup SQLException goes to startSet's catch.
     */
    private void printTail() throws SQLException {

        BaseFont fnt  = null;
        try {
            fnt=BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog="Pickup2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.setFontAndSize(fnt, 10);

        // Starts below the header height, but no header is drawn on this page.
        posy = 750;
        String wrkcarname;
        String wrkpickup;
        String wrkdriver;
        String wrkescort;
        String wrkshm;
        String wrkehm;
        String wrkorder;
        int order;
        int seq;

        // Walks all 30 slots. Slots left at zero by startSet's clearing are skipped by the
        // start-time test.
        for (int i = 0; i < 30; i++) {

            // A start time of 0 marks an unused slot, so the line is skipped.
            if (tbstime[i] != 0) {

                wrkpickup = "";

                // If the next line would fall under the bottom margin, the text object is closed
                // and a new page started. The content, fill colour and font are then set again for
                // that page. For example, posy 70 gives 46, which is under 50, so the list
                // continues on a new page at 750.
                if (posy - 24 < eopheight) {
                    cb.endText();
                    doc.newPage();
                    // The direct content is fetched again after newPage, and drawing continues
                    // through it on the new page.
                    cb = writer.getDirectContent();
                    cb.beginText();
                    cb.setColorFill(CMYKColor.BLACK);
                    cb.setFontAndSize(fnt, 10);
                    posy = 750;
                }
                // Moving down before drawing puts each line's baseline 24 points under the
                // previous position.
                posy = posy - 24;

                //便の番号を表示名に変換
                switch (tbpickup[i]) {
                    // startSet reads only codes 21, 22 and 23, so each line gets one of these run
                    // labels.
                    case 21:
                        wrkpickup = "１便";
                        break;
                    case 22:
                        wrkpickup = "２便";
                        break;
                    case 23:
                        wrkpickup = "３便";
                        break;
                }

                // startorder is split into its tens and units digits. A value of 23 prints as
                // "2-3" and a value of 20 as "2".
                order = tborder[i] / 10;
                seq = tborder[i] % 10;
                wrkorder = "";

                // A units digit of 0 prints the order number alone, with no suffix.
                if (seq == 0) {
                    wrkorder = Integer.toString(order);
                } else {
                    wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
                }

                // Each line makes three lookups (car, driver, escort), each running one query
                // through the shared Db objects.
                wrkcarname = getCarname(tbcarid[i]);
                wrkdriver = getStaffname(tbdriver[i]);
                wrkescort = getStaffname(tbescort[i]);

                wrkshm = "出発 " + setTime.minutetotime(tbstime[i]);
                wrkehm = "到着 " + setTime.minutetotime(tbetime[i]);

                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkorder, 50, (posy), 0);

                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkcarname, 100, (posy), 0);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkpickup, 200, (posy), 0);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkdriver, 250, (posy), 0);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkescort, 330, (posy), 0);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkshm, 410, (posy), 0);
                cb.showTextAligned(PdfContentByte.ALIGN_LEFT, wrkehm, 490, (posy), 0);

                // The extra 16 points, added to the 24 above, make the 40-point line spacing.
                posy = posy - 16;

            }
        }

        cb.endText();

    }

    /**
     * Returns the name of the car with the given id, or "" when the query returns no row. It
     * reuses the shared dbCars object and overwrites the sqlQuery field and rsCars. A failing
     * query throws SQLException to the print method that called it.
     */
    private String getCarname(int lnkcarid) throws SQLException {
        String rtnname = "";

        //車両名を取得
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name";
        sqlQuery += " FROM";
        sqlQuery += " carstbl AS cars";
        sqlQuery += " WHERE";
        // The id is concatenated into the query as an integer.
        sqlQuery += " id = " + lnkcarid;
        rsCars = dbCars.readSequential(sqlQuery, programname);

        // Only the first row is read, and a null result means no car with that id.
        if (rsCars != null) {
            rtnname = rsCars.getString("name");
        }

        return rtnname;
    }

    /**
     * Returns the staff member's name1 and name2 joined with no separator, or "" when the query
     * returns no row. Like getCarname, it overwrites the shared sqlQuery field and rsStaff and
     * passes any SQLException on to its caller.
     */
    private String getStaffname(int lnkstaffid) throws SQLException {
        String rtnname = "";

        //スタッフ名を取得
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += " id = " + lnkstaffid;
        rsStaff = dbStaff.readSequential(sqlQuery, programname);

        if (rsStaff != null) {
            // Only the first matching row is read.
            rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
        }

        return rtnname;
    }

}
