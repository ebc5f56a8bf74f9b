/*
 * Modal dialog that lists the live rows of itemtbl (kind name, sequence number, item name, time)
 * and opens the Master2311 dialog to add, edit or delete one of them. setInitial rebuilds the
 * list: setKind first fills hashKind from the ITEMKIND control row, and then each item row is
 * written both to the visible model1 and, as its id, to the hidden model2 at the same index. A
 * click sets rowNo, tblmode and tblid, and moveDialog passes those to Master2311. The list is then
 * reloaded from the database.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.LogWrite;

// ******************************************************************
//   クリーニングアイテムマスター保守
// ******************************************************************

public class Master2310 extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Used as the prefix of log lines and passed to every DbItem and DbCntl call.
	 */
	private final String      programname = "Master2310";
	//  各種項目パラメータ
	public JFrame             frame = null;				// 親画面
	private JDialog           jDialog = null;			// 自画面
    private JPanel            jPanel = null;			// 自画面パネル
	private String            sqlQuery;					// SQL文字列
	private JButton           btnend = null;			// 戻るボタン
	private JButton           btnnew = null;			// 追加ボタン
	/**
	 * Row index of the last click; dataMdy and dataDel use it to read the id from jTable2 at the
	 * same index.
	 */
	private int               rowNo = 0;				// テーブル行位置
	private int               colNo = 0;				// テーブル列位置
	private int               row = 0;					// テーブル行数
	// 表示部分
	private JTable            jTable1 = null;			// 表示テーブル
	private JScrollPane       jScrollPane1 = null;		// スクロールパネル
	private DefaultTableModel model1;					// テーブルモデル
	/**
	 * Column 4 has no header text and is drawn as a delete button; a click there starts deletion
	 * instead of editing.
	 */
	private String[]          cname1 = {"種類","NO","項目名","時間",""};
	/**
	 * Placeholder row that gives the model its shape; the first setInitial removes it.
	 */
	private String[][]        rowData1 = {{"","","","",""}};
	// 非表示部分
	private JTable            jTable2 = null;			// データ内容
	private JScrollPane       jScrollPane2 = null;		// スクロールパネル
	private DefaultTableModel model2;					// テーブルモデル
	private String[]          cname2 = {"id"};
	private String[][]        rowData2 = {{""}};
	// インスタンス
	private String            tblmode = null;			// テーブル処理モード (add:追加/mdy:修正/del:削除)
	/**
	 * Stays 0 for "add", because no record exists yet.
	 */
	private int               tblid = 0;				// 処理データのID
	private CnSQLite          cnSQLite;					// Connectionオブジェクト
	private DbCntl            dbCntl;					// 制御MasterDBモデル
	private DbItem            dbItem;					// 項目マスターモデル
	private ResultSet         rsCntl;					// 制御マスターレコードセット
	private ResultSet         rsItem;					// 項目マスターレコードセット
	private LogWrite          logWrite = new LogWrite();// ログ出力
	//  配列
	private HashMap<String,String> hashKind = new HashMap<String,String>();	// 種別名称
	/**
	 * Sequence values show one decimal place, so 3 becomes "3.0" and 2.5 stays "2.5".
	 */
	private DecimalFormat     fmt = new DecimalFormat("##0.0");				// 小数フォーマット
	
	/**
	 * コンストラクター
	 */
	public Master2310(JFrame f, String title, boolean model)
	{
		// スーパークラスのコンストラクターを呼び出す
		super(f, title, model);

		// サイズ設定
		this.setSize(440, 630);
		// ウインドウの中央表示
		this.setLocationRelativeTo(null);
		// ウィンドウパネルの配置
		this.add(getJPanel(), null);
		// パネルへの項目設定
		setItem();
		// ウィンドウの表示
		this.setVisible(true);
	}

	/**
	 * jPanel       JPanel
	 * 画面作成パネル
	 * @return JPanel
	 */
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));	// 背景色指定
			jPanel.setPreferredSize(new Dimension(500, 620));
			// With no layout manager, every child is placed only by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * btnend クローズボタン
	 * @return JButton
	 */
	private JButton getBtnend()
	{
		if (btnend == null)
		{
			btnend = new JButton();
			btnend.setBounds(330, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			// Hiding a modal dialog ends the setVisible(true) call in the constructor, so the
			// constructor returns to the caller at this point.
			btnend.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// ダイアログの非表示
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * btnnew ボタン
	 * @return JButton
	 */
	private JButton getBtnnew()
	{
		if (btnnew == null)
		{
			btnnew = new JButton();
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnnew.setFocusable(false);
			// Clearing the selection lets the next click on any row register as a new selection.
			btnnew.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// 新規追加
					dataNew();
					// 選択クリア
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}

	/**
	 * jScrollPane1   テーブルスクロールパネル作成
	 */
	private JScrollPane getJScrollPane1()
	{
		if (jScrollPane1 == null)
		{
			// Widths of 100+40+120+50+60 = 370 fit inside this 390-pixel pane.
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 390, 500);
			jScrollPane1.setViewportView(getJTable1());		// テーブルの追加
		}
		return jScrollPane1;
	}

	/**
	 * jTable1  テーブル作成
	 * @return JTable
	 * 行選択可能、列選択不可
	 */
	private JTable getJTable1()
	{
		if (jTable1 == null)
		{
			// テーブルヘッドセット
			model1 = new DefaultTableModel(rowData1, cname1)
			{
				private static final long serialVersionUID = 1L;
				// テーブルセルの修正不可
	              public boolean isCellEditable(int row, int column) { return false; }
	            };
	        // テーブルデータセット
			jTable1 = new JTable(model1);
			// ヘッダー固定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// テーブル修正不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			// 行の高さの指定
			jTable1.setRowHeight(25);
			// 列の幅の指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			// 列のボタンセット
			jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del"));
			// セルに対してMouseEventを発生
			jTable1.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// getSelectedRow is -1 when the click landed outside any row. Such clicks are
					// ignored.
					int i = jTable1.getSelectedRow();
					if (i != -1)
					{
						// 選択位置情報取得
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();

						// 選択処理
						if (colNo != 4)
						{
							dataMdy();
						}
						else if (colNo == 4)
						{
							dataDel();
						}
						// 選択クリア
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * jScrollPane2   テーブルスクロールパネル作成
	 */
	private JScrollPane getJScrollPane2()
	{
		if (jScrollPane2 == null)
		{
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The pane is never shown. It only keeps the id table alive as a component.
			jScrollPane2.setBounds(380, 50, 50, 500);
			jScrollPane2.setViewportView(getJTable2());		// テーブルの追加
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * jTable2  テーブル作成
	 * @return JTable
	 * 行選択可能、列選択可
	 */
	private JTable getJTable2()
	{
		if (jTable2 == null)
		{
			// テーブルヘッドセット
			model2 = new DefaultTableModel(rowData2, cname2)
			{
				private static final long serialVersionUID = 1L;
				// テーブルセルの修正不可
	              public boolean isCellEditable(int row, int column) { return false; }
	            };
	        // テーブルデータセット
			jTable2 = new JTable(model2);
			// ヘッダー固定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// テーブル修正不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			// 行の高さの指定
			jTable2.setRowHeight(25);
			// 列の幅の指定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			// セルに対してMouseEventを発生
			jTable2.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
				}
			});
		}
		return jTable2;
	}

	/**
	 * setItem 項目表示
	 * 初期処理　
	 */
	private void setItem()
	{
		// 各種ボタン
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		// スクロールパネル
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		// setInitial needs model1 and model2, which are created through the getters called just
		// above.
		setInitial();
	}

	/**
	 * setInitial(　)
	 *  スクロールパネルの設定
	 */
	private void setInitial()
	{
		// 種別名称取得
		setKind();
		// スクロールパネルの初期化
		for(int i=(model1.getRowCount()-1); i >= 0; i--)
		{
			model1.removeRow(i);
		}
		// スクロールパネルの初期化
		for(int i=(model2.getRowCount()-1); i >= 0; i--)
		{
			model2.removeRow(i);
		}
		try {
			// クローニングSQLiteデータベースオープン
			cnSQLite = new CnSQLite();

			dbItem = new DbItem();
			rsItem = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			// Only rows whose deldate is an empty string are listed, so rows marked as deleted are
			// left out.
			sqlQuery += " deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " code,seq";
			// 順データレコードの取得
			rsItem = dbItem.readSequential(sqlQuery, programname);
			
			while(rsItem != null)
			{
				int          wkid = rsItem.getInt("id");
				// If a code has no entry in hashKind, this is null, and the default renderer shows
				// an empty cell.
				String    wkname = hashKind.get(rsItem.getString("code"));
				String     wkseq = fmt.format(rsItem.getDouble("seq"));
				String    wkitem = rsItem.getString("item");
				int       wktime = rsItem.getInt("time");
				model1.addRow(new Object[]{wkname,wkseq,wkitem,wktime,""});
				// Added at the same index as the visible row, so jTable2 row n holds the id for
				// jTable1 row n.
				model2.addRow(new Object[]{wkid});
				row += 1;
				// 順データレコードの取得
				rsItem = dbItem.readNext(programname);
			}
		} catch (Exception e) {
				// The log line holds the program name, the line of the top stack frame, the
				// exception class and the message. Rows loaded before the failure stay in the
				// table.
				StackTraceElement[] st = e.getStackTrace();					// エラー位置
				String strLog = programname + "=" + st[0].getLineNumber()
						+ " " + e.getClass().getName()+ ": " + e.getMessage();
				logWrite.logWrite(strLog);								// ログ出力
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "データの読込に失敗しました。", "確認", JOptionPane.ERROR_MESSAGE);
		} finally {
			// データベースのクローズ
			dbItem.closeDB(programname);
			// データベース切断
			cnSQLite.closeCN();
		}
		// テーブルデータの各文字間隔セット
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
   }

	/**
	 * setKind(　)
	 *  種別名称取得
	 */
	private void setKind()
	{
		try {
			// クローニングSQLiteデータベースオープン
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",stritem01,stritem02,stritem03,stritem04,stritem05";
			sqlQuery += ",stritem06,stritem07,stritem08,stritem09,stritem10";
			sqlQuery += ",stritem11,stritem12,stritem13,stritem14";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// Only the first matching control row is read, because of the if below.
			sqlQuery += " cntl.code = 'ITEMKIND'";
			// データレコードの取得
			rsCntl = dbCntl.readSequential(sqlQuery, programname);
			int ix = 0;
			if(rsCntl != null)
			{
				ix += 1;
				// 種別
				if(!rsCntl.getString("stritem01").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem02"), rsCntl.getString("stritem01"));
				}
				if(!rsCntl.getString("stritem03").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem04"), rsCntl.getString("stritem03"));
				}
				if(!rsCntl.getString("stritem05").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem06"), rsCntl.getString("stritem05"));
				}
				if(!rsCntl.getString("stritem07").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem08"), rsCntl.getString("stritem07"));
				}
				if(!rsCntl.getString("stritem09").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem10"), rsCntl.getString("stritem09"));
				}
				if(!rsCntl.getString("stritem11").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem12"), rsCntl.getString("stritem11"));
				}
				if(!rsCntl.getString("stritem13").equals(""))
				{
					hashKind.put(rsCntl.getString("stritem14"), rsCntl.getString("stritem13"));
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();					// エラー位置
			String strLog = programname + "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()+ ": " + e.getMessage();
			logWrite.logWrite(strLog);								// ログ出力
			e.printStackTrace();
		}
		finally {
			// データベースのクローズ
			dbCntl.closeDB(programname);
			// データベース切断
			cnSQLite.closeCN();
		}
	}

	/**
	 * データの追加
	 */
	private void dataNew()
	{
		// No row is involved, so rowNo is left unchanged.
		tblmode = "add";
		tblid = 0;
		// 設定画面へ飛ぶ
		moveDialog();
	}

	/**
	 * データの修正　
	 */
	private void dataMdy()
	{
		tblmode = "mdy";
		// 処理データのID
		tblid = (int) jTable2.getValueAt(rowNo, 0);
		// 設定画面へ飛ぶ
		moveDialog();
	}

	/**
	 * データの削除　
	 */
	private void dataDel()
	{
		tblmode = "del";
		// 処理データのID
		tblid = (int) jTable2.getValueAt(rowNo, 0);
		// 設定画面へ飛ぶ
		moveDialog();
	}

	/**
	 * moveDialog　
	 * 選択した画面へ遷移
	 */
	private void moveDialog()
	{
		// ダイアログの非表示
		this.setVisible(false);
		// The Master2311 constructor receives the mode and id set by dataNew, dataMdy or dataDel.
		new Master2311(jDialog,"サービス項目(Master2311)",true,
				                                tblmode,tblid);
		// データベースから再設定
		setInitial();
		// ダイアログの再表示
		this.setVisible(true);
	}

	/**
	 * テーブルのカラムの文字間隔セット
	 */
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;
	    public Component getTableCellRendererComponent(
	        JTable table, Object value,
	        boolean isSelected,boolean hasFocus,
	        int row,int column)
	    {
	        // 左詰め指定
	        switch(column)
	        {
	            // Kind name and item name are left-aligned. The number columns are centered.
	            case 0:
	            case 2:
	                    setHorizontalAlignment(JLabel.LEFT);
	                break;
	            default:
	                    setHorizontalAlignment(JLabel.CENTER);
	                break;
	        }
	        // 色のセット
	        if((row % 2) == 0)
	        {
	        	setBackground(new Color(255,255,255));
	        } else {
	        	setBackground(new Color(245,245,245));
	        }
	        // The superclass call sets the cell text and applies the selection colors when the row
	        // is selected.
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}

}
