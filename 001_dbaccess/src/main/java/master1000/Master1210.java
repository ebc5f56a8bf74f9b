/*
 * Shows a list dialog of transfer-time records, each pairing two users with a direction arrow and
 * minutes, read from SQLite through DbTransferJoin with both user rows left-joined in. The
 * constructor builds the panel, then setItem adds the widgets and loads every record. A column of
 * eleven initial toggle buttons reloads the list through setInitial, filtered by the first
 * katakana of the first user's reading. Each visible row has a twin row in a hidden one-column
 * table that holds the record id. Clicking a row, the delete column or the new button hands a mode
 * and id to Master1211, then reloads the list with the same filter.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbTransferJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

public class Master1210 extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every DbTransferJoin call and used as the prefix of each log line.
	 */
	private final String		programname = "Master1210";

	public JFrame				frame = null;
	private JDialog				jDialog = null;
	private JPanel				jPanel = null;
	/**
	 * Rebuilt from an empty string on each call to setInitial, so no filter from an earlier load
	 * carries over.
	 */
	private String sqlQuery;
	private JButton				btnend = null;			// Endボタン
	private JButton				btnnew = null;			// 新規ボタン

	private JTable				jTable1 = null;
	private JScrollPane			jScrollPane1 = null;
	private JTable				jTable2 = null;
	private JScrollPane			jScrollPane2 = null;

	/**
	 * Written by the table click handler just before dataMdy or dataDel reads it, so it always
	 * holds the row that was clicked.
	 */
	private int					rowNo = 0;				// Table行
	private int					colNo = 0;				// Table列
	
	/**
	 * Index of the chosen initial button; moveDialog passes it back to setInitial so the reload
	 * keeps the same filter.
	 */
	private int					savkana = 0;
	/**
	 * Index i matches arykana[i] for the button text and case i of the switch in setInitial.
	 */
	private final JToggleButton[] tglkana= new JToggleButton[11];
	private ButtonGroup			group = null;
	
	private JLabel 				lblmsg = null;

	/**
	 * tblmode and tblid are the two values handed to Master1211; tblid stays 0 in "add" mode.
	 */
	private int					tblline = 0;
	private String				tblmode = null;
	private int					tblid = 0;

	// 2. Data
	private String arykana[] = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};					// イニシャルボタン
	private DefaultTableModel 	model1;
	private String				cname1[] = {"利用者","住所","方向","利用者","住所","時間（分）","削除"};		// コロムタイトル
	/**
	 * Placeholder row only; setItem removes it before any data is added.
	 */
	private String				rowData1[][] = {{"","","","","","",""}};

	private DefaultTableModel 	model2;
	/**
	 * The id column lives in a hidden table whose row i belongs to row i of jTable1, since both
	 * are filled and cleared together.
	 */
	private String				cname2[] = {"id"};										// コロムタイトル
	private String				rowData2[][] = {{""}};

	private CnSQLite			cnSQLite;
	private DbTransferJoin		dbTransferJoin;
	private ResultSet			rsTransferJoin;

	private LogWrite			logWrite = new LogWrite();

	public Master1210(JFrame f, String title, boolean modal
						) {
		super(f, title, modal);							// 親があるモーダルダイアログ
		jDialog = this;

		setSize(820, 630);								// 位置・サイズ
		setLocationRelativeTo(null);
		// getJPanel must run before setItem, which adds its widgets straight to the jPanel field.
		this.add(getJPanel(), null);
		setItem();
		// On a modal dialog this call blocks until the dialog is hidden, for example by the back
		// button.
		setVisible(true);
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(810, 620));
			// A null layout means each child is placed only by its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// 1. Header
	// 1.1 Endボタン処理
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(710, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which lets the constructor's setVisible(true) call
					// return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// 1.3 新規ボタン処理
	private JButton getBtnnew() {
		if(btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(90, 550, 60, 30);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					// Clears the selection so the next click on any row, even the same one, still
					// reports a selected row.
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	private JScrollPane getJScrollPane1() {								// for JTable
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(90, 50, 700, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				// Cells can't be edited, so a click only selects, and the mouse handler decides
				// what that click means.
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);		// カラムサイズ変更不可
			jHeader.setReorderingAllowed(false);	// カラム移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動リサイズ機能をオフへ
			jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	// カラム幅設定
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			// A renderer set on one column takes precedence over the default renderer installed
			// later by setInitial.
			jTable1.getColumnModel().getColumn(6).setCellRenderer(new subroutine.BtnCellRenderer("del"));	// 7列目にボタン
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A selected row of -1 means the click hit no row and nothing happens.
					int i = jTable1.getSelectedRow();
					if (i == -1) {
					} else {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Column 6 is the delete column; a click on any other column opens the
						// record for change.
						if (colNo != 6) {
							dataMdy();
						}
						else if (colNo == 6) {
							dataDel();
						}
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {								// for JTable
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// This table is never shown and only holds ids.
			jScrollPane2.setBounds(490, 50, 30, 500);		// 非表示
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);					// 非表示
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);		// カラムサイズ変更不可
			jHeader.setReorderingAllowed(false);	// カラム移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動リサイズ機能をオフへ
			jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	// カラム幅設定
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	private JToggleButton getTglkana(final int ix) {
		if (tglkana[ix] == null) {
			 tglkana[ix] = new JToggleButton();
		     int posx = 20;
		     // Buttons stack 25 pixels apart from y = 50; for example, index 3 sits at y = 125 and
		     // index 10 at y = 300.
		     int posy = (ix*25) + 50;
			 tglkana[ix].setBounds(posx, posy, 50, 24);
			 tglkana[ix].setText(arykana[ix]);
			 tglkana[ix].addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent mouseevent){
					// The ButtonGroup keeps this button selected; the click only stores the index
					// and reloads the list.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	// 情報エリア
	private void setItem(){
		// メッセージエリア;
		lblmsg = new JLabel();
		lblmsg.setBounds( 20, 475, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		// ボタンエリア
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		// 左エリア
		jPanel.add(getJScrollPane1(), null);
		// model1 exists at this point because getJScrollPane1 built the table first; the loop runs
		// from the end so removal does not shift the rows still to be visited.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);						// Table内JFrame表示時の混入値削除
		}
		// 右エリア　表示なし
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);						// Table内JFrame表示時の混入値削除
		}
		// 利用者イニシャル
		group = new ButtonGroup();
		// Each button joins one ButtonGroup, so only one initial can be selected at a time.
		for ( int i = 0; i < 11; i++ ) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}

		// Selects the first button, whose index 0 means no filter, and does the first load.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}

	private void setInitial(int lnkkana){
		// lblmsg has to exist already, which setItem ensures by creating it before this first
		// call.
		lblmsg.setText("");
		// 左右操作
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);						// Table内JFrame表示時の混入値削除
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);						// Table内JFrame表示時の混入値削除
		}

		try {
			cnSQLite = new CnSQLite();
			dbTransferJoin = new DbTransferJoin();
			rsTransferJoin = null;
			sqlQuery = "";

			// The CTE keeps transfertbl rows whose deldate equals the empty string; both user rows
			// are then left-joined, so a transfer whose user is not found is still listed, with
			// null name and address columns.
			sqlQuery += "WITH";
			sqlQuery += " transfer AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery +=	"     deldate = ''";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " transfer.*";
			sqlQuery += ",userfixed1.name1 AS user1name1,userfixed1.name2 AS user1name2,userfixed1.kana1 AS user1kana1,userfixed1.kana2 AS user1kana2";
			sqlQuery += ",userfixed1.address AS user1address";
			sqlQuery += ",userfixed2.name1 AS user2name1,userfixed2.name2 AS user2name2,userfixed2.kana1 AS user2kana1,userfixed2.kana2 AS user2kana2";
			sqlQuery += ",userfixed2.address AS user2address";
			sqlQuery += " FROM";
			sqlQuery += " transfer";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed1 ON userfixed1.id = transfer.user1id";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed2 ON userfixed2.id = transfer.user2id";
			sqlQuery += " WHERE";
			// An always-true condition, so each filter below can simply append " AND ...".
			sqlQuery +=	"     0 = 0";
			// Each case matches the first character of user1kana1 against one row of the katakana
			// table, with its voiced forms; for example, index 2 accepts カ through コ and ガ through
			// ゴ.
			switch ( lnkkana ) {
				case 0:
					break;  // 全件
				case 1:
					// 利用者1のカナ頭文字で絞込み
					sqlQuery += " AND substr(user1kana1,1,1) in('ア','イ','ウ','エ','オ')";
					break;
				case 2:
					sqlQuery += " AND substr(user1kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
					break;
				case 3:
					sqlQuery += " AND substr(user1kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
					break;
				case 4:
					sqlQuery += " AND substr(user1kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
					break;
				case 5:
					sqlQuery += " AND substr(user1kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
					break;
				case 6:
					sqlQuery += " AND substr(user1kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
					break;
				case 7:
					sqlQuery += " AND substr(user1kana1,1,1) in('マ','ミ','ム','メ','モ')";
					break;
				case 8:
					sqlQuery += " AND substr(user1kana1,1,1) in('ヤ','ユ','ヨ')";
					break;
				case 9:
					sqlQuery += " AND substr(user1kana1,1,1) in('ラ','リ','ル','レ','ロ')";
					break;
				case 10:
					sqlQuery += " AND substr(user1kana1,1,1) in('ワ','ヲ','ン')";
					break;
				// Any index outside 0 to 10 adds no filter and lists every record.
				default:
					break; // 全件
			}
			sqlQuery += " ORDER BY";
			sqlQuery +=	" user1kana1,user1kana2,user2kana1,user2kana2";
			// 正順
			rsTransferJoin = dbTransferJoin.readSequential(sqlQuery, programname);
			// readSequential returns the first row and readNext each following one; the loop stops
			// when either of them returns null.
			while (rsTransferJoin != null) {
				String	wkid;										// 自動更新ID
				String	wkuser1name;								// 利用者氏名
				String	wkuser1addr;								// 利用者住所
				String	wkuser2name;								// 利用者氏名
				String	wkuser2addr;								// 利用者住所
				String	wktransfer;									// 移動時間
				String	wkdirection;								// 方向矢印

				String	wk1;
				String	wk2;
				// The id goes into model2 in the same step as the visible row goes into model1,
				// which keeps the two tables in step.
				wkid = Integer.toString(rsTransferJoin.getInt("id"));
				wk1 = rsTransferJoin.getString("user1name1");
				wk2 = rsTransferJoin.getString("user1name2");
				// Family and given name are joined with no separator.
				wkuser1name = wk1 + wk2;
				wkuser1addr = rsTransferJoin.getString("user1address");
				wk1 = rsTransferJoin.getString("user2name1");
				wk2 = rsTransferJoin.getString("user2name2");
				wkuser2name = wk1 + wk2;
				wkuser2addr = rsTransferJoin.getString("user2address");
				wktransfer = Integer.toString(rsTransferJoin.getInt("transfer"));
				wkdirection = "";
				wkdirection = "--->";
				// The values follow the order of cname1; the delete cell holds an empty string,
				// and its column renderer draws the button.
				model1.addRow(new Object[]{wkuser1name, wkuser1addr, wkdirection, wkuser2name, wkuser2addr, wktransfer, ""});
				model2.addRow(new Object[]{wkid});
				rsTransferJoin = dbTransferJoin.readNext(programname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line is the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so both the reader and the connection get closed on
			// every path.
			dbTransferJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Installed after each load; it sets alignment and row shading for every column except 6,
		// which keeps its button renderer.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	// 行挿入
	private void dataNew(){
		tblmode = "add";					// add,mdy,del,dsp
		tblid = 0;
		moveDialog();
	}

	// 行編集
	private void dataMdy(){
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";					// add,mdy,del,dsp
		// Reads the id from the hidden table at the clicked row's index and parses the string that
		// setInitial stored there.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	// 行削除
	private void dataDel(){
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";					// add,mdy,del,dsp
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	private void moveDialog() {
		// This dialog is hidden while Master1211 runs; the reload and the re-show come after its
		// constructor returns.
		setVisible(false);
		new Master1211(jDialog, "移動時間マスタ(Master1210)", true,
											tblmode, tblid);
		setInitial(savkana);
		setVisible(true);
	}

	/**
	 * The renderer instance is reused for every cell, so alignment and background are set again on
	 * each call instead of being left from the previous cell.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

 		public Component getTableCellRendererComponent(
									JTable table, Object value, boolean isSelected, boolean hasFocus,
									int row, int column){
			switch(column){
				case 0:	// 利用者名
				case 1:	// 住所
				case 3:	// 利用者名
				case 4:	// 住所
					setHorizontalAlignment(LEFT);
					break;
				case 2:	// 矢印
				case 6:	// 削除
					setHorizontalAlignment(CENTER);
					break;
				case 5:	// 時間
					setHorizontalAlignment(RIGHT);
					break;
			}
			// Even rows are white and odd rows light grey; for example, row 0 is white and row 1
			// is 245,245,245.
			if (row%2==0){
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Reports Object for columns 0 to 3 and Boolean for column 4.
	 */
	public class MyTableModel extends DefaultTableModel {
        private static final long serialVersionUID = 1L;
				
		public MyTableModel(Object columnNames[], int rowCount) {
			super(columnNames, rowCount);
		}

		public Class<?> getColumnClass(int columnIndex){
			switch (columnIndex){
			case 0: 			// 利用者名
			case 1:				// 住所
			case 2:				// 矢印
			case 3:				// 利用者名
				return Object.class;
			case 4:				// 住所
				return Boolean.class;
			default: 
				// Any other column takes the class of the value in row 0.
				return getValueAt(0, columnIndex).getClass();		// 画面情報入手時
			}
		}
	}
}
