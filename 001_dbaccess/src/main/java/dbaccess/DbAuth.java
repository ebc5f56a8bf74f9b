/*
 * Holds one authtbl record in public fields and writes it with parameterized statements, alongside
 * raw-SQL read, insert, update and delete calls on a reusable Statement. Callers fill loginid
 * through deldate, plus id for update and delete, then call the dataInsert, dataUpdate or
 * dataDelete overloads that take only the program tag. setAuthValues binds the 26 string fields in
 * one fixed order that matches the column lists of both the INSERT and the UPDATE text.
 * readSequential keeps its cursor in a field, moved to the first row, and readNext steps it;
 * neither copies columns into the fields. Failures are logged with the program tag and SQL, shown
 * in a dialog, and returned as false or null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbAuth {
	/**
	 * Used for reads and every raw-SQL call; the parameterized insert and update each open their
	 * own PreparedStatement instead.
	 */
	private Statement stAuth = null;
	/**
	 * Cursor left by readSequential and stepped by readNext; set to null by the raw dataInsert.
	 */
	private ResultSet rsAuth = null;
	private LogWrite  logWrite = new LogWrite();

	/**
	 * Key placed in the WHERE clause of the parameterless dataUpdate and dataDelete; setAuthValues
	 * never binds it, so the parameterized insert supplies no id column.
	 */
	public int id = 0;
	/**
	 * Record values bound by setAuthValues; they start as empty strings, so a field left unset is
	 * stored as an empty string rather than NULL.
	 */
	public String loginid = "";
	public String name = "";
	public String password = "";
	public String stritem01 = "";
	public String stritem02 = "";
	public String stritem03 = "";
	public String stritem04 = "";
	public String stritem05 = "";
	public String stritem06 = "";	
	public String stritem07 = "";	
	public String stritem08 = "";	
	public String stritem09 = "";	
	public String stritem10 = "";	
	public String stritem11 = "";	
	public String stritem12 = "";	
	public String stritem13 = "";	
	public String stritem14 = "";	
	public String stritem15 = "";	
	public String stritem16 = "";	
	public String stritem17 = "";	
	public String stritem18 = "";	
	public String stritem19 = "";	
	public String stritem20 = "";	
	public String adddate = "";
	public String uptdate = "";
	public String deldate = "";
	
	// コンストラクタ
	public DbAuth() {
		try {
			stAuth = CnSQLite.connect.createStatement();
			stAuth.setQueryTimeout(10);  				// タイムアウト値を10秒に設定
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAuth)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}

	// データ取り出し
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		ResultSet data = null;
		try {
			rsAuth   = stAuth.executeQuery(sqlQuery);
		    // The first row is consumed before returning; callers read it from the result, then
		    // call readNext for the rest.
		    if(rsAuth.next() == true){
		    	data = rsAuth;
		    }
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = readSequential)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
		return data;
	}

	// データ取り出し
	public ResultSet readNext(String lnkProgram) {
		ResultSet data = null;
		try {
		    // The null check lets readNext run before any query and simply return null.
		    if(rsAuth != null && rsAuth.next() == true){
		    	data = rsAuth;
		    }
		} catch( SQLException e ) {
			String msg = "データベース異常(DbAuth = readNext)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
		return data;
	}

	// 項目値をプレースホルダへ順に設定
	private void setAuthValues(PreparedStatement psAuth) throws SQLException {
		String[] values = {
			loginid, name, password,
			stritem01, stritem02, stritem03, stritem04, stritem05,
			stritem06, stritem07, stritem08, stritem09, stritem10,
			stritem11, stritem12, stritem13, stritem14, stritem15,
			stritem16, stritem17, stritem18, stritem19, stritem20,
			adddate, uptdate, deldate
		};
		for (int i = 0; i < values.length; i++) {
			psAuth.setString(i + 1, values[i]);
		}
	}

	// データ入力
	public boolean dataInsert(String lnkProgram) {
		String sqlQuery = "";
		// Only fixed text goes into this statement; the record values reach the database through
		// the 26 placeholders that follow.
		sqlQuery = sqlQuery + "INSERT INTO authtbl (";
		sqlQuery = sqlQuery + " loginid,name,password";
		sqlQuery = sqlQuery + ",stritem01,stritem02,stritem03,stritem04,stritem05";
		sqlQuery = sqlQuery + ",stritem06,stritem07,stritem08,stritem09,stritem10";
		sqlQuery = sqlQuery + ",stritem11,stritem12,stritem13,stritem14,stritem15";
		sqlQuery = sqlQuery + ",stritem16,stritem17,stritem18,stritem19,stritem20";
		sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + " ?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ",?";
		sqlQuery = sqlQuery + ")";
		// try-with-resources closes the prepared statement on success and on failure alike; the
		// timeout is set again because this statement is separate from stAuth.
		try (PreparedStatement psAuth = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psAuth.setQueryTimeout(10);
			setAuthValues(psAuth);
			psAuth.executeUpdate();
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataInsert)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データ入力
	public boolean dataInsert(String sqlQuery, String lnkProgram) {
		// Runs caller-built SQL on stAuth and drops the cursor reference, since executeUpdate
		// closes any ResultSet open on that statement.
		rsAuth = null;
		try {
			stAuth.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataInsert)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー更新
	public boolean dataUpdate(String lnkProgram) {
		String sqlQuery = "";
		// Every column, adddate included, is overwritten, so the caller must load all fields first
		// or they are replaced by the empty defaults.
		sqlQuery = sqlQuery + "UPDATE authtbl SET ";
		sqlQuery = sqlQuery + " loginid    = ?";
		sqlQuery = sqlQuery + ",name       = ?";
		sqlQuery = sqlQuery + ",password   = ?";
		sqlQuery = sqlQuery + ",stritem01  = ?";
		sqlQuery = sqlQuery + ",stritem02  = ?";
		sqlQuery = sqlQuery + ",stritem03  = ?";
		sqlQuery = sqlQuery + ",stritem04  = ?";
		sqlQuery = sqlQuery + ",stritem05  = ?";
		sqlQuery = sqlQuery + ",stritem06  = ?";
		sqlQuery = sqlQuery + ",stritem07  = ?";
		sqlQuery = sqlQuery + ",stritem08  = ?";
		sqlQuery = sqlQuery + ",stritem09  = ?";
		sqlQuery = sqlQuery + ",stritem10  = ?";
		sqlQuery = sqlQuery + ",stritem11  = ?";
		sqlQuery = sqlQuery + ",stritem12  = ?";
		sqlQuery = sqlQuery + ",stritem13  = ?";
		sqlQuery = sqlQuery + ",stritem14  = ?";
		sqlQuery = sqlQuery + ",stritem15  = ?";
		sqlQuery = sqlQuery + ",stritem16  = ?";
		sqlQuery = sqlQuery + ",stritem17  = ?";
		sqlQuery = sqlQuery + ",stritem18  = ?";
		sqlQuery = sqlQuery + ",stritem19  = ?";
		sqlQuery = sqlQuery + ",stritem20  = ?";
		sqlQuery = sqlQuery + ",adddate    = ?";
		sqlQuery = sqlQuery + ",uptdate    = ?";
		sqlQuery = sqlQuery + ",deldate    = ?";
		// id is written into the text while all other values are bound; with the default id of 0,
		// only a row whose id is 0 is changed.
		sqlQuery = sqlQuery + " WHERE id   = " + id;
		try (PreparedStatement psAuth = CnSQLite.connect.prepareStatement(sqlQuery)) {
			psAuth.setQueryTimeout(10);
			setAuthValues(psAuth);
			// The update count is ignored, so true comes back even when no row matched the id.
			psAuth.executeUpdate();
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataUpdate)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー更新
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
		try {
			// Runs the caller's full UPDATE text as given; nothing from the public fields is used.
			stAuth.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataUpdate)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー削除
	public boolean dataDelete(String lnkProgram) {
		String sqlQuery = "";
		// Deletes the row whose id equals the id field; the affected count is ignored, so true is
		// returned even when nothing matched.
		sqlQuery = sqlQuery + "DELETE FROM authtbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			stAuth.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataDelete)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// データー削除
	public boolean dataDelete(String sqlQuery, String lnkProgram) {
		try {
			// Runs the caller's DELETE text unchanged on the shared stAuth statement.
			stAuth.executeUpdate(sqlQuery);
			return true;
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = dataDelete)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
			return false;
		}
	}

	// 廃棄処理
	public void closeDB(String lnkProgram) {
		try {
			// Closes only stAuth and its cursor; the prepared statements were already closed by
			// their try blocks, and the shared connection stays open.
			stAuth.close();
		} catch( SQLException e ) {
			String strLog = lnkProgram + "=DbAuth:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbAuth = closeDB)";
			JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
			e.printStackTrace();
		}
	}
}
