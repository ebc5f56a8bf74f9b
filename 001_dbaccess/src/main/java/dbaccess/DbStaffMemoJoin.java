/*
 * Runs caller-supplied SQL through one JDBC Statement, created in the constructor from the shared
 * CnSQLite connection, and steps through the rows it returns. readSequential runs the query and
 * keeps the ResultSet in a field. readNext then advances that same cursor one row per call.
 * closeDB releases the Statement when reading is done. Failures are shown in a modal dialog; query
 * and close failures are also logged with the caller's program name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbStaffMemoJoin 
{

		private Statement stStaffMemoJoin = null;
		private ResultSet rsStaffMemoJoin = null;

		private LogWrite logWrite =  new LogWrite();	// ログ出力ｸﾗｽ

		public int		id            = 0;
		public int		staffid       = 0;
		public int		sdate         = 0;
		public int		edate         = 0;
		public String	memo          = "";
		public String	adddate       = "";
		public String	uptdate       = "";
		public String	deldate       = "";

		
		public DbStaffMemoJoin()
		{
			try {
				stStaffMemoJoin = CnSQLite.connect.createStatement();
				// Each query on this Statement is limited to 10 seconds. If either call throws,
				// construction still completes and the dialog is the only report.
				stStaffMemoJoin.setQueryTimeout(10);
			} catch (SQLException e) {
	
				String  msg;
				msg = "データベース異常(DbStaffMemoJoin)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
		}
		//-----------------------------------------------------
		// sequential読取り
		//-----------------------------------------------------
		public ResultSet  readSequential(String sqlQuery, String lnkProgram)
		{
			ResultSet	data = null;
				
			try {
				// The ResultSet is kept in the field so readNext can continue from the row this
				// call leaves the cursor on.
				rsStaffMemoJoin = stStaffMemoJoin.executeQuery(sqlQuery);

				// The loop runs at most once. It returns the ResultSet on its first row, or null
				// when there are no rows or the query throws.
				while (rsStaffMemoJoin.next()) {
					data = rsStaffMemoJoin ;
					break;
				}
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbStaffMemoJoin = readSequential)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
			return data;
		}
		//-----------------------------------------------------
		// Next読取り
		//-----------------------------------------------------
		public ResultSet  readNext(String lnkProgram)
		{
			ResultSet	data = null;
			
			try {
				
				// Each call moves the shared cursor one row and returns the same object, or null
				// once the rows run out.
				while (rsStaffMemoJoin.next()) {
					
					data = rsStaffMemoJoin ;
					break;
				}
			} catch (SQLException e) {
				
				String  msg;
				msg = "データベース異常(DbStaffMemoJoin = readNext)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
			return data;
		}
//-----------------------------------------------------
// close
//-----------------------------------------------------
		public void closeDB(String lnkProgram)
		{
			try {
				// Under JDBC, closing the Statement also closes the ResultSet it produced.
				stStaffMemoJoin.close();

			} catch (SQLException e) {
	
				String  strLog = lnkProgram + "=" + "DbStaffMemoJoin:"+ e.getMessage();
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbStaffMemoJoin = closeDB)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
		}

}
