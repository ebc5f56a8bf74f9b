/*
 * A modal dialog lists the users who have a report header row for one day, sorted by kana name,
 * and lets the operator step that day back or forward or open an edit dialog for one user. The
 * constructor builds the panel, and setItem sets the day to today through SetDate and calls
 * setInitial, which refills both table models from one SQLite query. The visible jTable1 shows
 * name, kana and care level, while the hidden jTable2 keeps the user id at the same row index. A
 * click on jTable1 reads the id from jTable2, so both models must always be filled in the same
 * order. After the edit dialog closes, the list is reloaded for the same day.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Report1320 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Report1320";

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JTable  jTable1 = null;
	private JScrollPane jScrollPane1 = null;

	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度"};
	private JTable  jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	private DefaultTableModel model2;
	private String[] cname2 = {"id"};

	private int rowNo = 0;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;

	private JLabel lbl_msg = null;

	/**
	 * The day being listed, as an integer in yyyyMMdd form; it is concatenated straight into the
	 * SQL in setInitial.
	 */
	private int savdate = 0;
	private String fmtdate = "";

	// DB

	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private ResultSet rsReportHeadJoin;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * When modal is true, the final setVisible(true) blocks until the dialog is hidden, so the
	 * constructor returns only after the user leaves it.
	 */
	public Report1320(JFrame frame, String title, boolean modal) {

		super(frame,title,modal);

		// UIManager.put changes a global default, so it also affects scroll bars created later
		// elsewhere in the program.
		UIManager.put("ScrollBar.width", 17);
		setSize(350, 640);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();
		setVisible(true);

	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(520, 420));
			// With the null layout, every child added in setItem is placed by its own setBounds
			// call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog without disposing it ends the blocking setVisible(true) in
					// the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// addDate writes its results to the static fields SetDate.savdate and
					// SetDate.fmtymdw, so these must be read only after the call; the table is
					// then reloaded for the new day.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same sequence as the previous-day button, but with +1.
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 80, 300, 500);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	private JTable getjTable1() {
		if (jTable1 == null) {
			model1 = new MyTableModel(cname1,0) {
				/**
				 * セルごとの編集可/不可を変更
				 * @param  row - 行インデックス（0から開始）
				 * @param  column - 列インデックス（0から開始）
				 * @return 編集可/不可を真偽値で返す
				 */
				private static final long serialVersionUID = 1L;
				// Only the name column reports itself as editable; the kana and care level columns
				// stay read-only.
				public boolean isCellEditable(int row,int column){
					if(column == 0){
						return true;
					}
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// getSelectedRow returns -1 when nothing is selected, so a click outside any
					// row does nothing.
					int i = jTable1.getSelectedRow();
					if(i != -1){
						rowNo = jTable1.getSelectedRow();
						// The cast works because setInitial stores the id as an autoboxed int; the
						// lookup relies on row i of model2 belonging to row i of model1.
						int userid = (Integer)jTable2.getValueAt(rowNo,0);
						// This dialog is hidden while the modal Report1321 runs; that constructor
						// blocks until it closes, then the list is rebuilt and shown again.
						setVisible(false);
						new Report1321(jDialog,"取込データ修正(Report1321)",true,userid,savdate);
						setInitial();
						setVisible(true);
					}
				}
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(360, 80, 40, 500);
			jScrollPane2.setViewportView(getJTable2());
			// This pane only holds the ids for the click handler and is never displayed.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(cname2,0) {
				/**
				 * セルごとの編集可/不可を変更
				 * @param  row - 行インデックス（0から開始）
				 * @param  column - 列インデックス（0から開始）
				 * @return 編集可/不可を真偽値で返す
				 */
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(20);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	private void setItem() {

		lbl_msg = new JLabel();
		lbl_msg.setBounds(20,575,200,19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");
		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtdate(),null);

		jPanel.add(getjScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date is formatted as yyyyMMdd and parsed to an int; fmtDate then supplies the
		// value and display text through the same static fields that the arrow buttons use.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial();
	}

	private void setInitial(){

		// Rows are removed from the last index down, so removing one never shifts the indexes
		// still to be removed.
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}

		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}

		try{
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();

			rsReportHeadJoin = null;
			sqlQuery = "";

			// The CTE selects the userids that have reportheadtbl rows for savdate. The LEFT JOINs
			// keep a user even with no userfixedtbl or CARELEVEL cntltbl match, and in that case
			// the name parts or level come back null.
			sqlQuery += "WITH";

			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";

			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";

			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;

			sqlQuery += " )";

			sqlQuery += " SELECT";
			sqlQuery += " reporthead.userid AS userid";
			sqlQuery += ",userfixed.name1 AS name1";
			sqlQuery += ",userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1";
			sqlQuery += ",userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";

			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level"; 

			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			// The loop continues until readSequential or readNext returns null, so an empty result
			// leaves both tables empty.
			while(rsReportHeadJoin != null){
				int wkuserid = rsReportHeadJoin.getInt("userid");
				// Java string concatenation turns a null name part into the text "null", so an
				// unmatched user shows as "null null".
				String wkname = rsReportHeadJoin.getString("name1")+" "+rsReportHeadJoin.getString("name2");
				String wkkana = rsReportHeadJoin.getString("kana1")+" "+rsReportHeadJoin.getString("kana2");
				String wklevel = rsReportHeadJoin.getString("levelmark");
				model1.addRow(new Object[]{wkname,wkkana,wklevel});
				model2.addRow(new Object[]{wkuserid});
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		}
		catch(Exception e){
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message; the full trace also goes to standard error.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
			+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			// The finally block closes the reader and the connection whether or not the loop
			// threw.
			dbReportHeadJoin.closeDB(programname);
			cnSQLite.closeCN();
		}

		// A new renderer replaces the previous one after each reload; it applies to every column
		// whose class is Object, which is all three.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	// セルの表示状態を変更
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		/**
		 * All three columns are centered. Even rows get white and odd rows light grey, so for
		 * example row 3 is grey. DefaultTableCellRenderer stores setBackground as its unselected
		 * colour, which the super call then uses unless the row is selected.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
			// 列ごとにテキストの表示位置を設定
			switch (column) {
			case 0: this.setHorizontalAlignment(CENTER);break;
			case 1: this.setHorizontalAlignment(CENTER);break;
			case 2: this.setHorizontalAlignment(CENTER);break;
			default : break;
			}
			// １行ごとに背景色を交互に設定
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			}
			else{
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	// セルの型を変更
	public class MyTableModel extends DefaultTableModel{
		/**
		 * 列ごとのデータの型を設定
		 */
		private static final long serialVersionUID = 1L;
		public MyTableModel(Object[] columnNames,int rowCount) {
			super(columnNames, rowCount);
		}
		/**
		 * Columns 0 to 2 report Object so the shared renderer is chosen. Any other index takes the
		 * class of the value in row 0.
		 */
		public Class<?> getColumnClass(int columnIndex){
	    	switch(columnIndex){
	    	case 0: return Object.class;
	    	case 1: return Object.class;
	    	case 2: return Object.class;
	    	default: return getValueAt(0, columnIndex).getClass();
	    	}
		}
	}
}
