package subroutine;

import java.text.DecimalFormat;
import java.util.Calendar;

public class SetDate {

	private int[]               restkind;
	private int[]               restdate;
	private int[]               restweek;
	public static int           savdate    = 0;
	public static int           savyymm    = 0;
	public static int           savweek    = 0;
	public static String        fmtyymm    = "";
	public static String        fmtdate    = "";
	public static String        fmtymd     = "";
	public static String        fmtymdw    = "";
	private String[]            aryweek    = {"","日","月","火","水","木","金","土"};
	private DecimalFormat       fmtyy      = new DecimalFormat("0000");
	private DecimalFormat       fmtmm      = new DecimalFormat("00");
	private DecimalFormat       fmtdd      = new DecimalFormat("00");
	private ComboData           comboData  = new ComboData();

	public SetDate() {
		getCntl();		// 祝日他の読み込み
	}

	private void getCntl() {
	    
        ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData();
        restkind = dtCmbrestData.getSavkind();
        restdate = dtCmbrestData.getSavdate();
        restweek = dtCmbrestData.getSavweek();
	}
	
	public void addMonth(int lnkdate, int lnkadd) {
		int   yy = lnkdate / 10000;
		int   mm = lnkdate % 10000 / 100;
		int   dd = lnkdate % 100;
		int week = 0;
		Calendar cal = Calendar.getInstance();
		cal.set(yy, mm - 1, dd);
		cal.add(Calendar.MONTH, lnkadd);
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH) + 1;
		dd = cal.get(Calendar.DATE);
		week = cal.get(Calendar.DAY_OF_WEEK);
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		int wrkyy = yy;
		int wrkmm = mm;
		int wrkdd = dd;
		fmtyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		fmtdate = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月 " + fmtdd.format(wrkdd) +" 日";
		fmtymd  = fmtmm.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日";
	}
	
	public void addDate(int lnkdate, int lnkadd) {
		int   yy = lnkdate / 10000;
		int   mm = lnkdate % 10000 / 100;
		int   dd = lnkdate % 100;
		int week = 0;
		Calendar cal = Calendar.getInstance();
		cal.set(yy, mm - 1, dd);
		cal.add(Calendar.DATE, lnkadd);
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH) + 1;
		dd = cal.get(Calendar.DATE);
		week = cal.get(Calendar.DAY_OF_WEEK);
//		 1:日 2:月 3:火 4:水 5:木 6:金 7:土
		int[] rtndate = checkRest(yy, mm, dd, week, lnkadd == 0 ? 1 : lnkadd);
		yy = rtndate[0];
		mm = rtndate[1];
		dd = rtndate[2];
		week = rtndate[3];
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		int wrkyy = yy;
		int wrkmm = mm;
		int wrkdd = dd;
		fmtyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		fmtdate = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月 " + fmtdd.format(wrkdd) +" 日";
		fmtymd  = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日";
		fmtymdw = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日(" + aryweek[savweek] + ")";
	}
	
	public void fmtDate(int lnkdate) {
		savdate = lnkdate;
		savyymm = lnkdate / 100;
		int   yy = lnkdate / 10000;
		int   mm = lnkdate % 10000 / 100;
		int   dd = lnkdate % 100;
		int week = 0;
		if (lnkdate == 0) {
			yy = 0;
			mm = 0;
			dd = 0;
			week = 1;
		} else {
			if (lnkdate == 99999999) {
				yy = 9999;
				mm = 99;
				dd = 99;
				week = 1;
			} else {
				Calendar cal = Calendar.getInstance();
				cal.set(yy, mm - 1, dd);
				yy = cal.get(Calendar.YEAR);
				mm = cal.get(Calendar.MONTH) + 1;
				dd = cal.get(Calendar.DATE);
				week = cal.get(Calendar.DAY_OF_WEEK);
				int[] rtndate = checkRest(yy, mm, dd, week, 1);
				yy = rtndate[0];
				mm = rtndate[1];
				dd = rtndate[2];
				week = rtndate[3];
			}
		}
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		int wrkyy = yy;
		int wrkmm = mm;
		int wrkdd = dd;
		fmtyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		fmtdate = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月 " + fmtdd.format(wrkdd) +" 日";
		fmtymd  = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日";
		fmtymdw = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日(" + aryweek[savweek] + ")";
	}

	public void fmtYmd(int lnkdate) {
		savdate = lnkdate;
		savyymm = lnkdate / 100;
		int   yy = lnkdate / 10000;
		int   mm = lnkdate % 10000 / 100;
		int   dd = lnkdate % 100;
		int week = 0;
		if (lnkdate == 0) {
			yy = 0;
			mm = 0;
			dd = 0;
			week = 1;
		} else {
			if (lnkdate == 99999999) {
				yy = 9999;
				mm = 99;
				dd = 99;
				week = 1;
			} else {
				Calendar cal = Calendar.getInstance();
				cal.set(yy, mm - 1, dd);
				yy = cal.get(Calendar.YEAR);
				mm = cal.get(Calendar.MONTH) + 1;
				dd = cal.get(Calendar.DATE);
				week = cal.get(Calendar.DAY_OF_WEEK);
			}
		}
		savdate = (yy * 10000) + (mm * 100) + dd;
		savyymm = (yy * 100) + mm;
		savweek = week;
		int wrkyy = yy;
		int wrkmm = mm;
		int wrkdd = dd;
		fmtyymm = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
		fmtdate = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月 " + fmtdd.format(wrkdd) +" 日";
		fmtymd  = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日";
		fmtymdw = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd)+ "日(" + aryweek[savweek] + ")";
	}
	
	private int[] checkRest(int pyy, int pmm, int pdd, int pweek, int padd) {
		int[] rtndate = new int[4];
		Calendar cal = Calendar.getInstance();
		cal.set(pyy, pmm - 1, pdd);
		int wrkmd = (pmm * 100) + pdd;
		boolean swLoop = true;
		int loopcnt = 0;
		while (swLoop) {
			loopcnt = 0;
			for (int i = 0; i < restkind.length; i++) {
				if ((restkind[i] == 2 && restweek[i] == pweek) || (restkind[i] == 1 && restdate[i] == wrkmd)) {
				cal.add(Calendar.DATE, padd);
				pyy = cal.get(Calendar.YEAR);
				pmm = cal.get(Calendar.MONTH) + 1;
				pdd = cal.get(Calendar.DATE);
				pweek = cal.get(Calendar.DAY_OF_WEEK);
				wrkmd = (pmm * 100) + pdd;
				break;
				} else {
					loopcnt += 1;
				}
			}
			if (loopcnt == restkind.length) {
				swLoop = false;
			}
		}
		swLoop = true;
		loopcnt = 0;
		while (swLoop) {
			loopcnt = 0;
			for (int i = 0; i < restkind.length; i++) {
				if (restkind[i] == 1 && restdate[i] == wrkmd) {
					cal.add(Calendar.DATE, padd);
					pyy = cal.get(Calendar.YEAR);
					pmm = cal.get(Calendar.MONTH) + 1;
					pdd = cal.get(Calendar.DATE);
					pweek = cal.get(Calendar.DAY_OF_WEEK);
					wrkmd = (pmm * 100) + pdd;
				break;
				} else {
					loopcnt += 1;
				}
			}
			if (loopcnt == restkind.length) {
				swLoop = false;
			}
		}
		rtndate[0] = pyy;
		rtndate[1] = pmm;
		rtndate[2] = pdd;
		rtndate[3] = pweek;
		return rtndate;
	}
}
