/*
 * Stores and edits rows of the carstbl table in the shared SQLite connection held by
 * CnSQLite.connect, using one Statement that each instance creates for itself. The public fields
 * hold one row. The no-argument dataInsert, dataUpdate and dataDelete build SQL text from those
 * fields. Their overloads run SQL that the caller supplies. Reading is a cursor protocol:
 * readSequential runs a query and stops on the first row, readNext moves forward on that same
 * ResultSet, and closeDB ends the instance. Every failure is logged with the caller's lnkProgram
 * tag and shown in a dialog, and it is returned as false or null, never thrown.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCars {
    private Statement   stCars = null;
    private ResultSet   rsCars = null;
    private LogWrite    logWrite = new LogWrite();
    
    /**
     * id is used only in the WHERE clause of the field-based update and delete; the INSERT column
     * list leaves it out.
     */
    public int id = 0;
    /**
     * The remaining fields are copied into the SQL text. Int fields are written bare, and String
     * fields are written inside single quotes after passing through quote().
     */
    public int no = 0;
    public String name = "";
    public String mark = "";
    public String number = "";
    public int inspection = 0;
    public int carkindid = 0;
    public String adddate = "";
    public String uptdate = "";
    public String deldate = "";
    
    public DbCars() {
        try {
            // Every instance makes its own Statement on the one shared connection, so separate
            // instances keep separate cursors.
            stCars = CnSQLite.connect.createStatement();
            stCars.setQueryTimeout(10);  // set timeout to 10 sec.
        } catch(SQLException e) {
            String msg = "データベース異常(DbCars)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    // Escapes single quotes for use inside an SQL string literal
    private static String quote(String value) {
        // Doubling quotes keeps text inside its literal: O'Neil becomes O''Neil. A null field
        // comes back as an empty string, so it is written as '' rather than the text 'null'.
        return value == null ? "" : value.replace("'", "''");
    }
    // SequentialRead
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        // A null result means either that the query returned no rows or that it failed, and the
        // caller cannot tell which.
        ResultSet   data = null;
        
        try {
            // The ResultSet is kept in rsCars so that readNext can carry on from it. Running a new
            // query on this Statement closes any earlier ResultSet.
            rsCars = stCars.executeQuery(sqlQuery);
            // For a query that returns 3 rows, this call returns on row 1, two readNext calls
            // return rows 2 and 3, and a third readNext returns null.
            if(rsCars.next() == true) {
                data = rsCars;
            }
        } catch(SQLException e) {
            // The log line has the form tag=message(sql), for example Menu=no such column(SELECT
            // ...).
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = readSequential)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    // NextRead
    public ResultSet readNext(String lnkProgram) {
        ResultSet   data = null;
        
        try {
            // This returns null when no query has been run yet, or after dataInsert(sql, ...) has
            // cleared rsCars.
            if(rsCars != null && rsCars.next() == true) {
                data = rsCars;
            }
        } catch(SQLException e) {
            String msg = "データベース異常(DbCars = readNext)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    // Insert
    //   SQL 文を作成する
    public boolean dataInsert(String lnkProgram) {
        String sqlQuery = "";
        
        // The column order here must match the order of the values appended below.
        sqlQuery = sqlQuery + "INSERT INTO carstbl (";
        sqlQuery = sqlQuery + "no,name,mark,number,";
        sqlQuery = sqlQuery + "inspection,carkindid,";
        sqlQuery = sqlQuery + "adddate,uptdate,deldate";
        sqlQuery = sqlQuery + ") VALUES (";
        // With no=3 and name "A'B", the values start 3,'A''B',...
        sqlQuery = sqlQuery + no + ",";
        sqlQuery = sqlQuery + "'" + quote(name) + "',";
        sqlQuery = sqlQuery + "'" + quote(mark) + "',";
        sqlQuery = sqlQuery + "'" + quote(number) + "',";
        sqlQuery = sqlQuery + inspection + ",";
        sqlQuery = sqlQuery + carkindid + ",";
        sqlQuery = sqlQuery + "'" + quote(adddate) + "',";
        sqlQuery = sqlQuery + "'" + quote(uptdate) + "',";
        sqlQuery = sqlQuery + "'" + quote(deldate) + "' ";
        sqlQuery = sqlQuery + ")";
        
        try {
            // Any update run on stCars closes an open rsCars, so writes should not be mixed into a
            // readSequential/readNext loop on the same instance.
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataInsert)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    // Insert
    //  外部からSQL文を設定して実行させる
    public boolean dataInsert(String sqlQuery, String lnkProgram) {
        // Clearing the cursor makes a later readNext return null instead of reading a closed
        // ResultSet.
        rsCars = null;
                
        try {
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataInsert)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    // dataUpdate
    public boolean dataUpdate(String lnkProgram) {
        String sqlQuery = "";
        
        sqlQuery = sqlQuery + "UPDATE carstbl SET ";
        // Every column is rewritten, adddate included. All fields must therefore hold the row's
        // current values first, or an unset field writes its default of 0 or an empty string.
        sqlQuery = sqlQuery + "no         = " + no + ",";
        sqlQuery = sqlQuery + "name       = '" + quote(name) + "',";
        sqlQuery = sqlQuery + "mark       = '" + quote(mark) + "',";
        sqlQuery = sqlQuery + "number     = '" + quote(number) + "',";
        sqlQuery = sqlQuery + "inspection = " + inspection + ",";
        sqlQuery = sqlQuery + "carkindid  = " + carkindid + ",";
        sqlQuery = sqlQuery + "adddate    = '" + quote(adddate) + "',";
        sqlQuery = sqlQuery + "uptdate    = '" + quote(uptdate) + "',";
        sqlQuery = sqlQuery + "deldate    = '" + quote(deldate) + "' ";
        // With id=5 the statement ends in WHERE id   = 5. With id left at 0 it matches whatever
        // row has id 0.
        sqlQuery = sqlQuery + "WHERE id   = " + id;

        try {
            // The affected-row count is discarded, so true only means that no SQLException
            // occurred, even when no row matched.
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    // dataUpdate
    // 外部からSQL文を指定して処理する
    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        // The supplied SQL runs exactly as given, without any quoting.
        try {
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataUpdate)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    // Delete
    public boolean dataDelete(String lnkProgram) {
        String sqlQuery = "";
        
        sqlQuery = sqlQuery + "DELETE FROM carstbl ";
        // Only the row whose id matches is deleted. The other fields are ignored.
        sqlQuery = sqlQuery + "WHERE id = " + id;
        
        try {
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataDelete)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    // Delete
    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        // As with the other overloads, true here does not mean that any row was removed.
        try {
            stCars.executeUpdate(sqlQuery);
            return true;
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = dataDelete)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return false;
    }
    public void closeDB(String lnkProgram) {
        try {
            // Closing the Statement also closes its ResultSet. The shared connection stays open
            // for other users.
            stCars.close();
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" +
                    "DbCars:" + e.getMessage();
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCars = closeDB)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        
    }
}
