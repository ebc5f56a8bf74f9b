/*
 * Reads and writes rows of routebodytbl through the SQLite connection held in CnSQLite.connect.
 * One Statement made in the constructor serves readSequential, readNext, the raw-SQL variants and
 * dataDelete. The field-based dataInsert and dataUpdate instead bind the public column fields into
 * their own PreparedStatement. readSequential must run before readNext, because both walk the same
 * stored cursor, and closeDB ends use of the shared statement. Failures are shown in an error
 * dialog and reported as null or false rather than thrown, and most methods also log them with the
 * caller's program name.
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
 * ルートデータベース　テーブルアクセス用
 *
 */
public class DbRouteBody
{

    /**
     * Shared by every method except the field-based insert and update. Under JDBC each execution
     * on a statement closes the result set it last produced, so one instance holds at most one
     * open cursor.
     */
    private Statement  stRouteBody  = null;
    /**
     * Cursor from the latest readSequential, advanced by readNext. It is null before any query and
     * after the raw-SQL dataInsert.
     */
    private ResultSet  rsRouteBody  = null;
    private LogWrite   logWrite    = new LogWrite( );

    /**
     * Used only as the key in dataUpdate's WHERE clause and in dataDelete; the field-based insert
     * does not write it.
     */
    public int     id      = 0;      // ＩＤ         ：キー
    public int     headid  = 0;      // ヘッドＩＤ
    public int     userid  = 0;      // ユーザーＩＤ
    public int     time    = 0;      // 時間
    public int     ptime   = 0;
    /**
     * The three date fields are bound as text exactly as held and default to empty strings, not
     * SQL NULL.
     */
    public String  adddate = "";     // 登録日
    public String  uptdate = "";     // 更新日
    public String  deldate = "";     // 削除日

    /* コンストラクタ */
    public DbRouteBody( )
    {
        try
        {
            // setQueryTimeout counts seconds, so any statement run here that waits longer than 10
            // s fails with SQLException.
            stRouteBody = CnSQLite.connect.createStatement( );
            stRouteBody.setQueryTimeout(10);
        }
        catch(SQLException e)
        {
            // On failure stRouteBody stays null and the object is still constructed; only a dialog
            // is shown and nothing is logged.
            String msg = "データベース異常(DbRouteBody)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
    }

    /************* 以下メソッド *************/

    public ResultSet readSequential( String sqlQuery, String lnkProgram )
    {
        ResultSet data = null;
        try
        {
            rsRouteBody = stRouteBody.executeQuery( sqlQuery );
            // The set is returned already moved to its first row, so the caller reads row one at
            // once and uses readNext for the rest. For a query matching 3 rows, readSequential
            // gives row 1, two readNext calls give rows 2 and 3, and a third returns null. An
            // empty result or an error also returns null.
            if( rsRouteBody.next() ) {          // 該当データあり？
                data = rsRouteBody;
            }
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = readSequential)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
        return data;
    }

    public ResultSet readNext( String lnkProgram )
    {
        ResultSet data = null;
        try
        {
            // The null test lets a call made before any query, or after the raw-SQL insert, return
            // null instead of throwing. Errors here show a dialog but are not written to the log.
            if( rsRouteBody != null && rsRouteBody.next() ) {          // 該当データあり？
                data = rsRouteBody;
            }
        }
        catch(SQLException e)
        {
            String msg = "データベース異常(DbRouteBody = readNext)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
        return data;
    }

    public boolean dataInsert( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "INSERT INTO routebodytbl (";
        sqlQuery = sqlQuery + "headid,";
        sqlQuery = sqlQuery + "userid,time,ptime,";
        sqlQuery = sqlQuery + "adddate,uptdate,deldate";
        sqlQuery = sqlQuery + ") VALUES (";
        sqlQuery = sqlQuery + "?,?,?,?,?,?,? ";
        sqlQuery = sqlQuery + ")";

        // Uses its own PreparedStatement, closed by try-with-resources, rather than stRouteBody,
        // and binds the public fields by position.
        try ( PreparedStatement ps = CnSQLite.connect.prepareStatement( sqlQuery ) )
        {
            ps.setQueryTimeout(10);
            ps.setInt( 1, headid );
            ps.setInt( 2, userid );
            ps.setInt( 3, time );
            ps.setInt( 4, ptime );
            ps.setString( 5, adddate );
            ps.setString( 6, uptdate );
            ps.setString( 7, deldate );
            ps.executeUpdate( );
            return true;
        }
        catch(SQLException e)
        {
            // The log entry joins the program name, the driver message and the SQL text in
            // parentheses, so the failing statement can be found from the log alone.
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataInsert)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataInsert( String sqlQuery,  String lnkProgram  )
    {
        // Clearing the reference matters because executeUpdate on the shared statement closes any
        // open cursor. With null stored, a later readNext returns null instead of calling next on
        // a closed set.
        rsRouteBody = null;
        try
        {
            stRouteBody.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataInsert)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataUpdate( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "UPDATE routebodytbl SET ";
        sqlQuery = sqlQuery + "headid     = ?,";
        sqlQuery = sqlQuery + "userid     = ?,";
        sqlQuery = sqlQuery + "time       = ?,";
        sqlQuery = sqlQuery + "ptime      = ?,";
        sqlQuery = sqlQuery + "adddate    = ?,";
        sqlQuery = sqlQuery + "uptdate    = ?,";
        sqlQuery = sqlQuery + "deldate    = ? ";
        // The WHERE placeholder comes after the seven SET placeholders, so id is bound last, at
        // index 8.
        sqlQuery = sqlQuery + "WHERE id   = ?";

        try ( PreparedStatement ps = CnSQLite.connect.prepareStatement( sqlQuery ) )
        {
            ps.setQueryTimeout(10);
            ps.setInt( 1, headid );
            ps.setInt( 2, userid );
            ps.setInt( 3, time );
            ps.setInt( 4, ptime );
            ps.setString( 5, adddate );
            ps.setString( 6, uptdate );
            ps.setString( 7, deldate );
            ps.setInt( 8, id );
            // Returns true even when no row has this id, since the row count from executeUpdate is
            // ignored.
            ps.executeUpdate( );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataUpdate)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataUpdate( String sqlQuery,  String lnkProgram  )
    {
        try
        {
            // Runs the caller's SQL on the shared statement, which closes any cursor from
            // readSequential; unlike the raw-SQL insert, it leaves rsRouteBody as it was.
            stRouteBody.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataUpdate)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataDelete( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "DELETE FROM RouteBodytbl ";
        // id is an int, so only digits reach the SQL text; id 42 gives "DELETE FROM RouteBodytbl
        // WHERE id = 42".
        sqlQuery = sqlQuery + "WHERE id = " + id;

        try
        {
            stRouteBody.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataDelete)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataDelete( String sqlQuery,  String lnkProgram )
    {
        try
        {
            stRouteBody.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = dataDelete)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    //クローズ
    public void closeDB( String lnkProgram )
    {
        try
        {
            // Under JDBC, closing the statement also closes its current result set. Afterwards
            // every method that uses stRouteBody fails into its catch block, while the
            // PreparedStatement-based insert and update still run on the connection.
            stRouteBody.close( );
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=DbRouteBody:" + e.getMessage( );
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteBody = closeDB)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
    }

}
