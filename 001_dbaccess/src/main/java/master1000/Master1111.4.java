package master1000;

import connect.CnSQLite;
import dbaccess.DbCars;
import java.sql.ResultSet;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Master1111 extends JDialog {
	private String sqlQuery;
	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private ResultSet rsCars;
	private Master111A master111A = new Master111A();
	private LogWrite logWrite = new LogWrite();
	
	/* DB Carsから車名の一覧を取り出し、master111Aに設定する */
	private void getCmbcars() {
		// Clearing first keeps repeated calls from piling up entries.
		master111A.hasCarid.clear();
		master111A.hasIndex.clear();
		master111A.arycarmark.clear();
		// 初期値を設定しておく。
		master111A.hasCarid.put(0, 0);
		master111A.hasIndex.put(0, 0);
		master111A.arycarmark.add("");
		try {
			// DB接続する
			this.cnSQLite = new CnSQLite();
			this.dbCars = new DbCars();
			rsCars = null;
			// Carsの車名を取り出す
			this.sqlQuery = "";
			// SELECT
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,mark";
			// FROM
			this.sqlQuery += " FROM";
			this.sqlQuery += " carstbl AS cars";
			// WHERE
			this.sqlQuery += " WHERE";
			this.sqlQuery += " mark != ''";
			// ORDER BY
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " no";
			// SELECT文を実行する
			rsCars = this.dbCars.readSequential(this.sqlQuery, "Pickup5111");
			// Index 0 is the blank entry, so rows are numbered from 1; hasCarid maps id to index
			// and hasIndex maps back.
			int ix = 1;
			// ResultSetよりRS抽出する
			while (rsCars != null) /* レコードが存在する */ {
				master111A.hasCarid.put(rsCars.getInt("id"), ix);
				master111A.hasIndex.put(ix, rsCars.getInt("id"));
				master111A.arycarmark.add(rsCars.getString("mark"));
				ix ++;
				// カーソル移動
				rsCars = this.dbCars.readNext("Pickup5111");
			}
		}
		catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
			"Pickup5111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			// データベースの切断
			this.dbCars.closeDB("Pickup5111");
			this.cnSQLite.closeCN();
		}
		// This runs even after an exception, so the table then holds the blank entry plus only the
		// rows read before the failure.
		master111A.tblcarmark = new String[master111A.arycarmark.size()];
		for (int i = 0; i < master111A.arycarmark.size(); i++)
			master111A.tblcarmark[i] = master111A.arycarmark.get(i);
	}
}
