/*
 * Runs read-only queries over the shared CnSQLite connection with one Statement. readSequential
 * returns a cursor on its first row, and readNext steps on from it until null. Failures show an
 * error dialog and yield null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbRoute {

	private Statement stRoute = null;
	/**
	 * Cursor from the latest readSequential, continued by readNext.
	 */
	private ResultSet rsRoute = null;
	private LogWrite logWrite = new LogWrite();
	
	//コンストラクタ
	public DbRoute() {
	    
		try {
			stRoute = CnSQLite.connect.createStatement();
			stRoute.setQueryTimeout(10);
		} catch (SQLException e) {
			
			String msg = "データベース異常(DbRoute)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	//シーケンシャル検索
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		
		ResultSet data = null;

		//SQL文の実行(SELECT)
		try {
			rsRoute = stRoute.executeQuery(sqlQuery);
			
			//レコード
        	if (rsRoute.next()){
        		data = rsRoute;
        	}
        	
		} catch (SQLException e) {
			String strLog =  lnkProgram + "=" + e.getMessage() + "(" + sqlQuery  + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRoute = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
 		}
		
		return data; 
	}

	//次データの読み出し
	public ResultSet readNext(String lnkProgram) {
		
		ResultSet data = null;
		
		// readSequential must have run first, since rsRoute is used here without a null check.
		try {
			//次データの読み出し
        	if (rsRoute.next()){
        		data = rsRoute;
        	}
			
        } catch (SQLException e) {
			String msg = "データベース異常(DbRoute = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
		
		return data;
	}
	
	//クローズ
	public void closeDB(String lnkProgram) {

        try {
        	// Closing the Statement also closes the cursor in rsRoute.
        	stRoute.close();
        } catch (SQLException e) {
            String strLog =  lnkProgram + "=" + "DbRoute:" + e.getMessage();
            logWrite.logWrite(strLog);
			String msg = "データベース異常(DbRoute = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
	}

}
