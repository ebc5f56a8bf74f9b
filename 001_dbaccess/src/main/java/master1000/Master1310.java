/*
 * Lists the rows of memotbl whose deldate is empty, ordered by seq, in a read-only table, and
 * keeps each row's id in a hidden second table at the same row index. The new button, a click on a
 * row, or a click on its last column sets a mode of add, mdy or del plus an id, then opens
 * Master1311 with them and reloads the list when that constructor returns. The back button first
 * rewrites every listed seq to 1, 2, 3 and so on in their current order inside one transaction,
 * then hides the dialog. The fields rowNo, tblmode and tblid carry the clicked row into
 * moveDialog.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbMemo;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Master1310 extends JDialog {
	// Serialize
	private static final long serialVersionUID = 1L;
	// Program name
	private final String programname = "Master1310";
	// Initialize Variable
	public  JFrame   frame   = null;
	private JDialog  jDialog = null;
	private JPanel   jPanel  = null;
	private String  sqlQuery = "";
	private JButton btnend   = null;
	private JButton btnnew   = null;
	private JScrollPane  jScrollPane1 = null;
	private JTable       jTable1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 shows the formatted seq, column 1 the memo text, columns 2 to 7 the values of flg01
	 * to flg06, and column 8 is drawn as a delete button.
	 */
	private String[]  cname1  = {"no","備考","入浴","訓練","口腔","活動","相談","看護",""};
	/**
	 * The single blank starting row is removed by setInitial before any data is added.
	 */
	private String[][]rowData1= {{"","","","","","","","","",}};
	private JScrollPane  jScrollPane2 = null;
	private JTable       jTable2 = null;
	private DefaultTableModel model2;
	/**
	 * jTable2 is never shown; row i of it holds the id of the record shown in row i of jTable1.
	 */
	private String[]  cname2  = {"id"};
	private String[][]rowData2= {{""}};
	/**
	 * Set by the table mouse listener before dataMdy or dataDel reads them.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private JLabel lblmsg = null;
	private int tblline = 0;
	/**
	 * One of "add", "mdy" or "del"; passed to Master1311 together with tblid, which stays 0 for
	 * add.
	 */
	private String tblmode = null;
	private int tblid = 0;
	private CnSQLite cnSQLite;
	private DbMemo dbMemo;
	private DbAccess dbAccess;
	private ResultSet rsMemo;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats seq with one decimal place, so 3 becomes "3.0" and 2.5 stays "2.5".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0.0");
	
	public Master1310 (JFrame frm, String title, boolean sta) {
		super(frm, title, sta);
		jDialog = this;
		// Set up Screen
		setSize(820,740); 
		// Display Center
	    setLocationRelativeTo(null);
	    // Screen Setting
		add(getJPanel(), null);
		// Must follow getJPanel, because setItem adds components to jPanel directly and setInitial
		// needs model1 and model2 built.
		setItem();
	    setVisible(true);
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(440,270));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(710,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Compacts the seq values before the dialog is hidden; the boolean result is
					// not checked here.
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
			btnnew.setBounds(20,650,60,25);
			btnnew.setText("新規");
			btnnew.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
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
	
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,50,770,600);
			jScrollPane1.setViewportView(getJTable1()); 
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are not editable, so a click only selects and the mouse listener decides the
			// action.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
                public boolean isCellEditable(int row,int column){ 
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth( 50);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(400);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth( 40);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth( 60);
			jTable1.getColumnModel().getColumn(8).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// getSelectedRow returns -1 when the click did not select a row, and then
					// nothing happens.
					int i = jTable1.getSelectedRow(); //カーソルで選択された行番号取得
					if (i != -1){ //何か選択されていたか
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Any column other than 8 opens the record in mdy mode; column 8, the
						// button column, opens it in del mode.
						if (colNo != 8) {
							dataMdy();
						}
						else if (colNo == 8) {
							dataDel();
						}
						// Clears the selection after the child dialog returns so no row stays
						// highlighted.
						jTable1.clearSelection();
					}
	            }
			});
		}
		return jTable1;
	}
	
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(160,50,60,280);
			jScrollPane2.setViewportView(getJTable2()); 
			// Kept hidden; the table only exists to hold ids parallel to jTable1.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
                // 編集を不可にする
				private static final long serialVersionUID = 1L;
                public boolean isCellEditable(int row,int column){ 
					return false;
				} 
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth( 40);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
	            }
			});
		}
		return jTable2;
	}
	
	private void setItem() {
		//message
		lblmsg = new JLabel();
		lblmsg.setBounds(20,375,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		//jPanel
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		// Runs only after all components are added, since it fills both models and resets lblmsg.
		setInitial();
	}
	
	/****************************************************************** 
	 * Initial Display
	 ******************************************************************/
	private void setInitial() {
		lblmsg.setText("");
		// Rows are removed from the last index down so the remaining indices stay valid while
		// removing.
		for (int i = model1.getRowCount() - 1; i >=0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >=0; i--) {
			model2.removeRow(i);
		}
		try {
			cnSQLite = new CnSQLite();
			dbMemo = new DbMemo();
			rsMemo = null;
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,seq,memo";
			this.sqlQuery += ",flg01,flg02,flg03,flg04,flg05";
			this.sqlQuery += ",flg06,flg07,flg08,flg09,flg10";
			this.sqlQuery += " FROM";
			this.sqlQuery += " memotbl AS memo";
			this.sqlQuery += " WHERE";
			this.sqlQuery += "     memo.deldate = ''";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " seq";
			// readSequential yields the first row or null, and the loop treats null from readNext
			// as the end of the rows.
			rsMemo = dbMemo.readSequential(this.sqlQuery,this.programname);
			while (rsMemo != null) {
				int id = rsMemo.getInt("id");
				String seq = fmt.format(rsMemo.getDouble("seq"));
				String memo = rsMemo.getString("memo");
				int flg01 = rsMemo.getInt("flg01");
				int flg02 = rsMemo.getInt("flg02");
				int flg03 = rsMemo.getInt("flg03");
				int flg04 = rsMemo.getInt("flg04");
				int flg05 = rsMemo.getInt("flg05");
				int flg06 = rsMemo.getInt("flg06");
				// Rows are appended to model1 and model2 in the same pass, which keeps the two
				// tables aligned by index for dataMdy and dataDel.
				this.model1.addRow(new Object[]{
					seq,memo,flg01,flg02,flg03,flg04,flg05,flg06,""
				});
				this.model2.addRow(new Object[]{
					id
				});
				rsMemo = dbMemo.readNext(this.programname);
			}
		} catch (Exception e) {
			// Builds a log line from the program name, the line of the first stack frame, the
			// exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname;
			strLog+=  "=" + st[0].getLineNumber();
			strLog+=  " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Both the statement and the connection are closed whether the read succeeded or
			// failed.
			dbMemo.closeDB(this.programname);
			cnSQLite.closeCN();
		}
		// The renderers are set again on every reload; column 1 gets the wrapping text renderer,
		// which overrides the default one.
		this.jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		TableColumnModel tcm = jTable1.getColumnModel();
		tcm.getColumn(1).setCellRenderer(new TextAreaCellRenderer());
	}
	
	/**
	 * Right-aligns column 0, left-aligns column 1, centers the others, and shades odd rows light
	 * gray, with even rows white.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			switch (column) {
				case 0:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	
	/**
	 * Draws column 1 as a line-wrapping text area and grows each row's height to fit the wrapped
	 * text.
	 */
	private static class TextAreaCellRenderer extends JTextArea implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		// Preferred height of each cell, per row and column
		private final List<List<Integer>> cellHeights = new ArrayList<>();

		@Override
		public void updateUI() {
			super.updateUI();
			// Reapplied here because updateUI runs again whenever the look and feel changes.
			setLineWrap(true);
			// Small empty border as cell padding
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			// Use JTable Cell's font and color
			setName("Table.cellRenderer");
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
	        setFont(table.getFont());
	        // Set Text
	        setText(Objects.toString(value, ""));
	        // Adjust Row Height
	        adjustRowHeight(table, row, column);
			return this;
		}

		private void adjustRowHeight(JTable table, int row, int column) {
			// The TextArea needs to be the width of the cell
			// to compute its preferred height.
			setBounds(table.getCellRect(row, column, false));
			// The preferred height depends on the width just set from the cell rectangle, so this
			// must follow setBounds.
			int preferredHeight = getPreferredSize().height;
			// Now set the row height using the preferred height
			while (cellHeights.size() <= row) {
				// The constructor argument is only an initial capacity; the list is padded with
				// zeros just below.
				cellHeights.add(new ArrayList<>(column));
			}
			List<Integer> list = cellHeights.get(row);
			while (list.size() <= column) {
				list.add(0);
			}
			list.set(column, preferredHeight);
			// Takes the tallest height recorded for the row; with heights [0, 52] the row becomes
			// 52 pixels high, replacing the fixed 25.
			int max = list.stream().max(Integer::compare).get();
			// Setting the height only when it differs avoids resizing the table again on every
			// paint of an unchanged row.
			if (table.getRowHeight(row) != max) {
				table.setRowHeight(row, max);
			}
		}
	}
	
	/*******************************************************************
	 * Button New	
	 *******************************************************************/
	private void dataNew() {
		lblmsg.setText("");
		// New records have no id yet, so tblid is set to 0.
		this.tblmode = "add";
		this.tblid = 0;
		moveDialog();
	}

	/*******************************************************************
	 * Button Modify	
	 *******************************************************************/
	private void dataMdy() {
		lblmsg.setText("");
		this.tblline = rowNo;
		this.tblmode = "mdy";
		// Reads the id from the hidden table at the clicked row; the cast works because setInitial
		// stored int ids in model2.
		this.tblid = (int) this.jTable2.getValueAt(this.tblline,0);
		moveDialog();
	}

	/*******************************************************************
	 * Button Delete	
	 *******************************************************************/
	private void dataDel() {
		lblmsg.setText("");
		this.tblline = rowNo;
		this.tblmode = "del";
		this.tblid = (int) this.jTable2.getValueAt(this.tblline,0);
		moveDialog();
	}

	/*******************************************************************
	 * Move Dialog	
	 *******************************************************************/
	private void moveDialog() {
		// Hides this list while Master1311 is open; setInitial runs only after the Master1311
		// constructor returns, so the list reflects its changes.
		setVisible(false);
		new Master1311 (jDialog,"備考(Master1311)",true,this.tblmode,this.tblid);
		setInitial();
	    setVisible(true);
	}

	/*******************************************************************
	 * Renumber	
	 *******************************************************************/
	private boolean renumber () {
		// Turns off auto-commit so all seq updates are committed together, or rolled back as a
		// whole on failure.
		try {
			cnSQLite = new CnSQLite();
			dbMemo = new DbMemo();
			dbAccess = new DbAccess();
			rsMemo = null;
			cnSQLite.dataAutoCommit(false);
			// get master data in order of seq
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,seq";
			this.sqlQuery += " FROM";
			this.sqlQuery += " memotbl AS memo";
			this.sqlQuery += " WHERE";
			this.sqlQuery += "     deldate = ''";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " seq";
			rsMemo = dbMemo.readSequential(this.sqlQuery,this.programname);
			int idx = 0;
			while (rsMemo != null) {
				idx += 1;
				int memoid = rsMemo.getInt("id");
				double seqNo = rsMemo.getDouble("seq");
				// Only rows whose seq differs from their position are updated; seq 1.0, 2.5, 4.0
				// become 1, 2, 3, and only the second and third rows are written.
				if (seqNo != idx) {
					// update Table
					String sqlString = "";
					sqlString += " UPDATE";
					sqlString += " memotbl";
					sqlString += " SET";
					sqlString += " seq = " + idx;
					sqlString += " WHERE";
					sqlString += " id = " + memoid;
					boolean rtncode = dbAccess.dataUpdate(sqlString,this.programname);
					// On a failed update, rolls back and returns false; the finally block still
					// closes the statements and connection.
					if (!rtncode) {
						cnSQLite.dataRollback();
						return false;
					}
				}
				rsMemo = dbMemo.readNext(this.programname);
			}
			// Commits first, then turns auto-commit back on for later callers of the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			return true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = this.programname;
			strLog+=  "=" + st[0].getLineNumber();
			strLog+=  " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbMemo.closeDB(this.programname);
			dbAccess.closeDB(this.programname);
			cnSQLite.closeCN();
		}
		// Reached only when an exception was caught above.
		return false;
	}

}
