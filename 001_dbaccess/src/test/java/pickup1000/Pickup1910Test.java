/*
 * Checks the error list against a seeded schedule in which only 青木 comes, only on today's weekday,
 * and has a pickup route but no drop-off route. 加藤, who never comes, is put on tomorrow's trip.
 * The expected rows are built from the same Calendar values, so the test holds on any day.
 */
package pickup1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** エラー状況 (Pickup1910): the inconsistencies between users, routes and the day's trips. */
public class Pickup1910Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
	}

	@Test
	public void listsWhatIsMissing() throws Exception {
		// only 青木 comes, on today's weekday (not tomorrow's), and has the route of 迎え only
		int week = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
		String[] days = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
		// All weekday flags are cleared first, so only 青木's flag for today is on and the other
		// users never come.
		TestDb.exec("UPDATE userstatetbl SET sun=0,mon=0,tue=0,wed=0,thu=0,fri=0,sat=0");
		TestDb.exec("UPDATE userstatetbl SET " + days[week - 1] + "=1 WHERE userid = ?", PickupSeed.users[0]);
		// The route covers pickup 11 only, which leaves the drop-off route missing.
		TestDb.exec("INSERT INTO routeheadtbl (week,pickup,carid,code,cnt,inpflg,stime,etime,deldate) VALUES (?,11,?,?,1,0,480,490,'')", week, PickupSeed.car, PickupSeed.car * 100 + 11);
		TestDb.exec("INSERT INTO routebodytbl (headid,userid,time,ptime,deldate) VALUES (?,?,483,0,'')", TestDb.queryInt("SELECT max(id) FROM routeheadtbl"), PickupSeed.users[0]);
		// tomorrow 加藤, who does not come, is on a trip
		int date = Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L)));
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate) VALUES (?,?,11,0,0,0,480,490,?,0,'')", date, PickupSeed.car, PickupSeed.car * 100 + 11);
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,483,0,0,0,0,'')", TestDb.queryInt("SELECT max(id) FROM pickupheadtbl"), PickupSeed.users[1]);
		Window w = Gui.open(() -> new Pickup1910(null, "エラー状況(Pickup1910)", true), "Pickup1910");
		JTable t = PickupSeed.tables(w).get(0);
		// date % 10000 drops the year and leaves MMdd; / 100 gives the month and % 100 the day,
		// both without leading zeros.
		String md = (date % 10000 / 100) + "月" + (date % 100) + "日";
		String[] expected = {
				"利用者|青木花子|送りのルート未設定です。⇒　" + "日月火水木金土".charAt(week - 1) + "曜日",
				"利用者|加藤次郎|利用日以外で迎えの送迎が設定されています。⇒　" + md,
				"送迎|加藤次郎|利用日以外です。⇒　" + md + "の１便迎え ワゴン１号"};
		// Exactly these three rows are expected, in this order.
		assertEquals(expected.length, PickupSeed.rows(t));
		for (int r = 0; r < expected.length; r++) {
			assertEquals(expected[r], PickupSeed.cell(t, r, 0) + "|" + PickupSeed.cell(t, r, 1) + "|" + PickupSeed.cell(t, r, 2));
		}
		Gui.click(Gui.button(w, "戻る"));
		Gui.waitClosed(w);
	}
}
