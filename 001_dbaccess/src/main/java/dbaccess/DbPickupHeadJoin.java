/*
 * Runs caller-supplied SELECT statements on the shared SQLite connection in CnSQLite.connect and
 * lets the caller walk the rows one at a time. The constructor creates a single Statement.
 * readSequential executes a query and keeps its ResultSet in a field, already advanced to the
 * first row. readNext advances that same stored cursor, so readSequential must come first. Every
 * failure shows an error dialog and prints a stack trace, and the methods return null instead of
 * throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbPickupHeadJoin {
	//-------------------
	// データ操作用の設定定義
	//-------------------
	private Statement stPickupHeadJoin	= null;
	/**
	 * Cursor from the latest readSequential call; readNext reads it, and each new query replaces
	 * it.
	 */
	private ResultSet rsPickupHeadJoin		= null;
	// ログ書き込み用のクラスの設定定義
	private LogWrite logWrite 			= new LogWrite();

	/**
	 * コンストラクタ
	 */
	public DbPickupHeadJoin(){
		// ステートメント設定
		try {
			stPickupHeadJoin = CnSQLite.connect.createStatement();
			// Queries running longer than ten seconds fail with an SQLException, which reaches the
			// catch blocks below.
			stPickupHeadJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbPickupHeadJoinHead_Staff)";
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
			rsPickupHeadJoin = stPickupHeadJoin.executeQuery(sqlQuery);
			// レコードが存在する場合のみデータを返す
			if (rsPickupHeadJoin.next()) {
				data = rsPickupHeadJoin;
			}
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + e.getMessage()+"(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPickupHeadJoinHead_Staff = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		// Null means either that the query returned no rows or that it failed, and callers cannot
		// tell the two apart.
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
			if (rsPickupHeadJoin.next()) {
				data = rsPickupHeadJoin;
			}
		} catch (SQLException e){
			String msg = "データベース異常(DbPickupHeadJoinHead_Staff = readNext)";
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
			stPickupHeadJoin.close();
		} catch (SQLException e){
			// ログ書き込み
			String strLog = lnkProgram + "=" + "DbPickupHeadJoinHead_Staff:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbPickupHeadJoinHead_Staff = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
