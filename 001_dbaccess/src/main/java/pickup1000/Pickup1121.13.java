package pickup1000;

import connect.CnSQLite;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbTransfer;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import subroutine.LogWrite;

//---------------------------------------------
//集荷データクラス
//---------------------------------------------
public class Pickup1121 extends JDialog {

	//---------------------------------------------
	// クラス変数
	//---------------------------------------------
	private String sqlQuery = "";
	/**
	 * These six lists are parallel: index i in each describes the same stop, in visiting order.
	 * Loops take their count from this list, so the others must be at least as long.
	 */
	private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();   //集荷データ
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();   //利用者ＩＤ
	private ArrayList<Integer> tbl3time = new ArrayList<Integer>();     //時刻
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();   //合流系で差し引く時間
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();   //集配系で差し引く時間
	private ArrayList<Integer> tbl3mode = new ArrayList<Integer>(); //集配モード
	
	private int savdate = 0;               //集荷日付
	private int savkind = 0;               //集配区分
	private int savcarid = 0;              //車両ＩＤ
	private int savdelheadid = 0;          //削除用集荷IＤ
	private int savaddheadid = 0;          //追加用集荷IＤ
	
	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbTransfer dbTransfer;
	private ResultSet rsTransfer;
	private LogWrite logWrite = new LogWrite();
	
	//---------------------------------------------
	// 集荷補助テーブルデータ更新
	//---------------------------------------------
	private boolean updatePickupBody(String lnknow) {
		
		boolean rtncode = false;    //戻り値
		
		//------------------------------------
		// 集荷補助テーブルデータ削除
		//------------------------------------
		sqlQuery = "";
		sqlQuery += "DELETE FROM pickupbodytbl";
		sqlQuery += " WHERE";
		// Rows are removed under the delete ID but re-added under the add ID below. When the two
		// differ, the stop list moves from one head to the other.
		sqlQuery += " headid = " + savdelheadid;
		rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
		if (rtncode == false) {
			return rtncode;
		}
		
		//-----------------------------------
		// 集荷補助テーブルデータ登録
		//-----------------------------------
		int cnt = tbl3pickup.size();
		// Stops are inserted in list order. An empty list only deletes.
		for (int ix1 = 0; ix1 < cnt; ix1++) {
			//------------------------------------------------
			// 集荷補助テーブルデータ登録
			//------------------------------------------------
			dbPickupBody.id = 0;                 //ＩＤ
			dbPickupBody.headid = savaddheadid;  //集荷ＩＤ
			dbPickupBody.userid = tbl3userid.get(ix1);  //利用者ＩＤ
			dbPickupBody.time = tbl3time.get(ix1);      //時刻
			// Arrival time and service flag start at 0 for every re-added stop.
			dbPickupBody.atime = 0;              //到着時刻
			dbPickupBody.serv = 0;               //サービスフラグ
			dbPickupBody.mode = tbl3mode.get(ix1);      //集配モード
			dbPickupBody.adddate = lnknow;       //追加日付
			dbPickupBody.uptdate = lnknow;       //更新日付
			dbPickupBody.deldate = "";           //削除日付
			rtncode = dbPickupBody.dataInsert("Pickup1120");
			if (rtncode == false) {
				return rtncode;
			}
		}
		
		//-------------------------------------------------------------
		// 当日の該当車両の到着時刻クリア
		//-------------------------------------------------------------
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " atime = 0";
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " )";
		rtncode = dbPickupBody.dataUpdate(sqlQuery,"Pickup1120");
		if (rtncode == false) {
			return rtncode;
		}
		
		return rtncode;
		
	}
	
	//---------------------------------------------
	// 車間移動時間データ更新
	//---------------------------------------------
	private boolean transferUpdate(String lnknow)
		throws SQLException {
		
		//--------------------------------------
		// 初期化処理
		//--------------------------------------
		boolean rtncode = false;    //戻り値
		
		//--------------------------------------------
		// 集荷1件以内なら正常終了
		//--------------------------------------------
		if (tbl3pickup.size() <= 1) {
			rtncode = true;
			return rtncode;
		}
		
		//-----------------------------------------------
		// 車間データ更新
		//-----------------------------------------------
		int wrkuser1id = 0;       //利用者ＩＤ１
		int wrkuser2id = 0;       //利用者ＩＤ２
		int wrktime = 0;          //移動時間
		int chktime = 0;          //登録済み移動時間
		
		int ix2 = 0;
		// Each neighbouring pair of stops forms one leg, so n pickups give n-1 legs. For example,
		// 4 pickups give the pairs 0-1, 1-2 and 2-3.
		int cnt = tbl3pickup.size() - 1;
		for (int ix1 = 0; ix1 < cnt; ix1++) {
			ix2 = ix1 + 1;
			//--------------------------------------------
			// 利用者ＩＤをワークにセット
			//--------------------------------------------
			wrkuser1id = tbl3userid.get(ix1);
			wrkuser2id = tbl3userid.get(ix2);
			
			//--------------------------------------------
			// 移動時間をワークにセット
			//--------------------------------------------
			wrktime = 0;
			// Kinds 11, 12 and 13 subtract the merge-type time. Every other kind, including 0,
			// subtracts the collect/deliver time.
			if ((savkind == 11) || (savkind == 12) ||
				(savkind == 13)) {
				//--------------------------------------------
				// 合流系
				//--------------------------------------------
				wrktime = tbl3time.get(ix2) - tbl3time.get(ix1) - tbl3meetgetting.get(ix1);
				
			} else {
				//--------------------------------------------
				// 集配系
				//--------------------------------------------
				wrktime = tbl3time.get(ix2) - tbl3time.get(ix1) - tbl3sendgetting.get(ix1);
			}
			
			//-----------------------------------------------------------------
			// 車間データ初期化
			//-----------------------------------------------------------------
			dbTransfer.id = 0;                //ＩＤ
			dbTransfer.user1id = 0;           //利用者ＩＤ１
			dbTransfer.user2id = 0;           //利用者ＩＤ２
			dbTransfer.direction = 0;         //方向区分
			dbTransfer.transfer = 0;          //移動時間
			dbTransfer.adddate = "";          //追加日付
			dbTransfer.uptdate = "";          //更新日付
			dbTransfer.deldate = "";          //削除日付
			
			//---------------------------------------------------
			// 車間テーブルデータ取得（通常方向）
			//---------------------------------------------------
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " (";
			sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery += " adddate,uptdate,deldate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			//---------------------------------------------------
			// 車間テーブルデータ取得（逆引き方向）
			//---------------------------------------------------
			sqlQuery += " UNION ALL";
			// Rows with direction 2 are also returned with the two user columns swapped. A two-way
			// row stored as (B,A) therefore also matches a lookup for (A,B). Rows with any other
			// direction match only in their stored order.
			sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery += " adddate,uptdate,deldate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery += " direction = 2";
			sqlQuery += " ) AS transfer";
			sqlQuery += " WHERE";
			// Each pair is looked up in pickup order, so the first user is always the earlier
			// stop.
			sqlQuery += " user1id = " + wrkuser1id;
			sqlQuery += " AND user2id = " + wrkuser2id;
			rsTransfer = dbTransfer.readSequential(sqlQuery,"Pickup1120");
			//-----------------------------------------------------------------------
			// 既存データあり
			//-----------------------------------------------------------------------
			if (rsTransfer != null) {
				
				// Only the current row of the result is read. If both a direct row and a swapped
				// two-way row match, the other is left untouched.
				chktime = rsTransfer.getInt("transfer");
				
				//--------------------------------------------------------
				// デフォルト値の場合は削除
				//--------------------------------------------------------
				if (wrktime == 5) {
					
					//----------------------------------------------------
					// 登録済みもデフォルト値なら何もしない
					//----------------------------------------------------
					if (chktime != 5) {
						
						//----------------------------
						// データセット
						//----------------------------
						dbTransfer.id = rsTransfer.getInt("id");
						dbTransfer.user1id = rsTransfer.getInt("user1id");
						dbTransfer.user2id = rsTransfer.getInt("user2id");
						dbTransfer.direction = rsTransfer.getInt("direction");
						dbTransfer.transfer = rsTransfer.getInt("transfer");
						dbTransfer.adddate = "";
						dbTransfer.uptdate = "";
						dbTransfer.deldate = "";
						
						//----------------------------
						// 車間テーブルデータ削除
						//----------------------------
						rtncode = dbTransfer.dataDelete("Pickup1120");
					} else {
						rtncode = true;
					}
				//---------------------------------------------------------
				// デフォルト値以外の場合は更新
				//---------------------------------------------------------
				} else {
					
					//----------------------------
					// データセット
					//----------------------------
					dbTransfer.id = rsTransfer.getInt("id");
					dbTransfer.user1id = rsTransfer.getInt("user1id");
					dbTransfer.user2id = rsTransfer.getInt("user2id");
					dbTransfer.direction = rsTransfer.getInt("direction");
					// Only the travel time and update date change. The add date and the direction
					// of the existing row are kept.
					dbTransfer.transfer = wrktime;
					dbTransfer.adddate = rsTransfer.getString("adddate");
					dbTransfer.uptdate = lnknow;
					dbTransfer.deldate = "";        //削除日付
					
					//----------------------------
					// 車間テーブルデータ更新
					//----------------------------
					rtncode = dbTransfer.dataUpdate("Pickup1120");
				}
				
			//-----------------------------------------------------------------
			// 車間テーブルデータ無し
			//-----------------------------------------------------------------
			} else {
				
				//------------------------------------------------
				// デフォルト値は登録しない
				//------------------------------------------------
				if (wrktime == 5) {
					rtncode = true;
					continue;
				}
					
				//------------------------------------------------
				// 車間データの登録
				//------------------------------------------------
				//--------------------------
				// データセット
				//--------------------------
				dbTransfer.id = 0;              //ＩＤ
				dbTransfer.user1id = wrkuser1id;  //利用者ＩＤ１
				dbTransfer.user2id = wrkuser2id;  //利用者ＩＤ２
				// New rows are stored as direction 1. They will only be found again for this same
				// user order.
				dbTransfer.direction = 1;       //方向区分
				dbTransfer.transfer = wrktime;  //移動時間
				dbTransfer.adddate = lnknow;    //追加日付
				dbTransfer.uptdate = lnknow;    //更新日付
				dbTransfer.deldate = "";        //削除日付
				
				//--------------------------
				// 車間データの登録
				//--------------------------
				rtncode = dbTransfer.dataInsert("Pickup1120");

			}

		}
		
		return rtncode;
	}

	//---------------------------------------------
	// データ削除
	//---------------------------------------------
	private boolean dataDelete() {
		
		//---------------------------------------------------------
		// 変数宣言
		//---------------------------------------------------------
		boolean rtncode = false;        //戻り値
		
		//---------------------------------------------------------
		// データアクセスクラスのインスタンス化
		//---------------------------------------------------------
		try {
			//-------------------------------------------------------------
			// SQLiteのインスタンス化
			//-------------------------------------------------------------
			cnSQLite = new CnSQLite();
			
			//-------------------------------------------------------------
			// 集荷ヘッダクラスのインスタンス化
			//-------------------------------------------------------------
			dbPickupHead = new DbPickupHead();
			
			//-------------------------------------------------------------
			// 集荷ボディクラスのインスタンス化
			//-------------------------------------------------------------
			dbPickupBody = new DbPickupBody();
			
			//-------------------------------------------------------------
			// 自動コミットの解除
			//-------------------------------------------------------------
			cnSQLite.dataAutoCommit(false);
			
			//---------------------------------------------
			// SQL文の作成
			//---------------------------------------------
			sqlQuery = "";
			// Stop rows must go before head rows. Their selection reads the head table, so
			// deleting the heads first would leave these rows behind.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT id FROM pickupheadtbl WHERE date = " + savdate;
			sqlQuery += " )";
			//-------------------------------------------------------------
			// 削除処理の発行
			//-------------------------------------------------------------
			rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			//---------------------------------------------
			// SQL文の作成
			//---------------------------------------------
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			//---------------------------------------------------------
			// 削除処理の発行
			//---------------------------------------------------------
			rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			//---------------------------------------------------------
			// コミットの発行
			//---------------------------------------------------------
			cnSQLite.dataCommit();
			
			//---------------------------------------------------------
			// 自動コミットの再開
			//---------------------------------------------------------
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
			
		} catch (Exception e) {
			// Rolls back whatever part of the two deletes already ran. The finally block below
			// still closes the connections after this return.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			// The log entry records the line of the topmost stack frame together with the
			// exception type and message.
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
			
		} finally {
			//--------------------------------------
			// クローズ処理
			//--------------------------------------
			dbPickupHead.closeDB("Pickup1120");
			dbPickupBody.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return rtncode;
		
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer1 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;
		
		//---------------------------
		// クラス変数
		//---------------------------
		private int savrow = 0;
		
		//---------------------------
		// コンストラクタ
		//---------------------------
		private MyRenderer1(int lnkrow) {
			
			//---------------------------
			// 親クラスの呼出し
			//---------------------------
			super();
			
			//---------------------------
			// データ援用
			//---------------------------
			savrow = lnkrow;
			
		}

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 0:
			case 1:
			case 2:
				// Columns 0 to 2 are left-aligned and all later columns are centred.
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if ((row == savrow) && (savrow != -1)) {
				setBackground(new Color(255,220,220));

			} else if (row % 2 == 0) {
				// One renderer instance draws every cell, so the background must be set on each
				// call. Otherwise a colour from the previous cell would carry over. Selected cells
				// still take the table's selection colours inside the parent call.
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer2 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		
		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			// Here only columns 1 and 3 are left-aligned.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
        				table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer4 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;
		
		//---------------------------
		// クラス変数
		//---------------------------
		private ArrayList<Boolean> tblexists = new ArrayList<Boolean>();
	

		//---------------------------
		// コンストラクタ
		//---------------------------
		private MyRenderer4(ArrayList<Boolean> lnkexists) {
			
			//---------------------------
			// 親クラスの呼出し
			//---------------------------
			super();
			
			//--------------------------------------
			// データ援用
			//--------------------------------------
			tblexists = lnkexists;
		
		}

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (tblexists.get(row) == false) {
				setBackground(new Color(255,230,230));
			} else if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer5 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 0:
			case 2:
				// Here only columns 0 and 2 are left-aligned.
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer6 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 0:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

}
