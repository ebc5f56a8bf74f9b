/*
 * Reads and writes reportplantbl records through the shared SQLite connection in CnSQLite. The
 * constructor opens one Statement, which backs readSequential, readNext and the raw-SQL write
 * methods. The last query's cursor is kept in a field, so readSequential must run before readNext.
 * The field-based insert and update bind the public fields into their own PreparedStatement, while
 * dataDelete uses id alone. Failures are shown in an error dialog and returned as null or false
 * rather than thrown.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbReportPlan {

	/**
	 * Created once in the constructor and reused by every query and raw-SQL write. Under JDBC,
	 * executing on it again closes the cursor held in rsReportPlan.
	 */
	private Statement stReportPlan = null;
	/**
	 * Cursor from the latest readSequential, shared with readNext so iteration continues where the
	 * previous call stopped.
	 */
	private ResultSet rsReportPlan = null;
	private LogWrite logWrite = new LogWrite();
	
	//各種キー
	public int 		id = 0;

	//作成用フィールド
	public int 		date = 0;
	public int		userid = 0;
	/**
	 * flg01 to flg10 are bound in order to parameters 3 to 12 of both the insert and the update,
	 * matching the columns of the same names.
	 */
	public int		flg01 = 0;
	public int		flg02 = 0;
	public int		flg03 = 0;
	public int		flg04 = 0;
	public int		flg05 = 0;
	public int		flg06 = 0;
	public int		flg07 = 0;
	public int		flg08 = 0;
	public int		flg09 = 0;
	public int		flg10 = 0;
	/**
	 * The three date strings are bound as text to the last three columns, so an empty string is
	 * stored as an empty string.
	 */
	public String   adddate = "";
	public String   uptdate = "";
	public String   deldate = "";
	
	//コンストラクタ
	public DbReportPlan() {
	    
		// If creating the Statement fails, the error is shown but not rethrown, so the object is
		// still built with stReportPlan left null.
		try {
			stReportPlan = CnSQLite.connect.createStatement();
			stReportPlan.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportMemo)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//シーケンシャル検索
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		
		ResultSet data = null;

		//SQL文の実行(SELECT)
		try {
			// The cursor is stored in the field before it is advanced, so readNext can continue
			// from it even when this call returns null.
			rsReportPlan = stReportPlan.executeQuery(sqlQuery);
			
			//レコード
        	if (rsReportPlan.next()){
        		// The returned ResultSet is the same object, already on the first row, so callers
        		// read that row before calling readNext. With no rows, null is returned.
        		data = rsReportPlan;
        	}

		} catch (SQLException e) {
			// The log line joins the caller tag, the driver message and the SQL, e.g. tag MAIN
			// gives MAIN=message(SELECT ...).
			String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
 		}
		
		// Null means either no rows or an error, and the return value alone cannot tell them
		// apart.
		return data; 
	}

	//次データの読み出し
	public ResultSet readNext(String lnkProgram) {
		
		ResultSet data = null;
		
		// Returns null when no query has run, after the raw-SQL dataInsert cleared the cursor, or
		// once next() passes the last row.
		try {
			//次データの読み出し
        	if (rsReportPlan != null && rsReportPlan.next()){
        		data = rsReportPlan;
        	}
        	
	    } catch (SQLException e) {
			// This failure is shown and printed but not written to the log.
			String msg = "データベース異常(DbReportMemo = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }
		
		return data;
	}
	
	//データの追加
	public boolean dataInsert(String lnkProgram) {

	    boolean rc = false;
		String sqlQuery = "";
		
        // Column names and placeholders are built in the same order, 15 of each: date, userid,
        // flg01 to flg10, then the three date strings. id is not listed, so its value plays no
        // part in the insert.
        sqlQuery = sqlQuery + "INSERT INTO reportplantbl (" ;
        sqlQuery = sqlQuery + " date,userid" ;
        sqlQuery = sqlQuery + ",flg01,flg02,flg03,flg04,flg05" ;
        sqlQuery = sqlQuery + ",flg06,flg07,flg08,flg09,flg10" ;
        sqlQuery = sqlQuery + ",adddate,uptdate,deldate" ;
        sqlQuery = sqlQuery + ") VALUES (" ;
        sqlQuery = sqlQuery + "?,?" ;
        sqlQuery = sqlQuery + ",?,?,?,?,?" ;
        sqlQuery = sqlQuery + ",?,?,?,?,?" ;
        sqlQuery = sqlQuery + ",?,?,?" ;
        sqlQuery = sqlQuery + ")";

        // A separate PreparedStatement, closed by try-with-resources, carries the parameters.
        // stReportPlan is not executed, so an open cursor from readSequential stays readable.
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setInt(1, date);
        	ps.setInt(2, userid);
        	ps.setInt(3, flg01);
        	ps.setInt(4, flg02);
        	ps.setInt(5, flg03);
        	ps.setInt(6, flg04);
        	ps.setInt(7, flg05);
        	ps.setInt(8, flg06);
        	ps.setInt(9, flg07);
        	ps.setInt(10, flg08);
        	ps.setInt(11, flg09);
        	ps.setInt(12, flg10);
        	ps.setString(13, adddate);
        	ps.setString(14, uptdate);
        	ps.setString(15, deldate);
            //SQL文の実行
        	ps.executeUpdate();
            //追加成功の場合
            rc = true;
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }

        // rc is true only when executeUpdate did not throw.
        return rc;
	}
	
	//データの追加
	public boolean dataInsert(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
	    // Clearing the cursor makes a later readNext return null, because executing on
	    // stReportPlan closes the ResultSet it held.
	    rsReportPlan = null;
	    
        try {
            //SQL文の実行
        	stReportPlan.executeUpdate(sqlQuery);
            //追加成功の場合
            rc = true;
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }

        return rc;
	}
	
	//データの更新
	public boolean dataUpdate(String lnkProgram) {
	    
	    boolean rc = false;

		String sqlQuery = ""; 
        
        sqlQuery = sqlQuery + "UPDATE reportplantbl SET " ;
        sqlQuery = sqlQuery + " date          = ?" ;
        sqlQuery = sqlQuery + ",userid        = ?" ;
        sqlQuery = sqlQuery + ",flg01         = ?" ;
        sqlQuery = sqlQuery + ",flg02         = ?" ;
        sqlQuery = sqlQuery + ",flg03         = ?" ;
        sqlQuery = sqlQuery + ",flg04         = ?" ;
        sqlQuery = sqlQuery + ",flg05         = ?" ;
        sqlQuery = sqlQuery + ",flg06         = ?" ;
        sqlQuery = sqlQuery + ",flg07         = ?" ;
        sqlQuery = sqlQuery + ",flg08         = ?" ;
        sqlQuery = sqlQuery + ",flg09         = ?" ;
        sqlQuery = sqlQuery + ",flg10         = ?" ;
        sqlQuery = sqlQuery + ",adddate       = ?" ;
        sqlQuery = sqlQuery + ",uptdate       = ?" ;
        sqlQuery = sqlQuery + ",deldate       = ?" ;
        // id is bound last, as parameter 16, so only the row with a matching id changes. A match
        // of zero rows still returns true, since the affected count is not checked.
        sqlQuery = sqlQuery + " WHERE id      = ?" ;
        
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setInt(1, date);
        	ps.setInt(2, userid);
        	ps.setInt(3, flg01);
        	ps.setInt(4, flg02);
        	ps.setInt(5, flg03);
        	ps.setInt(6, flg04);
        	ps.setInt(7, flg05);
        	ps.setInt(8, flg06);
        	ps.setInt(9, flg07);
        	ps.setInt(10, flg08);
        	ps.setInt(11, flg09);
        	ps.setInt(12, flg10);
        	ps.setString(13, adddate);
        	ps.setString(14, uptdate);
        	ps.setString(15, deldate);
        	ps.setInt(16, id);
	        //SQL文の実行
        	ps.executeUpdate();
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
		
	//データの更新
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
    	
        // Runs the caller's complete SQL text on stReportPlan without clearing rsReportPlan,
        // although this execution closes that cursor.
        try {
	        //SQL文の実行
        	stReportPlan.executeUpdate(sqlQuery);
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//データの削除
	public boolean dataDelete(String lnkProgram) {
	    
	    boolean rc = false;

		String sqlQuery = ""; 
        
        sqlQuery = sqlQuery + "DELETE FROM reportplantbl " ;
        // id is an int, so it is appended as plain digits, e.g. id 42 gives DELETE FROM
        // reportplantbl WHERE id = 42. No matching row still returns true.
        sqlQuery = sqlQuery + "WHERE id = " + (id) ;

        try {
	        //SQL文の実行
        	stReportPlan.executeUpdate(sqlQuery);
	        //削除成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//データの削除
	public boolean dataDelete(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
    	
        // The caller's SQL runs on the shared Statement, which closes any cursor left from
        // readSequential.
        try {
	        //SQL文の実行
        	stReportPlan.executeUpdate(sqlQuery);
	        //削除成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//クローズ
	public void closeDB(String lnkProgram) {

        try {
        	// Closing the Statement also closes any cursor still in rsReportPlan, while the shared
        	// CnSQLite connection stays open. Later calls on this object work on a closed
        	// Statement.
        	stReportPlan.close();
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + "DbReportMemo:" + e.getMessage();
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
	}

}
