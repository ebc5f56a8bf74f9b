/*
 * Builds a one-page A4 PDF that lists, for each day of a yyyymmdd date range, counts taken from
 * daily report records, with a total row beneath. print runs the steps in a fixed order: readCntl
 * loads the name printed at the foot, setCalendar fills the day tables, and dataSet opens the PDF,
 * tallies the records and draws the page. fileClose then finishes the PDF, and the platform
 * desktop opens it. The tally uses three layers of shared fields: wk* counts one date, calcTable
 * copies them into the tbl* slot for that date and adds them to the gt* totals. printBody leaves
 * posy at the row below the last day, which is where printTail draws the totals.
 */
package report2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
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
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Report2231 {
  /**
   * Used as the prefix of every log line and passed to each database helper call.
   */
  private final String programname = "Report2231";
  private String sqlQuery;
  
  /**
   * PDF y coordinate (points from the page bottom) of the current row; printBody moves it down and
   * printTail starts from where printBody left it.
   */
  private int posy = 0;
  /**
   * Per-day tallies, one slot per entry of tbldate at the same index; names ending in 1 (and the
   * pickup pair) hold the level > 2 group, names ending in 2 or 3 hold the other group.
   */
  private int[] tblcnt1 = new int[31];
  private int[] tblbath1 = new int[31];
  private int[] tblmeal1 = new int[31];
  private int[] tbltraining11 = new int[31];
  private int[] tbltraining12 = new int[31];
  private int[] tbloralcare1 = new int[31];
  private int[] tblpickupw = new int[31];
  private int[] tblpickups = new int[31];
  private int[] tblcnt2 = new int[31];
  private int[] tblbath2 = new int[31];
  private int[] tblmeal2 = new int[31];
  private int[] tbltraining3 = new int[31];
  private int[] tbloralcare2 = new int[31];
  /**
   * Range totals; calcTable adds each day's wk* values to them, and printTail prints them.
   */
  private int gtcnt1 = 0;
  private int gtbath1 = 0;
  private int gtmeal1 = 0;
  private int gttraining11 = 0;
  private int gttraining12 = 0;
  private int gtoralcare1 = 0;
  private int gtpickupw = 0;
  private int gtpickups = 0;
  private int gtcnt2 = 0;
  private int gtbath2 = 0;
  private int gtmeal2 = 0;
  private int gttraining3 = 0;
  private int gtoralcare2 = 0;
  
  /**
   * Day tables filled by setCalendar in date order; slots past the last date in range keep 0 or
   * "", which ends the printBody loop.
   */
  private int[] tbldate = new int[31];
  private int[] tblday = new int[31];
  private int[] tblweek = new int[31];
  private String[] tblweekname = new String[31];
  private String[] tblholiday = new String[31];
  /**
   * Counts for the date currently being read in dataSet; clearWork resets them at each change of
   * date.
   */
  private int wkcnt1 = 0;
  private int wkbath1 = 0;
  private int wkmeal1 = 0;
  private int wktraining11 = 0;
  private int wktraining12 = 0;
  private int wkoralcare1 = 0;
  private int wkpickupw = 0;
  private int wkpickups = 0;
  private int wkcnt2 = 0;
  private int wkbath2 = 0;
  private int wkmeal2 = 0;
  private int wktraining3 = 0;
  private int wkoralcare2 = 0;
  /**
   * savsterm and saveterm are the inclusive yyyymmdd bounds from print; savyymm is the start month
   * as yyyymm, e.g. 20240301 gives 202403.
   */
  private int savyymm = 0;
  private int savsterm = 0;
  private int saveterm = 0;
  
  private String copname = null;

  private String filename = "";
  
  /**
   * Maps a weekday number 1..7 to its label, Sunday first; index 0 is blank, and a value outside
   * 0..7 would throw.
   */
  private String[] aryweekname = {"", "日", "月", "火", "水", "木", "金", "土"};
  
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private DbReportHeadJoin dbReportHeadJoin;
  private DbReportBody dbReportBody;
  private ResultSet rsCntl;
  private ResultSet rsReportHeadJoin;
  private ResultSet rsReportBody;
  
  private Document doc;
  private PdfWriter writer;
  
  private LogWrite logWrite = new LogWrite();
  private SetPdf setPdf = new SetPdf();
  private SetCalendar setCalendar = new SetCalendar();
  /**
   * fmtyy pads a year to four digits, fmtmm pads to two (5 gives "05"), and fmt groups thousands
   * (1234 gives "1,234").
   */
  private DecimalFormat fmtyy = new DecimalFormat("0000");
  private DecimalFormat fmtmm = new DecimalFormat("00");
  private DecimalFormat fmt  = new DecimalFormat("#,##0");
  
  public Report2231() {
    super();
  }
  
  /**
   * Only dates that lie in the start month's 42-cell calendar grid and inside psterm..peterm get a
   * row, so the range is expected to fall within one month.
   */
  public void print(int psterm, int peterm) {

    savsterm = psterm;
    saveterm = peterm;
    
    readCntl();
    
    setCalendar();

    dataSet();

    // Relies on dataSet having called fileOpen, which creates doc; closing writes the finished PDF
    // before the desktop opens it.
    fileClose();
    
    try {
    	Desktop desktop = Desktop.getDesktop();
      File file = new File(filename);
      desktop.open(file);
    } catch (IOException | IllegalArgumentException e) {
	    // The log line has the form programname=line ExceptionClass: message, with the line number
	    // taken from the top stack frame.
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    }

  }
  
  /**
   * Reads the control row with code COP and joins its stritem01 and stritem09 with one space; a
   * null result set is treated as no row and gives an empty name. The helper and the connection
   * are closed in finally, whether or not the read succeeded.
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
      if (rsCntl != null) {
        copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
      }
      else {
        copname = "";
      }
    } catch (Exception e) {
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      dbCntl.closeDB(programname);
      cnSQLite.closeCN();
    }
    
  }
  
  /**
   * Splits pdate as yyyymmdd, e.g. 20240331 gives 2024, 3 and 31, and passes the parts with the
   * output folder and report title to SetPdf to build the file path. It creates the A4 document
   * and writer and opens the document so that later drawing can use the writer's direct content. A
   * writer failure is logged and reported in an error dialog, and execution then continues.
   */
  private String fileOpen(int pdate) {
  
    Calendar cal = Calendar.getInstance();

    int savyy = pdate/10000;
    int savmm = (pdate%10000)/100;
    int savdd = pdate%100;
    cal.set(savyy, (savmm-1), savdd);
    
    String wrkfolder = CommonArea.pdfPath;
    // This local filename shadows the field; dataSet stores the returned path in the field.
    String filename = setPdf.createPdf(wrkfolder, "利用状況一覧表", savyy, savmm, savdd);

    // A4 is about 595 by 842 points; every coordinate drawn below lies within x 30..570.
    doc = new Document(PageSize.A4);
	
      try {
        writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
      } catch (FileNotFoundException | DocumentException e) {
  	    StackTraceElement[] st = e.getStackTrace();
  	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
  	    logWrite.logWrite(strLog);
        e.printStackTrace();
        JOptionPane.showMessageDialog(null, "PDFファイルを作成できません", "エラー", JOptionPane.ERROR_MESSAGE);
      }
	    
	  doc.open();

	  return filename;
  }
  
  private void fileClose() {
    doc.close();
  }
	
  /**
   * Clears the 31 day slots, then walks the 42 cells of the start month's grid and copies each
   * cell dated within savsterm..saveterm into the next free slot. For example, a range of
   * 20240301..20240331 fills slots 0..30 with March 1 to 31, and any grid cells from February or
   * April are skipped. No more than 31 cells may match, because a 32nd would index past the
   * arrays.
   */
  private void setCalendar() {
    
    for (int i=0; i<31; i++) {
      tbldate[i] = 0;
      tblday[i] = 0;
      tblweek[i] = 0;
      tblweekname[i] = "";
      tblholiday[i] = "";
    }
      
    savyymm = savsterm/100;
    // The field is replaced by the instance that getCalendar returns for the month, and the five
    // getters below read from that instance.
    setCalendar = setCalendar.getCalendar(savyymm);
    
    int[] wrkyy = setCalendar.getCalyy();
    int[] wrkmm = setCalendar.getCalmm();
    int[] wrkdd = setCalendar.getCaldd();
    int[] wrkweek = setCalendar.getCalweek();
    String[] wrkholiday = setCalendar.getCalholiday();

    int idx = 0;
    for (int i=0; i<42; i++) {
      // Packs the cell into a comparable yyyymmdd number, e.g. 2024, 3, 5 gives 20240305.
      int wrkymd = wrkyy[i]*10000+wrkmm[i]*100+wrkdd[i];
      if (wrkymd >= savsterm && wrkymd <= saveterm) {
        tbldate[idx] =  wrkymd;
        tblday[idx] =  wrkdd[i];
        tblweek[idx] =  wrkweek[i];
        tblweekname[idx] = aryweekname[wrkweek[i]];
        tblholiday[idx] =  wrkholiday[i];
        idx++;
      }
    }

  }
  
  /**
   * Opens the PDF, runs one query for the report heads in range that have rstflg 0, sorted by
   * date, and tallies them with a control break on date. For each head it adds 1 to the count of
   * its level group and adds one 0 or 1 per sub-record check made by getReportBody or
   * getReportBodyx. When all rows are read, it draws the header, the day rows and the total row.
   * The helpers and the connection are closed in finally.
   */
  private void dataSet() {
  
    try {
      cnSQLite = new CnSQLite();
      dbReportHeadJoin = new DbReportHeadJoin();
      dbReportBody = new DbReportBody();
      rsReportHeadJoin = null;
      rsReportBody = null;
      
      // The file is named from the end date of the range.
      filename = fileOpen(saveterm);
      
      clearTable();

      // The CTE limits reportheadtbl to the range; userstatetbl is joined on the user state row
      // whose sdate..edate covers the start date. The ORDER BY on date is what the control break
      // below depends on.
      sqlQuery = "";
      sqlQuery += "WITH";
      sqlQuery += " reporthead AS";
      sqlQuery += " (";
      sqlQuery += " SELECT";
      sqlQuery += " id,userid,date,pickupflg,bathstatus,level";
      sqlQuery += " FROM";
      sqlQuery += " reportheadtbl";
      sqlQuery += " WHERE";
      sqlQuery += "     date BETWEEN " + savsterm + " AND " + saveterm;
      sqlQuery += " AND rstflg = 0";
      sqlQuery += " )";
      sqlQuery += " SELECT";
      sqlQuery += " reporthead.id AS id,reporthead.date AS date,reporthead.pickupflg AS pickupflg,reporthead.bathstatus AS bathstatus";
      sqlQuery += ",reporthead.level AS level";
      sqlQuery += ",userstate.meal AS meal";
      sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
      sqlQuery += " FROM";
      sqlQuery += " reporthead";
      sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savsterm + " AND userstate.edate >= " + savsterm;
      sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
      sqlQuery += " ORDER BY";
      sqlQuery += " reporthead.date";
      rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);

      clearWork();
      int olddate = 0;
      int wkcnt = 0;
      // The loop treats a null result set as the end of the rows; readNext at the bottom supplies
      // the next row.
      while (rsReportHeadJoin != null) {
        int headid = rsReportHeadJoin.getInt("id");
        int newdate = rsReportHeadJoin.getInt("date");
        // Control break: when the date changes, the finished date's counts go into the slot whose
        // tbldate matches it, and the counters reset. For example, with rows dated 5, 5, 6, the
        // third row flushes the two counted for day 5. A date with no matching slot is dropped
        // from both the day rows and the totals.
        if (olddate != 0 && newdate != olddate) {
          for (int i=0; i<31; i++) {
            if (olddate == tbldate[i]) {
              calcTable(i);
            }
          }
          clearWork();
        }
        
        // level above 2 counts in the care columns, otherwise in the comprehensive program columns
        if (rsReportHeadJoin.getInt("level") > 2) {
          // Each head counts as one person; bath counts only when bathstatus is 2.
          wkcnt1 += 1;
          if (rsReportHeadJoin.getInt("bathstatus") == 2) {
            wkbath1 += 1;
          }
          
          wkcnt = getReportBody(headid, "meal");
          wkmeal1 += wkcnt;
          // Both checks read the same training1 sub-record, and training1kind decides which one of
          // the two columns, if any, gets the 1.
          wkcnt = getReportBodyx(headid, "training11");
          wktraining11 += wkcnt;
          wkcnt = getReportBodyx(headid, "training12");
          wktraining12 += wkcnt;
          
          // pickupflg 2 goes to the first pickup column and 1 to the second; any other value
          // counts in neither.
          if (rsReportHeadJoin.getInt("pickupflg") == 2) {
            wkpickupw += 1;
          }
          else if (rsReportHeadJoin.getInt("pickupflg") == 1) {
            wkpickups += 1;
          }
          
          wkcnt = getReportBody(headid, "oralfunction");
          wkoralcare1 += wkcnt;
        }
        else {
          // This group has no pickup columns and no training1 split; training3 counts only whether
          // the sub-record exists.
          wkcnt2 += 1;
          if (rsReportHeadJoin.getInt("bathstatus") == 2) {
            wkbath2 += 1;
          }
          
          wkcnt = getReportBody(headid, "meal");
          wkmeal2 += wkcnt;
          wkcnt = getReportBody(headid, "training3");
          wktraining3 += wkcnt;
          wkcnt = getReportBody(headid, "oralfunction");
          wkoralcare2 += wkcnt;
        }
        
        olddate = newdate;
        rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
      }
      // Flushes the last date, which no later row can trigger. With no rows, olddate stays 0 and
      // matches the unused tbldate slots, so calcTable only writes zero counts there.
      for (int i=0; i<31; i++) {
        if (olddate == tbldate[i]) {
          calcTable(i);
        }
      }

      // Drawing waits until every date is tallied, because printTail needs the finished gt* totals
      // and the posy that printBody leaves.
      printHead();
      printBody();
      printTail();
      
    } catch (Exception e) {
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      dbReportHeadJoin.closeDB(programname);
      dbReportBody.closeDB(programname);
      cnSQLite.closeCN();
    }
    
  }
  
  /**
   * Resets all per-day slots and range totals; dataSet calls it once per run, before tallying.
   */
  private void clearTable() {
    
    for (int i=0; i<31; i++) {
      tblcnt1[i] = 0;
      tblbath1[i] = 0;
      tblmeal1[i] = 0;
      tbltraining11[i] = 0;
      tbltraining12[i] = 0;
      tbloralcare1[i] = 0;
      tblpickupw[i] = 0;
      tblpickups[i] = 0;
      tblcnt2[i] = 0;
      tblbath2[i] = 0;
      tblmeal2[i] = 0;
      tbltraining3[i] = 0;
      tbloralcare2[i] = 0;
    }
    gtcnt1 = 0;
    gtbath1 = 0;
    gtmeal1 = 0;
    gttraining11 = 0;
    gttraining12 = 0;
    gtoralcare1 = 0;
    gtpickupw = 0;
    gtpickups = 0;
    gtcnt2 = 0;
    gtbath2 = 0;
    gtmeal2 = 0;
    gttraining3 = 0;
    gtoralcare2 = 0;
    
  }
  
  /**
   * Resets the per-date counters; dataSet calls it before the first row and after each flush.
   */
  private void clearWork() {
    
      wkcnt1 = 0;
      wkbath1 = 0;
      wkmeal1 = 0;
      wktraining11 = 0;
      wktraining12 = 0;
      wkoralcare1 = 0;
      wkpickupw = 0;
      wkpickups = 0;
      wkcnt2 = 0;
      wkbath2 = 0;
      wkmeal2 = 0;
      wktraining3 = 0;
      wkoralcare2 = 0;
    
  }
  
  /**
   * Returns 1 or 0 for one sub-record code of a head, read from the returned set at its current
   * row. meal counts only when item01 is 1; any other code counts when a matching row exists. For
   * example, head 17 with an oralfunction row gives 1, and head 17 with a meal row whose item01 is
   * 0 gives 0. Each call replaces rsReportBody.
   */
  private int getReportBody(int pheadid, String pcode) throws SQLException {

    int wkcnt = 0;
    
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " *";
    sqlQuery += " FROM";
    sqlQuery += " reportbodytbl AS reportbody";
    sqlQuery += " WHERE";
    sqlQuery += "     headid = " + pheadid;
    sqlQuery += " AND code = '" + pcode + "'";
    rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
    if (rsReportBody != null) {
      if (pcode.equals("meal")) {
        if (rsReportBody.getInt("item01") == 1) {
          wkcnt = 1;
        }
      }
      else {
        wkcnt = 1;
      }
    }
  
    return wkcnt;
    
  }
  
   /**
    * Always looks up the training1 sub-record and takes training1kind from its joined head; pcode
    * only picks the test. training11 counts kind 0 or 1, training12 counts kind 2, and any other
    * pcode gives 0. For example, kind 2 gives 0 for training11 and 1 for training12.
    */
   private int getReportBodyx(int pheadid, String pcode) throws SQLException {

    int wkcnt = 0;
    
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " reportbody.*";
    sqlQuery += ",reporthead.training1kind";
    sqlQuery += " FROM";
    sqlQuery += " reportbodytbl AS reportbody";
    sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportbody.headid";
    sqlQuery += " WHERE";
    sqlQuery += "     headid = " + pheadid;
    sqlQuery += " AND code = 'training1'";
    rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
    if (rsReportBody != null) {
      if (pcode.equals("training11")) {
        if ((rsReportBody.getInt("training1kind") == 0) || (rsReportBody.getInt("training1kind") == 1)) {
          wkcnt = 1;
        }
      }
      else if (pcode.equals("training12")) {
        if (rsReportBody.getInt("training1kind") == 2) {
          wkcnt = 1;
        }
      }
    }

    
    return wkcnt;
    
  }
   
  /**
   * Stores the finished date's counts in slot pix and adds them to the totals. Each date is
   * flushed once because rows arrive sorted by date; a second call for the same date would count
   * it twice in the totals.
   */
  private void calcTable(int pix) {

    tblcnt1[pix] = wkcnt1;
    tblbath1[pix] = wkbath1;
    tblmeal1[pix] = wkmeal1;
    tbltraining11[pix] = wktraining11;
    tbltraining12[pix] = wktraining12;
    tbloralcare1[pix] = wkoralcare1;
    tblpickupw[pix] = wkpickupw;
    tblpickups[pix] = wkpickups;
    tblcnt2[pix] = wkcnt2;
    tblbath2[pix] = wkbath2;
    tblmeal2[pix] = wkmeal2;
    tbltraining3[pix] = wktraining3;
    tbloralcare2[pix] = wkoralcare2;
    
    gtcnt1      += wkcnt1; 
    gtbath1     += wkbath1;
    gtmeal1     += wkmeal1; 
    gttraining11  += wktraining11;
    gttraining12  += wktraining12;
    gtoralcare1 += wkoralcare1; 
    gtpickupw   += wkpickupw; 
    gtpickups   += wkpickups; 
    gtcnt2      += wkcnt2; 
    gtbath2     += wkbath2;
    gtmeal2     += wkmeal2; 
    gttraining3   += wktraining3;
    gtoralcare2 += wkoralcare2;
    
  
  }
  
  /**
   * Loads the CJK font and draws the header grid, then writes the header text. The year and month
   * come from savsterm, e.g. 20240301 gives 2024年03月 at the top left. The title is centred near x
   * 297, about half the page width, and the two group headings sit above their column blocks.
   */
  private void printHead() {
    
    BaseFont fnt = null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    }
      
      
    // The grid strokes are drawn before the text block begins.
    drawHead();
    
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(Color.BLACK);
    
    String smsg = "";
    
    int wkyy = (int)(savsterm/10000);
    int wkmm = (int)((savsterm%10000)/100);
    cb.setFontAndSize(fnt, 11);
    smsg = fmtyy.format(wkyy) + "年" + fmtmm.format(wkmm) + "月";
    cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30, 795, 0);
    
    cb.setFontAndSize(fnt, 16);
    smsg = "利用状況一覧";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 297, 795, 0);

    cb.setFontAndSize(fnt, 11);
    smsg = "介　　護";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 240, 775, 0);
    smsg = "総合事業";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 440, 775, 0);
    
    smsg = "日付";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, 755, 0);
    smsg = "曜日";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 75, 755, 0);
    smsg = "人数";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 110, 755, 0);
    smsg = "入浴";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 150, 755, 0);
    smsg = "食事";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 190, 755, 0);
    smsg = "(イ)";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 230, 755, 0);
    smsg = "(ロ)";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 270, 755, 0);
    smsg = "往復減";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 310, 755, 0);
    smsg = "片道減";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 350, 755, 0);
    
    smsg = "人数";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 390, 755, 0);
    smsg = "入浴";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 430, 755, 0);
    smsg = "食事";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 470, 755, 0);
    smsg = "運動器";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 510, 755, 0);
    smsg = "口腔";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 550, 755, 0);
    cb.endText();
 
  }
  
  /**
   * Draws the header box from y 750 to 790. The middle line at y 770 runs only over x 90..530,
   * splitting the group headings from the column headings. The date, weekday, group borders at 370
   * and 530 and the last column span the full height, while inner 40-point columns start at 770.
   */
  private void drawHead() {
    PdfContentByte cb = writer.getDirectContent();
    cb.setLineWidth(0.5f);
    cb.setColorStroke(Color.BLACK);
    cb.setLineDash(1.0f);
    
    cb.moveTo(30, 790);
    cb.lineTo(570, 790);
    cb.moveTo(90, 770);
    cb.lineTo(530, 770);
    cb.moveTo(30, 750);
    cb.lineTo(570, 750);
    
    cb.moveTo(30, 790);
    cb.lineTo(30, 750);
    cb.moveTo(60, 790);
    cb.lineTo(60, 750);
    cb.moveTo(90, 790);
    cb.lineTo(90, 750);
    cb.moveTo(130, 770);
    cb.lineTo(130, 750);
    cb.moveTo(170, 770);
    cb.lineTo(170, 750);
    cb.moveTo(210, 770);
    cb.lineTo(210, 750);
    cb.moveTo(250, 770);
    cb.lineTo(250, 750);
    cb.moveTo(290, 770);
    cb.lineTo(290, 750);
    cb.moveTo(330, 770);
    cb.lineTo(330, 750);
    
    cb.moveTo(370, 790);
    cb.lineTo(370, 750);
    cb.moveTo(410, 770);
    cb.lineTo(410, 750);
    cb.moveTo(450, 770);
    cb.lineTo(450, 750);
    cb.moveTo(490, 770);
    cb.lineTo(490, 750);
    cb.moveTo(530, 790);
    cb.lineTo(530, 750);
    cb.moveTo(570, 790);
    cb.lineTo(570, 750);

    cb.stroke();
  }

  /**
   * Draws one 20-point row per filled day slot, starting with its bottom at y 730 just under the
   * header, and stops at the first slot whose day is 0. Numbers are right-aligned 2 points inside
   * each column's right border, e.g. at 128 for the column ending at 130, and zero counts are left
   * blank. Text sits at posy+5 inside the row spanning posy..posy+20.
   */
  private void printBody() {

    BaseFont fnt = null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    }
      
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(Color.BLACK);
    
    String smsg = "";
    
    cb.setFontAndSize(fnt, 11);
    
    posy = 730;
    for (int i=0; i<31; i++) {
      if (tblday[i] == 0) {
        break;
      }

      drawBody(posy);
      
      smsg = fmtmm.format(tblday[i]);
      cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 45, (posy+5), 0);
      smsg = tblweekname[i];
      cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 75, (posy+5), 0);
      if (tblcnt1[i] != 0) {
        smsg = fmt.format(tblcnt1[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 128, (posy+5), 0);
      }
      if (tblbath1[i] != 0) {
        smsg = fmt.format(tblbath1[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 168, (posy+5), 0);
      }
      if (tblmeal1[i] != 0) {
        smsg = fmt.format(tblmeal1[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 208, (posy+5), 0);
      }
      if (tbltraining11[i] != 0) {
        smsg = fmt.format(tbltraining11[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 248, (posy+5), 0);
      }
      if (tbltraining12[i] != 0) {
        smsg = fmt.format(tbltraining12[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 288, (posy+5), 0);
      }
      if (tblpickupw[i] != 0) {
        smsg = fmt.format(tblpickupw[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 328, (posy+5), 0);
      }
      if (tblpickups[i] != 0) {
        smsg = fmt.format(tblpickups[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 368, (posy+5), 0);
      }
      if (tblcnt2[i] != 0) {
        smsg = fmt.format(tblcnt2[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 408, (posy+5), 0);
      }
      if (tblbath2[i] != 0) {
        smsg = fmt.format(tblbath2[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 448, (posy+5), 0);
      }
      if (tblmeal2[i] != 0) {
        smsg = fmt.format(tblmeal2[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 488, (posy+5), 0);
      }
      if (tbltraining3[i] != 0) {
        smsg = fmt.format(tbltraining3[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 528, (posy+5), 0);
      }
      // Both groups' oral care counts share the last column as "a / b", e.g. 3 and 1 give "3 / 1";
      // it is shown when either count is nonzero.
      if (tbloralcare1[i] != 0 || tbloralcare2[i] != 0) {
        smsg = fmt.format(tbloralcare1[i]) + " / " + fmt.format(tbloralcare2[i]);
        cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 550, (posy+5), 0);
      }
      
      // After n rows posy is 730 - 20n, e.g. 30 days leave 130, where printTail draws the totals.
      posy -= 20;
    }

    cb.endText();
 
  }
  
  /**
   * Draws the bottom edge and the vertical dividers of a row spanning posy..posy+20. The top edge
   * is the previous row's bottom or, for the first row at 730, the header line at 750.
   */
  private void drawBody(int posy) {
    PdfContentByte cb = writer.getDirectContent();
    cb.setLineWidth(0.5f);
    cb.setColorStroke(Color.BLACK);
    cb.setLineDash(1.0f);
    
    cb.moveTo(30,  posy);
    cb.lineTo(570, posy);
    cb.moveTo(30,  (posy+20));
    cb.lineTo(30,  posy);
    cb.moveTo(60,  (posy+20));
    cb.lineTo(60,  posy);
    cb.moveTo(90,  (posy+20));
    cb.lineTo(90,  posy);
    cb.moveTo(130,  (posy+20));
    cb.lineTo(130,  posy);
    cb.moveTo(170,  (posy+20));
    cb.lineTo(170,  posy);
    cb.moveTo(210,  (posy+20));
    cb.lineTo(210,  posy);
    cb.moveTo(250,  (posy+20));
    cb.lineTo(250,  posy);
    cb.moveTo(290,  (posy+20));
    cb.lineTo(290,  posy);
    cb.moveTo(330,  (posy+20));
    cb.lineTo(330,  posy);
    
    cb.moveTo(370,  (posy+20));
    cb.lineTo(370,  posy);
    cb.moveTo(410,  (posy+20));
    cb.lineTo(410,  posy);
    cb.moveTo(450,  (posy+20));
    cb.lineTo(450,  posy);
    cb.moveTo(490,  (posy+20));
    cb.lineTo(490,  posy);
    cb.moveTo(530,  (posy+20));
    cb.lineTo(530,  posy);
    cb.moveTo(570,  (posy+20));
    cb.lineTo(570,  posy);

    cb.stroke();
  }
 
  /**
   * Draws the total row at the posy that printBody left, with the label centred over the date and
   * weekday cells and the totals in the same columns and formats as the day rows. It then moves
   * posy 15 points lower and writes the control name in 8 point type, right-aligned to the table's
   * right edge at x 570.
   */
  private void printTail() {

    BaseFont fnt = null;
    try {
      fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
	    StackTraceElement[] st = e.getStackTrace();
	    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	    logWrite.logWrite(strLog);
      e.printStackTrace();
    }
      
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(Color.BLACK);

    String smsg = "";

    cb.setFontAndSize(fnt, 11);
    
    drawTail(posy);
    smsg = "合計";
    cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 60, (posy+5), 0);
    if (gtcnt1 != 0) {
      smsg = fmt.format(gtcnt1);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 128, (posy+5), 0);
    }
    if (gtbath1 != 0) {
      smsg = fmt.format(gtbath1);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 168, (posy+5), 0);
    }
    if (gtmeal1 != 0) {
      smsg = fmt.format(gtmeal1);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 208, (posy+5), 0);
    }
    if (gttraining11 != 0) {
      smsg = fmt.format(gttraining11);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 248, (posy+5), 0);
    }
    if (gttraining12 != 0) {
      smsg = fmt.format(gttraining12);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 288, (posy+5), 0);
    }
    if (gtpickupw != 0) {
      smsg = fmt.format(gtpickupw);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 328, (posy+5), 0);
    }
    if (gtpickups != 0) {
      smsg = fmt.format(gtpickups);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 368, (posy+5), 0);
    }
    if (gtcnt2 != 0) {
      smsg = fmt.format(gtcnt2);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 408, (posy+5), 0);
    }
    if (gtbath2 != 0) {
      smsg = fmt.format(gtbath2);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 448, (posy+5), 0);
    }
    if (gtmeal2 != 0) {
      smsg = fmt.format(gtmeal2);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 488, (posy+5), 0);
    }
    if (gttraining3 != 0) {
      smsg = fmt.format(gttraining3);
      cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 528, (posy+5), 0);
    }
    if (gtoralcare1 != 0 || gtoralcare2 != 0) {
      smsg = fmt.format(gtoralcare1) + " / " + fmt.format(gtoralcare2);
      cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 550, (posy+5), 0);
    }

    posy -= 15;
    cb.setFontAndSize(fnt, 8);
    smsg = copname;
    cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570, (posy+5), 0);
    
    cb.endText();
 
  }

  /**
   * Draws the same row box as drawBody but without the divider at x 60, so the date and weekday
   * cells merge for the total label.
   */
  private void drawTail(int posy) {
    PdfContentByte cb = writer.getDirectContent();
    cb.setLineWidth(0.5f);
    cb.setColorStroke(Color.BLACK);
    cb.setLineDash(1.0f);
    
    cb.moveTo(30,  posy);
    cb.lineTo(570, posy);
    cb.moveTo(30,  (posy+20));
    cb.lineTo(30,  posy);
    
    cb.moveTo(90,  (posy+20));
    cb.lineTo(90,  posy);
    cb.moveTo(130,  (posy+20));
    cb.lineTo(130,  posy);
    cb.moveTo(170,  (posy+20));
    cb.lineTo(170,  posy);
    cb.moveTo(210,  (posy+20));
    cb.lineTo(210,  posy);
    cb.moveTo(250,  (posy+20));
    cb.lineTo(250,  posy);
    cb.moveTo(290,  (posy+20));
    cb.lineTo(290,  posy);
    cb.moveTo(330,  (posy+20));
    cb.lineTo(330,  posy);
    
    cb.moveTo(370,  (posy+20));
    cb.lineTo(370,  posy);
    cb.moveTo(410,  (posy+20));
    cb.lineTo(410,  posy);
    cb.moveTo(450,  (posy+20));
    cb.lineTo(450,  posy);
    cb.moveTo(490,  (posy+20));
    cb.lineTo(490,  posy);
    cb.moveTo(530,  (posy+20));
    cb.lineTo(530,  posy);
    cb.moveTo(570,  (posy+20));
    cb.lineTo(570,  posy);

    cb.stroke();
  }


}
