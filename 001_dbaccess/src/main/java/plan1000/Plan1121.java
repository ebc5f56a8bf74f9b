/*
 * Builds per-day care schedule rows for a list of users over a date range and writes them to the
 * report plan table in one transaction. proc takes user ids and start and end dates as YYYYMMDD
 * integers, calls dataSet, and shows a success or error dialog. dataSet gets calendar days from
 * SetCalendar, starting at the start date. For each user it reads the state rows that overlap the
 * range into parallel lists, then maps each in-range day's weekday to that row's use, bath,
 * training, oral care and meal flags in 31-slot arrays. updateData deletes the user's cancel and
 * plan rows in the range and inserts one plan row per used day; a failed update rolls back, and
 * only full success commits.
 */
package plan1000;

import connect.CnSQLite;

import dbaccess.DbReportPlan;
import dbaccess.DbUserState;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * Parameters, calendar arrays and row lists live in fields between calls, so calls to proc on one
 * instance must not overlap.
 */
public class Plan1121 {
	//**********************************************************
	//*  スケジュールボックス作成処理
	//**********************************************************
	private final String programname = "Plan1121";

	/**
	 * Used only by updateData; dataSet builds its SELECT in a local variable of the same name that
	 * shadows this field.
	 */
	private String		sqlQuery	= "";


	/**
	 * Parallel arrays filled by SetCalendar, where index j in all four is the same calendar day;
	 * the switch below reads aryweek as 1 for Sunday through 7 for Saturday.
	 */
	private int[]		aryyy = null;		//年
	private int[]		arymm = null;		//月
	private int[]		arydd = null;		//日
	private int[]		aryweek = null;		//曜日項目
	
	//*****************************
	//* パラメータ関連
	//*****************************
	private int[]		savuserid = null;	//ユーザID
	/**
	 * Both bounds are inclusive YYYYMMDD integers, compared as plain numbers with calendar dates
	 * and table dates.
	 */
	private int			savsterm = 0;		//期間開始日
	private int			saveterm = 0;		//期間終了日
	
	//**********************************************************
	//* データ
	//**********************************************************
	private ArrayList<Integer> lstsdate = new ArrayList<>();
	/**
	 * Parallel lists with one entry per userstatetbl row of the current user, in query order
	 * (sdate descending). Index k means the same row in every list, so they are filled together in
	 * the read loop; lstdate only ever receives zeros.
	 */
	private ArrayList<Integer> lstedate = new ArrayList<>();
	private ArrayList<Integer> lstdate = new ArrayList<>();
	private ArrayList<Integer> lstsun = new ArrayList<>();
	private ArrayList<Integer> lstmon = new ArrayList<>();
	private ArrayList<Integer> lsttue = new ArrayList<>();
	private ArrayList<Integer> lstwed = new ArrayList<>();
	private ArrayList<Integer> lstthu = new ArrayList<>();
	private ArrayList<Integer> lstfri = new ArrayList<>();
	private ArrayList<Integer> lstsat = new ArrayList<>();
	/**
	 * The bath lists hold one bath flag per weekday, read together with that weekday's use flag;
	 * training, oral care and meal have one flag per row, which applies to every used weekday.
	 */
	private ArrayList<Integer> lstsunbath = new ArrayList<>();
	private ArrayList<Integer> lstmonbath = new ArrayList<>();
	private ArrayList<Integer> lsttuebath = new ArrayList<>();
	private ArrayList<Integer> lstwedbath = new ArrayList<>();
	private ArrayList<Integer> lstthubath = new ArrayList<>();
	private ArrayList<Integer> lstfribath = new ArrayList<>();
	private ArrayList<Integer> lstsatbath = new ArrayList<>();
	private ArrayList<Integer> lsttraining1 = new ArrayList<>();
	private ArrayList<Integer> lsttraining2 = new ArrayList<>();
	private ArrayList<Integer> lsttraining3 = new ArrayList<>();
	private ArrayList<Integer> lstoralcare = new ArrayList<>();
	private ArrayList<Integer> lstmeal = new ArrayList<>();
	
	//**********************************************************
	//* データベース関連
	//**********************************************************
	private CnSQLite cnSQLite;			//共通クラス
	/**
	 * Its public fields serve as the record buffer that updateData fills before each dataInsert.
	 */
	private DbReportPlan dbReportPlan;		//レポート情報

	private DbUserState dbUserState;			//利用者状態情報
	/**
	 * Cursor over the current user's state rows; the read loop treats a null from readSequential
	 * or readNext as no more rows.
	 */
	private ResultSet rsUserState = null;
	
	private LogWrite		logWrite 	= new LogWrite();

	//**********************************************************
	//* 処理開始
	//**********************************************************
	public void proc (int[] lnkuserid, int lnksterm, int lnketerm) {
		// Stored in fields because dataSet's query, range checks and user loop read savuserid,
		// savsterm and saveterm rather than its own arguments.
		savuserid = lnkuserid;
		savsterm = lnksterm;
		saveterm = lnketerm;
		boolean rtncode = false;
		//*****************************
		//* データ作成
		//*****************************
		rtncode = dataSet(savuserid, savsterm, saveterm);
		// dataSet returns false both when an update fails and after any exception, so one error
		// dialog covers both cases.
		if (rtncode == false) {
			String msg = "データの作成に失敗しました。";
			JOptionPane.showMessageDialog(null, msg,
					"確認",JOptionPane.ERROR_MESSAGE);
			return;
		}
		String msg = "データの作成が完了しました。";
		JOptionPane.showMessageDialog(null, msg,
				"確認",JOptionPane.INFORMATION_MESSAGE);
		rtncode = true;
		return;
	}
	//**********************************************************
	//* スケジュールBOXのデータを取得
	//**********************************************************
	private boolean dataSet(int[] lnkuserid,int lnksterm,int lnketerm) {

		boolean rtncode = false;
		//日時
		Date now = new Date();
		// One timestamp to the millisecond per run, so every row inserted for every user gets the
		// same adddate and uptdate.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		//lnkstermをyy,mm,ddに変換する
		int yy = lnksterm / 10000;
		// Splits the YYYYMMDD number with integer arithmetic: for 12345678, /10000 gives 1234 as
		// yy, %10000 gives 5678 and /100 of that gives 56 as mm, and %100 gives 78 as dd.
		int mm = (lnksterm % 10000) / 100;
		int dd = (lnksterm % 100);

		//カレンダーを設定する
		SetCalendar setCalendar = new SetCalendar();
		//年月日を渡し、カレンダー情報を取得する
		setCalendar = setCalendar.getCalendarDate(yy, mm, dd);
		//日付情報
		aryyy = setCalendar.getCalyy();		//年(31日分)
		arymm = setCalendar.getCalmm();		//月
		arydd = setCalendar.getCaldd();		//日
		aryweek = setCalendar.getCalweek();		//曜日
		
		
		//配列準備
		int[] date = new int[31];		//スケジュールボックス
		// One slot per calendar index j. A slot left at 0 (day outside the range, or no covering
		// state row) produces no insert, because updateData skips a usedate of 0.
		int[] usedate = new int[31];	//スケジュールボックス
		int[] bath = new int[31];		//入浴
		int[] training1 = new int[31];	//機能訓練1
		int[] training2 = new int[31];	//機能訓練2
		int[] training3 = new int[31];	//機能訓練3
		int[] oralcare = new int[31];	//口腔ケア
		int[] meal = new int[31];		//配膳
		
		try {		
			//DB接続
			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();
			dbReportPlan = new DbReportPlan();
			rsUserState = null;
			// With auto-commit off, every user's deletes and inserts form one transaction,
			// committed after the last user or rolled back on an update failure.
			cnSQLite.dataAutoCommit(false);

			//利用者状態情報Read
			for(int i =0;i < savuserid.length;i++) {
				
				
    			//リスト初期化
    			clearList();
    			//配列初期化
    			date = new int[31];
    			// Fresh arrays for each user, so values set for the previous user cannot remain in
    			// slots this user leaves unset.
    			usedate = new int[31];
    			bath = new int[31];
    			training1 = new int[31];
    			training2 = new int[31];
    			training3 = new int[31];
    			oralcare = new int[31];
    			meal = new int[31];
    			//レコード取得
    			String sqlQuery = "";
    			sqlQuery = sqlQuery + "SELECT";
    			sqlQuery = sqlQuery + " sdate,edate,sun,mon,tue,wed,thu,fri,sat";
    			sqlQuery = sqlQuery + ",sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath";
    			sqlQuery = sqlQuery + ",training1,training2,training3,meal,oralcare";
    			sqlQuery = sqlQuery + " FROM";				//ユーザ状態テーブル
    			sqlQuery = sqlQuery + " userstatetbl AS userstate";
    			sqlQuery = sqlQuery + " WHERE";
    			// Matches rows that overlap the range: start inside it, end inside it, or spanning
    			// it. AND binds tighter than OR in SQL, so the third test groups as sdate <= start
    			// AND edate >= end inside the parentheses.
    			sqlQuery = sqlQuery + "     userid = " + savuserid[i];
    			sqlQuery = sqlQuery + " AND (sdate BETWEEN " + savsterm + " AND " + saveterm;
    			sqlQuery = sqlQuery + " OR   edate BETWEEN "  + savsterm + " AND " + saveterm;
				sqlQuery = sqlQuery + " OR   sdate <= "       + savsterm + " AND edate >=" + saveterm + ")";
				sqlQuery = sqlQuery + " ORDER BY";
				// The descending sdate order fixes the list order, which decides which overlapping
				// row wins in the day loop below.
				sqlQuery = sqlQuery + " sdate DESC";

    			rsUserState = dbUserState.readSequential(sqlQuery, programname);
    			// Each pass copies the current row into every list and then advances the cursor.
    			while(rsUserState != null) {
    				lstsdate.add(rsUserState.getInt("sdate"));
    				lstedate.add(rsUserState.getInt("edate"));
    				lstdate.add(0);		//日
    				lstsun.add(rsUserState.getInt("sun"));
    				lstmon.add(rsUserState.getInt("mon"));
    				lsttue.add(rsUserState.getInt("tue"));
    				lstwed.add(rsUserState.getInt("wed"));
    				lstthu.add(rsUserState.getInt("thu"));
    				lstfri.add(rsUserState.getInt("fri"));
    				lstsat.add(rsUserState.getInt("sat"));
    				lstsunbath.add(rsUserState.getInt("sunbath"));
    				lstmonbath.add(rsUserState.getInt("monbath"));
    				lsttuebath.add(rsUserState.getInt("tuebath"));
    				lstwedbath.add(rsUserState.getInt("wedbath"));
    				lstthubath.add(rsUserState.getInt("thubath"));
    				lstfribath.add(rsUserState.getInt("fribath"));
    				lstsatbath.add(rsUserState.getInt("satbath"));
    				lsttraining1.add(rsUserState.getInt("training1"));
    				lsttraining2.add(rsUserState.getInt("training2"));
    				lsttraining3.add(rsUserState.getInt("training3"));
    				lstoralcare.add(rsUserState.getInt("oralcare"));
    				lstmeal.add(rsUserState.getInt("meal"));
    				rsUserState = dbUserState.readNext(programname);
    			}
    			//日毎の処理-リスト内は期間が重複する可能性があるため、リストの数分だけ
    			int idx = 0;
    			// idx rises once per calendar day whether or not the day is in range, so idx
    			// always equals j and slot j describes day aryyy[j]/arymm[j]/arydd[j].
    			for (int j = 0;j < aryyy.length;j++) {
    				
    				//指定期間のみ処理-指定期間外分は画面上表には出力しているが、データは出力しない
		       	 	//YYYYMMDD形式の数値に変換
    			 	int wrkymd = (aryyy[j] * 10000) + (arymm[j] * 100) + arydd[j];
    			 	// Calendar days outside the requested range keep every slot at 0 and are never
    			 	// written.
    			 	if ((wrkymd >= savsterm) && (wrkymd <= saveterm)) {
        			 	// Every state row that covers the day writes the slot, so the last
        			 	// matching k wins; with sdate descending, the covering row with the
        			 	// smallest sdate decides the day.
        			 	for (int k = 0;k < lstsdate.size();k++) {
        					if ((wrkymd >= lstsdate.get(k)) && (wrkymd <= lstedate.get(k))) {
        	   	       		   // The weekday selects which use and bath columns apply. Any value
        	   	       		   // outside 1 to 7 leaves the slot untouched.
        	   	       		   switch (aryweek[j]) {
        	   	       		      case 1:		//日曜日
									// A use flag of 1 copies the day's values. Any other value
									// still records the date but zeroes every flag, which also
									// overwrites what an earlier matching row wrote.
									if (lstsun.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstsun.get(k);
										bath[idx] = lstsunbath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				 break;
        	   	       		      case 2:		//月曜日
									if (lstmon.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstmon.get(k);
										bath[idx] = lstmonbath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				break;
        	   	       		    // Cases 3 to 7 repeat the Sunday logic with the Tuesday to
        	   	       		    // Saturday columns, while training, oral care and meal still come
        	   	       		    // from the shared per-row lists.
        	   	       		    case 3:
									if (lsttue.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lsttue.get(k);
										bath[idx] = lsttuebath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				 break;
        	   	       		      case 4:
									if (lstwed.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstwed.get(k);
										bath[idx] = lstwedbath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				break;                   			
        	   	       		     case 5:
									if (lstthu.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstthu.get(k);
										bath[idx] = lstthubath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				break;
        	   	       		     case 6:
									if (lstfri.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstfri.get(k);
										bath[idx] = lstfribath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				 break;
        	   	       		     case 7:
									if (lstsat.get(k) == 1) {
										date[idx] = wrkymd;
										usedate[idx] = lstsat.get(k);
										bath[idx] = lstsatbath.get(k);
										training1[idx] = lsttraining1.get(k);
										training2[idx] = lsttraining2.get(k);
										training3[idx] = lsttraining3.get(k);
										oralcare[idx] = lstoralcare.get(k);
										meal[idx] = lstmeal.get(k);
									} else {
										date[idx] = wrkymd;
										usedate[idx] = 0;
										bath[idx] = 0;
										training1[idx] = 0;
										training2[idx] = 0;
										training3[idx] = 0;
										oralcare[idx] = 0;
										meal[idx] = 0;
									}
        	   	       				break;
        	   	       		     default:
        	         	       		break;    		
        	   	       		} 
        				}
   	       		    }
        		}
    			idx++;
    		}
    			//利用者単位に更新処理を実行
    			rtncode = updateData(savuserid[i],savsterm,saveterm,date,usedate,bath,training1,training2,training3,oralcare,meal,nowDate);
    			if (rtncode == false) {
    		    	//ロールバック
    		    	cnSQLite.dataRollback();
    		    	return rtncode;
    			}
    		}
    			
    		//コミット
    		cnSQLite.dataCommit();
	    	//自動コミット
	    	cnSQLite.dataAutoCommit(true);

			
			return true;
		} catch (Exception e) {
			//** ログ出力 **
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + 
					st[0].getLineNumber() + " " +
					e.getClass().getName() + ": " + 
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// finally runs on success, on the failure return and on an exception alike; the null
			// checks skip accessors that were never created.
			if (dbUserState != null) dbUserState.closeDB(programname);
			if (dbReportPlan != null) dbReportPlan.closeDB(programname);
			if (cnSQLite != null) cnSQLite.closeCN();
		}
		// Reached only after an exception has been logged.
		return false;
	}
	//*****************************
	//* List初期化
	//*****************************
	private void clearList() {
		// Empties every list the day loop reads before the next user's rows are appended, keeping
		// index k aligned across them.
		lstsdate.clear();
		lstedate.clear();
    	lstsun.clear();
    	lstmon.clear();
    	lsttue.clear();
    	lstwed.clear();
    	lstthu.clear();
    	lstfri.clear();
    	lstsat.clear();
    	lstsunbath.clear();
    	lstmonbath.clear();
    	lsttuebath.clear();
    	lstwedbath.clear();
    	lstthubath.clear();
    	lstfribath.clear();
    	lstsatbath.clear();
    	lsttraining1.clear();
		lsttraining2.clear();
		lsttraining3.clear();
		lstoralcare.clear();
    	lstmeal.clear();

	}
	//-*****************************
	//* 更新処理
	//*****************************
	private boolean updateData(int userid,int sterm,int eterm,int[] date,
		int[] usedate,int[] bath,int[] training1,int[] training2,int[] training3,int[] oralcare,int[] meal,String nowDate) {
		
		boolean rtncode = false;
		
		//*************************************
		//キャンセルBOX
		//*************************************
		//既存データ削除
		sqlQuery = "";
		// Deletes the user's cancel entries within the range first; the bounds and userid are int
		// values concatenated into the SQL text.
		sqlQuery = sqlQuery + "DELETE";
		sqlQuery = sqlQuery + " from";
		sqlQuery = sqlQuery + " canceltbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     date BETWEEN " + sterm + " AND " + eterm;
		sqlQuery = sqlQuery + " AND userid = " + userid;
				
		// On a false return from dataDelete, the rollback goes through cnSQLite and the method
		// returns before the plan table is touched.
		rtncode = dbReportPlan.dataDelete(sqlQuery,programname);
		if (rtncode == false) {
	    	//ロールバック
	    	cnSQLite.dataRollback();
			return rtncode;
		}
		
		
		//*************************************
		//運用ボックス
		//*************************************
		//既存データ削除
		sqlQuery = "";
		// Existing plan rows in the range are removed before inserting. Every insert falls inside
		// the range, so rerunning for the same user and range replaces rows rather than adding
		// duplicates.
		sqlQuery = sqlQuery + "DELETE";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " reportplantbl";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     date BETWEEN " + sterm + " AND " + eterm;
		sqlQuery = sqlQuery + " AND userid = " + userid;
				
		rtncode = dbReportPlan.dataDelete(sqlQuery,programname);
		if (rtncode == false) {
	    	//ロールバック
	    	cnSQLite.dataRollback();
			return rtncode;
		}
		//データ登録
		for (int i = 0;i < date.length;i++) {
			// Only days with a nonzero use flag become rows; slots for out-of-range or unused days
			// are skipped.
			if (usedate[i] != 0) {
		        dbReportPlan.id    		= 0;					//  ID
		        dbReportPlan.date 		= date[i];			//  日
		        dbReportPlan.userid     	= userid;			//  利用者ID
		        // Column mapping: bath goes to flg01, training 1 to 3 go to flg02 to flg04, oral
		        // care goes to flg05 and meal goes to flg08; flg06, flg07, flg09 and flg10 are
		        // written as 0.
		        dbReportPlan.flg01 	   	= bath[i];       	//  入浴
		        dbReportPlan.flg02 	   	= training1[i];      	//  機能訓練1
		        dbReportPlan.flg03 	   	= training2[i];      	//  機能訓練2
		        dbReportPlan.flg04 	   	= training3[i];      	//  機能訓練3
    			dbReportPlan.flg05        = oralcare[i];        //  口腔ケア
    			dbReportPlan.flg06        = 0;        			//  未使用
    			dbReportPlan.flg07        = 0;        			//  未使用
    			dbReportPlan.flg08        = meal[i]; 			//  配膳(配達)
    			dbReportPlan.flg09        = 0;        			//  未使用
    			dbReportPlan.flg10        = 0;        			//  未使用
		        // Every row of the run shares the timestamp made in dataSet, and deldate is
		        // written empty.
		        dbReportPlan.adddate    = nowDate;   //  追加日
		        dbReportPlan.uptdate    = nowDate;  //  更新日
		        dbReportPlan.deldate    = "";          //  削除日
					
				// A failed insert rolls back and returns at once, so no later days for this user
				// are attempted.
				rtncode = dbReportPlan.dataInsert(programname);
				if (rtncode == false) {
			    	//ロールバック
			    	cnSQLite.dataRollback();
					return rtncode;
				}
			}
		}
		
		
		// Returned only after both deletes and every insert for the user succeeded.
		return true;
	}	
}
