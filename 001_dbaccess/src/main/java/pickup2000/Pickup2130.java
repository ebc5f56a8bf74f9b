/*
 * Modal dialog that lists up to ten distinct pickup dates from pickupheadtbl, starting at a key
 * date that begins as today, and prints the pickup for a chosen date. The constructor builds the
 * panel, then setItem adds the components, sets the key date and calls setInitial. setInitial
 * clears and refills two tables in the same row order: the visible one shows the formatted date,
 * the weekday and a print-button column, and the hidden one keeps the raw integer date. The arrow
 * buttons move the key date through SetDate and reload, and a click in the button column passes
 * that row's raw date to Pickup2131.print.
 */
package pickup2000;

import connect.CnSQLite;

import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Pickup2130 extends JDialog {
	/**
	 * PROGRAM-ID : Pickup2130
	 * PROGRAM-Name : ピックアップ日付選択
	 * DBTABLE : pickuphead
	 * EXE-PRG : [Pickup2131]
	 * PROC : pickupheadからpickupdateとweekを取得し選択用にして返す
	 */
	private static final long serialVersionUID = 1L;
	private final String	programname = "Pickup2130";
	public JFrame frame = null;
	private JPanel jPanel = null;
	//データーベース
	private String sqlQuery = "";
	//            アクションエリア
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	//            表示エリア
	private JTextField txtdate = null;
	//            JScrollPane STARTPOS
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * The third column has no header; it holds the print button drawn by BtnCellRenderer, and the
	 * one blank starting row is removed by setInitial before any data is loaded.
	 */
	private String[] cname1 = {"日付", "曜日", ""};
	private String[][] rowData1 = {{"","",""}};
	//            JScrollPane STARTPOS
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * One column holding the raw yyyyMMdd integer for each row of jTable1, read back by printProc.
	 */
	private String[] cname2 = {"date"};
	private String[][] rowData2 = {{""}};
	//            ワークエリア
	private int savdate = 0;
	private int savweek = 0;
	private String fmtdate = "";
	/**
	 * Index 0 is empty, so a savweek of 1 selects 日 and 7 selects 土.
	 */
	private final String[] aryweekname = {"", "日", "月", "火", "水", "木", "金", "土"};

	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private ResultSet rsPickupHead;

	private LogWrite logWrite = new LogWrite();
	private Pickup2131 pickup2131 = new Pickup2131();
	private SetDate setDate = new SetDate();


	public Pickup2130(JFrame parent, String title, boolean modal) {
		super(parent,title,modal);

		setSize(330, 420);
		//親のサイズに関係なく、画面中央に表示
		setLocationRelativeTo(null);
		// jPanel must exist before setItem runs, because setItem adds to the field directly
		// instead of calling getJPanel.
		this.add(getJPanel(), null);
		//画面表示開始
		this.setItem();
		// With modal set, this call blocks until the Back button hides the dialog.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(300, 210));
			//            絶対値指定
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(220, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * ◀押下処理
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SetDate returns its results through public fields, so they must be read
					// right after addDate, before setInitial reloads the list from the new key
					// date.
					setDate.addDate(savdate, -1);
					savdate = setDate.savdate;
					savweek = setDate.savweek;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}

	/**
	 * ▶押下処理
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same sequence as the previous button, with an offset of +1.
					setDate.addDate(savdate, 1);
					savdate = setDate.savdate;
					savweek = setDate.savweek;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 85, 280, 285);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1(){
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
					// Every column returns false, so no cell is editable.
					if (column == 0) {
						return false;
					}
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
			// Selection is only used to find the clicked cell, and the mouse listener clears it
			// after every click.
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);

			TableColumn tableColumn0 = jTable1.getColumnModel().getColumn(0);
			tableColumn0.setPreferredWidth(140);
			TableColumn tableColumn1 = jTable1.getColumnModel().getColumn(1);
			tableColumn1.setPreferredWidth(60);
			TableColumn tableColumn2 = jTable1.getColumnModel().getColumn(2);
			tableColumn2.setPreferredWidth(60);
			tableColumn2.setCellRenderer(new subroutine.BtnCellRenderer("prt"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();
					if ((rowNo != -1) || (colNo != -1)) {
						// Only clicks in the button column print; the row index is also valid for
						// jTable2 because both models are filled in the same order.
						if (colNo == 2) {
							printProc(rowNo);
						}
					}
					// Clearing keeps no row highlighted, so a second click on the same cell is
					// handled like the first.
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_NEVER,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(250, 85, 60, 285);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden; its model serves only as a per-row store of raw dates.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2(){
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			TableColumn tableColumn0 = jTable2.getColumnModel().getColumn(0);
			tableColumn0.setPreferredWidth(30);
		}
		return jTable2;
	}

	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}
	/**
	 * ピックアップヘッダ読み込み
	 *  GUIの初期値設定
	 */
	private void setItem() {
		//アクションエリア
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		//表示エリア
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		//入力エリア
		jPanel.add(getTxtdate(), null);
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Formatting today as yyyyMMdd and parsing it gives an integer whose numeric order matches
		// date order, which the SQL comparison depends on.
		savdate = Integer.parseInt(fmt.format(date));
		// fmtDate fills savdate, savweek and fmtymdw, which are copied out before the first load.
		setDate.fmtDate(savdate);
		savdate = setDate.savdate;
		savweek = setDate.savweek;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);
		setInitial();
	}

	private void setInitial() {
		// Rows are removed from the last index down, so the indices still to be removed do not
		// shift.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		try{
			// A new connection is opened on each reload and is closed in the finally block.
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;

			/*
			 * ピックアップヘッダ読み込み
			 * キー日付以降で日付別に表示 Max10
			 */
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " *";
			this.sqlQuery += " FROM";
			this.sqlQuery += " pickupheadtbl AS pickuphead";
			this.sqlQuery += " WHERE";
			// The integer is concatenated straight into the SQL; GROUP BY date gives one row per
			// date, and LIMIT 10 caps the list at ten dates on or after the key date.
			this.sqlQuery += " date >= " + savdate;
			this.sqlQuery += " GROUP BY";
			this.sqlQuery += " date";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " date";
			this.sqlQuery += " LIMIT 10";

			rsPickupHead = dbPickupHead.readSequential(this.sqlQuery, programname);
			// readSequential and readNext return null when no row is left, which ends the loop;
			// with no matching dates both tables stay empty.
			while(rsPickupHead != null) {
				int chkdate = rsPickupHead.getInt("date");
				setDate.fmtDate(chkdate);
				savweek = setDate.savweek;
				// Column 0 uses fmtdate without the weekday, because the weekday has its own
				// column; the text field above uses fmtymdw instead.
				fmtdate = setDate.fmtdate;
				String chkfmtdate = fmtdate;
				String chkweek = aryweekname[savweek];
				Object[] rowObj1 = new Object[] {chkfmtdate, chkweek, ""};
				model1.addRow(rowObj1);
				// chkdate is autoboxed to Integer, which printProc casts back when it reads the
				// cell.
				Object[] rowObj2 = new Object[] {chkdate};
				model2.addRow(rowObj2);
				rsPickupHead = dbPickupHead.readNext(programname);
			}
		}catch(Exception e) {
			// The log records only the line number of the top stack frame, together with the
			// exception class and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " +
					e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			dbPickupHead.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Installed as the Object default renderer; column 2 keeps its own column renderer, which
		// Swing uses in preference to the default.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	/**
	 * 印刷ボタン押下処理
	 * @param lnkrow
	 */
	private boolean printProc(int lnkrow) {
		int wrkdate = (Integer) jTable2.getValueAt(lnkrow, 0);
		//カーソルを変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		pickup2131.print(wrkdate);
		//カーソルを元へ戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * A DefaultTableCellRenderer reuses one label for every cell, so alignment and background are
	 * set again on each call.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// 1～3列目を中央寄せ
			switch (column){
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);// 中央寄せ
				break;
			}
			// 奇数行の背景を灰色
			if(row%2 == 0){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}


}
