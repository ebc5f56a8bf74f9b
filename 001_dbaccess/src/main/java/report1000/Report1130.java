/*
 * Loads one day's report heads flagged for a bath into an editable grid and writes the chosen 入浴可否
 * and 入浴状況 back. setItem builds the panel and calls setInitial. setInitial queries reportheadtbl
 * joined to userfixedtbl and cntltbl, turning stored integers into labels, and fills the visible
 * grid and a hidden id table in the same loop. The < and > buttons move the static savdate through
 * SetDate and reload. 更新 commits any open cell edit, validates with chkItem, saves with setBath,
 * and reloads whatever the outcome. The paired label and value arrays are the only translation
 * between grid text and stored numbers, in both directions.
 */
package report1000;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * Dialog listing one day's report heads that have a bath (bath = 1), sorted by kana. 入浴可否 and
 * 入浴状況 are chosen in the grid, and 更新 writes every row back to reportheadtbl in one
 * transaction.
 */
public class Report1130 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Prefix for every logged exception, followed by = and the line number of the exception's top
	 * stack frame.
	 */
	private final String programname = "Report1130";

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnset = null;

	//入浴分
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Holds the five grid columns; chkItem and setBath read columns 3 and 4 by index, so their
	 * position in cname1 must not change.
	 */
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","入浴可否","入浴状況"};
	//DB項目
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};

	private JViewport view = null;

	private JTextField txtdate = null;

	private JLabel lblmsg = null;

	/**
	 * 可否 2可/1否 and 状況 2完了/1拒否/9保留, index-aligned with the grid choices.
	 */
	private String[] arybathflg = {"","可","否"};
	/**
	 * Worked example: 否 sits at index 2 of arybathflg, so it is stored as valbathflg[2] = 1, and a
	 * stored 2 reads back as 可; index 0 pairs the blank label with 0.
	 */
	private int[] valbathflg = {0,2,1};
	private String[] arybathstatus = {"","完了","拒否","保留"};
	/**
	 * Likewise 保留 at index 3 is stored as 9, and a stored 9 is shown as 保留.
	 */
	private int[] valbathstatus = {0,2,1,9};

	/**
	 * Static, so it is shared by every instance; each constructor overwrites it with today's date
	 * as an eight-digit yyyyMMdd integer.
	 */
	private static int savdate = 0;
	/**
	 * Display text for the date box, refreshed from SetDate.fmtymdw after every date change.
	 */
	private String fmtdate = "";

	/**
	 * setInitial and setBath each open a new CnSQLite here and close it in their finally block;
	 * the statement is prepared on the static CnSQLite.connect.
	 */
	private CnSQLite cnSQLite;
	private PreparedStatement psReportHead;
	private ResultSet rsReportHeadJoin;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();


	/**
	 * No date is passed: the list starts on today, like the other three-argument screens.
	 */
	public Report1130(JFrame f, String title, boolean model) {
		super(f,title,model);

		// Formatting today as yyyyMMdd and parsing it gives the integer that setInitial binds to
		// reporthead.date.
		savdate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));

		// UIManager.put changes an application-wide default, so scroll bars created after this
		// line, including both panes built in setItem, are 38 pixels wide.
		UIManager.put("ScrollBar.width", 38);

		setSize(800, 760);
		setLocationRelativeTo(null);			//画面中央表示
		add(getJPanel(), null);
		// setItem adds components straight to the jPanel field, so getJPanel must have run first;
		// setItem also performs the first load.
		setItem();
		// When model is true the dialog is modal, and this call blocks until 戻る hides it.
		setVisible(true);
	}

	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {

		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(690, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//画面を隠す
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {

		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 30, 49, 29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// addDate receives the current savdate and a step of -1; the resulting date
					// and its text are then read from SetDate's static fields.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;

					txtdate.setText(fmtdate);

					// Reload for the new date; choices not yet saved with 更新 are discarded by
					// setInitial.
					setInitial();
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {

		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 30, 49, 29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Same as the < button, with a step of +1.
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;

					txtdate.setText(fmtdate);

					setInitial();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnset() {

		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(450, 10, 80, 49);
			btnset.setText("更新");
			btnset.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//編集中のセルを確定
					if (jTable1.isEditing()) {
						// A combo box choice only reaches model1 once editing stops; without this,
						// chkItem and setBath would read the last changed cell's old value.
						jTable1.getCellEditor().stopCellEditing();
					}
					//入力チェック
					if (!chkItem()) {
						// Nothing is written if any row is incomplete; chkItem has already
						// selected that row and set lblmsg.
						return;
					}

					String msg = "";
					// setBath returns false after rolling back, so this branch tells whether all
					// rows were saved or none.
					if (setBath()) {
						msg = "一括更新(入浴可否、入浴状況)が終了しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
					}else {
						msg = "一括更新(入浴可否、入浴状況)が失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
					}

					// The reload runs in both cases, so the grid shows what is stored; after a
					// failure this replaces the unsaved choices with the stored values.
					setInitial();
				}
			});
		}
		return btnset;
	}

	private JScrollPane getJScrollPane1() {

		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
								JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			// Fixes the header viewport's preferred height at 40 pixels, matching the 40-pixel
			// rows.
			jScrollPane1.setColumnHeader(new JViewport() {
	        private static final long serialVersionUID = 1L;
	        @Override
	        public Dimension getPreferredSize() {
	            Dimension d = super.getPreferredSize();
	            d.height = 40;
	            return d;
	        }
	    });

			jScrollPane1.setBounds(20, 70, 750, 640);

			view = new JViewport();
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}

		return jScrollPane1;
	}

	private JTable getJTable1() {

		if(jTable1 == null) {

			// Only 入浴可否 and 入浴状況 can be edited.
			model1 = new DefaultTableModel(cname1,0){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column){
					return column == 3 || column == 4;
				}
			};

			jTable1 = new JTable(model1);
			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false); // 列幅変更不可
			jHeader1.setReorderingAllowed(false); //列移動不可
			// AUTO_RESIZE_OFF keeps the preferred widths set below, which sum to 650 pixels inside
			// the 750-pixel pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//行選択
			jTable1.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(40);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(130);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(130);

			// 選択肢のエディッタ
			JComboBox<String> cmbbathflg = new JComboBox<String>(arybathflg);
			cmbbathflg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));
			// DefaultCellEditor over a combo box stores the chosen label string in the model,
			// which is exactly what the label lookups in setBath compare against.
			jTable1.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(cmbbathflg));
			JComboBox<String> cmbbathstatus = new JComboBox<String>(arybathstatus);
			cmbbathstatus.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));
			jTable1.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(cmbbathstatus));
			// DefaultTableModel reports Object as the class of every column, so this one renderer
			// draws all five columns.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {

		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(730, 70, 50, 640);
			model2 = new DefaultTableModel(cname2,0);
			jTable2 = new JTable(model2);
			jScrollPane2.setViewportView(jTable2);
			// Never shown. Row i holds the head id of row i of jTable1.
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;
	}

	private JTextField getTxtdate() {

		if(txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 30, 139, 29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}

	private void setItem() {

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 710, 600, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnset(), null);

		jPanel.add(getTxtdate(), null);

		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// fmtDate is given savdate; the date and its display text are read back from SetDate's
		// static fields.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;

		txtdate.setText(fmtdate);

		setInitial();
	}

	/**
	 * Clears both tables, then reloads the heads with a bath for savdate.
	 */
	private void setInitial() {

		// Clears any message left by an earlier check, save or failed load.
		lblmsg.setText("");

		if (jTable1.isEditing()) {
			// An open combo edit is discarded, not committed, before the rows it belongs to are
			// cleared.
			jTable1.getCellEditor().cancelCellEditing();
		}
		// Both models are emptied together so that row i of the grid and row i of the id table
		// keep referring to the same head.
		model1.setRowCount(0);
		model2.setRowCount(0);

		try {
			cnSQLite = new CnSQLite();
			rsReportHeadJoin = null;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.bathflg AS bathflg,reporthead.bathstatus AS bathstatus";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM reportheadtbl AS reporthead";
			// LEFT JOINs keep a head listed even with no matching user or care-level row; the
			// missing columns then come back as SQL NULL.
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// The care-level mark comes from the cntltbl row with code CARELEVEL whose no equals
			// the head's level.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " WHERE reporthead.deldate = '' AND reporthead.date = ? AND reporthead.rstflg = 0";
			sqlQuery += " AND reporthead.bath = 1";		//	入浴対象
			sqlQuery += " ORDER BY kana1,kana2";

			psReportHead = CnSQLite.connect.prepareStatement(sqlQuery);
			// The only placeholder is the date, bound as the yyyyMMdd integer in savdate.
			psReportHead.setInt(1, savdate);
			rsReportHeadJoin = psReportHead.executeQuery();

			while (rsReportHeadJoin.next()) {

				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevel = rsReportHeadJoin.getString("levelmark");

				// A stored value with no choice (e.g. 0) is shown blank.
				String ckbathflg = "";
				// Linear search of the value array; the matching index selects the label. getInt
				// returns 0 for SQL NULL, so a missing value also lands on the blank first entry.
				for (int i = 0; i < valbathflg.length; i++) {
					if (valbathflg[i] == rsReportHeadJoin.getInt("bathflg")) {
						ckbathflg = arybathflg[i];
					}
				}
				String ckbathstatus = "";
				for (int i = 0; i < valbathstatus.length; i++) {
					// Same lookup for 入浴状況; for example, a stored 1 matches index 2 and is shown
					// as 拒否.
					if (valbathstatus[i] == rsReportHeadJoin.getInt("bathstatus")) {
						ckbathstatus = arybathstatus[i];
					}
				}

				model1.addRow(new Object[] {ckname,ckkana,cklevel,ckbathflg,ckbathstatus});
				// getInt's result is boxed to an Integer here, which is why setBath can cast the
				// cell back to Integer.
				model2.addRow(new Object[] {rsReportHeadJoin.getInt("id")});
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()+ ": " + e.getMessage();

			logWrite.logWrite(strLog);
			e.printStackTrace();

			// Rows added before the failure are removed, so the grid never shows part of a list.
			model1.setRowCount(0);
			model2.setRowCount(0);
			lblmsg.setText("入浴対象の読込に失敗しました。");

		} finally {
			cnSQLite.closeCN();
		}
	}

	/**
	 * The rule of the case record (Report1221): with a bath, both 入浴可否 and 入浴状況 are
	 * required. The first row that lacks one is selected and named in the message.
	 */
	private boolean chkItem() {

		lblmsg.setText("");
		// Rows are checked from the top, with 入浴可否 checked before 入浴状況 on each row, and the first
		// gap stops the loop. Example: if row 0 is complete and row 1 has 可 with a blank status,
		// row 1 is selected and the 入浴状況 message is shown.
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			// Cells hold label strings put there by setInitial or the combo editor; the blank
			// label means no choice.
			if (jTable1.getValueAt(i,3).equals("")) {
				jTable1.setRowSelectionInterval(i, i);
				lblmsg.setText("入浴可否を選択してください。");
				return false;
			}
			if (jTable1.getValueAt(i,4).equals("")) {
				jTable1.setRowSelectionInterval(i, i);
				lblmsg.setText("入浴状況を選択してください。");
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes 入浴可否 and 入浴状況 of every row in one transaction. Any failure rolls back all rows.
	 */
	private boolean setBath() {

		// Stays false unless every row has been written and committed.
		boolean rtncode = false;

		// One timestamp, down to milliseconds, is taken before the loop, so every row in this save
		// gets the same uptdate.
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());

		try {
			cnSQLite = new CnSQLite();

			//データベースオートコミットオフ
			cnSQLite.dataAutoCommit(false);

			// Auto-commit is off at this point, so each executeUpdate below stays pending until
			// dataCommit.
			psReportHead = CnSQLite.connect.prepareStatement(
					"UPDATE reportheadtbl SET bathflg = ?,bathstatus = ?,uptdate = ? WHERE id = ?");

			// Grid row i is paired with id row i of jTable2; no row sorter is set on jTable1, so
			// view rows and model rows coincide.
			for(int i = 0; i < jTable1.getRowCount(); i++){
				int wkbathflg = 0;
				// Reverse lookup from label to value; a label not in the array leaves 0. Once
				// chkItem has passed, 可 gives 2 and 完了 gives 2, for example.
				for (int j = 0; j < arybathflg.length; j++) {
					if (arybathflg[j].equals(jTable1.getValueAt(i,3))) {
						wkbathflg = valbathflg[j];
					}
				}
				int wkbathstatus = 0;
				for (int j = 0; j < arybathstatus.length; j++) {
					if (arybathstatus[j].equals(jTable1.getValueAt(i,4))) {
						wkbathstatus = valbathstatus[j];
					}
				}
				psReportHead.setInt(1, wkbathflg);
				psReportHead.setInt(2, wkbathstatus);
				psReportHead.setString(3, nowDate);
				// setInitial stored the id as an Integer, so this cast matches.
				psReportHead.setInt(4, (Integer)jTable2.getValueAt(i,0));
				psReportHead.executeUpdate();
			}

			// Every row's update becomes permanent here at once; an exception in any row skips
			// this line and goes to the rollback.
			cnSQLite.dataCommit();

			//データベースオートコミットオン
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch (Exception e) {
			// Rollback runs before logging and discards the pending updates of earlier rows in
			// this call.
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()+ ": " + e.getMessage();

			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;

		} finally {
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 *　テーブルレンダラー
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		public MyRenderer(){
		}

		public Component getTableCellRendererComponent(
										JTable table,Object value,boolean isSelected,
										boolean hasFocus,int row,int column){

			// One renderer instance draws every cell, so alignment and background are set again on
			// each call rather than once.
			switch(column){
				case 0:
				case 1:
					//文字列：左寄せ
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					//その他：中央寄せ
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}

			// setBackground on a DefaultTableCellRenderer sets the colour for unselected cells;
			// the super call still paints selected rows in the table's selection colour. For
			// example, row 3 gives 3 % 2 = 1 and the light grey.
			if(row % 2 == 0){
				setBackground(new Color(255, 255, 255)); // 背景色（偶数行）
			}else{
				setBackground(new Color(245, 245, 245)); // 背景色（奇数行）
			}

			return super.getTableCellRendererComponent(
								table,value,isSelected,hasFocus,row,column);
		}
	}
}
