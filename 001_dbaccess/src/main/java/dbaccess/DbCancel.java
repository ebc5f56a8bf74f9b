/*
 * Keeps one canceltbl row in public fields and runs SQL against it through a single Statement made
 * from the shared CnSQLite connection. Reads use a cursor: readSequential runs a query and leaves
 * the first row current, and readNext steps through the rest of the same ResultSet, which is kept
 * in a field. Writes come in two forms: one builds INSERT, UPDATE or DELETE text from the fields,
 * the other runs SQL the caller passes in. SQL failures are shown in a dialog and returned as null
 * or false rather than thrown, and most are also logged with the caller's label and the query.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbCancel {

						//////////////////////
						// キャンセルテーブル //
						//////////////////////
	private Statement  stCancel = null;
	/**
	 * Cursor shared by readSequential and readNext; under JDBC rules any later execution on
	 * stCancel closes it, so a write between two reads ends the iteration.
	 */
	private ResultSet  rsCancel = null;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Row key; dataUpdate and dataDelete use it as their only WHERE condition, while dataInsert
	 * leaves it out of the column list and does not set it afterwards.
	 */
	public 	int		id = 0;
	public 	int		userid = 0;		//	利用者番号
	public 	int		kind = 0;			// 種類
	public 	int		date = 0;
	public	int		datefrom = 0;
	public	int		dateto = 0;
	public	String	reason = "";
	public	String	adddate = "";
	public	String	uptdate = "";
	public	String	deldate = "";

	/**
	 * Creates the statement on the already open shared connection with a 10-second query timeout;
	 * if that fails, only a dialog appears and stCancel stays null, so later calls depend on
	 * construction succeeding.
	 */
	public DbCancel() {
    	try {	// Databaseへの接続
    		stCancel = CnSQLite.connect.createStatement();
    		stCancel.setQueryTimeout(10);
    	}catch(SQLException e){
    		String msg = "データベース異常(DbCancel)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
	// SQL文字列リテラル用に ' を '' にエスケープする
	private static String escape(String value){
		// Null becomes the empty string and it's becomes it''s, so the value can sit inside the
		// single quotes of the built query.
		return value == null ? "" : value.replace("'", "''");
	}
  	/*----------------------------------------------------------------------*/
  	/*E	DB 順次Read														*/
  	/*	入力⇒ 	Query(sql)		nullの場合 データなし						*/
  	/*	出力⇐ 	データ												*/
  	/*----------------------------------------------------------------------*/
	public ResultSet readSequential(String sqlQuery, String lnkProgram){
    	// Returns the ResultSet itself, already on the first row, so the caller reads that row
    	// before calling readNext; null means either no rows or an SQL error, and the caller
    	// cannot tell the two apart.
    	ResultSet data = null;

    	try {
    		rsCancel = stCancel.executeQuery(sqlQuery);
    		if(rsCancel.next()){
    			data = rsCancel;
    		}
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = readSequential)";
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
    		// The null check makes this return null when no query has run or after dataInsert(sql,
    		// ...) cleared the cursor; past the last row next() is false and null comes back.
    		if(rsCancel != null && rsCancel.next()){
    			data = rsCancel;
    		}
   		} catch (SQLException e) {
   			String msg = "データベース異常(DbCancel = readNext)";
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

		sqlQuery += "INSERT INTO canceltbl (";
		sqlQuery += "userid,kind,";
		sqlQuery += "date,datefrom,dateto,reason,";
		sqlQuery += "adddate,uptdate,deldate";
		sqlQuery += ") VALUES (";
		// Numeric fields go in unquoted and the four text fields are escaped and quoted; userid 3,
		// kind 1 and reason it's give VALUES (3,1,date,datefrom,dateto,'it''s',...).
		sqlQuery += userid +",";
		sqlQuery += kind +",";
		sqlQuery += date +",";
		sqlQuery += datefrom +",";
		sqlQuery += dateto +",";
		sqlQuery += "'"+escape(reason) +"',";
		sqlQuery += "'"+escape(adddate) +"',";
		sqlQuery += "'"+escape(uptdate) +"',";
		sqlQuery += "'"+escape(deldate) +"' ";
		sqlQuery += ")";
    	try {
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataInsert)";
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
		// Dropping the reference makes a following readNext return null instead of touching the
		// ResultSet that this executeUpdate closes.
		rsCancel = null;
    	try {
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataInsert)";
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
		// Every column, adddate included, is overwritten from the fields, so they must hold the
		// whole row and not just the changed values.
		String sqlQuery = "";
		sqlQuery  += "UPDATE canceltbl SET ";
		sqlQuery  += "userid     = " +userid  +",";
		sqlQuery  += "kind       = " +kind    +",";
		sqlQuery  += "date       = " +date    +",";
		sqlQuery  += "datefrom   = " +datefrom+",";
		sqlQuery  += "dateto     = " +dateto  +",";
		sqlQuery  += "reason     = '"+escape(reason)  +"',";
		sqlQuery  += "adddate    = '"+escape(adddate) +"',";
		sqlQuery  += "uptdate    = '"+escape(uptdate) +"',";
		sqlQuery  += "deldate    = '"+escape(deldate) +"' ";
		sqlQuery  += "WHERE id   = " +id;

	  	try {
    		// The affected-row count is not checked, so true comes back even when no row has this
    		// id, for example with the default id 0.
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataUpdate)";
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
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataUpdate)";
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
		sqlQuery += "DELETE FROM canceltbl ";
		sqlQuery += "WHERE id = " + id;
	  	try {
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataDelete)";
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
    		stCancel.executeUpdate(sqlQuery);
   		} catch (SQLException e) {
   			String strLog  = lnkProgram+"="+e.getMessage()+"("+sqlQuery+")";
   			logWrite.logWrite(strLog);
   			String msg = "データベース異常(DbCancel = dataDelete)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    		return false;
   		}
		return true;
	}
	public void closeDB(String lnkProgram){
    	try {
    		// Closing the statement also closes any cursor still open on it, so a ResultSet
    		// returned earlier cannot be read afterwards.
    		stCancel.close();
    	}catch (SQLException e){
    		String strLog  = lnkProgram+"=DbCancel:"+e.getMessage();
    		logWrite.logWrite(strLog);
    		String msg = "データベース異常(DbCancel = closeDB)";
    		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
    		e.printStackTrace();
    	}
	}
}
