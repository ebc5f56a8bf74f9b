/*
 * Maps one stafftbl row onto public fields, builds INSERT, UPDATE and DELETE statements from them,
 * and also offers overloads that run SQL text the caller builds. One Statement, opened in the
 * constructor on the shared SQLite connection, serves every call, and readSequential stores its
 * ResultSet in a field that readNext keeps advancing. Callers fill the fields before a field-based
 * write and call closeDB when done. Failures become a dialog and a null or false return instead of
 * an exception; outside the constructor and readNext they are also logged, prefixed with the
 * caller's lnkProgram.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbStaff {
    //クラス宣言
    private Statement stStaff = null;
    /**
     * Cursor of the last readSequential; readNext advances it and dataInsert(String, String) drops
     * it.
     */
    private ResultSet rsStaff = null;
    private LogWrite  logWrite = new LogWrite();
    
    //定義
    public int      id;             //１．ＩＤ
    public double   seq;            //２．表示順
    public String   name1;          //３．氏名１
    public String   name2;          //４．氏名２
    public String   kana1;          //５．カナ１
    public String   kana2;          //６．カナ２
    public int      workgroup;      //７．勤務グループ
    public int      driver;         //８．運転者
    public int      escort;         //９．添乗員
    public String   adddate;        //１０．登録日
    public String   uptdate;        //１１．更新日
    public String   deldate;        //１２．削除日

    
    /**
     * Fields start at zero or empty strings, so a write issued without filling them stores those
     * values; the Statement gets a 10-second query timeout, and if creating it fails the error is
     * only shown, leaving stStaff null.
     */
    public DbStaff() {
        
        id = 0;                     //１．ＩＤ
        seq = 0.0;                  //２．表示順
        name1 = "";                 //３．氏名
        name2 = "";                 //４．氏名
        kana1 = "";                 //５．カナ
        kana2 = "";                 //６．カナ
        workgroup = 0;         //７．勤務グループ
        driver = 0;                 //８．運転者
        escort = 0;                 //９．添乗員
        adddate = "";               //１０．登録日
        uptdate = "";               //１１．更新日
        deldate = "";               //１２．削除日
        
        try {
            //テーブルをオープン
            stStaff = CnSQLite.connect.createStatement();
            stStaff.setQueryTimeout(10);
        }  
        catch (SQLException e) {
            String msg = "データベース異常(DbStaff)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }
    
    //SQL文字列リテラル用にシングルクォートをエスケープ
    private static String escape(String value) {
        // Doubling each quote keeps the value inside its SQL literal, e.g. a'b becomes a''b; null
        // is written as an empty string rather than NULL.
        return value == null ? "" : value.replace("'", "''");
    }
    
    /**
     * Running a new query on stStaff closes any earlier cursor, as JDBC does for a statement
     * executed again; returns the set positioned on its first row, or null when there are no rows
     * or an error occurs.
     */
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
        ResultSet data = null;

        try {
            //readSequential
            rsStaff = stStaff.executeQuery(sqlQuery); 

            // 次のレコードがあれば true を返します
            if (rsStaff.next()) {
                data = rsStaff;
            }
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * Returns null instead of throwing when no readSequential has run or dataInsert(String,
     * String) cleared the cursor; otherwise advances the shared cursor and returns it, or null
     * after the last row.
     */
    public ResultSet readNext(String lnkProgram) {
        ResultSet data = null;

        try {
            
            // 次のレコードがあれば true を返します
            if (rsStaff != null && rsStaff.next()) {
                data = rsStaff;
            }
        }
        catch (SQLException e) {
            String msg = "データベース異常(DbStaff = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
        
        return data;
    }
    
    /**
     * id is left out of the column list, so the table supplies it. Numbers go in bare and text in
     * escaped quotes, e.g. seq 2.0 and name1 a'b start the values as (2.0,'a''b',
     */
    public boolean dataInsert(String lnkProgram) {
        String sqlQuery = "";

        //InsertQuery
        sqlQuery += "INSERT INTO stafftbl (";
        sqlQuery += "seq,name1,name2,kana1,kana2,";
        sqlQuery += "workgroup,";
        sqlQuery += "driver,escort,";
        sqlQuery += "adddate,uptdate,deldate";
        sqlQuery += ") VALUES (";
        sqlQuery += this.seq                        + ","; //seq
        sqlQuery += "'" + escape(this.name1)        + "',"; //name1
        sqlQuery += "'" + escape(this.name2)        + "',"; //name2
        sqlQuery += "'" + escape(this.kana1)        + "',"; //kana1
        sqlQuery += "'" + escape(this.kana2)        + "',"; //kana2
        sqlQuery += this.workgroup             + ","; //workgroup
        sqlQuery += this.driver                + ","; //driver
        sqlQuery += this.escort                + ","; //escort
        sqlQuery += "'" + escape(this.adddate)      + "',"; //adddate
        sqlQuery += "'" + escape(this.uptdate)      + "',"; //uptdate
        sqlQuery += "'" + escape(this.deldate)      + "' "; //deldate
        sqlQuery += ")";
        
        try {
            // The affected-row count is ignored, so true means only that no SQLException arose.
            stStaff.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Running an update on the same Statement closes its open result set, so the field is cleared
     * first and a later readNext then returns null through its null check instead of touching a
     * closed cursor.
     */
    public boolean dataInsert(String sqlQuery, String lnkProgram) {

        //resultset clear
        rsStaff = null;
        
        try {
            stStaff.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Rewrites every column of the row whose id equals this.id, adddate included, so the fields
     * not meant to change must already hold the stored values. An id that matches no row updates
     * nothing but still returns true.
     */
    public boolean dataUpdate(String lnkProgram) {
        String sqlQuery = "";
        
        //UpdateQuery
        sqlQuery += "UPDATE stafftbl SET ";
        sqlQuery += "seq        = " + this.seq     + ","; //１．表示順
        sqlQuery += "name1      = '" + escape(this.name1) + "',";    //２．氏名１
        sqlQuery += "name2      = '" + escape(this.name2) + "',";    //３．氏名２
        sqlQuery += "kana1      = '" + escape(this.kana1) + "',";    //４．カナ１
        sqlQuery += "kana2      = '" + escape(this.kana2) + "',";    //５．カナ２
        sqlQuery += "workgroup  = " + this.workgroup+ ",";    //６．勤務グループ
        sqlQuery += "driver     = " + this.driver   + ",";    //７．運転者
        sqlQuery += "escort     = " + this.escort   + ",";    //８．添乗員
        sqlQuery += "adddate    = '" + escape(this.adddate)+"',";     //９．登録日
        sqlQuery += "uptdate    = '"+escape(this.uptdate)+"',";       //１０．更新日
        sqlQuery += "deldate    = '"+escape(this.deldate)+"' ";       //１１．削除日
        sqlQuery += "WHERE id   = " + this.id;     //ＩＤ
        
        try {
            stStaff.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Executes the given text unchanged through the shared Statement; nothing is escaped here, so
     * the caller does its own quoting.
     */
    public boolean dataUpdate(String sqlQuery, String lnkProgram) {
        
        try {
            stStaff.executeUpdate(sqlQuery);
             
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Deletes by id only; if id is still 0 from the constructor, the statement targets id 0, and
     * deleting zero rows still returns true.
     */
    public boolean dataDelete(String lnkProgram) {
        String sqlQuery = "";
        
        //DeleteQuery
        sqlQuery += "DELETE FROM stafftbl ";
        sqlQuery += "WHERE id = " + this.id;//キー
        
        try {
            stStaff.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Runs the caller's DELETE text unchanged and reports true whatever the affected-row count.
     */
    public boolean dataDelete(String sqlQuery, String lnkProgram) {
        
        try {
            stStaff.executeUpdate(sqlQuery);
            
            return true;
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Closing the Statement also closes any result set it produced, so rows from readSequential
     * can't be read afterwards; stStaff is never reopened, so the object is finished.
     */
    public void closeDB(String lnkProgram) {
        try {
            stStaff.close();
        }
        catch (SQLException e) {
            String strLog = lnkProgram + "=DbStaff:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbStaff = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);	
            e.printStackTrace();
        }
    }    
}
