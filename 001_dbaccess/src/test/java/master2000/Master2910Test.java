/*
 * Checks that the password setting screen Master2910 shows the last day stored encrypted in the
 * LIMIT row, and that entering a code changes neither the screen nor that row. Windows are
 * disposed on the event thread after the test.
 */
package master2000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import subroutine.DoCrypto;
import testsupport.Gui;
import testsupport.TestDb;

/** パスワード設定(有効期限登録)。 */
public class Master2910Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@After
	public void tearDown() {
		Gui.edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Daymenu が書いた期限(同じ鍵)を表示し、ライセンスコードは受け付けず何も書かない。 */
	@Test
	public void showsThePeriodDaymenuWroteAndRefusesACode() throws Exception {
		// Daymenu.setLimit と同じ形: 最終日・警告日を "KEY_PLACEHOLDER_" で暗号化
		TestDb.exec("UPDATE cntltbl SET stritem01=?, stritem02=?, uptdate='20250101000000000' WHERE code='LIMIT'",
				DoCrypto.doEncrypt("20250314", "KEY_PLACEHOLDER_"), DoCrypto.doEncrypt("20250307", "KEY_PLACEHOLDER_"));
		// A snapshot of the row's three text fields and uptdate, compared after the press to prove
		// nothing was written.
		String before = TestDb.queryString("SELECT stritem01||stritem02||stritem03||uptdate FROM cntltbl WHERE code='LIMIT'");

		Window w = Gui.open(() -> new Master2910(null, "パスワード設定(Master2910)", true), "Master2910");
		JLabel lblmax = Gui.find(w, JLabel.class, l -> l.getText().endsWith("日") || l.getText().startsWith("期限"));
		// The label shows the decrypted last day, 20250314, as 2025年3月14日.
		assertEquals("2025年3月14日", lblmax.getText());

		JTextField txtpass = Gui.find(w, JTextField.class, f -> true);
		Gui.edt(() -> txtpass.setText("ABCD-1234"));
		Gui.click(Gui.button(w, "登　　　録"));
		// The click does not wait for the action to finish, so a short pause lets it run before
		// the checks.
		Gui.pause(300);
		assertEquals("2025年3月14日", lblmax.getText());
		// The label at y 180 stays empty, so no message was shown.
		assertEquals("", Gui.find(w, JLabel.class, l -> l.getBounds().y == 180).getText());
		assertEquals(before, TestDb.queryString("SELECT stritem01||stritem02||stritem03||uptdate FROM cntltbl WHERE code='LIMIT'"));
		Gui.click(Gui.button(w, "戻　る"));
		Gui.waitClosed(w);
	}
}
