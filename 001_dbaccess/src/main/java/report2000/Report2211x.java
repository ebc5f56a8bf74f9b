/*
 * Builds one PDF of day-service care records for the chosen users over a date range and then opens
 * it in the desktop's default viewer. print stores its arguments in fields and then runs four
 * steps in a fixed order. readCntl loads the office name used in every footer. getItems loads the
 * label arrays and the id-to-index maps. dataSet opens the A4 document, reads each user's records
 * by date, fills the shared tbl* fields and draws each record with printBodyS or printBodyC.
 * fileClose then ends the document. Two records share a page: the first slot starts at y=795 and
 * the second at y=410, and the print methods move the shared posy down as they draw.
 */
package report2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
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
import java.util.Calendar;
import java.util.HashMap;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 *
 * <P>説　　明: 通所介護記録出力</P>
 *
 */
public class Report2211x {

    /**
     * プログラム名を保持
     */
    private final String programname = "Report2211";
    /**
     * SQL文字列を保持
     */
    private String sqlQuery;

    /**
     * posyをセット
     */
    private int posy = 0;
    /**
     * 受け取ったユーザＩＤ配列を保持
     */
    private int[] savuserid = null;
    /**
     * 受け取った開始日を保持
     */
    private int savsterm = 0;
    /**
     * 受け取った終了日を保持
     */
    private int saveterm = 0;
    /**
     * 受け取った出力形式を保持
     */
    private int savptn = 0;

    /**
     * tblの記録日付を保持
     */
    private int tbldate = 0;
    /**
     * tblの記入者を保持
     */
    private String tbleditor = "";
    /**
     * tblの利用開始時刻を保持
     */
    private int tblpickupstime = 0;
    /**
     * tblの利用終了時刻を保持
     */
    private int tblpickupetime = 0;
    /**
     * tblの＞送迎フラグを保持
     */
    private int tblpickupflg = 0;
    /**
     * tblの＞血圧１(最高)を保持
     */
    private int tblhblood1 = 0;
    /**
     * tblの＞血圧１(最低)を保持
     */
    private int tbllblood1 = 0;
    /**
     * tblの＞体温１を保持
     */
    private double tblwarm1 = 0;
    /**
     * tblの＞脈拍１を保持
     */
    private int tblpulse1 = 0;
    /**
     * tblの＞血圧２(最高)を保持
     */
    private int tblhblood2 = 0;
    /**
     * tblの＞血圧２(最低)を保持
     */
    private int tbllblood2 = 0;
    /**
     * tblの＞体温２を保持
     */
    private double tblwarm2 = 0;
    /**
     * tblの＞脈拍２を保持
     */
    private int tblpulse2 = 0;
    /**
     * tblの＞体重を保持
     */
    private double tblweight = 0;
    /**
     * tblの＞バイタル＞＞入浴可否を保持
     */
    private int tblbathflg = 0;
    /**
     * tblの＞バイタル＞＞入浴可否（状態あり）を保持
     */
    private int tblbathstatus = 0;

    /**
     * tblの＞＞個別機能訓練１を保持
     */
    private int[] tbltraining1 = null;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞開始時刻を保持
     */
    private int tbltrainingstime1 = 0;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞終了時刻を保持
     */
    private int tbltrainingetime1 = 0;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞担当者１を保持
     */
    private String tbltrainingstaff1 = "";
    /**
     * tblの＞＞個別機能訓練２を保持
     */
    private int[] tbltraining2 = null;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞開始時刻を保持
     */
    private int tbltrainingstime2 = 0;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞終了時刻を保持
     */
    private int tbltrainingetime2 = 0;
    /**
     * tblの＞＞個別機能訓練（実施時間）＞＞担当者２を保持
     */
    private String tbltrainingstaff2 = "";
    /**
     * tblの＞＞個別機能訓練３（運動機能）を保持
     */
    private int[] tbltraining3 = null;
    /**
     * tblの＞＞口腔機能を保持
     */
    private int[] tbloralfunction = null;
    /**
     * tblの＞＞口腔機能＞＞その他を保持
     */
    private String tblremark = null;
    /**
     * tblの＞＞活動を保持
     */
    private int[] tblactivity = null;
    /**
     * tblの＞＞食事フラグを保持
     */
    private int tblmealflg = 0;
    /**
     * tblの＞＞食事＞＞主食を保持
     */
    private int tblmainmeal = 0;
    /**
     * tblの＞＞食事＞＞副食を保持
     */
    private int tblsubmeal = 0;
    /**
     * tblの＞＞食事＞＞食事イベント・口腔ケアを保持
     */
    private int[] tblmeal = new int[2];

    /**
     * tblのメモ１～７行を保持
     */
    private String[] tblmemo = new String[7];

    /**
     * 個別機能訓練１文字列を保持
     */
    private String[] arytraining1 = null;
    /**
     * 個別機能訓練２文字列を保持
     */
    private String[] arytraining2 = null;
    /**
     * 個別機能訓練３文字列を保持
     */
    private String[] arytraining3 = null;
    /**
     * 口腔機能文字列を保持
     */
    private String[] aryoralfunction = null;
    /**
     * 活動文字列を保持
     */
    private String[] aryactivity = null;
    /**
     * 事業所名称を保持
     */
    private String copname = null;

    /**
     * PDFファイル名を保持
     */
    private String filename = "";

    /**
     * Connection opened at the start of readCntl and of dataSet, and closed in each method's
     * finally block, so it is never held between the two.
     */
    private CnSQLite cnSQLite;

    /**
     * Table accessors, created anew in the method that uses them; dbCntl belongs to readCntl, and
     * the other four belong to dataSet, which also closes them.
     */
    private DbCntl dbCntl;
    private DbReportHeadJoin dbReportHeadJoin;
    private DbReportBody dbReportBody;
    private DbReportMemo dbReportMemo;
    private DbStaff dbStaff;

    /**
     * Current rows from each accessor; the code treats a null result as no row, or as no further
     * rows after readNext.
     */
    private ResultSet rsCntl;
    private ResultSet rsReportHeadJoin;
    private ResultSet rsReportBody;
    private ResultSet rsReportMemo;
    private ResultSet rsStaff;

    /**
     * ログファイル出力クラスをnew
     */
    private LogWrite logWrite = new LogWrite();

    /**
     * Map a stored item id to the index of its label in the matching ary* array; getItems replaces
     * these empty maps with the ones ReportItems builds.
     */
    private HashMap<Integer,Integer> hashTraining1id = new HashMap<Integer,Integer>();
    private HashMap<Integer,Integer> hashTraining2id = new HashMap<Integer,Integer>();

    /**
     * The training3 and oral-function maps follow the same id-to-index rule and size the
     * tbltraining3 and tbloralfunction check arrays.
     */
    private HashMap<Integer,Integer> hashTraining3id = new HashMap<Integer,Integer>();
    private HashMap<Integer,Integer> hashOralfunctionid = new HashMap<Integer,Integer>();

    /**
     * Keyed by label index, not by item id; printBody looks it up with the loop index, and a value
     * of 1 makes a checked entry print tblremark in place of its label.
     */
    private HashMap<Integer,Integer> hashOralfunctionfg = new HashMap<Integer,Integer>();
    /**
     * Sizes tblactivity, and its entries turn stored activity ids into label positions.
     */
    private HashMap<Integer,Integer> hashActivityid = new HashMap<Integer,Integer>();

    /**
     * 入力項目一覧クラスをnew
     */
    private ReportItems reportItems = new ReportItems();
    /**
     * 日付変換クラスをnew
     */
    private SetDate setDate = new SetDate();
    /**
     * 時刻変換クラスの新規インスタンス
     */
    private SetTime setTime = new SetTime();
    /**
     * PDF変換クラス
     */
    private SetPdf setPdf = new SetPdf();

    /**
     * fmthh and fmt pad to two digits (7 gives "07", so j+1=1 gives the column name "item01");
     * fmt1 prints a whole number; fmt2 prints one decimal (60 gives "60.0").
     */
    private DecimalFormat fmthh = new DecimalFormat("00");
    private DecimalFormat fmt1 = new DecimalFormat("##0");
    private DecimalFormat fmt2 = new DecimalFormat("#0.0");
    private DecimalFormat fmt = new DecimalFormat("00");

    /**
     * 文字数カウントクラスをnew
     */
    private CountCharacter countCharacter = new CountCharacter();

    /**
     * Created in fileOpen; every print method writes through writer's direct content, so fileOpen
     * must run before any of them and fileClose after the last.
     */
    private Document doc;
    private PdfWriter writer;

    /**
     * Entry point: puserid lists the users to print, psterm and peterm bound the record date
     * column inclusively, and pptn chooses page padding (0 means none, any other value means pad
     * each user to an even page count).
     */
    public void print(int[] puserid,int psterm,int peterm,int pptn) {

        //  ユーザＩＤを取得
        savuserid = puserid;
        // 開始日付をセット
        savsterm = psterm;
        // 終了日付をセット
        saveterm = peterm;
        //  出力形式をセット
        savptn = pptn;

        // The order matters: printTail reads copname set by readCntl, dataSet sizes its check
        // arrays from the maps set by getItems, and the file must be closed before the viewer
        // opens it.
        readCntl();
        getItems();
        dataSet();
        fileClose();

        //---------------- 作成したPDFを開く --------------
        try {
            // Opens the finished PDF with the platform's registered application; an IOException
            // here is only logged, and the PDF stays on disk.
            Desktop desktop = Desktop.getDesktop();
            File file = new File(filename);
            desktop.open(file);
        } catch (IOException e) {
            // Every catch block in this class logs the same form: the fixed "Report2211=" tag, the
            // line number of the top stack frame, then the exception class and message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }
    }

    /**
     * readCntl:共通設定マスタ を読み込む
     * <PRE>
     * </PRE>
     */
    private void readCntl () {
        // Any exception is logged and leaves copname as it was; the finally block still closes the
        // accessor and the connection.
        try {
            cnSQLite = new CnSQLite ();
            dbCntl = new DbCntl ();

            rsCntl = null;

            // Reads the single control row with code 'COP'; its two string items make up the
            // office name.
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem09";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            // readSequential returns the first matching row, or null when there is none.
            rsCntl = dbCntl.readSequential (sqlQuery,programname);
            // With no control row the footer prints an empty name rather than failing.
            if (rsCntl != null) {
                // The two items are joined with one space, and the result is printed right-aligned
                // in every footer.
                copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
            }else {
                copname = "";
            }

        }catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }finally {
            // dbCntl is always assigned before any statement that can throw, so these closes run
            // on a live object.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }

    }

    /**
     * 各項目の明細ＩＤと文字列を取得する
     */
    private void getItems () {
        //  各項目を配列にセット
        reportItems.getItems ();
        // Each ary* array holds the printable labels of one section in display order, and each
        // hash*id map sends a stored id to an index in that array; dataSet and printBody depend on
        // the two staying aligned.
        arytraining1 = reportItems.arytraining1;
        hashTraining1id = reportItems.hashTraining1id;
        arytraining2 = reportItems.arytraining2;
        hashTraining2id = reportItems.hashTraining2id;
        arytraining3 = reportItems.arytraining3;
        hashTraining3id = reportItems.hashTraining3id;
        aryoralfunction = reportItems.aryoralfunction;
        hashOralfunctionid = reportItems.hashOralfunctionid;
        hashOralfunctionfg = reportItems.hashOralfunctionfg;
        aryactivity = reportItems.aryactivity;
        hashActivityid = reportItems.hashActivityid;
    }

    /**
     * fileOpen:ファイルオープン
     * @param pdate
     * @return PDFファイル名
     * <PRE>
     * </PRE>
     */
    private String fileOpen (int pdate) {
        // pdate is an eight-digit yyyymmdd number: /10000 takes the year, %10000/100 the month and
        // %100 the day, and these parts feed the file name.
        Calendar cal = Calendar.getInstance();

        //  対象データの年を取得
        int savyy = pdate / 10000;
        //  対象データの月を取得
        int savmm = pdate % 10000 / 100;
        //  対象データの日を取得
        int savdd = pdate % 100;

        // カレンダーに日付をセット
        cal.set(savyy, savmm - 1,savdd);

        //  PDFファイル名を取得
        String wrkfolder = CommonArea.pdfPath;
        // SetPdf builds the full path from the configured PDF folder, the report title and the
        // date parts; this local filename is returned, and dataSet stores it in the field of the
        // same name.
        String filename = setPdf.createPdf (wrkfolder,"通所介護記録",savyy,savmm,savdd);

        //---------------- FILEオープン (A4) -----------------------------
        //ドキュメントインスタンスを作成
        doc = new Document(PageSize.A4);

        // If the output stream or writer cannot be created, the exception is logged and execution
        // still reaches doc.open.
        try {
            //PDFファイル出力先のパスを指定
            writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
        } catch (FileNotFoundException | DocumentException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }
        // The document must be opened before getDirectContent output is drawn on its first page.
        doc.open();
        //---------------- FILEオープン (A4)-------------------------------
        return filename;
    }

    /**
     * fileClose: ファイルクローズ
     */
    private void fileClose() {
        // Closing the document finishes the last page and writes the PDF out, which is why print
        // calls this before asking the desktop to open the file.
        doc.close();
    }

    /**
     * dataSet:データセット
     */
    private void dataSet() {

        // page counts the pages begun for the current user and drives the even-page padding, and
        // line counts the records on the current page (1 or 2), which becomes the slot passed to
        // printBody.
        int page = 0;
        int line = 0;
        int wkid;
        String wkname = "";

        int ix = 0;
        int j = 0;
        int rowIndex = 0;
        String itemno = "";
        String wkmemo = "";

        // True until the first record of a user is printed, so that record gets a header without a
        // footer or page break before it.
        boolean swHead = true;

        // wktblmemo receives the memo split into lines; cnt is how many of those lines fit into
        // tblmemo.
        String[] wktblmemo = null;
        int cnt = 0;

        try {
            // One connection and one set of accessors serve every user; dbStaff is created here
            // because getStaff relies on it during this loop.
            cnSQLite = new CnSQLite ();
            dbReportHeadJoin = new DbReportHeadJoin ();
            dbReportBody = new DbReportBody();
            dbReportMemo = new DbReportMemo();
            dbStaff = new DbStaff();

            rsReportHeadJoin = null;
            rsReportBody = null;
            rsReportMemo = null;
            rsStaff = null;

            //---------------- FILEオープン (A4) -----------------------------
            filename = fileOpen (saveterm);
            //---------------- FILEオープン (A4)-------------------------------

            //  被保険者ごとの通所介護記録情報を取得
            for(int i=0;i<savuserid.length;i++) {

                // Selects the user's non-reset head rows (rstflg = 0) whose date falls between the
                // two bounds, adds the user's two name parts through a left join, and orders them
                // by date so the records print in date order.
                sqlQuery = "";
                sqlQuery += "WITH" ;
                sqlQuery += " reporthead AS";
                sqlQuery += " (";
                sqlQuery += " SELECT";
                sqlQuery += " *";
                sqlQuery += " FROM";
                sqlQuery += " reportheadtbl";
                sqlQuery += " WHERE";
                sqlQuery += "     date BETWEEN " + savsterm + " AND " + saveterm;
                sqlQuery += " AND userid = " + savuserid[i];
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

                // These counters restart for each user, so each user's output begins with a fresh
                // header and starts counting slots again from the top slot.
                page = 0;
                // A null here means the user has no records in range; the while loop is skipped,
                // but the footer and padding below still run.
                rsReportHeadJoin = dbReportHeadJoin.readSequential (sqlQuery,programname);
                swHead = true;
                line = 0;
                //  対象となる記録情報分繰り返す
                while (rsReportHeadJoin!= null) {

                    // The head row id is the headid key for every body and memo query below.
                    wkid = rsReportHeadJoin.getInt("id");
                    //  被保険者の氏名を取得
                    wkname = rsReportHeadJoin.getString ("name1") + " " + rsReportHeadJoin.getString ("name2") + " 様";
                    //  初回は条件関係無しに必ず表示
                    if(swHead) {
                        //  Report2211のヘッダーを行う
                        printHead (wkname);
                        // The first record for a user counts as page one; the document's current
                        // page is already blank, either from fileOpen or from the previous user's
                        // newPage.
                        page++;
                        swHead = false;
                        //  １ページ２件出力済みの場合は改ページ
                    }else if(line == 2){
                        //  フッター行を行う
                        printTail ();
                        doc.newPage();
                        //  Report2211のヘッダーを行う
                        printHead (wkname);
                        page++;

                        line = 0;
                    }

                    // line is now 1 or 2, matching the two cases in printBody's posy switch.
                    line++;

                    //  各項目に値をセット
                    tbldate = rsReportHeadJoin.getInt ("date");
                    // getStaff runs its own query and overwrites sqlQuery, which is safe here
                    // because no query string is being built at this point.
                    tbleditor = getStaff (rsReportHeadJoin.getInt ("editorid"));
                    // Start and end times are kept in minutes; printBodyC divides their difference
                    // by 60 to get hours, and setTime turns them into clock text.
                    tblpickupstime = rsReportHeadJoin.getInt ("stime");
                    tblpickupetime = rsReportHeadJoin.getInt ("etime");
                    tblpickupflg = rsReportHeadJoin.getInt ("pickupflg");
                    tblhblood1 = rsReportHeadJoin.getInt ("highblood1");
                    tbllblood1 = rsReportHeadJoin.getInt ("lowblood1");
                    tblwarm1 = rsReportHeadJoin.getDouble ("vitalwarm1");
                    tblpulse1 = rsReportHeadJoin.getInt ("pulse1");
                    tblhblood2 = rsReportHeadJoin.getInt ("highblood2");
                    tbllblood2 = rsReportHeadJoin.getInt ("lowblood2");
                    tblwarm2 = rsReportHeadJoin.getDouble ("vitalwarm2");
                    tblpulse2 = rsReportHeadJoin.getInt ("pulse2");
                    tblweight = rsReportHeadJoin.getDouble ("weight");
                    tblbathflg = rsReportHeadJoin.getInt ("bathflg");
                    tblbathstatus = rsReportHeadJoin.getInt ("bathstatus");

                    //  個別機能訓練１を取得
                    ix = hashTraining1id.size();
                    // One slot per known training1 item, all unchecked; the values and staff names
                    // are reset so that a record without a training1 row cannot show the previous
                    // record's data.
                    tbltraining1 = new int[ix];
                    for (j = 0;j < ix; j++) {
                        tbltraining1[j] = 0;
                    }
                    tbltrainingstime1 = 0;
                    tbltrainingetime1 = 0;
                    tbltrainingstaff1 = "";

                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'training1'";

                    // At most one body row per head and code is read; readNext is not called for
                    // body rows.
                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    if (rsReportBody!= null) {

                        //  対象項目の最大数分繰り返す
                        for (j = 0;j < ix; j++) {
                            // The item columns are read in order item01, item02 and so on, one
                            // column for each entry in the map, and each holds an item id or
                            // nothing that matches.
                            itemno = "item" + fmt.format(j+1);
                            // Only ids found in the map mark a box. Example: if item03 holds id 12
                            // and the map has 12→4, then tbltraining1[4] becomes 1. Ids the map
                            // does not know are ignored.
                            if (hashTraining1id.containsKey(rsReportBody.getInt(itemno)) == true) {
                                //  選択チェックありの場合のみ
                                rowIndex = hashTraining1id.get(rsReportBody.getInt(itemno));
                                //  選択チェックを入れる
                                tbltraining1[rowIndex] = 1;
                            }
                        }

                        //  時間をセット
                        tbltrainingstime1 = rsReportBody.getInt ("stime");
                        tbltrainingetime1 = rsReportBody.getInt ("etime");
                        // training1 rows carry two staff columns, while the training2 row below
                        // reads a single staffid column into tbltrainingstaff2.
                        tbltrainingstaff1 = getStaff (rsReportBody.getInt ("staffid1"));
                        tbltrainingstaff2 = getStaff (rsReportBody.getInt ("staffid2"));
                    }

                    //  個別機能訓練２を取得
                    ix = hashTraining2id.size();
                    // The same id-to-index marking as training1, using the training2 map; its time
                    // and staff fields are reset first, so they show empty when no training2 row
                    // exists.
                    tbltraining2 = new int[ix];
                    for (j = 0;j < ix; j++) {
                        tbltraining2[j] = 0;
                    }
                    tbltrainingstime2 = 0;
                    tbltrainingetime2 = 0;
                    tbltrainingstaff2 = "";

                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'training2'";

                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    if (rsReportBody!= null) {

                        //  対象項目の最大数分繰り返す
                        for (j = 0;j < ix; j++) {
                            itemno = "item" + fmt.format(j+1);
                            if (hashTraining2id.containsKey(rsReportBody.getInt(itemno)) == true) {
                                //  選択チェックありの場合のみ
                                rowIndex = hashTraining2id.get(rsReportBody.getInt(itemno));
                                //  選択チェックを入れる
                                tbltraining2[rowIndex] = 1;
                            }
                        }

                        //  時間をセット
                        tbltrainingstime2 = rsReportBody.getInt ("stime");
                        tbltrainingetime2 = rsReportBody.getInt ("etime");
                        // The staff name for the second training block is taken from this row's
                        // single staffid column.
                        tbltrainingstaff2 = getStaff (rsReportBody.getInt ("staffid"));
                    }

                    //  個別機能訓練（運動機能）を取得
                    ix = hashTraining3id.size();
                    // training3 has only the check boxes; printBodyS draws this section for
                    // lower-level users and printBodyC never reads it.
                    tbltraining3 = new int[ix];
                    for (j = 0;j < ix; j++) {
                        tbltraining3[j] = 0;
                    }

                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'training3'";

                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    if (rsReportBody!= null) {

                        //  対象項目の最大数分繰り返す
                        for (j = 0;j < ix; j++) {
                            itemno = "item" + fmt.format(j+1);
                            if (hashTraining3id.containsKey(rsReportBody.getInt(itemno)) == true) {
                                //  選択チェックありの場合のみ
                                rowIndex = hashTraining3id.get(rsReportBody.getInt(itemno));
                                //  選択チェックを入れる
                                tbltraining3[rowIndex] = 1;
                            }
                        }
                    }

                    //  口腔機能を取得
                    ix = hashOralfunctionid.size();
                    // tblremark is cleared along with the check flags, and the oral-function row's
                    // remark replaces it only when that row exists.
                    tbloralfunction = new int[ix];
                    for (j = 0;j < ix; j++) {
                        tbloralfunction[j] = 0;
                    }
                    tblremark = "";

                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'oralfunction'";

                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    if (rsReportBody!= null) {

                        //  対象項目の最大数分繰り返す
                        for (j = 0;j < ix; j++) {
                            itemno = "item" + fmt.format(j+1);
                            if (hashOralfunctionid.containsKey(rsReportBody.getInt(itemno)) == true) {
                                //  選択チェックありの場合のみ
                                rowIndex = hashOralfunctionid.get(rsReportBody.getInt(itemno));
                                //  選択チェックを入れる
                                tbloralfunction[rowIndex] = 1;
                            }
                        }
                        //  その他の内容をセット
                        tblremark =  rsReportBody.getString ("remark");
                    }

                    //  活動を取得
                    ix = hashActivityid.size();
                    // Activity boxes are marked by the same id-to-index rule, and both body
                    // layouts print them.
                    tblactivity = new int[ix];
                    for (j = 0;j < ix; j++) {
                        tblactivity[j] = 0;
                    }

                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'activity'";

                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    if (rsReportBody!= null) {

                        //  対象項目の最大数分繰り返す
                        for (j = 0;j < ix; j++) {
                            itemno = "item" + fmt.format(j+1);
                            if (hashActivityid.containsKey(rsReportBody.getInt(itemno)) == true) {
                                //  選択チェックありの場合のみ
                                rowIndex = hashActivityid.get(rsReportBody.getInt(itemno));
                                //  選択チェックを入れる
                                tblactivity[rowIndex] = 1;
                            }
                        }
                    }

                    //  食事を取得
                    for(j=0;j<2;j++) {tblmeal[j] = 0;}
                    //  食事フラグをセット
                    tblmealflg = 0;
                    //  主食をセット
                    tblmainmeal = 0;
                    //  副食をセット
                    tblsubmeal = 0;

                    // In the meal row, item01 is the meal flag, item02 and item03 are the two meal
                    // check marks, and the stime and etime columns hold the main-dish and
                    // side-dish amounts, printed out of 10.
                    sqlQuery = "";
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportbodytbl AS reportbody";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;
                    sqlQuery += " AND code = 'meal'";

                    rsReportBody = dbReportBody.readSequential (sqlQuery, programname);
                    // With no meal row every meal value stays 0, which prints the "食事なし" box as
                    // checked.
                    if (rsReportBody!= null) {
                        //  食事フラグをセット
                        tblmealflg = rsReportBody.getInt ("item01");
                        //  食事イベントをセット
                        tblmeal[0] = rsReportBody.getInt ("item02");
                        //  口腔ケアをセット
                        tblmeal[1] = rsReportBody.getInt ("item03");
                        //  主食をセット
                        tblmainmeal = rsReportBody.getInt ("stime");
                        //  副食をセット
                        tblsubmeal = rsReportBody.getInt ("etime");
                    }

                    //  記録メモを取得
                    sqlQuery = "";
                    // Memo rows are read in whatever order the query returns them, and only rows
                    // with flg01 = 1 are joined into the printed text.
                    sqlQuery += " SELECT";
                    sqlQuery += " *";
                    sqlQuery += " FROM";
                    sqlQuery += " reportmemotbl AS reportmemo";
                    sqlQuery += " WHERE";
                    sqlQuery += "     headid = " + wkid;

                    rsReportMemo = dbReportMemo.readSequential (sqlQuery, programname);

                    wkmemo = "";
                    while (rsReportMemo != null) {
                        // Each selected memo is wrapped in 「」 and the pieces are joined with no
                        // separator, so several memos flow as one text before it is split into
                        // lines.
                        if (rsReportMemo.getInt("flg01") == 1) {
                            wkmemo += "「" + rsReportMemo.getString("memo") + "」";
                        }
                        // Moves to the next memo row; a null ends the loop.
                        rsReportMemo = dbReportMemo.readNext (programname);
                    }

                    // Blank all seven lines first so a short memo does not leave text from the
                    // previous record in the lower lines.
                    for(j=0;j<7;j++) {tblmemo[j] = "";}

                    // CountCharacter splits the joined memo using the arguments 536 and 11; the
                    // result is used as one string per printed line.
                    wktblmemo = countCharacter.getDivstring (wkmemo, 536, 11);

                    // Only seven lines are kept because the memo box is 108 points tall and lines
                    // step 15 points (7 × 15 = 105); any further lines are dropped.
                    cnt = wktblmemo.length;

                    //  7行を超える場合は制限
                    if (wktblmemo.length > 7) {
                        cnt = 7;
                    }

                    //  メモ行を作成
                    for(j=0;j<cnt;j++) {
                        // After this copy, a head level of 2 or less selects printBodyS (with the
                        // training3 section) and anything higher selects printBodyC (with the
                        // training1 and training2 sections and the hour bracket).
                        tblmemo[j] = wktblmemo[j];
                    }

                    //  利用者の介護度が２以下の場合
                    if (rsReportHeadJoin.getInt ("level") <= 2 ) {
                        //  Report2211のボディ部をPrintする
                        printBodyS (line);

                    }else {
                        //  Report2211のボディ部をPrintする
                        printBodyC (line);
                    }


                    // Advances to the user's next record; a null ends this user's loop.
                    rsReportHeadJoin = dbReportHeadJoin.readNext (programname);
                }   //  記録ごとのwhile

                // With pattern 0 each user ends with one footer and a page break. Otherwise the
                // user's page count is padded to even: 3 records give page=2, so there is a single
                // break, while 1 record gives page=1, so a second page holding only a footer is
                // added.
                if (savptn == 0) {
                    //  フッター行を行う
                    printTail ();
                    doc.newPage();
                }else {
                    //  ページ数が奇数の場合は空ページを追加
                    if(page % 2 == 0) {
                        //  Report2211のフッターを行う
                        printTail ();
                        doc.newPage();
                    }else {
                        //  Report2211のフッターを行う
                        printTail ();
                        doc.newPage();
                        printTail ();
                        doc.newPage();
                    }
                }

            }   //  被保険者ごとのfor
        }catch (Exception e) {
            // Any failure stops all remaining users; the exception is logged, and print still
            // closes the document and tries to open it.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }finally {
            // These accessors were all created at the start of the try block, so they can be
            // closed here even when the loop fails early.
            dbReportHeadJoin.closeDB(programname);
            dbReportBody.closeDB(programname);
            dbReportMemo.closeDB(programname);
            dbStaff.closeDB(programname);

            cnSQLite.closeCN();
        }

    }

    /**
     * printHead:ヘッダー行を行う
     * @param pname
     */
    private void printHead (String pname) {
        //各種変数宣言

        BaseFont fnt = null;

        // The font is HeiseiMin-W3 with the UniJIS-UCS2-H encoding, not embedded, and it is
        // created again on every call; if this fails, fnt stays null when setFontAndSize uses it.
        try {
            //日本語対応フォントの取得
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }

        //コンテントの取得 PDFの直接書き込み用オブジェクト
        PdfContentByte cb = writer.getDirectContent();
        //テキストブロックの開始
        cb.beginText();
        //フォントの色の設定
        cb.setColorFill(CMYKColor.BLACK);
        //使用するフォントの設定・文字サイズの設定
        cb.setFontAndSize(fnt, 12);
        //文字の書き込み
        cb.showTextAligned(0, pname, 30, 800, 0);
        // Draws a 5-point tick from x=25 to x=30 at y=421, between the second slot's top (410) and
        // the space below the first record, near the middle of the 842-point A4 page.
        cb.moveTo(25,421);
        cb.lineTo(30,421);
        cb.stroke();
        //テキストブロックの終了
        cb.endText();

    }

    /**
     * printBodyS:レポートボディ部（介護度２以下）を行う
     * @param pline
     * <PRE>
     * </PRE>
     */
    private void printBodyS (int pline) {
        //各種変数宣言

        BaseFont fnt = null;
        // These locals are reset at the top of each row; posy is the field shared with dataSet and
        // is moved down as the rows are drawn.
        String smsg = "";
        String wkstime ="";
        String wketime = "";
        int cnt1 = 0;
        int height = 0;
        int wkposy = 0;
        int posx = 0;
        int ix = 0;

        // The font is created with the same settings as in printHead; each print method creates
        // its own.
        try {
            //日本語対応フォントの取得
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }

        // Slot 1 starts just below the header name at y=800, and slot 2 starts just below the
        // middle tick; any other pline leaves posy where the last draw left it.
        switch(pline) {
        case 1:
            posy = 795;
            break;
        case 2:
            posy = 410;
            break;
        }


        //コンテントの取得 PDFの直接書き込み用オブジェクト
        PdfContentByte cb = writer.getDirectContent();
        // Fill is set to black before the grid is drawn; the grey label cells later switch the
        // fill and set it back to black.
        cb.setColorFill(CMYKColor.BLACK);
        //使用するフォントの設定・文字サイズの設定
        cb.setFontAndSize(fnt, 11);

        //  文字表記の枠線
        cb.setLineWidth(0.5f);
        //  実線を定義
        cb.setLineDash(1f);
        //  塗りの色の設定
        cb.setColorFill(CMYKColor.BLACK);

        //---------------------------------------------------------------
        //  Report2211第１行目
        //---------------------------------------------------------------
        //
        cnt1 = 0;
        height = 0;
        wkposy = 0;
        posx = 0;
        ix = 0;

        // Grey label cells 70 wide and 17 high at x=30, 240 and 400; they are filled before the
        // lines are stroked so the borders stay on top of the grey.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.rectangle(400,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        // Each row draws only its own top edge and vertical separators; its bottom edge is the
        // next row's top line.
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(400,posy);
        cb.lineTo(400,posy - 17);

        cb.moveTo(470,posy);
        cb.lineTo(470,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  日付タイトル表示
        smsg = "日付";
        // Alignment 1 centers the text, so x=65 is the middle of the 30–100 label cell; the
        // baseline sits 13 points below the row top inside the 17-point row.
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);
        // 文字を入力

        setDate.fmtDate(tbldate);
        // fmtDate leaves its formatted result in setDate's fmtymdw field, so it must be called
        // before this field is read.
        smsg = setDate.fmtymdw;

        cb.showTextAligned(1, smsg, 170, posy - 13, 0);

        //  記入者タイトル表示
        smsg = "記入者";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);
        //  記入者を表示
        smsg = tbleditor;
        // The editor name is centered at 355, midway between the separators at 310 and 400.
        cb.showTextAligned(1, smsg, 355, posy - 13, 0);

        //  ケース記録タイトル表示
        smsg = "ケース記録";
        cb.showTextAligned(1, smsg, 435, posy - 13, 0);
        //  タイトルを表示
        smsg = "予防通所介護";
        // This fixed label marks the lower-level layout; printBodyC writes "通所介護" in the same
        // cell.
        cb.showTextAligned(1, smsg, 520, posy - 13, 0);

        cb.endText();
        //---------------------------------------------------------------
        //  Report2211第２行目
        //---------------------------------------------------------------

        posy = posy - 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.rectangle(400,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(400,posy);
        cb.lineTo(400,posy - 17);

        cb.moveTo(470,posy);
        cb.lineTo(470,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        smsg = "利用時間";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  利用開始―終了時刻をセット
        wkstime = setTime.minutetotime(tblpickupstime);
        // Both times go through minutetotime, and the range prints as "start - end" with no hour
        // bracket in this layout.
        wketime = setTime.minutetotime(tblpickupetime);

        // 文字を入力
        smsg = wkstime + " - " + wketime;
        cb.showTextAligned(1, smsg, 170, posy - 13, 0);

        //  送迎減算タイトル表示
        smsg = "送迎減算";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);

        //  フラグの状態によって変化
        if (tblpickupflg == 2) {
            // Pickup flag 2 fills the round-trip circle, 1 fills one-way, and 0 fills neither;
            // smsg is only reassigned for these three values.
            smsg = "●往復・○片道";
        }else if (tblpickupflg == 1){
            smsg = "○往復・●片道";
        }else if (tblpickupflg == 0){
            smsg = "○往復・○片道";
        }
        cb.showTextAligned(1, smsg, 355, posy - 13, 0);

        //  入浴有無タイトル表示
        smsg = "入浴有無";
        cb.showTextAligned(1, smsg, 435, posy - 13, 0);

        //  フラグの状態によって変化
        if (tblbathflg == 2) {
            // Bath flag 2 marks "可", using "Ｘ" instead of "●" when bathstatus is 1; flag 1 marks
            // "否", and flag 0 marks "無".
            if (tblbathstatus == 1) {
                smsg = "Ｘ可・○否・○無";
            }else {
                smsg = "●可・○否・○無";
            }
        }else if (tblbathflg == 1){
            smsg = "○可・●否・○無";
        }else if (tblbathflg == 0){
            smsg = "○可・○否・●無";
        }
        cb.showTextAligned(1, smsg, 520, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第３行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The vitals row has only the label cell; the values are placed by x position with no
        // vertical separators between them.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  バイタル
        smsg = "バイタル";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  見出し
        smsg = "血圧";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);
        // Alignment 2 right-aligns each number at its x (170 and 205), so values with different
        // digit counts line up against " / " and the unit.
        smsg = fmt1.format(tblhblood1);
        cb.showTextAligned(2, smsg, 170, posy - 13, 0);
        smsg = " / ";
        cb.showTextAligned(1, smsg, 180, posy - 13, 0);
        smsg = fmt1.format(tbllblood1);
        cb.showTextAligned(2, smsg, 205, posy - 13, 0);
        smsg = " mmHg";
        cb.showTextAligned(0, smsg, 210, posy - 13, 0);

        //  見出し
        smsg = "体温";
        cb.showTextAligned(0, smsg, 260, posy - 13, 0);
        smsg = fmt2.format(tblwarm1);
        cb.showTextAligned(2, smsg, 325, posy - 13, 0);
        smsg = " ℃";
        cb.showTextAligned(0, smsg, 330, posy - 13, 0);

        //  見出し
        smsg = "脈拍";
        cb.showTextAligned(0, smsg, 360, posy - 13, 0);
        smsg = fmt1.format(tblpulse1);
        cb.showTextAligned(2, smsg, 415, posy - 13, 0);
        smsg = " 回/分";
        cb.showTextAligned(0, smsg, 420, posy - 13, 0);

        //  見出し
        smsg = "体重";
        cb.showTextAligned(0, smsg, 470, posy - 13, 0);
        smsg = "";
        // A weight of 0 is shown as blank, while the first blood pressure, temperature and pulse
        // print even when they are 0.
        if (tblweight != 0 ) {
            smsg = fmt2.format(tblweight);
        }

        cb.showTextAligned(2, smsg, 525, posy - 13, 0);
        smsg = " Kg";
        cb.showTextAligned(0, smsg, 530, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第４行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The recheck row's top edge is dashed, 3 on and 3 off, to set it apart from the first
        // vitals row; the single-argument setLineDash then sets an empty dash array, which
        // restores solid lines for the separators.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        //  点線を定義
        cb.setLineDash(3f,3f,0f);
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);
        //  描画の実行
        cb.stroke();
        //  点線を解除
        cb.setLineDash(1f);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  再検
        smsg = "再検";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  見出し
        smsg = "血圧";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);
        smsg = "";
        // Each recheck value is left blank when it is 0, so an unmeasured recheck shows no number.
        if (tblhblood2 != 0) {
            smsg = fmt1.format(tblhblood2);
        }
        cb.showTextAligned(2, smsg, 170, posy - 13, 0);
        smsg = " / ";
        cb.showTextAligned(1, smsg, 180, posy - 13, 0);
        smsg = "";
        if (tbllblood2 != 0) {
            smsg = fmt1.format(tbllblood2);
        }
        cb.showTextAligned(2, smsg, 205, posy - 13, 0);
        smsg = " mmHg";
        cb.showTextAligned(0, smsg, 210, posy - 13, 0);

        //  見出し
        smsg = "体温";
        cb.showTextAligned(0, smsg, 260, posy - 13, 0);
        smsg = "";
        if (tblwarm2 != 0 ) {
            smsg = fmt2.format(tblwarm2);
        }
        cb.showTextAligned(2, smsg, 325, posy - 13, 0);
        smsg = " ℃";
        cb.showTextAligned(0, smsg, 330, posy - 13, 0);

        //  見出し
        smsg = "脈拍";
        cb.showTextAligned(0, smsg, 360, posy - 13, 0);
        smsg = "";
        if (tblpulse2 != 0) {
            smsg = fmt1.format(tblpulse2);
        }
        cb.showTextAligned(2, smsg, 415, posy - 13, 0);
        smsg = " 回/分";
        cb.showTextAligned(0, smsg, 420, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第５行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // Six items fit per line, so the row count is the item count divided by 6, rounded up,
        // plus one. Example: 8 items give 8/6=1 with remainder 2, so 2 rows, plus 1 makes 3, and
        // the label cell height is 51.
        cnt1 = 0;
        //  １行に収まる数が６個のため、６で割る
        if(arytraining3.length % 6 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = arytraining3.length / 6;
        }else {
            //  剰余あるときは＋１
            cnt1 = arytraining3.length / 6 + 1;
        }
        //  見出し行分
        cnt1++;

        //  行数分の高さを取得
        height = cnt1 * 17;

        // The grey cell and side borders span the whole computed height, while the item lines
        // inside are advanced by the loop below.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        // Only the label cell's top edge is drawn here; the top line across the item area is drawn
        // separately after the heading text.
        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "運動機能向上";
        // The heading is centered in the label cell on the first line of this section.
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        // Items wrap every 6 entries: columns sit 75 points apart at x=110, 185, 260, 335, 410 and
        // 485, and each wrap moves posy down 17 points.
        for (int i = 0;i < arytraining3.length; i++) {

            if (ix == 6) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 75;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tbltraining3[i] == 0) {
                // □ marks an unchecked item and ■ a checked one; the index i ties each label to
                // the flag that dataSet set from the id map.
                smsg = "□" + arytraining3[i];
            }else {
                smsg = "■" + arytraining3[i];
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第６行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // Oral-function items are wider, so four fit per line; 5 items give 5/4=1 with remainder
        // 1, so 2 rows, plus 1 makes 3, and the height is 51.
        cnt1 = 0;
        //  １行に収まる数が４個のため、４で割る
        if(aryoralfunction.length % 4 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = aryoralfunction.length / 4;
        }else {
            //  剰余あるときは＋１
            cnt1 = aryoralfunction.length / 4 + 1;
        }
        //  見出し行分
        cnt1++;

        //  行数分の高さを取得
        height = cnt1 * 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "口腔機能向上";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        for (int i = 0;i < aryoralfunction.length; i++) {

            // The four columns are 115 points apart at x=110, 225, 340 and 455.
            if (ix == 4) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 115;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tbloralfunction[i] == 0) {
                smsg = "□" + aryoralfunction[i];
            }else {
                smsg = "■" + aryoralfunction[i];
                //  その他のデータをセット
                if (hashOralfunctionfg.get(i) == 1) {
                    smsg = "■" + tblremark;
                }
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();


        //---------------------------------------------------------------
        //  Report2211第７行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // Unlike the two sections above, no extra line is added here: 6 items give exactly 1 row
        // and a 17-point cell.
        cnt1 = 0;
        //  １行に収まる数が６個のため、６で割る
        if(aryactivity.length % 6 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = aryactivity.length / 6;
        }else {
            //  剰余あるときは＋１
            cnt1 = aryactivity.length / 6 + 1;
        }

        //  行数分の高さを取得
        height = cnt1 * 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "\uff71\uff78\uff83\uff68\uff8b\uff9e\uff83\uff68";
        // The heading is given as Unicode escapes and is centered in the label cell like the other
        // section titles.
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        for (int i = 0;i < aryactivity.length; i++) {

            // Activity items use the same 6-per-line grid as training, 75 points apart starting at
            // x=110.
            if (ix == 6) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 75;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tblactivity[i] == 0) {
                smsg = "□" + aryactivity[i];
            }else {
                smsg = "■" + aryactivity[i];
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第８行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The meal row is a single 17-point line with a grey label cell, and its item area has no
        // inner separators.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "食事";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "主食";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);
        //  摂取量表示
        smsg = fmt1.format(tblmainmeal) + " / 10";
        cb.showTextAligned(2, smsg, 180, posy - 13, 0);

        //  見出し
        smsg = "副食";
        cb.showTextAligned(0, smsg, 230, posy - 13, 0);
        //  摂取量表示
        smsg = fmt1.format(tblsubmeal) + " / 10";
        cb.showTextAligned(2, smsg, 300, posy - 13, 0);

        //  チェック値が無い場合は選択無し、ある場合は選択有りとする
        if (tblmeal[0] == 0) {
            // The item label is the same in both branches; the box character in front is checked
            // or unchecked by tblmeal[0].
            smsg = "\u25a1\u98df\u4e8b\uff72\uff8d\uff9e\uff9d\uff84";
        }else {
            smsg = "\u25a0\u98df\u4e8b\uff72\uff8d\uff9e\uff9d\uff84";
        }
        cb.showTextAligned(0, smsg, 335, posy - 13, 0);

        //  食事フラグが0の場合は食事なしを選択有りとする
        if (tblmealflg == 0) {
            // The logic is inverted compared with the other boxes: a meal flag of 0 checks "食事なし",
            // and any other value leaves it unchecked.
            smsg = "■食事なし";
        }else {
            smsg = "□食事なし";
        }
        cb.showTextAligned(0, smsg, 410, posy - 13, 0);

        //  チェック値が無い場合は選択無し、ある場合は選択有りとする
        if (tblmeal[1] == 0) {
            // The oral-care box follows tblmeal[1], which comes from the meal row's item03.
            smsg = "□口腔ｹｱ";
        }else {
            smsg = "■口腔ｹｱ";
        }
        cb.showTextAligned(0, smsg, 485, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第９行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The memo box is a closed rectangle 108 points tall with full-width top and bottom edges;
        // it holds the seven lines prepared by dataSet.
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 108);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 108);

        cb.moveTo(30,posy - 108);
        cb.lineTo(570,posy - 108);

        cb.stroke();

        cb.beginText();

        //  記載メモを展開
        for (int i = 0;i < 7; i++) {
            smsg = tblmemo[i];
            cb.showTextAligned(0, smsg, 32, posy - 13, 0);
            // Lines step 15 points from a first baseline 13 below the top, so the seventh baseline
            // is 103 below the top, inside the 108-point box; posy finishes 105 below the box top.
            posy = posy - 15;

        }

        cb.endText();
    }

    /**
     * printBodyC:レポートボディ部（介護度３以上）を行う
     * @param pline
     * <PRE>
     * </PRE>
     */
    private void printBodyC (int pline) {
        //各種変数宣言

        BaseFont fnt = null;
        // The same locals as printBodyS plus wkmin, wkmax and wkdivision for the hour bracket and
        // cnt2 for the second training block.
        String smsg = "";
        String wkstime ="";
        String wketime = "";
        int wkmin = 0;
        int wkmax = 0;
        String wkdivision = "";
        int cnt1 = 0;
        int cnt2 = 0;
        int height = 0;
        int wkposy = 0;
        int posx = 0;
        int ix = 0;

        // The font is created with the same settings on every call; this layout uses 11 points
        // like printBodyS.
        try {
            //日本語対応フォントの取得
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }

        // The slot switch is the same as printBodyS, so both layouts start at the same y for slot
        // 1 or slot 2.
        switch(pline) {
        case 1:
            posy = 795;
            break;
        case 2:
            posy = 410;
            break;
        }


        //コンテントの取得 PDFの直接書き込み用オブジェクト
        PdfContentByte cb = writer.getDirectContent();
        cb.setColorFill(CMYKColor.BLACK);
        //使用するフォントの設定・文字サイズの設定
        cb.setFontAndSize(fnt, 11);

        //  文字表記の枠線
        cb.setLineWidth(0.5f);
        //  実線を定義
        cb.setLineDash(1f);
        //  塗りの色の設定
        cb.setColorFill(CMYKColor.BLACK);

        //---------------------------------------------------------------
        //  Report2211第１行目
        //---------------------------------------------------------------
        //
        cnt1 = 0;
        height = 0;
        wkposy = 0;
        posx = 0;
        ix = 0;

        // Rows 1 to 4 match printBodyS apart from the title text and the hour bracket in row 2.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.rectangle(400,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(400,posy);
        cb.lineTo(400,posy - 17);

        cb.moveTo(470,posy);
        cb.lineTo(470,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  日付タイトル表示
        smsg = "日付";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);
        // 文字を入力

        setDate.fmtDate(tbldate);
        smsg = setDate.fmtymdw ;

        cb.showTextAligned(1, smsg, 170, posy - 13, 0);

        //  記入者タイトル表示
        smsg = "記入者";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);
        //  記入者を表示
        smsg = tbleditor;
        cb.showTextAligned(1, smsg, 355, posy - 13, 0);

        //  ケース記録タイトル表示
        smsg = "ケース記録";
        cb.showTextAligned(1, smsg, 435, posy - 13, 0);
        //  タイトルを表示
        smsg = "通所介護";
        // This label marks the higher-level layout, in place of the lower-level title used by
        // printBodyS.
        cb.showTextAligned(1, smsg, 520, posy - 13, 0);

        cb.endText();
        //---------------------------------------------------------------
        //  Report2211第２行目
        //---------------------------------------------------------------

        posy = posy - 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.rectangle(400,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(400,posy);
        cb.lineTo(400,posy - 17);

        cb.moveTo(470,posy);
        cb.lineTo(470,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        smsg = "利用時間";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  利用開始―終了時刻をセット
        wkstime = setTime.minutetotime(tblpickupstime);
        wketime = setTime.minutetotime(tblpickupetime);

        //  利用時間（時間単位）の区分を算出
        wkmin = (tblpickupetime  - tblpickupstime) /60;
        wkmax = wkmin + 1;

        String wkmark = "";
        // The "レ" mark is appended for every stay whose whole-hour count is anything other than 7.
        if (wkmin != 7 ) {
            wkmark = "レ";
        }
        wkdivision = fmthh.format(wkmin) + "-" + fmthh.format(wkmax) + " h";

        // 文字を入力
        smsg = wkstime + " - " + wketime + " ( " + wkdivision + " )" + wkmark;
        cb.showTextAligned(1, smsg, 170, posy - 13, 0);

        //  送迎減算タイトル表示
        smsg = "送迎減算";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);

        //  フラグの状態によって変化
        if (tblpickupflg == 2) {
            smsg = "●往復・○片道";
        }else if (tblpickupflg == 1){
            smsg = "○往復・●片道";
        }else if (tblpickupflg == 0){
            smsg = "○往復・○片道";
        }
        cb.showTextAligned(1, smsg, 355, posy - 13, 0);

        //  入浴有無タイトル表示
        smsg = "入浴有無";
        cb.showTextAligned(1, smsg, 435, posy - 13, 0);

        //  フラグの状態によって変化
        if (tblbathflg == 2) {
            if (tblbathstatus == 1) {
                smsg = "Ｘ可・○否・○無";
            }else {
                smsg = "●可・○否・○無";
            }
        }else if (tblbathflg == 1){
            smsg = "○可・●否・○無";
        }else if (tblbathflg == 0){
            smsg = "○可・○否・●無";
        }
        cb.showTextAligned(1, smsg, 520, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第３行目
        //---------------------------------------------------------------

        posy = posy - 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  バイタル
        smsg = "バイタル";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  見出し
        smsg = "血圧";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);

        // The first vitals row is laid out exactly as in printBodyS, with the same right-aligned
        // columns.
        smsg = fmt1.format(tblhblood1);
        cb.showTextAligned(2, smsg, 170, posy - 13, 0);
        smsg = " / ";
        cb.showTextAligned(1, smsg, 180, posy - 13, 0);
        smsg = fmt1.format(tbllblood1);
        cb.showTextAligned(2, smsg, 205, posy - 13, 0);
        smsg = " mmHg";
        cb.showTextAligned(0, smsg, 210, posy - 13, 0);

        //  見出し
        smsg = "体温";
        cb.showTextAligned(0, smsg, 260, posy - 13, 0);
        smsg = fmt2.format(tblwarm1);
        cb.showTextAligned(2, smsg, 325, posy - 13, 0);
        smsg = " ℃";
        cb.showTextAligned(0, smsg, 330, posy - 13, 0);

        //  見出し
        smsg = "脈拍";
        cb.showTextAligned(0, smsg, 360, posy - 13, 0);
        smsg = fmt1.format(tblpulse1);
        cb.showTextAligned(2, smsg, 415, posy - 13, 0);
        smsg = " 回/分";
        cb.showTextAligned(0, smsg, 420, posy - 13, 0);

        //  見出し
        smsg = "体重";
        cb.showTextAligned(0, smsg, 470, posy - 13, 0);
        smsg = "";
        if (tblweight != 0 ) {
            smsg = fmt2.format(tblweight);
        }

        cb.showTextAligned(2, smsg, 525, posy - 13, 0);
        smsg = " Kg";
        cb.showTextAligned(0, smsg, 530, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第４行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The recheck row uses the same dashed top edge and zero-means-blank rule as printBodyS.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        //  点線を定義
        cb.setLineDash(3f,3f,0f);
        cb.moveTo(30,posy);
        cb.lineTo(570,posy);
        //  描画の実行
        cb.stroke();
        //  点線を解除
        cb.setLineDash(1f);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  再検
        smsg = "再検";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        //  見出し
        smsg = "血圧";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);
        smsg = "";
        if (tblhblood2 != 0) {
            smsg = fmt1.format(tblhblood2);
        }
        cb.showTextAligned(2, smsg, 170, posy - 13, 0);
        smsg = " / ";
        cb.showTextAligned(1, smsg, 180, posy - 13, 0);
        smsg = "";
        if (tbllblood2 != 0) {
            smsg = fmt1.format(tbllblood2);
        }
        cb.showTextAligned(2, smsg, 205, posy - 13, 0);
        smsg = " mmHg";
        cb.showTextAligned(0, smsg, 210, posy - 13, 0);

        //  見出し
        smsg = "体温";
        cb.showTextAligned(0, smsg, 260, posy - 13, 0);
        smsg = "";
        if (tblwarm2 != 0 ) {
            smsg = fmt2.format(tblwarm2);
        }
        cb.showTextAligned(2, smsg, 325, posy - 13, 0);
        smsg = " ℃";
        cb.showTextAligned(0, smsg, 330, posy - 13, 0);

        //  見出し
        smsg = "脈拍";
        cb.showTextAligned(0, smsg, 360, posy - 13, 0);
        smsg = "";
        if (tblpulse2 != 0) {
            smsg = fmt1.format(tblpulse2);
        }
        cb.showTextAligned(2, smsg, 415, posy - 13, 0);
        smsg = " 回/分";
        cb.showTextAligned(0, smsg, 420, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第５行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // Both training blocks share one tall label cell. Each block needs its item lines (count/6
        // rounded up) plus one line for its time-and-staff row. Example: 10 and 5 items give 2+1
        // and 1+1, so 5 lines and a height of 85.
        cnt1 = 0;
        cnt2 = 0;
        //  １行に収まる数が６個のため、６で割る
        if(arytraining1.length % 6 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = arytraining1.length / 6;
        }else {
            //  剰余あるときは＋１
            cnt1 = arytraining1.length / 6 + 1;
        }
        //  見出し行分
        cnt1++;

        //  １行に収まる数が６個のため、６で割る
        if(arytraining2.length % 6 == 0) {
            //  剰余が0のときはそのまま
            cnt2 = arytraining2.length / 6;
        }else {
            //  剰余あるときは＋１
            cnt2 = arytraining2.length / 6 + 1;
        }
        //  見出し行分
        cnt2++;

        //  必要行数（個別訓練１、個別訓練２）合算
        height = (cnt1 + cnt2) * 17;

        // The single grey cell spans both blocks, so the second block draws no label cell of its
        // own.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "個別機能訓練";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        // training1 items use the 6-per-line grid; wrapping stays inside the height computed
        // above.
        for (int i = 0;i < arytraining1.length; i++) {

            if (ix == 6) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 75;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tbltraining1[i] == 0) {
                smsg = "□" + arytraining1[i];
            }else {
                smsg = "■" + arytraining1[i];
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();

        // The time-and-staff row under training1 has grey cells at x=100 and 240 and separators at
        // 170, 240, 310 and 410; the left label column continues from the cell above.
        posy = posy - 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(100,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);

        cb.moveTo(170,posy);
        cb.lineTo(170,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(410,posy);
        cb.lineTo(410,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "実施時間";
        // Labels are centered in their 70-wide cells (135 and 275), and the time text is centered
        // in the 170–240 cell.
        cb.showTextAligned(1, smsg, 135, posy - 13, 0);

        wkstime = setTime.minutetotime(tbltrainingstime1);
        wketime = setTime.minutetotime(tbltrainingetime1);
        smsg = wkstime + " - " + wketime;
        cb.showTextAligned(1, smsg, 205, posy - 13, 0);

        //  見出し
        smsg = "担当者";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);

        //  担当者を表示
        smsg = tbltrainingstaff1;
        // Shows the first staff id's name from the training1 row, read by getStaff in dataSet.
        cb.showTextAligned(1, smsg, 360, posy - 13, 0);

        cb.endText();
        //---------------------------------------------------------------
        //  Report2211第６行目
        //---------------------------------------------------------------

        posy = posy - 17;

        cb.setColorFill(CMYKColor.BLACK);

        // The second block's top line starts at x=100 because the label column to its left belongs
        // to the shared cell.
        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        // training2 items are laid out like training1's, using tbltraining2 flags set from the
        // training2 id map.
        for (int i = 0;i < arytraining2.length; i++) {

            if (ix == 6) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 75;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tbltraining2[i] == 0) {
                smsg = "□" + arytraining2[i];
            }else {
                smsg = "■" + arytraining2[i];
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();

        // This second time-and-staff row repeats the layout above, using the values read from the
        // training2 row.
        posy = posy - 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(100,wkposy,70,17);
        cb.rectangle(240,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);

        cb.moveTo(170,posy);
        cb.lineTo(170,posy - 17);

        cb.moveTo(240,posy);
        cb.lineTo(240,posy - 17);

        cb.moveTo(310,posy);
        cb.lineTo(310,posy - 17);

        cb.moveTo(410,posy);
        cb.lineTo(410,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "実施時間";
        cb.showTextAligned(1, smsg, 135, posy - 13, 0);

        wkstime = setTime.minutetotime(tbltrainingstime2);
        wketime = setTime.minutetotime(tbltrainingetime2);
        smsg = wkstime + " - " + wketime;
        cb.showTextAligned(1, smsg, 205, posy - 13, 0);

        //  見出し
        smsg = "担当者";
        cb.showTextAligned(1, smsg, 275, posy - 13, 0);

        //  担当者を表示
        smsg = tbltrainingstaff2;
        // Shows the staff name that dataSet last stored in tbltrainingstaff2.
        cb.showTextAligned(1, smsg, 360, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第７行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The oral-function section matches printBodyS: 4 per line, 115 points apart, and its
        // label cell sized with one extra line.
        cnt1 = 0;
        //  １行に収まる数が４個のため、４で割る
        if(aryoralfunction.length % 4 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = aryoralfunction.length / 4;
        }else {
            //  剰余あるときは＋１
            cnt1 = aryoralfunction.length / 4 + 1;
        }
        //  見出し行分
        cnt1++;

        //  行数分の高さを取得
        height = cnt1 * 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "口腔機能向上";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        for (int i = 0;i < aryoralfunction.length; i++) {

            if (ix == 4) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 115;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tbloralfunction[i] == 0) {
                smsg = "□" + aryoralfunction[i];
            }else {
                smsg = "■" + aryoralfunction[i];
                //  その他のデータをセット
                if (hashOralfunctionfg.get(i) == 1) {
                    smsg = "■" + tblremark;
                }
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();


        //---------------------------------------------------------------
        //  Report2211第８行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The activity section is sized without the extra line, as in printBodyS.
        cnt1 = 0;
        //  １行に収まる数が６個のため、６で割る
        if(aryactivity.length % 6 == 0) {
            //  剰余が0のときはそのまま
            cnt1 = aryactivity.length / 6;
        }else {
            //  剰余あるときは＋１
            cnt1 = aryactivity.length / 6 + 1;
        }

        //  行数分の高さを取得
        height = cnt1 * 17;

        cb.setRGBColorFill(210,210,210);
        wkposy = posy - height;
        cb.rectangle(30,wkposy,70,height);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - height);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - height);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - height);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "\uff71\uff78\uff83\uff68\uff8b\uff9e\uff83\uff68";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        smsg = "";
        ix = 0;

        for (int i = 0;i < aryactivity.length; i++) {

            if (ix == 6) {
                //  次の行へ
                posy = posy - 17;
                //  列位置をセット
                ix = 0;
            }

            //  表示位置をセット
            posx = 110 + ix * 75;

            //  チェック値が無い場合は選択無し、ある場合は選択有りとする
            if (tblactivity[i] == 0) {
                smsg = "□" + aryactivity[i];
            }else {
                smsg = "■" + aryactivity[i];
            }
            cb.showTextAligned(0, smsg, posx, posy - 13, 0);

            //  次の列へ
            ix++;

        }
        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第９行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The meal row is the same as printBodyS: amounts out of 10, the inverted "食事なし" box, and
        // the oral-care box.
        cb.setRGBColorFill(210,210,210);
        wkposy = posy - 17;
        cb.rectangle(30,wkposy,70,17);
        cb.fill();
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(100,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 17);

        cb.moveTo(100,posy);
        cb.lineTo(100,posy - 17);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 17);

        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "食事";
        cb.showTextAligned(1, smsg, 65, posy - 13, 0);

        cb.endText();

        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(100,posy);
        cb.lineTo(570,posy);
        cb.stroke();

        cb.beginText();

        //  見出し
        smsg = "主食";
        cb.showTextAligned(0, smsg, 110, posy - 13, 0);
        //  摂取量表示
        smsg = fmt1.format(tblmainmeal) + " / 10";

        cb.showTextAligned(2, smsg, 180, posy - 13, 0);

        //  見出し
        smsg = "副食";
        cb.showTextAligned(0, smsg, 230, posy - 13, 0);
        //  摂取量表示
        smsg = fmt1.format(tblsubmeal) + " / 10";

        cb.showTextAligned(2, smsg, 300, posy - 13, 0);

        //  チェック値が無い場合は選択無し、ある場合は選択有りとする
        if (tblmeal[0] == 0) {
            smsg = "\u25a1\u98df\u4e8b\uff72\uff8d\uff9e\uff9d\uff84";
        }else {
            smsg = "\u25a0\u98df\u4e8b\uff72\uff8d\uff9e\uff9d\uff84";
        }
        cb.showTextAligned(0, smsg, 335, posy - 13, 0);

        //  食事フラグが0の場合は食事なしを選択有りとする
        if (tblmealflg == 0) {
            smsg = "■食事なし";
        }else {
            smsg = "□食事なし";
        }
        cb.showTextAligned(0, smsg, 410, posy - 13, 0);

        //  チェック値が無い場合は選択無し、ある場合は選択有りとする
        if (tblmeal[1] == 0) {
            smsg = "□口腔ｹｱ";
        }else {
            smsg = "■口腔ｹｱ";
        }
        cb.showTextAligned(0, smsg, 485, posy - 13, 0);

        cb.endText();

        //---------------------------------------------------------------
        //  Report2211第１０行目
        //---------------------------------------------------------------

        posy = posy - 17;

        // The memo box here has the same 108-point height and seven 15-point lines as printBodyS.
        cb.setColorFill(CMYKColor.BLACK);

        cb.moveTo(30,posy);
        cb.lineTo(570,posy);

        cb.moveTo(30,posy);
        cb.lineTo(30,posy - 108);

        cb.moveTo(570,posy);
        cb.lineTo(570,posy - 108);

        cb.moveTo(30,posy - 108);
        cb.lineTo(570,posy - 108);

        cb.stroke();

        cb.beginText();

        //  記載メモを展開
        for (int i = 0;i < 7; i++) {
            smsg = tblmemo[i];
            cb.showTextAligned(0, smsg, 32, posy - 13, 0);
            // After the loop posy sits 105 points below the memo box top; the next call resets
            // posy through the slot switch.
            posy = posy - 15;

        }

        cb.endText();
    }

    /**
     * printTail:フッター行を行う
     */
    private void printTail() {
        //各種変数宣言

        BaseFont fnt = null;

        // The font is created with the same settings again; the footer text uses 9 points.
        try {
            //日本語対応フォントの取得
            fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
        } catch (DocumentException | IOException e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2211=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite (strLog);
            e.printStackTrace();
        }

        //コンテントの取得 PDFの直接書き込み用オブジェクト
        PdfContentByte cb = writer.getDirectContent();
        //テキストブロックの開始
        cb.beginText();
        //フォントの色の設定
        cb.setColorFill(CMYKColor.BLACK);
        //使用するフォントの設定・文字サイズの設定
        cb.setFontAndSize(fnt, 9);

        //  事業所名称を右寄せで表示
        cb.showTextAligned(2, copname, 570, 33, 0);
        //テキストブロックの終了
        cb.endText();

    }

    /**
     * Looks up one staff row by id and joins its two name parts with no space between them, unlike
     * the user name, which has a space. It returns "" when no row matches. It must only be called
     * inside dataSet after dbStaff exists, and it overwrites the shared sqlQuery. Any SQLException
     * passes up to dataSet's catch, which stops the report.
     */
    private String getStaff (int pstaffid) throws SQLException {

        String rtnname = "";

        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " name1,name2";
        sqlQuery += " FROM";
        sqlQuery += " stafftbl AS staff";
        sqlQuery += " WHERE";
        sqlQuery += " id = " + pstaffid;

        // Only the first matching row is read; readNext is not called.
        rsStaff = dbStaff.readSequential (sqlQuery, programname);
        if (rsStaff != null ) {
            rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
        }
        return rtnname;
    }

}
