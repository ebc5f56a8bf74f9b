/*
 * Builds the end-of-day handover PDF (終礼資料) for one date. print loads the company line from the
 * control table, and dataSet queries that date's flagged memos and lays them out as a table.
 * fileClose then keeps or discards the file, and print opens it in the desktop viewer. The row
 * loop groups consecutive rows by userid, joins each user's memos in 「」 brackets, and prints a
 * user's block only when the next user starts or the rows run out. printHead, printBody and
 * printTail share writer and the running vertical position posy, so printHead must run before the
 * first printBody on every page.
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

/*
 *******************************************
 *        終礼引き継ぎ情報作成部
 *******************************************
 */
public class Report2131 {
	
	//***** タスク名称
	private final String programname = "Report2131";

	/**
	 * Rebuilt from an empty string by readCntl and dataSet, so it only ever holds the query about
	 * to run.
	 */
	private String sqlQuery;
	/**
	 * Set to true only when the first data row prints a header. fileClose and the viewer launch in
	 * print both check it, so a run with no rows or an error never opens the PDF; fileClose
	 * then discards the file.
	 */
	private boolean swOpen = false;

	/*========================*/
	/* ワーク変数             */
	/*========================*/
	private int posy = 0;
	/**
	 * Print date as a yyyymmdd integer, set by print and used for the file name, the query filter
	 * and the header date.
	 */
	private int savdate = 0;
	/**
	 * Footer text for printTail; readCntl sets it to an empty string when no control row comes
	 * back.
	 */
	private String copname = null;
	/**
	 * Path of this run's PDF, taken from fileOpen's return value; fileClose deletes it when
	 * nothing was printed and print opens it otherwise.
	 */
	private String filename = "";
	
	/*===============================*/
	/* クラスの生成                  */
	/*===============================*/
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbReportMemoJoin dbReportMemoJoin;
	/**
	 * The code treats a null result set as no more rows: readCntl falls back to an empty copname,
	 * and the loop in dataSet stops.
	 */
	private ResultSet rsCntl;
	private ResultSet rsReportMemoJoin;

    //***** iTextのドキュメントをオブジェクトとする
    private Document doc;
    private PdfWriter writer;
    
    //***** Subroutine
    private LogWrite logWrite = new LogWrite();
    private SetDate setDate = new SetDate();
    private SetPdf setPdf = new SetPdf();
    /**
     * Used for the page number, so page 1234 prints as "1,234".
     */
    private DecimalFormat fmt = new DecimalFormat("#,##0");
    private CountCharacter countCharacter = new CountCharacter();
	
	/*===============================================================================*/
	/* メインルーチン                                                                */
	/*===============================================================================*/
	public void print(int pdate){
		/*===== 印刷日付のセット =====*/
		savdate = pdate;
		
		/*===== スイッチ初期化 =====*/
		swOpen = false;
		
		/*===== コントロールレコード読み込み =====*/
		readCntl();
		
		/*===== データセット =====*/
		dataSet();
		
	    /*===== ファイルクローズ =====*/
		fileClose();
		
		/*===== ファイルオープン =====*/
		if(swOpen == true) {
		    // Reached only when swOpen survived dataSet, meaning at least one row was printed
		    // without error; the file opens in the platform's default viewer.
		    try {
				Desktop desktop = Desktop.getDesktop();
				File file = new File(filename);
		        desktop.open(file);
		    } catch (IOException e) {
				StackTraceElement[] st = e.getStackTrace();
				// The log line is the program name, "=", the line number of the top stack frame,
				// then the exception class and message.
				String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
				logWrite.logWrite(strLog);
		    	e.printStackTrace();
		    }
		}
	}
	
	/*===============================================================================*/
	/* コントロールレコード読み込み                                                  */
	/*===============================================================================*/
	private void readCntl() {
		try {
			
			/*===== インスタンス生成 =====*/
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			/*===== Cntl読み込み =====*/
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery+" SELECT";
			this.sqlQuery = this.sqlQuery+" stritem01,stritem09";
			this.sqlQuery = this.sqlQuery+" FROM";
			this.sqlQuery = this.sqlQuery+" cntltbl AS cntl";
			this.sqlQuery = this.sqlQuery+" WHERE";
			this.sqlQuery = this.sqlQuery+" code = 'COP'";
			// Only the first row of the COP control record is read; copname becomes stritem01 and
			// stritem09 joined by a space.
			rsCntl = dbCntl.readSequential(this.sqlQuery,programname);
			if(rsCntl != null) {
				copname = rsCntl.getString("stritem01")+" "+rsCntl.getString("stritem09");
			}else {
				copname = "";
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closed in finally so the connection is released even when the read throws; copname
			// then keeps its previous value.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}

	/*===============================================================================*/
	/* ファイルオープン                                                              */
	/*===============================================================================*/
	private String fileOpen(int pdate) {
		
	    Calendar cal = Calendar.getInstance();

	    /*===== 日付をセットする =====*/
	    int savyy = pdate/10000;
	    // pdate is split as yyyymmdd: dividing by 10000 gives the year, the middle two digits give
	    // the month and the last two give the day.
	    int savmm = (pdate%10000)/100;
	    int savdd = pdate%100;
	    cal.set(savyy, savmm-1, savdd);
	    
	    //***** 出力ファイル名の作成
	    String wrkfolder = CommonArea.pdfPath;
	    // This local shadows the filename field; dataSet copies the return value into the field.
	    String filename = setPdf.createPdf(wrkfolder, "終礼資料", savyy, savmm, savdd);

	    doc = new Document(PageSize.A4);
	    try {
		    // Failure is rethrown unchecked, so dataSet's catch reports it and no drawing is tried
		    // on an unopened document.
		    writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
		    e.printStackTrace();
		    throw new IllegalStateException(e);
		}
	    // The document must be open before printHead can draw through the writer's direct content.
	    doc.open();

	    return filename;
	}
	
	/*===============================================================================*/
	/* ファイルクローズ                                                              */
	/*===============================================================================*/
	private void fileClose() {
	    // With output present the document is just closed. An opened but unused document is first
	    // marked non-empty so closing it does not fail, then closed, and then the file is deleted
	    // so no blank PDF remains.
	    if(swOpen == true) {
			doc.close();
	    } else if(doc != null && doc.isOpen()) {
			writer.setPageEmpty(false);
			doc.close();
			new File(filename).delete();
	    }
	}
	
	/*===============================================================================*/
	/* データセット                                                                  */
	/*===============================================================================*/
	private void dataSet() {
		
		// The first row prints the first page header once; later headers come only from the
		// page-break checks.
		boolean swHead = false;
		int page = 0;
		// olduserid 0 means no user is pending yet, so the first row flushes nothing.
		int olduserid = 0;
		String oldname = "";
		String oldlevel = "";
		String oldmemo = "";
		int newuserid = 0;
		String[] chkmemo = null;
		
		try {
		
			/*===== インスタンス生成 =====*/
			cnSQLite = new CnSQLite();
			dbReportMemoJoin = new DbReportMemoJoin();
			rsReportMemoJoin = null;

			/*===== ファイルオープン =====*/
			filename = fileOpen(savdate);
			
			/*===== ReportMemoJoin読み込み =====*/
			this.sqlQuery = "";
			// The CTE keeps memos with flg02 = 1 whose head row is dated savdate. The outer query
			// adds the user's name and the care-level mark (cntltbl code CARELEVEL) and orders by
			// kana and then userid, so each user's memos arrive together.
			this.sqlQuery = this.sqlQuery+"WITH";
			this.sqlQuery = this.sqlQuery+" reportmemo AS";
			this.sqlQuery = this.sqlQuery+" (";
			this.sqlQuery = this.sqlQuery+" SELECT";
			this.sqlQuery = this.sqlQuery+" headid,memo";
			this.sqlQuery = this.sqlQuery+" FROM";
			this.sqlQuery = this.sqlQuery+" reportmemotbl";
			this.sqlQuery = this.sqlQuery+" WHERE";
			this.sqlQuery = this.sqlQuery+"     flg02 = 1";
			this.sqlQuery = this.sqlQuery+" AND headid IN";
			this.sqlQuery = this.sqlQuery+"  (";
			this.sqlQuery = this.sqlQuery+"  SELECT";
			this.sqlQuery = this.sqlQuery+"  id";
			this.sqlQuery = this.sqlQuery+"  FROM";
			this.sqlQuery = this.sqlQuery+"  reportheadtbl";
			this.sqlQuery = this.sqlQuery+"  WHERE";
			this.sqlQuery = this.sqlQuery+"      date = "+savdate;
			this.sqlQuery = this.sqlQuery+"  )";
			this.sqlQuery = this.sqlQuery+" )";
			this.sqlQuery = this.sqlQuery+" SELECT";
			this.sqlQuery = this.sqlQuery+" reportmemo.memo AS memo";
			this.sqlQuery = this.sqlQuery+",reporthead.userid AS userid";
			this.sqlQuery = this.sqlQuery+",userfixed.name1 AS name1,userfixed.name2 AS name2";
			this.sqlQuery = this.sqlQuery+",cntl.stritem02 AS levelmark";
			this.sqlQuery = this.sqlQuery+" FROM";
			this.sqlQuery = this.sqlQuery+" reportmemo";
			this.sqlQuery = this.sqlQuery+" LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
			this.sqlQuery = this.sqlQuery+" LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			this.sqlQuery = this.sqlQuery+" LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			this.sqlQuery = this.sqlQuery+" ORDER BY";
			this.sqlQuery = this.sqlQuery+" userfixed.kana1,userfixed.kana2,reporthead.userid";
			rsReportMemoJoin = dbReportMemoJoin.readSequential(this.sqlQuery,programname);
			// Each pass either flushes the previous user's block or keeps collecting memos for the
			// current user.
			while(rsReportMemoJoin != null) {
				if(swHead == false) {
					page++;
					printHead(savdate,page);
					swHead = true;
					// swOpen now tells fileClose and print that the PDF holds content.
					swOpen = true;
				}
				newuserid = rsReportMemoJoin.getInt("userid");
				// On a userid change, the collected memo of the previous user is printed before
				// this row replaces the pending values.
				if(newuserid != olduserid && olduserid != 0) {
					// getDivstring splits the joined memo into lines, and each line takes 20
					// points, so the block height is the line count times 20.
					chkmemo = countCharacter.getDivstring(oldmemo, 414, 11);
					int wkhigh = posy-(chkmemo.length*20);
					// A new page starts when the block would end below y 40. Example: posy 90 with
					// 3 lines gives 90-60=30, so a fresh header is drawn and the block starts
					// again from y 770.
					if(wkhigh < 40) {
						doc.newPage();
						page++;
						printHead(savdate,page);
					}
					printBody(oldname,oldlevel,chkmemo);
					oldmemo = "";
				}
				olduserid = newuserid;
				// Overwritten on every row, so the last row of a user supplies the printed name
				// and level.
				oldname = rsReportMemoJoin.getString("name1")+" "+rsReportMemoJoin.getString("name2");
				oldlevel = rsReportMemoJoin.getString("levelmark");
				// Memos are wrapped and appended, so two memos print as 「a」「b」 in one block.
				oldmemo = oldmemo+"「"+rsReportMemoJoin.getString("memo")+"」";
				/*===== 次レコード =====*/
				rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
			}
			
			//***** 印字データがあるかどうか
			if(swOpen == true) {
				// Flushes the last user, because no later userid arrives to trigger it inside the
				// loop. The same 40-point limit keeps the block clear of the footer at y 33.
				chkmemo = countCharacter.getDivstring(oldmemo, 414, 11);
				int wkhigh = posy-(chkmemo.length*20);
				if(wkhigh < 40) {
					doc.newPage();
					page++;
					printHead(savdate,page);
				}
				printBody(oldname,oldlevel,chkmemo);
				printTail();
			}else {
				String msg = "";
				msg = "出力対象データが存在しません";
				// No rows: swOpen stays false, so fileClose deletes the empty file and print opens
				// nothing.
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Clearing swOpen makes fileClose discard the partial file and stops print from
			// opening it.
			swOpen = false;
			JOptionPane.showMessageDialog(null, "終礼資料の作成に失敗しました", "エラー", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on the no-data return and on errors too, so the connection is always released.
			dbReportMemoJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}

	/*===============================================================================*/
	/* ページヘッダー印刷                                                             */
	/*===============================================================================*/
	private void printHead(int pdate,int ppage) {
		
		//***** フォントコントロール
		BaseFont fnt = null;
		try {
			// The font is created again on every call; this name and encoding pair is iText's CJK
			// font for Japanese text.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		/*===== ページヘッダーの印刷 =====*/
		
		// 2.ダイレクトコンテントを取得
		PdfContentByte cb = writer.getDirectContent();
		
		// 3.テキストモードの開始
		cb.beginText();
		
		// 4.基本コンテントの設定
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1f);
		cb.setColorFill(Color.BLACK);
		String smsg = "";

		cb.setFontAndSize(fnt, 11f);
		setDate.fmtYmd(savdate);
		smsg = SetDate.fmtymd;
		// Title line at y 795: date on the left at x 30, title centred at x 297 (about the middle
		// of A4's 595-point width), page number right-aligned at x 570.
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30f, 795f, 0);
		
		cb.setFontAndSize(fnt, 16f);
		smsg = "終礼資料";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 297f, 795f, 0);
		
		cb.setFontAndSize(fnt, 11f);
		smsg = "page : "+fmt.format(ppage);
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 570f, 795f, 0);

		// The column header row is the box from y 790 to 770, with dividers at x 30, 110, 150 and
		// 570 for the name, level and record columns; printBody reuses these x positions.
		cb.moveTo(30, 790);
		cb.lineTo(570, 790);
		cb.moveTo(30, 770);
		cb.lineTo(570, 770);

		cb.moveTo(30, 790);
		cb.lineTo(30, 770);
		cb.moveTo(110, 790);
		cb.lineTo(110, 770);
		cb.moveTo(150, 790);
		cb.lineTo(150, 770);
		cb.moveTo(570, 790);
		cb.lineTo(570, 770);

		smsg = "氏名";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 70f, 774f, 0);
		smsg = "介護度";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 130f, 774f, 0);
		smsg = "ケース記録";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 360f, 774f, 0);
		
		// 7.パスを閉じる
		cb.stroke();

		//8.テキストモードの終了
		cb.endText();

		// Body blocks start at the bottom edge of the header row.
		posy = 770;
	}

	/*=============================*/
	/* Body出力                    */
	/*=============================*/
	private void printBody(String pname,String plevel,String[] pmemo) {
		
		//***** フォントコントロール
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		/*===== 明細の印刷 =====*/
		
		// 2.ダイレクトコンテントを取得
		PdfContentByte cb = writer.getDirectContent();
		
		// 3.テキストモードの開始
		cb.beginText();
		
		// 4.基本コンテントの設定
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1f);
		cb.setColorFill(Color.BLACK);
		String smsg = "";

		cb.setFontAndSize(fnt, 11f);

		// One memo line gives a height of 20 points, and four lines give 80.
		int height = pmemo.length*20;

		// Only the bottom and side edges are drawn; the top edge is the bottom line of the block
		// above or of the header row.
		cb.moveTo(30, posy-height);
		cb.lineTo(570, posy-height);

		cb.moveTo(30, posy);
		cb.lineTo(30, posy-height);
		cb.moveTo(110, posy);
		cb.lineTo(110, posy-height);
		cb.moveTo(150, posy);
		cb.lineTo(150, posy-height);
		cb.moveTo(570, posy);
		cb.lineTo(570, posy-height);

		smsg = pname;
		// Name and level sit on the first text line at posy-16. Memo line i is drawn at
		// posy-(i+1)*20+4, so with posy 770 the lines fall at 754, 734 and 714.
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32f, posy-16, 0);
		smsg = plevel;
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 130f, posy-16, 0);
		
		for(int i=0;i<pmemo.length;i++) {
			int high = posy-((i+1)*20)+4;
			smsg = pmemo[i];
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 152f, high, 0);
		}
		
		// 7.パスを閉じる
		cb.stroke();

		//8.テキストモードの終了
		cb.endText();

		// Moving posy down by the block height lets the next page-break check and block start
		// where this one ended.
		posy = posy-height;
		
	}
	
    /*===============================================================================*/
	/* 終了メッセージ印刷                                                              */
	/*===============================================================================*/
	private void printTail() {
		
		//***** フォントコントロール
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		/*===== 終了メッセージの印刷 =====*/
		
		// 2.ダイレクトコンテントを取得
		PdfContentByte cb = writer.getDirectContent();
		
		// 3.テキストモードの開始
		cb.beginText();
		
		// 4.基本コンテントの設定
		cb.setColorFill(Color.BLACK);
		String smsg = "";

		posy = posy-15;
		
		cb.setFontAndSize(fnt, 8f);
		smsg = copname;
		// The company line goes in the footer at a fixed y 33, right-aligned at x 570; it appears
		// only on the last page because printTail runs once after the final block.
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 570f, 33f, 0);

		//8.テキストモードの終了
		cb.endText();

	}
	
}
