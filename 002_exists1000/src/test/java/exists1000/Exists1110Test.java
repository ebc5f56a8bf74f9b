/*
 * Runs the settings program Exists1110.main on its own thread, with user.dir set to a temp folder,
 * and answers the file choosers it shows. The first test cancels the opening chooser, checks the
 * error for a missing database folder, then fills all six folder fields, saves as "dayservice" and
 * checks every path line of the ini file. The second test writes office.ini in a sibling folder,
 * picks it through a relative name, and checks that the form is filled from it.
 */
package exists1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import testsupport.Gui;

public class Exists1110Test {

	/** Waits for the file chooser that SelectFile shows and answers it. */
	private static void answerChooser(String name) {
		// Polls every 50 ms for up to 20 seconds, because the chooser is opened by the program's
		// thread; if none appears, the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Only windows that are showing are searched.
				List<JFileChooser> choosers = w.isShowing() ? Gui.findAll(w, JFileChooser.class) : List.of();
				if (!choosers.isEmpty()) {
					JFileChooser chooser = choosers.get(0);
					Gui.edt(() -> {
						// A null name cancels the chooser; any other name is resolved against the
						// chooser's current folder, so "../x/office.ini" can reach a sibling
						// folder.
						if (name == null) {
							chooser.cancelSelection();
						} else {
							chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
							chooser.approveSelection();
						}
					});
					return;
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("no file chooser");
	}

	@Test
	public void writesTheIniFileThatTheMainProgramReads() throws Exception {
		File home = Files.createTempDirectory("settings").toFile();
		File folder = new File(home, "data");
		folder.mkdirs();
		System.setProperty("user.dir", home.getPath());
		// main runs on its own thread so this thread stays free to answer the chooser it opens.
		new Thread(() -> Exists1110.main(new String[0])).start();
		// The first chooser is cancelled; the settings frame is still expected to open afterwards.
		answerChooser(null);
		Window frame = Gui.waitWindow("システム設定");
		List<JTextField> fields = Gui.findAll(frame, JTextField.class);
		// The first field is the ini file name, then the six folders.
		assertEquals(7, fields.size());
		// Only the database folder field gets a path that does not exist, so the missing-folder
		// message must appear after 作成.
		Gui.edt(() -> fields.get(1).setText(home + "/nowhere"));
		Gui.click(Gui.button(frame, "作成"));
		Gui.find(frame, JLabel.class, l -> l.getText().equals("データベースフォルダは存在しません。"));
		Gui.edt(() -> fields.subList(1, 7).forEach(f -> f.setText(folder.getPath())));
		Gui.click(Gui.button(frame, "作成"));
		// The second 作成 opens a save chooser; the name "dayservice" is expected to produce
		// home/dayservice.ini.
		answerChooser("dayservice");
		File ini = new File(home, "dayservice.ini");
		// Waits for the success label for at most 100 × 50 ms = 5 seconds before reading the file.
		for (int i = 0; i < 100 && Gui.findAll(frame, JLabel.class).stream().noneMatch(l -> "作成しました。".equals(l.getText())); i++) {
			Gui.pause(50);
		}
		String text = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
		for (String key : new String[] {"DBPATH=", "SAVEPATH=", "PDFPATH=", "LOGPATH=", "CSVPATH=", "EXCELPATH="}) {
			// Each key must be followed by the same folder and a "\n"; the whole file text is the
			// failure message.
			assertTrue(text, text.contains(key + folder.getPath() + "\n"));
		}
		frame.dispose();
	}

	@Test
	public void readsTheIniFileChosenInAnotherFolder() throws Exception {
		File home = Files.createTempDirectory("settings").toFile();
		// other sits beside home, so "../" plus its name reaches it from home.
		File other = new File(home.getParentFile(), home.getName() + "-other");
		File folder = new File(other, "data");
		folder.mkdirs();
		Files.write(new File(other, "office.ini").toPath(),
				("DBPATH=" + folder.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("user.dir", home.getPath());
		new Thread(() -> Exists1110.main(new String[0])).start();
		answerChooser("../" + other.getName() + "/office.ini");
		Window frame = Gui.waitWindow("システム設定");
		try {
			List<JTextField> fields = Gui.findAll(frame, JTextField.class);
			// Field 0 shows just the chosen file name, and field 1 the DBPATH value read from it.
			assertEquals("office.ini", fields.get(0).getText());
			assertEquals(folder.getPath(), fields.get(1).getText());
		} finally {
			frame.dispose();
		}
	}
}
