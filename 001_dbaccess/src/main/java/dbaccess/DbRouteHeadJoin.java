/*
 * Runs caller-written queries on one shared Statement and lets the caller step through the rows;
 * it offers no insert, update or delete. readSequential must come first, because readNext advances
 * the cursor it stores without checking for one. Errors appear as a dialog and a null result, and
 * readSequential and closeDB also log them with the program name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * ルートデータベース　テーブルアクセス用
 *
 */
public class DbRouteHeadJoin
{

    private Statement  stRouteHeadJoin  = null;
    /**
     * Holds the last query's cursor; any new readSequential replaces it and, under JDBC, closes
     * the previous one.
     */
    private ResultSet  rsRouteHeadJoin  = null;
    private LogWrite   logWrite    = new LogWrite( );

    /* コンストラクタ */
    public DbRouteHeadJoin( )
    {
        try
        {
            stRouteHeadJoin = CnSQLite.connect.createStatement( );
            // Timeout in seconds for every query run through this statement.
            stRouteHeadJoin.setQueryTimeout(10);
        }
        catch(SQLException e)
        {
            String msg = "データベース異常(DbRouteHeadJoinHead)";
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
            rsRouteHeadJoin = stRouteHeadJoin.executeQuery( sqlQuery );
            // Returns the set positioned on row one, or null for no rows or an error.
            if( rsRouteHeadJoin.next() ) {          // 該当データあり？
                data = rsRouteHeadJoin;
            }
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHeadJoinHead = readSequential)";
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
            // Each true from next returns the same object on its new row; null ends the loop.
            if( rsRouteHeadJoin.next() ) {          // 該当データあり？
                data = rsRouteHeadJoin;
            }
        }
        catch(SQLException e)
        {
            String msg = "データベース異常(DbRouteHeadJoinHead = readNext)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
        return data;
    }

    //クローズ
    public void closeDB( String lnkProgram )
    {
        try
        {
            // Closing the statement also closes the cursor that readNext walks.
            stRouteHeadJoin.close( );
        }
        catch(SQLException e)
        {
            String strLog = lnkProgram + "=DbRouteHeadJoinHead:" + e.getMessage( );
            logWrite.logWrite( strLog );
            String msg = "データベース異常(DbRouteHeadJoinHead = closeDB)";
            JOptionPane.showMessageDialog( null, msg, "確認", JOptionPane.ERROR_MESSAGE );
            e.printStackTrace();
        }
    }

}
