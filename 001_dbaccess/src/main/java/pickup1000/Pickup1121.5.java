package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCarsJoin;
import dbaccess.DbPickupHeadJoin;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Pickup1121 extends JDialog{
	
	private LogWrite logWrite = new LogWrite();//デバグ用

	private String			sqlQuery = "";				// SQL Query文

	//画面項目
	private ArrayList<Integer> tbl1carid		= new ArrayList<Integer>();
	private ArrayList<String>  tbl1carname		= new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt			= new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup1	= new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup2	= new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup3	= new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup4	= new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup5	= new ArrayList<Integer>();
	private ArrayList<Integer>	tbl1driverid	= new ArrayList<Integer>();
	private ArrayList<String>	tbl1drivername	= new ArrayList<String>();
	private ArrayList<Integer>	tbl1escortid	= new ArrayList<Integer>();
	private ArrayList<String>	tbl1escortname	= new ArrayList<String>();
	private ArrayList<Integer>	tbl1escort		= new ArrayList<Integer>();
	private ArrayList<Integer>	tbl1inpflg		= new ArrayList<Integer>();
	private ArrayList<Integer>	tbl1stime		= new ArrayList<Integer>();
	private ArrayList<Integer>	tbl1etime		= new ArrayList<Integer>();
	private int tbl3stime	= 0;
	private int tbl3etime	= 0;
	
	private	JCheckBox	chkinpflg = null;



	//前画面のデータ
	private int	savdate = 0;
	private int	savkind = 0;
	
	// 選択中の行
	private int sav1row = 0;
	


	//データベースアクセス
	private CnSQLite		cnSQLite		= null;
	private DbCarsJoin	dbCarsJoin	= null;
	private DbPickupHeadJoin dbPickupHeadJoin = null;
	private ResultSet		rsCarsJoin	= null;
	private ResultSet		rsPickupHeadJoin = null;

	
	private void getCars() {

		
		// Clears the tables first, because the loop only appends. Without this, a reload would add
		// a second copy of every car.
		clrTable1();
		try {
			cnSQLite    = new CnSQLite();
			dbCarsJoin	= new DbCarsJoin();
			dbPickupHeadJoin = new DbPickupHeadJoin();

			rsCarsJoin = null;
			rsPickupHeadJoin = null;
			
			sqlQuery = "";

			//*********************************************************
			// 対象の車両一覧
			//*********************************************************
			// SQL文作成
			sqlQuery +="WITH";
			sqlQuery +=" cars AS";
			sqlQuery +=" (";
				  	
			sqlQuery +=" SELECT";
			sqlQuery +=" id,no,name,carkindid";
				  	
			sqlQuery +=" FROM";
			sqlQuery +=" carstbl";
				  	
			sqlQuery +=" WHERE";
			sqlQuery +=" deldate = ''";
			sqlQuery +=" )";
			sqlQuery +=" SELECT";
			sqlQuery +=" cars.id AS id,cars.name AS name";
			sqlQuery +=",cntl.intitem01 AS cnt";
			sqlQuery +=",cntl.intitem02 AS workgroup1,cntl.intitem03 AS workgroup2,cntl.intitem04 AS workgroup3,cntl.intitem05 AS workgroup4,cntl.intitem06 AS workgroup5";
			sqlQuery +=",cntl.intitem07 AS workescort";
			
			sqlQuery +=" FROM";
			sqlQuery +=" cars";
			// LEFT JOIN keeps cars that have no CAR control row. Their count, work groups and
			// escort value come back as 0 from getInt on NULL.
			sqlQuery +=" LEFT JOIN cntltbl AS cntl ON cntl.id = cars.carkindid AND cntl.code = 'CAR'";
			
			// Rows come out in car number order, which sets the index order of every tbl1 list.
			sqlQuery +=" ORDER BY";
			sqlQuery +=" cars.no";
			rsCarsJoin = dbCarsJoin.readSequential(sqlQuery,"Pickup1120");
			//*********************************************************
			// 全車分の配車情報
			//*********************************************************
			while(rsCarsJoin != null) {
				int carid = rsCarsJoin.getInt("id");
				String carname = rsCarsJoin.getString("name");
				int cnt = rsCarsJoin.getInt("cnt");
				int workgroup1 = rsCarsJoin.getInt("workgroup1");
				int workgroup2 = rsCarsJoin.getInt("workgroup2");
				int workgroup3 = rsCarsJoin.getInt("workgroup3");
				int workgroup4 = rsCarsJoin.getInt("workgroup4");
				int workgroup5 = rsCarsJoin.getInt("workgroup5");
				int workescort = rsCarsJoin.getInt("workescort");
				
				int driverid = 0;
				String drivername = "";
				int escortid = 0;
				String escortname = "";
				int inpflg = 0;
				int stime = 0;
				int etime = 0;

				sqlQuery = "";
				sqlQuery +="WITH";
				sqlQuery +=" pickuphead AS";
				sqlQuery +=" (";
						  	
				sqlQuery +=" SELECT";
				sqlQuery +=" date,carid,pickup,driverid,escortid,inpflg,stime,etime";
				  	
				sqlQuery +=" FROM";
				sqlQuery +=" pickupheadtbl";
				  	
				sqlQuery +=" WHERE";
				sqlQuery +="     date = "    + savdate;
				sqlQuery +=" AND carid = " 	+ rsCarsJoin.getInt("id");
				sqlQuery +=" AND pickup ="	+ savkind;
				sqlQuery +=" )";
				sqlQuery +=" SELECT";
				sqlQuery +=" pickuphead.date AS date,pickuphead.carid AS carid";
				sqlQuery +=",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery +=",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
						
				// IFNULL keeps missing staff from giving null text. A missing person then shows as
				// a single space after the name parts are joined.
				sqlQuery +=",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
				sqlQuery +=",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";

				sqlQuery +=" FROM";
				sqlQuery +=" pickuphead";

				// 運転者名
				sqlQuery +=" LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
				// 添乗者名
				sqlQuery +=" LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
					
				rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,"Pickup1120");
				
				// Only the first matching head row is read. A car with no dispatch for this date
				// and kind still gets a row, with 0 ids, empty names and 0 times.
				if(rsPickupHeadJoin != null) {
					driverid = rsPickupHeadJoin.getInt("driverid");
					drivername = rsPickupHeadJoin.getString("drivername1") + " " + rsPickupHeadJoin.getString("drivername2");
					escortid = rsPickupHeadJoin.getInt("escortid");
					escortname = rsPickupHeadJoin.getString("escortname1") + " " + rsPickupHeadJoin.getString("escortname2");
					inpflg = rsPickupHeadJoin.getInt("inpflg");
					stime = rsPickupHeadJoin.getInt("stime");
					etime = rsPickupHeadJoin.getInt("etime");
				}
				//Tbl1ArrayListへの追加
				tbl1carid.add(carid);
				tbl1carname.add(carname);
				tbl1cnt.add(cnt);
				tbl1workgroup1.add(workgroup1);
				tbl1workgroup2.add(workgroup2);
				tbl1workgroup3.add(workgroup3);
				tbl1workgroup4.add(workgroup4);
				tbl1workgroup5.add(workgroup5);
				tbl1driverid.add(driverid);
				tbl1drivername.add(drivername);
				tbl1escortid.add(escortid);
				tbl1escortname.add(escortname);
				// This is the escort value from the car's control row, not the assigned escort id.
				tbl1escort.add(workescort);
				tbl1inpflg.add(inpflg);
				tbl1stime.add(stime);
				tbl1etime.add(etime);

				rsCarsJoin = dbCarsJoin.readNext("Pickup1120");
			}
			// Every list gets exactly one entry per car in the same pass, so index i refers to the
			// same car in all of them. setTable1 runs only after all cars are collected.
			setTable1();
			
		} catch (Exception ex) {
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " +ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
		}finally {
			dbCarsJoin.closeDB("Pickup1120");
			dbPickupHeadJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return;
	}
	/**
	 * 表示前に配車データが存在するかhead情報に存在する場合は情報を取得する
	 * @return 配車情報存在(true=存在、false=存在しない)
	 */
	private boolean getHeadExists() {
		
		boolean rtncode = false;
		
		// An stime of 0 is read as "no dispatch data". sav1row must be a valid index into the
		// table lists, and chkinpflg must already exist.
		if(tbl1stime.get(sav1row) == 0) {
			tbl3stime	= 0;
			tbl3etime	= 0;
			rtncode = false;
		}else{
			tbl3stime = tbl1stime.get(sav1row);
			tbl3etime = tbl1etime.get(sav1row);
			rtncode = true;
		}
		//入力フラグをセット
		if(tbl1inpflg.get(sav1row) == 0) {
			chkinpflg.setSelected(false);
		}else {
			chkinpflg.setSelected(true);
		}
		chkinpflg.setEnabled(true);
		
		return rtncode;
	}
	
		
	
}
