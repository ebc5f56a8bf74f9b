/*
 * A modal Swing dialog that adds, changes or logically deletes one row of transfertbl, which pairs
 * two users with a time in minutes. The constructor stores the mode and row id, builds the panel,
 * and lets setItem lay out labels, fields and buttons; setItem then calls setInitial to fill the
 * fields. After that, setGroup enables controls for the mode. Users are chosen by clicking a
 * field, which opens a UserSelect dialog whose static results fill tbluser1id and tbluser2id. The
 * update button runs chkItem and then transferInsert, transferUpdate or transferDelete. Each of
 * those opens its own SQLite connection and commits or rolls back, and on success setGroup("rtn")
 * locks the form.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbTransfer;
import dbaccess.DbTransferJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import subroutine.UserSelect;

public class Master1211 extends JDialog{
private static final long serialVersionUID = 1L;
private final String programname = "Master1211"; //プログラム名
public JFrame frame=null;
private JDialog jDialog=null;
private JPanel jPanel = null;
private String sqlQuery;
private String itemName=null;
private JButton btnend = null;;              	//戻る
private JButton btncan = null;;              	//取消
private JButton btnupt = null;;              	//更新
private JTextField txtuser1=null;              	//利用者
private JTextField txtuser2=null;              	//利用者
private JTextField txttime=null;              	//時間
private JLabel lblfrom = null;;                 //利用者 From
private JLabel lblto = null;;                   //利用者 To
private JLabel lbldirection1 = null;;           //方向(１)
private JLabel lbldirection2 = null;;           //方向(２)
private JLabel lbltime = null;;                 //時間
private JLabel lblmsg = null;                   //メッセージ
/**
 * One of "add", "mdy" or "del". It is static, so every instance shares it and each constructor
 * call overwrites it; handlers call equals on it, so it must be set before any of them run.
 */
private static String savmode=null;					//mode(add,mdy,del)
/**
 * Row id used by setInitial's query, by chkDup's exclusion and as the key for update and delete;
 * static like savmode.
 */
private static int savid=0;					        //id
// tbltransfer項目
private String tbladddate=null;						//adddate
/**
 * Both dates are read in setInitial; update writes adddate back unchanged, and delete writes
 * adddate and uptdate back unchanged.
 */
private String tbluptdate=null;						//uptdate
/**
 * Selected user ids: 0 until chosen in add mode, otherwise loaded from the row or taken from
 * UserSelect. chkItem compares them for equality.
 */
private int tbluser1id=0;							//user1id
private int tbluser2id=0;							//user2id
// コネクション
private CnSQLite cnSQLite;
// Queryテンプレート
private DbTransferJoin dbTransferJoin;
private DbTransfer dbTransfer;
private ResultSet rsTransferJoin;
private ResultSet rsTransfer;
//
private LogWrite logWrite=new LogWrite();
private ItemCheck itemCheck=new ItemCheck();
/**
 * Order matters: getJPanel must create jPanel before setItem adds to it, and setItem must create
 * the fields before setInitial and setGroup touch them. setVisible comes last because a modal
 * dialog blocks here until hidden.
 */
public Master1211(JDialog d,String title,boolean model,String lnkmode,int lnkid) {
	super(d,title,model);
	savmode=lnkmode;
	savid=lnkid;
	// itemの行位置
	int line=4;
	// With line=4, posy=120+3*25=195, so the dialog is 205 pixels tall.
	int posy=120+(line-1)*25;
    // ダイアログの大きさ設定
	this.setSize(450, posy+10);
    //ダイアログを画面の真ん中に配置
	this.setLocationRelativeTo(null);
	this.add(getJPanel(),null);       //オブジェクトの追加
	setItem(); 								//itemの設定
	setGroup(savmode);
	this.setVisible(true);
}
/***************************************************/
/*   JPanel 選択パネル                             */
/***************************************************/
private JPanel getJPanel() {
	// Created once; the null layout means every child is placed by its own setBounds.
	if(jPanel == null) {
	 jPanel=new JPanel();
	 jPanel.setBackground(new Color(255,240,240));
	 jPanel.setPreferredSize(new Dimension(440,200));
	 jPanel.setLayout(null);
	}    //  jPanel の終わり
	return jPanel;
}
/***************************************************/
/* 戻るボタン                                      */
/***************************************************/
private JButton getBtnend(){
	if(btnend == null){
	 btnend=new JButton();
	 btnend.setBounds(340,10,80,30);
	 btnend.setText("戻る");
	 btnend.setFont(new Font("Monospaced",Font.BOLD,12));
	 btnend.setFocusable(false);
	 // Only hides the dialog, which ends the modal wait in the caller.
	 btnend.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e){
		  // 画面非表示
		  setVisible(false);
	  }
	 });
	}
	return btnend;
}
/***************************************************/
/* 更新ボタン                                      */
/***************************************************/
private JButton getBtnupt(int line){
	if(btnupt == null){
	 btnupt=new JButton();
	 int posy=50+(line-1)*25;
	 btnupt.setBounds(260,posy,80,30);
	 btnupt.setText("更新");
	 btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
	 btnupt.setFocusable(false);
	 btnupt.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e){
		  // 更新ボタンをdisable
		  btnupt.setEnabled(false);
		  // 項目チェック
		  itemName="btnupt";
		  if(chkItem()){
			// The three ifs are independent, but only one can match because savmode holds a single
			// value. After a success, setGroup("rtn") disables the update button and all fields,
			// leaving only the back button.
			if(savmode.equals("add")){
				if(!transferInsert()){
					lblmsg.setText("登録できませんでした。");
					btnupt.setEnabled(true);
					return;
				}
				setGroup("rtn");
				lblmsg.setText("登録しました。");
			}
			if(savmode.equals("mdy")){
				if(!transferUpdate()){
					lblmsg.setText("更新できませんでした。");
					btnupt.setEnabled(true);
					return;
				}
				setGroup("rtn");
				lblmsg.setText("更新しました。");
			}
			if(savmode.equals("del")){
				if(!transferDelete()){
					lblmsg.setText("削除できませんでした。");
					btnupt.setEnabled(true);
					return;
				}
				setGroup("rtn");
				lblmsg.setText("削除しました。");
			}
		  }else{
			  // 更新ボタンをenable
			  btnupt.setEnabled(true);
		  }
	  }
	 });
	}
	return btnupt;
}
/***************************************************/
/* 取消ボタン                                      */
/***************************************************/
private JButton getBtncan(int line){
	if(btncan == null){
	 btncan=new JButton();
	 int posy=50+(line-1)*25;
	 btncan.setBounds(340,posy,80,30);
	 btncan.setText("取消");
	 btncan.setFont(new Font("Monospaced",Font.BOLD,12));
	 btncan.setForeground(new Color(255,0,0)); 
	 btncan.setFocusable(false);
	 btncan.addActionListener(new ActionListener(){
	  // Cancel restores the start state: in add mode it clears the fields, otherwise it re-reads
	  // the row from the database. Then it re-applies the mode's control group.
	  public void actionPerformed(ActionEvent e){
		  // 初期値設定
		  setInitial();
		  // ボタングループ設定
		  setGroup(savmode);
	  }
	 });
	}
	return btncan;
}
/***************************************************/
/* 利用者(user1id)                           */
/***************************************************/
private JTextField getTxtuser1(int line){
	if(txtuser1 == null){
	 txtuser1=new JTextField();
     int posy=50+(line-1)*25;
     txtuser1.setBounds(20,posy,139,24);
     // Not focusable at first; setGroup makes it focusable in add and mdy modes.
     txtuser1.setFocusable(false);
	 // キー入力イベント(Enterキー)
	 txtuser1.addKeyListener(new KeyAdapter(){
		 // キーが押された時
		 public void keyPressed(KeyEvent e){
			 // 入力値チェック
			 if((e.getKeyCode() == KeyEvent.VK_ENTER)){
				 // Runs the full check only to show its message; the result is not used.
				 chkItem();
			 }
		 }
	 });
	 // マウスをクリックしたときのイベント
	 txtuser1.addMouseListener(new MouseAdapter(){
			//マウスボタンを放したときのイベント
			public void mouseClicked(MouseEvent e){
				// In the del and rtn groups the field is disabled, so a click does not open the
				// selector.
				if(!txtuser1.isEnabled()){
					return;
				}
				// 絶対座標を取得
				int posx=e.getX();
				int posy=e.getY();
				// getAbspos returns "x,y" and is given this field's left edge (20) and 50 as
				// offsets; the string is split back into two ints.
				String[] abspos=getAbspos(posx,posy,20,50).split(",");
				int absposx=Integer.parseInt(abspos[0]);
				int absposy=Integer.parseInt(abspos[1]);
				// ユーザ選択ウィンドウを表示
				new UserSelect(jDialog,"利用者照会",true,absposx,absposy);
				if(UserSelect.swok){
					// 項目の設定
					tbluser1id=UserSelect.savid;
					txtuser1.setText(UserSelect.savname);
				}
			}
          });
	}
	return txtuser1;
}
/***************************************************/
/* 利用者(user2id)                           */
/***************************************************/
private JTextField getTxtuser2(int line){
	if(txtuser2 == null){
	 txtuser2=new JTextField();
     int posy=50+(line-1)*25;
     txtuser2.setBounds(200,posy,139,24);
     txtuser2.setFocusable(false);
	 // キー入力イベント(Enterキー)
	 txtuser2.addKeyListener(new KeyAdapter(){
		 // キーが押された時
		 public void keyPressed(KeyEvent e){
			 // 入力値チェック
			 if((e.getKeyCode() == KeyEvent.VK_ENTER)){
				 chkItem();
			 }
		 }
	 });
	 // マウスをクリックしたときのイベント
	 txtuser2.addMouseListener(new MouseAdapter(){
			//マウスボタンを放したときのイベント
			public void mouseClicked(MouseEvent e){
				if(!txtuser2.isEnabled()){
					return;
				}
				// 絶対座標を取得
				int posx=e.getX();
				int posy=e.getY();
				// Same as the first user field, with x offset 200 to match this field's left edge.
				String[] abspos=getAbspos(posx,posy,200,50).split(",");
				int absposx=Integer.parseInt(abspos[0]);
				int absposy=Integer.parseInt(abspos[1]);
				// ユーザ選択ウィンドウを表示
				new UserSelect(jDialog,"利用者照会",true,absposx,absposy);
				if(UserSelect.swok){
					// 項目の設定
					tbluser2id=UserSelect.savid;
					txtuser2.setText(UserSelect.savname);
				}
			}
          });
	}
	return txtuser2;
}
/***************************************************/
/* 時間(txttime)                               */
/***************************************************/
private JTextField getTxttime(int line){
	if(txttime == null){
	 txttime=new JTextField();
     int posy=50+(line-1)*25;
     txttime.setBounds(340,posy,79,24);
     // Right-aligned because it holds a number of minutes.
     txttime.setHorizontalAlignment(JTextField.RIGHT);
	 // キー入力イベント(Enterキー)
     txttime.addKeyListener(new KeyAdapter(){
		 // キーが押された時
		 public void keyPressed(KeyEvent e){
			 // 入力値チェック
			 if((e.getKeyCode() == KeyEvent.VK_ENTER)){
				 // If the check fails, chkItem may move focus, and "enter" stops focusLost from
				 // running chkTime again and overwriting the message. On success itemName is reset
				 // so that leaving the field later re-checks it.
				 itemName="enter";
				 if(chkItem()){
					itemName="txttime";
				 }
			 }
		 }
	 });
     // フォーカス取得・喪失イベント
     txttime.addFocusListener(new FocusAdapter() {
        // フォーカス取得
        public void focusGained(FocusEvent e) {
        	// Removes any input-method character subset limit and marks the field yellow while it
        	// has focus.
        	txttime.getInputContext().setCharacterSubsets(null);
        	txttime.setBackground(new Color(255,255,0));
        	// Marks that leaving this field should trigger the time check.
        	itemName="txttime";
        }
        // フォーカス喪失
        public void focusLost(FocusEvent e) {
        	txttime.setBackground(new Color(255,255,255));
			// 項目チェック
			if(itemName.equals("txttime")){
				// Runs only while itemName is still "txttime"; the Enter key and the update button
				// change it to skip this check.
				chkTime();
			}
        }
       });
	}
	return txttime;
}
/***************************************************/
/*   itemナンバーの設定                            */
/***************************************************/
private void setItem(){
	// Row 1 headings use the same x columns (20, 160, 200, 340) as the row 2 fields, so each
	// heading sits above its field.
	int line=0;
	int posy=0;
	/******** １行目 ********/
    line=1;
	posy=50+(line-1)*25;
	lblfrom= new JLabel();
	lblfrom.setBounds(20,posy,139,24);
	lblfrom.setHorizontalAlignment(SwingConstants.CENTER);
	lblfrom.setForeground(Color.red);
	lblfrom.setText("利用者");
	jPanel.add(lblfrom,null);       //オブジェクトの追加
	lbldirection1 = new JLabel();
	lbldirection1.setBounds(160,posy,39,24);
	lbldirection1.setHorizontalAlignment(SwingConstants.CENTER);
	lbldirection1.setText("方向");
	jPanel.add(lbldirection1,null);                               //オブジェクトの追加
	lblto= new JLabel();
	lblto.setBounds(200,posy,139,24);
	lblto.setHorizontalAlignment(SwingConstants.CENTER);
	lblto.setForeground(Color.red);
	lblto.setText("利用者");
	jPanel.add(lblto,null);                                      //オブジェクトの追加
	lbltime= new JLabel();
	lbltime.setBounds(340,posy,79,24);
	lbltime.setHorizontalAlignment(SwingConstants.CENTER);
	lbltime.setForeground(Color.red);
	lbltime.setText("時間(分)");
	jPanel.add(lbltime,null);                                //オブジェクトの追加
	/******** ２行目 ********/
	line=2;
	posy=50+(line-1)*25;
	lbldirection2= new JLabel();
	lbldirection2.setBounds(160,posy,39,24);
	lbldirection2.setBackground(new Color(255,255,255));
	lbldirection2.setOpaque(true);
	lbldirection2.setBorder(new LineBorder(new Color(100,100,100)));
	lbldirection2.setHorizontalAlignment(SwingConstants.CENTER);
	// Fixed arrow display; every save method writes direction 1.
	lbldirection2.setText("-->");
	jPanel.add(lbldirection2,null);          //オブジェクトの追加
	/******** ３行目 ********/
    line=3;
	posy=50+(line-1)*25;
	lblmsg= new JLabel();
	// The message label uses a fixed y of 110, between the field row (75) and the button row
	// (125).
	lblmsg.setBounds(20,110,300,24);
	lblmsg.setForeground(Color.red);
	lblmsg.setOpaque(false);
	lblmsg.setText("");
	jPanel.add(lblmsg,null);           		//オブジェクトの追加
	jPanel.add(getBtnend(),null);						//オブジェクトの追加
	/******** 入力項目・ボタン ********/
	jPanel.add(getTxtuser1(2),null);					//オブジェクトの追加
	jPanel.add(getTxtuser2(2),null);					//オブジェクトの追加
	jPanel.add(getTxttime(2),null);					    //オブジェクトの追加
	jPanel.add(getBtncan(4),null);			            //オブジェクトの追加
	jPanel.add(getBtnupt(4),null);						//オブジェクトの追加
	// 初期値セット
	setInitial();
	}
/***************************************************/
/*   初期値の設定                                  */
/***************************************************/
private void setInitial(){
	// 追加の場合
	if(savmode.equals("add")){
		// Add mode starts empty with ids 0, so chkItem will ask for both users.
		tbluser1id=0;
		txtuser1.setText("");
		tbluser2id=0;
		txtuser2.setText("");
		txttime.setText("");
	}else{
      	// tbltransfer抽出項目
		try{
			cnSQLite=new CnSQLite();
			dbTransferJoin=new DbTransferJoin();
			rsTransferJoin=null;
			// Queryテンプレート作成
			sqlQuery="";
			// The CTE picks the row by savid, then joins userfixedtbl twice, once per user. LEFT
			// JOIN keeps the row even when a user id has no match.
			sqlQuery+="WITH";
			// tbltransfer抽出SQL
			sqlQuery+=" transfer AS";
			sqlQuery+=" (";
			sqlQuery+=" SELECT";
			sqlQuery+=" user1id,user2id,transfer,adddate,uptdate";
			sqlQuery+=" FROM";
			sqlQuery+=" transfertbl";
			sqlQuery+=" WHERE";
			sqlQuery+="     id = "+savid;
			sqlQuery+=" )";
			// メインSQL
			sqlQuery+=" SELECT";
			sqlQuery+=" transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
			sqlQuery+=",transfer.adddate AS adddate,transfer.uptdate AS uptdate";
			//-- 利用者名(１)
			sqlQuery+=",userfixed1.name1 AS user1name1,userfixed1.name2 AS user1name2,userfixed1.kana1 AS user1kana1,userfixed1.kana2 AS user1kana2";
			sqlQuery+=",userfixed1.address AS user1address";
			//-- 利用者名(２)
			sqlQuery+=",userfixed2.name1 AS user2name1,userfixed2.name2 AS user2name2,userfixed2.kana1 AS user2kana1,userfixed2.kana2 AS user2kana2";
			sqlQuery+=",userfixed2.address AS user2address";
			sqlQuery+=" FROM";
			sqlQuery+=" transfer";
			//-- userfixed1より取得
			sqlQuery+=" LEFT JOIN userfixedtbl AS userfixed1 ON userfixed1.id = transfer.user1id";
			//-- userfixed2より取得
			sqlQuery+=" LEFT JOIN userfixedtbl AS userfixed2 ON userfixed2.id = transfer.user2id";
			// A null result is treated as no row found; otherwise the columns are read directly,
			// so the result set must already be on its first row.
			rsTransferJoin=dbTransferJoin.readSequential(sqlQuery,programname);
			if(rsTransferJoin!=null){
				// 項目の設定
				tbluser1id=rsTransferJoin.getInt("user1id");
				// The display name joins name1 and name2.
				String struser1name=rsTransferJoin.getString("user1name1")+rsTransferJoin.getString("user1name2");
				txtuser1.setText(struser1name);
				tbluser2id=rsTransferJoin.getInt("user2id");
				String struser2name=rsTransferJoin.getString("user2name1")+rsTransferJoin.getString("user2name2");
				txtuser2.setText(struser2name);
				// The int minutes become text, for example 15 becomes "15".
				txttime.setText(Integer.toString(rsTransferJoin.getInt("transfer")));
				tbladddate=rsTransferJoin.getString("adddate");
				tbluptdate=rsTransferJoin.getString("uptdate");
			}
		} catch (Exception e) {
			// ログ出力
			StackTraceElement[] st=e.getStackTrace();
			// Log line format: program name, "=", the line number of the top stack frame, the
			// exception class and its message.
			String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs after the catch's return too, so both the query object and the connection are
			// closed on every path.
			dbTransferJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
}
/***************************************************/
/*   ボタングループの設定                          */
/***************************************************/
private void setGroup(String lnkgrp){
	// lnkgrp=add,mdy
	if(lnkgrp.equals("add")||lnkgrp.equals("mdy")){
		btnend.setEnabled(true);  //戻る
		btncan.setEnabled(true);  //リセット
		btnupt.setEnabled(true);  //更新
		txtuser1.setFocusable(true);
		txtuser2.setFocusable(true);
		txttime.setFocusable(true);
		txtuser1.requestFocus(true);
 	}
	// lnkgrp=del
	if(lnkgrp.equals("del")){
		btnend.setEnabled(true);  //戻る
		btncan.setEnabled(false);  //リセット
		btnupt.setEnabled(true);  //更新
		txtuser1.setEnabled(false);
		txtuser2.setEnabled(false);
		txttime.setEnabled(false);
	}
	// lnkgrp=rtn
	if(lnkgrp.equals("rtn")){
		btnend.setEnabled(true);  //戻る
		btncan.setEnabled(false);  //リセット
		btnupt.setEnabled(false);  //更新
		txtuser1.setEnabled(false);
		txtuser2.setEnabled(false);
		txttime.setEnabled(false);
	}
}
/***************************************************/
/*  絶対座標を取得する                             */
/***************************************************/
private String getAbspos(int lnkposx,int lnkposy,int tblposx,int tblposy){
	// 変数初期化
	String rtnpos="";
	// パネルの位置取得
	Point test=this.getLocation();
	// 絶対座標値の算出
	int posx=(int)test.getX();
	int posy=(int)test.getY();
	int absposx=posx+tblposx+lnkposx+20;
	int absposy=posy+tblposy+lnkposy+20;
	// 返り値の設定
	rtnpos="";
	rtnpos+=Integer.toString(absposx);
	rtnpos+=",";
	rtnpos+=Integer.toString(absposy);
	return rtnpos;
}
/****************************************/
/*    チェック結果を取得                */
/****************************************/
private boolean setRtnCode(ItemCheck lnkobj){
	// 返り値初期化
	boolean rtncode=true;
	// 項目チェック結果を取得
	if(lnkobj.getRtncode()){
		rtncode=true;
	}else{
		lblmsg.setText(lnkobj.getErrmsg());
		rtncode=false;
	}
	return rtncode;
}
/************************************/
/*  時間(transfer)チェック          */
/************************************/
private boolean chkTime(){
    // エラーメッセージ初期化
	lblmsg.setText("");
	// 項目チェック
	itemCheck=itemCheck.checktransfer(txttime.getText(),true);
	return setRtnCode(itemCheck);
}
/***************************************************/
/*  重複チェック                                   */
/***************************************************/
private boolean chkDup(){
	try{
		cnSQLite=new CnSQLite();
		dbTransfer=new DbTransfer();
		rsTransfer=null;
		int user1id=tbluser1id;
		int user2id=tbluser2id;
		// Queryテンプレート作成
		sqlQuery="";
		sqlQuery+=" SELECT";
		sqlQuery+=" id";
		sqlQuery+=" FROM";
		sqlQuery+=" transfertbl AS transfer";
		sqlQuery+=" WHERE";
		sqlQuery+="     id != "+savid;
		sqlQuery+=" AND user1id = "+user1id;
		sqlQuery+=" AND user2id = "+user2id;
		sqlQuery+=" AND deldate = ''";
		rsTransfer=dbTransfer.readSequential(sqlQuery,programname);
		// 該当なしの場合は重複なし
		if(rsTransfer==null){
			// No matching row means no duplicate. The exception path below also returns true after
			// logging.
			return true;
		}
	} catch (Exception e) {
		// ログ出力
		StackTraceElement[] st=e.getStackTrace();
		String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
		return true;
	} finally {
		dbTransfer.closeDB(programname);
		cnSQLite.closeCN();
	}
	// 重複しているときは、エラー
	return false;
}
/***************************************************/
/*  登録または更新前のチェック                     */
/***************************************************/
private boolean chkItem(){
    // エラーメッセージ初期化
	lblmsg.setText("");
	// 削除の場合、チェック不要
	if(savmode.equals("del")){
		return true;
	}
	// 利用者１未入力のチェック
	if(txtuser1.getText().equals("")){
		lblmsg.setText("利用者を選択してください。");
		txtuser1.requestFocus();
		return false;
	}
	// 利用者２未入力のチェック
	if(txtuser2.getText().equals("")){
		lblmsg.setText("利用者を選択してください。");
		txtuser2.requestFocus();
		return false;
	}
	// 利用者１利用者２が一致している場合は、エラー
	if(tbluser1id==tbluser2id){
		lblmsg.setText("同一利用者が選択されています。");
		txtuser2.requestFocus();
		return false;
	}
	// 時間(transfer)をチェック
	if(!chkTime()){
	   return false;
	}
	// 重複チェック
	if(!chkDup()){
		lblmsg.setText("既に登録済みです。");
		txtuser1.requestFocus();
		return false;
	}
	return true;
}
/***************************************************/
/*  tbltransfer insert(transfer集計)               */
/***************************************************/
private boolean transferInsert(){
	// 返り値初期化
	boolean rtncode=false;
    // 現在日時の取得
	Date date=new Date();
	// Timestamp of 17 digits: year, month, day, hour, minute, second, millisecond. It is used for
	// both adddate and uptdate on insert.
	SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	// 現在日時の編集
	String nowDate=fmt.format(date);
	try{
		cnSQLite=new CnSQLite();
		dbTransfer=new DbTransfer();
		rsTransfer=null;
		// 自動Commitを解除
		cnSQLite.dataAutoCommit(false);
		// id 0 is passed for a new row; direction is always 1.
		dbTransfer.id=0;
		dbTransfer.user1id=tbluser1id;
		dbTransfer.user2id=tbluser2id;
		dbTransfer.direction=1;
		// The text has already passed chkTime in chkItem before this save runs.
		dbTransfer.transfer=Integer.parseInt(txttime.getText());
		dbTransfer.adddate=nowDate;
		dbTransfer.uptdate=nowDate;
		dbTransfer.deldate="";
		rtncode=dbTransfer.dataInsert(programname);
		// 登録結果を判断
		if(!rtncode){
			cnSQLite.dataRollback();
			// Returning inside try still runs finally, which closes both objects.
			return rtncode;
		}
		cnSQLite.dataCommit();
		// 自動Commitにリセット
		cnSQLite.dataAutoCommit(true);
		rtncode=true;
	} catch (Exception e) {
		rtncode=false;
		// ロールバック
		cnSQLite.dataRollback();
		// ログ出力
		StackTraceElement[] st=e.getStackTrace();
		String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
	} finally {
		dbTransfer.closeDB(programname);
		cnSQLite.closeCN();
	}
	return rtncode;
}
/***************************************************/
/*  tbltransfer update(transfer集計)               */
/***************************************************/
private boolean transferUpdate(){
	// 返り値初期化
	boolean rtncode=false;
    // 現在日時の取得
	Date date=new Date();
	SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	// 現在日時の編集
	String nowDate=fmt.format(date);
	try{
		cnSQLite=new CnSQLite();
		dbTransfer=new DbTransfer();
		rsTransfer=null;
		// 自動Commitを解除
		cnSQLite.dataAutoCommit(false);
		dbTransfer.id=savid;
		dbTransfer.user1id=tbluser1id;
		dbTransfer.user2id=tbluser2id;
		dbTransfer.direction=1;
		dbTransfer.transfer=Integer.parseInt(txttime.getText());
		// Keeps the adddate loaded by setInitial and stamps only uptdate with the current time.
		dbTransfer.adddate=tbladddate;
		dbTransfer.uptdate=nowDate;
		dbTransfer.deldate="";
		rtncode=dbTransfer.dataUpdate(programname);
		// 登録結果を判断
		if(!rtncode){
			cnSQLite.dataRollback();
			return rtncode;
		}
		cnSQLite.dataCommit();
		// 自動Commitにリセット
		cnSQLite.dataAutoCommit(true);
		rtncode=true;
	} catch (Exception e) {
		rtncode=false;
		// ロールバック
		cnSQLite.dataRollback();
		// ログ出力
		StackTraceElement[] st=e.getStackTrace();
		String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
	} finally {
		dbTransfer.closeDB(programname);
		cnSQLite.closeCN();
	}
	return rtncode;
}
/***************************************************/
/*  tbltransfer delete(transfer集計)               */
/***************************************************/
private boolean transferDelete(){
	// 返り値初期化
	boolean rtncode=false;
    // 現在日時の取得
	Date date=new Date();
	SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	// 現在日時の編集
	String nowDate=fmt.format(date);
	try{
		cnSQLite=new CnSQLite();
		dbTransfer=new DbTransfer();
		rsTransfer=null;
		// 自動Commitを解除
		cnSQLite.dataAutoCommit(false);
		// Delete is a logical delete: the row is rewritten through dataUpdate with deldate set to
		// now and its other dates unchanged, so chkDup ignores it afterward.
		dbTransfer.id=savid;
		dbTransfer.user1id=tbluser1id;
		dbTransfer.user2id=tbluser2id;
		dbTransfer.direction=1;
		// In del mode chkItem skips its checks, so this parses the text that setInitial wrote from
		// the stored int.
		dbTransfer.transfer=Integer.parseInt(txttime.getText());
		dbTransfer.adddate=tbladddate;
		dbTransfer.uptdate=tbluptdate;
		dbTransfer.deldate=nowDate;
		rtncode=dbTransfer.dataUpdate(programname);
		// 登録結果を判断
		if(!rtncode){
			cnSQLite.dataRollback();
			return rtncode;
		}
		cnSQLite.dataCommit();
		// 自動Commitにリセット
		cnSQLite.dataAutoCommit(true);
		rtncode=true;
	} catch (Exception e) {
		rtncode=false;
		// ロールバック
		cnSQLite.dataRollback();
		// ログ出力
		StackTraceElement[] st=e.getStackTrace();
		String strLog=programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
		logWrite.logWrite(strLog);
		e.printStackTrace();
	} finally {
		dbTransfer.closeDB(programname);
		cnSQLite.closeCN();
	}
	return rtncode;
}
}
