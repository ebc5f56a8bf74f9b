/*
 * Checks the counsel-record entry. The Report1230 list shows users whether or not they have a head
 * that day, and a kana toggle narrows it. Saving a memo in Report1231 for a user with no head
 * creates a record-only head.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 相談記録入力 (Report1230 → Report1231). */
public class Report1230Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
	}

	@Test
	public void counselMemoIsSavedForAUserOfTheKanaGroup() throws Exception {
		int date = Records.today();
		// 佐藤 gets a head and 川田 does not, yet both are listed.
		Records.head(date, Records.user("佐藤", "サトウ", 4), 4);
		int userid = Records.user("川田", "カワダ", 4);
		Window list = Gui.open(() -> new Report1230(null, "相談記録入力(Report1230)", true, date), "Report1230");
		JTable table = Records.table(list);
		assertEquals(2, Records.rows(table));
		// Index 2 of the tglkana buttons keeps only kana starting with カ, so サトウ drops out and カワダ
		// is left.
		Records.mouseClick(Records.<JToggleButton[]>field(list, "tglkana")[2]);   // カ
		assertEquals(1, Records.rows(table));
		assertEquals("川田 太郎", Records.cell(table, 0, 0));
		Records.clickRow(table, 0);
		Window detail = Gui.waitWindow("Report1231");
		Gui.click(Gui.button(detail, "更新"));
		// A memo is the only requirement here; both its text and a kind box are needed.
		assertEquals("備考１が未入力です。", Records.message(detail));
		Gui.edt(() -> {
			Records.<JTextField>field(detail, "txtmemo1").setText("ご家族から相談");
			Records.<JCheckBox[]>field(detail, "chkmemoflg1")[0].setSelected(true);
		});
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("更新しました。", Records.message(detail));
		Records.back(detail);
		Gui.waitWindow("Report1230");
		assertEquals("〇", Records.cell(table, 0, 3));
		Records.back(list);
		// the user had no head that day: a record-only head is made
		assertEquals(1, TestDb.queryInt("SELECT rstflg FROM reportheadtbl WHERE userid = ? AND date = ?", userid, date));
		// There is no headid filter because the fresh database holds only the counsel memo saved
		// above.
		assertEquals("ご家族から相談", TestDb.queryString("SELECT memo FROM reportmemotbl WHERE code = 'counsel' AND no = 1"));
	}
}
