/*
 * Measures text for PDF printing, counting half-width characters as half the font size and all
 * others as the full size. checkCharacter cuts text to fit a width, and getDivstring wraps it into
 * lines, also breaking at line breaks.
 */
package subroutine;

import java.util.ArrayList;

/**
 * PDF印字用の文字幅計算。全角は文字サイズ分、半角(ItemBaseCheck と同じ [ -~｡-ﾟ])は半分の幅として数える。
 */
public class CountCharacter {

	public CountCharacter() {
	}

	//--幅に収まるところで切る
	//--引数 :lnktext 項目,lnkwidth 幅(ポイント),lnksize 文字サイズ
	public String checkCharacter(String lnktext, int lnkwidth, int lnksize) {
		String wrktext = lnktext == null ? "" : lnktext;
		double total = 0;
		for (int i = 0; i < wrktext.length(); i++) {
			total += charWidth(wrktext.charAt(i), lnksize);
			// Example: with size 10 and width 25, the text "ab" followed by two full-width
			// characters adds up 5, 10, 20, 30. The fourth character goes over, so the first three
			// are returned.
			if (total > lnkwidth) {
				return wrktext.substring(0, i);
			}
		}
		return wrktext;
	}

	//--幅で折り返した行に分ける(改行でも分ける。空は0行)
	public String[] getDivstring(String lnktext, int lnkwidth, int lnksize) {
		ArrayList<String> lines = new ArrayList<String>();
		String wrktext = lnktext == null ? "" : lnktext;
		if (wrktext.equals("")) {
			return new String[0];
		}
		// The limit of -1 keeps trailing empty pieces, so "a\n" gives the two lines "a" and "".
		for (String para : wrktext.split("\r\n|\n|\r", -1)) {
			StringBuilder line = new StringBuilder();
			double total = 0;
			for (int i = 0; i < para.length(); i++) {
				double width = charWidth(para.charAt(i), lnksize);
				// The check line.length() > 0 means a character wider than the limit still gets
				// its own line instead of an empty line being added.
				if (total + width > lnkwidth && line.length() > 0) {
					lines.add(line.toString());
					line.setLength(0);
					total = 0;
				}
				line.append(para.charAt(i));
				total += width;
			}
			lines.add(line.toString());
		}
		return lines.toArray(new String[0]);
	}

	private double charWidth(char lnkchar, int lnksize) {
		// The half-width set is the printable ASCII range plus the half-width katakana block.
		if ((lnkchar >= ' ' && lnkchar <= '~') || (lnkchar >= '｡' && lnkchar <= 'ﾟ')) {
			return lnksize / 2.0;
		}
		return lnksize;
	}
}
