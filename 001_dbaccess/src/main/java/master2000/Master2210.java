/*
 * Shows a modal list of vehicle kinds read from cntltbl rows whose code is 'CAR', and hands add,
 * modify and delete requests to a Master2211 dialog. jTable1 holds the visible columns, while the
 * hidden jTable2 holds each row's id at the same row index, so a clicked row number picks the
 * matching id. A click or the new button sets tblmode and tblid. moveDialog then hides this
 * dialog, opens Master2211 modally, and reloads both tables through setInitial once it returns. A
 * delete first runs checkDelete against carstbl and opens no dialog when vehicles still use the
 * kind.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Master2210 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Master2210";
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
    private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnnew = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	private DefaultTableModel model1;
	private String [] cname1 = {"車種","定員","相談","介護","看護","療法","運転","添乗","削除"};
	/**
	 * The placeholder row is removed by setInitial before any data is shown.
	 */
	private String [][] rowData1 = {{"","","","","","",""}};
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	private DefaultTableModel model2;
	private String [] cname2 = {"id"};
	private String [][] rowData2 = {{""}};
	/**
	 * Set from the clicked cell of jTable1 and read by dataMdy and dataDel.
	 */
	private int rowNo = 0;
	private int colNo = 0;
    private JLabel lblmsg = null;
    /**
     * tblmode is "add", "mdy" or "del", and tblid is 0 for a new entry; both are passed to
     * Master2211 by moveDialog.
     */
    private int tblline = 0;
    private String tblmode = null;
    private int tblid = 0;
    // SQLite接続
    private CnSQLite cnSQLite;
    // テーブルアクセス
    private DbCntl dbCntl;
    private DbCars dbCars;
    /**
     * Used as a cursor: the loop in setInitial treats a null from readSequential or readNext as
     * the end of the rows.
     */
    private ResultSet rsCntl;
    private ResultSet rsCars;
    // LogWrite
    private LogWrite logWrite = new LogWrite();
    /**
     * With model true the dialog is modal, so setVisible(true) at the end blocks until the dialog
     * is hidden.
     */
    public Master2210(JFrame f, String title, boolean model) {
    	super(f, title, model);
		setSize(530,310);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();
		setVisible(true);
    }
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new java.awt.Dimension(440,270));
			// A null layout means each component is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(420, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding releases the blocking setVisible(true) in the constructor, so control
					// returns to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 230, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					// dataNew blocks until Master2211 closes and the tables are reloaded, so the
					// selection is cleared afterwards.
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 480, 180);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
					@Override
					public boolean isCellEditable(int row, int column) {
					// No cell is editable, so a click only selects a row and the mouse listener
					// decides what to do.
					return false;
				}
	        };
	        jTable1 = new JTable(model1);
	        final JTableHeader jHeader = jTable1.getTableHeader();
	        jHeader.setResizingAllowed(false);        // 変更不可に
	        jHeader.setReorderingAllowed(false);      // 移動不可に
	        // Auto resize is off, so the preferred widths below hold: 120 + 6×40 + 60 = 420
	        // pixels, which fits the 480-pixel scroll pane that has no horizontal bar.
	        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        jTable1.setFocusable(false);
	        jTable1.setRowHeight(25);
	        jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);  // 車種名称
	        jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);   // 定員
	        jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);   // 相談
	        jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);   // 介護
	        jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);   // 看護
	        jTable1.getColumnModel().getColumn(5).setPreferredWidth(40);   // 療法
	        jTable1.getColumnModel().getColumn(6).setPreferredWidth(40);   // 運転
	        jTable1.getColumnModel().getColumn(7).setPreferredWidth(40);   // 添乗
	        jTable1.getColumnModel().getColumn(8).setPreferredWidth(60);   // 削除
	        // Column 8 holds an empty string in every row and is drawn as a delete button by this
	        // renderer.
	        jTable1.getColumnModel().getColumn(8).setCellRenderer(new BtnCellRenderer("del")); 
	        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
	        	@Override
	        	public void mouseClicked(MouseEvent e) {
	        		// The selection is read on click: column 8 starts a delete, and any other
	        		// column opens the row for modification.
	        		int i = jTable1.getSelectedRow();
	        		if (i != -1) {
	        			rowNo = jTable1.getSelectedRow();
	        			colNo = jTable1.getSelectedColumn();
	        			if (colNo != 8) {
	        				dataMdy();
	        			}
	        			else if (colNo == 8) {
	        				dataDel();
	        			}
	        			// Clearing the selection after the dialog returns means the next click on
	        			// the same row is seen as a fresh selection.
	        			jTable1.clearSelection();
	        		}
	        	}
	        });
		}
		return jTable1;
	}
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(380, 50, 60, 150);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it only keeps ids row-aligned with jTable1.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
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
	        jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        jTable2.setFocusable(false);
	        jTable2.setRowHeight(25);
	        jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
	        jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
	        	public void mouseClicked(MouseEvent e) {
	        	}
	        });
		}
		return jTable2;
	}
	private void setItem() {
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 375, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		// Fills the tables from the database once the components are in place.
		setInitial();
	}
	private void setInitial() {
		lblmsg.setText("");
		// 画面データクリア
		for (int i = model1.getRowCount()-1;i >= 0;i--) {
			model1.removeRow(i);
		}
		// model2 is cleared too, so the two models stay the same length and row i in both refers
		// to the same record.
		for (int i = model2.getRowCount()-1;i >= 0;i--) {
			model2.removeRow(i);
		}
		try {
            cnSQLite  = new CnSQLite();
            dbCntl = new DbCntl();
            rsCntl = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + " SELECT";
            // stritem01 is the kind name, intitem01 the capacity, intitem02 to intitem06 are flags
            // shown as ○, and intitem07 is shown as 有.
            sqlQuery = sqlQuery + " id,stritem01,intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " cntltbl AS cntl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + " deldate = ''";
            sqlQuery = sqlQuery + " AND code = 'CAR'";
            sqlQuery = sqlQuery + " ORDER BY";
            // Sorting by no fixes the order in which rows are added to both models.
            sqlQuery = sqlQuery + " no";
            rsCntl = dbCntl.readSequential(sqlQuery,programname);
            int id;
            String name;
            int cnt;
            String wrk1;
            String wrk2;
            String wrk3;
            String wrk4;
            String wrk5;
            String wrk6;
            while (rsCntl != null) {
                id = rsCntl.getInt("id");
                name = rsCntl.getString("stritem01");
                cnt = rsCntl.getInt("intitem01");
                wrk1 = "";
                // Only a value of exactly 1 marks the cell: for example intitem02 = 1 gives "○",
                // while 0 or 2 gives an empty cell.
                if (rsCntl.getInt("intitem02") == 1) {
                    wrk1 = "○";
                }
                wrk2 = "";
                if (rsCntl.getInt("intitem03") == 1) {
                    wrk2 = "○";
                }
                wrk3 = "";
                if (rsCntl.getInt("intitem04") == 1) {
                    wrk3 = "○";
                }
                wrk4 = "";
                if (rsCntl.getInt("intitem05") == 1) {
                    wrk4 = "○";
                }
                wrk5 = "";
                if (rsCntl.getInt("intitem06") == 1) {
                    wrk5 = "○";
                }
                wrk6 = "";
                if (rsCntl.getInt("intitem07") == 1) {
                    wrk6 = "有";
                }
        		// Both models get their row in the same iteration, which keeps the id at the same
        		// index as its visible row.
        		model1.addRow(new Object[]{name,cnt,wrk1,wrk2,wrk3,wrk4,wrk5,wrk6,""});
        		model2.addRow(new Object[]{id});
        		rsCntl = dbCntl.readNext(programname);
            }
        } catch (Exception e) {
        	// The log line holds the program name, the line number of the first stack frame, the
        	// exception class and its message.
        	StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
		            	  + e.getClass().getName() + ": " + e.getMessage();
           	logWrite.logWrite(strLog);
            e.printStackTrace();
            // Rows added before the failure stay in the tables.
            JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Runs on success and on failure, so the connection opened above is closed either way.
            dbCntl.closeDB(programname);
            cnSQLite.closeCN();
        }
		// Set after every reload; each call replaces the previous default renderer with a new
		// instance.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
	    @Override
	    public Component getTableCellRendererComponent(
	    JTable table, Object  value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {
	        switch (column) {
	            case 0:   // 車種名称
	            	this.setHorizontalAlignment(SwingConstants.LEFT);
	            	break;
	            case 1:   // 定員
	            case 2:   // 相談
	            	this.setHorizontalAlignment(SwingConstants.CENTER);
	            	break;
	            default:
	            	break;
	        }
	        // Rows alternate: for example, row 0 is white and row 1 is light gray. The background
	        // is set before the super call, which uses it when the cell is not selected.
	        if (row % 2 == 0) {
	        	// 偶数行
	            this.setBackground(new Color(255,255,255));
	        } else {
	        	// 奇数行
	            this.setBackground(new Color(245,245,245));
	        }
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}
	private void dataNew() {
		lblmsg.setText("");
		tblmode = "add";
		// A new entry has no record yet, so id 0 is passed.
		tblid = 0;
		moveDialog();
	}
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
		// model2 stores the id boxed as an Integer by addRow, so the cast unboxes it.
		tblid = (int)jTable2.getValueAt(tblline, 0);
		moveDialog();
	}
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
		tblid = (int)jTable2.getValueAt(tblline, 0);
		// A true result means the kind is still in use or the check could not be made, so no
		// dialog opens.
		if (checkDelete(tblid)) {
			return;
		}
		moveDialog();
	}
	private void moveDialog() {
		// Master2211 is modal, so this call returns only when it closes; setInitial then reloads
		// the lists so edits made there appear.
		setVisible(false);
		new Master2211(jDialog, "車種情報(Master2211)", true, tblmode, tblid);
		setInitial();
		setVisible(true);
	}
	// 削除可否check
	private boolean checkDelete(int pid) {
		boolean rtncode = false;	// 正常
		try {
            cnSQLite  = new CnSQLite();
            dbCars = new DbCars();
            rsCars = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " id";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " carstbl AS cars";
            sqlQuery = sqlQuery + " WHERE";
            // The kind id is an int, so it is concatenated into the query as a number.
            sqlQuery = sqlQuery + "     carkindid = " + pid;
            sqlQuery = sqlQuery + " AND deldate = ''";
            rsCars = dbCars.readSequential(sqlQuery,programname);
            // A non-null result means at least one vehicle row matched.
            if (rsCars != null) {
        		String msg = "車輌が登録されているため削除できません。";
        		JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
        		rtncode = true;
            }
        } catch (Exception e) {
        	StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " "
		            	  + e.getClass().getName() + ": " + e.getMessage();
           	logWrite.logWrite(strLog);
            e.printStackTrace();
            // A failed check also blocks the delete, so a delete never proceeds unchecked.
            rtncode = true;
            JOptionPane.showMessageDialog(null, "削除チェックに失敗したため削除できません。", "確認", JOptionPane.ERROR_MESSAGE);
        } finally {
            dbCars.closeDB(programname);
            cnSQLite.closeCN();
        }
		return rtncode;
	}
}
