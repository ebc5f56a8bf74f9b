package pickup1000;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import testsupport.Gui;
import testsupport.TestDb;

/** Master data for the pickup and plan tests, and a table-cell click (test support of this part). */
public class PickupSeed {

	public static int car;
	public static int driver;
	public static int[] users = new int[3];

	/**
	 * TIME control (savkubun 2 = Var, move 5 min; 11/12/13 迎え 8:00/8:40/9:20, 20 支援 11:00,
	 * 21/22/23 送り 15:00/15:40/16:20, interval 10), one car of a CAR kind, one driver and three
	 * users who come every day with loadtime 3, meetgetting 2, sendgetting 4 and servtime 300.
	 */
	public static void seed() throws Exception {
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',0,'送迎時間','共通',2,5,0,'')");
		int[][] kinds = {{11, 480}, {12, 520}, {13, 560}, {20, 660}, {21, 900}, {22, 940}, {23, 980}};
		String[] names = {"迎1", "迎2", "迎3", "支援", "送1", "送2", "送3"};
		for (int i = 0; i < kinds.length; i++) {
			TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,deldate) VALUES ('TIME',?,'送迎時間',?,1,?,10,'')",
					kinds[i][0], names[i], kinds[i][1]);
		}
		TestDb.exec("INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,deldate) VALUES ('CAR',1,'車種情報','ワゴン',8,1,0,0,0,0,0,'')");
		int kind = TestDb.queryInt("SELECT max(id) FROM cntltbl WHERE code='CAR'");
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,deldate) VALUES (1,'ワゴン１号','A','1',0,?,'')", kind);
		car = TestDb.queryInt("SELECT max(id) FROM carstbl");
		TestDb.exec("INSERT INTO stafftbl (seq,name1,name2,kana1,kana2,workgroup,driver,escort,deldate) VALUES (1,'運転','一郎','ウンテン','イチロウ',1,1,0,'')");
		driver = TestDb.queryInt("SELECT max(id) FROM stafftbl");
		String[][] u = {{"青木", "花子", "アオキ", "ハナコ"}, {"加藤", "次郎", "カトウ", "ジロウ"}, {"佐藤", "三郎", "サトウ", "サブロウ"}};
		for (int i = 0; i < u.length; i++) {
			TestDb.exec("INSERT INTO userfixedtbl (name1,name2,kana1,kana2,usestart,useend,sex,birthday,zip,city,address,building,tel,telpartner,telneed,fax,mail,memo,level,caremanagerid,servtime,deldate)"
					+ " VALUES (?,?,?,?,0,0,1,19400101,'','市内',?,'','','',0,'','','',3,0,300,'')", u[i][0], u[i][1], u[i][2], u[i][3], "本町" + (i + 1));
			users[i] = TestDb.queryInt("SELECT max(id) FROM userfixedtbl");
			TestDb.exec("INSERT INTO userstatetbl (userid,sdate,edate,sun,mon,tue,wed,thu,fri,sat"
					+ ",suntime,montime,tuetime,wedtime,thutime,fritime,sattime"
					+ ",sunminute,monminute,tueminute,wedminute,thuminute,friminute,satminute"
					+ ",suncarid,moncarid,tuecarid,wedcarid,thucarid,fricarid,satcarid"
					+ ",pickupcnt,loadtime,meetgetting,sendgetting"
					+ ",sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath,training1,training2,training3,meal,oralcare,noteflg,deldate)"
					+ " VALUES (?,20000101,99991231,1,1,1,1,1,1,1, 1,1,1,1,1,1,1, 0,0,0,0,0,0,0, 0,0,0,0,0,0,0, 1,3,2,4, 1,0,1,0,1,0,1,1,0,0,1,0,0,'')",
					users[i]);
		}
	}

	/** Presses, releases and clicks the middle of a cell, as the mouse would (returns at once). */
	public static void clickCell(JTable table, int row, int col) {
		SwingUtilities.invokeLater(() -> {
			Rectangle r = table.getCellRect(row, col, true);
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			long now = System.currentTimeMillis();
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
		Gui.pause(300);
	}

	/** Clicks the middle of a component, as the mouse would (returns at once). */
	public static void click(java.awt.Component c) {
		SwingUtilities.invokeLater(() -> {
			long now = System.currentTimeMillis();
			int x = c.getWidth() / 2;
			int y = c.getHeight() / 2;
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
		Gui.pause(300);
	}

	/** The tables of a window, in the order they were added. */
	public static List<JTable> tables(Window w) {
		return Gui.findAll(w, JTable.class);
	}

	/** A cell's text as the table shows it. */
	public static String cell(JTable table, int row, int col) {
		Object[] v = new Object[1];
		Gui.edt(() -> v[0] = table.getValueAt(row, col));
		return String.valueOf(v[0]);
	}

	public static int rows(JTable table) {
		int[] v = new int[1];
		Gui.edt(() -> v[0] = table.getRowCount());
		return v[0];
	}
}
