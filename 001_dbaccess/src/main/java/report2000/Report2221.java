/*
 * Builds a landscape A4 PDF of users' bathing status for one date range and opens it in the
 * desktop viewer. print stores the user ids and range, then runs readCntl (organisation name for
 * the footer), setCalendar (which day falls in which of 31 columns) and dataSet, which writes
 * every page, before closing the document. dataSet reads each user's records, fills the per-user
 * row arrays and adds to grand totals, then prints one row per user. printHead, printBody and
 * printTail lay text over grid lines that drawHead, drawBody and drawTail stroke at the same
 * coordinates. Fields carry all state between these steps, so the call order in print is required.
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
import dbaccess.DbReportHeadJoin;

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
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetPdf;

public class Report2221 {
	
	private final String programname = "Report2221";
	private String sqlQuery;
	
	private int page = 0;
	private int line = 0;
	
	private String tblname = null;
	private String tbllevel = null;
	/**
	 * Per-user row state, one slot per calendar column; clearTable resets it before each user.
	 */
	private int[] tblbathstatus = new int[31];
	private String[] tblmark = new String[31];
	private int tblbath = 0;
	private int tblcnt = 0;
	/**
	 * Grand totals per column, kept across all users and printed by printTail: bath count and
	 * record count.
	 */
	private int[] gtbath = new int[31];
	private int[] gtcnt = new int[31];
	
	/**
	 * Calendar columns filled by setCalendar; slot i holds the day of month shown in column i, and
	 * 0 marks an unused column.
	 */
	private int[] tbldate = new int[31];
	private int[] tblweek = new int[31];
	private String[] tblweekname = new String[31];
	private String[] tblholiday = new String[31];
	
	private int savyymm = 0;
	private int[] savuserid = null;
	private int savsterm = 0;
	private int saveterm = 0;
	
	private String copname = null;
	
	private String filename = "";
	
	/**
	 * Indexed by the calendar's weekday code, 1 to 7 from Sunday to Saturday; index 0 is blank.
	 */
	private String[] aryweekname = {
			"",
			"日",
			"月",
			"火",
			"水",
			"木",
			"金",
			"土",
	};
	
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbReportHeadJoin dbReportHeadJoin;
	private ResultSet rsCntl;
	private ResultSet rsReportHeadJoin;
	
	private Document doc;
	private PdfWriter writer;
	
	private LogWrite logWrite = new LogWrite();
	private SetPdf setPdf = new SetPdf();
	private SetCalendar setCalendar = new SetCalendar();
	
	private DecimalFormat fmt = new DecimalFormat("##0");
	
	//--------------------------------------------------------------------------------------------
	
	public void print(int[] puserid, int psterm, int peterm) {
		savuserid = puserid;
		savsterm = psterm;
		saveterm = peterm;
		
		// readCntl and setCalendar must run before dataSet, because printHead and printTail read
		// the copname and tbldate fields.
		this.readCntl();
		this.setCalendar();
		this.dataSet();
		this.fileClose();
		
		try {
			Desktop desktop = Desktop.getDesktop();
			File file = new File(this.filename);
			desktop.open(file);
		} catch (IOException | IllegalArgumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets copname from the COP control row as stritem01 and stritem09 joined by a space, or to ""
	 * when no row comes back. Both connections are closed in finally, even after an error.
	 */
	private void readCntl() {
		
		try {
			
			this.cnSQLite = new CnSQLite();
			this.dbCntl = new DbCntl();
			rsCntl = null;
			
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " stritem01,stritem09";
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'COP'";

			rsCntl = this.dbCntl.readSequential(this.sqlQuery, this.programname);
			if (this.rsCntl != null) {
				this.copname = this.rsCntl.getString("stritem01") + " " + this.rsCntl.getString("stritem09");
			} else {
				this.copname = "";
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			this.dbCntl.closeDB(this.programname);
			this.cnSQLite.closeCN();
		}
		
	}
	
	/**
	 * Splits a YYYYMMDD int, e.g. 20240315 gives 2024, 3 and 15. SetPdf turns these into the
	 * output file name. Then the landscape document is opened for writing, and the path is
	 * returned so print can open it later.
	 */
	private String fileOpen(int pdate) {
		//YYYYMMDD
		
		Calendar cal = Calendar.getInstance();
		int savyy = pdate / 10000;
		int savmm = (pdate % 10000) / 100;
		int savdd = (pdate % 100);
		cal.set(savyy, savmm - 1, savdd);
		String wrkfolder = CommonArea.pdfPath;
		String filename = setPdf.createPdf(wrkfolder, "入浴状況一覧", savyy, savmm, savdd);
		
		doc = new Document(PageSize.A4.rotate());
		
		try {
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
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
	 * Maps the report range onto up to 31 columns. Every slot is cleared first, so columns past
	 * the range keep date 0 and stay blank in the header.
	 */
	private void setCalendar() {
		for (int i = 0; i< 31; i++) {
			tbldate[i] = 0;
			tblweek[i] = 0;
			tblweekname[i] = "";
			tblholiday[i] = "";
		}
		// The month key is the start date divided by 100, e.g. 20240301 gives 202403. The returned
		// calendar object replaces the setCalendar field.
		this.savyymm = this.savsterm / 100;
		setCalendar = setCalendar.getCalendar(this.savyymm);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkweek = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();
		
		int idx = 0;
		// The calendar holds 42 cells, six weeks of seven days, that can spill into the months on
		// either side. Only cells whose full YYYYMMDD lies inside [savsterm, saveterm] are packed
		// into consecutive columns. A range of the 1st to the 31st therefore fills columns 0 to 30
		// in date order.
		for (int i = 0; i< 42; i++) {
			
			int wrkymd = wrkyy[i] * 10000 + wrkmm[i] * 100 + wrkdd[i];
			if (wrkymd >= this.savsterm && wrkymd <= this.saveterm) {
				tbldate[idx] = wrkdd[i];
				tblweek[idx] = wrkweek[i];
				tblweekname[idx] = this.aryweekname[wrkweek[i]];
				tblholiday[idx] = wrkholiday[i];
				
				idx += 1;
			}
			
		}
	}

	/**
	 * Writes the whole report body: one row per user id, in array order, then the totals block.
	 * The file is named by the end date of the range.
	 */
	private void dataSet() {
		try {
			this.cnSQLite = new CnSQLite();
			this.dbReportHeadJoin = new DbReportHeadJoin();
			rsReportHeadJoin = null;
			
			this.filename = fileOpen(this.saveterm);
			
			for (int i = 0; i< 31; i++) {
				this.gtbath[i] = 0;
				this.gtcnt[i] = 0;
			}
			
			// swHead makes the first page header print only when the first user's row is about to
			// be written. The header must wait until then because printHead reads page.
			boolean swHead = true;
			this.page = 0;
			this.line = 0;
			
			// Each pass queries one user's records in range with rstflg 0, joined to the name and
			// to the CARELEVEL mark. The rows are ordered by date, so a later record for the same
			// day overwrites the earlier mark.
			for (int i = 0; i < this.savuserid.length; i++) {
				
				this.clearTable();
				
				this.sqlQuery = "";
				this.sqlQuery += "WITH";
				this.sqlQuery += " reporthead AS";
				this.sqlQuery += " (";
				this.sqlQuery += " SELECT";
				this.sqlQuery += " userid,date,bathstatus,level";
				this.sqlQuery += " FROM";
				this.sqlQuery += " reportheadtbl";
				this.sqlQuery += " WHERE";
				this.sqlQuery += "     date BETWEEN " + this.savsterm + " AND " + this.saveterm;
				this.sqlQuery += " AND userid = " + this.savuserid[i];
				this.sqlQuery += " AND rstflg = 0";
				this.sqlQuery += " )";
				
				this.sqlQuery += " SELECT";
				this.sqlQuery += " reporthead.date AS date,reporthead.bathstatus AS bathstatus";
				this.sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
				this.sqlQuery += ",cntl.stritem02 AS levelmark";
				this.sqlQuery += " FROM";
				this.sqlQuery += " reporthead";
				this.sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
				this.sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
				this.sqlQuery += " ORDER BY";
				this.sqlQuery += " reporthead.date";

				this.rsReportHeadJoin = this.dbReportHeadJoin.readSequential(this.sqlQuery, this.programname);
				while(true) {
					// A null result set means this user's records are used up, or none came back.
					// Only then is the finished row printed, once per user, even when the row is
					// empty.
					if (this.rsReportHeadJoin == null) {
						
						if (swHead) {
							swHead = false;
							this.page += 1;
							this.printHead();
							this.line = 0;
						} else { // 改ページ判断
							if (this.line == 33) {
								this.doc.newPage();
								this.page += 1;
								this.printHead();
								this.line = 0;
							}
						}
						
						this.line += 1;
						this.printBody();
						
						break;
					}
					
					this.tblname = this.rsReportHeadJoin.getString("name1") + " " + this.rsReportHeadJoin.getString("name2");
					this.tbllevel = this.rsReportHeadJoin.getString("levelmark");
					
					// The day of month picks the column by matching it against tbldate. A record
					// whose day has no column is skipped, and the next row is read before the loop
					// continues.
					int wkdd = this.rsReportHeadJoin.getInt("date") % 100;
					int ix = -1;
					for (int j = 0; j < 31; j++) {
						if (wkdd == this.tbldate[j]) {
							ix = j;
							break;
						}
					}
					if (ix < 0) {
						this.rsReportHeadJoin = this.dbReportHeadJoin.readNext(this.programname);
						continue;
					}
					this.tblbathstatus[ix] = this.rsReportHeadJoin.getInt("bathstatus");
					this.tblmark[ix] = ".";
					// Status 2 prints ◎ and counts as a bath, 1 prints Ｘ, and 9 prints ○. Any
					// other status leaves a "." mark. Every matched record adds to the user's and
					// the column's usage counts.
					if (this.rsReportHeadJoin.getInt("bathstatus") == 2) {
						this.tblmark[ix] = "◎";
						this.tblbath += 1;
						this.gtbath[ix] += 1;
					} else if (this.rsReportHeadJoin.getInt("bathstatus") == 1) {
						this.tblmark[ix] = "Ｘ";
					} else if (this.rsReportHeadJoin.getInt("bathstatus") == 9) {
						this.tblmark[ix] = "○";
					}
					this.tblcnt += 1;
					this.gtcnt[ix] += 1;
					
					this.rsReportHeadJoin = this.dbReportHeadJoin.readNext(this.programname);
				}
				
			}
			
			// The totals block follows the same 33-row page break. It takes the next line, and
			// printTail draws its two rows downward from that line.
			if (this.line == 33) {
				this.doc.newPage();
				this.page += 1;
				this.printHead();
				this.line = 0;
			}
			this.line += 1;
			this.printTail();
			
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			this.dbReportHeadJoin.closeDB(this.programname);
			this.cnSQLite.closeCN();
		}
	}
	
	/**
	 * Resets the row arrays and counters, so a user with no records prints an empty row and no
	 * values carry over from the previous user.
	 */
	private void clearTable() {
		for (int i = 0; i < 31; i++) {
			this.tblbathstatus[i] = 0;
			this.tblmark[i] = "";
		}
		
		this.tblname = "";
		this.tbllevel = "";
		this.tblbath = 0;
		this.tblcnt = 0;
	}
	
	/**
	 * Each call loads the Japanese CID font again. If loading fails, the error is logged and fnt
	 * stays null.
	 */
	private void printHead() {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		// The title shows the year and month of the start date, e.g. 20240301 gives 2024年3月.
		int wkyy = this.savsterm / 10000;
		int wkmm = (this.savsterm % 10000) / 100;
		
		this.drawHead();
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);
		
		String smsg = "";
		DecimalFormat fmt = new DecimalFormat("#0");
		
		cb.setFontAndSize(fnt, 11);
		smsg = fmt.format(wkyy) + "年" + fmt.format(wkmm) + "月";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 560, 0);
		
		cb.setFontAndSize(fnt, 16);
		smsg = "入浴状況一覧";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 421, 560, 0);

		cb.setFontAndSize(fnt, 11);
		smsg = "PAGE : " + this.page; 
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 810, 560, 0);
		
		smsg = "利用者";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 70, 530, 0);
		smsg = "介護度";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 130, 530, 0);
		
		// Column i is centred at x = 160 + 20i, midway between the grid lines at 150 + 20i and 170
		// + 20i. Column 0 spans 150 to 170 and column 30 spans 750 to 770. Only columns with a
		// date get a day number and a weekday label.
		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 160;
			if (this.tbldate[i] != 0) {
				smsg = Integer.toString(this.tbldate[i]);
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, 545, 0);
				smsg = this.tblweekname[i];
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, 530, 0);
				
			}
		}
		
		// The two-character headings stack one character per header row. They sit over the
		// bath-count column centred at 780 and the usage column centred at 800.
		smsg = "入";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 780, 545, 0);
		smsg = "浴";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 780, 530, 0);
		smsg = "利";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 800, 545, 0);
		smsg = "用";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 800, 530, 0);
		
		cb.endText();
		
	}
	
	/**
	 * Strokes the two-row header box from y 557 down to 527. The middle line runs only across the
	 * date columns (150 to 770), splitting the day numbers from the weekday names.
	 */
	private void drawHead() {
		PdfContentByte cb = writer.getDirectContent();
		
		cb.setLineWidth(0.5f);
		int posy = 557;
		
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1);
		
		cb.moveTo(30, posy);
		cb.lineTo(810, posy);

		cb.moveTo(150, posy - 15);
		cb.lineTo(770, posy - 15);

		cb.moveTo(30, posy - 30);
		cb.lineTo(810, posy - 30);

		cb.moveTo(30, posy);
		cb.lineTo(30, posy - 30);

		cb.moveTo(110, posy);
		cb.lineTo(110, posy - 30);
		
		cb.moveTo(150, posy);
		cb.lineTo(150, posy - 30);
		
		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 170;
			cb.moveTo(posx, posy);
			cb.lineTo(posx, posy - 30);
			
		}
		
		cb.moveTo(790, posy);
		cb.lineTo(790, posy - 30);

		cb.moveTo(810, posy);
		cb.lineTo(810, posy - 30);

		cb.stroke();

	}
	
	/**
	 * Prints the current user's row at the y set by line. A zero bath or usage count is left blank
	 * instead of printed as 0.
	 */
	private void printBody() {
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		// The text baseline is posy and the cell spans posy - 3 to posy + 12. Each row's top edge
		// is the previous row's bottom line, and row 1's top (527) is the header's bottom line.
		int posy = 530 - (this.line * 15);
		this.drawBody(posy);
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);
		
		String smsg = "";
		
		cb.setFontAndSize(fnt, 11);
		smsg = this.tblname;
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32, posy, 0);
		smsg = this.tbllevel;
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 130, posy, 0);

		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 160;
			smsg = this.tblmark[i];
			cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);
		}
		
		smsg = "";
		if (this.tblbath != 0) {
			smsg = this.fmt.format(this.tblbath);
		}
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 780, posy, 0);

		smsg = "";
		if (this.tblcnt != 0) {
			smsg = this.fmt.format(this.tblcnt);
		}
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 800, posy, 0);
		
		cb.endText();
		
	}
	
	/**
	 * Draws the bottom line and the vertical separators of one 15-point row. The top edge is the
	 * line above it, already drawn.
	 */
	private void drawBody(int posy) {
		PdfContentByte cb = writer.getDirectContent();
		
		cb.setLineWidth(0.5f);
		
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1);
		
		cb.moveTo(30, posy - 3);
		cb.lineTo(810, posy - 3);
		
		cb.moveTo(30, posy + 12);
		cb.lineTo(30, posy - 3);

		cb.moveTo(110, posy + 12);
		cb.lineTo(110, posy - 3);
		
		cb.moveTo(150, posy + 12);
		cb.lineTo(150, posy - 3);
		
		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 170;
			cb.moveTo(posx, posy + 12);
			cb.lineTo(posx, posy - 3);
			
		}
		
		cb.moveTo(790, posy + 12);
		cb.lineTo(790, posy - 3);

		cb.moveTo(810, posy + 12);
		cb.lineTo(810, posy - 3);

		cb.stroke();
	}
	
	/**
	 * Prints two total rows: baths per day and records per day, each summed over all users. The
	 * organisation name goes below them in small type.
	 */
	private void printTail() {

		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		
		int posy = 530 - (this.line * 15);
		
		int ttlbath = 0;
		int ttlcnt = 0;
		this.drawTail(posy);
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(Color.BLACK);
		
		String smsg = "";
		
		cb.setFontAndSize(fnt, 11);
		smsg = "入浴回数";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32, posy, 0);

		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 160;
			smsg = "";
			if (this.gtbath[i] != 0) {
				smsg = this.fmt.format(this.gtbath[i]);
			}
			cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);
			// Column totals are added up while they are printed. The grand total is always
			// printed, even when it is 0.
			ttlbath += this.gtbath[i];
		}
		smsg = this.fmt.format(ttlbath);
		// The grand total is centred at x 790. drawTail draws no line at 790, so this one cell
		// spans both count columns.
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 790, posy, 0);

		posy -= 15;
		smsg = "利用回数";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 32, posy, 0);

		for (int i = 0; i < 31; i++) {
			int posx = 20 * i + 160;
			smsg = "";
			if (this.gtcnt[i] != 0) {
				smsg = this.fmt.format(this.gtcnt[i]);
			}
			cb.showTextAligned(Element.ALIGN_CENTER, smsg, posx, posy, 0);
			ttlcnt += this.gtcnt[i];
		}
		smsg = this.fmt.format(ttlcnt);
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 790, posy, 0);
		
		cb.setFontAndSize(fnt, 8);
		// Puts the organisation name 13 points below the second total row, right-aligned to the
		// table's edge.
		posy -= 13;
		smsg = this.copname;
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 810, posy, 0);
		
		cb.endText();
		
	}

	/**
	 * Draws the two-row totals box from posy + 12 down to posy - 18, with a line between the rows
	 * at posy - 3.
	 */
	private void drawTail(int posy) {
		PdfContentByte cb = writer.getDirectContent();
		
		cb.setLineWidth(0.5f);
		
		cb.setColorStroke(Color.BLACK);
		cb.setLineDash(1);
		
		cb.moveTo(30, posy - 3);
		cb.lineTo(810, posy - 3);
		
		cb.moveTo(30, posy - 18);
		cb.lineTo(810, posy - 18);
		
		cb.moveTo(30, posy + 12);
		cb.lineTo(30, posy - 18);

		cb.moveTo(110, posy + 12);
		cb.lineTo(110, posy - 18);
		
		cb.moveTo(150, posy + 12);
		cb.lineTo(150, posy - 18);
		
		for (int i = 0; i < 31; i++) {
			int px = 20 * i + 170;
			cb.moveTo(px, posy + 12);
			cb.lineTo(px, posy - 18);
			
		}
		
		// The last column closes at 810. No separator is drawn at 790, which leaves room for the
		// merged total cell.
		cb.moveTo(810, posy + 12);
		cb.lineTo(810, posy - 18);

		cb.stroke();
	}
}
