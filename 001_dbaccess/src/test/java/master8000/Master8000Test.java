/*
 * Drives the database-maintenance dialogs Master8010 to Master8220 against a fresh database home
 * from TestDb.create. Each test first writes files or rows, then checks the files on disk or the
 * table contents afterwards. Dialogs that block are started on daemon threads by start, so the
 * test thread stays free to answer their message boxes and file choosers through Gui and the
 * choose, waitPane and waitLabel pollers. The two restore tests install a SecurityManager that
 * records System.exit instead of letting it stop the JVM, and remove it in a finally block.
 * tearDown disposes every window so that a dialog left open by one test cannot reach the next.
 */
package master8000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** データベースのメニュー(退避・復元・最適化・退避削除・整理・ログ削除・利用追加等削除)。 */
public class Master8000Test {

	/**
	 * Root folder of the database tree, created fresh for each test; folderDB, folderSAVE,
	 * folderLOG and sqlite/Windows are all resolved under it.
	 */
	private File home;

	@Before
	public void setUp() throws Exception {
		home = TestDb.create();
	}

	@After
	public void tearDown() {
		// Disposal runs on the event thread. Window.getWindows also returns hidden windows, so
		// each one is disposed.
		Gui.edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Live database file that backup reads and restore overwrites; the byte comparisons read it
	 * straight from disk.
	 */
	private File db() {
		return new File(home, "folderDB/dayservice.sqlite");
	}

	/** 退避: dayservice.sqlite が folderSAVE/yyMMdd-HHmm.bak に写る。 */
	@Test
	public void backupCopiesTheDatabase() throws Exception {
		// The dialog runs on its own thread so that the test thread can answer the message boxes
		// it raises; t.join afterwards waits for that thread to finish.
		Thread t = start(() -> new Master8010(null, "データベース退避(Master8010)", true));
		// The first box names the target .bak file and the second reports completion, so exactly
		// one file must exist in folderSAVE afterwards.
		assertTrue(Gui.message().endsWith(".bak で退避します。"));
		assertEquals("データベースの退避が終了しました。", Gui.message());
		t.join(5000);
		File[] baks = new File(home, "folderSAVE").listFiles();
		assertEquals(1, baks.length);
		// Six digits, a dash and four digits, the yyMMdd-HHmm stamp, as in 240101-0900.bak.
		assertTrue(baks[0].getName().matches("\\d{6}-\\d{4}\\.bak"));
		assertArrayEquals(Files.readAllBytes(db().toPath()), Files.readAllBytes(baks[0].toPath()));
	}

	/** 同じ名前の退避があり「いいえ」なら、上書きせず終了メッセージも出さない。 */
	@Test
	public void declinedOverwriteKeepsTheOldBackupAndSaysNothingMore() throws Exception {
		File save = new File(home, "folderSAVE");
		save.mkdirs();
		// 分の変わり目に当たっても同じ名前になるよう、今と次の分の名前を置く
		long now = System.currentTimeMillis();
		// For example, a run near the end of a minute may take its stamp from that minute or from
		// the next; both names already exist, so the overwrite question appears either way.
		for (long ms : new long[] { now, now + 60000 }) {
			Files.write(new File(save, new SimpleDateFormat("yyMMdd-HHmm").format(new Date(ms)) + ".bak").toPath(), "old".getBytes());
		}
		Thread t = start(() -> new Master8010(null, "データベース退避(Master8010)", true));
		// Answering いいえ must end the dialog with no further box; a box left open would keep the
		// thread alive past the 3 second join.
		assertTrue(Gui.message("いいえ").contains("置き換えますか"));
		t.join(3000);
		assertFalse("a message is still open", t.isAlive());
		// Every file, including the one the dialog would have replaced, must still hold old.
		for (File f : save.listFiles()) {
			assertEquals("old", new String(Files.readAllBytes(f.toPath())));
		}
	}

	/** 復元: 選んだ .bak を dayservice.sqlite に写し、プログラムを終える。 */
	@Test
	public void restoreCopiesTheChosenBackupAndEndsTheProgram() throws Exception {
		File save = new File(home, "folderSAVE");
		save.mkdirs();
		// This row is written before the copy and deleted after it, so a restored database counts
		// 1 staff row while the live one counts 0.
		TestDb.exec("INSERT INTO stafftbl (name1,deldate) VALUES ('退避前','')");
		File bak = new File(save, "240101-0900.bak");
		Files.copy(db().toPath(), bak.toPath());
		TestDb.exec("DELETE FROM stafftbl");
		// The program's shared SQLite connection is closed before the dialog replaces the file
		// beneath it.
		connect.CnSQLite.connect.close();

		// A one-element array lets the anonymous SecurityManager store the status; -1 means exit
		// was never called.
		int[] exitStatus = { -1 };
		// Grants every permission but exit, which it records and refuses with a SecurityException,
		// so a System.exit in the program throws instead of ending the test JVM.
		SecurityManager noExit = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		};
		System.setSecurityManager(noExit);
		try {
			Thread t = start(() -> new Master8020(null, "データベース復元(Master8020)", true));
			choose(bak);
			assertEquals("データベースの復元が終了しました。", Gui.message());
			t.join(5000);
		} finally {
			System.setSecurityManager(null);
		}
		// Status 0 shows that the program asked to end normally after the restore.
		assertEquals(0, exitStatus[0]);
		assertArrayEquals(Files.readAllBytes(bak.toPath()), Files.readAllBytes(db().toPath()));
		// The restored copy holds the row inserted before the backup was taken.
		assertEquals(1, TestDb.queryInt("SELECT COUNT(*) FROM stafftbl"));
	}

	/** 復元: 選んだ .bak が読めなければ失敗と知らせ、データベースを残してプログラムも終えない。 */
	@Test
	public void restoreOfAMissingBackupSaysItFailedAndKeepsRunning() throws Exception {
		File save = new File(home, "folderSAVE");
		save.mkdirs();
		// Bytes of the untouched database, compared again after the failed restore.
		byte[] before = Files.readAllBytes(db().toPath());
		connect.CnSQLite.connect.close();

		int[] exitStatus = { -1 };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try {
			Thread t = start(() -> new Master8020(null, "データベース復元(Master8020)", true));
			// This backup was never written, so the copy has nothing to read.
			choose(new File(save, "240101-0900.bak"));
			assertEquals("データベースの復元に失敗しました。", Gui.message());
			t.join(5000);
		} finally {
			System.setSecurityManager(null);
		}
		// -1 means checkExit never ran: after a failed restore the program keeps running.
		assertEquals(-1, exitStatus[0]);
		assertArrayEquals(before, Files.readAllBytes(db().toPath()));
	}

	/**
	 * 最適化: 起動フォルダの sqlite/Windows/sqlite3 で VACUUM、続けて REINDEX。
	 * sqlite3 は Debian の sqlite3 を呼ぶ小さなスクリプトで、終わった順を書き残す。
	 * 終了メッセージが出た時には両方が順に終わっている。
	 */
	@Test
	public void optimizeRunsVacuumThenReindexBeforeItSaysDone() throws Exception {
		// About 2000 rows of 1000 random bytes are written and then dropped so the file keeps many
		// free pages; a freelist_count above 100 shows VACUUM has space to reclaim.
		TestDb.exec("CREATE TABLE junk (x)");
		TestDb.exec("INSERT INTO junk WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 2000) SELECT randomblob(1000) FROM n");
		TestDb.exec("DROP TABLE junk");
		assertTrue(TestDb.queryInt("PRAGMA freelist_count") > 100);
		connect.CnSQLite.connect.close();
		// A shell script named sqlite3 is placed in sqlite/Windows under the home folder, where
		// the dialog looks for the executable.
		File bin = new File(home, "sqlite/Windows");
		bin.mkdirs();
		File log = new File(home, "ran.txt");
		File sqlite3 = new File(bin, "sqlite3");
		// The script sleeps half a second, passes its arguments to /usr/bin/sqlite3, then appends
		// its second argument and the exit code to ran.txt. Because of the delay, a message shown
		// before both runs had ended would find the log incomplete.
		Files.write(sqlite3.toPath(), ("#!/bin/sh\nsleep 0.5\n/usr/bin/sqlite3 \"$@\"\necho \"$2 $?\" >> " + log + "\n").getBytes());
		sqlite3.setExecutable(true);

		start(() -> new Master8030(null, "データベース最適化(Master8030)", true));
		// waitPane returns as soon as the box appears and presses nothing, so the log and the
		// freelist are read at the moment the message is shown.
		JOptionPane pane = waitPane();
		String ran = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
		// Both runs are logged, vacuum first, each with exit code 0.
		assertEquals("vacuum; 0\nreindex; 0\n", ran);
		assertEquals(0, TestDb.queryInt("PRAGMA freelist_count"));
		assertEquals("データベースの圧縮が終了しました。", String.valueOf(pane.getMessage()));
		Gui.message();
	}

	/** 退避データベース削除: 選んだ .bak だけが消える。 */
	@Test
	public void deleteBackupsRemovesOnlyTheChosenFiles() throws Exception {
		File save = new File(home, "folderSAVE");
		save.mkdirs();
		File a = new File(save, "240101-0900.bak");
		File b = new File(save, "240102-0900.bak");
		File c = new File(save, "240103-0900.bak");
		for (File f : new File[] { a, b, c }) {
			Files.write(f.toPath(), "x".getBytes());
		}
		Thread t = start(() -> new Master8040(null, "退避データベース削除(Master8040)", true));
		// Multiple selection picks a and c, which leaves b as the only file expected to remain.
		choose(a, c);
		t.join(5000);
		// save.list() names only what is left, so any extra deletion would show up here.
		assertEquals("[240102-0900.bak]", Arrays.toString(save.list()));
	}

	/** ログファイル削除: 選んだ .log だけが消え、終わりを知らせる。 */
	@Test
	public void deleteLogsRemovesOnlyTheChosenFiles() throws Exception {
		File logs = new File(home, "folderLOG");
		logs.mkdirs();
		File a = new File(logs, "20240101.log");
		File b = new File(logs, "20240102.log");
		for (File f : new File[] { a, b }) {
			Files.write(f.toPath(), "x".getBytes());
		}
		Thread t = start(() -> new Master8210(null, "ログファイル削除(Master8210)", true));
		choose(a);
		// Unlike the backup deletion, the log deletion reports completion in a message box.
		assertEquals("ログファイルを削除しました。", Gui.message());
		t.join(5000);
		assertEquals("[20240102.log]", Arrays.toString(logs.list()));
	}

	/** 整理: 選んだ日より前の日別データ(明細ごと)が消え、その日以後とマスタは残る。 */
	@Test
	public void tidyDeletesDatedRecordsBeforeTheChosenDay() throws Exception {
		Calendar cal = Calendar.getInstance();
		// cut is yyyyMM15 for the current month, and before (cut minus 14) is the 1st of the same
		// month. The picker's 15 button below must produce the same day.
		int cut = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + 15;
		int before = cut - 14;		// 当月1日
		TestDb.exec("INSERT INTO userfixedtbl (name1,deldate) VALUES ('利用者','')");
		TestDb.exec("INSERT INTO stafftbl (name1,deldate) VALUES ('職員','')");
		TestDb.exec("INSERT INTO plantbl (userid,date) VALUES (1,?)", before);
		// Each dated table gets one row before the cut and one on it; the body and memo rows are
		// tied to their head through headid.
		for (int date : new int[] { before, cut }) {
			TestDb.exec("INSERT INTO pickupheadtbl (date) VALUES (?)", date);
			// last_insert_rowid() is the id of the pickupheadtbl row inserted on the line above.
			TestDb.exec("INSERT INTO pickupbodytbl (headid) VALUES (last_insert_rowid())");
			TestDb.exec("INSERT INTO reportheadtbl (date) VALUES (?)", date);
			int head = TestDb.queryInt("SELECT MAX(id) FROM reportheadtbl");
			TestDb.exec("INSERT INTO reportbodytbl (headid) VALUES (?)", head);
			TestDb.exec("INSERT INTO reportmemotbl (headid) VALUES (?)", head);
			TestDb.exec("INSERT INTO reportplantbl (date) VALUES (?)", date);
			TestDb.exec("INSERT INTO canceltbl (date) VALUES (?)", date);
			TestDb.exec("INSERT INTO timetbl (date) VALUES (?)", date);
			// Both staff memos start before the cut but end on different days. Only the one ending
			// on cut is expected to survive, so these rows are judged by edate.
			TestDb.exec("INSERT INTO staffmemotbl (sdate,edate) VALUES (?,?)", before, date);
		}

		Window w = Gui.open(() -> new Master8110(null, "データベース整理(Master8110)", true), "Master8110");
		JTextField txtdate = Gui.find(w, JTextField.class, f -> true);
		// The date field opens its picker on a mouse click, so a synthetic click event is
		// dispatched on the event thread.
		SwingUtilities.invokeLater(() -> txtdate.dispatchEvent(
				new MouseEvent(txtdate, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Window picker = Gui.waitWindow("整理日付");
		// Buttons drawn in LIGHT_GRAY are skipped so that only the 15 in normal colour is pressed;
		// the field must then end in 月15日.
		Gui.click(Gui.find(picker, JButton.class, b -> b.getText().equals("15") && !Color.LIGHT_GRAY.equals(b.getForeground())));
		Gui.waitClosed(picker);
		assertTrue(txtdate.getText().endsWith("月15日"));
		Gui.click(Gui.button(w, "更新"));
		waitLabel(w, "削除しました。");

		// Each dated table keeps only its row dated cut.
		for (String table : new String[] { "pickupheadtbl", "reportheadtbl", "reportplantbl", "canceltbl", "timetbl" }) {
			assertEquals(table, cut, TestDb.queryInt("SELECT MAX(date) FROM " + table));
			assertEquals(table, 1, TestDb.queryInt("SELECT COUNT(*) FROM " + table));
		}
		assertEquals(cut, TestDb.queryInt("SELECT edate FROM staffmemotbl"));
		assertEquals(1, TestDb.queryInt("SELECT COUNT(*) FROM staffmemotbl"));
		// Each body and memo count equals its count joined to a surviving head, so no rows are
		// left pointing at deleted heads. userfixedtbl, stafftbl and plantbl keep their single
		// rows, including the plantbl row dated before the cut.
		for (String sql : new String[] {
				"SELECT COUNT(*) FROM pickupbodytbl WHERE headid IN (SELECT id FROM pickupheadtbl)",
				"SELECT COUNT(*) FROM pickupbodytbl",
				"SELECT COUNT(*) FROM reportbodytbl WHERE headid IN (SELECT id FROM reportheadtbl)",
				"SELECT COUNT(*) FROM reportbodytbl",
				"SELECT COUNT(*) FROM reportmemotbl WHERE headid IN (SELECT id FROM reportheadtbl)",
				"SELECT COUNT(*) FROM reportmemotbl",
				"SELECT COUNT(*) FROM userfixedtbl", "SELECT COUNT(*) FROM stafftbl", "SELECT COUNT(*) FROM plantbl" }) {
			assertEquals(sql, 1, TestDb.queryInt(sql));
		}
	}

	/** 利用追加・振替・休み削除: チェックした利用者のチェックした種別だけが消える。 */
	@Test
	public void cancelDeleteRemovesTheTickedKindsOfTheTickedUser() throws Exception {
		// Today as a yyyyMMdd integer, the form in which canceltbl.date is written here.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,deldate) VALUES ('山田','花子','ﾔﾏﾀﾞ','ﾊﾅｺ','')");
		// Kinds 1, 2 and 3 for the same user and day sum to 6; the check after deleting the ticked
		// 休み rows expects a sum of 3.
		for (int kind = 1; kind <= 3; kind++) {
			TestDb.exec("INSERT INTO canceltbl (userid,kind,date,deldate) VALUES (1,?,?,'')", kind, today);
		}
		Window w = Gui.open(() -> new Master8220(null, "利用追加・振替・休み削除(Master8220)", true), "Master8220");
		JTable table = Gui.findAll(w, JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		// Column 0 of the only row is the tick box; it is set on the event thread.
		Gui.edt(() -> table.setValueAt(true, 0, 0));
		Gui.edt(() -> Gui.find(w, JCheckBox.class, c -> c.getText().equals("休み")).setSelected(true));
		Gui.click(Gui.button(w, "更新"));
		waitLabel(w, "削除しました。");
		assertEquals(3, TestDb.queryInt("SELECT SUM(kind) FROM canceltbl"));
	}

	/** 利用追加・振替・休み削除: 削除の後は一覧を読み直し、更新ボタンも使えるまま。 */
	@Test
	public void cancelDeleteReloadsTheList() throws Exception {
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,deldate) VALUES ('山田','花子','ﾔﾏﾀﾞ','ﾊﾅｺ','')");
		TestDb.exec("INSERT INTO canceltbl (userid,kind,date,deldate) VALUES (1,1,?,'')", today);
		TestDb.exec("INSERT INTO canceltbl (userid,kind,date,deldate) VALUES (1,3,?,'')", today);
		Window w = Gui.open(() -> new Master8220(null, "利用追加・振替・休み削除(Master8220)", true), "Master8220");
		JTable table = Gui.findAll(w, JTable.class).get(0);
		// Column 5 reads 有 here and must be blank once the 休み rows are deleted, which shows the
		// list was read again.
		assertEquals("有", table.getValueAt(0, 5));
		Gui.edt(() -> table.setValueAt(true, 0, 0));
		Gui.edt(() -> Gui.find(w, JCheckBox.class, c -> c.getText().equals("休み")).setSelected(true));
		Gui.click(Gui.button(w, "更新"));
		waitLabel(w, "削除しました。");
		// The values are read on the event thread into an array, because a lambda cannot assign
		// local variables.
		Object[] shown = new Object[2];
		Gui.edt(() -> {
			shown[0] = table.getValueAt(0, 5);
			shown[1] = Gui.button(w, "更新").isEnabled();
		});
		assertEquals("", shown[0]);
		assertTrue((Boolean) shown[1]);
	}

	// ---- 画面操作 ----

	private static Thread start(Runnable r) {
		// The thread is a daemon so that a dialog still blocked after a failing test does not keep
		// the JVM alive.
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** ファイル選択ダイアログを待ってファイルを選び、確定する */
	private static void choose(File... files) {
		// Polls up to 400 times at 50 ms, about 20 seconds, for any showing window that holds a
		// JFileChooser.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !Gui.findAll(w, JFileChooser.class).isEmpty()) {
					Gui.pause(300);
					JFileChooser fc = Gui.findAll(w, JFileChooser.class).get(0);
					Gui.edt(() -> {
						// A multi-select chooser gets every file and a single-select one gets only
						// the first; approveSelection then acts as the approve button.
						if (fc.isMultiSelectionEnabled()) {
							fc.setSelectedFiles(files);
						} else {
							fc.setSelectedFile(files[0]);
						}
						fc.approveSelection();
					});
					return;
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("no file chooser");
	}

	/** メッセージボックスが出た瞬間に返す（ボタンは押さない） */
	private static JOptionPane waitPane() {
		// Up to 400 polls at 20 ms, about 8 seconds; returns the first JOptionPane found in a
		// showing window.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !Gui.findAll(w, JOptionPane.class).isEmpty()) {
					return Gui.findAll(w, JOptionPane.class).get(0);
				}
			}
			Gui.pause(20);
		}
		throw new AssertionError("no message box");
	}

	private static void waitLabel(Container root, String text) {
		// Up to 100 polls at 50 ms, about 5 seconds, for a label whose text equals text exactly;
		// 整理 and 利用追加等削除 report completion this way rather than in a message box.
		for (int i = 0; i < 100; i++) {
			for (JLabel l : Gui.findAll(root, JLabel.class)) {
				if (text.equals(l.getText())) {
					return;
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("no label " + text);
	}
}
