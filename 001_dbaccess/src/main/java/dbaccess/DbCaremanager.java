/*
 * Keeps one caremanagertbl row in public fields and moves it to and from the database through one
 * Statement on the shared CnSQLite connection. Reading is two-step: readSequential executes a
 * query and returns the ResultSet already on its first row, and readNext moves that stored cursor
 * forward until it returns null. Inserts, updates and deletes are either built from the fields,
 * with text escaped for SQL literals, or taken verbatim from the caller. SQL errors end in a
 * dialog and a null or false return, and except in readNext they are also logged with the caller's
 * label and the failing query.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCaremanager {

							////////////////////////////
							// ケアマネージャーテーブル //
							////////////////////////////
	private Statement  stCaremanager = null;
	/**
	 * Cursor kept between readSequential and readNext; any statement executed on stCaremanager
	 * closes it, so writes should come after the rows have been read.
	 */
	private ResultSet  rsCaremanager= null;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Only dataUpdate and dataDelete read this, as their single WHERE condition; the insert omits
	 * it.
	 */
	public 	int		id = 0;
	public 	String	name1 = "";
	public 	String	name2 = "";
	public 	String	kana1 = "";
	public 	String	kana2 = "";
	public 	String	copname = "";
	public 	String	adddate = "";
	public 	String	uptdate = "";
	public 	String	deldate = "";

	/**
	 * Uses the already open shared connection and sets a 10-second query timeout; on failure
	 * stCaremanager stays null and only a dialog is shown.
	 */
	public DbCaremanager() {
    	try {	// Databaseへの接続
    		stCaremanager = CnSQLite.connect.createStatement();
    		stCaremanager.setQueryTimeout(10);
    	}catch(SQLException e){
    		String msg = "データベース異常(DbCaremanager)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
	// SQL文字列リテラル用に ' を '' にエスケープする
	private static String escape(String value){
		// With a value such as it's, the result is it''s, which the built queries wrap in single
		// quotes; null turns into an empty literal.
		return value == null ? "" : value.replace("'", "''");
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB 順次Read														*/
  	/*	入力⇒ 	Query(sql)		nullの場合 データなし						*/
  	/*	出力⇐ 	データ												*/
  	/*----------------------------------------------------------------------*/
	public ResultSet readSequential(String sqlQuery, String lnkProgram){
    	// The returned object is the stored cursor positioned on row one; null covers both an
    	// empty result and an SQL error.
    	ResultSet data = null;

    	try {
    		rsCaremanager = stCaremanager.executeQuery(sqlQuery);
    		if(rsCaremanager.next()){
    			data = rsCaremanager;
    		}
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = readSequential)";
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
    		// Returns null both when no query has run or dataInsert(sql, ...) cleared the cursor,
    		// and when next() finds no further row.
    		if(rsCaremanager != null && rsCaremanager.next()){
    			data = rsCaremanager;
    		}
   		} catch (SQLException e) {
   			String msg = "データベース異常(DbCaremanager = readNext)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
   		}
    	return data;
	}
    /*----------------------------------------------------------------------*/
  	/*E	DB insert														*/
  	/*	入力⇒ 	なし(sqlQueryは自己作成)								*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataInsert(String lnkProgram){
		String sqlQuery = "";

		sqlQuery += "INSERT INTO caremanagertbl (";
		sqlQuery += "name1,name2,kana1,kana2,copname,";
		sqlQuery += "adddate,uptdate,deldate";
		sqlQuery += ") VALUES (";
		// All eight values are text, each escaped and single-quoted; name1 it's with the other
		// fields empty yields VALUES ( 'it''s','','',...).
		sqlQuery += " '"+escape(name1)+"'";
		sqlQuery += ",'"+escape(name2)+"'";
		sqlQuery += ",'"+escape(kana1)+"'";
		sqlQuery += ",'"+escape(kana2)+"'";
		sqlQuery += ",'"+escape(copname)+"'";
		sqlQuery += ",'"+escape(adddate)+"'";
		sqlQuery += ",'"+escape(uptdate)+"'";
		sqlQuery += ",'"+escape(deldate)+"'";
		sqlQuery += ")";
    	try {
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataInsert)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
    	return true;
	}
    /*----------------------------------------------------------------------*/
  	/*E	DB insert														*/
  	/*	入力⇒ 	sqlQueryを受け取る										*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataInsert(String sqlQuery, String lnkProgram){
		// Clearing the cursor lets a later readNext return null rather than reach the ResultSet
		// closed by this executeUpdate.
		rsCaremanager = null;
    	try {
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataInsert)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
    	return true;
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB update														*/
  	/*	入力⇒ 	なし（sqlQueryは自己作成)								*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataUpdate(String lnkProgram){
		String sqlQuery = "";
		sqlQuery  += "UPDATE caremanagertbl SET ";
		// Every column, adddate included, is rewritten from the fields, so they must first be
		// filled with the full row.
		sqlQuery  += " name1     = '"+escape(name1)  +"'";
		sqlQuery  += ",name2     = '"+escape(name2)  +"'";
		sqlQuery  += ",kana1     = '"+escape(kana1)  +"'";
		sqlQuery  += ",kana2     = '"+escape(kana2)  +"'";
		sqlQuery  += ",copname   = '"+escape(copname)+"'";
		sqlQuery  += ",adddate   = '"+escape(adddate)+"'";
		sqlQuery  += ",uptdate   = '"+escape(uptdate)+"'";
		sqlQuery  += ",deldate   = '"+escape(deldate)+"'";
		sqlQuery  += " WHERE id  = " +id;

	  	try {
    		// The affected-row count is ignored, so true only means no SQLException occurred, even
    		// when no row has this id.
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataUpdate)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
		return true;
	}
	/*----------------------------------------------------------------------*/
  	/*E	DB update														*/
  	/*	入力⇒ 	sqlQueryを受け取る										*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataUpdate(String sqlQuery, String lnkProgram){
	  	try {
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataUpdate)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
		return true;
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB delete														*/
  	/*	入力⇒ 	なし（sqlQueryは自己作成)								*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataDelete(String lnkProgram){
		String sqlQuery = "";
		sqlQuery += "DELETE FROM caremanagertbl ";
		// Deletes by id alone; as in dataUpdate, a missing id still gives true.
		sqlQuery += "WHERE id = " + id;

	  	try {
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataDelete)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
		return true;
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB delete														*/
  	/*	入力⇒ 	sqlQueryを受け取る										*/
  	/*	出力⇐ 	boolean true:正常 false:異常									*/
  	/*----------------------------------------------------------------------*/
	public boolean dataDelete(String sqlQuery, String lnkProgram){
	  	try {
    		stCaremanager.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCaremanager = dataDelete)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
		return true;
	}
	public void closeDB(String lnkProgram){
    	try {
    		// Closing the statement closes any cursor open on it as well, ending reads through
    		// this instance.
    		stCaremanager.close();
    	}catch (SQLException e){
    		String strLog  = lnkProgram+"=DbCaremanager:"+e.getMessage();
    		logWrite.logWrite(strLog);
    		String msg = "データベース異常(DbCaremanager = closeDB)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
}
