/*
 * Compacts the live database and rebuilds its indexes by running the sqlite3 program under
 * CommonArea.userPath twice, first with vacuum; and then with reindex;. The constructor runs
 * compDataBase under a wait cursor and then picks its message from the compFailed field that
 * compDataBase sets.
 */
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

	/**
	 * Stays false unless compDataBase catches an exception; the constructor reads it right after
	 * that call.
	 */
	private boolean compFailed;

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
			String message = compFailed ? "データベースの圧縮に失敗しました。" : "データベースの圧縮が終了しました。";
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
		// The command is passed as an array so that the program and database paths
		// stay whole even when they contain spaces.
		String[] cmd1 = {wkProg.trim(), wkDtbs, "vacuum;"};
		// trim removes the trailing space built into wkProg; cmd2 differs from cmd1 only in the
		// SQL statement given as the last argument.
		String[] cmd2 = {wkProg.trim(), wkDtbs, "reindex;"};
		try {
			// waitFor blocks until each process ends, so reindex starts only after vacuum has
			// finished and the two never work on the file at once.
			runtime.exec(cmd1).waitFor();
			runtime.exec(cmd2).waitFor();
		} catch (IOException | InterruptedException e) {
			// compFailed is set only when a process cannot be started or the wait is interrupted;
			// the exit value that waitFor returns is not read.
			compFailed = true;
			if (e instanceof InterruptedException) {
				// Setting the interrupt flag again keeps the interruption visible to later code on
				// this thread.
				Thread.currentThread().interrupt();
			}
		}

	}

}
