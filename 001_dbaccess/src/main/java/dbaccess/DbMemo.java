package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 *    This class consists of 4 major methods:<br>
 *       1. <b>Select</b> - read data in database.<br>
 *       2. <b>Insert</b> - insert data to database.<br>
 *       3. <b>Update</b> - change data in database.<br>
 *       4. <b>Delete</b> - delete data in database.<br>
 *                        - close database.<br>
 *    These methods execute and return the results based on the parameter passed.<br>
 *
 * 	  Variables data in a table are being assigned here.<br>
 *
 *
 *
 */
public class DbMemo {

    /**
     * One Statement serves every method. Running any new query or update on it closes the
     * ResultSet it returned before, so readNext only works if nothing else has run on this object
     * since readSequential.
     */
    private Statement stMemo = null;
    /**
     * Holds the cursor that readSequential opens so that readNext can keep reading it.
     */
    private ResultSet rsMemo = null;
    private LogWrite logWrite = new LogWrite();

    // ############################
    // ## クラス変数（フィールド） ##
    // ############################
    public int   id        =  0;        //ID
    /**
     * This is a double, so string concatenation writes it with a decimal part. For example, 3 goes
     * into the SQL as 3.0.
     */
    public double seq      =  0;        //連番
    public String memo     = "";        //メモ
    public int   flg01     =  0;        //フラグ01
    public int   flg02     =  0;        //フラグ02
    public int   flg03     =  0;        //フラグ03
    public int   flg04     =  0;        //フラグ04
    public int   flg05     =  0;        //フラグ05
    public int   flg06     =  0;        //フラグ06
    public int   flg07     =  0;        //フラグ07
    public int   flg08     =  0;        //フラグ08
    public int   flg09     =  0;        //フラグ09
    public int   flg10     =  0;        //フラグ10
    public String adddate  = "";        //登録日付
    public String uptdate  = "";        //更新日付
    public String deldate  = "";        //削除日付

    /**
     * Class constructor to set up connection of program to database
     * 	This program acts as an interface between program files and database files.
     */

    // ############################
    // ## コンストラクタ          ##
    // ############################
    public DbMemo() {
        try {
            // If this fails, stMemo stays null. Later methods then take their
            // SQLException path instead of running the statement.
            stMemo = CnSQLite.connect.createStatement();
            // JDBC query timeouts are in seconds.
            stMemo.setQueryTimeout(10);

        } catch (SQLException f) {
            // The constructor reports the error and still returns, so the caller gets an object
            // that cannot run queries.
            String msg = "データベース異常(DbMemo)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            f.printStackTrace();
        }
    }

    // Escapes single quotes so a value can sit inside a SQL string literal
    private static String quote(String value) {
        // A null field becomes an empty string, so it is stored as '' rather than the text "null".
        // Doubling quotes turns O'Brien into O''Brien.
        return value == null ? "" : value.replace("'", "''");
    }

    // Returns the shared Statement, or reports a SQLException if it was never created
    private Statement statement() throws SQLException {
        if (stMemo == null) {
            throw new SQLException("Statement not available");
        }
        return stMemo;
    }


    /**
     * Method declaration to read data in table using select query.<br>
     *   This method is used to read (select) data in a table using select query.<br>
     *   <b>SQL sentence</b> is passed.<br>
     *   <b>lnkProgram</b> - program which uses this method.<br>
     *   </b>returnData</b> - the selected data stored in ResultSet.<br>
     *
     * @param sqlQuery
     * @param lnkProgram
     */

    // #############################################################
    // Execute SQL sentence(Select) and Return : 'rsMemo' or 'null'
    // #############################################################
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
    	ResultSet data = null;
        try {
            rsMemo = statement().executeQuery(sqlQuery);
            // next() has already been called, so the returned set sits on the first row. The
            // caller must read that row before calling readNext, or it is skipped.
            if (rsMemo.next()) {
                data = rsMemo;
            }
        }catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    // The full SQL text goes into the log alongside the error.
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        // Null means either no rows or a failed query, and the caller cannot tell which.
        return data;
    }

    /**
     * Method from 'readNext' used to read the next row in results set.
     *
     * @param lnkProgram
     */

    // #############################################
    // Execute SQL sentence(readNext) and Return : 'rsMemo'
    // #############################################
    public ResultSet readNext(String lnkProgram) {
    	ResultSet data = null;
        try {
        	// rsMemo is null before any readSequential and after dataInsert(sql, ...). Either case
        	// returns null. Unlike the other methods, this one writes nothing to the log.
        	if (rsMemo != null && rsMemo.next()) {
        		data = rsMemo;
            }

        }catch (SQLException h) {
        	String msg = "データベース異常(DbMemo = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            h.printStackTrace();
        }
        return data;
    }


    /**
     * Method declaration to insert data in table using insert query.<br>
     *   This method is used to insert data to a table.<br>
     *   This method inserts data into a table using string values stored in variables.<br>
     *   <b>lnkProgram</b> - program which uses this method.<br>
     *   <b>returnBool</b> - Boolean value determines whether data is inserted (true) or failed (false).<br>
     *
     * @param lnkProgram
     */

    // #############################################
    // Insert One row(using a Message) and Return : true or false
    // Execute SQL sentence(Insert) and Return : true or false
    // #############################################
    public boolean dataInsert(String lnkProgram) {
    	/////////////////////////////////////////////////
    	// SQL sentence
    	/////////////////////////////////////////////////
    	String sqlQuery = "";
    	// id is left out of the column list, so the id field is never written by this insert.
    	sqlQuery = sqlQuery + "INSERT INTO memotbl (";
    	sqlQuery = sqlQuery + " seq,memo";
    	sqlQuery = sqlQuery + ",flg01,flg02,flg03,flg04,flg05";
    	sqlQuery = sqlQuery + ",flg06,flg07,flg08,flg09,flg10";
    	sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
    	sqlQuery = sqlQuery + ") VALUES (";
        // seq is not quoted, so it goes in as a number, e.g. 2.0.
        sqlQuery = sqlQuery + " " + seq + "";
        sqlQuery = sqlQuery + ",'" + quote(memo) + "'";
        sqlQuery = sqlQuery + "," + flg01 + "";
        sqlQuery = sqlQuery + "," + flg02 + "";
        sqlQuery = sqlQuery + "," + flg03 + "";
        sqlQuery = sqlQuery + "," + flg04 + "";
        sqlQuery = sqlQuery + "," + flg05 + "";
        sqlQuery = sqlQuery + "," + flg06 + "";
        sqlQuery = sqlQuery + "," + flg07 + "";
        sqlQuery = sqlQuery + "," + flg08 + "";
        sqlQuery = sqlQuery + "," + flg09 + "";
        sqlQuery = sqlQuery + "," + flg10 + "";
        // Dates are written as quoted text exactly as held in the fields, with no format check.
        sqlQuery = sqlQuery + ",'" + quote(adddate) + "'";
        sqlQuery = sqlQuery + ",'" + quote(uptdate) + "'";
        sqlQuery = sqlQuery + ",'" + quote(deldate) + "' ";
        sqlQuery = sqlQuery + ")";

        try {
            // True only means no SQLException was thrown.
            statement().executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    // #############################################
    // Insert One row(using a SQL Sentence) and Return : True or False
    // Execute SQL sentence(Insert) and Return : True or False
    // #############################################

    public boolean dataInsert(String sqlQuery,String lnkProgram) {

    	// Drops the read cursor, so readNext cannot be used until readSequential runs again.
    	rsMemo = null;
        try {
            statement().executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataInsert)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method declaration to update data in a table using an update query.<br>
     *  This method changes data in a table using string values stored in variables.<br>
     *  <b>lnkProgram</b> - program which uses this method.<br>
     *  <b>returnBool</b> - Boolean value determines whether data is updated (true) or failed (false).<br>
     *
     *
     *
     * @param lnkProgram
     */

    // #############################################
    // Update One row(using a Message) and Return : true or false
    // Execute SQL sentence(Update) and Return : true or false
    // #############################################

    public boolean dataUpdate(String lnkProgram) {
    	/////////////////////////////////////////////////
    	// SQL sentence
    	/////////////////////////////////////////////////
    	String sqlQuery = "";
        sqlQuery = sqlQuery + "UPDATE memotbl SET ";
        // Every column is rewritten, including adddate. All fields must hold the row's current
        // values first, or the empty defaults overwrite the stored data.
        sqlQuery = sqlQuery + " seq       = " + seq + "";
        sqlQuery = sqlQuery + ",memo      = '" + quote(memo) + "'";
        sqlQuery = sqlQuery + ",flg01     = " + flg01 + "";
        sqlQuery = sqlQuery + ",flg02     = " + flg02 + "";
        sqlQuery = sqlQuery + ",flg03     = " + flg03 + "";
        sqlQuery = sqlQuery + ",flg04     = " + flg04 + "";
        sqlQuery = sqlQuery + ",flg05     = " + flg05 + "";
        sqlQuery = sqlQuery + ",flg06     = " + flg06 + "";
        sqlQuery = sqlQuery + ",flg07     = " + flg07 + "";
        sqlQuery = sqlQuery + ",flg08     = " + flg08 + "";
        sqlQuery = sqlQuery + ",flg09     = " + flg09 + "";
        sqlQuery = sqlQuery + ",flg10     = " + flg10 + "";
        sqlQuery = sqlQuery + ",adddate   = '" + quote(adddate) + "'";
        sqlQuery = sqlQuery + ",uptdate   = '" + quote(uptdate) + "'";
        sqlQuery = sqlQuery + ",deldate   = '" + quote(deldate) + "'";
        // The row is chosen only by the id field, which this class never sets itself.
        sqlQuery = sqlQuery + " WHERE id  = " + id + "";

        try {
            // The affected-row count is discarded, so an id that matches no row still returns
            // true.
            statement().executeUpdate(sqlQuery);
            return true;
        }catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    // #############################################
    // Update One row(using a SQL Sentence) and Return : true or false
    // Execute SQL sentence(Update) and Return : true or false
    // #############################################

    public boolean dataUpdate(String sqlQuery,String lnkProgram) {
        try {
            statement().executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataUpdate)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method declaration to delete data in a table using delete query.<br>
     *  This method is responsible for deleting data in a table.<br>
     *  <b>lnkProgram</b> - program which uses this method.<br>
     *  <b>returnBool</b> - Boolean value determines whether data is deleted (true) or failed (false).<br>
     *
     * @param lnkProgram
     */

    // #############################################
    // Delete One row(using a Message) and Return : true or false
    // Execute SQL sentence(Delete) and Return : true or false
    // #############################################

    public boolean dataDelete(String lnkProgram) {
    	/////////////////////////////////////////////////
    	// SQL sentence
    	/////////////////////////////////////////////////
    	String sqlQuery = "";
    	sqlQuery = sqlQuery + "DELETE FROM memotbl ";
    	// With id still at its default of 0, this deletes whatever row has id 0, if any.
    	sqlQuery = sqlQuery + "WHERE id = " + id + "";

        try {
            // Returns true even when no row matched.
            statement().executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }

    // #############################################
    // Delete One row(using a SQL Sentence) and Return : true or false
    // Execute SQL sentence(Delete) and Return : true or false
    // #############################################

    public boolean dataDelete(String sqlQuery,String lnkProgram) {
        try {
            statement().executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = dataDelete)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Method declaration to close access to database.
     *
     * @param lnkProgram
     */
    public void closeDB(String lnkProgram) {
        try {
            // Closes only this object's Statement, not the shared connection. Closing the
            // Statement also closes rsMemo, so readNext fails after this.
            statement().close();
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"=DbMemo:"+ e.getMessage();
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbMemo = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

}
