/*
 * A dialog that, for one user, finds report heads dated within a chosen range whose stored level
 * differs from the user's current level, then steps through them one at a time. For each head it
 * shows the old training body and lets the user enter the other kind. Building the dialog runs
 * setItem, which loads the item dictionaries (getItems) and the user's current level and flags
 * (setInitial). That level picks the layout: at 2 or below the old side is training1 and the new
 * side training3, and above 2 the old side is training3 and the new side training1. Search fills
 * parallel head lists and dspTraining shows the entry at index savcnt. Update validates, then in
 * one transaction rewrites the head, inserts the new body, deletes the old one and swaps the memo
 * code, and finally advances savcnt; setGroup moves the controls between the new, mdy and rtn
 * states.
 */
package report4000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;
import dbaccess.DbTime;
import dbaccess.DbUserJoin;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

/**
 * Each method that opens a connection (setInitial, getReportHead, dspTraining, dataProc1,
 * dataProc3) creates a new CnSQLite and closes it in its finally block; the helper methods work on
 * the connection their caller opened.
 */
public class Report4111 extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed as the program name to the Db helpers' read, update, insert, delete and close calls;
	 * the log lines build their prefix from a literal instead.
	 */
	private final String programname = "Report4111";
	
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	
	/**
	 * Shared query text: each query-building method starts it from an empty string, so its content
	 * holds only until the next method builds another query.
	 */
	private String sqlQuery;
	
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnsrch = null;
	
	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JTextField txtoldlevel = null;
	private JTextField txtnewlevel = null;
	private JTextField txtsdate = null;
	private JTextField txtedate = null;
	private JTextField txtolddate = null;
	
	/**
	 * Sized in getItems from the dictionary counts; each element is created by its getter during
	 * setItem, so the slots for the side that was not laid out stay null.
	 */
	private JCheckBox[] chkoldtraining1 = null;
	/**
	 * Old-side time and staff fields are display-only; dspTraining fills them from the stored
	 * training1 body.
	 */
	private JTextField txtoldt1stime = null;
	private JTextField txtoldt1etime = null;
	private JTextField txtoldt1staff1 = null;
	private JTextField txtoldt1staff2 = null;
	private JCheckBox[] chkoldtraining3 = null;
	private JCheckBox[] chknewtraining1 = null;
	/**
	 * New-side training1 fields exist only when setItem built that block (level above 2 and
	 * savtraining1 equal to 1); the code that touches them runs only under those same two
	 * conditions.
	 */
	private JTextField txtnewt1stime = null;
	private JTextField txtnewt1etime = null;
	private JTextField txtnewt1staff1 = null;
	private JTextField txtnewt1staff2 = null;
	private JCheckBox[] chknewtraining3 = null;
	
	private JLabel lblname = null;
	private JLabel lbllevel = null;
	private JLabel lbllevellit = null;
	private JLabel lbldate = null;
	private JLabel lbldatelit = null;
	private JLabel lblold = null;
	private JLabel lblolddate = null;
	private JLabel lbloldtraining1 = null;
	private JLabel lbloldt1time = null;
	private JLabel lbloldt1lit = null;
	private JLabel lbloldt1staff = null;
	private JLabel lbloldtraining3 = null;
	private JLabel lblnew = null;
	private JLabel lblnewtraining1 = null;
	private JLabel lblnewt1time = null;
	private JLabel lblnewt1lit = null;
	private JLabel lblnewt1staff = null;
	/**
	 * Shows the slot text that getTimekind builds for the displayed head's date.
	 */
	private JLabel lblnewkind = null;
	private JLabel lblnewtraining3 = null;
	/**
	 * Single status line for validation errors, the empty-search notice and the success message;
	 * each check clears it when it passes.
	 */
	private JLabel lblmsg = null;
	
	/**
	 * Checkbox captions by index, taken from ReportItems; index i matches checkbox i and the index
	 * keys of the ix and tm maps.
	 */
	private String[] aryTraining1 = null;
	private String[] aryTraining3 = null;
	
	// [savword I/F] -----
	private static int savuserid = 0;
	/**
	 * Current level read from the user master by setInitial; 2 or below selects training1 as old
	 * data and training3 as new, higher values the reverse, and headUpdate writes this value into
	 * each processed head.
	 */
	private int savnewlevel = 0;
	/**
	 * Search range as yyyymmdd integers, set only by the date pickers; savolddate is the start and
	 * savnewdate the end, and getReportHead uses both inclusively through BETWEEN.
	 */
	private int savolddate = 0;
	private int savnewdate = 0;
	/**
	 * Index in the head lists of the entry on screen; search resets it to 0 and each successful
	 * update adds one.
	 */
	private int savcnt = 0;
	/**
	 * Flags from the user's state row valid today: savtraining1 decides whether the new training1
	 * block exists and is saved, and savtraining3 whether chkItem3 demands a ticked item.
	 */
	private int savtraining1 = 0;
	private int savtraining3 = 0;
	/**
	 * Ids of the old body rows found by dspTraining, kept so dataProc3 can delete the training1
	 * body and dataProc1 the training3 body; each stays 0 when the head has no body of that code.
	 */
	private int savbodyid1 = 0;
	private int savbodyid3 = 0;
	/**
	 * Staff ids loaded from the old body or chosen in the staff pickers; dataInsert1 stores them
	 * in the new training1 body.
	 */
	private int savstaffid1 = 0;
	private int savstaffid2 = 0;
	/**
	 * Entry counts of the item dictionaries; they size the checkbox arrays and bound every loop
	 * over them.
	 */
	private int savtraining1cnt = 0;
	private int savtraining3cnt = 0;
	/**
	 * Sum of the minutes of the ticked new training1 items, recomputed on each checkbox click and
	 * added to the start time to propose an end time.
	 */
	private int savtrainingtime = 0;
	/**
	 * Start minute, end minute and kind of up to two timetbl slots for the shown head's date,
	 * filled by getTimekind; chkItem1 and headUpdate look for the slot that contains the entered
	 * start time.
	 */
	private int[] tblkindstime = new int[2];
	private int[] tblkindetime = new int[2];
	private int[] tblkind = new int[2];
	// --------------------

	private CnSQLite cnSQLite;
	/**
	 * Recreated by the methods that open a connection and held in fields so getStaffName,
	 * getTimekind, headUpdate and the insert and delete helpers can use the caller's open helpers.
	 */
	private DbUserJoin dbUserJoin;
	private DbReportHead dbReportHead;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;
	private DbTime dbTime;
	private ResultSet rsUserJoin;
	private ResultSet rsReportHead;
	private ResultSet rsReportBody;
	private ResultSet rsStaff;
	private ResultSet rsTime;
	
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * Item dictionaries from ReportItems: the id map turns a stored item id into its checkbox
	 * index (dspTraining), the ix map turns a checkbox index into the item id to store
	 * (dataInsert1), and the tm map gives a checkbox index the minutes that are summed for the end
	 * time.
	 */
	private HashMap<Integer, Integer> hashTraining1id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining1ix = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining1tm = new HashMap<Integer, Integer>();
	/**
	 * Same id and ix roles for training3; no minutes map is kept for it.
	 */
	private HashMap<Integer, Integer> hashTraining3id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining3ix = new HashMap<Integer, Integer>();

	/**
	 * Filled together row by row in getReportHead and read at index savcnt by dspTraining,
	 * chkItem1, headUpdate and the insert helpers.
	 */
	private ArrayList<Integer> lstheadid = new ArrayList<Integer>();
	private ArrayList<Integer> lstdate = new ArrayList<Integer>();
	private ArrayList<Integer> lststime = new ArrayList<Integer>();
	private ArrayList<Integer> lstetime = new ArrayList<Integer>();
	private ArrayList<Integer> lstlevel = new ArrayList<Integer>();
	
	private ReportItems reportItems = new ReportItems();
	
	/**
	 * fmthh prints hours without padding and fmtmm pads minutes to two digits, so hour 9 and
	 * minute 5 become 9:05; fmt pads item numbers, giving item01 for index 0.
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmt = new DecimalFormat("00");
	
	// [date & time I/F] -----
	private SetDate setDate = new SetDate();
	/**
	 * The code reads SetDate's result from its static fmtymd after calling fmtYmd, and uses
	 * SetTime to convert between H:MM text and minutes.
	 */
	private SetTime setTime = new SetTime();
	// -----------------------

	public Report4111(JDialog d,String title,boolean model,int lnkuserid) {
		
		// Parent, title and modal flag go straight to JDialog; the panel has to be added before
		// setItem places components on it.
		super(d,title,model);
		
		// savuserid is static, so all instances share it and it holds the id passed to the most
		// recently constructed dialog.
		savuserid = lnkuserid;
		add(getJPanel(), null);
		// Builds every component and loads the user before the dialog is shown.
		setItem();
		// When the modal flag is true, this call blocks until the back button hides the dialog.
		setVisible(true);
		
	}
	
	// [利用者画面の編集] -----
	private JPanel getJPanel() {
		// Null layout: each component is placed by setBounds from the coordinates setItem
		// computes.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730, 710));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	// [業務ボタン] -----
	// [戻るボタン] -----
	private JButton getBtnend(int posx, int posy) {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; nothing is saved or reset.
					setVisible(false);  // [非表示にする]
				}
			});
		}
		return btnend;
	}
	
	// [検索ボタン] -----
	private JButton getBtnsrch(int posx, int posy) {
		if (btnsrch == null) {
			btnsrch = new JButton();
			btnsrch.setBounds(posx, posy, 80, 24);
			btnsrch.setText("検索");
			btnsrch.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnsrch.setFocusable(false);
			btnsrch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Stops with a message when either date is empty; getReportHead then fills the
					// head lists and returns false when no head matches, leaving only the message
					// and the new state.
					if (chkold() == false) return;
					if (getReportHead() == false) return;
					
					// A new search starts again from the first head found.
					savcnt = 0;
					dspTraining(savcnt);
				}
			});
		}
		return btnsrch;
	}
	
	// [取消ボタン] -----
	private JButton getBtncan(int posx, int posy) {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(posx, posy, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);

			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloads the user's name, level and flags, locks the inputs through setGroup
					// rtn, then re-enables the dates and search so a new range can be chosen; the
					// head lists are left as they are until the next search.
					setInitial();
					setGroup("rtn");
					txtsdate.setEnabled(true);
					txtedate.setEnabled(true);
					btnsrch.setEnabled(true);
				}
			});
		}
		return btncan;
	}
	
	// [更新ボタン] -----
	private JButton getBtnupt(int posx, int posy) {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(posx, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean rtncode = false;

					// Follows the same level rule as the layout: at 2 or below the new side is
					// training3, so chkItem3 and dataProc3 run, otherwise chkItem1 and dataProc1.
					if (savnewlevel <= 2) {
						if (chkItem3() == false) return;
						rtncode = dataProc3();
						// A failed check or save returns early, leaving the current head on screen
						// with its message and savcnt unchanged.
						if (rtncode == false) return;
						
						// Locks the inputs after a save; if another head follows, dspTraining
						// unlocks them again through setGroup mdy.
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					} else {
						if (chkItem1() == false) return;
						rtncode = dataProc1();
						if (rtncode == false) return;
						
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
					
					// Moves to the next head. With three heads, saving the third makes savcnt 3,
					// which is not below the list size 3, so nothing more is shown and the screen
					// stays locked with the success message.
					savcnt = savcnt + 1;
					if (lstheadid.size() > savcnt) dspTraining(savcnt);
				}
			});
		}
		return btnupt;
	}
	
	// [名前] -----
	private JTextField getTxtname(int posx, int posy) {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(posx, posy, 119, 24);
			
			txtname.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtname.setOpaque(false);
			// Display-only: not focusable and transparent; setInitial writes the user's values
			// here.
			txtname.setFocusable(false);
		}
		return txtname;
	}
	
	// [カタカナ] -----
	private JTextField getTxtkana(int posx, int posy) {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(posx, posy, 159, 24);
			
			txtkana.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtkana.setOpaque(false);
			txtkana.setFocusable(false);
		}
		return txtkana;
	}
	
	// [旧介護度] -----
	private JTextField getTxtoldlevel(int posx, int posy) {
		if (txtoldlevel == null) {
			txtoldlevel = new JTextField();
			txtoldlevel.setBounds(posx, posy, 119, 24);
			
			txtoldlevel.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtoldlevel.setOpaque(false);
			txtoldlevel.setFocusable(false);
		}
		return txtoldlevel;
	}
	
	// [新介護度] -----
	private JTextField getTxtnewlevel(int posx, int posy) {
		if (txtnewlevel == null) {
			txtnewlevel = new JTextField();
			txtnewlevel.setBounds(posx, posy, 119, 24);
			
			txtnewlevel.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtnewlevel.setOpaque(false);
			txtnewlevel.setFocusable(false);
		}
		return txtnewlevel;
	}
	
	// [開始日付] -----
	private JTextField getTxtsdate(int posx, int posy) {
		if (txtsdate == null) {
			txtsdate = new JTextField();
			txtsdate.setBounds(posx, posy, 119, 24);
			// Not focusable: the value comes from a DatePicker opened by a click, not from typing.
			txtsdate.setFocusable(false);
			txtsdate.setHorizontalAlignment(JTextField.CENTER);
			
			txtsdate.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Tests isEnabled, so the picker does not open while setGroup has disabled the
					// field; the non-editable flag set in the new state does not block it.
					if (txtsdate.isEnabled() == true) {
						Calendar cal = Calendar.getInstance();
						int dateyy = cal.get(Calendar.YEAR);
						int datemm = cal.get(Calendar.MONTH) + 1;
						int datedd = cal.get(Calendar.DATE);
						int date = 0;
						
						// Opens the picker on today's date and reads its static results right
						// afterwards, relying on the modal picker having closed by then.
						new DatePicker(
								jDialog,
								"開始日付", true,
								dateyy, datemm, datedd);
						
						if (DatePicker.swDate == true) {
							dateyy = DatePicker.savyy;
							datemm = DatePicker.savmm;
							datedd = DatePicker.savdd;
							// Packs the pick as yyyymmdd: month 3 and day 5 add 300 and 5 to the
							// year times 10000, the integer form that getReportHead puts into its
							// BETWEEN range.
							date = dateyy * 10000 + datemm * 100 + datedd;
							
							// [開始日付] -----
							savolddate = date;															// [旧データ日付]
							setDate.fmtYmd(date);														// [set a date] new SetDate()
							txtsdate.setText(SetDate.fmtymd);											// [set a date] yyyy/mm/dd
							
							// Search is shown only once both dates are filled and the start is not
							// after the end; a later start picked afterwards hides it again.
							if (txtedate.getText().length() != 0) {
								if (savolddate <= savnewdate) {
									btnsrch.setVisible(true);
								} else {
									btnsrch.setVisible(false);
								}
							}
						}
					}
				}
			});
		}
		return txtsdate;
	}
	
	// [終了日付] -----
	private JTextField getTxtedate(int posx, int posy) {
		if (txtedate == null) {
			txtedate = new JTextField();
			txtedate.setBounds(posx, posy, 119, 24);
			txtedate.setFocusable(false);
			txtedate.setHorizontalAlignment(JTextField.CENTER);

			// [日付(yyyy/mm/dd)] -----
			txtedate.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtedate.isEnabled() == true) {
						Calendar cal = Calendar.getInstance();
						int dateyy = cal.get(Calendar.YEAR);
						int datemm = cal.get(Calendar.MONTH) + 1;
						int datedd = cal.get(Calendar.DATE);
						int date = 0;
						
						new DatePicker(
								jDialog,
								"終了日付", true,
								dateyy, datemm, datedd);
						
						if (DatePicker.swDate == true) {
							dateyy = DatePicker.savyy;
							datemm = DatePicker.savmm;
							datedd = DatePicker.savdd;
							date = dateyy * 10000 + datemm * 100 + datedd;

							// [終了日付]
							// 新データ日付←日付
							savnewdate = date;
							setDate.fmtYmd(date);
							txtedate.setText(SetDate.fmtymd);
							
							// Same rule as for the start date, tested from this side so the order
							// in which the two dates are picked does not matter.
							if (txtsdate.getText().length() != 0) {
								if (savolddate <= savnewdate) {
									btnsrch.setVisible(true);
								} else {
									btnsrch.setVisible(false);
								}
							}
						}
					}
				}
			});
		}
		return txtedate;
	}
	
	// [旧ヘッダ] -----
	// [日付] -----
	private JTextField getTxtolddate(int posx, int posy) {
		if (txtolddate == null) {
			txtolddate = new JTextField();
			txtolddate.setBounds(posx, posy, 119, 24);
			txtolddate.setFocusable(false);
			txtolddate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtolddate;
	}
	
	// [個別一] -----
	// [チェックボックス] -----
	private JCheckBox getChkoldtraining1(int ix, int posx, int posy) {
		if (chkoldtraining1[ix] == null) {
			// The caption comes from aryTraining1 at the same index, so ix must be below
			// savtraining1cnt.
			chkoldtraining1[ix] = new JCheckBox(aryTraining1[ix]);
			chkoldtraining1[ix].setBounds(posx, posy, 119, 24);
			chkoldtraining1[ix].setBackground(new Color(255, 255, 255));
			chkoldtraining1[ix].setBorderPainted(true);
			chkoldtraining1[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkoldtraining1[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			// Old-side boxes are disabled when created and setGroup never enables them; only
			// dspTraining changes their ticks.
			chkoldtraining1[ix].setEnabled(false);
		}
		return chkoldtraining1[ix];
	}
	
	// [時間] -----
	private JTextField getTxtoldt1stime(int posx, int posy) {
		if (txtoldt1stime == null) {
			txtoldt1stime = new JTextField();
			txtoldt1stime.setBounds(posx, posy, 49, 24);
			txtoldt1stime.setEditable(false);
			txtoldt1stime.setHorizontalAlignment(JTextField.CENTER);

		}
		return txtoldt1stime;
	}
	
	private JTextField getTxtoldt1etime(int posx, int posy) {
		if (txtoldt1etime == null) {
			txtoldt1etime = new JTextField();
			txtoldt1etime.setBounds(posx, posy, 49, 24);
			txtoldt1etime.setEditable(false);
			txtoldt1etime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtoldt1etime;
	}
	
	// [担当] -----
	private JTextField getTxtoldt1staff1(int posx, int posy) {
		if (txtoldt1staff1 == null) {
			txtoldt1staff1 = new JTextField();
			txtoldt1staff1.setBounds(posx, posy, 119, 24);
			txtoldt1staff1.setEditable(false);
			txtoldt1staff1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtoldt1staff1;
	}
	
	private JTextField getTxtoldt1staff2(int posx, int posy) {
		if (txtoldt1staff2 == null) {
			txtoldt1staff2 = new JTextField();
			txtoldt1staff2.setBounds(posx, posy, 119, 24);
			txtoldt1staff2.setEditable(false);
			txtoldt1staff2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtoldt1staff2;
	}
	
	// [運動器] -----
	private JCheckBox getChkoldtraining3(int ix, int posx, int posy) {
		if (chkoldtraining3[ix] == null) {
			chkoldtraining3[ix] = new JCheckBox(aryTraining3[ix]);
			chkoldtraining3[ix].setBounds(posx, posy, 119, 24);
			chkoldtraining3[ix].setBackground(new Color(255, 255, 255));
			chkoldtraining3[ix].setBorderPainted(true);
			chkoldtraining3[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkoldtraining3[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			chkoldtraining3[ix].setEnabled(false);
		}
		return chkoldtraining3[ix];
	}
	
	// [新データ] -----
	// [個別一] -----
	// [チェックボックス] -----
	private JCheckBox getChknewtraining1(int ix, int posx, int posy) {
		if (chknewtraining1[ix] == null) {
			chknewtraining1[ix] = new JCheckBox(aryTraining1[ix]);
			chknewtraining1[ix].setBounds(posx, posy, 119, 24);
			chknewtraining1[ix].setBackground(new Color(255, 255, 255));
			chknewtraining1[ix].setBorderPainted(true);
			chknewtraining1[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chknewtraining1[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			
			chknewtraining1[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_ENTER:

						default:
							break;
					}
				}
			});
			
			// [選択された個別一の所要時間から終了時間を算出]
			chknewtraining1[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Rebuilds the total from zero over all boxes on each click, so unticking a
					// box lowers it. Boxes worth 20 and 15 minutes give 35, and with a start of
					// 9:00 (540) the end becomes minutetotime(575).
					int cnt = hashTraining1id.size();
					savtrainingtime = 0;
			
					for (int i = 0; i < cnt; ++i) {
						if (chknewtraining1[i].isSelected() == true) savtrainingtime = savtrainingtime + hashTraining1tm.get(i);
					}
			
					// An end time is proposed only once a start exists; otherwise the start picker
					// adds the total when a start is chosen.
					if (txtnewt1stime.getText().length() != 0) {
						int wktime = setTime.timetominute(txtnewt1stime.getText()) + savtrainingtime;
						
						txtnewt1etime.setText(setTime.minutetotime(wktime));
					}
				}
			});
			
			// Yellow while the box has focus and white otherwise, to show where keyboard focus is.
			chknewtraining1[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chknewtraining1[ix].setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					chknewtraining1[ix].setBackground(new Color(255, 255, 255));
				}
			});
			
			chknewtraining1[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
				}
			});
		}
		return chknewtraining1[ix];
	}
	
	// [時間] -----
	private JTextField getTxtnewt1stime(int posx, int posy) {
		if (txtnewt1stime == null) {
			txtnewt1stime = new JTextField();
			txtnewt1stime.setBounds(posx, posy, 49, 24);
			// Not editable: times come from a TimePicker, which keeps the text in the H:MM form
			// that timetominute reads.
			txtnewt1stime.setEditable(false);
			txtnewt1stime.setHorizontalAlignment(JTextField.CENTER);
			
			txtnewt1stime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
		        }
		    });
			
			txtnewt1stime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Opens only after setGroup mdy has enabled the field.
					if (txtnewt1stime.isEnabled() == true) {
						int wktime = 0;
						
						if (txtnewt1stime.getText().length() == 0) {
							// With no time yet, the picker opens at 540 minutes; otherwise it
							// opens at the current value.
							wktime = 540; // 09:00
						} else {
							wktime = setTime.timetominute(txtnewt1stime.getText());
						}
						
						new TimePicker(jDialog ,"開始時間" ,true ,wktime);
						
						if (TimePicker.swTime == true) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							
							// Formats the pick as H:MM, then sets the end to the start plus the
							// ticked items' minutes; picking 10:30 with 35 minutes ticked gives
							// 630 + 35 = 665.
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txtnewt1stime.setText(wrktime);
							
							int wkminute = setTime.timetominute(wrktime) + savtrainingtime;

							txtnewt1etime.setText(setTime.minutetotime(wkminute));
						}
					}
				}
			});
		}
		return txtnewt1stime;
	}
	
	private JTextField getTxtnewt1etime(int posx, int posy) {
		if (txtnewt1etime == null) {
			txtnewt1etime = new JTextField();
			txtnewt1etime.setBounds(posx, posy, 49, 24);
			txtnewt1etime.setEditable(false);
			txtnewt1etime.setHorizontalAlignment(JTextField.CENTER);
			
			txtnewt1etime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
		        }
		    });
			
			txtnewt1etime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtnewt1etime.isEnabled() == true) {
						int wktime = 0;
						
						// Without an end time, the picker opens at the start time's minutes.
						if (txtnewt1etime.getText().length() == 0) {
							wktime = setTime.timetominute(txtnewt1stime.getText());
						} else {
							wktime = setTime.timetominute(txtnewt1etime.getText());
						}
						
						new TimePicker(jDialog ,"終了時間" ,true ,wktime);
						
						if (TimePicker.swTime == true) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							
							// The picked end replaces any proposed one; it is not compared with
							// the start here, because chkItem1 does that on update.
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txtnewt1etime.setText(wrktime);
						}
					}
				}
			});
		}
		return txtnewt1etime;
	}
	
	// [担当] -----
	private JTextField getTxtnewt1staff1(int posx, int posy) {
		if (txtnewt1staff1 == null) {
			txtnewt1staff1 = new JTextField();
			txtnewt1staff1.setBounds(posx, posy, 119, 24);
			txtnewt1staff1.setEditable(false);
			txtnewt1staff1.setHorizontalAlignment(JTextField.CENTER);
			
			txtnewt1staff1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
		        }
		    });
			
			txtnewt1staff1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtnewt1staff1.isEnabled() == true) {
						
						int wkstaffid = 0;
						
						// The stored id goes to the picker as its preselection only while the
						// field is empty; once a name is shown, 0 is passed.
						if (txtnewt1staff1.getText().length() != 0) {
							wkstaffid = 0;
						} else {
							wkstaffid = savstaffid1;
						}
						
						// Only the first two of the five group slots are set; the rest stay 0.
						int[] wkgroup = new int[5];  // [選択対象のスタッフグループ]
						wkgroup[0] = 3;
						wkgroup[1] = 4;
						
						new StaffSelect(jDialog, "スタッフ選択", true, wkstaffid, wkgroup);
						
						// On OK the id used for saving and the name shown both come from
						// StaffSelect's static results; a cancelled picker leaves both unchanged.
						if (StaffSelect.swok == true) {
							savstaffid1 = StaffSelect.savstaffid;
							String savstaffname = StaffSelect.savstaffname;
							
							txtnewt1staff1.setText(savstaffname);
						}
					}
				}
			});
		}
		return txtnewt1staff1;
	}
	
	private JTextField getTxtnewt1staff2(int posx, int posy) {
		if (txtnewt1staff2 == null) {
			txtnewt1staff2 = new JTextField();
			txtnewt1staff2.setBounds(posx, posy, 119, 24);
			txtnewt1staff2.setEditable(false);
			txtnewt1staff2.setHorizontalAlignment(JTextField.CENTER);
			
			txtnewt1staff2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
		        }
		    });
			
			txtnewt1staff2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (txtnewt1staff2.isEnabled() == true) {
						int wkstaffid = 0;
						
						// Same flow as the first staff field, but the id goes to savstaffid2.
						if (txtnewt1staff2.getText().length() != 0) {
							wkstaffid = 0;
						} else {
							wkstaffid = savstaffid2;
						}
						
						int[] wkgroup = new int[5];  // [選択対象のスタッフグループ]
						wkgroup[0] = 3;
						wkgroup[1] = 4;
						
						new StaffSelect(jDialog, "スタッフ選択", true, wkstaffid, wkgroup);
						
						if (StaffSelect.swok == true) {
							savstaffid2 = StaffSelect.savstaffid;
							String savstaffname = StaffSelect.savstaffname;
							
							txtnewt1staff2.setText(savstaffname);
						}
					}
				}
			});
		}
		return txtnewt1staff2;
	}
	
	// [運動器] -----
	private JCheckBox getChknewtraining3(int ix, int posx, int posy) {
		if (chknewtraining3[ix] == null) {
			// New-side training3 boxes have no time calculation; chkItem3 and dataInsert3 read
			// their ticks.
			chknewtraining3[ix] = new JCheckBox(aryTraining3[ix]);
			chknewtraining3[ix].setBounds(posx, posy, 119, 24);
			chknewtraining3[ix].setBackground(new Color(255, 255, 255));
			chknewtraining3[ix].setBorderPainted(true);
			chknewtraining3[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chknewtraining3[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			
			chknewtraining3[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_ENTER:

						default:
							break;
					}
				}
			});
			
			chknewtraining3[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chknewtraining3[ix].setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					chknewtraining3[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chknewtraining3[ix];
	}
	
	// [項目] -----
	// [名前] -----
	private JLabel getLblname(int posx, int posy) {
		if (lblname == null) {
			lblname = new JLabel();
			lblname.setBounds(posx, posy, 69, 24);
			lblname.setOpaque(false);
			lblname.setHorizontalAlignment(JLabel.RIGHT);
			lblname.setText("名前：");
		}
		return lblname;
	}
	
	// [介護度] -----
	private JLabel getLbllevel(int posx, int posy) {
		if (lbllevel == null) {
			lbllevel = new JLabel();
			lbllevel.setBounds(posx, posy, 69, 24);
			lbllevel.setOpaque(false);
			lbllevel.setHorizontalAlignment(JLabel.RIGHT);
			lbllevel.setText("介護度：");
		}
		return lbllevel;
	}
	
	private JLabel getLbllevellit(int posx, int posy) {
		if (lbllevellit == null) {
			lbllevellit = new JLabel();
			lbllevellit.setBounds(posx, posy, 39, 24);
			lbllevellit.setOpaque(false);
			lbllevellit.setHorizontalAlignment(JLabel.CENTER);
			lbllevellit.setText(" → ");
		}
		return lbllevellit;
	}
	
	// [日付] -----
	private JLabel getLbldate(int posx, int posy) {
		if (lbldate == null) {
			lbldate = new JLabel();
			lbldate.setBounds(posx, posy, 69, 24);
			lbldate.setOpaque(false);
			lbldate.setHorizontalAlignment(JLabel.RIGHT);
			lbldate.setText("日付：");
		}
		return lbldate;
	}
	
	private JLabel getLbldatelit(int posx, int posy) {
		if (lbldatelit == null) {
			lbldatelit = new JLabel();
			lbldatelit.setBounds(posx, posy, 39, 24);
			lbldatelit.setOpaque(false);
			lbldatelit.setHorizontalAlignment(JLabel.CENTER);
			lbldatelit.setText(" → ");
		}
		return lbldatelit;
	}
	
	// [旧データ] -----
	private JLabel getLblold(int posx, int posy) {
		if (lblold == null) {
			lblold = new JLabel();
			lblold.setBounds(posx, posy, 79, 24);
			lblold.setOpaque(false);
			lblold.setHorizontalAlignment(JLabel.LEFT);
			lblold.setForeground(Color.red);
			lblold.setText("旧データ");
		}
		return lblold;
	}
	
	// [日付] -----
	private JLabel getLblolddate(int posx, int posy) {
		if (lblolddate == null) {
			lblolddate = new JLabel();
			lblolddate.setBounds(posx, posy, 79, 24);
			lblolddate.setOpaque(false);
			lblolddate.setHorizontalAlignment(JLabel.LEFT);
			lblolddate.setText("日付：");
		}
		return lblolddate;
	}
	
	// [個別一] -----
	private JLabel getLbloldtraining1(int posx, int posy) {
		if (lbloldtraining1 == null) {
			lbloldtraining1 = new JLabel();
			lbloldtraining1.setBounds(posx, posy, 69, 24);
			lbloldtraining1.setOpaque(false);
			lbloldtraining1.setHorizontalAlignment(JLabel.RIGHT);
			lbloldtraining1.setText("個別１：");
		}
		return lbloldtraining1;
	}
	
	// [時間] -----
	private JLabel getLbloldt1time(int posx, int posy) {
		if (lbloldt1time == null) {
			lbloldt1time = new JLabel();
			lbloldt1time.setBounds(posx, posy, 59, 24);
			lbloldt1time.setOpaque(false);
			lbloldt1time.setHorizontalAlignment(JLabel.RIGHT);
			lbloldt1time.setText("時間：");
		}
		return lbloldt1time;
	}
	
	private JLabel getLbloldt1lit(int posx, int posy) {
		if (lbloldt1lit == null) {
			lbloldt1lit = new JLabel();
			lbloldt1lit.setBounds(posx, posy, 19, 24);
			lbloldt1lit.setOpaque(false);
			lbloldt1lit.setHorizontalAlignment(JLabel.CENTER);
			lbloldt1lit.setText("\u301c");
		}
		return lbloldt1lit;
	}
	
	// [担当] -----
	private JLabel getLbloldt1staff(int posx, int posy) {
		if (lbloldt1staff == null) {
			lbloldt1staff = new JLabel();
			lbloldt1staff.setBounds(posx, posy, 59, 24);
			lbloldt1staff.setOpaque(false);
			lbloldt1staff.setHorizontalAlignment(JLabel.RIGHT);
			lbloldt1staff.setText("担当：");
		}
		return lbloldt1staff;
	}
	
	// [運動器] -----
	private JLabel getLbloldtraining3(int posx, int posy) {
		if (lbloldtraining3 == null) {
			lbloldtraining3 = new JLabel();
			lbloldtraining3.setBounds(posx, posy, 69, 24);
			lbloldtraining3.setOpaque(false);
			lbloldtraining3.setHorizontalAlignment(JLabel.RIGHT);
			lbloldtraining3.setText("運動器：");
		}
		return lbloldtraining3;
	}
	
	// [新データ] -----
	private JLabel getLblnew(int posx, int posy) {
		if (lblnew == null) {
			lblnew = new JLabel();
			lblnew.setBounds(posx, posy, 79, 24);
			lblnew.setOpaque(false);
			lblnew.setHorizontalAlignment(JLabel.LEFT);
			lblnew.setForeground(Color.red);
			lblnew.setText("新データ");
		}
		return lblnew;
	}
	
	// [個別一] -----
	private JLabel getLblnewtraining1(int posx, int posy) {
		if (lblnewtraining1 == null) {
			lblnewtraining1 = new JLabel();
			lblnewtraining1.setBounds(posx, posy, 69, 24);
			lblnewtraining1.setOpaque(false);
			lblnewtraining1.setHorizontalAlignment(JLabel.RIGHT);
			lblnewtraining1.setText("個別１：");
		}
		return lblnewtraining1;
	}
	
	// [時間] -----
	private JLabel getLblnewt1time(int posx, int posy) {
		if (lblnewt1time == null) {
			lblnewt1time = new JLabel();
			lblnewt1time.setBounds(posx, posy, 59, 24);
			lblnewt1time.setOpaque(false);
			lblnewt1time.setHorizontalAlignment(JLabel.RIGHT);
			lblnewt1time.setText("時間：");
		}
		return lblnewt1time;
	}
	
	private JLabel getLblnewt1lit(int posx, int posy) {
		if (lblnewt1lit == null) {
			lblnewt1lit = new JLabel();
			lblnewt1lit.setBounds(posx, posy, 19, 24);
			lblnewt1lit.setOpaque(false);
			lblnewt1lit.setHorizontalAlignment(JLabel.CENTER);
			lblnewt1lit.setText("\u301c");
		}
		return lblnewt1lit;
	}
	
	// [担当] -----
	private JLabel getLblnewt1staff(int posx, int posy) {
		if (lblnewt1staff == null) {
			lblnewt1staff = new JLabel();
			lblnewt1staff.setBounds(posx, posy, 59, 24);
			lblnewt1staff.setOpaque(false);
			lblnewt1staff.setHorizontalAlignment(JLabel.RIGHT);
			lblnewt1staff.setText("担当：");
		}
		return lblnewt1staff;
	}
	
	// [種別] -----
	private JLabel getLblnewkind(int posx, int posy) {
		if (lblnewkind == null) {
			lblnewkind = new JLabel();
			// Wide enough for the slot text from getTimekind; empty until a head is shown with
			// training1 on the new side.
			lblnewkind.setBounds(posx, posy, 200, 24);
			lblnewkind.setOpaque(false);
			lblnewkind.setHorizontalAlignment(JLabel.LEFT);
			lblnewkind.setText("");
		}
		return lblnewkind;
	}
	
	// [運動器] -----
	private JLabel getLblnewtraining3(int posx, int posy) {
		if (lblnewtraining3 == null) {
			lblnewtraining3 = new JLabel();
			lblnewtraining3.setBounds(posx, posy, 69, 24);
			lblnewtraining3.setOpaque(false);
			lblnewtraining3.setHorizontalAlignment(JLabel.RIGHT);
			lblnewtraining3.setText("運動器：");
		}
		return lblnewtraining3;
	}
	
	// [メッセージ] -----
	private JLabel getLblmsg(int posx, int posy) {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(posx, posy, 300, 24);
			lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}
	
	// [利用者画面の編集] -----
	private void setItem() {
		
		// Must run first, because it sizes the checkbox arrays and sets the counts that the loops
		// below use.
		getItems();
		
		int line = 0;
		int posx = 0;
		int posy = 0;
		int ix = 0;
		int height = 0;
		
		// [業務ボタン]
		// [戻るボタン]
		posx = 610;
		posy = 10;
		jPanel.add(getBtnend(posx, posy), null);
		
		// [名前]
		++line;
		// Each row's y is 50 plus 25 for every earlier row, so row 1 sits at 50 and row 3 at 100.
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLblname(posx, posy), null);
		
		posx = 90;
		jPanel.add(getTxtname(posx, posy), null);
		
		posx = 210;
		jPanel.add(getTxtkana(posx, posy), null);
		
		// [介護度]
		++line;
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLbllevel(posx, posy), null);
		
		posx = 90;
		jPanel.add(getTxtoldlevel(posx, posy), null);
		
		posx = 210;
		jPanel.add(getLbllevellit(posx, posy), null);
		
		posx = 250;
		jPanel.add(getTxtnewlevel(posx, posy), null);
		
		// [日付]
		++line;
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLbldate(posx, posy), null);
		
		posx = 90;
		jPanel.add(getTxtsdate(posx, posy), null);
		
		posx = 210;
		jPanel.add(getLbldatelit(posx, posy), null);
		
		posx = 250;
		jPanel.add(getTxtedate(posx, posy), null);
		
		// [検索]
		posx = 420;
		// Search sits on the date row, to the right of the end date.
		jPanel.add(getBtnsrch(posx, posy), null);
		
		// Loads the user before the data rows are laid out, because savnewlevel and savtraining1
		// decide which blocks are built below.
		setInitial();  // Initial I/F
		
		// [旧データ]
		++line;
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLblold(posx, posy), null);
		
		// [日付]
		++line;
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLblolddate(posx, posy), null);
		
		posx = 90;
		jPanel.add(getTxtolddate(posx, posy), null);
		
		// [個別一]
		if (savnewlevel <= 2) {
			
			// At level 2 or below the old side is training1: a label, a checkbox grid, then a row
			// of time and staff fields.
			++line;
			posy = 50 + (line - 1) * 25;
			posx = 20;
			jPanel.add(getLbloldtraining1(posx, posy), null);
			
			ix = 0;
			for (int i = 0; i < savtraining1cnt; ++i) {
				// Wraps after five boxes per row: index 7 lands on the second row in column 2, at
				// x = 90 + 2 * 120 = 330.
				if (ix == 5) {
					++line;
					ix = 0;
				}
				
				posx = 90 + ix * 120;
				posy = 50 + (line - 1) * 25;
				jPanel.add(getChkoldtraining1(i, posx, posy), null);
				
				++ix;
			}
			// Steps past the last checkbox row so the time row starts on a new line.
			++line;
			
			// [時間]
			posy = 50 + (line - 1) * 25;
			posx = 90;
			jPanel.add(getLbloldt1time(posx, posy), null);
			
			posx = 150;
			jPanel.add(getTxtoldt1stime(posx, posy), null);
			
			posx = 200;
			jPanel.add(getLbloldt1lit(posx, posy), null);
			
			posx = 220;
			jPanel.add(getTxtoldt1etime(posx, posy), null);
			
			// [担当]
			posx = 270;
			jPanel.add(getLbloldt1staff(posx, posy), null);
			
			posx = 330;
			jPanel.add(getTxtoldt1staff1(posx, posy), null);
			
			posx = 450;
			jPanel.add(getTxtoldt1staff2(posx, posy), null);
			
		} else {
			
			// [運動器]
			++line;
			// Above level 2 the old side is training3, with checkboxes only.
			posx = 20;
			posy = 50 + (line - 1) * 25;
			jPanel.add(getLbloldtraining3(posx, posy), null);
			
			ix = 0;
			for (int i = 0; i < savtraining3cnt; ++i) {
				if (ix == 5) {
					++line;
					ix = 0;
				}
				
				posx = 90 + ix * 120;
				posy = 50 + (line - 1) * 25;
				jPanel.add(getChkoldtraining3(i, posx, posy), null);
				
				++ix;
			}
		}
		
		// [新データ]
		++line;
		posy = 50 + (line - 1) * 25;
		posx = 20;
		jPanel.add(getLblnew(posx, posy), null);
		
		// The new side shows the opposite code to the old side.
		if (savnewlevel <= 2) {
			
			// [運動器]
			++line;
			posx = 20;
			posy = 50 + (line - 1) * 25;
			jPanel.add(getLblnewtraining3(posx, posy), null);
			
			ix = 0;
			for (int i = 0; i < savtraining3cnt; ++i) {
				if (ix == 5) {
					++line;
					ix = 0;
				}
				
				posx = 90 + ix * 120;
				posy = 50 + (line - 1) * 25;
				jPanel.add(getChknewtraining3(i, posx, posy), null);
				
				++ix;
			}
			
		} else {
			
			// The new training1 block is built only when the user's state has training1 set;
			// otherwise the new side shows only its heading and nothing can be entered.
			if (savtraining1 == 1) {
				
				// [個別一]
				++line;
				posy = 50 + (line - 1) * 25;
				posx = 20;
				jPanel.add(getLblnewtraining1(posx, posy), null);
				
				ix = 0;
				for (int i = 0; i < savtraining1cnt; ++i) {
					if (ix == 5) {
						++line;
						ix = 0;
					}
					
					posx = 90 + ix * 120;
					posy = 50 + (line - 1) * 25;
					jPanel.add(getChknewtraining1(i, posx, posy), null);
					
					++ix;
				}
				++line;
				
				// [時間]
				posy = 50 + (line - 1) * 25;
				posx = 90;
				jPanel.add(getLblnewt1time(posx, posy), null);
				
				posx = 150;
				jPanel.add(getTxtnewt1stime(posx, posy), null);
				
				posx = 200;
				jPanel.add(getLblnewt1lit(posx, posy), null);
				
				posx = 220;
				jPanel.add(getTxtnewt1etime(posx, posy), null);
				
				// [担当]
				posx = 270;
				jPanel.add(getLblnewt1staff(posx, posy), null);
				
				posx = 330;
				jPanel.add(getTxtnewt1staff1(posx, posy), null);
				
				posx = 450;
				jPanel.add(getTxtnewt1staff2(posx, posy), null);
				
				++line;
				
				// [種別]
				posy = 50 + (line - 1) * 25;
				posx = 90;
				// Slot text row, placed under the time and staff row.
				jPanel.add(getLblnewkind(posx, posy), null);
			}
		}
		
		// [メッセージ]
		++line;
		posx = 110;
		posy = 50 + (line - 1) * 25;
		jPanel.add(getLblmsg(posx, posy), null);
		
		// [更新]
		// [取消ボタン]
		++line;
		// Update and cancel share the last row, below the message.
		posx = 530;
		posy = 50 + (line - 1) * 25;
		jPanel.add(getBtnupt(posx, posy), null);
		
		posx = 610;
		jPanel.add(getBtncan(posx, posy), null);
		
		// [画面サイズ設定] -----
		height = 110 + line * 25;
		// Height follows the row count: 110 + line * 25, so 12 rows give 410 and a dialog 420
		// pixels high.
		setSize(720,height + 10);
		// A null reference centres the dialog on the screen.
		setLocationRelativeTo(null);  // 画面中心に表示
	}
	
	// [個別項目辞書の取得] -----
	private void getItems() {
		
		// Fills ReportItems' dictionaries, then takes its arrays and maps by reference.
		reportItems.getItems();
		
		// [個別一] -----
		aryTraining1 = reportItems.arytraining1;
		hashTraining1id = reportItems.hashTraining1id;
		hashTraining1ix = reportItems.hashTraining1ix;
		hashTraining1tm = reportItems.hashTraining1tm;
		
		// The counts come from the id maps' sizes, so the caption arrays and the ix and tm maps
		// must hold at least as many entries.
		savtraining1cnt = hashTraining1id.size();
		
		chkoldtraining1 = new JCheckBox[savtraining1cnt];
		chknewtraining1 = new JCheckBox[savtraining1cnt];
		
		// [運動器] -----
		aryTraining3 = reportItems.arytraining3;
		hashTraining3id = reportItems.hashTraining3id;
		hashTraining3ix = reportItems.hashTraining3ix;
		
		savtraining3cnt = hashTraining3id.size();
		
		chkoldtraining3 = new JCheckBox[savtraining3cnt];
		chknewtraining3 = new JCheckBox[savtraining3cnt];
	}
	
	// [項目状態の初期化] -----
	private void setInitial() {
		// [本日日付の取得] new Date(), new SimpleDateFormat() -----
		Date date = new Date();
		// Today as a yyyymmdd integer, used to pick the user state row valid today; this local fmt
		// hides the field of the same name.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");					// [書式の編集]
		
		int wkdate = Integer.parseInt(fmt.format(date));							// [本日]yyyymmdd
		
		try {
			// [利用者、利用者状態、介護度の同時取込] userfixedtbl, userstatetbl, cntltbl -----
			
			// [接続] -----
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			
			// [Common Table Expressionsのクエリ(WITH)]
			// [userfixedtbl]
			sqlQuery = "";
			// >>>> WITH, Common Table Expression <<<<
			sqlQuery += "WITH";
			// [利用者]
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,level";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			// A common table expression selects the single user row by id; the main query
			// left-joins the rest onto it, so the user row comes back even without a state row or
			// level name.
			sqlQuery += "     id = " + savuserid;
			sqlQuery += " )";
			
			// [Common Table Expressionsのクエリ(対象となるRecordSet)]
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.level AS level";
			
			// [Report]
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += ",cntl.stritem01 AS levelname";
			
			// The state join keeps only a row whose sdate-to-edate range contains today, and the
			// cntltbl join looks up the level's name under code CARELEVEL.
			sqlQuery += " FROM";
			// [利用者]
			sqlQuery += " userfixed";
			// [ユーザーState]
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND sdate <= " + wkdate + " AND edate >= " + wkdate;
			// cntltbl
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			
			// [抽出(SQL発行)] -----
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			
			// A null result means no user row was found; the text fields and saved values then
			// keep what they held before.
			if (rsUserJoin != null) {
				
				// Name and reading parts are joined with a single space.
				String wkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String wkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String wklevel = rsUserJoin.getString("levelname");
				
				txtname.setText(wkname);
				txtkana.setText(wkkana);
				txtnewlevel.setText(wklevel);
				
				// State columns left empty by the join read as 0 through getInt, so with no state
				// row neither training flag is set.
				savnewlevel = rsUserJoin.getInt("level");
				
				savtraining1 = rsUserJoin.getInt("training1");
				savtraining3 = rsUserJoin.getInt("training3");
			}
			
		} catch(Exception e) {
			// =====
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line number of the innermost frame, the exception type and its message,
			// then prints the stack trace.
			String strLog = "Report4111=" + st[0].getLineNumber() + " " +
			e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// =====
			e.printStackTrace();
			// Returns through the finally block, which still closes the helper and the connection.
			return;
		} finally {
			// Runs on success, when no row is found, and on an exception alike.
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}
	
	// [ヘッダ情報の取得] -----
	private boolean getReportHead() {
		boolean rtncode = false;
		
		lstheadid.clear();
		lststime.clear();
		lstetime.clear();
		lstlevel.clear();
		
		int wksdate = savolddate;
		int wkedate = savnewdate;
		int wknewlevel = savnewlevel;
		
		try {
			// [接続] -----
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();
			dbStaff = new DbStaff();
			
			rsReportHead = null;
			rsReportBody = null;
			rsStaff = null;
			
			// [Query] -----
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl AS reporthead";
			sqlQuery += " WHERE";
			sqlQuery += "     reporthead.userid = " + savuserid;
			// Selects this user's heads dated within the range, both ends included, whose stored
			// level differs from the current level and whose rstflg is 0; heads already rewritten
			// to the current level drop out of later searches.
			sqlQuery += " AND reporthead.date BETWEEN " + wksdate + " AND " + wkedate;
			sqlQuery += " AND reporthead.level != " + wknewlevel;
			sqlQuery += " AND reporthead.rstflg = 0";  // Report

			// [SQL発行] -----
			rsReportHead = dbReportHead.readSequential(sqlQuery, programname);
			
			// ix counts the rows read; a null from readNext ends the loop.
			int ix = 0;
			while (rsReportHead != null) {
				lstheadid.add(rsReportHead.getInt("id"));
				
				lstdate.add(rsReportHead.getInt("date"));
				
				lststime.add(rsReportHead.getInt("stime"));
				lstetime.add(rsReportHead.getInt("etime"));
				
				lstlevel.add(rsReportHead.getInt("level"));
				
				++ix;
				
				rsReportHead = dbReportHead.readNext(programname);
			}
			
			// Switches to the new state before checking the count, so both outcomes leave update
			// and cancel disabled.
			setGroup("new");
			
			// No rows: a message and false, so the search handler shows nothing; otherwise the
			// message is cleared and true is returned.
			if (ix == 0) {
				lblmsg.setText("対象データがありません。");
				
				rtncode = false;
				return rtncode;
			} else {
				lblmsg.setText("");
				
				rtncode = true;
				return rtncode;
			}
			
		} catch(Exception e) {
			// =====
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report4111=" + st[0].getLineNumber() + " " +
			e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// =====
			e.printStackTrace();
		} finally {
			// Also runs after the returns inside the try block.
			dbReportHead.closeDB(programname);
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		return rtncode;
	}
	
	// [旧データ、新データの表示] -----
	private void dspTraining(int pcnt) {
		
		// pcnt must be a valid index into the head lists; search calls this only after a non-empty
		// result and update only after a size check.
		int wkheadid = lstheadid.get(pcnt);
		int wkdate = lstdate.get(pcnt);
		
		// [旧データ日付] txtolddate SetDate()
		setDate.fmtYmd(lstdate.get(pcnt));
		// Shows the head's date in the form SetDate leaves in its static fmtymd.
		txtolddate.setText(SetDate.fmtymd);
		
		try {
			// [接続] -----
			cnSQLite = new CnSQLite();
			// Opens its own connection; getStaffName and getTimekind below run on these helpers
			// while it is open.
			dbReportBody = new DbReportBody();
			dbStaff = new DbStaff();
			dbTime = new DbTime();
			
			rsReportBody = null;
			rsStaff = null;
			rsTime = null;
			
			// [Query] -----
			if (savnewlevel <= 2) {
				// [個別一]
				// [チェックボックス]
				for (int i = 0; i < savtraining1cnt; ++i) {
					// Clears the old side first, so a head without a training1 body shows empty
					// fields instead of the previous head's data.
					chkoldtraining1[i].setSelected(false);
				}
				
				// [項目]
				txtoldt1stime.setText("");
				txtoldt1etime.setText("");
				
				txtoldt1staff1.setText("");
				txtoldt1staff2.setText("");
				
				savstaffid1 = 0;
				savstaffid2 = 0;
				
				// Stays 0 when this head has no training1 body.
				savbodyid1 = 0;
				
				// QUERY -----
				sqlQuery = "";
				// Reads this head's training1 body, joined to its head's level and that level's
				// name.
				sqlQuery += " SELECT";
				sqlQuery += " reportbody.*";
				sqlQuery += ",reporthead.level AS level";
				sqlQuery += ",cntl.stritem01 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportbody.headid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + wkheadid;
				sqlQuery += " AND reportbody.code = 'training1'";
				
				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				
				// Only the first row is used; a null result leaves the cleared fields.
				if (rsReportBody != null) {
					savbodyid1 = rsReportBody.getInt("id");
					
					// [チェックボックス]
					for (int i = 0; i < savtraining1cnt; ++i) {
						// Item columns are named item01, item02 and so on; column i + 1 is read
						// for each index i below the item count.
						String itemno = "item" + fmt.format(i + 1);
						
						// Each stored id is mapped back to its checkbox index; ids missing from
						// the dictionary tick nothing.
						if (hashTraining1id.containsKey(rsReportBody.getInt(itemno)) == true) {
							int ix = hashTraining1id.get(rsReportBody.getInt(itemno));
							chkoldtraining1[ix].setSelected(true);
						}
					}
					
					// [項目]
					txtoldlevel.setText(rsReportBody.getString("levelname"));
					
					// Stored times are minutes and are shown as text through minutetotime.
					txtoldt1stime.setText(setTime.minutetotime(rsReportBody.getInt("stime")));
					txtoldt1etime.setText(setTime.minutetotime(rsReportBody.getInt("etime")));
					
					// Each staff name takes its own stafftbl query; an id with no staff row shows
					// as empty.
					txtoldt1staff1.setText(getStaffName(rsReportBody.getInt("staffid1")));
					txtoldt1staff2.setText(getStaffName(rsReportBody.getInt("staffid2")));
					
					savstaffid1 = rsReportBody.getInt("staffid1");
					savstaffid2 = rsReportBody.getInt("staffid2");
				}
				
			} else {
				// [運動器]
				// [チェックボックス]
				for (int i = 0; i < savtraining3cnt; ++i) {
					// Old training3 side: the same reset, query and id-to-index mapping, without
					// times or staff.
					chkoldtraining3[i].setSelected(false);
				}
				
				// [項目]
				savbodyid3 = 0;
				
				// QUERY -----
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " reportbody.*";
				sqlQuery += ",reporthead.level AS level";
				sqlQuery += ",cntl.stritem01 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportbody.headid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + wkheadid;
				sqlQuery += " AND reportbody.code = 'training3'";
				
				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				
				if (rsReportBody != null) {
					savbodyid3 = rsReportBody.getInt("id");
					
					// [チェックボックス]
					for (int i = 0; i < savtraining3cnt; ++i) {
						String itemno = "item" + fmt.format(i + 1);
						
						if (hashTraining3id.containsKey(rsReportBody.getInt(itemno)) == true) {
							int ix = hashTraining3id.get(rsReportBody.getInt(itemno));
							chkoldtraining3[ix].setSelected(true);
						}
					}
					
					txtoldlevel.setText(rsReportBody.getString("levelname"));
				}
			}
			
			// Clears the new side's ticks and fields so nothing from the previous head is carried
			// into the next save.
			if (savnewlevel <= 2) {
				// [運動器]
				//   [チェックボックス]
				for (int i = 0; i < savtraining3cnt; ++i) {
					chknewtraining3[i].setSelected(false);
				}
			} else {
				if (savtraining1 == 1) {
					// [個別一]
					//   [チェックボックス]
					for (int i = 0; i < savtraining1cnt; ++i) {
						chknewtraining1[i].setSelected(false);
					}
					
					// [項目]
					txtnewt1stime.setText("");
					txtnewt1etime.setText("");
					
					txtnewt1staff1.setText("");
					txtnewt1staff2.setText("");
					
					// Resets the staff ids, so the new training1 body has no staff until the
					// pickers choose them.
					savstaffid1 = 0;
					savstaffid2 = 0;
					
					// Must run before update: it fills the slot arrays that chkItem1 and
					// headUpdate use to find the kind, and its text lists the slots of this head's
					// date.
					String wknewkind = getTimekind(wkdate);
					lblnewkind.setText(wknewkind);
				}
			}
			
			// Unlocks the new-side inputs and update and cancel, and locks the range and search.
			setGroup("mdy");
			
		} catch(Exception e) {
			// =====
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report4111=" + st[0].getLineNumber() + " " +
			e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// =====
			e.printStackTrace();
		} finally {
			// dbTime is closed here even when getTimekind was not called.
			dbReportBody.closeDB(programname);
			dbStaff.closeDB(programname);
			dbTime.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	// [timetbl -> stime,etime,kind]相当-----
	private String getTimekind(int pdate) throws SQLException {
		String wrkkind = "";
		
		// Zeroes both slots first. A zero slot covers no minute, because start >= 0 and start < 0
		// cannot both hold, so slots from an earlier date cannot match.
		for (int i = 0; i < 2; ++i) {
			tblkindstime[i] = 0;
			tblkindetime[i] = 0;
			tblkind[i] = 0;
		}
		
		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " timetbl";
		sqlQuery += " WHERE";
		// All slots of that date, earliest start first, so slot 0 is the earlier one.
		sqlQuery += "     date = " + pdate;
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";
		
		rsTime = dbTime.readSequential(sqlQuery, programname);
		
		boolean swfst = true;
		int ix = 0;
		// Builds one H:MM～H:MM piece per row, joins the pieces with a full-width colon, and adds a
		// marker for kind 1 or 2; other kinds get no marker.
		while (rsTime != null) {
			if (swfst == true) {
				wrkkind = setTime.minutetotime(rsTime.getInt("stime")) + "～" + setTime.minutetotime(rsTime.getInt("etime"));
				swfst = false;
			} else {
				wrkkind += "：" + setTime.minutetotime(rsTime.getInt("stime")) + "～" + setTime.minutetotime(rsTime.getInt("etime"));
			}
			
			if (rsTime.getInt("kind") == 1) {
				wrkkind += "(イ)";
			} else if (rsTime.getInt("kind") == 2) {
				wrkkind += "(ロ)";
			}
			
			// Only the first two rows are stored for the range checks; later rows still appear in
			// the text.
			if (ix < tblkind.length) {
				tblkindstime[ix] = rsTime.getInt("stime");
				tblkindetime[ix] = rsTime.getInt("etime");
				
				tblkind[ix] = rsTime.getInt("kind");
				
				++ix;
			}
			
			rsTime = dbTime.readNext(sqlQuery);
		}
		
		// Returns an empty string when the date has no slots.
		return wrkkind;
	}

	// [項目のグループ化] -----
	private void setGroup(String pmode) {
		
		// new: used after a search; disables update and cancel and makes fields non-editable,
		// which does not stop the click-driven pickers because they test isEnabled. A mode other
		// than new, mdy or rtn changes nothing.
		if (pmode.equals("new") == true) {
			//   [ボタン]: btnsrch ... Initial I/F
			btnend.setEnabled(true);
			
			btnupt.setEnabled(false);
			btncan.setEnabled(false);
			
			// [項目]: 編集可能状態になっているものは編集不可にする
			// [旧介護度]
			txtoldlevel.setEditable(false);
			// [新介護度]
			txtnewlevel.setEditable(false);
			// [日付]
			txtsdate.setEditable(false);
			txtedate.setEditable(false);
			// [検索ボタン] ...Initial I/F

			if (savnewlevel <= 2) {
				// [運動器]
				// [チェックボックス]
				for (int i = 0; i < savtraining3cnt; ++i) {
					chknewtraining3[i].setEnabled(false);
				}
			} else {
				if (savtraining1 == 1) {
					// [個別一]
					// [チェックボックス]
					for (int i = 0; i < savtraining1cnt; ++i) {
						chknewtraining1[i].setEnabled(false);
					}
					
					// [項目]
					txtnewt1stime.setEditable(false);
					txtnewt1etime.setEditable(false);
					
					txtnewt1staff1.setEditable(false);
					txtnewt1staff2.setEditable(false);
				}
			}
		}
		
		// mdy: used once a head is shown; enables update, cancel and the new-side inputs, and
		// disables the level, date and search controls so the range cannot change partway through
		// the list.
		if (pmode.equals("mdy") == true) {
			// [ボタン]
			btnend.setEnabled(true);
			
			btnupt.setEnabled(true);
			btncan.setEnabled(true);
			
			// [項目]
			// [旧介護度]
			txtoldlevel.setEnabled(false);
			// [新介護度]
			txtnewlevel.setEnabled(false);
			// [日付]
			txtsdate.setEnabled(false);
			txtedate.setEnabled(false);
			// [検索ボタン]
			btnsrch.setEnabled(false);
			
			if (savnewlevel <= 2) {
				// [運動器]
				// [チェックボックス]
				for (int i = 0; i < savtraining3cnt; ++i) {
					chknewtraining3[i].setEnabled(true);
				}
			} else {
				if (savtraining1 == 1) {
					// [個別一]
					// [チェックボックス]
					for (int i = 0; i < savtraining1cnt; ++i) {
						chknewtraining1[i].setEnabled(true);
					}
					
					// [項目]
					txtnewt1stime.setEnabled(true);
					txtnewt1etime.setEnabled(true);
					
					txtnewt1staff1.setEnabled(true);
					txtnewt1staff2.setEnabled(true);
				}
			}
		}
		
		// rtn: used after a save or cancel; disables update, cancel, the range, search and the
		// new-side inputs, and cancel then re-enables the range and search itself.
		if (pmode.equals("rtn") == true) {
			//【ボタン】:btnsrch ... Initial I/F
			btnend.setEnabled(true);
			
			btnupt.setEnabled(false);
			btncan.setEnabled(false);
			
			//【項目】:編集可能状態になっているものは編集不可にする
			// [旧介護度]
			txtoldlevel.setEnabled(false);
			// [日付]
			txtsdate.setEnabled(false);
			txtedate.setEnabled(false);
			// [検索ボタン]
			btnsrch.setEnabled(false);

			if (savnewlevel <= 2) {
				// [運動器]
				// [チェックボックス]
				for (int i = 0; i < savtraining3cnt; ++i) {
					chknewtraining3[i].setEnabled(false);
				}
			} else {
				if (savtraining1 == 1) {
					// [個別一]
					// [チェックボックス]
					for (int i = 0; i < savtraining1cnt; ++i) {
						chknewtraining1[i].setEnabled(false);
					}
					
					// 【項目]
					txtnewt1stime.setEnabled(false);
					txtnewt1etime.setEnabled(false);
					
					txtnewt1staff1.setEnabled(false);
					txtnewt1staff2.setEnabled(false);
				}
			}
		}
	}
	
	// [職員名] -----
	private String getStaffName(int pstaffid) throws SQLException {
		// Returns the two name parts joined by a space, or an empty string when no stafftbl row
		// has this id; it runs on the caller's open dbStaff.
		String rtnname = "";
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + pstaffid;
		
		rsStaff = dbStaff.readSequential(sqlQuery, programname);
		
		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
		}
		
		return rtnname;
	}

	// [登録項目のチェック] -----
	// [日付の確認] -----
	private boolean chkold() {
		// Checks only that both dates are filled; their order is enforced by hiding the search
		// button.
		if (txtsdate.getText().length() == 0) {
			lblmsg.setText("開始日付を入力してください。");
			return false;
		}
		
		if (txtedate.getText().length() == 0) {
			lblmsg.setText("終了日付を入力してください。");
			return false;
		}
		
		lblmsg.setText("");
		return true;
	}	
	
	// [個別一項目の確認] -----
	private boolean chkItem1() {
		// The head's stored start time, compared directly with the entered start minute as the
		// earliest allowed training1 start.
		int wkatime = lststime.get(savcnt);
		int cnt = 0;
		int wkstime1 = 0;
		int wketime1 = 0;
		
		// The kind comes from the slot that contains the start minute, within [stime, etime); a
		// later slot overrides an earlier one if both match, and no match leaves 0. With slots
		// 540–720 of kind 1 and 780–960 of kind 2, a start of 600 gives kind 1.
		int wkminute = (savtraining1 == 1) ? setTime.timetominute(txtnewt1stime.getText()) : 0;
		int wktrainingkind = 0;
		for (int i = 0; i < 2; ++i) {
			if ((wkminute >= tblkindstime[i]) && (wkminute < tblkindetime[i])) {
				wktrainingkind = tblkind[i];
			}
		}
		
		// When the user's state has no training1 there is nothing to enter, so the check passes.
		if (savtraining1 == 1) {
			wkstime1 = setTime.timetominute(txtnewt1stime.getText());
			wketime1 = setTime.timetominute(txtnewt1etime.getText());
			
			// [個別一の選択チェック]
			for (int i = 0; i < savtraining1cnt; ++i) {
				if (chknewtraining1[i].isSelected() == true) ++cnt;
			}
			
			// At least one new training1 item must be ticked.
			if (cnt == 0) {
				lblmsg.setText("個別１を選択してください。");
				return false;
			}
			
			// [個別一の時間]
			if (txtnewt1stime.getText().equals("") == true) {
				lblmsg.setText("個別１の開始時間を入力してください。");
				return false;
			}
			
			if (txtnewt1etime.getText().equals("") == true) {
				lblmsg.setText("個別１の終了時間を入力してください。");
				return false;
			}
			
			// [個別一の担当]
			if (txtnewt1staff1.getText().equals("") == true) {
				lblmsg.setText("個別１のスタッフ１を入力してください。");
				return false;
			}
			
			// Kind 1 requires the second staff field to be empty; any other kind, including 0 when
			// no slot matched, requires it to be filled.
			if (wktrainingkind == 1) {
				if (txtnewt1staff2.getText().equals("") == false) {
					lblmsg.setText("個別１のスタッフ２が入力されています。");
					return false;
				}
			} else {
				if (txtnewt1staff2.getText().equals("") == true) {
					lblmsg.setText("個別１のスタッフ２を入力してください。");
					return false;
				}
			}
			
			// [個別一の時間チェック]
			if (wkstime1 < wkatime) {
				// The training1 start must not come before the head's stored start.
				lblmsg.setText("個別１の時間は到着予定時間より前を指定しています。");
				return false;
			}
			
			// The end must be strictly after the start, so equal times are rejected.
			if (wkstime1 >= wketime1) {
				lblmsg.setText("個別１の時間の関連にエラーがあります。");
				txtnewt1etime.setFocusable(true);
				return false;
			}
		}
		
		lblmsg.setText("");
		return true;
	}	
	
	// [運動器項目の確認] -----
	private boolean chkItem3() {
		int cnt = 0;
		
		// A ticked training3 item is required only when the user's state has training3 set;
		// otherwise the new side may stay empty.
		if (savtraining3 == 1) {
			// [運動器の選択チェック]
			for (int i = 0; i < savtraining3cnt; ++i) {
				if (chknewtraining3[i].isSelected() == true) ++cnt;
			}
			
			if (cnt == 0) {
				lblmsg.setText("運動器が選択されていません。");
				chknewtraining3[0].setFocusable(true);
				return false;
			}
			
		}

		lblmsg.setText("");
		return true;
	}
	
	// [個別一項目のデータ処理(更新)] -----
	private boolean dataProc1() {
		// Saves the shown head as training1 in one transaction: head update, new training1 body
		// and memo code swap, then deletion of the old training3 body; a false from any step rolls
		// back and returns false.
		boolean rtncode = false;
		
		// [本日日付の取得] new Date() new SimpleDateFormat() format(date) -----
		Date date = new Date();
		// 17-digit timestamp with milliseconds, written to the update and insert date columns.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");			// [書式の編集]
		String nowDate = fmt.format(date);											// yyyyMMddHHmmssSSS
		
		try {
			// [接続] -----
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			
			// Auto-commit is turned off next, so every statement below commits or rolls back
			// together.
			rsReportBody = null;
			
			// [自動コミットモード] -----
			cnSQLite.dataAutoCommit(false);
			
			// [ヘッド修正] -----
			//【reportheadtbl】:DbReportHead.java:dataUpdate()を使う
			rtncode = headUpdate(savnewlevel, nowDate);
			if (rtncode == false) {
				// [ロールバック] -----
				cnSQLite.dataRollback();
				rtncode = false;
				return rtncode;
			}
			
			// [個別一のReportBody登録と関連修正] -----
			if (savtraining1 == 1) {
				//【reportbodytbl】:DbReportBody.java:dataInsert()を使う
				rtncode = dataInsert1(nowDate);
				// The training1 insert and memo swap run only when the user has training1;
				// otherwise only the head changes and the old body is removed.
				if (rtncode == false) {
					// [ロールバック] -----
					cnSQLite.dataRollback();
					rtncode = false;
					return rtncode;
				}
			}
			
			// [運動器のReportBody削除] -----
			//【reportbodytbl】:DbReportBody.java:dataDelete()を使う
			rtncode = dataDelete3(savbodyid3);
			// Deletes the training3 body that dspTraining found, by savbodyid3.
			if (rtncode == false) {
				// [ロールバック] -----
				cnSQLite.dataRollback();
				rtncode = false;
				return rtncode;
			}
			
			// [コミットして正常終了] -----
			cnSQLite.dataCommit();
			// [自動コミットモードに戻す] -----
			cnSQLite.dataAutoCommit(true);
			// Commit, turn auto-commit back on, then report success.
			rtncode = true;
			
		} catch(Exception e) {
			// [ロールバック] -----
			cnSQLite.dataRollback();
			
			// =====
			StackTraceElement[] st = e.getStackTrace();
			// Any exception rolls back the whole transaction before logging.
			String strLog = "Report4111=" + st[0].getLineNumber() + " " +
			e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// =====
			e.printStackTrace();
			
			rtncode = false;
		} finally {
			// Closes the helpers and the connection on every path out of the method.
			dbReportHead.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		return rtncode;
	}
	
	// [運動器項目のデータ処理(更新)] -----
	private boolean dataProc3() {
		// Counterpart of dataProc1 for level 2 or below: head update, deletion of the old
		// training1 body, then the training3 insert with its memo swap, all in one transaction.
		boolean rtncode = false;
		
		// [本日日付の取得] new Date() new SimpleDateFormat() format(date) -----
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");			// [書式の編集]
		String nowDate = fmt.format(date);											// yyyyMMddHHmmssSSS
		
		try {
			// [接続] -----
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			
			rsReportBody = null;
			
			// [自動コミットモード] -----
			cnSQLite.dataAutoCommit(false);
			
			// [ヘッド修正] -----
			//【reportheadtbl】:DbReportHead.java:dataUpdate()を使う
			rtncode = headUpdate(savnewlevel, nowDate);
			if (rtncode == false) {
				// [ロールバック] -----
				cnSQLite.dataRollback();
				rtncode = false;
				return rtncode;
			}
			
			// [個別一のReportBody削除]
			//【reportbodytbl】:DbReportBody.java:dataDelete()を使う
			rtncode = dataDelete1(savbodyid1);
			// Removes the training1 body that dspTraining found, by savbodyid1.
			if (rtncode == false) {
				// [ロールバック] -----
				cnSQLite.dataRollback();
				rtncode = false;
				return rtncode;
			}
			
			// [運動器のReportBody登録と関連修正]
			//【reportbodytbl】:DbReportBody.java:dataInsert()を使う
			rtncode = dataInsert3(nowDate);
			// Inserts the training3 body from the ticked boxes and moves the memo rows to
			// training3.
			if (rtncode == false) {
				// [ロールバック] -----
				cnSQLite.dataRollback();
				rtncode = false;
				return rtncode;
			}
			
			// [コミットして正常終了] -----
			cnSQLite.dataCommit();
			// [自動コミットモードに戻す] -----
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			
		} catch(Exception e) {
			// [ロールバック] -----
			cnSQLite.dataRollback();
			
			// =====
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report4111=" + st[0].getLineNumber() + " " +
				e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// =====
			e.printStackTrace();
			
			rtncode = false;
		} finally {
			dbReportHead.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		return rtncode;
	}
	
	// [ヘッド修正] -----
	private boolean headUpdate(int plevel, String nowDate) {
		boolean rtncode = false;
		
		int wktrainingkind = 0;
		int wktraining1 = 0;
		int wktraining2 = 0;
		int wktraining3 = 0;
		
		// Above level 2 the head is marked training1 with the kind of the slot holding the start
		// time; otherwise it is marked training3. training2 is written as 0 in both cases.
		if (savnewlevel > 2) {
			// Without training1 the start minute is 0, which matches only a slot that starts at 0.
			int wkminute = (savtraining1 == 1) ? setTime.timetominute(txtnewt1stime.getText()) : 0;
			
			for (int i = 0; i < 2; ++i) {
				if ((wkminute >= tblkindstime[i]) && (wkminute < tblkindetime[i])) {
					wktrainingkind = tblkind[i];
				}
			}
			wktraining1 = 1;
		} else {
			wktraining3 = 1;
		}
		
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " reportheadtbl";
		sqlQuery += " SET";
		sqlQuery += " level = " + savnewlevel;
		// [個別1]
		sqlQuery += ",training1kind = " + wktrainingkind;
		sqlQuery += ",training1 = " + wktraining1;
		// [個別2]
		sqlQuery += ",training2 = " + wktraining2;
		// [運動器]
		sqlQuery += ",training3 = " + wktraining3;
		// [更新日時]
		sqlQuery += ",uptdate = '" + nowDate + "'";
		sqlQuery += " WHERE";
		// Changes only the head at savcnt; its level becomes the current level, so later searches
		// skip it.
		sqlQuery += "     id = " + lstheadid.get(savcnt);
		
		rtncode = dbReportHead.dataUpdate(sqlQuery, programname);
		// On failure this rolls back, and the caller rolls back again when it sees false.
		if (rtncode == false) {
			// [ロールバック] -----
			cnSQLite.dataRollback();
			
			return rtncode;
		}
		
		return rtncode;
	}
	
	// [個別一項目のReportBody登録] -----
	private boolean dataInsert1(String nowDate) {
		boolean rtncode = false;
		int cnt = 0;
		
		// Twenty item columns, all 0 by default. A ticked box at index i stores its item id in
		// column i + 1, so positions follow checkbox order: ticking boxes 0 and 3 fills item01 and
		// item04 and leaves the rest 0.
		int[] wkitem = new int[20];
		for (int i = 0; i < 20; ++i) wkitem[i] = 0;
		
		// [Value] ===== binding =====
		// [コード]
		dbReportBody.code = "training1";
		// [コードの項目]-----
		int ix = hashTraining1ix.size();
		// The loop is bounded by the ix map's size, which must be at most 20 to fit wkitem.
		for (int i = 0; i < ix; ++i) {
			if (chknewtraining1[i].isSelected() == true) {
				if (hashTraining1ix.containsKey(i) == true) wkitem[i] = hashTraining1ix.get(i);
				++cnt;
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
		// [時間01]
		dbReportBody.stime = setTime.timetominute(txtnewt1stime.getText());
		// Times are stored as minutes converted from the entered H:MM text.
		dbReportBody.etime = setTime.timetominute(txtnewt1etime.getText());
		// [担当者ID01]
		dbReportBody.staffid1 = savstaffid1;
		// Staff ids come from the pickers; they are 0 when none was chosen, since dspTraining
		// reset them.
		dbReportBody.staffid2 = savstaffid2;
		
		if (cnt != 0) {
			
			// [Value] ===== binding =====
			// [ID]
			dbReportBody.id = 0;
			// [ヘッダID]
			dbReportBody.headid = lstheadid.get(savcnt);
				
			// [追加日時]
			dbReportBody.adddate = nowDate;
			// [更新日時]
			dbReportBody.uptdate = nowDate;
			// [削除日時]
			dbReportBody.deldate = "";
			
			//【reportbodytbl】:DbReportBody.java:dataInsert()を使う
			rtncode = dbReportBody.dataInsert(programname);
			// A body row is inserted only when at least one box is ticked; with none ticked, the
			// method goes straight to the memo update.
			if (rtncode == false) return rtncode;
		
		}

		// Moves this head's memo rows from code training3 to training1 so they follow the new
		// body.
		sqlQuery = "";
		sqlQuery += "UPDATE";
		sqlQuery += " reportmemotbl";
		sqlQuery += " SET";
		sqlQuery += " code = 'training1'";   // コードを入れ替える
		// [更新日時]
		sqlQuery += ",uptdate = '" + nowDate + "'";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + lstheadid.get(savcnt);
		sqlQuery += " AND code = 'training3'";
		
		// The memo update's result becomes the method's result.
		rtncode = dbReportMemo.dataUpdate(sqlQuery, programname);
		if (rtncode == false) return rtncode;
		
		return rtncode;
	}
	
	// [個別一項目のReportBody削除] -----
	private boolean dataDelete1(int pbodyid) {
		boolean rtncode = false;
		
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + pbodyid;
		
		//【reportbodytbl】:DbReportBody.java:dataDelete()を使う
		rtncode = dbReportBody.dataDelete(sqlQuery, programname);
		// Rolls back on failure; the caller rolls back again.
		if (rtncode == false) {
			// [ロールバック] -----
			cnSQLite.dataRollback();
			
			return rtncode;
		}
		
		return rtncode;
	}
	
	// [運動器項目のReportBody登録] -----
	private boolean dataInsert3(String nowDate) {
		boolean rtncode = false;
		int cnt = 0;
		
		// Same positional mapping as dataInsert1, using the training3 dictionary.
		int[] wkitem = new int[20];
		for (int i = 0; i < 20; ++i) wkitem[i] = 0;
		
		// [Value] ===== binding =====
		// [コード]
		dbReportBody.code = "training3";
		// [コードの項目]-----
		int ix = hashTraining3ix.size();
		for (int i = 0; i < ix; ++i) {
			if (chknewtraining3[i].isSelected() == true) {
				if (hashTraining3ix.containsKey(i) == true) wkitem[i] = hashTraining3ix.get(i);
				++cnt;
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
		// [時間01]
		dbReportBody.stime = 0;
		dbReportBody.etime = 0;
		// [担当者ID01]
		dbReportBody.staffid1 = 0;
		// training3 bodies carry no times or staff, so all four are written as 0.
		dbReportBody.staffid2 = 0;
		
		if (cnt != 0) {
			
			// [Value] ===== binding =====
			// [ID]
			dbReportBody.id = 0;
			// [ヘッダID]
			dbReportBody.headid = lstheadid.get(savcnt);
		
			// [追加日時]
			dbReportBody.adddate = nowDate;
			// [更新日時]
			dbReportBody.uptdate = nowDate;
			// [削除日時]
			dbReportBody.deldate = "";
			
			//【reportbodytbl】:DbReportBody.java:dataInsert()を使う
			rtncode = dbReportBody.dataInsert(programname);
			if (rtncode == false) return rtncode;
			
		}
		
		// Reverse swap: this head's memo rows of code training1 become training3.
		sqlQuery = "";
		sqlQuery += "UPDATE";
		sqlQuery += " reportmemotbl";
		sqlQuery += " SET";
		sqlQuery += " code = 'training3'";   // コードを入れ替える
		// [更新日時]
		sqlQuery += ",uptdate = '" + nowDate + "'";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + lstheadid.get(savcnt);
		sqlQuery += " AND code = 'training1'";
		
		rtncode = dbReportMemo.dataUpdate(sqlQuery, programname);
		if (rtncode == false) return rtncode;
		
		return rtncode;
	}
	
	// [運動器項目のReportBody削除] -----
	private boolean dataDelete3(int pbodyid) {
		boolean rtncode = false;
		
		// Deletes the old training3 body by the id that dspTraining found.
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + pbodyid;
		
		//【reportbodytbl】:DbReportBody.java:dataDelete()を使う
		rtncode = dbReportBody.dataDelete(sqlQuery, programname);
		if (rtncode == false) {
			// [ロールバック] -----
			cnSQLite.dataRollback();
			
			return rtncode;
		}
		
		return rtncode;
	}
	

}
