/*
 * Lets the user pick one or more .bak backups under CommonArea.savePath through
 * SelectFile.deltFile and deletes them. The constructor stores the chosen files in the static
 * fileName array and then calls delFile, which walks that array.
 */
package master8000;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

//////////////////////////////////////
// データ退避ファイルの削除
//////////////////////////////////////

public class Master8040 extends JDialog {

	private static final long serialVersionUID = 1L;

	public JFrame frame;
	public static JDialog jDialog;

	// ファイル取得
	private static File[] fileName = null;

	@SuppressWarnings("static-access")
	public Master8040(
		JFrame frame,
		String title,
		boolean modal) {
			super(frame, title, modal);

			// ファイルセレクター起動
			String fldName = CommonArea.savePath;
			SelectFile selectFile = new SelectFile();
			fileName = null;
			fileName = selectFile.deltFile(jDialog, fldName, "bak");

			// null means nothing was chosen, so the constructor returns with nothing deleted and
			// no dialog shown.
			if (fileName == null) {
				return;
			}

			// 待機カーソル設定
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// データ退避ファイルの削除
			delFile();

			// 待機カーソル解除
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/////////////////////////////////////////
	// ファイルの削除
	/////////////////////////////////////////
	private void delFile() {

		// 当該ファイルを削除する。
		for (File file : fileName) {
			// Each file that File.delete cannot remove gets its own error dialog and the loop goes
			// on with the next; no message is shown when every deletion succeeds.
			if (!file.delete()) {
				String message = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, message, "確認", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
