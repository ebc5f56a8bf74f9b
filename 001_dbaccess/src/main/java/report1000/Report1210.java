/*
 * Shows a dialog listing up to seven dates, on or after a chosen day, that have pickup records of
 * kind 11, 12 or 13 where no detail row has atime 0, and lets the user import one of those dates.
 * The constructor builds an absolute-positioned panel and calls setItem, which seeds the day from
 * today and calls setInitial to query SQLite and refill both tables. The previous and next buttons
 * shift the day by one through SetDate and rerun setInitial. Each listed date is also kept as an
 * integer in a hidden one-column table at the same row index, and clicking the button column
 * passes that integer to Report1211.proc.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Report1210 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname = "Report1210";
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtdate = null;
	/**
	 * Number of dates added during the current refill, used to stop at seven; the previous and
	 * next handlers reset it to 0 before calling setInitial.
	 */
	private int row = 0;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"日付", "曜日", ""};
	/**
	 * Placeholder row, removed by setInitial before any data is added.
	 */
	private String[][] rowData1 = {{"", "", ""}};
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * Hidden table holding the raw yyyyMMdd integer for each visible row of jTable1, so updateProc
	 * can read it without parsing the formatted text.
	 */
	private String[] cname2 = {"date"};
	private String[][] rowData2 = {{""}};

	private JLabel lblmsg = null;

	/**
	 * Selected day as a yyyyMMdd integer, compared numerically with the date column in the query.
	 */
	private int savdate = 0;
	private int savweek = 0;
	private String fmtymd = "";
	/**
	 * Index 0 is blank so savweek from SetDate can index directly, with 1 giving Sunday through 7
	 * giving Saturday.
	 */
	private String[] weekname = {"", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};
	private CnSQLite cnSQLite;
	private DbPickup dbPickup;
	private ResultSet rsPickup;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	private Report1211 report1211 = new Report1211();

	/**
	 * aflag is passed to JDialog as the modal flag, and setVisible is the last step so every
	 * component and the first data load exist before the dialog appears.
	 */
	public Report1210(JFrame frame, String title, boolean aflag) {
		super(frame, title, aflag);
		this.setSize(310, 420);
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(300, 210));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(200, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, so the fields and loaded rows stay as they are.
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
					// SetDate publishes its result through static fields, so they must be read
					// right after addDate and before any other SetDate call overwrites them.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtymd = SetDate.fmtymdw;
					txtdate.setText(fmtymd);
					// Without this reset the seven-row cap would keep counting from the previous
					// refill and cut the new list short.
					row = 0;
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
					// Same steps as the previous button, moving one day forward instead.
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					savweek = SetDate.savweek;
					fmtymd = SetDate.fmtymdw;
					txtdate.setText(fmtymd);
					row = 0;
					setInitial();
				}
			});
		}
		return btnnext;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 85, 260, 285);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					// Only the date column reports itself editable; the weekday and button columns
					// never do.
					if(column == 0) return true;
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(30);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			//３列目にボタンを設定
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("imp"));
			//クリック
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Selection is read after the click, and a click in column 2 of a valid row
					// starts the import for that row.
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();
					if(rowNo == -1 && colNo == -1) {
					}else {
						if(colNo == 2) {
							updateProc(rowNo);
						}
					}
					// Clearing afterwards leaves no highlighted row once the action has run.
					jTable1.clearSelection();
				}
			});
		}		
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(250, 85, 60, 285);
			jScrollPane2.setViewportView(getJTable2());
			// Kept invisible; it only stores the date integers aligned with jTable1 rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(30);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
		}		
		return jTable2;
	}
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 50, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}
	private void setItem() {
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 315, 190, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtdate(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// For example, today formatted as yyyyMMdd becomes an eight-digit integer that fmtDate
		// then turns into display text and a weekday index.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		savweek = SetDate.savweek;
		fmtymd = SetDate.fmtymdw;
		txtdate.setText(fmtymd);

		setInitial();		
	}
	private void setInitial() {
		//table1クリア
		int rowCount = model1.getRowCount();
		for(int i = rowCount - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		//table2クリア
		int rowCount2 = model2.getRowCount();
		for(int i = rowCount2 - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			rsPickup = null;

			sqlQuery = "";
			// The CTE keeps detail rows whose head is on or after savdate with pickup 11, 12 or
			// 13; the join brings back each head's date, and ordering by date makes rows of one
			// date arrive together.
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,atime";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date >= " + savdate;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.atime AS atime";
			sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.date";
			rsPickup = dbPickup.readSequential(sqlQuery, programname);

			// olddate 0 marks the first row; if the result has no rows, cnt stays -1 and the final
			// block below adds nothing.
			int olddate = 0;
			int cnt = -1;
			String wkfmtdate;
			String wkweek;
			while (rsPickup != null){
				if(olddate == 0) {
					cnt = 0;
				}else {
					// A change of date closes the previous date's group. For rows A/atime 5,
					// A/atime 3, B/atime 0, C/atime 7: reaching B finds cnt 0 and lists A,
					// reaching C finds cnt 1 and skips B, and C is handled after the loop.
					if(olddate != rsPickup.getInt("date")) {
						if(cnt == 0) {
							setDate.fmtDate(olddate);
							savweek = SetDate.savweek;
							fmtymd = SetDate.fmtymd;
							wkfmtdate = fmtymd;
							wkweek = weekname[savweek];
							model1.addRow(new Object[]{wkfmtdate, wkweek, ""});
							model2.addRow(new Object[]{olddate});
							// Reaching seven rows leaves the loop at once, without reading further
							// rows.
							row++;
							//上限７件まで
							if(row == 7) break;
						}
						// Resets the zero-atime counter for the new date's group.
						cnt = 0;
					}
				}
				// Counts detail rows with atime 0 in the current date group; any such row keeps
				// the date off the list.
				if(rsPickup.getInt("atime") == 0) {
					cnt++;
				}
				olddate = rsPickup.getInt("date");
				// The loop runs until readNext yields null.
				rsPickup = dbPickup.readNext(programname);	
			}

			// The loop only lists a date when the next one starts, so the last group is checked
			// here; row < 7 stops an eighth row after the loop broke at seven.
			if(cnt == 0 && row < 7) {
				setDate.fmtDate(olddate);
				savweek = SetDate.savweek;
				fmtymd = SetDate.fmtymd;
				wkfmtdate = fmtymd;
				wkweek = weekname[savweek];
				model1.addRow(new Object[]{wkfmtdate, wkweek, ""});
				model2.addRow(new Object[]{olddate});
			}

		}catch(Exception ex) {
			StackTraceElement[] st = ex.getStackTrace();
			// The log line holds the program name, the line number from the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " + ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
		}finally {
			// Both connections are closed whether the query succeeded or failed.
			dbPickup.closeDB(programname);	
			cnSQLite.closeCN();
		}

		//列ごとのレンダリング
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		
	}
	/**
	 * Centers the cell text and alternates white and light-grey backgrounds on even and odd rows.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				break;
			}
			if( row % 2 == 0 ){
				setBackground( new Color( 255, 255, 255 ) );
			}else{
				setBackground( new Color( 245, 245, 245 ) );
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	/**
	 * The hidden table's cell holds the integer added in setInitial, so the cast unboxes it; the
	 * wait cursor stays until proc returns on the event thread, and the method always returns
	 * true.
	 */
	private boolean updateProc(int lnkrow) {
		//ピックアップの取込み
		int wrkdate = (int) jTable2.getValueAt(lnkrow, 0);
		//カーソルを砂時計型にする
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report1211.proc(wrkdate);
		//カーソルをデフォルトカーソルに戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

}
