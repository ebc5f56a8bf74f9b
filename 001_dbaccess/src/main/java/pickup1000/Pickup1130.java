/*
 * A modal dialog that, for one date, loads the day's pickup records (pickup values 11, 12 and 13)
 * per car and shows one table row per car. Each row has the car name, a mark when every loaded
 * entry already has an arrival time, and the first entry's time for each of the three trips.
 * setInitial fills the [car][trip][entry] arrays and then builds the table from them. Clicking a
 * row hands that car's slices to Pickup1131 and reloads afterwards. The set button passes the
 * shown date to PickupSendSetSeq.timeUpdate. The date lives in the static savdate and is refreshed
 * through SetDate's static fields.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbPickup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.LogWrite;
import subroutine.PickupSendSetSeq;
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * Pickup1130:送り順設定のダイアログ
 *
 */
public class Pickup1130 extends JDialog {

	private static final long serialVersionUID = 1L;
	
	/** １：プログラム名内部変数 */
	private final String	programname = "Pickup1130";		

	/** １：ＪＤＩＡＬＯＧ */
	private JDialog jDialog = null;													
	
	/** ２：ＪＰＡＮＥＬ */
	private JPanel jPanel = null;													
	
	/** ３：ＳＱＬ文 */
	private String sqlQuery = "";													
		
	/** ４：【戻る】ボタン */
	private JButton btnend = null;													
	
	/** ５：【＜】ボタン */
	private JButton btnprev = null;													
	
	/** ６：【＞】ボタン */
	private JButton btnnext = null;													
	
	/** ７：【送り順設定】ボタン */
	private JButton btntime = null;													
	
	/** ８：ＪＳＣＲＯＬＬＰＡＮＥ */
	private JScrollPane jScrollPane1 = null;										
	
	/** ９：ＪＴＡＢＬＥ */
	private JTable jTable1 = null;													
	
	/** １０：ＪＴＡＢＬＥモデル */
	private DefaultTableModel model1;												
	
	/** １１：ＪＴＡＢＬＥ項目名 */
	private String[] cname1 = new String[] {"車輌","","１便","２便","３便"}; 		
	
	/** １１：ＪＴＡＢＬＥデータ */
	private String[][] rowData1 = new String[][] {{"","","","",""}};				
	
	/** １２：ＪＴＡＢＬＥ明細件数 */
	private int	row = 0;															
	
	/**	 １３：日付表示フィールド*/
	private JTextField txtdate = null;
	
	/** １４；メッセージラベル */
	private JLabel lblmsg = null;													
	
	/** １５：保存日付 */
	private static int		savdate = 0;										
	
	/** １６：保存曜日 */
	private int savweek = 0;														
	
	/**　１７：保存日付（編集済） */
	private String fmtdate = "";													
	
	/** １８：設定ボタン実行フラグ */
	private boolean swok = false;													
	
	/** １９：曜日名称 */
	private final String[] aryweekname = {"","日","月","火","水","木","金","土"};	
	
	/** ２０：車輌ＩＤテーブルエリア */
	private int[][][] tblcarid = new int[20][3][10];								
	
	/** ２１：車輌名テーブルエリア */
	private String[][][] tblcarname = new String[20][3][10];						
	
	/** ２２：送迎票ＩＤテーブルエリア */
	private int[][][] tblheadid = new int[20][3][10];								
	
	/** ２３：送迎明細ＩＤテーブルエリア */
	private int[][][] tblbodyid = new int[20][3][10];								
	
	/** ２４：利用者ＩＤテーブルエリア */
	private int[][][] tbluserid = new int[20][3][10];								
	
	/** ２５：休みフラグテーブルエリア */
	private int[][][] tblrest = new int[20][3][10];									
	
	/** ２６：時間テーブルエリア */
	private int[][][] tbltime = new int[20][3][10];									
	
	/** ２７：サービステーブルエリア */
	private int[][][] tblserv = new int[20][3][10];									
	
	/** ２８：時間再入力フラグテーブルエリア */
	private int[][][] tblflag = new int[20][3][10];									
	
    /**  ２９：ＳＱＬ接続クラス */
    private CnSQLite cnSQLite;	
	
	/**  ３０：車輌クラス */
	private DbCars dbCars;														
	
	/**  ３１：送迎クラス */
	private DbPickup dbPickup;												
	
	/**  ３２：車輌検索結果 */
	private ResultSet rsCars;												
	
	/**  ３３：送迎検索結果 */
	private ResultSet rsPickup;												
	
	/** ３４：ユーザ関数クラス(ログの書き出し処理) */
	private LogWrite logWrite = new LogWrite();								
	
	/** ３５：ユーザ関数クラス(送り順処理) */
	private PickupSendSetSeq pickupSendSetSeq = new PickupSendSetSeq();	
	
	/** ３６：ユーザ関数クラス(日付関数) */
    private SetDate setDate = new SetDate();								
	
	/** ３７：ユーザ関数クラス(時間関数) */
	private SetTime setTime = new SetTime();								
	
	
	/**
	 *  コンストラクタ
	 *  
	 * 	@param owner 親フレーム
	 * 	@param title タイトル
	 * 	@param modal モーダル
	 */
	public Pickup1130(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        
        // Kept so the anonymous listeners can pass this dialog as the owner of Pickup1131.
        jDialog = this;
        
		this.setSize(400, 460);
		this.setLocationRelativeTo(null);
        // The panel must exist before setItem, which adds every component to jPanel directly.
        this.add(getJPanel(), null);
        
		setItem();
        setVisible(true);
	}

	
	/**
	 * ＪＰＡＮＥＬ作成処理
	 * 
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(390, 450));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	
	/**
	 * ４：【戻る】ボタン処理
	 * 
	 * @return JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Confirmation is only asked when the set button is enabled (data loaded and
					// all rows marked) and it has not succeeded since the last load; answering
					// anything but Yes keeps the dialog open.
					if (btntime.isEnabled() && !swok) {
						String msg = "「送り順設定」を実行ましたか。";
						int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
						if (rtn != JOptionPane.YES_OPTION) {
							return;
						}
					}
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	
	/**
	 * ５：【＜】ボタン処理
	 * 
	 * @return JButton
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,50,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addDate publishes its result through SetDate's static fields, which are read
					// back right after; the table is then reloaded for the new day.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymd;
					String strymd = fmtdate + "(" + aryweekname[savweek] + ")";
					txtdate.setText(strymd);
					setInitial();
					btnend.setEnabled(true);
				}
			});
		}
		return btnprev;
	}

	
	/**
	 * ６：【＞】ボタン処理
	 * 
	 * @return JButton
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,50,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtdate = SetDate.fmtymd;
					String strymd = fmtdate + "(" + aryweekname[savweek] + ")";
					txtdate.setText(strymd);
					setInitial();
					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}

	
	/**
	 * ７：【送り順設定】ボタン処理
	 * 
	 * @return JButton
	 */
	private JButton getBtntime() {
		if (btntime == null) {
			btntime = new JButton();
			btntime.setBounds(250,380,120,30);
			btntime.setText("送り順設定");
			btntime.setFocusable(false);
			btntime.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean rtncode = false;
					// A false result leaves swok unchanged, so leaving the dialog still asks for
					// confirmation.
					rtncode = pickupSendSetSeq.timeUpdate(savdate);
					if (rtncode) {
						String msg = "送迎表の出発順を設定しました。";
						JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.INFORMATION_MESSAGE);
						swok = true;
					}
					else{
						String msg = "送迎表の出発順の設定に失敗しました。";
						JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		return btntime;
	}

	
	/**
	 * ８：ＪＳＣＲＯＬＬＰＡＮＥ作成処理
	 * 
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,90,350,280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	
	/**
	 * ９：ＪＴＡＢＬＥ作成処理
	 * 
	 * @return JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
 				// Only the car column reports itself as editable; the time and mark columns are
 				// display only.
 				public boolean isCellEditable(int row,int column) { 
 					if (column == 0) {
 						return true; 
 					}
 					else {
 						return false; 
 					}
 				} 
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.addMouseListener(new MouseAdapter() { // テーブル上のクリック処理
				public void mousePressed(MouseEvent e) {
					// Table row n is matched to car slot n of the arrays, because setInitial adds
					// one row per car slot in slot order.
					int rowNo = jTable1.getSelectedRow();
					setVisible(false);
					new Pickup1131(jDialog,"迎え到着時間入力(Pickup1131)",
							     			true,
							     			savdate,
							     			tblcarname[rowNo],
							     			tblbodyid[rowNo],
							     			tbluserid[rowNo],
							     			tblrest[rowNo],
							     			tbltime[rowNo],
							     			tblserv[rowNo]);
					// After Pickup1131 is created, the data is reloaded so marks and times entered
					// there appear in the table.
					setInitial();
					setVisible(true);
				}
			});
		}
		return jTable1;
	}
	
	
	/**
	 * １３：日付表示フィールド処理
	 * 
	 * @return JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70,50,139,24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}
	
	
	/**
	 * 画面設定処理
	 */
	private void setItem() {
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20,315,190,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);
		
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtntime(), null);
		jPanel.add(getTxtdate(), null);
		jPanel.add(getJScrollPane1(), null);
				
		Date date = new Date();  
	    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");  
	    // Today's date becomes an eight-digit int in yyyyMMdd form, which fmtYmd turns into the
	    // stored date, weekday and formatted text.
	    savdate = Integer.parseInt(fmt.format(date));
	    
	    setDate.fmtYmd(savdate);
	    savdate = SetDate.savdate;
	    savweek = SetDate.savweek;
	    fmtdate = SetDate.fmtymd;
	    String strymd = fmtdate + "(" + aryweekname[savweek] + ")";
	    txtdate.setText(strymd);
	    
	    setInitial();
	}
	

	/**
	 * 送迎データ取り込み
	 */
	private void setInitial() {
	
		// Rows are removed from the last one backwards so the remaining indexes stay valid while
		// deleting.
		for(int i = model1.getRowCount()-1 ; i >= 0; i--) {
			model1.removeRow(i);
		}

		// Clearing all arrays keeps entries from a previously shown date from surviving into this
		// one.
		clearTable();
		
		// A fresh load means the set action counts as not yet run for this date.
		swok = false;
		
		int oldcarid,newcarid,oldpickup,newpickup;
		int ix1,ix2,ix3;
		String wrkcarname,wrkmark,wrk1time,wrk2time,wrk3time;
		oldcarid = 0;
		newcarid = 0 ;
		oldpickup = 0;
		newpickup = 0;
		ix1 = 0;
		ix2 = 0;
		ix3 = 0;
		wrkcarname = "";
		wrkmark = "";
		wrk1time = "";
		wrk2time ="";
		wrk3time = "";
		row = 0;
		boolean swerr = false;
		
		try {
		
			// SQLite接続情報生成
	        cnSQLite = new CnSQLite();
	        
			dbPickup = new DbPickup();
			dbCars = new DbCars();
			rsPickup = null;
			sqlQuery = "";
			// Selects the detail rows whose header falls on savdate with pickup 11, 12 or 13,
			// joined to header and car. The rows are ordered by car number, pickup, header stime
			// and detail time, so each car's entries arrive grouped by trip in time order; the
			// filling loop below depends on that grouping.
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,headid,userid,time,atime,serv";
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
			sqlQuery += "      date = " + savdate;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.id AS id,pickupbody.headid AS headid,pickupbody.userid AS userid";
			sqlQuery += ",pickupbody.atime AS atime,pickupbody.serv AS serv";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.etime AS etime";
			sqlQuery += ",cars.no AS carno";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,pickuphead.pickup,pickuphead.stime,pickupbody.time";
			rsPickup = dbPickup.readSequential(sqlQuery,"Pickup1130");
			
			ix1 = 0;
			ix2 = 0;
			ix3 = 0;
			
			// The loop runs while the helper hands back a positioned result set and ends once it
			// returns null.
			while (rsPickup != null) {
				
				newcarid = rsPickup.getInt("carid");
				newpickup = rsPickup.getInt("pickup");
				
				// oldcarid is 0 only for the first record; that car goes into slot 0 without
				// advancing ix1.
				if (oldcarid == 0) {
					
					// The car id and name are copied into all 30 cells of the slot, so
					// tblcarid[i][t][0] is non-zero for any trip t once the car appears.
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 10; j++) {
							tblcarid[ix1][i][j] = newcarid;
							tblcarname[ix1][i][j] = getCarname(newcarid);
						}
					}
					
				} else {
					
					if (oldcarid != newcarid) {
						
						ix1++;
						
						for (int i = 0; i < 3; i++) {
							for (int j = 0; j < 10; j++) {
								tblcarid[ix1][i][j] = newcarid;
								tblcarname[ix1][i][j] = getCarname(newcarid);
							}
						}
						
						ix3 = 0;
						
					}
					
					else {
						
						// Within the same car, a change of pickup starts a new trip, so the entry
						// index restarts at 0.
						if (oldpickup != 0 && oldpickup != newpickup) {
							ix3 = 0;
						}
						
					}
				}
				
				// Maps pickup 11, 12, 13 to trip index 0, 1, 2; the query returns no other values.
				switch (newpickup) {
				case 11:
					ix2 = 0;
					break;
				case 12:
					ix2 = 1;
					break;
				case 13:
					ix2 = 2;
					break;
				}
				
				tblheadid[ix1][ix2][ix3] = rsPickup.getInt("headid");
				tblbodyid[ix1][ix2][ix3] = rsPickup.getInt("id");
				tbluserid[ix1][ix2][ix3] = rsPickup.getInt("userid");
				tblrest[ix1][ix2][ix3] = 0;
				
				// Without an arrival time the header's etime is shown and the flag stays 0.
				// Example: atime 0 and etime 540 give tbltime 540, serv 0 and flag 0, while atime
				// 555 gives tbltime 555, the stored serv and flag 1.
				if (rsPickup.getInt("atime") == 0) {
					tbltime[ix1][ix2][ix3] = rsPickup.getInt("etime");
					tblserv[ix1][ix2][ix3] = 0;
					tblflag[ix1][ix2][ix3] = 0;
				} else {
					tbltime[ix1][ix2][ix3] = rsPickup.getInt("atime");
					tblserv[ix1][ix2][ix3] = rsPickup.getInt("serv");
					tblflag[ix1][ix2][ix3] = 1;
				}
				
				ix3++;
				
				oldcarid = newcarid;
				oldpickup = newpickup;
				
				rsPickup = dbPickup.readNext("Pickup1130");
			}

			oldcarid = 0;
			wrkmark = "";
			
			// Second pass: turns each occupied car slot into one table row.
			for (int i = 0; i < 20; i++) {
				
				if (tblcarid[i][0][0] != 0 ||
						tblcarid[i][1][0] != 0 ||
						tblcarid[i][2][0] != 0) {
					
					// The previous car's row is only added when a slot with a different car id is
					// reached; the last car is added after the loop.
					if (oldcarid != 0) {
						if (oldcarid != tblcarid[i][0][0]) {
							model1.addRow(new Object[]{wrkcarname,wrkmark,wrk1time,wrk2time,wrk3time});
							wrkmark = "";
						}
					}
					int cnt1 = 0;
					int cnt2 = 0;
					for (int j = 0; j < 3; j++) {
						for (int k = 0; k < 10; k++) {
							if(tbluserid[i][j][k] != 0) {
								cnt1++;
							}
							if(tblflag[i][j][k] == 1) {
								cnt2++;
							}
						}
					}
					// The mark means the number of entries with a user equals the number with an
					// arrival time. Example: 4 users and 4 flags give "○", while 4 users and 3
					// flags leave it blank.
					if (cnt1 == cnt2) {
						wrkmark = "○";
					}
					wrkcarname = tblcarname[i][0][0];
					// Zero stands for no time and is shown blank; other values are formatted by
					// minutetotime.
					if (tbltime[i][0][0] == 0) {
						wrk1time = "";
					} else {
						wrk1time = setTime.minutetotime(tbltime[i][0][0]);
					}
					if (tbltime[i][1][0] == 0) {
						wrk2time = "";
					} else {
						wrk2time = setTime.minutetotime(tbltime[i][1][0]);
					}
					if (tbltime[i][2][0] == 0) {
						wrk3time = "";
					} else {
						wrk3time = setTime.minutetotime(tbltime[i][2][0]);
					}
					row++;
					oldcarid = tblcarid[i][0][0];
				}
			}
			
			// row counts the cars seen, so a non-zero value means one pending row still has to be
			// added.
			if (row != 0) {
				model1.addRow(new Object[]{wrkcarname,wrkmark,wrk1time,wrk2time,wrk3time});
				row++;
			}
			
 		} catch (Exception e) {
 			StackTraceElement[] st = e.getStackTrace();
			// The log line records the line of the first stack frame, the exception class and its
			// message.
			String strLog = "Pickup1130=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// swerr keeps the set button disabled after a failed load.
			swerr = true;
			String msg = "送迎データの読込に失敗しました。";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
		} finally {
			// Both helpers and the connection are closed whether the load succeeded or not.
			dbPickup.closeDB(programname);
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		
 		// A new renderer is installed on every load.
 		jTable1.setDefaultRenderer(Object.class,new MyRenderer());

 		// The set button is enabled only when loading succeeded and every row carries the mark.
 		// With no rows the check also passes.
 		if (!swerr && checkTable()) {
 			btntime.setEnabled(true);
 		} else {
 			btntime.setEnabled(false);
 		}
 		
	}
	
	
	/**
	 * テーブルクリア処理
	 */
	private void clearTable() {
	
		for(int i = 0; i < 20; i++) {
			for(int j = 0; j < 3; j++) {
				for(int k = 0; k < 10; k++) {
					tblcarid[i][j][k] = 0;
					tblcarname[i][j][k] = "";
					tblheadid[i][j][k] = 0;
					tblbodyid[i][j][k] = 0;
					tbluserid[i][j][k] = 0;
					tblrest[i][j][k] = 0;
					tbltime[i][j][k] = 0;
					tblserv[i][j][k] = 0;
					tblflag[i][j][k] = 0;
				} 
			} 
		}
	}
	
	
	/**
	 * 車輛名称の取得
	 * 
	 * @param	pcarid
	 * @return	String
	 * @throws	SQLException
	 */
	private String getCarname(int pcarid) throws SQLException  {

		// An empty name is returned when the lookup gives back no result set.
		String rtnname = "";
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl as cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pcarid;
		rsCars = dbCars.readSequential(sqlQuery,"Pickup1130");
		
		if (rsCars != null) {
			rtnname = rsCars.getString("name");
		}
		
		return rtnname;
	}

	
	/**
	 * 送り順設定ボタン押下可否
	 * 
	 * @return	boolean
	 */
	private boolean checkTable() {
	
		// Stops at the first row whose mark column is empty and returns false; any table with
		// every row marked, including an empty one, returns true.
		boolean rtncode = false;
		String wrkmark = "";
		
		for(int i = 0 ; i < model1.getRowCount(); i++) {
			wrkmark = (String) jTable1.getValueAt(i,1);
			if(wrkmark.equals("")) {
				return rtncode;
			}
		}
		rtncode = true;
		
		return rtncode;
	}

	
	/**
	 * MyRendererクラス(ＪＴＡＢＬＥ表示)
	 * 
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;
		
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row, int column) {
			
			// Car, mark and first-trip columns are centred explicitly; the other columns get no
			// alignment call here.
			switch (column) {
			case 0 :	//　車輌
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1 :	//　確認マーク
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 2 :	//　１便
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// Even rows get a white background and odd rows a light grey one, so rows alternate.
			if(row % 2 == 0){
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	} 

}
