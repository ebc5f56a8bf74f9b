package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * Read-only counterpart of DbMemo: it runs caller-supplied SELECTs and steps through the rows,
 * with no field mapping.
 */
public class DbPickup {

    /**
     * Same rule as DbMemo: any new query on this Statement closes the ResultSet that readNext
     * depends on.
     */
    private Statement stPickup = null;
    private ResultSet rsPickup = null;
    private LogWrite logWrite = new LogWrite();

    /**
     * Database : Class constructor to set up connection of program to database
     * 	This program acts as an interface between program files and database files.
     */

    // ############################
    // ## コンストラクタ           ##
    // ############################
    public DbPickup() {
        try {
            // On failure stPickup stays null, and later calls throw NullPointerException.
            stPickup = CnSQLite.connect.createStatement();
            stPickup.setQueryTimeout(10);

        } catch (SQLException f) {
            String msg = "データベース異常(DbPickup)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            f.printStackTrace();
        }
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
    // Execute SQL sentence(Select) and Return : 'rsPickup' or 'null'
    // #############################################################
    public ResultSet readSequential(String sqlQuery, String lnkProgram) {
    	ResultSet data = null;
        try {
            rsPickup = stPickup.executeQuery(sqlQuery);
            // Returns the set already positioned on its first row. Null covers both an empty
            // result and an error.
            if (rsPickup.next()) {
                data = rsPickup;
            }
        }catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"="+ e.getMessage()+"("+sqlQuery+")";
     	    this.logWrite.logWrite(strLog);

            String msg = "データベース異常(DbPickup = readSequential)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Method from 'readNext' used to read the next row in results set.
     *
     * @param lnkProgram
     */

    // #############################################
    // Execute SQL sentence(readNext) and Return : 'rsPickup'
    // #############################################
    public ResultSet readNext(String lnkProgram) {
    	ResultSet data = null;
        try {
        	// Throws NullPointerException if readSequential has not run yet.
        	if (rsPickup.next()) {
        		data = rsPickup;
            }

        }catch (SQLException h) {
        	String msg = "データベース異常(DbPickup = readNext)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            h.printStackTrace();
        }
        return data;
    }

    /**
     * Method declaration to close access to database.
     *
     * @param lnkProgram
     */
    public void closeDB(String lnkProgram) {
        try {
            // Also closes rsPickup. The shared connection stays open.
            stPickup.close();
        } catch (SQLException e) {
        	// sqlErrMsg Display
        	String strLog = lnkProgram +"=DbPickup:"+ e.getMessage();
     	    this.logWrite.logWrite(strLog);


            String msg = "データベース異常(DbPickup = closeDB)";
            JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

}
