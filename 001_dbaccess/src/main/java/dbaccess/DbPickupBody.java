/*
 * Reads and writes rows of pickupbodytbl through the shared connection CnSQLite.connect. The
 * public fields hold one row's values: the caller fills them, then calls dataInsert, dataUpdate or
 * dataDelete, which build SQL from them. The overloads that take sqlQuery run SQL written by the
 * caller instead. readSequential opens a cursor on the instance's single Statement and readNext
 * advances it, so both hand back the same ResultSet object. Failures show a modal error dialog and
 * come back as null or false instead of an exception; all but readNext and the constructor also
 * log the lnkProgram label with the message.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 *
 * データベースアクセス
 *
 */
public class DbPickupBody {

	/**
	 * The one Statement reused by readSequential, the SQL-string overloads and the field-based
	 * dataDelete. Under JDBC, executing any statement on it closes the ResultSet it last returned,
	 * so a write through it ends an open readSequential/readNext loop.
	 */
	private Statement stPickupBody = null;			// 明細ステートメント
	/**
	 * Cursor from the last readSequential; readNext advances this same object, and the SQL-string
	 * dataInsert resets it to null.
	 */
	private ResultSet rsPickupBody = null;			// 明細リザルト

	private LogWrite logWrite = new LogWrite();		// ログ出力

	/**
	 * Used only in the WHERE clause of dataUpdate and the field-based dataDelete; the field-based
	 * insert leaves the id column out, so the database assigns it.
	 */
	public int id = 0 ;				// ＩＤ パラメータ
	public int headid = 0 ;			// HEADID パラメータ
	public int userid = 0 ;			// USERID パラメータ
	public int time = 0 ;			// time パラメータ
	public int atime = 0 ;			// atime パラメータ
	public int serv = 0 ;			// serv パラメータ
	public int none = 0 ;			// none パラメータ
	public int mode = 0 ;			// mode パラメータ
	/**
	 * The three date strings are the only values bound as parameters; every int field goes into
	 * the SQL text as a decimal literal.
	 */
	public String adddate = "";		// 登録日付 パラメータ
	public String uptdate = "";		// 更新日付 パラメータ
	public String deldate = "";		// 削除日付 パラメータ

	/*************************************************/
	/* コンストラクタ								 */
	/*************************************************/
	public DbPickupBody()
	{
		try
		{
			// If this fails, only the dialog is shown and stPickupBody stays null for every later
			// call.
			stPickupBody = CnSQLite.connect.createStatement();
			stPickupBody.setQueryTimeout(10);  // set timeout to 10 sec.
		}
		catch( SQLException e )
		{
			// err message
			String msg = "データベース異常(DbPickupBody)";
			// With a null parent the dialog is modal, so the calling thread waits here until the
			// user closes it.
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/*************************************************/
	/* readSequential								 */
	/*************************************************/
	public ResultSet readSequential( String sqlQuery , String lnkProgram )
	{
		ResultSet data = null;

		try
		{
			rsPickupBody = stPickupBody.executeQuery(sqlQuery);
			// Advancing once means a non-null return is already on the first row: read it before
			// calling readNext, which moves to the second. An empty result and an SQL error both
			// give null.
			if( rsPickupBody.next() ) data = rsPickupBody;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
					        "=" + e.getMessage() +
					        "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*************************************************/
	/* readNext										 */
	/*************************************************/
	public ResultSet readNext(  String lnkProgram )
	{
		ResultSet data = null;

		try
		{
			// Returns null when no query has run or the cursor was reset; at the last row next()
			// is false, and that null ends the caller's loop.
			if( rsPickupBody != null && rsPickupBody.next() ) data = rsPickupBody;
		}
		catch( SQLException e )
		{
			// err message
			String msg = "データベース異常(DbPickupBody = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*************************************************/
	/* dataInsert									 */
	/*************************************************/
	public boolean dataInsert( String  lnkProgram )
	{
		String	sqlQuery = "";

		// Example: headid 3, userid 12, time 900, the rest 0 give VALUES (3,12,900,0,0,0,0,?,?,?).
		sqlQuery = sqlQuery + "INSERT INTO pickupbodytbl (";
		sqlQuery = sqlQuery + "headid,";
		sqlQuery = sqlQuery + "userid,time,atime,serv,none,mode,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + headid + ",";
		sqlQuery = sqlQuery + userid + ",";
		sqlQuery = sqlQuery + time + ",";
		sqlQuery = sqlQuery + atime + ",";
		sqlQuery = sqlQuery + serv + ",";
		sqlQuery = sqlQuery + none + ",";
		sqlQuery = sqlQuery + mode + ",";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "? ";
		sqlQuery = sqlQuery + ")";

		PreparedStatement ps = null;
		try
		{
			// A separate PreparedStatement, so this insert leaves the cursor on stPickupBody open.
			ps = CnSQLite.connect.prepareStatement(sqlQuery);
			ps.setQueryTimeout(10);  // set timeout to 10 sec.
			ps.setString(1, adddate);
			ps.setString(2, uptdate);
			ps.setString(3, deldate);
			ps.executeUpdate();
			// The finally block still closes ps after this return.
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=" + e.getMessage() +
				            "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		finally
		{
			closePrepared( ps );
		}

		return false;
	}

	private void closePrepared( PreparedStatement ps )
	{
		// ps is null when prepareStatement itself failed; a failing close is only printed, so it
		// never changes the true or false already decided.
		if( ps == null ) return;
		try
		{
			ps.close();
		}
		catch( SQLException e )
		{
			e.printStackTrace();
		}
	}

	/*************************************************/
	/* dataInsert									 */
	/*************************************************/
	public boolean dataInsert( String sqlQuery, String  lnkProgram )
	{
		// Reset first because executing on stPickupBody closes the cursor it came from; readNext
		// then returns null instead of touching a closed ResultSet.
		rsPickupBody = null;

		try
		{
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
							"=" + e.getMessage() +
							"(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return false;
	}

	/*************************************************/
	/* dataUPD										 */
	/*************************************************/
	public boolean dataUpdate( String  lnkProgram )
	{
		String	sqlQuery = "";

		sqlQuery = sqlQuery + "UPDATE pickupbodytbl SET ";
		sqlQuery = sqlQuery + "headid     = " + headid + ",";
		sqlQuery = sqlQuery + "userid     = " + userid + ",";
		sqlQuery = sqlQuery + "time       = " + time + ",";
		sqlQuery = sqlQuery + "atime      = " + atime + ",";
		sqlQuery = sqlQuery + "serv       = " + serv + ",";
		sqlQuery = sqlQuery + "none       = " + none + ",";
		sqlQuery = sqlQuery + "mode       = " + mode + ",";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ?,";
		sqlQuery = sqlQuery + "deldate    = ? ";
		// Every column is overwritten from the fields, so fields not loaded from the current row
		// write 0 or their last value. true means no exception, even when no row has this id.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		PreparedStatement ps = null;
		try
		{
			ps = CnSQLite.connect.prepareStatement(sqlQuery);
			ps.setQueryTimeout(10);  // set timeout to 10 sec.
			ps.setString(1, adddate);
			ps.setString(2, uptdate);
			ps.setString(3, deldate);
			ps.executeUpdate();
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=" + e.getMessage() +
				            "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		finally
		{
			closePrepared( ps );
		}

		return false;
	}

	/*************************************************/
	/* dataUPD										 */
	/*************************************************/
	public boolean dataUpdate( String sqlQuery , String  lnkProgram )
	{
		try
		{
			// Runs the caller's SQL on the shared Statement; the affected-row count is ignored, so
			// any statement that runs without error gives true.
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=" + e.getMessage() +
				            "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return false;
	}

	/*************************************************/
	/* delete										 */
	/*************************************************/
	public boolean dataDelete( String lnkProgram )
	{
		String	sqlQuery = "";

		sqlQuery = sqlQuery + "DELETE FROM PickupBodytbl ";
		// Example: id 42 gives DELETE FROM PickupBodytbl WHERE id = 42; a missing id deletes
		// nothing and still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try
		{
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=" + e.getMessage() +
				            "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return false;
	}

	/*************************************************/
	/* delete										 */
	/*************************************************/
	public boolean dataDelete( String sqlQuery, String lnkProgram )
	{
		try
		{
			stPickupBody.executeUpdate(sqlQuery);
			return true;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=" + e.getMessage() +
				            "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return false;
	}

	/*************************************************/
	/* closeDB										 */
	/*************************************************/
	public void closeDB( String lnkProgram )
	{
		try
		{
			// Closing the Statement also closes its current ResultSet but not the shared
			// connection; only the constructor creates a Statement, so this instance cannot run
			// SQL again.
			stPickupBody.close();
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=DbPickupBody:" + e.getMessage();
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupBody = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
