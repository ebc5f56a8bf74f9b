/*
 * Unit checks of the shared helpers and the DbCntl table class: time conversion, encryption round
 * trips, the month calendar grid, input checks, cutting text by width, log writing, and cntltbl
 * reads and writes. Most tests build a helper and compare its output with fixed values; only the
 * last needs the TestDb database and its seeded cntltbl rows.
 */
package subroutine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.Test;

import dbaccess.DbCntl;
import testsupport.TestDb;

public class SharedLayerTest {

	@Test
	public void setTimeConvertsBothWays() {
		SetTime setTime = new SetTime();
		// 540 minutes give "9:00", so hours have no leading zero while minutes are padded, as 425
		// gives "7:05".
		assertEquals("9:00", setTime.minutetotime(540));
		assertEquals("7:05", setTime.minutetotime(425));
		// A leading zero is accepted: 8 × 60 + 5 = 485.
		assertEquals(485, setTime.timetominute("08:05"));
		assertEquals(540, setTime.timetominute("9:00"));
		// Both empty and non-numeric input give 0.
		assertEquals(0, setTime.timetominute(""));
		assertEquals(0, setTime.timetominute("x:y"));
	}

	@Test
	public void doCryptoIsDeterministicAndRoundTrips() throws Exception {
		// The same text and key give the same result twice, and a different text gives a different
		// one.
		String once = DoCrypto.doEncrypt("secret1", "CRYPTO_KEY_HERE!");
		assertEquals(once, DoCrypto.doEncrypt("secret1", "CRYPTO_KEY_HERE!"));
		assertNotEquals(once, DoCrypto.doEncrypt("secret2", "CRYPTO_KEY_HERE!"));
		assertEquals("20261231", DoCrypto.doDecrypt(DoCrypto.doEncrypt("20261231", "KEY_PLACEHOLDER_"), "KEY_PLACEHOLDER_"));
	}

	@Test
	public void setCalendarGivesTheSixWeekGridOfTheMonth() {
		// getCalendar takes year and month as one yyyyMM number.
		SetCalendar calendar = new SetCalendar().getCalendar(202403);
		// 42 cells are six weeks of seven days.
		assertEquals(42, calendar.getCaldd().length);
		// March 2024 starts on a Friday: the grid starts on Sunday 25 February.
		assertEquals(2, calendar.getCalmm()[0]);
		assertEquals(25, calendar.getCaldd()[0]);
		// calweek 1 is Sunday; the first of the month, in cell 5, is 6, Friday.
		assertEquals(1, calendar.getCalweek()[0]);
		assertEquals(1, calendar.getCaldd()[5]);
		assertEquals(6, calendar.getCalweek()[5]);
		// Cell 6, a Saturday with no holiday, holds an empty string.
		assertEquals("", calendar.getCalholiday()[6]);
		// 20 March 2024 is a holiday (春分の日): cell 5 + 19.
		assertTrue(!calendar.getCalholiday()[24].equals(""));
		// getCalendarDate gives the 42 days from the given date (Plan1111/Plan1121 read cell i as day i + 1)
		SetCalendar from = new SetCalendar().getCalendarDate(2024, 3, 1);
		// Cell 0 is the given date, cell 30 the 31st, and cell 31 rolls into the next month.
		assertEquals("3/1 3/31 4/1", from.getCalmm()[0] + "/" + from.getCaldd()[0] + " " + from.getCalmm()[30] + "/"
				+ from.getCaldd()[30] + " " + from.getCalmm()[31] + "/" + from.getCaldd()[31]);
	}

	@Test
	public void itemCheckReportsAnOverlongNumberAndAMissingMinute() {
		// An 11-digit entry with a limit of 99 fails, and the message is built from the item name
		// 年 and the limit.
		ItemCheck check = new ItemCheck().checkinteger("12345678901", 99, 1, true, "年");
		assertEquals(false, check.getRtncode());
		assertEquals("年は99以下で入力してください。", check.getErrmsg());
		// "9:" has an hour but no minute.
		check = new ItemCheck().checktime("9:", true);
		assertEquals(false, check.getRtncode());
		assertEquals("分が未入力です。", check.getErrmsg());
	}

	@Test
	public void countCharacterCutsAndWrapsByWidth() {
		CountCharacter count = new CountCharacter();
		// A width of 22 at 11 per full-width character keeps two; the same limit-to-size ratio
		// with half-width letters also keeps only "ab".
		assertEquals("あい", count.checkCharacter("あいうえお", 22, 11));
		assertEquals("ab", count.checkCharacter("abcd", 10, 10));
		// Width 30 at 10 per character fits three full-width characters per line, and the newline
		// starts a new piece.
		assertArrayEquals(new String[] {"あいう", "えお", "か"}, count.getDivstring("あいうえお\nか", 30, 10));
		// Empty text gives an empty array, not one empty line.
		assertEquals(0, count.getDivstring("", 100, 10).length);
	}

	@Test
	public void logWriteUsesTheFolderSetAfterItWasMade() throws Exception {
		LogWrite logWrite = new LogWrite();
		File folder = Files.createTempDirectory("log").toFile();
		// logPath changes after the LogWrite was built, and the file is expected in the new
		// folder.
		CommonArea.logPath = folder.getPath() + "/folderLOG";
		logWrite.logWrite("Test=1 error");
		// Exactly one file, ending in .log, is written in the new folder.
		File[] logs = new File(CommonArea.logPath).listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().endsWith(".log"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("Test=1 error"));
	}

	@Test
	public void dbCntlReadsTheSeedAndWritesItsRow() throws Exception {
		TestDb.create();
		DbCntl dbCntl = new DbCntl();
		// readSequential returns the result already on its first row, since getString is called
		// with no next().
		ResultSet rs = dbCntl.readSequential("SELECT * FROM cntltbl WHERE code = 'LIMIT'", "test");
		assertEquals("", rs.getString("stritem03"));
		assertEquals("20230916101951249", rs.getString("uptdate"));
		dbCntl.closeDB("test");
		dbCntl = new DbCntl();
		// A fresh DbCntl gets only these fields set before dataInsert; the id is then read from
		// the table.
		dbCntl.code = "TIME";
		dbCntl.no = 11;
		dbCntl.stritem15 = "s15";
		dbCntl.intitem10 = 10;
		dbCntl.decitem05 = 5.5;
		assertTrue(dbCntl.dataInsert("test"));
		int id = TestDb.queryInt("SELECT id FROM cntltbl WHERE code = 'TIME'");
		assertEquals("s15|10|5.5", TestDb.queryString("SELECT stritem15 || '|' || intitem10 || '|' || decitem05 FROM cntltbl WHERE id = ?", id));
		dbCntl.id = id;
		dbCntl.intitem10 = 20;
		assertTrue(dbCntl.dataUpdate("test"));
		assertEquals(20, TestDb.queryInt("SELECT intitem10 FROM cntltbl WHERE id = ?", id));
		// The row count is taken before the delete so exactly one removal can be checked.
		int count = TestDb.queryInt("SELECT count(*) FROM cntltbl");
		rs = dbCntl.readSequential("SELECT * FROM cntltbl WHERE code = 'CARELEVEL' ORDER BY no", "test");
		int levels = 0;
		// readNext returns null after the last row, which ends the loop; seven CARELEVEL rows are
		// expected.
		while (rs != null) {
			levels++;
			rs = dbCntl.readNext("test");
		}
		assertEquals(7, levels);
		assertTrue(dbCntl.dataDelete("DELETE FROM cntltbl WHERE code = 'TIME'", "test"));
		assertEquals(count - 1, TestDb.queryInt("SELECT count(*) FROM cntltbl"));
		dbCntl.closeDB("test");
	}
}
