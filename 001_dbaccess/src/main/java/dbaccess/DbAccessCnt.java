/*
 * Gives read-only access to the shared CnSQLite.connect connection through a Statement of its own.
 * readSequential runs a query and keeps the cursor in a field, already on the first row, and
 * readNext steps that same cursor, so it needs readSequential to have run first. Errors show a
 * dialog and give null; readSequential and closeDB also write a log entry.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccessCnt {
	private Statement stAccessCnt = null;
	private ResultSet rsAccessCnt = null;
	private LogWrite  logWrite = new LogWrite();
	public  int       wkcnt = 0;

	// コンストラクタ
	public DbAccessCnt() {
		try {
			stAccessCnt = CnSQLite.connect.createStatement();
			stAccessCnt.setQueryTimeout(10);  				// タイムアウト値を10秒に設定
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAccessCnt)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
		}
	}

	// データ一括参照
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		ResultSet data = null;
		try {
			rsAccessCnt = stAccessCnt.executeQuery(sqlQuery);
		    // The first row is already current when the set is returned; null means the query
		    // failed or matched nothing.
		    if(rsAccessCnt.next() == true){
		    	data = rsAccessCnt;
		    }
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessCnt = readSequential)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
		}
		return data;
	}
	 
	// データ１レコード参照
	public ResultSet readNext(String lnkProgram) {
		ResultSet data = null;
		try {
		    // Advances the shared cursor and hands back the same object, or null once the rows run
		    // out.
		    if(rsAccessCnt.next() == true){
		    	data = rsAccessCnt;
		    }
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAccessCnt = readNext)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
		}
		return data;
	}
	
	// 廃棄処理
	public void closeDB(String lnkProgram) {
		try {
			// Closes this object's statement and with it the open cursor; the shared connection is
			// left open.
			stAccessCnt.close();
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=DbAccessCnt:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccessCnt = closeDB)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
		}
	}
}
