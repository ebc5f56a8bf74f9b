/*
 * Copies the live SQLite database file dayservice.sqlite from CommonArea.dtbsPath into
 * CommonArea.savePath as a timestamped .bak file, all from the constructor. The constructor sets a
 * wait cursor, runs copyDataBase, shows the done message only when it returns true, then resets
 * the cursor. copyDataBase builds the name, asks before overwriting an existing backup, copies the
 * bytes and shows its own error dialogs.
 */
package master8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

//////////////////////////////////////
// データバックアップ
//////////////////////////////////////

public class Master8010 extends JDialog {

	private static final long serialVersionUID = 1L;

	public JFrame  frame = null;

	public Master8010(
		JFrame frame,
		String title,
		boolean modal) {
			super(frame, title, modal);

			// 待機カーソル
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// データベースの退避
			if (copyDataBase()) {

			// メッセージループ呼び出し
			String message = "データベースの退避が終了しました。";
			JOptionPane.showMessageDialog(null, message, "確認", JOptionPane.INFORMATION_MESSAGE);
			}

			// 待機カーソル解除
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/////////////////////////////////////////
	// データベースの退避
	/////////////////////////////////////////
	private boolean copyDataBase() {

		// The copy moves the file in chunks of at most 1024 bytes through this buffer.
		byte[] buffer = new byte[1024];

		Date date = new Date();
		// nowDate and nowTime combine into the backup name <yyMMdd>-<HHmm>.bak, so a run at 14:05
		// ends in -1405.bak; the name stops at the minute, so two backups in the same minute map
		// to the same file and reach the overwrite prompt below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
		String nowDate = sdf.format(date);
		date = new Date();
		sdf = new SimpleDateFormat("HHmm");
		String nowTime = sdf.format(date);

		String message = "";
		File file = new File(CommonArea.savePath);
		// フォルダを作成
		if (!file.exists()) {
			// mkdir creates only the last folder level of savePath, and the FileOutputStream below
			// needs that folder to exist.
			file.mkdir();
		}

		FileInputStream  fis = null;
		FileOutputStream fos = null;

		String infile  = CommonArea.dtbsPath + "/" + "dayservice.sqlite";
		String otfile  = CommonArea.savePath + "/" + nowDate + "-" + nowTime + ".bak";
		// svfile is the bare file name without the folder, used only in the dialogs.
		String svfile  = nowDate + "-" + nowTime + ".bak";

		// ファイルを上書きしないガード処理
		file = new File(otfile);
		if (file.exists()) {
			String crlf = System.getProperty("line.separator");
			message = svfile + "はすでに退避しています。" + crlf + "置き換えますか！";
			int n = JOptionPane.showConfirmDialog(null, message, "確認", JOptionPane.YES_NO_OPTION);
			// Anything other than Yes stops here; only Yes goes on and overwrites the
			// existing backup.
			if (n != JOptionPane.YES_OPTION) {
				return false;
			}
		} else {
			// For a new name the user is only told which name will be used; this dialog offers no
			// way to cancel.
			message = "" + svfile + " で退避します。";
			JOptionPane.showMessageDialog(null, message, "確認", JOptionPane.INFORMATION_MESSAGE);
		}

		// ファイル・コピー
		try {
			fis = new FileInputStream(infile);
			fos = new FileOutputStream(otfile);
			while (true) {
				// read returns -1 at end of file, otherwise the count actually read, so a final
				// partial chunk of, say, 300 bytes is written as exactly 300 bytes.
				int size = fis.read(buffer, 0, buffer.length);
				if (size == -1) {
					break;
				}
				fos.write(buffer, 0, size);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Both failure kinds show the same error dialog and return false, so the constructor
			// then shows no completion message.
			JOptionPane.showMessageDialog(null, "データベースの退避に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データベースの退避に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
			return false;
		} finally {
			// This block runs on success and failure alike, and a close error is only printed,
			// leaving the result already chosen above unchanged.
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

}
