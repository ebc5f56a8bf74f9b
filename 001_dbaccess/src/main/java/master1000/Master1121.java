/*
 * Adds, edits or logically deletes one row of the SQLite staff table (stafftbl) in a modal Swing
 * dialog, with the mode string and row id passed to the constructor. The constructor builds the
 * panel and calls setItem, which places every control and then calls setInitial; setInitial either
 * blanks the fields for "add" or loads the row by id. setGroup then enables or locks the controls
 * for the mode. Single-field checks run when a field loses focus, and chkItem runs all checks in
 * order; the itemName field decides which focusLost may fire a check. The update button runs
 * chkItem and then insertData, updateData or deleteData, each opening its own connection, writing
 * through DbStaff inside a transaction and closing in finally; on success the dialog switches to
 * the "rtn" state.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbStaff;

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
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Master1121 extends JDialog {

	private static final long						serialVersionUID = 1L;

	private final String							programname = "Master1121";

	public JFrame									frame = null;

	private JPanel 									jPanel = null;

	/**
	 * Rebuilt from an empty string by setInitial and chkExists before each read, so no earlier
	 * query text carries over.
	 */
	private String 									sqlQuery;

	/**
	 * Names the field whose focusLost may run its single-field check. Key handlers set it to
	 * "enter" and the update button sets it to "btnupt", so focus moves caused by chkItem do not
	 * run a field's check a second time.
	 */
	private String									itemName = null;	// 項目名

	private JButton 								btnend = null;		// 戻るボタン
	private JButton 								btncan = null;		// 取消ボタン
	private JButton 								btnupt = null;		// 登録／更新ボタン

	private JTextField 								txtseq = null;		// 表示順：テキストボックス
	private JTextField								txtname1 = null;	// 姓名１：テキストボックス
	private JTextField 								txtname2 = null;	// 姓名２：テキストボックス
	private JTextField 								txtkana1 = null;	// カナ１：テキストボックス
	private JTextField 								txtkana2 = null;	// カナ２：テキストボックス
	private JRadioButton[] 							rdokind = new JRadioButton[5];	// 職種区分：ラジオボタン
	private JCheckBox 								chkdriver = null;	// 運転可：チェックボックス
	private JCheckBox 								chkescort = null;	// 添乗可：チェックボックス

	private JLabel 									lblseq = null;		// 表示順：ラベル
	private JLabel									lblname = null;		// 氏名：ラベル
	private JLabel									lblkana = null;		// カナ氏名：ラベル
	private JLabel									lblkind = null;		// 職種区分：ラベル
	private JLabel									lblwork = null;		// 送迎内容：ラベル
	private JLabel									lblmsg = null;		// メッセージ：ラベル

	private ButtonGroup 							grpkind = null;		// 職種区分：ラジオボタングループ

	/**
	 * Holds "add", "mdy", "del" or "rtn". It is static, so every Master1121 instance shares it and
	 * each constructor call overwrites it; setInitial switches it to "rtn" when the row cannot be
	 * read.
	 */
	private static String 							savmode = "";		// 引継：処理モード
	/**
	 * Id of the edited row. chkExists excludes it from the duplicate search, and update and delete
	 * write it back; insertData ignores it and sends id 0.
	 */
	private static int								savid = 0;			// 引継：職員ＩＤ

	/**
	 * Taken from the loaded row. updateData passes it unchanged, so an edit keeps the original
	 * creation time; deleteData passes both stored dates unchanged.
	 */
	private String 									tbladddate = "";	// 追加日時
	private String 									tbluptdate = "";	// 更新日時

	// 職種区分配列
	private final String[] 							arykindname = { "相談員", "介護職", "看護職", "療法士", "運転手" };

	// インスタンス宣言
	private CnSQLite 								cnSQLite ;			// ＳＱＬｉｔｅ接続
	/**
	 * A new DbStaff and a new CnSQLite are created at the start of every read or write and closed
	 * in that method's finally block, so no connection outlives a single operation.
	 */
	private DbStaff									dbStaff;			// 職員マスタ
	private ResultSet								rsStaff;
	/**
	 * Pattern "##0.0" always gives one fractional digit and no grouping: 0 becomes "0.0" and 1234
	 * becomes "1234.0".
	 */
	private DecimalFormat							fmtseq = new DecimalFormat("##0.0");
	private ItemCheck 								itemCheck = new ItemCheck();	// 項目チェック
	private LogWrite								logWrite = new LogWrite();		// ログ出力 

	public Master1121(JDialog dialog, String title,  boolean model, String lnkmode, int lnkid ) {

		super(dialog, title, model);
		savmode = lnkmode;
		savid = lnkid;

		int line = 7;
		int posy = 120 + (line - 1) * 25;
		
		setSize(480, posy + 10);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds controls through the jPanel field
		// directly and would fail on null. setItem must also run before setGroup, which
		// dereferences every control.
		this.add(getJPanel(), null);
		setItem();
		setGroup(savmode);
		setVisible(true);

	}

	/**
	 * Created once. It uses a null layout, so every child is placed only by its own setBounds
	 * call.
	 */
	private JPanel getJPanel() {

		if(jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(330, 290));
			jPanel.setLayout(null);

		}

		return jPanel;

	}

	private JButton getBtnend() {

		if(btnend == null) {

			btnend = new JButton();
			btnend.setBounds(370, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {

					// Hides the dialog rather than disposing it. If the dialog is modal, the
					// constructor's setVisible(true) returns here.
					setVisible(false);

				}

			});

		}

		return btnend;

	}

	private JButton getBtncan(int line) {

		if(btncan == null) {

			btncan = new JButton();

			int posy = 50 + (line - 1) * 25;

			btncan.setBounds(370, posy, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {

					// Discards edits: "add" blanks the fields, and any other mode reads the row
					// from the database again. setGroup then restores focusability and the button
					// states for the mode.
					setInitial();
					setGroup(savmode);

				}

			});

		}

		return btncan;

	}

	private JButton getBtnupt(int line) {

		if(btnupt == null) {

			btnupt = new JButton();

			int posy = 50 + (line - 1) * 25;

			btnupt.setBounds(290, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent event) {

					// Disabled before validation so a second click cannot start another write. It
					// is re-enabled when validation or the write fails; after a successful write,
					// setGroup("rtn") keeps it off.
					btnupt.setEnabled(false);
					// Setting itemName to "btnupt" matches no field name, so no focusLost check
					// fires while the full validation moves focus.
					itemName = "btnupt";
					if(chkItem() == true) {
						// At most one of the three branches matches. In mode "rtn", after a failed
						// load, none runs and the button stays disabled.
						if(savmode.equals("add")) {
							if(insertData() == true) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("登録できませんでした。");
							}
						}
						if(savmode.equals("mdy")) {
							if(updateData() == true) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("更新できませんでした。");
							}
						}
						if(savmode.equals("del")) {
							if(deleteData() == true) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							} else {
								btnupt.setEnabled(true);
								lblmsg.setText("削除できませんでした。");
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

	private JTextField getTxtseq(int line) {

		if(txtseq == null) {

			txtseq = new JTextField();

			int posy = 50 + (line - 1) * 25;

			txtseq.setBounds(100, posy, 39, 24);
			txtseq.setHorizontalAlignment(SwingConstants.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					// Pressing Enter runs every check. While they run, itemName is "enter", so
					// this field's focusLost stays silent. On success itemName names this field
					// again, so its next focusLost checks it.
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if(chkItem()) {
							itemName = "txtseq";
						}
					}

				}

			});
			txtseq.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {

					// A null subset list lets the input method accept any character, undoing the
					// kanji or katakana hint set by the name fields.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 0));
					itemName = "txtseq";

				}

				@Override
				public void focusLost(FocusEvent e) {

					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255, 255, 255));
					// Runs only if no other handler has changed itemName since this field gained
					// focus.
					if(itemName.equals("txtseq") == true) {
						chkSeq();
					}

				}

			});

		}

		return txtseq;

	}

	private JTextField getTxtname1(int line) {

		if(txtname1 == null) {

			txtname1 = new JTextField();

			int posy = 50 + (line - 1) * 25;

			txtname1.setBounds(100, posy, 69, 24);
			txtname1.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if(chkItem()) {
							itemName = "txtname1";
						}
					}

				}

			});
			txtname1.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while this field has focus; leaving
					// the field does not reset the hint.
					subsets = new Character.Subset[] { InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255, 255, 0));
					itemName = "txtname1";

				}

				@Override
				public void focusLost(FocusEvent e) {

					txtname1.setBackground(new Color(255, 255, 255));
					if(itemName.equals("txtname1") == true) {
						chkName1();
					}

				}

			});

		}

		return txtname1;

	}

	private JTextField getTxtname2(int line) {

		if(txtname2 == null) {

			txtname2 = new JTextField();

			int posy = 50 + (line - 1) * 25;

			// Sits at x 170, beside the first name part at x 100 on the same row.
			txtname2.setBounds(170, posy, 69, 24);
			txtname2.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if(chkItem()) {
							itemName = "txtname2";
						}
					}

				}

			});
			txtname2.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255, 255, 0));
					itemName = "txtname2";

				}

				@Override
				public void focusLost(FocusEvent e) {

					txtname2.setBackground(new Color(255, 255, 255));
					if(itemName.equals("txtname2") == true) {
						chkName2();
					}

				}

			});

		}

		return txtname2;

	}

	private JTextField getTxtkana1(int line) {

		if(txtkana1 == null) {

			txtkana1 = new JTextField();

			int posy = 50 + (line - 1) * 25;

			txtkana1.setBounds(100, posy, 69, 24);
			txtkana1.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if(chkItem()) {
							itemName = "txtkana1";
						}
					}

				}

			});
			txtkana1.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;
					// Asks the input method for katakana while this field has focus.
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255, 255, 0));
					itemName = "txtkana1";

				}

				@Override
				public void focusLost(FocusEvent e) {

					txtkana1.setBackground(new Color(255, 255, 255));
					if(itemName.equals("txtkana1") == true) {
						chkKana1();
					}

				}

			});

		}

		return txtkana1;

	}

	private JTextField getTxtkana2(int line) {

		if(txtkana2 == null) {

			txtkana2 = new JTextField();

			int posy = 50 + (line - 1) * 25;

			txtkana2.setBounds(170, posy, 69, 24);
			txtkana2.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if(chkItem()) {
							itemName = "txtkana2";
						}
					}

				}

			});
			txtkana2.addFocusListener(new FocusAdapter() {

				@Override
				public void focusGained(FocusEvent e) {

					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255, 255, 0));
					itemName = "txtkana2";

				}

				@Override
				public void focusLost(FocusEvent e) {

					txtkana2.setBackground(new Color(255, 255, 255));
					if(itemName.equals("txtkana2") == true) {
						chkKana2();
					}

				}

			});

		}

		return txtkana2;

	}

	/**
	 * x is ix * 70 + 100, so index 0 sits at 100 and index 4 at 380. The width of 69 leaves a
	 * one-pixel gap between buttons. The label comes from arykindname[ix].
	 */
	private JRadioButton getRdokind(int line, int ix) {

		if(rdokind[ix] == null) {

			rdokind[ix] = new JRadioButton();

			int posx = ix * 70 + 100;
			int posy = 50 + (line - 1) * 25;

			rdokind[ix].setBounds(posx, posy, 69, 24);
			rdokind[ix].setBackground(new Color(255, 255, 255));

			rdokind[ix].setText(arykindname[ix]);
			rdokind[ix].setBorderPainted(true);
			rdokind[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			rdokind[ix].setHorizontalAlignment(SwingConstants.CENTER);
			rdokind[ix].addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter runs the full check without changing itemName.
						chkItem();
					}

				}

			});
			rdokind[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					rdokind[ix].isSelected();

				}
			});

		}

		return rdokind[ix];

	}

	/**
	 * The check box is placed on row 5 at x 100, with the escort box beside it at x 170.
	 */
	private JCheckBox getChkdriver(int line) {

		if(chkdriver == null) {

			chkdriver = new JCheckBox();

			int posy = 50 + (line - 1) * 25;

			chkdriver.setBounds(100, posy, 69, 24);
			chkdriver.setBackground(new Color(255, 255, 255));

			chkdriver.setText("運　転");
			chkdriver.setBorderPainted(true);
			chkdriver.setBorder(new LineBorder(Color.DARK_GRAY));
			chkdriver.setHorizontalAlignment(SwingConstants.CENTER);
			chkdriver.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}

				}

			});
			chkdriver.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					chkdriver.isSelected();

				}
			});

		}

		return chkdriver;

	}

	private JCheckBox getChkescort(int line) {

		if(chkescort == null) {

			chkescort = new JCheckBox();

			int posy = 50 + (line - 1) * 25;

			chkescort.setBounds(170, posy, 69, 24);
			chkescort.setBackground(new Color(255, 255, 255));

			chkescort.setText("添　乗");
			chkescort.setBorderPainted(true);
			chkescort.setBorder(new LineBorder(Color.DARK_GRAY));
			chkescort.setHorizontalAlignment(SwingConstants.CENTER);
			chkescort.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(KeyEvent e) {

					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}

				}

			});
			chkescort.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					chkescort.isSelected();

				}
			});

		}

		return chkescort;

	}

	private void setItem() {

		int line = 0;
		int posy = 0;

		// 表示順
		line = 1;
		posy = 50 + (line - 1) * 25;
		lblseq = new JLabel();
		lblseq.setBounds(20, posy, 79, 24);
		lblseq.setHorizontalAlignment(SwingConstants.RIGHT);
		lblseq.setForeground(Color.red);
		lblseq.setText("表示順：");
		jPanel.add(lblseq);

		// 姓名
		line = 2;
		posy = 50 + (line - 1) * 25;
		lblname = new JLabel();
		lblname.setBounds(20, posy, 79, 24);
		lblname.setHorizontalAlignment(SwingConstants.RIGHT);
		lblname.setForeground(Color.red);
		lblname.setText("氏名：");
		jPanel.add(lblname);

		// カナ氏名
		line = 3;
		posy = 50 + (line - 1) * 25;
		lblkana = new JLabel();
		lblkana.setBounds(20, posy, 79, 24);
		lblkana.setHorizontalAlignment(SwingConstants.RIGHT);
		lblkana.setForeground(Color.red);
		lblkana.setText("ｶﾅ氏名：");
		jPanel.add(lblkana);

		// 職種
		line = 4;
		posy = 50 + (line - 1) * 25;
		lblkind = new JLabel();
		lblkind.setBounds(20, posy, 79, 24);
		lblkind.setHorizontalAlignment(SwingConstants.RIGHT);
		lblkind.setForeground(Color.red);
		lblkind.setText("職種：");
		jPanel.add(lblkind);

		// 送迎内容
		line = 5;
		posy = 50 + (line - 1) * 25;
		lblwork = new JLabel();
		lblwork.setBounds(20, posy, 79 , 24);
		lblwork.setHorizontalAlignment(SwingConstants.RIGHT);
		lblwork.setText("送迎内容：");
		jPanel.add(lblwork);

		// メッセージ
		line = 6;
		posy = 50 + (line - 1) * 25;
		lblmsg = new JLabel();
		lblmsg.setBounds(20, posy, 300, 25);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// 部品追加
		jPanel.add(getBtnend(),  null);
		jPanel.add(getTxtseq(1), null);	// 表示順
		jPanel.add(getTxtname1(2), null);	// 姓名１
		jPanel.add(getTxtname2(2), null);	// 姓名２
		jPanel.add(getTxtkana1(3), null);	// カナ姓名１
		jPanel.add(getTxtkana2(3), null);	// カナ姓名２
		for(int i = 0; i < 5; i++) {
			jPanel.add(getRdokind(4, i), null);	// 職種区分
		}
		jPanel.add(getChkdriver(5), null);	// 送迎内容：運転可
		jPanel.add(getChkescort(5), null);	// 送迎内容：添乗可
		jPanel.add(getBtncan(7), null);
		jPanel.add(getBtnupt(7), null);

		// ラジオボタングループ化
		grpkind = new ButtonGroup();
		for(int i = 0; i < 5; i++) {
			grpkind.add(rdokind[i]);
		}

		// Runs last because it writes into the controls created above.
		setInitial();

	}

	private void setInitial() {

		// 追加
		if(savmode.equals("add") == true) {

			// Shows "0.0" as the starting order for a new row.
			txtseq.setText(fmtseq.format(0));	// 表示順
			txtname1.setText("");				// 姓名１
			txtname2.setText("");				// 姓名２
			txtkana1.setText("");				// カナ姓名１
			txtkana2.setText("");				// カナ姓名２

			chkdriver.setSelected(false);		// 送迎内容：運転可
			chkescort.setSelected(false);		// 送迎内容：添乗可

			tbladddate = "";					// 追加日時
			tbluptdate = "";					// 更新日時

		} else {

			try {

				cnSQLite = new CnSQLite();

				dbStaff = new DbStaff();

				rsStaff = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " stafftbl AS staff";
				sqlQuery += " WHERE";
				// savid is an int, so only a number is appended to the query.
				sqlQuery += " id = " + savid;

				// Columns are read straight from the returned set. A null result leaves every
				// field as it was.
				rsStaff = dbStaff.readSequential(sqlQuery, "Master1121");

				if(rsStaff != null) {

					txtseq.setText(fmtseq.format(rsStaff.getDouble("seq")));	// 表示順
					txtname1.setText(rsStaff.getString("name1"));				// 姓名１
					txtname2.setText(rsStaff.getString("name2"));				// 姓名２
					txtkana1.setText(rsStaff.getString("kana1"));				// カナ姓名１
					txtkana2.setText(rsStaff.getString("kana2"));				// カナ姓名２

					rdokind[0].setSelected(false);								// 職種
					rdokind[1].setSelected(false);								// 職種
					rdokind[2].setSelected(false);								// 職種
					rdokind[3].setSelected(false);								// 職種

					// Maps workgroup 1 to 5 onto radio index 0 to 4; for example, 3 selects index
					// 2 (看護職). Any other value selects nothing here.
					if(rsStaff.getInt("workgroup") == 1) rdokind[0].setSelected(true);	// 相談員
					else if(rsStaff.getInt("workgroup") == 2) rdokind[1].setSelected(true);	// 介護職
					else if(rsStaff.getInt("workgroup") == 3) rdokind[2].setSelected(true);	// 看護職
					else if(rsStaff.getInt("workgroup") == 4) rdokind[3].setSelected(true);	// 療法士
					else if(rsStaff.getInt("workgroup") == 5) rdokind[4].setSelected(true);	// 運転手

					// Any nonzero value ticks the box, and only 0 clears it.
					if(rsStaff.getInt("driver") == 0) { chkdriver.setSelected(false);	// 送迎内容：運転可
					} else { chkdriver.setSelected(true); }

					if(rsStaff.getInt("escort") == 0) { chkescort.setSelected(false);	// 送迎内容：添乗可
					} else { chkescort.setSelected(true); }

					tbladddate = rsStaff.getString("adddate");			// 追加日時
					tbluptdate = rsStaff.getString("uptdate");			// 更新日時

				}

			} catch (Exception e) {

	            // The log line holds "Master1121=", the line number of the top stack frame, the
	            // exception class and its message.
	            StackTraceElement [] st = e.getStackTrace();
	            String strLog = "Master1121=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();       
				logWrite.logWrite(strLog);

	            e.printStackTrace();

				// The row could not be loaded, so saving is blocked.
				savmode = "rtn";
				lblmsg.setText("職員データを読み込めませんでした。");

			} finally {

				// Runs on success and failure alike, so the connection opened above is closed
				// before setInitial returns.
				dbStaff.closeDB("Master1121");
				cnSQLite.closeCN();

			}

		}

	}

	/**
	 * "add" and "mdy" make all inputs focusable and put focus on the order field. "del" and "rtn"
	 * make the text fields unfocusable and disable the choices, and differ only in whether update
	 * stays enabled, so a deletion can still be confirmed. Any other string changes nothing.
	 */
	private void setGroup(String lnkgrp) {

		// 追加・修正
		if(lnkgrp.equals("add") == true || lnkgrp.equals("mdy") == true) {

			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtseq.setFocusable(true);		// 表示順
			txtname1.setFocusable(true);	// 姓名１
			txtname2.setFocusable(true);	// 姓名２
			txtkana1.setFocusable(true);	// カナ姓名１
			txtkana2.setFocusable(true);	// カナ姓名２

			for(int i = 0; i < 5; i++) {
				rdokind[i].setFocusable(true);	// 職種区分
			}

			chkdriver.setFocusable(true);		// 送迎内容：運転可
			chkescort.setFocusable(true);		// 送迎内容：添乗可

			txtseq.requestFocus(true);
		}

		// 削除
		if(lnkgrp.equals("del") == true) {

			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);

			txtseq.setFocusable(false);		// 表示順
			txtname1.setFocusable(false);	// 姓名１
			txtname2.setFocusable(false);	// 姓名２
			txtkana1.setFocusable(false);	// カナ姓名１
			txtkana2.setFocusable(false);	// カナ姓名２

			for(int i = 0; i < 5; i++) {
				rdokind[i].setEnabled(false);	// 職種区分
			}

			chkdriver.setEnabled(false);		// 送迎内容：運転可
			chkescort.setEnabled(false);		// 送迎内容：添乗可

		}

		// 処理完了後
		if(lnkgrp.equals("rtn") == true) {

			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			txtseq.setFocusable(false);		// 表示順
			txtname1.setFocusable(false);	// 姓名１
			txtname2.setFocusable(false);	// 姓名２
			txtkana1.setFocusable(false);	// カナ姓名１
			txtkana2.setFocusable(false);	// カナ姓名２

			for(int i = 0; i < 5; i++) {
				rdokind[i].setEnabled(false);	// 職種区分
			}

			chkdriver.setEnabled(false);		// 送迎内容：運転可
			chkescort.setEnabled(false);		// 送迎内容：添乗可

		}

	}

	// 項目チェック結果の反映
	private boolean setRtnCode(ItemCheck lnkobj) {

		// Copies the checker's message into lblmsg only on failure; a passing check leaves the
		// label as the caller cleared it.
		boolean rtncode = true;

		if(lnkobj.getRtncode() == true) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;

	}

	private boolean chkSeq() {

		lblmsg.setText("");

		// itemCheck is replaced by the object checkseq returns. chkExists later writes its own
		// error into that same object.
		itemCheck = itemCheck.checkseq(txtseq.getText(), true);

		return setRtnCode(itemCheck);

	}

	private boolean chkName1() {

		lblmsg.setText("");

		// 姓名１
		itemCheck = itemCheck.checkname(txtname1.getText(), true);
		if(setRtnCode(itemCheck) == false) {
			return false;
		}

		return true;

	}

	private boolean chkName2() {

		lblmsg.setText("");

		// 姓名２
		itemCheck = itemCheck.checkname(txtname2.getText(), false);
		if(setRtnCode(itemCheck) == false) {
			return false;
		}

		return true;

	}

	/**
	 * Counts as a duplicate any row whose deldate is blank, whose id differs from savid, and whose
	 * name1 and name2 both match. There is no catch, so an exception from the read goes up to the
	 * caller after finally closes the connection.
	 */
	private boolean chkExists() {

		lblmsg.setText("");

		try {

			cnSQLite = new CnSQLite();

			dbStaff = new DbStaff();

			rsStaff = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " stafftbl AS staff";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND id != " + savid;
			// Doubling single quotes keeps a name such as O'Neil as the single literal 'O''Neil'.
			sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";

			rsStaff = dbStaff.readSequential(sqlQuery, "Master1121");

			if(rsStaff != null) {

				// The error is written into the shared itemCheck and shown through setRtnCode,
				// like the other checks.
				itemCheck.setErrmsg("同姓同名の利用者が存在します。");
				itemCheck.setRtncode(false);
				return setRtnCode(itemCheck);

			}

		} finally {

			dbStaff.closeDB("Master1121");
			cnSQLite.closeCN();

		}

		return true;

	}

	private boolean chkKana1() {

		lblmsg.setText("");

		// カナ姓名１
		itemCheck = itemCheck.checkkana(txtkana1.getText(), true);

		return setRtnCode(itemCheck);

	}

	private boolean chkKana2() {

		lblmsg.setText("");

		// カナ姓名２
		itemCheck = itemCheck.checkkana(txtkana2.getText(), false);

		return setRtnCode(itemCheck);

	}

	/**
	 * Delete mode skips every check because its fields cannot be edited. Otherwise checks run in a
	 * fixed order; the first failure leaves its message in lblmsg, focuses the field at fault and
	 * returns false. The duplicate search runs only after both name parts pass.
	 */
	private boolean chkItem() {

		lblmsg.setText("");

		if(savmode.equals("del") == true) {
			return true;
		}

		// 表示順
		if(chkSeq() == false) {
			txtseq.requestFocus();
			return false;
		}

		// 姓名１
		if(chkName1() == false) {
			txtname1.requestFocus();
			return false;
		}

		// 姓名２
		if(chkName2() == false) {
			txtname2.requestFocus();
			return false;
		}

		// 同姓同名の職員チェック
		if(chkExists() == false) {
			txtname1.requestFocus();
			return false;
		}

		// カナ姓名１
		if(chkKana1() == false) {
			txtkana1.requestFocus();
			return false;
		}

		// カナ姓名２
		if(chkKana2() == false) {
			txtkana2.requestFocus();
			return false;
		}

		return true;

	}

	/**
	 * Builds a full DbStaff row from the controls and inserts it in one transaction. It returns
	 * true only after the commit; any false result or exception rolls back.
	 */
	private boolean insertData() {

		boolean rtncode = false;

		// 現在日時の取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 表示パターン
		// The pattern gives a 17-digit string from year down to millisecond. Both date fields of
		// the new row get this same value.
		String nowDate = fmt.format(date);

		try {

			// データベースに接続
			cnSQLite = new CnSQLite();

			// インスタンス生成
			dbStaff = new DbStaff();

			// 初期化
			rsStaff = null;

			// トランザクション開始
			cnSQLite.dataAutoCommit(false);

			dbStaff.id = 0;								// 職員ＩＤ
			// Relies on chkSeq having accepted the text. A NumberFormatException is caught below,
			// rolled back and reported as false.
			dbStaff.seq = Double.parseDouble(txtseq.getText());	// 表示順

			dbStaff.name1 = txtname1.getText();			// 姓名１
			dbStaff.name2 = txtname2.getText();			// 姓名２

			dbStaff.kana1 = txtkana1.getText();			// カナ姓名１
			dbStaff.kana2 = txtkana2.getText();			// カナ姓名２

			dbStaff.workgroup = 0;						// 職種区分

			// With at most one radio selected, workgroup becomes that index + 1, or stays 0 if
			// none is selected; for example, 運転手 at index 4 gives 5.
			for(int i = 0; i < 5; i++) {
				if(rdokind[i].isSelected() == true) {
					dbStaff.workgroup = i + 1;
				}
			}

			if(chkdriver.isSelected() == true) {
				dbStaff.driver = 1;						// 運転可
			} else {
				dbStaff.driver = 0;
			}

			if(chkescort.isSelected() == true) {
				dbStaff.escort = 1;						// 添乗可
			} else {
				dbStaff.escort = 0;
			}

			dbStaff.adddate = nowDate;					// 追加日時
			dbStaff.uptdate = nowDate;					// 更新日時
			dbStaff.deldate = "";						// 削除日時

			rtncode = dbStaff.dataInsert("Master1121");

			// An early return still runs finally, so the connection is closed after the rollback.
			if(rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// トランザクション完了
			cnSQLite.dataCommit();
			// Autocommit is turned back on only after a successful commit.
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

            StackTraceElement [] st = e.getStackTrace();
            String strLog = "Master1121=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();       
			logWrite.logWrite(strLog);

            e.printStackTrace();

			rtncode = false;

		} finally {

			// データベース切断処理
			dbStaff.closeDB("Master1121");	// 職員マスタ
			cnSQLite.closeCN();				// データベース切断

		}

		return rtncode;

	}

	/**
	 * Same steps as insertData, but it keeps savid and the loaded creation date, sets a new update
	 * time and calls dataUpdate.
	 */
	private boolean updateData() {

		boolean rtncode = false;

		// 現在日時の取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 表示パターン
		String nowDate = fmt.format(date);

		try {

			// データベースに接続
			cnSQLite = new CnSQLite();

			// インスタンス生成
			dbStaff = new DbStaff();

			// 初期化
			rsStaff = null;

			// トランザクション開始
			cnSQLite.dataAutoCommit(false);

			dbStaff.id = savid;									// 職員ＩＤ
			dbStaff.seq = Double.parseDouble(txtseq.getText());	// 表示順

			dbStaff.name1 = txtname1.getText();			// 姓名１
			dbStaff.name2 = txtname2.getText();			// 姓名２

			dbStaff.kana1 = txtkana1.getText();			// カナ姓名１
			dbStaff.kana2 = txtkana2.getText();			// カナ姓名２

			dbStaff.workgroup = 0;						// 職種区分

			for(int i = 0; i < 5; i++) {
				if(rdokind[i].isSelected() == true) {
					dbStaff.workgroup = i + 1;
				}
			}

			if(chkdriver.isSelected() == true) {
				dbStaff.driver = 1;						// 運転可
			} else {
				dbStaff.driver = 0;
			}

			if(chkescort.isSelected() == true) {
				dbStaff.escort = 1;						// 添乗可
			} else {
				dbStaff.escort = 0;
			}

			// The creation date read by setInitial is sent back, so an edit never changes when the
			// row was added.
			dbStaff.adddate = tbladddate;				// 追加日時
			dbStaff.uptdate = nowDate;					// 更新日時
			dbStaff.deldate = "";						// 削除日時

			rtncode = dbStaff.dataUpdate("Master1121");

			if(rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// トランザクション完了
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

            StackTraceElement [] st = e.getStackTrace();
            String strLog = "Master1121=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();       
			logWrite.logWrite(strLog);

			e.printStackTrace();

			rtncode = false;

		} finally {

			// データベース切断処理
			dbStaff.closeDB("Master1121");	// 職員マスタ
			cnSQLite.closeCN();				// データベース切断

		}

		return rtncode;

	}


	/**
	 * Deletes logically: the whole row is sent to dataUpdate with deldate set to now and both
	 * stored dates unchanged. The row stays in stafftbl, but chkExists's blank-deldate filter no
	 * longer finds it.
	 */
	private boolean deleteData() {

		boolean rtncode = false;

		// 現在日時の取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 表示パターン
		String nowDate = fmt.format(date);

		try {

			// データベースに接続
			cnSQLite = new CnSQLite();

			// インスタンス生成
			dbStaff = new DbStaff();

			// 初期化
			rsStaff = null;

			// トランザクション開始
			cnSQLite.dataAutoCommit(false);

			dbStaff.id = savid;									// 職員ＩＤ
			// In delete mode this text was filled by setInitial through fmtseq and cannot be
			// edited, so the stored order is written back.
			dbStaff.seq = Double.parseDouble(txtseq.getText());	// 表示順

			dbStaff.name1 = txtname1.getText();			// 姓名１
			dbStaff.name2 = txtname2.getText();			// 姓名２

			dbStaff.kana1 = txtkana1.getText();			// カナ姓名１
			dbStaff.kana2 = txtkana2.getText();			// カナ姓名２

			dbStaff.workgroup = 0;						// 職種区分

			for(int i = 0; i < 5; i++) {
				if(rdokind[i].isSelected() == true) {
					dbStaff.workgroup = i + 1;
				}
			}

			if(chkdriver.isSelected() == true) {
				dbStaff.driver = 1;						// 運転可
			} else {
				dbStaff.driver = 0;
			}

			if(chkescort.isSelected() == true) {
				dbStaff.escort = 1;						// 添乗可
			} else {
				dbStaff.escort = 0;
			}

			dbStaff.adddate = tbladddate;				// 追加日時
			dbStaff.uptdate = tbluptdate;				// 更新日時
			dbStaff.deldate = nowDate;					// 削除日時

			// Deletion uses the update call because only deldate differs from the stored row.
			rtncode = dbStaff.dataUpdate("Master1121");

			if(rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// トランザクション完了
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;

		} catch (Exception e) {

			// ロールバック
			cnSQLite.dataRollback();

            StackTraceElement [] st = e.getStackTrace();
            String strLog = "Master1121=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();       
			logWrite.logWrite(strLog);

            e.printStackTrace();

			rtncode = false;

		} finally {

			// データベース切断処理
			dbStaff.closeDB("Master1121");	// 職員マスタ
			cnSQLite.closeCN();				// データベース切断

		}

		return rtncode;

	}

}
