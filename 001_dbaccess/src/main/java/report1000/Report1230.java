/*
 * A modal dialog lists users for one day, using an integer yyyymmdd date. A one-letter kana toggle
 * can narrow the list, and a mark shows where a counsel memo exists for that user and day. Every
 * control that changes the date or the kana filter stores its choice in savdate or savkana and
 * then calls setInitial. setInitial opens a fresh SQLite connection, refills two row-aligned table
 * models and closes everything again. A hidden second table keeps each visible row's user id, so a
 * click can open Report1231 for that user and day.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportMemo;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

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

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Report1230 extends JDialog {
	private static final long	serialVersionUID = 1L;
		
	/**
	 * Passed to every database read and close call and prefixed to log lines.
	 */
	private final String			programname	= "Report1230";

	public	JFrame				frame		= null;

	private	JDialog				jDialog		= null;
	private	JPanel				jPanel		= null;
	private	String				sqlQuery;

	private	JButton				btnend		= null;
	private	JButton				btnprev		= null;
	private	JButton				btnnext		= null;
	/**
	 * One toggle per entry of arykana, so both arrays must keep the same length of eleven.
	 */
	private final	JToggleButton	tglkana[]	= new JToggleButton[11];
	private	ButtonGroup			group		= null;
	
//	===========================================================
	private	JTable				jTable1	= null;
	private	JScrollPane			jScrollPane1	= null;

	private	DefaultTableModel	model1;
	private	String[]			cname1			= {"氏名","ｶﾅ氏名","介護度",""};
	private	String[][]			rowData1		= {
														{"","","",""}
													};
//	===========================================================
	private	JTable				jTable2	= null;
	private	JScrollPane			jScrollPane2	= null;

	private	DefaultTableModel	model2;
	/**
	 * Backs the hidden id table; its rows are added in step with model1 so row n in both tables is
	 * the same user.
	 */
	private	String[]			cname2			= {"id"};
	private	String[][]			rowData2		= {
														{""}
													};
//	===========================================================

	private	JTextField			txtdate		= null;
	/**
	 * Index of the clicked row, reused to read the matching id from jTable2.
	 */
	private	int					rowNo		= 0;
	private	int					row			= 0;
	private	int					savkana		= 0;
	private	JLabel				lblmsg		= null;

	/**
	 * Static, so the current yyyymmdd value is shared by every Report1230 instance, not kept per
	 * dialog.
	 */
	private	static	int			savdate		= 0;
	private	String				fmtdate		= "";
	private	int					savid		= 0;

	/**
	 * Index 0 means no kana filter; indexes 1 to 10 select the matching case in the switch inside
	 * setInitial.
	 */
	private String[]			arykana		=
		{"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"
														};
	
	private	CnSQLite			cnSQLite;
	private	DbUserJoin			dbUserJoin;
	private	DbReportHead		dbReportHead;
	private	DbReportMemo		dbReportMemo;
		
	private	ResultSet			rsUserJoin;
	private	ResultSet			rsReportHead;
	private	ResultSet			rsReportMemo;

	private LogWrite			logWrite	= new LogWrite();
	private	SetDate				setDate		= new SetDate();
					
	/**
	 * When model is true, the closing setVisible(true) blocks until the dialog is hidden, for
	 * example by the back button.
	 */
	public Report1230(JFrame f,String title,boolean model,int lnkdate) {
		super(f,title,model);
		savdate	= lnkdate;			//	日付
		setSize(460,760);
		setLocationRelativeTo(null);

		add(getJPanel(), null);

		// Builds controls and fills the table before the dialog is shown, so the first view
		// already has data.
		setItem();
		setVisible(true);
	}
//	************************************************************
//		初期画面構築
//	************************************************************
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(870,730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

//	************************************************************
//		戻るボタン
//	************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(350,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Only hides the dialog; nothing here disposes it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
//	************************************************************
//		前日ボタン
//	************************************************************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,15,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// addDate stores its result in SetDate's fields, which are read back here
					// before the list is rebuilt with the current kana filter.
					setDate.addDate(savdate,-1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial(savkana);
				}
			});
		}
		return btnprev;
	}
//	************************************************************
//		翌日ボタン
//	************************************************************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,15,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					setDate.addDate(savdate,1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial(savkana);
				}
			});
		}
		return btnnext;
	}
//	************************************************************
//		利用者
//	************************************************************
//	------------------------------------------------------------
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(90,50,340,650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
//	------------------------------------------------------------
	private JTable getJTable1() {
		if (jTable1 == null) {

			// Cells are made read-only so a click only selects a row and triggers the mouse
			// listener.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			@SuppressWarnings("static-access")
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// With auto resize off, the preferred widths below (320 in total) are kept inside the
			// 340-wide scroll pane.
			jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int selected = jTable1.getSelectedRow();
					// A click outside any row leaves no selection, and -1 would break the id
					// lookup.
					if(selected == -1){
						return;
					}
					rowNo = jTable1.getSelectedRow();
					// The id comes from the hidden table at the same row index, which holds only
					// while both models are filled in lockstep.
					savid = (Integer)jTable2.getValueAt(rowNo,0);

					// This dialog is hidden while Report1231 runs. Once that call returns, the
					// list is rebuilt so a newly saved memo shows its mark, and the dialog is
					// shown again.
					setVisible(false);
					new Report1231(jDialog,"相談記録入力(Report1231)",true,
							savdate,savid);
					//	===============================================
					setInitial(savkana);
					setVisible(true);
				}
			});
		}
		return jTable1;
	}
//	************************************************************
//		利用者id
//	************************************************************
//	------------------------------------------------------------
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
							JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
							JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(730,60,50,640);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden and placed beyond the 460-wide dialog; it exists only to hold ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
//	------------------------------------------------------------
	private JTable getJTable2() {
		if (jTable2 == null) {

			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			@SuppressWarnings("static-access")
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(jTable2.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
//	************************************************************
//		カナToggle
//	************************************************************
	private JToggleButton getTglkana(int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			// Toggles stack 25 pixels apart from y=50, e.g. index 10 lands at y=300, beside the
			// user table at x=90.
			int posx = 20; int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx,posy,50,24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// The chosen index is remembered so date changes reapply the same filter.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

//	************************************************************
//		日付
//	************************************************************
	private JTextField  getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70,15,139,24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Splits the yyyymmdd integer: year is value/10000, month is value%10000/100,
					// day is value%100.
					int wkyy = savdate / 10000;
					int wkmm = savdate % 10000 / 100;
					int wkdd = savdate % 100;
					new DatePicker(jDialog,"日付",true,wkyy,wkmm,wkdd);

					// DatePicker reports through static fields; when swDate is false the date and
					// list stay as they were.
					if(!DatePicker.swDate)return;
					wkyy = DatePicker.savyy;
					wkmm = DatePicker.savmm;
					wkdd = DatePicker.savdd;
					// Recomposes the picked parts into yyyymmdd before SetDate formats it.
					savdate = wkyy * 10000 + wkmm * 100 + wkdd;

					setDate.fmtYmd(savdate);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial(savkana);
				}
			});
		}
		return txtdate;
	}
//	************************************************************
//		画面アイテム組み立て
//	************************************************************
	private void setItem(){
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtdate(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);
		group = new ButtonGroup();
		// Adding every toggle to one ButtonGroup keeps exactly one kana filter selected at a time.
		for(int i = 0; i < 11; i++){
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		// Starts on index 0, so no kana condition is added to the query.
		tglkana[0].setSelected(true);
		savkana	= 0;

		// SetDate's savdate and fmtymdw are read only after this call, so the call must come
		// first.
		setDate.fmtDate(savdate);
		savdate = setDate.savdate;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial(savkana);
		return;
	}
//	************************************************************
//		初期データ作成
//	************************************************************
	private void setInitial(int lnkkana){
		// Rebuilds both tables for savdate and the given kana index, clearing the message first so
		// an old error does not linger.
		lblmsg.setText("");
		// Rows are removed from the last index down, because removing ascending would shift later
		// rows and skip some.
		for(int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}
		row = 0;
		try{
			// A new connection and new table helpers are created on every refresh; the finally
			// block closes them all.
			cnSQLite	= new CnSQLite();
			dbReportHead		= new DbReportHead();
			dbReportMemo		= new DbReportMemo();
			dbUserJoin		= new DbUserJoin();
			rsReportHead		= null;
			rsReportMemo		= null;
			rsUserJoin		= null;
		//	==========================================================
			sqlQuery	= "";
			sqlQuery	+= " SELECT";
			sqlQuery	+= " count(id) AS cnt";
			sqlQuery	+= " FROM";
			sqlQuery	+= " reportheadtbl AS reporthead";
			sqlQuery	+= " WHERE";
			sqlQuery	+= "     date = " + savdate;
		
			rsReportHead = dbReportHead.readSequential(sqlQuery,programname);
		
			// If no report head exists for the date, the method returns with both tables left
			// empty.
			if(rsReportHead.getInt("cnt") == 0){
				return;
			}
		//	==========================================================
			sqlQuery	= "";
			sqlQuery	+= "WITH";
			sqlQuery	+= " userfixed AS";
			sqlQuery	+= " (";
			sqlQuery	+= " SELECT";
			sqlQuery	+= " id,name1,name2,kana1,kana2,level";
			sqlQuery	+= " FROM";
			sqlQuery	+= " userfixedtbl";
		//	==========================================================
			sqlQuery	+= " WHERE";
			// Only users meeting the deldate condition go into the userfixed CTE.
			sqlQuery	+= "     deldate = ''";
			// Leading-zero literals are octal, so 01 to 07 equal 1 to 7. Cases 8 to 10 are written
			// without the zero because 08 is not a valid literal. Index 0 matches no case and adds
			// no filter.
			switch(lnkkana){
			case	01 :
					sqlQuery+=" AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
					break;
			case	02 :
					sqlQuery+=" AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
					break;
			case	03 :
					sqlQuery+=" AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
					break;
			case	04 :
					sqlQuery+=" AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
					break;
			case	05 :
					sqlQuery+=" AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
					break;
			case	06 :
					sqlQuery+=" AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
					break;
			case	07 :
					sqlQuery+=" AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
					break;
			case	8 :
					sqlQuery+=" AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
					break;
			case	9 :
					sqlQuery+=" AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
					break;
			case	10 :
					sqlQuery+=" AND substr(kana1,1,1) in('ワ','ヲ','ン')";
					break;
			}
			sqlQuery	+= " )";
			sqlQuery	+= " SELECT";
			sqlQuery	+= " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery	+= ",cntl.stritem02 AS levelmark";
			
			sqlQuery	+= " FROM";
			sqlQuery	+= " userfixed";
			// LEFT JOIN keeps users whose level has no CARELEVEL row; their level mark is then
			// null.
			sqlQuery	+= " LEFT JOIN cntltbl AS cntl";
			sqlQuery	+= " ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";

			sqlQuery	+=" ORDER BY";
			sqlQuery	+=" userfixed.kana1,userfixed.kana2";
		
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			// Each pass handles one user row; the loop ends only when readNext yields null.
			while(rsUserJoin != null){
				int chkid = rsUserJoin.getInt("id");
				String chkname = rsUserJoin.getString("name1") + " " +
				                 rsUserJoin.getString("name2");
				String chkkana = rsUserJoin.getString("kana1") + " " +
				                 rsUserJoin.getString("kana2");

				String chklevelname = rsUserJoin.getString("levelmark");
				String chkexist = "";
				sqlQuery = "";
				sqlQuery	+= "SELECT";
				sqlQuery	+= " id";
				sqlQuery	+= " FROM";
				sqlQuery	+= " reportmemotbl";
				sqlQuery	+= " WHERE";
				// Runs one query per listed user, looking for counsel memos whose head row has
				// this date and this user id.
				sqlQuery	+= "     code = 'counsel'";
				sqlQuery	+= " AND headid IN";
				sqlQuery	+= " (";
				sqlQuery	+= " SELECT";
				sqlQuery	+= " id";
				sqlQuery	+= " FROM";
				sqlQuery	+= " reportheadtbl";
				sqlQuery	+= " WHERE";
				sqlQuery	+= "     date = " + savdate;
				sqlQuery	+= " AND userid = " + chkid;
				sqlQuery	+= " )";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,programname);
				// Any non-null result is taken as at least one memo, which sets the mark column.
				if(rsReportMemo != null){
					chkexist = "〇";
				}
				model1.addRow(new Object[]{
					chkname,
					chkkana,
					chklevelname,
					chkexist,
				});
				// The id goes into model2 at the same index as the row just added to model1.
				model2.addRow(new Object[]{
					chkid,
				});
				row++;
		
				rsUserJoin = dbUserJoin.readNext(programname);
			}

		}catch(Exception e){
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message, then shows an error in lblmsg.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "="  + st[0].getLineNumber() + " " +
							e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			lblmsg.setText("データの読込に失敗しました。");
			e.printStackTrace();
		}finally{
			// Runs on the early return and on failure alike, so every refresh releases its helpers
			// and connection.
			dbReportHead.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Registered for Object.class, which covers every column because DefaultTableModel reports
		// Object as each column's class.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
//	****************************************************************
//		データセルカラーセッティング
//	****************************************************************
	private	static class MyRenderer	extends	DefaultTableCellRenderer{
		private	static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(
			JTable table,Object value,boolean isSelected,boolean hasFocus,
			int row,int column){

			// The renderer instance is shared by all cells, so alignment is set on every call:
			// name and kana columns are left-aligned, and level and mark are centred.
			switch(column){
			case	0 :
			case	1 :
					setHorizontalAlignment(LEFT);						//	横位置
					break;
			default	:
					setHorizontalAlignment(CENTER);						//	横位置
					break;
			}

			// Alternates white and light grey by row index; the superclass applies this colour
			// only to unselected cells.
			if(row % 2 == 0){
				setBackground(new java.awt.Color(255,255,255));
			} else {
				setBackground(new java.awt.Color(245,245,245));
			}

			// The superclass sets the value text and selection colours after the alignment and
			// background above.
			return super.getTableCellRendererComponent
				(table,value,isSelected,hasFocus,row,column);
		}
	}
}
//	**************************************************************** *
//	画 面 終 了                                                      *
//	**************************************************************** *
