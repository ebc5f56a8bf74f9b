/*
 * A modal dialog for adding, editing or soft-deleting one row of the car table (carstbl) in a
 * SQLite database. The constructor records the mode and row id, builds the fixed-position form,
 * fills it through setInitial (blank in add mode, read from the database otherwise) and then
 * enables or disables controls through setGroup. Each text field checks its own value when it
 * loses focus, and Enter or the update button runs chkItem, which chains every field check in
 * screen order and stops at the first failure. When all checks pass, insertData, updateData or
 * deleteData writes the record in its own connection and transaction, and the form locks into the
 * finished state.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCars;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.ComboData;
import subroutine.ItemCheck;
import subroutine.LogWrite;

/**
 * The tbl* fields hold the record as loaded, itemName records which control owns the current
 * check, and the two static fields carry the mode and id from the constructor to every handler.
 */
public class Master2221 extends JDialog {
	private static final long serialVersionUID = 1L;
    private final String programname = "Master2221";	//プログラム名

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";		// SQL文

	/**
	 * Set to a field's name when that field gains focus, or to "enter" or "btnupt" before a full
	 * check; focusLost handlers run their single-field check only while this still names their own
	 * field.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtno = null;
	private JTextField txtname = null;
	private JTextField txtmark = null;
	private JTextField txtnumber = null;
	private JTextField txtyy = null;
	private JTextField txtmm = null;
	private JTextField txtdd = null;
	private JComboBox<String> cmbkind = null;

	private JLabel lblno = null;
	private JLabel lblname = null;
	private JLabel lblmark = null;
	private JLabel lblnumber = null;
	private JLabel lblymd = null;
	private JLabel lblyy = null;
	private JLabel lblmm = null;
	private JLabel lbldd = null;
	private JLabel lblkind = null;
	private JLabel lblmsg = null;

	/**
	 * Parallel arrays from ComboData: aryid[i] is the car-kind id for combo entry arykind[i], so a
	 * selected index maps straight to the id that is saved.
	 */
	private int[] aryid = null;
	private String[] arykind = null;

	/**
	 * Static, so every instance of this dialog shares them; each constructor call overwrites them
	 * with its own mode and id.
	 */
	private static String savmode = null;
	private static int savid = 0;

	/**
	 * Values of the row as read by setInitial; tblid and tbladddate are written back unchanged by
	 * updateData and deleteData, and the others refill the form when cancel is pressed.
	 */
	private int tblid = 0;
	private int tblno = 0;
	private String tblname = "";
	private String tblmark = "";
	private String tblnumber = "";
	private int tblinspection = 0;
	private int tblkind = 0;
	private String tbladddate = "";
	private String tbluptdate = "";
	/**
	 * Set when the read in setInitial throws; setGroup then forces the locked "rtn" state so a
	 * record that failed to load cannot be saved.
	 */
	private boolean readFailed = false;

	private CnSQLite cnSQLite;			// DB接続
	private DbCars dbCars;				// 車レコード
	private ResultSet rsCars = null;

    private LogWrite logWrite = new LogWrite();			// ログ出力
    private ComboData comboData = new ComboData();		// コンボボックスデータ

    private ItemCheck itemCheck = new ItemCheck();		// 入力項目チェッククラス

	/**
	 * コンストラクタ
	 *
	 * @param lnkmode	'add'=新規登録,'mdy'=更新,'del'=削除
	 * @param lnkid	対象の車輌ID
	 */
	public Master2221(JDialog d, String title, boolean model, String lnkmode, int lnkid) {
		super(d,title,model);
		savmode = lnkmode;
		savid = lnkid;
		// 項目の行数指定
		int line = 8;
		// Height of the form for 8 rows at 25 pixels each: 20 + 100 + 7 * 25 = 295, plus 10 gives
		// a dialog height of 305.
		int posy = 20 + 100 + (line - 1) * 25;
		setSize(350, posy + 10);
		setLocationRelativeTo(null);
		// setItem has to run before setGroup, because setGroup uses the buttons and fields that
		// setItem creates and reads the readFailed flag that setItem sets through setInitial.
		add(getJPanel(), null);
		setItem();
		setGroup(savmode);			// 活性・非活性設定
		// The dialog is modal, so this call returns to the caller only after the dialog is hidden,
		// for example by the back button.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// A null layout is used, so every component below is placed by absolute setBounds
		// coordinates.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(340, 300));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
		    int posx = 240;
		    int posy = 10;
			btnend = new JButton();
			btnend.setBounds(posx, posy, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			// Only hides the dialog; this ends the modal setVisible(true) in the constructor, so
			// control goes back to whoever opened it.
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 終了
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan(int line) {
		if (btncan == null) {
			btncan = new JButton();
		    int posx = 240;
		    int posy = 50 + (line - 1) * 25;
			btncan.setBounds(posx, posy, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			// Discards edits. In add mode the form is cleared; in edit or delete mode the row is
			// read again from the database and the controls are reset for the mode.
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 初期化
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt(int line) {
		if (btnupt == null) {
			btnupt = new JButton();
		    int posx = 160;
		    int posy = 50 + (line - 1) * 25;
			btnupt.setBounds(posx, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disabled first so a second click cannot start a second save. It is
					// re-enabled here when validation or the save fails.
					btnupt.setEnabled(false);
					// Marks the check as coming from the button, so the focusLost handlers that
					// fire when chkItem moves focus to a failing field do not repeat that field's
					// check.
					itemName = "btnupt";

					// Exactly one of the three mode branches below matches savmode; a success
					// switches to "rtn", which keeps the update button disabled.
					if (chkItem()) {
						if (savmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							} else {
								btnupt.setEnabled(true);
							}
						}
						if (savmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							} else {
								btnupt.setEnabled(true);
							}
						}
						if (savmode.equals("del")) {
							if (deleteData()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							} else {
								btnupt.setEnabled(true);
							}
						}
					} else {
						btnupt.setEnabled(true);
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes txtno
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtno(int line) {
		if (txtno == null) {
			txtno = new JTextField();
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			txtno.setBounds(posx, posy, 39, 24);
			txtno.setHorizontalAlignment(JTextField.RIGHT);
			txtno.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the full check instead of the single-field one; "enter" keeps
					// focusLost from checking again while chkItem moves focus, and the field's own
					// name is restored only when everything passed and focus stayed here.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtno";
						}
					}
				}
			});
			txtno.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Clears any input-method restriction so this numeric field takes plain input;
					// the name, short-name and registration fields instead ask for KANJI input on
					// focus.
					txtno.getInputContext().setCharacterSubsets(null);
					txtno.setBackground(new Color(255, 255, 0));
					itemName = "txtno";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtno.getInputContext().setCharacterSubsets(null);
					txtno.setBackground(new Color(255, 255, 255));
					// Focus-lost fires before the next field's focus-gained, so itemName still
					// names this field when moving between fields; only the save button and Enter
					// replace it beforehand.
					if (itemName.equals("txtno")) {
						chkNo();
					}
				}
			});
		}
		return txtno;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname(int line) {
		if (txtname == null) {
			txtname = new JTextField();
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			txtname.setBounds(posx, posy, 169, 24);
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtname";
						}
					}
				}
			});
			txtname.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// 日本語入力可
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while this field has focus, so
					// Japanese text can be typed.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					// フィールドの色を変える
					txtname.setBackground(new Color(255, 255, 0));
					itemName = "txtname";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					// フィールドの色を戻す
					txtname.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtname")) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}

	/**
	 * This method initializes txtmark
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmark(int line) {
		if (txtmark == null) {
			txtmark = new JTextField();
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			txtmark.setBounds(posx, posy, 59, 24);
			txtmark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtmark";
						}
					}
				}
			});
			txtmark.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// 日本語入力可
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtmark.getInputContext().setCharacterSubsets(subsets);
					// フィールドの色を変える
					txtmark.setBackground(new Color(255, 255, 0));
					itemName = "txtmark";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					// フィールドの色を戻す
					txtmark.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmark")) {
						chkMark();
					}
				}
			});
		}
		return txtmark;
	}

	/**
	 * This method initializes txtnumber
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtnumber(int line) {
		if (txtnumber == null) {
			txtnumber = new JTextField();
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			txtnumber.setBounds(posx, posy, 169, 24);
			txtnumber.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtnumber";
						}
					}
				}
			});
			txtnumber.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// 日本語入力可
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtnumber.getInputContext().setCharacterSubsets(subsets);
					// フィールドの色を変える
					txtnumber.setBackground(new Color(255, 255, 0));
					itemName = "txtnumber";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					// フィールドの色を戻す
					txtnumber.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtnumber")) {
						chkNumber();
					}
				}
			});
		}
		return txtnumber;
	}

	/**
	 * This method initializes txtyy
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyy(int line) {
		if (txtyy == null) {
			txtyy = new JTextField();
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			txtyy.setBounds(posx, posy, 49, 24);
			txtyy.setHorizontalAlignment(JTextField.CENTER);
			txtyy.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtyy";
						}
					}
				}
			});
			txtyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtyy.getInputContext().setCharacterSubsets(null);
					txtyy.setBackground(new Color(255, 255, 0));
					itemName = "txtyy";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtyy.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtyy")) {
						chkYy();
					}
				}
			});
		}
		return txtyy;
	}

	/**
	 * This method initializes txtmm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmm(int line) {
		if (txtmm == null) {
			txtmm = new JTextField();
		    int posx = 170;
		    int posy = 50 + (line - 1) * 25;
			txtmm.setBounds(posx, posy, 29, 24);
			txtmm.setHorizontalAlignment(JTextField.CENTER);
			txtmm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtmm";
						}
					}
				}
			});
			txtmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtmm.getInputContext().setCharacterSubsets(null);
					txtmm.setBackground(new Color(255, 255, 0));
					itemName = "txtmm";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtmm.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmm")) {
						chkMm();
					}
				}
			});
		}
		return txtmm;
	}

	/**
	 * This method initializes txtdd
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdd(int line) {
		if (txtdd == null) {
			txtdd = new JTextField();
		    int posx = 220;
		    int posy = 50 + (line - 1) * 25;
			txtdd.setBounds(posx, posy, 29, 24);
			txtdd.setHorizontalAlignment(JTextField.CENTER);
			txtdd.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtdd";
						}
					}
				}
			});
			txtdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtdd.getInputContext().setCharacterSubsets(null);
					txtdd.setBackground(new Color(255, 255, 0));
					itemName = "txtdd";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtdd.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtdd")) {
						chkDd();
					}
				}
			});
		}
		return txtdd;
	}

	/**
	 * This method initializes cmbkind
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox<String> getCmbkind(int line) {
		if (cmbkind == null) {
			// Built from arykind, so getCmbdata must have filled it before this point; setItem
			// calls getCmbdata first for that reason.
			cmbkind = new JComboBox<String>(arykind);
		    int posx = 100;
		    int posy = 50 + (line - 1) * 25;
			cmbkind.setBounds(posx, posy, 169, 24);
			cmbkind.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// The combo box does not set itemName itself, so Enter here runs the full
						// check without changing which field is recorded.
						chkItem();
					}
				}
			});
		}
		return cmbkind;
	}

	/**
	 * 各項目設定
	 *
	 */
	private void setItem() {
		// Creates the labels and controls row by row, using the same posy formula as the field
		// getters, and then fills them; the labels for number, name, short name and kind are red,
		// and their field checks are the ones called with true.
		int line = 0;
		int posy = 0;

		// コンボボックスデータ取得
		getCmbdata();

		// ラベル作成：行指定
		line = 1;
		posy = 50 + (line - 1) * 25;
		lblno = new JLabel();
		lblno.setBounds(20, posy, 79, 24);
		lblno.setHorizontalAlignment(JTextField.RIGHT);
		lblno.setForeground(Color.red);
		lblno.setText("号車：");
		jPanel.add(lblno);

		line = 2;
		posy = 50 + (line - 1) * 25;
		lblname = new JLabel();
		lblname.setBounds(20, posy, 79, 24);
		lblname.setHorizontalAlignment(JTextField.RIGHT);
		lblname.setForeground(Color.red);
		lblname.setText("車輌名：");
		jPanel.add(lblname);

		line = 3;
		posy = 50 + (line - 1) * 25;
		lblmark = new JLabel();
		lblmark.setBounds(20, posy, 79, 24);
		lblmark.setHorizontalAlignment(JTextField.RIGHT);
		lblmark.setForeground(Color.red);
		lblmark.setText("車輌略名：");
		jPanel.add(lblmark);

		line = 4;
		posy = 50 + (line - 1) * 25;
		lblnumber = new JLabel();
		lblnumber.setBounds(20, posy, 79, 24);
		lblnumber.setHorizontalAlignment(JTextField.RIGHT);
		lblnumber.setText("登録番号：");
		jPanel.add(lblnumber);

		line = 5;
		posy = 50 + (line - 1) * 25;
		lblymd = new JLabel();
		lblymd.setBounds(20, posy, 79, 24);
		lblymd.setHorizontalAlignment(JTextField.RIGHT);
		lblymd.setText("車検日：");
		jPanel.add(lblymd);
		lblyy = new JLabel();
		lblyy.setBounds(150, posy, 19, 24);
		lblyy.setHorizontalAlignment(JTextField.CENTER);
		lblyy.setText("年");
		jPanel.add(lblyy);
		lblmm = new JLabel();
		lblmm.setBounds(200, posy, 19, 24);
		lblmm.setHorizontalAlignment(JTextField.CENTER);
		lblmm.setText("月");
		jPanel.add(lblmm);
		lbldd = new JLabel();
		lbldd.setBounds(250, posy, 19, 24);
		lbldd.setHorizontalAlignment(JTextField.CENTER);
		lbldd.setText("日");
		jPanel.add(lbldd);

		line = 6;
		posy = 50 + (line - 1) * 25;
		lblkind = new JLabel();
		lblkind.setBounds(20, posy, 79, 24);
		lblkind.setHorizontalAlignment(JTextField.RIGHT);
		lblkind.setForeground(Color.red);
		lblkind.setText("車種名：");
		jPanel.add(lblkind);

		line = 7;
		posy = 50 + (line - 1) * 25;
		lblmsg = new JLabel();
		lblmsg.setBounds(20, posy, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// ボタン・テキスト・コンボボックスをパネルに貼り付け
		jPanel.add(getBtnend(), null);

		// The argument is the row number that each getter turns into a y position; year, month and
		// day share row 5 at x 100, 170 and 220.
		jPanel.add(getTxtno(1), null);
		jPanel.add(getTxtname(2), null);
		jPanel.add(getTxtmark(3), null);
		jPanel.add(getTxtnumber(4), null);
		jPanel.add(getTxtyy(5), null);
		jPanel.add(getTxtmm(5), null);
		jPanel.add(getTxtdd(5), null);
		jPanel.add(getCmbkind(6), null);

		// setInitial must come after every field and the combo box exist, because it writes
		// straight into them.
		jPanel.add(getBtncan(8), null);
		jPanel.add(getBtnupt(8), null);

		// 初期化
		setInitial();
	}

	/**
	 * 車輌種別コードデータ取得
	 *
	 */
	private void getCmbdata() {
        // Loads the id and name lists for the car kinds used by the combo box and by getKind.
        ComboData.DtCmbcarData dtCmbcarData = comboData.getCmbcarDate();		// 車輌種別コード取得

        aryid = dtCmbcarData.getSavid();							// ID集合取得
        arykind = dtCmbcarData.getSavcarkind();						// 車種名集合取得
	}

	/**
	 * 初期化設定処理
	 *
	 */
	private void setInitial() {
		// In add mode nothing is read from the database and the form starts blank; note that
		// readFailed is reset only on the other branch.
		if (savmode.equals("add")) {
			tblid = 0;
			tblno = 0;
			tblname = "";
			tblmark = "";
			tblnumber = "";
			tblinspection = 0;
			tblkind = 0;
			tbladddate = "";
			tbluptdate = "";
		} else {
			readFailed = false;
			try {
				// DB接続
				cnSQLite = new CnSQLite();
				dbCars = new DbCars();			// 車レコード
				rsCars = null;

				// ResultSet の取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,no,name,mark,number,inspection";
				sqlQuery += ",carkindid,adddate,uptdate";
				sqlQuery += " FROM";
				sqlQuery += " " + "carstbl AS cars";
				sqlQuery += " WHERE";
				// savid is an int, so it is added to the SQL text as digits.
				sqlQuery += " id = " + savid;

				rsCars = dbCars.readSequential(sqlQuery, programname);
				// A null result set is treated as no row for this id, and the tbl* fields keep
				// their previous values.
				if (rsCars != null) {
					tblid = rsCars.getInt("id");
					tbladddate = rsCars.getString("adddate");
					tbluptdate = rsCars.getString("uptdate");

					tblno = rsCars.getInt("no");
					tblname = rsCars.getString("name");
					tblmark = rsCars.getString("mark");
					tblnumber= rsCars.getString("number");
					tblinspection = rsCars.getInt("inspection");
					tblkind = rsCars.getInt("carkindid");
				}
			} catch (Exception e) {
		        // エラーをログに出力
		        StackTraceElement[] st = e.getStackTrace();
		        // The log line holds the program name, the source line of the innermost stack
		        // frame, the exception class and its message.
		        String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
		        logWrite.logWrite(strLog);
				e.printStackTrace();
				readFailed = true;
				lblmsg.setText("データの読込に失敗しました。");
			} finally {
				// テーブルclose
				dbCars.closeDB(programname);

				// DB切断
				cnSQLite.closeCN();
			}
		}

		// An unread or new record has tblno 0, so the number field shows "0" rather than staying
		// empty.
		txtno.setText(Integer.toString(tblno));
		txtname.setText(tblname);
		txtmark.setText(tblmark);
		txtnumber.setText(tblnumber);
		// 0 is stored when no inspection date was entered, which shows as three empty fields.
		if (tblinspection == 0) {
			txtyy.setText("");
			txtmm.setText("");
			txtdd.setText("");
		} else {
			// The date is stored as one yyyymmdd integer; for 20240517: 20240517 / 10000 = 2024,
			// (20240517 % 10000) / 100 = 517 / 100 = 5, and 20240517 % 100 = 17.
			int wrkyy = tblinspection / 10000;						// 車検年
			int wrkmm = (tblinspection % 10000) / 100;				// 車検月
			int wrkdd = tblinspection % 100;						// 車検日
			txtyy.setText(Integer.toString(wrkyy));
			txtmm.setText(Integer.toString(wrkmm));
			txtdd.setText(Integer.toString(wrkdd));
		}
		// Selects the entry whose id matches the stored kind; an unknown kind selects index 0,
		// which chkKind rejects as not chosen.
		cmbkind.setSelectedIndex(getKind(tblkind));
	}

	/**
	 * 車輌種別の選択位置取得処理（該当なしは先頭）
	 *
	 */
	private int getKind(int lnkkind) {
		// Linear search through aryid; the first match wins, and with no match the result stays 0,
		// the first entry.
		int rtncode = 0;

		for (int i = 0; i < aryid.length; i++) {
			if (aryid[i] == lnkkind) {
				rtncode = i;
				break;
			}
		}

		return rtncode;
	}

	/**
	 * 画面のフィールドの活性・非活性設定
	 *
	 * @param lnkgrp	'add'=新規登録,'mdy'=更新,'del'=削除,'rtn'=処理完了
	 */
	private void setGroup(String lnkgrp) {
		// 処理内容を判断してフィールドを活性・非活性化
		if (readFailed) {
			// A failed read overrides the requested mode so that nothing can be edited or saved.
			lnkgrp = "rtn";
		}
		// Add and edit unlock every control and move focus to the car number field.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(true);
			txtno.setFocusable(true);
			txtname.setFocusable(true);
			txtmark.setFocusable(true);
			txtnumber.setFocusable(true);
			txtyy.setFocusable(true);
			txtmm.setFocusable(true);
			txtdd.setFocusable(true);

			txtno.requestFocus(true);
		}
		// Delete mode leaves the record shown read-only: only the back button and the update
		// button, which performs the delete, are usable.
		if (lnkgrp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(false);
			txtno.setFocusable(false);
			txtname.setFocusable(false);
			txtmark.setFocusable(false);
			txtnumber.setFocusable(false);
			txtyy.setFocusable(false);
			txtmm.setFocusable(false);
			txtdd.setFocusable(false);
		}
		// The finished state after a successful save, or after a failed read; only the back button
		// stays active.
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbkind.setEnabled(false);
			txtno.setFocusable(false);
			txtname.setFocusable(false);
			txtmark.setFocusable(false);
			txtnumber.setFocusable(false);
			txtyy.setFocusable(false);
			txtmm.setFocusable(false);
			txtdd.setFocusable(false);
		}
	}

	/**
	 * エラーコード設定
	 *
	 * @param lnkobj
	 * @return	true=OK,false=エラーあり
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;

		// Shows the checker's error message in the message label whenever the check failed, so
		// each chk method needs only this call to report.
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}

	/**
	 * 車番チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkNo() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		// Replaces itemCheck with the result object returned by the checker; the duplicate query
		// runs only after the format check passes.
		itemCheck = itemCheck.checkno(txtno.getText(), true);
		// エラーあり
		if (!itemCheck.getRtncode()) {
			return setRtnCode(itemCheck);
		}

		// 同じ車番存在チェック
		if (!chkExists()) {
			return false;
		}

		// When the duplicate check passes, itemCheck still holds the successful format result, so
		// this returns true.
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車輌名チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkName() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		// The name and short-name checks pass true, as the car number check does, while the
		// registration number and date-part checks pass false.
		itemCheck = itemCheck.checkcarsname(txtname.getText(), true);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車輌略名チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkMark() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		itemCheck = itemCheck.checkcarmark(txtmark.getText(), true);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 登録番号チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkNumber() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		itemCheck = itemCheck.checknumber(txtnumber.getText(), false);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車検日年チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkYy() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		itemCheck = itemCheck.checkyear(txtyy.getText(), false);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車検日月チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkMm() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		itemCheck = itemCheck.checkmonth(txtmm.getText(), false);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車検日日チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkDd() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		itemCheck = itemCheck.checkdate(txtdd.getText(), false);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車検日年月日チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkYmd() {
		boolean rtncode = true;		// 戻り値

		// A non-lenient Calendar rejects out-of-range fields when getTime is called, instead of
		// rolling them over into the next month or year.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setLenient(false);

		int wrkyy = 0;
		// An empty part counts as 0; chkYy, chkMm and chkDd run before this in chkItem and have
		// already checked each part's text.
		if (txtyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtyy.getText());
		}
		int wrkmm = 0;
		if (txtmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtmm.getText());
		}
		int wrkdd = 0;
		if (txtdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtdd.getText());
		}

		// すべてが入力「0」のとき
		if (wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			// All three parts empty or 0 means no inspection date, which is allowed and is saved
			// as 0.
			itemCheck.setErrmsg("");
			itemCheck.setRtncode(true);
			rtncode = setRtnCode(itemCheck);
			return rtncode;
		}

		// 未入力の項目は0のまま日付判定し、エラーとする
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		// Only some parts given fails here: an empty month becomes month -1 in the Calendar and is
		// rejected, and a day such as 30 with month 2 is rejected as well.
		try {
			cal.getTime();
		} catch (IllegalArgumentException e) {
			itemCheck.setErrmsg("年月日の入力に誤りがあります。");
			itemCheck.setRtncode(false);
			rtncode = setRtnCode(itemCheck);
			return rtncode;
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		rtncode = setRtnCode(itemCheck);
		return rtncode;
	}

	/**
	 * 車種名チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkKind() {
		boolean rtncode = true;		// 戻り値

		lblmsg.setText("");

		// コンボボックスから選択されていない場合
		if (cmbkind.getSelectedIndex() == 0) {
			// Index 0 counts as no selection, so the first combo entry can never be saved.
			itemCheck.setErrmsg("車種を選択してください。");
			itemCheck.setRtncode(false);
			rtncode = setRtnCode(itemCheck);
			return rtncode;
		}
		itemCheck.setErrmsg("");
		itemCheck.setRtncode(true);
		rtncode = setRtnCode(itemCheck);

		return rtncode;
	}

	/**
	 * 車番存在チェック
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean chkExists() {
		lblmsg.setText("");

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();		// 車レコード
			rsCars = null;

			// ResultSet の取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " " + "carstbl AS cars";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			// Leaves out the record being edited and rows that have a deldate set, so a
			// soft-deleted car's number may be used again.
			sqlQuery += " AND id != " + savid;
			// Each single quote is doubled so the entered text stays inside the SQL string
			// literal.
			sqlQuery += " AND no = '" + txtno.getText().replace("'", "''") + "'";

			rsCars = dbCars.readSequential(sqlQuery, programname);
			// 該当なし＝OK
			if (rsCars == null) {
				// No matching row means the number is unused; the finally block still closes the
				// table and connection before returning.
				return true;
			}

			itemCheck.setErrmsg("同じ車番が存在します。");
			itemCheck.setRtncode(false);
			return setRtnCode(itemCheck);
		} finally {
			// テーブルclose
			dbCars.closeDB(programname);

			// DB切断
			cnSQLite.closeCN();
		}
	}

	/**
	 * 入力エラーチェック
	 *
	 */
	private boolean chkItem() {
		lblmsg.setText("");

		// The checks run in screen order and stop at the first failure, putting focus on the field
		// at fault; each one clears the message label first, so only the latest error is shown.
		if (!chkNo()) {
			txtno.requestFocus();
			return false;
		}
		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}
		if (!chkMark()) {
			txtmark.requestFocus();
			return false;
		}
		if (!chkNumber()) {
			txtnumber.requestFocus();
			return false;
		}
		if (!chkYy()) {
			txtyy.requestFocus();
			return false;
		}
		if (!chkMm()) {
			txtmm.requestFocus();
			return false;
		}
		if (!chkDd()) {
			txtdd.requestFocus();
			return false;
		}
		// A bad combined date sends focus to the year field, since the error may involve any of
		// the three parts.
		if (!chkYmd()) {
			txtyy.requestFocus();
			return false;
		}
		if (!chkKind()) {
			cmbkind.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 車輌レコード登録
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean insertData() {
		boolean rtncode = false;		// 戻り値
		java.util.Date date = new java.util.Date();
		// The timestamp has 17 digits down to milliseconds, for example 20240517093015123, and is
		// used for both adddate and uptdate.
		java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();		// 車レコード
			rsCars = null;

			// Auto-commit is turned off so the insert is either committed or rolled back as one
			// unit.
			cnSQLite.dataAutoCommit(false);

			// ---------- 新規データ登録設定 ----------
			// ID
			dbCars.id = 0;
			// 車番
			dbCars.no = Integer.parseInt(txtno.getText());
			// 車輌名
			dbCars.name = txtname.getText();
			// 車輌略名
			dbCars.mark = txtmark.getText();
			// 登録番号
			dbCars.number = txtnumber.getText();
			// 車検日
			dbCars.inspection = 0;
			// The date is packed as yyyymmdd: year 2024, month 5 and day 17 give 2024 * 10000 + 5
			// * 100 + 17 = 20240517, and all-empty fields give 0.
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if (txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if (txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if (txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			// 車種ID
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			// 登録日
			dbCars.adddate = nowDate;
			// 更新日
			dbCars.uptdate = nowDate;
			// 削除日
			dbCars.deldate = "";
			// ---------- 新規データ登録設定：ここまで ----------

			// DB挿入
			rtncode = dbCars.dataInsert(programname);
			// A false return from the insert is rolled back and returned to the button handler,
			// which then enables the button again.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();

			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// Any exception while preparing or writing the row, including a number that will not
			// parse, rolls back the transaction before it is logged.
			cnSQLite.dataRollback();

			// エラーをログに出力
	        StackTraceElement[] st = e.getStackTrace();
	        String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			// テーブルclose
			dbCars.closeDB(programname);

			// DB切断
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 車輌レコード更新
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean updateData() {
		boolean rtncode = false;		// 戻り値
		java.util.Date date = new java.util.Date();
		java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();		// 車レコード
			rsCars = null;

			cnSQLite.dataAutoCommit(false);

			// ---------- 更新データ設定 ----------
			// ID
			dbCars.id = tblid;
			// 車番
			dbCars.no = Integer.parseInt(txtno.getText());
			// 車輌名
			dbCars.name = txtname.getText();
			// 車輌略名
			dbCars.mark = txtmark.getText();
			// 登録番号
			dbCars.number = txtnumber.getText();
			// 車検日
			dbCars.inspection = 0;
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if (txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if (txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if (txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			// Packed in the same yyyymmdd form used by insertData and decoded by setInitial.
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			// 車種ID
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			// 登録日
			dbCars.adddate = tbladddate;
			// 更新日
			dbCars.uptdate = nowDate;
			// 削除日
			dbCars.deldate = "";
			// ---------- 更新データ設定：ここまで ----------

			// DB更新
			rtncode = dbCars.dataUpdate(programname);
			// Failure handling matches insertData: roll back, then return false so the button is
			// enabled again.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();

			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			// エラーをログに出力
	        StackTraceElement[] st = e.getStackTrace();
	        String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			// テーブルclose
			dbCars.closeDB(programname);

			// DB切断
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 車輌レコード削除
	 *
	 * @return	true=OK,false=エラーあり
	 */
	private boolean deleteData() {
		// Deleting is a soft delete: the row is written back through dataUpdate with deldate set
		// to now, and adddate and uptdate keep their loaded values.
		boolean rtncode = false;		// 戻り値
		java.util.Date date = new java.util.Date();
		java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			// DB接続
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();		// 車レコード
			rsCars = null;

			cnSQLite.dataAutoCommit(false);

			// ---------- 削除データ設定 ----------
			// ID
			dbCars.id = tblid;
			// 車番
			dbCars.no = Integer.parseInt(txtno.getText());
			// 車輌名
			dbCars.name = txtname.getText();
			// 車輌略名
			dbCars.mark = txtmark.getText();
			// 登録番号
			dbCars.number = txtnumber.getText();
			// 車検日
			dbCars.inspection = 0;
			int wrkyy = 0;
			int wrkmm = 0;
			int wrkdd = 0;
			if (txtyy.getText().length() != 0) {
				wrkyy = Integer.parseInt(txtyy.getText());
			}
			if (txtmm.getText().length() != 0) {
				wrkmm = Integer.parseInt(txtmm.getText());
			}
			if (txtdd.getText().length() != 0) {
				wrkdd = Integer.parseInt(txtdd.getText());
			}
			// The form fields are locked in delete mode, so these values are the ones setInitial
			// loaded.
			dbCars.inspection = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			// 車種ID
			dbCars.carkindid = aryid[cmbkind.getSelectedIndex()];
			// 登録日
			dbCars.adddate = tbladddate;
			// 更新日
			dbCars.uptdate = tbluptdate;
			// 削除日
			dbCars.deldate = nowDate;
			// ---------- 削除データ設定：ここまで ----------

			// DB更新
			rtncode = dbCars.dataUpdate(programname);
			// Once committed, the row has a non-empty deldate, which leaves it out of the
			// duplicate-number query in chkExists.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();

			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();

			// エラーをログに出力
	        StackTraceElement[] st = e.getStackTrace();
	        String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();

			rtncode = false;
			return rtncode;
		} finally {
			// テーブルclose
			dbCars.closeDB(programname);

			// DB切断
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
