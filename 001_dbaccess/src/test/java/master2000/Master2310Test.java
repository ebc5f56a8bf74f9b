package master2000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** サービス項目 Master2310 → Master2311. */
public class Master2310Test {

	private Window win;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				w.setVisible(false);
			}
		}
	}

	/** Add needs a kind; the kind name is stored as its ITEMKIND code; change; soft delete. */
	@Test
	public void serviceItemAddChangeDelete() throws Exception {
		win = Gui.open(() -> new Master2310(null, "サービス項目(Master2310)", true), "Master2310");
		Gui.click(Gui.button(win, "新規"));
		Window d = Gui.waitWindow("Master2311");
		Ui.type(d, "txtseq", "1");
		Ui.type(d, "txtname", "歩行訓練");
		Ui.type(d, "txttime", "20");
		Ui.press(d, "更新");
		assertEquals("サービス種別を選択してください。", Ui.label(d, "lblmsg"));
		JComboBox<String> kind = Ui.get(d, "cmbkind");
		Gui.edt(() -> kind.setSelectedItem("運動器"));
		Ui.press(d, "更新");
		assertEquals("登録しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2310");
		int id = TestDb.queryInt("SELECT id FROM itemtbl WHERE item='歩行訓練' AND deldate=''");
		assertEquals("training3", TestDb.queryString("SELECT code FROM itemtbl WHERE id=?", id));
		JTable list = Ui.get(win, "jTable1");
		assertEquals("運動器", Ui.cell(list, 0, 0));

		Ui.clickCell(list, 0, 2);
		d = Gui.waitWindow("Master2311");
		Ui.type(d, "txttime", "30");
		Ui.press(d, "更新");
		assertEquals("更新しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2310");
		assertEquals(30, TestDb.queryInt("SELECT time FROM itemtbl WHERE id=?", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);

		win = Gui.open(() -> new Master2310(null, "サービス項目(Master2310)", true), "Master2310");
		list = Ui.get(win, "jTable1");
		Ui.clickCell(list, 0, 4);
		d = Gui.waitWindow("Master2311");
		Ui.press(d, "更新");
		assertEquals("削除しました。", Ui.label(d, "lblmsg"));
		Ui.press(d, "戻る");
		win = Gui.waitWindow("Master2310");
		assertEquals(0, Ui.rows(list));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM itemtbl WHERE id=? AND deldate<>''", id));
		Ui.press(win, "戻る");
		Gui.waitClosed(win);
	}
}
