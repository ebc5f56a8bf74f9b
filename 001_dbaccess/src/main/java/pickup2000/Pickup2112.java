/*
 * Builds a one-day pickup ("M") or drop-off ("S") sheet as an A4 PDF from the SQLite tables, then
 * opens it in the desktop's default viewer. print is the entry point. It stores the sheet date
 * (yyyymmdd) and mode, reads the facility name with readCntl, then calls dataSet. dataSet opens
 * the file, runs the queries and groups the rows car by car into the shared tbl arrays, which it
 * hands to printHead, printBody, printSend or printRest. Those print methods share posy, the
 * current y position on the page: printHead sets it to 800 and each printed row lowers it by 12.
 * Before printing each buffered car, dataSet compares posy with the car's estimated height to
 * decide on a page break, and clearTable empties the arrays between cars.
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
import dbaccess.DbPickupJoin;
import dbaccess.DbStaff;
import dbaccess.DbUserJoin;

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
import subroutine.SetPdf;
import subroutine.SetTime;

public class Pickup2112 {

	/**
	 * Passed as the caller name to every db open, read and close call.
	 */
	private final String programname = "Pickup2112";
	/**
	 * Shared SQL buffer. getCarname and getStaffname overwrite it during printing. dataSet always
	 * rebuilds it from "" before each readSequential, so those overwrites never reach the next
	 * dataSet query.
	 */
	private String sqlQuery;
	/**
	 * Row count for the current printRest section: the last filled userid index plus one.
	 */
	private int reccnt = 0;
	/**
	 * Current y coordinate in PDF points, with the origin at the bottom of the A4 page. 0 after
	 * fileOpen means no header has been printed yet; printHead sets 800, and each 12-point row and
	 * each 6-point gap lowers it.
	 */
	private int posy = 0;
	/**
	 * Sheet date as yyyymmdd, set by print. Used in every query and in the usage-period checks.
	 */
	private int savdate = 0;
	/**
	 * "M" runs the pickup part of dataSet and "S" the drop-off part; any other value puts no data
	 * into the document.
	 */
	private String savmode = "";
	private String savgen = ""; // 元号
	private int savyy = 0; // 西暦
	private int savmm = 0; // 月
	private int savdd = 0; // 日
	/**
	 * Calendar.DAY_OF_WEEK of the sheet date, 1 for Sunday to 7 for Saturday. It indexes weekname
	 * and selects the weekday flag column in the no-pickup query.
	 */
	private int savweek = 0;
	/**
	 * Per-run header values of the buffered car, indexed by run slot. Codes 11 to 13 or 21 to 23
	 * map to slots 0 to 2; the extra drop-off list uses only slot 0.
	 */
	private int tblcarid[] = new int[3];
	private int tbldriver[] = new int[3];
	private int tblescort[] = new int[3];
	private int tblstime[] = new int[3];
	private int tbletime[] = new int[3];
	private int tblpickup[] = new int[3];
	private int tblorder[] = new int[3];
	/**
	 * Per-user rows as [run slot][row], at most 20 rows per slot. In the no-pickup and absence
	 * lists, slot 0 holds users without pickup and slot 1 absent users.
	 */
	private int tbluserid[][] = new int[3][20];
	private String tblname[][] = new String[3][20];
	private String tbladdr[][] = new String[3][20];
	private String tbltel[][] = new String[3][20];
	private String tbltelpartner[][] = new String[3][20];
	private String tbllevel[][] = new String[3][20];
	private String tblmemo[][] = new String[3][20];
	/**
	 * Scheduled time per row. printBody and printSend skip rows whose time is 0, and a slot prints
	 * only when its row 0 has a time.
	 */
	private int tbltime[][] = new int[3][20];
	/**
	 * Arrival time per row, filled from atime only in drop-off mode. It is printed right-aligned
	 * only when it is not 0.
	 */
	private int tblarrival[][] = new int[3][20];
	/**
	 * Index 0 is empty because DAY_OF_WEEK starts at 1 for Sunday.
	 */
	private final String[] weekname = { "", "(日)", "(月)", "(火)", "(水)", "(木)", "(金)", "(土)" };

	private int nowdate = 0; // 実行日
	private int nowyy = 0; // 西暦
	private int nowmm = 0; // 月
	private int nowdd = 0; // 日

	/**
	 * Facility name from cntltbl, printed right-aligned in every page header. readCntl sets it to
	 * "" when no row matches.
	 */
	private String planame = null;

	/**
	 * Path returned by fileOpen; print opens this file after the document is closed.
	 */
	private String filename = "";

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPickupJoin dbPickupJoin;
	private DbUserJoin dbUserJoin;
	private DbCancelJoin dbCancelJoin;
	private DbStaff dbStaff;
	private DbCars dbCars;
	private ResultSet rsCntl;
	private ResultSet rsPickupJoin;
	private ResultSet rsUserJoin;
	private ResultSet rsCancelJoin; // 欠席一覧表
	private ResultSet rsStaff;
	private ResultSet rsCars;
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	private SetPdf setPdf = new SetPdf();
	/**
	 * Pads to at least two digits for the header date: month 3 prints as "03", and longer values
	 * print in full.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private CountCharacter countCharacter = new CountCharacter();
	/**
	 * Created in fileOpen. writer stays null when the output file could not be created.
	 */
	private Document doc;
	private PdfWriter writer;
	/**
	 * Minimum free space in points that must remain above the page bottom after the next block.
	 * When posy minus the block height is below it, a new page and header come first.
	 */
	private final int eopheight = 50;

	/**
	 * pdate is the sheet date as yyyymmdd and pmode is "M" or "S". The order matters: readCntl
	 * must fill planame before dataSet prints headers, and fileClose must finish the PDF before
	 * the viewer opens it.
	 */
	public void print(int pdate, String pmode) {

		Calendar cal = Calendar.getInstance();
		// 実行日
		nowyy = cal.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the + 1.
		nowmm = cal.get(Calendar.MONTH) + 1;
		nowdd = cal.get(Calendar.DAY_OF_MONTH);
		// Packs the run date as yyyymmdd. The user filters compare usestart/useend with the sheet
		// date (savdate), not with this.
		nowdate = nowyy * 10000 + nowmm * 100 + nowdd;
		savdate = pdate;
		savmode = pmode;
		// Opens and closes its own connection before dataSet opens the next one.
		readCntl();
		dataSet();
		// In drop-off mode a new page is requested before the document is closed.
		if(savmode.equals("S")) {
			doc.newPage();
		}
		fileClose();
		// writer is null when fileOpen could not create the file; the viewer is then not started.
		if(writer == null) {
			return;
		}
		try {
			// Opens the finished PDF with the platform's default application for the file type. A
			// failure here is only logged.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch (IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line layout: class tag, line number of the throwing frame, exception class and
			// message. Every catch in this class uses the same layout.
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
	}

	// 制御情報の読込
	private void readCntl() {

		// The connection is opened here and closed in finally whether or not the read succeeds. If
		// an exception is thrown before the assignment, planame keeps its previous value, null on
		// the first call.
		try {
			// DB接続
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
			// Reads stritem09 of the cntltbl row with code 'COP'.
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			// readSequential gives null when no row matches; the header then shows an empty
			// facility name.
			if (rsCntl != null) {
				planame = rsCntl.getString("stritem09");
			} else {
				planame = "";
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	// ファイルをオープン
	private String fileOpen(int lnkdate) {

		// Splits lnkdate: lnkdate / 10000 is the year, (lnkdate % 10000) / 100 the month and
		// lnkdate % 100 the day. Calendar.set takes a 0-based month, hence savmm - 1.
		Calendar cal = Calendar.getInstance();
		savyy = lnkdate / 10000;
		savmm = (lnkdate % 10000) / 100;
		savdd = lnkdate % 100;
		cal.set(savyy, savmm - 1, savdd);
		// Weekday of the sheet date, not of the run date, which fixes savweek for the header and
		// the no-pickup query.
		savweek = cal.get(Calendar.DAY_OF_WEEK);

		String wrkfolder = CommonArea.pdfPath;
		// The file name is built by setPdf.createPdf from the PDF folder, the sheet title and the
		// date parts.
		String filename = setPdf.createPdf(wrkfolder, "送迎表", savyy, savmm, savdd);

		doc = new Document(PageSize.A4);
		try {
			// An exception leaves writer null; later code checks writer only in print.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		// The document must be open before any content is written through writer.
		doc.open();
		// 印字位置を初期化
		posy = 0;

		// posy is 0 here, which makes the first blank test in dataSet fail and print the header.
		return filename;
	}

	private void fileClose() {

		// Closing the document completes the PDF file, which print needs before starting the
		// viewer.
		doc.close();
	}

	// 送迎表の作成
	private void dataSet() {
		// ix1 is the run slot and ix2 the row index within it for the next stored record. linecnt
		// counts rows per slot, and height holds each slot's estimated printed height for the
		// page-break test.
		int ix1 = 0;
		int ix2 = 0;
		int[] linecnt = new int[3];
		int[] height = new int[3];
		int blank = 0;
		// Stays true until the first car break has printed the page header.
		boolean swHead = true;
		
		// Control-break keys of the previous row. 0 means nothing has been read yet, so the first
		// row never triggers a break.
		int oldcarid = 0;
		int oldpickup = 0;

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			// All five readers run over the connection opened above, and the finally block closes
			// each of them.
			dbPickupJoin = new DbPickupJoin();
			dbUserJoin = new DbUserJoin();
			dbCancelJoin = new DbCancelJoin();
			dbStaff = new DbStaff();
			dbCars = new DbCars();
			rsPickupJoin = null;
			rsUserJoin = null;
			rsCancelJoin = null;
			rsStaff = null;
			rsCars = null;
			
			//// 送迎表のファイルオープン				
			filename = fileOpen(savdate);

			//// 迎便の処理
			if (savmode.equals("M")) { // 迎便の場合

				// 表のデータをクリア
				clearTable();
				// 次ページ用にタイトルを表示するためのパラメータ
				swHead = true;

				// 迎便データ
				sqlQuery = "";
				// Pickup rows for the sheet date in runs 11, 12 and 13, limited to users whose
				// deldate is empty and joined with the run header, user master and care-level
				// mark. Sorting by car number, run code, time and row id keeps each car's rows
				// together and each run's rows consecutive, which the control break below relies
				// on.
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,headid,userid,time";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid IN"; // ヘッダ条件
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + savdate;
				sqlQuery += "  AND pickup IN(11,12,13)";
				sqlQuery += "  )";
				sqlQuery += " AND userid IN"; // 登録済み利用者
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
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
				sqlQuery += ",userfixed.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
				// The care-level mark comes from the cntltbl row with code CARELEVEL whose no
				// equals the user's level; with no such row the LEFT JOIN yields NULL.
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time,pickupbody.id";
				// The loop runs until readNext returns null after the last row, or until
				// readSequential returns null for an empty result.
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				oldcarid = 0;
				oldpickup = 0;
				ix1 = 0;
				ix2 = 0;
				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0;
					height[i] = 0;
				}
				while (rsPickupJoin != null) {
					int newcarid = rsPickupJoin.getInt("carid");
					int newpickup = rsPickupJoin.getInt("pickup");

					// 車が変わったら
					if (oldcarid != 0 && (newcarid != oldcarid)) {

						// 車種ヘッダがまだの場合
						if(swHead == true) {
							// ヘッダを印字
							printHead("M");
							// The header is printed once, before the first car; later pages get
							// their header from the blank test.
							swHead = false;
						}
						
						// データの行数に合わせて高さを補正
						if(linecnt[0] != 0) {
							// Slot 0 also carries the 12-point car-name bar, so it counts two
							// extra rows: 3 users give (3 + 2) * 12 = 60. Slots 1 and 2 count
							// their run header plus a 6-point gap: 2 users give (2 + 1) * 12 + 6 =
							// 42.
							height[0] = (linecnt[0] + 2) * 12;
						}
						if(linecnt[1] != 0) {
							height[1] = (linecnt[1] + 1) * 12 + 6;
						}
						if(linecnt[2] != 0) {
							height[2] = (linecnt[2] + 1) * 12 + 6;
						}
						// Space left under the car if it is printed here. Right after the header
						// posy is 800, so 60 + 42 leaves 800 - 102 = 698, above 50, and no page
						// break occurs.
						blank = posy - (height[0] + height[1] + height[2]);
						// データの前と後のEOP(end of paper)の幅
						if(blank < eopheight) {
							// The car does not fit: start a page, reprint the header (posy back to
							// 800), then print the car at the top.
							doc.newPage();
							// ヘッダを印字
							printHead("M");
						}

						// ボディを印字
						printBody();
						// The finished car is printed. Counters and arrays are reset so the new
						// car starts from empty slots and no rows of the previous car are printed
						// again.
						ix1 = 0;
						ix2 = 0;
						for (int i = 0; i < 3; i++) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();
					}

					// Maps the run code to its slot: 11 to 0, 12 to 1, 13 to 2. The query admits
					// only these codes.
					switch (rsPickupJoin.getInt("pickup")) {
					case 11:
						ix1 = 0;
						break;
					case 12:
						ix1 = 1;
						break;
					case 13:
						ix1 = 2;
						break;
					}
					// A new run starts at row 0. Within one run ix2 keeps counting, and each slot
					// holds at most 20 rows.
					if (newpickup != oldpickup) {
						ix2 = 0;
					}

					// フィールドのセット
					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					// Run header fields are rewritten with the same values for every row of the
					// run; row fields go to [ix1][ix2].
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");
					tbluserid[ix1][ix2] =  rsPickupJoin.getInt("userid");
					// The two name parts are joined with no separator.
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");
					tblmemo[ix1][ix2] =  rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] =  rsPickupJoin.getInt("time");
					// Pickup rows have no arrival time, so the arrival column stays empty.
					tblarrival[ix1][ix2] = 0;
					// Saved after storing, so the next row is compared with this one.
					oldcarid = newcarid;
					oldpickup = newpickup;
					ix2++;
					linecnt[ix1]++;
					rsPickupJoin = dbPickupJoin.readNext(programname);
				}

				// 余り(データ)が在る場合
				if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

					// データの行数に合わせて高さを補正
					if(linecnt[0] != 0) {
						// Same height estimate as at a car break, for the last car, which has no
						// following row to trigger the break.
						height[0] = (linecnt[0] + 2) * 12;
					}
					if(linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}
					if(linecnt[2] != 0) {
						height[2] = (linecnt[2] + 1) * 12 + 6;
					}
					// If no car break happened, printHead has not yet run for this document and
					// posy is still 0, as set when the file was opened. A blank below 50
					// then forces the page break and the header.
					blank = posy - (height[0] + height[1] + height[2]);
					// データの前と後のEOP(end of paper)の幅
					if(blank < eopheight) {
						doc.newPage();
						// ヘッダを印字
						printHead("M");
					}
					// ボディを印字
					printBody();
				}

				// Reset before the no-pickup and absence lists so counts and heights reflect only
				// those lists.
				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0;
					height[i] = 0;
				}
				// 表のデータをクリア
				clearTable();

				// データは無いが利用者マスタが設定してある場合
				//   登録利用者のみ
				//   利用開始前は除く

				// 送迎データも欠席も無い登録利用者
				sqlQuery = "";
				// Registered users with no pickup row for the date in runs 11 to 13 and no absence
				// on the date. Kind 2 absences match on datefrom and kind 3 absences on date.
				sqlQuery += "WITH";
				sqlQuery += " userfixed AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2,kana1,kana2,usestart,useend,address,tel,telpartner,level,memo";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				// CANCELTBL の欠席利用者を除く
				sqlQuery += " AND id NOT IN";
				sqlQuery += "  (";
				// 送迎データがある利用者
				sqlQuery += "  SELECT userid FROM pickupbodytbl WHERE headid IN(SELECT id FROM pickupheadtbl WHERE date = " + savdate + " AND pickup in(11,12,13))";
				sqlQuery += "  UNION ALL";
				sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
				sqlQuery += "  UNION ALL";
				sqlQuery += "  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
				sqlQuery += "  )";
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
				sqlQuery += ",userfixed.usestart AS usestart,userfixed.useend AS useend";
				sqlQuery += ",userfixed.address AS address,userfixed.tel AS tel,userfixed.telpartner AS telpartner";
				sqlQuery += ",userfixed.level AS level,userfixed.memo AS memo";
				sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed";
				sqlQuery += ",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " userfixed";
				// A userstate row joins only when its sdate to edate period covers the sheet date.
				// Users without such a row get NULL weekday flags, and the WHERE test below drops
				// them because NULL never equals 1.
				sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
				sqlQuery += "  WHERE";
				// savweek 1 to 7 selects the flag column sun to sat. Calendar returns only these
				// values, so one case always applies.
				switch(savweek) {
				case 1:
					sqlQuery += "      sun = 1";
					break;
				case 2:
					sqlQuery += "      mon = 1";
					break;
				case 3:
					sqlQuery += "      tue = 1";
					break;
				case 4:
					sqlQuery += "      wed = 1";
					break;
				case 5:
					sqlQuery += "      thu = 1";
					break;
				case 6:
					sqlQuery += "      fri = 1";
					break;
				case 7:
					sqlQuery += "      sat = 1";
					break;
				}
				sqlQuery += " ORDER BY";
				// Sorted by reading (kana) first, so the list prints in name order.
				sqlQuery += " userfixed.kana1,userfixed.kana2,userstate.pickupcnt,userstate.loadtime,userfixed.address";
				rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
				// All users in this list go to slot 0.
				ix1 = 0;
				ix2 = 0;
				while (rsUserJoin != null) {
					// 利用状況チェック
					boolean swSkip = false;
					// The usage period is checked against the sheet date (savdate). A start or
					// end of 0 means no limit on that side.
					if(rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > savdate) {
						swSkip = true;
					}
					if(rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < savdate) {
						swSkip = true;
					}
					if(swSkip == false) {
						// フィールドのセット
						tblcarid[ix1] = 0;
						tbldriver[ix1] = 0;
						tblescort[ix1] = 0;
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
						tblpickup[ix1] = 0;
						tblorder[ix1] = 0;
						// Times stay 0 in this list; printRest does not print times.
						tbluserid[ix1][ix2] =  rsUserJoin.getInt("id");
						tblname[ix1][ix2] = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
						tbladdr[ix1][ix2] = rsUserJoin.getString("address");
						tbltel[ix1][ix2] = rsUserJoin.getString("tel");
						tbltelpartner[ix1][ix2] = rsUserJoin.getString("telpartner");
						tbllevel[ix1][ix2] = rsUserJoin.getString("levelmark");
						tblmemo[ix1][ix2] =  rsUserJoin.getString("memo");
						tbltime[ix1][ix2] =  0;
						tblarrival[ix1][ix2] = 0;
						ix2++;
						// Reading stops once slot 0 holds 20 rows. The break skips linecnt++, and
						// printRest takes its row count from tbluserid, not from linecnt.
						if(ix2 == 20) {
							break;
						}
						linecnt[ix1]++;
					}
					rsUserJoin = dbUserJoin.readNext(programname);
				}
				
				// 迎便の登録利用者の欠席者
				sqlQuery = "";
				// Absences on the sheet date of registered users. In the kind 2 branch the
				// datefrom and date columns swap places in the select list, so cancel.date holds
				// the matching day in both branches.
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
				sqlQuery += ",userfixed.usestart AS usestart,userfixed.useend AS useend";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner";
				sqlQuery += ",cntl.stritem01 AS levelname,cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " cancel";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
				sqlQuery += " ORDER BY";
				sqlQuery += " userfixed.kana1,userfixed.kana2";
				rsCancelJoin = dbCancelJoin.readSequential(sqlQuery, programname);
				// Absent users go to slot 1, which printRest prints under its own label.
				ix1 = 1;
				ix2 = 0;
				while (rsCancelJoin != null) {
					// 利用状況チェック
					boolean swSkip = false;
					// Same usage-period rule as for users without pickup.
					if(rsCancelJoin.getInt("usestart") != 0 && rsCancelJoin.getInt("usestart") > savdate) {
						swSkip = true;
					}
					if(rsCancelJoin.getInt("useend") != 0 && rsCancelJoin.getInt("useend") < savdate) {
						swSkip = true;
					}
					if(swSkip == false) {
						// フィールドのセット
						tblcarid[ix1] = 0;
						tbldriver[ix1] = 0;
						tblescort[ix1] = 0;
						tblstime[ix1] = 0;
						tbletime[ix1] = 0;
						tblpickup[ix1] = 0;
						tblorder[ix1] = 0;
						tbluserid[ix1][ix2] =  rsCancelJoin.getInt("userid");
						tblname[ix1][ix2] = rsCancelJoin.getString("name1") + rsCancelJoin.getString("name2");
						tbladdr[ix1][ix2] = rsCancelJoin.getString("address");
						tbltel[ix1][ix2] = rsCancelJoin.getString("tel");
						tbltelpartner[ix1][ix2] = rsCancelJoin.getString("telpartner");
						tbllevel[ix1][ix2] = rsCancelJoin.getString("levelmark");
						// Absence rows print no memo.
						tblmemo[ix1][ix2] = "";
						tbltime[ix1][ix2] =  0;
						tblarrival[ix1][ix2] = 0;
						ix2++;
						if(ix2 == 20) {
							break;
						}
						linecnt[ix1]++;
					}
					rsCancelJoin = dbCancelJoin.readNext(programname);
				}

				// 送迎なし・休みのデータが在る場合
				if (linecnt[0] != 0 || linecnt[1] != 0) {

					// データの行数に合わせて高さを補正
					if(linecnt[0] != 0) {
						// Only slots 0 and 1 are used here, so the third height is left out.
						height[0] = (linecnt[0] + 2) * 12;
					}
					if(linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}
					// posy is where the last printBody stopped, or 0 when no pickup car was
					// printed; in that case the blank test forces a page with header.
					blank = posy - (height[0] + height[1]);
					// データの前と後のEOP(end of paper)の幅
					if(blank < eopheight) {
						doc.newPage();
						// ヘッダを印字
						printHead("M");
					}
					// ボディを印字
					printRest();
				}
			}

			//// 送便の処理
			if (savmode.equals("S")) {
				// 表のデータをクリア
				clearTable();
				
				// 次ページ用にタイトルを表示するためのパラメータ
				swHead = true;

				// 送便データ
				sqlQuery = "";
				// Drop-off rows for runs 21 to 23, shaped like the pickup query but also reading
				// atime. The sort has no row id, so rows with equal time within a run come in the
				// order the database returns them.
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid,time,atime";
				sqlQuery += " FROM";
				sqlQuery += " pickupbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid IN"; // ヘッダ条件
				sqlQuery += "  (";
				sqlQuery += "  SELECT";
				sqlQuery += "  id";
				sqlQuery += "  FROM";
				sqlQuery += "  pickupheadtbl";
				sqlQuery += "  WHERE";
				sqlQuery += "      date = " + savdate;
				sqlQuery += "  AND pickup IN(21,22,23)";
				sqlQuery += "  )";
				sqlQuery += " AND userid IN"; // 登録済み利用者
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
				sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.atime AS atime";
				sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
				sqlQuery += ",userfixed.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				oldcarid = 0;
				oldpickup = 0;
				ix1 = 0;
				ix2 = 0;
				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0;
					height[i] = 0;
				}
				while (rsPickupJoin != null) {
					int newcarid = rsPickupJoin.getInt("carid");
					int newpickup = rsPickupJoin.getInt("pickup");

					// 車が変わったら
					if (oldcarid != 0 && (newcarid != oldcarid)) {

						// 車種ヘッダがまだの場合
						if(swHead == true) {
							// ヘッダを印字
							printHead("S");
							// The header is printed once before the first car, as in pickup mode.
							swHead = false;
						}
						
						// データの行数に合わせて高さを補正
						if(linecnt[0] != 0) {
							// Same height estimate as in pickup mode: the car bar plus the first
							// run header for slot 0, and header plus a 6-point gap for slots 1 and
							// 2.
							height[0] = (linecnt[0] + 2) * 12;
						}
						if(linecnt[1] != 0) {
							height[1] = (linecnt[1] + 1) * 12 + 6;
						}
						if(linecnt[2] != 0) {
							height[2] = (linecnt[2] + 1) * 12 + 6;
						}
						blank = posy - (height[0] + height[1] + height[2]);
						// データの前と後のEOP(end of paper)の幅
						if(blank < eopheight) {
							doc.newPage();
							// ヘッダを印字
							printHead("S");
						}

						// ボディを印字
						printBody();
						ix1 = 0;
						ix2 = 0;
						for (int i = 0; i < 3; i++) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();
					}

					// Maps the drop-off run code to its slot: 21 to 0, 22 to 1, 23 to 2.
					switch (rsPickupJoin.getInt("pickup")) {
					case 21:
						ix1 = 0;
						break;
					case 22:
						ix1 = 1;
						break;
					case 23:
						ix1 = 2;
						break;
					}
					if (newpickup != oldpickup) {
						ix2 = 0;
					}

					// フィールドのセット
					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");
					tbluserid[ix1][ix2] =  rsPickupJoin.getInt("userid");
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");
					tblmemo[ix1][ix2] =  rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] =  rsPickupJoin.getInt("time");
					// Drop-off rows carry an arrival time, which printBody prints in the
					// right-hand column.
					tblarrival[ix1][ix2] = rsPickupJoin.getInt("atime");
					oldcarid = newcarid;
					oldpickup = newpickup;
					ix2++;
					linecnt[ix1]++;
					rsPickupJoin = dbPickupJoin.readNext(programname);
				}

				// 余り(データ)が在る場合
				if (linecnt[0] != 0 || linecnt[1] != 0 || linecnt[2] != 0) {

					// データの行数に合わせて高さを補正
					if(linecnt[0] != 0) {
						// Height of the last drop-off car, printed without a following car break.
						height[0] = (linecnt[0] + 2) * 12;
					}
					if(linecnt[1] != 0) {
						height[1] = (linecnt[1] + 1) * 12 + 6;
					}
					if(linecnt[2] != 0) {
						height[2] = (linecnt[2] + 1) * 12 + 6;
					}
					blank = posy - (height[0] + height[1] + height[2]);
					// データの前と後のEOP(end of paper)の幅
					if(blank < eopheight) {
						doc.newPage();
						// ヘッダを印字
						printHead("S");
					}
					// ボディを印字
					printBody();
				}

				// 表のデータをクリア
				clearTable();

				// 臨時送便の利用者
				sqlQuery = "";
				// Extra drop-off runs, code 20 only, with the same columns and sort as the regular
				// drop-off query.
				sqlQuery += "WITH";
				sqlQuery += " pickupbody AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " headid,userid,time,atime";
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
				sqlQuery += "  AND pickup IN(20)";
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
				sqlQuery += " pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.atime AS atime";
				sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
				sqlQuery += ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
				sqlQuery += ",pickuphead.code AS code,pickuphead.startorder AS startorder";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",userfixed.tel AS tel,userfixed.telpartner AS telpartner,userfixed.telneed AS telneed";
				sqlQuery += ",userfixed.memo AS memo";
				sqlQuery += ",cntl.stritem02 AS levelmark";
				sqlQuery += " FROM";
				sqlQuery += " pickupbody";
				sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " cars.no,pickuphead.pickup,pickupbody.time";
				rsPickupJoin = dbPickupJoin.readSequential(sqlQuery, programname);
				// oldpickup is not tracked here: every row of a car goes into slot 0, and only a
				// change of car triggers a break.
				oldcarid = 0;
				ix1 = 0;
				ix2 = 0;
				// Fresh counts so the estimate covers only the extra drop-off rows.
				for (int i = 0; i < 3; i++) {
					linecnt[i] = 0;
					height[i] = 0;
				}
				while (rsPickupJoin != null) {
					int newcarid = rsPickupJoin.getInt("carid");

					// 車が変わったらブレイク
					if (oldcarid != 0 && (newcarid != oldcarid)) {

						// データの行数に合わせて高さを補正
						if(linecnt[0] != 0) {
							// Only slot 0 is filled in this list, so height[1] and height[2] stay
							// 0. There is no swHead test, so the header comes only from the blank
							// test.
							height[0] = (linecnt[0] + 2) * 12;
						}
						if(linecnt[1] != 0) {
							height[1] = (linecnt[1] + 1) * 12 + 6;
						}
						if(linecnt[2] != 0) {
							height[2] = (linecnt[2] + 1) * 12 + 6;
						}
						blank = posy - (height[0] + height[1] + height[2]);
						// データの前と後のEOP(end of paper)の幅
						if(blank < eopheight) {
							doc.newPage();
							// ヘッダを印字
							printHead("S");
						}
						
						// ボディを印字
						printSend();
						// The next car again starts at slot 0, row 0.
						ix1 = 0;
						ix2 = 0;
						for (int i = 0; i < 3; i++) {
							linecnt[i] = 0;
							height[i] = 0;
						}
						clearTable();
					}

					// フィールドのセット
					tblcarid[ix1] = rsPickupJoin.getInt("carid");
					// Rows of one car accumulate in slot 0, and each slot holds at most 20 rows.
					tbldriver[ix1] = rsPickupJoin.getInt("driverid");
					tblescort[ix1] = rsPickupJoin.getInt("escortid");
					tblstime[ix1] = rsPickupJoin.getInt("stime");
					tbletime[ix1] = rsPickupJoin.getInt("etime");
					tblpickup[ix1] = rsPickupJoin.getInt("pickup");
					tblorder[ix1] = rsPickupJoin.getInt("startorder");
					tbluserid[ix1][ix2] =  rsPickupJoin.getInt("userid");
					tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
					tbladdr[ix1][ix2] = rsPickupJoin.getString("address");
					tbltel[ix1][ix2] = rsPickupJoin.getString("tel");
					tbltelpartner[ix1][ix2] = rsPickupJoin.getString("telpartner");
					tbllevel[ix1][ix2] = rsPickupJoin.getString("levelmark");
					tblmemo[ix1][ix2] =  rsPickupJoin.getString("memo");
					tbltime[ix1][ix2] =  rsPickupJoin.getInt("time");
					tblarrival[ix1][ix2] = rsPickupJoin.getInt("atime");
					oldcarid = newcarid;
					ix2++;
					linecnt[ix1]++;
					rsPickupJoin = dbPickupJoin.readNext(programname);
				}

				// データが在る場合
				if (linecnt[0] != 0) {

					// データの行数に合わせて高さを補正
					if(linecnt[0] != 0) {
						// A single slot: the bar, one header row and the users, (n + 2) * 12; 4
						// users give 72.
						height[0] = (linecnt[0] + 2) * 12;
					}
					// posy is where the previous output ended, or 0 when nothing was printed yet,
					// which forces a page with header.
					blank = posy - height[0];
					// データの前と後のEOP(end of paper)の幅
					if(blank < eopheight) {
						doc.newPage();
						// ヘッダを印字
						printHead("S");
					}
					// ボディを印字
					printSend();
				}
			}

		} catch (Exception e) {
			// Any exception while reading or printing ends dataSet here. What was already written
			// stays in the document, and print still closes it and opens the viewer.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// DB切断
			dbPickupJoin.closeDB(programname);
			dbUserJoin.closeDB(programname);
			dbCancelJoin.closeDB(programname);
			dbStaff.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	// 表データのクリア
	private void clearTable() {

		// Resets every slot and row to the empty values the print methods test for: ids and times
		// 0, texts "". The print methods call equals on the texts, so unfilled rows need "" rather
		// than null.
		for(int i = 0; i < 3; i++) {
			tblcarid[i] = 0;
			tbldriver[i] = 0;
			tblescort[i] = 0;
			tblstime[i] = 0;
			tbletime[i] = 0;
			tblpickup[i] = 0;
			tblorder[i] = 0;
			for(int j = 0; j < 20; j++) {
				tbluserid[i][j] = 0;
				tblname[i][j] = "";
				tbladdr[i][j] = "";
				tbltel[i][j] = "";
				tbltelpartner[i][j] = "";
				tbllevel[i][j] = "";
				tblmemo[i][j] = "";
				tbltime[i][j] = 0;
				tblarrival[i][j] = 0;
			}
		}
	}
	
	// 送迎表のヘッダ
	private void printHead(String lnkpickup) {
		//　フォントファイルを読み込み
		BaseFont fnt = null;
		try {
			// Japanese Mincho CID font with the UniJIS-UCS2-H Unicode encoding, not embedded
			// (false); it is loaded again on every call. If loading fails, fnt stays null.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		// Direct content draws at absolute page coordinates, so every position below is an x, y
		// pair in points.
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";

		//// ページヘッダ項目の印字
		cb.setFontAndSize(fnt, 10);
		// 送迎日
		smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" + fmt.format(savdd) + "日 " + weekname[savweek];
		if(lnkpickup.equals("M")) {
			smsg += "    （迎え便）";
		}else {
			smsg += "    （送り便）";
		}
		// Baseline 804 sits near the top of the 842-point-high A4 page, just above the first table
		// row at 800.
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

		// タイトル
		cb.setFontAndSize(fnt, 14);
		smsg = "送　迎　表";
		// The title is centered at x 300, the middle of the 30 to 570 table width.
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0);

		// 利用施設名称
		cb.setFontAndSize(fnt, 10);
		// Right-aligned to x 570, the right edge of the table.
		cb.showTextAligned(Element.ALIGN_RIGHT, planame, 570, 804, 0);

		cb.endText();
		// データ開始行をセット
		posy = 800;	
	}

	// 送迎表のボディ
	private void printBody() throws SQLException {
		//　フォントファイルを読み込み
		BaseFont fnt = null;
		// Prints one buffered car at posy: a gray car-name bar, then, for each of the three slots
		// whose row 0 has a time, a light header row with the run label, staff, times and order,
		// followed by its user rows. Bars and rows are 12 points high; each printed slot adds a
		// 6-point gap and the car another 6 at the end.
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		String smsg = "";

		// ヘッダ印字

		// 車種名
		cb.setRGBColorFill(210, 210, 210);
		// The fill covers posy - 12 up to posy across x 30 to 570; the outline is drawn afterwards
		// so it stays on top of the fill.
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();
		cb.setLineWidth(0.5f);
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);
		cb.moveTo(30, posy);
		cb.lineTo(570,posy);
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 12);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 12);
		cb.moveTo(30, posy - 12);
		cb.lineTo(570,posy - 12);
		String carname = "";
		// Takes the car from the first slot with a car id; every filled slot of one buffer holds
		// the same car.
		if(tblcarid[0] != 0) {
			// Runs a query on the dbCars connection, so printBody must be called while dataSet's
			// connection is open.
			carname = getCarname(tblcarid[0]);
		}else if(tblcarid[1] != 0) {
			carname = getCarname(tblcarid[1]);
		}else if(tblcarid[2] != 0) {
			carname = getCarname(tblcarid[2]);
		}
		cb.showTextAligned(Element.ALIGN_LEFT, carname, 35, posy - 10, 0);
		// Draws the path segments collected so far; moveTo and lineTo alone do not mark the page.
		cb.stroke();
		posy -= 12;

		//// 1便印字
		String wrkdriver = "";
		String wrkescort = "";
		String wrktime = "";
		String wrkorder = "";
		// The run prints only if its row 0 has a time. Rows are stored from index 0, so this holds
		// for any slot that received a row with a nonzero time.
		if(tbltime[0][0] != 0) {
			// 地色の長方形を印字
			cb.setRGBColorFill(240, 240, 240);
			cb.rectangle(30, posy - 12, 540, 12);
			cb.fill();
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			// 送迎便
			smsg = "１便";
			cb.moveTo(30, posy);
			cb.lineTo(570,posy);
			cb.moveTo(30, posy);
			cb.lineTo(30,posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
			// Each staff name costs a query; an id with no stafftbl row prints as "".
			wrkdriver = getStaffname(tbldriver[0]);
			wrkescort = getStaffname(tblescort[0]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 155, posy - 10, 0);
			wrktime = "出発 " + setTime.minutetotime(tblstime[0]) +"     到着 " + setTime.minutetotime(tbletime[0]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrktime, 277, posy - 10, 0);
			wrkorder = "";
			if(tblorder[0] != 0) {
				// startorder packs a number and a sub-number in its last digit: 23 prints as
				// "2-3", 20 as "2", and 0 prints nothing.
				int order = tblorder[0] / 10;
				int seq = tblorder[0] % 10;
				if(seq == 0) {
					wrkorder = Integer.toString(order);
				}else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}
			cb.showTextAligned(Element.ALIGN_LEFT, wrkorder, 530, posy - 10, 0);
			cb.moveTo(570, posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570,posy - 12);
			posy -= 12;

			// 利用者行の印字
			for(int i = 0; i < 20; i++) {
				// Rows with time 0, including the empty rows left by clearTable, are not printed.
				if(tbltime[0][i] != 0) {
					cb.moveTo(30, posy);
					cb.lineTo(30,posy - 12);
					smsg = setTime.minutetotime(tbltime[0][i]);
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
					cb.moveTo(60, posy);
					cb.lineTo(60,posy - 12);
					if (!(tblname[0][i].equals(""))) {
						// Names longer than 6 characters are cut to their first 6.
						if(tblname[0][i].length() <= 6) {
							smsg = tblname[0][i];
						}else {
							smsg = tblname[0][i].substring(0, 6);
						}
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
					}
					cb.moveTo(130, posy);
					cb.lineTo(130,posy - 12);
					if (!(tbladdr[0][i].equals(""))) {
						// 項目名/項目日本語幅/印字単位
						smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
					}
					cb.moveTo(245, posy);
					cb.lineTo(245,posy - 12);
					if (!(tbltel[0][i].equals(""))) {
						// The telephone number is followed directly by the telpartner text, and
						// both print only when tel is not empty.
						smsg = tbltel[0][i] + tbltelpartner[0][i];
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
					}
					cb.moveTo(340, posy);
					cb.lineTo(340,posy - 12);
					if (!(tblmemo[0][i].equals(""))) {
						// The memo is fitted to 195, the width of the 340 to 570 column.
						smsg = countCharacter.checkCharacter(tblmemo[0][i], 195, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
					}

					// The arrival time is right-aligned at x 568, inside the right border; only
					// drop-off rows carry one.
					if(tblarrival[0][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[0][i]);
						cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 568, posy - 10, 0);
					}

					cb.moveTo(570, posy);
					cb.lineTo(570,posy - 12);
					cb.moveTo(30, posy - 12);
					cb.lineTo(570,posy - 12);
					posy -= 12;
				}
			}
			
			cb.stroke();
			// 6-point gap after the run, counted in the height estimate.
			posy -= 6;
		}

		///// 2便印字
		if(tbltime[1][0] != 0) {
			// 地色の長方形を印字
			cb.setRGBColorFill(240, 240, 240);
			// Same layout as the first run, for slot 1.
			cb.rectangle(30, posy - 12, 540, 12);
			cb.fill();
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			cb.moveTo(30, posy);
			cb.lineTo(570,posy);
			cb.moveTo(30, posy);
			cb.lineTo(30,posy - 12);
			// 送迎便
			smsg = "２便";
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
			// 職員
			wrkdriver = getStaffname(tbldriver[1]);
			wrkescort = getStaffname(tblescort[1]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 155, posy - 10, 0);
			// 時間
			wrktime = "出発 " + setTime.minutetotime(tblstime[1]) +"     到着 " + setTime.minutetotime(tbletime[1]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrktime, 277, posy - 10, 0);
			// 順番
			wrkorder = "";
			if(tblorder[1] != 0) {
				int order = tblorder[1] / 10;
				int seq = tblorder[1] % 10;
				if(seq == 0) {
					wrkorder = Integer.toString(order);
				}else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}
			cb.showTextAligned(Element.ALIGN_LEFT, wrkorder, 530, posy - 10, 0);

			cb.moveTo(570, posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570,posy - 12);
			posy -= 12;

			// 利用者行の印字
			for(int i = 0; i < 20; i++) {
				if(tbltime[1][i] != 0) {
					
					cb.moveTo(30, posy);
					cb.lineTo(30,posy - 12);
					smsg = setTime.minutetotime(tbltime[1][i]);
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
					cb.moveTo(60, posy);
					cb.lineTo(60,posy - 12);
					if (!(tblname[1][i].equals(""))) {
						if(tblname[1][i].length() <= 6) {
							smsg = tblname[1][i];
						}else {
							smsg = tblname[1][i].substring(0, 6);
						}
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
					}
					cb.moveTo(130, posy);
					cb.lineTo(130,posy - 12);
					if (!(tbladdr[1][i].equals(""))) {
						// 項目名/項目日本語幅/印字単位
						smsg = countCharacter.checkCharacter(tbladdr[1][i], 110, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
					}
					cb.moveTo(245, posy);
					cb.lineTo(245,posy - 12);
					if (!(tbltel[1][i].equals(""))) {
						smsg = tbltel[1][i] + tbltelpartner[1][i];
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
					}
					cb.moveTo(340, posy);
					cb.lineTo(340,posy - 12);
					if (!(tblmemo[1][i].equals(""))) {
						smsg = countCharacter.checkCharacter(tblmemo[1][i], 195, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
					}

					if(tblarrival[1][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[1][i]);
						cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 568, posy - 10, 0);
					}

					cb.moveTo(570, posy);
					cb.lineTo(570,posy - 12);
					cb.moveTo(30, posy - 12);
					cb.lineTo(570,posy - 12);
					posy -= 12;

				}
			}

			cb.stroke();
			posy -= 6;
		}

		//// 3便印字
		if(tbltime[2][0] != 0) {
			// 地色の長方形を印字
			cb.setRGBColorFill(240, 240, 240);
			// Same layout as the first run, for slot 2.
			cb.rectangle(30, posy - 12, 540, 12);
			cb.fill();
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			cb.moveTo(30, posy);
			cb.lineTo(570,posy);
			cb.moveTo(30, posy);
			cb.lineTo(30,posy - 12);
			// 送迎便
			smsg = "３便";
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
			// 職員
			wrkdriver = getStaffname(tbldriver[2]);
			wrkescort = getStaffname(tblescort[2]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 155, posy - 10, 0);
			// 時間
			wrktime = "出発 " + setTime.minutetotime(tblstime[2]) +"     到着 " + setTime.minutetotime(tbletime[2]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrktime, 277, posy - 10, 0);
			// 順番
			wrkorder = "";
			if(tblorder[2] != 0) {
				int order = tblorder[2] / 10;
				int seq = tblorder[2] % 10;
				if(seq == 0) {
					wrkorder = Integer.toString(order);
				}else {
					wrkorder = Integer.toString(order) + "-" + Integer.toString(seq);
				}
			}
			cb.showTextAligned(Element.ALIGN_LEFT, wrkorder, 530, posy - 10, 0);

			cb.moveTo(570, posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570,posy - 12);
			posy -= 12;

			// 利用者行の印字
			for(int i = 0; i < 20; i++) {
				if(tbltime[2][i] != 0) {
					cb.moveTo(30, posy);
					cb.lineTo(30,posy - 12);
					smsg = setTime.minutetotime(tbltime[2][i]);
					cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
					cb.moveTo(60, posy);
					cb.lineTo(60,posy - 12);
					if (!(tblname[2][i].equals(""))) {
						if(tblname[2][i].length() <= 6) {
							smsg = tblname[2][i];
						}else {
							smsg = tblname[2][i].substring(0, 6);
						}
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
					}
					cb.moveTo(130, posy);
					cb.lineTo(130,posy - 12);
					if (!(tbladdr[2][i].equals(""))) {
						// 項目名/項目日本語幅/印字単位
						smsg = countCharacter.checkCharacter(tbladdr[2][i], 110, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
					}
					cb.moveTo(245, posy);
					cb.lineTo(245,posy - 12);
					if (!(tbltel[2][i].equals(""))) {
						smsg = tbltel[2][i] + tbltelpartner[2][i];
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
					}
					cb.moveTo(340, posy);
					cb.lineTo(340,posy - 12);
					if (!(tblmemo[2][i].equals(""))) {
						smsg = countCharacter.checkCharacter(tblmemo[2][i], 195, 10);
						cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
					}

					if(tblarrival[2][i] != 0) {
						smsg = setTime.minutetotime(tblarrival[2][i]);
						cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 568, posy - 10, 0);
					}

					cb.moveTo(570, posy);
					cb.lineTo(570,posy - 12);
					cb.moveTo(30, posy - 12);
					cb.lineTo(570,posy - 12);
					posy -= 12;

				}
			}

			cb.stroke();
			posy -= 6;
		}
		
		
		cb.endText();
		// Final 6-point gap after the car.
		posy -= 6;
	}

	// 臨時送便のボディ
	private void printSend() throws SQLException {
		//　フォントファイルを読み込み
		BaseFont fnt = null;
		// Prints one extra drop-off car from slot 0: a gray bar labeled 支援送り, one header row with
		// staff and times but no run label or order, then the user rows. Unlike printBody it
		// prints the header row even when slot 0 has no time, and ends with a single 6-point gap.
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		String smsg = "";

		// ヘッダ印字

		cb.setRGBColorFill(210, 210, 210);
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();

		cb.setLineWidth(0.5f); 
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);
		cb.moveTo(30, posy);
		cb.lineTo(570,posy);
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 12);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 12);
		cb.moveTo(30, posy - 12);
		cb.lineTo(570,posy - 12);
		smsg = "支援送り";
		// The label is right-aligned, so its text ends at x 295.
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);
		cb.stroke();
		posy -= 12;

		//// 1便印字
		// 地色の長方形を印字
		cb.setRGBColorFill(240, 240, 240);
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();
		cb.setLineWidth(0.5f); 
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1);

		//// 走行情報
		String wrkdriver = "";
		String wrkescort = "";
		String wrktime = "";
		cb.moveTo(30, posy);
		cb.lineTo(30,posy - 12);
		// 職員
		wrkdriver = getStaffname(tbldriver[0]);
		// Staff ids of slot 0; an id with no stafftbl row prints as "".
		wrkescort = getStaffname(tblescort[0]);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 155, posy - 10, 0);
		// 時間
		wrktime = "出発 " + setTime.minutetotime(tblstime[0]) +"     到着 " + setTime.minutetotime(tbletime[0]);
		cb.showTextAligned(Element.ALIGN_LEFT, wrktime, 277, posy - 10, 0);

		cb.moveTo(30, posy);
		cb.lineTo(570,posy);
		cb.moveTo(570, posy);
		cb.lineTo(570,posy - 12);
		cb.moveTo(30, posy - 12);
		cb.lineTo(570,posy - 12);
		posy -= 12;

		// 利用者行の印字
		for(int i = 0; i < 20; i++) {
			// As in printBody, rows with time 0 are skipped.
			if(tbltime[0][i] != 0) {

				cb.moveTo(30, posy);
				cb.lineTo(30,posy - 12);
				smsg = setTime.minutetotime(tbltime[0][i]);
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
				cb.moveTo(60, posy);
				cb.lineTo(60,posy - 12);
				if (!(tblname[0][i].equals(""))) {
					if(tblname[0][i].length() <= 6) {
						smsg = tblname[0][i];
					}else {
						smsg = tblname[0][i].substring(0, 6);
					}
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
				}
				cb.moveTo(130, posy);
				cb.lineTo(130,posy - 12);
				if (!(tbladdr[0][i].equals(""))) {
					// 項目名/項目日本語幅/印字単位
					smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
				}
				cb.moveTo(245, posy);
				cb.lineTo(245,posy - 12);
				if (!(tbltel[0][i].equals(""))) {
					smsg = tbltel[0][i] + tbltelpartner[0][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
				}
				cb.moveTo(340, posy);
				cb.lineTo(340,posy - 12);
				if (!(tblmemo[0][i].equals(""))) {
					smsg = countCharacter.checkCharacter(tblmemo[0][i], 195, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
				}

				if(tblarrival[0][i] != 0) {
					smsg = setTime.minutetotime(tblarrival[0][i]);
					cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 568, posy - 10, 0);
				}

				cb.moveTo(570, posy);
				cb.lineTo(570,posy - 12);
				cb.moveTo(30, posy - 12);
				cb.lineTo(570,posy - 12);
				posy -= 12;
			}
		}
		
		cb.stroke();

		cb.endText();
		// Single gap after the car, below the 12 points per row the estimate counts.
		posy -= 6;
	}

	
	// 送迎表の送迎なし,休み
	private void printRest() {
		//　フォントファイルを読み込み
		BaseFont fnt = null;
		// Prints the two lists that dataSet buffered after the pickup cars: slot 0 under 送迎なし and
		// slot 1 under 休み, each only when it holds a user id. Rows show name, address, phone and
		// memo, with an empty time cell and no arrival column.
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup2112=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);
		String smsg = "";

		//// 送迎なし印字
		smsg = "";
		// reccnt is one past the last filled row: ids in rows 0, 1 and 2 give 3. Every row below
		// reccnt is printed.
		reccnt = 0;
		for(int i = 0; i < 20; i++) {
			if(tbluserid[0][i] != 0) {
				reccnt = i + 1;
			}
		}
		if(reccnt != 0) {
			// 地色の長方形を印字
			cb.setRGBColorFill(210, 210, 210);
			cb.rectangle(30, posy - 12, 540, 12);
			cb.fill();
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			cb.moveTo(30, posy);
			cb.lineTo(570,posy);
			cb.moveTo(30, posy);
			cb.lineTo(30,posy - 12);
			cb.moveTo(570, posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570,posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, "送迎なし", 35, posy - 10, 0);
			cb.stroke();
			posy -= 12;

			// ボディ印字
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			for(int i = 0; i < reccnt; i++) {
				cb.moveTo(30, posy);
				cb.lineTo(30,posy - 12);
				smsg = "";
				// The time cell is left blank in both lists.
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
				cb.moveTo(60, posy);
				cb.lineTo(60,posy - 12);
				if (!(tblname[0][i].equals(""))) {
					if(tblname[0][i].length() <= 6) {
						smsg = tblname[0][i];
					}else {
						smsg = tblname[0][i].substring(0, 6);
					}
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
				}
				cb.moveTo(130, posy);
				cb.lineTo(130,posy - 12);
				if (!(tbladdr[0][i].equals(""))) {
					// 項目名/項目日本語幅/印字単位
					smsg = countCharacter.checkCharacter(tbladdr[0][i], 110, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
				}
				cb.moveTo(245, posy);
				cb.lineTo(245,posy - 12);
				if (!(tbltel[0][i].equals(""))) {
					smsg = tbltel[0][i] + tbltelpartner[0][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
				}
				cb.moveTo(340, posy);
				cb.lineTo(340,posy - 12);
				if (!(tblmemo[0][i].equals(""))) {
					smsg = countCharacter.checkCharacter(tblmemo[0][i], 195, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
				}
				cb.moveTo(570, posy);
				cb.lineTo(570,posy - 12);
				cb.moveTo(30, posy - 12);
				cb.lineTo(570,posy - 12);
				posy -= 12;
			}

			cb.stroke();
			posy -= 6;
		}


		//// 休み印字
		smsg = "";
		// Same count for slot 1, the absent users.
		reccnt = 0;
		for(int i = 0; i < 20; i++) {
			if(tbluserid[1][i] != 0) {
				reccnt = i + 1;
			}
		}
		if(reccnt != 0) {
			// 地色の長方形を印字
			cb.setRGBColorFill(210, 210, 210);
			cb.rectangle(30, posy - 12, 540, 12);
			cb.fill();
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			cb.moveTo(30, posy);
			cb.lineTo(570,posy);
			cb.moveTo(30, posy);
			cb.lineTo(30,posy - 12);
			cb.moveTo(570, posy);
			cb.lineTo(570,posy - 12);
			cb.moveTo(30, posy - 12);
			cb.lineTo(570,posy - 12);
			cb.showTextAligned(Element.ALIGN_LEFT, "休み", 35, posy - 10, 0);
			cb.stroke();
			posy -= 12;

			// ボディ印字
			cb.setLineWidth(0.5f); 
			cb.setColorFill(CMYKColor.BLACK);
			cb.setLineDash(1);
			for(int i = 0; i < reccnt; i++) {
				cb.moveTo(30, posy);
				cb.lineTo(30,posy - 12);
				smsg = "";
				cb.showTextAligned(Element.ALIGN_CENTER, smsg, 45, posy - 10, 0);
				cb.moveTo(60, posy);
				cb.lineTo(60,posy - 12);
				if (!(tblname[1][i].equals(""))) {
					if(tblname[1][i].length() <= 6) {
						smsg = tblname[1][i];
					}else {
						smsg = tblname[1][i].substring(0, 6);
					}
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 62, posy - 10, 0);
				}
				cb.moveTo(130, posy);
				cb.lineTo(130,posy - 12);
				if (!(tbladdr[1][i].equals(""))) {
					// 項目名/項目日本語幅/印字単位
					smsg = countCharacter.checkCharacter(tbladdr[1][i], 110, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 132, posy - 10, 0);
				}
				cb.moveTo(245, posy);
				cb.lineTo(245,posy - 12);
				if (!(tbltel[1][i].equals(""))) {
					smsg = tbltel[1][i] + tbltelpartner[1][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 247, posy - 10, 0);
				}
				cb.moveTo(340, posy);
				cb.lineTo(340,posy - 12);
				if (!(tblmemo[1][i].equals(""))) {
					smsg = countCharacter.checkCharacter(tblmemo[1][i], 195, 10);
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 342, posy - 10, 0);
				}
				cb.moveTo(570, posy);
				cb.lineTo(570,posy - 12);
				cb.moveTo(30, posy - 12);
				cb.lineTo(570,posy - 12);
				posy -= 12;
			}

			cb.stroke();
			posy -= 6;
		}

		cb.endText();
		// Final 6-point gap, counted by no height estimate.
		posy -= 6;
	}

	// 車名の取得
	private String getCarname(int lnkcarid) throws SQLException {
		// Looks up carstbl.name by id on the dbCars connection opened in dataSet, so it must run
		// while that connection is open. Returns "" when no row matches.
		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + lnkcarid;
		rsCars = dbCars.readSequential(sqlQuery, programname);
		if(rsCars != null) {
			rtnname = rsCars.getString("name");
		}
		return rtnname;
	}

	// 職員名の取得
	private String getStaffname(int lnkstaffid) throws SQLException {
		// Joins name1 and name2 of the stafftbl row with that id, or returns "" when no row
		// matches. It is called for the driver and the escort of every printed run header.
		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + lnkstaffid;
		rsStaff = dbStaff.readSequential(sqlQuery, programname);
		if(rsStaff != null) {
			rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
		}
		return rtnname;
	}

}
