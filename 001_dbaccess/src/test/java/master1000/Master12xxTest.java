/*
 * Tests the 移動時間 and ドリンク master screens end to end by driving their Swing dialogs and then
 * checking the rows they leave in the test database. Each test starts from a fresh database
 * holding three seeded users, opens a list or edit dialog, types and presses buttons through the
 * helpers imported from Master11xxTest, and asserts both the message label and the stored rows.
 * The user fields are filled only through the 利用者照会 selector, so pickUser must finish before 更新 is
 * pressed. tearDown disposes every window so no dialog carries over into the next test.
 */
package master1000;

import static master1000.Master11xxTest.backTo;
import static master1000.Master11xxTest.cell;
import static master1000.Master11xxTest.clickCell;
import static master1000.Master11xxTest.clickMouse;
import static master1000.Master11xxTest.get;
import static master1000.Master11xxTest.press;
import static master1000.Master11xxTest.rows;
import static master1000.Master11xxTest.seedUser;
import static master1000.Master11xxTest.text;
import static master1000.Master11xxTest.type;
import static master1000.Master11xxTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subroutine.UserSelect;
import testsupport.Gui;
import testsupport.TestDb;

/** 移動時間 (Master1210 → Master1211) and ドリンク (Master1230 → Master1231). */
public class Master12xxTest {

	/**
	 * User ids returned by seedUser, used to check which user each stored row refers to; their
	 * kana order fixes the selector rows as 青木 0, 伊藤 1, 上田 2.
	 */
	private int aoki, ito, ueda;

	@Before
	public void setUp() throws Exception {
		// A fresh database per test keeps row counts such as the empty list in
		// transferAddChangeDelete exact.
		TestDb.create();
		aoki = seedUser("青木", "一", "アオキ", "ハジメ", 3, 0, 0);
		ito = seedUser("伊藤", "二", "イトウ", "ツグ", 3, 0, 0);
		ueda = seedUser("上田", "三", "ウエダ", "ミツ", 3, 0, 0);
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			// Disposing, not just hiding, keeps dialogs of one test from being found by class or
			// title in the next.
			w.dispose();
		}
	}

	/** Clicks a user field of Master1211 and picks the row'th user (kana order) in 利用者照会. */
	private static void pickUser(Master1211 d, String field, int row) {
		// The user field opens the selector on a mouse click, not on focus or typing.
		clickMouse(get(d, field));
		UserSelect s = waitFor(UserSelect.class);
		// Clicks the first column of the first showing table in the selector; the pick closes the
		// selector, which waitClosed waits for.
		clickCell(Gui.find(s, JTable.class, t -> t.isShowing()), row, 0);
		Gui.waitClosed(s);
	}

	// ---- 移動時間 ----

	@Test
	public void transferAddChangeDelete() throws Exception {
		Window list = Gui.open(() -> new Master1210(null, "移動時間マスタ(Master1210)", true), "移動時間マスタ(Master1210)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		assertEquals(0, rows(table));

		Gui.click(Gui.button(list, "新規"));
		Master1211 d = waitFor(Master1211.class);
		// Row 0 is 青木 and row 1 is 伊藤, so the pair is stored as user1 aoki and user2 ito.
		pickUser(d, "txtuser1", 0);
		pickUser(d, "txtuser2", 1);
		assertEquals("青木 一", text(d, "txtuser1"));
		assertEquals("伊藤 二", text(d, "txtuser2"));
		type(d, "txttime", "15");
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM transfertbl WHERE user1id=? AND user2id=? AND direction=1"
				+ " AND transfer=15 AND deldate=''", aoki, ito));
		// Going back to the list is what refreshes it, so the row checks come after backTo.
		backTo(d, list);
		assertEquals(1, rows(table));
		assertEquals("青木一", cell(table, 0, 0));
		assertEquals("伊藤二", cell(table, 0, 3));
		assertEquals("15", cell(table, 0, 5));

		// a row click changes the time
		clickCell(table, 0, 0);
		d = waitFor(Master1211.class);
		assertEquals("15", text(d, "txttime"));
		type(d, "txttime", "20");
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		assertEquals(20, TestDb.queryInt("SELECT transfer FROM transfertbl WHERE user1id=?", aoki));
		backTo(d, list);

		// the delete column: a soft delete, gone from the list
		clickCell(table, 0, 6);
		d = waitFor(Master1211.class);
		press(d, "更新");
		assertEquals("削除しました。", text(d, "lblmsg"));
		// Deletion is soft: the row stays and only deldate becomes non-empty.
		assertTrue(!"".equals(TestDb.queryString("SELECT deldate FROM transfertbl WHERE user1id=?", aoki)));
		backTo(d, list);
		assertEquals(0, rows(table));
		press(list, "戻る");
		Gui.waitClosed(list);
	}

	@Test
	public void transferChecksRefuse() throws Exception {
		TestDb.exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer,adddate,uptdate,deldate)"
				+ " VALUES (?,?,1,10,'1','1','')", aoki, ito);
		// The second pair has a non-empty deldate, so it counts as deleted and must not block a
		// new registration.
		TestDb.exec("INSERT INTO transfertbl (user1id,user2id,direction,transfer,adddate,uptdate,deldate)"
				+ " VALUES (?,?,1,10,'1','1','20240101000000000')", aoki, ueda);
		Master1211 d = (Master1211) Gui.open(
				() -> new Master1211((JDialog) null, "移動時間マスタ(Master1210)", true, "add", 0), "移動時間マスタ");
		type(d, "txttime", "15");
		press(d, "更新");
		assertEquals("利用者を選択してください。", text(d, "lblmsg"));
		pickUser(d, "txtuser1", 0);
		// Row 0 again picks 青木 for both fields, which triggers the same-user check.
		pickUser(d, "txtuser2", 0);
		press(d, "更新");
		assertEquals("同一利用者が選択されています。", text(d, "lblmsg"));
		pickUser(d, "txtuser2", 1);
		type(d, "txttime", "61");
		press(d, "更新");
		assertEquals("移動時間は60以下で入力してください。", text(d, "lblmsg"));
		type(d, "txttime", "15");
		press(d, "更新");
		// The aoki and ito pair already exists live, so registration is refused and the count
		// stays at the two seeded rows.
		assertEquals("既に登録済みです。", text(d, "lblmsg"));
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM transfertbl"));
		// the pair counts in its order, and a deleted pair is free again
		pickUser(d, "txtuser2", 2);
		// user2 is now 上田 from row 2; its earlier pair is deleted, so this registers.
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM transfertbl WHERE user1id=? AND user2id=? AND deldate=''",
				aoki, ueda));
		press(d, "戻る");
		Gui.waitClosed(d);
		d = (Master1211) Gui.open(
				() -> new Master1211((JDialog) null, "移動時間マスタ(Master1210)", true, "add", 0), "移動時間マスタ");
		// The reversed pair ito and aoki registers although aoki and ito exists, showing the check
		// keys on the ordered pair.
		pickUser(d, "txtuser1", 1);
		pickUser(d, "txtuser2", 0);
		type(d, "txttime", "12");
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(12, TestDb.queryInt("SELECT transfer FROM transfertbl WHERE user1id=? AND user2id=?", ito, aoki));
		press(d, "戻る");
		Gui.waitClosed(d);
	}

	@Test
	public void transferTakesTwoUsersOfTheSameName() throws Exception {
		// Same written name as aoki but kana カズ sorts before ハジメ, so the selector lists the
		// namesake at row 0 and aoki at row 1.
		int namesake = seedUser("青木", "一", "アオキ", "カズ", 3, 0, 0);
		Master1211 d = (Master1211) Gui.open(
				() -> new Master1211((JDialog) null, "移動時間マスタ(Master1210)", true, "add", 0), "移動時間マスタ");
		pickUser(d, "txtuser1", 0);
		pickUser(d, "txtuser2", 1);
		// Both fields show the same name, yet the same-user check passes because it compares ids,
		// as the stored pair namesake then aoki confirms.
		assertEquals(text(d, "txtuser1"), text(d, "txtuser2"));
		type(d, "txttime", "5");
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM transfertbl WHERE user1id=? AND user2id=?", namesake, aoki));
		press(d, "戻る");
		Gui.waitClosed(d);
	}

	// ---- ドリンク ----

	@Test
	public void drinkAddChangeDelete() throws Exception {
		Window list = Gui.open(() -> new Master1230(null, "ドリンク(Master1230)", true), "ドリンク(Master1230)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		// One list row per seeded user; row 1 is 伊藤, who has no drink yet.
		assertEquals(3, rows(table));
		assertEquals("", cell(table, 1, 1));

		// a user with no drink opens in add mode; the drink is required
		clickCell(table, 1, 0);
		Window d = Gui.waitWindow("ドリンク(Master1231)");
		assertEquals("伊藤 二", text(d, "txtname"));
		press(d, "更新");
		assertEquals("ドリンクが未入力です。", text(d, "lblmsg"));
		type(d, "txtdrink", "コーヒー");
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals("コーヒー", TestDb.queryString("SELECT drink FROM drinktbl WHERE userid=? AND deldate=''", ito));
		backTo(d, list);
		assertEquals("コーヒー", cell(table, 1, 1));

		// now the row opens the drink for a change
		clickCell(table, 1, 1);
		d = Gui.waitWindow("ドリンク(Master1231)");
		assertEquals("コーヒー", text(d, "txtdrink"));
		type(d, "txtdrink", "紅茶");
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		assertEquals("紅茶", TestDb.queryString("SELECT drink FROM drinktbl WHERE userid=?", ito));
		backTo(d, list);

		// the delete column removes the row
		clickCell(table, 1, 2);
		d = Gui.waitWindow("ドリンク(Master1231)");
		press(d, "更新");
		assertEquals("削除しました。", text(d, "lblmsg"));
		// Unlike transfers, a drink delete removes the row itself, so the table ends empty.
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM drinktbl"));
		backTo(d, list);
		assertEquals("", cell(table, 1, 1));
		press(list, "戻る");
		Gui.waitClosed(list);
	}

	@Test
	public void drinkChangeWritesTheChosenRow() throws Exception {
		String drink = "INSERT INTO drinktbl (userid,drink,adddate,uptdate,deldate) VALUES (?,?,?,?,'')";
		TestDb.exec(drink, aoki, "緑茶", "20240101000000000", "20240101000000000");
		TestDb.exec(drink, aoki, "麦茶", "20240202000000000", "20240202000000000");
		// The later of two drink rows for aoki; the dialog is opened in mdy mode on this id, not
		// on the user alone.
		int second = TestDb.queryInt("SELECT max(id) FROM drinktbl");
		Window d = Gui.open(() -> new Master1231((JDialog) null, "ドリンク(Master1231)", true, "mdy", aoki, second),
				"ドリンク(Master1231)");
		assertEquals("麦茶", text(d, "txtdrink"));
		type(d, "txtdrink", "ほうじ茶");
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		// Only the chosen row changes, and its adddate stays as seeded.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM drinktbl WHERE id=? AND drink='ほうじ茶'"
				+ " AND adddate='20240202000000000'", second));
		// The earlier row for the same user is left untouched.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM drinktbl WHERE drink='緑茶'"));
		press(d, "戻る");
		Gui.waitClosed(d);
	}
}
