/*
 * Runs read queries that the caller supplies through its own Statement on the shared CnSQLite
 * connection and returns the rows one at a time. readSequential opens the ResultSet and moves to
 * the first row, and readNext moves the same cursor held in rsCancelJoin forward. The class has no
 * write methods and no row fields.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCancelJoin {

						//////////////////////
						// キャンセル結合読込 //
						//////////////////////
	private Statement  stCancelJoin = null;
	/**
	 * Stays null until the first readSequential call and is replaced by each later one.
	 */
	private ResultSet  rsCancelJoin = null;
	private LogWrite logWrite = new LogWrite();

	public DbCancelJoin() {
    	try {	// Databaseへの接続
    		stCancelJoin = CnSQLite.connect.createStatement();
    		stCancelJoin.setQueryTimeout(10);
    	}catch(SQLException e){
    		String msg = "データベース異常(DbCancelJoin)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB 順次Read														*/
  	/*	入力⇒ 	Query(sql)		nullの場合 データなし						*/
  	/*	出力⇐ 	データ												*/
  	/*----------------------------------------------------------------------*/
	public ResultSet readSequential(String sqlQuery, String lnkProgram){
    	ResultSet data = null;

    	try {
    		rsCancelJoin = stCancelJoin.executeQuery(sqlQuery);
    		if(rsCancelJoin.next()){
    			data = rsCancelJoin;
    		}
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancelJoin = readSequential)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
   		}
    	return data;
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB 順次 次レコードRead											*/
  	/*	入力⇒ 	なし													*/
  	/*	出力⇐ 	データ												*/
  	/*----------------------------------------------------------------------*/
	public ResultSet readNext(String lnkProgram){
    	ResultSet data = null;

    	try {
    		// There is no null check here, so calling readNext before any readSequential raises a
    		// NullPointerException that the SQLException handler does not catch; read first and
    		// stop once null is returned.
    		if(rsCancelJoin.next()){
    			data = rsCancelJoin;
    		}
   		} catch (SQLException e) {
   			String msg = "データベース異常(DbCancelJoin = readNext)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
   		}
    	return data;
	}

	public void closeDB(String lnkProgram){
    	try {
    		// Also closes the open cursor, so this instance cannot run further reads.
    		stCancelJoin.close();
    	}catch (SQLException e){
    		String strLog  = lnkProgram+"=DbCancelJoin:"+e.getMessage();
    		logWrite.logWrite(strLog);
    		String msg = "データベース異常(DbCancelJoin = closeDB)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
}
