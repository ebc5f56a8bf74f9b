/*
 * Drives three setup screens against the test database built before each test: office information
 * (Master2110), rest days (Master2120), and the care manager list with its edit dialog (Master2130
 * → Master2131). Each test types or ticks through the Ui helpers and presses a button. It then
 * checks the status label or the message dialog read through Gui, and reads the tables back with
 * TestDb. The rest-day test also calls SetDate directly to show that the stored rows change the
 * date it settles on. Windows still showing after a test are hidden, not disposed.
 */
package master2000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subroutine.CommonArea;
import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 基本情報 Master2110, 休日設定 Master2120, ケアマネ Master2130 → Master2131. */
public class Master21xxTest {

	/**
	 * The screen under test; the care manager test reassigns it whenever the list comes back after
	 * its dialog closes.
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

	/** 基本情報: the COP row is rewritten from the form, and 送迎 var sets CommonArea.service. */
	@Test
	public void officeInfoIsSaved() throws Exception {
		win = Gui.open(() -> new Master2110(null, "事業所(Master2110)", true), "Master2110");
		Ui.type(win, "txtname", "デイサービス株式会社");
		Ui.type(win, "txtplace", "ひまわり");
		Ui.type(win, "txtzip", "123-4567");
		Ui.type(win, "txtcity", "大阪市北区");
		Ui.type(win, "txtaddress", "梅田１－１");
		Ui.type(win, "txttel", "06-1234-5678");
		Ui.tick((JRadioButton) Ui.get(win, "rdovariable"), true);
		Ui.press(win, "更新");
		assertEquals("更新しました。", Ui.label(win, "lblmsg"));
		// 更新 rewrites the single COP row rather than adding one, so exactly one is left.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM cntltbl WHERE code='COP'"));
		assertEquals("デイサービス株式会社", TestDb.queryString("SELECT stritem01 FROM cntltbl WHERE code='COP'"));
		assertEquals("ひまわり", TestDb.queryString("SELECT stritem09 FROM cntltbl WHERE code='COP'"));
		// The var choice made with rdovariable is stored as 2 in intitem02.
		assertEquals(2, TestDb.queryInt("SELECT intitem02 FROM cntltbl WHERE code='COP'"));
		assertEquals("var", CommonArea.service);
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/**
	 * 休日設定: 定休日 ticks store kind 2 rows, the 休日 tab stores mmdd kind 1 rows, refuses a day
	 * the month lacks and a date already there, and deletes; SetDate then skips both kinds.
	 */
	@Test
	public void closedWeekdaysAndHolidays() throws Exception {
		win = Gui.open(() -> new Master2120(null, "休日設定(Master2120)", true), "Master2120");
		// The weekday check boxes are held by the panel in field master212B, so the lookup goes
		// through that panel first.
		JCheckBox[] week = Ui.get(Ui.get(win, "master212B"), "chkbox");
		Ui.tick(week[0], true);
		Ui.tick(week[6], true);
		Ui.press(win, "更新");
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM resttbl WHERE kind=2"));
		// Two ticks give two kind 2 rows; the test pins the sum of their week values, 8, rather
		// than each value.
		assertEquals(8, TestDb.queryInt("SELECT sum(week) FROM resttbl WHERE kind=2"));

		JTabbedPane tp = Ui.get(win, "tp");
		Gui.edt(() -> tp.setSelectedIndex(1));
		JComboBox<Integer> mm = Ui.get(win, "cmbmm");
		JComboBox<Integer> dd = Ui.get(win, "cmbdd");
		Gui.edt(() -> { mm.setSelectedItem(12); dd.setSelectedItem(31); });
		Ui.press(win, "追加");
		// A holiday is stored as month times 100 plus day, so 12 and 31 give 1231.
		assertEquals(1231, TestDb.queryInt("SELECT date FROM resttbl WHERE kind=1 AND deldate=''"));
		JTable list = Ui.get(win, "jTable1");
		assertEquals("12月31日", Ui.cell(list, 0, 0));

		new SetDate().fmtDate(20261231);		// Thursday 31 December → Friday 1 January
		assertEquals(20270101, SetDate.savdate);
		new SetDate().fmtDate(20261226);		// Saturday → Sunday → Monday 28
		assertEquals(20261228, SetDate.savdate);

		Gui.click(Gui.button(win, "追加"));
		// Refusals on this tab come as message dialogs, not the status label, so they are read
		// through Gui.message.
		assertEquals("12月31日は登録済みです。", Gui.message());
		Gui.edt(() -> { mm.setSelectedItem(2); dd.setSelectedItem(30); });
		Gui.click(Gui.button(win, "追加"));
		assertEquals("2月30日はありません。", Gui.message());
		// Neither refused add wrote a row, so the one holiday is still the only kind 1 row.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM resttbl WHERE kind=1"));

		Ui.clickCell(list, 0, 1);
		// The delete confirmation is answered with はい.
		assertEquals("12月31日を削除しますか？", Gui.message("はい"));
		// An empty task on the event thread waits for whatever the answer set off to finish before
		// the database is read.
		Gui.edt(() -> { });
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM resttbl WHERE kind=1"));
		assertEquals(0, Ui.rows(list));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}

	/** ケアマネ: add, change, delete refused while a user has the care manager, then deleted. */
	@Test
	public void careManagerAddChangeDelete() throws Exception {
		win = Gui.open(() -> new Master2130(null, "ケアマネ(Master2130)", true), "Master2130");
		Gui.click(Gui.button(win, "新規"));
		Window d = Gui.waitWindow("Master2131");
		Ui.type(d, "txtname1", "居宅");
		Ui.type(d, "txtname2", "花子");
		Ui.type(d, "txtkana1", "キョタク");
		Ui.type(d, "txtkana2", "ハナコ");
		Ui.type(d, "txtcopname", "ひまわり支援");
		Ui.press(d, "更新");
		assertEquals("登録しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2130");
		// The new row's id is looked up by name for the checks that follow.
		int id = TestDb.queryInt("SELECT id FROM caremanagertbl WHERE name1='居宅' AND deldate=''");
		JTable list = Ui.get(win, "jTable1");
		assertEquals(1, Ui.rows(list));

		Ui.clickCell(list, 0, 0);
		d = Gui.waitWindow("Master2131");
		Ui.type(d, "txtcopname", "さくら支援");
		Ui.press(d, "更新");
		assertEquals("更新しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2130");
		assertEquals("さくら支援", TestDb.queryString("SELECT copname FROM caremanagertbl WHERE id=?", id));
		// The list shows itself again from inside the row click; leave it so that click ends.
		Ui.press(win, "戻る");
		Gui.waitClosed(win);

		win = Gui.open(() -> new Master2130(null, "ケアマネ(Master2130)", true), "Master2130");
		list = Ui.get(win, "jTable1");
		// A live user pointing at this care manager makes column 3, the delete column, refuse with
		// a message.
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,caremanagerid,deldate) VALUES ('利用','太郎',?,'')", id);
		Ui.clickCell(list, 0, 3);
		assertEquals("利用者に登録されているため削除できません。", Gui.message());
		// Filling that user's deldate is enough to lift the block, so only users with an empty
		// deldate count.
		TestDb.exec("UPDATE userfixedtbl SET deldate='20260101' WHERE caremanagerid=?", id);

		Ui.clickCell(list, 0, 3);
		d = Gui.waitWindow("Master2131");
		Ui.press(d, "更新");
		assertEquals("削除しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2130");
		assertEquals(0, Ui.rows(list));
		// The row stays in caremanagertbl with deldate filled, so the delete is a soft one.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM caremanagertbl WHERE id=? AND deldate<>''", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}
}
