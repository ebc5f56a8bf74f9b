/*
 * Shows a dialog that lists users with report entries in a chosen month, lets the operator tick
 * which to print, and passes the ticked user ids with that month's range to Report2241. setItem
 * builds the controls, loads the dropdown entries from itemtbl, sets the month from today and then
 * calls setInitial. setInitial reruns one SQLite query whenever the month, kana tab or dropdown
 * changes. The month is kept as sterm/eterm yyyymmdd integers made by getTerm, the kana tab as
 * savkana and the dropdown as savcase, and all of these feed the query's filters. Each result row
 * goes into the visible table, and its user id goes into a hidden one-column table at the same
 * index, so printProc can map ticked rows back to ids.
 */
package report2000;

import connect.CnSQLite;

import dbaccess.DbItem;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * The panel uses a null layout, so each control is placed only by its setBounds values; component
 * fields are created lazily by their getters and added once in setItem.
 */
public class Report2240 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Report2240";
	
    public JFrame frame = null;
    private JPanel jPanel = null;
    private String sqlQuery;
    private JButton btnend = null;
    private JButton btnprev = null;
    private JButton btnnext = null;
    private JButton btnprt = null;
    private JButton btnset = null;
    private JButton btnres = null;
    private JTextField txtyymm = null;
    private JComboBox<String> cmbcase = null;
    /**
     * Index 0 is the first label in aryptn; printProc turns that choice into pattern 1 and the
     * other into 0.
     */
    private JRadioButton[] rdoptn = new JRadioButton[2];
    private ButtonGroup grpptn = null;
    /**
     * One toggle per arykana entry; a toggle's index is also the savkana code used by the query.
     */
    private final JToggleButton[] tglkana = new JToggleButton[11];
    private javax.swing.ButtonGroup group = null;
    private JLabel lblmsg = null;
    /**
     * Counts the rows loaded by the last setInitial run.
     */
    private int row = 0;
    /**
     * 0 means no kana filter; 1 to 10 pick a kana group in setInitial's switch.
     */
    private int savkana = 0;
    /**
     * Combo index; 0 is the blank entry and adds no flag filter.
     */
    private int savcase = 0;
    /**
     * A yyyymmdd integer used to pick the userstate row whose sdate..edate span contains it.
     */
    private int savdate = 0;
    private int savyymm = 0;
    private String fmtyymm = "";
    /**
     * sterm and eterm are an inclusive yyyymmdd range compared against reportheadtbl.date.
     */
    private int sterm = 0;
    private int eterm = 0;
    
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * The column order must match the Object array built in setInitial and the width setup in
     * getJTable1.
     */
    private String[] cname1 = {"印刷","氏名","ｶﾅ氏名","日","月","火","水","木","金","土","介護度"};
    
    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    private String[] cname2 = {"id"};
    /**
     * Starts the hidden table with one blank row, which setInitial removes before loading.
     */
    private String[][] rowData2 = {{""}};
    /**
     * Filled by getCaseitem; it must be set before getCmbcase builds the combo from it.
     */
    private String[] tblcase = null;

    /**
     * This order fixes which kana group each tab index selects in setInitial.
     */
    private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};
    private String[] aryptn = {"両面印刷","片面印刷"};

    private CnSQLite cnSQLite;
    private DbItem dbItem;
    private DbUserJoin dbUserJoin;
    private ResultSet rsUserJoin;
    private ResultSet rsItem;
    private LogWrite logWrite = new LogWrite();
    private SetDate setDate = new SetDate();
    private Report2241 report2241 = new Report2241();
    
    //============================================
    // コンストラクター
    //============================================
    public Report2240(javax.swing.JFrame frame,String title,boolean modal) {
		// setItem adds straight to the jPanel field, so getJPanel must have created it first.
		super(frame,title,modal);
		this.setSize(600,805);
		this.setLocationRelativeTo(null);
		this.add(getJPanel(),null);
		setItem();
		// Called last; for a modal dialog this call blocks until the dialog is hidden, so the
		// constructor returns only then.
		this.setVisible(true);
    }

    //============================================
    // jPanel
    //============================================
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(590, 800));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
    //============================================
    // 終了ボタン
    //============================================
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(490, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; for a modal dialog this unblocks the constructor's
					// setVisible call.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

    //============================================
    // 前項月ボタン
    //============================================
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// SetDate publishes its result in the static fields savdate and fmtyymm, which
					// are read right after this call.
					setDate.addMonth(sterm, -1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// Splits the yyyymmdd value; for example, last four digits 0415 give savmm 4
					// and savdd 15.
					int savyy = (int) savdate / 10000;
					int savmm = (int) savdate % 10000 / 100;
					int savdd = (int) savdate % 100;
					// sterm and eterm must be recomputed before setInitial, because the query
					// reads them.
					getTerm(savyy,savmm,savdd);
					setInitial();
				}
			});
		}
		return btnprev;
	}

    //============================================
    // 次項月ボタン
    //============================================
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(170, 15, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same steps as the previous-month button, but stepping by +1.
					setDate.addMonth(sterm, 1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int savyy = (int) savdate / 10000;
					int savmm = (int) savdate % 10000 / 100;
					int savdd = (int) savdate % 100;
					getTerm(savyy,savmm,savdd);
					setInitial();
				}
			});
		}
		return btnnext;
	}

    //============================================
    // 印刷パターンラジオボタン
    //============================================
	private JRadioButton getRdoptn(int ix) {
		if (rdoptn[ix] == null) {
			// Places the two radios side by side at x 320 and 400.
			int posx = 320 + (ix * 80);
			rdoptn[ix] = new JRadioButton(aryptn[ix]);
			rdoptn[ix].setBounds(posx, 15, 79, 24);
			rdoptn[ix].setOpaque(false);
			rdoptn[ix].setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdoptn[ix];
	}

    //============================================
    // 印刷ボタン
    //============================================
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(490, 725, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With nothing ticked, the table and its ticks stay as they are; after
					// printing, the reload clears every tick.
					if (!printProc()){return;}
					setInitial();
				}
			});
		}
		return btnprt;
	}
	
    //============================================
    // 全選択ボタン
    //============================================
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(90, 700, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Writes through the table into model column 0, the only editable column.
					for (int i = 0;i < jTable1.getRowCount();i++) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}


    //============================================
    // 全解除ボタン
    //============================================
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(170, 700, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = 0;i < jTable1.getRowCount();i++) {
						// Clears every tick the same way the select-all button sets them.
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}


    //============================================
    // JScrollPane１
    //============================================
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null){
			jScrollPane1 = new JScrollPane (
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			jScrollPane1.setBounds(90,50,480,650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
    //============================================
    // テーブル１
    //============================================
	private JTable getJTable1() {
		if (jTable1 == null){
			model1 = new MyTableModel(cname1,0) {
				private static final long serialVersionUID = 1L;
				// Only the checkbox column is editable; names, day marks and level stay read-only.
				public boolean isCellEditable(int row,int column) {
					if (column == 0) {
						return true;
					}else {
						return false;
					}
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
			// Clears the row highlight after each click; the checkbox still toggles through its
			// cell editor.
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e){
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	/**
	 * Column 0 reports Boolean, so JTable uses its checkbox renderer and editor there; columns 1
	 * and 2 report Object.
	 */
	private class MyTableModel extends DefaultTableModel{
		private static final long serialVersionUID = 1L;
		public MyTableModel(Object[] columnNames,int rowCount){
			super(columnNames,rowCount);
		}
		@Override
		public Class<?> getColumnClass(int columnIndex){
			switch(columnIndex){
			case 0:
				return Boolean.class;
			case 1:
			case 2:
				return Object.class;
			}
			// Other columns report the runtime class of row 0's value, or Object when that value
			// is null.
			Object value = getValueAt(0,columnIndex);
			return (value == null) ? Object.class : value.getClass();
		}
	}

    //============================================
    // JScrollPane２（利用者ID）
    //============================================
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null){
			jScrollPane2 = new JScrollPane (
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
					);
			// Placed at x 730, beyond the 600-wide dialog, and also hidden; the table exists only
			// to keep user ids aligned with jTable1 rows.
			jScrollPane2.setBounds(730,50,50,650);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
    //============================================
    // テーブル２（利用者ID）
    //============================================
	private JTable getJTable2() {
		if (jTable2 == null){
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				// No cell is editable, so ids can change only through setInitial.
				public boolean isCellEditable(int row,int column){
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
			jTable2.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e){
				}
			});
		}
		return jTable2;
	}

    //============================================
    // かなトグルボタン
    //============================================
	private JToggleButton getTglkana(int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Stacks tabs downward from y 50 in steps of 25; index 10 lands at y 300.
			int posy = (ix * 25) + 50;
			tglkana[ix].setBounds(posx,posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// ix is captured from the parameter, so each toggle stores its own index
					// before the reload.
					savkana = ix;
					setInitial();
				}
			});
		}
		return tglkana[ix];
	}

    //============================================
    // テキストフィールド１
    //============================================
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 15, 99, 24);
			// Not focusable; the month text changes only through the previous and next buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

    //============================================
    // コンボボックス１（検索項目）
    //============================================
	private JComboBox<String> getCmbcase() {
		if (cmbcase == null) {
			// The items come from tblcase, whose first entry is the blank one added in
			// getCaseitem.
			cmbcase = new JComboBox<String>(tblcase);
			cmbcase.setBounds(230, 15, 79, 24);
			cmbcase.setBackground(Color.white);
			cmbcase.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
			cmbcase.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// setInitial also rereads the index itself, so savcase stays current even when
					// it is called from elsewhere.
					savcase = cmbcase.getSelectedIndex();
					setInitial();
				}
			});
		}
		return cmbcase;
	}

    //============================================
    // 表示項目
    //============================================
	private void setItem() {

		// Must run first, because getCmbcase builds the combo from tblcase.
		getCaseitem();
		
		// lblmsg must exist before setInitial, which clears it and writes errors into it.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 725, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getRdoptn(0), null);
		jPanel.add(getRdoptn(1), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getCmbcase(), null);

		// ボタングループ化
		group = new javax.swing.ButtonGroup();
		// The group makes the eleven toggles mutually exclusive, one per arykana entry.
		for (int i = 0;i < 11;i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
        // Starts on the first tab to match savkana 0, meaning no kana filter.
        tglkana[0].setSelected(true);
        savkana = 0;
        
		grpptn = new ButtonGroup();
		grpptn.add(rdoptn[0]);
		grpptn.add(rdoptn[1]);
		// The first radio is the default, which printProc passes on as pattern 1.
		rdoptn[0].setSelected(true);
		
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        // Today's date as a yyyymmdd integer, used for the userstate join until a month button
        // replaces it.
        savdate = Integer.parseInt(fmt.format(date));
		// fmtYmd leaves its results in the static SetDate.savyymm and fmtyymm fields read next.
		setDate.fmtYmd(savdate);
		savyymm = SetDate.savyymm;
		fmtyymm = SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		int savyy = (int) savyymm / 100;
		int savmm = (int) savyymm % 100;
		// Day is forced to 1, so getTerm covers the whole month from yyyymm01 to its last day.
		int savdd = 1;
		getTerm(savyy,savmm,savdd);

		// First load; it runs only after the combo, the table models and the label all exist.
		setInitial();

	}
    //============================================
    // 項目のデータ取得
    //============================================
	private void getCaseitem() {

		ArrayList<String> arycase = new ArrayList<String>();
		arycase.clear();
		// The blank first entry gives combo index 0 the meaning "no flag filter".
		arycase.add("");

		try{
			//接続クラスのオブジェクト生成
			cnSQLite = new CnSQLite();
			//項目クラスのオブジェクト生成
			dbItem = new DbItem();
			//結果セットを初期化
			rsItem = null;

			// Reads the non-deleted memo items (deldate empty) in seq order; combo index n then
			// lines up with flag column n by position.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'memo'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
	        rsItem = dbItem.readSequential(sqlQuery,programname);
	        int ix = 0;
	        // A null result set marks the end of data; readNext advances to the next row.
	        while (rsItem != null) {
	        	arycase.add(rsItem.getString("item"));
	        	ix++;
	            rsItem = dbItem.readNext(programname);
	        }

			// Copied into an array for the JComboBox constructor.
			tblcase = new String[arycase.size()];
			for (int i = 0;i < arycase.size();i++) {
				tblcase[i] = (String) arycase.get(i);
			}
		} catch (Exception e) {
			//例外時の処理
			StackTraceElement [] st = e.getStackTrace();
			// The log line records the exception type, its message and the line number of the top
			// stack frame.
			String strLog = "Report2240=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Closing runs on success and on failure alike.
			dbItem.closeDB(programname);
			cnSQLite.closeCN();
		}
		return;
	}

    //============================================
    // 初期化
    //============================================
	private void setInitial() {
		
		lblmsg.setText("");
		
		//テーブル１の内容を削除
		for (int i = (model1.getRowCount() -1);i >= 0;i--) {
			model1.removeRow(i);
		}

		//テーブル２の内容を削除
		for (int i = (model2.getRowCount() -1);i >= 0;i--) {
			model2.removeRow(i);
		}

		savcase = cmbcase.getSelectedIndex();

		// Reset before the loop below recounts the loaded rows.
		row = 0;

		try {
			//接続クラスのオブジェクト生成
			cnSQLite = new CnSQLite();
			//ユーザークラスのオブジェクト生成
			dbUserJoin = new DbUserJoin();
			//結果セットを初期化
			rsUserJoin = null;

			sqlQuery = "";
			// The CTE picks non-deleted users matching the kana tab who have a report in the
			// month; the outer select adds day marks and a level mark.
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,level";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			// Keeps users whose first kana1 character is in the chosen group; several groups
			// include voiced forms, and tab 0 adds no condition.
			switch (savkana) {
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
				sqlQuery += " AND substr(kana1,1,1) in"
						 +  "('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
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
			// Keeps users with at least one reporthead dated from sterm to eterm inclusive that
			// has a reportmemo row; GROUP BY returns each userid once.
			sqlQuery += " AND id IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  userid";
			sqlQuery += "  FROM";
			sqlQuery += "  reportheadtbl AS reporthead";
			sqlQuery += "  WHERE";
			sqlQuery += "      date BETWEEN " + sterm + " AND " + eterm;
			sqlQuery += "  AND EXISTS";
			sqlQuery += "   (";
			sqlQuery += "    SELECT";
			sqlQuery += "    id";
			sqlQuery += "    FROM";
			sqlQuery += "    reportmemotbl AS reportmemo";
			sqlQuery += "    WHERE";
			sqlQuery += "        headid = reporthead.id";
			// Combo index n requires flg0n (or flg10) to equal 1 on the memo row; index 0 and
			// indexes above 10 add no condition.
			switch (savcase) {
			case 1:
				sqlQuery += "    AND flg01 = 1";
				break;
			case 2:
				sqlQuery += "    AND flg02 = 1";
				break;
			case 3:
				sqlQuery += "    AND flg03 = 1";
				break;
			case 4:
				sqlQuery += "    AND flg04 = 1";
				break;
			case 5:
				sqlQuery += "    AND flg05 = 1";
				break;
			case 6:
				sqlQuery += "    AND flg06 = 1";
				break;
			case 7:
				sqlQuery += "    AND flg07 = 1";
				break;
			case 8:
				sqlQuery += "    AND flg08 = 1";
				break;
			case 9:
				sqlQuery += "    AND flg09 = 1";
				break;
			case 10:
				sqlQuery += "    AND flg10 = 1";
				break;
			}
			sqlQuery += "   )";
			sqlQuery += "   GROUP BY";
			sqlQuery += "   userid";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			// LEFT JOIN keeps users with no userstate span covering savdate, and users whose level
			// has no CARELEVEL row in cntltbl.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " ORDER BY";
			// Rows arrive sorted by kana, which sets the display order and therefore the order of
			// ids passed to printing.
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname);
			while (rsUserJoin != null) {
				int chkid = rsUserJoin.getInt("id");
				String chkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String chkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String chksun = "";
				// getInt returns 0 for SQL NULL, so a user without a matching userstate row gets
				// no day marks; only the value 1 sets a mark.
				if (rsUserJoin.getInt("sun") == 1) {
					chksun = "\u25cb";
				}
				String chkmon = "";
				if (rsUserJoin.getInt("mon") == 1) {
					chkmon = "\u25cb";
				}
				String chktue = "";
				if (rsUserJoin.getInt("tue") == 1) {
					chktue = "\u25cb";
				}
				String chkwed = "";
				if (rsUserJoin.getInt("wed") == 1) {
					chkwed = "\u25cb";
				}
				String chkthu = "";
				if (rsUserJoin.getInt("thu") == 1) {
					chkthu = "\u25cb";
				}
				String chkfri = "";
				if (rsUserJoin.getInt("fri") == 1) {
					chkfri = "\u25cb";
				}
				String chksat = "";
				if (rsUserJoin.getInt("sat") == 1) {
					chksat = "\u25cb";
				}
				// Null when no CARELEVEL row matches the user's level.
				String chklevelname = rsUserJoin.getString("levelmark");
				// Values follow cname1's order, and each row starts unticked.
				model1.addRow(new Object[] {
					false,
					chkname,
					chkkana,
					chksun,
					chkmon,
					chktue,
					chkwed,
					chkthu,
					chkfri,
					chksat,
					chklevelname
				});
				// Added at the same index as the model1 row; printProc relies on this to find the
				// id of a ticked row.
				model2.addRow(new Object[] {
						chkid
				});
				row++;
	            rsUserJoin = dbUserJoin.readNext(programname);
	        }

		} catch (Exception e) {
			//例外時の処理
			StackTraceElement [] st = e.getStackTrace();
			String strLog = "Report2240=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// Rows read before the failure remain in both tables.
			lblmsg.setText("データの読込に失敗しました。");
		} finally {
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		// Applies to the Object-class columns; column 0 keeps JTable's Boolean checkbox renderer.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		return;
	}
	
    //============================================
    // 期間の範囲を取得する
    //============================================
	private void getTerm(int yy,int mm,int dd) {
		int savyy = yy;
		int savmm = mm;
		int savdd = dd;
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the -1 here and the +1 when reading back.
		cal.set(savyy, (savmm - 1), savdd);
		cal.add(Calendar.MONTH, 1);
		// Adds one month, then subtracts one day: from month 2 day 1 this gives the last day of
		// month 2, either 28 or 29.
		cal.add(Calendar.DATE, -1);
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DATE);
		// Both bounds are yyyymmdd integers, so they compare numerically with the date column in
		// the query.
		sterm = (savyy * 10000) + (savmm * 100) + savdd;
		eterm = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
	}

    //============================================
    // 印刷ボタン処理
    //============================================
	private boolean printProc() {

		ArrayList<Integer> lstuserid = new ArrayList<Integer>();
		for (int i = 0;i < jTable1.getRowCount();i++) {
			// Column 0 holds the Boolean values set by addRow and the select-all and clear-all
			// buttons.
			boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
			if (blnPrint){
				// Takes the id from the hidden table at the same row index; it holds the int read
				// with getInt.
				lstuserid.add((int) jTable2.getValueAt(i, 0));
			}
		}

		// With nothing ticked, returns false so the caller skips the reload and the message stays
		// visible.
		if (lstuserid.size() == 0) {
			lblmsg.setText("利用者が選択されていません。");
			return false;
		}

		int[] userid = new int[lstuserid.size()];
		for (int i = 0;i < lstuserid.size();i++) {
			userid[i] = (int) lstuserid.get(i);
		}

		// Both the index and the text of the dropdown are passed on; pattern is 1 when the first
		// radio is chosen and 0 otherwise.
		int wkcase = cmbcase.getSelectedIndex();
		String wkname = (String) cmbcase.getSelectedItem();
		int wkptn = 0;
		if (rdoptn[0].isSelected()) {
			wkptn = 1;
		}

		//待機カーソル
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report2241.print(userid,sterm,eterm,wkcase,wkname,wkptn);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}
	
	/**
	 * One renderer instance draws every cell, so alignment and background are set again on each
	 * call.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,
				boolean isSelected,boolean hasFocus,int row,int column){
			switch(column){
			case 0:
				this.setHorizontalAlignment(SwingConstants.CENTER);
			case 1:
			case 2:
				this.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				this.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// Even rows are white and odd rows light gray, giving alternating stripes.
			if (row % 2 == 0) {
				this.setBackground(new Color(255,255,255));
			}else {
				this.setBackground(new Color(245,245,245));
			}

			// The superclass sets the cell text, and for a selected row the table's selection
			// colors replace the stripe.
			return super.getTableCellRendererComponent(table,value,
					isSelected,hasFocus,row,column);
		}
	}

}
