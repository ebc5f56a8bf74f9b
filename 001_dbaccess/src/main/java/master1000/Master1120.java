/*
 * Shows a modal list of staff records from stafftbl whose deldate column is empty, ordered by seq
 * and then kana. The new button, a click on a row, or a click on the delete column opens
 * Master1121 in "add", "mdy" or "del" mode with the matching staff id. After Master1121's
 * constructor returns, the list is reloaded. A hidden one-column table keeps each row's id at the
 * same index as the visible table. The return button rewrites seq to 1..n in display order in one
 * transaction before hiding the dialog.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbPickupHead;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

/**
 * The constructor builds the whole screen and shows it. When the modal flag is true,
 * setVisible(true) blocks the caller until the dialog is hidden again.
 */
public class Master1120 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and used as the prefix of logged error lines.
	 */
	private final String programname = "Master1120";

	public JFrame frame = null;
	/**
	 * Holds this dialog so it can be passed as the parent of Master1121.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	
	/**
	 * Shared by setInitial, checkDelete and renumber; each resets it to an empty string before
	 * building its own statement.
	 */
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnnew = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column index 6 is the delete-button column; the mouse handler and the cell renderer both
	 * depend on that index.
	 */
	private String[] cname1 = {"NO","氏名","ｶﾅ氏名","職種","運転","添乗","削除"};
	/**
	 * A single blank placeholder row, removed in setItem so the table starts empty.
	 */
	private String[][] rowData1 = {{"","","","","","",""}};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Parallel to model1: row i here holds the id of the staff shown in row i of model1.
	 */
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}};
	
	/**
	 * Row that was selected when the click happened; dataMdy and dataDel read it.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private int row = 0;
	
	private JLabel lblmsg = null;
	
	private int tblline = 0;
	/**
	 * Mode passed to Master1121: "add", "mdy" or "del".
	 */
	private String tblmode = null;
	/**
	 * Staff id passed to Master1121; it is 0 in add mode because no record exists yet.
	 */
	private int tblid = 0;
	
	private CnSQLite cnSQLite;
	private DbStaff dbStaff;
	private DbPickupHead dbPickupHead;
	private DbAccess dbAccess;

	private ResultSet rsStaff;
	private ResultSet rsPickupHead;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats seq with one decimal, e.g. 3 becomes "3.0" and 2.5 stays "2.5".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0.0");

	/**
	 ************************************************************
	 * @param f 親フレーム
	 * @param s タイトル名
	 * @param m モーダル
	 ************************************************************
	 */
	public Master1120(JFrame f, String s, boolean m) {

		super(f, s, m);

		jDialog = this;
		setSize(510,630);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, because setItem adds components straight to the
		// jPanel field.
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	//*****************************************
	//画面描画
	//*****************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255, 240, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(500, 620));
			// Null layout, so every component is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(400, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
			btnend.setFocusable(false); 
			
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Compacts the stored order before hiding, so the next load starts from seq
					// values 1..n.
					renumber();
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
			btnnew.setFocusable(false); 
			
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 460, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are not editable, so a click only selects a row and the mouse listener decides
			// what to do.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) { return false; }
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader(); 		// テーブルヘッダー幅変更禁止
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);		// 列幅自動調整を無効にする
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			// This column-specific renderer takes precedence over the default MyRenderer set in
			// setInitial, so column 6 is drawn as a button.
			jTable1.getColumnModel().getColumn(6).setCellRenderer(new BtnCellRenderer("del"));

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// getSelectedRow returns -1 when the click lands below the last row, and then
					// nothing happens.
					int i = jTable1.getSelectedRow();
					if (i != -1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// A click on any column other than 6 opens the record for modification;
						// column 6 starts deletion.
						if (colNo != 6){
							dataMdy();
						}
						else if (colNo == 6){
							dataDel();
						}
						// Clears the selection so no row stays highlighted after the sub-dialog
						// returns.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(380, 50, 50, 500);
			jScrollPane2.setViewportView(getJTable2());
			// This table is never shown; it only stores ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) { return false; }
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	private void setItem() {
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);

		jPanel.add(getJScrollPane1(), null);
		// Removes rows from last to first so the remaining indices stay valid while deleting.
		for (int i=model1.getRowCount()-1; i>=0 ;i--){
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i=model2.getRowCount()-1; i>=0 ;i--){
			model2.removeRow(i);
		}
		setInitial();
	}
	/**
	 ************************************************************
	 * 初期表示
	 ************************************************************
	 */
	private void setInitial(){
		lblmsg.setText("");
		// Both models are cleared together so their row indices stay aligned after the reload.
		for (int i=model1.getRowCount()-1; i>=0 ;i--){
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1; i>=0 ;i--){
			model2.removeRow(i);
		}
		row = 0;
		//****************************************
		//スタッフ・マスタ読込
		//****************************************
        try{
			// A fresh connection is opened for each load and closed in the finally block.
			cnSQLite = new CnSQLite();
			dbStaff = new DbStaff();
			rsStaff = null;
			this.sqlQuery = "";
			
	        sqlQuery += " SELECT";
	        sqlQuery += " *";
	        sqlQuery += " FROM";
	        sqlQuery += " stafftbl AS staff";
	        sqlQuery += " WHERE"; 
	        sqlQuery += " staff.deldate = ''";
	        sqlQuery += " ORDER BY";
	        // This is the same ordering renumber uses, so a renumbered seq equals the row's
	        // display position.
	        sqlQuery += " seq,kana1,kana2";

	        rsStaff = dbStaff.readSequential(sqlQuery, programname);
	        // The loop treats a null result from readSequential or readNext as the end of the
	        // data.
	        while (rsStaff != null){
				int chkid = rsStaff.getInt("id");
				String chkseq = fmt.format(rsStaff.getDouble("seq"));
				String chkname = rsStaff.getString("name1") + rsStaff.getString("name2");
				String chkkana = rsStaff.getString("kana1") + rsStaff.getString("kana2");
				//職種分類
				String chkwork = "";
				// Workgroup codes 1 to 5 map to job-type labels; any other code leaves the column
				// blank.
				if (rsStaff.getInt("workgroup") == 1) chkwork = "相談員";
				else if (rsStaff.getInt("workgroup") == 2) chkwork = "介護職";
				else if (rsStaff.getInt("workgroup") == 3) chkwork = "看護職";
				else if (rsStaff.getInt("workgroup") == 4) chkwork = "療法士";
				else if (rsStaff.getInt("workgroup") == 5) chkwork = "運転手";
				String chkdriver = "";
				// A flag value of 1 shows a circle mark; any other value leaves the column blank.
				if (rsStaff.getInt("driver") == 1) chkdriver = "○";
				else chkdriver = "";
				String chkescort = "";
				if (rsStaff.getInt("escort") == 1) chkescort = "○";	
				else chkescort = "";

				// Both rows are added in the same step to keep the index pairing. The delete
				// column gets an empty string because its renderer draws the button.
				model1.addRow(new Object[]{chkseq,chkname,chkkana,chkwork,chkdriver,chkescort,""});
				// chkid is boxed to Integer here, which is why dataMdy and dataDel cast the cell
				// value to Integer.
				model2.addRow(new Object[]{chkid});
				row ++;
				rsStaff = dbStaff.readNext(programname);
	        }
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line number of the first stack frame along with the exception class and
			// message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbStaff.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Sets centring, alignment and striping for every column that has no renderer of its own;
		// each reload installs a new instance.
		jTable1.setDefaultRenderer ( Object.class, new MyRenderer () );
	}

	//**********************
	//新規作成処理
	//**********************
	private void dataNew(){
		lblmsg.setText("");
		tblmode = "add";
		tblid = 0; 
		moveDialog();
	}

	//**********************
	//変更処理
	//**********************
	private void dataMdy(){
		lblmsg.setText("");
		tblline	= rowNo;
		tblmode	= "mdy";
		// Reads the id from the hidden table at the same row index as the clicked visible row.
		tblid = (Integer) jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	//**********************
	//削除処理
	//**********************
	private void dataDel(){
		lblmsg.setText("");
		tblline	= rowNo;
		tblmode	= "del";
		tblid = (Integer) jTable2.getValueAt(tblline, 0);
		// checkDelete returns true when deletion is blocked, and then the edit dialog is not
		// opened.
		if (checkDelete(tblid)) return;
		moveDialog();
	}

	//*****************************************
	//入力ダイアログ移動
	//*****************************************
	private void moveDialog() {
		// Hides this list while Master1121 is created. After its constructor returns, the list is
		// reloaded from the database and shown again.
		setVisible(false);
		new Master1121(jDialog,"介護者(Master1121)", true, tblmode, tblid);
		setInitial();
		setVisible(true);
	}

	//*****************************************
	//削除可否チェック
	//*****************************************
	private boolean checkDelete(int pid) {
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date as a yyyyMMdd integer, so a numeric comparison against the date column
		// orders by day.
		int nowdate = Integer.parseInt(fmt.format(date));
		boolean rtncode = false;
        
		try{
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;
			this.sqlQuery = "";
			
	        sqlQuery += " SELECT";
	        sqlQuery += " id";
	        sqlQuery += " FROM";
	        sqlQuery += " pickupheadtbl AS pickuphead";
	        sqlQuery += " WHERE"; 
	        sqlQuery += " (";
	        // A staff member counts as in use when listed as driver or escort on any pickup header
	        // dated today or later with an empty deldate.
	        sqlQuery += "     driverid = " + pid;
	        sqlQuery += " OR  escortid = " + pid;
	        sqlQuery += " )";
	        sqlQuery += " AND date >= " + nowdate;
	        sqlQuery += " AND deldate = ''";
	        
	        rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
            
	        // A null result means no such pickup exists, so deletion may proceed and false is
	        // returned. Otherwise an error message is shown and true is returned.
	        if (rsPickupHead == null){
	        	return rtncode;
	        }else{
	        	String msg = "送迎データが登録されているため削除できません。";
	        	JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
	        	rtncode = true;
	        	return rtncode;
		    }
		} finally {
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	//**********************************************
	//順番に連番保存
	//**********************************************
	private boolean renumber() {
		try{
			cnSQLite = new CnSQLite();
			dbStaff = new DbStaff();
			dbAccess = new DbAccess();
			rsStaff = null;
			boolean rtncode = false;
			// Auto-commit is turned off so that every seq update is committed together or rolled
			// back together.
			cnSQLite.dataAutoCommit(false);

			this.sqlQuery = "";
			sqlQuery += " SELECT";
	        sqlQuery += " id,seq";
	        sqlQuery += " FROM";
	        sqlQuery += " stafftbl AS staff";
	        sqlQuery += " WHERE";
	        sqlQuery += " staff.deldate = ''";
	        sqlQuery += " ORDER BY";
	        sqlQuery += " seq,kana1,kana2";

	        rsStaff = dbStaff.readSequential(sqlQuery, programname);
			// idx is the 1-based position of the row in display order.
			int idx = 0;
			while (rsStaff != null){
				idx ++;
				int staffid = rsStaff.getInt("id");
				double seqNo = rsStaff.getDouble("seq");

				// Only rows whose seq differs from their position are written. For example, seq
				// values 1.0, 2.5 and 4.0 leave row 1 alone and set rows 2 and 3 to 2 and 3.
				if (seqNo != idx){
					String sqlString = "";
					sqlString += " UPDATE";
					sqlString += " stafftbl";
					sqlString += " SET";
					sqlString += " seq = " + idx;
					sqlString += " WHERE";
					sqlString += " id = " + staffid;
					rtncode = dbAccess.dataUpdate(sqlString,programname);
					// A failed update rolls back all earlier updates in this pass and returns
					// false.
					if (rtncode == false){
						cnSQLite.dataRollback();
						return false;
					}
				}
				rsStaff = dbStaff.readNext(programname);
			}
			// Commits all updates, then restores auto-commit for later users of the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			return true;
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
                String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
                logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		}finally{
			// The statement helpers and the connection are closed on every path, including the
			// early return after a rollback.
			dbStaff.closeDB(programname);
			dbAccess.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	//**********************************************
	//Cellスタイル変更
	//**********************************************
	private static class MyRenderer
    	extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent (
        	JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

	    	// The number column is right-aligned, the two name columns are left-aligned, and all
	    	// others are centred.
	    	switch (column) {
		    	case 0:
	        		setHorizontalAlignment ( SwingConstants.RIGHT );
	        		break;
		    	case 1:
		    	case 2:
	        		setHorizontalAlignment ( SwingConstants.LEFT );
	        		break;
	        	default:
	        		setHorizontalAlignment ( SwingConstants.CENTER );
	        		break;
        	}
	    	// The background must be set before calling super: super keeps it for unselected cells
	    	// and uses the table's selection colour for selected ones. Even rows are white and odd
	    	// rows light grey.
	    	if (row % 2 == 0) {
	    		setBackground ( new Color(255,255,255) );
	    	} else {
	       		setBackground ( new Color(245,245,245) );
        	}
			return super.getTableCellRendererComponent ( 
            		table, value, isSelected, hasFocus, row, column);
		}
    }
}
