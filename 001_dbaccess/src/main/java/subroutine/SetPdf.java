/*
 * Builds a PDF path of folder, title, zero-padded year, month and day, then "_" and the current
 * HHmmss. The folder is created, but no file is written. Month 3 becomes "03", and the year is
 * padded to four digits.
 */
package subroutine;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 帳票PDFのファイル名を作る(フォルダが無ければ作る)。
 * 名前は 帳票名 + 年月日 + "_" + 作成時刻(HHmmss) + ".pdf"。ビューアで開いたままの同名ファイルと
 * ぶつからないよう時刻を付ける。
 */
public class SetPdf {

	private DecimalFormat       fmtyy      = new DecimalFormat("0000");
	private DecimalFormat       fmtmm      = new DecimalFormat("00");
	private DecimalFormat       fmtdd      = new DecimalFormat("00");

	public SetPdf() {
	}

	//--引数 :lnkfolder 出力フォルダ,lnktitle 帳票名,lnkyy/lnkmm/lnkdd ファイル名に付ける年月日
	public String createPdf(String lnkfolder, String lnktitle, int lnkyy, int lnkmm, int lnkdd) {
		new File(lnkfolder).mkdirs();
		String time = new SimpleDateFormat("HHmmss").format(new Date());
		return lnkfolder + "/" + lnktitle + fmtyy.format(lnkyy) + fmtmm.format(lnkmm) + fmtdd.format(lnkdd)
				+ "_" + time + ".pdf";
	}
}
