/*
 * Modal dialog for adding or editing one staff memo: a staff member, a display start and end date,
 * and up to 200 characters of memo text. The constructor stores the mode and row id in static
 * fields, then setItem builds the layout, defaults the start date to today and calls setInitial.
 * setInitial clears the fields in "add" mode and otherwise loads the row by id. The staff and date
 * fields open picker dialogs and read the choice from the pickers' static fields. The update
 * button runs chkItem, then insertData or updateData in one transaction, and then setGroup("rtn")
 * locks the form.
 */
package weltatec;

import connect.CnSQLite;

import dbaccess.DbStaffMemo;
import dbaccess.DbStaffMemoJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.DatePicker;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.StaffSelect;

// スタッフメモオペレーション画面
public class Staffmemo1111 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DB and close call and used as the prefix of each log line, so log entries
	 * from this screen can be traced back to it.
	 */
	private final String programname = "Staffmemo1111";
	// オブジェクト
	public JFrame 		frame 		= null;
	private JDialog 	dialog 		= null;
	private JPanel 		jPanel 		= null;
	private String 		sqlQuery;
	private JButton 	btnend 		= null;
	private JButton 	btncan 		= null;
	private JButton 	btnupt 		= null;
	private JTextField 	txtname 	= null;
	private JTextField 	txtsdate 	= null;
	private JTextField 	txtedate 	= null;
	private JTextArea 	txtmemo 	= null;
	private JLabel 		lblname 	= null;
	private JLabel 		lblsdate 	= null;
	private JLabel 		lbledate 	= null;
	private JLabel 		lblmemo 	= null;
	private JLabel 		lblmsg 		= null;
	// 引継ぎ項目（親より受取）
	private static String savmode 	= "";	// 処理モード
	private static int savid 		= 0;	// ID
	// アクセス項目
	private int savstaffid			= 0;  	// スタッフID
	/**
	 * Dates are kept as yyyyMMdd integers, e.g. year*10000 + 3*100 + 7 for the 7th of March, the
	 * same encoding the pickers produce and staffmemotbl stores.
	 */
	private int savsdate			= 0;  	// 表示開始日付
	private int savedate			= 0;  	// 表示終了日付
	/**
	 * Original insert timestamp read in setInitial; updateData writes it back unchanged so an edit
	 * keeps the row's add time.
	 */
	private String tbladddate		= "";  	// 追加日付時刻
	// オブジェクト
	private CnSQLite cnSQLite;
	private DbStaffMemoJoin dbStaffMemoJoin;
	private DbStaffMemo dbStaffMemo;
	private ResultSet rsStaffMemoJoin;
	private SetDate setDate = new SetDate();
	// チェック
	private ItemCheck itemCheck = new ItemCheck();
	// ログ出力
	private LogWrite logWrite = new LogWrite();
	// コンストラクタ
    public Staffmemo1111(JDialog d, String title, boolean model,String lnkmode,int lnkid) {
		// 親画面から呼び出された場合の記述
		super(d, title, model);
		// Both values must be set before setItem runs, because setItem ends in setInitial, which
		// reads savmode and savid.
		savmode = lnkmode;
		savid = lnkid;
		// 画面初期化
		add(getJPanel(), null);
		// setItem must come before setGroup, because setGroup calls methods on buttons and fields
		// that only exist after setItem has created them.
		setItem();
		setGroup(savmode);
		// 表示
		setVisible(true);
	}
	// 画面オブジェクト生成
	private JPanel getJPanel() {
		// Each getter builds its component only on the first call and returns the same instance
		// after that; the coordinates are applied only on that first call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension( 330, 290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend(int posx,int posy) {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(posx,posy,80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; this ends the blocking setVisible(true) in the
					// constructor and returns control to the opener.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtncan(int posx,int posy) {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(posx,posy,80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Redoes the load or the clear for the current mode, so unsaved edits are
					// dropped; in "add" mode the staff id, both date ints and the start date text
					// are not reset by setInitial.
					setInitial();			// 初期値設定
					setGroup(savmode);		// ボタングループ制御
				}
			});
		}
		return btncan;
	}
	private JButton getBtnupt(int posx,int posy) {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(posx,posy,80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (chkItem()){
						// 登録
						if (savmode.equals("add")){
							if (insertData()){
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						// 更新
						if (savmode.equals("mdy")){
							if (updateData()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}
	private JTextField getTxtname(int posx,int posy) {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(posx,posy,119, 24);
			txtname.setEditable(false);
			txtname.setHorizontalAlignment(JTextField.CENTER);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			// スタッフ選択起動
			txtname.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (txtname.isEnabled()){
						// 起動時の初期項目を設定
						int wkstaffid = 0;	// スタッフID
						// A non-empty name opens the picker with id 0 and an empty name passes
						// savstaffid; the group array is handed to StaffSelect unchanged.
						if (txtname.getText().length() != 0){
							wkstaffid = 0;
						}
						else{
							wkstaffid = savstaffid;
						}
						int[] wkgroup = {1,2,3,4,0};
						new StaffSelect(dialog,"スタッフ選択",true,wkstaffid,wkgroup);
						// 確定した場合
						if ( StaffSelect.swok ){
							// スタッフID設定
							savstaffid = StaffSelect.savstaffid;
							// スタッフ名称
							String savstaffname = StaffSelect.savstaffname;
							// スタッフテキスト表示
							txtname.setText(savstaffname);
						}
					}
				}
			});
		}
		return txtname;
	}
	private JTextField getTxtsdate(int posx,int posy) {
		if (txtsdate == null) {
			txtsdate = new JTextField();
			txtsdate.setBounds(posx,posy,119, 24);
			txtsdate.setEditable(false);
			txtsdate.setHorizontalAlignment(JTextField.CENTER);
			// カレンダー選択起動
			txtsdate.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (txtsdate.isEnabled()){
						// 起動時の初期項目を設定
						Calendar cal = Calendar.getInstance();
						int datesyy = cal.get(Calendar.YEAR);		// 年
						int datesmm = cal.get(Calendar.MONTH) + 1;	// 月
						int datesdd = cal.get(Calendar.DATE);		// 日
						int date = 0;
						// カレンダー選択
						new DatePicker(dialog,"表示開始",true,datesyy,datesmm,datesdd);
						// 確定した場合
						if ( DatePicker.swDate ){
							// 年月日設定
							datesyy = DatePicker.savyy;
							datesmm = DatePicker.savmm;
							datesdd = DatePicker.savdd;
							// 表示開始
							date = datesyy * 10000 + datesmm * 100 + datesdd;
							savsdate = date;
							setDate.fmtYmd(date);
							txtsdate.setText(SetDate.fmtymd);
						}
					}
				}
			});
		}
		return txtsdate;
	}
	private JTextField getTxtedate(int posx,int posy) {
		if (txtedate == null) {
			txtedate = new JTextField();
			txtedate.setBounds(posx,posy,119, 24);
			txtedate.setEditable(false);
			txtedate.setHorizontalAlignment(JTextField.CENTER);
			// カレンダー選択起動
			txtedate.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					if (txtedate.isEnabled()){
						// 起動時の初期項目を設定
						Calendar cal = Calendar.getInstance();
						int dateeyy = cal.get(Calendar.YEAR);		// 年
						int dateemm = cal.get(Calendar.MONTH) + 1;	// 月
						int dateedd = cal.get(Calendar.DATE);		// 日
						int date = 0;
						// カレンダー選択
						new DatePicker(dialog,"表示期限",true,dateeyy,dateemm,dateedd);
						// 確定した場合
						if ( DatePicker.swDate ){
							// 年月日設定
							dateeyy = DatePicker.savyy;
							dateemm = DatePicker.savmm;
							dateedd = DatePicker.savdd;
							// 表示終了
							date = dateeyy * 10000 + dateemm * 100 + dateedd;
							savedate = date;
							setDate.fmtYmd(date);
							txtedate.setText(SetDate.fmtymd);
						}
					}
				}
			});
		}
		return txtedate;
	}
	private JTextArea getTxtmemo(int posx ,int posy) {
		if (txtmemo == null) {
			txtmemo = new JTextArea();
			txtmemo.setBounds(posx,posy,400, 100);
			txtmemo.setLineWrap(true);
			txtmemo.setBorder(new LineBorder(Color.GRAY));
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// 通常のエンターは 10
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						if (!chkMemo()){
	    					lblmsg.setText("メモの内容にエラーがあります。");
						}
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// 入力モードを漢字に設定
					Character.Subset[] subsets = null;
					// Asks the input method to switch to kanji entry whenever the memo gains
					// focus, so Japanese text can be typed without changing modes by hand.
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
				}
				@Override
				public void focusLost(FocusEvent e) {
				}
			});
		}
		return txtmemo;
	}
	private JLabel getLblname(int posx,int posy) {
		if (lblname == null) {
			lblname = new JLabel();
			lblname.setBounds(posx,posy,79, 24);
			lblname.setHorizontalAlignment(JLabel.RIGHT);	// 右寄せ
			lblname.setForeground(Color.red);
			lblname.setText("入力：");
		}
		return lblname;
	}
	private JLabel getLblsdate(int posx,int posy) {
		if (lblsdate == null) {
			lblsdate = new JLabel();
			lblsdate.setBounds(posx,posy,79, 24);
			lblsdate.setHorizontalAlignment(JLabel.RIGHT);	// 右寄せ
			lblsdate.setForeground(Color.red);
			lblsdate.setText("表示開始：");
		}
		return lblsdate;
	}
	private JLabel getLbledate(int posx,int posy) {
		if (lbledate == null) {
			lbledate = new JLabel();
			lbledate.setBounds(posx,posy,79, 24);
			lbledate.setHorizontalAlignment(JLabel.RIGHT);	// 右寄せ
			lbledate.setForeground(Color.red);
			lbledate.setText("表示終了：");
		}
		return lbledate;
	}
	private JLabel getLblmemo(int posx,int posy) {
		if (lblmemo == null) {
			lblmemo = new JLabel();
			// The x position is fixed at 20 and the posx argument is not used.
			lblmemo.setBounds(20,posy,79, 24);
			lblmemo.setHorizontalAlignment(JLabel.RIGHT);	// 右寄せ
			lblmemo.setForeground(Color.red);
			lblmemo.setText("申し送り：");
		}
		return lblmemo;
	}
	private JLabel getLblmsg(int posx,int posy) {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(posx,posy,300, 19);
			lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}
	// 画面項目設定
	private void setItem(){
		int line 		= 0;
		int posx 		= 0;
		int posy 		= 0;
		// 戻るボタン
		posy = 10;
		posx = 420;
		jPanel.add(getBtnend(posx,posy),null);	// 戻る
		// スタッフ名
		line = 1;
		posy = 50 + (line-1) * 25;
		posx = 20;
		jPanel.add(getLblname(posx,posy),null);	// スタッフ名
		posx = 100;
		jPanel.add(getTxtname(posx,posy),null);	// スタッフ名
		// 表示開始
		line = 2;
		posy = 50 + (line-1) * 25;
		posx = 20;
		jPanel.add(getLblsdate(posx,posy),null);	// 表示開始
		posx = 100;
		jPanel.add(getTxtsdate(posx,posy),null);	// 表示開始日付
		// 表示終了
		line = 3;
		posy = 50 + (line-1) * 25;
		posx = 20;
		jPanel.add(getLbledate(posx,posy),null);	// 表示終了
		posx = 100;
		jPanel.add(getTxtedate(posx,posy),null);	// 表示終了日付
		// メモ
		line = 4;
		posy = 50 + (line-1) * 25;
		posx = 20;
		jPanel.add(getLblmemo(posx,posy),null);	// メモ
		posx = 100;
		jPanel.add(getTxtmemo(posx,posy),null);	// メモ
		// メッセージ
		line = 8;
		posy = 50 + (line-1) * 25;
		// posx is still 100 from the memo row, so the message label lines up with the input
		// fields.
		jPanel.add(getLblmsg(posx,posy),null);
		// 取消ボタン
		line = 9;
		posy = 50 + (line-1) * 25;
		posx = 420;
		jPanel.add(getBtncan(posx,posy),null);	// 取消
		// 更新ボタン
		posx = 340;
		jPanel.add(getBtnupt(posx,posy),null);	// 登録・更新
		// パネルサイズ
		line = 10;
		posy = 45 + 50 + (line-1) * 25;
		posx = 520;
		setSize(posx+10,posy+10);
		this.setLocationRelativeTo(null);	// 画面中央オープン
		
		// システム日付取得（yyyyMMdd）
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Default start date in the same yyyyMMdd integer form as the picker output. It is set
		// before setInitial, so in edit mode a loaded row replaces it, and in add mode it is kept
		// while txtsdate stays empty until a date is picked.
		savsdate = Integer.parseInt(fmt.format(date));

		// 初期値設定
		setInitial();
	}
	// 初期値設定
	private void setInitial(){
		// モードが登録
	    if (savmode.equals("add")){
	    	// Only the visible text and tbladddate are cleared here; savstaffid, savsdate and
	    	// savedate keep their earlier values.
	    	txtname.setText("");
			txtedate.setText("");
			txtmemo.setText("");
			tbladddate = "";
	    }
	    // モードが更新・参照
	    else{
		    try{
				cnSQLite = new CnSQLite();
		    	dbStaffMemoJoin = new DbStaffMemoJoin();
		    	rsStaffMemoJoin = null;
		    	// SQL文生成
				{
					sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " staffmemo AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " *";
					sqlQuery += " FROM";
					sqlQuery += " staffmemotbl";
					sqlQuery += " WHERE";
					// savid is an int and is joined into the SQL text directly; the CTE limits the
					// query to that one memo row before the join.
					sqlQuery += "     id = " + savid;
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " staffmemo.id AS id,staffmemo.staffid AS staffid,staffmemo.sdate AS sdate,staffmemo.edate AS edate,staffmemo.memo AS memo";
					sqlQuery += ",staffmemo.adddate AS adddate";
					sqlQuery += ",staff.name1 AS name1,staff.name2 AS name2";
					sqlQuery += " FROM";
					sqlQuery += " staffmemo";
					// With a LEFT JOIN the memo row is still returned when no staff row matches;
					// name1 and name2 then come back null and Objects.toString turns them into
					// empty strings.
					sqlQuery += " LEFT JOIN stafftbl AS staff ON staff.id = staffmemo.staffid";
					sqlQuery += " ORDER BY";
					sqlQuery += " staffmemo.sdate,staffmemo.edate";
				}
				// SELECT実行
				rsStaffMemoJoin = dbStaffMemoJoin.readSequential(sqlQuery,programname);
				// データあり
				if (rsStaffMemoJoin != null){
					savstaffid = rsStaffMemoJoin.getInt("staffid");
					String wkname = Objects.toString(rsStaffMemoJoin.getString("name1"),"") + " " + Objects.toString(rsStaffMemoJoin.getString("name2"),"");
					txtname.setText(wkname);
					savsdate = rsStaffMemoJoin.getInt("sdate");
					setDate.fmtYmd(savsdate);
					txtsdate.setText(SetDate.fmtymd);
					savedate = rsStaffMemoJoin.getInt("edate");
					setDate.fmtYmd(savedate);
					txtedate.setText(SetDate.fmtymd);
					txtmemo.setText(rsStaffMemoJoin.getString("memo"));
					tbladddate = rsStaffMemoJoin.getString("adddate");
				}
	    	}catch(Exception e){
	            //例外の取得
				StackTraceElement[] st =  e.getStackTrace();
				// The log line is programname=<line of the first stack frame> followed by the
				// exception class and message.
				String strLog = programname+"="+st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(strLog);
			    e.printStackTrace();
		    }finally{
			    // クローズ
				dbStaffMemoJoin.closeDB(programname);	// テーブル単位
				cnSQLite.closeCN();
		    }
	    }
		return;
	}
	// ボタングループ制御
	private void setGroup(String lnkgrp){
		// 追加・更新の状態
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy") ){
			btnend.setEnabled(true);	// 戻る
			btncan.setEnabled(true);	// 取消
			btnupt.setEnabled(true);	// 更新
			txtname.setFocusable(true);	// スタッフ名
			txtedate.setFocusable(true);// 表示終了日付
			txtmemo.setFocusable(true);	// メモ
			txtname.requestFocus(true);	// スタッフ名
		}
		// 登録後の状態
		if (lnkgrp.equals("rtn") ){
			btnend.setEnabled(true);	// 戻る
			btncan.setEnabled(false);	// 取消
			btnupt.setEnabled(false);	// 更新
			txtname.setFocusable(false);	// スタッフ名
			txtedate.setFocusable(false);	// 表示終了日付
			txtmemo.setFocusable(false);	// メモ
		}
	}
	// チェック結果判断
	private boolean setRtnCode(ItemCheck lnkobj){
		boolean rtncode = true;
		// チェックＯＫ
		if (lnkobj.getRtncode()){
			rtncode = true;
		}
		// チェックＮＧ
		else{
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	// 申し送りチェック
	private boolean chkMemo(){
		// Arguments are the text, a 200-character limit, required=true and the item label used in
		// the error message; the returned checker replaces the field.
		itemCheck = itemCheck.checkstring(txtmemo.getText(),200,true,"メモ");
		// チェックＮＧ
		if (! setRtnCode(itemCheck)){
			return false;
		}
		return true;
	}
	// 各項目チェック
	private boolean chkItem(){
		// Clears any earlier message first, so a message shown after this comes from the current
		// check.
		lblmsg.setText("");
		// 引数：チェック対照項目、文字制限、必須チェック
		if (!chkMemo()){
			// On failure, focus moves to the memo so the user can correct it; the memo is the only
			// field checked.
			txtmemo.requestFocus();
			return false;
		}
		return true;
	}
	// データ登録
	private boolean insertData(){
		boolean rtncode = false;
		// 追加日付時刻
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try{
			// DB接続
			cnSQLite = new CnSQLite();
			dbStaffMemo = new DbStaffMemo();
			// Auto-commit is off so that the insert and the commit or rollback below form one
			// transaction.
			cnSQLite.dataAutoCommit(false);
			
			// データセット
			dbStaffMemo.id = 0;
			dbStaffMemo.staffid = savstaffid;
			dbStaffMemo.sdate = savsdate;
			dbStaffMemo.edate = savedate;
			String wkmemo = txtmemo.getText();	// メモ
			// All CR and LF characters are removed, so a memo typed over several lines is stored
			// as one line.
			wkmemo = wkmemo.replace("¥r\n", "");
			wkmemo = wkmemo.replace("\r", "");
			wkmemo = wkmemo.replace("\n", "");
			dbStaffMemo.memo = wkmemo;
			// adddate and uptdate get the same millisecond timestamp (yyyyMMddHHmmssSSS) on
			// insert.
			dbStaffMemo.adddate = nowDate;
			dbStaffMemo.uptdate = nowDate;
			dbStaffMemo.deldate = "";			
			
			// データ登録
			rtncode = dbStaffMemo.dataInsert(programname);
			// A false return is rolled back and returned at once; finally still closes both
			// objects before the method exits.
			if (! rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			
	    	// コミット
			cnSQLite.dataCommit();
	    	// Auto-commit is turned back on only after a successful commit.
	    	cnSQLite.dataAutoCommit(true);
			
	    	// 返値設定
	    	rtncode = true;
		}catch(Exception e){
			// ロールバック
			cnSQLite.dataRollback();
	        //例外の取得
			StackTraceElement[] st =  e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
		    e.printStackTrace();
		    rtncode = false;
		}finally{
			// クローズ
			dbStaffMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	// データ更新
	private boolean updateData(){
		boolean rtncode = false;
		// 更新日付時刻
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try{
			// DB接続
			cnSQLite = new CnSQLite();
			dbStaffMemo = new DbStaffMemo();
			cnSQLite.dataAutoCommit(false);
			
			// データセット
			dbStaffMemo.id = savid;
			dbStaffMemo.staffid = savstaffid;
			dbStaffMemo.sdate = savsdate;
			dbStaffMemo.edate = savedate;
			String wkmemo = txtmemo.getText();	// メモ
			wkmemo = wkmemo.replace("¥r\n", "");
			wkmemo = wkmemo.replace("\r", "");
			wkmemo = wkmemo.replace("\n", "");
			dbStaffMemo.memo = wkmemo;
			dbStaffMemo.adddate = tbladddate;
			dbStaffMemo.uptdate = nowDate;
			dbStaffMemo.deldate = "";			

			// データ更新
			rtncode = dbStaffMemo.dataUpdate(programname);
			if (! rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			
	    	// コミット
			cnSQLite.dataCommit();
	    	cnSQLite.dataAutoCommit(true);
			
	    	// 返値設定
	    	rtncode = true;
		}catch(Exception e){
			// ロールバック
			cnSQLite.dataRollback();
	        //例外の取得
			StackTraceElement[] st =  e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
		    e.printStackTrace();
		    rtncode = false;
		}finally{
			// クローズ
			dbStaffMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
}
