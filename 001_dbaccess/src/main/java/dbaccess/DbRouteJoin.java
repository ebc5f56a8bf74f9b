/*
 * Runs SELECT text supplied by the caller against the shared SQLite connection and hands back the
 * rows one at a time. The constructor opens one Statement. readSequential runs a query and keeps
 * its ResultSet in a field, readNext advances that same cursor, and closeDB closes the Statement.
 * Errors are shown in a dialog and printed as a stack trace instead of being thrown, so callers
 * see only a null result.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRouteJoin {
    //クラス宣言
    private Statement stRouteJoin = null;
    private ResultSet rsRouteJoin = null;
    private LogWrite  logWrite = new LogWrite();
    
    public DbRouteJoin() {
        try {
            //テーブルをオープン
            stRouteJoin = CnSQLite.connect.createStatement();
            stRouteJoin.setQueryTimeout(10);
        }  
        catch (SQLException e) {
            String msg = "データベース異常(DbRouteJoin)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the result set already moved onto its first row, or null when the query yields no
     * rows or fails; callers read the current row first and only then call readNext.
     */
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        ResultSet data = null;

        try {
            //readSequential
            rsRouteJoin = stRouteJoin.executeQuery(sqlQuery); 

            // 次のレコードがあれば true を返します
            if (rsRouteJoin.next()) {
                data = rsRouteJoin;
            }
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRouteJoin = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * Needs an earlier readSequential on this object, since the cursor field starts null; returns
     * the same object on each call and null once the rows run out.
     */
    public ResultSet readNext(String lnkProgram) {
        ResultSet data = null;

        try {
            
            // 次のレコードがあれば true を返します
            if (rsRouteJoin.next()) {
                data = rsRouteJoin;
            }
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbRouteJoin = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    public void closeDB(String lnkProgram) {
        try {
            stRouteJoin.close();
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=DbRouteJoin:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbRouteJoin = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }
}
