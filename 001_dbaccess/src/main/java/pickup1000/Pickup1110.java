/*
 * Lists current users for picking, filtered by the first kana of their reading, and opens the
 * Pickup1111 dialog for the chosen one. Eleven toggle buttons in a ButtonGroup select a kana row
 * index, and setInitial rebuilds the list for that index with a query against userfixedtbl. Two
 * table models are filled in step: the visible one holds name, kana name and care level, and a
 * hidden one holds each user's id in the same row. A click on the visible table reads the id from
 * the hidden table at the same index and passes it on.
 */
package pickup1000;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

//*******************************************************************************
// 利用追加・振替・休み(Pickup1110)
//*******************************************************************************
public class Pickup1110 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String programname = "Pickup1110";

	private JPanel jPanel = null;
	private String sqlQuery;			// SQL文

	// ボタン定義
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column order here must match the order of values added in setInitial and the widths set in
	 * getJTable1.
	 */
	private String[] cname1 = { "氏名", "ｶﾅ氏名", "介護度" };
	/**
	 * One empty placeholder row, removed by the first setInitial call before real rows are added.
	 */
	private String[][] rowData1 = { { "", "", "" } };
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * The hidden table's single column holds Integer ids; the click handler casts them with (int),
	 * so only rows added by setInitial are read there.
	 */
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	/**
	 * Eleven slots, one per entry of arykana; each button's index is also the switch case used to
	 * filter the query.
	 */
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;

	/**
	 * Index of the kana button currently selected, 0 meaning no kana filter.
	 */
	private int savkana = 0;
	/**
	 * Today as a yyyymmdd integer, used to drop users whose use has already ended.
	 */
	private int savdate = 0;

	// ｶﾅ定義
	private String[] arykana = { "全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ" };

	// Connect
	private CnSQLite cnSQLite;

	private LogWrite logWrite = new LogWrite();

	//*******************************************************************************
	// コンストラクタ
	//
	// 引数：
	//     JFrame f
	//     String title
	//     boolean model
	//*******************************************************************************
	public Pickup1110(JFrame f, String title, boolean model) {
		super(f, title, model);
		setSize(420, 780);
		setLocationRelativeTo(null);

		add(getJPanel(), null);
		setItem();
		setVisible(true);

	}
	//*******************************************************************************
	// パネル
	//*******************************************************************************
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(400, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//*******************************************************************************
	// 終了ボタン
	//*******************************************************************************
	private JButton getBtnend() {
		if ( btnend == null ) {
			btnend = new JButton();
			btnend.setBounds(310, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			// タブ遷移除外
			btnend.setFocusable(false);

			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});

		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if ( jScrollPane1 == null ) {
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(90, 50, 300, 650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if ( jTable1 == null ) {
			// テーブルモデルの作成と特定のセルを編集不可にする
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			// テーブルの作成
			jTable1 = new JTable(model1);

			// ヘッダー
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jHeader.setBackground(new Color(220,220,220));

			// 列幅の自動調整禁止
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 単一行選択を設定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// クリックしてもフォーカスをあてない
			jTable1.setFocusable(false);
			// 行高
			jTable1.setRowHeight(25);

			// 個別列幅Set
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);

			// クリック時のイベントリスナー
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					int i = jTable1.getSelectedRow();
					// getSelectedRow returns -1 when nothing is selected, so clicks that select no
					// row are ignored.
					if(i != -1) {
						// jTable2 は jTable1 と同じ行に利用者IDを持つ
						int wkuserid = (int) jTable2.getValueAt(i, 0);
						// This dialog is hidden while Pickup1111 is open and shown again
						// afterwards; the list is not reloaded on return.
						setVisible(false);
						new Pickup1111(Pickup1110.this, "利用追加・振替・休み(Pickup1111)", true, wkuserid);
						// Clearing the selection lets the same row be clicked again to open the
						// user once more.
						jTable1.clearSelection();
						setVisible(true);
					}
				}
			});

		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if ( jScrollPane2 == null ) {
			jScrollPane2 = new JScrollPane(20, 30);
			// Placed just right of the visible table but hidden; it exists only to keep the ids
			// aligned row for row with jTable1.
			jScrollPane2.setBounds(390, 50, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			// 利用者IDを保持するだけの非表示テーブル
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if ( jTable2 == null ) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
		}
		return jTable2;
	}

	private JToggleButton getTglkana(int ix) {
		// Buttons are created lazily, once per index, so repeated calls return the same button and
		// add no second listener.
		if ( tglkana[ix] == null ) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack downwards 25 pixels apart from y = 50; index 10 gives 10 * 25 + 50 =
			// 300.
			int posy = ix * 25 + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// ix is the method parameter captured by the listener, so each button reloads
					// the list with its own index.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}
	//*******************************************************************************
	// 詳細設定
	//*******************************************************************************
	private void setItem() {

		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// ｶﾅ
		group = new ButtonGroup();
		// Adding all eleven buttons to one ButtonGroup keeps exactly one kana selected at a time.
		for (int i = 0; i < 11; i++) {
			jPanel.add(getTglkana(i), null);
			group.add(tglkana[i]);
		}
		// Starts on the first button, which adds no kana condition, so the first list shows all
		// current users.
		tglkana[0].setSelected(true);
		savkana = 0;

		// 本日(yyyymmdd)
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// The yyyyMMdd text is parsed to an int so it can be compared with the integer useend
		// column.
		savdate = Integer.parseInt(fmt.format(date));

		// Runs after the tables and buttons exist, because setInitial reads model1, model2 and
		// jTable1.
		setInitial(savkana);

	}
	//*******************************************************************************
	// 初期処理
	//
	// 引数：
	//     lnkkana:ｶﾅ区分
	//*******************************************************************************
	private void setInitial(int lnkkana) {

		// リスト表示
		for (int i = (model1.getRowCount() - 1); i >= 0; i--) {
			// Rows are removed from the last index down so the remaining indexes stay valid while
			// the model shrinks.
			model1.removeRow(i);
		}
		for (int i = (model2.getRowCount() - 1); i >= 0; i--) {
			model2.removeRow(i);
		}
		try {
			cnSQLite = new CnSQLite();

			// 削除済、利用終了の利用者を除外する
			sqlQuery = "";
			sqlQuery = sqlQuery + "SELECT";
			sqlQuery = sqlQuery + " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
			// A left join keeps users whose level has no CARELEVEL entry; for them levelmark is
			// null and the care column shows empty.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userfixed.deldate = ''";
			sqlQuery = sqlQuery + " AND (userfixed.useend = 0 OR userfixed.useend >= ?)";
			// 抽出条件追加(ｶﾅ)
			switch (lnkkana) {
			// substr counts from 1, so only the first character of kana1 is tested; most rows also
			// accept the voiced and half-voiced forms, and index 0 falls through with no extra
			// condition.
			case 1:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				sqlQuery = sqlQuery + " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
				break;
			}
			// Sorted by family then given kana, which is the order both tables are filled in.
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";

			try (PreparedStatement ps = CnSQLite.connect.prepareStatement(sqlQuery)) {
				// Binds today to the only placeholder, the useend comparison; the kana filter is
				// fixed text and needs no binding.
				ps.setInt(1, savdate);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					int chkid = rs.getInt("id");
					String chkname = rs.getString("name1") + " " + rs.getString("name2");
					String chkkana = rs.getString("kana1") + " " + rs.getString("kana2");
					String chklevelname = rs.getString("levelmark");
					// Both models get exactly one row per result, so a row index in jTable1 always
					// points at the same user's id in jTable2.
					model1.addRow(new Object[] { chkname, chkkana, chklevelname });
					model2.addRow(new Object[] { chkid });
				}
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// On failure the tables keep whatever rows were added before the error, possibly none.
			JOptionPane.showMessageDialog(this, "利用者一覧の取得に失敗しました。", programname, JOptionPane.ERROR_MESSAGE);
		} finally {
			cnSQLite.closeCN();
		}
		// Set after each load; the renderer is stateless apart from what it sets on each call, so
		// replacing it does no harm.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	//*******************************************************************************
	//	テーブルのセル内容を設定
	//*******************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer {
		/**
		 * One instance draws every cell, so alignment and background are set again on each call
		 * rather than left from the previous cell.
		 */
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table
				, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			switch (column) {
				case 0:
				case 1:
					setHorizontalAlignment(DefaultTableCellRenderer.LEFT);		// 左寄せ
					break;
				default:
					setHorizontalAlignment(DefaultTableCellRenderer.CENTER);	// 中央寄せ
					break;
			}

			// 2色で交互に色分け
			if (row % 2 == 0) {
				// Even rows are white and odd rows use the panel's pale green, giving alternating
				// stripes.
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 255, 240));
			}

			// The superclass call supplies the value text and, for a selected row, the table's
			// selection colours.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}

}
