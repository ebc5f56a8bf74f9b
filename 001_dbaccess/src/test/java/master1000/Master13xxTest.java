/*
 * Drives the memo list screen Master1310 and its edit dialog Master1311 against the test database
 * that is built before each test, and checks both what the screens show and what lands in memotbl.
 * Rows are seeded straight into the table. The screens are opened and fed through Gui and the
 * helpers imported from Master11xxTest, and each step is confirmed by the status label and a
 * query. Every window is disposed after a test, so a dialog left by one test cannot be found by
 * the next.
 */
package master1000;

import static master1000.Master11xxTest.backTo;
import static master1000.Master11xxTest.cell;
import static master1000.Master11xxTest.clickCell;
import static master1000.Master11xxTest.clickMouse;
import static master1000.Master11xxTest.get;
import static master1000.Master11xxTest.press;
import static master1000.Master11xxTest.rows;
import static master1000.Master11xxTest.text;
import static master1000.Master11xxTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 備考 (Master1310 → Master1311). */
public class Master13xxTest {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/**
	 * Inserts one live memo at the given seq, with an empty deldate and only flg01 set, and
	 * returns max(id), which the tests use as the new row's id.
	 */
	private static int seedMemo(double seq, String memo) throws Exception {
		TestDb.exec("INSERT INTO memotbl (seq,memo,flg01,flg02,flg03,flg04,flg05,flg06,flg07,flg08,flg09,flg10,"
				+ "adddate,uptdate,deldate) VALUES (?,?,1,0,0,0,0,0,0,0,0,0,'1','1','')", seq, memo);
		return TestDb.queryInt("SELECT max(id) FROM memotbl");
	}

	private static void memo(Window d, String text) {
		JTextArea a = get(d, "txtmemo");
		// The text is set on the event thread because the text area belongs to a shown Swing
		// dialog.
		Gui.edt(() -> a.setText(text));
	}

	@Test
	public void memoAddChangeDeleteRenumber() throws Exception {
		int bath = seedMemo(1, "入浴時注意");
		Window list = Gui.open(() -> new Master1310(null, "備考(Master1310)", true), "備考(Master1310)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		assertEquals(1, rows(table));

		Gui.click(Gui.button(list, "新規"));
		Window d = Gui.waitWindow("備考(Master1311)");
		type(d, "txtseq", "0.5");
		memo(d, "血圧測定");
		clickMouse(get(d, "txtflg01"));
		clickMouse(get(d, "txtflg03"));
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		// The query pins every field the dialog wrote: seq 0.5, so the memo sorts before the
		// seeded one at seq 1; the two clicked flags at 1; flg02 untouched at 0; and an empty
		// deldate for a live row.
		int id = TestDb.queryInt("SELECT id FROM memotbl WHERE memo='血圧測定' AND seq=0.5 AND flg01=1 AND flg02=0"
				+ " AND flg03=1 AND deldate=''");
		assertTrue(id > 0);
		backTo(d, list);
		assertEquals(2, rows(table));
		// Row 0 is the new memo because its seq of 0.5 is lower than the seeded memo's 1.
		assertEquals("血圧測定", cell(table, 0, 1));
		assertEquals(1, cell(table, 0, 4));

		// a row click changes the memo and a flag
		clickCell(table, 0, 0);
		d = Gui.waitWindow("備考(Master1311)");
		assertEquals("1", text(d, "txtflg03"));
		memo(d, "血圧・体温測定");
		// Clicking the flag field flips it, so the 1 shown above becomes 0, which the count query
		// below checks.
		clickMouse(get(d, "txtflg03"));
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM memotbl WHERE id=? AND memo='血圧・体温測定' AND flg03=0", id));
		backTo(d, list);

		// the delete column: a soft delete
		clickCell(table, 1, 8);
		d = Gui.waitWindow("備考(Master1311)");
		press(d, "更新");
		assertEquals("削除しました。", text(d, "lblmsg"));
		assertTrue(!"".equals(TestDb.queryString("SELECT deldate FROM memotbl WHERE id=?", bath)));
		backTo(d, list);
		assertEquals(1, rows(table));

		// 戻る renumbers seq of the live memos
		press(list, "戻る");
		Gui.waitClosed(list);
		// Only the new memo is still live, so its seq moves from 0.5 to 1.
		assertEquals(1, TestDb.queryInt("SELECT seq FROM memotbl WHERE id=?", id));
	}

	@Test
	public void memoChecksRefuse() throws Exception {
		seedMemo(1, "入浴時注意");
		// Opens the dialog on its own in add mode with no owner and id 0, so its checks run
		// without the list.
		Window d = Gui.open(() -> new Master1311((JDialog) null, "備考(Master1311)", true, "add", 0), "備考(Master1311)");
		press(d, "更新");
		assertEquals("備考が未入力です。", text(d, "lblmsg"));
		memo(d, "入浴時注意");
		press(d, "更新");
		// A memo equal to an existing one is refused before anything is written.
		assertEquals("同名の備考分類が存在します。", text(d, "lblmsg"));
		// Enter in a memo that is fine shows no error
		memo(d, "送迎時注意");
		JTextArea a = get(d, "txtmemo");
		Gui.edt(() -> a.dispatchEvent(new KeyEvent(a, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_ENTER, '\n')));
		assertEquals("", text(d, "lblmsg"));
		// The count stays at 1, because Enter only checks the memo and writes no row.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM memotbl"));
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM memotbl WHERE deldate=''"));
		press(d, "戻る");
		Gui.waitClosed(d);
	}
}
