/*
 * A dialog for entering one pulse value on a report header, changed by typing, by per-digit +/-
 * buttons or by the mouse wheel, plus a toggle for a wait-for-retest flag. The constructor stores
 * the ids and clears the shared static results, then setItem places the controls and setInitial
 * loads the header row and a previous pulse before the dialog is shown. getBefor also sets
 * maxpulse and minpulse, which chkpulse later uses for validation. The caller reads its result
 * from the public static fields savpulse, savflg and swOk after the dialog is hidden.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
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

public class VitalPickerP extends JDialog {
	private static final long	serialVersionUID = 1L;
	private final String		programname = "VitalPickerP";
	public JFrame				frame = null;
	private JPanel				jPanel = null;
	private String				sqlQuery;
	private JButton				btnend = null;
	private JButton				btnupt = null;
	private JTextField			txtname = null;
	private JButton[]			btnpulseplus = new JButton[3];
	private JTextField			txtpulse = null;
	private JButton[]			btnpulsesubt = new JButton[3];
	private JToggleButton		tglretry = null;
	private JLabel				lblpulse = null;
	private JLabel				lblboxpulse = null;
	private JLabel				lblmsg = null;
	private int					savheadid = 0;
	private int					savuserid = 0;
	private int					savdate = 0;
	/**
	 * These three statics are shared by every instance and are the only way the result leaves the
	 * dialog, so the constructor resets them for each new picker.
	 */
	public static int			savpulse = 0;				//設定された脈拍
	public static boolean		savflg = false;				//再検待ち指示
	public static boolean		swOk = false;				//設定ボタン押下
	/**
	 * Validation bounds are filled only by getBefor; if the header row is not found, getBefor is
	 * not called and both stay 0.
	 */
	private int					maxpulse = 0;
	private int					minpulse = 0;
	/**
	 * True when the loaded header already had a nonzero pulse1; the text field's background and
	 * the retest toggle's visibility both follow it.
	 */
	private boolean				swInput = false;
	private CnSQLite			cnSQLite;
	private DbReportHeadJoin	dbReportHeadJoin;
	private DbReportHead		dbReportHead;
	private ResultSet			rsReportHeadJoin;
	private ResultSet			rsReportHead;
	private LogWrite			logWrite = new LogWrite();
	private DecimalFormat		fmt = new DecimalFormat("##0");
	private ItemCheck			itemCheck = new ItemCheck();

	//コンストラクター
	public VitalPickerP(JDialog f, String title, boolean model, int pheadid,int puserid, int pdate) {
		super(f, title, model);

		savheadid = pheadid;
		savuserid = puserid;
		savdate = pdate;
		// Cleared before the dialog is shown so that a value left by an earlier picker is not read
		// as this one's result.
		savpulse = 0;
		savflg = false;
		swOk = false;
		setSize(260, 390);
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds its controls to the
		// jPanel field directly.
		this.add(getJPanel(), null);
		setItem();					//初期データ表示
		// With model true this call blocks until one of the buttons hides the dialog, so the
		// caller can read the statics right after the constructor returns.
		this.setVisible(true);
	}
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(730, 710));
			// Without a layout manager, every child relies on its own setBounds for position and
			// size.
			jPanel.setLayout(null);				//レイアウトマネージャーを使用しない
		}
		return jPanel;
	}
	/**
	 * This method initializes btnend-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(150, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);		// //ボタンのフォーカス可否
			btnend.addActionListener(
			  new java.awt.event.ActionListener() { 
				  public void actionPerformed(java.awt.event.ActionEvent e) { 
					  // Leaves swOk false and savpulse 0, which the caller sees as a cancelled
					  // entry.
					  setVisible(false);	//ウインドウを閉じずに隠す
				  }
			  }
			);
		}
		return btnend;
	}
	/**
	 * This method initializes btnupt-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(150, 290, 80, 50);
			btnupt.setText("設　定");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);		// //ボタンのフォーカス可否
			btnupt.addActionListener(
			  new java.awt.event.ActionListener() { 
				  public void actionPerformed(java.awt.event.ActionEvent e) { 
					 // Only a pulse that passes chkpulse sets swOk; on failure the dialog stays
					 // open with the message shown in lblmsg.
					 if (chkItem()) {					//ＯＫ
						swOk = true;					//設定保存指示
						//------入力された脈拍を数字データにして保存
						if (txtpulse.getText().length() != 0) {
							savpulse = Integer.parseInt(txtpulse.getText());
						} //lif
						// Reset first, so the flag reflects only the toggle's current state.
						savflg = false;
						if (tglretry.isSelected()) {
							savflg = true;				//再検待ち指示あり
						} //lif
						setVisible(false);				//ウインドウを閉じずに隠す
					 } //lif
				  }
			  }
			);
		}
		return btnupt;
	}
	/**
	 * This method initializes txtname-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JTextField
	 */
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
	/**
	 * This method initializes btnpulseplus-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnpulseplus(final int ix) {
		if (btnpulseplus[ix] == null) {
			btnpulseplus[ix] = new JButton();
			// Columns at x 50, 100 and 150 for ix 0, 1 and 2 line up over the field as hundreds,
			// tens and ones digits.
			int posx = 50 + (ix * 50);
			btnpulseplus[ix].setBounds(posx, 105, 49, 49);
			btnpulseplus[ix].setText("+");
			btnpulseplus[ix].setFocusable(false);	// //ボタンのフォーカス可否
			btnpulseplus[ix].addActionListener(
			  new java.awt.event.ActionListener() {
				  public void actionPerformed(java.awt.event.ActionEvent e) {
					  int wknumber = 0;
					  try {
						  // Text that is empty or not a number counts as 0, so the digit buttons
						  // still work on a blank field.
						  wknumber = Integer.parseInt(txtpulse.getText());	//数字で取り出し
					  } catch (NumberFormatException err) {
						  wknumber = 0;
					  }
					  int intnumber = setPulse("+",wknumber,ix);
					  String strnumber = "";
					  // Only the hundreds button blanks the field when the result is 0; for
					  // example, "100" with + on ix 0 gives digits 2 → wrapped to 0, result 0, so
					  // the field becomes empty instead of "0".
					  if (ix == 0) {
						  if (intnumber != 0) {
							  strnumber = fmt.format(intnumber);
						  } //lif
					  } else {
						  strnumber = fmt.format(intnumber);
					  }
					  txtpulse.setText(strnumber);
					  // The buttons are not focusable, so focus goes back to the field, and
					  // focusGained then selects the whole text for retyping.
					  txtpulse.requestFocus();				//フォーカス
				  }
			  }
			);
		}
		return btnpulseplus[ix];
	}
	/**
	 * This method initializes txtpulse-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtpulse() {
		if (txtpulse == null) {
			txtpulse = new JTextField();
			txtpulse.setBounds(50, 155, 149, 49);
			txtpulse.setHorizontalAlignment(SwingConstants.CENTER);
			txtpulse.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtpulse.addKeyListener(
			  new java.awt.event.KeyAdapter() {
				  //リターンキーで脈拍チェックを呼び出す
				  public void keyPressed(KeyEvent e) {
					  //テキスト処理----------------
					  if (e.getKeyCode() == KeyEvent.VK_ENTER) {	//リターンキー
						  chkpulse();
					  } //if---------------------
				  }
			  }
			);
			txtpulse.addFocusListener(
			  new java.awt.event.FocusAdapter() {
				  public void focusGained(FocusEvent e) {
					  //テキスト処理----------------
					  txtpulse.getInputContext().setCharacterSubsets(null);	//半角にする
					  // Pink marks a value already stored on the header and white marks a
					  // prefilled one; both focus handlers repeat it so focus changes keep the
					  // colour.
					  if (swInput) {
						  txtpulse.setBackground(new Color(255, 220, 220));	//ピンク
					  } else {
						  txtpulse.setBackground(new Color(255, 255, 255));	//白
					  } //if
					  txtpulse.selectAll();
				  }
				  public void focusLost(FocusEvent e) {
					  //テキスト処理----------------
					  if (swInput) {
						  txtpulse.setBackground(new Color(255, 220, 220));	//ピンク
					  } else {
						  txtpulse.setBackground(new Color(255, 255, 255));	//白
					  } //if
				  }
			  }
			);
			txtpulse.addMouseWheelListener(
			  new java.awt.event.MouseWheelListener() {
				  public void mouseWheelMoved(MouseWheelEvent e) {
					  // Only single steps of exactly -1 or 1 are handled; wheel rotation -1 lowers
					  // the value by one with no lower bound, so "0" becomes "-1".
					  if (e.getWheelRotation() == -1){
						  //テキスト処理----------------
						  int value = 0;
						  try {
							  value = Integer.parseInt(txtpulse.getText());	//数字で取り出し
						  } catch (NumberFormatException err) {
							  value = 0;
						  }
						  value = value - 1;
						  txtpulse.setText(fmt.format(value));
					  } else if (e.getWheelRotation() == 1) {
						  //----------------------テキスト処理
						  int value = 0;
						  try {
							  value = Integer.parseInt(txtpulse.getText());	//数字で取り出し
						  } catch (NumberFormatException err) {
							  value = 0;
						  }
						  value = value + 1;
						  txtpulse.setText(fmt.format(value));
					  } //if
				  }
			  }
			);
		} //if
		return txtpulse;
	}
	/**
	 * This method initializes btnpulsesubt-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnpulsesubt(final int ix) {
		if (btnpulsesubt[ix] == null) {
			btnpulsesubt[ix] = new JButton();
			int posx = 50 + (ix * 50);
			btnpulsesubt[ix].setBounds(posx, 205, 49, 49);
			btnpulsesubt[ix].setText("-");
			btnpulsesubt[ix].setFocusable(false);	// //ボタンのフォーカス可否
			btnpulsesubt[ix].addActionListener(
			  new java.awt.event.ActionListener() {
				  public void actionPerformed(java.awt.event.ActionEvent e) {
					  int wknumber = 0;
					  try {
						  wknumber = Integer.parseInt(txtpulse.getText());	//数字で取り出し
					  } catch (NumberFormatException err) {
						  wknumber = 0;
					  }
					  int intnumber = setPulse("-",wknumber,ix);
					  String strnumber = "";
					  if (ix == 0) {
						  if (intnumber != 0) {
							  strnumber = fmt.format(intnumber);
						  } //lif
					  } else {
						  strnumber = fmt.format(intnumber);
					  }
					  txtpulse.setText(strnumber);
					  txtpulse.requestFocus();				//フォーカス
				  }
			  }
			);
		}
		return btnpulsesubt[ix];
	}
	/**
	 * This method initializes tglretry-------------------------------------------------------------------------------------------
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglretry() {
		if (tglretry == null) {
			tglretry = new JToggleButton();
			tglretry.setBounds(20, 290, 99, 49);
			// The selection state is read only in the set button handler, and setInitial hides
			// this toggle when a pulse is already stored.
			tglretry.setText("再検待ち");
			tglretry.addMouseListener(
			  new java.awt.event.MouseAdapter() {
				  //ボタンにカーソルがある時マウスがクリックされると
				  public void mouseClicked(MouseEvent e) {
				  }
			  }
			);
		}
		return tglretry;
	}
	/**
	 * 画面項目を配置し初期表示する
	 */
	private void setItem() {
		//脈拍　寸法　位置　サイズ
		lblpulse = new JLabel();			//ラベル
		lblpulse.setBounds(40, 70, 169, 24);
		lblpulse.setBackground(new Color(210,210,210));
		lblpulse.setOpaque(true);
		lblpulse.setBorder(new LineBorder(Color.BLACK));
		lblpulse.setHorizontalAlignment(SwingConstants.CENTER);
		lblpulse.setText("脈拍");
		jPanel.add(lblpulse);
		// A bordered empty frame from y 95 to 264 that encloses the plus row (y 105), the field (y
		// 155) and the minus row (y 205).
		lblboxpulse = new JLabel();			//脈拍ボックスラベル(B)
		lblboxpulse.setBounds(40, 95, 169, 169);
		lblboxpulse.setOpaque(false);
		lblboxpulse.setBorder(new LineBorder(Color.BLACK));
		lblboxpulse.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxpulse.setText("");
		jPanel.add(lblboxpulse);
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 270, 300, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
		lblmsg.setText("");						//初期化		
		jPanel.add(lblmsg);
		//---
		jPanel.add(getBtnend(), null);		//戻るボタン
		jPanel.add(getBtnupt(), null);		//設定ボタン
		jPanel.add(getTxtpulse(), null);
		// Index i is passed on as the digit position, so button pair 0 always acts on the hundreds
		// digit in setPulse.
		for (int i=0; i < 3; i++) {
			jPanel.add(getBtnpulseplus(i), null);	//＋ボタン
			jPanel.add(getBtnpulsesubt(i), null);	//－ボタン
		} //lif
		jPanel.add(getTglretry());
		// setInitial must come after all controls are created, because it writes to txtname and
		// txtpulse and may hide tglretry.
		jPanel.add(getTxtname(), null);				//利用者名表示		
		//---データベース読取り
		this.setInitial();
	}
	/**
	 * １－情報を表示
	 */
	private void setInitial() {
		try {
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportHead = new DbReportHead();
			rsReportHeadJoin = null;
			rsReportHead = null;
			this.sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " reporthead.*";
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportheadtbl AS reporthead";
			// LEFT JOIN keeps the header row even when no matching user row exists.
			sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     reporthead.id = " + savheadid;
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			// A null result is treated as no header row; the columns are read from the returned
			// set as it stands, without a next() call here.
			if (rsReportHeadJoin != null) {
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));
				// This local shadows the static savpulse, so the static is not changed here; the
				// call also sets maxpulse and minpulse.
				int savpulse = getBefor(savdate,savuserid);
				// A pulse1 of 0 means nothing was entered yet, so the previous value is offered
				// instead; otherwise the stored value is formatted with "##0", for example 72.0
				// becomes "72".
				if (rsReportHeadJoin.getInt("pulse1") == 0) {
					txtpulse.setText(fmt.format(savpulse));
					swInput = false;		//入力なし
				} else {
					txtpulse.setText(fmt.format(rsReportHeadJoin.getDouble("pulse1")));
					swInput = true;			//入力あり
				} //lif
			} //lif
			// Once a pulse is stored, the retest toggle is hidden, so savflg can be set only for a
			// first entry.
			if (swInput) {
				txtpulse.setBackground(new Color(255, 220, 220));	//ピンク
				tglretry.setVisible(false);
			} //lif
		} catch (Exception e) {
			// The log line records the source line of the topmost stack frame, the exception class
			// and its message.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "VitalPickerP=" + String.valueOf(st[0].getLineNumber()) +
					" " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();		//エラーの内容を詳しく表示
		}  finally {
			// Runs on success and failure alike, closing both table handles and the connection
			// opened at the start.
			dbReportHeadJoin.closeDB(programname);	//クローズ
			dbReportHead.closeDB(programname);		//クローズ
			cnSQLite.closeCN();
		} //try
	}
	/*
	 * 脈拍数をセットする
	 */
	private int setPulse(String pmode,int pnumber,int pix) {
		// Splits pnumber into three decimal digits, filled from the right: 72 gives [0,7,2], and
		// for 1234 the thousands digit is dropped, giving [2,3,4].
		int wkcnt = 3;
		int intnumber = pnumber;
		int[] intnum = new int[3];
		for (int i=wkcnt-1; i >=0; i--) {
			intnum[i] = intnumber % 10;				//10で割り余り
			intnumber = intnumber / 10;				//上位桁へ
		} //lif
		// The hundreds digit wraps within 0..1 and the others within 0..9; for example, 92 with +
		// on ix 1 gives [0,10→0,2] = 2, and 72 with - on ix 0 gives [-1→1,7,2] = 172.
		if (pmode.equals("+")) {
			intnum[pix]++;
			if (pix == 0) {
				if (intnum[pix] > 1) {
					intnum[pix] = 0;
				} //lif
			} else {
				if (intnum[pix] > 9) {
					intnum[pix] = 0;
				} //lif
			} //lif
		} else {
			intnum[pix]--;
			if (pix == 0) {
				if (intnum[pix] < 0) {
					intnum[pix] = 1;
				} //lif
			} else {
				if (intnum[pix] < 0) {
					intnum[pix] = 9;
				} //lif
			} //lif
		} //lif
		// Rebuilds the number from the most significant digit down, so [1,7,2] yields 1, 17, then
		// 172.
		intnumber = 0;
		for (int i=0; i < wkcnt; i++) {
			intnumber = intnumber * 10;
			intnumber = intnumber + intnum[i];
		} //lif
		return intnumber;
	}
	/**
	 * 脈拍値前回値取出し pulse2を優先する
	 * @return int
	 */
	private int getBefor(int pdate,int puserid) throws SQLException {
		// Picks the latest header for the same user dated strictly before pdate, at most one row.
		int wkpulse = 0;
		this.sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " pulse1,pulse2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " reportheadtbl AS reporthead";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     date < " + pdate;
		sqlQuery = sqlQuery + " AND userid = " + puserid;
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " date DESC";
		sqlQuery = sqlQuery + " LIMIT 1";
		rsReportHead = dbReportHead.readSequential(sqlQuery,programname);
		if (rsReportHead != null) {
			// A previous row with no pulse1, or no previous row at all, falls back to 60;
			// otherwise pulse2 wins when nonzero, else pulse1.
			if (rsReportHead.getInt("pulse1") == 0) {
				wkpulse = 60;
			}  else if (rsReportHead.getInt("pulse2") != 0) {
				wkpulse = rsReportHead.getInt("pulse2");
			} else {
				wkpulse = rsReportHead.getInt("pulse1");
			} //if
		} else {
			wkpulse = 60;
		} //if
		if (wkpulse == 0) {
			maxpulse = 200;
			minpulse = 30;
		} else {
			// The accepted range runs from half to double the previous value, truncated: 60 gives
			// 30..120, and 75 gives 37..150 because (int)37.5 is 37.
			maxpulse = (int)(wkpulse * 2.0);
			minpulse = (int)(wkpulse * 0.5);
		} //lif
		return wkpulse;
	}
	/**
	 * trueの場合はtrueを返す、falseの場合はエラーメッセージをセットしfalseを返す
	 * @return boolean
	 */
	private boolean setRtnCode (ItemCheck lnkobj) {
		// Copies the ItemCheck verdict and shows its message on failure; a message from an earlier
		// failure stays visible after a later success.
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());	//エラーメッセージ表示
			rtncode = false;
		} //lif
		return rtncode;
	}
	/*
	 * 脈拍データチェック
	 */
	private boolean chkpulse () {
		//書式・データチェック・表示
		itemCheck = itemCheck.checkinteger(txtpulse.getText(),maxpulse,minpulse,true,"脈拍");
		// itemCheck is replaced by the object returned from checkinteger, which is given the text,
		// maxpulse, minpulse and a label for its message.
		if (!setRtnCode(itemCheck)) {
			return false;	//ＮＧ
		} //lif
		// The bounds are checked again on the parsed value; with a range of 30..120, "121" is
		// rejected with the out-of-range message.
		int pulse = Integer.parseInt(txtpulse.getText());
		if (pulse < minpulse || pulse > maxpulse) {
			lblmsg.setText("脈拍の範囲を超えて指定しています。");
			return false;
		} //lif
		return true;	//OK
	}
	/**
	 * 登録時の値チェック
	 * @return boolean
	 */
	private boolean chkItem() {
		//--脈拍チェック
		if (!chkpulse()) {
			// Refocusing triggers focusGained, which selects the rejected text so it can be
			// retyped at once; chkpulse alone, as called from the Enter key, does not do this.
			txtpulse.requestFocus();
			return false;		//ＮＧ
		} //lif
		//--ＯＫ
		return true;			//ＯＫ　ここまで
	}
} //public class VitalPickerP
