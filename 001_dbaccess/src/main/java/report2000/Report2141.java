/*
 * Builds a two-section handover PDF for one yyyymmdd date and marks the printed case records as
 * printed once more. print runs readCntl for the footer text, then dataSet, then fileClose, and
 * opens the file only if anything was drawn. dataSet first lists staff memos whose period covers
 * the date, then one row per picked-up user with that user's pending case-record memos. The shared
 * cursor posy holds the current y position: each header resets it to 770, each body lowers it by
 * 20 per wrapped line, and a row that would take it below 40 starts a new page. Memo print-count
 * updates run in one transaction that commits or rolls back as a whole.
 */
package report2000;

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

public class Report2141 {
	
	private final String programname = "Report2141";
	
	private String sqlQuery;
	
	/**
	 * Set true when either section draws its first header; print uses it to decide whether to open
	 * the file, and fileClose uses it to decide how to close.
	 */
	private boolean swOpen = false;
	
	/**
	 * Current y in PDF points on the page being drawn; headers set it to 770 and bodies move it
	 * down.
	 */
	private int posy = 0;
	
	/**
	 * Report date as a yyyymmdd integer; it is used in every query and as the new print date.
	 */
	private int savdate = 0;

	/**
	 * Footer text drawn by both tail methods; it stays null if readCntl throws and becomes empty
	 * if no COP row exists.
	 */
	private String copname = null;
	
	/**
	 * Output path set by dataSet through fileOpen; print reads it to open the finished file.
	 */
	private String filename = "";
	
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbReportMemoJoin dbReportMemoJoin;
	private DbReportMemo dbReportMemo;
	private DbStaffMemo dbStaffMemo;
	private DbAccess dbAccess;
	
	private ResultSet rsCntl;
	private ResultSet rsPickupJoin;
	private ResultSet rsReportMemoJoin;
	private ResultSet rsReportMemo;
	private ResultSet rsStaffMemo;

	private com.lowagie.text.Document doc;
	private com.lowagie.text.pdf.PdfWriter writer;

	/**
	 * Ids of the memos collected for the current user; the list is handed to dataUpdate and
	 * cleared after each printed user.
	 */
	private ArrayList<Integer> arymemoid = new ArrayList<Integer>();
	
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private SetPdf setPdf = new SetPdf();
	private DecimalFormat fmt = new DecimalFormat("#,##0");
	private CountCharacter countCharacter = new CountCharacter();

	/**
	 * The calls must run in this order: copname has to exist before any footer is drawn, and
	 * dataSet creates the document that fileClose closes.
	 */
	public void print(int pdate) {
		
		savdate = pdate;
		swOpen = false;
		
		/* 事業所名の取得 */
		readCntl();
		
		/*PDF出力*/
		dataSet();
		
		/*PDFファイルをクローズする*/
		fileClose();
		
		/*PDFを開く*/
		if(swOpen) {
			// Reached only when something was drawn and the catch in dataSet did not reset swOpen.
			try {
				Desktop desktop = Desktop.getDesktop();
				File file = new File(filename);
				desktop.open(file);
			} catch (IOException e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Reads the COP control row and joins stritem01 and stritem09 with a space, for example "A"
	 * and "B" give "A B"; a null result from readSequential, meaning no row, gives an empty
	 * string.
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
			
			rsCntl = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null) {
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
		}finally {
			// Runs even after an exception, so the connection opened at the top of the try is
			// always released.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}
	
	/**
	 * Splits the date arithmetically, e.g. 12345678 gives 1234, 56 and 78, and passes the parts to
	 * createPdf, which returns the path the writer writes to.
	 */
	private String fileOpen(int pdate) {
		
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int savyy;
		int savmm;
		int savdd;
		
		/*作成日付のセット*/
		savyy=pdate/10000;
		savmm=(pdate%10000)/100;
		savdd=pdate%100;
		cal.set(savyy,savmm-1,savdd);
		
		String wrkfolder = CommonArea.pdfPath;
		// This local filename hides the field; the field is set only by the caller from the
		// returned value.
		String filename = setPdf.createPdf(wrkfolder, "申し送り表", savyy, savmm, savdd);

		// A4縦型でドキュメントを作成
		doc = new com.lowagie.text.Document(com.lowagie.text.PageSize.A4);
		try {
			writer = com.lowagie.text.pdf.PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// A null writer makes dataSet return before any database work, and it sends fileClose
			// through neither branch.
			writer = null;
			JOptionPane.showMessageDialog(null, "PDFファイルを作成できません","エラー",JOptionPane.ERROR_MESSAGE);
		}
				
		// The document is opened before any data is read. It is closed in fileClose, with a blank
		// page when no content was written.
		doc.open(); // ドキュメントを開く
		
		return filename;
		
	}

	/**
	 * A document with drawn content closes normally; otherwise the page is marked non-empty so
	 * closing still produces a one-page file instead of failing on a document with no pages.
	 */
	private void fileClose() {
		
		/*PDFファイルをクローズ*/
		if(swOpen) {
			doc.close();
		}
		else if(writer != null) {
			writer.setPageEmpty(false);
			doc.close();
		}
		
	}

	/**
	 * Draws both sections and updates print counts in one transaction; a failed update or any
	 * exception rolls back every count update made so far.
	 */
	private void dataSet() {
		
		boolean rtncode = false;
		
		boolean swFst = true;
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
		String[] ckmemo = null;
		int wkhigh = 0;
		
		filename = fileOpen(savdate);
		// fileOpen has already reported the failure in a dialog; nothing is read or drawn.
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
			
			// Autocommit is turned off so every dataUpdate call commits together at the end or is
			// discarded by dataRollback.
			cnSQLite.dataAutoCommit(false);

			sqlQuery = ""; 
			sqlQuery += " SELECT";
			sqlQuery += " staffmemo.edate AS edate,staffmemo.memo AS memo";
			sqlQuery += " FROM";
			sqlQuery += " staffmemotbl AS staffmemo";
			sqlQuery += " WHERE";
			// Keeps memos whose sdate..edate range contains the report date, earliest end date
			// first.
			sqlQuery += "     sdate <= " + savdate;
			sqlQuery += " AND edate >= " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " staffmemo.edate";
			
			rsStaffMemo = dbStaffMemo.readSequential(sqlQuery,programname);
			
			swFst = true;
			page = 0;
			edate = 0;
			wkmemo = "";
			
			// readSequential and readNext return null once rows run out, which ends the loop.
			while(rsStaffMemo != null) {
				
				if(swFst) {
					page++;
					// wkname is still empty here; printHead1 does not use its name argument.
					printHead1(wkname,page);
					swFst = false;
					swOpen = true;
				}
				
				edate = rsStaffMemo.getInt("edate");
				wkmemo = rsStaffMemo.getString("memo");
				
				/*出力行数計算*/
				chkmemo = countCharacter.getDivstring(wkmemo,414,11);
				wkhigh = posy - (chkmemo.length * 20);
				if(wkhigh < 40) {
					printTail1();
					doc.newPage();
					page++;
					printHead1(wkname,page);
				}
				
				printBody1(edate, chkmemo);

				rsStaffMemo = dbStaffMemo.readNext(programname);
								
			}
			
			// The staff section is closed with its own footer and a page break, so the user
			// section starts on a fresh page while the page counter keeps counting.
			if(swOpen) {
				printTail1();
				doc.newPage();
			}

			/*利用者申し送り対象データの抽出①*/
			/*ヘッダＩＤ取得用SQL*/
			sqlQuery = ""; 
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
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
			sqlQuery += " )";
			/*メインSQL*/
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";
			
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);
			
			while(rsPickupJoin != null) {
				
				wkuserid = rsPickupJoin.getInt("userid");
				wkname = rsPickupJoin.getString("name1") + " " + rsPickupJoin.getString("name2");
				wklevel = rsPickupJoin.getString("levelmark");

				/*日誌対象データの抽出①*/
				sqlQuery = ""; 
				// Pending memos for this user: flg03 = 1, printed fewer times than cnt, and last
				// printed on or before the report date, so a rerun for the same date lists them
				// again.
				sqlQuery += "WITH";
				sqlQuery += " reportmemo AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,headid,memo,cnt,prt";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl";
				sqlQuery += " WHERE";
				sqlQuery += "     flg03 = 1";
				sqlQuery += " AND cnt > prt";
				sqlQuery += " AND prtdate <= " + savdate;
				sqlQuery += " AND headid IN";
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  reportheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      userid = " + wkuserid;
				sqlQuery += "  )";
				sqlQuery += " )";
				/*日誌対象データの抽出②*/
				sqlQuery += " SELECT";
				sqlQuery += " reportmemo.id AS id,reportmemo.memo AS memo";
				sqlQuery += ",reportmemo.cnt AS cnt,reportmemo.prt AS prt";
				sqlQuery += " FROM";
				sqlQuery += " reportmemo";
				sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";

				rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery,programname);
				
				wkmemo = "";
				
				while(rsReportMemoJoin != null) {
					
					wkcnt = rsReportMemoJoin.getInt("cnt");
					wkprt = rsReportMemoJoin.getInt("prt");

					// All of the user's memos are joined into one text block, each in 「」; cnt and
					// prt are overwritten on every row, so the row shows the last memo's values.
					wkmemo += "「" + rsReportMemoJoin.getString("memo") + "」";
					arymemoid.add(rsReportMemoJoin.getInt("id"));
					
					rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
									
				}

				// Users with no pending memos get no row.
				if(arymemoid.size() != 0) {
					
					// swHead makes the section header appear only once, before the first user row.
					if(!swHead) {
						page++;
						printHead2(savdate,page);
						swHead = true;
						swOpen = true;
					}
					
					/*出力行数計算*/
					ckmemo = countCharacter.getDivstring(wkmemo,414,11);
					// Uses the same 20-points-per-line rule and 40-point floor as the staff
					// section.
					wkhigh = posy - (ckmemo.length * 20);
					if(wkhigh < 40) {
						printTail2();
						doc.newPage();
						page++;
						printHead2(savdate,page);
					}
					
					/*PDF出力*/
					printBody2(wkname, wklevel, wkcnt, wkprt, ckmemo);
					
					/*日誌の発行回数・発行日更新*/
					rtncode = dataUpdate(arymemoid,savdate);
					if(!rtncode) {
						cnSQLite.dataRollback();
						return;
					}
					
					wkmemo = "";
					arymemoid.clear();
					
				}

				rsPickupJoin = dbPickupJoin.readNext(programname);
								
			}
			
			// When neither section printed anything, swOpen stays false. The document is closed
			// with a blank page but not opened, and a dialog is shown instead.
			if(swOpen) {
				// Only the user section still needs its footer; the staff section has had its own.
				if(swHead) printTail2();
				
			}
			else {
				String msg = "出力対象データが存在しません";
				JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.INFORMATION_MESSAGE);
			}
			
			// Autocommit is restored only after the commit, so the updates above stay in this
			// single transaction.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

		} catch (Exception e) {
			// swOpen is cleared, so fileClose takes the empty-page branch and print does not open
			// the file.
			cnSQLite.dataRollback();
			swOpen = false;
			JOptionPane.showMessageDialog(null, "申し送り表の作成に失敗しました", "エラー", JOptionPane.ERROR_MESSAGE);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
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
	 * Draws the staff-section title bar and column header, date on the left, title in the centre
	 * and page number on the right, with one column split at x 150, then resets posy to 770.
	 */
	private void printHead1(String pname,int ppage) {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1.0f);
		cb.setColorFill(Color.BLACK);
		String smsg = "";
		
		cb.setFontAndSize(fnt, 11);
		// fmtYmd stores its formatted strings in static SetDate fields, so it must run before
		// fmtyymm is read.
		setDate.fmtYmd(savdate);
		smsg = SetDate.fmtyymm;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30, 795, 0);
		
		cb.setFontAndSize(fnt, 16);
		smsg = "申し送り表";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 297, 795, 0);
		
		cb.setFontAndSize(fnt, 11);
		smsg = "page : " + fmt.format(ppage);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570, 795, 0);

		cb.moveTo(30, 790);
		cb.lineTo(570, 790);

		cb.moveTo(30, 770);
		cb.lineTo(570, 770);
		
		cb.moveTo(25, 421);
		cb.lineTo(30, 421);
		
		/*縦*/
		/*左上*/
		cb.moveTo(30, 790);
		cb.lineTo(30, 770);
		
		/*期限*/
		cb.moveTo(150, 790);
		cb.lineTo(150, 770);
		
		/*右上*/
		cb.moveTo(570, 790);
		cb.lineTo(570, 770);

		smsg = "期限";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 90, 774, 0);
		smsg = "申し送り内容";
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 360, 774, 0);
		
		// All moveTo and lineTo segments above are painted here in a single stroke.
		cb.stroke();
		cb.endText();
		
		posy = 770;
		
	}
		
	/**
	 * Same layout as printHead1, but with splits at x 120 and 150 for the name, count and record
	 * columns and the full date on the left; the date is taken from savdate, not from pdate.
	 */
	private void printHead2(int pdate,int ppage) {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1.0f);
		cb.setColorFill(Color.BLACK);
		String smsg = "";
		
		cb.setFontAndSize(fnt, 11);
		setDate.fmtYmd(savdate);
		smsg = SetDate.fmtymd;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 30, 795, 0);
		
		cb.setFontAndSize(fnt, 16);
		smsg = "申送り表";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 297, 795, 0);
		
		cb.setFontAndSize(fnt, 11);
		smsg = "page : " + fmt.format(ppage);
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570, 795, 0);
		
		cb.moveTo(30, 790);
		cb.lineTo(570, 790);

		cb.moveTo(30, 770);
		cb.lineTo(570, 770);
		
		/*縦*/
		/*左上*/
		cb.moveTo(30, 790);
		cb.lineTo(30, 770);
		
		/*氏名*/
		cb.moveTo(120, 790);
		cb.lineTo(120, 770);
		
		/*回数*/
		cb.moveTo(150, 790);
		cb.lineTo(150, 770);

		/*右上*/
		cb.moveTo(570, 790);
		cb.lineTo(570, 770);

		smsg = "氏名";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 75, 774, 0);
		smsg = "回数";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 135, 774, 0);
		smsg = "ケース記録";
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 360, 774, 0);
		
		cb.stroke();
		cb.endText();
		
		posy = 770;
		
	}
		
	/**
	 * Draws one staff row 20 points per line below posy; e.g. with posy 770 and three lines the
	 * text baselines are 754, 734 and 714, the bottom rule is at 710, and posy ends at 710.
	 */
	private void printBody1(int pdate,String[] pmemo) {
		
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1.0f);
		cb.setColorFill(Color.BLACK);
		int height;
		String smsg = "";

		cb.setFontAndSize(fnt, 11);
		
		height = (pmemo.length * 20);
		cb.moveTo(30, (posy - height));
		cb.lineTo(570, (posy - height));
		
		/*縦*/
		/*左上*/
		cb.moveTo(30, posy);
		cb.lineTo(30, (posy - height));
		
		/*期限*/
		cb.moveTo(150, posy);
		cb.lineTo(150, (posy - height));
		
		/*右上*/
		cb.moveTo(570, posy);
		cb.lineTo(570, (posy - height));

		setDate.fmtYmd(pdate);
		smsg = SetDate.fmtymdw;
		// The formatted end date sits 16 points below the row top, level with the first memo line.
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 90, posy - 16, 0);
		
		for(int i=0;i<pmemo.length;i++) {
			
			int high = posy - ((i+1) * 20) + 4;
			
			smsg = pmemo[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 152, high, 0);
			
		}
		
		cb.stroke();
		cb.endText();
		
		posy = posy - height;
		
	}

	/**
	 * Draws one user row in the same grid as printBody1: the name left-aligned at x 32, the level
	 * mark right-aligned at 118, and "prt/cnt" centred in the count column.
	 */
	private void printBody2(String pname,String plevel,int pcnt,int pprt,String[] pmemo) {
		
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setLineWidth(0.5f);
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1.0f);
		cb.setColorFill(Color.BLACK);
		int height;
		String smsg = "";

		cb.setFontAndSize(fnt, 11);
		
		height = (pmemo.length * 20);
		cb.moveTo(30, (posy - height));
		cb.lineTo(570, (posy - height));
		
		/*縦*/
		/*左上*/
		cb.moveTo(30, posy);
		cb.lineTo(30, (posy - height));
		
		/*氏名*/
		cb.moveTo(120, posy);
		cb.lineTo(120, (posy - height));
		
		/*回数*/
		cb.moveTo(150, posy);
		cb.lineTo(150, (posy - height));
		
		/*右上*/
		cb.moveTo(570, posy);
		cb.lineTo(570, (posy - height));

		smsg = pname;
		cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 32, posy - 16, 0);
		smsg = plevel;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 118, posy - 16, 0);
		smsg = Integer.toString(pprt) + "/" + Integer.toString(pcnt);
		cb.showTextAligned(PdfContentByte.ALIGN_CENTER, smsg, 135, posy - 16, 0);
		
		for(int i=0;i<pmemo.length;i++) {
			
			int high = posy - ((i+1) * 20) + 4;
			
			smsg = pmemo[i];
			cb.showTextAligned(PdfContentByte.ALIGN_LEFT, smsg, 152, high, 0);
			
		}
		
		cb.stroke();
		cb.endText();
		
		posy = posy - height;
		
	}

	/**
	 * Draws the copname footer near the bottom right in 8-point type; the 15-point posy drop is
	 * overwritten by the next header's reset.
	 */
	private void printTail1() {
		
		BaseFont fnt = null;
		
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);
		String smsg = "";

		posy = posy - 15;

		cb.setFontAndSize(fnt, 8);
		smsg = copname;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570, 33, 0);

		cb.endText();
	
	}
		
	/**
	 * Same as printTail1, used for the user section.
	 */
	private void printTail2() {
		
		BaseFont fnt = null;
		
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H",false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		com.lowagie.text.pdf.PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);
		String smsg = "";

		posy = posy - 15;

		cb.setFontAndSize(fnt, 8);
		smsg = copname;
		cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, smsg, 570, 33, 0);

		cb.endText();
	
	}
		
	/**
	 * For each collected id it rereads prt and prtdate, and increments prt only when the stored
	 * date is earlier than pdate, so printing the same date twice counts once; e.g. prt 1 becomes
	 * 2 and prtdate becomes savdate.
	 */
	private boolean dataUpdate(ArrayList<Integer> parymemoid, int pdate) throws SQLException {
		
		int wkmemoid = 0;
		int wkdate = 0;
		int wkcnt = 0;
		
		// The loop walks the arymemoid field; dataSet passes that same list, so it matches the
		// parameter.
		for(int i=0;i<arymemoid.size();i++) {
			
			wkmemoid = arymemoid.get(i);

			String sqlQuery = ""; 
			sqlQuery += " SELECT";
			sqlQuery += " prt,prtdate";
			sqlQuery += " FROM";
			sqlQuery += " reportmemotbl AS reportmemo";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + wkmemoid;

			rsReportMemo = dbReportMemo.readSequential(sqlQuery,programname);
			
			if(rsReportMemo != null) {
				wkdate = rsReportMemo.getInt("prtdate");
				if(wkdate < pdate) {
					wkcnt = rsReportMemo.getInt("prt") + 1;
					String sqlString = "";
					sqlString += " UPDATE";
					sqlString += " reportmemotbl";
					sqlString += " SET";
					sqlString += " prt = " + wkcnt;
					sqlString += ",prtdate = " + savdate;
					sqlString += " WHERE";
					sqlString += " id = " + wkmemoid;
					// Returns false on the first failed update, leaving the rollback to dataSet;
					// an SQLException also propagates there.
					boolean rtncode = dbAccess.dataUpdate(sqlString,programname);
					if(!rtncode) {return false;}
				}
			}
		}
		
		return true;
		
	}
}
