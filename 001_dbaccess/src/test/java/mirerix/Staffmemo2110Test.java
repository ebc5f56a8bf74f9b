/*
 * Checks the printing of the memo sheet. setUp seeds the company name fields in cntltbl, one user,
 * a report head and a memo with cnt 2 and prt 0, and each test then adds pickup rows for the days
 * it prints. The first test prints through the Staffmemo2110 window and reads the PDF back with
 * the Report2000Test helpers. The second calls Staffmemo2111.print directly for several days to
 * follow how prt counts up to cnt.
 */
package mirerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

import report2000.Report2000Test;
import subroutine.SetDate;
import testsupport.Gui;
import testsupport.TestDb;

/** 申し送り印刷 (Staffmemo2110 → Staffmemo2111). */
public class Staffmemo2110Test {

	/**
	 * Window opened by the first test; tearDown hides it if it is still showing.
	 */
	private Window window;

	@Before
	public void setUp() throws Exception {
		TestDb.create();
		TestDb.exec("UPDATE cntltbl SET stritem01 = ?, stritem09 = ? WHERE code = 'COP'", "ひまわり", "デイサービス");
		TestDb.exec("INSERT INTO userfixedtbl (id,name1,name2,kana1,kana2,level,deldate) VALUES (1,'山田','花子','ヤマダ','ハナコ',3,'')");
		TestDb.exec("INSERT INTO reportheadtbl (id,date,userid,rstflg,level,deldate) VALUES (1,20240301,1,0,3,'')");
		TestDb.exec("INSERT INTO reportmemotbl (headid,memo,flg03,cnt,prt,prtdate,deldate) VALUES (1,'薬の変更あり',1,2,0,0,'')");
	}

	@After
	public void tearDown() {
		if (window != null && window.isShowing()) {
			Gui.edt(() -> window.setVisible(false));
		}
	}

	/**
	 * Adds a pickup head with pickup 13 for date, then a body row for user 1 tied to the newest
	 * head id.
	 */
	private static void pickup(int date) throws Exception {
		TestDb.exec("INSERT INTO pickupheadtbl (date,pickup,deldate) VALUES (?,13,'')", date);
		TestDb.exec("INSERT INTO pickupbodytbl (headid,userid,deldate) VALUES ((SELECT max(id) FROM pickupheadtbl),1,'')");
	}

	@Test
	public void printsStaffAndUserMemosOfTheDay() throws Exception {
		// The day is read from SetDate.savdate after fmtDate of today, so it has whatever form
		// fmtDate leaves there.
		new SetDate().fmtDate(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		int day = SetDate.savdate;
		TestDb.exec("INSERT INTO staffmemotbl (staffid,sdate,edate,memo,deldate) VALUES (0,?,?,'車両点検あり','')", day, day);
		pickup(day);
		window = Gui.open(() -> new Staffmemo2110(null, "スタツフ申し送り(Staffmemo2110)", true), "Staffmemo2110");
		Gui.click(Gui.button(window, "印刷"));
		PdfReader pdf = Report2000Test.pdf("申し送り表");
		// Page 1 carries the staff memo and page 2 the user memo with the joined company lines.
		assertEquals(2, pdf.getNumberOfPages());
		assertTrue(Report2000Test.text(pdf, 1).contains("車両点検あり"));
		String users = Report2000Test.text(pdf, 2);
		assertTrue(users.contains("山田 花子"));
		assertTrue(users.contains("「薬の変更あり」"));
		assertTrue(users.contains("ひまわり デイサービス"));
		// Printing marks the memo once and records the printed day in prtdate.
		assertEquals(1, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		assertEquals(day, TestDb.queryInt("SELECT prtdate FROM reportmemotbl"));
	}

	@Test
	public void countsAMemoOncePerDayUntilItsCount() throws Exception {
		for (int d : new int[] { 20240304, 20240305, 20240306 }) {
			pickup(d);
		}
		Staffmemo2111 worker = new Staffmemo2111();
		Report2000Test.print(() -> worker.print(20240304));
		// The same day printed twice counts only once, so prt stays 1.
		Report2000Test.print(() -> worker.print(20240304));
		assertEquals(1, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		Report2000Test.print(() -> worker.print(20240305));
		assertEquals(2, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		// With prt now equal to cnt 2 nothing is left to print, and print raises a message box
		// that blocks. It runs on a daemon thread while Gui.message answers the box.
		Thread t = new Thread(() -> worker.print(20240306));
		t.setDaemon(true);
		t.start();
		assertEquals("出力対象データが存在しません", Gui.message());
		t.join(10000);
		assertFalse(t.isAlive());
		assertEquals(2, TestDb.queryInt("SELECT prt FROM reportmemotbl"));
		// Staff memos alone: one page, with no page left holding only a footer.
		TestDb.exec("INSERT INTO staffmemotbl (staffid,sdate,edate,memo,deldate) VALUES (0,20240307,20240307,'車両点検','')");
		Report2000Test.print(() -> worker.print(20240307));
		// A day with staff memos only must produce a single page.
		assertEquals(1, Report2000Test.pdf("申し送り表20240307").getNumberOfPages());
	}
}
