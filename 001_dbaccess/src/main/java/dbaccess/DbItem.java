/*
 * Reads and changes rows of itemtbl through one JDBC Statement created on the shared SQLite
 * connection in CnSQLite.connect. The public fields stand for one row: the one-argument
 * dataInsert, dataUpdate and dataDelete build SQL text from them, while the two-argument forms run
 * SQL the caller supplies. readSequential runs a query and leaves its result on the first row, and
 * readNext advances the same rsItem cursor. Each SQLException is shown in an error dialog and a
 * stack trace, most also logged through LogWrite, and turned into a null or false return; closeDB
 * ends use of the statement.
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
/*テーブル名：itemtbl                    */
/**********************************/
public class DbItem {
    /**
     * ステートメントオブジェクト
     */
    private Statement  stItem = null;

    /**
     * リザルトオブジェクト
     */
    private ResultSet  rsItem = null;

    /**
     * ログライトクラスインスタンス生成
     */
    private LogWrite logWrite = new LogWrite();

    /**
     * 項目定義
     */
    public int        id      = 0;
    /**
     * These fields are only read when building SQL here; query results are not copied into them,
     * so callers fill them before each field-based call.
     */
    public String	code		= "";
    /**
     * seq is a double and is written with Java's number formatting, so 3 becomes 3.0 and 12345678
     * becomes 1.2345678E7, both of which SQL reads as numbers.
     */
    public double		seq		= 0;
    public String		item		= "";
    public int        time    = 0;
    public String   adddate  = "";
    public String   uptdate   = "";
    public String   deldate   ="";

    /****************************/
    /*コンストラクタ                */
    /****************************/
    public DbItem() {
        try{
            // The shared connection must be open before an instance is made, since this one
            // statement serves all later calls on the instance.
            stItem = CnSQLite.connect.createStatement();
            // Query timeout is in seconds, limiting each statement to 10 seconds.
            stItem.setQueryTimeout(10);
        }catch(SQLException e){
            // When statement creation fails, the dialog and stack trace are the only effect and
            // stItem remains null.
            String msg = "データベース異常(DbItem)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /****************************/
    /*ＤＢクエリーーメソッド        */
    /****************************/
    public ResultSet readSequential(String sqlQuery,String lnkProgram){
        // Null is returned both for a query with no rows and for a failed query.
        ResultSet data = null;
        try{
            // A new query on this statement closes any result it still held, so only the latest
            // cursor is usable.
            rsItem  = stItem.executeQuery(sqlQuery);
            // The first row is already current when the set is returned, so the caller reads it
            // before calling readNext.
            if(rsItem.next()){
                data = rsItem;
            }
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Advances the cursor from readSequential and returns the same ResultSet, or null after the
     * last row, ending a read loop.
     */
    public ResultSet readNext(String lnkProgram) {
        ResultSet data = null;
        try{
            // The null check handles a call before any query and a call after the two-argument
            // dataInsert has cleared the cursor.
            if(rsItem != null && rsItem.next()){
                data = rsItem;
            }
        }catch(SQLException e){
            String msg = "データベース異常(DbItem = readNext)";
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
        // Builds the INSERT without id; for example code A1, seq 2.5, item tea, time 30 and empty
        // dates gives INSERT INTO itemtbl ( code,seq,item,time,adddate,uptdate,deldate) VALUES (
        // 'A1',2.5,'tea',30,'','','' ).
        String sqlQuery = "";
        sqlQuery = sqlQuery + "INSERT INTO itemtbl (";
        sqlQuery = sqlQuery + " code,seq,item,time";
        sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
        sqlQuery = sqlQuery + ") VALUES (";
        sqlQuery = sqlQuery + " '"+escapeSql(code) + "'";
        // seq and time are numbers and go in bare, while the text fields around them are quoted
        // and escaped.
        sqlQuery = sqlQuery + ","+ seq;
        sqlQuery = sqlQuery + ",'"+ escapeSql(item) + "'";
        sqlQuery = sqlQuery + ","+ time;
        sqlQuery = sqlQuery + ",'"+ escapeSql(adddate) + "'";
        sqlQuery = sqlQuery + ",'"+escapeSql(uptdate) + "'";
        sqlQuery = sqlQuery + ",'"+escapeSql(deldate) + "' ";
        sqlQuery = sqlQuery + ")";

        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            // Logged as caller=error message(SQL text), so a failed statement can be reproduced
            // from the log.
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Runs caller-built SQL as is, without escaping, and clears the stored cursor so readNext then
     * returns null.
     */
    public boolean dataInsert(String sqlQuery,String lnkProgram) {
        rsItem  = null;
        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*データアップデートメソッド    */
    /****************************/
    public boolean dataUpdate(String lnkProgram){
        // Overwrites every column of the row whose id equals the id field, so unset fields replace
        // stored data with 0 or empty text.
        String sqlQuery = "";
        sqlQuery = sqlQuery + "UPDATE Itemtbl SET ";
        sqlQuery = sqlQuery + " code      = '" + escapeSql(code) + "'";
        sqlQuery = sqlQuery +",seq       = " + seq;
        sqlQuery = sqlQuery +",item      = '" + escapeSql(item) + "'";
        sqlQuery = sqlQuery +",time      = " + time;
        sqlQuery = sqlQuery +",adddate   = '" + escapeSql(adddate) + "'";
        sqlQuery = sqlQuery +",uptdate   = '" + escapeSql(uptdate) + "'";
        sqlQuery = sqlQuery +",deldate   = '" + escapeSql(deldate) + "'";
        sqlQuery = sqlQuery +" WHERE id  = " + id;

        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Runs caller-built SQL unchanged and keeps the rsItem reference, although the statement
     * closes any result it still had open.
     */
    public boolean dataUpdate(String sqlQuery,String lnkProgram){
        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*データーデリートメソッド        */
    /****************************/
    public boolean dataDelete(String lnkProgram){
        // Removes the row matching the id field; a true return only means the statement ran, even
        // when no row matched.
        String sqlQuery = "";
        sqlQuery = sqlQuery + "DELETE FROM Itemtbl ";
        sqlQuery = sqlQuery + "WHERE id = " + id;


        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Executes caller-built SQL and reports success or failure only, not the number of rows
     * removed.
     */
    public boolean dataDelete(String sqlQuery,String lnkProgram) {
        try{
            stItem.executeUpdate(sqlQuery);
            return true;
        }catch(SQLException e){
            String strLog
                = lnkProgram+"="
                + e.getMessage()+"(" + sqlQuery + ")";
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /****************************/
    /*ＤＢクローズメソッド          */
    /****************************/
    public void closeDB(String lnkProgram) {
        try{
            // Closing the statement closes its open result too, so the cursor cannot be read
            // afterwards; CnSQLite.connect stays open.
            stItem.close();
        }catch(SQLException e){
            String strLog = lnkProgram + "=DbItem:" + e.getMessage();
            logWrite.logWrite(strLog);
            String msg = "データベース異常(DbItem = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
