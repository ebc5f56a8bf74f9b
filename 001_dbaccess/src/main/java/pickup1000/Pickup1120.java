/*
 * Shows a seven-day pickup schedule starting the day after today, one row per day, with ○ in the
 * 迎え column when pickupheadtbl has an entry for pickup codes 11–13 on that date and in the 送り
 * column for codes 20–23. The constructor builds the dialog, setItem adds the components and picks
 * the start date, and setInitial reloads the week from the database. The < and > buttons move the
 * start by one day and reload. A hidden second table holds each row's yyyyMMdd integer at the same
 * row index, so a click on the visible table can open Pickup1121 for that date and reload
 * afterwards.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbPickupHead;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

//********************************************************************
//  送迎予定作成
//********************************************************************
public class Pickup1120 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup1120";
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
    private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;

	private JTextField txtdate = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Index of the last clicked row in jTable1, also used to read the matching date from jTable2;
	 * reset to 0 after the input dialog returns.
	 */
	private int rowNo = 0;

	/**
	 * Per-day marks set inside the setInitial loop: "○" when the query returned a result set, ""
	 * when it returned null.
	 */
	private String meetflg = null;
	private String sendflg = null;

	private DefaultTableModel model1;
	private String[] cname1 = { "日付", "迎え", "送り" };
	/**
	 * Placeholder row, removed in setItem before any real data is shown.
	 */
	private String rowData1[][] = { { "", "", "" } };
	private DefaultTableModel model2;
	private String[] cname2 = { "date" };
	/**
	 * Placeholder row for the hidden date table, removed the same way as rowData1.
	 */
	private String rowData2[][] = { { "" } };
	/**
	 * First day of the displayed week as a yyyyMMdd integer; fmtdate is the same day as formatted
	 * by SetDate for the text field.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	private CnSQLite cnSQLite;
	private DbPickupHead dbPickupHead;
	private ResultSet rsPickupHead;


	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	//*****************
	// コンストラクタ
	//*****************
	public Pickup1120(JFrame owner, String title, boolean modal) {
		super(owner, title, modal);
		jDialog = this;
		this.setSize(300, 340);
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds every component to jPanel; setVisible
		// comes last, so the table is filled before the dialog is shown.
		this.add(getJPanel(), null);
		initClear();
		setItem();
		this.setVisible(true);
	}

	//*****************
	// パネル作成
	//*****************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(810, 620));
			// With a null layout every component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//*****************
	// ボタン[もどる]作成
	//*****************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding the dialog is the only exit this screen offers; nothing is saved
					// here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//*****************
	// ボタン[<]作成
	//*****************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SetDate returns its result through the static fields savdate and fmtymdw, so
					// they are read right after the call; the whole week is then reloaded from the
					// new start date.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}

	//*****************
	// ボタン[>]作成
	//*****************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same as the previous-day button but one day forward.
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}

	//*****************
	// テーブル１作成
	//*****************
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(21, 31);
			jScrollPane1.setBounds(20, 85, 250, 198);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	//*****************
	// テーブル１
	//*****************
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// Cells are read-only; the table is used only for display and row clicks.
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
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						// Both tables are filled in the same loop and never sorted, so row N of
						// jTable1 and row N of jTable2 always describe the same date.
						rowNo = jTable1.getSelectedRow();

						// The model holds the date as an Integer added in setInitial, so the cast
						// unboxes it.
						int tbldate = (int) jTable2.getValueAt(rowNo, 0);
						moveDialog(tbldate);
						// Clearing the selection leaves no row highlighted after the input dialog
						// closes.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	//*****************
	// テーブル２作成
	//*****************
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(730, 80, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; it exists only so its model can carry the integer date behind each
			// visible row.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	//*****************
	// テーブル２
	//*****************
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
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

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//*****************
	// 日付表示
	//*****************
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);

			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});

		}
		return txtdate;
	}


	//********************
	// 初期化
	//********************
	private void initClear() {
		// The getters build a component only when its field is null, so clearing these forces
		// fresh components for setItem.
		btnend = null;
		jScrollPane1 = null;
		jTable1 = null;
	}

	//********************
	// 項目作成
	//********************
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		// 全行削除
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Rows are removed from the last index down so the remaining indexes stay valid; this
			// drops the placeholder row.
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtdate(), null);
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date as an integer yyyyMMdd, so SetDate can step it.
		savdate = Integer.parseInt(fmt.format(date));
		// The week starts one day after today.
		setDate.addDate(savdate, 1);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial();
	}

	//********************
	// 初期設定
	//********************
	private void setInitial() {
		// 全行削除
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			// Both models are emptied together to keep their rows aligned before the seven new
			// rows are added.
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		int[] arydate = new int[7];
		String[] aryname = new String[7];

		int wkdate = 0;
		String wkname = "";
		// Seeds SetDate's static fields with the start date; each pass reads them and then
		// advances them by one day, so if savdate is day D the arrays hold D through D+6.
		setDate.fmtDate(savdate);
		for (int i = 0; i < 7; i++) {
			wkdate = SetDate.savdate;
			wkname = SetDate.fmtymdw;
			arydate[i] = wkdate;
			aryname[i] = wkname;
			setDate.addDate(wkdate, 1);
		}

		//*********************
		// 送迎データから
		//*********************
		try {
			// A new connection and table accessor are made on every reload and closed in the
			// finally block.
			cnSQLite = new CnSQLite();

			dbPickupHead = new DbPickupHead();
			rsPickupHead = null;

			for (int i = 0; i < 7; i++) {
				int pickupdate = arydate[i];
				String datename = aryname[i];
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " pickupheadtbl";
				sqlQuery += " WHERE";
				// The date column is compared with the yyyyMMdd integer directly.
				sqlQuery += "     date = "+pickupdate;
				sqlQuery += " AND pickup IN(11,12,13)";

				rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
				// Only a null result leaves the mark empty; any non-null result set, as returned
				// by readSequential, counts as having a meet entry for that day.
				if (rsPickupHead == null) {
					meetflg = "";
				} else {
					meetflg = "○";
				}
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += " FROM";
				sqlQuery += " pickupheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     date = "+pickupdate;
				sqlQuery += " AND pickup IN(20,21,22,23)";

				rsPickupHead = dbPickupHead.readSequential(sqlQuery, programname);
				if (rsPickupHead == null) {
					sendflg = "";
				} else {
					sendflg = "○";
				}

				// The visible row and the hidden date row are added in the same pass, which keeps
				// the two tables in step.
				model1.addRow(new Object[] {
						datename, meetflg, sendflg
						});
				model2.addRow(new Object[] {
						pickupdate
						});
			}

			//********************
			// セルの表示方法
			//********************
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" +
				st[0].getLineNumber()
				+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs even after a failure. An object that was never assigned is skipped.
			if (dbPickupHead != null) {
				dbPickupHead.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}

	}

	//******************
	// セルの表示変更
	//******************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		//******************
		// セル
		//******************
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
			// All three columns are centred; the renderer instance is shared across cells, so each
			// column sets its alignment every time.
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// Even rows are white and odd rows light grey, giving striped rows by view index.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			// The parent class applies the value, selection and focus colours on top of the
			// settings made above.
			return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		}
	}

	//*****************
	// ダイアログの表示移動
	//*****************
	private void moveDialog(int lnkdate) {
		// Opens the input dialog for the clicked date, passing this dialog as the owner.
		new Pickup1121(jDialog,
			"送迎表入力(Pickup1121)", true, lnkdate);
		rowNo = 0;
		// Reloads the week so the marks show what the database holds once the input dialog has
		// been closed.
		setInitial();
	}
}
