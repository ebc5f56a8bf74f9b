package master1000;

import connect.CnSQLite;
import dbaccess.DbRoute;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;
import java.sql.ResultSet;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * 利用者情報
 */
@SuppressWarnings("serial")
public class Master1111 extends JDialog {
	// jPanel1:利用者基本項目 JTabbedPane-----------------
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
	private JTextField txtcaremanager = null;
	private JTextField txtcopname = null;
	private JTextField txtservtime = null;
	// jPanel2:利用者詳細タブ JTabbedPane-----------------
	private JComboBox<String> cmbterm = null;
	// jPanel2:利用者詳細-------------------------------
	private JCheckBox[] chkweek = new JCheckBox[7];
	/**
	 * This holds level codes in the same order as the cmblevel items. It is used to turn a stored
	 * code into a combo index.
	 */
	private int[] arylevel = null;
	// Dialog ---------------------------------------------
	private static String savmode = null;		//add or update button
	/**
	 * This is also static and shared. It is the userfixedtbl id used in the update phase.
	 */
	private static int	  savid= 0;				//userfixed.id
	private int tblcaremanagerid;
	private String tbladddate;
	private String tbluptdate;
	/**
	 * The keys of these three maps are cmbterm item positions. The values are yyyymmdd start
	 * dates, end dates and userstatetbl ids.
	 */
	private HashMap<Integer, Integer> hasSterm = new HashMap<Integer, Integer>();	// 開始日
	private HashMap<Integer, Integer> hasEterm = new HashMap<Integer, Integer>();	// 終了日
	private HashMap<Integer, Integer> hasStateid = new HashMap<Integer, Integer>();
	// SQLite
	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private DbRoute dbRoute;
	private ResultSet rsUserFixed;
	private ResultSet rsUserState;
	private ResultSet rsRoute;
	private String sqlQuery;
	// libralies
	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private SetTime setTime = new SetTime();
	private SetDate setDate = new SetDate();
	private LogWrite logWrite = new LogWrite();

	/**
	 * 利用者情報項目をセットする
	 */
	private void setInitial() {
		String fmtdate;
		String sfmtdate;
		String efmtdate;
		int wrkyy = 0, wrkmm = 0, wrkdd = 0;
		
		// savmode is static and must be set before this runs, or equals throws a
		// NullPointerException. Any value other than "add" is treated as update.
		if (savmode.equals("add")) {					//==========add phase==========
			// ====================利用者基本タブ====================
			txtname1.setText("");
			txtname2.setText("");
			txtkana1.setText("");
			txtkana2.setText("");
			txtsyy.setText("");
			txtsmm.setText("");
			txtsdd.setText("");
			txteyy.setText("");
			txtemm.setText("");
			txtedd.setText("");
			cmbsex.setSelectedIndex(0);
			txtbyy.setText("");
			txtbmm.setText("");
			txtbdd.setText("");
			txtzip.setText("");
			txtcity.setText("");
			txtaddress.setText("");
			txtbuilding.setText("");
			txttel.setText("");
			txttelpartner.setText("");
			rdotelneed1.setSelected(false);
			rdotelneed4.setSelected(false);
			rdotelneed2.setSelected(false);
			// This matches what a stored telneed of 0 selects in the update phase.
			rdotelneed3.setSelected(true);
			txtfax.setText("");
			txtmemo.setText("");
			cmblevel.setSelectedIndex(0);
			tblcaremanagerid = 0;
			tbladddate = "";
			tbluptdate = "";
			// ====================利用者詳細タブ====================
			for (int ix = 0; ix < 7; ix++) {
				chkweek[ix].setSelected(false);
			}
			// ====================利用者送迎タブ====================
			for (int ix = 0; ix < 7; ix++) {
				master111A.txttime[ix].setText("");
				master111A.txtminute[ix].setText("");
				master111A.txtroute1[ix].setText("");
				master111A.txtroute2[ix].setText("");
			}
			master111A.rdopickupcnt1.setSelected(false);
			master111A.rdopickupcnt2.setSelected(false);
			master111A.rdopickupcnt3.setSelected(false);
			// This matches what a stored pickupcnt of 8 selects in the update phase.
			master111A.rdopickupcnt4.setSelected(true);
			master111A.rdopickupcnt5.setSelected(false);
			master111A.cmbsuncarmark.setSelectedIndex(0);
			master111A.cmbmoncarmark.setSelectedIndex(0);
			master111A.cmbtuecarmark.setSelectedIndex(0);
			master111A.cmbwedcarmark.setSelectedIndex(0);
			master111A.cmbthucarmark.setSelectedIndex(0);
			master111A.cmbfricarmark.setSelectedIndex(0);
			master111A.cmbsatcarmark.setSelectedIndex(0);
			master111A.txtloadtime.setText("");
			master111A.txtmeetgetting.setText("");
			master111A.txtsendgetting.setText("");
			// ====================利用者情報タブ====================
			for (int ix = 0; ix < 7; ix++) {
				master111B.chkbath[ix].setSelected(false);
			}
			for (int ix = 0; ix < 3; ix++) {
				master111B.chktraining[ix].setSelected(false);
			}
			master111B.chkmeal.setSelected(false);
			master111B.chkoralcare.setSelected(false);
			master111B.chknoteflg.setSelected(false);
			hasSterm.put(0, 0);
			// The add phase seeds term 0 as open-ended. 99999999 is the largest eight-digit
			// number, so it compares above any yyyymmdd end date.
			hasEterm.put(0, 99999999);
			hasStateid.put(0, 0);
			// Returning here means getRouteState runs only in the update phase.
			return;
		} else {														//============update phase===========
			try {
				// 利用者基本項目
				cnSQLite = new CnSQLite();
				dbUserFixed = new DbUserFixed();
				dbUserState = new DbUserState();
				dbRoute = new DbRoute();
				rsUserFixed = null;
				rsUserState = null;
				rsRoute = null;
				// ============================================
				// userfixedtbl読込
				// ============================================
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " userfixed.*";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl AS userfixed";
				sqlQuery += " WHERE";
				sqlQuery += " userfixed.id = " + savid;		// ID取得
				// If no row comes back, nothing below runs and every field keeps its previous
				// contents.
				rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Pickup5111");
				if (rsUserFixed != null) {
					// read successed. move data to screen
					txtname1.setText(rsUserFixed.getString("name1"));
					txtname2.setText(rsUserFixed.getString("name2"));
					txtkana1.setText(rsUserFixed.getString("kana1"));
					txtkana2.setText(rsUserFixed.getString("kana2"));
						// A stored 0 means no date and shows as blank fields. Otherwise the value
						// is yyyymmdd, so 12340506 splits into 1234, 5 and 6.
						if (rsUserFixed.getInt("usestart") == 0) {
							txtsyy.setText("");
							txtsmm.setText("");
							txtsdd.setText("");
						} else {
							wrkyy = rsUserFixed.getInt("usestart") / 10000;
							wrkmm = (rsUserFixed.getInt("usestart") % 10000) / 100;
							wrkdd = rsUserFixed.getInt("usestart") % 100;
							txtsyy.setText(Integer.toString(wrkyy));
							txtsmm.setText(Integer.toString(wrkmm));
							txtsdd.setText(Integer.toString(wrkdd));
						}
						if (rsUserFixed.getInt("useend") == 0) {
							txteyy.setText("");
							txtemm.setText("");
							txtedd.setText("");
						} else {
							wrkyy = rsUserFixed.getInt("useend") / 10000;
							wrkmm = (rsUserFixed.getInt("useend") % 10000) / 100;
							wrkdd = rsUserFixed.getInt("useend") % 100;
							txteyy.setText(Integer.toString(wrkyy));
							txtemm.setText(Integer.toString(wrkmm));
							txtedd.setText(Integer.toString(wrkdd));
						}
						if (rsUserFixed.getInt("birthday") == 0) {
							txtbyy.setText("");
							txtbmm.setText("");
							txtbdd.setText("");
						} else {
							wrkyy = rsUserFixed.getInt("birthday") / 10000;
							wrkmm = (rsUserFixed.getInt("birthday") % 10000) / 100;
							wrkdd = rsUserFixed.getInt("birthday") % 100;
							txtbyy.setText(Integer.toString(wrkyy));
							txtbmm.setText(Integer.toString(wrkmm));
							txtbdd.setText(Integer.toString(wrkdd));
						}
					// The stored sex value is used directly as the combo index. A value outside
					// the item range throws, and the catch below ends the load there.
					cmbsex.setSelectedIndex(rsUserFixed.getInt("sex"));
					txtzip.setText(rsUserFixed.getString("zip"));
					txtcity.setText(rsUserFixed.getString("city"));
					txtaddress.setText(rsUserFixed.getString("address"));
					txtbuilding.setText(rsUserFixed.getString("building"));
					txttel.setText(rsUserFixed.getString("tel"));
					txttelpartner.setText(rsUserFixed.getString("telpartner"));
					// Values 0 to 3 map to radios 3, 1, 2 and 4, not in name order. Any other
					// value leaves the radios as they were.
					if (rsUserFixed.getInt("telneed") == 0) {
						rdotelneed1.setSelected(false);
						rdotelneed4.setSelected(false);
						rdotelneed2.setSelected(false);
						rdotelneed3.setSelected(true);
					} else if (rsUserFixed.getInt("telneed") == 1) {
						rdotelneed1.setSelected(true);
						rdotelneed4.setSelected(false);
						rdotelneed2.setSelected(false);
						rdotelneed3.setSelected(false);
					} else if (rsUserFixed.getInt("telneed") == 2) {
						rdotelneed1.setSelected(false);
						rdotelneed4.setSelected(false);
						rdotelneed2.setSelected(true);
						rdotelneed3.setSelected(false);
					} else if (rsUserFixed.getInt("telneed") == 3) {
						rdotelneed1.setSelected(false);
						rdotelneed4.setSelected(true);
						rdotelneed2.setSelected(false);
						rdotelneed3.setSelected(false);
					}
					txtfax.setText(rsUserFixed.getString("fax"));
					txtmemo.setText(rsUserFixed.getString("memo"));
					// コンボコードからコンボボックス対応リストを取得
					int idx = 0;
					for (int ix = 0; ix < arylevel.length; ix++) {
						if (rsUserFixed.getInt("level") == arylevel[ix]) {
							idx = ix;
						}
					}
					cmblevel.setSelectedIndex(idx);
					tblcaremanagerid = rsUserFixed.getInt("caremanagerid");
					txtservtime.setText(setTime.minutetotime(rsUserFixed.getInt("servtime")));
					// ============================================
					// userstatetbl読込
					// ============================================
					sqlQuery = "";
					sqlQuery += " SELECT";
					sqlQuery += " userstate.*";
					sqlQuery += " FROM";
					sqlQuery += " userstatetbl AS userstate";
					sqlQuery += " WHERE";
					// This is the same id that was selected by savid above.
					sqlQuery += " userid = " + rsUserFixed.getInt("id");
					sqlQuery += " ORDER BY";
					// Newest start date first, so row 0 is the current state shown on screen.
					sqlQuery += " sdate DESC";
					rsUserState = dbUserState.readSequential(sqlQuery, "Pickup5111");
					int ix = 0;
					// The loop keeps reading until readNext returns null. With no state rows, the
					// detail, pickup and usage tabs and the care manager fields are not filled.
					while (rsUserState != null) {
						// 開始日の最新行のみ画面項目に表示する
						if (ix == 0) {
							if (rsUserState.getInt("sun") == 0) {
								chkweek[0].setSelected(false);
							} else {
								chkweek[0].setSelected(true);
							}
							if (rsUserState.getInt("mon") == 0) {
								chkweek[1].setSelected(false);
							} else {
								chkweek[1].setSelected(true);
							}
							if (rsUserState.getInt("tue") == 0) {
								chkweek[2].setSelected(false);
							} else {
								chkweek[2].setSelected(true);
							}
							if (rsUserState.getInt("wed") == 0) {
								chkweek[3].setSelected(false);
							} else {
								chkweek[3].setSelected(true);
							}
							if (rsUserState.getInt("thu") == 0) {
								chkweek[4].setSelected(false);
							} else {
								chkweek[4].setSelected(true);
							}
							if (rsUserState.getInt("fri") == 0) {
								chkweek[5].setSelected(false);
							} else {
								chkweek[5].setSelected(true);
							}
							if (rsUserState.getInt("sat") == 0) {
								chkweek[6].setSelected(false);
							} else {
								chkweek[6].setSelected(true);
							}
							// ユーザー状態(利用状態タブ) ---------------
							String[] wrkname = getCaremanager(tblcaremanagerid);
							txtcaremanager.setText(wrkname[0]);
							txtcopname.setText(wrkname[1]);
							tbladddate = rsUserState.getString("adddate");
							tbluptdate = rsUserState.getString("uptdate");
							// ユーザー状態(送迎情報タブ)時刻・車種項目設定　---------------
							master111A.txttime[0].setText(setTime.minutetotime(rsUserState.getInt("suntime")));
							master111A.txttime[1].setText(setTime.minutetotime(rsUserState.getInt("montime")));
							master111A.txttime[2].setText(setTime.minutetotime(rsUserState.getInt("tuetime")));
							master111A.txttime[3].setText(setTime.minutetotime(rsUserState.getInt("wedtime")));
							master111A.txttime[4].setText(setTime.minutetotime(rsUserState.getInt("thutime")));
							master111A.txttime[5].setText(setTime.minutetotime(rsUserState.getInt("fritime")));
							master111A.txttime[6].setText(setTime.minutetotime(rsUserState.getInt("sattime")));
							// ユーザー状態(送迎情報タブ)分単位項目設定　---------------
							master111A.txtminute[0].setText("");
							master111A.txtminute[1].setText("");
							master111A.txtminute[2].setText("");
							master111A.txtminute[3].setText("");
							master111A.txtminute[4].setText("");
							master111A.txtminute[5].setText("");
							master111A.txtminute[6].setText("");
							if (rsUserState.getInt("sunminute") != 0) {
								master111A.txtminute[0].setText(Integer.toString(rsUserState.getInt("sunminute")));
							}
							if (rsUserState.getInt("monminute") != 0) {
								master111A.txtminute[1].setText(Integer.toString(rsUserState.getInt("monminute")));
							}
							if (rsUserState.getInt("tueminute") != 0) {
								master111A.txtminute[2].setText(Integer.toString(rsUserState.getInt("tueminute")));
							}
							if (rsUserState.getInt("wedminute") != 0) {
								master111A.txtminute[3].setText(Integer.toString(rsUserState.getInt("wedminute")));
							}
							if (rsUserState.getInt("thuminute") != 0) {
								master111A.txtminute[4].setText(Integer.toString(rsUserState.getInt("thuminute")));
							}
							if (rsUserState.getInt("friminute") != 0) {
								master111A.txtminute[5].setText(Integer.toString(rsUserState.getInt("friminute")));
							}
							if (rsUserState.getInt("satminute") != 0) {
								master111A.txtminute[6].setText(Integer.toString(rsUserState.getInt("satminute")));
							}
							// ユーザー状態(送迎情報タブ)車種選択　---------------
							master111A.rdopickupcnt1.setSelected(false);
							master111A.rdopickupcnt2.setSelected(false);
							master111A.rdopickupcnt3.setSelected(false);
							master111A.rdopickupcnt4.setSelected(false);
							master111A.rdopickupcnt5.setSelected(false);
							// hasCarid maps a car id to a combo index. A car id missing from it
							// gives null on unboxing, and the catch below ends the load there.
							master111A.cmbsuncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("suncarid")));
							master111A.cmbmoncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("moncarid")));
							master111A.cmbtuecarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("tuecarid")));
							master111A.cmbwedcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("wedcarid")));
							master111A.cmbthucarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("thucarid")));
							master111A.cmbfricarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("fricarid")));
							master111A.cmbsatcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("satcarid")));
							if (rsUserState.getInt("pickupcnt") == 1) {
								master111A.rdopickupcnt1.setSelected(true);
							} else {
								if (rsUserState.getInt("pickupcnt") == 2) {
									master111A.rdopickupcnt2.setSelected(true);
								} else {
									if (rsUserState.getInt("pickupcnt") == 3) {
										master111A.rdopickupcnt3.setSelected(true);
									} else {
										if (rsUserState.getInt("pickupcnt") == 8) {
											master111A.rdopickupcnt4.setSelected(true);
										} else {
											if (rsUserState.getInt("pickupcnt") == 9) {
												master111A.rdopickupcnt5.setSelected(true);
											}
										}
									}
								}
							}
							// ユーザー状態(送迎情報タブ)車内作業項目　---------------
							master111A.txtloadtime.setText(Integer.toString(rsUserState.getInt("loadtime")));
							master111A.txtmeetgetting.setText(Integer.toString(rsUserState.getInt("meetgetting")));
							master111A.txtsendgetting.setText(Integer.toString(rsUserState.getInt("sendgetting")));
							// ユーザー状態(利用情報タブ)曜日は最新値のみ表示　---------------
							if (rsUserState.getInt("sunbath") == 0) {
								master111B.chkbath[0].setSelected(false);
							} else {
								master111B.chkbath[0].setSelected(true);
							}
							if (rsUserState.getInt("monbath") == 0) {
								master111B.chkbath[1].setSelected(false);
							} else {
								master111B.chkbath[1].setSelected(true);
							}
							if (rsUserState.getInt("tuebath") == 0) {
								master111B.chkbath[2].setSelected(false);
							} else {
								master111B.chkbath[2].setSelected(true);
							}
							if (rsUserState.getInt("wedbath") == 0) {
								master111B.chkbath[3].setSelected(false);
							} else {
								master111B.chkbath[3].setSelected(true);
							}
							if (rsUserState.getInt("thubath") == 0) {
								master111B.chkbath[4].setSelected(false);
							} else {
								master111B.chkbath[4].setSelected(true);
							}
							if (rsUserState.getInt("fribath") == 0) {
								master111B.chkbath[5].setSelected(false);
							} else {
								master111B.chkbath[5].setSelected(true);
							}
							if (rsUserState.getInt("satbath") == 0) {
								master111B.chkbath[6].setSelected(false);
							} else {
								master111B.chkbath[6].setSelected(true);
							}
							if (rsUserState.getInt("training1") == 0) {
								master111B.chktraining[0].setSelected(false);
							} else {
								master111B.chktraining[0].setSelected(true);
							}
							if (rsUserState.getInt("training2") == 0) {
								master111B.chktraining[1].setSelected(false);
							} else {
								master111B.chktraining[1].setSelected(true);
							}
							if (rsUserState.getInt("training3") == 0) {
								master111B.chktraining[2].setSelected(false);
							} else {
								master111B.chktraining[2].setSelected(true);
							}
							if (rsUserState.getInt("meal") == 0) {
								master111B.chkmeal.setSelected(false);
							} else {
								master111B.chkmeal.setSelected(true);
							}
							if (rsUserState.getInt("oralcare") == 0) {
								master111B.chkoralcare.setSelected(false);
							} else {
								master111B.chkoralcare.setSelected(true);
							}
							if (rsUserState.getInt("noteflg") == 0) {
								master111B.chknoteflg.setSelected(false);
							} else {
								master111B.chknoteflg.setSelected(true);
							}
							// The map keys are the cmbterm item positions, because each put uses
							// ix in the same order as addItem. Keep the two in step.
							hasSterm.put(ix, Integer.valueOf(rsUserState.getInt("sdate")));
							hasEterm.put(ix, Integer.valueOf(rsUserState.getInt("edate")));
							hasStateid.put(ix, Integer.valueOf(rsUserState.getInt("id")));
							// fmtYmd leaves its result in the static SetDate.fmtymd. Each result
							// is copied out before the next call overwrites it.
							setDate.fmtYmd(rsUserState.getInt("sdate"));
							sfmtdate = SetDate.fmtymd;
							setDate.fmtYmd(rsUserState.getInt("edate"));
							efmtdate = SetDate.fmtymd;
							fmtdate = sfmtdate + '-' + efmtdate;
							cmbterm.addItem(fmtdate);
						} else {
							hasSterm.put(ix, Integer.valueOf(rsUserState.getInt("sdate")));
							hasEterm.put(ix, Integer.valueOf(rsUserState.getInt("edate")));
							hasStateid.put(ix, Integer.valueOf(rsUserState.getInt("id")));
							setDate.fmtYmd(rsUserState.getInt("sdate"));
							sfmtdate = SetDate.fmtymd;
							setDate.fmtYmd(rsUserState.getInt("edate"));
							efmtdate = SetDate.fmtymd;
							fmtdate = sfmtdate + '-' + efmtdate;
							cmbterm.addItem(fmtdate);
						}
						ix++;
						rsUserState = dbUserState.readNext("Pickup5111");
					}
				}
			} catch (Exception e) {
				// The log entry records the line number of the top stack frame plus the exception
				// type and message.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = "Pickup5111=" + st[0].getLineNumber() + " " +
								e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				// Every handle is closed whether or not the reads failed.
				dbUserFixed.closeDB("Pickup5111");
				dbUserState.closeDB("Pickup5111");
				dbRoute.closeDB("Pickup5111");
				cnSQLite.closeCN();
			}
		}
		//=======================ROUTETBL read sequential
		getRouteState();
	}

}
