/*
 * Maps one row of reportbodytbl onto public fields and runs SQL for it through one Statement made
 * from the shared CnSQLite connection. readSequential runs a query and keeps its ResultSet,
 * already moved to the first row, and readNext advances that same ResultSet, so callers read a row
 * and then call readNext until it returns null. The field-based insert, update and delete
 * overloads build SQL text from the public fields, while the overloads taking a string run the
 * caller's SQL as given. On SQLException each method shows an error dialog and returns null or
 * false, and all but the constructor and readNext also write a log line. closeDB ends use of the
 * object.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

//帳票ボディへのＤＢアクセス
public class DbReportBody {
	/**
	 * Created once in the constructor and reused by every method; under JDBC, running another
	 * statement on it closes the ResultSet held in rsReportBody.
	 */
	private Statement stReportBody = null;
	/**
	 * Cursor shared by readSequential and readNext; readNext returns null while this is null.
	 */
	private ResultSet rsReportBody = null;
	private LogWrite logWrite = new LogWrite();

	//帳票ボディのデータ項目
	public int id = 0;
	/**
	 * Public row values that callers set before an insert, update or delete; id above picks the
	 * row for the field-based update and delete, and the field-based insert does not write it.
	 * Ints start at 0 and strings at an empty string.
	 */
	public int headid = 0;
	public String code = "";
	public int item01 = 0;
	public int item02 = 0;
	public int item03 = 0;
	public int item04 = 0;
	public int item05 = 0;
	public int item06 = 0;
	public int item07 = 0;
	public int item08 = 0;
	public int item09 = 0;
	public int item10 = 0;
	public int item11 = 0;
	public int item12 = 0;
	public int item13 = 0;
	public int item14 = 0;
	public int item15 = 0;
	public int item16 = 0;
	public int item17 = 0;
	public int item18 = 0;
	public int item19 = 0;
	public int item20 = 0;
	public int stime = 0;
	public int etime = 0;
	public int staffid1 = 0;
	public int staffid2 = 0;
	public String remark = "";
	public String adddate = "";
	public String uptdate = "";
	public String deldate = "";

	public DbReportBody(){
		//ステートメント・オブジェクトの生成
		try {
			//ステートメント・オブジェクトの生成
			stReportBody = CnSQLite.connect.createStatement();
			// Any statement on this object running past 10 seconds fails with SQLException and
			// takes the calling method's normal error path.
			stReportBody.setQueryTimeout(10);
		} catch (SQLException e) {
			// If the Statement cannot be created, the dialog is shown, stReportBody stays null and
			// the constructor does not throw.
			String msg = "データベース異常(DbReportBody)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}


	//SQL文字列リテラル用にシングルクォートをエスケープ（nullは空文字）
	private static String escape(String value){
		// Each quote is doubled, so it's becomes it''s inside the literal. Null becomes an empty
		// string, so the quoting below writes '' rather than the text 'null'.
		return value == null ? "" : value.replace("'", "''");
	}


	//抽出処理
	public ResultSet readSequential(String sqlQuery ,String lnkProgram){
		// Null is returned both for a query with no rows and for a failed query, so the return
		// value alone does not tell these apart.
		ResultSet data = null;
		try {
			rsReportBody = stReportBody.executeQuery(sqlQuery);
			// next() is called here, so the returned ResultSet already sits on row one. With three
			// matching rows, readSequential gives row 1, readNext gives rows 2 and 3, and the next
			// readNext returns null.
			if(rsReportBody.next()){
				data = rsReportBody;
		    }
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}


	//次抽出処理
	public ResultSet readNext(String lnkProgram){
		ResultSet data = null;
		try {
			// The null check covers readNext before any readSequential and after the raw-SQL
			// dataInsert cleared the cursor.
			if(rsReportBody != null && rsReportBody.next()){
				data = rsReportBody;
		    }
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportBody = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}


	//新規登録処理
	public boolean dataInsert(String lnkProgram){
		String sqlQuery = "";
		sqlQuery += "INSERT INTO reportbodytbl (";
		sqlQuery += " headid,code";
		sqlQuery += ",item01,item02,item03,item04,item05";
		sqlQuery += ",item06,item07,item08,item09,item10";
		sqlQuery += ",item11,item12,item13,item14,item15";
		sqlQuery += ",item16,item17,item18,item19,item20";
		sqlQuery += ",stime,etime,staffid1,staffid2,remark";
		sqlQuery += ",adddate,uptdate,deldate";
		sqlQuery += ") VALUES (";
		// Values go straight into the SQL text: ints as numbers, and each string quoted after
		// escape, so a remark of A'B becomes 'A''B'. The id column is not listed, so the new row's
		// id is not taken from this object.
		sqlQuery += headid;
		sqlQuery += ",'" + escape(code) +"'";
		sqlQuery += "," + item01 ;
		sqlQuery += "," + item02 ;
		sqlQuery += "," + item03 ;
		sqlQuery += "," + item04 ;
		sqlQuery += "," + item05 ;
		sqlQuery += "," + item06 ;
		sqlQuery += "," + item07 ;
		sqlQuery += "," + item08 ;
		sqlQuery += "," + item09 ;
		sqlQuery += "," + item10 ;
		sqlQuery += "," + item11 ;
		sqlQuery += "," + item12 ;
		sqlQuery += "," + item13 ;
		sqlQuery += "," + item14 ;
		sqlQuery += "," + item15 ;
		sqlQuery += "," + item16 ;
		sqlQuery += "," + item17 ;
		sqlQuery += "," + item18 ;
		sqlQuery += "," + item19 ;
		sqlQuery += "," + item20 ;
		sqlQuery += "," + stime ;
		sqlQuery += "," + etime ;
		sqlQuery += "," + staffid1 ;
		sqlQuery += "," + staffid2 ;
		sqlQuery += ",'" + escape(remark) +"'";
		sqlQuery += ",'" + escape(adddate) +"'";
		sqlQuery += ",'" + escape(uptdate) +"'";
		sqlQuery += ",'" + escape(deldate) +"'";
		sqlQuery += ")";

		try {
			stReportBody.executeUpdate(sqlQuery);
			// True means only that the statement ran without SQLException.
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//新規登録処理
	public boolean dataInsert(String sqlQuery , String lnkProgram){
		// Clears the kept cursor, so readNext returns null until readSequential runs again.
		rsReportBody = null;
		try {
			stReportBody.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//更新処理
	public boolean dataUpdate(String lnkProgram){
		// Every column except id is overwritten, including adddate, so fields left at their
		// defaults replace stored values with 0 or an empty string.
		String sqlQuery = "";
		sqlQuery += "UPDATE reportbodytbl SET ";
		sqlQuery += " headid        = " + headid ;
		sqlQuery += ",code          = '" + escape(code) +"'";
		sqlQuery += ",item01        = " + item01 ;
		sqlQuery += ",item02        = " + item02 ;
		sqlQuery += ",item03        = " + item03 ;
		sqlQuery += ",item04        = " + item04 ;
		sqlQuery += ",item05        = " + item05 ;
		sqlQuery += ",item06        = " + item06 ;
		sqlQuery += ",item07        = " + item07 ;
		sqlQuery += ",item08        = " + item08 ;
		sqlQuery += ",item09        = " + item09 ;
		sqlQuery += ",item10        = " + item10 ;
		sqlQuery += ",item11        = " + item11 ;
		sqlQuery += ",item12        = " + item12 ;
		sqlQuery += ",item13        = " + item13 ;
		sqlQuery += ",item14        = " + item14 ;
		sqlQuery += ",item15        = " + item15 ;
		sqlQuery += ",item16        = " + item16 ;
		sqlQuery += ",item17        = " + item17 ;
		sqlQuery += ",item18        = " + item18 ;
		sqlQuery += ",item19        = " + item19 ;
		sqlQuery += ",item20        = " + item20 ;
		sqlQuery += ",stime         = " + stime  ;
		sqlQuery += ",etime         = " + etime  ;
		sqlQuery += ",staffid1      = " + staffid1  ;
		sqlQuery += ",staffid2      = " + staffid2  ;
		sqlQuery += ",remark        = '" + escape(remark) +"'";
		sqlQuery += ",adddate       = '" + escape(adddate) +"'";
		sqlQuery += ",uptdate       = '" + escape(uptdate) +"'";
		sqlQuery += ",deldate       = '" + escape(deldate) +"'";
		// The row is picked only by id; if no row has that id nothing changes and the method still
		// returns true, since the update count is not checked.
		sqlQuery += " WHERE id      = " + id;

		try {
			stReportBody.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//更新処理
	public boolean dataUpdate(String sqlQuery , String lnkProgram){
		try {
			stReportBody.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//削除処理
	public boolean dataDelete(String lnkProgram){
		String sqlQuery = "";
		sqlQuery += "DELETE FROM reportbodytbl ";
		// As with the update, an id matching no row deletes nothing and still returns true.
		sqlQuery += "WHERE id = " + id;
		try {
			stReportBody.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//削除処理
	public boolean dataDelete(String sqlQuery , String lnkProgram){
		// The given text runs as is, so its WHERE clause and quoting are up to the caller.
		try {		
			stReportBody.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(strLog) ;
			String msg = "データベース異常(DbReportBody = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}


	//メンバＤＢクローズ
	public void closeDB(String lnkProgram){
		// Closing the Statement also closes any ResultSet it holds, so a cursor from
		// readSequential cannot be read afterwards; the shared CnSQLite connection is not closed
		// here.
		try {
			stReportBody.close();
	   } catch (SQLException e) {
		   	String strLog = lnkProgram + "=DbReportBody:" + e.getMessage();
		   	logWrite.logWrite(strLog) ;		
			String msg = "データベース異常(DbReportBody = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		  e.printStackTrace();
		}
	}



}
