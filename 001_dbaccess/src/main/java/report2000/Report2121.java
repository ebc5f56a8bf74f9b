/*
 * Builds a landscape A4 PDF list of one day's service records and opens it in the desktop's
 * default viewer. print stores the day as a yyyymmdd integer and reads the page-foot caption from
 * the control table. dataSet then opens the PDF and walks the day's head records joined to user
 * data. For each record it fills per-row work fields from the head row and its body rows, adds
 * them into running totals, and prints the row through printBody under a header drawn by
 * printHead. Pages hold 30 rows; after the last row a separate page carries the totals from
 * printTail, and every page ends with the caption from printCopname. The shared fields page, line,
 * posy, the totals and the result sets tie these steps together, so the methods rely on the order
 * print drives them in.
 */
package report2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetPdf;

public class Report2121 {

    /**
     * Passed as the caller tag to every readSequential, readNext and closeDB call on the database
     * helpers.
     */
    private final String programname = "Report2121";

    /**
     * Shared by readCntl, dataSet and both getReportBody methods; each of them rebuilds it from an
     * empty string before use, so no text carries over between queries.
     */
    private String sqlQuery;

    /**
     * Set true once the first row is printed. print, fileClose and dataSet test it to choose
     * between finishing and showing the document, or reporting that nothing matched.
     */
    private boolean swOpen = false;
    /**
     * page is the number shown in the header. line counts rows on the current page, 1 being the
     * first row under the header. posy is the text baseline derived from it as 511 - line * 16.
     */
    private int page = 0;
    private int line = 0;
    private int posy = 0;

    /**
     * Per-row work values, reset by clearWork before each record. Most are 0/1 flags that
     * printBody turns into a circle mark; wkcare03 instead holds 100 plus the hour span.
     */
    private String wkname = "";
    private String wklevel = "";
    private int wkcare01 = 0;
    private int wkcare02 = 0;
    private int wkcare03 = 0;
    private int wkcare04 = 0;
    private int wkcare05 = 0;
    private int wkcare06 = 0;
    private int wkcare07 = 0;
    private int wkcare08 = 0;
    private int wkcare09 = 0;
    private int wkcare10 = 0;
    private int wksupt01 = 0;
    private int wksupt02 = 0;
    private int wksupt03 = 0;
    private int wksupt04 = 0;
    private int wksupt05 = 0;
    private int wkmeal01 = 0;

    /**
     * gttime[h] counts level > 2 records whose span came to h hours. The other gt fields sum the
     * matching per-row flags over the whole day; clearTotal resets all of them.
     */
    private int[] gttime = new int[20];
    private int gtcare04 = 0;
    private int gtcare05 = 0;
    private int gtcare06 = 0;
    private int gtcare07 = 0;
    private int gtcare08 = 0;
    private int gtcare09 = 0;
    private int gtcare10 = 0;
    private int gtsupt01 = 0;
    private int gtsupt02 = 0;
    private int gtsupt03 = 0;
    private int gtsupt04 = 0;
    private int gtsupt05 = 0;
    private int gtmeal01 = 0;

    /**
     * Record counts for the level > 2 branch and for the other branch, shown in the tail's
     * head-count table.
     */
    private int cntcare = 0;
    private int cntsupt = 0;

    /**
     * savdate is the requested day as a yyyymmdd integer, used in the head query, the file name
     * and the header date. copname is the caption printed at the foot of each page.
     */
    private int savdate = 0;
    private String copname = null;

    private String filename = "";

    /**
     * The connection and table helpers are created afresh in readCntl and dataSet and closed in
     * those methods' finally blocks.
     */
    private CnSQLite                cnSQLite;
    private DbCntl               dbCntl;
    private DbReportHeadJoin dbReportHeadJoin;
    private DbReportBody     dbReportBody;

    private ResultSet rsCntl;
    private ResultSet rsReportHeadJoin;
    private ResultSet rsReportBody;

    private Document doc;
    private PdfWriter writer;

    private LogWrite logWrite = new LogWrite();
    private SetPdf setPdf = new SetPdf();

    /**
     * fmt adds thousands grouping for the totals. fmt00 pads 1 to 20 into the two-digit suffix of
     * the column names item01 to item20.
     */
    private DecimalFormat fmt = new DecimalFormat("#,##0");
    private DecimalFormat fmt00 = new DecimalFormat("00");

    /**
     * Runs the whole report for pdate (yyyymmdd). readCntl must come before dataSet so copname is
     * ready for the first page foot. fileClose must come before the viewer opens, so the PDF is
     * complete on disk. The viewer is launched only when swOpen shows that at least one row was
     * printed. If opening fails, the error is logged and printed and the file stays where it was
     * written.
     */
    public void print(int pdate) {

        savdate = pdate;
        // Reset so that a second call on the same object does not reuse the previous run's flag.
        swOpen = false;

        readCntl();
        dataSet();

        fileClose();

        if(swOpen == true) {
            try {
                Desktop desktop = java.awt.Desktop.getDesktop();
                File file = new File(filename);
                desktop.open(file);
            } catch(IOException e) {
                
                StackTraceElement[] st = e.getStackTrace();
                // The log line holds the class name, the source line of the top stack frame, the
                // exception type and its message; every catch block in this class builds it the
                // same way.
                String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
                logWrite.logWrite(strLog);
                
                e.printStackTrace();
            }     
        }
        
    }

    /**
     * Looks up the COP row of the control table and joins its stritem01 and stritem09 with a space
     * into copname. The columns are read at once without advancing, so readSequential is treated
     * as returning a result already on its first row, or null when there is none; copname is then
     * empty. On an exception the error is logged and copname keeps its prior value, which is null
     * on a first run.
     */
    private void readCntl() {

        try {

            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            rsCntl = null;

            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            rsCntl = dbCntl.readSequential(sqlQuery, programname);

            if(rsCntl != null) {
                copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
            } else {
                copname = "";
            }

        } catch(Exception e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        } finally {
            // closeDB runs before closeCN, and both run whether or not the query succeeded.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }      
        
    }

    /**
     * Creates the day's PDF file and opens a landscape A4 document on it, returning the path
     * chosen by setPdf.createPdf. On a stream or document failure it logs the error, shows an
     * error dialog and throws IllegalStateException. dataSet's catch turns that into a logged
     * error with swOpen still false, so nothing is shown or closed afterwards.
     */
    private String fileOpen(int pdate) {

        Calendar cal = Calendar.getInstance();

        // pdate is split as yyyymmdd by integer division: the year is pdate / 10000, the month is
        // the middle two digits and the day is the last two.
        int savyy = pdate / 10000;
        int savmm = (pdate % 10000) / 100;
        int savdd = pdate % 100;
        // Calendar months count from zero, hence savmm - 1.
        cal.set(savyy, savmm - 1, savdd);

        String wrkfolder = CommonArea.pdfPath;
        String filename  = setPdf.createPdf(wrkfolder, "利用内容一覧表", savyy, savmm, savdd);

        // Landscape A4 is 842 by 595 points. The x positions used later run from 30 to 812, and
        // the title centres at 421, half the width.
        doc = new Document(PageSize.A4.rotate());
        try {
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch(FileNotFoundException | DocumentException e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "PDFファイルを作成できません", "エラー", JOptionPane.ERROR_MESSAGE);
            throw new IllegalStateException(e);
        }
        // The document must be open before printHead writes any content through writer.
        doc.open();

        return filename;

    }

    /**
     * Closes the document only when rows were printed. The empty case is closed inside dataSet,
     * and a failed fileOpen leaves no open document.
     */
    private void fileClose() {
        if(swOpen == true) {
            doc.close();
        }
    }

    /**
     * Opens the PDF, runs the head query, and for each record fills the work fields, adds them to
     * the totals, handles page breaks and prints the row. Records with level > 2 feed the wkcare
     * columns and cntcare; the others feed the wksupt columns and cntsupt; every record gets the
     * meal column. Any exception is logged and ends the run, and the helpers are closed in
     * finally.
     */
    private void dataSet() {

        boolean swHead = false;

        int headid;
        int wkstime = 0;
        int wketime = 0;
        int wktime = 0;

        int[] wkcare = new int[2];

        try{

            cnSQLite = new CnSQLite();
            dbReportHeadJoin = new DbReportHeadJoin();
            dbReportBody = new DbReportBody();
            rsReportHeadJoin = null;
            rsReportBody = null;

            // The file is opened before the query so the header can be drawn as soon as the first
            // record arrives.
            filename = fileOpen(savdate);
            clearTotal();

            // The CTE keeps the day's head rows with rstflg = 0. The outer select adds class,
            // which is 0 for a head level of 0, 1 or 2 and 1 otherwise, and sorts on it, so that
            // group comes first, each group ordered by kana1 and then kana2. Both joins are LEFT
            // JOINs, so a record without a user or level entry still appears, with null columns.
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " reporthead AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " *";
            sqlQuery += " FROM";
            sqlQuery += " reportheadtbl";
            sqlQuery += " WHERE";
            sqlQuery += "     date = " + savdate;
            sqlQuery += " AND rstflg = 0";
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " reporthead.*";
            sqlQuery += ",CASE reporthead.level";
            sqlQuery += " WHEN 0 THEN 0";
            sqlQuery += " WHEN 1 THEN 0";
            sqlQuery += " WHEN 2 THEN 0";
            sqlQuery += " ELSE 1 END AS class";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
            sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery += ",userfixed.level AS level";
            sqlQuery += ",cntl.stritem02 AS levelmark";
            sqlQuery += " FROM";
            sqlQuery += " reporthead";
            sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
            sqlQuery += " ORDER BY";
            sqlQuery += " class,kana1,kana2";

            // A null result means there are no records; the loop below then never runs and the
            // empty branch after it is taken.
            rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);

            cntcare = 0;
            cntsupt = 0;
            page = 0;
            line = 0;

            // readNext at the end of each pass returns null after the last record, which ends the
            // loop.
            while(rsReportHeadJoin != null) {

                // Most work fields are only ever set when their condition holds. Without this
                // reset, a flag from the previous record would print again on this one.
                clearWork();

                // The first record starts page 1 and marks the document as having content.
                if(swHead == false){
                    page++;
                    printHead();
                    swHead = true;
                    swOpen = true;
                }

                headid = rsReportHeadJoin.getInt("id");

                // getString returns null for an SQL NULL name, and the concatenation then prints
                // the word null.
                wkname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
                wklevel = rsReportHeadJoin.getString("levelmark");

                if(rsReportHeadJoin.getInt("level") > 2) {

                    wkstime = rsReportHeadJoin.getInt("stime");
                    wketime = rsReportHeadJoin.getInt("etime");
                    // The difference is divided by 60 with truncation and treated as hours, as the
                    // report's h labels show. For example, 540 and 1000 give 460 / 60 = 7, which
                    // marks the 7-8h column.
                    wktime = (wketime - wkstime) / 60;

                    if(wktime == 7){
                        wkcare01 = 1;
                    } else if(wktime == 8) {
                        wkcare02 = 1;
                    } else {
                        // Any other span is stored as 100 plus the span, so that a span of 0 still
                        // reads as set. printBody subtracts the 100 again: 6 is stored as 106 and
                        // printed as 6.
                        wkcare03 = 100 + wktime;
                    }

                    // A pickupflg of 2 marks the round-trip column and 1 marks the one-way column;
                    // any other value marks neither.
                    if(rsReportHeadJoin.getInt("pickupflg") == 2) {
                        wkcare04 = 1;
                    } else if(rsReportHeadJoin.getInt("pickupflg") == 1) {
                        wkcare05 = 1;
                    }

                    if(rsReportHeadJoin.getInt("bathstatus") == 2) {
                        wkcare06 = 1;
                        wkcare07 = 0;
                    }

                    // The pair from getReportBodyX fills wkcare08 and wkcare09; at most one of
                    // them is 1.
                    wkcare = getReportBodyX(headid);

                    wkcare08 = wkcare[0];
                    wkcare09 = wkcare[1];

                    wkcare10 = getReportBody(headid, "oralfunction");

                    cntcare++;

                    // gttime has 20 slots: a span outside 0..19 (an etime of 0 gives a negative
                    // one) is not counted.
                    if(wktime >= 0 && wktime < gttime.length) {
                        gttime[wktime] = gttime[wktime] + 1;
                    }

                    gtcare04 = gtcare04 + wkcare04;
                    gtcare05 = gtcare05 + wkcare05;
                    gtcare06 = gtcare06 + wkcare06;
                    gtcare07 = gtcare07 + wkcare07;
                    gtcare08 = gtcare08 + wkcare08;
                    gtcare09 = gtcare09 + wkcare09;
                    gtcare10 = gtcare10 + wkcare10;

                } else {

                    if(rsReportHeadJoin.getInt("bathstatus") == 2){
                        wksupt01 = 1;
                    }

                    // training3 and oralfunction each give 1 when their body row has any non-zero
                    // item.
                    wksupt02 = getReportBody(headid, "training3");
                    wksupt03 = getReportBody(headid, "oralfunction");

                    if(rsReportHeadJoin.getInt("pickupflg") == 2) {
                        wksupt04 = 1;
                    } else if(rsReportHeadJoin.getInt("pickupflg") == 1) {
                        wksupt05 = 1;
                    }

                    cntsupt++;

                    gtsupt01 = gtsupt01 + wksupt01;
                    gtsupt02 = gtsupt02 + wksupt02;
                    gtsupt03 = gtsupt03 + wksupt03;
                    gtsupt04 = gtsupt04 + wksupt04;
                    gtsupt05 = gtsupt05 + wksupt05;

                }

                // The meal column applies to both branches; it is 1 only when the meal row's
                // item01 equals 1.
                wkmeal01 = getReportBody(headid, "meal");

                gtmeal01 = gtmeal01 + wkmeal01;

                if(line == 30){
                    printCopname();
                    doc.newPage();
                    page++;
                    printHead();
                    line = 0;
                }

                line++;

                printBody();

                rsReportHeadJoin = dbReportHeadJoin.readNext(programname);

            }

            // The totals always go on a page of their own. The current page gets its caption, and
            // a new page gets the header. line = 1 then places the totals row where the first data
            // row would be.
            if(swOpen == true) {
                printCopname();
                doc.newPage();
                page++;
                printHead();
                line = 1;
                printTail();
                printCopname();
            } else {
                // The opened document is closed as a single blank page so the stream is released.
                writer.setPageEmpty(false);
                doc.close();
                String msg = "出力対象データが存在しません";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
            }

        } catch(Exception e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        } finally {
            dbReportHeadJoin.closeDB(programname);
            dbReportBody.closeDB(programname);
            cnSQLite.closeCN();
        }

    }

    /**
     * The loop bound of 20 matches the length of gttime.
     */
    private void clearTotal() {
        for(int i = 0; i < 20; i++) {
            gttime[i] = 0;
        }
        gtcare04 = 0;
        gtcare05 = 0;
        gtcare06 = 0;
        gtcare07 = 0;
        gtcare08 = 0;
        gtcare09 = 0;
        gtcare10 = 0;
        gtsupt01 = 0;
        gtsupt02 = 0;
        gtsupt03 = 0;
        gtsupt04 = 0;
        gtsupt05 = 0;
        gtmeal01 = 0;
    }

    private void clearWork() {
        wkcare01 = 0;
        wkcare02 = 0;
        wkcare03 = 0;
        wkcare04 = 0;
        wkcare05 = 0;
        wkcare06 = 0;
        wkcare07 = 0;
        wkcare08 = 0;
        wkcare09 = 0;
        wkcare10 = 0;
        wksupt01 = 0;
        wksupt02 = 0;
        wksupt03 = 0;
        wksupt04 = 0;
        wksupt05 = 0;
        wkmeal01 = 0;
    }

    /**
     * Reads the record's training1 body row, joined to its head row for training1kind. It scans
     * item01 to item20 in order and returns at the first non-zero item. Kind 0 or 1 sets element 0
     * and kind 2 sets element 1. Any other kind, no body row, or all-zero items leave both
     * elements 0. Example: kind 2 with item05 = 3 and earlier items 0 returns {0, 1}.
     */
    private int[] getReportBodyX(int pheadid) throws SQLException {

        int[] wkcnt = new int[2];
        int itemcnt = 20;
        int ix1 = 0;
        String itemno = "";

        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " *";
        sqlQuery += ",reporthead.training1kind AS training1kind";
        sqlQuery += " FROM";
        sqlQuery += " reportbodytbl AS reportbody";
        sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportbody.headid";
        sqlQuery += " WHERE";
        sqlQuery += "     headid = " + pheadid;
        sqlQuery += " AND code = 'training1'";

        // This replaces the shared rsReportBody, so only the latest body query result is held.
        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);

        if(rsReportBody != null) {

            if(rsReportBody.getInt("training1kind") == 0) {
                for(int i = 0; i < itemcnt; i++) {
                    ix1 = i + 1;
                    itemno = "item" + fmt00.format(ix1);
                    if(rsReportBody.getInt(itemno) != 0) {
                        wkcnt[0] = 1;
                        return wkcnt;
                    }
                }
            } else if(rsReportBody.getInt("training1kind") == 1) {
                for(int i = 0; i < itemcnt; i++) {
                    ix1 = i + 1;
                    itemno = "item" + fmt00.format(ix1);
                    if(rsReportBody.getInt(itemno) != 0) {
                        wkcnt[0] = 1;
                        return wkcnt;
                    }
                }
            } else if(rsReportBody.getInt("training1kind") == 2) {
                for(int i = 0; i < itemcnt; i++) {
                    ix1 = i + 1;
                    itemno = "item" + fmt00.format(ix1);
                    if(rsReportBody.getInt(itemno) != 0) {
                        wkcnt[1] = 1;
                        return wkcnt;
                    }
                }
            }

        }

        return wkcnt;

    }

    /**
     * Returns 1 or 0 for the record's body row with code pcode. For meal only item01 counts, and
     * only when it equals 1, so item01 = 2 gives 0. For other codes, any non-zero item among
     * item01 to item20 gives 1, stopping at the first one. With no matching row it returns 0.
     */
    private int getReportBody(int pheadid, String pcode) throws SQLException {

        int ix1 = 0;
        int wkcnt = 0;
        int itemcnt = 20;
        String itemno = "";

        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " *";
        sqlQuery += " FROM";
        sqlQuery += " reportbodytbl AS reportbody";
        sqlQuery += " WHERE";
        sqlQuery += "     headid = " + pheadid;
        sqlQuery += " AND code = '" + pcode + "'";

        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);

        if(rsReportBody != null) {
            if(pcode.equals("meal")) {
                if(rsReportBody.getInt("item01") == 1) {
                    wkcnt = 1;
                }
            } else {
                for(int i = 0; i < itemcnt; i++) {
                    ix1 = i + 1;
                    itemno = "item" + fmt00.format(ix1);
                    if(rsReportBody.getInt(itemno) != 0) {
                        wkcnt = 1;
                        return wkcnt;
                    }
                }
            }
        }

        return wkcnt;

    }

    /**
     * Draws the header grid and writes the date, title, page number and three rows of column
     * captions. It needs writer from fileOpen and the current page value, so dataSet raises page
     * before each call.
     */
    private void printHead() {

        BaseFont fnt = null;

        try {
            // The font is loaded on each call. If loading fails, the error is logged and fnt stays
            // null for the text calls below.
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", Boolean.FALSE);
        } catch(DocumentException | IOException e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        }

        int wkyy = savdate / 10000;
        int wkmm = (savdate % 10000) / 100;
        int wkdd = savdate % 100;

        drawHead();

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(Color.BLACK);

        String smsg = "";

        // This local format shadows the fmt field and prints the date parts without grouping or
        // padding.
        DecimalFormat fmt = new DecimalFormat("#0");

        cb.setFontAndSize(fnt, 11);

        smsg = fmt.format(wkyy) + "年" + fmt.format(wkmm) + "月" + fmt.format(wkdd) + "日";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 560, 0);

        cb.setFontAndSize(fnt, 16);

        smsg = "利用内容一覧";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 421, 560, 0);

        cb.setFontAndSize(fnt, 11);

        smsg = "PAGE : " + page;
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 810, 560, 0);

        cb.setFontAndSize(fnt, 11);

        smsg = "通所介護";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 380, 544, 0);

        smsg = "介護予防";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 692, 544, 0);

        cb.setFontAndSize(fnt, 11);

        // The middle-row captions centre over the wider cells of drawHead's second row: 212 is the
        // middle of 140 to 284, and 332 the middle of 284 to 380.
        smsg = "通常規模通所介護";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 212, 528, 0);

        smsg = "送迎減算";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 332, 528, 0);

        smsg = "入浴";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 428, 528, 0);

        smsg = "個別１";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 524, 528, 0);

        smsg = "口腔";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 596, 528, 0);

        smsg = "入浴";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 644, 528, 0);

        smsg = "運動器";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 692, 528, 0);

        smsg = "口腔";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 740, 528, 0);

        cb.setFontAndSize(fnt, 11);

        // The bottom-row captions centre on 48-point cells: 164 is the middle of 140 and 188, and
        // each following column is 48 points further right.
        smsg = "利用者";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65, 512, 0);

        smsg = "介護度";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 120, 512, 0);

        smsg = "7-8h";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 164, 512, 0);

        smsg = "8-9h";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 212, 512, 0);

        smsg = "";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 260, 512, 0);

        smsg = "往復";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 308, 512, 0);

        smsg = "片道";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 356, 512, 0);

        smsg = "１";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 404, 512, 0);

        smsg = "２";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 452, 512, 0);

        smsg = "(イ)";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 500, 512, 0);

        smsg = "(ロ)";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 548, 512, 0);

        smsg = "機能";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 596, 512, 0);

        smsg = "介助";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 644, 512, 0);

        smsg = "機能向上";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 692, 512, 0);

        smsg = "機能向上";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 740, 512, 0);

        smsg = "食事";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 788, 512, 0);

        cb.endText();

    }

    /**
     * Strokes the header grid as one path. Horizontal rules lie at 556, 540, 524 and 508; the
     * middle two only partly cross the page. Vertical dividers are drawn for each of the three
     * 16-point rows. The bottom rule at 508 is also the top edge of the first data row.
     */
    private void drawHead() {

        PdfContentByte cb = writer.getDirectContent();

        cb.setLineWidth(0.5f);

        int posy = 556;
        int posx;

        cb.setColorStroke(Color.BLACK);
        cb.setLineDash(1.0f);

        cb.moveTo( 30, posy);
        cb.lineTo(812, posy);
        cb.moveTo(140, posy - 16);
        cb.lineTo(764, posy - 16);
        cb.moveTo(140, posy - 32);
        cb.lineTo(572, posy - 32);
        cb.moveTo( 30, posy - 48);
        cb.lineTo(812, posy - 48);
        cb.moveTo( 30, posy);
        cb.lineTo( 30, posy - 16);
        cb.moveTo(100, posy);
        cb.lineTo(100, posy - 16);
        cb.moveTo(140, posy);
        cb.lineTo(140, posy - 16);
        cb.moveTo(620, posy);
        cb.lineTo(620, posy - 16);
        cb.moveTo(764, posy);
        cb.lineTo(764, posy - 16);
        cb.moveTo(812, posy);
        cb.lineTo(812, posy - 16);
        cb.moveTo( 30, posy - 16);
        cb.lineTo( 30, posy - 32);
        cb.moveTo(100, posy - 16);
        cb.lineTo(100, posy - 32);
        cb.moveTo(140, posy - 16);
        cb.lineTo(140, posy - 32);
        cb.moveTo(284, posy - 16);
        cb.lineTo(284, posy - 32);
        cb.moveTo(380, posy - 16);
        cb.lineTo(380, posy - 32);
        cb.moveTo(476, posy - 16);
        cb.lineTo(476, posy - 32);
        cb.moveTo(572, posy - 16);
        cb.lineTo(572, posy - 32);
        cb.moveTo(620, posy - 16);
        cb.lineTo(620, posy - 32);
        cb.moveTo(668, posy - 16);
        cb.lineTo(668, posy - 32);
        cb.moveTo(716, posy - 16);
        cb.lineTo(716, posy - 32);
        cb.moveTo(764, posy - 16);
        cb.lineTo(764, posy - 32);
        cb.moveTo(812, posy - 16);
        cb.lineTo(812, posy - 32);
        cb.moveTo( 30, posy - 32);
        cb.lineTo( 30, posy - 48);
        cb.moveTo(100, posy - 32);
        cb.lineTo(100, posy - 48);
        cb.moveTo(140, posy - 32);
        cb.lineTo(140, posy - 48);

        // Fourteen dividers at 188, 236 and onward split the bottom row into 48-point columns
        // after the 140 boundary; i = 13 gives 14 * 48 + 140 = 812, the right edge.
        for(int i = 0; i < 14; i++){
            posx = (i + 1) * 48 + 140;
            cb.moveTo(posx, posy - 32);
            cb.lineTo(posx, posy - 48);
        }

        cb.stroke();

    }

    /**
     * Prints the current work fields as one row at posy = 511 - line * 16, after drawBody has
     * drawn the cell borders. Flag fields show a circle only when exactly 1, and wkcare03 shows
     * its span only when non-zero.
     */
    private void printBody() {

        BaseFont fnt = null;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", Boolean.FALSE);
        } catch(DocumentException | IOException e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(Color.BLACK);

        String smsg = "";
        int wktime;

        cb.setFontAndSize(fnt, 11);

        // posy is stored in the shared field; printCopname later computes its own position from
        // line.
        posy = 511 - (line * 16);

        drawBody(posy);

        smsg = wkname;
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 38, posy, 0);

        smsg = wklevel;
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 120, posy, 0);

        smsg = "";
        if(wkcare01 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 164, posy, 0);

        smsg = "";
        if(wkcare02 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 212, posy, 0);

        smsg = "";
        if(wkcare03 != 0) {
            // This undoes the +100 offset added in dataSet.
            wktime = wkcare03 - 100;
            smsg = Integer.toString(wktime);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 260, posy, 0);

        smsg = "";
        if(wkcare04 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 308, posy, 0);

        smsg = "";
        if(wkcare05 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 356, posy, 0);

        smsg = "";
        if(wkcare06 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 404, posy, 0);

        smsg = "";
        if(wkcare07 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 452, posy, 0);

        smsg = "";
        if(wkcare08 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 500, posy, 0);

        smsg = "";
        if(wkcare09 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 548, posy, 0);

        smsg = "";
        if(wkcare10 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 596, posy, 0);

        smsg = "";
        if(wksupt01 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 644, posy, 0);

        smsg = "";
        if(wksupt02 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 692, posy, 0);

        smsg = "";
        if(wksupt03 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 740, posy, 0);

        smsg = "";
        if(wkmeal01 == 1) {
            smsg = "○";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 788, posy, 0);

        cb.endText();

    }

    private void drawBody(int posy) {

        PdfContentByte cb = writer.getDirectContent();

        cb.setLineWidth(0.5f);

        int posx;

        cb.setColorStroke(Color.BLACK);
        cb.setLineDash(1.0f);

        cb.moveTo( 30, posy - 3);
        cb.lineTo(812, posy - 3);
        cb.moveTo( 30, posy + 13);
        cb.lineTo( 30, posy - 3);
        cb.moveTo(100, posy + 13);
        cb.lineTo(100, posy - 3);
        cb.moveTo(140, posy + 13);
        cb.lineTo(140, posy - 3);

        for(int i = 0; i < 14; i++){
            posx = (i + 1) * 48 + 140;
            cb.moveTo(posx, posy + 13);
            cb.lineTo(posx, posy - 3);
        }

        cb.stroke();

    }

    /**
     * Writes the body of the totals page: a totals row, one breakdown row for each other hour span
     * used, a blank row, and a small head-count table. It moves line and posy forward as it goes,
     * so printCopname afterwards places the caption below the last line written.
     */
    private void printTail() {

        BaseFont fnt = null;

        int wkstime;
        int wketime;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", Boolean.FALSE);
        } catch(DocumentException | IOException e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(Color.BLACK);

        String smsg = "";
        int gtcnt = 0;

        cb.setFontAndSize(fnt, 11);

        posy = 511 - (line * 16);

        drawTail1(posy);

        // gtcnt sums every slot except 7 and 8, matching the third column, which counts spans
        // other than those two.
        for(int i = 0; i < 20; i++) {
            if(i != 7 && i != 8) {
                gtcnt += gttime[i];
            }
        }

        smsg = "合計";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65, posy, 0);

        smsg = "";
        if(gttime[7] != 0) {
            smsg = fmt.format(gttime[7]);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 164, posy, 0);

        smsg = "";
        if(gttime[8] != 0) {
            smsg = fmt.format(gttime[8]);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 212, posy, 0);

        smsg = "";
        if(gtcnt != 0) {
            smsg = fmt.format(gtcnt);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 260, posy, 0);

        smsg = "";
        if(gtcare04 != 0) {
            smsg = fmt.format(gtcare04);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 308, posy, 0);

        smsg = "";
        if(gtcare05 != 0) {
            smsg = fmt.format(gtcare05);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 356, posy, 0);

        smsg = "";
        if(gtcare06 != 0) {
            smsg = fmt.format(gtcare06);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 404, posy, 0);

        smsg = "";
        if(gtcare07 != 0) {
            smsg = fmt.format(gtcare07);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 452, posy, 0);

        smsg = "";
        if(gtcare08 != 0) {
            smsg = fmt.format(gtcare08);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 500, posy, 0);

        smsg = "";
        if(gtcare09 != 0) {
            smsg = fmt.format(gtcare09);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 548, posy, 0);

        smsg = "";
        if(gtcare10 != 0) {
            smsg = fmt.format(gtcare10);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 596, posy, 0);

        smsg = "";
        if(gtsupt01 != 0) {
            smsg = fmt.format(gtsupt01);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 644, posy, 0);

        smsg = "";
        if(gtsupt02 != 0) {
            smsg = fmt.format(gtsupt02);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 692, posy, 0);

        smsg = "";
        if(gtsupt03 != 0) {
            smsg = fmt.format(gtsupt03);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 740, posy, 0);

        smsg = "";
        if(gtmeal01 != 0) {
            smsg = fmt.format(gtmeal01);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 788, posy, 0);

        // Each non-empty slot other than 7 and 8 gets its own line, in ascending order; gttime[6]
        // = 3 prints a row labelled 6-7h with a count of 3.
        if(gtcnt != 0) {
            for(int i = 0; i < 20; i++) {
                if(gttime[i] != 0 && i != 7 && i != 8) {
                    line++;
                    posy = 511 - (line * 16);
                    smsg = "内訳";
                    cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 98, posy, 0);
                    wkstime = i;
                    wketime = i + 1;
                    smsg = fmt.format(wkstime) + "-" + fmt.format(wketime) + "h";
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 212, posy, 0);
                    smsg = fmt.format(gttime[i]);
                    cb.showTextAligned(Element.ALIGN_CENTER, smsg, 260, posy, 0);
                }
            }
        }

        // Two lines are advanced to leave a blank row between the totals and the head-count table.
        line = line + 2;
        posy = 511 - (line * 16);

        drawTail2(posy);

        // The third column sums both groups; each record is counted in exactly one of them, since
        // dataSet sends it down one branch.
        int wkcnt = cntcare + cntsupt;

        smsg = "通所介護";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 188, posy, 0);

        smsg = "介護予防";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 284, posy, 0);

        smsg = "利用者数";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 380, posy, 0);

        line++;
        posy = 511 - (line * 16);

        smsg = "人数計";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 85, posy, 0);

        smsg = "";
        if(cntcare != 0) {
            smsg = fmt.format(cntcare);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 188, posy, 0);

        smsg = "";
        if(cntsupt != 0) {
            smsg = fmt.format(cntsupt);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 284, posy, 0);

        smsg = "";
        if(wkcnt != 0) {
            smsg = fmt.format(wkcnt);
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 380, posy, 0);

        cb.endText();

    }

    /**
     * Draws the totals row's cells with the same layout as a data row from drawBody.
     */
    private void drawTail1(int posy) {

        PdfContentByte cb = writer.getDirectContent();

        cb.setLineWidth(0.5f);

        int posx;

        cb.setColorStroke(Color.BLACK);
        cb.setLineDash(1.0f);

        cb.moveTo( 30, posy - 3);
        cb.lineTo(812, posy - 3);
        cb.moveTo( 30, posy + 13);
        cb.lineTo( 30, posy - 3);
        cb.moveTo(100, posy + 13);
        cb.lineTo(100, posy - 3);
        cb.moveTo(140, posy + 13);
        cb.lineTo(140, posy - 3);

        for(int i = 0; i < 14; i++){
            posx = (i + 1) * 48 + 140;
            cb.moveTo(posx, posy + 13);
            cb.lineTo(posx, posy - 3);
        }

        cb.stroke();

    }

    /**
     * Draws the two-row head-count box from x 30 to 428, spanning posy + 13 down to posy - 19. The
     * middle rule starts at 140, so the left label cell covers both rows. The columns 140-236,
     * 236-332 and 332-428 centre at 188, 284 and 380, where printTail writes.
     */
    private void drawTail2(int posy) {

        PdfContentByte cb = writer.getDirectContent();

        cb.setLineWidth(0.5f);

        cb.setColorStroke(Color.BLACK);
        cb.setLineDash(1.0f);

        cb.moveTo( 30, posy + 13);
        cb.lineTo(428, posy + 13);
        cb.moveTo(140, posy - 3);
        cb.lineTo(428, posy - 3);
        cb.moveTo( 30, posy - 19);
        cb.lineTo(428, posy - 19);
        cb.moveTo( 30, posy + 13);
        cb.lineTo( 30, posy - 19);
        cb.moveTo(140, posy + 13);
        cb.lineTo(140, posy - 19);
        cb.moveTo(236, posy + 13);
        cb.lineTo(236, posy - 19);
        cb.moveTo(236, posy + 13);
        cb.lineTo(236, posy - 19);
        cb.moveTo(332, posy + 13);
        cb.lineTo(332, posy - 19);
        cb.moveTo(428, posy + 13);
        cb.lineTo(428, posy - 19);

        cb.stroke();

    }

    /**
     * Writes copname right-aligned at x 812 in 8-point text, one line below the current line.
     * After a full page, line = 30 gives 511 - 480 - 16 = 15, and the +5 lifts the text to 20.
     */
    private void printCopname() {

        BaseFont fnt = null;

        try {
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", Boolean.FALSE);
        } catch(DocumentException | IOException e) {
            
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setColorFill(Color.BLACK);

        String smsg = "";

        cb.setFontAndSize(fnt, 11);

        posy = 511 - (line * 16) - 16;

        cb.setFontAndSize(fnt, 8);

        smsg = copname;
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 812, posy + 5, 0);

        cb.endText();

    }

}
