/*
 * Shows a form for creating, editing or marking as deleted a single user record. The record is one
 * row in userfixedtbl plus period rows in userstatetbl, and car, care-manager and route tables are
 * read for display. The constructor keeps the mode and id; setItem loads the level and car lists,
 * lays out labels and builds each control lazily; setInitial fills the controls blank or from the
 * database; setGroup enables them for the mode. On the update button chkItem runs the field checks
 * in a fixed order and stops at the first failure, then userInsert, userUpdate or userDelete
 * writes both tables in one transaction. The transport and record tabs live in master111A and
 * master111B, whose public fields this class reads and writes directly, and the week check boxes
 * decide which of their per-day inputs are enabled.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbCaremanager;
import dbaccess.DbCars;
import dbaccess.DbRoute;
import dbaccess.DbUserFixed;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import subroutine.CaremanagerSelect;
import subroutine.ComboData;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * Each database method below creates its own CnSQLite and Db* objects, runs its queries and closes
 * both in finally, so no connection is held between user actions. The ResultSet and helper fields
 * are only scratch slots reused by those methods.
 */
public class Master1111 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Master1111";

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	/**
	 * True while controls are filled from code, in setItem and in the cancel button. cmbterm's
	 * action listener does nothing while it is set, so adding or removing period items does not
	 * run getUserState for each item.
	 */
	private boolean swSkip = false;
	private String sqlQuery;
	/**
	 * Name of the text field that last gained focus, or "enter" or "btnupt" while a full check
	 * runs. A field's focusLost runs its own check only while this still holds that field's name.
	 * So after an Enter press whose chkItem failed and moved focus, the single-field check does
	 * not run again and overwrite the message chkItem left.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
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
	private JComboBox<String> cmbterm = null;
	/**
	 * Indexed 0 to 6 in the order of aryweekname, Sunday first. This is also the order of the sun
	 * to sat columns read and written for userstatetbl, and of master111A's per-day arrays.
	 */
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
	/**
	 * Static, so every instance and any other class share this one label. setItem puts a new label
	 * here each time a dialog is built, and every check method and the update button write their
	 * messages to it.
	 */
	public static JLabel lblmsg = null;

	private ButtonGroup grptelneed = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	/**
	 * Level codes parallel to arylevelname: combo index i shows arylevelname[i] and is saved as
	 * arylevel[i]. setInitial searches this array to turn a stored code back into a combo index.
	 */
	private int[] arylevel = null;
	private String[] arylevelname = null;
	/**
	 * Day captions drawn above the week check boxes; entry 0 is Sunday, matching chkweek[0].
	 */
	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };

	/**
	 * Static mode string from the caller. "add", "mdy" and "del" select the screen behaviour, and
	 * setGroup also accepts "rtn" for the locked state after a save. Because the field is static,
	 * it holds whatever the most recently constructed instance stored.
	 */
	private static String savmode = null;
	/**
	 * Static user id from the caller. It is the userfixedtbl id for loads, updates and the
	 * duplicate-name exclusion, and the userid in the route and period queries.
	 */
	private static int savid = 0;
	/**
	 * Care-manager id chosen with the selector or read from userfixedtbl. Every save writes it
	 * back, and getCaremanager looks up the displayed names by it.
	 */
	private int tblcaremanagerid;
	/**
	 * Add and update timestamps of the period row last loaded. userUpdate writes tbladddate back
	 * to both rows, and userDelete writes both values back unchanged.
	 */
	private String tbladddate;
	private String tbluptdate;
	/**
	 * hasSterm, hasEterm and hasStateid map a cmbterm index to that period's start date, end date
	 * and userstatetbl id. setInitial fills them in the same order as it adds combo items, and the
	 * writers look up the currently selected index in them.
	 */
	private HashMap<Integer, Integer> hasSterm = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasEterm = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hasStateid = new HashMap<Integer, Integer>();

	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private DbRoute dbRoute;
	private DbCaremanager dbCaremanager;
	private DbCars dbCars;

	private ResultSet rsUserFixed;
	private ResultSet rsUserState;
	private ResultSet rsRoute;
	private ResultSet rsCaremanager;
	private ResultSet rsCars;

	/**
	 * The hour has no padding and the minute is padded to two digits, so 9 and 5 from the time
	 * picker become "9:05".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");

	/**
	 * Panels for the two tabs. Besides their layout, they own the per-day time, minute, route, car
	 * and bath controls and the car lookup maps that this class fills and reads.
	 */
	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private ComboData comboData = new ComboData();
	/**
	 * Replaced by the ItemCheck returned from most check calls. chkSex, chkLevel, chkWeek and
	 * chkExists instead change and return this same object, so their result depends on the state
	 * the previous check left in it.
	 */
	private ItemCheck itemCheck = new ItemCheck();
	private SetTime setTime = new SetTime();
	private SetDate setDate = new SetDate();
	private LogWrite logWrite = new LogWrite();

	/**
	 * The mode and id are stored before anything is built, because setItem, setInitial and
	 * setGroup read them. lnkid is not read by the add path of setInitial, but it is still the id
	 * excluded by the duplicate-name check.
	 */
	public Master1111(JDialog d,String title,boolean model,String lnkmode,int lnkid) {
		super(d,title,model);
		this.savmode = lnkmode;
		this.savid = lnkid;

		setSize(550,830);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds labels to the jPanel field
		// directly rather than through getJPanel.
		add(getJPanel(),null);

		// setItem builds and fills every control before setGroup runs, since setGroup dereferences
		// all of them.
		setItem();
		setGroup(savmode);
		// Shown last, after the form is filled. When the dialog is modal, this call returns only
		// after the dialog is hidden.
		setVisible(true);
	}

	/**
	 * Uses a null layout, so every child is placed by its own setBounds call, with the y position
	 * computed from its row number.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(530,860));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Hides the dialog without disposing it. For a modal dialog, this is what lets the
	 * constructor's setVisible call return to the caller.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(440,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(360,750,80,30);
			btnupt.setText("更新");
			btnupt.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The button is disabled before any checking so a second click cannot start
					// another insert, update or delete. A failed chkItem or a failed write
					// re-enables it.
					btnupt.setEnabled(false);
					// No field uses this name. When chkItem moves focus to a failing field, the
					// field that loses focus therefore does not run its own check and overwrite
					// the message.
					itemName = "btnupt";
					if (chkItem()==true) {
						// The three mode tests are separate ifs, and savmode matches at most one
						// of them. Any other mode value does nothing after the checks pass.
						if (savmode.equals("add")) {
							if (userInsert()) {
								// On success the form is locked and only the return button is left
								// enabled, so the same data cannot be written twice.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("登録できませんでした。");
							}
						}
						if (savmode.equals("mdy")) {
							if (userUpdate()==true) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("更新できませんでした。");
							}
						}
						if (savmode.equals("del")) {
							if (userDelete()==true) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("削除できませんでした。");
							}
						}
					} else {
						btnupt.setEnabled(true);
					}
				}
			});
		}
		return btnupt;
	}
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(440,750,80,30);
			btncan.setText("取消");
			btncan.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// setInitial either clears every control (add) or reloads the record from the
					// database. swSkip keeps cmbterm's listener quiet while its items are rebuilt,
					// and setGroup then applies the enabling for the current mode again. In delete
					// mode setGroup disables this button.
					swSkip = true;
					setInitial();
					swSkip = false;
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtname1(int line) {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			// Row layout shared by every builder: row n sits at y = 50 + (n - 1) * 25, so row 1 is
			// at 50 and row 3 at 100. The row argument only matters on the first call, because
			// later calls return the existing control.
			int posy = 50 + (line - 1) * 25;
			txtname1.setBounds(100,posy,69,24);
			txtname1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter runs the full chkItem, not only this field's check. itemName is set to
					// "enter" first, so if chkItem fails and moves focus away, this field's
					// focusLost skips its own check. On success the field's name is restored, so a
					// later focus loss checks the field again.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName="enter";
						if (chkItem()) {
							itemName="txtname1";
						}
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Asks the input method for kanji input while the name is edited. The date and
					// number fields pass null instead, which allows any character again.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the focused field; focusLost restores white.
					txtname1.setBackground(new Color(255,255,0));
					itemName="txtname1";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtname1.setBackground(new Color(255,255,255));
					// Runs only this field's check, and only when focus arrived here normally
					// rather than after an Enter-triggered chkItem.
					if (itemName.equals("txtname1")) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}
	private JTextField getTxtname2(int line) {
		if (txtname2 == null) {
			txtname2 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtname2.setBounds(170,posy,69,24);
			txtname2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName="enter";
						if (chkItem()) {
							itemName="txtname2";
						}
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					itemName="txtname2";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtname2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtname2")) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}
	private JTextField getTxtkana1(int line) {
		if (txtkana1 == null) {
			txtkana1 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtkana1.setBounds(100,posy,69,24);
			txtkana1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName="enter";
						if (chkItem()) {
							itemName="txtkana1";
						}
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Restricts the input method to the Katakana Unicode block for the reading
					// fields.
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					itemName="txtkana1";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtkana1.setBackground(new Color(255,255,255));
					if (itemName.equals("txtkana1")) {
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}
	private JTextField getTxtkana2(int line) {
		if (txtkana2 == null) {
			txtkana2 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtkana2.setBounds(170,posy,69,24);
			txtkana2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName="enter";
						if (chkItem()) {
							itemName="txtkana2";
						}
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					itemName="txtkana2";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtkana2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtkana2")) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}
	/**
	 * The start date parts sit on row 3 at the left, the end date parts on row 3 at the right, and
	 * the birthday parts on row 4 at the right. None of the date fields use the itemName
	 * bookkeeping: their focusLost always runs the part check, and Enter runs chkItem without
	 * recording a name.
	 */
	private JTextField getTxtsyy(int line) {
		if (txtsyy == null) {
			txtsyy = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtsyy.setBounds(100,posy,49,24);
			txtsyy.setHorizontalAlignment(SwingConstants.CENTER);
			txtsyy.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// A null subset list lifts the kanji or katakana restriction that a previously
					// focused field may have set on the input method.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtsyy.setBackground(new Color(255,255,255));
					// Validates only this one part. chkSymd checks during chkItem whether year,
					// month and day together form a real date.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}
	private JTextField getTxtsmm(int line) {
		if (txtsmm == null) {
			txtsmm = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtsmm.setBounds(170,posy,29,24);
			txtsmm.setHorizontalAlignment(SwingConstants.CENTER);
			txtsmm.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtsmm.setBackground(new Color(255,255,255));
					chkSmm();
				}
			});
		}
		return txtsmm;
	}
	private JTextField getTxtsdd(int line) {
		if (txtsdd == null) {
			txtsdd = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtsdd.setBounds(220,posy,29,24);
			txtsdd.setHorizontalAlignment(SwingConstants.CENTER);
			txtsdd.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtsdd.setBackground(new Color(255,255,255));
					chkSdd();
				}
			});
		}
		return txtsdd;
	}
	private JTextField getTxteyy(int line) {
		if (txteyy == null) {
			txteyy = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txteyy.setBounds(350,posy,49,24);
			txteyy.setHorizontalAlignment(SwingConstants.CENTER);
			txteyy.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txteyy.setBackground(new Color(255,255,255));
					chkEyy();
				}
			});
		}
		return txteyy;
	}
	private JTextField getTxtemm(int line) {
		if (txtemm == null) {
			txtemm = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtemm.setBounds(420,posy,29,24);
			txtemm.setHorizontalAlignment(SwingConstants.CENTER);
			txtemm.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtemm.setBackground(new Color(255,255,255));
					chkEmm();
				}
			});
		}
		return txtemm;
	}
	private JTextField getTxtedd(int line) {
		if (txtedd == null) {
			txtedd = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtedd.setBounds(470,posy,29,24);
			txtedd.setHorizontalAlignment(SwingConstants.CENTER);
			txtedd.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtedd.setBackground(new Color(255,255,255));
					chkEdd();
				}
			});
		}
		return txtedd;
	}
	/**
	 * The selected index is stored directly as the sex code, and setInitial selects the item by
	 * that stored code, so the order of the items here must not change.
	 */
	private JComboBox<String> getCmbsex(int line) {
		if (cmbsex == null) {
			cmbsex = new JComboBox<>();
			int posy = 50 + (line - 1) * 25;
			cmbsex.setBounds(100,posy,69,24);
			cmbsex.setBackground(Color.white);
			// Index 0 is the blank choice that chkSex rejects.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbsex.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			});
		}
		return cmbsex;
	}
	private JTextField getTxtbyy(int line) {
		if (txtbyy == null) {
			txtbyy = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtbyy.setBounds(350,posy,49,24);
			txtbyy.setHorizontalAlignment(SwingConstants.CENTER);
			txtbyy.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbyy.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtbyy.getInputContext().setCharacterSubsets(null);
					txtbyy.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtbyy.setBackground(new Color(255,255,255));
					chkByy();
				}
			});
		}
		return txtbyy;
	}

	private JTextField getTxtbmm(int line) {
		if (txtbmm == null) {
			txtbmm = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtbmm.setBounds(420, posy, 29, 24);
			txtbmm.setHorizontalAlignment(JTextField.CENTER);
			txtbmm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbmm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtbmm.getInputContext().setCharacterSubsets(null);
					txtbmm.setBackground(new Color(255, 255, 0));
				};

				public void focusLost(FocusEvent e) {
					txtbmm.setBackground(new Color(255, 255, 255));
					chkBmm();
				};
			});
		}

		return txtbmm;
	}

	private JTextField getTxtbdd(int line) {
		if (txtbdd == null) {
			txtbdd = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtbdd.setBounds(470, posy, 29, 24);
			txtbdd.setHorizontalAlignment(JTextField.CENTER);
			txtbdd.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbdd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtbdd.getInputContext().setCharacterSubsets(null);
					txtbdd.setBackground(new Color(255, 255, 0));
				};

				public void focusLost(FocusEvent e) {
					txtbdd.setBackground(new Color(255, 255, 255));
					chkBdd();
				};
			});
		}

		return txtbdd;
	}

	/**
	 * 郵便番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtzip(int line) {
		// The focus name for this field is "txtpost", not the field's own name. The Enter handler,
		// focusGained and focusLost must all use the same string for the focus-loss check to fire.
		if (txtzip == null) {
			txtzip = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtzip.setBounds(100, posy, 69, 24);
			txtzip.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtpost";
						}
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					itemName = "txtpost";
				};

				public void focusLost(FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtpost")) {
						chkZip();
					}
				};
			});
		}

		return txtzip;
	}

	/**
	 * 市区町村
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcity(int line) {
		if (txtcity == null) {
			txtcity = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcity.setBounds(100, posy, 79, 24);
			txtcity.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtcity";
						}
					}
				}
			});
			txtcity.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtcity.getInputContext().setCharacterSubsets(subsets);
					txtcity.setBackground(new Color(255, 255, 0));
					itemName = "txtcity";
				};

				public void focusLost(FocusEvent e) {
					txtcity.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtcity")) {
						chkCity();
					}
				};
			});
		}

		return txtcity;
	}

	/**
	 * 住所
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtaddress(int line) {
		if (txtaddress == null) {
			txtaddress = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtaddress.setBounds(250, posy, 149, 24);
			txtaddress.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtaddress";
						}
					}
				}
			});
			txtaddress.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtaddress.getInputContext().setCharacterSubsets(subsets);
					txtaddress.setBackground(new Color(255, 255, 0));
					itemName = "txtaddress";
				};

				public void focusLost(FocusEvent e) {
					txtaddress.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddress")) {
						chkAddress();
					}
				};
			});

		}

		return txtaddress;
	}

	/**
	 * 電話番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxttel(int line) {
		// Checked with checktel and a true flag; the fax field uses the same check with false.
		if (txttel == null) {
			txttel = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txttel.setBounds(100, posy, 109, 24);
			txttel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txttel";
						}
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				};

				public void focusLost(FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel")) {
						chkTel();
					}
				};
			});
		}

		return txttel;
	}

	/**
	 * 担当者名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxttelpartner(int line) {
		// chkTelpartner runs only from this field's focusLost. chkItem does not include it, so
		// this value does not take part in the checks run by the update button.
		if (txttelpartner == null) {
			txttelpartner = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txttelpartner.setBounds(250, posy, 29, 24);
			txttelpartner.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txttelpartner";
						}
					}
				}
			});
			txttelpartner.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txttelpartner.getInputContext().setCharacterSubsets(subsets);
					txttelpartner.setBackground(new Color(255, 255, 0));
					itemName = "txttelpartner";
				};

				public void focusLost(FocusEvent e) {
					txttelpartner.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttelpartner")) {
						chkTelpartner();
					}
				};
			});

		}

		return txttelpartner;
	}

	/**
	 * 電話連絡要否(要)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed1(int line) {
		// The four telephone radios are put into grptelneed in setItem, so at most one is
		// selected. Saved codes: this button 1, rdotelneed2 2, rdotelneed4 3 and rdotelneed3 0.
		// The numbering of the fields does not follow their left-to-right order on screen.
		if (rdotelneed1 == null) {
			rdotelneed1 = new JRadioButton("要　");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed1.setBounds(320, posy, 49, 24);
			rdotelneed1.setBackground(new Color(255, 255, 255));
			rdotelneed1.setBorderPainted(true);
			rdotelneed1.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed1.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed1;
	}

	/**
	 * 電話連絡要否(午前)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed4(int line) {
		// Sits second from the left, although it is saved as code 3.
		if (rdotelneed4 == null) {
			rdotelneed4 = new JRadioButton("午前");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed4.setBounds(370, posy, 49, 24);
			rdotelneed4.setBackground(new Color(255, 255, 255));
			rdotelneed4.setBorderPainted(true);
			rdotelneed4.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed4.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed4;
	}

	/**
	 * 電話連絡要否(夕方)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed2(int line) {
		// The button setItem selects before setInitial runs; it is saved as code 2.
		if (rdotelneed2 == null) {
			rdotelneed2 = new JRadioButton("夕方");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed2.setBounds(420, posy, 49, 24);
			rdotelneed2.setBackground(new Color(255, 255, 255));
			rdotelneed2.setBorderPainted(true);
			rdotelneed2.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed2.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed2;
	}

	/**
	 * 電話連絡要否(不要)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed3(int line) {
		// Saved as code 0, the value the add path of setInitial selects by default.
		if (rdotelneed3 == null) {
			rdotelneed3 = new JRadioButton("不要");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed3.setBounds(470, posy, 49, 24);
			rdotelneed3.setBackground(new Color(255, 255, 255));
			rdotelneed3.setBorderPainted(true);
			rdotelneed3.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed3.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed3;
	}

	/**
	 * FAX番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtfax(int line) {
		if (txtfax == null) {
			txtfax = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtfax.setBounds(100, posy, 109, 24);
			txtfax.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtfax";
						}
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				};

				public void focusLost(FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax")) {
						chkFax();
					}
				};
			});
		}

		return txtfax;
	}

	/**
	 * マンション名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtbuilding(int line) {
		if (txtbuilding == null) {
			txtbuilding = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtbuilding.setBounds(320, posy, 149, 24);
			txtbuilding.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtbuilding";
						}
					}
				}
			});
			txtbuilding.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtbuilding.getInputContext().setCharacterSubsets(subsets);
					txtbuilding.setBackground(new Color(255, 255, 0));
					itemName = "txtbuilding";
				};

				public void focusLost(FocusEvent e) {
					txtbuilding.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtbuilding")) {
						chkBuilding();
					}
				};
			});
		}

		return txtbuilding;
	}

	/**
	 * 備考
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtmemo(int line) {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtmemo.setBounds(100, posy, 249, 24);
			txtmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtmemo";
						}
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));
					itemName = "txtmemo";
				};

				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmemo")) {
						chkMemo();
					}
				};
			});
		}

		return txtmemo;
	}

	/**
	 * 区分
	 *
	 * @param line
	 * @return
	 */
	private JComboBox<String> getCmblevel(int line) {
		// Built from arylevelname, so getCntl must have run first; setItem calls getCntl before
		// any control is created.
		if (cmblevel == null) {
			cmblevel = new JComboBox<String>(arylevelname);
			int posy = 50 + ((line - 1) * 25);
			cmblevel.setBounds(100, posy, 99, 24);
			cmblevel.setBackground(Color.white);
			cmblevel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}

		return cmblevel;
	}

	/**
	 * ケアマネージャ
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcaremaneger(int line) {
		// The field is not focusable in any mode, so its text can only be set by clicking it,
		// which opens the care-manager selector. The read-only company field next to it is filled
		// at the same time.
		if (txtcaremanager == null) {
			txtcaremanager = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcaremanager.setBounds(100, posy, 119, 24);
			txtcaremanager.setFocusable(false);
			txtcaremanager.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtcaremanager.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// setGroup disables this field in delete and locked modes, and a click on a
					// disabled field must not open the selector.
					if (!txtcaremanager.isEnabled()) {
						return;
					}
					int posx = e.getX();
					int posy = e.getY();
					// getAbspos returns the screen point as an "x,y" string, which is split back
					// into two integers here.
					String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
					int absposx = Integer.parseInt(abspos[0]);
					int absposy = Integer.parseInt(abspos[1]);

					new CaremanagerSelect(jDialog, "ケアマネ照会", true, absposx, absposy);
					// The selector's result is read from its static fields after its constructor
					// returns. When swok is false, the current id and names stay as they were.
					// Otherwise the id goes into tblcaremanagerid, which every save writes.
					if (CaremanagerSelect.swok) {
						tblcaremanagerid = CaremanagerSelect.savid;
						txtcaremanager.setText(CaremanagerSelect.savname);
						txtcopname.setText(CaremanagerSelect.savcopname);
					}
				}
			});
		}

		return txtcaremanager;
	}

	/**
	 * 事業所名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcopname(int line) {
		if (txtcopname == null) {
			txtcopname = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcopname.setBounds(220, posy, 199, 24);
			txtcopname.setEditable(false);
			txtcopname.setBackground(new Color(255, 255, 255));
		}

		return txtcopname;
	}

	/**
	 * 迎え時間
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtservtime(int line) {
		// Like the care-manager field, this field is edited only through a picker opened by a
		// click. The text is kept as h:mm and turned into minutes with setTime.timetominute when
		// the record is saved.
		if (txtservtime == null) {
			txtservtime = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtservtime.setBounds(100, posy, 49, 24);
			txtservtime.setFocusable(false);
			txtservtime.setHorizontalAlignment(JTextField.CENTER);
			txtservtime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtservtime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtservtime.isEnabled() == true) {
						// The picker starts at the current value in minutes, or at 425 minutes
						// when the field is empty.
						int wktime = 0;
						if (txtservtime.getText().length() == 0) {
							wktime = 7 * 60 + 5;   // 7:05
						} else {
							wktime = setTime.timetominute(txtservtime.getText());
						}
						new TimePicker(jDialog,"迎え時間",true,wktime);
						// TimePicker reports its result through static fields, and swTime false
						// leaves the field unchanged. A result of 14 and 0 is shown as "14:00".
						if (TimePicker.swTime == true){
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txtservtime.setText(wrktime);
						}
					}
				}
			});
		}

		return txtservtime;
	}

	/**
	 * 利用期間
	 *
	 * @param line
	 * @return
	 */
	private JComboBox<String> getCmbterm(int line) {
		// Lists the user's periods, newest start first, with one item per userstatetbl row;
		// setInitial builds the list. Picking an item reloads the per-day and record controls from
		// that row.
		if (cmbterm == null) {
			cmbterm = new JComboBox<String>();
			int posy = 50 + ((line - 1) * 25);
			cmbterm.setBounds(100, posy, 250, 24);
			cmbterm.setBackground(Color.white);
			cmbterm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			cmbterm.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// swSkip is true while setInitial adds or removes items. Each of those changes
					// fires this listener, and the flag stops it from loading a period every time.
					if (swSkip == false) {
						int ix = cmbterm.getSelectedIndex();
						// The selected index looks up the period's start and end dates.
						// getUserState uses them, together with savid, as its key.
						int wrksdate = hasSterm.get(ix);
						int wrkedate = hasEterm.get(ix);

						getUserState(savid, wrksdate, wrkedate);
					}
				}
			});
		}

		return cmbterm;
	}

	/**
	 * Builds the check box for day ix, Sunday being 0. The listeners added here tie that day's
	 * inputs on both tabs to the box.
	 */
	private JCheckBox getChkweek(int line, int ix){

		if (chkweek[ix] == null) {

			chkweek[ix] = new JCheckBox();
			// Boxes sit 60 pixels apart starting at x = 100, so Sunday (0) is at 100 and Saturday
			// (6) at 460. The captions from setItem use 78 + i * 60 with right alignment and stand
			// above them.
			int posx = ix * 60 + 100 ;
			int posy = 50 + (line - 1) * 25;

			chkweek[ix].setBounds(posx, posy, 59, 24);
			chkweek[ix].setText("");
			chkweek[ix].setBackground(new Color(255, 255, 255));
			chkweek[ix].setBorderPainted(true);
			chkweek[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkweek[ix].setHorizontalAlignment(SwingConstants.CENTER);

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
					// ix is the method parameter captured by this listener, so each box controls
					// only its own day's inputs.
					if (chkweek[ix].isSelected()){
						master111A.txttime[ix].setEnabled(true);
						master111A.txtminute[ix].setEnabled(true);
						master111A.txtroute1[ix].setEnabled(true);
						master111A.txtroute2[ix].setEnabled(true);

						// Each day's car combo is a separate field in master111A, so the switch
						// picks the one that matches the index.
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

						// Refreshes the route status marks of every ticked day, including the one
						// just ticked.
						getRouteState();
					} else {
						// Unticking also wipes the day's values, so a later save writes 0 minutes,
						// car id 0 and no bath for that day.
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
							// Index 0 is the blank car entry, which getCmbcars maps to car id 0.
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

						// The bath box is unticked as well as disabled, so the record tab cannot
						// keep a bath on a day that is not used.
						master111B.chkbath[ix].setSelected(false);
						master111B.chkbath[ix].setEnabled(false);
					}
				}
			});
		}
		return chkweek[ix];
	}

	/**
	 * Places the tab pane at row 18, but with a base of 30 instead of 50: y = 30 + 17 * 25 = 455.
	 * The pane is 540 pixels wide.
	 */
	private JTabbedPane getTp(int line){
		if (tp == null) {
			tp = new JTabbedPane();
			int posy = 30 + (line - 1) * 25;

			tp.setBounds(0, posy, 540, 270);

			// Each tab's content comes from its panel object's getJp, given jp1 or jp2, frame and
			// the mode. The per-day controls that setInitial and setGroup use belong to these
			// panels.
			tp.addTab("送迎関係", null, master111A.getJp(jp1, frame, savmode), null);
			tp.addTab("記録関係", null, master111B.getJp(jp2, frame, savmode), null);

			// On a tab switch, the no-argument getJp of the newly selected panel is called.
			tp.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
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

			tp.setFocusable(false);
		}
		return tp;
	}

	private void setItem(){

		// Raised for the whole build, so the cmbterm listener ignores the items setInitial adds.
		// It is lowered only at the very end.
		swSkip = true;

		int line = 0;
		int posx = 0;
		int posy = 0;

		// Order matters: getCntl fills the level arrays that getCmblevel passes to its combo, and
		// getCmbcars rebuilds the car lists in master111A before the tabs are created.
		getCntl();
		getCmbcars();

		line = 1;
		// Label rows use the same y = 50 + (line - 1) * 25 as the controls, so row 1 is at 50 and
		// row 16 at 425.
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

		// Row 13 stays empty. The period combo is on row 14, the day captions on row 15 and the
		// week boxes on row 16.
		line = 14;
		posy = 50 + (line - 1) * 25;
		lblterm = new JLabel();
		lblterm.setBounds(20, posy, 79, 24);
		lblterm.setHorizontalAlignment(SwingConstants.RIGHT);
		lblterm.setForeground(Color.RED);
		lblterm.setText("期間：");
		jPanel.add(lblterm, null);

		line = 15;
		posy = 50 + (line - 1) * 25;
		// Captions for the seven days in aryweekname order, drawn above the check boxes of row 16.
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

		// A new label is put into the static field on every build, so messages from all instances
		// go to the label of the dialog built last.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 730, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// Each getter builds its control on the first call and returns the same instance
		// afterwards.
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

		// Sunday to Saturday boxes are created through getChkweek, so each one gets its listeners.
		for (int i = 0; i < 7; i ++){
			jPanel.add(getChkweek(16,i), null);
		}

		jPanel.add(getTp(18));

		// The group is formed after all four radios exist. It keeps at most one of them selected
		// while setInitial and the user change them.
		grptelneed = new ButtonGroup();
		grptelneed.add(rdotelneed1);
		grptelneed.add(rdotelneed4);
		grptelneed.add(rdotelneed2);
		grptelneed.add(rdotelneed3);

		// setInitial replaces this default: add mode selects rdotelneed3, and a loaded record with
		// telneed 0 to 3 selects the matching button.
		rdotelneed2.setSelected(true);

		// Runs only after every control and both tab panels exist, because it writes to all of
		// them.
		setInitial();

		swSkip = false;
	}

	/**
	 * Both arrays come from one ComboData result and are used as a pair by index.
	 */
	private void getCntl(){

		ComboData.DtCmblevelData dtCmblevelData = comboData.getCmblevelDate();
		arylevel = dtCmblevelData.getSavno();
		arylevelname = dtCmblevelData.getSavname();
	}

	/* DB Carsから車名の一覧を取り出し、master111Aに設定する */
	private void getCmbcars() {
		// The car lists are cleared first, so a repeated call rebuilds them from scratch. They are
		// then seeded so that index 0 is the blank entry, paired with car id 0 in both maps: an
		// unset day loads as the blank item, and the blank item saves as id 0.
		master111A.hasCarid.clear();
		master111A.hasIndex.clear();
		master111A.arycarmark.clear();
		// 初期値を設定しておく。
		master111A.hasCarid.put(0, 0);
		master111A.hasIndex.put(0, 0);
		master111A.arycarmark.add("");
		try {
			// DB接続する
			this.cnSQLite = new CnSQLite();
			this.dbCars = new DbCars();
			rsCars = null;
			// Carsの車名を取り出す
			this.sqlQuery = "";
			// SELECT
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,mark";
			// FROM
			this.sqlQuery += " FROM";
			this.sqlQuery += " carstbl AS cars";
			// WHERE
			this.sqlQuery += " WHERE";
			// Cars whose mark is empty get no combo entry.
			this.sqlQuery += " mark != ''";
			// ORDER BY
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " no";
			// SELECT文を実行する
			rsCars = this.dbCars.readSequential(this.sqlQuery, "Master1111");
			// Database cars start at index 1, because index 0 is the blank entry.
			int ix = 1;
			// ResultSetよりRS抽出する
			while (rsCars != null) /* レコードが存在する */ {
				// The two maps give both directions: hasCarid turns a stored car id into a combo
				// index for loading, and hasIndex turns the selected index back into the id for
				// saving. For cars 7 and 3 read in that order, hasCarid becomes {0:0, 7:1, 3:2}
				// and hasIndex {0:0, 1:7, 2:3}.
				master111A.hasCarid.put(rsCars.getInt("id"), ix);
				master111A.hasIndex.put(ix, rsCars.getInt("id"));
				master111A.arycarmark.add(rsCars.getString("mark"));
				ix ++;
				// カーソル移動
				rsCars = this.dbCars.readNext("Master1111");
			}
		}
		catch(Exception e) {
			// On an error the entries read so far are kept, and the array below is still built
			// from them after the connection is closed.
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
			"Master1111="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			// データベースの切断
			this.dbCars.closeDB("Master1111");
			this.cnSQLite.closeCN();
		}
		// Copies the list into master111A.tblcarmark, in the same index order as the two maps.
		master111A.tblcarmark = new String[master111A.arycarmark.size()];
		for (int i = 0; i < master111A.arycarmark.size(); i++)
			master111A.tblcarmark[i] = master111A.arycarmark.get(i);
	}

	/**
	 * 利用者情報項目をセットする
	 */
	private void setInitial() {
		String fmtdate;
		String sfmtdate;
		String efmtdate;
		int wrkyy = 0, wrkmm = 0, wrkdd = 0;
		
		// The add branch resets every control to blank or to its default and then returns, so the
		// getRouteState call at the end of the method runs only for an existing record.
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
			// A new user starts with rdotelneed3 selected, which is saved as telneed 0.
			rdotelneed3.setSelected(true);
			txtfax.setText("");
			txtmemo.setText("");
			cmblevel.setSelectedIndex(0);
			tblcaremanagerid = 0;
			txtcaremanager.setText("");
			txtcopname.setText("");
			txtservtime.setText("");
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
			// rdopickupcnt4 is the default for a new user and is saved as pickup code 8.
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
			// Index 0 of the period maps gets start 0, end 99999999 and row id 0, the same start
			// and end that userInsert writes for a new user's first period. cmbterm itself is left
			// as it was.
			hasSterm.put(0, 0);
			hasEterm.put(0, 99999999);
			hasStateid.put(0, 0);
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
				rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Master1111");
				// A null ResultSet is treated as no such row. In that case nothing is filled and
				// the period combo is not rebuilt.
				if (rsUserFixed != null) {
					// read successed. move data to screen
					txtname1.setText(rsUserFixed.getString("name1"));
					txtname2.setText(rsUserFixed.getString("name2"));
					txtkana1.setText(rsUserFixed.getString("kana1"));
					txtkana2.setText(rsUserFixed.getString("kana2"));
						// Dates are stored as yyyymmdd integers, with 0 for an empty date; a 0
						// leaves all three parts blank.
						if (rsUserFixed.getInt("usestart") == 0) {
							txtsyy.setText("");
							txtsmm.setText("");
							txtsdd.setText("");
						} else {
							// Splitting the packed value: for 12345678, / 10000 gives 1234, %
							// 10000 / 100 gives 56 and % 100 gives 78. Leading zeros are dropped,
							// so a month of 3 is shown as "3".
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
					// The stored sex code is used as the combo index, matching the item order in
					// getCmbsex.
					cmbsex.setSelectedIndex(rsUserFixed.getInt("sex"));
					txtzip.setText(rsUserFixed.getString("zip"));
					txtcity.setText(rsUserFixed.getString("city"));
					txtaddress.setText(rsUserFixed.getString("address"));
					txtbuilding.setText(rsUserFixed.getString("building"));
					txttel.setText(rsUserFixed.getString("tel"));
					txttelpartner.setText(rsUserFixed.getString("telpartner"));
					// telneed 0, 1, 2 and 3 select rdotelneed3, rdotelneed1, rdotelneed2 and
					// rdotelneed4. Any other value leaves the radios as they were.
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
					// Finds the combo index for the stored level code. With no match idx stays 0,
					// the index chkLevel rejects; with several matches the last one wins.
					for (int ix = 0; ix < arylevel.length; ix++) {
						if (rsUserFixed.getInt("level") == arylevel[ix]) {
							idx = ix;
						}
					}
					cmblevel.setSelectedIndex(idx);
					// Must be set before the period rows are read, because the care-manager names
					// shown with the newest row are looked up by this id.
					tblcaremanagerid = rsUserFixed.getInt("caremanagerid");
					// servtime is stored in minutes and shown as h:mm text through setTime.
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
					// Period rows are selected by the id the fixed row returned.
					sqlQuery += " userid = " + rsUserFixed.getInt("id");
					sqlQuery += " ORDER BY";
					// Newest start date first, so index 0 of the combo and of the three maps is
					// the latest period. That is the period setInitial shows, and the combo
					// selects its first item when it is added to the empty list.
					sqlQuery += " sdate DESC";
					rsUserState = dbUserState.readSequential(sqlQuery, "Master1111");
					// Emptying the combo fires its action listener. swSkip, set by both callers,
					// stops the listener from loading a period.
					cmbterm.removeAllItems();
					int ix = 0;
					while (rsUserState != null) {
						// 開始日の最新行のみ画面項目に表示する
						if (ix == 0) {
							// Each flag column is 0 for not used; any other value ticks the box.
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
							// Names come from caremanagertbl by tblcaremanagerid, which was read
							// from the fixed row above.
							txtcaremanager.setText(wrkname[0]);
							txtcopname.setText(wrkname[1]);
							// Kept for the writers: userUpdate reuses tbladddate, and userDelete
							// reuses both values.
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
							// Pickup times were converted from minutes to h:mm text just above. A
							// stored minute value of 0 leaves the box empty, and an empty box is
							// saved as 0, so 0 and blank mean the same thing.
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
							// hasCarid turns each day's stored car id into the combo index that
							// getCmbcars built; id 0 maps to the blank entry.
							master111A.cmbsuncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("suncarid")));
							master111A.cmbmoncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("moncarid")));
							master111A.cmbtuecarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("tuecarid")));
							master111A.cmbwedcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("wedcarid")));
							master111A.cmbthucarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("thucarid")));
							master111A.cmbfricarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("fricarid")));
							master111A.cmbsatcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("satcarid")));
							// Pickup codes 1, 2, 3, 8 and 9 select rdopickupcnt1 to rdopickupcnt5
							// in that order. All five were cleared just before, so any other code
							// leaves none selected.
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
							// The three work-time numbers are shown as plain integers, 0 included,
							// and the writers parse them back with Integer.parseInt.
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
							// Every row, the newest included, registers its start, end and row id
							// under the same index as the combo item added for it.
							hasSterm.put(ix, Integer.valueOf(rsUserState.getInt("sdate")));
							hasEterm.put(ix, Integer.valueOf(rsUserState.getInt("edate")));
							hasStateid.put(ix, Integer.valueOf(rsUserState.getInt("id")));
							// fmtYmd leaves its result in the static SetDate.fmtymd, so each
							// result must be read before the next call overwrites it. The start
							// and end texts are joined with '-' to form the item label.
							setDate.fmtYmd(rsUserState.getInt("sdate"));
							sfmtdate = SetDate.fmtymd;
							setDate.fmtYmd(rsUserState.getInt("edate"));
							efmtdate = SetDate.fmtymd;
							fmtdate = sfmtdate + '-' + efmtdate;
							cmbterm.addItem(fmtdate);
						} else {
							// Older periods are only listed in the combo; their values are loaded
							// when the user selects them.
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
						// Moves to the next period row; the loop ends when readNext yields null.
						rsUserState = dbUserState.readNext("Master1111");
					}
				}
			} catch (Exception e) {
				// After an error the controls stay filled up to the failing step. The database
				// objects are closed in finally, and getRouteState still runs afterwards.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = "Master1111=" + st[0].getLineNumber() + " " +
								e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				dbUserFixed.closeDB("Master1111");
				dbUserState.closeDB("Master1111");
				dbRoute.closeDB("Master1111");
				cnSQLite.closeCN();
			}
		}
		//=======================ROUTETBL read sequential
		getRouteState();
	}

	/**
	 * ボタングループ設定
	 * @param lnkgrp 画面コントロール制御
	 */
	private void setGroup(String lnkgrp) {

		// add and mdy open the form for editing. Text fields are switched with setFocusable rather
		// than setEnabled, while combos and picker fields are enabled or disabled. The
		// care-manager and time fields stay unfocusable in every mode, because they are set only
		// through their pickers.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(true);
			txtcaremanager.setEnabled(true);
			txtservtime.setEnabled(true);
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
			txtcaremanager.setFocusable(false);
			txtservtime.setFocusable(false);
			master111A.cmbsuncarmark.setEnabled(false);
			master111A.cmbmoncarmark.setEnabled(false);
			master111A.cmbtuecarmark.setEnabled(false);
			master111A.cmbwedcarmark.setEnabled(false);
			master111A.cmbthucarmark.setEnabled(false);
			master111A.cmbfricarmark.setEnabled(false);
			master111A.cmbsatcarmark.setEnabled(false);
			// Per-day inputs follow the week boxes: every day is first disabled and then enabled
			// again when its box is ticked, the same rule the box's own listener applies later.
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
			// The bath boxes follow the same ticked-day rule.
			for (int i=0; i<7; i++) {
				master111B.chkbath[i].setEnabled(false);
				if (chkweek[i].isSelected()) {
					master111B.chkbath[i].setEnabled(true);
				}
			}
			for (int i=0; i<3; i++) {
				master111B.chktraining[i].setEnabled(true);
			}
			master111B.chkmeal.setEnabled(true);
			master111B.chkoralcare.setEnabled(true);
			master111B.chknoteflg.setEnabled(true);
			// Puts the cursor in the first name field, ready for editing.
			txtname1.requestFocus(true);
		}
		// Delete mode shows the loaded record read-only but keeps the update button enabled, and
		// that button then runs userDelete. The cancel button is disabled.
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(false);
			txtcaremanager.setEnabled(false);
			txtservtime.setEnabled(false);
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
			// Radios are disabled here rather than made unfocusable, so they cannot be clicked
			// either.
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
			}
			master111B.chkmeal.setEnabled(false);
			master111B.chkoralcare.setEnabled(false);
			master111B.chknoteflg.setEnabled(false);

		}
		// The state after a successful save: every input is locked and only the return button is
		// enabled.
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsex.setEnabled(false);
			txtcaremanager.setEnabled(false);
			txtservtime.setEnabled(false);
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

		// This dialog's screen location is the base for the result.
		Point test = this.getLocation();
		posx = (int)test.getX();
		posy = (int)test.getY();
		// Adds the sub offset, the click point and a fixed 20 on each axis. With the dialog at
		// (100, 80), offsets (20, 50) and a click at (10, 5), the result is "150,155".
		absposx = posx + tblposx + lnkposx + 20;
		absposy = posy + tblposy + lnkposy + 20;

		rtnpos = "";
		rtnpos += Integer.toString(absposx);
		rtnpos += ",";
		rtnpos += Integer.toString(absposy);
		return rtnpos;
	}

    /**
     * 利用者ルート情報取得
     */
    private void getRouteState(){
        try{
            
            // Refreshes both route status boxes of every day for user savid. Each ticked day costs
            // two queries against routebodytbl and routeheadtbl, run on this method's own
            // connection.
            this.cnSQLite       = new CnSQLite();
            this.dbRoute        = new DbRoute();
            //ResultSet
            this.rsRoute        = null;
        
            // Unticked days get both boxes cleared without a query. Ticked days are looked up with
            // week = index + 1, so Sunday (0) is week 1 and Saturday (6) is week 7.
            for(int wkweek  = 0; wkweek < 7; wkweek ++){
                if(!chkweek[wkweek].isSelected()){
                    master111A.txtroute1[wkweek].setText("");
                    master111A.txtroute2[wkweek].setText("");
                }else{
                    
                    // weekday number used in routeheadtbl (1-7)
                    int setwkweek = wkweek + 1;
                    
                    //最新のルート指定
                    this.sqlQuery   = "";
                    // The CTE keeps this user's routebodytbl rows whose head is for this weekday
                    // and has one of the listed pickup codes. The outer select joins the head back
                    // only to return its columns.
                    this.sqlQuery   = this.sqlQuery + "WITH";
                    this.sqlQuery   = this.sqlQuery + " routebody AS";
                    this.sqlQuery   = this.sqlQuery + " (";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " headid,userid";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebodytbl";
                    this.sqlQuery   = this.sqlQuery + " WHERE";
                    this.sqlQuery   = this.sqlQuery + "     userid = " + savid;
                    this.sqlQuery   = this.sqlQuery + " AND headid IN"; 
                    this.sqlQuery   = this.sqlQuery + "  (";
                    this.sqlQuery   = this.sqlQuery + "  SELECT";
                    this.sqlQuery   = this.sqlQuery + "  id";
                    this.sqlQuery   = this.sqlQuery + "  FROM";
                    this.sqlQuery   = this.sqlQuery + "  routeheadtbl";
                    this.sqlQuery   = this.sqlQuery + "  WHERE";
                    this.sqlQuery   = this.sqlQuery + "      week = " + setwkweek;
                    this.sqlQuery   = this.sqlQuery + "  AND pickup IN(11,12,13)";
                    this.sqlQuery   = this.sqlQuery + "  )";
                    this.sqlQuery   = this.sqlQuery + " )";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " routebody.userid AS userid";
                    this.sqlQuery   = this.sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebody";
                    this.sqlQuery   = this.sqlQuery + " LEFT JOIN routeheadtbl AS routehead";
                    this.sqlQuery   = this.sqlQuery + " ON routehead.id = routebody.headid";
                    
                    this.rsRoute        = this.dbRoute.readSequential(this.sqlQuery,"Master1111");
                    
                    // Only whether a first row exists matters: any row gives "済", and no row gives
                    // "未".
                    if(this.rsRoute != null){
                        master111A.txtroute1[wkweek].setText("済");
                    }else{
                        master111A.txtroute1[wkweek].setText("未");
                    }
                    
                    //最新のルート指定
                    this.sqlQuery   = "";
                    this.sqlQuery   = this.sqlQuery + "WITH";
                    this.sqlQuery   = this.sqlQuery + " routebody AS";
                    this.sqlQuery   = this.sqlQuery + " (";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " headid,userid";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebodytbl";
                    this.sqlQuery   = this.sqlQuery + " WHERE";
                    this.sqlQuery   = this.sqlQuery + "     userid = " + savid;
                    this.sqlQuery   = this.sqlQuery + " AND headid IN"; 
                    this.sqlQuery   = this.sqlQuery + "  (";
                    this.sqlQuery   = this.sqlQuery + "  SELECT";
                    this.sqlQuery   = this.sqlQuery + "  id";
                    this.sqlQuery   = this.sqlQuery + "  FROM";
                    this.sqlQuery   = this.sqlQuery + "  routeheadtbl";
                    this.sqlQuery   = this.sqlQuery + "  WHERE";
                    this.sqlQuery   = this.sqlQuery + "      week = " + setwkweek;
                    // The second query differs only in its pickup codes, and its result sets the
                    // second route box.
                    this.sqlQuery   = this.sqlQuery + "  AND pickup IN(20,21,22,23)";
                    this.sqlQuery   = this.sqlQuery + "  )";
                    this.sqlQuery   = this.sqlQuery + " )";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " routebody.userid AS userid";
                    this.sqlQuery   = this.sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebody";
                    this.sqlQuery   = this.sqlQuery + " LEFT JOIN routeheadtbl AS routehead";
                    this.sqlQuery   = this.sqlQuery + " ON routehead.id = routebody.headid";
                    
                    this.rsRoute        = this.dbRoute.readSequential(this.sqlQuery,"Master1111");
                    
                    if(this.rsRoute != null){
                        master111A.txtroute2[wkweek].setText("済");
                    }else{
                        master111A.txtroute2[wkweek].setText("未");
                    }
                }
            }
        }catch(Exception err){
            StackTraceElement[] st = err.getStackTrace();
            // st[0] is the innermost frame of the exception. The logged line number can therefore
            // point inside a called class rather than this method. The prefix stays "Master1111"
            // regardless of the class.
            String strLog = "Master1111=" + st[0].getLineNumber() + " " + err.getClass().getName() + ": " + err.getMessage();
            logWrite.logWrite(strLog);
            err.printStackTrace();
        }finally{
            this.dbRoute.closeDB("Master1111");
            this.cnSQLite.closeCN();
        }
    }
    
    
    /**
     * ケアマネ情報取得
     * @param pid   ケアマネID
     * @return      [0]=ケアマネ名
     *              [1]=事業所名
     */
    private String[] getCaremanager(int pid){
        
        // Both entries stay null when no row is found or the query fails. The callers pass them to
        // setText, which clears a text field when given null.
        String[] rtnname = new String[2];
        
        try{
            this.cnSQLite       = new CnSQLite();
            this.dbCaremanager  = new DbCaremanager();
            //ResultSet
            this.rsCaremanager  = null;
        
            this.sqlQuery   = "";
            this.sqlQuery   = this.sqlQuery + " SELECT";
            this.sqlQuery   = this.sqlQuery + " name1,name2,copname";
            this.sqlQuery   = this.sqlQuery + " FROM";
            this.sqlQuery   = this.sqlQuery + " caremanagertbl AS caremanager";
            this.sqlQuery   = this.sqlQuery + " WHERE";
            this.sqlQuery   = this.sqlQuery + "     id = " + pid;
            
            this.rsCaremanager   = this.dbCaremanager.readSequential(this.sqlQuery,"Master1111");
            
            if(this.rsCaremanager != null){
                // The displayed name is name1 and name2 joined by one space.
                rtnname[0]   = this.rsCaremanager.getString("name1") + " " + this.rsCaremanager.getString("name2");
                rtnname[1]   = this.rsCaremanager.getString("copname");
            }
        }catch(Exception err){
            StackTraceElement[] st = err.getStackTrace();
            String strLog = "Master1111=" + st[0].getLineNumber() + " " + err.getClass().getName() + ": " + err.getMessage();
            logWrite.logWrite(strLog);
            err.printStackTrace();
        }finally{
            this.dbCaremanager.closeDB("Master1111");
            this.cnSQLite.closeCN();
        }
        
        return rtnname;
    }

	/**
	 * Loads the userstatetbl row for one user and one exact start/end pair, the key that cmbterm's
	 * listener passes. It fills the same week, transport and record controls as the newest-row
	 * branch of setInitial, but does not touch cmbterm or the period maps.
	 */
	private boolean getUserState(int pid,int psterm,int peterm){
		// rtncode is never set to true, so the method returns false on every path; its one caller
		// ignores the value.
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
			rsUserState = dbUserState.readSequential(sqlQuery,"Master1111");

			// When no row matches, the controls keep their previous values.
			if (rsUserState != null) {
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

				// The care-manager is looked up again by tblcaremanagerid, which does not change
				// with the period.
				String[] wrkname = getCaremanager(tblcaremanagerid);
				txtcaremanager.setText(wrkname[0]);
				txtcopname.setText(wrkname[1]);

				// Updates the timestamps the writers reuse, so a save made after choosing a period
				// writes that period's add date.
				tbladddate = rsUserState.getString("adddate");
				tbluptdate = rsUserState.getString("uptdate");

				master111A.txttime[0].setText(setTime.minutetotime(rsUserState.getInt("suntime")));
				master111A.txttime[1].setText(setTime.minutetotime(rsUserState.getInt("montime")));
				master111A.txttime[2].setText(setTime.minutetotime(rsUserState.getInt("tuetime")));
				master111A.txttime[3].setText(setTime.minutetotime(rsUserState.getInt("wedtime")));
				master111A.txttime[4].setText(setTime.minutetotime(rsUserState.getInt("thutime")));
				master111A.txttime[5].setText(setTime.minutetotime(rsUserState.getInt("fritime")));
				master111A.txttime[6].setText(setTime.minutetotime(rsUserState.getInt("sattime")));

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

				// The same id-to-index lookup as in setInitial, with explicit unboxing.
				master111A.cmbsuncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("suncarid")).intValue());
				master111A.cmbmoncarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("moncarid")).intValue());
				master111A.cmbtuecarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("tuecarid")).intValue());
				master111A.cmbwedcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("wedcarid")).intValue());
				master111A.cmbthucarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("thucarid")).intValue());
				master111A.cmbfricarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("fricarid")).intValue());
				master111A.cmbsatcarmark.setSelectedIndex(master111A.hasCarid.get(rsUserState.getInt("satcarid")).intValue());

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
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Master1111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbUserState.closeDB("Master1111");
			dbRoute.closeDB("Master1111");
			cnSQLite.closeCN();
		}

		// Route marks are refreshed after this method's database objects are closed, since
		// getRouteState opens its own connection.
		getRouteState();
		return rtncode;
	}

	//
	//+ setRtnCode 
	//-
	//+ proc チェック結果の反映（エラー時はメッセージ表示）
	//-
	private boolean setRtnCode(ItemCheck lnkobj) {
		// Turns an ItemCheck result into the boolean the checks return. On failure the result's
		// message goes to lblmsg; on success lblmsg is left as the calling check cleared it.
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
		// Each field check clears the message first, replaces itemCheck with the result of its
		// ItemCheck call and reports through setRtnCode. checkname gets true for txtname1 and
		// false for txtname2.
		lblmsg.setText("");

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
		// Rejects a name pair already used by another live user. It searches userfixedtbl for rows
		// with an empty deldate, a different id and the same name1 and name2.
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
			// Excluding savid lets an edited record keep its own name.
			sqlQuery = sqlQuery + " AND id != " + savid;
			// Single quotes are doubled so the text stays one SQL string literal: a'b is sent as
			// 'a''b'.
			sqlQuery = sqlQuery + " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery = sqlQuery + " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Master1111");
			// No row means no duplicate. The return inside try still runs the finally block, which
			// closes the connection.
			if (rsUserFixed == null) {
				// 正常リターン
				return true;
			}
			// The message is set on the current itemCheck object, which chkName2 has just
			// replaced.
			itemCheck.setErrmsg("同姓同名の利用者が存在します。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);

		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Master1111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		}finally {
			dbUserFixed.closeDB("Master1111");
			cnSQLite.closeCN();
		}
		// Reached only after an exception: the error is logged and true is returned, so a failed
		// lookup does not block the save.
		return true;
	}

	//
	//+ chkKana1 カナ姓チェック
	//-
	//+ proc カナチェック
	//-
	private boolean chkKana1() {
		// Both reading fields go through checkkana, with true for txtkana1 and false for txtkana2.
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
		// The start, end and birth date groups all use checkyear, checkmonth and checkdate with
		// false; they differ only in the field they read.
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
		// Checks that the three start parts together form a real calendar date, or that all three
		// are empty.
		Calendar cal = Calendar.getInstance();
		// Non-lenient mode makes getTime reject out-of-range fields instead of rolling them over.
		// For example, month 2 with day 30 fails rather than becoming a day in month 3.
		cal.setLenient(false);
		int		wrkyy;

		wrkyy = 0;
		// An empty part counts as 0. chkItem runs chkSyy, chkSmm and chkSdd before this method.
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

		// All three parts empty is accepted as no date, and saving then stores 0.
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}

		// Calendar months count from 0, hence wrkmm - 1. A partly filled date, such as a year
		// alone, gives month -1 and day 0, which the non-lenient calendar rejects.
		cal.set(wrkyy, wrkmm-1, wrkdd);
		try {
			// The returned value is not used; getTime is called only for the exception the
			// non-lenient calendar throws on an invalid field.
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
		// End-date counterpart of chkSymd, with the same parsing, blank rule and calendar test.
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

		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}

		cal.set(wrkyy, wrkmm-1, wrkdd);
		try {
			cal.getTime();
		} catch(IllegalArgumentException e) {
			// Unlike chkSymd, the end and birth date checks move focus to their year field
			// themselves; chkItem then requests focus on the same field.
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

	/**
	 * Birth-date counterpart of chkSymd, again with a year-field focus request on failure.
	 */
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
		
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			return setRtnCode(itemCheck);
		}
		
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		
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

	/**
	 * Only index 0 records a failure. Otherwise the method returns whatever flag the shared
	 * itemCheck already holds, which in chkItem is the passing result of chkBymd.
	 */
	private boolean chkSex() {
		
		lblmsg.setText("");
		
		if(cmbsex.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("性別を選択してください。");
			itemCheck.setRtncode(false);
		}
		return setRtnCode(itemCheck);
	}

	/**
	 * The zip, city, address, building and memo checks all pass false as the flag.
	 */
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

	/**
	 * The phone number is checked with true, and the fax number with the same checktel and false.
	 */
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

	private boolean chkFax() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(itemCheck);
	}
	
	/**
	 * Applies two rules to the shared itemCheck: index 0 fails, and the level code must fit the
	 * three training boxes. Codes up to 2 may not have training box 0 or 1 ticked, and higher
	 * codes may not have box 2 ticked.
	 */
	private boolean chkLevel() {
		
		lblmsg.setText("");
		
		// Index 0 only records the failure and the method carries on, so the level code at index 0
		// is still tested below. Nothing resets the flag, so the result stays false.
		if(cmblevel.getSelectedIndex() == 0) {
			itemCheck.setErrmsg("介護度を選択してください。");
			itemCheck.setRtncode(false);
		}
		
		// Maps the combo index to its level code through arylevel.
		int level = arylevel[cmblevel.getSelectedIndex()];
		
		// Example: code 2 with training box 1 ticked fails, while code 3 with only box 0 ticked
		// passes.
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
		
		// When no rule fires, the flag left by the previous check in chkItem, chkFax, is returned.
		return setRtnCode(itemCheck);
	}

	private boolean chkMemo() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkmemo(txtmemo.getText(), false);
		return setRtnCode(itemCheck);
	}
	
	/**
	 * The service time is the one picker field checked, through checktime with true.
	 */
	private boolean chkServtime() {
		
		lblmsg.setText("");
		
		itemCheck = itemCheck.checktime(txtservtime.getText(), true);
		return setRtnCode(itemCheck);
	}

	/**
	 * At least one day box must be ticked; a count of zero fails.
	 */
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
		// With one or more days ticked, the flag left by chkServtime is returned.
		return setRtnCode(itemCheck);
	}

	/**
	 * Runs every field check in screen order, stops at the first failure and moves focus to the
	 * field that failed. The order is part of the logic: chkSex, chkLevel and chkWeek return the
	 * flag left by the check before them, and each combined date check runs after its three part
	 * checks.
	 */
	private boolean chkItem() {
		
		lblmsg.setText("");
		// Delete mode skips every check; the fields are locked there, and only the deletion is
		// written.
		if(savmode.equals("del")) {
			return true;
		}
		if( !chkName1() ) {
			txtname1.requestFocus();
			return false;
		}
		if( !chkName2() ) {
			txtname2.requestFocus();
			return false;
		}
		// The duplicate-name search runs once both name parts have passed their own checks.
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
			txtcity.requestFocus();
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
		// chkTelpartner is not part of this chain.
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
		// Every check in the chain passed.
		return true;
	}
	
	/**
	 * Inserts the fixed row and a first period row for a new user in one transaction. Returns true
	 * only when both inserts succeed and the commit has run.
	 */
	private boolean userInsert() {
		
		boolean rtncode = false;
		
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		
		Date date = new Date();
		// One timestamp with milliseconds, 17 digits long, serves as both the add and the update
		// date of both rows.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbUserState = new DbUserState();
			
			rsUserFixed = null;
			
			// Auto-commit is turned off, so the two inserts are committed or rolled back together.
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
			// Packs the parts as yyyymmdd: 12, 3 and 4 give 12 * 10000 + 3 * 100 + 4 = 120304. All
			// three empty gives 0, which setInitial shows as blank.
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
			
			// The combo index is stored as the sex code.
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
			
			dbUserFixed.telneed = 0;
			// Maps the selected radio to telneed: rdotelneed1 1, rdotelneed2 2, rdotelneed3 0,
			// rdotelneed4 3, the inverse of the mapping in setInitial. 0 remains when none is
			// selected.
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
			dbUserFixed.mail = "";
			dbUserFixed.memo = txtmemo.getText();
			// Stores the level code, not the combo index.
			dbUserFixed.level = arylevel[cmblevel.getSelectedIndex()];
			dbUserFixed.caremanagerid = tblcaremanagerid;
			// The h:mm text of the service time is stored as minutes.
			dbUserFixed.servtime = setTime.timetominute(txtservtime.getText());
			dbUserFixed.adddate = nowDate;
			dbUserFixed.uptdate = nowDate;
			dbUserFixed.deldate = "";
			
			rtncode = dbUserFixed.dataInsert("Master1111");
			
			// A failed insert is rolled back and false is returned; the finally block still closes
			// the database objects.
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
			// last_insert_rowid() is SQLite's rowid of the latest insert on this connection, so it
			// finds the row inserted just above as long as no other insert runs on this connection
			// in between.
			sqlQuery = sqlQuery + " ROWID = last_insert_rowid()";
			
			rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Master1111");
			
			// 利用状態情報
			dbUserState.id = 0;
			// The new user's id links the period row to the fixed row.
			dbUserState.userid = rsUserFixed.getInt("id");
			
			// The first period starts at 0 and ends at 99999999, matching the defaults setInitial
			// puts at index 0 of the period maps.
			dbUserState.sdate = 0;
			dbUserState.edate = 99999999;
			
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			int[] wrkminute = new int[7];
			
			for(int i = 0; i < 7; i ++) {
				if(chkweek[i].isSelected()) {
					wrkweek[i] = 1;
				} else {
					wrkweek[i] = 0;
				}
				// Times are stored in minutes, and an empty minute box is stored as 0.
				wrktime[i] = setTime.timetominute(master111A.txttime[i].getText());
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
			
			// hasIndex turns each day's selected combo index back into a car id; the blank entry
			// gives 0.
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
			
			// Pickup radios map to codes 1, 2, 3, 8 and 9; 0 remains when none is selected.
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
			// These three boxes are parsed directly, so empty or non-numeric text throws
			// NumberFormatException. The catch below turns that into a rollback and a false
			// result.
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
			
			rtncode = dbUserState.dataInsert("Master1111");
			
			if( !rtncode ) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			// Both rows are committed together, and then auto-commit is switched back on.
			cnSQLite.dataCommit();
			
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
		} catch (Exception e) {
			// Any exception, number parsing included, rolls back both inserts.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Master1111=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbUserFixed.closeDB("Master1111");
			dbUserState.closeDB("Master1111");
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	// ユーザーマスタ更新処理
	private boolean userUpdate() {
		// Rewrites the fixed row of savid and the period row currently selected in cmbterm with
		// the screen values, in one transaction.
		boolean rtncode = false;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		// 処理開始時間を取得
		Date date = new Date();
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

			// The fixed row is addressed by savid; its other columns are rebuilt from the screen
			// exactly as in userInsert.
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
			dbUserFixed.level = arylevel[cmblevel.getSelectedIndex()];
			dbUserFixed.caremanagerid = tblcaremanagerid;
			dbUserFixed.servtime = setTime.timetominute(txtservtime.getText());

			// The add date is kept from tbladddate, which comes from the period row last loaded,
			// and the update date becomes now.
			dbUserFixed.adddate = tbladddate;
			dbUserFixed.uptdate = nowDate;
			dbUserFixed.deldate = "";

			// 固定情報更新
			rtncode = dbUserFixed.dataUpdate("Master1111");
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

			// The period written is the one selected in cmbterm. Its row id, start and end come
			// from the maps filled alongside the combo items, so only the schedule and record
			// columns change.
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
			// As in userInsert, these three boxes must hold integers, or the whole update is
			// rolled back.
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

			// The period row keeps its add date and takes the new update time.
			dbUserState.adddate = tbladddate;
			dbUserState.uptdate = nowDate;
			dbUserState.deldate = "";
			rtncode = dbUserState.dataUpdate("Master1111");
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
			// Log entry reads "Master1111=<line> <exception class>: <message>", taking the line
			// from the top stack frame.
			String strLog	= "Master1111"
					+ "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbUserFixed.closeDB("Master1111");
			dbUserState.closeDB("Master1111");
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	//削除
	private boolean userDelete(){

		// Marks the user as deleted by writing the fixed row and the selected period row back with
		// deldate set to now, in one transaction; no row is removed. Rows with a non-empty deldate
		// no longer match the duplicate search in chkExists.
		boolean rtncode = false;

		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;

		Date date = new Date();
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

			// Every column is rebuilt from the screen as in userUpdate. In delete mode setGroup
			// has locked the controls, so these are the values setInitial loaded.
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
				this.dbUserFixed.telneed = 0;
			}else if(this.rdotelneed4.isSelected()){
				this.dbUserFixed.telneed = 3;
			}

			this.dbUserFixed.fax = this.txtfax.getText();
			this.dbUserFixed.memo = this.txtmemo.getText();

			this.dbUserFixed.level = this.arylevel[this.cmblevel.getSelectedIndex()];

			this.dbUserFixed.caremanagerid = this.tblcaremanagerid;

			this.dbUserFixed.servtime = setTime.timetominute(this.txtservtime.getText());

			// Unlike userUpdate, both the add and the update date are written back unchanged, and
			// only deldate gets the current time.
			this.dbUserFixed.adddate = this.tbladddate;
			this.dbUserFixed.uptdate = this.tbluptdate;
			this.dbUserFixed.deldate = nowDate;

			rtncode = this.dbUserFixed.dataUpdate("Master1111");
			if(!rtncode){
				//ロールバック
				this.cnSQLite.dataRollback();
				return rtncode;
			}

			//契約期間選択
			int i = this.cmbterm.getSelectedIndex();
			// The period row marked is the one selected in cmbterm, by default the newest.
			this.dbUserState.id = this.hasStateid.get(i);
			this.dbUserState.userid = this.savid;
			this.dbUserState.sdate = this.hasSterm.get(i);		//契約開始日
			this.dbUserState.edate = this.hasEterm.get(i);		//契約終了日

			//各曜日の利用有無・時刻・分を取得
			int[] wrkweek = new int[7];
			int[] wrktime = new int[7];
			int[] wrkminute = new int[7];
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
				this.dbUserState.pickupcnt = 8;
			}else if(this.master111A.rdopickupcnt5.isSelected()){
				this.dbUserState.pickupcnt = 9;
			}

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

			// The period row is marked the same way, with its stored dates kept.
			this.dbUserState.adddate = this.tbladddate;
			this.dbUserState.uptdate = this.tbluptdate;
			this.dbUserState.deldate = nowDate;

			//保存
			rtncode = this.dbUserState.dataUpdate("Master1111");
			// A failed update of the period row rolls back the fixed-row change as well.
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
    		// under the Master1111 tag.
    		String strLog = "Master1111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
    		this.logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;					//処理続行不可能（利用者）
		}finally{
			this.dbUserFixed.closeDB("Master1111");
			this.dbUserState.closeDB("Master1111");
			this.cnSQLite.closeCN();
		}
		return rtncode;
	}
}
