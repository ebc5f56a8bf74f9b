/*
 * Test-side helpers that drive modal Swing screens without blocking the test thread. open starts a
 * screen on a daemon thread; waitWindow and message poll every 50 ms until a matching window or
 * option pane shows, failing after TIMEOUT. click posts work to the EDT and returns at once, while
 * edt waits for it. findAll walks the component tree depth first, so find returns the first match
 * in that order, and fixed pauses after each step give the EDT time to finish.
 */
package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the program's modal screens from a test. */
public class Gui {

	/**
	 * Twenty seconds for every wait; after it an AssertionError names what was waited for.
	 */
	private static final long TIMEOUT = 20000;

	/** Runs opener on its own thread and returns the showing window whose title contains titlePart. */
	public static Window open(Runnable opener, String titlePart) {
		// A modal dialog's setVisible blocks its caller until the dialog closes, so the screen
		// gets its own thread, a daemon one so a screen left open does not keep the JVM alive.
		Thread thread = new Thread(opener, "opener " + titlePart);
		thread.setDaemon(true);
		thread.start();
		return waitWindow(titlePart);
	}

	public static Window waitWindow(String titlePart) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && title(w).contains(titlePart)) {
					// The 300 ms pause gives the window time to finish building before the test
					// searches it.
					pause(300);
					return w;
				}
			}
			pause(50);
		}
		throw new AssertionError("no window titled " + titlePart);
	}

	public static void waitClosed(Window window) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (window.isShowing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("still open: " + title(window));
			}
			pause(50);
		}
	}

	private static String title(Window w) {
		// Only Dialog and Frame have titles; any other window counts as "".
		String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
		return t == null ? "" : t;
	}

	/**
	 * A container is listed before its children, so outer matches come first.
	 */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		for (T c : findAll(root, type)) {
			if (p.test(c)) {
				return c;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	public static JButton button(Container root, String text) {
		return find(root, JButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks on the EDT and returns at once (the click may open a modal dialog). */
	public static void click(AbstractButton button) {
		// invokeAndWait would not return while a dialog opened by the click stays open, so
		// invokeLater is used.
		SwingUtilities.invokeLater(button::doClick);
		pause(200);
	}

	public static void edt(Runnable r) {
		try {
			// Waits for r on the EDT; an empty r works as a barrier for earlier events, and any
			// exception is rethrown unchecked.
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for a message box, presses its first button and returns its message. */
	public static String message() {
		return message(null);
	}

	/** Waits for a message box, presses the button named buttonText and returns its message. */
	public static String message(String buttonText) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || findAll((Container) w, JOptionPane.class).isEmpty()) {
					continue;
				}
				pause(200);
				JOptionPane pane = findAll((Container) w, JOptionPane.class).get(0);
				List<JButton> buttons = findAll(pane, JButton.class);
				// The first button is the default; a later match replaces it, so the last matching
				// button is pressed.
				JButton press = buttons.get(0);
				for (JButton b : buttons) {
					if (buttonText != null && (b.getText().equals(buttonText)
							|| b.getText().equals(UiText.alias(buttonText)))) {
						press = b;
					}
				}
				String text = String.valueOf(pane.getMessage());
				JButton target = press;
				edt(target::doClick);
				pause(200);
				return text;
			}
			pause(50);
		}
		throw new AssertionError("no message box");
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}

	/** Option-pane button names in Japanese and English locales. */
	static class UiText {
		/**
		 * Any other text is returned unchanged.
		 */
		static String alias(String text) {
			switch (text) {
			case "はい": return "Yes";
			case "Yes": return "はい";
			case "いいえ": return "No";
			case "No": return "いいえ";
			case "取消し": return "Cancel";
			case "Cancel": return "取消し";
			default: return text;
			}
		}
	}
}
