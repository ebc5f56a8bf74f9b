/*
 * Shows a modal list of every user whose fixed record has an empty delete date, one row per user,
 * with care level, the dates of the user's latest state record and the end-of-use date. Two table
 * models are filled in step by step: a visible table for display and a hidden table with the ids
 * and a date for the same row index. Clicking a visible row looks up the hidden table by that
 * index and opens the copy dialog with those values. When that dialog closes, both tables are
 * reloaded.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.JButton;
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

import subroutine.LogWrite;
import subroutine.SetDate;

public class Master1130 extends JDialog {
	/*
	 * 利用者履歴一覧
	 */

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database read and close call, and used as the prefix of log lines.
	 */
	private final String programname = "Master1130";
	public  JFrame  frame = null;
	private JDialog jDialog = null;
	private JPanel  jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Visible column headers. The order must match the Object[] built in setInitial and the column
	 * cases in MyRenderer.
	 */
	private String cname1[] = {"氏名","ｶﾅ氏名","介護度","開始日付","終了日付","利用終了日"};
	private String rowData1[][] = {{"","","","","",""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Hidden columns: fixed user id, latest state id, and the day before the latest state's start
	 * date.
	 */
	private String cname2[] = {"id","stateid","sdate"};
	private String rowData2[][] = {{"","",""}};


	/**
	 * Index of the last clicked row. It is valid for both models because setInitial adds to them
	 * in step.
	 */
	private int rowNo = 0;
	/**
	 * Count of rows loaded by the last setInitial call.
	 */
	private int row = 0;
	private JLabel  lblmsg = null;


	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private DbUserState dbUserState;

	private ResultSet rsUserJoin;
	private ResultSet rsUserState;

	private LogWrite logWrite = new LogWrite();;
	private SetDate  setDate = new SetDate();

	/**
	 * The dialog is modal and setVisible(true) is the last step, so for a modal owner the
	 * constructor blocks until the dialog is hidden.
	 */
	public Master1130(JFrame owner,String title,boolean modal) {
		super(owner,title,modal);
		jDialog = this;
		this.setSize(690, 630);
		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);
		this.setItem();
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(500, 620));
			// With a null layout, every child is placed only by its setBounds values.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(580, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog. Control then returns to the code that showed it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 640, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/*
	 *  利用者履歴一覧
	 *  クリックで複製へ
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
	                return false;
	            }
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);		//! テーブルサイズは変えられない。
			jHeader.setReorderingAllowed(false);	//! テーブルの並び替えが出来ない。
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(120);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if(i != -1) {
						rowNo = jTable1.getSelectedRow();
						// The casts work because setInitial stores these cells as Integer values.
						// Row i of model2 was added together with row i of model1.
						int wkuserid = (int)jTable2.getValueAt(rowNo, 0);
						int wkstateid = (int)jTable2.getValueAt(rowNo, 1);
						int wksdate = (int)jTable2.getValueAt(rowNo, 2);

						// The dialog is hidden while the modal copy dialog runs. The list is then
						// reloaded so it reflects any change, and shown again.
						setVisible(false);
						new Master1131(jDialog,"利用者複製",true,wkuserid,wkstateid,wksdate);
						setInitial();

						setVisible(true);
					}
				}
			});
		}
		return jTable1;
	}
	/*
	 *  id一覧
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(380, 50, 50, 500);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown. It exists only to hold model2, which supplies ids by row index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
	                return false;
	            }
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);		//! テーブルサイズは変えられない。
			jHeader.setReorderingAllowed(false);	//! テーブルの並び替えが出来ない。
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private void setItem() {
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		// Loads the data only after both scroll panes exist, because setInitial uses model1,
		// model2 and jTable1.
		setInitial();
	}

	/*
	 * 初期設定
	 */
	private void setInitial(){
		String chkname;
		String chkkana;
		String chklevel;
		String chksdate = "";
		String chkedate = "";
		String chkuseend = "";

		int wkfixedid;			//利用者　固定マスタId
		int wkstateid = 0;		//利用者　状態マスタId
		int wkedate = 0;

		lblmsg.setText("");
		/*
		 *  テーブルクリア
		 */
		for(int i=model1.getRowCount()-1; i>=0; i--){
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1; i>=0; i--){
			model2.removeRow(i);
		}
		row = 0;

		try{
			cnSQLite = new CnSQLite();

			dbUserJoin = new DbUserJoin();
			dbUserState = new DbUserState();

			rsUserJoin = null;
			rsUserState = null;
			/*
			 *  利用者結合
			 */
			sqlQuery = "";
			// A CTE keeps only users whose deldate is empty. The LEFT JOIN looks up the care-level
			// label in cntltbl rows with code 'CARELEVEL' and no equal to the level, so levelmark
			// is null when no label matches. Rows are ordered by useend first, then by kana.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " userfixed AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2,useend,level";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " )";

			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userfixed.id AS id";
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery = sqlQuery + ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",userfixed.useend AS useend";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixed";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " useend,userfixed.kana1,userfixed.kana2";


			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);

			// Reading stops when readSequential or readNext yields null.
			while(rsUserJoin!=null){

				wkfixedid = rsUserJoin.getInt("id");		//固定ID
				chkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
				chkkana = rsUserJoin.getString("kana1") + rsUserJoin.getString("kana2");
				chklevel = rsUserJoin.getString("levelmark");
				chkuseend = "";
				// A useend of 0 stands for no end date and is shown as an empty cell.
				if (rsUserJoin.getInt("useend") != 0) {
					setDate.fmtDate(rsUserJoin.getInt("useend"));
					chkuseend = setDate.fmtymd;
				}
				chksdate = "";
				chkedate = "";
				// These are reset for each user, so a user with no state rows gets empty dates and
				// zeros instead of the previous user's values.
				wkstateid = 0;
				wkedate = 0;
				/*
				 * 利用者状態
				 */
				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userstate.id AS id";
				sqlQuery = sqlQuery + ",userstate.sdate AS sdate,userstate.edate AS edate";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " userstatetbl AS userstate";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " userid = "+ rsUserJoin.getInt("id");
				sqlQuery = sqlQuery + " ORDER BY";
				// Newest start date first, and only the first row is read. The display therefore
				// shows the latest state only.
				sqlQuery = sqlQuery + " sdate DESC";

				rsUserState = dbUserState.readSequential(sqlQuery,programname);
				if (rsUserState != null) {
					setDate.fmtYmd(rsUserState.getInt("sdate"));
					chksdate = setDate.fmtymd;
					setDate.fmtYmd(rsUserState.getInt("edate"));
					chkedate = setDate.fmtymd;
					wkstateid = rsUserState.getInt("id");		//状態ID
					// The hidden date column gets the day before the latest state's start date,
					// not its stored edate.
					wkedate = getBeforeDate(rsUserState.getInt("sdate"));
				}


				/*
				 *  テーブルセット
				 */
				model1.addRow(new Object[]{chkname,chkkana,chklevel,chksdate,chkedate,chkuseend});
				// Added in the same iteration as the model1 row so both tables keep the same index
				// for each user.
				model2.addRow(new Object[]{wkfixedid,wkstateid,wkedate});
				row++;

				rsUserJoin = dbUserJoin.readNext(programname);

			}

		}catch(Exception e){
			// The log line holds the program name, the line number of the top stack frame, and the
			// exception class and message. The label tells the user the load failed.
			StackTraceElement[] st = e.getStackTrace();

			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("利用者の読込に失敗しました。");
		}finally{
			// The finally block closes both readers and the connection whether the loop ended
			// normally or by an exception.
			dbUserJoin.closeDB(programname);
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}

		// A new renderer is set on every reload. It applies to every column because all cells fall
		// under Object.class.
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());

	}
	/**
	 * 1日前の日付を戻す
	 */
	private int getBeforeDate(int pdate){
		// pdate is a yyyymmdd integer. It is split by division, stepped back one day by Calendar,
		// which rolls the month and year, and then recombined. For example, 20210101 splits into
		// 2021, 1 and 1, becomes 2020-12-31, and returns 20201231.
		int rtndate = 0;

		int yy;
		int mm;
		int dd;

		Calendar cal = Calendar.getInstance();

		yy = pdate / 10000;
		mm = pdate%10000 / 100;
		dd = pdate % 100;
		// Calendar months are zero-based, hence mm-1 here and +1 when reading back.
		cal.set(yy, mm-1, dd);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		yy = cal.get(Calendar.YEAR);
		mm = cal.get(Calendar.MONTH)+1;
		dd = cal.get(Calendar.DAY_OF_MONTH);
		rtndate = yy*10000 + mm*100 + dd;

		return rtndate;
	}
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			// Name and kana columns are left-aligned. The level and date columns are centered.
			switch(column){
			case 0:		//氏名
			case 1:		//ｶﾅ氏名
				setHorizontalAlignment(JLabel.LEFT); //左寄せ
				break;

			default:
				setHorizontalAlignment(CENTER); //センタリング
			}

			//偶数行ごとに背景色を変える
			if (row % 2 == 0){
				this.setBackground(new Color(255, 255, 255));
			}else {
				this.setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
