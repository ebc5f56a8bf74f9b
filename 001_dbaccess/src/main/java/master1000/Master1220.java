/*
 * A modal dialog that lists the seven weekdays and marks with "○" whether route header rows exist
 * for pickup (迎え) and for drop-off (送り) on each day. The constructor builds a null-layout panel,
 * resets the lazily created widgets, adds them, and then fills the table through setInitial, which
 * runs two queries per weekday. Clicking a row hides this dialog, opens Master1221 for that
 * weekday's 1-based number, and then reloads the table so the markers reflect any changes. Because
 * flg is passed as the JDialog modality, setVisible(true) at the end of the constructor blocks
 * until the dialog is hidden.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbRouteHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

/*****************************
 * 曜日別ルート登録画面　　　
 ****************************/
public class Master1220 extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final String programname = "Master1220";
	public JFrame frame = null;
	
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	
	/**
	 * Holds the 0-based table row last clicked; moveDialog turns it into a 1-based week number and
	 * then resets it to 0.
	 */
	private int rowNo = 0; //行No[通番]
	/**
	 * The array index plus one is the week value used in the SQL, so index 0 (日曜日) queries week =
	 * 1.
	 */
	private String[] aryweek = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	private String meetflg = null; //迎えフラグ
	private String sendflg = null; //送りフラグ
	
	private DefaultTableModel model1;
	private String[] cname1 = {"曜日","迎え","送り"};
	/**
	 * This single blank row only gives the model its initial shape; setItem and setInitial remove
	 * it before any data is added.
	 */
	private String[][] rowData1 = {{"","",""}};
	
	private CnSQLite cnSQLite; //DBコネクション用
	private DbRouteHead dbRouteHead;
	private ResultSet rsRouteHead;
	
	private LogWrite logWrite = new LogWrite();
	/**
	 * コンストラクタ
	 */
	public Master1220(JFrame owner,String Str,boolean flg)
	{
		super(owner,Str,flg);
		jDialog = this;
		this.setSize(250, 300);
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		// initClear must run before setItem, because each lazy getter only builds a new widget
		// when its field is null.
		initClear();
		setItem();
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));
			// The layout is null, so the button and scroll pane appear only where their setBounds
			// calls place them.
			jPanel.setPreferredSize(new Dimension(810,620));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/**
	 * This method initializes btnend;閉じるボタンの処理
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnend()
	{
		if(btnend == null)
		{
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hiding a modal dialog makes its blocking setVisible(true) return, so control
					// goes back to the owner.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes jScrollPane1
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1()
	{
		if(jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// The scroll pane has no scrollbars, so its 198 px height has to hold the header plus
			// seven 25 px rows, which come to 175 px.
			jScrollPane1.setBounds(20, 50, 200, 198);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	/**
	 * This method initializes jTable1
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1()
	{
		if(jTable1 == null)
		{
			model1 = new DefaultTableModel(rowData1,cname1)
			{
				private static final long serialVersionUID = 1L;
				// Every cell is read-only, so a click selects a row and triggers the mouse
				// listener instead of starting an edit.
				public boolean isCellEditable(int rows,int column)
				{
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();               //テーブルヘッダを取得
			jHeader.setResizingAllowed(false);                             //カラムサイズの変更を不許可
			jHeader.setReorderingAllowed(false);                           //カラムの移動を不許可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);             //自動でカラムサイズを変更させない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100); //曜日
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50); //迎え
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50); //送り
			jTable1.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// getSelectedRow returns -1 when the press selects nothing, for example below
					// the last row, and that case is ignored.
					int i = jTable1.getSelectedRow(); 
					if(i != -1)
					{
						rowNo = jTable1.getSelectedRow(); //行No[選択した項目の行No]
						//別画面に遷移
						moveDialog();
						// The selection is cleared only after moveDialog returns, so the table is
						// reloaded before the highlight goes away.
						jTable1.clearSelection(); //選択項目のクリア
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * 変数始期化
	 */
	private void initClear()
	{
		btnend = null;
		jScrollPane1 = null;
		jTable1 = null;
	}
	
	/**
	 * 部品をJPanelに追加する。
	 * 　　閉じるボタン
	 * 　　ＪＳｃｒｏｌｌＰａｎｅ１（ＪＴａｂｌｅ１）
	 */
	private void setItem()
	{
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		
		//JTable[1]
		for(int i = model1.getRowCount() - 1; i >= 0; i--)
		{
			model1.removeRow(i);
		}
		
		//JTableの初期表示
		setInitial();
	}
	
	/**
	 * JTableの初期表示
	 */
	private void setInitial()
	{
		//JTable[1]
		for(int i = model1.getRowCount() - 1; i >= 0; i--)
		{
			model1.removeRow(i);
		}
		
		try
		{
			cnSQLite = new CnSQLite(); //SQLite
			dbRouteHead = new DbRouteHead();
			rsRouteHead = null;
			String weekQue = null;
			int weekNum = 0;
			for(int i = 0; i < 7; i++)
			{
				//SQL セット（迎え）
				weekQue = aryweek[i];
				weekNum = i + 1;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + weekNum;
				// The "○" in the 迎え column depends only on whether readSequential returns null for
				// pickup codes 11, 12 and 13; the rows themselves are never read.
				sqlQuery += " AND pickup IN(11,12,13)";
				rsRouteHead = dbRouteHead.readSequential(sqlQuery,programname);
				if(rsRouteHead == null)
				{
					meetflg = "";
				}else{
					meetflg = "○";
				}
				//SQL セット（送り）
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + weekNum;
				// Pickup codes 20 through 23 decide the 送り marker in the same way.
				sqlQuery += " AND pickup IN(20,21,22,23)";
				rsRouteHead = dbRouteHead.readSequential(sqlQuery,programname);
				if(rsRouteHead == null)
				{
					sendflg = "";
				}else{
					sendflg = "○";
				}
				model1.addRow(new Object[]{weekQue,meetflg,sendflg});
			}
			// One shared renderer is set as the default for every column of type Object, so it
			// draws all three columns.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			
		}catch(Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			// The log line joins the program name, the line number from the top stack frame, and
			// the exception's class and message.
			String strLog = programname + "=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally
		{
			// The finally block closes the route-head access and then the SQLite connection,
			// whether the queries succeed or fail.
			dbRouteHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * 選択した曜日のルートの登録／変更
	 */
	private void moveDialog()
	{
		this.setVisible(false); //Master1220の非表示
		// For example, clicking row 3 (水曜日) opens Master1221 with week 4, the same number that
		// setInitial used when querying that row.
		int week = rowNo + 1;
		new Master1221(jDialog,"ルート入力(Master1221)",true,week); //別画面の表示
		rowNo = 0;
		setInitial();
		this.setVisible(true); //Master1220の表示
	}
	
	/**
	 * テーブルのセルレンダラーアダプタ
	 */
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
		
		public Component getTableCellRendererComponent(JTable table,
				Object value,boolean isSelected,boolean hasFocus,int row,int column)
		{
			// The alignment is set again on every call because this one renderer instance is
			// reused for every cell.
			switch(column)
			{
				case 0://曜日
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 1://迎え
					setHorizontalAlignment(SwingConstants.CENTER);//センタ寄せにする
					break;
				case 2://送り
					setHorizontalAlignment(SwingConstants.CENTER);//センタ寄せにする
					break;
			}
			
			//セルの背景色
			if(row % 2 == 0)
			{
				setBackground(new Color(255,255,255));
			}else{
				setBackground(new Color(245,245,245));
			}
			
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
