package report1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportMemo;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

public class Report1221 extends JDialog
{
	private JTextField txteditor = null;
	
	private JRadioButton[] rdobath = new JRadioButton[2];				//入浴１回 ０：しない　１：する
	private JRadioButton[] rdobathflg = new JRadioButton[2];			//１：入浴 ０：清拭
	private JRadioButton[] rdobathstatus = new JRadioButton[3];			//入浴・歩状区分 介助：２ 手すり：１ 主体的：９
	private JTextField txtpickupstime = null;
	private JTextField txtpickupetime = null;
	private JRadioButton[] rdopickup = new JRadioButton[3];				//送り迎え  ０：不要　１：要　２：歩状あるき
	private JRadioButton[] rdokind = new JRadioButton[3];				//訓練種別
	private JCheckBox[] chktraining1 = null;
	private JCheckBox[] chktraining3 = null;
	private JTextField txttrainingmemo = null;
	private JRadioButton[] rdomealflg = new JRadioButton[2];			//昼食 ０：持込　１：食べる
	private JCheckBox[] chkmeal = new JCheckBox[2];
	private JCheckBox[] chkoralfunction = null;
	private JTextField txtremark = null;
	private JTextField txtoralfunctionmemo = null;
	private JCheckBox[] chkoralfunctionmemoflg = new JCheckBox[10];
	private JCheckBox[] chkactivity = null;
	private JTextField txtmemo1 = null;
	private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
	private JTextField txtmemo2 = null;
	private JCheckBox[] chkmemoflg2 = new JCheckBox[10];
	private JTextField txtmemo3 = null;
	private JCheckBox[] chkmemoflg3 = new JCheckBox[10];
	private JTextField txtmemo4 = null;
	private JCheckBox[] chkmemoflg4 = new JCheckBox[10];
	private JTextField txtmemo5 = null;
	private JCheckBox[] chkmemoflg5 = new JCheckBox[10];
	
	private JLabel lblmsg = null;
	

	/**
	 * Static, so the record ID and editor ID are shared by every instance of this dialog, not held
	 * per window.
	 */
	private static int savheadid = 0;						//個別票ＩＤ
	private static int saveditorid = 0;
	
	private int tbldate = 0;			//作業予定日
	private int tbluserid = 0;			//ユーザーＩＤ
	private int tblrstflg = 0;			//予約フラグ
	private int tbltimesetflg = 0;
	private int tbllevel = 0;			//レベル
	private int tblkind = 0;			//クラス
	private int tblhblood1 = 0;			//朝　最高血圧
	private int tbllblood1 = 0;			//朝　最低血圧
	private double tblwarm1 = 0;		//朝　体温
	private int tblpulse1 = 0;			//朝　脈拍
	private int tblvitalflg;			//＊空欄の場合で体温、血圧等が未入力の場合「欠席」とするかどうか
	//																		 　1：欠席 0：通所	
	private int tblhblood2 = 0;			//夕　最高血圧
	private int tbllblood2 = 0;			//夕　最低血圧
	private double tblwarm2 = 0;		//夕　体温
	private int tblpulse2 = 0;			//夕　脈拍
	private double tblweight = 0;		//体重
	private int tbltraining1 = 0;		//機能訓練の種類
	private int tbltraining2 = 0;		//リスク
	private int tbltraining3 = 0;		//活動項目
	private int tbloralfunction = 0;	//口腔機能向上　0:なし　1:空欄　2:記入
	private String tbladddate = "";


	private int savactivitycnt = 0;
	private int savmemoflgcnt = 0;
	
	private CnSQLite cnSQLite;
	private DbReportHead dbReportHead;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbAccess dbAccess;
	

	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	private ItemCheck itemCheck = new ItemCheck();


	/*****************/
	/* 口腔機能向上	 */
	/*****************/
	private boolean chkoralfunctionmemo()
	{
		lblmsg.setText("");
		// With no oral function care, the memo and its flags are not checked at all.
		if(tbloralfunction == 0){		//口腔機能向上:なし
			return true;
		}
		//メモフラグのチェック
		int cnt = 0;
		// The loop runs to savmemoflgcnt, not the array length, so that count must never exceed
		// 10.
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkoralfunctionmemoflg[i].isSelected())cnt++;
		}
		//口腔機能向上
		if(txtoralfunctionmemo.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtoralfunctionmemo.getText(),200,false,"口腔機能向上");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("口腔機能向上の備考の種類を選択してください。");
				return false;
			}
			if(!chkString(txtoralfunctionmemo.getText())){
				return false;
			}
		}else{
			// Text and flags must agree: an empty memo with any flag ticked is rejected, just as
			// text with no flag is.
			if(cnt != 0){
				lblmsg.setText("口腔機能向上の備考の種類が選択されています。");
				return false;
			}
		}
		return true;
	}

	
	
	
	/************/
	/* その他	*/
	/************/
	private boolean chkremark()
	{
		lblmsg.setText("");
		
		// Limit is 10 here, not the 200 used for the memos.
		itemCheck = itemCheck.checkstring(txtremark.getText(),10,false,"その他内容");
		if(!setRtnCode(itemCheck)){
			return false;
		}
		return true;
		
	}

	/**************/
	/* アクティビティ	*/
	/**************/
	private boolean chkatctivity()
	{
		lblmsg.setText("");
		//チェックが一つもない場合はエラーとする。
		int cnt = 0;
		// savactivitycnt must not exceed the length of chkactivity.
		for(int i = 0;i < savactivitycnt;i++){
			if(chkactivity[i].isSelected())cnt++;
		}
		if(cnt == 0){
			lblmsg.setText("アクティビティの内容を選択してください。");
			return false;
		}
		return true;
	}

	
	/**************/
	/* 備考１			*/
	/**************/
	private boolean chkmemo1()
	{
		lblmsg.setText("");
		// Unlike memos 2 to 5, memo 1 is required: the true flag makes empty text fail, and at
		// least one flag must also be ticked.
		itemCheck = itemCheck.checkstring(txtmemo1.getText(),200,true,"備考１");
		if(!setRtnCode(itemCheck)){
			return false;
		}

		//連絡事項チェック
		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg1[i].isSelected())cnt++;
		}
		if(cnt == 0){
			lblmsg.setText("備考１のチェックボックスを選択してください。");
			return false;
		}

		if(!chkString(txtmemo1.getText())){
			return false;
		}
		return true;
	}
	/**************/
	/* 備考２			*/
	/**************/
	private boolean chkmemo2()
	{
		lblmsg.setText("");
		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg2[i].isSelected())cnt++;
		}

		// Memos 2 to 5 are optional, but text and flags must be both present or both absent.
		if(txtmemo2.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo2.getText(),200,false,"備考２");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考２のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo2.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考２のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考３			*/
	/**************/
	private boolean chkmemo3()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg3[i].isSelected())cnt++;
		}

		if(txtmemo3.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo3.getText(),200,false,"備考３");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考３のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo3.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考３のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考４			*/
	/**************/
	private boolean chkmemo4()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg4[i].isSelected())cnt++;
		}

		if(txtmemo4.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo4.getText(),200,false,"備考４");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考４のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo4.getText())){
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考４のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	/**************/
	/* 備考５			*/
	/**************/
	private boolean chkmemo5()
	{
		lblmsg.setText("");

		int cnt = 0;
		for(int i = 0;i < savmemoflgcnt;i++){
			if(chkmemoflg5[i].isSelected())cnt++;
		}

		if(txtmemo5.getText().length() != 0){
			itemCheck = itemCheck.checkstring(txtmemo5.getText(),200,false,"備考５");
			if(!setRtnCode(itemCheck)){
				return false;
			}
			if(cnt == 0){
				lblmsg.setText("備考５のチェックボックスを選択してください。");
				return false;
			}
			if(!chkString(txtmemo5.getText())){
				txtmemo5.requestFocus();
				return false;
			}
		}else{
			if(cnt != 0){
				lblmsg.setText("備考５のチェックボックスが選択されています。");
				return false;
			}
		}
		return true;
	}
	private boolean chkString(String txtmemo)
	{
		// An at sign, half-width or full-width, marks text that still needs editing, so a memo
		// containing either one is refused.
		int pos = txtmemo.indexOf("@");
		if(pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		pos = txtmemo.indexOf("＠");
		if(pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		return true;
	}
	
	
	/**
	 * Checks run in screen order and stop at the first failure, so only one message shows at a
	 * time; each check clears lblmsg before it runs. Focus moves only for the checks tied to a
	 * single text field.
	 */
	private boolean chkItem()
	{
		//作成者
		if(!chkeditor()){
			txteditor.requestFocus();
			return false;
		}
		//入浴
		if(!chkbath()){
			return false;
		}
		//最高血圧値(朝)
		if(!chkhblood()){
			return false;
		}
		//最低血圧値(朝)
		if(!chklblood()){
			return false;
		}
		//体温(朝)
		if(!chkwarm()){
			return false;
		}
		//脈拍
		if(!chkpulse()){
			return false;
		}
		//機能訓練
		if(!chktraining1()){
			return false;
		}
		//活動項目
		if(!chktraining3()){
			return false;
		}
		//メモチェック
		if(!chktrainingmemo()){
			txttrainingmemo.requestFocus();
			return false;
		}
		//昼食
		if(!chkmeal()){
			return false;
		}
		//口腔機能向上
		if(!chkoralfunction()){
			return false;
		}
		//口腔機能向上備考
		if(!chkoralfunctionmemo()){
			txtoralfunctionmemo.requestFocus();
			return false;
		}
		//その他
		if(!chkremark()){
			txtremark.requestFocus();
			return false;
		}
		//アクティビティ
		if(!chkatctivity()){
			return false;
		}
		//備考１
		if(!chkmemo1()){
			txtmemo1.requestFocus();
			return false;			
		}
		//備考２
		if(!chkmemo2()){
			txtmemo2.requestFocus();
			return false;
		}
		//備考３
		if(!chkmemo3()){
			txtmemo3.requestFocus();
			return false;
		}
		//備考４
		if(!chkmemo4()){
			txtmemo4.requestFocus();
			return false;
		}
		//備考５
		if(!chkmemo5()){
			txtmemo5.requestFocus();
			return false;				
		}
		return true;
	}
	
/*--------------------------------------------------*/
/*	データを書き込む								*/
/*--------------------------------------------------*/	
	/*****************************************************************/
	/* データを登録する												 */
	/*****************************************************************/
	private boolean updateData()
	{
		boolean rtncode = false;
		Date date = new Date();
		// Timestamp of 17 digits down to milliseconds; the same value is passed to every update
		// step, so all rows written in one save share one update time.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String nowDate = fmt.format(date);
		
		try {
			
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();		
			dbReportMemo = new DbReportMemo();
			dbAccess = new DbAccess();
		    // Autocommit is turned off before any write so that the head, training, meal, oral
		    // function and activity updates are committed together or rolled back together.
		    cnSQLite.dataAutoCommit(false);
		    /****************************************************/
		    /*	個別票ＨＥＡＤテーブルの処理					*/
		    /****************************************************/
		    rtncode = updateHead(nowDate);
			// Every step below follows the same rule: on failure, roll back first and then return,
			// so no partial save is left behind.
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			
		    //訓練・リスクの内容
			if(tbllevel <= 2){
				//レベル２以下の場合
				rtncode = updateTraining3(nowDate);
				if(!rtncode){
					cnSQLite.dataRollback();
			    	return rtncode;
				}
			}else{
				//それ以外の場合
				rtncode = updateTraining1(nowDate);
				if(!rtncode){
					cnSQLite.dataRollback();
			    	return rtncode;
				}
			}
			
			//昼食
			rtncode = updateMeal(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			//口腔機能
			rtncode = updateOralfunction(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}

			//アクティビティ
			rtncode = updateActivity(nowDate);
			if(!rtncode){
				cnSQLite.dataRollback();
		    	return rtncode;
			}
			
		    // Autocommit is switched back on only after the commit succeeds.
		    cnSQLite.dataCommit();
		    cnSQLite.dataAutoCommit(true);
		    rtncode = true;

			
		} catch (Exception e) {
	    	// 全ての更新は取消
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
	    	// Only the top stack frame's line number is logged; the full trace goes to standard
	    	// error.
	    	String strLog = "Report1121=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
	    	logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		}finally{
			dbReportHead.closeDB("Report1121");
			dbReportBody.closeDB("Report1121");
			dbReportMemo.closeDB("Report1121");
			dbAccess.closeDB("Report1121");
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	/*****************************************************************/
	/* １．個別票ＨＥＡＤテーブルの処理								 */
	/*****************************************************************/
	private boolean updateHead(String nowDate)
	{
		boolean				rtncode = false;
		dbReportHead.id               = savheadid;							//個別票ＩＤ
		dbReportHead.date             = tbldate;							//日付
		dbReportHead.userid           = tbluserid;							//利用者ＩＤ
		dbReportHead.rstflg           = tblrstflg;							//予約フラグ
		dbReportHead.stime            = setTime.timetominute(txtpickupstime.getText());	//通所時間
		dbReportHead.etime            = setTime.timetominute(txtpickupetime.getText());	//通所時間
		dbReportHead.timesetflg       = tbltimesetflg;						//通所時間自動セットフラグ
		dbReportHead.level            = tbllevel;							//要支援・要介護度
		dbReportHead.kind			 = tblkind;								//クラス
		//バイタル
		dbReportHead.highblood1       = tblhblood1;
		dbReportHead.lowblood1        = tbllblood1;
		dbReportHead.vitalwarm1       = tblwarm1;
		dbReportHead.pulse1           = tblpulse1;
		dbReportHead.vitalflg         = tblvitalflg;
		dbReportHead.highblood2       = tblhblood2;
		dbReportHead.lowblood2        = tbllblood2;
		dbReportHead.vitalwarm2       = tblwarm2;
		dbReportHead.pulse2           = tblpulse2;

		dbReportHead.weight           = tblweight;  						//体重
        
        //迎え
        dbReportHead.pickupflg        = 0;									//０：不要なし　１：要　２：歩行可能 
        // The radio index runs opposite to the stored code: index 0 stores 2, index 1 stores 1,
        // index 2 stores 0. If none is selected, 0 from the line above is kept.
        if(rdopickup[0].isSelected()){
        	dbReportHead.pickupflg = 2;
        }else{
        	if(rdopickup[1].isSelected()){
        		dbReportHead.pickupflg = 1;
        	}else{
        		if(rdopickup[2].isSelected()){
        			dbReportHead.pickupflg = 0;
        		}
        	}
        }
        //入浴介助
        if(rdobath[0].isSelected()){
        	dbReportHead.bath = 1;								//０：しない　１：する
        }else{
        	dbReportHead.bath = 0;
        }
        //食事区分
        if(rdomealflg[0].isSelected()){
        	dbReportHead.meal = 1;								//０：なし　１：あり
        }else{
        	dbReportHead.meal = 0;
        }
        
        //訓練種別
        if(rdokind[0].isSelected()){
        	dbReportHead.training1kind = 0;
        }else{
        	if(rdokind[1].isSelected()){
        		dbReportHead.training1kind = 1;
        	}else{
        		if(rdokind[2].isSelected()){
        			dbReportHead.training1kind = 2;
        		}
        	}
        }
		dbReportHead.training1 = tbltraining1;
		dbReportHead.training2 = tbltraining2;
		dbReportHead.training3 = tbltraining3;

		dbReportHead.oralcare  = tbloralfunction;
		
		//０：清拭　１：入浴 ２：シャワー
		if(rdobathflg[0].isSelected()){
			dbReportHead.bathflg = 2;
			dbReportHead.activityflg = 2;
		}else{
			if(rdobathflg[1].isSelected()){
				dbReportHead.bathflg = 1;
				dbReportHead.activityflg = 1;
			}else{
				dbReportHead.bathflg = 0;
				dbReportHead.activityflg = 0;
			}
		}
		//入浴状態区分 介助：２ 手すり：１ 主体的：９
		if(rdobathstatus[0].isSelected()){
			dbReportHead.bathstatus = 2;
		}else{
			if(rdobathstatus[1].isSelected()){
				dbReportHead.bathstatus = 1;
			}else{
				if(rdobathstatus[2].isSelected()){
					dbReportHead.bathstatus = 9;
				}else{
					dbReportHead.bathstatus = 0;
				}
			}
		}
		dbReportHead.editorid = saveditorid;					//作成者ＩＤ
		dbReportHead.adddate  = tbladddate;
		dbReportHead.uptdate  = nowDate;			
		// An empty string is written to deldate, so this save never marks the record deleted;
		// adddate keeps its loaded value.
		dbReportHead.deldate  = "";
		rtncode = dbReportHead.dataUpdate("Report1121");
		
		if(!rtncode){
			return false;
		}
		return true;
	}
	
}
