/*
 * Reads and changes rows of drinktbl through one JDBC Statement created on the shared SQLite
 * connection held in CnSQLite.connect. Callers either set the public row fields and call the
 * one-argument dataInsert, dataUpdate or dataDelete, which build the SQL text from those fields,
 * or pass finished SQL to the two-argument forms. readSequential runs a query and positions its
 * result on the first row, then readNext steps through the same rsDrink cursor. Each SQLException
 * ends in an error dialog and a stack trace, most also in a LogWrite entry, and becomes a null or
 * false return; closeDB releases the statement.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**********************************/
/*データベースアクセスクラス        */
/*テーブル名：drinktbl                    */
/**********************************/
public class DbDrink {
    /**
     * ステートメントオブジェクト
     */
    private Statement  stDrink = null;

    /**
     * リザルトオブジェクト
     */
    private ResultSet  rsDrink = null;

    /**
     * ログライトクラスインスタンス生成
     */
    private LogWrite logWrite = new LogWrite();

    /**
     * 項目定義
     */
    public int        id     = 0;
    /**
     * Public fields hold one drinktbl row for the field-based insert, update and delete; nothing
     * in this class fills them from a query, so callers copy values out of the returned ResultSet
     * themselves.
     */
    public int        userid     = 0;
    public String   drink       = "";
    public String   adddate  = "";
    public String   uptdate    = "";
    public String   deldate    ="";

    /****************************/
    /*コンストラクタ                */
    /****************************/
    public DbDrink() {
        try{
            // CnSQLite.connect must already be open when this constructor runs, because every
            // later method reuses this single statement.
            stDrink = CnSQLite.connect.createStatement();
            // The JDBC query timeout is in seconds, so each statement run here is limited to 10
            // seconds.
            stDrink.setQueryTimeout(10);
        }catch(SQLException e){
            // If creating the statement fails, only the dialog and stack trace follow and stDrink
            // stays null for this instance.
            String msg = "データベース異常(DbDrink)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /****************************/
    /*ＤＢクエリーーメソッド        */
    /****************************/
    public ResultSet readSequential(String sqlQuery,String lnkProgram){
        // Stays null when the query returns no rows or fails, so a null result means either empty
        // or error.
        ResultSet data = null;
        try{
            // Running a new query on the same statement closes any result it still had open, so an
            // earlier cursor from this instance cannot be used after this call.
            rsDrink  = stDrink.executeQuery(sqlQuery);
            // The cursor is advanced here, so the caller reads the first row straight from the
            // returned set and then calls readNext for the second row onward.
            if(rsDrink.next()){
                data = rsDrink;
            }
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Moves the cursor left by readSequential to the next row and returns the same ResultSet
     * object, or null once the rows run out, so a loop is: read row, then call readNext until
     * null.
     */
    public ResultSet readNext(String lnkProgram) {
        ResultSet data = null;
        try{
            // The null check covers a readNext call made before any readSequential, and the call
            // after the two-argument dataInsert, which clears the cursor.
            if(rsDrink != null && rsDrink.next()){
                data = rsDrink;
            }
        }catch(SQLException e){
            String msg = "データベース異常(DbDrink = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }

    /****************************/
    /*SQL文字列リテラル用エスケープ  */
    /*（シングルクォートを二重化）    */
    /****************************/
    private static String escapeSql(String value){
        // Doubles single quotes so the value stays inside its literal, e.g. it's becomes it''s.
        // Null becomes an empty string, so it is written as '' rather than the text null.
        return value == null ? "" : value.replace("'", "''");
    }

    /****************************/
    /*データインサートメソッド        */
    /****************************/
    public boolean dataInsert(String lnkProgram){
        // Builds the INSERT from the fields, leaving id out so its value comes from the table
        // definition; for example userid 3 and drink tea with empty dates gives INSERT INTO
        // drinktbl (userid,drink,adddate,uptdate,deldate) VALUES (3,'tea','','','' ).
        String sqlQuery = "";
        sqlQuery = sqlQuery + "INSERT INTO drinktbl (";
        sqlQuery = sqlQuery + "userid,drink,";
        sqlQuery = sqlQuery + "adddate,uptdate,deldate";
        sqlQuery = sqlQuery + ") VALUES (";
        // userid is an int, so it is written bare as a number while the text fields below are
        // wrapped in quotes.
        sqlQuery = sqlQuery + userid+	",";
        sqlQuery = sqlQuery + "'"+escapeSql(drink) + "',";
        sqlQuery = sqlQuery + "'"
                + escapeSql(adddate) + "',";
        sqlQuery = sqlQuery + "'"+escapeSql(uptdate) + "',";
        sqlQuery = sqlQuery + "'"+escapeSql(deldate) + "' ";
        sqlQuery = sqlQuery + ")";

        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            // The log line has the form caller=error message(SQL text), so lnkProgram identifies
            // which screen or routine issued the statement.
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Runs caller-built SQL as is, with no escaping; it also drops the stored cursor so a later
     * readNext returns null.
     */
    public boolean dataInsert(String sqlQuery,String lnkProgram) {
        rsDrink  = null;
        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*データアップデートメソッド    */
    /****************************/
    public boolean dataUpdate(String lnkProgram){
        // Writes every field back over the row whose id equals the id field, so fields left at
        // their defaults overwrite stored values with 0 or empty strings.
        String sqlQuery = "";
        sqlQuery = sqlQuery + "UPDATE drinktbl SET ";
        sqlQuery = sqlQuery + "userid     = " + userid + ",";
        sqlQuery = sqlQuery + "drink      = '" + escapeSql(drink) + "',";
        sqlQuery = sqlQuery + "adddate    = '" + escapeSql(adddate) + "',";
        sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(uptdate) + "',";
        sqlQuery = sqlQuery + "deldate    = '" + escapeSql(deldate) + "' ";
        sqlQuery = sqlQuery + "WHERE id   = " + id;

        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Runs caller-built SQL unchanged; unlike the two-argument dataInsert it leaves rsDrink as it
     * is, though the statement itself closes any open result.
     */
    public boolean dataUpdate(String sqlQuery,String lnkProgram){
        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*データーデリートメソッド        */
    /****************************/
    public boolean dataDelete(String lnkProgram){
        // Removes the row matching the id field; true only means the statement ran, even when no
        // row had that id.
        String sqlQuery = "";
        sqlQuery = sqlQuery + "DELETE FROM drinktbl ";
        sqlQuery = sqlQuery + "WHERE id = " + id;


        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Runs caller-built SQL unchanged and reports only whether it executed, not how many rows it
     * removed.
     */
    public boolean dataDelete(String sqlQuery,String lnkProgram) {
        try{
            stDrink.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*ＤＢクローズメソッド          */
    /****************************/
    public void closeDB(String lnkProgram) {
        // Closing the statement also closes its open result, so readNext after this cannot return
        // rows; the shared connection itself is not closed here.
        try{
            stDrink.close();
        }catch(SQLException e){
            String strLog = lnkProgram + "=DbDrink:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbDrink = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
