package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbTransfer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import subroutine.LogWrite;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetTime;

/**
 * Dialog that lists one car's pickup for a day and rewrites its header row. Every database step
 * reopens SQLite and closes it in finally.
 */
public class Pickup1121 extends JDialog {

	//SQL文
	private String sqlQuery = "";
	//テーブルの内容
	//テーブル[pickuptbl]の内容
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();		//運転者ID
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();		//同乗者ID
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();		//インポート
	private int tbl3stime;			//開始時間
	private int tbl3etime;			//到着時間
	private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();		//PICKUP区分
	//フィールドの内容
	private JLabel lblmsg = null;
	private int savdate = 0;				//作成日
	private int savkind = 0;				//PICKUP区分
	private int sav1row = 0;				//ヘッダ行(テーブル３)を読込時点でのテーブル１行
	private int savkubun = 0;			//時間調整区分：1=固定、それ以外=可変
	private int savcarid = 0;
	private int savdelheadid = 0;			//削除用ヘッダ行(テーブル３)のid
	private int savaddheadid = 0;			//追加用ヘッダ行(テーブル３)のid
	//ポップアップメニュー
	private JMenuItem[] viewitem = null;
	private JPopupMenu popup = null;
	//クラス
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbCarsJoin dbCarsJoin;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbTransfer dbTransfer;
	//レコードセット
	private ResultSet rsPickupJoin;
	private ResultSet rsPickupHead;
	private ResultSet rsTransfer;
	//共通処理クラス
	private LogWrite logWrite = new LogWrite();		//ログ出力
	private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();		//時間調整
	private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();		//時間調整
	private SetTime setTime = new SetTime();					//時間編集

	/*******************************************************************************
	 * pickupbody,pickuphead,参照(テーブル２-1)
	 *******************************************************************************/
	private void viewPickup(
			int pymd,					//作成日
			int pcarid,				//車番
			int ppickup
	) {
		//ポップアップ初期設定
		popup = new JPopupMenu();

		// Fills the popup with one line per passenger. The popup is rebuilt each time, and a
		// failed read leaves it partly filled.
		try {

			//SQLiteへ接続
			cnSQLite = new CnSQLite();
			//テーブル使用を宣言
			dbPickupJoin = new DbPickupJoin();
			rsPickupJoin = null;

			// Only body rows not deleted (deldate = '') are listed, whose header matches date, car
			// and pickup, and whose user is also not deleted.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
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
			sqlQuery += "      date = " + pymd;
			sqlQuery += "  AND carid = " + pcarid;
			sqlQuery += "  AND pickup = " + ppickup;		//PICKUP区分
			sqlQuery += "  )";
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.city AS city,userfixed.address AS address";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " pickupbody.time,pickupbody.userid";
			rsPickupJoin = dbPickupJoin.readSequential( sqlQuery, "Pickup1120" );
			// readSequential and readNext return null when no row is left, so no match gives an
			// empty popup.
			while ( rsPickupJoin != null ) {
				viewitem = new JMenuItem[1];
				String wrkhm = setTime.minutetotime( rsPickupJoin.getInt("time") );		//到着時間
				//利用者名
				String wrkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				int len = wrkname.length();
				// Pads the name to 10 full-width characters so addresses line up. Longer names are
				// left as they are.
				for ( int i = len; i < 10; i++ ) {
					wrkname += "　";			//全角スペースで埋める（固定長）
				}
				//住所（市区＋住所）
				String wrkaddr = rsPickupJoin.getString("city") + rsPickupJoin.getString("address");
				//表示文字列
				String wrkview = wrkhm + " " + wrkname + " " + wrkaddr;
				//ポップアッップメニュー生成
				viewitem[0] = new JMenuItem( wrkview );
				popup.add( viewitem[0] );
				rsPickupJoin = dbPickupJoin.readNext( "Pickup1120" );
			}

		} catch( Exception e ) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			return;
		} finally {
			//テーブル使用　終了
			dbPickupJoin.closeDB( "Pickup1120" );
			//SQLite切断
			cnSQLite.closeCN();
		}

		return;

	}

	/*******************************************************************************
	 * 更新処理
	 *******************************************************************************/
	private boolean pickupUpdate() {

		boolean rtncode = false;

		// One 17-digit timestamp is taken once, so every row written in this update carries the
		// same add and update time.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		// All steps run in one transaction. The first step that fails rolls back and returns
		// false.
		try {

			//SQLiteへ接続
			cnSQLite = new CnSQLite();
			//テーブル使用を宣言
			dbCntl = new DbCntl();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();
			dbPickupJoin = new DbPickupJoin();
			dbTransfer = new DbTransfer();
			dbCarsJoin = new DbCarsJoin();
			rsPickupHead = null;
			rsTransfer = null;

			//自動コミットOff
			cnSQLite.dataAutoCommit( false );

			// The header must be written before the body, since updatePickupHead sets savdelheadid
			// and savaddheadid.
			rtncode = updatePickupHead( nowDate );		//PickupHead 追加修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				rtncode = false;
				return ( rtncode );
			}

			rtncode = updatePickupBody( nowDate );		//PickupBody 追加修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				rtncode = false;
				return ( rtncode );
			}

			rtncode = transferUpdate( nowDate );		//transfer　修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				return ( rtncode );
			}

			//ヘッダレコードの時間調整
			if ( savkubun == 1 ) {		//固定
				rtncode = pickupTimeSetFix.timeUpdate(
						cnSQLite			//SQLite
						,dbCntl			//テーブルcntl
						,dbPickupJoin	//テーブルpickupjoin
						,dbPickupHead	//テーブルpickuphead
						,dbPickupBody	//テーブルpickupbody
						,dbTransfer		//テーブルtransfer
						,dbCarsJoin		//テーブルcarsjoin
						,savdate			//作成日
				);
				// A failed time adjustment only changes the message. The commit below still runs
				// and the method returns true.
				if ( rtncode == false ) {
					lblmsg.setText( "時間の調整に失敗しました。" );
				} else {
					lblmsg.setText( "更新しました。" );
				}
			} else {
				rtncode = pickupTimeSetVar.timeUpdate(
						cnSQLite			//SQLite
						,dbCntl			//テーブルcntl
						,dbPickupJoin	//テーブルpickupjoin
						,dbPickupHead	//テーブルpickuphead
						,dbPickupBody	//テーブルpickupbody
						,dbTransfer		//テーブルtransfer
						,dbCarsJoin		//テーブルcarsjoin
						,savdate			//作成日
				);
				if ( rtncode == false ) {
					lblmsg.setText( "時間の調整に失敗しました。" );
				} else {
					lblmsg.setText( "更新しました。" );
				}
			}

			//コミット
			cnSQLite.dataCommit();

			//自動コミットOn
			cnSQLite.dataAutoCommit( true );

			rtncode = true;

		} catch( Exception e ) {
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			rtncode = false;
			return ( rtncode );
		} finally {
			//テーブル使用　終了
			dbPickupHead.closeDB( "Pickup1120" );
			dbPickupBody.closeDB( "Pickup1120" );
			dbPickupJoin.closeDB( "Pickup1120" );
			dbTransfer.closeDB( "Pickup1120" );
			dbCarsJoin.closeDB( "Pickup1120" );
			//SQLite切断
			cnSQLite.closeCN();
		}

		return ( rtncode );
	}

	/*******************************************************************************
	 * ヘッダテーブルの更新
	 *******************************************************************************/
	private boolean updatePickupHead( String lnknow ) throws SQLException {

		boolean rtncode = false;

		int wrkpickup = savkind;
		//ヘッダテーブルから対象行(date,carid,pickup)の行IDを取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		// Reads the old header id before the delete. It stays 0 when no header exists.
		rsPickupHead = dbPickupHead.readSequential( sqlQuery, "Pickup1120" );

		savdelheadid = 0;
		if ( rsPickupHead != null ) {
			savdelheadid = rsPickupHead.getInt("id");
		}
		//ヘッダテーブルから該当行(date,carid,pickup)を削除
		sqlQuery = "";
		sqlQuery += " DELETE FROM pickupheadtbl";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		// The header is always deleted and rebuilt rather than updated in place.
		rtncode = dbPickupHead.dataDelete( sqlQuery, "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		//テーブル「pickuptbl」に「時刻」が１件もない場合
		if ( tbl3pickup.size() == 0 ) {
			rtncode = true;
			return ( rtncode );					//終了
		}

		//テーブル「pickuphead」追加処理
		dbPickupHead.id = 0;
		dbPickupHead.date = savdate;
		dbPickupHead.carid = savcarid;
		dbPickupHead.pickup = wrkpickup;
		// sav1row must be a valid index into the tbl1 lists, or get throws.
		dbPickupHead.driverid = tbl1driverid.get(sav1row);
		dbPickupHead.escortid = tbl1escortid.get(sav1row);
		dbPickupHead.inpflg = tbl1inpflg.get(sav1row);
		dbPickupHead.stime = tbl3stime;
		dbPickupHead.etime = tbl3etime;
		// For example, car 12 with pickup 3 gives code 1203. Codes stay distinct only while pickup
		// is below 100.
		dbPickupHead.code = savcarid * 100 + wrkpickup;		//車番と時間区分からコード番号を作成
		dbPickupHead.startorder = 0;
		dbPickupHead.adddate = lnknow;
		dbPickupHead.uptdate = lnknow;
		dbPickupHead.deldate = "";
		rtncode = dbPickupHead.dataInsert( "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		//テーブル「pickuphead」のIDを取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		// last_insert_rowid() is per connection, so this must run on the same connection right
		// after the insert.
		sqlQuery += " ROWID = last_insert_rowid()";
		rsPickupHead = dbPickupHead.readSequential( sqlQuery, "Pickup1120" );
		savaddheadid = rsPickupHead.getInt("id");

		//対象日のヘッダの開始順をクリアする
		sqlQuery = "";
		// Resets startorder for every car's header on that date, not only this car's.
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " startorder = 0";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		rtncode = dbPickupBody.dataUpdate( sqlQuery, "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		return ( rtncode );
	}

}
//クラスの終わり
