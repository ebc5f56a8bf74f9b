package pickup1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 利用追加・振替・休み: Pickup1110 (user list) → Pickup1111 (entries) → Pickup1112 (追加). */
public class Pickup1110Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		PickupSeed.seed();
		// 青木 comes Monday, Wednesday and Friday only; 佐藤 has left
		TestDb.exec("UPDATE userstatetbl SET sun=0,tue=0,thu=0,sat=0 WHERE userid = ?", PickupSeed.users[0]);
		TestDb.exec("UPDATE userfixedtbl SET useend = 20000101 WHERE id = ?", PickupSeed.users[2]);
	}

	/**
	 * Moves day (today) on to the first Tuesday after it, turns the calendar of w to its month if
	 * needed and returns its cell in the month's grid (which starts on the Sunday on or before the 1st).
	 */
	private static JTextField firstTuesdayCell(Window w, Calendar day) {
		do {
			day.add(Calendar.DATE, 1);
		} while (day.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY);
		if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
			Gui.click(Gui.button(w, ">"));
		}
		Calendar grid = (Calendar) day.clone();
		grid.set(Calendar.DAY_OF_MONTH, 1);
		grid.add(Calendar.DATE, 1 - grid.get(Calendar.DAY_OF_WEEK));
		int index = (int) Math.round((day.getTimeInMillis() - grid.getTimeInMillis()) / 86400000.0);
		List<JTextField> marks = Gui.findAll(w, JTextField.class);
		marks.removeIf(f -> f.getWidth() != 49 || f.getHeight() != 29);
		return marks.get(index);
	}

	@Test
	public void addAUseDayForAUserPickedFromTheList() throws Exception {
		Window list = Gui.open(() -> new Pickup1110(null, "利用追加・振替・休み(Pickup1110)", true), "Pickup1110");
		JTable users = PickupSeed.tables(list).get(0);
		// live users in kana order with their care-level mark
		assertEquals(2, PickupSeed.rows(users));
		assertEquals("青木 花子|アオキ ハナコ|介1", PickupSeed.cell(users, 0, 0) + "|" + PickupSeed.cell(users, 0, 1) + "|" + PickupSeed.cell(users, 0, 2));
		PickupSeed.click(Gui.find(list, JToggleButton.class, b -> b.getText().equals("カ")));
		assertEquals(1, PickupSeed.rows(users));
		assertEquals("加藤 次郎", PickupSeed.cell(users, 0, 0));
		PickupSeed.click(Gui.find(list, JToggleButton.class, b -> b.getText().equals("全")));

		PickupSeed.clickCell(users, 0, 0);
		Window entries = Gui.waitWindow("Pickup1111");
		assertEquals("青木 花子", Gui.find(entries, JTextField.class, f -> f.getText().startsWith("青木")).getText());
		Gui.click(Gui.button(entries, "追加"));
		Window add = Gui.waitWindow("Pickup1112");

		Calendar day = Calendar.getInstance();
		PickupSeed.click(firstTuesdayCell(add, day));
		Gui.click(Gui.button(add, "更新"));
		int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
		assertEquals("1:" + date + ":" + date + ":" + date,
				TestDb.queryString("SELECT kind||':'||date||':'||datefrom||':'||dateto FROM canceltbl WHERE userid = ?", PickupSeed.users[0]));
		Gui.click(Gui.button(add, "戻る"));
		Gui.waitClosed(add);

		entries = Gui.waitWindow("Pickup1111");
		assertEquals("追加", PickupSeed.cell(PickupSeed.tables(entries).get(0), 0, 0));
		Gui.click(Gui.button(entries, "戻る"));
		Gui.waitClosed(entries);
		list = Gui.waitWindow("Pickup1110");
		Gui.click(Gui.button(list, "戻る"));
		Gui.waitClosed(list);
	}

	@Test
	public void transferWithOnlyADestinationIsRefused() throws Exception {
		Window list = Gui.open(() -> new Pickup1110(null, "利用追加・振替・休み(Pickup1110)", true), "Pickup1110");
		PickupSeed.clickCell(PickupSeed.tables(list).get(0), 0, 0);
		Window entries = Gui.waitWindow("Pickup1111");
		Gui.click(Gui.button(entries, "振替"));
		Window move = Gui.waitWindow("Pickup1113");

		// arm the destination field (right of the arrow) and pick only a destination, leaving
		// the source unset
		PickupSeed.click(Gui.find(move, JTextField.class, f -> f.getX() == 210 && f.getY() == 50));
		PickupSeed.click(firstTuesdayCell(move, Calendar.getInstance()));	// 青木 does not come on Tuesdays
		Gui.click(Gui.button(move, "更新"));
		Gui.edt(() -> { });
		assertEquals("振替指定の関連が異常です。", Gui.find(move, JLabel.class, l -> l.getY() == 450).getText());
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM canceltbl"));
		Gui.click(Gui.button(move, "戻る"));
		Gui.waitClosed(move);
		entries = Gui.waitWindow("Pickup1111");
		Gui.click(Gui.button(entries, "戻る"));
		Gui.waitClosed(entries);
		list = Gui.waitWindow("Pickup1110");
		Gui.click(Gui.button(list, "戻る"));
		Gui.waitClosed(list);
	}
}
