/*
 * Shows a modal list of users who have at least one reportheadtbl record dated within a chosen
 * month, narrowed by the first katakana of kana1 and sorted by kana. Each row shows the user's
 * name, kana name, care-level label and weekday markers from the userstatetbl row that is valid on
 * savdate. The constructor stores the date and builds the screen. setItem places the components,
 * works out the month, and calls getTerm to set sterm and eterm, then setInitial to fill the
 * tables. The month arrows and kana toggles update savdate or savkana and run the same getTerm and
 * setInitial steps. A hidden table holds each row's user id, and clicking a row opens Report5221
 * for that user and month, then reloads the list.
 */
package report5000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * Both tables are rebuilt from the database on every setInitial call, so this dialog keeps no user
 * data between loads except the ids in model2.
 */
public class Report5220 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Report5220";	//プログラム名

	public JFrame frame = null;
    private JDialog jDialog = null;
    private JPanel jPanel = null;
    /**
     * Rebuilt from an empty string on every load, so filters from a previous kana or month never
     * carry over.
     */
    private String sqlQuery;

    //ボタン
    private JButton btnend = null;
    private JButton btnprev = null;
    private JButton btnnext = null;
    private JTextField txtyymm = null;

    /**
     * Index i matches arykana[i] and case i of the switch in setInitial; index 0 means no kana
     * filter.
     */
    private final JToggleButton[] tglkana = new JToggleButton[11];
    private ButtonGroup group = null;

	private JLabel lblmsg = null;  //実行時のメッセージ出力

	/**
	 * Row index of the last clicked row in jTable1; it is also used to read the id from jTable2.
	 */
	private int rowNo = 0;			//選択行の保持
	/**
	 * Counts the rows added during the current setInitial call and is reset to 0 before each load.
	 */
	private int row = 0;			//ロケーション

	private int savkana = 0;		//かなのカウンター
	/**
	 * Reference date as yyyymmdd; it picks the valid userstatetbl row, and its year and month
	 * decide sterm and eterm.
	 */
	private int savdate = 0;		//yyyymmdd
	private int savyymm = 0;		//yyyymm
	private String fmtyymm = "";	//yyyy/mm修飾
	/**
	 * First and last day of the displayed month as yyyymmdd integers, for example 20240201 and
	 * 20240229, set only by getTerm.
	 */
	private int sterm = 0;
	private int eterm = 0;

    //ユーザーテーブル
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Column order must match the order of values passed to model1.addRow in setInitial.
     */
    private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","日","月","火","水","木","金","土"};
    /**
     * Placeholder blank row so the model starts with one row; setInitial removes it on the first
     * load.
     */
    private String[][] rowData1 = {{"", "", "", "", "", "", "", "", "", ""}};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	/**
	 * Single-column id store kept row-aligned with model1.
	 */
	private String[][] rowData2 = {{""}};


    /**
     * Labels for the kana toggle buttons; "全" at index 0 shows every user.
     */
    private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	private CnSQLite cnSQLite;
    private DbUserJoin dbUserJoin;
	private ResultSet rsUserJoin;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	// コンストラクタ
	public Report5220(JFrame f, String title,  boolean model, int lnkdate) {
		// A lnkdate of 0 makes setItem fall back to today's date.
		super(f, title,  model);
		this.savdate = lnkdate;

		//パネル作成
		setSize(560,750);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();  //画面項目設定
	    // Called last, after all components exist and data has been loaded; when model is true,
	    // this call blocks until the dialog is hidden.
	    setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {

			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));  // シアン
			jPanel.setPreferredSize(new java.awt.Dimension(590,800));
			// With a null layout, every component is positioned by its own setBounds call.
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/* *************************************************** *
	 * 使用ボタンの実体
	 * *************************************************** */
	//戻る
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(450, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Only hides the dialog; for a modal dialog this returns control to the code
					// that opened it.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//前月PREV
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);

			btnprev.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					// SetDate.addMonth receives the current date and -1, and the new savdate and
					// yyyy/mm text are then read back from SetDate's fields.
					setDate.addMonth(savdate, -1);
					savdate = setDate.savdate;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// Splits yyyymmdd, for example 20240315 into 2024 and 3; the day is fixed at 1
					// so getTerm starts at the first of the month.
					int savyy = savdate / 10000;
					int savmm = savdate % 10000 / 100;
					int savdd = 1;
					getTerm(savyy,savmm,savdd);

					setInitial(savkana);  //画面項目設定の表示
				}
			});
		}
		return btnprev;
	}
	//翌月NEXT
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(170, 15, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);

			btnnext.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					setDate.addMonth(savdate, 1);
					savdate = setDate.savdate;
					fmtyymm = setDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					int savyy = savdate / 10000;
					int savmm = savdate % 10000 / 100;
					int savdd = 1;
					getTerm(savyy,savmm,savdd);

					// Reloads with the current kana filter so the list matches the new month's
					// sterm, eterm and savdate.
					setInitial(savkana);  //画面項目設定の表示
				}
			});
		}
		return btnnext;
	}

	//ロケーションTABLE
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The constants 20 and 30 are the Swing values for showing the vertical and horizontal
			// scroll bars only as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(90, 50, 440, 650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				//入力不可
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the preferred widths below (420 px in total) are kept inside
			// the 440 px pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);  //行間の高さ（整数）
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);  //氏名
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);  //カナ氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);  //介護度
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);  //日
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);  //月
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);  //火
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);  //水
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);  //木
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);  //金
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);  //土

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Returns -1 when no row is selected, for example on a click below the last
					// row.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();			//選択位置の保持
						// Relies on model1 and model2 receiving rows in the same order in
						// setInitial; the id was added as an int, so it comes back boxed as an
						// Integer.
						int savuserid = (Integer) jTable2.getValueAt(rowNo, 0);
							setVisible(false);
							// Passes the month bounds so the detail screen covers the same period
							// as this list.
							new Report5221(jDialog, "利用者別ケース記録照会(Report5221)",true,savuserid,sterm,eterm);
							// Reloads before showing this dialog again, so changes made in
							// Report5221 are reflected.
							setInitial(savkana);   //戻ったらグリットを再表示

							setVisible(true);
						}
				}
			});
		}
		return jTable1;
	}

	//ロケーション隠しTABLE
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// Placed outside the 560 px dialog and also set invisible, so it serves only as a
			// store for ids.
			jScrollPane2.setBounds(730, 50, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				//入力不可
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
			jTable2.setFocusable(false); // 行選択不可
			jTable2.setRowHeight(25);  //行間の高さ（整数）
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//ボタン配列
	private JToggleButton getTglkana(final int ix) {
		// Creates each button once; later calls return the cached instance.
		if (tglkana[ix] == null) {

			tglkana[ix] = new JToggleButton();

			int posx = 20;
			// Stacks the buttons 25 px apart starting at y 50, for example index 10 at y 300.
			int posy = (ix * 25)+50;

			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					// Remembers the selected group so month changes and returns from Report5221
					// keep the same filter.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	//年月
	private JTextField getTxtyymm(){
		if(txtyymm==null){
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 15, 99, 24);
			txtyymm.setFocusable(false); // 行選択不可
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	//その他PARTS PAINT
	private void setItem() {

		// Must be created before setInitial runs, because setInitial clears and may set this
		// label.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 725, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);

		jPanel.add(getJScrollPane1(), null);  	//TAB  1
		jPanel.add(getJScrollPane2(), null);  	//TAB  2
		jPanel.add(getTxtyymm(), null);		//年月

		// The button group makes the kana toggles mutually exclusive.
		group = new ButtonGroup();
		for(int i=0 ;i <=10 ;i++){
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}

		tglkana[0].setSelected(true);  //基準インデックス押下
		savkana = 0;

		Date date = new Date();
		SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMdd");
		// Falls back to today only when no lnkdate was passed to the constructor, so the screen
		// opens on the month of the passed date.
		if (savdate == 0) {
			savdate = Integer.parseInt(fmt.format(date));  //基準日付
		}
		// SetDate.fmtYmd is given the yyyymmdd date, and savyymm (yyyymm) and the yyyy/mm display
		// text are read back from SetDate's fields.
		setDate.fmtYmd(savdate);
		savyymm = setDate.savyymm;
		fmtyymm = setDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// Splits yyyymm, for example 202403 into 2024 and 3.
		int savyy = savyymm / 100;
		int savmm = savyymm % 100;
		int savdd = 1;

		getTerm(savyy,savmm,savdd);

		setInitial(savkana);

	}

	/* ******************************* *
	 * 画面の初期化
	 * ******************************* */
	private void setInitial(int lnkkana){

		lblmsg.setText("");

		// Rows are removed from the last to the first so the remaining indexes do not shift during
		// removal.
		for(int i = model1.getRowCount() -1 ; i >= 0; i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() -1 ; i >= 0; i--){
			model2.removeRow(i);
		}
		row = 0;

		try{
		cnSQLite = new CnSQLite();
		dbUserJoin = new DbUserJoin();

		rsUserJoin = null;

		this.sqlQuery="";
		sqlQuery += "WITH";
		sqlQuery += " userfixed AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,name1,name2,kana1,kana2,level";
		sqlQuery += " FROM";
		sqlQuery += " userfixedtbl";
		sqlQuery += " WHERE";
		// Keeps only users whose deldate is empty.
		sqlQuery += "     deldate = ''";
		// lnkkana 0 matches no case, so no kana condition is added; each other case lists a
		// katakana row, including voiced and half-voiced forms where they exist.
		switch(lnkkana){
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
		// ** 期間内に記録のある利用者
		sqlQuery += " AND id IN";
		sqlQuery += "  (";
		sqlQuery += "  SELECT";
		sqlQuery += "  userid";
		sqlQuery += "  FROM";
		sqlQuery += "  reportheadtbl AS reporthead";
		sqlQuery += "  WHERE";
		// The integer bounds are inserted straight into the SQL text, so date is compared as a
		// yyyymmdd number; GROUP BY returns each userid once.
		sqlQuery += "      date BETWEEN " +sterm+" AND "+eterm;
		sqlQuery += "  GROUP BY";
		sqlQuery += "  userid";
		sqlQuery += " )";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " userfixed.id AS id";
		sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
		sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
		sqlQuery += ",cntl.stritem02 AS levelmark";
		sqlQuery += " FROM";
		sqlQuery += " userfixed";
		// A LEFT JOIN keeps users who have no state row covering savdate; their weekday columns
		// are then null, which getInt reads as 0, so no marker is shown.
		sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= "+savdate+" AND userstate.edate >= "+savdate;
		// Looks up the care-level label in cntltbl under the code CARELEVEL; if no row matches,
		// levelmark is null.
		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
		sqlQuery += " ORDER BY";
		sqlQuery += " userfixed.kana1,userfixed.kana2";

		rsUserJoin  = dbUserJoin.readSequential(sqlQuery,"Report5220");

		// A null result set is treated as the end of the data, both from readSequential and from
		// readNext.
		while(rsUserJoin != null){

			int chkid = rsUserJoin.getInt("id");

			String chkname = rsUserJoin.getString("name1") +" "+
							 rsUserJoin.getString("name2");
			String chkkana = rsUserJoin.getString("kana1") +" "+
			 				 rsUserJoin.getString("kana2");

			String chklevelname = rsUserJoin.getString("levelmark");

			String chksun = "";
			// A value of exactly 1 marks a service day with ○; any other value leaves the cell
			// blank.
			if(rsUserJoin.getInt("sun") == 1){
				chksun = "○";
			}
			String chkmon = "";
			if(rsUserJoin.getInt("mon") == 1){
				chkmon = "○";
			}
			String chktue = "";
			if(rsUserJoin.getInt("tue") == 1){
				chktue = "○";
			}
			String chkwed = "";
			if(rsUserJoin.getInt("wed") == 1){
				chkwed = "○";
			}
			String chkthu = "";
			if(rsUserJoin.getInt("thu") == 1){
				chkthu = "○";
			}
			String chkfri = "";
			if(rsUserJoin.getInt("fri") == 1){
				chkfri = "○";
			}
			String chksat = "";
			if(rsUserJoin.getInt("sat") == 1){
				chksat = "○";
			}
			 model1.addRow(new Object[] {
	                    chkname,
	                    chkkana,
	                    chklevelname,
	                    chksun,
	                    chkmon,
	                    chktue,
	                    chkwed,
	                    chkthu,
	                    chkfri,
	                    chksat
	                    });
			 // The id row is added together with its display row so the indexes in jTable2 match
			 // those in jTable1.
			 model2.addRow(new Object[] {
					 chkid
                     });

			 row ++;

			rsUserJoin = dbUserJoin.readNext("Report5220");

		}

		}catch(Exception e){
			//データベースの例外発生時にエラー内容をログ出力
    		StackTraceElement[] st = e.getStackTrace();
			// Logs the line number of the first stack frame together with the exception class and
			// message.
			String strLog = "Report5220=" +st[0].getLineNumber() + " " +e.getClass().getName() +": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		}finally{
			// Runs on both success and failure, so the reader and the connection are closed after
			// every load.
			dbUserJoin.closeDB("Report5220");
			cnSQLite.closeCN();
		}

		//行ごとの背景色と配置を設定
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());

	}

	/**
	 * Sets sterm to the given date and eterm to the last day of that month. For example, 2024,2,1
	 * gives 2024-03-01 after adding a month, 2024-02-29 after subtracting a day, so sterm is
	 * 20240201 and eterm is 20240229.
	 */
	private void getTerm(int pyy,int pmm,int pdd){
		// ** 年月の月初から月末をセット
		int savyy = pyy;
		int savmm = pmm;
		int savdd = pdd;

		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so one is subtracted here and added back when the month
		// is read.
		cal.set(savyy,savmm - 1,savdd);
		cal.add(Calendar.MONTH, 1);  //月末を取得するために、1ヶ月加える
		cal.add(Calendar.DAY_OF_MONTH, -1);  //1を引いた之が月末になる
		// ** 年月日をそれぞれ取得する
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) +1;
		int wrkdd = cal.get(Calendar.DAY_OF_MONTH);

		sterm = savyy * 10000 + savmm * 100 +savdd;
		eterm = wrkyy * 10000 + wrkmm * 100 +wrkdd;
	}

	/**
	 * Left-aligns the two name columns and centres the others, and shades alternate rows white and
	 * light gray.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){

    		switch(column){
    		case 0:
    		case 1:
    			setHorizontalAlignment(JTextField.LEFT);
    			break;
    		default:
    			setHorizontalAlignment(JTextField.CENTER);
    			break;
    		}

			if(row %2==0){
				// On this renderer, setBackground stores the unselected colour that the super call
				// then applies; selected rows still get the table's selection colour.
				this.setBackground(new Color(255,255,255));
			}else {
				this.setBackground(new Color(240,240,240));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
