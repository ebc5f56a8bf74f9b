/*
 * Shows one stored report in a read-only modal dialog and lets the user page to the same user's
 * previous or next report. The data is a reportheadtbl row joined with user, user-state and
 * control-table rows, plus its reportbodytbl and reportmemotbl rows and staff names from stafftbl.
 * The constructor records the head id and date in static fields, then setItem loads the item lists
 * through getItems, lays out every control on a null-layout panel, groups the radio buttons and
 * calls setInitial("init"); setGroup then disables the inputs. setInitial rebuilds and runs all
 * queries on every call, first resetting and then refilling the same components, and the prev and
 * next buttons call it again relative to the record on screen. Item ids stored in body rows are
 * turned into checkbox positions through HashMaps taken from ReportItems, and setInitial's finally
 * block closes every database helper and the connection.
 */
package report5000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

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

import subroutine.LogWrite;
import subroutine.RemarksSearch;
import subroutine.ReportItems;
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * Extends JDialog, so the modal flag given to the constructor decides whether construction returns
 * before the window is hidden. Every control is kept in a field so that setInitial can refill the
 * same components each time the user pages to another record.
 */
public class Report5111 extends JDialog {


	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller name on every readSequential, readNext and closeDB call.
	 */
	private final String programname = "Report5111";

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	
	/**
	 * Query buffer shared by setInitial and getStaff. getStaff overwrites it when it is called in
	 * the middle of setInitial, so every later query in setInitial starts by resetting it to an
	 * empty string.
	 */
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnmemo = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;
	private JTextField txteditor = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JTextField txtlevel = null;

	/**
	 * Radio arrays whose lengths must match their caption arrays and the fixed loop bounds in
	 * setItem and setGroup. setInitial turns each stored code into one of these indexes; it never
	 * stores an index directly.
	 */
	private JRadioButton[] rdobath = new JRadioButton[2];
	private JRadioButton[] rdobathflg = new JRadioButton[2];
	private JRadioButton[] rdobathstatus = new JRadioButton[3];

	private JTextField txtpickupstime = null;
	private JTextField txtpickupetime = null;
	private JTextField txtdivision = null;
	private JRadioButton[] rdopickup = new JRadioButton[3];

	private JTextField txthblood1 = null;
	private JTextField txtlblood1 = null;
	private JTextField txtwarm1 = null;
	private JTextField txtpulse1 = null;
	private JTextField txtweight = null;

	private JTextField txthblood2 = null;
	private JTextField txtlblood2 = null;
	private JTextField txtwarm2 = null;
	private JTextField txtpulse2 = null;

	private JRadioButton[] rdokind = new JRadioButton[3];

	/**
	 * Stays null until getItems sizes it from the item count, and getChktraining1 indexes it, so
	 * getItems has to run before any layout code.
	 */
	private JCheckBox[] chktraining1 = null;
	private JTextField txttrainingstime = null;
	private JTextField txttrainingetime = null;
	private JTextField txttrainingstaff1 = null;
	private JTextField txttrainingstaff2 = null;
	private JCheckBox[] chktraining3 = null;

	private JTextField txttrainingmemo = null;
	/**
	 * The memo-flag checkbox arrays are fixed at 10 entries, but every loop over them runs to
	 * savmemoflgcnt, the length of arymemoflg, so ReportItems must supply at most 10 flag
	 * captions.
	 */
	private JCheckBox[] chktrainingmemoflg = new JCheckBox[10];

	private JRadioButton[] rdomealflg = new JRadioButton[2];
	private JTextField txtmainmeal = null;
	private JTextField txtsubmeal = null;
	private JCheckBox[] chkmeal = new JCheckBox[2];

	/**
	 * Hidden at start. It is shown only when the third flag (column flg03) of the training memo
	 * row is set, and it then selects that row's cnt value.
	 */
	private JComboBox<Integer> cmbtrainingcnt = null;

	private JCheckBox[] chkoralfunction = null;
	private JTextField txtremark = null;

	private JTextField txtoralfunctionmemo = null;
	private JCheckBox[] chkoralfunctionmemoflg = new JCheckBox[10];
	private JComboBox<Integer> cmboralfunctioncnt = null;

	private JCheckBox[] chkactivity = null;

	private JTextField txtmemo1 = null;
	private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt1 = null;

	private JTextField txtmemo2 = null;
	private JCheckBox[] chkmemoflg2 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt2 = null;

	private JTextField txtmemo3 = null;
	private JCheckBox[] chkmemoflg3 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt3 = null;

	private JTextField txtmemo4 = null;
	private JCheckBox[] chkmemoflg4 = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt4 = null;

	private JTextField txtmemo5 = null;
	private JCheckBox[] chkmemoflg5 = new JCheckBox[10];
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
	private ButtonGroup grpkind = null;
	/**
	 * These three fields are static, so every instance of this dialog shares them. saveditorid
	 * is reset to 0 for a record whose editorid is 0, so no earlier editor carries over.
	 */
	private static int savheadid = 0;
	/**
	 * Date used to choose the userstate row in the join. It comes from the constructor, or from
	 * today's date when the constructor received 0.
	 */
	private static int saveditorid = 0;
	private static int savdate = 0;
	/**
	 * Radio captions indexed the same way as their button arrays. The stored codes are not these
	 * indexes: for example bathflg 2 selects index 0 and bathflg 1 selects index 1.
	 */
	private String[] arybath = {"有","無"};
	private String[] arybathflg = {"可","否"};
	private String[] arybathstatus = {"完了","拒否","保留"};
	private String[] arypickup = {"往復","片道",  "なし"};
	private String[] arymealflg = {"有　", "無　"};
	private String[] arymeal = {"食事イベント","口腔ケア"};
	private String[] arykind = {"個別１","個別１(イ)","個別１(ロ)"};
	/**
	 * Filled by getItems from ReportItems; each array must hold at least as many captions as the
	 * matching count, because the checkbox getters index them with the same index.
	 */
	private String[] arytraining1 = null;
	private String[] arytraining3 = null;
	private String[] aryoralfunction = null;
	private String[] aryactivity = null;
	private String[] arymemoflg = null;

	/**
	 * Date and user id of the record on screen, set by each successful setInitial. prev and next
	 * search relative to them, and the memo button passes them to RemarksSearch. Both stay 0 until
	 * a record has loaded, so pressing prev or next before that searches with date 0 and userid 0.
	 */
	private int tbldate = 0;
	private int tbluserid = 0;
	/**
	 * Item counts taken from the HashMap sizes in getItems. They size the checkbox arrays and
	 * bound every layout, reset and disable loop, so they must not change after setItem has run.
	 */
	private int savtraining1cnt = 0;
	private int savtraining3cnt = 0;
	private int savoralfunctioncnt = 0;
	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;
	/**
	 * Display text for the record date, copied from SetDate.fmtymdw after fmtDate has run.
	 */
	private String fmtymd = "";
	
	/**
	 * The helpers are created fresh on each setInitial call and closed in its finally block.
	 * rsReportBody and rsReportMemo are reassigned for each successive query, so only the most
	 * recent result set is held.
	 */
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	private ResultSet rsStaff;
	private LogWrite logWrite = new LogWrite();

	/**
	 * getItems replaces these empty maps with the ones from ReportItems. In the id maps the key is
	 * an item id as stored in a body row's itemNN column and the value is the checkbox index.
	 * hashOralfunctionfg is keyed by checkbox index instead, and a value of 1 marks the item whose
	 * remark text is shown.
	 */
	private HashMap<Integer,Integer> hashTraining1id = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashTraining3id = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashOralfunctionid = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashOralfunctionfg = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashActivityid = new HashMap<Integer,Integer>();
	

	private ReportItems reportItems = new ReportItems();
	
	/**
	 * fmthh prints whole hours in the division text. fmt1 prints integers, so 128 gives "128".
	 * fmt2 keeps one decimal place, so 36 gives "36.0". fmt pads column suffixes to two digits, so
	 * 3 gives item03 or flg03.
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");	
	private DecimalFormat fmt1 = new DecimalFormat("##0");	
	private DecimalFormat fmt2 = new DecimalFormat("##0.0");	
	private DecimalFormat fmt = new DecimalFormat("00");	

	/**
	 * setDate reports its result through the static SetDate.fmtymdw rather than a return value, so
	 * fmtDate must be called before that field is read.
	 */
	private SetDate setDate = new SetDate();
	private SetTime setTime = new SetTime();

	/**
	 * lnkheadid picks the first record to show. A non-zero lnkdate becomes the date used to match
	 * the userstate row for every record shown, including records reached through prev and next.
	 * Both values go into static fields, so creating another instance overwrites them. With modal
	 * set to true, setVisible(true) does not return until the dialog is hidden.
	 */
	public Report5111(JDialog parent, String title, boolean modal, int lnkheadid, int lnkdate) {
		super(parent, title, modal);
		
		savheadid = lnkheadid;
		savdate = lnkdate;

		add(getJPanel(), null);

		// setItem builds the controls and loads the first record, so setGroup can only run after
		// it, because setGroup dereferences every control that setItem creates.
		setItem();
		setGroup();

		setVisible(true);

	}

	/**
	 * Uses a null layout, so each control places itself with setBounds. setItem sizes the window
	 * itself with setSize, so this preferred size does not decide the dialog's size.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730, 800));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Like every getter in this class, it builds the component only on the first call, and later
	 * position arguments are ignored. The button hides the dialog instead of disposing it, which
	 * lets a modal constructor's setVisible(true) return.
	 */
	private JButton getBtnend(int posx, int posy) {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * tbluserid and tbldate are read when the button is clicked, so RemarksSearch always receives
	 * the user and date of the record currently displayed.
	 */
	private JButton getBtnmemo(int posx, int posy) {
		if (btnmemo == null) {
			btnmemo = new JButton();
			btnmemo.setBounds(posx, posy, 49, 29);
			btnmemo.setText("?");
			btnmemo.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnmemo.setFocusable(false);
			btnmemo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new RemarksSearch(jDialog,"備考照会(RemarksSearch)",true,tbluserid,tbldate);
				}
			});
		}
		return btnmemo;
	}

	/**
	 * Runs setInitial in prev mode, which looks for the nearest earlier report of the same user
	 * with rstflg 0. If there is none, only the message label changes and the current record stays
	 * on screen.
	 */
	private JButton getBtnprev(int posx, int posy) {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(posx, posy, 49, 29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setInitial("prev");
				}
			});
		}
		return btnprev;
	}

	/**
	 * Runs setInitial in next mode, which looks for the nearest later report of the same user with
	 * rstflg 0. Reports dated the same day as the current one are never reached, because the
	 * comparison is strict.
	 */
	private JButton getBtnnext(int posx, int posy) {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(posx, posy, 49, 29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setInitial("next");
				}
			});
		}
		return btnnext;
	}

	/**
	 * Grey, unfocusable boxes such as this one are display-only. setInitial fills them, and
	 * setGroup also turns off editing for most of them.
	 */
	private JTextField getTxtdate(int posx, int posy) {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(posx, posy, 139, 29);
			txtdate.setBackground(new Color(220, 220, 220));
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}

	private JTextField getTxtname(int posx, int posy) {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(posx, posy, 99, 29);
			txtname.setBackground(new Color(220, 220, 220));
			txtname.setFocusable(false);
			txtname.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtname;
	}

	private JTextField getTxtkana(int posx, int posy) {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(posx, posy, 119, 29);
			txtkana.setBackground(new Color(220, 220, 220));
			txtkana.setFocusable(false);
			txtkana.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtkana;
	}

	private JTextField getTxtlevel(int posx, int posy) {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(posx, posy, 59, 29);
			txtlevel.setBackground(new Color(220, 220, 220));
			txtlevel.setFocusable(false);
			txtlevel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtlevel;
	}

	/**
	 * Editing is turned off but focus is left on, unlike the grey display fields. setInitial fills
	 * it with the name getStaff returns for the head row's editorid.
	 */
	private JTextField getTxteditor(int posx, int posy) {
		if (txteditor == null) {
			txteditor = new JTextField();
			txteditor.setBounds(posx, posy, 99, 29);
			txteditor.setEditable(false);
			txteditor.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txteditor;
	}

	/**
	 * ix must be 0 or 1. setInitial selects index 0 for a stored bath value of 1 and index 1 for
	 * 0. grpbath is never cleared, so any other value leaves the previous record's choice
	 * selected.
	 */
	private JRadioButton getRdobath(int posx, int posy, int ix) {
		if (rdobath[ix] == null) {
			rdobath[ix] = new JRadioButton(arybath[ix]);
			rdobath[ix].setBounds(posx, posy, 69, 29);
			rdobath[ix].setBorderPainted(true);
			rdobath[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdobath[ix];
	}

	/**
	 * Filled from bathflg: code 2 selects index 0, code 1 selects index 1, and any other code
	 * leaves both buttons off, because setInitial clears the group first.
	 */
	private JRadioButton getRdobathflg(int posx, int posy, int ix) {
		if (rdobathflg[ix] == null) {
			rdobathflg[ix] = new JRadioButton(arybathflg[ix]);
			rdobathflg[ix].setBounds(posx, posy, 69, 29);
			rdobathflg[ix].setBorderPainted(true);
			rdobathflg[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdobathflg[ix];
	}

	/**
	 * Filled from bathstatus: code 2 selects index 0, code 1 selects index 1, code 9 selects index
	 * 2, and any other code leaves all three off after the group is cleared.
	 */
	private JRadioButton getRdobathstatus(int posx, int posy, int ix) {
		if (rdobathstatus[ix] == null) {
			rdobathstatus[ix] = new JRadioButton(arybathstatus[ix]);
			rdobathstatus[ix].setBounds(posx, posy, 69, 29);
			rdobathstatus[ix].setBorderPainted(true);
			rdobathstatus[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdobathstatus[ix];
	}


	/**
	 * Shows setTime.minutetotime of the head row's stime. The etime field next to it shows the end
	 * of the same span.
	 */
	private JTextField getTxtpickupstime(int posx, int posy) {
		if (txtpickupstime == null) {
			txtpickupstime = new JTextField();
			txtpickupstime.setBounds(posx, posy, 69, 29);
			txtpickupstime.setEditable(false);
			txtpickupstime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtpickupstime;
	}

	private JTextField getTxtpickupetime(int posx, int posy) {
		if (txtpickupetime == null) {
			txtpickupetime = new JTextField();
			txtpickupetime.setBounds(posx, posy, 69, 29);
			txtpickupetime.setEditable(false);
			txtpickupetime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtpickupetime;
	}

	/**
	 * Shows an hour band derived from etime minus stime, or stays blank when the record's level is
	 * 2 or below.
	 */
	private JTextField getTxtdivision(int posx, int posy) {
		if (txtdivision == null) {
			txtdivision = new JTextField();
			txtdivision.setBounds(posx, posy, 99, 29);
			txtdivision.setFocusable(false);
			txtdivision.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdivision;
	}

	/**
	 * The stored pickupflg is mapped in reverse order: 0 selects index 2, 1 selects index 1, and
	 * any other value selects index 0, so exactly one button is always selected after a load.
	 */
	private JRadioButton getRdopickup(int posx, int posy, int ix) {
		if (rdopickup[ix] == null) {
			rdopickup[ix] = new JRadioButton(arypickup[ix]);
			rdopickup[ix].setBounds(posx, posy, 69, 29);
			rdopickup[ix].setBorderPainted(true);
			rdopickup[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return rdopickup[ix];
	}



	/**
	 * This vital field and the ones that follow are blanked on each load and filled only when the
	 * stored value is non-zero, so a stored 0 shows as empty rather than as "0".
	 */
	private JTextField getTxthblood1(int posx, int posy) {
		if (txthblood1 == null) {
			txthblood1 = new JTextField();
			txthblood1.setBounds(posx, posy, 49, 29);
			txthblood1.setBackground(new Color(220, 220, 220));
			txthblood1.setFocusable(false);
			txthblood1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txthblood1;
	}

	private JTextField getTxtlblood1(int posx, int posy) {
		if (txtlblood1 == null) {
			txtlblood1 = new JTextField();
			txtlblood1.setBounds(posx, posy, 49, 29);
			txtlblood1.setBackground(new Color(220, 220, 220));
			txtlblood1.setFocusable(false);
			txtlblood1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtlblood1;
	}

	private JTextField getTxtwarm1(int posx, int posy) {
		if (txtwarm1 == null) {
			txtwarm1 = new JTextField();
			txtwarm1.setBounds(posx, posy, 49, 29);
			txtwarm1.setBackground(new Color(220, 220, 220));
			txtwarm1.setFocusable(false);
			txtwarm1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtwarm1;
	}

	private JTextField getTxtpulse1(int posx, int posy) {
		if (txtpulse1 == null) {
			txtpulse1 = new JTextField();
			txtpulse1.setBounds(posx, posy, 49, 29);
			txtpulse1.setBackground(new Color(220, 220, 220));
			txtpulse1.setFocusable(false);
			txtpulse1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtpulse1;
	}

	/**
	 * Weight is read as a double and formatted with fmt2, so a stored 60 shows as "60.0". Unlike
	 * the other vital values, setGroup leaves this field's editable flag unchanged, but it is
	 * already unfocusable.
	 */
	private JTextField getTxtweight(int posx, int posy) {
		if (txtweight == null) {
			txtweight = new JTextField();
			txtweight.setBounds(posx, posy, 49, 29);
			txtweight.setBackground(new Color(220, 220, 220));
			txtweight.setFocusable(false);
			txtweight.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtweight;
	}

	private JTextField getTxthblood2(int posx, int posy) {
		if (txthblood2 == null) {
			txthblood2 = new JTextField();
			txthblood2.setBounds(posx, posy, 49, 29);
			txthblood2.setBackground(new Color(220, 220, 220));
			txthblood2.setFocusable(false);
			txthblood2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txthblood2;
	}

	private JTextField getTxtlblood2(int posx, int posy) {
		if (txtlblood2 == null) {
			txtlblood2 = new JTextField();
			txtlblood2.setBounds(posx, posy, 49, 29);
			txtlblood2.setBackground(new Color(220, 220, 220));
			txtlblood2.setFocusable(false);
			txtlblood2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtlblood2;
	}

	private JTextField getTxtwarm2(int posx, int posy) {
		if (txtwarm2 == null) {
			txtwarm2 = new JTextField();
			txtwarm2.setBounds(posx, posy, 49, 29);
			txtwarm2.setBackground(new Color(220, 220, 220));
			txtwarm2.setFocusable(false);
			txtwarm2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtwarm2;
	}

	private JTextField getTxtpulse2(int posx, int posy) {
		if (txtpulse2 == null) {
			txtpulse2 = new JTextField();
			txtpulse2.setBounds(posx, posy, 49, 29);
			txtpulse2.setBackground(new Color(220, 220, 220));
			txtpulse2.setFocusable(false);
			txtpulse2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtpulse2;
	}


	/**
	 * training1kind 0, 1 and 2 select index 0, 1 and 2. grpkind is not cleared first, so any other
	 * value leaves the previous selection in place.
	 */
	private JRadioButton getRdokind(int posx, int posy, int ix) {
		if (rdokind[ix] == null) {
			rdokind[ix] = new JRadioButton(arykind[ix]);
			rdokind[ix].setBounds(posx, posy, 109, 29);
			rdokind[ix].setBorderPainted(true);
			rdokind[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdokind[ix];
	}

	/**
	 * ix indexes both chktraining1 and arytraining1. A stored item id reaches this checkbox
	 * through hashTraining1id, which gives the checkbox index for that id.
	 */
	private JCheckBox getChktraining1(int posx, int posy, int ix) {
		if (chktraining1[ix] == null) {
			chktraining1[ix] = new JCheckBox(arytraining1[ix]);
			chktraining1[ix].setBounds(posx, posy, 109, 29);
			chktraining1[ix].setBorderPainted(true);
		}
		return chktraining1[ix];
	}


	/**
	 * Filled from the stime column of the training1 body row. It stays blank when that row is
	 * missing.
	 */
	private JTextField getTxttrainingstime(int posx, int posy) {
		if (txttrainingstime == null) {
			txttrainingstime = new JTextField();
			txttrainingstime.setBounds(posx, posy, 49, 29);
			txttrainingstime.setEditable(false);
			txttrainingstime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txttrainingstime;
	}

	private JTextField getTxttrainingetime(int posx, int posy) {
		if (txttrainingetime == null) {
			txttrainingetime = new JTextField();
			txttrainingetime.setBounds(posx, posy, 49, 29);
			txttrainingetime.setEditable(false);
			txttrainingetime.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txttrainingetime;
	}
	
	/**
	 * Shows the name getStaff finds for the training1 body row's staffid1; the second staff field
	 * uses staffid2.
	 */
	private JTextField getTxttrainingstaff1(int posx, int posy) {
		if (txttrainingstaff1 == null) {
			txttrainingstaff1 = new JTextField();
			txttrainingstaff1.setBounds(posx, posy, 99, 29);
			txttrainingstaff1.setEditable(false);
			txttrainingstaff1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txttrainingstaff1;
	}

	private JTextField getTxttrainingstaff2(int posx, int posy) {
		if (txttrainingstaff2 == null) {
			txttrainingstaff2 = new JTextField();
			txttrainingstaff2.setBounds(posx, posy, 99, 29);
			txttrainingstaff2.setEditable(false);
			txttrainingstaff2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txttrainingstaff2;
	}

	/**
	 * Same as the training1 checkboxes, but keyed through hashTraining3id and filled from the
	 * training3 body row.
	 */
	private JCheckBox getChktraining3(int posx, int posy, int ix) {
		if (chktraining3[ix] == null) {
			chktraining3[ix] = new JCheckBox(arytraining3[ix]);
			chktraining3[ix].setBounds(posx, posy, 109, 29);
			chktraining3[ix].setBorderPainted(true);
		}
		return chktraining3[ix];
	}

	/**
	 * An 879-pixel field holding the memo text of the first reportmemotbl row whose code is
	 * training1 or training3.
	 */
	private JTextField getTxttrainingmemo(int posx, int posy) {
		if (txttrainingmemo == null) {
			txttrainingmemo = new JTextField();
			txttrainingmemo.setBounds(posx, posy, 879, 29);
		}
		return txttrainingmemo;
	}

	/**
	 * Position i shows column flg(i+1) of the training memo row, numbered with two digits, so i =
	 * 0 reads flg01. A non-zero value ticks the box.
	 */
	private JCheckBox getChktrainingmemoflg(int posx, int posy, int ix) {
		if (chktrainingmemoflg[ix] == null) {
			chktrainingmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chktrainingmemoflg[ix].setBounds(posx, posy, 79, 29);
			chktrainingmemoflg[ix].setBackground(new Color(240, 240, 240));
			chktrainingmemoflg[ix].setBorderPainted(true);
			chktrainingmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chktrainingmemoflg[ix];
	}




	/**
	 * Fixed choices 1 to 6. setInitial selects the memo row's cnt. In a non-editable combo box, a
	 * value outside the list leaves the selection unchanged, so after the reset to index 0 the box
	 * keeps showing 1.
	 */
	private JComboBox<Integer> getCmbtrainingcnt(int posx, int posy) {
		if (cmbtrainingcnt == null) {
			cmbtrainingcnt = new JComboBox<Integer>();
			cmbtrainingcnt.setBounds(posx, posy, 69, 29);
			cmbtrainingcnt.setBackground(new Color(240, 240, 240));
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
	 * Wider than the other item checkboxes (149 pixels), and setItem places five per row, 150
	 * pixels apart.
	 */
	private JCheckBox getChkoralfunction(int posx, int posy, int ix) {
		if (chkoralfunction[ix] == null) {
			chkoralfunction[ix] = new JCheckBox(aryoralfunction[ix]);
			chkoralfunction[ix].setBounds(posx, posy, 149, 29);
			chkoralfunction[ix].setBorderPainted(true);
			chkoralfunction[ix].setBackground(new Color(240, 240, 240));
		}
		return chkoralfunction[ix];
	}

	/**
	 * Shows the oral-function body row's remark text only when a checked item has flag 1 in
	 * hashOralfunctionfg. Otherwise setInitial disables and clears it.
	 */
	private JTextField getTxtremark(int posx, int posy) {
		if (txtremark == null) {
			txtremark = new JTextField();
			txtremark.setBounds(posx, posy, 130, 29);
		}
		return txtremark;
	}

	private JTextField getTxtoralfunctionmemo(int posx, int posy) {
		if (txtoralfunctionmemo == null) {
			txtoralfunctionmemo = new JTextField();
			txtoralfunctionmemo.setBounds(posx, posy, 879, 29);
		}
		return txtoralfunctionmemo;
	}

	/**
	 * Mirrors the training memo flags for the oral-function memo row. The third flag controls
	 * whether cmboralfunctioncnt is visible.
	 */
	private JCheckBox getChkoralfunctionmemoflg(int posx, int posy, int ix) {
		if (chkoralfunctionmemoflg[ix] == null) {
			chkoralfunctionmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chkoralfunctionmemoflg[ix].setBounds(posx, posy, 79, 29);
			chkoralfunctionmemoflg[ix].setBackground(new Color(240, 240, 240));
			chkoralfunctionmemoflg[ix].setBorderPainted(true);
			chkoralfunctionmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkoralfunctionmemoflg[ix];
	}




	private JComboBox<Integer> getCmboralfunctioncnt(int posx, int posy) {
		if (cmboralfunctioncnt == null) {
			cmboralfunctioncnt = new JComboBox<Integer>();
			cmboralfunctioncnt.setBounds(posx, posy, 69, 29);
			cmboralfunctioncnt.setBackground(new Color(240, 240, 240));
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
	 * Activity items are laid out seven per row, 110 pixels apart, and are checked from the
	 * activity body row through hashActivityid.
	 */
	private JCheckBox getChkactivity(int posx, int posy, int ix) {
		if (chkactivity[ix] == null) {
			chkactivity[ix] = new JCheckBox(aryactivity[ix]);
			chkactivity[ix].setBounds(posx, posy, 109, 29);
			chkactivity[ix].setBorderPainted(true);
		}
		return chkactivity[ix];
	}






	/**
	 * Index 0 stands for a stored meal value of 1 and index 1 for any other value. The head row's
	 * meal column sets it first, and item01 of a meal body row overrides it when that row exists.
	 */
	private JRadioButton getRdomealflg(int posx, int posy, int ix) {
		if (rdomealflg[ix] == null) {
			rdomealflg[ix] = new JRadioButton(arymealflg[ix]);
			rdomealflg[ix].setBounds(posx, posy, 49, 29);
			rdomealflg[ix].setBorderPainted(true);
			rdomealflg[ix].setBackground(new Color(240, 240, 240));
		}
		return rdomealflg[ix];
	}


	/**
	 * Shows the stime column of the meal body row, formatted with fmt1. The submeal field uses
	 * that row's etime column.
	 */
	private JTextField getTxtmainmeal(int posx, int posy) {
		if (txtmainmeal == null) {
			txtmainmeal = new JTextField();
			txtmainmeal.setBounds(posx, posy, 49, 29);
			txtmainmeal.setHorizontalAlignment(SwingConstants.CENTER);
			txtmainmeal.setBackground(new Color(240, 240, 240));
		}
		return txtmainmeal;
	}


	private JTextField getTxtsubmeal(int posx, int posy) {
		if (txtsubmeal == null) {
			txtsubmeal = new JTextField();
			txtsubmeal.setBounds(posx, posy, 49, 29);
			txtsubmeal.setHorizontalAlignment(SwingConstants.CENTER);
			txtsubmeal.setBackground(new Color(240, 240, 240));
		}
		return txtsubmeal;
	}

	/**
	 * Index 0 follows item02 of the meal body row and index 1 follows item03. A value of 1 ticks
	 * the box.
	 */
	private JCheckBox getChkmeal(int posx, int posy, int ix) {
		if (chkmeal[ix] == null) {
			chkmeal[ix] = new JCheckBox(arymeal[ix]);
			chkmeal[ix].setBounds(posx, posy, 99, 29);
			chkmeal[ix].setBorderPainted(true);
			chkmeal[ix].setBackground(new Color(240, 240, 240));
		}
		return chkmeal[ix];
	}






	/**
	 * Holds the first activity memo row in order of its no column. txtmemo2 to txtmemo5 take the
	 * second to fifth rows, and any further rows are read but not shown.
	 */
	private JTextField getTxtmemo1(int posx, int posy) {
		if (txtmemo1 == null) {
			txtmemo1 = new JTextField();
			txtmemo1.setBounds(posx, posy, 879, 29);
		}
		return txtmemo1;
	}

	/**
	 * Flags of the first activity memo row. As in the other flag rows, the third flag decides
	 * whether cmbcnt1 is visible.
	 */
	private JCheckBox getChkmemoflg1(int posx, int posy, int ix) {
		if (chkmemoflg1[ix] == null) {
			chkmemoflg1[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg1[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg1[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg1[ix].setBorderPainted(true);
			chkmemoflg1[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkmemoflg1[ix];
	}




	/**
	 * Hidden until the first activity memo row has its third flag set, and then it selects that
	 * row's cnt if the value is between 1 and 6.
	 */
	private JComboBox<Integer> getCmbcnt1(int posx, int posy) {
		if (cmbcnt1 == null) {
			cmbcnt1 = new JComboBox<Integer>();
			cmbcnt1.setBounds(posx, posy, 69, 29);
			cmbcnt1.setBackground(new Color(240, 240, 240));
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
	 * Second activity memo slot. It is filled only when at least two activity memo rows exist;
	 * otherwise the reset leaves it empty.
	 */
	private JTextField getTxtmemo2(int posx, int posy) {
		if (txtmemo2 == null) {
			txtmemo2 = new JTextField();
			txtmemo2.setBounds(posx, posy, 879, 29);
		}
		return txtmemo2;
	}

	private JCheckBox getChkmemoflg2(int posx, int posy, int ix) {
		if (chkmemoflg2[ix] == null) {
			chkmemoflg2[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg2[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg2[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg2[ix].setBorderPainted(true);
			chkmemoflg2[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkmemoflg2[ix];
	}




	private JComboBox<Integer> getCmbcnt2(int posx, int posy) {
		if (cmbcnt2 == null) {
			cmbcnt2 = new JComboBox<Integer>();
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






	/**
	 * Third activity memo slot, filled from the third row in order of no.
	 */
	private JTextField getTxtmemo3(int posx, int posy) {
		if (txtmemo3 == null) {
			txtmemo3 = new JTextField();
			txtmemo3.setBounds(posx, posy, 879, 29);
		}
		return txtmemo3;
	}

	private JCheckBox getChkmemoflg3(int posx, int posy, int ix) {
		if (chkmemoflg3[ix] == null) {
			chkmemoflg3[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg3[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg3[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg3[ix].setBorderPainted(true);
			chkmemoflg3[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkmemoflg3[ix];
	}




	private JComboBox<Integer> getCmbcnt3(int posx, int posy) {
		if (cmbcnt3 == null) {
			cmbcnt3 = new JComboBox<Integer>();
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






	/**
	 * Fourth activity memo slot, filled from the fourth row in order of no.
	 */
	private JTextField getTxtmemo4(int posx, int posy) {
		if (txtmemo4 == null) {
			txtmemo4 = new JTextField();
			txtmemo4.setBounds(posx, posy, 879, 29);
		}
		return txtmemo4;
	}

	private JCheckBox getChkmemoflg4(int posx, int posy, int ix) {
		if (chkmemoflg4[ix] == null) {
			chkmemoflg4[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg4[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg4[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg4[ix].setBorderPainted(true);
			chkmemoflg4[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkmemoflg4[ix];
	}




	private JComboBox<Integer> getCmbcnt4(int posx, int posy) {
		if (cmbcnt4 == null) {
			cmbcnt4 = new JComboBox<Integer>();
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






	/**
	 * Fifth and last activity memo slot. A sixth or later row falls into the default branch and is
	 * discarded.
	 */
	private JTextField getTxtmemo5(int posx, int posy) {
		if (txtmemo5 == null) {
			txtmemo5 = new JTextField();
			txtmemo5.setBounds(posx, posy, 879, 29);
		}
		return txtmemo5;
	}

	private JCheckBox getChkmemoflg5(int posx, int posy, int ix) {
		if (chkmemoflg5[ix] == null) {
			chkmemoflg5[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg5[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg5[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg5[ix].setBorderPainted(true);
			chkmemoflg5[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return chkmemoflg5[ix];
	}




	private JComboBox<Integer> getCmbcnt5(int posx, int posy) {
		if (cmbcnt5 == null) {
			cmbcnt5 = new JComboBox<Integer>();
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






	/**
	 * Fixed caption placed just left of its field. The label getters only set text, colours and
	 * bounds, and nothing updates the labels after they are created.
	 */
	private JLabel getLbldate(int posx, int posy) {
		if (lbldate == null) {
			lbldate = new JLabel();
			lbldate.setBounds(posx, posy, 79, 29);
			lbldate.setOpaque(false);
			lbldate.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldate.setText("日付：");
		}
		return lbldate;
	}

	private JLabel getLblname(int posx, int posy) {
		if (lblname == null) {
			lblname = new JLabel();
			lblname.setBounds(posx, posy, 79, 29);
			lblname.setOpaque(false);
			lblname.setHorizontalAlignment(SwingConstants.RIGHT);
			lblname.setText("氏名：");
		}
		return lblname;
	}

	private JLabel getLbllevel(int posx, int posy) {
		if (lbllevel == null) {
			lbllevel = new JLabel();
			lbllevel.setBounds(posx, posy, 79, 29);
			lbllevel.setOpaque(false);
			lbllevel.setHorizontalAlignment(SwingConstants.RIGHT);
			lbllevel.setText("介護度：");
		}
		return lbllevel;
	}

	private JLabel getLbleditor(int posx, int posy) {
		if (lbleditor == null) {
			lbleditor = new JLabel();
			lbleditor.setBounds(posx, posy, 79, 29);
			lbleditor.setOpaque(false);
			lbleditor.setHorizontalAlignment(SwingConstants.RIGHT);
			lbleditor.setForeground(Color.red);
			lbleditor.setText("記入者：");
		}
		return lbleditor;
	}

	private JLabel getLblbath(int posx, int posy) {
		if (lblbath == null) {
			lblbath = new JLabel();
			lblbath.setBounds(posx, posy, 79, 29);
			lblbath.setOpaque(false);
			lblbath.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbath.setForeground(Color.red);
			lblbath.setText("入浴有無：");
		}
		return lblbath;
	}

	private JLabel getLblbathflg(int posx, int posy) {
		if (lblbathflg == null) {
			lblbathflg = new JLabel();
			lblbathflg.setBounds(posx, posy, 79, 29);
			lblbathflg.setOpaque(false);
			lblbathflg.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbathflg.setForeground(Color.red);
			lblbathflg.setText("入浴可否：");
		}
		return lblbathflg;
	}

	private JLabel getLblbathstatus(int posx, int posy) {
		if (lblbathstatus == null) {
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
		if (lbltime == null) {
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
		if (lbldivision == null) {
			lbldivision = new JLabel();
			lbldivision.setBounds(posx, posy, 79, 29);
			lbldivision.setOpaque(false);
			lbldivision.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldivision.setText("利用区分：");
		}
		return lbldivision;
	}

	private JLabel getLblpickup(int posx, int posy) {
		if (lblpickup == null) {
			lblpickup = new JLabel();
			lblpickup.setBounds(posx, posy, 79, 29);
			lblpickup.setOpaque(false);
			lblpickup.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpickup.setForeground(Color.red);
			lblpickup.setText("送迎減算：");
		}
		return lblpickup;
	}

	/**
	 * Section caption drawn as a grey box with a border, spanning a single 30-pixel row.
	 */
	private JLabel getLblvital(int posx, int posy) {
		if (lblvital == null) {
			lblvital = new JLabel();
			lblvital.setBounds(posx, posy, 79, 29);
			lblvital.setBackground(new Color(220, 220, 220));
			lblvital.setOpaque(true);
			lblvital.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lblvital.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lblvital.setHorizontalAlignment(SwingConstants.CENTER);
			lblvital.setText("バイタル");
		}
		return lblvital;
	}

	private JLabel getLblblood1(int posx, int posy) {
		if (lblblood1 == null) {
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
		if (lblbloodlit1 == null) {
			lblbloodlit1 = new JLabel();
			lblbloodlit1.setBounds(posx, posy, 19, 29);
			lblbloodlit1.setOpaque(false);
			lblbloodlit1.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit1.setText("／");
		}
		return lblbloodlit1;
	}

	private JLabel getLblwarm1(int posx, int posy) {
		if (lblwarm1 == null) {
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
		if (lblpulse1 == null) {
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
		if (lblweight == null) {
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
		if (lblretry == null) {
			lblretry = new JLabel();
			lblretry.setBounds(posx, posy, 79, 29);
			lblretry.setBackground(new Color(220, 220, 220));
			lblretry.setOpaque(true);
			lblretry.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lblretry.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lblretry.setHorizontalAlignment(SwingConstants.CENTER);
			lblretry.setText("再検");
		}
		return lblretry;
	}

	private JLabel getLblblood2(int posx, int posy) {
		if (lblblood2 == null) {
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
		if (lblbloodlit2 == null) {
			lblbloodlit2 = new JLabel();
			lblbloodlit2.setBounds(posx, posy, 19, 29);
			lblbloodlit2.setOpaque(false);
			lblbloodlit2.setHorizontalAlignment(SwingConstants.CENTER);
			lblbloodlit2.setText("／");
		}
		return lblbloodlit2;
	}

	private JLabel getLblwarm2(int posx, int posy) {
		if (lblwarm2 == null) {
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
		if (lblpulse2 == null) {
			lblpulse2 = new JLabel();
			lblpulse2.setBounds(posx, posy, 49, 29);
			lblpulse2.setOpaque(false);
			lblpulse2.setHorizontalAlignment(SwingConstants.RIGHT);
			lblpulse2.setForeground(Color.red);
			lblpulse2.setText("脈拍：");
		}
		return lblpulse2;
	}



	/**
	 * The height comes from setItem so that the caption box covers every row of the training
	 * block, which varies with the number of items.
	 */
	private JLabel getLbltraining(int posx, int posy, int pheight) {
		if (lbltraining == null) {
			lbltraining = new JLabel();
			lbltraining.setBounds(posx, posy, 79, pheight);
			lbltraining.setBackground(new Color(220, 220, 220));
			lbltraining.setOpaque(true);
			lbltraining.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lbltraining.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lbltraining.setHorizontalAlignment(SwingConstants.CENTER);
			lbltraining.setText("機能訓練");
		}
		return lbltraining;
	}

	private JLabel getLbltraining1(int posx, int posy) {
		if (lbltraining1 == null) {
			lbltraining1 = new JLabel();
			lbltraining1.setBounds(posx, posy, 49, 29);
			lbltraining1.setOpaque(false);
			lbltraining1.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining1.setForeground(Color.red);
			lbltraining1.setText("個別１：");
		}
		return lbltraining1;
	}

	private JLabel getLbltrainingtime1(int posx, int posy) {
		if (lbltrainingtime1 == null) {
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
		if (lbltrainingstaff1 == null) {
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
		if (lbltraining3 == null) {
			lbltraining3 = new JLabel();
			lbltraining3.setBounds(posx, posy, 49, 29);
			lbltraining3.setOpaque(false);
			lbltraining3.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining3.setForeground(Color.red);
			lbltraining3.setText("運動器：");
		}
		return lbltraining3;
	}

	/**
	 * The height is computed in setItem from the oral-function item count plus the remark, memo
	 * and flag rows.
	 */
	private JLabel getLbloralfunction(int posx, int posy, int pheight) {
		if (lbloralfunction == null) {
			lbloralfunction = new JLabel();
			lbloralfunction.setBounds(posx, posy, 79, pheight);
			lbloralfunction.setBackground(new Color(220, 220, 220));
			lbloralfunction.setOpaque(true);
			lbloralfunction.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lbloralfunction.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lbloralfunction.setHorizontalAlignment(SwingConstants.CENTER);
			lbloralfunction.setText("口腔機能向上");
		}
		return lbloralfunction;
	}


	private JLabel getLblremark(int posx, int posy) {
		if (lblremark == null) {
			lblremark = new JLabel();
			lblremark.setBounds(posx, posy, 49, 29);
			lblremark.setOpaque(false);
			lblremark.setHorizontalAlignment(SwingConstants.RIGHT);
			lblremark.setForeground(Color.red);
			lblremark.setText("内容：");
		}
		return lblremark;
	}

	/**
	 * The height is computed in setItem from the activity row count plus ten rows for the five
	 * memo and flag pairs.
	 */
	private JLabel getLblactivity(int posx, int posy, int pheight) {
		if (lblactivity == null) {
			lblactivity = new JLabel();
			lblactivity.setBounds(posx, posy, 79, pheight);
			lblactivity.setBackground(new Color(220, 220, 220));
			lblactivity.setOpaque(true);
			lblactivity.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lblactivity.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lblactivity.setHorizontalAlignment(SwingConstants.CENTER);
			lblactivity.setText("\uff71\uff78\uff83\uff68\uff8b\uff9e\uff68\uff83\uff68");
		}
		return lblactivity;
	}





	private JLabel getLblmeal(int posx, int posy) {
		if (lblmeal == null) {
			lblmeal = new JLabel();
			lblmeal.setBounds(posx, posy, 79, 29);
			lblmeal.setBackground(new Color(220, 220, 220));
			lblmeal.setOpaque(true);
			lblmeal.setBorder(new LineBorder( new Color(100, 100, 100) ));
			lblmeal.setFont(new Font("Monospaced", Font.PLAIN, 12));
			lblmeal.setHorizontalAlignment(SwingConstants.CENTER);
			lblmeal.setText("食事");
		}
		return lblmeal;
	}

	private JLabel getLblmainmeal(int posx, int posy) {
		if (lblmainmeal == null) {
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
		if (lblsubmeal == null) {
			lblsubmeal = new JLabel();
			lblsubmeal.setBounds(posx, posy, 49, 29);
			lblsubmeal.setOpaque(false);
			lblsubmeal.setHorizontalAlignment(SwingConstants.RIGHT);
			lblsubmeal.setForeground(Color.red);
			lblsubmeal.setText("副食：");
		}
		return lblsubmeal;
	}




	/**
	 * Places every control on the panel row by row, computes the window height from the number of
	 * rows used, builds the button groups, settles savdate and then loads the first record. The
	 * item counts decide how many rows each checkbox section takes, so the layout changes with the
	 * data in ReportItems.
	 */
	private void setItem() {
		
		// Must come first, because the checkbox arrays and the counts used in the loops below
		// exist only after getItems has run.
		getItems();

		int line = 0;
		int posx = 0;
		int posy = 0;
		int ix = 0;
		int cnt1 = 0;
		int cnt3 = 0;
		int height = 0;

		// The buttons sit on a fixed top strip at y 10, above the first numbered row; lblmsg
		// shares that strip.
		posx = 950;
		posy = 10;
		jPanel.add(getBtnend(posx,posy), null); 

		posx = 750;
		jPanel.add(getBtnmemo(posx,posy), null); 

		posx = 20;
		jPanel.add(getBtnprev(posx,posy), null); 

		posx = 70;
		jPanel.add(getBtnnext(posx,posy), null); 

		posy = 50 + (line - 1) * 30;
		lblmsg = new JLabel();
		lblmsg.setBounds(150,10,300,29);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		//	日付、氏名、介護度、記入者
		++line;
		// Row n is drawn at y = 50 + (n - 1) * 30, so row 1 is at 50 and row 4 is at 140. Every
		// ++line therefore moves the next controls down by one 30-pixel row.
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbldate(20, posy), null);
		jPanel.add(getTxtdate(100, posy), null);
		jPanel.add(getLblname(240, posy), null);
		jPanel.add(getTxtname(320, posy), null);
		jPanel.add(getTxtkana(420, posy), null);
		jPanel.add(getLbllevel(540, posy), null);
		jPanel.add(getTxtlevel(620, posy), null);
		jPanel.add(getLbleditor(680, posy), null);
		jPanel.add(getTxteditor(760, posy), null);



		//	入浴有無
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblbath(20, posy), null);
		// Radio buttons are 69 pixels wide and placed 70 pixels apart, so index 1 of a pair
		// starting at x 100 lands at x 170.
		for (int i = 0; i < 2; i++) {
			posx = 100 + i * 70;
			jPanel.add(getRdobath(posx, posy, i), null);
		}

		//	入浴可否
		jPanel.add(getLblbathflg(240, posy), null);
		for (int i = 0; i < 2; i++) {
			posx = 320 + i * 70;
			jPanel.add(getRdobathflg(posx, posy, i), null);
		}

		//	入浴状況
		jPanel.add(getLblbathstatus(460, posy), null);
		for (int i = 0; i < 3; i++) {
			posx = 540 + i * 70;
			jPanel.add(getRdobathstatus(posx, posy, i), null);
		}



		//	利用時間、利用区分、送迎減算
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltime(20, posy), null);
		jPanel.add(getTxtpickupstime(100, posy), null);
		jPanel.add(getTxtpickupetime(170, posy), null);
		jPanel.add(getLbldivision(240, posy), null);
		jPanel.add(getTxtdivision(320, posy), null);
		jPanel.add(getLblpickup(460, posy), null);
		for (int i = 0; i < 3; i++) {
			posx = 540 + i * 70;
			jPanel.add(getRdopickup(posx, posy, i), null);
		}

		//	バイタル
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblvital(20, posy), null);
		jPanel.add(getLblblood1(100, posy), null);
		jPanel.add(getTxthblood1(150, posy), null);
		jPanel.add(getLblbloodlit1(200, posy), null);
		jPanel.add(getTxtlblood1(220, posy), null);
		jPanel.add(getLblwarm1(270, posy), null);
		jPanel.add(getTxtwarm1(320, posy), null);
		jPanel.add(getLblpulse1(370, posy), null);
		jPanel.add(getTxtpulse1(420, posy), null);
		jPanel.add(getLblweight(470, posy), null);
		jPanel.add(getTxtweight(520, posy), null);

		//	再検
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblretry(20, posy), null);

		jPanel.add(getLblblood2(100, posy), null);
		jPanel.add(getTxthblood2(150, posy), null);
		jPanel.add(getLblbloodlit2(200, posy), null);
		jPanel.add(getTxtlblood2(220, posy), null);
		jPanel.add(getLblwarm2(270, posy), null);
		jPanel.add(getTxtwarm2(320, posy), null);
		jPanel.add(getLblpulse2(370, posy), null);
		jPanel.add(getTxtpulse2(420, posy), null);

		//	機能訓練
		++line;
		posy = 50 + (line - 1) * 30;

		// Counts the rows the training caption must span: ceil(training1 items / 6) plus one kind
		// row, ceil(training3 items / 6), and three more rows for time, memo and flags. With 8 and
		// 4 items, cnt1 = 2 + 1 = 3 and cnt3 = 1, so height = (3 + 1 + 3) * 30 - 1 = 209, which
		// covers 7 rows.
		cnt1 = 0;
		cnt3 = 0;
		if (savtraining1cnt % 6 == 0) {
			cnt1 = savtraining1cnt / 6;
		} else {
			cnt1 = (savtraining1cnt / 6) + 1;
		}
		++cnt1;
		if (savtraining3cnt % 6 == 0) {
			cnt3 = savtraining3cnt / 6;
		} else {
			cnt3 = (savtraining3cnt / 6) + 1;
		}
		height = ((cnt1 + cnt3 + 3) * 30) - 1;

		jPanel.add(getLbltraining(20, posy, height), null);


		//	個別１種別
		jPanel.add(getLbltraining1(100, posy), null);
		// posy is recomputed inside the loop, but line does not change here, so all three kind
		// buttons share the caption's row.
		for (int i = 0; i < 3; i++) {
			posx = 150 + i * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getRdokind(posx, posy, i), null);
		}

		//	個別１項目
		++line;
		// ix counts the boxes in the current row. When it reaches 6, the next box starts a new
		// row, so items 0 to 5 fill one row and item 6 begins the next.
		ix = 0;
		for (int i = 0; i < savtraining1cnt; i++) {
			if (ix == 6) {
				++line;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChktraining1(posx, posy, i), null);
			++ix;
		}

		//	時間、担当者
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltrainingtime1(150, posy), null);
		jPanel.add(getTxttrainingstime(200, posy), null);
		jPanel.add(getTxttrainingetime(250, posy), null);
		jPanel.add(getLbltrainingstaff1(310, posy), null);
		jPanel.add(getTxttrainingstaff1(360, posy), null);
		jPanel.add(getTxttrainingstaff2(460, posy), null);

		//	運動器
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLbltraining3(100, posy), null);
		ix = 0;
		for (int i = 0; i < savtraining3cnt; i++) {
			if (ix == 6) {
				++line;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChktraining3(posx, posy, i), null);
			++ix;
		}

		//	機能訓練備考
		++line;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxttrainingmemo(posx, posy), null);

		//	機能訓練形式選択
		++line;
		posy = 50 + (line - 1) * 30;
		// The flag checkboxes are placed 80 pixels apart from x 160. After the loop, posx += 80
		// puts the count combo box right after the last checkbox: with 4 flags, the last box is at
		// 400 and the combo at 480. With no flags, posx keeps 150 from the memo row, so the combo
		// lands at 230.
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChktrainingmemoflg(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbtrainingcnt(posx, posy), null);

		//	食事
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblmeal(20, posy), null);
		for (int i = 0; i < 2; i++) {
			posx = 150 + i * 50;
			jPanel.add(getRdomealflg(posx, posy, i), null);
		}
		jPanel.add(getLblmainmeal(250, posy), null);
		jPanel.add(getTxtmainmeal(300, posy), null);

		jPanel.add(getLblsubmeal(350, posy), null);
		jPanel.add(getTxtsubmeal(400, posy), null);

		for (int i = 0; i < 2; i++) {
			posx = 450 + i * 100;
			jPanel.add(getChkmeal(posx, posy, i), null);
		}



		//	口腔機能向上
		++line;
		posy = 50 + (line - 1) * 30;

		// Rows for the oral-function caption: ceil(items / 5) plus three rows for remark, memo and
		// flags. With 7 items, that is 2 + 3 = 5 rows, so height = 149.
		cnt1 = 0;
		if (savoralfunctioncnt % 5 == 0) {
			cnt1 = savoralfunctioncnt / 5;
		} else {
			cnt1 = (savoralfunctioncnt / 5) + 1;
		}
		cnt1 = cnt1 + 3;
		height = (cnt1 * 30) - 1;

		jPanel.add(getLbloralfunction(20, posy, height), null);

		posy = 50 + (line - 1) * 30;
		ix = 0;
		for (int i = 0; i < savoralfunctioncnt; i++) {
			if (ix == 5) {
				++line;
				ix = 0;
			}
			posx = 150 + ix * 150;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChkoralfunction(posx, posy, i), null);
			++ix;
		}

		//	内容
		++line;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getLblremark(150, posy), null);
		jPanel.add(getTxtremark(200, posy), null);

		//	口腔機能向上_備考
		++line;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtoralfunctionmemo(posx, posy), null);

		//	口腔機能向上_形式選択
		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkoralfunctionmemoflg(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmboralfunctioncnt(posx, posy), null);


		//	アクティビティ
		++line;
		posy = 50 + (line - 1) * 30;

		// ceil(items / 7) item rows plus 299, which is ten 30-pixel rows for the five memo and
		// flag pairs minus one pixel. With 10 items, 2 rows give 60 + 299 = 359, covering 12 rows.
		cnt1 = 0;
		if (savactivitycnt % 7 == 0) {
			cnt1 = savactivitycnt / 7;
		} else {
			cnt1 = (savactivitycnt / 7) + 1;
		}
		height = (cnt1 * 30) + 299;
		jPanel.add(getLblactivity(20, posy, height), null);

		ix = 0;
		for (int i = 0; i < savactivitycnt; i++) {
			if (ix == 7) {
				++line;
				ix = 0;
			}
			posx = 150 + ix * 110;
			posy = 50 + (line - 1) * 30;
			jPanel.add(getChkactivity(posx, posy, i), null);
			++ix;
		}

		//	アクティビティ_1
		++line;
		posy = 50 + (line - 1) * 30;
		posx = 150;
		jPanel.add(getTxtmemo1(posx, posy), null);

		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg1(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbcnt1(posx, posy), null);



		//	アクティビティ_2
		++line;
		posx = 150;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getTxtmemo2(posx, posy), null);

		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg2(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbcnt2(posx, posy), null);



		//	アクティビティ_3
		++line;
		posx = 150;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getTxtmemo3(posx, posy), null);

		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg3(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbcnt3(posx, posy), null);


		//	アクティビティ_4
		++line;
		posx = 150;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getTxtmemo4(posx, posy), null);

		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg4(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbcnt4(posx, posy), null);


		//	アクティビティ_5
		++line;
		posx = 150;
		posy = 50 + (line - 1) * 30;
		jPanel.add(getTxtmemo5(posx, posy), null);

		++line;
		posy = 50 + (line - 1) * 30;
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChkmemoflg5(posx, posy, i), null);
		}
		posx += 80;
		jPanel.add(getCmbcnt5(posx, posy), null);


		// line now holds the last row used. Its offset plus 120 leaves room for the top strip and
		// the bottom edge: with 30 rows, the height is 120 + 870 = 990, and setSize adds 10 more.
		height = 120 + ((line - 1) * 30);
		setSize(1060,height + 10);
		setLocationRelativeTo(null);


		// Groups are built only after every radio button has been created by the loops above. Each
		// group allows one selected button, and setInitial relies on that when it selects one
		// button without turning off the others.
		grpbath = new ButtonGroup();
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

		grpmeal = new ButtonGroup();
		grpmeal.add(rdomealflg[0]);
		grpmeal.add(rdomealflg[1]);

		grpkind = new ButtonGroup();
		grpkind.add(rdokind[0]);
		grpkind.add(rdokind[1]);
		grpkind.add(rdokind[2]);

		// savdate falls back to today's date, as yyyyMMdd digits parsed to an int, only when no
		// lnkdate was passed to the constructor. The userstate join in setInitial picks the
		// userstate row whose sdate..edate range contains it.
		Date date = new Date();
		// This local fmt hides the DecimalFormat field of the same name until the end of setItem.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		if (savdate == 0) {
			savdate = Integer.parseInt(fmt.format(date));
		}

		// Every count combo box starts hidden. setInitial shows one only when its memo row has the
		// third flag set.
		cmbtrainingcnt.setVisible(false);
		cmboralfunctioncnt.setVisible(false);
		cmbcnt1.setVisible(false);
		cmbcnt2.setVisible(false);
		cmbcnt3.setVisible(false);
		cmbcnt4.setVisible(false);
		cmbcnt5.setVisible(false);

		setInitial("init");


	}

	/**
	 * Copies the item lists from ReportItems after calling its getItems, then sizes each checkbox
	 * array to the number of map entries. The caption arrays must be at least that long, because
	 * the checkbox getters read caption [ix] for every ix below the count.
	 */
	private void getItems() {
		reportItems.getItems();
		arytraining1 = reportItems.arytraining1;
		hashTraining1id = reportItems.hashTraining1id;
		savtraining1cnt = hashTraining1id.size();
		chktraining1 = new JCheckBox[savtraining1cnt];

		arytraining3 = reportItems.arytraining3;
		hashTraining3id = reportItems.hashTraining3id;
		savtraining3cnt = hashTraining3id.size();
		chktraining3 = new JCheckBox[savtraining3cnt];

		aryoralfunction = reportItems.aryoralfunction;
		hashOralfunctionid = reportItems.hashOralfunctionid;
		hashOralfunctionfg = reportItems.hashOralfunctionfg;
		savoralfunctioncnt = hashOralfunctionid.size();
		chkoralfunction = new JCheckBox[savoralfunctioncnt];

		aryactivity = reportItems.aryactivity;
		hashActivityid = reportItems.hashActivityid;
		savactivitycnt = hashActivityid.size();
		chkactivity = new JCheckBox[savactivitycnt];

		arymemoflg = reportItems.arymemoflg;
		// The flag count is the caption array's length, not a map size, and it bounds loops over
		// arrays fixed at 10 entries.
		savmemoflgcnt = arymemoflg.length;
		
	}


	
	
	
	/**
	 * Loads the head row chosen by mode: "init" uses savheadid, "prev" and "next" step from
	 * tbldate and tbluserid. When a row is found, it resets and refills every control section by
	 * section. When nothing is found, the controls keep the previous record and only the message
	 * label is set. Any exception is logged and printed, not rethrown, and the finally block
	 * closes all helpers whether or not a row was found.
	 */
	private void setInitial(String mode) {
		
		try {
			
			// A new connection and new helper objects are made on every call; getStaff depends on
			// the dbStaff created here.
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

			// The CTE narrows reportheadtbl to the row chosen by mode before the joins, so the
			// joins only add columns to that row.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";


			// "init" filters on id only, so the rstflg = 0 condition applies only to paging. Any
			// other mode string adds no WHERE clause at all.
			switch (mode) {
			case "init":

				sqlQuery += " WHERE";
				sqlQuery += "     id = " + savheadid;

				break;
			case "prev":

				sqlQuery += " WHERE";
				// The strict less-than, together with ORDER BY date DESC and LIMIT 1, picks the
				// nearest earlier date. A second report of the same user on the same date cannot
				// be reached by paging.
				sqlQuery += "     date < " + tbldate;
				sqlQuery += " AND userid = " + tbluserid;
				sqlQuery += " AND rstflg = 0";

				sqlQuery += " ORDER BY";
				sqlQuery += " date DESC";
				sqlQuery += " LIMIT 1";
				break;
			case "next":

				sqlQuery += " WHERE";
				sqlQuery += "     date > " + tbldate;
				sqlQuery += " AND userid = " + tbluserid;
				sqlQuery += " AND rstflg = 0";

				sqlQuery += " ORDER BY";
				sqlQuery += " date";
				sqlQuery += " LIMIT 1";
				break;

			default:
				break;
			}
			sqlQuery += " )";


			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += "," + "userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.sex AS sex";
			sqlQuery += ",userstate.sunbath AS sunbath,userstate.monbath AS monbath,userstate.tuebath AS tuebath,userstate.wedbath AS wedbath";
			sqlQuery += ",userstate.thubath AS thubath,userstate.fribath AS fribath,userstate.satbath AS satbath,userstate.meal AS meal";
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += "," + "cntl.stritem01 AS levelname";

			sqlQuery += " FROM";
			sqlQuery += " reporthead";

			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";

			// The userstate row is matched with savdate, not the head row's date, so paging to
			// other records keeps using the same date window.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;

			// The level name comes from the cntltbl row whose code is CARELEVEL and whose no
			// equals the head row's level.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL'";
			sqlQuery += " AND cntl.no = reporthead.level";

			// readSequential is called with the built query and the program name. A null result is
			// taken to mean no matching row, and the else branch at the end handles that case.
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			if (rsReportHeadJoin != null) {
				// Cleared on success, so an earlier "no data" message does not stay visible after
				// a later page succeeds.
				lblmsg.setText("");

				// Moves savheadid to the row found by prev or next, so the body queries below read
				// that record's rows.
				savheadid = rsReportHeadJoin.getInt("id");

				// saveditorid takes the row's editorid, 0 included, so the editor field does not keep
				// the previous record's name.
				saveditorid = rsReportHeadJoin.getInt("editorid");

				tbldate = rsReportHeadJoin.getInt("date");

				tbluserid = rsReportHeadJoin.getInt("userid");


				// fmtDate must run before SetDate.fmtymdw is read.
				setDate.fmtDate(tbldate);
				fmtymd = SetDate.fmtymdw;
				txtdate.setText(fmtymd);


				String wkeditor = getStaff(saveditorid);
				txteditor.setText(wkeditor);

				// Objects.toString turns a missing name part into an empty string, so a user with
				// no userfixedtbl match shows " " rather than "null null".
				txtname.setText(Objects.toString(rsReportHeadJoin.getString("name1"), "") + " " + Objects.toString(rsReportHeadJoin.getString("name2"), ""));

				txtkana.setText(Objects.toString(rsReportHeadJoin.getString("kana1"), "") + " " + Objects.toString(rsReportHeadJoin.getString("kana2"), ""));


				txtlevel.setText(rsReportHeadJoin.getString("levelname"));



				// Tests bath for 1 and 0 only, and grpbath is not cleared first.
				if (rsReportHeadJoin.getInt("bath") == 1) {
					rdobath[0].setSelected(true);
				} else if (rsReportHeadJoin.getInt("bath") == 0) {
					rdobath[1].setSelected(true);
				}


				// Clearing the group first means an unknown bathflg code leaves neither button
				// selected.
				grpbathflg.clearSelection();
				if (rsReportHeadJoin.getInt("bathflg") == 2) {
					rdobathflg[0].setSelected(true);
				} else if (rsReportHeadJoin.getInt("bathflg") == 1) {
					rdobathflg[1].setSelected(true);
				}

				grpbathstatus.clearSelection();
				if (rsReportHeadJoin.getInt("bathstatus") == 2) {
					rdobathstatus[0].setSelected(true);
				} else if (rsReportHeadJoin.getInt("bathstatus") == 1) {
					rdobathstatus[1].setSelected(true);
				} else if (rsReportHeadJoin.getInt("bathstatus") == 9) {
					rdobathstatus[2].setSelected(true);
				}

				txtpickupstime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("stime")));
				txtpickupetime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("etime")));

				// Integer division of the minute span gives the lower bound of the hour band. With
				// stime 540 and etime 960, the span is 420 minutes, so wkmin = 7, wkmax = 8 and
				// the text reads "7 − 8 時間". A span of 479 minutes still gives 7.
				int wkmin = (rsReportHeadJoin.getInt("etime") - rsReportHeadJoin.getInt("stime")) / 60;
				int wkmax = wkmin + 1;
				String wkdivision = fmthh.format(wkmin) + " \u2212 " + fmthh.format(wkmax) + " 時間";

				// A level of 2 or below shows no band.
				if (rsReportHeadJoin.getInt("level") <= 2) {
					txtdivision.setText("");
				} else {
					txtdivision.setText(wkdivision);
				}

				if (rsReportHeadJoin.getInt("pickupflg") == 0) {
					rdopickup[2].setSelected(true);
				} else if (rsReportHeadJoin.getInt("pickupflg") == 1) {
					rdopickup[1].setSelected(true);
				} else {
					rdopickup[0].setSelected(true);
				}

				// Each vital field is blanked before its test, so a zero value on this record does
				// not keep the previous record's number.
				txthblood1.setText("");
				if (rsReportHeadJoin.getInt("highblood1") != 0) {
					txthblood1.setText(fmt1.format(rsReportHeadJoin.getInt("highblood1")));
				}

				txtlblood1.setText("");
				if (rsReportHeadJoin.getInt("lowblood1") != 0) {
					txtlblood1.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood1")));
				}

				txtwarm1.setText("");
				if (rsReportHeadJoin.getDouble("vitalwarm1") != 0) {
					txtwarm1.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm1")));
				}

				txtpulse1.setText("");
				if (rsReportHeadJoin.getInt("pulse1") != 0) {
					txtpulse1.setText(fmt1.format(rsReportHeadJoin.getInt("pulse1")));
				}

				txtweight.setText("");
				if (rsReportHeadJoin.getDouble("weight") != 0) {
					txtweight.setText(fmt2.format(rsReportHeadJoin.getDouble("weight")));
				}

				txthblood2.setText("");
				if (rsReportHeadJoin.getInt("highblood2") != 0) {
					txthblood2.setText(fmt1.format(rsReportHeadJoin.getInt("highblood2")));
				}

				txtlblood2.setText("");
				if (rsReportHeadJoin.getInt("lowblood2") != 0) {
					txtlblood2.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood2")));
				}

				txtwarm2.setText("");
				if (rsReportHeadJoin.getDouble("vitalwarm2") != 0) {
					txtwarm2.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm2")));
				}

				txtpulse2.setText("");
				if (rsReportHeadJoin.getInt("pulse2") != 0) {
					txtpulse2.setText(fmt1.format(rsReportHeadJoin.getInt("pulse2")));
				}


				//	食事フラグ
				if (rsReportHeadJoin.getInt("meal") == 1) {
					rdomealflg[0].setSelected(true);
				} else {
					rdomealflg[1].setSelected(true);
				}

				//	個別１種別
				if (rsReportHeadJoin.getInt("training1kind") == 0) {
					rdokind[0].setSelected(true);
				} else if (rsReportHeadJoin.getInt("training1kind") == 1) {
					rdokind[1].setSelected(true);
				} else if (rsReportHeadJoin.getInt("training1kind") == 2) {
					rdokind[2].setSelected(true);
				}



				//	個別１項目
				for (int i = 0; i < savtraining1cnt; i++) {
					chktraining1[i].setSelected(false);
				}

				//	個別１時間　担当者
				txttrainingstime.setText("");
				// The time and staff fields are blanked here and filled only if a training1 body
				// row exists.
				txttrainingetime.setText("");
				txttrainingstaff1.setText("");
				txttrainingstaff2.setText("");



				//	機能訓練
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				// The body rows are looked up by head id and code. Only the first row returned for
				// each code is read.
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training1'";


				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				if (rsReportBody != null) {

					// For each position i, column item(i+1) holds an item id. If the id is a key
					// of hashTraining1id, the checkbox at the mapped index is ticked. For example,
					// if item02 holds an id that maps to index 5, chktraining1[5] is ticked. Ids
					// that are not keys, such as an empty slot, are skipped.
					for (int i = 0; i < savtraining1cnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if (hashTraining1id.containsKey(rsReportBody.getInt(itemno))) {
							int ix2 = (int) hashTraining1id.get(rsReportBody.getInt(itemno));
							chktraining1[ix2].setSelected(true);
						}
					}


					//	個別１時間　担当者
					txttrainingstime.setText(setTime.minutetotime(rsReportBody.getInt("stime")));
					txttrainingetime.setText(setTime.minutetotime(rsReportBody.getInt("etime")));

					// getStaff runs its own query and replaces sqlQuery. Each gives "" when
					// stafftbl has no row for the id.
					String wkstaff1 = getStaff(rsReportBody.getInt("staffid1"));
					String wkstaff2 = getStaff(rsReportBody.getInt("staffid2"));

					txttrainingstaff1.setText(wkstaff1);
					txttrainingstaff2.setText(wkstaff2);
				}

				//	運動器
				for (int i = 0; i < savtraining3cnt; i++) {
					chktraining3[i].setSelected(false);
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training3'";


				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				if (rsReportBody != null) {

					for (int i = 0; i < savtraining3cnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if (hashTraining3id.containsKey(rsReportBody.getInt(itemno))) {
							int ix2 = (int) hashTraining3id.get(rsReportBody.getInt(itemno));
							chktraining3[ix2].setSelected(true);
						}
					}
				}



				//	食事項目
				for (int i = 0; i < 2; i++) {
					chkmeal[i].setSelected(false);
				}

				txtmainmeal.setText("");
				txtsubmeal.setText("");

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'meal'";


				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				if (rsReportBody != null) {

					if (rsReportBody.getInt("item01") == 1) {
						rdomealflg[0].setSelected(true);
					} else {
						rdomealflg[1].setSelected(true);
					}

					if (rsReportBody.getInt("item02") == 1) {
						chkmeal[0].setSelected(true);
					} else {
						chkmeal[0].setSelected(false);
					}

					if (rsReportBody.getInt("item03") == 1) {
						chkmeal[1].setSelected(true);
					} else {
						chkmeal[1].setSelected(false);
					}

					//	主食
					txtmainmeal.setText(fmt1.format(rsReportBody.getInt("stime")));
					//	副食
					txtsubmeal.setText(fmt1.format(rsReportBody.getInt("etime")));
				}

				//	口腔機能向上
				for (int i = 0; i < savoralfunctioncnt; i++) {
					chkoralfunction[i].setSelected(false);
				}



				//	口腔機能向上内容
				txtremark.setEnabled(false);
				txtremark.setText("");

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'oralfunction'";

				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				if (rsReportBody != null) {

					for (int i = 0; i < savoralfunctioncnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if (hashOralfunctionid.containsKey(rsReportBody.getInt(itemno))) {
							int ix2 = (int) hashOralfunctionid.get(rsReportBody.getInt(itemno));
							chkoralfunction[ix2].setSelected(true);

							//	内容入力対象の項目の時
							if (hashOralfunctionfg.get(ix2) == 1) {
								txtremark.setText(rsReportBody.getString("remark"));
								txtremark.setEnabled(true);
							}
						}
					}
				}



				//	アクティビティ
				for (int i = 0; i < savactivitycnt; i++) {
					chkactivity[i].setSelected(false);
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
				if (rsReportBody != null) {

					for (int i = 0; i < savactivitycnt; i++) {
						int ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1);
						if (hashActivityid.containsKey(rsReportBody.getInt(itemno))) {
							int ix2 = (int) hashActivityid.get(rsReportBody.getInt(itemno));
							chkactivity[ix2].setSelected(true);

						}
					}
				}


				//	Clear memo
				txttrainingmemo.setText("");
				txtoralfunctionmemo.setText("");
				txtmemo1.setText("");
				txtmemo2.setText("");
				txtmemo3.setText("");
				txtmemo4.setText("");
				txtmemo5.setText("");
				for (int i = 0; i < savmemoflgcnt; i++) {
					chktrainingmemoflg[i].setSelected(false);
					chkoralfunctionmemoflg[i].setSelected(false);
					chkmemoflg1[i].setSelected(false);
					chkmemoflg2[i].setSelected(false);
					chkmemoflg3[i].setSelected(false);
					chkmemoflg4[i].setSelected(false);
					chkmemoflg5[i].setSelected(false);
				}
				// The counts go back to their first choice, 1. Visibility is not reset here, so it
				// changes only when a memo row is found.
				cmbtrainingcnt.setSelectedIndex(0);
				cmboralfunctioncnt.setSelectedIndex(0);
				cmbcnt1.setSelectedIndex(0);
				cmbcnt2.setSelectedIndex(0);
				cmbcnt3.setSelectedIndex(0);
				cmbcnt4.setSelectedIndex(0);
				cmbcnt5.setSelectedIndex(0);


				//	機能訓練
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				// The head id is taken from rsReportHeadJoin; savheadid holds the same value after
				// the update above.
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				// Matches either training code, but only the first row returned is shown.
				sqlQuery += " AND (code = 'training1' OR code = 'training3')";

				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
				if (rsReportMemo != null) {

					txttrainingmemo.setText(rsReportMemo.getString("memo"));

					for (int i = 0; i < savmemoflgcnt; i++) {
						int ix1 = i +1;
						String flgno = "flg" + fmt.format(ix1);
						// Flag columns are read as integers, and any non-zero value ticks the box.
						// Position 2 (flg03) also decides whether the count combo is visible, and
						// its cnt is selected only when that flag is set.
						if (rsReportMemo.getInt(flgno) == 0) {
							chktrainingmemoflg[i].setSelected(false);
							if (i == 2) {
								cmbtrainingcnt.setVisible(false);
							}
						} else {
							chktrainingmemoflg[i].setSelected(true);
							if (i == 2) {
								cmbtrainingcnt.setVisible(true);
								cmbtrainingcnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}

						}
					}
				}


				//	口腔機能向上
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'oralfunction'";

				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
				if (rsReportMemo != null) {

					txtoralfunctionmemo.setText(rsReportMemo.getString("memo"));

					for (int i = 0; i < savmemoflgcnt; i++) {
						int ix1 = i +1;
						String flgno = "flg" + fmt.format(ix1);
						if (rsReportMemo.getInt(flgno) == 0) {
							chkoralfunctionmemoflg[i].setSelected(false);
							if (i == 2) {
								cmboralfunctioncnt.setVisible(false);
							}
						} else {
							chkoralfunctionmemoflg[i].setSelected(true);
							if (i == 2) {
								cmboralfunctioncnt.setVisible(true);
								cmboralfunctioncnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}

						}
					}
				}






				//	アクティビティ
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				// Sorted by no, so the order of the rows decides which memo slot each one fills.
				sqlQuery += " AND code = 'activity'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);

				// ix counts the rows read so far and chooses the slot: row 0 fills txtmemo1, and
				// so on up to row 4 in txtmemo5.
				int ix = 0;
				while (rsReportMemo != null) {
					switch (ix) {
					case 0:
						txtmemo1.setText(rsReportMemo.getString("memo"));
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
							int ix1 = i +1;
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
							int ix1 = i +1;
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
							int ix1 = i +1;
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
							int ix1 = i +1;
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
					++ix;
					// readNext advances the same helper. The loop ends when it returns null, so
					// every remaining row is consumed even after the five slots are full.
					rsReportMemo = dbReportMemo.readNext(programname);
				}


			} else {
				// No row was found. Paging shows a message and leaves the current record
				// displayed; in "init" mode the dialog simply stays empty.
				if (mode.equals("prev")) {
					lblmsg.setText("前のデータはありません。");
				} else if (mode.equals("next")) {
					lblmsg.setText("後のデータはありません。");
				}
			}


		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			
			// Logs the line number of the top stack frame, the exception class and its message
			// through LogWrite, then prints the full trace. The method returns normally, so paging
			// can still be tried again.
			String strLog = "Report5111=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			
			e.printStackTrace();
		} finally {
			// Runs after both success and failure, so each call opens and closes its own
			// connection; getStaff cannot be used once this has run.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}
	/**
	 * Makes every input read-only: text fields lose editing and buttons and checkboxes are
	 * disabled. It loops to the same counts as setItem, so it must run after setItem has created
	 * the controls. prev, next and the memo button are not touched and stay usable.
	 */
	private void setGroup() {

		btnend.setEnabled(true);
		txtdate.setEditable(false);
		txtname.setEditable(false);
		txtlevel.setEditable(false);
		txteditor.setEditable(false);
		rdobath[0].setEnabled(false);
		rdobath[1].setEnabled(false);
		rdobathflg[0].setEnabled(false);
		rdobathflg[1].setEnabled(false);
		rdobathstatus[0].setEnabled(false);
		rdobathstatus[1].setEnabled(false);
		rdobathstatus[2].setEnabled(false);
		txtpickupstime.setEditable(false);
		txtpickupetime.setEditable(false);
		txtdivision.setEditable(false);
		rdopickup[0].setEnabled(false);
		rdopickup[1].setEnabled(false);
		rdopickup[2].setEnabled(false);
		txthblood1.setEditable(false);
		txtlblood1.setEditable(false);
		txtwarm1.setEditable(false);
		txtpulse1.setEditable(false);
		txthblood2.setEditable(false);
		txtlblood2.setEditable(false);
		txtwarm2.setEditable(false);
		txtpulse2.setEditable(false);
		for (int i = 0; i < 3; i++) {
			rdokind[i].setEnabled(false);
		}
		for (int i = 0; i < savtraining1cnt; i++) {
			chktraining1[i].setEnabled(false);
		}
		txttrainingstime.setEditable(false);
		txttrainingetime.setEditable(false);
		txttrainingstaff1.setEditable(false);
		txttrainingstaff2.setEditable(false);

		for (int i = 0; i < savtraining3cnt; i++) {
			chktraining3[i].setEnabled(false);
		}
		txttrainingmemo.setEditable(false);
		for (int i = 0; i < savmemoflgcnt; i++) {
			chktrainingmemoflg[i].setEnabled(false);
		}

		rdomealflg[0].setEnabled(false);
		rdomealflg[1].setEnabled(false);
		txtmainmeal.setEditable(false);
		txtsubmeal.setEditable(false);
		chkmeal[0].setEnabled(false);
		chkmeal[1].setEnabled(false);

		for (int i = 0; i < savoralfunctioncnt; i++) {
			chkoralfunction[i].setEnabled(false);
		}
		// setEditable(false) still applies when setInitial later calls setEnabled(true) on this
		// field, so the remark can be shown but not changed.
		txtremark.setEditable(false);
		txtoralfunctionmemo.setEditable(false);
		for (int i = 0; i < savmemoflgcnt; i++) {
			chkoralfunctionmemoflg[i].setEnabled(false);
		}

		for (int i = 0; i < savactivitycnt; i++) {
			chkactivity[i].setEnabled(false);
		}
		txtmemo1.setEditable(false);
		txtmemo2.setEditable(false);
		txtmemo3.setEditable(false);
		txtmemo4.setEditable(false);
		txtmemo5.setEditable(false);

		for (int i = 0; i < savmemoflgcnt; i++) {
			chkmemoflg1[i].setEnabled(false);
			chkmemoflg2[i].setEnabled(false);
			chkmemoflg3[i].setEnabled(false);
			chkmemoflg4[i].setEnabled(false);
			chkmemoflg5[i].setEnabled(false);
		}
		// The count combos are disabled but keep the visibility that setInitial gives them.
		cmbtrainingcnt.setEnabled(false);
		cmboralfunctioncnt.setEnabled(false);
		cmbcnt1.setEnabled(false);
		cmbcnt2.setEnabled(false);
		cmbcnt3.setEnabled(false);
		cmbcnt4.setEnabled(false);
		cmbcnt5.setEnabled(false);

	}


	/**
	 * Reads name1 and name2 of the stafftbl row with the given id and returns them joined by a
	 * space, or an empty string when readSequential returns null. It uses the dbStaff opened by
	 * setInitial and replaces sqlQuery and rsStaff, so it is only called from inside setInitial's
	 * try block.
	 */
	private String getStaff(int pstaffid) throws SQLException {

		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pstaffid;

		rsStaff = dbStaff.readSequential(sqlQuery, programname);
		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
		}
		
		return rtnname;
	}
	
}
