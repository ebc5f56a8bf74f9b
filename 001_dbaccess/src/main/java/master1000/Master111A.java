/*
 * Builds a panel of pickup and drop-off settings for the seven weekdays, Sunday first, and checks
 * what is typed into it. Each day has a fixed-time field, a margin field, two read-only route
 * fields and a car combo, and the panel also has a five-way trip choice and three minute fields. A
 * caller gets the panel through getJp with a mode string: setItem creates every component once at
 * absolute coordinates, then setGroup turns editing on for "add" and "mdy" or off for "del" and
 * "rtn". Checks run per field on focus loss or as a whole through chkItem on Enter, and the
 * itemName field decides which applies. Every check reports through one shared ItemCheck and
 * writes its message to Master1111's static lblmsg label.
 */
package master1000;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * Components are placed on the JPanel handled by getJp, not on this dialog's own content pane, and
 * the getters and checks share the fields declared below.
 */
public class Master111A extends JDialog {
	private static final long serialVersionUID = 1L;

	// 親画面
	public JFrame frame = null;
	private JDialog jDialog = null;

	/**
	 * Holds the name of the field that currently has focus, or "enter" while an Enter-triggered
	 * chkItem is running. A focus-lost handler runs its single-field check only when this still
	 * equals its own field name.
	 */
	private String itemName = null;

	// 画面項目値
	public JTextField[] txttime = new JTextField[7];
	/**
	 * These arrays and txttime are indexed 0 to 6 in aryweekname order, Sunday first. Their
	 * getters fill them lazily during setItem, and setGroup assumes all fourteen time and margin
	 * entries exist.
	 */
	public JTextField[] txtminute = new JTextField[7];
	public JTextField[] txtroute1 = new JTextField[7];
	public JTextField[] txtroute2 = new JTextField[7];
	/**
	 * setItem puts these five buttons in grppickupcnt, so only one is selected at a time, and it
	 * starts with the fourth selected. Only the first three make chkTime and chkMinute look at the
	 * day fields.
	 */
	public JRadioButton rdopickupcnt1 = null;
	public JRadioButton rdopickupcnt2 = null;
	public JRadioButton rdopickupcnt3 = null;
	public JRadioButton rdopickupcnt4 = null;
	public JRadioButton rdopickupcnt5 = null;
	/**
	 * One combo per weekday, Sunday to Saturday. Each sits in the same 60-pixel column as that
	 * day's text fields.
	 */
	public JComboBox<String> cmbsuncarmark = null;
	public JComboBox<String> cmbmoncarmark = null;
	public JComboBox<String> cmbtuecarmark = null;
	public JComboBox<String> cmbwedcarmark = null;
	public JComboBox<String> cmbthucarmark = null;
	public JComboBox<String> cmbfricarmark = null;
	public JComboBox<String> cmbsatcarmark = null;
	/**
	 * These three fields are checked by chkItem on every run, whatever trip button is selected.
	 */
	public JTextField txtloadtime = null;
	public JTextField txtmeetgetting = null;
	public JTextField txtsendgetting = null;

	// 生成項目
	private JLabel lblpickupcnt = null;
	private JLabel[] lblweek = new JLabel[7];
	private JLabel lbltime = null;
	private JLabel lblminute = null;
	private JLabel lblroute1 = null;
	private JLabel lblroute2 = null;
	private JLabel lblcarmark = null;
	private JLabel lblloadtime = null;
	private JLabel lbllit2 = null;
	private JLabel lbllit3 = null;
	private JLabel lblmeetgetting = null;
	private JLabel lblsendgetting = null;
	private JLabel lbllit4 = null;
	private ButtonGroup grppickupcnt = null;

	// パラメータ
	public HashMap<Integer, Integer> hasCarid = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hasIndex = new HashMap<Integer, Integer>();
	public ArrayList<String> arycarmark = new ArrayList<String>();
	/**
	 * The seven day combos copy their items from this array when setItem creates them, so it must
	 * be filled before the first getJp call that builds the panel.
	 */
	public String[] tblcarmark = null;
	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };

	// ローカルクラス
	private String savmode = null;
	private ItemCheck itemCheck = new ItemCheck();
	/**
	 * Hours print without padding and minutes with two digits, so 9 and 5 give "9:05" and 13 and
	 * 30 give "13:30".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	/**
	 * Turns an "h:mm" field value into minutes after midnight, so TimePicker opens on the time
	 * already shown.
	 */
	private SetTime setTime = new SetTime();

	/**
	 * 送迎明細入力（共通）
	 *
	 */
	public Master111A() {
		super();
	}
	/**
	 * Builds and lays out components only when jp is null. A non-null jp comes back unchanged and
	 * only pmode is remembered, so a mode change on an existing panel takes effect only after the
	 * no-argument getJp.
	 */
	public JPanel getJp(JPanel jp,JFrame jd, String pmode) {
		this.savmode  = pmode;
		if (jp == null) {
			jp = new JPanel();
			// A null layout is needed because every child is placed with setBounds. Any layout
			// manager would override those coordinates.
			jp.setLayout(null);
			jp.setBackground(new Color(255, 240, 240));

			// setItem must run first, because setGroup dereferences the buttons, arrays and combos
			// that setItem creates.
			this.setItem(jp);
			this.setGroup(pmode);
		}
		return jp;
	}
	/**
	 * Reapplies the stored mode to components that already exist, so it needs an earlier getJp
	 * call that built the panel.
	 */
	public void getJp(){
		this.setGroup(this.savmode);
	}
	private JTextField getTxttime(final int line,final int ix) {
		if (txttime[ix] == null) {
			txttime[ix] = new JTextField();
			int posx = 98 +ix*60;
			int posy = 10 +(line-1)*25;
			txttime[ix].setBounds(posx, posy, 59, 24);	// 位置、サイズ
			txttime[ix].setHorizontalAlignment(JTextField.CENTER);
			txttime[ix].setFocusable(false);	// 入力不可項目
			txttime[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter checks the whole panel through chkItem, not just this field.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem(); // 時間
					}
				}
			});
			txttime[ix].addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					// A click opens the time picker while the field is enabled. Typing is not the
					// way a value gets in here.
					if(txttime[ix].isEnabled()) {
						int wktime = 0;
						if(txttime[ix].getText().length()==0) {
							// An empty field opens the picker at 8 * 60 + 30 = 510 minutes, which
							// is 8:30.
							wktime = 8 * 60 +30;
						}else {
							wktime = setTime.timetominute(txttime[ix].getText());
						}
						new TimePicker(jDialog,"迎え時間",true,wktime);
						// The picker's answer is read from TimePicker's static swTime, savhh and
						// savmm right after its constructor returns. When swTime is false, the
						// field keeps its old text.
						if(TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							String wrktime = fmthh.format(anshh) +":" + fmtmm.format(ansmm);
							txttime[ix].setText(wrktime);
						}
					}
				}
			});
		}
		return txttime[ix];
	}
	/**
	 * Creates the margin field for one day at the same column formula as the fixed-time field, one
	 * row lower. Unlike that field, it is edited by typing and checked when it loses focus.
	 */
	private JTextField getTxtminute(final int line,final int ix) {
		if (txtminute[ix] == null) {
			txtminute[ix] = new JTextField();
			int posx = 98 +ix*60;
			int posy = 10 +(line-1)*25;
			txtminute[ix].setBounds(posx, posy, 59, 24);	// 位置、サイズ
			txtminute[ix].setHorizontalAlignment(JTextField.CENTER);
			txtminute[ix].setFocusable(false);	// 入力不可項目
			txtminute[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Setting "enter" before chkItem stops this field's focus-lost check from
						// firing again when chkItem moves focus to a failing field. On success,
						// the field's own name is restored, so a later focus loss still checks it.
						itemName = "enter";
						if (chkItem()) { // 時間
							itemName = "txtminute";
						}
					}
				}
			});
			txtminute[ix].addFocusListener(new FocusAdapter() {
				// フォーカスが当たった場合
				public void focusGained(FocusEvent e) {
					// Passing null clears any character-subset limit on the input method, so it
					// starts unrestricted when the field is entered.
					txtminute[ix].getInputContext().setCharacterSubsets(null);
					// Yellow marks the field being edited, and focusLost puts white back.
					txtminute[ix].setBackground(new Color(255, 255, 0));
					itemName = "txtminute";
				}

				// フォーカスが外れた場合
				public void focusLost(FocusEvent e) {
					txtminute[ix].setBackground(new Color(255, 255, 255));
					// focusGained above sets itemName to this literal. The two must match, or the
					// check never runs.
					if (itemName.equals("txtminute")) {
						// Checks only this day's margin, using the same trip-button rule that
						// chkItem applies to all seven days.
						chkMinute(ix);
					}
				}
			});
		}
		return txtminute[ix];
	}
	/**
	 * Route fields show values only: grey, unfocusable and without listeners. setGroup does not
	 * touch them, so they stay like this in every mode.
	 */
	private JTextField getTxtroute1(final int line,final int ix) {
		if (txtroute1[ix] == null) {
			txtroute1[ix] = new JTextField();
			int posx = 98 +ix*60;
			int posy = 10 +(line-1)*25;
			txtroute1[ix].setBounds(posx, posy, 59, 24);	// 位置、サイズ
			txtroute1[ix].setHorizontalAlignment(JTextField.CENTER);
			txtroute1[ix].setFocusable(false);	// 入力不可項目
			txtroute1[ix].setBackground(new Color(240, 240, 240));
		}
		return txtroute1[ix];
	}
	private JTextField getTxtroute2(final int line,final int ix) {
		if (txtroute2[ix] == null) {
			txtroute2[ix] = new JTextField();
			int posx = 98 +ix*60;
			int posy = 10 +(line-1)*25;
			txtroute2[ix].setBounds(posx, posy, 59, 24);	// 位置、サイズ
			txtroute2[ix].setHorizontalAlignment(JTextField.CENTER);
			txtroute2[ix].setFocusable(false);	// 入力不可項目
			txtroute2[ix].setBackground(new Color(240, 240, 240));
		}
		return txtroute2[ix];
	}
	/**
	 * Sunday's car combo sits at x 98 and the other days at 98 + 60 per day, up to 458 for
	 * Saturday, all on the row given by line.
	 */
	private JComboBox<String> getCmbsuncarmark(final int line) {
		if (cmbsuncarmark == null) {
			cmbsuncarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbsuncarmark.setBounds(98, posy, 59, 24);
			cmbsuncarmark.setBackground(Color.white);
			cmbsuncarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbsuncarmark;
	}
	private JComboBox<String> getCmbmoncarmark(final int line) {
		if (cmbmoncarmark == null) {
			cmbmoncarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbmoncarmark.setBounds(98+60, posy, 59, 24);
			cmbmoncarmark.setBackground(Color.white);
			cmbmoncarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbmoncarmark;
	}
	private JComboBox<String> getCmbtuecarmark(final int line) {
		if (cmbtuecarmark == null) {
			cmbtuecarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbtuecarmark.setBounds(98+120, posy, 59, 24);
			cmbtuecarmark.setBackground(Color.white);
			cmbtuecarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbtuecarmark;
	}
	private JComboBox<String> getCmbwedcarmark(final int line) {
		if (cmbwedcarmark == null) {
			cmbwedcarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbwedcarmark.setBounds(98+180, posy, 59, 24);
			cmbwedcarmark.setBackground(Color.white);
			cmbwedcarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbwedcarmark;
	}
	private JComboBox<String> getCmbthucarmark(final int line) {
		if (cmbthucarmark == null) {
			cmbthucarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbthucarmark.setBounds(98+240, posy, 59, 24);
			cmbthucarmark.setBackground(Color.white);
			cmbthucarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbthucarmark;
	}
	private JComboBox<String> getCmbfricarmark(final int line) {
		if (cmbfricarmark == null) {
			cmbfricarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbfricarmark.setBounds(98+300, posy, 59, 24);
			cmbfricarmark.setBackground(Color.white);
			cmbfricarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbfricarmark;
	}
	private JComboBox<String> getCmbsatcarmark(final int line) {
		if (cmbsatcarmark == null) {
			cmbsatcarmark = new JComboBox<String>(tblcarmark);
			int posy = 10+(line-1)*25;
			cmbsatcarmark.setBounds(98+360, posy, 59, 24);
			cmbsatcarmark.setBackground(Color.white);
			cmbsatcarmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return cmbsatcarmark;
	}
	/**
	 * The five trip buttons are 79 pixels wide and 80 apart, so they start at x 98, 178, 258, 338
	 * and 418 on the given row.
	 */
	private JRadioButton getRdopickupcnt1(final int line) {
		if (rdopickupcnt1 == null) {
			rdopickupcnt1 = new JRadioButton("１便");
			int posy = 10 +(line-1)*25;
			rdopickupcnt1.setBounds(98, posy, 79, 24);	// 位置、サイズ
			rdopickupcnt1.setBackground(new Color(255,255,255));
			rdopickupcnt1.setBorderPainted(true);
			rdopickupcnt1.setBorder(new LineBorder(new Color(100,100,100)));
			rdopickupcnt1.setHorizontalAlignment(JTextField.CENTER);
			rdopickupcnt1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter on any trip button runs the full chkItem, because changing the trip
					// choice affects whether the day fields are validated at all.
					if(e.getKeyCode()== KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt1;
	}
	private JRadioButton getRdopickupcnt2(final int line) {
		if (rdopickupcnt2 == null) {
			rdopickupcnt2 = new JRadioButton("２便");
			int posy = 10 + (line-1)*25;
			rdopickupcnt2.setBounds(98+80, posy, 79, 24);	// 位置、サイズ
			rdopickupcnt2.setBackground(new Color(255,255,255));
			rdopickupcnt2.setBorderPainted(true);
			rdopickupcnt2.setBorder(new LineBorder(new Color(100,100,100)));
			rdopickupcnt2.setHorizontalAlignment(JTextField.CENTER);
			rdopickupcnt2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()== KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt2;
	}
	private JRadioButton getRdopickupcnt3(final int line) {
		if (rdopickupcnt3 == null) {
			rdopickupcnt3 = new JRadioButton("３便");
			int posy = 10 +(line-1)*25;
			rdopickupcnt3.setBounds(98+160, posy, 79, 24);	// 位置、サイズ
			rdopickupcnt3.setBackground(new Color(255,255,255));
			rdopickupcnt3.setBorderPainted(true);
			rdopickupcnt3.setBorder(new LineBorder(new Color(100,100,100)));
			rdopickupcnt3.setHorizontalAlignment(JTextField.CENTER);
			rdopickupcnt3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()== KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt3;
	}
	private JRadioButton getRdopickupcnt4(final int line) {
		if (rdopickupcnt4 == null) {
			rdopickupcnt4 = new JRadioButton("指定なし");
			int posy = 10 +(line-1)*25;
			rdopickupcnt4.setBounds(98+240, posy, 79, 24);	// 位置、サイズ
			rdopickupcnt4.setBackground(new Color(255,255,255));
			rdopickupcnt4.setBorderPainted(true);
			rdopickupcnt4.setBorder(new LineBorder(new Color(100,100,100)));
			rdopickupcnt4.setHorizontalAlignment(JTextField.CENTER);
			rdopickupcnt4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()== KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt4;
	}
	private JRadioButton getRdopickupcnt5(final int line) {
		if (rdopickupcnt5 == null) {
			rdopickupcnt5 = new JRadioButton("送迎なし");
			int posy = 10 +(line-1)*25;
			rdopickupcnt5.setBounds(98+320, posy, 79, 24);	// 位置、サイズ
			rdopickupcnt5.setBackground(new Color(255,255,255));
			rdopickupcnt5.setBorderPainted(true);
			rdopickupcnt5.setBorder(new LineBorder(new Color(100,100,100)));
			rdopickupcnt5.setHorizontalAlignment(JTextField.CENTER);
			rdopickupcnt5.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()== KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}
		return rdopickupcnt5;
	}
	/**
	 * Creates the minutes field on row 8, 49 pixels wide. The "分" and "施設までの時間" labels from
	 * setItem follow it.
	 */
	private JTextField getTxtloadtime(final int line) {
		if (txtloadtime == null) {
			txtloadtime = new JTextField();
			int posy = 10 +(line-1)*25;
			txtloadtime.setBounds(98, posy, 49, 24);	// 位置、サイズ
			txtloadtime.setHorizontalAlignment(JTextField.CENTER);
			txtloadtime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Same handshake as the margin field: "enter" blocks the focus-lost check
						// while chkItem may move focus, and success restores the field name.
						itemName = "enter";
						if (chkItem()) { // 時間
							itemName = "txtloadtime";
						}
					}
				}
			});
			txtloadtime.addFocusListener(new FocusAdapter() {
				// フォーカスが当たった場合
				public void focusGained(FocusEvent e) {
					txtloadtime.getInputContext().setCharacterSubsets(null);
					txtloadtime.setBackground(new Color(255, 255, 0));
					itemName = "txtloadtime";
				}

				// フォーカスが外れた場合
				public void focusLost(FocusEvent e) {
					txtloadtime.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtloadtime")) {
						// Unlike the day fields, this check does not depend on the trip buttons.
						chkLoadtime();
					}
				}
			});
		}
		return txtloadtime;
	}
	/**
	 * Creates the pickup boarding-minutes field at x 98 on row 9. The drop-off field shares this
	 * row further right.
	 */
	private JTextField getTxtmeetgetting(final int line) {
		if (txtmeetgetting == null) {
			txtmeetgetting = new JTextField();
			int posy = 10 +(line-1)*25;
			txtmeetgetting.setBounds(98, posy, 49, 24);	// 位置、サイズ
			txtmeetgetting.setHorizontalAlignment(JTextField.CENTER);
			txtmeetgetting.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) { // 時間
							itemName = "txtmeetgetting";
						}
					}
				}
			});
			txtmeetgetting.addFocusListener(new FocusAdapter() {
				// フォーカスが当たった場合
				public void focusGained(FocusEvent e) {
					txtmeetgetting.getInputContext().setCharacterSubsets(null);
					txtmeetgetting.setBackground(new Color(255, 255, 0));
					itemName = "txtmeetgetting";
				}

				// フォーカスが外れた場合
				public void focusLost(FocusEvent e) {
					txtmeetgetting.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmeetgetting")) {
						chkMeetgetting();
					}
				}
			});
		}
		return txtmeetgetting;
	}
	/**
	 * 98 + 80 + 82 puts this field at x 260, just after the "送り乗降：" label that setItem ends at x
	 * 259.
	 */
	private JTextField getTxtsendgetting(final int line) {
		if (txtsendgetting == null) {
			txtsendgetting = new JTextField();
			int posy = 10 +(line-1)*25;
			txtsendgetting.setBounds(98+80+82, posy, 49, 24);	// 位置、サイズ
			txtsendgetting.setHorizontalAlignment(JTextField.CENTER);
			txtsendgetting.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) { // 時間
							itemName = "txtsendgetting";
						}
					}
				}
			});
			txtsendgetting.addFocusListener(new FocusAdapter() {
				// フォーカスが当たった場合
				public void focusGained(FocusEvent e) {
					txtsendgetting.getInputContext().setCharacterSubsets(null);
					txtsendgetting.setBackground(new Color(255, 255, 0));
					itemName = "txtsendgetting";
				}

				// フォーカスが外れた場合
				public void focusLost(FocusEvent e) {
					txtsendgetting.setBackground(new Color(255, 255, 255));
					// Runs the same checkgetting rule as the pickup field, but on this field's
					// text.
					if (itemName.equals("txtsendgetting")) {
						chkSendgetting();
					}
				}
			});
		}
		return txtsendgetting;
	}
	/**
	 * Creates the labels, then the input components, on rows where y = 10 + (line-1)*25: row 1 at
	 * y 10 and row 9 at y 210. Row labels fill x 18 to 96, right-aligned, so they end where the
	 * inputs begin at x 98.
	 */
	private void setItem(JPanel jp) {
		// 項目生成
		int line=0;
		int posx=0;
		int posy=0;
		// 項目生成
		line = 1;
		posy = 10 +(line-1)*25;
		for(int i = 0;i<7;i++) {
			// Day headers start at 78 + i*60 and are 49 wide, right-aligned. Their text therefore
			// ends at 127 + i*60, inside each day's 98 + i*60 input column.
			posx = 98-20+i*60;
			lblweek[i] = new JLabel();
			lblweek[i].setBounds(posx, posy, 49, 24);
			lblweek[i].setHorizontalAlignment(JLabel.RIGHT);
			lblweek[i].setText(this.aryweekname[i]);
			jp.add(lblweek[i],null);
		}
		line = 2;
		posy = 10 +(line-1)*25;
		lbltime = new JLabel();
		lbltime.setBounds(18, posy, 79, 24);
		lbltime.setHorizontalAlignment(JLabel.RIGHT);
		lbltime.setText("時間固定：");
		jp.add(lbltime,null);

		line = 3;
		posy = 10 +(line-1)*25;
		lblminute = new JLabel();
		lblminute.setBounds(18, posy, 79, 24);
		lblminute.setHorizontalAlignment(JLabel.RIGHT);
		lblminute.setText("前後：");
		jp.add(lblminute,null);

		line = 4;
		posy = 10 +(line-1)*25;
		lblroute1 = new JLabel();
		lblroute1.setBounds(18, posy, 79, 24);
		lblroute1.setHorizontalAlignment(JLabel.RIGHT);
		lblroute1.setText("迎えルート：");
		jp.add(lblroute1,null);

		line = 5;
		posy = 10 +(line-1)*25;
		lblroute2 = new JLabel();
		lblroute2.setBounds(18, posy, 79, 24);
		lblroute2.setHorizontalAlignment(JLabel.RIGHT);
		lblroute2.setText("送りルート：");
		jp.add(lblroute2,null);

		line = 6;
		posy = 10 +(line-1)*25;
		lblcarmark = new JLabel();
		lblcarmark.setBounds(18, posy, 79, 24);
		lblcarmark.setHorizontalAlignment(JLabel.RIGHT);
		// From this row down, the row labels are drawn in red. The rows above keep the default
		// colour.
		lblcarmark.setForeground(Color.RED);
		lblcarmark.setText("指定号車：");
		jp.add(lblcarmark,null);

		line = 7;
		posy = 10 +(line-1)*25;
		lblpickupcnt = new JLabel();
		lblpickupcnt.setBounds(18, posy, 79, 24);
		lblpickupcnt.setHorizontalAlignment(JLabel.RIGHT);
		lblpickupcnt.setForeground(Color.RED);
		lblpickupcnt.setText("送迎便：");
		jp.add(lblpickupcnt,null);

		line = 8;
		posy = 10 +(line-1)*25;
		lblloadtime = new JLabel();
		lblloadtime.setBounds(18, posy, 79, 24);
		lblloadtime.setHorizontalAlignment(JLabel.RIGHT);
		lblloadtime.setForeground(Color.RED);
		lblloadtime.setText("時間：");
		jp.add(lblloadtime,null);
		lbllit2 = new JLabel();
		lbllit2.setBounds(98+40+2, posy, 29, 24);
		lbllit2.setHorizontalAlignment(JLabel.RIGHT);
		lbllit2.setText("分");
		jp.add(lbllit2,null);
		lbllit3 = new JLabel();
		lbllit3.setBounds(98+80+2, posy, 100, 24);
		lbllit3.setHorizontalAlignment(JLabel.LEFT);
		lbllit3.setText("施設までの時間");
		jp.add(lbllit3,null);

		line = 9;
		posy = 10 +(line-1)*25;
		lblmeetgetting = new JLabel();
		lblmeetgetting.setBounds(18, posy, 79, 24);
		lblmeetgetting.setHorizontalAlignment(JLabel.RIGHT);
		lblmeetgetting.setForeground(Color.RED);
		lblmeetgetting.setText("迎え乗降：");
		jp.add(lblmeetgetting,null);
		lbllit4 = new JLabel();
		lbllit4.setBounds(98+30+22, posy, 29, 24);
		lbllit4.setHorizontalAlignment(JLabel.LEFT);
		lbllit4.setText("分");
		jp.add(lbllit4,null);
		lblsendgetting = new JLabel();
		lblsendgetting.setBounds(98+80+2, posy, 79, 24);
		lblsendgetting.setHorizontalAlignment(JLabel.RIGHT);
		lblsendgetting.setForeground(Color.RED);
		lblsendgetting.setText("送り乗降：");
		jp.add(lblsendgetting,null);
		// Reassigning lbllit4 leaves the first "分" label on the panel, since jp already holds it.
		// From here on, the field refers only to this second label at x 310.
		lbllit4 = new JLabel();
		lbllit4.setBounds(98+180+30+2, posy, 29, 24);
		lbllit4.setHorizontalAlignment(JLabel.LEFT);
		lbllit4.setText("分");
		jp.add(lbllit4,null);

		// (2)他の項目を生成
		for(int i = 0;i<7;i++) {
			jp.add(this.getTxttime(2,i),null);
			jp.add(this.getTxtminute(3,i),null);
			jp.add(this.getTxtroute1(4,i),null);
			jp.add(this.getTxtroute2(5,i),null);
		}
		jp.add(this.getCmbsuncarmark(6),null);
		jp.add(this.getCmbmoncarmark(6),null);
		jp.add(this.getCmbtuecarmark(6),null);
		jp.add(this.getCmbwedcarmark(6),null);
		jp.add(this.getCmbthucarmark(6),null);
		jp.add(this.getCmbfricarmark(6),null);
		jp.add(this.getCmbsatcarmark(6),null);
		jp.add(this.getRdopickupcnt1(7),null);
		jp.add(this.getRdopickupcnt2(7),null);
		jp.add(this.getRdopickupcnt3(7),null);
		jp.add(this.getRdopickupcnt4(7),null);
		jp.add(this.getRdopickupcnt5(7),null);
		jp.add(this.getTxtloadtime(8),null);
		jp.add(this.getTxtmeetgetting(9),null);
		jp.add(this.getTxtsendgetting(9),null);

		// ボタングループ化
		grppickupcnt = new ButtonGroup();
		grppickupcnt.add(this.rdopickupcnt1);
		grppickupcnt.add(this.rdopickupcnt2);
		grppickupcnt.add(this.rdopickupcnt3);
		grppickupcnt.add(this.rdopickupcnt4);
		grppickupcnt.add(this.rdopickupcnt5);

		// "指定なし" is the starting choice. With it, chkTime and chkMinute accept every day field
		// until one of the first three trips is picked.
		rdopickupcnt4.setSelected(true);



	}
	/**
	 * Only "add", "mdy", "del" and "rtn" change anything. Any other string leaves every component
	 * as setItem created it.
	 */
	private void setGroup(String lnkgrp) {

		// Editing modes make the buttons and text fields focusable and enable the combos. They do
		// not change the enabled state of the trip buttons.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			rdopickupcnt1.setFocusable(true);
			rdopickupcnt2.setFocusable(true);
			rdopickupcnt3.setFocusable(true);
			rdopickupcnt4.setFocusable(true);
			rdopickupcnt5.setFocusable(true);
			for(int i=0; i<7;i++){
				txttime[i].setFocusable(true);
				txtminute[i].setFocusable(true);
			}
			cmbsuncarmark.setEnabled(true);
			cmbmoncarmark.setEnabled(true);
			cmbtuecarmark.setEnabled(true);
			cmbwedcarmark.setEnabled(true);
			cmbthucarmark.setEnabled(true);
			cmbfricarmark.setEnabled(true);
			cmbsatcarmark.setEnabled(true);
			txtloadtime.setFocusable(true);
			txtmeetgetting.setFocusable(true);
			txtsendgetting.setFocusable(true);
		}
		// "del" and "rtn" apply the same lock: trip buttons and combos disabled, and the time,
		// margin and three minute fields taken out of focus order.
		if (lnkgrp.equals("del")) {
			rdopickupcnt1.setEnabled(false);
			rdopickupcnt2.setEnabled(false);
			rdopickupcnt3.setEnabled(false);
			rdopickupcnt4.setEnabled(false);
			rdopickupcnt5.setEnabled(false);
			for(int i=0; i<7;i++){
				txttime[i].setFocusable(false);
				txtminute[i].setFocusable(false);
			}
			cmbsuncarmark.setEnabled(false);
			cmbmoncarmark.setEnabled(false);
			cmbtuecarmark.setEnabled(false);
			cmbwedcarmark.setEnabled(false);
			cmbthucarmark.setEnabled(false);
			cmbfricarmark.setEnabled(false);
			cmbsatcarmark.setEnabled(false);
			txtloadtime.setFocusable(false);
			txtmeetgetting.setFocusable(false);
			txtsendgetting.setFocusable(false);
		}
		if (lnkgrp.equals("rtn")) {
			rdopickupcnt1.setEnabled(false);
			rdopickupcnt2.setEnabled(false);
			rdopickupcnt3.setEnabled(false);
			rdopickupcnt4.setEnabled(false);
			rdopickupcnt5.setEnabled(false);
			for(int i=0; i<7;i++){
				txttime[i].setFocusable(false);
				txtminute[i].setFocusable(false);
			}
			cmbsuncarmark.setEnabled(false);
			cmbmoncarmark.setEnabled(false);
			cmbtuecarmark.setEnabled(false);
			cmbwedcarmark.setEnabled(false);
			cmbthucarmark.setEnabled(false);
			cmbfricarmark.setEnabled(false);
			cmbsatcarmark.setEnabled(false);
			txtloadtime.setFocusable(false);
			txtmeetgetting.setFocusable(false);
			txtsendgetting.setFocusable(false);
			return;
		}
	}
	// 結果判定
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			Master1111.lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * Passes whenever trip 1, 2 or 3 is not selected, and also when the field is empty. Otherwise
	 * an enabled field goes to checktime, while a disabled field holding text fails with a fixed
	 * message. For example, trip 2 selected with "25:00" typed depends on what checktime returns.
	 */
	private boolean chkTime(final int ix) {
		// エラークリア
		Master1111.lblmsg.setText("");
		if (rdopickupcnt1.isSelected() || rdopickupcnt2.isSelected() || rdopickupcnt3.isSelected()) {
			if (txttime[ix].isEnabled()) {
				if (txttime[ix].getText().length() == 0) {
					itemCheck.setErrmsg("");
					itemCheck.setRtncode(true);
				} else {
					// The shared itemCheck is replaced by the object checktime returns, so later
					// checks work on that object.
					itemCheck = itemCheck.checktime(txttime[ix].getText(), true);
				}
			} else {
				if (txttime[ix].getText().length() == 0) {
					itemCheck.setErrmsg("");
					itemCheck.setRtncode(true);
				} else {
					itemCheck.setErrmsg("利用が指定されていません。");
					itemCheck.setRtncode(false);
				}
			}
		} else {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
		}

		return setRtnCode(itemCheck);
	}
	/**
	 * Mirrors chkTime for the margin field, but uses checkhesitation and a different message when
	 * the field is disabled but not empty.
	 */
	private boolean chkMinute(final int ix) {
		// エラークリア
		Master1111.lblmsg.setText("");

		if (rdopickupcnt1.isSelected() || rdopickupcnt2.isSelected() || rdopickupcnt3.isSelected()) {
			if (txtminute[ix].isEnabled()) {
				if (txtminute[ix].getText().length() == 0) {
					itemCheck.setErrmsg("");
					itemCheck.setRtncode(true);
				} else {
					itemCheck = itemCheck.checkhesitation(txtminute[ix].getText(), true);
				}
			} else {
				if (txtminute[ix].getText().length() == 0) {
					itemCheck.setErrmsg("");
					itemCheck.setRtncode(true);
				} else {
					itemCheck.setErrmsg("利用日が指定されていません。");
					itemCheck.setRtncode(false);
				}
			}
		} else {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
		}

		return setRtnCode(itemCheck);
	}
	/**
	 * Always validates, with no trip-button condition, so even an empty field is judged by
	 * checkloadtime alone.
	 */
	private boolean chkLoadtime() {
		// エラークリア
		Master1111.lblmsg.setText("");

		itemCheck = itemCheck.checkloadtime(txtloadtime.getText(), true);

		return setRtnCode(itemCheck);
	}
	/**
	 * Both boarding fields use checkgetting, so the pickup and drop-off minutes follow one rule.
	 */
	private boolean chkMeetgetting() {
		// エラークリア
		Master1111.lblmsg.setText("");

		itemCheck = itemCheck.checkgetting(txtmeetgetting.getText(), true);

		return setRtnCode(itemCheck);
	}
	private boolean chkSendgetting() {
		// エラークリア
		Master1111.lblmsg.setText("");

		itemCheck = itemCheck.checkgetting(txtsendgetting.getText(), true);

		return setRtnCode(itemCheck);
	}
	/**
	 * Checks every field in a fixed order and stops at the first failure, moving focus there and
	 * leaving that message in lblmsg. Returns true only when all pass.
	 */
	private boolean chkItem() {
		// エラークリア
		Master1111.lblmsg.setText("");

		// In "del" mode nothing is validated and the panel always passes. The focus-lost handlers
		// do not look at this mode.
		if (savmode.equals("del")) {
			return true;
		}

		// Days are checked Sunday to Saturday, time before margin. If Sunday and Monday pass but
		// Tuesday's margin fails, focus goes to txtminute[2], false comes back, and the later days
		// and the three minute fields are not checked.
		for(int i = 0 ; i< 7;i++){
			if (this.chkTime(i) == false) {
				txttime[i].requestFocus();
				return false;
			}
			if (this.chkMinute(i) == false) {
				txtminute[i].requestFocus();
				return false;
			}
		}
		if (this.chkLoadtime() == false) {
			txtloadtime.requestFocus();
			return false;
		}
		if (this.chkMeetgetting() == false) {
			txtmeetgetting.requestFocus();
			return false;
		}
		if (this.chkSendgetting() == false) {
			txtsendgetting.requestFocus();
			return false;
		}
		return true;
	}

}
