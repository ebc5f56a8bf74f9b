/*
 * Edits the activity part of one report head in a dialog. It loads the person's name, kana and
 * note flag through a join on the head id and date. It ticks the activity boxes recorded in the
 * body row with code 'activity', and fills up to five remark rows, each with text, a row of flag
 * boxes and a count picker. The constructor stores the date and head id, then setItem runs
 * getItems, lays out the components, loads the data with setInitial and enables editing with
 * setGroup("int"). The update button runs chkItem, then dataProc writes the body row and the memo
 * rows in one transaction and locks the form with setGroup("rtn"), while cancel reloads from the
 * database through setInitial.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.RemarksSearch;
import subroutine.ReportItems;
import subroutine.SetDate;

/**
 * The panel uses absolute positioning, so every component gets explicit bounds. The component
 * getters are lazy, so each component and its listeners are built once and reused. Apart from
 * getJPanel, those getters are called only from setItem.
 */
public class Report1171 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller tag to every DbReport* call and put at the front of each log line.
	 */
	private final String programname = "Report1171";
	public JFrame frame = null;
	//コンポーネント
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnsrch = null;
	private JTextField txtdate = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;
	/**
	 * Sized in getItems to the activity count, so it is null until getItems has run, and
	 * getChkactivity depends on that order.
	 */
	private JCheckBox[] chkactivity = null;
	private JTextField txtmemo1 = null;
	private JButton btnmemo1 = null;
	/**
	 * Each remark row has ten flag slots, matching the ten flg01–flg10 columns and the ten-element
	 * wkflg in updateMemo. The flag count from ReportItems must not exceed ten, or the getters and
	 * loops index past the end.
	 */
	private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
	/**
	 * Count picker for remark row one. It is shown only while that row's third flag box (index 2)
	 * is ticked, and its value is saved to the memo row's cnt column.
	 */
	private JComboBox<Integer> cmbcnt1 = null;
	private JTextField txtmemo2 = null;
	private JButton btnmemo2 = null;
	private JCheckBox[] chkmemoflg2 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt2 = null;
	private JTextField txtmemo3 = null;
	private JButton btnmemo3 = null;
	private JCheckBox[] chkmemoflg3 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt3 = null;
	private JTextField txtmemo4 = null;
	private JButton btnmemo4 = null;
	private JCheckBox[] chkmemoflg4 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt4 = null;
	private JTextField txtmemo5 = null;
	private JButton btnmemo5 = null;
	private JCheckBox[] chkmemoflg5 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt5 = null;
	private JLabel lblnote = null;
	private JLabel lblactivity = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;
	/**
	 * Labels for the activity checkboxes, indexed the same way as chkactivity.
	 */
	private String[] aryActivity = null;
	/**
	 * Labels for the flag checkboxes, shared by all five remark rows; its length sets
	 * savmemoflgcnt.
	 */
	private String[] aryMemoflg = null;
	/**
	 * Report date as an int, passed in by the caller. It filters the userstate period join and is
	 * formatted for txtdate.
	 */
	private int savdate = 0;
	/**
	 * Key of the report head row. Every query uses it, and every body or memo row written gets it
	 * as headid.
	 */
	private int savheadid = 0;
	private String fmtdate = "";
	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;
	/**
	 * User id and date read from the head row in setInitial. They stay 0 until a head row is found
	 * and are passed to RemarksSearch.
	 */
	private int tbluserid = 0;
	private int tbldate = 0;
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbAccess dbAccess;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Maps a stored activity value to its checkbox index. setInitial uses it to tick boxes from
	 * the body row's item columns.
	 */
	private HashMap<Integer, Integer> hashActivityid = new HashMap<Integer, Integer>();
	/**
	 * Reverse map, from checkbox index to stored value. updateActivity uses it to fill the item
	 * columns.
	 */
	private HashMap<Integer, Integer> hashActivityix = new HashMap<Integer, Integer>();
	private ReportItems reportItems = new ReportItems();
	/**
	 * Two-digit index used to build column names: 1 becomes "01" for item01 or flg01, and 10 stays
	 * "10".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private ItemCheck itemCheck = new ItemCheck();
	private SetDate setDate = new SetDate();

	/**
	 * Stores the date and head id before building, because setItem and setInitial read them. The
	 * dialog is made visible last; when opened modal, the constructor does not return until the
	 * return button hides the dialog.
	 */
	public Report1171(JDialog lnkdialog,String lnkmodalname,boolean lnkmodal,int lnkdate,int lnkheadid){
		super(lnkdialog,lnkmodalname,lnkmodal);
		savdate = lnkdate;
		savheadid = lnkheadid;
		// The panel must be attached before setItem adds children and sizes the dialog.
		this.add(getJPanel(),null);
		setItem();
		this.setVisible(true);
	}
	/**
	 * The null layout means children are placed only through their own setBounds calls.
	 */
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(730, 710));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * Return hides the dialog instead of disposing it, so the form state stays in the object. The
	 * button is not focusable, so clicking it does not take focus from a remark field and does not
	 * fire that field's focus-lost check.
	 */
	private JButton getBtnend(int posx,int posy){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * Cancel reloads the saved record through setInitial and discards unsaved edits. It does not
	 * change which controls are enabled.
	 */
	private JButton getBtncan(int posx,int posy){
		if(btncan == null){
			btncan = new JButton();
			btncan.setBounds(posx, posy, 80, 50);
			btncan.setText("取消");
			btncan.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					setInitial();
				}
			});
		}
		return btncan;
	}
	/**
	 * Saves only when chkItem passes. A successful save locks the form with setGroup("rtn"), which
	 * also disables this button and cancel, so the return button is the only way on. When
	 * validation fails, the check methods have already put the reason in lblmsg.
	 */
	private JButton getBtnupt(int posx,int posy){
		if(btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(posx, posy, 80, 50);
			btnupt.setText("更新");
			btnupt.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if (chkItem()) {
						if(dataProc()){
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}
	/**
	 * Opens the remarks lookup for the user and date taken from the head row; both are 0 if
	 * setInitial found no head row.
	 */
	private JButton getBtnsrch(int posx,int posy){
		if(btnsrch == null){
			btnsrch = new JButton();
			btnsrch.setBounds(posx, posy, 49, 39);
			btnsrch.setText("?");
			btnsrch.setFont(new java.awt.Font("Monospaced", Font.BOLD, 12));
			btnsrch.setFocusable(false);
			btnsrch.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					new RemarksSearch(jDialog,"備考照会(RemarksSearch)",true,tbluserid,tbldate);
				}
			});
		}
		return btnsrch;
	}
	/**
	 * Read-only date display, filled once in setItem from SetDate.
	 */
	private JTextField getTxtdate(){
		if(txtdate == null){
			txtdate = new JTextField();
			txtdate.setBounds(20, 30, 139, 29);
			txtdate.setBorder(new LineBorder(new Color(100,100,100)));
			txtdate.setOpaque(false);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}
	/**
	 * Display only; setInitial fills it with the two name parts joined by a space.
	 */
	private JTextField getTxtname(){
		if(txtname == null){
			txtname = new JTextField();
			txtname.setBounds(20, 70, 119, 40);
			txtname.setBorder(new LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	/**
	 * Display only; setInitial fills it with the two kana parts joined by a space.
	 */
	private JTextField getTxtkana(){
		if(txtkana == null){
			txtkana = new JTextField();
			txtkana.setBounds(140, 70, 149, 40);
			txtkana.setBorder(new LineBorder(new Color(100,100,100)));
			txtkana.setOpaque(false);
			txtkana.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtkana.setFocusable(false);
		}
		return txtkana;
	}
	/**
	 * Builds checkbox ix lazily, with its label from aryActivity, so getItems must have filled
	 * both arrays first. The focus listener captures the final ix and paints only that box yellow
	 * while it has focus.
	 */
	private JCheckBox getChkactivity(int posx,int posy,final int ix){
		if(chkactivity[ix] == null){
			chkactivity[ix] = new JCheckBox(aryActivity[ix]);
			chkactivity[ix].setBounds(posx, posy, 109, 39);
			chkactivity[ix].setBackground(new Color(255,255,255));
			chkactivity[ix].setBorderPainted(true);
			chkactivity[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 13));
			chkactivity[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkactivity[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkactivity[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkactivity[ix].setBackground(new Color(255,255,255));
				}
			});
		}
		return chkactivity[ix];
	}
	/**
	 * Remark row one. Enter runs the whole chkItem check without saving. A mouse click opens
	 * MemoInput seeded with the current text and, when it reports swok, replaces the text with the
	 * returned memo.
	 */
	private JTextField getTxtmemo1(int posx,int posy){
		if(txtmemo1 == null){
			txtmemo1 = new JTextField();
			txtmemo1.setBounds(posx, posy, 829, 39);
			txtmemo1.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//EnterKeyDown
						chkItem();
					}
				}
			});
			txtmemo1.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo1.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					// MemoInput reports through static fields, so they are read right after the
					// modal dialog returns.
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo1.setText(savMemo);
					}
				}
			});
			txtmemo1.addFocusListener(new FocusAdapter(){
				// Switches the input method to the KANJI subset each time the field gains focus,
				// so Japanese entry is active for remarks.
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo1.getInputContext().setCharacterSubsets(subsets);
					txtmemo1.setBackground(new Color(255,255,0));
				}
				// Leaving the field validates row one at once, so lblmsg shows any problem before
				// the user presses update.
				public void focusLost(FocusEvent e){
					txtmemo1.setBackground(new Color(255,255,255));
					chkmemo1();
				}
			});
		}
		return txtmemo1;
	}
	/**
	 * Appends a phrase chosen from MemoSelect's "activity" list to the current text instead of
	 * replacing it: "abc" plus a chosen "def" gives "abcdef". The isEnabled check keeps the button
	 * from changing a field that setGroup("rtn") has locked, since the button itself is never
	 * disabled.
	 */
	private JButton getBtnmemo1(int posx,int posy){
		if(btnmemo1 == null){
			btnmemo1 = new JButton();
			btnmemo1.setBounds(posx, posy, 49, 39);
			btnmemo1.setText("?");
			btnmemo1.setFocusable(false);
			btnmemo1.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if(txtmemo1.isEnabled()){
						String wkmemo = txtmemo1.getText();						
						new MemoSelect(jDialog,"メモ選択",true,"activity");
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo1.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo1;
	}
	/**
	 * Flag box ix of row one. Each box's action listener tests box 2, not its own index, so a
	 * click on any box brings the picker in line with the third box. For example, ticking box 0
	 * while box 2 is ticked keeps the picker shown.
	 */
	private JCheckBox getChkmemoflg1(int posx,int posy,final int ix){
		if(chkmemoflg1[ix] == null){
			chkmemoflg1[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg1[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg1[ix].setBackground(new Color(240,240,240));
			chkmemoflg1[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg1[ix].setBorderPainted(true);
			chkmemoflg1[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg1[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (chkmemoflg1[2].isSelected()) {
						cmbcnt1.setVisible(true);
					} else {
						cmbcnt1.setVisible(false);
					}
				}
			});
			chkmemoflg1[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkmemoflg1[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkmemoflg1[ix].setBackground(new Color(240,240,240));
				}
			});
		}
		return chkmemoflg1[ix];
	}
	/**
	 * The count choices are the Integers 1 to 6. On this non-editable combo, setSelectedItem with
	 * a stored cnt outside that list leaves the current selection in place.
	 */
	private JComboBox<Integer> getCmbcnt1(int posx,int posy){
		if(cmbcnt1 == null){
			cmbcnt1 = new JComboBox<Integer>();
			cmbcnt1.setBounds(posx, posy, 69, 39);
			cmbcnt1.setBackground(new Color(240,240,240));
			cmbcnt1.addItem(1);
			cmbcnt1.addItem(2);
			cmbcnt1.addItem(3);
			cmbcnt1.addItem(4);
			cmbcnt1.addItem(5);
			cmbcnt1.addItem(6);
		}
		return cmbcnt1;
	}
	/**
	 * Remark row two, wired the same as row one but checked on focus loss by chkmemo2, which
	 * allows empty text.
	 */
	private JTextField getTxtmemo2(int posx,int posy){
		if(txtmemo2 == null){
			txtmemo2 = new JTextField();
			txtmemo2.setBounds(posx, posy, 829, 39);
			txtmemo2.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//EnterKeyDown
						chkItem();
					}
				}
			});
			txtmemo2.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo2.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo2.setText(savMemo);
					}
				}
			});
			txtmemo2.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo2.getInputContext().setCharacterSubsets(subsets);
					txtmemo2.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtmemo2.setBackground(new Color(255,255,255));
					chkmemo2();
				}
			});
		}
		return txtmemo2;
	}
	/**
	 * Same append behaviour as row one's picker, for row two.
	 */
	private JButton getBtnmemo2(int posx,int posy){
		if(btnmemo2 == null){
			btnmemo2 = new JButton();
			btnmemo2.setBounds(posx, posy, 49, 39);
			btnmemo2.setText("?");
			btnmemo2.setFocusable(false);
			btnmemo2.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if(txtmemo2.isEnabled()){
						String wkmemo = txtmemo2.getText();						
						new MemoSelect(jDialog,"メモ選択",true,"activity");
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo2.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo2;
	}
	/**
	 * Row two flag boxes; cmbcnt2 follows box 2 as in row one.
	 */
	private JCheckBox getChkmemoflg2(int posx,int posy,final int ix){
		if(chkmemoflg2[ix] == null){
			chkmemoflg2[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg2[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg2[ix].setBackground(new Color(240,240,240));
			chkmemoflg2[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg2[ix].setBorderPainted(true);
			chkmemoflg2[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg2[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (chkmemoflg2[2].isSelected()) {
						cmbcnt2.setVisible(true);
					} else {
						cmbcnt2.setVisible(false);
					}
				}
			});
			chkmemoflg2[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkmemoflg2[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkmemoflg2[ix].setBackground(new Color(240,240,240));
				}
			});
		}
		return chkmemoflg2[ix];
	}
	/**
	 * Same 1–6 choices as row one's picker.
	 */
	private JComboBox<Integer> getCmbcnt2(int posx,int posy){
		if(cmbcnt2 == null){
			cmbcnt2 = new JComboBox<Integer>();
			cmbcnt2.setBounds(posx, posy, 69, 39);
			cmbcnt2.setBackground(new Color(240,240,240));
			cmbcnt2.addItem(1);
			cmbcnt2.addItem(2);
			cmbcnt2.addItem(3);
			cmbcnt2.addItem(4);
			cmbcnt2.addItem(5);
			cmbcnt2.addItem(6);
		}
		return cmbcnt2;
	}
	/**
	 * Remark row three, same wiring, checked on focus loss by chkmemo3.
	 */
	private JTextField getTxtmemo3(int posx,int posy){
		if(txtmemo3 == null){
			txtmemo3 = new JTextField();
			txtmemo3.setBounds(posx, posy, 829, 39);
			txtmemo3.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//EnterKeyDown
						chkItem();
					}
				}
			});
			txtmemo3.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo3.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo3.setText(savMemo);
					}
				}
			});
			txtmemo3.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo3.getInputContext().setCharacterSubsets(subsets);
					txtmemo3.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtmemo3.setBackground(new Color(255,255,255));
					chkmemo3();
				}
			});
		}
		return txtmemo3;
	}
	/**
	 * Appends the chosen phrase to row three's text while the field is enabled.
	 */
	private JButton getBtnmemo3(int posx,int posy){
		if(btnmemo3 == null){
			btnmemo3 = new JButton();
			btnmemo3.setBounds(posx, posy, 49, 39);
			btnmemo3.setText("?");
			btnmemo3.setFocusable(false);
			btnmemo3.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if(txtmemo3.isEnabled()){
						String wkmemo = txtmemo3.getText();						
						new MemoSelect(jDialog,"メモ選択",true,"activity");
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo3.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo3;
	}
	/**
	 * Row three flag boxes; cmbcnt3 follows box 2.
	 */
	private JCheckBox getChkmemoflg3(int posx,int posy,final int ix){
		if(chkmemoflg3[ix] == null){
			chkmemoflg3[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg3[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg3[ix].setBackground(new Color(240,240,240));
			chkmemoflg3[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg3[ix].setBorderPainted(true);
			chkmemoflg3[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg3[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (chkmemoflg3[2].isSelected()) {
						cmbcnt3.setVisible(true);
					} else {
						cmbcnt3.setVisible(false);
					}
				}
			});
			chkmemoflg3[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(240,240,240));
				}
			});
		}
		return chkmemoflg3[ix];
	}
	private JComboBox<Integer> getCmbcnt3(int posx,int posy){
		if(cmbcnt3 == null){
			cmbcnt3 = new JComboBox<Integer>();
			cmbcnt3.setBounds(posx, posy, 69, 39);
			cmbcnt3.setBackground(new Color(240,240,240));
			cmbcnt3.addItem(1);
			cmbcnt3.addItem(2);
			cmbcnt3.addItem(3);
			cmbcnt3.addItem(4);
			cmbcnt3.addItem(5);
			cmbcnt3.addItem(6);
		}
		return cmbcnt3;
	}
	/**
	 * Remark row four, same wiring, checked on focus loss by chkmemo4.
	 */
	private JTextField getTxtmemo4(int posx,int posy){
		if(txtmemo4 == null){
			txtmemo4 = new JTextField();
			txtmemo4.setBounds(posx, posy, 829, 39);
			txtmemo4.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//EnterKeyDown
						chkItem();
					}
				}
			});
			txtmemo4.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo4.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo4.setText(savMemo);
					}
				}
			});
			txtmemo4.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo4.getInputContext().setCharacterSubsets(subsets);
					txtmemo4.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtmemo4.setBackground(new Color(255,255,255));
					chkmemo4();
				}
			});
		}
		return txtmemo4;
	}
	private JButton getBtnmemo4(int posx,int posy){
		if(btnmemo4 == null){
			btnmemo4 = new JButton();
			btnmemo4.setBounds(posx, posy, 49, 39);
			btnmemo4.setText("?");
			btnmemo4.setFocusable(false);
			btnmemo4.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if(txtmemo4.isEnabled()){
						String wkmemo = txtmemo4.getText();						
						new MemoSelect(jDialog,"メモ選択",true,"activity");
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo4.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo4;
	}
	/**
	 * Row four flag boxes; cmbcnt4 follows box 2.
	 */
	private JCheckBox getChkmemoflg4(int posx,int posy,final int ix){
		if(chkmemoflg4[ix] == null){
			chkmemoflg4[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg4[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg4[ix].setBackground(new Color(240,240,240));
			chkmemoflg4[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg4[ix].setBorderPainted(true);
			chkmemoflg4[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg4[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (chkmemoflg4[2].isSelected()) {
						cmbcnt4.setVisible(true);
					} else {
						cmbcnt4.setVisible(false);
					}
				}
			});
			chkmemoflg4[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(240,240,240));
				}
			});
		}
		return chkmemoflg4[ix];
	}
	private JComboBox<Integer> getCmbcnt4(int posx,int posy){
		if(cmbcnt4 == null){
			cmbcnt4 = new JComboBox<Integer>();
			cmbcnt4.setBounds(posx, posy, 69, 39);
			cmbcnt4.setBackground(new Color(240,240,240));
			cmbcnt4.addItem(1);
			cmbcnt4.addItem(2);
			cmbcnt4.addItem(3);
			cmbcnt4.addItem(4);
			cmbcnt4.addItem(5);
			cmbcnt4.addItem(6);
		}
		return cmbcnt4;
	}
	/**
	 * Remark row five, same wiring, checked on focus loss by chkmemo5.
	 */
	private JTextField getTxtmemo5(int posx,int posy){
		if(txtmemo5 == null){
			txtmemo5 = new JTextField();
			txtmemo5.setBounds(posx, posy, 829, 39);
			txtmemo5.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						//EnterKeyDown
						chkItem();
					}
				}
			});
			txtmemo5.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo5.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo5.setText(savMemo);
					}
				}
			});
			txtmemo5.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmemo5.getInputContext().setCharacterSubsets(subsets);
					txtmemo5.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					txtmemo5.setBackground(new Color(255,255,255));
					chkmemo5();
				}
			});
		}
		return txtmemo5;
	}
	private JButton getBtnmemo5(int posx,int posy){
		if(btnmemo5 == null){
			btnmemo5 = new JButton();
			btnmemo5.setBounds(posx, posy, 49, 39);
			btnmemo5.setText("?");
			btnmemo5.setFocusable(false);
			btnmemo5.addActionListener(new java.awt.event.ActionListener(){
				public void actionPerformed(java.awt.event.ActionEvent e){
					if(txtmemo5.isEnabled()){
						String wkmemo = txtmemo5.getText();						
						new MemoSelect(jDialog,"メモ選択",true,"activity");
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo5.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo5;
	}
	/**
	 * Row five flag boxes; cmbcnt5 follows box 2.
	 */
	private JCheckBox getChkmemoflg5(int posx,int posy,final int ix){
		if(chkmemoflg5[ix] == null){
			chkmemoflg5[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg5[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg5[ix].setBackground(new Color(240,240,240));
			chkmemoflg5[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg5[ix].setBorderPainted(true);
			chkmemoflg5[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg5[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (chkmemoflg5[2].isSelected()) {
						cmbcnt5.setVisible(true);
					} else {
						cmbcnt5.setVisible(false);
					}
				}
			});
			chkmemoflg5[ix].addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(240,240,240));
				}
			});
		}
		return chkmemoflg5[ix];
	}
	private JComboBox<Integer> getCmbcnt5(int posx,int posy){
		if(cmbcnt5 == null){
			cmbcnt5 = new JComboBox<Integer>();
			cmbcnt5.setBounds(posx, posy, 69, 39);
			cmbcnt5.setBackground(new Color(240,240,240));
			cmbcnt5.addItem(1);
			cmbcnt5.addItem(2);
			cmbcnt5.addItem(3);
			cmbcnt5.addItem(4);
			cmbcnt5.addItem(5);
			cmbcnt5.addItem(6);
		}
		return cmbcnt5;
	}
	/**
	 * Shown or hidden by setInitial according to the noteflg of the user's state period row.
	 */
	private JLabel getLblnote(){
		if(lblnote == null){
			lblnote = new JLabel();
			lblnote.setBounds(190, 30, 99, 29);
			lblnote.setBorder(new LineBorder(new Color(100,100,100)));
			lblnote.setHorizontalAlignment(SwingConstants.CENTER);
			lblnote.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblnote.setForeground(Color.red);
			lblnote.setText("連絡帳");
		}
		return lblnote;
	}
	private JLabel getLblactivity(int posx,int posy){
		if(lblactivity == null){
			lblactivity = new JLabel();
			lblactivity.setBounds(posx, posy, 119, 39);
			lblactivity.setOpaque(false);
			lblactivity.setHorizontalAlignment(SwingConstants.RIGHT);
			lblactivity.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblactivity.setForeground(Color.red);
			lblactivity.setText("アクティビティ：");
		}
		return lblactivity;
	}
	private JLabel getLblmemo(int posx,int posy){
		if(lblmemo == null){
			lblmemo = new JLabel();
			lblmemo.setBounds(posx, posy, 69, 39);
			lblmemo.setOpaque(false);
			lblmemo.setHorizontalAlignment(SwingConstants.RIGHT);
			lblmemo.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmemo.setForeground(Color.red);
			lblmemo.setText("備考：");
		}
		return lblmemo;
	}
	/**
	 * A single message line for validation errors and the success message. It sits at a fixed spot
	 * beside the kana field, and each chkmemo method clears it before checking.
	 */
	private JLabel getLblmsg(int posx,int posy){
		if(lblmsg == null){
			lblmsg = new JLabel();
			lblmsg.setBounds(300, 70, 400, 39);
			lblmsg.setOpaque(false);
			lblmsg.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}
	//コンポーネントの設定
	private void setItem(){
		// getItems must run first, because it sizes chkactivity and sets the counts the layout
		// loops use. Layout is line based: each line is 40 px high starting at y = 120, so line n
		// sits at 120 + (n-1)*40.
		getItems(); 	//パラメータ取り込み
		int line = 0;
		int posx = 0;
		int posy = 0;
		//ボタン
		jPanel.add(getBtnupt(580, 10), null);
		jPanel.add(getBtncan(660, 10), null);
		jPanel.add(getBtnend(940, 10), null);
		//テキスト・ラベル
		jPanel.add(getTxtdate(), null);
		jPanel.add(getLblnote(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtkana(), null);
		//アクティビティ
		line = 1;
		posx = 20;
		posy = 120+(line-1) * 40;
		jPanel.add(getLblactivity(posx, posy), null);
		int ix = 0;
		for(int i=0; i<savactivitycnt; i++){
			if(ix == 7){
				line++;
				ix = 0;
			}
			posx = 140+ix * 110;
			posy = 120 + (line - 1) * 40;
			jPanel.add(getChkactivity(posx,posy,i), null);
			ix++;
		}
		//備考１
		line = line + 2;
		posx = 20;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getLblmemo(posx, posy),null);
		posx = 90;
		jPanel.add(getBtnsrch(posx, posy), null);
		posx = 140;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getTxtmemo1(posx,posy), null);
		posx = 970;
		jPanel.add(getBtnmemo1(posx, posy), null);
		line++;
		posy = 120 + (line - 1) * 40;
		// Flags sit one line below their text field at x = 150 + i*80. After the loop, posx holds
		// the last flag's x, so adding 80 places the picker right after it: five flags end at 470
		// and the picker goes to 550.
		for(int i=0; i<savmemoflgcnt; i++){
			posx = 150 + i * 80;
			jPanel.add(getChkmemoflg1(posx, posy, i), null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt1(posx, posy), null);
		//備考２
		line++;
		// Rows two to five repeat the text-then-flags pair, two lines each.
		posx = 140;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getTxtmemo2(posx,posy), null);
		posx = 970;
		jPanel.add(getBtnmemo2(posx, posy), null);
		line++;
		posy = 120 + (line - 1) * 40;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 150 + i * 80;
			jPanel.add(getChkmemoflg2(posx, posy, i), null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt2(posx, posy), null);
		//備考３
		line++;
		posx = 140;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getTxtmemo3(posx, posy), null);
		posx = 970;
		jPanel.add(getBtnmemo3(posx, posy), null);
		line++;
		posy = 120 + (line - 1) * 40;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 150 + i * 80;
			jPanel.add(getChkmemoflg3(posx, posy, i), null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt3(posx, posy), null);
		//備考４
		line++;
		posx = 140;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getTxtmemo4(posx, posy), null);
		posx = 970;
		jPanel.add(getBtnmemo4(posx, posy), null);
		line++;
		posy = 120 + (line - 1) * 40;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 150 + i * 80;
			jPanel.add(getChkmemoflg4(posx, posy, i), null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt4(posx, posy), null);
		//備考５
		line++;
		posx = 140;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getTxtmemo5(posx, posy), null);
		posx = 970;
		jPanel.add(getBtnmemo5(posx, posy), null);
		line++;
		posy = 120 + (line - 1) * 40;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 150 + i * 80;
			jPanel.add(getChkmemoflg5(posx, posy, i), null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt5(posx, posy), null);
		//メッセージ
		posx = 20;
		posy = 120 + (line - 1) * 40;
		jPanel.add(getLblmsg(posx,posy),null);
		// Height grows with the line count. With 10 activities the last flag line is 13, giving
		// 220 + 12*40 = 700 and a dialog 710 px tall.
		int height = 220 + (line - 1) * 40;
		this.setSize(1050, height+10);
		this.setLocationRelativeTo(null);
		// Pickers start hidden; they appear only when box 2 of their row is ticked, either by the
		// listener or by setInitial.
		cmbcnt1.setVisible(false);
		cmbcnt2.setVisible(false);
		cmbcnt3.setVisible(false);
		cmbcnt4.setVisible(false);
		cmbcnt5.setVisible(false);
		// fmtDate leaves its result in the static SetDate.fmtymdw, so the value is read right
		// after the call.
		setDate.fmtDate(savdate);
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		// Data is loaded before setGroup("int") enables the controls, and both need every
		// component to exist, which is why they come last.
		setInitial();
		setGroup("int");
	}
	
	/**
	 * Copies the item lists from ReportItems. The activity count is the size of hashActivityid,
	 * not aryActivity's length, so aryActivity must hold at least that many labels for
	 * getChkactivity.
	 */
	private void getItems() {
		reportItems.getItems();
		aryActivity = reportItems.aryactivity ;
		hashActivityid = reportItems.hashActivityid;
		hashActivityix = reportItems.hashActivityix;
		savactivitycnt = hashActivityid.size();
		chkactivity = new JCheckBox[savactivitycnt];
		aryMemoflg = reportItems.arymemoflg;
		savmemoflgcnt = aryMemoflg.length;
	}
	/**
	 * Reloads the form from the database for savheadid. Each call opens fresh connection and table
	 * objects and closes them all in finally, whether or not the reads succeed. If no head row is
	 * found, the form fields keep their current values.
	 */
	private void setInitial() {
		try{
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			rsReportHeadJoin = null;
			rsReportBody = null;
			rsReportMemo = null;
			sqlQuery = "";
			// The CTE narrows the head table to the one row. The LEFT JOINs keep that row even
			// with no matching user or no state period covering savdate; noteflg then reads as SQL
			// NULL, getInt gives 0, and the note label is hidden.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,date,userid";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.date AS date,reporthead.userid AS userid";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= ";
			sqlQuery += savdate + " AND userstate.edate >= " + savdate;
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			// A null from readSequential is treated as no row. Otherwise the columns are read
			// straight away, so a non-null result is positioned on its first row.
			if (rsReportHeadJoin != null) {
				tbluserid = rsReportHeadJoin.getInt("userid");
				tbldate = rsReportHeadJoin.getInt("date");
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));
				if (rsReportHeadJoin.getInt("noteflg") == 0) {
					lblnote.setVisible(false);
				} else {
					lblnote.setVisible(true);
				}
				// All activity boxes are cleared before the body row is applied, so a cancel after
				// edits drops ticks the user added.
				for (int i = 0; i < savactivitycnt; i++) {
					chkactivity[i].setSelected(false);
				}
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'activity'";
				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				// Each activity index i reads column item(i+1), such as item03, and ticks the box
				// whose index hashActivityid gives for the stored value. For example, item03 = 12
				// with 12 mapped to 5 ticks box 5. A value not in the map, such as a 0 written for
				// an unticked slot when 0 is not a key, ticks nothing.
				if (rsReportBody != null) {
					for (int i = 0; i < savactivitycnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if ( hashActivityid.containsKey(rsReportBody.getInt(itemno)) == true ) {
							int ix2 = hashActivityid.get(rsReportBody.getInt(itemno));
							chkactivity[ix2].setSelected(true);
						}
					}
				}
				// Rows are blanked, and the pickers are reset to index 0 (value 1) and hidden
				// before the memo rows load, so rows with no stored memo show empty.
				txtmemo1.setText("");
				txtmemo2.setText("");
				txtmemo3.setText("");
				txtmemo4.setText("");
				txtmemo5.setText("");
				for (int i = 0; i < savmemoflgcnt; i++) {
					chkmemoflg1[i].setSelected(false);
					chkmemoflg2[i].setSelected(false);
					chkmemoflg3[i].setSelected(false);
					chkmemoflg4[i].setSelected(false);
					chkmemoflg5[i].setSelected(false);
				}
				cmbcnt1.setSelectedIndex(0);
				cmbcnt2.setSelectedIndex(0);
				cmbcnt3.setSelectedIndex(0);
				cmbcnt4.setSelectedIndex(0);
				cmbcnt5.setSelectedIndex(0);
				cmbcnt1.setVisible(false);
				cmbcnt2.setVisible(false);
				cmbcnt3.setVisible(false);
				cmbcnt4.setVisible(false);
				cmbcnt5.setVisible(false);
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'activity'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				// Memo rows come back ordered by no, and the nth row fills remark row n. Rows
				// after the fifth are read but not shown.
				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
				int ix = 0;
				while (rsReportMemo != null) {
					switch (ix) {
					case 0:
						txtmemo1.setText(rsReportMemo.getString("memo"));
						// Columns flg01 onward map to boxes 0 upward, and a non-zero flag ticks
						// its box. Box 2 also drives the picker: when its flag is set, the picker
						// is shown and set to the stored cnt.
						for (int i = 0; i < savmemoflgcnt; i++) {
							int ix1 = i + 1;
							String flgno = "flg" + fmt.format(ix1);
							if (rsReportMemo.getInt(flgno) == 0) {
								chkmemoflg1[i].setSelected(false);
								if (i == 2) {
									cmbcnt1.setVisible(false);
								}
							} else {
								chkmemoflg1[i].setSelected(true);
								if (i == 2) {
									cmbcnt1.setVisible(true);
									cmbcnt1.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 1:
						txtmemo2.setText(rsReportMemo.getString("memo"));
						for (int i = 0; i < savmemoflgcnt; i++) {
							int ix1 = i + 1;
							String flgno = "flg" + fmt.format(ix1);
							if (rsReportMemo.getInt(flgno) == 0) {
								chkmemoflg2[i].setSelected(false);
								if (i == 2) {
									cmbcnt2.setVisible(false);
								}
							} else {
								chkmemoflg2[i].setSelected(true);
								if (i == 2) {
									cmbcnt2.setVisible(true);
									cmbcnt2.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 2:
						txtmemo3.setText(rsReportMemo.getString("memo"));
						for (int i = 0; i < savmemoflgcnt; i++) {
							int ix1 = i + 1;
							String flgno = "flg" + fmt.format(ix1);
							if (rsReportMemo.getInt(flgno) == 0) {
								chkmemoflg3[i].setSelected(false);
								if (i == 2) {
									cmbcnt3.setVisible(false);
								}
							} else {
								chkmemoflg3[i].setSelected(true);
								if (i == 2) {
									cmbcnt3.setVisible(true);
									cmbcnt3.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 3:
						txtmemo4.setText(rsReportMemo.getString("memo"));
						for (int i = 0; i < savmemoflgcnt; i++) {
							int ix1 = i + 1;
							String flgno = "flg" + fmt.format(ix1);
							if (rsReportMemo.getInt(flgno) == 0) {
								chkmemoflg4[i].setSelected(false);
								if (i == 2) {
									cmbcnt4.setVisible(false);
								}
							} else {
								chkmemoflg4[i].setSelected(true);
								if (i == 2) {
									cmbcnt4.setVisible(true);
									cmbcnt4.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 4:
						txtmemo5.setText(rsReportMemo.getString("memo"));
						for (int i = 0; i < savmemoflgcnt; i++) {
							int ix1 = i + 1;
							String flgno = "flg" + fmt.format(ix1);
							if (rsReportMemo.getInt(flgno) == 0) {
								chkmemoflg5[i].setSelected(false);
								if (i == 2) {
									cmbcnt5.setVisible(false);
								}
							} else {
								chkmemoflg5[i].setSelected(true);
								if (i == 2) {
									cmbcnt5.setVisible(true);
									cmbcnt5.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					default:
						break;
					}
					// ix counts the rows read so the switch picks the next remark row; readNext
					// returning null ends the loop.
					ix++;
					rsReportMemo = dbReportMemo.readNext(programname);
				}
			}
		}catch(Exception e){
			// Only the first stack frame's line number goes into the log line; the full trace goes
			// to standard error.
			StackTraceElement[] st = e.getStackTrace();		//Debug用
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closing in finally releases the connection after a failed query too, and all three
			// readers are closed even if a query never ran.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * "int" enables every editing control, and "rtn" disables everything except the return button.
	 * Any other mode only enables the return button.
	 */
	private void setGroup(String lnkmode)
	{
		btnend.setEnabled(true);
		if(lnkmode.equals("int")){
			btnupt.setEnabled(true);
			btncan.setEnabled(true);
			for(int i=0; i<savactivitycnt; i++){
				chkactivity[i].setEnabled(true);
			}
			txtmemo1.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg1[i].setEnabled(true);
			}
			cmbcnt1.setEnabled(true);
			txtmemo2.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg2[i].setEnabled(true);
			}
			cmbcnt2.setEnabled(true);
			txtmemo3.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg3[i].setEnabled(true);
			}
			cmbcnt3.setEnabled(true);
			txtmemo4.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg4[i].setEnabled(true);
			}
			cmbcnt4.setEnabled(true);
			txtmemo5.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg5[i].setEnabled(true);
			}
			cmbcnt5.setEnabled(true);
		}
		if(lnkmode.equals("rtn")){
			btnupt.setEnabled(false);
			btncan.setEnabled(false);
			for(int i=0; i<savactivitycnt; i++){
				chkactivity[i].setEnabled(false);
			}
			txtmemo1.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg1[i].setEnabled(false);
			}
			cmbcnt1.setEnabled(false);
			txtmemo2.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg2[i].setEnabled(false);
			}
			cmbcnt2.setEnabled(false);
			txtmemo3.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg3[i].setEnabled(false);
			}
			cmbcnt3.setEnabled(false);
			txtmemo4.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg4[i].setEnabled(false);
			}
			cmbcnt4.setEnabled(false);
			txtmemo5.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg5[i].setEnabled(false);
			}
			cmbcnt5.setEnabled(false);
			return;
		}
	}
	/**
	 * Turns an ItemCheck result into a boolean and, on failure, shows its error message in lblmsg.
	 */
	private boolean setRtnCode(ItemCheck lnkobj)
	{
		boolean rtncode = true;
		if(lnkobj.getRtncode()){
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * Row one is mandatory. Its text goes to checkstring with 200 and true, where rows two to five
	 * pass false, and at least one flag box must be ticked whatever the text. The text must also
	 * be free of @ marks. The first failing check sets lblmsg and returns false.
	 */
	private boolean chkmemo1()
	{
		int cnt = 0;
		lblmsg.setText("");
		// itemCheck is replaced by the object checkstring returns, which setRtnCode then reads.
		itemCheck = itemCheck.checkstring(txtmemo1.getText(),200,true,"備考１");
		if(!( setRtnCode(itemCheck))){
			return false;
		}
		cnt = 0;
		for(int i = 0; i < savmemoflgcnt; i++){
			if(chkmemoflg1[i].isSelected() == true){
				cnt++;
			}
		}
		if(cnt == 0){
			lblmsg.setText("備考１のチェックボックスを選択してください。");
			return false;
		}
		if (!chkString(txtmemo1.getText()))
		{
			return false;
		}
		return true;
	}
	/**
	 * Rows two to five are optional. Non-empty text needs a passing checkstring with 200 and
	 * false, at least one ticked flag and no @ marks. Empty text must have no flag ticked. For
	 * example, empty text with box 1 ticked fails with the "checkbox is selected" message, and
	 * text with no box ticked fails with "select a checkbox".
	 */
	private boolean chkmemo2()
	{
		int cnt = 0;
		lblmsg.setText("");
		cnt = 0;
		for(int i = 0; i < savmemoflgcnt; i++){
			if(chkmemoflg2[i].isSelected() == true){
				cnt++;
			}
		}
		if (txtmemo2.getText().length() != 0) {
			itemCheck = itemCheck.checkstring(txtmemo2.getText(), 200, false, "備考２");
			if (!(setRtnCode(itemCheck))) {
				return false;
			}
			if (cnt == 0) {
				lblmsg.setText("備考２のチェックボックスを選択してください。");
				return false;
			}
			if (!chkString(txtmemo2.getText())) {
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考２のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**
	 * Same rules as chkmemo2, for row three.
	 */
	private boolean chkmemo3()
	{
		int cnt = 0;
		lblmsg.setText("");
		cnt = 0;
		for(int i = 0; i < savmemoflgcnt; i++){
			if(chkmemoflg3[i].isSelected() == true){
				cnt++;
			}
		}
		if (txtmemo3.getText().length() != 0) {
			itemCheck = itemCheck.checkstring(txtmemo3.getText(), 200, false, "備考３");
			if (!(setRtnCode(itemCheck))) {
				return false;
			}
			if (cnt == 0) {
				lblmsg.setText("備考３のチェックボックスを選択してください。");
				return false;
			}
			if (!chkString(txtmemo3.getText())) {
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考３のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**
	 * Same rules as chkmemo2, for row four.
	 */
	private boolean chkmemo4()
	{
		int cnt = 0;
		lblmsg.setText("");
		cnt = 0;
		for(int i = 0; i < savmemoflgcnt; i++){
			if(chkmemoflg4[i].isSelected() == true){
				cnt++;
			}
		}
		if (txtmemo4.getText().length() != 0) {
			itemCheck = itemCheck.checkstring(txtmemo4.getText(), 200, false, "備考４");
			if (!(setRtnCode(itemCheck))) {
				return false;
			}
			if (cnt == 0) {
				lblmsg.setText("備考４のチェックボックスを選択してください。");
				return false;
			}
			if (!chkString(txtmemo4.getText())) {
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考４のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**
	 * Same rules as chkmemo2, for row five; on an @ mark it also moves focus back to the field.
	 */
	private boolean chkmemo5()
	{
		int cnt = 0;
		lblmsg.setText("");
		cnt = 0;
		for(int i = 0; i < savmemoflgcnt; i++){
			if(chkmemoflg5[i].isSelected() == true){
				cnt++;
			}
		}
		if (txtmemo5.getText().length() != 0) {
			itemCheck = itemCheck.checkstring(txtmemo5.getText(), 200, false, "備考５");
			if (!(setRtnCode(itemCheck))) {
				return false;
			}
			if (cnt == 0) {
				lblmsg.setText("備考５のチェックボックスを選択してください。");
				return false;
			}
			if (!chkString(txtmemo5.getText())) {
				txtmemo5.requestFocus();
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考５のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**
	 * Rejects text containing either the ASCII @ or the full-width ＠, and both give the same
	 * message that part of the remark needs changing.
	 */
	private boolean chkString(String txtmemo)
	{
		int pos = -1;
		pos = txtmemo.indexOf("@");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		pos = txtmemo.indexOf("＠");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		return true;
	}
	/**
	 * Checks in display order and stops at the first failure: at least one activity must be
	 * ticked, then rows one to five are checked. Each failing row moves focus to its own text
	 * field, so the user lands on the row lblmsg describes.
	 */
	private boolean chkItem() {
		// アクティビティ
		int cnt = 0;
		for (int i = 0; i < savactivitycnt; i++) {
			if (chkactivity[i].isSelected()) {
				cnt++;
			}
		}
		if (cnt == 0) {
			lblmsg.setText("アクティビティの内容を選択してください。");
			return false;
		}
		if (!chkmemo1()) {
			txtmemo1.requestFocus();
			return false;
		}
		if (!chkmemo2()) {
			txtmemo2.requestFocus();
			return false;
		}
		if (!chkmemo3()) {
			txtmemo3.requestFocus();
			return false;
		}
		if (!chkmemo4()) {
			txtmemo4.requestFocus();
			return false;
		}
		if (!chkmemo5()) {
			txtmemo5.requestFocus();
			return false;
		}
		return true;
	}
	/**
	 * Writes the form in one transaction: the activity body row first, then the memo rows, with
	 * any false result or exception rolling back. One timestamp, formatted yyyyMMddHHmmssSSS (17
	 * digits, down to the millisecond), goes into every add or update date, so all rows from one
	 * save share it.
	 */
	private boolean dataProc() {
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			dbAccess = new DbAccess();
			rsReportMemo = null;
			// Autocommit is turned off before the first write, so the rollback calls apply to both
			// steps.
			cnSQLite.dataAutoCommit(false);
			rtncode = updateActivity(nowDate);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			rtncode = updateMemo(nowDate);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// The exception path also rolls back, logs the top frame's line number and returns
			// false. The form stays editable, since the update handler locks it only on true.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace(); // Debug用
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbAccess.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * Writes the single body row with code 'activity' for this head. It inserts when none exists,
	 * and otherwise updates that row, keeping its id and adddate. It throws SQLException so that
	 * dataProc's catch rolls back.
	 */
	private boolean updateActivity(String nowDate) throws SQLException {
		boolean rtncode = false;
		String wkmode = "";
		// Twenty slots for item01–item20. Unticked boxes and boxes without a mapping leave 0, and
		// the activity count must not exceed 20.
		int[] wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl AS reportbody";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'activity'";
		rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
		if (rsReportBody == null) {
			wkmode = "add";
		} else {
			wkmode = "mdy";
		}
		dbReportBody.code = "activity";
		// Box i writes its mapped value into slot i. For example, boxes 0 and 3 ticked, with 0→101
		// and 3→104, give item01 = 101, item04 = 104 and 0 elsewhere.
		for (int i = 0; i < savactivitycnt; i++) {
			if (chkactivity[i].isSelected()) {
				if ( hashActivityix.containsKey(i) == true ) {
					wkitem[i] = hashActivityix.get(i);
				}
			}
		}
		dbReportBody.item01 = wkitem[0];
		dbReportBody.item02 = wkitem[1];
		dbReportBody.item03 = wkitem[2];
		dbReportBody.item04 = wkitem[3];
		dbReportBody.item05 = wkitem[4];
		dbReportBody.item06 = wkitem[5];
		dbReportBody.item07 = wkitem[6];
		dbReportBody.item08 = wkitem[7];
		dbReportBody.item09 = wkitem[8];
		dbReportBody.item10 = wkitem[9];
		dbReportBody.item11 = wkitem[10];
		dbReportBody.item12 = wkitem[11];
		dbReportBody.item13 = wkitem[12];
		dbReportBody.item14 = wkitem[13];
		dbReportBody.item15 = wkitem[14];
		dbReportBody.item16 = wkitem[15];
		dbReportBody.item17 = wkitem[16];
		dbReportBody.item18 = wkitem[17];
		dbReportBody.item19 = wkitem[18];
		dbReportBody.item20 = wkitem[19];
		// This screen writes times and staff ids as 0.
		dbReportBody.stime = 0;
		dbReportBody.etime = 0;
		dbReportBody.staffid1 = 0;
		dbReportBody.staffid2 = 0;
		if (wkmode.equals("add")) {
			dbReportBody.id = 0;
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = nowDate;
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			rtncode = dbReportBody.dataInsert(programname);
			if (!rtncode) {
				return false;
			}
		}
		if (wkmode.equals("mdy")) {
			// The existing row's id and adddate are carried over, so the update keeps the row's
			// identity and creation stamp.
			dbReportBody.id = rsReportBody.getInt("id");
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = rsReportBody.getString("adddate");
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			rtncode = dbReportBody.dataUpdate(programname);
			if (!rtncode) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Syncs the five remark rows with the stored memo rows for this head, matching them by
	 * position in no order, the same order setInitial used to fill the form. For slot i: no stored
	 * row with text inserts, no stored row without text does nothing, a stored row with text
	 * updates it, and a stored row without text deletes it.
	 */
	private boolean updateMemo(String nowDate) throws SQLException {
		boolean rtncode = false;
		int[] wkflg = new int[10];
		int wkcnt = 0;
		int wkmemoid = 0;
		String wkmode = "";
		int no = 0;
		HashMap<Integer, Integer> hashmemoid = new HashMap<Integer, Integer>();
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportmemotbl AS reportmemo";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'activity'";
		sqlQuery += " ORDER BY";
		sqlQuery += " no";
		// Collects the ids of the existing memo rows by position, with position 0 holding the
		// lowest no.
		rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
		int ix = 0;
		while (rsReportMemo != null) {
			hashmemoid.put(ix,rsReportMemo.getInt("id"));
			ix = ix + 1;
			rsReportMemo = dbReportMemo.readNext(programname);
		}
		// no counts the slots that insert, update or delete in this pass and is written to each,
		// so stored rows are renumbered in slot order. For example, with text in slots 0 and 2 and
		// stored rows at positions 0 and 1: slot 0 updates with no 1, slot 1 deletes with no 2,
		// and slot 2 inserts with no 3.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 10; j++) {
				wkflg[j] = 0;
			}
			wkcnt = 0;
			wkmode = "";
			// The shared dbReportMemo fields are reset for each slot, so values from the previous
			// slot do not carry over.
			dbReportMemo.code = "activity";
			dbReportMemo.memo = "";
			switch (i) {
			case 0:
				// getOrDefault gives -1 when there are fewer stored rows than this slot's
				// position.
				wkmemoid = hashmemoid.getOrDefault(i, -1);
				if (wkmemoid == -1) {
					if (txtmemo1.getText().length() != 0) {
						dbReportMemo.memo = txtmemo1.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg1[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									// cnt is taken from the picker only when box 2 is ticked and
									// otherwise stays 0; the cast unboxes the Integer item.
									wkcnt = (int) cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
				} else {
					if (txtmemo1.getText().length() != 0) {
						dbReportMemo.memo = txtmemo1.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg1[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						// Re-reads the stored row by id, so the update can keep its print state,
						// print date, program name and adddate.
						rsReportMemo = getReportMemo(wkmemoid);
					} else {
						wkmode = "del";
					}
				}
				break;
			case 1:
				wkmemoid = hashmemoid.getOrDefault(i, -1);
				if (wkmemoid == -1) {
					if (txtmemo2.getText().length() != 0) {
						dbReportMemo.memo = txtmemo2.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg2[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
				} else {
					if (txtmemo2.getText().length() != 0) {
						dbReportMemo.memo = txtmemo2.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg2[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					} else {
						wkmode = "del";
					}
				}
				break;
			case 2:
				wkmemoid = hashmemoid.getOrDefault(i, -1);
				if (wkmemoid == -1) {
					if (txtmemo3.getText().length() != 0) {
						dbReportMemo.memo = txtmemo3.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg3[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
				} else {
					if (txtmemo3.getText().length() != 0) {
						dbReportMemo.memo = txtmemo3.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg3[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					} else {
						wkmode = "del";
					}
				}
				break;
			case 3:
				wkmemoid = hashmemoid.getOrDefault(i, -1);
				if (wkmemoid == -1) {
					if (txtmemo4.getText().length() != 0) {
						dbReportMemo.memo = txtmemo4.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg4[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
				} else {
					if (txtmemo4.getText().length() != 0) {
						dbReportMemo.memo = txtmemo4.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg4[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					} else {
						wkmode = "del";
					}
				}
				break;
			case 4:
				wkmemoid = hashmemoid.getOrDefault(i, -1);
				if (wkmemoid == -1) {
					if (txtmemo5.getText().length() != 0) {
						dbReportMemo.memo = txtmemo5.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg5[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
				} else {
					if (txtmemo5.getText().length() != 0) {
						dbReportMemo.memo = txtmemo5.getText();
						for (int j = 0; j < savmemoflgcnt; j++) {
							if (chkmemoflg5[j].isSelected()) {
								wkflg[j] = 1;
								if (j == 2) {
									wkcnt = (int) cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					} else {
						wkmode = "del";
					}
				}
				break;
			}
			dbReportMemo.flg01 = wkflg[0];
			dbReportMemo.flg02 = wkflg[1];
			dbReportMemo.flg03 = wkflg[2];
			dbReportMemo.flg04 = wkflg[3];
			dbReportMemo.flg05 = wkflg[4];
			dbReportMemo.flg06 = wkflg[5];
			dbReportMemo.flg07 = wkflg[6];
			dbReportMemo.flg08 = wkflg[7];
			dbReportMemo.flg09 = wkflg[8];
			dbReportMemo.flg10 = wkflg[9];
			dbReportMemo.cnt = wkcnt;
			if (wkmode.equals("add")) {
				no++;
				dbReportMemo.id = 0;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				// New rows start with print state and print date 0.
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				dbReportMemo.prgname = "Report1221";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";
				rtncode = dbReportMemo.dataInsert(programname);
				if (!rtncode) {
					return false;
				}
			}
			if (wkmode.equals("mdy")) {
				no++;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				// These values come from the row re-read by getReportMemo.
				dbReportMemo.prt = rsReportMemo.getInt("prt");
				dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
				dbReportMemo.prgname = rsReportMemo.getString("prgname");
				dbReportMemo.adddate = rsReportMemo.getString("adddate");
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";
				rtncode = dbReportMemo.dataUpdate(programname);
				if (!rtncode) {
					return false;
				}
			}
			if (wkmode.equals("del")) {
				// Deletes still advance no, so the numbers given to later slots count this slot
				// too.
				no++;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				dbReportMemo.prgname = "";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";
				rtncode = dbReportMemo.dataDelete(programname);
				if (!rtncode) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Reads one memo row by id. It also stores the result in rsReportMemo, replacing the cursor
	 * from the earlier ordered read, which has already been read to its end by then.
	 */
	private ResultSet getReportMemo(int pmemoid) {
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportmemotbl AS reportmemo";
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + pmemoid;
		rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
		return rsReportMemo;
	}
}
