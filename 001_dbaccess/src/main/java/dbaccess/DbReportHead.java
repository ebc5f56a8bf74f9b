/*
 * Holds one row of the report header table reportheadtbl in public fields and moves it to and from
 * the SQLite database through a single Statement created from the shared CnSQLite connection.
 * Reads start with readSequential, which runs a caller-written query and leaves the cursor on the
 * first row. readNext then moves to each further row, and the caller takes column values from the
 * returned ResultSet. The field-based dataInsert, dataUpdate and dataDelete build SQL from the
 * current field values, while their two-argument overloads run a caller's SQL as given. Every
 * database error is written to the log with the caller name and the SQL, shown in an error dialog,
 * and turned into a null or false return; closeDB comes last, after which the Statement no longer
 * runs queries.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class DbReportHead {

	/**
	 * One Statement serves every method, so running any query or update on it closes the ResultSet
	 * left open by an earlier readSequential.
	 */
	private Statement stReport   = null;
	/**
	 * Cursor shared between readSequential and readNext; the same object is handed back to the
	 * caller, so advancing it in either place moves it for both.
	 */
	private ResultSet rsReport   = null;

	private LogWrite  logWrite  = new LogWrite();

	// レポートヘッダテーブルのフィールド項目
	public int     id            = 0; //ID
	public int     date          = 0; //日付
	public int     userid        = 0; //利用者ID
	public int     rstflg        = 0; //起床フラグ
	public int     stime         = 0; //起床時間
	public int     etime         = 0; //就寝時間
	public int     timesetflg    = 0; //時間設定フラグ
	public int     level         = 0;
	public int     kind          = 0; //曜日
	public int     highblood1    = 0; //午前血圧上
	public int     lowblood1     = 0; //午前血圧下
	public double  vitalwarm1    = 0; //午前体温
	public int     pulse1        = 0; //午前脈拍
	public int     vitalflg      = 0;
	public int     highblood2    = 0; //午後血圧上
	public int     lowblood2     = 0; //午後血圧下
	public double  vitalwarm2    = 0; //午後体温
	public int     pulse2        = 0; //午後脈拍
	public double  weight        = 0; //体重
	public int     pickupflg     = 0; //送迎有無フラグ
	public int     bath          = 0; //入浴
	public int     meal          = 0; //食事
	public int     training1kind = 0; //機能訓練1種類
	public int     training1     = 0; //機能訓練1
	public int     training2     = 0; //機能訓練2
	public int     training3     = 0; //機能訓練3
	public int     oralcare      = 0; //口腔ケア
	public int     bathflg       = 0; //入浴実施フラグ
	public int     activityflg   = 0; //アクティビティ実施フラグ
	public int     bathstatus    = 0; //入浴状態フラグ
	public int     editorid      = 0; //ログインID
	/**
	 * The three date strings are the only text columns; they go into the SQL inside single quotes,
	 * while every numeric field is written bare.
	 */
	public String  adddate       = ""; //登録日
	public String  uptdate       = ""; //更新日
	public String  deldate       = ""; //削除日

	/**
	 * Needs CnSQLite.connect to be open already. If createStatement fails, the error is only shown
	 * and printed, not logged, and stReport stays null.
	 */
	public DbReportHead() {
		try {
			stReport = CnSQLite.connect.createStatement();
			stReport.setQueryTimeout(10);  //10秒以上の時間が経っても例外が発生しない場合、タイムアウトさせる
		} catch (SQLException exp) {
			String  strMsg  = "データベース異常(" + "DbReportHead" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
	} // End of DbReportHead

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public ResultSet readSequential(String sqksQuery,String lnkProgram)
	// Description : レポートヘッダテーブルよりデータを読み込む
	///////////////////////////////////////////////////////////////////////////////////////
	public ResultSet readSequential(String sqksQuery,String lnkProgram) {

		// Returns the ResultSet already on its first row, or null when the query finds no rows or
		// fails; the caller must read that first row before calling readNext, which moves past it.
		ResultSet  data  = null;
		try {
			rsReport = stReport.executeQuery(sqksQuery);
			if(rsReport.next())
				data = rsReport;
		} catch (SQLException exp) {
			// The log line joins the caller name, the driver message and the full query, so the
			// failing SQL can be rerun as written.
			String  strLog  = lnkProgram + "=" + exp.getMessage() + "(" + sqksQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = readSequential" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return  data;
	} // End of readSequential

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public ResultSet readNext(String lnkProgram)
	// Description : レポートヘッダテーブルよりデータを読み込む（次のレコード）
	///////////////////////////////////////////////////////////////////////////////////////
	public ResultSet readNext(String lnkProgram) {

		ResultSet  data  = null;
		try {
			// Only valid after readSequential. Before that rsReport is null and this returns null.
			// Returns null at the end of the rows. An error here shows the dialog but is not written
			// to the log.
			if(rsReport != null && rsReport.next())
				data = rsReport;
		} catch (SQLException exp) {
			String  strMsg  = "データベース異常(" + "DbReportHead = readNext" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return  data;
	} // End of readNext

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public boolean dataInsert(String lnkProgram)
	// Description : レポートヘッダテーブルにデータを記録する
	///////////////////////////////////////////////////////////////////////////////////////
	public boolean dataInsert(String lnkProgram) {

		// Column names and values are appended in the same order, so a new column must go at the
		// same position in both lists. id is not in the list, so the id field is never written by
		// an insert.
		String  sqlakQuery = "";
		sqlakQuery  = sqlakQuery + "INSERT INTO reportheadtbl (";
		sqlakQuery  = sqlakQuery + " date,userid,rstflg";
		sqlakQuery  = sqlakQuery + ",stime,etime,timesetflg,level,kind";
		sqlakQuery  = sqlakQuery + ",highblood1,lowblood1,vitalwarm1,pulse1";
		sqlakQuery  = sqlakQuery + ",vitalflg";
		sqlakQuery  = sqlakQuery + ",highblood2,lowblood2,vitalwarm2,pulse2";
		sqlakQuery  = sqlakQuery + ",weight";
		sqlakQuery  = sqlakQuery + ",pickupflg,bath,meal,training1kind,training1,training2,training3,oralcare";
		sqlakQuery  = sqlakQuery + ",bathflg,activityflg,bathstatus,editorid";
		sqlakQuery  = sqlakQuery + ",adddate,uptdate,deldate";
		sqlakQuery  = sqlakQuery + ") VALUES (";
		sqlakQuery  = sqlakQuery + date;
		sqlakQuery  = sqlakQuery + "," + userid;
		sqlakQuery  = sqlakQuery + "," + rstflg;
		sqlakQuery  = sqlakQuery + "," + stime;
		sqlakQuery  = sqlakQuery + "," + etime;
		sqlakQuery  = sqlakQuery + "," + timesetflg;
		sqlakQuery  = sqlakQuery + "," + level;
		sqlakQuery  = sqlakQuery + "," + kind;
		sqlakQuery  = sqlakQuery + "," + highblood1;
		sqlakQuery  = sqlakQuery + "," + lowblood1;
		// Doubles are written in Java's default text form: 36.5 gives 36.5, and a field left at 0
		// gives 0.0.
		sqlakQuery  = sqlakQuery + "," + vitalwarm1;
		sqlakQuery  = sqlakQuery + "," + pulse1;
		sqlakQuery  = sqlakQuery + "," + vitalflg;
		sqlakQuery  = sqlakQuery + "," + highblood2;
		sqlakQuery  = sqlakQuery + "," + lowblood2;
		sqlakQuery  = sqlakQuery + "," + vitalwarm2;
		sqlakQuery  = sqlakQuery + "," + pulse2;
		sqlakQuery  = sqlakQuery + "," + weight;
		sqlakQuery  = sqlakQuery + "," + pickupflg;
		sqlakQuery  = sqlakQuery + "," + bath;
		sqlakQuery  = sqlakQuery + "," + meal;
		sqlakQuery  = sqlakQuery + "," + training1kind;
		sqlakQuery  = sqlakQuery + "," + training1;
		sqlakQuery  = sqlakQuery + "," + training2;
		sqlakQuery  = sqlakQuery + "," + training3;
		sqlakQuery  = sqlakQuery + "," + oralcare;
		sqlakQuery  = sqlakQuery + "," + bathflg;
		sqlakQuery  = sqlakQuery + "," + activityflg;
		sqlakQuery  = sqlakQuery + "," + bathstatus;
		sqlakQuery  = sqlakQuery + "," + editorid;
		// 文字列項目のシングルクォートはエスケープする
		sqlakQuery  = sqlakQuery + ",'" + Objects.toString(adddate, "").replace("'", "''") + "'";
		// Objects.toString writes a null field as '' rather than the text null. A value a'b is
		// written as 'a''b'.
		sqlakQuery  = sqlakQuery + ",'" + Objects.toString(uptdate, "").replace("'", "''") + "'";
		sqlakQuery  = sqlakQuery + ",'" + Objects.toString(deldate, "").replace("'", "''") + "'";

		sqlakQuery  = sqlakQuery + ")";

		try {
			// The update count is not checked, so true means only that SQLite accepted the
			// statement. Running it also closes any cursor still open from readSequential.
			stReport.executeUpdate(sqlakQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqlakQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataInsert" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataInsert

	/**
	 * Runs the caller-built statement unchanged; none of the fields are read.
	 */
	public boolean dataInsert(String sqlakQuery,String lnkProgram) {

		// The update closes any cursor open on this Statement. With the reference cleared,
		// readNext returns null until readSequential runs again.
		rsReport = null;
		try {
			stReport.executeUpdate(sqlakQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqlakQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataInsert" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataInsert

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public boolean dataUpdate(String lnkProgram)
	// Description : レポートヘッダテーブルのデータを更新する
	///////////////////////////////////////////////////////////////////////////////////////
	public boolean dataUpdate(String lnkProgram) {

		// Rewrites every column of the row whose id equals the id field, so id and all other
		// fields must hold the wanted values first; a field left at 0 or an empty string
		// overwrites what is stored.
		String  sqlakQuery = "";
		sqlakQuery  = sqlakQuery + "UPDATE reportheadtbl SET ";
		sqlakQuery  = sqlakQuery + " date          = " +     date;
		sqlakQuery  = sqlakQuery + ",userid        = " +   userid;
		sqlakQuery  = sqlakQuery + ",rstflg        = " +   rstflg;
		sqlakQuery  = sqlakQuery + ",stime         = " +   stime;
		sqlakQuery  = sqlakQuery + ",etime         = " +   etime;
		sqlakQuery  = sqlakQuery + ",timesetflg    = " +   timesetflg;
		sqlakQuery  = sqlakQuery + ",level         = " +   level;
		sqlakQuery  = sqlakQuery + ",kind          = " +   kind;
		sqlakQuery  = sqlakQuery + ",highblood1    = " +   highblood1;
		sqlakQuery  = sqlakQuery + ",lowblood1     = " +   lowblood1;
		sqlakQuery  = sqlakQuery + ",vitalwarm1    = " +   vitalwarm1;
		sqlakQuery  = sqlakQuery + ",pulse1        = " +   pulse1;
		sqlakQuery  = sqlakQuery + ",vitalflg      = " +   vitalflg;
		sqlakQuery  = sqlakQuery + ",highblood2    = " +   highblood2;
		sqlakQuery  = sqlakQuery + ",lowblood2     = " +   lowblood2;
		sqlakQuery  = sqlakQuery + ",vitalwarm2    = " +   vitalwarm2;
		sqlakQuery  = sqlakQuery + ",pulse2        = " +   pulse2;
		sqlakQuery  = sqlakQuery + ",weight        = " +   weight;
		sqlakQuery  = sqlakQuery + ",pickupflg     = " +   pickupflg;
		sqlakQuery  = sqlakQuery + ",bath          = " +   bath;
		sqlakQuery  = sqlakQuery + ",meal          = " +   meal;
		sqlakQuery  = sqlakQuery + ",training1kind = " +   training1kind;
		sqlakQuery  = sqlakQuery + ",training1     = " +   training1;
		sqlakQuery  = sqlakQuery + ",training2     = " +   training2;
		sqlakQuery  = sqlakQuery + ",training3     = " +   training3;
		sqlakQuery  = sqlakQuery + ",oralcare      = " +   oralcare;
		sqlakQuery  = sqlakQuery + ",bathflg       = " +   bathflg;
		sqlakQuery  = sqlakQuery + ",activityflg   = " +   activityflg;
		sqlakQuery  = sqlakQuery + ",bathstatus    = " +   bathstatus;
		sqlakQuery  = sqlakQuery + ",editorid      = " +   editorid;
		// 文字列項目のシングルクォートはエスケープする
		sqlakQuery  = sqlakQuery + ",adddate       = '" + Objects.toString(adddate, "").replace("'", "''") + "'";
		sqlakQuery  = sqlakQuery + ",uptdate       = '" + Objects.toString(uptdate, "").replace("'", "''") + "'";
		sqlakQuery  = sqlakQuery + ",deldate       = '" + Objects.toString(deldate, "").replace("'", "''") + "'";
		// With an id that matches no row, executeUpdate changes nothing and the method still
		// returns true.
		sqlakQuery  = sqlakQuery + " WHERE id      = " +       id;
		try {
			stReport.executeUpdate(sqlakQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqlakQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataUpdate" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataUpdate

	/**
	 * Same logging, dialog and false return as the field-based dataUpdate, but the caller's SQL
	 * runs as given.
	 */
	public boolean dataUpdate(String sqlakQuery,String lnkProgram) {

		try {
			stReport.executeUpdate(sqlakQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqlakQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataUpdate" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataUpdate

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public boolean dataDelete(String lnkProgram)
	// Description : レポートヘッダテーブルのデータを削除する
	///////////////////////////////////////////////////////////////////////////////////////
	public boolean dataDelete(String lnkProgram) {

		// Removes the row keyed by the id field; no other field is used. As with dataUpdate, an id
		// matching no row still returns true.
		String   sqldlQuery  = "";
		sqldlQuery  = sqldlQuery + "DELETE FROM reportheadtbl ";
		sqldlQuery  = sqldlQuery + "WHERE id = " + id;
		
		try {
			stReport.executeUpdate(sqldlQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqldlQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataDelete" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataDelete

	/**
	 * Runs any caller-written statement; only the method name in the error dialog differs from the
	 * other raw-SQL overloads.
	 */
	public boolean dataDelete(String sqldlQuery,String lnkProgram) {

		try {
			stReport.executeUpdate(sqldlQuery);
			return true;
		} catch (SQLException exp) {
			String  strLog  = lnkProgram + "=" + exp.getMessage()+ "(" + sqldlQuery + ")";
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = dataDelete" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
		return false;
	} // End of dataDelete

	///////////////////////////////////////////////////////////////////////////////////////
	// Ponimer     : public void closeDB(String lnkProgram)
	// Description : レポートヘッダテーブルのクローズ
	///////////////////////////////////////////////////////////////////////////////////////
	public void closeDB(String lnkProgram) {

		// Closing the Statement also closes rsReport, so a ResultSet handed out earlier can no
		// longer be read.
		try {
			stReport.close();
		} catch (SQLException exp) {
			// Unlike the other methods, this log line carries the class name instead of an SQL
			// string.
			String  strLog  = lnkProgram + "=DbReportHead:" + exp.getMessage();
			logWrite.logWrite(strLog);
			String  strMsg  = "データベース異常(" + "DbReportHead = closeDB" + ")";
			JOptionPane.showMessageDialog(null, strMsg, "確認", JOptionPane.ERROR_MESSAGE);
			exp.printStackTrace();
		}
	} // End of closeDB
} // End of DbReportHead
