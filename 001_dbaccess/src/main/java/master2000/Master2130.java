/*
 * Shows a modal list of caremanagertbl rows whose deldate is empty, sorted by kana1 and kana2, and
 * sends add, modify and delete actions to a Master2131 dialog. setInitial fills two parallel table
 * models in one pass: the visible jTable1 holds name, kana name and company, and the hidden
 * jTable2 holds each row's id at the same index. A click on a row sets rowNo and colNo, then
 * dataMdy or dataDel copies that row's id into tblid. dataDel first calls checkDelete, which asks
 * whether userfixedtbl still refers to the id. moveDialog hides this dialog, opens Master2131 with
 * tblmode and tblid, and reloads both tables before showing this dialog again.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCaremanager;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

/**
 * マスター情報の表示
 */
public class Master2130 extends JDialog  {

	private static final long serialVersionUID = 1L;
	private final String programname = "Master2130";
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
	 * Row and column of the last clicked cell in jTable1, written by its mouse listener before
	 * dataMdy or dataDel read them.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Count of rows loaded by the last setInitial, which resets it to 0 before its read loop.
	 */
	private int row = 0;
	private JLabel lblmsg = null;

	// テーブルモデル（表示用）
	private DefaultTableModel model1;
	/**
	 * The fourth column, with a blank header, holds the delete button, and a click on index 3 goes
	 * to dataDel instead of dataMdy.
	 */
	private String cname1[] = {"氏名", "ｶﾅ氏名", "会社名", ""};
	/**
	 * One blank placeholder row, removed in setItem before any data is loaded.
	 */
	private String rowData1[][] = {{"", "", "", ""}};

	// テーブルモデル（ＩＤ）
	private DefaultTableModel model2;
	private String cname2[] = {"id"};
	private String rowData2[][] = {{""}};
	
	private int tblline = 0;
	/**
	 * Holds "add", "mdy" or "del" and is passed with tblid to Master2131; dataNew pairs "add" with
	 * id 0.
	 */
	private String tblmode = null;
	private int tblid = 0;
	
	private CnSQLite cnSQLite;
	private DbCaremanager dbCaremanager;
	private DbUserFixed dbUserFixed;
	private ResultSet rsCaremanager;
	private ResultSet rsUserFixed;
	
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * コンストラクタ
	 * @param f
	 * @param title
	 * @param model
	 */
	public Master2130(JFrame f, String title, boolean model)
	{
		// The dialog is modal, so setVisible(true) below blocks until the dialog is hidden, for
		// example by the return button; setItem must run first so the list is built and loaded
		// before it is shown.
		super(f, title, model);

		this.setSize(530, 630);
		this.setLocationRelativeTo(null);
		this.add(this.getJPanel(),null);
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
			jPanel.setBackground(new Color(255,240,240));
	
			jPanel.setPreferredSize(new Dimension(500,620));
			// With a null layout every child is placed only by its own setBounds, so the
			// coordinates in the getters decide the whole layout.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/** 戻るボタン*/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(420, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the blocking setVisible(true) call in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/** 新規ボタン*/
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new Font(Font.MONOSPACED, Font.BOLD, 12));
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dataNew();
					// Clears any selection left from before the add dialog, so the next click is
					// read as a new selection.
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	/**
	 * テーブル表示領域※１
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing constants VERTICAL_SCROLLBAR_AS_NEEDED and
			// HORIZONTAL_SCROLLBAR_AS_NEEDED.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 480, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * テーブル※１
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
			
			// テーブルの設定
			jTable1 = new JTable(model1);
			//ヘッダーのリサイズを不可にする
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動を不可にする
			jHeader.setReorderingAllowed(false);
			// サイズ自動調整を無効にする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 選択モードを「単一行選択」に設定する
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// 行列の選択を不可にする
			jTable1.setFocusable(false);			
			
			// 行の高さを変更
			jTable1.setRowHeight(25);				
			
			//列の幅を変更
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			// The widths total 100 + 100 + 200 + 60 = 460, which fits inside the 480-wide scroll
			// pane; with auto resize off, wider columns would bring up a horizontal scroll bar.
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			
			//ボタンをテーブルにセットする
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));

			//マウスをクリックしたときの動作
			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// getSelectedRow returns -1 when no row is selected, and then the click does
					// nothing.
					int i = jTable1.getSelectedRow();
					if ( i != -1 ) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						//削除以外
						if ( colNo != 3 ) {
							dataMdy();
						}
						//-------------- 削除をクリックしたとき -------------
						else if ( colNo == 3 ) {
							// Column 3 is the delete button cell; dataDel may stop before opening
							// any dialog if the id is still in use.
							dataDel();
						}
						//選択解除
						jTable1.clearSelection();
	
						return;
					}
				}
			});

		}
		return jTable1;
	}

	/**
	 * テーブル表示領域※２
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20, 30);
			// This pane is set invisible, so the id column is never shown; it exists so that a row
			// index in jTable1 maps to the id at the same index in model2.
			jScrollPane2.setBounds(380, 50, 50, 500);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * テーブル※２
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				// セルを修正不可にする
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			
			// テーブルの設定
			jTable2 = new JTable(model2);
			//ヘッダーのリサイズを不可にする
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動を不可にする
			jHeader.setReorderingAllowed(false);
			// サイズ自動調整を無効にする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 選択モードを「単一行選択」に設定する
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// 行列の選択を不可にする
			jTable2.setFocusable(false);			
			
			// 行の高さを変更
			jTable2.setRowHeight(25);			
			
			//列の幅を変更
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
	
			//マウスをクリックしたときの動作
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});

		}
		return jTable2;
	}

	/**
	 * 画面項目の配置
	 */
	private void setItem()
	{
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		
		jPanel.add(this.getBtnend(),null);
		jPanel.add(this.getBtnnew(),null);
		//メイン処理
		jPanel.add(this.getJScrollPane1(),null);
		// Removes the placeholder row that comes from rowData1 so the list starts empty;
		// setInitial clears both models again before reading.
		for( int i = model1.getRowCount()-1; i >= 0; i-- ) {
			model1.removeRow(i);
		}
		jPanel.add(this.getJScrollPane2(),null);
		for( int i = model2.getRowCount()-1; i >= 0; i-- ) {
			model2.removeRow(i);
		}
		//表示処理
		setInitial();
	}

	/**
	 * 対象データの読み込み
	 */
	private void setInitial()
	{
		
		//***** 画面項目初期化 *****
		//メッセージ
		lblmsg.setText("");
		//テーブルをクリア
		for( int i = model1.getRowCount()-1; i >= 0; i-- ) model1.removeRow(i);
		for( int i = model2.getRowCount()-1; i >= 0; i-- ) model2.removeRow(i);
		// Reset here because setInitial runs again after every Master2131 dialog, not only at
		// startup.
		row = 0;

		try {
			//***** 対象データ取得 *****
			cnSQLite = new CnSQLite();
			dbCaremanager = new DbCaremanager();
			rsCaremanager = null;
			//***SQL
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,copname";
			sqlQuery += " FROM";
			sqlQuery += " caremanagertbl AS caremanager";
			sqlQuery += " WHERE";
			sqlQuery += " caremanager.deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsCaremanager = dbCaremanager.readSequential(sqlQuery, programname);
			// The loop reads one record per pass and stops once readSequential or readNext returns
			// null, so a query with no result leaves both models empty.
			while ( rsCaremanager != null ) {

				int chkid = rsCaremanager.getInt("id");
				//氏名
				String chkname = rsCaremanager.getString("name1") + rsCaremanager.getString("name2");
				//ｶﾅ氏名
				String chkkana = rsCaremanager.getString("kana1") + rsCaremanager.getString("kana2");
				//会社名
				String chkcopname = rsCaremanager.getString("copname");

				// Both models get a row in the same pass, which keeps model1 row i and model2 row
				// i on the same record; for example, the third listed name has its id at model2
				// row 2. Name parts are joined without a space, so name1 "A" and name2 "B" show as
				// "AB".
				model1.addRow(new Object[] {chkname,chkkana,chkcopname,""});
				//ＩＤ
				model2.addRow(new Object[] {chkid});
				row++;
				
				rsCaremanager = dbCaremanager.readNext(programname);
			}

		} catch (Exception e) {
			StackTraceElement[]	st = e.getStackTrace();
			// The log line has the form programname=line ExceptionClass: message, where line comes
			// from the innermost stack frame.
			String	strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// After a failed read the tables keep whatever rows were added before the exception.
			JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			// The finally block runs on success and on failure, so each load closes what it
			// opened.
			dbCaremanager.closeDB(programname);
			cnSQLite.closeCN();
		}

		//***** 対象データのカラムに適用
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());	
	}

	// テーブルのスタイル
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		/**
		 * JTable uses the BtnCellRenderer set on column 3 ahead of this class-wide default, so in
		 * jTable1 this alignment switch affects only columns 0 to 2.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// 列毎にテーブルセルの文字の位置（左寄せ・中央寄せ）を変更
			switch (column) {
				case 0:
				case 1:
				case 2:
					// 左寄せ
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					// 中央寄せ
					setHorizontalAlignment(SwingConstants.CENTER); 
					break;
			}
		// 行毎にテーブルセルの背景色を変える
			if (row % 2 == 0) {
				// Even rows are white and odd rows are light gray (245): row 0 white, row 1 gray,
				// row 2 white. The background is set before the super call so the inherited method
				// can apply it to unselected cells.
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * 新規時
	 * 
	 */
	private void dataNew()
	{
		lblmsg.setText("");

		tblmode = "add";
		// Id 0 is sent because a new record has no row to take an id from.
		tblid = 0;
		// moveDialog hides this dialog while Master2131 is built, then reloads both tables through
		// setInitial before showing this dialog again.
		this.moveDialog();
	}
	
	/**
	 * 修正時
	 * 
	 */
	private void dataMdy()
	{
		lblmsg.setText("");

		tblline = rowNo;
		tblmode = "mdy";
		// jTable1 has no row sorter, so the view row rowNo is also the model row, and the same row
		// of jTable2 holds the clicked record's id; the cast unboxes the Integer that setInitial
		// stored.
		tblid = (int) jTable2.getValueAt(tblline,0);
		this.moveDialog();
	}

	/**
	 * 削除時
	 * 
	 */
	private void dataDel()
	{
		lblmsg.setText("");

		tblline = rowNo;
		tblmode = "del";
		// Uses the same row-to-id mapping as dataMdy.
		tblid = (int) jTable2.getValueAt(tblline,0);

		//ケアマネテーブルの削除チェック（利用者に既に登録されている場合は削除不可とする）
		if ( checkDelete(tblid) ) {
			// checkDelete returns true both when the id is in use and when the check itself
			// failed, so in either case no dialog opens.
			return;
		}
		this.moveDialog();
	}
	
	/**
	 * 対象IDでケアマネを表示
	 * 
	 */
	private void moveDialog()
	{
		//自分を非表示
		this.setVisible(false);
		//対象IDで表示
		new Master2131(jDialog, "ケアマネ(Master2131)", true, tblmode, tblid);
		//再表示
		setInitial();
		//自分を表示
		this.setVisible(true);
	}

	/**
	 * ケアマネテーブルの削除チェック
	 * 
	 * @param pid
	 * @return
	 */
	private boolean checkDelete(int pid)
	{
		// false means the deletion may go ahead.
		boolean rtncode = false;
		
		try {

			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed =null;			
			//***SQL
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " WHERE";
			// pid is an int, so only that number enters the condition, and deldate = '' limits the
			// check to userfixedtbl rows with an empty deldate.
			sqlQuery += "     caremanagerid = " + pid;
			sqlQuery += " AND deldate = ''";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery, programname);
			// A null result set counts as no row referring to the id, so deletion is allowed; the
			// finally block still closes both objects before this return completes.
			if ( rsUserFixed == null ) {
				return rtncode;
			}

			//利用者に登録されている場合。メッセージを表示して削除を許可しない。
			String msg = "利用者に登録されている" + "ため削除できません。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			// Any result, even a single row, blocks the deletion.
			rtncode = true;
			return rtncode;
			
		} catch (Exception e) {
			StackTraceElement[]	st = e.getStackTrace();
			String	strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = true;
			JOptionPane.showMessageDialog(null, "削除チェックに失敗したため削除できません。", "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on every path, including the early returns above.
			dbUserFixed.closeDB(programname);
			cnSQLite.closeCN();
		}
		// This is also reached after an exception, so a failed check returns true and blocks
		// deletion.
		return rtncode;
	}
}
