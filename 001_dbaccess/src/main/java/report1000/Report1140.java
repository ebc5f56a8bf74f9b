/*
 * Lists the day's report heads flagged for one of two trainings, chosen by tab, and opens the
 * matching input screen for a clicked row. The constructor stores the passed date, display mode
 * and training code in static fields, builds the panel, and setItem loads the list through
 * setInitial. setInitial runs a single statement with two WITH parts and fills a visible table and
 * a hidden key table in step. A click records the scroll offset and row, then dataInput hides this
 * dialog, opens Report1141 or Report1142 with the head id, and reloads and reshows the list at the
 * saved offset. The < and > buttons and the tab switch change the static state and reload.
 */
package report1000;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;

/****************************/
/*						    */
/* 機能訓練入力リスト一覧	  */
/*						    */
/****************************/
public class Report1140 extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Prefix for every logged exception, followed by = and the line number of the exception's top
	 * stack frame.
	 */
	private final String programname = "Report1140";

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
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","区分","訓練","時間"};
	/**
	 * One blank starting row, removed by setInitial on the first load.
	 */
	private String[][] rowData1 = {{"","","","","",""}};

	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id","userid"};
	/**
	 * Key table: column 0 holds the report head id and column 1 the user id, row-aligned with
	 * model1.
	 */
	private String[][] rowData2 = {{"",""}};

	private JViewport view = null;
	private JTextField txtdate = null;				//	テキスト
	private JTabbedPane tp = null;					//	訓練タブ（個別１・運動器）

	/**
	 * Set by the mouse handler just before dataInput reads jTable2 at this row.
	 */
	private int rowNo = 0;							//	指定された行番号
	/**
	 * Reset to 0 and counted up by each setInitial run.
	 */
	private int row = 0;							//	行数
	private JLabel lblmsg = null;					//	メッセージラベル

	/**
	 * savdate, savmode and savcode are static like the siblings' savdate. "pickup" lists the heads
	 * in order of arrival (迎え便), any other mode in kana order. savcode is the training:
	 * "training1" (個別１, Report1141) or "training3" (運動器, Report1142).
	 */
	private static int savdate = 0;					//	処理年月
	private static String savmode = "";				//	表示順
	private static String savcode = "";				//	機能訓練コード
	/**
	 * Applied through view at the end of every setInitial run; set by a row click, and reset to 0
	 * by the constructor and by a tab change.
	 */
	private static int savposy = 0;					//	テーブル縦位置

	private String fmtdate = "";					//	処理日（フォーマット）

	private CnSQLite cnSQLite;						//	ＳＱＬｉｔｅデータベース接続クラス
	private PreparedStatement psReportHead;			//	レポートヘッダーアクセス
	private ResultSet rsReportHeadJoin;				//	レポートヘッダー＆利用者固定＆介護度＆送迎＆ボディー結合

	private LogWrite logWrite = new LogWrite();		//	ログ出力クラス
	private SetDate setDate = new SetDate();		//	日付クラス

	private SetTime setTime = new SetTime();		//	時間クラス

	/*******************/
	/* コンストラクタ  */
	/*******************/
	public Report1140(JFrame f, String title, boolean model, int lnkdate, String lnkmode, String lnkcode)
	{
		/*************************/
		/* 親クラスのインスタンス*/
		/*************************/
		super(f, title, model);
		// The caller's values overwrite the static fields, so the dialog opened most recently
		// decides them for every instance.
		savdate = lnkdate;							//	処理年月
		savmode = lnkmode;							//	表示順
		savcode = lnkcode;							//	機能訓練コード
		// Each opening starts scrolled to the top.
		savposy = 0;								//	縦位置
		//	スクロールバーの幅
		UIManager.put("ScrollBar.width", 38);
		setSize(800, 760);
		setLocationRelativeTo(null);				//	画面中央に表示
		add(getJPanel(), null);						//	テキストの設定を行う
		// setItem adds straight to the jPanel field, so it must follow getJPanel; it also performs
		// the first load.
		setItem();									//	項目変更
		// When model is true the dialog is modal, and this call blocks until 戻る hides it.
		setVisible(true);
	}

	/****************************/
	/*						    */
	/*		パネル			    */
	/*						    */
	/****************************/
	private JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));			//	背景色
			jPanel.setPreferredSize(new Dimension(870,730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/****************************/
	/*						    */
	/*	戻るボタン		        */
	/*						    */
	/****************************/
	private JButton getBtnend()
	{
		if (btnend == null)
		{
			btnend = new JButton();
			btnend.setBounds(690,10,80,50);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					setVisible(false);
      			}
    		});
		}
		return btnend;
	}

	/****************************/
	/*						    */
	/*	前日ボタン		        */
	/*						    */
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
				// Moves savdate by a step of -1 through SetDate, reads the new date and text from
				// its static fields, and reloads. savposy is not reset, so the new day opens at
				// the same scroll offset.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/*****************/
					/*	前日へ		 */
					/*****************/
					setDate.addDate(savdate,-1);
					//	処理年月取得
					savdate = SetDate.savdate;
					//	処理年月フォーマット
					fmtdate = SetDate.fmtymdw;
					//	処理年月
					txtdate.setText(fmtdate);
					//	初期画面設定
					setInitial();
      			}
    		});
		}
		return btnprev;
	}

	/****************************/
	/*						    */
	/*	翌日ボタン		        */
	/*						    */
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
				// Same as the < button, with a step of +1.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/*****************/
					/*	翌日へ		 */
					/*****************/
					setDate.addDate(savdate,1);
					//	処理年月取得
					savdate = SetDate.savdate;
					//	処理年月フォーマット
					fmtdate = SetDate.fmtymdw;
					//	処理年月
					txtdate.setText(fmtdate);
					//	初期画面設定
					setInitial();
      			}
    		});
		}
		return btnnext;
	}

	/****************************/
	/*						    */
	/*	一覧スクロールペイン    */
	/*						    */
	/****************************/
	private JScrollPane getJScrollPane1()
	{
		if (jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Fixes the header viewport's preferred height so it matches the 40-pixel rows.
			jScrollPane1.setColumnHeader(new JViewport()
			{
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize()
				{
	                Dimension d = super.getPreferredSize();
	                d.height = 40;			// テーブルヘッダーの高さ
	                return d;
	            }
	        });
			jScrollPane1.setBounds(20,70,750,640);
			//	テーブル表示位置
			view = new JViewport();
			// view is kept in a field so that setInitial can restore savposy through
			// setViewPosition after every load.
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}
		return jScrollPane1;
	}

	/********************************/
	/*							    */
	/*	一覧テーブル構成		    */
	/*							    */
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
					// No cell is editable, so a click only selects the row, which the mouse
					// handler then reads.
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
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			// With AUTO_RESIZE_OFF these preferred widths stay fixed and sum to 710 pixels inside
			// the 750-pixel pane.
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(200);

			//	テ－ブルアクションリスナー
			jTable1.addMouseListener(new MouseAdapter()
			{
				// The selection is updated on mouse press, so by mouseClicked it holds the clicked
				// row. getVisibleRect().y is the current scroll offset, saved so that the reload
				// after input reopens at the same place.
				public void mouseClicked(MouseEvent e)
				{
					/*********************************/
					/*								 */
					/*	マウスクリック				 */
					/*								 */
					/*********************************/
					//	行番号取得
					int i = jTable1.getSelectedRow();
					//	データ行選択時のみ
					if (i == -1)
						return;
					//	ビューポート縦取得
					savposy = jTable1.getVisibleRect().y;
					//	行番号取得
					rowNo = i;
					//	機能訓練入力
					dataInput();
	      		}
	    	});
		}
		return jTable1;
	}

	/****************************/
	/*						    */
	/*	キー用スクロールペイン  */
	/*						    */
	/****************************/
	private JScrollPane getJScrollPane2()
	{
		if (jScrollPane2 == null)
		{
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(920,70,110,640);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; the pane only holds the key table so that ids stay beside their grid
			// rows.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/********************************/
	/*							    */
	/*	キー保持テーブル構成(非表示)*/
	/*							    */
	/********************************/
	private JTable getJTable2()
	{
		if (jTable2 == null)
		{
			// Read-only like model1; its rows are only added and removed by setInitial.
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
		}
		return jTable2;
	}

	/****************************/
	/*						    */
	/*	処理年月	            */
	/*						    */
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
	/*						    */
	/*	訓練タブ（個別１・運動器）*/
	/*						    */
	/****************************/
	private JTabbedPane getTp()
	{
		if (tp == null)
		{
			tp = new JTabbedPane();
			tp.setBounds(290,34,140,25);
			tp.addTab("個別１", new JPanel());
			tp.addTab("運動器", new JPanel());
			// The tab is selected from the passed code before the listener is added, so this first
			// selection does not call setInitial while model1 is still unbuilt. Any code other
			// than training3 starts on 個別１.
			tp.setSelectedIndex(savcode.equals("training3") ? 1 : 0);
			tp.setFocusable(false);
			tp.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					//	0 は個別１(Report1141)、1 は運動器(Report1142)
					savcode = tp.getSelectedIndex() == 1 ? "training3" : "training1";
					// A different training gives a different list, so the scroll offset goes back
					// to the top.
					savposy = 0;
					setInitial();
				}
			});
		}
		return tp;
	}

	/****************************/
	/*						    */
	/*	表示項目	            */
	/*						    */
	/****************************/
	private void setItem()
	{
		//	メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20,710,600,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//	終了ボタン
		jPanel.add(getBtnend(),null);
		//	前日ボタン
		jPanel.add(getBtnprev(),null);
		//	翌日ボタン
		jPanel.add(getBtnnext(),null);
		//	処理月
		jPanel.add(getTxtdate(),null);
		//	訓練タブ
		jPanel.add(getTp(),null);
		//	テーブル
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		//	処理年月取得
		setDate.fmtDate(savdate);
		//	処理年月退避
		savdate = SetDate.savdate;
		//	処理年月フォーマット
		fmtdate = SetDate.fmtymdw;
		//	処理年月
		txtdate.setText(fmtdate);
		//	初期画面設定
		setInitial();
	}

	/********************/
	/*					*/
	/*	初期画面設定	*/
	/*					*/
	/********************/
	private void setInitial()
	{
		//	データのある行数
		for(int i=model1.getRowCount()-1; i>=0; i--)
			model1.removeRow(i);
		// Both models are emptied from the last row down, so the indexes still to be removed stay
		// valid; the first run also removes the blank starting row.
		for(int i=model2.getRowCount()-1; i>=0; i--)
			model2.removeRow(i);

		row = 0;

		try
		{
			//	データベースに接続
			cnSQLite = new CnSQLite();
			rsReportHeadJoin = null;

			//	ＳＱＬ文 TABLE結合（迎え便の到着時間を利用者毎に）
			sqlQuery = "";
			// The first WITH part narrows reportheadtbl to the day's heads for the selected
			// training; the flag column is chosen by savcode in Java rather than bound as a
			// parameter.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT * FROM reportheadtbl";
			sqlQuery += " WHERE deldate = '' AND date = ? AND rstflg = 0";
			//	機能訓練対象
			if (savcode.equals("training3"))
				sqlQuery += " AND training3 = 1";
			else
				sqlQuery += " AND training1 = 1";
			sqlQuery += " ),";
			// One row per user: GROUP BY userid takes MIN separately on etime and on pickup, so a
			// user on several pickup heads gets the earliest etime and the lowest pickup value,
			// which may come from different heads. This keeps the LEFT JOIN below from repeating a
			// report head.
			sqlQuery += " pickup AS";
			sqlQuery += " (";
			sqlQuery += " SELECT pickupbody.userid AS userid,MIN(pickuphead.etime) AS etime,MIN(pickuphead.pickup) AS pickup";
			sqlQuery += " FROM pickupbodytbl AS pickupbody";
			sqlQuery += " INNER JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " WHERE pickuphead.date = ? AND pickuphead.pickup IN (11,12,13)";
			sqlQuery += " GROUP BY pickupbody.userid";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.userid AS userid,reporthead.training1kind AS training1kind";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += ",reportbody.id AS bodyid,reportbody.stime AS bodystime,reportbody.etime AS bodyetime";
			sqlQuery += " FROM reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " LEFT JOIN pickup ON pickup.userid = reporthead.userid";
			// Body rows match by headid and by a code equal to savcode, bound as the third
			// parameter; with no match, every body column is NULL.
			sqlQuery += " LEFT JOIN reportbodytbl AS reportbody ON reportbody.headid = reporthead.id AND reportbody.code = ?";
			sqlQuery += " ORDER BY";
			//	到着順（送迎なしは最後）
			if (savmode.equals("pickup"))
				sqlQuery += " pickup.etime IS NULL,pickup.etime,pickup.pickup,";
			// In pickup mode, etime IS NULL evaluates to 0 for users with a pickup and 1 for users
			// without, so ascending order puts the latter last. Ties then fall to etime, the
			// pickup value and finally kana. Kana alone orders every other mode.
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			psReportHead = CnSQLite.connect.prepareStatement(sqlQuery);
			// Parameters 1 and 2 both carry savdate: one for the head date and one for the pickup
			// head date.
			psReportHead.setInt(1, savdate);
			psReportHead.setInt(2, savdate);
			psReportHead.setString(3, savcode);
			rsReportHeadJoin = psReportHead.executeQuery();
			//	抽出データの表示
			while(rsReportHeadJoin.next())
			{
				int ckid = rsReportHeadJoin.getInt("id");				//	id
				int ckuserid = rsReportHeadJoin.getInt("userid");		//	利用者id
				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevelmark = rsReportHeadJoin.getString("levelmark");
				String ckkind = "";
				String ckinput = "";
				String cktime = "";

				//	区分（個別１のイ／ロ）
				if (savcode.equals("training1"))
				{
					// 区分 is filled only on the 個別１ list: training1kind 1 shows イ, 2 shows ロ, and
					// anything else stays blank.
					if (rsReportHeadJoin.getInt("training1kind") == 1)
						ckkind = "イ";
					else if (rsReportHeadJoin.getInt("training1kind") == 2)
						ckkind = "ロ";
				}
				//	ボディーがあれば入力済
				if (rsReportHeadJoin.getInt("bodyid") != 0)
				{
					// getInt gives 0 for the NULL of an unmatched left join, so only heads with a
					// body for this code get 済 and a time.
					ckinput = "済";
					// The start and end values each go through SetTime.minutetotime and are joined
					// with ～ into one cell.
					cktime = setTime.minutetotime(rsReportHeadJoin.getInt("bodystime")) + "～" + setTime.minutetotime(rsReportHeadJoin.getInt("bodyetime"));
				}

	            //	テーブルにデータを追加する
				model1.addRow(new Object[]{ckname,ckkana,cklevelmark,ckkind,ckinput,cktime});
				// Added right after the grid row, so row i of both tables stays on the same head
				// for dataInput.
				model2.addRow(new Object[]{ckid,ckuserid});
				//	行数カウント
				row++;
			}
		}
		catch (Exception e)
		{
			// The log line combines programname, the top stack frame's line number, the exception
			// class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//	ログ出力
	        logWrite.logWrite(strLog);
	    	e.printStackTrace();				//	例外の発生経路
	    }
		finally
		{
			//	ＤＢとの接続を切断
			cnSQLite.closeCN();
		}
		//	表示のカラーを指定(クラス指定)
	    jTable1.setDefaultRenderer(Object.class,new MyRenderer());
	    //	スクロールポジセット
		view.setViewPosition(new Point(0,savposy));
		return;
	}

	/************************/
	/*						*/
	/*  ﾃｰﾌﾞﾙﾚﾝﾀﾞﾗ			*/
	/*						*/
	/************************/
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		/**
		 * One renderer instance draws every cell, so alignment and background are set on each
		 * call. setBackground sets the unselected colour, and the super call still paints selected
		 * rows in the table's selection colour.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			//	列位置による位置調整
			switch(column)
			{
				//	利用者名（カナ）は左寄せ
				case 0:
				case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				//	その他は中央寄せ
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
	/*					*/
	/*	機能訓練入力  	*/
	/*					*/
	/********************/
	private void dataInput()
	{
		// Hides the list and opens Report1142 for training3 or Report1141 otherwise, passing
		// savdate and the head id from jTable2 at rowNo. It then reloads and shows the list again.
		// rowNo indexes jTable2 correctly because both tables are filled in the same loop and no
		// sorter is set.
		lblmsg.setText("");

		//	レポートヘッダーID
		int wkheadid = (Integer) jTable2.getValueAt(rowNo,0);

		//	当画面を非表示
		setVisible(false);
		//	機能訓練入力画面を表示
		if (savcode.equals("training3"))
			new Report1142(jDialog,"機能訓練入力(Report1142)",true,savdate,wkheadid);
		else
			new Report1141(jDialog,"機能訓練入力(Report1141)",true,savdate,wkheadid);
		//	初期画面設定
		setInitial();
		//	当画面を表示
		setVisible(true);
	 	return;
	}
}
