/*
 * Shows a dialog that adds, edits or deletes one care manager row in caremanagertbl, chosen by the
 * mode string ("add", "mdy" or "del") and the row id passed to the constructor. The constructor
 * builds the panel, places the fields, then clears or loads their values in setInitial, and
 * finally sets the controls through setGroup; each step needs the one before it. Focus and Enter
 * handlers on each text field run a single-field check or the full chkItem chain, and they
 * coordinate through the shared itemName field. The update button runs chkItem and then
 * insertData, updateData or deleteData. Each of these opens its own connection and either commits
 * or rolls back, and success switches the dialog to the read-only "rtn" state.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCaremanager;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.ItemCheck;
import subroutine.LogWrite;

/*----------------------------------------------------------------------*
 * ケアマネ登録・更新・削除処理											*
 * ※SQLite版															*
 *----------------------------------------------------------------------*/
public class Master2131 extends JDialog{
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbCaremanager call and used as the first part of each log line.
	 */
	private final String programname = "Master2131";

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";

	/**
	 * Names the field whose focusLost check may run. Handlers set it to "enter" or "btnupt" while
	 * the full chain runs, so focus moves made by chkItem do not start a second single-field check
	 * that would overwrite the message.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	private JTextField txtcopname = null;
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblcopname = null;
	private JLabel lblmsg = null;
	/**
	 * Static, so all instances share the mode and id and each new dialog overwrites them; the
	 * cancel and update handlers read the mode again later.
	 */
	private static String savmode = null;
	private static int savid = 0;
	/**
	 * Timestamps loaded in setInitial. updateData writes tbladddate back unchanged and deleteData
	 * writes back both, so they must come from the row given by savid.
	 */
	private String tbladddate = "";
	private String tbluptdate = "";
	/**
	 * Set when setInitial cannot read the row. setGroup then forces the read-only "rtn" state, so
	 * no write can start after a failed read.
	 */
	private boolean readFailed = false;

	/**
	 * Replaced by each database method and closed in that method's finally block, so a fresh pair
	 * is used for every read or write.
	 */
	private CnSQLite cnSQLite;
	private DbCaremanager dbCaremanager;
	private ResultSet rsCaremanager;

	private LogWrite logWrite = new LogWrite();
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * コンストラクタ
	 * @param owner
	 * @param title
	 * @param modal
	 * @param lnkmode
	 * @param lnkid
	 */
	public Master2131(JDialog owner ,String title ,boolean modal ,String lnkmode ,int lnkid) {
		super(owner,title,modal);
		savmode = lnkmode;
		savid = lnkid;
		// Five rows: posy = 120 + 4 * 25 = 220, which gives a 330 x 230 window.
		int line = 5;
		int posy = 120 + (line - 1) * 25;
		this.setSize(330,posy + 10);
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds components to the jPanel
		// field directly.
		this.add(this.getJPanel(),null);
		// setItem creates the fields and buttons and calls setInitial; setGroup, called after it,
		// needs those components and the readFailed flag.
		setItem();
		setGroup(savmode);
		// For a modal dialog this call blocks until the dialog is hidden, for example by the
		// return button.
		this.setVisible(true);
	}

	/**
	 * メインのJPanel
	 * @return
	 */
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(340,300));
			// Null layout: every component is placed by absolute setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 終了ボタン
	 * @return
	 */
	private JButton getBtnend(){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(220,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			// Buttons are not focusable, so clicking one does not take focus from a text field and
			// fire that field's focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; with a modal dialog the caller regains control when
					// setVisible(true) returns.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 取消ボタン
	 * @param line
	 * @return
	 */
	private JButton getBtncan(int line){
		if(btncan == null){
			btncan = new JButton();
			int posx = 220;
			int posy = 50 + (line - 1) * 25;
			btncan.setBounds(posx,posy,80,30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced",Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reloads the stored row, or clears the fields in add mode, then restores the
					// control state for the original mode, discarding any edits.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * 更新ボタン
	 * @param line
	 * @return
	 */
	private JButton getBtnupt(int line){
		if(btnupt == null){
			btnupt = new JButton();
			int posx = 140;
			int posy = 50 + (line - 1) * 25;
			btnupt.setBounds(posx,posy,80,30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Disabled before the checks so a second click cannot start another insert. It
					// is re-enabled when a check or the write fails.
					btnupt.setEnabled(false);
					// Keeps focusLost handlers from running their own check while chkItem moves
					// focus to a failing field.
					itemName = "btnupt";
					if( chkItem() ){
						// The three mode tests are separate ifs, but savmode holds one value, so
						// at most one write runs.
						if( savmode.equals("add") ){
							if( insertData() ){
								// After a successful write every control except the return button
								// is disabled, so the same data cannot be written twice.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							} else {
								btnupt.setEnabled(true);
							}
						}
						if( savmode.equals("mdy") ){
							if( updateData() ){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							} else {
								btnupt.setEnabled(true);
							}
						}
						if( savmode.equals("del") ){
							if( deleteData() ){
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
	 * 姓を記入
	 * @param line
	 * @return
	 */
	private JTextField getTxtname1(int line){
		if(txtname1 == null){
			txtname1 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtname1.setBounds(100,posy,69,24);
			txtname1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				// Enter does not move focus; it checks every field. On success it restores
				// itemName so the next focus loss checks this field again.
				if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						itemName = "enter";
						if( chkItem() ){
							itemName = "txtname1";
						}
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					// Asks the input method for kanji input while this box has focus; the kana
					// boxes ask for katakana instead.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						InputSubset.KANJI,
					};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255,255,0));
					itemName = "txtname1";
				}
				public void focusLost(FocusEvent e) {
					txtname1.setBackground(new Color(255,255,255));
					// Skipped when an Enter or update run has changed itemName, because that run
					// has already checked every field.
					if( itemName.equals("txtname1") ){
						chkName1();				// 姓のチェック
					}
				}
			});
		}
		return txtname1;
	}

	/**
	 * 名を記入
	 * @param line
	 * @return
	 */
	private JTextField getTxtname2(int line){
		if(txtname2 == null){
			txtname2 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtname2.setBounds(170,posy,69,24);
			txtname2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						itemName = "enter";
						if( chkItem() ){
							itemName = "txtname2";
						}
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter() {
			    public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						InputSubset.KANJI,
					};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					itemName = "txtname2";
			    }
			    public void focusLost(FocusEvent e) {
					txtname2.setBackground(new Color(255,255,255));
					if( itemName.equals("txtname2") ){
						chkName2();				// 名のチェック
					}
			    }
			});
		}
		return txtname2;
	}

	/**
	 * 姓のカナを記入
	 * @param line
	 * @return
	 */
	private JTextField getTxtkana1(int line){
		if(txtkana1 == null){
			txtkana1 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtkana1.setBounds(100,posy,69,24);
			txtkana1.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						itemName = "enter";
						if( chkItem() ){
							itemName = "txtkana1";
						}
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						Character.UnicodeBlock.KATAKANA,
					};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					itemName = "txtkana1";
				}
				public void focusLost(FocusEvent e) {
					txtkana1.setBackground(new Color(255,255,255));
					if( itemName.equals("txtkana1") ){
						chkKana1();				// 姓のカナのチェック
					}
				}
			});
		}
		return txtkana1;
	}

	/**
	 * 名のカナを記入
	 * @param line
	 * @return
	 */
	private JTextField getTxtkana2(int line){
		if(txtkana2 == null){
			txtkana2 = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtkana2.setBounds(170,posy,69,24);
			txtkana2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						itemName = "enter";
						if( chkItem() ){
							itemName = "txtkana2";
						}
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						Character.UnicodeBlock.KATAKANA,
					};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					itemName = "txtkana2";
				}
				public void focusLost(FocusEvent e) {
					txtkana2.setBackground(new Color(255,255,255));
					if( itemName.equals("txtkana2") ){
						chkKana2();				// 名のカナのチェック
					}
				}
			});
		}
		return txtkana2;
	}

	/**
	 * 事業所名を記入
	 * @param line
	 * @return
	 */
	private JTextField getTxtcopname(int line){
		if(txtcopname == null){
			txtcopname = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtcopname.setBounds(100,posy,199,24);
			txtcopname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if( e.getKeyCode() == KeyEvent.VK_ENTER ){
						itemName = "enter";
						if( chkItem() ){
							itemName = "txtcopname";
						}
					}
				}
			});
			txtcopname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {
						InputSubset.KANJI,
					};
					txtcopname.getInputContext().setCharacterSubsets(subsets);
					txtcopname.setBackground(new Color(255,255,0));
					itemName = "txtcopname";
				}
				public void focusLost(FocusEvent e) {
					txtcopname.setBackground(new Color(255,255,255));
					if( itemName.equals("txtcopname") ){
						chkName();
					}
				}
			});
		}
		return txtcopname;
	}

	/**
	 * パネル上に項目を配置
	 */
	private void setItem(){
		int line = 0;
		int posy = 0;
		line = 1;
		// Rows are spaced 25 px apart from y = 50: labels at 50, 75 and 100, the message line at
		// 125.
		posy = 50 + (line - 1) * 25;
		lblname = new JLabel();
		lblname.setBounds(20,posy,79,24);
		lblname.setHorizontalAlignment(JLabel.RIGHT);		// 右詰
		lblname.setForeground(Color.red);
		lblname.setText("氏名：");
		jPanel.add(lblname);
		line = 2;
		posy = 50 + (line - 1) * 25;
		lblkana = new JLabel();
		lblkana.setBounds(20,posy,79,24);
		lblkana.setHorizontalAlignment(JLabel.RIGHT);		// 右詰
		lblkana.setForeground(Color.red);
		lblkana.setText("カナ氏名：");
		jPanel.add(lblkana);
		line = 3;
		posy = 50 + (line - 1) * 25;
		lblcopname = new JLabel();
		lblcopname.setBounds(20,posy,79,24);
		lblcopname.setHorizontalAlignment(JLabel.RIGHT);		// 右詰
		lblcopname.setForeground(Color.red);
		lblcopname.setText("事業所名：");
		jPanel.add(lblcopname);
		line = 4;
		posy = 50 + (line - 1) * 25;
		lblmsg = new JLabel();
		lblmsg.setBounds(20,posy,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(this.getBtnend(),null);
		// The row numbers passed here must match the label rows above: names on 1, kana on 2,
		// office on 3, buttons on 5.
		jPanel.add(this.getTxtname1(1),null);; 
		jPanel.add(this.getTxtname2(1),null);; 
		jPanel.add(this.getTxtkana1(2),null);; 
		jPanel.add(this.getTxtkana2(2),null);; 
		jPanel.add(this.getTxtcopname(3),null);; 
		jPanel.add(this.getBtncan(5),null);
		jPanel.add(this.getBtnupt(5),null);
		// Must run last, after every text field exists, because it fills them.
		setInitial();
	}

	/**
	 * 項目の初期値を設定
	 */
	private void setInitial(){
		// Add mode starts from empty fields and empty timestamps; the other modes load the row
		// with id savid.
		if( savmode.equals("add") ){
			txtname1.setText("");
			txtname2.setText("");
			txtkana1.setText("");
			txtkana2.setText("");
			txtcopname.setText("");
			tbladddate = "";
			tbluptdate = "";
		} else {
			// Cleared before each attempt; only a thrown exception sets it again.
			readFailed = false;
			try {
				cnSQLite = new CnSQLite();
				dbCaremanager = new DbCaremanager();
				rsCaremanager = null;
				sqlQuery = "";
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2,kana1,kana2,copname,adddate,uptdate";
				sqlQuery += " FROM";
				sqlQuery += " caremanagertbl AS caremanager";
				sqlQuery += " WHERE";
				sqlQuery += " id = " + savid;
				rsCaremanager = dbCaremanager.readSequential(sqlQuery,programname);
				// A null result is taken as no matching row, and the fields then keep whatever
				// text they already hold.
				if (rsCaremanager != null) {
					txtname1.setText(rsCaremanager.getString("name1"));
					txtname2.setText(rsCaremanager.getString("name2"));
					txtkana1.setText(rsCaremanager.getString("kana1"));
					txtkana2.setText(rsCaremanager.getString("kana2"));
					txtcopname.setText(rsCaremanager.getString("copname"));
					// Kept for updateData and deleteData, which write these values back.
					tbladddate = rsCaremanager.getString("adddate");
					tbluptdate = rsCaremanager.getString("uptdate");
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				// Makes the following setGroup call fall into the read-only state.
				readFailed = true;
				lblmsg.setText("データの読込に失敗しました。");
			} finally {
				// Runs on success and failure alike.
				dbCaremanager.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
	}

	/**
	 * グループ項目を制御
	 * @param lnkgrp
	 */
	private void setGroup(String lnkgrp){
		// A failed load overrides the requested mode, so only the return button stays usable.
		if( readFailed ){
			lnkgrp = "rtn";
		}
		// Add and modify enable everything and put focus on the surname box, which fires its
		// focusGained handler.
		if( lnkgrp.equals("add") || lnkgrp.equals("mdy") ){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtcopname.setFocusable(true);
			txtname1.requestFocus(true);
		}
		// Delete mode keeps the update button live to confirm the delete, but it locks the fields
		// and the cancel button so the loaded values are written as read.
		if( lnkgrp.equals("del") ){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtcopname.setFocusable(false);
		}
		// Used after a successful write and after a failed read.
		if( lnkgrp.equals("rtn") ){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtcopname.setFocusable(false);
		}
	}

	/**
	 * チェック結果を判定し、エラー時はメッセージを表示
	 * @param lnkobj
	 * @return
	 */
	private boolean setRtnCode(ItemCheck lnkobj){
		// Copies the checker's error message to the message line when the check failed; the result
		// always equals getRtncode().
		boolean rtncode = true;
		if( lnkobj.getRtncode() ){
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	/**
	 * 姓の日本文字チェック
	 * @return
	 */
	private boolean chkName1(){
		lblmsg.setText("");
		// checkname returns an ItemCheck holding the result, which is stored back into itemCheck.
		// The surname passes true and the given name passes false; what the flag changes is
		// decided inside ItemCheck.
		itemCheck = itemCheck.checkname(txtname1.getText(),true);
		if( ! setRtnCode(itemCheck)){
			return false;
		}
		return true;
	}

	/**
	 * 名の日本文字チェック
	 * @return
	 */
	private boolean chkName2(){
		lblmsg.setText("");
		itemCheck = itemCheck.checkname(txtname2.getText(),false);
		if( ! setRtnCode(itemCheck)){
			return false;
		}
		return true;
	}

	/**
	 * 同氏同名チェック（true:問題なし，false:同氏同名存在）
	 * @return
	 */
	private boolean chkExists(){
		lblmsg.setText("");
		try {
			cnSQLite = new CnSQLite();
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " caremanagertbl AS caremanager";
			sqlQuery += " WHERE";
			// Rows with a non-empty deldate were soft-deleted by deleteData and do not count as
			// duplicates; the row being edited is left out by its id.
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND id != " + savid;
			// 単引用符はエスケープして埋め込む
			sqlQuery += " AND name1 = '" + txtname1.getText().replace("'", "''") + "'";
			sqlQuery += " AND name2 = '" + txtname2.getText().replace("'", "''") + "'";
			rsCaremanager = dbCaremanager.readSequential(sqlQuery,programname);
			// Any returned row means another active care manager has the same surname and given
			// name.
			if (rsCaremanager == null) {
				return true;
			} else {
				// The message is set on itemCheck directly so that setRtnCode shows it like any
				// other check failure.
				itemCheck.setErrmsg("同姓同名のケアマネが存在します。");
				itemCheck.setRtncode(false);
				return setRtnCode(itemCheck);
			}
		} finally {
			dbCaremanager.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 姓のカナ文字のチェック
	 * @return
	 */
	private boolean chkKana1(){
		lblmsg.setText("");
		itemCheck = itemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(itemCheck);
	}

	/**
	 * 名のカナ文字のチェック
	 * @return
	 */
	private boolean chkKana2(){
		lblmsg.setText("");
		itemCheck = itemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(itemCheck);
	}

	/**
	 * 事業所名の文字チェック
	 * @return
	 */
	private boolean chkName(){
		lblmsg.setText("");
		// Passes the text, 20, true and the item label to checkstringfw.
		itemCheck = itemCheck.checkstringfw(txtcopname.getText(),20,true,"事業所名");
		return setRtnCode(itemCheck);
	}

	/**
	 * すべての項目をチェックし、エラーメッセージを表示
	 * @return
	 */
	private boolean chkItem(){
		// Stops at the first failure and focuses that field, so the message line shows one error
		// at a time.
		lblmsg.setText("");
		if( ! chkName1() ){
			txtname1.requestFocus();
			return false;
		}
		if( ! chkName2() ){
			txtname2.requestFocus();
			return false;
		}
		// The duplicate query runs only after both name parts pass their own checks.
		if( ! chkExists() ){
			txtname1.requestFocus();
			return false;
		}
		if( ! chkKana1() ){
			txtkana1.requestFocus();
			return false;
		}
		if( ! chkKana2() ){
			txtkana2.requestFocus();
			return false;
		}
		if( ! chkName() ){
			txtcopname.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 追加処理
	 * <pre>
	 * ＜更新項目＞
	 *   追加日付    ：システム日付
	 *   更新日付    ：追加日付
	 *   消除日付    ：空文字で更新する
	 * </pre>
	 * 
	 * @return
	 */
	private boolean insertData(){
		boolean rtncode = false;
		// One timestamp serves every date written here. The pattern gives 17 digits (4 for the
		// year, 2 each for month, day, hour, minute and second, 3 for milliseconds), so plain
		// string comparison orders them by time.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			// Autocommit is turned off so the insert is committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false);
			// TableDataに保管
			dbCaremanager.id = 0;
			dbCaremanager.name1 = txtname1.getText();
			dbCaremanager.name2 = txtname2.getText();
			dbCaremanager.kana1 = txtkana1.getText();
			dbCaremanager.kana2 = txtkana2.getText();
			dbCaremanager.copname = txtcopname.getText();
			// adddate and uptdate get the same value. An empty deldate marks the row active, which
			// is the condition chkExists filters on.
			dbCaremanager.adddate = nowDate;
			dbCaremanager.uptdate = nowDate;
			dbCaremanager.deldate = "";
			// テーブル更新
			rtncode = dbCaremanager.dataInsert(programname);
			// A false return is rolled back and reported as failure, which re-enables the update
			// button.
			if( ! rtncode ){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch(Exception e) {
			// Rolls back any partial work before logging the exception.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			// Log line: program name, the source line of the top stack frame, then the exception
			// class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCaremanager.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 更新処理
	 * <pre>
	 * ＜更新項目＞
	 *   更新日付    ：システム日付
	 * </pre>
	 * 
	 * @return
	 */
	private boolean updateData(){
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			cnSQLite.dataAutoCommit(false);
			// TableDataに保管
			dbCaremanager.id = savid;
			dbCaremanager.name1 = txtname1.getText();
			dbCaremanager.name2 = txtname2.getText();
			dbCaremanager.kana1 = txtkana1.getText();
			dbCaremanager.kana2 = txtkana2.getText();
			dbCaremanager.copname = txtcopname.getText();
			// adddate is kept from the loaded row; only uptdate takes the current time.
			dbCaremanager.adddate = tbladddate;
			dbCaremanager.uptdate = nowDate;
			dbCaremanager.deldate = "";
			// テーブル更新
			rtncode = dbCaremanager.dataUpdate(programname);
			if( ! rtncode ){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch(Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCaremanager.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 * 削除処理
	 * <pre>
	 * ＜更新項目＞
	 *   更新日付    ：そのまま
	 *   消除日付    ：システム日付
	 * </pre>
	 * 
	 * @return
	 */
	private boolean deleteData(){
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			cnSQLite.dataAutoCommit(false);
			// TableDataに保管
			dbCaremanager.id = savid;
			dbCaremanager.name1 = txtname1.getText();
			dbCaremanager.name2 = txtname2.getText();
			dbCaremanager.kana1 = txtkana1.getText();
			dbCaremanager.kana2 = txtkana2.getText();
			dbCaremanager.copname = txtcopname.getText();
			dbCaremanager.adddate = tbladddate;
			// Soft delete: the row is rewritten with dataUpdate, keeping uptdate as loaded and
			// stamping deldate, so chkExists no longer matches it.
			dbCaremanager.uptdate = tbluptdate;
			dbCaremanager.deldate = nowDate;
			// テーブル更新
			rtncode = dbCaremanager.dataUpdate(programname);
			if( ! rtncode ){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch(Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCaremanager.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

}
