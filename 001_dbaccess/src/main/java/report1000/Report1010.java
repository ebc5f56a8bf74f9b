/*
 * Shows the stored periods of one day from timetbl in a modal dialog and lets the user replace
 * them with one of four fixed patterns. The day is held as a yyyyMMdd integer in savdate. The
 * prev/next buttons move the day and reload it through setInitial, which also copies the loaded
 * rows into the two-slot arrays tblstime, tbletime and tblkind. The pattern buttons overwrite
 * those arrays and display them through setPhase without touching the database. The create button
 * hands the arrays to insertProc, which deletes that day's rows and inserts the nonzero slots in
 * one transaction; after a successful create, setGroup locks every button except the back button.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;

public class Report1010 extends JDialog {
    private static final long serialVersionUID = 1L;
    private final String programname = "Report1010";
    public JFrame frame = null;
    private JPanel jPanel = null;

    private String sqlQuery;
    private JButton btnend = null;
    private JButton btnupt = null;
    private JButton btnprev = null;
    private JButton btnnext = null;
    private JButton btna = null;
    private JButton btnb = null;
    private JButton btnab = null;
    private JButton btnba = null;
    private JTextField txtdate = null;
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    private String[] cname1 = {"開始","終了","区分"};
    private String[][] rowdata1 = {{"","",""}};    
    private JLabel lblmsg = null;


    /**
     * Day being shown and written, as a yyyyMMdd integer; after each SetDate call it is read back
     * from setDate.savdate rather than computed here.
     */
    private int savdate = 0;
    private String fmtdate = "";
    /**
     * Slot i of the three arrays together describes one period, so there are at most two. A start
     * of 0 marks a slot as empty, which insertProc skips.
     */
    private int[] tblstime = new int[2];
    private int[] tbletime = new int[2];
    private int[] tblkind = new int[2];

    private CnSQLite cnSQLite;
    private DbTime dbTime;
    private ResultSet rsTime;
    private LogWrite logWrite = new LogWrite();
    private SetDate setDate = new SetDate();
    private SetTime setTime = new SetTime();

    /**
     * setVisible(true) comes last so the panel is filled and loaded before showing. For a modal
     * dialog Swing blocks in that call until the dialog is hidden, so the constructor returns only
     * after the back button is pressed.
     */
    public Report1010(JFrame f, String title, boolean model){
        super(f, title, model);
        setSize(350, 290);
        setLocationRelativeTo(null);
        this.add(getJPanel(), null);
        setItem();
        setVisible(true);
    }

	private JPanel getJPanel() {
		if (jPanel == null) {
    		jPanel = new JPanel();
    		jPanel.setBackground(new Color(240, 255, 255));
    		jPanel.setPreferredSize(new Dimension(520, 420));
    		// With a null layout, every child is placed only by the setBounds call in its getter.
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
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; for a modal dialog this ends the blocking setVisible
					// call in the constructor.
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
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// SetDate leaves its result in public fields, so savdate and fmtdate must be
					// read after addDate. setInitial then reloads the table and arrays for the new
					// day, discarding a pattern that was chosen but not yet created.
					setDate.addDate(savdate, -1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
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
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same steps as the previous-day handler, with a step of +1.
					setDate.addDate(savdate, 1);
					savdate = setDate.savdate;
					fmtdate = setDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnnext;
	}	
	
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240, 195, 80, 30);
			btnupt.setText("作成");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
			    	// On failure the rows and buttons stay as they were, so the user can retry. On
			    	// success the rows are reloaded and the "rtn" group disables everything but
			    	// back; nothing re-enables them, so each opening of the dialog allows one
			    	// successful create.
			    	boolean rtncode = insertProc();
			    	if (rtncode == false){
			    			lblmsg.setText("作成に失敗しました。");
			    			return;
			    	}
			    	lblmsg.setText("作成しました。");
			    	setInitial();
			    	setGroup("rtn");
				}
			});
		}
		return btnupt;
	}	

	private JButton getBtna() {
		if (btna == null) {
			btna = new JButton();
			btna.setBounds(20, 160, 74, 24);
			btna.setText("イ");
			btna.setFocusable(false);
			btna.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// clearTable first so slot 1 is zeroed. This pattern fills only slot 0, and
					// the empty slot is then shown as a blank-kind row and skipped by insertProc.
					clearTable();
					tblstime[0] = 540;
					tbletime[0] = 1020;
					tblkind[0] = 1;
					setPhase(tblstime,tbletime,tblkind);
				}
			});
		}
		return btna;
	}
	
	private JButton getBtnb() {
		if (btnb == null) {
			btnb = new JButton();
			btnb.setBounds(95, 160, 74, 24);
			btnb.setText("ロ");
			btnb.setFocusable(false);
			btnb.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same single-period span as the イ pattern, stored with kind 2.
					clearTable();
					tblstime[0] = 540;
					tbletime[0] = 1020;
					tblkind[0] = 2;
					setPhase(tblstime,tbletime,tblkind);
				}
			});
		}
		return btnb;
	}

	private JButton getBtnab() {
		if (btnab == null) {
			btnab = new JButton();
			btnab.setBounds(170, 160, 74, 24);
			btnab.setText("イ→ロ");
			btnab.setFocusable(false);
			btnab.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Splits the same span into two adjacent periods: 540–779 as kind 1, then
					// 780–1020 as kind 2. Both slots are then nonzero, so insertProc writes two
					// rows.
					clearTable();
					tblstime[0] = 540;
					tbletime[0] = 779;
					tblkind[0] = 1;
					tblstime[1] = 780;
					tbletime[1] = 1020;
					tblkind[1] = 2;
					setPhase(tblstime,tbletime,tblkind);
				}
			});
		}
		return btnab;
	}

	private JButton getBtnba() {
		if (btnba == null) {
			btnba = new JButton();
			btnba.setBounds(245, 160, 74, 24);
			btnba.setText("ロ→イ");
			btnba.setFocusable(false);
			btnba.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Mirror of the イ→ロ pattern with the kinds swapped: slot 0 is kind 2 and slot
					// 1 is kind 1.
					clearTable();
					tblstime[0] = 540;
					tbletime[0] = 779;
					tblkind[0] = 2;
					tblstime[1] = 780;
					tbletime[1] = 1020;
					tblkind[1] = 1;
					setPhase(tblstime,tbletime,tblkind);
				}
			});
		}
		return btnba;
	}

	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			// 21 and 31 are the ScrollPaneConstants for never showing the vertical and horizontal
			// scroll bars. The 75-pixel height leaves room roughly for the header and the two
			// 25-pixel slot rows.
			jScrollPane1 = new JScrollPane(21, 31);
			jScrollPane1.setBounds(20, 85, 300, 75);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}

	private JTable getjTable1() {
		if (jTable1 == null) {
    		// rowdata1 seeds one blank row, which setInitial removes before the first load.
    		// isCellEditable returning false keeps every cell read-only, whatever the enabled
    		// state.
    		model1 = new DefaultTableModel(rowdata1,cname1){
    			private static final long serialVersionUID = 1L;
    			public boolean isCellEditable(int row,int column){return false;} 
    		};
    		jTable1= new JTable(model1);
    		JTableHeader jHeader = jTable1.getTableHeader();
    		jHeader.setResizingAllowed(false);   //列サイズ変更可不可
    		jHeader.setReorderingAllowed(false);//列移動可不可
    		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    		// The table is disabled in both groups anyway.
    		jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    		jTable1.setFocusable(false);
    		jTable1.setRowHeight(25);
    		
    		jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
    		jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
    		jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
    		jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
    			public void mouseClicked(java.awt.event.MouseEvent e){
    			}
    		});
		}
		return jTable1;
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
	
	private void setItem(){
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 195, 150, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtna(), null);
		jPanel.add(getBtnb(), null);
		jPanel.add(getBtnab(), null);
		jPanel.add(getBtnba(), null);
		jPanel.add(getTxtdate(), null);
		jPanel.add(getjScrollPane1(), null);
		
		// Starts on today: the current date is formatted as yyyyMMdd, parsed to an int, then
		// passed through setDate.fmtDate to get the display text.
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");    
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = setDate.savdate;
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);
		
        setInitial();
        // setGroup touches every button, so it must stay after the panel is filled above.
        setGroup("int");
	}

	private void setInitial(){
	    int ix = 0;
		// Removes from the last row down so that deleting a row never shifts the index of one
		// still to be removed.
		for (int ii = model1.getRowCount() -1; ii >= 0; ii--){
			model1.removeRow(ii);
		}

		// Zeroing the slots first means a day with one stored row leaves slot 1 empty and a day
		// with none leaves both empty. A create without choosing a pattern therefore rewrites
		// exactly what was loaded.
		clearTable();

		try {
			cnSQLite = new CnSQLite();
			dbTime = new DbTime();
			rsTime = null;
	    	sqlQuery = "";
	    	//-----------------------------------
			sqlQuery += "SELECT";
	    	sqlQuery += " date,stime,etime,kind";
			sqlQuery += " FROM";
			sqlQuery += " timetbl";
			sqlQuery += " WHERE";
			// savdate is an int, so it is concatenated without quotes.
			sqlQuery += "     date = " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";
			//------------------------------------
			rsTime = dbTime.readSequential(sqlQuery,programname);
			// The loop ends only when readNext returns null. ix advances per row, so stored rows
			// fill the slots in start-time order.
			while (rsTime != null){
				tblstime[ix] = rsTime.getInt("stime");
				tbletime[ix] = rsTime.getInt("etime");
				tblkind[ix] = rsTime.getInt("kind");
				//------------------------------------
    		    String wkstime = setTime.minutetotime(tblstime[ix]);
    		    String wketime = setTime.minutetotime(tbletime[ix]);
    		    String wkkind = "";
    		    // Any kind other than 1 is shown as ロ here, whereas setPhase leaves unrecognised
    		    // kinds blank.
    		    if (tblkind[ix] == 1){
    		    	wkkind = "イ";
    		    }else{
    		    	wkkind = "ロ";
    		    }
    			model1.addRow(new Object[]{wkstime,wketime,wkkind,""});
				//------------------------------------
				ix++;
				rsTime = dbTime.readNext(programname);
			}
		} catch (Exception e) {
	        StackTraceElement[] st = e.getStackTrace();   //例外の発生個所(スタックトレス)を表示
	        // The log line holds the program name, the line of the top stack frame, the exception
	        // class and its message. The table keeps any rows added before the failure.
	        String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// The DbTime handle is closed before the connection it was opened alongside.
			dbTime.closeDB(programname);				//classDatabaseクローズ
			cnSQLite.closeCN();						//コネクションクローズ
		}
	    // A fresh renderer is installed after each reload, as setPhase also does.
	    jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	
	private void clearTable(){
		// Resets both slots to 0, the empty value that setPhase shows with a blank kind and
		// insertProc skips.
		for (int ii =0; ii < tblstime.length; ii++){
			tblstime[ii] = 0;
			tbletime[ii] = 0;
			tblkind[ii] = 0;
		}
	}

	/**
	 * "int" enables every button and "rtn" disables all but back; any other string changes
	 * nothing. The table stays disabled in both cases.
	 */
	private void setGroup(String lnkgrp){
		if (lnkgrp.equals("int")){
			btnend.setEnabled(true);
			btnupt.setEnabled(true);
			btnprev.setEnabled(true);
			btnnext.setEnabled(true);
			btna.setEnabled(true);
			btnb.setEnabled(true);
			btnab.setEnabled(true);
			btnba.setEnabled(true);
			jTable1.setEnabled(false);
		}
		if (lnkgrp.equals("rtn")){
			btnend.setEnabled(true);
			btnupt.setEnabled(false);
			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
			btna.setEnabled(false);
			btnb.setEnabled(false);
			btnab.setEnabled(false);
			btnba.setEnabled(false);
			jTable1.setEnabled(false);
		}
	}
	
	/**
	 * The parameters shadow the fields of the same names, and every caller passes those fields.
	 * One row is added per slot, so two rows always appear; for pattern イ, slot 1 is 0/0/0, its
	 * times go through minutetotime(0) and the kind column stays blank.
	 */
	private void setPhase(int[]tblstime,int[]tbletime,int[]tblkind){
		for (int ii = model1.getRowCount() -1; ii >= 0; ii--){
			model1.removeRow(ii);
		}
		for (int ix = 0; ix < tblstime.length; ix++){
		    String wkstime = setTime.minutetotime(tblstime[ix]);
		    String wketime = setTime.minutetotime(tbletime[ix]);
		    String wkkind = "";
		    if (tblkind[ix] == 0){
		    	wkkind = "";
		    }else if (tblkind[ix] == 1){
		    	wkkind = "イ";
		    }else if(tblkind[ix] == 2){
		    	wkkind = "ロ";
		    }
			model1.addRow(new Object[]{wkstime,wketime,wkkind});
		}
	    jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	
	
	/**
	 * Replaces the stored rows of savdate with the nonzero slots in one transaction. Auto-commit
	 * is turned off, the day's rows are deleted, and each slot with a nonzero start is inserted
	 * before the commit. A false result from the delete or any insert rolls back and returns
	 * false.
	 */
	private boolean insertProc(){
		boolean rtncode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");    
		// One millisecond-precision timestamp, shared by every row written in this call as both
		// its add and update time.
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();				//コネクション
			dbTime = new DbTime();					//classDatabase
			cnSQLite.dataAutoCommit(false);
	    	sqlQuery = "";
			sqlQuery += "DELETE FROM timetbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			rtncode = dbTime.dataDelete(sqlQuery,programname);
			if (rtncode == false){
				cnSQLite.dataRollback();
				return false;
			}
			// For イ→ロ or ロ→イ this means two inserts; for イ or ロ, only slot 0 is inserted.
			for (int ix = 0; ix < 2; ix++){
				if (tblstime[ix] != 0){
					// dataInsert reads DbTime's public fields, so all of them are overwritten for
					// each slot, with id reset to 0 every time.
					dbTime.id = 0;
					dbTime.date = savdate;
					dbTime.stime = tblstime[ix];
					dbTime.etime = tbletime[ix];
					dbTime.kind = tblkind[ix];
					dbTime.adddate = nowDate;
					dbTime.uptdate = nowDate;
					dbTime.deldate = "";
					rtncode = dbTime.dataInsert(programname);
					if (rtncode == false){
						cnSQLite.dataRollback();
						return false;
					}
				}
			}
			cnSQLite.dataCommit();
			// Auto-commit is switched back on only after a successful commit.
			cnSQLite.dataAutoCommit(true);
			return true;
		} catch (Exception e) {
			// An exception also rolls back the whole delete-and-insert and returns false, so the
			// create handler shows its failure message.
			cnSQLite.dataRollback();
	        StackTraceElement[] st = e.getStackTrace();   //例外の発生個所(スタックトレス)を表示
	        String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbTime.closeDB(programname);				//classDatabaseクローズ
			cnSQLite.closeCN();						//コネクションクローズ
		}
	}


    /**
    *  配置/背景色設定
    */
    private static class MyRenderer extends DefaultTableCellRenderer{
    private static final long serialVersionUID = 1L;
            /**
             * Both switch branches set the same alignment, so every column ends up centered.
             * Background alternates white on even rows and light gray on odd rows; it is set
             * before calling super, so the table's selection colours still take over for selected
             * cells.
             */
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column){
            //列によって配置を設定
            switch(column){
                case 0: // 開始
                case 1: // 終了
                case 3: // 非表示列
                      setHorizontalAlignment(SwingConstants.CENTER);
                      break;
                default:
                      setHorizontalAlignment(SwingConstants.CENTER);
                      break;
            }
            //偶数行
            if (row % 2 == 0){
                setBackground(new Color( 255, 255, 255 ));
            }else{
                // 奇数行
                setBackground(new Color( 245, 245, 245 ));
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,row, column);
        }
    }
}
