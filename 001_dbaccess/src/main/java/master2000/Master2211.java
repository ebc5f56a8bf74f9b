/*
 * Shows a modal dialog that adds, modifies or logically deletes one vehicle-type row in the shared
 * control table cntltbl, which it tags with code "CAR". The constructor stores the mode ("add",
 * "mdy" or "del") and the row id in static fields and builds the panel. setItem then creates every
 * control and calls setInitial, which either clears the form or loads the row. setGroup then
 * enables or locks the controls for the mode. The update button runs chkItem and then insertData,
 * updateData or deleteData. Each of these creates its own CnSQLite and DbCntl, writes inside one
 * transaction and closes both. After a successful save, setGroup("rtn") locks the screen.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;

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

//****************************************************************************************
//	車種情報画面　Class
//****************************************************************************************
public class Master2211 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller name to every DbCntl read, write and close call; the log lines use
	 * their own literal prefix instead.
	 */
	private final String	programname = "Master2211";		//プログラム名

	public JFrame frame = null;

	private JPanel 		jPanel = null;							//パネル

	private String		sqlQuery = "";							//ＳＱＬ文
	/**
	 * Name of the field that last took focus, or "enter" or "btnupt". A field's focusLost runs its
	 * single-field check only while this still holds that field's name, so a message left by a
	 * full chkItem run is not overwritten.
	 */
	private String		itemName = null;						//項目名

	private JButton		btnend = null;							//ボタン
	private JButton		btncan = null;
	private JButton		btnupt = null;
	private JTextField	txtcarname = null;						//テキストボックス
	private JTextField	txtcnt = null;
	/**
	 * Index 0 to 4 follows arykindname and maps to DB columns intitem02 to intitem06 in the same
	 * order.
	 */
	private JCheckBox	chkkind[] = new JCheckBox[5];
	/**
	 * Index 0 ("あり") is stored as intitem07 = 1 and index 1 ("なし") as 0.
	 */
	private JRadioButton	rdoescort[] = new JRadioButton[2];
	private JLabel		lblcarname = null;						//項目
	private JLabel		lblcnt = null;
	private JLabel		lblkind = null;
	private JLabel		lblescort = null;
	private JLabel		lblmsg = null;
	
	private ButtonGroup	grpescort = null;						//グルーブ

	/**
	 * Loaded by setInitial; updateData and deleteData write tblid and tbladddate back so they hit
	 * the same row and keep its creation time.
	 */
	private int			tblid = 0;								//ＤＢ項目
	private String		tbladddate = "";
	private String		tbluptdate = "";
	/**
	 * Set when setInitial throws; setGroup then forces the locked "rtn" layout whatever mode was
	 * requested.
	 */
	private boolean		readFailed = false;						//読込失敗


	/**
	 * Static, so the mode and id belong to the class: each new dialog overwrites them for every
	 * instance whose handlers read them later.
	 */
	private static String  savmode = null;						//パラメータ
	private static int     savid = 0;
	
	
	/**
	 * Values copied into the two text fields at the end of setInitial.
	 */
	private String		tblcarname = "";					//ＤＢ項目
	private int			tblcnt = 0;


	private final String[] arykindname = 
		{"相談員", "介護職", "看護職", "療法士", "運転手"};
	private final String[] aryescort = {"あり", "なし"};

	
	/**
	 * Reassigned by every DB operation below, so only the most recent connection and DbCntl are
	 * held.
	 */
	private CnSQLite	cnSQLite;	//コネクション
	private DbCntl	dbCntl;			//読込・更新クラス
	private ResultSet	rsCntl;		//空のＲＳ
	
	private LogWrite logWrite = new LogWrite();					//ログ
	private ItemCheck itemCheck = new ItemCheck();				//項目のチェック

	
	//**********************************************************************************
	// コンストラクタ
	//**********************************************************************************
	public Master2211(JDialog d, String title, boolean model, String lnkmode, int lnkid)
	{
        // Because the dialog can be modal, the setVisible(true) call at the end of this
        // constructor blocks until 戻る hides the dialog.
        super(d, title, model);

        savmode = lnkmode;					//パラメータ
        savid = lnkid;
        
		// Six rows of 25 px: posy = 120 + 5 × 25 = 245, so the dialog is 430 × 255.
		final int line = 6;					//ライン数
		int posy = 120 + ((line -1) * 25);

        this.setSize(430, posy + 10);				//枠のサイズ
		this.setLocationRelativeTo(null);			//画面中央表示
 		// Order matters: setItem adds to the panel made by getJPanel and also runs setInitial, and
 		// setGroup dereferences the buttons and fields setItem creates.
 		this.add(getJPanel(), null);				//パネルクラスを取得して載せる
		this.setItem();								//項目をセットする

		this.setGroup(savmode);						//画面の初期化・グループを制御

		
        this.setVisible(true);											//画面を表示
        
	}
	//**********************************************************************************
	// パネルクラスを取得してセットする
	//**********************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));		//背景色
			jPanel.setPreferredSize(new Dimension(300, 260));	//サイズを指定
			// Null layout, so every component is placed by its own setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//**********************************************************************************
	// ボタン
	//**********************************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);		//位置とサイズ
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));	//フォント
			btnend.setFocusable(false);									//フォーカス
			btnend.addActionListener(new ActionListener() {			//イベント
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog without disposing it, which lets the modal setVisible call in
				// the constructor return.
				setVisible(false);
			}
			});
		}
		return btnend;
	}
	//**********************************************************************************
	// ボタン
	//**********************************************************************************
	private JButton getBtncan(int line) {						//ライン数
		if (btncan == null) {
			btncan = new JButton();
			
			int posx = 320;										//表示位置
			int posy = 50 + ((line -1) * 25);
			
			btncan.setBounds(posx, posy, 80, 30);				//位置とサイズ
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));	//フォント
			btncan.setForeground(new Color(255, 0, 0));				//文字色
			btncan.setFocusable(false);								//フォーカス
			btncan.addActionListener(new ActionListener() {		//イベント
			public void actionPerformed(ActionEvent e) {
				// Throws away edits: in add mode the form is cleared, otherwise the row is read
				// again from the database, and the mode layout is then reapplied.
				setInitial();									//画面の初期化
				setGroup(savmode);								//画面のグループを制御
			}
			});
		}
		return btncan;
	}
	//**********************************************************************************
	// ボタン
	//**********************************************************************************
	private JButton getBtnupt(int line) {						//ライン数
		if (btnupt == null) {
			btnupt = new JButton();
			
			int posx = 240;										//表示位置
			int posy = 50 + ((line -1) * 25);
			
			btnupt.setBounds(posx, posy, 80, 30);				//位置とサイズ
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));	//フォント
			btnupt.setFocusable(false);								//フォーカス
			btnupt.addActionListener(new ActionListener() {		//イベント
			public void actionPerformed(ActionEvent e) {
				// The button is disabled first so a second click cannot start another save. It is
				// re-enabled here when validation or the save fails.
				btnupt.setEnabled(false);
				// Marks the button as the active item so that no field's focusLost check replaces
				// the messages written below.
				itemName = "btnupt";							//項目名を保存
				
				// Validation runs in every mode, including "del", so a delete only proceeds when
				// the loaded values still pass the field checks.
				if (chkItem())	{								//項目チェック
					if (savmode.equals("add"))	{				//追加
						if (!insertData())	{					//追加処理
							btnupt.setEnabled(true);
							lblmsg.setText("登録できませんでした。");
						} else {
							// Locks the form and leaves only 戻る enabled, so the saved record
							// cannot be submitted a second time from this dialog.
							setGroup("rtn");					//画面のグループを制御
 							lblmsg.setText("登録しました。");

	 					}
					}
					if (savmode.equals("mdy"))	{				//変更
						if (!updateData())	{					//変更処理
							btnupt.setEnabled(true);
							lblmsg.setText("更新できませんでした。");
						} else {
							setGroup("rtn");					//画面のグループを制御
 							lblmsg.setText("更新しました。");
	 					}
					}
					if (savmode.equals("del"))	{				//削除
						if (!deleteData())	{					//削除処理
							btnupt.setEnabled(true);
							lblmsg.setText("削除できませんでした。");
						} else {
							setGroup("rtn");					//画面のグループを制御
 							lblmsg.setText("削除しました。");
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
	//**********************************************************************************
	// テキストボックス
	//*********************************************************************************
	private JTextField getTxtcarname(int line) {				//ライン数
		if (txtcarname == null) {
			txtcarname = new JTextField();
			
			int posy = 50 + ((line -1) * 25);
			
			txtcarname.setBounds(100, posy, 179, 24);			//位置と幅
			txtcarname.addKeyListener(new KeyAdapter() {		//キーイベント
						 public void keyPressed(KeyEvent e) {
							 // Enter validates the whole form. On success itemName is set back to
							 // this field so leaving it rechecks it. On failure it stays "enter",
							 // so the focusLost that follows chkItem's requestFocus skips its
							 // check and the failing field's message stays visible.
							 if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								 itemName = "enter";
								 if (chkItem()) {						//項目チェック
									itemName = "txtcarname";
								 }
							 }
						 }
			});
			txtcarname.addFocusListener(new FocusAdapter() {	//フォーカスイベント
						 public void focusGained(FocusEvent e) {
							 	Character.Subset[] subsets = null;
							 	// Asks the input method for kanji input while the name field has
							 	// focus; the count field passes null to drop this restriction
							 	// again.
							 	subsets = new Character.Subset[] {InputSubset.KANJI};
								txtcarname.getInputContext().setCharacterSubsets(subsets);
								// Yellow while focused, reset to white in focusLost.
								txtcarname.setBackground(new Color(255, 255, 0));
								itemName = "txtcarname";
						 }
						 public void focusLost(FocusEvent e) {
						 		txtcarname.setBackground(new Color(255, 255, 255));
						 		// Skipped after a full chkItem run has changed itemName, see the
						 		// Enter handler above.
						 		if (itemName.equals("txtcarname"))	{	//前の項目が同じ場合
						 			// The result is ignored here; the check only sets lblmsg.
						 			chkCarname();			//項目チェック
								 }
							}
			});

		}
		return txtcarname;										//テキストボックスを返す
	}
	private JTextField getTxtcnt(int line) {				//ライン数
		if (txtcnt == null) {
			txtcnt = new JTextField();
			
			int posy = 50 + ((line -1) * 25);			//表示位置
			
			txtcnt.setBounds(100, posy, 39, 24);				//位置と幅
			txtcnt.setHorizontalAlignment(SwingConstants.CENTER);//表示位置
			txtcnt.addKeyListener(new KeyAdapter() {			//キーイベント
						 public void keyPressed(KeyEvent e) {
							 if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								 itemName = "enter";
								 if (chkItem()) {						//項目チェック
									itemName = "txtcnt";
								 }
							 }
						 }
			});
			txtcnt.addFocusListener(new FocusAdapter() {		//フォーカスイベント
						 public void focusGained(FocusEvent e) {
								// A null subset removes the kanji restriction that the name field
								// may have set.
								txtcnt.getInputContext().setCharacterSubsets(null);
								txtcnt.setBackground(new Color(255, 255, 0));
								itemName = "txtcnt";
						 }
						 public void focusLost(FocusEvent e) {
						 		txtcnt.setBackground(new Color(255, 255, 255));													   
						 		// Same guard as the name field: the count is rechecked on leaving
						 		// only if no full check has run since the field took focus.
						 		if (itemName.equals("txtcnt"))	{	//前の項目が同じ場合
						 			chkCnt();					//項目チェック
								 }
							}
			});

		}
		return txtcnt;											//テキストボックスを返す
	}
	//**********************************************************************************
	// チェックボックス
	//**********************************************************************************
	private JCheckBox getChkkind(int line, int ix) {				//ライン数
		if (chkkind[ix] == null) {
			chkkind[ix] = new JCheckBox();
			
			// Boxes sit 60 px apart from x = 100: ix 0 is at 100 and ix 4 at 340, each 59 px wide,
			// leaving a 1 px gap.
			int posx = ((ix * 60) + 100);								//表示位置
			int posy = 50 + ((line -1) * 25);
			
			chkkind[ix].setBounds(posx, posy, 59, 24);					//表示位置と幅
			chkkind[ix].setText(arykindname[ix]);
			chkkind[ix].setBackground(new Color(255, 255, 255));			//背景色
			chkkind[ix].setBorderPainted(true);							//真ならボーダーを表示する
			chkkind[ix].setBorder(new LineBorder(new Color(100, 100, 100)));	//ボーダーの設定
			chkkind[ix].setHorizontalAlignment(SwingConstants.CENTER);	//表示位置
			chkkind[ix].addKeyListener(new KeyAdapter() {				//キーイベント
						 public void keyPressed(KeyEvent e) {
							 if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								 // Runs the full form check only to show a message; the result is
								 // not used.
								 chkItem();						//項目チェック
							 }
						 }
			});
			chkkind[ix].addActionListener(new ActionListener() {		//アクションイベント
			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("unused")
				boolean selkind = chkkind[ix].isSelected();

			}
			});
		}
		return chkkind[ix];										//チェックボックスを返す
	}
	//**********************************************************************************
	// ラジオボタン
	//**********************************************************************************
	private JRadioButton getRdoescort(int line, int ix) {				//ライン数
		if (rdoescort[ix] == null) {
			rdoescort[ix] = new JRadioButton(aryescort[ix]);
			
			// Index 0 is at x = 100 and index 1 at x = 160, on the same row as the checkboxes'
			// spacing.
			int posx = ((ix * 60) + 100);	//表示位置
			int posy = 50 + ((line -1) * 25);
			
			rdoescort[ix].setBounds(posx, posy, 59, 24);			//位置と幅
			rdoescort[ix].setBackground(new Color(255, 255, 255));			//背景色
			rdoescort[ix].setBorderPainted(true);							//真ならボーダーを表示する
			rdoescort[ix].setBorder(new LineBorder(new Color(100, 100, 100)));	//ボーダーの設定
			// Not focusable, so the buttons never receive key events; they are still chosen by
			// mouse.
			rdoescort[ix].setFocusable(false);								//フォーカス
			rdoescort[ix].setHorizontalAlignment(SwingConstants.CENTER);	//表示位置
			rdoescort[ix].addActionListener(new ActionListener() {		//アクションイベント
			public void actionPerformed(ActionEvent e) {

			}
			});
		}
		return rdoescort[ix];									//ラジオボタンを返す
	}
	//**********************************************************************************
	// 初期処理・項目のセット
	//**********************************************************************************
	private void setItem()
	{
		int line = 0;			//ライン
		int posy = 0;			//縦の位置
		//******************************************************************************
		line = 1;
		posy = 50 + ((line -1) * 25);			//表示位置
		// ラベルの設定
		lblcarname = new JLabel();
		lblcarname.setBounds(20, posy, 79, 24);
		lblcarname.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcarname.setForeground(Color.red);			//文字色
		lblcarname.setText("車種名：");					//項目名
 		jPanel.add(lblcarname);		//パネルに設定
		//******************************************************************************
		line = 2;
		posy = 50 + ((line -1) * 25);			//表示位置
		// ラベルの設定
		lblcnt = new JLabel();
		lblcnt.setBounds(20, posy, 79, 24);
		lblcnt.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcnt.setForeground(Color.red);			//文字色
		lblcnt.setText("乗車人員：");					//項目名
 		jPanel.add(lblcnt);		//パネルに設定
		//******************************************************************************
		line = 3;
		posy = 50 + ((line -1) * 25);			//表示位置
		// ラベルの設定
		lblkind = new JLabel();
		lblkind.setBounds(20, posy, 79, 24);
		lblkind.setHorizontalAlignment(SwingConstants.RIGHT);
		lblkind.setForeground(Color.red);			//文字色
		lblkind.setText("資格職種：");				//項目名
 		jPanel.add(lblkind);		//パネルに設定
 		//******************************************************************************
		line = 4;
		posy = 50 + ((line -1) * 25);			//表示位置
		// ラベルの設定
		lblescort = new JLabel();
		lblescort.setBounds(20, posy, 79, 24);
		lblescort.setHorizontalAlignment(SwingConstants.RIGHT);
		lblescort.setForeground(Color.red);			//文字色
		lblescort.setText("添乗有無：");				//項目名
 		jPanel.add(lblescort);		//パネルに設定
 		//******************************************************************************
		line = 5;
		posy = 50 + ((line -1) * 25);			//表示位置
		// ラベルの設定
		lblmsg = new JLabel();										//メッセージ
		// Wider than the other labels because it holds the status and error text for the whole
		// form.
		lblmsg.setBounds(20, posy, 300, 25);
		lblmsg.setForeground(Color.red);			//文字色
		lblmsg.setText("");		
 		jPanel.add(lblmsg);		//パネルに設定
 		//******************************************************************************
 		// ボタンの設定
		jPanel.add(getBtnend(), null);
		//******************************************************************************
		// テキストボックスの設定
		line = 1;
 		jPanel.add(getTxtcarname(line), null);
		line = 2;
 		jPanel.add(getTxtcnt(line), null);
		//******************************************************************************
 		// チエクボックスの設定
		line = 3;
		for (int i = 0; i < 5; i++)	{
			jPanel.add(getChkkind(line, i), null);
		}
 		//******************************************************************************
 		// ラジオボタンの設定
		line = 4;
		// The group makes the two radio buttons mutually exclusive. It must exist before
		// setInitial runs, since add mode calls clearSelection on it.
		grpescort = new ButtonGroup();							//グループボタン
		for (int i = 0; i < 2; i++)	{
			jPanel.add(getRdoescort(line, i), null);
			grpescort.add(rdoescort[i]);;
		}
  		//******************************************************************************
 		// ボタンの設定
		line = 6;					//ライン数
		
		jPanel.add(getBtncan(line), null);
		jPanel.add(getBtnupt(line), null);
 		//******************************************************************************
 		// 画面の初期化
 		setInitial();
	}
	//**********************************************************************************
	// 画面のグループを制御
	//**********************************************************************************
	private void setGroup(String lnkgrp)
	{
		// A failed read overrides any requested mode, so the form cannot save data that was never
		// loaded.
		if (readFailed)	{									//	読込失敗のとき
			lnkgrp = "rtn";
		}
		// Editable layout: all three buttons enabled and focus placed in the name field.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy"))	{	//	追加または変更のとき
			btnend.setEnabled(true);
			
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			txtcarname.setFocusable(true);
			txtcnt.setFocusable(true);
			for (int i = 0; i < 5; i++)	{
				chkkind[i].setFocusable(true);
			}
			txtcarname.requestFocus(true);
		}

		// Delete layout: fields cannot take focus and the checkboxes are disabled, but the update
		// button stays on to confirm the delete. No branch here changes the radio buttons.
		if (lnkgrp.equals("del"))	{							//	削除のとき
			btnend.setEnabled(true);
			
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			
			txtcarname.setFocusable(false);
			txtcnt.setFocusable(false);
			for (int i = 0; i < 5; i++)	{
				chkkind[i].setEnabled(false);
			}
		}

		if (lnkgrp.equals("rtn"))	{	//	リターン
			btnend.setEnabled(true);
			
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			// Text fields are made unfocusable rather than disabled, so they keep showing their
			// values but cannot receive typing.
			txtcarname.setFocusable(false);
			txtcnt.setFocusable(false);
			for (int i = 0; i < 5; i++)	{
				chkkind[i].setEnabled(false);
			}
			return;
		}
	}
	//**********************************************************************************
	// 画面の初期化・項目のセット
	//**********************************************************************************
	private void setInitial()
	{
		// Add mode starts from defaults; the text fields are filled from these at the end, so the
		// name is blank and the count shows "0".
		if (savmode.equals("add")) {			//	追加モード
			tblid = 0;
			tbladddate = "";
			tbluptdate = "";
			tblcarname = "";
			tblcnt = 0;
			for (int i = 0; i < 5; i++)	{
				chkkind[i].setSelected(false);
			}
			// With neither radio selected, a later insert stores intitem07 = 0, the same value as
			// "なし".
			grpescort.clearSelection();
		} else {								//	追加モード以外のモード
			// Cleared before each read so that a later read can clear a previous failure.
			readFailed = false;
			
			try	{
    			cnSQLite = new CnSQLite();			// ＤＢ接続
	    		dbCntl = new DbCntl();				// ファイルクラスのインスタンス
				
				rsCntl = null;						// 制御ファイルの読込
				
				//***************************************************************************
				sqlQuery = "";					// 制御ファイルのＳＱＬ文を作成
	    		sqlQuery += " SELECT";
	    		sqlQuery += " id,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07";
	    		sqlQuery += ",adddate,uptdate";
	    		sqlQuery += " FROM";
	    		sqlQuery += " cntltbl AS cntl";
	    		sqlQuery += " WHERE";
	    		// savid is an int, so it is appended as a plain number, e.g. savid 12 gives "...
	    		// WHERE id = 12".
	    		sqlQuery += " id = " + savid;

				rsCntl = dbCntl.readSequential(sqlQuery, programname);
				
				// A null result is treated as no matching row; the tbl fields then keep whatever
				// values they already had.
				if (rsCntl != null)	{					//	該当データがある場合
					tblid = rsCntl.getInt("id");
					tbladddate = rsCntl.getString("adddate");
					tbluptdate = rsCntl.getString("uptdate");

					tblcarname = rsCntl.getString("stritem01");
					tblcnt = rsCntl.getInt("intitem01");

					// Each of intitem02 to intitem06 checks its box when nonzero and clears it
					// when zero, matching how the save methods write 1 or 0.
					if (rsCntl.getInt("intitem02") == 0)	{
						chkkind[0].setSelected(false);
					} else {
						chkkind[0].setSelected(true);
					}
					if (rsCntl.getInt("intitem03") == 0)	{
						chkkind[1].setSelected(false);
					} else {
						chkkind[1].setSelected(true);
					}
					if (rsCntl.getInt("intitem04") == 0)	{
						chkkind[2].setSelected(false);
					} else {
						chkkind[2].setSelected(true);
					}

					if (rsCntl.getInt("intitem05") == 0)	{
						chkkind[3].setSelected(false);
					} else {
						chkkind[3].setSelected(true);
					}

					if (rsCntl.getInt("intitem06") == 0)	{
						chkkind[4].setSelected(false);
					} else {
						chkkind[4].setSelected(true);
					}

					// Zero selects index 1 ("なし") and any nonzero value selects index 0 ("あり"),
					// the reverse of the array order.
					if (rsCntl.getInt("intitem07") == 0)	{
						rdoescort[1].setSelected(true);
					} else {
						rdoescort[0].setSelected(true);
					}
					
				}

	    		
			} catch (Exception e)	{
				// Logs the class name, the line number of the top stack frame, the exception class
				// and its message.
				StackTraceElement[] st  =  e.getStackTrace();
				String strLog = "Master2211=" + st[0].getLineNumber() + " " 
				+ e.getClass().getName() + ": "+  e.getMessage();
				logWrite.logWrite(strLog);
				e.printStackTrace();
				readFailed = true;
				lblmsg.setText("データの読込に失敗しました。");
 
			} finally	{
				// Runs on success and on failure; each close is guarded because the field may
				// still be null if construction failed.
				if (dbCntl != null) dbCntl.closeDB(programname);			//クローズ
				if (cnSQLite != null) cnSQLite.closeCN();			//クローズ
			}			
		}
		// Runs in every mode, so the text fields always mirror tblcarname and tblcnt.
		txtcarname.setText(tblcarname);
		txtcnt.setText(Integer.toString(tblcnt));

	}
	//**********************************************************************************
	// チェックした値をメッセージにセット
	//**********************************************************************************
	private boolean setRtnCode(ItemCheck lnkobj)
	{
		boolean rtncode = true;

		// Copies the checker's verdict. Only a failure writes to lblmsg; on success the message
		// the caller already cleared stays empty.
		if (lnkobj.getRtncode())	{
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;		
	}

	//**********************************************************************************
	// 項目チェック・車種名
	//**********************************************************************************
	private boolean chkCarname() {
		boolean rtncode = true;
		
		lblmsg.setText("");
		// The returned ItemCheck replaces the field, so its code and message are what setRtnCode
		// and the next check see.
		itemCheck = itemCheck.checkcarname(txtcarname.getText(), true);
		rtncode = setRtnCode(itemCheck);
		
		return rtncode;		
	}
	//**********************************************************************************
	// 項目チェック・乗車人員
	//**********************************************************************************
	private boolean chkCnt() {
		boolean rtncode = true;
		
		lblmsg.setText("");
		itemCheck = itemCheck.checkcnt(txtcnt.getText(), true);
		rtncode = setRtnCode(itemCheck);
		
		return rtncode;		
	}
	//**********************************************************************************
	// 項目チェック・資格職種
	//**********************************************************************************
	private boolean chkKind() {
		boolean rtncode = true;
		
		lblmsg.setText("");
		// Counts ticked boxes: with none ticked the form fails with a message; with one or more it
		// passes.
		int cnt = 0;
		
		for (int i = 0; i < 5; i++)	{
			if (chkkind[i].isSelected())	{
				cnt += 1;
			}
		}
		if (cnt == 0)	{
			itemCheck.setErrmsg("資格職種が１件も選択されていません。");
			itemCheck.setRtncode(false);
			rtncode = setRtnCode(itemCheck);
		} else {
			// Reuses itemCheck as the previous check left it. Within chkItem that is the passing
			// chkCnt result, so this branch reports success.
			rtncode = setRtnCode(itemCheck);
		}
		
		return rtncode;		
	}
	//**********************************************************************************
	// 項目チェック　クラス
	//**********************************************************************************
	private boolean chkItem() {

		// Checks name, then count, then kinds, and stops at the first failure. It moves focus to
		// the failing control, so only one error message shows at a time.
		lblmsg.setText("");
		if (!chkCarname()) {
			txtcarname.requestFocus();
			return false;
		}
		if (!chkCnt()) {
			txtcnt.requestFocus();
			return false;
		}
		if (!chkKind()) {
			chkkind[0].requestFocus();
			return false;
		}

		return true;		
	}
	//**********************************************************************************
	// 登録処理
	//**********************************************************************************
	private boolean insertData() {
		boolean rtncode = false;
		
		Date date = new Date();
		// Gives a 17-character timestamp: year, month, day, hour, minute, second and millisecond,
		// with no separators.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate =fmt.format(date);
		
		try	{
 			cnSQLite = new CnSQLite();						//データベースオープン
	    	dbCntl = new DbCntl();				// ファイルクラスのインスタンス
			rsCntl = null;

			// Auto-commit is turned off so the insert below can be committed or rolled back as one
			// unit.
			cnSQLite.dataAutoCommit(false);
			
			// A new row takes no id from the screen; tblid is not used here.
			dbCntl.id           = 0;

			// code, no and name tag the row as a vehicle type in the shared control table. Of the
			// item columns, only stritem01 and intitem01 to intitem07 carry data; the rest are set
			// to empty or zero.
			dbCntl.code         = "CAR";
			dbCntl.no           = 0;
			dbCntl.name         = "車種情報";
			
			dbCntl.stritem01    = txtcarname.getText();
			dbCntl.stritem02    = "";
			dbCntl.stritem03    = "";
			dbCntl.stritem04    = "";
			dbCntl.stritem05    = "";
			dbCntl.stritem06    = "";
			dbCntl.stritem07    = "";
			dbCntl.stritem08    = "";
			dbCntl.stritem09    = "";
			dbCntl.stritem10    = "";
			dbCntl.stritem11    = "";
			dbCntl.stritem12    = "";
			dbCntl.stritem13    = "";
			dbCntl.stritem14    = "";
			dbCntl.stritem15    = "";
			
			// chkItem has already run chkCnt on this text. If parsing still throws, the catch
			// below rolls back and the method returns false.
			dbCntl.intitem01    = Integer.parseInt(txtcnt.getText());
			
			dbCntl.intitem02    = 0;
			if (chkkind[0].isSelected())	{		//	相談員
				dbCntl.intitem02    = 1;
			}

			dbCntl.intitem03    = 0;
			if (chkkind[1].isSelected())	{		//	介護職
				dbCntl.intitem03    = 1;
			}

			dbCntl.intitem04    = 0;
			if (chkkind[2].isSelected())	{		//	看護職
				dbCntl.intitem04    = 1;
			}
			
			dbCntl.intitem05    = 0;
			if (chkkind[3].isSelected())	{		//	療法士
				dbCntl.intitem05    = 1;
			}

			dbCntl.intitem06    = 0;
			if (chkkind[4].isSelected())	{		//	運転手
				dbCntl.intitem06    = 1;
			}
			dbCntl.intitem07    = 0;
			// Stores 1 only when "あり" is selected; "なし" or no selection both give 0.
			if (rdoescort[0].isSelected())	{		//	添乗あり
				dbCntl.intitem07    = 1;
			}

			dbCntl.intitem08    = 0;
			dbCntl.intitem09    = 0;
			dbCntl.intitem10    = 0;
			
			dbCntl.decitem01    = 0;
			dbCntl.decitem02    = 0;
			dbCntl.decitem03    = 0;
			dbCntl.decitem04    = 0;
			dbCntl.decitem05    = 0;

			// A new row gets the same timestamp as both its creation and its update time.
			dbCntl.adddate      = nowDate;
			dbCntl.uptdate      = nowDate;
			dbCntl.deldate      = "";
				

			// A false result from DbCntl rolls the transaction back; the finally block still
			// closes both objects before the early return completes.
			rtncode = dbCntl.dataInsert(programname);
			if (rtncode == false)	{
				cnSQLite.dataRollback();
				return rtncode;
			}

	   		cnSQLite.dataCommit();
	   		cnSQLite.dataAutoCommit(true);

			rtncode = true;
	   		
		} catch (Exception e)	{
			// Any exception, including a parse failure, rolls back, logs and makes the method
			// return false, so the caller re-enables the button.
			cnSQLite.dataRollback();
			StackTraceElement[] st  =  e.getStackTrace();
			String strLog = "Master2211=" + st[0].getLineNumber() + " " 
			+ e.getClass().getName() + ": "+  e.getMessage();
			logWrite.logWrite(strLog);
			cnSQLite.dataRollback();
			
			rtncode = false;

		} finally	{
			dbCntl.closeDB(programname);			//クローズ
			cnSQLite.closeCN();			//クローズ
		}

		return rtncode;		
	}
	//**********************************************************************************
	// 更新処理
	//**********************************************************************************
	private boolean updateData() {
		boolean rtncode = false;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate =fmt.format(date);
		
		try	{
 			cnSQLite = new CnSQLite();						//データベースオープン
	    	dbCntl = new DbCntl();				// ファイルクラスのインスタンス
			rsCntl = null;

			cnSQLite.dataAutoCommit(false);
			
			// tblid and tbladddate come from the row setInitial loaded, so the same row is
			// rewritten and keeps its creation time; only uptdate gets the new timestamp.
			dbCntl.id           = tblid;

			dbCntl.code         = "CAR";
			dbCntl.no           = 0;
			dbCntl.name         = "車種情報";
			
			dbCntl.stritem01    = txtcarname.getText();
			dbCntl.stritem02    = "";
			dbCntl.stritem03    = "";
			dbCntl.stritem04    = "";
			dbCntl.stritem05    = "";
			dbCntl.stritem06    = "";
			dbCntl.stritem07    = "";
			dbCntl.stritem08    = "";
			dbCntl.stritem09    = "";
			dbCntl.stritem10    = "";
			dbCntl.stritem11    = "";
			dbCntl.stritem12    = "";
			dbCntl.stritem13    = "";
			dbCntl.stritem14    = "";
			dbCntl.stritem15    = "";
			
			dbCntl.intitem01    = Integer.parseInt(txtcnt.getText());
			
			dbCntl.intitem02    = 0;
			if (chkkind[0].isSelected())	{		//	相談員
				dbCntl.intitem02    = 1;
			}

			dbCntl.intitem03    = 0;
			if (chkkind[1].isSelected())	{		//	介護職
				dbCntl.intitem03    = 1;
			}

			dbCntl.intitem04    = 0;
			if (chkkind[2].isSelected())	{		//	看護職
				dbCntl.intitem04    = 1;
			}
			
			dbCntl.intitem05    = 0;
			if (chkkind[3].isSelected())	{		//	療法士
				dbCntl.intitem05    = 1;
			}

			dbCntl.intitem06    = 0;
			if (chkkind[4].isSelected())	{		//	運転手
				dbCntl.intitem06    = 1;
			}
			dbCntl.intitem07    = 0;
			if (rdoescort[0].isSelected())	{		//	添乗あり
				dbCntl.intitem07    = 1;
			}

			dbCntl.intitem08    = 0;
			dbCntl.intitem09    = 0;
			dbCntl.intitem10    = 0;
			
			dbCntl.decitem01    = 0;
			dbCntl.decitem02    = 0;
			dbCntl.decitem03    = 0;
			dbCntl.decitem04    = 0;
			dbCntl.decitem05    = 0;

			dbCntl.adddate      = tbladddate;
			dbCntl.uptdate      = nowDate;
			dbCntl.deldate      = "";
				

			// Same transaction pattern as insertData: roll back and return false on a false
			// result, commit and restore auto-commit on success.
			rtncode = dbCntl.dataUpdate(programname);
			if (rtncode == false)	{
				cnSQLite.dataRollback();
				return rtncode;
			}

	   		cnSQLite.dataCommit();
	   		cnSQLite.dataAutoCommit(true);
	   		rtncode = true;
	   		
		} catch (Exception e)	{
			cnSQLite.dataRollback();
			StackTraceElement[] st  =  e.getStackTrace();
			String strLog = "Master2211=" + st[0].getLineNumber() + " " 
			+ e.getClass().getName() + ": "+  e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
			rtncode = false;

		} finally	{
			dbCntl.closeDB(programname);			//クローズ
			cnSQLite.closeCN();			//クローズ
		}

		return rtncode;		
	}
	//**********************************************************************************
	// 削除処理
	//**********************************************************************************
	private boolean deleteData() {
		boolean rtncode = false;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate =fmt.format(date);
		
		try	{
 			cnSQLite = new CnSQLite();						//データベースオープン
	    	dbCntl = new DbCntl();				// ファイルクラスのインスタンス
			rsCntl = null;

			cnSQLite.dataAutoCommit(false);
			
			// Targets the loaded row by tblid, as updateData does.
			dbCntl.id           = tblid;

			dbCntl.code         = "CAR";
			dbCntl.no           = 0;
			dbCntl.name         = "車種情報";
			
			dbCntl.stritem01    = txtcarname.getText();
			dbCntl.stritem02    = "";
			dbCntl.stritem03    = "";
			dbCntl.stritem04    = "";
			dbCntl.stritem05    = "";
			dbCntl.stritem06    = "";
			dbCntl.stritem07    = "";
			dbCntl.stritem08    = "";
			dbCntl.stritem09    = "";
			dbCntl.stritem10    = "";
			dbCntl.stritem11    = "";
			dbCntl.stritem12    = "";
			dbCntl.stritem13    = "";
			dbCntl.stritem14    = "";
			dbCntl.stritem15    = "";
			
			dbCntl.intitem01    = Integer.parseInt(txtcnt.getText());
			
			dbCntl.intitem02    = 0;
			if (chkkind[0].isSelected())	{		//	相談員
				dbCntl.intitem02    = 1;
			}

			dbCntl.intitem03    = 0;
			if (chkkind[1].isSelected())	{		//	介護職
				dbCntl.intitem03    = 1;
			}

			dbCntl.intitem04    = 0;
			if (chkkind[2].isSelected())	{		//	看護職
				dbCntl.intitem04    = 1;
			}
			
			dbCntl.intitem05    = 0;
			if (chkkind[3].isSelected())	{		//	療法士
				dbCntl.intitem05    = 1;
			}

			dbCntl.intitem06    = 0;
			if (chkkind[4].isSelected())	{		//	運転手
				dbCntl.intitem06    = 1;
			}
			dbCntl.intitem07    = 0;
			if (rdoescort[0].isSelected())	{		//	添乗あり
				dbCntl.intitem07    = 1;
			}

			dbCntl.intitem08    = 0;
			dbCntl.intitem09    = 0;
			dbCntl.intitem10    = 0;
			
			dbCntl.decitem01    = 0;
			dbCntl.decitem02    = 0;
			dbCntl.decitem03    = 0;
			dbCntl.decitem04    = 0;
			dbCntl.decitem05    = 0;

			// A delete is an update: the row stays in the table with deldate set to now. adddate
			// and uptdate keep their loaded values, and the other columns are rewritten from the
			// values on screen.
			dbCntl.adddate      = tbladddate;
			dbCntl.uptdate      = tbluptdate;
			dbCntl.deldate      = nowDate;
				

			// Uses dataUpdate rather than a delete call, with the same rollback on false and
			// commit on success as the other save methods.
			rtncode = dbCntl.dataUpdate(programname);
			if (rtncode == false)	{
				cnSQLite.dataRollback();
				return rtncode;
			}

	   		cnSQLite.dataCommit();
	   		cnSQLite.dataAutoCommit(true);
	   		rtncode = true;
	   		
		} catch (Exception e)	{
			cnSQLite.dataRollback();
			StackTraceElement[] st  =  e.getStackTrace();
			String strLog = "Master2211=" + st[0].getLineNumber() + " " 
			+ e.getClass().getName() + ": "+  e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
			rtncode = false;

		} finally	{
			dbCntl.closeDB(programname);			//クローズ
			cnSQLite.closeCN();			//クローズ
		}

		return rtncode;		
	}

}
