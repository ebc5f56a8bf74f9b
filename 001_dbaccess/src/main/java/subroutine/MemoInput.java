/*
 * Modal memo editor that lets the user edit one line of text, validate it and jump the caret to an
 * @ mark. The constructor copies the incoming memo into the static savmemo, clears the static swok
 * flag, builds the null-layout panel and shows itself. With model true, setVisible blocks until
 * the dialog is hidden. The 設定 button hides the dialog only after chkMemo passes, storing the text
 * without line breaks in savmemo and setting swok, so callers read both statics once the
 * constructor returns. Because both are static, all MemoInput instances share the same two values.
 */
package subroutine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

//パブリッククラス MemoInput
//メモ入力画面
public class MemoInput extends JDialog {
	//変数定義

	private static final long serialVersionUID = 1L;

	//ウインドウ
	public JFrame frame = null;

	//パネル
	private JPanel jPanel = null;

	//ボタン
	private JButton btnset = null;
	private JButton btncaret = null;

	//テキスト
	private JTextArea txtmemo = null;

	//ラベル
	private JLabel lblmsg  = null;

	//保存メモ
	public static String savmemo = "";
	//処理成功判別用
	public static boolean swok = false;


	//項目チェックインスタンスの初期化
	private ItemCheck itemCheck = new ItemCheck();

	//引数あり
	public MemoInput(JDialog f, String title, boolean model, String pmemo) {
		// savmemo must be set before setItem, which copies it into the text area. setVisible must
		// come last, because for a modal dialog it does not return until the dialog is hidden.
		super(f, title, model);

		//保存メモ
		savmemo = pmemo;
		//処理失敗
		swok = false;

		//Dialogサイズ
		setSize(450, 210);
		//Dialog表示位置
		setLocationRelativeTo(null);

		//パネルの登録
		add(getJPanel(), null);
		//項目の設定
		setItem();
		//Dialogの可視
		this.setVisible(true);
	}

	//パネル作成
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			//サイズ
			jPanel.setPreferredSize(new Dimension(510,290));
			//nullレイアウトの設定
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//設定ボタン
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			// Coordinates are absolute because the panel uses a null layout.
			btnset.setBounds(340, 130, 80, 30);
			btnset.setText("設　定");
			// The button is not focusable, so clicking it leaves keyboard focus in the memo area.
			btnset.setFocusable(false);
			btnset.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//メモチェック
					if (chkMemo()) {
						//処理成功
						swok = true;

						//入力内容を取得
						String wkmemo = txtmemo.getText();
						//改行の排除
						wkmemo = wkmemo.replace("¥r\n",  "");
						// Carriage returns and line feeds are removed separately, so any mix of
						// line endings collapses into a single line.
						wkmemo = wkmemo.replace("\r",  "");
						wkmemo = wkmemo.replace("\n",  "");
						savmemo = wkmemo;

						//Dialogの不可視
						setVisible(false);
					}
				}
			});
		}
		return btnset;
	}

	//変更ボタン
	private JButton getBtncaret() {
		if (btncaret == null) {
			btncaret = new JButton();
			btncaret.setBounds(20, 130, 80, 30);
			btncaret.setText("変　更");
			btncaret.setFocusable(false);
			btncaret.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int pos = 0;
					//変更箇所（全角・半角の＠）を検索
					pos = txtmemo.getText().indexOf("＠");
					if (pos == -1) {
						pos = txtmemo.getText().indexOf("@");
						if (pos == -1) {
							//変更箇所なし
							lblmsg.setText("変更箇所はありません。");
							return;
						}
					}
					//キャレットの移動
					txtmemo.setCaretPosition(pos);
				}
			});
		}
		return btncaret;
	}

	//テキストエリア
	private JTextArea getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextArea();
			txtmemo.setBounds(20, 10, 400, 100);
			//折り返し
			txtmemo.setLineWrap(true);
			//ボーダー
			txtmemo.setBorder(new LineBorder(Color.GRAY));

			//キーリスナー
			txtmemo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					//Enter
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter only validates and reports; the key event is not consumed, so the
						// line break still enters the text and is later stripped by 設定.
						if (!chkMemo()) {
							//メッセージ部にエラーを表示
							lblmsg.setText("メモの内容にエラーがあります。");
						}
					}
				}
			});

			//フォーカスリスナー
			txtmemo.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					//変換モード　日本語
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// Asks the input method to switch to kanji conversion each time the area gains
					// focus.
					txtmemo.getInputContext().setCharacterSubsets(subsets);
				}

				@Override
				public void focusLost(FocusEvent e) {
				}
			});
		}
		return txtmemo;
	}

	//メッセージラベル
	private JLabel getLblmsg() {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(20, 110, 300, 19);
			lblmsg.setFont(new Font("ＭＳ ゴシック",0,14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}


	//項目設定
	private void setItem() {
		//メッセージラベル
		jPanel.add(getLblmsg(), null);
		//設定ボタン
		jPanel.add(getBtnset(), null);
		//変更ボタン
		jPanel.add(getBtncaret(), null);
		//メモ
		jPanel.add(getTxtmemo(), null);
		//メモ
		txtmemo.setText(savmemo);
	}


	//戻り値判定
	private boolean setRtnCode(ItemCheck lnkobj) {

		//戻り値用
		boolean rtncode = true;

		// On failure the validator's message is shown in the red label; on success the label keeps
		// whatever it showed before.
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			//エラーメッセージを設定
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	//メモ
	private boolean chkMemo() {
		//空なんでＯＫ
		itemCheck = itemCheck.checkstring(txtmemo.getText(), 200,false,"メモ");
		// The memo is not required and 200 is passed as the length. The field is replaced by the
		// returned result, and that object is the one used on the next check.
		if (!setRtnCode(itemCheck)) return false;
		return true;
	}

}
