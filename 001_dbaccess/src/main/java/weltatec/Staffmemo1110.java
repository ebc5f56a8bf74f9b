/*
 * Shows a dialog listing staff memos whose end date is today or later, read from SQLite through
 * DbStaffMemoJoin and joined to staff names. The constructor builds a null-layout panel, then
 * setItem adds the buttons and tables, stores today's date in savdate and calls setInitial to load
 * the rows. The visible jTable1 holds the displayed columns, while the hidden jTable2 holds each
 * memo's id at the same row index, so both models are cleared and filled together. A row click or
 * the new button sets tblmode and tblid and opens Staffmemo1111, and the list is then reloaded.
 */
package weltatec;

import connect.CnSQLite;

import dbaccess.DbStaffMemoJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Staffmemo1110 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbStaffMemoJoin call and used as the prefix of log lines.
	 */
	private final String programname = "Staffmemo1110";		// プログラム名

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private String sqlQuery;			// SQL
	
	private JButton btnend = null;		// 終了
	private JButton btnnew = null;		// 新規

	private JTable jTable1 = null;						// テーブル1
	private JScrollPane jScrollPane1 = null; 			// スクロールペイン1
	private DefaultTableModel model1;					// モデル1
	
	private String cname1[] = {"期限","内容","入力","日付"};					// カラム名1
	/**
	 * Placeholder row needed only to build the model; setItem and setInitial remove it before any
	 * data is loaded.
	 */
	private String rowData1[][] = {{"","","",""}};							// 内容1（プレースホルダ）

	private JTable jTable2 = null;						// テーブル2
	private JScrollPane jScrollPane2 = null; 			// スクロールペイン2
	private DefaultTableModel model2;					// モデル2
	
	private String cname2[] = {"id"};						// カラム名2
	private String rowData2[][] = {{""}};					// 内容2（プレースホルダ））
	
	/**
	 * Index of the clicked row in jTable1; dataMdy uses it as a row index into jTable2 too, which
	 * works because both tables are filled in the same order.
	 */
	private int rowNo = 0;					// 編集したい行番号

	private JLabel lblmsg = null;			// ラベル

	/**
	 * Today's date as an integer in yyyyMMdd form, so a later day compares greater and can be used
	 * directly in the SQL filter.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	
	private int tblline = 0;
	/**
	 * Either "add" (new memo, tblid 0) or "mdy" (edit memo tblid); both values are passed to
	 * Staffmemo1111.
	 */
	private String tblmode = null;		// テーブル区分（add/mdy）
	private int tblid = 0;				// id

	private CnSQLite cnSQLite;
	private DbStaffMemoJoin dbStaffMemoJoin;
	private ResultSet rsStaffMemoJoin;
	
	private LogWrite logWrite = new LogWrite();

	private SetDate setDate = new SetDate();
	//***************************************************************************
	// スタッフ申し送り一覧
	// 引数：frame     親フレーム
	//     ：cap       タイトル文字列
	//     ：safeFlg   モーダルフラグ
	// 戻値：なし
	//***************************************************************************
	public Staffmemo1110(JFrame frame,String cap,boolean safeFlg){

		super(frame,cap,safeFlg);					// 親フレーム,タイトル,モーダル
	
		setSize(1290,825);							// ダイアログ画面サイズ指定
		setLocationRelativeTo(null);				// 画面中心に表示
		add(getJPanel(),null);						// Jpanelにブロック１登録	
		// Items are set before setVisible because, for a modal dialog, setVisible(true) blocks
		// until the dialog is hidden.
		setItem();									// アイテム設定（モデルの設定）
		setVisible(true);							// 画面表示
	}

	//***************************************************************************
	// JPanel生成
	//***************************************************************************
	private JPanel getJPanel(){
		if(jPanel==null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,240));
			jPanel.setPreferredSize(new java.awt.Dimension(500,620));
			// With a null layout, each child shows only where its own setBounds places it.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	//***************************************************************************
	// ボタン
	//***************************************************************************
	// 終了（ボタン）
	private JButton getBtnend(){
		
		if(btnend==null){
			btnend = new JButton();
			btnend.setBounds(1180,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);						// フォーカス禁止
			btnend.addActionListener(
				new java.awt.event.ActionListener(){
					public void actionPerformed(java.awt.event.ActionEvent e){
						// Only hides the dialog; for a modal dialog this lets the constructor's
						// setVisible(true) return.
						setVisible(false);
					}
				}
			);
		}
		return btnend;
	}

	// 新規（ボタン）
	private JButton getBtnnew(){
		
		if(btnnew==null){
			btnnew = new JButton();
			btnnew.setBounds(20,750,60,25);
			btnnew.setText("新規");
			btnnew.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
			btnnew.setFocusable(false);						// フォーカス禁止
			btnnew.addActionListener(
				new java.awt.event.ActionListener(){
					public void actionPerformed(java.awt.event.ActionEvent e){
						// dataNew opens the edit dialog and reloads the list before returning, so
						// the selection is cleared on the refreshed table.
						dataNew();							// データ入力（新設）
						jTable1.clearSelection();
					}
				}
			);
		}
		return btnnew;
	}

	//***************************************************************************
	// JTable1（スクロールペイン）
	//***************************************************************************
	private JScrollPane getJScrollPane1(){
		
		if(jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,1240,700);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//***************************************************************************
	// JTable1（テーブル）
	//***************************************************************************
	private JTable getJTable1(){
		
		if(jTable1 == null){

			model1 = new DefaultTableModel(rowData1,cname1) {

				private static final long serialVersionUID = 1L;
	
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;		// 常にfalseを返す（セルが編集不可）
				}
			};

			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);			// カラム幅変更禁止
			jHeader.setReorderingAllowed(false);		// カラム移動禁止
			
			// Auto-resize is off so the preferred widths set below are kept; 150+820+100+150 =
			// 1220 pixels fits inside the 1240-pixel scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 行選択のみ
			jTable1.setFocusable(false);
			
			jTable1.setRowHeight(30);
			
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(820);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(150);
			
			jTable1.addMouseListener(new java.awt.event.MouseAdapter(){
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e){
					// getSelectedRow gives -1 when the click hits no row, e.g. the empty area
					// below the last row, and then nothing opens.
					int i = jTable1.getSelectedRow();
					if(i != -1){
						rowNo = jTable1.getSelectedRow();						// 行番号
						dataMdy();
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	//***************************************************************************
	// JTable2（スクロールペイン）
	//***************************************************************************
	private JScrollPane getJScrollPane2(){
		
		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(380,50,50,700);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it only keeps the memo id for each visible row.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	//***************************************************************************
	// JTable2（テーブル）
	//***************************************************************************
	private JTable getJTable2(){
		
		if(jTable2 == null){

			model2 = new DefaultTableModel(rowData2,cname2) {

				private static final long serialVersionUID = 1L;
	
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;		// 常にfalseを返す（セルが編集不可）
				}
			};
			
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();	// ヘッダー項目
			jHeader.setResizingAllowed(false);					// カラム幅変更禁止
			jHeader.setReorderingAllowed(false);				// カラム移動禁止
			
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// 行選択のみ
			jTable2.setFocusable(false);
			
			jTable2.setRowHeight(30);
			
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			
			jTable2.addMouseListener(new java.awt.event.MouseAdapter(){
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e){
				}
			});
		}
		return jTable2;
	}
	
	//***************************************************************************
	// アイテム出力設定（モデル設定）
	//***************************************************************************
	private void setItem(){

		// 表示Msg.ラベル
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(),null);			// 終了（ボタン）
		jPanel.add(getBtnnew(),null);			// 新規（ボタン）
			
		// スクロールペインにテーブル貼り付け
		jPanel.add(getJScrollPane1(),null);

		// テーブルの既存データを削除
		for(int i=model1.getRowCount()-1;i>=0;i--){
			// Rows are removed from the last index down so removing one does not shift rows not
			// yet visited.
			model1.removeRow(i);  				// 行を削除
		}

		jPanel.add(getJScrollPane2(),null);
		
		// テーブルの既存データを削除
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);  				// 行を削除
		}

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Formatting with yyyyMMdd always yields eight digits, which parseInt turns into the
		// integer compared with edate.
		savdate = Integer.parseInt(fmt.format(date));

		setInitial();		// 初期データのセット

	}

	//***************************************************************************
	// 初期データのセット
	// 引数：なし
	// 戻値：なし
	//***************************************************************************
	private void setInitial(){
		
		lblmsg.setText("");
		
		// テーブルの既存データを削除
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);  				// 行を削除
		}

		// テーブルの既存データを削除
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);  				// 行を削除
		}

		try{
			// SQLite3に接続
			cnSQLite = new CnSQLite();

			// StaffMemoDBアクセスクラス
			dbStaffMemoJoin = new DbStaffMemoJoin();
			rsStaffMemoJoin = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " staffmemo AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " staffmemotbl";
			sqlQuery += " WHERE";
			// savdate is an int joined into the SQL text, so memos whose edate is before today are
			// left out.
			sqlQuery += "     edate >= " + savdate;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " staffmemo.id AS id,staffmemo.staffid AS staffid,staffmemo.sdate AS sdate,staffmemo.edate AS edate,staffmemo.memo AS memo";
			sqlQuery += ",staff.name1 AS name1,staff.name2 AS name2";
			sqlQuery += " FROM";
			sqlQuery += " staffmemo";
			// LEFT JOIN keeps memos whose staffid matches no staff row; name1 and name2 then come
			// back null and are turned into empty text below.
			sqlQuery += " LEFT JOIN stafftbl AS staff ON staff.id = staffmemo.staffid";
			sqlQuery += " ORDER BY";
			// Sorted by end date, then start date, so the nearest deadline is listed first.
			sqlQuery += " staffmemo.edate,staffmemo.sdate";
			
			// SQL実行（順次読出）
			rsStaffMemoJoin = dbStaffMemoJoin.readSequential(sqlQuery,programname);

			while(rsStaffMemoJoin != null){
				
				int wkid = rsStaffMemoJoin.getInt("id");
				// fmtDate puts its text in the shared field fmtymdw, so it is copied right after
				// each call before the next call overwrites it.
				setDate.fmtDate(rsStaffMemoJoin.getInt("edate"));
				fmtdate = setDate.fmtymdw;
				String wkedate = fmtdate;
				String wkmemo = rsStaffMemoJoin.getString("memo");
				String wkname = Objects.toString(rsStaffMemoJoin.getString("name1"),"") + Objects.toString(rsStaffMemoJoin.getString("name2"),"");
				setDate.fmtDate(rsStaffMemoJoin.getInt("sdate"));
				fmtdate = setDate.fmtymdw;
				String wksdate = fmtdate;
				
				// Values go in the order of cname1: end date, memo text, staff name, start date.
				model1.addRow(new Object[]{wkedate,wkmemo,wkname,wksdate});
				// The id row is added at the same index as the visible row; dataMdy depends on
				// this pairing.
				model2.addRow(new Object[]{wkid});
				
				// 次レコード読込
				rsStaffMemoJoin = dbStaffMemoJoin.readNext(programname);
				
			}
			// エラー発生時
		}catch(Exception e){
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			StackTraceElement st[] =e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " ";
			strLog += e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// データベースクローズ
			dbStaffMemoJoin.closeDB(programname);

			// SQLite3クローズ
			cnSQLite.closeCN();
		}
		
		// JTableのデフォルトのレンダラーをカスタマイズしたものに変更
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
		// カラム「内容」のセルレンダラーを動的改行に対応したものに変更
		TableColumnModel tcm = jTable1.getColumnModel();
		// Column 1 uses the wrapping text renderer instead of the default one set just above.
		tcm.getColumn(1).setCellRenderer(new TextAreaCellRenderer());

	}

	// データ入力（新設）
	private void dataNew(){
		
		lblmsg.setText("");

		tblmode = "add";		// 追加
		tblid = 0;

		moveDialog();

	}		

	// データ修正
	private void dataMdy(){
		
		lblmsg.setText("");

		tblline = rowNo;		// 編集したい行
		tblmode = "mdy";		// 修正
		// The cast works because setInitial stored each id as an autoboxed int in model2.
		tblid = (Integer)jTable2.getValueAt(tblline,0);;

		moveDialog();

	}
	
	//********************************************************************************
	// ダイアログを表示
	// 引数：タイトルなど
	// 戻値：なし
	//********************************************************************************
	private void moveDialog(){

		// The list is hidden while the modal child dialog is open and reloaded before it is
		// shown again (showing it blocks until it is closed), so added or changed memos appear.
		this.setVisible(false);
		new Staffmemo1111(jDialog,"スタツフ申し送り(Staffmemo1111)",true,tblmode,tblid);

		// 初期データのセット
		setInitial();

		this.setVisible(true);

	}

	//****************************************************************************************************
	// JTableのデフォルトのレンダラー
	//****************************************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		
		
		private static final long serialVersionUID = 1L;

		@Override public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected,boolean hasFocus, int row,int column){

			// Column 1 text is left-aligned and the other columns are centered.
			switch(column){
			case 1:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(CENTER);
				break;
			}
			
			// Even rows are white and odd rows light grey, giving striped rows.
			if(row%2 == 0){
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(245,245,245));
			}

			// The superclass sets the cell text and, for a selected cell, the selection colors.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    	
		}
  }
	
	//****************************************************************************************************
	// 本クラス専用のセルレンダラー（JTextAreaを利用して、動的にセルの高さを調整して改行を表示）
	//****************************************************************************************************
	private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Preferred heights measured so far, one list per row indexed by column; a row's height is
		 * set to the largest entry in its list.
		 */
		private final List<List<Integer>> cellHeights = new ArrayList<>();

		/**
		 * updateUI runs when the look and feel is applied, so wrapping and the border are set
		 * again after any look-and-feel change.
		 */
		@Override public void updateUI(){
			super.updateUI();
			setLineWrap(true);
			setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			setName("Table.cellRenderer");
		}

		@Override public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			
			if(row%2 == 0){
				setBackground(new Color(255,255,255));
			}else{
				// Odd rows use grey 240 here, a little darker than the 245 used by MyRenderer for
				// the other columns.
				setBackground(new Color(240,240,240));
			}

			setFont(table.getFont());
			setText(Objects.toString(value,""));
			adjustRowHeight(table,row,column);
			return this;
		}

		private void adjustRowHeight(JTable table,int row,int column){
			
			// Sizing the text area to the cell's width makes getPreferredSize return the height
			// needed to wrap the text at that width.
			setBounds(table.getCellRect(row,column,false));	// JTextAreaを対応するセルのサイズに合わせる

			int preferredHeight = getPreferredSize().height;
			
			while(cellHeights.size()<=row){
				// The constructor argument is only a capacity, so the new list starts empty and is
				// padded with zeros in the next loop.
				cellHeights.add(new ArrayList<>(column));
			}

			List<Integer> list = cellHeights.get(row);

			while(list.size()<=column){
				list.add(0);
			}

			list.set(column,preferredHeight);

			// The list has at least column+1 entries, so max() always finds a value; the result is
			// the tallest cell measured in this row.
			int max = list.stream().max(Integer::compare).get();

			// The height is set only when it differs, because setRowHeight lays out and repaints
			// the table, which calls the renderer again; for example, a memo that wraps to three
			// lines raises the row from 30 pixels to the text's height once, and later calls
			// change nothing.
			if(table.getRowHeight(row)!=max){	// テーブルのセルの高さを更新

				table.setRowHeight(row,max);

			}
		}
	}

}
