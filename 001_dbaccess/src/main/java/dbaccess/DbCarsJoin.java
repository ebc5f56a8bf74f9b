/*
 * Runs read-only queries through its own Statement on the shared CnSQLite connection. The caller
 * supplies the SQL, which may join carstbl with other tables. readSequential executes the query
 * and stops on the first row, readNext moves forward on that same ResultSet, and closeDB releases
 * the Statement. Errors are logged with the caller's tag and shown in a dialog, and the caller
 * gets null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCarsJoin {
    private Statement   stCarsJoin = null;
    private ResultSet   rsCarsJoin = null;
    private LogWrite    logWrite = new LogWrite();
    
    public DbCarsJoin() {
        try {
            // Each instance owns a separate Statement, so its cursor does not affect the cursors
            // of DbCars or of other instances.
            stCarsJoin = CnSQLite.connect.createStatement();
            stCarsJoin.setQueryTimeout(10);  // set timeout to 10 sec.
        } catch(SQLException e) {
            String msg = "データベース異常(DbCarsJoin)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    // SequentialRead
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        ResultSet   data = null;
        
        try {
            // The cursor is stored for readNext. A later readSequential replaces it and closes the
            // earlier one.
            rsCarsJoin = stCarsJoin.executeQuery(sqlQuery);
            // A query with no rows returns null, the same as a failed query.
            if(rsCarsJoin.next() == true) {
                data = rsCarsJoin;
            }
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage()
                            + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCarsJoin = readSequential)";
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
            // rsCarsJoin is set only by readSequential, so that call must come first.
            if(rsCarsJoin.next() == true) {
                data = rsCarsJoin;
            }
        } catch(SQLException e) {
            // Errors at this point show a dialog only and are not written to the log.
            String msg = "データベース異常(DbCarsJoin = readNext)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    public void closeDB(String lnkProgram) {
        try {
            // After this call the instance cannot run queries. Any open ResultSet is closed along
            // with the Statement.
            stCarsJoin.close();
        } catch(SQLException e) {
            String strLog = lnkProgram + "=" +
                    "DbCarsJoin:" + e.getMessage();
            logWrite.logWrite(strLog);
            
            String msg = "データベース異常(DbCarsJoin = closeDB)";
            JOptionPane.showMessageDialog(null, msg,
                    "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
