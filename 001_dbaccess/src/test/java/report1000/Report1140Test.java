/*
 * Drives Report1140's training list and its two detail screens, Report1141 for training1 and
 * Report1142 for training3. setUp fills itemtbl with training and memo items and adds one staff
 * member for the staff chooser. The first test opens the list directly and records a session with
 * times and staff. The second starts from the day menu under a login and switches tabs. Both check
 * reportbodytbl and the 済 mark the list shows after 戻る.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static report1000.Report1120Test.DATE;
import static report1000.Report1120Test.arrival;
import static report1000.Report1120Test.clickCell;
import static report1000.Report1120Test.head;
import static report1000.Report1120Test.user;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import daymenu.DayLoginTest;
import daymenu.Daymenu;
import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 機能訓練入力: Report1140 lists the day's training users and opens Report1141 / Report1142 by its tabs. */
public class Report1140Test {

	private Window list;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		// the items the detail screens lay out (3 memo flags at least)
		TestDb.exec("DELETE FROM itemtbl WHERE code = 'memo'");
		for (String[] item : new String[][] {{"training1", "歩行", "20"}, {"training1", "体操", "30"},
				{"training3", "筋力", "20"}, {"memo", "様子", "0"}, {"memo", "体調", "0"}, {"memo", "回数", "0"}}) {
			TestDb.exec("INSERT INTO itemtbl (code,seq,item,time,adddate,uptdate,deldate) VALUES (?,1,?,?,'','','')",
					item[0], item[1], Integer.parseInt(item[2]));
		}
		TestDb.exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver,escort,adddate,uptdate,deldate)"
				+ " VALUES (1,'機能','太郎','ｷﾉｳ','ﾀﾛｳ',3,0,0,'','','')");
	}

	@After
	public void tearDown() {
		Report1120Test.closeAll();
	}

	/** A mouse click on a field that opens a picker (their listeners are mouse listeners). */
	private static void clickField(JTextField f) {
		// The event is posted to the event thread, and the 200 ms pause lets the picker window
		// open before it is looked up.
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
		Gui.pause(200);
	}

	@Test
	public void training1IsEnteredFromTheListInArrivalOrder() throws Exception {
		int late = user("遅便", "ｱ");
		int early = user("早便", "ｲ");
		int h = head(DATE, late, "training1 = 1");
		head(DATE, early, "training1 = 1");
		// A training3 head stays off the training1 list, which therefore shows 2 rows.
		head(DATE, user("対象外", "ｳ"), "training3 = 1");
		arrival(DATE, late, 12, 600);
		arrival(DATE, early, 11, 540);

		list = Gui.open(() -> new Report1140(null, "機能訓練入力(Report1140)", true, DATE, "pickup", "training1"), "Report1140");
		JTable t = Gui.find(list, JTable.class, x -> x.isShowing());
		assertEquals(2, t.getRowCount());
		assertEquals("早便 ", t.getValueAt(0, 0));
		// Column 4 stays empty until a training1 row is saved, and shows 済 afterwards.
		assertEquals("", t.getValueAt(1, 4));

		clickCell(t, 1, 0);
		Window detail = Gui.waitWindow("Report1141");
		Gui.edt(() -> Gui.find(detail, JCheckBox.class, c -> "歩行".equals(c.getText())).setSelected(true));
		java.util.List<JTextField> fields = Gui.findAll(detail, JTextField.class).stream()
				.filter(f -> f.isEditable() == false && f.isFocusable()).toList();	// 開始, 終了, 担当1, 担当2
		clickField(fields.get(0));
		// The start picker is accepted at its default, 9:00, which is stored as 540.
		Gui.click(Gui.button(Gui.waitWindow("開始時間"), "設　定"));				// 9:00
		clickField(fields.get(1));
		Window end = Gui.waitWindow("終了時間");
		Gui.click(Gui.find(end, javax.swing.JButton.class, b -> "+".equals(b.getText())));	// hour + 1
		Gui.click(Gui.button(end, "設　定"));
		clickField(fields.get(2));
		// Clicks the first staff row, the one staff member added in setUp.
		clickCell(Gui.find(Gui.waitWindow("スタッフ選択"), JTable.class, x -> x.isShowing()), 0, 0);
		Gui.click(Gui.button(detail, "更新"));
		Gui.pause(300);
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training1'", h));
		assertEquals(540, TestDb.queryInt("SELECT stime FROM reportbodytbl WHERE headid = ?", h));
		// The end picker's + moved 9:00 to 10:00, which is stored as 600.
		assertEquals(600, TestDb.queryInt("SELECT etime FROM reportbodytbl WHERE headid = ?", h));
		Gui.click(Gui.button(detail, "戻る"));
		Gui.waitClosed(detail);
		Gui.pause(300);
		// After 戻る the list is read again and shows 済 and the time range 9:00～10:00 in column 5.
		assertEquals("済", t.getValueAt(1, 4));
		assertEquals("9:00～10:00", t.getValueAt(1, 5));
	}

	/** The menu opens 個別１; its 運動器 tab lists the training3 users and a click opens Report1142. */
	@Test
	public void training3IsChosenByItsTabFromTheMenu() throws Exception {
		// fmtDate fills SetDate.savdate, and that value is the day used for the heads the menu's
		// list will show.
		new SetDate().fmtDate(Records.today());
		int day = SetDate.savdate;
		head(day, user("個別", "ｱ"), "training1 = 1");
		int h = head(day, user("運動", "ｲ"), "training3 = 1");
		TestDb.exec("INSERT INTO cntltbl (code,no,name,deldate) VALUES ('TIME',0,'便指定','')");
		// A login row for staff1, which Daymenu.init takes below.
		TestDb.exec("INSERT INTO authtbl (loginid,name,password,stritem01,stritem02,stritem03,stritem04,stritem05,stritem06,"
				+ "stritem07,stritem08,stritem09,stritem10,stritem11,stritem12,stritem13,adddate,uptdate,deldate)"
				+ " VALUES ('staff1','機能','','0000000','000000000','0000000','0000','000','000100000000000000','000000000','00','0',"
				+ "'','','0','0','','','')");
		DayLoginTest.newMenu();
		// The menu runs on its own thread, so this thread can go on waiting for its windows and
		// driving them.
		new Thread(() -> Daymenu.init("staff1")).start();
		DayLoginTest.select(Gui.waitWindow("デイサービス"), "機能訓練入力");
		list = Gui.waitWindow("Report1140");
		JTable t = Gui.find(list, JTable.class, x -> x.isShowing());
		assertEquals("個別 ", t.getValueAt(0, 0));
		JTabbedPane tabs = Gui.find(list, JTabbedPane.class, x -> true);
		// The list starts on the training1 tab; 運動器 switches it to the one training3 user.
		Gui.edt(() -> tabs.setSelectedIndex(tabs.indexOfTab("運動器")));
		assertEquals(1, t.getRowCount());
		clickCell(t, 0, 0);
		Window detail = Gui.waitWindow("Report1142");
		assertEquals(true, Gui.findAll(detail, JTextField.class).stream().anyMatch(f -> f.getText().equals("運動 ")));
		Gui.edt(() -> Gui.find(detail, JCheckBox.class, c -> "筋力".equals(c.getText())).setSelected(true));
		Gui.click(Gui.button(detail, "更新"));
		Gui.pause(300);
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training3'", h));
		// Saving from Report1142 also sets the head's training1kind to 9.
		assertEquals(9, TestDb.queryInt("SELECT training1kind FROM reportheadtbl WHERE id = ?", h));
		Gui.click(Gui.button(detail, "戻る"));
		Gui.waitClosed(detail);
		Gui.pause(300);
		assertEquals("済", t.getValueAt(0, 4));
	}
}
