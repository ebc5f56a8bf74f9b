/*
 * Exercises the group-entry window Report1180 through its two tab panels, report1181 and
 * report1182, which are reached by reflection with Records.field. Each panel has an offered table
 * (jTable2) and a chosen-group table (jTable1). Clicking an offered row moves that user into the
 * group, and the panel's btnupt saves for the whole group once its own message label has no more
 * complaints. setUp adds the training items, two time slots for the day and car 1; groupUser gives
 * each test user a head with one training flag, activityflg 2 and a trip.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** グループ入力 (Report1180 with its tabs Report1181 個別１ and Report1182 運動器). */
public class Report1180Test {

	private int date;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
		Records.item("training1", 1, "歩行", 0);
		Records.item("training1", 2, "立位", 0);
		Records.item("training3", 1, "マシン", 0);
		date = Records.today();
		// Two slots in minutes after midnight: 540–779 (9:00–12:59) and 780–1020 (13:00–17:00);
		// the 13:30 entry below, 810, falls in the second one.
		TestDb.exec("INSERT INTO timetbl (date,stime,etime,kind,adddate,uptdate,deldate) VALUES (?,540,779,1,'','',''),(?,780,1020,2,'','','')", date, date);
		// Car number 1 is the car named by the trips that groupUser creates.
		TestDb.exec("INSERT INTO carstbl (no,name,mark,number,inspection,carkindid,adddate,uptdate,deldate) VALUES (1,'1号車','','',0,0,'','','')");
	}

	/**
	 * Returns the head id; the training code passed in decides which panel offers the user.
	 */
	private int groupUser(String name, String kana, String training) throws Exception {
		int userid = Records.user(name, kana, 4);
		int headid = Records.head(date, userid, 4);
		Records.set(headid, training, 1);
		Records.set(headid, "activityflg", 2);
		Records.trip(date, 1, 11, 510, userid, 0);
		return headid;
	}

	@Test
	public void groupTrainingIsSavedForTheChosenUsers() throws Exception {
		int a = groupUser("個別", "ｺﾍﾞﾂ", "training1");
		int b = groupUser("休養", "ｷｭｳﾖｳ", "training1");
		// With b lowered to activityflg 1, and c flagged for training3 rather than training1, only
		// a is offered on the first panel.
		Records.set(b, "activityflg", 1);
		int c = groupUser("運動", "ｳﾝﾄﾞｳ", "training3");
		int staffid = Records.staff("機能");
		Window w = Gui.open(() -> new Report1180(null, "グループ入力(Report1180)", true, date), "Report1180");
		Object individual = Records.field(w, "report1181");
		JTable available = Records.field(individual, "jTable2");
		JTable group = Records.field(individual, "jTable1");
		// only the users who may take part (活動可) are offered
		assertEquals(1, Records.rows(available));
		Gui.click(Records.<JButton>field(individual, "btnupt"));
		assertEquals("個別１を選択してください。", Records.message(Records.field(individual, "lblmsg1")));
		Records.clickCell(available, 0, 0);
		assertEquals(1, Records.rows(group));
		Gui.edt(() -> {
			Records.<JCheckBox[]>field(individual, "chktraining")[1].setSelected(true);
			Records.<JTextField>field(individual, "txtstime").setText("13:30");
			Records.<JTextField>field(individual, "txtetime").setText("14:00");
			Records.<JTextField>field(individual, "txtstaff1").setText("機能 花子");
		});
		// The save reads the staff id from the panel field savstaffid1, so the test sets it
		// directly next to the visible name.
		Records.setInt(individual, "savstaffid1", staffid);
		Gui.click(Records.<JButton>field(individual, "btnupt"));
		assertEquals("スタッフ２を入力してください。", Records.message(Records.field(individual, "lblmsg1")));
		Gui.edt(() -> Records.<JTextField>field(individual, "txtstaff2").setText("機能 花子"));
		Records.setInt(individual, "savstaffid2", staffid);
		Gui.click(Records.<JButton>field(individual, "btnupt"));
		assertEquals("更新しました。", Records.message(Records.field(individual, "lblmsg1")));
		int standing = TestDb.queryInt("SELECT id FROM itemtbl WHERE item = '立位'");
		// Times 13:30 and 14:00 are stored as minutes, 810 and 840, and the second training box
		// stores the itemtbl id of 立位 in item02.
		assertEquals("810,840," + standing, TestDb.queryString("SELECT stime||','||etime||','||item02 FROM reportbodytbl"
				+ " WHERE headid = ? AND code = 'training1'", a));
		// the time falls in slot ロ
		assertEquals(2, TestDb.queryInt("SELECT training1kind FROM reportheadtbl WHERE id = ?", a));

		Object machine = Records.field(w, "report1182");
		JTable offered = Records.field(machine, "jTable2");
		assertEquals(1, Records.rows(offered));
		Records.clickCell(offered, 0, 0);
		Gui.edt(() -> Records.<JCheckBox[]>field(machine, "chktraining")[0].setSelected(true));
		Gui.click(Records.<JButton>field(machine, "btnupt"));
		assertEquals("更新しました。", Records.message(Records.field(machine, "lblmsg2")));
		Records.back(w);
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'training3'", c));
		// The training3 save leaves c's training1kind at 9, unlike the slot number 2 written for
		// a.
		assertEquals(9, TestDb.queryInt("SELECT training1kind FROM reportheadtbl WHERE id = ?", c));
	}
}
