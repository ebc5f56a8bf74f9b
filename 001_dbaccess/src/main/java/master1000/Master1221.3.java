package master1000;

import connect.CnSQLite;
import dbaccess.DbCntl;
import dbaccess.DbRouteHead;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.SetTime;
import subroutine.TimeCalc;

@SuppressWarnings("serial")
public class Master1221 extends JDialog {

	private JPanel jPanel = null;

	private String sqlQuery = "";

	private ButtonGroup grppickup = null;	// 誘導先グループ

	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();	// 指定フラグ
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();	// 誘導時刻

	private int tbl2stime = 0;	// 誘導開始時刻
	private int tbl2etime = 0;	// 誘導終了時刻
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();

	private DefaultTableModel model6;

	private JToggleButton[] tglpickup;	// 誘導先
	private JTextField txtweekname = null;	// 曜日名
	private JTextField txtstime = null;	// 開始時刻
	private JTextField txtetime = null;	// 終了時刻
	private JCheckBox chkinpflg = null;
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblmsg = null;

	private int nowdate = 0;
	private int nowyy = 0;
	private int nowmm = 0;
	private int nowdd = 0;
	private int savweek = 0;
	private int savkind = 0;	// 便種別
	private int savix = 0;		// 選択誘導先インデックス
	private int sav1row = 0;	// 選択誘導時刻行
	private int savcarid = 0;	// 割当車オーダー
	private int savkubun = 0;	// 設定区分（1:手動．2:自動）
	private int savmove  = 0;
	private int savusertime = 0;
	private String[] savname;	// 誘導先名称
	private int[] savstart;		// 誘導先開始時刻
	private int[] savinterval;	// 間隔時刻
	private int[] savpickup;	// 誘導先

	private final String aryweek[] =
	{"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUserFixed dbUserFixed;
	private DbRouteHead dbRouteHead;
	private ResultSet rsUserFixed;
	private ResultSet rsRouteHead;
	private LogWrite logWrite = new LogWrite();
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();
	private SetTime setTime = new SetTime();
	private TimeCalc timeCalc = new TimeCalc();


	/**
	 * This method initializes chkinpflg
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkinpflg() {
		if (chkinpflg == null) {
			chkinpflg = new JCheckBox();
			chkinpflg.setBounds(500, 90, 59, 24);
			chkinpflg.setText("指定");
			chkinpflg.setBackground(new Color(255,245,245));
			chkinpflg.setHorizontalAlignment(JTextField.CENTER);
			chkinpflg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			chkinpflg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    // Checked lets the user type a start time. Unchecked discards any typed value
				    // and restores the computed one.
				    if (chkinpflg.isSelected() == true) {
				    	txtstime.setFocusable(true);
				    }
				    else {
				    	tbl1inpflg.add(sav1row,0);
				    	txtstime.setFocusable(false);
				    	// 出発開始時刻を計算
				    	beginTimeSet();
				    	txtstime.setText(setTime.minutetotime(tbl1stime.get(sav1row)));
				    	// The range 0..size covers every row of tbl2pickup, so all times are reset
				    	// before table 2 is rebuilt.
				    	int idx1 = 0;
				    	int idx2 = tbl2pickup.size();
				    	// 時刻をセット
				    	setTime2(idx1,idx2);
				    	// ｔｂｌ２を作成
				    	setTable2();
				    }
				}
			});
		}
		return chkinpflg;
	}

	private void setItem() {
		// 当日日付取得
		Calendar cal = Calendar.getInstance();
		nowyy = cal.get(Calendar.YEAR);
		nowmm = cal.get(Calendar.MONTH) + 1;
		nowdd = cal.get(Calendar.DATE);
		// Packs the date as yyyymmdd. Calendar.MONTH is zero-based, hence the +1; month 3, day 7
		// adds 307 to year*10000.
		nowdate = (nowyy * 10000) + (nowmm * 100) + (nowdd);

		// コントロールマスタ情報取得
		getCntl();

		lblstime = new JLabel();
		lblstime.setBounds(430, 90, 59, 24);
		lblstime.setHorizontalAlignment(JTextField.CENTER);
		lblstime.setBackground(new Color(210,210,210));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(new Color(100,100,100)));
		lblstime.setText("出発時間");

		lbletime = new JLabel();
		lbletime.setBounds(430, 365, 59, 24);
		lbletime.setHorizontalAlignment(JTextField.CENTER);
		lbletime.setBackground(new Color(210,210,210));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(new Color(100,100,100)));
		lbletime.setText("到着時間");

		lblmsg = new JLabel();
		lblmsg.setBounds(380, 800, 400, 19);
		lblmsg.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblstime);
		jPanel.add(lbletime);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtndsp(), null);

		// One toggle button per savname entry. The ButtonGroup keeps at most one selected.
		tglpickup = new JToggleButton[savname.length];
		grppickup = new ButtonGroup();
		for (int i=0; i<savname.length; i++) {
			jPanel.add(getTglpickup(i), null);
			grppickup.add(tglpickup[i]);
		}

		jPanel.add(getJScrollPane1(), null);
	    rmvTable1();

	    jPanel.add(getJScrollPane2(), null);
	    rmvTable2();

	    jPanel.add(getJScrollPane3(), null);
	    rmvTable3();

	    jPanel.add(getJScrollPane4(), null);
	    rmvTable4();

	    jPanel.add(getJScrollPane5(), null);
	    rmvTable5();

	    jPanel.add(getJScrollPane6(), null);
	    rmvTable6();

		jPanel.add(getTxtweekname(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkinpflg(), null);

		// Requires at least one destination. An empty savname makes this index fail.
		tglpickup[0].setSelected(true);
		// Expects savweek in 1..7, with 1 giving 日曜日. Any other value puts the aryweek index out
		// of range.
		int ix = savweek - 1;
		txtweekname.setText(aryweek[ix]);
		txtstime.setText("");
		txtetime.setText("");

		// The first destination's pickup code becomes savkind, which selects the branch in
		// beginTimeSet.
		savkind = savpickup[0];	// 車庫
		savix = 0;				// 誘導先
		// Start time stays non-editable until chkinpflg is selected, matching its listener.
		txtstime.setFocusable(false);
		chkinpflg.setEnabled(false);

	    getCars();

	    // 割当車の初期化
	    savcarid = 0;

	    // 利用者データのチェック
		getUser();

		// 誘導エラーのデータを設定
		String[] errdetail = pickupErrorSet.errorsetroute(savweek);
		for ( int i=0; i<errdetail.length; i++ ) {
			// Each error line must hold at least two comma-separated fields, or errmsg[1] fails.
			// Extra fields are ignored.
			String[] errmsg = errdetail[i].split(",");
			model6.addRow(new Object[] {errmsg[0],errmsg[1]});
		}

	}

	/**
	 * コントロールファイル情報を取得
	 *
	 */
	private void getCntl() {

		cnSQLite = new CnSQLite();
		dbCntl  = new DbCntl();

		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite,dbCntl);

		savkubun  = dtCntlTime.getSavkubun();	// 自動区分
		savmove = dtCntlTime.getSavmove();		// 結果移動先
		savusertime = dtCntlTime.getSavusertime();	// 手動による時刻
		savname = dtCntlTime.getSavname();
		savstart = dtCntlTime.getSavstart();
		savinterval = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();

		// The table handle is closed before the connection it uses.
		dbCntl.closeDB("Master1221");
		cnSQLite.closeCN();
	}

	/**
	 * 出発開始時刻の計算
	 *
	 */
	private void setBeginTime() {
		// 出発開始時刻の取得
		boolean rtncode = false;	// 待機地点がnullの場合true
		rtncode = getHeadExists();
		// When getHeadExists returns true, tbl2stime and tbl2etime keep their previous values.
		if (rtncode ==  true) return;	// null時条件へ

		beginTimeSet();
	}

	private void beginTimeSet() {
		// Codes 11 and 20 always start at the configured savstart. Other handled codes chain from
		// the preceding leg: 12 reads pickup 11, 13 reads 12, 21 reads 20, 22 reads 21, 23 reads
		// 22. Unlisted codes leave both times unchanged.
		switch(savkind) {
		case 11:			// 車庫便
			tbl2stime = savstart[savix];
			tbl2etime = tbl2stime;
			break;
		case 12:			// 車庫便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 路線便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 11";	// 11車庫から固定
				// savweek and savcarid are ints, so only digits enter the query text.
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				// A null result means no preceding leg for this week and car.
				if (rsRouteHead == null) {
					// 路線便がなければ車庫便
					tbl2stime = savstart[savix];
					tbl2etime = tbl2stime;
				}
				else {
					// 路線便があれば路線便時刻+間隔
					tbl2stime = rsRouteHead.getInt("etime") + savinterval[savix];
					tbl2etime = tbl2stime;
				}

			} catch (Exception e) {
    		    // On any failure the times keep their previous values. Only the first stack
    		    // frame's line number is logged.
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				// Runs on success and on failure, so every handle opened in the try is closed.
				dbRouteHead.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 13:			// 車庫便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 路線便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 12";	// 12車庫から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 路線便がなければ車庫便
					tbl2stime = savstart[savix];
					tbl2etime = tbl2stime;
				}
				else {
					// 路線便があれば路線便時刻+間隔
					tbl2stime = rsRouteHead.getInt("etime") + savinterval[savix];
					tbl2etime = tbl2stime;
				}

			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 20:			// 路線便
			tbl2stime = savstart[savix];
			tbl2etime = tbl2stime;
			break;
		case 21:			// 路線便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 20";	// 20路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				// Without a preceding leg, the time comes from getMaxServtime alone. The last
				// argument is always the current code minus 10 (21→11, 22→12, 23→13).
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,11);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 11);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 22:			// 路線便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 21";	// 21路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,12);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 12);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 23:			// 戻し便を取る
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 22";	// 22路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,13);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 13);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		default:
			break;
		}
	}

}
