/*
 * Covers the two maintenance screens for imported data. Report1310 deletes the heads ticked in its
 * table and reloads the list. Report1320 opens a head in Report1321, where the planned flags can
 * be changed within their limits while the vitals and weight stay as they were.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 取込データ削除 (Report1310 → Report1311) and 取込データ修正 (Report1320 → Report1321). */
public class Report1310Test {

	private int date;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		date = Records.today();
	}

	@Test
	public void tickedHeadsAreDeleted() throws Exception {
		int keep = Records.user("残す", "ﾉｺｽ", 4);
		int drop = Records.user("消す", "ｹｽ", 4);
		Records.head(date, keep, 4);
		Records.head(date, drop, 4);
		Window w = Gui.open(() -> new Report1310(null, "取込データ削除(Report1310)", true), "Report1310");
		JTable table = Records.table(w);
		// 削除 with no row ticked is refused with a message on the window itself, before any delete.
		Gui.click(Gui.button(w, "削除"));
		assertEquals("利用者が選択されていません。", Records.message(w));
		// Row 0 holds 消す, so ticking row 0 targets the head that is to be dropped.
		assertEquals("消す 太郎", Records.cell(table, 0, 1));
		Gui.edt(() -> table.setValueAt(true, 0, 0));
		Gui.click(Gui.button(w, "削除"));
		// Success is reported in a dialog, and the table is reloaded with one row left.
		assertEquals("データの削除が完了しました。", Gui.message());
		assertEquals(1, Records.rows(table));
		Records.back(w);
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportheadtbl WHERE userid = ?", drop));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportheadtbl WHERE userid = ?", keep));
	}

	@Test
	public void plannedFlagsAreChangedAndTheVitalsKept() throws Exception {
		int headid = Records.head(date, Records.user("修正", "ｼｭｳｾｲ", 4), 4);
		Records.set(headid, "vitalwarm1", 36.8);
		Records.set(headid, "vitalwarm2", 37.2);
		Records.set(headid, "weight", 48.6);
		Window list = Gui.open(() -> new Report1320(null, "取込データ修正(Report1320)", true), "Report1320");
		Records.clickRow(Records.table(list), 0);
		Window detail = Gui.waitWindow("Report1321");
		javax.swing.JTextField bath = Records.field(detail, "txtbath");
		// A bath value of 2 is above the allowed 1 and is refused before any write.
		Gui.edt(() -> bath.setText("2"));
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("入浴は1以下で入力してください。", Records.message(detail));
		Gui.edt(() -> {
			bath.setText("1");
			// With bath at 1, a pickup value of 2 is accepted.
			Records.<javax.swing.JTextField>field(detail, "txtpickup").setText("2");
		});
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("更新しました。", Records.message(detail));
		Records.back(detail);
		Records.back(Gui.waitWindow("Report1320"));
		assertEquals("1,2", TestDb.queryString("SELECT bath||','||pickupflg FROM reportheadtbl WHERE id = ?", headid));
		// The vitals and the weight are not on this form and must come through the update
		// unchanged.
		assertEquals("36.8,37.2,48.6", TestDb.queryString("SELECT vitalwarm1||','||vitalwarm2||','||weight FROM reportheadtbl WHERE id = ?", headid));
	}
}
