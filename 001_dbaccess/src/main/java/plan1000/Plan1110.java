/*
 * Shows a modal month view of active users, filtered by the first kana of their reading, with
 * their weekday attendance marks, care level label and a mark if a plan record exists in the
 * month. setItem picks the current month and calls getTerm and then setInitial; the prev/next
 * buttons and the kana toggles call them again with a new month or filter. setInitial runs a
 * joined SQLite query and calls getReportplan once per user row. For each user it fills a visible
 * table and a hidden one-column id table with the same row index. A row click opens Plan1111 for
 * that user and the current sterm..eterm range, then reloads the list.
 */
package plan1000;

import connect.CnSQLite;

import dbaccess.DbReportPlan;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

//*******************************************************************************
// 計画管理(Plan1110)
//*******************************************************************************
public class Plan1110 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Plan1110";
	
	/**
	 * Public so callers can reach it; the dialog's owner is the frame passed to the constructor,
	 * not this field.
	 */
	public  JFrame frame = null;
	private JDialog dialog = null;
	private JPanel jPanel = null;
	/**
	 * Shared by setInitial and getReportplan, which overwrites it while the user query's result
	 * set is still being read; the user query has already run by then.
	 */
	private String sqlQuery;			// SQL文

	// ボタン定義
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "氏名", "ｶﾅ氏名", "介護度", "日", "月", "火", "水", "木", "金", "土", "" };
	/**
	 * Placeholder single blank row; setInitial removes it before adding real data.
	 */
	private String[][] rowData1 = { { "", "", "", "", "", "", "", "", "", "", "" } };
	/**
	 * Hidden id table: row i holds the user id for row i of jTable1, so both models must be filled
	 * and cleared together and never sorted apart.
	 */
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	/**
	 * One toggle per kana group; index ix matches arykana[ix] and the case number in setInitial's
	 * filter switch, with 0 meaning no filter.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;

	/**
	 * Row index of the last clicked user row, used to read the id from jTable2.
	 */
	private int rowNo = 0;
	/**
	 * Count of rows loaded by the last setInitial call.
	 */
	private int row = 0;
	/**
	 * Kana group index in force, reapplied when the month changes or after returning from
	 * Plan1111.
	 */
	private int savkana = 0;
	/**
	 * Reference date as a yyyyMMdd integer; it is compared against userstatetbl sdate/edate to
	 * pick the weekday pattern in force.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	/**
	 * First and last day of the displayed month as yyyyMMdd integers, set by getTerm and passed to
	 * queries and to Plan1111.
	 */
	private int sterm = 0;
	private int eterm = 0;

	// ｶﾅ定義
	private String[] arykana = { "全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ" };

	// Connect
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private DbReportPlan dbReportPlan;
	private ResultSet rsUserJoin;
	private ResultSet rsReportPlan;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	//*******************************************************************************
	// コンストラクタ
	//
	// 引数：
	//     JFrame f
	//     String title
	//     boolean model
	//*******************************************************************************
	public Plan1110(JFrame f, String title, boolean model) {
		// Passing true for model makes the dialog modal.
		super(f, title, model);
		setSize(600, 780);
		setLocationRelativeTo(null);

		add(getJPanel(), null);
		setItem();
		// On a modal dialog setVisible(true) blocks until the dialog is hidden, so setItem must
		// have loaded the data before this call.
		setVisible(true);  // ←これを必ず呼び出す！！

	}
	//*******************************************************************************
	// パネル
	//
	// 引数：
	//*******************************************************************************
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			// Null layout: every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//*******************************************************************************
	// 終了ボタン
	//
	// 引数：
	//*******************************************************************************
	private JButton getBtnend() {
		if ( btnend == null ) {
			btnend = new JButton();
			btnend.setBounds(490, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// タブ遷移除外
			btnend.setFocusable(false);
			
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding a modal dialog releases the blocked setVisible(true) in the
					// constructor and returns control to the caller.
					setVisible(false);
				}
			});
			
		}
		return btnend;
	}
	//*******************************************************************************
	// <ボタン
	//
	// 引数：
	//*******************************************************************************
	private JButton getBtnprev() {
		if ( btnprev == null ) {
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			// タブ遷移除外
			btnprev.setFocusable(false);
			
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// SetDate shifts the month and leaves the new date and its display text in its
					// own fields, which are copied out right after.
					setDate.addMonth(savdate, -1);
					savdate = setDate.savdate;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// savdate is yyyyMMdd, so /10000 yields the year and (%10000)/100 the month;
					// the day is forced to 1 so the term starts on the first of the month.
					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = 1;
					getTerm(savyy, savmm, savdd);
					setInitial(savkana);
				}
			});
		}
		return btnprev;
	}
	//*******************************************************************************
	// >ボタン
	//
	// 引数：
	//*******************************************************************************
	private JButton getBtnnext() {
		if ( btnnext == null ) {
			btnnext = new JButton();
			btnnext.setBounds(170, 15, 49, 24);
			btnnext.setText(">");
			// タブ遷移除外
			btnnext.setFocusable(false);
			
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setDate.addMonth(savdate, 1);
					savdate = setDate.savdate;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = 1;
					getTerm(savyy, savmm, savdd);
					setInitial(savkana);
				}
			});
			
		}
		return btnnext;
	}

	private JScrollPane getJScrollPane1() {
		if ( jScrollPane1 == null ) {
			// 20 and 30 are the ScrollPaneConstants values for showing vertical and horizontal
			// scroll bars only as needed.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(90, 50, 480, 650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if ( jTable1 == null ) {
			// テーブルモデルの作成と特定のセルを編集不可にする
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
	
				// Every cell is read-only; changes go through Plan1111.
				public boolean isCellEditable(int row, int column) {
					boolean ret;
			        ret = false;
			        return ret;
	            }
			};
            // テーブルの作成
            jTable1 = new JTable(model1);

			// ヘッダー
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jHeader.setBackground(new Color(220,220,220));

			// 列幅の自動調整禁止
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一行選択を設定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// クリックしてもフォーカスをあてない
			jTable1.setFocusable(false);
			// 行高
			jTable1.setRowHeight(25);

			// 個別列幅Set
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			// Widths add up to 460, which fits the 480-wide scroll pane since auto-resize is off.
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);

            // クリック時のイベントリスナー
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					int i = jTable1.getSelectedRow();
					if(i != -1) {					
						rowNo = jTable1.getSelectedRow();
						// The id comes from the hidden table at the same row index; the cast works
						// because setInitial stores the id as an Integer.
						int wkuserid = (int) jTable2.getValueAt(rowNo, 0);
						String wkusername = (String) jTable1.getValueAt(rowNo, 0);
						// The list is hidden while Plan1111 is open and shown again after it
						// returns.
						setVisible(false);
						new Plan1111(dialog, "利用日設定(Plan1111)", true, wkuserid, wkusername, sterm, eterm);
						// Reload after Plan1111 returns so the marks and the plan column show any
						// changes made there.
						setInitial(savkana);

						setVisible(true);
					}
				}
            });

		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if ( jScrollPane2 == null ) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(730, 50, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			// Kept off to the side and invisible; it exists only to hold the user ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if ( jTable2 == null ) {
			// テーブルモデルの作成と特定のセルを編集不可にする
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
	
				public boolean isCellEditable(int row, int column) {
					boolean ret;
			        ret = false;
			        return ret;
	            }
			};
            // テーブルの作成
            jTable2 = new JTable(model2);

			// ヘッダー
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// 列幅の自動調整禁止
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一行選択を設定
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// クリックしてもフォーカスをあてない
			jTable2.setFocusable(false);
			// 行高
			jTable2.setRowHeight(25);

			// 個別列幅Set
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

            // クリック時のイベントリスナー
			jTable2.addMouseListener(new MouseAdapter() {
				// Empty handler; the id table is never shown to the user.
				public void mouseClicked(MouseEvent e) {
				}
            });
		}
		return jTable2;
	}

	private JToggleButton getTglkana(int ix) {
		if ( tglkana[ix] == null ) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack vertically 25 pixels apart: ix 0 is at y 50 and ix 10 at y 300.
			int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
	    		public void mouseClicked(MouseEvent e) {
	    			// ix is captured by the listener, so each toggle reloads the list with its own
	    			// group index.
	    			savkana = ix;
	    			setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	private JTextField getTxtyymm() {
		if ( txtyymm == null ) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 15, 99, 24);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	//*******************************************************************************
	// 詳細設定
	//
	// 引数：
	//     なし
	//*******************************************************************************
	private void setItem() {

		// ボタン
		lblmsg = new JLabel();
		// Red message label; setInitial clears it at each reload.
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnprev(), null);
        jPanel.add(getBtnnext(), null);
        jPanel.add(getTxtyymm(), null);
        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);

		// ｶﾅ
		group = new ButtonGroup();
		for (int i = 0; i < 11; i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
		// Starts on the all-users group, matching savkana = 0 and the empty filter case.
		tglkana[0].setSelected(true);
		savkana = 0;
		
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date as a yyyyMMdd integer, for example year*10000 + month*100 + day.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtYmd(savdate);
		savyymm = setDate.savyymm;
		fmtyymm = setDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// savyymm is split as year*100 + month, and the day is set to 1 so the term covers the
		// whole month.
		int savyy = savyymm / 100;
		int savmm = savyymm % 100;
		int savdd = 1;

		getTerm(savyy, savmm, savdd);
		setInitial(savkana);

	}
	//*******************************************************************************
	// 初期処理
	//
	// 引数：
	//     lnkkana:ｶﾅ区分
	//*******************************************************************************
	private void setInitial(int lnkkana) {

		// リスト表示
		lblmsg.setText("");
		// Rows are removed from the last index down so removing one does not shift the indices
		// still to be removed.
		for (int i = (model1.getRowCount() - 1); i >= 0; i--) {
		    model1.removeRow(i);
		}
		for (int i = (model2.getRowCount() - 1); i >= 0; i--) {
		    model2.removeRow(i);
		}
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			dbReportPlan = new DbReportPlan();
			
			// 変数初期化
			rsUserJoin = null;
			rsReportPlan = null;
			sqlQuery = "";

			// 削除済、利用終了の利用者を除外する
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " userfixed AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + "   id,name1,name2,kana1,kana2,level";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			// Keeps users with no end value (0) or whose end is on or after the first day of the
			// month.
			sqlQuery = sqlQuery + " AND (useend = 0 OR useend >= " + sterm + ")";
			// 抽出条件追加(ｶﾅ)
			switch (lnkkana) {
			case 1:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
				break;
			}
			sqlQuery = sqlQuery + " )";

			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixed";
			// LEFT JOIN keeps users with no weekday record in force on savdate; their day columns
			// come back NULL, which getInt reads as 0, so no mark is shown.
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			// The care level label is looked up in the control table under code CARELEVEL by the
			// user's level number.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery, "Plan1110");
			// The loop relies on readSequential and readNext returning null once no row is left,
			// so an empty result leaves both tables empty.
			while (rsUserJoin != null) {
				int chkid = rsUserJoin.getInt("id");
				String chkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String chkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String chklevelname = rsUserJoin.getString("levelmark");
				String chksun = "";
				if( rsUserJoin.getInt("sun") == 1){
					chksun = "○";
				}	
				String chkmon = "";
				if( rsUserJoin.getInt("mon") == 1){
					chkmon = "○";
				}	
				String chktue = "";
				if( rsUserJoin.getInt("tue") == 1){
					chktue = "○";
				}	
				String chkwed = "";
				if( rsUserJoin.getInt("wed") == 1){
					chkwed = "○";
				}	
				String chkthu = "";
				if( rsUserJoin.getInt("thu") == 1){
					chkthu = "○";
				}	
				String chkfri = "";
				if( rsUserJoin.getInt("fri") == 1){
					chkfri = "○";
				}	
				String chksat = "";
				if( rsUserJoin.getInt("sat") == 1){
					chksat = "○";
				}	
				// Runs a second query for each user through the separate dbReportPlan object while
				// the user cursor stays open.
				String chkcomp = getReportplan(chkid, sterm, eterm);

				model1.addRow(new Object[] { chkname, chkkana, chklevelname, chksun, chkmon, chktue, chkwed, chkthu, chkfri, chksat, chkcomp });
				// Added right after the visible row so both tables keep the same index for this
				// user.
				model2.addRow(new Object[] { chkid });
				row = row + 1;

				rsUserJoin = dbUserJoin.readNext("Plan1110");
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line of the top stack frame with the exception class and message.
			String strLog = "Plan1110=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUserJoin.closeDB("Plan1110");
			dbReportPlan.closeDB("Plan1110");
			cnSQLite.closeCN();
		}
		// The renderer is set again on every reload; it applies to all Object-typed cells of
		// jTable1.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	//*******************************************************************************
	// 対象月の期間Get
	//
	// 引数：
	//     pyy:対象年
	//     pmm:対象月
	//     pdd:対象日
	//*******************************************************************************
	private void getTerm(int pyy, int pmm, int pdd) {

		int savyy = pyy;
		int savmm = pmm;
		int savdd = pdd;

		// 対象日を設定
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence pmm - 1.
		cal.set(savyy, savmm - 1, savdd);

		// Moving to the first of the next month and back one day gives the month's last day; for
		// month 4, day 1 this gives day 30 of month 4, so eterm = year*10000 + 430.
		cal.add(Calendar.MONTH, 1);  // １ヶ月加算
		cal.add(Calendar.DAY_OF_MONTH, -1);  // １日減算

        // 期間終了日を取得
		int wrkyy  = cal.get(Calendar.YEAR);
		int wrkmm  = cal.get(Calendar.MONTH) + 1;
		int wrkdd  = cal.get(Calendar.DATE);

		// The start uses the given day as is; callers pass 1, so sterm ends in 01.
		sterm = (savyy * 10000) + (savmm * 100) + savdd;
		eterm = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
	}

	//*******************************************************************************
	// 記録済確認
	//
	// 引数：
	//     puserid:利用者ID
	//     psterm:期間開始日
	//     peterm:期間終了日
	//*******************************************************************************
	private String getReportplan(int puserid, int psterm, int peterm) {

		String rtncode = "";
		sqlQuery = "";
		sqlQuery = sqlQuery + "SELECT";
		sqlQuery = sqlQuery + " id";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " reportplantbl AS reportplan";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     userid = " + puserid;
		// BETWEEN is inclusive, so records dated on sterm or eterm count; dates are compared as
		// yyyyMMdd integers.
		sqlQuery = sqlQuery + " AND date BETWEEN " + psterm + " AND " +	peterm;

		rsReportPlan = dbReportPlan.readSequential(sqlQuery, "Plan1110");
		// Any matching row is enough for the mark; the row values are not read.
		if (rsReportPlan != null) {
			rtncode = "済";
		}
		return rtncode;
	}
	//*******************************************************************************
	//	テーブルのセル内容を設定
	//*******************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table
				, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// Name and kana columns are left-aligned; level, weekday marks and the plan mark are
			// centred.
			switch (column) {
				case 0:
				case 1:
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);		// 左寄せ
					break;
				default:
					setHorizontalAlignment(DefaultTableCellRenderer.CENTER);	// 中央寄せ
					break;
			}

			// 2色で交互に色分け
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 255, 255));
			}

			// The superclass applies the value, selection and focus state on top of the alignment
			// and background set above.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}
	
}
