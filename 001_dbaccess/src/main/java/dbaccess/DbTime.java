/*
 * Holds one timetbl row in public fields and writes it to the SQLite database through
 * CnSQLite.connect, and also runs caller-written SQL. The Statement made in the constructor serves
 * several calls: reads (readSequential, then repeated readNext over one kept cursor), the raw-SQL
 * insert, update and delete overloads, and the field-based delete. The field-based insert and
 * update instead build a fresh PreparedStatement each call and close it before returning. Callers
 * fill the data fields before dataInsert or dataUpdate, and set id before the field-based
 * dataUpdate or dataDelete. Failures show a dialog and, except in readNext, are logged; write
 * methods return false on failure.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbTime 
{

		private Statement stTime = null;
		private ResultSet rsTime = null;
		private LogWrite logWrite =  new LogWrite();	// ログ出力ｸﾗｽ

		public int		id      	 = 0;
		public int		date    	 = 0;
		public int		stime        = 0;
		public int		etime        = 0;
		public int		kind         = 0;
		public String	adddate      = "";
		public String	uptdate      = "";
		public String	deldate      = "";
		
		//-----------------------------------------------------
		// コンストラクタ
		//-----------------------------------------------------
		public DbTime()
		{
			try {
				
				stTime = CnSQLite.connect.createStatement();
				// Each execution on stTime is limited to 10 seconds. If construction throws,
				// stTime can stay null and the dialog is the only report.
				stTime.setQueryTimeout(10);
			} catch (SQLException e) {
	
				String  msg;
				msg = "データベース異常(DbCars)";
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
				// The cursor is stored in rsTime so later readNext calls continue from where this
				// call leaves it.
				rsTime = stTime.executeQuery(sqlQuery);

				// The loop runs at most once. The result is the ResultSet on its first row, or
				// null when the query yields no rows or fails, so null alone does not tell empty
				// from error.
				while (rsTime.next()) {
					
					data = rsTime ;
					break;
				}
			} catch (SQLException e) {

				// Log line format: a call from "A01" gives "A01=<driver message>(<the SQL>)", so
				// the failing statement is recorded with its caller.
				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = readSequential)";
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
				
				// Needs a prior readSequential. If rsTime is null (never read, or cleared by
				// dataInsert), this returns null.
				while (rsTime != null && rsTime.next()) {
					
					data = rsTime ;
					break;
				}
			} catch (SQLException e) {
				
				String  msg;
				msg = "データベース異常(DbCars = readNext)";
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
			// id is not among the inserted columns, so the id field plays no part in this insert.
			// The seven placeholders follow the seven listed columns in order.
			sqlQuery += "INSERT INTO timetbl (";
			sqlQuery += "date,stime,etime,kind," ;
			sqlQuery += "adddate,uptdate,deldate";
			sqlQuery += ") VALUES (";
			sqlQuery += "?,?,?,?,?,?,? " ;
			sqlQuery += ")";
			
			PreparedStatement psTime = null;
			try {
				
				// A separate PreparedStatement per call keeps this write off stTime, so a cursor
				// left open by readSequential is not disturbed.
				psTime = CnSQLite.connect.prepareStatement(sqlQuery);
				psTime.setQueryTimeout(10);
				psTime.setInt(1, date);
				psTime.setInt(2, stime);
				psTime.setInt(3, etime);
				psTime.setInt(4, kind);
				// A field set to null is stored as SQL NULL.
				psTime.setString(5, adddate);
				psTime.setString(6, uptdate);
				psTime.setString(7, deldate);
				psTime.executeUpdate();
				// true only means executeUpdate returned without error. The finally block still
				// closes psTime after this return value is set.
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = dataInsert)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			} finally {
				closeStatement(psTime);
			}
		} 
		//-----------------------------------------------------
		// 登録処理
		//-----------------------------------------------------
		public boolean dataInsert(String sqlQuery, String lnkProgram)
		{
			
			// Clearing rsTime makes later readNext calls return null until readSequential runs
			// again. Running on stTime would also close any previous cursor under JDBC.
			rsTime = null;
			try {
				
				stTime.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = dataInsert)";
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
			sqlQuery += "UPDATE timetbl SET ";
			sqlQuery += "date       = ?," ;
			sqlQuery += "stime      = ?," ;
			sqlQuery += "etime      = ?," ;
			sqlQuery += "kind       = ?," ;
			sqlQuery += "adddate    = ?," ;
			sqlQuery += "uptdate    = ?," ;
			sqlQuery += "deldate    = ? " ;
			// Placeholders 1 to 7 are the SET values in column order and the eighth is the WHERE
			// id. With id = 5, only the row whose id is 5 changes; the method still returns true
			// when no row matches.
			sqlQuery += "WHERE id   = ?" ;
			
			PreparedStatement psTime = null;
			try {
				
				psTime = CnSQLite.connect.prepareStatement(sqlQuery);
				psTime.setQueryTimeout(10);
				psTime.setInt(1, date);
				psTime.setInt(2, stime);
				psTime.setInt(3, etime);
				psTime.setInt(4, kind);
				psTime.setString(5, adddate);
				psTime.setString(6, uptdate);
				psTime.setString(7, deldate);
				psTime.setInt(8, id);
				psTime.executeUpdate();
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = dataUpdate)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
				return false;
			} finally {
				closeStatement(psTime);
			}
		} 
		/**
		 * Close failures are printed but neither logged nor shown, so they never change the
		 * boolean result of the calling write.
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
					
					// This runs on stTime, so under JDBC any ResultSet that readSequential left
					// open on it is closed here.
					stTime.executeUpdate(sqlQuery);
					return true;
				} catch (SQLException e) {

					String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
					logWrite.logWrite(strLog);
					String  msg;
					msg = "データベース異常(DbCars = dataUpdate)";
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
			sqlQuery += "DELETE FROM timetbl ";
			// id is an int, so the text is always numeric, for example "DELETE FROM timetbl WHERE
			// id = 12". A missing id deletes nothing and still returns true.
			sqlQuery += "WHERE id = " + id ;		
			
			try {
				
				stTime.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = dataDelete)";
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
				
				// The caller's SQL runs unchanged on the shared stTime, with the same cursor
				// effect as the raw-SQL update.
				stTime.executeUpdate(sqlQuery);
				return true;
			} catch (SQLException e) {

				String  strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = dataDelete)";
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
				
				// Closing stTime also closes its current ResultSet. The prepared statements need
				// nothing here because each write closed its own.
				stTime.close();
			} catch (SQLException e) {
	
				String  strLog = lnkProgram + "=" + "DbCars:"+ e.getMessage();
				logWrite.logWrite(strLog);
				String  msg;
				msg = "データベース異常(DbCars = closeDB)";
				JOptionPane.showMessageDialog(null,msg, "確認", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();	
			}
		}

}
