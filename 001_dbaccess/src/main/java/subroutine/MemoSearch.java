/*
 * Shows a dialog listing one user's memos within a date range, filtered by a category picked from
 * a column of toggle buttons, and hands back the memo the user clicks. The constructor stores the
 * user and term, then setItem loads the button labels through getItems, builds one toggle per
 * label and runs setInitial for index 0. setInitial rebuilds the table from a SQL query read
 * through DbReportMemoJoin, and each toggle click reruns it with that toggle's index. Clicking a
 * row copies its memo to the system clipboard, stores it in the static savmemo with swok set to
 * true, and hides the dialog.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportMemoJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class MemoSearch extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "MemoSearch";			//自身のプログラム名

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;

	private String[] cname1 = {	"日付",			//0
								"備考",			//1
	};
	private String rowData1[][] = {
		{"",		""},
	};
	private JToggleButton[] tglkind = null;
	private ButtonGroup kindgroup = null;

	private int row = 0;

	/**
	 * Includes the leading "全部" entry that getItems adds, so it is at least 1 once getItems has
	 * run.
	 */
	private int savmemoflgcnt = 0;	//分類ボタン名称数
	private String[] aryMemoflg = null;	//分類ボタン名称
	private int savkind = 0;
	private int savuserid = 0;
	private int savsterm = 0;
	private int saveterm = 0;

	/**
	 * Static, so the chosen memo and the flag stay readable after the dialog is hidden, without a
	 * reference to this instance.
	 */
	public static String savmemo = "";
	public static boolean swok = false;

	private CnSQLite cnSQLite;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsReportMemoJoin;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private ReportItems reportItems = new ReportItems();

	public MemoSearch(JDialog f, String title, boolean model,
			int puserid, int psterm, int peterm) {
		// The fields must be set before setItem runs, because setInitial puts savuserid, savsterm
		// and saveterm into its query.
		super(f, title, model);
		this.savuserid = puserid;
		this.savsterm = psterm;
		this.saveterm = peterm;
		//スクロールバーの幅
		UIManager.put("ScrollBar.width", 17);
		setSize(900, 660);				//表示サイズ
		setLocationRelativeTo(null); 	//表示位置センタリング
 		add(getJPanel(), null);			//画面項目配置
		setItem();						//画面項目設定
		// Done last, after the table is filled; for a modal dialog this call blocks until the
		// dialog is hidden, which happens when a row is clicked.
		setVisible(true);				//表示
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));		//画面背景色
			jPanel.setPreferredSize(new Dimension(510, 290));	//画面位置・サイズ
			// With no layout manager, every child needs explicit bounds, as the scroll pane and
			// toggles set.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(120, 10, 750, 600);	//画面位置・サイズ
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			//列を編集不可にした例
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the memo column reports itself as editable; the date column never does.
					if (column == 1) {
						return true;
					} else {
						return false;
					}
				}
			};

			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();		//カラム間をドラッグで移動させない
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jHeader.setBackground(new Color(220, 220, 220));
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		//列幅を自動調整しない
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//単独レコード選択
			jTable1.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(600);
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int i;
					i = jTable1.getSelectedRow();
					// -1 means no row is selected, so a click outside any row changes nothing.
					if (i != -1) {
						swok = true;
						savmemo = (String)jTable1.getValueAt(i, 1);
						//選択した行をシステムクリップボードにコピーする。
						Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
						StringSelection selection = new StringSelection(savmemo);
						clipboard.setContents(selection, null);
						// Hides rather than disposes, so the static result is already set when a
						// blocking setVisible(true) in the caller returns.
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}

	private JToggleButton getTglkind(int ix) {
		if (tglkind[ix] == null) {
			tglkind[ix] = new JToggleButton();
			int posx = 20;
			// Stacks the buttons 25 px apart, each 24 px high, so index 2 sits at y = 60.
			int posy = (ix * 25) + 10;
			tglkind[ix].setBounds(posx, posy, 90, 24);
			tglkind[ix].setText(aryMemoflg[ix]);
			tglkind[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// ix is the button's index in aryMemoflg, and setInitial maps that same index
					// to a flag column.
					savkind = ix;
					setInitial(savkind);
				}
			});
		}
		return tglkind[ix];
	}

	private void setItem() {

		getItems();
		jPanel.add(getJScrollPane1(), null);
		// Must follow getItems, which sets savmemoflgcnt and aryMemoflg, both used here.
		tglkind = new JToggleButton[savmemoflgcnt];
		kindgroup = new ButtonGroup();
		for (int i=0; i<savmemoflgcnt; i++) {
			jPanel.add(getTglkind(i), null);
			// The ButtonGroup keeps at most one category toggle selected at a time.
			kindgroup.add(tglkind[i]);
		}
		// Index 0 always exists because getItems prepends "全部", so selecting it here cannot go out
		// of bounds.
		tglkind[0].setSelected(true);
		savkind = 0;
		setInitial(savkind);

	}

	private void getItems() {
		ArrayList<String> arymemobtn = new ArrayList<String>();
		reportItems.getItems();
		aryMemoflg = reportItems.arymemoflg;
		savmemoflgcnt = aryMemoflg.length;
		// Prepending shifts every label by one, so button i matches flg0i in setInitial; labels
		// {"A","B"} become {"全部","A","B"}, and button 2 adds "flg02 = 1".
		arymemobtn.add("全部");
		for (int i=0; i<savmemoflgcnt; i++) {
			arymemobtn.add(aryMemoflg[i]);
		}
		savmemoflgcnt = arymemobtn.size();
		aryMemoflg = new String[savmemoflgcnt];
		for (int i=0; i<savmemoflgcnt; i++) {
			aryMemoflg[i] = (String)arymemobtn.get(i);
		}
	}

	private void setInitial(int pkind) {
		String fmtdate;
		String memo;
		int wkdate;

		//初期化
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		try {
			this.cnSQLite = new CnSQLite();
			dbReportMemoJoin = new DbReportMemoJoin();

			rsReportMemoJoin = null;
			row = 0;

			this.sqlQuery = "";
			this.sqlQuery += "WITH";
			this.sqlQuery += " reportmemo AS";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " reportmemotbl";
			this.sqlQuery += " WHERE";
			// Keeps only memos whose deldate is an empty string, and the optional flag filter
			// below narrows them further.
			this.sqlQuery += "     deldate = ''";
			// Case 0, the "全部" button, adds no flag condition, so it lists every undeleted memo in
			// range.
			switch(pkind) {
			case 0:
				break;
			case 1:
				this.sqlQuery += " AND flg01 = 1";
				break;
			case 2:
				this.sqlQuery += " AND flg02 = 1";
				break;
			case 3:
				this.sqlQuery += " AND flg03 = 1";
				break;
			case 4:
				this.sqlQuery += " AND flg04 = 1";
				break;
			case 5:
				this.sqlQuery += " AND flg05 = 1";
				break;
			case 6:
				this.sqlQuery += " AND flg06 = 1";
				break;
			case 7:
				this.sqlQuery += " AND flg07 = 1";
				break;
			case 8:
				this.sqlQuery += " AND flg08 = 1";
				break;
			case 9:
				this.sqlQuery += " AND flg09 = 1";
				break;
			case 10:
				this.sqlQuery += " AND flg10 = 1";
				break;
			}
			this.sqlQuery += " AND headid IN";
			this.sqlQuery += "  (";
			this.sqlQuery += "  SELECT";
			this.sqlQuery += "  id";
			this.sqlQuery += "  FROM";
			this.sqlQuery += "  reportheadtbl";
			this.sqlQuery += "  WHERE";
			this.sqlQuery += "      userid = " + this.savuserid;
			// BETWEEN includes both savsterm and saveterm.
			this.sqlQuery += "  AND date BETWEEN " + this.savsterm + " AND " + this.saveterm;
			this.sqlQuery += "  )";
			this.sqlQuery += " )";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " reportmemo.*";
			this.sqlQuery += ",reporthead.date AS date";
			this.sqlQuery += " FROM";
			this.sqlQuery += " reportmemo";
			// The IN filter above already keeps only memos whose head row exists, so this join
			// always finds a head row and adds its date for sorting and display.
			this.sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date";

			rsReportMemoJoin = dbReportMemoJoin.readSequential(this.sqlQuery, programname);
			// The reader signals the end of the data by returning null, and each pass reads the
			// next row at the end of the loop.
			while(rsReportMemoJoin != null) {
				wkdate = rsReportMemoJoin.getInt("date");
				setDate.fmtDate(wkdate);
				// The formatted text is read from the static SetDate.fmtymdw, which fmtDate is
				// called to fill just before.
				fmtdate = SetDate.fmtymdw;

				memo = rsReportMemoJoin.getString("memo");
				model1.addRow(new Object[] {fmtdate, memo});
				row++;
				rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
			}
		} catch(Exception e) {
			StackTraceElement[]st = e.getStackTrace();
			// Logs the program name, the line number from the top stack frame, the exception class
			// and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbReportMemoJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// The renderers are set again on every reload, so the new TextAreaCellRenderer starts with
		// empty cached heights.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		//複数行を設定するカスタムレンダラ
		TableColumnModel tcm = jTable1.getColumnModel();
		tcm.getColumn(1).setCellRenderer(new TextAreaCellRenderer()); //複数行を設定するカスタムレンダラを設定
	}

	//セルの背景色を設定する
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {
			// Even rows are drawn white and odd rows light blue; the superclass call afterwards
			// may still apply the selection colors.
			if (row%2==0) {
				setBackground(new Color(255, 255, 255)); // 白
			} else {
				setBackground(new Color(240, 255, 255)); // 水色
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	//テーブルセルの内容を複数行表示させるカスタムレンダラ
	private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds the preferred height of each cell this renderer has drawn, indexed by row and then
		 * column, so a row's height can follow its tallest cell.
		 */
		private final List<List<Integer>> cellHeights = new ArrayList<List<Integer>>();
		@Override
		public void updateUI() {
			super.updateUI();
			// Line wrap lets long memos flow onto several lines, and that changes the preferred
			// height that adjustRowHeight measures.
			setLineWrap(true);
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			setName("Table.cellRenderer");
		}
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (row%2==0) {
				setBackground(new Color(255, 255, 255)); // 白
			} else {
				setBackground(new Color(240, 255, 255)); // 水色
			}
			setFont(table.getFont());
			setText(Objects.toString(value, ""));
			adjustRowHeight(table, row, column);
			return this;
		}
		private void adjustRowHeight(JTable table, int row, int column) {
			// セルが TextArea より大きい場合には、はみ出た部分が他の
			// セルに割り込んで表示されてしまうための対処。
			setBounds(table.getCellRect(row, column, false));
			int preferredHeight = getPreferredSize().height;

			// JTable が大きい場合には(セルの個数が少ない場合には)、テーブルのセルサイズが
			// 既定値のままになるのを回避する。
			while (cellHeights.size() <= row) {
				// The constructor argument only sets capacity, so the list still has size 0, and
				// the loop below pads it with zeros up to column.
				cellHeights.add(new ArrayList<Integer>(column));
			}
			List<Integer> list = cellHeights.get(row);
			while (list.size() <= column) {
				list.add(0);
			}
			list.set(column, preferredHeight);

			// Only column 1 uses this renderer, so a row's list is like [0, h] and max is h; if h
			// were 50, the row becomes 50 px tall, and a shorter h can make it lower than the
			// default 25.
			int max = list.stream().max(Integer::compare).get();
			// The height is set only when it differs, which avoids resizing the row again on every
			// repaint.
			if (table.getRowHeight(row) != max) {
				table.setRowHeight(row, max);
			}
		}
	}

}
