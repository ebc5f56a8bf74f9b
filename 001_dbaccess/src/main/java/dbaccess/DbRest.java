/*
 * Reads and writes resttbl records, each with kind, date, week and three date strings, over the
 * shared CnSQLite connection. One Statement from the constructor runs queries and raw-SQL writes.
 * The cursor of the last query stays in a field, so readSequential must precede readNext. The
 * field-based insert and update use their own PreparedStatement, and dataDelete builds its SQL
 * from id. Errors become a dialog plus a null or false result, and are logged when a SQL text is
 * at hand.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRest {

	/**
	 * Shared by every query and raw-SQL write. Each new execution on it closes the cursor held in
	 * rsRest.
	 */
	private Statement stRest = null;
	/**
	 * Holds the cursor from readSequential so readNext can keep stepping through it.
	 */
	private ResultSet rsRest = null;
	private LogWrite logWrite = new LogWrite();
	
	//各種キー
	public int 		id = 0;

	//作成用フィールド
	public int 		kind = 0;
	/**
	 * kind, date and week are ints bound as parameters 1 to 3 of the insert and update, in that
	 * order.
	 */
	public int 		date = 0;
	public int 		week = 0;
	public String   adddate = "";
	public String   uptdate = "";
	public String   deldate = "";

	
	//コンストラクタ
	public DbRest() {
	    
		// On failure the dialog is shown and construction still completes, leaving stRest null.
		try {
			stRest = CnSQLite.connect.createStatement();
			stRest.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbRest)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//シーケンシャル検索
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		
		ResultSet data = null;

		//SQL文の実行(SELECT)
		try {
			rsRest = stRest.executeQuery(sqlQuery);
			
			//レコード
			if (rsRest.next()){
				// The caller receives the cursor already on the first row and reads it before
				// calling readNext. An empty result returns null.
				data = rsRest;
			}

		} catch (SQLException e) {
			// Log format is caller tag, equals sign, driver message, then the SQL in parentheses.
			String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
 		}
		
		return data; 
	}

	//次データの読み出し
	public ResultSet readNext(String lnkProgram) {
		
		ResultSet data = null;
		
		// The null check covers a missing query and the cursor cleared by the raw-SQL dataInsert.
		// Past the last row, next() is false and null is returned.
		try {
			//次データの読み出し
			if (rsRest != null && rsRest.next()){
				data = rsRest;
			}
			
        } catch (SQLException e) {
			String msg = "データベース異常(DbRest = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
		
		return data;
	}
	
	//データの追加
	public boolean dataInsert(String lnkProgram) {

	    boolean rc = false;
		String sqlQuery = "";
		
		sqlQuery = sqlQuery + "INSERT INTO resttbl (" ;
        
		// Six columns and six placeholders, in the same order as the setInt and setString calls
		// below. id is not inserted.
		sqlQuery = sqlQuery + "kind,date,week,"; 
		sqlQuery = sqlQuery + "adddate,uptdate,deldate"; 

		sqlQuery = sqlQuery + ") VALUES (";

		sqlQuery = sqlQuery + "?,"; 
		sqlQuery = sqlQuery + "?,"; 
		sqlQuery = sqlQuery + "?,"; 
		sqlQuery = sqlQuery + "?,"; 
		sqlQuery = sqlQuery + "?,"; 
		sqlQuery = sqlQuery + "?"; 
		
		sqlQuery = sqlQuery + ")";

        // The PreparedStatement is separate from stRest and closed automatically, so it leaves the
        // readSequential cursor intact.
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setInt(1, kind);
        	ps.setInt(2, date);
        	ps.setInt(3, week);
        	ps.setString(4, adddate);
        	ps.setString(5, uptdate);
        	ps.setString(6, deldate);
            //SQL文の実行
        	ps.executeUpdate();
            //追加成功の場合
            rc = true;
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }

        return rc;
	}
	
	//データの追加
	public boolean dataInsert(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
	    // Executing on stRest closes its cursor, so the field is cleared and readNext then returns
	    // null.
	    rsRest = null;
	    
        try {
            //SQL文の実行
        	stRest.executeUpdate(sqlQuery);
            //追加成功の場合
            rc = true;
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }

        return rc;
	}
	
	//データの更新
	public boolean dataUpdate(String lnkProgram) {
	    
	    boolean rc = false;

		String sqlQuery = ""; 

		sqlQuery = sqlQuery + "UPDATE resttbl SET ";
		sqlQuery = sqlQuery + "kind       = ?,"; 
		sqlQuery = sqlQuery + "date       = ?,"; 
		sqlQuery = sqlQuery + "week       = ?,"; 
		sqlQuery = sqlQuery + "adddate    = ?,"; 
		sqlQuery = sqlQuery + "uptdate    = ?,"; 
		sqlQuery = sqlQuery + "deldate    = ? "; 
		// The WHERE id placeholder is the seventh parameter. An id that matches nothing still
		// yields true, because the update count is ignored.
		sqlQuery = sqlQuery + "WHERE id   = ?" ;
        
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setInt(1, kind);
        	ps.setInt(2, date);
        	ps.setInt(3, week);
        	ps.setString(4, adddate);
        	ps.setString(5, uptdate);
        	ps.setString(6, deldate);
        	ps.setInt(7, id);
	        //SQL文の実行
        	ps.executeUpdate();
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
		
	//データの更新
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
    	
        // Runs the caller's SQL on stRest. rsRest is not cleared, although its cursor is closed by
        // this execution.
        try {
	        //SQL文の実行
        	stRest.executeUpdate(sqlQuery);
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//データの削除
	public boolean dataDelete(String lnkProgram) {
	    
	    boolean rc = false;

		String sqlQuery = ""; 
        
		sqlQuery = sqlQuery + "DELETE FROM resttbl ";
		// id is concatenated as digits, e.g. id 7 gives DELETE FROM resttbl WHERE id   = 7.
		sqlQuery = sqlQuery + "WHERE id   = " + id ;

        try {
	        //SQL文の実行
        	stRest.executeUpdate(sqlQuery);
	        //削除成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//データの削除
	public boolean dataDelete(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
    	
        // The result only reports whether execution threw, not how many rows were removed.
        try {
	        //SQL文の実行
        	stRest.executeUpdate(sqlQuery);
	        //削除成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//クローズ
	public void closeDB(String lnkProgram) {

        try {
        	// Closes the Statement and with it any open cursor. The CnSQLite connection itself is
        	// not closed.
        	stRest.close();
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage();
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRest = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
	}

}
