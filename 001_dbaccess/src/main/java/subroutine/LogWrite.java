/*
 * Appends one line per call to a UTF-8 file named after the current date, in the form timestamp, a
 * space, then the message. The folder comes from CommonArea.logPath, or folderLOG under
 * CommonArea.userPath when that is null or empty, and it is created when missing.
 */
package subroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * エラーログ出力。CommonArea.logPath の yyyyMMdd.log に追記する。
 * logPath は DayLogin が後から設定するので、書き込みの都度読む。
 */
public class LogWrite {

	public LogWrite() {
	}

	//--ログ出力
	//--引数 :msg 出力内容
	public void logWrite(String msg) {
		Date now = new Date();
		String folder = CommonArea.logPath;
		if (folder == null || folder.equals("")) {
			folder = CommonArea.userPath + "/folderLOG";
		}
		File dir = new File(folder);
		dir.mkdirs();
		File file = new File(dir, new SimpleDateFormat("yyyyMMdd").format(now) + ".log");
		String line = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(now) + " " + msg + CommonArea.crlf;
		// Opened in append mode, and closed by try-with-resources after each write.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			writer.write(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
