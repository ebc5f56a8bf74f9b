/*
 * Builds an A4 PDF drink list for one day and opens it in the desktop's default viewer. print
 * stores the yyyymmdd date and calls readCntl for the office name shown in the header. It then
 * calls dataSet, which opens the PDF through fileOpen and draws one block per car from that day's
 * trips of kinds 11, 12 and 13. After those come blocks of users who are due that weekday but have
 * no such trip, and then print closes the document. The drawing methods share the posy cursor, the
 * tbl arrays and the writer, so a header must be drawn before the first block, and the name
 * lookups only work while dataSet's connection and Db objects are open.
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

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbDrink;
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
import subroutine.LogWrite;
import subroutine.SetPdf;
import subroutine.SetTime;

/**
 * 朝のドリンク表　[Pickup2121]<br>
 */
public class Pickup2121 {

	/**
	 * Used as the prefix of every log line and passed to every database call.
	 */
	private final String programname = "Pickup2121";	//プログラム名;
	/**
	 * Shared by all queries; each method rebuilds it from "" before reading, so a lookup
	 * overwrites whatever query ran before it.
	 */
	private String sqlQuery;							//クエリー文字列
	/**
	 * printBody1 sets this to the longer of trips 1 and 2; printBody2 sets it to the size of the
	 * left column.
	 */
	private int reccnt1 = 0;							//レコード件数
	/**
	 * printBody1 sets this to the size of trip 3; printBody2 sets it to the size of the right
	 * column.
	 */
	private int reccnt2 = 0;							//レコード件数
	/**
	 * Vertical cursor in PDF points. printHead resets it to 800, each drawn row lowers it by 12
	 * and each block adds a 6-point gap.
	 */
	private int posy = 0;								//縦位置
	/**
	 * The report date as an integer in yyyymmdd form; it is also spliced straight into the SQL
	 * text.
	 */
	private int savdate = 0;							//送迎日
	/**
	 * Printed in front of the two-digit-padded year in the header date.
	 */
	private String savgen = "";							//元号
	private int savyy = 0;								//年
	private int savmm = 0;								//月
	private int savdd = 0;								//日
	/**
	 * Calendar.DAY_OF_WEEK value from fileOpen, 1 for Sunday through 7 for Saturday.
	 */
	private int savweek = 0;							//曜日
	/**
	 * One block's data, indexed by trip slot: 0, 1 and 2 for pickup kinds 11, 12 and 13;
	 * clearTable zeroes them between blocks.
	 */
	private int[] tblcarid		= new int[3];
	private int[] tbldriver		= new int[3];
	private int[] tblescort		= new int[3];
	private int[] tblstime		= new int[3];
	private int[] tbletime		= new int[3];
	private int[] tblpickup		= new int[3];
	/**
	 * A user id of 0 marks an empty slot, and every count in this class counts only non-zero ids.
	 * In the no-pickup section, rows 0 and 1 serve as the left and right columns.
	 */
	private int[][] tbluserid   = new int[3][10];		//乗車人員ＩＤ
	private String[][] tblname  = new String[3][10];	//利用者名前
	/**
	 * Index 0 is blank so that indexes 1 to 7 line up with Calendar.DAY_OF_WEEK, Sunday to
	 * Saturday.
	 */
	private final String[] weekname = {"" , "(日)","(月)","(火)","(水)","(木)","(金)","(土)"};
	/**
	 * Set by readCntl, or set to "" when no cntl row is found, and printed right-aligned in every
	 * page header.
	 */
	private String planame = null;						//計画作成事業所名

	//PDF出力
	private String filename = "";
    /**
     * readCntl and dataSet each create and close their own connection, one after the other.
     */
    private CnSQLite cnSQLite;							//sqliteデータアクセス
    private DbCntl dbCntl;								//cntl
    private DbPickupJoin dbPickupJoin;					//pickup
    private DbStaff dbStaff;							//staff
    private DbCars dbCars;								//cars
    private DbDrink dbDrink;							//drink
	private DbUserJoin dbUserJoin;						// userfixed
    /**
     * The lookup helpers overwrite their ResultSet field on each call; none of these is held
     * across calls.
     */
    private ResultSet rsCntl;							//cntl
    private ResultSet rsPickupJoin;						//pickup
    private ResultSet rsStaff;							//staff
    private ResultSet rsCars;							//cars
    private ResultSet rsDrink;							//drink
    private ResultSet rsUserJoin;

	private LogWrite  	 logWrite = new LogWrite();		//ログクラス
	private SetTime  	 setTime = new SetTime();		//時間設定
	private SetPdf		 setPdf = new SetPdf();			//pdf作成
	/**
	 * Pads to at least two digits, so a month of 3 prints as "03", while a four-digit year prints
	 * unchanged.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");//ゼロ埋め用

	//PDF出力用
	private Document doc;							// Documentインスタンスの生成
	/**
	 * Left null when the output file cannot be created, which tells print to skip opening the
	 * file.
	 */
	private PdfWriter writer;

	/**
	 * 朝のドリンク表　[Pickup2121]
	 * @param lnkdate  送迎日
	 */
	public void print(int lnkdate) {

		// Must be stored before readCntl and dataSet, since fileOpen and both queries read it.
		this.savdate = lnkdate;
	  //client名をcntlより読む
		readCntl();
		//データをセットし、帳票を出力
		dataSet();
		//PDFクローズ
		fileClose();
		// A null writer means fileOpen could not create the file, so there is nothing to show.
		if (writer == null) {
			return;
		}

	    //PDFファイルを開く
	    try {
			// Hands the finished file to the operating system's default PDF application.
			Desktop desktop = Desktop.getDesktop();
			File file = new File(filename);
			desktop.open(file);
		} catch ( IOException e ) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			// Log line layout used throughout: program name, "=", the line number of the top stack
			// frame, the exception class, then the message.
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
	}

	//------< Cntl読み >------------------------------------------------------
    private void readCntl() {

		// Runs on its own connection, and the finally block closes it whether or not the read
		// succeeds.
		try {
			//SQLite接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

		// 	--- cntl -------------------------------------------------
			sqlQuery  ="";
			sqlQuery +=" SELECT";
			sqlQuery +=" stritem09" ;	//計画作成事業所名
			sqlQuery +=" FROM";
			sqlQuery +=" cntltbl AS cntl";
			sqlQuery +=" WHERE";
			sqlQuery +=" code = 'COP'";

			// The row is read without a call to next(), so readSequential returns a result already
			// on its first row, or null when no cntl row has code COP.
			rsCntl = dbCntl.readSequential(sqlQuery,programname);
			if (rsCntl != null) {
				this.planame = rsCntl.getString("stritem09") ;	//計画作成事業所名
			}else {
				this.planame = "";
			}

		} catch ( Exception e ) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//cntl
			dbCntl.closeDB(programname);
			//SQLite切断
			cnSQLite.closeCN();
		}
	}

	//------< ファイルを開く >------------------------------------------------------
    private String fileOpen(int lnkdate,int lnkpickup)  {

    	//送迎日
    	Calendar cal = Calendar.getInstance();
    	// Splits the yyyymmdd integer by integer division: /10000 keeps yyyy, %10000/100 keeps mm,
    	// and %100 keeps dd.
    	savyy = lnkdate / 10000;
    	savmm = (lnkdate % 10000) / 100;
    	savdd = lnkdate % 100;
    	// Calendar months count from 0, hence the -1.
    	cal.set(savyy,savmm -1,savdd);
    	// This weekday later indexes weekname in the header and picks the weekday column in the
    	// no-pickup query.
    	savweek = cal.get(Calendar.DAY_OF_WEEK);

    	//PDFファイル名格納フォルダ設定
		//PDFファイル名設定
		String wrkfolder = CommonArea.pdfPath;					//PDF出力先フォルダ
		// This local filename hides the field; dataSet stores the returned path in the field,
		// which print later opens.
		String filename = setPdf.createPdf(wrkfolder,"ドリンク表", savyy , savmm , savdd);

        // ---------- iText PDF ---------------------------------
        doc = new Document(PageSize.A4);
		try {
			// The writer has to be bound to doc before doc.open so that later drawing goes to this
			// file.
			writer = PdfWriter.getInstance(doc, new FileOutputStream(filename));
		} catch (FileNotFoundException | DocumentException e) {
			writer = null;
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		// 文書を開きます
		doc.open();

		// The returned path is the one setPdf built for the folder, the report label and the date.
		return filename;
    }
	//------< ファイルクローズ >------------------------------------------------------
    private void fileClose()  {
		// 文書を閉じます
		doc.close();
    }


	//------< PDFに利用者情報をセットする >------------------------------------
	private void dataSet() {

		// ix1 picks the trip row (0 to 2) and ix2 the slot within it (0 to 9).
		int ix1 = 0;
		int ix2 = 0;
		// The old values start at 0, meaning no row has been seen yet, so the first row never
		// triggers a block print.
		int newcarid = 0;
		int oldcarid = 0;
		int newpickup = 0;
		int oldpickup = 0;
		// Stays true until the first header is printed, so the header is drawn once before the
		// first block.
		boolean swHead = true;

		try {
			//SQLite接続
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
			dbStaff = new DbStaff();
			dbCars = new DbCars();
			dbDrink = new DbDrink();
			dbUserJoin = new DbUserJoin();

			rsPickupJoin = null;	//pickup
			rsStaff = null;			//staff
			rsCars = null;			//cars
			rsDrink = null;			//drink
			rsUserJoin = null;

			//pdf file open
			filename = fileOpen(savdate,1);

			ix1 = 0;
			ix2 = 0;
			clearTable();
			swHead = true;
			// Selects the users on that day's trips of kinds 11 to 13, limited to user rows with
			// an empty deldate, with their trip, staff, time and car details.
			sqlQuery  ="";
			sqlQuery +="WITH";
			sqlQuery +=" pickupbody AS";
			sqlQuery +=" (";
			sqlQuery +=" SELECT";
			sqlQuery +=" headid,userid";
			sqlQuery +=" FROM";
			sqlQuery +=" pickupbodytbl";
			sqlQuery +=" WHERE";
			sqlQuery +="     headid IN";
			sqlQuery +="  (";
			sqlQuery +="  SELECT";
			sqlQuery +="  id";
			sqlQuery +="  FROM";
			sqlQuery +="  pickupheadtbl";
			sqlQuery +="  WHERE";
			sqlQuery +="      date = " + savdate;
			sqlQuery +="  AND pickup IN(11,12,13)";
			sqlQuery +="  )";
			sqlQuery +=" AND userid IN";
			sqlQuery +="  (";
			sqlQuery +="  SELECT";
			sqlQuery +="  id";
			sqlQuery +="  FROM";
			sqlQuery +="  userfixedtbl";
			sqlQuery +="  WHERE";
			sqlQuery +="      deldate = ''";
			sqlQuery +="  )";
			sqlQuery +=" )";
			sqlQuery +=" SELECT";
			sqlQuery +=" pickupbody.userid AS userid";

			sqlQuery +=",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup" ;
			sqlQuery +=",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid" ;
			sqlQuery +=",pickuphead.etime AS etime";
			sqlQuery +=",pickuphead.code AS code,pickuphead.startorder AS startorder" ;
			sqlQuery +=",userfixed.name1 AS name1,userfixed.name2 AS name2" ;
			sqlQuery +=",cars.no AS carno,cars.name AS carname,cars.mark AS carmark" ;
			sqlQuery +=" FROM" ;
			sqlQuery +=" pickupbody" ;
			sqlQuery +=" LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid" ;
			sqlQuery +=" LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid" ;
			sqlQuery +=" LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid" ;
			sqlQuery +=" ORDER BY";
			// Ordering by car number first keeps each car's rows together, and the car-change test
			// below depends on that. Within a car, rows are ordered by trip and then by kana.
			sqlQuery +=" cars.no,pickuphead.pickup,userfixed.kana1,userfixed.kana2";
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,programname);

			oldcarid = 0;
			oldpickup = 0;
			// readNext returns null after the last row, which ends the loop.
			while (rsPickupJoin != null) {
				newcarid = rsPickupJoin.getInt("carid");
				newpickup = rsPickupJoin.getInt("pickup");
				//車が変わったら
				if (oldcarid != 0) {
					if (newcarid != oldcarid) {
						// The header is printed just before the first body block and again on each
						// new page, so it sits at the top with posy reset to 800.
						if (swHead) {
							//ヘッダーを出力
							printHead("M");
							swHead = false;
						}
						// Prints the finished block for the previous car before the current row is
						// stored, checking first that the block still fits on the page.
						newPageIfFull();
						printBody1();
						ix1 = 0;
						ix2 = 0;
						// ix2 is already 0 for the new car. Clearing oldpickup stops the trip test
						// below from comparing against the previous car's trip.
						oldpickup = 0;
						clearTable();
					}
				}
				// A new trip starts again at slot 0, so each trip can hold at most ten users, the
				// length of a row.
				if (oldpickup != 0) {
					if (newpickup != oldpickup) {
						ix2 = 0;
					}
				}
				//配列添え字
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
				default:
					break;
				}
				// Every row of a trip rewrites the same trip-level values, so the last row read
				// for that trip supplies the car, staff and arrival time.
				this.tblcarid[ix1]	= rsPickupJoin.getInt("carid");
				this.tbldriver[ix1]	= rsPickupJoin.getInt("driverid");
				this.tblescort[ix1]	= rsPickupJoin.getInt("escortid");
				this.tbletime[ix1]	= rsPickupJoin.getInt("etime");
				this.tblpickup[ix1]	= rsPickupJoin.getInt("pickup");
				this.tbluserid[ix1][ix2] = rsPickupJoin.getInt("userid");
				// Name parts are joined with no separator.
				this.tblname[ix1][ix2] = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				oldcarid = newcarid;
				oldpickup = newpickup;
				ix2++;
				rsPickupJoin = dbPickupJoin.readNext(programname);
			}
			// The last car's block is still pending after the loop. With no pickup rows at all, a
			// block is still drawn from the cleared table: trip headers but no user rows.
			if (swHead) {
				//ヘッダーを出力
				printHead("M");
				swHead = false;
			}
			newPageIfFull();
			printBody1();
			clearTable();

			//送迎無し
			sqlQuery  ="";
			sqlQuery +="WITH";
			sqlQuery +=" userfixed AS";
			sqlQuery +=" (";
			sqlQuery +=" SELECT";
			sqlQuery +=" id,name1,name2,kana1,kana2";
			sqlQuery +=" FROM";
			sqlQuery +=" userfixedtbl";
			sqlQuery +=" WHERE";
			sqlQuery +="     deldate = ''";
			//利用開始日以前
			sqlQuery +=" AND (usestart = 0 OR usestart <= " + savdate + ")";
			//利用終了日以降
			sqlQuery +=" AND (useend   = 0 OR useend   >= " + savdate + ")";
			sqlQuery +=" AND id NOT IN";
			sqlQuery +="  (";
			//送迎有り
			sqlQuery +="  SELECT userid FROM pickupbodytbl WHERE headid IN(SELECT id FROM pickupheadtbl WHERE date = " + savdate + " AND pickup in(11,12,13))";
			sqlQuery +="  UNION ALL";
			//長期休み
			sqlQuery +="  SELECT userid FROM canceltbl WHERE deldate = '' AND datefrom = " + savdate + " AND kind = 2";
			sqlQuery +="  UNION ALL";
			//当日欠席
			sqlQuery +="  SELECT userid FROM canceltbl WHERE deldate = '' AND date = " + savdate + " AND kind = 3";
			sqlQuery +="  )";
			sqlQuery +=" )";
			sqlQuery +=" SELECT";
			sqlQuery +=" userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2" ;
			sqlQuery +=",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed" ;
			sqlQuery +=",userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat" ;
			sqlQuery +=" FROM" ;
			sqlQuery +=" userfixed" ;
			// Only userstate rows whose sdate to edate range covers the date are joined. Because
			// the WHERE tests a weekday column, users with no such row drop out, since NULL = 1 is
			// not true.
			sqlQuery +=" LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate ;//送迎日をパラメータセット
			sqlQuery +="  WHERE";
			// Picks the column for the weekday fileOpen computed, from sun for 1 through sat for
			// 7.
			switch (savweek) {
			case 1:
				sqlQuery +="      sun = 1";
				break;
			case 2:
				sqlQuery +="      mon = 1";
				break;
			case 3:
				sqlQuery +="      tue = 1";
				break;
			case 4:
				sqlQuery +="      wed = 1";
				break;
			case 5:
				sqlQuery +="      thu = 1";
				break;
			case 6:
				sqlQuery +="      fri = 1";
				break;
			case 7:
				sqlQuery +="      sat = 1";
				break;
			}
			sqlQuery +=" ORDER BY";
			sqlQuery +=" userfixed.kana1,userfixed.kana2";
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			// From here on, rows 0 and 1 of the tables are reused as the left and right columns of
			// a no-pickup block.
			ix1 = 0;
			ix2 = 0;
			while (rsUserJoin != null) {

				this.tbluserid[ix1][ix2] = rsUserJoin.getInt("id");
				this.tblname[ix1][ix2] = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
				ix2++;
				// Ten users fill the left column (row 0) and the next ten the right column (row 1);
				// a full block is then printed and the table starts again.
				if (ix2 == 10) {
					if (ix1 == 1) {
						newPageIfFull();
						printBody2();
						clearTable();
						ix1 = 0;
					} else {
						ix1 = 1;
					}
					ix2 = 0;
				}
				rsUserJoin = dbUserJoin.readNext(programname);
			}
			// Nothing is pending when no user was read or a full block was just printed. With 20
			// users, the 20th prints and resets to 0,0, so the method returns. With 25 users, 5
			// wait in the left column and are printed below.
			if(ix1 == 0 && ix2 == 0 ) {
				return;
			}
			newPageIfFull();
			printBody2();
		} catch ( Exception e ) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//PickupJoin
			dbPickupJoin.closeDB(programname);
			//staff
			dbStaff.closeDB(programname);
			//cars
			dbCars.closeDB(programname);
			//drink
			dbDrink.closeDB(programname);
			//Userjoin
			dbUserJoin.closeDB(programname);
			//SQLite切断
			cnSQLite.closeCN();
		}
  	}

  	//------< TBL INIT >-----------------------------------------------
	private void clearTable() {

		// Zero ids and empty names are what every count and print test treats as an empty slot.
		for(int i = 0;i < 3;i++) {
			this.tblcarid[i] = 0;
			this.tbldriver[i] = 0;
			this.tblescort[i] = 0;
			this.tblstime[i] = 0;
			this.tbletime[i] = 0;
			this.tblpickup[i] = 0;
			for(int j = 0;j < 10;j++) {
				this.tbluserid[i][j] = 0;
				this.tblname[i][j] = "";
			}
		}
	}

	//次のブロックが入らなければ改ページ
	private void newPageIfFull() {
		// Counts filled slots per trip to estimate the height of the block about to be printed.
		int[] cnt = new int[3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 10; j++) {
				if (this.tbluserid[i][j] != 0) {
					cnt[i]++;
				}
			}
		}
		// Two rows cover the car bar and the trip headers, plus the longer of trips 1 and 2, plus
		// a header and the rows for trip 3 if it has users. For example, counts of 4, 6 and 3 give
		// 2+6+1+3 = 12 rows, or 12*12+6 = 150 points.
		int rows = 2 + Math.max(cnt[0], cnt[1]);
		if (cnt[2] != 0) {
			rows += 1 + cnt[2];
		}
		// If the block would end below the page's bottom margin, a new page is started, and its
		// header puts posy back at 800.
		if (posy - (rows * 12 + 6) < doc.bottom()) {
			doc.newPage();
			printHead("M");
		}
	}

	//ヘッダー部印字
	private void printHead(String lnkpickup) {

		//PDF出力
		BaseFont fnt = null;
		try {
			// A Japanese CID font. If it fails to load, fnt stays null and the error is only
			// logged.
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		//行開始
		PdfContentByte cb = writer.getDirectContent();
		// The header text sits on y 804, just above the 800 where posy restarts.
		cb.beginText(); // ここを起点に設定する
		//位置設定
		cb.setColorFill(CMYKColor.BLACK);
		String smsg = "";

		//日付
		cb.setFontAndSize(fnt, 10);				// フォント指定
		// Date text: era prefix, then year, month and day each padded by fmt, then the weekday
		// name.
		smsg = savgen + fmt.format(savyy) + "年" + fmt.format(savmm) + "月" +  fmt.format(savdd) + "日 " + weekname[savweek];
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 30, 804, 0);

		//タイトル
		cb.setFontAndSize(fnt, 14);             // フォント指定
		smsg = "ド リ ン ク 表";
		cb.showTextAligned(Element.ALIGN_CENTER, smsg, 300, 804, 0);

		//計画作成事業所名
		cb.setFontAndSize(fnt, 10);             // フォント指定
		cb.showTextAligned(Element.ALIGN_RIGHT, planame , 570, 804, 0);
		//行終了
		cb.endText();
		// The first block starts directly under the header.
		posy = 800;
	}


	//送迎有分印字
	private void printBody1() throws SQLException{

		//PDF出力
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		//行開始
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText(); // ここを起点に設定する
		//位置設定
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);				// フォント指定
		String smsg = "";

		int ix[] = new int[2];
		ix[0] = 0;
		ix[1] = 0;
		//１便・２便の人数の多い方を行数とする
		for(int i = 0;i < 2;i++) {
			for(int j = 0;j < 10;j++) {
				if (this.tbluserid[i][j] != 0) {
					ix[i]++;
				}
			}
		}
		if (ix[0] > ix[1]) {
			reccnt1 = ix[0];
		}else {
			reccnt1 = ix[1];
		}
		ix[0] = 0;
		//３便の人数
		for(int i = 2;i < 3;i++) {
			for(int j = 0;j < 10;j++) {
				if (this.tbluserid[i][j] != 0) {
					ix[0]++;
				}
			}
		}
		reccnt2 = ix[0];

		//グレー塗りつぶし
		cb.setRGBColorFill(220, 220, 220);
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();
		//罫線
		cb.setLineWidth( 1f );
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);				//上線
		cb.moveTo(30, posy);
		cb.lineTo(30, posy -12);			//左横線　　外枠
		cb.moveTo(570, posy);
		cb.lineTo(570, posy -12);	 //右横線　　外枠
		cb.moveTo(30, posy -12);
		cb.lineTo(570, posy -12);		//下線

		//車名
		String carname = "";
		// Shows the car of the first trip slot that has one, in order 1, 2, 3.
		if (this.tblcarid[0] != 0) {
			carname = getCarname(this.tblcarid[0]);
		}else {
			if (this.tblcarid[1] != 0) {
				carname = getCarname(this.tblcarid[1]);
			}else {
				if (this.tblcarid[2] != 0) {
					carname = getCarname(this.tblcarid[2]);
				}
			}
		}
		cb.showTextAligned(Element.ALIGN_LEFT, carname, 35, posy - 10, 0);
		cb.stroke();
		// Everything below the car bar starts one row down.
		posy -= 12;

		//罫線
		cb.setLineWidth( 0.5f );
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		//順番１作成
		int savposy = posy;
		String wrkdriver = "";
		String wrkescort = "";
		String wrkhm = "";
		cb.moveTo(30, posy);
		cb.lineTo(30, posy -12);			//左横線　　外枠

		//便
		smsg = "１便";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
		//担当者名セット
		wrkdriver = getStaffname(this.tbldriver[0]);
		wrkescort = getStaffname(this.tblescort[0]);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);
		//到着セット
		wrkhm = setTime.minutetotime(this.tbletime[0]);
		smsg = "到着 " + wrkhm;
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);

		cb.moveTo(298, posy);
		cb.lineTo(298, posy -12); 	//右横線　１便エリア
		cb.moveTo(30, posy -12);
		cb.lineTo(298, posy -12); 	//下線１便エリア
		posy -= 12;

		//利用者と飲み物名セット
		for (int i = 0;i < reccnt1;i++) {
			cb.moveTo(30, posy);
			cb.lineTo(30, posy -12);			//左横線　　外枠
			if (this.tbluserid[0][i] != 0) {
				smsg = this.tblname[0][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
			}
			cb.moveTo(130, posy);
			cb.lineTo(130, posy -12); 	//右横線　利用者エリア
			if (this.tbluserid[0][i] != 0) {
				String drink = getDrinkname(this.tbluserid[0][i]);
				cb.showTextAligned(Element.ALIGN_LEFT, drink, 135, posy - 10, 0);
			}
			cb.moveTo(298, posy);
			cb.lineTo(298, posy -12); 	//右横線　１便エリア
			cb.moveTo(30, posy -12);
			cb.lineTo(298, posy -12); 	//下線１便エリア
			posy -= 12;
		}

		//順番２作成
		posy = savposy;
		cb.moveTo(302, posy);
		cb.lineTo(302, posy -12);			//左横線
		//便
		smsg = "２便";
		cb.showTextAligned(Element.ALIGN_LEFT, smsg, 307, posy - 10, 0);
		//担当者名セット
		wrkdriver = getStaffname(this.tbldriver[1]);
		wrkescort = getStaffname(this.tblescort[1]);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 337, posy - 10, 0);
		cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 407, posy - 10, 0);
		//到着セット
		wrkhm = setTime.minutetotime(this.tbletime[1]);
		smsg = "到着 " + wrkhm;
		cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 567, posy - 10, 0);

		cb.moveTo(570, posy);
		cb.lineTo(570, posy -12); 	//右横線　２便エリア
		cb.moveTo(302, posy -12);
		cb.lineTo(570, posy -12); 	//下線２便エリア
		posy -= 12;

		//利用者と飲み物名セット
		for (int i = 0;i < reccnt1;i++) {
			cb.moveTo(302, posy);
			cb.lineTo(302, posy -12);	//左横線　利用者エリア
			if (this.tbluserid[1][i] != 0) {
				smsg = this.tblname[1][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 307, posy - 10, 0);
			}
			cb.moveTo(402, posy);
			cb.lineTo(402, posy -12); 	//右横線　利用者エリア
			if (this.tbluserid[1][i] != 0) {
				String drink = getDrinkname(this.tbluserid[1][i]);
				cb.showTextAligned(Element.ALIGN_LEFT, drink, 407, posy - 10, 0);
			}
			cb.moveTo(570, posy);
			cb.lineTo(570, posy -12); 	//右横線　２便エリア
			cb.moveTo(302, posy -12);
			cb.lineTo(570, posy -12); 	//下線２便エリア
			posy -= 12;
		}

		//順番３作成
		if (reccnt2 != 0) {
			cb.moveTo(30, posy);
			cb.lineTo(30, posy -12);			//左横線
			//便
			smsg = "３便";
			cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
			//担当者名セット
			wrkdriver = getStaffname(this.tbldriver[2]);
			wrkescort = getStaffname(this.tblescort[2]);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkdriver, 65, posy - 10, 0);
			cb.showTextAligned(Element.ALIGN_LEFT, wrkescort, 135, posy - 10, 0);
			//到着セット
			wrkhm = setTime.minutetotime(this.tbletime[2]);
			smsg = "到着 " + wrkhm;
			cb.showTextAligned(Element.ALIGN_RIGHT, smsg, 295, posy - 10, 0);
			cb.moveTo(298, posy);
			cb.lineTo(298, posy -12); 	//右横線　３便エリア
			cb.moveTo(30, posy -12);
			cb.lineTo(298, posy -12); 	//下線３便エリア
			posy -= 12;

			//利用者と飲み物名セット
			for (int i = 0;i < reccnt2;i++) {
				cb.moveTo(30, posy);
				cb.lineTo(30, posy -12);			//左横線　　外枠
				if (this.tbluserid[2][i] != 0) {
					smsg = this.tblname[2][i];
					cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);
				}
				cb.moveTo(130, posy);
				cb.lineTo(130, posy -12); 	//右横線　利用者エリア
				if (this.tbluserid[2][i] != 0) {
					String drink = getDrinkname(this.tbluserid[2][i]);
					cb.showTextAligned(Element.ALIGN_LEFT, drink, 135, posy - 10, 0);
				}
				cb.moveTo(298, posy);
				cb.lineTo(298, posy -12); 	//右横線　３便エリア
				cb.moveTo(30, posy -12);
				cb.lineTo(298, posy -12); 	//下線３便エリア
				posy -= 12;
			}
		}
		// Leaves a 6-point gap. For example, from 800 with reccnt1 3 and no trip 3: bar 788,
		// header 776, three rows 740, gap 734, matching the 66 points newPageIfFull reserves.
		posy -= 6;

		// Draws all the thin lines collected since the bar.
		cb.stroke();

		cb.endText();
	}

	//送迎無印字
	private void printBody2() throws SQLException {

		//PDF出力
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont("HeiseiMin-W3", "UniJIS-UCS2-H", false);
		} catch (DocumentException | IOException e) {
			//例外が発生した行のスタックトレースから行位置を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
						+ st[0].getLineNumber() + " "
						+ e.getClass().getName() + ": "
						+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		//行開始
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText(); // ここを起点に設定する
		//位置設定
		cb.setColorFill(CMYKColor.BLACK);
		cb.setFontAndSize(fnt, 10);				// フォント指定
		String smsg = "";

		int ix[] = new int[2];
		ix[0] = 0;
		ix[1] = 0;
		//左列の人数
		for(int j = 0;j < 10;j++) {
			if (this.tbluserid[0][j] != 0) {
				ix[0]++;
			}
		}
		// Left-column users are filled from slot 0 upward without gaps, so this count is also the
		// last filled index plus one.
		reccnt1 = ix[0];

		//右列の人数
		for(int j = 0;j < 10;j++) {
			if (this.tbluserid[1][j] != 0) {
				ix[1]++;
			}
		}
		reccnt2 = ix[1];

		//グレー塗りつぶし
		cb.setRGBColorFill(220, 220, 220);
		cb.rectangle(30, posy - 12, 540, 12);
		cb.fill();

		//罫線
		cb.setLineWidth( 1f );
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);
		cb.moveTo(30, posy);
		cb.lineTo(570, posy);				//上線
		cb.moveTo(30, posy);
		cb.lineTo(30, posy -12);			//左横線　　外枠
		cb.moveTo(570, posy);
		cb.lineTo(570, posy -12);			//右横線　　外枠
		cb.moveTo(30, posy -12);
		cb.lineTo(570, posy -12);			//下線
		// Label for the block of users with no trip that day.
		cb.showTextAligned(Element.ALIGN_LEFT, "送迎なし",35, posy - 10, 0);
		cb.stroke();
		posy -= 12;

		//罫線
		cb.setLineWidth( 0.5f );
		cb.setColorFill(CMYKColor.BLACK);
		cb.setLineDash(1f);

		//利用者と飲み物名セット
		int savposy = posy;
		for (int i = 0;i < reccnt1;i++) {
			if (this.tbluserid[0][i] != 0) {
				cb.moveTo(30, posy);
				cb.lineTo(30, posy -12);			//左横線　　外枠
				smsg = this.tblname[0][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 35, posy - 10, 0);

				cb.moveTo(130, posy);
				cb.lineTo(130, posy -12); 	//右横線　利用者名エリア
				String drink = getDrinkname(this.tbluserid[0][i]);
				cb.showTextAligned(Element.ALIGN_LEFT, drink, 135, posy - 10, 0);

				cb.moveTo(298, posy);
				cb.lineTo(298, posy -12); 	//右横線
				cb.moveTo(30, posy -12);
				cb.lineTo(298, posy -12); 	//下線
				posy -= 12;
			}
		}
		posy = savposy;

		// The right column fills only after the left has ten, so it is never longer. Every block
		// before the last has ten in each column, so posy after this loop is the true bottom.
		for (int i = 0;i < reccnt2;i++) {
			if (this.tbluserid[1][i] != 0) {
				cb.moveTo(302, posy);
				cb.lineTo(302, posy -12);			//左横線
				smsg = this.tblname[1][i];
				cb.showTextAligned(Element.ALIGN_LEFT, smsg, 307, posy - 10, 0);

				cb.moveTo(402, posy);	//右横線　利用者名エリア
				cb.lineTo(402, posy -12);
				String drink = getDrinkname(this.tbluserid[1][i]);
				cb.showTextAligned(Element.ALIGN_LEFT, drink, 407, posy - 10, 0);

				cb.moveTo(570, posy);
				cb.lineTo(570, posy -12); 	//右横線
				cb.moveTo(302, posy -12);
				cb.lineTo(570, posy -12); 	//下線
				posy -= 12;
			}
		}
		// Same 6-point gap between blocks as printBody1.
		posy -= 6;

		cb.stroke();

		cb.endText();
 	}
	//車名設定
	private String getCarname(int lnkcarid) throws SQLException {

		// Uses dbCars and the connection opened in dataSet, so it must be called during dataSet.
		// It returns "" when the car id has no row.
		String rtnname = "";
		//車名設定
		sqlQuery  ="";
		sqlQuery +=" SELECT";
		sqlQuery +=" name";
		sqlQuery +=" FROM";
		sqlQuery +=" carstbl AS cars";
		sqlQuery +=" WHERE";
		sqlQuery +=" id = " + lnkcarid;
		rsCars = dbCars.readSequential(sqlQuery,programname);
		if (rsCars != null) {
			rtnname = rsCars.getString("name");
		}
		return rtnname;
	}

	//スタッフ設定
	private String getStaffname(int lnkstaffid) throws SQLException {

		String rtnname = "";

		sqlQuery  ="";
		sqlQuery +=" SELECT";
		sqlQuery +=" name1,name2";
		sqlQuery +=" FROM";
		sqlQuery +=" stafftbl AS staff";
		sqlQuery +=" WHERE";
		sqlQuery +=" id = " + lnkstaffid;
		// Also called for id 0 on trips with no staff set; whatever that query finds, or nothing,
		// decides the text.
		rsStaff = dbStaff.readSequential(sqlQuery,programname);
		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + rsStaff.getString("name2");
		}
		return rtnname;
	}

	//飲み物名設定
	private String getDrinkname(int lnkuserid) throws SQLException {

		String rtnname = "";

		sqlQuery  ="";
		sqlQuery +=" SELECT";
		sqlQuery +=" drink";
		sqlQuery +=" FROM";
		sqlQuery +=" drinktbl AS drink";
		sqlQuery +=" WHERE";
		sqlQuery +=" userid = " + lnkuserid;
		// Only the first matching drink row is used, and "" is returned when the user has none.
		rsDrink = dbDrink.readSequential(sqlQuery,programname);
		if (rsDrink != null) {
			rtnname = rsDrink.getString("drink");
		}
		return rtnname;
	}


}
