package master8000;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

//////////////////////////////////////
// データベース修復
//////////////////////////////////////

public class Master8030 extends JDialog {

	private static final long serialVersionUID = 1L;

	public JFrame frame;

	public Master8030(
		JFrame frame,
		String title,
		boolean modal) {
			super(frame, title, modal);

			// 待機カーソル
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// データベースの圧縮
			compDataBase();

			// メッセージループ呼び出し
			String message = "データベースの圧縮が終了しました。";
			JOptionPane.showMessageDialog(null, message, "確認", JOptionPane.INFORMATION_MESSAGE);

			// 待機カーソル解除
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/////////////////////////////////////////
	// データベースの修復
	/////////////////////////////////////////
	private void compDataBase() {

	    // 初期化
		String wkProg = "";

		// 保管場所を設定
		wkProg = CommonArea.userPath + "/" + "sqlite/Windows/sqlite3 ";

		// 作業用ファイル名
		String wkDtbs = CommonArea.dtbsPath + "/" + "dayservice.sqlite";

		// ランタイム呼び出し
		Runtime runtime = Runtime.getRuntime();
		// Runtime.exec(String) splits the command on whitespace, so the trailing space in wkProg
		// separates the program from the database path.
		String cmd1 = wkProg + wkDtbs + " vacuum;";
		String cmd2 = wkProg + wkDtbs + " reindex;";
		try {
			runtime.exec(cmd1).waitFor();
			runtime.exec(cmd2).waitFor();
		} catch (IOException | InterruptedException e) {}

	}

}
