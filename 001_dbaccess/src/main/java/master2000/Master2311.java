/*
 * Dialog for adding, editing or logically deleting one row of itemtbl, chosen by the mode and id
 * passed to the constructor. The constructor builds the null-layout panel, and setItem then adds
 * the controls. setCmbkind fills the kind combobox and two lookup maps from the ITEMKIND row of
 * cntltbl. setInitial clears the fields for "add" or reads the row for "mdy" and "del", and
 * setGroup enables controls to suit the mode. The 更新 button runs chkItem and then dataUpdate,
 * which writes inside one transaction. The itemName field ties the focus, Enter and button
 * handlers together, so each field's focus-lost check runs only when that field was the last one
 * focused.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.ItemCheck;
import subroutine.LogWrite;

//**********************************************************************************************************
//
//		業務マスター
//		項目情報更新
//
//**********************************************************************************************************

public class Master2311 extends JDialog {

	/**
	 * Serial
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbCntl/DbItem call and put at the front of every log line written here.
	 */
	private final String programname = "Master2311";
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Holds the name of the field that last gained focus, or "enter"/"btnupt" while a full check
	 * runs. A focus-lost check compares against it, so focus moved by chkItem's requestFocus does
	 * not re-run a single-field check and overwrite its message.
	 */
	private String itemName = null;

	//--- ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	//--- コンポーネント
	private JComboBox<String> cmbkind = null;
	private JTextField txtseq = null;
	private JTextField txtname = null;
	private JTextField txttime = null;

	//--- ラベル
	private JLabel lblkind = null;
	private JLabel lblseq = null;
	private JLabel lblname = null;
	private JLabel lbltime = null;
	private JLabel lblminute = null;
	private JLabel lblmsg = null;


	//--- 変数
	private static String savmode = "";
	/**
	 * Row id used by setInitial's SELECT and by modify/delete writes. It is ignored in "add" mode,
	 * where dataUpdate sends id 0.
	 */
	private static int    savid   = 0;
	/**
	 * These two dates are read in setInitial and written back as they were, so a modify keeps the
	 * add date and a delete keeps both dates.
	 */
	private String  tbladddate =  "";
	private String  tbluptdate = "";
	/**
	 * Set when setInitial's read throws. setGroup then forces the "rtn" group, so a row that
	 * failed to load cannot be written.
	 */
	private boolean readFailed = false;

	//--- クラス
	private CnSQLite cnSQLite;
	private DbCntl   dbCntl;
	private DbItem   dbItem;
	private ResultSet rsCntl;
	private ResultSet rsItem;
	private LogWrite  logWrite   = new LogWrite();
	/**
	 * Maps a kind code to its display name. setInitial uses it to select the stored code's name in
	 * the combobox.
	 */
	private HashMap <String, String> hashKind = new HashMap<>();
	/**
	 * Maps a combobox index to its kind code. dataUpdate uses it to turn the selected index back
	 * into the code that is stored.
	 */
	private HashMap <Integer, String>  hashItem = new HashMap<>();
	/**
	 * Always shows one decimal place, so 0 becomes "0.0" and 12.5 becomes "12.5".
	 */
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");
	private ItemCheck itemCheck = new ItemCheck();

	//**********************************************************************************************************
	//
	//		コンストラクタ
	//
	//**********************************************************************************************************

	public Master2311(JDialog owner, String title, boolean model, String lnkmode, int lnkid ) {
		// The order matters. The panel must exist before setItem adds to it, and setItem must
		// create the controls and load data before setGroup enables them.
		super(owner, title, model);
		savmode = lnkmode;
		savid   = lnkid;
		setSize(270,255);
		setLocationRelativeTo(null);
		add(getJPanel(), null );
		setItem();
		setGroup(savmode);
		// When model is true, this call blocks until 戻る hides the dialog.
		setVisible(true);
	}

	//*******************************************************************
	//
	//		パネル
	//
	//*******************************************************************

	private JPanel getJPanel() {
		if ( jPanel == null ) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(330,290));
			// With no layout manager, each control is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//-------------------------------------------------------------------
	//
	//		戻る
	//
	private JButton getBtnend() {
		if ( btnend == null ) {
			btnend = new JButton();
			btnend.setBounds(160,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",1,12));
			// A button that takes no focus leaves focus on the text field when clicked, so
			// clicking it fires no focus-lost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding the dialog ends the modal wait inside the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//-------------------------------------------------------------------
	//
	//		取消
	//
	private JButton getBtncan() {
		if ( btncan == null ) {
			btncan = new JButton();
			btncan.setBounds(160,175,80,30);
			btncan.setText("取消");
			btncan.setFont(new java.awt.Font("Monospaced",1,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Clears the fields in "add" mode, or reads the row again for "mdy"/"del", and
					// then resets the enabled state for the mode.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	//-------------------------------------------------------------------
	//
	//		更新
	//
	private JButton getBtnupt() {
		if ( btnupt == null ) {
			btnupt = new JButton();
			btnupt.setBounds(80,175,80,30);
			btnupt.setText("更新");
			btnupt.setFont(new java.awt.Font("Monospaced",1,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disabled at once so a second click cannot run dataUpdate twice. It is
					// re-enabled when validation or the write fails.
					btnupt.setEnabled(false);
					itemName = "btnupt";
					if ( chkItem() ) {
						if ( dataUpdate() ) {
							// Only one of these three matches, because savmode holds one mode.
							if ( savmode.equals("add") ) lblmsg.setText("登録しました。");
							if ( savmode.equals("mdy") ) lblmsg.setText("更新しました。");
							if ( savmode.equals("del") ) lblmsg.setText("削除しました。");
							// Reached only after a successful write. Only 戻る stays enabled.
							setGroup("rtn");
						} else {
							// A failed write shows a message and leaves 更新 enabled for a retry.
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

	//-------------------------------------------------------------------
	//
	//		コンボボックス
	//
	private JComboBox<String> getCmbkind() {
		if ( cmbkind == null ) {
			cmbkind = new JComboBox<> ();
			cmbkind.setBounds(120,50,119,24);
			cmbkind.setBackground(Color.white);
			cmbkind.setEditable(false);
			cmbkind.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					int keycode = e.getKeyCode();
				}
			});
		}
		return cmbkind;
	}

	//*******************************************************************
	//
	//		テキストフィールド
	//
	//*******************************************************************

	//-------------------------------------------------------------------
	//
	//		表示順
	//
	private JTextField getTxtseq() {
		if ( txtseq == null ) {
			txtseq = new JTextField();
			txtseq.setBounds(120,75,39,24);
			txtseq.setHorizontalAlignment(SwingConstants.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the full check of every field, in the same order as 更新.
					if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						// While this is "enter", a focus change made by chkItem will not trigger
						// this field's own focus-lost check.
						itemName = "enter";
						if ( chkItem() ) {
							// Set back only when every check passes, so the next focus loss checks
							// this field again.
							itemName = "txtseq";
						}
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Resets the input method subset, which may still be KANJI from the name
					// field.
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255,255,0));
					itemName = "txtseq";
				};
				public void focusLost(FocusEvent e) {
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255,255,255));
					// The check runs only if this field still owns itemName. After Enter or 更新,
					// the full check has already set the message.
					if ( itemName.equals("txtseq") ) chkSeq();
				};
			});
		}
		return txtseq;
	}

	//-------------------------------------------------------------------
	//
	//		項目名称
	//
	private JTextField getTxtname() {
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds(120,100,119,24);
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						itemName = "enter";
						if ( chkItem() ) {
							itemName = "txtname";
						}
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method to favour kanji input while the name field is focused.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
					itemName = "txtname";
				};
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new Color(255,255,255));
					// Runs the name check on leaving, unless a full check moved focus away.
					if ( itemName.equals("txtname") ) chkName();
				};
			});
		}
		return txtname;
	}

	//-------------------------------------------------------------------
	//
	//		時間
	//
	private JTextField getTxttime() {
		if ( txttime == null ) {
			txttime = new JTextField();
			txttime.setBounds(120,125,49,24);
			txttime.setHorizontalAlignment(SwingConstants.CENTER);
			txttime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						itemName = "enter";
						if ( chkItem() ) {
							itemName = "txttime";
						}
					}
				}
			});
			txttime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttime.getInputContext().setCharacterSubsets(null);
					txttime.setBackground(new Color(255,255,0));
					itemName = "txttime";
				};
				public void focusLost(FocusEvent e) {
					txttime.setBackground(new Color(255,255,255));
					// Leaving the time field validates it, with the same itemName guard as the
					// other fields.
					if ( itemName.equals("txttime") ) chkTime();
				};
			});
		}
		return txttime;
	}

	//*******************************************************************
	//
	//		ラベル
	//
	//*******************************************************************

	//-------------------------------------------------------------------
	//
	//		サービス種別
	//
	private JLabel getLblkind() {
		if ( lblkind == null ) {
			lblkind = new JLabel();
			lblkind.setBounds(20,50,99,24);
			lblkind.setOpaque(false);
			lblkind.setHorizontalAlignment(SwingConstants.RIGHT);
			lblkind.setText("サービス種別：");
		}
		return lblkind;
	}

	//-------------------------------------------------------------------
	//
	//		表示順
	//
	private JLabel getLblseq() {
		if ( lblseq == null ) {
			lblseq = new JLabel();
			lblseq.setBounds(20,75,99,24);
			lblseq.setOpaque(false);
			lblseq.setHorizontalAlignment(SwingConstants.RIGHT);
			lblseq.setText("表示順：");
		}
		return lblseq;
	}

	//-------------------------------------------------------------------
	//
	//		サービス項目
	//
	private JLabel getLblname() {
		if ( lblname == null ) {
			lblname = new JLabel();
			lblname.setBounds(20,100,99,24);
			lblname.setOpaque(false);
			lblname.setHorizontalAlignment(SwingConstants.RIGHT);
			lblname.setText("サービス項目：");
		}
		return lblname;
	}

	//-------------------------------------------------------------------
	//
	//		時間
	//
	private JLabel getLbltime() {
		if ( lbltime == null ) {
			lbltime = new JLabel();
			lbltime.setBounds(20,125,99,24);
			lbltime.setOpaque(false);
			lbltime.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltime.setText("時間：");
		}
		return lbltime;
	}

	//-------------------------------------------------------------------
	//
	//		分
	//
	private JLabel getLblminute() {
		if ( lblminute == null ) {
			lblminute = new JLabel();
			lblminute.setBounds(170,125,29,24);
			lblminute.setOpaque(false);
			lblminute.setHorizontalAlignment(SwingConstants.RIGHT);
			lblminute.setText("分");
		}
		return lblminute;
	}

	//-------------------------------------------------------------------
	//
	//		メッセージ
	//
	private JLabel getLblmsg() {
		if ( lblmsg == null ) {
			lblmsg = new JLabel();
			lblmsg.setBounds(20,150,200,24);
			lblmsg.setOpaque(false);
			lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}

	//**********************************************************************************************************
	//
	//		項目設定
	//
	//**********************************************************************************************************

	private void setItem() {
		// Every control is created through its lazy getter here, so the fields are non-null before
		// setCmbkind, setInitial and setGroup use them.
		jPanel.add(getLblkind(),null);
		jPanel.add(getLblseq(),null);
		jPanel.add(getLblname(),null);
		jPanel.add(getLbltime(),null);
		jPanel.add(getLblminute(),null);
		jPanel.add(getLblmsg(),null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getCmbkind(),null);
		jPanel.add(getTxtseq(),null);
		jPanel.add(getTxtname(),null);
		jPanel.add(getTxttime(),null);
		// Must run before setInitial, because setInitial selects the combobox entry through
		// hashKind.
		setCmbkind();
		setInitial();
	}

	//**********************************************************************************************************
	//
	//		初期設定
	//
	//**********************************************************************************************************

	//*******************************************************************
	//
	//		コンボボックス設定
	//
	//*******************************************************************

	private void setCmbkind() {
		// Index 0 is a blank entry mapped to "" in both maps. chkKind rejects it as "nothing
		// selected".
		cmbkind.addItem("");
		hashKind.put("", "");
		hashItem.put(0,"");
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",stritem01,stritem02,stritem03,stritem04,stritem05";
			sqlQuery += ",stritem06,stritem07,stritem08,stritem09,stritem10";
			sqlQuery += ",stritem11,stritem12,stritem13,stritem14";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " cntl.code = 'ITEMKIND'";
			// readSequential returns a result or null. Its columns are read below straight from
			// the returned set, which is not advanced first.
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			int ix = 0;
			if ( rsCntl != null ) {
				// The first name/code pair (stritem01/02) is always added, without the empty check
				// that the later pairs get.
				cmbkind.addItem(rsCntl.getString("stritem01"));
				hashKind.put(rsCntl.getString("stritem02"), rsCntl.getString("stritem01"));
				// ix follows the combobox index. Entry 1 is stritem01, and its code from stritem02
				// goes under key 1.
				ix++;hashItem.put(ix, rsCntl.getString("stritem02"));
				// A later pair is added only when its name column is not empty. ix grows only when
				// a pair is added, so the indexes stay in step with the combobox. If stritem05 is
				// empty but stritem07 is set, stritem07 takes index 3.
				if ( !rsCntl.getString("stritem03").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem03"));
					hashKind.put(rsCntl.getString("stritem04"), rsCntl.getString("stritem03"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem04"));
				}
				if ( !rsCntl.getString("stritem05").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem05"));
					hashKind.put(rsCntl.getString("stritem06"), rsCntl.getString("stritem05"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem06"));
				}
				if ( !rsCntl.getString("stritem07").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem07"));
					hashKind.put(rsCntl.getString("stritem08"), rsCntl.getString("stritem07"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem08"));
				}
				if ( !rsCntl.getString("stritem09").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem09"));
					hashKind.put(rsCntl.getString("stritem10"), rsCntl.getString("stritem09"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem10"));
				}
				if ( !rsCntl.getString("stritem11").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem11"));
					hashKind.put(rsCntl.getString("stritem12"), rsCntl.getString("stritem11"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem12"));
				}
				if ( !rsCntl.getString("stritem13").equals("") ) {
					cmbkind.addItem(rsCntl.getString("stritem13"));
					hashKind.put(rsCntl.getString("stritem14"), rsCntl.getString("stritem13"));
					ix++;hashItem.put(ix, rsCntl.getString("stritem14"));
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the top stack frame's position, the exception
			// class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closes the statement and the connection whether or not the read threw.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
		return;
	}

	//**********************************************************************************************************
	//
	//		テキストフィールド初期設定
	//
	//**********************************************************************************************************

	private void setInitial() {
		// Add mode starts empty, with the blank kind selected and "0.0" as the display order.
		if ( savmode.equals("add") ) {
			cmbkind.setSelectedIndex(0);
			txtseq.setText(fmtseq.format(0));
			txtname.setText("");
			txttime.setText("");
			tbladddate =  "";					// 追加日付
			tbluptdate =  "";					// 更新日付
		} else {
			// Cleared before each read, so a later successful 取消 reload lifts the lock set by an
			// earlier failure.
			readFailed = false;
			try {
				cnSQLite = new CnSQLite();
				dbItem = new DbItem();
				rsItem = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " code,seq,item,time,adddate,uptdate";
				sqlQuery += " FROM";
				sqlQuery += " itemtbl AS item";
				sqlQuery += " WHERE";
				// savid is an int, so only a number can be put into the WHERE clause.
				sqlQuery += " id = " + savid;
				rsItem = dbItem.readSequential(sqlQuery, programname);
				if ( rsItem != null ) {
					// The stored code is turned into its display name through hashKind, and that
					// name is selected.
					cmbkind.setSelectedItem(hashKind.get(rsItem.getString("code")));
					txtseq.setText(fmtseq.format(rsItem.getDouble("seq")));
					txtname.setText(rsItem.getString("item"));
					txttime.setText(Integer.toString(rsItem.getInt("time")));
					// Kept for dataUpdate, which writes them back unchanged where the mode calls
					// for it.
					tbladddate =  rsItem.getString("adddate");
					tbluptdate =  rsItem.getString("uptdate");
				}
			} catch (Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				// The failure is shown in the message label, and setGroup then locks the dialog to
				// 戻る.
				readFailed = true;
				lblmsg.setText("データの読込に失敗しました。");
			} finally {
				dbItem.closeDB(programname);
				cnSQLite.closeCN();
			}
		}
	}

	//********************************************************************************
	//
	//		グループ制御
	//
	//********************************************************************************

	private void setGroup(String lnkgrp) {
		// A failed read overrides whatever group was asked for.
		if ( readFailed ) lnkgrp = "rtn";
		if ( lnkgrp.equals("add") ) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(true);
			cmbkind.setFocusable(true);
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txttime.setFocusable(true);
			cmbkind.requestFocus(true);
		}
		// Modify mode locks the kind, so only the display order, name and time can change. Focus
		// starts on the display order field.
		if ( lnkgrp.equals("mdy") ) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(false);
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txttime.setFocusable(true);
			txtseq.requestFocus(true);
		}
		// Delete mode allows only 更新 and 戻る. The fields keep the loaded values but take no focus.
		if ( lnkgrp.equals("del") ) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbkind.setEnabled(false);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txttime.setFocusable(false);
		}
		// The "rtn" group leaves only 戻る enabled. It is used after a successful write or a failed
		// read.
		if ( lnkgrp.equals("rtn") ) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbkind.setEnabled(false);
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txttime.setFocusable(false);
		}
		return;
	}

	//********************************************************************************
	//
	//		リターンコードのセット
	//
	//********************************************************************************
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		// On failure, the checker's error message is copied to the message label.
		if ( lnkobj.getRtncode() ) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	//******************************************************************************************************
	//
	//		項目チェック
	//
	//******************************************************************************************************

	//******************************************************************************************************
	//
	//		サービス種別
	//
	//******************************************************************************************************

	private boolean chkKind() {
		lblmsg.setText("");
		// Index 0 is the blank entry added first in setCmbkind.
		if ( cmbkind.getSelectedIndex() == 0 ) {
			lblmsg.setText("サービス種別を選択してください。");
			return false;
		}
		return true;
	}

	//******************************************************************************************************
	//
	//		表示順
	//
	//******************************************************************************************************

	private boolean chkSeq() {
		lblmsg.setText("");
		// The result of checkseq replaces the shared itemCheck instance, and its return code and
		// message are read from that result.
		itemCheck = itemCheck.checkseq(txtseq.getText(), true);
		return setRtnCode(itemCheck);
	}

	//******************************************************************************************************
	//
	//		項目名称
	//
	//******************************************************************************************************

	private boolean chkName() {
		lblmsg.setText("");
		// The name field is limited to the length 15 given to checkstring.
		itemCheck = itemCheck.checkstring(txtname.getText(),  15, true, "サービス項目");
		if ( !setRtnCode(itemCheck) ) return false;
		return true;
	}

	//******************************************************************************************************
	//
	//		時間
	//
	//******************************************************************************************************

	private boolean chkTime() {
		lblmsg.setText("");
		// The value goes to Integer.parseInt only after checkinteger accepts it.
		itemCheck = itemCheck.checkinteger(txttime.getText(),  60, 0,  true, "時間");
		if ( !setRtnCode(itemCheck) ) return false;
		int wktime = Integer.parseInt(txttime.getText());
		// Any value above 60 is rejected here with its own message, even if checkinteger accepted
		// it. 75 fails and 60 passes.
		if ( wktime > 60 ) {
			lblmsg.setText("時間を見直してください。");
			return false;
		}
		return true;
	}

	//******************************************************************************************************
	//
	//		項目チェック
	//
	//******************************************************************************************************

	private boolean chkItem() {
		// Delete mode skips every field check, because its values come straight from the stored
		// row.
		lblmsg.setText("");
		//--- 削除
		if ( savmode.equals("del") ) return true;
		//--- サービス種別
		if ( !chkKind() ) {
			// Checks stop at the first failure and focus that field, so the label shows only one
			// message at a time.
			cmbkind.requestFocus();
			return false;
		}
		//--- 表示順
		if ( !chkSeq() ) {
			txtseq.requestFocus();
			return false;
		}
		//---項目名称
		if ( !chkName() ) {
			txtname.requestFocus();
			return false;
		}
		//---時間
		if ( !chkTime() ) {
			txttime.requestFocus();
			return false;
		}
		// True only when all four checks pass, in the order kind, display order, name, time.
		return true;
	}
	//**********************************************************************************************************
	//
	//		データ登録・更新・削除
	//
	//**********************************************************************************************************

	private boolean dataUpdate() {
		// Every path that returns early or catches an exception leaves this false. Only a commit
		// sets it to true.
		boolean rtncode = false;
		Date date = new Date() ;
		// A 17-character timestamp down to milliseconds. It is shared by the add, update and
		// delete dates of this one write.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date) ;
		try {
			cnSQLite = new CnSQLite();
			dbItem = new DbItem();
			// Auto-commit is turned off, so the insert or update below is committed or rolled back
			// as one unit.
			cnSQLite.dataAutoCommit(false);
			// The selected combobox index is turned back into its kind code through hashItem.
			dbItem.code = hashItem.get(cmbkind.getSelectedIndex());
			// These parses rely on chkItem having accepted the text. In delete mode they parse the
			// values loaded by setInitial.
			dbItem.seq  = Double.parseDouble(txtseq.getText());
			dbItem.item = txtname.getText();
			dbItem.time = Integer.parseInt(txttime.getText());
			if ( savmode.equals("add") ) {
				// A new row is sent with id 0, the same timestamp for both its add and update
				// dates, and an empty delete date.
				dbItem.id      = 0;
				dbItem.adddate = nowDate;		// 追加日付
				dbItem.uptdate = nowDate;		// 更新日付
				dbItem.deldate = "";			// 削除日付
				rtncode = dbItem.dataInsert(programname);
				if ( !rtncode ) {
					cnSQLite.dataRollback();
					return rtncode;
				}
			} else if ( savmode.equalsIgnoreCase("mdy") ) {
					// Modify keeps the stored add date, stamps a new update date, and leaves the
					// delete date empty.
					dbItem.id      = savid;
					dbItem.adddate = tbladddate;	// 追加日付
					dbItem.uptdate = nowDate;		// 更新日付
					dbItem.deldate = "";			// 削除日付
					rtncode = dbItem.dataUpdate(programname);
					if ( !rtncode ) {
						cnSQLite.dataRollback();
						return rtncode;
					}
			} else if ( savmode.equalsIgnoreCase("del") ) {
					// Delete is an update that stamps deldate. It keeps both stored dates and
					// leaves the row in the table.
					dbItem.id      = savid;
					dbItem.adddate = tbladddate;	// 追加日付
					dbItem.uptdate = tbluptdate;	// 更新日付
					dbItem.deldate = nowDate;		// 削除日付
					rtncode = dbItem.dataUpdate(programname);
					if ( !rtncode ) {
						cnSQLite.dataRollback();
						return rtncode;
					}
			}
			// Reached only when the write for the current mode returned true. Auto-commit is then
			// turned back on.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// Any exception, including a failed parse, rolls back before logging and returns
			// false.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Runs on every path, including the early returns after a rollback.
			dbItem.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
