/*
 * Checks the pickup-time import. Trips are seeded for today and tomorrow, and Report1210 lists
 * only the day it can import. Clicking that day's cell copies the trip times into the day's head,
 * and a dialog confirms it.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 送迎時間取込 (Report1210 → Report1211). */
public class Report1210Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@Test
	public void arrivalTimesAreTakenIntoTheHeads() throws Exception {
		int date = Records.today();
		// addDate leaves its result in the static SetDate.savdate, which is read on the next line.
		new SetDate().addDate(date, 1);
		int tomorrow = SetDate.savdate;
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,adddate,uptdate,deldate)"
				+ " VALUES (1,'1号車','','',0,0,'','',''),(99,'家族','','',0,0,'','','')");
		int user = Records.user("送迎", "ｿｳｹﾞｲ", 4);
		int headid = Records.head(date, user, 4);
		Records.trip(date, 2, 11, 500, user, 545);     // brought by the family (car no 99)
		Records.trip(date, 1, 21, 960, user, 545);     // taken home by car 1
		int late = Records.user("未着", "ﾐﾁｬｸ", 4);
		Records.trip(tomorrow, 1, 11, 500, late, 0);    // no arrival time yet: the day is not offered
		Window w = Gui.open(() -> new Report1210(null, "迎え到着時間時間取込(Report1210)", true), "Report1210");
		JTable table = Records.table(w);
		assertEquals(1, Records.rows(table));
		// Column 2 of the day's row starts the import; the confirmation is a dialog, so it is read
		// with Gui.message rather than from a label.
		Records.clickCell(table, 0, 2);
		assertEquals("データの取込が完了しました。", Gui.message());
		Records.back(w);
		// 545 is the arrival time given to the family trip and 960 the time of car 1's return
		// trip; both flags become 1.
		assertEquals("545,960,1,1", TestDb.queryString("SELECT stime||','||etime||','||pickupflg||','||timesetflg"
				+ " FROM reportheadtbl WHERE id = ?", headid));
	}
}
