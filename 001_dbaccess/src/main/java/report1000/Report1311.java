/*
 * Deletes the report header rows of the given users for one day in a single transaction and shows
 * the outcome in a message dialog. proc stores the date and ids, then dataDelete turns auto-commit
 * off, issues one DELETE per user id, and commits only if each one succeeds.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHead;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

public class Report1311 {
	private final String programname = "Report1311";
	private String        sqlQuery;
	
	private int           savdate        = 0;
	private int[]         savuserid      = null;
	private CnSQLite      cnSQLite;
	private DbReportHead  dbReportHead;
	private LogWrite      logWrite       = new LogWrite();
	
	public  void proc(int pdate,int[] puserid) {
		
		//パラメータ保存
		savdate   = pdate;
		savuserid = puserid;

		//削除処理
		boolean  rtncode = false;
		// Either outcome is shown in a modal dialog; nothing is returned to the caller.
		rtncode = dataDelete();
		if (!rtncode) {
			String msg = "データの削除に失敗しました。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return ;
		}
		String msg = "データの削除が完了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
		
		rtncode = true;

	}
	//***************
	//  削除処理
	//***************
	private boolean dataDelete() {
		boolean  rtncode = false;
		try {
			cnSQLite      = new CnSQLite();
			dbReportHead  = new DbReportHead();
			// With auto-commit off, all the deletes below form one transaction.
			cnSQLite.dataAutoCommit(false);

			for (int i=0; i<savuserid.length; i++) {
				
				sqlQuery = "";
				sqlQuery = sqlQuery + " DELETE";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportheadtbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + savdate;
				sqlQuery = sqlQuery + " AND userid = " + savuserid[i];
				rtncode = dbReportHead.dataDelete(sqlQuery,programname);
				// The first failing delete rolls back those already issued.
				if (!rtncode) {
					cnSQLite.dataRollback();
					return false;
				}
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			
		} catch (Exception e) {
			
			cnSQLite.dataRollback();
			
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {

			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();

		}
		
		return rtncode;
	}
}
