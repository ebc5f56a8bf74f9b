package master1000;

import connect.CnSQLite;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * ユーザー情報入力画面＆データベース追加クラス
 */
public class Master1111 extends JDialog {
	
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
	private JComboBox<String>  cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtcity = null;
	private JTextField txtaddress = null;
	private JTextField txtbuilding = null;
	private JTextField txttel = null;
	private JTextField txttelpartner = null;
	private JRadioButton rdotelneed1 = null;
	private JRadioButton rdotelneed4 = null;
	private JRadioButton rdotelneed2 = null;
	private JRadioButton rdotelneed3 = null;
	private JTextField txtfax = null;
	private JTextField txtmemo = null;
	private JComboBox<String> cmblevel = null;
	private JTextField txtservtime = null;
	/**
	 * One checkbox per weekday, from Sunday at index 0 to Saturday at index 6. At least one must
	 * be checked.
	 */
	private JCheckBox[] chkweek = new JCheckBox[7];
	
	public static JLabel lblmsg = null;
	
	/**
	 * Maps a cmblevel selection index to the care level value that is checked and stored.
	 */
	private int[] arylevel = null;
	
	/**
	 * Static, so the mode is shared by every instance of this dialog.
	 */
	private static String savmode = null;
	
	/**
	 * Stored unchanged as the care manager id of the new user.
	 */
	private int tblcaremanagerid;
	
	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private ResultSet rsUserFixed;
	
	private String sqlQuery;
	
	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private ItemCheck itemCheck = new ItemCheck();
	private SetTime setTime = new SetTime();
	private LogWrite logWrite = new LogWrite();
	
	private boolean chkBymd() {
		
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		
		int wrkyy = 0;
		if(txtbyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtbyy.getText());
		}
		int wrkmm = 0;
		if(txtbmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtbmm.getText());
		}
		int wrkdd = 0;
		if(txtbdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtbdd.getText());
		}
		
		// All three birthday fields blank means no birthday was given; this is accepted and later
		// stored as 0.
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		
		wrkyy = Integer.parseInt(txtbyy.getText());
		wrkmm = Integer.parseInt(txtbmm.getText());
		wrkdd = Integer.parseInt(txtbdd.getText());
		
		// Calendar months are zero-based, so the entered month is shifted down by one before being
		// set.
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		
		// With leniency off, getTime() rejects an impossible day such as 31 in a 30-day month
		// instead of rolling it into the next month.
		try {
			cal.getTime();
		} catch (IllegalArgumentException e) {
			txtbyy.requestFocus();
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		return setRtnCode(itemCheck);
	}

	private boolean chkSex() {
		
		lblmsg.setText("");
		
		// Index 0 means no sex has been chosen yet. The stored sex value is the selected index
		// itself.
		if(cmbsex.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("性別を選択してください。");
			itemCheck.setRtncode(false);
		}
		return setRtnCode(itemCheck);
	}

	private boolean chkZip() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkzip(txtzip.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkCity() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkcity(txtcity.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkAddress() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkaddress(txtaddress.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkBuilding() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkbuilding(txtbuilding.getText(), false);
		return setRtnCode(itemCheck);
	}

	private boolean chkTel() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktel(txttel.getText(), true);
		return setRtnCode(itemCheck);
	}

	private boolean chkTelpartner() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktelpartner(txttelpartner.getText(), false);
		return setRtnCode(itemCheck);
	}

	/**
	 * Uses the same checker as the phone number but passes false, while the phone number check
	 * passes true.
	 */
	private boolean chkFax() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(itemCheck);
	}
	
	private boolean chkLevel() {
		
		lblmsg.setText("");
		
		if(cmblevel.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("介護度を選択してください。");
			itemCheck.setRtncode(false);
		}
		
		// The selected index is still looked up when it is 0, so arylevel needs an entry at index
		// 0.
		int level = arylevel[cmblevel.getSelectedIndex()];
		
		// Levels up to 2 may not have training items 1 or 2 checked. Higher levels may not have
		// item 3 checked.
		if(level <= 2) {
			
			if(master111B.chktraining[0].isSelected()) {
				itemCheck.setErrmsg("介護区分と機能訓練の関係が以上です。");
				itemCheck.setRtncode(false);
			}
			if(master111B.chktraining[1].isSelected()) {
				itemCheck.setErrmsg("介護区分と機能訓練の関係が以上です。");
				itemCheck.setRtncode(false);
			}
		} else {
			if(master111B.chktraining[2].isSelected()) {
				itemCheck.setErrmsg("介護区分と機能訓練の関係が以上です。");
				itemCheck.setRtncode(false);
			}
		}
		
		return setRtnCode(itemCheck);
	}

	private boolean chkMemo() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(itemCheck);
	}
	
	private boolean chkServtime() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktime(txtservtime.getText(), true);
		return setRtnCode(itemCheck);
	}

	private boolean chkWeek() {
		
		lblmsg.setText("");
		
		int cnt = 0;
		for(int i = 0; i < 7; i ++) {
			if(chkweek[i].isSelected()) {
				cnt ++;
			}
		}
		
		if(cnt == 0) {
			itemCheck.setErrmsg("利用曜日が１件も選択されていません。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		}
		return setRtnCode(itemCheck);
	}

	private boolean chkItem() {
		
		lblmsg.setText("");
		// Delete mode skips all input checks.
		if(savmode.equals("del")) {
			return true;
		}
		// Checks run in screen order and stop at the first failure, so the message shown and the
		// focused field always belong to the earliest bad item.
		if( !chkName1() ) {
			txtname1.requestFocus();
			return false;
		}
		if( !chkName2() ) {
			txtname2.requestFocus();
			return false;
		}
		// Runs only after both name parts have passed their own checks.
		if( !chkExists() ) {
			txtname1.requestFocus();
			return false;
		}
		if( !chkKana1() ) {
			txtkana1.requestFocus();
			return false;
		}
		if( !chkKana2() ) {
			txtkana2.requestFocus();
			return false;
		}
		if( !chkSyy() ) {
			txtsyy.requestFocus();
			return false;
		}
		if( !chkSmm() ) {
			txtsmm.requestFocus();
			return false;
		}
		if( !chkSdd() ) {
			txtsdd.requestFocus();
			return false;
		}
		if( !chkSymd() ) {
			txtsyy.requestFocus();
			return false;
		}
		if( !chkEyy() ) {
			txteyy.requestFocus();
			return false;
		}
		if( !chkEmm() ) {
			txtemm.requestFocus();
			return false;
		}
		if( !chkEdd() ) {
			txtedd.requestFocus();
			return false;
		}
		if( !chkEymd() ) {
			txteyy.requestFocus();
			return false;
		}
		if( !chkByy() ) {
			txtbyy.requestFocus();
			return false;
		}
		if( !chkBmm() ) {
			txtbmm.requestFocus();
			return false;
		}
		if( !chkBdd() ) {
			txtbdd.requestFocus();
			return false;
		}
		if( !chkBymd() ) {
			txtbyy.requestFocus();
			return false;
		}
		if( !chkSex() ) {
			cmbsex.requestFocus();
			return false;
		}
		if( !chkZip() ) {
			txtzip.requestFocus();
			return false;
		}
		if( !chkCity() ) {
			txtzip.requestFocus();
			return false;
		}
		if( !chkAddress() ) {
			txtaddress.requestFocus();
			return false;
		}
		if( !chkBuilding() ) {
			txtbuilding.requestFocus();
			return false;
		}
		if( !chkTel() ) {
			txttel.requestFocus();
			return false;
		}
		if( !chkFax() ) {
			txtfax.requestFocus();
			return false;
		}
		if( !chkLevel() ) {
			cmblevel.requestFocus();
			return false;
		}
		if( !chkMemo() ) {
			txtmemo.requestFocus();
			return false;
		}
		if( !chkServtime() ) {
			txtservtime.requestFocus();
			return false;
		}
		if( !chkWeek() ) {
			chkweek[0].requestFocus();
			return false;
		}
		return true;
	}
	
	private boolean userInsert() {
		
		boolean rtncode = false;
		
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// One 17-digit timestamp, down to milliseconds, is shared by the add and update dates of
		// both rows.
		String nowDate = fmt.format(date);
		
		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbUserState = new DbUserState();
			
			rsUserFixed = null;
			
			// Auto-commit is turned off so the fixed-info row and the state row are committed
			// together, or both are rolled back if either insert fails.
			cnSQLite.dataAutoCommit(false);
			
			// 利用者固定情報
			dbUserFixed.id = 0;
			
			dbUserFixed.name1 = txtname1.getText();
			dbUserFixed.name2 = txtname2.getText();
			dbUserFixed.kana1 = txtkana1.getText();
			dbUserFixed.kana2 = txtkana2.getText();
			dbUserFixed.usestart = 0;
			
			if(txtsyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txtsyy.getText());
			}
			if(txtsmm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtsmm.getText());
			}
			if(txtsdd.getText().equals("")) {
				wrkdd = 0;
			} else {
				wrkdd = Integer.parseInt(txtsdd.getText());
			}
			// Packs the date as yyyymmdd. For example, month 4 and day 9 give year*10000 + 409. A
			// blank part counts as 0, so an all-blank date stores 0.
			dbUserFixed.usestart = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			
			dbUserFixed.useend = 0;
			
			if(txteyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txteyy.getText());
			}
			if(txtemm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtemm.getText());
			}
			if(txtedd.getText().equals("")) {
				wrkdd = 0;
			} else {
				wrkdd = Integer.parseInt(txtedd.getText());
			}
			dbUserFixed.useend = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			
			dbUserFixed.sex = cmbsex.getSelectedIndex();
			
			dbUserFixed.birthday = 0;
			
			if(txtbyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txtbyy.getText());
			}
			if(txtbmm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtbmm.getText());
			}
			if(txtbdd.getText().equals("")) {
				wrkdd = 0;
			} else {
				wrkdd = Integer.parseInt(txtbdd.getText());
			}
			dbUserFixed.birthday = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
			
			dbUserFixed.zip = txtzip.getText();
			dbUserFixed.city = txtcity.getText();
			dbUserFixed.address = txtaddress.getText();
			dbUserFixed.building = txtbuilding.getText();
			
			dbUserFixed.tel = txttel.getText();
			dbUserFixed.telpartner = txttelpartner.getText();
			
			// The buttons do not map in order. Button 3 stores 0, the same as no selection, and
			// button 4 stores 3.
			dbUserFixed.telneed = 0;
			if(rdotelneed1.isSelected()) {
				dbUserFixed.telneed = 1;
			} else if(rdotelneed2.isSelected()) {
				dbUserFixed.telneed = 2;
			} else if(rdotelneed3.isSelected()) {
				dbUserFixed.telneed = 0;
			} else if(rdotelneed4.isSelected()) {
				dbUserFixed.telneed = 3;
			}
			
			dbUserFixed.fax = txtfax.getText();
			// Mail is not entered on this screen and is always stored empty.
			dbUserFixed.mail = "";
			dbUserFixed.memo = txtmemo.getText();
			dbUserFixed.level = arylevel[cmblevel.getSelectedIndex()];
			dbUserFixed.caremanagerid = tblcaremanagerid;
			dbUserFixed.servtime = setTime.timetominute(txtservtime.getText());
			dbUserFixed.adddate = nowDate;
			dbUserFixed.uptdate = nowDate;
			dbUserFixed.deldate = "";
			
			rtncode = dbUserFixed.dataInsert("Pickup5111");
			
			if( !rtncode ) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			// 最終加入利用者固定データ取得
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " ROWID = last_insert_rowid()";
			
			rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Pickup5111");
			
			// 利用状態情報
			dbUserState.id = 0;
			dbUserState.userid = rsUserFixed.getInt("id");
			
			dbUserState.sdate = 0;
			// A start of 0 and an end of 99999999 make the range enclose every packed yyyymmdd
			// value, so the state applies with no date limit.
			dbUserState.edate = 99999999;
			
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			int[] wrkminute = new int[7];
			
			// Index 0 is Sunday through index 6 Saturday. The same order is used by chkweek, the
			// time and minute arrays, and chkbath.
			for(int i = 0; i < 7; i ++) {
				if(chkweek[i].isSelected()) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				wrktime[i] = setTime.timetominute(master111A.txttime[i].getText());
				// A blank minute field is stored as 0.
				if(master111A.txtminute[i].getText().length() == 0) {
					wrkminute[i] = 0;
				} else {
					wrkminute[i] = Integer.parseInt(master111A.txtminute[i].getText());
				}
			}
			
			dbUserState.sun = wrkweek[0];
			dbUserState.mon = wrkweek[1];
			dbUserState.tue = wrkweek[2];
			dbUserState.wed = wrkweek[3];
			dbUserState.thu = wrkweek[4];
			dbUserState.fri = wrkweek[5];
			dbUserState.sat = wrkweek[6];
			
			dbUserState.suntime = wrktime[0];
			dbUserState.montime = wrktime[1];
			dbUserState.tuetime = wrktime[2];
			dbUserState.wedtime = wrktime[3];
			dbUserState.thutime = wrktime[4];
			dbUserState.fritime = wrktime[5];
			dbUserState.sattime = wrktime[6];
			
			dbUserState.sunminute = wrkminute[0];
			dbUserState.monminute = wrkminute[1];
			dbUserState.tueminute = wrkminute[2];
			dbUserState.wedminute = wrkminute[3];
			dbUserState.thuminute = wrkminute[4];
			dbUserState.friminute = wrkminute[5];
			dbUserState.satminute = wrkminute[6];
			
			// hasIndex turns each day's combo selection index into the car id that is stored.
			dbUserState.suncarid =
					master111A.hasIndex.get(master111A.cmbsuncarmark.getSelectedIndex());
			dbUserState.moncarid =
					master111A.hasIndex.get(master111A.cmbmoncarmark.getSelectedIndex());
			dbUserState.tuecarid =
					master111A.hasIndex.get(master111A.cmbtuecarmark.getSelectedIndex());
			dbUserState.wedcarid =
					master111A.hasIndex.get(master111A.cmbwedcarmark.getSelectedIndex());
			dbUserState.thucarid =
					master111A.hasIndex.get(master111A.cmbthucarmark.getSelectedIndex());
			dbUserState.fricarid =
					master111A.hasIndex.get(master111A.cmbfricarmark.getSelectedIndex());
			dbUserState.satcarid =
					master111A.hasIndex.get(master111A.cmbsatcarmark.getSelectedIndex());
			
			dbUserState.pickupcnt = 0;
			if(master111A.rdopickupcnt1.isSelected()) {
				dbUserState.pickupcnt = 1;
			} else if(master111A.rdopickupcnt2.isSelected()) {
				dbUserState.pickupcnt = 2;
			} else if(master111A.rdopickupcnt3.isSelected()) {
				dbUserState.pickupcnt = 3;
			} else if(master111A.rdopickupcnt4.isSelected()) {
				dbUserState.pickupcnt = 8;
			} else if(master111A.rdopickupcnt5.isSelected()) {
				dbUserState.pickupcnt = 9;
			}
			// These three fields are parsed without a blank check. Blank or non-numeric text
			// throws, which is caught below, so the transaction is rolled back and false is
			// returned.
			dbUserState.loadtime =
					Integer.parseInt(master111A.txtloadtime.getText());
			dbUserState.meetgetting =
					Integer.parseInt(master111A.txtmeetgetting.getText());
			dbUserState.sendgetting =
					Integer.parseInt(master111A.txtsendgetting.getText());
			
			dbUserState.sunbath = 0;
			dbUserState.monbath = 0;
			dbUserState.tuebath = 0;
			dbUserState.wedbath = 0;
			dbUserState.thubath = 0;
			dbUserState.fribath = 0;
			dbUserState.satbath = 0;
			if(master111B.chkbath[0].isSelected()) {
				dbUserState.sunbath = 1;
			}
			if(master111B.chkbath[1].isSelected()) {
				dbUserState.monbath = 1;
			}
			if(master111B.chkbath[2].isSelected()) {
				dbUserState.tuebath = 1;
			}
			if(master111B.chkbath[3].isSelected()) {
				dbUserState.wedbath = 1;
			}
			if(master111B.chkbath[4].isSelected()) {
				dbUserState.thubath = 1;
			}
			if(master111B.chkbath[5].isSelected()) {
				dbUserState.fribath = 1;
			}
			if(master111B.chkbath[6].isSelected()) {
				dbUserState.satbath = 1;
			}
			
			dbUserState.training1 = 0;
			dbUserState.training2 = 0;
			dbUserState.training3 = 0;
			if(master111B.chktraining[0].isSelected()) {
				dbUserState.training1 = 1;
			}
			if(master111B.chktraining[1].isSelected()) {
				dbUserState.training2 = 1;
			}
			if(master111B.chktraining[2].isSelected()) {
				dbUserState.training3 = 1;
			}
			
			dbUserState.meal = 0;
			if(master111B.chkmeal.isSelected()) {
				dbUserState.meal = 1;
			}
			dbUserState.oralcare = 0;
			if(master111B.chkoralcare.isSelected()) {
				dbUserState.oralcare = 1;
			}
			dbUserState.noteflg = 0;
			if(master111B.chknoteflg.isSelected()) {
				dbUserState.noteflg = 1;
			}
			dbUserState.adddate = nowDate;
			dbUserState.uptdate = nowDate;
			dbUserState.deldate = "";
			
			rtncode = dbUserState.dataInsert("Pickup5111");
			
			if( !rtncode ) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			cnSQLite.dataCommit();
			
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup5111=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbUserFixed.closeDB("Pickup5111");
			dbUserState.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
