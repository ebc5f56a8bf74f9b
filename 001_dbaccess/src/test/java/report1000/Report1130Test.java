/*
 * Drives Report1130's bath grid for today's heads with bath = 1, reusing Report1120Test's user and
 * head helpers. One test saves choices and checks the stored codes. The other leaves a choice
 * empty and checks the red message, the row it selects and that no row was written.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static report1000.Report1120Test.head;
import static report1000.Report1120Test.user;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 入浴状況入力: Report1130 edits 入浴可否 and 入浴状況 of the day's bath users in its grid. */
public class Report1130Test {

	private int today;
	private Window list;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		// Today as yyyyMMdd, the same form as the dates the heads are stored with.
		today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	@After
	public void tearDown() {
		Report1120Test.closeAll();
	}

	private JTable openList() {
		list = Gui.open(() -> new Report1130(null, "入浴状況入力(Report1130)", true), "Report1130");
		return Gui.find(list, JTable.class, t -> t.isShowing());
	}

	@Test
	public void gridIsSavedForTheDaysBathUsers() throws Exception {
		int a = head(today, user("青木", "ｱｵｷ"), "bath = 1, bathflg = 2");
		int b = head(today, user("井上", "ｲﾉｳｴ"), "bath = 1");
		int none = head(today, user("上田", "ｳｴﾀﾞ"), null);	// no bath: not listed
		JTable t = openList();
		assertEquals(2, t.getRowCount());
		// Column 3 is 入浴可否 and column 4 is 入浴状況; bathflg 2 shows as 可.
		assertEquals("可", t.getValueAt(0, 3));

		Gui.edt(() -> {
			t.setValueAt("完了", 0, 4);
			t.setValueAt("否", 1, 3);
			t.setValueAt("保留", 1, 4);
		});
		Gui.click(Gui.button(list, "更新"));
		assertEquals("一括更新(入浴可否、入浴状況)が終了しました。", Gui.message());
		Gui.pause(300);
		// 完了 stores bathstatus 2, 否 stores bathflg 1 and 保留 stores bathstatus 9; the head without
		// a bath keeps its 0.
		assertEquals(2, TestDb.queryInt("SELECT bathflg FROM reportheadtbl WHERE id = ?", a));
		assertEquals(2, TestDb.queryInt("SELECT bathstatus FROM reportheadtbl WHERE id = ?", a));
		assertEquals(1, TestDb.queryInt("SELECT bathflg FROM reportheadtbl WHERE id = ?", b));
		assertEquals(9, TestDb.queryInt("SELECT bathstatus FROM reportheadtbl WHERE id = ?", b));
		assertEquals(0, TestDb.queryInt("SELECT bathstatus FROM reportheadtbl WHERE id = ?", none));
		assertEquals("保留", t.getValueAt(1, 4));
	}

	@Test
	public void withABathBothChoicesAreRequired() throws Exception {
		int a = head(today, user("青木", "ｱｵｷ"), "bath = 1");
		int b = head(today, user("井上", "ｲﾉｳｴ"), "bath = 1, bathflg = 2, bathstatus = 2");
		JTable t = openList();
		// The message line is found by its red text.
		JLabel msg = Gui.find(list, JLabel.class, l -> l.getForeground().equals(java.awt.Color.red));

		Gui.edt(() -> t.setValueAt("拒否", 1, 4));
		Gui.click(Gui.button(list, "更新"));
		// Row 0 has a bath but no 入浴可否, so the check stops there and selects that row.
		assertEquals("入浴可否を選択してください。", msg.getText());
		assertEquals(0, t.getSelectedRow());

		Gui.edt(() -> t.setValueAt("可", 0, 3));
		Gui.click(Gui.button(list, "更新"));
		// Row 0 now has 入浴可否 but still no 入浴状況.
		assertEquals("入浴状況を選択してください。", msg.getText());
		assertTrue("the whole message shows", msg.getPreferredSize().width <= msg.getWidth());
		// nothing was written
		assertEquals(0, TestDb.queryInt("SELECT bathflg FROM reportheadtbl WHERE id = ?", a));
		// The 拒否 typed into b's row was not stored: its bathstatus stays 2.
		assertEquals(2, TestDb.queryInt("SELECT bathstatus FROM reportheadtbl WHERE id = ?", b));
	}
}
