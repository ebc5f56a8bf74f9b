/*
 * Opens a JDBC connection to the SQLite file dayservice.sqlite under CommonArea.dtbsPath and wraps
 * auto-commit, commit, rollback and close on it. The connection is held in a static field, so
 * every instance and every method acts on whichever connection the latest constructor opened. A
 * caller creates an instance, does its database work, then calls closeCN. Failures are reported in
 * an error dialog instead of being thrown, so every method here returns normally.
 */
package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

/*---------------------------------------------------------------------------
 *
 * SQLiteに接続するクラス
 *
 *-------------------------------------------------------------------------*/
public class CnSQLite {

	/**
	 * Shared by all instances and replaced by each new CnSQLite; when opening fails, getConnection
	 * throws before the assignment, so it keeps its earlier value (null at first).
	 */
	public static Connection connect = null;

	public final String url;
	public final String user = "";
	public final String pass = "";

	private LogWrite logWrite;

	/*---------------------------------------------------------------------------------------------
	 * コンストラクタ
	 *-------------------------------------------------------------------------------------------*/
	public CnSQLite() {
		this.logWrite = new LogWrite();
		// Built from CommonArea.dtbsPath, so that path must be set before the first instance is
		// made, as DayLogin.readInt does; e.g. dtbsPath "/app/folderDB" gives
		// "jdbc:sqlite:/app/folderDB/dayservice.sqlite".
		this.url = "jdbc:sqlite:" + CommonArea.dtbsPath + "/" + "dayservice.sqlite";
		try{
			// Loads the SQLite JDBC driver class so it is registered with DriverManager before the
			// connection request; if the class is absent the second catch shows a dialog.
			Class.forName("org.sqlite.JDBC");

			connect = DriverManager.getConnection(this.url,this.user,this.pass);

		}catch(SQLException e){
			String msg = "";
			String crlf = System.getProperty("line.separator");

			msg = "データベースの設定がおかしい。" + crlf + this.url;
			// The URL is shown in the dialog so the configured database path can be checked by the
			// user; nothing is thrown and connect is left unchanged.
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

		}catch(ClassNotFoundException e){
			String msg = "";

			msg = msg + "データベースドライバが存在しません。";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

		}
	}

	/*---------------------------------------------------------------------------------------------
	 * データベースオートコミット
	 *-------------------------------------------------------------------------------------------*/
	public void dataAutoCommit(boolean sw_comt) {

		try{

			// true makes each statement commit on its own; false groups statements until
			// dataCommit or dataRollback is called.
			connect.setAutoCommit(sw_comt);

		}catch(SQLException e){
			// Errors are written to the log with the driver message, shown in a dialog, and
			// printed, then swallowed.
			String strLog = "データベース異常(dataAutoCommit)：" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(dataAutoCommit)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return;

	}

	/*---------------------------------------------------------------------------------------------
	 * データベースコミット
	 *-------------------------------------------------------------------------------------------*/
	public void dataCommit() {

		try{

			// Only has an effect after dataAutoCommit(false); a failure is logged and shown, and
			// the method still returns normally.
			connect.commit();

		}catch(SQLException e){
			String strLog = "データベース異常(dataCommit)：" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(dataCommit)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return;
	}

	/*---------------------------------------------------------------------------------------------
	 * データベースロールバック
	 *-------------------------------------------------------------------------------------------*/
	public void dataRollback() {

		try{

			// Discards everything done since the last commit while auto-commit is off; failures
			// are handled like dataCommit.
			connect.rollback();

		}catch(SQLException e){
			String strLog = "データベース異常(dataRollback)：" + e.getMessage();
			this.logWrite.logWrite(strLog);
			String msg = "データベース異常(dataRollback)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return;
	}

	/*---------------------------------------------------------------------------------------------
	 * データベース切断
	 *-------------------------------------------------------------------------------------------*/
	public void closeCN() {

		try{

			connect.close();

		}catch(SQLException e){
			// Unlike the other methods, a failure here is only shown in a dialog and not written
			// to the log.
			String msg = "データベース異常(closeCN)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		}

		return;
	}
}
