/*
 * Shows one user's day-by-day service plan for the month of a given term, and lets it be edited
 * and saved. The constructor stores the user id and the term bounds (yyyymmdd ints), and every
 * query uses them. setItem builds the header date boxes, then fills a hidden reference grid from
 * the user's weekly schedule periods in userstatetbl, then loads the editable grid from
 * reportplantbl. Clicks toggle cells between "0" and "1". 新規 copies the reference grid into the
 * editable one, 取消 reloads it, and 更新 rewrites the term's canceltbl and reportplantbl rows in one
 * transaction. Both grids share a fixed row order that updateData reads by index: use, bath, meal,
 * training1, training2, training3, oral care.
 */
package plan1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbReportPlan;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

/**
 * Dialog whose fields hold the term, the calendar for its month and the two grids. Each button
 * handler and setItem step works on these shared fields.
 */
public class Plan1111 extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database call and used as the prefix of each logged exception line.
	 */
	private final String programname = "Plan1111";
	public JFrame frame = null;
	public static JDialog dialog = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btnadd = null;
	private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    /**
     * Each grid has 32 blank column names: a label column 0 plus one column per day 1..31. The
     * single placeholder row is removed before real rows are added.
     */
    private DefaultTableModel model1;	private String[] cname1 = {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};	private String[][] rowData1 = {{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};	private JTable jTable2 = null;    private JScrollPane jScrollPane2 = null;    private DefaultTableModel model2;	private String[] cname2 = {"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""};	private String[][] rowData2 = {{"","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","",""}};	private JTextField txtyymm = null;
	private JTextField txtusername = null;
	private JTextField txtserv = null;
	/**
	 * One header box per day of the month, indexed by day minus one; boxes past the month's last
	 * day are left blank.
	 */
	private JTextField[] txtdate = new JTextField[31];
	private JTextField[] txtweek = new JTextField[31];
	private JLabel lblmsg = null;
	/**
	 * Parallel arrays from SetCalendar for one calendar grid. setCalendar reads 42 entries of
	 * each, which can include days of the neighbouring months.
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] aryweek = null;
	private String[] aryholiday = null;
	/**
	 * Index 0 is blank so that the weekday codes 1..7 (Sunday to Saturday) index their names
	 * directly.
	 */
	private String[] aryweekname = {"","日","月","火","水","木","金","土"};
	/**
	 * The displayed date as yyyymmdd. It starts from savsterm and is replaced by SetDate's result
	 * in setItem.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	private int savuserid = 0;
	private String savusername = "";
	/**
	 * Term start and end as yyyymmdd ints. Plain numeric comparison orders these like dates, and
	 * every query and day loop is bounded by them.
	 */
	private int savsterm = 0;
	private int saveterm = 0;
	/**
	 * Set by setInitial once any reportplantbl row is found for the term. setItem then hides the
	 * 新規 button.
	 */
	private boolean swexist = false;
	/**
	 * Per-day reportplantbl id, indexed by day minus one and reset to 0 on each load.
	 */
	private int[] tblplanid = new int[31];
	/**
	 * Growable lists that collect one entry per userstatetbl row, column by column. They are
	 * copied into the fixed arrays below at the same index, so all of them stay aligned per
	 * period.
	 */
	private ArrayList<Integer> arysdate = new ArrayList<Integer>();	private ArrayList<Integer> aryedate = new ArrayList<Integer>();	private ArrayList<Integer> arysun = new ArrayList<Integer>();	private ArrayList<Integer> arymon = new ArrayList<Integer>();	private ArrayList<Integer> arytue = new ArrayList<Integer>();	private ArrayList<Integer> arywed = new ArrayList<Integer>();	private ArrayList<Integer> arythu = new ArrayList<Integer>();	private ArrayList<Integer> aryfri = new ArrayList<Integer>();	private ArrayList<Integer> arysat = new ArrayList<Integer>();	private ArrayList<Integer> arysunbath = new ArrayList<Integer>();	private ArrayList<Integer> arymonbath = new ArrayList<Integer>();	private ArrayList<Integer> arytuebath = new ArrayList<Integer>();	private ArrayList<Integer> arywedbath = new ArrayList<Integer>();	private ArrayList<Integer> arythubath = new ArrayList<Integer>();	private ArrayList<Integer> aryfribath = new ArrayList<Integer>();	private ArrayList<Integer> arysatbath = new ArrayList<Integer>();	private ArrayList<Integer> arytraining1 = new ArrayList<Integer>();	private ArrayList<Integer> arytraining2 = new ArrayList<Integer>();	private ArrayList<Integer> arytraining3 = new ArrayList<Integer>();	private ArrayList<Integer> aryoralcare = new ArrayList<Integer>();	private ArrayList<Integer> arymeal = new ArrayList<Integer>();	private int[] tblsdate;
	private int[] tbledate;
	/**
	 * Per-period weekday flags, where index 0..6 is Sunday..Saturday. tblbath uses the same layout
	 * for the bath flag of each weekday.
	 */
	private int[][] tblweek;
	private int[][] tblbath;
	private int[] tbltraining1;
	private int[] tbltraining2;
	private int[] tbltraining3;
	private int[] tbloralcare;
	private int[] tblmeal;
	private CnSQLite cnSQLite;
	private DbCancel dbCancel;
	private DbReportPlan dbReportPlan;
	private DbUserState dbUserState;
	private ResultSet rsReportPlan;
	private ResultSet rsUserState;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * Stores the user and term before building anything, because setItem's queries and calendar
	 * depend on them.
	 */
	public Plan1111(JDialog f,String title,boolean model,int puserid,String pusername,int psterm,int peterm){
		super(f,title,model);
		savuserid = puserid;
		savusername = pusername;
		savsterm = psterm;
		saveterm = peterm;
		this.setSize(1080,390);
	    // A null argument centres the dialog on the screen.
	    setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		// All loading happens in setItem before the dialog is shown. When opened modal, the
		// setVisible(true) below blocks the caller until the dialog is hidden.
		setItem();
		setVisible(true);
	}
	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Lazily creates the root panel. It has no layout manager, so every child is placed by its
		// own setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(1710,930));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(970, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Only hides the dialog. Unsaved grid edits are dropped, and the database is
			// untouched.
			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * This method initializes btncan
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(970, 300, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			// Discards on-screen edits by reloading the editable grid from reportplantbl.
			btncan.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setInitial();
				}
			});
		}
		return btncan;
	}
	/**
	 * This method initializes btnupt
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(890, 300, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Locks the screen only after a successful commit. On failure the buttons stay
					// enabled so the user can retry or cancel.
					if (updateData()){
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}
	/**
	 * This method initializes btnadd
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnadd() {
		if (btnadd == null) {
			btnadd = new JButton();
			btnadd.setBounds(20, 300, 80, 30);
			btnadd.setText("新規");
			btnadd.setFocusable(false);
			btnadd.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Replaces the editable grid with the schedule-derived one. Nothing is written
					// until 更新 is pressed.
					setUsedate();
				}
			});
		}
		return btnadd;
	}
	/**
     * This method initializes jScrollPane1
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            // Vertical scrollbar as needed (20) and horizontal never (31). The width 1030 equals
            // the label column's 100 plus 31 day columns of 30.
            jScrollPane1 = new JScrollPane(20,31);
			jScrollPane1.setBounds(20, 90, 1030, 210);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    /**
     * This method initializes jTable1
     *
     * @return javax.swing.JTable
     */
    @SuppressWarnings("serial")	private JTable getJTable1() {
    	if (jTable1 == null) {
    		// The model refuses direct edits, so the mouse handler below is the only way cell
    		// values change.
    		model1 = new DefaultTableModel(rowData1, cname1) {
    		    public boolean isCellEditable(int p_row, int p_column) {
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
    		// Day columns 1..31 each get 30 pixels, matching the 30-pixel spacing of the header
    		// date boxes above them.
    		for (int i=0; i<31; i++){
        		jTable1.getColumnModel().getColumn(i+1).setPreferredWidth(30);
        	}
    		jTable1.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
    				Point point = e.getPoint();
    				int row = jTable1.rowAtPoint(point);
    				int col = jTable1.columnAtPoint(point);
					// Ignores clicks outside the rows and clicks on the label column, so only day
					// cells toggle.
					if (row == -1) return;
					if (col == -1 || col == 0) return;
					// Clears the selection so the highlight does not hide the value that was just
					// toggled.
					jTable1.clearSelection();
					String value = (String)jTable1.getValueAt(row, col);
					// Only row 0 reacts to an empty cell. An unused day's detail flags stay blank
					// until the day itself is marked used.
					if (value.equals("")){
						// Marking a blank day used fills rows 1..6 with "0", so every used day has
						// numeric flags for updateData to parse with Integer.parseInt.
						if (row == 0) {
							jTable1.setValueAt("1", 0, col);
							for (int i=1; i<7; i++){
								jTable1.setValueAt("0", i, col);
							}
							return;
						}
					}else if (value.equals("0")){
						jTable1.setValueAt("1", row, col);
					}else if (value.equals("1")){
						// Unmarking row 0 sets the whole column to "0" rather than "". updateData
						// treats a "0" use value the same as a blank one.
						if (row == 0) {
							for (int i=0; i<7; i++){
								jTable1.setValueAt("0", i, col);
							}
							return;
						}else{
							jTable1.setValueAt("0", row, col);
						}
					}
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
            // Never shows a vertical scrollbar (21) and never a horizontal one (31).
            jScrollPane2 = new JScrollPane(21,31);
			jScrollPane2.setBounds(20, 350, 1030, 210);
            jScrollPane2.setViewportView(getJTable2());
            // The schedule grid is kept hidden. It serves only as the source for 新規 and as the
            // comparison row 0 in updateData.
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

    /**
     * This method initializes jTable2
     *
     * @return javax.swing.JTable
     */
    @SuppressWarnings("serial")	private JTable getJTable2() {
    	if (jTable2 == null) {
    		// Read-only like the editable grid's model, and with its own listener empty, so this
    		// grid never changes by clicking.
    		model2 = new DefaultTableModel(rowData2, cname2) {
    		    public boolean isCellEditable(int p_row, int p_column) {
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
    		jTable2.getColumnModel().getColumn(0).setPreferredWidth(100);
    		for (int i=0; i<31; i++){
        		jTable2.getColumnModel().getColumn(i+1).setPreferredWidth(30);
        	}
    		jTable2.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
				}
    		});
    	}
    	return jTable2;
    }

	/**
	 * This method initializes txtyymm
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(20, 15, 120, 25);
			txtyymm.setEditable(false);
			txtyymm.setBackground(new Color(230, 230, 230));
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}
	/**
	 * This method initializes txtusername
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtusername() {
		if (txtusername == null) {
			txtusername = new JTextField();
			txtusername.setBounds(150, 15, 100, 25);
			txtusername.setEditable(false);
			txtusername.setBackground(new Color(230, 230, 230));
			txtusername.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return txtusername;
	}
	/**
	 * This method initializes txtserv
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtserv() {
		if (txtserv == null) {
			txtserv = new JTextField();
			// Spans y 50..89, covering both the date row (y 50) and the weekday row (y 70) as the
			// label beside them.
			txtserv.setBounds(20, 50, 99, 39);
			txtserv.setEditable(false);
			txtserv.setBackground(new Color(230, 230, 230));
			txtserv.setBorder(new LineBorder(Color.BLACK));
			txtserv.setHorizontalAlignment(SwingConstants.CENTER);
			txtserv.setText("サービス");
		}
		return txtserv;
	}
	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate(int ix) {
		if (txtdate[ix] == null) {
			// Box 0 sits at x 120, which is the scroll pane's x 20 plus the 100-pixel label
			// column. Each following day moves 30 pixels, aligning with its table column.
			int posx = ix * 30 + 120;
			txtdate[ix] = new JTextField();
			txtdate[ix].setBounds(posx, 50, 29, 19);
			txtdate[ix].setBackground(new Color(230, 230, 230));
			txtdate[ix].setBorder(new LineBorder(Color.BLACK));
			txtdate[ix].setEditable(false);
			txtdate[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate[ix];
	}
	/**
	 * This method initializes txtweek
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtweek(int ix) {
		if (txtweek[ix] == null) {
			// Same x as the matching date box, one row lower at y 70.
			int posx = ix * 30 + 120;
			txtweek[ix] = new JTextField();
			txtweek[ix].setBounds(posx, 70, 29, 19);
			txtweek[ix].setBackground(new Color(230, 230, 230));
			txtweek[ix].setBorder(new LineBorder(Color.BLACK));
			txtweek[ix].setEditable(false);
			txtweek[ix].setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtweek[ix];
	}
	/**
	 * Builds the screen and loads data. The order matters: the components and table models exist
	 * before setCalendar and setInitial fill model2 and model1, and the buttons exist before
	 * setGroup and the swexist check use them.
	 */
	private void setItem(){
		lblmsg = new JLabel();
		lblmsg.setBounds(120, 300, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnadd(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtusername(), null);
		jPanel.add(getTxtserv(), null);
		for (int i=0; i<31; i++){
			jPanel.add(getTxtdate(i), null);
			jPanel.add(getTxtweek(i), null);
		}
		// The results are taken from SetDate's static fields right after fmtYmd, so nothing else
		// may call it in between.
		savdate = savsterm;
		setDate.fmtYmd(savdate);
		savdate = SetDate.savdate;
		this.fmtyymm = SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtusername.setText(savusername);
		// Creating the scroll panes also creates both tables and their models, which the next two
		// calls need.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		setCalendar();
		setInitial();
		setGroup("int");
		// Checked after setInitial has run, so an existing saved plan hides the copy-from-schedule
		// button.
		if (swexist){
			btnadd.setVisible(false);
		}
	}
	/** カレンダーをセット
	 *
	 */
	private void setCalendar(){
		// Splits yyyymmdd with integer arithmetic: /10000 gives the year, %10000/100 the month and
		// %100 the day. For example, 12345678 splits into 1234, 56 and 78.
		int yy = savdate / 10000;
		int mm = savdate % 10000 / 100;
		int dd = savdate % 100;
		// Clears all 31 boxes so that days past the month's end stay blank.
		for (int i=0; i<31; i++){
			txtdate[i].setText("");
			txtweek[i].setText("");
		}
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendarDate(yy,mm,dd);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		int idx = 0;
		// Keeps only the grid entries of the displayed year and month, so idx counts days of that
		// month in order.
		for (int i=0; i<42; i++){
			if (aryyy[i] == yy && arymm[i] == mm){
				txtdate[idx].setText(Integer.toString(arydd[i]));
				txtweek[idx].setText(aryweekname[aryweek[i]]);
				txtweek[idx].setForeground(new Color(0, 0, 0));
				// Weekday code 1 (Sunday) is shown red and code 7 (Saturday) blue.
				if (aryweek[i] == 1){
					txtweek[idx].setForeground(new Color(255, 0, 0));
				}
				if (aryweek[i] == 7){
					txtweek[idx].setForeground(new Color(0, 0, 255));
				}
				if (aryholiday[i].equals("")){
					txtweek[idx].setToolTipText("");
				}else{
					txtweek[idx].setForeground(new Color(255,0,0));
					txtweek[idx].setToolTipText(aryholiday[i]);
				}
				idx++;
			}
		}
		
		// Removes old rows from the last index down, so removals do not shift rows still to be
		// visited.
		for (int i=model2.getRowCount()-1; i>=0; i--){
			model2.removeRow(i);
		}
		// Entries for days that match no period stay "", the same as a day the period does not use.
		String[] usedate = new String[31];
		String[] bath = new String[31];
		String[] training1 = new String[31];
		String[] training2 = new String[31];
		String[] training3 = new String[31];
		String[] oralcare = new String[31];
		String[] meal = new String[31];
		for (int i=0; i<31; i++){
			usedate[i] = "";
			bath[i] = "";
			training1[i] = "";
			training2[i] = "";
			training3[i] = "";
			oralcare[i] = "";
			meal[i] = "";
		}
		try{
			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();
			rsUserState = null;
			String sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " sdate,edate,sun,mon,tue,wed,thu,fri,sat";
			sqlQuery += ",sunbath,monbath,tuebath,wedbath,thubath,fribath,satbath";
			sqlQuery += ",training1,training2,training3,meal,oralcare";
			sqlQuery += " FROM";
			sqlQuery += " userstatetbl AS userstate";
			sqlQuery += " WHERE";
			// The OR clauses select every schedule period that overlaps the term: it starts
			// inside, ends inside, or covers the whole term.
			sqlQuery += "     userid = " + savuserid;
			sqlQuery += " AND (sdate BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += " OR   edate BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += " OR   sdate <= " + savsterm + " AND edate >=" + saveterm + ")";
			sqlQuery += " ORDER BY";
			// Latest start first. In the per-day loop below, a later-matched period overwrites an
			// earlier one, so among the periods covering a day, the one listed last (the earliest
			// start) decides.
			sqlQuery += " sdate DESC";
			rsUserState = dbUserState.readSequential(sqlQuery,programname);
			// readSequential and readNext return null once no row remains, which ends this loop.
			while(rsUserState != null){
				arysdate.add(rsUserState.getInt("sdate"));
				aryedate.add(rsUserState.getInt("edate"));
				arysun.add(rsUserState.getInt("sun"));
				arymon.add(rsUserState.getInt("mon"));
				arytue.add(rsUserState.getInt("tue"));
				arywed.add(rsUserState.getInt("wed"));
				arythu.add(rsUserState.getInt("thu"));
				aryfri.add(rsUserState.getInt("fri"));
				arysat.add(rsUserState.getInt("sat"));
				arysunbath.add(rsUserState.getInt("sunbath"));
				arymonbath.add(rsUserState.getInt("monbath"));
				arytuebath.add(rsUserState.getInt("tuebath"));
				arywedbath.add(rsUserState.getInt("wedbath"));
				arythubath.add(rsUserState.getInt("thubath"));
				aryfribath.add(rsUserState.getInt("fribath"));
				arysatbath.add(rsUserState.getInt("satbath"));
				arytraining1.add(rsUserState.getInt("training1"));
				arytraining2.add(rsUserState.getInt("training2"));
				arytraining3.add(rsUserState.getInt("training3"));
				aryoralcare.add(rsUserState.getInt("oralcare"));
				arymeal.add(rsUserState.getInt("meal"));
				rsUserState = dbUserState.readNext(programname);
			}
			// Copies the lists into arrays of equal length, so index j refers to the same period
			// in every array.
			tblsdate = new int[arysdate.size()];
			tbledate = new int[aryedate.size()];
			tblweek = new int[arysun.size()][7];
			tblbath = new int[arysunbath.size()][7];
			tbltraining1 = new int[arytraining1.size()];
			tbltraining2 = new int[arytraining2.size()];
			tbltraining3 = new int[arytraining3.size()];
			tbloralcare = new int[aryoralcare.size()];
			tblmeal = new int[arymeal.size()];
			for (int i=0; i<arysdate.size(); i++){
				tblsdate[i] = arysdate.get(i);
				tbledate[i] = aryedate.get(i);
				tblweek[i][0] = arysun.get(i);
				tblweek[i][1] = arymon.get(i);
				tblweek[i][2] = arytue.get(i);
				tblweek[i][3] = arywed.get(i);
				tblweek[i][4] = arythu.get(i);
				tblweek[i][5] = aryfri.get(i);
				tblweek[i][6] = arysat.get(i);
				tblbath[i][0] = arysunbath.get(i);
				tblbath[i][1] = arymonbath.get(i);
				tblbath[i][2] = arytuebath.get(i);
				tblbath[i][3] = arywedbath.get(i);
				tblbath[i][4] = arythubath.get(i);
				tblbath[i][5] = aryfribath.get(i);
				tblbath[i][6] = arysatbath.get(i);
				tbltraining1[i] = arytraining1.get(i);
				tbltraining2[i] = arytraining2.get(i);
				tbltraining3[i] = arytraining3.get(i);
				tbloralcare[i] = aryoralcare.get(i);
				tblmeal[i] = arymeal.get(i);
			}
			idx = 0;
			// Builds each grid day as yyyymmdd so it compares numerically with the term and period
			// bounds.
			for (int i=0; i<42; i++){
				int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
				if (wrkymd >= savsterm && wrkymd <= saveterm){
					for (int j=0; j<tblsdate.length; j++){
						if (wrkymd>= tblsdate[j] && wrkymd <=tbledate[j]){
							// Weekday codes 1..7 select tblweek and tblbath column 0..6. Each case
							// copies that period's values only when the weekday flag is 1, and
							// otherwise blanks the day.
							switch (aryweek[i]) {
							case 1 :
								if (tblweek[j][0] == 1){
									// The use flag is always "1" here, because this branch runs
									// only when the weekday flag equals 1.
									usedate[idx] = Integer.toString(tblweek[j][0]);
									bath[idx] = Integer.toString(tblbath[j][0]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 2 :
								if (tblweek[j][1] == 1){
									usedate[idx] = Integer.toString(tblweek[j][1]);
									bath[idx] = Integer.toString(tblbath[j][1]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 3 :
								if (tblweek[j][2] == 1){
									usedate[idx] = Integer.toString(tblweek[j][2]);
									bath[idx] = Integer.toString(tblbath[j][2]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 4 :
								if (tblweek[j][3] == 1){
									usedate[idx] = Integer.toString(tblweek[j][3]);
									bath[idx] = Integer.toString(tblbath[j][3]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 5 :
								if (tblweek[j][4] == 1){
									usedate[idx] = Integer.toString(tblweek[j][4]);
									bath[idx] = Integer.toString(tblbath[j][4]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 6 :
								if (tblweek[j][5] == 1){
									usedate[idx] = Integer.toString(tblweek[j][5]);
									bath[idx] = Integer.toString(tblbath[j][5]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							case 7 :
								if (tblweek[j][6] == 1){
									usedate[idx] = Integer.toString(tblweek[j][6]);
									bath[idx] = Integer.toString(tblbath[j][6]);
									training1[idx] = Integer.toString(tbltraining1[j]);
									training2[idx] = Integer.toString(tbltraining2[j]);
									training3[idx] = Integer.toString(tbltraining3[j]);
									oralcare[idx] = Integer.toString(tbloralcare[j]);
									meal[idx] = Integer.toString(tblmeal[j]);
								}else{
									usedate[idx] = "";
									bath[idx] = "";
									training1[idx] = "";
									training2[idx] = "";
									training3[idx] = "";
									oralcare[idx] = "";
									meal[idx] = "";
								}
								break;
							}
						}
					}
				}
				idx++;
			}
			// Rows follow the same order as the editable grid: use, bath, meal, training1,
			// training2, training3, oral care. setUsedate copies them position by position, and
			// updateData reads them by index.
			model2.addRow(new Object[]{"利用日",usedate[0],usedate[1],usedate[2],usedate[3],usedate[4],usedate[5],usedate[6],usedate[7],usedate[8],usedate[9],usedate[10],usedate[11],usedate[12],usedate[13],usedate[14],usedate[15],usedate[16],usedate[17],usedate[18],usedate[19],usedate[20],usedate[21],usedate[22],usedate[23],usedate[24],usedate[25],usedate[26],usedate[27],usedate[28],usedate[29],usedate[30]});
			model2.addRow(new Object[]{"入浴",bath[0],bath[1],bath[2],bath[3],bath[4],bath[5],bath[6],bath[7],bath[8],bath[9],bath[10],bath[11],bath[12],bath[13],bath[14],bath[15],bath[16],bath[17],bath[18],bath[19],bath[20],bath[21],bath[22],bath[23],bath[24],bath[25],bath[26],bath[27],bath[28],bath[29],bath[30]});
			model2.addRow(new Object[]{"食事",meal[0],meal[1],meal[2],meal[3],meal[4],meal[5],meal[6],meal[7],meal[8],meal[9],meal[10],meal[11],meal[12],meal[13],meal[14],meal[15],meal[16],meal[17],meal[18],meal[19],meal[20],meal[21],meal[22],meal[23],meal[24],meal[25],meal[26],meal[27],meal[28],meal[29],meal[30]});
			model2.addRow(new Object[]{"訓練訓練１",training1[0],training1[1],training1[2],training1[3],training1[4],training1[5],training1[6],training1[7],training1[8],training1[9],training1[10],training1[11],training1[12],training1[13],training1[14],training1[15],training1[16],training1[17],training1[18],training1[19],training1[20],training1[21],training1[22],training1[23],training1[24],training1[25],training1[26],training1[27],training1[28],training1[29],training1[30]});
			model2.addRow(new Object[]{"訓練訓練２",training2[0],training2[1],training2[2],training2[3],training2[4],training2[5],training2[6],training2[7],training2[8],training2[9],training2[10],training2[11],training2[12],training2[13],training2[14],training2[15],training2[16],training2[17],training2[18],training2[19],training2[20],training2[21],training2[22],training2[23],training2[24],training2[25],training2[26],training2[27],training2[28],training2[29],training2[30]});
			model2.addRow(new Object[]{"運動器",training3[0],training3[1],training3[2],training3[3],training3[4],training3[5],training3[6],training3[7],training3[8],training3[9],training3[10],training3[11],training3[12],training3[13],training3[14],training3[15],training3[16],training3[17],training3[18],training3[19],training3[20],training3[21],training3[22],training3[23],training3[24],training3[25],training3[26],training3[27],training3[28],training3[29],training3[30]});
			model2.addRow(new Object[]{"口腔機能向上",oralcare[0],oralcare[1],oralcare[2],oralcare[3],oralcare[4],oralcare[5],oralcare[6],oralcare[7],oralcare[8],oralcare[9],oralcare[10],oralcare[11],oralcare[12],oralcare[13],oralcare[14],oralcare[15],oralcare[16],oralcare[17],oralcare[18],oralcare[19],oralcare[20],oralcare[21],oralcare[22],oralcare[23],oralcare[24],oralcare[25],oralcare[26],oralcare[27],oralcare[28],oralcare[29],oralcare[30]});
		}catch(Exception e){
			// Logs the program name, the line of the top stack frame, the exception class and its
			// message, then lets the screen continue with whatever rows were added.
			StackTraceElement[] st = e.getStackTrace();
		    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			// Runs on success and failure alike, closing the reader and then the connection.
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Installs the striped, centred renderer for every cell of the schedule grid.
		jTable2.setDefaultRenderer(Object.class, new MyRenderer());
	}
	/** データ取得
	 *
	 */
	private void setInitial(){
		String sqlQuery = "";
		for (int i=model1.getRowCount()-1; i>=0; i--){
			model1.removeRow(i);
		}
		String[] use = new String[31];
		String[] bath = new String[31];
		String[] training1 = new String[31];
		String[] training2 = new String[31];
		String[] training3 = new String[31];
		String[] oralcare = new String[31];
		String[] meal = new String[31];
		for (int i=0; i<31; i++){
			// Resets the per-day ids, so a day without a saved row ends at 0.
			tblplanid[i] = 0;
			use[i] = "";
			bath[i] = "";
			training1[i] = "";
			training2[i] = "";
			training3[i] = "";
			oralcare[i] = "";
			meal[i] = "";
		}
		try{
			cnSQLite = new CnSQLite();
			dbReportPlan = new DbReportPlan();
			dbUserState = new DbUserState();
			dbCancel = new DbCancel();
			rsReportPlan = null;
			rsUserState = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportplantbl AS reportplan";
			sqlQuery += " WHERE";
			// Dates and the user id are concatenated into the SQL, and rows come back ordered by
			// date.
			sqlQuery += "     date BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += " And userid = " + savuserid;
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
			rsReportPlan = dbReportPlan.readSequential(sqlQuery, programname);
			while (rsReportPlan != null){
				// Any row at all marks the term as already planned.
				swexist = true;
				int wkdate = rsReportPlan.getInt("date");
				// The day-of-month minus one gives the array index: day 5 goes to index 4 and
				// shows in column 5.
				int ix = wkdate % 100 - 1;
				use[ix] = "1";
				// Each non-zero flag becomes "1" and zero becomes "0". flg01 maps to bath,
				// flg02..flg04 to training1..3, flg05 to oral care and flg08 to meal, which is the
				// mapping updateData writes back.
				if (rsReportPlan.getInt("flg01") == 0){
					bath[ix] = "0";
				}else{
					bath[ix] = "1";
				}
				if (rsReportPlan.getInt("flg02") == 0){
					training1[ix] = "0";
				}else{
					training1[ix] = "1";
				}
				if (rsReportPlan.getInt("flg03") == 0){
					training2[ix] = "0";
				}else{
					training2[ix] = "1";
				}
				if (rsReportPlan.getInt("flg04") == 0){
					training3[ix] = "0";
				}else{
					training3[ix] = "1";
				}
				if (rsReportPlan.getInt("flg05") == 0){
					oralcare[ix] = "0";
				}else{
					oralcare[ix] = "1";
				}
				if (rsReportPlan.getInt("flg08") == 0){
					meal[ix] = "0";
				}else{
					meal[ix] = "1";
				}
				tblplanid[ix] = rsReportPlan.getInt("id");
				rsReportPlan = dbReportPlan.readNext(programname);
			}
			// The row order here matches the schedule grid's row labels one for one.
			model1.addRow(new Object[]{"利用",use[0],use[1],use[2],use[3],use[4],use[5],use[6],use[7],use[8],use[9],use[10],use[11],use[12],use[13],use[14],use[15],use[16],use[17],use[18],use[19],use[20],use[21],use[22],use[23],use[24],use[25],use[26],use[27],use[28],use[29],use[30]});
			model1.addRow(new Object[]{"入浴",bath[0],bath[1],bath[2],bath[3],bath[4],bath[5],bath[6],bath[7],bath[8],bath[9],bath[10],bath[11],bath[12],bath[13],bath[14],bath[15],bath[16],bath[17],bath[18],bath[19],bath[20],bath[21],bath[22],bath[23],bath[24],bath[25],bath[26],bath[27],bath[28],bath[29],bath[30]});
			model1.addRow(new Object[]{"食事",meal[0],meal[1],meal[2],meal[3],meal[4],meal[5],meal[6],meal[7],meal[8],meal[9],meal[10],meal[11],meal[12],meal[13],meal[14],meal[15],meal[16],meal[17],meal[18],meal[19],meal[20],meal[21],meal[22],meal[23],meal[24],meal[25],meal[26],meal[27],meal[28],meal[29],meal[30]});
			model1.addRow(new Object[]{"訓練訓練１",training1[0],training1[1],training1[2],training1[3],training1[4],training1[5],training1[6],training1[7],training1[8],training1[9],training1[10],training1[11],training1[12],training1[13],training1[14],training1[15],training1[16],training1[17],training1[18],training1[19],training1[20],training1[21],training1[22],training1[23],training1[24],training1[25],training1[26],training1[27],training1[28],training1[29],training1[30]});
			model1.addRow(new Object[]{"訓練訓練２",training2[0],training2[1],training2[2],training2[3],training2[4],training2[5],training2[6],training2[7],training2[8],training2[9],training2[10],training2[11],training2[12],training2[13],training2[14],training2[15],training2[16],training2[17],training2[18],training2[19],training2[20],training2[21],training2[22],training2[23],training2[24],training2[25],training2[26],training2[27],training2[28],training2[29],training2[30]});
			model1.addRow(new Object[]{"運動器",training3[0],training3[1],training3[2],training3[3],training3[4],training3[5],training3[6],training3[7],training3[8],training3[9],training3[10],training3[11],training3[12],training3[13],training3[14],training3[15],training3[16],training3[17],training3[18],training3[19],training3[20],training3[21],training3[22],training3[23],training3[24],training3[25],training3[26],training3[27],training3[28],training3[29],training3[30]});
			model1.addRow(new Object[]{"口腔機能向上",oralcare[0],oralcare[1],oralcare[2],oralcare[3],oralcare[4],oralcare[5],oralcare[6],oralcare[7],oralcare[8],oralcare[9],oralcare[10],oralcare[11],oralcare[12],oralcare[13],oralcare[14],oralcare[15],oralcare[16],oralcare[17],oralcare[18],oralcare[19],oralcare[20],oralcare[21],oralcare[22],oralcare[23],oralcare[24],oralcare[25],oralcare[26],oralcare[27],oralcare[28],oralcare[29],oralcare[30]});
		}catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
		    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
			dbReportPlan.closeDB(programname);
			dbUserState.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Installs a fresh renderer instance each time the grid is reloaded.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}
	/**
	 * "int" enables every button and the grid, and "rtn" leaves only 戻る enabled. Any other value
	 * changes nothing.
	 */
	private void setGroup(String lnkgrp){
		if (lnkgrp.equals("int")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnadd.setEnabled(true);
			jTable1.setEnabled(true);
		}
		if (lnkgrp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnadd.setEnabled(false);
			jTable1.setEnabled(false);
		}
	}
	/** 利用日をコピーする
	 *
	 */
	private void setUsedate(){
		// Clears the editable grid before copying, so the result has exactly the schedule grid's
		// rows.
		for (int i=model1.getRowCount()-1; i>=0; i--){
			model1.removeRow(i);
		}
		// 32 slots, because both models have 32 columns including the label column 0.
		String[] wktbl = new String[32];
		for (int i=0; i<model2.getRowCount(); i++){
			for (int j=0; j<model2.getColumnCount(); j++){
				// Column 0 is copied too, so the schedule grid's row labels replace the editable
				// grid's labels.
				wktbl[j] = (String) jTable2.getValueAt(i, j);
			}
			model1.addRow(new Object[]{wktbl[0],wktbl[1],wktbl[2],wktbl[3],wktbl[4],wktbl[5],wktbl[6],wktbl[7],wktbl[8],wktbl[9],wktbl[10],wktbl[11],wktbl[12],wktbl[13],wktbl[14],wktbl[15],wktbl[16],wktbl[17],wktbl[18],wktbl[19],wktbl[20],wktbl[21],wktbl[22],wktbl[23],wktbl[24],wktbl[25],wktbl[26],wktbl[27],wktbl[28],wktbl[29],wktbl[30],wktbl[31]});
		}
	}
	/** データ更新
	 *
	 */
	private boolean updateData(){
		// Replaces the term's saved plan with the on-screen grid. It returns true only after a
		// commit. Any false return or exception rolls back and leaves the grid as it was.
		boolean rtncode = false;
		String sqlQuery = "";
		Date now = new Date();
		// A millisecond timestamp string stored as both the add and update time of every row
		// inserted in this run.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);
		try{
			cnSQLite = new CnSQLite();
			dbCancel = new DbCancel();
			dbReportPlan = new DbReportPlan();
			// Turns off auto-commit so that both deletes and all inserts commit or roll back
			// together.
			cnSQLite.dataAutoCommit(false);
			sqlQuery = "";
			sqlQuery += "DELETE";
			sqlQuery += " from";
			sqlQuery += " canceltbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += " AND userid = " + savuserid;
			// Deletes every canceltbl row of this user in the term before re-deriving them from
			// the grid.
			rtncode = dbReportPlan.dataDelete(sqlQuery,programname);
			// Each failure path rolls back and returns early. The finally block still closes both
			// accessors and the connection.
			if (!rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			sqlQuery = "";
			sqlQuery += "DELETE";
			sqlQuery += " from";
			sqlQuery += " reportplantbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + savsterm + " AND " + saveterm;
			sqlQuery += " AND userid = " + savuserid;
			// Clears the term's reportplantbl rows, so the inserts below hold only the days now
			// marked used.
			rtncode = dbReportPlan.dataDelete(sqlQuery,programname);
			if (!rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			// Takes the yyyymm part of the term start, so column c becomes day c of that month.
			int wkym = savsterm / 100;
			for (int col=1; col<32; col++){
				int wkymd = wkym * 100 + col;
				// Stops at the first day past the term end. In a 30-day month with the term ending
				// on day 30, column 31 gives day 31, which is larger, so the loop ends.
				if (wkymd > saveterm) break;
				// use is the editable grid's row 0 and can is the schedule grid's row 0 for the
				// same day.
				String use = (String) jTable1.getValueAt(0, col);
				String can = (String) jTable2.getValueAt(0, col);
				// A day not in the schedule but marked used gets a kind 1 record, with a reason
				// that says the day was added from this screen.
				if (can.equals("")){
					if (use.equals("1")){
						dbCancel.id = 0;
						dbCancel.userid = savuserid;
						dbCancel.kind = 1;
						dbCancel.date = wkymd;
						dbCancel.datefrom = wkymd;
						dbCancel.dateto = wkymd;
						dbCancel.reason = "利用日設定より追加";
						dbCancel.adddate = nowDate;
						dbCancel.uptdate = nowDate;
						dbCancel.deldate = "";
						rtncode = dbCancel.dataInsert(programname);
						if (!rtncode){
							cnSQLite.dataRollback();
							return rtncode;
						}
					}
				}else{
					// A scheduled day that is not marked used ("0" or "") gets a kind 3 record,
					// with a reason that says the day is off.
					if (can.equals("1")){
						if (use.equals("0") || use.equals("")){
							dbCancel.id = 0;
							dbCancel.userid = savuserid;
							dbCancel.kind = 3;
							dbCancel.date = wkymd;
							dbCancel.datefrom = wkymd;
							dbCancel.dateto = wkymd;
							dbCancel.reason = "利用日設定より休み";
							dbCancel.adddate = nowDate;
							dbCancel.uptdate = nowDate;
							dbCancel.deldate = "";
							rtncode = dbCancel.dataInsert(programname);
							if (!rtncode){
								cnSQLite.dataRollback();
								return rtncode;
							}
						}
					}
				}
				// Only days whose use cell is neither "" nor "0" get a reportplantbl row.
				if (use.equals("") || use.equals("0")){
				}else{
					dbReportPlan.id = 0;
					dbReportPlan.date = wkymd;
					dbReportPlan.userid = savuserid;
					// Reads the detail rows by index: row 1 bath, row 3 training1, row 4
					// training2, row 5 training3, row 6 oral care, and row 2 meal into flg08. A
					// blank cell would make parseInt throw, which the catch turns into a rollback.
					dbReportPlan.flg01 = Integer.parseInt((String) jTable1.getValueAt(1, col));
					dbReportPlan.flg02 = Integer.parseInt((String) jTable1.getValueAt(3, col));
					dbReportPlan.flg03 = Integer.parseInt((String) jTable1.getValueAt(4, col));
					dbReportPlan.flg04 = Integer.parseInt((String) jTable1.getValueAt(5, col));
					dbReportPlan.flg05 = Integer.parseInt((String) jTable1.getValueAt(6, col));
					dbReportPlan.flg06 = 0;
					dbReportPlan.flg07 = 0;
					dbReportPlan.flg08 = Integer.parseInt((String) jTable1.getValueAt(2, col));
					dbReportPlan.flg09 = 0;
					dbReportPlan.flg10 = 0;
					dbReportPlan.adddate = nowDate;
					dbReportPlan.uptdate = nowDate;
					dbReportPlan.deldate = "";
					rtncode = dbReportPlan.dataInsert(programname);
					if (!rtncode){
						cnSQLite.dataRollback();
						return rtncode;
					}
				}
			}
			// Commits and then restores auto-commit for later users of the connection.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			return rtncode;
		}catch(Exception e){
			// Any exception, including a parse failure, undoes every delete and insert made in
			// this call.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
		    String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		}finally{
			// Closes in reverse order of use, after the commit or the rollback.
			dbCancel.closeDB(programname);
			dbReportPlan.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	/** テーブルセル位置調整
	 *
	 *
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
	    private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    // Alignment is set on every call, because one renderer instance paints every cell of a
		    // table.
		    switch (column){
		    case 0 :
		    	setHorizontalAlignment(SwingConstants.LEFT);
		    	break;
		    default :
		    	setHorizontalAlignment(SwingConstants.CENTER);
		    	break;
		    }
			// Even rows are white and odd rows use the panel's light cyan, giving alternating
			// stripes.
			if (row % 2 == 0){
				setBackground(new Color(255, 255, 255));
			}else{
				setBackground(new Color(240, 255, 255));
			}
			// The superclass then applies the value and the selection colours on top of these
			// settings.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
