/*
 * Swing screen that lists the authtbl login users and edits one of them at a time: login ID, name,
 * password, and a tree of check boxes laid out like the main menu. Each check box maps to one
 * character of a stritemNN column. Selecting a row, 新規 or 取消 calls setUser, which resets the sav*
 * fields and, for a nonzero id, loads that row. 更新 runs checkItem, then updateUser, which rebuilds
 * every stritem string at its fixed width and inserts or updates through DbAuth. 削除 deletes the
 * shown user. After a save or delete, setInitial reloads the list and setUser(0) clears the form.
 * Each database step opens its own CnSQLite and closes it in the same method.
 */
package welsatix;

import connect.CnSQLite;

import daymenu.DayLogin;

import dbaccess.DbAuth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetLook;

/*------------------------------------------------------------------------------------------------
 *
 * ログインユーザー・権限登録
 *
 *----------------------------------------------------------------------------------------------*/
public class DayAuth1010 extends JFrame {
	private static final long serialVersionUID = 1L;
	private final String programname = "DayAuth1010";		//プログラム名

	/**
	 * Set only by main.
	 */
	public static JFrame frame;
	private JPanel jPanel;

	private JButton btnend = null;			//画面終了ボタン
	private JButton btnadd = null;			//新規ボタン
	private JButton btnupt = null;			//更新ボタン
	private JButton btndel = null;			//削除ボタン
	private JButton btncan = null;			//取消ボタン

	private JScrollPane jScrollPane1 = null;	//ユーザー一覧
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "ログインＩＤ", "氏名" };
	/**
	 * Kept parallel to model1: index i holds the authtbl id of table row i. The selection listener
	 * and checkItem look ids up by row index.
	 */
	private ArrayList<Integer> lstid = new ArrayList<Integer>();	//一覧の行ごとのid

	private JTextField txtlogin = null;		//ログインＩＤ
	private JTextField txtname = null;		//氏名
	private JPasswordField txtpass = null;	//パスワード

	private JLabel lbllogin = null;
	private JLabel lblname = null;
	private JLabel lblpass = null;
	private JLabel lblauth = null;
	private JLabel lblmsg = null;

	private JScrollPane jScrollPane2 = null;	//権限ツリー
	private JTree jTree = null;
	/**
	 * One CheckBoxNode per aryauth entry, in the same order. setUser, updateUser and the editor
	 * all walk this list instead of the tree.
	 */
	private ArrayList<CheckBoxNode> lstnode = new ArrayList<CheckBoxNode>();

	/**
	 * Decides insert or update, whether the password is passed to checkpassword as required, and
	 * which adddate is written.
	 */
	private String savmode = "add";			//"add"=新規 "mdy"=変更
	/**
	 * 0 while no row is loaded; it is the id that update and delete act on.
	 */
	private int savid = 0;
	/**
	 * The password value as stored in the row; it is written back unchanged when the password
	 * field is left blank.
	 */
	private String savpassword = "";
	private String savadddate = "";
	/**
	 * Index 0 is unused, so stritemNN sits at index NN.
	 */
	private String[] savitem = new String[21];	//stritem01～20（添字1～20）

	/**
	 * 権限項目。メニュー(Daymenu.setTreeView)の階層・表示名と、その項目を開く
	 * authtbl.stritemNN の列番号と桁位置。並びもメニューと同じ。
	 */
	private final String[][] aryauth = {
		{"利用日設定",						"利用日一括設定",			"9",  "0"},
		{"利用日設定",						"利用日設定",				"9",  "0"},
		{"送迎表/入力",						"利用追加・振替・休み",		"4",  "0"},
		{"送迎表/入力",						"送迎表入力",				"4",  "1"},
		{"送迎表/入力",						"迎え到着時間入力",			"4",  "2"},
		{"送迎表/入力",						"エラー状況",				"4",  "3"},
		{"送迎表/印刷",						"送迎表印刷",				"5",  "0"},
		{"送迎表/印刷",						"ドリンク表印刷",			"5",  "1"},
		{"送迎表/印刷",						"迎え時間連絡表",			"5",  "2"},
		{"ケース記録/入力/データ取込",		"時間帯設定",				"6", "14"},
		{"ケース記録/入力/データ取込",		"利用者データ取込",			"6",  "0"},
		{"ケース記録/入力/データ取込",		"送迎時間取込",				"6",  "7"},
		{"ケース記録/入力/データ取込",		"取込データ削除",			"6", "10"},
		{"ケース記録/入力/データ取込",		"取込データ修正",			"6", "11"},
		{"ケース記録/入力",					"バイタル入力",				"6",  "1"},
		{"ケース記録/入力",					"入浴状況入力",				"6",  "2"},
		{"ケース記録/入力/機能訓練",		"グループ入力",				"6", "15"},
		{"ケース記録/入力/機能訓練",		"機能訓練入力",				"6",  "3"},
		{"ケース記録/入力",					"食事内容入力",				"6",  "4"},
		{"ケース記録/入力",					"口腔機能向上入力",			"6",  "5"},
		{"ケース記録/入力/アクティビティ",	"アクティビティ一括入力",	"6", "16"},
		{"ケース記録/入力/アクティビティ",	"アクティビティ入力",		"6",  "6"},
		{"ケース記録/入力",					"ケース記録入力",			"6",  "8"},
		{"ケース記録/入力",					"相談記録入力",				"6",  "9"},
		{"ケース記録/入力",					"看護記録入力",				"6", "17"},
		{"ケース記録/入力/介護区分変更",	"介護区分変更",				"6", "13"},
		{"ケース記録/印刷/日次関連帳票",	"連絡帳印刷",				"7",  "0"},
		{"ケース記録/印刷/日次関連帳票",	"利用内容一覧",				"7",  "1"},
		{"ケース記録/印刷/日次関連帳票",	"終礼用紙印刷",				"7",  "2"},
		{"ケース記録/印刷/日次関連帳票",	"申送り表印刷",				"7",  "3"},
		{"ケース記録/印刷/月次関連帳票",	"ケース記録印刷",			"7",  "5"},
		{"ケース記録/印刷/月次関連帳票",	"入浴状況一覧",				"7",  "6"},
		{"ケース記録/印刷/月次関連帳票",	"利用状況一覧",				"7",  "7"},
		{"ケース記録/印刷/月次関連帳票",	"利用者別記録表",			"7",  "8"},
		{"ケース記録/照会",					"ケース記録照会",			"8",  "0"},
		{"ケース記録/照会",					"日別ケース記録照会",		"8",  "1"},
		{"ケース記録/照会",					"利用者別ケース記録照会",	"8",  "1"},
		{"申し送り/入力",					"申し送り入力",				"12", "0"},
		{"申し送り/印刷",					"申し送り印刷",				"13", "0"},
		{"マスタ/一般",						"利用者",					"1",  "0"},
		{"マスタ/一般",						"利用者複製",				"1",  "1"},
		{"マスタ/一般",						"スタッフ",					"1",  "2"},
		{"マスタ/一般/送迎関連",			"移動時間",					"1",  "3"},
		{"マスタ/一般/送迎関連",			"送迎ルート",				"1",  "4"},
		{"マスタ/一般/送迎関連",			"ドリンク",					"1",  "5"},
		{"マスタ/一般/ケース記録関連",		"備考",						"1",  "6"},
		{"マスタ/事業所関連",				"基本情報",					"2",  "0"},
		{"マスタ/事業所関連",				"休日設定",					"2",  "1"},
		{"マスタ/事業所関連",				"ケアマネ",					"2",  "2"},
		{"マスタ/事業所関連/送迎関連",		"車種情報",					"2",  "3"},
		{"マスタ/事業所関連/送迎関連",		"車輌情報",					"2",  "4"},
		{"マスタ/事業所関連/送迎関連",		"便指定",					"2",  "5"},
		{"マスタ/事業所関連/ケース記録関連","サービス項目",				"2",  "7"},
		{"マスタ/事業所関連",				"パスワード設定",			"2",  "8"},
		{"データベース",					"データベース退避",			"3",  "0"},
		{"データベース",					"データベース復元",			"3",  "1"},
		{"データベース",					"データベース最適化",		"3",  "2"},
		{"データベース",					"退避データベース削除",		"3",  "3"},
		{"データベース",					"データベース整理",			"3",  "4"},
		{"データベース",					"ログファイル削除",			"3",  "5"},
		{"データベース",					"利用追加・振替・休み削除",	"3",  "6"}
	};
	/**
	 * 列ごとの桁数。Daymenu は桁を確かめずに substring するので、この長さで必ず書く。
	 */
	private final int[] arylength = {0, 7, 9, 7, 4, 3, 18, 9, 2, 1, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0};

	private LogWrite logWrite = new LogWrite();			//共通部品　ログファイル書込
	/**
	 * Replaced by the result of each check call, which carries the return code and message.
	 */
	private ItemCheck itemCheck = new ItemCheck();

	public DayAuth1010() {
		SetLook setLook = new SetLook();
		setLook.setLook();
		// DayLogin と同じ dayservice.ini を読み、同じデータベースを開く
		DayLogin.readInt(CommonArea.userPath);

		this.setSize(640, 570);
		this.setLocationRelativeTo(null);				//画面センダリング
		setTitle("ログインユーザー・権限(DayAuth1010)");
		// Closing the window ends the JVM, the same as 終了.
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		this.add(getJPanel(), null);
		// Must follow getJPanel, because setItem adds its components straight to the jPanel field.
		setItem();
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(630, 540));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 画面終了ボタン
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(520, 10, 80, 30);
			btnend.setText("終了");
			btnend.setFocusable(false);
			btnend.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Ends the whole program, not just this window.
						System.exit(0);
					}
				}
			);
		}
		return btnend;
	}

	/**
	 * 新規ボタン
	 */
	private JButton getBtnadd() {
		if (btnadd == null) {
			btnadd = new JButton();
			btnadd.setBounds(20, 460, 80, 30);
			btnadd.setText("新規");
			btnadd.setFocusable(false);
			btnadd.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Clearing the selection first makes the selection listener see row -1 and
						// return, so no user is reloaded before setUser(0) empties the form.
						jTable1.clearSelection();
						setUser(0);
						lblmsg.setText("");
					}
				}
			);
		}
		return btnadd;
	}

	/**
	 * 更新ボタン
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(360, 460, 80, 30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						if (!checkItem()) {
							return;
						}
						if (updateUser()) {
							// The list is reloaded so a new or renamed login ID appears, then the
							// form goes back to an empty new entry.
							setInitial();
							setUser(0);
							lblmsg.setText("更新しました。");
						}
					}
				}
			);
		}
		return btnupt;
	}

	/**
	 * 削除ボタン
	 */
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(440, 460, 80, 30);
			btndel.setText("削除");
			btndel.setFocusable(false);
			btndel.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Works only while a loaded user is shown; in add mode nothing happens.
						if (!savmode.equals("mdy")) {
							return;
						}
						String message = txtlogin.getText() + " を削除しますか？";
						int n = JOptionPane.showConfirmDialog(null, message, "確認", JOptionPane.YES_NO_OPTION);
						if (n != JOptionPane.YES_OPTION) {
							return;
						}
						if (deleteUser()) {
							setInitial();
							setUser(0);
							lblmsg.setText("削除しました。");
						}
					}
				}
			);
		}
		return btndel;
	}

	/**
	 * 取消ボタン
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(520, 460, 80, 30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// 表示中のユーザーを読み直す（新規なら空に戻す）
						setUser(savid);
						lblmsg.setText("");
					}
				}
			);
		}
		return btncan;
	}

	/**
	 * ユーザー一覧
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 260, 400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only; all editing goes through the fields on the right.
			model1 = new DefaultTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.getTableHeader().setReorderingAllowed(false);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setRowHeight(25);
			// 行を選ぶとそのユーザーを表示する
			jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int row = jTable1.getSelectedRow();
					// Skips adjusting events and row -1 (after clearSelection or row removal), so
					// lstid.get always gets a valid index.
					if (e.getValueIsAdjusting() || row < 0) {
						return;
					}
					setUser(lstid.get(row));
					lblmsg.setText("");
				}
			});
		}
		return jTable1;
	}

	/**
	 * 権限ツリー（メニューと同じ階層のチェックボックス）
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(300, 160, 300, 290);
			jScrollPane2.setViewportView(getJTree());
		}
		return jScrollPane2;
	}

	private JTree getJTree() {
		if (jTree == null) {
			// Groups are found or created by walking each "/"-separated path from the root. For
			// example, "ケース記録/入力/データ取込" gives the chain ケース記録 → 入力 → データ取込, and later entries
			// reuse the same nodes.
			DefaultMutableTreeNode authroot = new DefaultMutableTreeNode("デイサービス");
			for (String[] element : aryauth) {
				// 階層（"/"区切り）をたどり、無ければ作る
				DefaultMutableTreeNode parent = authroot;
				for (String group : element[0].split("/")) {
					DefaultMutableTreeNode child = null;
					for (int i = 0; i < parent.getChildCount(); i++) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
						// Only nodes that allow children count as groups. Item leaves are created
						// with allowsChildren false, so a leaf whose text equals a group name is
						// never reused as a group.
						if (node.getAllowsChildren() && group.equals(node.getUserObject())) {
							child = node;
						}
					}
					if (child == null) {
						child = new DefaultMutableTreeNode(group);
						parent.add(child);
					}
					parent = child;
				}
				// The column and position strings become ints; {"送迎表/入力","送迎表入力","4","1"} maps to
				// stritem04, character index 1.
				CheckBoxNode checkBoxNode = new CheckBoxNode(element[1], Integer.parseInt(element[2]), Integer.parseInt(element[3]));
				lstnode.add(checkBoxNode);
				// false makes the item a leaf that cannot hold children, which the group search
				// above relies on.
				parent.add(new DefaultMutableTreeNode(checkBoxNode, false));
			}
			jTree = new JTree(authroot);
			jTree.setRowHeight(22);
			jTree.setCellRenderer(new CheckBoxNodeRenderer());
			jTree.setCellEditor(new CheckBoxNodeEditor());
			jTree.setEditable(true);
			// With this set, leaving an edit (for example by selecting another row) commits the
			// check box through getCellEditorValue instead of dropping it.
			jTree.setInvokesStopCellEditing(true);
			// getRowCount is read on every pass, so rows revealed by an expansion are expanded
			// too, and the whole tree ends up open.
			for (int i = 0; i < jTree.getRowCount(); i++) {
				jTree.expandRow(i);
			}
		}
		return jTree;
	}

	/**
	 * Setup
	 */
	public static void main(String[] args) {
		frame = new DayAuth1010();
		frame.setVisible(true);
	}

	/**
	 * Creates the labels and fields with absolute bounds (the panel has a null layout), adds every
	 * component, and then fills the list and the empty form.
	 */
	private void setItem() {
		lbllogin = new JLabel();
		lbllogin.setBounds(300, 50, 99, 24);
		lbllogin.setHorizontalAlignment(SwingConstants.CENTER);
		lbllogin.setBackground(new Color(230, 230, 230));
		lbllogin.setOpaque(true);
		lbllogin.setBorder(new LineBorder(Color.BLACK));
		lbllogin.setText("ログインＩＤ");
		lblname = new JLabel();
		lblname.setBounds(300, 80, 99, 24);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("氏名");
		lblpass = new JLabel();
		lblpass.setBounds(300, 110, 99, 24);
		lblpass.setHorizontalAlignment(SwingConstants.CENTER);
		lblpass.setBackground(new Color(230, 230, 230));
		lblpass.setOpaque(true);
		lblpass.setBorder(new LineBorder(Color.BLACK));
		lblpass.setText("パスワード");
		lblauth = new JLabel();
		lblauth.setBounds(300, 140, 300, 19);
		lblauth.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblauth.setText("権限（チェックした項目がメニューに表示されます）");
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 500, 580, 19);
		lblmsg.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblmsg.setForeground(Color.red);						//文字色をレッドに
		lblmsg.setText("");

		txtlogin = new JTextField();
		txtlogin.setBounds(400, 50, 200, 24);
		txtname = new JTextField();
		txtname.setBounds(400, 80, 200, 24);
		txtpass = new JPasswordField();
		txtpass.setBounds(400, 110, 200, 24);

		jPanel.add(lbllogin);
		jPanel.add(lblname);
		jPanel.add(lblpass);
		jPanel.add(lblauth);
		jPanel.add(lblmsg);
		jPanel.add(txtlogin);
		jPanel.add(txtname);
		jPanel.add(txtpass);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnadd(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Must come after the getJScrollPane1/2 calls: setInitial needs model1, and setUser needs
		// jTree and lstnode, which those getters create.
		setInitial();
		setUser(0);
	}

	/**
	 * ユーザー一覧表示
	 */
	private void setInitial() {
		// Rows are removed from last to first so each remaining index stays valid.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		// Cleared together with the rows so lstid stays parallel to model1.
		lstid.clear();
		CnSQLite cnSQLite = null;
		DbAuth dbAuth = null;
		try {
			cnSQLite = new CnSQLite();
			dbAuth = new DbAuth();
			String sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,loginid,name";
			sqlQuery += " FROM";
			sqlQuery += " authtbl";
			sqlQuery += " ORDER BY";
			sqlQuery += " loginid";
			ResultSet rsAuth = dbAuth.readSequential(sqlQuery, programname);
			// readSequential gives the first row and readNext each following one; the loop ends
			// when either returns null.
			while (rsAuth != null) {
				model1.addRow(new Object[] { rsAuth.getString("loginid"), rsAuth.getString("name") });
				lstid.add(rsAuth.getInt("id"));
				rsAuth = dbAuth.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbAuth.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * ユーザー表示（pid=0 は新規）
	 */
	private void setUser(int pid) {
		// An edit in progress is cancelled, not stopped, so a pending change to the previous
		// user's box is not applied.
		if (jTree.isEditing()) {
			jTree.cancelEditing();
		}
		// Starts from add mode with empty values; if pid is 0, or no row has that id, the form
		// stays that way.
		savmode = "add";
		savid = 0;
		savpassword = "";
		savadddate = "";
		for (int i = 1; i <= 20; i++) {
			savitem[i] = "";
		}
		txtlogin.setText("");
		txtname.setText("");
		txtpass.setText("");
		if (pid != 0) {
			CnSQLite cnSQLite = null;
			try {
				cnSQLite = new CnSQLite();
				try (PreparedStatement psAuth = CnSQLite.connect.prepareStatement("SELECT * FROM authtbl WHERE id = ?")) {
					psAuth.setInt(1, pid);
					ResultSet rsAuth = psAuth.executeQuery();
					if (rsAuth.next()) {
						savmode = "mdy";
						savid = pid;
						// The stored password is kept in savpassword and never shown in txtpass.
						savpassword = rsAuth.getString("password");
						savadddate = nvl(rsAuth.getString("adddate"));
						txtlogin.setText(rsAuth.getString("loginid"));
						txtname.setText(rsAuth.getString("name"));
						for (int i = 1; i <= 20; i++) {
							// Column names are built as stritem01 to stritem20; a null column
							// becomes "", which reads as all boxes unchecked.
							savitem[i] = nvl(rsAuth.getString(String.format("stritem%02d", i)));
						}
					}
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
			} finally {
				cnSQLite.closeCN();
			}
		}
		// 各項目は列の桁が '1' のときチェック
		for (CheckBoxNode node : lstnode) {
			// A string that is too short leaves the box unchecked. For example, with stritem06 =
			// "101", pos 14 fails the length test (3 ≤ 14), while pos 2 finds '1' and is checked.
			node.selected = savitem[node.column].length() > node.pos && savitem[node.column].charAt(node.pos) == '1';
		}
		// Repaint is needed because the node fields were changed directly, with no event from a
		// tree model.
		jTree.repaint();
	}

	private String nvl(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 項目チェック
	 */
	private boolean checkItem() {
		lblmsg.setText("");
		if (jTree.isEditing()) {
			// stopEditing commits a box still being edited through getCellEditorValue, so the save
			// sees the latest tick.
			jTree.stopEditing();
		}
		itemCheck = itemCheck.checkloginid(txtlogin.getText(), true);
		if (!itemCheck.getRtncode()) {
			lblmsg.setText(itemCheck.getErrmsg());
			return false;
		}
		// 同じログインＩＤは登録しない（ログインは最初の１件しか見ない）
		for (int i = 0; i < lstid.size(); i++) {
			// Checked against the list as loaded by setInitial. The row whose id equals savid is
			// skipped, so a user can be saved with its own login ID; the Integer from lstid is
			// unboxed, so ids compare by value.
			if (txtlogin.getText().equals(model1.getValueAt(i, 0)) && lstid.get(i) != savid) {
				lblmsg.setText("このログインＩＤは既に登録されています。");
				return false;
			}
		}
		itemCheck = itemCheck.checkstring(txtname.getText(), 20, true, "氏名");
		if (!itemCheck.getRtncode()) {
			lblmsg.setText(itemCheck.getErrmsg());
			return false;
		}
		// 変更時は空欄なら今のパスワードのまま
		itemCheck = itemCheck.checkpassword(new String(txtpass.getPassword()), savmode.equals("add"));
		if (!itemCheck.getRtncode()) {
			lblmsg.setText(itemCheck.getErrmsg());
			return false;
		}
		return true;
	}

	/**
	 * 登録・変更
	 */
	private boolean updateUser() {
		// A 17-digit timestamp; on insert it becomes both adddate and uptdate, on update only
		// uptdate.
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		// アクセス権を列ごとに全桁で組み立てる（使わない桁は今の値、無ければ '0'）
		String[] stritem = new String[21];
		// Each column is padded with '0' to its arylength width while keeping the loaded
		// characters. For example, stritem04 = "1" with width 4 becomes "1000"; columns of width 0
		// keep exactly what was loaded.
		for (int i = 1; i <= 20; i++) {
			StringBuilder value = new StringBuilder(savitem[i]);
			while (value.length() < arylength[i]) {
				value.append('0');
			}
			stritem[i] = value.toString();
		}
		// Then each check box writes its own character. Items that share a column and position
		// write the same value, because the editor keeps them equal.
		for (CheckBoxNode node : lstnode) {
			StringBuilder value = new StringBuilder(stritem[node.column]);
			// setCharAt needs pos < length, which the padding to arylength provides for every
			// position listed in aryauth.
			value.setCharAt(node.pos, node.selected ? '1' : '0');
			stritem[node.column] = value.toString();
		}
		String wkpass = new String(txtpass.getPassword());
		CnSQLite cnSQLite = null;
		DbAuth dbAuth = null;
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbAuth = new DbAuth();
			dbAuth.id = savid;
			dbAuth.loginid = txtlogin.getText();
			dbAuth.name = txtname.getText();
			// DayLogin が照合する形で保存する
			dbAuth.password = wkpass.equals("") ? savpassword : DoCrypto.doEncrypt(wkpass, "CRYPTO_KEY_HERE!");
			dbAuth.stritem01 = stritem[1];
			dbAuth.stritem02 = stritem[2];
			dbAuth.stritem03 = stritem[3];
			dbAuth.stritem04 = stritem[4];
			dbAuth.stritem05 = stritem[5];
			dbAuth.stritem06 = stritem[6];
			dbAuth.stritem07 = stritem[7];
			dbAuth.stritem08 = stritem[8];
			dbAuth.stritem09 = stritem[9];
			dbAuth.stritem10 = stritem[10];
			dbAuth.stritem11 = stritem[11];
			dbAuth.stritem12 = stritem[12];
			dbAuth.stritem13 = stritem[13];
			dbAuth.stritem14 = stritem[14];
			dbAuth.stritem15 = stritem[15];
			dbAuth.stritem16 = stritem[16];
			dbAuth.stritem17 = stritem[17];
			dbAuth.stritem18 = stritem[18];
			dbAuth.stritem19 = stritem[19];
			dbAuth.stritem20 = stritem[20];
			// On update, the original adddate read in setUser is written back.
			dbAuth.adddate = savmode.equals("add") ? nowDate : savadddate;
			dbAuth.uptdate = nowDate;
			dbAuth.deldate = "";
			// In add mode savid is still 0 when it goes into dbAuth.id.
			if (savmode.equals("add")) {
				rtncode = dbAuth.dataInsert(programname);
			} else {
				rtncode = dbAuth.dataUpdate(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbAuth.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 削除
	 */
	private boolean deleteUser() {
		// Deletes the row with id savid; reached only from 削除 while in "mdy" mode.
		CnSQLite cnSQLite = new CnSQLite();
		DbAuth dbAuth = new DbAuth();
		dbAuth.id = savid;
		boolean rtncode = dbAuth.dataDelete(programname);
		dbAuth.closeDB(programname);
		cnSQLite.closeCN();
		return rtncode;
	}

	/**
	 * 権限項目（表示名、チェック、stritemの列番号と桁位置）
	 */
	static class CheckBoxNode {
		String text;
		/**
		 * Changed directly by setUser and by the editor; the renderer only reads it.
		 */
		boolean selected;
		/**
		 * column is the stritem number (1 to 20) and pos is a 0-based character index in that
		 * string.
		 */
		int column;
		int pos;

		CheckBoxNode(String text, int column, int pos) {
			this.text = text;
			this.column = column;
			this.pos = pos;
		}

		/**
		 * JTree turns user objects into text with toString, so the item name is what shows
		 * wherever the default rendering is used.
		 */
		@Override
		public String toString() {
			return text;
		}
	}

	/**
	 * 権限項目はチェックボックス、階層は通常の表示
	 */
	class CheckBoxNodeRenderer implements TreeCellRenderer {
		/**
		 * One check box is reused to paint every item row; it is reset from the node on each call.
		 */
		private JCheckBox leafRenderer = new JCheckBox();
		private DefaultTreeCellRenderer nonLeafRenderer = new DefaultTreeCellRenderer();

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			// Item leaves hold a CheckBoxNode; group nodes hold a String and use the default
			// renderer.
			if (userObject instanceof CheckBoxNode) {
				CheckBoxNode node = (CheckBoxNode) userObject;
				leafRenderer.setText(node.text);
				leafRenderer.setSelected(node.selected);
				leafRenderer.setFont(tree.getFont());
				leafRenderer.setBackground(tree.getBackground());
				return leafRenderer;
			}
			return nonLeafRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
	}

	/**
	 * 権限項目のチェックボックスを押すとすぐ編集を終えて値を反映する
	 */
	class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {
		private static final long serialVersionUID = 1L;
		private CheckBoxNode editNode = null;
		private JCheckBox checkBox = null;

		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row) {
			// isCellEditable allows editing only on rows whose user object is a CheckBoxNode, and
			// this cast relies on that.
			editNode = (CheckBoxNode) ((DefaultMutableTreeNode) value).getUserObject();
			// A new check box is made for each edit, starting from the node's current state.
			checkBox = new JCheckBox(editNode.text, editNode.selected);
			checkBox.setFont(tree.getFont());
			checkBox.setBackground(tree.getBackground());
			checkBox.addItemListener(new CheckBoxNodeEditorItemListener(this));
			return checkBox;
		}

		public Object getCellEditorValue() {
			// Called when editing stops. The loop also matches editNode itself, and it copies the
			// new state to every other item with the same column and position.
			editNode.selected = checkBox.isSelected();
			// 同じ桁を使う項目（日別・利用者別ケース記録照会、利用日設定の２つ）も合わせる
			for (CheckBoxNode node : lstnode) {
				if (node.column == editNode.column && node.pos == editNode.pos) {
					node.selected = editNode.selected;
				}
			}
			jTree.repaint();
			// JTree passes this value to DefaultTreeModel.valueForPathChanged, which sets it as
			// the node's user object. Returning the node itself keeps a CheckBoxNode there.
			return editNode;
		}

		@Override
		public boolean isCellEditable(EventObject event) {
			// Only mouse events start editing; keyboard and other triggers return false.
			if (event instanceof MouseEvent) {
				MouseEvent mouseEvent = (MouseEvent) event;
				TreePath path = jTree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
				if (path != null) {
					// A click that misses every row gives a null path and falls through to false,
					// as do clicks on group rows.
					return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof CheckBoxNode;
				}
			}
			return false;
		}

		@Override
		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}
	}
}
