/*
 * Builds one PDF of day-care records for a list of users over a date range and opens it in the
 * desktop's PDF application. print first reads the company footer text with readCntl and the item
 * names and id-to-index maps with getItems, and only then runs dataSet, which needs both. dataSet
 * opens the file named from the end date and walks each user's report-head rows in date order. For
 * each row it loads the body and memo rows into shared instance fields, counts the 17-point rows
 * the record needs, and starts a new page with footer and header when they will not fit. It then
 * calls printBody, which reads those fields and lowers the shared posy. When no record was
 * printed, the file is deleted and a message is shown instead.
 */
package report2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 * Every call to print reassigns the passed-in values and the writer, while the per-record fields
 * below are only reset when dataSet reads each head row.
 */
public class Report2211 {

    private final String programname = "Report2211";
    private String   sqlQuery;
    /**
     * Top edge of the next table row, in PDF points from the page bottom; printBody lowers it by
     * 17 per row, and dataSet sets it back to 795 after each header.
     */
    private int      posy = 0;                              // 印刷位置Ｙ
    /**
     * Page number shown in the header; dataSet restarts it at 1 for each user and adds 1 at each
     * overflow break, and its parity decides pattern-1 padding.
     */
    private int      page = 0;                              // ページ
    /**
     * Set when the first header of the run is printed; print uses it afterwards to choose between
     * opening the finished PDF and deleting it.
     */
    private boolean  swOpen = false;                        // 出力有無

    //-----------------------------------------------------//
    // （引き渡し）
    private int[]    savuserid = null;                      // ユーザーＩＤ
    /**
     * Bounds of the inclusive BETWEEN filter on reportheadtbl.date, in the same integer form as
     * that column; the end value also names the PDF through fileOpen.
     */
    private int      savsterm = 0;                          // スタート年月日
    private int      saveterm = 0;                          // エンド年月日
    /**
     * Only the value 1 changes the output, by padding each user's pages to an even count.
     */
    private int      savptn = 0;                            // 印刷パターン
    /**
     * Year-month text printed in every header, taken from SetDate after fmtYmd has run on the
     * start value.
     */
    private String   fmtyymm = "";

    //-----------------------------------------------------//
    // tblreporthead
    private int      tbldate = 0;                           // 作成日
    private String   tbleditor = "";                        // 記入者
    private int      tbllevel = 0;                          // 要介護レベル
    private int      tblpickupstime = 0;                    // 利用開始時間
    private int      tblpickupetime = 0;                    // 利用終了時間
    /**
     * printBody adds a レ mark after the usage time whenever this flag is not 1.
     */
    private int      tbltimesetflg = 0;                     // 時間設定フラグ
    private int      tblpickupflg = 0;                      // 送迎有無 0.なし 1.片道 2.往復
    private int      tblhblood1 = 0;                        // バイタル 最高血圧１
    private int      tbllblood1 = 0;                        // バイタル 最低血圧１
    private double   tblwarm1 = 0.0;                        // バイタル 体温１
    private int      tblpulse1 = 0;                         // バイタル 脈拍１
    private int      tblhblood2 = 0;                        // バイタル 最高血圧２
    private int      tbllblood2 = 0;                        // バイタル 最低血圧２
    private double   tblwarm2 = 0.0;                        // バイタル 体温２
    private int      tblpulse2 = 0;                         // バイタル 脈拍２
    private double   tblweight = 0.0;                       // バイタル 体重
    private int      tblbathflg = 0;                        // 入浴有無 0.無 1.否 2.可
    private int      tblbathstatus = 0;                     // 所見 0.ー 1.Ｘ
    private int      tbltraining1 = 0;                      // 実施区分８
    private int      tbltraining1kind = 0;                  // 0.個別１ 1.個別１（イ） 2.個別１（ロ）
    /**
     * One flag per item index, set to 1 when the record's body row lists that item; the array is
     * rebuilt for every record that has this section.
     */
    private int[]    tblchktraining1 = null;                // 実施項目８
    /**
     * Selected item names, each wrapped in 「」, already split into print lines; printBody prints
     * one 17-point row per entry and the line count feeds trainingline1.
     */
    private ArrayList<String> tblchktraining1name = new ArrayList<>();
    private int      tbltrainingstime1 = 0;                 // 実施時間8
    private int      tbltrainingetime1 = 0;                 // 実施時間8
    private String   tbltrainingstaff1 = "";                // 担当者8
    private String   tbltrainingstaff2 = "";                // 担当者8
    private int      tbltraining3 = 0;                      // 実施区分９
    private int      tbloralfunction = 0;                   // 実施区分10
    private int[]    tblchktraining3 = null;                // 実施項目９
    private ArrayList<String> tblchktraining3name = new ArrayList<>();
    private int      tblmeal = 0;
    /**
     * Meal-event and oral-care flags taken from item02 and item03 of the meal body row; both are
     * reset to 0 for every record.
     */
    private int[]    tblchkmeal = new int[2];
    private int      tblmealflg = 0;                        // 0-なし 1-あり
    private int      tblmainmeal = 0;                       // 主食
    private int      tblsubmeal = 0;                        // 副食
    private int[]    tblchkoralfunction = null;             // チェック項目10
    private ArrayList<String> tblchkoralfunctionname = new ArrayList<>();
    /**
     * Printed as one extra row under the oral-function lines when not empty; it is set to ""
     * before the body row is read, so a record with no row prints no remark.
     */
    private String   tblremark = null;                      // 備考10
    private int[]    tblchkactivity = null;                 // チェック項目１１
    private ArrayList<String> tblchkactivityname = new ArrayList<>();
    /**
     * Joined memo text of the current record, split into lines for the full-width memo area.
     */
    private ArrayList<String> tblmemo = new ArrayList<>();

    /**
     * Row counts per section of the current record; dataSet adds them into allline and compares
     * allline times 17 against the space left above the footer.
     */
    private int      mainline = 0;
    private int      trainingline1 = 0;
    private int      trainingline3 = 0;
    private int      mealline = 0;
    private int      oralline = 0;
    private int      activityline = 0;
    private int      memoline = 0;
    private int      allline = 0;

    //-----------------------------------------------------//
    // cntrol master
    private String   copname = null;

    /**
     * Path returned by fileOpen; print uses it to open the PDF, or to delete it when nothing was
     * printed.
     */
    private String   filename = "";

    /**
     * The connection and accessors are created anew in readCntl and again in dataSet, and each
     * method closes its own in a finally block.
     */
    private CnSQLite         cnSQLite;
    private DbCntl           dbCntl;
    private DbReportHeadJoin dbReportHeadJoin;
    private DbReportBody     dbReportBody;
    private DbReportMemo     dbReportMemo;
    private DbStaff          dbStaff;

    private ResultSet        rsCntl;
    private ResultSet        rsReportHeadJoin;
    private ResultSet        rsReportBody;
    private ResultSet        rsReportMemo;
    private ResultSet        rsStaff;

    //-----------------------------------------------------//
    // items table
    private String[] arytraining1 = null;                   // 項目名称８
    private String[] arytraining3 = null;                   // 項目名称９
    private String[] aryoralfunction = null;                // 項目名称１０
    private String[] aryactivity = null;                    // 項目名称１１
    /**
     * Each map turns an item id stored in a body column into the index of that item's name in the
     * matching ary* array; getItems replaces these empty maps with the ones ReportItems loads.
     */
    private HashMap<Integer, Integer> hashTraining1id = new HashMap<>();
    private HashMap<Integer, Integer> hashTraining3id = new HashMap<>();
    private HashMap<Integer, Integer> hashOralfunctionid = new HashMap<>();
    private HashMap<Integer, Integer> hashActivityid = new HashMap<>();

    //-----------------------------------------------------//
    // Sub routine
    private LogWrite logWrite = new LogWrite();
    private ReportItems reportItems = new ReportItems();
    private SetDate  setDate = new SetDate();
    private SetTime  setTime = new SetTime();
    private SetPdf   setPdf = new SetPdf();

    /**
     * fmthh and fmt pad to two digits (6 gives "06"), fmt1 prints an integer with no padding (0
     * gives "0"), and fmt2 keeps one decimal place (36 gives "36.0").
     */
    private DecimalFormat    fmthh = new DecimalFormat("00");
    private DecimalFormat    fmt1 = new DecimalFormat("##0");
    private DecimalFormat    fmt2 = new DecimalFormat("#0.0");
    private DecimalFormat    fmt = new DecimalFormat("00");
    private CountCharacter   countCharacter = new CountCharacter();

    /**
     * Both are set by fileOpen; printHead, printBody and printTail draw straight on writer's
     * direct content, so they can only run after fileOpen has succeeded.
     */
    private Document doc;
    private PdfWriter writer;

    //-----------------------------------------------------//
    /**
     * 通所介護記録印刷メイン
     */
    public void print(int[] puserid, int psterm, int peterm, int pptn) {

        // The arguments go into fields because dataSet and the print methods read them directly;
        // writer is cleared so that a failed fileOpen leaves it null for the check after dataSet.
        savuserid = puserid;
        savsterm = psterm;
        saveterm = peterm;
        savptn = pptn;
        swOpen = false;
        writer = null;

        // fmtYmd leaves its result in a static field of SetDate, so fmtyymm is read right after
        // the call. The three calls that follow must keep their order: readCntl sets the footer
        // text, getItems fills the maps that the body scans index with, and dataSet opens the PDF
        // and prints.
        setDate.fmtYmd(savsterm);
        fmtyymm = SetDate.fmtyymm;

        // 事業者取得
        readCntl();

        // 固定項目取得
        getItems();

        // データ設定
        dataSet();

        // With no record printed the document gets one blank page so it can be closed, and the
        // file is removed. Without a writer fileOpen has already said that no file could be made.
        if (!swOpen) {
            if (writer != null) {
                writer.setPageEmpty(false);
                fileClose();
                new File(filename).delete();
            } else {
                return;
            }
            // Reached only when the PDF was created but no user had a matching head row; the empty
            // file has already been deleted.
            String msg = "出力対象データが存在しません";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // ファイルクローズ
        fileClose();

        // オープン
        try {
            // The finished file goes to the desktop's default PDF application; if that launch
            // fails, the error is only logged and the file stays on disk.
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            desktop.open(file);
        } catch (IOException e) {
            // The log line holds the class name, the line of the first stack frame, the exception
            // class and its message; every catch block in this class builds it the same way.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------------------//
    /**
     * cntltblデータ取得
     */
    private void readCntl() {
        // Reads the company row with code COP and builds copname from stritem01 and stritem09,
        // separated by one space.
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
            // A null result is treated as no company row, and the footer text becomes empty.
            rsCntl = dbCntl.readSequential(sqlQuery, programname);
            if (rsCntl != null) {
                // A null in either column shows as the text null, because String.valueOf and
                // StringBuilder.append both print a null String that way.
                copname = new StringBuilder(String.valueOf(rsCntl.getString("stritem01")))
                        .append(" ")
                        .append(rsCntl.getString("stritem09"))
                        .toString();
            } else {
                copname = "";
            }
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            // The close calls run even when the query throws; in that case copname keeps its
            // earlier value, null on a first run.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }
    }

    //--------------------------------------------------------------------//
    /**
     * 固定項目取得
     */
    private void getItems() {
        // ReportItems loads the four name arrays and id maps; the assignments below make these
        // fields refer to the same array and map objects.
        reportItems.getItems();
        
        arytraining1 = reportItems.arytraining1;
        hashTraining1id = reportItems.hashTraining1id;
        arytraining3 = reportItems.arytraining3;
        hashTraining3id = reportItems.hashTraining3id;
        aryoralfunction = reportItems.aryoralfunction;
        hashOralfunctionid = reportItems.hashOralfunctionid;
        aryactivity = reportItems.aryactivity;
        hashActivityid = reportItems.hashActivityid;

    }
    //--------------------------------------------------------------------//
    /**
     * PDFファイルオープン
     * @param pdate ファイル名に付ける年月日
     * @return ファイル名
     */
    private String fileOpen(int pdate) {
        // pdate is split by integer arithmetic: / 10000 gives the year, % 10000 / 100 the month
        // and % 100 the day, and Calendar months count from 0, hence savmm - 1.
        Calendar cal = Calendar.getInstance();
        int savyy = pdate / 10000;
        int savmm = (pdate % 10000) / 100;
        int savdd = pdate % 100;
        cal.set(savyy, savmm - 1, savdd);
        String wrkfolder = CommonArea.pdfPath;
        // SetPdf builds the file path inside CommonArea.pdfPath from a fixed title and the three
        // date parts.
        String filename = setPdf.createPdf(wrkfolder, "通所介護記録", savyy, savmm, savdd);        

        // Doc
        doc = new Document(PageSize.A4);
        // Fileの読み込み・Writer・
        try {
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "PDFファイルを作成できません", "エラー", JOptionPane.ERROR_MESSAGE);
            // The error is shown to the user here and rethrown unchecked; dataSet's catch logs it,
            // writer stays null, and print then returns with no second message.
            throw new IllegalStateException(e);
        }
        // The document must be open before anything is drawn through the writer's direct content.
        doc.open();

        return filename;
    }

    private void fileClose() {
        // Closing the document writes out the PDF and closes its output stream, which has to
        // happen before print opens or deletes the file.
        doc.close();
    }

    //--------------------------------------------------------------------//
    /**
     * データ設定・印刷
     */
    private void dataSet() {

        // swHead is true at the start of each user and is cleared once that user's first header is
        // printed, so a user with no head rows adds no page.
        boolean swHead = true;
        int itemCount = 0;
        String wkmemo = "";
        String[] wktblmemo = null;
        int cnt = 0;

        try {
            cnSQLite = new CnSQLite();
            dbReportHeadJoin = new DbReportHeadJoin();
            dbReportBody = new DbReportBody();
            dbReportMemo = new DbReportMemo();
            dbStaff = new DbStaff();
            rsReportHeadJoin = null;
            rsReportBody = null;
            rsReportMemo = null;
            rsStaff = null;

            // open pdf
            filename = fileOpen(saveterm);

            // Each user gets its own head query; users with no rows in the range are passed over.
            for (int i = 0; i < savuserid.length; i++) {

                //----------------------------------------//
                // reporthead と userfixedを結合
                sqlQuery = "";
                // The CTE keeps one user's head rows in the date range with rstflg = 0, then joins
                // the user's names; the LEFT JOIN keeps head rows with no userfixed match, and
                // their names come back null.
                sqlQuery += "WITH";
                sqlQuery += " reporthead AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += " reportheadtbl";
                sqlQuery += " WHERE";
                sqlQuery += new StringBuilder("     date BETWEEN ")
                        .append(savsterm)
                        .append(" AND ")
                        .append(saveterm)
                        .toString();
                sqlQuery += new StringBuilder(" AND userid = ")
                        .append(savuserid[i])
                        .toString();
                sqlQuery += " AND rstflg = 0";
                sqlQuery += " )";
                sqlQuery += " SELECT";
                sqlQuery += " reporthead.*";
                sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
                sqlQuery += " FROM";
                sqlQuery += " reporthead";
                sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
                sqlQuery += " ORDER BY";
                sqlQuery += " reporthead.date";
                // The loop walks the head rows until readNext returns null; body, memo and staff
                // reads go through their own accessor objects rather than dbReportHeadJoin.
                rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
                while (rsReportHeadJoin != null) {

                    // headid is the key for every reportbodytbl and reportmemotbl query below.
                    int headid = rsReportHeadJoin.getInt("id");

                    // 名前編集
                    String wkname = new StringBuilder(String.valueOf(rsReportHeadJoin.getString("name1")))
                            .append(" ")
                            .append(rsReportHeadJoin.getString("name2"))
                            .append(" 様")
                            .toString();
                    // On a user's first record, later users start on a new page, the page count
                    // restarts, and rows begin at y 795 under the header. iText skips newPage on a
                    // page with no content, so a user with no records before this one leaves no
                    // blank page.
                    if (swHead) {
                        if (i != 0) {
                            doc.newPage();
                        }
                        // Setting 0 and then adding 1 leaves page at 1 for this header.
                        page = 0;
                        page++;
                        swOpen = true;

                        // ヘッダ印刷
                        printHead(wkname);

                        // 明細開始位置
                        posy = 795;
                        swHead = false;
                    }

                    // reporthead テーブル取得
                    tbldate = rsReportHeadJoin.getInt("date");
                    // getStaff runs its own stafftbl query, so each record costs one lookup for
                    // the editor plus one per training staff member.
                    tbleditor = getStaff(rsReportHeadJoin.getInt("editorid"));
                    tbllevel = rsReportHeadJoin.getInt("level");
                    tblpickupstime = rsReportHeadJoin.getInt("stime");
                    tblpickupetime = rsReportHeadJoin.getInt("etime");
                    tbltimesetflg = rsReportHeadJoin.getInt("timesetflg");
                    tblpickupflg = rsReportHeadJoin.getInt("pickupflg");
                    tblhblood1 = rsReportHeadJoin.getInt("highblood1");
                    tbllblood1 = rsReportHeadJoin.getInt("lowblood1");
                    tblwarm1 = rsReportHeadJoin.getDouble("vitalwarm1");
                    tblpulse1 = rsReportHeadJoin.getInt("pulse1");
                    tblhblood2 = rsReportHeadJoin.getInt("highblood2");
                    tbllblood2 = rsReportHeadJoin.getInt("lowblood2");
                    tblwarm2 = rsReportHeadJoin.getDouble("vitalwarm2");
                    tblpulse2 = rsReportHeadJoin.getInt("pulse2");
                    tblweight = rsReportHeadJoin.getDouble("weight");
                    tblbathflg = rsReportHeadJoin.getInt("bathflg");
                    tblbathstatus = rsReportHeadJoin.getInt("bathstatus");
                    tbltraining1kind = rsReportHeadJoin.getInt("training1kind");
                    tbltraining1 = rsReportHeadJoin.getInt("training1");
                    tbltraining3 = rsReportHeadJoin.getInt("training3");
                    tblmeal = rsReportHeadJoin.getInt("meal");
                    tbloralfunction = rsReportHeadJoin.getInt("oralcare");
                    // The 4 rows are the date row, the usage-time row and the two vital rows,
                    // which printBody draws for every record.
                    mainline = 4;
                    trainingline1 = 0;
                    if (tbltraining1 == 1) {
                        tblchktraining1name.clear();
                        // itemCount is the number of known items; the body row's columns item01 to
                        // itemNN are scanned up to that count.
                        itemCount = hashTraining1id.size();
                        tblchktraining1 = new int[itemCount];
                        for (int j = 0; j < itemCount; j++) {
                            tblchktraining1[j] = 0;
                        }
                        tbltrainingstime1 = 0;
                        tbltrainingetime1 = 0;
                        tbltrainingstaff1 = "";
                        tbltrainingstaff2 = "";
                        sqlQuery = "";
                        sqlQuery += " SELECT";
                        sqlQuery += " *";
                        sqlQuery += " FROM";
                        sqlQuery += " reportbodytbl AS reportbody";
                        sqlQuery += " WHERE";
                        sqlQuery += new StringBuilder("     headid = ")
                                .append(headid)
                                .toString();
                        sqlQuery += " AND code = 'training1'";
                        // A null result means the record is flagged for this section but has no
                        // body row; printBody then shows one blank name line and a time/staff row
                        // of zeros and empty names.
                        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
                        if (rsReportBody != null) {
                            wkmemo = "";
                            for (int j = 0; j < itemCount; j++) {
                                // colIndex starts at 1 and fmt pads it to two digits, so j = 0
                                // reads item01 and j = 9 reads item10.
                                int colIndex = j + 1;
                                String itemno = new StringBuilder("item")
                                        .append(fmt.format(colIndex))
                                        .toString();
                                // Columns holding an id that is not in the map are skipped; a hit
                                // sets the flag at the mapped index and appends that item's name
                                // in 「」 to the text to be split.
                                if (hashTraining1id.containsKey(rsReportBody.getInt(itemno))) {
                                    int optIndex = hashTraining1id.get(rsReportBody.getInt(itemno));
                                    tblchktraining1[optIndex] = 1;
                                    wkmemo += "「" + arytraining1[optIndex] + "」";
                                }
                            }
                            // 印字幅で行分割
                            wktblmemo = countCharacter.getDivstring(wkmemo, 426, 11);
                            for (int j = 0; j < wktblmemo.length; j++) {
                                tblchktraining1name.add(wktblmemo[j]);
                            }
                            // The split line count gives the name rows. A count of 0 is raised to
                            // 1, because printBody still prints one blank line, and the ++ below
                            // adds the time/staff row; two name lines give trainingline1 = 3.
                            cnt = wktblmemo.length;
                            trainingline1 += cnt;
                            if (trainingline1 == 0) {
                                trainingline1 = 1;
                            }

                            tbltrainingstime1 = rsReportBody.getInt("stime");
                            tbltrainingetime1 = rsReportBody.getInt("etime");
                            tbltrainingstaff1 = getStaff(rsReportBody.getInt("staffid1"));
                            tbltrainingstaff2 = getStaff(rsReportBody.getInt("staffid2"));
                            trainingline1++;
                        } else {
                            // One blank name line plus the time/staff row, the same 2 rows
                            // printBody draws in this case.
                            trainingline1 = 2;
                        }
                    }

                    // Same scan as training1, but this section has no time/staff row, so a missing
                    // body row or an empty result counts as 1 line.
                    trainingline3 = 0;
                    if (tbltraining3 == 1) {
                        tblchktraining3name.clear();
                        itemCount = hashTraining3id.size();
                        tblchktraining3 = new int[itemCount];
                        for (int j = 0; j < itemCount; j++) {
                            tblchktraining3[j] = 0;
                        }
                        sqlQuery = "";
                        sqlQuery += " SELECT";
                        sqlQuery += " *";
                        sqlQuery += " FROM";
                        sqlQuery += " reportbodytbl AS reportbody";
                        sqlQuery += " WHERE";
                        sqlQuery += new StringBuilder("     headid = ")
                                .append(headid)
                                .toString();
                        sqlQuery += " AND code = 'training3'";
                        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
                        if (rsReportBody != null) {
                            wkmemo = "";
                            for (int j = 0; j < itemCount; j++) {
                                int colIndex = j + 1;
                                String itemno = new StringBuilder("item")
                                        .append(fmt.format(colIndex))
                                        .toString();
                                if (hashTraining3id.containsKey(rsReportBody.getInt(itemno))) {
                                    int optIndex = hashTraining3id.get(rsReportBody.getInt(itemno));
                                    tblchktraining3[optIndex] = 1;
                                    wkmemo += "「" + arytraining3[optIndex] + "」";
                                }
                            }
                            // 印字幅で行分割
                            wktblmemo = countCharacter.getDivstring(wkmemo, 426, 11);
                            for (int j = 0; j < wktblmemo.length; j++) {
                                tblchktraining3name.add(wktblmemo[j]);
                            }
                            cnt = wktblmemo.length;
                            trainingline3 += cnt;
                            if (trainingline3 == 0) {
                                trainingline3 = 1;
                            }
                        } else {
                            trainingline3 = 1;
                        }
                    }

                    // The meal values are reset for every record, so a record without a meal row
                    // prints scores of 0 / 10 and a filled 食事なし box.
                    mealline = 0;
                    for (int j = 0; j < 2; j++) {
                        tblchkmeal[j] = 0;
                    }
                    tblmealflg = 0;
                    tblmainmeal = 0;
                    tblsubmeal = 0;
                    if (tblmeal == 1) {
                        sqlQuery = "";
                        sqlQuery += " SELECT";
                        sqlQuery += " *";
                        sqlQuery += " FROM";
                        sqlQuery += " reportbodytbl AS reportbody";
                        sqlQuery += " WHERE";
                        sqlQuery += new StringBuilder("     headid = ")
                                .append(headid)
                                .toString();
                        sqlQuery += " AND code = 'meal'";
                        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
                        if (rsReportBody != null) {
                            // The meal row keeps its flags in item01 to item03 and its two scores
                            // in the stime and etime columns.
                            tblmealflg = rsReportBody.getInt("item01");
                            tblchkmeal[0] = rsReportBody.getInt("item02");
                            tblchkmeal[1] = rsReportBody.getInt("item03");
                            tblmainmeal = rsReportBody.getInt("stime");
                            tblsubmeal = rsReportBody.getInt("etime");
                        }
                    }
                    // The meal row is printed for every record, so it always counts.
                    mealline++;

                    // When the record has oral care, its line count is the split item lines (at
                    // least 1) plus 1 when a remark is present.
                    oralline = 0;
                    if (tbloralfunction == 1) {
                        tblchkoralfunctionname.clear();
                        itemCount = hashOralfunctionid.size();
                        tblchkoralfunction = new int[itemCount];
                        for (int j = 0; j < itemCount; j++) {
                            tblchkoralfunction[j] = 0;
                        }
                        tblremark = "";
                        sqlQuery = "";
                        sqlQuery += " SELECT";
                        sqlQuery += " *";
                        sqlQuery += " FROM";
                        sqlQuery += " reportbodytbl AS reportbody";
                        sqlQuery += " WHERE";
                        sqlQuery += new StringBuilder("     headid = ")
                                .append(headid)
                                .toString();
                        sqlQuery += " AND code = 'oralfunction'";
                        rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
                        if (rsReportBody != null) {
                            // A null remark becomes "" so the length checks here and in printBody
                            // work.
                            tblremark = rsReportBody.getString("remark");
                            if (tblremark == null) {
                                tblremark = "";
                            }
                            wkmemo = "";
                            for (int j = 0; j < itemCount; j++) {
                                int colIndex = j + 1;
                                String itemno = new StringBuilder("item")
                                        .append(fmt.format(colIndex))
                                        .toString();
                                if (hashOralfunctionid.containsKey(rsReportBody.getInt(itemno))) {
                                    int optIndex = hashOralfunctionid.get(rsReportBody.getInt(itemno));
                                    tblchkoralfunction[optIndex] = 1;
                                    wkmemo += "「" + aryoralfunction[optIndex] + "」";
                                }
                            }
                            // 印字幅で行分割
                            wktblmemo = countCharacter.getDivstring(wkmemo, 426, 11);
                            for (int j = 0; j < wktblmemo.length; j++) {
                                tblchkoralfunctionname.add(wktblmemo[j]);
                            }
                            cnt = wktblmemo.length;
                            oralline += cnt;
                            if (oralline == 0) {
                                oralline = 1;
                            }
                            // A remark with text takes one more row under the item lines;
                            // printBody prints it as a single line without splitting.
                            if (tblremark.length() != 0) {
                                oralline++;
                            }
                        } else {
                            // No body row: one blank line, and tblremark stays "" so no remark row
                            // is added.
                            oralline++;
                        }
                    }

                    // Unlike the other sections, activity is read and printed for every record,
                    // with at least 1 line.
                    activityline = 0;
                    tblchkactivityname.clear();
                    itemCount = hashActivityid.size();
                    tblchkactivity = new int[itemCount];
                    for (int j = 0; j < itemCount; j++) {
                        tblchkactivity[j] = 0;
                    }
                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += new StringBuilder("     headid = ")
                            .append(headid)
                            .toString();
                    sqlQuery += " AND code = 'activity'";
                    rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
                    if (rsReportBody != null) {
                        wkmemo = "";
                        for (int j = 0; j < itemCount; j++) {
                            int colIndex = j + 1;
                            String itemno = new StringBuilder("item")
                                    .append(fmt.format(colIndex))
                                    .toString();
                            if (hashActivityid.containsKey(rsReportBody.getInt(itemno))) {
                                int optIndex = hashActivityid.get(rsReportBody.getInt(itemno));
                                tblchkactivity[optIndex] = 1;
                                wkmemo += "「" + aryactivity[optIndex] + "」";
                            }
                        }
                        
                        // 印字幅で行分割
                        wktblmemo = countCharacter.getDivstring(wkmemo, 426, 11);
                        for (int j = 0; j < wktblmemo.length; j++) {
                            tblchkactivityname.add(wktblmemo[j]);
                        }
                        cnt = wktblmemo.length;
                        activityline += cnt;                        
                        if (activityline == 0) {
                            activityline = 1;
                        }
                    } else {
                        activityline = 1;
                    }

                    //-----------------------------------------------------//
                    // 選択したメモ ALL
                    //-----------------------------------------------------//               
                    tblmemo.clear();
                    // Every memo row of this record with flg01 = 1 is joined, each in 「」, in the
                    // order the query returns them, then split for the wider memo area.
                    sqlQuery = "";
                    sqlQuery += "SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportmemotbl AS reportmemo";
                    sqlQuery += " WHERE";
                    sqlQuery += new StringBuilder("     headid = ")
                            .append(headid)
                            .toString();
                    sqlQuery += " AND flg01 = 1";
                    rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
                    wkmemo = "";
                    while (rsReportMemo != null) {
                        // Only rows with flg01 = 1 are added, the same condition as the WHERE
                        // clause.
                        if (rsReportMemo.getInt("flg01") == 1) {
                            wkmemo += "「" + rsReportMemo.getString("memo") + "」";
                        }
                        rsReportMemo = dbReportMemo.readNext(programname);
                    }
                    // 印字幅で行分割
                    wktblmemo = countCharacter.getDivstring(wkmemo, 530, 11);
                    for (int j = 0; j < wktblmemo.length; j++) {
                        tblmemo.add(wktblmemo[j]);
                    }
                    cnt = wktblmemo.length;
                    // memoline takes the split count as it is, with no minimum of 1.
                    memoline = cnt;

                    // allline is the number of 17-point rows the record needs.
                    allline = mainline + trainingline1 + trainingline3 + mealline
                            + oralline + activityline + memoline;
                    // height is the y where the record's last row would end. With posy 200 and
                    // allline 10, 200 - 170 = 30 is at or below the footer line at y 33, so the
                    // footer is printed, a new page with header starts and posy returns to 795.
                    // The check runs once before printBody, so each record stays whole on one
                    // page.
                    int height = posy - (allline * 17);
                    if (height <= 33) {
                        printTail();
                        doc.newPage();
                        // Only overflow breaks advance page; the break between users resets it
                        // instead.
                        page++;
                        printHead(wkname);
                        posy = 795;
                    }

                    // 明細印刷
                    printBody();

                    // Next
                    rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
                }

                // Every user's last page gets the footer. Pattern 1 pads each user to an even page
                // count: when the user's last page number is odd, one extra page holding only the
                // footer is added. page restarts per user, so the parity is per user.
                if (!swHead) {
                    printTail();
                    if (savptn == 1) {
                        int odd = page % 2;
                        if (odd == 1) {
                            // ページを追加
                            doc.newPage();
                            // The padding page gets only the footer: no header is printed and page
                            // is not advanced.
                            printTail();
                        }
                    }
                }
                // Lets the next user's first record print its own header.
                swHead = true;
            }

        } catch (Exception e) {
            // Any failure, including the IllegalStateException from fileOpen, ends the whole run
            // here; pages already printed stay in the document, which print still closes and opens
            // when swOpen is set.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            // All four accessors and the connection are closed whether the loop finished or threw.
            dbReportHeadJoin.closeDB(programname);
            dbReportBody.closeDB(programname);
            dbReportMemo.closeDB(programname);
            dbStaff.closeDB(programname);
            cnSQLite.closeCN();
        }
    }

    /**
     * ヘッダ印刷
     */
    private void printHead(String pname) {

        // Each print method creates the Heisei Mincho CJK font with the UniJIS-UCS2-H encoding
        // itself, not embedded; if creation fails, fnt stays null.
        BaseFont fnt = null;
        try {
            // Fontの設定()
            fnt = BaseFont.createFont(
                    "HeiseiMin-W3",
                    "UniJIS-UCS2-H",
                    false);

        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // 1行出力
        PdfContentByte cb = writer.getDirectContent();
        // 書き出しの開始　終了はかならずおこなう。
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);

        // 文、座標を設定して配置
        String smsg = "";
        cb.setFontAndSize(fnt, 12f);
        // Header row at y 800: the user's name at 12 pt from x 30, then the year-month at 11 pt
        // from x 150 and the page number right-aligned to x 570.
        cb.showTextAligned(Element.ALIGN_LEFT, pname, 30f, 800f, 0f);

        // 文、座標を設定して配置
        cb.setFontAndSize(fnt, 11f);
        cb.showTextAligned(Element.ALIGN_LEFT, fmtyymm, 150f, 800f, 0f);

        // 文、座標を設定して配置
        smsg = new StringBuilder("page :").append(fmt1.format(page)).toString();
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 570f, 800f, 0f);
        cb.stroke();

        cb.endText();
    }

    /**
     * レポートbody印刷
     */
    private void printBody() {

        BaseFont fnt = null;
        try {
            // Fontの設定()
            fnt = BaseFont.createFont(
                    "HeiseiMin-W3",
                    "UniJIS-UCS2-H",
                    false);

        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        // All drawing uses absolute coordinates on the direct content; each row's top is posy and
        // its text baseline sits 13 points lower inside a 17-point row.
        PdfContentByte cb = writer.getDirectContent();
        cb.setColorFill(CMYKColor.BLACK);

        cb.setFontAndSize(fnt, 11f); // 11fに文字の 大きさ（フォントサイズ）

        // 文、座標を設定して配置
        String smsg = "";
        String wkstime = "";
        String wketime = "";
        int wkmin = 0;
        int wkmax = 0;
        String wkdivision = "";

        //-------------------------------------------//
        cb.setLineWidth(0.5f); // 線の太さ
        // Resets the dash pattern to solid lines before the table is drawn.
        cb.setLineDash(1f);

        cb.setColorFill(CMYKColor.BLACK);
        int wkposy = 0;
        int height = 0;

        //-------------------------------------------//
        // 1 基本（日付・利用時間）
        //-------------------------------------------//
        cb.setRGBColorFill(210, 210, 210);
        // Gray label cells, 70 points wide at x 30, 240 and 400, are filled first so that the
        // borders stroked afterwards sit on top of them.
        wkposy = posy - 17;
        cb.rectangle(30f, wkposy, 70f, 17f);
        cb.rectangle(240f, wkposy, 70f, 17f);
        cb.rectangle(400f, wkposy, 70f, 17f);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);
        // + line
        cb.moveTo(30f, posy);
        // Each row draws its top border across x 30 to 570 and its column dividers down one row;
        // its bottom border comes from the top line of whatever is drawn next.
        cb.lineTo(570f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - 17);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - 17);
        cb.moveTo(240f, posy);
        cb.lineTo(240f, posy - 17);
        cb.moveTo(310f, posy);
        cb.lineTo(310f, posy - 17);
        cb.moveTo(400f, posy);
        cb.lineTo(400f, posy - 17);
        cb.moveTo(470f, posy);
        cb.lineTo(470f, posy - 17);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - 17);
        cb.stroke();
        cb.beginText();

        // 日付
        smsg = "日付";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
        // fmtDate leaves the formatted date in the static field fmtymdw, which is read right after
        // the call.
        setDate.fmtDate(tbldate);
        smsg = SetDate.fmtymdw;
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 170f, posy - 13, 0f);

        // 記入者
        smsg = "記入者";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 275f, posy - 13, 0f);
        smsg = tbleditor;
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 355f, posy - 13, 0f);

        // タイトル[ケース記録]
        smsg = "ケース記録";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 435f, posy - 13, 0f);
        // Care levels up to 2 print 予防通所介護, all higher levels 通所介護.
        if (tbllevel <= 2) {
            smsg = "予防通所介護";
        } else {
            smsg = "通所介護";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 520f, posy - 13, 0f);
        cb.endText();

        // Moves down to the usage-time row, which reuses the same cell layout.
        posy = posy - 17;
        cb.setRGBColorFill(210, 210, 210);
        wkposy = posy - 17;
        cb.rectangle(30f, wkposy, 70f, 17f);
        cb.rectangle(240f, wkposy, 70f, 17f);
        cb.rectangle(400f, wkposy, 70f, 17f);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);
        // + line
        cb.moveTo(30f, posy);
        cb.lineTo(570f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - 17);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - 17);
        cb.moveTo(240f, posy);
        cb.lineTo(240f, posy - 17);
        cb.moveTo(310f, posy);
        cb.lineTo(310f, posy - 17);
        cb.moveTo(400f, posy);
        cb.lineTo(400f, posy - 17);
        cb.moveTo(470f, posy);
        cb.lineTo(470f, posy - 17);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - 17);
        cb.stroke();
        cb.beginText();

        // 利用時間
        smsg = "利用時間";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
        wkstime = setTime.minutetotime(tblpickupstime);
        wketime = setTime.minutetotime(tblpickupetime);
        // Integer division by 60 floors the span into whole hours, and the range shown is that
        // value to one more; 540 to 915 gives 375 / 60 = 6, printed as "06-07 h".
        wkmin = (tblpickupetime - tblpickupstime) / 60;
        wkmax = wkmin + 1;
        // 時間設定フラグが1以外ならレ印
        String wkmark = "";
        // The レ mark is appended right after the closing bracket whenever timesetflg is not 1.
        if (tbltimesetflg != 1) {
            wkmark = "レ";
        }
        wkdivision = new StringBuilder(fmthh.format(wkmin))
                .append("-")
                .append(fmthh.format(wkmax))
                .append(" h")
                .toString();
        smsg = new StringBuilder(String.valueOf(wkstime))
                .append(" - ")
                .append(wketime)
                .append(" ( ")
                .append(wkdivision)
                .append(" )")
                .append(wkmark)
                .toString();
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 170f, posy - 13, 0f);

        // 送迎減算
        smsg = "送迎減算";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 275f, posy - 13, 0f);
        // Filled circles mark the chosen option; a value outside 0 to 2 leaves smsg holding the
        // label 送迎減算, which is then printed in the value cell.
        if (tblpickupflg == 2) {
            smsg = "●往復・○片道";
        } else if (tblpickupflg == 1) {
            smsg = "○往復・●片道";
        } else if (tblpickupflg == 0) {
            smsg = "○往復・○片道";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 355f, posy - 13, 0f);

        // 入浴有無
        smsg = "入浴有無";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 435f, posy - 13, 0f);
        // For "bath possible", bathstatus 1 shows an Ｘ in place of the filled circle.
        if (tblbathflg == 2) {
            if (tblbathstatus == 1) {
                smsg = "Ｘ可・○否・○無";
            } else {
                smsg = "●可・○否・○無";
            }
        } else if (tblbathflg == 1) {
            smsg = "○可・●否・○無";
        } else if (tblbathflg == 0) {
            smsg = "○可・○否・●無";
        }
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 520f, posy - 13, 0f);
        cb.endText();

        //-------------------------------------------//
        // 2 バイタル 1行目
        //-------------------------------------------//
        posy = posy - 17;
        // First vital row: a label cell with blood pressure, temperature, pulse and weight as
        // label-value pairs across one row.
        cb.setRGBColorFill(210, 210, 210);
        wkposy = posy - 17;
        cb.rectangle(30f, wkposy, 70f, 17f);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);
        // + line
        cb.moveTo(30f, posy);
        cb.lineTo(570f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - 17);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - 17);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - 17);
        cb.stroke();

        cb.beginText();

        // タイトル バイタル
        smsg = "バイタル";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
        // 血圧1
        smsg = "血圧";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
        // 血圧数値 右詰
        smsg = fmt1.format(tblhblood1);
        // First readings are always printed, with 0 shown as "0"; numbers are right-aligned to x
        // 170 and 205 so the slash at x 180 lines up.
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 170f, posy - 13, 0f);
        
        smsg = " / ";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 180f, posy - 13, 0f);
        
        smsg = fmt1.format(tbllblood1);
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 205f, posy - 13, 0f);
        smsg = " mmHg";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 210f, posy - 13, 0f);

        // 体温
        smsg = "体温";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 260f, posy - 13, 0f);
        // 体温数値 右詰
        smsg = fmt2.format(tblwarm1);
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 325f, posy - 13, 0f);
        smsg = " ℃";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 330f, posy - 13, 0f);

        // 脈拍
        smsg = "脈拍";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 360f, posy - 13, 0f);
        // 脈拍数値 右詰
        smsg = fmt1.format(tblpulse1);
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 415f, posy - 13, 0f);
        smsg = " 回/分";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 420f, posy - 13, 0f);

        // 体重
        smsg = "体重";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 470f, posy - 13, 0f);
        smsg = "";
        // A weight of 0 prints as blank, leaving only the Kg unit.
        if (tblweight != 0) {
            smsg = fmt2.format(tblweight);
        }
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 525f, posy - 13, 0f);
        smsg = " Kg";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 530f, posy - 13, 0f);

        cb.endText();

        //-------------------------------------------//
        // 3 バイタル 2行目
        //-------------------------------------------//
        posy = posy - 17;
        cb.setRGBColorFill(210, 210, 210);
        wkposy = posy - 17;
        cb.rectangle(30f, wkposy, 70f, 17f);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        // 点線
        cb.setLineDash(3f, 3f, 0f);
        // The top border of the recheck row is dashed to show it as a continuation of the first
        // vital row.
        cb.moveTo(30f, posy);
        cb.lineTo(570f, posy);
        cb.stroke();
        // Back to solid lines for the vertical borders.
        cb.setLineDash(1f);
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - 17);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - 17);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - 17);
        cb.stroke();

        cb.beginText();

        // タイトル 再検
        smsg = "再検";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);

        // 血圧2
        smsg = "血圧";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
        // 血圧数値 右詰
        smsg = "";
        // In the recheck row a 0 reading prints as blank rather than "0", for blood pressure,
        // temperature and pulse alike.
        if (tblhblood2!=0 ) {
            smsg = fmt1.format(tblhblood2);
        }
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 170f, posy - 13, 0f);
        
        smsg = " / ";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 180f, posy - 13, 0f);
        
        smsg = "";
        if (tbllblood2!=0) {
            smsg = fmt1.format(tbllblood2);
        }
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 205f, posy - 13, 0f);
        smsg = " mmHg";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 210f, posy - 13, 0f);

        // 体温
        smsg = "体温";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 260f, posy - 13, 0f);
        
        // 体温数値 右詰
        smsg = "";
        if (tblwarm2 != 0) {
            smsg = fmt2.format(tblwarm2);
        }
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 325f, posy - 13, 0f);
        
        smsg = " ℃";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 330f, posy - 13, 0f);

        // 脈拍
        smsg = "脈拍";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 360f, posy - 13, 0f);
        // 脈拍数値 右詰
        smsg = "";
        if (tblpulse2 != 0) {
            smsg = fmt1.format(tblpulse2);
        }
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 415f, posy - 13, 0f);
        smsg = " 回/分";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 420f, posy - 13, 0f);

        cb.endText();

        //-------------------------------------------//
        // 4 食事 1行目
        //-------------------------------------------//
        posy = posy - 17;
        // The meal row is printed for every record, with the values reset or loaded in dataSet.
        cb.setRGBColorFill(210, 210, 210);
        wkposy = posy - 17;
        cb.rectangle(30f, wkposy, 70f, 17f);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        // + line
        cb.moveTo(30f, posy);
        cb.lineTo(100f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - 17);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - 17);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - 17);
        cb.stroke();

        cb.beginText();
        // タイトル 食事
        smsg = "食事";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.moveTo(100f, posy);
        cb.lineTo(570f, posy);
        cb.stroke();

        cb.beginText();

        // 主食
        smsg = "主食";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
        // Each score is shown out of 10; a stored 7 prints "7 / 10", right-aligned to x 180.
        smsg = new StringBuilder(fmt1.format(tblmainmeal)).append(" / 10").toString();
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 180f, posy - 13, 0f);

        // 副食
        smsg = "副食";
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 230f, posy - 13, 0f);
        smsg = new StringBuilder(fmt1.format(tblsubmeal)).append(" / 10").toString();
        cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 300f, posy - 13, 0f);

        // □食事ｲﾍﾞﾝﾄ
        if (tblchkmeal[0] == 0) {
            smsg = "□食事ｲﾍﾞﾝﾄ";
        } else {
            smsg = "■食事ｲﾍﾞﾝﾄ";
        }
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 335f, posy - 13, 0f);

        // ■食事なし
        if (tblmealflg == 0) {
            // The 食事なし box is filled when tblmealflg is 0, the reverse of the meal-event and
            // oral-care boxes.
            smsg = "■食事なし";
        } else {
            smsg = "□食事なし";
        }
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 410f, posy - 13, 0f);

        // □口腔ｹｱ
        if (tblchkmeal[1] == 0) {
            smsg = "□口腔ｹｱ";
        } else {
            smsg = "■口腔ｹｱ";
        }
        cb.showTextAligned(Element.ALIGN_LEFT, smsg, 485f, posy - 13, 0f);
        cb.endText();

        // posy now sits under the meal row, where the optional sections begin.
        posy = posy - 17;

        //-------------------------------------------//
        // 5 個別１
        //-------------------------------------------//
        if (tbltraining1 == 1) {
            // The label cell spans every row of the section, including the time/staff row;
            // trainingline1 = 3 gives a 51-point cell.
            height = (trainingline1 * 17);
            cb.setRGBColorFill(210, 210, 210);
            wkposy = posy - height;
            cb.rectangle(30f, wkposy, 70f, height);
            cb.fill();
            cb.setColorFill(CMYKColor.BLACK);

            // + line
            cb.moveTo(30f, posy);
            cb.lineTo(100f, posy);
            // | line
            cb.moveTo(30f, posy);
            cb.lineTo(30f, posy - height);
            cb.moveTo(100f, posy);
            cb.lineTo(100f, posy - height);
            cb.moveTo(570f, posy);
            cb.lineTo(570f, posy - height);
            cb.stroke();

            cb.beginText();
            if (tbltraining1kind == 0) {
                smsg = "個別１";
            } else if (tbltraining1kind == 1) {
                smsg = "個別１(イ)";
            } else if (tbltraining1kind == 2) {
                smsg = "個別１(ロ)";
            }
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
            cb.endText();

            cb.setColorFill(CMYKColor.BLACK);
            cb.moveTo(100f, posy);
            cb.lineTo(570f, posy);
            cb.stroke();

            cb.beginText();
            smsg = "";
            // Each stored line takes one row; with no lines, one blank row is still used, matching
            // the count of 1 made in dataSet.
            if (tblchktraining1name.size() != 0) {
                for (int i = 0; i < tblchktraining1name.size(); i++) {
                    smsg = tblchktraining1name.get(i);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                    posy = posy - 17;
                }
            } else {
                smsg = "";
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                posy = posy - 17;
            }
            cb.endText();

            // Time/staff row under the names: gray label cells at x 100 and 240, the time range,
            // and the two staff names centred at x 360 and 460.
            cb.setRGBColorFill(210, 210, 210);
            wkposy = posy - 17;
            cb.rectangle(100f, wkposy, 70f, 17f);
            cb.rectangle(240f, wkposy, 70f, 17f);
            cb.fill();
            cb.setColorFill(CMYKColor.BLACK);
            // + line
            cb.moveTo(100f, posy);
            cb.lineTo(570f, posy);
            // | line
            cb.moveTo(170f, posy);
            cb.lineTo(170f, posy - 17);
            cb.moveTo(240f, posy);
            cb.lineTo(240f, posy - 17);
            cb.moveTo(310f, posy);
            cb.lineTo(310f, posy - 17);
            cb.moveTo(410f, posy);
            cb.lineTo(410f, posy - 17);
            cb.moveTo(510f, posy);
            cb.lineTo(510f, posy - 17);
            cb.moveTo(570f, posy);
            cb.lineTo(570f, posy - 17);
            cb.stroke();

            cb.beginText();

            // タイトル 実施時間
            smsg = "実施時間";
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 135f, posy - 13, 0f);

            // 本文 実施時間
            wkstime = setTime.minutetotime(tbltrainingstime1);
            // Start and end times are converted by SetTime and shown as "start - end".
            wketime = setTime.minutetotime(tbltrainingetime1);
            smsg = new StringBuilder(String.valueOf(wkstime))
                    .append(" - ")
                    .append(wketime)
                    .toString();
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 205f, posy - 13, 0f);

            // タイトル 担当者
            smsg = "担当者";
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 275f, posy - 13, 0f);

            // 本文 担当者１
            smsg = tbltrainingstaff1;
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 360f, posy - 13, 0f);

            // 本文 担当者２
            smsg = tbltrainingstaff2;
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 460f, posy - 13, 0f);

            cb.endText();

            // Moves below the time/staff row, the last of the trainingline1 rows.
            posy = posy - 17;
        }

        //-------------------------------------------//
        // 6 運動器
        //-------------------------------------------//
        if (tbltraining3 == 1) {
            // The label cell height matches trainingline3, which counts only name lines because
            // this section has no time row.
            height = (trainingline3 * 17);
            cb.setRGBColorFill(210, 210, 210);
            wkposy = posy - height;
            cb.rectangle(30f, wkposy, 70f, height);
            cb.fill();
            cb.setColorFill(CMYKColor.BLACK);

            // + line
            cb.moveTo(30f, posy);
            cb.lineTo(100f, posy);
            // | line
            cb.moveTo(30f, posy);
            cb.lineTo(30f, posy - height);
            cb.moveTo(100f, posy);
            cb.lineTo(100f, posy - height);
            cb.moveTo(570f, posy);
            cb.lineTo(570f, posy - height);
            cb.stroke();

            cb.beginText();

            // タイトル 運動器
            smsg = "運動器";
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
            cb.endText();

            cb.setColorFill(CMYKColor.BLACK);
            cb.moveTo(100f, posy);
            cb.lineTo(570f, posy);
            cb.stroke();
            cb.beginText();
            smsg = "";
            if (tblchktraining3name.size() != 0) {
                for (int i = 0; i < tblchktraining3name.size(); i++) {
                    smsg = tblchktraining3name.get(i);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                    posy = posy - 17;
                }
            } else {
                smsg = "";
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                posy = posy - 17;
            }
            cb.endText();
        }

        //-------------------------------------------//
        // 7 口腔機能向上
        //-------------------------------------------//
        if (tbloralfunction == 1) {
            // oralline covers the item lines plus the remark row, so the label cell reaches down
            // past the remark.
            height = oralline * 17;
            cb.setRGBColorFill(210, 210, 210);
            wkposy = posy - height;
            cb.rectangle(30f, wkposy, 70f, height);
            cb.fill();
            cb.setColorFill(CMYKColor.BLACK);

            // + line
            cb.moveTo(30f, posy);
            cb.lineTo(100f, posy);
            // | line
            cb.moveTo(30f, posy);
            cb.lineTo(30f, posy - height);
            cb.moveTo(100f, posy);
            cb.lineTo(100f, posy - height);
            cb.moveTo(570f, posy);
            cb.lineTo(570f, posy - height);
            cb.stroke();

            cb.beginText();

            // タイトル 口腔機能向上
            smsg = "口腔機能向上";
            cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
            cb.endText();

            cb.setColorFill(CMYKColor.BLACK);
            cb.moveTo(100f, posy);
            cb.lineTo(570f, posy);
            cb.stroke();
            cb.beginText();
            smsg = "";
            if (tblchkoralfunctionname.size() != 0) {
                for (int i = 0; i < tblchkoralfunctionname.size(); i++) {
                    smsg = tblchkoralfunctionname.get(i);
                    cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                    posy = posy - 17;
                }
            } else {
                smsg = "";
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                posy = posy - 17;
            }
            // 備考
            if (tblremark.length() != 0) {
                // The remark is printed on one line as stored, not split to the print width.
                smsg = tblremark;
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                posy = posy - 17;
            }
            cb.endText();

        }

        //-------------------------------------------//
        // 11 アクティビティ
        //-------------------------------------------//
        height = activityline * 17;
        // The activity section is always drawn, using the activityline count from dataSet.
        cb.setRGBColorFill(210, 210, 210);
        wkposy = posy - height;
        cb.rectangle(30f, wkposy, 70f, height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);
        // + line
        cb.moveTo(30f, posy);
        cb.lineTo(100f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - height);
        cb.moveTo(100f, posy);
        cb.lineTo(100f, posy - height);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - height);
        cb.stroke();

        cb.beginText();

        // タイトル アクティビティ
        smsg = "ｱｸﾃｨﾋﾞﾃｨ";
        cb.showTextAligned(Element.ALIGN_CENTER, smsg, 65f, posy - 13, 0f);
        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);
        cb.moveTo(100f, posy);
        cb.lineTo(570f, posy);
        cb.stroke();

        cb.beginText();
        smsg = "";
        if (tblchkactivityname.size() != 0) {
            for (int i = 0; i < tblchkactivityname.size(); i++) {
                smsg = tblchkactivityname.get(i);
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
                posy = posy - 17;
            }
        } else {
            smsg = "";
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 110f, posy - 13, 0f);
            posy = posy - 17;
        }
        cb.endText();

        //-------------------------------------------//
        // 12 メモ多段回し
        //-------------------------------------------//
        height = memoline * 17;
        // The memo area has no label column: only outer borders at x 30 and 570, memoline rows
        // high, with text starting at x 32.
        cb.setColorFill(CMYKColor.BLACK);
        cb.moveTo(30f, posy);
        cb.lineTo(570f, posy);
        // | line
        cb.moveTo(30f, posy);
        cb.lineTo(30f, posy - height);
        cb.moveTo(570f, posy);
        cb.lineTo(570f, posy - height);
        cb.stroke();

        cb.beginText();
        // 本文
        if (tblmemo.size() != 0) {
            // One row per memo line; with no lines a blank row is still used, which allline does
            // not count when memoline is 0.
            for (int i = 0; i < tblmemo.size(); i++) {
                smsg = tblmemo.get(i);
                cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32f, posy - 13, 0f);
                posy = posy - 17;
            }
        } else {
            smsg = "";
            cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32f, posy - 13, 0f);
            posy = posy - 17;
        }

        cb.setColorFill(CMYKColor.BLACK);
        // Closes the record's table with a bottom border under the last memo row.
        cb.moveTo(30f, posy);
        cb.lineTo(570f, posy);
        cb.stroke();

        // Leaves a 17-point gap before the next record; allline does not count this row.
        posy = posy - 17;
        cb.endText();

    }

    /**
     * tail printing
     *
     */
    private void printTail() {

        // 印刷する項目を出力
        // Fontの設定()
        BaseFont fnt = null;
        // The footer is drawn at the current page's bottom, so callers run it before newPage, not
        // after.
        try {
            fnt = BaseFont.createFont(
                    "HeiseiMin-W3",
                    "UniJIS-UCS2-H",
                    false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = new StringBuilder("Report2211=")
                    .append(st[0].getLineNumber())
                    .append(" ")
                    .append(e.getClass().getName())
                    .append(": ")
                    .append(e.getMessage())
                    .toString();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }

        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setColorFill(CMYKColor.BLACK);
        // Footer: the company text at 9 pt, right-aligned to x 570 on the baseline y 33, the same
        // value dataSet compares against.
        cb.setFontAndSize(fnt, 9f);

        // 事業者名
        cb.showTextAligned(Element.ALIGN_RIGHT, copname, 570f, 33f, 0f);

        cb.endText();

    }

    /**
     * Returns name1 and name2 joined with no space, or "" when no staff row is found. It reuses
     * the shared sqlQuery field, and each call in this class comes after the caller's own query
     * has already run.
     */
    private String getStaff(int pstaffid) throws SQLException{
        String rtnname = "";
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += new StringBuilder(" id = ")
                .append(pstaffid)
                .toString();
        // An id of 0 or an unknown id finds no row, and the method returns "".
        rsStaff = dbStaff.readSequential(sqlQuery, programname);
        if (rsStaff != null) {
            rtnname = new StringBuilder(String.valueOf(rsStaff.getString("name1")))
                    .append(rsStaff.getString("name2"))
                    .toString();
        }
        return rtnname;
    }
}
