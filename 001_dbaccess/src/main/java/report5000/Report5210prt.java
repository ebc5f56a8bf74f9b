/*
 * Builds a one-day A4 PDF of memo records, filtered by category flags and grouped per user, then
 * opens it in the desktop viewer. print stores the date and flags, builds the category title, and
 * reads the company name. dataSet then opens the PDF, runs one joined query and walks the rows in
 * user kana order, collecting each user's memos until the user id changes. At that point it wraps
 * the memos and prints them with printBody, with printHead and printTail around page breaks. The
 * field posy is shared by the print methods: printHead resets it to 755, and printBody lowers it
 * by 20 per memo line. fileClose closes the document.
 */
package report5000;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbReportMemoJoin;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Objects;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetPdf;

public class Report5210prt 
{
  /**
   * Tag passed to every DbCntl and DbReportMemoJoin call and to their closeDB.
   */
  private final String programname = "Report5210prt";
  private String sqlQuery;

  /**
   * Becomes true only when the first result row prints a header; it decides whether the file is
   * shown and which branch fileClose takes.
   */
  private boolean swOpen = false;
  /**
   * Top y coordinate, in PDF points from the page bottom, where the next body block starts;
   * printBody and printTail move it down.
   */
  private int posy = 0;
  /**
   * Report date as an int of the form yyyymmdd, split arithmetically in fileOpen and compared
   * directly to reportheadtbl.date.
   */
  private int savdate = 0;
  /**
   * Category flags where 1 means selected; dataSet reads indexes 0 to 9 and getKindTitle reads one
   * per category name.
   */
  private int[] savflg = null;
  private String copname = "";
  private String filename = "";
  private String arymemoflg[] = null;
  private int savmemoflgcnt = 0;
  /**
   * Category title printed under the page heading, computed once per print call.
   */
  private String savkind = null;

  private CnSQLite cnSQLite; 
  private DbCntl dbCntl;
  private DbReportMemoJoin dbReportMemoJoin;
  private ResultSet rsCntl;
  private ResultSet rsReportMemoJoin;
  private Document doc;
  private PdfWriter writer;

  private LogWrite logWrite = new LogWrite();
  private ReportItems reportItems = new ReportItems();
  private SetPdf setPdf = new SetPdf();
  private SetDate setDate = new SetDate();
  private DecimalFormat fmt = new DecimalFormat("#,##0");
  private CountCharacter countCharacter = new CountCharacter();

  /**
   * Call order matters: the title and company name must be ready before dataSet prints headers and
   * footers, and fileClose must run before the file is shown.
   */
  public void print(int pdate,int[] pflg)
    {
        savdate = pdate;
        savflg = pflg;
        swOpen = false;
        savkind = getKindTitle(savflg);

        readCntl();
        dataSet();
        fileClose();
        // The viewer is launched only when at least one row was printed; an empty result still
        // leaves a created file that is not shown.
        if(swOpen)
          try 
          {
              Desktop desktop = Desktop.getDesktop();
              File file = new File(filename);         
              desktop.open(file); 
          } 
          catch(IOException e) 
          {
              StackTraceElement[] st = e.getStackTrace();
              String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
              logWrite.logWrite(strLog);
		          e.printStackTrace();
          }
    }

  /**
   * 
   *  分類の名称取得
   * 
   */
  private String getKindTitle(int[] pkind)
    {
      // Joins the category names in parentheses, keeping only the flagged ones. For example, names
      // A, B, C with flags {0,1,1} give "(B)(C)", and all-zero flags fall back to "(A)(B)(C)".
      // pkind must have at least as many entries as there are names.
      String rtntitle = "";
      String wktitle1 = "";
      String wktitle2 = "";

      // Loads arymemoflg and its count, which the loop below depends on.
      getItems();
      for(int i = 0;i < savmemoflgcnt;i++)
        {
          wktitle1 = wktitle1 + "("+arymemoflg[i]+")";
          if(pkind[i] == 1)
            wktitle2 = wktitle2 +"("+arymemoflg[i]+")";              
        }
      if(wktitle2.equals(""))        
        rtntitle = wktitle1;
      else
        rtntitle = wktitle2;
      return rtntitle;
    }

  /**
   * 
   *   DBCNTLの読み込み
   * 
   */
  private void readCntl()
    {

      // Reads the COP control row; copname becomes stritem01, a space and stritem09, and stays
      // empty when no row is returned. Any exception is logged, and finally always closes both
      // handles.
      try
      {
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
        if(rsCntl != null)
          copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
        else
          copname = "";
      }
      catch (Exception e) 
      {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
      }
      finally
      {
        dbCntl.closeDB(programname);
        cnSQLite.closeCN();
      }
    }


  /**
   * 
   *  ＰＤＦファイル　オープン
   * 
   */
  private String fileOpen(int pdate)
    {

      // カレンダの作成
      Calendar cal = Calendar.getInstance();
      // For a yyyymmdd value, dividing by 10000 leaves the year, the middle two digits give the
      // month and the last two the day.
      int savyy = pdate/10000;
      int savmm = (pdate%10000)/100;
      int savdd = pdate % 100;
      cal.set(savyy, savmm-1, savdd);

      String wrkfolder = CommonArea.pdfPath;
      // Returns the output path built from the folder, the report title and the date parts; the
      // same path is later handed to Desktop.open.
      String filename = setPdf.createPdf(wrkfolder,"日別ケース記録",savyy,savmm,savdd);

      doc = new Document(PageSize.A4);
      writer = null;
      try 
      {
        writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
      } 
      catch (FileNotFoundException | DocumentException e) 
      {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
      }
 
      // Raised inside dataSet's try, so it is logged there, dataSet returns false and swOpen stays
      // false.
      if(writer == null)
        throw new IllegalStateException("PDF file cannot be created: "+filename);
      doc.open();
      return filename;         
    }

  /**
   * 
   *  ＰＤＦファイル　クローズ
   * 
   */
  private void fileClose()
    {
      // With no rows, the document is open but has no content; setPageEmpty(false) lets iText
      // close it as one blank page instead of failing because the document has no pages.
      if(swOpen)
        doc.close();
      else if(doc != null && doc.isOpen())
        {
          writer.setPageEmpty(false);
          doc.close();
        }
    }

  /**
   * 
   *   コードテーブルの読み込み
   * 
   */
  private void getItems()
    {
      reportItems.getItems();
      arymemoflg = reportItems.arymemoflg;
      savmemoflgcnt = arymemoflg.length;
    }

  /**
   * 
   *   データ抽出セット
   * 
   * 
   */
  private boolean dataSet()
    {
      // Returns true only when the whole query and print pass ends without an exception.
      boolean rtncode = false;

      boolean swFst = true;
      int page = 0;
      int olduserid = 0;
      String oldname = "";
      String oldlevel = "";
      String oldmemo = "";
      int newuserid = 0;
      String[] chkmemo = null;

      try
      {
        cnSQLite = new CnSQLite();
        dbReportMemoJoin = new DbReportMemoJoin();
        rsReportMemoJoin = null;

        // The PDF is created before querying, so a file exists even when no rows match.
        filename = fileOpen(savdate);

        sqlQuery = "";
        sqlQuery += "WITH";
        sqlQuery += " reportmemo AS";
        sqlQuery += " (";
        sqlQuery += " SELECT";
        sqlQuery += " *";
        sqlQuery += " FROM";
        sqlQuery += " reportmemotbl";
        sqlQuery += " WHERE";
        // The always-true "0 = 0" lets every flag condition be appended with a plain AND.
        sqlQuery += "     0 = 0";
        // Each selected flag requires the matching column to be 1, so a memo must carry all the
        // selected categories, not just any one of them.
        if(savflg[0] == 1)
          sqlQuery += " AND flg01 = 1";
        if(savflg[1] == 1)
          sqlQuery += " AND flg02 = 1";
        if(savflg[2] == 1)
          sqlQuery += " AND flg03 = 1";
        if(savflg[3] == 1)
          sqlQuery += " AND flg04 = 1";
        if(savflg[4] == 1)
          sqlQuery += " AND flg05 = 1";
        if(savflg[5] == 1)
          sqlQuery += " AND flg06 = 1";
        if(savflg[6] == 1)
          sqlQuery += " AND flg07 = 1";
        if(savflg[7] == 1)
          sqlQuery += " AND flg08 = 1";
        if(savflg[8] == 1)
          sqlQuery += " AND flg09 = 1";
        if(savflg[9] == 1)
          sqlQuery += " AND flg10 = 1";
        // Limits memos to report heads of the requested date.
        sqlQuery += " AND headid IN";
        sqlQuery += "  (";
        sqlQuery += "  SELECT";
        sqlQuery += "  id";
        sqlQuery += "  FROM";
        sqlQuery += "  reportheadtbl";
        sqlQuery += "  WHERE";
        sqlQuery += "     date = "+String.valueOf(savdate);
        sqlQuery += "  )";

        sqlQuery += " )";
 
        sqlQuery += " SELECT";
        sqlQuery += " reportmemo.memo AS memo";
        sqlQuery += ",reporthead.userid AS userid";
        sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
        sqlQuery += ",cntl.stritem02 AS levelmark";
        sqlQuery += " FROM";
        sqlQuery += " reportmemo";
        // LEFT JOINs keep a memo even without a matching user or care level; ordering by kana
        // groups each user's memos together.
        sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
        sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
        sqlQuery += " ORDER BY";
        sqlQuery += " userfixed.kana1,userfixed.kana2";

        rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery, programname);

        // The loop runs until the helper returns null in place of a result set.
        while(rsReportMemoJoin != null)
          {
            // The header is drawn lazily on the first row, so an empty result draws nothing.
            if(swFst)
              {
                page++;
                printHead(savdate,page);
                swFst = false;
                swOpen = true;
              }

            newuserid = rsReportMemoJoin.getInt("userid");
            // A change of user flushes the previous user's block; olduserid 0 marks that nothing
            // is pending yet.
            if((newuserid != olduserid) && olduserid != 0)
              {
                // Returns the accumulated memo text split into print lines; the number of lines
                // sets the block height.
                chkmemo = countCharacter.getDivstring(oldmemo,410,11);

                // Each line takes 20 points, and a block must end at or above y 40. For example,
                // posy 90 with 3 lines gives 30, so the page is closed, a new one opened, and
                // printHead resets posy to 755.
                int wkhigh = posy - 20*chkmemo.length;
                if(wkhigh < 40)
                  {
                    printTail();
                    doc.newPage();
                    page++;
                    printHead(savdate,page);
                  }
                printBody(oldname,oldlevel,chkmemo);
                oldmemo = "";
              }
            olduserid = newuserid;
            // Name and level are overwritten on each row, and the user's last row supplies them.
            // Memos are appended, each wrapped in 「」.
            oldname = Objects.toString(rsReportMemoJoin.getString("name1"),"")+" "+Objects.toString(rsReportMemoJoin.getString("name2"),"");
            oldlevel = rsReportMemoJoin.getString("levelmark");
            if(oldlevel == null)
              oldlevel = "";
            oldmemo = oldmemo + "「"+rsReportMemoJoin.getString("memo")+"」";
            rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
          }

        // The loop only flushes when the user changes, so the final user's block is printed here,
        // followed by the last footer.
        if(swOpen)
          {
            chkmemo = countCharacter.getDivstring(oldmemo,410,11);
            if(posy - 20*chkmemo.length < 40)
              {
                printTail();
                doc.newPage();
                page++;
                printHead(savdate,page);
              }
            printBody(oldname,oldlevel,chkmemo);
            printTail();
          }
        rtncode = true;
      }
      catch (Exception e) 
      {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
        rtncode = false;
      }
      finally
      {
        // Runs even when fileOpen threw, closing the query helper and the connection.
        dbReportMemoJoin.closeDB(programname);
        cnSQLite.closeCN();
      }
      return rtncode;
    }

  /**
   * 
   *   ヘッダー印刷
   * 
   * 
   */
  private void printHead(int pdate,int ppage)
    {
      //座標を設定し文字の出力を開始します。
      BaseFont  fnt = null;;
      try
      {
        // Japanese CID font from the iText Asian font set; it is created again on every call.
        fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
      } 
      catch (DocumentException | IOException e) 
      {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
      }

      PdfContentByte cb = writer.getDirectContent();
      cb.beginText();
      cb.setLineWidth(0.5f);                          //線の太さを設定
      cb.setColorStroke(Color.BLACK);                    // 線の色を設定
      cb.setLineDash(1.f);                           //点線を設定
      cb.setColorFill(Color.BLACK);      //文字色

      String smsg = "";
      int posx = 0;
      // This local posy shadows the field; the field is set only at the end.
      int posy = 0;

      //  ヘッダー印刷
      cb.setFontAndSize(fnt,11);                                         //フォントサイズ設定

      // 印刷日付と頁セット
      setDate.fmtDate(pdate);
      // fmtDate stores its formatted text in the static SetDate.fmtymdw, which is read right
      // after.
      smsg = SetDate.fmtymdw;
      posx = 30;
      cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx, 795, 0);

      // 表題セット
      cb.setFontAndSize(fnt,16);                                         //フォントサイズ設定
      smsg = "日別ケース記録";
      // 297 is roughly the horizontal centre of an A4 page, which is 595 points wide.
      posx = 297;
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, 795, 0);

      cb.setFontAndSize(fnt,11);                                         //フォントサイズ設定
      smsg = "page : "+fmt.format(ppage);
      posx = 570;
      cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx, 795, 0);

      // 分類名印刷
      cb.setFontAndSize(fnt,9);                                         //フォントサイズ設定
      smsg = savkind;
      posx = 30;
      posy = 779;
      cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx, posy, 0);

      //罫線印刷
      cb.moveTo(30,775);
      cb.lineTo(570,775);

      cb.moveTo(30,755);
      cb.lineTo(570,755);

      cb.moveTo(30,775);
      cb.lineTo(30,755);

      cb.moveTo(110,775);
      cb.lineTo(110,755);

      cb.moveTo(150,775);
      cb.lineTo(150,755);

      cb.moveTo(570,775);
      cb.lineTo(570,755);

      // 欄見出し印刷
      cb.setFontAndSize(fnt,11);                                         //フォントサイズ設定
      smsg = "氏名";
      posx = 70;
      posy = 759;
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);

      smsg = "介護度";
      posx = 130;
      posy = 759;
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);

      smsg = "記　録　内　容";
      posx = 360;
      posy = 759;
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);

      cb.stroke();
      cb.endText();
      // The first body block starts at the heading box's bottom edge.
      this.posy = 755;              
    }

  /**
   * 
   *   明細印刷
   * 
   * 
   */
  private void printBody(String pname,String plevel,String[] pmemo)
    {

      BaseFont  fnt = null;;
      try
      {
        fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
      } 
      catch (DocumentException | IOException e) 
      {

        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
      }

      PdfContentByte cb = writer.getDirectContent();
      cb.beginText();
      cb.setLineWidth(0.5f);                          //線の太さを設定
      cb.setColorStroke(Color.BLACK);                    // 線の色を設定
      cb.setLineDash(1.f);                           //点線を設定
      cb.setColorFill(Color.BLACK);      //文字色

      String smsg = "";
      int posx = 0;
      int high = 0;

      //  明細印刷
      cb.setFontAndSize(fnt,11);                                         //フォントサイズ設定

      // The block grows 20 points per memo line.
      int height = pmemo.length * 20;
      //罫線印刷
      cb.moveTo(30,posy - height);
      cb.lineTo(570,posy - height);

      cb.moveTo(30,posy);
      cb.lineTo(30,posy - height);

      cb.moveTo(110,posy);
      cb.lineTo(110,posy - height);

      cb.moveTo(150,posy);
      cb.lineTo(150,posy - height);

      cb.moveTo(570,posy);
      cb.lineTo(570,posy - height);

      //  氏名明細出力
      smsg = pname;
      posx = 70;
      // Name and level sit on the first line's baseline, 16 below the block top.
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy - 16, 0);

      //  介護度明細出力
      smsg = plevel;
      posx = 130;
      cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy - 16, 0);


      //  日別記録明細出力
      for(int i = 0;i < pmemo.length;i++)
        {
          high = posy - (i + 1)*20 + 4;
          smsg = pmemo[i];
          posx = 152;
          cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx, high, 0);
        }
      cb.stroke();
      cb.endText();
      // Moves the shared cursor below this block for the next fit check.
      posy -= height ;              
    }

  /**
   * 
   *   トレーラー印刷
   * 
   * 
   */
  private void printTail()
    {
      //座標を設定し文字の出力を開始します。
      BaseFont  fnt = null;;
      try
      {
        fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
      } 
      catch (DocumentException | IOException e) 
      {
        StackTraceElement[] st = e.getStackTrace();
        String strLog = "Report5210prt="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
        logWrite.logWrite(strLog);
		    e.printStackTrace();
      }

      PdfContentByte cb = writer.getDirectContent();
      cb.beginText();
      cb.setColorFill(Color.BLACK);      //文字色

      String smsg = "";
      int posx = 0;

      //  トレーラー印刷
      posy -= 15;
      cb.setFontAndSize(fnt,8);                                         //フォントサイズ設定
      smsg = copname;
      posx = 570;
      // Company name read by readCntl, right-aligned at the page's bottom margin.
      cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx, 33, 0);
      cb.endText();
    }
}
