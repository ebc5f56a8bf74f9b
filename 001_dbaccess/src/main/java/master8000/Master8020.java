/*
 * Restores the live database by copying a user-chosen .bak file from CommonArea.savePath over
 * dayservice.sqlite in CommonArea.dtbsPath. The constructor gets the file from
 * SelectFile.openFile, keeps it in fileName and calls copyDataBase. copyDataBase reports trouble
 * only through the copyFailed field, which the constructor reads afterwards to choose between the
 * error path and the success path.
 */
package master8000;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

///////////////////////////////////////
// データバックアップからの復旧
///////////////////////////////////////

public class Master8020 extends JDialog {

	private static final long serialVersionUID = 1L;

	public JFrame  frame;

	// 必要情報
	private JDialog jDialog ;

	// ファイル取得
	private File fileName = null;

	// 復元失敗フラグ
	private boolean copyFailed = false;

	/**
	 * The constructor asks for a backup under savePath, copies it over the live database, then
	 * ends the process with System.exit(0). A failed copy is reported and the process keeps
	 * running.
	 */
	@SuppressWarnings("static-access")
	public Master8020(
		JFrame frame,
		String title,
		boolean modal) {
			super(frame, title, modal);

			// ファイルセレクター起動
			String fldName = CommonArea.savePath;
			SelectFile selectFile = new SelectFile();
			fileName = null;
			fileName = selectFile.openFile(jDialog, fldName, "bak");

			// A null result means no file was chosen, and the constructor returns before touching
			// the cursor or the database.
			if (fileName == null) {
				return;
			}

			// 待機カーソル設定
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// データベースの復元
			copyDataBase();

			// On failure the cursor is reset before the error dialog and the constructor returns,
			// so System.exit is reached only after a completed copy.
			if (copyFailed) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(null, "データベースの復元に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// メッセージループ呼び出し
			String message = "データベースの復元が終了しました。";
			JOptionPane.showMessageDialog(null, message, "確認", JOptionPane.INFORMATION_MESSAGE);

			// 待機カーソル解除
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// サービス終了へ移動
			System.exit(0);
	}

	/////////////////////////////////////////
	// データベースの復元
	/////////////////////////////////////////
	private void copyDataBase() {

		byte[] buffer = new byte[1024];

		FileInputStream  fis = null;
		FileOutputStream fos = null;

		String infile  = fileName.toString();
		// Opening a FileOutputStream on this path truncates the live database at once, so the copy
		// replaces its whole content.
		String otfile  = CommonArea.dtbsPath + "/" + "dayservice.sqlite";

		// ファイル・コピー
		try {
			fis = new FileInputStream(infile);
			fos = new FileOutputStream(otfile);
			while (true) {
				int size = fis.read(buffer, 0, buffer.length);
				if (size == -1) {
					break;
				}
				fos.write(buffer, 0, size);
			}

		} catch (FileNotFoundException e1) {
			// Open, read and write errors set copyFailed instead of showing a dialog; the
			// constructor shows the message.
			copyFailed = true;
			e1.printStackTrace();
		} catch (IOException e2) {
			copyFailed = true;
			e2.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			// Each stream is closed in its own try, so a failure closing the input still lets the
			// output be closed; a failed close of the output counts as a failed restore, while a
			// failed close of the input is only printed.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e4) {
				copyFailed = true;
				e4.printStackTrace();
			}
		}
	}

}
