/*
 * Shows one day's report row for one user in a modal dialog and lets the user edit seven integer
 * counters and save them back. The constructor builds the panel and components, and setInitial
 * then loads the row with a single joined query over reportheadtbl, userfixedtbl and cntltbl.
 * setInitial keeps every column of that row in the tbl* fields. Enter in any field runs chkItem,
 * which checks the seven fields in screen order and stops at the first failure. The update button
 * runs chkItem and then updateData, which writes the whole row back from the cached columns plus
 * the edited fields inside one transaction, then locks the form through setGroup("rtn").
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Report1321 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller name to every database call and used as the prefix of each log line.
	 */
	private final String programname = "Report1321";

	// メインパネル
	public JFrame frame = null;
	/**
	 * Every component is placed on this panel with absolute bounds.
	 */
	private JPanel jPanel = null;
	/**
	 * Rebuilt from an empty string on each setInitial call, so a reload never reuses an earlier
	 * query.
	 */
	private String sqlQuery;

	// ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	// テキスト
	private JTextField txtdate = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtbath = null;
	private JTextField txttraining1 = null;
	private JTextField txttraining2 = null;
	private JTextField txttraining3 = null;
	private JTextField txtmeal = null;
	private JTextField txtoralcare = null;
	private JTextField txtpickup = null;

	// ラベル
	private JLabel lblbath = null;
	private JLabel lbltraining1 = null;
	private JLabel lbltraining2 = null;
	private JLabel lbltraining3 = null;
	private JLabel lblmeal = null;
	private JLabel lbloralcare = null;
	private JLabel lblpickup = null;

	// メッセージ
	private JLabel lblmsg = null;

	// 引数
	private static int savuserid = 0;	// ユーザーＩＤ
	/**
	 * Both fields are static, so all instances share them and each construction overwrites the
	 * values used by later reloads.
	 */
	private static int savdate = 0;		// 処理日付

	// タイプ
	private int tblid = 0;
	/**
	 * The tbl* fields hold every column of the loaded row. updateData writes the ones not shown
	 * back unchanged, so a saved row keeps them as they were read.
	 */
	private int tbldate = 0;
	private int tbluserid = 0;
	private int tblrstflg = 0;
	private int tblstime = 0;
	private int tbletime = 0;
	private int tbltimesetflg = 0;
	private int tbllevel = 0;
	private int tblkind = 0;
	private int tblhighblood1 = 0;
	private int tbllowblood1 = 0;
	private double tblvitalwarm1 = 0;
	private int tblpulse1 = 0;
	private int tblvitalflg = 0;
	private int tblhighblood2 = 0;
	private int tbllowblood2 = 0;
	private double tblvitalwarm2 = 0;
	private int tblpulse2 = 0;
	private double tblweight = 0d;
	private int tblpickupflg = 0;
	private int tblbath = 0;
	private int tblmeal = 0;
	private int tbltraining1kind = 0;
	private int tbltraining1 = 0;
	private int tbltraining2 = 0;
	private int tbltraining3 = 0;
	private int tbloralcare = 0;
	private int tblbathflg = 0;
	private int tblactivityflg = 0;
	private int tblbathstatus = 0;
	private int tbleditorid = 0;
	private String tbladddate = "";

	// クラス
	private CnSQLite cnSQLite;
	/**
	 * A new instance of each is created on every load or update, and the matching finally block
	 * closes it.
	 */
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;
	private ResultSet rsReportHeadJoin;
	private LogWrite logWrite = new LogWrite();
	private ItemCheck itemCheck = new ItemCheck();
	private SetDate setDate = new SetDate();

	/**
	 * コンストラクタ
	 */
	public Report1321(JDialog d, String title, boolean model, int lnkuserid, int lnkdate) {
		// The order matters: the panel must exist before setItem adds to it, and the buttons and
		// fields must exist before setGroup touches them. Because the dialog is modal,
		// setVisible(true) blocks the caller until the dialog is hidden.
		super(d, title, model);
		savuserid = lnkuserid;
		savdate = lnkdate;

		// フレームサイズ設定
		setSize(540, 210);

		// 位置指定(画面中央)
		setLocationRelativeTo(null);

		// メインパネルにコンポーネントを表示
		add(getJPanel(), null);

		// コンポーネント初期化
		setItem();

		// グループ初期設定
		setGroup("int");

		// フレームを表示
		setVisible(true);

	}

	/**
	 * mainPanel データ表示パネル 引数：なし 戻値：JPanel
	 */
	private JPanel getJPanel() {

		if(jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(270, 200));
			// A null layout means the 540x210 dialog size and each setBounds call fully decide
			// placement; the preferred size is not used for layout here.
			jPanel.setLayout(null);

		}
		return jPanel;
	}

	/**
	 * btnend 戻るボタン 引数：なし 戻値：JButton
	 */
	private JButton getBtnend() {

		if(btnend == null) {

			btnend = new JButton();
			btnend.setBounds(430, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// Buttons take no focus, so a click leaves the caret in the field being edited.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// This only hides the dialog, which releases the caller blocked in the
					// constructor; nothing is saved.
					setVisible(false);
				}
			});

		}
		return btnend;
	}

	/**
	 * btncan 取消ボタン 引数：なし 戻値：JButton
	 */
	private JButton getBtncan() {

		if(btncan == null) {

			btncan = new JButton();
			btncan.setBounds(430, 125, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloading from the database drops any unsaved edits, and "int" makes the
					// buttons and fields usable again after a save.
					setInitial();
					setGroup("int");
				}
			});

		}
		return btncan;
	}

	/**
	 * btnupt 更新ボタン 引数：なし 戻値：JButton
	 */
	private JButton getBtnupt() {

		if(btnupt == null) {

			btnupt = new JButton();
			btnupt.setBounds(350, 125, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Saving is tried only after every field passes its check. On a save failure
					// no message is set here, so lblmsg stays empty.
					if(chkItem()) {
						if(updateData()) {
							setGroup("rtn");
							// setGroup("rtn") runs first, which disables cancel and update; only
							// the return button remains usable.
							lblmsg.setText("更新しました。");
						}
					}
				}
			});

		}
		return btnupt;
	}

	/**
	 * txtdate テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtdate() {

		if(txtdate == null) {

			txtdate = new JTextField();
			txtdate.setBounds(20, 15, 149, 25);
			txtdate.setBackground(new Color(240, 240, 240));
			// The date, name and care-level fields only display data and are left out of the Tab
			// order.
			txtdate.setFocusable(false);

		}
		return txtdate;
	}

	/**
	 * txtname テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtname() {

		if(txtname == null) {

			txtname = new JTextField();
			txtname.setBounds(170, 15, 99, 25);
			txtname.setBackground(new Color(240, 240, 240));
			txtname.setFocusable(false);

		}
		return txtname;
	}

	/**
	 * txtlevel テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtlevel() {

		if(txtlevel == null) {

			txtlevel = new JTextField();
			txtlevel.setBounds(270, 15, 79, 25);
			txtlevel.setBackground(new Color(240, 240, 240));
			txtlevel.setFocusable(false);

		}
		return txtlevel;
	}

	/**
	 * txtbath テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtbath() {

		if(txtbath == null) {

			txtbath = new JTextField();
			txtbath.setBounds(20, 75, 69, 24);
			txtbath.setHorizontalAlignment(SwingConstants.CENTER);
			txtbath.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter only validates all seven fields and moves focus to the first bad one;
					// it does not save.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbath.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Passing null to setCharacterSubsets tells the input method that all
					// characters are allowed.
					txtbath.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the field with focus; focusLost restores white.
					txtbath.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtbath.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtbath;
	}

	
	/**
	 * txttraining1 テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxttraining1() {

		if(txttraining1 == null) {

			txttraining1 = new JTextField();
			txttraining1.setBounds(90, 75, 69, 24);
			txttraining1.setHorizontalAlignment(SwingConstants.CENTER);
			txttraining1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttraining1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txttraining1.getInputContext().setCharacterSubsets(subsets);
					txttraining1.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txttraining1.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txttraining1;
	}

	/**
	 * txttraining2 テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxttraining2() {

		if(txttraining2 == null) {

			txttraining2 = new JTextField();
			txttraining2.setBounds(160, 75, 69, 24);
			txttraining2.setHorizontalAlignment(SwingConstants.CENTER);
			txttraining2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttraining2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txttraining2.getInputContext().setCharacterSubsets(subsets);
					txttraining2.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txttraining2.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txttraining2;
	}

	/**
	 * txttraining3 テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxttraining3() {

		if(txttraining3 == null) {

			txttraining3 = new JTextField();
			txttraining3.setBounds(230, 75, 69, 24);
			txttraining3.setHorizontalAlignment(SwingConstants.CENTER);
			txttraining3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttraining3.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txttraining3.getInputContext().setCharacterSubsets(subsets);
					txttraining3.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txttraining3.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txttraining3;
	}

	/**
	 * txtmeal テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtmeal() {

		if(txtmeal == null) {

			txtmeal = new JTextField();
			txtmeal.setBounds(300, 75, 69, 24);
			txtmeal.setHorizontalAlignment(SwingConstants.CENTER);
			txtmeal.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmeal.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txtmeal.getInputContext().setCharacterSubsets(subsets);
					txtmeal.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtmeal.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtmeal;
	}

	/**
	 * txtoralcare テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtoralcare() {

		if(txtoralcare == null) {

			txtoralcare = new JTextField();
			txtoralcare.setBounds(370, 75, 69, 24);
			txtoralcare.setHorizontalAlignment(SwingConstants.CENTER);
			txtoralcare.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtoralcare.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txtoralcare.getInputContext().setCharacterSubsets(subsets);
					txtoralcare.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtoralcare.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtoralcare;
	}

	/**
	 * txtpickup テキスト 引数：なし 戻値：JTextField
	 */
	private JTextField getTxtpickup() {

		if(txtpickup == null) {

			txtpickup = new JTextField();
			txtpickup.setBounds(440, 75, 69, 24);
			txtpickup.setHorizontalAlignment(SwingConstants.CENTER);
			txtpickup.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtpickup.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					txtpickup.getInputContext().setCharacterSubsets(subsets);
					txtpickup.setBackground(new Color(255, 255, 0));
				}

				public void focusLost(FocusEvent e) {
					txtpickup.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtpickup;
	}

	/**
	 * setItem コンポーネント初期化処理。
	 */
	private void setItem() {

		// ラベル
		lblbath = new JLabel();
		// Each label sits directly above its text field, using the same x and the 69-pixel width,
		// in columns spaced 70 pixels apart from x=20 to x=440.
		lblbath.setBounds(20, 50, 69, 24);
		lblbath.setHorizontalAlignment(SwingConstants.CENTER);
		lblbath.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblbath.setText("入浴");

		lbltraining1 = new JLabel();
		lbltraining1.setBounds(90, 50, 69, 24);
		lbltraining1.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining1.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltraining1.setText("機能訓練１");

		lbltraining2 = new JLabel();
		lbltraining2.setBounds(160, 50, 69, 24);
		lbltraining2.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining2.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltraining2.setText("機能訓練２");

		lbltraining3 = new JLabel();
		lbltraining3.setBounds(230, 50, 69, 24);
		lbltraining3.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining3.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbltraining3.setText("運動器");

		lblmeal = new JLabel();
		lblmeal.setBounds(300, 50, 69, 24);
		lblmeal.setHorizontalAlignment(SwingConstants.CENTER);
		lblmeal.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblmeal.setText("食事");

		lbloralcare = new JLabel();
		lbloralcare.setBounds(370, 50, 69, 24);
		lbloralcare.setHorizontalAlignment(SwingConstants.CENTER);
		lbloralcare.setBorder(new LineBorder(new Color(100, 100, 100)));
		lbloralcare.setText("口腔ケア");

		lblpickup = new JLabel();
		lblpickup.setBounds(440, 50, 69, 24);
		lblpickup.setHorizontalAlignment(SwingConstants.CENTER);
		lblpickup.setBorder(new LineBorder(new Color(100, 100, 100)));
		lblpickup.setText("送迎減算");

		// メッセージ
		lblmsg = new JLabel();
		// Shared line for validation errors and the save confirmation.
		lblmsg.setBounds(20, 100, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		// パネル追加
		jPanel.add(lblbath);
		jPanel.add(lbltraining1);
		jPanel.add(lbltraining2);
		jPanel.add(lbltraining3);
		jPanel.add(lblmeal);
		jPanel.add(lbloralcare);
		jPanel.add(lblpickup);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getTxtdate(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtbath(), null);
		jPanel.add(getTxttraining1(), null);
		jPanel.add(getTxttraining2(), null);
		jPanel.add(getTxttraining3(), null);
		jPanel.add(getTxtmeal(), null);
		jPanel.add(getTxtoralcare(), null);
		jPanel.add(getTxtpickup(), null);

		// 初期化
		setInitial();

	}

	/**
	 * setInitial 画面表示初期化。
	 */
	private void setInitial() {
		try {

			// クラス生成
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			rsReportHeadJoin = null;

			// 検索文
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			// The date and user id are concatenated into the SQL as integers from the constructor
			// arguments.
			sqlQuery += "     date = " + savdate;
			sqlQuery += " AND userid = " + savuserid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			// The LEFT JOINs keep the report row even when no user or CARELEVEL control row
			// matches; the joined columns then come back null.
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = userfixed.level AND cntl.code = 'CARELEVEL'";

			// SELECT文の実行
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);

			// A null result skips all field updates and keeps the tbl* cache from any earlier
			// load.
			if(rsReportHeadJoin != null) {

				tblid = rsReportHeadJoin.getInt("id");
				tbldate = rsReportHeadJoin.getInt("date");
				tbluserid = rsReportHeadJoin.getInt("userid");
				tblrstflg = rsReportHeadJoin.getInt("rstflg");
				tblstime = rsReportHeadJoin.getInt("stime");
				tbletime = rsReportHeadJoin.getInt("etime");
				tbltimesetflg = rsReportHeadJoin.getInt("timesetflg");
				tbllevel = rsReportHeadJoin.getInt("level");
				tblkind = rsReportHeadJoin.getInt("kind");
				tblhighblood1 = rsReportHeadJoin.getInt("highblood1");
				tbllowblood1 = rsReportHeadJoin.getInt("lowblood1");
				tblvitalwarm1 = rsReportHeadJoin.getDouble("vitalwarm1");
				tblpulse1 = rsReportHeadJoin.getInt("pulse1");
				tblvitalflg = rsReportHeadJoin.getInt("vitalflg");
				tblhighblood2 = rsReportHeadJoin.getInt("highblood2");
				tbllowblood2 = rsReportHeadJoin.getInt("lowblood2");
				tblvitalwarm2 = rsReportHeadJoin.getDouble("vitalwarm2");
				tblpulse2 = rsReportHeadJoin.getInt("pulse2");
				tblweight = rsReportHeadJoin.getDouble("weight");
				tblpickupflg = rsReportHeadJoin.getInt("pickupflg");
				tblbath = rsReportHeadJoin.getInt("bath");
				tblmeal = rsReportHeadJoin.getInt("meal");
				tbltraining1kind = rsReportHeadJoin.getInt("training1kind");
				tbltraining1 = rsReportHeadJoin.getInt("training1");
				tbltraining2 = rsReportHeadJoin.getInt("training2");
				tbltraining3 = rsReportHeadJoin.getInt("training3");
				tbloralcare = rsReportHeadJoin.getInt("oralcare");
				tblbathflg = rsReportHeadJoin.getInt("bathflg");
				tblactivityflg = rsReportHeadJoin.getInt("activityflg");
				tblbathstatus = rsReportHeadJoin.getInt("bathstatus");
				tbleditorid = rsReportHeadJoin.getInt("editorid");
				tbladddate = rsReportHeadJoin.getString("adddate");
				
				// 帳票日付編集
				setDate.fmtDate(tbldate);
				String fmtdate = SetDate.fmtymdw;
				txtdate.setText(fmtdate);
				
				// 利用者名編集
				String name = rsReportHeadJoin.getString("name1") + rsReportHeadJoin.getString("name2");
				txtname.setText(name);
				
				// 介護度編集
				String levelname = rsReportHeadJoin.getString("levelname");
				txtlevel.setText(levelname);

				// Each edited field shows its counter as plain decimal text; pickup shows the
				// pickupflg column.
				txtbath.setText(Integer.toString(tblbath));
				txttraining1.setText(Integer.toString(tbltraining1));
				txttraining2.setText(Integer.toString(tbltraining2));
				txttraining3.setText(Integer.toString(tbltraining3));
				txtmeal.setText(Integer.toString(tblmeal));
				txtoralcare.setText(Integer.toString(tbloralcare));
				txtpickup.setText(Integer.toString(tblpickupflg));
			}

		} catch(Exception e) {
			// Builds one log line from the program name, the top stack frame's line value, the
			// exception class and the message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs even after an exception or a null result, so each load closes its handle and
			// connection.
			dbReportHeadJoin.closeDB(programname);
			cnSQLite.closeCN();
		}

	}

	/**
	 * setGroup コンポーネントグループ処理。
	 */
	private void setGroup(String lnkgrp) {

		// 初期
		if(lnkgrp.equals("int")) {

			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtbath.setFocusable(true);
			txttraining1.setFocusable(true);
			txttraining2.setFocusable(true);
			txttraining3.setFocusable(true);
			txtmeal.setFocusable(true);
			txtoralcare.setFocusable(true);
			txtpickup.setFocusable(true);
		}

		// 更新後
		if(lnkgrp.equals("rtn")) {

			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			txtbath.setFocusable(false);
			txttraining1.setFocusable(false);
			txttraining2.setFocusable(false);
			txttraining3.setFocusable(false);
			txtmeal.setFocusable(false);
			txtoralcare.setFocusable(false);
			txtpickup.setFocusable(false);
		}
	}

	/**
	 * setRtnCode アイテムチェック リターンコードから判断してメッセージをセットする。
	 *
	 * @param lnkobj チェック結果
	 * @return チェックが正常ならtrue
	 **/

	private boolean setRtnCode(ItemCheck lnkobj) {

		// Returns the checker's result flag, and on failure also shows the checker's error message
		// in lblmsg.
		boolean rtncode = true;

		if(lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}

	/**
	 * チェック処理
	 **/
	private boolean chkBath() {
		lblmsg.setText("");
		// checkinteger returns an ItemCheck that replaces the shared itemCheck field, and
		// setRtnCode reads its result. Clearing lblmsg first removes any stale error.
		itemCheck = itemCheck.checkinteger(txtbath.getText(), 1, 0, true,"入浴");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkTraining1() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txttraining1.getText(), 1, 0, true,"機能訓練１");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkTraining2() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txttraining2.getText(), 1, 0, true,"機能訓練２");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkTraining3() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txttraining3.getText(), 1, 0, true,"運動器");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkMeal() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txtmeal.getText(), 1, 0, true,"食事");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkOralcare() {
		lblmsg.setText("");
		itemCheck = itemCheck.checkinteger(txtoralcare.getText(), 1, 0, true,"口腔ケア");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkPickup() {
		lblmsg.setText("");
		// Pickup passes 2 where the other six checks pass 1; the remaining arguments are the same
		// for all seven.
		itemCheck = itemCheck.checkinteger(txtpickup.getText(), 2, 0, true,"送迎減算");
		return setRtnCode(itemCheck);
	}

	/**
	 * チェック処理
	 **/
	private boolean chkItem() {
		// Runs the checks left to right in screen order. The first failing field gets focus, its
		// message stays in lblmsg, and later fields are not checked.
		lblmsg.setText("");

		// 入浴
		if(!chkBath()) {
			txtbath.requestFocus();
			return false;
		}

		// 機能訓練１
		if(!chkTraining1()) {
			txttraining1.requestFocus();
			return false;
		}

		// 機能訓練２
		if(!chkTraining2()) {
			txttraining2.requestFocus();
			return false;
		}

		// 運動器
		if(!chkTraining3()) {
			txttraining3.requestFocus();
			return false;
		}

		// 食事
		if(!chkMeal()) {
			txtmeal.requestFocus();
			return false;
		}

		// 口腔ケア
		if(!chkOralcare()) {
			txtoralcare.requestFocus();
			return false;
		}

		// 送迎減算
		if(!chkPickup()) {
			txtpickup.requestFocus();
			return false;
		}

		// Reached only when all seven checks pass.
		return true;
	}

	/**
	 * updateData データ更新。
	 * 
	 * @return データ更新の結果
	 */
	private boolean updateData() {
		boolean rtncode = false;

		// 当日時刻取得
		Date date = new Date();
		// The pattern gives 17 digits: 4 for the year, 2 each for month, day, hour, minute and
		// second, and 3 for milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			// クラス生成
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			// Auto-commit is turned off so the update below can be committed or rolled back as one
			// unit.
			cnSQLite.dataAutoCommit(false);

			// Every column comes from the cached row except the seven edited values, uptdate and
			// deldate.
			dbReportHead.id = tblid;
			dbReportHead.date = tbldate;
			dbReportHead.userid = tbluserid;
			dbReportHead.rstflg = tblrstflg;
			dbReportHead.stime = tblstime;
			dbReportHead.etime = tbletime;
			dbReportHead.timesetflg = tbltimesetflg;
			dbReportHead.level = tbllevel;
			dbReportHead.kind = tblkind;
			dbReportHead.highblood1 = tblhighblood1;
			dbReportHead.lowblood1 = tbllowblood1;
			dbReportHead.vitalwarm1 = tblvitalwarm1;
			dbReportHead.pulse1 = tblpulse1;
			dbReportHead.vitalflg = tblvitalflg;
			dbReportHead.highblood2 = tblhighblood2;
			dbReportHead.lowblood2 = tbllowblood2;
			dbReportHead.vitalwarm2 = tblvitalwarm2;
			dbReportHead.pulse2 = tblpulse2;
			dbReportHead.weight = tblweight;
			// Integer.parseInt throws on text that is not an integer; the catch below turns that
			// into a rollback and a false result.
			dbReportHead.pickupflg = Integer.parseInt(txtpickup.getText());
			dbReportHead.bath = Integer.parseInt(txtbath.getText());
			dbReportHead.meal = Integer.parseInt(txtmeal.getText());
			dbReportHead.training1kind = tbltraining1kind;
			dbReportHead.training1 = Integer.parseInt(txttraining1.getText());
			dbReportHead.training2 = Integer.parseInt(txttraining2.getText());
			dbReportHead.training3 = Integer.parseInt(txttraining3.getText());
			dbReportHead.oralcare = Integer.parseInt(txtoralcare.getText());
			dbReportHead.bathflg = tblbathflg;
			dbReportHead.activityflg = tblactivityflg;
			dbReportHead.bathstatus = tblbathstatus;
			dbReportHead.editorid = tbleditorid;
			dbReportHead.adddate = tbladddate;
			dbReportHead.uptdate = nowDate;
			// deldate is always written as an empty string.
			dbReportHead.deldate = "";

			// On a false result the change is rolled back and the method returns early; the
			// finally block still closes both handles.
			rtncode = dbReportHead.dataUpdate(programname);
			if(!rtncode) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// Commit first, then restore auto-commit for later use of the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch(Exception e) {
			// Any exception from building the row or from the update is rolled back, logged, and
			// reported to the caller as false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Runs on every path, including the early return, so each update closes its own handle
			// and connection.
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}

		// true only when dataUpdate succeeded and the commit completed without an exception.
		return rtncode;
	}

}
