/*
 * Shows a dialog listing the users who have a report header on a chosen day, and deletes the
 * headers of the users the operator ticks for that day. The constructor builds the panel, then
 * setItem adds the controls, sets savdate to today and calls setInitial, which runs the query and
 * refills two tables kept row-aligned: the visible one holds a delete checkbox, name, kana name
 * and care level, and the hidden one holds the user id at the same row index. The prev and next
 * buttons shift savdate by one day and reload. The delete button passes the ticked rows' ids with
 * savdate to Report1311 and reloads.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * The dialog keeps its state in fields that the button listeners, setInitial and insertProc share;
 * the modal flag from the constructor goes straight to JDialog.
 */
public class Report1310 extends JDialog {
	private static final long	 serialVersionUID		= 1L;
	/**
	 * Passed to the database calls and put at the start of each log line, so errors can be traced
	 * to this screen.
	 */
	private        final String  programname            = "Report1310";
	public         JFrame        frame                  = null;
	
	private        JPanel        jPanel                 = null;
	private        String        sqlQuery;
	private        JButton       btnend                 = null;
	private        JButton       btnupt                 = null;
	private        JButton       btnset                 = null;
	private        JButton       btnres                 = null;
	private        JTable        jTable1                = null;
	private        JScrollPane   jScrollPane1           = null;
	private        DefaultTableModel model1;
	/**
	 * Column 0 is the delete checkbox: MyTableModel reports it as Boolean so the table draws a
	 * checkbox, and insertProc reads the tick state at index 0.
	 */
	private        String[]      cname1               = {"削除","氏名","ｶﾅ氏名","介護度"};
	private        JTable        jTable2                = null;
	private        JScrollPane   jScrollPane2           = null;
	private        DefaultTableModel model2;
	/**
	 * Single id column kept in step with model1 row by row; insertProc relies on row i of both
	 * tables being the same user.
	 */
	private        String[]      cname2               = {"id"};
	private        JButton       btnprev                = null;
	private        JButton       btnnext                = null;
	private        JTextField    txtdate                = null;
	private        JLabel        lbl_msg                = null;
	
	/**
	 * Selected day as an integer in yyyyMMdd form, used unquoted in the WHERE clause here and in
	 * Report1311.
	 */
	private        int           savdate                = 0;
	/**
	 * Display text that SetDate builds for savdate, shown in txtdate.
	 */
	private        String        fmtdate                = "";
	
	private        CnSQLite      cnSQLite;
	private        DbReportHeadJoin dbReportHeadJoin;
	private        ResultSet     rsReportHeadJoin;
	private        LogWrite      logWrite               = new LogWrite();
	/**
	 * Created once with the dialog and reused for every delete.
	 */
	private        Report1311    report1311             = new Report1311();
	private        SetDate       setDate                = new SetDate();
	
	//***********
	//  ｺﾝｽﾄﾗｸﾀ
	//***********
	public Report1310(
			JFrame  f,
			String  title,
			boolean model
			) {
		super (f, title, model);
		
		//ｽｸﾛｰﾙﾊﾞｰ幅の指定
		UIManager.put("ScrollBar.width", 17);
		
		// カスタムレイアウトの設定
		setSize(390, 660);
		
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds components to jPanel
		// directly.
		add(getJPanel(), null);
		
		setItem();
		
		// For a modal dialog, setVisible blocks here until the dialog is hidden, so the first load
		// has to finish before this call.
		setVisible(true);
		 
	}
	//********
	//  ﾊﾟﾈﾙ
	//********
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(520,420));
			// Null layout, so every child is placed in absolute pixels with setBounds.
			jPanel.setLayout( null );
		}
		return jPanel;
	}
	//************
	//  終了ﾎﾞﾀﾝ
	//************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds( 280, 10, 80,30 );
			btnend.setText( "戻る" );
			btnend.setFocusable( false );
			btnend.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Only hides the dialog; it is not disposed here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//*****************
	//  日付戻しﾎﾞﾀﾝ
	//*****************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds( 20, 15, 49, 24 );
			btnprev.setText( "<" );
			btnprev.setFocusable( false );
			btnprev.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// SetDate returns its results through its fields, so savdate and fmtdate are
					// read right after addDate; the list is then reloaded for the day before.
					setDate.addDate(savdate, -1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}
	//*****************
	//  日付送りﾎﾞﾀﾝ
	//*****************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds( 210, 15, 49, 24 );
			btnnext.setText( ">" );
			btnnext.setFocusable( false );
			btnnext.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Same as the back button, moving one day forward.
					setDate.addDate(savdate, 1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}
	//**************
	//  削除ﾎﾞﾀﾝ
	//**************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds( 280, 575, 80, 30 );
			btnupt.setText( "削除" );
			btnupt.setFocusable( false );
			btnupt.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					//削除処理
					if (!insertProc()) {
						return;
					}
					setInitial();
				}
			});
		}
		return btnupt;
	}
	//******************
	//  全選択ﾎﾞﾀﾝ
	//******************
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds( 20, 550, 79, 24 );
			btnset.setText( "全選択" );
			btnset.setFocusable( false );
			btnset.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Writes through the table into model1 column 0; column moving is disabled, so
					// view and model column indexes match.
					for( int i=0; i<jTable1.getRowCount(); i++ ) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}
	//******************
	//  全解除ﾎﾞﾀﾝ
	//******************
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds( 100, 550, 79, 24 );
			btnres.setText( "全解除" );
			btnres.setFocusable( false );
			btnres.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					for( int i=0; i<jTable1.getRowCount(); i++ ) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}
	//**************************
	//  利用者リストスクロール
	//**************************
	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the ScrollPaneConstants values that show the vertical and horizontal
			// scroll bars only as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds( 20, 50, 340, 500 );
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	//********************
	//  利用者リストﾃｰﾌﾞﾙ
	//********************
	private JTable getjTable1() {
		if (jTable1 == null) {
			//ﾃｰﾌﾞﾙﾓﾃﾞﾙ作成(colomn,row)
			model1 = new MyTableModel( cname1,0 ) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
					if (column == 0) {
						return true;
					} else {
						return false;
					}
			    }
			};
			
			//ﾃｰﾌﾞﾙｺﾝﾎﾟｰﾈﾝﾄ作成
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			//列ﾚｲｱｳﾄ変更不可
			jHeader.setResizingAllowed(false);
			//列移動不可
			jHeader.setReorderingAllowed(false);
			//自動ﾘｻｲｽﾞしない
				jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//複数行選択
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			//ﾌｫﾝｶｽ設定
			jTable1.setFocusable	( false );
			//行の高さ
			jTable1.setRowHeight	( 25 );
			//列幅を設定する
			jTable1.getColumnModel().getColumn( 0 ).setPreferredWidth(40);		//削除
			jTable1.getColumnModel().getColumn( 1 ).setPreferredWidth(100);		//氏名
			jTable1.getColumnModel().getColumn( 2 ).setPreferredWidth(100);		//カナ氏名
			jTable1.getColumnModel().getColumn( 3 ).setPreferredWidth(80);		//介護度
			
			
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}
	//****************************
	//  Useridリストが表示する‥しない
	//****************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds( 360, 50, 40, 500 );
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden; it only carries the user ids for the rows of jTable1.
			jScrollPane2.setVisible(false);	//表示しない
		}
		return jScrollPane2;
	}
	//******************
	//  Useridﾃｰﾌﾞﾙ
	//******************
	private JTable getJTable2() {
		if (jTable2 == null) {
			//ﾃｰﾌﾞﾙﾓﾃﾞﾙ作成(colomn,row)
			model2 = new DefaultTableModel( cname2,0 ) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
						return false;
			    }
			};
			
			//ﾃｰﾌﾞﾙｺﾝﾎﾟｰﾈﾝﾄ作成
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			//列ﾚｲｱｳﾄ変更不可
			jHeader.setResizingAllowed(false);
			//列移動不可
			jHeader.setReorderingAllowed(false);
			//自動ﾘｻｲｽﾞしない
				jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//単一行選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//ﾌｫﾝｶｽ設定
			jTable2.setFocusable	( false );
			//行の高さ
			jTable2.setRowHeight	( 25 );
			//列幅を設定する
			jTable2.getColumnModel().getColumn( 0 ).setPreferredWidth(20);		//ID
			
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//************************
	//  日付表示
	//************************
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 15, 139, 24);
			txtdate.setFocusable	( false );
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	//**************
	//  画面項目設定
	//**************
	private void setItem() {
		
		//ﾒｯｾｰｼﾞ ﾗﾍﾞﾙ作成
		lbl_msg = new JLabel();
		lbl_msg.setBounds( 20, 575, 200, 19 );
		lbl_msg.setForeground( Color.red );
		lbl_msg.setText("");
		jPanel.add( lbl_msg );
		
		//ﾊﾟﾈﾙにｺﾝﾎﾟｰﾈﾝﾄを貼り付け
		jPanel.add( getBtnend() 		, null 	   );
		jPanel.add( getBtnupt()			, null	   );
		jPanel.add( getBtnprev()        , null     );
		jPanel.add( getBtnnext()        , null     );
		jPanel.add( getBtnset()         , null     );
		jPanel.add( getBtnres()         , null     );
		jPanel.add( getTxtdate()        , null     );
		jPanel.add( getjScrollPane1()   , null     );
		jPanel.add( getJScrollPane2()   , null     );

		//日付情報を一括取得する
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today is formatted as yyyyMMdd and parsed to an int; SetDate.fmtDate then supplies the
		// savdate value and the display text fmtymdw.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = setDate.savdate;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial();
	}
	//**************
	//  初期表示
	//**************
	private void setInitial() {
		
		//ﾃｰﾌﾞﾙのﾚｺｰﾄﾞを削除する
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		//ﾃｰﾌﾞﾙのﾚｺｰﾄﾞを削除する
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		try {

			cnSQLite = new CnSQLite();
			
			dbReportHeadJoin = new DbReportHeadJoin();
			
			rsReportHeadJoin = null;
			
			sqlQuery = "";
			// The CTE picks the users with a header row on savdate; the LEFT JOINs keep each such
			// user even without a userfixedtbl row or a matching CARELEVEL entry in cntltbl.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " reporthead AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportheadtbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date = " + savdate;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " reporthead.userid AS userid";
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reporthead";
			sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorted by kana1, then kana2.
			sqlQuery = sqlQuery + " kana1,kana2";

			
			String   wkname  = "";
			String   wkkana  = "";
			String   wklevel = "";
			int      wkuserid = 0;
			// The loop runs until readSequential or readNext returns null, and each non-null
			// result is read as the current row.
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			while (rsReportHeadJoin!=null) {

				//利用者のid情報を取得する
				wkuserid = rsReportHeadJoin.getInt("userid");
				//利用者の名前情報を取得する
				wkname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				//利用者のカナ名前情報を取得する
				wkkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				//利用者の介護度情報を取得する
				wklevel = rsReportHeadJoin.getString("levelmark");
				//取得したデータを利用者テーブルに追加する
				model1.addRow(new Object[] {false,wkname, wkkana, wklevel });
				//同時に利用者のid情報もテーブルに設定する
				model2.addRow(new Object[] {wkuserid });
				
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		} catch (Exception e) {
			
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and the message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			
		} finally {

			// Runs whether or not loading failed, closing the reader and the connection opened at
			// the start of this method.
			dbReportHeadJoin.closeDB(programname);
			cnSQLite.closeCN();

		}
		
		//ﾃｰﾌﾞﾙのﾚｲｱｳﾄ変更
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	
	//******************
	//  削除処理
	//******************
	private boolean insertProc() {
		
		//選択されたデータのみを処理対象とする
		ArrayList<Integer> lstuserid   = new ArrayList<Integer>();
		boolean            blnProc     = false;
		int                int_userid  = 0;
		// Row i of jTable1 maps to row i of jTable2; no row sorter is set, so view rows and model
		// rows coincide.
		for (int i=0; i<jTable1.getRowCount(); i++) {
			// Column 0 only receives Boolean values, from setInitial, the select buttons and the
			// checkbox editor.
			blnProc = (boolean) jTable1.getValueAt(i, 0);
			if (blnProc) {
				int_userid = 0;
				int_userid = (int) jTable2.getValueAt(i, 0);
				lstuserid.add(int_userid);
			}
		}
		// If nothing is ticked, a message is shown and no deletion is done.
		if (lstuserid.size()==0) {
			lbl_msg.setText("利用者が選択されていません。");
			return false;
		}
		// Copied into a primitive array for Report1311.proc.
		int  userid[] = new int[lstuserid.size()];
		for(int i=0; i<lstuserid.size(); i++) {
			userid[i] = lstuserid.get(i);
		}
		
		//データ削除処理
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Report1311 reports a failed delete itself; this method still returns true, so the list
		// is reloaded.
		report1311.proc(savdate, userid);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		return true;
	}
	
	//**********************
	//  Tableﾚｲｱｳﾄ変更class
	//**********************
		private static class MyRenderer extends DefaultTableCellRenderer {
			private static final long serialVersionUID = 1L;
			public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
				  
			      // Columns 0 to 3 are all centred.
			      switch (column) {
			      	case 0:
						setHorizontalAlignment(JTextField.CENTER);
						break;
			      	case 1:
						setHorizontalAlignment(JTextField.CENTER);
						break;
		 	      	case 2:
						setHorizontalAlignment(JTextField.CENTER);
						break;
		 	      	case 3:
						setHorizontalAlignment(JTextField.CENTER);
						break;
				}
				
				// Even rows are white and odd rows light grey; setBackground here sets the
				// unselected colour, so selected rows still get the table's selection colour from
				// super.
				if ((row%2)==0) {
			        setBackground(new Color(255,255,255));
				}else {
					setBackground(new Color(245,245,245));	
				}
				
				return super.getTableCellRendererComponent(table,
														   value,
			                                               isSelected,
			                                               hasFocus,
			                                               row,
			                                               column);
			}
	}
		//****************
		//  Table型指定
		//****************
		public class MyTableModel extends DefaultTableModel{
			private static final long serialVersionUID = 1L;
			
			public MyTableModel(Object[] columnNames, int rowCount) {
				super(columnNames, rowCount);
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				// Column 0 reports Boolean so JTable renders and edits it as a checkbox; columns 1
				// to 3 report Object and use the renderer set in setInitial.
				switch( columnIndex ) {
					case 0:return Boolean.class;
					case 1:return Object.class;
					case 2:return Object.class;
					case 3:return Object.class;
					default:return getValueAt(0,columnIndex).getClass();
				}
			}
		}

}
