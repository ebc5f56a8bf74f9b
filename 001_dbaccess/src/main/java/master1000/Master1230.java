/*
 * A modal dialog lists active users with their assigned drink, filtered by the first kana of the
 * user's reading, and opens Master1231 to add, change or delete a user's drink. setInitial queries
 * SQLite and fills two row-aligned models: a visible table of names and drinks, and a hidden table
 * holding the matching user id and drink id. Clicking a visible row reads the ids from the same
 * row of the hidden table, picks a mode, hides this dialog while Master1231 runs, then reloads the
 * list with the kana filter last chosen.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

public class Master1230 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Master1230";
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Row and column of the last click on jTable1, read by dataMdy and dataDel.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Index of the chosen kana button, from 0 to 10; setInitial is rerun with it after returning
	 * from Master1231.
	 */
	private int savkana = 0;
	private final JToggleButton tglkana[] = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;
	private int tblline = 0;
	/**
	 * Mode passed to Master1231: "add", "mdy" or "del".
	 */
	private String tblmode = null;
	private int tbluserid = 0;
	private int tbldrinkid = 0;
	/**
	 * Button labels; index 0 means no filter, and indexes 1 to 10 match the cases in setInitial's
	 * switch.
	 */
	private String arykana[] = { "全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ" };
	private DefaultTableModel model1;
	private String cname1[] = { "利用者", "ドリンク", "削除" };
	private String rowData1[][] = { { "", "", "" } };
	private DefaultTableModel model2;
	private String cname2[] = { "userid", "drinkid" };
	private String rowData2[][] = { { "", "" } };
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private ResultSet rsUserJoin;
	private LogWrite logWrite = new LogWrite();

	/**
	 * Constructor
	 */
	public Master1230(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		setSize(470, 630);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();
		// When modal is true, setVisible blocks until the dialog is hidden, so the constructor
		// returns only after the back button or another hide.
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(460, 620));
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
			btnend.setBounds(360, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which releases a blocked modal setVisible in the
					// caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(90, 50, 350, 530);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTable1
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Starts with the single blank row from rowData1; setItem and setInitial remove it
			// before loading.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// 編集不可
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // カラム幅の変更不可
			jHeader.setReorderingAllowed(false); // カラム位置の変更不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(2).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// A click outside any row leaves the selection at -1 and does nothing.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Column 2 is the delete column; a click on any other column opens the add
						// or change flow.
						if (colNo != 2) {
							dataMdy();
						}
						else if (colNo == 2) {
							// 削除
							dataDel();
						}
						// Clearing the selection lets the same row be clicked again after the
						// reload.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(390, 50, 30, 530);
			jScrollPane2.setViewportView(getJTable2());
			// ID保持用の非表示テーブル
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * This method initializes jTable2
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// 編集不可
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // カラム幅の変更不可
			jHeader.setReorderingAllowed(false); // カラム位置の変更不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * This method initializes tglkana
	 * 
	 * @return tglkana
	 */
	private JToggleButton getTglkana(int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack down the left edge 25 pixels apart, e.g. index 3 sits at y = 3*25+50 =
			// 125.
			int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Remembering the index lets moveDialog reload with the same filter.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	/**
	 * Set Item
	 * 
	 * @param なし
	 */
	private void setItem() {
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 475, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		// Removes the blank initial rows so no placeholder row shows before loading.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// The ButtonGroup makes the 11 kana buttons mutually exclusive; index 0 (all) is selected
		// at start to match savkana.
		group = new ButtonGroup();
		for (int i = 0; i < 11; i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}

	/**
	 * Set Initial
	 * 
	 * @param lnkkana
	 */
	private void setInitial(int lnkkana) {
		// Clears the message and both models so each reload replaces, rather than appends to, the
		// previous rows.
		lblmsg.setText("");
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;
			sqlQuery = "";
			// *******************************************************************
			// 利用者の読み込み
			// *******************************************************************
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			// The filter compares the first character of kana1; voiced and half-voiced forms are
			// included with their base row, e.g. case 2 matches both カ and ガ.
			switch (lnkkana) {
			case 1:
				// 　あいうえお
				sqlQuery += " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				// 　かきくけこがぎぐげご
				sqlQuery += " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				// 　さしすせそざじずぜぞ
				sqlQuery += " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				// 　たちつてとだぢづでど
				sqlQuery += " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				// 　なにぬねの
				sqlQuery += " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				// 　はひふへほばびぶべぼぱぴぷぺぽ
				sqlQuery += " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				// 　まみむめも
				sqlQuery += " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				// 　やゆよ
				sqlQuery += " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				// 　らりるれろ
				sqlQuery += " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				// 　わをん
				sqlQuery += " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
				break;
			// Index 0 and any other value add no kana condition, so all active users are listed.
			case 0:
			default:
				break;
			}
			sqlQuery += " )";

			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",IFNULL(drink.id,0) AS drinkid,IFNULL(drink.drink,'') AS drink";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			// LEFT JOIN keeps users with no drinktbl row; IFNULL then gives them drinkid 0 and an
			// empty drink name, which dataMdy treats as "add". A user with several drinktbl rows
			// appears once per row.
			sqlQuery += " LEFT JOIN drinktbl AS drink ON drink.userid = userfixed.id";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			// The loop relies on readSequential and readNext returning null once no row remains;
			// each pass adds one row to both models at the same index.
			while (rsUserJoin != null) {
				int wkuserid = rsUserJoin.getInt("id");
				int wkdrinkid = rsUserJoin.getInt("drinkid");
				// The two name parts are joined with no separator.
				String wkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
				String wkdrink = rsUserJoin.getString("drink");
				model1.addRow(new Object[] { wkname, wkdrink, "" });
				model2.addRow(new Object[] { wkuserid, wkdrinkid });
				// 次のレコードを読込む
				rsUserJoin = dbUserJoin.readNext(programname);
			}
		} catch (Exception e) {
			// The log entry records the line number from the top stack frame, the exception class
			// and its message; the table keeps whatever rows were added before the failure.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("利用者の読込に失敗しました。");
		} finally {
			// Runs whether or not the read failed, closing the reader before the connection it
			// uses.
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// The renderer applies to every Object-class column, so it sets striping for the name and
		// drink columns; column 2 keeps the renderer set on its column.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	/**
	 * Update Data
	 * 
	 * @param なし
	 */
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowNo;
		// The ids come from the hidden table at the same row index; this holds only while
		// jTable1's rows are in model order.
		tbluserid = (int) jTable2.getValueAt(tblline, 0);
		tbldrinkid = (int) jTable2.getValueAt(tblline, 1);
		// Drink id 0 comes from the IFNULL in setInitial and means the user has no drink yet, e.g.
		// a user with no drinktbl row opens Master1231 in "add" mode.
		if (tbldrinkid == 0) {
			tblmode = "add";
		} else {
			tblmode = "mdy";
		}
		moveDialog();
	}

	/**
	 * Delete Data
	 * 
	 * @param なし
	 */
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowNo;
		tbluserid = (int) jTable2.getValueAt(tblline, 0);
		tbldrinkid = (int) jTable2.getValueAt(tblline, 1);
		// The drink id is passed as read, including 0 for a user with no drink.
		tblmode = "del";
		moveDialog();
	}

	/**
	 * Move to drink Dialog
	 * 
	 * @param なし
	 */
	private void moveDialog() {
		// This dialog is hidden first so only Master1231 is visible while it is open.
		setVisible(false);
		// 次のウィンドを表示
		new Master1231(jDialog, "ドリンク(Master1231)", true, tblmode, tbluserid, tbldrinkid);
		// Reloading after the Master1231 constructor returns shows any change it made, filtered by
		// the last chosen kana.
		setInitial(savkana);
		setVisible(true);
	}

	// background color
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Names and drinks are left-aligned; any other column keeps the alignment last set on
			// this shared renderer.
			switch (column) {
			default:
				break;
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			}
			// 行単位の色分け
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			// The super call fills in the value and applies the selection colors after the
			// background is set.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
