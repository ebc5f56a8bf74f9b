/*
 * Checks the case-record entry: the Report1220 day list and the Report1221 record it opens. setUp
 * creates one user with state 1, one staff member and that user's head for today, and every test
 * reaches the record through openRecord and leaves through closeRecord. The tests cover a full
 * save, which columns survive it, the refusals when the editor or the vitals are missing, and the
 * checks that run when focus leaves a memo field. Head columns are set with Records.set before the
 * list opens, because the screens read the head when they are built.
 */
package report1000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import testsupport.Gui;
import testsupport.TestDb;

/** ケース記録入力: the day's list (Report1220) and the case record (Report1221). */
public class Report1220Test {

	/**
	 * The ids from setUp, shared by all the tests in this class.
	 */
	private int date;
	private int userid;
	private int staffid;
	private int headid;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
		date = Records.today();
		userid = Records.user("記録", "ｷﾛｸ", 4);
		Records.state(userid, 1);
		staffid = Records.staff("職員");
		headid = Records.head(date, userid, 4);
	}

	/**
	 * Expects exactly the one seeded head, clicks it and returns the record window; the list stays
	 * hidden behind the record.
	 */
	private Window openRecord() {
		Window list = Gui.open(() -> new Report1220(null, "ケース記録入力(Report1220)", true, date, 0), "Report1220");
		JTable table = Records.table(list);
		assertEquals(1, Records.rows(table));
		Records.clickRow(table, 0);
		return Gui.waitWindow("Report1221");
	}

	/**
	 * Closes the record and then the list it returns to, so that a test can call openRecord again
	 * on a clean screen.
	 */
	private void closeRecord(Window record) {
		Records.back(record);
		Window list = Gui.waitWindow("Report1220");
		Records.back(list);
	}

	@Test
	public void caseRecordIsSavedFromTheList() throws Exception {
		// The editor and the morning vitals are what 更新 requires; pulse and weight are added so
		// the test can check they come back unchanged.
		Records.set(headid, "editorid", staffid);
		Records.set(headid, "highblood1", 130);
		Records.set(headid, "lowblood1", 80);
		Records.set(headid, "vitalwarm1", 36.8);
		Records.set(headid, "pulse1", 70);
		Records.set(headid, "weight", 52.5);
		Window list = Gui.open(() -> new Report1220(null, "ケース記録入力(Report1220)", true, date, 0), "Report1220");
		JTable table = Records.table(list);
		assertEquals("記録 太郎", Records.cell(table, 0, 0));
		// Column 3 shows the name of the staff member stored as editorid.
		assertEquals("職員 花子", Records.cell(table, 0, 3));
		Records.clickRow(table, 0);
		Window record = Gui.waitWindow("Report1221");
		// The list is hidden while the record is open.
		assertTrue(!list.isShowing());
		Gui.edt(() -> {
			Records.<JCheckBox[]>field(record, "chkactivity")[1].setSelected(true);
			Records.<JTextField>field(record, "txtmemo1").setText("元気に過ごされました");
			Records.<JCheckBox[]>field(record, "chkmemoflg1")[0].setSelected(true);
		});
		Gui.click(Gui.button(record, "更新"));
		assertEquals("更新しました。", Records.message(record));
		closeRecord(record);

		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'activity'", headid));
		assertEquals("元気に過ごされました", TestDb.queryString(
				"SELECT memo FROM reportmemotbl WHERE headid = ? AND code = 'activity' AND no = 1", headid));
		// the vitals and the weight are written back as they were read
		assertEquals("36.8", TestDb.queryString("SELECT vitalwarm1 FROM reportheadtbl WHERE id = ?", headid));
		assertEquals("52.5", TestDb.queryString("SELECT weight FROM reportheadtbl WHERE id = ?", headid));
		// 食事 無 (the head's meal 0) saves 主食 and 副食 as 0
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'meal' AND stime = 0 AND etime = 0", headid));
		assertEquals(staffid, TestDb.queryInt("SELECT editorid FROM reportheadtbl WHERE id = ?", headid));
	}

	/** An editor and the morning vitals, so that 更新 gets past its checks. */
	private void editorAndVitals() throws Exception {
		Records.set(headid, "editorid", staffid);
		Records.set(headid, "highblood1", 130);
		Records.set(headid, "lowblood1", 80);
		Records.set(headid, "vitalwarm1", 36.8);
		Records.set(headid, "pulse1", 70);
	}

	/** An activity and a first memo, the rest of what 更新 asks for. */
	private void activityAndMemo(Window record) {
		Records.<JCheckBox[]>field(record, "chkactivity")[1].setSelected(true);
		Records.<JTextField>field(record, "txtmemo1").setText("元気に過ごされました");
		Records.<JCheckBox[]>field(record, "chkmemoflg1")[0].setSelected(true);
	}

	@Test
	public void caseRecordKeepsTheActivityFlagOfTheVitalCheck() throws Exception {
		editorAndVitals();
		Records.set(headid, "activityflg", 2);   // 活動 可, from the vital check
		Window record = openRecord();
		Gui.edt(() -> activityAndMemo(record));
		Gui.click(Gui.button(record, "更新"));
		assertEquals("更新しました。", Records.message(record));
		closeRecord(record);
		// The value 2 comes back, so the save does not replace activityflg with a value of its
		// own.
		assertEquals(2, TestDb.queryInt("SELECT activityflg FROM reportheadtbl WHERE id = ?", headid));
	}

	@Test
	public void caseRecordWithNoMealSavesAnEmptyAmountAsZero() throws Exception {
		editorAndVitals();
		Window record = openRecord();
		Gui.edt(() -> {
			activityAndMemo(record);
			// With no meal on the head, clearing the main-meal amount must still save, writing 0
			// rather than failing on the empty text.
			Records.<JTextField>field(record, "txtmainmeal").setText("");
		});
		Gui.click(Gui.button(record, "更新"));
		assertEquals("更新しました。", Records.message(record));
		closeRecord(record);
		assertEquals(1, TestDb.queryInt("SELECT count(*) FROM reportbodytbl WHERE headid = ? AND code = 'meal' AND stime = 0 AND etime = 0", headid));
	}

	@Test
	public void caseRecordRefusesNoEditorAndNoVitals() throws Exception {
		// With nothing set on the head, the editor check is the first to fail.
		Window record = openRecord();
		Gui.click(Gui.button(record, "更新"));
		assertEquals("記入者を入力してください。", Records.message(record));
		closeRecord(record);

		// Once the editor is set the vitals check fails next; the record is reopened so the screen
		// reads the changed head.
		Records.set(headid, "editorid", staffid);
		record = openRecord();
		Gui.click(Gui.button(record, "更新"));
		assertEquals("バイタルを入力してください。", Records.message(record));
		closeRecord(record);
		// An uptdate that is still empty shows that neither refused 更新 wrote the head.
		assertEquals("", TestDb.queryString("SELECT uptdate FROM reportheadtbl WHERE id = ?", headid));
	}

	@Test
	public void leavingAMemoRunsItsOwnCheck() throws Exception {
		// The training1 and oralcare flags are set on the head before the record opens; the two
		// memo fields below are then left without a kind.
		Records.set(headid, "training1", 1);
		Records.set(headid, "oralcare", 1);
		Window record = openRecord();
		JTextField training = Records.field(record, "txttrainingmemo");
		Gui.edt(() -> training.setText("歩行訓練"));
		// Records.leave moves focus out of the field, which runs that field's own check without
		// pressing 更新.
		Records.leave(training);
		assertEquals("機能訓練／運動器の備考の種類を選択してください。", Records.message(record));
		JTextField oral = Records.field(record, "txtoralfunctionmemo");
		Gui.edt(() -> oral.setText("よく噛めた"));
		Records.leave(oral);
		assertEquals("口腔機能向上の備考の種類を選択してください。", Records.message(record));
		closeRecord(record);
	}
}
