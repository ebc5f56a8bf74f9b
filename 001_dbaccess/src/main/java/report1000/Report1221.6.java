package report1000;

import connect.CnSQLite;
import dbaccess.DbTime;

import java.awt.Color;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetTime;

/**
 * This dialog lays out one day's record form on a fixed grid of 30 px rows. Rows of checkboxes are
 * generated from the item lists loaded by ReportItems.
 */
public class Report1221 extends JDialog {

	private JPanel jPanel = null;
	private String sqlQuery;

	private JRadioButton[] rdobath = new JRadioButton[2];
	private JRadioButton[] rdobathflg = new JRadioButton[2];
	private JRadioButton[] rdobathstatus = new JRadioButton[3];

	private JRadioButton[] rdopickup = new JRadioButton[3];
	private JRadioButton[] rdonote = new JRadioButton[2];
	private JRadioButton[] rdokind = new JRadioButton[3];

	private JCheckBox[] chktraining1 = null;

	private JCheckBox[] chktraining3 = null;

	private JRadioButton[] rdomealflg = new JRadioButton[2];

	private JComboBox<Integer> cmbtrainingcnt = null;

	private JCheckBox[] chkoralfunction = null;

	private JComboBox<Integer> cmboralfunctioncnt = null;

	private JCheckBox[] chkactivity = null;

	private JComboBox<Integer> cmbcnt1 = null;

	private JComboBox<Integer> cmbcnt2 = null;

	private JComboBox<Integer> cmbcnt3 = null;

	private JComboBox<Integer> cmbcnt4 = null;

	private JComboBox<Integer> cmbcnt5 = null;

	private JLabel lblkind = null;

	private JLabel lblmsg = null;

	private ButtonGroup grpbath = null;
	private ButtonGroup grpbathflg = null;
	private ButtonGroup grpbathstatus = null;
	private ButtonGroup grpmeal = null;
	private ButtonGroup grppickup = null;
	private ButtonGroup grpnote = null;
	private ButtonGroup grpkind = null;

	private static int savdate = 0;
	private String savmode = "";

	private String[] arytraining1 = null;
	private String[] arytraining3 = null;
	private String[] aryoralfunction = null;
	private String[] aryactivity = null;
	private String[] arymemoflg = null;

	private int savtraining1cnt = 0;
	private int savtraining3cnt = 0;
	private int savoralfunctioncnt = 0;
	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;

	private String savkindname = "";

	private CnSQLite cnSQLite;
	private DbTime dbTime;
	private ResultSet rsTime;
	private LogWrite logWrite = new LogWrite();

	private HashMap<Integer,Integer> hashTraining1id = new HashMap<Integer, Integer>();
	private HashMap<Integer,Integer> hashTraining1ix = new HashMap<Integer, Integer>();

	private HashMap<Integer,Integer> hashTraining3id = new HashMap<Integer, Integer>();
	private HashMap<Integer,Integer> hashTraining3ix = new HashMap<Integer, Integer>();

	private HashMap<Integer,Integer> hashOralfunctionid = new HashMap<Integer, Integer>();
	private HashMap<Integer,Integer> hashOralfunctionix = new HashMap<Integer, Integer>();
	private HashMap<Integer,Integer> hashOralfunctionfg = new HashMap<Integer, Integer>();

	private HashMap<Integer,Integer> hashActivityid = new HashMap<Integer, Integer>();
	private HashMap<Integer,Integer> hashActivityix = new HashMap<Integer, Integer>();

	private ReportItems reportItems = new ReportItems();

	private SetTime setTime = new SetTime();

	/**
	 * Every row is 30 px high and row n starts at y = 50 + (n - 1) * 30. The line counter must be
	 * advanced before posy is recomputed, or two rows overlap.
	 */
	private void setItem() {
		// This must run first, because the item counts and checkbox arrays it sets size both the
		// loops and the label heights below.
		getItems();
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
		// This rounds up to whole rows of six boxes: 6 items give 1 row and 7 give 2. The +1 below
		// adds the kind row that the label also covers.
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
		// The training label spans every row of the training block. cnt1 counts the kind row plus
		// the rows of training1 boxes, cnt3 counts the rows of training3 boxes, and the 3 covers
		// the time/staff row, the memo row and the flag row. The -1 keeps it one pixel short of
		// those rows. For example, 8 training1 and 5 training3 items give (3 + 1 + 3) * 30 - 1 =
		// 209.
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
		// A new row starts only when a seventh box would be placed, so the first box stays on the
		// row already opened above.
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
		for (int i = 0; i < savmemoflgcnt; i++) {
			posx = 160 + i * 80;
			jPanel.add(getChktrainingmemoflg(posx, posy, i),null);
		}
		// The combo goes one slot right of the last flag box. If savmemoflgcnt is 0, posx still
		// holds 980 from the memo button, so the combo lands at 1060.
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
		if (savoralfunctioncnt % 5 == 0) {
			cnt1 = savoralfunctioncnt / 5;
		} else {
			cnt1 = savoralfunctioncnt / 5 + 1;
		}
		cnt1 = cnt1 + 3;
		// The 3 extra rows are the remark, memo and flag rows under the oral function boxes. For
		// example, 7 items give 2 + 3 = 5 rows, so the height is 149.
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
		if (savactivitycnt % 7 == 0) {
			cnt1 = savactivitycnt / 7;
		} else {
			cnt1 = savactivitycnt / 7 + 1;
		}
		// The activity label spans the rows of activity boxes plus ten more rows, a text row and a
		// flag row for each of memo1 to memo5 (10 * 30 - 1 = 299). For example, 9 activities give
		// 2 * 30 + 299 = 359.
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
		lblmsg = new JLabel();
		lblmsg.setBounds(20,posy,300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// The window height follows the final line count, so a longer item list from ReportItems
		// makes the dialog taller.
		height = 120 + (line - 1) * 30;

		this.setSize(1060, height + 10);
		setLocationRelativeTo(null);

		// Groupをセット
		grpbath = new ButtonGroup();
		// The groups are built only after the getters above have created the radio buttons. Within
		// each group only one button can be selected at a time.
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
		// savdate holds today as an eight-digit yyyyMMdd number. It is static, so its value stays
		// shared across instances of this dialog.
		savdate = Integer.parseInt(fmt.format(date));

		// The count combos start hidden and must already exist, which the getters called in the
		// layout above ensure.
		cmbtrainingcnt.setVisible(false);
		cmboralfunctioncnt.setVisible(false);
		cmbcnt1.setVisible(false);
		cmbcnt2.setVisible(false);
		cmbcnt3.setVisible(false);
		cmbcnt4.setVisible(false);
		cmbcnt5.setVisible(false);

		lblkind.setText(savkindname);

		setInitial();

		// savmode becomes "mdy" only after setInitial has returned.
		savmode = "mdy";
	}

	/**
	 * This builds one display line from all timetbl rows for savdate, in stime order. Slots are
	 * joined with "：", and kind 1 or 2 adds its marker, while other kinds add none. With no rows
	 * it returns "".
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
			// savdate is an int, so it is written into the query text without quotes.
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " stime";

			rsTime = dbTime.readSequential(sqlQuery, "Report1121");
			boolean swfst = true;
			// readSequential and readNext return null once no row is left, and that ends the loop.
			while (rsTime != null) {
				// The first slot is written without a leading separator.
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
			final String strLog = "Report1121="
					+ st[0].getLineNumber()
					+ " "
					+ e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbTime.closeDB("Report1121");
			cnSQLite.closeCN();
		}
		return wrkkind;
	}

	/**
	 * Each count comes from the size of its id map, and each checkbox array is sized from that
	 * count. The memo flag count comes from the array length instead.
	 */
	private void getItems() {
		reportItems.getItems();

		arytraining1 = reportItems.arytraining1;
		// These fields now point to the same map objects that reportItems holds.
		hashTraining1id = reportItems.hashTraining1id;
		hashTraining1ix = reportItems.hashTraining1ix;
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
		savmemoflgcnt = arymemoflg.length;
	}
}
