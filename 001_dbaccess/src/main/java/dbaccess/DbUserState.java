/*
 * Gives one program screen access to the userstatetbl table through a single JDBC Statement made
 * on the shared SQLite connection in CnSQLite.connect. The public fields act as a one-row buffer.
 * Callers fill them before dataInsert, dataUpdate or dataDelete, which build SQL text from them.
 * The overloads that take a SQL string run it as given. readSequential runs a query and keeps its
 * cursor in rsUserState, and readNext walks that same cursor. Every SQL failure is logged with the
 * caller's lnkProgram name, shown in an error dialog and turned into a null or false result, so
 * nothing is thrown. closeDB ends the instance's use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbUserState {

	//**************************************************************************
	//  グローバル変数
	//**************************************************************************
	// SQLite
	private Statement   stUserState = null;
	/**
	 * Cursor shared by readSequential and readNext. Because every method runs on the one
	 * stUserState, running any other statement while rows are still being read closes this cursor
	 * under JDBC rules, so a read loop must finish before any insert, update or delete.
	 */
	private ResultSet   rsUserState = null;

	// ログ
	private LogWrite logWrite = new LogWrite();

	//******************************************************************
	//  テーブルの項目
	//******************************************************************
	public int    id;                    // ID
	/**
	 * The read methods never copy rows into these fields, so callers must fill them from the
	 * returned ResultSet themselves. id is never written by dataInsert and is used only in the
	 * WHERE of dataUpdate and dataDelete.
	 */
	public int    userid;                // 使用者ID
	public int    sdate;                 // 開始年月
	public int    edate;                 // 終了年月
	public int    sun;    			// 日曜
	public int    mon;   			// 月曜
	public int    tue;    			// 火曜
	public int    wed;  			// 水曜
	public int    thu;    			// 木曜
	public int    fri;    			// 金曜
	public int    sat;    			// 土曜
	public int    suntime;			// 日曜送迎時刻
	public int    montime;			// 月曜送迎時刻
	public int    tuetime;			// 火曜送迎時刻
	public int    wedtime;			// 水曜送迎時刻
	public int    thutime;			// 木曜送迎時刻
	public int    fritime;			// 金曜送迎時刻
	public int    sattime;			// 土曜送迎時刻
	public int    sunminute;         // 日曜遅刻分
	public int    monminute;         // 月曜遅刻分
	public int    tueminute;         // 火曜遅刻分
	public int    wedminute;         // 水曜遅刻分
	public int    thuminute;         // 木曜遅刻分
	public int    friminute;         // 金曜遅刻分
	public int    satminute;         // 土曜遅刻分
	public int    pickupcnt;        // お迎え回数
	public int    suncarid;          // 日曜使用車区分
	public int    moncarid;          // 月曜使用車区分
	public int    tuecarid;          // 火曜使用車区分
	public int    wedcarid;          // 水曜使用車区分
	public int    thucarid;          // 木曜使用車区分
	public int    fricarid;          // 金曜使用車区分
	public int    satcarid;          // 土曜使用車区分
	public int    loadtime;          // 乗車時間
	public int    meetgetting;       // 出会いの場
	public int    sendgetting;
	public int    sunbath;  			// 日曜入浴
	public int    monbath;  	  		// 月曜入浴
	public int    tuebath;    			// 火曜入浴
	public int    wedbath;  			// 水曜入浴
	public int    thubath;    			// 木曜入浴
	public int    fribath;    			// 金曜入浴
	public int    satbath;    			// 土曜入浴
	public int    training1; 	     	// 訓練Ⅰ
	public int    training2; 	     	// 訓練 II
	public int    training3; 	     	// 訓練Ⅲ
	public int    meal;		 		// 食事
	public int    oralcare; 			// 食後ケア
	public int    noteflg; 		   	// お知らせ掲載
	/**
	 * The three text columns default to an empty string and are the only fields quoted in
	 * generated SQL. The int fields are pasted in as bare numbers.
	 */
	public String adddate = "";   	//作成日
	public String uptdate = "";   	//更新日
	public String deldate = "";   	//削除日


	/**
	 * コンストラクタ
	 */
	public DbUserState() {
		// データベースに接続
		try {
			// Only the Statement belongs to this instance; the connection is shared. If creating
			// it fails, stUserState stays null and the dialog is the only sign, because the
			// constructor returns normally.
			stUserState = CnSQLite.connect.createStatement();
			stUserState.setQueryTimeout(10);  // set timeout to 10 sec.
		} catch(SQLException e) {
			String msg = "データベース異常(DbUserState)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * SQL文字列リテラル用に単一引用符をエスケープ
	 * @param value
	 * @return
	 */
	private static String escape(String value) {
		// Doubles each single quote so the value can sit inside '...' in SQL, e.g. it's becomes
		// it''s. A null becomes an empty string.
		return value == null ? "" : value.replace("'", "''");
	}

	//******************************************************************
	//  SELECT文
	//******************************************************************
	/**
	 * データ読み込み
	 * @param sqlQuery
	 * @param lnkProgram
	 * @return data
	 */
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {

		ResultSet data = null;

		try {
			rsUserState = stUserState.executeQuery(sqlQuery);
			// next() is called once here, so a non-null result is already on the first row. The
			// caller must read that row before calling readNext, or it will be skipped.
			if (rsUserState.next()) {
				data = rsUserState;
			}
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The log line holds the caller name, the driver message and the full SQL text, for
			// example "screenA=<message>(SELECT ...)".
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		// Null means either no rows or a failed query. Callers cannot tell these apart from the
		// return value.
		return data;
	}

	/**
	 * データ読み込み(次レコードへ移動)
	 * @param lnkProgram
	 * @return data
	 */
	public ResultSet readNext(String lnkProgram) {

		ResultSet data = null;

		try {
			// Returns null at the end of the rows, or before any readSequential has run. It also
			// returns null after dataInsert(sqlQuery, lnkProgram) has cleared the cursor. Each
			// non-null return is the same ResultSet object, moved forward one row.
			if (rsUserState != null && rsUserState.next()) {
				data = rsUserState;
			}
		} catch(SQLException e) {
			String msg = "データベース異常(DbUserState = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	//******************************************************************
	//  INSERT文
	//******************************************************************
	/**
	 * データ挿入
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataInsert(String lnkProgram) {

		String sqlQuery = "";

		// Builds 51 column names and then 51 values in the same order. Adding or moving a column
		// means editing both lists at the same position, or values land in the wrong columns.
		sqlQuery += "INSERT INTO userstatetbl (";
		sqlQuery += " userid,sdate,edate";
		sqlQuery += ",sun,mon,tue,wed,thu,fri,sat";
		sqlQuery += ",suntime,montime,tuetime,wedtime,thutime,fritime,sattime";
		sqlQuery += ",sunminute,monminute,tueminute,wedminute,thuminute,friminute,satminute";
		sqlQuery += ",suncarid,moncarid,tuecarid,wedcarid,thucarid,fricarid,satcarid";
		sqlQuery += ",pickupcnt,loadtime,meetgetting,sendgetting";
		sqlQuery += ",sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath";
		sqlQuery += ",training1,training2,training3,meal,oralcare,noteflg";
		sqlQuery += ",adddate,uptdate,deldate";
		sqlQuery += " ) VALUES (";
		// The first value has a leading space and each later one a leading comma. With userid=12
		// and sdate=3, the text starts "VALUES ( 12,3".
		sqlQuery += " " + userid;
		sqlQuery += "," + sdate;
		sqlQuery += "," + edate;
		sqlQuery += "," + sun;
		sqlQuery += "," + mon;
		sqlQuery += "," + tue;
		sqlQuery += "," + wed;
		sqlQuery += "," + thu;
		sqlQuery += "," + fri;
		sqlQuery += "," + sat;
		sqlQuery += "," + suntime;
		sqlQuery += "," + montime;
		sqlQuery += "," + tuetime;
		sqlQuery += "," + wedtime;
		sqlQuery += "," + thutime;
		sqlQuery += "," + fritime;
		sqlQuery += "," + sattime;
		sqlQuery += "," + sunminute;
		sqlQuery += "," + monminute;
		sqlQuery += "," + tueminute;
		sqlQuery += "," + wedminute;
		sqlQuery += "," + thuminute;
		sqlQuery += "," + friminute;
		sqlQuery += "," + satminute;
		sqlQuery += "," + suncarid;
		sqlQuery += "," + moncarid;
		sqlQuery += "," + tuecarid;
		sqlQuery += "," + wedcarid;
		sqlQuery += "," + thucarid;
		sqlQuery += "," + fricarid;
		sqlQuery += "," + satcarid;
		sqlQuery += "," + pickupcnt;
		sqlQuery += "," + loadtime;
		sqlQuery += "," + meetgetting;
		sqlQuery += "," + sendgetting;
		sqlQuery += "," + sunbath;
		sqlQuery += "," + monbath;
		sqlQuery += "," + tuebath;
		sqlQuery += "," + wedbath;
		sqlQuery += "," + thubath;
		sqlQuery += "," + fribath;
		sqlQuery += "," + satbath;
		sqlQuery += "," + training1;
		sqlQuery += "," + training2;
		sqlQuery += "," + training3;
		sqlQuery += "," + meal;
		sqlQuery += "," + oralcare;
		sqlQuery += "," + noteflg;
		// Only these text values pass through escape. A value such as O'Neil is written as
		// 'O''Neil' inside the SQL.
		sqlQuery += ",'" + escape(adddate) + "'";
		sqlQuery += ",'" + escape(uptdate) + "'";
		sqlQuery += ",'" + escape(deldate) + "' ";
		sqlQuery += ")";

		try {
			// Running this on the shared statement closes any open rsUserState cursor, even though
			// the field still points to it.
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * データ挿入(SQL文追加版)
	 * @param sqlQuery
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataInsert(String sqlQuery, String lnkProgram) {

		// Drops the reference to the last read. A readNext after this call returns null.
		rsUserState = null;

		try {
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			// エラーを記録
			String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	//******************************************************************
	//  UPDATE文
	//******************************************************************
	/**
	 * データ変更
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataUpdate(String lnkProgram) {

		String sqlQuery = "";

		// Every column except id is rewritten, including adddate. Fields the caller did not load
		// go into the row with their current values: zero for ints and an empty string for the
		// dates.
		sqlQuery += "UPDATE userstatetbl SET";
		sqlQuery += " userid        = " + userid;
		sqlQuery += ",sdate         = " + sdate;
		sqlQuery += ",edate         = " + edate;
		sqlQuery += ",sun           = " + sun;
		sqlQuery += ",mon           = " + mon;
		sqlQuery += ",tue           = " + tue;
		sqlQuery += ",wed           = " + wed;
		sqlQuery += ",thu           = " + thu;
		sqlQuery += ",fri           = " + fri;
		sqlQuery += ",sat           = " + sat;
		sqlQuery += ",suntime       = " + suntime;
		sqlQuery += ",montime       = " + montime;
		sqlQuery += ",tuetime       = " + tuetime;
		sqlQuery += ",wedtime       = " + wedtime;
		sqlQuery += ",thutime       = " + thutime;
		sqlQuery += ",fritime       = " + fritime;
		sqlQuery += ",sattime       = " + sattime;
		sqlQuery += ",sunminute     = " + sunminute;
		sqlQuery += ",monminute     = " + monminute;
		sqlQuery += ",tueminute     = " + tueminute;
		sqlQuery += ",wedminute     = " + wedminute;
		sqlQuery += ",thuminute     = " + thuminute;
		sqlQuery += ",friminute     = " + friminute;
		sqlQuery += ",satminute     = " + satminute;
		sqlQuery += ",suncarid      = " + suncarid;
		sqlQuery += ",moncarid      = " + moncarid;
		sqlQuery += ",tuecarid      = " + tuecarid;
		sqlQuery += ",wedcarid      = " + wedcarid;
		sqlQuery += ",thucarid      = " + thucarid;
		sqlQuery += ",fricarid      = " + fricarid;
		sqlQuery += ",satcarid      = " + satcarid;
		sqlQuery += ",pickupcnt     = " + pickupcnt;
		sqlQuery += ",loadtime      = " + loadtime;
		sqlQuery += ",meetgetting   = " + meetgetting;
		sqlQuery += ",sendgetting   = " + sendgetting;
		sqlQuery += ",sunbath       = " + sunbath;
		sqlQuery += ",monbath       = " + monbath;
		sqlQuery += ",tuebath       = " + tuebath;
		sqlQuery += ",wedbath       = " + wedbath;
		sqlQuery += ",thubath       = " + thubath;
		sqlQuery += ",fribath       = " + fribath;
		sqlQuery += ",satbath       = " + satbath;
		sqlQuery += ",training1     = " + training1;
		sqlQuery += ",training2     = " + training2;
		sqlQuery += ",training3     = " + training3;
		sqlQuery += ",meal          = " + meal;
		sqlQuery += ",oralcare      = " + oralcare;
		sqlQuery += ",noteflg       = " + noteflg;
		sqlQuery += ",adddate       = '" + escape(adddate) + "'";
		sqlQuery += ",uptdate       = '" + escape(uptdate) + "'";
		sqlQuery += ",deldate       = '" + escape(deldate) + "'";
		// id must hold the key of an existing row, usually taken from an earlier read. If it does
		// not, no row changes.
		sqlQuery += " WHERE id      = " + id;

		try {
			// The row count from executeUpdate is discarded, so true means only that the SQL ran
			// without error, even if zero rows matched.
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch ( SQLException e ) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * データ変更(SQL文追加版)
	 * @param sqlQuery
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {

		try {
			// Runs the caller's SQL exactly as given and ignores the public fields. Unlike the
			// insert overload, it leaves rsUserState as it is.
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	//******************************************************************
	//  DELETE文
	//******************************************************************
	/**
	 * データ削除
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataDelete(String lnkProgram) {

		String sqlQuery = "";
		sqlQuery += "DELETE FROM userstatetbl ";
		// Deletes by id alone. With id left at its default of 0, only a row whose id is 0 would
		// match.
		sqlQuery += "WHERE id = " + id;

		try {
			// As with dataUpdate, true is returned even when no row had this id.
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);


			String msg = "データベース異常(DbUserState = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * データ削除(SQL文追加版)
	 * @param sqlQuery
	 * @param lnkProgram
	 * @return
	 */
	public boolean dataDelete(String sqlQuery, String lnkProgram) {

		try {
			// Caller-built SQL is run unchanged, and the public fields are not consulted.
			stUserState.executeUpdate(sqlQuery);
			return true;
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	//******************************************************************
	//  クローズ処理
	//******************************************************************
	/**
	 * データベースクローズ
	 * @param lnkProgram
	 */
	public void closeDB(String lnkProgram) {

		try {
			// Closing the statement also closes its open ResultSet under JDBC. A later readNext
			// then fails inside next(), which goes through the error dialog. The shared CnSQLite
			// connection is not closed here.
			stUserState.close();
		} catch(SQLException e) {
			// エラーを記録
			String strLog = lnkProgram + "=DbUserState:" + e.getMessage();
			logWrite.logWrite(strLog);

			String msg = "データベース異常(DbUserState = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
