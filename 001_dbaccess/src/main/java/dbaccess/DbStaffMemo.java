/*
 * Maps one staffmemotbl row, a memo for a staffid with start and end day numbers, onto public
 * fields and builds INSERT, UPDATE and DELETE text from them, and also runs SQL the caller
 * supplies. The constructor opens a single Statement on the shared SQLite connection that all
 * calls reuse. readSequential leaves its cursor in a field for readNext to advance. Errors become
 * a dialog plus a null or false return; outside the constructor and readNext they are also logged
 * under the caller's lnkProgram.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbStaffMemo {
    //クラス宣言
    private Statement stStaffMemo = null;
    /**
     * Cursor kept between readSequential and readNext; dataInsert(String, String) sets it back to
     * null.
     */
    private ResultSet rsStaffMemo = null;
    private LogWrite  logWrite = new LogWrite();
    
    //定義
    public int      id;             //１．ＩＤ
    public int      staffid;        //２．staffid
    public int      sdate;          //３．開始日yyMMdd
    public int      edate;          //４．終了日yyMMdd
    public String   memo;           //５．メモ
    public String   adddate;        //６．登録日
    public String   uptdate;        //７．更新日
    public String   deldate;        //８．削除日
    
    /**
     * sdate and edate start at 0 and are stored as plain integers, so a yyMMdd value goes in as a
     * bare number. The Statement times queries out after 10 seconds, and a failure to create it is
     * only reported, leaving stStaffMemo null.
     */
    public DbStaffMemo() {
        
        id = 0;                     //１．ＩＤ
        staffid = 0;                //２．staffid
        sdate = 0;                  //３．開始日yyMMdd
        edate = 0;                  //４．終了日yyMMdd
        memo = "";                  //５．メモ
        adddate = "";               //６．登録日
        uptdate = "";               //７．更新日
        deldate = "";               //８．削除日
        
        try {
            //テーブルをオープン
            stStaffMemo = CnSQLite.connect.createStatement();
            stStaffMemo.setQueryTimeout(10);
        }  
        catch (SQLException e) {
            String msg = "データベース異常(DbStaffMemo)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }
    
    //SQL文字列リテラル用にシングルクォートをエスケープ
    private static String escape(String value) {
        // Replaces each ' with '' so the text stays a single SQL literal, e.g. it's becomes it''s;
        // null turns into an empty string.
        return value == null ? "" : value.replace("'", "''");
    }
    
    /**
     * Returns the cursor on its first row, or null for an empty result or a failed query; running
     * the new query closes the earlier cursor.
     */
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        ResultSet data = null;

        try {
            //readSequential
            rsStaffMemo = stStaffMemo.executeQuery(sqlQuery); 

            // 次のレコードがあれば true を返します
            if (rsStaffMemo.next()) {
                data = rsStaffMemo;
            }
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * The null guard makes a call with no stored cursor return null; otherwise this moves the
     * shared cursor on and returns it until the rows end.
     */
    public ResultSet readNext(String lnkProgram) {
        ResultSet data = null;

        try {
            
            // 次のレコードがあれば true を返します
            if (rsStaffMemo != null && rsStaffMemo.next()) {
                data = rsStaffMemo;
            }
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbStaffMemo = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * id is not among the columns, so the table fills it. Each piece carries its own leading
     * separator, e.g. staffid 3, sdate 0, edate 0 and memo a'b give VALUES ( 3,0,0,'a''b',
     */
    public boolean dataInsert(String lnkProgram) {
        String sqlQuery = "";

        //InsertQuery
        sqlQuery += "INSERT INTO staffmemotbl (";
        sqlQuery += " staffid,sdate,edate";
        sqlQuery += ",memo";
        sqlQuery += ",adddate,uptdate,deldate";
        sqlQuery += ") VALUES (";
        sqlQuery += " " + this.staffid;        //staff ID
        sqlQuery += "," + this.sdate;          //開始
        sqlQuery += "," + this.edate;          //終了
        sqlQuery += ",'" + escape(this.memo)+"'";      //メモ
        sqlQuery += ",'" + escape(this.adddate)+"'";  //adddate
        sqlQuery += ",'" + escape(this.uptdate)+"'";  //uptdate
        sqlQuery += ",'" + escape(this.deldate)+"' ";  //deldate
        sqlQuery += ")";
        
        try {
            // The row count from executeUpdate is discarded, so true means only that SQLite raised
            // no error.
            stStaffMemo.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Executing on stStaffMemo closes its open result set, so the field is nulled first and
     * readNext then returns null rather than using the closed cursor.
     */
    public boolean dataInsert(String sqlQuery, String lnkProgram) {

        //resultset clear
        rsStaffMemo = null;
        
        try {
            stStaffMemo.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Overwrites all columns, staffid and adddate included, for the row with this.id, so unchanged
     * values must be loaded into the fields first; an id that matches no row affects nothing but
     * still returns true.
     */
    public boolean dataUpdate(String lnkProgram) {
        String sqlQuery = "";
        
        //UpdateQuery
        sqlQuery += "UPDATE staffmemotbl SET ";
        sqlQuery += " staffid   = " + this.staffid;
        sqlQuery += ",sdate     = " + this.sdate;      //１．開始日
        sqlQuery += ",edate     = " + this.edate;      //２．終了日
        sqlQuery += ",memo      = '" + escape(this.memo)+"'";          //３．メモ
        sqlQuery += ",adddate   = '" + escape(this.adddate)+"'";    //６．登録日
        sqlQuery += ",uptdate   = '" + escape(this.uptdate)+"'";    //７．更新日
        sqlQuery += ",deldate   = '" + escape(this.deldate)+"'";    //８．削除日
        sqlQuery += " WHERE id  = " + this.id;  //ＩＤ
        
        try {
            stStaffMemo.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Runs the caller-built text with no escaping, so the caller quotes its own values.
     */
    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        
        try {
            stStaffMemo.executeUpdate(sqlQuery);
             
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Deletes by id alone; the constructor's default of 0 targets id 0, and deleting nothing still
     * counts as success.
     */
    public boolean dataDelete(String lnkProgram) {
        String sqlQuery = "";
        
        //DeleteQuery
        sqlQuery += "DELETE FROM staffmemotbl ";
        sqlQuery += "WHERE id = " + this.id;//キー
        
        try {
            stStaffMemo.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns true unless executeUpdate throws, like the other write overloads.
     */
    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        
        try {
            stStaffMemo.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Closing the Statement closes its result set too, and nothing reopens stStaffMemo, so the
     * object can't be used afterwards.
     */
    public void closeDB(String lnkProgram) {
        try {
            stStaffMemo.close();
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=DbStaffMemo:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaffMemo = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }    
}
