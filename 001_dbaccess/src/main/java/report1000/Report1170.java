/*
 * Shows, for one day, a list of the reportheadtbl entries that are not deleted and have rstflg 0,
 * with name, kana, care level mark, three activity check columns, a done mark and a bath mark. It
 * lets the user step the day back or forward, or open Report1171 for a row. setItem builds the
 * widgets, loads the flagged activity ids through getItems, then calls setInitial, which clears
 * both tables and refills them from the database; the prev and next buttons and the return from
 * Report1171 call setInitial again. A hidden second table keeps each row's head id at the same row
 * index as the visible table, and a list of bath flags built in the same load drives MyRenderer's
 * colors.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;

public class Report1170 extends JDialog{

	private static final long serialVersionUID = 1L;
	
	private final String programname = "Report1170";										//プログラム名
	
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;																//SQLクエリ
	private JButton btnend = null;															//終了
	private JButton btnprev = null;															//前日へ
	private JButton btnnext = null;															//翌日へ
	
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","ﾗｼﾞｵ体操","口腔体操","読書",
								"ｱｸﾃｨﾋﾞﾃｨ","入浴／活動","入浴"};

	private String[][] rowData1 = {{"","","","","","","","",""}};

	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"headid"};
	private String[][] rowData2 = {{""}};
	
	private JViewport view = null;

	private JTextField txtdate = null;

	private int rowNo = 0;
	private int row = 0;

	private JLabel lblmsg = null;
	
	/**
	 * Static, so the day and scroll offset passed to the latest constructor are shared by every
	 * instance; savdate also moves with the prev and next buttons, while savposy is read only
	 * once, when the view is first positioned.
	 */
	private static int savdate = 0;
	private static int savposy = 0;
	private String fmtdate = "";
	
	/**
	 * Activity item ids by index, taken from ReportItems; getItems reads every key from 0 up to
	 * the map size minus one.
	 */
	private HashMap<Integer,Integer> hashActivityix = new HashMap<Integer,Integer>();
	/**
	 * Per-index flag; only entries equal to 1 are copied into aryitemid.
	 */
	private HashMap<Integer,Integer> hashActivitytm = new HashMap<Integer,Integer>();
	/**
	 * Ids of the flagged activities in index order; the three ■ columns use at most its first
	 * three entries, and an empty array leaves them blank.
	 */
	private int[] aryitemid = new int[3];

	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	
	private LogWrite logWrite = new LogWrite();
	private ReportItems reportItems = new ReportItems();
	private SetDate setDate = new SetDate();

	/**
	 * Two-digit pattern, so 1 becomes "01" and the body columns are named item01 to item20.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	
	/**
	 * The whole screen is built here, ending with setVisible(true); when model is true Swing
	 * blocks that call until the dialog is hidden, so the constructor returns only after the user
	 * leaves the screen.
	 */
	public Report1170(JFrame f,String title,boolean model,int lnkdate,int lnkposy){
		super(f,title,model);
		
		// 共通変数値取得
		savdate = lnkdate;
		savposy = lnkposy;

		// スクロールバー幅変更
		UIManager.put("ScrollBar.width",38);
		
		// 画面作成
		setSize(880,770);											//サイズ
		setLocationRelativeTo(null);								//中央表示
		add(getJPanel(),null);
		
		setItem();
		
		this.setVisible(true);										//表示
		
	}
	
	
	private JPanel getJPanel() {
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(870,730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	
	private JButton getBtnend() {
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(770,10,80,50);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED,Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(															//終了
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// Hiding the dialog is what ends it; for a modal dialog this lets the
							// blocked setVisible(true) in the constructor return.
							Report1170.this.setVisible(false);
						}
					}
				);
		}
		return btnend;
	}
	
	
	private JButton getBtnprev() {
		if(btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20,30,49,29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// SetDate returns its results through static fields, so they are read
							// right after addDate; setInitial then reloads the list for the new
							// day.
							setDate.addDate(savdate,-1);
							savdate = SetDate.savdate;
							fmtdate = SetDate.fmtymdw;
							txtdate.setText(fmtdate);

							setInitial();

							btnend.setEnabled(true);

						}
					}
				);
		}
		return btnprev;
	}
	
	
	private JButton getBtnnext() {
		if(btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(210,30,49,29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent e){
							// Same flow as the previous-day button, stepping the day one forward.
							setDate.addDate(savdate,+1);
							savdate = SetDate.savdate;
							fmtdate = SetDate.fmtymdw;
							txtdate.setText(fmtdate);

							setInitial();

							btnend.setEnabled(true);

						}
					}
				);
		}
		return btnnext;
	}
	
	
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
											JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// JTable puts its header into the scroll pane's existing column header viewport when
			// added, so this viewport fixes the header at 40 pixels to match the 40-pixel rows.
			jScrollPane1.setColumnHeader(
					new JViewport(){
						private static final long serialVersionUID = 1L;
						public Dimension getPreferredSize(){
							Dimension d = super.getPreferredSize();
							d.height = 40;
							return d;
						}
					}
				);
			jScrollPane1.setBounds(20,70,830,640);
			// Kept in a field so setItem can restore the caller's vertical scroll offset.
			view = new JViewport();
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}
		return jScrollPane1;
	}
	
	private JTable getJTable1() {
		if(jTable1 == null){
			// Cells cannot be edited; a click opens Report1171 for the row instead.
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false);
			jHeader1.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,20));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(40);
			
			// Resizing and auto-resize are off, so these widths stay fixed; columns 0 to 7 total
			// 790 pixels.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(80);
			
			jTable1.addMouseListener(
					new MouseAdapter(){
						public void mouseClicked(MouseEvent e){
							// The selected index also indexes jTable2, because setInitial appends
							// to both models in the same loop, so it yields this row's head id.
							int i = jTable1.getSelectedRow();
							if(i != -1){
								rowNo = jTable1.getSelectedRow();
								int headid = (int)jTable2.getValueAt(rowNo,0);
									
								// The list is hidden while Report1171 is shown and reread by
								// setInitial afterwards, so the rows show the database state after
								// it returns.
								Report1170.this.setVisible(false);
								new Report1171(jDialog,"アクティビティ入力(Report1171)",true,	//アクティビティ入力画面
											   savdate,headid);
								setInitial();
								Report1170.this.setVisible(true);
							}
						}
					}
				);
		}
		return jTable1;
	}
	
	
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
											JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Never shown; it only holds the headid table that parallels jTable1 row for row.
			jScrollPane2.setBounds(730,70,50,640);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	
	private JTable getJTable2() {
		if(jTable2 == null){
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jHeader2 = jTable2.getTableHeader();
			jHeader2.setResizingAllowed(false);
			jHeader2.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(40);
			
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			
			jTable2.addMouseListener(
					new MouseAdapter(){
						public void mouseClicked(MouseEvent e){
						}
					}
				);
		}
		return jTable2;
	}
	
	
	private JTextField getTxtdate() {
		if(txtdate == null){
			txtdate = new JTextField();
			txtdate.setBounds(70,30,139,29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}
	
	
	/**
	 * Order matters: getItems fills aryitemid before setInitial matches against it, lblmsg and
	 * both tables exist before setInitial clears and writes them, and SetDate formats savdate
	 * before the query uses it. The scroll offset is applied last, once rows are loaded.
	 */
	private void setItem() {
		
		getItems();
		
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
		
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		
		setInitial();
		
		view.setViewPosition(new Point(0,savposy));
		
	}
	
	
	/**
	 * Copies the ids whose flag is 1, in index order. Example: flags {0:1, 1:0, 2:1} with ids
	 * {0:5, 1:7, 2:8} give aryitemid {5, 8}.
	 */
	private void getItems() {
		
		reportItems.getItems();
		
		hashActivityix = reportItems.hashActivityix;
		hashActivitytm = reportItems.hashActivitytm;

		int cnt = 0;

		ArrayList<Integer> itemid = new ArrayList<Integer>();
		
		for(int i=0;i<hashActivitytm.size();i++){
			if(hashActivitytm.get(i) == 1){
				itemid.add(hashActivityix.get(i));
				cnt = cnt + 1;
			}
		}
		
		// Sized to the count, so more than three flagged ids are kept here even though only the
		// first three get columns.
		aryitemid = new int[cnt];
		for(int i=0;i<cnt;i++){
			aryitemid[i] = itemid.get(i);
		}
		
	}
	
	
	/**
	 * Reloads both tables for savdate: one query for the day's head rows sorted by kana, one body
	 * query per head row, then a fresh MyRenderer holding the bath flags gathered in the same
	 * order.
	 */
	private void setInitial() {

		lblmsg.setText("");
		
		// Removing from the last row down keeps the remaining indexes valid while deleting.
		for(int i=model1.getRowCount()-1;i>=0;--i){
			model1.removeRow(i);
		}
		
		for(int i=model2.getRowCount()-1;i>=0;--i){
			model2.removeRow(i);
		}		
		
		// One entry per head row in display order; MyRenderer reads it by row index for the column
		// 7 colors.
		ArrayList<Integer> lstactivityflg = new ArrayList<Integer>();
		
		row = 0;
		
		try{
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			
			rsReportHeadJoin = null;
			rsReportBody = null;
	
			int ckheadid;
			String ckname = "";
			String ckkana = "";
			String ckactivity1 = "";
			String ckactivity2 = "";
			String ckactivity3 = "";
			String ckactivity = "";
			String cklevel = "";
			String ckactivityflg = "";
			int no;
			String itemname = "";
			
			// 患者基本情報(userfixedtbl)・依頼情報(reportheadtbl)
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";																			//依頼情報
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			// Only rows with an empty deldate, the chosen day and rstflg 0 are listed; the LEFT
			// JOINs keep a head row even without a matching person or care level.
			sqlQuery += "     deldate = ''";																		//削除データは除く
			sqlQuery += " AND date = " + savdate;																	//処理日
			sqlQuery += " AND rstflg = 0";																			//履歴
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";																			//依頼情報
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";										//患者基本情報
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";										//患者基本情報
			sqlQuery += ",cntl.stritem02 AS levelmark";																//介護度
			sqlQuery += " FROM";
	    	sqlQuery += " reporthead";																				//依頼情報
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";					//患者基本情報
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";		//管理マスタ(介護度)
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			
			// readSequential and readNext hand back the result set, and the loop ends only when
			// one of them yields null.
			while(rsReportHeadJoin != null){
																													
				ckheadid = rsReportHeadJoin.getInt("id");
				ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				cklevel = rsReportHeadJoin.getString("levelmark");
				ckactivityflg = "";
				// bathflg 1 shows Ｘ and 2 shows ◎; any other value leaves column 7 blank, though
				// the raw value is still stored for the renderer.
				if(rsReportHeadJoin.getInt("bathflg") == 1){
					ckactivityflg = "Ｘ";
				}else if(rsReportHeadJoin.getInt("bathflg") == 2){
					ckactivityflg = "◎";
				}
				lstactivityflg.add(rsReportHeadJoin.getInt("bathflg"));
	
				//アクティビティ(reportbodytbl)
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += ",item01,item02,item03,item04,item05,item06,item07,item08,item09,item10";
				sqlQuery += ",item11,item12,item13,item14,item15,item16,item17,item18,item19,item20";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + ckheadid;
				sqlQuery += " AND code = 'activity'";
				// Only the current row of the body result is inspected; each of its item01 to
				// item20 values is compared with the flagged ids.
				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				
				ckactivity1 = "";
				ckactivity2 = "";
				ckactivity3 = "";
				ckactivity = "";
				if(rsReportBody != null){
					for(int i=0;i<20;i++){
						no = i + 1;
						itemname = "item" + fmt.format(no);
						// Example with aryitemid {5, 8}: item01 = 8 matches j = 1 and marks column
						// 4, item02 = 12 is nonzero and not flagged so column 6 shows 済, and
						// column 5 stays blank because j stops at the array length.
						for(int j=0;j<aryitemid.length && j<3;j++){
							if(rsReportBody.getInt(itemname) == aryitemid[j]){
								switch(j){
									case 0:
										ckactivity1 = "■";
										break;
									case 1:
										ckactivity2 = "■";
										break;
									case 2:
										ckactivity3 = "■";
										break;
								}
							}
						}
						// Zero marks an empty slot and never sets 済.
						if(rsReportBody.getInt(itemname) != 0){
							if(!isReportItem(rsReportBody.getInt(itemname))){
								ckactivity = "済";
							}
						}
					}
				}
				
				//--変数値セット
				model1.addRow(new Object[] {ckname,ckkana,cklevel,ckactivity1,ckactivity2,ckactivity3,ckactivity,ckactivityflg});
				model2.addRow(new Object[] {ckheadid});
				
				row = row + 1;
				
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
				
			}
			
		}catch(Exception e){
			// Logs the program name, the line of the first stack frame and the exception, then
			// shows a red error message; rows added before the failure stay in the tables.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber()
						  + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog)	;
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		}finally{
			// The readers and the connection are closed on every path, since each reload opens new
			// ones.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			cnSQLite.closeCN();
		}

		// A new renderer per load, so the bath flag list lines up with the rows just added.
		jTable1.setDefaultRenderer(Object.class,new MyRenderer(lstactivityflg));
	
	}
	
	
	/**
	 * True only when itemid is among the first three flagged ids, the same ones that get ■
	 * columns; a flagged id past the third still counts toward 済.
	 */
	private boolean isReportItem(int itemid){
		for(int j=0;j<aryitemid.length && j<3;j++){
			if(aryitemid[j] == itemid){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * One renderer component paints every cell, so each call sets alignment and colors before
	 * delegating; DefaultTableCellRenderer keeps setBackground as the unselected background and
	 * uses the table's selection colors for selected cells.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		
		private static final long serialVersionUID = 1L;
		
		private ArrayList<Integer> lstactivityflg = new ArrayList<Integer>();

		public MyRenderer(ArrayList<Integer> pactivityflg){
			lstactivityflg = pactivityflg;
		}
		
		public Component getTableCellRendererComponent(JTable table,Object value,
				boolean isSelected,boolean hasFocus,int row,int column){
			
			switch(column){
			case 0:																									//氏名
			case 1:																									//ｶﾅ氏名
				this.setHorizontalAlignment(SwingConstants.LEFT);													//左寄せ
				break;
			default:
				this.setHorizontalAlignment(SwingConstants.CENTER);													//中央揃え
				break;
			}
			
			// Columns other than 7 alternate white and light gray by row parity; column 7 is pink
			// for bath flag 1, cyan for 2 and white for 9, with black text.
			if(column != 7){
				if(row % 2 == 0){																					//背景色設定
					this.setBackground(new Color(255,255,255));
				}else{
					this.setBackground(new Color(245,245,245));
				}
			}else if(column == 7){																					//入浴／活動
				if(lstactivityflg.get(row) == 1){
					this.setForeground(new Color(0,0,0));
					this.setBackground(new Color(255,192,192));
				}else if(lstactivityflg.get(row) == 2){
					this.setForeground(new Color(0,0,0));
					this.setBackground(new Color(0,224,224));
				}else if(lstactivityflg.get(row) == 9){
					this.setForeground(new Color(0,0,0));
					this.setBackground(new Color(255,255,255));
				}
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			
		}
		
	}
	
}
