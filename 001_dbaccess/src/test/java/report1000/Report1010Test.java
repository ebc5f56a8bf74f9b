/*
 * Checks that saving a Report1010 time-slot preset replaces the day's timetbl rows instead of
 * adding to them; times are minutes from midnight.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 時間帯設定 (Report1010). */
public class Report1010Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	/**
	 * Opens the dialog, picks a preset button, presses 作成 and waits for its confirmation before
	 * going back, so each call writes one full set of slots.
	 */
	private void save(String preset) {
		Window w = Gui.open(() -> new Report1010(null, "時間帯設定(Report1010)", true), "Report1010");
		Gui.click(Gui.button(w, preset));
		Gui.click(Gui.button(w, "作成"));
		assertEquals("作成しました。", Records.message(w));
		Records.back(w);
	}

	@Test
	public void presetsReplaceTheDaysSlots() throws Exception {
		int date = Records.today();
		save("イ→ロ");
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM timetbl WHERE date = ?", date));
		// イ→ロ splits the day at 13:00: kind 1 ends at 779 and kind 2 starts at 780.
		assertEquals(779, TestDb.queryInt("SELECT etime FROM timetbl WHERE date = ? AND kind = 1", date));
		assertEquals(780, TestDb.queryInt("SELECT stime FROM timetbl WHERE date = ? AND kind = 2", date));

		save("ロ");
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM timetbl WHERE date = ?", date));
		assertEquals(2, TestDb.queryInt("SELECT kind FROM timetbl WHERE date = ? AND stime = 540 AND etime = 1020", date));
	}
}
