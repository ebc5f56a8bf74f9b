/*
 * Shows a modal dialog that lists active users for one month and lets the operator tick users and
 * hand their ids to Plan1120's companion routine Plan1121 to build report plans for that month.
 * The constructor builds the panel, then setItem adds the components, seeds the month from today
 * and calls getTerm and setInitial, which load the list from SQLite. The previous and next buttons
 * shift savdate by one month, recompute the sterm–eterm range and reload. The visible table and
 * the hidden id table are filled row by row in step, so row i of each refers to the same user,
 * which insertProc relies on.
 */
package plan1000;

import connect.CnSQLite;

import dbaccess.DbReportPlan;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.SetDate;

/*
 * レポートの計画を作成する
*/

public class Plan1120 extends JDialog{
    private static final long serialVersionUID = 1L;

    /**
     * Passed to every database call and used as the prefix of log lines written from the catch
     * block in setInitial.
     */
    private final String programname = "Plan1120";

    public JFrame frame = null;
    
	private javax.swing.JPanel jPanel = null;	
	/**
	 * Shared by setInitial and getReportplan; getReportplan overwrites it inside setInitial's
	 * loop, after the user query has already been handed to readSequential.
	 */
	private String sqlQuery;												// sql文

	private javax.swing.JButton btnend = null;							// 戻るボタン
	private javax.swing.JButton btnupt = null;							// 作成ボタン
	private javax.swing.JButton btnprev = null;							// 前へ
	private javax.swing.JButton btnnext = null;							// 次へ
	private javax.swing.JButton btnset = null;							// 全選択
	private javax.swing.JButton btnres = null;							// 全解除
	
	private javax.swing.JTextField txtyymm = null;						// 年月を表示
	
	private javax.swing.JTable jTable1 = null;							// 画面テーブル
	private javax.swing.JScrollPane jScrollPane1 = null;
	private javax.swing.table.DefaultTableModel model1;
	/**
	 * Twelve columns: index 0 holds the Boolean tick that insertProc reads, and index 11 holds the
	 * "済" mark from getReportplan that insertProc counts.
	 */
	private String[] cname1 = {"作成","氏名","ｶﾅ氏名","介護度","日","月","火","水","木","金","土",""};

	/**
	 * Hidden table whose row i holds the user id for row i of jTable1, so a selected row can be
	 * mapped back to its id.
	 */
	private javax.swing.JTable jTable2 = null;							// ダミーテーブル
	private javax.swing.JScrollPane jScrollPane2 = null;
	private javax.swing.table.DefaultTableModel model2;
	private String[] cname2 = {"id"};
	/**
	 * The single empty starting row is removed by setInitial before any data is loaded.
	 */
	private String[][] rowData2 = {{""}};

	private javax.swing.JLabel lblmsg = null;								// メッセージラベル
	
	// 作業域の設定
	private int row = 0;													// テーブルの行数
	/**
	 * Held as an int in yyyymmdd form, so year, month and day are taken out with / and %
	 * arithmetic.
	 */
	private int savdate = 0;												// 西暦年月日
	private int savyymm = 0;												// 西暦年月
	private String fmtyymm = "";											// 表示用の年月

	/**
	 * sterm and eterm are yyyymmdd ints for the first and last day of the shown month, set by
	 * getTerm; they bound the SQL queries and are passed to plan1121.
	 */
	private int sterm = 0;													// 検索開始日
	private int eterm = 0;													// 検索終了日

	private CnSQLite cnSQLite;												// SQLiteマスタ
	private DbUserJoin dbUserJoin;											// 利用者マスタ
	private DbReportPlan dbReportPlan;										// レポート計画
	
	private ResultSet rsUserJoin;											// 利用者マスタ
	private ResultSet rsReportPlan;											// レポート計画

	private LogWrite logWrite = new LogWrite();								// ログの書き出し
	private Plan1121 plan1121 = new Plan1121();								// 計画作成ルーチン
	private SetDate setDate = new SetDate();
    
	// コンストラクタ
	public Plan1120(JFrame f,String title,boolean model) {
		// When model is true, the setVisible(true) at the end blocks this constructor until the
		// dialog is hidden.
		super(f,title,model);
        this.setSize(550, 660);
        this.setLocationRelativeTo(null);							// this を中心に配置する
		// getJPanel must run before setItem, because setItem adds components straight to the
		// jPanel field.
		add(getJPanel(), null);
		setItem();
		this.setVisible(true);
    }
    
    // 初期画面の出力
    private javax.swing.JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();

            jPanel.setBackground(new java.awt.Color(240,255,255));
            jPanel.setPreferredSize(new java.awt.Dimension(870,730));
            // With no layout manager, each component's setBounds alone decides where it sits.
            jPanel.setLayout(null);
        }
        return jPanel;
    }
    
    // 戻るボタン（click）
    private javax.swing.JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(440, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// Only hides the dialog; it is not disposed here.
                	setVisible(false);
                }
            });
        }
        return btnend;
    }
    
    // 前へボタン（click）
    private javax.swing.JButton getBtnprev() {
        if (btnprev == null) {
            btnprev = new JButton();
            btnprev.setBounds(20, 15, 49, 24);
            btnprev.setText("<");
            btnprev.setFocusable(false);
            btnprev.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// addMonth reports its result through the static fields SetDate.savdate and
                	// SetDate.fmtyymm, which are read on the next lines.
                	setDate.addMonth(savdate,-1);					// 前月の西暦年月日
                	savdate = SetDate.savdate;						// 前月の西暦年月日
                	fmtyymm = SetDate.fmtyymm;		                // 前月の表示用の西暦年月
                	txtyymm.setText(fmtyymm);
                	
                	// For a savdate ending in 0415, savmm is 4; the range always starts at day 1
                	// whatever day savdate holds.
                	int savyy = savdate / 10000;
	    			int savmm = savdate % 10000 / 100;
	    			int savdd = 1;
	    			getTerm(savyy,savmm,savdd);
                	setInitial();
                }
            });
        }
        return btnprev;
    }
    
    // 次へボタン（click）
    private javax.swing.JButton getBtnnext() {
        if (btnnext == null) {
        	btnnext = new JButton();
        	btnnext.setBounds(170, 15, 49, 24);
        	btnnext.setText(">");
        	btnnext.setFocusable(false);
        	btnnext.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
                	// Same steps as the previous-month button but one month forward.
                	setDate.addMonth(savdate,1);					// 次月の西暦年月日
                	savdate = SetDate.savdate;						// 次月の西暦年月日
                	fmtyymm = SetDate.fmtyymm;		                // 次月の表示用の西暦年月
                	txtyymm.setText(fmtyymm);
                	
                	int savyy = savdate / 10000;
	    			int savmm = savdate % 10000 / 100;
	    			int savdd = 1;
	    			getTerm(savyy,savmm,savdd);
                	setInitial();
                }
        	});
        }
        return btnnext;
    }

    // 作成ボタン（click）
    private javax.swing.JButton getBtnupt() {
        if (btnupt == null) {
        	btnupt = new JButton();
        	btnupt.setBounds(440, 575, 80, 30);
        	btnupt.setText("作成");
        	btnupt.setFocusable(false);
        	btnupt.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
        			if (insertProc() == false) {
        				// 中止の理由は insertProc が表示する
        				return;
        			}
                	lblmsg.setText("データを作成しました。");
                	// Reloading after a run refreshes column 11, so users just processed show "済".
                	setInitial();
                }
        	});
        }
        return btnupt;
    }

    // 全選択ボタン（click）
    private javax.swing.JButton getBtnset() {
        if (btnset == null) {
        	btnset = new JButton();
        	btnset.setBounds(20, 550, 79, 24);
        	btnset.setText("全選択");
        	btnset.setFocusable(false);
        	btnset.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
                	// Works because column 0 is editable and typed Boolean, so the ticks render as
                	// checkboxes.
                	for (int i = 0; i < jTable1.getRowCount(); i++) {
                		jTable1.setValueAt(true,i,0);
                	}
                }
        	});
        }
        return btnset;
    }
    
    // 全解除ボタン（click）
    private javax.swing.JButton getBtnres() {
        if (btnres == null) {
        	btnres = new JButton();
        	btnres.setBounds(100, 550, 79, 24);
        	btnres.setText("全解除");
        	btnres.setFocusable(false);
        	btnres.addActionListener(new java.awt.event.ActionListener() {
        		public void actionPerformed(java.awt.event.ActionEvent e) {
                	for (int i = 0; i < jTable1.getRowCount(); i++) {
                		jTable1.setValueAt(false,i,0);
                	}
                }
        	});
        }
        return btnres;
    }

    
    // 画面一覧の設定
    private javax.swing.JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            // Horizontal scrolling is off; the column widths set below add up to 480, within the
            // 500-wide pane.
            jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane1.setBounds(20, 50, 500, 500);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }
    
    // 画面一覧
    private javax.swing.JTable getJTable1() {
        if (jTable1 == null) {
        	// Only column 0 can be edited; every other cell is display only.
        	model1 = new MyTableModel(cname1,0) {
        		private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
        			if (column == 0) {
        				return true;
        			}
        			else {
        				return false;
        			}
        		}
        	};
            jTable1 = new JTable(model1);
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);			// 列幅の変更不可
            jHeader.setReorderingAllowed(false);		// 列移動不可
            jHeader.setBackground(new Color(220,220,220));
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            jTable1.setFocusable(false);
            jTable1.setRowHeight(25);

            // 各列の幅設定
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(10).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(11).setPreferredWidth(40);

            jTable1.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {		// クリックのイベント
                }
            });
        }
        return jTable1;
    }
    
    // id保存テーブル（ダミー）
    private javax.swing.JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // Placed beyond the 550-wide dialog and also set invisible, so it only stores ids.
            jScrollPane2.setBounds(730, 50, 50, 650);
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }
    
    // id保存テーブル（ダミー）
    private javax.swing.JTable getJTable2() {
        if (jTable2 == null) {
        	model2 = new DefaultTableModel(rowData2,cname2) {
        		private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
        			return false;
        		}
        	};
            jTable2 = new JTable(model2);
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setResizingAllowed(false);			// 列幅の変更不可
            jHeader.setReorderingAllowed(false);		// 列移動不可
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
            jTable2.setRowHeight(25);

            // 各列の幅設定(列順)
            jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

            jTable2.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {		// クリックのイベント
                }
            });
        }
        return jTable2;
    }
    
    // 年月表示ボックス
    private javax.swing.JTextField getTxtyymm() {
        if (txtyymm == null) {
            txtyymm = new JTextField();
            txtyymm.setBounds(70, 15, 99, 24);
            // Not focusable, so the month can change only through the arrow buttons.
            txtyymm.setFocusable(false);
            txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return txtyymm;
    }
    
    // アイテム設定
    private void setItem() {
    	// ラベルの設定    
    	lblmsg = new JLabel();
        lblmsg.setBounds(20, 575,150, 19);
        lblmsg.setForeground(Color.red);			// 文字色
        lblmsg.setText("");
        jPanel.add(lblmsg);
        
    	jPanel.add(getBtnend(), null);
    	jPanel.add(getBtnupt(), null);
    	jPanel.add(getBtnprev(), null);
    	jPanel.add(getBtnnext(), null);
    	jPanel.add(getBtnset(), null);
    	jPanel.add(getBtnres(), null);
    	jPanel.add(getTxtyymm(), null);
    	jPanel.add(getJScrollPane1(), null);
    	jPanel.add(getJScrollPane2(), null);
    	 	
    	// Today's date is formatted as yyyyMMdd and parsed into the int form used everywhere else.
    	Date date = new Date();
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
    	savdate = Integer.parseInt(fmt.format(date));
    	
    	// fmtYmd fills the static SetDate fields read on the next two lines.
    	setDate.fmtYmd(savdate);					// 実行年月の表示用文字列
    	savyymm = SetDate.savyymm;							// 実行年月
    	fmtyymm = SetDate.fmtyymm;
    	txtyymm.setText(fmtyymm);
    	
    	// 開始日、終了日の取得
    	int savyy = savyymm / 100;
		int savmm = savyymm % 100;
		int savdd = 1;
		getTerm(savyy,savmm,savdd);
    	setInitial();
    }
 
    // 画面初期処理
    private void setInitial() {
        
    	lblmsg.setText("");

    	// テーブルをクリアする
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
        	model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
        	model2.removeRow(i);
        }
        row = 0;

        try {
        	// New connection and table objects are made on every reload and closed in the finally
        	// block.
        	cnSQLite = new CnSQLite();
        	dbUserJoin = new DbUserJoin();
        	dbReportPlan = new DbReportPlan();
        	rsUserJoin = null;
        	rsReportPlan = null;
        	
		// SQL文の作成
        	sqlQuery = "";
        	sqlQuery += "WITH";
        	sqlQuery += " userfixed AS";
        	sqlQuery += " (";
        	sqlQuery += " SELECT";
        	sqlQuery += "   id,name1,name2,kana1,kana2,level";
        	sqlQuery += " FROM";
        	sqlQuery += " userfixedtbl";
        	sqlQuery += " WHERE";
        	// Keeps only users with an empty deldate whose useend is 0 or not before the first day
        	// of the month.
        	sqlQuery += "     deldate = ''";
        	sqlQuery += " AND (useend = 0 OR useend >= "+sterm+")";
        	sqlQuery += " )";
        	
        	sqlQuery += " SELECT";
        	sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
        	sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
        	sqlQuery += ",cntl.stritem02 AS levelmark";
        	sqlQuery += " FROM";
        	sqlQuery += " userfixed";
        	// The state row chosen is the one whose sdate–edate span covers savdate; when none
        	// matches the weekday columns are NULL, which getInt reads as 0, so no ○ is shown.
        	sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= "+savdate+" AND userstate.edate >= "+savdate;
        	// The care level label comes from the cntltbl row with code 'CARELEVEL' and the user's
        	// level number.
        	sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
        	sqlQuery += " ORDER BY";
        	sqlQuery += " userfixed.kana1,userfixed.kana2";
        	
        	int chkid;								// id
        	String chkname;							// 名前
        	String chkkana;							// ｶﾅ
        	String chkcomp;							// 計画作成済か
        	String chklevelname;					// 介護度
        	String chksun;							// 日
        	String chkmon;							// 月
        	String chktue;							// 火
        	String chkwed;							// 水
        	String chkthu;							// 木
        	String chkfri;							// 金
        	String chksat;							// 土
        	
        	// The loop treats a null ResultSet as the end of the rows; readNext gets only the
        	// program name and returns the next row or null.
        	rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);
        	while (rsUserJoin != null) {
        		chkid = rsUserJoin.getInt("id");
        		chkname = rsUserJoin.getString("name1")+" "+rsUserJoin.getString("name2");
        		chkkana = rsUserJoin.getString("kana1")+" "+rsUserJoin.getString("kana2");
        		chklevelname = rsUserJoin.getString("levelmark");
        		chksun = "";
        		if (rsUserJoin.getInt("sun") == 1) chksun = "○";
        		chkmon = "";
        		if (rsUserJoin.getInt("mon") == 1) chkmon = "○";
        		chktue = "";
        		if (rsUserJoin.getInt("tue") == 1) chktue = "○";
        		chkwed = "";
        		if (rsUserJoin.getInt("wed") == 1) chkwed = "○";
        		chkthu = "";
        		if (rsUserJoin.getInt("thu") == 1) chkthu = "○";
        		chkfri = "";
        		if (rsUserJoin.getInt("fri") == 1) chkfri = "○";
        		chksat = "";
        		if (rsUserJoin.getInt("sat") == 1) chksat = "○";
        		// Runs one extra query per user to decide the "済" mark for column 11.
        		chkcomp = getReportplan(chkid,sterm,eterm);
        		// The tick starts false, and the id is added to model2 at the same index so the
        		// two tables stay aligned.
        		model1.addRow(new Object []{false,chkname,chkkana,chklevelname,chksun,chkmon,chktue,chkwed,chkthu,chkfri,chksat,chkcomp});
        		model2.addRow(new Object []{chkid});
        		row++;
        		rsUserJoin = dbUserJoin.readNext(programname);
        	}
        
        }
        catch(Exception e) {
            // The log line takes the line number from the top stack frame, written as
            // programname=line ExceptionClass: message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = this.programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
            logWrite.logWrite(strLog);
        	e.printStackTrace();
        }
        finally {
        	// Runs whether or not loading failed, so the handles opened above are closed on every
        	// reload.
        	dbUserJoin.closeDB(programname);
        	dbReportPlan.closeDB(programname);
        	cnSQLite.closeCN();
        }
        
    // Column 0 has class Boolean, so its checkbox keeps the Boolean renderer; this renderer covers
    // the Object columns.
    jTable1.setDefaultRenderer(Object.class, new MyRenderer());
   }
    
	// 計画投入の開始日、終了日を取得する
	private void getTerm(int pyy,int pmm,int pdd) {
		
		int savyy = pyy;
		int savmm = pmm;
		int savdd = pdd;
		int wrkyy;
		int wrkmm;
		int wrkdd;
		
		// 翌月1日の前日（月末日）を求める
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence pmm-1; moving to the same day next month and back one
		// day gives the month's last day.
		cal.set(savyy,savmm-1,savdd);
		cal.add(Calendar.MONTH,1);
		// For pmm 4 and pdd 1 the calendar moves to the first of month 5 and then back to the
		// thirtieth of month 4.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		// カレンダーから情報を取得
		wrkyy = cal.get(Calendar.YEAR);
		wrkmm = cal.get(Calendar.MONTH) + 1;	// 1月が0なので+1
		wrkdd = cal.get(Calendar.DAY_OF_MONTH);
		
		// For month 4 sterm ends in 0401 and eterm in 0430, both as yyyymmdd ints.
		sterm = savyy*10000+savmm*100+savdd;
		eterm = wrkyy*10000+wrkmm*100+wrkdd;
	}
    
	/**
	 * Returns "済" when readSequential gives a non-null result for reportplantbl rows of this user
	 * dated within psterm to peterm, otherwise an empty string.
	 */
	private String getReportplan(int puserid,int psterm,int peterm) {
        
    	String rtncode = "";

    	// SQL文の作成
        sqlQuery = "";
        sqlQuery += "SELECT";
        sqlQuery += " id";
        sqlQuery += " FROM";
        sqlQuery += " reportplantbl AS reportplan";
        sqlQuery += " WHERE";
        sqlQuery += "     userid = "+puserid;
        sqlQuery += " AND date BETWEEN "+psterm+" AND "+peterm;
        
        rsReportPlan = dbReportPlan.readSequential(sqlQuery,programname);
        if (rsReportPlan != null) {
        	rtncode = "済";
        }
       return rtncode;
    }
    
	// 作成処理
    private boolean insertProc() {
    	
    	// Collects ids of ticked rows from the hidden table at the same index and counts how many
    	// of them already show "済".
    	ArrayList<Integer> lstuserid = new ArrayList<Integer>();
    	boolean blnProc;				// 処理フラグ
    	String mode;					// 作成済フラグ
    	int cnt = 0;					// 作成済カウント

    	for (int i = 0;i < jTable1.getRowCount(); i++) {
    		blnProc = (boolean) jTable1.getValueAt(i,0);		// 処理フラグ
    		mode = (String) jTable1.getValueAt(i,11);			// 作成済フラグ
    		if (blnProc == true) {
    			lstuserid.add((Integer)jTable2.getValueAt(i,0));	// id
    			if (!mode.equals("")) cnt = cnt + 1;				// 作成済カウント
    		}
    	}

    	// 選択されたデータが存在しない場合は中止
    	if (lstuserid.size() == 0) {
    		lblmsg.setText("利用者が選択されていません。");
    		return false;
    	}
    	
    	// 作成済のデータが存在する場合の確認処理
    	if (cnt != 0) {
    		String msg = "すでに作成されたデータが存在します。"+CommonArea.crlf+"作成しますか。";
			int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
			if (rtn != JOptionPane.YES_OPTION) {
				return false;
			}
    	}
    	// 選択したidの配列を作成する
    	int[] userid = new int[lstuserid.size()];
    	for (int i = 0;i < lstuserid.size(); i++) {
    		userid[i] = lstuserid.get(i);
    	}
    	
    	// The wait cursor is shown only while plan1121.proc runs and is set back to the default
    	// right after it returns.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	// idの配列を計画作成ルーチンに渡す
    	plan1121.proc(userid,sterm,eterm);

    	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	return true;
    }
	
	// 一覧表示のレンダラ設定
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Column 0 and 1 cells are left aligned and all others centred.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			// setBackground on this renderer also records the colour used for unselected cells, so
			// it must run before the super call, which applies it unless the row is selected; even
			// rows are white and odd rows match the panel colour.
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			}
			else {
				setBackground(new Color(240,255,255));
			}
            
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	
	// テーブル(model)のクラス設定
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
        public MyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }
		/**
		 * Column 0 returns Boolean so JTable uses a checkbox renderer and editor for it; columns 1
		 * to 11 return Object.
		 */
		public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
            case 0:
                return Boolean.class;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return Object.class;
            }
            // Reached only for an index outside 0 to 11, and then takes the class of row 0's
            // value.
            return this.getValueAt(0, columnIndex).getClass();
        }

	}
}
