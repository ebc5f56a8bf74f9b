package master1000;

import connect.CnSQLite;
import dbaccess.DbRoute;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;
import java.sql.ResultSet;
import java.util.Calendar;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * This dialog loads a user's state for one date range into its own fields and the Master111A and
 * Master111B panels, and it validates the entry fields. lblmsg is static, so every instance shares
 * one message label.
 */
public class Master1111 extends JDialog  {

	private String			sqlQuery;

	private CnSQLite			cnSQLite;

	private DbUserFixed			dbUserFixed;
	private ResultSet			rsUserFixed;

	private DbUserState			dbUserState;
	private ResultSet			rsUserState;

	private DbRoute				dbRoute;

	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;

	private JTextField txtsyy = null;
	private JTextField txtsmm = null;
	private JTextField txtsdd = null;
	private JTextField txteyy = null;
	private JTextField txtemm = null;
	private JTextField txtedd = null;
	private JTextField txtbyy = null;
	private JTextField txtbmm = null;
	private JTextField txtbdd = null;

	private JTextField txtcaremanager = null;
	private JTextField txtcopname	  = null;

	private JCheckBox		chkweek[] = new JCheckBox[7];

	public static JLabel lblmsg = null;

	/**
	 * savid is static, so the id excluded by the duplicate check is shared by all instances of the
	 * dialog.
	 */
	private static int savid = 0;
	private int tblcaremanagerid;

	private String tbladddate;
	private String tbluptdate;

	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();

	private ItemCheck itemCheck = new ItemCheck();
	private SetTime setTime = new SetTime();
	private LogWrite logWrite = new LogWrite();

	/**
	 * pid, psterm and peterm must match userid, sdate and edate exactly for a row to load.
	 */
	private boolean getUserState(int pid,int psterm,int peterm){
		boolean rtncode = false;

		try {

			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();
			dbRoute = new DbRoute();
			rsUserState = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userstatetbl AS userstate";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userid = " + pid;
			sqlQuery = sqlQuery + " AND sdate = " + psterm;
			sqlQuery = sqlQuery + " AND edate = " + peterm;
			rsUserState = dbUserState.readSequential(sqlQuery,"Pickup5111");

			// A null result leaves every widget as it was. Fields are filled only when a matching
			// row exists.
			if (rsUserState != null) {
				// Any nonzero flag checks the box. Index 0 is Sunday and index 6 is Saturday.
				// txttime, txtminute and chkbath use the same order.
				if (rsUserState.getInt("sun") == 0) {
					chkweek[0].setSelected(false);
				}
				else {
					chkweek[0].setSelected(true);
				}
				if (rsUserState.getInt("mon") == 0) {
					chkweek[1].setSelected(false);
				}
				else {
					chkweek[1].setSelected(true);
				}
				if (rsUserState.getInt("tue") == 0) {
					chkweek[2].setSelected(false);
				}
				else {
					chkweek[2].setSelected(true);
				}
				if (rsUserState.getInt("wed") == 0) {
					chkweek[3].setSelected(false);
				}
				else {
					chkweek[3].setSelected(true);
				}
				if (rsUserState.getInt("thu") == 0) {
					chkweek[4].setSelected(false);
				}
				else {
					chkweek[4].setSelected(true);
				}
				if (rsUserState.getInt("fri") == 0) {
					chkweek[5].setSelected(false);
				}
				else {
					chkweek[5].setSelected(true);
				}
				if (rsUserState.getInt("sat") == 0) {
					chkweek[6].setSelected(false);
				}
				else {
					chkweek[6].setSelected(true);
				}

				// This uses the tblcaremanagerid field, which this method does not set from the
				// row.
				String[] wrkname = getCaremanager(tblcaremanagerid);
				txtcaremanager.setText(wrkname[0]);
				txtcopname.setText(wrkname[1]);

				// The row's timestamps are kept in fields for use outside this method.
				tbladddate = rsUserState.getString("adddate");
				tbluptdate = rsUserState.getString("uptdate");

				master111A.txttime[0].setText(setTime.minutetotime(rsUserState.getInt("suntime")));
				master111A.txttime[1].setText(setTime.minutetotime(rsUserState.getInt("montime")));
				master111A.txttime[2].setText(setTime.minutetotime(rsUserState.getInt("tuetime")));
				master111A.txttime[3].setText(setTime.minutetotime(rsUserState.getInt("wedtime")));
				master111A.txttime[4].setText(setTime.minutetotime(rsUserState.getInt("thutime")));
				master111A.txttime[5].setText(setTime.minutetotime(rsUserState.getInt("fritime")));
				master111A.txttime[6].setText(setTime.minutetotime(rsUserState.getInt("sattime")));

				// These are cleared first so that a stored 0 shows as blank instead of keeping
				// text from an earlier load.
				master111A.txtminute[0].setText("");
				master111A.txtminute[1].setText("");
				master111A.txtminute[2].setText("");
				master111A.txtminute[3].setText("");
				master111A.txtminute[4].setText("");
				master111A.txtminute[5].setText("");
				master111A.txtminute[6].setText("");

				if(rsUserState.getInt("sunminute") != 0) {
					master111A.txtminute[0].setText(Integer.toString(rsUserState.getInt("sunminute")));
				}
				if(rsUserState.getInt("monminute") != 0) {
					master111A.txtminute[1].setText(Integer.toString(rsUserState.getInt("monminute")));
				}
				if(rsUserState.getInt("tueminute") != 0) {
					master111A.txtminute[2].setText(Integer.toString(rsUserState.getInt("tueminute")));
				}
				if(rsUserState.getInt("wedminute") != 0) {
					master111A.txtminute[3].setText(Integer.toString(rsUserState.getInt("wedminute")));
				}
				if(rsUserState.getInt("thuminute") != 0) {
					master111A.txtminute[4].setText(Integer.toString(rsUserState.getInt("thuminute")));
				}
				if(rsUserState.getInt("friminute") != 0) {
					master111A.txtminute[5].setText(Integer.toString(rsUserState.getInt("friminute")));
				}
				if(rsUserState.getInt("satminute") != 0) {
					master111A.txtminute[6].setText(Integer.toString(rsUserState.getInt("satminute")));
				}

				// The stored car id is turned into a combo box index through hasCarid. It is not
				// used as an index directly.
				master111A.cmbsuncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("suncarid")).intValue());
				master111A.cmbmoncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("moncarid")).intValue());
				master111A.cmbtuecarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("tuecarid")).intValue());
				master111A.cmbwedcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("wedcarid")).intValue());
				master111A.cmbthucarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("thucarid")).intValue());
				master111A.cmbfricarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("fricarid")).intValue());
				master111A.cmbsatcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("satcarid")).intValue());

				// All five are cleared first. pickupcnt values 1, 2, 3, 8 and 9 select buttons 1
				// to 5, and any other value leaves none selected.
				master111A.rdopickupcnt1.setSelected(false);
				master111A.rdopickupcnt2.setSelected(false);
				master111A.rdopickupcnt3.setSelected(false);
				master111A.rdopickupcnt4.setSelected(false);
				master111A.rdopickupcnt5.setSelected(false);

				if(rsUserState.getInt("pickupcnt") == 1) {
					master111A.rdopickupcnt1.setSelected(true);
				}else if(rsUserState.getInt("pickupcnt") == 2) {
					master111A.rdopickupcnt2.setSelected(true);
				}else if(rsUserState.getInt("pickupcnt") == 3) {
					master111A.rdopickupcnt3.setSelected(true);
				}else if(rsUserState.getInt("pickupcnt") == 8) {
					master111A.rdopickupcnt4.setSelected(true);
				}else if(rsUserState.getInt("pickupcnt") == 9) {
					master111A.rdopickupcnt5.setSelected(true);
				}

				// Unlike the minute fields, these three are shown even when they are 0.
				master111A.txtloadtime.setText(Integer.toString(rsUserState.getInt("loadtime")));
				master111A.txtmeetgetting.setText(Integer.toString(rsUserState.getInt("meetgetting")));
				master111A.txtsendgetting.setText(Integer.toString(rsUserState.getInt("sendgetting")));

				if(rsUserState.getInt("sunbath") == 0){
					master111B.chkbath[0].setSelected(false);
				}
				else{
					master111B.chkbath[0].setSelected(true);
				}
				if(rsUserState.getInt("monbath") == 0){
					master111B.chkbath[1].setSelected(false);
				}
				else{
					master111B.chkbath[1].setSelected(true);
				}
				if(rsUserState.getInt("tuebath") == 0){
					master111B.chkbath[2].setSelected(false);
				}
				else{
					master111B.chkbath[2].setSelected(true);
				}
				if(rsUserState.getInt("wedbath") == 0){
					master111B.chkbath[3].setSelected(false);
				}
				else{
					master111B.chkbath[3].setSelected(true);
				}
				if(rsUserState.getInt("thubath") == 0){
					master111B.chkbath[4].setSelected(false);
				}
				else{
					master111B.chkbath[4].setSelected(true);
				}
				if(rsUserState.getInt("fribath") == 0){
					master111B.chkbath[5].setSelected(false);
				}
				else{
					master111B.chkbath[5].setSelected(true);
				}
				if(rsUserState.getInt("satbath") == 0){
					master111B.chkbath[6].setSelected(false);
				}
				else{
					master111B.chkbath[6].setSelected(true);
				}
				if(rsUserState.getInt("training1") == 0){
					master111B.chktraining[0].setSelected(false);
				}
				else{
					master111B.chktraining[0].setSelected(true);
				}
				if(rsUserState.getInt("training2") == 0){
					master111B.chktraining[1].setSelected(false);
				}
				else{
					master111B.chktraining[1].setSelected(true);
				}
				if(rsUserState.getInt("training3") == 0){
					master111B.chktraining[2].setSelected(false);
				}
				else{
					master111B.chktraining[2].setSelected(true);
				}
				if(rsUserState.getInt("meal") == 0){
					master111B.chkmeal.setSelected(false);
				}
				else{
					master111B.chkmeal.setSelected(true);
				}
				if(rsUserState.getInt("oralcare") == 0){
					master111B.chkoralcare.setSelected(false);
				}
				else{
					master111B.chkoralcare.setSelected(true);
				}
				if(rsUserState.getInt("noteflg") == 0){
					master111B.chknoteflg.setSelected(false);
				}
				else{
					master111B.chknoteflg.setSelected(true);
				}
			}
		}catch(Exception e) {
			// The log tag records the line of the innermost stack frame. Any exception stops the
			// filling of the remaining fields.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			// All handles are closed here whether or not the read succeeded. dbRoute is opened but
			// not queried in this method.
			dbUserState.closeDB("Pickup5111");
			dbRoute.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}

		// This runs after the finally block has closed the connection. It runs even when the read
		// failed or found no row.
		getRouteState();
		return rtncode;
	}

	//
	//+ setRtnCode 
	//-
	//+ proc チェック結果の反映（エラー時はメッセージ表示）
	//-
	private boolean setRtnCode(ItemCheck lnkobj) {
		// On failure, the checker's message goes to the shared lblmsg. On success the label is
		// left untouched, so callers clear it beforehand.
		boolean rtncode = true;

		if(lnkobj.getRtncode() == true) {
			rtncode = true;
		}
		else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}

	//
	//+ chkName1 姓チェック
	//-
	//+ proc 姓チェック
	//-
	private boolean chkName1() {
		lblmsg.setText("");

		// itemCheck is replaced by whatever checkname returns, and later checks call through that
		// object.
		itemCheck = itemCheck.checkname(txtname1.getText(),true);
		if(!setRtnCode(itemCheck)) {
			return false;
		}
		return true;
	}

	//
	//+ chkName2 名チェック
	//-
	//+ proc 名前チェック
	//-
	private boolean chkName2() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkname(txtname2.getText(),false);
		if(!setRtnCode(itemCheck)) {
			return false;
		}
		return true;
	}

	//
	//+ chkExists 重複チェック
	//-
	//+ proc 重複チェック
	//-
	private boolean chkExists() {
		lblmsg.setText("");

		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			// This excludes the record held in savid, so saving an existing user does not match
			// itself.
			sqlQuery = sqlQuery + " AND id != " + savid;
			// Single quotes are doubled so that a name containing an apostrophe still forms a
			// valid SQL string literal.
			sqlQuery = sqlQuery + " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery = sqlQuery + " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Pickup5111");
			// A null result means no other row with an empty deldate has the same surname and
			// given name.
			if (rsUserFixed == null) {
				// 正常リターン
				return true;
			}
			itemCheck.setErrmsg("同姓同名の利用者が存在します。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);

		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}finally {
			dbUserFixed.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
		// This is reached only after an exception, which is logged, and the check then passes.
		return true;
	}

	//
	//+ chkKana1 カナ姓チェック
	//-
	//+ proc カナチェック
	//-
	private boolean chkKana1() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkKana2 カナ名チェック
	//-
	//+ proc カナチェック
	//-
	private boolean chkKana2() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkSyy 開始年のチェック
	//-
	//+ proc 年のチェック
	//-
	private boolean chkSyy() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkyear(txtsyy.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkSmm 開始月のチェック
	//-
	//+ proc 月のチェック
	//-
	private boolean chkSmm() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkmonth(txtsmm.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkSdd 開始日のチェック
	//-
	//+ proc 日のチェック
	//-
	private boolean chkSdd() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkdate(txtsdd.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkSymd 開始年月日のチェック
	//-
	private boolean chkSymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int		wrkyy;

		wrkyy = 0;
		if(txtsyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtsyy.getText());
		}

		int wrkmm = 0;
		if(txtsmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtsmm.getText());
		}

		int wrkdd = 0;
		if(txtsdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtsdd.getText());
		}

		// Blank fields count as 0, so a start date left completely empty passes as not entered.
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}

		wrkyy = Integer.parseInt(txtsyy.getText());
		wrkmm = Integer.parseInt(txtsmm.getText());
		wrkdd = Integer.parseInt(txtsdd.getText());

		// Calendar months are zero-based, so an entered month of 4 becomes 3 (April). With lenient
		// mode off, getTime throws IllegalArgumentException for an impossible date such as
		// 2023/2/30 instead of rolling it forward to March 2.
		cal.set(wrkyy, wrkmm-1, wrkdd);
		try {
			cal.getTime();
		} catch(IllegalArgumentException e) {
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}

		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkEyy 終了年のチェック
	//-
	//+ proc 年のチェック
	//-
	private boolean chkEyy() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkyear(txteyy.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkEmm 終了月のチェック
	//-
	//+ proc 月のチェック
	//-
	private boolean chkEmm() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkmonth(txtemm.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkEdd 終了日のチェック
	//-
	//+ proc 日のチェック
	//-
	private boolean chkEdd() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkdate(txtedd.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkEymd 終了年月日のチェック
	//-
	private boolean chkEymd() {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		int		wrkyy;

		wrkyy = 0;
		if(txteyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txteyy.getText());
		}

		int wrkmm = 0;
		if(txtemm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtemm.getText());
		}

		int wrkdd = 0;
		if(txtedd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtedd.getText());
		}

		// An end date left completely empty passes as not entered.
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}

		wrkyy = Integer.parseInt(txteyy.getText());
		wrkmm = Integer.parseInt(txtemm.getText());
		wrkdd = Integer.parseInt(txtedd.getText());

		// As with the start date, month 2 day 30 fails here rather than becoming March 2. On
		// failure, focus goes back to the end year field.
		cal.set(wrkyy, wrkmm-1, wrkdd);
		try {
			cal.getTime();
		} catch(IllegalArgumentException e) {
			txteyy.requestFocus();
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}

		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkByy 生年のチェック
	//-
	//+ proc 年のチェック
	//-
	private boolean chkByy() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkyear(txtbyy.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkBmm 生年月のチェック
	//-
	//+ proc 月のチェック
	//-
	private boolean chkBmm() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkmonth(txtbmm.getText(),false);
		return setRtnCode(itemCheck);
	}

	//
	//+ chkBdd 生年月日の日のチェック
	//-
	//+ proc 日のチェック
	//-
	private boolean chkBdd() {
		lblmsg.setText("");

		itemCheck = itemCheck.checkdate(txtbdd.getText(),false);
		return setRtnCode(itemCheck);
	}

} // @jve:decl-index=0:visual-constraint="10,10"
