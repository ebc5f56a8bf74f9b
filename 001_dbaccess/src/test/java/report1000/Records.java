package report1000;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import testsupport.Gui;
import testsupport.TestDb;

/** Rows and screen steps shared by the record tests (report1000, report4000). */
public class Records {

	public static int today() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	public static int user(String name1, String kana1, int level) throws Exception {
		TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,usestart,useend,sex,address,level,adddate,uptdate,deldate)"
				+ " VALUES (?,'太郎',?,'ﾀﾛｳ',0,0,1,'',?,'','','')", name1, kana1, level);
		return TestDb.queryInt("SELECT max(id) FROM userfixedtbl");
	}

	/** A state row covering every day, with the user's weekday flags all set to flag. */
	public static void state(int userid, int flag) throws Exception {
		TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat,pickupcnt,loadtime,"
				+ "sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath,training1,training2,training3,meal,oralcare,noteflg,adddate,uptdate,deldate)"
				+ " VALUES (?,0,99999999,?,?,?,?,?,?,?,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'','','')",
				userid, flag, flag, flag, flag, flag, flag, flag);
	}

	public static int staff(String name1) throws Exception {
		TestDb.exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver,escort,adddate,uptdate,deldate)"
				+ " VALUES (1,?,'花子','ｽﾀｯﾌ','ﾊﾅｺ',1,0,0,'','','')", name1);
		return TestDb.queryInt("SELECT max(id) FROM stafftbl");
	}

	/** A usage-day head with everything 0; change columns with set(). */
	public static int head(int date, int userid, int level) throws Exception {
		TestDb.exec("INSERT INTO reportheadtbl (date,userid,rstflg,stime,etime,timesetflg,level,kind,highblood1,lowblood1,vitalwarm1,"
				+ "pulse1,vitalflg,highblood2,lowblood2,vitalwarm2,pulse2,weight,pickupflg,bath,meal,training1kind,training1,training2,"
				+ "training3,oralcare,bathflg,activityflg,bathstatus,editorid,adddate,uptdate,deldate)"
				+ " VALUES (?,?,0,540,960,0,?,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,'20240101','','')", date, userid, level);
		return TestDb.queryInt("SELECT max(id) FROM reportheadtbl");
	}

	public static void set(int headid, String column, Object value) throws Exception {
		TestDb.exec("UPDATE reportheadtbl SET " + column + " = ? WHERE id = ?", value, headid);
	}

	public static void item(String code, double seq, String item, int time) throws Exception {
		TestDb.exec("INSERT INTO itemtbl (code,seq,item,time,adddate,uptdate,deldate) VALUES (?,?,?,?,'','','')", code, seq, item, time);
	}

	/** The three activities shown on the list screens (time 1), one more, four memo kinds (the third has a count). */
	public static void items() throws Exception {
		item("activity", 1, "体操", 1);
		item("activity", 2, "散歩", 1);
		item("activity", 3, "入浴", 1);
		item("activity", 4, "手芸", 0);
		item("memo", 1, "様子", 0);
		item("memo", 2, "連絡", 0);
		item("memo", 3, "回数", 0);
		item("memo", 4, "その他", 0);
		item("oralfunction", 1, "嚥下体操", 0);
		item("oralfunction", 2, "その他", 1);
	}

	/** A trip (pickup 11-13 迎え, 20-23 送り) of the day with one user on it; returns the trip's id. */
	public static int trip(int date, int carid, int pickup, int stime, int userid, int atime) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,carid,pickup,driverid,escortid,inpflg,stime,etime,code,startorder,adddate,uptdate,deldate)"
				+ " VALUES (?,?,?,0,0,0,?,0,0,0,'','','')", date, carid, pickup, stime);
		int tripid = TestDb.queryInt("SELECT max(id) FROM pickupheadtbl");
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,time,atime,serv,none,mode,adddate,uptdate,deldate)"
				+ " VALUES (?,?,0,?,0,0,0,'','','')", tripid, userid, atime);
		return tripid;
	}

	/** A mouse click on a control whose action is a mouse listener; returns at once. */
	public static void mouseClick(java.awt.Component c) {
		SwingUtilities.invokeLater(() -> {
			if (c instanceof javax.swing.AbstractButton) {
				((javax.swing.AbstractButton) c).setSelected(true);
			}
			MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener l : c.getMouseListeners()) {
				l.mouseClicked(e);
			}
		});
		Gui.pause(300);
	}

	/** Clicks a column header of a grid, as the user does; returns at once. */
	public static void clickHeader(JTable table, int column) {
		SwingUtilities.invokeLater(() -> {
			javax.swing.table.JTableHeader header = table.getTableHeader();
			java.awt.Rectangle r = header.getHeaderRect(column);
			MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener l : header.getMouseListeners()) {
				l.mouseClicked(e);
			}
		});
		Gui.pause(300);
	}

	/** Waits for an input box, types text into it and presses OK. */
	public static void answer(String text) {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !Gui.findAll(w, javax.swing.JOptionPane.class).isEmpty()
						&& !Gui.findAll(w, javax.swing.JTextField.class).isEmpty()) {
					Gui.pause(200);
					Gui.edt(() -> Gui.findAll(w, javax.swing.JTextField.class).get(0).setText(text));
					Gui.message();
					return;
				}
			}
			Gui.pause(50);
		}
		throw new AssertionError("no input box");
	}

	public static JTable table(Container window) {
		return Gui.findAll(window, JTable.class).get(0);
	}

	/** Selects a row and clicks it, as the user does; returns at once (the click may open a dialog). */
	public static void clickRow(JTable table, int row) {
		clickCell(table, row, 0);
	}

	public static void clickCell(JTable table, int row, int column) {
		SwingUtilities.invokeLater(() -> {
			table.changeSelection(row, column, false, false);
			java.awt.Rectangle r = table.getCellRect(row, column, true);
			MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener l : table.getMouseListeners()) {
				l.mouseClicked(e);
			}
		});
		Gui.pause(300);
	}

	/** Text of a screen's message label (lblmsg). */
	public static String message(Container window) {
		StringBuilder text = new StringBuilder();
		Gui.edt(() -> {
			for (String name : new String[] {"lblmsg", "lbl_msg", "lblMsg"}) {
				try {
					java.lang.reflect.Field f = window.getClass().getDeclaredField(name);
					f.setAccessible(true);
					text.append(((JLabel) f.get(window)).getText());
					return;
				} catch (ReflectiveOperationException e) {
					// try the next name
				}
			}
			throw new AssertionError("no message label");
		});
		return text.toString();
	}

	public static Object cell(JTable table, int row, int column) {
		Object[] v = new Object[1];
		Gui.edt(() -> v[0] = table.getValueAt(row, column));
		return v[0];
	}

	public static int rows(JTable table) {
		int[] v = new int[1];
		Gui.edt(() -> v[0] = table.getRowCount());
		return v[0];
	}

	/** A control of a screen by its field name (the screens keep their controls in private fields). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object screen, String name) {
		try {
			java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setInt(Object screen, String name, int value) {
		Gui.edt(() -> {
			try {
				java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
				f.setAccessible(true);
				f.setInt(screen, value);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Text of a message label. */
	public static String message(JLabel label) {
		String[] text = new String[1];
		Gui.edt(() -> text[0] = label.getText());
		return text[0];
	}

	/** Tells a field's focus listeners that the focus left it, as tabbing out does. */
	public static void leave(java.awt.Component c) {
		Gui.edt(() -> {
			java.awt.event.FocusEvent e = new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_LOST);
			for (java.awt.event.FocusListener l : c.getFocusListeners()) {
				l.focusLost(e);
			}
		});
	}

	/** Presses 戻る and waits until the screen is gone. */
	public static void back(Window window) {
		Gui.click(Gui.button(window, "戻る"));
		Gui.waitClosed(window);
	}
}
