/*
 * Exercises the usage-day screens on the current month. setUp seeds the shared users and narrows
 * 青木 to Monday, Wednesday and Friday, with a bath on Wednesday. The helpers derive from Calendar
 * the day numbers and counts that the assertions need. The single-user tests toggle grid cells and
 * check the plan rows and cancel records written for the differences. The bulk test creates plans
 * for every user at once.
 */
package plan1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import pickup1000.PickupSeed;
import testsupport.Gui;
import testsupport.TestDb;

/** 利用日設定 (Plan1110 → Plan1111) and 利用日一括設定 (Plan1120 → Plan1121) on this month. */
public class PlanTest {

	private int ym;
	private int lastDay;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
		// 青木 comes Monday, Wednesday and Friday only (bath on Wednesday)
		TestDb.exec("UPDATE userstatetbl SET sun=0,tue=0,thu=0,sat=0,wedbath=1 WHERE userid = ?", PickupSeed.users[0]);
		Calendar c = Calendar.getInstance();
		// MONTH is zero-based, hence the + 1, giving yyyyMM.
		ym = c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1;
		// From 28 to 31, the number of grid days to expect.
		lastDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The first day of the month that falls on dayOfWeek, always from 1 to 7.
	 */
	private int firstDay(int dayOfWeek) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
			c.add(Calendar.DATE, 1);
		}
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Counts the days of this month whose weekday is in the list. A 31-day month starting on a
	 * Monday has 5 Mondays, 5 Wednesdays and 4 Fridays, so it gives 14.
	 */
	private int count(int... daysOfWeek) {
		int n = 0;
		Calendar c = Calendar.getInstance();
		for (int d = 1; d <= lastDay; d++) {
			// Only the day changes, so the year and month stay current.
			c.set(Calendar.DAY_OF_MONTH, d);
			for (int w : daysOfWeek) {
				n += c.get(Calendar.DAY_OF_WEEK) == w ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void useDaysOfOneUserWriteTheDiffWithTheSchedule() throws Exception {
		Window list = Gui.open(() -> new Plan1110(null, "利用日設定(Plan1110)", true), "Plan1110");
		JTable users = PickupSeed.tables(list).get(0);
		assertEquals("青木 花子", PickupSeed.cell(users, 0, 0));
		PickupSeed.clickCell(users, 0, 0);
		Window w = Gui.waitWindow("Plan1111");
		Gui.click(Gui.button(w, "新規"));
		JTable grid = PickupSeed.tables(w).get(0);
		int mon = firstDay(Calendar.MONDAY);
		int tue = firstDay(Calendar.TUESDAY);
		int wed = firstDay(Calendar.WEDNESDAY);
		// The grid column is the day number; a scheduled day shows "1" and an unscheduled day is
		// empty.
		assertEquals("1", PickupSeed.cell(grid, 0, mon));
		assertEquals("", PickupSeed.cell(grid, 0, tue));
		PickupSeed.clickCell(grid, 0, mon);   // the first Monday off
		PickupSeed.clickCell(grid, 0, tue);   // the first Tuesday added
		Gui.click(Gui.button(w, "更新"));
		Gui.pause(500);
		int user = PickupSeed.users[0];
		// The count is unchanged because one Monday is removed and one Tuesday is added.
		assertEquals(count(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY),
				TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ?", user));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ? AND date = ?", user, ym * 100 + mon));
		// flg01 is expected to carry the Wednesday bath.
		assertEquals(1, TestDb.queryInt("SELECT flg01 FROM reportplantbl WHERE userid = ? AND date = ?", user, ym * 100 + wed));
		assertEquals("3:利用日設定より休み", TestDb.queryString("SELECT kind||':'||reason FROM canceltbl WHERE userid = ? AND date = ?", user, ym * 100 + mon));
		assertEquals("1:利用日設定より追加", TestDb.queryString("SELECT kind||':'||reason FROM canceltbl WHERE userid = ? AND date = ?", user, ym * 100 + tue));
		// Only the two differences from the schedule create cancel rows.
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM canceltbl"));
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
		Window again = Gui.waitWindow("Plan1110");
		// Column 10 of the list is expected to show 済 once the user's days are saved.
		assertEquals("済", PickupSeed.cell(PickupSeed.tables(again).get(0), 0, 10));
		// The 42 days from 1 January 2029 end on Sunday 11 February (建国記念の日): the month opens too.
		Calendar now = Calendar.getInstance();
		// The signed number of months from the current month to the target January; a positive
		// value means pressing > that many times.
		int months = 2029 * 12 - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
		for (int i = 0; i < Math.abs(months); i++) {
			Gui.click(Gui.button(again, months > 0 ? ">" : "<"));
		}
		PickupSeed.clickCell(PickupSeed.tables(again).get(0), 0, 0);
		Window january = Gui.waitWindow("Plan1111");
		// The holiday is found through a day field's tooltip.
		assertTrue(Gui.findAll(january, JTextField.class).stream().anyMatch(f -> "成人の日".equals(f.getToolTipText())));
		Gui.click(Gui.button(january, "戻る"));
		Gui.waitClosed(january);
		again = Gui.waitWindow("Plan1110");
		Gui.click(Gui.button(again, "戻る"));
		Gui.waitClosed(again);
	}

	@Test
	public void useDaysAreSavedWhenTheScheduleStartsInTheMonth() throws Exception {
		int user = PickupSeed.users[0];
		// 青木's schedule starts on the 15th: the days before it have none
		TestDb.exec("UPDATE userstatetbl SET sdate = ? WHERE userid = ?", ym * 100 + 15, user);
		Window list = Gui.open(() -> new Plan1110(null, "利用日設定(Plan1110)", true), "Plan1110");
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		Window w = Gui.waitWindow("Plan1111");
		Gui.click(Gui.button(w, "新規"));
		// Column 1 is the 1st, which falls before the schedule start, so adding it should write
		// both a kind 1 cancel row and a plan row.
		PickupSeed.clickCell(PickupSeed.tables(w).get(0), 0, 1);   // the 1st added
		Gui.click(Gui.button(w, "更新"));
		Gui.pause(500);
		assertEquals("1:利用日設定より追加", TestDb.queryString("SELECT kind||':'||reason FROM canceltbl WHERE userid = ? AND date = ?", user, ym * 100 + 1));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ? AND date = ?", user, ym * 100 + 1));
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
		Gui.click(Gui.button(Gui.waitWindow("Plan1110"), "戻る"));
	}

	@Test
	public void bulkPlanForTheChosenUsers() throws Exception {
		Window w = Gui.open(() -> new Plan1120(null, "利用日一括設定(Plan1120)", true), "Plan1120");
		Gui.click(Gui.button(w, "作成"));
		// Without a chosen user, the label reports it instead of creating data.
		assertEquals("利用者が選択されていません。", Gui.find(w, javax.swing.JLabel.class, l -> l.getText().startsWith("利用者")).getText());
		Gui.click(Gui.button(w, "全選択"));
		Gui.click(Gui.button(w, "作成"));
		assertEquals("データの作成が完了しました。", Gui.message());
		int days = count(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.FRIDAY);
		assertEquals(days, TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ?", PickupSeed.users[0]));
		// 加藤 comes every day, so one plan row is expected for each day of the month.
		assertEquals(lastDay, TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ?", PickupSeed.users[1]));
		// 青木's Wednesday bath is expected to set flg01 on at least one row.
		assertTrue(TestDb.queryInt("SELECT count(*) FROM reportplantbl WHERE userid = ? AND flg01 = 1", PickupSeed.users[0]) > 0);
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
	}
}
