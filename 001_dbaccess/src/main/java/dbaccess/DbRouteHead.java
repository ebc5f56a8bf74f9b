/*
 * Reads and writes rows of routeheadtbl through the SQLite connection in CnSQLite.connect. Each
 * row carries the day-of-week number, several integer columns and three date strings. A Statement
 * made in the constructor is shared by the query, raw-SQL and delete methods, while the
 * field-based insert and update copy the public fields into a PreparedStatement each call. Callers
 * fetch the first row with readSequential, step on with readNext, and finish with closeDB. Errors
 * surface as an error dialog plus a null or false result, and every method except the constructor
 * and readNext also logs them under the caller's program name.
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
public class DbRouteHead
{

    /**
     * One statement for all non-prepared work. Running anything on it closes the cursor it last
     * returned, so reading rows and issuing a raw update through the same instance cannot be
     * interleaved.
     */
    private Statement  stRouteHead  = null;
    /**
     * Holds the cursor opened by readSequential so readNext can continue it; set to null by the
     * raw-SQL dataInsert.
     */
    private ResultSet  rsRouteHead  = null;
    private LogWrite   logWrite    = new LogWrite( );

    /**
     * Only dataUpdate's WHERE clause and dataDelete read this key; dataInsert leaves the column
     * out of its list.
     */
    public int     id      = 0;      // ＩＤ         ：キー
    public int     week    = 0;      // 曜日番号
    public int     pickup  = 0;
    public int     carid   = 0;
    public int     code    = 0;
    public int     cnt     = 0;
    public int     inpflg  = 0;
    public int     stime   = 0;
    public int     etime   = 0;
    /**
     * Dates are stored as the text the caller puts here; the empty-string default is written as an
     * empty string, not NULL.
     */
    public String  adddate = "";     // 登録日
    public String  uptdate = "";     // 更新日
    public String  deldate = "";     // 削除日

    /* コンストラクタ */
    public DbRouteHead( )
    {
        try
        {
            // The 10 is in seconds and applies to everything later run through this statement.
            stRouteHead = CnSQLite.connect.createStatement( );
            stRouteHead.setQueryTimeout(10);
        }
        catch(SQLException e)
        {
            // Failure leaves stRouteHead null but still yields an object; the error is only shown,
            // not logged.
            String msg = "データベース異常(DbRouteHead)";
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
            rsRouteHead = stRouteHead.executeQuery( sqlQuery );
            // Moving to the first row before returning lets one call serve single-row lookups. The
            // caller reads row one from the returned set and calls readNext only for further rows.
            // Null means no rows, or an error already shown in a dialog.
            if( rsRouteHead.next() ) {          // 該当データあり？
                data = rsRouteHead;
            }
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = readSequential)";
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
            // Returns the same ResultSet object each time, now on the next row. Null means the
            // rows are exhausted or no cursor is held. The catch shows a dialog without logging.
            if( rsRouteHead != null && rsRouteHead.next() ) {          // 該当データあり？
                data = rsRouteHead;
            }
        }
        catch(SQLException e)
        {
            String msg = "データベース異常(DbRouteHead = readNext)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
        return data;
    }

    public boolean dataInsert( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "INSERT INTO routeheadtbl (";
        sqlQuery = sqlQuery + "week,pickup,carid,code,";
        sqlQuery = sqlQuery + "cnt,inpflg,stime,etime,";
        sqlQuery = sqlQuery + "adddate,uptdate,deldate";
        sqlQuery = sqlQuery + ") VALUES (";
        // Eleven placeholders, one for each column named above; the setters below fill them in the
        // same order, week at 1 through deldate at 11.
        sqlQuery = sqlQuery + "?,?,?,?,?,?,?,?,?,?,? ";
        sqlQuery = sqlQuery + ")";

        // A fresh PreparedStatement per call, closed by try-with-resources, keeps this insert off
        // stRouteHead.
        try ( PreparedStatement ps = CnSQLite.connect.prepareStatement( sqlQuery ) )
        {
            ps.setQueryTimeout(10);
            ps.setInt( 1, week );
            ps.setInt( 2, pickup );
            ps.setInt( 3, carid );
            ps.setInt( 4, code );
            ps.setInt( 5, cnt );
            ps.setInt( 6, inpflg );
            ps.setInt( 7, stime );
            ps.setInt( 8, etime );
            ps.setString( 9, adddate );
            ps.setString( 10, uptdate );
            ps.setString( 11, deldate );
            ps.executeUpdate( );
            // True means executeUpdate raised no exception; the affected-row count is not looked
            // at.
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataInsert)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataInsert( String sqlQuery,  String lnkProgram  )
    {
        // Dropped because executeUpdate on the shared statement closes the current cursor.
        // readNext then sees null and returns null rather than touching the closed set.
        rsRouteHead = null;
        try
        {
            stRouteHead.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataInsert)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataUpdate( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "UPDATE routeheadtbl SET ";
        sqlQuery = sqlQuery + "week       = ?,";
        sqlQuery = sqlQuery + "pickup     = ?,";
        sqlQuery = sqlQuery + "carid      = ?,";
        sqlQuery = sqlQuery + "code       = ?,";
        sqlQuery = sqlQuery + "cnt        = ?,";
        sqlQuery = sqlQuery + "inpflg     = ?,";
        sqlQuery = sqlQuery + "stime      = ?,";
        sqlQuery = sqlQuery + "etime      = ?,";
        sqlQuery = sqlQuery + "adddate    = ?,";
        sqlQuery = sqlQuery + "uptdate    = ?,";
        sqlQuery = sqlQuery + "deldate    = ? ";
        // With eleven SET placeholders, the key lands at position 12, so id is set last.
        sqlQuery = sqlQuery + "WHERE id   = ?";

        try ( PreparedStatement ps = CnSQLite.connect.prepareStatement( sqlQuery ) )
        {
            ps.setQueryTimeout(10);
            ps.setInt( 1, week );
            ps.setInt( 2, pickup );
            ps.setInt( 3, carid );
            ps.setInt( 4, code );
            ps.setInt( 5, cnt );
            ps.setInt( 6, inpflg );
            ps.setInt( 7, stime );
            ps.setInt( 8, etime );
            ps.setString( 9, adddate );
            ps.setString( 10, uptdate );
            ps.setString( 11, deldate );
            ps.setInt( 12, id );
            ps.executeUpdate( );
            // A missing id updates nothing yet still returns true.
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataUpdate)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataUpdate( String sqlQuery,  String lnkProgram  )
    {
        try
        {
            // The caller's SQL runs unchanged on the shared statement, closing any cursor from
            // readSequential, but rsRouteHead keeps its old reference.
            stRouteHead.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataUpdate)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataDelete( String lnkProgram )
    {
        String sqlQuery = "";
        sqlQuery = sqlQuery + "DELETE FROM RouteHeadtbl ";
        // Concatenating the int id gives a digits-only condition; for id 7 the text is "DELETE
        // FROM RouteHeadtbl WHERE id = 7".
        sqlQuery = sqlQuery + "WHERE id = " + id;

        try
        {
            stRouteHead.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataDelete)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
            return false;
        }
    }

    public boolean dataDelete( String sqlQuery,  String lnkProgram )
    {
        try
        {
            // Executes whatever statement text the caller built, on the shared statement.
            stRouteHead.executeUpdate( sqlQuery );
            return true;
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = dataDelete)";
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
            // Closing the statement also closes its open result set, so ResultSet references
            // handed out earlier stop working. The prepared insert and update still use the
            // connection directly.
            stRouteHead.close( );
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=DbRouteHead:" + e.getMessage( );
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHead = closeDB)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
    }

}
