/*
 * Builds a single PDF of daily care-record panels for one date and a list of user ids, four users
 * to an A4 page in a two-by-two grid, then opens the file with the desktop's default handler.
 * print stores the ids and date, then calls three steps in order. readCntl loads the company line.
 * dataSet opens the PDF through fileOpen, queries each user's head, meal and memo rows into the
 * four-slot tbl arrays, and calls printData whenever the page fills or the list ends. fileClose
 * then finishes the file. The slot arrays, copname, doc and writer are fields shared across these
 * calls, so that call order must be kept.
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

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetPdf;

public class Report2111{

	/**
	 * Passed as the caller name to every readSequential, readNext and closeDB call in this class.
	 */
	private final String programname = "Report2111";

	private String sqlQuery;
	
	/**
	 * User ids in print order; null until print is called. Each id that has a head row for the
	 * date fills one slot; an id without one takes no slot.
	 */
	private int[] savuserid = null;
	/**
	 * Date as a yyyymmdd integer, used in the head query and split into year, month and day in
	 * fileOpen.
	 */
	private int savdate = 0;
	
	/**
	 * Four-slot page buffers indexed by panel position: 0 top-left, 1 top-right, 2 bottom-left, 3
	 * bottom-right, matching the coordinates chosen in printData.
	 */
	private String[] tblname = new String[4];
	private int[] tbldate = new int[4];
	private int[] tblhblood = new int[4];
	private int[] tbllblood = new int[4];
	private double[] tblwarm = new double[4];
	private int[] tblpulse = new int[4];
	private double[] tblweight = new double[4];
	private int[] tblbathflg = new int[4];
	private int[] tblbathstatus = new int[4];
	private int[] tblmainmeal = new int[4];
	private int[] tblsubmeal = new int[4];
	/**
	 * tblmemo1 to tblmemo8 hold up to eight wrapped memo lines per slot; unused lines stay empty
	 * and print as blank rows.
	 */
	private String[] tblmemo1 = new String[4];
	private String[] tblmemo2 = new String[4];
	private String[] tblmemo3 = new String[4];
	private String[] tblmemo4 = new String[4];
	private String[] tblmemo5 = new String[4];
	private String[] tblmemo6 = new String[4];
	private String[] tblmemo7 = new String[4];
	private String[] tblmemo8 = new String[4];
	
	/**
	 * Set by readCntl and printed in every panel footer, so readCntl must run before any printData
	 * call.
	 */
	private String copname = null;
	/**
	 * Set by dataSet from fileOpen's return value and opened by print after the document is
	 * closed.
	 */
	private String filename = "";
	
	private CnSQLite cnSQLite;

	private DbCntl dbCntl;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	
	private ResultSet rsCntl;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;

	private Document doc;
	private PdfWriter writer;
	
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private SetPdf setPdf = new SetPdf();
	
	/**
	 * fmt1 prints whole numbers, e.g. 130 gives "130"; fmt2 keeps one decimal, e.g. 36.5 gives
	 * "36.5" and 0 gives "0.0".
	 */
	private DecimalFormat fmt1 = new DecimalFormat("##0");
	private DecimalFormat fmt2 = new DecimalFormat("#0.0");
	
	private CountCharacter countCharacter = new CountCharacter();

	//   Constructor
	public Report2111(){
	}
	
	//   Public Method
	//**************************************************************************************
	public void print(int[] puserid,int pdate){
		
		// The ids and date are kept in fields because dataSet and fileOpen read them rather than
		// taking parameters.
		savuserid = puserid;
		savdate = pdate;
		
		// Order matters: the company name must be loaded before printing, and the document must be
		// closed before the viewer opens the file.
		readCntl();
		dataSet();
		fileClose();
		
		// Opens the finished PDF with the system's default application; an IOException or
		// IllegalArgumentException here is only logged.
		try {
            Desktop desktop = Desktop.getDesktop();
	        File file = new File(filename);
	        desktop.open(file);
	    }
	    catch (IOException | IllegalArgumentException e) {
		    // The log line records the top stack frame's line number, the exception class and its
		    // message, the same pattern used in every catch block of this class.
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
	    }
		
	}
//	   Private Method
	//**************************************************************************************
	private void readCntl(){
		
		try{
			
			// A connection is opened for this single read and closed in the finally block, even
			// when the read throws.
			this.cnSQLite = new CnSQLite();

			this.dbCntl = new DbCntl();
			this.rsCntl = null;
			
			this.sqlQuery ="";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'COP'";			
			// Only the first row of the COP control record is read; a null result is handled as
			// "no row".
			this.rsCntl = dbCntl.readSequential(this.sqlQuery,programname);
			
			//   事業所チェック
			if(this.rsCntl != null){
				
				//   読出し
				this.copname = rsCntl.getString("stritem01")+" "+rsCntl.getString("stritem09");

			}
			else{
				// With no control row the footer prints as an empty string.
				this.copname = "";
			}
			
		}
		catch(Exception e){
			
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
		}
		finally{
			
			// Runs on success and on exception, so the reader and connection are released either
			// way.
			dbCntl.closeDB(this.programname);
			cnSQLite.closeCN();
			
		}
	}
	
	/**
	 * ファイルオープン
	 * @Summary　　PDFファイルを新規に生成してファイルオープンを行います。
	**************************************************************************************/	
	private String fileOpen(int pdate){

		Calendar cal = Calendar.getInstance();

		// yyyymmdd split by integer arithmetic: /10000 gives the year, (%10000)/100 the month,
		// %100 the day.
		int savyy = pdate/10000;
		int savmm = (pdate % 10000)/100;
		int savdd = (pdate % 100);

		cal.set(savyy, savmm-1, savdd);
		
		String wrkfolder = CommonArea.pdfPath;
		
		// This local filename shadows the field; dataSet stores the returned path into the field.
		String filename =setPdf.createPdf(wrkfolder, "連絡帳", savyy, savmm, savdd);
		
		// A4 is 595 by 842 points; printData's panel and cut-mark coordinates are laid out against
		// that size.
		doc = new Document(PageSize.A4);

		//   PDFライタの生成
		try {
			// The writer binds doc to the output file and must exist before doc.open so that page
			// content is written to the stream.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "PDFファイルを作成できません", "エラー", JOptionPane.ERROR_MESSAGE);
			
		}
		
		//   ドキュメントをOpenする
		doc.open();

		// The returned path is the one later opened in print.
		return(filename);
		
	}
	/**
	 * ファイルクローズ
	 * @Summary　　PDFファイルのクローズを行います。
	**************************************************************************************/	
	private void fileClose(){
		//   ドキュメントをCloseする
		if(writer != null && writer.getPageNumber() == 1){
			// If no page was ever printed, page 1 is still empty; marking it non-empty lets iText
			// close the document with one blank page instead of failing for having no pages.
			writer.setPageEmpty(false);
		}
		// Closing flushes the remaining content and completes the PDF file.
		doc.close();
		
	}
	
	/**
	 * データセット＆プリント
	 * @Summary　    IO,設定,リスト情報の読み込み,データパターンチェック
	**************************************************************************************/
	private void dataSet(){
		
		//   変数配列の初期化を行う
		clearTable();
		
		try{
		
			// One connection serves all three readers for the whole loop and is closed in the
			// finally block.
			this.cnSQLite = new CnSQLite();
	
			this.dbReportHeadJoin = new DbReportHeadJoin();
			this.dbReportBody = new DbReportBody();
			this.dbReportMemo = new DbReportMemo();
			
			this.rsReportHeadJoin = null;
			this.rsReportBody = null;
			this.rsReportMemo = null;

			//   PDFファイルの作成
			filename = fileOpen(savdate);
			// Ix is the next free slot, 0 to 4; swdata is true once a slot has been filled since
			// the last flush.
			int Ix = 0;
			boolean swdata = false;
			for(int i=0;i<savuserid.length;i++){
				
				// A full page is flushed only when another user follows, and swdata then starts
				// again, so a user count that exactly fills the last page never leaves a blank
				// trailing page. The last page, full or partial, is printed after the loop.
				if(Ix == 4){
				
					//   編集用データ出力編集
					printData();
				
					//   変数配列の初期化を行う
					clearTable();
				
					Ix = 0;
					swdata = false;

					// After the full page is printed and the buffers are cleared, a new page is
					// started for the next group of four.
					doc.newPage();
					
				}
				
				//   本文情報の読込み
				this.sqlQuery = "";
				this.sqlQuery += "WITH";
				this.sqlQuery += " reporthead AS";
				this.sqlQuery += " (";
				this.sqlQuery += " SELECT";
				this.sqlQuery += " *";
				this.sqlQuery += " FROM";
				this.sqlQuery += " reportheadtbl";
				this.sqlQuery += " WHERE";
				this.sqlQuery += "     date = "+savdate;
				this.sqlQuery += " AND userid = "+savuserid[i];
				this.sqlQuery += " )";
				this.sqlQuery += " SELECT";
				this.sqlQuery += " reporthead.*";
				this.sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				this.sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
				this.sqlQuery += " FROM";
				this.sqlQuery += " reporthead";
				this.sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
				this.sqlQuery += " ORDER BY";
				this.sqlQuery += " reporthead.date";
				
				// Only the first head row is used; when the result is null the slot index does not
				// advance, so the next user takes this slot.
				this.rsReportHeadJoin = dbReportHeadJoin.readSequential(this.sqlQuery,programname);
				
				if(this.rsReportHeadJoin != null){
					
					//   リストに追加
					int headid = rsReportHeadJoin.getInt("id");
					tblname[Ix] = rsReportHeadJoin.getString("name1")+" "+rsReportHeadJoin.getString("name2")+" 様";
					tbldate[Ix] = rsReportHeadJoin.getInt("date");
					int wkhblood1 = rsReportHeadJoin.getInt("highblood1");
					int wklblood1 = rsReportHeadJoin.getInt("lowblood1");
					int wkhblood2 = rsReportHeadJoin.getInt("highblood2");
					int wklblood2 = rsReportHeadJoin.getInt("lowblood2");
					// A nonzero second reading wins over the first. For example, highblood1 130
					// with highblood2 0 gives 130, and highblood2 125 gives 125. Temperature and
					// pulse below follow the same rule.
					if(wkhblood2 == 0){
						tblhblood[Ix] = wkhblood1;
					}
					else{
						tblhblood[Ix] = wkhblood2;
					}
					if(wklblood2 == 0){
						tbllblood[Ix] = wklblood1;
					}
					else{
						tbllblood[Ix] = wklblood2;
					}
					double wkwarm1 = rsReportHeadJoin.getDouble("vitalwarm1");
					double wkwarm2 = rsReportHeadJoin.getDouble("vitalwarm2");
					if(wkwarm2 == 0.0){
						tblwarm[Ix] = wkwarm1;
					}
					else{
						tblwarm[Ix] = wkwarm2;
					}
					int wkpulse1 = rsReportHeadJoin.getInt("pulse1");
					int wkpulse2 = rsReportHeadJoin.getInt("pulse2");
					if(wkpulse2 == 0){
						tblpulse[Ix] = wkpulse1;
					}
					else{
						tblpulse[Ix] = wkpulse2;
					}
					tblweight[Ix] = rsReportHeadJoin.getDouble("weight");
					tblbathflg[Ix] = rsReportHeadJoin.getInt("bathflg");
					// In printData, bathstatus 2 fills the first marker; any other value fills the
					// second.
					tblbathstatus[Ix] = rsReportHeadJoin.getInt("bathstatus");
					
					//   明細よりデータ取得(食事)
					this.sqlQuery = "";
					this.sqlQuery += " SELECT";
					this.sqlQuery += " *";
					this.sqlQuery += " FROM";
					this.sqlQuery += " reportbodytbl AS reportbody";
					this.sqlQuery += " WHERE";
					this.sqlQuery += "     headid = "+headid;
					this.sqlQuery += " AND code = 'meal'";
					
					// Only the first meal row is read; stime and etime become the main and side
					// meal amounts. Without a row, both stay 0 from clearTable.
					this.rsReportBody = dbReportBody.readSequential(this.sqlQuery,programname);
					if(this.rsReportBody != null){
						
						tblmainmeal[Ix] = rsReportBody.getInt("stime");
						tblsubmeal[Ix] = rsReportBody.getInt("etime");

					}
					
					//   本日のご様子(メモ)取得
					this.sqlQuery = "";
					this.sqlQuery += " SELECT";
					this.sqlQuery += " *";
					this.sqlQuery += " FROM";
					this.sqlQuery += " reportmemotbl AS reportmemo";
					this.sqlQuery += " WHERE";
					this.sqlQuery += "     headid = "+headid;
					// Only memo rows with flg10 = 1 are collected.
					this.sqlQuery += " AND flg10 = 1";
					this.rsReportMemo = dbReportMemo.readSequential(this.sqlQuery,programname);
					String wkmemo = "";
					// Every matching memo is appended in the order returned, with no separator,
					// until readNext yields null.
					while (this.rsReportMemo != null){

						//   メモを連結
						wkmemo += rsReportMemo.getString("memo");
						
						this.rsReportMemo = dbReportMemo.readNext(programname);
						
					}
					
					//   文字長の確認
					String[] ckmemo = new String[8];
					// Pre-filled with empty strings so that lines not produced by the split print
					// blank.
					for(int j=0;j<8;j++){
						ckmemo[j] = "";
					}
					String[] chkmemo;
					// The joined memo is split into lines by getDivstring. At most eight are kept;
					// for example, ten pieces keep the first eight and drop the last two.
					chkmemo = countCharacter.getDivstring(wkmemo, 236, 11);
					int cnt = chkmemo.length;
					if(chkmemo.length > 8){
						cnt = 8;
					}
					for(int j=0;j<cnt;j++){
						ckmemo[j] = chkmemo[j];
					}
					tblmemo1[Ix] = ckmemo[0];
					tblmemo2[Ix] = ckmemo[1];
					tblmemo3[Ix] = ckmemo[2];
					tblmemo4[Ix] = ckmemo[3];
					tblmemo5[Ix] = ckmemo[4];
					tblmemo6[Ix] = ckmemo[5];
					tblmemo7[Ix] = ckmemo[6];
					tblmemo8[Ix] = ckmemo[7];
					
					// Marks the page as holding data so that the final partial page is printed
					// after the loop.
					swdata = true;
					Ix = Ix + 1;

				}
				
			}
			
			// Prints the last page, full or partial. If no user had a head row, nothing is printed
			// and fileClose handles the blank first page.
			if(swdata == true){
				
				//   編集用データ出力編集
				printData();
				
			}
		
			// The finally block still closes all readers and the connection after this return.
			return;
			
		}
		catch(Exception e){
			
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
			// On an exception, slots already filled on the current page are not printed.
			return;
			
		}
		finally{
			
			// All three readers are closed, whether or not each one returned rows.
			dbReportHeadJoin.closeDB(this.programname);
			dbReportBody.closeDB(this.programname);
			dbReportMemo.closeDB(this.programname);
	
			cnSQLite.closeCN();
			
		}
		
	}
	/**
	 * リスト初期化
	 * @Summary　    リスト情報を初期化して次の4名の委訳に備える
	**************************************************************************************/
	private void clearTable(){
		
		// Resets every slot; tbldate 0 is what makes printData skip a slot, so data from the
		// previous page is never drawn twice.
		for(int i=0;i<4;i++){
				
		  tblname[i] = "";
		  tbldate[i] = 0;
		  tblhblood[i] = 0;
		  tbllblood[i] = 0;
		  tblwarm[i] = 0.0;
		  tblpulse[i] = 0;
		  tblweight[i] = 0.0;
		  tblbathflg[i] = 0;
		  tblbathstatus[i] = 0;
		  tblmainmeal[i] = 0;
		  tblsubmeal[i] = 0;
		  tblmemo1[i] = "";
		  tblmemo2[i] = "";
		  tblmemo3[i] = "";
		  tblmemo4[i] = "";
		  tblmemo5[i] = "";
		  tblmemo6[i] = "";
		  tblmemo7[i] = "";
		  tblmemo8[i] = "";
		
		}
		
	}
	/**
	 * 用紙の出力編集
	 * @Summary　    出力
	**************************************************************************************/
	private void printData(){

		BaseFont fnt = null;
		
		try {

			// Japanese CID font with a horizontal Unicode encoding, not embedded, used for all
			// text on the page.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
			
		} catch (DocumentException | IOException e) {
			
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report2111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
		}
		
		//   ＬＩＮＥオブジェクトの取得
		PdfContentByte cb = writer.getDirectContent();
		
		//   文字指定の宣言
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 11);
		
		cb.setLineWidth(0.5f);                                       //   ラインの太さを指定する
		cb.setLineDash(1f);                                            //   ラインのタイプを指定する(実線)
		
		String smsg="";
		
		int linex =0,liney = 0,posx = 0,posy = 0;
		
		//   印刷する
		for(int j=0;j<4;j++){

			//   座標の指定
			switch (j){
				// Panels are 240 points wide; the left edges at 40 and 338 and the top edges at
				// 795 and 374 place the four panels in quadrants around the cut marks.
				case 0:
					linex = 40;
					liney = 795;
					break;
				case 1:
					linex = 338;
					liney = 795;
					break;
				case 2:
					linex = 40;
					liney = 374;
					break;
				case 3:
					linex = 338;
					liney = 374;
					break;
			}
			
			// Only slots filled by dataSet have a nonzero date; empty slots leave their quadrant
			// blank.
			if (tbldate[j] != 0){
				
				//   見出し
				cb.setRGBColorFill(210,210,210);
				// The gray bands are 15 points high and sit 15, 70, 125 and 265 points below the
				// panel top. These are the tops of the health, meal/bath, memo and family-reply
				// headings, matching the posy steps below, e.g. 15+20+20+15 = 70.
				cb.rectangle(linex,liney-15,240,15);
				cb.rectangle(linex,liney-70,240,15);
				cb.rectangle(linex,liney-125,240,15);
				cb.rectangle(linex,liney-265,240,15);
				cb.fill();
				// The fill color is reset to black so that the text drawn next does not inherit
				// the gray.
				cb.setColorFill(CMYKColor.BLACK);

				// The name and date are drawn 5 points above the frame: the name left-aligned, the
				// date right-aligned to the panel's right edge.
				posx =linex; posy = liney+5;
				smsg = (String) tblname[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx, posy, 0);
				// fmtDate writes its result into the static SetDate.fmtymdw, so it must be called
				// right before that field is read.
				setDate.fmtDate(tbldate[j]);
				smsg = SetDate.fmtymdw;
				cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx+240, posy, 0);
				
				//   本日の健康状態
				/***********************************************************************/
				posx =linex; posy = liney;
				smsg = "本日の健康状態";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+120, posy-12, 0);
		
				//   罫線の設定
				cb.moveTo(posx, posy-15);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-15);                                    //   座標を指定する
				
				//   リスト　血圧
				posy -= 15;
				// For example, 130 and 80 render as "血圧：  130  ／  80  mmHg".
				smsg = "血圧：  "+fmt1.format(tblhblood[j])+"  ／  "+fmt1.format(tbllblood[j])+"  mmHg";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				
				//   体重
				if (tblweight[j] != 0.0){
					smsg = "体重：  "+fmt2.format(tblweight[j])+"  Kg";
					cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx+235, posy-15, 0);
				}
				cb.stroke();
				
				//   罫線の設定
				cb.setLineDash(3f, 3f, 0);                                           //   ラインのタイプを指定する(点線)
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				cb.stroke();
				cb.setLineDash(1f);                                            //   ラインのタイプを指定する(実線)
				
				//   リスト　体温
				posy -= 20;
				smsg = "体温：  "+fmt2.format(tblwarm[j])+"  ℃";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				
				//   脈拍
				smsg = "脈拍：  "+fmt1.format(tblpulse[j])+"  回／分";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+120, posy-15, 0);
				
				//   罫線の設定
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				
				//   食事量項目
				posy -= 20;
				smsg = "食事量";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+60, posy-12, 0);
				// The vertical divider at posx+120 splits the row into a meal column on the left
				// and a bath column on the right.
				cb.moveTo(posx+120, posy);                                      //   罫線の指定
				cb.lineTo(posx+120,posy-15);                                    //   座標を指定する

				//   入浴項目
				smsg = "入浴";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+180, posy-12, 0);
				cb.moveTo(posx, posy-15);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-15);                                    //   座標を指定する
				cb.stroke();
				
				//   食事量項目
				posy -= 15;
				smsg = "主食：";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				// Each amount is right-aligned to posx+65, and the unit text starts at the same x,
				// so numbers of any width end just before the unit.
				smsg = fmt1.format(tblmainmeal[j]);
				cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx+65, posy-15, 0);
				smsg = "    割";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+65, posy-15, 0);
				cb.moveTo(posx+120, posy);                                      //   罫線の指定
				cb.lineTo(posx+120,posy-20);                                    //   座標を指定する
				cb.stroke();
				
				//   罫線の設定
				cb.setLineDash(3f, 3f, 0);                                           //   ラインのタイプを指定する(点線)
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+120,posy-20);                                    //   座標を指定する
				cb.stroke();
				cb.setLineDash(1f);                                            //   ラインのタイプを指定する(実線)

				
				//   入浴項目
				smsg = "";
				// The filled circle marks the chosen option.
				if (tblbathstatus[j] == 2){
				    smsg = "● 有  ・  ○ 無";
				}
				else{
					smsg = "○ 有  ・  ● 無";
				}
				// Drawn at posy-24 so that the bath marker sits between the main-meal and
				// side-meal rows.
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+180, posy-24, 0);
				posy -= 20;

				//   食事量項目
				smsg = "副食：";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				smsg = fmt1.format(tblsubmeal[j]);
				cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx+65, posy-15, 0);
				smsg = "    割";
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+65, posy-15, 0);
				cb.moveTo(posx+120, posy);                                      //   罫線の指定
				cb.lineTo(posx+120,posy-20);                                    //   座標を指定する
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する

				//   本日のご様子
				/***********************************************************************/
				posy -= 20;
				smsg = "本日のご様子";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+120, posy-12, 0);
		
				//   罫線の設定
				cb.moveTo(posx, posy-15);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-15);                                    //   座標を指定する
				cb.stroke();

				// The eight memo lines are spaced 15 points apart, from 140 to 245 points below
				// the panel top.
				posy -= 15;
				smsg = tblmemo1[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo2[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo3[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo4[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo5[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo6[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo7[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				posy -= 15;
				smsg = tblmemo8[j];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, posx+5, posy-15, 0);
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				
				//   ご家族様返信欄
				/***********************************************************************/
				posy -= 20;
				smsg = "ご家族様返信欄";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx+120, posy-12, 0);
		
				//   罫線の設定
				cb.moveTo(posx, posy-15);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-15);                                    //   座標を指定する
				cb.stroke();
				posy -= 15;
				// Three dotted writing lines, 20 points apart, form the family reply area down to
				// 325 points below the top.
				cb.setLineDash(3f, 3f, 0);                                           //   ラインのタイプを指定する(点線)
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				posy -= 20;
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				posy -= 20;
				cb.moveTo(posx, posy-20);                                       //   罫線の指定
				cb.lineTo(posx+240,posy-20);                                    //   座標を指定する
				cb.stroke();
				cb.setLineDash(1f);                                            //   ラインのタイプを指定する(実線)
				
				//   枠線の印刷
				cb.moveTo(linex, liney);                                       //   罫線の指定
				cb.lineTo(linex+240,liney);                                    //   座標を指定する
				cb.moveTo(linex, liney);                                       //   罫線の指定
				cb.lineTo(linex,liney-345);                                    //   座標を指定する
				cb.moveTo(linex+240, liney);                                       //   罫線の指定
				cb.lineTo(linex+240,liney-345);                                    //   座標を指定する
				cb.moveTo(linex, liney-345);                                       //   罫線の指定
				cb.lineTo(linex+240,liney-345);                                    //   座標を指定する
				cb.stroke();
				
				// posy is now 345 below the top, so the company line is drawn at 355, just under
				// the frame, in 8-point type. The font is restored to 11 for the next slot.
				posy -= 40;
				cb.setFontAndSize(fnt, 8);
				smsg = copname;
				cb.showTextAligned(Element.ALIGN_RIGHT, smsg, posx+240, posy-10, 0);
				cb.setFontAndSize(fnt, 11);

			}
	
		}
		
		// Strokes any path segments still pending from the last panel drawn.
		cb.stroke();
		
		cb.setLineWidth(0.5f);                                       //   ラインの太さを指定する
		cb.setColorFill(CMYKColor.BLACK);
		// Cut marks use a shorter 2-on, 2-off dash so they look different from the panels' dotted
		// rules.
		cb.setLineDash(2f, 2f, 0);                                           //   ラインのタイプを指定する(点線)
		
		//   切取り線の印刷
		cb.moveTo(298, 842);                                      //   罫線の指定(Ａ４サイズの上)
		cb.lineTo(298, 822);                                    //   座標を指定する
		
		cb.moveTo(298, 20);                                      //   罫線の指定(Ａ４サイズの下)
		cb.lineTo(298, 0);                                    //   座標を指定する
		
		cb.moveTo(0, 421);                                      //   罫線の指定(Ａ４サイズの左)
		cb.lineTo(20, 421);                                    //   座標を指定する
		
		cb.moveTo(576, 421);                                      //   罫線の指定(Ａ４サイズの右)
		cb.lineTo(596, 421);                                    //   座標を指定する

		cb.moveTo(278, 421);                                      //   罫線の指定(A4サイズの中央横)
		cb.lineTo(318, 421);                                    //   座標を指定する
		
		cb.moveTo(298, 441);                                      //   罫線の指定(A4サイズの中央縦)
		cb.lineTo(298, 401);                                    //   座標を指定する
		cb.stroke();
		
		// Closes the text block opened at the start, so that begin and end text stay paired on
		// each call.
		cb.endText();
		
	}

}
