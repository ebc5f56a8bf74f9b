/*
 * Builds one A4 PDF of memo records for a list of user IDs over a date range and then opens it
 * with the desktop's default handler. print stores its arguments in fields and calls three steps
 * in order. readCntl first reads the company text from the control table. dataSet then opens the
 * PDF through fileOpen, queries each user's memos, groups rows by date and draws them with
 * printHead, printBody and printTail. fileClose finishes the document. The drawing methods share
 * the open document and writer, and they share posy, the current vertical position on the page,
 * which printHead resets and printBody lowers.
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

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetPdf;

public class Report2241 {

	private final String programname = "Report2241";	// プログラム名

	private String sqlQuery;				//SQL文
	private boolean swOpen = false;			//pdf ファイルオープンスイッチ
	/**
	 * Y coordinate in points of the bottom edge of the last drawn row; printHead sets it to 750
	 * and each printBody call lowers it by that block's height.
	 */
	private int posy = 0;
	private int[] savuserid = null;			//保存領域（利用者ＩＤ）
	private int savsterm = 0;				//保存領域（開始期間）
	private int saveterm = 0;				//保存領域（終了期間）
	/**
	 * Selects which flgNN column must equal 1 in the memo query; values 1 to 10 add that filter
	 * and any other value adds none.
	 */
	private int savcase = 0;
	/**
	 * When not empty, it is shown in parentheses after the report title in each header.
	 */
	private String savname = "";
	/**
	 * 0 ends each user with one tail page; any other value pads a user's output to an even page
	 * count.
	 */
	private int savptn = 0;					//保存領域（印刷パターン）
	/**
	 * Set by readCntl and printed by printTail at the bottom of each user's last page.
	 */
	private String copname = null;
	/**
	 * Path returned by fileOpen; print launches it when swOpen is true.
	 */
	private String filename = "";

	//Connect & DataBase
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsCntl;
	private ResultSet rsReportMemoJoin;
	
	// PDF
	private com.lowagie.text.Document doc;
	private PdfWriter writer;
	
	// Subclass
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();				//日付関係
	private SetPdf setPdf = new SetPdf();					//出力ファイル名生成
	private DecimalFormat fmt = new DecimalFormat("#,##0");	//書式編集（書式#,##0）
	private CountCharacter countCharacter = new CountCharacter();
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0001 // 処理概要：帳票印刷
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void print(int[] puserid,int psterm,int peterm,int pcase,String pname,int pptn){
		// Kept in fields because dataSet and printHead read them instead of taking them as
		// parameters.
		savuserid = puserid;		//利用者ＩＤ
		savsterm = psterm;			//期間（開始）
		saveterm = peterm;			//期間（終了）
		savcase = pcase;
		savname = pname;
		savptn = pptn;				//印刷ﾊﾟﾀｰﾝ
		// Set to true only when a header is drawn, that is when at least one user has rows, so an
		// empty report is never launched.
		swOpen = false;

		//COP名の取得
		readCntl(); //Controlファイル
		dataSet();	//データセット（main)
		// The document is always closed. If no page was written, a blank page is added first so
		// that it can be closed.
		fileClose();// pdf ファイルクローズ

		// レイアウトファイルを開く
		if ( swOpen == true ) { //pdf ファイルが生成されていたらオープン
            //pdf ファイルの起動
			try {
				Desktop desktop = Desktop.getDesktop();
				File file = new File(filename);
				desktop.open(file);
			} catch ( IOException e ) {
				StackTraceElement[] st = e.getStackTrace();
                String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
                logWrite.logWrite(strLog);

                e.printStackTrace();
            }
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0002 // 処理概要：Controlファイルを読み込む
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void readCntl() {

		try {
		//Open DataBase	
			cnSQLite = new CnSQLite();	
			dbCntl = new DbCntl();
			rsCntl = null;
		// cntltblの読込
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem09";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE"; 
			sqlQuery += " code = 'COP'";
			// If the control row read gives null, copname becomes an empty string.
			rsCntl = dbCntl.readSequential(sqlQuery, programname);

			if ( rsCntl != null ) {
				copname = rsCntl.getString("stritem01") + " " +  rsCntl.getString("stritem09");
			} else {
				copname = "";
			}
		
		} catch ( Exception e ) { 
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
        } finally {
			// Both connections are closed whether the read succeeded or threw.
			dbCntl.closeDB(programname);
	        cnSQLite.closeCN();
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0003 // 処理概要：Fileオープン
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private String fileOpen(int pdate) {
				
		int savyy = 0;
		int savmm = 0;
		int savdd = 0;
		
		Calendar cal = Calendar.getInstance();
		
		// The date is a yyyymmdd integer, for example 20240315 gives year 2024, month 3 and day
		// 15.
		savyy = pdate / 10000;
		savmm = (pdate % 10000) / 100;
		savdd =  pdate % 100;
		// Calendar months are zero-based, hence the minus one.
		cal.set(savyy, savmm - 1, savdd);
		
		String wrkfolder = CommonArea.pdfPath;
		// The output name is built from the PDF folder, the report title and the parts of the
		// given date.
		String filename = setPdf.createPdf(wrkfolder, "利用者別記録表", savyy, savmm, savdd);
		
		doc = new Document(PageSize.A4);//Ａ４サイズ	    	
		try {
			// On failure writer is set to null, which dataSet checks in order to stop with an
			// error dialog.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));

		} catch ( FileNotFoundException | DocumentException e) {
			writer = null;
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
		}

		doc.open(); /////////////////////////////////// /////////////////////////////// Document Open
		
		return filename;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0004 // 処理概要：ＰＤＦ帳票ファイルクローズ（main）
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void fileClose() {

		if ( swOpen == true ) {
			doc.close();
		} else if ( writer != null ) {
			// With no page written, this marks the current page as having content so the writer
			// emits it when the document closes.
			writer.setPageEmpty(false);
			doc.close();
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0005 // 処理概要：項目出力（main）
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void dataSet() {
		
		// True until the first row of the current user has been read; it decides both the header
		// and the no-data message.
		boolean swFst = true;
		int page = 0;
		// Date of the rows whose memos are being collected in wkmemo; 0 means nothing is collected
		// yet.
		int olddate = 0;
		int newdate = 0;
		String wkname = "";
		String wkmemo = "";
		String[] chkmemo = {};
		int wkhigh = 0;
	
		try {
		//Open DataBase	
			cnSQLite = new CnSQLite();	
			dbReportMemoJoin = new DbReportMemoJoin();
			rsReportMemoJoin = null;

		// PDF open
			filename = fileOpen(saveterm);
			if ( writer == null ) {
				JOptionPane.showMessageDialog(null, "PDFファイルを作成できません", "確認" , JOptionPane.ERROR_MESSAGE);
				return;
			}

		// 対象者ループ
			for ( int i = 0; i <  savuserid.length;i++ ) {
				
				// readsql
				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " reportmemo AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,memo";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl";
				sqlQuery += " WHERE";
				// The always-true condition lets every later condition begin with AND, whether or
				// not a flag filter is added.
				sqlQuery += "     0 = 0";
					switch ( savcase ) {
					case 1:
						sqlQuery += " AND flg01 = 1";
						break;
					case 2:
						sqlQuery += " AND flg02 = 1";
						break;
					case 3:
						sqlQuery += " AND flg03 = 1";
						break;
					case 4:
						sqlQuery += " AND flg04 = 1";
						break;
					case 5:
						sqlQuery += " AND flg05 = 1";
						break;
					case 6:
						sqlQuery += " AND flg06 = 1";
						break;
					case 7:
						sqlQuery += " AND flg07 = 1";
						break;
					case 8:
						sqlQuery += " AND flg08 = 1";
						break;
					case 9:
						sqlQuery += " AND flg09 = 1";
						break;
					case 10:
						sqlQuery += " AND flg10 = 1";
						break;
					}
				sqlQuery += " AND headid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  reportheadtbl";
				sqlQuery += "  WHERE";
				// The bounds are concatenated as plain numbers and BETWEEN is inclusive, so
				// 20240101 to 20240131 covers the whole of January.
				sqlQuery += "      date BETWEEN " + savsterm + " AND " + saveterm;
				sqlQuery += "  AND userid = " + savuserid[i];
				sqlQuery += "  )";
				sqlQuery += " )";
				// readsql
				sqlQuery += " SELECT";
				sqlQuery += " reportmemo.memo AS memo";
				sqlQuery += ",reporthead.userid AS userid,reporthead.date AS date";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",cntl.stritem02 AS levelmark"; 
				sqlQuery += " FROM";
				sqlQuery += " reportmemo";
				sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
				sqlQuery += " ORDER BY";
				// Newest date first, so date blocks print in descending order, and rows of the
				// same date are adjacent, which the grouping below relies on.
				sqlQuery += " reporthead.date DESC";
				
				// readsql
				rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery, programname);

				// 初期化
				swFst = true;
				page = 0;
				olddate = 0;
				wkmemo = "";

				// 帳票出力
				while ( rsReportMemoJoin != null ) {

					// 先頭行でヘッダを出力
					if ( swFst == true ) {	//////////////////// PDF Head  //////////////////////////////
						
						// The name for the header is taken from the user's first row and reused on
						// every later page for that user.
						wkname = rsReportMemoJoin.getString("name1") + " " +  rsReportMemoJoin.getString("name2");
						page++;

		   	            printHead( wkname, page ); 

		   	            swFst = false;
		   	            swOpen = true;	   	         
					}
					
					// 項目のセット
					newdate = rsReportMemoJoin.getInt("date");

					// A change of date flushes the memos collected for the previous date; on the
					// first row olddate is 0, so nothing is flushed. For dates 20240310, 20240310
					// and 20240305, the first two memos are joined and printed when the third row
					// arrives.
					if ( newdate != olddate && olddate != 0) {
						//編集
						chkmemo = countCharacter.getDivstring(wkmemo, 414, 11); // 記録内容を行ごとに分割
						// Predicted bottom of the block. For example, posy 130 with 5 lines gives
						// 130 - 100 = 30, which is below 40, so a new page and header start and
						// posy goes back to 750.
						wkhigh = posy - ( chkmemo.length * 20 );
						//改頁
						if ( wkhigh < 40 ) {
							doc.newPage();
							page++;
				            printHead(wkname, page);
						}
						//PDF出力
		   	            printBody( olddate, chkmemo );

		   	            wkmemo = "";
					}
					
					olddate = newdate;
					// Each row's memo is wrapped in corner brackets and appended, so one date
					// block shows all of that date's memos in order.
					wkmemo += "「" + rsReportMemoJoin.getString("memo") + "」";
						
					// 次行
					rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
				}//////////////////////////////////////// 通常時の出力 ///////////////////////////////
				
				// swFst is reset for each user, so a user with no rows gets the message.
				if ( swFst == false ) {
					//編集
					chkmemo = countCharacter.getDivstring(wkmemo, 414, 11); // 記録内容を行ごとに分割
					wkhigh = posy - ( chkmemo.length * 20 );
					//改頁
					if ( wkhigh < 40 ) {
						doc.newPage();
						page++;
			            printHead(wkname, page);
					}
					//PDF出力
	   	            printBody( olddate, chkmemo );
					wkmemo = "";
					
					if ( savptn == 0 ) {
			            printTail();
		                doc.newPage();
		            	
					} else {
						// With an even count the tail page closes the user's output; with an odd
						// count, for example 3, the tail goes on page 3 and a second page carrying
						// only the tail is added, making 4.
						if (  page % 2 == 0 ) {
				            printTail();
			                doc.newPage();
						} else {
				            printTail();
			                doc.newPage();
				            printTail();
			                doc.newPage();
						}
					}
				} else {
					// Shown once for each user who has no matching rows.
					String msg = "出力対象データが存在しません";
					JOptionPane.showMessageDialog(null, msg, "確認" , JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} catch ( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
        } finally {
			dbReportMemoJoin.closeDB(programname);
	        cnSQLite.closeCN();
		}	
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0008 // 処理概要：ＰＤＦ印刷（印刷イメージ ＭＡＩＮ）
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void printHead( String pname, int ppage ) {

		String smsg = "";

		BaseFont fnt = null;
		try {
			// A CJK font with a Unicode horizontal encoding, so the Japanese text can be drawn; it
			// is loaded again on each call.
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);			//描線色
		cb.setLineDash(1.0f);					//線の種類
		cb.setColorFill(Color.BLACK);			//文字色

		cb.setFontAndSize(fnt, 11);

		// fmtYmd leaves its result in static fields of SetDate, so it must be called before
		// fmtyymm is read.
		setDate.fmtYmd(saveterm);
		smsg = SetDate.fmtyymm;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30f, 795f, 0);

		if ( savname.equals("") ) {
			cb.setFontAndSize(fnt, 16);
			smsg = "利用者記録表";
			// 297 is about half the A4 width of 595 points, which centres the title.
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 297f, 795f, 0);
		} else {
			cb.setFontAndSize(fnt, 16);
			smsg = "利用者記録表（" + savname + "）";
			cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 297f, 795f, 0);
		}
		cb.setFontAndSize(fnt, 11);
		smsg = "page : " + fmt.format(ppage);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570f, 795f, 0);

		cb.setFontAndSize(fnt, 11);
		smsg = "利用者：" + pname;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30f, 775f, 0);

		// The two horizontal lines at 770 and 750 form the column heading row, and the verticals
		// at 30, 150 and 570 split it into the date column and the memo column.
		cb.moveTo(30, 770);
		cb.lineTo(570, 770);
		
		cb.moveTo(30, 750);
		cb.lineTo(570, 750);
		
		// A short 5-point tick at the left margin at y 421, half of the 842-point A4 height.
		cb.moveTo(25,421);
		cb.lineTo(30,421); //開始マーク

		cb.moveTo(30,770);
		cb.lineTo(30,750);

		cb.moveTo(150,770);
		cb.lineTo(150,750);

		cb.moveTo(570,770);
		cb.lineTo(570,750);
		
		smsg = "日付";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 90f, 754f, 0);

		smsg = "記録内容";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 360f, 754f, 0);

		// A single stroke draws every path queued by the moveTo and lineTo calls above.
		cb.stroke();
		cb.endText();
		// The next body block starts under the heading row.
		posy = 750;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0009 // 処理概要：ＰＤＦ印刷（印刷ボディ）
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void printBody( int pdate, String[] pmemo) {

		String smsg = "";
		int high = 0;
		int height = 0;
		
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);			//描線色
		cb.setLineDash(1.0f);					//線の種類
		cb.setColorFill(Color.BLACK);			//文字色

		cb.setFontAndSize(fnt, 11);

		// Each memo line takes 20 points, so a block of 3 lines is 60 points tall.
		height = pmemo.length * 20;
		// Only the bottom and side lines are drawn; the top edge is the bottom line of the header
		// or of the previous block.
		cb.moveTo(30, posy - (height));
		cb.lineTo(570, posy - (height));

		cb.moveTo(30, posy  );
		cb.lineTo(30, posy - (height));
		
		cb.moveTo(150, posy );
		cb.lineTo(150, posy  - (height));

		cb.moveTo(570, posy  );
		cb.lineTo(570, posy  - (height));

		setDate.fmtYmd(pdate);
		smsg = SetDate.fmtymdw;
		// The date sits 16 points below the block top, centred in the date column between x 30 and
		// 150.
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 90f, posy - 16, 0);

		for ( int i = 0;i < pmemo.length;i++ ) {
			high = posy - ( ( i + 1 ) * 20 ) + 4;
			smsg = pmemo[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 152f, high, 0);
		}

		cb.stroke();
		cb.endText();
		// Lowers the position so the next block is drawn directly below this one.
		posy = posy -  (height);
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//行番号　：0011 // 処理概要：テイルの印刷
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void printTail() {
		
		String smsg = "";
		
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
            String strLog = "Report2241=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);			//文字色
		

		posy = posy - 15;
		cb.setFontAndSize(fnt, 8);
		smsg = copname;
		// Drawn in 8 points at y 33, below the 40-point limit that body blocks are kept above,
		// right-aligned to the table's right edge.
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570f, 33, 0);

		cb.endText();
	}
}
