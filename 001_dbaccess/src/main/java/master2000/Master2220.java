/*
 * Shows a dialog listing the car records in carstbl whose deldate is empty, ordered by no. A
 * hidden one-column table keeps each row's id at the same index as the visible row. The new
 * button, a click on a row, or a click on the delete column sets tblmode and tblid and hands them
 * to Master2221. After that dialog returns, setInitial re-reads the whole list. Before the delete
 * mode is opened, checkDelete looks for route and pickup records that still point at the car.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbPickupHead;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

/**
 * With a null layout, every component is placed with setBounds against the 640x410 dialog size.
 */
public class Master2220 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Master2220";
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnnew = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {
		"車番","車両名","略名","登録番号","車検日","削除"
	};
	/**
	 * Placeholder row only; setInitial removes it before any real data is added.
	 */
	private String[][] rowData1 = {
		{"","","","","",""}
	};
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {
		"id"
	};
	/**
	 * Must stay row-aligned with rowData1, because an id is looked up by the row index of the
	 * visible table.
	 */
	private String[][] rowData2 = {
		{""}
	};
	/**
	 * Count of loaded cars, rebuilt on each reload; the new button is shown or hidden by it.
	 */
	private int row = 0;
	/**
	 * Set by the table's mouse listener just before dataMdy or dataDel reads it.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private JLabel lblmsg = null;
	private int tblline = 0;
	/**
	 * One of "add", "mdy" or "del", passed to Master2221 together with tblid.
	 */
	private String tblmode = null;
	/**
	 * Zero for a new record, otherwise the id taken from jTable2.
	 */
	private int tblid = 0;
	private CnSQLite cnSQLite;
	private DbCars dbCars;
	private DbRouteHead dbRouteHead;
	private DbPickupHead dbPickupHead;
	private ResultSet rsCars;
	private ResultSet rsRouteHead;
	private ResultSet rsPickupHead;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Zero-padding formats for the year, month and day parts of the inspection date, e.g. 5
	 * becomes "05".
	 */
	private DecimalFormat fmtyy = new DecimalFormat("0000");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private DecimalFormat fmtdd = new DecimalFormat("00");

	/**
	 * The flag is passed to JDialog as its modal setting. When it is true, setVisible(true) blocks
	 * the caller until the back button hides the dialog.
	 */
	public Master2220(JFrame f, String title, boolean model) {
		super(f, title, model);
		setSize(640,410);
		setLocationRelativeTo(null); // 画面表示を中央に設定
		this.add(getJPanel(),null);
		// setItem relies on getJPanel having already created jPanel, and it loads the data before
		// the dialog becomes visible.
		setItem();
		this.setVisible(true);
	}
	//--------------------------------------------------------------------
	// メイン画面構成
	//--------------------------------------------------------------------
	private JPanel getJPanel() {
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(570,370));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(530,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; for a modal dialog this returns control to whoever
					// opened it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnnew() {
		if(btnnew == null){
			btnnew = new JButton();
			btnnew.setBounds(20,330,70,25);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	private JScrollPane getJScrollPane1(){
		if(jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,590,280);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * Every cell is read-only, so clicks act only as row or column selection that drives the edit
	 * and delete actions.
	 */
	private JTable getJTable1(){
		if (jTable1 == null){
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable( int row, int column ) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(170);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
			// This column renderer takes precedence over the default renderer set in setInitial,
			// so MyRenderer styles only columns 0 to 4.
			jTable1.getColumnModel().getColumn(5).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					// getSelectedRow gives -1 when nothing is selected, and then the click is
					// ignored.
					if(i != -1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// (編集)
						if(colNo != 5){
							dataMdy();
						}
						// (削除)
						else if(colNo == 5){
							dataDel();
						}
							// Clearing the selection leaves no row highlighted after the child
							// dialog has come and gone.
							jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	// 「jScrollPane2」基礎表示エリア
	private JScrollPane getJScrollPane2(){
		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(550,50,60,150);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; the table only holds ids for index lookup.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	// 「jTable2」基礎表示項目
	private JTable getJTable2(){
		if (jTable2 == null){
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable( int row, int column ) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			// 幅の設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	//--------------------------------------------------------------------
	// 画面構成設定
	//--------------------------------------------------------------------
	private void setItem() {
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20,375,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		setInitial();
	}
	//--------------------------------------------------------------------
	// 初期設定処理
	//--------------------------------------------------------------------
	private void setInitial() {
		
		// メッセージクリア
		lblmsg.setText("");
		
		// 一覧表クリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbCars = new DbCars();
			rsCars = null;
			// *****************************************************************
			//SELECT 
			//    id,
			//    no,
			//	  name,
			//	  mark,
			//	  number,
			//	  inspection
			//FROM 
			//    carstbl AS cars
            //WHERE
            //    deldate = ''
			//ORDER BY
			//    no
			// *****************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,no,name,mark,number,inspection";
			sqlQuery += " FROM";
			sqlQuery += " carstbl AS cars";
			sqlQuery += " WHERE";
			sqlQuery += " deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			rsCars = dbCars.readSequential(sqlQuery,programname);
			// The loop treats a null result set as the end of the rows; readNext supplies the next
			// one.
			while(rsCars!= null){
				int id = rsCars.getInt("id");
				int no = rsCars.getInt("no");
				String name = rsCars.getString("name");
				String mark = rsCars.getString("mark");
				String number = rsCars.getString("number");
				String chkymd = "";
				// inspection holds yyyymmdd as one integer; for example, 12340506 splits into
				// 1234, 05 and 06 and shows as "1234年05月06日". A value of 0 leaves the cell blank.
				int wrkdate = rsCars.getInt("inspection");
				if(wrkdate != 0){
					int wrkyy = wrkdate / 10000;
					int wrkmm = wrkdate % 10000 / 100;
					int wrkdd = wrkdate % 100;
					chkymd = fmtyy.format(wrkyy)+"年"+fmtmm.format(wrkmm)+"月"+fmtdd.format(wrkdd)+"日";
				}
				model1.addRow(new Object[] {
					no,
					name,
					mark,
					number,
					chkymd,
					""
				});
				// Added in the same iteration as the visible row, so index i in model2 is the id
				// for row i in model1.
				model2.addRow(new Object[] {
					id,
				});
				row++;
				rsCars = dbCars.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on success and on failure alike, so both the table handle and the connection
			// are released after each reload.
			dbCars.closeDB(programname);
			cnSQLite.closeCN();
		}
		// With 10 or more cars loaded, the new button is hidden so no further record can be added
		// from here.
		if(row >= 10){
			btnnew.setVisible(false);
		}
		else {
			btnnew.setVisible(true);
		}
		// Set again on every reload; the renderer has no per-load state, so this simply replaces
		// it.
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
	}
	//--------------------------------------------------------------------
	// 新規データの追加
	//--------------------------------------------------------------------
	private void dataNew() {
		lblmsg.setText("");
		tblmode = "add";
		// An id of 0 goes with "add" because no existing record is targeted.
		tblid = 0;
		moveDialog();
	}
	//--------------------------------------------------------------------
	// 選択データの編集
	//--------------------------------------------------------------------
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
		// The cast works because the id was added as an int and autoboxed to Integer.
		tblid = (Integer)jTable2.getValueAt(tblline,0);
		moveDialog();
	}
	//--------------------------------------------------------------------
	// 選択データの削除
	//--------------------------------------------------------------------
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
		tblid = (Integer)jTable2.getValueAt(tblline,0);
		// A true result means the car is still referenced; the message has already been shown, so
		// the delete dialog is not opened.
		if(checkDelete(tblid) == true){
			return;
		}
		moveDialog();
	}
	//--------------------------------------------------------------------
	// データ「Master2221」登録画面へ移動
	//--------------------------------------------------------------------
	private void moveDialog() {
		// Hidden while Master2221 is open, then refilled by setInitial after its constructor
		// returns, so any change made there appears in the list.
		setVisible(false);
		new Master2221(jDialog,"車輌情報(Master2221)",true,this.tblmode,this.tblid);
		setInitial();
		setVisible(true);
	}
	//--------------------------------------------------------------------
	// データ削除の確認
	//     true:使用されているため削除不可/false:削除可
	//--------------------------------------------------------------------
	private boolean checkDelete(int pid) {
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today as a yyyyMMdd integer, so it can be compared numerically with the date column of
		// pickupheadtbl.
		int nowdate = Integer.parseInt(fmt.format(date));
		String msg;
		boolean rtncode = false;
		cnSQLite = new CnSQLite();
		dbRouteHead = new DbRouteHead();
		dbPickupHead = new DbPickupHead();
		rsRouteHead = null;
		rsPickupHead = null;
		try {
			// *****************************************************************
			//SELECT 
			//    id
			//FROM 
			//    routeheadtbl AS routehead
            //WHERE 
			//    carid = XXX
			// AND  deldate = ''
			// *****************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " WHERE";
			sqlQuery += "     carid = "+pid;
			sqlQuery += " AND deldate = ''";
			rsRouteHead = dbRouteHead.readSequential(sqlQuery,programname);
			// A non-null result is taken to mean at least one active route uses this car. Route
			// records block deletion whatever their date.
			if(rsRouteHead != null){
				msg = "送迎ルートが登録されているため削除できません。";
        		JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
				rtncode = true;
				return rtncode;
			}
			// *****************************************************************
			//SELECT 
			//    id
			//FROM 
			//    pickupheadtbl AS pickuphead
            //WHERE 
			//    carid = XXX
			// AND	date >= (本日)
			// AND  deldate = ''
			// *****************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl AS pickuphead";
			sqlQuery += " WHERE";
			sqlQuery += "     carid = "+pid;
			// Only pickups dated today or later block deletion; past pickups do not.
			sqlQuery += " AND date >= "+nowdate;
			sqlQuery += " AND deldate = ''";
			rsPickupHead = dbPickupHead.readSequential(sqlQuery,programname);
			if(rsPickupHead != null){
				msg = "送迎データが登録されているため削除できません。";
        		JOptionPane.showMessageDialog(null, msg, "確認",JOptionPane.ERROR_MESSAGE);
				rtncode = true;
				return rtncode;
			}
		} finally {
			dbRouteHead.closeDB(programname);
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}
	//-----------------------------------------------------------------------
	// 偶数行と奇数行でレンダラーを別指定した。
	//-----------------------------------------------------------------------
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Column 0 (number) is right-aligned, column 1 (name) is left-aligned, and the
			// remaining columns are centred.
			switch(column) {
			case 0:
				setHorizontalAlignment(JLabel.RIGHT);
				break;
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
			break;
			}
			// Even rows are white and odd rows light grey. Setting the colour before the super
			// call matters, because the super call uses it as the unselected background and uses
			// the table's selection colour for selected rows.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			}
			else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}
}
