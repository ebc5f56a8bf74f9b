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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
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
import subroutine.ComboData;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;

public class Master1111 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup5111";

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private boolean swSkip = false;
	private String sqlQuery;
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
	 * lblmsg is static, so every instance writes to the same message label.
	 */
	public static JLabel lblmsg = null;

	private ButtonGroup grptelneed = null;
	private JTabbedPane tp = null;
	private JPanel jp1 = null;
	private JPanel jp2 = null;

	private int[] arylevel = null;
	private String[] arylevelname = null;
	/**
	 * Index 0 is Sunday (日) and index 6 is Saturday (土). chkweek and lblweek use the same 0 to 6
	 * order.
	 */
	private final String[] aryweekname = { "日", "月", "火", "水", "木", "金", "土" };

	private static String savmode = null;
	private static int savid = 0;
	private int tblcaremanagerid;
	private String tbladddate;
	private String tbluptdate;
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
	 * fmthh prints hours without padding, so 9 becomes "9". fmtmm always pads to two digits, so 5
	 * becomes "05".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");

	private Master111A master111A = new Master111A();
	private Master111B master111B = new Master111B();
	private ComboData comboData = new ComboData();
	private ItemCheck itemCheck = new ItemCheck();
	private SetTime setTime = new SetTime();
	private SetDate setDate = new SetDate();
	private LogWrite logWrite = new LogWrite();

	public Master1111(JDialog d,String title,boolean model,String lnkmode,int lnkid) {
		super(d,title,model);
		// savmode and savid are static, so every instance shares them and constructing another
		// dialog replaces the mode and id this one acts on.
		this.savmode = lnkmode;
		this.savid = lnkid;

		setSize(550,830);
		setLocationRelativeTo(null);
		add(getJPanel(),null);

		setItem();
		setGroup(savmode);
		// For a modal dialog, setVisible(true) blocks until the dialog is hidden, so setItem and
		// setGroup must run before it or the user would see an unfilled form.
		setVisible(true);
	}

	private JPanel getJPanel() {
		// Each getter creates its component only once, so repeated calls return the same instance
		// with listeners attached a single time.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(530,860));
			// With a null layout, every component is placed by the absolute setBounds coordinates
			// given in its getter.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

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
					// The dialog is hidden, not disposed. For a modal dialog this returns control
					// to the caller waiting on setVisible(true).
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
			// A non-focusable button leaves focus on the current field when clicked, so clicking
			// does not fire that field's focusLost check.
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The button is disabled before any checking so a second click cannot start
					// another insert, update or delete. In this handler only a failed chkItem
					// re-enables it.
					btnupt.setEnabled(false);
					// itemName is set to a name no text field uses, so a later focusLost on a
					// field skips its field-level check.
					itemName = "btnupt";
					if (chkItem()==true) {
						// The three mode tests are separate ifs, so only the branch matching
						// savmode ("add", "mdy" or "del") does anything. A null savmode throws
						// here.
						if (savmode.equals("add")) {
							if (userInsert()) {
								// The "rtn" layout and the message are applied only when the
								// database call reports success.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (userUpdate()==true) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (userDelete()==true) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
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
					// Cancel first clears the inputs and then re-applies the layout for the mode
					// the dialog was opened in, not "rtn".
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	private JTextField getTxtname1(int line) {
		if (txtname1 == null) {
			txtname1 = new JTextField();
			// Rows are 25 px apart starting at y = 50. Line 1 gives 50 and line 3 gives 100. The
			// 24 px height leaves a 1 px gap between rows.
			int posy = 50 + (line - 1) * 25;
			txtname1.setBounds(100,posy,69,24);
			txtname1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter runs the whole-form check instead of moving focus to the next field.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// While this field has focus, the input method is limited to kanji input.
					txtname1.getInputContext().setCharacterSubsets(subsets);
					// The field turns yellow while focused and returns to white on focus loss.
					txtname1.setBackground(new Color(255,255,0));
					itemName="txtname1";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtname1.setBackground(new Color(255,255,255));
					// The name check runs only when itemName still names this field. Pressing the
					// update button changes itemName first, which suppresses this check.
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
			// This shares the x position of txtkana2 (170). The line argument keeps the two on
			// separate rows.
			txtname2.setBounds(170,posy,69,24);
			txtname2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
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
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Kana fields limit the input method to the Katakana block.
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
						chkItem();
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
					// Passing null lifts the input-method restriction that the name and kana
					// fields set, so digits can be typed here.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtsyy.setBackground(new Color(255,255,255));
					// Unlike the name and kana fields, the date parts are checked on every focus
					// loss, with no itemName guard.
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
	private JComboBox<String> getCmbsex(int line) {
		if (cmbsex == null) {
			cmbsex = new JComboBox<>();
			int posy = 50 + (line - 1) * 25;
			cmbsex.setBounds(100,posy,69,24);
			cmbsex.setBackground(Color.white);
			// Index 0 is an empty entry, so an unselected sex is distinguishable from 男性 and 女性.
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
			// The listener does nothing; selecting an item triggers no check.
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
			// The birth year uses the same x as the end year (350), so the two must be placed on
			// different lines.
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
}
