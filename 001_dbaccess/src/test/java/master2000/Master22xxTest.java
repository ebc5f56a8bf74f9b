/*
 * Drives the vehicle setup screens against the test database built before each test: car kinds
 * (Master2210 → Master2211), cars (Master2220 → Master2221), and the two trip time screens
 * Master2231 and Master2232. The list tests follow one path each time. 新規 or a row click opens the
 * dialog, 更新 writes, and 戻る brings the list back, where the window is looked up again. A delete
 * column is refused while other tables still point at the row. The trip time tests pick times
 * through the TimePicker helpers and check the TIME rows in cntltbl, which hold times as minutes
 * after midnight. They include the case where a write fails partway and the old rows must survive.
 * Windows still showing after a test are hidden.
 */
package master2000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subroutine.SetTime;
import testsupport.Gui;
import testsupport.TestDb;

/** 車種情報 Master2210 → Master2211, 車輌情報 Master2220 → Master2221, 便指定 Master2231 / Master2232. */
public class Master22xxTest {

	/**
	 * The screen under test; tests reassign it each time the list comes back after a dialog
	 * closes.
	 */
	private Window win;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				w.setVisible(false);
			}
		}
	}

	/**
	 * Returns the date that is addDays away from now as a yyyyMMdd integer, so 0 gives today and
	 * -1 yesterday.
	 */
	private static int today(int addDays) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, addDays);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
	}

	/** 車種: a kind needs a staff kind ticked; add, change, delete refused while a car has the kind. */
	@Test
	public void carKindAddChangeDelete() throws Exception {
		win = Gui.open(() -> new Master2210(null, "車種情報(Master2210)", true), "Master2210");
		Gui.click(Gui.button(win, "新規"));
		Window d = Gui.waitWindow("Master2211");
		Ui.type(d, "txtcarname", "ワゴン");
		Ui.type(d, "txtcnt", "8");
		Ui.press(d, "更新");
		assertEquals("資格職種が１件も選択されていません。", Ui.label(d, "lblmsg"));
		// Nothing is written while no staff kind is ticked.
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE code='CAR'"));
		JCheckBox[] kind = Ui.get(d, "chkkind");
		Ui.tick(kind[4], true);					// 運転
		Ui.press(d, "更新");
		assertEquals("登録しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2210");
		int id = TestDb.queryInt("SELECT id FROM cntltbl WHERE code='CAR' AND stritem01='ワゴン'");
		// intitem01 holds the count typed into txtcnt, and intitem06 holds the staff kind ticked
		// at index 4.
		assertEquals(8, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE id=?", id));
		assertEquals(1, TestDb.queryInt("SELECT intitem06 FROM cntltbl WHERE id=?", id));
		JTable list = Ui.get(win, "jTable1");
		Ui.clickCell(list, 0, 0);
		d = Gui.waitWindow("Master2211");
		Ui.type(d, "txtcnt", "6");
		Ui.press(d, "更新");
		assertEquals("更新しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2210");
		assertEquals(6, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE id=?", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);

		win = Gui.open(() -> new Master2210(null, "車種情報(Master2210)", true), "Master2210");
		list = Ui.get(win, "jTable1");
		// A live car of this kind blocks the delete from column 8.
		TestDb.exec("INSERT INTO carstbl (no,name,carkindid,deldate) VALUES (1,'1号車',?,'')", id);
		Ui.clickCell(list, 0, 8);
		assertEquals("車輌が登録されているため削除できません。", Gui.message());
		// Removing the car outright lets the same click open the dialog for deletion.
		TestDb.exec("DELETE FROM carstbl");
		Ui.clickCell(list, 0, 8);
		d = Gui.waitWindow("Master2211");
		Ui.press(d, "更新");
		assertEquals("削除しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2210");
		assertEquals(0, Ui.rows(list));
		// The kind row stays with deldate filled, so the delete is a soft one.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE id=? AND deldate<>''", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/** 車輌: add, change, delete refused while a route or a pickup from today uses the car. */
	@Test
	public void carAddChangeDelete() throws Exception {
		// Seeds one CAR kind so the kind combo in Master2221 has ワゴン to pick.
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,deldate) VALUES ('CAR',0,'車種情報','ワゴン',8,'')");
		win = Gui.open(() -> new Master2220(null, "車輌情報(Master2220)", true), "Master2220");
		Gui.click(Gui.button(win, "新規"));
		Window d = Gui.waitWindow("Master2221");
		Ui.type(d, "txtno", "1");
		Ui.type(d, "txtname", "ハイエース");
		Ui.type(d, "txtmark", "ハ");
		Ui.type(d, "txtnumber", "大阪500あ1234");
		Ui.type(d, "txtyy", "2027");
		Ui.type(d, "txtmm", "2");
		Ui.type(d, "txtdd", "30");
		JComboBox<String> kind = Ui.get(d, "cmbkind");
		Gui.edt(() -> kind.setSelectedItem("ワゴン"));
		Ui.press(d, "更新");
		// 2027 is not a leap year, so 30 February fails the date check, while 28 passes.
		assertEquals("年月日の入力に誤りがあります。", Ui.label(d, "lblmsg"));
		Ui.type(d, "txtdd", "28");
		Ui.press(d, "更新");
		assertEquals("登録しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2220");
		int id = TestDb.queryInt("SELECT id FROM carstbl WHERE name='ハイエース' AND deldate=''");
		// The inspection date is stored as one yyyymmdd integer built from the three fields: 2027,
		// 2 and 28 give 20270228.
		assertEquals(20270228, TestDb.queryInt("SELECT inspection FROM carstbl WHERE id=?", id));
		// The picked kind name is stored as the id of its CAR row.
		assertEquals(TestDb.queryInt("SELECT id FROM cntltbl WHERE code='CAR'"),
				TestDb.queryInt("SELECT carkindid FROM carstbl WHERE id=?", id));
		JTable list = Ui.get(win, "jTable1");
		Ui.clickCell(list, 0, 0);
		d = Gui.waitWindow("Master2221");
		// A full-width letter, to show the mark field takes it and stores it as typed.
		Ui.type(d, "txtmark", "Ｈ");
		Ui.press(d, "更新");
		assertEquals("更新しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2220");
		assertEquals("Ｈ", TestDb.queryString("SELECT mark FROM carstbl WHERE id=?", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);

		win = Gui.open(() -> new Master2220(null, "車輌情報(Master2220)", true), "Master2220");
		list = Ui.get(win, "jTable1");
		// A live route for this car blocks the delete from column 5.
		TestDb.exec("INSERT INTO routeheadtbl (week,pickup,carid,deldate) VALUES (2,11,?,'')", id);
		Ui.clickCell(list, 0, 5);
		assertEquals("送迎ルートが登録されているため削除できません。", Gui.message());
		TestDb.exec("DELETE FROM routeheadtbl");
		// A pickup dated today blocks the delete as well.
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,deldate) VALUES (?,?,11,'')", today(0), id);
		Ui.clickCell(list, 0, 5);
		assertEquals("送迎データが登録されているため削除できません。", Gui.message());
		// Moving the only pickup to yesterday lifts the block, so only pickups from today onward
		// count.
		TestDb.exec("UPDATE pickupheadtbl SET date=?", today(-1));
		Ui.clickCell(list, 0, 5);
		d = Gui.waitWindow("Master2221");
		Ui.press(d, "更新");
		assertEquals("削除しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2220");
		assertEquals(0, Ui.rows(list));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM carstbl WHERE id=? AND deldate<>''", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/** 車輌: with ten cars 新規 is hidden; after one is deleted it shows again. */
	@Test
	public void newCarButtonReturnsBelowTenCars() throws Exception {
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,deldate) VALUES ('CAR',0,'車種情報','ワゴン',8,'')");
		int kind = TestDb.queryInt("SELECT id FROM cntltbl WHERE code='CAR'");
		// Ten live cars numbered 1 to 10, all of the seeded kind.
		for (int no = 1; no <= 10; no++) {
			TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,deldate) VALUES (?,'ハイエース','ハ','大阪500あ1234',20270228,?,'')", no, kind);
		}
		win = Gui.open(() -> new Master2220(null, "車輌情報(Master2220)", true), "Master2220");
		JButton btnnew = Ui.get(win, "btnnew");
		// With ten cars the new button is hidden as soon as the list opens.
		assertFalse(btnnew.isVisible());
		JTable list = Ui.get(win, "jTable1");
		// Row 9 is the last of the ten, and column 5 opens it for deletion.
		Ui.clickCell(list, 9, 5);
		Window d = Gui.waitWindow("Master2221");
		Ui.press(d, "更新");
		assertEquals("削除しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2220");
		assertEquals(9, Ui.rows(list));
		// The same button object is checked after the list reloads with nine rows, so the list
		// shows its existing button again rather than making a new one.
		assertTrue(btnnew.isVisible());
	}

	/** 便指定 (fix): the TIME rows are rewritten from the picked times; a ticked trip needs a time. */
	@Test
	public void tripTimesFix() throws Exception {
		win = Gui.open(() -> new Master2231(null, "便指定(Master2231)", true), "Master2231");
		// Picked times are stored as minutes after midnight: 8:30 is 8*60+30 = 510, 9:15 is 555,
		// 0:10 is 10 and 16:00 is 960.
		Ui.pickTime((JTextField) Ui.get(win, "txtstart11"), "出発", 8, 30);
		Ui.pickTime((JTextField) Ui.get(win, "txtusertime"), "到着", 9, 15);
		Ui.pickTime((JTextField) Ui.get(win, "txtmove"), "移動", 0, 10);
		// Trip 12 ticked with no start time is refused, and no TIME row is written.
		Ui.tick((JCheckBox) Ui.get(win, "chktime12"), true);
		Ui.press(win, "更新");
		assertEquals("時間を設定してください。", Ui.label(win, "lblmsg"));
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE code='TIME'"));
		Ui.tick((JCheckBox) Ui.get(win, "chktime12"), false);
		// 1便送り is ticked like 1便迎え and needs its time
		Ui.pickTime((JTextField) Ui.get(win, "txtstart21"), "出発", 16, 0);
		Ui.press(win, "更新");
		assertEquals("更新しました。", Ui.label(win, "lblmsg"));
		// Eight TIME rows are written, the unticked trip 12 among them as a row with intitem01 0.
		assertEquals(8, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE code='TIME'"));
		// Row no=0 carries 1 in intitem01 from this screen, the move time of 10 in intitem02 and
		// the 555 arrival time in intitem03.
		assertEquals(1, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE code='TIME' AND no=0"));
		assertEquals(10, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=0"));
		assertEquals(555, TestDb.queryInt("SELECT intitem03 FROM cntltbl WHERE code='TIME' AND no=0"));
		assertEquals(510, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=11 AND intitem01=1"));
		assertEquals(0, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE code='TIME' AND no=12"));
		assertEquals(960, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=21 AND intitem01=1"));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/** 便指定 (var): reads the stored times back and stores the 便間隔 of the second trip. */
	@Test
	public void tripTimesVar() throws Exception {
		// Seeds the shared row no=0 and trips 11 and 21, as if they had already been saved.
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',0,'送迎時間','共通',2,10,555,'')");
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',11,'送迎時間','迎-１',1,510,0,'')");
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',21,'送迎時間','送-１',1,960,0,'')");
		win = Gui.open(() -> new Master2232(null, "便指定(Master2232)", true), "Master2232");
		// The stored 510 comes back as a time text that converts to 510 minutes again.
		assertEquals(510, new SetTime().timetominute(((JTextField) Ui.get(win, "txtstart11")).getText()));
		Ui.tick((JCheckBox) Ui.get(win, "chktime12"), true);
		Ui.pickTime((JTextField) Ui.get(win, "txtstart12"), "出発", 9, 40);
		Ui.pickTime((JTextField) Ui.get(win, "txttime12"), "間隔", 0, 20);
		Ui.press(win, "更新");
		assertEquals("更新しました。", Ui.label(win, "lblmsg"));
		assertEquals(2, TestDb.queryInt("SELECT intitem01 FROM cntltbl WHERE code='TIME' AND no=0"));
		assertEquals(510, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=11"));
		// Trip 12 starts at 9:40, which is 9*60+40 = 580 minutes, and its 20-minute interval goes
		// to intitem03.
		assertEquals(580, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=12 AND intitem01=1"));
		assertEquals(20, TestDb.queryInt("SELECT intitem03 FROM cntltbl WHERE code='TIME' AND no=12"));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/** 便指定: when a trip row cannot be written, the stored TIME rows stay as they were. */
	@Test
	public void tripTimesKeptWhenAnInsertFails() throws Exception {
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',0,'送迎時間','共通',2,10,555,'')");
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',11,'送迎時間','迎-１',1,510,0,'')");
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',21,'送迎時間','送-１',1,960,0,'')");
		// An SQLite trigger aborts only the insert of trip 12's row, so the screen fails partway
		// through its rewrite, after trip 11 has been handled.
		TestDb.exec("CREATE TRIGGER failtrip BEFORE INSERT ON cntltbl WHEN NEW.code='TIME' AND NEW.no=12 BEGIN SELECT RAISE(ABORT,'x'); END");
		win = Gui.open(() -> new Master2232(null, "便指定(Master2232)", true), "Master2232");
		Ui.press(win, "更新");
		// The failed insert surfaces as a database error dialog naming dataInsert.
		assertEquals("データベース異常(DbCntl = dataInsert)", Gui.message());
		Gui.edt(() -> { });
		assertFalse("更新しました。".equals(Ui.label(win, "lblmsg")));
		// Exactly the three seeded rows remain and trip 11 still holds 510, so nothing of the
		// partial rewrite is left behind.
		assertEquals(3, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE code='TIME'"));
		assertEquals(510, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='TIME' AND no=11"));
	}
}
