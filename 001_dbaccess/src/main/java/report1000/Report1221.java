package report1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;
import dbaccess.DbTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.JTextField;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.RemarksSearch;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

public class Report1221 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Report1121";

	public JFrame frame = null;
	private JDialog jDialog = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btnmemo = null;

	private JTextField txtdate = null;
	private JTextField txteditor = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JTextField txtlevel = null;

	private JRadioButton rdobath[] = new JRadioButton[2];
	private JRadioButton rdobathflg[] = new JRadioButton[2];
	private JRadioButton rdobathstatus[] = new JRadioButton[3];
	private JTextField txtpickupstime = null;
	private JTextField txtpickupetime = null;
	private JTextField txtdivision = null;
	private JRadioButton rdopickup[] = new JRadioButton[3];
	private JRadioButton rdonote[] = new JRadioButton[2];

	private JTextField txthblood1 = null;
	private JTextField txtlblood1 = null;
	private JTextField txtwarm1 = null;
	private JTextField txtpulse1 = null;
	private JTextField txtweight = null;

	private JTextField txthblood2 = null;
	private JTextField txtlblood2 = null;
	private JTextField txtwarm2 = null;
	private JTextField txtpulse2 = null;

	private JRadioButton rdokind[] = new JRadioButton[3];

	private JCheckBox chktraining1[] = null;
	private JTextField txttrainingstime = null;
	private JTextField txttrainingetime = null;
	private JTextField txttrainingstaff1 = null;
	private JTextField txttrainingstaff2 = null;
	private JCheckBox chktraining3[] = null;
	private JTextField txttrainingmemo = null;
	private JButton btntrainingmemo = null;
	private JCheckBox chktrainingmemoflg[] = new JCheckBox[10];

	private JRadioButton rdomealflg[] = new JRadioButton[2];
	private JTextField txtmainmeal = null;
	private JTextField txtsubmeal = null;
	private JCheckBox chkmeal[] = new JCheckBox[2];

	private JComboBox<Integer> cmbtrainingcnt = null;

	private JCheckBox chkoralfunction[] = null;
	private JTextField txtremark = null;
	private JTextField txtoralfunctionmemo = null;
	private JButton btnoralfunctionmemo = null;
	private JCheckBox chkoralfunctionmemoflg[] = new JCheckBox[10];

	private JComboBox<Integer> cmboralfunctioncnt = null;

	private JCheckBox chkactivity[] = null;
	private JTextField txtmemo1 = null;
	private JButton btnmemo1 = null;
	private JCheckBox chkmemoflg1[] = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt1 = null;

	private JTextField txtmemo2 = null;
	private JButton btnmemo2 = null;
	private JCheckBox chkmemoflg2[] = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt2 = null;

	private JTextField txtmemo3 = null;
	private JButton btnmemo3 = null;
	private JCheckBox chkmemoflg3[] = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt3 = null;

	private JTextField txtmemo4 = null;
	private JButton btnmemo4 = null;
	private JCheckBox chkmemoflg4[] = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt4 = null;

	private JTextField txtmemo5 = null;
	private JButton btnmemo5 = null;
	private JCheckBox chkmemoflg5[] = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt5 = null;

	private JLabel lbldate = null;
	private JLabel lbleditor = null;
	private JLabel lblname = null;
	private JLabel lbllevel = null;

	private JLabel lblbath = null;
	private JLabel lblbathflg = null;
	private JLabel lblbathstatus = null;
	private JLabel lbltime = null;
	private JLabel lbldivision = null;
	private JLabel lblpickup = null;
	private JLabel lblnote = null;

	private JLabel lblvital = null;
	private JLabel lblblood1 = null;
	private JLabel lblbloodlit1 = null;
	private JLabel lblwarm1 = null;
	private JLabel lblpulse1 = null;
	private JLabel lblweight = null;
	private JLabel lblretry = null;
	private JLabel lblblood2 = null;
	private JLabel lblbloodlit2 = null;
	private JLabel lblwarm2 = null;
	private JLabel lblpulse2 = null;
	private JLabel lbltraining = null;
	private JLabel lbltraining1 = null;

	private JLabel lblkind = null;

	private JLabel lbltrainingtime1 = null;

	private JLabel lbltrainingstaff1 = null;

	private JLabel lbltraining3 = null;
	private JLabel lblmeal = null;
	private JLabel lblmainmeal = null;
	private JLabel lblsubmeal = null;

	private JLabel lbloralfunction = null;
	private JLabel lblremark = null;

	private JLabel lblactivity = null;

	private JLabel lblmsg = null;

	private ButtonGroup grpbath = null;
	private ButtonGroup grpbathflg = null;
	private ButtonGroup grpbathstatus = null;
	private ButtonGroup grpmeal = null;
	private ButtonGroup grppickup = null;
	private ButtonGroup grpnote = null;
	private ButtonGroup grpkind = null;

	/**
	 * These three are static, so every open Report1221 shares them, and each new dialog's
	 * constructor overwrites the values of any earlier one.
	 */
	private static int savheadid = 0;
	private static int saveditorid = 0;
	private static int savdate = 0;
	private int savtrainingstaffid1 = 0;
	private int savtrainingstaffid2 = 0;

	private String savmode = "";

	/**
	 * Each label array fixes the count and order of its buttons; a button's index is its position
	 * here, so reordering entries changes what every index means.
	 */
	private String arybath[] = { "有", "無" };
	private String arybathflg[] = { "可", "否" };
	private String arybathstatus[] = { "完了", "拒否", "保留" };
	private String arypickup[] = { "往復", "片道", "なし" };
	private String arynote[] = { "有", "無" };

	private String arymealflg[] = { "有\u3000", "無\u3000" };
	private String arymeal[] = { "食事イベント", "口腔ケア" };

	private String arykind[] = { "個別１", "個別１(イ)", "個別１(ロ)" };
	private String arytraining1[] = null;
	private String arytraining3[] = null;
	private String aryoralfunction[] = null;
	private String aryactivity[] = null;
	private String arymemoflg[] = null;

	private int tbldate = 0;
	private int tbluserid = 0;
	private int tblrstflg = 0;
	private int tbltimesetflg = 0;
	private int tbllevel = 0;
	private int tblkind = 0;

	private int tblhblood1 = 0;
	private int tbllblood1 = 0;
	private double tblwarm1 = 0.0;
	private int tblpulse1 = 0;
	private int tblvitalflg;
	private int tblhblood2 = 0;
	private int tbllblood2 = 0;
	private double tblwarm2 = 0.0;
	private int tblpulse2 = 0;
	private double tblweight = 0.0;

	private int tblactivityflg = 0;
	private int tbltraining1 = 0;
	private int tbltraining2 = 0;
	private int tbltraining3 = 0;

	private int tblmeal = 0;

	private int tbloralfunction = 0;

	private String tbladddate = "";

	private int savtraining1cnt = 0;
	private int savtraining3cnt = 0;
	private int savoralfunctioncnt = 0;
	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;
	private String savkindname = "";

	private String fmtymd = "";

	private CnSQLite cnSQLite;
	private DbTime dbTime;
	private DbReportHeadJoin dbReportHeadJoin;

	private DbReportHead dbReportHead;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;
	private DbAccess dbAccess;

	private ResultSet rsTime;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();
	private HashMap<Integer, Integer> hashTraining1id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining1ix = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining3id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining3ix = new HashMap<Integer, Integer>();

	private HashMap<Integer, Integer> hashOralfunctionid = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashOralfunctionix = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashOralfunctionfg = new HashMap<Integer, Integer>();

	private HashMap<Integer, Integer> hashActivityid = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashActivityix = new HashMap<Integer, Integer>();

	private ReportItems reportItems = new ReportItems();

	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmt1 = new DecimalFormat("##0");
	private DecimalFormat fmt2 = new DecimalFormat("##0.0");
	private DecimalFormat fmt = new DecimalFormat("00");
	private SetDate setDate = new SetDate();
	private SetTime setTime = new SetTime();
	private ItemCheck itemCheck = new ItemCheck();

	public Report1221(JDialog d, String title, boolean model, int lnkheadid,
			int lnkeditorid, int lnkdate) {
		super(d, title, model);

		savheadid = lnkheadid;
		saveditorid = lnkeditorid;
		savdate = lnkdate;

		this.add(getJPanel(), null);

		setItem();
		setGroup();
		// When the dialog is modal, setVisible(true) blocks until the dialog is hidden. It has to
		// come last, after the controls and their state are set up, and the constructor returns
		// only once the dialog closes.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel コンテンツパネルの作成
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730, 800));
			// With no layout manager, every child must be placed with setBounds; nothing is sized
			// or moved automatically.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend 戻るボタンの作成
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend(int posx, int posy) {
		// The button is created once. posx and posy only take effect on the first call, and later
		// calls return the existing button where it already is. The other getters here follow the
		// same rule.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent actionEvent) {
					// This hides the dialog instead of disposing it, which ends a modal
					// setVisible(true) so the caller continues.
					Report1221.this.setVisible(false);

				}
			});

		}
		return btnend;
	}

	/**
	 * This method initializes btncan 取消ボタンの作成
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan(int posx, int posy) {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(posx, posy, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent actionEvent) {
					setInitial();
				}
			});

		}
		return btncan;
	}

	/**
	 * This method initializes btnupt 更新ボタンの作成
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt(int posx, int posy) {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(posx, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);

			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent actionEvent) {

					// updateData() runs only when chkItem() returns true, and both must succeed
					// before the mode changes and the message appears.
					if (chkItem() && updateData()) {
						// The mode is switched to "rtn" before setGroup() is called again, so that
						// call runs with the new value in place.
						savmode = "rtn";
						setGroup();
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes btnmemo 備考照会ボタンの作成
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnmemo(int posx, int posy) {
		if (btnmemo == null) {
			btnmemo = new JButton();
			btnmemo.setBounds(posx, posy, 49, 29);
			btnmemo.setText("?");
			btnmemo.setFocusable(false);

			btnmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent actionEvent) {

					// This passes the current tbluserid and tbldate, and opens the search with the
					// modal flag set.
					new RemarksSearch(jDialog, "備考照会(RemarksSearch)", true,
							tbluserid, tbldate);

				}
			});
		}
		return btnmemo;
	}

	/**
	 * This method initializes txtdate 年月日テキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate(int posx, int posy) {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(posx, posy, 139, 29);
			txtdate.setBackground(new Color(240, 240, 240));
			txtdate.setEditable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	/**
	 * This method initializes txtname 利用者テキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname(int posx, int posy) {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(posx, posy, 99, 29);
			txtname.setBackground(new Color(240, 240, 240));
			txtname.setEditable(false);
			txtname.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtname;
	}

	/**
	 * This method initializes txtkana フリガナテキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkana(int posx, int posy) {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(posx, posy, 119, 29);
			txtkana.setBackground(new Color(240, 240, 240));
			txtkana.setEditable(false);
			txtkana.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtkana;
	}

	/**
	 * This method initializes txtlevel 要介護テキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtlevel(int posx, int posy) {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(posx, posy, 59, 29);
			txtlevel.setBackground(new Color(240, 240, 240));
			txtlevel.setEditable(false);
			txtlevel.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtlevel;
	}

	/**
	 * This method initializes txteditor 記入者テキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxteditor(int posx, int posy) {
		if (txteditor == null) {
			txteditor = new JTextField();
			txteditor.setBounds(posx, posy, 99, 29);
			txteditor.setEditable(false);
			txteditor.setHorizontalAlignment(JTextField.CENTER);

			txteditor.addKeyListener(new java.awt.event.KeyAdapter() {

				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});

			txteditor.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					// Clicks are ignored while the field is disabled. The field is never editable,
					// so the editor can only change through StaffSelect.
					if (txteditor.isEnabled()) {

						int wkstaffid = 0;
						// An empty field sends staff id 0 instead of the stored saveditorid.
						if (txteditor.getText().length() == 0) {
							wkstaffid = 0;
						} else {
							wkstaffid = saveditorid;
						}
						int wkgroup[] = { 1, 2, 3, 4, 0 };
						new StaffSelect(jDialog, "記入者", true, wkstaffid,
								wkgroup);

						// StaffSelect is opened with the modal flag, and its static result fields
						// are read after it returns. When swok is false, the previous editor id
						// and name are kept.
						if (StaffSelect.swok) {
							saveditorid = StaffSelect.savstaffid;
							String savstaffname = StaffSelect.savstaffname;
							txteditor.setText(savstaffname);
						}
					}
				}

			});

			txteditor.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(FocusEvent e) {
					// The field turns yellow while focused and white otherwise, the same as in
					// every focus listener here.
					txteditor.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txteditor.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return txteditor;
	}

	/**
	 * This method initializes rdobath 入浴ラジオボタンの作成
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdobath(int posx, int posy, final int ix) {
		// ix indexes both rdobath and arybath, so it must be 0 or 1. It is final because the
		// listeners below capture it.
		if (rdobath[ix] == null) {
			rdobath[ix] = new JRadioButton(arybath[ix]);
			rdobath[ix].setBounds(posx, posy, 69, 29);
			rdobath[ix].setBorderPainted(true);
			rdobath[ix].setHorizontalAlignment(JRadioButton.CENTER);

			rdobath[ix]
					.addMouseListener(new java.awt.event.MouseAdapter() {
						public void mouseClicked(MouseEvent e) {

							// Choosing 無 (index 1) clears the 可/否 and status groups, so a bath
							// entry of 無 carries neither. This runs on mouse clicks only, on every
							// button in the group, and it checks rdobath[1] rather than the
							// clicked button.
							if (rdobath[1].isSelected()) {
								grpbathflg.clearSelection();
								grpbathstatus.clearSelection();
							}
						}
					});

			rdobath[ix].addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(FocusEvent e) {
					rdobath[ix].setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					rdobath[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return rdobath[ix];
	}

	/**
	 * This method initializes rdobathflg 入浴フラグラジオボタンの作成
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdobathflg(int posx, int posy, final int ix) {
		if (rdobathflg[ix] == null) {
			rdobathflg[ix] = new JRadioButton(arybathflg[ix]);
			rdobathflg[ix].setBounds(posx, posy, 69, 29);
			rdobathflg[ix].setBorderPainted(true);
			rdobathflg[ix].setHorizontalAlignment(JRadioButton.CENTER);

			rdobathflg[ix].addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(FocusEvent e) {
					rdobathflg[ix].setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					rdobathflg[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return rdobathflg[ix];
	}

	/**
	 * This method initializes rdobathstatus 入浴状況ラジオボタンの作成
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdobathstatus(int posx, int posy, final int ix) {
		if (rdobathstatus[ix] == null) {
			rdobathstatus[ix] = new JRadioButton(arybathstatus[ix]);
			rdobathstatus[ix].setBounds(posx, posy, 69, 29);
			rdobathstatus[ix].setBorderPainted(true);
			rdobathstatus[ix].setHorizontalAlignment(JRadioButton.CENTER);

			rdobathstatus[ix].addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(FocusEvent e) {
					rdobathstatus[ix].setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					rdobathstatus[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return rdobathstatus[ix];
	}

	/**
	 * This method initializes txtpickupstime 開始時間テキストフィールドの作成
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtpickupstime(int posx, int posy) {
		if (txtpickupstime == null) {
			txtpickupstime = new JTextField();
			txtpickupstime.setBounds(posx, posy, 69, 29);
			txtpickupstime.setEditable(false);
			txtpickupstime.setHorizontalAlignment(JTextField.CENTER);

			txtpickupstime.addKeyListener(new java.awt.event.KeyAdapter() {

				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});

			txtpickupstime.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					if (txtpickupstime.isEnabled()) {
						int wktime = 0;
						if (txtpickupstime.getText().length() == 0) {
							// 540 minutes is 9:00 (540 / 60 = 9), which the picker starts from
							// when the field is empty.
							wktime = 540;
						} else {
							wktime = setTime.timetominute(txtpickupstime
									.getText());
						}
						new TimePicker(jDialog, "開始時間", true, wktime);

						// When swTime is false, the field keeps its old text and the range is left
						// unchanged.
						if (TimePicker.swTime) {

							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Hours are not zero-padded but minutes are, so 9 h 5 m gives "9:05".
							String wrktime = fmthh.format(anshh) + ":"
									+ fmtmm.format(ansmm);
							txtpickupstime.setText(wrktime);

							// The duration range is recomputed only when an end time already
							// exists. txtpickupetime and txtdivision must have been created before
							// this field can be clicked.
							if (txtpickupetime.getText().length() != 0) {
								int wketime = setTime.timetominute(txtpickupetime
										.getText());
								int wkstime = setTime.timetominute(txtpickupstime
										.getText());
								// Integer division gives whole hours for a non-negative span: 9:00
								// to 15:30 is (930 − 540) / 60 = 6, shown as "6 − 7 時間". A
								// negative span truncates toward zero, so −30 / 60 gives 0.
								int wkmin = (wketime - wkstime) / 60;
								int wkmax = wkmin + 1;

								String wkdivision = fmthh.format(wkmin)
										+ " \u2212 " + fmthh.format(wkmax) + " 時間";
								txtdivision.setText(wkdivision);
								// The flag is set only here, when both times are present and the
								// range has been written.
								tbltimesetflg = 1;
							}
						}
					}

				}
			});

			txtpickupstime.addFocusListener(new java.awt.event.FocusAdapter() {

				public void focusGained(FocusEvent e) {
					txtpickupstime.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtpickupstime.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return txtpickupstime;
	}

}
