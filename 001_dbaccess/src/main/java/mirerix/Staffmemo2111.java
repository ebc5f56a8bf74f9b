/*
 * Builds a PDF handover sheet for one print date and opens it in the desktop viewer. print drives
 * the sequence: readCntl loads the facility name used in footers, dataSet opens the file through
 * fileOpen, lists the staff memos in force on the date, then lists each user's pending case-record
 * memos and raises their print counters through dataUpdate, and fileClose finishes the file or
 * deletes it when nothing was drawn. The drawing helpers share the writer and the posy cursor, so
 * a header must be drawn before any body row on that page. All database writes run in one
 * transaction that is committed at the end of dataSet or rolled back on failure.
 */
package mirerix;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbCntl;
import dbaccess.DbPickupJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbReportMemoJoin;
import dbaccess.DbStaffMemo;

import java.awt.Color;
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

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetPdf;

public class Staffmemo2111 {
	private final String programname = "Staffmemo2111";			//プログラム名
	private String sqlQuery;									//SQL編集
	/**
	 * Set true as soon as any header is drawn. fileClose keeps the file, and print opens it, only
	 * when this is true; the error path in dataSet resets it so the partly built file is deleted.
	 */
	private boolean swOpen = false;								//出力有無スイッチ
	/**
	 * Bottom of the last drawn row, in PDF points counted up from the page bottom. Headers reset
	 * it to 770 and each body row lowers it by 20 per text line.
	 */
	private int posy = 0;										//Y座標
	/**
	 * Print date as an integer in yyyymmdd form. It is spliced straight into every SQL filter and
	 * also drives the page titles.
	 */
	private int savdate = 0;									//印刷日(年月日)
	/**
	 * Footer text; it becomes "" when the control row is missing.
	 */
	private String copname = null;								//施設名
	private	String filename = "";								//PDFフアイル名

	private CnSQLite					cnSQLite;				//DB接続
	private DbCntl						dbCntl;					//DB	コントロールマスター
	private DbPickupJoin				dbPickupJoin;			//DB	日中明細兼患者強結合JOIN
	private DbReportMemoJoin			dbReportMemoJoin;		//DB	状態経過兼患者情報JOIN
	private DbReportMemo				dbReportMemo;			//DB	状態経過UPDATE用
	private DbStaffMemo					dbStaffMemo;			//DB	申し送り表
	private DbAccess					dbAccess;				//DB	共通

	private ResultSet					rsCntl;					//結果セット	コントロールマスター
	private ResultSet					rsPickupJoin;			//結果セット	日中明細兼患者状態強結合JOIN
	private ResultSet					rsReportMemoJoin;		//結果セット	状態経過兼患者情報JOIN
	private ResultSet					rsReportMemo;			//結果セット	状態経過UPDATE用
	private ResultSet					rsStaffMemo;			//結果セット	申し送り表
	
	private Document doc;										//PDF文書クラス
	private PdfWriter writer;									//PDF変換クラス

	/**
	 * Report memo ids gathered for one user before that user's row is printed. dataUpdate walks
	 * this same list, and dataSet clears it after each user.
	 */
	private ArrayList<Integer> arymemoid = new ArrayList<>();	//状態経過ID UPDATE用
	private LogWrite logWrite = new LogWrite();					//ログ出力
	private SetDate setDate = new SetDate();					//日付設定
	private SetPdf setPdf = new SetPdf();						//PDF共通設定
	/**
	 * Used for page numbers, so page 1234 prints as "1,234".
	 */
	private DecimalFormat fmt = new DecimalFormat("#,##0");		//編集数値（桁あり、小数部なし）
	private CountCharacter countCharacter = new CountCharacter();	//文字数カウント・区切文字出力

	
	/**
	 * swOpen is reset first because the instance keeps its state between calls. readCntl must run
	 * before dataSet because the footers use copname.
	 */
	public void print(int pdate) {
		savdate = pdate;
		swOpen = false;
		readCntl();
		dataSet();
		fileClose();
		// Only a file that received rows is handed to the desktop viewer; a failure to launch the
		// viewer is only logged.
		if(swOpen) {
			try {
				Desktop desktop = Desktop.getDesktop();
				File file = new File(filename);
				desktop.open(file);
			} catch (IOException e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "="
						 	  + st[0].getLineNumber() + " "
							  + e.getClass().getName() + ": "
							  + e.getMessage();
			    logWrite.logWrite(strLog);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the control row with code COP and joins its two text items with a space into copname.
	 * It uses its own connection, which the finally block closes whatever happens.
	 */
	private void readCntl() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl  = new DbCntl();
			rsCntl = null;
			
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stritem01,stritem09";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery,programname);
			// readSequential returns null when no row matches, which leaves the footer empty.
			if(rsCntl != null) {
				copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
			}else {
				copname = "";
			}
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Splits the yyyymmdd integer: dividing by 10000 gives the year, %10000/100 the month and %100
	 * the day, and setPdf.createPdf builds the file name under CommonArea.pdfPath from them. On a
	 * write failure the user sees a dialog and writer is left null, which tells dataSet to stop.
	 */
	private String fileOpen(int pdate) {
		Calendar cal = Calendar.getInstance();
		int savyy,savmm,savdd;
		savyy = pdate / 10000;
		savmm = pdate % 10000 / 100;
		savdd = pdate % 100;
		cal.set(savyy,savmm - 1,savdd);
		String wrkfolder = CommonArea.pdfPath;					//PDFフォルダ名
		String filename = setPdf.createPdf(wrkfolder,"申し送り表",savyy,savmm,savdd);
		doc = new Document(PageSize.A4);
		try {
			writer = PdfWriter.getInstance(doc,new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			JOptionPane.showMessageDialog(null,"PDFファイルを作成できません\n" + e.getMessage(),"エラー",JOptionPane.ERROR_MESSAGE);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		doc.open();
		return filename;	
	}
	
	/**
	 * When something was drawn, the document is simply closed. Otherwise the page is marked
	 * non-empty so iText can close a document with nothing on it, and the empty file is then
	 * removed. With a null writer nothing is done.
	 */
	private void fileClose() {
		if(swOpen) {
			doc.close();
		}else if(writer != null) {
			writer.setPageEmpty(false);
			doc.close();
			new File(filename).delete();
		}
	}

	/**
	 * Builds both sections in one pass inside one transaction. The page count carries over, so the
	 * user section numbers its pages after the staff section.
	 */
	private void dataSet() {
		boolean rtncode = false;
		boolean swFst  = true;
		boolean swHead = false;
		int page = 0;
		int edate = 0;
		int wkuserid = 0;
		String wkname = "";
		String wklevel = "";
		int wkcnt = 0;
		int wkprt = 0;
		String wkmemo = "";
		String[] chkmemo = null;
		String[] ckmemo  = null;
		int wkhigh = 0;
		filename = fileOpen(savdate);
		// fileOpen has already shown the error dialog when writer is null.
		if(writer == null) return;
		arymemoid.clear();
		try {
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbReportMemoJoin = new DbReportMemoJoin();
			dbReportMemo = new DbReportMemo();
			dbStaffMemo = new DbStaffMemo();
			dbAccess = new DbAccess();
			rsPickupJoin = null;
			rsReportMemoJoin = null;
			rsReportMemo = null;
			rsStaffMemo = null;
			
			// Autocommit is turned off so that the print-counter updates for all users are
			// committed together at the end, or rolled back together.
			cnSQLite.dataAutoCommit(false);

			//(1)申し送り表	申し送り表テーブル
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " staffmemo.edate AS edate,staffmemo.memo AS memo";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " staffmemotbl AS staffmemo";
			sqlQuery = sqlQuery + " WHERE";
			// Picks memos whose sdate to edate range contains the print date, with the soonest
			// deadline first.
			sqlQuery = sqlQuery + "     sdate <= " + savdate;
			sqlQuery = sqlQuery + " AND edate >= " + savdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " staffmemo.edate";
			rsStaffMemo = dbStaffMemo.readSequential(sqlQuery,programname);
			swFst  = true;
			page   = 0;
			edate  = 0;
			wkmemo = "";
			// readNext returns null after the last row, which ends the loop.
			while(rsStaffMemo != null) {
				//(1-1)	印刷処理
				if(swFst) {
					page = page + 1;
					printHead1(wkname,page);
					swFst  = false;
					swOpen = true;
				}
				edate  = rsStaffMemo.getInt("edate");
				wkmemo = rsStaffMemo.getString("memo");
				// Splits the memo into printable lines; each line takes 20 points of height in the
				// checks and drawing below.
				chkmemo = countCharacter.getDivstring(wkmemo, 414, 11);
				//(1-2)	枠を超えた場合は改ページ + 見出し
				wkhigh = posy - (chkmemo.length * 20);
				if(wkhigh < 40) {
					printTail1();
					doc.newPage();
					page = page + 1;
					printHead1(wkname,page);
				}
				//(1-3)	明細内容
				printBody1(edate,chkmemo);
				rsStaffMemo = dbStaffMemo.readNext(programname);
			}
			if(swOpen) {
				// The last page of section 1 gets its footer after the last row, at the fixed y 30.
				printTail1();
				doc.newPage();
			}
			
			//(2)申し送り表	ケース記録テーブル
			sqlQuery = "";
			// Selects users picked up on the print date under pickup kinds 11, 12 or 13, with
			// name, kana and care-level mark, sorted by kana. The LEFT JOINs keep a user row even
			// when the level lookup finds nothing.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " pickupbody AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " headid,userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbodytbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  pickupheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      date = " + savdate;
			sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " pickupbody.userid AS userid";
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery = sqlQuery + ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " pickupbody";
			sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";
			
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
			while(rsPickupJoin != null) {
				wkuserid = rsPickupJoin.getInt("userid");
				wkname   = rsPickupJoin.getString("name1") + " " + rsPickupJoin.getString("name2");
				wklevel  = rsPickupJoin.getString("levelmark");

				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " reportmemo AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,headid,memo,cnt,prt";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportmemotbl";
				sqlQuery = sqlQuery + " WHERE";
				// Selects memos flagged by flg03 whose print count prt is still below cnt and
				// whose last print date is not after the print date. A memo stops appearing once
				// prt reaches cnt.
				sqlQuery = sqlQuery + "     flg03 = 1";
				sqlQuery = sqlQuery + " AND cnt > prt";
				sqlQuery = sqlQuery + " AND prtdate <= " + savdate;
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + "  (";
				sqlQuery = sqlQuery + "  SELECT";
				sqlQuery = sqlQuery + "  id";
				sqlQuery = sqlQuery + "  FROM";
				sqlQuery = sqlQuery + "  reportheadtbl";
				sqlQuery = sqlQuery + "  WHERE";
				sqlQuery = sqlQuery + "      userid = " + wkuserid;					
				sqlQuery = sqlQuery + "  )";
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " reportmemo.id AS id,reportmemo.memo AS memo";
				sqlQuery = sqlQuery + ",reportmemo.cnt AS cnt,reportmemo.prt AS prt";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportmemo";
				sqlQuery = sqlQuery + " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
				
				rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery, programname);
				wkmemo = "";
				// All of the user's memos are merged into one cell, each wrapped in 「」. wkcnt and
				// wkprt keep only the last row's values.
				while(rsReportMemoJoin != null) {
					wkcnt  = rsReportMemoJoin.getInt("cnt");
					wkprt  = rsReportMemoJoin.getInt("prt");
					wkmemo = wkmemo + "「" + rsReportMemoJoin.getString("memo") + "」";
					arymemoid.add(rsReportMemoJoin.getInt("id"));
					rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
				}
				//(2-1)	印刷処理
				if(arymemoid.size() != 0) {
					if(!swHead) {
						page = page + 1;
						printHead2(savdate,page);
						swHead = true;
						swOpen = true;
					}					
					ckmemo  = countCharacter.getDivstring(wkmemo, 414, 11);
					//(2-2)	枠を超えた場合は改ページ + 見出し
					wkhigh = posy - (ckmemo.length * 20);
					if(wkhigh < 40) {
						printTail2();
						doc.newPage();
						page = page + 1;
						printHead2(savdate,page);
					}
					//(2-3)	明細内容
					printBody2(wkname,wklevel,wkcnt,wkprt,ckmemo);
					
					//(2-4)採取状態経過最新 DB更新処理
					rtncode = dataUpdate(arymemoid, savdate);
					if (!rtncode) {
						cnSQLite.dataRollback();
						return;
					}
					wkmemo = "";
					arymemoid.clear();
				}
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			// swOpen is true here if either section drew something.
			if(swOpen) {
				// Only the user section still needs its footer; the staff section has had its own.
				if(swHead) printTail2();
			}else {
				String msg = "出力対象データが存在しません";
				JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
			}
			// Commit also runs when no data was found; in that case nothing was updated.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		}catch(Exception e) {
			cnSQLite.dataRollback();
			swOpen = false;
			JOptionPane.showMessageDialog(null,"申し送り表の作成に失敗しました\n" + e.getMessage(),"エラー",JOptionPane.ERROR_MESSAGE);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbPickupJoin.closeDB(programname);
			dbReportMemoJoin.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbStaffMemo.closeDB(programname);
			dbAccess.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Draws the staff-section title row and a header band between y 790 and 770. Column rules sit
	 * at x 30, 150 and 570, giving a deadline column from 30 to 150 and a memo column from 150 to
	 * 570. posy is then set to 770 so that body rows start under the band.
	 */
	private void printHead1(String pname,int ppage) {
		BaseFont fnt = null;
		try {
			// HeiseiMin-W3 with the UniJIS-UCS2-H CMap is a built-in Japanese CID font from
			// iText's Asian font support, so no font file is embedded. If loading fails, the error
			// is logged and fnt stays null.
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);						//線の太さ
		cb.setColorStroke(Color.BLACK);				//線の色
		cb.setLineDash(1);							//実線
		cb.setColorFill(Color.BLACK);				//文字色
		String smsg = "";
		
		//(1)タイトル
		cb.setFontAndSize(fnt,11);
		// fmtYmd fills static fields of SetDate; this header takes the fmtyymm one.
		setDate.fmtYmd(savdate);
		smsg = SetDate.fmtyymm;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,30,795,0);
		cb.setFontAndSize(fnt,16);
		smsg = "申し送り表";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,297,795,0);
		cb.setFontAndSize(fnt,11);
		smsg = "page : " + fmt.format(ppage);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,570,795,0);
		cb.moveTo(30,790);
		cb.lineTo(570,790);
		cb.moveTo(30,770);
		cb.lineTo(570,770);
		// Draws a 5-point tick at y 421, which is half of the 842-point A4 height, just left of
		// the frame.
		cb.moveTo(25,421);
		cb.lineTo(30,421);
		
		//(2)見出し
		cb.moveTo(30,790);
		cb.lineTo(30,770);
		cb.moveTo(150,790);
		cb.lineTo(150,770);
		cb.moveTo(570,790);
		cb.lineTo(570,770);
		smsg = "期限";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,90,774,0);
		smsg = "申し送り内容";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,360,774,0);
		cb.stroke();
		
		cb.endText();
		posy = 770;
	}
	
	/**
	 * Same layout as printHead1, but with columns for name (30 to 120), count (120 to 150) and
	 * case record (150 to 570); the title takes SetDate.fmtymd.
	 */
	private void printHead2(int pdate,int ppage) {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);						//線の太さ
		cb.setColorStroke(Color.BLACK);				//線の色
		cb.setLineDash(1);							//実線
		cb.setColorFill(Color.BLACK);				//文字色
		String smsg = "";
		
		//(1)タイトル
		cb.setFontAndSize(fnt,11);
		setDate.fmtYmd(savdate);
		smsg = SetDate.fmtymd;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,30,795,0);
		cb.setFontAndSize(fnt,16);
		smsg = "申送り表";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,297,795,0);
		cb.setFontAndSize(fnt,11);
		smsg = "page : " + fmt.format(ppage);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,570,795,0);
		cb.moveTo(30,790);
		cb.lineTo(570,790);
		cb.moveTo(30,770);
		cb.lineTo(570,770);
		
		//(2)見出し
		cb.moveTo(30,790);
		cb.lineTo(30,770);
		cb.moveTo(120,790);
		cb.lineTo(120,770);
		cb.moveTo(150,790);
		cb.lineTo(150,770);
		cb.moveTo(570,790);
		cb.lineTo(570,770);
		smsg = "氏名";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,75,774,0);
		smsg = "回数";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,135,774,0);
		smsg = "ケース記録";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,360,774,0);
		cb.stroke();
		
		cb.endText();
		posy = 770;
	}
	
	/**
	 * Draws one staff row downward from posy. The height is 20 points per memo line, the date is
	 * centred in the first column 16 points below the top, and line i has its baseline at posy -
	 * (i + 1) * 20 + 4. Example: posy 770 with 2 lines draws rules down to 730, places baselines
	 * at 754 and 734, and leaves posy at 730.
	 */
	private void printBody1(int pdate,String[] pmemo) {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);							//線の太さ
		cb.setColorStroke(Color.BLACK);					//線の色
		cb.setLineDash(1);								//実線
		cb.setColorFill(Color.BLACK);					//文字色
		String smsg = "";
		
		//(1)明細
		int height = 0;
		int high = 0;
		
		cb.setFontAndSize(fnt,11);
		height = pmemo.length * 20;
		cb.moveTo(30,posy - height);
		cb.lineTo(570,posy - height);
		cb.moveTo(30,posy);
		cb.lineTo(30,posy - height);
		cb.moveTo(150,posy);
		cb.lineTo(150,posy - height);
		cb.moveTo(570,posy);
		cb.lineTo(570,posy - height);
		
		setDate.fmtYmd(pdate);
		smsg = SetDate.fmtymdw;
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,90,posy - 16,0);
		for(int i = 0 ; i < pmemo.length;i++) {
			// The text starts at x 152, 2 points right of the column rule.
			high = posy - (i + 1) * 20 + 4;
			smsg = pmemo[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,152,high,0);
		}					
		cb.stroke();
		cb.endText();
		posy = posy - height;
	}
	
	/**
	 * Draws one user row the same way as printBody1, with the name left-aligned at x 32 and the
	 * level mark right-aligned at x 118 in the same cell.
	 */
	private void printBody2(String pname,String plevel,int pcnt,int pprt,String[] pmemo) {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);							//線の太さ
		cb.setColorStroke(Color.BLACK);					//線の色
		cb.setLineDash(1);								//実線
		cb.setColorFill(Color.BLACK);					//文字色
		String smsg = "";
		
		//(1)明細
		int height = 0;
		int high = 0;
		
		cb.setFontAndSize(fnt,11);
		height = pmemo.length * 20;
		cb.moveTo(30,posy - height);
		cb.lineTo(570,posy - height);
		cb.moveTo(30,posy);
		cb.lineTo(30,posy - height);
		cb.moveTo(120,posy);
		cb.lineTo(120,posy - height);
		cb.moveTo(150,posy);
		cb.lineTo(150,posy - height);
		cb.moveTo(570,posy);
		cb.lineTo(570,posy - height);
		smsg = pname;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,32,posy - 16,0);
		smsg = plevel;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,118,posy - 16,0);
		// Shows the print count from before this print's update against the limit; for example,
		// prt 1 and cnt 3 give "1/3".
		smsg = Integer.toString(pprt) + "/" + Integer.toString(pcnt);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER,smsg,135,posy - 16,0);
		
		for(int i = 0 ; i < pmemo.length;i++) {
			high = posy - (i + 1) * 20 + 4;
			smsg = pmemo[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT,smsg,152,high,0);
		}					
		cb.stroke();
		cb.endText();
		posy = posy - height;
	}
	
	/**
	 * Writes the facility name in 8 points, right-aligned at the fixed footer position x 570, y
	 * 30. The posy change has no effect on where the text goes.
	 */
	private void printTail1() {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);				//文字色
		String smsg = "";
		
		posy = posy - 15;
		cb.setFontAndSize(fnt,8);
		smsg = copname;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,570,30,0);
					
		cb.endText();
	}
	
	/**
	 * Unlike printTail1, this footer follows the last row: posy drops by 15 and the text baseline
	 * is placed at posy + 5. For example, a last row ending at y 200 puts the footer at 190.
	 */
	private void printTail2() {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3","UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						  + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": "
						  + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);				//文字色
		String smsg = "";
		
		posy = posy - 15;
		cb.setFontAndSize(fnt,8);
		smsg = copname;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT,smsg,570,posy + 5,0);
					
		cb.endText();
	}
	
	/**
	 * For each collected id, reads prt and prtdate. Only when the memo was last printed before
	 * pdate does it raise prt by one and stamp prtdate with the print date, so printing the same
	 * date twice does not count twice. The loop walks the field arymemoid, which is the list
	 * dataSet passes in. Returns false at the first failed update and true otherwise, including
	 * when an id has no row; SQL errors go up to dataSet, which rolls back.
	 */
	private boolean dataUpdate(ArrayList<Integer> parymemoid,int pdate) throws SQLException {
		//(1)採取状態経過最新 DB更新
		//   状態経過IDごとに印刷回数と印刷日を更新する。
		int wkmemoid = 0;
		int wkdate = 0;
		int wkcnt = 0;
		
		for(int i = 0;i < arymemoid.size();i++) {
			wkmemoid = arymemoid.get(i);
			String sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " prt,prtdate";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportmemotbl AS reportmemo";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     id = " + wkmemoid;

			rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
			if(rsReportMemo != null) {
				wkdate = rsReportMemo.getInt("prtdate");
				// For example, prt 1 with an earlier prtdate becomes prt 2 stamped with the print
				// date, while a row whose prtdate equals pdate is left unchanged.
				if(wkdate < pdate) {
					wkcnt = rsReportMemo.getInt("prt") + 1;
					String sqlString = "";
					sqlString = sqlString + " UPDATE";
					sqlString = sqlString + " reportmemotbl";
					sqlString = sqlString + " SET";
					sqlString = sqlString + " prt = " + wkcnt;
					sqlString = sqlString + ",prtdate = " + savdate;
					sqlString = sqlString + " WHERE";
					sqlString = sqlString + " id = " + wkmemoid;
					boolean rtncode = dbAccess.dataUpdate(sqlString, programname);
					if(!rtncode) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
