/*
 * Opens each print screen of pickup2000 against a seeded tomorrow, clicks a row cell to print,
 * waits for the PDF and checks the text taken from its page content. setUp creates tomorrow's
 * pickup and drop-off of one car for 青木 and 加藤 and gives 青木 a drink. The pdf helper polls the PDF
 * folder under the test home and returns the page strings with spaces removed. Expected names are
 * therefore written without a space, such as 青木花子.
 */
package pickup2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PRTokeniser;

import pickup1000.PickupSeed;
import testsupport.Gui;
import testsupport.TestDb;

/** The print jobs of pickup2000, each from its screen: the PDF written under the PDF folder. */
public class PickupPrintTest {

	/**
	 * Home folder returned by TestDb.create; the PDFs are looked for in its folderPDF.
	 */
	private File home;

	@Before
	public void setUp() throws Exception {
		home = TestDb.create();
		PickupSeed.seed();
		// Tomorrow is now plus 86400000 ms.
		int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L)));
		int[] u = PickupSeed.users;
		// tomorrow: 1号 1便 8:00 (青木 8:03, 加藤 8:10) and 送1 15:00 (青木, 加藤); 佐藤 not carried
		for (int[] k : new int[][] {{11, 480, 495, 0}, {21, 900, 915, 10}}) {
			TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate) VALUES (?,?,?,?,0,0,?,?,?,?,'')",
					date, PickupSeed.car, k[0], PickupSeed.driver, k[1], k[2], PickupSeed.car * 100 + k[0], k[3]);
			int h = TestDb.queryInt("SELECT max(id) FROM pickupheadtbl");
			TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,?,0,0,0,0,''),(?,?,?,0,0,0,0,'')",
					h, u[0], k[1] + 3, h, u[1], k[1] + 10);
		}
		TestDb.exec("INSERT INTO drinktbl (userid,drink,deldate) VALUES (?,'ほうじ茶','')", u[0]);
	}

	/** The text of the one PDF whose name starts with title. */
	private String pdf(String title) throws Exception {
		File[] f = null;
		// Polls up to 50 times at 200 ms, about ten seconds, until a file with the title prefix
		// appears.
		for (int i = 0; i < 50 && (f == null || f.length == 0); i++) {
			Gui.pause(200);
			f = new File(home, "folderPDF").listFiles((d, n) -> n.startsWith(title) && n.endsWith(".pdf"));
		}
		assertNotNull(f);
		// Exactly one file may match the prefix.
		assertEquals(1, f.length);
		// The file can appear before it is fully written, so the test waits again before reading
		// it.
		Gui.pause(500);
		PdfReader reader = new PdfReader(f[0].getPath());
		StringBuilder sb = new StringBuilder();
		// the font's encoding UniJIS-UCS2-H writes each string as UTF-16BE
		for (int p = 1; p <= reader.getNumberOfPages(); p++) {
			PRTokeniser tk = new PRTokeniser(reader.getPageContent(p));
			while (tk.nextToken()) {
				if (tk.getTokenType() == PRTokeniser.TK_STRING) {
					String raw = tk.getStringValue();
					// The tokeniser gives each string byte as a char from 0 to 255, so the bytes
					// are rebuilt before decoding them as UTF-16BE.
					byte[] b = new byte[raw.length()];
					for (int i = 0; i < b.length; i++) {
						b[i] = (byte) raw.charAt(i);
					}
					sb.append(new String(b, StandardCharsets.UTF_16BE));
				}
			}
		}
		reader.close();
		// Removing spaces lets times and names be matched side by side, such as 8:03青木花子.
		return sb.toString().replace(" ", "");
	}

	private static void close(Window w) {
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
	}

	@Test
	public void pickupTablePattern1() throws Exception {
		Window w = Gui.open(() -> new Pickup2110(null, "送迎表印刷(Pickup2110)", true), "Pickup2110");
		JTable t = PickupSeed.tables(w).get(0);
		// Only tomorrow has trips, so one row is expected.
		assertEquals(1, PickupSeed.rows(t));
		PickupSeed.clickCell(t, 0, 2);
		String text = pdf("送迎表");
		assertTrue(text, text.contains("青木花子") && text.contains("加藤次郎") && text.contains("ワゴン１号"));
		close(w);
	}

	@Test
	public void pickupTablePattern2DropOffsIsRememberedForNextOpening() throws Exception {
		Window w = Gui.open(() -> new Pickup2110(null, "送迎表印刷(Pickup2110)", true), "Pickup2110");
		@SuppressWarnings("unchecked")
		JComboBox<String> combo = Gui.find(w, JComboBox.class, c -> true);
		// Index 1 picks the second pattern. After 戻る, intitem01 of the pickup2110 row is expected
		// to hold 1.
		Gui.edt(() -> combo.setSelectedIndex(1));
		PickupSeed.clickCell(PickupSeed.tables(w).get(0), 0, 3);
		String text = pdf("送迎表");
		assertTrue(text, text.contains("青木花子") && text.contains("加藤次郎"));
		close(w);
		assertEquals(1, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE code = 'pickup2110'"));
	}

	@Test
	public void drinkTable() throws Exception {
		Window w = Gui.open(() -> new Pickup2120(null, "ドリンク表印刷(Pickup2120)", true), "Pickup2120");
		JTable t = PickupSeed.tables(w).get(0);
		assertEquals(1, PickupSeed.rows(t));
		PickupSeed.clickCell(t, 0, 2);
		String text = pdf("ドリンク表");
		// riders of 1便 with their drinks, and 佐藤 (scheduled, not carried) under 送迎なし
		assertTrue(text, text.contains("青木花子") && text.contains("ほうじ茶") && text.contains("加藤次郎") && text.contains("佐藤三郎"));
		close(w);
	}

	@Test
	public void drinkTableListsMoreThanTwentyUsersWithoutTransport() throws Exception {
		// 20 more users who come every day and are not carried: with 佐藤, 21 under 送迎なし
		for (int i = 0; i < 20; i++) {
			// Full-width letters starting at Ａ give 20 distinct names.
			String n = String.valueOf((char) ('Ａ' + i));
			TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,usestart,useend,level,deldate) VALUES ('山田',?,'ヤマダ',?,0,0,3,'')", "太郎" + n, "タロウ" + n);
			TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat,deldate) VALUES (?,20000101,99991231,1,1,1,1,1,1,1,'')",
					TestDb.queryInt("SELECT max(id) FROM userfixedtbl"));
		}
		Window w = Gui.open(() -> new Pickup2120(null, "ドリンク表印刷(Pickup2120)", true), "Pickup2120");
		PickupSeed.clickCell(PickupSeed.tables(w).get(0), 0, 2);
		String text = pdf("ドリンク表");
		for (int i = 0; i < 20; i++) {
			assertTrue(text, text.contains("山田太郎" + (char) ('Ａ' + i)));
		}
		close(w);
	}

	@Test
	public void pickupTimeNotice() throws Exception {
		Window w = Gui.open(() -> new Pickup2130(null, "迎え時間連絡表(Pickup2130)", true), "Pickup2130");
		PickupSeed.clickCell(PickupSeed.tables(w).get(0), 0, 2);
		String text = pdf("迎え時間連絡表");
		// 483 and 490 minutes appear as 8:03 and 8:10.
		assertTrue(text, text.contains("8:03青木花子") && text.contains("8:10加藤次郎"));
		close(w);
	}

	@Test
	public void pickupTimeNoticeOfADayWithoutPickupsIsStillWritten() throws Exception {
		// the day after tomorrow has only a drop-off trip: no pickup and nobody absent
		int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
		// The day after tomorrow gets only a drop-off trip, with no riders.
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate) VALUES (?,?,21,?,0,0,900,915,?,10,'')",
				date, PickupSeed.car, PickupSeed.driver, PickupSeed.car * 100 + 21);
		Window w = Gui.open(() -> new Pickup2130(null, "迎え時間連絡表(Pickup2130)", true), "Pickup2130");
		// Row 1 is clicked because the test expects that second row to be the added day.
		PickupSeed.clickCell(PickupSeed.tables(w).get(0), 1, 2);
		String text = pdf("迎え時間連絡表");
		assertTrue(text, text.contains("迎え時間連絡表"));
		close(w);
	}
}
