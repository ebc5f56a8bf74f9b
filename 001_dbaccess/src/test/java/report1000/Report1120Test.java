/*
 * Drives Report1120's vital list for one fixed day and the dialogs its cell clicks open, checking
 * both the reportheadtbl columns written and the values the list shows afterwards. Static helpers
 * insert users, heads and trips straight into the test database and simulate clicks;
 * Report1130Test and Report1140Test reuse them. Each test builds rows, opens the list, clicks a
 * cell, waits for the named dialog, fills it and presses its button. tearDown closes every window
 * so no dialog is left open for the next test.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** バイタル入力: Report1120 and the vital dialogs it opens (pickers, VitalCheck, Report1121). */
public class Report1120Test {

	/**
	 * Every test here works on this day; heads and trips for other dates stay off the list.
	 */
	static final int DATE = 20240610;

	private Window list;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	/** Closes every window; a list shows itself again when its detail closes, so repeat. */
	static void closeAll() {
		// Three rounds with a 300 ms pause each give a list that a closing detail has shown again
		// the chance to be hidden in the next round.
		for (int round = 0; round < 3; round++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					Gui.edt(() -> w.setVisible(false));
				}
			}
			Gui.pause(300);
		}
	}

	@After
	public void tearDown() {
		closeAll();
	}

	static int user(String name, String kana) throws Exception {
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,level,deldate) VALUES (?,'',?,'',3,'')", name, kana);
		// The new user is taken as the highest id, so rows must be added one at a time.
		return TestDb.queryInt("SELECT max(id) FROM userfixedtbl");
	}

	/** A day's head with every flag 0; set (fixed SQL of the test) changes some columns. */
	static int head(int date, int userid, String set) throws Exception {
		// Level 3 and kind 1 are fixed; set is pasted into the SQL as text, so it must be a valid
		// SET list.
		TestDb.exec("INSERT INTO reportheadtbl (date,userid,rstflg,stime,etime,timesetflg,level,kind,highblood1,lowblood1,vitalwarm1,pulse1,vitalflg"
				+ ",highblood2,lowblood2,vitalwarm2,pulse2,weight,pickupflg,bath,meal,training1kind,training1,training2,training3,oralcare"
				+ ",bathflg,activityflg,bathstatus,editorid,adddate,uptdate,deldate)"
				+ " VALUES (?,?,0,0,0,0,3,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20240601000000000','20240601000000000','')", date, userid);
		int id = TestDb.queryInt("SELECT max(id) FROM reportheadtbl");
		if (set != null) {
			TestDb.exec("UPDATE reportheadtbl SET " + set + " WHERE id = ?", id);
		}
		return id;
	}

	/** A 迎え trip (pickup 11..13) arriving at etime with this user on board. */
	static void arrival(int date, int userid, int pickup, int etime) throws Exception {
		// The trip uses car 1 and start 0; the body row links the user to the trip just made,
		// which is again found by max(id).
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,stime,etime,deldate) VALUES (?,1,?,0,?,'')", date, pickup, etime);
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,deldate) VALUES (?,?,'')",
				TestDb.queryInt("SELECT max(id) FROM pickupheadtbl"), userid);
	}

	static JTable table(Window w) {
		return Gui.find(w, JTable.class, t -> t.isShowing());
	}

	/** A user's click on a cell of the list (selects it, then the mouse click). */
	static void clickCell(JTable t, int row, int col) {
		// Selection and click run together on the event thread, and the 200 ms pause lets the
		// listener open its dialog before the test looks for it.
		SwingUtilities.invokeLater(() -> {
			t.changeSelection(row, col, false, false);
			Rectangle r = t.getCellRect(row, col, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + r.width / 2, r.y + r.height / 2, 1, false));
		});
		Gui.pause(200);
	}

	/** Types into the index-th input field of a dialog (the name fields are not focusable). */
	static void setText(Window w, int index, String text) {
		// Only focusable fields count, so index 0 is the first field a user can type into.
		JTextField f = Gui.findAll(w, JTextField.class).stream().filter(JTextField::isFocusable).toList().get(index);
		Gui.edt(() -> f.setText(text));
	}

	private void pressAndWait(Window dialog, String button) {
		Gui.click(Gui.button(dialog, button));
		// Waits for the dialog to close, then waits 500 ms more for the list to read its rows
		// again and redraw.
		Gui.waitClosed(dialog);
		Gui.pause(500);
	}

	private Window openList() {
		list = Gui.open(() -> new Report1120(null, "バイタル入力(Report1120)", true, DATE, "pickup"), "Report1120");
		return list;
	}

	@Test
	public void bloodPressureFirstReadingThenRetestInArrivalOrder() throws Exception {
		int late = user("遅便", "ｱ");
		int early = user("早便", "ｲ");
		int walk = user("自力", "ｳ");
		int h = head(DATE, late, null);
		head(DATE, early, null);
		head(DATE, walk, null);
		head(DATE + 1, walk, null);			// another day: not listed
		arrival(DATE, late, 12, 600);
		arrival(DATE, early, 11, 540);

		openList();
		JTable t = table(list);
		// The list is ordered by arrival: early (pickup 11 at 540) comes before late (pickup 12 at
		// 600), then the user without a trip.
		assertEquals(3, t.getRowCount());
		assertEquals("早便 ", t.getValueAt(0, 0));
		assertEquals("遅便 ", t.getValueAt(1, 0));
		assertEquals("自力 ", t.getValueAt(2, 0));

		// 1st reading with 再検待ち
		clickCell(t, 1, 3);
		Window picker = Gui.waitWindow("VitalPickerB");
		setText(picker, 0, "168");
		setText(picker, 1, "96");
		// 再検待ち is set directly on the toggle, and the save stores it as vitalflg 1.
		Gui.edt(() -> Gui.find(picker, JToggleButton.class, b -> "再検待ち".equals(b.getText())).setSelected(true));
		pressAndWait(picker, "設　定");
		assertEquals(168, TestDb.queryInt("SELECT highblood1 FROM reportheadtbl WHERE id = ?", h));
		assertEquals(96, TestDb.queryInt("SELECT lowblood1 FROM reportheadtbl WHERE id = ?", h));
		assertEquals(1, TestDb.queryInt("SELECT vitalflg FROM reportheadtbl WHERE id = ?", h));
		assertEquals("168/96", t.getValueAt(1, 3));

		// the first reading is set: the picker's value is the retest and clears 再検待ち
		clickCell(t, 1, 3);
		Window retest = Gui.waitWindow("VitalPickerB");
		assertEquals("168", Gui.findAll(retest, JTextField.class).stream().filter(JTextField::isFocusable).toList().get(0).getText());
		setText(retest, 0, "142");
		setText(retest, 1, "84");
		pressAndWait(retest, "設　定");
		// The first reading stays 168, while the retest goes to highblood2/lowblood2 and the list
		// now shows it.
		assertEquals(168, TestDb.queryInt("SELECT highblood1 FROM reportheadtbl WHERE id = ?", h));
		assertEquals(142, TestDb.queryInt("SELECT highblood2 FROM reportheadtbl WHERE id = ?", h));
		assertEquals(84, TestDb.queryInt("SELECT lowblood2 FROM reportheadtbl WHERE id = ?", h));
		assertEquals(0, TestDb.queryInt("SELECT vitalflg FROM reportheadtbl WHERE id = ?", h));
		assertEquals("142/84", t.getValueAt(1, 3));
	}

	@Test
	public void temperaturePulseWeightAndVitalCheckAreWritten() throws Exception {
		int u = user("山田", "ﾔﾏﾀﾞ");
		int h = head(DATE, u, "bath = 1");
		openList();
		JTable t = table(list);

		// Columns 4, 5 and 6 open the temperature, pulse and weight pickers; the decimal values
		// are compared as strings through queryString.
		clickCell(t, 0, 4);
		Window warm = Gui.waitWindow("VitalPickerW");
		setText(warm, 0, "36.8");
		pressAndWait(warm, "設　定");
		assertEquals("36.8", TestDb.queryString("SELECT vitalwarm1 FROM reportheadtbl WHERE id = ?", h));

		clickCell(t, 0, 5);
		Window pulse = Gui.waitWindow("VitalPickerP");
		setText(pulse, 0, "72");
		pressAndWait(pulse, "設　定");
		assertEquals(72, TestDb.queryInt("SELECT pulse1 FROM reportheadtbl WHERE id = ?", h));

		clickCell(t, 0, 6);
		Window weight = Gui.waitWindow("WeightPicker");
		setText(weight, 0, "52.4");
		pressAndWait(weight, "設　定");
		assertEquals("52.4", TestDb.queryString("SELECT weight FROM reportheadtbl WHERE id = ?", h));
		assertEquals("36.8", t.getValueAt(0, 4));
		assertEquals("72", t.getValueAt(0, 5));
		assertEquals("52.4", t.getValueAt(0, 6));

		// 活動可否 可, 入浴可否 否
		clickCell(t, 0, 7);
		Window check = Gui.waitWindow("VitalCheck");
		java.util.List<JRadioButton> radios = Gui.findAll(check, JRadioButton.class);
		Gui.edt(() -> {
			radios.stream().filter(r -> r.getText().equals("可")).findFirst().get().setSelected(true);
			// The enabled 否 at x ≥ 200 belongs to the second group, and the first 可 found belongs
			// to the first; together they give activityflg 2 and bathflg 1.
			radios.stream().filter(r -> r.getText().equals("否") && r.isEnabled() && r.getX() >= 200).findFirst().get().setSelected(true);
		});
		pressAndWait(check, "更　新");
		assertEquals(2, TestDb.queryInt("SELECT activityflg FROM reportheadtbl WHERE id = ?", h));
		assertEquals(1, TestDb.queryInt("SELECT bathflg FROM reportheadtbl WHERE id = ?", h));
		// The list shows ◎ for activityflg 2 and Ｘ for bathflg 1.
		assertEquals("◎", t.getValueAt(0, 7));
		assertEquals("Ｘ", t.getValueAt(0, 8));
	}

	@Test
	public void report1121KeepsRetestWaitingOnResave() throws Exception {
		int u = user("佐藤", "ｻﾄｳ");
		// The head starts with a first reading and vitalflg 1, so Report1121 opens with 再検待ち
		// selected.
		int h = head(DATE, u, "highblood1 = 150, lowblood1 = 90, vitalwarm1 = 36.6, pulse1 = 70, vitalflg = 1");
		openList();
		clickCell(table(list), 0, 0);
		Window detail = Gui.waitWindow("Report1121");
		assertTrue(Gui.find(detail, JToggleButton.class, b -> "再検待ち".equals(b.getText())).isSelected());
		Gui.edt(() -> Records.<JTextField>field(detail, "txtpulse1").setText("75"));
		Gui.click(Gui.button(detail, "更新"));
		Gui.pause(500);
		// Saving a changed pulse keeps vitalflg at 1.
		assertEquals(1, TestDb.queryInt("SELECT vitalflg FROM reportheadtbl WHERE id = ?", h));
		pressAndWait(detail, "戻る");
		assertTrue(list.isShowing());
		// the list is read again before it shows
		assertEquals("75", table(list).getValueAt(0, 5));
	}
}
