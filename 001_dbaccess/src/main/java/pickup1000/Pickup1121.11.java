package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickup;
import java.awt.Point;
import java.sql.ResultSet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import subroutine.LogWrite;

@SuppressWarnings({ "unused", "serial" })
public class Pickup1121 extends JDialog {

	private String sqlQuery  = "";
	private int savdate      = 0;
	private CnSQLite cnSQLite;
	private DbPickup dbPickup;
	private ResultSet rsPickup;
	private ResultSet rsRoute;
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * 迎えの到着予定時間を取得する
	 * @param puserid ユーザーＩＤ
	 * @param pkind 迎え区分（0の場合はルートの時刻）
	 * @return arrivaltime:到着予定時刻
	 */
	private int getArrivalTime(int puserid ,int pkind) {
		
		int arrivaltime = 0;
		
		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			
			rsPickup = null;
			    
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " +puserid;
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + savdate;
			// Only pickup kinds 11, 12 and 13 on the date held in savdate are looked up.
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
			// A null result means no pickup rows for this user and date; the dialog is shown, and
			// the finally block still closes the database before 0 is returned.
			if (rsPickup == null) {
				String msg = "迎えのデータがありません！！";
				JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
				return 0;
			}

			// 区分が0の場合はルートの時刻
			if (pkind == 0) {
				arrivaltime = rsRoute.getInt("etime");
			} else {
				// 該当するデータがない場合
				if (rsPickup.getInt("pickup") != pkind) {
					arrivaltime = 0;
				} else {
					arrivaltime = rsPickup.getInt("etime");
				}
			}
		} catch (Exception e) {
	        StackTraceElement[] st = e.getStackTrace();
	     	String strLog = "Pickup1120="+ st[0].getLineNumber()+" "+ e.getClass().getName() + ": " + e.getMessage();
	     	logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickup.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return arrivaltime;	
	}

	/**
	 * 指定日の迎えデータが存在するか確認
	 */
	private boolean existsPickup(int pdate) {
		
		// Stays false when the query finds no rows or throws.
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			
			rsPickup = null;
			    
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + pdate;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid";
			sqlQuery += ",pickuphead.date AS date";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
			if (rsPickup != null) {
				rtncode = true;
			}
		} catch (Exception e) {
	        StackTraceElement[] st = e.getStackTrace();
	     	String strLog = "Pickup1120="+ st[0].getLineNumber()+" "+ e.getClass().getName() + ": " + e.getMessage();
	     	logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickup.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return rtncode;	
	}
	
	/**
	 * 絶対位置設定
	 */
	private String getAbspos(int lnkposx,int lnkposy,int tblposx,int tblposy) {
		
		String rtnpos = "";
		
		// ダイアログの位置
		Point test = getLocation();
		int posx = (int)test.getX();
		int posy = (int)test.getY();

		// テーブル座標も加えた絶対位置
		int absposx = posx + tblposx + lnkposx +20;
		int absposy = posy + tblposy + lnkposy +20;

		// The result has the form "x,y" with no spaces.
		rtnpos = "";
		rtnpos = rtnpos + Integer.toString(absposx);
		rtnpos = rtnpos + ",";
		rtnpos = rtnpos + Integer.toString(absposy);
		
		return rtnpos;	
	}
	
}
