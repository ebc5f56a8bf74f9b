/*
 * Shows a dialog that lists stored stock phrases for one calling screen and returns the one the
 * user clicks. The constructor builds the panel, fills the table from memotbl through setItem and
 * setInitial, then shows itself. The choice goes back through the static fields swok and savmemo,
 * which a click sets before hiding the dialog. Long phrases are wrapped by TextAreaCellRenderer,
 * which grows each row to fit its text.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbMemo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

//******************************************************************************
//		定型文選択画面
//******************************************************************************
public class MemoSelect extends JDialog {
	private static final long serialVersionUID = 1L;

	private final String programname = "MemoSelect";

	@SuppressWarnings("unused")
	public JFrame frame = null;			//	親画面

	private JPanel jPanel = null;
	/**
	 * Rebuilt from empty on every setInitial call, so it holds only the latest query.
	 */
	private String sqlQuery;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"備考"};
	/**
	 * One blank placeholder row so the model has a shape at creation; setInitial removes it before
	 * loading.
	 */
	private String[][] rowData1 ={{""}};

	/**
	 * Counts the phrases added in setInitial.
	 */
	private int row = 0;

	private String savflg = "";
	/**
	 * Static, so a caller can read the chosen text after the dialog is gone; every new dialog
	 * overwrites them.
	 */
	public static String savmemo = "";
	public static boolean swok = false;

	private CnSQLite cnSQLite;
	private DbMemo dbMemo;
	private ResultSet rsMemo;

	private LogWrite logWrite = new LogWrite();

	//********************************************************************************
	//		コンストラクタ
	//********************************************************************************
	public MemoSelect(JDialog f, String title, boolean model, String pflg) {
		super(f, title, model);			//	true=親ウインドウ操作不可
		savflg = pflg;

		// UIManager defaults are global, so this width also applies to scroll bars created later
		// elsewhere in the program.
		UIManager.put("ScrollBar.width", 17);

		// Reset first so that closing the dialog without a click leaves swok false and marks the
		// selection as cancelled.
		swok = false;

		setSize(750, 660);
		setLocationRelativeTo(null);	//	中央表示

		// Must run before setItem, which adds the scroll pane straight to the jPanel field and
		// needs it to exist.
		add(getJPanel(), null);

		setItem(savflg);				//	中身生成

		// When the dialog is modal this call blocks until the click handler hides it, so the
		// constructor returns only after a choice or a close.
		this.setVisible(true);

	}

	//******************************************************************************
	//		パネル生成
	//******************************************************************************
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(510,290));
			// With a null layout, children are placed only by their own setBounds, as the scroll
			// pane does.
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	//******************************************************************************
	//		定型文一覧
	//******************************************************************************
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
											ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// Fixed bounds inside the 750 by 660 dialog; with no horizontal scroll bar, the
			// 680-wide column must fit the 700-wide pane.
			jScrollPane1.setBounds(20,10,700,600);
			jScrollPane1.setViewportView(getJTable1());
		}

		return jScrollPane1;
	}
	private JTable getJTable1() {
		if(jTable1 == null) {
			// Every cell is read-only, so a click selects a row rather than opening an editor.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFont(new Font("ＭＳ ゴシック",Font.PLAIN ,14 ));
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);

			TableColumnModel tc = jTable1.getColumnModel();
			tc.getColumn(0).setPreferredWidth(680);
			

			// Only a fallback: setInitial later gives column 0 its own renderer, and a column
			// renderer takes precedence over a default one.
			jTable1.setDefaultRenderer(java.lang.Object.class, new MyRenderer());

			jTable1.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
		        	// A single click picks the row; -1 means nothing is selected, and then the
		        	// dialog stays open.
		        	int i = jTable1.getSelectedRow();
		        	if(i==-1) return;
		        	swok = true;
		        	savmemo = (String)jTable1.getValueAt(i, 0);
		        	// Hiding rather than disposing releases a blocked modal constructor while
		        	// keeping the table contents.
		        	setVisible(false);
				}

			});

		}
		return jTable1;
	}

	//******************************************************************************
	//		項目セット
	//******************************************************************************
	private void setItem(String pflg) {

		jPanel.add(getJScrollPane1(), null);
		
		int kind = 0;
		// Maps the caller name to a flag column number; a name not listed leaves kind 0, so no
		// flag filter is added. Switching on a null String throws, so pflg must not be null.
		switch(pflg) {
			case "bath":				//	入浴スクリーニング呼出し
				kind = 1;
				break;
			case "training":			//	トレーニング実施呼出し
				kind = 2;
				break;
			case "oralfunction":		//	口腔機能低下症呼出し
				kind = 3;
				break;
			case "activity":			//	アクティビティ呼出し
				kind = 4;
				break;
			case "counsel":				//	入所者相談記録呼出し
				kind = 5;
				break;
			case "nurse":				//	看護記録呼出し
				kind = 6;
				break;
		}

		setInitial(kind);

	}
	
	//******************************************************************************
	//		定型文読み込み
	//******************************************************************************
	private void setInitial(int pkind) {
		// Removes rows from the last index down so that each removal leaves the remaining indexes
		// unchanged.
		for(int i = model1.getRowCount() - 1; i >= 0 ;i--){
			model1.removeRow(i);
		}
		try {

			//		コネクション確立
			cnSQLite = new CnSQLite();
			//		memotblアクセス用
			dbMemo = new DbMemo();
			rsMemo = null;

			row = 0;

			//		Query作成
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " memotbl AS memo";
			sqlQuery += " WHERE";
			// Keeps only rows whose deldate is empty; the switch below can add one flag condition,
			// e.g. kind 3 adds "AND flg03 = 1".
			sqlQuery += "     deldate = ''";
			switch(pkind) {
				case 1:					//	入浴スクリーニング
					sqlQuery += " AND flg01 = 1";
					break;
				case 2:					//	ＴＲ実施
					sqlQuery += " AND flg02 = 1";
					break;
				case 3:					//	口腔機能低下症
					sqlQuery += " AND flg03 = 1";
					break;
				case 4:					//	アクティビティ
					sqlQuery += " AND flg04 = 1";
					break;
				case 5:					//	相談記録
					sqlQuery += " AND flg05 = 1";
					break;
				case 6:					//	看護記録
					sqlQuery += " AND flg06 = 1";
					break;
				case 7:
					sqlQuery += " AND flg07 = 1";
					break;
				case 8:
					sqlQuery += " AND flg08 = 1";
					break;
				case 9:
					sqlQuery += " AND flg09 = 1";
					break;
				case 10:
					sqlQuery += " AND flg10 = 1";
					break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsMemo = dbMemo.readSequential(sqlQuery, programname);

			// readSequential returns the first row or null, and the loop treats a null from
			// readNext as the end, so an empty result adds no rows.
			while(rsMemo != null) {
				String memo = rsMemo.getString("memo");

				model1.addRow(new Object[]{memo});
				row++;

				rsMemo = dbMemo.readNext(programname);

			}

		} catch(Exception e) {
			// Logs the program name, the line number of the top stack frame and the message; rows
			// added before the failure stay in the table.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + Integer.toString(st[0].getLineNumber()) + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs on success and on failure so the memo access and the connection are closed on
			// both paths.
			dbMemo.closeDB(programname);
			cnSQLite.closeCN();

		}

		/* 文字を改行させるには */
		jTable1.setDefaultRenderer(java.lang.Object.class, new MyRenderer());

		// This renderer is set after loading, so it governs column 0 and its row heights follow
		// the loaded text.
		TableColumnModel tcm = jTable1.getColumnModel();
		tcm.getColumn(0).setCellRenderer(new TextAreaCellRenderer());

	}


	// *******************************************************************
	//		クラス定義
	//********************************************************************
	private static class MyRenderer extends javax.swing.table.DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Alternates white and light cyan by row index; the colour is set before the superclass
		 * call, which then builds the label.
		 */
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table,java.lang.Object value,
												boolean isSelected,boolean hasFocus,int row,int column) {
			if(row % 2 == 0){
				setBackground(new java.awt.Color(255,255,255));
			} else {
				setBackground(new java.awt.Color(240,255,255));
			}

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
	
	//**********************************************************************************
	//		文字を改行させる
	//**********************************************************************************
	// TableCellRenderer that wraps text
	private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		// List of cell heights per row.
		private final List<List<Integer>> cellHeights = new ArrayList<>();

		/**
		 * JTextArea calls updateUI during construction and again on look-and-feel changes, so
		 * wrapping and the border are reapplied each time.
		 */
		@Override
		public void updateUI() {
			super.updateUI();
			// enable wrapping
			setLineWrap(true);
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			setName("Table.cellRenderer");
		}

		/**
		 * Colours alternate white and light grey by row, and isSelected is not read, so a selected
		 * row keeps its colour.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			if(row % 2 == 0){
				setBackground(new java.awt.Color(255,255,255));
			} else {
				setBackground(new java.awt.Color(240,240,240));
			}
			// set font / content
			setFont(table.getFont());
			setText(Objects.toString(value, ""));
			// adjust row height if needed
			adjustRowHeight(table, row, column);
			// always return "this"
			return this;
		}

		/**
		 * Sizing the renderer to the cell width first makes the wrapped preferred height match
		 * that width. Heights are cached per row and column, and the row gets the largest. For
		 * example, if a cell needs 52 pixels and the row is 25, the row becomes 52.
		 */
		private void adjustRowHeight(JTable table, int row, int column) {
			// basically, we set the bounds of the renderer to current cell bounds
			setBounds(table.getCellRect(row, column, false));
			// then we get the preferred height
			int preferredHeight = getPreferredSize().height;
			// we add the current cell preferred height to cache
			while (cellHeights.size() <= row)
				cellHeights.add(new ArrayList<>(column));
			// new ArrayList<>(column) only reserves capacity, so this loop pads with zeros until
			// the column index exists.
			List<Integer> list = cellHeights.get(row);
			while (list.size() <= column)
				list.add(0);
			list.set(column, preferredHeight);
			// then we get the max preferred height for this row
			int max = list.stream().max(Integer::compare).get();
			// Setting the height only when it differs keeps a resize and repaint from running
			// again when nothing changed.
			if (table.getRowHeight(row) != max)
				table.setRowHeight(row, max);
		}
	}



}
