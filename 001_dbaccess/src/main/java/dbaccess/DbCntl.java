/*
 * Reads and writes rows of cntltbl through the shared connection CnSQLite.connect. The public
 * fields mirror one row: callers fill them before dataInsert or the field-based dataUpdate, and
 * read columns from the ResultSet that readSequential or readNext returns. The single Statement
 * stCntl is made in the constructor and serves reads, raw-SQL updates and deletes. dataInsert and
 * the field-based dataUpdate each use their own PreparedStatement instead. On failure a method
 * prints the stack trace and shows an error dialog; all but readNext and the constructor also log
 * the caller's program name and the message, then return null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * Holds one cntltbl row in its public fields. It has one Statement, so only one read cursor can be
 * open per instance.
 */
public class DbCntl {

	/**
	 * Shared by readSequential, dataUpdate(sql, program) and dataDelete. Running a new statement
	 * on it closes the ResultSet it last produced, so a raw update made during a read ends the
	 * cursor.
	 */
	private Statement stCntl = null;
	/**
	 * The cursor from the last readSequential. readNext advances this same object, which the
	 * caller also holds.
	 */
	private ResultSet rsCntl = null;
	private LogWrite logWrite = new LogWrite();
	
	//各種キー
	public int 		id = 0;

	//作成用フィールド
	public String  code       = "";
	/**
	 * Master1110 joins cntltbl on code and no, and shows stritem02 of the row whose code is
	 * 'CARELEVEL'.
	 */
	public int     no         = 0;
	public String  name       = "";
	public String  stritem01  = "";
	public String  stritem02  = "";
	public String  stritem03  = "";
	public String  stritem04  = "";
	public String  stritem05  = "";
	public String  stritem06  = "";
	public String  stritem07  = "";
	public String  stritem08  = "";
	public String  stritem09  = "";
	public String  stritem10  = "";
	public String  stritem11  = "";
	public String  stritem12  = "";
	public String  stritem13  = "";
	public String  stritem14  = "";
	public String  stritem15  = "";
	public int     intitem01  = 0;
	public int     intitem02  = 0;
	public int     intitem03  = 0;
	public int     intitem04  = 0;
	public int     intitem05  = 0;
	public int     intitem06  = 0;
	public int     intitem07  = 0;
	public int     intitem08  = 0;
	public int     intitem09  = 0;
	public int     intitem10  = 0;
	public double  decitem01  = 0.0;
	public double  decitem02  = 0.0;
	public double  decitem03  = 0.0;
	public double  decitem04  = 0.0;
	public double  decitem05  = 0.0;
	public String  adddate    = "";
	public String  uptdate    = "";
	public String  deldate    = "";

	
	//コンストラクタ
	public DbCntl() {
	    
		try {
			// Statement on the shared connection with a 10 second timeout. If this fails, it stays
			// null after the dialog.
			stCntl = CnSQLite.connect.createStatement();
			stCntl.setQueryTimeout(10);
		} catch (SQLException e) {
			// Here the failure only goes to the dialog and the stack trace; no LogWrite entry is
			// made, unlike the other methods.
			String msg = "データベース異常(DbCntl)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//シーケンシャル検索
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		
		// Returns the cursor positioned on the first row, or null when there are no rows or an
		// error occurs. Read that row before calling readNext.
		ResultSet data = null;

		//SQL文の実行(SELECT)
		try {
			// executeQuery replaces rsCntl, and the driver closes any cursor from an earlier
			// readSequential on this instance, so that cursor must not be used afterwards.
			rsCntl = stCntl.executeQuery(sqlQuery);
			
			//レコード
			if (rsCntl.next()){
				// Hands back rsCntl itself, so the caller reads the current row's columns with
				// getInt or getString on it.
				data = rsCntl;
			}

		} catch (SQLException e) {
			// The log line is the caller's name, an equals sign, the driver message and the SQL in
			// parentheses, for example Master1110=<message>(SELECT ...).
			String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
 		}
		
		// An empty result and an error both return null. Callers loop while the value is non-null,
		// so in either case the loop ends at once.
		return data; 
	}

	//次データの読み出し
	public ResultSet readNext(String lnkProgram) {
		
		// Precondition: readSequential returned non-null. Returns the same ResultSet advanced, or
		// null once rows run out.
		ResultSet data = null;
		
		// A failure here shows the dialog without a LogWrite entry, and null is returned, which
		// ends a caller's while loop.
		try {
			//次データの読み出し
			if (rsCntl.next()){
				// This is the same object the caller already holds, now on the next row.
				data = rsCntl;
			}
			
        } catch (SQLException e) {
			String msg = "データベース異常(DbCntl = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
		
		return data;
	}
	
	//データの追加
	public boolean dataInsert(String lnkProgram) {

	    // True only means executeUpdate threw no SQLException.
	    boolean rc = false;
		// The statement text holds only placeholders, so field values, quotes included, are bound
		// rather than pasted into the SQL.
		String sqlQuery = "";
		
		sqlQuery = sqlQuery + "INSERT INTO cntltbl (" ;
        
		sqlQuery = sqlQuery + "code,no,name,"; 
		sqlQuery = sqlQuery + "stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,stritem14,stritem15,"; 
		sqlQuery = sqlQuery + "intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09,intitem10,"; 
		sqlQuery = sqlQuery + "decitem01,decitem02,decitem03,decitem04,decitem05,"; 
		sqlQuery = sqlQuery + "adddate,uptdate,deldate"; 

		sqlQuery = sqlQuery + ") VALUES (";

		// There are 36 markers: 3 for code, no and name, 15 string, 10 int and 5 decimal items,
		// and 3 dates. They match indexes 1 to 36 below.
		sqlQuery = sqlQuery + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"; 
		
		sqlQuery = sqlQuery + ")";

        // Its own PreparedStatement leaves an open cursor untouched. Indexes follow the column
        // list above; id is not inserted.
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setString(1, code);
        	ps.setInt(2, no);
        	ps.setString(3, name);
        	ps.setString(4, stritem01);
        	ps.setString(5, stritem02);
        	ps.setString(6, stritem03);
        	ps.setString(7, stritem04);
        	ps.setString(8, stritem05);
        	ps.setString(9, stritem06);
        	ps.setString(10, stritem07);
        	ps.setString(11, stritem08);
        	ps.setString(12, stritem09);
        	ps.setString(13, stritem10);
        	ps.setString(14, stritem11);
        	ps.setString(15, stritem12);
        	ps.setString(16, stritem13);
        	ps.setString(17, stritem14);
        	ps.setString(18, stritem15);
        	ps.setInt(19, intitem01);
        	ps.setInt(20, intitem02);
        	ps.setInt(21, intitem03);
        	ps.setInt(22, intitem04);
        	ps.setInt(23, intitem05);
        	ps.setInt(24, intitem06);
        	ps.setInt(25, intitem07);
        	ps.setInt(26, intitem08);
        	ps.setInt(27, intitem09);
        	ps.setInt(28, intitem10);
        	ps.setDouble(29, decitem01);
        	ps.setDouble(30, decitem02);
        	ps.setDouble(31, decitem03);
        	ps.setDouble(32, decitem04);
        	ps.setDouble(33, decitem05);
        	ps.setString(34, adddate);
        	ps.setString(35, uptdate);
        	ps.setString(36, deldate);
            //SQL文の実行
        	ps.executeUpdate();
            //追加成功の場合
            rc = true;
        } catch (SQLException e) {
            // The logged SQL still shows question marks, not the bound field values.
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }

        // Also false when prepareStatement itself throws, before any value is bound.
        return rc;
	}
	
	//データの更新
	public boolean dataUpdate(String lnkProgram) {
	    
	    // Returns true even if no row matches id, since the update count is not checked.
	    boolean rc = false;

		String sqlQuery = ""; 

		sqlQuery = sqlQuery + "UPDATE cntltbl SET ";
		sqlQuery = sqlQuery + "code       = ?,"; 
		sqlQuery = sqlQuery + "no         = ?,"; 
		sqlQuery = sqlQuery + "name       = ?,"; 
		sqlQuery = sqlQuery + "stritem01  = ?,"; 
		sqlQuery = sqlQuery + "stritem02  = ?,"; 
		sqlQuery = sqlQuery + "stritem03  = ?,"; 
		sqlQuery = sqlQuery + "stritem04  = ?,"; 
		sqlQuery = sqlQuery + "stritem05  = ?,"; 
		sqlQuery = sqlQuery + "stritem06  = ?,"; 
		sqlQuery = sqlQuery + "stritem07  = ?,"; 
		sqlQuery = sqlQuery + "stritem08  = ?,"; 
		sqlQuery = sqlQuery + "stritem09  = ?,"; 
		sqlQuery = sqlQuery + "stritem10  = ?,"; 
		sqlQuery = sqlQuery + "stritem11  = ?,"; 
		sqlQuery = sqlQuery + "stritem12  = ?,"; 
		sqlQuery = sqlQuery + "stritem13  = ?,"; 
		sqlQuery = sqlQuery + "stritem14  = ?,"; 
		sqlQuery = sqlQuery + "stritem15  = ?,"; 
		sqlQuery = sqlQuery + "intitem01  = ?,"; 
		sqlQuery = sqlQuery + "intitem02  = ?,"; 
		sqlQuery = sqlQuery + "intitem03  = ?,"; 
		sqlQuery = sqlQuery + "intitem04  = ?,"; 
		sqlQuery = sqlQuery + "intitem05  = ?,"; 
		sqlQuery = sqlQuery + "intitem06  = ?,"; 
		sqlQuery = sqlQuery + "intitem07  = ?,"; 
		sqlQuery = sqlQuery + "intitem08  = ?,"; 
		sqlQuery = sqlQuery + "intitem09  = ?,"; 
		sqlQuery = sqlQuery + "intitem10  = ?,"; 
		sqlQuery = sqlQuery + "decitem01  = ?,"; 
		sqlQuery = sqlQuery + "decitem02  = ?,"; 
		sqlQuery = sqlQuery + "decitem03  = ?,"; 
		sqlQuery = sqlQuery + "decitem04  = ?,"; 
		sqlQuery = sqlQuery + "decitem05  = ?,"; 
		sqlQuery = sqlQuery + "adddate    = ?,"; 
		sqlQuery = sqlQuery + "uptdate    = ?,"; 
		sqlQuery = sqlQuery + "deldate    = ? "; 
		// id is the only key. code and no are written like any other column, so an update can
		// change them.
		sqlQuery = sqlQuery + "WHERE id   = ?" ;
        
        // Every column is rewritten from the fields, so fields not loaded beforehand overwrite the
        // row with 0 or "". id goes last, in the WHERE clause.
        try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
        	ps.setQueryTimeout(10);
        	ps.setString(1, code);
        	ps.setInt(2, no);
        	ps.setString(3, name);
        	ps.setString(4, stritem01);
        	ps.setString(5, stritem02);
        	ps.setString(6, stritem03);
        	ps.setString(7, stritem04);
        	ps.setString(8, stritem05);
        	ps.setString(9, stritem06);
        	ps.setString(10, stritem07);
        	ps.setString(11, stritem08);
        	ps.setString(12, stritem09);
        	ps.setString(13, stritem10);
        	ps.setString(14, stritem11);
        	ps.setString(15, stritem12);
        	ps.setString(16, stritem13);
        	ps.setString(17, stritem14);
        	ps.setString(18, stritem15);
        	ps.setInt(19, intitem01);
        	ps.setInt(20, intitem02);
        	ps.setInt(21, intitem03);
        	ps.setInt(22, intitem04);
        	ps.setInt(23, intitem05);
        	ps.setInt(24, intitem06);
        	ps.setInt(25, intitem07);
        	ps.setInt(26, intitem08);
        	ps.setInt(27, intitem09);
        	ps.setInt(28, intitem10);
        	ps.setDouble(29, decitem01);
        	ps.setDouble(30, decitem02);
        	ps.setDouble(31, decitem03);
        	ps.setDouble(32, decitem04);
        	ps.setDouble(33, decitem05);
        	ps.setString(34, adddate);
        	ps.setString(35, uptdate);
        	ps.setString(36, deldate);
        	// dataInsert never writes id back to this field, so after an insert the field still
        	// holds whatever the caller set.
        	ps.setInt(37, id);
	        //SQL文の実行
        	ps.executeUpdate();
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
		
	//データの更新
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {
	    
	    // Runs the caller-built SQL as given on stCntl. True means only that executeUpdate threw
	    // no SQLException, whatever the row count.
	    boolean rc = false;
    	
        try {
	        //SQL文の実行
        	stCntl.executeUpdate(sqlQuery);
	        //更新成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//データの削除
	public boolean dataDelete(String sqlQuery, String lnkProgram) {
	    
	    boolean rc = false;
    	
        // Same path as the raw dataUpdate; only the dialog text differs, and the SQL alone decides
        // which rows go.
        try {
	        //SQL文の実行
        	stCntl.executeUpdate(sqlQuery);
	        //削除成功の場合
	        rc = true;
	    } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
	    }

	    return rc;
	}
	
	//クローズ
	public void closeDB(String lnkProgram) {

        // Once this runs, readNext on the old cursor and any method that uses stCntl fail, so an
        // instance is not reused after closing.
        try {
        	// Closing the Statement closes its current ResultSet as well; the shared connection
        	// remains open.
        	stCntl.close();
        } catch (SQLException e) {
            // Only the caller's name and the message are logged here, since no SQL is involved.
            String strLog =  lnkProgram + "=" + e.getMessage();
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbCntl = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
	}

}
