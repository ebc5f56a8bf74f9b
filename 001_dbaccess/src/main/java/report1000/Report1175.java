/*
 * Shows a dialog that lists the records for one date and lets the user set up to three activity
 * marks on many of them at once. setItem builds the panel, loads the activity list through
 * getItems, and fills the table through setInitial. setInitial reads the head records for savdate
 * with their names and care level, checks each one's activity body row, and adds one visible row
 * plus a matching hidden head id row. When the update button is pressed, dataProc opens a
 * transaction and updateBody writes the checkbox state into the body row of every ticked table
 * row.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.ReportItems;
import subroutine.SetDate;

/**
 * Modal dialog; the constructor builds everything and then shows it, so setVisible(true) blocks
 * for a modal dialog until the back button hides it.
 */
public class Report1175 extends JDialog {
 
	private static final long serialVersionUID = 1L;

	private final String programname = "Report1175";
	
    public JFrame frame = null;
    private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnres = null;
	private JButton btnset = null;

	/**
	 * One checkbox per activity shown in the table, sized for three; index j matches
	 * aryitemname[j], aryitemid[j] and table column 4 + j.
	 */
	private JCheckBox[] chkactivity = new JCheckBox[3];
	
    private JTable jTable1 = null;
    private JTableHeader jHeader1 = null;
    private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 is the row's tick box (Boolean via MyTableModel), columns 4 to 6 hold a "■" when
	 * the matching activity is already recorded.
	 */
	private String[] cname1 =
		{"", "氏名", "ｶﾅ氏名", "介護度", "ﾗｼﾞｵ体操", "口腔体操", "読書"};
    private JTable jTable2 = null;
    private JTableHeader jHeader2 = null;
    private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
    /**
     * Single hidden column; row i holds the head id for row i of jTable1, so both models must
     * always be cleared and filled together.
     */
    private String[] cname2 = {"headid"};
    /**
     * This one blank starting row is removed by the first setInitial call before any data is
     * added.
     */
    private String[][] rowData2 = {{""}};
    
    private JViewport view = null;
    
    private JTextField txtdate = null;
    
    /**
     * Counts rows added by setInitial and is reset to 0 on reload or on a read error.
     */
    private int row = 0;
    
    private JLabel lblmsg = null;
    
    private String[] aryActivity = null;
	/**
	 * Replaced by getItems with arrays sized to the number of activities flagged for this screen.
	 */
	private String[] aryitemname = new String[3];
	private int[] aryitemid = new int[3];
	/**
	 * Static, so the date and scroll offset are shared by every instance of the dialog; the
	 * constructor overwrites them from its arguments.
	 */
	private static int savdate = 0;
	private static int savposy = 0;
	
	private String fmtdate = "";

	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;

	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;

	private LogWrite logWrite = new LogWrite();
	
	/**
	 * Maps filled from ReportItems in getItems: hashActivitytm flags which activity indexes appear
	 * here, hashActivityix gives the stored value for an index, and hashActivityid turns a stored
	 * value back into a body item slot (0 to 19).
	 */
	private HashMap<Integer, Integer> hashActivityid = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashActivityix = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> hashActivitytm = new HashMap<Integer, Integer>();

	private ReportItems reportItems = new ReportItems();

	/**
	 * Two-digit pattern that builds body column names, e.g. 7 becomes "item07".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	private SetDate setDate = new SetDate();
	
	public Report1175(JFrame frame,
			String title,
			boolean modal,
			int lnkdate,
			int lnkposy) {
		
		// lnkdate is the report date to show and lnkposy the vertical scroll offset restored after
		// the first load.
		super(frame, title, modal);
		
		savdate = lnkdate;
		savposy = lnkposy;
		
		// Widens every scroll bar created from now on, since UIManager settings are global to the
		// look and feel.
		UIManager.put("ScrollBar.width", 38);

		this.setSize( 700, 880 );
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		this.setVisible( true );
   	}
	
	private JPanel getJPanel() {
		
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			jPanel.setLayout(null);
		}
		
		return jPanel;
	}
	
    private JButton getBtnend() {

        if (btnend == null){
            btnend = new JButton();
    		btnend.setBounds(590, 10, 80, 50);
            btnend.setText("戻る");
            btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	// Only hides the dialog; nothing is saved, so unsaved ticks and checkbox
                	// changes are lost.
                	Report1175.this.setVisible(false);
	            }
	        });
        }
        return btnend;
    }

	private JButton getBtnprev() {
        if ( btnprev == null ) {
        	btnprev = new JButton();
        	btnprev.setBounds( 20, 30 , 49, 29 );
        	btnprev.setText("<");
        	btnprev.setFocusable(false);
        	btnprev.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed( java.awt.event.ActionEvent e ) {

                	// SetDate returns its result through static fields, so savdate and the display
                	// text must be read back right after addDate; the table is then reloaded for
                	// the new date.
                	setDate.addDate(savdate, -1);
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
        if ( btnnext == null ) {
        	btnnext = new JButton();
        	btnnext.setBounds( 210, 30, 49, 29 );
        	btnnext.setText(">");
        	btnnext.setFocusable(false);
        	btnnext.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed( java.awt.event.ActionEvent e ) {

                	// Same as the previous-date button with a step of +1.
                	setDate.addDate(savdate, 1);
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
	
    private JButton getBtnupt() {

        if (btnupt == null){
            btnupt = new JButton();
    		btnupt.setBounds(590, 780, 80, 39);
            btnupt.setText("更新");
            btnupt.setFocusable(false);
            btnupt.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                	// The table is reloaded only after a successful save; on failure the user's
                	// ticks stay in place so the save can be retried.
                	if (! dataProc()) {
                		return;
                	}
                	
                	setInitial();
                	
	            }
	        });
        }
        return btnupt;
    }

	private JButton getBtnset() {
        if ( btnset == null ) {
        	btnset = new JButton();
        	btnset.setBounds( 20, 750, 79, 29 );
        	btnset.setText("全選択");
        	btnset.setFocusable(false);
            btnset.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                	// Ticks every row, so the next update writes the checkbox state to all listed
                	// records.
                	for (int i = 0; i < jTable1.getRowCount(); i++) {
                    	jTable1.setValueAt(true, i, 0);
                	}
                	
                }
	        });
        }
        return btnset;
	}
	
	private JButton getBtnres() {
        if ( btnres == null ) {
        	btnres = new JButton();
        	btnres.setBounds( 100, 750, 79, 29 );
        	btnres.setText("全解除");
        	btnres.setFocusable(false);
        	btnres.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed( java.awt.event.ActionEvent e ) {

                	// Unticks every row; with no row ticked, updateBody writes nothing.
                	for (int i = 0; i < jTable1.getRowCount(); i++) {
                    	jTable1.setValueAt(false, i, 0);
                	}
                	
                }
	        });
        }
        return btnres;
	}
	
	private JCheckBox getChkactivity(int posx, int posy, final int ix) {

		// Built once per index; the label comes from aryitemname, so getItems must already have
		// run.
		if ( chkactivity[ix] == null ) {
			chkactivity[ix] = new JCheckBox(aryitemname[ix]);
			chkactivity[ix].setBounds(posx, posy, 109, 39);
			chkactivity[ix].setBackground(new Color(255, 255, 255));
			chkactivity[ix].setBorderPainted(true);
			chkactivity[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			chkactivity[ix].setHorizontalAlignment(SwingConstants.LEFT);
			// Paints the checkbox yellow while it has focus and white again once focus leaves.
			chkactivity[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chkactivity[ix].setBackground(new Color(255, 255, 0));
				}
	            public void focusLost(FocusEvent e) {
	            	chkactivity[ix].setBackground(new Color(255, 255, 255));
	            }
	        });
		}
		return chkactivity[ix];	
	}
    
	private JScrollPane getJScrollPane1() {
		
		if (jScrollPane1 == null) {
			
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
					);
			
			// Header viewport forced to 40 pixels high, the same as the table's row height.
			jScrollPane1.setColumnHeader(new JViewport() {
				private static final long serialVersionUID = 1L;
	            @Override public Dimension getPreferredSize() {
	                Dimension d = super.getPreferredSize();
	                d.height = 40; // fixed header height
	                return d;
	            } 
			}); 
			
			jScrollPane1.setBounds(20, 110, 650, 640);
			// The viewport is kept in the field view so setItem can restore the saved scroll
			// position after loading.
			view = new JViewport();
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}
		return jScrollPane1;
	}
	
	@SuppressWarnings("serial")
	private JTable getJTable1() {
		
		if (jTable1 == null) {
			
			// Only column 0 is editable, so the user can tick rows but never change the names,
			// level or marks.
			model1 = new MyTableModel(cname1, 0) {
		        @Override
		        public boolean isCellEditable(int row, int column) {
		            if (column == 0) {
		            	return true;
		            }
		        	return false;
		        }
		    };
			jTable1 = new JTable(model1);

			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false);
			jHeader1.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(40);
			
			// Widths add up to 610, which fits inside the 650 pixel scroll pane, so with auto
			// resize off no horizontal scrolling is needed.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			
			jTable1.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
				}

			});
		}
		
		return jTable1;
	}
	
	// hidden table holding the head id of each row of jTable1
	private JScrollPane getJScrollPane2() {
		
		// Placed at x 730, outside the 700 pixel dialog, and hidden as well; it only keeps head
		// ids aligned by row with jTable1.
		if (jScrollPane2 == null) {

			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			
			jScrollPane2.setBounds(730, 110, 80, 640);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	@SuppressWarnings("serial")
	private JTable getJTable2() {
		
		if (jTable2 == null) {
			
			// Created with rowData2, so it starts with one blank row until setInitial clears it.
			model2 = new DefaultTableModel(rowData2, cname2) {
		        @Override
		        public boolean isCellEditable(int row, int column) {
		        	return false;
		        }
		    };
			
			jTable2 = new JTable(model2);

			jHeader2 = jTable2.getTableHeader();
			jHeader2.setResizingAllowed(false);
			jHeader2.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(40);
			
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	
	private JTextField getTxtdate() {
        
		if (txtdate == null) {
			// Display only: it cannot take focus, and the date changes only through the arrow
			// buttons.
			txtdate = new JTextField();
			txtdate.setBounds(70, 30, 139, 29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
        return txtdate;
    }
	
    private void setItem() {
    	
    	// Has to run first, because the checkbox count and labels below come from the arrays it
    	// fills.
    	getItems();
    	
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 780, 250, 19);
		lblmsg.setForeground(Color.red);
		// Placeholder text; setInitial clears the label straight away and sets it again only on a
		// read failure.
		lblmsg.setText("AAA");
		jPanel.add(lblmsg);

    	jPanel.add(getBtnend(), null);
    	jPanel.add(getBtnprev(), null);
    	jPanel.add(getBtnnext(), null);
    	jPanel.add(getBtnset(), null);
    	jPanel.add(getBtnres(), null);
    	jPanel.add(getBtnupt(), null);
    	jPanel.add(getTxtdate(), null);

    	int posx = 20;
    	for (int i = 0; i < aryitemid.length; i++) {
    		// Lays checkboxes left to right 110 pixels apart, e.g. index 2 sits at x 240.
    		posx = 20 + i * 110;
    		jPanel.add(getChkactivity(posx, 70, i), null);
    	}
    	
    	jPanel.add(getJScrollPane1(), null);
    	jPanel.add(getJScrollPane2(), null);
    	
    	// Formats the starting date and may normalise savdate, which is read back from SetDate's
    	// static fields.
    	setDate.fmtDate(savdate);
    	savdate = SetDate.savdate;
    	fmtdate = SetDate.fmtymdw;
    	txtdate.setText(fmtdate);
    	
    	// Needs lblmsg, both table models and view to exist, so it must follow the component
    	// creation above.
    	setInitial();
    	
        // Scrolls back to the offset passed in, after the rows exist.
        view.setViewPosition(new Point(0, savposy));
    }
	
    private void getItems() {
    	
		reportItems.getItems();

		aryActivity = reportItems.aryactivity;
		hashActivityid = reportItems.hashActivityid;
		hashActivityix = reportItems.hashActivityix;
		hashActivitytm = reportItems.hashActivitytm;
		
	    ArrayList<String> itemname = new ArrayList<String>();
	    ArrayList<Integer> itemid = new ArrayList<Integer>();
	    int cnt = 0;
		// Walks indexes 0 up to the map size minus one and keeps those flagged with 1. For
		// example, if only indexes 2, 5 and 9 are flagged, the activity names and stored values of
		// those three become items 0, 1 and 2.
		for (int i = 0; i < hashActivitytm.size(); i++) {
			if (hashActivitytm.get(i) == 1) {
				itemname.add(aryActivity[i]);
				itemid.add(hashActivityix.get(i));
				cnt ++;
			}
		}

		// Copies the lists into arrays sized by cnt; with no flagged activity both arrays are
		// empty and no checkbox is created.
		aryitemname = new String[cnt];
		aryitemid = new int[cnt];
		for (int i = 0; i < cnt; i++) {
			aryitemname[i] = itemname.get(i);
			aryitemid[i] = itemid.get(i);
		}
		
    }
    
    private void setInitial() {
    	
    	lblmsg.setText("");
    	
     	// Removes rows from the end so the remaining indexes stay valid while deleting.
     	for (int i = model1.getRowCount() - 1; i >= 0; i--) {
    		model1.removeRow(i);
    	}

     	for (int i = model2.getRowCount() - 1; i >= 0; i--) {
    		model2.removeRow(i);
    	}

     	row = 0;
     	
	 	int ckheadid = 0;
    	String ckname = "";
    	String ckkana = "";
	 	String cklevel = "";
    	
		try {
				
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			
			rsReportHeadJoin = null;
			rsReportBody = null;

			sqlQuery = "";
			// The CTE keeps only head rows for savdate that have an empty deldate and rstflg 0.
			// The LEFT JOINs add the name parts and the care level mark without dropping heads
			// that have no match, and the result is ordered by kana.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND date = " + savdate;
			sqlQuery += " AND rstflg = 0";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			// The loop stops only when readSequential or readNext hands back null, so each result
			// set is read one row at a time through the Db helper.
			while (rsReportHeadJoin != null) {

				ckheadid = rsReportHeadJoin.getInt("id");
				// The two name parts are joined with a space, e.g. "A" and "B" become "A B".
				ckname = rsReportHeadJoin.getString("name1") + " "
				       + rsReportHeadJoin.getString("name2");
				ckkana = rsReportHeadJoin.getString("kana1") + " "
				       + rsReportHeadJoin.getString("kana2");
				cklevel = rsReportHeadJoin.getString("levelmark");
				
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id";
				sqlQuery += ",item01,item02,item03,item04,item05,item06,item07,item08,item09,item10";
				sqlQuery += ",item11,item12,item13,item14,item15,item16,item17,item18,item19,item20";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				// Looks for the one activity body row of this head. When there is none, the marks
				// stay blank.
				sqlQuery += "     headid = " + ckheadid;
				sqlQuery += " AND code = 'activity'";

				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);

				String wkactivity1 = "";
				String wkactivity2 = "";
				String wkactivity3 = "";
				
				if (rsReportBody != null) {

					// Checks all 20 item columns against every shown activity value. For example,
					// with aryitemid {5, 7, 9} and item03 = 7, j is 1, so the second activity
					// column gets "■".
					for (int i = 0; i < 20; i++) {
						int no = i + 1;
						String itemname = "item" + fmt.format(no);
						int value = rsReportBody.getInt(itemname);

						for (int j = 0; j < aryitemid.length; j++) {
							if (aryitemid[j] == value) {
						        switch (j) {
		                            case 0 :
		                            	wkactivity1 = "■";
			                        break;
		                            case 1 :
		                            	wkactivity2 = "■";
			                        break;
		                            case 2 :
		                            	wkactivity3 = "■";
			                        break;
		                            default :
			                        break;
						        }
							}
						}
					}
				}

				// Every row starts unticked, whatever is already stored for it.
				model1.addRow(new Object[]{
						false,
						ckname,
						ckkana,
						cklevel,
						wkactivity1,
						wkactivity2,
						wkactivity3});
				
				// Added right after the visible row so index i refers to the same record in both
				// tables.
				model2.addRow(new Object[]{
						ckheadid});

				row ++;
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
				
	    } catch ( Exception e ) {
	    	
			StackTraceElement[] st = e.getStackTrace();

			String strLog = programname + "=" + st[0].getLineNumber()
            		+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			// After a read failure both tables are emptied together so they never hold partial or
			// mismatched rows.
			model1.setRowCount(0);
			model2.setRowCount(0);
			row = 0;
			lblmsg.setText("データの読込に失敗しました。");

	        e.printStackTrace();
		} finally {
			
			// Runs on success and on failure, closing both readers and then the connection opened
			// at the start of the try.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
            
            cnSQLite.closeCN();
        }
    	
    	// Applies to every column whose class resolves to Object; column 0 reports Boolean, so it
    	// keeps JTable's checkbox rendering.
    	jTable1.setDefaultRenderer(Object.class, new MyRenderer());
    }
    
    private boolean dataProc() {
    	
    	boolean rtncode = false;

    	Date date = new Date();
    	// 17-digit timestamp down to milliseconds, used for adddate and uptdate of all rows
    	// written in this save.
    	SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	String nowDate = fmt.format(date);
    	
		try {
				
			cnSQLite = new CnSQLite();
			dbReportBody = new DbReportBody();

			rsReportBody = null;

			// With auto commit off, every insert and update in updateBody belongs to one
			// transaction, committed only if all of them succeed.
			cnSQLite.dataAutoCommit(false);

			rtncode  = updateBody(nowDate);
			// A false result from updateBody returns here before the commit, and finally then
			// closes the connection.
			if (! rtncode ) {
				return false;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
			
	    } catch ( Exception e ) {
            // Any exception during the save rolls back all writes of this transaction.
            cnSQLite.dataRollback();
	    	
			StackTraceElement[] st = e.getStackTrace();
			
			String strLog = programname + "=" + st[0].getLineNumber()
            		+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			
	        e.printStackTrace();
	        rtncode = false;

	        return rtncode;
		} finally {

			dbReportBody.closeDB(programname);
        	
            cnSQLite.closeCN();
        }
    	
    	return rtncode;
    	
    }

    private boolean updateBody(String nowDate) throws SQLException {

		boolean rtncode = false;
    	String wkmode = "";
    	// Reused for each ticked row; it is refilled from the database or zeroed before use, so
    	// values never carry over between rows.
    	int[] wkitem = new int[20];

		for (int i = 0; i < jTable1.getRowCount(); i++) {

			// Reads the tick box; the cast works because MyTableModel and the addRow calls keep
			// Booleans in column 0.
			boolean swupdate = (boolean) jTable1.getValueAt(i, 0);
			
			if (swupdate) {

				// The head id comes from the hidden table at the same row index, stored there as
				// an Integer by setInitial.
				int headid = (int) jTable2.getValueAt(i, 0);
				
				sqlQuery ="";
				sqlQuery += "SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + headid;
				sqlQuery += " AND code = 'activity'";

				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);

				// No activity body row yet means an insert with all 20 slots at 0. Otherwise the
				// current 20 values are kept, so slots for activities not shown here are not
				// changed.
				if (rsReportBody == null) {
					wkmode = "add";
					for (int j = 0; j < 20; j++) {
						wkitem[j] = 0;
					}						
				} else {
					wkmode = "mdy";
					for (int j = 0; j < 20; j++) {
						int no = j + 1;
						String itemname = "item" + fmt.format(no);
						wkitem[j] = rsReportBody.getInt(itemname);
					}						
				}

				dbReportBody.code = "activity";

				// The same checkbox state is written for every ticked row. Each shown activity
				// owns one slot: for example, if aryitemid[1] = 7 and hashActivityid maps 7 to 2,
				// a selected second checkbox stores 7 in wkitem[2] (item03), and an unselected one
				// stores 0 there.
				for (int j = 0; j < aryitemid.length; j++) {
		        	int ix = hashActivityid.get(aryitemid[j]);
		        	if (chkactivity[j].isSelected()) {
			        	wkitem[ix] = aryitemid[j];
		        	} else {
			        	wkitem[ix] = 0;
		        	}
				}
				// The Db helper takes the record values through its public fields, so all of them
				// must be set before dataInsert or dataUpdate is called.
				dbReportBody.item01 = wkitem[0];
				dbReportBody.item02 = wkitem[1];
				dbReportBody.item03 = wkitem[2];
				dbReportBody.item04 = wkitem[3];
				dbReportBody.item05 = wkitem[4];
				dbReportBody.item06 = wkitem[5];
				dbReportBody.item07 = wkitem[6];
				dbReportBody.item08 = wkitem[7];
				dbReportBody.item09 = wkitem[8];
				dbReportBody.item10 = wkitem[9];
				dbReportBody.item11 = wkitem[10];
				dbReportBody.item12 = wkitem[11];
				dbReportBody.item13 = wkitem[12];
				dbReportBody.item14 = wkitem[13];
				dbReportBody.item15 = wkitem[14];
				dbReportBody.item16 = wkitem[15];
				dbReportBody.item17 = wkitem[16];
				dbReportBody.item18 = wkitem[17];
				dbReportBody.item19 = wkitem[18];
				dbReportBody.item20 = wkitem[19];
				
				// Times, staff and remark are reset to zero and empty on every save, both for new
				// and for existing rows.
				dbReportBody.stime = 0;
				dbReportBody.etime = 0;
				dbReportBody.staffid1 = 0;
				dbReportBody.staffid2 = 0;

				dbReportBody.remark = "";
									
				if (wkmode.equals("add")) {
											
					// A new row gets id 0 and identical add and update timestamps.
					dbReportBody.id = 0;
					dbReportBody.headid = headid;
					dbReportBody.adddate = nowDate;
					dbReportBody.uptdate = nowDate;
					dbReportBody.deldate = "";
								
					rtncode = dbReportBody.dataInsert(programname);
					if (! rtncode) {
						return false;
					}
				}
							
				if (wkmode.equals("mdy")) {

					// An existing row keeps its id and adddate from the row just read, and only
					// uptdate changes.
					dbReportBody.id = rsReportBody.getInt("id");
					dbReportBody.headid = headid;
					dbReportBody.adddate = rsReportBody.getString("adddate");
					dbReportBody.uptdate = nowDate;
					dbReportBody.deldate = "";

					rtncode = dbReportBody.dataUpdate(programname);
					if (! rtncode) {
						return false;
					}
						
				}
							
			}
						
		}
		
		return true;
				
    }
    
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
	
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
        	
            // Names and kana are left aligned, and the tick, level and activity marks are centred.
            switch(column){
		        case  0 : setHorizontalAlignment(SwingConstants.CENTER);
		            break;
		        case  1 : setHorizontalAlignment(SwingConstants.LEFT);
		            break;
		        case  2 : setHorizontalAlignment(SwingConstants.LEFT);
		            break;
		        case  3 : setHorizontalAlignment(SwingConstants.CENTER);
		            break;
		        case  4 : setHorizontalAlignment(SwingConstants.CENTER);
		            break;
		        case  5 : setHorizontalAlignment(SwingConstants.CENTER);
		            break;
		        case  6 : setHorizontalAlignment(SwingConstants.CENTER);
		            break;
            }

    		// Rows alternate white and light grey by index, e.g. row 3 gets 245, 245, 245.
    		if (row % 2 == 0) {
    			setBackground(new Color(255, 255, 255));
    		} else {
    			setBackground(new Color(245, 245, 245));
    		}
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
	
	public class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;
	
		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
	    }
	
		@Override
		public Class<?> getColumnClass(int columnIndex) {
	        switch (columnIndex) {
	            case 0 : return Boolean.class;
	            case 1 : return Object.class;
	            case 2 : return Object.class;
	            case 3 : return Object.class;
	            case 4 : return Object.class;
	            case 5 : return Object.class;
	            case 6 : return Object.class;
	        }
	        return getValueAt(0, columnIndex).getClass();
	    }
	}

}
