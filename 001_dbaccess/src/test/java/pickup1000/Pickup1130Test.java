/*
 * Runs the arrival-time screens end to end against a fresh test database. setUp seeds today's
 * pickup and drop-off trips of the seeded car, each carrying 青木 and 加藤, plus a drop-off of a
 * second car that carries 佐藤. The test opens the car list and clicks the first car to reach the
 * arrival screen. There it enters the arrival time and a day off, saves, and returns to the list
 * to set the start order. Each database check follows a screen click, and a pause where the click
 * returns at once.
 */
package pickup1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 迎え到着時間入力: Pickup1130 (today's cars) → Pickup1131 (arrival times, 当日休み), then 送り順設定. */
public class Pickup1130Test {

	/**
	 * Today's date as a yyyyMMdd integer, the day the car list is expected to show.
	 */
	private int date;
	/**
	 * Ids of the seeded car's pickup and drop-off heads, which the assertions read back.
	 */
	private int h11;
	private int h21;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
		date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// Minutes from midnight: 480 to 495 is 8:00 to 8:15.
		h11 = head(11, 480, 495);
		h21 = head(21, 900, 915);
		// A report head for 加藤 today, which the day off is expected to remove.
		TestDb.exec("INSERT INTO reportheadtbl (date,userid,deldate) VALUES (?,?,'')", date, PickupSeed.users[1]);
		// ワゴン２号 takes 佐藤 home at 12:00
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,deldate) VALUES (2,'ワゴン２号','B','2',0,0,'')");
		// Read as max(id) right after the insert, so it relies on ids rising in a fresh database.
		int car2 = TestDb.queryInt("SELECT max(id) FROM carstbl");
		// The code follows carid * 100 + pickup, the same rule the head helper uses.
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate) VALUES (?,?,21,0,0,0,720,730,?,0,'')",
				date, car2, car2 * 100 + 21);
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,723,0,0,0,0,'')",
				TestDb.queryInt("SELECT max(id) FROM pickupheadtbl"), PickupSeed.users[2]);
	}

	/** A trip of the car with 青木 and 加藤. */
	private int head(int pickup, int stime, int etime) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate) VALUES (?,?,?,0,0,0,?,?,?,0,'')",
				date, PickupSeed.car, pickup, stime, etime, PickupSeed.car * 100 + pickup);
		int id = TestDb.queryInt("SELECT max(id) FROM pickupheadtbl");
		// Riders at stime + 3 and stime + 10, so a start of 480 gives 483 (8:03) and 490 (8:10).
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,?,0,0,0,0,''),(?,?,?,0,0,0,0,'')",
				id, PickupSeed.users[0], stime + 3, id, PickupSeed.users[1], stime + 10);
		return id;
	}

	@Test
	public void arrivalTimesAndADayOffSetTheDropOffsThenTheOrder() throws Exception {
		Window cars = Gui.open(() -> new Pickup1130(null, "迎え到着時間(Pickup1130)", true), "Pickup1130");
		JTable table = PickupSeed.tables(cars).get(0);
		assertEquals("ワゴン１号", PickupSeed.cell(table, 0, 0));
		// The order button is off until arrival times exist, and the test expects it to be on
		// afterwards.
		assertFalse(Gui.button(cars, "送り順設定").isEnabled());
		// clickCell returns at once, so the next step waits for the detail window to appear.
		PickupSeed.clickCell(table, 0, 0);

		Window car = Gui.waitWindow("Pickup1131");
		// the trip's time (its arrival 8:15) for every rider, through the time picker
		PickupSeed.click(Gui.find(car, JTextField.class, f -> f.getX() == 70 && f.getY() == 70));
		Window picker = Gui.waitWindow("迎え時間");
		Gui.click(Gui.button(picker, "設　定"));
		Gui.waitClosed(picker);
		// 加藤 stays home today
		Gui.click(Gui.find(car, JCheckBox.class, b -> b.getX() == 260 && b.getY() == 95));
		Gui.click(Gui.button(car, "更新"));
		Gui.pause(500);
		assertTrue(Gui.find(car, JLabel.class, l -> l.getText().equals("更新しました。")).isShowing());
		int[] u = PickupSeed.users;
		// 495 is the trip's 8:15 arrival, now written as 青木's atime.
		assertEquals(495, TestDb.queryInt("SELECT atime FROM pickupbodytbl WHERE headid = ? AND userid = ?", h11, u[0]));
		// The day off removes 加藤 from every trip, records cancel kind 3 and deletes the report
		// head.
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM pickupbodytbl WHERE userid = ?", u[1]));
		assertEquals("3:当日休み", TestDb.queryString("SELECT kind||':'||reason FROM canceltbl WHERE userid = ? AND date = ?", u[1], date));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportheadtbl WHERE userid = ?", u[1]));
		// 送1 now starts at 青木's arrival 8:15 + service 300
		assertEquals("795:805", TestDb.queryString("SELECT stime||':'||etime FROM pickupheadtbl WHERE id = ?", h21));
		Gui.click(Gui.button(car, "戻る"));
		Gui.waitClosed(car);

		cars = Gui.waitWindow("Pickup1130");
		table = PickupSeed.tables(cars).get(0);
		// Column 1 is expected to show ○ and column 2 the arrival time.
		assertEquals("○ 8:15", PickupSeed.cell(table, 0, 1) + " " + PickupSeed.cell(table, 0, 2));
		JButton order = Gui.button(cars, "送り順設定");
		assertTrue(order.isEnabled());
		Gui.click(order);
		assertEquals("送迎表の出発順を設定しました。", Gui.message());
		// numbered by start: 送1 of ワゴン１号 (13:15) before that of ワゴン２号 (15:00, its start)
		assertEquals("10 20", TestDb.queryInt("SELECT startorder FROM pickupheadtbl WHERE id = ?", h21) + " "
				+ TestDb.queryInt("SELECT startorder FROM pickupheadtbl WHERE pickup = 21 AND carid <> ?", PickupSeed.car));
		Gui.click(Gui.button(cars, "戻る"));
		Gui.waitClosed(cars);
	}
}
