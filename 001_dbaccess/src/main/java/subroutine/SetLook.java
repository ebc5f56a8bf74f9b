/*
 * Switches Swing to the platform's system look and feel; on any failure it logs the exception and
 * keeps the current look.
 */
package subroutine;

import javax.swing.UIManager;

/**
 * ルック＆フィール設定(コンポーネント作成前に呼ぶ)。
 */
public class SetLook {

	private LogWrite logWrite = new LogWrite();

	public SetLook() {
	}

	public void setLook() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			logWrite.logWrite("SetLook=" + e.getClass().getName() + ": " + e.getMessage());
		}
	}
}
