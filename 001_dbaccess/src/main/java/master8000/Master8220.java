/*
 * A modal dialog that lists active users from userfixedtbl who have canceltbl records in a chosen
 * date range, and deletes those records for the ticked users. For each user it shows 有 under kinds
 * 1, 2 and 3 (追加, 振替, 休み) when a record of that kind exists, and lists the user only if at least
 * one kind matches. The visible table jTable1 and the hidden table jTable2 are filled row by row
 * together, so row i of jTable2 holds the user id for row i of jTable1. Picking either date
 * reloads the list through setInitial. The 更新 button deletes the ticked users' records of the
 * ticked kinds in one transaction, then reloads.
 */
package master8000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Master8220 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname = "Master8220";//*プログラム名とクラス名を一致させる
	public JFrame frame = null;
	/**
	 * Stays null in the code shown; it is passed as the owner to each DatePicker.
	 */
	public static JDialog jDialog = null;
//画面表示部品	
	private JPanel	jPanel = null;
	private String sqlQuery = "";
	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 holds the Boolean tick; columns 3 to 5 hold 有 or an empty string for kinds 1 to 3.
	 */
	private String[] cname1 = { "", "氏名", "ｶﾅ氏名", "追加", "振替", "休み" };
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	/**
	 * Gives jTable2 one empty starting row, which setInitial removes before the first load.
	 */
	private String[][] rowData2 = { {""} };
	private JTextField txtfdate = null;
	private JTextField txttdate = null;
	private JCheckBox chkkind[] = new JCheckBox[3];
	private JLabel lbllit = null;
	private JLabel lblmsg = null;
	/**
	 * Year, month and day of the start date, passed to DatePicker so the calendar opens on the
	 * current choice.
	 */
	private int sdateyy = 0;
	private int sdatemm = 0;
	private int sdatedd = 0;
	/**
	 * Start date packed as yyyymmdd: year Y, month 3, day 7 gives Y*10000 + 307.
	 */
	private int sdate = 0;
	private int edateyy = 0;
	private int edatemm = 0;
	private int edatedd = 0;
	private int edate = 0;
	private String arykind[] = {"追加","振替","休み"};
	/**
	 * Inclusive date bounds for the cancel lookup and the delete, kept in the same yyyymmdd form
	 * as sdate and edate.
	 */
	private int tblfdate = 0;
	private int tbltdate = 0;
	private CnSQLite cnSQLite;
	private DbUserFixed dbUserFixed;
	private DbCancel dbCancel;
	private ResultSet rsUserFixed;
	private ResultSet rsCancel;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	/**
	 * The layout is built first, then setItem adds the components, sets today's dates and loads
	 * the list. Because the dialog is modal when model is true, setVisible(true) does not return
	 * until the dialog is hidden.
	 */
	public Master8220(JFrame f,String title,boolean model) {
		super(f,title,model);
		setSize(390, 630);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
//項目設定
		setItem();
		setVisible(true);
	}
//パネル
    private JPanel getJPanel(){
        if (jPanel == null){
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240,240,240));
            // Components are placed with absolute bounds because the layout manager is null.
            jPanel.setPreferredSize(new Dimension(390, 580));
            jPanel.setLayout(null);
        }
        return jPanel;
    }
//終了ボタン	
    private JButton getBtnend(){
    	if (btnend == null){
    		btnend = new JButton();
     		btnend.setBounds(280, 10, 80, 30);
     		btnend.setText("戻る");
     		btnend.setFocusable(false);
//ボタンの処理
     		btnend.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e) {
    				// Hides the dialog without disposing it, which lets a modal constructor call
    				// return.
    				setVisible(false);
    			}
    		});
    	}
    	return btnend;
    }
 //更新ボタン  
    private JButton getBtnupt(){
    if (btnupt == null){
        btnupt = new JButton();
        int posx = 200;
    	btnupt.setBounds(posx, 550, 80, 30);
        btnupt.setText("更新");
        btnupt.setFocusable(false);
    	btnupt.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e) {
    			// The button is disabled while the delete runs. After a successful delete the
    			// list is reloaded, and the button is enabled again in both cases.
    			btnupt.setEnabled(false);
    			if(deleteData()) {
    				setInitial();
    				lblmsg.setText("削除しました。");
    				btnupt.setEnabled(true);
    			}else {
    				btnupt.setEnabled(true);
    			}
    		}
        });
    }
    return btnupt;
    }
 //取消ボタン  
    private JButton getBtncan(){
    if (btncan == null){
        btncan = new JButton();
        int posx = 280;
    	btncan.setBounds(posx, 550, 80, 30);
        btncan.setText("取消");
        btncan.setForeground(Color.RED);
        btncan.setFocusable(false);
        btncan.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e) {
            		// Clears only the displayed text. tblfdate and tbltdate keep their values, so
            		// later reloads and deletes still use the last picked range.
            		txtfdate.setText("");
            		txttdate.setText("");
            	}
            });
      }
      return btncan;
    }
 //全選択ボタン  
    private JButton getBtnset(){
    if (btnset == null){
        btnset = new JButton();
        btnset.setBounds(20,530, 79, 24);
        btnset.setText("全選択");
        btnset.setFocusable(false);
        btnset.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e) {
            		// Sets the Boolean in column 0 of every row. The select-all and clear-all
            		// buttons and deleteData all read this column.
            		for (int i = 0; i < jTable1.getRowCount(); i++) {
            			jTable1.setValueAt(true, i, 0);
            		}
            	}
            });
      }
      return btnset;
    }
 //全解除ボタン  
    private JButton getBtnres(){
    if (btnres == null){
        btnres = new JButton();
        btnres.setBounds(100,530, 79, 24);
        btnres.setText("全解除");
        btnres.setFocusable(false);
        btnres.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e) {
            		for (int i = 0; i < jTable1.getRowCount(); i++) {
            			jTable1.setValueAt(false, i, 0);
            		}
            	}
            });
      }
      return btnres;
    }
 // 開始日付
    private JTextField getTxtfdate(){
    	if (txtfdate == null){
    		txtfdate = new JTextField();
    		txtfdate.setBounds(20, 50, 119, 24);
    		txtfdate.setBackground(new Color(255, 255, 255));
    		txtfdate.setFocusable(false);
         	txtfdate.setEditable(false);
    		txtfdate.setHorizontalAlignment(JTextField.CENTER);
//カレンダ開く
    		txtfdate.addMouseListener(new MouseAdapter() { 
    			public void mouseClicked(MouseEvent e) {
//カレンダ画面表示
    				new DatePicker(jDialog,"開始日付",true,sdateyy,sdatemm,sdatedd);
    				// swDate and the sav fields are static on DatePicker and are read after the
    				// modal picker returns. Nothing changes unless swDate is true.
    				if (DatePicker.swDate) {
    					sdateyy = DatePicker.savyy;
    					sdatemm = DatePicker.savmm;
    					sdatedd = DatePicker.savdd;
    					// The start bound is not checked against the end bound. If start is later
    					// than end, BETWEEN matches no rows, so the list comes back empty.
    					sdate = sdateyy * 10000 + sdatemm * 100 + sdatedd;
    					tblfdate = sdate;
    		    		setDate.fmtYmd(sdate);
    		   			txtfdate.setText(setDate.fmtymd);
    		   			// Reloads the list immediately so the 有 marks match the new range.
    		   			setInitial();
    				}
    			}
    		});
    	}
    	return txtfdate;
    }
 // 終了日付
    private JTextField getTxttdate(){
    	if (txttdate == null){
    		txttdate = new JTextField();
    		txttdate.setBounds(170, 50, 119, 24);
    		txttdate.setBackground(new Color(255, 255, 255));
    		txttdate.setFocusable(false);
          	txttdate.setEditable(false);
    		txttdate.setHorizontalAlignment(JTextField.CENTER);
//カレンダ開く
    		txttdate.addMouseListener(new MouseAdapter() { 
    			public void mouseClicked(MouseEvent e) {
//カレンダ画面表示
    				new DatePicker(jDialog,"終了日付",true,edateyy,edatemm,edatedd);
    				if (DatePicker.swDate) {
    					edateyy = DatePicker.savyy;
    					edatemm = DatePicker.savmm;
    					edatedd = DatePicker.savdd;
    		    		edate = edateyy * 10000 + edatemm * 100 + edatedd;
    		    		// Same packing and reload as for the start date, applied to the end bound.
    		    		tbltdate = edate;
    		    		setDate.fmtYmd(edate);
    		   			txttdate.setText(setDate.fmtymd);
    		   			setInitial();
    				}
    			}
    		});
    	}
    	return txttdate;
    }
 // 種別
    private JCheckBox getChkkind(int ix){ 
       	if (chkkind[ix] == null){
       		chkkind[ix] = new JCheckBox(arykind[ix]);
       		// The boxes sit 90 pixels apart: index 0 at x=20, index 1 at 110, index 2 at 200.
       		// Their array index plus one is the kind number used in SQL.
       		int posx = 20 + (ix * 90);
    		chkkind[ix].setBounds(posx, 90, 89, 24);
       		chkkind[ix].setBackground(new Color(255, 255, 255));
       		chkkind[ix].setBorderPainted(true);
       		chkkind[ix].setBorder(new LineBorder(Color.DARK_GRAY));
       		chkkind[ix].setHorizontalAlignment(JCheckBox.CENTER);
       		chkkind[ix].addKeyListener(new KeyAdapter() {
    	        @Override
    	        public void keyPressed(KeyEvent e) {
    	        	e.getKeyCode();
    	        }
       		});
       		chkkind[ix].addActionListener(new ActionListener(){
       			public void actionPerformed(ActionEvent e) {
       				chkkind[ix].isSelected();
       			}
       		});
       	}
       	return chkkind[ix];
    }
//一覧
    private JScrollPane getJScrollPane1(){ 
        if (jScrollPane1 == null){
        	jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
        	jScrollPane1.setBounds(20, 130, 340, 400);
        	jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }
   private JTable getJTable1(){
//modelを作成する
        if (jTable1 == null) {
        	model1 = new MyTableModel(cname1, 0)
//選択列以外のセルの変更を不可にする
        	{  
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the tick column accepts edits. The name and 有 columns are display only.
					if (column == 0) {
						return true;
					}else {
						return false;
					}
				}
			};
        	// No row sorter is installed, so view row indexes equal model row indexes. deleteData
        	// relies on this when it pairs jTable1 rows with jTable2 ids.
        	jTable1 = new JTable(model1);
        	JTableHeader jHeader = jTable1.getTableHeader();
//項目移動不可
        	jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable(false);
            jTable1.setRowHeight(25);
//列サイズ
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(30);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(30);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(30);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(30);
           jTable1.addMouseListener(new MouseAdapter() { 
           	    public void mouseClicked(MouseEvent e) {
           	     }
           	});        
        }
        return jTable1;
   }	
//id一覧(非表示)
    private JScrollPane getJScrollPane2(){ 
        if (jScrollPane2 == null){
        	jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);  
        	jScrollPane2.setBounds(360, 130, 50, 400);
        	jScrollPane2.setViewportView(getJTable2());
        	// Hidden holder of user ids, one per row, in the same order as jTable1.
        	jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }
   private JTable getJTable2(){
//modelを作成する
        if (jTable2 == null) {
        	model2 = new DefaultTableModel(rowData2, cname2)
//セルの変更を不可にする
        	{  
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
        	jTable2 = new JTable(model2);
        	JTableHeader jHeader = jTable2.getTableHeader();
//項目移動不可
        	jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
            jTable2.setRowHeight(25);
//列サイズ
            jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
           jTable2.addMouseListener(new MouseAdapter() { 
           	    public void mouseClicked(MouseEvent e) {
           	     }
           	});        
        }
        return jTable2;
   }	
    private void setItem() {
//ラベル
    	lbllit = new JLabel();
    	lbllit.setBounds(140, 50, 29, 24);
    	lbllit.setHorizontalAlignment(SwingConstants.CENTER);
        lbllit.setBackground(new Color(230, 230, 230));
        lbllit.setOpaque(true);
        lbllit.setBorder(new LineBorder(Color.black));
        lbllit.setText("〜");
        jPanel.add(lbllit);
//ラベル
    	lblmsg = new JLabel();
    	lblmsg.setBounds(20, 555, 300, 24);
        lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");
        jPanel.add(lblmsg);
//パネルに項目を追加
        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnupt(), null);
        jPanel.add(getBtncan(), null);
        jPanel.add(getBtnset(), null);
        jPanel.add(getBtnres(), null);
        jPanel.add(getTxtfdate(), null);
        jPanel.add(getTxttdate(), null);
        // Adds all three kind checkboxes. deleteData reads chkkind[0] to chkkind[2] directly, so
        // all three must exist before a delete.
        for (int i = 0; i < 3; i++) {
        	jPanel.add(getChkkind(i), null);
        }
        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);
//本日の年月日取得
        Calendar cal = Calendar.getInstance();
//開始日付
        sdateyy = cal.get(Calendar.YEAR);
        // Calendar months count from 0, so one is added to get 1 to 12.
        sdatemm = cal.get(Calendar.MONTH) + 1;
        sdatedd = cal.get(Calendar.DAY_OF_MONTH);
        sdate = sdateyy * 10000 + sdatemm * 100 + sdatedd;
        tblfdate = sdate;
        setDate.fmtYmd(sdate);
        txtfdate.setText(setDate.fmtymd);
//終了日付
        edateyy = sdateyy;
        edatemm = sdatemm;
        edatedd = sdatedd;
        edate = edateyy * 10000 + edatemm * 100 + edatedd;
        tbltdate = edate;
        setDate.fmtYmd(edate);
        txttdate.setText(setDate.fmtymd);
//表読込
        setInitial();
    }
//リスト表示
    private void setInitial(){
//クリア
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
        	model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
        	model2.removeRow(i);
        }
        try {
            cnSQLite = new CnSQLite();
            dbUserFixed = new DbUserFixed();
            dbCancel = new DbCancel();
            rsUserFixed = null;
            rsCancel = null;
//表に表示(SQL文を作成)	
            sqlQuery = "";
    		sqlQuery += " SELECT";
    		sqlQuery += " userfixed.id AS id";
    		sqlQuery += ",userfixed.name1 AS name1";
    		sqlQuery += ",userfixed.name2 AS name2";
    		sqlQuery += ",userfixed.kana1 AS kana1";
    		sqlQuery += ",userfixed.kana2 AS kana2";
    		sqlQuery += " FROM";
    		sqlQuery += " userfixedtbl AS userfixed";
    		sqlQuery += " WHERE";
    		// Only users whose deldate is empty are listed, ordered by the two kana fields.
    		sqlQuery += "     userfixed.deldate = ''";
    		sqlQuery += " ORDER BY";
    		sqlQuery += " userfixed.kana1,userfixed.kana2";
    		rsUserFixed = dbUserFixed.readSequential(sqlQuery,programname);
    		// A null result set from readSequential or readNext ends the loop, so null is treated
    		// as no more rows.
    		while(rsUserFixed != null) {
    			int chkid = rsUserFixed.getInt("id");
    			String chkname = rsUserFixed.getString("name1") + " " + rsUserFixed.getString("name2");
    			String chkkana = rsUserFixed.getString("kana1") + " " + rsUserFixed.getString("kana2");
    			// Each user triggers three extra queries, one per kind, all within tblfdate to
    			// tbltdate inclusive.
    			String chkok1 = getCancel(1,rsUserFixed.getInt("id"),tblfdate,tbltdate);
    			String chkok2 = getCancel(2,rsUserFixed.getInt("id"),tblfdate,tbltdate);
    			String chkok3 = getCancel(3,rsUserFixed.getInt("id"),tblfdate,tbltdate);
//レコードがあればセット
    			if(!chkok1.equals("") || !chkok2.equals("") || !chkok3.equals("")) {
    				// The name columns join the two name parts with a single space.
    				model1.addRow(new Object[]{false,chkname,chkkana,chkok1,chkok2,chkok3});
    				// The id is added as an Integer. deleteData unboxes it with an int cast.
    				model2.addRow(new Object[]{chkid});
    			}
    			rsUserFixed = dbUserFixed.readNext(programname);
            }
        } catch (Exception e) {
        	// The log line records the class name, the line number of the top stack frame, the
        	// exception type and its message.
        	StackTraceElement[] st = e.getStackTrace();
            String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
        }finally {
//          db閉じる
    		dbUserFixed.closeDB(programname);
    		dbCancel.closeDB(programname);
    		cnSQLite.closeCN();
        }
//センター
        jTable1.setDefaultRenderer(Object.class, new MyRenderer());
    }
    /**
     * Returns 有 when canceltbl has at least one undeleted row for this user and kind dated from
     * psdate to pedate inclusive, and returns an empty string otherwise. A non-null result set
     * from readSequential is taken to mean a match.
     */
    private String getCancel(int pkind,int puserid,int psdate,int pedate) { 
    	String rtnok = "";
    	sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " canceltbl AS cancel";
		sqlQuery += " WHERE";
		sqlQuery += "     deldate = ''";
		// The user id, kind and dates are ints, so the query text is built by plain concatenation.
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " AND kind = " + pkind;
		sqlQuery += " AND date BETWEEN " + psdate + " AND " + pedate;
		sqlQuery += " ORDER BY";
		sqlQuery += " kind,date";
		rsCancel = dbCancel.readSequential(sqlQuery,programname);
		if(rsCancel != null) {
			rtnok = "有";
		}
    	return rtnok;
    }
    //レコード削除処理
    private boolean deleteData() {
    	// Returns true only when every delete for every ticked row succeeds and the commit runs. A
    	// false return leaves the list unchanged.
    	boolean rtncode = false;
    	int ix = 0;
    	String strkind = "";
    	// Builds a comma-separated kind list from the ticked boxes. For example, ticking 休み and 追加
    	// gives "1,3", and ticking only 振替 gives "2". ix only marks whether a kind has already
    	// been written.
    	if (chkkind[0].isSelected()) {
    		ix++;
    		strkind = "1";
    	}
    	if (chkkind[1].isSelected()) {
    		if (ix == 0) {
    			ix++;
    			strkind = "2";
    		}else {
    			strkind += ",2"; 
    		}
    	}
    	if (chkkind[2].isSelected()) {
    		if (ix == 0) {
    			ix++;
    			strkind = "3";
    		}else {
    			strkind += ",3"; 
    		}
    	}
    	// With no kind ticked, nothing is opened or deleted. The message label tells the user to
    	// choose a kind.
    	if (strkind.equals("")) {
    		lblmsg.setText("種別を選択してください。");
    		return false;
    	}
        try {
            cnSQLite = new CnSQLite();
            dbCancel = new DbCancel();
//トランザクション開始
            cnSQLite.dataAutoCommit(false);
    		for (int i = 0; i < jTable1.getRowCount(); i++) {
        		// Unboxes the Boolean tick. Rows come from setInitial, which always stores false,
        		// or from the select buttons or the editor, which store Booleans.
        		boolean chkmark = (boolean)jTable1.getValueAt(i, 0);
            	if (chkmark) {
    // id	
    				int wkuserid = (int)jTable2.getValueAt(i, 0);
    // 削除-SQL文作成	
            		sqlQuery = "";
            		sqlQuery += " DELETE";
            		sqlQuery += " FROM";
            		sqlQuery += " canceltbl";
            		sqlQuery += " WHERE";
            		sqlQuery += "     userid = " + wkuserid;
            		// The delete uses the same inclusive range and user as the listing, limited to
            		// the kinds in strkind. It removes those rows outright rather than setting
            		// deldate.
            		sqlQuery += " AND date BETWEEN " + tblfdate + " AND " + tbltdate;
            		sqlQuery += " AND kind IN(" + strkind + ")";
    //実行
            		rtncode = dbCancel.dataDelete(sqlQuery,programname);
            		// The first failed delete rolls back all earlier deletes in this run and
            		// returns false. The finally block still closes the handles.
            		if (!rtncode) {
        				cnSQLite.dataRollback();
        				return rtncode;
    				}
            	}
            }
//コミット
            cnSQLite.dataCommit();	
            cnSQLite.dataAutoCommit(true);	
    		// Set only after the commit, so a ticked-nothing run still returns true and triggers a
    		// reload.
    		rtncode = true;
        } catch (Exception e) {
//ロールバック
        	cnSQLite.dataRollback();
        	StackTraceElement[] st = e.getStackTrace();
            String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
    		rtncode = false;
        }finally {
//          db閉じる
    		dbCancel.closeDB(programname);
    		cnSQLite.closeCN();
        }
        return rtncode;
    }
//   センター
    private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
        @Override
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
//列によって配置を設定(0,1列:左 他:中央)
            switch (column){
            	case 0:
            	case 1:
                	setHorizontalAlignment(SwingConstants.LEFT);
                	break;
                default:
                	setHorizontalAlignment(SwingConstants.CENTER);
                	break;
            }
//行によって色を設定
            if (row%2==0){
            	setBackground (new Color(255,255,255));
            }else{
            	setBackground (new Color(245,245,245));
            }
            // The superclass call applies the selection colours and value on top of the alignment
            // and background set above.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
    
   /**
    * Table model whose column 0 reports Boolean, so JTable draws and edits it as a checkbox.
    */
   public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
	
		public MyTableModel(Object[] columnNames, int rowCount){
			super(columnNames, rowCount);
		}
	// 列の型を得る
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch(columnIndex){ 
				case 0:
					return Boolean.class;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					return Object.class;
				default:
					// Reached only for a column index above 5. It takes the class of the value in
					// row 0, so it needs at least one row with a non-null value in that column.
					return getValueAt(0, columnIndex).getClass();
			}
		}
	}
  }
