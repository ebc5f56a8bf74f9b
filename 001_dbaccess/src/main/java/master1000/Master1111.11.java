package master1000;

import connect.CnSQLite;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Master1111 extends JDialog{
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
	private JComboBox<String> cmbsex = null;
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
	private JComboBox<String> cmbterm = null;
	private JCheckBox[] chkweek = new JCheckBox[7];

	private int[] arylevel = null;

	private static int savid = 0;

	private int tblcaremanagerid;
	private String tbladddate;
	private String tbluptdate;

	private HashMap<Integer,Integer> hasSterm = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hasEterm= new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hasStateid= new HashMap<Integer,Integer>();

	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;

	private ResultSet rsUserFixed;
	private ResultSet rsUserState;

	private Master111A master111A = new Master111A();		//情報登録TAB
	private Master111B master111B = new Master111B();		//その他設定TAB

	private SetTime setTime = new SetTime();

	private LogWrite logWrite = new LogWrite();

	//削除
	private boolean userDelete(){

		// Marks the user deleted by rewriting the fixed row and the state row with deldate set to
		// now, keeping adddate and uptdate as loaded. Both updates share one transaction, so
		// either both rows change or neither does. Returns false if an update fails or anything
		// throws.
		boolean rtncode = false;

		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		Date date = new Date();
		// Millisecond timestamp of 17 digits, e.g. 20240401093005123. The same value goes into
		// deldate on both rows.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try{

			this.cnSQLite = new CnSQLite();

			this.dbUserFixed = new DbUserFixed();
			this.dbUserState = new DbUserState();

			this.rsUserFixed = null;
			this.rsUserState = null;

			//0)オートコミットを切る
			this.cnSQLite.dataAutoCommit(false);

			this.dbUserFixed.id = savid;

			this.dbUserFixed.name1 = this.txtname1.getText();
			this.dbUserFixed.name2 = this.txtname2.getText();

			this.dbUserFixed.kana1 = this.txtkana1.getText();
			this.dbUserFixed.kana2 = this.txtkana2.getText();

			this.dbUserFixed.usestart = 0;
			if(this.txtsyy.getText().equals("")){
				wrkyy = 0;
			}else{
				wrkyy = Integer.parseInt(this.txtsyy.getText());
			}
			if(this.txtsmm.getText().equals("")){
				wrkmm = 0;
			}else{
				wrkmm = Integer.parseInt(this.txtsmm.getText());
			}
			if(this.txtsdd.getText().equals("")){
				wrkdd = 0;
			}else{
				wrkdd = Integer.parseInt(this.txtsdd.getText());
			}
			// Packs the date as yyyymmdd, e.g. 2024, 4, 1 gives 20240401. An empty part counts as
			// 0, so all three empty gives 0. Non-numeric text throws and the catch rolls back.
			this.dbUserFixed.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;

			this.dbUserFixed.useend = 0;
			if(this.txteyy.getText().equals("")){
				wrkyy = 0;
			}else{
				wrkyy = Integer.parseInt(this.txteyy.getText());
			}
			if(this.txtemm.getText().equals("")){
				wrkmm = 0;
			}else{
				wrkmm = Integer.parseInt(this.txtemm.getText());
			}
			if(this.txtedd.getText().equals("")){
				wrkdd = 0;
			}else{
				wrkdd = Integer.parseInt(this.txtedd.getText());
			}
			this.dbUserFixed.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;

			this.dbUserFixed.sex = this.cmbsex.getSelectedIndex();

			this.dbUserFixed.birthday = 0;
			if(this.txtbyy.getText().equals("")){
				wrkyy = 0;
			}else{
				wrkyy = Integer.parseInt(this.txtbyy.getText());
			}
			if(this.txtbmm.getText().equals("")){
				wrkmm = 0;
			}else{
				wrkmm = Integer.parseInt(this.txtbmm.getText());
			}
			if(this.txtbdd.getText().equals("")){
				wrkdd = 0;
			}else{
				wrkdd = Integer.parseInt(this.txtbdd.getText());
			}
			this.dbUserFixed.birthday = wrkyy * 10000 + wrkmm * 100 + wrkdd;

			this.dbUserFixed.zip = this.txtzip.getText();
			this.dbUserFixed.city = this.txtcity.getText();
			this.dbUserFixed.address = this.txtaddress.getText();
			this.dbUserFixed.building = this.txtbuilding.getText();

			this.dbUserFixed.tel = this.txttel.getText();
			this.dbUserFixed.telpartner = this.txttelpartner.getText();
			this.dbUserFixed.telneed = 0;
			if(this.rdotelneed1.isSelected()){
				this.dbUserFixed.telneed = 1;
			}else if(this.rdotelneed2.isSelected()){
				this.dbUserFixed.telneed = 2;
			}else if(this.rdotelneed3.isSelected()){
				// The third button stores 0 and the fourth stores 3, so button order and stored
				// codes differ. With none selected the value stays 0.
				this.dbUserFixed.telneed = 0;
			}else if(this.rdotelneed4.isSelected()){
				this.dbUserFixed.telneed = 3;
			}

			this.dbUserFixed.fax = this.txtfax.getText();
			this.dbUserFixed.memo = this.txtmemo.getText();

			// arylevel is indexed in step with the combo's items. With no selection the index is
			// -1, the lookup throws, and the delete rolls back.
			this.dbUserFixed.level = this.arylevel[this.cmblevel.getSelectedIndex()];

			this.dbUserFixed.caremanagerid = this.tblcaremanagerid;

			this.dbUserFixed.servtime = setTime.timetominute(this.txtservtime.getText());

			this.dbUserFixed.adddate = this.tbladddate;
			this.dbUserFixed.uptdate = this.tbluptdate;
			this.dbUserFixed.deldate = nowDate;

			rtncode = this.dbUserFixed.dataUpdate("Pickup5111");
			if(!rtncode){
				//ロールバック
				this.cnSQLite.dataRollback();
				return rtncode;
			}

			//契約期間選択
			int i = this.cmbterm.getSelectedIndex();
			this.dbUserState.id = this.hasStateid.get(i);
			// Ties the state row to the same user id as the fixed row.
			this.dbUserState.userid = this.savid;
			this.dbUserState.sdate = this.hasSterm.get(i);		//契約開始日
			this.dbUserState.edate = this.hasEterm.get(i);		//契約終了日

			//各曜日の利用有無・時刻・分を取得
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			int[] wrkminute = new int[7];
			// Index 0 is Sunday through 6 for Saturday, matching the field assignments below. An
			// empty minute box counts as 0.
			for(int ix=0;ix<7;ix++){
				if(this.chkweek[ix].isSelected()){
					wrkweek[ix] = 1;
				}else{
					wrkweek[ix] = 0;
				}
				wrktime[ix] = this.setTime.timetominute(master111A.txttime[ix].getText());
				if(master111A.txtminute[ix].getText().length()==0){
					wrkminute[ix] = 0;
				}else{
					wrkminute[ix] = Integer.parseInt(master111A.txtminute[ix].getText());
				}
			}

			this.dbUserState.sun = wrkweek[0];
			this.dbUserState.mon = wrkweek[1];
			this.dbUserState.tue = wrkweek[2];
			this.dbUserState.wed = wrkweek[3];
			this.dbUserState.thu = wrkweek[4];
			this.dbUserState.fri = wrkweek[5];
			this.dbUserState.sat = wrkweek[6];

			this.dbUserState.suntime = wrktime[0];
			this.dbUserState.montime = wrktime[1];
			this.dbUserState.tuetime = wrktime[2];
			this.dbUserState.wedtime = wrktime[3];
			this.dbUserState.thutime = wrktime[4];
			this.dbUserState.fritime = wrktime[5];
			this.dbUserState.sattime = wrktime[6];

			this.dbUserState.sunminute = wrkminute[0];
			this.dbUserState.monminute = wrkminute[1];
			this.dbUserState.tueminute = wrkminute[2];
			this.dbUserState.wedminute = wrkminute[3];
			this.dbUserState.thuminute = wrkminute[4];
			this.dbUserState.friminute = wrkminute[5];
			this.dbUserState.satminute = wrkminute[6];

			//各曜日の車種ID
			this.dbUserState.suncarid = this.master111A.hasIndex.get(this.master111A.cmbsuncarmark.getSelectedIndex());
			this.dbUserState.moncarid = this.master111A.hasIndex.get(this.master111A.cmbmoncarmark.getSelectedIndex());
			this.dbUserState.tuecarid = this.master111A.hasIndex.get(this.master111A.cmbtuecarmark.getSelectedIndex());
			this.dbUserState.wedcarid = this.master111A.hasIndex.get(this.master111A.cmbwedcarmark.getSelectedIndex());
			this.dbUserState.thucarid = this.master111A.hasIndex.get(this.master111A.cmbthucarmark.getSelectedIndex());
			this.dbUserState.fricarid = this.master111A.hasIndex.get(this.master111A.cmbfricarmark.getSelectedIndex());
			this.dbUserState.satcarid = this.master111A.hasIndex.get(this.master111A.cmbsatcarmark.getSelectedIndex());

			this.dbUserState.pickupcnt = 0;
			if(this.master111A.rdopickupcnt1.isSelected()){
				this.dbUserState.pickupcnt = 1;
			}else if(this.master111A.rdopickupcnt2.isSelected()){
				this.dbUserState.pickupcnt = 2;
			}else if(this.master111A.rdopickupcnt3.isSelected()){
				this.dbUserState.pickupcnt = 3;
			}else if(this.master111A.rdopickupcnt4.isSelected()){
				// The fourth and fifth buttons store 8 and 9, not 4 and 5. With none selected the
				// count stays 0.
				this.dbUserState.pickupcnt = 8;
			}else if(this.master111A.rdopickupcnt5.isSelected()){
				this.dbUserState.pickupcnt = 9;
			}

			// These three fields are parsed with no empty check. Empty or non-numeric text throws
			// and the whole delete rolls back.
			this.dbUserState.loadtime = Integer.parseInt(this.master111A.txtloadtime.getText());
			this.dbUserState.meetgetting = Integer.parseInt(this.master111A.txtmeetgetting.getText());
			this.dbUserState.sendgetting = Integer.parseInt(this.master111A.txtsendgetting.getText());

			this.dbUserState.sunbath = 0;
			this.dbUserState.monbath = 0;
			this.dbUserState.tuebath = 0;
			this.dbUserState.wedbath = 0;
			this.dbUserState.thubath = 0;
			this.dbUserState.fribath = 0;
			this.dbUserState.satbath = 0;

//浴槽情報(7)
			if(master111B.chkbath[0].isSelected()){
				this.dbUserState.sunbath = 1;
			}
			if(master111B.chkbath[1].isSelected()){
				this.dbUserState.monbath = 1;
			}
			if(master111B.chkbath[2].isSelected()){
				this.dbUserState.tuebath = 1;
			}
			if(master111B.chkbath[3].isSelected()){
				this.dbUserState.wedbath = 1;
			}
			if(master111B.chkbath[4].isSelected()){
				this.dbUserState.thubath = 1;
			}
			if(master111B.chkbath[5].isSelected()){
				this.dbUserState.fribath = 1;
			}
			if(master111B.chkbath[6].isSelected()){
				this.dbUserState.satbath = 1;
			}

//1)訓練１
			this.dbUserState.training1 = 0;
			this.dbUserState.training2 = 0;
			this.dbUserState.training3 = 0;

			if(master111B.chktraining[0].isSelected()){
				this.dbUserState.training1 = 1;
			}
//2)訓練２
			if(master111B.chktraining[1].isSelected()){
				this.dbUserState.training2 = 1;
			}
//3)訓練３
			if(master111B.chktraining[2].isSelected()){
				this.dbUserState.training3 = 1;
			}

//1)食事
			this.dbUserState.meal = 0;
			if(master111B.chkmeal.isSelected()){
				this.dbUserState.meal = 1;
			}
//2)口腔ケア
			this.dbUserState.oralcare = 0;
			if(master111B.chkoralcare.isSelected()){
				this.dbUserState.oralcare = 1;
			}

			//3)特記事項有無
			this.dbUserState.noteflg = 0;
			if (master111B.chknoteflg.isSelected()) {
				this.dbUserState.noteflg = 1;
			}

			this.dbUserState.adddate = this.tbladddate;
			this.dbUserState.uptdate = this.tbluptdate;
			this.dbUserState.deldate = nowDate;

			//保存
			rtncode = this.dbUserState.dataUpdate("Pickup5111");
			// Autocommit is off, so rolling back here also undoes the fixed-row update made above.
			if(!rtncode){
				//ロールバック
				this.cnSQLite.dataRollback();
				return rtncode;
			}

			//7)コミット
			this.cnSQLite.dataCommit();

			//8)オートコミットを戻す
			this.cnSQLite.dataAutoCommit(true);

			rtncode = true;					//処理続行可能（利用者）

		}catch (Exception e){
			//ロールバック
			this.cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
    		// Logs the line number of the top stack frame, the exception type and the message
    		// under the Pickup5111 tag.
    		String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		this.logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;					//処理続行不可能（利用者）
		}finally{
			// This also runs after the early returns, so the helpers and the connection are closed
			// on every path.
			this.dbUserFixed.closeDB("Pickup5111");
			this.dbUserState.closeDB("Pickup5111");
			this.cnSQLite.closeCN();
		}
		return rtncode;
	}
}
