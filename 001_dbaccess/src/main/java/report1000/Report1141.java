/*
 * Edits the training1 section of one report head for a given date in a modal dialog: ticked
 * training items, start and end time, one or two staff, a memo with flags and a count, and a kind
 * chosen from three toggles. The constructor stores the date and head id, and setItem loads the
 * item lists, reads the day's time ranges from timetbl, places the controls at fixed positions and
 * calls setInitial, which fills them from reportheadtbl, reportbodytbl, reportmemotbl and
 * stafftbl. The update button runs chkItem; dataProc then writes body, memo and head in one
 * transaction, and setGroup("rtn") locks the form. Helper dialogs hand back their results through
 * static fields, which are read right after each modal dialog closes. Each database step opens its
 * own CnSQLite connection and closes it in a finally block.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;
import dbaccess.DbTime;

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
import java.util.ArrayList;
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
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

/**
 * Built as a modal child of another dialog; because setVisible(true) runs inside the constructor,
 * constructing it blocks the caller until the dialog is hidden.
 */
public class Report1141 extends JDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and used as the prefix of log lines; new memo rows also store
	 * it as prgname.
	 */
	private final String programname = "Report1141";

	public JFrame frame = null;
	private JDialog jDialog = null;



	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnmemo = null;

	private JTextField txtdate = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JCheckBox[] chktraining = null;

	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JTextField txtstaff1 = null;
	private JTextField txtstaff2 = null;
	private JTextField txtmemo = null;
	/**
	 * getItems replaces this ten-slot array with one sized to the flag names before any checkbox
	 * is created.
	 */
	private JCheckBox[] chkmemoflg = new JCheckBox[10];

	private JComboBox<Integer> cmbcnt = null;

	private ButtonGroup grpkind = null;
	/**
	 * Three toggles share one ButtonGroup; a toggle's index is the kind value 0 to 2 that is kept
	 * in savtrainingkind and written to training1kind, and its label comes from arykind.
	 */
	private JToggleButton[] tglkind = new JToggleButton[3];

	private JLabel lblnote = null;
	private JLabel lblkind = null;
	private JLabel lbltraining = null;
	private JLabel lbltime = null;
	private JLabel lbllit = null;
	private JLabel lblstaff = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;

	private String[] aryTraining = null;
	private String[] aryMemoflg = null;

	/**
	 * Report date from the caller; used in the timetbl query, to choose the userstatetbl row whose
	 * sdate..edate covers it, and formatted by SetDate for txtdate.
	 */
	private int savdate = 0;
	/**
	 * Id of the reportheadtbl row being edited; body and memo rows are found by this headid
	 * together with code 'training1'.
	 */
	private int savheadid = 0;
	private String fmtdate = "";

	/**
	 * Number of training checkboxes, taken from the size of hashTrainingid; it bounds every loop
	 * over chktraining.
	 */
	private int savtrainingcnt = 0;
	/**
	 * Total minutes from hashTrainingtm over the ticked boxes. Only a checkbox mouse click
	 * recomputes it; the value is added to the start time to propose an end time.
	 */
	private int savtrainingtime = 0;
	/**
	 * Staff ids behind txtstaff1 and txtstaff2; StaffSelect or the loaded body row sets them, and
	 * they are written to staffid1 and staffid2.
	 */
	private int savstaffid1 = 0;
	private int savstaffid2 = 0;
	private int savmemoflgcnt = 0;

	/**
	 * Parallel lists with one entry per timetbl row of the date, in stime order: start minute, end
	 * minute and kind. chkItem scans them to derive the kind for a new body row.
	 */
	private ArrayList<Integer> lststime = new ArrayList<>();
	private ArrayList<Integer> lstetime = new ArrayList<>();
	private ArrayList<Integer> lstkind = new ArrayList<>();

	/**
	 * hashTrainingid maps a stored training item id to its checkbox index and is used when
	 * loading. hashTrainingix maps a checkbox index back to the item id and is used when saving.
	 * hashTrainingtm maps a checkbox index to its minutes.
	 */
	private HashMap<Integer,Integer> hashTrainingid = new HashMap<>();
	private HashMap<Integer,Integer> hashTrainingix = new HashMap<>();
	private HashMap<Integer,Integer> hashTrainingtm = new HashMap<>();

	/**
	 * True when a training1 body row existed at the last setInitial. It enables the kind toggles
	 * and stops chkItem from taking the kind from timetbl.
	 */
	private boolean swbodyexist = false;
	/**
	 * Summary of the date's time ranges, built by getTimekind. It must be set before getLblkind
	 * creates the label, which shows a red prompt when this is empty.
	 */
	private String savkindname = "";
	private int savtrainingkind = 0;
	private String[] arykind = {"個別１","個別１(イ)","個別１(ロ)"};

	private CnSQLite cnSQLite;

	private DbTime dbTime;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;

	private ResultSet rsTime;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();
	private ReportItems reportItems = new ReportItems();

	/**
	 * fmthh prints the hour without padding and fmtmm pads the minute to two digits, so 9 and 5
	 * give 9:05. fmt pads the 1-based suffix in the column names item01.. and flg01...
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmt = new DecimalFormat("00");

	private SetDate setDate = new SetDate();
	private SetTime setTime = new SetTime();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * Stores the date and head id before setItem, whose queries need them. Because the dialog is
	 * modal and shown last, the constructor returns only after btnend hides the dialog.
	 */
	public Report1141(JDialog d,String title,boolean model,int lnkdate,int lnkheadid) {
		super(d,title,model);

		savdate = lnkdate;
		savheadid = lnkheadid;

		add(getJPanel(),null);
		setItem();
		setVisible(true);
	}

	/**
	 * The null layout means every control is placed by setBounds; setItem later sets the dialog
	 * size directly.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(730,710));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(890,10,80,50);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hiding the modal dialog returns control to the code that constructed it;
					// nothing is saved here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(610,10,80,50);
			btncan.setText("取消");
			btncan.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Reloads every field from the database, which discards unsaved edits.
					setInitial();
				}
			});
		}
		return btncan;
	}
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(530,10,80,50);
			btnupt.setText("更新");
			btnupt.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Validation comes first. A failed check or a failed write returns early and
					// leaves the form editable, while success disables the update and cancel
					// buttons, so the entry cannot be submitted again from this dialog.
					boolean rtncode = false;
					if (chkItem()) {
						rtncode = dataProc();
						if (rtncode == false) {
							return;
						}
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20,30,139,29);
			txtdate.setBorder(new LineBorder(new Color(100,100,100)));
			txtdate.setOpaque(false);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20,70,119,40);
			txtname.setBorder(new LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,16));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	private JTextField getTxtkana() {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(140,70,149,40);
			txtkana.setBorder(new LineBorder(new Color(100,100,100)));
			txtkana.setOpaque(false);
			txtkana.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,16));
			txtkana.setFocusable(false);
		}
		return txtkana;
	}
	private JToggleButton getTglkind(int ix) {
		if (tglkind[ix] == null) {
			tglkind[ix] = new JToggleButton();
			// The toggles sit 110 pixels apart from x = 20, at 20, 130 and 240.
			int posx = 20 + ix * 110;
			tglkind[ix].setBounds(posx,120,100,29);
			tglkind[ix].setText(arykind[ix]);
			tglkind[ix].setHorizontalAlignment(JToggleButton.CENTER);
			// Copies the index of the selected toggle into savtrainingkind. Only mouse clicks are
			// handled, so this listener is the only place where a user choice reaches that field.
			tglkind[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (tglkind[0].isSelected()) {
						savtrainingkind = 0;
					} else if (tglkind[1].isSelected()) {
						savtrainingkind = 1;
					} else if (tglkind[2].isSelected()) {
						savtrainingkind = 2;
					}
				}
			});
		}
		return tglkind[ix];
	}
	private JCheckBox getChktraining(int ix,int posx,int posy) {
		if (chktraining[ix] == null) {
			// ix is the item's position in aryTraining and also the key into hashTrainingtm and
			// hashTrainingix.
			chktraining[ix] = new JCheckBox(aryTraining[ix]);
			chktraining[ix].setBounds(posx,posy,119,39);
			chktraining[ix].setBackground(new Color(255,255,255));
			chktraining[ix].setBorderPainted(true);
			chktraining[ix].setFont(new Font("ＭＳ ゴシック",Font.PLAIN,13));
			chktraining[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chktraining[ix].addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			chktraining[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Recomputes the total over all ticked boxes, not only this one. With 20 and
					// 40 minutes ticked and a start of 9:30 (570 minutes), the end becomes
					// minutetotime(630). The end time is left alone while the start is empty.
					int cnt = hashTrainingid.size();
					savtrainingtime = 0;
					for (int i = 0;i < cnt; i++) {
						if (chktraining[i].isSelected()) {
							savtrainingtime += hashTrainingtm.get(i);
						}
					}
					//終了時間セット
					if (txtstime.getText().length() != 0) {
						int wktime = setTime.timetominute(txtstime.getText()) + savtrainingtime;
						txtetime.setText(setTime.minutetotime(wktime));
					}
				}
			});
			chktraining[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chktraining[ix].setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chktraining[ix].setBackground(new Color(255,255,255));
				}
			});
			chktraining[ix].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

				}
			});
		}
		return chktraining[ix];
	}
	private JTextField getTxtstime(int posx,int posy) {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(posx,posy,49,39);
			txtstime.setEditable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			txtstime.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			txtstime.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {

				}
			});
			txtstime.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Does nothing once setGroup has disabled the field.
					if (!txtstime.isEnabled()) {
						return;
					}
					int wktime = 0;
					if (txtstime.getText().length() == 0) {
						// An empty start seeds the picker with 540 minutes, which is 9:00. The
						// picker takes the same minute count that timetominute returns in the
						// other branch.
						wktime = 540;
					} else {
						wktime = setTime.timetominute(txtstime.getText());
					}
					new TimePicker(jDialog,"開始時間",true,wktime);
					// TimePicker is modal, so its static swTime, savhh and savmm hold this pick
					// once its constructor returns.
					if (TimePicker.swTime) {
						//開始時間セット
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						// Builds H:MM text, so 9 and 5 give 9:05. It then proposes the end as the
						// start plus savtrainingtime. That total stays 0 until the first checkbox
						// click, and in that case the end equals the start.
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txtstime.setText(wrktime);
						//終了時間セット
						int wkminute = setTime.timetominute(wrktime) + savtrainingtime;
						txtetime.setText(setTime.minutetotime(wkminute));
					}
				}
			});
		}
		return txtstime;
	}
	private JTextField getTxtetime(int posx,int posy) {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(posx,posy,49,39);
			txtetime.setEditable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
			txtetime.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			txtetime.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {

				}
			});
			txtetime.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (!txtetime.isEnabled()) {
						return;
					}
					int wktime = 0;
					if (txtetime.getText().length() == 0) {
						// With no end set yet, the picker starts at the start time. The chosen end
						// is not compared with the start here; only chkItem does that, on update.
						wktime = setTime.timetominute(txtstime.getText());
					} else {
						wktime = setTime.timetominute(txtetime.getText());
					}
					new TimePicker(jDialog,"終了時間",true,wktime);
					if (TimePicker.swTime) {
						//終了時間セット
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txtetime.setText(wrktime);
					}
				}
			});
		}
		return txtetime;
	}
	private JTextField getTxtstaff1(int posx,int posy) {
		if (txtstaff1 == null) {
			txtstaff1 = new JTextField();
			txtstaff1.setBounds(posx,posy,119,39);
			txtstaff1.setEditable(false);
			txtstaff1.setHorizontalAlignment(JTextField.CENTER);
			txtstaff1.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			txtstaff1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {

				}
			});
			txtstaff1.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (!txtstaff1.isEnabled()) {
						return;
					}
					// The saved id is passed as a preset only when the field is empty; otherwise
					// StaffSelect gets 0.
					int wkstaffid = 0;
					if (txtstaff1.getText().length() == 0) {
						wkstaffid = savstaffid1;
					}
					// Group filter handed to StaffSelect: 3 and 4 in the first two slots and 0 in
					// the rest. txtstaff2 passes the same filter.
					int[] wkgroupary = new int[5];
					wkgroupary[0] = 3;
					wkgroupary[1] = 4;
					int[] wkgroup = wkgroupary;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					// StaffSelect is modal and reports through static fields. On cancel, both the
					// saved id and the shown name stay as they were.
					if (StaffSelect.swok) {
						savstaffid1 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txtstaff1.setText(savstaffname);
					}
				}
			});
		}
		return txtstaff1;
	}
	private JTextField getTxtstaff2(int posx,int posy) {
		if (txtstaff2 == null) {
			txtstaff2 = new JTextField();
			txtstaff2.setBounds(posx,posy,119,39);
			txtstaff2.setEditable(false);
			txtstaff2.setHorizontalAlignment(JTextField.CENTER);
			txtstaff2.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			txtstaff2.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {

				}
			});
			txtstaff2.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (!txtstaff2.isEnabled()) {
						return;
					}
					int wkstaffid = 0;
					if (txtstaff2.getText().length() == 0) {
						wkstaffid = savstaffid2;
					}
					int[] wkgroupary = new int[5];
					wkgroupary[0] = 3;
					wkgroupary[1] = 4;
					int[] wkgroup = wkgroupary;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					if (StaffSelect.swok) {
						savstaffid2 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txtstaff2.setText(savstaffname);
					}
				}
			});
		}
		return txtstaff2;
	}
	private JTextField getTxtmemo(int posx,int posy) {
		if (txtmemo== null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(posx,posy,829,39);
			txtmemo.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			txtmemo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Enter only runs chkItem, which shows the first error in lblmsg; it does not
					// save.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmemo.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Opens MemoInput seeded with the current text, and replaces the text only
					// when that dialog reports ok.
					String wkmemo = txtmemo.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if (MemoInput.swok) {
						String savMemo = MemoInput.savmemo;
						txtmemo.setText(savMemo);
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Asks the input method to switch to kanji input while the memo has focus.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255,255,255));
					// Leaving the field checks length and @ characters at once, so the error shows
					// before update is pressed.
					chkmemo();
				}
			});
		}
		return txtmemo;
	}
	private JButton getBtnmemo(int posx,int posy) {
		if (btnmemo == null) {
			btnmemo = new JButton();
			btnmemo.setBounds(posx,posy,49,39);
			btnmemo.setText("?");
			btnmemo.setFocusable(false);
			btnmemo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!txtmemo.isEnabled()) {
						return;
					}
					// The current text is read before MemoSelect opens and the chosen phrase is
					// appended to it, so picks accumulate: existing A plus chosen B gives AB.
					String wkmemo = txtmemo.getText();
					new MemoSelect(jDialog,"メモ選択",true,"training");
					if (MemoSelect.swok) {
						String savMemo = wkmemo + MemoSelect.savmemo;
						txtmemo.setText(savMemo);
					}
				}
			});
		}
		return btnmemo;
	}
	private JCheckBox getChkmemoflg(int posx,int posy,int ix) {
		if (chkmemoflg[ix] == null) {
			chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg[ix].setBounds(posx,posy,79,39);
			chkmemoflg[ix].setBackground(new Color(240,240,240));
			chkmemoflg[ix].setFont(new Font("ＭＳ ゴシック",Font.BOLD,14));
			chkmemoflg[ix].setBorderPainted(true);
			chkmemoflg[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkmemoflg[ix].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A click on any flag re-evaluates flag index 2, which alone decides whether
					// the count box shows. This, like setGroup, needs at least three flags.
					if (chkmemoflg[2].isSelected()) {
						cmbcnt.setVisible(true);
					} else {
						cmbcnt.setVisible(false);
					}
				}
			});
			chkmemoflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkmemoflg[ix].setBackground(new Color(255,255,0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkmemoflg[ix].setBackground(new Color(255,255,255));
				}
			});
		}
		return chkmemoflg[ix];
	}
	private JComboBox<Integer> getCmbcnt(int posx,int posy) {
		if (cmbcnt == null) {
			cmbcnt = new JComboBox<>();
			cmbcnt.setBounds(posx,posy,69,39);
			cmbcnt.setBackground(new Color(240,240,240));
			// Counts run from 1 to 6. updateMemo casts the selected item to Integer. When
			// setInitial calls setSelectedItem with a stored count outside this list, the
			// non-editable box keeps its current selection.
			cmbcnt.addItem(1);
			cmbcnt.addItem(2);
			cmbcnt.addItem(3);
			cmbcnt.addItem(4);
			cmbcnt.addItem(5);
			cmbcnt.addItem(6);
		}
		return cmbcnt;
	}
	private JLabel getLblnote() {
		if (lblnote == null) {
			lblnote = new JLabel();
			lblnote.setBounds(190,30,99,29);
			lblnote.setBorder(new LineBorder(new Color(100,100,100)));
			lblnote.setHorizontalAlignment(JLabel.CENTER);
			lblnote.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lblnote.setForeground(Color.red);
			lblnote.setText("連絡帳");
		}
		return lblnote;
	}
	private JLabel getLblkind() {
		if (lblkind == null) {
			lblkind = new JLabel();
			lblkind.setBounds(300,70,300,39);
			lblkind.setHorizontalAlignment(JLabel.LEFT);
			lblkind.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			// getTimekind fills savkindname before setItem adds this label. The label is created
			// only once, so later changes to savkindname do not reach it.
			if (savkindname.equals("")) {
				lblkind.setForeground(Color.red);
				lblkind.setText("時間設定を指定してください。");
			} else {
				lblkind.setForeground(Color.black);
				lblkind.setText(savkindname);
			}
		}
		return lblkind;
	}
	private JLabel getLbltraining(int posx,int posy) {
		if (lbltraining == null) {
			lbltraining = new JLabel();
			lbltraining.setBounds(posx,posy,69,39);
			lbltraining.setOpaque(false);
			lbltraining.setHorizontalAlignment(JLabel.RIGHT);
			lbltraining.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lbltraining.setForeground(Color.red);
			lbltraining.setText("個別１：");
		}
		return lbltraining;
	}
	private JLabel getLbltime(int posx,int posy) {
		if (lbltime == null) {
			lbltime = new JLabel();
			lbltime.setBounds(posx,posy,59,39);
			lbltime.setOpaque(false);
			lbltime.setHorizontalAlignment(JLabel.RIGHT);
			lbltime.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lbltime.setText("時間：");
		}
		return lbltime;
	}
	private JLabel getLbllit(int posx,int posy) {
		if (lbllit == null) {
			lbllit = new JLabel();
			lbllit.setBounds(posx,posy,19,39);
			lbllit.setOpaque(false);
			lbllit.setHorizontalAlignment(JLabel.CENTER);
			lbllit.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lbllit.setText("〜");
		}
		return lbllit;
	}
	private JLabel getLblstaff(int posx,int posy) {
		if (lblstaff == null) {
			lblstaff = new JLabel();
			lblstaff.setBounds(posx,posy,59,39);
			lblstaff.setOpaque(false);
			lblstaff.setHorizontalAlignment(JLabel.RIGHT);
			lblstaff.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lblstaff.setText("担当：");
		}
		return lblstaff;
	}
	private JLabel getLblmemo(int posx,int posy) {
		if (lblmemo == null) {
			lblmemo = new JLabel();
			lblmemo.setBounds(posx,posy,69,39);
			lblmemo.setOpaque(false);
			lblmemo.setHorizontalAlignment(JLabel.RIGHT);
			lblmemo.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lblmemo.setForeground(Color.red);
			lblmemo.setText("備考：");
		}
		return lblmemo;
	}
	private JLabel getLblmsg() {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(350,120,300,29);
			lblmsg.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}

/*****************************************************************************
 * 画面項目設定
 ****************************************************************************/
	private void setItem() {
		// getItems must run first, because it sizes the checkbox arrays and sets the counts that
		// the layout loops below use; the time-range label is built next because getLblkind reads
		// it.
		getItems();
		//時間設定
		savkindname = getTimekind();
		//コントロール配置
		int line = 0;
		int posx = 0;
		int posy = 0;
		int ix = 0;
		int height = 0;
		//ボタン
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnend(),null);
		//基本項目
		jPanel.add(getTxtdate(),null);
		jPanel.add(getLblnote(),null);
		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtkana(),null);
		jPanel.add(getLblkind());
		jPanel.add(getLblmsg(),null);
		//区分ボタン
		grpkind = new ButtonGroup();
		// All three toggles go into one group, so selecting one clears the others.
		for (int i = 0; i < 3; i++) {
			jPanel.add(getTglkind(i),null);
			grpkind.add(tglkind[i]);
		}
		//項目チェックボックス
		line++;
		posx = 20;
		posy = 160 + ((line - 1) * 40);
		jPanel.add(getLbltraining(posx,posy),null);
		ix = 0;
		// Rows are 40 pixels apart starting at y = 160, with five boxes per row at x = 90 + 120
		// times the column. Seven items fill row 1 with five boxes and put the last two on row 2
		// at x 90 and 210.
		for (int i = 0; i < savtrainingcnt; i++) {
			if (ix == 5) {
				line++;
				ix = 0;
			}
			posx = 90 + (ix * 120);
			posy = 160 + ((line - 1) * 40);
			jPanel.add(getChktraining(i,posx,posy),null);
			ix++;
		}
		//時間
		line++;
		// The time and staff row follows the last checkbox row.
		posy = 160 + ((line - 1) * 40);
		posx = 90;
		jPanel.add(getLbltime(posx,posy),null);
		posx = 150;
		jPanel.add(getTxtstime(posx,posy),null);
		posx = 200;
		jPanel.add(getLbllit(posx,posy),null);
		posx = 220;
		jPanel.add(getTxtetime(posx,posy),null);
		posx = 270;
		jPanel.add(getLblstaff(posx,posy),null);
		posx = 330;
		jPanel.add(getTxtstaff1(posx,posy),null);
		posx = 450;
		jPanel.add(getTxtstaff2(posx,posy),null);
		//備考
		line+= 2;
		// Adding 2 leaves one empty row before the memo.
		posy = 160 + ((line - 1) * 40);
		posx = 20;
		jPanel.add(getLblmemo(posx,posy),null);
		posx = 90;
		jPanel.add(getTxtmemo(posx,posy),null);
		posx = 920;
		jPanel.add(getBtnmemo(posx,posy),null);
		//備考フラグ
		line++;
		posy = 160 + ((line - 1) * 40);
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 100 + (i * 80);
			jPanel.add(getChkmemoflg(posx,posy,i),null);
		}
		// The count box goes one slot past the last flag: four flags sit at x 100 to 340, so the
		// box lands at 420. With no flags, posx still holds 920 from btnmemo and the box lands at
		// 1000.
		posx += 80;
		jPanel.add(getCmbcnt(posx,posy),null);
		cmbcnt.setVisible(false);
		//画面サイズ
		height =  220 + (line * 40);
		setSize(1000,height + 10);
		//画面中央
		setLocationRelativeTo(null);
		//日付
		setDate.fmtDate(savdate);
		// fmtDate leaves its result in the static SetDate.fmtymdw, so that field is read right
		// after the call.
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		//初期表示
		setInitial();
		// Must follow setInitial, because enabling the kind toggles depends on the swbodyexist
		// value that setInitial sets.
		setGroup("int");
	}
	private void getItems() {
		// Takes the training1 lists from ReportItems. The count comes from hashTrainingid but the
		// labels come from aryTraining, so aryTraining needs at least that many entries.
		reportItems.getItems();
		//項目名設定
		aryTraining = reportItems.arytraining1;
		hashTrainingid = reportItems.hashTraining1id;
		hashTrainingix = reportItems.hashTraining1ix;
		hashTrainingtm = reportItems.hashTraining1tm;
		savtrainingcnt = hashTrainingid.size();
		chktraining = new JCheckBox[savtrainingcnt];
		//メモフラグ
		aryMemoflg = reportItems.arymemoflg;
		savmemoflgcnt = aryMemoflg.length;
		// updateMemo keeps at most ten flag slots, so the flag names must not outnumber ten.
		chkmemoflg = new JCheckBox[savmemoflgcnt];
	}
	private String getTimekind() {
		String wrkkind = "";
		try {
			// Reads the date's timetbl rows in start order. readSequential returns the first row
			// and readNext the next one, and the loop runs while a row comes back.
			cnSQLite =  new CnSQLite();
			dbTime = new DbTime();
			rsTime = null;
			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " timetbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";
			rsTime = dbTime.readSequential(sqlQuery,programname);
			boolean swfst = true;
			while (rsTime != null) {
				lststime.add(rsTime.getInt("stime"));
				lstetime.add(rsTime.getInt("etime"));
				lstkind.add(rsTime.getInt("kind"));
				// Each range reads start～end in minutetotime text, and later ranges follow a
				// full-width colon. Kind 1 or 2 appends (イ) or (ロ), matching the toggle labels.
				if (swfst) {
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
				rsTime = dbTime.readNext(sqlQuery);
			}
		} catch(Exception e) {
			// On error, the label built so far is returned and the lists may hold part of the
			// rows; the finally block still closes the reader and connection.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return wrkkind;
		} finally {
			dbTime.closeDB(programname);
			cnSQLite.closeCN();
		}
		return wrkkind;
	}
	private void setInitial() {
		try {
			// One connection serves the head, body, memo and staff reads. dbStaff is created here
			// because getStaffName runs inside this try on that reader.
			this.cnSQLite =  new CnSQLite();
			this.dbReportHeadJoin = new DbReportHeadJoin();
			this.dbReportBody = new DbReportBody();
			this.dbReportMemo = new DbReportMemo();
			this.dbStaff = new DbStaff();
			this.rsReportHeadJoin = null;
			this.rsReportBody = null;
			this.rsReportMemo = null;
			this.rsStaff = null;
			this.sqlQuery = "";
			// The CTE picks the single head row by id. Names come from userfixedtbl, and noteflg
			// comes from the userstatetbl row whose sdate..edate covers savdate. The cntltbl join
			// adds no selected column.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,stime,etime,timesetflg,level,training1,training1kind";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.stime AS stime,reporthead.etime AS etime,reporthead.timesetflg AS timesetflg";
			sqlQuery += ",reporthead.training1 AS training1,reporthead.training1kind AS training1kind";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate
				+ " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			this.rsReportHeadJoin = this.dbReportHeadJoin.readSequential(sqlQuery,programname);
			// When no head row comes back, nothing is filled in and the fields keep their previous
			// contents.
			if (this.rsReportHeadJoin != null) {
				txtname.setText(this.rsReportHeadJoin.getString("name1") + " " + this.rsReportHeadJoin.getString("name2"));
				txtkana.setText(this.rsReportHeadJoin.getString("kana1") + " " + this.rsReportHeadJoin.getString("kana2"));
				// A noteflg of 0 hides the note label; a missing userstate row gives SQL NULL,
				// which getInt reads as 0.
				if (this.rsReportHeadJoin.getInt("noteflg") == 0) {
					lblnote.setVisible(false);
				} else {
					lblnote.setVisible(true);
				}
				// Values other than 0, 1 and 2 leave the previous toggle and savtrainingkind
				// unchanged.
				if (this.rsReportHeadJoin.getInt("training1kind") == 0) {
					tglkind[0].setSelected(true);
					savtrainingkind = 0;
				} else if (this.rsReportHeadJoin.getInt("training1kind") == 1) {
					tglkind[1].setSelected(true);
					savtrainingkind = 1;
				} else if (this.rsReportHeadJoin.getInt("training1kind") == 2) {
					tglkind[2].setSelected(true);
					savtrainingkind = 2;
				}
				//チェックボックス初期化
				swbodyexist = false;
				for (int i = 0; i < savtrainingcnt; i++) {
					chktraining[i].setSelected(false);
				}
				//ＢＯＤＹ
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training1'";
				rsReportBody = this.dbReportBody.readSequential(sqlQuery,programname);
				if (rsReportBody != null) {
					swbodyexist = true;
					// Each itemNN column holds an item id, and hashTrainingid turns a known id
					// into its checkbox index, so column order does not matter: an id in item03
					// that maps to index 4 ticks box 4. Values with no mapping, such as the 0 that
					// updateBody writes for empty slots, are skipped. Only the first
					// savtrainingcnt columns are read.
					for (int i = 0; i < savtrainingcnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if (hashTrainingid.containsKey(rsReportBody.getInt(itemno))) {
							int ix2 = hashTrainingid.get(rsReportBody.getInt(itemno));
							chktraining[ix2].setSelected(true);
						}
					}
					// Times are stored as minutes and shown as text. Staff names are looked up by
					// id, and the name is empty when no staff row matches.
					txtstime.setText(setTime.minutetotime(rsReportBody.getInt("stime")));
					txtetime.setText(setTime.minutetotime(rsReportBody.getInt("etime")));
					txtstaff1.setText(getStaffName(rsReportBody.getInt("staffid1")));
					txtstaff2.setText(getStaffName(rsReportBody.getInt("staffid2")));
					savstaffid1 = rsReportBody.getInt("staffid1");
					savstaffid2 = rsReportBody.getInt("staffid2");
				} else {
					swbodyexist = false;
					txtstime.setText("");
					txtetime.setText("");
					txtstaff1.setText("");
					savstaffid1 = 0;
					txtstaff2.setText("");
					savstaffid2 = 0;
				}
				//メモフラグ初期化
				for (int i = 0; i < savmemoflgcnt; i++) {
					chkmemoflg[i].setSelected(false);
				}
				//メモ
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training1'";
				rsReportMemo = this.dbReportMemo.readSequential(sqlQuery,programname);
				// Without a memo row, the memo text and count box are cleared; the flags were
				// already cleared above.
				if (rsReportMemo == null) {
					txtmemo.setText("");
					cmbcnt.setVisible(false);
				} else {
					txtmemo.setText(rsReportMemo.getString("memo"));
					for (int i = 0; i < savmemoflgcnt; i++) {
						int ix1 = i + 1;
						String flgno = "flg" + fmt.format(ix1);
						if (rsReportMemo.getInt(flgno) == 0) {
							chkmemoflg[i].setSelected(false);
							// Only flag index 2 carries the count, so its state alone decides the
							// count box.
							if (i == 2) {
								cmbcnt.setVisible(false);
							}
						} else {
							chkmemoflg[i].setSelected(true);
							if (i == 2) {
								cmbcnt.setVisible(true);
								cmbcnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	private void setGroup(String lnkgrp) {
		// int opens the form for editing and rtn locks it after a save; any other value changes
		// nothing.
		if (lnkgrp.equals("int")) {
			btnupt.setEnabled(true);
			btncan.setEnabled(true);
			for (int i = 0; i < 3; i++) {
				// The kind toggles are editable only for an existing body row. For a new row,
				// chkItem derives the kind from the time table.
				if (swbodyexist == false) {
					tglkind[i].setEnabled(false);
				} else {
					tglkind[i].setEnabled(true);
				}
			}
			for (int i = 0; i < savtrainingcnt; i++) {
				chktraining[i].setEnabled(true);
			}
			txtstime.setEnabled(true);
			txtetime.setEnabled(true);
			txtstaff1.setEnabled(true);
			txtstaff2.setEnabled(true);
			txtmemo.setEnabled(true);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg[i].setEnabled(true);
			}
			// The count box follows flag index 2 in both modes but stays enabled only in int.
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(true);
			} else {
				cmbcnt.setVisible(false);
			}
		}
		if (lnkgrp.equals("rtn")) {
			btnupt.setEnabled(false);
			btncan.setEnabled(false);
			for (int i = 0; i < 3; i++) {
				tglkind[i].setEnabled(false);
			}
			for (int i = 0; i < savtrainingcnt; i++) {
				chktraining[i].setEnabled(false);
			}
			txtstime.setEnabled(false);
			txtetime.setEnabled(false);
			txtstaff1.setEnabled(false);
			txtstaff2.setEnabled(false);
			txtmemo.setEnabled(false);
			for (int i = 0; i < savmemoflgcnt; i++) {
				chkmemoflg[i].setEnabled(false);
			}
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(false);
			} else {
				cmbcnt.setVisible(false);
			}
		}
	}
	/**
	 * Runs on the dbStaff reader that setInitial opened and overwrites sqlQuery. Returns an empty
	 * string when no stafftbl row has the id.
	 */
	private String getStaffName(int pstaffid) throws SQLException {
		String rtnname = "";
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pstaffid;
		rsStaff = dbStaff.readSequential(sqlQuery,programname);
		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
		}
		return rtnname;
	}
	/**
	 * Clears lblmsg, then stops at the first failure: first the ItemCheck string check with 200,
	 * then a half-width or full-width @ anywhere in the text.
	 */
	private boolean chkmemo() {
		lblmsg.setText("");
		//入力チェック
		int pos = 0;
		// checkstring returns the ItemCheck that holds the result, and that object replaces the
		// field.
		itemCheck = itemCheck.checkstring(txtmemo.getText(),200,false,"備考");
		if (!itemCheck.getRtncode()) {
			lblmsg.setText(itemCheck.getErrmsg());
			return false;
		}
		//半角＠
		pos = txtmemo.getText().indexOf("@");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		//全角＠
		pos = txtmemo.getText().indexOf("＠");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		return true;
	}
	/**
	 * The checks run in a fixed order and stop at the first failure, whose message goes to lblmsg.
	 */
	private boolean chkItem() {
		int cnt = 0;
		int wkstime = 0;
		int wketime = 0;
		wkstime = setTime.timetominute(txtstime.getText());
		wketime = setTime.timetominute(txtetime.getText());
		//時間区分
		if (swbodyexist == false) {
			for (int i = 0; i < lststime.size(); i++) {
				if (wkstime >= lststime.get(i) && wkstime <= lstetime.get(i)) {
					savtrainingkind = lstkind.get(i);
				}
			}
		}
		//項目
		for (int i = 0; i < savtrainingcnt; i++) {
			if (chktraining[i].isSelected()) {
				cnt++;
			}
		}
		if (cnt == 0) {
			lblmsg.setText("個別１を選択してください。");
			return false;
		}
		//開始時間
		if (txtstime.getText().equals("")) {
			lblmsg.setText("開始時間を入力してください。");
			return false;
		}
		//終了時間
		if (txtetime.getText().equals("")) {
			lblmsg.setText("終了時間を入力してください。");
			return false;
		}
		//スタッフ１
		if (txtstaff1.getText().equals("")) {
			lblmsg.setText("スタッフ１を入力してください。");
			return false;
		}
		//スタッフ２
		if (savtrainingkind == 2) {
			if (txtstaff2.getText().equals("")) {
				lblmsg.setText("スタッフ２を入力してください。");
				return false;
			}
		}
		//時間関係
		if (wkstime >= wketime) {
			lblmsg.setText("時間の関連にエラーがあります。");
			txtetime.setFocusable(true);
			return false;
		}
		//メモ
		if (chkmemo() == false) {
			return false;
		}
		//メモフラグ
		cnt = 0;
		for (int i = 0; i < savmemoflgcnt; i++) {
			if (chkmemoflg[i].isSelected()) {
				cnt++;
			}
		}
		// Memo text and flags go together: text needs at least one flag, and an empty memo must
		// have none. This is what lets updateMemo delete a memo row once its text is cleared.
		if (txtmemo.getText().length() != 0) {
			if (cnt == 0) {
				lblmsg.setText("備考のチェックボックスを選択してください。");
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考のチェックボックスが選択されています。");
				return false;
			}
		}
		lblmsg.setText("");
		return true;
	}
	/**
	 * Writes body, then memo, then head in one transaction on a new connection. The first false
	 * result rolls back and returns false, and the finally block closes everything either way.
	 */
	private boolean dataProc() {
		boolean rtncode = false;
		Date date = new Date();
		// This local fmt hides the field of the same name. The 17-digit stamp runs from year down
		// to milliseconds and is shared by all three writes.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			dbReportHead = new DbReportHead();
			rsReportBody = null;
			rsReportMemo = null;
			cnSQLite.dataAutoCommit(false);
			//BODY更新
			rtncode = updateBody(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			//MEMO更新
			rtncode = updateMemo(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			//HEAD更新
			rtncode = updateHead(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			rtncode = true;
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
		} catch(Exception e) {
			//ロールバック
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode =  false;
		} finally {
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	/**
	 * Inserts or updates the single training1 body row of the head, depending on whether a row
	 * already exists.
	 */
	private boolean updateBody(String nowDate) throws SQLException {
		boolean rtncode = false;
		String wkmode = "";
		// Twenty item slots, where 0 means unticked. A slot's position equals the checkbox index,
		// so at most twenty training items fit.
		int[] wkitem = new int[20];
		for (int i = 0;i < 20; i++) {
			wkitem[i] = 0;
		}
		//既存データ読み込み
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl AS reportbody";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'training1'";
		rsReportBody = dbReportBody.readSequential(sqlQuery,programname);
		if (rsReportBody == null) {
			wkmode = "add";
		} else {
			wkmode = "mdy";
		}
		//アイテム設定
		dbReportBody.code = "training1";
		int ix = hashTrainingix.size();
		// Ticking boxes 1 and 3 stores their item ids in item02 and item04 and leaves every other
		// slot 0.
		for (int i = 0; i < ix; i++) {
			if (chktraining[i].isSelected() && hashTrainingix.containsKey(i)) {
				wkitem[i] = hashTrainingix.get(i);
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
		dbReportBody.stime = setTime.timetominute(txtstime.getText());
		dbReportBody.etime = setTime.timetominute(txtetime.getText());
		dbReportBody.staffid1 = savstaffid1;
		dbReportBody.staffid2 = savstaffid2;
		//CHOICE
		if (wkmode.equals("add")) {
			// A new row gets id 0 and the same stamp for adddate and uptdate.
			dbReportBody.id = 0;
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = nowDate;
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			rtncode = dbReportBody.dataInsert(programname);
			if (rtncode  == false) {
				return false;
			}
		}
		if (wkmode.equals("mdy")) {
			// An update keeps the row's id and adddate and refreshes only uptdate.
			dbReportBody.id = rsReportBody.getInt("id");
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = rsReportBody.getString("adddate");
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			rtncode = dbReportBody.dataUpdate(programname);
			if (rtncode  == false) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Chooses one of four outcomes from whether a memo row exists and whether the text is empty:
	 * no row with text inserts, a row with text updates, a row without text deletes, and no row
	 * without text writes nothing.
	 */
	private boolean updateMemo(String nowDate) throws SQLException {
		boolean rtncode = false;
		int wkmemoid = 0;
		String wkmode = "";
		int[] wkflg = new int[10];
		for (int j = 0; j < 10; j++) {
			wkflg[j] = 0;
		}
		int wkcnt = 0;
		//既存データ読み込み
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportmemotbl AS reportmemo";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'training1'";
		rsReportMemo = dbReportMemo.readSequential(sqlQuery,programname);
		if (rsReportMemo != null) {
			wkmemoid = rsReportMemo.getInt("id");
		}
		dbReportMemo.code = "training1";
		if (wkmemoid == 0) {
			if (txtmemo.getText().length() != 0) {
				dbReportMemo.memo = txtmemo.getText();
				wkmode = "add";
			}
		} else {
			if (txtmemo.getText().length() != 0) {
				dbReportMemo.memo = txtmemo.getText();
				wkmode = "mdy";
			} else {
				wkmode = "del";
			}
		}
		// Selected flags become 1. The count is read from the combo only when flag index 2 is
		// selected, and is 0 otherwise.
		for (int i = 0; i < savmemoflgcnt; i++) {
			if (chkmemoflg[i].isSelected()) {
				wkflg[i] = 1;
				if (i == 2) {
					wkcnt = (Integer)cmbcnt.getSelectedItem();
				}
			}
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
		//CHOICE
		if (wkmode.equals("add")) {
			dbReportMemo.id = 0;
			dbReportMemo.headid = savheadid;
			dbReportMemo.no = 1;
			dbReportMemo.prt = 0;
			dbReportMemo.prtdate = 0;
			dbReportMemo.prgname = programname;
			dbReportMemo.adddate = nowDate;
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			rtncode = dbReportMemo.dataInsert(programname);
			if (rtncode  == false) {
				return false;
			}
		}
		if (wkmode.equals("mdy")) {
			dbReportMemo.id = wkmemoid;
			dbReportMemo.headid = savheadid;
			// Updates carry over no, prt, prtdate, prgname and adddate from the stored row.
			dbReportMemo.no = rsReportMemo.getInt("no");
			dbReportMemo.prt = rsReportMemo.getInt("prt");
			dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
			dbReportMemo.prgname = rsReportMemo.getString("prgname");
			dbReportMemo.adddate = rsReportMemo.getString("adddate");
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			rtncode = dbReportMemo.dataUpdate(programname);
			if (rtncode  == false) {
				return false;
			}
		}
		if (wkmode.equals("del")) {
			// Deletion uses the id of the existing row found above.
			dbReportMemo.id = wkmemoid;
			dbReportMemo.headid = savheadid;
			dbReportMemo.no = 1;
			dbReportMemo.prt = 0;
			dbReportMemo.prtdate = 0;
			dbReportMemo.prgname = "";
			dbReportMemo.adddate = nowDate;
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			rtncode = dbReportMemo.dataDelete(programname);
			if (rtncode  == false) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Stores savtrainingkind as training1kind of the head row; that value is either the toggle
	 * choice or the kind chkItem derived from the time table.
	 */
	private boolean updateHead(String nowDate) throws SQLException {
		boolean rtncode = false;
		sqlQuery = "";
		sqlQuery += "UPDATE";
		sqlQuery += " reportheadtbl";
		sqlQuery += " SET";
		sqlQuery += " training1kind = " + savtrainingkind;
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + savheadid;
		rtncode = dbReportHead.dataUpdate(sqlQuery,programname);
		if (rtncode  == false) {
			return false;
		}
		return true;
	}
}
