/*
 * Tests the three case-record inquiry screens against a fresh database. setUp seeds ten memo
 * kinds, one staff member and two users, and head and memo write report rows straight into the
 * tables. Each test opens a screen on its own thread through Gui.open, reads its JTable, clicks
 * rows or kind check boxes, and prints, with the PDF read back through Report2000Test helpers.
 * tearDown hides every window still showing, so the modal dialogs a failed test leaves behind do
 * not block the next one.
 */
package report5000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

import report1000.Records;
import report2000.Report2000Test;
import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 照会 (Report5110, 5210, 5220): the records each inquiry lists, and their prints. */
public class Report5000Test {

	private Window window;
	/**
	 * Today's date as SetDate.savdate holds it after fmtDate; Report5110 and Report5210 are opened
	 * on it.
	 */
	private int day;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		// Today as an eight-digit yyyyMMdd number, the form fmtDate takes.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		new SetDate().fmtDate(today);
		day = SetDate.savdate;
		// The memo kinds flg01-flg10: the inquiries draw one check box for each of the ten.
		String[] kinds = { "ケース", "終礼", "申送り", "家族", "医療", "事故", "苦情", "送迎", "入浴", "連絡帳" };
		// Earlier memo rows are removed first, so exactly these ten kinds exist, at seq 1 to 10.
		TestDb.exec("DELETE FROM itemtbl WHERE code = 'memo'");
		for (int i = 0; i < kinds.length; i++) {
			TestDb.exec("INSERT INTO itemtbl (code,seq,item,deldate) VALUES ('memo',?,?,'')", i + 1, kinds[i]);
		}
		// Staff 7 matches the editorid that head writes, so the editor column reads 佐藤 一郎.
		TestDb.exec("INSERT INTO stafftbl (id,name1,name2,deldate) VALUES (7,'佐藤','一郎','')");
		// The tests expect user 2 (秋山) in row 0, ahead of user 1 (山田).
		TestDb.exec("INSERT INTO userfixedtbl (id,name1,name2,kana1,kana2,level,deldate) VALUES"
				+ " (1,'山田','花子','ヤマダ','ハナコ',3,''),(2,'秋山','太郎','アキヤマ','タロウ',1,'')");
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				// Hiding a modal dialog returns its blocked setVisible call, which lets the opener
				// thread end.
				Gui.edt(() -> w.setVisible(false));
			}
		}
	}

	/**
	 * Every head row gets rstflg 0 and editor 7; only id, date, user and level vary.
	 */
	private static void head(int id, int date, int userid, int level) throws Exception {
		TestDb.exec("INSERT INTO reportheadtbl (id,date,userid,rstflg,level,editorid,deldate) VALUES (?,?,?,0,?,7,'')",
				id, date, userid, level);
	}

	/**
	 * Only flg01 (first kind, ケース) and flg02 (second kind, 終礼) are set; the filter tests tick
	 * those two boxes.
	 */
	private static void memo(int headid, String code, String text, int flg01, int flg02) throws Exception {
		TestDb.exec("INSERT INTO reportmemotbl (headid,code,no,memo,flg01,flg02,deldate) VALUES (?,?,1,?,?,?,'')",
				headid, code, text, flg01, flg02);
	}

	private static JTable table(Window w) {
		return Gui.findAll(w, JTable.class).get(0);
	}

	private static Object cell(Window w, int row, int col) {
		return table(w).getValueAt(row, col);
	}

	/** Selects a row and clicks it, as the mouse does (the click may open a modal dialog). */
	private static void clickRow(JTable t, int row) {
		// Posted with invokeLater so the test thread does not wait on a modal detail dialog; the
		// event is one click at 5,5 on the selected row.
		SwingUtilities.invokeLater(() -> {
			t.setRowSelectionInterval(row, row);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
	}

	private static JCheckBox box(Window w, String text) {
		return Gui.find(w, JCheckBox.class, b -> text.equals(b.getText()));
	}

	@Test
	public void caseRecordInquiryListsTheDayAndShowsARecord() throws Exception {
		// An earlier date for user 1's second record, which the < button is expected to reach.
		int before = 20240301;
		head(1, day, 1, 3);
		head(2, day, 2, 1);
		head(3, before, 1, 3);
		memo(1, "activity", "体操に参加", 0, 0);
		window = Gui.open(() -> new Report5110(null, "ケース記録照会(Report5110)", true, day), "Report5110");
		// Two rows: head 3 carries the other date, so only today's heads are listed.
		assertEquals(2, table(window).getRowCount());
		assertEquals("秋山 太郎", cell(window, 0, 0));
		assertEquals("山田 花子", cell(window, 1, 0));
		// Level 3 is shown as 介1 in column 2.
		assertEquals("介1", cell(window, 1, 2));
		assertEquals("佐藤 一郎", cell(window, 1, 3));
		clickRow(table(window), 1);
		Window detail = Gui.waitWindow("Report5111");
		assertTrue(Gui.findAll(detail, JTextField.class).stream().anyMatch(f -> "山田 花子".equals(f.getText())));
		assertTrue(Gui.findAll(detail, javax.swing.text.JTextComponent.class).stream()
				.anyMatch(f -> "体操に参加".equals(f.getText())));
		// < goes to the same user's previous record.
		Gui.click(Gui.button(detail, "<"));
		// An empty invokeAndWait returns only after the events the click queued have run.
		Gui.edt(() -> { });
		// fmtDate sets the static fmtymd, the text the detail's date field is expected to begin
		// with.
		new SetDate().fmtDate(before);
		String shown = SetDate.fmtymd;
		assertTrue(Gui.findAll(detail, JTextField.class).stream().anyMatch(f -> f.getText().startsWith(shown)));
		assertFalse(Gui.findAll(detail, javax.swing.text.JTextComponent.class).stream()
				.anyMatch(f -> "体操に参加".equals(f.getText())));
		Gui.click(Gui.button(detail, "戻る"));
		Gui.waitClosed(detail);
		Gui.waitWindow("Report5110");
	}

	@Test
	public void caseRecordWithoutEditorShowsNoEditor() throws Exception {
		head(1, day, 1, 3);
		head(3, 20240301, 1, 3);
		// The older record has editor 0, so after < the editor field is expected to be empty.
		TestDb.exec("UPDATE reportheadtbl SET editorid = 0 WHERE id = 3");
		window = Gui.open(() -> new Report5110(null, "ケース記録照会(Report5110)", true, day), "Report5110");
		clickRow(table(window), 0);
		Window detail = Gui.waitWindow("Report5111");
		JTextField editor = Records.field(detail, "txteditor");
		assertEquals("佐藤 一郎", editor.getText());
		Gui.click(Gui.button(detail, "<"));
		Gui.edt(() -> { });
		assertEquals("", editor.getText());
		Gui.click(Gui.button(detail, "戻る"));
		Gui.waitClosed(detail);
	}

	@Test
	public void dailyPrintMovesALastRecordThatDoesNotFitToTheNextPage() throws Exception {
		// Two 800-character memos do not fit on one page; 山田's record comes second and is expected
		// to start page 2.
		String text = "記".repeat(800);
		head(1, day, 1, 3);
		head(2, day, 2, 1);
		memo(1, "", text, 0, 0);
		memo(2, "", text, 0, 0);
		window = Gui.open(() -> new Report5210(null, "日別ケース記録照会(Report5210)", true, day), "Report5210");
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = Report2000Test.pdf("日別ケース記録");
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(Report2000Test.text(pdf, 2).contains("山田 花子"));
	}

	@Test
	public void dailyInquiryFiltersByMemoKindAndPrints() throws Exception {
		head(1, day, 1, 3);
		head(2, day, 2, 1);
		memo(1, "", "ケースの記録", 1, 0);
		memo(1, "", "終礼の記録", 0, 1);
		memo(2, "", "秋山さんの記録", 1, 0);
		window = Gui.open(() -> new Report5210(null, "日別ケース記録照会(Report5210)", true, day), "Report5210");
		assertEquals(2, table(window).getRowCount());
		assertEquals("秋山 太郎", cell(window, 0, 0));
		// Each memo of a row is wrapped in 「」 and joined in order.
		assertEquals("「ケースの記録」「終礼の記録」", cell(window, 1, 2));
		// After 終礼 is ticked only memos with flg02 remain, so user 2's row, whose one memo has
		// only flg01, drops out.
		Gui.click(box(window, "終礼"));
		Gui.edt(() -> { });
		assertEquals(1, table(window).getRowCount());
		assertEquals("「終礼の記録」", cell(window, 0, 2));
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = Report2000Test.pdf("日別ケース記録");
		assertEquals(1, pdf.getNumberOfPages());
		String text = Report2000Test.text(pdf, 1);
		assertTrue(text.contains("終礼の記録"));
		assertFalse(text.contains("ケースの記録"));
	}

	@Test
	public void userInquiryListsTheMonthOfOneUserAndPrints() throws Exception {
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		head(1, today, 1, 3);
		memo(1, "", "今月の記録", 1, 0);
		memo(1, "", "今月の終礼", 0, 1);
		// Report5220 gets the yyyyMMdd number itself rather than savdate.
		window = Gui.open(() -> new Report5220(null, "利用者別ケース記録照会(Report5220)", true, today), "Report5220");
		assertEquals(1, table(window).getRowCount());
		clickRow(table(window), 0);
		Window memos = Gui.waitWindow("Report5221");
		assertEquals(1, table(memos).getRowCount());
		assertEquals("「今月の記録」「今月の終礼」", cell(memos, 0, 1));
		// Ticking ケース keeps only the memo with flg01.
		Gui.click(box(memos, "ケース"));
		Gui.edt(() -> { });
		assertEquals("「今月の記録」", cell(memos, 0, 1));
		Gui.click(Gui.button(memos, "印刷"));
		PdfReader pdf = Report2000Test.pdf("利用者ケース記録");
		String text = Report2000Test.text(pdf, 1);
		assertTrue(text.contains("山田 花子"));
		assertTrue(text.contains("今月の記録"));
		assertFalse(text.contains("今月の終礼"));
		Gui.click(Gui.button(memos, "戻る"));
		Gui.waitClosed(memos);
	}
}
