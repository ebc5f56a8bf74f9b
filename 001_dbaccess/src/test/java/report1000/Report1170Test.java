/*
 * Covers the activity screens in three tests. The first goes from the Report1170 list into the
 * Report1171 detail for one user. The second checks how the list renders a body row written
 * straight into reportbodytbl. The third uses the bulk screen Report1175, which writes the ticked
 * activities to the ticked users only. Each test rebuilds the database and uses the date taken in
 * setUp, so the heads and the screens agree on the day.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** アクティビティ入力 (Report1170 → Report1171) and アクティビティ一括入力 (Report1175). */
public class Report1170Test {

	/**
	 * Set in setUp and passed to every head and every screen constructor in this class.
	 */
	private int date;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
		date = Records.today();
	}

	@Test
	public void activityIsSavedFromTheList() throws Exception {
		int headid = Records.head(date, Records.user("活動", "ｶﾂﾄﾞｳ", 4), 4);
		Records.set(headid, "bathflg", 2);
		Window list = Gui.open(() -> new Report1170(null, "アクティビティ入力(Report1170)", true, date, 0), "Report1170");
		JTable table = Records.table(list);
		Records.clickRow(table, 0);
		Window detail = Gui.waitWindow("Report1171");
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("アクティビティの内容を選択してください。", Records.message(detail));
		Gui.edt(() -> {
			Records.<JCheckBox[]>field(detail, "chkactivity")[0].setSelected(true);
			// Two boxes, indexes 0 and 3, are ticked so the content check passes; the next refusal
			// then comes from the memo check instead.
			Records.<JCheckBox[]>field(detail, "chkactivity")[3].setSelected(true);
		});
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("備考１が未入力です。", Records.message(detail));
		Gui.edt(() -> {
			Records.<JTextField>field(detail, "txtmemo1").setText("書道をされました");
			// A memo needs both its text and a ticked kind box; the second kind box is chosen
			// here.
			Records.<JCheckBox[]>field(detail, "chkmemoflg1")[1].setSelected(true);
		});
		Gui.click(Gui.button(detail, "更新"));
		// saved: the form locks (the message is cleared when the focused memo field is disabled)
		Gui.edt(() -> assertFalse(Gui.button(detail, "更新").isEnabled()));
		Records.back(detail);
		Gui.waitWindow("Report1170");
		// These cells are read from the list after it is reopened from the detail, so they reflect
		// the saved body row.
		assertEquals("■", Records.cell(table, 0, 3));
		assertEquals("", Records.cell(table, 0, 4));
		assertEquals("済", Records.cell(table, 0, 6));
		Records.back(list);
		assertEquals("書道をされました", TestDb.queryString("SELECT memo FROM reportmemotbl WHERE headid = ? AND code = 'activity'", headid));
	}

	@Test
	public void listShowsActivitiesWithOnlyTwoOnTheScreen() throws Exception {
		// The 入浴 activity item is given time 0 before the list is built; the seeded row below must
		// still be listed with its ■ mark.
		TestDb.exec("UPDATE itemtbl SET time = 0 WHERE code = 'activity' AND item = '入浴'");
		int headid = Records.head(date, Records.user("二つ", "ﾌﾀﾂ", 4), 4);
		// item01 is 1 and every other item is 0, so the head has exactly one activity chosen; the
		// later values fill stime, etime, both staff ids, remark and the date stamps.
		TestDb.exec("INSERT INTO reportbodytbl (headid,code,item01,item02,item03,item04,item05,item06,item07,item08,item09,item10,"
				+ "item11,item12,item13,item14,item15,item16,item17,item18,item19,item20,stime,etime,staffid1,staffid2,remark,adddate,uptdate,deldate)"
				+ " VALUES (?,'activity',1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'','x','x','')", headid);
		Window list = Gui.open(() -> new Report1170(null, "アクティビティ入力(Report1170)", true, date, 0), "Report1170");
		JTable table = Records.table(list);
		assertEquals(1, Records.rows(table));
		assertEquals("■", Records.cell(table, 0, 3));
		Records.back(list);
	}

	@Test
	public void oneEntrySetsTheTickedRowsAndKeepsOtherActivities() throws Exception {
		int a = Records.head(date, Records.user("一括", "ｲｯｶﾂ", 4), 4);
		// User b also has a head but is left unticked in the bulk table; it must end up with no
		// body row at all.
		int b = Records.head(date, Records.user("別人", "ﾍﾞﾂｼﾞﾝ", 4), 4);
		// a already has 散歩 (a screen activity) and 手芸 (not on this screen)
		TestDb.exec("INSERT INTO reportbodytbl (headid,code,item01,item02,item03,item04,item05,item06,item07,item08,item09,item10,"
				+ "item11,item12,item13,item14,item15,item16,item17,item18,item19,item20,stime,etime,staffid1,staffid2,remark,adddate,uptdate,deldate)"
				+ " VALUES (?,'activity',0,2,0,4,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'','x','x','')", a);
		Window w = Gui.open(() -> new Report1175(null, "アクティビティ一括入力(Report1175)", true, date, 0), "Report1175");
		JTable table = Records.table(w);
		// Before the save, column 5 of row 0 carries ■ for a's existing row.
		assertEquals("■", Records.cell(table, 0, 5));
		Gui.edt(() -> {
			// Column 0 is the per-row tick; only row 0, user a, is ticked, so b is left alone.
			table.setValueAt(true, 0, 0);
			Records.<JCheckBox[]>field(w, "chkactivity")[0].setSelected(true);
			Records.<JCheckBox[]>field(w, "chkactivity")[2].setSelected(true);
		});
		Gui.click(Gui.button(w, "更新"));
		// After 更新 the marks move: column 4 gains ■ and column 5 is cleared.
		assertEquals("■", Records.cell(table, 0, 4));
		assertEquals("", Records.cell(table, 0, 5));
		Records.back(w);
		// Tracing the save: boxes 0 and 2 give item01 = 1 and item03 = 3; 散歩 in item02 is on the
		// screen but unticked, so it becomes 0; 手芸 in item04 is not on this screen, so its 4 is
		// kept, giving 1,0,3,4.
		assertEquals("1,0,3,4", TestDb.queryString("SELECT item01||','||item02||','||item03||','||item04 FROM reportbodytbl"
				+ " WHERE headid = ? AND code = 'activity'", a));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ?", b));
	}
}
