/*
 * Calls the three time-setting classes directly on one connection with auto-commit off, then reads
 * back the head start and end and the rider times. The head helper gives riders placeholder times
 * 0, 1, 2 and so on, so any other value in a result was written by the class under test. The times
 * helper renders a trip as "stime-etime t1,t2" in rider insertion order, and run chooses the class
 * and commits. Every trip is placed on one fixed day, so results do not depend on the clock.
 */
package pickup1000;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import connect.CnSQLite;
import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;
import subroutine.PickupSendSetVar;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import testsupport.TestDb;

/**
 * The pickup and drop-off times that the Fix/Var classes write, run the way Pickup1121 更新
 * (PickupTimeSet*) and Pickup1131 更新 (PickupSendSet*) run them, inside their transaction.
 * Seed: 迎1 8:00, interval 10, move 5; loadtime 3, meetgetting 2, sendgetting 4, servtime 300.
 */
public class PickupTimeSetTest {

	private static final int DATE = 20260105;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
	}

	/**
	 * inpflg 1 marks a start entered by hand, which the tests expect to be kept; etime starts at
	 * 0.
	 */
	private static int head(int pickup, int inpflg, int stime, int... users) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,deldate)"
				+ " VALUES (?,?,?,0,0,?,?,0,?,0,'')", DATE, PickupSeed.car, pickup, inpflg, stime, PickupSeed.car * 100 + pickup);
		int id = TestDb.queryInt("SELECT max(id) FROM pickupheadtbl");
		for (int i = 0; i < users.length; i++) {
			// The rider index is the placeholder time.
			TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,deldate) VALUES (?,?,?,0,0,0,0,'')", id, users[i], i);
		}
		return id;
	}

	private static String times(int headid) throws Exception {
		// The subquery orders by id, so the rider times follow insertion order, for example
		// "480-495 483,490".
		return TestDb.queryString("SELECT stime||'-'||etime FROM pickupheadtbl WHERE id = ?", headid)
				+ " " + TestDb.queryString("SELECT group_concat(time) FROM (SELECT time FROM pickupbodytbl WHERE headid = ? ORDER BY id)", headid);
	}

	private static void run(boolean send, boolean fix) throws Exception {
		CnSQLite cn = new CnSQLite();
		// Auto-commit is turned off before timeUpdate and restored after the commit, matching the
		// screens' transaction.
		cn.dataAutoCommit(false);
		if (send) {
			new PickupSendSetVar().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), new DbTransfer(), new DbCarsJoin(), DATE);
		} else if (fix) {
			new PickupTimeSetFix().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), new DbTransfer(), new DbCarsJoin(), DATE);
		} else {
			new PickupTimeSetVar().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), new DbTransfer(), new DbCarsJoin(), DATE);
		}
		cn.dataCommit();
		cn.dataAutoCommit(true);
	}

	@Test
	public void varChainsMorningTripsAndStartsSupportAfterService() throws Exception {
		int[] u = PickupSeed.users;
		// 1便 carries 青木 and 加藤 from 480. The seeded TIME row 0 has intitem01 2, which selects Var.
		int h11 = head(11, 0, 480, u[0], u[1]);
		int h12 = head(12, 0, 0, u[2]);
		int h20 = head(20, 0, 0, u[0]);
		run(false, false);
		// 8:00 + load 3; + move 5 + meet 2; end + load 3 + meet 2
		assertEquals("480-495 483,490", times(h11));
		// 2便 starts at the 1便 end + interval 10
		assertEquals("505-513 508", times(h12));
		// 支援送り: the later of its start (11:00) and arrival 8:15 + service 300 = 13:15; end + load 3 + send 4
		assertEquals("795-805 798", times(h20));
	}

	@Test
	public void varKeepsAnEnteredSupportStart() throws Exception {
		head(11, 0, 480, PickupSeed.users[0]);
		int h20 = head(20, 1, 700, PickupSeed.users[0]);
		run(false, false);
		assertEquals("700-710 703", times(h20));
	}

	@Test
	public void varStartsSupportFromThePickupEndOfALaterCar() throws Exception {
		// The row is copied so the second car has the same car kind.
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,deldate) SELECT 2,'ワゴン２号','B','2',0,carkindid,'' FROM carstbl WHERE id = ?", PickupSeed.car);
		int car2 = TestDb.queryInt("SELECT max(id) FROM carstbl");
		int h11 = head(11, 0, 480, PickupSeed.users[0]);
		// 青木's pickup moves to car 2, while the 支援 trip is added for car 1.
		TestDb.exec("UPDATE pickupheadtbl SET carid = ?, code = ? WHERE id = ?", car2, car2 * 100 + 11, h11);
		int h20 = head(20, 0, 0, PickupSeed.users[0]);
		run(false, false);
		// 480 + 3 = 483 for the rider, and 483 + 3 + 2 = 488 for the end.
		assertEquals("480-488 483", times(h11));
		// the later car's 迎1 ends 8:08: + service 300 = 13:08, not the 11:00 start
		assertEquals("788-798 791", times(h20));
	}

	@Test
	public void varKeepsTheEarlierUpdatesOfADayWithoutPickups() throws Exception {
		// The day has no pickups, so the expected 支援 start is its configured 660.
		int h20 = head(20, 0, 0, PickupSeed.users[0]);
		CnSQLite cn = new CnSQLite();
		cn.dataAutoCommit(false);
		// Pickup1121 更新 writes the heads first, in the same transaction
		TestDb.exec("UPDATE pickupheadtbl SET driverid = ? WHERE id = ?", PickupSeed.driver, h20);
		new PickupTimeSetVar().timeUpdate(cn, new DbCntl(), new DbPickupJoin(), new DbPickupHead(), new DbPickupBody(), new DbTransfer(), new DbCarsJoin(), DATE);
		cn.dataCommit();
		cn.dataAutoCommit(true);
		assertEquals(PickupSeed.driver, TestDb.queryInt("SELECT driverid FROM pickupheadtbl WHERE id = ?", h20));
		// 660 + 3 = 663 for the rider, and 663 + 3 + 4 = 670 for the end.
		assertEquals("660-670 663", times(h20));
	}

	@Test
	public void fixStartsAnUnenteredTripAtItsConfiguredStart() throws Exception {
		// intitem01 1 on TIME row 0 switches the run to Fix.
		TestDb.exec("UPDATE cntltbl SET intitem01 = 1 WHERE code = 'TIME' AND no = 0");
		// With inpflg 0 the start of 999 is not kept; the configured 480 replaces it.
		int h11 = head(11, 0, 999, PickupSeed.users[0]);
		int h12 = head(12, 0, 0, PickupSeed.users[1]);
		run(false, true);
		assertEquals("480-488 483", times(h11));
		// not chained to 1便 as Var does: its own start 8:40
		assertEquals("520-528 523", times(h12));
	}

	@Test
	public void sendVarStartsDropOffsFromArrivalTimesAndKeepsEnteredStarts() throws Exception {
		int[] u = PickupSeed.users;
		int h11 = head(11, 0, 480, u[0], u[1]);
		// Arrivals of 500 (8:20) and 530 (8:50), from which the drop-off starts are expected to
		// count.
		TestDb.exec("UPDATE pickupbodytbl SET atime = 500 WHERE headid = ? AND userid = ?", h11, u[0]);
		TestDb.exec("UPDATE pickupbodytbl SET atime = 530 WHERE headid = ? AND userid = ?", h11, u[1]);
		int h20 = head(20, 0, 0, u[0]);
		int h21 = head(21, 0, 0, u[1]);
		// inpflg 1 with a start of 1000, which the assertion expects to stay.
		int h22 = head(22, 1, 1000, u[0]);
		run(true, false);
		// 支援: arrival 8:20 + 300 = 13:20, later than 11:00
		assertEquals("800-810 803", times(h20));
		// 送1: arrival 8:50 + 300 = 13:50
		assertEquals("830-840 833", times(h21));
		// 送2 was entered by hand (指定): its start stays
		assertEquals("1000-1010 1003", times(h22));
	}
}
