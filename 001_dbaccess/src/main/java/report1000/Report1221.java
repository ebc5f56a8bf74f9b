/*
 * Edits one day's care report for a single service user in a modal Swing dialog backed by SQLite
 * through the project's Db* helpers. The constructor stores the report id, editor id and date in
 * static fields. setItem then loads the configurable checkbox lists and the day's time slots, lays
 * out every control on an absolute-position panel, and calls setInitial to fill the form from the
 * head, body and memo tables. setGroup enables controls for the current savmode and the loaded
 * section flags. The 更新 button runs chkItem's checks in order; if all pass, updateData rewrites
 * every section in one transaction and the screen turns read-only.
 */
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.RemarksSearch;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

/**
 * The dialog takes its size and position from setItem, which computes the height from the number
 * of layout rows, rather than from pack; its owner is the JDialog passed to the constructor.
 */
public class Report1221 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Report1221";

	public JFrame frame = null;
	private JDialog jDialog = null;

	/**
	 * Content panel for the whole form; it uses a null layout, so every control is placed by the
	 * explicit setBounds coordinates that setItem passes into the getters.
	 */
	private JPanel jPanel = null;

	/**
	 * Scratch buffer for SQL text, rebuilt from scratch before every query. getStaff and
	 * getReportMemo also overwrite it, so a caller must be finished with its own query string
	 * before calling either of them.
	 */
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

	/**
	 * Radio arrays whose index order is what setInitial and updateHead translate to stored codes;
	 * each array is put into its own ButtonGroup in setItem so at most one button per row is
	 * selected.
	 */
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

	/**
	 * Sized in getItems to the number of configured items, so this stays null until getItems has
	 * run; each slot is then filled by getChktraining1 during layout.
	 */
	private JCheckBox chktraining1[] = null;
	private JTextField txttrainingstime = null;
	private JTextField txttrainingetime = null;
	private JTextField txttrainingstaff1 = null;
	private JTextField txttrainingstaff2 = null;
	private JCheckBox chktraining3[] = null;
	private JTextField txttrainingmemo = null;
	private JButton btntrainingmemo = null;
	/**
	 * Fixed at ten slots to match the flg01 to flg10 memo columns. savmemoflgcnt, taken from the
	 * configured flag labels, must not exceed ten, and the listeners read index 2, so at least
	 * three flags are assumed.
	 */
	private JCheckBox chktrainingmemoflg[] = new JCheckBox[10];

	private JRadioButton rdomealflg[] = new JRadioButton[2];
	private JTextField txtmainmeal = null;
	private JTextField txtsubmeal = null;
	private JCheckBox chkmeal[] = new JCheckBox[2];

	/**
	 * Count picker offering 1 to 6; it is shown only while flag checkbox index 2 of the training
	 * memo is selected, and its value is saved in the memo row's cnt column.
	 */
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
	 * Static, so every instance of this dialog shares them and a newly opened one overwrites the
	 * values. saveditorid is also changed by the editor picker and by a non-zero editorid in the
	 * loaded head row.
	 */
	private static int savheadid = 0;
	private static int saveditorid = 0;
	private static int savdate = 0;
	/**
	 * Staff ids chosen for the training rows; 0 means none chosen, which chktraining1 rejects for
	 * the first staff member and, for kind index 2, for the second.
	 */
	private int savtrainingstaffid1 = 0;
	private int savtrainingstaffid2 = 0;

	/**
	 * Mode string read by setGroup: "mdy" makes the form editable and "rtn" locks it after a
	 * successful update. Any other value, including the initial empty string, makes setGroup
	 * change nothing.
	 */
	private String savmode = "";

	/**
	 * Label arrays; a button's index is what the load and save code maps to stored codes, for
	 * example arybath index 0 is stored as bath 1 and index 1 as bath 0.
	 */
	private String arybath[] = { "有", "無" };
	private String arybathflg[] = { "可", "否" };
	private String arybathstatus[] = { "完了", "拒否", "保留" };
	private String arypickup[] = { "往復", "片道", "なし" };
	private String arynote[] = { "有", "無" };

	/**
	 * Meal labels carry a trailing ideographic space; index 0 is stored as meal 1 and index 1 as
	 * meal 0.
	 */
	private String arymealflg[] = { "有\u3000", "無\u3000" };
	private String arymeal[] = { "食事イベント", "口腔ケア" };

	/**
	 * Index order matches the stored training1kind value, so index 0, 1 and 2 are saved as 0, 1
	 * and 2 by updateHead and restored the same way by setInitial.
	 */
	private String arykind[] = { "個別１", "個別１(イ)", "個別１(ロ)" };
	/**
	 * These label arrays are filled from ReportItems in getItems and supply the captions for the
	 * dynamically created checkboxes.
	 */
	private String arytraining1[] = null;
	private String arytraining3[] = null;
	private String aryoralfunction[] = null;
	private String aryactivity[] = null;
	private String arymemoflg[] = null;

	/**
	 * Copies of the loaded head row. updateHead writes most of them back unchanged, so date, user,
	 * level, kind, vitals, weight and the section flags are preserved by this screen rather than
	 * edited.
	 */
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
	/**
	 * No initializer, so it starts at the int default of 0 until setInitial reads vitalflg.
	 */
	private int tblvitalflg;
	private int tblhblood2 = 0;
	private int tbllblood2 = 0;
	private double tblwarm2 = 0.0;
	private int tblpulse2 = 0;
	private double tblweight = 0.0;

	/**
	 * Section switches from the head row: a value of 0 turns a section off in setGroup and makes
	 * its check method pass at once, while tblactivityflg equal to 1 skips the detailed training
	 * checks.
	 */
	private int tblactivityflg = 0;
	private int tbltraining1 = 0;
	private int tbltraining2 = 0;
	private int tbltraining3 = 0;

	private int tblmeal = 0;

	private int tbloralfunction = 0;

	/**
	 * Original creation timestamp of the head row, carried into updateHead so updating does not
	 * change it.
	 */
	private String tbladddate = "";

	/**
	 * Counts of configured items for each checkbox list; they size the arrays and drive layout
	 * rows and every loop over those checkboxes.
	 */
	private int savtraining1cnt = 0;
	private int savtraining3cnt = 0;
	private int savoralfunctioncnt = 0;
	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;
	/**
	 * Text describing the day's time slots, built by getTimekind and shown in lblkind beside the
	 * training kind buttons.
	 */
	private String savkindname = "";

	/**
	 * Formatted date with weekday, taken from the static SetDate.fmtymdw after setDate.fmtDate
	 * runs.
	 */
	private String fmtymd = "";

	/**
	 * Database helpers are created anew in getTimekind, setInitial and updateData and closed in
	 * each method's finally block, so none stays open between user actions.
	 */
	private CnSQLite cnSQLite;
	private DbTime dbTime;
	private DbReportHeadJoin dbReportHeadJoin;

	private DbReportHead dbReportHead;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;
	private DbAccess dbAccess;

	/**
	 * Current-row handles from the helpers; throughout this class a null from readSequential or
	 * readNext means there is no (further) row.
	 */
	private ResultSet rsTime;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	private ResultSet rsStaff;

	private LogWrite logWrite = new LogWrite();
	/**
	 * The id maps go from a stored item id to a checkbox index and are used when loading; the ix
	 * maps go from a checkbox index to the item id and are used when saving. For example, if index
	 * 3 maps to 42, ticking box 3 saves 42 in item04, and loading 42 from any item column ticks
	 * box 3 again.
	 */
	private HashMap<Integer, Integer> hashTraining1id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining1ix = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining3id = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashTraining3ix = new HashMap<Integer, Integer>();

	private HashMap<Integer, Integer> hashOralfunctionid = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashOralfunctionix = new HashMap<Integer, Integer>();
	/**
	 * Maps an oral-function checkbox index to a flag; where the flag is 1, that item is linked to
	 * the 内容 remark field, which its checkbox enables and disables.
	 */
	private HashMap<Integer, Integer> hashOralfunctionfg = new HashMap<Integer, Integer>();

	private HashMap<Integer, Integer> hashActivityid = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashActivityix = new HashMap<Integer, Integer>();

	/**
	 * Source of all configurable checkbox lists and maps; getItems copies its public fields after
	 * calling its getItems method.
	 */
	private ReportItems reportItems = new ReportItems();

	/**
	 * fmthh prints hours without padding and fmtmm pads minutes to two digits, giving "9:05" for 9
	 * and 5. fmt1 shows integers, fmt2 one decimal such as 36.5, and fmt builds the two-digit
	 * column suffixes item01 and flg01.
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmt1 = new DecimalFormat("##0");
	private DecimalFormat fmt2 = new DecimalFormat("##0.0");
	private DecimalFormat fmt = new DecimalFormat("00");
	/**
	 * SetTime converts between "h:mm" text and minutes since midnight; the code treats 540 as
	 * 9:00, as the 9 * 60 default in the training start picker shows.
	 */
	private SetDate setDate = new SetDate();
	private SetTime setTime = new SetTime();
	/**
	 * Replaced by the return value of each checkstring or checkinteger call, so after a check it
	 * holds that check's result and message.
	 */
	private ItemCheck itemCheck = new ItemCheck();

	public Report1221(JDialog d, String title, boolean model, int lnkheadid,
			int lnkeditorid, int lnkdate) {
		// The boolean is passed to JDialog as its modal flag.
		super(d, title, model);

		// Stored before any layout work, because getTimekind and setInitial build their queries
		// from these static values.
		savheadid = lnkheadid;
		saveditorid = lnkeditorid;
		savdate = lnkdate;

		// The panel must be in place before setItem, which adds every control to jPanel.
		this.add(getJPanel(), null);

		// setItem creates, positions and loads all controls and ends by setting savmode to "mdy",
		// so the setGroup call that follows enables the editable controls. Reversing the two calls
		// would touch components that do not exist yet.
		setItem();
		setGroup();
		// For a modal dialog this call blocks until the dialog is hidden by 戻る, so the constructor
		// returns only after the user leaves the screen.
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel コンテンツパネルの作成
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Lazy creation: the panel is built on the first call and the same instance is returned
		// afterwards; every component getter below follows the same pattern.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730, 800));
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
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(
						java.awt.event.ActionEvent actionEvent) {
					// Only hides the dialog; nothing is saved here, so any edits not yet written
					// by 更新 are lost.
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
					// Reloads every field from the database, discarding unsaved edits. It does not
					// call setGroup, so the enabled state of each control stays as it was.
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

					// The && stops at the first false, so updateData runs only when every check
					// passes. After a successful save the mode becomes "rtn", which leaves only 戻る
					// usable and shows the completion message.
					if (chkItem() && updateData()) {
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

					// Passes the user id and date loaded by setInitial; both are 0 if no head row
					// was found.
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
			// Display-only fields in this row are filled by setInitial and cannot be edited; the
			// grey background marks them as such.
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
			// Not editable by typing; the editor name can only change through the StaffSelect
			// dialog opened by clicking.
			txteditor.setHorizontalAlignment(JTextField.CENTER);

			txteditor.addKeyListener(new java.awt.event.KeyAdapter() {

				public void keyPressed(java.awt.event.KeyEvent e) {
				}
			});

			txteditor.addMouseListener(new java.awt.event.MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					// Disabled in "rtn" mode, so a click after a successful update does nothing.
					if (txteditor.isEnabled()) {

						int wkstaffid = 0;
						// The picker is preselected with the current editor id, or with 0 when the
						// field is empty.
						if (txteditor.getText().length() == 0) {
							wkstaffid = 0;
						} else {
							wkstaffid = saveditorid;
						}
						// Group list handed to StaffSelect to decide which staff it offers; the
						// training staff pickers pass a different list.
						int wkgroup[] = { 1, 2, 3, 4, 0 };
						new StaffSelect(jDialog, "記入者", true, wkstaffid,
								wkgroup);

						// The result comes back through StaffSelect's static fields; when swok is
						// false, the stored id and the shown name stay unchanged.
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
		if (rdobath[ix] == null) {
			rdobath[ix] = new JRadioButton(arybath[ix]);
			rdobath[ix].setBounds(posx, posy, 69, 29);
			rdobath[ix].setBorderPainted(true);
			rdobath[ix].setHorizontalAlignment(JRadioButton.CENTER);

			rdobath[ix]
					.addMouseListener(new java.awt.event.MouseAdapter() {
						public void mouseClicked(MouseEvent e) {

							// Choosing 無 clears the 可否 and 状況 selections, so chkbath no longer
							// asks for them and updateHead stores 0 for both.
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
			// Times can only be set through the TimePicker opened by clicking, never by typing.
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
						// An empty start field opens the picker at 540 minutes, which is 9:00.
						if (txtpickupstime.getText().length() == 0) {
							wktime = 540;
						} else {
							wktime = setTime.timetominute(txtpickupstime
									.getText());
						}
						new TimePicker(jDialog, "開始時間", true, wktime);

						// The picker's answer is read from static fields straight after its
						// constructor call; when swTime is false, nothing changes.
						if (TimePicker.swTime) {

							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Hours are unpadded and minutes padded, so 9 and 5 become "9:05", the
							// text form timetominute reads back.
							String wrktime = fmthh.format(anshh) + ":"
									+ fmtmm.format(ansmm);
							txtpickupstime.setText(wrktime);

							// Usage band recomputed only when both times are present. For example,
							// 9:30 to 15:45 is 570 to 945 minutes; 375 / 60 truncates to 6, so the
							// text reads 6 − 7 時間.
							if (txtpickupetime.getText().length() != 0) {
								int wketime = setTime.timetominute(txtpickupetime
										.getText());
								int wkstime = setTime.timetominute(txtpickupstime
										.getText());
								int wkmin = (wketime - wkstime) / 60;
								int wkmax = wkmin + 1;

								String wkdivision = fmthh.format(wkmin)
										+ " \u2212 " + fmthh.format(wkmax) + " 時間";
								txtdivision.setText(wkdivision);
								// Marks that the times were set by hand here; updateHead saves
								// this flag with the head row.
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


	private JTextField getTxtpickupetime(int posx,int posy) {
		if (txtpickupetime == null) {
			txtpickupetime = new JTextField();
			txtpickupetime.setBounds(posx, posy, 69, 29);
			txtpickupetime.setEditable(false);
			txtpickupetime.setHorizontalAlignment(JTextField.CENTER);
			txtpickupetime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txtpickupetime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txtpickupetime.isEnabled()) {
						return;
					}
					int wktime = 0;
					// An empty end field opens the picker at the current start time.
					if (txtpickupetime.getText().length() == 0) {
						wktime = setTime.timetominute(txtpickupstime.getText());
					}
					else {
						wktime = setTime.timetominute(txtpickupetime.getText());
					}
					new TimePicker(jDialog,"終了時間",true,wktime);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txtpickupetime.setText(wrktime);
						// Same band calculation as the start picker, so whichever time is set
						// second fills txtdivision.
						if (txtpickupstime.getText().length() != 0) {
							int wketime = setTime.timetominute(txtpickupetime.getText());
							int wkstime = setTime.timetominute(txtpickupstime.getText());
							int wkmin = (wketime - wkstime) / 60;
							int wkmax = wkmin + 1;
							String wkdivision = fmthh.format(wkmin) + " \u2212 " + fmthh.format(wkmax) + " 時間";
							txtdivision.setText(wkdivision);
							tbltimesetflg = 1;
						}
					}
				}
			});
			txtpickupetime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpickupetime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txtpickupetime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txtpickupetime;
	}
	private JTextField getTxtdivision(int posx,int posy) {
		if (txtdivision == null) {
			txtdivision = new JTextField();
			txtdivision.setBounds(posx, posy, 99, 29);
			// Derived display only; it is written by the pickers and setInitial and is never
			// saved.
			txtdivision.setBackground(new Color(240,240,240));
			txtdivision.setEditable(false);
			txtdivision.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdivision;
	}
	private JRadioButton getRdopickup(int posx,int posy,final int ix) {
		if (rdopickup[ix] == null) {
			rdopickup[ix] = new JRadioButton(arypickup[ix]);
			rdopickup[ix].setBounds(posx, posy, 69, 29);
			rdopickup[ix].setBorderPainted(true);
			rdopickup[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdopickup[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdopickup[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdopickup[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdopickup[ix];
	}
	private JRadioButton getRdonote(int posx,int posy,final int ix) {
		if (rdonote[ix] == null) {
			rdonote[ix] = new JRadioButton(arynote[ix]);
			rdonote[ix].setBounds(posx, posy, 69, 29);
			rdonote[ix].setBorderPainted(true);
			rdonote[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdonote[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdonote[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdonote[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdonote[ix];
	}
	/**
	 * The first vital fields are read-only and are filled only from the loaded head row;
	 * updateHead writes the loaded tbl values back, not this text.
	 */
	private JTextField getTxthblood1(int posx,int posy) {
		if (txthblood1 == null) {
			txthblood1 = new JTextField();
			txthblood1.setBounds(posx, posy, 49, 29);
			txthblood1.setBackground(new Color(240,240,240));
			txthblood1.setEditable(false);
			txthblood1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txthblood1;
	}
	private JTextField getTxtlblood1(int posx,int posy) {
		if (txtlblood1 == null) {
			txtlblood1 = new JTextField();
			txtlblood1.setBounds(posx, posy, 49, 29);
			txtlblood1.setBackground(new Color(240,240,240));
			txtlblood1.setEditable(false);
			txtlblood1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtlblood1;
	}
	private JTextField getTxtwarm1(int posx,int posy) {
		if (txtwarm1 == null) {
			txtwarm1 = new JTextField();
			txtwarm1.setBounds(posx, posy, 49, 29);
			txtwarm1.setBackground(new Color(240,240,240));
			txtwarm1.setEditable(false);
			txtwarm1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtwarm1;
	}
	private JTextField getTxtpulse1(int posx,int posy) {
		if (txtpulse1 == null) {
			txtpulse1 = new JTextField();
			txtpulse1.setBounds(posx, posy, 49, 29);
			txtpulse1.setBackground(new Color(240,240,240));
			txtpulse1.setEditable(false);
			txtpulse1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpulse1;
	}
	private JTextField getTxtweight(int posx,int posy) {
		if (txtweight == null) {
			txtweight = new JTextField();
			txtweight.setBounds(posx, posy, 49, 29);
			txtweight.setBackground(new Color(240,240,240));
			txtweight.setEditable(false);
			txtweight.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweight;
	}
	private JTextField getTxthblood2(int posx,int posy) {
		if (txthblood2 == null) {
			txthblood2 = new JTextField();
			txthblood2.setBounds(posx, posy, 49, 29);
			txthblood2.setBackground(new Color(240,240,240));
			txthblood2.setEditable(false);
			txthblood2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txthblood2;
	}
	private JTextField getTxtlblood2(int posx,int posy) {
		if (txtlblood2 == null) {
			txtlblood2 = new JTextField();
			txtlblood2.setBounds(posx, posy, 49, 29);
			txtlblood2.setBackground(new Color(240,240,240));
			txtlblood2.setEditable(false);
			txtlblood2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtlblood2;
	}
	private JTextField getTxtwarm2(int posx,int posy) {
		if (txtwarm2 == null) {
			txtwarm2 = new JTextField();
			txtwarm2.setBounds(posx, posy, 49, 29);
			txtwarm2.setBackground(new Color(240,240,240));
			txtwarm2.setEditable(false);
			txtwarm2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtwarm2;
	}
	private JTextField getTxtpulse2(int posx,int posy) {
		if (txtpulse2 == null) {
			txtpulse2 = new JTextField();
			txtpulse2.setBounds(posx, posy, 49, 29);
			txtpulse2.setBackground(new Color(240,240,240));
			txtpulse2.setEditable(false);
			txtpulse2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpulse2;
	}
	private JRadioButton getRdokind(int posx,int posy,final int ix) {
		if (rdokind[ix] == null) {
			rdokind[ix] = new JRadioButton(arykind[ix]);
			rdokind[ix].setBounds(posx, posy, 109, 29);
			rdokind[ix].setBorderPainted(true);
			// Kind buttons are left-aligned and 109 wide, wider than the other radios, to fit the
			// longer labels.
			rdokind[ix].setHorizontalAlignment(JRadioButton.LEFT);
			rdokind[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdokind[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdokind[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdokind[ix];
	}
	private JCheckBox getChktraining1(int posx,int posy,final int ix) {
		if (chktraining1[ix] == null) {
			chktraining1[ix] = new JCheckBox(arytraining1[ix]);
			// Each checkbox gets its caption from arytraining1 at the same index; the index must
			// be below the size set in getItems.
			chktraining1[ix].setBounds(posx, posy, 109, 29);
			chktraining1[ix].setBorderPainted(true);
			chktraining1[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chktraining1[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					chktraining1[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return chktraining1[ix];
	}
	private JTextField getTxttrainingstime(int posx,int posy) {
		if (txttrainingstime == null) {
			txttrainingstime = new JTextField();
			txttrainingstime.setBounds(posx, posy, 49, 29);
			txttrainingstime.setEditable(false);
			txttrainingstime.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstime.isEnabled()) {
						return;
					}
					int wktime = 0;
					if (txttrainingstime.getText().length() == 0) {
						wktime = 9 * 60;											//09:00
					}
					else {
						wktime = setTime.timetominute(txttrainingstime.getText());
					}
					new TimePicker(jDialog,"開始時間",true,wktime);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txttrainingstime.setText(wrktime);
						// The end time is filled in automatically 20 minutes after the chosen
						// start: 10:00 is 600 minutes, so the end is set from 620 minutes.
						int wkminute = setTime.timetominute(wrktime);
						wkminute += 20;
						txttrainingetime.setText(setTime.minutetotime(wkminute));
					}
				}
			});
			txttrainingstime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstime;
	}
	private JTextField getTxttrainingetime(int posx,int posy) {
		if (txttrainingetime == null) {
			txttrainingetime = new JTextField();
			txttrainingetime.setBounds(posx, posy, 49, 29);
			txttrainingetime.setEditable(false);
			txttrainingetime.setHorizontalAlignment(JTextField.CENTER);
			txttrainingetime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingetime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingetime.isEnabled()) {
						return;
					}
					int wktime = 0;
					if (txttrainingetime.getText().length() == 0) {
						// An empty end field opens the picker at the training start time.
						wktime = setTime.timetominute(txttrainingstime.getText());
					}
					else {
						wktime = setTime.timetominute(txttrainingetime.getText());
					}
					new TimePicker(jDialog,"終了時間",true,wktime);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txttrainingetime.setText(wrktime);
					}
				}
			});
			txttrainingetime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingetime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingetime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingetime;
	}
	private JTextField getTxttrainingstaff1(int posx,int posy) {
		if (txttrainingstaff1 == null) {
			txttrainingstaff1 = new JTextField();
			txttrainingstaff1.setBounds(posx, posy, 99, 29);
			txttrainingstaff1.setEditable(false);
			txttrainingstaff1.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstaff1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstaff1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstaff1.isEnabled()) {
						return;
					}
					int wkstaffid = 0;
					if (txttrainingstaff1.getText().length() != 0) {
						wkstaffid = 0;
					}
					else {
						// The picker is preselected according to the stored staff id for this
						// slot.
						wkstaffid = savtrainingstaffid1;
					}
					// Group list passed to StaffSelect for training staff; it differs from the
					// editor picker's list.
					int wkgroup[] = {3,4,0,0,0} ;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					// A confirmed choice replaces both the stored id checked by chktraining1 and
					// the displayed name.
					if (StaffSelect.swok) {
						savtrainingstaffid1 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txttrainingstaff1.setText(savstaffname);
					}
				}
			});
			txttrainingstaff1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstaff1.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstaff1.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstaff1;
	}
	private JTextField getTxttrainingstaff2(int posx,int posy) {
		if (txttrainingstaff2 == null) {
			txttrainingstaff2 = new JTextField();
			txttrainingstaff2.setBounds(posx, posy, 99, 29);
			txttrainingstaff2.setEditable(false);
			txttrainingstaff2.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstaff2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstaff2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstaff2.isEnabled()) {
						return;
					}
					int wkstaffid = 0;
					if (txttrainingstaff2.getText().length() != 0) {
						wkstaffid = 0;
					}
					else {
						wkstaffid = savtrainingstaffid2;
					}
					int wkgroup[] = {3,4,0,0,0} ;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					if (StaffSelect.swok) {
						savtrainingstaffid2 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txttrainingstaff2.setText(savstaffname);
					}
				}
			});
			txttrainingstaff2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstaff2.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstaff2.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstaff2;
	}
	private JCheckBox getChktraining3(int posx,int posy,final int ix) {
		if (chktraining3[ix] == null) {
			chktraining3[ix] = new JCheckBox(arytraining3[ix]);
			chktraining3[ix].setBounds(posx, posy, 109, 29);
			chktraining3[ix].setBorderPainted(true);
			chktraining3[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chktraining3[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					chktraining3[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return chktraining3[ix];
	}
	private JTextField getTxttrainingmemo(int posx,int posy) {
		if (txttrainingmemo == null) {
			txttrainingmemo = new JTextField();
			txttrainingmemo.setBounds(posx, posy, 829, 29);
			txttrainingmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the full chkItem only to show the first error in lblmsg; nothing
					// is saved and the result is otherwise unused.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (! chkItem()) {
							return;
						}
					}
				}
			});
			txttrainingmemo.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String wkmemo = txttrainingmemo.getText();
					// MemoInput gets the current text and, when confirmed, its text replaces the
					// whole field.
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if (MemoInput.swok) {
						String savMemo = MemoInput.savmemo;
						txttrainingmemo.setText(savMemo);
					}
				}
			});
			txttrainingmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Switches input to the KANJI character subset while this field has focus.
					Character.Subset[] subsets = null;
					// サブセットを漢字に指定
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// 日本語入力に切替
					txttrainingmemo.getInputContext().setCharacterSubsets(subsets);
					txttrainingmemo.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingmemo.setBackground(Color.WHITE);
					// chktrainingmemo runs on every focus loss, whether the text was typed or came from
					// MemoInput.
					chktrainingmemo();
					return;
				}
			});
		}
		return txttrainingmemo;
	}


	/**
	 * trainingメモボタン インスタンス
	 */
	private JButton getBtntrainingmemo(int posx,int posy){
		if (btntrainingmemo==null){
			btntrainingmemo = new JButton();
			btntrainingmemo.setBounds(posx, posy, 49, 29);
			btntrainingmemo.setText("?");
			btntrainingmemo.setFocusable(false);
			btntrainingmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ignored while the memo field is disabled, that is in "rtn" mode or when both
					// training sections are off.
					if(txttrainingmemo.isEnabled()){
						String wkmemo = txttrainingmemo.getText();
						// The "training" category selects which canned memos MemoSelect offers;
						// the chosen text is appended to the existing memo, not substituted.
						new MemoSelect(jDialog, "メモ選択", true, "training");
			        	//選択された文字を表示
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txttrainingmemo.setText(savMemo);
						}
					}
				}
			});
		}
		return btntrainingmemo;
	}
	/**
	 * trainingメモ チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChktrainingmemoflg(int posx,int posy,int ix){
		if (chktrainingmemoflg[ix]==null){
			chktrainingmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chktrainingmemoflg[ix].setBounds(posx, posy, 79, 29);
			chktrainingmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			chktrainingmemoflg[ix].setBorderPainted(true);
			chktrainingmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chktrainingmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Whichever flag box fires, only the state of index 2 decides whether the
					// count picker is shown.
					if(chktrainingmemoflg[2].isSelected()){
						cmbtrainingcnt.setVisible(true);
					} else {
						cmbtrainingcnt.setVisible(false);
					}
				}
			});
			chktrainingmemoflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chktrainingmemoflg[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chktrainingmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chktrainingmemoflg[ix];
	}


	/**
	 * cmbtrainingcnt インスタンス
	 */
	private JComboBox<Integer> getCmbtrainingcnt(int posx,int posy) {
		if (cmbtrainingcnt == null) {
			cmbtrainingcnt = new JComboBox<>();
			cmbtrainingcnt.setBounds(posx, posy, 69, 29);
			cmbtrainingcnt.setBackground(new java.awt.Color(240, 240, 240));
			// Allowed counts are 1 to 6; setInitial resets the selection to index 0, which is 1.
			cmbtrainingcnt.addItem(1);
			cmbtrainingcnt.addItem(2);
			cmbtrainingcnt.addItem(3);
			cmbtrainingcnt.addItem(4);
			cmbtrainingcnt.addItem(5);
			cmbtrainingcnt.addItem(6);
		}
		return cmbtrainingcnt;
	}

	/**
	 * 口腔機能項目チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkoralfunction(int posx,int posy,int ix){
		if (chkoralfunction[ix]==null){
			chkoralfunction[ix] = new JCheckBox(aryoralfunction[ix]);
			chkoralfunction[ix].setBounds(posx, posy, 149, 29);
			chkoralfunction[ix].setBorderPainted(true);
			chkoralfunction[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkoralfunction[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only items whose hashOralfunctionfg value is 1 affect the remark field:
					// ticking one enables it, and unticking one clears and disables it.
					if(chkoralfunction[ix].isSelected()){
						// フラグがONの場合だけ
						if(hashOralfunctionfg.get(ix) == 1){
							txtremark.setEnabled(true);
						}
					} else {
						// フラグがONの場合だけ
						if(hashOralfunctionfg.get(ix) == 1){
							txtremark.setText("");
							txtremark.setEnabled(false);
						}
					}
				}
			});
			chkoralfunction[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkoralfunction[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkoralfunction[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});
		}
		return chkoralfunction[ix];
	}

	/**
	 * 口腔機能備考 インスタンス
	 */
	private JTextField getTxtremark(int posx,int posy){
		if (txtremark == null) {
			txtremark = new JTextField();
			txtremark.setBounds(posx, posy, 130, 29);
			txtremark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						// Enter shows the first validation error but saves nothing.
						chkItem();
					}
				}

			});
			txtremark.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtremark.getInputContext().setCharacterSubsets(subsets);
					txtremark.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtremark.setBackground(new Color(255, 255, 255));
					// Checking on focus loss shows the length error at once, without blocking the
					// user from moving on.
					chkremark();
				}
			});
		}

		return txtremark;
	}

	/**
	 * oralfunctionメモ テキストボックス インスタンス
	 */
	private JTextField getTxtoralfunctionmemo(int posx,int posy){
		if (txtoralfunctionmemo == null) {
			txtoralfunctionmemo = new JTextField();
			txtoralfunctionmemo.setBounds(posx, posy, 829, 29);
			txtoralfunctionmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtoralfunctionmemo.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					String wkmemo = txtoralfunctionmemo.getText();
					// The edited text from MemoInput replaces the oral-function memo; swok false
					// leaves it as it was.
					new MemoInput(jDialog, "メモ入力 ", true,wkmemo);
		        	//入力された文字を表示
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtoralfunctionmemo.setText(savMemo);
					}
				}
			});
			txtoralfunctionmemo.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtoralfunctionmemo.getInputContext().setCharacterSubsets(subsets);
					txtoralfunctionmemo.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtoralfunctionmemo.setBackground(new Color(255, 255, 255));
					chkoralfunctionmemo();
				}
			});
		}

		return txtoralfunctionmemo;
	}
	/**
	 * oralfunctionメモボタン インスタンス
	 */
	private JButton getBtnoralfunctionmemo(int posx,int posy){
		if (btnoralfunctionmemo==null){
			btnoralfunctionmemo = new JButton();
			btnoralfunctionmemo.setBounds(posx, posy, 49, 29);
			btnoralfunctionmemo.setText("?");
			btnoralfunctionmemo.setFocusable(false);
			btnoralfunctionmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(txtoralfunctionmemo.isEnabled()){
						String wkmemo = txtoralfunctionmemo.getText();
						// Offers memos from the "oralfunction" category and appends the chosen one
						// to the current text.
						new MemoSelect(jDialog, "メモ選択", true, "oralfunction");
			        	//選択された文字を表示
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtoralfunctionmemo.setText(savMemo);
						}
					}
				}
			});

		}
		return btnoralfunctionmemo;
	}
	/**
	 * oralfunctionメモ チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkoralfunctionmemoflg(int posx,int posy,int ix){
		if (chkoralfunctionmemoflg[ix]==null){
			chkoralfunctionmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chkoralfunctionmemoflg[ix].setBounds(posx, posy, 79, 29);
			chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkoralfunctionmemoflg[ix].setBorderPainted(true);
			chkoralfunctionmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkoralfunctionmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// As in the training memo, flag index 2 alone decides whether the count picker
					// is visible.
					if(chkoralfunctionmemoflg[2].isSelected()){
						cmboralfunctioncnt.setVisible(true);
					} else {
						cmboralfunctioncnt.setVisible(false);
					}
				}
			});
			chkoralfunctionmemoflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chkoralfunctionmemoflg[ix];
	}

	/**
	 * cmboralfunctioncnt インスタンス
	 */
	private JComboBox<Integer> getCmboralfunctioncnt(int posx,int posy) {
		if (cmboralfunctioncnt == null) {
			cmboralfunctioncnt = new JComboBox<>();
			cmboralfunctioncnt.setBounds(posx, posy, 69, 29);
			cmboralfunctioncnt.setBackground(new java.awt.Color(240, 240, 240));
			cmboralfunctioncnt.addItem(1);
			cmboralfunctioncnt.addItem(2);
			cmboralfunctioncnt.addItem(3);
			cmboralfunctioncnt.addItem(4);
			cmboralfunctioncnt.addItem(5);
			cmboralfunctioncnt.addItem(6);
		}
		return cmboralfunctioncnt;
	}

	/**
	 * アクティビティ インスタンス
	 */
	private JCheckBox getChkactivity(int posx,int posy,int ix){
		if (chkactivity[ix]==null){
			// Captions come from aryactivity; the array was sized in getItems to savactivitycnt.
			chkactivity[ix] = new JCheckBox(aryactivity[ix]);
			chkactivity[ix].setBounds(posx, posy, 109, 29);
			chkactivity[ix].setBorderPainted(true);
			chkactivity[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkactivity[ix].setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkactivity[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chkactivity[ix];
	}

	/**
	 * rdomealflg ボタン インスタンス
	 */
	private JRadioButton getRdomealflg(int posx,int posy,int ix){
		if (rdomealflg[ix]==null){
			rdomealflg[ix] = new JRadioButton(arymealflg[ix]);
			rdomealflg[ix].setBounds(posx, posy, 49, 29);
			rdomealflg[ix].setBorderPainted(true);
			rdomealflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			rdomealflg[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Choosing 無 forces both amounts to "0"; chkmeal skips the amount checks in
					// that case.
					if(rdomealflg[1].isSelected()){
						txtmainmeal.setText("0");
						txtsubmeal.setText("0");
					}
				}
			});
			rdomealflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					rdomealflg[ix].setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					rdomealflg[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return rdomealflg[ix];
	}

	/**
	 * txtmainmeal
	 */
	private JTextField getTxtmainmeal(int posx,int posy) {
		if (txtmainmeal==null){
			txtmainmeal = new JTextField();
			txtmainmeal.setBounds(posx, posy, 49, 29);
			txtmainmeal.setHorizontalAlignment(JTextField.CENTER);
			txtmainmeal.setBackground(new java.awt.Color(240, 240, 240));
			txtmainmeal.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtmainmeal.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					txtmainmeal.getInputContext().setCharacterSubsets(null);
					txtmainmeal.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					// Returns to the grey of the meal row rather than white, unlike the memo
					// fields.
					txtmainmeal.setBackground(new Color(240, 240, 240));
				}
			});

		}
		return txtmainmeal;
	}

	/**
	 * txtsubmeal
	 */
	private JTextField getTxtsubmeal(int posx,int posy) {
		if (txtsubmeal==null){
			txtsubmeal = new JTextField();
			txtsubmeal.setBounds(posx, posy, 49, 29);
			txtsubmeal.setHorizontalAlignment(JTextField.CENTER);
			txtsubmeal.setBackground(new java.awt.Color(240, 240, 240));
			txtsubmeal.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtsubmeal.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					txtsubmeal.getInputContext().setCharacterSubsets(null);
					txtsubmeal.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtsubmeal.setBackground(new Color(240, 240, 240));
				}
			});

		}
		return txtsubmeal;
	}

	/**
	 * 食事 チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkmeal(int posx,int posy,int ix){
		if (chkmeal[ix]==null){
			chkmeal[ix] = new JCheckBox(arymeal[ix]);
			chkmeal[ix].setBounds(posx, posy, 99, 29);
			chkmeal[ix].setBorderPainted(true);
			chkmeal[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkmeal[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkmeal[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkmeal[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});
		}
		return chkmeal[ix];
	}

	/**
	 * activityメモ欄１テキストボックス インスタンス
	 */
	private JTextField getTxtmemo1(int posx,int posy) {
		if (txtmemo1 == null) {
			txtmemo1 = new JTextField();
			txtmemo1.setBounds(posx, posy, 829, 29);
			txtmemo1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						// Enter runs chkItem only to display the first error message.
						chkItem();
					}
				}
			});
			txtmemo1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					String wkmemo = txtmemo1.getText();
					new MemoInput(jDialog, "メモ入力 ", true,wkmemo);
		        	//入力された文字を表示
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo1.setText(savMemo);
					}
				}
			});
			txtmemo1.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtmemo1.getInputContext().setCharacterSubsets(subsets);
					txtmemo1.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtmemo1.setBackground(new Color(255, 255, 255));
					// chkmemo1 always demands at least one flag box, so leaving this field with no
					// flag shows an error even when the memo is empty.
					chkmemo1();
				}
			});
		}

		return txtmemo1;
	}
	/**
	 * activityメモ欄１ボタン インスタンス
	 */
	private JButton getBtnmemo1(int posx,int posy){
		if (btnmemo1==null){
			btnmemo1 = new JButton();
			btnmemo1.setBounds(posx, posy, 49, 29);
			btnmemo1.setText("?");
			btnmemo1.setFocusable(false);
			btnmemo1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(txtmemo1.isEnabled()){
						String wkmemo = txtmemo1.getText();
						// The "activity" category is shared by all five activity memo buttons.
						new MemoSelect(jDialog, "メモ選択", true, "activity");
			        	//選択された文字を表示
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
	 * actチェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkmemoflg1(int posx,int posy,int ix){
		if (chkmemoflg1[ix]==null){
			chkmemoflg1[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg1[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg1[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkmemoflg1[ix].setBorderPainted(true);
			chkmemoflg1[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Index 2 of the first activity memo's flags controls cmbcnt1.
					if(chkmemoflg1[2].isSelected()){
						cmbcnt1.setVisible(true);
					} else {
						cmbcnt1.setVisible(false);
					}
				}
			});
			chkmemoflg1[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkmemoflg1[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkmemoflg1[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chkmemoflg1[ix];
	}

	/**
	 * cmbcnt1 インスタンス
	 */
	private JComboBox<Integer> getCmbcnt1(int posx,int posy) {
		if (cmbcnt1 == null) {
			cmbcnt1 = new JComboBox<>();
			cmbcnt1.setBounds(posx, posy, 69, 29);
			cmbcnt1.setBackground(new java.awt.Color(240, 240, 240));
			cmbcnt1.addItem(1);
			cmbcnt1.addItem(2);
			cmbcnt1.addItem(3);
			cmbcnt1.addItem(4);
			cmbcnt1.addItem(5);
			cmbcnt1.addItem(6);
		}
		return cmbcnt1;
	}

	
	private JTextField getTxtmemo2(int posx,int posy){
		if (txtmemo2 == null) {
			txtmemo2 = new JTextField();
			txtmemo2.setBounds(posx, posy, 829, 29);
			txtmemo2.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				// Key code 10 is VK_ENTER; Enter shows the first validation error and saves
				// nothing.
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo2.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					
					//メモ入力
					String wkmemo = txtmemo2.getText();
					// The result is read through the instance expression, but swok and savmemo are
					// the same fields read statically by the other memo fields.
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo2.setText(savMemo);
					}
				}
				
			
			});
			
			
			//フォーカス処理
			txtmemo2.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							   InputSubset.KANJI
					};
					txtmemo2.getInputContext().setCharacterSubsets(subsets);
					txtmemo2.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo2.setBackground(new Color(Color.WHITE.getRGB())); 
					// chkmemo2 allows an empty memo as long as no flag box is ticked.
					chkmemo2();
					
				}
			});	
			
			
		}
		return txtmemo2;
	}
	
	private JButton getBtnmemo2(int posx, int posy){
		if (btnmemo2 == null) {
			btnmemo2 = new JButton();
			btnmemo2.setBounds(posx, posy, 49, 29);
			btnmemo2.setText("?");
			btnmemo2.setFocusable(false);
			btnmemo2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo2.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo2.getText();
					// Appends an "activity" canned memo to the second memo's current text.
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo2.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo2;
	}
	

	private JCheckBox getChkmemoflg2(int posx, int posy,int ix){
		if (chkmemoflg2[ix] ==null) {
			chkmemoflg2[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg2[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg2[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg2[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg2[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg2[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 2 decides whether cmbcnt2 is shown.
					if (chkmemoflg2[2].isSelected()) {
						//回数選択表示
						cmbcnt2.setVisible(true);
					}else{
						//隠す
						cmbcnt2.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg2[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg2[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg2[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg2[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt2(int posx, int posy){
		if (cmbcnt2 ==null) {
			cmbcnt2 = new  JComboBox<Integer>();
			cmbcnt2.setBounds(posx, posy, 69, 29);
			cmbcnt2.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt2.addItem(1);
			cmbcnt2.addItem(2);
			cmbcnt2.addItem(3);
			cmbcnt2.addItem(4);
			cmbcnt2.addItem(5);
			cmbcnt2.addItem(6);
			
		}
		return cmbcnt2;
	}	
	
	private JTextField getTxtmemo3(int posx,int posy){
		if (txtmemo3 == null) {
			txtmemo3 = new JTextField();
			txtmemo3.setBounds(posx, posy, 829, 29);
			txtmemo3.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				// Enter (key code 10) runs chkItem to show an error only.
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo3.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo3.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo3.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo3.addFocusListener(new FocusAdapter(){
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo3.getInputContext().setCharacterSubsets(subsets);
					txtmemo3.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo3.setBackground(new Color(Color.WHITE.getRGB())); 
					// Focus loss runs the third memo's check, which passes for an empty memo with
					// no flags.
					chkmemo3();
					
				}
			});	
		}
		return txtmemo3;
	}
	
	private JButton getBtnmemo3(int posx, int posy){
		if (btnmemo3 == null) {
			btnmemo3 = new JButton();
			btnmemo3.setBounds(posx, posy, 49, 29);
			btnmemo3.setText("?");
			btnmemo3.setFocusable(false);
			btnmemo3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo3.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo3.getText();
					// Appends a selected "activity" memo to the third memo.
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo3.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo3;
	}
	private JCheckBox getChkmemoflg3(int posx, int posy,int ix){
		if (chkmemoflg3[ix] ==null) {
			chkmemoflg3[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg3[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg3[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg3[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg3[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg3[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 2 decides whether cmbcnt3 is shown.
					if (chkmemoflg3[2].isSelected()) {
						//回数選択表示
						cmbcnt3.setVisible(true);
					}else{
						//隠す
						cmbcnt3.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg3[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg3[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt3(int posx, int posy){
		if (cmbcnt3 ==null) {
			cmbcnt3 = new  JComboBox<Integer>();
			cmbcnt3.setBounds(posx, posy, 69, 29);
			cmbcnt3.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt3.addItem(1);
			cmbcnt3.addItem(2);
			cmbcnt3.addItem(3);
			cmbcnt3.addItem(4);
			cmbcnt3.addItem(5);
			cmbcnt3.addItem(6);
			
		}
		return cmbcnt3;
	}	
	
	private JTextField getTxtmemo4(int posx,int posy){
		if (txtmemo4 == null) {
			txtmemo4 = new JTextField();
			txtmemo4.setBounds(posx, posy, 829, 29);
			txtmemo4.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				// Enter (key code 10) runs chkItem to show an error only.
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo4.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo4.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo4.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo4.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo4.getInputContext().setCharacterSubsets(subsets);
					txtmemo4.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo4.setBackground(new Color(Color.WHITE.getRGB())); 
					// Focus loss runs the fourth memo's check.
					chkmemo4();
					
				}
			});	
			
			
		}
		return txtmemo4;
	}
	
	private JButton getBtnmemo4(int posx, int posy){
		if (btnmemo4 == null) {
			btnmemo4 = new JButton();
			btnmemo4.setBounds(posx, posy, 49, 29);
			btnmemo4.setText("?");
			btnmemo4.setFocusable(false);
			btnmemo4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo4.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo4.getText();
					// Appends a selected "activity" memo to the fourth memo.
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo4.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo4;
	}
	private JCheckBox getChkmemoflg4(int posx, int posy,int ix){
		if (chkmemoflg4[ix] ==null) {
			chkmemoflg4[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg4[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg4[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg4[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg4[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg4[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 2 decides whether cmbcnt4 is shown.
					if (chkmemoflg4[2].isSelected()) {
						//回数選択表示
						cmbcnt4.setVisible(true);
					}else{
						//隠す
						cmbcnt4.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg4[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg4[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt4(int posx, int posy){
		if (cmbcnt4 ==null) {
			cmbcnt4 = new  JComboBox<Integer>();
			cmbcnt4.setBounds(posx, posy, 69, 29);
			cmbcnt4.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt4.addItem(1);
			cmbcnt4.addItem(2);
			cmbcnt4.addItem(3);
			cmbcnt4.addItem(4);
			cmbcnt4.addItem(5);
			cmbcnt4.addItem(6);
			
		}
		return cmbcnt4;
	}	
	
	private JTextField getTxtmemo5(int posx,int posy){
		if (txtmemo5 == null) {
			txtmemo5 = new JTextField();
			txtmemo5.setBounds(posx, posy, 829, 29);
			txtmemo5.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				// Enter (key code 10) runs chkItem to show an error only.
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo5.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo5.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo5.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo5.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo5.getInputContext().setCharacterSubsets(subsets);
					txtmemo5.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo5.setBackground(new Color(Color.WHITE.getRGB())); 
					// Focus loss runs the fifth memo's check.
					chkmemo5();
					
				}
			});	
			
			
		}
		return txtmemo5;
	}
	
	private JButton getBtnmemo5(int posx, int posy){
		if (btnmemo5 == null) {
			btnmemo5 = new JButton();
			btnmemo5.setBounds(posx, posy, 49, 29);
			btnmemo5.setText("?");
			btnmemo5.setFocusable(false);
			btnmemo5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo5.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo5.getText();
					// Appends a selected "activity" memo to the fifth memo.
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo5.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo5;
	}
	private JCheckBox getChkmemoflg5(int posx, int posy,int ix){
		if (chkmemoflg5[ix] ==null) {
			chkmemoflg5[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg5[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg5[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg5[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg5[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg5[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 2 decides whether cmbcnt5 is shown.
					if (chkmemoflg5[2].isSelected()) {
						//回数選択表示
						cmbcnt5.setVisible(true);
					}else{
						//隠す
						cmbcnt5.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg5[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg5[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt5(int posx, int posy){
		if (cmbcnt5 ==null) {
			cmbcnt5 = new  JComboBox<Integer>();
			cmbcnt5.setBounds(posx, posy, 69, 29);
			cmbcnt5.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt5.addItem(1);
			cmbcnt5.addItem(2);
			cmbcnt5.addItem(3);
			cmbcnt5.addItem(4);
			cmbcnt5.addItem(5);
			cmbcnt5.addItem(6);
			
		}
		return cmbcnt5;
	}	
		
	private JLabel getLbldate(int posx, int posy){
		if (lbldate==null) {
			lbldate = new JLabel();
		  	lbldate.setBounds(posx, posy, 79, 29);
			lbldate.setOpaque(false); 
			lbldate.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldate.setText("日付：");
		}
		return lbldate;
	}	
	private JLabel getLblname(int posx, int posy){
		if (lblname==null) {
			lblname = new JLabel();
			lblname.setBounds(posx, posy, 79, 29);
			lblname.setOpaque(false); 
			lblname.setHorizontalAlignment(SwingConstants.RIGHT);
			lblname.setText("氏名：");
		}
		return lblname;
	}	
	
	private JLabel getLbllevel(int posx, int posy){
		if (lbllevel==null) {
			lbllevel = new JLabel();
			lbllevel.setBounds(posx, posy, 79, 29);
			lbllevel.setOpaque(false); 
			lbllevel.setHorizontalAlignment(SwingConstants.RIGHT);
			lbllevel.setText("介護度：");
		}
		return lbllevel;
	}
	
	private JLabel getLbleditor(int posx, int posy){
		if (lbleditor==null) {
			lbleditor = new JLabel();
			lbleditor.setBounds(posx, posy, 79, 29);
			lbleditor.setOpaque(false); 
			lbleditor.setHorizontalAlignment(SwingConstants.RIGHT);
			// Red captions mark the fields that chkItem or setInitial treat as required or
			// primary; plain captions are display-only.
			lbleditor.setForeground(Color.red); //赤色
			lbleditor.setText("記入者：");
		}
		return lbleditor;
	}
	
	private JLabel getLblbath(int posx, int posy){
		if (lblbath==null) {
			lblbath = new JLabel();
			lblbath.setBounds(posx, posy, 79, 29);
			lblbath.setOpaque(false); 
			lblbath.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbath.setForeground(Color.red); //赤色
			lblbath.setText("入浴有無：");
		}
		return lblbath;
	}
	
	private JLabel getLblbathflg(int posx, int posy){
		if (lblbathflg==null) {
			lblbathflg = new JLabel();
			lblbathflg.setBounds(posx, posy, 79, 29);
			lblbathflg.setOpaque(false); 
			lblbathflg.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbathflg.setForeground(Color.red); //赤色
			lblbathflg.setText("入浴可否：");
		}
		return lblbathflg;
	}


	//000
	private JLabel getLblbathstatus(int posx, int posy) {
		if ( lblbathstatus == null ) {
			lblbathstatus = new JLabel();
			lblbathstatus.setBounds(posx, posy, 79, 29);
			lblbathstatus.setOpaque(false);
			lblbathstatus.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbathstatus.setForeground(Color.red);
			lblbathstatus.setText("入浴状況：");
		}
		return lblbathstatus;
	}

	private JLabel getLbltime(int posx, int posy) {
		if ( lbltime == null ) {
			lbltime = new JLabel();
			lbltime.setBounds(posx, posy, 79, 29);
			lbltime.setOpaque(false);
			lbltime.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltime.setForeground(Color.red);
			lbltime.setText("利用時間：");
		}
		return lbltime;
	}

	private JLabel getLbldivision(int posx, int posy) {
		if ( lbldivision == null ) {
			lbldivision = new JLabel();
			lbldivision.setBounds(posx, posy, 79, 29);
			lbldivision.setOpaque(false);
			lbldivision.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldivision.setText("利用区分：");
		}
		return lbldivision;
	}

	private JLabel getLblpickup(int posx, int posy) {
		if ( lblpickup == null ) {
			lblpickup = new JLabel();
			lblpickup.setBounds(posx, posy, 79, 29);
			lblpickup.setOpaque(false);
			lblpickup.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpickup.setForeground(Color.red);
			lblpickup.setText("送迎減算：");
		}
		return lblpickup;
	}

	private JLabel getLblnote(int posx, int posy) {
		if ( lblnote == null ) {
			lblnote = new JLabel();
			lblnote.setBounds(posx, posy, 79, 29);
			lblnote.setOpaque(false);
			lblnote.setHorizontalAlignment(SwingConstants.RIGHT);
			lblnote.setForeground(Color.red);
			lblnote.setText("連絡帳：");
		}
		return lblnote;
	}

	//001
	private JLabel getLblvital(int posx, int posy) {
		if ( lblvital == null ) {
			lblvital = new JLabel();
			lblvital.setBounds(posx, posy, 79, 29);
			lblvital.setBackground(new Color(240, 240, 240));
			lblvital.setOpaque(true);
			// Section headers are opaque grey boxes with a border; the multi-row headers get their
			// height from setItem.
			lblvital.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblvital.setHorizontalAlignment(SwingConstants.CENTER);
			lblvital.setText("バイタル");
		}
		return lblvital;
	}

	private JLabel getLblblood1(int posx, int posy) {
		if ( lblblood1 == null ) {
			lblblood1 = new JLabel();
			lblblood1.setBounds(posx, posy, 49, 29);
			lblblood1.setOpaque(false);
			lblblood1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblblood1.setForeground(Color.red);
			lblblood1.setText("血圧：");
		}
		return lblblood1;
	}

	private JLabel getLblbloodlit1(int posx, int posy) {
		if ( lblbloodlit1 == null ) {
			lblbloodlit1 = new JLabel();
			lblbloodlit1.setBounds(posx, posy, 19, 29);
			lblbloodlit1.setOpaque(false);
			lblbloodlit1.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit1.setText("／");
		}
		return lblbloodlit1;
	}

	private JLabel getLblwarm1(int posx, int posy) {
		if ( lblwarm1 == null ) {
			lblwarm1 = new JLabel();
			lblwarm1.setBounds(posx, posy, 49, 29);
			lblwarm1.setOpaque(false);
			lblwarm1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblwarm1.setForeground(Color.red);
			lblwarm1.setText("体温：");
		}
		return lblwarm1;
	}

	private JLabel getLblpulse1(int posx, int posy) {
		if ( lblpulse1 == null ) {
			lblpulse1 = new JLabel();
			lblpulse1.setBounds(posx, posy, 49, 29);
			lblpulse1.setOpaque(false);
			lblpulse1.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpulse1.setForeground(Color.red);
			lblpulse1.setText("脈拍：");
		}
		return lblpulse1;
	}

	private JLabel getLblweight(int posx, int posy) {
		if ( lblweight == null ) {
			lblweight = new JLabel();
			lblweight.setBounds(posx, posy, 49, 29);
			lblweight.setOpaque(false);
			lblweight.setHorizontalAlignment(SwingConstants.RIGHT);
			lblweight.setForeground(Color.red);
			lblweight.setText("体重：");
		}
		return lblweight;
	}

	private JLabel getLblretry(int posx, int posy) {
		if ( lblretry == null ) {
			lblretry = new JLabel();
			lblretry.setBounds(posx, posy, 79, 29);
			lblretry.setBackground(new Color(240, 240, 240));
			lblretry.setOpaque(true);
			lblretry.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblretry.setHorizontalAlignment(SwingConstants.CENTER);
			lblretry.setText("再検");
		}
		return lblretry;
	}

	private JLabel getLblblood2(int posx, int posy) {
		if ( lblblood2 == null ) {
			lblblood2 = new JLabel();
			lblblood2.setBounds(posx, posy, 49, 29);
			lblblood2.setOpaque(false);
			lblblood2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblblood2.setForeground(Color.red);
			lblblood2.setText("血圧：");
		}
		return lblblood2;
	}

	private JLabel getLblbloodlit2(int posx, int posy) {
		if ( lblbloodlit2 == null ) {
			lblbloodlit2 = new JLabel();
			lblbloodlit2.setBounds(posx, posy, 19, 29);
			lblbloodlit2.setOpaque(false);
			lblbloodlit2.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit2.setText("／");
		}
		return lblbloodlit2;
	}

	private JLabel getLblwarm2(int posx, int posy) {
		if ( lblwarm2 == null ) {
			lblwarm2 = new JLabel();
			lblwarm2.setBounds(posx, posy, 49, 29);
			lblwarm2.setOpaque(false);
			lblwarm2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblwarm2.setForeground(Color.red);
			lblwarm2.setText("体温：");
		}
		return lblwarm2;
	}

	private JLabel getLblpulse2(int posx, int posy) {
		if ( lblpulse2 == null ) {
			lblpulse2 = new JLabel();
			lblpulse2.setBounds(posx, posy, 49, 29);
			lblpulse2.setOpaque(false);
			lblpulse2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpulse2.setForeground(Color.red);
			lblpulse2.setText("脈拍：");
		}
		return lblpulse2;
	}

	//002
	private JLabel getLbltraining(int posx, int posy, int pheight) {
		if ( lbltraining == null ) {
			lbltraining = new JLabel();
			// The height comes from setItem so the header spans every row of the training section.
			lbltraining.setBounds(posx, posy, 79, pheight);
			lbltraining.setBackground(new Color(240, 240, 240));
			lbltraining.setOpaque(true);
			lbltraining.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltraining.setHorizontalAlignment(SwingConstants.CENTER);
			lbltraining.setText("機能訓練");
		}
		return lbltraining;
	}

	private JLabel getLbltraining1(int posx, int posy) {
		if ( lbltraining1 == null ) {
			lbltraining1 = new JLabel();
			lbltraining1.setBounds(posx, posy, 49, 29);
			lbltraining1.setOpaque(false);
			lbltraining1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining1.setForeground(Color.red);
			lbltraining1.setText("個別１：");
		}
		return lbltraining1;
	}

	private JLabel getLblkind(int posx, int posy) {
		if ( lblkind == null ) {
			lblkind = new JLabel();
			// Wide enough for the time-slot text from getTimekind, which can list several slots.
			lblkind.setBounds(posx, posy, 300, 29);
			lblkind.setOpaque(false);
			lblkind.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return lblkind;
	}

	private JLabel getLbltrainingtime1(int posx, int posy) {
		if ( lbltrainingtime1 == null ) {
			lbltrainingtime1 = new JLabel();
			lbltrainingtime1.setBounds(posx, posy, 49, 29);
			lbltrainingtime1.setOpaque(false);
			lbltrainingtime1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltrainingtime1.setForeground(Color.red);
			lbltrainingtime1.setText("時間：");
		}
		return lbltrainingtime1;
	}

	private JLabel getLbltrainingstaff1(int posx, int posy) {
		if ( lbltrainingstaff1 == null ) {
			lbltrainingstaff1 = new JLabel();
			lbltrainingstaff1.setBounds(posx, posy, 49, 29);
			lbltrainingstaff1.setOpaque(false);
			lbltrainingstaff1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltrainingstaff1.setForeground(Color.red);
			lbltrainingstaff1.setText("担当者：");
		}
		return lbltrainingstaff1;
	}

	private JLabel getLbltraining3(int posx, int posy) {
		if ( lbltraining3 == null ) {
			lbltraining3 = new JLabel();
			lbltraining3.setBounds(posx, posy, 49, 29);
			lbltraining3.setOpaque(false);
			lbltraining3.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining3.setForeground(Color.red);
			lbltraining3.setText("運動器：");
		}
		return lbltraining3;
	}

	//004
	private JLabel getLbloralfunction(int posx, int posy, int pheight) {
		if ( lbloralfunction == null ) {
			lbloralfunction = new JLabel();
			lbloralfunction.setBounds(posx, posy, 79, pheight);
			lbloralfunction.setBackground(new Color(240, 240, 240));
			lbloralfunction.setOpaque(true);
			lbloralfunction.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbloralfunction.setHorizontalAlignment(SwingConstants.CENTER);
			lbloralfunction.setText("口腔機能向上");
		}
		return lbloralfunction;
	}

	private JLabel getLblremark(int posx, int posy) {
		if ( lblremark == null ) {
			lblremark = new JLabel();
			lblremark.setBounds(posx, posy, 49, 29);
			lblremark.setOpaque(false);
			lblremark.setHorizontalAlignment(SwingConstants.RIGHT);
			lblremark.setForeground(Color.red);
			lblremark.setText("内容：");
		}
		return lblremark;
	}

	private JLabel getLblactivity(int posx, int posy, int pheight) {
		if ( lblactivity == null ) {
			lblactivity = new JLabel();
			lblactivity.setBounds(posx, posy, 79, pheight);
			lblactivity.setBackground(new Color(240, 240, 240));
			lblactivity.setOpaque(true);
			lblactivity.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblactivity.setHorizontalAlignment(SwingConstants.CENTER);
			lblactivity.setText("ｱｸﾃｨﾋﾞｨﾃｨ");
		}
		return lblactivity;
	}

	//003
	private JLabel getLblmeal(int posx, int posy) {
		if ( lblmeal == null ) {
			lblmeal = new JLabel();
			lblmeal.setBounds(posx, posy, 79, 29);
			lblmeal.setBackground(new Color(240, 240, 240));
			lblmeal.setOpaque(true);
			lblmeal.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblmeal.setHorizontalAlignment(SwingConstants.CENTER);
			lblmeal.setText("食事");
		}
		return lblmeal;
	}

	private JLabel getLblmainmeal(int posx, int posy) {
		if ( lblmainmeal == null ) {
			lblmainmeal = new JLabel();
			lblmainmeal.setBounds(posx, posy, 49, 29);
			lblmainmeal.setOpaque(false);
			lblmainmeal.setHorizontalAlignment(SwingConstants.RIGHT);
			lblmainmeal.setForeground(Color.red);
			lblmainmeal.setText("主食：");
		}
		return lblmainmeal;
	}

	private JLabel getLblsubmeal(int posx, int posy) {
		if ( lblsubmeal == null ) {
			lblsubmeal = new JLabel();
			lblsubmeal.setBounds(posx, posy, 49, 29);
			lblsubmeal.setOpaque(false);
			lblsubmeal.setHorizontalAlignment(SwingConstants.RIGHT);
			lblsubmeal.setForeground(Color.red);
			lblsubmeal.setText("副食：");
		}
		return lblsubmeal;
	}


	private void setItem() {
		// Must run first, because it sizes the checkbox arrays and sets the counts that every
		// layout loop below depends on.
		getItems();
		// Built from savdate, so it relies on the constructor having stored the date already.
		savkindname = getTimekind();
		int line = 0;
		int posx = 0;
		int posy = 0;
		int ix = 0;
		int cnt1 = 0;
		int cnt3 = 0;
		int height = 0;
		posx = 950;
		posy = 10;
		jPanel.add(getBtnend(posx, posy),null);
		posx = 670;
		jPanel.add(getBtncan(posx, posy),null);
		posx = 590;
		jPanel.add(getBtnupt(posx, posy),null);
		posx = 20;
		jPanel.add(getBtnmemo(posx, posy),null);

		line++;
		// Every row uses y = 50 + (line - 1) * 30, so row 1 sits at 50 and row 4 at 140; each
		// control is 29 high, leaving a one-pixel gap.
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbldate(20, posy),null);
		jPanel.add(getTxtdate(100, posy),null);
		jPanel.add(getLblname(240, posy),null);
		jPanel.add(getTxtname(320, posy),null);
		jPanel.add(getTxtkana(420, posy),null);
		jPanel.add(getLbllevel(540, posy),null);
		jPanel.add(getTxtlevel(620, posy),null);
		jPanel.add(getLbleditor(680, posy),null);
		jPanel.add(getTxteditor(760, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblbath(20, posy),null);
		for (int i = 0; i < 2; i++) {
			posx = 100 + i * 70;
			jPanel.add(getRdobath(posx, posy, i),null);
		}
		jPanel.add(getLblbathflg(240, posy),null);
		for (int i = 0; i < 2; i++) {
			posx = 320 + i * 70;
			jPanel.add(getRdobathflg(posx, posy, i),null);
		}
		jPanel.add(getLblbathstatus(460, posy),null);
		for (int i = 0; i < 3; i++) {
			posx = 540 + i * 70;
			jPanel.add(getRdobathstatus(posx, posy, i),null);
		}
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltime(20, posy),null);
		jPanel.add(getTxtpickupstime(100, posy),null);
		jPanel.add(getTxtpickupetime(170, posy),null);
		jPanel.add(getLbldivision(240, posy),null);
		jPanel.add(getTxtdivision(320, posy),null);
		jPanel.add(getLblpickup(460, posy),null);
		for (int i = 0; i < 3; i++) {
			posx = 540 + i * 70;
			jPanel.add(getRdopickup(posx, posy, i),null);
		}
		jPanel.add(getLblnote(760, posy),null);
		for (int i = 0; i < 2; i++) {
			posx = 840 + i * 70;
			jPanel.add(getRdonote(posx, posy, i),null);
		}
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblvital(20, posy),null);
		jPanel.add(getLblblood1(100, posy),null);
		jPanel.add(getTxthblood1(150, posy),null);
		jPanel.add(getLblbloodlit1(200, posy),null);
		jPanel.add(getTxtlblood1(220, posy),null);
		jPanel.add(getLblwarm1(270, posy),null);
		jPanel.add(getTxtwarm1(320, posy),null);
		jPanel.add(getLblpulse1(370, posy),null);
		jPanel.add(getTxtpulse1(420, posy),null);
		jPanel.add(getLblweight(470, posy),null);
		jPanel.add(getTxtweight(520, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblretry(20, posy),null);
		jPanel.add(getLblblood2(100, posy),null);
		jPanel.add(getTxthblood2(150, posy),null);
		jPanel.add(getLblbloodlit2(200, posy),null);
		jPanel.add(getTxtlblood2(220, posy),null);
		jPanel.add(getLblwarm2(270, posy),null);
		jPanel.add(getTxtwarm2(320, posy),null);
		jPanel.add(getLblpulse2(370, posy),null);
		jPanel.add(getTxtpulse2(420, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		cnt1 = 0;
		cnt3 = 0;
		// Rounds up to whole rows of six: 8 items give 2 rows, 12 give 2, 13 give 3. The extra row
		// added next is for the kind buttons.
		if (savtraining1cnt % 6 == 0) {
			cnt1 = savtraining1cnt / 6;
		} else {
			cnt1 = savtraining1cnt / 6 + 1;
		}
		cnt1 = cnt1 + 1;
		if (savtraining3cnt % 6 == 0) {
			cnt3 = savtraining3cnt / 6;
		} else {
			cnt3 = savtraining3cnt / 6 + 1;
		}
		// Header height covers the kind row, the training1 rows, the time row, the training3 rows,
		// the memo row and the flag row. For example, 8 and 4 items give cnt1 3 and cnt3 1, so (3
		// + 1 + 3) * 30 - 1 = 209.
		height = (cnt1 + cnt3 + 3) * 30 - 1;
		jPanel.add(getLbltraining(20, posy, height),null);
		jPanel.add(getLbltraining1(100, posy),null);
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < 3; i++) {
			posx = 150 + i * 110;
			jPanel.add(getRdokind(posx, posy, i),null);
		}
		posx = 490;
		jPanel.add(getLblkind(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		ix = 0;
		// Wraps after six checkboxes per row, 110 pixels apart, advancing line only when a seventh
		// box is placed.
		for (int i = 0; i < savtraining1cnt; i++) {
			if (ix == 6) {
				line++;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChktraining1(posx, posy, i),null);
			ix++;
		}
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltrainingtime1(150, posy),null);
		jPanel.add(getTxttrainingstime(200, posy),null);
		jPanel.add(getTxttrainingetime(250, posy),null);
		jPanel.add(getLbltrainingstaff1(310, posy),null);
		jPanel.add(getTxttrainingstaff1(360, posy),null);
		jPanel.add(getTxttrainingstaff2(460, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltraining3(100, posy),null);
		ix = 0;
		for (int i = 0; i < savtraining3cnt; i++) {
			if (ix == 6) {
				line++;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChktraining3(posx, posy, i),null);
			ix++;
		}
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxttrainingmemo(posx, posy),null);
		posx = 980;
		jPanel.add(getBtntrainingmemo(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		// Flag boxes are 80 pixels apart from x 160, and the count picker goes one step past the
		// last one: with four flags the last is at 400 and the picker at 480.
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChktrainingmemoflg(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbtrainingcnt(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblmeal(20, posy),null);
		for (int i = 0; i < 2; i++) {
			posx = 150 + i * 50;
			jPanel.add(getRdomealflg(posx, posy, i),null);
		}
		jPanel.add(getLblmainmeal(250, posy),null);
		jPanel.add(getTxtmainmeal(300, posy),null);
		jPanel.add(getLblsubmeal(350, posy),null);
		jPanel.add(getTxtsubmeal(400, posy),null);
		for (int i = 0; i < 2; i++) {
			posx = 450 + i * 100;
			jPanel.add(getChkmeal(posx, posy, i),null);
		}
		line++;
		posy = 50 + (line - 1) * 30;
		cnt1 = 0;
		// Oral-function items wrap at five per row, so 7 items give 2 rows; the 3 added next cover
		// the remark, memo and flag rows.
		if (savoralfunctioncnt % 5 == 0) {
			cnt1 = savoralfunctioncnt / 5;
		} else {
			cnt1 = savoralfunctioncnt / 5 + 1;
		}
		cnt1 = cnt1 + 3;
		// With 7 items: 2 + 3 = 5 rows, so the header is 5 * 30 - 1 = 149 high.
		height = cnt1 * 30 - 1;
		jPanel.add(getLbloralfunction(20, posy, height),null);
		posy = 50 + (line - 1) * 30;
		ix = 0;
		for (int i = 0; i < savoralfunctioncnt; i++) {
			if (ix == 5) {
				line++;
				ix = 0;
			}
			posx = 150 + ix * 150;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChkoralfunction(posx, posy, i),null);
			ix++;
		}
		line++;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblremark(150,posy),null);
		jPanel.add(getTxtremark(200, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtoralfunctionmemo(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnoralfunctionmemo(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkoralfunctionmemoflg(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmboralfunctioncnt(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		cnt1 = 0;
		// Activities wrap at seven per row; the 299 added below is ten rows for the five memo and
		// flag pairs less one pixel, so 9 items give 2 * 30 + 299 = 359.
		if (savactivitycnt % 7 == 0) {
			cnt1 = savactivitycnt / 7;
		} else {
			cnt1 = savactivitycnt / 7 + 1;
		}
		height = cnt1 * 30 + 299;
		jPanel.add(getLblactivity(20, posy, height),null);
		ix = 0;
		for (int i = 0; i < savactivitycnt; i++) {
			if (ix == 7) {
				line++;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChkactivity(posx, posy, i),null);
			ix++;
		}
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo1(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnmemo1(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg1(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt1(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo2(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnmemo2(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg2(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt2(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo3(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnmemo3(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg3(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt3(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo4(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnmemo4(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg4(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt4(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo5(posx, posy),null);
		posx = 980;
		jPanel.add(getBtnmemo5(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg5(posx, posy, i),null);
		}
		posx = posx + 80;
		jPanel.add(getCmbcnt5(posx, posy),null);
		line++;
		posy = 50 + (line - 1) * 30;
		// Single shared message line; every check writes its error here and clears it first, so
		// only the latest message shows.
		lblmsg = new JLabel();
		lblmsg.setBounds(20,posy,300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		height = 120 + (line - 1) * 30;

		this.setSize(1060, height + 10);
		setLocationRelativeTo(null);

		// Groupをセット
		grpbath = new ButtonGroup();
		// Groups are built only after every radio exists; setInitial calls clearSelection on some
		// of them, so this has to come before setInitial.
		grpbath.add(rdobath[0]);
		grpbath.add(rdobath[1]);

		grpbathflg = new ButtonGroup();
		grpbathflg.add(rdobathflg[0]);
		grpbathflg.add(rdobathflg[1]);

		grpbathstatus = new ButtonGroup();
		grpbathstatus.add(rdobathstatus[0]);
		grpbathstatus.add(rdobathstatus[1]);
		grpbathstatus.add(rdobathstatus[2]);

		grppickup = new ButtonGroup();
		grppickup.add(rdopickup[0]);
		grppickup.add(rdopickup[1]);
		grppickup.add(rdopickup[2]);

		grpnote = new ButtonGroup();
		grpnote.add(rdonote[0]);
		grpnote.add(rdonote[1]);

		grpmeal = new ButtonGroup();
		grpmeal.add(rdomealflg[0]);
		grpmeal.add(rdomealflg[1]);

		grpkind = new ButtonGroup();
		grpkind.add(rdokind[0]);
		grpkind.add(rdokind[1]);
		grpkind.add(rdokind[2]);

		final Date date = new Date();
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// savdate keeps the passed lnkdate and falls back to today, as an eight-digit yyyyMMdd
		// number, only when none was passed. It is static, so its value stays shared across
		// instances of this dialog.
		if (savdate == 0) {
			// Formatting today as yyyyMMdd and parsing it yields an eight-digit integer in the
			// same form as the stored date.
			savdate = Integer.parseInt(fmt.format(date));
		}

		// Every count picker starts hidden; setInitial shows one only when its memo row has flag
		// index 2 set.
		cmbtrainingcnt.setVisible(false);
		cmboralfunctioncnt.setVisible(false);
		cmbcnt1.setVisible(false);
		cmbcnt2.setVisible(false);
		cmbcnt3.setVisible(false);
		cmbcnt4.setVisible(false);
		cmbcnt5.setVisible(false);

		// savkindname was computed at the top of setItem, before the panel existed.
		lblkind.setText(savkindname);

		// Needs every component and ButtonGroup created above, because it writes to all of them.
		setInitial();

		// Set after loading, so the setGroup call in the constructor makes the form editable.
		savmode = "mdy";
	}

	/**
	 * Lists the day's time slots from timetbl in stime order, joined by "：", each as start～end,
	 * with (イ) appended for kind 1 and (ロ) for kind 2. The result is empty when there are no rows
	 * or on any error.
	 */
	private String getTimekind() {
		String wrkkind = "";

		try {
			cnSQLite = new CnSQLite();

			dbTime = new DbTime();
			rsTime = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " timetbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " stime";

			rsTime = dbTime.readSequential(sqlQuery, "Report1221");
			boolean swfst = true;
			// Walks rows until the helper returns null, which it does when no row remains.
			while (rsTime != null) {
				// The first slot has no separator; every later slot is prefixed with "：".
				if (swfst == true) {
					wrkkind = setTime.minutetotime(rsTime.getInt("stime"))
							+ "～" + setTime.minutetotime(rsTime.getInt("etime"));
					swfst = false;
				} else {
					wrkkind = wrkkind + "：" + setTime.minutetotime(rsTime.getInt("stime"))
							+ "～" + setTime.minutetotime(rsTime.getInt("etime"));
				}
				if (rsTime.getInt("kind") == 1) {
					wrkkind = wrkkind + "(イ)";
				} else if (rsTime.getInt("kind") == 2) {
					wrkkind = wrkkind + "(ロ)";
				}
				rsTime = dbTime.readNext(sqlQuery);
			}
		} catch (Exception e) {
			final StackTraceElement st[] = e.getStackTrace();
			// The log line records only the first stack frame's line number, the exception class
			// and its message under the Report1221 tag.
			final String strLog = "Report1221="
					+ st[0].getLineNumber()
					+ " "
					+ e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the connection opened above is always closed.
			dbTime.closeDB("Report1221");
			cnSQLite.closeCN();
		}
		return wrkkind;
	}

	/**
	 * Copies the configurable lists from ReportItems and sizes each checkbox array to its list, so
	 * the getters can fill one slot per item during layout.
	 */
	private void getItems() {
		reportItems.getItems();

		arytraining1 = reportItems.arytraining1;
		hashTraining1id = reportItems.hashTraining1id;
		hashTraining1ix = reportItems.hashTraining1ix;
		// The count comes from the id map's size, so the caption array must hold at least that
		// many entries.
		savtraining1cnt = hashTraining1id.size();

		chktraining1 = new JCheckBox[savtraining1cnt];

		arytraining3 = reportItems.arytraining3;
		hashTraining3id = reportItems.hashTraining3id;
		hashTraining3ix = reportItems.hashTraining3ix;
		savtraining3cnt = hashTraining3id.size();

		chktraining3 = new JCheckBox[savtraining3cnt];

		aryoralfunction = reportItems.aryoralfunction;
		hashOralfunctionid = reportItems.hashOralfunctionid;
		hashOralfunctionix = reportItems.hashOralfunctionix;
		hashOralfunctionfg = reportItems.hashOralfunctionfg;
		savoralfunctioncnt = hashOralfunctionid.size();

		chkoralfunction = new JCheckBox[savoralfunctioncnt];

		aryactivity = reportItems.aryactivity;
		hashActivityid = reportItems.hashActivityid;
		hashActivityix = reportItems.hashActivityix;
		savactivitycnt = hashActivityid.size();

		chkactivity = new JCheckBox[savactivitycnt];

		arymemoflg = reportItems.arymemoflg;
		// The number of memo flags is the caption count; it must be 10 or fewer for the fixed flag
		// arrays and at least 3 for the index-2 count pickers.
		savmemoflgcnt = arymemoflg.length;
	}


	/**
	 * Fills every field from the head row and its body and memo rows for savheadid. Each section
	 * is reset first, so anything without a stored row shows as empty. It is used at construction
	 * and by 取消.
	 */
	private void setInitial() {
		//DB関係初期化
		try {
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			dbStaff = new DbStaff();

			rsReportHeadJoin = null;
			rsReportBody = null;
			rsReportMemo = null;
			rsStaff = null;

			sqlQuery = "";

			//基本情報表示
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.sex AS sex";
			sqlQuery += ",userstate.sunbath AS sunbath,userstate.monbath AS monbath,userstate.tuebath AS tuebath,userstate.wedbath AS wedbath";
			sqlQuery += ",userstate.thubath AS thubath,userstate.fribath AS fribath,userstate.satbath AS satbath,userstate.meal AS meal";
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,"Report1221");
			// A null result means no head row matched, and every field keeps its previous
			// contents.
			if(rsReportHeadJoin != null) {
				// A stored editorid of 0 leaves the editor id passed to the constructor in place.
				if(rsReportHeadJoin.getInt("editorid") != 0) {
					saveditorid = rsReportHeadJoin.getInt("editorid");
				}
				tbldate		= rsReportHeadJoin.getInt("date");						//日付
				// fmtDate leaves its result in the static SetDate.fmtymdw, read on the next line.
				setDate.fmtDate(tbldate);											//日付取得
				fmtymd		= SetDate.fmtymdw;										//年月日(曜日)
				tbluserid	= rsReportHeadJoin.getInt("userid");					//userid
				tblrstflg	= rsReportHeadJoin.getInt("rstflg");					//rstflg
				tbltimesetflg = rsReportHeadJoin.getInt("timesetflg");				//スケジュール送迎時間を使うか
				tbllevel	= rsReportHeadJoin.getInt("level");						//要介護度
				tblkind		= rsReportHeadJoin.getInt("kind");						//身体状態区分
				tblhblood1	= rsReportHeadJoin.getInt("highblood1");				//血圧(血中酸素濃度)高
				tbllblood1	= rsReportHeadJoin.getInt("lowblood1");					//血圧(血中酸素濃度)低
				tblwarm1	= rsReportHeadJoin.getDouble("vitalwarm1");				//体温1
				tblpulse1	= rsReportHeadJoin.getInt("pulse1");					//脈拍数
				tblvitalflg	= rsReportHeadJoin.getInt("vitalflg");					//vitalflg(0=無,1=有)
				tblhblood2	= rsReportHeadJoin.getInt("highblood2");				//血圧(高)2
				tbllblood2	= rsReportHeadJoin.getInt("lowblood2");					//血圧(低)2
				tblwarm2	= rsReportHeadJoin.getDouble("vitalwarm2");				//体温2	
				tblpulse2	= rsReportHeadJoin.getInt("pulse2");					//脈拍数2	
				tblweight	= rsReportHeadJoin.getDouble("weight");					//体重	
				tblactivityflg = rsReportHeadJoin.getInt("activityflg");			//活動内容フラグ(０のみ表示,1以上全て表示)	
				tbltraining1 = rsReportHeadJoin.getInt("training1");					//身体状態 0=無し,1通所,2中止
				tbltraining2 = rsReportHeadJoin.getInt("training2");					//服薬	0=外,1内　,2中止
				tbltraining3 = rsReportHeadJoin.getInt("training3");					//静養	0=無し１有
				tblmeal 	 = rsReportHeadJoin.getInt("meal");						//食事状態0=中止 1=済み
				tbloralfunction = rsReportHeadJoin.getInt("oralcare");				//口腔機能0=無し,1通所,2中止
				tbladddate 	 = rsReportHeadJoin.getString("adddate");				//登録日
				
				txtdate.setText(fmtymd);															//日付
				String wkeditor = "";
				// getStaff needs dbStaff, created at the top of this try block; it returns an
				// empty string when the id matches no staff row.
				wkeditor = this.getStaff(saveditorid);
				txteditor.setText(wkeditor);															//報告者
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));		//利用者名
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));		//利用者カナ名
				txtlevel.setText(rsReportHeadJoin.getString("levelname"));											//利用者要介護度
				// Stored 1 selects 有 and 0 selects 無; any other value leaves the previous
				// selection.
				if(rsReportHeadJoin.getInt("bath") == 1) {
					rdobath[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bath") == 0) {
					rdobath[1].setSelected(true);
				}
				
				// Cleared first so a stored value outside the mapped codes leaves nothing
				// selected. Stored 2 shows 可 and 1 shows 否, the reverse of the button order.
				grpbathflg.clearSelection();
				if(rsReportHeadJoin.getInt("bathflg") == 2) {
					rdobathflg[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathflg") == 1) {
					rdobathflg[1].setSelected(true);
				}
				grpbathstatus.clearSelection();
				// Status codes map as 2 to 完了, 1 to 拒否 and 9 to 保留.
				if(rsReportHeadJoin.getInt("bathstatus") == 2) {
					rdobathstatus[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathstatus") == 1) {
					rdobathstatus[1].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathstatus") == 9) {
					rdobathstatus[2].setSelected(true);
				}
				txtpickupstime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("stime")));	//送迎時間から
				txtpickupetime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("etime")));	//～時間まで
				// Same band rule as the pickers: 600 to 960 minutes gives 360 / 60 = 6, shown as 6
				// − 7 時間.
				int wkmin = (rsReportHeadJoin.getInt("etime") - rsReportHeadJoin.getInt("stime")) / 60;
				int wkmax = wkmin + 1;
				String wkdivision = fmthh.format(wkmin) + " \u2212 " + fmthh.format(wkmax) + " 時間";
				// For level 2 or below the band is left blank even though it was computed.
				if (rsReportHeadJoin.getInt("level") <= 2) {														//要介護度が、2以下なら非表示
					txtdivision.setText("");
				}else {
					txtdivision.setText(wkdivision);
				}
				// Pickup codes map as 0 to なし, 1 to 片道 and any other value to 往復.
				if(rsReportHeadJoin.getInt("pickupflg") == 0) {		//送迎(送迎時間無し)
					rdopickup[2].setSelected(true);
				}else if(rsReportHeadJoin.getInt("pickupflg") == 1) {//送迎(スケジュール)
					rdopickup[1].setSelected(true);
				}else {	//pickupflg = 2	//送迎(時間指定)
					rdopickup[0].setSelected(true);
				}
				if(rsReportHeadJoin.getInt("noteflg") == 0) {
					rdonote[1].setSelected(true);		//連絡帳無
				}else if(rsReportHeadJoin.getInt("noteflg") == 1) {
					rdonote[0].setSelected(true);		//連絡帳有
				}
				//血圧等
				txthblood1.setText("");			//高血圧1(朝)
				// A stored 0 is shown as blank instead of "0". chkhblood and the other vital
				// checks therefore fail unless the loaded value was non-zero.
				if (rsReportHeadJoin.getInt("highblood1") != 0) {
					txthblood1.setText(fmt1.format(rsReportHeadJoin.getInt("highblood1")));
				}
				txtlblood1.setText("");			//低血圧1(朝)
				if (rsReportHeadJoin.getInt("lowblood1") != 0) {
					txtlblood1.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood1")));
				}
				txtwarm1.setText("");			//体温1(朝)
				if (rsReportHeadJoin.getDouble("vitalwarm1") != 0) {
					txtwarm1.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm1")));
				}
				txtpulse1.setText("");			//脈拍1(朝)
				if (rsReportHeadJoin.getInt("pulse1") != 0) {
					txtpulse1.setText(fmt1.format(rsReportHeadJoin.getInt("pulse1")));
				}
				txtweight.setText("");			//体重
				if (rsReportHeadJoin.getDouble("weight") != 0) {
					txtweight.setText(fmt2.format(rsReportHeadJoin.getDouble("weight")));
				}
				txthblood2.setText("");			//高血圧2(夕)
				if (rsReportHeadJoin.getInt("highblood2") != 0) {
					txthblood2.setText(fmt1.format(rsReportHeadJoin.getInt("highblood2")));
				}
				txtlblood2.setText("");			//低血圧2(夕)
				if (rsReportHeadJoin.getInt("lowblood2") != 0) {
					txtlblood2.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood2")));
				}
				txtwarm2.setText("");			//体温2(夕)
				if (rsReportHeadJoin.getDouble("vitalwarm2") != 0) {
					txtwarm2.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm2")));
				}
				txtpulse2.setText("");			//脈拍2(夕)
				if (rsReportHeadJoin.getInt("pulse2") != 0) {
					txtpulse2.setText(fmt1.format(rsReportHeadJoin.getInt("pulse2")));
				}
				
				//食事の状態
				if (rsReportHeadJoin.getInt("meal") == 1) {		//meal
					rdomealflg[0].setSelected(true);
				}else{
					rdomealflg[1].setSelected(true);
				}
				
				//薬(朝・夕)
				if (rsReportHeadJoin.getInt("training1kind") == 0) {
					rdokind[0].setSelected(true);
				}else if (rsReportHeadJoin.getInt("training1kind") == 1) {
					rdokind[1].setSelected(true);
				}else if (rsReportHeadJoin.getInt("training1kind") == 2) {
					rdokind[2].setSelected(true) ;
				}
				//服薬を初期化
				for (int iz = 0; iz < savtraining1cnt; iz++) {
					chktraining1[iz].setSelected(false);
				}
				txttrainingstime.setText("");				//服薬開始時間
				txttrainingetime.setText("");			//服薬終了時間
				txttrainingstaff1.setText("");			//服薬立合者1
				savtrainingstaffid1 = 0;		//staffid1
				txttrainingstaff2.setText("");			//服薬立合者2
				savtrainingstaffid2 = 0;		//staffid2
				//服薬/服薬所見(char4パック)
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training1'";
				//薬を飲んだ場合のみデータは存在。無ければnull
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1221");
				if (rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savtraining1cnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashTraining1id.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashTraining1id.get(rsReportBody.getInt(wkitem));
							chktraining1[wkindex].setSelected(true);
						}
					}
					// Times, staff names and staff ids are restored only when the training1 body
					// row exists.
					txttrainingstime.setText(setTime.minutetotime(rsReportBody.getInt("stime")));	//服薬開始時間
					txttrainingetime.setText(setTime.minutetotime(rsReportBody.getInt("etime")));	//服薬終了時間
					String wkstaff1 = this.getStaff(rsReportBody.getInt("staffid1"));
					String wkstaff2 = this.getStaff(rsReportBody.getInt("staffid2"));
					txttrainingstaff1.setText(wkstaff1);			//服薬立合者1
					savtrainingstaffid1 = rsReportBody.getInt("staffid1");		//staffid1
					txttrainingstaff2.setText(wkstaff2);			//服薬立合者2
					savtrainingstaffid2 = rsReportBody.getInt("staffid2") ;		//staffid2
				}
				//所見は初期化
				//静養/静養所見(char4パック)
				for (int iz = 0; iz < savtraining3cnt; iz++) {
					chktraining3[iz].setSelected(false);
				}
				//静養データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training3'";
				//静養をした場合のみデータは存在。無ければnull
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1221");
				if (rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savtraining3cnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashTraining3id.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashTraining3id.get(rsReportBody.getInt(wkitem));
							chktraining3[wkindex].setSelected(true);
						}
					}
				}
				//食事/食事項目のチェック初期化
				for (int iz = 0; iz < 2; iz++) {
					chkmeal[iz].setSelected(false);
				}
				//主食・副食（食事無は 0 と 0）
				txtmainmeal.setText(rdomealflg[1].isSelected() ? "0" : "");
				txtsubmeal.setText(rdomealflg[1].isSelected() ? "0" : "");
				//食事用のテーブルを取得
				//報告状態情報idから、情報があるか無いかで判断する。
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'meal'";
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1221");
				if (rsReportBody != null) {						//食事データは存在
					// The body row's item01 overrides the head row's meal flag set above.
					if (rsReportBody.getInt("item01") == 1) {
						rdomealflg[0].setSelected(true);			//食事あり
					}else {
						rdomealflg[1].setSelected(true);			//食事なし
					}
					//選択された食事種類に応じて、チェックを入れる
					if (rsReportBody.getInt("item02") == 1) {
						chkmeal[0].setSelected(true);
					}else {
						chkmeal[0].setSelected(false);
					}
					if (rsReportBody.getInt("item03") == 1) {
						chkmeal[1].setSelected(true);
					}else {
						chkmeal[1].setSelected(false);
					}
					// The main and sub meal amounts are stored in the stime and etime columns of
					// the meal row.
					txtmainmeal.setText(fmt1.format(rsReportBody.getInt("stime")));
					txtsubmeal.setText(fmt1.format(rsReportBody.getInt("etime")));
				}
				
				//口腔機能向上/口腔機能向上所見(char4パック)
				for (int iz = 0; iz < savoralfunctioncnt; iz++) {
					chkoralfunction[iz].setSelected(false);
				}
				// The remark is first enabled and blanked. Its text is restored only for a ticked
				// item whose flag is 1, and setGroup may disable it again afterwards.
				txtremark.setEnabled(true);
				txtremark.setText("");
				//口腔機能向上データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'oralfunction'";
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1221");
				if(rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savoralfunctioncnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashOralfunctionid.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashOralfunctionid.get(rsReportBody.getInt(wkitem));
							chkoralfunction[wkindex].setSelected(true);
							//hashOralfunctionfgが1の場合(index番号)、その他を表示
							if(hashOralfunctionfg.get(wkindex) == 1) {
								txtremark.setText(rsReportBody.getString("remark"));
								txtremark.setEnabled(true);
							}
						}
					}
				}
				
				//活動内容/活動内容所見(char4パック)
				for (int iz = 0; iz < savactivitycnt; iz++) {
					chkactivity[iz].setSelected(false);
				}
				//活動内容データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'activity'";
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1221");
				if(rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savactivitycnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashActivityid.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashActivityid.get(rsReportBody.getInt(wkitem));
							chkactivity[wkindex].setSelected(true);
						}
					}
				}

				//メモ情報取得
				txttrainingmemo.setText("");		//静養メモ
				txtoralfunctionmemo.setText("");		//口腔機能向上メモ
				txtmemo1.setText("");		//メモ1
				txtmemo2.setText("");		//メモ2
				txtmemo3.setText("");		//メモ3
				txtmemo4.setText("");		//メモ4
				txtmemo5.setText("");		//メモ5
				// All seven flag sets and count pickers are reset so memo rows that no longer
				// exist leave nothing ticked.
				for (int iz = 0; iz < savmemoflgcnt; iz++) {
					chktrainingmemoflg[iz].setSelected(false);
					chkoralfunctionmemoflg[iz].setSelected(false);
					chkmemoflg1[iz].setSelected(false);
					chkmemoflg2[iz].setSelected(false);
					chkmemoflg3[iz].setSelected(false);
					chkmemoflg4[iz].setSelected(false);
					chkmemoflg5[iz].setSelected(false);
				}
				cmbtrainingcnt.setSelectedIndex(0);		//静養:回数
				cmboralfunctioncnt.setSelectedIndex(0);	//口腔機能向上:回数
				cmbcnt1.setSelectedIndex(0);			//メモ1:回数
				cmbcnt2.setSelectedIndex(0);			//メモ2:回数
				cmbcnt3.setSelectedIndex(0);			//メモ3:回数
				cmbcnt4.setSelectedIndex(0);			//メモ4:回数
				cmbcnt5.setSelectedIndex(0);			//メモ5:回数
				cmbtrainingcnt.setVisible(false);
				cmboralfunctioncnt.setVisible(false);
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
				// Either training code is accepted, and only the first row returned is shown in
				// the single training memo field.
				sqlQuery += " AND (code = 'training1' OR code = 'training3')";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1221");
				if(rsReportMemo != null) {
					txttrainingmemo.setText(rsReportMemo.getString("memo"));			//静養メモ
					//checkを順番にサーチ
					for (int iz = 0; iz < savmemoflgcnt; iz++) {
						int ix = iz + 1;
						String wkflg = "flg" + fmt.format(ix);
						// Flag columns are flg01 upward; index 2 also shows the section's count
						// picker and selects the stored cnt.
						if (rsReportMemo.getInt(wkflg) == 0) {
							chktrainingmemoflg[iz].setSelected(false);
							//静養:回数
							if(iz == 2) {
								cmbtrainingcnt.setVisible(false);
							}
						}else {
							chktrainingmemoflg[iz].setSelected(true);
							//静養:回数
							if(iz == 2) {
								cmbtrainingcnt.setVisible(true);
								cmbtrainingcnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'oralfunction'";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1221");
				if(rsReportMemo != null) {
					txtoralfunctionmemo.setText(rsReportMemo.getString("memo"));			//口腔機能向上メモ
					//checkを順番にサーチ
					for (int iz = 0; iz < savmemoflgcnt; iz++) {
						int ix = iz + 1;
						String wkflg = "flg" + fmt.format(ix);
						if (rsReportMemo.getInt(wkflg) == 0) {
							chkoralfunctionmemoflg[iz].setSelected(false);
							//口腔機能向上:回数
							if(iz == 2) {
								cmboralfunctioncnt.setVisible(false);
							}
						}else {
							chkoralfunctionmemoflg[iz].setSelected(true);
							//口腔機能向上:回数
							if(iz == 2) {
								cmboralfunctioncnt.setVisible(true);
								cmboralfunctioncnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}

				//メモ1～5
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
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1221");
				// ix counts activity memo rows in no order; only the first five fill memo1 to
				// memo5, and later rows are read but not shown.
				int ix = 0;
				//画面に反映するのは先頭5件まで
				while(rsReportMemo != null) {
					switch(ix) {
					case 0:		//1件目txtmemo1へ反映
						txtmemo1.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg1[iz].setSelected(false);
								//メモ1:回数
								if(iz == 2) {
									cmbcnt1.setVisible(false);
								}
							}else {
								chkmemoflg1[iz].setSelected(true);
								//メモ1:回数
								if(iz == 2) {
									cmbcnt1.setVisible(true);
									cmbcnt1.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 1:		//2件目txtmemo2へ反映
						txtmemo2.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg2[iz].setSelected(false);
								//メモ2:回数
								if(iz == 2) {
									cmbcnt2.setVisible(false);
								}
							}else {
								chkmemoflg2[iz].setSelected(true);
								//メモ2:回数
								if(iz == 2) {
									cmbcnt2.setVisible(true);
									cmbcnt2.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 2:		//3件目txtmemo3へ反映
						txtmemo3.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg3[iz].setSelected(false);
								//メモ3:回数
								if(iz == 2) {
									cmbcnt3.setVisible(false);
								}
							}else {
								chkmemoflg3[iz].setSelected(true);
								//メモ3:回数
								if(iz == 2) {
									cmbcnt3.setVisible(true);
									cmbcnt3.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 3:		//4件目txtmemo4へ反映
						txtmemo4.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg4[iz].setSelected(false);
								//メモ4:回数
								if(iz == 2) {
									cmbcnt4.setVisible(false);
								}
							}else {
								chkmemoflg4[iz].setSelected(true);
								//メモ4:回数
								if(iz == 2) {
									cmbcnt4.setVisible(true);
									cmbcnt4.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 4:		//5件目txtmemo5へ反映
						txtmemo5.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg5[iz].setSelected(false);
								//メモ5:回数
								if(iz == 2) {
									cmbcnt5.setVisible(false);
								}
							}else {
								chkmemoflg5[iz].setSelected(true);
								//メモ5:回数
								if(iz == 2) {
									cmbcnt5.setVisible(true);
									cmbcnt5.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					}
					// Advances to the next memo row before looping; the loop ends when readNext
					// returns null.
					ix += 1;
					//次の行を取得
					rsReportMemo = dbReportMemo.readNext("Report1221");
				}
			}
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line records only the first stack frame's line number and the exception,
			// under the Report1221 tag.
			String strLog = "Report1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			// Each helper opened at the top is closed even when loading fails partway.
			dbReportHeadJoin.closeDB("Report1221");
			dbReportBody.closeDB("Report1221");
			dbReportMemo.closeDB("Report1221");
			dbStaff.closeDB("Report1221");
			cnSQLite.closeCN();
		}
	}


/**
 * Sets which controls can be used. In "mdy" mode the header, bath, time and meal controls are
 * enabled and the training, memo and oral-function controls follow the level and section flags; in
 * "rtn" mode everything except 戻る is disabled.
 */
private void setGroup() {
    if (savmode.equals("mdy"))
    {
        btnend.setEnabled(true);
        btnupt.setEnabled(true);
        btncan.setEnabled(true);
        txteditor.setEnabled(true);
        rdobath[0].setEnabled(true);
        rdobath[1].setEnabled(true);
        rdobathflg[0].setEnabled(true);
        rdobathflg[1].setEnabled(true);
        rdobathstatus[0].setEnabled(true);
        rdobathstatus[1].setEnabled(true);
        rdobathstatus[2].setEnabled(true);
        txtpickupstime.setEnabled(true);
        txtpickupetime.setEnabled(true);
        rdopickup[0].setEnabled(true);
        rdopickup[1].setEnabled(true);
        rdopickup[2].setEnabled(true);
        // The note buttons are disabled in both modes, so the note value is display-only here.
        rdonote[0].setEnabled(false);
        rdonote[1].setEnabled(false);
        // Level 2 or below uses only the training3 items, enabled when tbltraining3 is non-zero.
        // Higher levels use only the training1 controls, enabled when tbltraining1 is non-zero.
        // This is the same split updateData uses when saving.
        if (tbllevel <=2)
        {
            for (int i = 0; i < 3;i++)
            {
                rdokind[i].setEnabled(false);
            }
            for (int i = 0; i < savtraining1cnt; i++)
            {
                chktraining1[i].setEnabled(false);
            }
            txttrainingstime.setEnabled(false);
            txttrainingetime.setEnabled(false);
            txttrainingstaff1.setEnabled(false);
            txttrainingstaff2.setEnabled(false);
            if (tbltraining3 == 0)
            {
                for (int i = 0; i < savtraining3cnt;i++)
                {
                    chktraining3[i].setEnabled(false);
                }
            }
            else
            {
                for (int i = 0; i < savtraining3cnt;i++)
                {
                    chktraining3[i].setEnabled(true);
                }
            }
        }
        else
        {
            for (int i = 0; i < savtraining3cnt;i++)
            {
                chktraining3[i].setEnabled(false);
            }
            if (tbltraining1 == 0)
            {
                for (int i = 0; i < 3;i++)
                {
                    rdokind[i].setEnabled(false);
                }
                for (int i = 0; i < savtraining1cnt; i++)
                {
                    chktraining1[i].setEnabled(false);
                }
                txttrainingstime.setEnabled(false);
                txttrainingetime.setEnabled(false);
                txttrainingstaff1.setEnabled(false);
                txttrainingstaff2.setEnabled(false);
            }
            else
            {
                for (int i = 0; i < 3;i++)
                {
                    rdokind[i].setEnabled(true);
                }
                for (int i = 0; i < savtraining1cnt; i++)
                {
                    chktraining1[i].setEnabled(true);
                }
                txttrainingstime.setEnabled(true);
                txttrainingetime.setEnabled(true);
                txttrainingstaff1.setEnabled(true);
                txttrainingstaff2.setEnabled(true);
            }
        }
        // The training memo, its button, flags and count picker are usable when either training
        // section is on.
        if ((tbltraining1 == 0) && (tbltraining3 == 0))
        {
            txttrainingmemo.setEnabled(false);
            btntrainingmemo.setEnabled(false);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chktrainingmemoflg[i].setEnabled(false);
            }
            cmbtrainingcnt.setEnabled(false);
        }
        else
        {
            txttrainingmemo.setEnabled(true);
            btntrainingmemo.setEnabled(true);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chktrainingmemoflg[i].setEnabled(true);
            }
            cmbtrainingcnt.setEnabled(true);
        }
        rdomealflg[0].setEnabled(true);
        rdomealflg[1].setEnabled(true);
        txtmainmeal.setEnabled(true);
        txtsubmeal.setEnabled(true);
        chkmeal[0].setEnabled(true);
        chkmeal[1].setEnabled(true);
        // With oral function off, its items, memo, flags and remark are all disabled; when on, the
        // remark keeps whatever enabled state setInitial gave it.
        if (tbloralfunction == 0)
        {
            for (int i = 0; i < savoralfunctioncnt; i++)
            {
                chkoralfunction[i].setEnabled(false);
            }
            txtoralfunctionmemo.setEnabled(false);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chkoralfunctionmemoflg[i].setEnabled(false);
            }
            txtremark.setEnabled(false);
        }
        else
        {
            for (int i = 0; i < savoralfunctioncnt; i++)
            {
                chkoralfunction[i].setEnabled(true);
            }
            txtoralfunctionmemo.setEnabled(true);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chkoralfunctionmemoflg[i].setEnabled(true);
            }
        }
        // Activity checkboxes and the five memo rows are always editable in "mdy" mode.
        for (int i = 0; i < savactivitycnt; i++)
        {
            chkactivity[i].setEnabled(true);
        }
        txtmemo1.setEnabled(true);
        txtmemo2.setEnabled(true);
        txtmemo3.setEnabled(true);
        txtmemo4.setEnabled(true);
        txtmemo5.setEnabled(true);
        for (int i = 0; i < savmemoflgcnt; i++)
        {
            chkmemoflg1[i].setEnabled(true);
            chkmemoflg2[i].setEnabled(true);
            chkmemoflg3[i].setEnabled(true);
            chkmemoflg4[i].setEnabled(true);
            chkmemoflg5[i].setEnabled(true);
        }
        cmbcnt1.setEnabled(true);
        cmbcnt2.setEnabled(true);
        cmbcnt3.setEnabled(true);
        cmbcnt4.setEnabled(true);
        cmbcnt5.setEnabled(true);
    }
    if (savmode.equals("rtn"))
    {
        // After a save only 戻る stays enabled, so the same values cannot be submitted twice from
        // this screen.
        btnend.setEnabled(true);
        btnupt.setEnabled(false);
        btncan.setEnabled(false);
        txteditor.setEnabled(false);
        rdobath[0].setEnabled(false);
        rdobath[1].setEnabled(false);
        rdobathflg[0].setEnabled(false);
        rdobathflg[1].setEnabled(false);
        rdobathstatus[0].setEnabled(false);
        rdobathstatus[1].setEnabled(false);
        rdobathstatus[2].setEnabled(false);
        txtpickupstime.setEnabled(false);
        txtpickupetime.setEnabled(false);
        rdopickup[0].setEnabled(false);
        rdopickup[1].setEnabled(false);
        rdopickup[2].setEnabled(false);
        rdonote[0].setEnabled(false);
        rdonote[1].setEnabled(false);
        for (int i = 0; i < 3;i++)
        {
            rdokind[i].setEnabled(false);
        }
        for (int i = 0; i < savtraining1cnt; i++)
        {
            chktraining1[i].setEnabled(false);
        }
        txttrainingstime.setEnabled(false);
        txttrainingetime.setEnabled(false);
        txttrainingstaff1.setEnabled(false);
        txttrainingstaff2.setEnabled(false);
        for (int i = 0; i < savtraining3cnt;i++)
        {
            chktraining3[i].setEnabled(false);
        }
        txttrainingmemo.setEnabled(false);
        btntrainingmemo.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt;i++)
        {
            chktrainingmemoflg[i].setEnabled(false);
        }
        rdomealflg[0].setEnabled(false);
        rdomealflg[1].setEnabled(false);
        txtmainmeal.setEnabled(false);
        txtsubmeal.setEnabled(false);
        chkmeal[0].setEnabled(false);
        chkmeal[1].setEnabled(false);
        for (int i = 0; i < savoralfunctioncnt;i++)
        {
            chkoralfunction[i].setEnabled(false);
        }
        txtremark.setEnabled(false);
        txtoralfunctionmemo.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt;i++)
        {
            chkoralfunctionmemoflg[i].setEnabled(false);
        }
        for (int i = 0; i < savactivitycnt;i++)
        {
            chkactivity[i].setEnabled(false);
        }
        txtmemo1.setEnabled(false);
        txtmemo2.setEnabled(false);
        txtmemo3.setEnabled(false);
        txtmemo4.setEnabled(false);
        txtmemo5.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt; i++)
        {
            chkmemoflg1[i].setEnabled(false);
            chkmemoflg2[i].setEnabled(false);
            chkmemoflg3[i].setEnabled(false);
            chkmemoflg4[i].setEnabled(false);
            chkmemoflg5[i].setEnabled(false);
        }
        cmbcnt1.setEnabled(false);
        cmbcnt2.setEnabled(false);
        cmbcnt3.setEnabled(false);
        cmbcnt4.setEnabled(false);
        cmbcnt5.setEnabled(false);
        return;
    }
}

/**
 * Looks up one staff member's "name1 name2" by id; it returns an empty string when no row matches.
 * It reuses dbStaff and the shared sqlQuery.
 */
private String getStaff(int pstaffid)
throws SQLException
{
    String rtnname = "";
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " name1,name2";
    sqlQuery += " FROM";
    sqlQuery += " stafftbl AS staff";
    sqlQuery += " WHERE";
    sqlQuery += " id = " + pstaffid;
    rsStaff = dbStaff.readSequential(sqlQuery, "Report1221");
    if (rsStaff != null)
    {
        rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
    }
    return rtnname;
}

/**
 * Turns an ItemCheck result into a boolean and, on failure, copies its error message into lblmsg.
 */
private boolean setRtnCode(ItemCheck lnkobj)
{
    boolean rtncode = true;
    if (lnkobj.getRtncode())
    {
        rtncode = true;
    }
    else
    {
        lblmsg.setText(lnkobj.getErrmsg());
        rtncode = false;
    }
    return rtncode;
}

/**
 * Only when 有 is selected must one 可否 button and one 状況 button also be chosen; with 無 or no choice
 * the check passes.
 */
private boolean chkbath()
{
    lblmsg.setText("");
    if (rdobath[0].isSelected())
    {
        if ((rdobathflg[0].isSelected() == false) && (rdobathflg[1].isSelected() == false))
        {
            lblmsg.setText("入浴可否を選択してください。");
            return false;
        }
        if ((rdobathstatus[0].isSelected() == false) && (rdobathstatus[1].isSelected() == false) && (rdobathstatus[2].isSelected() == false))
        {
            lblmsg.setText("入浴状況を選択してください。");
            return false;
        }
    }
    return true;
}

private boolean chkhblood()
{
    lblmsg.setText("");
    // The vital fields are read-only, so each of these four checks passes only when the loaded
    // value was non-zero and therefore shown.
    if (txthblood1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chklblood()
{
    lblmsg.setText("");
    if (txtlblood1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkwarm()
{
    lblmsg.setText("");
    if (txtwarm1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkpulse()
{
    lblmsg.setText("");
    if (txtpulse1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkeditor()
{
    lblmsg.setText("");
    // Empty only when no editor was loaded and none was picked, since the field cannot be typed
    // into.
    if (txteditor.getText().length() == 0)
    {
        lblmsg.setText("記入者を入力してください。");
        return false;
    }
    return true;
}

/**
 * Passes at once when training1 is off or tblactivityflg is 1. Otherwise it requires a ticked
 * item, both times, a start not after the end, and staff 1, plus staff 2 when kind index 2 is
 * chosen.
 */
private boolean chktraining1()
{
    lblmsg.setText("");
    if (tbltraining1 == 0)
    {
        return true;
    }
    if (tblactivityflg != 1)
    {
        int cnt = 0;
        for (int i = 0; i < savtraining1cnt; i++)
        {
            if (chktraining1[i].isSelected())
            {
                cnt += 1;
            }
        }
        if (cnt == 0)
        {
            lblmsg.setText("個別訓練１の内容を選択してください。");
            return false;
        }
        if (txttrainingstime.getText().length() == 0)
        {
            lblmsg.setText("個別訓練１の開始時間を入力してください。");
            return false;
        }
        if (txttrainingetime.getText().length() == 0)
        {
            lblmsg.setText("個別訓練１の終了時間を入力してください。");
            return false;
        }
        int wkstime = setTime.timetominute(txttrainingstime.getText());
        int wketime = setTime.timetominute(txttrainingetime.getText());
        // Compared in minutes, so equal start and end times pass and 10:20 before 10:00 fails.
        if (wkstime > wketime)
        {
            lblmsg.setText("個別訓練１の開始／終了時間の関係エラー。");
            return false;
        }
        if (savtrainingstaffid1 == 0)
        {
            lblmsg.setText("個別訓練１の担当者１を入力してください");
            return false;
        }
        if (rdokind[2].isSelected())
        {
            if (savtrainingstaffid2 == 0)
            {
                lblmsg.setText("個別訓練１の担当者２を入力してください");
                return false;
            }
        }
    }
    return true;
}

/**
 * Passes when training3 is off or tblactivityflg is 1; otherwise at least one training3 item must
 * be ticked.
 */
private boolean chktraining3()
{
    lblmsg.setText("");
    if (tbltraining3 == 0)
    {
        return true;
    }
    if (tblactivityflg != 1)
    {
        int cnt = 0;
        for (int i = 0; i < savtraining3cnt; i++)
        {
            if (chktraining3[i].isSelected())
            {
                cnt += 1;
            }
        }
        if (cnt == 0)
        {
            lblmsg.setText("運動器の内容を選択してください。");
            return false;
        }
    }
    return true;
}

/**
 * Skipped when both training sections are off. Text requires an ItemCheck string check at length
 * 200, at least one flag and no '@' characters; empty text requires that no flag is ticked.
 */
private boolean chktrainingmemo()
{
    lblmsg.setText("");
    if ((tbltraining1 == 0) && (tbltraining3 == 0))
    {
        return true;
    }
    int cnt = 0;
    for (int i = 0; i < savmemoflgcnt; i++)
    {
        if (chktrainingmemoflg[i].isSelected())
        {
            cnt += 1;
        }
    }
    if (txttrainingmemo.getText().length() != 0)
    {
        itemCheck = itemCheck.checkstring(txttrainingmemo.getText(),200,false,"機能訓練／運動器");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
        if (cnt == 0)
        {
            lblmsg.setText("機能訓練／運動器の備考の種類を選択してください。");
            return false;
        }
        if (chkString (txttrainingmemo.getText()) == false)
        {
            txttrainingmemo.requestFocus();
            return false;
        }
    }
    else
    {
        if (cnt != 0)
        {
            lblmsg.setText("機能訓練／運動器の備考の種類が選択されています。");
            return false;
        }
    }
    return true;
}

/**
 * Skipped when the head's meal flag is 0. With 有 selected, both amounts go through
 * ItemCheck.checkinteger; with 無 they are not checked.
 */
private boolean chkmeal()
{
    lblmsg.setText("");
    if (tblmeal == 0)
    {
        return true;
    }
    if (rdomealflg[0].isSelected())
    {
        itemCheck = itemCheck.checkinteger(txtmainmeal.getText(),10,0,true,"主食");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
        itemCheck = itemCheck.checkinteger(txtsubmeal.getText(),10,0,true,"副食");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
    }
    return true;
}

/**
 * Passes when oral function is off; otherwise at least one oral-function item must be ticked.
 */
private boolean chkoralfunction()
{
    lblmsg.setText("");
    if (tbloralfunction == 0)
    {
        return true;
    }
    int cnt = 0;
    for (int i = 0; i < savoralfunctioncnt; i++)
    {
        if (chkoralfunction[i].isSelected())
        {
            cnt += 1;
        }
    }
    if (cnt == 0)
    {
        lblmsg.setText("口腔機能向上の内容を選択してください。");
        return false;
    }
    return true;
}



	/*****************/
	/* 口腔機能向上	 */
	/*****************/
	private boolean chkoralfunctionmemo()
	{
		// Same rules as the training memo: skipped when oral function is off; text needs a string
		// check at length 200, a flag and no '@'; empty text must have no flag.
		lblmsg.setText("");
		if(tbloralfunction == 0){		//口腔機能向上:なし
			return true;
		}
		//メモフラグのチェック
		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkoralfunctionmemoflg[i].isSelected())cnt++;
		}
		//口腔機能向上
		if(txtoralfunctionmemo.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtoralfunctionmemo.getText(),200,false,"口腔機能向上");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("口腔機能向上の備考の種類を選択してください。");
				return false;
			}
			if(!chkString(txtoralfunctionmemo.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("口腔機能向上の備考の種類が選択されています。");
				return false;
			}
		}
		return true;
	}

	
	
	
	/************/
	/* その他	*/
	/************/
	private boolean chkremark()
	{
		// Runs whether or not the remark field is enabled, checking its text with ItemCheck at
		// length 10.
		lblmsg.setText("");
		
		itemCheck = itemCheck.checkstring(txtremark.getText(),10,false,"その他内容");
		if(!setRtnCode(itemCheck)){
			return false;
		}
		return true;
		
	}

	/**************/
	/* アクティビティ	*/
	/**************/
	private boolean chkatctivity()
	{
		// Unlike the training checks, no section flag skips this one: at least one activity must
		// always be ticked.
		lblmsg.setText("");
		//チェックが一つもない場合はエラーとする。
		int cnt = 0;
		for(int i = 0;i < savactivitycnt;i++){
			if(chkactivity[i].isSelected())cnt++;
		}
		if(cnt == 0){
			lblmsg.setText("アクティビティの内容を選択してください。");
			return false;
		}
		return true;
	}

	
	/**************/
	/* 備考１			*/
	/**************/
	private boolean chkmemo1()
	{
		// Unlike memos 2 to 5, memo 1 is checked with true as the third argument and always
		// requires a ticked flag, even when its text is empty.
		lblmsg.setText("");
		itemCheck = itemCheck.checkstring(txtmemo1.getText(),200,true,"備考１");
		if(!setRtnCode(itemCheck)){
			return false;
		}

		//連絡事項チェック
		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg1[i].isSelected())cnt++;
		}
		if(cnt == 0){
			lblmsg.setText("備考１のチェックボックスを選択してください。");
			return false;
		}

		if(!chkString(txtmemo1.getText())){
			return false;
		}
		return true;
	}
	/**************/
	/* 備考２			*/
	/**************/
	private boolean chkmemo2()
	{
		// Memos 2 to 5 may be empty only with no flag ticked; text needs a string check at length
		// 200, a flag and no '@'.
		lblmsg.setText("");
		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg2[i].isSelected())cnt++;
		}

		if(txtmemo2.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo2.getText(),200,false,"備考２");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考２のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo2.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考２のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考３			*/
	/**************/
	private boolean chkmemo3()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg3[i].isSelected())cnt++;
		}

		if(txtmemo3.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo3.getText(),200,false,"備考３");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考３のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo3.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考３のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考４			*/
	/**************/
	private boolean chkmemo4()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg4[i].isSelected())cnt++;
		}

		if(txtmemo4.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo4.getText(),200,false,"備考４");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考４のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo4.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考４のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考５			*/
	/**************/
	private boolean chkmemo5()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg5[i].isSelected())cnt++;
		}

		if(txtmemo5.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo5.getText(),200,false,"備考５");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考５のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo5.getText())){
				txtmemo5.requestFocus();
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考５のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	private boolean chkString(String txtmemo)
	{
		// Rejects text containing either the ASCII '@' or the full-width '＠', with a message
		// saying part of the memo needs changing.
		int pos = txtmemo.indexOf("@");
		if(pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		pos = txtmemo.indexOf("＠");
		if(pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		return true;
	}
	
	
	/**
	 * Runs every check in screen order and stops at the first failure, which leaves that check's
	 * message in lblmsg and, for some checks, moves focus to the offending field.
	 */
	private boolean chkItem()
	{
		//作成者
		if(!chkeditor()){
			txteditor.requestFocus();
			return false;
		}
		//入浴
		if(!chkbath()){
			return false;
		}
		//最高血圧値(朝)
		if(!chkhblood()){
			return false;
		}
		//最低血圧値(朝)
		if(!chklblood()){
			return false;
		}
		//体温(朝)
		if(!chkwarm()){
			return false;
		}
		//脈拍
		if(!chkpulse()){
			return false;
		}
		//機能訓練
		if(!chktraining1()){
			return false;
		}
		//活動項目
		if(!chktraining3()){
			return false;
		}
		//メモチェック
		if(!chktrainingmemo()){
			txttrainingmemo.requestFocus();
			return false;
		}
		//昼食
		if(!chkmeal()){
			return false;
		}
		//口腔機能向上
		if(!chkoralfunction()){
			return false;
		}
		//口腔機能向上備考
		if(!chkoralfunctionmemo()){
			txtoralfunctionmemo.requestFocus();
			return false;
		}
		//その他
		if(!chkremark()){
			txtremark.requestFocus();
			return false;
		}
		//アクティビティ
		if(!chkatctivity()){
			return false;
		}
		//備考１
		if(!chkmemo1()){
			txtmemo1.requestFocus();
			return false;			
		}
		//備考２
		if(!chkmemo2()){
			txtmemo2.requestFocus();
			return false;
		}
		//備考３
		if(!chkmemo3()){
			txtmemo3.requestFocus();
			return false;
		}
		//備考４
		if(!chkmemo4()){
			txtmemo4.requestFocus();
			return false;
		}
		//備考５
		if(!chkmemo5()){
			txtmemo5.requestFocus();
			return false;				
		}
		return true;
	}
	
/*--------------------------------------------------*/
/*	データを書き込む								*/
/*--------------------------------------------------*/	
	/*****************************************************************/
	/* データを登録する												 */
	/*****************************************************************/
	private boolean updateData()
	{
		boolean rtncode = false;
		Date date = new Date();
		// Creates one timestamp, such as the 17-digit yyyyMMddHHmmssSSS form, shared as uptdate
		// and adddate by every row written in this save.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(date);
		
		try {
			
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();		
			dbReportMemo = new DbReportMemo();
			dbAccess = new DbAccess();
		    // Turning auto-commit off groups the head, body and memo writes into one transaction
		    // committed only at the end.
		    cnSQLite.dataAutoCommit(false);
		    /****************************************************/
		    /*	個別票ＨＥＡＤテーブルの処理					*/
		    /****************************************************/
		    rtncode = updateHead(nowDate);
			// updateHead runs first. Level 2 or below then saves training3, a higher level saves
			// training1, followed by meal, oral function and activity. Any step returning false
			// rolls back everything written so far and returns false.
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			
		    //訓練・リスクの内容
			if(tbllevel <= 2){
				//レベル２以下の場合
				rtncode = updateTraining3(nowDate);
				if(!rtncode){
					cnSQLite.dataRollback();
			    	return rtncode;
				}
			}else{
				//それ以外の場合
				rtncode = updateTraining1(nowDate);
				if(!rtncode){
					cnSQLite.dataRollback();
			    	return rtncode;
				}
			}
			
			//昼食
			rtncode = updateMeal(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			//口腔機能
			rtncode = updateOralfunction(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}

			//アクティビティ
			rtncode = updateActivity(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			
		    // Commit only after every section succeeded, then restore auto-commit for later use of
		    // the connection.
		    cnSQLite.dataCommit();
		    cnSQLite.dataAutoCommit(true);
		    rtncode = true;

			
		} catch (Exception e) {
	    	// 全ての更新は取消
			cnSQLite.dataRollback();
			// An exception from any section, including the SQLException the update methods may
			// throw, rolls back the whole save and is logged.
			StackTraceElement[] st = e.getStackTrace();
	    	String strLog = "Report1221=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
	    	logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}finally{
			// Each helper is closed whether the save succeeded, failed or threw.
			dbReportHead.closeDB("Report1221");
			dbReportBody.closeDB("Report1221");
			dbReportMemo.closeDB("Report1221");
			dbAccess.closeDB("Report1221");
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	/*****************************************************************/
	/* １．個別票ＨＥＡＤテーブルの処理								 */
	/*****************************************************************/
	private boolean updateHead(String nowDate)
	{
		// Fills the head helper's public fields and calls dataUpdate for id savheadid. Pickup
		// times, bath, meal, kind and editor come from the screen; the other values are the loaded
		// copies.
		boolean				rtncode = false;
		dbReportHead.id               = savheadid;							//個別票ＩＤ
		dbReportHead.date             = tbldate;							//日付
		dbReportHead.userid           = tbluserid;							//利用者ＩＤ
		dbReportHead.rstflg           = tblrstflg;							//予約フラグ
		// Saved from the picker text, so a cleared field is whatever timetominute returns for
		// empty text.
		dbReportHead.stime            = setTime.timetominute(txtpickupstime.getText());	//通所時間
		dbReportHead.etime            = setTime.timetominute(txtpickupetime.getText());	//通所時間
		dbReportHead.timesetflg       = tbltimesetflg;						//通所時間自動セットフラグ
		dbReportHead.level            = tbllevel;							//要支援・要介護度
		dbReportHead.kind			 = tblkind;								//クラス
		//バイタル
		dbReportHead.highblood1       = tblhblood1;
		dbReportHead.lowblood1        = tbllblood1;
		dbReportHead.vitalwarm1       = tblwarm1;
		dbReportHead.pulse1           = tblpulse1;
		dbReportHead.vitalflg         = tblvitalflg;
		dbReportHead.highblood2       = tblhblood2;
		dbReportHead.lowblood2        = tbllblood2;
		dbReportHead.vitalwarm2       = tblwarm2;
		dbReportHead.pulse2           = tblpulse2;

		dbReportHead.weight           = tblweight;  						//体重
        
        //迎え
        dbReportHead.pickupflg        = 0;									//０：不要なし　１：要　２：歩行可能 
        // Reverses the load mapping: 往復 is stored as 2, 片道 as 1 and なし as 0.
        if(rdopickup[0].isSelected()){
        	dbReportHead.pickupflg = 2;
        }else{
        	if(rdopickup[1].isSelected()){
        		dbReportHead.pickupflg = 1;
        	}else{
        		if(rdopickup[2].isSelected()){
        			dbReportHead.pickupflg = 0;
        		}
        	}
        }
        //入浴介助
        if(rdobath[0].isSelected()){
        	dbReportHead.bath = 1;								//０：しない　１：する
        }else{
        	dbReportHead.bath = 0;
        }
        //食事区分
        if(rdomealflg[0].isSelected()){
        	dbReportHead.meal = 1;								//０：なし　１：あり
        }else{
        	dbReportHead.meal = 0;
        }
        
        //訓練種別
        if(rdokind[0].isSelected()){
        	dbReportHead.training1kind = 0;
        }else{
        	if(rdokind[1].isSelected()){
        		dbReportHead.training1kind = 1;
        	}else{
        		if(rdokind[2].isSelected()){
        			dbReportHead.training1kind = 2;
        		}
        	}
        }
		dbReportHead.training1 = tbltraining1;
		dbReportHead.training2 = tbltraining2;
		dbReportHead.training3 = tbltraining3;

		dbReportHead.oralcare  = tbloralfunction;
		
		//０：清拭　１：入浴 ２：シャワー
		if(rdobathflg[0].isSelected()){
			// 可 is stored as 2, 否 as 1 and no choice as 0; choosing 無 for bath clears this group,
			// so it stores 0.
			dbReportHead.bathflg = 2;
		}else{
			if(rdobathflg[1].isSelected()){
				dbReportHead.bathflg = 1;
			}else{
				dbReportHead.bathflg = 0;
			}
		}
		dbReportHead.activityflg = tblactivityflg;
		//入浴状態区分 介助：２ 手すり：１ 主体的：９
		if(rdobathstatus[0].isSelected()){
			// 完了 is stored as 2, 拒否 as 1, 保留 as 9 and no choice as 0.
			dbReportHead.bathstatus = 2;
		}else{
			if(rdobathstatus[1].isSelected()){
				dbReportHead.bathstatus = 1;
			}else{
				if(rdobathstatus[2].isSelected()){
					dbReportHead.bathstatus = 9;
				}else{
					dbReportHead.bathstatus = 0;
				}
			}
		}
		// Saves the editor currently chosen, which may differ from the loaded one after using the
		// picker.
		dbReportHead.editorid = saveditorid;					//作成者ＩＤ
		// The original creation timestamp is kept; only uptdate gets this save's time.
		dbReportHead.adddate  = tbladddate;
		dbReportHead.uptdate  = nowDate;			
		dbReportHead.deldate  = "";
		rtncode = dbReportHead.dataUpdate("Report1221");
		
		if(!rtncode){
			return false;
		}
		return true;
	}




	@SuppressWarnings("resource")
	private boolean updateTraining1(String nowDate) throws SQLException {
		// Saves the training1 body row and its memo row. Each one is inserted when absent for this
		// head id and updated otherwise, so repeated saves keep a single row per code.
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

    	sqlQuery = "";
    	sqlQuery += "SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportbodytbl";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training1'";
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1221"); 				// 出精日誌
    	// A missing row means insert mode; an existing row is kept in rsReportBody so its id and
    	// adddate can be reused.
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "training1";
		for (int i = 0; i < savtraining1cnt; i++) {
			// Slot i holds the item id for checkbox i, or 0 when unticked, so the stored layout
			// follows checkbox order. More than 20 items would not fit the 20 columns.
			if (chktraining1[i].isSelected() && hashTraining1ix.containsKey(i)) {
				wkitem[i] = hashTraining1ix.get(i);
			}
		}
		dbReportBody.item01	= wkitem[0];
		dbReportBody.item02	= wkitem[1];
		dbReportBody.item03	= wkitem[2];
		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];
		// Training times and both staff ids are saved only in this row; training3, meal and
		// activity rows store 0 in their time and staff columns or, for the meal row, the amounts.
		dbReportBody.stime	= setTime.timetominute(txttrainingstime.getText());
		dbReportBody.etime	= setTime.timetominute(txttrainingetime.getText());
		dbReportBody.staffid1	= savtrainingstaffid1;
		dbReportBody.staffid2	= savtrainingstaffid2;
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1221"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			// Updates keep the existing id and adddate and refresh uptdate.
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1221"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}


		// The memo part reuses wkmode: insert when no training1 memo row exists, update otherwise.
		int[]	wkflg = new int[10];
		for(int i = 0; i < 10; i++) {
			wkflg[i] = 0;
		}
		int wkcnt = 0;


    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportmemotbl AS reportmemo";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training1'";
    	rsReportMemo =  dbReportMemo.readSequential(sqlQuery, "Report1221");
    	if (rsReportMemo == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportMemo.memo = txttrainingmemo.getText();
    	dbReportMemo.code = "training1";
    	for (int i = 0; i < savmemoflgcnt; i++) {
    		if (chktrainingmemoflg[i].isSelected()) {
    			wkflg[i] = 1;
    			// The count is saved only when flag index 2 is ticked; otherwise cnt stays 0.
    			if (i == 2) {
    				wkcnt = (int)cmbtrainingcnt.getSelectedItem();
    			}
    		}
    	}
    	dbReportMemo.flg01	= wkflg[0];
    	dbReportMemo.flg02	= wkflg[1];
    	dbReportMemo.flg03	= wkflg[2];
    	dbReportMemo.flg04	= wkflg[3];
    	dbReportMemo.flg05	= wkflg[4];
    	dbReportMemo.flg06	= wkflg[5];
    	dbReportMemo.flg07	= wkflg[6];
    	dbReportMemo.flg08	= wkflg[7];
    	dbReportMemo.flg09	= wkflg[8];
    	dbReportMemo.flg10	= wkflg[9];
    	dbReportMemo.cnt	= wkcnt;

    	if (wkmode.equals("add")) {
    		dbReportMemo.id		= 0;
    		dbReportMemo.headid	= savheadid;
    		// A new training memo row gets number 1, print status 0 and the program name string
    		// set on the next lines.
    		dbReportMemo.no		= 1;
    		dbReportMemo.prt	= 0;
    		dbReportMemo.prtdate= 0;
    		dbReportMemo.prgname= "Report1141";
    		dbReportMemo.adddate= nowDate;
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataInsert("Report1221");
    		if (!rtncode) {
    			return	false;
    		}
    	}

    	// データ更新
    	if (wkmode.equals("mdy")) {
    		// An update keeps the row's number, print status, program name and adddate.
    		dbReportMemo.id		= rsReportMemo.getInt("id");
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= rsReportMemo.getInt("no");
    		dbReportMemo.prt	= rsReportMemo.getInt("prt");
    		dbReportMemo.prtdate= rsReportMemo.getInt("prtdate");
    		dbReportMemo.prgname= rsReportMemo.getString("prgname");
    		dbReportMemo.adddate= rsReportMemo.getString("adddate");
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataUpdate("Report1221");
    		if (!rtncode) {
				return	false;
			}
    	}

		return	true;
	}

	@SuppressWarnings("resource")
	private boolean updateTraining3(String nowDate) throws SQLException {
		// Same insert-or-update pattern as updateTraining1 for code training3, except that times
		// and staff ids are stored as 0.
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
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
    	sqlQuery += " AND code = 'training3'";
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1221"); 				// 出精日誌
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "training3";
		// Ticked training3 boxes store their item id in their own slot, and unticked ones store 0.
		for (int i = 0; i < savtraining3cnt; i++) {
			if (chktraining3[i].isSelected() && hashTraining3ix.containsKey(i)) {
				wkitem[i] = hashTraining3ix.get(i);
			}
		}
		dbReportBody.item01	= wkitem[0];
		dbReportBody.item02	= wkitem[1];
		dbReportBody.item03	= wkitem[2];
		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];
		dbReportBody.stime	= 0;
		dbReportBody.etime	= 0;
		dbReportBody.staffid1	= 0;
		dbReportBody.staffid2	= 0;
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1221"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1221"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}


		int[]	wkflg = new int[10];
		for(int i = 0; i < 10; i++) {
			wkflg[i] = 0;
		}
		int wkcnt = 0;


    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportmemotbl AS reportmemo";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training3'";
    	rsReportMemo =  dbReportMemo.readSequential(sqlQuery, "Report1221");
    	if (rsReportMemo == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	// The single training memo field is saved under code training3 here, while updateTraining1
    	// saves it under training1.
    	dbReportMemo.memo = txttrainingmemo.getText();
    	dbReportMemo.code = "training3";
    	for (int i = 0; i < savmemoflgcnt; i++) {
    		if (chktrainingmemoflg[i].isSelected()) {
    			wkflg[i] = 1;
    			if (i == 2) {
    				wkcnt = (int)cmbtrainingcnt.getSelectedItem();
    			}
    		}
    	}
    	dbReportMemo.flg01	= wkflg[0];
    	dbReportMemo.flg02	= wkflg[1];
    	dbReportMemo.flg03	= wkflg[2];
    	dbReportMemo.flg04	= wkflg[3];
    	dbReportMemo.flg05	= wkflg[4];
    	dbReportMemo.flg06	= wkflg[5];
    	dbReportMemo.flg07	= wkflg[6];
    	dbReportMemo.flg08	= wkflg[7];
    	dbReportMemo.flg09	= wkflg[8];
    	dbReportMemo.flg10	= wkflg[9];
    	dbReportMemo.cnt	= wkcnt;

    	if (wkmode.equals("add")) {
    		dbReportMemo.id		= 0;
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= 1;
    		dbReportMemo.prt	= 0;
    		dbReportMemo.prtdate= 0;
    		dbReportMemo.prgname= "Report1141";
    		dbReportMemo.adddate= nowDate;
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataInsert("Report1221");
    		if (!rtncode) {
    			return	false;
    		}
    	}

    	// データ更新
    	if (wkmode.equals("mdy")) {
    		dbReportMemo.id		= rsReportMemo.getInt("id");
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= rsReportMemo.getInt("no");
    		dbReportMemo.prt	= rsReportMemo.getInt("prt");
    		dbReportMemo.prtdate= rsReportMemo.getInt("prtdate");
    		dbReportMemo.prgname= rsReportMemo.getString("prgname");
    		dbReportMemo.adddate= rsReportMemo.getString("adddate");
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataUpdate("Report1221");
    		if (!rtncode) {
				return	false;
			}
    	}
		return	true;
	}

	@SuppressWarnings("resource")
	private boolean updateMeal(String nowDate) throws SQLException {
		// Saves the meal body row: item01 is the 有 or 無 choice, item02 and item03 the two meal
		// checkboxes, and the amounts go into stime and etime.
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

    	// Main and sub meal counts are stored in the stime and etime columns. Empty or
    	// non-numeric text is stored as 0.
    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportbodytbl AS reportbody";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'meal'";
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1221"); 				// 出精日誌
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "meal";
		// This fills the same slots updateTraining3 uses. Slots 0 to 2 are replaced below by the
		// meal values, and slots 3 onward are copied into item04 to item20.
		for (int i = 0; i < savtraining3cnt; i++) {
			if (chktraining3[i].isSelected() && hashTraining3ix.containsKey(i)) {
				wkitem[i] = hashTraining3ix.get(i);
			}
		}

		// 給食提供
		dbReportBody.item01	= 0;
		// 有 is stored as 1 and anything else as 0.
		if (rdomealflg[0].isSelected()) {
			dbReportBody.item01	= 1;
		}

		// 家族通所
		dbReportBody.item02	= 0;
		if (chkmeal[0].isSelected()) {
			dbReportBody.item02	= 1;
		}
		dbReportBody.item03	= 0;
		if (chkmeal[1].isSelected()) {
			dbReportBody.item03	= 1;
		}

		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];

		// 主食
		dbReportBody.stime	= getMealValue(txtmainmeal.getText());

		// 副食
		dbReportBody.etime	= getMealValue(txtsubmeal.getText());

		dbReportBody.staffid1	= 0;
		dbReportBody.staffid2	= 0;
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1221"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1221"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}

		return	true;
	}


	/**
	 * Reads a meal amount, taking empty or non-numeric text as 0.
	 */
	private int getMealValue(String ptext) {
		try {
			// For example "12" gives 12, while "", "1.5" or text with spaces throws
			// NumberFormatException and gives 0.
			return Integer.parseInt(ptext);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

    private boolean updateOralfunction(String nowDate) throws SQLException {

        // Saves the oral-function body row, including the remark text, and its memo row, each
        // inserted or updated by whether a row already exists.
        boolean rtncode = false;
        String wkmode = "";
        int[] wkitem = new int[20];
        for (int i = 0; i < 20; i++) {
            wkitem[i] = 0;
        }

        this.sqlQuery = "";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " *";
        this.sqlQuery += " FROM";
        this.sqlQuery += " reportbodytbl AS reportbody";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     headid = " + savheadid;
        this.sqlQuery += " AND code = 'oralfunction'";

        this.rsReportBody = this.dbReportBody.readSequential(this.sqlQuery, "Report1221");

        if (this.rsReportBody == null) {
            wkmode = "add";
        } else {
            wkmode = "mdy";
        }

        this.dbReportBody.code = "oralfunction";

        // The loop bound is the size of the index-to-id map; each ticked box with an entry stores
        // its item id in its own slot.
        int ix = hashOralfunctionix.size();
        for (int i = 0; i < ix; i++) {
            if (this.chkoralfunction[i].isSelected() == true) {
                if (hashOralfunctionix.containsKey(i) == true) {
                    wkitem[i] = hashOralfunctionix.get(i);
                }
            }
        }

        this.dbReportBody.item01 = wkitem[0];
        this.dbReportBody.item02 = wkitem[1];
        this.dbReportBody.item03 = wkitem[2];
        this.dbReportBody.item04 = wkitem[3];
        this.dbReportBody.item05 = wkitem[4];
        this.dbReportBody.item06 = wkitem[5];
        this.dbReportBody.item07 = wkitem[6];
        this.dbReportBody.item08 = wkitem[7];
        this.dbReportBody.item09 = wkitem[8];
        this.dbReportBody.item10 = wkitem[9];
        this.dbReportBody.item11 = wkitem[10];
        this.dbReportBody.item12 = wkitem[11];
        this.dbReportBody.item13 = wkitem[12];
        this.dbReportBody.item14 = wkitem[13];
        this.dbReportBody.item15 = wkitem[14];
        this.dbReportBody.item16 = wkitem[15];
        this.dbReportBody.item17 = wkitem[16];
        this.dbReportBody.item18 = wkitem[17];
        this.dbReportBody.item19 = wkitem[18];
        this.dbReportBody.item20 = wkitem[19];
        this.dbReportBody.stime = 0;
        this.dbReportBody.etime = 0;
        this.dbReportBody.staffid1 = 0;
        this.dbReportBody.staffid2 = 0;
        // The remark is saved as it is; when its field was cleared and disabled, an empty string
        // is stored.
        this.dbReportBody.remark = this.txtremark.getText();

        if (wkmode.equals("add")) {
            this.dbReportBody.id = 0;
            this.dbReportBody.headid = savheadid;
            this.dbReportBody.adddate = nowDate;
            this.dbReportBody.uptdate = nowDate;
            this.dbReportBody.deldate = "";
            rtncode = this.dbReportBody.dataInsert("Report1221");
            if (rtncode != true) {
                return false;
            }
        }

        if (wkmode.equals("mdy")) {
            this.dbReportBody.id = this.rsReportBody.getInt("id");
            this.dbReportBody.headid = savheadid;
            this.dbReportBody.adddate = this.rsReportBody.getString("adddate");
            this.dbReportBody.uptdate = nowDate;
            this.dbReportBody.deldate = "";
            rtncode = this.dbReportBody.dataUpdate("Report1221");
            if (rtncode != true) {
                return false;
            }
        }

        int[] wkflg = new int[10];
        for (int i = 0; i < 10; i++) {
            wkflg[i] = 0;
        }
        int wkcnt = 0;

        this.sqlQuery = "";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " *";
        this.sqlQuery += " FROM";
        this.sqlQuery += " reportmemotbl AS reportmemo";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     headid = " + savheadid;
        this.sqlQuery += " AND code = 'oralfunction'";

        this.rsReportMemo = this.dbReportMemo.readSequential(this.sqlQuery, "Report1221");

        if (this.rsReportMemo == null) {
            wkmode = "add";
        } else {
            wkmode = "mdy";
        }

        this.dbReportMemo.code = "oralfunction";
        this.dbReportMemo.memo = this.txtoralfunctionmemo.getText();
        for (int i = 0; i < this.savmemoflgcnt; i++) {
            if (this.chkoralfunctionmemoflg[i].isSelected() == true) {
                wkflg[i] = 1;
                if (i == 2) {
                    // The count is kept only when flag index 2 is ticked.
                    wkcnt = (Integer) this.cmboralfunctioncnt.getSelectedItem();
                }
            }
        }
        this.dbReportMemo.flg01 = wkflg[0];
        this.dbReportMemo.flg02 = wkflg[1];
        this.dbReportMemo.flg03 = wkflg[2];
        this.dbReportMemo.flg04 = wkflg[3];
        this.dbReportMemo.flg05 = wkflg[4];
        this.dbReportMemo.flg06 = wkflg[5];
        this.dbReportMemo.flg07 = wkflg[6];
        this.dbReportMemo.flg08 = wkflg[7];
        this.dbReportMemo.flg09 = wkflg[8];
        this.dbReportMemo.flg10 = wkflg[9];
        this.dbReportMemo.cnt = wkcnt;

        if (wkmode.equals("add")) {
            this.dbReportMemo.id = 0;
            this.dbReportMemo.headid = savheadid;
            // A new oral-function memo row gets number 1, print status 0 and this program name
            // string.
            this.dbReportMemo.no = 1;
            this.dbReportMemo.prt = 0;
            this.dbReportMemo.prtdate = 0;
            this.dbReportMemo.prgname = "Report1161";
            this.dbReportMemo.adddate = nowDate;
            this.dbReportMemo.uptdate = nowDate;
            this.dbReportMemo.deldate = "";
            rtncode = this.dbReportMemo.dataInsert("Report1221");
            if (rtncode != true) {
                return false;
            }
        }

        if (wkmode.equals("mdy")) {
            this.dbReportMemo.id = this.rsReportMemo.getInt("id");
            this.dbReportMemo.headid = savheadid;
            this.dbReportMemo.no = this.rsReportMemo.getInt("no");
            this.dbReportMemo.prt = this.rsReportMemo.getInt("prt");
            this.dbReportMemo.prtdate = this.rsReportMemo.getInt("prtdate");
            this.dbReportMemo.prgname = this.rsReportMemo.getString("prgname");
            this.dbReportMemo.adddate = this.rsReportMemo.getString("adddate");
            this.dbReportMemo.uptdate = nowDate;
            this.dbReportMemo.deldate = "";
            rtncode = this.dbReportMemo.dataUpdate("Report1221");
            if (rtncode != true) {
                return false;
            }
        }

        return true;
    }


	
	/****************************************************************************/
	/* Activityテーブル更新 */
	/****************************************************************************/
	private boolean updateActivity(String nowDate) throws SQLException {
		
		// Saves the activity body row, then reconciles the five memo fields with existing activity
		// memo rows by position, adding, updating or deleting one row per field.
		boolean rtncode = false;
		String wkmode = "";
		int i,j;
		int[] wkitem = new int[20];
		for (i = 0; i <20; i++) {wkitem[i] = 0;}

		/** Activity明細データ読み込み **/
		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportbodytbl AS reportbody";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     headid = "+savheadid;
		this.sqlQuery=this.sqlQuery+" AND code = 'activity'";
		rsReportBody = dbReportBody.readSequential(this.sqlQuery, "Report1221");
		if (rsReportBody == null) {
			wkmode = "add";
		}
		else {
			wkmode = "mdy";
		}
		
		/** Activity合致項目番号格納 **/
		dbReportBody.code = "activity";
		// Ticked activities store their item id in the matching slot, so at most 20 activities
		// fit.
		for(i = 0; i<savactivitycnt; i++) {
			if (chkactivity[i].isSelected()) {
				if(hashActivityix.containsKey(i)) {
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
			
			rtncode = dbReportBody.dataInsert("Report1221");
			if (!rtncode) {
				return false;
			}
			
		}
		
		if (wkmode.equals("mdy")) {
			dbReportBody.id = rsReportBody.getInt("id");
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = rsReportBody.getString("adddate");
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";

			rtncode = dbReportBody.dataUpdate("Report1221");
			if (!rtncode) {
				return false;
			}

		}
		
		
		/************************************/
		/** Activity用メモエリア処理 **/
		/************************************/
		int[]				wkflg			= new int[10];
		int					wkcnt			= 0;
		int					wkmemoid		= 0;
		int					no				= 0;
		// Maps a screen position (0 to 4) to an existing memo row id; a missing key later becomes
		// -1 through getOrDefault.
		HashMap<Integer,Integer>	hashmemoid		= new HashMap<Integer,Integer>();

		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportmemotbl AS reportmemo";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     headid = "+savheadid;
		this.sqlQuery=this.sqlQuery+" AND code = 'activity'";
		this.sqlQuery=this.sqlQuery+" ORDER BY";
		this.sqlQuery=this.sqlQuery+" no";
		rsReportMemo = dbReportMemo.readSequential(this.sqlQuery, "Report1221");
		i = 0;
		// Stores existing memo ids under keys 0, 1, 2 in no order, as the screen shows them, so memo
		// field j is paired with the j-th row returned.
		while (rsReportMemo != null) {
			hashmemoid.put(i, rsReportMemo.getInt("id"));
			i++;
			rsReportMemo = dbReportMemo.readNext("Report1221");
		}

		// Each pass resets flags, count and memo, then picks a mode: no row and empty text is
		// skipped, no row and text adds, a row and text updates, a row and empty text deletes.
		for (j = 0; j < 5; j++) {
			for(i=0;i<10;i++) {
				wkflg[i] = 0;
			}
			wkcnt = 0;
			wkmode= "";
			dbReportMemo.code = "activity";
			dbReportMemo.memo = "";
			switch(j) {
			case 0:
				// Position j pairs memo field j with the j-th existing row; -1 means this position
				// has no row yet.
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo1.getText().length()!=0) {
						dbReportMemo.memo = txtmemo1.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg1[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						// continue skips the write for an empty new field, so the numbering
						// counter below is not advanced for it.
						continue;
					}
				}
				else {
					if(txtmemo1.getText().length()!=0) {
						dbReportMemo.memo = txtmemo1.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg1[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						// The existing row is fetched again by id so its print status, program
						// name and adddate can be kept.
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						// A cleared field whose row exists is deleted; its flags and count stay at
						// the zeros set at the top of the pass.
						wkmode = "del";
					}
				}
				break;
			case 1:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo2.getText().length()!=0) {
						dbReportMemo.memo = txtmemo2.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg2[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo2.getText().length()!=0) {
						dbReportMemo.memo = txtmemo2.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg2[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 2:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo3.getText().length()!=0) {
						dbReportMemo.memo = txtmemo3.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg3[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo3.getText().length()!=0) {
						dbReportMemo.memo = txtmemo3.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg3[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 3:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo4.getText().length()!=0) {
						dbReportMemo.memo = txtmemo4.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg4[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo4.getText().length()!=0) {
						dbReportMemo.memo = txtmemo4.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg4[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 4:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo5.getText().length()!=0) {
						dbReportMemo.memo = txtmemo5.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg5[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo5.getText().length()!=0) {
						dbReportMemo.memo = txtmemo5.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg5[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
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
			dbReportMemo.cnt   = wkcnt;

			if (wkmode.equals("add")) {
				// no is increased before each add, update or delete. For example, deleting row 1,
				// updating row 2 and adding a third memo writes numbers 1, 2 and 3, so rows are
				// renumbered in field order.
				no = no + 1;
				dbReportMemo.id = 0;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				dbReportMemo.prgname = "Report1221";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataInsert("Report1221");
				if (!rtncode) {
					return false;
				}

			}

			// An update keeps the fetched row's print status, program name and adddate but takes
			// the renumbered no.
			if (wkmode.equals("mdy")) {
				no = no + 1;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = rsReportMemo.getInt("prt");
				dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
				dbReportMemo.prgname = rsReportMemo.getString("prgname");
				dbReportMemo.adddate = rsReportMemo.getString("adddate");
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataUpdate("Report1221");
				if (!rtncode) {
					return false;
				}

			}

			// Deletion goes through dataDelete with this id; the other fields are filled only as
			// placeholders.
			if (wkmode.equals("del")) {
				no = no + 1;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				dbReportMemo.prgname = "";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataDelete("Report1221");
				if (!rtncode) {
					return false;
				}

			}

			
			
		}
		
		return true;
	
	}

	
	/****************************************************************************/
	/* Memo読み込み */
	/****************************************************************************/
	private ResultSet getReportMemo(int pmemoid) {
		// Reads one memo row by id into rsReportMemo and returns it, or returns null when no row
		// matches; the shared sqlQuery is overwritten.
		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportmemotbl AS reportmemo";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     id = "+pmemoid;
		rsReportMemo = dbReportMemo.readSequential(this.sqlQuery, "Report1221");
		return rsReportMemo;
	}
}  //  @jve:decl-index=0:visual-constraint="20,4"
