/*
 * A modal dialog that lists up to ten distinct pickup dates from the displayed day onward. Each
 * date row has two button-like cells that print a slip through one of two report classes, chosen
 * by the pattern combo box. The constructor builds the panel, and setItem then places the
 * components, reads today's date, restores the saved pattern index from the control table and
 * calls setInitial to fill the tables. The prev and next buttons move savdate by one day through
 * SetDate and reload the list. Each table click prints when it lands on column 2 or 3, then saves
 * the current pattern index back to the control row, inserting that row the first time.
 */
package pickup2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Pickup2110 extends JDialog{
	private static final long serialVersionUID = 1L;
	//プログラム名と変数
	private final String programname = "Pickup2110";

    public JFrame frame = null;
	private JPanel jPanel = null;

	/**
	 * Shared query text, rebuilt from empty before each read in setItem, setInitial and
	 * cntlUpdate.
	 */
	private String sqlQuery = "";
	//ボタン
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;

	private JTextField txtdate = null;

	//日付テーブル
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"日付", "曜日", "", ""};
	/**
	 * A single blank placeholder row, which setInitial removes before adding real rows.
	 */
	private String[][] rowData1 = {{"", "", "", ""}};

	//日付データ
	private JScrollPane jScrollPane2 = null;
	/**
	 * Hidden table kept parallel to jTable1: row i holds the integer date shown formatted in row i
	 * of jTable1, and printProc reads it from there.
	 */
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"date"};
	private String[][] rowData2 = {{""}};

	//pattern選択
	private JComboBox<String> cmbpattern = null;
	/**
	 * The position in this array is the index printProc switches on (0 prints with Pickup2111, 1
	 * with Pickup2112), and it is saved as intitem01.
	 */
	private String[] aryPattern = {"パターン１", "パターン２"};

	//フィールド
	private final String[] aryweekname = {"",
											"日",
											"月",
											"火",
											"水",
											"木",
											"金",
											"土"};
	/**
	 * Displayed day as an eight-digit yyyyMMdd integer; setInitial lists pickup dates greater than
	 * or equal to it.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String fmtdate = "";

	/**
	 * Set from the control row read in setItem or after cntlUpdate inserts it; it decides whether cntlUpdate updates that
	 * row or inserts a new one.
	 */
	private boolean swExists = false;
	/**
	 * Pattern index read from the control row; it is 0 when no row exists.
	 */
	private int cmbindex = 0;
	/**
	 * id and adddate of the existing control row, carried over unchanged when cntlUpdate updates
	 * that row.
	 */
	private int tblid = 0;
	private String tbladddate = "";

	/**
	 * Connection and table helpers are created anew for each operation and closed in that
	 * operation's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPickupHead dbPickupHead;
	private ResultSet rsCntl;
	private ResultSet rsPickupHead;

	//他クラス
	private LogWrite logWrite = new LogWrite();
	private Pickup2111 pickup2111 = new Pickup2111();
	private Pickup2112 pickup2112 = new Pickup2112();
	private SetDate setDate = new SetDate();

	//**********************************************************************************************
	//メイン
	//**********************************************************************************************
	public Pickup2110(JFrame f, String title, boolean model) {
		//まず親クラスを初期化
		super(f, title, model);
		setSize(390,420);

		setLocationRelativeTo(null);
		// The components and data are set up before setVisible(true), because a modal dialog
		// blocks in setVisible until it is hidden.
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}
	//**********************************************************************************************
	//ＪＰａｎｅｌ
	//**********************************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			//必須：ＪＰａｎｅｌを絶対配置に
			jPanel.setPreferredSize(new Dimension(360, 410));
			// With a null layout, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    //戻るボタン
	private JButton getBtnend() {
		 if (btnend == null) {
			 btnend = new JButton();
			 btnend.setBounds(280, 10, 80, 30);
			 btnend.setText("戻る");
			 btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			 btnend.setFocusable(false);
			 // Hiding the modal dialog releases the constructor's blocked setVisible(true) call.
			 btnend.addActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent e) {
					 //閉じる
					 setVisible(false);
				 }
			 });
		 }
		 return btnend;
	 }

    //前日へボタン
	private JButton getBtnprev() {
		 if (btnprev == null) {
			 btnprev = new JButton();
			 btnprev.setBounds(20, 15, 49, 24);
			 btnprev.setText("<");
			 btnprev.setFocusable(false);
			 btnprev.addActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent e) {
					 //表示日付（前日）
					 setDate.addDate(savdate, -1);
					 savdate = setDate.savdate;
					 savweek = setDate.savweek;
					 fmtdate = setDate.fmtymdw;
					 txtdate.setText(fmtdate);
					 // Reloads both tables so the list starts at the new savdate.
					 setInitial();
				 }
			 });
		 }
		 return btnprev;
	 }

    //翌日へボタン
	private JButton getBtnnext() {
		 if (btnnext == null) {
			 btnnext = new JButton();
			 btnnext.setBounds(210, 15, 49, 24);
			 btnnext.setText(">");
			 btnnext.setFocusable(false);
			 btnnext.addActionListener(new ActionListener() {
				 public void actionPerformed(ActionEvent e) {
					 //表示日付（翌日）
					 setDate.addDate(savdate, 1);
					 savdate = setDate.savdate;
					 savweek = setDate.savweek;
					 fmtdate = setDate.fmtymdw;
					 txtdate.setText(fmtdate);
					 setInitial();
				 }
			 });
		 }
		 return btnnext;
	 }
	//日付スクロールペイン
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 85, 340, 285);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//日付テーブル
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1)
			{
				private static final long serialVersionUID = 1L;
				// Only the date column accepts edits, and those edits change only the displayed
				// text, because printing takes the date from jTable2.
				public boolean isCellEditable(int row, int column) {
					if(column == 0)
					  return true;
					else
					  return false;
				}
			};

			jTable1 = new JTable(model1);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(140);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth( 60);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 60);

			// These renderers only draw a button; the clicks on them are handled by the mouse
			// listener below.
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("迎え"));

			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("送り"));

			//クリックでイベント発生
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				 public void mouseClicked(MouseEvent e){
					// The selected cell at the time of the click identifies which row and which
					// button was pressed.
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();

					if(rowNo != -1  || colNo != -1) {
						// Column 2 prints in mode "M" and column 3 in mode "S"; clicks on the
						// other columns print nothing.
						if(colNo == 2) {
							printProc(rowNo, "M");
						}
						if(colNo == 3) {
							printProc(rowNo, "S");
						}
					}
					// The pattern index is saved on every click, including clicks on the date
					// column.
					cntlUpdate();
					// Clearing the selection keeps the selected cell from carrying over to the
					// next click.
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	//日付スクロールペイン
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// The bounds lie inside jScrollPane1's area, but the pane is hidden, so it only serves
			// as storage for the row dates.
			jScrollPane2.setBounds(250, 85, 60, 285);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	//日付テーブル
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2)
			{
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
				return false;}
			};

			jTable2 = new JTable(model2);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//複数行同時選択不可
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			// Row height matches jTable1's 25 so the two tables stay visually aligned if this one
			// is shown.
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
		}
		return jTable2;
	}
    //日付表示用テキストボックス
	private JTextField getTxtdate() {
		 if (txtdate == null) {
			 txtdate = new JTextField();
			 txtdate.setBounds(70, 15, 139, 24);
			 txtdate.setFocusable(false);
			 txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		 }
		 return txtdate;
	 }
    //パターン選択コンボボックス
	private JComboBox<String> getCmbpattern() {
		if(cmbpattern== null) {
			cmbpattern = new JComboBox<>(aryPattern);
			cmbpattern.setBounds(20,50,100,24);
			cmbpattern.setBackground(Color.white);
		}
		return cmbpattern;
	}
	//**********************************************************************************************
	//アイテム
	//**********************************************************************************************
	private void setItem() {
		 //ボタン
		 jPanel.add(getBtnend(), null);
		 jPanel.add(getBtnprev(), null);
		 jPanel.add(getBtnnext(), null);
		 //テーブル（ＪＴａｂｌｅ）
		 jPanel.add(getJScrollPane1() ,null ); 					//表
		 jPanel.add(getJScrollPane2() ,null ); 					//表
		 //日付テキストボックス
		 jPanel.add(getTxtdate() ,null );
		 //パターンコンボボックス
		 jPanel.add(getCmbpattern() ,null );

		 //****************
		 //初期値設定
		 //****************
		 //本日日付の取得
		 Date date = new Date();
		 // Today's date is formatted as yyyyMMdd and parsed to an int, the same shape the pickup
		 // table's date column is compared with.
		 SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		 savdate = Integer.parseInt(fmt.format(date));

		 try {
			 //表示日付（当日）
			 setDate.fmtDate(savdate);
			 savdate = setDate.savdate;
			 savweek = setDate.savweek;
			 fmtdate = setDate.fmtymdw;

			 txtdate.setText(fmtdate);

		     cnSQLite = new CnSQLite();
		     //control
			 dbCntl = new DbCntl();

			 rsCntl = null;
			 sqlQuery = "";
			 sqlQuery += " SELECT";
			 sqlQuery += " *";
			 sqlQuery += " FROM";
			 sqlQuery += " cntltbl AS cntl";
			 sqlQuery += " WHERE";
			 sqlQuery += "     cntl.deldate = ''";
			 sqlQuery += " AND cntl.code = 'pickup2110'";
			 // A null result is treated as no saved control row.
			 rsCntl = dbCntl.readSequential(sqlQuery, programname);

			 if (rsCntl != null) {
				 // intitem01 holds the combo box index last saved by cntlUpdate.
				 cmbindex = rsCntl.getInt("intitem01");

				 swExists = true;
				 tblid = rsCntl.getInt("id");
				 tbladddate = rsCntl.getString("adddate");
			 }  else {
				 cmbindex = 0;

				 swExists = false;
				 tblid = 0;
				 tbladddate = "";
			 }
		 } catch (Exception e) {

		    // The log line takes the form programname=lineNumber ExceptionClass: message, using
		    // the first frame of the trace.
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
							 		+ st[0].getLineNumber() + " "
							 		+ e.getClass().getName() + ": "
							 		+ e.getMessage();
			//ログファイルへの書き出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
		 } finally {
			// Runs on success or failure, so the connection opened above is closed either way.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

		// Applied after the database block, so the combo box keeps index 0 if the read failed
		// before cmbindex was set.
		cmbpattern.setSelectedIndex(cmbindex);

		 //****************
		 //初期表示
		 //****************
		 setInitial();

	}
	//**********************************************************************************************
	//初期表示
	//**********************************************************************************************
	private void setInitial() {
		//テーブルクリア－
		for(int i = model1.getRowCount() - 1; i >= 0; i--)
			model1.removeRow(i);

		for(int i = model2.getRowCount() - 1; i >= 0; i--)
			model2.removeRow(i);

		try {
			 cnSQLite = new CnSQLite();
		     //pickup
			 dbPickupHead = new DbPickupHead();

		   	 rsPickupHead = null;
			 sqlQuery = "";
			 sqlQuery += " SELECT";
			 sqlQuery += " date";
			 sqlQuery += " FROM";
			 sqlQuery += " pickupheadtbl AS pickuphead";
			 sqlQuery += " WHERE";
			 // savdate is appended as a bare number, so the column is compared with an integer.
			 sqlQuery += " date >= " + String.valueOf(savdate);
			 // Grouping by date gives one row per distinct date; after sorting, LIMIT keeps the
			 // ten earliest dates on or after savdate.
			 sqlQuery += " GROUP BY";
			 sqlQuery += " date";
			 sqlQuery += " ORDER BY";
			 sqlQuery += " date";
			 sqlQuery += " LIMIT 10";
			 rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);

			 // The loop ends when readNext returns null, which it treats as the end of the rows.
			 while (rsPickupHead != null) {
				//日付＆曜日表示
				int chkdate = rsPickupHead.getInt("date");
				setDate.fmtDate(chkdate);
				// The loop overwrites the savweek and fmtdate fields with each row's values, but
				// savdate is left alone, so prev and next still step from the displayed day.
				savweek = setDate.savweek;
				fmtdate = setDate.fmtdate;

				String chkfmtdate = fmtdate;
				String chkweek = aryweekname[savweek];

				// Only three values are given, so the fourth column stays null; its button
				// renderer ignores the value.
				model1.addRow(new Object[] {chkfmtdate, chkweek, ""});
				// The date is stored as a boxed int, which lets printProc cast the cell straight
				// back to int.
				model2.addRow(new Object[] {chkdate});

				rsPickupHead = dbPickupHead.readNext(programname);
			 }
		 } catch (Exception e) {
		    StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
							 		+ st[0].getLineNumber() + " "
							 		+ e.getClass().getName() + ": "
							 		+ e.getMessage();
		  //ログファイルへの書き出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
		 } finally {
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		//背景色設定
		(jTable1).setDefaultRenderer(Object.class, new MyRenderer());
	}
	//----------
	//伝票発行
	//----------
	private boolean printProc(int prow, String pmode) {
		// The date comes from the hidden table at the same row index as the clicked row.
		int wrkdate = (int) jTable2.getValueAt(prow, 0);

		int ix = cmbpattern.getSelectedIndex();

		//カーソルを待ちカーソルへ変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		switch(ix) {
		case 0:
			pickup2111.print(wrkdate, pmode);
			break;
		case 1:
			pickup2112.print(wrkdate, pmode);
			break;
		// Any other index prints nothing.
		default:
			break;
		}

		//カーソルを元に戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// Returns true in every case, and the caller does not read the result.
		return true;
	}

	//**********************************************************************************************
	//cntl更新処理
	//**********************************************************************************************
	private void cntlUpdate(){
		//**************************************
		//ﾌｧｲﾙの書き込み
		//**************************************
		boolean rtncode = false;
		//現在時間取得
		Date date = new Date();
		// Timestamp to the millisecond, 17 digits, used for adddate and uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

	    try {
	    		//接続作成
	    		cnSQLite = new CnSQLite();
	    		dbCntl = new DbCntl();
	    		//結果セット
		   		rsCntl = null;
		   		//AutoCommit実行中断
	    		cnSQLite.dataAutoCommit(false);
				//データセット
	    		dbCntl.code = "pickup2110";
	    		dbCntl.no = 0;
	    		dbCntl.name = "帳票";

	    		dbCntl.stritem01 = "";
	    		dbCntl.stritem02 = "";
	    		dbCntl.stritem03 = "";
	    		dbCntl.stritem04 = "";
	    		dbCntl.stritem05 = "";
	    		dbCntl.stritem06 = "";
	    		dbCntl.stritem07 = "";
	    		dbCntl.stritem08 = "";
	    		dbCntl.stritem09 = "";
	    		dbCntl.stritem10 = "";
	    		dbCntl.stritem11 = "";
	    		dbCntl.stritem12 = "";
	    		dbCntl.stritem13 = "";
	    		dbCntl.stritem14 = "";
	    		dbCntl.stritem15 = "";

	    		// The selected pattern index is the only value stored; every other item field is
	    		// blanked or zeroed.
	    		dbCntl.intitem01 = cmbpattern.getSelectedIndex();
	    		dbCntl.intitem02 = 0;
	    		dbCntl.intitem03 = 0;
	    		dbCntl.intitem04 = 0;
	    		dbCntl.intitem05 = 0;
	    		dbCntl.intitem06 = 0;
	    		dbCntl.intitem07 = 0;
	    		dbCntl.intitem08 = 0;
	    		dbCntl.intitem09 = 0;
	    		dbCntl.intitem10 = 0;

	    		dbCntl.decitem01 = 0.0;
	    		dbCntl.decitem02 = 0.0;
	    		dbCntl.decitem03 = 0.0;
	    		dbCntl.decitem04 = 0.0;
	    		dbCntl.decitem05 = 0.0;

	    		// An update keeps the id and adddate read from the control row and changes only uptdate.
	    		if (swExists) {
	    			dbCntl.id = tblid;
	    			dbCntl.adddate = tbladddate;
	    			dbCntl.uptdate = nowDate;					//更新日時
	        		dbCntl.deldate = "";					//削除日時

	    			rtncode = dbCntl.dataUpdate(programname);
	    			// On failure the change is rolled back, so the commit that follows has nothing
	    			// pending.
	    			if(!rtncode) cnSQLite.dataRollback();
	  		    	} else {
	    			dbCntl.id = 0;
	    			dbCntl.adddate = nowDate;							//登録日時
	    			dbCntl.uptdate = nowDate;							//更新日時
	        		dbCntl.deldate = "";								//削除日時

	        		// A new row gets id 0 and the same timestamp for adddate and uptdate.
	        		rtncode = dbCntl.dataInsert(programname);
	    			if(!rtncode) cnSQLite.dataRollback();
	    		}
		    cnSQLite.dataCommit();
		    cnSQLite.dataAutoCommit(true);
		    // After the first successful insert, the row is read back to get its id and adddate,
		    // so that later clicks update this row instead of inserting another one.
		    if (rtncode && !swExists) {
		    	sqlQuery = " SELECT * FROM cntltbl AS cntl WHERE cntl.deldate = '' AND cntl.code = 'pickup2110'";
		    	rsCntl = dbCntl.readSequential(sqlQuery, programname);
		    	if (rsCntl != null) {
		    		swExists = true;
		    		tblid = rsCntl.getInt("id");
		    		tbladddate = rsCntl.getString("adddate");
		    	}
		    }
	    } catch (Exception e) {
	    	// Any exception in the write path rolls back the open transaction before the error is
	    	// logged.
	    	cnSQLite.dataRollback();
	        StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="
							 		+ st[0].getLineNumber() + " "
							 		+ e.getClass().getName() + ": "
							 		+ e.getMessage();
			//ログファイルへの書き出し
			logWrite.logWrite(strLog);
			e.printStackTrace();
	    } finally {
    		dbCntl.closeDB(programname);
	        cnSQLite.closeCN();
	    }
	}
	//********************
	//JTableのボタン設定
	//********************
	public class BtnCellRenderer extends DefaultTableCellRenderer {

	    private static final long serialVersionUID = 1L;
	    String btnname = "";

	    public BtnCellRenderer(String p_mode) {
	        btnname = p_mode;
	    };
	    @Override
	    public Component getTableCellRendererComponent(JTable p_table, Object p_value, boolean p_isSelected, boolean p_hasFocus, int p_row, int p_column) {

	        // A new button is built on every paint call; it is drawn only, never pressed, and
	        // shows the label fixed at construction.
	        JButton btn = new JButton();

	        //ボタンの文字列
	        btn.setText(btnname);
	        btn.setForeground(new Color(0,0,0));

	        return btn;
	    }
	}
    //*****************************
    //行の背景色と配置を設定する
    //*****************************
	@SuppressWarnings("hiding")
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Columns 0 to 2 are centred; column 3 keeps the alignment left by the last call.
            switch(column) {
            case 0:
            case 1:
            case 2:
              	   setHorizontalAlignment(SwingConstants.CENTER);
              	   break;
               	}
            // Alternating stripes by row index: for example row 0 is white, row 1 light grey, row
            // 2 white again.
            if (row % 2 == 0) {
             	//偶数行は白
             	this.setBackground(new Color(255, 255, 255));
              	} else {
              		//奇数行はグレー
              		this.setBackground(new Color(245,245,245));
              	}
		// super sets the cell text from value and uses the selection colours instead of the stripe
		// when the cell is selected.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}
}
