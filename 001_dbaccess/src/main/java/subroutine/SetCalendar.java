/*
 * Fills parallel arrays of 42 days, six weeks of seven, with year, month, day, weekday code,
 * week-row number and Japanese holiday name. getCalendar starts the grid on the Sunday on or
 * before the first of a month, and getCalendarDate starts it on a given date. Both fill the arrays
 * of this instance, mark holidays through getHolidayName, and return a new SetCalendar wrapping
 * those same arrays. A later call on the same instance therefore overwrites the data an earlier
 * result points to.
 */
package subroutine;

import java.util.Calendar;

public class SetCalendar {

	private int[] calyy = new int[42];
	private int[] calmm = new int[42];
	private int[] caldd = new int[42];
	private int[] calcode = new int[42];
	private int[] calline = new int[42];
	private String[] calname = new String[42];

	public SetCalendar() {
		super();
	}

	/**
	 * Stores the given array references as they are; nothing is copied.
	 */
	public SetCalendar(int[] calyy, int[] calmm, int[] caldd,
							int[] calcode, int[] calline, String[] calname) {
		super();
		this.calyy = calyy;
		this.calmm = calmm;
		this.caldd = caldd;
		this.calcode = calcode;
		this.calline = calline;
		this.calname = calname;
	}

	public int[] getCalyy() {
		return calyy;
	}
	public void setCalyy(int[] calyy) {
		this.calyy = calyy;
	}
	public int[] getCalmm() {
		return calmm;
	}
	public void setCalmm(int[] calmm) {
		this.calmm = calmm;
	}
	public int[] getCaldd() {
		return caldd;
	}
	public void setCaldd(int[] caldd) {
		this.caldd = caldd;
	}
	public int[] getCalcode() {
		return calcode;
	}
	public void setCalcode(int[] calcode) {
		this.calcode = calcode;
	}
	public int[] getCalline() {
		return calline;
	}
	public void setCalline(int[] calline) {
		this.calline = calline;
	}
	public String[] getCalname() {
		return calname;
	}
	public void setCalname(String[] calname) {
		this.calname = calname;
	}
	//曜日(1=日曜～7=土曜)
	public int[] getCalweek() {
		return calcode;
	}
	//祝日名(平日は"")
	public String[] getCalholiday() {
		return calname;
	}

	//指定日から42日分のカレンダー(Plan1111/Plan1121 は先頭のセルを指定日(月の1日)として日付順に読む)
	public SetCalendar getCalendarDate(int lnkyy,int lnkmm,int lnkdd) {
		Calendar cal = Calendar.getInstance();
		// Month is taken 1-based and converted to Calendar's 0-based month.
		cal.set(lnkyy, lnkmm - 1, lnkdd);
		//	42日目が日曜の祝日なら振替休日は43日目以降（最大3日後）に書かれる
		calname = new String[42 + 3];
		for(int i = 0;i < 42;i++) {
			calyy[i] = cal.get(Calendar.YEAR);
			calmm[i] = cal.get(Calendar.MONTH) + 1;
			caldd[i] = cal.get(Calendar.DATE);
			calcode[i] = cal.get(Calendar.DAY_OF_WEEK);
			// Week rows are left at 0 here; only getCalendar numbers them.
			calline[i] = 0;
			calname[i] = "";
			cal.add(Calendar.DATE,1);
		}
		getHolidayName(calyy,calmm,caldd,calcode);
		// The result shares these arrays with this instance.
		return new SetCalendar(calyy,calmm,caldd,calcode,calline,calname);
	}

	/**
	 * Takes year and month as one number, e.g. 202405 gives year 2024 and Calendar month 4, which
	 * is May.
	 */
	public SetCalendar getCalendar(int lnkyymm) {
		Calendar cal = Calendar.getInstance();
		SetCalendar getItem = null;

		int wrkyy = lnkyymm / 100;
		int wrkmm = (lnkyymm % 100) -1;
		for(int i = 0;i < 42;i++) {
			calyy[i] = 0;
			calmm[i] = 0;
			caldd[i] = 0;
			calcode[i] = 0;
			calline[i] = 0;
			calname[i] = "";
		}
		cal.set(wrkyy,wrkmm,1);							//	CalendarクラスでDate型を作成
		int firstweek = cal.get(Calendar.DAY_OF_WEEK);	//	その月の最初の日が何曜日か取得
		// Steps back to Sunday: 1 May 2024 has DAY_OF_WEEK 4, so befordate is -3 and the grid
		// starts on 28 April.
		int befordate = (firstweek - 1) * -1;
		cal.add(Calendar.DATE,befordate);

		//カレンダー月サイズ
		int idx1 = 0;
		int idx2 = 1;
		for(int i = 0;i < 42;i++) {

			calyy[i] = cal.get(Calendar.YEAR);
			calmm[i] = cal.get(Calendar.MONTH) + 1;
			caldd[i] = cal.get(Calendar.DATE);
			calcode[i] = cal.get(Calendar.DAY_OF_WEEK);
			calline[i] = idx2;

			idx1 = calcode[i];
			// A Saturday has code 7, and 8 is above 7, so the row number moves up after each
			// Saturday; cells 0 to 6 are row 1, through row 6.
			if(++idx1 > 7) {
				idx2++;
			}

			cal.add(Calendar.DATE,1);

		}

		//******************************************************************************
		//		祝日判定
		//******************************************************************************
		getHolidayName(calyy,calmm,caldd,calcode);

		getItem = new SetCalendar(calyy,calmm,caldd,calcode,calline,calname);

		return getItem;
	}

	/**
	 * Returns Calendar's weekday, 1 for Sunday through 7 for Saturday, for a 1-based month.
	 */
	public int getWeek(int lnkyy,int lnkmm,int lnkdd) {
		Calendar cal = Calendar.getInstance();

		int wrkyy = lnkyy;
		int wrkmm = lnkmm - 1;
		int wrkdd = lnkdd;
		cal.set(wrkyy,wrkmm,wrkdd);							//	CalendarクラスでDate型を作成
		int wrkweekno = cal.get(Calendar.DAY_OF_WEEK);
		return wrkweekno;
		
	}
	
	//**********************************************************************************
	//		祝日名取得
	//**********************************************************************************
	private void getHolidayName(int[] lnkyy,int[] lnkmm,int[] lnkdd,int[] lnkweek) {
		// Walks the cells in ascending order and can write a substitute holiday one to three cells
		// ahead. Because later days are reached after earlier ones, a holiday checked further down
		// can use a name already written for an earlier cell.
		for(int ix = 0;ix < 42;ix++) {
			if(lnkmm[ix] == 1) {															//	1月
				if(lnkdd[ix] == 1) {														//	1日
					calname[ix] = "元旦";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix+1] = "振替休日";
					}
				}
				// A Monday that falls on days 8 to 14 is always the second Monday of the month.
				if(lnkdd[ix] >= 8 && lnkdd[ix] <= 14) {										//	8日以降の月曜日
					if(lnkweek[ix] == 2) {													//	月曜日
						calname[ix] = "成人の日";
					}
				}
			}
			if(lnkmm[ix] == 2 && lnkdd[ix] == 11) {											//	2月11日
				calname[ix] = "建国記念の日";
				if(lnkweek[ix] == 1) {														//	日曜日ならば翌日を振替休日
					calname[ix+1] = "振替休日";
				}
			}
			if(lnkmm[ix] == 2 && lnkyy[ix] >= 2020 && lnkdd[ix] == 23) {					//	2020年以降の2月23日
				calname[ix] = "天皇誕生日";
				if(lnkweek[ix] == 1) {														//	日曜日ならば翌日を振替休日
					calname[ix + 1] = "振替休日";
				}
			}
			if(lnkmm[ix] == 3) {															//	3月
				// Integer truncation gives the day, e.g. for 2024: 20.8431 + 0.242194 × 44 =
				// 31.4996 → 31, minus 44 / 4 = 11, gives 20 March.
				int wrkix = (int)(20.8431 + 0.242194 * (lnkyy[ix] - 1980)) - ((lnkyy[ix] - 1980) / 4);
				if(lnkdd[ix] == wrkix) {
					calname[ix] = "春分の日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
			}
			if(lnkmm[ix] == 4 && lnkdd[ix] == 29) {											//	4月29日
				calname[ix] = "昭和の日";
				if(lnkweek[ix] == 1) {														//	日曜日ならば翌日を振替休日
					calname[ix + 1] = "振替休日";
				}
			}
			if(lnkmm[ix] == 5) {															//	5月
				if(lnkdd[ix] == 3) {														//	3日
					calname[ix] = "憲法記念日";
					// Days 4 and 5 are themselves holidays, so a Sunday on the 3rd moves the
					// substitute three days on, to the 6th.
					if(lnkweek[ix] == 1) {													//	日曜日ならば3日後を振替休日
						calname[ix+3] = "振替休日";
					}
				}
				if(lnkdd[ix] == 4) {														//	4日
					calname[ix] = "みどりの日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば2日後を振替休日
						calname[ix+2] = "振替休日";
					}
				}
				if(lnkdd[ix] == 5) {														//	5日
					calname[ix] = "こどもの日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
			}
			int i = lnkmm[ix];
			if(lnkmm[ix] == 7) {															//	7月
				// Days 15 to 21 on a Monday make the third Monday.
				if(lnkdd[ix] >= 15 && lnkdd[ix] <= 21) {									//	7月15日以降の月曜日
					if(lnkweek[ix] == 2) {													//	月曜日
						calname[ix] = "海の日";
					}
				}
			}
			if(lnkmm[ix] == 8) {															//	8月
				if(lnkyy[ix] >= 2016			//	2016年以降とする
				&& lnkdd[ix] == 11) {														//	8月11日
					calname[ix] = "山の日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
			}
			if(lnkmm[ix] == 9) {															//	9月
				if(lnkdd[ix] >= 15 && lnkdd[ix] <= 21) {									//	9月15日以降の月曜日
					if(lnkweek[ix] == 2) {													//	月曜日
						calname[ix] = "敬老の日";
					}
				}
				// For 2024: 23.2488 + 10.6565 = 33.905 → 33, minus 11, gives 22 September.
				int wrkix = (int)(23.2488 + 0.242194*(lnkyy[ix] - 1980)) - ((lnkyy[ix] - 1980) / 4);
				if(lnkdd[ix] == wrkix) {
					calname[ix] = "秋分の日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
					// Works because the Monday two cells back was already named in an earlier pass
					// of the loop; the single day between the two holidays then becomes a holiday
					// too.
					if(calname[ix-2].equals("敬老の日")) {									//	敬老の日と秋分の日の谷間の平日を休日とする
						calname[ix-1] = "国民の休日";
					}
				}
			}
			if(lnkmm[ix] == 10) {															//	10月
				if(lnkdd[ix] >= 8 && lnkdd[ix] <= 14) {										//	10月8日以降の月曜日
					if(lnkweek[ix] == 2) {													//	月曜日
						calname[ix] = "体育の日";
					}
				}
			}

			if(lnkmm[ix] == 11) {															//	11月
				if(lnkdd[ix] == 3) {														//	3日
					calname[ix] = "文化の日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
				if(lnkdd[ix] == 23) {														//	23日
					calname[ix] = "勤労感謝の日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
			}
			if(lnkmm[ix] == 12) {															//	12月
				if(lnkyy[ix] <= 2018			//	2018年以前とする
				&& lnkdd[ix] == 23) {														//	23日
					calname[ix] = "天皇誕生日";
					if(lnkweek[ix] == 1) {													//	日曜日ならば翌日を振替休日
						calname[ix + 1] = "振替休日";
					}
				}
			}
		}
	}
}
