/*
 * Runs the staff memo screens end to end through Swing. Each test starts from a fresh database
 * with one staff row, id 7. The test opens the list window and adds a memo in the input dialog:
 * the staff comes from a selection list, and the start and end days come from date pickers. It
 * checks the stored staffmemotbl row, then reopens that memo from the list and changes its text.
 * Clicks are posted to the event thread because they may open modal dialogs. tearDown hides every
 * window still showing, so the next test starts with none.
 */
package weltatec;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 申し送り入力 (Staffmemo1110 → Staffmemo1111). */
public class Staffmemo1110Test {

	private Window window;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		// Staff id 7 is the value the saved memo's staffid must carry later in the test.
		TestDb.exec("INSERT INTO stafftbl (id,seq,name1,name2,kana1,kana2,workgroup,driver,escort,deldate)"
				+ " VALUES (7,1,'佐藤','一郎','サトウ','イチロウ',1,0,0,'')");
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				Gui.edt(() -> w.setVisible(false));
			}
		}
	}

	/** Clicks a component as the mouse does (the click may open a modal dialog). */
	private static void click(JComponent c) {
		// Posted with invokeLater because a click that opens a modal dialog would hold up a
		// blocking call until the dialog closed; the 200 ms pause gives the dialog time to appear.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(
				new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		Gui.pause(200);
	}

	private static JTextField field(Window w, int y) {
		// Input fields are told apart by their y position: 50 is the staff name, 75 the display
		// start day and 100 the display end day.
		return Gui.find(w, JTextField.class, f -> f.getY() == y);
	}

	/** Picks day dd of the month shown in the DatePicker that the field opens. */
	private static void pickDay(JTextField field, String title, int dd) {
		click(field);
		Window picker = Gui.waitWindow(title);
		// Only enabled buttons whose text equals the day number match; for dd = 5 that is the
		// button labelled "5".
		JButton day = Gui.find(picker, JButton.class, b -> b.isEnabled() && String.valueOf(dd).equals(b.getText()));
		Gui.click(day);
		Gui.waitClosed(picker);
	}

	private static JTable table(Window w) {
		return Gui.findAll(w, JTable.class).get(0);
	}

	@Test
	public void addsAndChangesAMemo() throws Exception {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence the +1. yymm is year*100+month, and yymm*100+dd is
		// the yyyyMMdd integer that sdate and edate must hold.
		int yymm = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
		int dd = cal.get(Calendar.DATE);
		window = Gui.open(() -> new Staffmemo1110(null, "スタツフ申し送り(Staffmemo1110)", true), "Staffmemo1110");
		assertEquals(0, table(window).getRowCount());

		Gui.click(Gui.button(window, "新規"));
		Window input = Gui.waitWindow("Staffmemo1111");
		click(field(input, 50));
		Window select = Gui.waitWindow("スタッフ選択");
		JTable staff = table(select);
		// Row 0 is the only staff, because setUp inserted one. The row is selected and clicked on
		// the event thread, which is expected to close the selection window.
		SwingUtilities.invokeLater(() -> {
			staff.setRowSelectionInterval(0, 0);
			staff.dispatchEvent(new MouseEvent(staff, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
		Gui.waitClosed(select);
		assertEquals("佐藤 一郎", field(input, 50).getText());
		pickDay(field(input, 75), "表示開始", dd);
		pickDay(field(input, 100), "表示期限", dd);
		JTextArea memo = Gui.findAll(input, JTextArea.class).get(0);
		Gui.edt(() -> memo.setText("車両点検\nあり"));
		Gui.click(Gui.button(input, "更新"));
		// An empty task passed to Gui.edt serves as a sync point after the click, before the
		// database is read.
		Gui.edt(() -> { });
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM staffmemotbl"));
		assertEquals(7, TestDb.queryInt("SELECT staffid FROM staffmemotbl"));
		assertEquals(yymm * 100 + dd, TestDb.queryInt("SELECT sdate FROM staffmemotbl"));
		assertEquals(yymm * 100 + dd, TestDb.queryInt("SELECT edate FROM staffmemotbl"));
		// The text was typed with a newline, but the stored memo is expected without it.
		assertEquals("車両点検あり", TestDb.queryString("SELECT memo FROM staffmemotbl"));
		Gui.click(Gui.button(input, "戻る"));
		Gui.waitClosed(input);

		// After 戻る the list window is looked up again, and its table must now show the new memo in
		// column 1.
		window = Gui.waitWindow("Staffmemo1110");
		assertEquals(1, table(window).getRowCount());
		assertEquals("車両点検あり", table(window).getValueAt(0, 1));
		JTable list = table(window);
		// Clicking the only row reopens the input dialog for that memo, so edit mode can be
		// checked.
		SwingUtilities.invokeLater(() -> {
			list.setRowSelectionInterval(0, 0);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
		});
		input = Gui.waitWindow("Staffmemo1111");
		assertEquals("佐藤 一郎", field(input, 50).getText());
		JTextArea memo2 = Gui.findAll(input, JTextArea.class).get(0);
		assertEquals("車両点検あり", memo2.getText());
		Gui.edt(() -> memo2.setText("車両点検は明日"));
		Gui.click(Gui.button(input, "更新"));
		Gui.edt(() -> { });
		// Still one row: the second 更新 changes the existing memo rather than adding another.
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM staffmemotbl"));
		assertEquals("車両点検は明日", TestDb.queryString("SELECT memo FROM staffmemotbl"));
		assertEquals(7, TestDb.queryInt("SELECT staffid FROM staffmemotbl"));
		Gui.click(Gui.button(input, "戻る"));
		Gui.waitClosed(input);
		window = Gui.waitWindow("Staffmemo1110");
		assertEquals("車両点検は明日", table(window).getValueAt(0, 1));
	}
}
