package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickupJoin;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Pickup1121 extends JDialog {

	private String sqlQuery = "";
	private String datamode = "";
	private int tbl3stime = 0;
	private int tbl3etime = 0;
	private ArrayList<Integer> tbl3carid = new ArrayList<>();
	private ArrayList<Integer> tbl3pickup = new ArrayList<>();
	private ArrayList<Integer> tbl3userid = new ArrayList<>();
	private ArrayList<String> tbl3username = new ArrayList<>();
	private ArrayList<String> tbl3userkana = new ArrayList<>();
	private ArrayList<String> tbl3usercity = new ArrayList<>();
	private ArrayList<String> tbl3useraddr = new ArrayList<>();
	private ArrayList<Integer> tbl3time = new ArrayList<>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<>();
	private ArrayList<String> tbl3level = new ArrayList<>(); // 級別 cntltbl.stritem02
	private ArrayList<Integer> tbl3servtime = new ArrayList<>();
	private ArrayList<Boolean> tbl3exists = new ArrayList<>();
	private ArrayList<Integer> tbl3code = new ArrayList<>();
	private ArrayList<String> tbl3carname = new ArrayList<>();
	private ArrayList<Integer> tbl3mode = new ArrayList<>();
    private int savdate = 0;
	private CnSQLite cnSQLite;
	private DbPickupJoin dbPickupJoin;
	private ResultSet rsPickupJoin;
	private LogWrite logWrite = new LogWrite();


	// テーブル３へ表示データを設定
	private void  getPickup(int pymd,int pkind,int pcarid,int pstime,int petime){
	
		// テーブル行クリア
		clrTable3();

		try{
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
		
			rsPickupJoin = null;
		
			// シークエンシャルOPEN：sqlQuery をｼｰｸｴﾝｼｬﾙで使用
			sqlQuery = "";
			// The integer arguments are concatenated into the SQL text as they are.
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time,mode";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = "+pymd+"";
			sqlQuery += "  AND carid = "+pcarid+"";
			sqlQuery += "  AND pickup = "+pkind+"";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.mode AS mode";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",pickuphead.code AS code";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.city AS city,userfixed.address AS address";
			sqlQuery += ",userfixed.servtime AS servtime";
			sqlQuery += ",userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += ",cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			// User state is matched against savdate, not pymd; only a state whose sdate..edate
			// range covers savdate joins. With no match, meetgetting and sendgetting are SQL NULL
			// and getInt gives 0. Two overlapping ranges would yield the same user twice.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= "+savdate+" AND userstate.edate >= "+savdate+"";
			// With no CARELEVEL entry for the user's level, levelmark is null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			// Heads are already limited to one pickup kind, so rows end up in time order.
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.pickup,pickupbody.time";
		
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Pickup1120");
	
			int carid,pickup,userid,time,meetgetting,sendgetting,servtime,code,mode,stime,etime;
			String username,userkana,usercity,useraddr,level,carname;
        
			// datamode stays "add" only when the query returns no rows; a single row switches it
			// to "mdy".
			datamode = "add";
			// readSequential and readNext return null once no row is left, so this loop runs once
			// per joined row and stops on the first null.
			while (rsPickupJoin != null){
			
				datamode = "mdy";
			
				carid = rsPickupJoin.getInt("carid");
				pickup = rsPickupJoin.getInt("pickup");
				userid = rsPickupJoin.getInt("userid");
				username = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				userkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
				usercity = rsPickupJoin.getString("city");
				useraddr = rsPickupJoin.getString("address");
				time = rsPickupJoin.getInt("time");
				meetgetting = rsPickupJoin.getInt("meetgetting");
				sendgetting = rsPickupJoin.getInt("sendgetting");
				level = rsPickupJoin.getString("levelmark");
				servtime = rsPickupJoin.getInt("servtime");
				code = rsPickupJoin.getInt("code");
				carname = rsPickupJoin.getString("carname");
				mode = rsPickupJoin.getInt("mode");
				stime = rsPickupJoin.getInt("stime");
				etime = rsPickupJoin.getInt("etime");
				
				// The tbl3 lists are parallel: each row adds one entry to every list, so one index
				// addresses one table row and all lists stay the same length.
				tbl3carid.add(carid);
				tbl3pickup.add(pickup);
				tbl3userid.add(userid);
				tbl3username.add(username);
				tbl3userkana.add(userkana);
				tbl3usercity.add(usercity);
				tbl3useraddr.add(useraddr);
				tbl3time.add(time);
				tbl3meetgetting.add(meetgetting);
				tbl3sendgetting.add(sendgetting);
				tbl3level.add(level);
				tbl3servtime.add(servtime);
				tbl3code.add(code);
				tbl3carname.add(carname);
				tbl3mode.add(mode);
				tbl3exists.add(true);
				
				// Every row overwrites these, so after the loop they hold the stime and etime of
				// the last row read, or keep their earlier values if no row came back.
				tbl3stime = stime;
				tbl3etime = etime;
			
				rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
			}

			// テーブル行データ表示
	        setTable3();
		
		}catch (Exception e){
	        StackTraceElement[] st = e.getStackTrace();
	        String strLog = "Pickup1120="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
            // CLOSE
	        dbPickupJoin.closeDB("Pickup1120");
            cnSQLite.closeCN();
		}
	
	}
}
