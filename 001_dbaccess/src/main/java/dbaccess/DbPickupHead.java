/*
 * Reads and writes rows of pickupheadtbl through the shared connection CnSQLite.connect, with the
 * same call pattern as the detail-table class. The caller sets the public fields, which mirror the
 * table's columns, then calls dataInsert or dataUpdate to write them or dataDelete to remove the
 * row by id. Alternatively the caller passes its own SQL to the overloads taking sqlQuery. Reads
 * go through readSequential, then repeated readNext on one shared cursor. Errors never propagate:
 * they show a modal dialog and yield null or false, and most are also logged with the lnkProgram
 * label.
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
public class DbPickupHead {

	/**
	 * Shared by readSequential, the SQL-string overloads and the field-based dataDelete. A JDBC
	 * Statement keeps at most one open ResultSet, so executing a write here closes the cursor a
	 * reading loop is using.
	 */
	private Statement stPickupHead = null;			// ヘッダステートメント
	/**
	 * Set by readSequential and advanced in place by readNext; the SQL-string dataInsert sets it
	 * back to null.
	 */
	private ResultSet rsPickupHead = null;			// ヘッダリザルト

	private LogWrite logWrite = new LogWrite();		// ログ出力

	/**
	 * Read only by dataUpdate and the field-based dataDelete to pick the row; the field-based
	 * insert does not write an id column.
	 */
	public int id = 0 ;				// ＩＤ パラメータ
	public int date = 0 ;			// 日付 パラメータ
	public int carid = 0 ;			// CARID パラメータ
	public int pickup = 0 ;			// PICKUP パラメータ
	public int driverid = 0 ;		// DRIVERID パラメータ
	public int escortid = 0 ;		// ESCORTID パラメータ
	public int inpflg = 0 ;			// 入力フラグ パラメータ
	public int stime = 0 ;			// STIME パラメータ
	public int etime = 0 ;			// ETIME パラメータ
	public int code = 0 ;			// CODE パラメータ
	public int startorder = 0 ;		// STARTORDER パラメータ
	/**
	 * Only these three strings reach the SQL as bound parameters; the ten int fields are
	 * concatenated into the statement text.
	 */
	public String adddate = "";		// 登録日付 パラメータ
	public String uptdate = "";		// 更新日付 パラメータ
	public String deldate = "";		// 削除日付 パラメータ

	/*************************************************/
	/* コンストラクタ								 */
	/*************************************************/
	public DbPickupHead()
	{
		try
		{
			// On failure the dialog is shown, nothing is logged, and stPickupHead remains null.
			stPickupHead = CnSQLite.connect.createStatement();
			stPickupHead.setQueryTimeout(10);  // set timeout to 10 sec.
		}
		catch( SQLException e )
		{
			// err message
			String msg = "データベース異常(DbPickupHead)";
			// Modal with a null parent, so the caller is blocked until the user dismisses it.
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
			rsPickupHead = stPickupHead.executeQuery(sqlQuery);
			// The cursor is moved onto the first row before returning, so the caller reads that
			// row from the returned object first and uses readNext only for the rows after it. No
			// rows and an SQL error both return null.
			if( rsPickupHead.next() ) data = rsPickupHead;
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
					        "=" + e.getMessage() +
					        "(" + sqlQuery + ")";
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupHead = readSequential)";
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
			// next() moves the shared cursor, so the returned object is the one readSequential
			// gave out, now on a later row. null means end of rows, no prior query, a cleared
			// cursor or an error, which is not logged.
			if( rsPickupHead != null && rsPickupHead.next() ) data = rsPickupHead;
		}
		catch( SQLException e )
		{
			// err message
			String msg = "データベース異常(DbPickupHead = readNext)";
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

		sqlQuery = sqlQuery + "INSERT INTO pickupheadtbl (";
		sqlQuery = sqlQuery + "date,";
		sqlQuery = sqlQuery + "carid,pickup,";
		sqlQuery = sqlQuery + "driverid,escortid,";
		sqlQuery = sqlQuery + "inpflg,stime,etime,";
		sqlQuery = sqlQuery + "code,startorder,";
		sqlQuery = sqlQuery + "adddate,uptdate,deldate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Example: date 5, carid 2, driverid 8, the rest 0 give VALUES
		// (5,2,0,8,0,0,0,0,0,0,?,?,?).
		sqlQuery = sqlQuery + date + ",";
		sqlQuery = sqlQuery + carid + ",";
		sqlQuery = sqlQuery + pickup + ",";
		sqlQuery = sqlQuery + driverid + ",";
		sqlQuery = sqlQuery + escortid + ",";
		sqlQuery = sqlQuery + inpflg + ",";
		sqlQuery = sqlQuery + stime + ",";
		sqlQuery = sqlQuery + etime + ",";
		sqlQuery = sqlQuery + code + ",";
		sqlQuery = sqlQuery + startorder + ",";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "?,";
		sqlQuery = sqlQuery + "? ";
		sqlQuery = sqlQuery + ")";

		PreparedStatement ps = null;
		try
		{
			// Built on its own PreparedStatement rather than stPickupHead, so an open read cursor
			// survives this insert.
			ps = CnSQLite.connect.prepareStatement(sqlQuery);
			ps.setQueryTimeout(10);  // set timeout to 10 sec.
			ps.setString(1, adddate);
			ps.setString(2, uptdate);
			ps.setString(3, deldate);
			ps.executeUpdate();
			// closePrepared in the finally block still runs after this return.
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
			String msg = "データベース異常(DbPickupHead = dataInsert)";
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
		// ps is null if prepareStatement threw; an exception from close is printed only and does
		// not alter the result.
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
		// Executing on stPickupHead closes the cursor, so the field is reset first and a later
		// readNext returns null instead of calling next() on a closed ResultSet.
		rsPickupHead = null;

		try
		{
			stPickupHead.executeUpdate(sqlQuery);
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
			String msg = "データベース異常(DbPickupHead = dataInsert)";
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

		sqlQuery = sqlQuery + "UPDATE pickupheadtbl SET ";
		sqlQuery = sqlQuery + "date       = " + date + ",";
		sqlQuery = sqlQuery + "carid      = " + carid + ",";
		sqlQuery = sqlQuery + "pickup     = " + pickup + ",";
		sqlQuery = sqlQuery + "driverid   = " + driverid + ",";
		sqlQuery = sqlQuery + "escortid   = " + escortid + ",";
		sqlQuery = sqlQuery + "inpflg     = " + inpflg + ",";
		sqlQuery = sqlQuery + "stime      = " + stime + ",";
		sqlQuery = sqlQuery + "etime      = " + etime + ",";
		sqlQuery = sqlQuery + "code       = " + code + ",";
		sqlQuery = sqlQuery + "startorder = " + startorder + ",";
		sqlQuery = sqlQuery + "adddate    = ?,";
		sqlQuery = sqlQuery + "uptdate    = ?,";
		sqlQuery = sqlQuery + "deldate    = ? ";
		// All ten int columns and three dates are replaced from the fields, so any field not
		// loaded from the current row writes 0 or a leftover value. The method returns true
		// whenever no exception occurs, even if no row matches this id.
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
			String msg = "データベース異常(DbPickupHead = dataUpdate)";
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
			// Runs the caller's SQL on the shared Statement; the row count is not checked, so
			// success only means no exception.
			stPickupHead.executeUpdate(sqlQuery);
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
			String msg = "データベース異常(DbPickupHead = dataUpdate)";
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

		sqlQuery = sqlQuery + "DELETE FROM PickupHeadtbl ";
		// Example: id 17 produces DELETE FROM PickupHeadtbl WHERE id = 17. If no row has that id,
		// nothing is removed and the method still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try
		{
			// Executed on stPickupHead, so any cursor from readSequential is closed by this
			// delete.
			stPickupHead.executeUpdate(sqlQuery);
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
			String msg = "データベース異常(DbPickupHead = dataDelete)";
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
			stPickupHead.executeUpdate(sqlQuery);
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
			String msg = "データベース異常(DbPickupHead = dataDelete)";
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
			// Closes the Statement and, with it, its current ResultSet, while the shared
			// connection stays open. No method creates a new Statement afterwards, so this
			// instance cannot run further SQL.
			stPickupHead.close();
		}
		catch( SQLException e )
		{
			// ログ書き込み
			String strLog = lnkProgram +
				            "=DbPickupHead:" + e.getMessage();
			logWrite.logWrite( strLog );
			// err message
			String msg = "データベース異常(DbPickupHead = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
