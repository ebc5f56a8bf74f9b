/*
 * Shows, in a dialog, one user's report memos for the period between two integer date values, with
 * one table row per report date, and prints the same selection. The constructor stores the user id
 * and period, then calls setItem. setItem reads the checkbox labels from ReportItems, lays out the
 * components and calls setInitial. setInitial queries SQLite and refills two parallel table
 * models: the visible one holds the date and memo text, and a hidden one holds a head id. Each
 * checkbox toggle reruns setInitial, and the print button sends the checkbox states as 0/1 flags
 * to Report5221prt.
 */
package report5000;

import connect.CnSQLite;

import dbaccess.DbReportMemoJoin;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;

public class Report5221 extends JDialog{
	// 使用クラスの定義

	private static final long serialVersionUID = 1L;

	// プログラム名
	private final String programname = "Report5221"; // 画面フォームのフレーム名
	
	public  JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;

	private JButton btnprt = null;

	/**
	 * Ten slots exist, but setItem creates only the first savmemoflgcnt of them; setInitial and
	 * the print button read all ten indices.
	 */
	private JCheckBox[] chkmemoflg = new JCheckBox[10];
	
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	//カラム名設定
	private String[] cname1 = { "日付", "記録" };
	//初期データは１セルのみとして項目を限定・
	private String[][] rowData1 ={{"",""}};
	
	/**
	 * Hidden table whose row i holds the report head id for row i of jTable1; setInitial adds to
	 * both models in the same step.
	 */
	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	//カラム名設定
	private String[] cname2 = { "id"};
	//初期データは１セルのみとして項目を限定・
	private String[][] rowData2 ={{""}};
	
	private JTextField txtname = null;
	
	private int row = 0;
	
	private JLabel lblmsg = null;
	
	/**
	 * Checkbox labels copied from ReportItems; their count, stored in savmemoflgcnt, decides how
	 * many checkboxes setItem creates.
	 */
	private String[] aryMemoflg = null;

	private int savmemoflgcnt = 0;

	/**
	 * These are static, so they hold the values from the most recently constructed dialog; both
	 * the query and the print button read them.
	 */
	private static int savuserid = 0;
	private static int savsterm = 0;
	private static int saveterm = 0;
	private String fmtdate = "";
	
	private CnSQLite   cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbReportMemoJoin dbReportMemoJoin;
	private ResultSet rsUserFixed;
	private ResultSet rsReportMemoJoin;
	private LogWrite  logWrite = new LogWrite();
	private ReportItems reportItems = new ReportItems();
	private SetDate setDate = new SetDate();
	
	private Report5221prt report5221prt = new Report5221prt();
	// コンストラクタ定義
	public Report5221 ( JDialog d, String title, boolean model,
			int lnkuserid,int lnksterm,int lnketerm ) {
		super(d,title,model);
		savuserid = lnkuserid;
		savsterm = lnksterm;
		saveterm = lnketerm;

		setSize(1170, 760);
		setLocationRelativeTo(null);
		add(getJPanel(), null);

		// Components and data are loaded before the dialog is shown; when the modal argument is
		// true, setVisible blocks the constructor until the Back button hides the dialog.
		setItem();
		setVisible(true);
	}
	//メインフレーム
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			// With a null layout, every child component must be placed with setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//戻る
	@SuppressWarnings("serial")
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1060, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12 ));
	        btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; the models and their rows stay in memory.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//印刷
	@SuppressWarnings("serial")
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(950, 10, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFont(new Font("Monospaced", Font.BOLD, 12 ));
	        btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Index i mirrors checkbox i, with 1 for checked and 0 for unchecked; for
					// example, only the first and third checked gives {1,0,1,0,0,0,0,0,0,0}.
					int[] wkflg = new int[10];
					for ( int i=0; i<10; i++) {
						if ( chkmemoflg[i].isSelected() ) {
							wkflg[i] = 1;
						} else {
							wkflg[i] = 0;
						}
					}
					
					report5221prt.print(savuserid,savsterm,saveterm,wkflg);
				}
			});
		}
		return btnprt;
	}

	@SuppressWarnings("serial")
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			jScrollPane1.setBounds(20, 50, 1120, 660);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	@SuppressWarnings({"rawtypes", "unchecked", "serial"})
	// 記録一覧
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false); // 列サイズ変更不可
			jHeader1.setReorderingAllowed(false); // 列移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFont( new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(160);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(940);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	//スクロールペイン２
	@SuppressWarnings("serial")
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			jScrollPane2.setBounds(730, 50, 50, 660);
			jScrollPane2.setViewportView(getJTable2());
			// This pane is never shown; its table exists only to keep the head ids in step with
			// the visible rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	@SuppressWarnings({"rawtypes", "unchecked", "serial"})
	// ID -- 非表示
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jHeader2 = jTable2.getTableHeader();
			jHeader2.setResizingAllowed(false); // 列サイズ変更不可
			jHeader2.setReorderingAllowed(false); // 列移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	
	@SuppressWarnings("serial")
	private JCheckBox getChkmemoflg( final int ix) {
		if ( chkmemoflg[ix] == null ) {
			chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
			// Each box is 80 pixels to the right of the previous one: index 0 sits at x=150, 1 at
			// 230, and 9 at 870; the width of 79 leaves a 1-pixel gap.
			int posx = (ix * 80) + 150;
			chkmemoflg[ix].setBounds(posx,15,79,24);
			chkmemoflg[ix].setOpaque(false);
			chkmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg[ix].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Every toggle rebuilds the table, so the list always reflects the current set
					// of checked boxes.
					setInitial();
				}
			});
		}
		return chkmemoflg[ix];
	}
	
    @SuppressWarnings("serial")
	private JTextField getTxtname() {
        if ( txtname == null ) {
        	txtname = new JTextField();
        	txtname.setBounds(20, 15, 120, 24);
        	txtname.setFocusable(false);
        	txtname.setHorizontalAlignment(JLabel.CENTER);
        }
        return txtname;
    }

	// ＳＥＴ＿ＩＴＥＭ
	private void setItem() {
		getItems();
		
		// The label must exist before setInitial runs, because setInitial clears its text first.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red); // 色設定
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);

		jPanel.add(getTxtname(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Only as many checkboxes as ReportItems supplied labels for are created and added.
		for ( int i=0; i<savmemoflgcnt; i++ ) {
			jPanel.add(getChkmemoflg(i), null);
		}

		setInitial();
	}

	private void getItems() {
		reportItems.getItems();
		aryMemoflg = reportItems.arymemoflg;
		savmemoflgcnt = aryMemoflg.length;
	}

	private void setInitial() {
		lblmsg.setText("");
		
		// 既存データを消す
		for ( int i=model1.getRowCount()-1; i>=0; i-- ) {
			model1.removeRow(i);
		}
		for ( int i=model2.getRowCount()-1; i>=0; i-- ) {
			model2.removeRow(i);
		}
		row = 0;
		
		try {
			// A new connection and new reader objects are made on every call; the finally block
			// closes them.
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbReportMemoJoin = new DbReportMemoJoin();
			rsUserFixed = null;
			rsReportMemoJoin = null;

			//名前
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savuserid;
			
			rsUserFixed  = dbUserFixed.readSequential(sqlQuery,programname);
			// A null result means no user row was read, so the name field keeps its previous text.
			if ( rsUserFixed != null ) {
				String wkname = rsUserFixed.getString("name1")+" "+rsUserFixed.getString("name2");
				txtname.setText(wkname);
			}
			
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reportmemo AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportmemotbl";
			sqlQuery += " WHERE";
			sqlQuery += "     0 = 0";
			// Each checked box adds one AND condition, so a memo must have every checked flag set
			// to 1; with no box checked, all memos in the period are listed.
			if ( chkmemoflg[0].isSelected() ) {
				sqlQuery += " AND flg01 = 1";
			}
			if ( chkmemoflg[1].isSelected() ) {
				sqlQuery += " AND flg02 = 1";
			}
			if ( chkmemoflg[2].isSelected() ) {
				sqlQuery += " AND flg03 = 1";
			}
			if ( chkmemoflg[3].isSelected() ) {
				sqlQuery += " AND flg04 = 1";
			}
			if ( chkmemoflg[4].isSelected() ) {
				sqlQuery += " AND flg05 = 1";
			}
			if ( chkmemoflg[5].isSelected() ) {
				sqlQuery += " AND flg06 = 1";
			}
			if ( chkmemoflg[6].isSelected() ) {
				sqlQuery += " AND flg07 = 1";
			}
			if ( chkmemoflg[7].isSelected() ) {
				sqlQuery += " AND flg08 = 1";
			}
			if ( chkmemoflg[8].isSelected() ) {
				sqlQuery += " AND flg09 = 1";
			}
			if ( chkmemoflg[9].isSelected() ) {
				sqlQuery += " AND flg10 = 1";
			}
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  reportheadtbl";
			sqlQuery += "  WHERE";
			// BETWEEN includes both end values; the period and user id are inserted into the SQL
			// as plain integers.
			sqlQuery += "      date BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += "  AND userid = " + savuserid;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reportmemo.*";
			sqlQuery += ",reporthead.date AS date,reporthead.userid AS userid";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reportmemo";
			sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.id = reportmemo.headid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " ORDER BY";
			// Descending date order keeps the memos of one date next to each other, which the
			// grouping loop below depends on.
			sqlQuery += " reporthead.date DESC";
	
			rsReportMemoJoin = dbReportMemoJoin.readSequential(sqlQuery,programname);
			// Rows are merged by date: for memo rows A and B on date 5 followed by C on date 3,
			// reading C flushes row (5, 「A」「B」), and after the loop (3, 「C」) is flushed. The id
			// kept is the headid of the last row read in each group.
			int oldid = 0;
			int newid = 0;
			int olddate = 0;
			int newdate = 0;
			String oldmemo = "";
			while ( rsReportMemoJoin != null ) {
				newid = rsReportMemoJoin.getInt("headid");
				newdate = rsReportMemoJoin.getInt("date");
				// An olddate of 0 means no group has started yet, so the first record never
				// flushes an empty row.
				if ( newdate != olddate && olddate != 0 ) {
					setDate.fmtDate(olddate);
					fmtdate = setDate.fmtymdw;;
					// データを書き込み
					String wkdate = fmtdate;
					String wkmemo = oldmemo;
					int wkid = oldid;
					model1.addRow(new Object[] { wkdate , wkmemo });
					model2.addRow(new Object[] { wkid });
					row++;
					oldmemo = "";
				}
				oldid = newid;
				olddate = newdate;
				// Each memo is wrapped in 「」 and appended to the memo text of the current date.
				oldmemo = oldmemo + "「"+rsReportMemoJoin.getString("memo")+"」";
				// The loop ends when readNext returns null.
				rsReportMemoJoin = dbReportMemoJoin.readNext(programname);
			}
			// Flushes the final group, which the loop cannot do because no later date follows it;
			// when no rows were read, olddate is still 0 and nothing is added.
			if ( olddate != 0 ) {
				setDate.fmtDate(olddate);
				fmtdate = setDate.fmtymdw;;
				// データを書き込み
				String wkdate = fmtdate;
				String wkmemo = oldmemo;
				int wkid = oldid;
				model1.addRow(new Object[] { wkdate , wkmemo });
				model2.addRow(new Object[] { wkid });
				row++;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
		    // Logs the line number of the top stack frame, the exception class and its message;
		    // the table keeps whatever rows were added before the failure.
		    String strLog = "Report5221="+st[0].getLineNumber()
		    	+" "+e.getClass().getName()+": "+e.getMessage();
		    logWrite.logWrite(strLog);
		    lblmsg.setText("データの読込に失敗しました。");
		    e.printStackTrace();		                        
		} finally {
			// The readers and the connection are closed whether the reads succeeded or threw.
			dbUserFixed.closeDB(programname);
			dbReportMemoJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// The renderers are replaced on every refill; a new TextAreaCellRenderer starts with an
		// empty cellHeights cache, so row heights are measured again for the new rows.
		jTable1.setDefaultRenderer( Object.class, new MyRenderer() );
		TableColumnModel tcm = jTable1.getColumnModel();
		tcm.getColumn(1).setCellRenderer( new TextAreaCellRenderer() );

	}
	
	/**
	 * Centres the date column, left-aligns the others and stripes the rows.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		 
		private static final long serialVersionUID = 1L;

		@Override
	    public Component getTableCellRendererComponent(
	          JTable table, Object value,
	          boolean isSelected, boolean hasFocus, int row, int column) {
			switch ( column ) {
			case 0:
				//日付
				setHorizontalAlignment( JLabel.CENTER );
				break;

			default : 
				setHorizontalAlignment( JLabel.LEFT );
				break;
			}	

			// On a DefaultTableCellRenderer, setBackground also records the unselected background,
			// which super applies when the row is not selected; selected rows still use the
			// table's selection colour.
			if ( row % 2 == 0 ) {
				setBackground( new Color(255,255,255) );
			} else {
				setBackground( new Color(240,240,240) );
			}

			return super.getTableCellRendererComponent(
					table,value,isSelected,hasFocus,row,column);
		}
	}
    /**
     * Installed only on the memo column, so long memo text wraps within the 940-pixel width and
     * the row grows to fit it.
     */
    private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {
 
        private static final long serialVersionUID = 1L;

        /**
         * Preferred heights indexed by row and then by column; a row's height is the largest value
         * in its list.
         */
        private final List<List<Integer>> cellHeights = new ArrayList<List<Integer>>();
 
        @Override
        public void updateUI() {
            // JTextArea calls updateUI during construction and on look-and-feel changes, so line
            // wrap and the border are reapplied each time.
            super.updateUI();
            setLineWrap(true);
            setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            setName("Table.cellRenderer");
        }
 
        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			if ( row % 2 == 0 ) {
				setBackground( new Color(255,255,255) );
			} else {
				setBackground( new Color(240,240,240) );
			}

            setFont(table.getFont());
            setText(Objects.toString(value, ""));
            adjustRowHeight(table, row, column);
            return this;
        }
 
        private void adjustRowHeight(JTable table, int row, int column) {
            // The magic happens here
            setBounds(table.getCellRect(row, column, false));
            //What is the ideal height for this cell?
            int preferredHeight = getPreferredSize().height;
            //Get an arrayList of the ideal row heights (one per column)
            //Do this lazily.
            while (cellHeights.size() <= row) {
                // The argument is only an initial capacity; the loop below pads the list with
                // zeros up to the column index.
                cellHeights.add(new ArrayList<Integer>(column));
            }
            List<Integer> list = cellHeights.get(row);
            while (list.size() <= column) {
                // Padding with 0 makes unmeasured columns, such as the date column here, unable to
                // raise the maximum, so the memo column's height decides the row's height.
                list.add(0);
            }
            //Remember that this is the required height for this column
            list.set(column, preferredHeight);
            //What is the max that is needed for this row?
            int max = list
                .stream()
                .max(Integer::compare)
                .get();
 
            //Only set if different that the current height
            if (table.getRowHeight(row) != max) {
                // Setting a row height triggers a new layout and repaint, which calls this
                // renderer again; changing it only when it differs stops that from repeating
                // endlessly.
                table.setRowHeight(row, max);
            }
        }
    }
}
