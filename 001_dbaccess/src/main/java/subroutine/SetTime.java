/*
 * Converts between a minute count and "H:MM" text, with the hour left unpadded.
 */
package subroutine;

import java.text.DecimalFormat;

/**
 * 分 ⇔ "H:MM" の変換 (540 ⇔ "9:00")。
 */
public class SetTime {

	private DecimalFormat       fmthh      = new DecimalFormat("#0");
	private DecimalFormat       fmtmm      = new DecimalFormat("00");

	public SetTime() {
	}

	//--分 → "H:MM"
	public String minutetotime(int lnkminute) {
		// 570 minutes gives 570 / 60 = 9 and 570 % 60 = 30, so "9:30".
		return fmthh.format(lnkminute / 60) + ":" + fmtmm.format(lnkminute % 60);
	}

	//--"H:MM"(または"HH:MM") → 分。空白・数字以外は0
	public int timetominute(String lnktime) {
		String[] wrktime = lnktime.split(":");
		try {
			int hh = Integer.parseInt(wrktime[0].trim());
			// A value without a colon counts as whole hours, so "9" gives 540; any part that is
			// not a number makes the result 0.
			int mm = wrktime.length > 1 ? Integer.parseInt(wrktime[1].trim()) : 0;
			return hh * 60 + mm;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
