/*
 * Shows, for one day, the memos attached to that day's report heads, with one table row per user
 * giving the name, the care level mark and all of that user's matching memos joined together. The
 * constructor builds the layout, loads the memo flag labels, sets the day and then fills the table
 * through setInitial. setInitial rebuilds a SQL query from the selected flag checkboxes and
 * savdate, then groups the ordered result rows by user. The arrow buttons and each checkbox change
 * the shared state (savdate or the checkbox selections) and call setInitial again. The print
 * button passes the same day and a 0/1 flag array to Report5210prt.
 */
package report5000;

import connect.CnSQLite;

import dbaccess.DbReportMemoJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;

public class Report5210 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Report5210";
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	/**
	 * One checkbox per memo flag column flg01 to flg10 of reportmemotbl, by index from 0;
	 * setInitial and the print handler read all ten indexes.
	 */
	private JCheckBox[] chkmemoflg = new JCheckBox[10];
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","介護度","記録"};
	private String[][] rowData1 = {{"","",""}}; 
	/**
	 * Table whose row n holds the report head id for row n of jTable1; both rows are added in the
	 * same step so the models stay aligned, and its scroll pane is never made visible.
	 */
	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""}}; 
	private JTextField txtdate = null;
	private int row = 0;
	private JLabel lblmsg = null;
	private String[] aryMemoflg = null;
	private int savmemoflgcnt = 0;
	/**
	 * Day being shown, as an eight-digit yyyyMMdd integer; 0 means no day was given and is
	 * replaced by today in setItem.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	private CnSQLite cnSQLite;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsReportMemoJoin;
	private LogWrite logWrite = new LogWrite();
	private ReportItems reportItems = new ReportItems();
	private SetDate setDate = new SetDate();
	private Report5210prt report5210prt = new Report5210prt();

	/**
	 * lnkdate is the day to open on in yyyyMMdd form, or 0 for today; the dialog is built and
	 * loaded before it is shown.
	 */
	public Report5210(JFrame owner,String title,boolean model,int lnkdate) {
		super(owner,title,model);
		savdate = lnkdate;
		this.setSize(1170,775);
		setLocationRelativeTo(null);
		add(getJPanel(),null);
		setItem();
		// For a modal dialog this call blocks until the dialog is hidden, for example by the back
		// button.
		setVisible(true);
	}
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(870,730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1060,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Only hides the dialog, which lets a modal constructor call return to its
					// caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(950,10,80,30);
			btnprt.setText("印刷");
			btnprt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Turns the ten checkbox states into 1 for checked and 0 otherwise, so the
					// printer gets the same filters the table uses.
					int[] wkflg = new int[10];
					for (int i = 0;i < 10;i++) {
						if (chkmemoflg[i].isSelected() == true) {
							wkflg[i] = 1;
						} else {
							wkflg[i] = 0;
						}
					}
					report5210prt.print(savdate,wkflg);
				}
			});
		}
		return btnprt;
	}
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,50,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// addDate reports its result through the static fields SetDate.savdate and
					// SetDate.fmtymdw, so those fields are read only after this call; -1 moves
					// back one day.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
					btnend.setEnabled(true);
				}
			});
		}
		return btnprev;
	}
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,50,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Same as the back arrow but one day forward.
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,85,1120,640);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				// Cells are read-only, so clicks only select rows.
				public boolean isCellEditable(int row,int clm) {return false;};
			};
			jTable1 = new JTable(model1);
			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false);
			jHeader1.setReorderingAllowed(false);
	        // Auto-resize is off so the fixed widths 100 + 60 + 940 = 1100 px are kept and fit
	        // inside the 1120 px scroll pane.
	        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        jTable1.setFont(new Font("ＭＳ ゴシック",Font.PLAIN,14));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
	        jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
        	jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
        	jTable1.getColumnModel().getColumn(2).setPreferredWidth(940);
	        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) { 
				}
			});
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(730,70,50,640);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int clm) {return false;};
			};
			jTable2 = new JTable(model2);
			jHeader2 = jTable2.getTableHeader();
			jHeader2.setResizingAllowed(false);
			jHeader2.setReorderingAllowed(false);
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
	private JCheckBox getChkmemoflg(int ix) {
		if (chkmemoflg[ix] == null) {
			chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
			// Checkboxes sit 80 px apart from x = 280, so index 2 is placed at 2 * 80 + 280 = 440;
			// the width of 79 leaves a 1 px gap.
			int posx = (ix * 80) + 280;
			chkmemoflg[ix].setBounds(posx,50,79,24);
			chkmemoflg[ix].setOpaque(false);
			chkmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg[ix].addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Each toggle reloads the table with the new flag filter.
					setInitial();
				}
			});
		}
		return chkmemoflg[ix];
	}
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70,50,139,24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}
	private void setItem() {
		// The labels must be loaded first, because the checkboxes created below take their text
		// from aryMemoflg.
		getItems();
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprt(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getTxtdate(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);
		for (int i = 0;i < savmemoflgcnt;i++) {
			jPanel.add(getChkmemoflg(i),null);
		}
		// savdate falls back to today's date when none was passed, and is then formatted through SetDate.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		if (savdate == 0) {
			savdate = Integer.parseInt(fmt.format(date));
		}
		// fmtDate also reports through the static SetDate fields, which are read right after the
		// call.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		// Runs last because it uses lblmsg, both table models and the checkboxes created above.
		setInitial();
	}
	private void getItems() {
		reportItems.getItems();
		aryMemoflg = reportItems.arymemoflg;
		// The count of labels decides how many checkboxes setItem creates and adds.
		savmemoflgcnt = aryMemoflg.length;
	}
	private void setInitial() {
		lblmsg.setText("");
    	// Rows are removed from the last index down, so removing one never shifts the index of a
    	// row still to be removed.
    	for (int i = model1.getRowCount() - 1;i >= 0; i--) {
    		model1.removeRow(i);
    	}
    	for (int i = model2.getRowCount() - 1;i >= 0; i--) {
    		model2.removeRow(i);
    	}
    	row = 0;
    	try {
			// 初期処理 //
			// 接続 //
			cnSQLite = new CnSQLite();
			dbReportMemoJoin = new DbReportMemoJoin();
			rsReportMemoJoin = null;
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reportmemo AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportmemotbl";
			sqlQuery += " WHERE";
			// The always-true 0 = 0 lets every filter below begin with AND, whether or not an
			// earlier filter was added.
			sqlQuery += "     0 = 0";
			// Checked flags are combined with AND, so a memo must have every checked flag set to
			// 1; with none checked, no flag filter is applied.
			if (chkmemoflg[0].isSelected() == true) {
				sqlQuery += " AND flg01 = 1";
			}
			if (chkmemoflg[1].isSelected() == true) {
				sqlQuery += " AND flg02 = 1";
			}
			if (chkmemoflg[2].isSelected() == true) {
				sqlQuery += " AND flg03 = 1";
			}
			if (chkmemoflg[3].isSelected() == true) {
				sqlQuery += " AND flg04 = 1";
			}
			if (chkmemoflg[4].isSelected() == true) {
				sqlQuery += " AND flg05 = 1";
			}
			if (chkmemoflg[5].isSelected() == true) {
				sqlQuery += " AND flg06 = 1";
			}
			if (chkmemoflg[6].isSelected() == true) {
				sqlQuery += " AND flg07 = 1";
			}
			if (chkmemoflg[7].isSelected() == true) {
				sqlQuery += " AND flg08 = 1";
			}
			if (chkmemoflg[8].isSelected() == true) {
				sqlQuery += " AND flg09 = 1";
			}
			if (chkmemoflg[9].isSelected() == true) {
				sqlQuery += " AND flg10 = 1";
			}
			// Limits memos to heads dated savdate, an int, so the concatenation yields a plain
			// number such as date = 20240105 in shape.
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  reportheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "     date = " + savdate;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reportmemo.*";
			sqlQuery += ",reporthead.date AS date,reporthead.userid AS userid";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reportmemo";
			// LEFT JOINs keep a memo even when its head, user or care level row is missing,
			// leaving those columns NULL.
			sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			// The loop below merges only consecutive rows with the same userid, so this order
			// decides which rows end up next to each other.
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";
			rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery,programname);
			// The old* variables hold the group being built; olduserid 0 means no group is pending
			// yet.
			int oldid = 0;
			int olduserid = 0;
			String oldname = "";
			String oldlevel = "";
			String oldmemo = "";
			// The loop relies on readSequential and readNext returning null once the rows run out.
			while (rsReportMemoJoin != null) {
				int newid = rsReportMemoJoin.getInt("headid");
				int newuserid = rsReportMemoJoin.getInt("userid");
				// A change of user flushes the pending group as one row: userids 7, 7, 9 with
				// memos A, B, C give a row for 7 with 「A」「B」 and leave 9 with 「C」 pending.
				if (newuserid != olduserid && olduserid != 0) {
					String wkname = oldname;
					String wklevel = oldlevel;
					String wkmemo = oldmemo;
					int wkid = oldid;
					model1.addRow(new Object[]{wkname,wklevel,wkmemo});
					model2.addRow(new Object[]{wkid});
					row++;
					oldmemo = "";
				}
				// The id stored for a group is the headid of its last row.
				oldid = newid;
				olduserid = newuserid;
				// A NULL name part, as for a head whose user row is missing, is joined as a blank.
				oldname = Objects.toString(rsReportMemoJoin.getString("name1"),"") + " " + Objects.toString(rsReportMemoJoin.getString("name2"),"");
				oldlevel = rsReportMemoJoin.getString("levelmark");
				// Each memo is wrapped in 「」 and appended to the current user's text.
				oldmemo = oldmemo + "「" + rsReportMemoJoin.getString("memo") + "」";
				rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
			}
			// Flushes the last pending group; with no result rows olduserid stays 0 and the table
			// stays empty.
			if (olduserid != 0) {
				String wkname = oldname;
				String wklevel = oldlevel;
				String wkmemo = oldmemo;
				model1.addRow(new Object[]{wkname,wklevel,wkmemo});
				model2.addRow(new Object[]{oldid});
				row++;
			}
		} catch (Exception e) {
			// 例外処理 //
			StackTraceElement st[] = e.getStackTrace();			
			// The log line holds the program name, the line number of the first stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		} finally {
			// 終了処理 //
			// 閉じる //
			dbReportMemoJoin.closeDB(programname);			
			cnSQLite.closeCN();
		}
        // Renderers are installed again on each load; column 2 then uses the wrapping text
        // renderer instead of MyRenderer.
        jTable1.setDefaultRenderer(Object.class,new MyRenderer());
        TableColumnModel tcm = jTable1.getColumnModel();
        tcm.getColumn(2).setCellRenderer(new TextAreaCellRenderer());
	}
	/**
	 * Centers column 1 and left-aligns all other columns, with alternating white and light grey
	 * rows.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			switch (column) {
			case 1:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				// One renderer component is reused for every cell, so alignment must be reset here
				// or a centered setting would carry over to other columns.
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
		    return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column );
		}
	}
	private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {
	    private static final long serialVersionUID = 1L;
	    private final List<List<Integer>> cellHeights = new ArrayList<>();
	    /**
	     * Line wrap and the border are set again here because updateUI runs again on a
	     * look-and-feel change and would otherwise reset them.
	     */
	    public void updateUI() {
	        super.updateUI();
	        setLineWrap(true);
	        setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
	        setName("Table.cellRenderer");
	    }
	    /**
	     * Renders the memo column as wrapping text and grows the row so every wrapped line is
	     * visible.
	     */
	    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
	        setFont(table.getFont());
	        setText(Objects.toString(value,""));
	        adjustRowHeight(table,row,column);
	        return this;
	    }
	    private void adjustRowHeight(JTable table,int row,int column) {
	        // Sizing the area to the cell's width first makes getPreferredSize report the height
	        // of the wrapped text at that width.
	        setBounds(table.getCellRect(row,column,false));
	        int preferredHeight = getPreferredSize().height;
	        // Grows the per-row and per-column height lists on demand, filling new column slots
	        // with 0.
	        while (cellHeights.size() <= row) {
	            cellHeights.add(new ArrayList<>(column));
	        }
	        List<Integer> list = cellHeights.get(row);
	        while (list.size() <= column) {
	            list.add(0);
	        }
	        list.set(column,preferredHeight);
	        // The list always holds at least column + 1 entries here, so get() finds a value; the
	        // row height becomes the tallest recorded cell in the row.
	        int max = list.stream().max(Integer::compare).get();
	        // setRowHeight is called only when the height differs, since each call lays out and
	        // repaints the table again, which would run this renderer again.
	        if (table.getRowHeight(row) != max) {
	            table.setRowHeight(row,max);
	        }
	    }
	}
}
