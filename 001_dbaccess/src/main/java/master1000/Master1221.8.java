package master1000;

import connect.CnSQLite;
import dbaccess.DbRouteHead;
import dbaccess.DbTransfer;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimeCalc;

public class Master1221 extends JDialog {

	private String sqlQuery = "";
	private ArrayList<Integer> tbl1carid = new ArrayList<>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	private ArrayList<Integer> tbl2pickup = new ArrayList<>();
	private ArrayList<Integer> tbl2userid = new ArrayList<>();
	private ArrayList<Integer> tbl2routeid = new ArrayList<>();
	private ArrayList<Integer> tbl2time = new ArrayList<>();
	private ArrayList<String> tbl2name = new ArrayList<>();
	private ArrayList<String> tbl2kana = new ArrayList<>();
	private ArrayList<String> tbl2city = new ArrayList<>();
	private ArrayList<String> tbl2addr = new ArrayList<>();
	private ArrayList<Integer> tbl2pickupcnt = new ArrayList<>();
	private ArrayList<Integer> tbl2pickuptime = new ArrayList<>();
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<>();
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<>();
	private ArrayList<String> tbl2level = new ArrayList<>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<>();

	private JTable jTable5 = null;
	private DefaultTableModel model5;
	private ArrayList<Integer> tbl5pickup = new ArrayList<>();
	private ArrayList<String> tbl5carname = new ArrayList<>();
	private ArrayList<Integer> tbl5cnt = new ArrayList<>();
	private ArrayList<Integer> tbl5stime = new ArrayList<>();
	private ArrayList<Integer> tbl5etime = new ArrayList<>();
	private DefaultTableModel model6;
	private int nowdate = 0;
	private int savweek = 0;
	private int savkind = 0;
	private int savix = 0;
	private int sav1row = 0;
	private int savkubun = 0;
	private int savmove = 0;
	private int savusertime = 0;
	private int[] savstart = null;
	private int[] savinterval;

	private CnSQLite cnSQLite;
	private DbUserState dbUserState;
	private DbTransfer dbTransfer;
	private DbRouteHead dbRouteHead;
	private ResultSet rsUserState;
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();
	private TimeCalc timeCalc = new TimeCalc();

	/**
	 * JTable５用レンダラー
	 */
	private static class MyRenderer5 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Alignment and the alternating row colour are reset on every call because one renderer
		 * instance paints every cell.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			switch (column) {
			case 1:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(CENTER);
				break;
			}
			// setBackground is called before super so the colour becomes the unselected
			// background; selected rows still show the table's selection colour.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * JTable５設定
	 */
	private void setTable5() {

		// すべてのデータを一旦削除する
		rmvTable5();

		// Dataset情報のテーブル表示
		int ix = tbl5pickup.size();
		// The tbl5 lists are index-aligned, so each row reads the same index i from all five
		// lists.
		for (int i = 0; i < ix; i++) {
			// 便種別
			int wrkpickup = tbl5pickup.get(i);
			String wrkpickupname = "";
			switch (wrkpickup) {
			case 11:
				wrkpickupname = "迎え-１便";
				break;
			case 12:
				wrkpickupname = "迎え-２便";
				break;
			case 13:
				wrkpickupname = "迎え-３便";
				break;
			case 20:
				wrkpickupname = "送り-支援";
				break;
			case 21:
				wrkpickupname = "送り-１便";
				break;
			case 22:
				wrkpickupname = "送り-２便";
				break;
			case 23:
				wrkpickupname = "送り-３便";
				break;
			// An unknown trip code leaves the trip name blank and the row is still added.
			default:
			}
			// カー名称
			String wrkcarname = tbl5carname.get(i);
			// カー件数
			int wrkcnt = tbl5cnt.get(i);
			// カー開始時間
			String wrkshm = setTime.minutetotime(tbl5stime.get(i));
			// カー終了時間
			String wrkehm = setTime.minutetotime(tbl5etime.get(i));
			// データ編集
			model5.addRow(new Object[] {wrkpickupname, wrkcarname, wrkcnt, wrkshm, wrkehm});
		}
		jTable5.setDefaultRenderer(Object.class, new MyRenderer5());
	}

	/**
	 * テーブル２データ内容スライド設定
	 * @param lnkrow
	 */
	private void dataUp2(int lnkrow) {
		// lnkrow must be at least 1, or the get on row lnkrow - 1 throws.
		int ix1 = lnkrow;
		int ix2 = lnkrow - 1;
		int wrk1pickup = tbl2pickup.get(ix1);
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// 行カウンタ(-１)の情報を保存する
		tbl2pickup.set(ix1, wrk2pickup);
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 行カウンタの情報を保存する
		tbl2pickup.set(ix2, wrk1pickup);
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
	}

	/**
	 * テーブル２データ内容スライド設定
	 * @param lnkrow
	 */
	private void dataDown2(int lnkrow) {
		// lnkrow must be below the last row, or the get on row lnkrow + 1 throws.
		int ix1 = lnkrow;
		int ix2 = lnkrow + 1;
		int wrk1pickup = tbl2pickup.get(ix1);
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// 行カウンタ(+１)の情報を保存する
		tbl2pickup.set(ix1, wrk2pickup);
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 行カウンタの情報を保存する
		tbl2pickup.set(ix2, wrk1pickup);
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		// A swap changes the transfer times on both sides of the moved rows, so every time is
		// recalculated from row 0.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
	}

	/**
	 * JTable６クリア用
	 */
	private void rmvTable6() {
		// すべてのデータを一旦削除する
		for (int i = (model6.getRowCount() - 1); i >= 0; i--) {
			model6.removeRow(i);
		}
	}

	/**
	 * 開始時間・終了時間再計算設定
	 * @param lnksix
	 * @param lnkeix
	 */
	private void setTime2(int lnksix, int lnkeix) {
		// Each row's time is the previous row's time plus the transfer between the two users plus
		// the previous user's handling time. With start 540, load 5, transfer 10 and handling 3,
		// row 0 gets 545 and row 1 gets 558.
		int wrktime = 0;
		int stime = tbl2stime;
		if (lnksix == 0) {
			wrktime = stime;
		} else {
			wrktime = tbl2time.get(lnksix - 1);
		}
		for (int i = lnksix; i < lnkeix; i++) {
			if (i == 0) {
				if (savkind == 11) {
					// For the first pickup trip, a zero input flag on the selected car row uses
					// the saved user time as-is. Otherwise the first row is the start time plus
					// that user's load time.
					if (tbl1inpflg.get(sav1row) == 0) {
						wrktime = savusertime;
					} else {
						wrktime = stime + getLoadtime(tbl2userid.get(i));
					}
				} else {
					wrktime += getLoadtime(tbl2userid.get(i));
				}
				tbl2time.set(i, wrktime);
			} else {
				// Trips 11 to 13 add the meeting time (meetgetting); every other trip adds the
				// sending time (sendgetting).
				if (savkind == 11 || savkind == 12 || savkind == 13) {
					wrktime += getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i)) + tbl2meetgetting.get(i - 1);
				} else {
					wrktime += getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i)) + tbl2sendgetting.get(i - 1);
				}
				tbl2time.set(i, wrktime);
			}
		}
		// The end time is the last row's time plus its load and handling time, for example 558 + 5
		// + 3 = 566. An empty list gives an end time of 0.
		if (lnkeix > 0) {
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				wrktime += getLoadtime(tbl2userid.get(lnkeix - 1)) + tbl2meetgetting.get(lnkeix - 1);
			} else {
				wrktime += getLoadtime(tbl2userid.get(lnkeix - 1)) + tbl2sendgetting.get(lnkeix - 1);
			}
			tbl2etime = wrktime;
		} else {
			tbl2etime = 0;
		}
	}

	/**
	 * 前パターンの設定間隔チェック
	 * @param ppickup
	 * @param prow
	 * @param pstime
	 * @return
	 */
	private boolean chkBefInterval(int ppickup, int prow, int pstime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkinterval = 0;
		// Each trip is checked against the trip before it, using that pair's interval. Trips with
		// no earlier trip (11, 20 and 21) pass without a database query.
		switch (ppickup) {
		case 12:
			wkpickup = 11;
			wkinterval = savinterval[1];
			break;
		case 13:
			wkpickup = 12;
			wkinterval = savinterval[2];
			break;
		case 22:
			wkpickup = 21;
			wkinterval = savinterval[5];
			break;
		case 23:
			wkpickup = 22;
			wkinterval = savinterval[6];
			break;
		default:
			break;
		}
		// The car id is read even when no check runs, so prow must always be a valid row of
		// tbl1carid.
		int wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkBefRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid, wkinterval, pstime);
			dbRouteHead.closeDB("Master1221");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 後パターンの設定間隔チェック
	 * @param ppickup
	 * @param prow
	 * @param petime
	 * @return
	 */
	private boolean chkAftInterval(int ppickup, int prow, int petime) {
		boolean rtncode = false;
		int wkpickup = 0;
		int wkinterval = 0;
		// Each trip is checked against the trip after it. Trips 13 and 23 have no later trip and
		// pass without a database query.
		switch (ppickup) {
		case 11:
			wkpickup = 12;
			wkinterval = savinterval[1];
			break;
		case 12:
			wkpickup = 13;
			wkinterval = savinterval[2];
			break;
		case 20:
			wkpickup = 21;
			wkinterval = savinterval[4];
			break;
		case 21:
			wkpickup = 22;
			wkinterval = savinterval[5];
			break;
		case 22:
			wkpickup = 23;
			wkinterval = savinterval[6];
			break;
		default:
			break;
		}
		int wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkAftRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid, wkinterval, petime);
			dbRouteHead.closeDB("Master1221");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 積込み時間抽出
	 * @param lnkuserid
	 * @return
	 */
	private int getLoadtime(int lnkuserid) {
		int rtntime = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();

			rsUserState = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " loadtime";
			sqlQuery += " FROM";
			sqlQuery += " userstatetbl AS userstate";
			sqlQuery += " WHERE";
			// Only the user state whose sdate to edate range contains nowdate is read, and only
			// the current row's loadtime is used.
			sqlQuery += "     userid = " + lnkuserid;
			sqlQuery += " AND sdate <= " + nowdate;
			sqlQuery += " AND edate >= " + nowdate;

			rsUserState = dbUserState.readSequential(sqlQuery, "Master1221");
			if (rsUserState != null) {
				// With no matching row, or on any exception, the load time stays 0.
				rtntime = rsUserState.getInt("loadtime");
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUserState.closeDB("Master1221");
			cnSQLite.closeCN();
		}
		return rtntime;
	}

	/**
	 * 移動時間抽出
	 * @param lnkuser1id
	 * @param lnkuser2id
	 * @return
	 */
	private int getTransfer(int lnkuser1id, int lnkuser2id) {
		int rtntime = 0;
		cnSQLite = new CnSQLite();
		dbTransfer = new DbTransfer();
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		// A move time of -1 means no transfer value was found, so the saved default move time is
		// used instead.
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		dbTransfer.closeDB("Master1221");
		cnSQLite.closeCN();
		return rtntime;
	}

	/**
	 * 名簿用テーブルから予定便用テーブルへデータを移す
	 * @param lnkrow テーブル２の行
	 */
	private void dataMove2to3(int lnkrow) {
		// テーブルから削除
		tbl2pickup.remove(lnkrow);
		tbl2userid.remove(lnkrow);
		tbl2routeid.remove(lnkrow);
		tbl2name.remove(lnkrow);
		tbl2kana.remove(lnkrow);
		tbl2city.remove(lnkrow);
		tbl2addr.remove(lnkrow);
		tbl2time.remove(lnkrow);
		tbl2pickupcnt.remove(lnkrow);
		tbl2pickuptime.remove(lnkrow);
		tbl2meetgetting.remove(lnkrow);
		tbl2sendgetting.remove(lnkrow);
		tbl2level.remove(lnkrow);
		tbl2servtime.remove(lnkrow);
		// 残便開始時間チェック
		int wrkuserid = 0;
		int wrkkind = 0;
		int arrivaltime = 0;
		// When savkubun is 2, a drop-off trip may not start before the remaining users arrive.
		// Arrival is the time from the matching earlier trip (0, 11, 12 or 13) plus the user's
		// service time, for example 600 + 30 = 630. An arrival of 0 means none was found and is
		// ignored.
		switch (savkind) {
		case 20:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					// Each pass restarts from savstart[savix], and the start time is never set
					// below that value.
					tbl2stime = savstart[savix];
					wrkuserid = tbl2userid.get(i);
					wrkkind = 0;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
						if (tbl2stime <= savstart[savix]) {
							tbl2stime = savstart[savix];
						}
					}
				}
			}
			break;
		case 21:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 11;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						// When one user remains, that user's arrival becomes the start time even
						// if it is earlier. With more users the start time is only raised.
						if (tbl2userid.size() == 1) {
							tbl2stime = arrivaltime;
						} else if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 22:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 12;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						// The start time is only raised here, never lowered.
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 23:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 13;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		// The start time must be fixed before this call because setTime2 reads tbl2stime for the
		// first row.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
		// 再度計算し直す
		getUser();
	}

}
