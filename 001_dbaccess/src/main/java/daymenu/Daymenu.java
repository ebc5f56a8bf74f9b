/*
 * Shows the main menu window after login: it reads the user's access strings and the usage limit,
 * builds a tree of menu entries, and opens a dialog for the leaf the user selects. The constructor
 * calls setItem, and setItem runs its steps in a fixed order. First readAuth fills the access
 * strings. Then getJScrollPane builds the tree through getJTree, setTreeView and getLimit, which
 * is why the strings must already be loaded. Then getDate loads the COP and DATE control records
 * into CommonArea and this object and rewrites the DATE record, and getTime warns when no TIME
 * record exists. Each database method opens its own CnSQLite connection and closes it in its
 * finally block, and all of them share the sqlQuery, dbCntl and rsCntl fields.
 */
package daymenu;

import connect.CnSQLite;

import dbaccess.DbAuth;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import master1000.Master1110;
import master1000.Master1120;
import master1000.Master1130;
import master1000.Master1210;
import master1000.Master1220;
import master1000.Master1230;
import master1000.Master1310;

import master2000.Master2110;
import master2000.Master2120;
import master2000.Master2130;
import master2000.Master2210;
import master2000.Master2220;
import master2000.Master2231;
import master2000.Master2232;
import master2000.Master2310;
import master2000.Master2910;

import master8000.Master8010;
import master8000.Master8020;
import master8000.Master8030;
import master8000.Master8040;
import master8000.Master8110;
import master8000.Master8210;
import master8000.Master8220;

import pickup1000.Pickup1110;
import pickup1000.Pickup1120;
import pickup1000.Pickup1130;
import pickup1000.Pickup1910;

import pickup2000.Pickup2110;
import pickup2000.Pickup2120;
import pickup2000.Pickup2130;

import plan1000.Plan1110;
import plan1000.Plan1120;

import report1000.Report1010;
import report1000.Report1110;
import report1000.Report1120;
import report1000.Report1130;
import report1000.Report1140;
import report1000.Report1150;
import report1000.Report1160;
import report1000.Report1170;
import report1000.Report1175;
import report1000.Report1180;
import report1000.Report1210;
import report1000.Report1220;
import report1000.Report1230;
import report1000.Report1240;
import report1000.Report1310;
import report1000.Report1320;

import report2000.Report2110;
import report2000.Report2120;
import report2000.Report2130;
import report2000.Report2140;
import report2000.Report2210;
import report2000.Report2220;
import report2000.Report2230;
import report2000.Report2240;

import report4000.Report4110;

import report5000.Report5110;
import report5000.Report5210;
import report5000.Report5220;

import weltatec.Staffmemo1110;

import mirerix.Staffmemo2110;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SetLook;

/**
 * The frame, the tree and the end button are static. Their lazy getters therefore build them once,
 * and init can reach jTree without holding an instance.
 */
public class Daymenu extends JFrame {

	private static final long	serialVersionUID =	1L;

	/**
	 * Passed to every DbAuth and DbCntl call and used as the prefix of each log line, so database
	 * and log messages name this screen.
	 */
	private final String	prgname = "Daymenu";							// プログラム名

	/**
	 * Assigned in init after construction and passed as the owner of every dialog that callProgram
	 * opens. It is still null while the constructor runs.
	 */
	public static JFrame	frame;
	private	JPanel			jPanel = null;									// 配置パネル
	/**
	 * Shared by every database method, and each one resets it to an empty string before it builds
	 * its query.
	 */
	private	String			sqlQuery;										// ＳＱＬ文字列
	private static JTree	jTree = null;									// 選択
	private	JScrollPane		jScrollPane = null;								// 選択スクロールパネル
	private static JButton	btnend = null;									// 終了ボタン
	private	JLabel			lblloginid = null;								// 利用者ＩＤ
	private	JLabel			lblname = null;									// 事業所
	/**
	 * Filled from stritem09 of the COP control record in getDate and then shown in lblname at the
	 * bottom of the window.
	 */
	private	String			office = "";									// 事業所名称
	/**
	 * Refreshed from the system clock on every callProgram. Its value is year*10000 + month*100 +
	 * day, so month 3 and day 7 add 307 to year*10000.
	 */
	private	int				nowdate = 0;									// 処理日

	/**
	 * Static so that init can set it before the constructor runs, because the constructor reaches
	 * readAuth through setItem and reads this value there.
	 */
	private	static String	savloginid = "";								// 利用者ＩＤ

	/**
	 * Root of the menu tree, rebuilt by setTreeView. A group node is attached to its parent only
	 * when it has at least one child, so groups with every item denied never appear.
	 */
	private	DefaultMutableTreeNode	dayroot;								// 見出し
	private	DefaultMutableTreeNode	planroot;								// 利用日設定
	private	DefaultMutableTreeNode	pickuproot;								// 送迎管理
	private	DefaultMutableTreeNode	reportroot;								// ケース記録関連
	private	DefaultMutableTreeNode	staffmemoroot;							// 申し送り
	private	DefaultMutableTreeNode	masterroot;								// マスタ
	private	DefaultMutableTreeNode	plan1110;								// 利用日設定
	private	DefaultMutableTreeNode	plan1120;								// 利用日一括設定
	private	DefaultMutableTreeNode	pickup1x00;								// 送迎表入力
	private	DefaultMutableTreeNode	pickup1110;								// 利用追加・振替・休み
	private	DefaultMutableTreeNode	pickup1120;								// 送迎表
	private	DefaultMutableTreeNode	pickup1130;								// 迎え到着時間入力
	private	DefaultMutableTreeNode	pickup1910;								// エラー状況
	private	DefaultMutableTreeNode	pickup2x00;								// 送迎表印刷
	private	DefaultMutableTreeNode	pickup2110;								// 送迎表
	private	DefaultMutableTreeNode	pickup2120;								// ドリンク表
	private	DefaultMutableTreeNode	pickup2130;								// 迎え時間連絡表
	private	DefaultMutableTreeNode	report1x00;								// 入力
	private	DefaultMutableTreeNode	report11x0;								// データ取込
	private	DefaultMutableTreeNode	report1010;								// 時間帯設定
	private	DefaultMutableTreeNode	report1110;								// 利用者データ取込
	private	DefaultMutableTreeNode	report1120;								// バイタル入力
	private	DefaultMutableTreeNode	report1130;								// 入浴状況入力
	private	DefaultMutableTreeNode	report114x;								// 機能訓練
	private	DefaultMutableTreeNode	report1140;								// 機能訓練入力
	private	DefaultMutableTreeNode	report1150;								// 食事内容入力
	private	DefaultMutableTreeNode	report1160;								// 口腔機能向上入力
	private	DefaultMutableTreeNode	report117x;								// アクティビティ
	private	DefaultMutableTreeNode	report1170;								// アクティビティ入力
	private	DefaultMutableTreeNode	report1175;								// アクティビティ一括入力
	private	DefaultMutableTreeNode	report1180;								// グループ入力
	private	DefaultMutableTreeNode	report1210;								// 送迎時間取込
	private	DefaultMutableTreeNode	report1220;								// ケース記録入力
	private	DefaultMutableTreeNode	report1230;								// 相談記録入力
	private	DefaultMutableTreeNode	report1240;								// 看護記録入力
	private	DefaultMutableTreeNode	report1310;								// 取込データ削除
	private	DefaultMutableTreeNode	report1320;								// 取込データ修正
	private	DefaultMutableTreeNode	report4x00;								// 介護区分変更
	private	DefaultMutableTreeNode	report4110;								// 介護区分変更
	private	DefaultMutableTreeNode	report2x00;								// 印刷
	private	DefaultMutableTreeNode	report21x0;								// 日次関連
	private	DefaultMutableTreeNode	report2110;								// 連絡帳印刷
	private	DefaultMutableTreeNode	report2120;								// 利用内容一覧
	private	DefaultMutableTreeNode	report2130;								// 終礼用紙印刷
	private	DefaultMutableTreeNode	report2140;								// 申送り表印刷
	private	DefaultMutableTreeNode	report22x0;								// 月次関連
	private	DefaultMutableTreeNode	report2210;								// ケース記録印刷
	private	DefaultMutableTreeNode	report2220;								// 入浴状況一覧
	private	DefaultMutableTreeNode	report2230;								// 利用状況一覧
	private	DefaultMutableTreeNode	report2240;								// 利用者別記録表
	private	DefaultMutableTreeNode	report5x00;								// 照会
	private	DefaultMutableTreeNode	report5110;								// ケース記録照会
	private	DefaultMutableTreeNode	report5210;								// 日別ケース記録照会
	private	DefaultMutableTreeNode	report5220;								// 利用者別ケース記録照会
	private	DefaultMutableTreeNode	staffmemo1x00;							// 入力
	private	DefaultMutableTreeNode	staffmemo1110;							// 申し送り入力
	private	DefaultMutableTreeNode	staffmemo2x00;							// 印刷
	private	DefaultMutableTreeNode	staffmemo2110;							// 申し送り印刷
	private	DefaultMutableTreeNode	master1A00;								// 一般
	private	DefaultMutableTreeNode	master1110;								// 利用者
	private	DefaultMutableTreeNode	master1130;								// 利用者複製
	private	DefaultMutableTreeNode	master1120;								// スタッフ
	private	DefaultMutableTreeNode	master12A0;								// 送迎関連
	private	DefaultMutableTreeNode	master1210;								// 移動時間
	private	DefaultMutableTreeNode	master1220;								// 送迎ルート
	private	DefaultMutableTreeNode	master1230;								// ドリンク
	private	DefaultMutableTreeNode	master13A0;								// ケース記録関連
	private	DefaultMutableTreeNode	master1310;								// 備考
	private	DefaultMutableTreeNode	master2A00;								// 事業所関連
	private	DefaultMutableTreeNode	master2110;								// 基本情報
	private	DefaultMutableTreeNode	master2120;								// 休日設定
	private	DefaultMutableTreeNode	master2130;								// ケアマネ
	private	DefaultMutableTreeNode	master22A0;								// 送迎関連
	private	DefaultMutableTreeNode	master2210;								// 車種情報
	private	DefaultMutableTreeNode	master2220;								// 車輌情報
	private	DefaultMutableTreeNode	master2230;								// 便指定
	private	DefaultMutableTreeNode	master23A0;								// ケース記録関連
	private	DefaultMutableTreeNode	master2310;								// サービス項目
	private	DefaultMutableTreeNode	master2910;								// パスワード設定
	private	DefaultMutableTreeNode	master8A00;								// データベース
	private	DefaultMutableTreeNode	master8010;								// データベース退避
	private	DefaultMutableTreeNode	master8020;								// データベース復元
	private	DefaultMutableTreeNode	master8030;								// データベース最適化
	private	DefaultMutableTreeNode	master8040;								// 退避データベース削除
	private	DefaultMutableTreeNode	master8110;								// データベース整理
	private	DefaultMutableTreeNode	master8210;								// ログファイル削除
	private	DefaultMutableTreeNode	master8220;								// 利用追加・振替・休み削除

	/**
	 * Shown as the login label text. It stays null when authtbl has no row for the login id.
	 */
	private	String	tblname = null;											// 使用者名
	/**
	 * Each access string holds one character per menu item, and only "1" shows that item. The
	 * minimum lengths read are master1000 7, master2000 9, master8000 7, pickup1000 4, pickup2000
	 * 3, report1000 18, report2000 9, report5000 2, plan1000, weltatec and mirerix 1. A
	 * shorter string throws StringIndexOutOfBoundsException.
	 */
	private	String	tblmaster1000 = null;									// アクセス権
	private	String	tblmaster2000 = null;									// アクセス権
	private	String	tblmaster8000 = null;									// アクセス権
	private	String	tblpickup1000 = null;									// アクセス権
	private	String	tblpickup2000 = null;									// アクセス権
	private	String	tblreport1000 = null;									// アクセス権
	private	String	tblreport2000 = null;									// アクセス権
	private	String	tblreport5000 = null;									// アクセス権
	private	String	tblplan1000 = null;										// アクセス権
	private	String	tblstaffmemo1000 = null;								// アクセス権
	private	String	tblstaffmemo2000 = null;								// アクセス権

	/**
	 * Replaced by a new connection at the start of each database method and closed in that
	 * method's finally block, so no connection stays open between calls.
	 */
	private	CnSQLite	cnSQLite;											// コネクション
	private	DbAuth		dbAuth;												// データベースアクセス利用者マスタ
	private	DbCntl		dbCntl;												// データベースコントロール

	/**
	 * Set only in readAuth. The name and stritem columns are read from it while its connection is
	 * still open.
	 */
	private	ResultSet	rsAuth;												// 利用者マスタ
	/**
	 * Reused by getDate, getTime and getLimit, each of which assigns it from its own
	 * readSequential call.
	 */
	private	ResultSet	rsCntl;												// コントロールマスタ

	private	LogWrite		logWrite = new LogWrite();						// エラーログ

	/**
	 * Maps a tree label (column 0) to a program key (column 1) for callProgram. A label must match
	 * the node text in setTreeView exactly, or that leaf opens nothing. Group labels such as 入力
	 * are absent from the table, so they also open nothing.
	 */
	private	final	String[][]	programname = {
		{"利用日設定",					"Plan1110"},
		{"利用日一括設定",				"Plan1120"},
		{"利用追加・振替・休み",		"Pickup1110"},
		{"送迎表入力",					"Pickup1120"},
		{"迎え到着時間入力",			"Pickup1130"},
		{"エラー状況",					"Pickup1910"},
		{"送迎表印刷",					"Pickup2110"},
		{"ドリンク表印刷",				"Pickup2120"},
		{"迎え時間連絡表",				"Pickup2130"},
		{"時間帯設定",					"Report1010"},
		{"利用者データ取込",			"Report1110"},
		{"バイタル入力",				"Report1120"},
		{"入浴状況入力",				"Report1130"},
		{"機能訓練入力",				"Report1140"},
		{"食事内容入力",				"Report1150"},
		{"口腔機能向上入力",			"Report1160"},
		{"アクティビティ入力",			"Report1170"},
		{"アクティビティ一括入力",		"Report1175"},
		{"グループ入力",				"Report1180"},
		{"送迎時間取込",				"Report1210"},
		{"ケース記録入力",				"Report1220"},
		{"相談記録入力",				"Report1230"},
		{"看護記録入力",				"Report1240"},
		{"取込データ削除",				"Report1310"},
		{"取込データ修正",				"Report1320"},
		{"介護区分変更",				"Report4110"},
		{"連絡帳印刷",					"Report2110"},
		{"利用内容一覧",				"Report2120"},
		{"終礼用紙印刷",				"Report2130"},
		{"申送り表印刷",				"Report2140"},
		{"ケース記録印刷",				"Report2210"},
		{"入浴状況一覧",				"Report2220"},
		{"利用状況一覧",				"Report2230"},
		{"利用者別記録表",				"Report2240"},
		{"ケース記録照会",				"Report5110"},
		{"日別ケース記録照会",			"Report5210"},
		{"利用者別ケース記録照会",		"Report5220"},
		{"申し送り入力",				"Staffmemo1110"},
		{"申し送り印刷",				"Staffmemo2110"},
		{"利用者",						"Master1110"},
		{"利用者複製",					"Master1130"},
		{"スタッフ",					"Master1120"},
		{"移動時間",					"Master1210"},
		{"送迎ルート",					"Master1220"},
		{"ドリンク",					"Master1230"},
		{"備考",						"Master1310"},
		{"基本情報",					"Master2110"},
		{"休日設定",					"Master2120"},
		{"ケアマネ",					"Master2130"},
		{"車種情報",					"Master2210"},
		{"車輌情報",					"Master2220"},
		{"便指定",						"Master2230"},
		{"サービス項目",				"Master2310"},
		{"パスワード設定",				"Master2910"},
		{"データベース退避",			"Master8010"},
		{"データベース復元",			"Master8020"},
		{"データベース最適化",			"Master8030"},
		{"退避データベース削除",		"Master8040"},
		{"データベース整理",			"Master8110"},
		{"ログファイル削除",			"Master8210"},
		{"利用追加・振替・休み削除",	"Master8220"}
	};

	/**
	 * メインルーチン
	 */

	private Daymenu(){
		// スクロールバーの幅を設定する
		UIManager.put("ScrollBar.width", 17);
		// 基本設定
		SetLook setLook = new SetLook();
		// SetLook runs before any component is created, so every component built after it uses the
		// look it sets.
		setLook.setLook();
		// フレーム
		setSize(350, 530);
		// The window opens at the top-left corner of the screen, sized to hold the panel with the
		// tree between the two labels.
		setLocation(0, 0);
		setTitle("デイサービス");
		// Closing the window ends the whole JVM, the same as the end button.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// 配置パネル
		this.add(getJPanel(), null);
		// データ項目配置
		setItem();
	}

	/**
	 * 配置パネル設定
	 *
	 * @return jPanel
	 */

	private	JPanel	getJPanel(){
		// Built on first use only. The constructor adds it to the frame before setItem adds the
		// labels, the scroll pane and the button to it.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(340, 410));
			// A null layout means every child must be placed with setBounds, as setItem and the
			// getters do.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 終了ボタン設定
	 *
	 * @return btnend
	 */

	private	JButton	getBtnend(){
		// Created once and then reused, because the field is static.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終了");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// Not focusable, so clicking it does not take focus away from the tree.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Exits the JVM directly, which also closes any dialog still open.
					System.exit(0);
				}
			});
		}
		return	btnend;
	}

	/**
	 * スクロール設定
	 *
	 * @return jScrollPane
	 */

	private JScrollPane getJScrollPane(){
		if(jScrollPane == null){
			// Both scroll bars appear only when the tree is larger than the viewport.
			jScrollPane = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Calling getJTree here builds the menu tree, and through it runs the usage-limit
			// check against the database.
			jScrollPane.getViewport().setView(this.getJTree());
			// Placed below the login label at y 20 and above the office label at y 470, inside the
			// 350 by 530 frame.
			jScrollPane.setBounds(20, 50, 300, 420);
		}
		return jScrollPane;
	}

	/**
	 * 選択プログラム取得
	 *
	 * @return jTree
	 */

	private JTree getJTree(){
		// Built once. Later calls return the same tree even if the access strings change.
		if(jTree == null){
			// Runs first because it assigns dayroot, which the JTree constructor needs next. Its
			// return value is not used; the field is read instead.
			this.setTreeView();
			jTree = new JTree(dayroot);
			jTree.setSize(new Dimension(100, 80));
			jTree.setFont(new Font("ＭＳ　ゴシック", Font.BOLD, 14));
			// A fixed row height of 25 fits the 14 point bold font.
			jTree.setRowHeight(25);
			jTree.setEditable(false);
			// Single selection makes getLastSelectedPathComponent name exactly the one node the
			// user clicked.
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			jTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					// Yields null after clearSelection, because clearing the selection also fires
					// this listener.
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree.getLastSelectedPathComponent() ;
					// Returning on null stops callProgram from running a second time after it
					// clears the selection.
					if ( node == null ) {
						return;
					}
					// Only leaves open a program; clicking a group only selects it. If the root
					// has no children it counts as a leaf, but its label matches nothing in
					// programname, so nothing opens.
					if ( node.getChildCount() == 0 ) {
						// The user object is the label string given to the node in setTreeView,
						// and callProgram looks that label up in programname.
						Daymenu.this.callProgram((String) node.getUserObject());
					}
				}
			});
		}

		return jTree;
	}

	/**
	 * 画面表示
	 *
	 * @param ploginid 利用者ＩＤ
	 */

	public	static void init(String ploginid){
		// Must be set before the frame is created, because the constructor reads it through
		// setItem and readAuth.
		savloginid = ploginid;
		// Runs the whole setup chain, including every database read and the DATE write, before the
		// window is shown.
		frame = new Daymenu();
		frame.setVisible(true);
		// Starts with no row selected, so the first click on any leaf fires a selection change.
		jTree.clearSelection();
	}

	/**
	 * 画面項目配置
	 */

	private	void setItem(){
		// アクセス権取得
		readAuth(savloginid);
		// 利用者ＩＤ
		lblloginid = new JLabel();
		lblloginid.setBounds(20, 20, 200, 19);
		lblloginid.setHorizontalAlignment(SwingConstants.LEFT);
		lblloginid.setBackground(new Color(255, 255, 240));
		lblloginid.setOpaque(true);
		// tblname was set by readAuth just before, so the label shows the user's name, or nothing
		// if no row matched.
		lblloginid.setText(tblname);
		jPanel.add(lblloginid);
		// 事業所
		lblname = new JLabel();
		// Right-aligned along the bottom edge. getDate replaces its empty text with the office
		// name.
		lblname.setBounds(20, 470, 300, 19);
		lblname.setHorizontalAlignment(SwingConstants.RIGHT);
		lblname.setBackground(new Color(255, 255, 240));
		lblname.setFont(new Font("Monospaced", Font.BOLD, 10));
		lblname.setOpaque(true);
		lblname.setText("");
		jPanel.add(lblname);
		// Adding the scroll pane builds the tree, which reads the access strings, so this must
		// come after readAuth.
		jPanel.add(getJScrollPane(), null);
		jPanel.add(getBtnend(), null);
		// 日付取得
		getDate();
		// 便指定確認
		getTime();
	}

	/**
	 * アクセス権取得
	 *
	 * @param ploginid 利用者ＩＤ
	 */

	private	void readAuth(String ploginid){
		// 利用者マスタからアクセス権を取得
		try{
			// 項目初期化
			cnSQLite   = new CnSQLite();
			// A new DbAuth on each call; it is closed in the finally block before the connection.
			dbAuth     = new DbAuth();
			rsAuth     = null;
			sqlQuery   = "";
			// ＳＱＬ作成（引用符はエスケープする）
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " authtbl AS auth";
			sqlQuery += " WHERE";
			// Each single quote is doubled so the id stays inside the SQL string literal; the id
			// a'b becomes a''b. The static savloginid is used, which holds the same value setItem
			// passes in.
			sqlQuery += " loginid = '"+String.valueOf(savloginid).replace("'", "''")+"'";
			// データ検索
            rsAuth = dbAuth.readSequential(sqlQuery, prgname);
            // 該当レコードありの場合
			if(rsAuth != null){
				// 項目設定
				tblname          = rsAuth.getString("name");
				// The stritem columns map to access strings in this order: 01 to 09 are
				// master1000, master2000, master8000, pickup1000, pickup2000, report1000,
				// report2000, report5000 and plan1000. 12 and 13 are weltatec and
				// mirerix.
				tblmaster1000    = rsAuth.getString("stritem01");
				tblmaster2000    = rsAuth.getString("stritem02");
				tblmaster8000    = rsAuth.getString("stritem03");
				tblpickup1000    = rsAuth.getString("stritem04");
				tblpickup2000    = rsAuth.getString("stritem05");
				tblreport1000    = rsAuth.getString("stritem06");
				tblreport2000    = rsAuth.getString("stritem07");
				tblreport5000    = rsAuth.getString("stritem08");
				tblplan1000      = rsAuth.getString("stritem09");
				tblstaffmemo1000 = rsAuth.getString("stritem12");
				tblstaffmemo2000 = rsAuth.getString("stritem13");
			}
		} catch(Exception e){
			// ログファイル出力
			StackTraceElement[] st = e.getStackTrace();
			// Builds a log line of the form Daymenu=<line> <exception class>: <message>, using the
			// top frame of the stack trace.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// 標準エラー出力
			e.printStackTrace();
			// The return happens only after the finally block has closed the result handler and
			// the connection. The access fields keep whatever values they held before the failure.
			return;
		} finally {
			// Closes the DbAuth handler before the connection it uses.
			dbAuth.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 見出の設定
	 *
	 * @return dayroot
	 */

	public DefaultMutableTreeNode setTreeView()
	{
		// 利用限度取得
		boolean swnolimit = false;
		// getLimit returns 0 when the limit has expired or when an exception other than
		// SQLException occurs. It returns 1 when the limit is valid and 9 when there is no limit.
		int limit = getLimit();
		// With 0, the plan, pickup, report input and print, staff memo and database branches are
		// skipped. Only the inquiry branch and the master branch can then appear.
		if(limit == 9 || limit == 1){
			swnolimit = true;
		}
		// 階層構造を作成（ルート）
		dayroot = new DefaultMutableTreeNode("デイサービス") ;
		// 階層構造を作成（利用日設定）
		if(swnolimit){
			planroot = new DefaultMutableTreeNode("利用日設定");
			plan1120 = new DefaultMutableTreeNode("利用日一括設定");
			plan1110 = new DefaultMutableTreeNode("利用日設定");
			// Both plan entries read the first character, so one flag shows both, with bulk
			// setting listed first.
			if(tblplan1000.substring(0, 1).equals("1")){
				planroot.add(plan1120);
			}
			if(tblplan1000.substring(0, 1).equals("1")){
				planroot.add(plan1110);
			}
			// An empty planroot is left out, so a user with no plan rights sees no heading for it.
			if(planroot.getChildCount() != 0){
				dayroot.add(planroot);
			}
		}
		// 階層構造を作成（送迎管理）
		if(swnolimit){
			pickuproot = new DefaultMutableTreeNode("送迎表");
			// 入力
			pickup1x00 = new DefaultMutableTreeNode("入力");
			pickup1110 = new DefaultMutableTreeNode("利用追加・振替・休み");
			pickup1120 = new DefaultMutableTreeNode("送迎表入力");
			pickup1130 = new DefaultMutableTreeNode("迎え到着時間入力");
			pickup1910 = new DefaultMutableTreeNode("エラー状況");
			// The pickup1000 characters 0 to 3 control arrival input, the pickup table, pickup
			// arrival time and error status, in that order.
			if(tblpickup1000.substring(0, 1).equals("1")){
				pickup1x00.add(pickup1110);
			}
			if(tblpickup1000.substring(1, 2).equals("1")){
				pickup1x00.add(pickup1120);
			}
			if(tblpickup1000.substring(2, 3).equals("1")){
				pickup1x00.add(pickup1130);
			}
			if(tblpickup1000.substring(3, 4).equals("1")){
				pickup1x00.add(pickup1910);
			}
			// The input group is attached only if it got a child, and pickuproot then follows the
			// same rule one level up.
			if(pickup1x00.getChildCount() != 0){
				pickuproot.add(pickup1x00);
			}
			// 印刷
			pickup2x00 = new DefaultMutableTreeNode("印刷");
			pickup2110 = new DefaultMutableTreeNode("送迎表印刷");
			pickup2120 = new DefaultMutableTreeNode("ドリンク表印刷");
			pickup2130 = new DefaultMutableTreeNode("迎え時間連絡表");
			// The pickup2000 characters 0 to 2 control the pickup print, the drink print and the
			// pickup contact sheet.
			if(tblpickup2000.substring(0, 1).equals("1")){
				pickup2x00.add(pickup2110);
			}
			if(tblpickup2000.substring(1, 2).equals("1")){
				pickup2x00.add(pickup2120);
			}
			if(tblpickup2000.substring(2, 3).equals("1")){
				pickup2x00.add(pickup2130);
			}
			if(pickup2x00.getChildCount() != 0){
				pickuproot.add(pickup2x00);
			}
			if(pickuproot.getChildCount() != 0){
				dayroot.add(pickuproot);
			}
		}
		// Created outside the limit test, because the inquiry group is added to it whether or not
		// the limit applies.
		reportroot = new DefaultMutableTreeNode("ケース記録");
		// 階層構造を作成（入力）
		if(swnolimit){
			report1x00 = new DefaultMutableTreeNode("入力");
			// データ取込
			report11x0 = new DefaultMutableTreeNode("データ取込");
			report1010 = new DefaultMutableTreeNode("時間帯設定");
			report1110 = new DefaultMutableTreeNode("利用者データ取込");
			report1120 = new DefaultMutableTreeNode("バイタル入力");
			report1130 = new DefaultMutableTreeNode("入浴状況入力");
			report114x = new DefaultMutableTreeNode("機能訓練");
			report1140 = new DefaultMutableTreeNode("機能訓練入力");
			report1150 = new DefaultMutableTreeNode("食事内容入力");
			report1160 = new DefaultMutableTreeNode("口腔機能向上入力");
			report117x = new DefaultMutableTreeNode("アクティビティ");
			report1170 = new DefaultMutableTreeNode("アクティビティ入力");
			report1175 = new DefaultMutableTreeNode("アクティビティ一括入力");
			report1180 = new DefaultMutableTreeNode("グループ入力");
			report1210 = new DefaultMutableTreeNode("送迎時間取込");
			report1220 = new DefaultMutableTreeNode("ケース記録入力");
			report1230 = new DefaultMutableTreeNode("相談記録入力");
			report1240 = new DefaultMutableTreeNode("看護記録入力");
			report1310 = new DefaultMutableTreeNode("取込データ削除");
			report1320 = new DefaultMutableTreeNode("取込データ修正");
			report4x00 = new DefaultMutableTreeNode("介護区分変更");
			report4110 = new DefaultMutableTreeNode("介護区分変更");
			// The report1000 indexes do not follow tree order. Under data import, 14 is the time
			// band, 0 is user data import, 7 is pickup time import, 10 is delete and 11 is
			// correct. A string with "1" only at 0 and 14 yields a data import group holding the
			// time band entry, then user data import, and nothing else under input.
			if(tblreport1000.substring(14, 15).equals("1")){
				report11x0.add(report1010);
			}
			if(tblreport1000.substring(0, 1).equals("1")){
				report11x0.add(report1110);
			}
			if(tblreport1000.substring(7, 8).equals("1")){
				report11x0.add(report1210);
			}
			if(tblreport1000.substring(10, 11).equals("1")){
				report11x0.add(report1310);
			}
			if(tblreport1000.substring(11, 12).equals("1")){
				report11x0.add(report1320);
			}
			if(report11x0.getChildCount() != 0){
				report1x00.add(report11x0);
			}
			// Characters 1 and 2 place vitals and bathing directly under input, after the data
			// import group.
			if(tblreport1000.substring(1, 2).equals("1")){
				report1x00.add(report1120);
			}
			if(tblreport1000.substring(2, 3).equals("1")){
				report1x00.add(report1130);
			}
			// Index 15 (group input) is added before index 3 (training input), so group input is
			// listed first under the training group.
			if(tblreport1000.substring(15, 16).equals("1")){
				report114x.add(report1180);
			}
			if(tblreport1000.substring(3, 4).equals("1")){
				report114x.add(report1140);
			}
			if(report114x.getChildCount() != 0){
				report1x00.add(report114x);
			}
			if(tblreport1000.substring(4, 5).equals("1")){
				report1x00.add(report1150);
			}
			if(tblreport1000.substring(5, 6).equals("1")){
				report1x00.add(report1160);
			}
			// Index 16 (bulk activity) is added ahead of index 6 (activity input) inside the
			// activity group.
			if(tblreport1000.substring(16, 17).equals("1")){
				report117x.add(report1175);
			}
			if(tblreport1000.substring(6, 7).equals("1")){
				report117x.add(report1170);
			}
			if(report117x.getChildCount() != 0){
				report1x00.add(report117x);
			}
			// Indexes 8, 9 and 17 add the case, consultation and nursing record entries directly
			// under input.
			if(tblreport1000.substring(8, 9).equals("1")){
				report1x00.add(report1220);
			}
			if(tblreport1000.substring(9, 10).equals("1")){
				report1x00.add(report1230);
			}
			if(tblreport1000.substring(17, 18).equals("1")){
				report1x00.add(report1240);
			}
			// Index 13 alone fills the care level change group. That group and its leaf share the
			// same label, but only the leaf has no children, so only the leaf opens a program.
			if(tblreport1000.substring(13, 14).equals("1")){
				report4x00.add(report4110);
			}
			if(report4x00.getChildCount() != 0){
				report1x00.add(report4x00);
			}
			if(report1x00.getChildCount() != 0){
				reportroot.add(report1x00);
			}
			// 階層構造を作成（印刷）
			report2x00 = new DefaultMutableTreeNode("印刷");
			report21x0 = new DefaultMutableTreeNode("日次関連帳票");
			report2110 = new DefaultMutableTreeNode("連絡帳印刷");
			report2120 = new DefaultMutableTreeNode("利用内容一覧");
			report2130 = new DefaultMutableTreeNode("終礼用紙印刷");
			report2140 = new DefaultMutableTreeNode("申送り表印刷");
			report22x0 = new DefaultMutableTreeNode("月次関連帳票");
			report2210 = new DefaultMutableTreeNode("ケース記録印刷");
			report2220 = new DefaultMutableTreeNode("入浴状況一覧");
			report2230 = new DefaultMutableTreeNode("利用状況一覧");
			report2240 = new DefaultMutableTreeNode("利用者別記録表");
			// The report2000 characters 0 to 3 fill the daily print group.
			if(tblreport2000.substring(0, 1).equals("1")){
				report21x0.add(report2110);
			}
			if(tblreport2000.substring(1, 2).equals("1")){
				report21x0.add(report2120);
			}
			if(tblreport2000.substring(2, 3).equals("1")){
				report21x0.add(report2130);
			}
			if(tblreport2000.substring(3, 4).equals("1")){
				report21x0.add(report2140);
			}
			if(report21x0.getChildCount() != 0){
				report2x00.add(report21x0);
			}
			// Characters 5 to 8 fill the monthly group. Character 4 is not read anywhere in this
			// method.
			if(tblreport2000.substring(5, 6).equals("1")){
				report22x0.add(report2210);
			}
			if(tblreport2000.substring(6, 7).equals("1")){
				report22x0.add(report2220);
			}
			if(tblreport2000.substring(7, 8).equals("1")){
				report22x0.add(report2230);
			}
			if(tblreport2000.substring(8, 9).equals("1")){
				report22x0.add(report2240);
			}
			if(report22x0.getChildCount() != 0){
				report2x00.add(report22x0);
			}
			if(report2x00.getChildCount() != 0){
				reportroot.add(report2x00);
			}
		}
		// 階層構造を作成（照会）
		report5x00 = new DefaultMutableTreeNode("照会");
		report5110 = new DefaultMutableTreeNode("ケース記録照会");
		report5210 = new DefaultMutableTreeNode("日別ケース記録照会");
		report5220 = new DefaultMutableTreeNode("利用者別ケース記録照会");
		// Character 0 of report5000 controls the case record inquiry.
		if(tblreport5000.substring(0, 1).equals("1")){
			report5x00.add(report5110);
		}
		if(tblreport5000.substring(1, 2).equals("1")){
			report5x00.add(report5210);
		}
		if(tblreport5000.substring(1, 2).equals("1")){
			report5x00.add(report5220);
		}
		if(report5x00.getChildCount() != 0){
			reportroot.add(report5x00);
		}
		// The case record branch appears only if the input, print or inquiry group added something
		// to it.
		if(reportroot.getChildCount() != 0){
			dayroot.add(reportroot);
		}
		// 階層構造を作成（申し送り）
		if(swnolimit){
			staffmemoroot = new DefaultMutableTreeNode("申し送り");
			// 入力
			staffmemo1x00 = new DefaultMutableTreeNode("入力");
			staffmemo1110 = new DefaultMutableTreeNode("申し送り入力");
			if(tblstaffmemo1000.substring(0, 1).equals("1")){
				staffmemo1x00.add(staffmemo1110);
			}
			if(staffmemo1x00.getChildCount() != 0){
				staffmemoroot.add(staffmemo1x00);
			}
			// 印刷
			staffmemo2x00 = new DefaultMutableTreeNode("印刷");
			staffmemo2110 = new DefaultMutableTreeNode("申し送り印刷");
			if(tblstaffmemo2000.substring(0, 1).equals("1")){
				staffmemo2x00.add(staffmemo2110);
			}
			if(staffmemo2x00.getChildCount() != 0){
				staffmemoroot.add(staffmemo2x00);
			}
			if(staffmemoroot.getChildCount() != 0){
				dayroot.add(staffmemoroot);
			}
		}
		// 階層構造を作成（マスタ）
		masterroot = new DefaultMutableTreeNode("マスタ");
		// 一般
		master1A00 = new DefaultMutableTreeNode("一般");
		master1110 = new DefaultMutableTreeNode("利用者");
		master1130 = new DefaultMutableTreeNode("利用者複製");
		master1120 = new DefaultMutableTreeNode("スタッフ");
		master12A0 = new DefaultMutableTreeNode("送迎関連");
		master1210 = new DefaultMutableTreeNode("移動時間");
		master1220 = new DefaultMutableTreeNode("送迎ルート");
		master1230 = new DefaultMutableTreeNode("ドリンク");
		master13A0 = new DefaultMutableTreeNode("ケース記録関連");
		master1310 = new DefaultMutableTreeNode("備考");
		// 事業所
		master2A00 = new DefaultMutableTreeNode("事業所関連");
		master2110 = new DefaultMutableTreeNode("基本情報");
		master2120 = new DefaultMutableTreeNode("休日設定");
		master2130 = new DefaultMutableTreeNode("ケアマネ");
		master22A0 = new DefaultMutableTreeNode("送迎関連");
		master2210 = new DefaultMutableTreeNode("車種情報");
		master2220 = new DefaultMutableTreeNode("車輌情報");
		master2230 = new DefaultMutableTreeNode("便指定");
		master23A0 = new DefaultMutableTreeNode("ケース記録関連");
		master2310 = new DefaultMutableTreeNode("サービス項目");
		master2910 = new DefaultMutableTreeNode("パスワード設定");
		// アクセス権によりマスタ項目を振り分け
		if(tblmaster1000.substring(0, 1).equals("1")){
			master1A00.add(master1110);
		}
		if(tblmaster1000.substring(1, 2).equals("1")){
			master1A00.add(master1130);
		}
		if(tblmaster1000.substring(2, 3).equals("1")){
			master1A00.add(master1120);
		}
		if(tblmaster1000.substring(3, 4).equals("1")){
			master12A0.add(master1210);
		}
		if(tblmaster1000.substring(4, 5).equals("1")){
			master12A0.add(master1220);
		}
		if(tblmaster1000.substring(5, 6).equals("1")){
			master12A0.add(master1230);
		}
		if(master12A0.getChildCount() != 0){
			master1A00.add(master12A0);
		}
		if(tblmaster1000.substring(6, 7).equals("1")){
			master13A0.add(master1310);
		}
		if(master13A0.getChildCount() != 0){
			master1A00.add(master13A0);
		}
		if(master1A00.getChildCount() != 0){
			masterroot.add(master1A00);
		}
		// The master2000 characters 0 to 2 add basic info, holidays and care managers. Characters
		// 3 to 5 fill the pickup subgroup and character 7 fills the service item subgroup.
		// Character 8 adds the password entry directly under the office group. Character 6 is not
		// read.
		if(tblmaster2000.substring(0, 1).equals("1")){
			master2A00.add(master2110);
		}
		if(tblmaster2000.substring(1, 2).equals("1")){
			master2A00.add(master2120);
		}
		if(tblmaster2000.substring(2, 3).equals("1")){
			master2A00.add(master2130);
		}
		if(tblmaster2000.substring(3, 4).equals("1")){
			master22A0.add(master2210);
		}
		if(tblmaster2000.substring(4, 5).equals("1")){
			master22A0.add(master2220);
		}
		if(tblmaster2000.substring(5, 6).equals("1")){
			master22A0.add(master2230);
		}
		if(master22A0.getChildCount() != 0){
			master2A00.add(master22A0);
		}
		if(tblmaster2000.substring(7, 8).equals("1")){
			master23A0.add(master2310);
		}
		if(master23A0.getChildCount() != 0){
			master2A00.add(master23A0);
		}
		if(tblmaster2000.substring(8, 9).equals("1")){
			master2A00.add(master2910);
		}
		if(master2A00.getChildCount() != 0){
			masterroot.add(master2A00);
		}
		if(masterroot.getChildCount() != 0){
			dayroot.add(masterroot);
		}
		// 階層構造を作成（データベース）
		if(swnolimit){
			master8A00 = new DefaultMutableTreeNode("データベース");
			master8010 = new DefaultMutableTreeNode("データベース退避");
			master8020 = new DefaultMutableTreeNode("データベース復元");
			master8030 = new DefaultMutableTreeNode("データベース最適化");
			master8040 = new DefaultMutableTreeNode("退避データベース削除");
			master8110 = new DefaultMutableTreeNode("データベース整理");
			master8210 = new DefaultMutableTreeNode("ログファイル削除");
			master8220 = new DefaultMutableTreeNode("利用追加・振替・休み削除");
			// The master8000 characters 0 to 6 map, in order, to backup, restore, optimize, backup
			// delete, data cleanup, log delete and delete of added, transferred and cancelled use.
			if(tblmaster8000.substring(0, 1).equals("1")){
				master8A00.add(master8010);
			}
			if(tblmaster8000.substring(1, 2).equals("1")){
				master8A00.add(master8020);
			}
			if(tblmaster8000.substring(2, 3).equals("1")){
				master8A00.add(master8030);
			}
			if(tblmaster8000.substring(3, 4).equals("1")){
				master8A00.add(master8040);
			}
			if(tblmaster8000.substring(4, 5).equals("1")){
				master8A00.add(master8110);
			}
			if(tblmaster8000.substring(5, 6).equals("1")){
				master8A00.add(master8210);
			}
			if(tblmaster8000.substring(6, 7).equals("1")){
				master8A00.add(master8220);
			}
			if(master8A00.getChildCount() != 0){
				dayroot.add(master8A00);
			}
		}
		// ルートを返す
		return dayroot;
	}

	/**
	 * 選択プログラム処理
	 *
	 * @param lnk_prg 選択プログラム　プログラム名称
	 */

	private	void callProgram(String lnk_prg){
		// コマンド解析
		String strProgram = "";
		// The scan covers the whole table and keeps the last match. Because the labels in column 0
		// are unique, the result is the single match, or an empty string when none matches.
		for (String[] element : programname) {
			if(element[0].equals(lnk_prg)){
				strProgram = element[1];
			}
		}
		// システム日付を取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Recomputed on every selection, so a program opened after midnight receives the new day
		// as year*10000 + month*100 + day.
		nowdate = Integer.parseInt(fmt.format(date));
		// プログラム起動
		if(strProgram.equals("Plan1110")){
			// Every branch creates its dialog with frame as owner and true as the third argument.
			// At most one branch matches, because each compares against a distinct key, and the
			// two Master2230 branches test opposite service values.
			new Plan1110(frame, "利用日設定(Plan1110)", true);
		}
		if(strProgram.equals("Plan1120")){
			new Plan1120(frame, "利用日一括設定(Plan1120)", true);
		}
		if(strProgram.equals("Pickup1110")){
			new Pickup1110(frame, "利用追加・振替・休み(Pickup1110)", true);
		}
		if(strProgram.equals("Pickup1120")){
			new Pickup1120(frame, "送迎表(Pickup1120)", true);
		}
		if(strProgram.equals("Pickup1130")){
			new Pickup1130(frame, "迎え到着時間(Pickup1130)", true);
		}
		if(strProgram.equals("Pickup1910")){
			new Pickup1910(frame, "エラー状況(Pickup1910)", true);
		}
		if(strProgram.equals("Pickup2110")){
			new Pickup2110(frame, "送迎表印刷(Pickup2110)", true);
		}
		if(strProgram.equals("Pickup2120")){
			new Pickup2120(frame, "ドリンク表印刷(Pickup2120)", true);
		}
		if(strProgram.equals("Pickup2130")){
			new Pickup2130(frame, "迎え時間連絡表(Pickup2130)", true);
		}
		if(strProgram.equals("Report1010")){
			new Report1010(frame, "時間帯設定(Report1010)", true);
		}
		if(strProgram.equals("Report1110")){
			new Report1110(frame, "利用者データ取込(Report1110)", true);
		}
		if(strProgram.equals("Report1120")){
			// Some programs also receive nowdate and fixed extra arguments, such as the "pickup"
			// string or 0, passed exactly as written here.
			new Report1120(frame, "バイタル入力(Report1120)", true, nowdate, "pickup");
		}
		if(strProgram.equals("Report1130")){
			new Report1130(frame, "入浴状況入力(Report1130)", true);
		}
		if(strProgram.equals("Report1140")){
			new Report1140(frame, "機能訓練入力(Report1140)", true, nowdate, "pickup", "training1");
		}
		if(strProgram.equals("Report1150")){
			new Report1150(frame, "食事内容入力(Report1150)", true, nowdate, 0);
		}
		if(strProgram.equals("Report1160")){
			new Report1160(frame, "口腔機能向上入力(Report1160)", true, nowdate, 0);
		}
		if(strProgram.equals("Report1170")){
			new Report1170(frame, "アクティビティ入力(Report1170)", true, nowdate, 0);
		}
		if(strProgram.equals("Report1175")){
			new Report1175(frame, "アクティビティ一括入力(Report1175)", true, nowdate, 0);
		}
		if(strProgram.equals("Report1180")){
			new Report1180(frame, "グループ入力(Report1180)", true, nowdate);
		}
		if(strProgram.equals("Report1210")){
			new Report1210(frame, "迎え到着時間時間取込(Report1210)", true);
		}
		if(strProgram.equals("Report1220")){
			new Report1220(frame, "ケース記録入力(Report1220)", true, nowdate, 0);
		}
		if(strProgram.equals("Report1230")){
			new Report1230(frame, "相談記録入力(Report1230)", true, nowdate);
		}
		if(strProgram.equals("Report1240")){
			new Report1240(frame, "看護記録入力(Report1240)", true, nowdate);
		}
		if(strProgram.equals("Report1310")){
			new Report1310(frame, "取込データ削除(Report1310)", true);
		}
		if(strProgram.equals("Report1320")){
			new Report1320(frame, "取込データ修正(Report1320)", true);
		}
		if(strProgram.equals("Report4110")){
			new Report4110(frame, "介護区分変更(Report4110)", true);
		}
		if(strProgram.equals("Report2110")){
			new Report2110(frame, "連絡帳(Report2110)", true);
		}
		if(strProgram.equals("Report2120")){
			new Report2120(frame, "利用内容一覧(Report2120)", true);
		}
		if(strProgram.equals("Report2130")){
			new Report2130(frame, "終礼用紙(Report2130)", true);
		}
		if(strProgram.equals("Report2140")){
			new Report2140(frame, "申送り表(Report2140)", true);
		}
		if(strProgram.equals("Report2210")){
			new Report2210(frame, "ケース記録(Report2210)", true);
		}
		if(strProgram.equals("Report2220")){
			new Report2220(frame, "入浴状況一覧表(Report2220)", true);
		}
		if(strProgram.equals("Report2230")){
			new Report2230(frame, "利用状況一覧表(Report2230)", true);
		}
		if(strProgram.equals("Report2240")){
			new Report2240(frame, "利用者別記録表(Report2240)", true);
		}
		if(strProgram.equals("Report5110")){
			new Report5110(frame, "ケース記録照会(Report5110)", true, nowdate);
		}
		if(strProgram.equals("Report5210")){
			new Report5210(frame, "日別ケース記録照会(Report5210)", true, nowdate);
		}
		if(strProgram.equals("Report5220")){
			new Report5220(frame, "利用者別ケース記録照会(Report5220)", true, nowdate);
		}
		if(strProgram.equals("Staffmemo1110")){
			new Staffmemo1110(frame, "スタツフ申し送り(Staffmemo1110)", true);
		}
		if(strProgram.equals("Staffmemo2110")){
			new Staffmemo2110(frame, "スタツフ申し送り(Staffmemo2110)", true);
		}
		if(strProgram.equals("Master1110")){
			new Master1110(frame, "利用者マスタ(Master1110)", true);
		}
		if(strProgram.equals("Master1130")){
			new Master1130(frame, "利用者マスタ複製(Master1130)", true);
		}
		if(strProgram.equals("Master1120")){
			new Master1120(frame, "スタッフマスタ(Master1120)", true);
		}
		if(strProgram.equals("Master1210")){
			new Master1210(frame, "移動時間マスタ(Master1210)", true);
		}
		if(strProgram.equals("Master1220")){
			new Master1220(frame, "送迎ルート(Master1220)", true);
		}
		if(strProgram.equals("Master1230")){
			new Master1230(frame, "ドリンク(Master1230)", true);
		}
		if(strProgram.equals("Master1310")){
			new Master1310(frame, "備考(Master1310)", true);
		}
		if(strProgram.equals("Master2110")){
			new Master2110(frame, "事業所(Master2110)", true);
		}
		if(strProgram.equals("Master2120")){
			new Master2120(frame, "休日設定(Master2120)", true);
		}
		if(strProgram.equals("Master2130")){
			new Master2130(frame, "ケアマネ(Master2130)", true);
		}
		if(strProgram.equals("Master2210")){
			new Master2210(frame, "車種情報(Master2210)", true);
		}
		if(strProgram.equals("Master2220")){
			new Master2220(frame, "車輌情報(Master2220)", true);
		}
		// The Master2230 entry opens one of two classes depending on CommonArea.service. getDate
		// sets it to "fix" when intitem02 of the COP record is 1 and to "var" otherwise.
		if(strProgram.equals("Master2230") && CommonArea.service.equals("fix")){
			new Master2231(frame, "便指定(Master2231)", true);
		}
		if(strProgram.equals("Master2230") && CommonArea.service.equals("var")){
			new Master2232(frame, "便指定(Master2232)", true);
		}
		if(strProgram.equals("Master2310")){
			new Master2310(frame, "サービス項目(Master2310)", true);
		}
		if(strProgram.equals("Master2910")){
			new Master2910(frame, "パスワード設定(Master2910)", true);
		}
		if(strProgram.equals("Master8010")){
			new Master8010(frame, "データベース退避(Master8010)", true);
		}
		if(strProgram.equals("Master8020")){
			new Master8020(frame, "データベース復元(Master8020)", true);
		}
		if(strProgram.equals("Master8030")){
			new Master8030(frame, "データベース最適化(Master8030)", true);
		}
		if(strProgram.equals("Master8040")){
			new Master8040(frame, "退避データベース削除(Master8040)", true);
		}
		if(strProgram.equals("Master8110")){
			new Master8110(frame, "データベース整理(Master8110)", true);
		}
		if(strProgram.equals("Master8210")){
			new Master8210(frame, "ログファイル削除(Master8210)", true);
		}
		if(strProgram.equals("Master8220")){
			new Master8220(frame, "利用追加・振替・休み削除(Master8220)", true);
		}
		// Clearing the selection lets the same leaf be chosen again, since the listener fires only
		// when the selection changes. The null node this produces is ignored in valueChanged.
		jTree.clearSelection();
		// スクロールバーの幅を設定する
		UIManager.put("ScrollBar.width", 17);
	}

	/**
	 * 日付取得設定
	 */

	private	void getDate(){
		// Stays null unless the DATE record is found. When it is missing the program exits before
		// nowDate is read below.
		Calendar	nowDate = null;						// 現在日取得
		int			cntlid = 0;							// コントロールＩＤ
		int			wrkpyy = 0;							// 年
		int			wrkpmm = 0;							// 月
		int			wrkpdd = 0;							// 日
		int			wrkymd = 0;							// 年月日
		try{
			// 項目初期化
			cnSQLite   = new CnSQLite();
			dbCntl     = new DbCntl();
			rsCntl     = null;
			// ＳＱＬ作成
			sqlQuery   = "";
			sqlQuery += " SELECT";
			// Reads the COP control record, which holds the place parts, the office name and the
			// service mode.
			sqlQuery += " stritem03,stritem04,stritem09,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// データ検索
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// 該当レコードありの場合
			if(rsCntl != null){
				// CommonArea.place is the two strings joined with no separator, shared with the
				// other programs through CommonArea.
				CommonArea.place = rsCntl.getString("stritem03") + rsCntl.getString("stritem04");
				office = rsCntl.getString("stritem09");
				// Any intitem02 value other than 1, including 0, selects "var".
				if(rsCntl.getInt("intitem02") == 1){
					CommonArea.service = "fix";
				} else {
					CommonArea.service = "var";
				}
			} else {
				String msg = "データベース異常";
				JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.ERROR_MESSAGE);
				// Exits before the window is shown, because this runs from the constructor.
				// System.exit does not return, so the finally block below does not run on this
				// path.
				System.exit(0);
			}
			// 項目初期化
			sqlQuery   = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// The DATE record supplies intitem01 for planyymm and its id for the rewrite in
			// setDate.
			sqlQuery += " code = 'DATE'";
			// データ検索
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// 該当レコードありの場合
			if(rsCntl != null){
				// 現在日取得
				nowDate = Calendar.getInstance();
				int wkyy = nowDate.get(Calendar.YEAR);
				int wkmm = nowDate.get(Calendar.MONTH) + 1;
				// Current year*100 + month, so month 3 adds 3 to year*100.
				int wkyymm = (wkyy * 100) + wkmm;
				int wkinritem01 = rsCntl.getInt("intitem01");
				// planyymm becomes the larger of the stored intitem01 and the current year-month
				// value.
				if(wkinritem01 < wkyymm){
					CommonArea.planyymm = wkyymm;
				} else {
					CommonArea.planyymm = wkinritem01;
				}
				// 利用日コントロールＩＤ
				cntlid = rsCntl.getInt("id");
			} else {
				String msg = "データベース異常";
				JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// システム日付の年月日
			wrkpyy = nowDate.get(Calendar.YEAR);
			wrkpmm = nowDate.get(Calendar.MONTH) + 1;
			wrkpdd = nowDate.get(Calendar.DATE);
			// Today as year*10000 + month*100 + day. It is written to intitem01 of the DATE record
			// in setDate.
			wrkymd = (wrkpyy * 10000) + (wrkpmm * 100) + wrkpdd;
			// Filled here rather than in setItem, because office is only known after the COP read.
			lblname.setText(office);
			// setDate must run inside this try, before the finally block closes dbCntl, because it
			// writes through that same handler.
			setDate(cntlid, wrkymd);
		} catch(Exception e){
			// ログファイル出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// 標準エラー出力
			e.printStackTrace();
			return;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 便指定設定確認
	 */

	private	void getTime(){
		try{
			// 項目初期化
			cnSQLite   = new CnSQLite();
			dbCntl     = new DbCntl();
			rsCntl     = null;
			// ＳＱＬ作成
			sqlQuery   = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Only checks that a TIME record exists; no column from it is used.
			sqlQuery += " code = 'TIME'";
			// データ検索
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// 該当レコードなしの場合
			if(rsCntl == null){
				// メッセージ出力
				String msg = "マスタの便指定を設定してください。";
				// Shows a warning only. Start-up continues, so the menu still opens without the
				// TIME setting.
				JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.ERROR_MESSAGE);
			}
		} catch(Exception e){
			// ログファイル出力
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			// 標準エラー出力
			e.printStackTrace();
			return;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 利用限度設定
	 *
	 * @return 0:期限切れ、1:有効、9:制限なし
	 */

	private	int getLimit(){
		int		wkmax;													// 最終日
		int		wkmid;													// 有効期限
		String	wkdate = "";											// 日付作業領域

		int		yy;														// 年
		int		mm;														// 月
		int		dd;														// 日

		int	wknow = 0;													// システム日付

		String	savuptdate = "";										// コントロールマスタ更新日

		// Stays 0 unless a branch below sets it, so an exception caught by the empty handler
		// leaves 0 and the tree is restricted.
		int result = 0;													// 判定結果 0:期限切れ 1:有効 9:制限なし
		// システム日付を取得
		Calendar	nowDate = Calendar.getInstance();
		yy = nowDate.get(Calendar.YEAR);
		mm = nowDate.get(Calendar.MONTH) + 1;
		dd = nowDate.get(Calendar.DATE);
		// Today as year*10000 + month*100 + day, compared below with the decrypted dates.
		wknow = (yy * 10000) + (mm * 100) + dd;
		try{
			// 項目初期化
			cnSQLite   = new CnSQLite();
			dbCntl     = new DbCntl();
			rsCntl = null;
			// ＳＱＬ作成
			sqlQuery   = "";
			sqlQuery += "SELECT";
			sqlQuery += " uptdate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Reads the ITEMKIND update stamp, which must equal the LIMIT record's stamp checked
			// further down.
			sqlQuery += " code = 'ITEMKIND'";
			// データ検索
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// レコードありの場合
			if(rsCntl != null){
				// 更新日取得
				savuptdate = rsCntl.getString("uptdate");
			} else {
				// メッセージ出力
				String msg = "データベース異常";
				JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// 項目初期化
			sqlQuery   = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			// データ検索
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			// レコードありの場合
			if(rsCntl != null){
				// 有効期限未設定の場合
				if(rsCntl.getString("stritem03").equals("")){
					// 更新日の確認
					String adddate = rsCntl.getString("uptdate");
					// Before the limit is set, the record's update stamp must equal a fixed
					// constant. Any other stamp ends the program.
					if(adddate.equals("20230916101951249")){
						String uptdate = rsCntl.getString("uptdate");
						if(uptdate.equals("20230916101951249")){
							// コントロールレコード一括更新
							setLimit(rsCntl.getInt("id"), rsCntl.getString("adddate"));
							// 有効
							result = 1;
						} else {
							// 復元データベース異常
							String msg = "データベース異常";
							JOptionPane.showMessageDialog(null,
								msg,
								"確認",
								JOptionPane.ERROR_MESSAGE);
							System.exit(0);
						}
					} else {
						// 復元データベース異常
						String msg = "データベース異常";
						JOptionPane.showMessageDialog(null,
							msg,
							"確認",
							JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				} else {
					// 取得コントロールマスタと取得更新日比較
					if(!rsCntl.getString("uptdate").equals(savuptdate)){
						// メッセージ出力
						String msg = "データベース異常";
						JOptionPane.showMessageDialog(null,
							msg,
							"確認",
							JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					// 最終日
					wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem01"), "KEY_PLACEHOLDER_");
					wkmax = Integer.parseInt(wkdate);
					// 無限使用可
					if(wkdate.equals("32051203")){
						result = 9;
					} else {
						// 有効期限
						wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem02"), "KEY_PLACEHOLDER_");
						wkmid = Integer.parseInt(wkdate);
						// 有効期限後
						if(wknow > wkmax){
							// メッセージ
							String msg = "有効期限が過ぎました。";
							JOptionPane.showMessageDialog(null,
								msg,
								"確認",
								JOptionPane.INFORMATION_MESSAGE);
							result = 0;
						} else {
							result = 1;
							// 期限１週間以内
							if(wknow > wkmid){
								// メッセージ
								String msg = "有効期限まであと１週間以内になりました。";
								JOptionPane.showMessageDialog(null,
									msg,
									"確認",
									JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}
				}
			} else {
				// メッセージ出力
				String msg = "データベース異常";
				JOptionPane.showMessageDialog(null,
					msg,
					"確認",
					JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		} catch(SQLException e){
			// メッセージ出力
			String msg = "データベース異常";
			JOptionPane.showMessageDialog(null,
				msg,
				"確認",
				JOptionPane.ERROR_MESSAGE);
			// ロールバック
			cnSQLite.dataRollback();
			// プログラム終了
			System.exit(0);
		} catch(Exception e){
		} finally {
			// Runs on every path that returns, closing the control handler and then the
			// connection.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// 判定結果を返す
		return result;
	}

	/**
	 * 最終日設定
	 *
	 * @param pid コントロールＩＤ
	 * @param pdate 登録日付
	 * @throws Exception 更新失敗時
	 */

	private	void setLimit(int pid, String pdate) throws Exception {
		Date date = new Date();
		// The 17-digit timestamp goes into both uptdate columns, so the stamp comparison in
		// getLimit passes on the next start.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		int yy = 0;
		int mm = 0;
		int dd = 0;

		int wknow;

		int wkmax; 
		int wkmid;

		String txtnow;
		// 現在日を設定
		Calendar today = Calendar.getInstance();
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		// Today as year*10000 + month*100 + day. It is encrypted into stritem03, which marks the
		// limit as set.
		wknow = (yy * 10000) + (mm * 100) + dd;
		// 有効期限設定
		today.add(Calendar.MONTH, 2);
		today.add(Calendar.DATE, -1);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		wkmax = (yy * 10000) + (mm * 100) + dd;
		// 期限１週間前
		today.add(Calendar.DATE, -7);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		wkmid = (yy * 10000) + (mm * 100) + dd;

		txtnow = nowDate;
		// 変更データ設定
		dbCntl.id           = pid;                                      // コントロールＩＤ
		dbCntl.code         = "LIMIT";                                  // 項目区分
		dbCntl.no           = 0;                                        // Ｎｏ
		dbCntl.name         = "限度";                                   // 項目名
		// The two dates are stored encrypted with the same key that getLimit uses to decrypt them.
		dbCntl.stritem01    = DoCrypto.doEncrypt(Integer.toString(wkmax), "KEY_PLACEHOLDER_");
																		// 文字項目１
		dbCntl.stritem02    = DoCrypto.doEncrypt(Integer.toString(wkmid), "KEY_PLACEHOLDER_");
																		// 文字項目２
		dbCntl.stritem03    = DoCrypto.doEncrypt(Integer.toString(wknow), "KEY_PLACEHOLDER_");
																		// 文字項目３
		dbCntl.stritem04    = "";                                       // 文字項目４
		dbCntl.stritem05    = "";                                       // 文字項目５
		dbCntl.stritem06    = "";                                       // 文字項目６
		dbCntl.stritem07    = "";                                       // 文字項目７
		dbCntl.stritem08    = "";                                       // 文字項目８
		dbCntl.stritem09    = "";                                       // 文字項目９
		dbCntl.stritem10    = "";                                       // 文字項目１０
		dbCntl.stritem11    = "";                                       // 文字項目１１
		dbCntl.stritem12    = "";                                       // 文字項目１２
		dbCntl.stritem13    = "";                                       // 文字項目１３
		dbCntl.stritem14    = "";                                       // 文字項目１４
		dbCntl.stritem15    = "";                                       // 文字項目１５
		dbCntl.intitem01    = 0;                                        // 整数項目１
		dbCntl.intitem02    = 0;                                        // 整数項目２
		dbCntl.intitem03    = 0;                                        // 整数項目３
		dbCntl.intitem04    = 0;                                        // 整数項目４
		dbCntl.intitem05    = 0;                                        // 整数項目５
		dbCntl.intitem06    = 0;                                        // 整数項目６
		dbCntl.intitem07    = 0;                                        // 整数項目７
		dbCntl.intitem08    = 0;                                        // 整数項目８
		dbCntl.intitem09    = 0;                                        // 整数項目９
		dbCntl.intitem10    = 0;                                        // 整数項目１０
		dbCntl.decitem01    = 0;                                        // 実数項目１
		dbCntl.decitem02    = 0;                                        // 実数項目２
		dbCntl.decitem03    = 0;                                        // 実数項目３
		dbCntl.decitem04    = 0;                                        // 実数項目４
		dbCntl.decitem05    = 0;                                        // 実数項目５
		// The record keeps the registration date it was read with; only uptdate takes the new
		// timestamp.
		dbCntl.adddate      = pdate;                                    // 登録日付
		dbCntl.uptdate      = txtnow;                                   // 更新日付
		dbCntl.deldate      = "";                                       // 削除日付
		// コントロールマスタ更新
		dbCntl.dataUpdate(prgname);
		// バージョンチェック用更新日登録
		sqlQuery   = "";
		sqlQuery   += "UPDATE";
		sqlQuery   += " cntltbl";
		sqlQuery   += " SET";
		// Gives ITEMKIND the same stamp as the LIMIT record, because getLimit refuses to start
		// when they differ.
		sqlQuery   += " uptdate = '"+txtnow+"'";
		sqlQuery   += " WHERE";
		sqlQuery   += " code = 'ITEMKIND'";
		// データ更新
		dbCntl.dataUpdate(sqlQuery, "Daymenu");
	}

	/**
	 * 日付管理設定
	 *
	 * @param pid コントロールＩＤ
	 * @param pdate 処理年月日
	 */

	private	void setDate(int pid, int pdate){
		// The timestamp is used as both the registration and the update date of the rewritten
		// record.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		// 変更データ設定
		dbCntl.id           = pid;                                      // コントロールＩＤ
		dbCntl.code         = "DATE";                                   // 項目区分
		dbCntl.no           = 0;                                        // Ｎｏ
		dbCntl.name         = "日付管理";                               // 項目名
		dbCntl.stritem01    = "";                                       // 文字項目１
		dbCntl.stritem02    = "";                                       // 文字項目２
		dbCntl.stritem03    = "";                                       // 文字項目３
		dbCntl.stritem04    = "";                                       // 文字項目４
		dbCntl.stritem05    = "";                                       // 文字項目５
		dbCntl.stritem06    = "";                                       // 文字項目６
		dbCntl.stritem07    = "";                                       // 文字項目７
		dbCntl.stritem08    = "";                                       // 文字項目８
		dbCntl.stritem09    = "";                                       // 文字項目９
		dbCntl.stritem10    = "";                                       // 文字項目１０
		dbCntl.stritem11    = "";                                       // 文字項目１１
		dbCntl.stritem12    = "";                                       // 文字項目１２
		dbCntl.stritem13    = "";                                       // 文字項目１３
		dbCntl.stritem14    = "";                                       // 文字項目１４
		dbCntl.stritem15    = "";                                       // 文字項目１５
		// Stores today's date, passed in from getDate as year*10000 + month*100 + day.
		dbCntl.intitem01    = pdate;                                    // 整数項目１
		dbCntl.intitem02    = 0;                                        // 整数項目２
		dbCntl.intitem03    = 0;                                        // 整数項目３
		dbCntl.intitem04    = 0;                                        // 整数項目４
		dbCntl.intitem05    = 0;                                        // 整数項目５
		dbCntl.intitem06    = 0;                                        // 整数項目６
		dbCntl.intitem07    = 0;                                        // 整数項目７
		dbCntl.intitem08    = 0;                                        // 整数項目８
		dbCntl.intitem09    = 0;                                        // 整数項目９
		dbCntl.intitem10    = 0;                                        // 整数項目１０
		dbCntl.decitem01    = 0;                                        // 実数項目１
		dbCntl.decitem02    = 0;                                        // 実数項目２
		dbCntl.decitem03    = 0;                                        // 実数項目３
		dbCntl.decitem04    = 0;                                        // 実数項目４
		dbCntl.decitem05    = 0;                                        // 実数項目５
		dbCntl.adddate      = nowDate;                                  // 登録日付
		dbCntl.uptdate      = nowDate;                                  // 更新日付
		dbCntl.deldate      = "";                                       // 削除日付
		// コントロールマスタ更新
		dbCntl.dataUpdate(prgname);
	}
}
