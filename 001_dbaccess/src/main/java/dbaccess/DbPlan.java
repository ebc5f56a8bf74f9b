/*
 * Reads and writes rows of plantbl over one Statement created on the shared SQLite connection.
 * Callers either fill the public fields and call the dataInsert, dataUpdate or dataDelete overload
 * that takes no query, which builds SQL from those fields, or pass complete SQL to the overloads
 * that take a query string. readSequential stores its cursor in rsPlan positioned on row one, and
 * readNext advances it. All operations share one Statement, and JDBC closes a statement's current
 * ResultSet on each new execution, so running a write while reading rows ends the open cursor.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPlan {
	//-------------------
	// データ操作用の設定定義
	//-------------------
	private Statement stPlan	= null;
	/**
	 * Cursor kept between readSequential and readNext; the query-taking dataInsert also clears it.
	 */
	private ResultSet rsPlan	= null;
	// ログ書き込み用のクラスの設定定義
	private LogWrite logWrite 			= new LogWrite();
	// 取得データ指定
	public int id				= 0;	// ID：ユニークキー
	public int userid			= 0;	// ユーザID
	public int date				= 0;	// 日付
	public int time				= 0;	// 時間
	/**
	 * String columns pass through escape before being embedded, so a null here is written as an
	 * empty string literal.
	 */
	public String adddate		= "";	// 登録日
	public String uptdate		= "";	// 更新日
	public String deldate		= "";	// 削除日

	/**
	 * コンストラクタ
	 */
	public DbPlan(){
		// ステートメント設定
		try {
			stPlan = CnSQLite.connect.createStatement();
			stPlan.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbPlan)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * 任意のSELECT文の実行
	 * @return (ResultSet)データを返す
	 */
	public ResultSet readSequential(String sqlQuery, String lnkProgram){

		// 戻り値指定
		ResultSet data = null;

		try {
			// SELECT文の実行（パラメータで送られたSQLの実行）
			rsPlan = stPlan.executeQuery(sqlQuery);
			// レコードが存在する場合のみデータを返す
			if (rsPlan.next()) {
				data = rsPlan;
			}
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * SELECT文の次のデータを取得する
	 * @return (ResultSet)データを返す
	 */
	public ResultSet readNext(String lnkProgram){

		// 戻り値指定
		ResultSet data = null;

		try {
			// 次のレコードへポインタを進める
			if (rsPlan.next()) {
				data = rsPlan;
			}
		} catch (SQLException e){
			String msg = "データベース異常(DbPlan = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * データの登録
	 * @return 成功時true
	 */
	public boolean dataInsert(String lnkProgram){

		// SQL文作成
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO plantbl (";
		sqlQuery = sqlQuery + "userid,date,time,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Integers are appended unquoted, so userid 7, date 3 and time 12 give VALUES (7,3,12,
		// before the quoted strings.
		sqlQuery = sqlQuery + userid + ",";
		sqlQuery = sqlQuery + date + ",";
		sqlQuery = sqlQuery + time + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "',";
		sqlQuery = sqlQuery + "'" + escape(deldate) + "'";
		sqlQuery = sqlQuery + ")";

		// データ登録
		try {
			// The row count from executeUpdate is ignored; true only means the statement ran
			// without an SQLException.
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 登録完了
		return true;
	}

	/**
	 * データの登録
	 * @return 成功時true
	 */
	public boolean dataInsert(String sqlQuery, String lnkProgram){

		// データベース接続関係
		rsPlan 		= null;

		// データ登録
		try {
			// rsPlan has been cleared just above, so readSequential must run again before
			// readNext.
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 登録完了
		return true;
	}

	/**
	 * データの更新
	 * @return 成功時true
	 */
	public boolean dataUpdate(String lnkProgram){

		// SQLクエリー作成
		String sqlQuery = "";
		sqlQuery = sqlQuery + "UPDATE plantbl SET ";
		sqlQuery = sqlQuery + "userid     = " + userid + ",";
		sqlQuery = sqlQuery + "date       = " + date + ",";
		sqlQuery = sqlQuery + "time       = " + time + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "',";
		sqlQuery = sqlQuery + "deldate    = '" + escape(deldate) + "'";
		// Only the row whose id equals the id field is changed; with id still at 0, the WHERE
		// clause matches only a row whose id is 0.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		// データの更新
		try {
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 更新完了
		return true;
	}

	/**
	 * データの更新
	 * @return 成功時true
	 */
	public boolean dataUpdate(String sqlQuery, String lnkProgram){

		// データの更新
		try {
			// Runs the caller's SQL as given; no escaping is applied here, so any values inside
			// must already be quoted by the caller.
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 更新完了
		return true;
	}

	/**
	 * データの削除
	 * @return 成功時true
	 */
	public boolean dataDelete(String lnkProgram){

		// SQLクエリー作成
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM plantbl ";
		// Deletes by the id field alone; the other public fields play no part here.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		// データの削除
		try {
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 削除完了
		return true;
	}

	/**
	 * データの削除
	 * @return 成功時true
	 */
	public boolean dataDelete(String sqlQuery, String lnkProgram){

		// データの削除
		try {
			// Unlike the field-based overload, the rows affected are whatever the caller's SQL
			// selects.
			stPlan.executeUpdate(sqlQuery);
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			// エラー発生
			return false;
		}

		// 削除完了
		return true;
	}

	/**
	 * データベース回線を閉じる
	 */
	public void closeDB(String lnkProgram){
		try{
			// ステートメント閉じる
			stPlan.close();
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage();
			// Unlike the other handlers, this log line carries no SQL, only the caller name and
			// the exception message.
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPlan = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * SQL文字列リテラル用にシングルクォートをエスケープする
	 */
	private static String escape(String value){
		// Doubling quotes keeps the value inside its literal, e.g. it's becomes it''s. Null
		// becomes an empty string.
		return value == null ? "" : value.replace("'", "''");
	}
}
