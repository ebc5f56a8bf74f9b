/*
 * Computes scheduling times for vehicle trips from SQLite tables and from values the caller passes
 * in. The public methods getCntlTime, getMoveTime and getSetTime each create an empty inner object
 * and call its private worker, which returns a second, filled object of the same type. getCntlTime
 * reads the TIME rows of cntltbl. getMoveTime looks up a transfer time between two user ids in
 * transfertbl. getSetTime derives a trip's start time from pickup code, car, per-user arrival
 * times and per-car trip times. Four chk methods compare a trip's start or end, plus a gap, with
 * the neighbouring trip's end or start in routeheadtbl or pickupheadtbl. All queries go through
 * the shared sqlQuery field and the result-set fields of one TimeCalc instance.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickupHead;
import dbaccess.DbRouteHead;
import dbaccess.DbTransfer;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class TimeCalc {
	/**
	 * Used as the prefix of every log line and passed to each readSequential call.
	 */
	private final String programname = "TimeCalc";
	/**
	 * Shared by every method and inner class of this instance. Each query overwrites it, so it
	 * only ever holds the latest SQL text.
	 */
	private String 		sqlQuery;
	private ResultSet 	rsCntl;
	private ResultSet 	rsTransfer;
	private ResultSet   rsPickupHead;
	private ResultSet   rsRouteHead;
	/**
	 * Exceptions in all methods are written here as "TimeCalc=<line> <exception class>: <message>"
	 * before the stack trace is printed.
	 */
	private LogWrite	logWrite = new LogWrite();
	
	//COMMON  getCntlTime(コントロールデータの取得)
	public DtCntlTime getCntlTime(CnSQLite cnSQLite , DbCntl dbCntl){
		// The empty instance built here only serves to reach the private worker. The object
		// returned is a new one built from the values read.
		DtCntlTime dtCntlTime = null;
		dtCntlTime = new DtCntlTime();
		dtCntlTime = dtCntlTime.getCntlTime(cnSQLite , dbCntl);
		return dtCntlTime;
	}
	//COMMON  getMoveTime(乗换时间の取得)
	public DtMoveTime getMoveTime(CnSQLite cnSQLite , DbTransfer dbTransfer ,int p_user1id ,int p_user2id){
		// The same two-step pattern as getCntlTime. The returned object holds the transfer time,
		// or -1.
		DtMoveTime dtMoveTime = null;
		dtMoveTime = new DtMoveTime();
		dtMoveTime = dtMoveTime.getMoveTime(cnSQLite , dbTransfer , p_user1id , p_user2id);
		return dtMoveTime;
	}
	//COMMON  getSetTime(预定开始时间の取得)
	public DtSetTime getSetTime(
			int 	p_tbl1pickup ,
			int 	p_tbl1carid ,
			int 	p_tbl1inpflg ,
			int 	p_tbl1stime ,
			int 	p_savkubun ,
			int 	p_savserv1 ,
			int 	p_savserv2 ,
			int[] 	p_savstart ,
			int[]   p_savtime ,
			int[]	p_savpickup ,
			ArrayList<Integer> p_tbl2id ,
			ArrayList<Integer> p_tbl2userid ,
			HashMap<Integer,Integer> p_hasUserTime,
			HashMap<Integer,Integer> p_hasCarsTime
			){
		// Forwards every argument unchanged and in the same order. The two maps are only read by
		// the worker, never changed.
		DtSetTime dtSetTime = null;
		dtSetTime = new DtSetTime();
		dtSetTime = dtSetTime.getSetTime(
				p_tbl1pickup ,
				p_tbl1carid ,
				p_tbl1inpflg ,
				p_tbl1stime ,
				p_savkubun ,
				p_savserv1 ,
				p_savserv2 ,
				p_savstart ,
				p_savtime ,
				p_savpickup ,
				p_tbl2id ,
				p_tbl2userid ,
				p_hasUserTime ,
				p_hasCarsTime
		);
		return dtSetTime;
	}
	//////////////////////////////////////////////////////////////////////
	//
	//	getCntlTime		(コントロールテーブルより各時間情報を取得する)
	//
	//////////////////////////////////////////////////////////////////////
	//	引数	：	CnSQLite	cnSQLite		SQLiteAccess
	//			：	DbCntl		dbCntl			コントロールテーブル
	//
	//	戻り値	：	DtCntlTime	dt				コントロールテーブル	
    //////////////////////////////////////////////////////////////////////

	//コントロールデータ取得
	public class DtCntlTime{
		//配车模式（0:人数、1:台数）
		private int 	savkubun = 0;
		//移动时间
		private int 	savmove = 0;
		/**
		 * Read from intitem03 of the no = 0 row. Nothing here uses it beyond storing it and
		 * returning it from its getter.
		 */
		private int 	savusertime = 0;
		//システム1  他住人の乗车用 超過時間
		private int 	savserv1 = 0;
		//システム2  他住人の乗车用　迎え時間
		private int 	savserv2 = 0;
		//便名
		private String[] savname;
		//開始時間
		private int[] savstart;
		//標準時間
		private int[] savtime;
		//迎車区分
		private int[] savpickup;
		//コンストラクタ
		private DtCntlTime(){
			// Private, so only code inside TimeCalc can call it. It leaves every int at 0 and
			// every array null, which is the state getCntlTime starts from.
			super();
		}
		//オーバーロードしたコンストラクタ
		public	DtCntlTime(
				int savkubun ,
				int savmove ,
				int savusertime ,
				int savserv1 ,
				int savserv2 ,
				String[] savname ,
				int[] savstart ,
				int[] savtime ,
				int[] savpickup 
		){
			// The arrays are stored by reference. Changing them through the getters changes this
			// object's data.
			this.savkubun = savkubun;
			this.savmove = savmove;
			this.savusertime = savusertime;
			this.savserv1 = savserv1;
			this.savserv2 = savserv2;
			this.savname = savname;
			this.savstart = savstart;
			this.savtime = savtime;
			this.savpickup = savpickup;				
		}
		//メソッド群
		public int getSavkubun(){
			return savkubun;
		}
		public int getSavmove(){
			return savmove;
		}
		public int getSavusertime(){
			return savusertime;
		}
		public int getSavserv1(){
			return savserv1;
		}
		public int getSavserv2(){
			return savserv2;
		}
		public String[] getSavname(){
			return savname;
		}
		/**
		 * savname, savstart, savtime and savpickup are parallel: index i in each describes the
		 * same enabled row of cntltbl.
		 */
		public int[] getSavstart(){
			return savstart;
		}
		public int[] getSavtime(){
			return savtime;
		}
		public int[] getSavpickup(){
			return savpickup;
		}
		//Privateメンバ
		//取得開始
		private DtCntlTime getCntlTime(CnSQLite cnSQLite , DbCntl dbCntl){
			// Runs eight single-row queries on cntltbl with code 'TIME'. Row no = 0 gives the
			// scalar settings. Rows 11, 12, 13, 20, 21, 22 and 23 each add one entry to the
			// parallel lists, and only when that row's intitem01 is 1. It then copies the lists
			// into arrays and builds a new DtCntlTime from them.
			DtCntlTime dtCntlTime = null;
			ArrayList<String> lstname = new ArrayList<String>();
			ArrayList<Integer> lststart = new ArrayList<Integer>();
			ArrayList<Integer> lsttime = new ArrayList<Integer>();
			ArrayList<Integer> lstpickup = new ArrayList<Integer>();
			lstname.clear();
			lststart.clear();
			lsttime.clear();
			lstpickup.clear();
			
			try{
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 0";
				// When this query returns null, the five scalar settings keep their defaults of 0.
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//配车模式（0:人数、1:台数）
            		savkubun = rsCntl.getInt("intitem01");
            		//移动时间
            		savmove = rsCntl.getInt("intitem02");
            		savusertime = rsCntl.getInt("intitem03");
            		//システム1  他住人の乗车用 超過時間
            		savserv1 = rsCntl.getInt("intitem04");
            		//システム2  他住人の乗车用　迎え時間
            		savserv2 = rsCntl.getInt("intitem05");
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 11";
				// The pickup code stored is the row number itself. For example, if only rows 11
				// and 20 have intitem01 = 1, then savpickup becomes {11, 20}, and savstart and
				// savtime hold those rows' intitem02 and intitem03 at the same indexes.
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(11);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 12";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(12);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 13";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(13);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 20";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(20);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 21";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間              		
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
              			lstpickup.add(21);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 22";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(22);
            		}
            	}
				sqlQuery = "";							
            	sqlQuery += " SELECT";
            	sqlQuery += " *";
            	sqlQuery += " FROM";
            	sqlQuery += " cntltbl AS cntl";
            	sqlQuery += " WHERE";
            	sqlQuery += "     code = 'TIME'";
            	sqlQuery += " AND no = 23";
				rsCntl = dbCntl.readSequential(sqlQuery , programname);
            	if(rsCntl != null){
            		//標準時間
            		if(rsCntl.getInt("intitem01") == 1){
            			lstname.add(rsCntl.getString("stritem01"));
            			lststart.add(rsCntl.getInt("intitem02"));
            			lsttime.add(rsCntl.getInt("intitem03"));
            			lstpickup.add(23);
            		}
            	}
            	// All four lists gain an entry in the same step, so their sizes are equal. Sizing
            	// every array from its own list and looping on lstname.size() therefore stays in
            	// bounds. If no row is enabled, the arrays have length 0.
            	savname = new String[lstname.size()];
            	savstart = new int[lststart.size()];
            	savtime = new int[lsttime.size()];
            	savpickup = new int[lstpickup.size()];
            	for(int i = 0 ; i < lstname.size() ; i++){
            		savname[i] = lstname.get(i);
            		savstart[i] = lststart.get(i);
            		savtime[i] = lsttime.get(i);
            		savpickup[i] = lstpickup.get(i);
            	}
			} catch(Exception e){
	    		StackTraceElement[] st = e.getStackTrace();
	    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
	    		logWrite.logWrite(strLog);				
				e.printStackTrace();
			}
			// Returns a new object. The instance this method runs on keeps the same values,
			// because it wrote them into its own fields.
			dtCntlTime = new DtCntlTime(savkubun ,savmove ,savusertime ,savserv1 ,savserv2 ,savname ,savstart  ,savtime  ,savpickup );
		    return dtCntlTime;
		}
	}
	//乗换時間取得
	public class DtMoveTime{
		//乗換時間
		private int savmove = 0;
		//コンストラクタ
		public DtMoveTime(){
			super();
		}
		//オーバーロードしたコンストラクタ
		public	DtMoveTime(
				int savmove
		){
			this.savmove = savmove;
		}
		//メソッド群
		public int getSavmove(){
			return savmove;
		}
		//Privateメンバ
		//取得開始
		private DtMoveTime getMoveTime(CnSQLite cnSQLite , DbTransfer dbTransfer ,int p_user1id ,int p_user2id){
			// Reads transfertbl for the ordered pair (p_user1id, p_user2id). It returns the
			// transfer column, or -1 when no row matches or the query throws.
			DtMoveTime dtMoveTime = null;
			try{
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " (";
				//direction = 2 のレコードは user1id と user2id を入れ替えた逆方向も対象にする
				sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
				sqlQuery += " adddate,uptdate,deldate";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl";
				sqlQuery += " UNION ALL";
				sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
				sqlQuery += " adddate,uptdate,deldate";
				sqlQuery += " FROM";
				sqlQuery += " transfertbl";
				sqlQuery += " WHERE";
				sqlQuery += " direction = 2";
				sqlQuery += " ) AS transfer";
				sqlQuery += " WHERE";
				// Both ids are numbers joined into the SQL text, so the filter applies to the
				// combined rows, swapped ones included.
				sqlQuery += "     transfer.user1id = " + p_user1id;
				sqlQuery += " AND transfer.user2id = " + p_user2id;
				rsTransfer = dbTransfer.readSequential(sqlQuery , programname);
	       		// A null result means no matching pair, which is marked by the -1 sentinel in the
	       		// else branch.
	       		if(rsTransfer != null){
	       			//乗換時間
	       			savmove = rsTransfer.getInt("transfer");
	       		} else {
           			//乗換えできない場合
           			savmove = -1;
           		}				
			} catch(Exception e){
	    		StackTraceElement[] st = e.getStackTrace();
	    		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
	    		logWrite.logWrite(strLog);				
				e.printStackTrace();
				//乗換えできない場合
				savmove = -1;
			}
			// savmove is written on every path above before this constructor call, so the result
			// is never the field default left over from an earlier call.
			dtMoveTime = new DtMoveTime(savmove);
		    return dtMoveTime;
		}
	}
	//開始時間取得
	public class DtSetTime{
		/**
		 * Index of the pickup code in the caller's p_savpickup array. A fresh instance starts at
		 * 0.
		 */
		private int savix = 0;
		/**
		 * Starts at 0 on a fresh instance. Cases 20 and 21 use this value as the starting point of
		 * their running maximum.
		 */
		private int savsetstime = 0;
		private int savsetetime = 0;
		//コンストラクタ
		public DtSetTime(){
			super();
		}
		//オーバーロードしたコンストラクタ
		public	DtSetTime(
				int savsetstime ,
				int savsetetime
		){
			this.savsetstime = savsetstime;
			this.savsetetime = savsetetime;
		}
		//メソッド群
		public int getSavsetstime(){
			return savsetstime;
		}
		public int getSavsetetime(){
			return savsetetime;
		}
		//Privateメンバ
		//取得開始
		//予定開始時間を決めずにinpflg==1の場合のinputtimeを渡す
		private DtSetTime getSetTime(
				int 	p_tbl1pickup ,
				int 	p_tbl1carid,
				int 	p_inpflg ,
				int 	p_stime ,
				int 	p_savkubun ,
				int 	p_savserv1 ,
				int 	p_savserv2 ,
				int[] 	p_savstart ,
				int[]   p_savtime ,
				int[]	p_savpickup ,
				ArrayList<Integer> p_tbl2id ,
				ArrayList<Integer> p_tbl2userid ,
				HashMap<Integer,Integer> p_hasUserTime,
				HashMap<Integer,Integer> p_hasCarsTime
				){
			// Chooses a start time for one trip. If p_inpflg is not 0, p_stime is used as given.
			// Otherwise p_tbl1pickup picks a rule. With p_savkubun == 1, every code uses the
			// standard start. Otherwise codes 12 and 13 chain on the car's earlier trip, code 20
			// and 21 take the latest passenger arrival, and codes 22 and 23 take the later of
			// those two. The end time is always set equal to the start.
			DtSetTime dtSetTime = null;
			int ix = 0;
			int wkuserid;
			int arrivaltime;
			int wk1stime ;
			int wk2stime ;
			int wklvar;

			//配列から便情報を取得する
			for(int i = 0  ; i < p_savpickup.length ; i++){
				if(p_tbl1pickup == p_savpickup[i]){
					savix = i;
					break;
				}			
			}

			//入力時間が無い場合(inpflg == 0)は便ごとに開始時間を計算する
			if(p_inpflg == 0){
				// A code not listed in the cases leaves both times at their field values, which
				// are 0 for the fresh instance created by TimeCalc.getSetTime.
				switch(p_tbl1pickup){
				case 11 :
					//登校			標準時間
					savsetstime = p_savstart[savix];
					// Every branch of this switch sets the end time equal to the start time.
					savsetetime = savsetstime;
					break;
				case 12 :
					//登校			標準時間＆乗車順
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = savsetstime;
					} else {
						// Car-trip keys are carid * 100 + pickup code. This assumes pickup codes
						// stay below 100. For example, car 3 looks up key 311 for its code 11
						// trip.
						wklvar = p_tbl1carid * 100 + 11;		//該当車の前便(11)
						if(p_hasCarsTime.containsKey(wklvar)){
							// The start is the previous trip's time plus this code's standard
							// time. For example, 311 mapped to 480 with p_savtime[savix] = 30
							// gives 510.
							savsetstime = p_hasCarsTime.get(wklvar) + p_savtime[savix];
							savsetetime = savsetstime;						
						} else {
							//該当車で登校が予定されてなければ標準時間
							savsetstime = p_savstart[savix];
							savsetetime = savsetstime;
						}
					}
					break;
				case 13 :
					//登校			標準時間＆乗車順
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = savsetstime;
					} else {
						// The same chaining as code 12, but based on the car's code 12 trip, key
						// carid * 100 + 12.
						wklvar = p_tbl1carid * 100 + 12;		//該当車の前便(12)
						if(p_hasCarsTime.containsKey(wklvar)){
							savsetstime = p_hasCarsTime.get(wklvar) + p_savtime[savix];
							savsetetime = savsetstime;
						} else {
							//該当車で前便が予定されてなければ標準時間
							savsetstime = p_savstart[savix];
							savsetetime = savsetstime;
						}						
					}
					break;
				case 20 : 
					//下校			標準時間&同台迎え
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = savsetstime;
					} else {
						//乗車者の到着時間のうち最も遅い時間を開始時間とする
						ix = p_tbl2id.size();				
						// The loop counts p_tbl2id but reads p_tbl2userid, so p_tbl2userid must
						// have at least as many entries as p_tbl2id.
						for(int i = 0 ; i < ix ; i++){
							// User keys are userid * 100 + 1. For example, user 42 is looked up
							// under key 4201 in p_hasUserTime.
							wkuserid = p_tbl2userid.get(i) * 100 + 1;
							arrivaltime = 0;
							if(p_hasUserTime.containsKey(wkuserid)){
								arrivaltime = p_hasUserTime.get(wkuserid);
							}
							// An arrival of 0 counts as not scheduled. Such a user raises the
							// running value to at least the standard start.
							if(arrivaltime != 0){
								// Each arrival gets p_savserv2 added and is then raised to the
								// standard start if lower. For example, with standard start 900
								// and serv2 10, arrivals 880 and 905 become 900 and 915, so the
								// start is 915.
								arrivaltime = arrivaltime + p_savserv2 ;				//迎え時間超過を加える
								if(arrivaltime < p_savstart[savix]){
									//開始時間より前なら開始時間とする
									arrivaltime = p_savstart[savix];
								}
								// Running maximum over all passengers. With no passengers, the
								// start stays 0.
								if(arrivaltime > savsetstime){
									savsetstime = arrivaltime;
								}
							} else {
								//予定に無ければ開始時間渡し
								if(p_savstart[savix] > savsetstime){
									// A passenger with no arrival, or an arrival of 0, still
									// pushes the start up to at least the standard start.
									savsetstime = p_savstart[savix];
								}
							}
						}
						savsetetime = savsetstime;
					}
					break;
				case 21 : 
					//下校			標準時間&他車迎え
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = savsetstime;
					} else {
						//乗車者の到着時間のうち最も遅い時間を開始時間とする
						ix = p_tbl2id.size();				
						for(int i = 0 ; i < ix ; i++){
							// Same user key as code 20. Unlike code 20, the adjusted arrival here
							// is not raised to the standard start.
							wkuserid = p_tbl2userid.get(i) * 100 + 1;
							arrivaltime = 0;
							if(p_hasUserTime.containsKey(wkuserid)){
								arrivaltime = p_hasUserTime.get(wkuserid);
							}
							if(arrivaltime != 0){
								// Adds p_savserv1 instead of p_savserv2. For example, arrival 850
								// with serv1 20 gives 870, which can end up below the standard
								// start when every passenger has an arrival.
								arrivaltime = arrivaltime + p_savserv1 ;				//他住人の超過時間を加える
								if(arrivaltime > savsetstime){
									savsetstime = arrivaltime;
								}
							} else {
								//予定に無ければ開始時間渡し
								if(p_savstart[savix] > savsetstime){
									savsetstime = p_savstart[savix];
								}
							}
						}
						savsetetime = savsetstime;
					}
					break;
				case 22 : 
					//迎え１		標準時間
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = p_savstart[savix];
					} else {
						//乗車者の到着時間と該当車の前便の時間の遅い方を開始時間とする
						ix = p_tbl2id.size();				
						// wk1stime collects the passenger-based time, using the same rule as code
						// 21 but starting from 0 in a local. wk2stime collects the car-chain time.
						wk1stime = 0;
						wk2stime = 0;
						for(int i = 0 ; i < ix ; i++){
							wkuserid = p_tbl2userid.get(i) * 100 + 1;
							arrivaltime = 0;
							if(p_hasUserTime.containsKey(wkuserid)){
								arrivaltime = p_hasUserTime.get(wkuserid);
							}
							if(arrivaltime != 0){
								arrivaltime = arrivaltime + p_savserv1 ;				//他住人の超過時間加算
								if(arrivaltime > wk1stime){
									wk1stime = arrivaltime;
								}
							} else {
								//予定に無ければ開始時間渡し
								if(p_savstart[savix] > wk1stime){
									wk1stime = p_savstart[savix];
								}
							}				
						}
						// Looks up the car's code 21 trip. If there is none, wk2stime stays 0 and
						// the passenger time decides the start.
						wklvar = p_tbl1carid * 100 + 21;
						if(p_hasCarsTime.containsKey(wklvar)){
							//該当車で前便(21)が予定されていれば標準時間を加算する
							wk2stime = p_hasCarsTime.get(wklvar);
							wk2stime = wk2stime + p_savtime[savix];
						}
						// The later of the two wins. For example, passenger time 930 against
						// car-chain time 945 (trip 21 at 915 plus standard 30) gives 945. A tie
						// takes wk1stime, which has the same value.
						if(wk1stime >= wk2stime){
							savsetstime = wk1stime;
						} else {
							savsetstime = wk2stime;						
						}
						savsetetime = savsetstime;
					}
					break;
				case 23 : 
					//迎え２		標準時間
					if(p_savkubun == 1){	//配車台数単位
						savsetstime = p_savstart[savix];
						savsetetime = p_savstart[savix];
					} else {
						//乗車者の到着時間と該当車の前便の時間の遅い方を開始時間とする
						ix = p_tbl2id.size();				
						wk1stime = 0;
						wk2stime = 0;
						for(int i = 0 ; i < ix ; i++){
							wkuserid = p_tbl2userid.get(i) * 100 + 1;
							arrivaltime = 0;
							if(p_hasUserTime.containsKey(wkuserid)){
								arrivaltime = p_hasUserTime.get(wkuserid);
							}
							if(arrivaltime != 0){
								arrivaltime = arrivaltime + p_savserv1 ;				//他住人の超過時間加算
								if(arrivaltime > wk1stime){
									wk1stime = arrivaltime;
								}
							} else {
								//予定に無ければ開始時間渡し
								if(p_savstart[savix] > wk1stime){
									wk1stime = p_savstart[savix];
								}
							}				
						}
						// The same rule as code 22, chained on the car's code 22 trip instead of
						// code 21.
						wklvar = p_tbl1carid * 100 + 22;
						if(p_hasCarsTime.containsKey(wklvar)){
							//該当車で前便(22)が予定されていれば標準時間を加算する
							wk2stime = p_hasCarsTime.get(wklvar);
							wk2stime = wk2stime + p_savtime[savix];
						}
						if(wk1stime >= wk2stime){
							savsetstime = wk1stime;
						} else {
							savsetstime = wk2stime;						
						}
						savsetetime = savsetstime;
					}
					break;
				}
			} else {
				// With an input flag set, the caller's time is used unchanged and no table lookup
				// is done.
				savsetstime = p_stime;
				savsetetime = savsetstime;
			}
			// The result is a new object. This instance keeps its computed fields, so reusing it
			// would start cases 20 and 21 from the old start.
			dtSetTime = new DtSetTime(savsetstime , savsetetime);
		    return dtSetTime;
		}	
	}
	//前Routeの終了時間と自身の開始時間の運行間隔をチェックする
	public boolean chkBefRouteInterval(CnSQLite cnSQLite , DbRouteHead dbRouteHead , int pweek , int ppickup , int pcarid , int pinterval , int pstime){
		// Reads the end time of the route-head row for the given week, car and pickup code. It
		// returns true when that end plus pinterval is not after pstime, or when there is no row.
		// It returns false when the gap is too short or the query throws.
		boolean rtncode = false;
		try {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " etime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " WHERE";
			// All three filters are numbers joined directly into the SQL text.
			sqlQuery += "     week = " + pweek;
        	sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsRouteHead = dbRouteHead.readSequential(sqlQuery , programname);
        	if(rsRouteHead != null){
        		//終了時間 + 運行間隔時間 > 開始時間なら車内時間エラー
        		int wketime = rsRouteHead.getInt("etime") + pinterval;
        		if(wketime > pstime){
        			rtncode = false;
        		} else {
        			rtncode = true;
        		}
        	} else {
        		// No neighbouring route means there is nothing to conflict with.
        		rtncode = true;
        	}
		} catch(Exception e){
       		StackTraceElement[] st = e.getStackTrace();
       		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
       		logWrite.logWrite(strLog);
			e.printStackTrace();
		}				
		// rtncode is still false when an exception skipped the assignments.
		return rtncode;
	}
	//自身の終了時間と後ろRouteの開始時間の運行間隔をチェックする
	public boolean chkAftRouteInterval(CnSQLite cnSQLite , DbRouteHead dbRouteHead , int pweek ,int ppickup , int pcarid , int pinterval , int petime){
		// The mirror of chkBefRouteInterval. It compares this trip's end plus pinterval with the
		// start time of the given route-head row.
		boolean rtncode = false;
		try {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + pweek;
        	sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsRouteHead = dbRouteHead.readSequential(sqlQuery , programname);
        	if(rsRouteHead != null){
        		//自身の終了時間＋運行間隔時間 > 一つ後ろの開始時間ならば車内時間エラー
        		int wketime = petime + pinterval;
        		// For example, petime 700 + interval 15 = 715 against a stime of 710 fails. A
        		// stime of 715 or later passes.
        		int wkstime = rsRouteHead.getInt("stime");
        		if(wketime > wkstime){
        			rtncode = false;
        		} else {
        			rtncode = true;
        		}
        	} else {
        		// With no following route, the check passes.
        		rtncode = true;
        	}
		} catch(Exception e){
       		StackTraceElement[] st = e.getStackTrace();
       		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
       		logWrite.logWrite(strLog);
			e.printStackTrace();
		}				
		return rtncode;
	}
	//前Unitの終了時間と自身の開始時間の運行間隔をチェックする
	public boolean chkBefPickupInterval(CnSQLite cnSQLite , DbPickupHead dbPickupHead , int pdate ,int ppickup , int pcarid , int pinterval , int pstime){
		// The same test as chkBefRouteInterval, but against pickupheadtbl rows selected by date
		// instead of week. It also returns false on an exception.
		boolean rtncode = false;
		try {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " etime";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + pdate;
        	sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsPickupHead = dbPickupHead.readSequential(sqlQuery , programname);
        	if(rsPickupHead != null){
        		//終了時間 + 運行間隔時間 > 開始時間なら車内時間エラー
        		int wketime = rsPickupHead.getInt("etime") + pinterval;
        		if(wketime > pstime){
        			rtncode = false;
        		} else {
        			rtncode = true;
        		}
        	} else {
        		// No matching row for that date, car and pickup code means true.
        		rtncode = true;
        	}
		} catch(Exception e){
       		StackTraceElement[] st = e.getStackTrace();
       		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
       		logWrite.logWrite(strLog);
			e.printStackTrace();
		}				
		return rtncode;
	}
	//自身の終了時間と後ろUnitの開始時間の運行間隔をチェックする
	public boolean chkAftPickupInterval(CnSQLite cnSQLite , DbPickupHead dbPickupHead , int pdate ,int ppickup , int pcarid , int pinterval , int petime){
		// The same test as chkAftRouteInterval, but against pickupheadtbl rows selected by date.
		boolean rtncode = false;
		try {
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + pdate;
        	sqlQuery += " AND carid = " + pcarid;
			sqlQuery += " AND pickup = " + ppickup;
			rsPickupHead = dbPickupHead.readSequential(sqlQuery , programname);
        	if(rsPickupHead != null){
        		//自身の終了時間＋運行間隔時間 > 一つ後ろの開始時間ならば車内時間エラー
        		int wketime = petime + pinterval;
        		int wkstime = rsPickupHead.getInt("stime");
        		if(wketime > wkstime){
        			rtncode = false;
        		} else {
        			rtncode = true;
        		}
        	} else {
        		// With no following row, the check passes. An exception leaves rtncode false.
        		rtncode = true;
        	}
		} catch(Exception e){
       		StackTraceElement[] st = e.getStackTrace();
       		String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +  e.getMessage();
       		logWrite.logWrite(strLog);
			e.printStackTrace();
		}				
		return rtncode;
	}
}
