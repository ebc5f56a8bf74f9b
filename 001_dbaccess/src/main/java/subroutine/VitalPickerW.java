/*
 * Shows a dialog for entering one body-temperature reading for a single report, then leaves the
 * result in public static fields for whoever opened it. The constructor stores the ids, clears
 * those static results, builds the panel and loads the patient name and a starting value from
 * SQLite through setInitial and getBefor. It then shows itself. The user changes the value with
 * per-digit +/- buttons, the mouse wheel or typing, and the set button runs chkItem before it
 * writes savwarm, savflg and swOk and hides the dialog. Because the results are static, every
 * instance shares them and each new dialog resets them.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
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
import javax.swing.border.LineBorder;

public class VitalPickerW extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "VitalPickerW";	// プログラム名

	public  JFrame frame = null;			//  @jve:decl-index=0:visual-constraint="36,53"
	private JPanel jPanel = null;

	private String sqlQuery  = null;		// QUERY用

	private JButton btnend = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JButton[] btnwarmplus = new JButton[3];
	private JTextField txtwarm = null;
	private JButton[] btnwarmsubt = new JButton[3];
	private JToggleButton tglretry = null;
	private JLabel lblwarm = null;
	private JLabel lblboxwarm = null;
	private JLabel lblmsg = null;			//  エラー表示用  @jve:decl-index=0:visual-constraint="512,105"

	private int savheadid = 0;			//  ID
	private int savuserid = 0;			//  ユーザID
	private int savdate = 0;			//  検温日
	/**
	 * Written only by the set button, and only when the text is non-empty; otherwise it keeps the
	 * 0 set by the constructor.
	 */
	public static double savwarm = 0;	//  体温
	/**
	 * True only if the retry toggle was selected at the moment the set button passed validation.
	 */
	public static boolean savflg = false;			//  再検待ち
	/**
	 * Becomes true only on the set-button path after chkItem succeeds; the back button hides the
	 * dialog and leaves it false.
	 */
	public static boolean swOk = false;		//  設定ボタンで閉じた時

	/**
	 * Range used by chkwarm, filled in by getBefor as 33 to 43; if setInitial fails before
	 * getBefor runs, both stay 0, so any nonzero reading fails the range test.
	 */
	private int maxwarm = 0;			//  体温MAX
	private int minwarm = 0;			//  体温MIN

	/**
	 * True when the report already holds a first reading; it drives the pink field background and
	 * hides the retry toggle.
	 */
	private boolean swInput = false;	//  再検待ちになっている時
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;
	private ResultSet rsReportHeadJoin = null;
	private ResultSet rsReportHead = null;
	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmt = new DecimalFormat("#0.0");

	private ItemCheck itemCheck = new ItemCheck();		//  アイテムチェック用


	// コンストラクタ
	// 引数１：親クラス名, 引数２：クラス名, 引数３：モーダルレス/モーダル,
	// 引数４：レポートID, 引数５：ユーザID, 引数６：検温日
	// メイン ダイアログ
	public VitalPickerW(JDialog f, String title, boolean model,
						int pheadid, int puserid, int pdate) {
		super(f, title, model);
		savheadid = pheadid;
		savuserid = puserid;
		savdate = pdate;
		// The static results are cleared here so values left by an earlier dialog cannot be read
		// as this dialog's answer.
		savwarm = 0;
		savflg = false;
		swOk = false;

		this.setSize(260,390);
        this.setLocationRelativeTo(null);

        // The panel must exist before setItem, which adds every component straight to the jPanel
        // field.
        this.add(getJPanel(), null);

        // setItem builds the components and then loads data; setVisible comes last, so for a modal
        // dialog the constructor returns only after the dialog is hidden.
        setItem();

		// 表示
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730,710));
			// With no layout manager, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//   ボタン設定
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// 戻る
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			// Hiding the dialog here skips all result fields, so swOk stays false for the caller.
			btnend.setBounds(150, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			// アクションリスナー登録
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// 設定ボタン
	private JButton getBtnupt() {
		if (btnupt == null) {
			// 保存
			btnupt = new JButton();
			btnupt.setBounds(150, 290, 80, 50);
			btnupt.setText("設　定");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			// アクションリスナー登録
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Invalid input leaves the dialog open with the message from chkwarm and
					// changes no static result.
					if (chkItem()) {
						swOk = true;
						// 保存処理
						if (!txtwarm.getText().equals("")) {
							savwarm = Double.parseDouble(txtwarm.getText());
						}
						savflg = false;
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

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//   テキスト設定
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	// 患者名
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 119, 40);
			txtname.setBorder(new LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	// 体温+ボタン
	private JButton getBtnwarmplus(final int ix) {
		// ix selects the digit: 0 tens, 1 units, 2 tenths. The tenths button sits at x 160 and not
		// 140, which leaves a gap for the decimal point (ix 0 → 40, 1 → 90, 2 → 160).
		if (btnwarmplus[ix] == null) {

			int posx = 0;
			btnwarmplus[ix] = new JButton();
			if (ix != 2) {
				posx = 40 + (ix * 50);
			} else {
				posx = 60 + (ix * 50);
			}
			btnwarmplus[ix].setBounds(posx, 105, 49, 49);
			btnwarmplus[ix].setText("+");
			btnwarmplus[ix].setFocusable(false);
			// アクションリスナー登録
			btnwarmplus[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Text that does not parse counts as 0, so the digit arithmetic always starts
					// from a number.
					double wknumber = 0;
					try {
						wknumber = Double.parseDouble(txtwarm.getText());
					} catch (NumberFormatException err) {
						wknumber = 0;
					}
					double intnumber = setWarm("+",wknumber,ix);
					String strnumber = "";
					// A zero result from the tens button clears the field rather than showing 0.0.
					if (ix == 0) {
						if (!(intnumber == 0)) {
							strnumber = fmt.format(intnumber);
						}
					} else {
						strnumber = fmt.format(intnumber);
					}
					txtwarm.setText(strnumber);
					// Moving focus to the field runs focusGained, which reapplies the background
					// colour and selects the text.
					txtwarm.requestFocus();
				}
			});
		}
		return btnwarmplus[ix];
	}

	// 体温入力
	private JTextField getTxtwarm() {
		if (txtwarm == null) {
			//  ローカル定義 ***********************************************************
			txtwarm = new JTextField();
			txtwarm.setBounds(40, 155, 169, 49);
			txtwarm.setHorizontalAlignment(JTextField.CENTER);
			txtwarm.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			//  イベント定義  **********************************************************
			// イベント　キーリスナ
			txtwarm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter only validates and shows a message; it does not save or close.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// 体温チェック
						chkwarm();
					}
				}
			});

			// イベント　フォーカスリスナ
	        txtwarm.addFocusListener(new FocusAdapter()
			   {
		         public void focusGained(FocusEvent e)
		            {
		        	 	// 入力文字制限の解除
		        	 	txtwarm.getInputContext().setCharacterSubsets(null);

		        	 	// 再検待ち表示の場合
		        	 	if (swInput) {
		        	 		txtwarm.setBackground(new Color(255, 220, 220));
		        	 	} else {
		        	 		txtwarm.setBackground(new Color(255, 255, 255));
		        	 	}
		        	 	// Selecting all lets a typed value replace the current one outright.
		        	 	txtwarm.selectAll();
		            }
		         public void focusLost(FocusEvent e2)
		            {
		        	 	// 再検待ち表示の場合
		        	 	if (swInput) {
		        	 		txtwarm.setBackground(new Color(255, 220, 220));
		        	 	} else {
		        	 		txtwarm.setBackground(new Color(255, 255, 255));
		        	 	}
		            }
			   }
			  );

	        // ホイールリスナー
	        txtwarm.addMouseWheelListener(new MouseWheelListener(){
	            public void mouseWheelMoved(MouseWheelEvent e){
	                // マウスホイールの回転方向が上方向が
	                if(e.getWheelRotation() == -1){
	                	double value = 0;
	                	try {
	                		value = Double.parseDouble(txtwarm.getText());
	                	} catch (NumberFormatException err) {
	                		value = 0;
	                	}
	                	value = value - 0.1;
	                	txtwarm.setText(fmt.format(value));
	                    // マウスホイールの回転方向が下方向が
	                }else if(e.getWheelRotation() == 1){
	                	double value = 0;
	                	try {
	                		value = Double.parseDouble(txtwarm.getText());
	                	} catch (NumberFormatException err) {
	                		value = 0;
	                	}
	                	value = value + 0.1;
	                	txtwarm.setText(fmt.format(value));
	                }
	            }
	        });

		}
		return txtwarm;
	}

	// 体温-ボタン
	private JButton getBtnwarmsubt(final int ix) {
		// Laid out like the plus buttons one row lower (y 205), with the same digit index and the
		// same rule that a zero tens result clears the field.
		if (btnwarmsubt[ix] == null) {

			int posx = 0;
			btnwarmsubt[ix] = new JButton();
			if (ix != 2) {
				posx = 40 + (ix * 50);
			} else {
				posx = 60 + (ix * 50);
			}
			btnwarmsubt[ix].setBounds(posx, 205, 49, 49);
			btnwarmsubt[ix].setText("-");
			btnwarmsubt[ix].setFocusable(false);
			// アクションリスナー登録
			btnwarmsubt[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					double wknumber = 0;
					try {
						wknumber = Double.parseDouble(txtwarm.getText());
					} catch (NumberFormatException err) {
						wknumber = 0;
					}
					double intnumber = setWarm("-",wknumber,ix);
					String strnumber = "";
					if (ix == 0) {
						if (!(intnumber == 0)) {
							strnumber = fmt.format(intnumber);
						}
					} else {
						strnumber = fmt.format(intnumber);
					}
					txtwarm.setText(strnumber);
					txtwarm.requestFocus();
				}
			});
		}
		return btnwarmsubt[ix];
	}

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//    再検待ち
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	private JToggleButton getTglretry() {
		if (tglretry == null) {
			// Its selected state is read only by the set button; setInitial hides it when the
			// report already has a first reading.
			tglretry = new JToggleButton();
			tglretry.setBounds(20, 290, 99, 49);
			tglretry.setText("再検待ち");
			tglretry.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});

		}
		return tglretry;
	}

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//   ＩＮＩＴ
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	private void setItem() {
		//  体温
		lblwarm = new JLabel();
		lblwarm.setBounds(30, 70, 189, 24);
		lblwarm.setBackground(new Color(210, 210, 210));
		lblwarm.setOpaque(true);
		lblwarm.setBorder(new LineBorder(Color.BLACK));
		lblwarm.setHorizontalAlignment(SwingConstants.CENTER);
		lblwarm.setText("体温");
		jPanel.add(lblwarm);

		lblboxwarm = new JLabel();
		lblboxwarm.setBounds(30, 95, 189, 169);
		lblboxwarm.setOpaque(false);
		lblboxwarm.setBorder(new LineBorder(Color.BLACK));
		lblboxwarm.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxwarm.setText("");
		jPanel.add(lblboxwarm);

		// エラーメッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 270, 300, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
		lblmsg.setText("");
		jPanel.add(lblmsg);

		//  ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//  ボタン
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		//  ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//  テキスト
		jPanel.add(getTxtwarm(),null);
		for (int i = 0; i < 3; i++) {
			jPanel.add(getBtnwarmplus(i), null);
			jPanel.add(getBtnwarmsubt(i), null);
		}
		jPanel.add(getTglretry());
		jPanel.add(getTxtname(),null);

		//  初期処理
		setInitial();
	}

	// ＳＱＬ文
	private void setInitial() {

		try {
			//  接続開始
			cnSQLite = new CnSQLite();
			//  クラスの実体化
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportHead = new DbReportHead();
			rsReportHeadJoin = null;
			rsReportHead = null;

			// データベースより取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl AS reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " WHERE";
			// The report id is concatenated straight into the SQL text.
			sqlQuery += "     reporthead.id = " + savheadid;

			//  レポートヘッダ データセットの設定
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);

			// With no row, the name and temperature stay empty and getBefor never runs. The local
			// savwarm declared below shadows the static field, so loading never changes the
			// caller's result. A stored vitalwarm1 of 0 counts as not yet measured, and the
			// earlier value is shown instead.
			if (rsReportHeadJoin != null) {
				//  患者名
				txtname.setText(rsReportHeadJoin.getString("name1") + " " +  rsReportHeadJoin.getString("name2"));
				// 体温(検温)設定
				double savwarm = getBefor(savdate,savuserid);
				// 検温１をチェックし設定
				if (rsReportHeadJoin.getInt("vitalwarm1") == 0) {
					txtwarm.setText(fmt.format(savwarm));
					swInput = false;
				} else {
					txtwarm.setText(fmt.format(rsReportHeadJoin.getDouble("vitalwarm1")));
					swInput = true;
				}
			}
			// 再検待ち色
			if(swInput) {
				txtwarm.setBackground(new Color(255, 220, 220));
				tglretry.setVisible(false);
			}
	    } catch (Exception e) {
		    // Only the top stack frame's line number goes to the log; the dialog still opens with
		    // whatever was loaded.
		    final StackTraceElement[] st = e.getStackTrace();
		    final String strLog = "VitalPickerW=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
		    e.printStackTrace();
	    } finally {
		    //  クローズ
		    dbReportHeadJoin.closeDB(programname);
		    dbReportHead.closeDB(programname);
		    cnSQLite.closeCN();
		}
	}

	//  引数：pix 押されたボタン位置    mode +-    pnumber(現在値)
	//  ボタンを押したら，該当の位置の数字を変える
	private double setWarm (String pmode,double pnumber, int pix) {
		int intnumber;
		double dblnumber;
		// Splits the value into three decimal digits and steps one digit with wrap-around and no
		// carry. Example: 36.5 → 365 → [3,6,5]. "+" on ix 0 gives 46.5, and "+" again wraps 5 back
		// to 3, giving 36.5. "-" on ix 2 of 36.0 wraps 0 to 9, giving 36.9 with no borrow.
		dblnumber = pnumber * 10;
		// The cast truncates, so 36.57 becomes 365. Digits above the hundreds place are dropped by
		// the loop below, so 123.4 is read as [2,3,4].
		intnumber = (int)dblnumber;
		int wkcnt = 3;		//  数値の桁数を格納
		int[] intnum = new int[3];		//  数値を変数の数分格納 それぞれの位を計算して格納
		for (int i = (wkcnt - 1);i >= 0 ;i--) {
			intnum[i] = intnumber % 10;
			intnumber = intnumber / 10;
		}
		//  数値の処理
		if (pmode.equals("+")) {
			intnum[pix] = intnum[pix] + 1;
			// The tens digit only cycles between 3 and 4. Other digits cycle 0 to 9.
			if (pix == 0) {		//  一番上の桁の処理
				if (intnum[pix] > 4) {
					intnum[pix] = 3;
				}
			} else {
				if (intnum[pix] > 9) {
					intnum[pix] = 0;
				}
			}
		} else {
			intnum[pix] = intnum[pix] - 1;
			if (pix == 0) {
				if (intnum[pix] < 3) {
					intnum[pix] = 4;
				}
			} else {
				if (intnum[pix] < 0) {
					intnum[pix] = 9;
				}
			}
		}
		//  intnumへの格納
		intnumber = 0;
		// Rebuilds the integer from the digits, and dividing by 10 restores one decimal place.
		for (int i = 0;i < wkcnt;i++) {
			intnumber = intnumber * 10;
			intnumber = intnumber + intnum[i];
		}
		dblnumber = intnumber;
		dblnumber = dblnumber / 10;

		return dblnumber;
	}

	// 1. SquenceLinkDbの設定
	// 2. Dateの設定
	// 3. 同じユーザーの条件になるように設定
	// 4. 前の日を取り出す
	private double getBefor(int pdate,int puserid) throws SQLException {
		// Finds the latest earlier report for the same user by numeric date and returns its second
		// reading when it is nonzero, otherwise its first. Example: 37.2 and 36.8 give 36.8. A
		// first reading of 0, or no row at all, gives 36.5.
		double wkwarm = 0;

		// データベースより取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " vitalwarm1,vitalwarm2";
		sqlQuery += " FROM";
		sqlQuery += " reportheadtbl AS reporthead";
		sqlQuery += " WHERE";
		sqlQuery += "     date < " + pdate;
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " ORDER BY";
		sqlQuery += " date DESC";
		sqlQuery += " LIMIT 1";

		//  レポートヘッダ データセットの設定
		rsReportHead = dbReportHead.readSequential(sqlQuery,programname);

		if (rsReportHead != null) {
			//  履歴から取り出したデータ
			if (rsReportHead.getDouble("vitalwarm1") == 0) {
				wkwarm = 36.5;
			} else {
				if (rsReportHead.getDouble("vitalwarm2") != 0) {
					wkwarm = rsReportHead.getDouble("vitalwarm2");
				} else {
					wkwarm = rsReportHead.getDouble("vitalwarm1");
				}
			}
		} else {
			wkwarm = 36.5;
		}
		// MAX・MINの設定
		if (wkwarm == 0) {
			maxwarm = 43;		//  未記入の時の最大値
			minwarm = 33;		//  未記入の時の最小値
		} else {
			maxwarm = 43;		//  値入り時の最大値
			minwarm = 33;		//  値入り時の最小値
		}
		return wkwarm;
	}

	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//   エラーメッセージセットおよび戻り値判断処理
	// ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//  引数が複数あっても戻り値が一つのため　処理後にメッセージ欄に表示する
	//    戻り値          エラーメッセージ    チェックのときに表示するラベル
	private boolean setRtnCode(ItemCheck lnkobj) {
		// A failure copies the checker's message to lblmsg. A success leaves lblmsg untouched, so
		// an earlier message stays visible.
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	//  チェック処理  *****************************************************
	private boolean chkwarm() {
		//  数値チェック
		itemCheck = itemCheck.checknumeric(txtwarm.getText(),maxwarm,minwarm,1,true,"体温");
		if (setRtnCode(itemCheck)) {
		} else {
			return false;
		}
		// parseDouble runs only after checknumeric reports success. The range test is inclusive,
		// so 33.0 and 43.0 pass and 43.1 fails.
		double warm = Double.parseDouble(txtwarm.getText());
		if (warm < minwarm || warm > maxwarm) {
			lblmsg.setText("体温の範囲を超えて指定しています。");
			return false;
		}
		return true;
	}

	// チェックメソッド  *********************************************************
	private boolean chkItem() {
		// 体温のチェック
		if (!chkwarm()) {
			// Refocusing selects the text so the user can retype the rejected value at once.
			txtwarm.requestFocus();
			return false;
		}
		return true;
	}


}
