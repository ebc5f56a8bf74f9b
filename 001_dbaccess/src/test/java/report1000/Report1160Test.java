/*
 * Drives the oral-function entry from the Report1160 list through the Report1161 detail. A head is
 * seeded for one user with oralcare 1, two blood-pressure readings and a temperature. The list is
 * opened on that date and its row is clicked. In the detail, 更新 is pressed until each validation
 * message has been seen in turn and the save goes through. The list's status cell and the rows in
 * reportbodytbl and reportmemotbl are then checked.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 口腔機能向上入力 (Report1160 → Report1161). */
public class Report1160Test {

	/**
	 * Each test starts from a freshly created database, so row 0 of the list is the single head
	 * made in the test.
	 */
	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
	}

	@Test
	public void oralFunctionIsSavedFromTheList() throws Exception {
		int date = Records.today();
		int headid = Records.head(date, Records.user("口腔", "ｺｳｸｳ", 4), 4);
		Records.set(headid, "oralcare", 1);
		Records.set(headid, "highblood1", 150);
		Records.set(headid, "lowblood1", 90);
		Records.set(headid, "highblood2", 130);
		Records.set(headid, "lowblood2", 80);
		Records.set(headid, "vitalwarm1", 36.5);
		Window list = Gui.open(() -> new Report1160(null, "口腔機能向上入力(Report1160)", true, date, 0), "Report1160");
		JTable table = Records.table(list);
		// the retest reading is shown when there is one
		assertEquals("130/80", Records.cell(table, 0, 4));
		assertEquals("36.5", Records.cell(table, 0, 5));
		// Clicking the row opens the detail, and the first 更新 with nothing ticked is refused
		// before anything is written.
		Records.clickRow(table, 0);
		Window detail = Gui.waitWindow("Report1161");
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("口腔機能向上の内容を選択してください。", Records.message(detail));
		Gui.edt(() -> {
			Records.<JCheckBox[]>field(detail, "chkoralfunction")[0].setSelected(true);
			Records.<JTextField>field(detail, "txtmemo").setText("よく噛めた");
		});
		// The checks run in order: first the content box, then the kind box of a filled memo, so
		// this press stops at the memo kind.
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("備考のチェックボックスを選択してください。", Records.message(detail));
		Gui.edt(() -> Records.<JCheckBox[]>field(detail, "chkmemoflg")[0].setSelected(true));
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("更新しました。", Records.message(detail));
		Records.back(detail);
		Gui.waitWindow("Report1160");
		// The list is read again after the detail closes, so 済 proves it was refreshed from the
		// saved data.
		assertEquals("済", Records.cell(table, 0, 3));
		Records.back(list);
		// Exactly one body row under 'oralfunction' shows that one save happened, not one per
		// press of 更新.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'oralfunction'", headid));
		assertEquals("よく噛めた", TestDb.queryString("SELECT memo FROM reportmemotbl WHERE headid = ? AND code = 'oralfunction'", headid));
	}
}
