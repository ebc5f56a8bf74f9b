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

/**
 * Dialog holding one user's master data; userUpdate saves it to the fixed and state tables.
 */
public class Master1111 extends JDialog {

	private JTextField		txtname1			= null;
	private JTextField		txtname2			= null;
	private JTextField		txtkana1			= null;
	private JTextField		txtkana2			= null;
	private JTextField		txtsyy				= null;
	private JTextField		txtsmm				= null;
	private JTextField		txtsdd				= null;
	private JTextField		txteyy				= null;
	private JTextField		txtemm				= null;
	private JTextField		txtedd				= null;
	private JTextField		txtbyy				= null;
	private JTextField		txtbmm				= null;
	private JTextField		txtbdd				= null;	
	private JComboBox<String>	cmbsex				= null;
	private JTextField		txtzip				= null;
	private JTextField		txtcity				= null;
	private JTextField		txtaddress			= null;
	private JTextField		txtbuilding			= null;
	private JTextField		txttel				= null;
	private JTextField		txttelpartner		= null;
	private JRadioButton	rdotelneed1			= null;
	private JRadioButton	rdotelneed4			= null;
	private JRadioButton	rdotelneed2			= null;
	private JRadioButton	rdotelneed3			= null;
	private JTextField		txtfax				= null;
	private JTextField		txtmemo				= null;
	private JComboBox<String>	cmblevel			= null;
	private JTextField		txtservtime			= null;

	private JComboBox<String>	cmbterm				= null;
	private JCheckBox[]		chkweek				= new JCheckBox[7];

	private int[]			arylevel			= null;
	private static int		savid				= 0;
	private int				tblcaremanagerid;
	private String			tbladddate;

	private HashMap<Integer, Integer> hasSterm	= new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasEterm	= new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasStateid	= new HashMap<Integer, Integer>();
	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private ResultSet rsUserFixed;
	private ResultSet rsUserState;
	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private SetTime setTime = new SetTime();
	private LogWrite logWrite		= new LogWrite();

	// ユーザーマスタ更新処理
	private boolean userUpdate() {
		// Writes the fixed row, then the state row, in one transaction; returns false and rolls
		// back if either write fails or any input throws.
		boolean rtncode = false;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		// 処理開始時間を取得
		Date date = new Date();
		// One 17-digit timestamp, e.g. 20240401093015123, is taken once so both rows get the same
		// update time.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbUserState = new DbUserState();
			rsUserFixed = null;
			rsUserState = null;

			// オートコミットOFFでトランザクション開始
			cnSQLite.dataAutoCommit(false);

			// Both rows are keyed by savid, which is static and so shared by every instance of
			// this dialog.
			dbUserFixed.id = savid;
			dbUserFixed.name1 = txtname1.getText();
			dbUserFixed.name2 = txtname2.getText();
			dbUserFixed.kana1 = txtkana1.getText();
			dbUserFixed.kana2 = txtkana2.getText();
			dbUserFixed.usestart = 0;

			// 利用開始日
			if (txtsyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txtsyy.getText());
			}
			if (txtsmm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtsmm.getText());
			}
			if (txtsdd.getText().equals("")) {
				wrkdd = 0;
			} else {
				wrkdd = Integer.parseInt(txtsdd.getText());
			}
			// Dates are packed as yyyymmdd integers, e.g. 2024, 4, 1 gives 20240401; an empty part
			// counts as 0, so all three empty give 0, while non-numeric text throws and rolls the
			// whole update back.
			dbUserFixed.usestart = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;

			// 利用終了日
			dbUserFixed.useend = 0;
			if (txteyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txteyy.getText());
			}
			if (txtemm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtemm.getText());
			}
			if (txtedd.getText().equals("")) {
				wrkdd = 0;
			} else {
				wrkdd = Integer.parseInt(txtedd.getText());
			}
			dbUserFixed.useend = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;


			dbUserFixed.sex = cmbsex.getSelectedIndex();

			// 生年月日
			dbUserFixed.birthday = 0;
			if (txtbyy.getText().equals("")) {
				wrkyy = 0;
			} else {
				wrkyy = Integer.parseInt(txtbyy.getText());
			}
			if (txtbmm.getText().equals("")) {
				wrkmm = 0;
			} else {
				wrkmm = Integer.parseInt(txtbmm.getText());
			}
			if (txtbdd.getText().equals("")) {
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

			//  連絡可否
			dbUserFixed.telneed = 0;
			if (rdotelneed1.isSelected()) {
				dbUserFixed.telneed = 1;
			} else if (rdotelneed2.isSelected()) {
				dbUserFixed.telneed = 2;
			} else if (rdotelneed3.isSelected()) {
				dbUserFixed.telneed = 0;
			} else if (rdotelneed4.isSelected()) {
				dbUserFixed.telneed = 3;
			}

			dbUserFixed.fax = txtfax.getText();
			dbUserFixed.mail = "";
			dbUserFixed.memo = txtmemo.getText();
			// arylevel must run parallel to the combo items; with no selection the index is -1 and
			// the lookup throws.
			dbUserFixed.level = arylevel[cmblevel.getSelectedIndex()];
			dbUserFixed.caremanagerid = tblcaremanagerid;
			dbUserFixed.servtime = setTime.timetominute(txtservtime.getText());

			// The original add date is written back so an update keeps the creation time.
			dbUserFixed.adddate = tbladddate;
			dbUserFixed.uptdate = nowDate;
			dbUserFixed.deldate = "";

			// 固定情報更新
			rtncode = dbUserFixed.dataUpdate("Pickup5111");
			if (rtncode == false) {
				// 書き込み失敗時はロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}

			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			// 中間情報
			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・

			// 期間選択インデックス
			int ix = cmbterm.getSelectedIndex();

			// The three maps are read with the same term index, so they must be filled for the
			// same keys in step with the combo items.
			dbUserState.id = hasStateid.get(ix);
			dbUserState.userid = savid;

			// 開始年月日
			dbUserState.sdate = hasSterm.get(ix);

			// 終了年月日
			dbUserState.edate = hasEterm.get(ix);

			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			// 週間スケジュール
			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			int[] wrkminute = new int[7];
			// Index 0 is Sunday through 6 Saturday; chkweek, the time and minute fields and
			// chkbath must all keep that order.
			for (int i = 0; i < 7; i++) {
				// 利用スケジュール
				if (chkweek[i].isSelected()) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				// 迎え時間
				wrktime[i] = setTime.timetominute(master111A.txttime[i].getText());
				// 所要時間
				if (master111A.txtminute[i].getText().length() == 0) {
					wrkminute[i] = 0;
				} else {
					wrkminute[i] = Integer.parseInt(master111A.txtminute[i].getText());
				}
			}

			// 利用スケジュール
			dbUserState.sun = wrkweek[0];
			dbUserState.mon = wrkweek[1];
			dbUserState.tue = wrkweek[2];
			dbUserState.wed = wrkweek[3];
			dbUserState.thu = wrkweek[4];
			dbUserState.fri = wrkweek[5];
			dbUserState.sat = wrkweek[6];

			// 迎え時間
			dbUserState.suntime = wrktime[0];
			dbUserState.montime = wrktime[1];
			dbUserState.tuetime = wrktime[2];
			dbUserState.wedtime = wrktime[3];
			dbUserState.thutime = wrktime[4];
			dbUserState.fritime = wrktime[5];
			dbUserState.sattime = wrktime[6];

			// 所要時間
			dbUserState.sunminute = wrkminute[0];
			dbUserState.monminute = wrkminute[1];
			dbUserState.tueminute = wrkminute[2];
			dbUserState.wedminute = wrkminute[3];
			dbUserState.thuminute = wrkminute[4];
			dbUserState.friminute = wrkminute[5];
			dbUserState.satminute = wrkminute[6];
			
			// 車種マーク
			dbUserState.suncarid = master111A.hasIndex.get(master111A.cmbsuncarmark.getSelectedIndex());
			dbUserState.moncarid = master111A.hasIndex.get(master111A.cmbmoncarmark.getSelectedIndex());
			dbUserState.tuecarid = master111A.hasIndex.get(master111A.cmbtuecarmark.getSelectedIndex());
			dbUserState.wedcarid = master111A.hasIndex.get(master111A.cmbwedcarmark.getSelectedIndex());
			dbUserState.thucarid = master111A.hasIndex.get(master111A.cmbthucarmark.getSelectedIndex());
			dbUserState.fricarid = master111A.hasIndex.get(master111A.cmbfricarmark.getSelectedIndex());
			dbUserState.satcarid = master111A.hasIndex.get(master111A.cmbsatcarmark.getSelectedIndex());

			dbUserState.pickupcnt = 0;
			if (master111A.rdopickupcnt1.isSelected()) {
				dbUserState.pickupcnt = 1;
			} else if (master111A.rdopickupcnt2.isSelected()) {
				dbUserState.pickupcnt = 2;
			} else if (master111A.rdopickupcnt3.isSelected()) {
				dbUserState.pickupcnt = 3;
			} else if (master111A.rdopickupcnt4.isSelected()) {
				dbUserState.pickupcnt = 8;
			} else if (master111A.rdopickupcnt5.isSelected()) {
				dbUserState.pickupcnt = 9;
			}
			// These three fields have no empty check, so blank text throws NumberFormatException
			// and the user update is rolled back too.
			dbUserState.loadtime = Integer.parseInt(master111A.txtloadtime.getText());
			dbUserState.meetgetting = Integer.parseInt(master111A.txtmeetgetting.getText());
			dbUserState.sendgetting = Integer.parseInt(master111A.txtsendgetting.getText());

			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			// 入浴有無
			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			dbUserState.sunbath = 0;
			dbUserState.monbath = 0;
			dbUserState.tuebath = 0;
			dbUserState.wedbath = 0;
			dbUserState.thubath = 0;
			dbUserState.fribath = 0;
			dbUserState.satbath = 0;
			if (master111B.chkbath[0].isSelected()) {
				dbUserState.sunbath = 1;
			}
			if (master111B.chkbath[1].isSelected()) {
				dbUserState.monbath = 1;
			}
			if (master111B.chkbath[2].isSelected()) {
				dbUserState.tuebath = 1;
			}
			if (master111B.chkbath[3].isSelected()) {
				dbUserState.wedbath = 1;
			}
			if (master111B.chkbath[4].isSelected()) {
				dbUserState.thubath = 1;
			}
			if (master111B.chkbath[5].isSelected()) {
				dbUserState.fribath = 1;
			}
			if (master111B.chkbath[6].isSelected()) {
				dbUserState.satbath = 1;
			}

			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			// 訓練項目
			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			dbUserState.training1 = 0;
			dbUserState.training2 = 0;
			dbUserState.training3 = 0;
			if (master111B.chktraining[0].isSelected()) {
				dbUserState.training1 = 1;
			}
			if (master111B.chktraining[1].isSelected()) {
				dbUserState.training2 = 1;
			}
			if (master111B.chktraining[2].isSelected()) {
				dbUserState.training3 = 1;
			}

			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			// その他項目（食事、口腔ケア、連絡フラグ）
			//・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・・
			dbUserState.meal = 0;
			if (master111B.chkmeal.isSelected()) {
				dbUserState.meal = 1;
			}
			dbUserState.oralcare = 0;
			if (master111B.chkoralcare.isSelected()) {
				dbUserState.oralcare = 1;
			}

			dbUserState.noteflg = 0;
			if (master111B.chknoteflg.isSelected()) {
				dbUserState.noteflg = 1;
			}

			dbUserState.adddate = tbladddate;
			dbUserState.uptdate = nowDate;
			dbUserState.deldate = "";
			rtncode = dbUserState.dataUpdate("Pickup5111");
			if (rtncode == false) {
				// 書き込み失敗時はロールバック
				cnSQLite.dataRollback();
				return rtncode;
			}

			// コミット
			cnSQLite.dataCommit();

			// オートコミットON
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			// Log entry reads "Pickup5111=<line> <exception class>: <message>", taking the line
			// from the top stack frame.
			String strLog	= "Pickup5111"
					+ "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Runs on every path, including the early returns after a rollback, so both tables and
			// the connection are always closed.
			dbUserFixed.closeDB("Pickup5111");
			dbUserState.closeDB("Pickup5111");
			cnSQLite.closeCN();
		}

		return rtncode;
	}

}
