/*
 * Builds a one-day A4 PDF sheet from a SQLite database and opens it with the desktop's default
 * viewer. print stores the date and the day before, then readCntl fetches the name shown at the
 * top right, dataSet fills the per-car tables and draws them, and fileClose finishes the document.
 * Scheduled pickups for the day are grouped by car into three sections, one per pickup code 11, 12
 * and 13, with up to 20 rows each. Each row gets a note code from a previous-day lookup or the
 * user's telneed value. A final block lists users with a cancel entry for the day. Every method
 * shares the row tables and the vertical cursor posy held in instance fields, so the drawing
 * methods depend on dataSet filling those tables first.
 */
package pickup2000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.CMYKColor;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupJoin;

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
import subroutine.SetDate;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 * All working state lives in instance fields. print resets posy, and dataSet clears the tables
 * before use, so one instance can run print again for another date.
 */
public class Pickup2131 {
  // **************************************************
  // 迎え時間連絡表
  // **************************************************

  private final String programname = "Pickup2131";

  /**
   * One query string is shared by every lookup. Each query rebuilds it from empty before the read,
   * because the previous query's text is still in it.
   */
  private String            sqlQuery;
  /**
   * Vertical text cursor in PDF points, counted up from the bottom of the page. printHead sets it
   * to 800, each drawn row subtracts 12, and each section gap subtracts 6. It stays 0 until the
   * first header is drawn.
   */
  private int                      posy = 0;
  /**
   * Target date as a yyyymmdd integer. fileOpen splits it with /10000, %10000/100 and %100, and
   * the SQL compares it directly with the date columns.
   */
  private int            savdate = 0;
  /**
   * Day before savdate in the same integer form. It comes from SetDate's static field after
   * addDate(savdate,-1).
   */
  private int            savprev = 0;
  /**
   * Prefix placed before the header date. Nothing in this class assigns it, so the header starts
   * straight with the year.
   */
  private String              savgen = "";
  private int            savyy = 0;
  private int            savmm = 0;
  private int            savdd = 0;
  /**
   * Calendar.DAY_OF_WEEK value, from 1 to 7, used as the index into weekname.
   */
  private int            savweek = 0;

  /**
   * Car id per section slot. Slot 0, 1 and 2 hold pickup codes 11, 12 and 13. A 0 marks an empty
   * slot, and the absentee rows also use 0.
   */
  private int                      [] tblcarid  = new int[3];
  private int                      [] tblpickup = new int[3];
  /**
   * Row tables indexed [slot][row], with at most 20 rows per slot. Row n of every table describes
   * the same person.
   */
  private int                      [][] tbluserid  = new int[3][20];
  private String                [][] tblname    = new String[3][20];
  private String                [][] tbllevel   = new String[3][20];
  private String                [][] tbladdr    = new String[3][20];
  private String                [][] tbltel     = new String[3][20];
  private String                [][] tbltelpartner = new String[3][20];
  /**
   * Minutes value that printBody turns into a clock string with minutetotime. printBody treats 0
   * as an empty row and skips a whole section when row 0 holds 0.
   */
  private int                      [][] tbltime    = new int[3][20];
  private String                [][] tblmemo    = new String[3][20];
  /**
   * Note code for the row's last column. 0 prints nothing, and 1 to 4 index memoname directly.
   */
  private int                      [][] tbltelneed = new int[3][20];

  /**
   * Index 0 is blank, so the Calendar constants from SUNDAY (1) to SATURDAY (7) map straight onto
   * the entries.
   */
  private final String weekname[] = { "","(日)","(月)","(火)","(水)","(木)","(金)","(土)" };
  /**
   * Indexed by tbltelneed. Entry 0 is empty to match code 0, which means no note.
   */
  private final String memoname[] = { "","伝言","TELなし","夕方","午前中" };

  /**
   * Text printed right-aligned at the top right of each header. readCntl sets it.
   */
  private String            planame = null;
  private String          filename = "";

  private CnSQLite cnSQLite;
  private DbCntl          dbCntl;
  private DbPickupJoin          dbPickupJoin;
  private DbPickup         dbPickup;
  private DbCars          dbCars;
  private DbCancelJoin    dbCancelJoin;
  private ResultSet         rsCntl;
  private ResultSet         rsPickupJoin;
  private ResultSet         rsPickup;
  private ResultSet         rsCars;
  private ResultSet         rsCancelJoin;

  private LogWrite           logWrite = new LogWrite();
  private SetTime             setTime = new SetTime();
  private SetDate             setDate = new SetDate();
  private SetPdf               setPdf = new SetPdf();
  private DecimalFormat            fmt = new DecimalFormat("00");
  private CountCharacter countCharacter = new CountCharacter();

  private Document                  doc;
  private PdfWriter              writer;

  /**
   * Smallest space, in points, that must remain below a block before it is drawn. If less would
   * remain, the block starts on a new page.
   */
  private final int eopheight = 50;

  /**
   * Entry point. Steps run in a fixed order: readCntl before any header uses planame, then dataSet
   * (which opens the document), then fileClose to finish the file before it is opened for viewing.
   */
  public void print(int pdate) {
    savdate = pdate;
    posy = 0;
    // addDate returns nothing used here and leaves its result in SetDate.savdate. That static
    // field must be read immediately after the call.
    setDate.addDate(savdate,-1);
    savprev = SetDate.savdate;
    readCntl();
    dataSet();
    fileClose();
    // writer is null when fileOpen could not create the output file. In that case nothing is
    // shown.
    if (writer == null) {
      return;
    }
    try {
      Desktop         desktop = Desktop.getDesktop();
      File                file = new File(filename);
      // Opens the finished PDF in whatever application the operating system associates with the
      // file.
      desktop.open(file);
    } catch (IOException e) {
      // The log line is built as programname=lineNumber ExceptionClass: message. The line number
      // comes from the frame where the exception was raised.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
  }

  /**
   * Reads stritem09 from the control row with code 'COP' into planame. A null result set is
   * treated as no row and gives an empty name.
   */
  private void readCntl() {
    try {
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;

      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " stritem09";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'COP'";
      rsCntl = dbCntl.readSequential(sqlQuery,programname);
      if (rsCntl != null) {
        planame = rsCntl.getString("stritem09");
      } else {
        planame = "";
      }
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      // Runs even after an exception, so the connection opened here is released before dataSet
      // opens its own.
      dbCntl.closeDB(programname);
      cnSQLite.closeCN();
    }
  }

  /**
   * Derives the year, month, day and weekday used by the header, asks SetPdf for the output path,
   * and binds a PdfWriter to a new A4 document. The path is returned because the local filename
   * hides the field of the same name. dataSet stores the returned value in the field.
   */
  private String fileOpen(int lnkdate) {
    Calendar                cal = Calendar.getInstance();

    savyy = lnkdate / 10000;
    savmm = (lnkdate % 10000) / 100;
    savdd = lnkdate % 100;
    // Calendar months are zero-based, so the month value from 1 to 12 is shifted down by one
    // before DAY_OF_WEEK is read.
    cal.set(savyy, savmm-1, savdd);
    savweek = cal.get(Calendar.DAY_OF_WEEK);

    String                wrkfolder = CommonArea.pdfPath;
    String                filename = setPdf.createPdf(wrkfolder,"迎え時間連絡表",savyy,savmm,savdd);

    doc = new Document(PageSize.A4);
    try {
      writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
    } catch (FileNotFoundException | DocumentException e) {
      writer = null;
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    // The document must be open before any direct content is written to the writer's pages.
    doc.open();

    return filename;
  }

  /**
   * Closing the document writes out the PDF. It must come after all drawing in dataSet and before
   * the file is opened in print.
   */
  private void fileClose() {
    doc.close();
  }

  /**
   * Does three things in one connection: builds per-car blocks from the day's pickups, flushes
   * each block when the car id changes, and finally collects and prints the absentees. Before
   * drawing a block it estimates the block's height and starts a new page when too little space is
   * left.
   */
  private void dataSet() {
    int                   ix1 = 0;
    int                   ix2 = 0;
    // Row count and estimated drawn height for each of the three section slots of the current car.
    int           [] linecnt = new int[3];
    int           [] height = new int[3];
    int                  blank = 0;
    // The first page header is drawn lazily, at the first car change, rather than when the file is
    // opened.
    boolean           swHead = true;
    int                    i;
    int                 oldcarid = 0;
    int              oldpickup = 0;
    int              newcarid;
    int              newpickup;

    try {
      cnSQLite = new CnSQLite();
      dbPickupJoin = new DbPickupJoin();
      dbPickup = new DbPickup();
      dbCars = new DbCars();
      dbCancelJoin = new DbCancelJoin();
      rsPickupJoin = null;
      rsPickup = null;
      rsCars = null;
      rsCancelJoin = null;

      filename = fileOpen(savdate);
      clearTable();
      swHead = true;

      // 当日の迎え予定
      sqlQuery = "";
      // Selects the day's body rows whose head has pickup code 11, 12 or 13 and whose user is in
      // userfixedtbl under the deldate filter. It joins the car, the user's contact data and the
      // care-level mark. Ordering by car number, pickup code and time makes each car's rows arrive
      // together, each slot contiguous, with times ascending.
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
      sqlQuery += "  AND pickup IN(11,12,13)";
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
      sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
      sqlQuery += ",userfixed.address AS address,userfixed.building AS building";
      sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
      sqlQuery += ",cntl.stritem02 AS levelmark";
      sqlQuery += " FROM";
      sqlQuery += " pickupbody";
      sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
      sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
      sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
      sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
      sqlQuery += " ORDER BY";
      sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";
      rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
      oldcarid = 0;
      oldpickup = 0;
      ix1 = 0;
      ix2 = 0;
      for (i = 0 ; i < 3 ; i++) {
        linecnt[i] = 0;
        height[i] = 0;
      }
      // The reader returns null once the rows are used up, which ends the loop.
      while(rsPickupJoin != null) {
        newcarid = rsPickupJoin.getInt("carid");
        newpickup = rsPickupJoin.getInt("pickup");
        // A change of car id means the previous car's block is complete and is drawn before the
        // new row is stored. oldcarid starts at 0, so the first row never triggers a flush.
        if(oldcarid != 0 && newcarid != oldcarid) {
          if(swHead){
            printHead();
            swHead= false;
          }
          if(linecnt[0] != 0) {
            // The first section's height counts the car header, the section header and its rows.
            // For example, 3 rows give (3+2)*12 = 60 points.
            height[0] = (linecnt[0] + 2) * 12;
          }
          if(linecnt[1] != 0) {
            // The later sections count their own header, their rows and the 6-point gap. For
            // example, 2 rows give (2+1)*12+6 = 42 points.
            height[1] = (linecnt[1] + 1) * 12 + 6;
          }
          if(linecnt[2] != 0) {
            height[2] = (linecnt[2] + 1) * 12 + 6;
          }
          // Space that would remain below the block. For example, with posy 120 and heights 60 and
          // 42, blank is 18. That is under 50, so the block moves to a new page and posy restarts
          // at 800.
          blank = posy - (height[0] + height[1] +height[2]);
          if(blank < eopheight) {
            doc.newPage();
            printHead();
          }
          printBody();
          ix1 = 0;
          ix2 = 0;
          for (i = 0 ; i < 3 ; i++) {
             linecnt[i] = 0;
             height[i] = 0;
          }
          // Empties the tables so none of the previous car's rows are drawn with the next car.
          clearTable();
        }
        // Maps the pickup code to its section slot. Any other code leaves ix1 unchanged, but the
        // query only returns 11, 12 and 13.
        switch(rsPickupJoin.getInt("pickup")) {
        case 11:
          ix1 = 0;
          break;
        case 12:
          ix1 = 1;
          break;
        case 13:
          ix1 = 2;
          break;
        default:
          break;
        }
        // A new pickup code starts its slot from row 0. On a car change, ix2 was already reset by
        // the flush above.
        if(newpickup != oldpickup) {
          ix2 = 0;
        }
        tblcarid[ix1] = rsPickupJoin.getInt("carid");
        tblpickup[ix1] = rsPickupJoin.getInt("pickup");
        tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
        // The display name is name1 directly followed by name2.
        tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
        tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");
        tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
        tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
        tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
        // The building field is stored in the memo column and printed there.
        tblmemo[ix1][ix2] = rsPickupJoin.getString("building");
        tbltime[ix1][ix2] = rsPickupJoin.getInt("time");

        // 前日の送り有無
        sqlQuery = "";
        // Checks whether the same user has a body row on the previous day under a head with pickup
        // code 20 to 23. Any row found sets note code 1.
        sqlQuery += "WITH";
        sqlQuery += " pickupbody AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " headid,userid";
        sqlQuery += " FROM";
        sqlQuery += " pickupbodytbl";
        sqlQuery += " WHERE";
        sqlQuery += "     userid = " + rsPickupJoin.getInt("userid");
        sqlQuery += " AND headid IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  id";
        sqlQuery += "  FROM";
        sqlQuery += "  pickupheadtbl";
        sqlQuery += "  WHERE";
        sqlQuery += "      date = " + savprev;
        sqlQuery += "  AND pickup IN (20,21,22,23)";
        sqlQuery += "  )";
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " pickupbody.userid";
        sqlQuery += " FROM";
        sqlQuery += " pickupbody";
        rsPickup = dbPickup.readSequential(sqlQuery,programname);
        if (rsPickup != null) {
          tbltelneed[ix1][ix2] = 1;
        } else if(rsPickupJoin.getInt("telneed") == 0) {
          tbltelneed[ix1][ix2] = 2;
        } else if(rsPickupJoin.getInt("telneed") == 2) {
          tbltelneed[ix1][ix2] = 3;
        } else if(rsPickupJoin.getInt("telneed") == 3) {
          tbltelneed[ix1][ix2] = 4;
        }
        oldcarid = newcarid;
        oldpickup = newpickup;
        ix2++;
        linecnt[ix1]++;
        rsPickupJoin = dbPickupJoin.readNext(programname);
      }
      // The last car's block is still in the tables after the loop ends. It is sized and drawn the
      // same way as at a car change. If no header has been drawn yet, posy is still 0, so blank is
      // negative and the header is drawn first.
      if(linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0 ) {
        if(linecnt[0] != 0) {
          height[0] = (linecnt[0] + 2) * 12;
        }
        if(linecnt[1] != 0) {
          height[1] = (linecnt[1] + 1) * 12 + 6;
        }
        if(linecnt[2] != 0) {
          height[2] = (linecnt[2] + 1) * 12 + 6;
        }
        blank = posy - (height[0] + height[1] +height[2]);
        if(blank < eopheight) {
          doc.newPage();
          printHead();
        }
        printBody();
      }

      // 欠席
      clearTable();
      // Gathers the day's cancel rows. Kind 2 rows are matched on datefrom, and datefrom is
      // exposed as date. Kind 3 rows are matched on date. UNION ALL keeps both kinds, so a user
      // can appear once per matching row. Results are ordered by the kana fields.
      sqlQuery = "";
      sqlQuery += "WITH";
      sqlQuery += " cancel AS";
      sqlQuery += " (";
      sqlQuery += " SELECT";
      sqlQuery += " *";
      sqlQuery += " FROM";
      sqlQuery += "  (";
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
      sqlQuery += "      deldate = ''";
      sqlQuery += "  )";
      sqlQuery += " )";
      sqlQuery += " SELECT";
      sqlQuery += " cancel.userid AS userid,cancel.date AS date";
      sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
      sqlQuery += ",userfixed.useend AS useend,userfixed.address AS address";
      sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner";
      sqlQuery += ",cntl.stritem01 AS levelname,cntl.stritem02 AS levelmark";
      sqlQuery += " FROM";
      sqlQuery += " cancel";
      sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
      sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
      sqlQuery += " ORDER BY";
      sqlQuery += " userfixed.kana1,userfixed.kana2";
      rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname);
      ix1 = 0;
      ix2 = 0;
      for (i = 0 ; i < 3 ; i++) {
        linecnt[i] = 0;
        height[i] = 0;
      }
      while(rsCancelJoin != null) {
        // Includes the user only when useend is 0 or falls on or after the target date.
        if ((rsCancelJoin.getInt("useend") == 0) || (rsCancelJoin.getInt("useend") >= savdate)) {
          // Every absentee goes into slot 0 with time 0. printRest therefore relies on tbluserid,
          // not tbltime, to find filled rows.
          tblcarid[ix1] = 0;
          tblpickup[ix1] = 0;
          tbluserid[ix1][ix2] = rsCancelJoin.getInt("userid");
          tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2");
          tbllevel[ix1][ix2] = rsCancelJoin.getString("levelmark");
          tbladdr[ix1][ix2] = rsCancelJoin.getString("address");
          tbltel[ix1][ix2] = rsCancelJoin.getString("tel");
          tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner");
          tblmemo[ix1][ix2] = "";
          tbltime[ix1][ix2] = 0;
          ix2++;
          // Slot capacity is 20 rows. The loop stops storing once the last row is filled.
          if(ix2 == 20) {
            break;
          }
          linecnt[ix1]++;
        }
        rsCancelJoin = dbCancelJoin.readNext(programname);
      }
      // Absentees use only row 0, so linecnt[1] is always 0 here and an empty row 0 means nothing
      // to print. A page without any content gets the header, as a PDF needs at least one page.
      if(linecnt[0] == 0 && linecnt[1] == 0) {
        if(writer.isPageEmpty()) {
          printHead();
        }
        return;
      }

      // Only slot 0 is used here. The height formula matches the first pickup section.
      if(linecnt[0] != 0) {
        height[0] = (linecnt[0] + 2) * 12;
      }
      if(linecnt[1] != 0) {
        height[1] = (linecnt[1] + 1) * 12 + 6;
      }
      blank = posy - (height[0] + height[1] +height[2]);
      if(blank < eopheight) {
        doc.newPage();
        printHead();
      }
      // printRest draws the absentee block at the current posy, below the last car block or at the
      // top of a new page.
      printRest();
    } catch (Exception e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      // All readers and the connection are closed here even when drawing or a query throws,
      // because the exception is only logged.
      dbPickupJoin.closeDB(programname);
      dbPickup.closeDB(programname);
      dbCars.closeDB(programname);
      dbCancelJoin.closeDB(programname);
      cnSQLite.closeCN();
    }
  }

  /**
   * Resets every row to zero or the empty string. The emptiness tests in printBody (tbltime) and
   * printRest (tbluserid) depend on these zeros.
   */
  private void clearTable() {
    int        ix1;
    int        ix2;

    for(ix1 = 0;ix1 < 3;ix1++) {
      tblcarid[ix1] = 0;
      tblpickup[ix1] = 0;
      for(ix2 = 0;ix2 < 20;ix2++) {
        tbluserid[ix1][ix2] = 0;
        tblname[ix1][ix2] = "";
        tbladdr[ix1][ix2] = "";
        tbltel[ix1][ix2] = "";
        tbltelpartner[ix1][ix2] = "";
        tblmemo[ix1][ix2] = "";
        tbltime[ix1][ix2] =0 ;
        tbltelneed[ix1][ix2] =0 ;
      }
    }
  }

  /**
   * Draws the date with its weekday at the left, the title centred at x 300, and planame
   * right-aligned at x 570, all on baseline 804. It then moves posy to 800 so the body starts just
   * below the header.
   */
  private  void printHead() {
    BaseFont        fnt = null;
    try {
    // HeiseiMin-W3 with the UniJIS-UCS2-H encoding is a built-in Japanese CJK font in iText. It
    // needs no font file and is created again on each call.
    fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    PdfContentByte  cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);
    String        smsg = "";

    cb.setFontAndSize(fnt,10.0f);
    smsg = savgen;
    smsg += fmt.format(savyy) + "年"
         +  fmt.format(savmm) + "月"
         +  fmt.format(savdd) + "日"
         +  " " + weekname[savweek];
    cb.showTextAligned(Element.ALIGN_LEFT,smsg,30,804,0);

    cb.setFontAndSize(fnt,14.0f);
    smsg = "迎え時間連絡表";
    cb.showTextAligned(Element.ALIGN_CENTER,smsg,300,804,0);

    cb.setFontAndSize(fnt,10.0f);
    cb.showTextAligned(Element.ALIGN_RIGHT,planame,570,804,0);
    cb.endText();

    posy = 800;
  }

  /**
   * Draws one car block from the tables. It draws a grey car header, then each non-empty section
   * with a lighter title band and one 12-point row per filled entry. Columns start at x 30, 60,
   * 150, 260, 350, 500 and 540, and the right edge is at 570. Grid lines are gathered into the
   * path and drawn by each stroke call.
   */
  private void printBody() throws SQLException {
    BaseFont        fnt = null;
    try {
    fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    PdfContentByte  cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);
    cb.setFontAndSize(fnt,10.0f);
    String        smsg = "";

    // 車の見出し
    cb.setRGBColorFill(0xd2,0xd2,0xd2);
    // The fill rectangle runs from posy-12 up to posy, so the band covers the row whose top edge
    // is at posy. Text baselines sit 10 points below posy.
    cb.rectangle(30,posy-12,540,12);
    cb.fill();
    cb.setLineWidth(0.5f);
    cb.setColorFill(CMYKColor.BLACK);
    cb.setLineDash(1.0f);
    cb.moveTo(30, posy);
    cb.lineTo(570,posy);
    cb.moveTo(30,posy);
    cb.lineTo(30,posy-12);
    cb.moveTo(570,posy);
    cb.lineTo(570,posy-12);
    cb.moveTo(30,posy-12);
    cb.lineTo(570,posy-12);
    String carname = "";
    // The car name is taken from slot 0, or from slot 1 when slot 0 is empty.
    if(tblcarid[0] != 0) {
      carname = getCarname(tblcarid[0]);
    } else if(tblcarid[1] != 0) {
      carname = getCarname(tblcarid[1]);
    }
    cb.showTextAligned(Element.ALIGN_LEFT,carname,35,posy-10,0);
    cb.stroke();
    posy -= 12;

    // 1便
    if(tbltime[0][0] != 0) {
      // First section, drawn only when slot 0's first row has a nonzero time.
      cb.setRGBColorFill(0xf0,0xf0,0xf0);
      cb.rectangle(30,posy-12,540,12);
      cb.fill();
      cb.setLineWidth(0.5f);
      cb.setColorFill(CMYKColor.BLACK);
      cb.setLineDash(1.0f);
      smsg = "１便";
      cb.moveTo(30, posy);
      cb.lineTo(570,posy);
      cb.moveTo(30,posy);
      cb.lineTo(30,posy-12);
      cb.showTextAligned(Element.ALIGN_LEFT,smsg,35,posy-10,0);
      cb.moveTo(570,posy);
      cb.lineTo(570,posy-12);
      cb.moveTo(30,posy-12);
      cb.lineTo(570,posy-12);
      posy -= 12;

      for(int i = 0;i < 20;i++) {
        // Rows with time 0 are skipped. Filled rows are stored from index 0 upward, so the test
        // stops at the first unused row.
        if(tbltime[0][i] != 0) {
          cb.moveTo(30,posy);
          cb.lineTo(30,posy-12);
          smsg = setTime.minutetotime(tbltime[0][i]);
          cb.showTextAligned(Element.ALIGN_CENTER,smsg,45,posy-10,0);
          cb.moveTo(60,posy);
          cb.lineTo(60,posy-12);
          if(!tblname[0][i].equals("")) {
            // Names longer than six characters are cut to their first six characters to fit the
            // 90-point name column.
            if(tblname[0][i].length() <= 6) {
              smsg = tblname[0][i];
            } else {
              smsg = tblname[0][i].substring(0,6);
            }
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,62,posy-10,0);
          }
          cb.moveTo(150,posy);
          cb.lineTo(150,posy-12);
          if(!tbladdr[0][i].equals("")) {
            // checkCharacter receives the address, the limit 170 and the font size 10. Its result
            // is printed at x 152.
            smsg = countCharacter.checkCharacter(tbladdr[0][i],170,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,152,posy-10,0);
          }
          cb.moveTo(260,posy);
          cb.lineTo(260,posy-12);
          if(!tbltel[0][i].equals("")) {
            // The tel value and the telpartner value are joined with no separator.
            smsg = tbltel[0][i] + tbltelpartner[0][i];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,262,posy-10,0);
          }
          cb.moveTo(350,posy);
          cb.lineTo(350,posy-12);
          if(!tblmemo[0][i].equals("")) {
            smsg = countCharacter.checkCharacter(tblmemo[0][i],135,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,352,posy-10,0);
          }
          cb.moveTo(500,posy);
          cb.lineTo(500,posy-12);
          if(tbltelneed[0][i] != 0) {
            // The note code selects its label from memoname. For example, code 1 prints
            // memoname[1].
            smsg = memoname[tbltelneed[0][i]];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,502,posy-10,0);
          }
          cb.moveTo(540,posy);
          cb.lineTo(540,posy-12);
          cb.moveTo(570,posy);
          cb.lineTo(570,posy-12);
          cb.moveTo(30,posy-12);
          cb.lineTo(570,posy-12);
          posy -= 12;
        }
      }
      // Draws all lines gathered for this section. The extra 6 points leave a gap before the next
      // section, matching the +6 in the height estimate.
      cb.stroke();
      posy -= 6;
    }

    // 2便
    if(tbltime[1][0] != 0) {
      // Second section, with the same layout as the first but using slot 1 (pickup code 12).
      cb.setRGBColorFill(0xf0,0xf0,0xf0);
      cb.rectangle(30,posy-12,540,12);
      cb.fill();
      cb.setLineWidth(0.5f);
      cb.setColorFill(CMYKColor.BLACK);
      cb.setLineDash(1.0f);
      cb.moveTo(30, posy);
      cb.lineTo(570,posy);
      cb.moveTo(30,posy);
      cb.lineTo(30,posy-12);
      smsg = "２便";
      cb.showTextAligned(Element.ALIGN_LEFT,smsg,35,posy-10,0);
      cb.moveTo(570,posy);
      cb.lineTo(570,posy-12);
      cb.moveTo(30,posy-12);
      cb.lineTo(570,posy-12);
      posy -= 12;

      for(int i = 0;i < 20;i++) {
        if(tbltime[1][i] != 0) {
          cb.moveTo(30,posy);
          cb.lineTo(30,posy-12);
          smsg = setTime.minutetotime(tbltime[1][i]);
          cb.showTextAligned(Element.ALIGN_CENTER,smsg,45,posy-10,0);
          cb.moveTo(60,posy);
          cb.lineTo(60,posy-12);
          if(!tblname[1][i].equals("")) {
            if(tblname[1][i].length() <= 6) {
              smsg = tblname[1][i];
            } else {
              smsg = tblname[1][i].substring(0,6);
            }
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,62,posy-10,0);
          }
          cb.moveTo(150,posy);
          cb.lineTo(150,posy-12);
          if(!tbladdr[1][i].equals("")) {
            smsg = countCharacter.checkCharacter(tbladdr[1][i],170,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,152,posy-10,0);
          }
          cb.moveTo(260,posy);
          cb.lineTo(260,posy-12);
          if(!tbltel[1][i].equals("")) {
            smsg = tbltel[1][i] + tbltelpartner[1][i];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,262,posy-10,0);
          }
          cb.moveTo(350,posy);
          cb.lineTo(350,posy-12);
          if(!tblmemo[1][i].equals("")) {
            smsg = countCharacter.checkCharacter(tblmemo[1][i],135,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,352,posy-10,0);
          }
          cb.moveTo(500,posy);
          cb.lineTo(500,posy-12);
          if(tbltelneed[1][i] != 0) {
            smsg = memoname[tbltelneed[1][i]];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,502,posy-10,0);
          }
          cb.moveTo(540,posy);
          cb.lineTo(540,posy-12);
          cb.moveTo(570,posy);
          cb.lineTo(570,posy-12);
          cb.moveTo(30,posy-12);
          cb.lineTo(570,posy-12);
          posy -= 12;
        }
      }
      cb.stroke();
      posy -= 6;
    }

    // 3便
    if(tbltime[2][0] != 0) {
      // Third section, with the same layout using slot 2 (pickup code 13).
      cb.setRGBColorFill(0xf0,0xf0,0xf0);
      cb.rectangle(30,posy-12,540,12);
      cb.fill();
      cb.setLineWidth(0.5f);
      cb.setColorFill(CMYKColor.BLACK);
      cb.setLineDash(1.0f);
      cb.moveTo(30, posy);
      cb.lineTo(570,posy);
      cb.moveTo(30,posy);
      cb.lineTo(30,posy-12);
      smsg = "３便";
      cb.showTextAligned(Element.ALIGN_LEFT,smsg,35,posy-10,0);
      cb.moveTo(570,posy);
      cb.lineTo(570,posy-12);
      cb.moveTo(30,posy-12);
      cb.lineTo(570,posy-12);
      posy -= 12;

      for(int i = 0;i < 20;i++) {
        if(tbltime[2][i] != 0) {
          cb.moveTo(30,posy);
          cb.lineTo(30,posy-12);
          smsg = setTime.minutetotime(tbltime[2][i]);
          cb.showTextAligned(Element.ALIGN_CENTER,smsg,45,posy-10,0);
          cb.moveTo(60,posy);
          cb.lineTo(60,posy-12);
          if(!tblname[2][i].equals("")) {
            if(tblname[2][i].length() <= 6) {
              smsg = tblname[2][i];
            } else {
              smsg = tblname[2][i].substring(0,6);
            }
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,62,posy-10,0);
          }
          cb.moveTo(150,posy);
          cb.lineTo(150,posy-12);
          if(!tbladdr[2][i].equals("")) {
            smsg = countCharacter.checkCharacter(tbladdr[2][i],170,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,152,posy-10,0);
          }
          cb.moveTo(260,posy);
          cb.lineTo(260,posy-12);
          if(!tbltel[2][i].equals("")) {
            smsg = tbltel[2][i] + tbltelpartner[2][i];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,262,posy-10,0);
          }
          cb.moveTo(350,posy);
          cb.lineTo(350,posy-12);
          if(!tblmemo[2][i].equals("")) {
            smsg = countCharacter.checkCharacter(tblmemo[2][i],135,10);
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,352,posy-10,0);
          }
          cb.moveTo(500,posy);
          cb.lineTo(500,posy-12);
          if(tbltelneed[2][i] != 0) {
            smsg = memoname[tbltelneed[2][i]];
            cb.showTextAligned(Element.ALIGN_LEFT,smsg,502,posy-10,0);
          }
          cb.moveTo(540,posy);
          cb.lineTo(540,posy-12);
          cb.moveTo(570,posy);
          cb.lineTo(570,posy-12);
          cb.moveTo(30,posy-12);
          cb.lineTo(570,posy-12);
          posy -= 12;
        }
      }
      cb.stroke();
      posy -= 6;
    }

    // Adds a final 6-point gap after the car block before the next block or page check.
    posy -= 6;
    cb.endText();
  }

  /**
   * Draws the absentee block from slot 0. It has a grey header band, then one row for each stored
   * user, using the same columns as printBody. The note column is always the fixed label, not a
   * memoname entry.
   */
  private  void printRest() throws SQLException {
    BaseFont        fnt = null;
    try {
    fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false);
    } catch (DocumentException | IOException e) {
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    }
    PdfContentByte  cb = writer.getDirectContent();
    cb.beginText();
    cb.setColorFill(CMYKColor.BLACK);
    cb.setFontAndSize(fnt,10.0f);
    String        smsg = "";

    // 休みの見出し
    cb.setRGBColorFill(0xd2,0xd2,0xd2);
    cb.rectangle(30,posy-12,540,12);
    cb.fill();
    cb.setLineWidth(0.5f);
    cb.setColorFill(CMYKColor.BLACK);
    cb.setLineDash(1.0f);
    cb.moveTo(30, posy);
    cb.lineTo(570,posy);
    cb.moveTo(30,posy);
    cb.lineTo(30,posy-12);
    cb.moveTo(570,posy);
    cb.lineTo(570,posy-12);
    cb.moveTo(30,posy-12);
    cb.lineTo(570,posy-12);
    cb.showTextAligned(Element.ALIGN_LEFT,"休み",35,posy-10,0);
    cb.stroke();
    posy -= 12;

    // 欠席
    for(int i = 0;i < 20;i++) {
      // Absentee rows are found by a nonzero user id, because their time is stored as 0.
      if(tbluserid[0][i] != 0) {
        cb.moveTo(30,posy);
        cb.lineTo(30,posy-12);
        // The stored time is always 0 here, so the time cell shows whatever minutetotime returns
        // for 0.
        smsg = setTime.minutetotime(tbltime[0][i]);
        cb.showTextAligned(Element.ALIGN_CENTER,smsg,45,posy-10,0);
        cb.moveTo(60,posy);
        cb.lineTo(60,posy-12);
        if(!tblname[0][i].equals("")) {
          if(tblname[0][i].length() <= 6) {
            smsg = tblname[0][i];
          } else {
            smsg = tblname[0][i].substring(0,6);
          }
          cb.showTextAligned(Element.ALIGN_LEFT,smsg,62,posy-10,0);
        }
        cb.moveTo(150,posy);
        cb.lineTo(150,posy-12);
        if(!tbladdr[0][i].equals("")) {
          smsg = countCharacter.checkCharacter(tbladdr[0][i],170,10);
          cb.showTextAligned(Element.ALIGN_LEFT,smsg,152,posy-10,0);
        }
        cb.moveTo(260,posy);
        cb.lineTo(260,posy-12);
        if(!tbltel[0][i].equals("")) {
          smsg = tbltel[0][i] + tbltelpartner[0][i];
          cb.showTextAligned(Element.ALIGN_LEFT,smsg,262,posy-10,0);
        }
        cb.moveTo(350,posy);
        cb.lineTo(350,posy-12);
        if(!tblmemo[0][i].equals("")) {
          smsg = countCharacter.checkCharacter(tblmemo[0][i],135,10);
          cb.showTextAligned(Element.ALIGN_LEFT,smsg,352,posy-10,0);
        }
        cb.moveTo(500,posy);
        cb.lineTo(500,posy-12);
        cb.showTextAligned(Element.ALIGN_LEFT,"休み",502,posy-10,0);
        cb.moveTo(540,posy);
        cb.lineTo(540,posy-12);
        cb.moveTo(570,posy);
        cb.lineTo(570,posy-12);
        cb.moveTo(30,posy-12);
        cb.lineTo(570,posy-12);
        posy -= 12;
      }
      // The accumulated path is stroked once per pass through the loop, whether or not a row was
      // drawn.
      cb.stroke();
    }
    posy -= 6;
    cb.endText();
  }

  /**
   * Looks up the car's name by id. Returns an empty string when no row is found.
   */
  private String getCarname(int lnkcarid) throws SQLException {
    String        rtnname = "";

    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " name";
    sqlQuery += " FROM";
    sqlQuery += " carstbl AS cars";
    sqlQuery += " WHERE";
    sqlQuery += " id = " + lnkcarid;
    rsCars = dbCars.readSequential(sqlQuery,programname);
    if (rsCars != null) {
      rtnname = rsCars.getString("name");
    }

    return rtnname;
  }
}
