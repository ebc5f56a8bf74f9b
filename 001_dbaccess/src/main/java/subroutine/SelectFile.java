/*
 * Static helpers that show a JFileChooser opened in a given folder and filtered to one extension.
 * Each returns null unless the dialog is approved.
 */
package subroutine;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ファイル選択ダイアログ。キャンセルでNULLリターン。
 */
public class SelectFile {

	//--開くファイルの選択
	//--引数 :lnkjDialog 親ダイアログ,lnkfolder 初期フォルダ,lnkext 拡張子
	public static File openFile(JDialog lnkjDialog, String lnkfolder, String lnkext) {
		JFileChooser chooser = getChooser(lnkfolder, lnkext);
		if (chooser.showOpenDialog(lnkjDialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	//--保存するファイルの選択(拡張子が無ければ付ける)
	public static File saveFile(JDialog lnkjDialog, String lnkfolder, String lnkext) {
		JFileChooser chooser = getChooser(lnkfolder, lnkext);
		if (chooser.showSaveDialog(lnkjDialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// For example, extension "csv" and a typed name "data" give "data.csv"; a name that
		// already ends in ".csv" is kept as it is.
		if (!file.getName().endsWith("." + lnkext)) {
			file = new File(file.getParentFile(), file.getName() + "." + lnkext);
		}
		return file;
	}

	//--削除するファイルの選択(複数)
	public static File[] deltFile(JDialog lnkjDialog, String lnkfolder, String lnkext) {
		JFileChooser chooser = getChooser(lnkfolder, lnkext);
		// Several files may be picked, and the approve button reads 削除 instead of open or save.
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showDialog(lnkjDialog, "削除") != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFiles();
	}

	private static JFileChooser getChooser(String lnkfolder, String lnkext) {
		JFileChooser chooser = new JFileChooser(new File(lnkfolder));
		// The extension serves both as the filter's description and as the only extension it
		// accepts.
		chooser.setFileFilter(new FileNameExtensionFilter(lnkext, lnkext));
		return chooser;
	}
}
