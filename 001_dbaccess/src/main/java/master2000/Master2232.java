/*
 * Edits the shuttle timetable kept as the TIME rows of cntltbl: one common row with the standard
 * travel time and a pick-up time, and seven trip rows (three pick-up trips, a support drop-off and
 * three drop-off trips), each with an on/off flag, a start time and, for most rows, an interval.
 * The constructor builds a null-layout panel, setItem adds the captions and lazily built controls,
 * setInitial loads the rows into them, and setGroup("mdy") enables editing before the modal dialog
 * is shown. Times are never typed; clicking a field opens a TimePicker and writes its result as
 * "HH:MM". Update runs chkItem and then updateData, which rewrites every TIME row in one
 * transaction and locks the screen in "rtn" mode, while Cancel reloads from the database.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * マスター登録サブ　＜２２３２＞<br>
 */
public class Master2232 extends JDialog
{

	//*************************
	//    変数クラスの宣言
	//*************************

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** プログラム名 */
	private final String programname = "Master2232";

	//**************************
	//    部品の定義（子画面あり）
	//**************************
	/** フレームサイズ取得用 */
	public JFrame frame = null;

	/** JDialog の取得 */
	private JDialog jDialog = null;

    /** JPanel の定義 */
	private JPanel jPanel = null;

	//**************************
	//    部品の定義
	//**************************
	/** SQL文字列 */
	private String sqlQuery;

	/** JButton の定義 */
	private JButton btnend = null;

	/**
	 * btncan discards edits by reloading every field through setInitial and returning to edit
	 * mode; btnupt validates and saves. setGroup("rtn") disables both, so after a save only btnend
	 * stays active.
	 */
	private JButton btncan = null;
	private JButton btnupt = null;

	/** 便設定関係　各コントロールの定義 */
	private JCheckBox chktime11 = null;
	/**
	 * Row one of the pick-up trips (row no 11): setInitial turns its checkbox on in every case and
	 * setGroup keeps it disabled in both modes, so its start time and txtusertime are always
	 * required by chkItem.
	 */
	private JTextField txtstart11 = null;
	/**
	 * Holds the third-column time of row one; updateData saves it in the common row (no 0) as
	 * intitem03, not in the no 11 row, and setInitial loads it from there.
	 */
	private JTextField txtusertime = null;

	private JCheckBox chktime12 = null;
	/**
	 * Start time of row no 12, saved as intitem02 in minutes.
	 */
	private JTextField txtstart12 = null;
	/**
	 * Interval of row no 12, picked as an hour and minute pair like the start times and saved as
	 * intitem03 in minutes.
	 */
	private JTextField txttime12 = null;

	private JCheckBox chktime13 = null;
	/**
	 * Start time of row no 13, saved as intitem02.
	 */
	private JTextField txtstart13 = null;
	/**
	 * Interval of row no 13, saved as intitem03.
	 */
	private JTextField txttime13 = null;

	/** 支援設定関係　各コントロールの定義 */
	private JCheckBox chktime20 = null;
	/**
	 * The support drop-off row (no 20) has a start time only; intitem03 of that row is always
	 * written as 0.
	 */
	private JTextField txtstart20 = null;

	private JCheckBox chktime21 = null;
	/**
	 * Start of row no 21; like row one, its checkbox is forced on by setInitial and disabled by
	 * setGroup, so this field and txttime21 are always required.
	 */
	private JTextField txtstart21 = null;
	/**
	 * Interval of row no 21, saved as intitem03.
	 */
	private JTextField txttime21 = null;

	private JCheckBox chktime22 = null;
	/**
	 * Start of row no 22, saved as intitem02.
	 */
	private JTextField txtstart22 = null;
	/**
	 * Interval of row no 22, saved as intitem03.
	 */
	private JTextField txttime22 = null;

	private JCheckBox chktime23 = null;
	/**
	 * Start of row no 23, saved as intitem02.
	 */
	private JTextField txtstart23 = null;
	/**
	 * Interval of row no 23, saved as intitem03.
	 */
	private JTextField txttime23 = null;

	/** 標準移動時間の設定 */
	private JTextField txtmove = null;

	/** ラベルの設定 */
	private JLabel lbllit01 = null;
	/**
	 * Apart from lblmsg, every label is a fixed caption created and positioned once in setItem;
	 * none is read back by the code.
	 */
	private JLabel lbllit02 = null;
	private JLabel lbllit03 = null;
	private JLabel lbltime11 = null;
	private JLabel lbltime12 = null;
	private JLabel lbltime13 = null;
	private JLabel lbllit11 = null;
	private JLabel lbltime20 = null;
	private JLabel lbllit21 = null;
	private JLabel lbllit22 = null;
	private JLabel lbltime21 = null;
	private JLabel lbltime22 = null;
	private JLabel lbltime23 = null;
	private JLabel lblmove = null;
	/**
	 * The only label rewritten at run time: chktime and chkItem clear it and put the missing-time
	 * message in it, and the Update button writes the success message after a save.
	 */
	private JLabel lblmsg = null;

	/** 時間設定用変数 */
	private int anshh = 0;
	/**
	 * anshh and ansmm take the hour and minute from TimePicker's static fields; every picker
	 * handler overwrites both before formatting, so they carry nothing from one field to another.
	 */
	private int ansmm = 0;

	//************************
	//   クラスの定義    　　　
	//************************
	/** SQLite */
	private CnSQLite cnSQLite;

	/** SQLite DB */
	private DbCntl dbCntl;

	/** SQLite result */
	private ResultSet rsCntl;

	/** ログ */
	private LogWrite logWrite = new LogWrite();

	/** DecimalFormatクラスのインスタンスを作成 */
	private DecimalFormat fmt = new DecimalFormat("00");

	/** 時間設定クラス */
	private SetTime setTime = new SetTime();

	//************************
	//   コンストラクタ  　　　
	//************************

	/**
	 * @param owner オーナー
	 * @param title クラスタイトル
	 * @param model モーダル
	 */
	public Master2232(final JFrame owner, final String title, final boolean model) {
		// When model is true the dialog is modal, so the setVisible(true) at the end of this
		// constructor blocks until btnend hides the dialog.
		super(owner, title, model);

		//************************
		//   変数の初期化    　　　
		//************************

		jDialog = this;

		//************************
		//   レイアウト設定   　　　
		//************************

		// ウィンドウサイズ設定
		this.setSize(410, 510);
		// 画面中央に表示
		this.setLocationRelativeTo(null);

		//************************
		//   イベント処理     　　　
		//************************

		// JPanel パネルの登録
		this.add(this.getJPanel(), null);
		// The order matters: getJPanel has already created jPanel, which setItem adds to directly
		// by field, and setItem builds every control and loads the data before setGroup
		// dereferences them; calling setGroup first would throw a NullPointerException.
		this.setItem();
		// モード設定
		this.setGroup("mdy");

		// システム画面の表示
		this.setVisible(true);

	}

	//************************
	// パネルの設定
	//************************
	/**
	 * @return JPanel
	 */
	private JPanel getJPanel()
	{
		// Built once; later calls return the same panel, which setItem relies on when it uses the
		// jPanel field directly.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 245, 245));
			jPanel.setPreferredSize(new Dimension(400, 500));
			// With a null layout every child is placed only by its own setBounds; the 400x500
			// panel fits inside the 410x510 dialog.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//************************
	// ボタンの設定
	//************************
	/**
	 * @return JButton
	 */
	private JButton getBtnend()
	{

		// Lazy creation, as in every get method here: the first call builds the control and its
		// listeners and later calls return the same instance.
		if (btnend == null) {
			btnend = new JButton();
			// ボタン座標設定
			btnend.setBounds(300, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// ボタンフォーカス無効化
			btnend.setFocusable(false);

			// ボタンイベント処理
			btnend.addActionListener(new ActionListener() {
				// Only hides the dialog, which lets a modal constructor's setVisible(true) return
				// to its caller; nothing is saved or reloaded, so unsaved edits are simply left
				// behind.
				@Override
				public void actionPerformed(final ActionEvent e) {
					// システム画面を閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//************************
	// ボタンの設定
	//************************
	/**
	 * @return JButton
	 */
	private JButton getBtnupt()
	{
		// The Update button at the bottom right, next to Cancel.
		if (btnupt == null) {
			btnupt = new JButton();
			// ボタン座標設定
			btnupt.setBounds(220, 425, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			// ボタンフォーカス無効化
			btnupt.setFocusable(false);

			// ボタンイベント処理
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// 必須項目確認
					if (chkItem()) {
						// Validation runs first, so updateData never converts an empty required
						// field. The "rtn" lock and the success message appear only when the save
						// reports true; on failure the dialog stays in edit mode with no success
						// message.
						if (updateData()) {
							// モード設定
							setGroup("rtn");
							// メッセージ表示
							lblmsg.setText("更新しました。");
						}

					}
				}
			});
		}
		return btnupt;
	}

	//************************
	// ボタンの設定
	//************************
	/**
	 * @return JButton
	 */
	private JButton getBtncan()
	{

		// The Cancel button, drawn in red at the bottom right.
		if (btncan == null) {
			btncan = new JButton();
			// ボタン座標設定
			btncan.setBounds(300, 425, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			// ボタンフォーカス無効化
			btncan.setFocusable(false);

			// ボタンイベント処理
			btncan.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// setInitial re-reads every TIME row, overwriting all edits with the stored
					// values, and setGroup("mdy") re-enables the controls; since "rtn" mode
					// disables this button, the path runs only while editing.
					setInitial();
					// モード設定
					setGroup("mdy");
				}
			});
		}
		return btncan;
	}

	//************************
	// コントロールの設定
	//************************

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime11()
	{

		// Row one's checkbox; setGroup never enables it, so its listeners matter only if that
		// changes.
		if (chktime11 == null) {
			chktime11 = new JCheckBox();
			chktime11.setBounds(100, 75, 39, 24);	// 座標設定
			chktime11.setText("");
			chktime11.setBackground(new Color(255, 255, 255));
			chktime11.setBorderPainted(true);
			chktime11.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime11.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime11.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					// Enter on any control of this dialog only runs the required-field check and
					// shows the first missing time in lblmsg; it saves nothing.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime11.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Unchecking clears the start time only; txtusertime stays because it belongs
					// to the common row.
					if (chktime11.isSelected() == false) {
						txtstart11.setText("");
					}
				}
			});

		}

		return chktime11;
	}

	/**
	 * @return JTextField
	 */
	private JTextField getTxtstart11()
	{
		// Created non-editable and non-focusable; setGroup later toggles focusability, which the
		// mouse handler reads as the edit-mode flag.
		if (txtstart11 == null) {
			txtstart11 = new JTextField();
			txtstart11.setBounds(140, 75, 79, 24);
    		// Because the field is not editable, the keyboard cannot change its text; the time
    		// picker is the only writer.
    		txtstart11.setEditable(false);
    		txtstart11.setFocusable(false);
			txtstart11.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart11.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart11.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txtstart11.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart11.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	// Two gates: the row's checkbox must be on and the field focusable, which
                	// setGroup grants only in "mdy" mode. Clicks in "rtn" mode or on an unchecked
                	// row open nothing.
                	if ((chktime11.isSelected() == true) && (txtstart11.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart11.getText().equals("")) {
    						// An empty field opens the picker at 480 minutes, 8 × 60 = 8:00;
    						// otherwise the current text is converted to minutes by
    						// setTime.timetominute.
    						wktime = 480;		// ８時
    					} else {
        					wktime = setTime.timetominute(txtstart11.getText());
    					}
						// Opens a modal picker owned by this dialog, titled "出発" and preset to
						// wktime; the result is read from TimePicker's static fields right after
						// the constructor returns, so the choice must be complete by then.
						new TimePicker(jDialog,"出発",true,wktime);
						// swTime true means a time was chosen; otherwise the field keeps its old
						// text.
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							// fmt pads both parts to two digits: hour 8 and minute 5 give "08:05",
							// the text that updateData later hands to setTime.timetominute.
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart11.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart11;
	}

	/**
	 * Third-column field of row one; its picker is gated by chktime11, since it belongs to that
	 * row.
	 */
	private JTextField getTxtusertime()
	{
		if (txtusertime == null) {
			txtusertime = new JTextField();
			txtusertime.setBounds(300, 75, 79, 24);
    		txtusertime.setEditable(false);
    		txtusertime.setFocusable(false);
			txtusertime.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtusertime.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtusertime.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txtusertime.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtusertime.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	// Checks chktime11, not a checkbox of its own, because this time is part of
                	// row one.
                	if ((chktime11.isSelected() == true) && (txtusertime.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtusertime.getText().equals("")) {
    						// The default 505 minutes is 8 × 60 + 25, that is 8:25.
    						wktime = 505;		// 8:25
    					} else {
        					wktime = setTime.timetominute(txtusertime.getText());
    					}
						// Same picker flow as the start fields, titled "到着".
						new TimePicker(jDialog,"到着",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtusertime.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtusertime;
	}

	/**
	 * Row no 12 checkbox, enabled in "mdy" mode; an unchecked row is skipped by chkItem and saved
	 * with intitem01 0.
	 */
	private JCheckBox getChktime12()
	{

		if (chktime12 == null) {
			chktime12 = new JCheckBox();
			chktime12.setBounds(100, 100, 39, 24);	// 座標設定
			chktime12.setText("");
			chktime12.setBackground(new Color(255, 255, 255));
			chktime12.setBorderPainted(true);
			chktime12.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime12.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime12.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime12.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Unchecking clears both the start time and the interval, so an unchecked row
					// shows no stale values.
					if (chktime12.isSelected() == false) {
						txtstart12.setText("");
						txttime12.setText("");
					}
				}
			});

		}

		return chktime12;
	}

	/**
	 * Start field of row no 12, built like txtstart11.
	 */
	private JTextField getTxtstart12()
	{
		if (txtstart12 == null) {
			txtstart12 = new JTextField();
			txtstart12.setBounds(140, 100, 79, 24);
    		txtstart12.setEditable(false);
    		txtstart12.setFocusable(false);
			txtstart12.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart12.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart12.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txtstart12.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart12.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime12.isSelected() == true) && (txtstart12.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart12.getText().equals("")) {
    						// The default 520 minutes is 8 × 60 + 40, that is 8:40.
    						wktime = 520;		// 8:40
    					} else {
        					wktime = setTime.timetominute(txtstart12.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart12.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart12;
	}

	/**
	 * Interval field of row no 12; its picker works in hours and minutes like the start times.
	 */
	private JTextField getTxttime12()
	{
		if (txttime12 == null) {
			txttime12 = new JTextField();
			txttime12.setBounds(220, 100, 79, 24);
    		txttime12.setEditable(false);
    		txttime12.setFocusable(false);
			txttime12.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txttime12.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txttime12.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txttime12.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txttime12.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime12.isSelected() == true) && (txttime12.isFocusable() == true)) {
    					int wktime = 0;
    					if (txttime12.getText().equals("")) {
    						// An empty interval opens the picker at 10 minutes; accepting it
    						// writes "00:10".
    						wktime = 10;		// 10分
    					} else {
        					wktime = setTime.timetominute(txttime12.getText());
    					}
						// The picker titled "間隔" returns an hour and minute pair; a choice of 1
						// hour 5 minutes is shown as "01:05".
						new TimePicker(jDialog,"間隔",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txttime12.setText(wrktime);
						}
                	}
                }
            });
		}
		return txttime12;
	}

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime13()
	{

		// Row no 13 checkbox, enabled in "mdy" mode.
		if (chktime13 == null) {
			chktime13 = new JCheckBox();
			chktime13.setBounds(100, 125, 39, 24);	// 座標設定
			chktime13.setText("");
			chktime13.setBackground(new Color(255, 255, 255));
			chktime13.setBorderPainted(true);
			chktime13.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime13.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime13.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime13.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Unchecking clears both row 13 fields.
					if (chktime13.isSelected() == false) {
						txtstart13.setText("");
						txttime13.setText("");
					}
				}
			});

		}

		return chktime13;
	}

	/**
	 * Start field of row no 13.
	 */
	private JTextField getTxtstart13()
	{
		if (txtstart13 == null) {
			txtstart13 = new JTextField();
			txtstart13.setBounds(140, 125, 79, 24);
    		txtstart13.setEditable(false);
    		txtstart13.setFocusable(false);
			txtstart13.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart13.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart13.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txtstart13.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart13.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime13.isSelected() == true) && (txtstart13.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart13.getText().equals("")) {
    						// The default 560 minutes is 9 × 60 + 20, that is 9:20.
    						wktime = 560;		// 9:20
    					} else {
        					wktime = setTime.timetominute(txtstart13.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart13.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart13;
	}

	/**
	 * Interval field of row no 13, defaulting to 10 minutes when empty.
	 */
	private JTextField getTxttime13()
	{
		if (txttime13 == null) {
			txttime13 = new JTextField();
			txttime13.setBounds(220, 125, 79, 24);
    		txttime13.setEditable(false);
    		txttime13.setFocusable(false);
			txttime13.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txttime13.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txttime13.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txttime13.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txttime13.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime13.isSelected() == true) && (txttime13.isFocusable() == true)) {
    					int wktime = 0;
    					if (txttime13.getText().equals("")) {
    						wktime = 10;		// 10分
    					} else {
        					wktime = setTime.timetominute(txttime13.getText());
    					}
						new TimePicker(jDialog,"間隔",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txttime13.setText(wrktime);
						}
                	}
                }
            });
		}
		return txttime13;
	}

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime20()
	{

		// Support drop-off checkbox (row no 20); the row has no interval, so unchecking clears
		// only txtstart20.
		if (chktime20 == null) {
			chktime20 = new JCheckBox();
			chktime20.setBounds(100, 200, 39, 24);	// 座標設定
			chktime20.setText("");
			chktime20.setBackground(new Color(255, 255, 255));
			chktime20.setBorderPainted(true);
			chktime20.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime20.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime20.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime20.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (chktime20.isSelected() == false) {
						txtstart20.setText("");
					}
				}
			});

		}

		return chktime20;
	}

	/**
	 * @return JTextField
	 */
	private JTextField getTxtstart20()
	{
		// Start field of the support drop-off row, the only field of that row.
		if (txtstart20 == null) {
			txtstart20 = new JTextField();
			txtstart20.setBounds(140, 200, 79, 24);
    		txtstart20.setEditable(false);
    		txtstart20.setFocusable(false);
			txtstart20.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart20.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart20.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart20.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart20.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime20.isSelected() == true) && (txtstart20.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart20.getText().equals("")) {
    						// The default 900 minutes is 15 × 60, that is 15:00.
    						wktime = 900;		// 15時
    					} else {
        					wktime = setTime.timetominute(txtstart20.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart20.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart20;
	}

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime21()
	{

		// Row no 21 checkbox; setInitial always turns it on and setGroup never enables it, so it
		// stays checked.
		if (chktime21 == null) {
			chktime21 = new JCheckBox();
			chktime21.setBounds(100, 275, 39, 24);	// 座標設定
			chktime21.setText("");
			chktime21.setBackground(new Color(255, 255, 255));
			chktime21.setBorderPainted(true);
			chktime21.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime21.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime21.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime21.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Clears only the start time; txttime21 keeps its text.
					if (chktime21.isSelected() == false) {
						txtstart21.setText("");
					}
				}
			});

		}

		return chktime21;
	}

	/**
	 * @return JTextField
	 */
	private JTextField getTxtstart21()
	{
		// Start field of row no 21.
		if (txtstart21 == null) {
			txtstart21 = new JTextField();
			txtstart21.setBounds(140, 275, 79, 24);
    		txtstart21.setEditable(false);
    		txtstart21.setFocusable(false);
			txtstart21.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart21.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart21.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart21.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart21.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime21.isSelected() == true) && (txtstart21.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart21.getText().equals("")) {
    						// The default 960 minutes is 16 × 60, that is 16:00.
    						wktime = 960;		// 16時
    					} else {
        					wktime = setTime.timetominute(txtstart21.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart21.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart21;
	}

	/**
	 * Interval field of row no 21, defaulting to 10 minutes when empty.
	 */
	private JTextField getTxttime21()
	{
		if (txttime21 == null) {
			txttime21 = new JTextField();
			txttime21.setBounds(220, 275, 79, 24);
    		txttime21.setEditable(false);
    		txttime21.setFocusable(false);
			txttime21.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txttime21.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txttime21.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txttime21.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txttime21.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime21.isSelected() == true) && (txttime21.isFocusable() == true)) {
    					int wktime = 0;
    					if (txttime21.getText().equals("")) {
    						wktime = 10;		// 10分
    					} else {
        					wktime = setTime.timetominute(txttime21.getText());
    					}
						new TimePicker(jDialog,"間隔",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txttime21.setText(wrktime);
						}
                	}
                }
            });
		}
		return txttime21;
	}

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime22()
	{

		// Row no 22 checkbox, enabled in "mdy" mode.
		if (chktime22 == null) {
			chktime22 = new JCheckBox();
			chktime22.setBounds(100, 300, 39, 24);	// 座標設定
			chktime22.setText("");
			chktime22.setBackground(new Color(255, 255, 255));
			chktime22.setBorderPainted(true);
			chktime22.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime22.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime22.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime22.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Unchecking clears both row 22 fields.
					if (chktime22.isSelected() == false) {
						txtstart22.setText("");
						txttime22.setText("");
					}
				}
			});

		}

		return chktime22;
	}

	/**
	 * Start field of row no 22.
	 */
	private JTextField getTxtstart22()
	{
		if (txtstart22 == null) {
			txtstart22 = new JTextField();
			txtstart22.setBounds(140, 300, 79, 24);
    		txtstart22.setEditable(false);
    		txtstart22.setFocusable(false);
			txtstart22.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart22.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart22.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart22.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart22.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime22.isSelected() == true) && (txtstart22.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart22.getText().equals("")) {
    						// The default 1000 minutes is 16 × 60 + 40, that is 16:40.
    						wktime = 1000;		// 16:40
    					} else {
        					wktime = setTime.timetominute(txtstart22.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart22.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart22;
	}

	/**
	 * Interval field of row no 22, defaulting to 10 minutes when empty.
	 */
	private JTextField getTxttime22()
	{
		if (txttime22 == null) {
			txttime22 = new JTextField();
			txttime22.setBounds(220, 300, 79, 24);
    		txttime22.setEditable(false);
    		txttime22.setFocusable(false);
			txttime22.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txttime22.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txttime22.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txttime22.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txttime22.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime22.isSelected() == true) && (txttime22.isFocusable() == true)) {
    					int wktime = 0;
    					if (txttime22.getText().equals("")) {
    						wktime = 10;		// 10分
    					} else {
        					wktime = setTime.timetominute(txttime22.getText());
    					}
						new TimePicker(jDialog,"間隔",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txttime22.setText(wrktime);
						}
                	}
                }
            });
		}
		return txttime22;
	}

	/**
	 * @return JCheckBox
	 */
	private JCheckBox getChktime23()
	{

		// Row no 23 checkbox, enabled in "mdy" mode.
		if (chktime23 == null) {
			chktime23 = new JCheckBox();
			chktime23.setBounds(100, 325, 39, 25);	// 座標設定
			chktime23.setText("");
			chktime23.setBackground(new Color(255, 255, 255));
			chktime23.setBorderPainted(true);
			chktime23.setBorder(new LineBorder(new Color(100, 100, 100)));
			chktime23.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			chktime23.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

			chktime23.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Unchecking clears both row 23 fields.
					if (chktime23.isSelected() == false) {
						txtstart23.setText("");
						txttime23.setText("");
					}
				}
			});

		}

		return chktime23;
	}

	/**
	 * Start field of row no 23.
	 */
	private JTextField getTxtstart23()
	{
		if (txtstart23 == null) {
			txtstart23 = new JTextField();
			txtstart23.setBounds(140, 325, 79, 24);
    		txtstart23.setEditable(false);
    		txtstart23.setFocusable(false);
			txtstart23.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtstart23.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtstart23.setHorizontalAlignment(SwingConstants.CENTER);
			txtstart23.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txtstart23.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime23.isSelected() == true) && (txtstart23.isFocusable() == true)) {
    					int wktime = 0;
    					if (txtstart23.getText().equals("")) {
    						// The default 1040 minutes is 17 × 60 + 20, that is 17:20.
    						wktime = 1040;		// 17:20
    					} else {
        					wktime = setTime.timetominute(txtstart23.getText());
    					}
						new TimePicker(jDialog,"出発",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtstart23.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtstart23;
	}

	/**
	 * Interval field of row no 23, defaulting to 10 minutes when empty.
	 */
	private JTextField getTxttime23()
	{
		if (txttime23 == null) {
			txttime23 = new JTextField();
			txttime23.setBounds(220, 325, 79, 24);
    		txttime23.setEditable(false);
    		txttime23.setFocusable(false);
			txttime23.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txttime23.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txttime23.setHorizontalAlignment(SwingConstants.CENTER);
			// キーボード処理
			txttime23.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
                }
			});
			txttime23.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	if ((chktime23.isSelected() == true) && (txttime23.isFocusable() == true)) {
    					int wktime = 0;
    					if (txttime23.getText().equals("")) {
    						wktime = 10;		// 10分
    					} else {
        					wktime = setTime.timetominute(txttime23.getText());
    					}
						new TimePicker(jDialog,"間隔",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txttime23.setText(wrktime);
						}
                	}
                }
            });
		}
		return txttime23;
	}

	/**
	 * @return JTextField
	 */
	private JTextField getTxtmove()
	{
		// Standard travel time, saved as intitem02 of the common row; no checkbox gates it, so
		// chkItem always requires it.
		if (txtmove == null) {
			txtmove = new JTextField();
			txtmove.setBounds(140, 375, 79, 24);
			txtmove.setEditable(false);
    		txtmove.setFocusable(false);
			txtmove.setBackground(new Color(255, 255, 255));
        	// 枠線表示
			txtmove.setBorder(new LineBorder(new Color(100, 100, 100)));
        	// 入力項目を中央寄せにする
			txtmove.setHorizontalAlignment(SwingConstants.CENTER);
			txtmove.addKeyListener(new KeyAdapter() {
				// Enterキーの処理
				public void keyPressed(final KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    	       			chkItem();
    	       		}
                }
			});
			txtmove.addMouseListener(new MouseAdapter() {
                public void mousePressed(final MouseEvent e) {
                	// Only focusability is tested, and unlike the other fields there is no default
                	// for empty text: the current text is converted by setTime.timetominute as it
                	// stands.
                	if (txtmove.isFocusable() == true) {
                		int wktime = setTime.timetominute(txtmove.getText());
						// Picker titled "移動", preset to the converted current value.
						new TimePicker(jDialog,"移動",true,wktime);
						if (TimePicker.swTime) {
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = (fmt.format(anshh)) + ":" + fmt.format(ansmm);
							txtmove.setText(wrktime);
						}
                	}
                }
            });
		}
		return txtmove;
	}

	//************************
	// アイテム設定
	//************************
	/**
	 * アイテムの設定をします。
	 */
	private void setItem()
	{
		// ラベルの設定
		lbllit01 = new JLabel();
		// Column headers sit at x 140, 220 and 300, the same x positions as the start, interval
		// and third-column fields below them.
		lbllit01.setBounds(140, 50, 79, 24);
		lbllit01.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit01.setBackground(new Color(240, 240, 240));
		lbllit01.setOpaque(true);
		lbllit01.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit01.setText("出発時間");
		jPanel.add(lbllit01);

		lbllit02 = new JLabel();
		lbllit02.setBounds(220, 50, 79, 24);
		lbllit02.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit02.setBackground(new Color(240, 240, 240));
		lbllit02.setOpaque(true);
		lbllit02.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit02.setText("便間隔");
		jPanel.add(lbllit02);

		lbllit03 = new JLabel();
		lbllit03.setBounds(300, 50, 79, 24);
		lbllit03.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit03.setBackground(new Color(240, 240, 240));
		lbllit03.setOpaque(true);
		lbllit03.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit03.setText("迎え時間");
		jPanel.add(lbllit03);

		// Row captions are at x 20, rows are 25 pixels apart from y 75, and each row's checkbox
		// sits at x 100 between its caption and its fields.
		lbltime11 = new JLabel();
		lbltime11.setBounds(20, 75, 79, 24);
		lbltime11.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime11.setBackground(new Color(240, 240, 240));
		lbltime11.setOpaque(true);
		lbltime11.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime11.setText("１便迎え");
		jPanel.add(lbltime11);

		lbltime12 = new JLabel();
		lbltime12.setBounds(20, 100, 79, 24);
		lbltime12.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime12.setBackground(new Color(240, 240, 240));
		lbltime12.setOpaque(true);
		lbltime12.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime12.setText("２便迎え");
		jPanel.add(lbltime12);

		lbltime13 = new JLabel();
		lbltime13.setBounds(20, 125, 79, 24);
		lbltime13.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime13.setBackground(new Color(240, 240, 240));
		lbltime13.setOpaque(true);
		lbltime13.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime13.setText("３便迎え");
		jPanel.add(lbltime13);

		// A separate header at y 175 serves the single support drop-off row at y 200.
		lbllit11 = new JLabel();
		lbllit11.setBounds(140, 175, 79, 24);
		lbllit11.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit11.setBackground(new Color(240, 240, 240));
		lbllit11.setOpaque(true);
		lbllit11.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit11.setText("出発時間");
		jPanel.add(lbllit11);

		lbltime20 = new JLabel();
		lbltime20.setBounds(20, 200, 79, 24);
		lbltime20.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime20.setBackground(new Color(240, 240, 240));
		lbltime20.setOpaque(true);
		lbltime20.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime20.setText("支援送り");
		jPanel.add(lbltime20);

		// The drop-off block has start and interval headers only, since those rows have no
		// third-column time.
		lbllit21 = new JLabel();
		lbllit21.setBounds(140, 250, 79, 24);
		lbllit21.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit21.setBackground(new Color(240, 240, 240));
		lbllit21.setOpaque(true);
		lbllit21.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit21.setText("出発時間");
		jPanel.add(lbllit21);

		lbllit22 = new JLabel();
		lbllit22.setBounds(220, 250, 79, 24);
		lbllit22.setHorizontalAlignment(SwingConstants.CENTER);
		lbllit22.setBackground(new Color(240, 240, 240));
		lbllit22.setOpaque(true);
		lbllit22.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbllit22.setText("便間隔");
		jPanel.add(lbllit22);

		lbltime21 = new JLabel();
		lbltime21.setBounds(20, 275, 79, 24);
		lbltime21.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime21.setBackground(new Color(240, 240, 240));
		lbltime21.setOpaque(true);
		lbltime21.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime21.setText("１便送り");
		jPanel.add(lbltime21);

		lbltime22 = new JLabel();
		lbltime22.setBounds(20, 300, 79, 24);
		lbltime22.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime22.setBackground(new Color(240, 240, 240));
		lbltime22.setOpaque(true);
		lbltime22.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime22.setText("２便送り");
		jPanel.add(lbltime22);

		lbltime23 = new JLabel();
		lbltime23.setBounds(20, 325, 79, 24);
		lbltime23.setHorizontalAlignment(SwingConstants.CENTER);
		lbltime23.setBackground(new Color(240, 240, 240));
		lbltime23.setOpaque(true);
		lbltime23.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltime23.setText("３便送り");
		jPanel.add(lbltime23);

		// This caption is 119 pixels wide so that it reaches the travel time field at x 140.
		lblmove = new JLabel();
		lblmove.setBounds(20, 375, 119, 24);
		lblmove.setHorizontalAlignment(SwingConstants.CENTER);
		lblmove.setBackground(new Color(240, 240, 240));
		lblmove.setOpaque(true);
		lblmove.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblmove.setText("標準移動時間");
		jPanel.add(lblmove);

    	// メッセージ表示
		lblmsg = new JLabel();
		// Message line in red between the grid and the buttons at y 425; setInitial does not clear
		// it.
		lblmsg.setBounds(20, 400, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
    	jPanel.add(lblmsg);

		// Calling each get method here is what first creates the control and attaches its
		// listeners.
		jPanel.add(getBtnend(), null);

		// Listeners refer to fields created later in this sequence (the chktime12 listener uses
		// txttime12); this works because they fire only after setItem has finished.
		jPanel.add(getChktime11(), null);
		jPanel.add(getTxtstart11(), null);
		jPanel.add(getTxtusertime(), null);

		jPanel.add(getChktime12(), null);
		jPanel.add(getTxtstart12(), null);
		jPanel.add(getTxttime12(), null);

		jPanel.add(getChktime13(), null);
		jPanel.add(getTxtstart13(), null);
		jPanel.add(getTxttime13(), null);

		jPanel.add(getChktime20(), null);
		jPanel.add(getTxtstart20(), null);

		jPanel.add(getChktime21(), null);
		jPanel.add(getTxtstart21(), null);
		jPanel.add(getTxttime21(), null);

		jPanel.add(getChktime22(), null);
		jPanel.add(getTxtstart22(), null);
		jPanel.add(getTxttime22(), null);

		jPanel.add(getChktime23(), null);
		jPanel.add(getTxtstart23(), null);
		jPanel.add(getTxttime23(), null);

		jPanel.add(getTxtmove(), null);

		// Cancel and Update go last, both at y 425.
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);


    	// アイテムの初期化
		setInitial();

	}

	//************************
	// 初期情報を設定
	//************************
	/**
	 * 初期情報を設定します。
	 */
	private void setInitial()
	{
		try {
			// Each load creates its own connection objects; the finally block closes them even
			// after an exception, so Cancel can run setInitial again.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// 共通　移動時間/迎え時間
			sqlQuery = "";
			// Common row no 0: intitem02 holds the travel time and intitem03 the row-one
			// third-column time, both in minutes.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem02,intitem03,intitem04,intitem05";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 0";

			// A non-null result counts as a found row and its columns are read directly; null
			// means no row, and both fields are left blank.
			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 移動時間
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtmove.setText(wrktime);
				// 迎え時間
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
				txtusertime.setText(wrktime);
			} else {
				// 移動時間
				txtmove.setText("");
				// 迎え時間
				txtusertime.setText("");
			}

			// １便迎え時間
			sqlQuery = "";
			// Row no 11: intitem01 is the on flag and intitem02 the start in minutes; the row has
			// no interval column of its own.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 11";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 迎え
				if (rsCntl.getInt("intitem01") == 0) {
					// Row one's checkbox is turned on in every branch, even when intitem01 is 0;
					// only the start text differs.
					chktime11.setSelected(true);
					txtstart11.setText("");
				} else {
					chktime11.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart11.setText(wrktime);
				}
			} else {
				// Even without a stored row the checkbox is on with a blank start, so chkItem asks
				// for a time before the first save.
				chktime11.setSelected(true);
				txtstart11.setText("");
			}


			// ２便迎え時間
			sqlQuery = "";
			// Rows no 12, 13, 22 and 23 share one pattern: intitem01 0 means off with blank
			// fields, any other value means on with the start from intitem02 and the interval from
			// intitem03.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 12";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 迎え
				if (rsCntl.getInt("intitem01") == 0) {
					chktime12.setSelected(false);
					txtstart12.setText("");
					txttime12.setText("");
				} else {
					chktime12.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart12.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime12.setText(wrktime);
				}
			} else {
				// A missing row loads as unchecked and blank, the same as a stored off row.
				chktime12.setSelected(false);
				txtstart12.setText("");
				txttime12.setText("");
			}


			// ３便迎え時間
			sqlQuery = "";
			// Row no 13, loaded with the same pattern as row 12.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 13";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 迎え
				if (rsCntl.getInt("intitem01") == 0) {
					chktime13.setSelected(false);
					txtstart13.setText("");
					txttime13.setText("");
				} else {
					chktime13.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart13.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime13.setText(wrktime);
				}
			} else {
				chktime13.setSelected(false);
				txtstart13.setText("");
				txttime13.setText("");
			}

    		// 支援送り時間
			sqlQuery = "";
			// Row no 20 reads only the flag and start, matching its single field.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 20";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 送り
				if (rsCntl.getInt("intitem01") == 0) {
					chktime20.setSelected(false);
					txtstart20.setText("");
				} else {
					chktime20.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart20.setText(wrktime);
				}
			} else {
				chktime20.setSelected(false);
				txtstart20.setText("");
			}

			// １便送り時間
			sqlQuery = "";
			// Row no 21 is queried like the other drop-off rows but loaded differently below.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 21";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				// Row no 21 ignores intitem01: any stored row turns the checkbox on and loads both
				// the start and the interval.
				String wrktime = "";
				// 送り
				chktime21.setSelected(true);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtstart21.setText(wrktime);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
				txttime21.setText(wrktime);
			} else {
				// Without a stored row, row 21 is still on, with blank fields that chkItem will
				// ask for.
				chktime21.setSelected(true);
				txtstart21.setText("");
				txttime21.setText("");
			}

			// ２便送り
			sqlQuery = "";
			// Row no 22, same on-flag pattern as row 12.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 22";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 送り
				if (rsCntl.getInt("intitem01") == 0) {
					chktime22.setSelected(false);
					txtstart22.setText("");
					txttime22.setText("");
				} else {
					chktime22.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart22.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime22.setText(wrktime);
				}
			} else {
				chktime22.setSelected(false);
				txtstart22.setText("");
				txttime22.setText("");
			}

			// ３便送り
			sqlQuery = "";
			// Row no 23, same on-flag pattern as row 12.
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem01,intitem02,intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			sqlQuery = sqlQuery + " AND no = 23";

			rsCntl = dbCntl.readSequential(sqlQuery, this.programname);
			// データがある場合
			if (rsCntl != null) {
				String wrktime = "";
				// 送り
				if (rsCntl.getInt("intitem01") == 0) {
					chktime23.setSelected(false);
					txtstart23.setText("");
					txttime23.setText("");
				} else {
					chktime23.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart23.setText(wrktime);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
					txttime23.setText(wrktime);
				}
			} else {
				chktime23.setSelected(false);
				txtstart23.setText("");
				txttime23.setText("");
			}

		} catch (Exception e) {
			// エラーログ出力
			StackTraceElement[] st = e.getStackTrace();
			// The log line joins the program name, the line number of the top stack frame, the
			// exception class and its message. The exception is logged and not rethrown, so the
			// dialog still opens with whatever fields were filled before the failure.
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs after success or failure, releasing this load's database objects.
			dbCntl.closeDB(this.programname);
			cnSQLite.closeCN();
		}
	}

	//*********************************************************
	// モードの設定
	//*********************************************************

	/**
	 * 表示モードの設定をします。
	 *
	 * @param lnkmode モード mdy=修正 rtn=戻る
	 */
	private void setGroup(final String lnkmode)
	{
		// モードチェック
		// 修正モード
		if (lnkmode.equals("mdy")) {
			// ボタン活性化設定
			btnend.setEnabled(true);
			// In edit mode all three buttons are active.
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			// コントロール活性化設定
			chktime11.setEnabled(false);
			// Rows 11 and 21 stay disabled even in edit mode, so their on state from setInitial
			// cannot change; the other five rows can be toggled.
			chktime12.setEnabled(true);
			chktime13.setEnabled(true);
			chktime20.setEnabled(true);
			chktime21.setEnabled(false);
			chktime22.setEnabled(true);
			chktime23.setEnabled(true);
			// The text fields are never editable; focusability is the switch every mouse handler
			// tests, so turning it on is what lets clicks open pickers.
			txtstart11.setFocusable(true);
			txtusertime.setFocusable(true);
			txtstart12.setFocusable(true);
			txttime12.setFocusable(true);
			txtstart13.setFocusable(true);
			txttime13.setFocusable(true);
			txtstart20.setFocusable(true);
			txtstart21.setFocusable(true);
			txttime21.setFocusable(true);
			txtstart22.setFocusable(true);
			txttime22.setFocusable(true);
			txtstart23.setFocusable(true);
			txttime23.setFocusable(true);
			txtmove.setFocusable(true);
			// フォーカス設定
			chktime11.requestFocus();
		}
		// 戻るモード
		if (lnkmode.equals("rtn")) {
			// ボタン活性化設定
			btnend.setEnabled(true);
			// After a save only Back stays active, so in this mode nothing more can be changed or
			// saved. A mode string other than "mdy" or "rtn" changes nothing.
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			// コントロール活性化設定
			chktime11.setEnabled(false);
			chktime12.setEnabled(false);
			chktime13.setEnabled(false);
			chktime20.setEnabled(false);
			chktime21.setEnabled(false);
			chktime22.setEnabled(false);
			chktime23.setEnabled(false);
			// Turning focusability off makes every mouse handler skip its picker, which is what
			// locks time input.
			txtstart11.setFocusable(false);
			txtusertime.setFocusable(false);
			txtstart12.setFocusable(false);
			txttime12.setFocusable(false);
			txtstart13.setFocusable(false);
			txttime13.setFocusable(false);
			txtstart20.setFocusable(false);
			txtstart21.setFocusable(false);
			txttime21.setFocusable(false);
			txtstart22.setFocusable(false);
			txttime22.setFocusable(false);
			txtstart23.setFocusable(false);
			txttime23.setFocusable(false);
			txtmove.setFocusable(false);
		}
	}

	//*********************************************************
	//    必須項目のチェック
	//**********************************************************
	/**
	 * 時間が設定されているかチェックします。
	 *
	 * @param inptime 入力時間
	 * @return true=正常 false=エラー
	 */
	private boolean chktime(final String inptime)
	{
		// メッセージリセット
		lblmsg.setText("");

		// 入力時間がない場合
		if (inptime.length() == 0) {
			// Only emptiness is tested; the format comes from the pickers, which are the only
			// writers. The message replaces any earlier text.
			lblmsg.setText("時間を設定してください。");
			return false;
		}

		// Non-empty text passes, and lblmsg was already cleared on entry.
		return true;
	}

	//*********************************************************
	//    必須項目のチェック
	//**********************************************************
	/**
	 * 必須項目を未入力のチェックをします。
	 *
	 * @return true=正常 false=エラー
	 */
	private boolean chkItem()
	{
		// メッセージリセット
		lblmsg.setText("");

		// １便迎えをチェック
		if (chktime11.isSelected()) {
			// Checks stop at the first empty field, in screen order from row one down to the
			// travel time, so lblmsg names one problem at a time.
			if (!chktime(txtstart11.getText())) return false;
			// txtusertime is required together with row one because the two form one screen row.
			if (!chktime(txtusertime.getText())) return false;
		}
		// ２便迎えをチェック
		if (chktime12.isSelected()) {
			// Checked rows need both start and interval; an unchecked row is not checked at all.
			if (!chktime(txtstart12.getText())) return false;
			if (!chktime(txttime12.getText())) return false;
		}
		// ３便迎えをチェック
		if (chktime13.isSelected()) {
			if (!chktime(txtstart13.getText())) return false;
			if (!chktime(txttime13.getText())) return false;
		}
		// 支援送りをチェック
		if (chktime20.isSelected()) {
			// The support drop-off row needs only its start.
			if (!chktime(txtstart20.getText())) return false;
		}
		// １便送りをチェック
		if (chktime21.isSelected()) {
			// Row 21 is always checked, so its two fields are always required.
			if (!chktime(txtstart21.getText())) return false;
			if (!chktime(txttime21.getText())) return false;
		}
		// ２便送りをチェック
		if (chktime22.isSelected()) {
			if (!chktime(txtstart22.getText())) return false;
			if (!chktime(txttime22.getText())) return false;
		}
		// ３便送りをチェック
		if (chktime23.isSelected()) {
			if (!chktime(txtstart23.getText())) return false;
			if (!chktime(txttime23.getText())) return false;
		}
		// 移動時間をチェック
		if (!chktime(txtmove.getText())) return false;

		// Reaching here means every checked row and the travel time have text; lblmsg is empty
		// because each chktime call cleared it.
		return true;
	}

	//*********************************************************
	//    データ保存
	//**********************************************************
	/**
	 * （子画面なし）データを保存します。
	 *
	 * @return  true=正常 false=異常
	 */
	private boolean updateData()
	{
		// 正常：true 異常：false
		boolean rtncode = false;
		// 作業時間
		int wktime = 0;
		// 現在日の取得
		Date date = new Date();
		// 時間書式の設定
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// 現在日を書式にあてはめ
		String nowDate = formt.format(date);

		// nowDate, formatted as yyyyMMddHHmmssSSS into 17 digits, is taken once before the try, so
		// all eight rows get identical add and update stamps.
		try {
			// Fresh connection objects for the save; the finally block closes them on every path,
			// including the early returns after a rollback.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			// データをコミットしない
			cnSQLite.dataAutoCommit(false);

			// 時間制御の削除
			sqlQuery = "";
			// Every TIME row is deleted here and rewritten below: one common row with no 0, then
			// seven trip rows. A rollback undoes the delete together with the inserts.
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     code = 'TIME'";
			// dataDelete's boolean decides the path: false rolls back and returns before any
			// insert.
			rtncode = dbCntl.dataDelete(sqlQuery, this.programname);
			// エラーの場合
			if (!rtncode) {
				// ロールバック
				cnSQLite.dataRollback();
				// The finally block still runs after this return and closes the connection.
				return rtncode;
			}

			// テーブルキー
			dbCntl.id = 0;
			// コード
			dbCntl.code = "TIME";
			// 内容
			dbCntl.name = "送迎時間";
			// 順番
			dbCntl.no = 0;

			// フィールド情報 (STR001)
			dbCntl.stritem01 = "共通";

			// フィールド情報 (STR002～STR015)
			dbCntl.stritem02 = "";
			// Blank string fields; only stritem01, the row caption, carries text.
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";


			// フィールド情報 (INT01) 共通＝2
			dbCntl.intitem01 = 2;
			// フィールド情報 (INT02) 移動時間
			wktime = setTime.timetominute(txtmove.getText());
			// The common row has intitem01 fixed at 2 and takes the travel time in minutes from
			// txtmove into intitem02, the column setInitial loads back into txtmove.
			dbCntl.intitem02 = wktime;

			// フィールド情報 (INT03) 迎え時間
			wktime = setTime.timetominute(txtusertime.getText());
			// The row-one third-column time goes to the common row's intitem03, where setInitial
			// reads it for txtusertime.
			dbCntl.intitem03 = wktime;

			// フィールド情報 (INT04)
			dbCntl.intitem04 = 0;
			// フィールド情報 (INT05)
			dbCntl.intitem05 = 0;
			// フィールド情報 (INT06)
			dbCntl.intitem06 = 0;
			// フィールド情報 (INT07)
			dbCntl.intitem07 = 0;
			// フィールド情報 (INT08)
			dbCntl.intitem08 = 0;
			// フィールド情報 (INT09)
			dbCntl.intitem09 = 0;
			// フィールド情報 (INT10)
			dbCntl.intitem10 = 0;

			// フィールド情報 (DEC01)
			dbCntl.decitem01 = 0.0;
			// フィールド情報 (DEC02)
			dbCntl.decitem02 = 0.0;
			// フィールド情報 (DEC03)
			dbCntl.decitem03 = 0.0;
			// フィールド情報 (DEC04)
			dbCntl.decitem04 = 0.0;
			// フィールド情報 (DEC05)
			dbCntl.decitem05 = 0.0;


			// 追加時間
			dbCntl.adddate = nowDate;
			// 更新時間
			dbCntl.uptdate = nowDate;
			// 削除時間
			dbCntl.deldate = "";

			// 共通時間をINSERT文処理
			rtncode = dbCntl.dataInsert(this.programname);
			// エラーの場合
			if (!rtncode) {
				// ロールバック
				cnSQLite.dataRollback();
				// A failed common insert rolls back the delete too, so the old rows remain.
				return rtncode;
			}

			// 便ごとに変数を初期化して登録
			for (int i = 0; i < 7; i++) {
				// テーブルキー
				dbCntl.id = 0;
				// コード
				dbCntl.code = "TIME";
				// 内容
				dbCntl.name = "送迎時間";
				// 順番
				dbCntl.no = 0;

				// フィールド情報 (STR001)
				dbCntl.stritem01 = "";

				// フィールド情報 (STR002～STR015)
				dbCntl.stritem02 = "";
				// Every field is reset on each pass because dbCntl is one shared buffer that
				// dataInsert reads; without the reset, a checked row's times would carry into the
				// next unchecked row.
				dbCntl.stritem03 = "";
				dbCntl.stritem04 = "";
				dbCntl.stritem05 = "";
				dbCntl.stritem06 = "";
				dbCntl.stritem07 = "";
				dbCntl.stritem08 = "";
				dbCntl.stritem09 = "";
				dbCntl.stritem10 = "";
				dbCntl.stritem11 = "";
				dbCntl.stritem12 = "";
				dbCntl.stritem13 = "";
				dbCntl.stritem14 = "";
				dbCntl.stritem15 = "";


				// フィールド情報 (INT01)
				dbCntl.intitem01 = 0;
				// フィールド情報 (INT02)
				dbCntl.intitem02 = 0;
				// フィールド情報 (INT03)
				dbCntl.intitem03 = 0;
				// フィールド情報 (INT04)
				dbCntl.intitem04 = 0;
				// フィールド情報 (INT05)
				dbCntl.intitem05 = 0;
				// フィールド情報 (INT06)
				dbCntl.intitem06 = 0;
				// フィールド情報 (INT07)
				dbCntl.intitem07 = 0;
				// フィールド情報 (INT08)
				dbCntl.intitem08 = 0;
				// フィールド情報 (INT09)
				dbCntl.intitem09 = 0;
				// フィールド情報 (INT10)
				dbCntl.intitem10 = 0;

				// フィールド情報 (DEC01)
				dbCntl.decitem01 = 0.0;
				// フィールド情報 (DEC02)
				dbCntl.decitem02 = 0.0;
				// フィールド情報 (DEC03)
				dbCntl.decitem03 = 0.0;
				// フィールド情報 (DEC04)
				dbCntl.decitem04 = 0.0;
				// フィールド情報 (DEC05)
				dbCntl.decitem05 = 0.0;

				// フィールド情報のセット
				switch (i) {
				// i maps to the row number: 0 to 2 give 11 to 13, 3 gives 20, 4 to 6 give 21 to
				// 23, the same numbers setInitial queries. Unchecked rows are still inserted, with
				// flag 0, a blank caption and zero times, so all seven rows exist after every
				// save.
				case 0:		// １便迎え時間 INT01:0=OFF 1=ON
					dbCntl.no = 11;
					if (chktime11.isSelected()) {
						dbCntl.stritem01 = "迎-１";
						dbCntl.intitem01 = 1;
						// Row 11 stores only its start; its third-column time went into the common
						// row.
						wktime = setTime.timetominute(txtstart11.getText());
						dbCntl.intitem02 = wktime;
					}
					break;
				case 1:		// ２便迎え時間 INT01:0=OFF 1=ON
					dbCntl.no = 12;
					if (chktime12.isSelected()) {
						dbCntl.stritem01 = "迎-２";
						dbCntl.intitem01 = 1;
						// Start and interval are converted from the field text to minutes.
						wktime = setTime.timetominute(txtstart12.getText());
						dbCntl.intitem02 = wktime;
						wktime = setTime.timetominute(txttime12.getText());
						dbCntl.intitem03 = wktime;
					}
					break;
				case 2:		// ３便迎え時間 INT01:0=OFF 1=ON
					dbCntl.no = 13;
					if (chktime13.isSelected()) {
						dbCntl.stritem01 = "迎-３";
						dbCntl.intitem01 = 1;
						wktime = setTime.timetominute(txtstart13.getText());
						dbCntl.intitem02 = wktime;
						wktime = setTime.timetominute(txttime13.getText());
						dbCntl.intitem03 = wktime;
					}
					break;
				case 3:		// 支援送り時間 INT01:0=OFF 1=ON
					dbCntl.no = 20;
					if (chktime20.isSelected()) {
						dbCntl.stritem01 = "送-支";
						dbCntl.intitem01 = 1;
						// The support drop-off row stores only its start; intitem03 stays 0.
						wktime = setTime.timetominute(txtstart20.getText());
						dbCntl.intitem02 = wktime;
					}
					break;
				case 4:		// １便送り時間 INT01:0=OFF 1=ON
					dbCntl.no = 21;
					if (chktime21.isSelected()) {
						dbCntl.stritem01 = "送-１";
						dbCntl.intitem01 = 1;
						// Row 21 is always checked, so this branch runs on every save.
						wktime = setTime.timetominute(txtstart21.getText());
						dbCntl.intitem02 = wktime;
						wktime = setTime.timetominute(txttime21.getText());
						dbCntl.intitem03 = wktime;
					}
					break;
				case 5:		// ２便送り時間 INT01:0=OFF 1=ON
					dbCntl.no = 22;
					if (chktime22.isSelected()) {
						dbCntl.stritem01 = "送-２";
						dbCntl.intitem01 = 1;
						// Row 22 stores its start and interval.
						wktime = setTime.timetominute(txtstart22.getText());
						dbCntl.intitem02 = wktime;
						wktime = setTime.timetominute(txttime22.getText());
						dbCntl.intitem03 = wktime;
					}
					break;
				case 6:		// ３便送り時間 INT01:0=OFF 1=ON
					dbCntl.no = 23;
					if (chktime23.isSelected()) {
						dbCntl.stritem01 = "送-３";
						dbCntl.intitem01 = 1;
						// Row 23 stores its start and interval.
						wktime = setTime.timetominute(txtstart23.getText());
						dbCntl.intitem02 = wktime;
						wktime = setTime.timetominute(txttime23.getText());
						dbCntl.intitem03 = wktime;
					}
					break;
				}

				// 追加時間
				dbCntl.adddate = nowDate;
				// 更新時間
				dbCntl.uptdate = nowDate;
				// 削除時間
				dbCntl.deldate = "";

				// フィールドをINSERT文処理
				rtncode = dbCntl.dataInsert(this.programname);
				// エラーの場合
				if (!rtncode) {
					// ロールバック
					cnSQLite.dataRollback();
					// A failed trip insert rolls back the delete and all earlier inserts together.
					return rtncode;
				}
			} // for

			// コミットする
			cnSQLite.dataCommit();
			// 自動コミットに戻す
			cnSQLite.dataAutoCommit(true);
			// Reached only after all eight inserts succeed; commit comes first, then auto-commit
			// is turned back on.
			rtncode = true;

		} catch (NumberFormatException e) {
			// ロールバック
			cnSQLite.dataRollback();
			// エラーログ出力
			StackTraceElement[] st = e.getStackTrace();
			// Only NumberFormatException is handled here; it rolls back, logs in the same format
			// as setInitial and gives false, so the Update button shows no success message.
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Runs on every exit, including the early returns inside the try.
			dbCntl.closeDB(this.programname);
			cnSQLite.closeCN();
		}

		// true only after a commit; every other path returns false.
		return rtncode;
	}
}
