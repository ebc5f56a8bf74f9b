/*
 * Edits one row of memotbl in a modal dialog: its display order, memo text and six 0/1 flags. The
 * row can be added, changed, or deleted by stamping deldate. The constructor stores the mode and
 * row id, builds the panel, then loads either blank defaults or the stored row. It then enables
 * controls to match the mode and shows the dialog. The update button runs the checks in chkItem,
 * then the insert, update or delete routine. Each database step opens a new CnSQLite connection
 * and DbMemo, and closes both in its finally block.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbMemo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Master1311 extends JDialog {

	private static final long serialVersionUID = 1L;
	//---共通定数定義
	private final String programname = "Master1311";

	//---モーダルフレーム
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Records which control started the last validation ("txtseq", "enter" or "btnupt"); txtseq's
	 * focus-lost handler runs chkSeq only while this is "txtseq".
	 */
	private String itemName = null;

	//---ボタン
	private JButton  btnend = null;              // 備考分類メンテナンスへ戻るボタン
	private JButton  btncan = null;              // キャンセルボタン
	private JButton  btnupt = null;              // 更新ボタン

	//---テキストボックス
	private JTextField txtseq = null;
	private JTextArea txtmemo = null;
	private JTextField txtflg01 = null;
	private JTextField txtflg02 = null;
	private JTextField txtflg03 = null;
	private JTextField txtflg04 = null;
	private JTextField txtflg05 = null;
	private JTextField txtflg06 = null;

	//---ラベル
	private JLabel  lblseq = null;
	private JLabel  lblmemo = null;
	private JLabel  lblflg = null;
	private JLabel  lblflg01 = null;
	private JLabel  lblflg02 = null;
	private JLabel  lblflg03 = null;
	private JLabel  lblflg04 = null;
	private JLabel  lblflg05 = null;
	private JLabel  lblflg06 = null;
	private JLabel  lblmsg = null;

	//---フレーム間パラメタ
	private static String savmode = null;
	/**
	 * Both parameters are static, so every open instance shares them and the latest constructor
	 * call overwrites them; savmode is compared against "add", "mdy" and "del", and savid selects
	 * the row for loading, the duplicate check and update/delete.
	 */
	private static int savid = 0;

	// テーブルのデフォルト値
	private String tbladddate = "";
	/**
	 * Timestamps read from the loaded row in setInitial, written back unchanged by updateData
	 * (adddate) and deleteData (both) so those columns are preserved.
	 */
	private String tbluptdate = "";

	//---データベース接続・切断
	private CnSQLite cnSQLite;

	/**
	 * The connection, table helper and result are replaced at the start of every database routine
	 * and closed in its finally block, so none stays open between user actions.
	 */
	private DbMemo dbMemo;
	private ResultSet rsMemo;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Display-order format with one decimal place and no grouping, e.g. 0 becomes "0.0" and 3
	 * becomes "3.0".
	 */
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * The last argument is passed to JDialog as the modal flag; when it is true, setVisible(true)
	 * at the end blocks the caller until the dialog is hidden by the back button.
	 */
	public Master1311(JDialog d, String title, boolean model, String lnkmode, int lnkid) {
		super(d, title, model);

		//---パラメタ退避
		savmode = lnkmode;
		savid = lnkid;

		//---フレームの設定
		setSize(430,410);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds its labels straight to the jPanel field.
		this.add(getJPanel(), null);
		// setItem creates the text fields and calls setInitial, so it must run after savmode and
		// savid are stored and before setGroup touches the buttons and fields.
		setItem();
		setGroup(savmode);
		setVisible(true);
	}

	 //---ベースパネルの設定-------------------------------------------------------------------------------
	private JPanel getJPanel() {
		// Lazily created, so repeated calls return the same panel; the null layout means every
		// child is placed by its own setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(330, 290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    //---備考分類マスタへ戻るボタンの設定---------------------------------------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; a modal setVisible(true) in the constructor returns
					// at this point.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
    //---キャンセルボタンの設定-------------------------------------------------------------------------
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320, 320, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloads the blank defaults (add) or the stored row (mdy) and re-enables
					// editing, discarding unsaved input; in delete mode this button is disabled by
					// setGroup.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}
    //---更新ボタンの設定-------------------------------------------------------------------------------
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240, 320, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					 // Disabled first so a second click cannot submit twice. It is re-enabled when
					 // validation or the save fails. A successful save leaves the dialog in the
					 // "rtn" state.
					 btnupt.setEnabled(false);
					// Marks the button as the validation source so that, if chkItem moves focus
					// off txtseq, its focus-lost handler does not re-run chkSeq and clear the
					// message chkItem just set.
					itemName = "btnupt";
					if (chkItem()) {
						// Only the branch matching savmode can run; each write routine returns
						// true only after its commit, and a true result locks the form via the
						// "rtn" group.
						if (savmode.equals("add") && insertData()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
						if (savmode.equals("mdy") && updateData()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
						if (savmode.equals("del") && deleteData()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
						// chkItem cleared the message label first, so it is still empty only when
						// no branch succeeded; e.g. a failed dataInsert leaves "" here, giving the
						// failure text and a re-enabled button.
						if (lblmsg.getText().equals("")) {
							lblmsg.setText("更新に失敗しました。");
							btnupt.setEnabled(true);
						}
					} else {
						btnupt.setEnabled(true);
					}
				}
			});
		}
		return btnupt;
	}
    //---表示順テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtseq() {
		if (txtseq == null) {
			txtseq = new JTextField();
			txtseq.setBounds(100, 50, 39, 29);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					 // Enterが押された場合
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Switching to "enter" while chkItem runs keeps the focus-lost handler
						// from calling chkSeq when chkItem moves focus to txtmemo; that call would
						// clear lblmsg and erase the memo or duplicate error.
						itemName = "enter";
						if (chkItem()) {
							// Only a full pass restores "txtseq"; after a failure it stays "enter"
							// until focus returns to the field, which sets it again.
							itemName = "txtseq";
						}
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Clears any input-method restriction left from the memo area, whose focus
					// handler limits input to the KANJI subset.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 0));
					itemName = "txtseq";
				}
				public void focusLost(FocusEvent e) {
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 255));
					// Validation on leaving the field runs only when the user reached the field
					// normally, not after an Enter or update-button check moved focus away.
					if (itemName.equals("txtseq")) {
						chkSeq();
					}
				}
			});
		}
		return txtseq;
	}
    //---備考テキストエリアの設定-------------------------------------------------------------------
	private JTextArea getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextArea();
			txtmemo.setBounds(100, 80, 299, 150);
			txtmemo.setLineWrap(true);  // 行で折り返し
			txtmemo.setBorder(new LineBorder(Color.GRAY));
			txtmemo.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					 // Enterが押された場合
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// On failure the specific message from chkMemo is replaced by this generic
						// one.
						if (!chkMemo())  {
							lblmsg.setText("メモの内容にエラーがあります。");
						}
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method to accept kanji input while the memo area has focus;
					// txtseq resets this to no restriction on its own focus events.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
				}
				public void focusLost(FocusEvent e) {}
			});
		}
		return txtmemo;
	}
    //---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg01() {
		if (txtflg01 == null) {
			txtflg01 = new JTextField();
			txtflg01.setBounds(100, 260, 49, 29);
			txtflg01.setHorizontalAlignment(JTextField.CENTER);
			txtflg01.setBorder(new LineBorder(Color.GRAY));
			txtflg01.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg01.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg01.getText();
					// Each click toggles the flag: "" or "0" becomes "1", and any other text, e.g.
					// "1", becomes "0". The same rule is repeated for the five flag fields below.
					if (kind.equals("") || kind.equals("0")) {
						txtflg01.setText("1");
					} else {
						txtflg01.setText("0");
					}
				}
			});
		}
		return txtflg01;
	}
	//---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg02() {
		if (txtflg02 == null) {
			txtflg02 = new JTextField();
			txtflg02.setBounds(150, 260, 49, 29);
			txtflg02.setHorizontalAlignment(JTextField.CENTER);
			txtflg02.setBorder(new LineBorder(Color.GRAY));
			txtflg02.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg02.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg02.getText();
					if (kind.equals("") || kind.equals("0")) {
						txtflg02.setText("1");
					} else {
						txtflg02.setText("0");
					}
				}
			});
		}
		return txtflg02;
	}
	//---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg03() {
		if (txtflg03 == null) {
			txtflg03 = new JTextField();
			txtflg03.setBounds(200, 260, 49, 29);
			txtflg03.setHorizontalAlignment(JTextField.CENTER);
			txtflg03.setBorder(new LineBorder(Color.GRAY));
			txtflg03.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg03.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg03.getText();
					if (kind.equals("") || kind.equals("0")) {
						txtflg03.setText("1");
					} else {
						txtflg03.setText("0");
					}
				}
			});
		}
		return txtflg03;
	}
	//---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg04() {
		if (txtflg04 == null) {
			txtflg04 = new JTextField();
			txtflg04.setBounds(250, 260, 49, 29);
			txtflg04.setHorizontalAlignment(JTextField.CENTER);
			txtflg04.setBorder(new LineBorder(Color.GRAY));
			txtflg04.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg04.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg04.getText();
					if (kind.equals("") || kind.equals("0")) {
						txtflg04.setText("1");
					} else {
						txtflg04.setText("0");
					}
				}
			});
		}
		return txtflg04;
	}
	//---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg05() {
		if (txtflg05 == null) {
			txtflg05 = new JTextField();
			txtflg05.setBounds(300, 260, 49, 29);
			txtflg05.setHorizontalAlignment(JTextField.CENTER);
			txtflg05.setBorder(new LineBorder(Color.GRAY));
			txtflg05.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg05.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg05.getText();
					if (kind.equals("") || kind.equals("0")) {
						txtflg05.setText("1");
					} else {
						txtflg05.setText("0");
					}
				}
			});
		}
		return txtflg05;
	}
	//---区分テキストフィールドの設定--------------------------------------------------------------
	private JTextField getTxtflg06() {
		if (txtflg06 == null) {
			txtflg06 = new JTextField();
			txtflg06.setBounds(350, 260, 49, 29);
			txtflg06.setHorizontalAlignment(JTextField.CENTER);
			txtflg06.setBorder(new LineBorder(Color.GRAY));
			txtflg06.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			txtflg06.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String kind = txtflg06.getText();
					if (kind.equals("") || kind.equals("0")) {
						txtflg06.setText("1");
					} else {
						txtflg06.setText("0");
					}
				}
			});
		}
		return txtflg06;
	}

    //---画面項目のセット------------------------------------------------------------------------
	private void setItem() {
				// 表示順
		lblseq = new JLabel();
		// Labels and fields share x positions so each flag caption at y 230 sits directly above
		// its text field at y 260, in 50-pixel columns from 100 to 350.
		lblseq.setBounds(20, 50, 79, 29);
		lblseq.setHorizontalAlignment(JLabel.RIGHT);
		lblseq.setForeground(Color.red);
		lblseq.setText("表示順：");
		jPanel.add(lblseq);
		//	 メモ
		lblmemo = new JLabel();
		lblmemo.setBounds(20, 80, 79, 29);
		lblmemo.setHorizontalAlignment(JLabel.RIGHT);
		lblmemo.setForeground(Color.red);
		lblmemo.setText("備考：");
		jPanel.add(lblmemo);
		// 区分項目タイトル
		lblflg = new JLabel();
		lblflg.setBounds(20, 230, 79, 29);
		lblflg.setHorizontalAlignment(JLabel.RIGHT);
		lblflg.setForeground(Color.red);
		lblflg.setText("区分：");
		jPanel.add(lblflg);
		lblflg01 = new JLabel();
		lblflg01.setBounds(100, 230, 49, 29);
		lblflg01.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg01.setHorizontalAlignment(JLabel.CENTER);
		lblflg01.setText("入浴");
		jPanel.add(lblflg01);
		lblflg02 = new JLabel();
		lblflg02.setBounds(150, 230, 49, 29);
		lblflg02.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg02.setHorizontalAlignment(JLabel.CENTER);
		lblflg02.setText("訓練");
		jPanel.add(lblflg02);
		lblflg03 = new JLabel();
		lblflg03.setBounds(200, 230, 49, 29);
		lblflg03.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg03.setHorizontalAlignment(JLabel.CENTER);
		lblflg03.setText("口腔");
		jPanel.add(lblflg03);
		lblflg04 = new JLabel();
		lblflg04.setBounds(250, 230, 49, 29);
		lblflg04.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg04.setHorizontalAlignment(JLabel.CENTER);
		lblflg04.setText("活動");
		jPanel.add(lblflg04);
		lblflg05 = new JLabel();
		lblflg05.setBounds(300, 230, 49, 29);
		lblflg05.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg05.setHorizontalAlignment(JLabel.CENTER);
		lblflg05.setText("相談");
		jPanel.add(lblflg05);
		lblflg06 = new JLabel();
		lblflg06.setBounds(350, 230, 49, 29);
		lblflg06.setBorder(new LineBorder(new Color(100,100,100)));
		lblflg06.setHorizontalAlignment(JLabel.CENTER);
		lblflg06.setText("看護");
		jPanel.add(lblflg06);
		lblmsg = new JLabel();
		lblmsg.setBounds(100, 290, 300, 29);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		// Each getter creates its component on first call and wires its listeners, so this block
		// is where all the inputs and buttons come into being.
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtseq(), null);
		jPanel.add(getTxtmemo(), null);
		jPanel.add(getTxtflg01(), null);
		jPanel.add(getTxtflg02(), null);
		jPanel.add(getTxtflg03(), null);
		jPanel.add(getTxtflg04(), null);
		jPanel.add(getTxtflg05(), null);
		jPanel.add(getTxtflg06(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		// Runs last because it writes into txtseq, txtmemo and the flag fields, which the getters
		// above have just created.
		setInitial();
	}
    //---画面項目の初期設定---------------------------------------------------------------------
	private void setInitial() {

		//---追加時
		if (savmode.equals("add")) {
			// Add mode starts from order 0, formatted "0.0", an empty memo and every flag "0", and
			// clears the saved timestamps.
			txtseq.setText(fmtseq.format(0));
			txtmemo.setText("");
			txtflg01.setText("0");
			txtflg02.setText("0");
			txtflg03.setText("0");
			txtflg04.setText("0");
			txtflg05.setText("0");
			txtflg06.setText("0");

			tbladddate = "";
			tbluptdate = "";

		}

		//---変更時複写 削除時複写
		else {
			// Any mode other than "add" (both "mdy" and "del") loads the existing row so the user
			// sees what will be changed or deleted.
			try {
				cnSQLite = new CnSQLite(); // ＤＢコネクション設定
				dbMemo = new DbMemo();
				rsMemo = null;
				this.sqlQuery = "";

				this.sqlQuery += " SELECT";
				this.sqlQuery += " id,seq,memo";
				this.sqlQuery += ",flg01,flg02,flg03,flg04,flg05";
				this.sqlQuery += ",flg06,flg07,flg08,flg09,flg10";
				this.sqlQuery += ",adddate,uptdate";
				this.sqlQuery += " FROM";
				this.sqlQuery += " memotbl AS memo";
				this.sqlQuery += " WHERE";
				this.sqlQuery += " id = " + savid;

				// Columns are read without calling next(), so this code expects a non-null result
				// to be positioned on the row and treats null as no row, leaving the fields
				// unchanged.
				rsMemo = dbMemo.readSequential(this.sqlQuery, programname);

				if (rsMemo != null) {
					// The stored order is re-formatted through fmtseq, so e.g. 2 is shown as
					// "2.0".
					txtseq.setText(fmtseq.format(rsMemo.getDouble("seq")));      // 表示順
					txtmemo.setText(rsMemo.getString("memo"));     // メモ
					txtflg01.setText(Integer.toString(rsMemo.getInt("flg01")));  // 区分項目
					txtflg02.setText(Integer.toString(rsMemo.getInt("flg02")));  // 区分項目
					txtflg03.setText(Integer.toString(rsMemo.getInt("flg03")));  // 区分項目
					txtflg04.setText(Integer.toString(rsMemo.getInt("flg04")));  // 区分項目
					txtflg05.setText(Integer.toString(rsMemo.getInt("flg05")));  // 区分項目
					txtflg06.setText(Integer.toString(rsMemo.getInt("flg06")));  // 区分項目

					tbladddate = rsMemo.getString("adddate");
					tbluptdate = rsMemo.getString("uptdate");
				}

			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				// Errors are logged with the program name and the line of the topmost stack frame;
				// the fields keep whatever was set before the failure.
				String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName()	+ ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbMemo.closeDB(programname);
				cnSQLite.closeCN(); // ＤＢコネクション解放
			}
		}
	}
    //---グループごとに制御-------------------------------------------------------------------------------
	private void setGroup(String lnkgrp) {
		// add and mdy unlock every input and put the cursor in the order field; del keeps the back
		// and update buttons active but locks the inputs so the update click confirms the delete;
		// rtn, set after a successful save, leaves only the back button. Any other value changes
		// nothing.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtseq.setFocusable(true);
			txtmemo.setFocusable(true);
			txtflg01.setEnabled(true);
			txtflg02.setEnabled(true);
			txtflg03.setEnabled(true);
			txtflg04.setEnabled(true);
			txtflg05.setEnabled(true);
			txtflg06.setEnabled(true);
			txtseq.requestFocus(true);
		}
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtseq.setFocusable(false);
			txtmemo.setFocusable(false);
			txtflg01.setEnabled(false);
			txtflg02.setEnabled(false);
			txtflg03.setEnabled(false);
			txtflg04.setEnabled(false);
			txtflg05.setEnabled(false);
			txtflg06.setEnabled(false);
		}
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtseq.setFocusable(false);
			txtmemo.setFocusable(false);
			txtflg01.setEnabled(false);
			txtflg02.setEnabled(false);
			txtflg03.setEnabled(false);
			txtflg04.setEnabled(false);
			txtflg05.setEnabled(false);
			txtflg06.setEnabled(false);
		}
	}
    //---戻り値判定-----------------------------------------------------------------------------------
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		// Copies the checker's error text to the message label when it reports failure, and
		// returns the checker's result unchanged.
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
    //---表示順入力チェック----------------------------------------------------------------------------
	private boolean chkSeq() {
		boolean rtncode = true;
		lblmsg.setText("");
		// checkseq returns the ItemCheck used afterwards, so the field is replaced by the result
		// rather than reused as is.
		itemCheck = itemCheck.checkseq(txtseq.getText(), true);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}
    //---備考入力チェック------------------------------------------------------------------------------
	private boolean chkMemo() {
		lblmsg.setText("");
		// Same pattern as chkSeq, using the activity-memo rule on the text area's full contents.
		itemCheck = itemCheck.checkactivitymemo(txtmemo.getText(), true);
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		return true;
	}
    //---同名チェック------------------------------------------------------------------------------
	private boolean chkExists() {
		boolean rtncode = false;
		lblmsg.setText("");
		// There is no catch here, so an exception from the query leaves this method after the
		// finally block closes the connection.
		try {
			cnSQLite = new CnSQLite(); // ＤＢコネクション設定
			dbMemo = new DbMemo();
			rsMemo = null;
			this.sqlQuery = "";

			this.sqlQuery += " SELECT";
			this.sqlQuery += " id";
			this.sqlQuery += " FROM";
			this.sqlQuery += " memotbl AS memo";
			this.sqlQuery += " WHERE";
			// Rows with a deldate stamped by deleteData are ignored, so a deleted memo can be
			// re-entered.
			this.sqlQuery += "     deldate = ''"; // 未削除
			// Excluding the row being edited lets a record be saved with its own unchanged memo
			// without counting as a duplicate.
			this.sqlQuery += " AND id != " + savid;
			// Single quotes are doubled for the SQL literal, e.g. ab'c is sent as 'ab''c'.
			this.sqlQuery += " AND memo = '" + txtmemo.getText().replace("'", "''") + "'";

			rsMemo = dbMemo.readSequential(this.sqlQuery, programname);

			// Any returned result counts as a duplicate; the message is set on the shared
			// itemCheck and routed through setRtnCode so it lands in lblmsg.
			if (rsMemo != null) {
				itemCheck.setErrmsg("同名の備考分類が存在します。");
				itemCheck.setRtncode(false);
				rtncode = setRtnCode(itemCheck);
			} else {
				rtncode = true;
			}

		} finally {
			dbMemo.closeDB(programname);
			cnSQLite.closeCN(); // ＤＢコネクション解放
		}
		return rtncode;
	}
    //---項目入力チェック------------------------------------------------------------------------------
	private boolean chkItem() {
		lblmsg.setText("");
		// Deleting needs no input checks because every input is locked in that mode.
		if (savmode.equals("del")) {
			return true;
		}
		if (!chkSeq()) {
			txtseq.requestFocus();
			return false;
		}
		if (!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}
		// Runs only after the order and memo checks pass, so the database is queried only for a
		// memo that is otherwise valid; each failure focuses the field to fix and stops further
		// checks.
		if (!chkExists()) {
			txtmemo.requestFocus();
			return false;
		}
		txtmemo.getText().length();
		return true;
	}
    //---追加処理------------------------------------------------------------------------------------
	private boolean insertData() {
		boolean rtncode = false;
		Date date = new Date();
		// Timestamps are 17 digits, year down to milliseconds, fixed width so string order matches
		// time order.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int[] wkflg = new int[9];
		try {
			cnSQLite = new CnSQLite(); // ＤＢコネクション設定
			dbMemo = new DbMemo();
			rsMemo = null;
			// Auto-commit is turned off so the insert is committed or rolled back as one unit
			// below.
			cnSQLite.dataAutoCommit(false);

			//---フラグテーブル毫生成
			for (int i = 0; i < 9; i++) {
				wkflg[i] = 0;
			}

			dbMemo.id = 0;
			// The order and flags are parsed from field text; text that is not a number throws,
			// and the catch below rolls back and returns false.
			dbMemo.seq = Double.parseDouble(txtseq.getText());
			dbMemo.memo = txtmemo.getText();
			dbMemo.flg01 = Integer.parseInt(txtflg01.getText());
			dbMemo.flg02 = Integer.parseInt(txtflg02.getText());
			dbMemo.flg03 = Integer.parseInt(txtflg03.getText());
			dbMemo.flg04 = Integer.parseInt(txtflg04.getText());
			dbMemo.flg05 = Integer.parseInt(txtflg05.getText());
			dbMemo.flg06 = Integer.parseInt(txtflg06.getText());
			// Only six flags appear on screen; flags 7 to 10 are always written as 0.
			dbMemo.flg07 = 0;
			dbMemo.flg08 = 0;
			dbMemo.flg09 = 0;
			dbMemo.flg10 = 0;
			dbMemo.adddate = nowDate;
			dbMemo.uptdate = nowDate;
			dbMemo.deldate = "";
			// A false result from the insert is rolled back and returned at once; the finally
			// block still closes the connection.
			rtncode = dbMemo.dataInsert(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// Auto-commit is restored only after a successful commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {
			// Any exception, including a parse failure, rolls back, is logged with its topmost
			// stack line, and makes the method return false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName()
			+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}finally {
			dbMemo.closeDB(programname);
			cnSQLite.closeCN(); // ＤＢコネクション解放
		}
		return rtncode;
	}
    //---変更処理------------------------------------------------------------------------------------
	private boolean updateData() {
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int[] wkflg = new int[9];
		try {
			cnSQLite = new CnSQLite(); // ＤＢコネクション設定
			dbMemo = new DbMemo();
			rsMemo = null;
			cnSQLite.dataAutoCommit(false);

			//---フラグテーブル毫生成
			for (int i = 0; i < 9; i++) {
				wkflg[i] = 0;
			}

			// Updates target the loaded row by savid and keep its original adddate, while uptdate
			// gets the current time.
			dbMemo.id = savid;
			dbMemo.seq = Double.parseDouble(txtseq.getText());
			dbMemo.memo = txtmemo.getText();
			dbMemo.flg01 = Integer.parseInt(txtflg01.getText());
			dbMemo.flg02 = Integer.parseInt(txtflg02.getText());
			dbMemo.flg03 = Integer.parseInt(txtflg03.getText());
			dbMemo.flg04 = Integer.parseInt(txtflg04.getText());
			dbMemo.flg05 = Integer.parseInt(txtflg05.getText());
			dbMemo.flg06 = Integer.parseInt(txtflg06.getText());
			dbMemo.flg07 = 0;
			dbMemo.flg08 = 0;
			dbMemo.flg09 = 0;
			dbMemo.flg10 = 0;
			dbMemo.adddate = tbladddate;
			dbMemo.uptdate = nowDate;
			dbMemo.deldate = "";
			rtncode = dbMemo.dataUpdate(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName()
			+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbMemo.closeDB(programname);
			cnSQLite.closeCN(); // ＤＢコネクション解放
		}
		return rtncode;
	}
    //---削除処理------------------------------------------------------------------------------------
	private boolean deleteData() {
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int[] wkflg = new int[9];
		try {
			cnSQLite = new CnSQLite(); // ＤＢコネクション設定
			dbMemo = new DbMemo();
			rsMemo = null;
			cnSQLite.dataAutoCommit(false);

			//---フラグテーブル毫生成
			for (int i = 0; i < 9; i++) {
				wkflg[i] = 0;
			}

			// The delete writes the same field values back through dataUpdate, so the row stays in
			// the table and only its deldate changes.
			dbMemo.id = savid;
			dbMemo.seq = Double.parseDouble(txtseq.getText());
			dbMemo.memo = txtmemo.getText();
			dbMemo.flg01 = Integer.parseInt(txtflg01.getText());
			dbMemo.flg02 = Integer.parseInt(txtflg02.getText());
			dbMemo.flg03 = Integer.parseInt(txtflg03.getText());
			dbMemo.flg04 = Integer.parseInt(txtflg04.getText());
			dbMemo.flg05 = Integer.parseInt(txtflg05.getText());
			dbMemo.flg06 = Integer.parseInt(txtflg06.getText());
			dbMemo.flg07 = 0;
			dbMemo.flg08 = 0;
			dbMemo.flg09 = 0;
			dbMemo.flg10 = 0;
			dbMemo.adddate = tbladddate;
			// Both stored timestamps are kept as loaded, so a deletion does not change uptdate.
			dbMemo.uptdate = tbluptdate;
			// A non-empty deldate marks the row as deleted; chkExists filters on deldate = '', so
			// such rows no longer block a memo.
			dbMemo.deldate = nowDate;
			rtncode = dbMemo.dataUpdate(programname);
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName()
			+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbMemo.closeDB(programname);
			cnSQLite.closeCN(); // ＤＢコネクション解放
		}
		return rtncode;
	}
}
