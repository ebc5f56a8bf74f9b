package master1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import master2000.Ui;
import subroutine.SetTime;
import testsupport.Gui;
import testsupport.TestDb;

/** 送迎ルート Master1220 → Master1221 (weekly route editor) and its 照会 Master1910. */
public class Master122xTest {

	private int car;
	private int userA;
	private int userB;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		String time = "INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',?,'送迎時間',?,?,?,?,'')";
		TestDb.exec(time, 0, "共通", 1, 10, 540);		// fix, standard move 10 min, first pickup 09:00
		TestDb.exec(time, 11, "迎-１", 1, 480, 0);		// 1便迎え departs 08:00
		TestDb.exec(time, 12, "迎-２", 1, 600, 20);		// 2便迎え departs 10:00, 20 min after the 1st
		TestDb.exec("INSERT INTO carstbl (no,name,mark,deldate) VALUES (1,'ハイエース','ハ','')");
		car = TestDb.queryInt("SELECT max(id) FROM carstbl");
		userA = user("青木", "アオキ");
		userB = user("伊藤", "イトウ");
		TestDb.exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer,deldate) VALUES (?,?,1,12,'')", userA, userB);
	}

	/** A user who comes on Mondays: load 5 min, boarding 3 min. */
	private static int user(String name, String kana) throws Exception {
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,usestart,useend,city,address,level,servtime,deldate)"
				+ " VALUES (?,'',?,'',0,0,'大阪市','北区１',3,0,'')", name, kana);
		int id = TestDb.queryInt("SELECT max(id) FROM userfixedtbl");
		TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat,montime,moncarid,"
				+ "pickupcnt,loadtime,meetgetting,sendgetting,deldate) VALUES (?,0,99999999,0,1,0,0,0,0,0,0,0,1,5,3,2,'')", id);
		return id;
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				w.setVisible(false);
			}
		}
	}

	private static String hm(int minutes) {
		return new SetTime().minutetotime(minutes);
	}

	private static String text(Object dlg, String field) {
		JTextField t = Ui.get(dlg, field);
		String[] s = new String[1];
		Gui.edt(() -> s[0] = t.getText());
		return s[0];
	}

	/**
	 * Monday's 1便迎え: both users are put on the car, the times run from the first pickup time
	 * through the transfer and boarding minutes, 更新 stores head and bodies, 照会 shows them and
	 * the week list marks Monday.
	 */
	@Test
	public void routeIsBuiltSavedAndShown() throws Exception {
		Window list = Gui.open(() -> new Master1220(null, "送迎ルート(Master1220)", true), "Master1220");
		JTable week = Ui.get(list, "jTable1");
		assertEquals("", Ui.cell(week, 1, 1));
		Ui.clickCell(week, 1, 0);
		Window route = Gui.waitWindow("Master1221");
		assertEquals("月曜日", text(route, "txtweekname"));

		Ui.clickCell((JTable) Ui.get(route, "jTable1"), 0, 0);
		Gui.edt(() -> { });
		assertEquals(hm(480), text(route, "txtstime"));
		JTable users = Ui.get(route, "jTable3");
		assertEquals(2, Ui.rows(users));
		Ui.clickCell(users, 0, 0);			// 青木
		Gui.edt(() -> { });
		Ui.clickCell(users, 0, 0);			// 伊藤
		Gui.edt(() -> { });
		JTable stops = Ui.get(route, "jTable2");
		assertEquals(2, Ui.rows(stops));
		assertEquals("青木", Ui.cell(stops, 0, 1));
		assertEquals(hm(540), Ui.cell(stops, 0, 0));	// first pickup time of TIME 0
		assertEquals(hm(555), Ui.cell(stops, 1, 0));	// + transfer 12 + boarding 3
		assertEquals(hm(563), text(route, "txtetime"));	// + load 5 + boarding 3

		Ui.press(route, "更新");
		assertEquals("更新しました。", Ui.label(route, "lblmsg"));
		int head = TestDb.queryInt("SELECT id FROM routeheadtbl WHERE week=2 AND pickup=11 AND carid=?", car);
		assertEquals(car * 100 + 11, TestDb.queryInt("SELECT code FROM routeheadtbl WHERE id=?", head));
		assertEquals(2, TestDb.queryInt("SELECT cnt FROM routeheadtbl WHERE id=?", head));
		assertEquals(540, TestDb.queryInt("SELECT time FROM routebodytbl WHERE headid=? AND userid=?", head, userA));
		assertEquals(555, TestDb.queryInt("SELECT time FROM routebodytbl WHERE headid=? AND userid=?", head, userB));
		assertEquals(12, TestDb.queryInt("SELECT transfer FROM transfertbl WHERE user1id=? AND user2id=?", userA, userB));

		Gui.click(Gui.button(route, "照会"));
		Window view = Gui.waitWindow("Master1910");
		JTable meet = Ui.get(view, "jTable1");
		String shown = "";
		for (int i = 0; i < Ui.rows(meet); i++) {
			shown += Ui.cell(meet, i, 3) + ",";
		}
		assertTrue(shown, shown.contains("青木") && shown.contains("伊藤"));
		Ui.press(view, "戻る");
		Gui.waitClosed(view);

		Ui.press(route, "戻る");
		list = Gui.waitWindow("Master1220");
		assertEquals("○", Ui.cell(week, 1, 1));
		Ui.press(list, "戻る");
		Gui.waitClosed(list);
	}

	/** Opens Monday's route editor from the week list, with the car of the given row selected. */
	private static Window openMonday(int carRow) {
		Window list = Gui.open(() -> new Master1220(null, "送迎ルート(Master1220)", true), "Master1220");
		Ui.clickCell((JTable) Ui.get(list, "jTable1"), 1, 0);
		Window route = Gui.waitWindow("Master1221");
		Ui.clickCell((JTable) Ui.get(route, "jTable1"), carRow, 0);
		Gui.edt(() -> { });
		return route;
	}

	/**
	 * 指定: a departure set by hand makes the first stop departure + load time; a stop time set
	 * in the list must leave the previous stop its boarding minutes; on 更新 the gap minus boarding
	 * becomes the transfer time, also a gap of 5 when the standard move is 10.
	 */
	@Test
	public void handSetTimesAndTransfers() throws Exception {
		Window route = openMonday(0);
		JTable users = Ui.get(route, "jTable3");
		Ui.clickCell(users, 0, 0);
		Gui.edt(() -> { });
		Ui.clickCell(users, 0, 0);
		Gui.edt(() -> { });
		JTable stops = Ui.get(route, "jTable2");
		Ui.tick((JCheckBox) Ui.get(route, "chkinpflg"), true);
		Ui.pickTime((JTextField) Ui.get(route, "txtstime"), "出発", 8, 30);
		assertEquals(hm(515), Ui.cell(stops, 0, 0));	// 08:30 + load 5
		assertEquals(hm(530), Ui.cell(stops, 1, 0));	// + transfer 12 + boarding 3
		assertEquals(hm(538), text(route, "txtetime"));

		Ui.clickCell(stops, 1, 0);
		Ui.setPicker("迎え時間", 8, 37);
		assertEquals("乗降時間3分以上を指定してください。", Gui.message());
		Ui.clickCell(stops, 1, 0);
		Ui.setPicker("迎え時間", 8, 55);
		assertEquals(hm(535), Ui.cell(stops, 1, 0));
		Ui.press(route, "更新");
		assertEquals("更新しました。", Ui.label(route, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT inpflg FROM routeheadtbl WHERE week=2 AND pickup=11"));
		assertEquals(510, TestDb.queryInt("SELECT stime FROM routeheadtbl WHERE week=2 AND pickup=11"));
		assertEquals(17, TestDb.queryInt("SELECT transfer FROM transfertbl WHERE user1id=? AND user2id=?", userA, userB));

		Ui.clickCell((JTable) Ui.get(route, "jTable1"), 0, 0);
		Gui.edt(() -> { });
		assertEquals(2, Ui.rows(stops));
		int first = new SetTime().timetominute(Ui.cell(stops, 0, 0));
		Ui.clickCell(stops, 1, 0);
		Ui.setPicker("迎え時間", (first + 8) / 60, (first + 8) % 60);	// boarding 3 + 5
		Ui.clickCell(stops, 1, 0);
		Ui.setPicker("迎え時間", (first + 1) / 60, (first + 1) % 60);	// refused: the time stays first + 8
		assertEquals("乗降時間3分以上を指定してください。", Gui.message());
		Ui.press(route, "更新");
		assertEquals(5, TestDb.queryInt("SELECT transfer FROM transfertbl WHERE user1id=? AND user2id=?", userA, userB));
	}

	/**
	 * Variable times: a drop-off trip 21 of a car without a morning route starts at its configured
	 * start; on trip 20 the start is the latest arrival (morning trip end + service time) of the
	 * users left after one is taken off.
	 */
	@Test
	public void dropOffStartsUnderVariableTimes() throws Exception {
		TestDb.exec("UPDATE cntltbl SET intitem01=2 WHERE code='TIME' AND no=0");
		String time = "INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',?,'送迎時間',?,1,?,0,'')";
		TestDb.exec(time, 20, "送-路", 780);
		TestDb.exec(time, 21, "送-１", 960);
		int userC = user("上田", "ウエダ");
		TestDb.exec("UPDATE userfixedtbl SET level=1,servtime=300");
		String head = "INSERT INTO routeheadtbl (week,pickup,carid,code,cnt,inpflg,stime,etime,deldate) VALUES (2,?,?,?,1,0,480,?,'')";
		String body = "INSERT INTO routebodytbl (headid,userid,time,ptime,deldate) VALUES ((SELECT max(id) FROM routeheadtbl),?,490,0,'')";
		TestDb.exec(head, 12, car, car * 100 + 12, 600);
		TestDb.exec(body, userA);
		TestDb.exec(head, 13, car, car * 100 + 13, 540);
		TestDb.exec(body, userB);
		TestDb.exec(body, userC);
		Window route = openMonday(0);
		JTable cars = Ui.get(route, "jTable1");
		Ui.pressOn(Gui.find(route, JToggleButton.class, b -> b.getText().equals("送-１")));
		Ui.clickCell(cars, 0, 0);
		Gui.edt(() -> { });
		assertEquals(hm(960), text(route, "txtstime"));

		Ui.pressOn(Gui.find(route, JToggleButton.class, b -> b.getText().equals("送-路")));
		Ui.clickCell(cars, 0, 0);
		Gui.edt(() -> { });
		JTable users = Ui.get(route, "jTable3");
		for (int i = 0; i < 3; i++) {
			Ui.clickCell(users, 0, 0);	// 青木 (arrives 15:00), 伊藤 and 上田 (14:00)
			Gui.edt(() -> { });
		}
		Ui.clickCell((JTable) Ui.get(route, "jTable2"), 2, 9);
		Gui.edt(() -> { });
		assertEquals(hm(900), text(route, "txtstime"));
		Ui.press(route, "戻る");
		Ui.press(Gui.waitWindow("Master1220"), "戻る");
	}

	/** Unticking 指定 on one car gives that car back the computed departure and leaves the other car's 指定 alone. */
	@Test
	public void untickedDepartureStaysWithItsCar() throws Exception {
		TestDb.exec("INSERT INTO carstbl (no,name,mark,deldate) VALUES (2,'キャラバン','キ','')");
		Window route = openMonday(0);
		Ui.clickCell((JTable) Ui.get(route, "jTable3"), 0, 0);
		Gui.edt(() -> { });
		JCheckBox inp = Ui.get(route, "chkinpflg");
		Ui.tick(inp, true);
		Ui.pickTime((JTextField) Ui.get(route, "txtstime"), "出発", 8, 30);
		Ui.tick(inp, false);
		assertEquals(hm(480), text(route, "txtstime"));
		assertEquals(hm(540), Ui.cell((JTable) Ui.get(route, "jTable2"), 0, 0));
		Ui.clickCell((JTable) Ui.get(route, "jTable1"), 1, 0);
		Gui.edt(() -> { });
		boolean[] ticked = new boolean[1];
		Gui.edt(() -> ticked[0] = inp.isSelected());
		assertEquals(false, ticked[0]);
	}

	/** 削除 removes every route of the shown weekday (heads and bodies) after a yes, and nothing after a no. */
	@Test
	public void deleteRemovesTheWholeWeekday() throws Exception {
		String head = "INSERT INTO routeheadtbl (week,pickup,carid,code,cnt,inpflg,stime,etime,deldate) VALUES (?,?,?,?,1,0,480,500,'')";
		TestDb.exec(head, 2, 11, car, car * 100 + 11);
		TestDb.exec("INSERT INTO routebodytbl (headid,userid,time,ptime,deldate) VALUES (last_insert_rowid(),?,490,0,'')", userA);
		TestDb.exec(head, 2, 21, car, car * 100 + 21);
		TestDb.exec(head, 3, 11, car, car * 100 + 11);
		TestDb.exec("INSERT INTO routebodytbl (headid,userid,time,ptime,deldate) VALUES (last_insert_rowid(),?,490,0,'')", userB);
		Window route = openMonday(0);
		Gui.click(Gui.button(route, "削除"));
		assertEquals("設定週のルートデータを削除します。", Gui.message("いいえ"));
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM routeheadtbl WHERE week=2"));
		Gui.click(Gui.button(route, "削除"));
		Gui.message("はい");
		Gui.edt(() -> { });
		assertEquals("更新しました。", Ui.label(route, "lblmsg"));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM routeheadtbl WHERE week=2"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM routeheadtbl WHERE week=3"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM routebodytbl"));
		assertEquals(userB, TestDb.queryInt("SELECT userid FROM routebodytbl"));
	}
}
