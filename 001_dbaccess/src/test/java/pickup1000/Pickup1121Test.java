/*
 * Tests the one-day screen of the pickup schedule. openDay opens Pickup1120, reads the first day's
 * date from its second table and clicks the first table to open Pickup1121. Most tests then close
 * that window, insert rows for the date (through head and TestDb) and open it again so the screen
 * loads them. Tables and fields are found by column count and header or by fixed position, and
 * tearDown presses 戻る on the day window and then on the list so that both close in order.
 */
package pickup1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 送迎表入力: Pickup1120 (next seven days) → Pickup1121 (one day's cars, trips and riders). */
public class Pickup1121Test {

	private Window list;
	private Window day;
	/**
	 * yyyyMMdd of the opened day, read from the list; head() and the queries use it.
	 */
	private int date;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
	}

	@After
	public void tearDown() {
		// The day window closes first, since it was opened from the list.
		for (Window w : new Window[] {day, list}) {
			if (w != null && w.isShowing()) {
				Gui.click(Gui.button(w, "戻る"));
				Gui.waitClosed(w);
			}
		}
	}

	/** Opens the first day of Pickup1120, as the menu and a click on that day do. */
	private void openDay() {
		list = Gui.open(() -> new Pickup1120(null, "送迎表(Pickup1120)", true), "Pickup1120");
		List<JTable> t = PickupSeed.tables(list);
		// The second table holds the dates as yyyyMMdd text in column 0.
		date = Integer.parseInt(PickupSeed.cell(t.get(1), 0, 0));
		PickupSeed.clickCell(t.get(0), 0, 0);
		day = Gui.waitWindow("Pickup1121");
	}

	/**
	 * Finds the day window's table by its column count and first header, the way cars, riders and
	 * free pick their tables.
	 */
	private JTable table(String firstColumn, int columns) {
		return Gui.find(day, JTable.class, t -> t.getColumnCount() == columns && t.getColumnName(0).equals(firstColumn));
	}

	private JTable cars() {
		return table("車輌", 5);
	}

	private JTable riders() {
		return table("時間", 8);
	}

	private JTable free() {
		return table("移動", 7);
	}

	private List<String> column(JTable t, int col) {
		List<String> v = new ArrayList<String>();
		for (int r = 0; r < PickupSeed.rows(t); r++) {
			v.add(PickupSeed.cell(t, r, col));
		}
		return v;
	}

	/**
	 * The start-time field is found by its position.
	 */
	private JTextField startField() {
		return Gui.find(day, JTextField.class, f -> f.getX() == 450 && f.getY() == 90);
	}

	/**
	 * Inserts a head for date with code carid*100+pickup, so car 3 on trip 11 gives 311, then one
	 * body row per user at stime+3+7*i. For stime 480 that gives 483 and 490. Returns the head id.
	 */
	private int head(int carid, int pickup, int inpflg, int stime, int etime, int... users) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate)"
				+ " VALUES (?,?,?,0,0,?,?,?,?,0,'')", date, carid, pickup, inpflg, stime, etime, carid * 100 + pickup);
		int id = TestDb.queryInt("SELECT max(id) FROM pickupheadtbl");
		for (int i = 0; i < users.length; i++) {
			TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,?,0,0,0,0,'')", id, users[i], stime + 3 + 7 * i);
		}
		return id;
	}

	@Test
	public void ridersPutOnACarAreSavedWithTheirTimesAndShownBy照会() throws Exception {
		openDay();
		// Choosing the first car lists the 3 free users; clicking the top free row twice moves the
		// two top users onto the car.
		PickupSeed.clickCell(cars(), 0, 0);
		assertEquals(3, PickupSeed.rows(free()));
		PickupSeed.clickCell(free(), 0, 0);
		PickupSeed.clickCell(free(), 0, 0);
		assertEquals(List.of("青木花子", "加藤次郎"), column(riders(), 1));
		// the driver, picked from the drivers of the car's work groups
		PickupSeed.clickCell(cars(), 0, 1);
		Window drivers = Gui.waitWindow("運転者検索");
		JTable staff = PickupSeed.tables(drivers).get(0);
		assertEquals(List.of("取消", "運転 一郎"), column(staff, 0));
		PickupSeed.clickCell(staff, 1, 0);
		Gui.waitClosed(drivers);
		assertEquals("運転 一郎", PickupSeed.cell(cars(), 0, 1));
		Gui.click(Gui.button(day, "更新"));
		Gui.pause(500);
		int[] u = PickupSeed.users;
		// Times are minutes from midnight: 480 is 8:00 and 495 is 8:15, and riders at 483 and 490
		// show as 8:03 and 8:10 in 照会.
		assertEquals("11:480:495:" + PickupSeed.driver, TestDb.queryString("SELECT pickup||':'||stime||':'||etime||':'||driverid FROM pickupheadtbl WHERE date = ? AND carid = ?", date, PickupSeed.car));
		assertEquals(u[0] + ":483," + u[1] + ":490", TestDb.queryString("SELECT group_concat(userid||':'||time) FROM (SELECT userid,time FROM pickupbodytbl ORDER BY time)"));

		Gui.click(Gui.button(day, "照会"));
		Window view = Gui.waitWindow("Pickup1210");
		JTable meet = PickupSeed.tables(view).get(0);
		// 照会 gives the car four rows: the start at 8:00, the two riders and the arrival at 8:15,
		// with the car name only on the first.
		assertEquals(List.of("ワゴン１号", "", "", ""), column(meet, 0));
		assertEquals("１便 運転 一郎", PickupSeed.cell(meet, 0, 1) + " " + PickupSeed.cell(meet, 0, 2));
		assertEquals(List.of("8:00", "8:03", "8:10", "8:15"), column(meet, 3));
		assertEquals(List.of("", "青木花子", "加藤次郎", ""), column(meet, 4));
		Gui.click(Gui.button(view, "戻る"));
		Gui.waitClosed(view);
	}

	@Test
	public void routeCopyBuildsTheDayFromTheWeekdayRoute() throws Exception {
		openDay();
		Gui.click(Gui.button(day, "戻る"));
		Gui.waitClosed(day);
		Calendar c = Calendar.getInstance();
		// The yyyyMMdd date is split into a Calendar to get its weekday, which the route head must
		// match.
		c.set(date / 10000, date % 10000 / 100 - 1, date % 100);
		int week = c.get(Calendar.DAY_OF_WEEK);
		// A route for that weekday on trip 11 of the seed car carries users[1] at 483 and users[2]
		// at 490.
		TestDb.exec("INSERT INTO routeheadtbl (week,pickup,carid,code,cnt,inpflg,stime,etime,deldate) VALUES (?,11,?,?,2,0,480,495,'')", week, PickupSeed.car, PickupSeed.car * 100 + 11);
		int rh = TestDb.queryInt("SELECT max(id) FROM routeheadtbl");
		TestDb.exec("INSERT INTO routebodytbl (headid,userid,time,ptime,deldate) VALUES (?,?,483,0,''),(?,?,490,0,'')", rh, PickupSeed.users[1], rh, PickupSeed.users[2]);
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		day = Gui.waitWindow("Pickup1121");
		Gui.click(Gui.button(day, "ﾙｰﾄ複写"));
		// Answers はい to the copy question; the pause then gives the copy time to be written.
		Gui.message("はい");
		Gui.pause(500);
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM pickupheadtbl WHERE date = ? AND carid = ? AND pickup = 11", date, PickupSeed.car));
		assertEquals(PickupSeed.users[1] + "," + PickupSeed.users[2], TestDb.queryString("SELECT group_concat(userid) FROM (SELECT userid FROM pickupbodytbl ORDER BY time)"));
		// a second copy is refused
		Gui.click(Gui.button(day, "ﾙｰﾄ複写"));
		assertEquals("送迎データ作成済みです。", Gui.message());
	}

	@Test
	public void freeUsersAreTheDaysUsersNotOffAndNotOnAnotherTrip() throws Exception {
		openDay();
		Gui.click(Gui.button(day, "戻る"));
		Gui.waitClosed(day);
		int[] u = PickupSeed.users;
		// 青木 is off that day, 加藤 rides another car, 佐藤 does not come that weekday but is added
		TestDb.exec("INSERT INTO canceltbl (userid,kind,date,datefrom,dateto,reason,deldate) VALUES (?,3,?,?,?,'病院','')", u[0], date, date, date);
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,deldate) VALUES (2,'ワゴン２号','B','2',0,0,'')");
		head(TestDb.queryInt("SELECT max(id) FROM carstbl"), 11, 0, 480, 490, u[1]);
		TestDb.exec("UPDATE userstatetbl SET sun=0,mon=0,tue=0,wed=0,thu=0,fri=0,sat=0 WHERE userid = ?", u[2]);
		TestDb.exec("INSERT INTO canceltbl (userid,kind,date,datefrom,dateto,reason,deldate) VALUES (?,1,?,?,?,'','')", u[2], date, date, date);
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		day = Gui.waitWindow("Pickup1121");
		PickupSeed.clickCell(cars(), 0, 0);
		// Only 佐藤 is free and the four-column 利用者 table also lists only him, while the second
		// four-column table lists 青木, who is off that day.
		assertEquals(List.of("佐藤三郎"), column(free(), 1));
		assertEquals(List.of("佐藤三郎"), column(table("利用者", 4), 0));
		List<JTable> fourColumns = Gui.findAll(day, JTable.class);
		fourColumns.removeIf(t -> t.getColumnCount() != 4);
		assertEquals(List.of("青木花子"), column(fourColumns.get(1), 0));
	}

	@Test
	public void untickingTheEnteredStartRecomputesEveryRider() throws Exception {
		openDay();
		Gui.click(Gui.button(day, "戻る"));
		Gui.waitClosed(day);
		TestDb.exec("UPDATE cntltbl SET intitem03 = 483 WHERE code = 'TIME' AND no = 0");
		// inpflg 1 marks the start 500 (8:20) as entered, so riders at 503 and 510 show as 8:23
		// and 8:30.
		head(PickupSeed.car, 11, 1, 500, 515, PickupSeed.users[0], PickupSeed.users[1]);
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		day = Gui.waitWindow("Pickup1121");
		PickupSeed.clickCell(cars(), 0, 0);
		assertEquals(List.of("8:23", "8:30"), column(riders(), 0));
		JCheckBox entered = Gui.find(day, JCheckBox.class, b -> b.getText().equals("指定"));
		assertTrue(entered.isSelected());
		// Unticking resets the start to 8:00 and moves every rider back 20 minutes, to 8:03 and
		// 8:10.
		Gui.click(entered);
		assertEquals("8:00", startField().getText());
		assertEquals(List.of("8:03", "8:10"), column(riders(), 0));
		// after 取消 no car is chosen: the box is off and locked
		Gui.click(Gui.button(day, "取消"));
		assertTrue(!entered.isSelected() && !entered.isEnabled());
	}

	@Test
	public void theDriverListFollowsTheCarKindAsReloaded() throws Exception {
		// A driver in work group 4, who should appear only once that group is switched on for the
		// car kind.
		TestDb.exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver,escort,deldate) VALUES (2,'夜勤','四郎','ヤキン','シロウ',4,1,0,'')");
		openDay();
		// the car kind's fourth work group is switched on (from another terminal) and 取消 reloads
		TestDb.exec("UPDATE cntltbl SET intitem05 = 1 WHERE code = 'CAR'");
		PickupSeed.clickCell(cars(), 0, 0);
		// 取消 reloads the screen from the database, which picks up the cntltbl change made after
		// the window opened.
		Gui.click(Gui.button(day, "取消"));
		PickupSeed.clickCell(cars(), 0, 0);
		PickupSeed.clickCell(free(), 0, 0);
		PickupSeed.clickCell(cars(), 0, 1);
		Window drivers = Gui.waitWindow("運転者検索");
		assertEquals(List.of("取消", "運転 一郎", "夜勤 四郎"), column(PickupSeed.tables(drivers).get(0), 0));
		PickupSeed.clickCell(PickupSeed.tables(drivers).get(0), 0, 0);
		Gui.waitClosed(drivers);
	}

	@Test
	public void supportDropOffStartsAfterTheMorningArrivalPlusService() throws Exception {
		openDay();
		Gui.click(Gui.button(day, "戻る"));
		Gui.waitClosed(day);
		TestDb.exec("UPDATE userfixedtbl SET level = 10 WHERE id = ?", PickupSeed.users[0]);
		// arrived with 1便 at 8:15; service 300 minutes
		head(PickupSeed.car, 11, 0, 480, 495, PickupSeed.users[0]);
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		day = Gui.waitWindow("Pickup1121");
		PickupSeed.click(Gui.find(day, JToggleButton.class, b -> b.getText().equals("支援")));
		PickupSeed.clickCell(cars(), 0, 0);
		assertEquals(List.of("青木花子"), column(free(), 1));
		PickupSeed.clickCell(free(), 0, 0);
		// Arrival at 8:15 plus 300 minutes of service gives 13:15, and the rider at +3 minutes
		// shows as 13:18.
		assertEquals("13:15", startField().getText());
		assertEquals(List.of("13:18"), column(riders(), 0));
	}

	/** 送1 of a car that has neither a 支援 nor a 迎1 trip that day starts at 送1's own start time. */
	@Test
	public void dropOffWithoutEarlierTripsStartsAtItsOwnStart() throws Exception {
		openDay();
		PickupSeed.click(Gui.find(day, JToggleButton.class, b -> b.getText().equals("送1")));
		PickupSeed.clickCell(cars(), 0, 0);
		// With no earlier trip to follow, the start field shows 15:00.
		assertEquals("15:00", startField().getText());
	}
}
