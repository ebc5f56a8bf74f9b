/*
 * Drives Report1110's import of the day's users into reportheadtbl, and also calls Report1111.proc
 * directly. setUp makes three users: one with two trips and a plan row, one with state 1 but no
 * trips or plan, and one with state 0 that the list leaves out. The tests then read the screen and
 * the head rows the import wrote.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 利用者データ取込 (Report1110) and its import (Report1111). */
public class Report1110Test {

	/**
	 * The test's day, the user with trips and a plan, and the user with neither; setUp sets them
	 * and both tests read them.
	 */
	private int date;
	private int picked;
	private int scheduled;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		date = Records.today();
		picked = Records.user("送迎", "ｿｳｹﾞｲ", 5);
		Records.state(picked, 1);
		// Two trips for the same user: 510 becomes the head's stime and 960 its etime.
		Records.trip(date, 1, 11, 510, picked, 0);
		Records.trip(date, 1, 21, 960, picked, 0);
		TestDb.exec("INSERT INTO reportplantbl (date,userid,flg01,flg02,flg03,flg04,flg05,flg06,flg07,flg08,flg09,flg10,adddate,uptdate,deldate)"
				+ " VALUES (?,?,1,0,0,1,1,0,0,1,2,0,'','','')", date, picked);
		scheduled = Records.user("予定", "ﾖﾃｲ", 3);
		Records.state(scheduled, 1);
		int off = Records.user("休み", "ﾔｽﾐ", 3);
		Records.state(off, 0);
	}

	/**
	 * Selects every row and imports, then returns the text of the message that follows.
	 */
	private String importAll(Window w) {
		Gui.click(Gui.button(w, "全選択"));
		Gui.click(Gui.button(w, "取込"));
		return Gui.message();
	}

	@Test
	public void importMakesTheDaysHeads() throws Exception {
		Window w = Gui.open(() -> new Report1110(null, "利用者データ取込(Report1110)", true), "Report1110");
		JTable table = Records.table(w);
		assertEquals(2, Records.rows(table));
		assertEquals("送迎 太郎", Records.cell(table, 0, 1));
		assertEquals("予定 太郎", Records.cell(table, 1, 1));
		assertEquals("データの取込が完了しました。", importAll(w));
		assertEquals("済", Records.cell(table, 0, 4));

		// a second import asks first; いいえ leaves the heads as they are
		TestDb.exec("UPDATE reportheadtbl SET pulse1 = 70");
		Gui.click(Gui.button(w, "全選択"));
		Gui.click(Gui.button(w, "取込"));
		assertTrue(Gui.message("いいえ").startsWith("すでに取り込みされたデータが存在します。"));
		Records.back(w);
		// Both heads still carry the pulse1 of 70 set before the second import, so the declined
		// import rewrote neither.
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM reportheadtbl WHERE date = ? AND pulse1 = 70", date));

		// the head takes its times from the trips and its flags from the plan
		assertEquals(510, TestDb.queryInt("SELECT stime FROM reportheadtbl WHERE userid = ?", picked));
		assertEquals(960, TestDb.queryInt("SELECT etime FROM reportheadtbl WHERE userid = ?", picked));
		assertEquals("1,0,1,1,1,2,5,0", TestDb.queryString("SELECT bath||','||training1||','||training3||','||oralcare||','||meal"
				+ "||','||pickupflg||','||level||','||kind FROM reportheadtbl WHERE userid = ?", picked));
		assertEquals("0,0,0,0,0,0,3,0", TestDb.queryString("SELECT stime||','||etime||','||bath||','||oralcare||','||meal"
				+ "||','||pickupflg||','||level||','||kind FROM reportheadtbl WHERE userid = ?", scheduled));
	}

	@Test
	public void importReplacesTheHeadAndMarksAnUnscheduledDay() throws Exception {
		int off = TestDb.queryInt("SELECT id FROM userfixedtbl WHERE name1 = '休み'");
		Records.head(date, picked, 5);
		Records.set(TestDb.queryInt("SELECT max(id) FROM reportheadtbl"), "pulse1", 70);
		// proc runs without the list; off is passed even though the list does not show that user.
		Gui.open(() -> new Report1111().proc(date, new int[] {picked, off}), "確認");
		assertEquals("データの取込が完了しました。", Gui.message());
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportheadtbl WHERE userid = ?", picked));
		// The earlier head is replaced, not kept: one row remains and its pulse1 goes back to 0.
		assertEquals(0, TestDb.queryInt("SELECT pulse1 FROM reportheadtbl WHERE userid = ?", picked));
		// not a day of the user's week: kind 1
		assertEquals(1, TestDb.queryInt("SELECT kind FROM reportheadtbl WHERE userid = ?", off));
		assertEquals(0, TestDb.queryInt("SELECT kind FROM reportheadtbl WHERE userid = ?", picked));
	}
}
