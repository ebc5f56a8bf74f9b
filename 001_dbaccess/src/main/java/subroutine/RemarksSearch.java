/*
 * Shows a read-only table of the latest remarks recorded for one user before a given date. The
 * constructor stores the user and date and sizes the dialog. It then calls setItem, which places
 * the scroll pane with the table and runs setInitial to fill it. setInitial clears the model and
 * reads up to 20 undeleted memos joined to their report dates, newest first. It turns each memo
 * code into a label for the middle column. MyRenderer centres the first two columns and stripes
 * the rows.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportMemoJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class RemarksSearch extends JDialog {

	private static final long serialVersionUID = 1L;

	final private String programname = "RemarksSearch";

	public JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"日付","区分","備考"};
	private String[][] rowData1 = {
		{"","",""},
	};
	private int row = 0;
	/**
	 * Static, so the values are shared by all instances; each constructor call overwrites them
	 * before setInitial reads them.
	 */
	private static int savuserid = 0;
	private static int savdate = 0;
	private String fmtymd = "";

	private CnSQLite cnSQLite;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsReportMemoJoin;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	//コンストラクター
	public RemarksSearch(JDialog d, String title, boolean modal, int lnkuserid, int lnkdate) {
		// setVisible(true) comes last, after the table is filled; when modal is true it blocks
		// until the dialog is closed.
		super(d, title, modal);

		savuserid = lnkuserid;
		savdate =lnkdate;

		setSize(1010, 670); //サイズ
		setLocationRelativeTo(null); //画面中央
		//アイテム
		add(getJPanel(), null);
		setItem();
		//表示
		setVisible(true);
	}
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(510, 290));
			// With a null layout, children need explicit bounds, as the scroll pane gets in
			// getJScrollPane1.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// The column widths 140, 100 and 700 add up to 940, which fits inside this 960 pixel
			// width, so no column is cut off with the horizontal scrollbar turned off.
			jScrollPane1.setBounds(20, 10, 960, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
		        // Every cell is read-only.
		        public boolean isCellEditable(int row, int column){
		            return false;
		        }
			};
			jTable1 = new JTable(model1);
			//ヘッダー
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			//列幅の自動調整を無効にする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//1行選択を可能にする
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//選択できないが TAB で次項目に移動
			jTable1.setFocusable(false);
			//行の高さ
			jTable1.setRowHeight(25);
			//列幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(140);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(700);
			//セルのアライメント→MyRenderer
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			//マウス処理（何もしない）
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	//アイテム
	private void setItem() {
		jPanel.add(getJScrollPane1(), null);

		//データ取り込み
		setInitial();
	}

	//データ
	private void setInitial() {
		//Tableをクリア
		for(int i=model1.getRowCount()-1; i >= 0; i--){
			model1.removeRow(i);
		}

		int olddate = 0;
		int newdate = 0;
		try {
			//接続
			cnSQLite = new CnSQLite();
			//DB接続設定
			dbReportMemoJoin = new DbReportMemoJoin();
			//ResultSetのリセット
			rsReportMemoJoin = null;
			row = 0;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " reportmemo AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportmemotbl";
			sqlQuery = sqlQuery + " WHERE";
			// Keeps only memos with an empty deldate whose head belongs to the user and has a date
			// strictly before savdate; the outer query sorts them by that date descending and
			// keeps 20.
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND headid IN";
			sqlQuery = sqlQuery + "  (";
			sqlQuery = sqlQuery + "  SELECT";
			sqlQuery = sqlQuery + "  id";
			sqlQuery = sqlQuery + "  FROM";
			sqlQuery = sqlQuery + "  reportheadtbl";
			sqlQuery = sqlQuery + "  WHERE";
			sqlQuery = sqlQuery + "      userid = " + savuserid;
			sqlQuery = sqlQuery + "  AND date < " + savdate;
			sqlQuery = sqlQuery + "  )";
			sqlQuery = sqlQuery + " )";
			//データ読み込み
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " reportmemo.*";
			sqlQuery = sqlQuery + ",reporthead.date AS date,reporthead.userid AS userid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportmemo";
			sqlQuery = sqlQuery + " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " reporthead.date DESC";
			sqlQuery = sqlQuery + " LIMIT 20";
			//データ取得
			rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery,programname);
			olddate = 0;
			while(rsReportMemoJoin != null)
			{
				newdate = rsReportMemoJoin.getInt("date");
				String ckdate = "";
				String ckmemo = "";
				// The date appears only on the first row of each date, so later memos of the same
				// day leave the first column blank because the rows arrive sorted by date.
				if(olddate != newdate){
					int wkdate = rsReportMemoJoin.getInt("date");
					setDate.fmtDate(wkdate);
					fmtymd = SetDate.fmtymdw;
					ckdate = fmtymd;
				}
				String chkkind = "";
				// A code matching no case leaves the kind empty; a null code makes the String
				// switch throw NullPointerException, which the catch logs while keeping the rows
				// already added.
				switch (rsReportMemoJoin.getString("code")) {
				case "bath" :
					chkkind = "入浴";
					break;
				case "activity" :
					chkkind = "活動内容";
					break;
				case "nurse" :
					chkkind = "看護記録";
					break;
				case "oralfunction" :
					chkkind = "口腔機能";
					break;
				case "training1" :
					chkkind = "個別機能１";
					break;
				case "training2" :
					chkkind = "個別機能２";
					break;
				case "training3" :
					chkkind = "運動器";
					break;
				case "counsel" :
					chkkind = "相談記録";
					break;
				}
				ckmemo = rsReportMemoJoin.getString("memo");
				model1.addRow(
				        new Object[]{
				        		ckdate,
				        		chkkind,
				    			ckmemo
				        });
				row++;
				olddate = newdate;

				//次行を読み込む
				rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
			}
		} catch (Exception e) {
			// Any exception stops the loading; the log line holds the program name and the line
			// number of the top stack frame.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//閉じる
			dbReportMemoJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	//アライメント
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent
		(JTable table,Object value,boolean isSelected,boolean hasFocus,
			int row,int column) {

			// The alignment is set on every call because one renderer instance is reused for all
			// cells; the date and kind columns are centred and the memo column is left-aligned.
			switch (column){
			case 0:
			case 1:
				//アライメント
				setHorizontalAlignment(JLabel.CENTER);
				break;
			default:
				//アライメント
				setHorizontalAlignment(JLabel.LEFT);
				break;
			}
			//背景色
			if (row%2 == 0) {
				setBackground(new Color(255,255,255));
			}
			else {
				setBackground(new Color(240, 255, 255));
			}
			return super
			    .getTableCellRendererComponent(table,
						value,isSelected,hasFocus,row,column);
		}
	}

}
