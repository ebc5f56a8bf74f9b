package master1000;

import connect.CnSQLite;
import dbaccess.DbRouteJoin;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * Dialog that keeps several groups of parallel lists, one group per table. In each group, index i
 * in every list describes the same row: clrTableN empties the lists, rmvTableN empties the model,
 * and setTableN rebuilds the model from the lists.
 */
public class Master1221 extends JDialog {

	private String sqlQuery = "";

	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private ArrayList<Integer> tbl1week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<String> tbl1carname = new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();

	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2routeid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2time = new ArrayList<Integer>();
	private ArrayList<String> tbl2name = new ArrayList<String>();
	private ArrayList<String> tbl2kana = new ArrayList<String>();
	private ArrayList<String> tbl2city = new ArrayList<String>();
	private ArrayList<String> tbl2addr = new ArrayList<String>();
	private ArrayList<Integer> tbl2pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2pickuptime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl2level = new ArrayList<String>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<Integer>();

	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3routeid = new ArrayList<Integer>();
	private ArrayList<String> tbl3name = new ArrayList<String>();
	private ArrayList<String> tbl3kana = new ArrayList<String>();
	private ArrayList<String> tbl3city = new ArrayList<String>();
	private ArrayList<String> tbl3addr = new ArrayList<String>();
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl3level = new ArrayList<String>();
	private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();

	private ArrayList<Integer> tbl4time = new ArrayList<Integer>();
	private ArrayList<String> tbl4name = new ArrayList<String>();
	private ArrayList<String> tbl4addr = new ArrayList<String>();
	private ArrayList<Integer> tbl4pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<Integer>();
	private ArrayList<String> tbl4level = new ArrayList<String>();
	private ArrayList<Integer> tbl4servtime = new ArrayList<Integer>();

	private JTextField txtstime = null;
	private JTextField txtetime = null;

	private int nowdate = 0;
	private int savweek = 0;
	private int savkind = 0;
	private CnSQLite cnSQLite;
	private DbRouteJoin dbRouteJoin;
	private ResultSet rsRouteJoin;

	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();

	private static class MyRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * One renderer component is reused for every cell, so each call must set the alignment
		 * again; the default branch resets a left-aligned column for the next cell.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// 列ごとの揃え設定（指定列は左詰め、それ以外は中央揃え）
			switch (column) {
  			case 0: // 車名
  				setHorizontalAlignment(SwingConstants.LEFT);
  				break;
  			default:
  				setHorizontalAlignment(SwingConstants.CENTER);
  				break;
			}
			// 行で色を変える場合
			if (row % 2 == 0) {
				// 偶数行は白
				setBackground(new Color(255, 255, 255));
			} else {
				// 奇数行はグレー
				setBackground(new Color(245, 245, 245));
			}
		// The stripe colour is set before the super call because DefaultTableCellRenderer keeps it
		// as the unselected background; selected rows still take the table's selection colour.
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		}
	}

	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// 列ごとの揃え設定（指定列は左詰め、それ以外は中央揃え）
			switch (column) {
  			// Columns 1 and 3 hold the name and address in the rows built for tables 2 and 4.
  			case 1: // 氏名
  				setHorizontalAlignment(SwingConstants.LEFT);
  				break;
  			case 3: // 住所
  				setHorizontalAlignment(SwingConstants.LEFT);
  				break;
  			default:
  				setHorizontalAlignment(SwingConstants.CENTER);
  				break;
			}
			// 行で色を変える場合
			if (row % 2 == 0) {
				// 偶数行は白
				setBackground(new Color(255, 255, 255));
			} else {
				// 奇数行はグレー
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	private void setRouteUser(int pheadid) {
		// The lists are cleared first and rows are appended one at a time, so an exception midway
		// leaves only the rows read before it.
		clrTable4();
		try {
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			rsRouteJoin = null;

		    //====================================================================================
		    //== ルートパット明細＋利用者固定＋利用者状態 抽出
		    //====================================================================================
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
            sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid = " + pheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
            sqlQuery += " routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
            sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
            sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
            sqlQuery += ",userfixed.address AS address,userfixed.servtime AS servtime";
            sqlQuery += ",userstate.pickupcnt AS pickupcnt";
		    // Pickup time comes from a per-weekday column of userstatetbl, chosen by savweek from
		    // 1 (suntime) to 7 (sattime). When savkind is 1 or 2, savweek must be in 1..7; any
		    // other value adds no pickuptime column, and the getInt("pickuptime") read below then
		    // throws into the catch.
		    if (savkind == 1 || savkind == 2) {
	            switch(savweek) {
	                case 1:
	                    sqlQuery += ",userstate.suntime AS pickuptime";
	                    break;
	                case 2:
	                    sqlQuery += ",userstate.montime AS pickuptime";
	                    break;
	                case 3:
	                    sqlQuery += ",userstate.tuetime AS pickuptime";
	                    break;
	                case 4:
	                    sqlQuery += ",userstate.wedtime AS pickuptime";
	                    break;
	                case 5:
	                    sqlQuery += ",userstate.thutime AS pickuptime";
	                    break;
	                case 6:
	                    sqlQuery += ",userstate.fritime AS pickuptime";
	                    break;
	                case 7:
	                    sqlQuery += ",userstate.sattime AS pickuptime";
	                    break;
	    		}
		    } else {
	            // For any other kind, a literal 0 keeps the pickuptime column present so the read
	            // loop needs no branch. That 0 later shows as a blank cell.
	            sqlQuery += ",0 AS pickuptime";
		    }
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
			// Only state rows whose sdate..edate range contains nowdate are joined, and a user
			// with overlapping ranges would appear once per matching row. The LEFT JOIN keeps
			// users with no such row; getInt then yields 0 for the null pickupcnt and pickuptime.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND sdate <= " + nowdate + " AND edate >= " + nowdate;
	        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			// Rows come back in route time order, which is the order table 4 shows them in.
			sqlQuery += " ORDER BY";
			sqlQuery += " routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,"Master1221");
			// The loop stops only on a null result set, so readSequential and readNext must give
			// null once the rows run out.
			while (rsRouteJoin != null) {

				tbl4time.add(rsRouteJoin.getInt("time"));
				// name1 and name2 are joined with no separator.
				tbl4name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
				tbl4addr.add(rsRouteJoin.getString("address"));
				tbl4pickupcnt.add(rsRouteJoin.getInt("pickupcnt"));
				tbl4pickuptime.add(rsRouteJoin.getInt("pickuptime"));
				tbl4level.add(rsRouteJoin.getString("levelmark"));
				tbl4servtime.add(rsRouteJoin.getInt("servtime"));
	
				rsRouteJoin = dbRouteJoin.readNext("Master1221");
			}
		} catch (Exception e) {
		    // st[0] is the frame that threw, so the log records the line where the failure
		    // started.
		    StackTraceElement[] st = e.getStackTrace();
		    String strLog = "Master1221=" + st[0].getLineNumber() + " "
                + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
		    // Both handles are closed whether the query succeeded or not.
		    dbRouteJoin.closeDB("Master1221");
		    cnSQLite.closeCN();
		}
	}

	private void clrTable1() {
		tbl1week.clear();
		tbl1pickup.clear();
		tbl1carid.clear();
		tbl1carname.clear();
		tbl1cnt.clear();
		tbl1inpflg.clear();
		tbl1stime.clear();
		tbl1etime.clear();
	}

	private void rmvTable1() {
		// Rows are removed from the last index down, so each removal never shifts a row still to
		// be removed.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
	}

	private void setTable1() {
		rmvTable1();
		// The row count comes from tbl1pickup, so every tbl1 list must hold at least that many
		// entries. A count or time of 0 shows as an empty cell.
		int ix = tbl1pickup.size();
		for (int i = 0; i < ix; i++) {
			String wrkcarname = tbl1carname.get(i);
			String wrkcnt = "";
			if (tbl1cnt.get(i) == 0) {
				wrkcnt = "";
			} else {
				wrkcnt = Integer.toString(tbl1cnt.get(i));
			}
			String wrkshm = "";
			if (tbl1stime.get(i) == 0) {
				wrkshm = "";
			} else {
				wrkshm = setTime.minutetotime(tbl1stime.get(i));
			}
			String wrkehm = "";
			if (tbl1etime.get(i) == 0) {
				wrkehm = "";
			} else {
				wrkehm = setTime.minutetotime(tbl1etime.get(i));
			}
			model1.addRow(new Object[] { wrkcarname, wrkcnt, wrkshm, wrkehm});
		}
		// A new renderer replaces the previous one on every rebuild.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
	}

	private void clrTable2() {
		tbl2pickup.clear();
		tbl2userid.clear();
		tbl2routeid.clear();
		tbl2name.clear();
		tbl2kana.clear();
		tbl2city.clear();
		tbl2addr.clear();
		tbl2time.clear();
		tbl2pickupcnt.clear();
		tbl2pickuptime.clear();
		tbl2meetgetting.clear();
		tbl2sendgetting.clear();
		tbl2level.clear();
		tbl2servtime.clear();
	}

	private void rmvTable2() {
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
	}

	private void setTable2() {
		rmvTable2();
		for (int i = 0; i < tbl2pickup.size(); i++) {
			// Unlike the pickup time, the route time and the service time are formatted even when
			// they are 0.
			String wrkhm = setTime.minutetotime(tbl2time.get(i));
			String wrkname = tbl2name.get(i);
			String wrklevel = tbl2level.get(i);
			String wrkaddr = tbl2addr.get(i);
			int wrkpickupcnt = tbl2pickupcnt.get(i);
			String wrkpickupcntname = "";
			// Codes 1 to 3 get a run label, 8 a full-width space and 9 "送迎なし". Any other value,
			// including the 0 from a missing state row, leaves the cell empty.
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "送迎なし";
  				break;
			}
			String wrkpickuptime = "";
			if (tbl2pickuptime.get(i) == 0) {
				wrkpickuptime = "";
			} else {
				wrkpickuptime = setTime.minutetotime(tbl2pickuptime.get(i));
			}
			String wkserv = "";
			wkserv = setTime.minutetotime(tbl2servtime.get(i));
			// The last three cells are fixed strings added to every row.
			model2.addRow(new Object[] {wrkhm,wrkname, wrklevel, wrkaddr, wrkpickupcntname, wrkpickuptime, wkserv, "↑", "↓", ">" });
		}

		// The start and end fields are formatted even when they are 0.
		String wrkshm = setTime.minutetotime(tbl2stime);
		txtstime.setText(wrkshm);
		String wrkehm = setTime.minutetotime(tbl2etime);
		txtetime.setText(wrkehm);

		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}

	private void clrTable3() {
		tbl3pickupcnt.clear();
		tbl3userid.clear();
		tbl3routeid.clear();
		tbl3name.clear();
		tbl3kana.clear();
		tbl3city.clear();
		tbl3addr.clear();
		tbl3pickuptime.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3level.clear();
		tbl3servtime.clear();
		tbl3carname.clear();
	}
	
	private void rmvTable3() {
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
	}

	private void setTable3() {
		rmvTable3();
		int ix = tbl3userid.size();
		for (int i = 0; i < ix; i++) {
			String wrkname = tbl3name.get(i);
			String wrklevel = tbl3level.get(i);
			String wrkaddr = tbl3addr.get(i);
			String wrkcarname = tbl3carname.get(i);
			int wrkpickupcnt = tbl3pickupcnt.get(i);
			String wrkpickupcntname = "";
			// These are the same codes as in table 2, except that 9 reads "なし" here.
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "なし";
  				break;
			}
			String wrkhm = "";
			if (tbl3pickuptime.get(i) == 0) {
				wrkhm = "";
			} else {
				wrkhm = setTime.minutetotime(tbl3pickuptime.get(i));
			}
			String wkserv = "";
			wkserv = setTime.minutetotime(tbl3servtime.get(i));
			// The first cell is a fixed "<" on every row, and the car name sits between the
			// address and the run label.
			model3.addRow(new Object[] { "<", wrkname, wrklevel, wrkaddr, wrkcarname,wrkpickupcntname, wrkhm, wkserv });
		}

		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());
	}

	private void clrTable4() {
		tbl4time.clear();
		tbl4name.clear();
		tbl4addr.clear();
		tbl4pickupcnt.clear();
		tbl4pickuptime.clear();
		tbl4level.clear();
		tbl4servtime.clear();
	}

	private void rmvTable4() {
		for (int i = model4.getRowCount() - 1; i >= 0; i--) {
			model4.removeRow(i);
		}
	}

	private void setTable4() {
		rmvTable4();
		int ix = tbl4time.size();
		for (int i = 0; i < ix; i++) {
			String wrkhm = "";
			// In table 4, a route time of 0 is left blank instead of formatted.
			if (tbl4time.get(i) == 0) {
				wrkhm = "";
			} else {
				wrkhm = setTime.minutetotime(tbl4time.get(i));
			}
			String wrkname = tbl4name.get(i);
			String wrklevel = tbl4level.get(i);
			String wrkaddr = tbl4addr.get(i);
			int wrkpickupcnt = tbl4pickupcnt.get(i);
			String wrkpickupcntname = "";
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "送迎なし";
  				break;
			}
			String wrkpickuptime = "";
			if (tbl4pickuptime.get(i) == 0) {
				wrkpickuptime = "";
			} else {
				wrkpickuptime = setTime.minutetotime(tbl4pickuptime.get(i));
			}
			String wrkserv = "";
			wrkserv = setTime.minutetotime(tbl4servtime.get(i));
			model4.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wrkpickupcntname, wrkpickuptime, wrkserv });
		}

		jTable4.setDefaultRenderer(Object.class, new MyRenderer4());
	}

	private void clrTable5() {
		tbl5id.clear();
		tbl5week.clear();
		tbl5pickup.clear();
		tbl5carid.clear();
		tbl5carname.clear();
		tbl5cnt.clear();
		tbl5stime.clear();
		tbl5etime.clear();
		
	}

	private void rmvTable5() {
		for (int i = model5.getRowCount() - 1; i >= 0; i--) {
			model5.removeRow(i);
		}
	}

}
