/*
 * A dialog for entering a blood pressure pair (high and low) for one report head row, either by
 * typing or with per-digit plus and minus buttons. setItem builds the widgets and then calls
 * setInitial, which loads the name and any stored values; when no value is stored, getBefor
 * supplies the user's previous reading and also sets the allowed input ranges. On the set button,
 * chkItem validates both fields and their order, then copies the results into public static fields
 * and hides the dialog. Callers read those statics after the dialog closes, and the constructor
 * resets them on each open.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * 血圧入力
 * 　ボタンを押してテキストボックスに入力
 * 　直接入力も可能とする。
 *
 */
public class VitalPickerB extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to the database readers and closers, and used as the prefix of log lines.
	 */
	private final String programname = "VitalPickerB";

	public JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Shared by setInitial and getBefor; each rebuilds it from an empty string before use.
	 */
	private String sqlQuery = null;

	private JButton btnend = null;
	private JButton btnupt = null;

	private JTextField txtname = null;
	/**
	 * Each digit-button array has three entries: index 0 changes the hundreds digit, 1 the tens
	 * and 2 the ones, laid out left to right.
	 */
	private JButton btnhplus[] = new JButton[3];
	private JTextField txthblood = null;
	private JButton btnhsubt[] = new JButton[3];
	private JButton btnlplus[] = new JButton[3];
	private JTextField txtlblood = null;
	private JButton btnlsubt[] = new JButton[3];
	// チェックしていれば再検待ち
	private JToggleButton tglretry = null;

	private JLabel lblblood = null;
	private JLabel lbllitblood = null;
	private JLabel lblboxblood = null;
	private JLabel lblmsg = null;

	/**
	 * savheadid selects the report head row to show; savuserid and savdate select the earlier
	 * reading used as a default.
	 */
	private int savheadid = 0;
	private int savuserid = 0;
	private int savdate = 0;

	/**
	 * Dialog results, static so they can still be read after the dialog is hidden; a value stays 0
	 * unless the set button stored one.
	 */
	public static int savhblood = 0;
	public static int savlblood = 0;
	public static boolean savflg = false;
	/**
	 * True only after the set button passed validation; the back button leaves it false.
	 */
	public static boolean swOk = false;

	/**
	 * Inclusive limits used by chkhblood and chklblood, filled in by getBefor; they stay 0 if no
	 * report head row is found.
	 */
	private int maxhighblood = 0;
	private int minhighblood = 0;
	private int maxlowblood = 0;
	private int minlowblood = 0;

	/**
	 * True when setInitial found stored values; it makes the fields pink and hides the retry
	 * toggle.
	 */
	private boolean swInput = false;

	private CnSQLite cnSQLite ;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;

	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportHead;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Formats whole numbers without grouping, so 128 becomes "128" and 0 becomes "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");

	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * コンストラクタ
	 *
	 * @param 	f
	 * @param 	title
	 * @param 	model
	 * @param 	pheadid
	 */
	public VitalPickerB(JDialog f, String title, boolean model,	int pheadid, int puserid, int pdate) {
		// 親フレーム、タイトル、モーダルの設定
		super(f, title, model);

		// Stored before setItem runs, because setInitial reads them while the widgets are being
		// built.
		savheadid = pheadid;
		savuserid = puserid;
		savdate = pdate;

		// The statics are shared by every instance, so they are cleared here to stop results from
		// an earlier dialog from leaking into this one.
		savhblood = 0;
		savlblood = 0;
		savflg = false;
		swOk = false;

		// 大きさの設定
		setSize(390, 390);

		// 表示位置を画面中央にする。
		setLocationRelativeTo(null);

		// The panel must exist before setItem, which adds widgets to the jPanel field directly
		// rather than through getJPanel.
		add(getJPanel(), null);

		setItem();

		// 表示状態の設定
		setVisible(true);

	}

	/**
	 * jPanelの設定
	 *
	 * @return
	 */
	private JPanel getJPanel() {

		// Created once; the null layout means every child is placed by its own setBounds.
		if (jPanel == null) {
			// jpanelインスタンスの作成
			jPanel = new JPanel();
			// 背景色の設定
			jPanel.setBackground(new java.awt.Color(240,255,255));
			// jPanelのサイズ設定
			jPanel.setPreferredSize(new java.awt.Dimension(730,710));
			// 絶対配置の設定
			jPanel.setLayout(null);

		}
		return jPanel;
	}

	/**
	 * end ボタン（戻る）
	 *
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);

			// アクションの設定
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; swOk stays false and the statics keep their reset
					// values.
					setVisible(false);
				}
			});

		}
		return btnend;
	}

	/**
	 * 設定ボタン
	 *
	 * @return upt
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 290, 80, 50);
			btnupt.setText("設　定");
			btnupt.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			// The buttons take no focus, so keyboard focus stays in the text fields; the digit
			// handlers also hand focus back explicitly.
			btnupt.setFocusable(false);

			// アクションの設定
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// chkItem has already parsed both fields as integers and checked their ranges,
					// so the parses below cannot fail here.
					if (chkItem()) {

						swOk = true;

						// Empty text leaves the static at 0, the value set by the constructor.
						if (txthblood.getText().length() != 0) {
							savhblood = Integer.parseInt(txthblood.getText());
						}
						if (txtlblood.getText().length() != 0) {
							savlblood = Integer.parseInt(txtlblood.getText());
						}

						savflg = false;

						// The retry toggle's state is returned as savflg; it is false unless the
						// toggle is selected.
						if (tglretry.isSelected()) {
							savflg = true;
						}

						setVisible(false);
					}

				}
			});

		}
		return btnupt;
	}

	// 名前
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 119, 40);
			txtname.setBorder(new javax.swing.border.LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	/**
	 * 最高血圧 ボタン
	 *
	 * @return +
	 */
	private JButton getBtnhplus(final int ix) {
		if (btnhplus[ix] == null) {
			btnhplus[ix] = new JButton();
			// The x position gives three 50-pixel columns at 30, 80 and 130 for the high field;
			// the low field's buttons start at 200.
			int posx = 30 + (ix * 50);
			btnhplus[ix].setBounds(posx, 105, 49, 49);
			btnhplus[ix].setText("+");
			btnhplus[ix].setFocusable(false);

			// アクションの設定
			btnhplus[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int wknumber = 0;
					try {
						// Text that is not a number counts as 0, so the digit step starts from
						// 000.
						wknumber = Integer.parseInt(txthblood.getText());
					} catch(NumberFormatException err) {
						wknumber = 0;
					}
					// Example: "128" with the hundreds plus gives 228; plus again wraps the
					// hundreds digit to 0 and gives 28.
					int intnumber = setBlood("+", wknumber, ix);

					String strnumber = "";

					// For the hundreds button a result of 0 is shown as an empty field rather than
					// "0"; the tens and ones buttons always write a number.
					if (ix == 0) {
						if (intnumber != 0) {
							strnumber = fmt.format(intnumber);
						}

					} else {
						strnumber = fmt.format(intnumber);
					}

					txthblood.setText(strnumber);

					// Returns focus to the field, which triggers focusGained and selects the whole
					// text.
					txthblood.requestFocus();
				}
			});

		}
		return btnhplus[ix];
	}

	// 最高血圧
	private JTextField getTxthblood() {
		if (txthblood == null) {
			txthblood = new JTextField();
			txthblood.setBounds(30, 155, 149, 49);
			txthblood.setHorizontalAlignment(SwingConstants.CENTER);
			txthblood.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txthblood.addKeyListener(  new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					// Enter validates the high value and moves to the low field only if it passes;
					// on failure lblmsg shows the reason and focus stays.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkhblood()) {
							txtlblood.requestFocus();
						}
					}
				}
			} );

			// フォーカスリスナー
			txthblood.addFocusListener(new FocusAdapter(){
				 public void focusGained(FocusEvent e){	// フォーカス取得

						// Passing null to setCharacterSubsets lifts any character-subset limit the
						// input method had on this field.
						txthblood.getInputContext().setCharacterSubsets( null );

						// Pink marks values that were already stored; the same colour is reapplied
						// on focus loss so the focus change does not reset it.
						if (swInput) {
							txthblood.setBackground(new Color(255,220,220));
						} else {
							txthblood.setBackground(new Color(255,255,255));
						}
						txthblood.selectAll();	//フォーカスあわったら項目全体を選択にする
				 }
				public void focusLost(FocusEvent e) {

					if (swInput) {
						txthblood.setBackground(new Color(255,220,220));
					} else {
						txthblood.setBackground(new Color(255,255,255));
					}

				}
			});
			// マウスホイールリスナ
			txthblood.addMouseWheelListener(new java.awt.event.MouseWheelListener(){
				public void mouseWheelMoved(java.awt.event.MouseWheelEvent e){
					// Only single wheel notches are handled: rotation -1 lowers the value by 1 and
					// +1 raises it. Any other amount is ignored, and text that is not a number
					// counts as 0.
					if (e.getWheelRotation() == -1) {
						int value = parseBlood(txthblood.getText());
						value--;
						txthblood.setText(fmt.format(value));
					} else if (e.getWheelRotation() == 1) {
						int value = parseBlood(txthblood.getText());
						value++;
						txthblood.setText(fmt.format(value));
					}
				}
			});
		}
		return txthblood;
	}

	/**
	 * 最高血圧 ボタン
	 *
	 * @return -
	 */
	private JButton getBtnhsubt(final int ix) {
		if (btnhsubt[ix] == null) {
			btnhsubt[ix] = new JButton();
			int posx = 30 + (ix * 50);
			btnhsubt[ix].setBounds(posx, 205, 49, 49);
			btnhsubt[ix].setText("-");
			btnhsubt[ix].setFocusable(false);

			// アクションの設定
			btnhsubt[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int wknumber = 0;
					try {
						wknumber = Integer.parseInt(txthblood.getText());
					} catch(NumberFormatException err) {
						wknumber = 0;
					}
					int intnumber = setBlood("-", wknumber, ix);

					String strnumber = "";

					// Same display rule as the plus button: for example, "105" with the tens minus
					// turns the tens digit from 0 to 9 and gives 195.
					if (ix == 0) {
						if (intnumber != 0) {
							strnumber = fmt.format(intnumber);
						}

					} else {
						strnumber = fmt.format(intnumber);
					}

					txthblood.setText(strnumber);

					txthblood.requestFocus();
				}
			});

		}
		return btnhsubt[ix];
	}

	/**
	 * 最低血圧  ボタン
	 *
	 * @return +
	 */
	private JButton getBtnlplus(final int ix) {
		if (btnlplus[ix] == null) {
			btnlplus[ix] = new JButton();
			// Low-value buttons use the same digit logic as the high-value ones, at x positions
			// 200, 250 and 300.
			int posx = 200 + (ix * 50);
			btnlplus[ix].setBounds(posx, 105, 49, 49);
			btnlplus[ix].setText("+");
			btnlplus[ix].setFocusable(false);

			// アクションの設定
			btnlplus[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int wknumber = 0;
					try {
						wknumber = Integer.parseInt(txtlblood.getText());
					} catch(NumberFormatException err) {
						wknumber = 0;
					}
					int intnumber = setBlood("+", wknumber, ix);

					String strnumber = "";

					if (ix == 0) {
						if (intnumber != 0) {
							strnumber = fmt.format(intnumber);
						}

					} else {
						strnumber = fmt.format(intnumber);
					}

					txtlblood.setText(strnumber);

					txtlblood.requestFocus();
				}
			});

		}
		return btnlplus[ix];
	}

	// 最低血圧
	private JTextField getTxtlblood() {
		if (txtlblood == null) {
			txtlblood = new JTextField();
			txtlblood.setBounds(200, 155, 149, 49);
			txtlblood.setHorizontalAlignment(SwingConstants.CENTER);
			txtlblood.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtlblood.addKeyListener(  new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter on the low field validates it and, if it passes, sends focus back
						// to the high field; the pair order is checked only by the set button.
						if (chklblood()) {
							txthblood.requestFocus();
						}
					}
				}
			} );

			// フォーカスリスナー
			txtlblood.addFocusListener(new FocusAdapter(){
				 public void focusGained(FocusEvent e){	// フォーカス取得

						txtlblood.getInputContext().setCharacterSubsets( null );

						if (swInput) {
							txtlblood.setBackground(new Color(255,220,220));
						} else {
							txtlblood.setBackground(new Color(255,255,255));
						}

						txtlblood.selectAll();	//フォーカスあわったら項目全体を選択にする
				 }
				public void focusLost(FocusEvent e) {

					if (swInput) {
						txtlblood.setBackground(new Color(255,220,220));
					} else {
						txtlblood.setBackground(new Color(255,255,255));
					}

				}
			});

			// マウスホイールリスナ
			txtlblood.addMouseWheelListener(new java.awt.event.MouseWheelListener(){
				public void mouseWheelMoved(java.awt.event.MouseWheelEvent e){
					if (e.getWheelRotation() == -1) {
						int value = parseBlood(txtlblood.getText());
						value--;
						txtlblood.setText(fmt.format(value));
					} else if (e.getWheelRotation() == 1) {
						int value = parseBlood(txtlblood.getText());
						value++;
						txtlblood.setText(fmt.format(value));
					}
				}
			});

		}
		return txtlblood;
	}

	/**
	 * 最低血圧  ボタン
	 *
	 * @return -
	 */
	private JButton getBtnlsubt(final int ix) {
		if (btnlsubt[ix] == null) {
			btnlsubt[ix] = new JButton();
			int posx = 200 + (ix * 50);
			btnlsubt[ix].setBounds(posx, 205, 49, 49);
			btnlsubt[ix].setText("-");
			btnlsubt[ix].setFocusable(false);

			// アクションの設定
			btnlsubt[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int wknumber = 0;
					try {
						wknumber = Integer.parseInt(txtlblood.getText());
					} catch(NumberFormatException err) {
						wknumber = 0;
					}
					int intnumber = setBlood("-", wknumber, ix);

					String strnumber = "";

					if (ix == 0) {
						if (intnumber != 0) {
							strnumber = fmt.format(intnumber);
						}

					} else {
						strnumber = fmt.format(intnumber);
					}

					txtlblood.setText(strnumber);

					txtlblood.requestFocus();
				}
			});

		}
		return btnlsubt[ix];
	}

	/**
	 * 再検待ち
	 *
	 * @return active
	 */
	private JToggleButton getTglretry() {

		// Its selected state is read only by the set button; setInitial hides it when stored
		// values were found.
		if (tglretry == null) {

			tglretry = new JToggleButton();
			tglretry.setBounds(20, 290, 99, 49);
			tglretry.setText("再検待ち");

			// アクションの設定
			tglretry.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {


				}
			});

		}
		return tglretry;
	}

	/**
	 * アイテムの設定
	 *
	 */
	private void setItem() {

		// 血圧
		lblblood = new JLabel();
		lblblood.setBounds(20, 70, 339, 24);
		lblblood.setBackground(new Color(210, 210, 210));
		lblblood.setOpaque(true);
		lblblood.setBorder(new javax.swing.border.LineBorder(
				java.awt.Color.BLACK));
		lblblood.setHorizontalAlignment(SwingConstants.CENTER);
		lblblood.setText("血圧");
		jPanel.add(lblblood);

		// /
		lbllitblood = new JLabel();
		lbllitblood.setBounds(180, 155, 20, 49);
		lbllitblood.setHorizontalAlignment(SwingConstants.CENTER);
		lbllitblood.setText("/");
		jPanel.add(lbllitblood);

		// A transparent, bordered, empty label that draws the frame around the two fields and
		// their buttons.
		lblboxblood = new JLabel();
		lblboxblood.setBounds(20, 95, 339, 169);
		lblboxblood.setOpaque(false);
		lblboxblood.setBorder(new javax.swing.border.LineBorder(
				java.awt.Color.BLACK));
		lblboxblood.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxblood.setText("");
		jPanel.add(lblboxblood);

		// メッセージ
		lblmsg = new JLabel();
		// Shared message line in red; each check writes its error here and nothing clears it on
		// success.
		lblmsg.setBounds(20, 270, 300, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// 戻るボタン
		jPanel.add(getBtnend(), null);

		// 設定ボタン
		jPanel.add(getBtnupt(), null);

		// 血圧アイテム
		jPanel.add(getTxthblood(),null);
		jPanel.add(getTxtlblood(),null);

		// Index i creates and places the i-th digit button of each of the four groups.
		for (int i = 0; i < 3; i++) {
			jPanel.add(getBtnhplus(i),null);
			jPanel.add(getBtnhsubt(i),null);
			jPanel.add(getBtnlplus(i),null);
			jPanel.add(getBtnlsubt(i),null);
		}

		// 再検待ち
		jPanel.add(getTglretry());

		//  名前
		jPanel.add(getTxtname(),null);

		// Must run last: it writes into txtname, txthblood and txtlblood, and hides tglretry, so
		// those widgets must already exist.
		setInitial();

	}

	/**
	 * データ読み込み
	 */
	private void setInitial() {

		try {
			// データベース・オープン
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportHead = new DbReportHead();

			rsReportHeadJoin = null;
			rsReportHead = null;

		    // Joins the report head row with the user table for the name; the row is chosen by
		    // savheadid.
		    sqlQuery = "";

		    sqlQuery += " SELECT";
		    sqlQuery += " reporthead.*";
		    sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
		    sqlQuery += " FROM";
		    sqlQuery += " reportheadtbl AS reporthead";
		    sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
		    sqlQuery += " WHERE";
		    sqlQuery += "     reporthead.id = " + savheadid;

		    rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);

		    // With no row, the fields stay empty, getBefor is not called, and the limits stay 0.
		    if (rsReportHeadJoin != null) {

		    	txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));

		    	// Runs before the stored values are tested, so the previous reading and the input
		    	// ranges are ready for either branch.
		    	int savblood[] = getBefor(savdate, savuserid);

		    	// A stored 0 means "not entered": the field shows the previous reading instead.
		    	// Each branch sets swInput, and the low branch runs last.
		    	if (rsReportHeadJoin.getInt("highblood1") == 0) {
		    		txthblood.setText(fmt.format(savblood[0]));
		    		swInput = false;
				} else {
		    		txthblood.setText(fmt.format(rsReportHeadJoin.getInt("highblood1")));
		    		swInput = true;
				}
		    	if (rsReportHeadJoin.getInt("lowblood1") == 0) {
		    		txtlblood.setText(fmt.format(savblood[1]));
		    		swInput = false;
				} else {
		    		txtlblood.setText(fmt.format(rsReportHeadJoin.getInt("lowblood1")));
		    		swInput = true;
				}

		    }

		    // Marks stored values in pink and hides the retry toggle so it cannot be changed for a
		    // reading that is already stored.
		    if (swInput) {
	    		txthblood.setBackground(new Color(255,220,220));
	    		txtlblood.setBackground(new Color(255,220,220));
	    		tglretry.setVisible(false);
			}

		}catch(Exception e){
			// The log line joins the program name, the line number from the top stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			 e.printStackTrace();
		} finally {
			// Both readers and the connection are closed here whether the reads succeed or throw.
			dbReportHeadJoin.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * 血圧の計算
	 *
	 * @param pmode プラス/マイナス
	 * @param pnumber 設定値
	 * @param pix インデックス
	 * @return
	 */
	private int setBlood(String pmode, int pnumber, int pix) {

		// Splits pnumber into three decimal digits, changes only the digit at pix and rebuilds the
		// number. Digits above the hundreds are dropped, so 1234 is treated as 234.
		int intnumber = pnumber;
		int wkcnt = 3;
		int intnum[] = new int[3];

		// 計算値を配列に入れる
		for (int i = (wkcnt - 1); i >= 0; i--) {
			intnum[i] = intnumber % 10;
			intnumber /= 10;
		}

		if (pmode.equals("+")) {
			// The hundreds digit cycles 0, 1, 2, 0 on plus; a digit already above 2 is left as it
			// is.
			if (pix == 0) {
				if (intnum[pix] == 2) {
					intnum[pix] = 0;
				} else if (intnum[pix] <= 2 ) {
					intnum[pix]++;
				}
			} else {
				// The tens and ones digits wrap 9 to 0 with no carry into the next digit, so 129
				// with the ones plus gives 120.
				if (intnum[pix] == 9) {
					intnum[pix] = 0;
				} else {
					intnum[pix]++;
				}
			}
		} else {
			// On minus, the hundreds digit goes 0 to 2 and down from there; a digit above 2 is
			// left as it is.
			if (pix == 0) {
				if (intnum[pix] == 0) {
					intnum[pix] = 2;
				} else if (intnum[pix] <= 2 ) {
					intnum[pix]--;
				}
			} else {
				if (intnum[pix] == 0) {
					intnum[pix] = 9;
				} else {
					intnum[pix]--;
				}
			}
		}

		// Rebuilds the value from the left: {2, 0, 5} gives 205.
		intnumber = 0;
		for (int i = 0; i < wkcnt; i++) {
			intnumber *= 10;
			intnumber += intnum[i];
		}

		return intnumber;

	}

	/**
	 * 今回以前の血圧
	 *
	 * @param pdate 日付
	 * @param puserid ユーザID
	 * @return 血圧配列
	 * @throws SQLException 例外
	 */
	private int[] getBefor(int pdate, int puserid) throws SQLException {

		// Index 0 holds the default high value and index 1 the default low value.
		int savblood[] = new int[2];

		sqlQuery = "";

		sqlQuery += " SELECT";
		sqlQuery += " highblood1,lowblood1,highblood2,lowblood2";
		sqlQuery += " FROM";
		sqlQuery += " reportheadtbl AS reporthead";
		sqlQuery += " WHERE";
		// Selects the user's most recent report dated strictly before pdate; the current report's
		// own date is excluded.
		sqlQuery += "     date < " + pdate;
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " ORDER BY";
		sqlQuery += " date DESC";
		sqlQuery += " LIMIT 1";

		rsReportHead = dbReportHead.readSequential(sqlQuery, programname);

    	// A second reading, when non-zero, is taken in preference to the first. A first reading of
    	// 0 falls back to 130 for high or 80 for low, and the same defaults apply when no earlier
    	// report exists.
    	if (rsReportHead != null) {

    		if (rsReportHead.getInt("highblood1") == 0) {
    			savblood[0] = 130;

			} else if (rsReportHead.getInt("highblood2") != 0) {
    			savblood[0] = rsReportHead.getInt("highblood2");
			} else {
    			savblood[0] = rsReportHead.getInt("highblood1");

			}

    		if (rsReportHead.getInt("lowblood1") == 0) {
    			savblood[1] = 80;

			} else if (rsReportHead.getInt("lowblood2") != 0) {
    			savblood[1] = rsReportHead.getInt("lowblood2");
			} else {
    			savblood[1] = rsReportHead.getInt("lowblood1");

			}

		} else {
			savblood[0] = 130;
			savblood[1] = 80;
		}

		if (savblood[0] == 0) {
    		maxhighblood = 210;
    		minhighblood = 50;
		} else {
    		// Limits scale from the previous reading: 130 gives a high range of 39 to 260, and 80
    		// gives a low range of 16 to 160; the casts truncate.
    		maxhighblood = (int) (savblood[0] * 2.0);
    		minhighblood = (int) (savblood[0] * 0.3);
		}

		if (savblood[1] == 0) {
    		maxlowblood = 150;
    		minlowblood = 30;
		} else {
    		maxlowblood = (int) (savblood[1] * 2.0);
    		minlowblood = (int) (savblood[1] * 0.2);
		}

		return savblood;

	}


	/**
	 * 入力値を数値にする。変換できない場合は0とする。
	 */
	private int parseBlood(String ptext) {
		// Empty or non-numeric text gives 0, so the wheel then steps from 0.
		try {
			return Integer.parseInt(ptext);
		} catch(NumberFormatException err) {
			return 0;
		}
	}

	/**
	 * 処理結果を判断しメッセージを表示する。
	 *
	 * @param lnkobj
	 * @return rtn
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {

		boolean rtncode = true;

		// Copies the checker's error message into lblmsg when it reports failure; on success the
		// label is left as it was.
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;

	}

	/**
	 * 血圧高
	 */
	private boolean chkhblood() {

		// The returned ItemCheck replaces the field, and its result and message are read through
		// setRtnCode.
		itemCheck = itemCheck.checkinteger(txthblood.getText(), maxhighblood, minhighblood,
				true, "最高血圧");
		if (!setRtnCode(itemCheck)) {
			return false;
		}

		// Parsed only after checkinteger has passed; the inclusive range test below uses the
		// limits set by getBefor.
		int hblood = Integer.parseInt(txthblood.getText());
		if (hblood >= minhighblood && hblood <= maxhighblood) {
   		} else {
			lblmsg.setText("最高血圧の範囲を超えて指定しています。");
			return false;
   		}

		return true;

	}

	/**
	 * 血圧低
	 */
	private boolean chklblood() {

		itemCheck = itemCheck.checkinteger(txtlblood.getText(), maxlowblood, minlowblood,
				true, "最低血圧");
		if (!setRtnCode(itemCheck)) {
			return false;
		}

		int lblood = Integer.parseInt(txtlblood.getText());
		if (lblood >= minlowblood && lblood <= maxlowblood) {
   		} else {
			lblmsg.setText("最低血圧の範囲を超えて指定しています。");
			return false;
   		}

		return true;

	}

    /**
     * 最高血圧、最低血圧チェック
     * 　最高血圧が最低血圧より低くなったりしていないかチェックする。
     *
     * @return true/false
     */
    private boolean chkhighlow() {

		// Both fields are parsed without a guard, so this must run only after chkhblood and
		// chklblood have passed, as chkItem ensures.
		int hblood = Integer.parseInt(txthblood.getText());
		int lblood = Integer.parseInt(txtlblood.getText());
		// Equal values fail too: 120/120 is rejected, while 121/120 passes.
		if (hblood <= lblood) {
			lblmsg.setText("最高血圧が最低血圧より低くなっています。");
			return false;
		}

    	return true;

    }

	/**
	 * 入力内容をチェックする。
	 *
	 * @return true/false
	 */
	private boolean chkItem() {

		// Checks run in a fixed order (high, low, then the pair) and stop at the first failure,
		// moving focus to the field to correct.
		if (!chkhblood()) {
			txthblood.requestFocus();
			return false;
		}

		if (!chklblood()) {
			txtlblood.requestFocus();
			return false;
		}

		// A failed pair check moves focus to the low field, not the high one.
		if (!chkhighlow()) {
			txtlblood.requestFocus();
			return false;
		}

		return true;

	}

}
