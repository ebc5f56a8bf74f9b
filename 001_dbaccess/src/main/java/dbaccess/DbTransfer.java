/*
 * Holds one transfertbl row in public fields and moves it to and from the SQLite database reached
 * through CnSQLite.connect. Reads run caller SQL on the one Statement built in the constructor:
 * readSequential opens a cursor and readNext walks it. The raw-SQL write overloads and the
 * id-based delete share that Statement. The field-based insert and update bind the fields into a
 * new PreparedStatement that is closed in a finally block. Set user1id, user2id, direction,
 * transfer and the date strings before an insert or update, and set id before the field-based
 * update or delete. Errors produce a dialog, a log entry (not for readNext) and a false return
 * from writes.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbTransfer 
{

		private Statement stTransfer = null;
		private ResultSet rsTransfer = null;
		private LogWrite logWrite =  new LogWrite();	// ログ出力ｸﾗｽ

		/**
		 * id is read only by the field-based dataUpdate and dataDelete to choose the row; inserts
		 * ignore it.
		 */
		public int		id                  = 0;
		public int		user1id             = 0;
		public int		user2id             = 0;
		public int		direction           = 0;
		public int		transfer            = 0;
		/**
		 * The date fields start as null. If they are not set before an insert or update,
		 * each is stored as SQL NULL.
		 */
		public String	adddate             = null;
		public String	uptdate             = null;
		public String	deldate             = null;

		
		public DbTransfer()
		{
			try {
				stTransfer = CnSQLite.connect.createStatement();
				// Executions on stTransfer time out after 10 seconds. If createStatement throws,
				// stTransfer stays null and only the dialog reports it.
				stTransfer.setQueryTimeout(10);
			} catch (SQLException e) {
	
				String  msg;
				msg = "データベース異常(DbTransfer)";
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
				// The ResultSet is kept in rsTransfer so readNext can continue the same cursor.
				rsTransfer = stTransfer.executeQuery(sqlQuery);

				// At most one pass: it returns the cursor on its first row, or null for an empty
				// result or a failed query.
				while (rsTransfer.next()) {
					data = rsTransfer ;
					break;
				}
			} catch (SQLException e) {

				// The log entry joins caller, driver message and SQL, for example
				// "A01=<message>(SELECT ...)".
				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = readSequential)";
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
				
				// Needs a prior readSequential. If rsTransfer is null (never read, or cleared by
				// dataInsert), this returns null.
				while (rsTransfer != null && rsTransfer.next()) {
					
					data = rsTransfer ;
					break;
				}
			} catch (SQLException e) {
				
				String  msg;
				msg = "データベース異常(DbTransfer = readNext)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
			return data;
		}
//-----------------------------------------------------
// 登録処理
//-----------------------------------------------------
		public boolean dataInsert(String lnkProgram)
		{

			String  sqlQuery = "";
			sqlQuery += "INSERT INTO transfertbl (";
			// The column list leaves out id, so the id field is not written. The seven
			// placeholders bind in the order user1id, user2id, direction, transfer, adddate,
			// uptdate, deldate.
			sqlQuery += "user1id,user2id,direction,transfer," ;

			sqlQuery += "adddate,uptdate,deldate";
			sqlQuery += ") VALUES (";
			sqlQuery += "?,?,?,?,?,?,? " ;
			sqlQuery += ")";
			
			PreparedStatement psTransfer = null;
			try {
				
				// A new PreparedStatement per call means this insert does not close the read
				// cursor held on stTransfer.
				psTransfer = CnSQLite.connect.prepareStatement(sqlQuery);
				psTransfer.setQueryTimeout(10);
				psTransfer.setInt(1, user1id);
				psTransfer.setInt(2, user2id);
				psTransfer.setInt(3, direction);
				psTransfer.setInt(4, transfer);
				psTransfer.setString(5, adddate);
				psTransfer.setString(6, uptdate);
				psTransfer.setString(7, deldate);
				psTransfer.executeUpdate();
				// Success means executeUpdate raised no error. closeStatement still runs in
				// finally after this return value is fixed.
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = dataInsert)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			} finally {
				closeStatement(psTransfer);
			}
		} 
		//-----------------------------------------------------
		// 登録処理
		//-----------------------------------------------------
		public boolean dataInsert(String sqlQuery, String lnkProgram)
		{
			
			// After this, readNext returns null until a new readSequential. Executing on
			// stTransfer would close the old cursor under JDBC anyway.
			rsTransfer = null;
			try {
				
				stTransfer.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = dataInsert)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			}
		} 
		//-----------------------------------------------------
		// 訂正処理
		//-----------------------------------------------------
		public boolean dataUpdate(String lnkProgram)
		{
			String  sqlQuery = "";
			sqlQuery += "UPDATE transfertbl SET ";
			sqlQuery += "user1id    = ?," ;
			sqlQuery += "user2id    = ?," ;
			sqlQuery += "direction  = ?," ;
			sqlQuery += "transfer   = ?," ;
			sqlQuery += "adddate    = ?," ;
			sqlQuery += "uptdate    = ?," ;
			sqlQuery += "deldate    = ? " ;
			// Eight placeholders: the seven SET values in column order, then id for the WHERE. For
			// id = 7, only row 7 changes; no match still yields true.
			sqlQuery += "WHERE id   = ?" ;
			
			PreparedStatement psTransfer = null;
			try {
				
				psTransfer = CnSQLite.connect.prepareStatement(sqlQuery);
				psTransfer.setQueryTimeout(10);
				psTransfer.setInt(1, user1id);
				psTransfer.setInt(2, user2id);
				psTransfer.setInt(3, direction);
				psTransfer.setInt(4, transfer);
				psTransfer.setString(5, adddate);
				psTransfer.setString(6, uptdate);
				psTransfer.setString(7, deldate);
				psTransfer.setInt(8, id);
				psTransfer.executeUpdate();
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = dataUpdate)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			} finally {
				closeStatement(psTransfer);
			}
		} 
		/**
		 * Exceptions from close are only printed, so a close failure never turns a successful
		 * write into false.
		 */
		private void closeStatement(PreparedStatement ps)
		{
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		//-----------------------------------------------------
		// 訂正処理
		//-----------------------------------------------------
			public boolean dataUpdate(String sqlQuery, String lnkProgram)
			{
				
				try {
					
					// Runs on stTransfer, so under JDBC any cursor still open from readSequential
					// is closed by this call.
					stTransfer.executeUpdate(sqlQuery);
					return true;
				} catch (SQLException e) {

					String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
					logWrite.logWrite(strLog);
					String  msg;
					msg = "データベース異常(DbTransfer = dataUpdate)";
					JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();	
					return false;
				}
			} 
//-----------------------------------------------------
// 削除処理
//-----------------------------------------------------
		public boolean dataDelete(String lnkProgram)
		{
			String  sqlQuery = "";
			sqlQuery += "DELETE FROM transfertbl ";
			// id is concatenated as an int, for example "DELETE FROM transfertbl WHERE id = 3";
			// zero matching rows still return true.
			sqlQuery += "WHERE id = " + id ;
			
			try {
				
				stTransfer.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = dataDelete)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			}
		} 
		//-----------------------------------------------------
		// 削除処理
		//-----------------------------------------------------
		public boolean dataDelete(String sqlQuery, String lnkProgram)
		{
			
			try {
				
				// Caller SQL runs as given on the shared statement; the effect on an open cursor
				// is the same as in the raw-SQL update.
				stTransfer.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = dataDelete)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			}
		} 
//-----------------------------------------------------
// close
//-----------------------------------------------------
		public void closeDB(String lnkProgram)
		{
			try {
				
				// Closing the Statement also closes its current ResultSet under JDBC, so no
				// further reads are possible on this object.
				stTransfer.close();
			} catch (SQLException e) {
	
				String  strLog = lnkProgram + "=" + "DbTransfer:"+ e.getMessage();
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbTransfer = closeDB)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
		}

}
