package master2000;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import testsupport.Gui;

/** Small helpers for driving the master screens (not a test). */
public final class Ui {

	private Ui() {
	}

	/** A private field of a screen (its text fields, tables, labels). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// try the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Types a value into the named text field. */
	public static void type(Object owner, String field, String value) {
		JTextComponent t = get(owner, field);
		Gui.edt(() -> t.setText(value));
	}

	/** Ticks or unticks the named check box / radio button (through a click when it changes). */
	public static void tick(AbstractButton b, boolean on) {
		Gui.edt(() -> {
			if (b.isSelected() != on) {
				b.doClick();
			}
		});
	}

	/** Presses the button with this text and waits until its action has run (or a modal opened). */
	public static void press(Window w, String text) {
		Gui.click(Gui.button(w, text));
		Gui.edt(() -> { });
	}

	/** Text of the named label of a screen. */
	public static String label(Object owner, String field) {
		JLabel l = get(owner, field);
		String[] s = new String[1];
		Gui.edt(() -> s[0] = l.getText());
		return s[0];
	}

	/** Mouse press, release and click on a table cell, as a user does; returns at once. */
	public static void clickCell(JTable t, int row, int col) {
		SwingUtilities.invokeLater(() -> {
			Rectangle r = t.getCellRect(row, col, true);
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			long now = System.currentTimeMillis();
			t.changeSelection(row, col, false, false);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Mouse press on a component (the time fields open their TimePicker on it); returns at once. */
	public static void pressOn(Component c) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
	}

	/** Presses a time field, sets hh:mm in the TimePicker it opens and presses 設定. */
	public static void pickTime(Component field, String pickerTitle, int hh, int mm) {
		pressOn(field);
		setPicker(pickerTitle, hh, mm);
	}

	/** Sets hh:mm in the TimePicker that is opening and presses 設定. */
	public static void setPicker(String pickerTitle, int hh, int mm) {
		Window p = Gui.waitWindow(pickerTitle);
		type(p, "txtHour", String.valueOf(hh));
		type(p, "txtMinute", String.valueOf(mm));
		Gui.click(Gui.button(p, "設　定"));
		Gui.waitClosed(p);
		Gui.edt(() -> { });
	}

	/** Rows of a table, read on the EDT. */
	public static int rows(JTable t) {
		int[] n = new int[1];
		Gui.edt(() -> n[0] = t.getRowCount());
		return n[0];
	}

	/** A cell of a table as text, read on the EDT. */
	public static String cell(JTable t, int row, int col) {
		String[] s = new String[1];
		Gui.edt(() -> s[0] = String.valueOf(t.getValueAt(row, col)));
		return s[0];
	}

	/** Waits up to 10 s for a condition. */
	public static void until(Supplier<Boolean> ok) {
		long end = System.currentTimeMillis() + 10000;
		while (!ok.get()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
