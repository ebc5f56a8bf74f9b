/*
 * Drives the care-level change screens end to end against a fresh test database. setUp seeds the
 * training items and a time slot for today, and record builds one user whose record of today is
 * kept under an old level. search opens the list and then the change screen for that user, and
 * fills both dates through the pickers. Each test then presses 更新 and reads the tables back. A
 * missing choice of new training is refused with a message, and after a good update the body and
 * memo rows carry the new training code while the old code's body row is gone.
 */
package report4000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import report1000.Records;
import testsupport.Gui;
import testsupport.TestDb;

/** 介護区分変更 (Report4110 → Report4111): a record kept under the old care level is moved to the training of the new one. */
public class Report4110Test {

	/**
	 * Today's date as Records.today returns it; the timetbl row and every head row use it, so a
	 * search over today finds them.
	 */
	private int date;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		// One item is seeded under training1 and two under training3; the machine test picks check
		// box 0 and expects the item with seq 1, マシン.
		Records.item("training1", 1, "歩行", 0);
		Records.item("training3", 1, "マシン", 0);
		Records.item("training3", 2, "体操", 0);
		date = Records.today();
		// One timetbl row for today from minute 540 to 1020 (9:00 to 17:00); the body rows written
		// below run from 600 to 630, inside it.
		TestDb.exec("INSERT INTO timetbl (date,stime,etime,kind,adddate,uptdate,deldate) VALUES (?,540,1020,1,'','','')", date);
	}

	/** A user now at level, with one record of today kept at oldlevel with its training body and memo. */
	private int record(int level, int oldlevel, String code) throws Exception {
		int userid = Records.user("区分", "ｸﾌﾞﾝ", level);
		Records.state(userid, 1);
		// A user above level 2 gets training1 set, others training3, so record(3, …) points the
		// user at individual training and record(2, …) at machine training.
		TestDb.exec("UPDATE userstatetbl SET " + (level > 2 ? "training1" : "training3") + " = 1 WHERE userid = ?", userid);
		// The head keeps oldlevel while the user now has level; that gap is the record the change
		// screen moves.
		int headid = Records.head(date, userid, oldlevel);
		Records.set(headid, code, 1);
		// The body row has item01 = 1, times 600 to 630 and no staff; the first test expects those
		// times to reach the new training1 row.
		TestDb.exec("INSERT INTO reportbodytbl (headid,code,item01,item02,item03,item04,item05,item06,item07,item08,item09,item10,"
				+ "item11,item12,item13,item14,item15,item16,item17,item18,item19,item20,stime,etime,staffid1,staffid2,remark,adddate,uptdate,deldate)"
				+ " VALUES (?,?,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,600,630,0,0,'','x','x','')", headid, code);
		// The memo row sits under the old code; the tests check that its code is rewritten to the
		// new training.
		TestDb.exec("INSERT INTO reportmemotbl (headid,code,no,memo,flg01,flg02,flg03,flg04,flg05,flg06,flg07,flg08,flg09,flg10,cnt,prt,prtdate,prgname,adddate,uptdate,deldate)"
				+ " VALUES (?,?,1,'訓練メモ',1,0,0,0,0,0,0,0,0,0,0,0,0,'','x','x','')", headid, code);
		return headid;
	}

	/** Opens the user's change screen from the list and searches today's records. */
	private Window search() {
		Window list = Gui.open(() -> new Report4110(null, "介護区分変更(Report4110)", true), "Report4110");
		Records.clickRow(Records.table(list), 0);
		Window change = Gui.waitWindow("Report4111");
		// Both dates go through the picker dialog, so the search covers exactly today.
		pickToday(change, "txtsdate", "開始日付");
		pickToday(change, "txtedate", "終了日付");
		Gui.click(Gui.button(change, "検索"));
		return change;
	}

	private void pickToday(Window change, String field, String title) {
		Records.mouseClick(Records.<JTextField>field(change, field));
		Window picker = Gui.waitWindow(title);
		int dd = Calendar.getInstance().get(Calendar.DATE);
		List<JButton> days = new java.util.ArrayList<JButton>();
		for (JButton b : Gui.findAll(picker, JButton.class)) {
			if (b.getText().equals(String.valueOf(dd))) {
				days.add(b);
			}
		}
		// the grid also shows the ends of the next and last months
		Gui.click(dd <= 14 ? days.get(0) : days.get(days.size() - 1));
		Gui.waitClosed(picker);
	}

	private void close(Window change) {
		// The change screen closes first, and then the list it was opened from.
		Records.back(change);
		Records.back(Gui.waitWindow("Report4110"));
	}

	@Test
	public void recordMovesFromMachineToIndividualTraining() throws Exception {
		int headid = record(3, 2, "training3");
		int staffid = Records.staff("機能");
		Window change = search();
		Gui.click(Gui.button(change, "更新"));
		// The first 更新 is refused until an individual training is ticked.
		assertEquals("個別１を選択してください。", Records.message(change));
		Gui.edt(() -> {
			Records.<JCheckBox[]>field(change, "chknewtraining1")[0].setSelected(true);
			Records.<JTextField>field(change, "txtnewt1stime").setText("10:00");
			Records.<JTextField>field(change, "txtnewt1etime").setText("10:30");
			Records.<JTextField>field(change, "txtnewt1staff1").setText("機能 花子");
		});
		// The staff id goes straight into savstaffid1; the check below expects the new body row's
		// staffid1 to equal it.
		Records.setInt(change, "savstaffid1", staffid);
		Gui.click(Gui.button(change, "更新"));
		assertEquals("更新しました。", Records.message(change));
		close(change);
		// Expected: level 3, training1 on, training3 off, training1kind 1.
		assertEquals("3,1,0,1", TestDb.queryString("SELECT level||','||training1||','||training3||','||training1kind"
				+ " FROM reportheadtbl WHERE id = ?", headid));
		assertEquals("600,630," + staffid, TestDb.queryString("SELECT stime||','||etime||','||staffid1 FROM reportbodytbl"
				+ " WHERE headid = ? AND code = 'training1'", headid));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training3'", headid));
		assertEquals("training1", TestDb.queryString("SELECT code FROM reportmemotbl WHERE headid = ?", headid));
	}

	@Test
	public void recordMovesToALevelWithoutIndividualTraining() throws Exception {
		int headid = record(3, 2, "training3");
		// Clears training1 for every user, so the new level offers no individual training and the
		// first 更新 succeeds with nothing ticked.
		TestDb.exec("UPDATE userstatetbl SET training1 = 0");
		Window change = search();
		Gui.click(Gui.button(change, "更新"));
		String message = Records.message(change);
		// The screens close before the assertions, so a failing one leaves no window open for the
		// next test.
		close(change);
		assertEquals("更新しました。", message);
		assertEquals(3, TestDb.queryInt("SELECT level FROM reportheadtbl WHERE id = ?", headid));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training3'", headid));
	}

	@Test
	public void recordMovesToMachineTrainingWithTheFirstMachineAlone() throws Exception {
		// Here a level 2 user has a record kept at level 4 under training1, so it must move to
		// machine training.
		int headid = record(2, 4, "training1");
		Window change = search();
		Gui.click(Gui.button(change, "更新"));
		assertEquals("運動器が選択されていません。", Records.message(change));
		// Check box 0 is the first training3 item, which the check on item01 below expects to be
		// マシン.
		Gui.edt(() -> Records.<JCheckBox[]>field(change, "chknewtraining3")[0].setSelected(true));
		Gui.click(Gui.button(change, "更新"));
		assertEquals("更新しました。", Records.message(change));
		close(change);
		assertEquals("2,0,1,0", TestDb.queryString("SELECT level||','||training1||','||training3||','||training1kind"
				+ " FROM reportheadtbl WHERE id = ?", headid));
		int machine = TestDb.queryInt("SELECT id FROM itemtbl WHERE item = 'マシン'");
		assertEquals(machine, TestDb.queryInt("SELECT item01 FROM reportbodytbl WHERE headid = ? AND code = 'training3'", headid));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training1'", headid));
		assertEquals("training3", TestDb.queryString("SELECT code FROM reportmemotbl WHERE headid = ?", headid));
	}
}
