/*
 * Shows a modal dialog that lists users from userfixedtbl whose deldate is empty, sorted by kana,
 * and lets the operator pick one. Eleven toggle buttons filter the list by the first katakana of
 * kana1, and each click reloads both tables through setInitial. The visible name table and the
 * hidden id table are filled row for row in step, so a row index in one matches the other.
 * Clicking a name sets the static fields swok, savid and savname and hides the dialog. Because the
 * constructor calls setVisible(true), a modal caller blocks there and reads those statics after it
 * returns.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class UserSelect extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname = "UserSelect";

	public JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery;
	/**
	 * Count of rows loaded by the last setInitial call; reset to zero before each query.
	 */
	private int row = 0;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","カナ氏名"};
	private String[][] rowData1 = {{"",""},};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2 = {{""},};

	/**
	 * One button per entry of arykana, so the array length, the loop bound in setItem and the
	 * switch cases in setInitial must all stay at eleven.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	/**
	 * Static results shared with the caller; they persist across dialogs, so swok is the only
	 * reliable sign that this dialog produced a selection.
	 */
	public static int savid = 0;
	public static String savname = "";
	private int savkana = 0;
	public static boolean swok = false;

	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private ResultSet rsUserFixed;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Builds the layout, loads all users with no kana filter, then shows the dialog; swok is
	 * cleared first so closing without a click leaves it false.
	 */
	public UserSelect(final JDialog owner, final String title, final boolean modal,final int lnkposx, final int lnkposy) {
		super(owner, title, modal);
		swok = false;
		this.setSize(340, 410);
		this.setLocation(lnkposx,lnkposy);
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(510, 290));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
        	jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		    jScrollPane1.setBounds(90, 10, 220, 350);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

	private JTable getJTable1() {
        if (jTable1 == null) {
        	model1 = new DefaultTableModel(rowData1,cname1) {
        		private static final long serialVersionUID = 1L;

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
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.setDefaultRenderer(Object.class, new MyRenderer());

            jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
            	public void mouseClicked(java.awt.event.MouseEvent e) {
            		// A click with no selected row, for example on empty space below the last row,
            		// returns -1 and is ignored.
            		final int i = jTable1.getSelectedRow();
     				if (i != -1) {
     					swok = true;
     					// Reads the id from the hidden table at the same index; the cast works
     					// because setInitial stores an int, which is boxed to Integer.
     					savid   = (int)jTable2.getValueAt(i, 0);
     					savname = (String)jTable1.getValueAt(i, 0);
     					// Hiding rather than disposing releases the modal block in the constructor
     					// while the static results stay readable.
     					setVisible(false);
     				}
            	}
            });
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
        	jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    	    jScrollPane2.setBounds(510, 10, 50, 350);
            jScrollPane2.setViewportView(getJTable2());

            // hidden table holding the user id of each row in jTable1
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

	private JTable getJTable2() {
        if (jTable2 == null) {
        	model2 = new DefaultTableModel(rowData2,cname2) {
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
            jTable2.setDefaultRenderer(Object.class, new MyRenderer());

            jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            	public void mouseClicked(java.awt.event.MouseEvent e) {
            	}
            });
        }
        return jTable2;
    }

    private JToggleButton getTglkana(final int ix) {
    	if (tglkana[ix] == null) {
    		tglkana[ix] = new JToggleButton();
    		final int posx = 20;
    		// Stacks the buttons vertically 25 pixels apart: index 0 sits at y 10 and index 10 at
    		// y 260.
    		final int posy = ix*25+10;
    		tglkana[ix].setBounds(posx, posy, 50, 24);
    		tglkana[ix].setText(arykana[ix]);
    		tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
            	public void mouseClicked(java.awt.event.MouseEvent e) {
            		// Remembers the chosen filter and reloads both tables with it.
            		savkana = ix;
        			setInitial(savkana);
            	}
            });
    	}
    	return tglkana[ix];
    }

    /**
     * Needs jPanel to exist already, so the constructor calls getJPanel before this method.
     */
    private void setItem() {

		jPanel.add(getJScrollPane1(),null);
		// Removes the single empty placeholder row that rowData1 put in the model; counting down
		// keeps the remaining indexes valid while rows are removed.
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(),null);
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		// The ButtonGroup makes the toggles mutually exclusive, so only one filter appears pressed
		// at a time.
		group = new ButtonGroup();
		for (int i=0; i<11; i++) {
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		// Presses the "all" button to match the unfiltered load that follows.
		tglkana[0].setSelected(true);

		savkana = 0;
		setInitial(savkana);
    }

    /**
     * Clears both models, then refills them in the same loop so their rows stay aligned.
     */
    private void setInitial(final int kana) {
    	for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}

		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS user";

			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";

			// Filter 0 adds no condition. The others test the first character of kana1 against one
			// katakana row, and include voiced and semi-voiced forms where they exist; for
			// example, 6 matches ハ through ポ, fifteen characters in all.
			if (kana != 0) {
				switch (kana) {
				case 1:
					sqlQuery += " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
					break;
				case 2:
					sqlQuery += " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
					break;
				case 3:
					sqlQuery += " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
					break;
				case 4:
					sqlQuery += " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
					break;
				case 5:
					sqlQuery += " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
					break;
				case 6:
					sqlQuery += " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
					break;
				case 7:
					sqlQuery += " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
					break;
				case 8:
					sqlQuery += " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
					break;
				case 9:
					sqlQuery += " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
					break;
				case 10:
					sqlQuery += " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
					break;
				}
			}

			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// readSequential returns the first row and readNext each following row; a null result
			// ends the loop, so an empty result leaves both tables empty.
			rsUserFixed = dbUserFixed.readSequential(sqlQuery,programname);
			while (rsUserFixed != null) {
				final int chkid = rsUserFixed.getInt("id");
				final String chkname = rsUserFixed.getString("name1")+" "+rsUserFixed.getString("name2");
				final String chkkana = rsUserFixed.getString("kana1")+" "+rsUserFixed.getString("kana2");
				model1.addRow(new Object [] {chkname,chkkana});
				model2.addRow(new Object [] {chkid});
				row ++;
				rsUserFixed = dbUserFixed.readNext(programname);
			}
		} catch (Exception e) {
			// Logs the program name, the line of the first stack frame, and the exception class
			// and message; whatever rows were added before the failure remain shown.
			final StackTraceElement[] st = e.getStackTrace();
			final String strLog = programname+"="+st[0].getLineNumber() +" "+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the statement and the connection opened for this
			// reload are closed before the next click opens new ones.
			dbUserFixed.closeDB(programname);
			cnSQLite.closeCN();
		}

		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
    }

	/**
	 * Stripes rows for readability; DefaultTableCellRenderer keeps this colour as the unselected
	 * background, so selected cells still show the table's selection colour.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(final JTable table, final Object value,
                final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        	// Even rows are white and odd rows light cyan; for example, row 0 is white and row 1
        	// is cyan.
        	if ( (row%2)==0 ) {
        		setBackground(new Color(255,255,255));
        	} else {
        		setBackground(new Color(240,255,255));
        	}
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
