/*
 * Tests the login screen and the menu against a test database that is recreated for each test.
 * Each test also rebuilds the menu's static tree and adds one user with an encrypted password and
 * rights for six menu items. The tests drive Swing through the Gui helpers on the event thread,
 * read popup messages through Gui.message, and compare the menu's leaf names. The trial limit is
 * written into the encrypted LIMIT row of cntltbl. tearDown disposes every window so that no test
 * sees another test's screens.
 */
package daymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import testsupport.Gui;
import testsupport.TestDb;

/** The program's start: ログイン, then the menu with the user's rights and the trial period. */
public class DayLoginTest {

	/**
	 * This key is passed to DoCrypto for every LIMIT value that the tests write or decrypt.
	 */
	private static final String KEY = "KEY_PLACEHOLDER_";

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		newMenu();
		// A user as ログインユーザー・権限 makes one: the encrypted password and every access string at
		// full length. Granted: 利用者 and 車輌情報 (masters), データベース整理 (limited), バイタル入力 (limited),
		// ケース記録照会 (enquiry) and 申し送り印刷 (limited).
		TestDb.exec("INSERT INTO authtbl (loginid,name,password,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,"
				+ "stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,adddate,uptdate,deldate)"
				+ " VALUES ('staff1','山田',?,'1000000','000010000','0000100','0000','000','010000000000000000','000000000','10','0',"
				+ "'','','0','1','','','')", DoCrypto.doEncrypt("pw123", "CRYPTO_KEY_HERE!"));
	}

	/** The menu keeps its tree in static fields, built once a program run: each test's menu starts anew. */
	public static void newMenu() throws Exception {
		// Both static fields are set to null through reflection, so the next menu builds its tree
		// again.
		for (String name : new String[] {"jTree", "btnend"}) {
			Field field = Daymenu.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Picks an item of the menu as a click does: callProgram opens its screen. */
	public static void select(Window menu, String item) {
		JTree tree = Gui.findAll(menu, JTree.class).get(0);
		// Expanding every row is done in a separate pass; the loop rereads the row count, so rows
		// uncovered by an expansion are expanded too, and the search pass then sees them all.
		Gui.edt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
		});
		Gui.edt(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				if (item.equals(String.valueOf(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()))) {
					// The selection is posted with invokeLater so that the listener, which opens a
					// screen, runs in a later event rather than inside this Gui.edt call.
					javax.swing.SwingUtilities.invokeLater(() -> tree.setSelectionPath(path));
				}
			}
		});
	}

	@After
	public void tearDown() {
		Gui.edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/**
	 * Months are added before days, which matters when the month step clamps the day at the end of
	 * a month; date(-1, 2) means two months ahead, then one day back.
	 */
	private static int date(int addDays, int addMonths) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, addMonths);
		cal.add(Calendar.DATE, addDays);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
	}

	private static void setLimit(int last) throws Exception {
		Calendar cal = Calendar.getInstance();
		// Stores the encrypted last day, the day a week before it and today in LIMIT, and gives
		// LIMIT and ITEMKIND the same uptdate stamp.
		TestDb.exec("UPDATE cntltbl SET stritem01 = ?, stritem02 = ?, stritem03 = ?, uptdate = 'X' WHERE code = 'LIMIT'",
				DoCrypto.doEncrypt(Integer.toString(last), KEY),
				DoCrypto.doEncrypt(Integer.toString(lastWeek(last)), KEY),
				DoCrypto.doEncrypt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()), KEY));
		TestDb.exec("UPDATE cntltbl SET uptdate = 'X' WHERE code = 'ITEMKIND'");
	}

	private static int lastWeek(int yyyymmdd) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(Integer.toString(yyyymmdd)));
		// Calendar carries the seven-day step across month and year ends.
		cal.add(Calendar.DATE, -7);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
	}

	private static TreeSet<String> leaves(Window menu) {
		JTree tree = Gui.findAll(menu, JTree.class).get(0);
		TreeSet<String> leaves = new TreeSet<String>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			// The root is skipped, so a menu with no items yields an empty set; the TreeSet sorts
			// the names, so the expected strings follow String order rather than menu order.
			if (node.isLeaf() && node != root) {
				leaves.add(String.valueOf(node.getUserObject()));
			}
		}
		return leaves;
	}

	@Test
	public void loginChecksThePasswordAndTheFirstStartBeginsTheTrial() throws Exception {
		Window login = Gui.open(() -> DayLogin.main(new String[0]), "ログイン");
		JTextField id = Gui.findAll(login, JTextField.class).get(0);
		JPasswordField pass = Gui.findAll(login, JPasswordField.class).get(0);
		Gui.edt(() -> {
			id.setText("staff1");
			pass.setText("wrong");
		});
		Gui.click(Gui.button(login, "ﾛｸﾞｲﾝ"));
		Gui.find(login, JLabel.class, l -> "入力された内容にエラーがあります。".equals(l.getText()));
		assertTrue(login.isShowing());

		Gui.edt(() -> pass.setText("pw123"));
		Gui.click(Gui.button(login, "ﾛｸﾞｲﾝ"));
		// No 便指定 is set on a new database.
		assertEquals("マスタの便指定を設定してください。", Gui.message());
		Window menu = Gui.waitWindow("デイサービス");
		assertEquals("[ケース記録照会, データベース整理, バイタル入力, 利用者, 申し送り印刷, 車輌情報]", leaves(menu).toString());
		Gui.find(menu, JLabel.class, l -> "山田".equals(l.getText()));
		assertEquals("fix", CommonArea.service);
		// The trial: two months less a day, the same stamp on LIMIT and ITEMKIND.
		assertEquals(Integer.toString(date(-1, 2)),
				DoCrypto.doDecrypt(TestDb.queryString("SELECT stritem01 FROM cntltbl WHERE code = 'LIMIT'"), KEY));
		// The first login sets the same uptdate stamp on LIMIT and ITEMKIND.
		assertEquals(TestDb.queryString("SELECT uptdate FROM cntltbl WHERE code = 'ITEMKIND'"),
				TestDb.queryString("SELECT uptdate FROM cntltbl WHERE code = 'LIMIT'"));

		// An item opens its screen as callProgram opens it.
		select(menu, "利用者");
		Window users = Gui.waitWindow("利用者マスタ(Master1110)");
		Gui.edt(users::dispose);
	}

	@Test
	public void enterInThePasswordFieldLogsInAsTheButtonDoes() throws Exception {
		TestDb.exec("INSERT INTO cntltbl (code,no,name,deldate) VALUES ('TIME',0,'便指定','')");
		Window login = Gui.open(() -> DayLogin.main(new String[0]), "ログイン");
		JTextField id = Gui.findAll(login, JTextField.class).get(0);
		JPasswordField pass = Gui.findAll(login, JPasswordField.class).get(0);
		Gui.edt(() -> {
			id.setText("staff1");
			pass.setText("pw123");
		});
		// Enter is posted with invokeLater so the test thread can go straight on to wait for the
		// menu.
		SwingUtilities.invokeLater(() -> pass.dispatchEvent(new KeyEvent(pass, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		Window menu = Gui.waitWindow("デイサービス");
		Gui.find(menu, JLabel.class, l -> "山田".equals(l.getText()));
		assertFalse(login.isShowing());
	}

	@Test
	public void afterTheLastDayOnlyTheMastersAndEnquiriesStay() throws Exception {
		// The last day is yesterday, so the trial has expired.
		setLimit(date(-1, 0));
		TestDb.exec("INSERT INTO cntltbl (code,no,name,deldate) VALUES ('TIME',0,'便指定','')");
		// init runs on its own thread so the test thread is free to read the message it shows.
		new Thread(() -> Daymenu.init("staff1")).start();
		assertEquals("有効期限が過ぎました。", Gui.message());
		Window menu = Gui.waitWindow("デイサービス");
		assertEquals("[ケース記録照会, 利用者, 車輌情報]", leaves(menu).toString());
	}

	@Test
	public void withinTheLastWeekItWarnsAndKeepsTheMenu() throws Exception {
		// A last day three days ahead falls after the week-before date, which triggers the
		// warning.
		setLimit(date(3, 0));
		TestDb.exec("INSERT INTO cntltbl (code,no,name,deldate) VALUES ('TIME',0,'便指定','')");
		new Thread(() -> Daymenu.init("staff1")).start();
		assertEquals("有効期限まであと１週間以内になりました。", Gui.message());
		Window menu = Gui.waitWindow("デイサービス");
		// The leaves are copied into a List and only checked for two items, so the order of the
		// others is not asserted.
		List<String> items = List.copyOf(leaves(menu));
		assertTrue(items.contains("データベース整理") && items.contains("申し送り印刷"));
	}
}
