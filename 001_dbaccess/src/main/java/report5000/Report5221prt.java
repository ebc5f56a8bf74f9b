/*
 * Builds a per-user PDF of case-record memos for a date range, with rows optionally filtered by up
 * to ten type flags, and opens the finished file in the desktop viewer. print drives the sequence:
 * it builds the type caption, reads the company name, then dataSet opens the PDF, reads the joined
 * rows and lays out pages, and fileClose finishes the document. printHead, printBody and printTail
 * share the writer and the field posy, which holds the vertical position (in PDF points, counting
 * up from the page bottom) where the next detail row starts. printHead must run on a page before
 * printBody, because it resets posy to the top of the table.
 */
package report5000;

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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import subroutine.CommonArea;
import subroutine.CountCharacter;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetPdf;

/*******************************************************************************************************
 *
 *     利用者ケース記録 PDF印刷
 *
*******************************************************************************************************/
public class Report5221prt {

	//プログラム名
	private final String programname = "Report5221prt";

	//SQL文エリア
	private String sqlQuery;

	//各種セットエリア
	private boolean 	swOpen = false;
	/**
	 * Lower edge of the table drawn so far: printHead sets it to 755, and each printBody moves it
	 * down 20 points per memo line.
	 */
	private int 		posy = 0;
	private int			savuserid = 0;
	private int 		savsterm = 0;
	private int 		saveterm = 0;
	/**
	 * Selection flags per memo type (1 = selected); dataSet reads indexes 0 to 9, so the array
	 * needs at least ten entries.
	 */
	private int[]		savflg = null;
	private int			savdate = 0;
	private String		copname 	= "";
	private String 		filename = "";
	/**
	 * Memo-type names from ReportItems; getKindTitle pairs index i with the flag at the same
	 * index.
	 */
	private String[]	arymemoflg 	= null;
	private int			savmemoflgcnt = 0;
	/**
	 * Caption printed under the title on every page, built once per print call.
	 */
	private String		savkind		= null;

	//インスタンス作成
	private CnSQLite cnSQLite;
	private DbCntl 	dbCntl;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsCntl;
	private ResultSet rsReportMenoJoin;
	private Document doc;
	private PdfWriter writer;
	private LogWrite 	logWrite = new LogWrite();
	private ReportItems reportItems = new ReportItems();
	private SetPdf		setPdf = new SetPdf();
	private SetDate		setDate = new SetDate();
	private DecimalFormat fmt = new DecimalFormat("#,##0");
	private CountCharacter countCharacter = new CountCharacter();

	//帳票印刷系
	public void print( int puserid, int psterm, int peterm, int[] pflg ) {
		//印刷
		savuserid = puserid;
		savsterm = psterm;
		saveterm = peterm;
		savflg = pflg;
		swOpen = false;
		savkind = getKindTitle( savflg );
		//管理者情報読込
		readCntl();
		//データ作成
		dataSet();
		//ファイルクローズ
		fileClose();
		//PDFファイル表示
		if( swOpen ) {
			// Only reached when at least one row was printed, so no viewer opens for an empty
			// report.
			try {
			    Desktop desktop = Desktop.getDesktop();
			    File file = new File( filename );
			    desktop.open(file);
			}
			catch( IOException e ){
				StackTraceElement[] st = e.getStackTrace();
				String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
							  + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite( strLog );
				e.printStackTrace();
			}
		}
	}

	//種類文字列獲得
	//(引数) pkind …… 対象
	//(戻値) 文字列
	private String getKindTitle( int[] pkind ) {

		//編集
		String rtntitle = "";
		// wktitle1 collects every type name; wktitle2 collects only the selected ones.
		String wktitle1 = "";
		String wktitle2 = "";
		//種別リスト獲得
		getItems();
		//種別リスト回し
		for( int i=0; i<savmemoflgcnt; i++ ) {
			//全て選択時
			wktitle1 = wktitle1 + "(" + arymemoflg[i] + ")";
			//一覧時
			if( pkind[i] == 1 ) {
				wktitle2 = wktitle2 + "(" + arymemoflg[i] + ")";
			}
		}
		// When no type is selected, the caption lists all types. For example, names A, B, C with
		// flags {0,1,1} give "(B)(C)", and flags {0,0,0} give "(A)(B)(C)". pkind must be at least
		// as long as the name list.
		if( wktitle2.equals( "" ) ) {
			rtntitle = wktitle1;
		} else {
			rtntitle = wktitle2;
		}
		//終了
		return rtntitle;
	}

	//管理情報読込
	private void readCntl(){
		try {
			//インスタンス作成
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
			//sql
			rsCntl = dbCntl.readSequential( sqlQuery, programname );
			// A null result means no COP row was read, so the footer prints an empty company name.
			if( rsCntl != null ) {
				copname = rsCntl.getString("stritem01") + " " + rsCntl.getString("stritem09");
			} else {
				copname = "";
			}
		} catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
		} finally {
			// The connection is closed in finally, so it is released even when the read throws.
			dbCntl.closeDB( programname );
			cnSQLite.closeCN();
		}
	}

	//PDFファイルオープン
	private String fileOpen() {
		//システム時刻取得
		Date date = new Date();
		//年月日文字列化
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMdd" );
		// Today's date as the number yyyyMMdd; the divisions below split it into year, month and
		// day for the file name.
		savdate = Integer.parseInt( fmt.format( date ) );
		Calendar cal = Calendar.getInstance();
		//年月日分解
		int savyy = savdate / 10000;
		int	savmm = savdate % 10000 / 100;
		int savdd = savdate %   100;
		cal.set( savyy, savmm -1 , savdd );
		//保存ファイルの設定
		String wrkfolder = CommonArea.pdfPath;
		// This local variable hides the field; dataSet stores the returned value in the field, and
		// print uses it to open the file.
		String filename =
			setPdf.createPdf( wrkfolder, "利用者ケース記録", savyy, savmm, savdd );
		//帳票作成項目設定
		doc = new Document( PageSize.A4 );
		writer = null;
		try {
			writer = PdfWriter.getInstance( doc, new FileOutputStream( filename ) );
		} catch( FileNotFoundException | DocumentException e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
		}
		// Failing fast here stops later drawing on a null writer. dataSet's catch logs the
		// exception, and fileClose then finds both swOpen false and writer null, so it does
		// nothing.
		if( writer == null ) {
			throw new IllegalStateException( "PDF file cannot be created: " + filename );
		}
		doc.open();
		return filename;
	}

	//PDFジェネレーター クローズ
	private void fileClose() {
		// swOpen becomes true only once the first row's header has been printed. With no rows the
		// document is closed with a blank page and no viewer is launched.
		if( swOpen ) {
			doc.close();
		} else if( writer != null ) {
			// Marking the page as non-empty lets close() complete even though nothing was drawn;
			// iText rejects closing a document that has no pages.
			writer.setPageEmpty( false );
			doc.close();
		}
	}

	//種別リスト取得
	private void getItems() {
		reportItems.getItems();
		arymemoflg = reportItems.arymemoflg;
		savmemoflgcnt = arymemoflg.length;
	}

	//リポート明細及び印刷エリア編集
	private boolean dataSet() {
		//終了コード
		boolean rtncode = false;
		//定義
		boolean swFst = true;
		// page counts printed pages; oldmemo and olddate hold the memos of the current date until
		// that date's row is flushed.
		int page = 0;
		String oldmemo = "";
		int olddate = 0;
		String newname = "";
		int	newdate = 0;
		String[] chkmemo = null;
		try {
			//インスタンス作成
    		cnSQLite = new CnSQLite();
    		dbReportMemoJoin = new DbReportMemoJoin();
    		rsReportMenoJoin = null;
    		//帳票作成開始処理
    		filename = fileOpen();
    		//リポートメモジョインテーブル読込
    		sqlQuery = "";
    		sqlQuery +=	"WITH";
    		sqlQuery +=	" reportmemo AS";
    		sqlQuery += " (";
    		sqlQuery += " SELECT";
    		sqlQuery += " *";
    		sqlQuery += " FROM";
    		sqlQuery += " reportmemotbl";
    		sqlQuery += " WHERE";
    		sqlQuery += "     0 = 0";
    		// Each selected flag adds an AND condition, so a memo must carry every selected type.
    		// With no flags set, only the date range and user restrict the rows.
    		if( savflg[0] == 1 ) {
    			sqlQuery += " AND flg01 = 1";
    		}
    		if( savflg[1] == 1 ) {
    			sqlQuery += " AND flg02 = 1";
    		}
    		if( savflg[2] == 1 ) {
    			sqlQuery += " AND flg03 = 1";
    		}
    		if( savflg[3] == 1 ) {
    			sqlQuery += " AND flg04 = 1";
    		}
    		if( savflg[4] == 1 ) {
    			sqlQuery += " AND flg05 = 1";
    		}
    		if( savflg[5] == 1 ) {
    			sqlQuery += " AND flg06 = 1";
    		}
    		if( savflg[6] == 1 ) {
    			sqlQuery += " AND flg07 = 1";
    		}
    		if( savflg[7] == 1 ) {
    			sqlQuery += " AND flg08 = 1";
    		}
    		if( savflg[8] == 1 ) {
    			sqlQuery += " AND flg09 = 1";
    		}
    		if( savflg[9] == 1 ) {
    			sqlQuery += " AND flg10 = 1";
    		}
    		sqlQuery += " AND headid IN";
    		sqlQuery += "  (";
    		sqlQuery += "  SELECT";
    		sqlQuery += "  id";
    		sqlQuery += "  FROM";
    		sqlQuery += "  reportheadtbl";
    		sqlQuery += "  WHERE";
    		// The range and user id are concatenated into the SQL text as numbers; the subquery
    		// keeps only memos whose report head falls in the range for that user.
    		sqlQuery += "      date BETWEEN "  + savsterm + " AND " + saveterm;
    		sqlQuery += "  AND userid = "  + savuserid;
    		sqlQuery += "  )";
    		sqlQuery += " )";
    		sqlQuery += " SELECT";
    		sqlQuery += " reportmemo.*";
    		sqlQuery += ",reporthead.date AS date,reporthead.userid AS userid";
    		sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
    		sqlQuery += ",cntl.stritem01 AS levelname";
    		sqlQuery += " FROM";
    		sqlQuery += " reportmemo";
    		sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
    		sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
    		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
    		sqlQuery += " ORDER BY";
    		// Newest date first; the date-break logic below depends on rows with the same date
    		// arriving next to each other.
    		sqlQuery += " reporthead.date DESC";
			//sql
			rsReportMenoJoin = dbReportMemoJoin.readSequential( sqlQuery, programname );
			//読込処理
			while( rsReportMenoJoin != null ) {
				//名称設定
				newname = rsReportMenoJoin.getString("name1") + " "
						+ rsReportMenoJoin.getString("name2");
				//ページヘッダ
				if( swFst ) {
					//カウンター更新
					page ++;
					//ヘッダ印刷
					printHead( newname, page );
					//フラグOFF
					swFst = false;
					//PDFオープン
					swOpen = true;
				}
				//日付取出し
				newdate = rsReportMenoJoin.getInt("date");
				//日付ブレイク
				if( newdate != olddate && olddate != 0 ) {
					// The date changed, so the previous date's memos are flushed. getDivstring
					// splits them into lines with the arguments 420 and 11, and each line needs 20
					// points. If the row would end below 40, the page gets a footer and a new page
					// starts first. For example, with posy 95 and 3 lines, 95 − 60 = 35 < 40, so a
					// new page is started.
					chkmemo = countCharacter.getDivstring( oldmemo, 420, 11 );
					int wkhigh = posy - ( chkmemo.length * 20 );
					if( wkhigh < 40 ) {
						//ページフッタ
						printTail();
						doc.newPage();
						//カウンター更新
						page ++;
						//ヘッダ印刷
						printHead( newname, page );
					}
					//明細印刷
					printBody( olddate, chkmemo );
					//回り込み領域初期化
					oldmemo = "";
				}
				// olddate stays 0 until the first row, so the break test above skips the first
				// record.
				olddate = newdate;
				//メモ文字列作成
				oldmemo += "「" + rsReportMenoJoin.getString("memo") + "」";
				//次レコード
				rsReportMenoJoin = dbReportMemoJoin.readNext( programname );
			}
			// Rows ended, so the last date's memos are still held in oldmemo and are flushed here
			// with the same page-fit check.
			if( swOpen ) {
				//最終明細印刷
				chkmemo = countCharacter.getDivstring( oldmemo, 420, 11 );
				if( posy - ( chkmemo.length * 20 ) < 40 ) {
					//ページフッタ
					printTail();
					doc.newPage();
					//カウンター更新
					page ++;
					//ヘッダ印刷
					printHead( newname, page );
				}
				printBody( olddate, chkmemo );
				//ページフッタ
				printTail();
			}
			//正常終了
			rtncode = true;
		} catch( Exception e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbReportMemoJoin.closeDB( programname );
			cnSQLite.closeCN();
		}
		//終了
		return rtncode;
	}

	//ヘッダ印刷
	private void printHead( String pname, int ppage ) {
		//フォント作成
		BaseFont fnt = null;
		try {
			// The font is created on every call; if creation fails, fnt stays null and the
			// setFontAndSize calls below get a null font.
			fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false );
		} catch( DocumentException | IOException e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
		}
		//PDF準備
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		//線属性作成
		cb.setLineWidth( 0.5f );
		cb.setColorStroke( Color.BLACK );
		cb.setLineDash( 1.0f );
		cb.setColorFill( Color.BLACK );
		String smsg = "";
		//利用者名
		cb.setFontAndSize( fnt, 11 );
		smsg = pname;
		// Coordinates are in points on an A4 page, which is about 595 by 842 points wide and tall;
		// 297 centres the title, and 30 and 570 are the left and right table edges.
		cb.showTextAligned( PdfContentByte.ALIGN_LEFT, smsg, 30, 795, 0 );
		//表題
		cb.setFontAndSize( fnt, 16 );
		smsg = "利用者ケース記録";
		cb.showTextAligned( PdfContentByte.ALIGN_CENTER, smsg, 297, 795, 0 );
		//ページ
		cb.setFontAndSize( fnt, 11 );
		smsg = "page : " + fmt.format( ppage );
		cb.showTextAligned( PdfContentByte.ALIGN_RIGHT, smsg, 570, 795, 0 );
		//種別
		cb.setFontAndSize( fnt, 9 );
		smsg = savkind;
		cb.showTextAligned( PdfContentByte.ALIGN_LEFT, smsg, 30, 779, 0 );
		//線作成
		int posx = 30;
		int posy = 775;
		cb.moveTo( posx, posy );
		posx = 570;
		cb.lineTo( posx, posy );
		posx = 30;
		posy = 755;
		cb.moveTo( posx, posy );
		posx = 570;
		cb.lineTo( posx, posy );
		//縦線作成
		posx = 30;
		posy = 775;
		cb.moveTo( posx, posy );
		posx = 30;
		posy = 755;
		cb.lineTo( posx, posy );
		posx = 140;
		posy = 775;
		cb.moveTo( posx, posy );
		posx = 140;
		posy = 755;
		cb.lineTo( posx, posy );
		posx = 570;
		posy = 775;
		cb.moveTo( posx, posy );
		posx = 570;
		posy = 755;
		cb.lineTo( posx, posy );
		//項目
		cb.setFontAndSize( fnt, 11 );
		smsg = "日付";
		// 85 is the midpoint of the date column between x 30 and 140; 355 is near the middle of
		// the memo column between 140 and 570.
		cb.showTextAligned( PdfContentByte.ALIGN_CENTER, smsg, 85, 759, 0 );
		//項目
		smsg = "記　録　内　容";
		cb.showTextAligned( PdfContentByte.ALIGN_CENTER, smsg, 355, 759, 0 );
		//項目線
		cb.stroke();
		//ＥＮＤ
		cb.endText();
		//現在位置保存
		this.posy = 755;
	}

	//明細印刷
	private void printBody( int pdate, String[] pmemo ) {
		//フォント作成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false );
		} catch( DocumentException | IOException e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
		}
		//PDF準備
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		//線属性作成
		cb.setLineWidth( 0.5f );
		cb.setColorStroke( Color.BLACK );
		cb.setLineDash( 1.0f );
		cb.setColorFill( Color.BLACK );
		String smsg = "";
		//フォント設定
		cb.setFontAndSize( fnt, 11 );
		//線作成
		int height = pmemo.length * 20;
		int posx = 30;
		int posy1 = posy;
		int posy2 = posy - height;
		posx = 30;
		posy1 = posy - height;
		cb.moveTo( posx, posy1 );
		posx = 570;
		posy2 = posy - height;
		cb.lineTo( posx, posy2 );
		//縦線作成
		posx = 30;
		posy1 = posy;
		cb.moveTo( posx, posy1 );
		posx = 30;
		posy2 = posy - height;
		cb.lineTo( posx, posy2 );
		posx = 140;
		posy1 = posy;
		cb.moveTo( posx, posy1 );
		posx = 140;
		posy2 = posy - height;
		cb.lineTo( posx, posy2 );
		posx = 570;
		posy1 = posy;
		cb.moveTo( posx, posy1 );
		posx = 570;
		posy2 = posy - height;
		cb.lineTo( posx, posy2 );
		//日付処理
		setDate.fmtDate( pdate );
		//項目
		smsg = SetDate.fmtymdw;
		// The date baseline sits 16 points below the row top.
		cb.showTextAligned( PdfContentByte.ALIGN_CENTER, smsg, 85, posy - 16, 0 );
		//項目設定
		for( int i=0; i<pmemo.length; i++ ) {
			//位置設定
			int high = posy - ( ( i+1 ) * 20 ) + 4;
			smsg =  pmemo[i];
			cb.showTextAligned( PdfContentByte.ALIGN_LEFT, smsg, 142, high, 0 );
		}
		//項目線
		cb.stroke();
		//ＥＮＤ
		cb.endText();
		//現在位置保存
		posy =  posy - height;
	}

	//フッタ印刷
	private void printTail() {
		//フォント作成
		BaseFont fnt = null;
		try {
			fnt = BaseFont.createFont( "HeiseiMin-W3", "UniJIS-UCS2-H", false );
		} catch( DocumentException | IOException e ) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report5221prt=" + st[0].getLineNumber() + " "
						  + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
		}
		//PDF準備
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		//色設定
		cb.setColorFill( Color.BLACK );
		String smsg = "";
		//会社名
		posy -= 15;
		cb.setFontAndSize( fnt, 8 );
		smsg = copname;
		// The company name is drawn at a fixed y of 33, just under the 40-point limit that dataSet
		// keeps free for detail rows.
		cb.showTextAligned( PdfContentByte.ALIGN_RIGHT, smsg, 570, 33, 0 );
		//ＥＮＤ
		cb.endText();
	}

	//クラスの終り
}
