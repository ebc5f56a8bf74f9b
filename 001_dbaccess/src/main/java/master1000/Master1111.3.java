package master1000;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import subroutine.ComboData;

/**
 * Dialog laid out with absolute bounds on 25-pixel rows. It hosts two tabs whose contents come
 * from master111A and master111B. Day checks here switch the matching per-day inputs on those
 * tabs.
 */
public class Master1111 extends javax.swing.JDialog {

	public JFrame frame = null;

	private JPanel jPanel = null;

	private boolean swSkip = false;

	private JRadioButton rdotelneed1 = null;
	private JRadioButton rdotelneed4 = null;
	private JRadioButton rdotelneed2 = null;
	private JRadioButton rdotelneed3 = null;

	private JCheckBox[] chkweek = new JCheckBox[7];

	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblcode = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;
	private JLabel lblsmm = null;
	private JLabel lblsdd = null;
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;
	private JLabel lblemm = null;
	private JLabel lbledd = null;
	private JLabel lblsex = null;
	private JLabel lblbymd = null;
	private JLabel lblbyy = null;
	private JLabel lblbmm = null;
	private JLabel lblbdd = null;
	private JLabel lblzip = null;
	private JLabel lblcity = null;
	private JLabel lbladdress = null;
	private JLabel lblbuilding = null;
	private JLabel lbltel = null;
	private JLabel lbltelpartner = null;
	private JLabel lbltelneed = null;
	private JLabel lblfax = null;
	private JLabel lblmemo = null;
	private JLabel lbllevel = null;
	private JLabel lblcaremanager = null;
	private JLabel lblservtime = null;
	private JLabel lblterm = null;
	private JLabel[] lblweek = new JLabel[7];
	private JLabel lbluse = null;

	public static JLabel lblmsg = null;

	private ButtonGroup grptelneed = null;

	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	private int[] arylevel = null;
	private String[] arylevelname = null;

	private final String[] aryweekname = {"日","月","火","水","木","金","土"};
	/**
	 * Static, so every instance shares one mode. It is passed to both tab panels when the tab pane
	 * is first built.
	 */
	private static String savmode = null;

	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private ComboData comboData = new ComboData();

	/**
	 * Lazily builds the check box for day ix, where 0 is Sunday through 6 Saturday, following
	 * aryweekname. ix outside 0..6 throws ArrayIndexOutOfBoundsException. Once the box exists,
	 * later calls return it unchanged and ignore line.
	 */
	private JCheckBox getChkweek(int line, int ix){

		if (chkweek[ix] == null) {

			chkweek[ix] = new JCheckBox();
			// Columns are 60 pixels apart. For ix = 3 and line 16 this gives x = 280, y = 50 + 15
			// * 25 = 425.
			int posx = ix * 60 + 100 ;
			int posy = 50 + (line - 1) * 25;

			chkweek[ix].setBounds(posx, posy, 59, 24);
			chkweek[ix].setText("");
			chkweek[ix].setBackground(new Color(255, 255, 255));
			chkweek[ix].setBorderPainted(true);
			chkweek[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkweek[ix].setHorizontalAlignment(SwingConstants.CENTER);

			// Enter runs chkItem instead of toggling the box.
			chkweek[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			// enable or clear the day's transport and bath inputs with the check box
			chkweek[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// ix is a parameter that is never reassigned, so each listener keeps its own
					// day. The same index picks that day's entries in the master111A and
					// master111B arrays.
					if (chkweek[ix].isSelected()){
						master111A.txttime[ix].setEnabled(true);
						master111A.txtminute[ix].setEnabled(true);
						master111A.txtroute1[ix].setEnabled(true);
						master111A.txtroute2[ix].setEnabled(true);

						// Each day has its own car-mark combo rather than an array, so the case
						// order must stay aligned with the day index.
						switch (ix) {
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

						master111B.chkbath[ix].setEnabled(true);

						// Route state is recomputed only when a day is switched on. Switching a
						// day off just clears and disables its inputs.
						getRouteState();
					} else {
						// Each input is emptied before it is disabled, so an unchecked day keeps
						// no leftover time, route, car mark or bath flag.
						master111A.txttime[ix].setText("");
						master111A.txttime[ix].setEnabled(false);
						master111A.txtminute[ix].setText("");
						master111A.txtminute[ix].setEnabled(false);
						master111A.txtroute1[ix].setText("");
						master111A.txtroute1[ix].setEnabled(false);
						master111A.txtroute2[ix].setText("");
						master111A.txtroute2[ix].setEnabled(false);

						switch (ix) {
						case 0:
							// Index 0 is the reset value, so the combo must hold at least one
							// item.
							master111A.cmbsuncarmark.setSelectedIndex(0);
							master111A.cmbsuncarmark.setEnabled(false);
							break;
						case 1:
							master111A.cmbmoncarmark.setSelectedIndex(0);
							master111A.cmbmoncarmark.setEnabled(false);
							break;
						case 2:
							master111A.cmbtuecarmark.setSelectedIndex(0);
							master111A.cmbtuecarmark.setEnabled(false);
							break;
						case 3:
							master111A.cmbwedcarmark.setSelectedIndex(0);
							master111A.cmbwedcarmark.setEnabled(false);
							break;
						case 4:
							master111A.cmbthucarmark.setSelectedIndex(0);
							master111A.cmbthucarmark.setEnabled(false);
							break;
						case 5:
							master111A.cmbfricarmark.setSelectedIndex(0);
							master111A.cmbfricarmark.setEnabled(false);
							break;
						case 6:
							master111A.cmbsatcarmark.setSelectedIndex(0);
							master111A.cmbsatcarmark.setEnabled(false);
							break;
						}

						master111B.chkbath[ix].setSelected(false);
						master111B.chkbath[ix].setEnabled(false);
					}
				}
			});
		}
		return chkweek[ix];
	}

	/**
	 * Built once. The first call fixes the position and creates both tab panels with the current
	 * savmode.
	 */
	private JTabbedPane getTp(int line){
		if (tp == null) {
			tp = new JTabbedPane();
			// Base 30 instead of the 50 used for label rows. Line 18 therefore puts the pane at y
			// = 455, 20 pixels above that row.
			int posy = 30 + (line - 1) * 25;

			tp.setBounds(0, posy, 540, 270);

			tp.addTab("送迎関係", null, master111A.getJp(jp1, frame, savmode), null);
			tp.addTab("記録関係", null, master111B.getJp(jp2, frame, savmode), null);

			tp.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					// Switching tabs calls the no-argument getJp of the panel now shown. Indexes 0
					// and 1 follow the addTab order above, and any other index does nothing.
					int mode = tp.getSelectedIndex();

					switch (mode){
					case 0:
						master111A.getJp();
						break;
					case 1:
						master111B.getJp();
						break;
					}
				}
			});

			// Keeps the tab headers out of keyboard focus traversal, so Enter and Tab move between
			// the inputs only.
			tp.setFocusable(false);
		}
		return tp;
	}

	/**
	 * Creates every label and input, then applies initial values. swSkip stays true from the first
	 * control through setInitial and is cleared only at the end.
	 */
	private void setItem(){

		swSkip = true;

		int line = 0;
		int posx = 0;
		int posy = 0;

		// Runs before any control is created, so the level arrays are filled before the inputs
		// below are built.
		getCntl();
		getCmbcars();

		line = 1;
		// Row y is 50 + (line - 1) * 25. Line 1 is at 50 and line 16 at 425. Lines 13 and 17 are
		// left empty.
		posy = 50 + (line - 1) * 25;
		lblname = new JLabel();
		lblname.setBounds(20, posy, 79, 24);
		lblname.setHorizontalAlignment(SwingConstants.RIGHT);
		lblname.setForeground(Color.RED);
		lblname.setText("氏名：");
		jPanel.add(lblname, null);

		line = 2;
		posy = 50 + (line - 1) * 25;
		lblkana = new JLabel();
		lblkana.setBounds(20, posy, 79, 24);
		lblkana.setHorizontalAlignment(SwingConstants.RIGHT);
		lblkana.setForeground(Color.RED);
		lblkana.setText("ｶﾅ氏名：");
		jPanel.add(lblkana, null);

		lblcode = new JLabel();
		lblcode.setBounds(340, posy, 99, 24);
		lblcode.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcode.setText("ほのぼのカナ：");
		jPanel.add(lblcode, null);

		line = 3;
		posy = 50 + (line - 1) * 25;
		lblsymd = new JLabel();
		lblsymd.setBounds(20, posy, 79, 24);
		lblsymd.setHorizontalAlignment(SwingConstants.RIGHT);
		lblsymd.setText("利用開始：");
		jPanel.add(lblsymd, null);

		lblsyy = new JLabel();
		lblsyy.setBounds(150, posy, 19, 24);
		lblsyy.setHorizontalAlignment(SwingConstants.CENTER);
		lblsyy.setText("年");
		jPanel.add(lblsyy, null);

		lblsmm = new JLabel();
		lblsmm.setBounds(200, posy, 19, 24);
		lblsmm.setHorizontalAlignment(SwingConstants.CENTER);
		lblsmm.setText("月");
		jPanel.add(lblsmm, null);

		lblsdd = new JLabel();
		lblsdd.setBounds(250, posy, 19, 24);
		lblsdd.setHorizontalAlignment(SwingConstants.CENTER);
		lblsdd.setText("日");
		jPanel.add(lblsdd, null);

		lbleymd = new JLabel();
		lbleymd.setBounds(270, posy, 79, 24);
		lbleymd.setHorizontalAlignment(SwingConstants.RIGHT);
		lbleymd.setText("利用終了：");
		jPanel.add(lbleymd, null);

		lbleyy = new JLabel();
		lbleyy.setBounds(400, posy, 19, 24);
		lbleyy.setHorizontalAlignment(SwingConstants.CENTER);
		lbleyy.setText("年");
		jPanel.add(lbleyy, null);

		lblemm = new JLabel();
		lblemm.setBounds(450, posy, 19, 24);
		lblemm.setHorizontalAlignment(SwingConstants.CENTER);
		lblemm.setText("月");
		jPanel.add(lblemm, null);

		lbledd = new JLabel();
		lbledd.setBounds(500, posy, 19, 24);
		lbledd.setHorizontalAlignment(SwingConstants.CENTER);
		lbledd.setText("日");
		jPanel.add(lbledd, null);

		line = 4;
		posy = 50 + (line - 1) * 25;
		lblsex = new JLabel();
		lblsex.setBounds(20, posy, 79, 24);
		lblsex.setHorizontalAlignment(SwingConstants.RIGHT);
		lblsex.setForeground(Color.RED);
		lblsex.setText("性別：");
		jPanel.add(lblsex, null);

		lblbymd = new JLabel();
		lblbymd.setBounds(270, posy, 79, 24);
		lblbymd.setHorizontalAlignment(SwingConstants.RIGHT);
		lblbymd.setText("誕生日：");
		jPanel.add(lblbymd, null);

		lblbyy = new JLabel();
		lblbyy.setBounds(400, posy, 19, 24);
		lblbyy.setHorizontalAlignment(SwingConstants.CENTER);
		lblbyy.setText("年");
		jPanel.add(lblbyy, null);

		lblbmm = new JLabel();
		lblbmm.setBounds(450, posy, 19, 24);
		lblbmm.setHorizontalAlignment(SwingConstants.CENTER);
		lblbmm.setText("月");
		jPanel.add(lblbmm, null);

		lblbdd = new JLabel();
		lblbdd.setBounds(500, posy, 19, 24);
		lblbdd.setHorizontalAlignment(SwingConstants.CENTER);
		lblbdd.setText("日");
		jPanel.add(lblbdd, null);

		line = 5;
		posy = 50 + (line - 1) * 25;
		lblzip = new JLabel();
		lblzip.setBounds(20, posy, 79, 24);
		lblzip.setHorizontalAlignment(SwingConstants.RIGHT);
		lblzip.setText("郵便番号：");
		jPanel.add(lblzip, null);

		line = 6;
		posy = 50 + (line - 1) * 25;
		lblcity = new JLabel();
		lblcity.setBounds(20, posy, 79, 24);
		lblcity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcity.setForeground(Color.RED);
		lblcity.setText("市町村：");
		jPanel.add(lblcity, null);

		lbladdress = new JLabel();
		lbladdress.setBounds(200, posy, 49, 24);
		lbladdress.setHorizontalAlignment(SwingConstants.RIGHT);
		lbladdress.setForeground(Color.RED);
		lbladdress.setText("番地：");
		jPanel.add(lbladdress, null);

		line = 7;
		posy = 50 + (line - 1) * 25;
		lbltel = new JLabel();
		lbltel.setBounds(20, posy, 79, 24);
		lbltel.setHorizontalAlignment(SwingConstants.RIGHT);
		lbltel.setForeground(Color.RED);
		lbltel.setText("電話番号：");
		jPanel.add(lbltel, null);

		lbltelpartner = new JLabel();
		lbltelpartner.setBounds(200, posy, 49, 24);
		lbltelpartner.setHorizontalAlignment(SwingConstants.RIGHT);
		lbltelpartner.setText("相手：");
		jPanel.add(lbltelpartner, null);

		lbltelneed = new JLabel();
		lbltelneed.setBounds(270, posy, 49, 24);
		lbltelneed.setHorizontalAlignment(SwingConstants.RIGHT);
		lbltelneed.setForeground(Color.RED);
		lbltelneed.setText("電話：");
		jPanel.add(lbltelneed, null);

		line = 8;
		posy = 50 + (line - 1) * 25;
		lblfax = new JLabel();
		lblfax.setBounds(20, posy, 79, 24);
		lblfax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfax.setText("FAX番号：");
		jPanel.add(lblfax, null);

		lblbuilding = new JLabel();
		lblbuilding.setBounds(240, posy, 79, 24);
		lblbuilding.setHorizontalAlignment(SwingConstants.RIGHT);
		lblbuilding.setText("連絡特記：");
		jPanel.add(lblbuilding, null);

		line = 9;
		posy = 50 + (line - 1) * 25;
		lblmemo = new JLabel();
		lblmemo.setBounds(20, posy, 79, 24);
		lblmemo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblmemo.setText("メモ：");
		jPanel.add(lblmemo, null);

		line = 10;
		posy = 50 + (line - 1) * 25;
		lbllevel = new JLabel();
		lbllevel.setBounds(20, posy, 79, 24);
		lbllevel.setHorizontalAlignment(SwingConstants.RIGHT);
		lbllevel.setForeground(Color.RED);
		lbllevel.setText("介護区分：");
		jPanel.add(lbllevel, null);

		line = 11;
		posy = 50 + (line - 1) * 25;
		lblcaremanager = new JLabel();
		lblcaremanager.setBounds(20, posy, 79, 24);
		lblcaremanager.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcaremanager.setForeground(Color.RED);
		lblcaremanager.setText("ケアマネ：");
		jPanel.add(lblcaremanager, null);

		line = 12;
		posy = 50 + (line - 1) * 25;
		lblservtime = new JLabel();
		lblservtime.setBounds(20, posy, 79, 24);
		lblservtime.setHorizontalAlignment(SwingConstants.RIGHT);
		lblservtime.setForeground(Color.RED);
		lblservtime.setText("提供時間：");
		jPanel.add(lblservtime, null);

		line = 14;
		posy = 50 + (line - 1) * 25;
		lblterm = new JLabel();
		lblterm.setBounds(20, posy, 79, 24);
		lblterm.setHorizontalAlignment(SwingConstants.RIGHT);
		lblterm.setForeground(Color.RED);
		lblterm.setText("期間：");
		jPanel.add(lblterm, null);

		// Day captions sit one row above the check boxes, in the same 60-pixel column steps.
		line = 15;
		posy = 50 + (line - 1) * 25;
		for (int i = 0; i < 7; i ++){
			posx = 78 + i * 60;
			lblweek[i] = new JLabel();
			lblweek[i].setBounds(posx, posy, 49, 24);
			lblweek[i].setHorizontalAlignment(SwingConstants.RIGHT);
			lblweek[i].setText(aryweekname[i]);
			jPanel.add(lblweek[i], null);
		}

		line = 16;
		posy = 50 + (line - 1) * 25;
		lbluse = new JLabel();
		lbluse.setBounds(20, posy, 79, 24);
		lbluse.setHorizontalAlignment(SwingConstants.RIGHT);
		lbluse.setForeground(Color.RED);
		lbluse.setText("利用曜日：");
		jPanel.add(lbluse, null);

		// The field is static, so each call replaces the label every instance refers to. Its y of
		// 730 is fixed and not taken from a row number.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 730, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getTxtname1(1), null);
		jPanel.add(getTxtname2(1), null);

		jPanel.add(getTxtkana1(2), null);
		jPanel.add(getTxtkana2(2), null);

		jPanel.add(getTxtsyy(3), null);
		jPanel.add(getTxtsmm(3), null);
		jPanel.add(getTxtsdd(3), null);

		jPanel.add(getTxteyy(3), null);
		jPanel.add(getTxtemm(3), null);
		jPanel.add(getTxtedd(3), null);

		jPanel.add(getCmbsex(4), null);

		jPanel.add(getTxtbyy(4), null);
		jPanel.add(getTxtbmm(4), null);
		jPanel.add(getTxtbdd(4), null);

		jPanel.add(getTxtzip(5), null);

		jPanel.add(getTxtcity(6), null);
		jPanel.add(getTxtaddress(6), null);

		jPanel.add(getTxttel(7), null);
		jPanel.add(getTxttelpartner(7), null);
		jPanel.add(getRdotelneed1(7), null);
		jPanel.add(getRdotelneed4(7), null);
		jPanel.add(getRdotelneed2(7), null);
		jPanel.add(getRdotelneed3(7), null);

		jPanel.add(getTxtfax(8), null);
		jPanel.add(getTxtbuilding(8), null);

		jPanel.add(getTxtmemo(9), null);

		jPanel.add(getCmblevel(10), null);

		jPanel.add(getTxtcaremaneger(11), null);
		jPanel.add(getTxtcopname(11), null);

		jPanel.add(getTxtservtime(12), null);

		jPanel.add(getCmbterm(14), null);

		// The boxes are created here with line 16, which fixes their position for the life of the
		// dialog.
		for (int i = 0; i < 7; i ++){
			jPanel.add(getChkweek(16,i), null);
		}

		jPanel.add(getTp(18));

		// The radio buttons only exist after their getters ran above, so the group must be built
		// after those calls.
		grptelneed = new ButtonGroup();
		grptelneed.add(rdotelneed1);
		grptelneed.add(rdotelneed4);
		grptelneed.add(rdotelneed2);
		grptelneed.add(rdotelneed3);

		// Default choice. It is set before setInitial, which runs next and may change it.
		rdotelneed2.setSelected(true);

		// Called while swSkip is still true.
		setInitial();

		swSkip = false;
	}

	/**
	 * Loads the care-level numbers and names from ComboData into arylevel and arylevelname.
	 */
	private void getCntl(){

		ComboData.DtCmblevelData dtCmblevelData = comboData.getCmblevelDate();
		arylevel = dtCmblevelData.getSavno();
		arylevelname = dtCmblevelData.getSavname();
	}

}
