/*
 * Runs caller-built SQL through one JDBC Statement created on the shared CnSQLite.connect
 * connection, for reads, inserts, updates, deletes and table creation. readSequential keeps its
 * ResultSet in a field, already moved to the first row, and readNext keeps stepping that same
 * cursor, so readSequential has to come first. Running any other statement on this object closes
 * that cursor. Errors show a dialog and a stack trace; the constructor throws, and the other
 * methods return null, false or nothing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAccess {
	/**
	 * One statement reused by every method, so the 10-second timeout set in the constructor
	 * applies to all of them.
	 */
	private Statement stAccess = null;
	/**
	 * Cursor shared by readSequential and readNext; set to null before each query and by
	 * dataInsert, which makes readNext return null.
	 */
	private ResultSet rsAccess = null;
	private LogWrite  logWrite = new LogWrite();
	// コンストラクタ
	public DbAccess() {
		try {
			stAccess = CnSQLite.connect.createStatement();
			stAccess.setQueryTimeout(10);  					// タイムアウト値を10秒に設定
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAccess)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			// Rethrown so no caller gets an instance whose stAccess is null, which every later
			// method would fail on.
			throw new IllegalStateException(msg, e);
		}
	}

	// データ入力
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		// Cleared first so that if executeQuery throws, readNext sees null rather than a cursor
		// from an earlier query.
		rsAccess = null;
		try {
			rsAccess = stAccess.executeQuery(sqlQuery);
		    // The first row is consumed here, so the caller reads record one straight from the
		    // returned set and uses readNext only for the second and later rows; a query with no
		    // rows gives null.
		    if(rsAccess.next() == false){
		    	return null;
		    }
	    	return rsAccess;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = readSequential)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return null;
		}
	}

	// データ入力
	public ResultSet readNext() {
		try {
		    // Returns the same ResultSet object on each call, positioned one row further on; null
		    // at the end or when no cursor is held.
		    if(rsAccess == null || rsAccess.next() == false){
		    	return null;
		    }
	    	return rsAccess;
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAccess = readNext)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return null;
		}
	}

	// データ入力
	public boolean dataInsert(String sqlQuery, String lnkProgram) {
		// Drops the cursor reference, since executeUpdate on the same statement closes any
		// ResultSet it had open.
		rsAccess = null;
		try {
			stAccess.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataInsert)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー更新
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
		try {
			stAccess.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataUpdate)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー削除
	public boolean dataDelete(String sqlQuery, String lnkProgram) {
		try {
			stAccess.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = dataDelete)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// 廃棄処理
	public void closeDB(String lnkProgram) {
		try {
			// Closing the statement also closes its ResultSet, so readNext must not be used
			// afterwards; the shared connection itself stays open.
			stAccess.close();
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=DbAccess:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = closeDB)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}

	// テーブル作成用
	public void createTB(String sqlQuery) {
		try {
			// execute is used because DDL yields no result set to read; failures are logged
			// without a program tag and are not returned to the caller.
			stAccess.execute(sqlQuery);
		} catch( SQLException e ) {
			String strLog = "DbAccess=" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAccess = createTB)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
