/*
 * Lists users in userfixedtbl whose deldate is empty, with a care-level mark looked up in cntltbl.
 * The list is filtered by the first katakana of kana1, chosen with eleven toggle buttons.
 * setInitial rebuilds two row-aligned models: model1 for the visible columns, and model2, in a
 * hidden table, for each user's id. Clicking a row opens Master1111 in modify mode, clicking the
 * fourth column opens it in delete mode, and 新規 opens it in add mode. moveDialog hides this dialog
 * meanwhile and re-reads the list with the saved filter once Master1111's constructor returns.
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

/**
 * 利用者一覧
 * 行クリックで変更、削除列で削除、新規で追加の利用者画面(Master1111)を開く
 */
public class Master1110 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Master1110";
	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnnew = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	/**
	 * Row and column of the last click, copied by the mouse listener before dataMdy or dataDel
	 * reads them.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Index into arykana and the case number in setInitial's switch. It is kept so that a reload
	 * after Master1111 keeps the chosen filter.
	 */
	private int savkana = 0;
	/**
	 * One button per entry of arykana, 11 in all; index 0 shows everyone.
	 */
	private final JToggleButton tglkana[] = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;
	private int tblline = 0;
	/**
	 * One of "add", "mdy" or "del", passed to Master1111 together with tblid, which is 0 for a new
	 * user.
	 */
	private String tblmode = null;
	private int tblid = 0;
	private String arykana[] = { "全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ" };
	private DefaultTableModel model1;
	private String cname1[] = { "氏名", "ｶﾅ氏名", "介護度", "削除" };
	/**
	 * Placeholder row needed to build the model; setItem and setInitial remove it before any data
	 * is shown.
	 */
	private String rowData1[][] = { { "", "", "", "" } };
	private DefaultTableModel model2;
	private String cname2[] = { "id" };
	private String rowData2[][] = { { "" } };
	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private ResultSet rsUserJoin;
	private LogWrite logWrite = new LogWrite();

	/**
	 ************************************************************
	 * @param f 親フレーム
	 * @param title タイトル名
	 * @param model モーダル
	 ************************************************************
	 */
	public Master1110(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		setSize(530, 630);
		setLocationRelativeTo(null);
		// The panel must exist before setItem, which adds components directly to the jPanel field.
		add(getJPanel(), null);
		setItem();
		// When model is true this call blocks until 戻る hides the dialog, so the constructor
		// returns only then.
		setVisible(true);
	}

	//*****************************************
	//画面描画
	//*****************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(520, 620));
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
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(90, 555, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(90, 50, 410, 500);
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				@Override
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// -1 when the click hits no row, for example below the last one; then nothing
					// opens.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// 3列目は削除、それ以外は変更
						if (colNo != 3) {
							dataMdy();
						}
						else if (colNo == 3) {
							dataDel();
						}
						// Runs after Master1111 has closed and the list has reloaded, so no row
						// stays highlighted.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(450, 50, 30, 500);
			jScrollPane2.setViewportView(getJTable2());
			// ID保持用の非表示テーブル
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * Holds the ids. Its rows stay aligned with jTable1 because setInitial adds one row to each
	 * model per record.
	 */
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
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
		}
		return jTable2;
	}

	private JToggleButton getTglkana(int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Stacks the buttons 25 pixels apart from y 50, level with the list's top: ix 0 sits
			// at 50 and ix 10 at 300.
			int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// ix is this button's own index, captured when the button is created, so each
					// button reloads with its own filter.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	private void setItem() {
		lblmsg = new JLabel();
		lblmsg.setBounds(160, 558, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		// Drops the placeholder row built from rowData1. getJScrollPane1 must run first, since it
		// creates model1.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		// The group keeps at most one kana button selected at a time.
		group = new ButtonGroup();
		for (int i = 0; i < 11; i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
		// Starts with 全 selected, which adds no kana condition.
		tglkana[0].setSelected(true);
		savkana = 0;
		setInitial(savkana);
	}

	/**
	 ************************************************************
	 * 初期表示
	 * @param lnkkana カナ頭文字(0:全)
	 ************************************************************
	 */
	private void setInitial(int lnkkana) {
		lblmsg.setText("");
		// Both models are cleared together, so row i of model1 keeps matching id i of model2.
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
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			// IFNULL turns a missing care-level row into an empty mark instead of null.
			sqlQuery += ",IFNULL(cntl.stritem02,'') AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			// The LEFT JOIN keeps users whose level has no CARELEVEL row; they still appear, with
			// an empty mark.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			// Each case matches the first character of kana1 against one kana row, voiced forms
			// included. For example, case 6 accepts ハ, バ and パ and the rest of that row. Case 0
			// and any other value add no condition.
			switch (lnkkana) {
			case 1:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ワ','ヲ','ン')";
				break;
			case 0:
			default:
				break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			// readSequential returns the first row or null, so an empty result skips the loop and
			// leaves both tables empty.
			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
			while (rsUserJoin != null) {
				int wkid = rsUserJoin.getInt("id");
				String wkname = rsUserJoin.getString("name1") + rsUserJoin.getString("name2");
				String wkkana = rsUserJoin.getString("kana1") + rsUserJoin.getString("kana2");
				String wklevel = rsUserJoin.getString("levelmark");
				model1.addRow(new Object[] { wkname, wkkana, wklevel, "" });
				// wkid is boxed to Integer, which dataMdy and dataDel rely on when they cast the
				// cell back.
				model2.addRow(new Object[] { wkid });
				// 次のレコードを読込む
				rsUserJoin = dbUserJoin.readNext(programname);
			}
		} catch (Exception e) {
			// Logs the program name, the line number of the top stack frame, the exception class
			// and its message.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("利用者の読込に失敗しました。");
		} finally {
			// Runs after an error too, so each reload releases the DbUserJoin statement and calls
			// closeCN.
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Applies only to columns without their own renderer, so the delete column keeps
		// BtnCellRenderer.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	//**********************
	//新規作成処理
	//**********************
	private void dataNew() {
		lblmsg.setText("");
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}

	//**********************
	//変更処理
	//**********************
	private void dataMdy() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
		// Reads the id from the hidden table at the clicked row index. This holds because jTable1
		// has no sorter to reorder its rows.
		tblid = (Integer) jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	//**********************
	//削除処理
	//**********************
	private void dataDel() {
		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
		tblid = (Integer) jTable2.getValueAt(tblline, 0);
		moveDialog();
	}

	//*****************************************
	//入力ダイアログ移動
	//*****************************************
	private void moveDialog() {
		// The dialog stays hidden while Master1111 is open. setInitial then re-reads with savkana,
		// so additions, changes and deletions show on return.
		setVisible(false);
		new Master1111(jDialog, "利用者(Master1111)", true, tblmode, tblid);
		setInitial(savkana);
		setVisible(true);
	}

	//**********************************************
	//Cellスタイル変更
	//**********************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Name and kana are left-aligned; the level column is centred.
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}
			// 行単位の色分け
			if (row % 2 == 0) {
				// Even rows are white and odd rows light grey.
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
