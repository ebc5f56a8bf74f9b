/*
 * Holds one row of reportmemotbl in public fields and moves it to and from the database through a
 * single Statement made from the shared connection in CnSQLite.connect. Callers fill the fields
 * and call dataInsert, dataUpdate or dataDelete, which build SQL text from them, or they pass
 * their own SQL to the two-argument overloads. Reading works like a cursor: readSequential runs a
 * query and returns the ResultSet already on its first row, and readNext moves that same ResultSet
 * on. Failures are shown in an error dialog and returned as null or false rather than thrown, and
 * most are also logged with the caller's name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbReportMemo {

	//*****************************************************************************************************
	//***  Field領域
	//*****************************************************************************************************
	private Statement stReportMemo = null;
	/**
	 * Cursor left by readSequential and moved on by readNext. It belongs to the same Statement
	 * that runs the updates, so under JDBC rules any later query or update on this object closes
	 * it; finish reading before writing.
	 */
	private ResultSet rsReportMemo = null;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Key of the row. dataUpdate and dataDelete select rows by it, while dataInsert leaves it out
	 * of the column list, so the stored id is whatever the table supplies.
	 */
	public int id = 0;
	public int headid = 0;
	public String code = "";
	public int no = 0;
	public String memo = "";
	public int flg01 = 0;
	public int flg02 = 0;
	public int flg03 = 0;
	public int flg04 = 0;
	public int flg05 = 0;
	public int flg06 = 0;
	public int flg07 = 0;
	public int flg08 = 0;
	public int flg09 = 0;
	public int flg10 = 0;
	public int cnt = 0;
	public int prt = 0;
	public int prtdate = 0;
	public String prgname = "";
	public String adddate = "";
	public String uptdate = "";
	public String deldate = "";

	//*****************************************************************************************************
	//***  Constructor領域
	//*****************************************************************************************************
	public DbReportMemo() {
		// If the Statement cannot be created, the dialog is shown and construction still
		// completes, leaving stReportMemo null.
		try {
            stReportMemo= CnSQLite.connect.createStatement();
            // Limit, in seconds, that JDBC gives each statement run through this object.
            stReportMemo.setQueryTimeout(10);
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportMemo)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	//*****************************************************************************************************
	//***  SQL操作領域
	//*****************************************************************************************************
	//***テーブルをシーケンシャルに読み込む。
	//***変数：(sqlQuery)SQL文(String)  (lnkProgram)呼出プログラム(String)
	//***戻値：(null)データなし(ResultSet)データあり
	public ResultSet readSequential(String sqlQuery, String lnkProgram) {
		ResultSet data = null;

		try {
			rsReportMemo = stReportMemo.executeQuery(sqlQuery);
			// The first next() both tests for rows and moves onto row one. The caller therefore
			// reads columns straight away and calls readNext only from the second row onward. An
			// empty result and a failed query both give null.
			if (rsReportMemo.next()) {
				data = rsReportMemo;
			}
		} catch (SQLException e) {
			// The log line has the form caller=message(sql), for example X=no such table(SELECT
			// ...), so the failing text can be found again.
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//***次のデータを読み込む。
	//***変数：(lnkProgram)呼出プログラム(String)
	//***戻値：(null)データなし(ResultSet)データあり
	public ResultSet readNext(String lnkProgram) {
		ResultSet data = null;

		try {
			// The null check makes readNext return null when there is no cursor, as before any
			// readSequential or after the two-argument dataInsert clears it. Errors here are shown
			// but not logged.
			if (rsReportMemo != null && rsReportMemo.next()) {
				data = rsReportMemo;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbReportMemo = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	//***SQLの文字列リテラル用にシングルクォートをエスケープする。
	private static String escapeSql(String value) {
		// Doubles each quote, so it''s becomes it''''s inside the literal. A null value becomes
		// an empty string, not the text null.
		return value == null ? "" : value.replace("'", "''");
	}

	//***テーブルに追加する。（引数はクラスの変数を使用）
	//***変数：(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)更新失敗(true)更新成功
	public boolean dataInsert(String lnkProgram) {
		String sqlQuery="";

		sqlQuery = sqlQuery + "INSERT INTO reportmemotbl (";
		sqlQuery = sqlQuery + " headid,code,no";
		sqlQuery = sqlQuery + ",memo";
		sqlQuery = sqlQuery + ",flg01,flg02,flg03,flg04,flg05";
		sqlQuery = sqlQuery + ",flg06,flg07,flg08,flg09,flg10";
		sqlQuery = sqlQuery + ",cnt,prt,prtdate,prgname";
		sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Numeric fields go into the text as they are, while each string field is quoted after
		// escapeSql. A memo of A'B is written as 'A''B', and a null memo as ''.
		sqlQuery = sqlQuery + headid;
		sqlQuery = sqlQuery + ",'" + escapeSql(code) + "'";
		sqlQuery = sqlQuery + "," + no;
		sqlQuery = sqlQuery + ",'" + escapeSql(memo) + "'";
		sqlQuery = sqlQuery + "," + flg01;
		sqlQuery = sqlQuery + "," + flg02;
		sqlQuery = sqlQuery + "," + flg03;
		sqlQuery = sqlQuery + "," + flg04;
		sqlQuery = sqlQuery + "," + flg05;
		sqlQuery = sqlQuery + "," + flg06;
		sqlQuery = sqlQuery + "," + flg07;
		sqlQuery = sqlQuery + "," + flg08;
		sqlQuery = sqlQuery + "," + flg09;
		sqlQuery = sqlQuery + "," + flg10;
		sqlQuery = sqlQuery + "," + cnt;
		sqlQuery = sqlQuery + "," + prt;
		sqlQuery = sqlQuery + "," + prtdate;
		sqlQuery = sqlQuery + ",'" + escapeSql(prgname) + "'";
		sqlQuery = sqlQuery + ",'" + escapeSql(adddate) + "'";
		sqlQuery = sqlQuery + ",'" + escapeSql(uptdate) + "'";
		sqlQuery = sqlQuery + ",'" + escapeSql(deldate) + "'";
		sqlQuery = sqlQuery + ")";

		try {
			stReportMemo.executeUpdate(sqlQuery);
			// The affected-row count is not checked, so true means only that the SQL ran without
			// an SQLException.
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***指定されたSQLでテーブルに追加する。
	//***変数：(sqlQuery)SQL文(String)　(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)更新失敗(true)更新成功
	public boolean dataInsert(String sqlQuery, String lnkProgram) {
		// Clearing the cursor first makes a following readNext return null instead of touching a
		// ResultSet that this update closes.
		rsReportMemo = null;

		try {
			stReportMemo.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***テーブルを更新する。（引数はクラスの変数を使用）
	//***変数：(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)更新失敗(true)更新成功
	public boolean dataUpdate(String lnkProgram) {
		String sqlQuery="";

		sqlQuery = sqlQuery + "UPDATE reportmemotbl SET ";
		// Every column is overwritten from the fields, so load them from the current row first; a
		// field left at its default writes 0 or an empty string.
		sqlQuery = sqlQuery + " headid        = " + headid;
		sqlQuery = sqlQuery + ",code          = '" + escapeSql(code) + "'";
		sqlQuery = sqlQuery + ",no            = " + no;
		sqlQuery = sqlQuery + ",memo          = '" + escapeSql(memo) + "'";
		sqlQuery = sqlQuery + ",flg01         = " + flg01;
		sqlQuery = sqlQuery + ",flg02         = " + flg02;
		sqlQuery = sqlQuery + ",flg03         = " + flg03;
		sqlQuery = sqlQuery + ",flg04         = " + flg04;
		sqlQuery = sqlQuery + ",flg05         = " + flg05;
		sqlQuery = sqlQuery + ",flg06         = " + flg06;
		sqlQuery = sqlQuery + ",flg07         = " + flg07;
		sqlQuery = sqlQuery + ",flg08         = " + flg08;
		sqlQuery = sqlQuery + ",flg09         = " + flg09;
		sqlQuery = sqlQuery + ",flg10         = " + flg10;
		sqlQuery = sqlQuery + ",cnt           = " + cnt;
		sqlQuery = sqlQuery + ",prt           = " + prt;
		sqlQuery = sqlQuery + ",prtdate       = " + prtdate;
		sqlQuery = sqlQuery + ",prgname       = '" + escapeSql(prgname) + "'";
		sqlQuery = sqlQuery + ",adddate       = '" + escapeSql(adddate) + "'";
		sqlQuery = sqlQuery + ",uptdate       = '" + escapeSql(uptdate) + "'";
		sqlQuery = sqlQuery + ",deldate       = '" + escapeSql(deldate) + "'";
		// An id that matches no row changes nothing and still returns true, because the count from
		// executeUpdate is ignored.
		sqlQuery = sqlQuery + " WHERE id      = " + id;

		try {
			stReportMemo.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***指定されたSQLでテーブルを更新する。
	//***変数：(sqlQuery)SQL文(String)　(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)更新失敗(true)更新成功
	public boolean dataUpdate(String sqlQuery, String lnkProgram) {

		// Runs the caller's SQL text unchanged. Unlike the two-argument dataInsert, it leaves
		// rsReportMemo as it is.
		try {
			stReportMemo.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***テーブルを削除する。（引数はクラスの変数を使用）
	//***変数：(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)削除失敗(true)削除成功
	public boolean dataDelete(String lnkProgram) {
		String sqlQuery="";

		sqlQuery = sqlQuery + "DELETE FROM reportmemotbl ";
		// Removes the rows whose id equals the field. As with the other writes, zero matching rows
		// still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {
			stReportMemo.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***指定されたSQLでテーブルを削除する。
	//***変数：(sqlQuery)SQL文(String)　(lnkProgram)呼出プログラム(String)
	//***戻値：(ｆalse)削除失敗(true)削除成功
	public boolean dataDelete(String sqlQuery, String lnkProgram) {

		try {
			stReportMemo.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = lnkProgram + "=" + e.getMessage()+ "(" + sqlQuery + ")";
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();

			return false;
		}
	}

	//***ステートメントを閉じる。
	public void closeDB(String lnkProgram) {
		try {
			// Closing the Statement also closes any ResultSet it produced, so a cursor from
			// readSequential cannot be used afterwards. Later calls on this object end in the
			// error dialog.
			stReportMemo.close();
		} catch (SQLException e) {
			String strLog = lnkProgram + "=DbReportMemo:" + e.getMessage();
			logWrite.logWrite(strLog);
			String msg = "データベース異常(DbReportMemo = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

}
