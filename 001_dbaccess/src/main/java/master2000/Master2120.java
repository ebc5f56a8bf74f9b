/*
 * Maintains holidays in a dialog with two tabs. The first tab's panel comes from Master212B. The
 * second lists resttbl rows with kind 1 and an empty deldate, each date stored as month*100+day.
 * On that tab the user adds a date from month and day combo boxes, or deletes one through the
 * button column. tbl1id and tbl1date are filled in the same loop as model1, so a table row index
 * also indexes both lists. Each add or delete opens a CnSQLite and a DbRest and closes them in
 * finally. It then calls readRest so the list shows what the table holds.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

/***********************************************************************************
 * サブ機能    : 休日設定
 * プログラム名: 休日設定(Master2120)
 * タブ        : 定休日(Master212B 曜日) / 休日(resttbl kind=1 毎年の月日 mmdd)
 ***********************************************************************************/
public class Master2120 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Master2120";

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	//ボタン設定
	private JButton btnend = null;
	private JButton btnadd = null;

	//タブ
	private JTabbedPane tp = null;
	private JPanel jp2 = null;
	/**
	 * Created with the dialog. getTp puts its panel in the first tab and calls getJp() on it again
	 * whenever that tab is chosen.
	 */
	private Master212B master212B = new Master212B();

	//休日一覧
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String cname1[] = {"休日", ""};
	/**
	 * Placeholder row needed to build the model; readRest clears it before loading.
	 */
	private String rowData1[][] = {{"", ""}};
	/**
	 * Row-aligned with model1; dataDel takes the clicked row's id from here.
	 */
	private ArrayList<Integer> tbl1id = new ArrayList<Integer>();
	/**
	 * The mmdd values currently listed, which dataAdd checks to refuse a date already shown.
	 */
	private ArrayList<Integer> tbl1date = new ArrayList<Integer>();

	//月日
	private JComboBox<Integer> cmbmm = null;
	private JComboBox<Integer> cmbdd = null;
	private JLabel lblmm = null;
	private JLabel lbldd = null;
	private JLabel lblmsg = null;

	//月の日数（2月は29日まで）
	private final int arydays[] = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	//データベース接続クラスの宣言
	private CnSQLite cnSQLite;
	private DbRest dbRest;
	private ResultSet rsRest;

	//ログ書出
	private LogWrite logWrite = new LogWrite();

	/**
	 * コンストラクタ
	 * @param f
	 * @param title
	 * @param model
	 */
	public Master2120(JFrame f, String title, boolean model)
	{
		super(f, title, model);
		frame = f;

		this.setSize(400, 420);
		this.setLocationRelativeTo(null);
		// The panel must be added before setItem, which adds components to the jPanel field
		// directly.
		this.add(this.getJPanel(), null);
		setItem();
		setVisible(true);
	}

	/**
	 * メインパネル
	 * @return
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null) {
			jPanel = new JPanel();
			//背景色
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(380, 400));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/** 戻るボタン*/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/** 追加ボタン*/
	private JButton getBtnadd() {
		if (btnadd == null) {
			btnadd = new JButton();
			btnadd.setBounds(240, 250, 80, 30);
			btnadd.setText("追加");
			btnadd.setFocusable(false);
			btnadd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataAdd();
				}
			});
		}
		return btnadd;
	}

	/**
	 * タブ（定休日・休日）
	 */
	private JTabbedPane getTp() {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(10, 50, 365, 325);

			tp.addTab("定休日", null, master212B.getJp(null, frame), null);
			tp.addTab("休日", null, getJp2(), null);

			tp.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e){
					//タブ切替時に表示し直す
					switch (tp.getSelectedIndex()){
					case 0:
						master212B.getJp();
						break;
					case 1:
						lblmsg.setText("");
						// Re-reading each time this tab is chosen shows rows changed since the
						// last load.
						readRest();
						break;
					}
				}
			});
			tp.setFocusable(false);
		}
		return tp;
	}

	/**
	 * 休日タブ
	 */
	private JPanel getJp2() {
		if (jp2 == null) {
			jp2 = new JPanel();
			jp2.setLayout(null);
			jp2.setBackground(new Color(255, 245, 245));

			jp2.add(getJScrollPane1(), null);

			cmbmm = new JComboBox<Integer>();
			cmbdd = new JComboBox<Integer>();
			// One loop fills both boxes: months 1 to 12 and days 1 to 31. dataAdd checks later
			// whether the day fits the month.
			for (int i = 1; i <= 31; i++) {
				if (i <= 12) {
					cmbmm.addItem(i);
				}
				cmbdd.addItem(i);
			}
			cmbmm.setBounds(20, 250, 50, 30);
			cmbdd.setBounds(110, 250, 50, 30);
			lblmm = new JLabel("月");
			lblmm.setBounds(75, 250, 30, 30);
			lbldd = new JLabel("日");
			lbldd.setBounds(165, 250, 30, 30);

			//メッセージ
			lblmsg = new JLabel();
			lblmsg.setBounds(20, 225, 300, 24);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");

			jp2.add(cmbmm, null);
			jp2.add(lblmm, null);
			jp2.add(cmbdd, null);
			jp2.add(lbldd, null);
			jp2.add(getBtnadd(), null);
			jp2.add(lblmsg, null);
		}
		return jp2;
	}

	/**
	 * 休日一覧表示領域
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 10, 200, 210);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * 休日一覧
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				// セルを修正不可にする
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
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);

			//ボタンをテーブルにセットする
			jTable1.getColumnModel().getColumn(1).setCellRenderer(new BtnCellRenderer("del"));

			//削除をクリックしたとき
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int rowNo = jTable1.getSelectedRow();
					int colNo = jTable1.getSelectedColumn();
					// Only the second column, the delete button, acts; a click on the date cell
					// just clears the selection.
					if (rowNo != -1 && colNo == 1) {
						dataDel(rowNo);
					}
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	/**
	 * 画面項目の配置
	 */
	private void setItem()
	{
		// getTp builds jp2 and jTable1, and with them model1, which readRest needs. readRest
		// cannot run before it.
		jPanel.add(this.getBtnend(), null);
		jPanel.add(this.getTp(), null);
		readRest();
	}

	/**
	 * 休日（kind=1）の読み込み
	 */
	private void readRest()
	{
		// The model and both lists are cleared together so their row indexes stay aligned.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) model1.removeRow(i);
		tbl1id.clear();
		tbl1date.clear();

		try {
			cnSQLite = new CnSQLite();
			dbRest = new DbRest();
			rsRest = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,date";
			sqlQuery += " FROM";
			sqlQuery += " resttbl AS rest";
			sqlQuery += " WHERE";
			sqlQuery += "     kind = 1";
			sqlQuery += " AND deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";

			rsRest = dbRest.readSequential(sqlQuery, programname);
			while (rsRest != null) {
				// date holds mmdd, so 1225 shows as 12月25日, since 1225 / 100 = 12 and 1225 % 100 =
				// 25.
				int wrkdate = rsRest.getInt("date");
				tbl1id.add(rsRest.getInt("id"));
				tbl1date.add(wrkdate);
				//mmdd → m月d日
				model1.addRow(new Object[] {(wrkdate / 100) + "月" + (wrkdate % 100) + "日", ""});
				rsRest = dbRest.readNext(programname);
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			dbRest.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 休日の追加
	 */
	private void dataAdd()
	{
		lblmsg.setText("");
		int wrkmm = (Integer) cmbmm.getSelectedItem();
		// Each box holds a selection from the moment its first item is added, so both unboxing
		// casts get a value.
		int wrkdd = (Integer) cmbdd.getSelectedItem();

		//日付チェック
		if (wrkdd > arydays[wrkmm - 1]) {
			// Reached when the day exceeds arydays for the month. For example, month 4 and day 31
			// give 31 > arydays[3] = 30. February allows 29, so 2月29日 passes.
			String msg = wrkmm + "月" + wrkdd + "日はありません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return;
		}
		//重複チェック
		int wrkdate = wrkmm * 100 + wrkdd;
		// wrkdate packs month and day, so 2 and 29 give 229. The check uses the list from the last
		// readRest.
		if (tbl1date.contains(wrkdate)) {
			String msg = wrkmm + "月" + wrkdd + "日は登録済みです。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A 17-digit timestamp, from the year down to milliseconds, written to both adddate and
		// uptdate.
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbRest = new DbRest();
			dbRest.id = 0;
			dbRest.kind = 1;	//休日
			dbRest.date = wrkdate;
			// Rows of kind 1, keyed by date, are stored with week 0.
			dbRest.week = 0;
			dbRest.adddate = nowDate;
			dbRest.uptdate = nowDate;
			dbRest.deldate = "";
			rtncode = dbRest.dataInsert(programname);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRest.closeDB(programname);
			cnSQLite.closeCN();
		}

		// The list is re-read even when the insert failed, and 追加しました appears only when dataInsert
		// returned true.
		readRest();
		if (rtncode) {
			lblmsg.setText("追加しました。");
		}
	}

	/**
	 * 休日の削除
	 */
	private void dataDel(int prow)
	{
		lblmsg.setText("");
		// The prompt uses the displayed cell, for example 12月25日を削除しますか？
		String msg = model1.getValueAt(prow, 0) + "を削除しますか？";
		int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
		if (rtn != JOptionPane.YES_OPTION) {
			return;
		}

		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbRest = new DbRest();
			// prow also indexes tbl1id, because readRest filled both in one loop.
			dbRest.id = tbl1id.get(prow);
			rtncode = dbRest.dataDelete(programname);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbRest.closeDB(programname);
			cnSQLite.closeCN();
		}

		// Reloaded whether or not the delete succeeded; the message appears only on success.
		readRest();
		if (rtncode) {
			lblmsg.setText("削除しました。");
		}
	}
}
