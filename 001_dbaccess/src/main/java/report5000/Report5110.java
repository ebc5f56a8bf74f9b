/*
 * Shows a dialog listing the report-head rows stored for one day, each with the user's name, kana
 * name, care-level mark and editor name, read from SQLite in kana order. Construction builds the
 * widgets, formats the starting date and calls setInitial, which clears both tables and refills
 * them from the database. The "<" and ">" buttons move the date by one day through SetDate and
 * reload. Each visible row in jTable1 has a twin row in the hidden jTable2 holding its head id,
 * and clicking a row opens Report5111 for that id and then reloads the list.
 */
package report5000;

import connect.CnSQLite;

import dbaccess.DbReportHeadJoin;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

/************************************************
 * ケース記録一覧(Report5110)
 * 
 ************************************************/
public class Report5110 extends JDialog {

	private static final long serialVersionUID = 1L;

	/** プログラムID */
	private final String programname = "Report5110";

	public JFrame frame = null;

	private JDialog jDialog = null;

	private JPanel jPanel = null;

	/**
	 * Holds the main list query and is overwritten by getStaff on every row, so after a load it
	 * contains the last staff query.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;

	/**
	 * Column headings of the visible list; their order must match the values passed to
	 * model1.addRow.
	 */
	private String[] cname1 = { "氏名", "ｶﾅ氏名", "介護度", "編集者" };
	/**
	 * One blank starting row, removed by the first setInitial.
	 */
	private String rowData1[][] = { { "", "", "", "" } };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;

	/**
	 * Hidden single column holding the report-head id for the visible row at the same index.
	 */
	private String[] cname2 = { "id" };
	private String rowData2[][] = { { "" } };

	/**
	 * Index of the last clicked row, used to read the matching id from jTable2.
	 */
	private int rowNo = 0;
	/**
	 * Counts rows loaded by the latest setInitial; reset to zero on each load.
	 */
	private int row = 0;

	private JTextField txtdate = null;

	private JLabel lblmsg = null;

	/**
	 * Static, so the current day is shared by every instance of this dialog and outlives it; it is
	 * concatenated into the SQL as an integer.
	 */
	private static int savdate = 0;
	private String fmtdate = "";

	/** DB */
	private CnSQLite cnSQLite;
	/**
	 * Helpers and result sets are created again on every load and closed in setInitial's finally
	 * block.
	 */
	private DbReportHeadJoin dbReportHeadJoin = null;
	private DbStaff dbStaff = null;
	private ResultSet rsReportHeadJoin = null;
	private ResultSet rsStaff = null;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * コンストラクター
	 * 
	 * @param f
	 *            親フレーム
	 * @param title
	 *            タイトル
	 * @param model
	 *            モーダルフラグ
	 * @param lnkdate
	 *            表示する日付
	 */
	public Report5110(JFrame f, String title, boolean model, int lnkdate) {
		// savdate must be stored before setItem, because setItem formats it and runs the first
		// load.
		super(f, title, model); // 親クラスのコンストラクタ
		savdate = lnkdate;
		setSize(450, 750);
		setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		// Shown last, after the first load; when the modal flag is true this call blocks until the
		// dialog is hidden.
		setVisible(true);
	}

	/**
	 * ＰＡＮＥＬ(jPanel)
	 * 
	 * @return
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(980, 800));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン(btnend)
	 * 
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(new Rectangle(340, 10, 80, 30));
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			// 「戻る」ボタンが押された時の処理
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog without disposing it, which returns control to whoever
					// called setVisible(true).
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 日付移動前へボタン(btnprev)
	 * 
	 * @return
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(new Rectangle(20, 15, 49, 24));
			btnprev.setText("<");
			btnprev.setFocusable(false);
			// 「<」日付前移動ボタンが押された時の処理
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 前日日付に移動
					setDate.addDate(savdate, -1);
					// addDate leaves its result in static fields of SetDate, so they must be read
					// straight after the call and before setInitial reloads for the new day.
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
					// 戻るボタンを使用可能にする
					btnend.setEnabled(true);
				}
			});
		}
		return btnprev;
	}

	/**
	 * 日付移動次へボタン(btnnext)
	 * 
	 * @return
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(new Rectangle(210, 15, 49, 24));
			btnnext.setText(">");
			btnnext.setFocusable(false);
			// 「>」日付次移動ボタンが押された時の処理
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 翌日日付に移動
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
					// 戻るボタンを使用可能にする
					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}

	/**
	 * ＴＡＢＬＥ(jScrollPane1)
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing as-needed policies for the vertical and horizontal scroll
			// bars.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(new Rectangle(20, 50, 400, 650));
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * ＴＡＢＬＥ(jTable1)
	 * 
	 * @return
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// セルが更新出来ないTABLEの生成
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				/**
				 * セルは更新不可とする
				 */
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // サイズの変更 不可
			jHeader.setReorderingAllowed(false); // 列の移動 不可
			// With auto-resize off the preferred widths below are kept as set; they total 380,
			// which fits inside the 400-wide scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択に設定
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);

			// 行高を設定する
			jTable1.setRowHeight(25);

			// 列の幅を変更する
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);

			// tableが選択された時の処理
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// getSelectedRow returns -1 when the click selected nothing, such as a click
					// below the last row.
					int i = jTable1.getSelectedRow();

					// 選択行が選択された時のみ処理する
					if (i != -1) {
						// 選択された行をrowNoに代入
						rowNo = jTable1.getSelectedRow();
						// HEADTABLEのIDを代入する
						int savheadid = (int) jTable2.getValueAt(rowNo, 0);
						// 選択テーブルは消す
						setVisible(false);
						// ケース記録照会の表示
						new Report5111(jDialog, "ケース記録照会(Report5111)", true, savheadid,
								savdate);
						// 初期表示
						setInitial();
						// 選択テーブルを表示する
						setVisible(true);
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * ＴＡＢＬＥ(jScrollPane2)
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(new Rectangle(730, 50, 50, 650));
			jScrollPane2.setViewportView(getJTable2());
			// Hidden and placed beyond the dialog's 450-pixel width; it exists only to hold ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * ＴＡＢＬＥ(jTable2)
	 * 
	 * @return
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			// セルが更新出来ないTABLEの生成
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				/**
				 * セルは更新不可とする
				 */
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // サイズの変更 不可
			jHeader.setReorderingAllowed(false); // 列の移動 不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択に設定
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

			// 行高を設定する
			jTable2.setRowHeight(25);

			// 列の幅を変更する
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(50);

			// tableが選択された時の処理(何もしない)
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * ＴＥＸＴ(txtdate)
	 * 
	 * @return
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			// Not focusable, so the date can only be changed with the arrow buttons.
			txtdate.setBounds(new Rectangle(70, 15, 139, 24));
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	/**
	 * ＭＳＧ(lblmsg)
	 * 
	 * @return
	 */
	private JLabel getLblmsg() {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(new Rectangle(20, 675, 250, 19));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}

	/**
	 * アイテム設定処理
	 */
	private void setItem() {
		// メイン表示
		jPanel.add(getLblmsg(), null);
		// Every component must be created here before setInitial runs, because it uses lblmsg,
		// model1, model2 and jTable1.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtdate(), null);

		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// 日付編集処理
		setDate.fmtDate(savdate);
		// fmtDate also writes its results into SetDate's static fields, which are copied here.
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		// 初期表示
		setInitial();
	}

	/**
	 * 初期表示
	 */
	private void setInitial() {
		lblmsg.setText("");

		// テーブル行削除①
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		// テーブル行削除②
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		row = 0;

		String ckname = "";
		String ckkana = "";
		String cklevel = "";
		String ckstaff = "";
		int wkheadid = 0;

		// ＤＢからのデータを受取るクラス=クラスインスタンス
		try {
			// SQLiteのコネクション取得
			cnSQLite = new CnSQLite();

			// ReportHeadJoinのDBにアクセスするクラスのインスタンス
			dbReportHeadJoin = new DbReportHeadJoin();
			// Staffのアクセスするクラスのインスタンス
			dbStaff = new DbStaff();

			rsReportHeadJoin = null;
			rsStaff = null;

			sqlQuery = "";
			// The CTE keeps only reportheadtbl rows whose deldate is empty and whose date equals
			// savdate; the left joins keep a row even when no user or care-level entry matches,
			// leaving those columns null.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,editorid,level";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND date = " + savdate;
			sqlQuery += " )";
			// ※cntl結合
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.editorid AS editorid";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			// ReportHeadJoinTBLのクエリー実行
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,
					programname);

			// The helper returns null when there are no rows or no more rows, which ends the loop;
			// an empty day leaves both tables empty.
			while (rsReportHeadJoin != null) {
				wkheadid = rsReportHeadJoin.getInt("id");

				// 氏名設定
				ckname = Objects.toString(rsReportHeadJoin.getString("name1"), "") + " "
						+ Objects.toString(rsReportHeadJoin.getString("name2"), "");

				// ｶﾅ氏名設定
				ckkana = Objects.toString(rsReportHeadJoin.getString("kana1"), "") + " "
						+ Objects.toString(rsReportHeadJoin.getString("kana2"), "");

				// 介護度マーク設定
				cklevel = rsReportHeadJoin.getString("levelmark");

				// 編集者設定
				ckstaff = getStaff(rsReportHeadJoin.getInt("editorid"));

				// テーブルに１行追加する
				model1.addRow(new Object[] { ckname, ckkana, cklevel, ckstaff });
				// HEADTABLEのIDを保持する
				model2.addRow(new Object[] { wkheadid });
				// Both rows are added together so that row i of jTable1 always matches row i of
				// jTable2.
				row++;

				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		} catch (Exception e) {
			// The log entry takes the line number from the top stack frame; rows added before the
			// failure stay in the tables.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		} finally {
			// 各クラス毎にクローズ処理をする
			if (dbReportHeadJoin != null) {
				dbReportHeadJoin.closeDB(programname);
			}
			if (dbStaff != null) {
				dbStaff.closeDB(programname);
			}

			// データベースのクローズ処理
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
		// カラムの寄せと行の背景色を設定する
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	/**
	 * Looks up one staff row by id and joins name1 and name2 with a space, returning an empty
	 * string when the helper returns null; an SQLException is passed up to setInitial's catch
	 * block.
	 */
	private String getStaff(int pstaffid) throws SQLException {
		String rtnname = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pstaffid;

		// StaffTBLのクエリー実行
		rsStaff = dbStaff.readSequential(sqlQuery, programname);

		if (rsStaff != null) {
			rtnname = rsStaff.getString("name1") + " "
					+ rsStaff.getString("name2");
		}
		return rtnname;
	}

	/**
	 * ＴＢＬ内容の寄せと行の背景色
	 * 
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// 0,1列・・・左寄せ
			// それ以外・・・中央
			switch (column) {
			case 0:
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			default:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}

			// 行の色を交互にする(奇数行セルの色を変える)
			if (row % 2 == 0) {
				// 番号・行が変わるごとに背景色を変える
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			// Called last because setBackground here sets the unselected colour, which the
			// superclass uses only when the cell is not selected, so the selection highlight still
			// shows.
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}
}
