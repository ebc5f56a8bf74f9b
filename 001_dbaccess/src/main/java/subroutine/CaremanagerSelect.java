/*
 * Lets the user pick one care manager from a list filtered by the first kana of the reading, and
 * hands the choice back through public static fields. Two tables share row indexes: the visible
 * one shows name, kana and office, and a hidden one holds the matching id. Each kana toggle calls
 * setInitial, which clears both tables and refills them from caremanagertbl in kana order. A row
 * click sets swok, savid, savname and savcopname and hides the dialog, so a caller can read them
 * after a modal show returns; swok stays false if the dialog closes without a click.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCaremanager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class CaremanagerSelect extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "CaremanagerSelect";
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private int row = 0;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","カナ氏名","事業所名"};
	private String[][] rowData1 = {{"","",""}};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};
	/**
	 * One toggle per entry of arykana; the index ix sets the button's position and is the case
	 * chosen in setInitial.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};
	/**
	 * These are static, so the caller can still read them after the dialog is hidden. They are
	 * shared by all instances and change only on a row click, so after a close without a pick they
	 * still hold the earlier values.
	 */
	public static int savid = 0;
	public static String savname = "";
	public static String savcopname = "";
	private int savkana = 0;
	public static boolean swok = false;
	private CnSQLite cnSQLite;
	private DbCaremanager dbCaremanager;
	private ResultSet rsCaremanager;	
	private LogWrite logWrite = new LogWrite();
	public CaremanagerSelect(JDialog f, String title, boolean model
							, int lnkposx, int lnkposy) {
		super(f, title, model);
		// Cleared before showing so that a value left from an earlier dialog is not read as a new
		// selection.
		swok = false;
		setSize(540, 410);
		setLocation(lnkposx, lnkposy);
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}
	//********************************************
	//	パネル
	//********************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new java.awt.Dimension(510,290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//********************************************
	//	jScrollPane1
	//********************************************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 31 are the ScrollPaneConstants values for a vertical bar shown as needed and
			// no horizontal bar.
			jScrollPane1 = new JScrollPane(20, 31);
			jScrollPane1.setBounds(90, 10, 420, 350);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//********************************************
	//	jTable1
	//********************************************
	@SuppressWarnings("serial")
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only, so a click only selects a row, and the mouse handler below
			// picks it up.
			model1 = new DefaultTableModel( rowData1, cname1) {
				public boolean isCellEditable(int row, int column) {
					//編集を許可しない行、列番号を指定
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();    //テーブルヘッダーを変数に格納し
			jHeader.setResizingAllowed(false);                  //列のサイズを変更できないようにし
			jHeader.setReorderingAllowed(false);                //列の移動をできないようにします。
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(  0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(  1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(  2).setPreferredWidth(200);
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());	//背景色切り替え
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					//表が未選択の場合は何もしない
					int i = jTable1.getSelectedRow();
					// A click that selects no row leaves the index at -1 and is ignored.
					if (i != -1) {
						swok = true;
						// Row i of jTable2 holds the id for row i of jTable1 because setInitial
						// adds to both models in the same loop and neither table sorts; the cast
						// works because ids are stored as Integer.
						savid = (Integer) jTable2.getValueAt(i, 0);
						savname = (String) jTable1.getValueAt(i, 0);
						savcopname = (String) jTable1.getValueAt(i, 2);
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}
	//********************************************
	//	jScrollPane2
	//********************************************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 31);
			jScrollPane2.setBounds(510, 10, 50, 350);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it only carries the ids for the visible list.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//********************************************
	//	jTable2
	//********************************************
	@SuppressWarnings("serial")
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel( rowData2, cname2) {
				public boolean isCellEditable(int row, int column) {
					//編集を許可しない行、列番号を指定
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();    //テーブルヘッダーを変数に格納し
			jHeader.setResizingAllowed(false);                  //列のサイズを変更できないようにし
			jHeader.setReorderingAllowed(false);                //列の移動をできないようにします。
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(  0).setPreferredWidth(30);
			jTable2.setDefaultRenderer(Object.class, new MyRenderer());	//背景色切り替え
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	//********************************************
	//	フリガナボタン
	//********************************************
	private JToggleButton getTglkana(int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack down the left edge 25 pixels apart, starting at y 10: ix 3 lands at y
			// 85 and ix 10 at y 260.
			int posy = (ix * 25) + 10;
			tglkana[ix].setBounds(posx,posy,50,24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// ix is the effectively final parameter captured for each button, so each
					// listener reloads the list with its own kana group.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}
	//********************************************
	//	項目設定
	//********************************************
	private void setItem() {
		//	一覧表１
		jPanel.add(getJScrollPane1(), null);
		//一旦、表データを消す
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		//	一覧表２
		jPanel.add(getJScrollPane2(), null);
		//一旦、表データを消す
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// The ButtonGroup keeps at most one kana toggle selected at a time.
		group = new ButtonGroup();
		for (int i = 0; i < 11; i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
		// Start with the 全 toggle at index 0, which adds no kana filter, so the full list loads
		// first.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}
	//********************************************
	//	一覧表示
	//********************************************
	private void setInitial(int pkana) {
		//一旦、表データを消す
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			//	データベース接続
			cnSQLite = new CnSQLite();
			//	ケアマネージャーテーブル
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			sqlQuery = "";
			sqlQuery += " SELECT"; 
			sqlQuery += " id,name1,name2,kana1,kana2,copname";
			sqlQuery += " FROM";
			sqlQuery += " caremanagertbl AS caremanager";
			sqlQuery += " WHERE";
			// Only rows with an empty deldate are listed.
			sqlQuery += "     deldate = ''"; 
			
			// pkana matches the arykana index. Values 1 to 10 limit the first character of kana1
			// to one kana row, adding voiced forms for カ, サ, タ and ハ and semi-voiced forms for ハ;
			// 0 and any other value add no filter.
			switch (pkana) {
				case 0:
					break;
				case 1:
					sqlQuery += " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
					break;
				case 2:
					sqlQuery += " AND substr(kana1,1,1) in(";
					sqlQuery += "'カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
					break;
				case 3:
					sqlQuery += " AND substr(kana1,1,1) in(";
					sqlQuery += "'サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
					break;
				case 4:
					sqlQuery += " AND substr(kana1,1,1) in(";
					sqlQuery += "'タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
					break;
				case 5:
					sqlQuery += " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
					break;
				case 6:
					sqlQuery += " AND substr(kana1,1,1) in(";
					sqlQuery += "'ハ','ヒ','フ','ヘ','ホ',";
					sqlQuery += "'バ','ビ','ブ','ベ','ボ',";
					sqlQuery += "'パ','ピ','プ','ペ','ポ')";
					break;
				case 7:
					sqlQuery += " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
					break;
				case 8:
					sqlQuery += " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
					break;
				case 9:
					sqlQuery += " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
					break;
				case 10:
					sqlQuery += " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
					break;
			 }
			// Sorting by kana1 and then kana2 orders the list by reading.
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsCaremanager = dbCaremanager.readSequential(sqlQuery, programname);
	
			// The loop ends only when readSequential or readNext yields null. Each pass adds one
			// row to both models, so their indexes stay aligned.
			while(rsCaremanager != null) {
				//	データ表示
				int    chkid = rsCaremanager.getInt("id"); 
				// The two name parts are joined with a space, and so are the two kana parts.
				String chkname = rsCaremanager.getString("name1") + " " + rsCaremanager.getString("name2");
				String chkkana = rsCaremanager.getString("kana1") + " " + rsCaremanager.getString("kana2");
				String chkcopname = rsCaremanager.getString("copname");
				model1.addRow(new Object[]{ chkname, chkkana, chkcopname });
				model2.addRow(new Object[]{ chkid });
				row ++;
					
				rsCaremanager = dbCaremanager.readNext(programname);
			} 
		} catch (Exception e) {
			// The log line holds the program name, the line of the top stack frame, the exception
			// class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " 
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//データベースを閉じる
			dbCaremanager.closeDB(programname);
			// The connection is closed after every load, whether the load succeeded or failed.
			cnSQLite.closeCN();
		}
		//背景色を切り替え
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	//********************************************
	//	クラス宣言
	//********************************************
	private static class MyRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;
			
		public Component getTableCellRendererComponent
			(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Even rows get white and odd rows light cyan. Setting the background before calling
			// the superclass lets it use this as the unselected colour, while selected rows keep
			// the table's selection colour.
			if (row%2 == 0) {
				setBackground(new Color(255,255,255)); 
			} else {
				setBackground(new Color(240,255,255)); 
			}
			return super
				.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}
}
