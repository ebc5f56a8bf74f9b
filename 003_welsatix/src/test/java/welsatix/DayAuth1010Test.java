/*
 * Tests the DayAuth1010 login-authority screen end to end by driving its Swing components and then
 * reading the database directly. Each test gets a fresh temporary folder with a loaded data
 * directory and a dayservice.ini whose DBPATH points at it. CommonArea.userPath is set to that
 * folder before any window opens, so the screens read this ini. The helpers tick and label click
 * tree leaves and wait for red status messages, while exec and query run SQL on the same SQLite
 * file. tearDown disposes every window so no test sees another test's screens.
 */
package welsatix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import daymenu.DayLogin;
import subroutine.CommonArea;
import subroutine.DoCrypto;
import testsupport.Gui;
import testsupport.TestDb;

/**
 * ログインユーザー・権限(DayAuth1010)。起動フォルダの dayservice.ini が DBPATH で data/ を指す。
 */
public class DayAuth1010Test {

	/**
	 * Data folder for the current test; connect() opens dayservice.sqlite inside it.
	 */
	private File data;

	@Before
	public void setUp() throws Exception {
		// A new temporary folder per test keeps each test's database and ini separate.
		File home = Files.createTempDirectory("dayauth").toFile();
		data = new File(home, "data");
		TestDb.load(data);
		Files.write(new File(home, "dayservice.ini").toPath(),
				("［データベースフォルダ］\nDBPATH=" + data + "\n").getBytes(StandardCharsets.UTF_8));
		// Must be set before DayAuth1010.main or DayLogin.main runs, which is why it is the last
		// step of setup.
		CommonArea.userPath = home.getPath();
	}

	@After
	public void tearDown() {
		// Closes every open window, including the menu and any dialogs, so later tests find only
		// their own windows.
		Gui.edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** 画面で作ったユーザーが DayLogin で入れて、メニューにはチェックした項目だけが出る。 */
	@Test
	public void userMadeHereLogsInAndSeesExactlyTheTickedItems() throws Exception {
		// As used below, field 0 is the login ID, field 1 the name and field 2 the password.
		Window auth = Gui.open(() -> DayAuth1010.main(new String[0]), "DayAuth1010");
		List<JTextField> fields = Gui.findAll(auth, JTextField.class);
		Gui.edt(() -> {
			fields.get(0).setText("staff1");
			fields.get(1).setText("山田");
			fields.get(2).setText("pw123");
		});
		JTree tree = Gui.findAll(auth, JTree.class).get(0);
		tick(tree, "利用者");
		tick(tree, "データベース整理");
		tick(tree, "日別ケース記録照会");
		Gui.click(Gui.button(auth, "更新"));
		assertEquals("更新しました。", label(auth, "更新しました。"));

		// The password column holds the encrypted form, so the test encrypts the typed value with
		// the same key to compare.
		assertEquals(DoCrypto.doEncrypt("pw123", "CRYPTO_KEY_HERE!"), query("SELECT password FROM authtbl WHERE loginid='staff1'"));
		// Each stritem column is a string of '0'/'1' digits; the three ticks switch on exactly one
		// digit each in stritem01, stritem03 and stritem08, and every other checked column stays
		// all '0'. Queries without WHERE rely on authtbl having one row.
		assertEquals("1000000", query("SELECT stritem01 FROM authtbl"));
		assertEquals("000000000", query("SELECT stritem02 FROM authtbl"));
		assertEquals("0000100", query("SELECT stritem03 FROM authtbl"));
		assertEquals("000000000000000000", query("SELECT stritem06 FROM authtbl"));
		assertEquals("01", query("SELECT stritem08 FROM authtbl"));
		assertEquals("0", query("SELECT stritem13 FROM authtbl"));

		// DayAuth1010 を閉じ、DayLogin の ﾛｸﾞｲﾝ からメニューへ(便指定は設定済みとする)
		Gui.edt(auth::dispose);
		// Inserted only after DayAuth1010 is closed and before the login screen opens.
		exec("INSERT INTO cntltbl (code,no,name) VALUES ('TIME',0,'便指定')");
		Window login = Gui.open(() -> DayLogin.main(new String[0]), "ログイン");
		List<JTextField> loginFields = Gui.findAll(login, JTextField.class);
		Gui.edt(() -> {
			loginFields.get(0).setText("staff1");
			loginFields.get(2).setText("pw123");
		});
		Gui.click(Gui.button(login, "ﾛｸﾞｲﾝ"));
		Window menu = Gui.waitWindow("デイサービス");
		JTree menuTree = Gui.findAll(menu, JTree.class).get(0);
		TreeSet<String> leaves = new TreeSet<String>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) menuTree.getModel().getRoot();
		// Depth-first walk keeps leaves except the root; TreeSet sorts the names, so the assertion
		// does not depend on menu order. Three ticks yield four leaves here.
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.isLeaf() && node != root) {
				leaves.add(String.valueOf(node.getUserObject()));
			}
		}
		assertEquals("[データベース整理, 利用者, 利用者別ケース記録照会, 日別ケース記録照会]", leaves.toString());
	}

	/** 変更: パスワード空欄は今のまま、チェックを外した桁は '0'。削除で行が消える。 */
	@Test
	public void changeKeepsBlankPasswordAndDeleteRemovesTheUser() throws Exception {
		// Seed row with every digit '1' and stritem10 '9', so the assertions show which digits a
		// change clears and which values it keeps.
		exec("INSERT INTO authtbl (loginid,name,password,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,"
				+ "stritem07,stritem08,stritem09,stritem10,stritem12,stritem13,adddate,uptdate,deldate) VALUES "
				+ "('boss','所長','x','1111111','111111111','1111111','1111','111','111111111111111111','111111111','11','1',"
				+ "'9','1','1','20240101','20240101','')");
		Window auth = Gui.open(() -> DayAuth1010.main(new String[0]), "DayAuth1010");
		JTable table = Gui.findAll(auth, JTable.class).get(0);
		// Selecting row 0 loads the record into the fields, as the next assertion checks.
		Gui.edt(() -> table.setRowSelectionInterval(0, 0));
		assertEquals("boss", Gui.findAll(auth, JTextField.class).get(0).getText());
		JTree tree = Gui.findAll(auth, JTree.class).get(0);
		// On an all-'1' row a click clears the digit: stritem02 goes from 111111111 to 111111110
		// and stritem08 from 11 to 10. The password field is left blank, so 'x' is kept.
		tick(tree, "パスワード設定");
		tick(tree, "利用者別ケース記録照会");
		Gui.click(Gui.button(auth, "更新"));
		label(auth, "更新しました。");
		assertEquals("x", query("SELECT password FROM authtbl"));
		assertEquals("111111110", query("SELECT stritem02 FROM authtbl"));
		assertEquals("10", query("SELECT stritem08 FROM authtbl"));
		assertEquals("9", query("SELECT stritem10 FROM authtbl"));
		assertEquals("20240101", query("SELECT adddate FROM authtbl"));

		// The row is selected again before delete, and the confirmation is answered with はい.
		Gui.edt(() -> table.setRowSelectionInterval(0, 0));
		Gui.click(Gui.button(auth, "削除"));
		Gui.message("はい");
		label(auth, "削除しました。");
		assertEquals("0", query("SELECT COUNT(*) FROM authtbl"));
	}

	/** ログインＩＤは ItemCheck の規則に従い、同じＩＤは二つ作らない。新規はパスワード必須。 */
	@Test
	public void refusesBadOrDuplicateLoginIdAndMissingPassword() throws Exception {
		// Existing 'boss' row makes the second attempt a duplicate.
		exec("INSERT INTO authtbl (loginid,name,password,stritem01) VALUES ('boss','所長','x','1111111')");
		Window auth = Gui.open(() -> DayAuth1010.main(new String[0]), "DayAuth1010");
		List<JTextField> fields = Gui.findAll(auth, JTextField.class);
		Gui.edt(() -> {
			// The apostrophe triggers the special-symbol message, then the duplicate ID, then the
			// blank password; COUNT staying 1 shows none of them inserted a row.
			fields.get(0).setText("bo'ss");
			fields.get(1).setText("二人目");
			fields.get(2).setText("pw");
		});
		Gui.click(Gui.button(auth, "更新"));
		label(auth, "ログインＩＤに特殊記号が入力されています。");
		Gui.edt(() -> fields.get(0).setText("boss"));
		Gui.click(Gui.button(auth, "更新"));
		label(auth, "このログインＩＤは既に登録されています。");
		Gui.edt(() -> {
			fields.get(0).setText("boss2");
			fields.get(2).setText("");
		});
		Gui.click(Gui.button(auth, "更新"));
		label(auth, "パスワード");
		assertEquals("1", query("SELECT COUNT(*) FROM authtbl"));
	}

	// ---- 画面操作 ----

	/** 権限ツリーの項目をマウスでクリックしてチェックを切り替える */
	private void tick(JTree tree, String text) {
		Gui.edt(() -> {
			// getRowCount counts only visible rows, so a leaf inside a collapsed branch is not
			// found and the AssertionError below is raised. The first visible leaf with matching
			// text is used.
			for (int row = 0; row < tree.getRowCount(); row++) {
				TreePath path = tree.getPathForRow(row);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.isLeaf() && text.equals(String.valueOf(node.getUserObject()))) {
					tree.scrollPathToVisible(path);
					Rectangle r = tree.getPathBounds(path);
					// The point is 8 pixels in from the left of the node bounds and vertically
					// centred, e.g. bounds at (20,36) with height 18 give (28,45).
					int x = r.x + 8;
					int y = r.y + r.height / 2;
					long now = System.currentTimeMillis();
					// Only press and release are sent, with no MOUSE_CLICKED, both at the same
					// point and time.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
					return;
				}
			}
			throw new AssertionError("no item " + text);
		});
		Gui.pause(100);
	}

	/** 赤いメッセージ欄に text を含む文字が出るのを待って返す */
	private static String label(Container root, String text) {
		// Keeps the last red text seen so the failure message can show it.
		String shown = "";
		// Up to 60 checks with pause(50) between them before giving up.
		for (int i = 0; i < 60; i++) {
			for (JLabel l : Gui.findAll(root, JLabel.class)) {
				// Color.equals compares RGB values, so only labels whose foreground is exactly
				// pure red count.
				if (l.getForeground().equals(Color.red)) {
					shown = l.getText();
					if (shown.contains(text)) {
						return shown;
					}
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("message is '" + shown + "', expected " + text);
	}

	// ---- データベース ----

	private Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:sqlite:" + data + "/dayservice.sqlite");
	}

	private void exec(String sql) throws Exception {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	private String query(String sql) throws Exception {
		try (Connection con = connect(); PreparedStatement ps = con.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			// Returns the first column of the first row as text (COUNT(*) comes back as e.g. "1"),
			// or null when the query returns no rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
