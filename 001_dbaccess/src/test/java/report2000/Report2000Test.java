/*
 * Tests the print jobs Report2110–2240 in two ways. Some go through their dialogs, pressing 全選択
 * and 印刷 and reading back the PDF written to CommonArea.pdfPath. Others call the worker classes
 * directly to pin page breaks, wrapping, print counters and empty results. Records are inserted
 * with small helpers that use fixed ids, and the page text is pulled from the content streams with
 * OpenPDF's parser, decoding each shown string as UTF-16BE. Dialog tests keep their window in a
 * field so tearDown can hide it; workers run through print, or through run when a message box
 * would block them.
 */
package report2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfString;

import subroutine.CommonArea;
import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 帳票印刷 (Report2110-2240): each print through its screen, then the rules the prints rest on. */
public class Report2000Test {

	/**
	 * The company line built from cntltbl's COP row in setUp (stritem01, a space, stritem09);
	 * tests treat it as the page footer.
	 */
	static final String COP = "ひまわり デイサービス";

	private Window window;
	/**
	 * The real calendar date as an int yyyyMMdd, for example 20240305, matching the int dates
	 * stored in the tables.
	 */
	private int today;
	/** The day the day screens open on (today, or the next working day). */
	private int day;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		TestDb.exec("UPDATE cntltbl SET stritem01 = ?, stritem09 = ? WHERE code = 'COP'", "ひまわり", "デイサービス");
		today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// fmtDate leaves its result in the static savdate, which is read on the next line.
		new SetDate().fmtDate(today);
		day = SetDate.savdate;
	}

	@After
	public void tearDown() {
		// Hides a dialog left open by a failing assertion so it does not stay on screen into the
		// next test.
		if (window != null && window.isShowing()) {
			Gui.edt(() -> window.setVisible(false));
		}
	}

	// ---- records -------------------------------------------------------------------------

	static void user(int id, String name, String kana, int level) throws Exception {
		// name2 is always 様子, which is why the prints are searched for names like 利用者1 様子.
		TestDb.exec("INSERT INTO userfixedtbl (id,name1,name2,kana1,kana2,level,deldate) VALUES (?,?,?,?,?,?,'')",
				id, name, "様子", kana, "", level);
		// The state row covers every weekday from 20000101 to 99991231, so the user is active on
		// any test date.
		TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat,noteflg,deldate)"
				+ " VALUES (?,20000101,99991231,1,1,1,1,1,1,1,1,'')", id);
	}

	static void head(int id, int date, int userid, int level) throws Exception {
		// Every head gets times 540–900, morning vitals 120/80, 36.5 and 70, weight 50.0 and every
		// plan flag 0; tests change single columns with UPDATE.
		TestDb.exec("INSERT INTO reportheadtbl (id,date,userid,rstflg,level,stime,etime,highblood1,lowblood1,vitalwarm1,"
				+ "pulse1,highblood2,lowblood2,vitalwarm2,pulse2,weight,pickupflg,bathflg,bathstatus,meal,training1,"
				+ "training3,oralcare,training1kind,editorid,deldate)"
				+ " VALUES (?,?,?,0,?,540,900,120,80,36.5,70,0,0,0,0,50.0,0,0,0,0,0,0,0,0,0,'')", id, date, userid, level);
	}

	/** A memo on head headid with flag flgNN set (and the print counter cnt/prt/prtdate). */
	static void memo(int headid, String text, int flg, int cnt, int prt, int prtdate) throws Exception {
		// flg chooses which one of flg01..flg10 is set to 1, the rest 0: flg 3 sets only flg03,
		// and a value outside 1–10 sets none.
		TestDb.exec("INSERT INTO reportmemotbl (headid,memo,flg01,flg02,flg03,flg04,flg05,flg06,flg07,flg08,flg09,flg10,"
				+ "cnt,prt,prtdate,deldate) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'')", headid, text,
				flg == 1 ? 1 : 0, flg == 2 ? 1 : 0, flg == 3 ? 1 : 0, flg == 4 ? 1 : 0, flg == 5 ? 1 : 0,
				flg == 6 ? 1 : 0, flg == 7 ? 1 : 0, flg == 8 ? 1 : 0, flg == 9 ? 1 : 0, flg == 10 ? 1 : 0, cnt, prt, prtdate);
	}

	static void body(int headid, String code, int item01) throws Exception {
		// Only item01 is given; stime and etime are 0.
		TestDb.exec("INSERT INTO reportbodytbl (headid,code,item01,stime,etime,deldate) VALUES (?,?,?,0,0,'')",
				headid, code, item01);
	}

	// ---- PDF read back (openpdf) ------------------------------------------------------------

	/** The PDF whose name starts with title, once the print on the event thread has finished. */
	public static PdfReader pdf(String title) throws Exception {
		// An empty task on the event thread waits for work already queued there, such as a print
		// started by a button, before the file is looked for.
		Gui.edt(() -> { });
		File found = null;
		// Polls up to 100 times, 100 ms apart, so about ten seconds, for a matching file.
		for (int i = 0; i < 100 && found == null; i++) {
			File[] files = new File(CommonArea.pdfPath).listFiles((d, n) -> n.startsWith(title) && n.endsWith(".pdf"));
			if (files != null && files.length > 0) {
				// With several matches the last one listed is taken, which is why tests delete the
				// earlier PDF before printing again.
				found = files[files.length - 1];
			} else {
				Gui.pause(100);
			}
		}
		assertNotNull("no PDF " + title, found);
		// ISO-8859-1 maps each byte to one char, so the embedded font names can be searched in the
		// raw bytes.
		String raw = new String(Files.readAllBytes(found.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue("Japanese font", raw.contains("HeiseiMin-W3") && raw.contains("UniJIS-UCS2-H"));
		return new PdfReader(found.getPath());
	}

	/** Number of PDFs written so far whose name starts with title. */
	public static int pdfCount(String title) {
		// Unlike pdf, this does not wait and counts any name with the prefix, whatever its
		// extension.
		File[] files = new File(CommonArea.pdfPath).listFiles((d, n) -> n.startsWith(title));
		return files == null ? 0 : files.length;
	}

	/** The strings shown on one page, in drawing order (UniJIS-UCS2-H text is UTF-16BE). */
	public static List<String> strings(PdfReader reader, int page) throws Exception {
		List<String> out = new ArrayList<String>();
		// The parser reads the page's content stream one operation at a time.
		PdfContentParser parser = new PdfContentParser(new PRTokeniser(reader.getPageContent(page)));
		ArrayList<PdfObject> ops = new ArrayList<PdfObject>();
		// parse fills ops with the operands followed by the operator and returns an empty list at
		// the end of the stream.
		while (parser.parse(ops).size() > 0) {
			String op = ops.get(ops.size() - 1).toString();
			if (op.equals("Tj")) {
				// Tj shows a single string, its only operand.
				out.add(utf16(ops.get(0)));
			} else if (op.equals("TJ")) {
				StringBuilder sb = new StringBuilder();
				// TJ takes an array that mixes strings with spacing numbers; only the strings are
				// joined.
				for (PdfObject o : ((PdfArray) ops.get(0)).getElements()) {
					if (o instanceof PdfString) {
						sb.append(utf16(o));
					}
				}
				out.add(sb.toString());
			}
		}
		return out;
	}

	private static String utf16(PdfObject o) {
		// The undecoded bytes are taken so they can be read as UTF-16BE, two bytes per character
		// under UniJIS-UCS2-H.
		return new String(((PdfString) o).getOriginalBytes(), StandardCharsets.UTF_16BE);
	}

	public static String text(PdfReader reader, int page) throws Exception {
		return String.join("\n", strings(reader, page));
	}

	static int count(String text, String part) {
		// split with limit -1 keeps trailing empty pieces, so a match at the very end still
		// counts: "a○b○" gives 3 pieces, so 2; Pattern.quote makes part literal.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private JTable table() {
		// The first JTable found in the open dialog.
		return Gui.findAll(window, JTable.class).get(0);
	}

	// ---- jobs -------------------------------------------------------------------------------

	@Test
	public void contactSheetsPrintFourUsersAPage() throws Exception {
		// Five users at four a page gives two pages, with the fifth alone on page 2.
		for (int i = 1; i <= 5; i++) {
			user(i, "利用者" + i, "リヨウシャ" + i, 3);
			head(i, day, i, 3);
		}
		// Only head 3 has a memo, with flag 10, which must appear on page 1.
		memo(3, "笑顔で過ごされました。", 10, 0, 0, 0);
		window = Gui.open(() -> new Report2110(null, "連絡帳(Report2110)", true), "Report2110");
		assertEquals(5, table().getRowCount());
		Gui.click(Gui.button(window, "全選択"));
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = pdf("連絡帳");
		assertEquals(2, pdf.getNumberOfPages());
		String page1 = text(pdf, 1);
		for (int i = 1; i <= 4; i++) {
			assertTrue(page1.contains("利用者" + i + " 様子 様"));
		}
		assertTrue(page1.contains("笑顔で過ごされました。"));
		assertTrue(page1.contains(COP));
		assertTrue(text(pdf, 2).contains("利用者5 様子 様"));
	}

	@Test
	public void contactSheetWithNobodyTickedSaysSoInsideTheDialog() throws Exception {
		user(1, "利用者1", "リヨウシャ", 3);
		head(1, day, 1, 3);
		window = Gui.open(() -> new Report2110(null, "連絡帳(Report2110)", true), "Report2110");
		Gui.click(Gui.button(window, "印刷"));
		// Flushes the event queue so the label has been updated before it is looked up.
		Gui.edt(() -> { });
		JLabel msg = Gui.find(window, JLabel.class, l -> "利用者が選択されていません。".equals(l.getText()));
		// A non-empty visible rectangle means the label shows inside the dialog's visible area.
		assertFalse("message is visible", msg.getVisibleRect().isEmpty());
		assertEquals(0, pdfCount("連絡帳"));
	}

	@Test
	public void usageListPrintsTheShownDayWithOralFunction() throws Exception {
		// Today is a rest day: the screen moves to the next working day and prints that day.
		TestDb.exec("INSERT INTO resttbl (kind,date,week,deldate) VALUES (1,?,0,'')", today % 10000);
		new SetDate().fmtDate(today);
		int shown = SetDate.savdate;
		assertTrue(shown != today);
		user(1, "介護甲", "アイウ", 3);
		user(2, "介護乙", "イイウ", 3);
		user(3, "支援甲", "ウイウ", 1);
		user(4, "支援乙", "エイウ", 1);
		for (int i = 1; i <= 4; i++) {
			// Users 1 and 2 get level 3 and users 3 and 4 level 1.
			head(i, shown, i, i <= 2 ? 3 : 1);
		}
		// One user of each level gets an oral-function row, which gives the ○ differences checked
		// below.
		body(1, "oralfunction", 5);
		body(3, "oralfunction", 5);
		// 介護甲 has no return trip: Report1111 writes etime 0, and the print goes on past it.
		TestDb.exec("UPDATE reportheadtbl SET etime = 0 WHERE id = 1");
		window = Gui.open(() -> new Report2120(null, "利用内容一覧(Report2120)", true), "Report2120");
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = pdf("利用内容一覧表" + shown);
		assertEquals(2, pdf.getNumberOfPages());
		String list = text(pdf, 1);
		// 要支援 first, then 要介護, each in kana order.
		int a = list.indexOf("支援甲"), b = list.indexOf("支援乙"), c = list.indexOf("介護甲"), d = list.indexOf("介護乙");
		assertTrue(a >= 0 && a < b && b < c && c < d);
		// The user with an oral-function record has one more ○ than the same user without.
		assertEquals(count(list.substring(b, c), "○") + 1, count(list.substring(a, b), "○"));
		assertEquals(count(list.substring(d), "○") + 1, count(list.substring(c, d), "○"));
	}

	@Test
	public void closingSheetPrintsTheDaysMemos() throws Exception {
		user(1, "利用者1", "アア", 3);
		head(1, day, 1, 3);
		memo(1, "午後は散歩", 2, 0, 0, 0);
		memo(1, "夕方に発熱", 2, 0, 0, 0);
		// Only the flag-2 memos reach the closing sheet; this flag-1 memo must not appear.
		memo(1, "終礼に出さない", 1, 0, 0, 0);
		window = Gui.open(() -> new Report2130(null, "終礼用紙(Report2130)", true), "Report2130");
		Gui.click(Gui.button(window, "印刷"));
		String text = text(pdf("終礼資料"), 1);
		assertTrue(text.contains("利用者1 様子"));
		// Each memo is wrapped in 「」 and the two run together in the order they were inserted.
		assertTrue(text.contains("「午後は散歩」「夕方に発熱」"));
		assertFalse(text.contains("終礼に出さない"));
	}

	@Test
	public void handoverSheetPrintsStaffAndUserMemosAndCountsThem() throws Exception {
		// A staff memo valid only on day is printed; the one for 20000101–20000102 is out of
		// range.
		TestDb.exec("INSERT INTO staffmemotbl (staffid,sdate,edate,memo,deldate) VALUES (0,?,?,?,'')", day, day, "車両点検あり");
		TestDb.exec("INSERT INTO staffmemotbl (staffid,sdate,edate,memo,deldate) VALUES (0,?,?,?,'')", 20000101, 20000102, "古い連絡");
		user(1, "利用者1", "アア", 3);
		head(1, day - 1, 1, 3);
		// The memo sits on the previous day's head with cnt 2 and prt 0, so it can still be
		// printed twice.
		memo(1, "薬の変更あり", 3, 2, 0, 0);
		// User 1's pickup on day puts that user on the day's handover.
		pickup(day, 11, 1);
		window = Gui.open(() -> new Report2140(null, "申送り表(Report2140)", true), "Report2140");
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = pdf("申し送り表");
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(text(pdf, 1).contains("車両点検あり"));
		assertFalse(text(pdf, 1).contains("古い連絡"));
		assertTrue(text(pdf, 2).contains("「薬の変更あり」"));
		// Printing raises prt from 0 to 1 and stamps prtdate with the printed day.
		assertEquals(1, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		assertEquals(day, TestDb.queryInt("SELECT prtdate FROM reportmemotbl"));
	}

	static void pickup(int date, int pickup, int userid) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,pickup,deldate) VALUES (?,?,'')", date, pickup);
		// The body row joins the pickup head just inserted through max(id).
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,deldate) VALUES ((SELECT max(id) FROM pickupheadtbl),?,'')", userid);
	}

	@Test
	public void caseRecordsPrintEachUserWithTheFooterOnEveryPage() throws Exception {
		user(1, "利用者1", "アア", 3);
		user(2, "利用者2", "イイ", 3);
		head(1, today, 1, 3);
		head(2, today, 2, 3);
		memo(1, "よく食べた", 1, 0, 0, 0);
		memo(2, "よく眠った", 1, 0, 0, 0);
		window = Gui.open(() -> new Report2210(null, "ケース記録(Report2210)", true), "Report2210");
		assertEquals(2, table().getRowCount());
		// Single-sided printing, so no padding page is added and the two users give two pages.
		Gui.edt(() -> Gui.find(window, JRadioButton.class, r -> "片面印刷".equals(r.getText())).setSelected(true));
		Gui.click(Gui.button(window, "全選択"));
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = pdf("通所介護記録");
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(text(pdf, 1).contains("「よく食べた」"));
		assertTrue(text(pdf, 2).contains("「よく眠った」"));
		for (int p = 1; p <= 2; p++) {
			assertTrue("footer on page " + p, text(pdf, p).contains(COP));
		}
	}

	@Test
	public void bathListMarksEachDay() throws Exception {
		user(1, "利用者1", "アア", 3);
		head(1, today, 1, 3);
		// bathstatus 2 on the only head must print as a single ◎.
		TestDb.exec("UPDATE reportheadtbl SET bathstatus = 2");
		window = Gui.open(() -> new Report2220(null, "入浴状況一覧表(Report2220)", true), "Report2220");
		assertEquals(1, table().getRowCount());
		Gui.click(Gui.button(window, "全選択"));
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = pdf("入浴状況一覧");
		assertEquals(1, pdf.getNumberOfPages());
		String text = text(pdf, 1);
		assertTrue(text.contains("利用者1 様子"));
		assertEquals(1, count(text, "◎"));
	}

	@Test
	public void usageStatusCountsOralFunction() throws Exception {
		for (int i = 1; i <= 5; i++) {
			// Users 1–3 are level 3 and users 4–5 level 1, each with an oral-function row, so the
			// totals read 3 / 2.
			user(i, "利用者" + i, "アア", i <= 3 ? 3 : 1);
			head(i, today, i, i <= 3 ? 3 : 1);
			body(i, "oralfunction", 5);
		}
		window = Gui.open(() -> new Report2230(null, "利用状況一覧表(Report2230)", true), "Report2230");
		Gui.click(Gui.button(window, "印刷"));
		String text = text(pdf("利用状況一覧表"), 1);
		assertTrue(text.contains("3 / 2"));
	}

	@Test
	public void userRecordPrintsTheChosenKindOfMemo() throws Exception {
		// The memo kinds are replaced with just two; by the heading checked below, combo index 2
		// prints 終礼.
		TestDb.exec("DELETE FROM itemtbl WHERE code = 'memo'");
		TestDb.exec("INSERT INTO itemtbl (code,seq,item,deldate) VALUES ('memo',1,'ケース',''),('memo',2,'終礼','')");
		user(1, "利用者1", "アア", 3);
		head(1, today, 1, 3);
		memo(1, "ケースの記録", 1, 0, 0, 0);
		memo(1, "終礼の記録", 2, 0, 0, 0);
		window = Gui.open(() -> new Report2240(null, "利用者別記録表(Report2240)", true), "Report2240");
		Gui.edt(() -> Gui.findAll(window, javax.swing.JComboBox.class).get(0).setSelectedIndex(2));
		assertEquals(1, table().getRowCount());
		Gui.click(Gui.button(window, "全選択"));
		Gui.click(Gui.button(window, "印刷"));
		String text = text(pdf("利用者別記録表"), 1);
		assertTrue(text.contains("利用者記録表（終礼）"));
		assertTrue(text.contains("「終礼の記録」"));
		assertFalse(text.contains("ケースの記録"));
	}

	// ---- rules ------------------------------------------------------------------------------

	/**
	 * Runs a worker's print on this thread. Where the desktop cannot open files (Desktop
	 * unsupported), the worker throws only after its PDF is written and closed.
	 */
	public static void print(Runnable print) {
		// Only UnsupportedOperationException is swallowed, since the worker throws it after the
		// PDF is closed; any other exception still fails the test.
		try {
			print.run();
		} catch (UnsupportedOperationException e) {
			// no desktop viewer here
		}
	}

	/** Runs a worker on its own thread (its message boxes block it) and returns that thread. */
	static Thread run(Runnable print) {
		// A daemon thread, so a worker still blocked on a dialog cannot keep the JVM running.
		Thread t = new Thread(print, "print");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Full-width text of len characters that tells record n apart. */
	static String memoText(int n, int len) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < len) {
			// Each round adds 記録, the full-width letter n places after Ａ, and です。: n = 1 gives
			// 記録Ｂです。 repeated, then cut to len characters.
			sb.append("記録").append((char) ('Ａ' + n)).append("です。");
		}
		return sb.substring(0, len);
	}

	@Test
	public void usageListBreaksAfterThirtyRowsAndEndsWithTotals() throws Exception {
		// 31 users: 30 rows fill page 1, the 31st goes to page 2, and the totals follow on page 3.
		for (int i = 1; i <= 31; i++) {
			user(i, "利用者" + (100 + i), "ア" + (100 + i), 3);
			head(i, day, i, 3);
		}
		print(() -> new Report2121().print(day));
		PdfReader pdf = pdf("利用内容一覧表");
		assertEquals(3, pdf.getNumberOfPages());
		assertEquals(30, count(text(pdf, 1), "様子"));
		assertTrue(text(pdf, 2).contains("利用者131"));
		// 利用者1 would match every name 利用者101–131, so page 3 holds no user rows.
		assertFalse(text(pdf, 3).contains("利用者1"));
		for (int p = 1; p <= 3; p++) {
			assertTrue(text(pdf, p).contains(COP));
		}
	}

	@Test
	public void closingSheetWrapsLongMemosAndBreaksPages() throws Exception {
		List<String> memos = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			user(i, "利用者" + i, "ア" + (10 + i), 3);
			head(i, day, i, 3);
			// Each memo is 150 characters, enough to wrap over several lines at 37 characters a
			// line.
			memos.add(memoText(i, 150));
			memo(i, memos.get(i - 1), 2, 0, 0, 0);
		}
		print(() -> new Report2131().print(day));
		PdfReader pdf = pdf("終礼資料");
		assertEquals(2, pdf.getNumberOfPages());
		StringBuilder all = new StringBuilder();
		for (int p = 1; p <= 2; p++) {
			for (String line : strings(pdf, p)) {
				// Lines with です or a bracket come from the memos; the names and headings contain
				// neither.
				if (line.contains("です") || line.contains("「") || line.contains("」")) {
					// 414 points at 11 points a full-width character: at most 37 to a line.
					assertTrue(line, line.length() <= 37);
					all.append(line);
				}
			}
		}
		StringBuilder expected = new StringBuilder();
		for (String m : memos) {
			expected.append("「").append(m).append("」");
		}
		// Joining the wrapped lines in order must rebuild every memo in its brackets, so nothing
		// is lost or reordered at a line or page break.
		assertEquals(expected.toString(), all.toString());
	}

	@Test
	public void handoverCountsAMemoOncePerDayUntilItsCount() throws Exception {
		user(1, "利用者1", "アア", 3);
		// Head on 20240301 with a flag-3 memo, cnt 2; pickups for user 1 on the 4th, 5th and 6th.
		head(1, 20240301, 1, 3);
		memo(1, "薬の変更あり", 3, 2, 0, 0);
		for (int d : new int[] { 20240304, 20240305, 20240306 }) {
			pickup(d, 12, 1);
		}
		print(() -> new Report2141().print(20240304));
		// A second print on the same day must not count again, so prt stays 1.
		print(() -> new Report2141().print(20240304));
		assertEquals(1, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		print(() -> new Report2141().print(20240305));
		assertEquals(2, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		assertEquals(20240305, TestDb.queryInt("SELECT prtdate FROM reportmemotbl"));
		// Printed twice (cnt 2): the third day has nothing to hand over.
		Thread t = run(() -> new Report2141().print(20240306));
		assertEquals("出力対象データが存在しません", Gui.message());
		t.join(10000);
		assertEquals(2, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		// Staff memos alone: one page, with no page left holding only a footer.
		TestDb.exec("INSERT INTO staffmemotbl (staffid,sdate,edate,memo,deldate) VALUES (0,20240307,20240307,'車両点検','')");
		print(() -> new Report2141().print(20240307));
		assertEquals(1, pdf("申し送り表20240307").getNumberOfPages());
	}

	@Test
	public void caseRecordsBreakPagesAndPadBothSidedPrints() throws Exception {
		user(1, "利用者1", "アア", 3);
		for (int i = 1; i <= 12; i++) {
			// Twelve days, 20240301–20240312, each with a 300-character memo, enough for more than
			// one page.
			head(i, 20240300 + i, 1, 3);
			memo(i, memoText(i, 300), 1, 0, 0, 0);
		}
		print(() -> new Report2211().print(new int[] { 1 }, 20240301, 20240331, 0));
		PdfReader pdf = pdf("通所介護記録");
		int pages = pdf.getNumberOfPages();
		assertTrue(pages > 1);
		StringBuilder all = new StringBuilder();
		for (int p = 1; p <= pages; p++) {
			String text = text(pdf, p);
			assertTrue(text.contains("利用者1 様子 様"));
			assertTrue("footer on page " + p, text.contains(COP));
			all.append(text);
		}
		int last = -1;
		for (int i = 1; i <= 12; i++) {
			// The bracket plus the first ten characters identify each memo, and each must come
			// after the one before.
			int at = all.indexOf("「" + memoText(i, 10));
			assertTrue("record " + i + " in date order", at > last);
			last = at;
		}
		// Deletes the earlier PDF so that pdf() next finds the new print.
		new File(CommonArea.pdfPath).listFiles()[0].delete();
		// 両面: every user fills an even number of pages, the padding page carrying the footer.
		head(13, 20240301, 2, 3);
		user(2, "利用者2", "イイ", 3);
		// Users 2 then 1, printed both-sided (last argument 1).
		print(() -> new Report2211().print(new int[] { 2, 1 }, 20240301, 20240331, 1));
		pdf = pdf("通所介護記録");
		int both = pdf.getNumberOfPages();
		// User 2's one day takes one page plus a padding page, and user 1's pages round up to an
		// even number: with pages = 3 that is 2 + 3 + 1 = 6.
		assertEquals(2 + pages + pages % 2, both);
		assertTrue(text(pdf, 1).contains("利用者2 様子 様"));
		// The padding page holds nothing but the footer.
		assertEquals(COP, text(pdf, 2).trim());
		assertTrue(text(pdf, 3).contains("利用者1 様子 様"));
	}

	@Test
	public void caseRecordOfADayWithoutMealPrintsNoMealAmounts() throws Exception {
		user(1, "利用者1", "アア", 3);
		head(1, 20240301, 1, 3);
		head(2, 20240302, 1, 3);
		TestDb.exec("UPDATE reportheadtbl SET meal = 1 WHERE id = 1");
		// Day 1 has meal 1 with amounts stime 7 and etime 6; day 2 keeps meal 0.
		TestDb.exec("INSERT INTO reportbodytbl (headid,code,item01,stime,etime,deldate) VALUES (1,'meal',1,7,6,'')");
		print(() -> new Report2211().print(new int[] { 1 }, 20240301, 20240331, 0));
		String text = text(pdf("通所介護記録"), 1);
		// the first day's amounts once; the second day, without meal, shows 0 and 食事なし
		assertEquals(1, count(text, "7 / 10"));
		// The mealless day prints 0 / 10 once for each of its two amounts.
		assertEquals(2, count(text, "0 / 10"));
		assertEquals(1, count(text, "■食事なし"));
	}

	@Test
	public void userRecordSkipsUsersWithoutMemosAndSaysSo() throws Exception {
		user(1, "利用者1", "アア", 3);
		user(2, "利用者2", "イイ", 3);
		head(1, 20240305, 1, 3);
		head(2, 20240305, 2, 3);
		memo(1, "ケースの記録", 1, 0, 0, 0);
		Report2241 worker = new Report2241();
		// User 2 has no memo; the worker reports that in a dialog but still writes user 1's page.
		Thread t = run(() -> worker.print(new int[] { 1, 2 }, 20240301, 20240331, 1, "ケース", 0));
		assertEquals("出力対象データが存在しません", Gui.message());
		t.join(10000);
		PdfReader pdf = pdf("利用者別記録表");
		assertEquals(1, pdf.getNumberOfPages());
		assertTrue(text(pdf, 1).contains("利用者：利用者1 様子"));
		// The same worker again, with only the user that has nothing.
		new File(CommonArea.pdfPath).listFiles()[0].delete();
		// The same worker run with only the empty user must still finish once its message is read.
		t = run(() -> worker.print(new int[] { 2 }, 20240301, 20240331, 1, "ケース", 0));
		assertEquals("出力対象データが存在しません", Gui.message());
		t.join(10000);
		assertFalse(t.isAlive());
	}

	@Test
	public void caseRecordsOfAUserWithOnlyRestDaysSaySo() throws Exception {
		// The list takes every record with a memo; the print only those not marked as rest days.
		user(1, "利用者1", "アア", 3);
		head(1, today, 1, 3);
		// rstflg 1 marks the only head as a rest day.
		TestDb.exec("UPDATE reportheadtbl SET rstflg = 1");
		memo(1, "本日はお休み", 1, 0, 0, 0);
		window = Gui.open(() -> new Report2210(null, "ケース記録(Report2210)", true), "Report2210");
		assertEquals(1, table().getRowCount());
		Gui.click(Gui.button(window, "全選択"));
		Gui.click(Gui.button(window, "印刷"));
		assertEquals("出力対象データが存在しません", Gui.message());
		Gui.edt(() -> { });
		// After the refused print the cursor must be back to the default rather than left busy.
		assertEquals(java.awt.Cursor.DEFAULT_CURSOR, window.getCursor().getType());
	}
}
