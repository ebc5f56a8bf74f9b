/*
 * Runs caller-written SELECT queries through its own Statement on the shared CnSQLite connection
 * and hands the rows back one at a time. readSequential executes the query and returns the
 * ResultSet on its first row, readNext advances that same cursor, and closeDB closes the Statement
 * and with it the cursor. It has no methods that write. Errors are shown in a dialog and give a
 * null return; query and close errors are also logged with the caller name.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbReportHeadJoin {

	/**
	 * A Statement separate from the one in DbReportHead, so its cursor is not closed by queries or
	 * updates run there.
	 */
	private Statement stReportHeadJoun   = null;
	private ResultSet rsReportHeadJoin   = null;

	private LogWrite  logWrite  = new LogWrite();

	public DbReportHeadJoin() {
		try {
			stReportHeadJoun = CnSQLite.connect.createStatement();
			stReportHeadJoun.setQueryTimeout(10);  //10秒以上の時間が経っても例外が発生しない場合、タイムアウトさせる
		} catch (SQLException exp) {
			String  strMsg  = "データベース異常(" + "DbReportHeadUser" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
	} // End of DbReportHeadJoin

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public ResultSet readSequential(String sqksQuery,String lnkProgram)
	// Description : レポートテーブルよりデータを読み込む
	///////////////////////////////////////////////////////////////////////////////////////
	public ResultSet readSequential(String sqksQuery,String lnkProgram) {

		// Null when the query returns no rows or fails; otherwise the first row is current and
		// must be read before readNext moves on.
		ResultSet  data  = null;
		try {
			rsReportHeadJoin = stReportHeadJoun.executeQuery(sqksQuery);
			if(rsReportHeadJoin.next())
				data = rsReportHeadJoin;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage() + "(" + sqksQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHeadUser = readSequential" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return  data;
	} // End of readSequential

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public ResultSet readNext(String lnkProgram)
	// Description : レポートテーブルよりデータを読み込む（次のレコード）
	///////////////////////////////////////////////////////////////////////////////////////
	public ResultSet readNext(String lnkProgram) {

		// rsReportHeadJoin is set only by readSequential, so that call must come first; a null
		// return marks the end of the rows.
		ResultSet  data  = null;
		try {
			if(rsReportHeadJoin.next())
				data = rsReportHeadJoin;
		} catch (SQLException exp) {
			String  strMsg  = "データベース異常(" + "DbReportHeadUser = readNext" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return  data;
	} // End of readNext

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public void closeDB(String lnkProgram)
	// Description : レポートテーブルのクローズ
	///////////////////////////////////////////////////////////////////////////////////////
	public void closeDB(String lnkProgram) {

		try {
			stReportHeadJoun.close();
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=DbReportHeadUser:" + exp.getMessage();
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHeadUser = closeDB" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
	} // End of closeDB
} // End of DbReportHeadJoin
