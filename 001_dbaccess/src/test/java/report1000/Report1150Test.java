/*
 * Drives Report1150's meal grid: header clicks fill a column, a typed cell changes one row, and 更新
 * writes one reportbodytbl row with code meal for each listed head. Only heads with meal = 1 are
 * listed.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 食事内容入力 (Report1150) with its header fields that fill a whole column. */
public class Report1150Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@Test
	public void mealGridIsSavedAndUpdated() throws Exception {
		int date = Records.today();
		int a = Records.head(date, Records.user("食事", "ｼｮｸｼﾞ", 4), 4);
		int b = Records.head(date, Records.user("昼食", "ﾁｭｳｼｮｸ", 4), 4);
		// This head has no meal flag, so it is not listed.
		Records.head(date, Records.user("持参", "ｼﾞｻﾝ", 4), 4);
		Records.set(a, "meal", 1);
		Records.set(b, "meal", 1);
		Window w = Gui.open(() -> new Report1150(null, "食事内容入力(Report1150)", true, date, 0), "Report1150");
		JTable table = Records.table(w);
		assertEquals(2, Records.rows(table));
		// Header 3 asks for a value, answered 8, and fills 主食 on every row.
		Records.clickHeader(table, 3);
		Records.answer("8");
		Records.clickHeader(table, 5);
		Gui.edt(() -> table.setValueAt("6", 1, 4));
		Gui.click(Gui.button(w, "更新"));
		assertEquals("一括更新(主食、副食、ｲﾝﾍﾞﾝﾄ、口腔ｹｱ)が終了しました。", Gui.message());
		assertEquals("8", Records.cell(table, 1, 3));
		// Column 3 is stored as stime and column 4 as etime, so row 1's 6 ends up in b's etime.
		assertEquals("8,0,1,1,0", TestDb.queryString("SELECT stime||','||etime||','||item01||','||item02||','||item03"
				+ " FROM reportbodytbl WHERE code = 'meal' AND headid = ?", a));
		assertEquals(6, TestDb.queryInt("SELECT etime FROM reportbodytbl WHERE code = 'meal' AND headid = ?", b));

		// a second 更新 changes the rows it made
		Records.clickHeader(table, 5);
		Gui.click(Gui.button(w, "更新"));
		Gui.message();
		Records.back(w);
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE code = 'meal'"));
		assertEquals(0, TestDb.queryInt("SELECT sum(item02) FROM reportbodytbl WHERE code = 'meal'"));
	}

	@Test
	public void aValueStillBeingTypedIsSaved() throws Exception {
		int date = Records.today();
		int a = Records.head(date, Records.user("食事", "ｼｮｸｼﾞ", 4), 4);
		Records.set(a, "meal", 1);
		Window w = Gui.open(() -> new Report1150(null, "食事内容入力(Report1150)", true, date, 0), "Report1150");
		JTable table = Records.table(w);
		// 7 typed into 主食 and 更新 pressed while the cell is still being edited
		Gui.edt(() -> {
			table.editCellAt(0, 3);
			((javax.swing.JTextField) table.getEditorComponent()).setText("7");
		});
		Gui.click(Gui.button(w, "更新"));
		assertEquals("一括更新(主食、副食、ｲﾝﾍﾞﾝﾄ、口腔ｹｱ)が終了しました。", Gui.message());
		Records.back(w);
		assertEquals(7, TestDb.queryInt("SELECT stime FROM reportbodytbl WHERE code = 'meal' AND headid = ?", a));
	}
}
