/*
 * Shows, in a modal dialog, the report records for one processing date and opens the record editor
 * for the row the user clicks. setInitial runs the query and fills two tables in the same row
 * order: the visible jTable1 holds the four display columns, and the hidden jTable2 holds each
 * row's report id and editor id. A row click reads the keys from jTable2 at the same index, hides
 * this dialog and opens Report1221 with them. When the editor constructor returns, the list is
 * reloaded and the dialog is shown again. The previous-day and next-day buttons move savdate by
 * one day and reload.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHeadJoin;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

/****************************/
/*						    */
/* ケース記録入力一覧		*/
/*						    */
/****************************/
public class Report1220 extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call and put at the start of each log line, so failures can be
	 * traced to this screen.
	 */
	private final String programname = "Report1220";

	public JFrame frame = null;						//	親ＣＬＡＳＳのインスタンス
	private JDialog jDialog = null;					//	親ＣＬＡＳＳのインスタンス
	private JPanel jPanel = null;					//	テキストの設定を行う
	private String sqlQuery;						//	SQL文

	private JButton btnend = null;					//	終了ボタン
	private JButton btnprev = null;					//	前日ボタン
	private JButton btnnext = null;					//	翌日ボタン

	/*************************************************/
	/* 一覧テーブル ヘッダー項目タイトル			 */
	/*************************************************/
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","編集者"};
	/**
	 * A single empty placeholder row. setInitial removes it before any data is added, so it is
	 * never clicked as data.
	 */
	private String[][] rowData1 = {{"","","",""}};

	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id","editorid"};
	/**
	 * Placeholder like rowData1. Once setInitial runs, every row in model2 holds Integer keys from
	 * the query.
	 */
	private String[][] rowData2 = {{"",""}};

	private JViewport view = null;
	private JTextField txtdate = null;				//	テキスト

	/**
	 * Row index of the last click. It is valid in both jTable1 and jTable2 because their rows are
	 * added in pairs.
	 */
	private int rowNo = 0;							//	指定された行番号
	private int row = 0;							//	行数
	private JLabel lblmsg = null;					//	メッセージラベル

	/**
	 * Static, so the value is shared by every instance of this dialog. The constructor overwrites
	 * it each time a new instance is built.
	 */
	private static int savdate = 0;					//	処理年月
	private static int savposy = 0;					//	テーブル縦位置

	private String fmtdate = "";					//	処理日（フォーマット）

	private CnSQLite cnSQLite;						//	ＳＱＬｉｔｅデータベース接続クラス
	private DbReportHeadJoin dbReportHeadJoin;
	private DbStaff dbStaff;						//	職員マスタアクセスクラス

	private ResultSet rsReportHeadJoin;				//	レポートヘッダー＆利用者固定＆介護度結合
	private ResultSet rsStaff;						//	職員マスタアクセス

	private LogWrite logWrite = new LogWrite();		//	ログ出力クラス
	private SetDate setDate = new SetDate();		//	日付クラス

	/*******************/
	/* コンストラクタ  */
	/*******************/
	public Report1220(JFrame f, String title, boolean model, int lnkdate ,int lnkposy)
	{
		// The steps below must stay in this order. setItem adds to jPanel, and setInitial uses
		// lblmsg, the models and txtdate, all of which setItem creates first.
		super(f, title, model);
		savdate = lnkdate;							//	処理年月
		savposy = lnkposy;							//	縦位置
		//	スクロールバーの幅
		UIManager.put("ScrollBar.width", 38);
		setSize(620, 760);
		setLocationRelativeTo(null);				//	画面中央に表示
		add(getJPanel(), null);						//	テキストの設定を行う
		setItem();									//	項目変更
		// When model is true, this call blocks until the dialog is hidden, for example by the 戻る
		// button.
		setVisible(true);
	}

	/****************************/
	/*		パネル			    */
	/****************************/
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));			//	背景色
			jPanel.setPreferredSize(new Dimension(620,730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/****************************/
	/*	戻るボタン		        */
	/****************************/
	private JButton getBtnend()
	{
		if (btnend == null)
		{
			btnend = new JButton();
			btnend.setBounds(500,10,80,50);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Only hides the dialog. For a modal dialog, this returns control to the code
					// that called the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/****************************/
	/*	前日ボタン		        */
	/****************************/
	private JButton getBtnprev()
	{
		if (btnprev == null)
		{
			btnprev = new JButton();
			btnprev.setBounds(20,30,49,29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					//	前日へ
					setDate.addDate(savdate,-1);
					// addDate leaves its results in SetDate's static fields, so they are read back
					// right after the call.
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					setInitial();
				}
			});
		}
		return btnprev;
	}

	/****************************/
	/*	翌日ボタン		        */
	/****************************/
	private JButton getBtnnext()
	{
		if (btnnext == null)
		{
			btnnext = new JButton();
			btnnext.setBounds(210,30,49,29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					//	翌日へ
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

	/****************************/
	/*	一覧スクロールペイン    */
	/****************************/
	private JScrollPane getJScrollPane1()
	{
		if (jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setColumnHeader(new JViewport()
			{
				private static final long serialVersionUID = 1L;

				// A header height of 40 matches the row height set on jTable1.
				public Dimension getPreferredSize()
				{
					Dimension d = super.getPreferredSize();
					d.height = 40;			// テーブルヘッダーの高さ
					return d;
				}
			});
			jScrollPane1.setBounds(20,70,570,640);
			//	テーブル表示位置
			view = new JViewport();
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}
		return jScrollPane1;
	}

	/********************************/
	/*	一覧テーブル構成		    */
	/********************************/
	private JTable getJTable1()
	{
		if (jTable1 == null)
		{
			model1 = new DefaultTableModel(rowData1,cname1)
			{
				private static final long serialVersionUID = 1L;

				//	編集禁則
				public boolean isCellEditable(int row, int column)
				{
					return false;
				}
			};

			jTable1 = new JTable(model1);

			//	テーブルヘッダーの設定
			jHeader1 = jTable1.getTableHeader();				//	取得
			jHeader1.setResizingAllowed(false);					//	列幅固定
			jHeader1.setReorderingAllowed(false);				//	列位置固定

			//	テーブルの設定
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//	スクロール
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFont(new java.awt.Font("ＭＳ ゴシック",Font.PLAIN,20));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(40);

			//	テーブルカラム
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(140);

			//	テ－ブルアクションリスナー
			jTable1.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					//	行番号取得
					int i = jTable1.getSelectedRow();
					//	データ行選択時のみ
					if (i == -1)
						return;
					//	ビューポート縦取得
					savposy = jTable1.getVisibleRect().y;
					//	行番号取得
					rowNo = jTable1.getSelectedRow();
					//	ケース記録入力
					dataInput();
				}
			});
		}
		return jTable1;
	}

	/****************************/
	/*	キー用スクロールペイン  */
	/****************************/
	private JScrollPane getJScrollPane2()
	{
		if (jScrollPane2 == null)
		{
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// At x=920 and hidden, the pane sits outside the 620-wide dialog. jTable2 serves only
			// as key storage.
			jScrollPane2.setBounds(920,70,110,640);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/********************************/
	/*	キー保持テーブル構成(非表示)*/
	/********************************/
	private JTable getJTable2()
	{
		if (jTable2 == null)
		{
			model2 = new DefaultTableModel(rowData2,cname2)
			{
				private static final long serialVersionUID = 1L;

				//	編集禁則
				public boolean isCellEditable(int row, int column)
				{
					return false;
				}
			};

			jTable2 = new JTable(model2);

			//	テーブルヘッダーの設定
			jHeader2 = jTable2.getTableHeader();				//	取得
			jHeader2.setResizingAllowed(false);					//	列幅固定
			jHeader2.setReorderingAllowed(false);				//	列位置固定

			//	テーブルの設定
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//	スクロール
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(40);

			//	テーブルカラム
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(50);
		}
		return jTable2;
	}

	/****************************/
	/*	処理年月	            */
	/****************************/
	private JTextField getTxtdate()
	{
		if (txtdate == null)
		{
			txtdate = new JTextField();
			txtdate.setBounds(70,30,139,29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}

	/****************************/
	/*	表示項目	            */
	/****************************/
	private void setItem()
	{
		//	メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20,710,400,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//	ボタン
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		//	処理日
		jPanel.add(getTxtdate(),null);
		//	テーブル
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		//	処理日取得
		setDate.fmtDate(savdate);
		// fmtDate also leaves its results in SetDate's static fields.
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		//	初期画面設定
		setInitial();
		//	スクロールポジセット
		view.setViewPosition(new Point(0,savposy));
	}

	/********************/
	/*	初期画面設定	*/
	/********************/
	private void setInitial()
	{
		lblmsg.setText("");

		//	テーブル初期化
		for(int i=model1.getRowCount()-1; i>=0; i--)
			model1.removeRow(i);
		for(int i=model2.getRowCount()-1; i>=0; i--)
			model2.removeRow(i);

		row = 0;

		try
		{
			//	データベースに接続
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbStaff = new DbStaff();
			rsReportHeadJoin = null;
			rsStaff = null;

			sqlQuery = "";
			// The subquery keeps only header rows with an empty deldate, the current savdate and
			// rstflg 0. The LEFT JOINs keep a header row even when it has no matching user or
			// care-level entry. Rows are sorted by the user's kana.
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
			sqlQuery += " AND rstflg = 0";
			sqlQuery += " )";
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

			//	ＳＱＬ文で抽出
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			// The loop ends when readSequential or readNext returns null, so an empty result
			// simply leaves both tables empty.
			while(rsReportHeadJoin != null)
			{
				int ckid = rsReportHeadJoin.getInt("id");				//	id
				int ckeditorid = rsReportHeadJoin.getInt("editorid");	//	編集者id
				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevelmark = rsReportHeadJoin.getString("levelmark");
				// The editor name comes from a separate query through dbStaff, not the accessor
				// that is walking the report rows.
				String ckstaff = getStaff(ckeditorid);

				//	テーブルにデータを追加する
				model1.addRow(new Object[]{ckname,ckkana,cklevelmark,ckstaff});
				// The keys are added at the same moment as the display row. This keeps jTable2 row
				// i matched to jTable1 row i.
				model2.addRow(new Object[]{ckid,ckeditorid});
				row++;

				//	次のデータへ
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			// Example log text: "Report1220=443 java.sql.SQLException: msg". The number comes from
			// the top stack frame, which may lie in a called class.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//	ログ出力
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		}
		finally
		{
			//	ＤＢを閉じる
			dbReportHeadJoin.closeDB(programname);
			dbStaff.closeDB(programname);
			//	ＤＢとの接続を切断
			cnSQLite.closeCN();
		}
		//	表示のカラーを指定(クラス指定)
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
	}

	/********************/
	/*	編集者名		*/
	/********************/
	private String getStaff(int pstaffid) throws SQLException
	{
		// If no staff row is found, the result is an empty string.
		String rtnname = "";

		// Reuses the sqlQuery field. This is harmless here because setInitial has already handed
		// its own query to readSequential.
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name1,name2";
		sqlQuery += " FROM";
		sqlQuery += " stafftbl AS staff";
		sqlQuery += " WHERE";
		sqlQuery += " id = " + pstaffid;

		rsStaff = dbStaff.readSequential(sqlQuery,programname);
		if(rsStaff != null)
		{
			rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
		}
		return rtnname;
	}

	/************************/
	/*  ﾃｰﾌﾞﾙﾚﾝﾀﾞﾗ			*/
	/************************/
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			//	利用者名（カナ）は左寄せ、その他は中央寄せ
			switch(column)
			{
				case 0:
				case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					setHorizontalAlignment(SwingConstants.CENTER);
			}
			//	偶数行処理
			if (row % 2 == 0)
				setBackground(new Color(255,255,255));
			else
				setBackground(new Color(245,245,245));
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/********************/
	/*	ケース記録入力	*/
	/********************/
	private void dataInput()
	{
		lblmsg.setText("");

		//	レポートヘッダーID・編集者ID
		int wkheadid = (Integer) jTable2.getValueAt(rowNo,0);
		int wkeditorid = (Integer) jTable2.getValueAt(rowNo,1);

		//	当画面を非表示
		setVisible(false);
		//	ケース記録入力画面を表示
		new Report1221(jDialog,"ケース記録入力(Report1221)",true,wkheadid,wkeditorid,savdate);
		//	初期画面設定
		setInitial();
		//	当画面を表示
		setVisible(true);
	}
}
