package master1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** 利用者 (Master1110 → Master1111), 利用者複製 (Master1130 → Master1131), スタッフ (Master1120 → Master1121). */
public class Master11xxTest {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
	}

	@After
	public void tearDown() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	// ---- helpers shared by the master1000 tests of this part ----

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void type(Object o, String name, String text) {
		JTextField f = get(o, name);
		Gui.edt(() -> f.setText(text));
	}

	static String text(Object o, String name) {
		Gui.edt(() -> { });
		Object c = get(o, name);
		return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
	}

	/** Clicks a table cell (selection first, then the click event the screens listen for); returns at once. */
	static void clickCell(JTable t, int row, int col) {
		SwingUtilities.invokeLater(() -> {
			t.changeSelection(row, col, false, false);
			mouseClick(t, t.getCellRect(row, col, true));
		});
		Gui.pause(200);
	}

	/** A mouse click on a component whose listener is a MouseListener; returns at once. */
	static void clickMouse(Component c) {
		SwingUtilities.invokeLater(() -> mouseClick(c, new Rectangle(0, 0, c.getWidth(), c.getHeight())));
		Gui.pause(200);
	}

	private static void mouseClick(Component c, Rectangle r) {
		int x = r.x + r.width / 2, y = r.y + r.height / 2;
		long now = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The showing dialog of a class (for dialogs whose title names another screen). */
	static <T extends Window> T waitFor(Class<T> type) {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					Gui.pause(300);
					return type.cast(w);
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Presses 戻る on a detail dialog and waits until the list, read again, shows. */
	static void backTo(Window d, Window list) {
		press(d, "戻る");
		Gui.waitClosed(d);
		waitShown(list);
	}

	/** Waits until a list shows again (the lists read their rows before they show again). */
	static void waitShown(Window list) {
		for (int i = 0; i < 200 && !list.isShowing(); i++) {
			Gui.pause(50);
		}
		assertTrue(list.isShowing());
		Gui.edt(() -> { });
	}

	static int rows(JTable t) {
		int[] n = new int[1];
		Gui.edt(() -> n[0] = t.getRowCount());
		return n[0];
	}

	static Object cell(JTable t, int row, int col) {
		Object[] v = new Object[1];
		Gui.edt(() -> v[0] = t.getValueAt(row, col));
		return v[0];
	}

	/** Clicks a button and lets the focus moves the click makes settle. */
	static void press(Window w, String buttonText) {
		Gui.click(Gui.button(w, buttonText));
		Gui.edt(() -> { });
		Gui.pause(300);
		Gui.edt(() -> { });
	}

	static int today(int addDays) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, addDays);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(cal.getTime()));
	}

	/** A live user with one period (sdate..99999999) working on Monday; returns the user id. */
	static int seedUser(String name1, String name2, String kana1, String kana2, int level, int sdate, int oralcare)
			throws Exception {
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,usestart,useend,sex,birthday,zip,city,address,"
				+ "building,tel,telpartner,telneed,fax,mail,memo,level,caremanagerid,servtime,adddate,uptdate,deldate)"
				+ " VALUES (?,?,?,?,0,0,1,0,'','横浜市','1-1','','045-111-2222','',0,'','','',?,0,420,'1','1','')",
				name1, name2, kana1, kana2, level);
		int id = TestDb.queryInt("SELECT max(id) FROM userfixedtbl");
		TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat,"
				+ "suntime,montime,tuetime,wedtime,thutime,fritime,sattime,"
				+ "sunminute,monminute,tueminute,wedminute,thuminute,friminute,satminute,"
				+ "suncarid,moncarid,tuecarid,wedcarid,thucarid,fricarid,satcarid,pickupcnt,loadtime,meetgetting,sendgetting,"
				+ "sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath,training1,training2,training3,meal,oralcare,noteflg,"
				+ "adddate,uptdate,deldate) VALUES (?,?,99999999,0,1,0,0,0,0,0,0,570,0,0,0,0,0,0,0,0,0,0,0,0,"
				+ "0,0,0,0,0,0,0,8,10,3,3,0,1,0,0,0,0,0,0,0,0,1,?,0,'1','1','')",
				id, sdate, oralcare);
		return id;
	}

	// ---- 利用者 ----

	private Master1111 openUser(Window list, Runnable how) {
		how.run();
		return (Master1111) Gui.waitWindow("利用者(Master1111)");
	}

	@Test
	public void userAddChangeDelete() throws Exception {
		Window list = Gui.open(() -> new Master1110(null, "利用者マスタ(Master1110)", true), "利用者マスタ(Master1110)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		assertEquals(0, rows(table));

		// 新規: the required items, Monday with a fixed time (送迎関係 tab) and 口腔機能/入浴 (記録関係 tab)
		Master1111 d = openUser(list, () -> Gui.click(Gui.button(list, "新規")));
		type(d, "txtname1", "山田");
		type(d, "txtname2", "花子");
		type(d, "txtkana1", "ヤマダ");
		type(d, "txtkana2", "ハナコ");
		type(d, "txtcity", "横浜市");
		type(d, "txtaddress", "中区１－２");
		type(d, "txttel", "045-123-4567");
		type(d, "txtservtime", "7:00");
		JComboBox<?> sex = get(d, "cmbsex");
		JComboBox<?> level = get(d, "cmblevel");
		Gui.edt(() -> { sex.setSelectedIndex(2); level.setSelectedIndex(3); });
		JCheckBox[] week = get(d, "chkweek");
		Gui.click(week[1]);
		Master111A a = get(d, "master111A");
		Master111B b = get(d, "master111B");
		Gui.edt(() -> {
			a.txttime[1].setText("9:30");
			a.txtloadtime.setText("10");
			a.txtmeetgetting.setText("3");
			a.txtsendgetting.setText("2");
			b.chkbath[1].setSelected(true);
			b.chkoralcare.setSelected(true);
		});
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		int id = TestDb.queryInt("SELECT id FROM userfixedtbl WHERE name1='山田' AND name2='花子' AND deldate=''");
		assertEquals(TestDb.queryInt("SELECT no FROM cntltbl WHERE code='CARELEVEL' AND stritem01='要介護１'"),
				TestDb.queryInt("SELECT level FROM userfixedtbl WHERE id=?", id));
		assertEquals(420, TestDb.queryInt("SELECT servtime FROM userfixedtbl WHERE id=?", id));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM userstatetbl WHERE userid=? AND sdate=0 AND edate=99999999"
				+ " AND mon=1 AND tue=0 AND montime=570 AND loadtime=10 AND sendgetting=2 AND monbath=1 AND oralcare=1", id));
		backTo(d, list);

		// the list is read again: name, kana and the care-level mark
		assertEquals(1, rows(table));
		assertEquals("山田花子", cell(table, 0, 0));
		assertEquals("介1", cell(table, 0, 2));

		// a row click opens the user for a change
		d = openUser(list, () -> clickCell(table, 0, 0));
		assertEquals("山田", text(d, "txtname1"));
		assertEquals("9:30", a(d).txttime[1].getText());
		assertTrue(((Master111B) get(d, "master111B")).chkoralcare.isSelected());
		type(d, "txtcity", "川崎市");
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		assertEquals("川崎市", TestDb.queryString("SELECT city FROM userfixedtbl WHERE id=?", id));
		assertEquals(570, TestDb.queryInt("SELECT montime FROM userstatetbl WHERE userid=?", id));
		backTo(d, list);

		// the delete column: a soft delete of the user and the period, then gone from the list
		d = openUser(list, () -> clickCell(table, 0, 3));
		press(d, "更新");
		assertEquals("削除しました。", text(d, "lblmsg"));
		assertTrue(!"".equals(TestDb.queryString("SELECT deldate FROM userfixedtbl WHERE id=?", id)));
		assertTrue(!"".equals(TestDb.queryString("SELECT deldate FROM userstatetbl WHERE userid=?", id)));
		backTo(d, list);
		assertEquals(0, rows(table));
		press(list, "戻る");
		Gui.waitClosed(list);
	}

	private static Master111A a(Master1111 d) {
		return get(d, "master111A");
	}

	@Test
	public void userListKanaToggles() throws Exception {
		seedUser("山田", "花子", "ヤマダ", "ハナコ", 3, 0, 0);
		seedUser("加藤", "一郎", "カトウ", "イチロウ", 1, 0, 0);
		seedUser("後藤", "次郎", "ゴトウ", "ジロウ", 1, 0, 0);
		Window list = Gui.open(() -> new Master1110(null, "利用者マスタ(Master1110)", true), "利用者マスタ(Master1110)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		// kana order
		assertEquals(3, rows(table));
		assertEquals("カトウイチロウ", cell(table, 0, 1));
		assertEquals("ゴトウジロウ", cell(table, 1, 1));
		assertEquals("支1", cell(table, 0, 2));
		// カ takes the voiced ガ行 too; ヤ only ヤマダ
		clickMouse(Gui.find(list, AbstractButton.class, t -> "カ".equals(t.getText())));
		assertEquals(2, rows(table));
		clickMouse(Gui.find(list, AbstractButton.class, t -> "ヤ".equals(t.getText())));
		assertEquals(1, rows(table));
		assertEquals("山田花子", cell(table, 0, 0));
		// the filter stays after the user dialog closes
		Master1111 d = openUser(list, () -> clickCell(table, 0, 0));
		backTo(d, list);
		assertEquals(1, rows(table));
		press(list, "戻る");
		Gui.waitClosed(list);
	}

	// ---- スタッフ ----

	static int seedStaff(double seq, String name1, String name2) throws Exception {
		TestDb.exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver,escort,adddate,uptdate,deldate)"
				+ " VALUES (?,?,?,'スタッフ','',2,1,1,'1','1','')", seq, name1, name2);
		return TestDb.queryInt("SELECT max(id) FROM stafftbl");
	}

	static void seedPickup(int date, int driverid, int escortid) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,"
				+ "adddate,uptdate,deldate) VALUES (?,1,11,?,?,0,0,0,0,0,'1','1','')", date, driverid, escortid);
	}

	private static Window openStaffList() {
		return Gui.open(() -> new Master1120(null, "スタッフマスタ(Master1120)", true), "スタッフマスタ(Master1120)");
	}

	@Test
	public void staffAddChangeDeleteRenumber() throws Exception {
		int other = seedStaff(1.5, "佐藤", "");
		int third = seedStaff(1.7, "田中", "");
		Window list = openStaffList();
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		assertEquals(2, rows(table));

		Gui.click(Gui.button(list, "新規"));
		Window d = Gui.waitWindow("介護者(Master1121)");
		type(d, "txtseq", "1");
		type(d, "txtname1", "鈴木");
		type(d, "txtname2", "一郎");
		type(d, "txtkana1", "スズキ");
		type(d, "txtkana2", "イチロウ");
		AbstractButton[] kind = get(d, "rdokind");
		Gui.edt(() -> { kind[4].setSelected(true); ((JCheckBox) get(d, "chkdriver")).setSelected(true); });
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		int id = TestDb.queryInt("SELECT id FROM stafftbl WHERE name1='鈴木' AND workgroup=5 AND driver=1 AND escort=0");
		assertTrue(id > 0);
		backTo(d, list);
		assertEquals(3, rows(table));
		assertEquals("鈴木一郎", cell(table, 0, 1));
		assertEquals("運転手", cell(table, 0, 3));

		// a row click changes the staff member
		clickCell(table, 0, 1);
		Window m = Gui.waitWindow("介護者(Master1121)");
		assertEquals("鈴木", text(m, "txtname1"));
		type(m, "txtname2", "二郎");
		press(m, "更新");
		assertEquals("更新しました。", text(m, "lblmsg"));
		assertEquals("二郎", TestDb.queryString("SELECT name2 FROM stafftbl WHERE id=?", id));
		backTo(m, list);

		// the delete column: a soft delete
		clickCell(table, 1, 6);
		Window del = Gui.waitWindow("介護者(Master1121)");
		press(del, "更新");
		assertEquals("削除しました。", text(del, "lblmsg"));
		assertTrue(!"".equals(TestDb.queryString("SELECT deldate FROM stafftbl WHERE id=?", other)));
		backTo(del, list);
		assertEquals(2, rows(table));

		// 戻る renumbers seq of the live staff, and opens nothing more
		TestDb.exec("UPDATE stafftbl SET seq=3.5 WHERE id=?", id);
		press(list, "戻る");
		Gui.waitClosed(list);
		Gui.pause(500);
		for (Window w : Window.getWindows()) {
			assertTrue("opened after 戻る: " + w, !w.isShowing());
		}
		assertEquals(1, TestDb.queryInt("SELECT seq FROM stafftbl WHERE id=?", third));
		assertEquals(2, TestDb.queryInt("SELECT seq FROM stafftbl WHERE id=?", id));
		assertEquals("", TestDb.queryString("SELECT deldate FROM stafftbl WHERE id=?", third));
	}

	@Test
	public void staffDeleteGuardAndRequiredName() throws Exception {
		int driver = seedStaff(1, "運転", "");
		int escort = seedStaff(2, "添乗", "");
		int past = seedStaff(3, "過去", "");
		seedPickup(today(0), driver, 0);
		seedPickup(today(30), 0, escort);
		seedPickup(today(-1), past, past);
		Window list = openStaffList();
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		// refused while a pickup today or later names the staff member as driver or escort
		clickCell(table, 0, 6);
		assertEquals("送迎データが登録されているため削除できません。", Gui.message());
		clickCell(table, 1, 6);
		assertEquals("送迎データが登録されているため削除できません。", Gui.message());
		// a past pickup does not hold the delete back
		clickCell(table, 2, 6);
		Window del = Gui.waitWindow("介護者(Master1121)");
		press(del, "戻る");
		Gui.waitClosed(del);

		// a new staff member needs a name, and a second 運転 is refused
		Gui.click(Gui.button(list, "新規"));
		Window d = Gui.waitWindow("介護者(Master1121)");
		type(d, "txtkana1", "テスト");
		press(d, "更新");
		assertEquals("氏名が未入力です。", text(d, "lblmsg"));
		type(d, "txtname1", "運転");
		press(d, "更新");
		assertEquals("同姓同名の利用者が存在します。", text(d, "lblmsg"));
		assertEquals(3, TestDb.queryInt("SELECT count(*) FROM stafftbl"));
		press(d, "戻る");
		Gui.waitClosed(d);
		press(list, "戻る");
		Gui.waitClosed(list);
	}

	@Test
	public void staffSeqMustBeANumber() throws Exception {
		Window d = Gui.open(() -> new Master1121((javax.swing.JDialog) null, "介護者(Master1121)", true, "add", 0),
				"介護者(Master1121)");
		type(d, "txtseq", "a");
		type(d, "txtname1", "鈴木");
		type(d, "txtkana1", "スズキ");
		press(d, "更新");
		assertEquals("表示順は半角数値で入力。", text(d, "lblmsg"));
		assertTrue(Gui.button(d, "更新").isEnabled());
		type(d, "txtseq", "1");
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM stafftbl WHERE name1='鈴木' AND seq=1"));
		press(d, "戻る");
		Gui.waitClosed(d);
	}

	// ---- 利用者 rules ----

	private static Master1111 openUserDialog(String mode, int id) {
		return (Master1111) Gui.open(() -> new Master1111((javax.swing.JDialog) null, "利用者(Master1111)", true, mode, id),
				"利用者(Master1111)");
	}

	/** The required items of a new user, valid; one Monday. */
	private static void fillValid(Master1111 d) {
		type(d, "txtname1", "新井");
		type(d, "txtname2", "和子");
		type(d, "txtkana1", "アライ");
		type(d, "txtkana2", "カズコ");
		type(d, "txtcity", "横浜市");
		type(d, "txtaddress", "１－２");
		type(d, "txttel", "045-123-4567");
		type(d, "txtservtime", "7:00");
		JComboBox<?> sex = get(d, "cmbsex");
		JComboBox<?> level = get(d, "cmblevel");
		JCheckBox[] week = get(d, "chkweek");
		Gui.edt(() -> { sex.setSelectedIndex(1); level.setSelectedIndex(1); week[1].setSelected(true); });
		Master111A a = get(d, "master111A");
		Gui.edt(() -> { a.txtloadtime.setText("10"); a.txtmeetgetting.setText("3"); a.txtsendgetting.setText("3"); });
	}

	/** Puts the cursor in a field (the date fields check themselves again, and clear the message, when they lose it). */
	private static void focus(Master1111 d, String field) {
		Component c = get(d, field);
		Gui.edt(() -> c.requestFocusInWindow());
		Gui.pause(200);
		Gui.edt(() -> { });
	}

	/** Types a wrong value, leaves the cursor in the name field and presses 更新; returns the message. */
	private static String refused(Master1111 d, String field, String value) {
		String before = text(d, field);
		type(d, field, value);
		focus(d, "txtname1");
		press(d, "更新");
		String msg = text(d, "lblmsg");
		type(d, field, before);
		return msg;
	}

	@Test
	public void userChecksRefuse() throws Exception {
		seedUser("山田", "花子", "ヤマダ", "ハナコ", 3, 0, 0);
		int gone = seedUser("新井", "和子", "アライ", "カズコ", 3, 0, 0);
		TestDb.exec("UPDATE userfixedtbl SET deldate='20240101000000000' WHERE id=?", gone);
		Master1111 d = openUserDialog("add", 0);
		fillValid(d);
		// dates: an impossible day, a month and a year out of range
		type(d, "txtsyy", "2023");
		type(d, "txtsmm", "2");
		assertEquals("年月日の入力に誤りがあります。", refused(d, "txtsdd", "30"));
		type(d, "txtsdd", "28");
		type(d, "txteyy", "2024");
		type(d, "txtedd", "1");
		assertEquals("月は12以下で入力してください。", refused(d, "txtemm", "13"));
		type(d, "txtemm", "4");
		type(d, "txtbmm", "4");
		type(d, "txtbdd", "31");
		assertEquals("年は1900以上で入力してください。", refused(d, "txtbyy", "1800"));
		assertEquals("年月日の入力に誤りがあります。", refused(d, "txtbyy", "1940"));
		// month and day without the year: refused with the message, and 更新 stays usable
		type(d, "txtbdd", "30");
		assertEquals("年月日の入力に誤りがあります。", refused(d, "txtbyy", ""));
		assertTrue(Gui.button(d, "更新").isEnabled());
		type(d, "txtbyy", "1940");
		// a live namesake is refused (the deleted 新井和子 is not in the way)
		type(d, "txtname2", "花子");
		assertEquals("同姓同名の利用者が存在します。", refused(d, "txtname1", "山田"));
		type(d, "txtname2", "和子");
		// the 提供時間 must be h:mm, 性別 and 利用曜日 must be chosen
		assertEquals("時間形式で入力してください。", refused(d, "txtservtime", "700"));
		JComboBox<?> sex = get(d, "cmbsex");
		Gui.edt(() -> sex.setSelectedIndex(0));
		focus(d, "txtname1");
		press(d, "更新");
		assertEquals("性別を選択してください。", text(d, "lblmsg"));
		Gui.edt(() -> sex.setSelectedIndex(2));
		JCheckBox[] week = get(d, "chkweek");
		Gui.edt(() -> week[1].setSelected(false));
		focus(d, "txtname1");
		press(d, "更新");
		assertEquals("利用曜日が１件も選択されていません。", text(d, "lblmsg"));
		Gui.edt(() -> week[1].setSelected(true));
		// 要支援 may not take 個別機能 I
		Master111B b = get(d, "master111B");
		Gui.edt(() -> b.chktraining[0].setSelected(true));
		focus(d, "txtname1");
		press(d, "更新");
		assertEquals("介護区分と機能訓練の関係が以上です。", text(d, "lblmsg"));
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM userfixedtbl"));
		// every input corrected: saved, with the dates packed as yyyymmdd
		Gui.edt(() -> b.chktraining[0].setSelected(false));
		press(d, "更新");
		assertEquals("登録しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM userfixedtbl WHERE deldate='' AND name1='新井'"
				+ " AND usestart=20230228 AND useend=20240401 AND birthday=19400430 AND sex=2"));
		press(d, "戻る");
		Gui.waitClosed(d);
	}

	@Test
	public void userChangeWritesTheChosenPeriod() throws Exception {
		int id = seedUser("山田", "花子", "ヤマダ", "ハナコ", 3, 0, 0);
		TestDb.exec("UPDATE userstatetbl SET edate=20240331 WHERE userid=?", id);
		TestDb.exec("INSERT INTO userstatetbl SELECT NULL,userid,20240401,99999999,0,0,0,0,0,1,0,"
				+ "suntime,montime,tuetime,wedtime,thutime,0,sattime,sunminute,monminute,tueminute,wedminute,thuminute,"
				+ "friminute,satminute,suncarid,moncarid,tuecarid,wedcarid,thucarid,fricarid,satcarid,pickupcnt,loadtime,"
				+ "meetgetting,sendgetting,sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath,training1,training2,"
				+ "training3,meal,oralcare,noteflg,adddate,uptdate,deldate FROM userstatetbl WHERE userid=?", id);
		Master1111 d = openUserDialog("mdy", id);
		// the newest period is shown first: Friday
		JCheckBox[] week = get(d, "chkweek");
		JComboBox<?> term = get(d, "cmbterm");
		assertEquals(2, term.getItemCount());
		assertTrue(week[5].isSelected() && !week[1].isSelected());
		// 取消 reads the user again, with each period listed once
		type(d, "txtcity", "川崎市");
		press(d, "取消");
		assertEquals("横浜市", text(d, "txtcity"));
		assertEquals(2, term.getItemCount());
		// choosing the older period loads its Monday
		Gui.edt(() -> term.setSelectedIndex(1));
		assertTrue(week[1].isSelected() && !week[5].isSelected());
		Gui.click(week[3]);
		press(d, "更新");
		assertEquals("更新しました。", text(d, "lblmsg"));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM userstatetbl WHERE userid=? AND sdate=0"
				+ " AND edate=20240331 AND mon=1 AND wed=1 AND fri=0", id));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM userstatetbl WHERE userid=? AND sdate=20240401"
				+ " AND mon=0 AND wed=0 AND fri=1", id));
		press(d, "戻る");
		Gui.waitClosed(d);
	}

	// ---- 利用者複製 ----

	@Test
	public void userCopyKeepsTheWholePeriod() throws Exception {
		int id = seedUser("山田", "花子", "ヤマダ", "ハナコ", 3, 0, 1);
		Window list = Gui.open(() -> new Master1130(null, "利用者マスタ複製(Master1130)", true), "利用者マスタ複製(Master1130)");
		JTable table = Gui.find(list, JTable.class, t -> t.isShowing());
		assertEquals(1, rows(table));
		assertEquals("介1", cell(table, 0, 2));
		Object shownStart = cell(table, 0, 3);

		// default: the old period ends today, the copy starts tomorrow
		clickCell(table, 0, 0);
		Window c = Gui.waitWindow("利用者複製");
		assertEquals("山田 花子", text(c, "txtname"));
		assertEquals("要介護１", text(c, "txtlevel"));
		Gui.click(Gui.button(c, "複製"));
		assertEquals("利用者の複製が完了しました。", Gui.message());
		Gui.waitClosed(c);
		assertEquals(today(0), TestDb.queryInt("SELECT edate FROM userstatetbl WHERE userid=? AND sdate=0", id));
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM userstatetbl WHERE userid=? AND sdate=? AND edate=99999999"
				+ " AND mon=1 AND montime=570 AND pickupcnt=8 AND loadtime=10 AND noteflg=0 AND deldate=''", id, today(1)));
		assertEquals(1, TestDb.queryInt("SELECT oralcare FROM userstatetbl WHERE userid=? AND sdate=?", id, today(1)));

		// the list shows the new latest period; once more: the next start may not be on or before it
		waitShown(list);
		assertTrue(!shownStart.equals(cell(table, 0, 3)));
		clickCell(table, 0, 0);
		c = Gui.waitWindow("利用者複製");
		press(c, "複製");
		assertEquals("次回開始日付の整合性が異常です。", text(c, "lblmsg"));
		// a start picked later (the 15th of next month) ends the latest period the day before
		clickMouse(get(c, "txtsdate"));
		Window p = Gui.waitWindow("次回開始日付");
		Gui.click(Gui.button(p, ">"));
		Gui.edt(() -> { });
		Gui.click(Gui.find(p, javax.swing.JButton.class,
				b -> "15".equals(b.getText()) && !java.awt.Color.LIGHT_GRAY.equals(b.getForeground())));
		Gui.waitClosed(p);
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		int start = next.get(Calendar.YEAR) * 10000 + (next.get(Calendar.MONTH) + 1) * 100 + 15;
		Gui.click(Gui.button(c, "複製"));
		assertEquals("利用者の複製が完了しました。", Gui.message());
		assertEquals(start - 1, TestDb.queryInt("SELECT edate FROM userstatetbl WHERE userid=? AND sdate=?", id, today(1)));
		assertEquals(1, TestDb.queryInt("SELECT oralcare FROM userstatetbl WHERE userid=? AND sdate=?", id, start));
		assertEquals(3, TestDb.queryInt("SELECT count(*) FROM userstatetbl WHERE userid=?", id));
		press(list, "戻る");
		Gui.waitClosed(list);
	}
}
