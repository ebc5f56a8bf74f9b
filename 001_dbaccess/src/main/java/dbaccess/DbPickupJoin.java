/*
 * Wraps one JDBC Statement on the shared SQLite connection CnSQLite.connect so callers can run any
 * SELECT and step through its rows. readSequential executes the query, keeps the ResultSet in a
 * field and returns it positioned on its first row. readNext moves that stored cursor one row on
 * and returns null once the rows run out. Errors are handled with a dialog and a stack trace
 * rather than thrown, and only readSequential and closeDB also write a log line tagged with the
 * caller's lnkProgram name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPickupJoin {
	//-------------------
	// データ操作用の設定定義
	//-------------------
	private Statement stPickupJoin	= null;
	/**
	 * Set only by readSequential, so a query must have run before readNext is called.
	 */
	private ResultSet rsPickupJoin		= null;
	// ログ書き込み用のクラスの設定定義
	private LogWrite logWrite 			= new LogWrite();

	/**
	 * コンストラクタ
	 */
	public DbPickupJoin(){
		// ステートメント設定
		try {
			stPickupJoin = CnSQLite.connect.createStatement();
			stPickupJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbPickupJoin)";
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
			rsPickupJoin = stPickupJoin.executeQuery(sqlQuery);
			// レコードが存在する場合のみデータを返す
			if (rsPickupJoin.next()) {
				// The live cursor is returned, so the caller reads row one directly from it and
				// calls readNext for row two onward.
				data = rsPickupJoin;
			}
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPickupJoin = readSequential)";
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
			if (rsPickupJoin.next()) {
				data = rsPickupJoin;
			}
		} catch (SQLException e){
			String msg = "データベース異常(DbPickupJoin = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * データベース回線を閉じる
	 */
	public void closeDB(String lnkProgram){
		try{
			// ステートメント閉じる
			stPickupJoin.close();
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + "DbPickupJoin:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPickupJoin_User = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
