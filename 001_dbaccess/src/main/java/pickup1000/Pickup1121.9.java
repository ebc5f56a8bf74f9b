package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickupHead;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.SetTime;

/**
 * Each table's data lives in parallel lists that must be cleared and refilled together; the set
 * methods rebuild the Swing model from those lists.
 */
public class Pickup1121 extends JDialog {

// 配車条件設定
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<String> tbl1carname = new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();
	private ArrayList<String> tbl1drivername = new ArrayList<String>();
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();
	private ArrayList<String> tbl1escortname = new ArrayList<String>();
	private ArrayList<Integer> tbl1escort = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();
// 配車中台当日配車
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2driverid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2escortid = new ArrayList<Integer>();
	private ArrayList<String> tbl2drivername = new ArrayList<String>();
	private ArrayList<String> tbl2escortname = new ArrayList<String>();
	private ArrayList<Integer> tbl2stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2etime = new ArrayList<Integer>();
// 配車利用者情報
	private JTable jTable3 = null;
	private DefaultTableModel model3;
	private int tbl3stime = 0;
	private int tbl3etime = 0;
	private ArrayList<Integer> tbl3carid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();
	private ArrayList<String> tbl3username = new ArrayList<String>();
	private ArrayList<String> tbl3userkana = new ArrayList<String>();
	private ArrayList<String> tbl3usercity = new ArrayList<String>();
	private ArrayList<String> tbl3useraddr = new ArrayList<String>();
	private ArrayList<Integer> tbl3time = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl3level = new ArrayList<String>();
	private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();
	private ArrayList<Boolean> tbl3exists = new ArrayList<Boolean>();
	private ArrayList<Integer> tbl3code = new ArrayList<Integer>();
	private ArrayList<String> tbl3carname = new ArrayList<String>();
	private ArrayList<Integer> tbl3mode = new ArrayList<Integer>();
//	配車未対象者
	private ArrayList<Integer> tbl4pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl4userid = new ArrayList<Integer>();
	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JLabel lblmsg = null;
	/**
	 * Code of the trip in use; setTime3 treats 11 to 13 differently from other codes.
	 */
	private int savkind = 0;
	private int sav1row = 0;
// 登録時にtbl3に保存しておく利用者情報用
	private int savusertime = 0;
	private SetTime setTime = new SetTime();

//
// 可否表示の為のカラーレンダリング処理
//
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int savrow = 0;
		private MyRenderer1(int lnkrow) {
			savrow = lnkrow;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
            switch(column){
	            case 0:
	            case 1:
	            case 2:
	            	setHorizontalAlignment(SwingConstants.LEFT);
	            	break;
	            default:
	             	setHorizontalAlignment(SwingConstants.CENTER);
            }
            // One renderer instance paints every cell, so each branch must set the background or
            // the previous cell's color would carry over.
            if( row == savrow && savrow != -1){
		        setBackground(new Color(255,220,220));
          } else if( row % 2 == 0){
		        setBackground(new Color(255,255,255));
	       } else{
		        setBackground(new Color(245,245,245));
	       }
           return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
    }
//
// 配車未処理表示の為のカラーレンダリング処理
//
	private static class MyRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
            switch(column){
	            case 0:
	            case 1:
	            case 2:
	            	setHorizontalAlignment(SwingConstants.LEFT);
	            	break;
	            default:
	             	setHorizontalAlignment(SwingConstants.CENTER);
            }
           if( row % 2 == 0){
		        setBackground(new Color(255,255,255));
	       } else{
		        setBackground(new Color(245,245,245));
	       }
           return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
    }
	/**
	 * Recomputes tbl3time for rows lnksix up to lnkeix (exclusive) and then tbl3etime; rows from
	 * lnkeix on keep their old times. Each row is the previous row's time plus getTransfer between
	 * the two users plus the previous user's meet value for codes 11 to 13, or send value for
	 * other codes. Example: base 540 and load time 5 give row 0 = 545; transfer 12 and getting 3
	 * then give row 1 = 560.
	 */
	private void setTime3(int lnksix,int lnkeix){
		int stime = 0;
		int wrktime = 0;
		int loadtime = 0;
		int wrkstime = setTime.timetominute(txtstime.getText());
		stime = tbl3stime;
		// Starting at row 0 uses tbl3stime while tbl1inpflg of the selected car is 0, otherwise
		// the time typed in txtstime; a later start continues from the row just before lnksix.
		if( lnksix == 0){
			if( tbl1inpflg.get(sav1row).intValue() == 0){
				wrktime = stime;
			} else{ // コピー後は計算出発時間
				wrktime = wrkstime;
			}
		} else{
			wrktime = tbl3time.get(lnksix - 1).intValue();
		}
		// Each getLoadtime call opens and closes its own database connection, so this loop runs
		// one query per row.
		for( int i = lnksix ; i < lnkeix ; i++){
			if( i == 0){
				// For code 11 the first row is replaced rather than added to: the saved
				// registration time when inpflg is 0, else txtstime plus that user's load time.
				// Other codes add the load time to the base.
				if( savkind == 11){
					if( tbl1inpflg.get(sav1row).intValue() == 0){
						wrktime = savusertime; // 登録時の計算出発時間保持
					} else{ // コピー後は計算出発時間 + 乗降時間
						wrktime = wrkstime + getLoadtime(tbl3userid.get(i));
					}
				} else{
					wrktime += getLoadtime(tbl3userid.get(i));
				}
				tbl3time.set(i, wrktime);
			} else{
				if( savkind == 11 || savkind == 12 || savkind == 13){
					wrktime = wrktime + getTransfer(tbl3userid.get(i - 1),tbl3userid.get(i)) + tbl3meetgetting.get(i - 1);
				} else{
					wrktime = wrktime + getTransfer(tbl3userid.get(i - 1),tbl3userid.get(i)) + tbl3sendgetting.get(i - 1);
				}
				tbl3time.set(i, wrktime);
			}
		}
		// The end time is the last recalculated row plus its load time and its meet or send value;
		// in the example, last row 560 with load 5 and getting 3 gives 568. An empty range leaves
		// 0, which setTable3 shows blank.
		if( lnkeix > 0){
			if( savkind == 11 || savkind == 12 || savkind == 13){
				loadtime = getLoadtime(tbl3userid.get(lnkeix - 1)) + tbl3meetgetting.get(lnkeix - 1);
			} else{
				loadtime = getLoadtime(tbl3userid.get(lnkeix - 1)) + tbl3sendgetting.get(lnkeix - 1);
			}
			tbl3etime = wrktime + loadtime;
		} else {
			tbl3etime = 0;
		}
		
	}
	private void clrTable1(){
		tbl1carid.clear();
		tbl1carname.clear();
		tbl1cnt.clear();
		tbl1workgroup1.clear();
		tbl1workgroup2.clear();
		tbl1workgroup3.clear();
		tbl1driverid.clear();
		tbl1drivername.clear();
		tbl1escortid.clear();
		tbl1escortname.clear();
		tbl1escort.clear();
		tbl1inpflg.clear();
		tbl1stime.clear();
		tbl1etime.clear();
	}
	private void rmvTable1(){
		// Rows are removed from the last index down so the remaining indexes stay valid while
		// deleting.
		for( int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
	}
	private void setTable1(){
		int ix;
		int i;
		String carname;
		String drivername;
		String escortname;
		String wrkshm;
		String wrkehm;
		rmvTable1();
		// The tbl1 lists are parallel: index i of each describes row i, and all must be at least
		// as long as tbl1carid.
		ix = tbl1carid.size();
		for( i = 0; i < ix; i++){
			carname = tbl1carname.get(i);
			drivername = tbl1drivername.get(i);
			escortname = tbl1escortname.get(i);
			wrkshm = "";
			// A time of 0 means unset and is shown blank, so a real value of 0 cannot be
			// displayed.
			if( tbl1stime.get(i).intValue() != 0){
				wrkshm = setTime.minutetotime(tbl1stime.get(i).intValue());
			}
			wrkehm = "";
			if( tbl1etime.get(i).intValue() != 0){
				wrkehm = setTime.minutetotime(tbl1etime.get(i).intValue());
			}
			model1.addRow(new Object[]{carname,drivername,escortname,wrkshm,wrkehm});
		}
		lblmsg.setText("");
		// A new renderer is installed on every refresh so the tinted row follows sav1row.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer1(sav1row));
	}
	private void clrTable2(){
		tbl2pickup.clear();
		tbl2driverid.clear();
		tbl2escortid.clear();
		tbl2drivername.clear();
		tbl2escortname.clear();
		tbl2stime.clear();
		tbl2etime.clear();
	}
	private void rmvTable2(){
		for( int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}
	}
	private void setTable2(){
		int ix;
		int i;
		int wrkpickup;
		String wrkpickupname;
		String wrkdrivername;
		String wrkescortname;
		String wrkshm;
		String wrkehm;
		rmvTable2();
		ix = tbl2pickup.size();
		for( i = 0; i < ix; i++){
			wrkpickup = tbl2pickup.get(i);
			wrkpickupname = "";
			// Codes 11 to 13 and 20 to 23 get labels; any other code shows an empty label.
			switch(wrkpickup){
			case 11:
				wrkpickupname = "１便迎え";
				break;
			case 12:
				wrkpickupname = "２便迎え";
				break;
			case 13:
				wrkpickupname = "３便迎え";
				break;
			case 20:
				wrkpickupname = "支給送り";
				break;
			case 21:
				wrkpickupname = "１便送り";
				break;
			case 22:
				wrkpickupname = "２便送り";
				break;
			case 23:
				wrkpickupname = "３便送り";
				break;
			}
			wrkdrivername = tbl2drivername.get(i);
			wrkescortname = tbl2escortname.get(i);
			wrkshm = "";
			if( tbl2stime.get(i).intValue() != 0){
				wrkshm = setTime.minutetotime(tbl2stime.get(i).intValue());
			}
			wrkehm = "";
			if( tbl2etime.get(i).intValue() != 0){
				wrkehm = setTime.minutetotime(tbl2etime.get(i).intValue());
			}
			model2.addRow(new Object[]{wrkpickupname,wrkdrivername,wrkescortname,wrkshm,wrkehm});
		}
		lblmsg.setText("");
		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}
	private void clrTable3(){
		tbl3carid.clear();
		tbl3pickup.clear();
		tbl3userid.clear();
		tbl3username.clear();
		tbl3userkana.clear();
		tbl3usercity.clear();
		tbl3useraddr.clear();
		tbl3time.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3level.clear();
		tbl3servtime.clear();
		tbl3exists.clear();
		tbl3code.clear();
		tbl3carname.clear();
		tbl3mode.clear();
		// Clearing table 3 also empties the start and end fields so they do not keep values from
		// the previous list.
		txtstime.setText("");
		txtetime.setText("");
	}
	private void rmvTable3(){
		for( int i = model3.getRowCount() - 1; i >= 0; i--){
			model3.removeRow(i);
		}
	}
	private void setTable3(){
		int ix;
		int i;
		String wrkhm;
		String wrkname;
		String wrklevel;
		String wrkaddr;
		String wrkservtime;
		rmvTable3();
		wrkhm = "";
		if( tbl3stime != 0 ){
			wrkhm = setTime.minutetotime(tbl3stime);
		}
		txtstime.setText(wrkhm);
		ix = tbl3pickup.size();
		for( i = 0;i < ix ; i++){
			// A row time of 0 is shown blank, like the start and end times.
			if( tbl3time.get(i) == 0){
				wrkhm = "";
			} else{
				wrkhm = setTime.minutetotime(tbl3time.get(i));
			}
			wrkname = tbl3username.get(i);
			wrklevel = tbl3level.get(i);
			wrkaddr = tbl3useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl3servtime.get(i).intValue());
			// The last three columns hold the same fixed symbols on every row.
			model3.addRow(new Object[]{wrkhm,wrkname,wrklevel,wrkaddr,wrkservtime,"↑","↓",">"});
		}
		wrkhm = "";

		if( tbl3etime != 0 ){
			wrkhm = setTime.minutetotime(tbl3etime);
		}
		txtetime.setText(wrkhm);
		lblmsg.setText("");
		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());
	}
	private void clrTable4(){
		tbl4pickup.clear();
		tbl4userid.clear();
		tbl4username.clear();
		tbl4userkana.clear();
		tbl4usercity.clear();
		tbl4useraddr.clear();
		tbl4time.clear();
		tbl4meetgetting.clear();
		tbl4sendgetting.clear();
		tbl4level.clear();
		tbl4servtime.clear();
		tbl4exists.clear();
		tbl4code.clear();
		tbl4carname.clear();
	}
	private void rmvTable4(){
		for( int i = model4.getRowCount() - 1; i >= 0; i--){
			model4.removeRow(i);
		}
	}
	private void setTable4(){
		int ix;
		int i;
		int wrkpickup;
		String wrkpickupname;
		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		String wrkcarname;
		rmvTable4();
		ix = tbl4pickup.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl4username.get(i);
			wrklevel = tbl4level.get(i);
			wrkuseraddr = tbl4useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl4servtime.get(i).intValue());
			wrkcarname = tbl4carname.get(i);
			wrkpickup = tbl4pickup.get(i).intValue();
			wrkpickupname = "";
			// Codes 11 and 21 share one label, as do 12 and 22, and 13 and 23; 20 and other codes
			// show blank.
			switch(wrkpickup){
			case 11:
			case 21:
				wrkpickupname = "１便";
				break;
			case 12:
			case 22:
				wrkpickupname = "２便";
				break;
			case 13:
			case 23:
				wrkpickupname = "３便";
				break;
			}
			
			model4.addRow(new Object[]{"<",wrkusername,wrklevel,wrkuseraddr,wrkservtime,wrkcarname,wrkpickupname});
		}
		lblmsg.setText("");
		jTable4.setDefaultRenderer(Object.class, new MyRenderer4(tbl4exists));
	}
	private void clrTable5(){
		tbl5userid.clear();
		tbl5username.clear();
		tbl5userkana.clear();
		tbl5usercity.clear();
		tbl5useraddr.clear();
		tbl5level.clear();
		tbl5servtime.clear();
	}
	private void rmvTable5(){
		for( int i = model5.getRowCount() - 1; i >= 0; i--){
			model5.removeRow(i);
		}
	}
	private void setTable5(){
		int ix;
		int i;
		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		rmvTable5();
		ix = tbl5userid.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl5username.get(i);
			wrklevel = tbl5level.get(i);
			wrkuseraddr = tbl5useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl5servtime.get(i));
			
			model5.addRow(new Object[]{wrkusername,wrklevel,wrkuseraddr,wrkservtime});
		}
		lblmsg.setText("");
		jTable5.setDefaultRenderer(Object.class, new MyRenderer5());
	}
	private void clrTable6(){
		tbl6userid.clear();
		tbl6username.clear();
		tbl6userkana.clear();
		tbl6usercity.clear();
		tbl6useraddr.clear();
		tbl6level.clear();
		tbl6servtime.clear();
	}
	private void rmvTable6(){
		for( int i = model6.getRowCount() - 1; i >= 0; i--){
			model6.removeRow(i);
		}
	}
	private void setTable6(){
		int ix;
		int i;
		String wrkusername;
		String wrkuseraddr;
		String wrklevel;
		String wrkservtime;
		rmvTable6();
		ix = tbl6userid.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl6username.get(i);
			wrkuseraddr = tbl6useraddr.get(i);
			wrklevel = tbl6level.get(i);
			wrkservtime = setTime.minutetotime(tbl6servtime.get(i));
			
			model6.addRow(new Object[]{wrkusername,wrklevel,wrkuseraddr,wrkservtime});
		}
		lblmsg.setText("");
		jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
	}
	/**
	 * テーブル7の行を全て削除する。
	 * 
	 */
	private void rmvTable7(){
		for( int i = model7.getRowCount() - 1; i >= 0; i--){
			model7.removeRow(i);
		}
	}
	/**
	 * 前の便との送迎間隔をチェックする。
	 * 
	 * @param ppickup
	 * @param prow
	 * @param pstime
	 * @return boolean
	 */
	private boolean chkBefInterval(int ppickup,int prow,int pstime){
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid;
		int wkinterval = 0;
		// Maps the code to the previous trip of the same group and the gap held in savtime. Codes
		// 11, 20, 21 and unknown codes have no predecessor here and pass without a lookup. The
		// savtime indexes match chkAftInterval, so a pair of trips is checked with the same gap
		// from either side.
		switch( ppickup ){
		case 12: // ２便
			wkpickup = 11; // 1便
			wkinterval = savtime[1];
			break;
		case 13: // ３便
			wkpickup = 12;
			wkinterval = savtime[2];
			break;
		case 22: // ２便
			wkpickup = 21;
			wkinterval = savtime[5];
			break;
		case 23: // ３便
			wkpickup = 22;
			wkinterval = savtime[6];
			break;
		}
		// The car id is read before the code is checked, so prow must be a valid row of table 1
		// even when no check is needed.
		wkcarid = tbl1carid.get(prow).intValue();
		if( wkpickup != 0 ){
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkBefPickupInterval(cnSQLite,dbPickupHead,savdate,wkpickup,wkcarid,wkinterval,pstime);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		else{
			rtncode = true;
		}
		return rtncode;
	}
	/**
	 * 後の便との送迎間隔をチェックする。
	 * 
	 * @param ppickup
	 * @param prow
	 * @param petime
	 * @return boolean
	 */
	private boolean chkAftInterval(int ppickup,int prow,int petime){
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid;
		int wkinterval = 0;
		// Maps the code to the following trip; 20 is followed by 21 using savtime[4]. Codes 13, 23
		// and unknown codes have no successor and pass.
		switch( ppickup ){
		case 11: // １便迎え
			wkpickup = 12; // ２便迎え
			wkinterval = savtime[1];
			break;
		case 12: // ２便迎え
			wkpickup = 13;
			wkinterval = savtime[2];
			break;
		case 20: // 支給送り
			wkpickup = 21;
			wkinterval = savtime[4];
			break;
		case 21: // １便送り
			wkpickup = 22;
			wkinterval = savtime[5];
			break;
		case 22: // ２便送り
			wkpickup = 23;
			wkinterval = savtime[6];
			break;
		}
		// As in chkBefInterval, prow must be a valid row before the code is checked.
		wkcarid = tbl1carid.get(prow).intValue();
		if( wkpickup != 0 ){
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkAftPickupInterval(cnSQLite,dbPickupHead,savdate,wkpickup,wkcarid,wkinterval,petime);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		else{
			rtncode = true;
		}
		return rtncode;
	}
	/**
	 * 乗降時間取得処理
	 * 
	 * @param lnkuserid
	 * @return 乗降時間
	 */
	private int getLoadtime(int lnkuserid){
		// Stays 0 when the read returns null or throws, so a user with no state row for savdate
		// adds no load time.
		int rtntime = 0;
		try{
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userstate.loadtime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userstatetbl AS userstate";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userstate.userid = " + lnkuserid;
			// Only state rows whose sdate to edate range includes savdate are read.
			sqlQuery = sqlQuery + " AND userstate.sdate <= " + savdate;
			sqlQuery = sqlQuery + " AND userstate.edate >= " + savdate;
			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Pickup1120");
			if( rsUserFixed != null ){
		    	rtntime = rsUserFixed.getInt("loadtime");
			}
		} catch (Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			// Logs the line of the first stack frame and the exception, then falls through to
			// return 0.
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
		    e.printStackTrace();
		} finally{
			// Both handles are closed on success and on failure; every call opens a fresh
			// connection.
			dbUserFixed.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return rtntime;
	}
}
