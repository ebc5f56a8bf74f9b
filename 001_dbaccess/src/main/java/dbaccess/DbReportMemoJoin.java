/*
 * Runs query text written by the caller through one Statement on the shared connection in
 * CnSQLite.connect, and lets the caller walk the rows. The class has no row fields or write
 * methods of its own. readSequential opens the cursor already on its first row, readNext moves it
 * on, and closeDB closes the Statement and the cursor with it. Errors are shown in a dialog and
 * become null results.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbReportMemoJoin {

	//*****************************************************************************************************
	//***  Field領域
	//*****************************************************************************************************
	private Statement stReportMemoJoin = null;
	/**
	 * Shared by readSequential and readNext. A new readSequential call replaces it, and JDBC
	 * closes the old one because both come from the same Statement.
	 */
	private ResultSet rsReportMemoJoin = null;
	private LogWrite logWrite = new LogWrite();

	//*****************************************************************************************************
	//***  Constructor領域
	//*****************************************************************************************************
	public DbReportMemoJoin() {
		try {
            stReportMemoJoin = CnSQLite.connect.createStatement();
            stReportMemoJoin.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportMemoJoin)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//*****************************************************************************************************
	//***  SQL操作領域
	//*****************************************************************************************************
	//***テーブルをシーケンシャルに読み込む。
	//***変数：(sqlQuery)SQL文(String)  (lnkProgram)呼出プログラム(String)
	//***戻値：(null)データなし(ResultSet)データあり
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		ResultSet data = null;

		try {
			rsReportMemoJoin = stReportMemoJoin.executeQuery(sqlQuery);
			// As in DbReportMemo, row one is already current when data is returned, so the caller
			// reads it before calling readNext.
			if (rsReportMemoJoin.next()) {
				data = rsReportMemoJoin;
			}
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemoJoin = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//***次のデータを読み込む。
	//***変数：(lnkProgram)呼出プログラム(String)
	//***戻値：(null)データなし(ResultSet)データあり
	public ResultSet readNext(String lnkProgram) {
		ResultSet data = null;

		try {
			// There is no null check here, unlike DbReportMemo.readNext, so readSequential must
			// have produced a cursor before this is called.
			if (rsReportMemoJoin.next()) {
				data = rsReportMemoJoin;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportMemoJoin = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//***ステートメントを閉じる。
	public void closeDB(String lnkProgram) {
		try {
			stReportMemoJoin.close();
		} catch (SQLException e) {
			// The log line is caller=DbReportMemoJoin:message, with no SQL text attached.
			String strLog = lnkProgram + "=DbReportMemoJoin:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemoJoinMemo_Head = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
