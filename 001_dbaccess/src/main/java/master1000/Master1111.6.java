package master1000;
import java.awt.Point;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * マスタ、主画面クラス
 *
 */
@SuppressWarnings(value = "serial")
public class Master1111 extends JDialog {

	private JButton btnend = null;  //  @jve:decl-index=0:visual-constraint="1019,9"
	private JButton btncan = null;  //  @jve:decl-index=0:visual-constraint="1076,9"
	private JButton btnupt = null;  //  @jve:decl-index=0:visual-constraint="1133,9"

	private JTextField txtname1 = null;  //  @jve:decl-index=0:visual-constraint="159,20"
	private JTextField txtname2 = null;  //  @jve:decl-index=0:visual-constraint="195,20"
	private JTextField txtkana1 = null;  //  @jve:decl-index=0:visual-constraint="159,43"
	private JTextField txtkana2 = null;  //  @jve:decl-index=0:visual-constraint="195,43"
	private JTextField txtsyy = null;  //  @jve:decl-index=0:visual-constraint="159,66"
	private JTextField txtsmm = null;  //  @jve:decl-index=0:visual-constraint="195,66"
	private JTextField txtsdd = null;  //  @jve:decl-index=0:visual-constraint="222,66"
	private JTextField txteyy = null;  //  @jve:decl-index=0:visual-constraint="159,91"
	private JTextField txtemm = null;  //  @jve:decl-index=0:visual-constraint="195,91"
	private JTextField txtedd = null;  //  @jve:decl-index=0:visual-constraint="222,91"
	private JTextField txtbyy = null;  //  @jve:decl-index=0:visual-constraint="159,142"
	private JTextField txtbmm = null;  //  @jve:decl-index=0:visual-constraint="195,142"
	private JTextField txtbdd = null;  //  @jve:decl-index=0:visual-constraint="222,142"
	@SuppressWarnings("rawtypes")
	private JComboBox<String> cmbsex = null;  //  @jve:decl-index=0:visual-constraint="159,116"
	private JTextField txtzip = null;  //  @jve:decl-index=0:visual-constraint="159,211"
	private JTextField txtcity = null;  //  @jve:decl-index=0:visual-constraint="159,231"
	private JTextField txtaddress = null;  //  @jve:decl-index=0:visual-constraint="159,252"
	private JTextField txtbuilding = null;  //  @jve:decl-index=0:visual-constraint="159,275"
	private JTextField txttel = null;  //  @jve:decl-index=0:visual-constraint="159,300"
	private JTextField txttelpartner = null;  //  @jve:decl-index=0:visual-constraint="159,325"
	private JRadioButton rdotelneed1 = null;  //  @jve:decl-index=0:visual-constraint="167,349"
	private JRadioButton rdotelneed4 = null;  //  @jve:decl-index=0:visual-constraint="167,371" 
	private JRadioButton rdotelneed2 = null;  //  @jve:decl-index=0:visual-constraint="167,394"
	private JRadioButton rdotelneed3 = null;  //  @jve:decl-index=0:visual-constraint="167,417" 
	private JTextField txtfax = null;  //  @jve:decl-index=0:visual-constraint="159,441"
	private JTextField txtmemo = null;  //  @jve:decl-index=0:visual-constraint="13,480"
	@SuppressWarnings("rawtypes")
	private JComboBox<String> cmblevel = null;  //  @jve:decl-index=0:visual-constraint="506,87"
	private JTextField txtcaremanager = null;  //  @jve:decl-index=0:visual-constraint="636,87"
	private JTextField txtservtime = null;  //  @jve:decl-index=0:visual-constraint="581,110"
	@SuppressWarnings("rawtypes")
	private JComboBox<String> cmbterm = null;  //  @jve:decl-index=0:visual-constraint="400,36"

	/**
	 * There are seven slots, indexed in the same order as the car mark combos in setGroup, with
	 * Sunday at 0 and Saturday at 6. The slots start null and must be filled before setGroup runs,
	 * or its loops throw NullPointerException.
	 */
	@SuppressWarnings("rawtypes")
	private JCheckBox[] chkweek = new JCheckBox[7];

	/**
	 * Both panels are created with the dialog. setGroup reads their fields directly, so they must
	 * exist before any mode is applied.
	 */
	private Master111A master111A = new Master111A();  //  @jve:decl-index=0:visual-constraint="762,91"
	private Master111B master111B = new Master111B();  //  @jve:decl-index=0:visual-constraint="1404,77"



	/**
	 * ボタングループ設定
	 * @param lnkgrp 画面コントロール制御
	 */
	private void setGroup(String lnkgrp) {

		// Modes are "add", "mdy", "del" and "rtn". The checks are separate ifs, and each mode sets
		// every control itself, so state from an earlier call never leaks through. Any other
		// string changes nothing, and a null mode throws NullPointerException.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(true);
			cmblevel.setEnabled(true);
			cmbterm.setEnabled(true);
			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtsyy.setFocusable(true);
			txtsmm.setFocusable(true);
			txtsdd.setFocusable(true);
			txteyy.setFocusable(true);
			txtemm.setFocusable(true);
			txtedd.setFocusable(true);
			txtbyy.setFocusable(true);
			txtbmm.setFocusable(true);
			txtbdd.setFocusable(true);
			txtzip.setFocusable(true);
			txtcity.setFocusable(true);
			txtaddress.setFocusable(true);
			txtbuilding.setFocusable(true);
			txttel.setFocusable(true);
			txttelpartner.setFocusable(true);
			rdotelneed1.setFocusable(true);
			rdotelneed4.setFocusable(true);
			rdotelneed2.setFocusable(true);
			rdotelneed3.setFocusable(true);
			txtfax.setFocusable(true);
			txtmemo.setFocusable(true);
			// The care manager and service time fields stay unfocusable in every mode, so they
			// cannot be edited from this screen.
			txtcaremanager.setFocusable(false);
			txtservtime.setFocusable(false);
			// All seven car mark combos start disabled here. The switch below reopens only those
			// for checked days, so index 0 must stay Sunday through index 6 Saturday.
			master111A.cmbsuncarmark.setEnabled(false);
			master111A.cmbmoncarmark.setEnabled(false);
			master111A.cmbtuecarmark.setEnabled(false);
			master111A.cmbwedcarmark.setEnabled(false);
			master111A.cmbthucarmark.setEnabled(false);
			master111A.cmbfricarmark.setEnabled(false);
			master111A.cmbsatcarmark.setEnabled(false);
			// Each day is first locked and then reopened only when its checkbox is selected. A day
			// unchecked since the last call therefore ends up locked. The loop assumes chkweek and
			// the txttime, txtminute, txtroute1 and txtroute2 arrays each hold at least seven
			// elements.
			for (int i=0; i<7; i++) {
				chkweek[i].setEnabled(true);
				master111A.txttime[i].setEnabled(false);
				master111A.txtminute[i].setEnabled(false);
				master111A.txtroute1[i].setEnabled(false);
				master111A.txtroute2[i].setEnabled(false);
				if (chkweek[i].isSelected()) {
					master111A.txttime[i].setEnabled(true);
					master111A.txtminute[i].setEnabled(true);
					master111A.txtroute1[i].setEnabled(true);
					master111A.txtroute2[i].setEnabled(true);
					master111B.chkbath[i].setEnabled(true);
					switch (i) {
					case 0:
						master111A.cmbsuncarmark.setEnabled(true);
						break;
					case 1:
						master111A.cmbmoncarmark.setEnabled(true);
						break;
					case 2:
						master111A.cmbtuecarmark.setEnabled(true);
						break;
					case 3:
						master111A.cmbwedcarmark.setEnabled(true);
						break;
					case 4:
						master111A.cmbthucarmark.setEnabled(true);
						break;
					case 5:
						master111A.cmbfricarmark.setEnabled(true);
						break;
					case 6:
						master111A.cmbsatcarmark.setEnabled(true);
						break;
					}
				}
			}
			master111A.rdopickupcnt1.setEnabled(true);
			master111A.rdopickupcnt2.setEnabled(true);
			master111A.rdopickupcnt3.setEnabled(true);
			master111A.rdopickupcnt4.setEnabled(true);
			master111A.rdopickupcnt5.setEnabled(true);
			master111A.txtloadtime.setEnabled(true);
			master111A.txtmeetgetting.setEnabled(true);
			master111A.txtsendgetting.setEnabled(true);
			// This loop sets the final bath checkbox state for add and modify: enabled exactly for
			// the checked days.
			for (int i=0; i<7; i++) {
				master111B.chkbath[i].setEnabled(false);
				if (chkweek[i].isSelected()) {
					master111B.chkbath[i].setEnabled(true);
				}
			}
			// Only the first three training checkboxes are touched, so chktraining needs at least
			// three elements.
			for (int i=0; i<3; i++) {
				master111B.chktraining[i].setEnabled(true);
			}
			master111B.chkmeal.setEnabled(true);
			master111B.chkoralcare.setEnabled(true);
			master111B.chknoteflg.setEnabled(true);
			// Focus goes to the first name field, so typing starts at the top of the form.
			txtname1.requestFocus(true);
		}
		// In delete mode every data field is locked while the end and update buttons stay enabled.
		// The record can be confirmed but not edited.
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(false);
			cmblevel.setEnabled(false);
			cmbterm.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtbyy.setFocusable(false);
			txtbmm.setFocusable(false);
			txtbdd.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txttelpartner.setFocusable(false);
			rdotelneed1.setEnabled(false);
			rdotelneed4.setEnabled(false);
			rdotelneed2.setEnabled(false);
			rdotelneed3.setEnabled(false);
			txtfax.setFocusable(false);
			txtmemo.setFocusable(false);
			txtcaremanager.setFocusable(false);
			txtservtime.setFocusable(false);
			master111A.cmbsuncarmark.setEnabled(false);
			master111A.cmbmoncarmark.setEnabled(false);
			master111A.cmbtuecarmark.setEnabled(false);
			master111A.cmbwedcarmark.setEnabled(false);
			master111A.cmbthucarmark.setEnabled(false);
			master111A.cmbfricarmark.setEnabled(false);
			master111A.cmbsatcarmark.setEnabled(false);
			for (int i=0; i<7; i++) {
				chkweek[i].setEnabled(false);
				master111A.txttime[i].setEnabled(false);
				master111A.txtminute[i].setEnabled(false);
				master111A.txtroute1[i].setEnabled(false);
				master111A.txtroute2[i].setEnabled(false);
			}
			master111A.rdopickupcnt1.setEnabled(false);
			master111A.rdopickupcnt2.setEnabled(false);
			master111A.rdopickupcnt3.setEnabled(false);
			master111A.rdopickupcnt4.setEnabled(false);
			master111A.rdopickupcnt5.setEnabled(false);
			master111A.txtloadtime.setEnabled(false);
			master111A.txtmeetgetting.setEnabled(false);
			master111A.txtsendgetting.setEnabled(false);
			for (int i=0; i<7; i++) {
				master111B.chkbath[i].setEnabled(false);
				if (chkweek[i].isSelected()) {
					master111B.chkbath[i].setEnabled(true);
				}
			}
			for (int i=0; i<3; i++) {
				master111B.chktraining[i].setEnabled(false);
			}
			master111B.chkmeal.setEnabled(false);
			master111B.chkoralcare.setEnabled(false);
			master111B.chknoteflg.setEnabled(false);

		}
		// In this mode only the end button stays enabled, so the screen can only be read and
		// closed.
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsex.setEnabled(false);
			cmblevel.setEnabled(false);
			cmbterm.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtbyy.setFocusable(false);
			txtbmm.setFocusable(false);
			txtbdd.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txttelpartner.setFocusable(false);
			rdotelneed1.setEnabled(false);
			rdotelneed4.setEnabled(false);
			rdotelneed2.setEnabled(false);
			rdotelneed3.setEnabled(false);
			txtfax.setFocusable(false);
			txtmemo.setFocusable(false);
			txtcaremanager.setFocusable(false);
			txtservtime.setFocusable(false);
			master111A.cmbsuncarmark.setEnabled(false);
			master111A.cmbmoncarmark.setEnabled(false);
			master111A.cmbtuecarmark.setEnabled(false);
			master111A.cmbwedcarmark.setEnabled(false);
			master111A.cmbthucarmark.setEnabled(false);
			master111A.cmbfricarmark.setEnabled(false);
			master111A.cmbsatcarmark.setEnabled(false);
			for (int i=0; i<7; i++) {
				chkweek[i].setEnabled(false);
				master111A.txttime[i].setEnabled(false);
				master111A.txtminute[i].setEnabled(false);
				master111A.txtroute1[i].setEnabled(false);
				master111A.txtroute2[i].setEnabled(false);
			}
			master111A.rdopickupcnt1.setEnabled(false);
			master111A.rdopickupcnt2.setEnabled(false);
			master111A.rdopickupcnt3.setEnabled(false);
			master111A.rdopickupcnt4.setEnabled(false);
			master111A.rdopickupcnt5.setEnabled(false);
			master111A.txtloadtime.setEnabled(false);
			master111A.txtmeetgetting.setEnabled(false);
			master111A.txtsendgetting.setEnabled(false);
			for (int i=0; i<7; i++) {
				master111B.chkbath[i].setEnabled(false);
			}
			for (int i=0; i<3; i++) {
				master111B.chktraining[i].setEnabled(false);
				master111B.chktraining[i].setEnabled(false);
			}
			master111B.chkmeal.setEnabled(false);
			master111B.chkoralcare.setEnabled(false);
			master111B.chknoteflg.setEnabled(false);
		}

	}



	/**
	 * 画面の絶対位置を取得
	 * @param lnkposx    親内の横座標
	 * @param lnkposy    親内の縦座標
	 * @param tblposx    サブの横オフセット
	 * @param tblposy    サブの縦オフセット
	 * @return 「横座標,縦座標」形式の文字列
	 */
	private String getAbspos(int lnkposx, int lnkposy, int tblposx, int tblposy) {

		int posx;
		int posy;
		int absposx;
		int absposy;
		String rtnpos = "";

		// For a top-level window such as this dialog, getLocation is in screen coordinates, so the
		// result is a screen position. It can be negative when the dialog sits on a display left
		// of or above the primary one.
		Point test = this.getLocation();
		posx = (int)test.getX();
		posy = (int)test.getY();
		// The sum is the dialog origin plus both offsets plus a fixed 20 pixel margin. For
		// example, with the dialog at (100,50), tblpos (10,200) and lnkpos (30,5), the x value is
		// 100+10+30+20=160 and the y value is 50+200+5+20=275.
		absposx = posx + tblposx + lnkposx + 20;
		absposy = posy + tblposy + lnkposy + 20;

		// The result is "x,y" with no spaces, for example "160,275". Callers must split on the
		// comma and parse both halves, and a negative value carries a leading minus sign.
		rtnpos = "";
		rtnpos += Integer.toString(absposx);
		rtnpos += ",";
		rtnpos += Integer.toString(absposy);
		return rtnpos;
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
