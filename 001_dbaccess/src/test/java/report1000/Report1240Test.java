/*
 * Saves two nurse memos on yesterday's head through Report1240 and Report1241. It then opens
 * today's activity detail and its ? search to show that those memos are offered there with their
 * kind. Heads exist for both days; yesterday's is the one written. Today's head must end with no
 * memos, since browsing the search writes nothing.
 */
package report1000;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 看護記録入力 (Report1240 → Report1241), and the nurse memo in the memo search of a later day. */
public class Report1240Test {

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		Records.items();
	}

	@Test
	public void nurseMemoIsSavedAndFoundAsANursingRecord() throws Exception {
		int today = Records.today();
		// addDate leaves its result in the static SetDate.savdate.
		new SetDate().addDate(today, -1);
		int yesterday = SetDate.savdate;
		int userid = Records.user("看護", "ｶﾝｺﾞ", 4);
		Records.head(yesterday, userid, 4);
		// Today's head is made after yesterday's; it is the one the activity screen opens later.
		int headid = Records.head(today, userid, 4);
		Window list = Gui.open(() -> new Report1240(null, "看護記録入力(Report1240)", true, yesterday), "Report1240");
		JTable table = Records.table(list);
		Records.clickRow(table, 0);
		Window detail = Gui.waitWindow("Report1241");
		Gui.edt(() -> {
			Records.<JTextField>field(detail, "txtmemo1").setText("血圧やや高め");
			Records.<JCheckBox[]>field(detail, "chkmemoflg1")[0].setSelected(true);
			// Memo 2 gets text but no kind box, which causes the refusal below.
			Records.<JTextField>field(detail, "txtmemo2").setText("服薬確認");
		});
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("備考２のチェックボックスを選択してください。", Records.message(detail));
		Gui.edt(() -> Records.<JCheckBox[]>field(detail, "chkmemoflg2")[1].setSelected(true));
		Gui.click(Gui.button(detail, "更新"));
		assertEquals("更新しました。", Records.message(detail));
		Records.back(detail);
		Gui.waitWindow("Report1240");
		assertEquals("〇", Records.cell(table, 0, 3));
		Records.back(list);
		// Two rows under 'nurse', one for each filled memo line.
		assertEquals(2, TestDb.queryInt("SELECT count(*) FROM reportmemotbl WHERE code = 'nurse'"));

		// today's activity entry shows yesterday's memos with their kind
		Window activities = Gui.open(() -> new Report1170(null, "アクティビティ入力(Report1170)", true, today, 0), "Report1170");
		Records.clickRow(Records.table(activities), 0);
		Window activity = Gui.waitWindow("Report1171");
		// The ? button opens the RemarksSearch window of earlier memos.
		Gui.click(Gui.button(activity, "?"));
		Window search = Gui.waitWindow("RemarksSearch");
		JTable memos = Records.table(search);
		// Both of yesterday's memos are offered, and row 0's kind column reads 看護記録.
		assertEquals(2, Records.rows(memos));
		assertEquals("看護記録", Records.cell(memos, 0, 1));
		// closed with the title bar's close box (it has no button)
		Gui.edt(() -> search.dispatchEvent(new java.awt.event.WindowEvent(search, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Gui.waitClosed(search);
		Records.back(activity);
		Records.back(Gui.waitWindow("Report1170"));
		// Only today's head is checked: opening and closing the search must not have written memos
		// to it.
		assertEquals(0, TestDb.queryInt("SELECT count(*) FROM reportmemotbl WHERE headid = ?", headid));
	}
}
