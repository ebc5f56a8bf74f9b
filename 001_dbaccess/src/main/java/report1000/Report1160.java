/*
 * Shows, for one processing date, a read-only list of report headers flagged for oral care, with
 * name, kana name, care-level mark, an oral-function done mark, blood pressure, temperature and
 * pulse. The constructor stores the date and scroll offset, and setItem builds the panel and then
 * calls setInitial. setInitial empties both table models and reruns a joined header query, plus
 * one body query per header, filling the visible table and a hidden key table in the same row
 * order. The previous-day and next-day buttons shift savdate and reload; clicking a row opens
 * Report1161 for that header and reloads afterwards. Three parallel lists record per row whether
 * the temporary vital value was used, and MyRenderer reads them by row index to tint those cells.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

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
/* 口腔機能集計リスト一覧	  */
/*						    */
/****************************/
public class Report1160 extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every readSequential, readNext and closeDB call and prefixed to each log line, so
	 * it identifies this screen in database and log output.
	 */
	private final String programname = "Report1160";

	public JFrame frame = null;						//	親ＣＬＡＳＳのインスタンス
	private JDialog jDialog = null;					//	親ＣＬＡＳＳのインスタンス
	private JPanel jPanel = null;					//	テキストの設定を行う
	/**
	 * Reused for the header query and then overwritten inside the loop by each per-row body query,
	 * so its content after setInitial is the last body query, not the header query.
	 */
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
	/**
	 * Seven columns with indexes 0 to 6; the width settings and MyRenderer depend on this order,
	 * where 4, 5 and 6 are the blood pressure, temperature and pulse cells that can be tinted.
	 */
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","口腔機能","血圧","体温","脈拍"};
	/**
	 * Only a placeholder: setInitial removes every row before adding data, so it is never visible
	 * once the dialog is built.
	 */
	private String[][] rowData1 = {{"","","","","","","",""}};

	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Hidden key table whose row i holds the keys for visible row i; dataInput casts column 0 to
	 * Integer, so rows must keep being added with int values as setInitial does.
	 */
	private String[] cname2 = {"id","level","userid"};
	private String[][] rowData2 = {{"","",""}};

	private JViewport view = null;
	private JTextField txtdate = null;				//	テキスト

	/**
	 * Set by the jTable1 click handler just before dataInput, which uses it to read the matching
	 * row of jTable2.
	 */
	private int rowNo = 0;							//	指定された行番号
	/**
	 * Reset to 0 and counted up once per row added in setInitial.
	 */
	private int row = 0;							//	行数
	private JLabel lblmsg = null;					//	メッセージラベル

	/**
	 * Static, so it is shared by every instance of this dialog and keeps the last date shown after
	 * one is closed; it is concatenated into the SQL as a number.
	 */
	private static int savdate = 0;					//	処理年月
	/**
	 * Static vertical pixel offset of the list, applied by setItem when the dialog is built and
	 * updated on each row click.
	 */
	private static int savposy = 0;					//	テーブル縦位置

	private String fmtdate = "";					//	処理日（フォーマット）

	/**
	 * These three lists get exactly one entry per list row, in query order: 1 when the temporary
	 * (…2) value was shown and 0 when the regular (…1) value was used. They must stay
	 * index-aligned with model1 because MyRenderer calls get(row).
	 */
	private ArrayList<Integer> lstblood = new ArrayList<Integer>();		// 臨時値使用（1）
	private ArrayList<Integer> lstwarm = new ArrayList<Integer>();		// 臨時値使用（1）
	private ArrayList<Integer> lstpulse = new ArrayList<Integer>();		// 臨時値使用（1）

	private CnSQLite cnSQLite;						//	ＳＱＬｉｔｅデータベース接続クラス
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;				//	レポートボディーテーブルアクセスクラス

	private ResultSet rsReportHeadJoin;				//	レポートヘッダー＆利用者固定＆利用者状態＆介護度結合
	private ResultSet rsReportBody;					//	レポートボディーアクセス

	private LogWrite logWrite = new LogWrite();		//	ログ出力クラス
	private SetDate setDate = new SetDate();		//	日付クラス

	/**
	 * "##0" gives a plain integer, e.g. 128 becomes "128"; "#0.0" always shows one decimal, e.g.
	 * 37 becomes "37.0".
	 */
	private DecimalFormat fmt1 = new DecimalFormat("##0");		// 整数フォーマット
	private DecimalFormat fmt2 = new DecimalFormat("#0.0");		// 小数１桁フォーマット

	/*******************/
	/* コンストラクタ  */
	/*******************/
	public Report1160(JFrame f, String title, boolean model, int lnkdate ,int lnkposy)
	{
		/*************************/
		/* 親クラスのインスタンス*/
		/*************************/
		super(f, title, model);
		// Both values must be stored before setItem runs, because setItem formats savdate and
		// scrolls to savposy.
		savdate = lnkdate;							//	処理年月
		savposy = lnkposy;							//	縦位置
		//	スクロールバーの幅
		UIManager.put("ScrollBar.width", 38);
		setSize(800, 760);
		setLocationRelativeTo(null);				//	画面中央に表示
		add(getJPanel(), null);						//	テキストの設定を行う
    	// Must follow getJPanel, since setItem adds its components to jPanel and calls setInitial,
    	// which needs lblmsg, the models and jTable1 already built.
    	setItem();									//	項目変更
        // When the flag passed to super as modal is true, this call blocks until the dialog is
        // hidden, so the constructor returns only after the user leaves the screen.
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
			// With a null layout, each child is placed only by its own setBounds call.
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
					// Only hides the dialog without disposing it; for a modal dialog this lets the
					// blocked setVisible(true) call return.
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
				// SetDate is called first and its savdate and fmtymdw fields are read afterwards,
				// so this order must be kept; setInitial then reloads every row for the new date.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/*****************/
					/*	前日へ		 */
					/*****************/
					setDate.addDate(savdate,-1);
					//	処理年月取得
					savdate = setDate.savdate;
					//	処理年月フォーマット
					fmtdate = setDate.fmtymdw;
					//	処理年月
					txtdate.setText(fmtdate);
					//	初期画面設定
					setInitial();
					//	終了ボタン使用可
					btnend.setEnabled(true);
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
				// Same sequence as the previous-day button with +1 day; the reload replaces the
				// table rows and the three flag lists together.
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					/*****************/
					/*	翌日へ		 */
					/*****************/
					setDate.addDate(savdate,1);
					//	処理年月取得
					savdate = setDate.savdate;
					//	処理年月フォーマット
					fmtdate = setDate.fmtymdw;
					//	処理年月
					txtdate.setText(fmtdate);
					//	初期画面設定
					setInitial();
					//	終了ボタン使用可
					btnend.setEnabled(true);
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
			// The column widths add up to 710 (150+180+60+60+100+80+80), which fits in the
			// 750-pixel pane minus the 38-pixel vertical scrollbar (712), so no horizontal
			// scrollbar is needed.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setColumnHeader(new JViewport()
			{
				private static final long serialVersionUID = 1L;

				public Dimension getPreferredSize()
				{
	                Dimension d = super.getPreferredSize();
	                // Only the height is overridden; the width still follows the table header's
	                // own preferred size.
	                d.height = 40;			// テーブルヘッダーの高さ
	                return d;
	            }
	        });
			jScrollPane1.setBounds(20,70,750,640);
			//	テーブル表示位置
			view = new JViewport();
			// The viewport is kept in the field view so setItem can later set the scroll position
			// to savposy.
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
			// Editing is disabled in the model, so a click only selects a row and triggers the
			// mouse handler.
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
			// With 40-pixel rows, a stored offset of 400 puts row 10 at the top of the list.
			jTable1.setRowHeight(40);

			//	テーブルカラム
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			// AUTO_RESIZE_OFF makes these preferred widths the actual column widths.
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);

			//	テ－ブルアクションリスナー
			jTable1.addMouseListener(new MouseAdapter()
			{
				// getSelectedRow returns -1 when no row is selected. Otherwise the visible
				// rectangle's y is saved as savposy (x is not kept), the row index goes to rowNo,
				// and dataInput opens the detail screen.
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
					// Only point.y is used afterwards.
					Point point = new Point();
					//	ビューポート左上座標
					point.x = jTable1.getVisibleRect().x;
					point.y = jTable1.getVisibleRect().y;
					//	ビューポート縦取得
					savposy = point.y;
					//	行番号取得
					rowNo = jTable1.getSelectedRow();
					//	利用者情報入力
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
			// Placed outside the 800-pixel dialog and also hidden; the table only holds keys for
			// the visible list.
			jScrollPane2.setBounds(920,70,110,640);
			jScrollPane2.setViewportView(getJTable2());
			// Hiding the pane does not affect the model, so model2 still gets filled and read
			// normally.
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
			// Column 0 is the header id, column 1 the level and column 2 the user id, matching the
			// addRow in setInitial.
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
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(30);

			//	テ－ブルアクションリスナー
			jTable2.addMouseListener(new MouseAdapter()
			{
				// Empty handler: clicks on the hidden table do nothing.
				public void mouseClicked(MouseEvent e)
				{
				}
	    	});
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
			// Not focusable, so the date can change only through the previous-day and next-day
			// buttons.
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}

	/****************************/
	/*						    */
	/*	表示項目	            */
	/*						    */
	/****************************/
	private void setItem()
	{
		/****************/
		/*				*/
		/*	メッセージ	*/
		/*				*/
		/****************/
		lblmsg = new JLabel();
		// Red message line at y 730, inside the 760-pixel dialog height; setInitial clears it and
		// shows read failures there.
		lblmsg.setBounds(20,730,400,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		/****************/
		/*				*/
		/*	ボタン		*/
		/*				*/
		/****************/
		//	終了ボタン
		jPanel.add(getBtnend(),null);
		//	前日ボタン
		jPanel.add(getBtnprev(),null);
		//	翌日ボタン
		jPanel.add(getBtnnext(),null);
		//	処理月
		jPanel.add(getTxtdate(),null);
		//	テーブル
		jPanel.add(getJScrollPane1(),null);
		// All components must be added before setInitial below, which writes to lblmsg and the
		// table models.
		jPanel.add(getJScrollPane2(),null);

		/****************/
		/*				*/
		/*	各処理		*/
		/*				*/
		/****************/
		//	処理年月取得
		setDate.fmtDate(savdate);
		//	処理年月退避
		savdate = setDate.savdate;
		//	処理年月フォーマット
		fmtdate = setDate.fmtymdw;
		//	処理年月
		txtdate.setText(fmtdate);
		//	初期画面設定
		setInitial();
	    //	スクロールポジセット
		view.setViewPosition(new Point(0,savposy));
	}

	/********************/
	/*					*/
	/*	初期画面設定	*/
	/*					*/
	/********************/
	private void setInitial()
	{
		lblmsg.setText("");

		/************************/
		/*						*/
		/*  テーブル初期化		*/
		/*						*/
		/************************/
		//	データのある行数
		for(int i=model1.getRowCount()-1; i>=0; i--)
			model1.removeRow(i);
		// Both loops remove rows from the last index down, so removing a row does not shift the
		// indexes still to be removed.
		for(int i=model2.getRowCount()-1; i>=0; i--)
			model2.removeRow(i);

		//	空
		lstblood.clear();
		// Emptied with the models so that list index i and table row i both start from zero.
		lstwarm.clear();
		lstpulse.clear();

		row = 0;

		/********************/
		/*					*/
    	/*	レポートヘッダ	*/
		/*					*/
		/********************/
		try
		{
			//	データベースに接続
			cnSQLite = new CnSQLite();
			//	レポートヘッダーアクセス準備
			dbReportHeadJoin = new DbReportHeadJoin();
			//	レポートボディーアクセス準備
			dbReportBody = new DbReportBody();
			//	結果セット初期化
			rsReportHeadJoin = null;
			rsReportBody = null;

			//	初期化
			sqlQuery = "";
			//	ＳＱＬ文 TABLE結合
			sqlQuery += "WITH";
			// The CTE keeps only headers for savdate with an empty deldate, rstflg 0 and oralcare
			// 1; everything else in the query builds on that subset.
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND date = " + savdate;
			sqlQuery += " AND rstflg = 0";
			sqlQuery += " AND oralcare = 1";		//	口腔ケア対象
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// The user-state row must span savdate (sdate <= date <= edate); if several rows span
			// it, the header appears once per match.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			// The care-level mark shown in column 2 comes from cntltbl's stritem02 where code is
			// CARELEVEL and no equals the header's level.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " ORDER BY";
			// Rows come out sorted by kana, and that order sets the row index shared by model1,
			// model2 and the three lists.
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			//	ＳＱＬ文で抽出
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			//	抽出データの表示
			while(rsReportHeadJoin != null)
			{
				// The loop runs while readSequential or readNext returns a non-null set, and each
				// pass reads the current row only.
				int ckid = rsReportHeadJoin.getInt("id");				//	id
				int ckuserid = rsReportHeadJoin.getInt("userid");		//	利用者id
				int cklevel = rsReportHeadJoin.getInt("level");			//	介護度
				// Because of the LEFT JOIN, a header with no userfixedtbl match gives null names,
				// and string concatenation turns them into the text "null null".
				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevelmark = rsReportHeadJoin.getString("levelmark");
				String ckoral1 = "";
				String ckblood = "";
				String ckwarm = "";
				String ckpulse = "";

				// Temporary pressure is used unless both highblood2 and lowblood2 are 0. For
				// example, 0/0 with 130/85 regular shows "130/85" with flag 0, while highblood2
				// 140 and lowblood2 0 shows "140/0" with flag 1.
				int wkhighblead = 0;
				int wklowblood = 0;
				//	臨時血圧が未入力なら定期の値
				if(rsReportHeadJoin.getInt("highblood2") == 0 && rsReportHeadJoin.getInt("lowblood2") == 0)
				{
					wkhighblead = rsReportHeadJoin.getInt("highblood1");		//	最高血圧
					wklowblood = rsReportHeadJoin.getInt("lowblood1");			//	最低血圧
					lstblood.add(0);											//	定期処理
				}
				else
				{
					wkhighblead = rsReportHeadJoin.getInt("highblood2");		//	最高血圧
					wklowblood = rsReportHeadJoin.getInt("lowblood2");			//	最低血圧
					lstblood.add(1);											//	臨時処理
				}
				//	どちらか0以外
				if(wkhighblead != 0 || wklowblood != 0)
				{
					// When both chosen values are 0, the cell stays empty, but the list still gets
					// a flag so indexes stay aligned.
					ckblood = fmt1.format(wkhighblead) +"/" + fmt1.format(wklowblood);
				}
				//	臨時体温が未入力なら定期の値
				double wkvitalwarm = 0.0;
				// Temperature uses a single temporary field: vitalwarm2 of 0 falls back to
				// vitalwarm1, e.g. 36.5 shows "36.5" with flag 0.
				if(rsReportHeadJoin.getDouble("vitalwarm2") == 0)
				{
					wkvitalwarm = rsReportHeadJoin.getDouble("vitalwarm1");		//	体温
					lstwarm.add(0);												//	定期処理
				}
				else
				{
					wkvitalwarm = rsReportHeadJoin.getDouble("vitalwarm2");		//	体温
					lstwarm.add(1);												//	臨時処理
				}
				//	0以外
				if(wkvitalwarm != 0.0)
				{
					// A 0.0 result leaves the cell blank.
					ckwarm = fmt2.format(wkvitalwarm);
				}
				//	臨時脈拍が未入力なら定期の値
				int wkpulse = 0;
				// Pulse follows the same rule: pulse2 of 0 means the regular pulse1 is shown.
				if(rsReportHeadJoin.getInt("pulse2") == 0)
				{
					wkpulse = rsReportHeadJoin.getInt("pulse1");				//	脈拍
					lstpulse.add(0);											//	定期処理
				}
				else
				{
					wkpulse = rsReportHeadJoin.getInt("pulse2");				//	脈拍
					lstpulse.add(1);											//	臨時処理
				}
				//	0以外
				if(wkpulse != 0)
				{
					ckpulse = fmt1.format(wkpulse);
				}

				/********************/
				/*					*/
		    	/*	口腔機能のみ	*/
				/*					*/
				/********************/
				sqlQuery = "";
				// One extra query per header row; only the existence of a body row with code
				// oralfunction for this header id matters.
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + ckid;
				sqlQuery += " AND code = 'oralfunction'";

				//	ＳＱＬ文で抽出
				rsReportBody = dbReportBody.readSequential(sqlQuery,programname);
				//	データありなら入力済
				if(rsReportBody != null)
				{
					// The body record's contents are never read; a non-null result alone marks the
					// cell.
					ckoral1 = "済";
				}

	            //	テーブルにデータを追加する
				model1.addRow(new Object[]{ckname,ckkana,cklevelmark,ckoral1,ckblood,ckwarm,ckpulse});
				// Added in the same pass as model1 and after one add to each list, so row i of
				// every structure describes the same header.
				model2.addRow(new Object[]{ckid,cklevel,ckuserid});
				//	行数カウント
				row++;

	            //	次のデータへ
				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		}
		catch (Exception e)
		{
			// The log line carries the first stack frame's line number; rows read before the
			// failure stay in the table.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			//	ログ出力
	        logWrite.logWrite(strLog);
	    	e.printStackTrace();				//	例外の発生経路
			lblmsg.setText("データの読込に失敗しました。");
	    }
		finally
		{
			//	ＤＢを閉じる
			dbReportHeadJoin.closeDB(programname);
			// Runs after a failure as well, closing both readers and the connection opened at the
			// start of this call.
			dbReportBody.closeDB(programname);
			//	ＤＢとの接続を切断
			cnSQLite.closeCN();
		}
		//	表示のカラーを指定(クラス指定)
	    jTable1.setDefaultRenderer(Object.class,new MyRenderer(lstblood,lstwarm,lstpulse));
		// The renderer set above holds the very list objects filled here, not copies, so clearing
		// them at the next reload also changes what it reads.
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
	     * These initial lists are replaced in the constructor by the dialog's own lists.
	     */
	    private ArrayList<Integer> lstblood = new ArrayList<Integer>();		// 臨時血圧使用
	    private ArrayList<Integer> lstwarm = new ArrayList<Integer>();		// 臨時体温使用
	    private ArrayList<Integer> lstpulse = new ArrayList<Integer>();		// 臨時脈拍使用

		/********************/
		/*					*/
		/*	コンストラクタ  */
		/*					*/
		/********************/
		public MyRenderer(ArrayList<Integer> pblood,ArrayList<Integer> pwarm,ArrayList<Integer> ppulse)
		{
			// Plain reference assignment: the renderer sees every later change the dialog makes to
			// these lists.
			lstblood = pblood;
			lstwarm = pwarm;
			lstpulse = ppulse;
		}

		/**
		 * One renderer component is reused for every cell, so alignment and background are set on
		 * every call, otherwise the previous cell's settings would carry over. Example: row 3,
		 * column 5 with lstwarm.get(3) == 1 is pink (255,230,230); row 3, column 0 is odd and gets
		 * (245,245,245).
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			//	列位置による位置調整
			switch(column)
			{
				//	利用者名（カナ）は左寄せ
				case 0:
				// Name and kana columns are left-aligned; every other column falls through to the
				// centered default.
				case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				//	その他は中央寄せ
				default:
					setHorizontalAlignment(SwingConstants.CENTER);
			}

			//	行カラーの調整（各列）
			if(column == 4 || column == 5 || column == 6)
			{
				//	血圧
				if(column == 4)
				{
					//	臨時処理
					if(lstblood.get(row) == 1)
						setBackground(new Color(255,230,230));
					else
					//	定期処理
						//	偶数行処理
						if (row % 2 == 0)
							//	背景色
							setBackground(new Color(255,255,255));
						else
							//	背景色
							setBackground(new Color(245,245,245));
				}

				//	体温
				if(column == 5)
				{
					//	臨時処理
					if(lstwarm.get(row) == 1)
						setBackground(new Color(255,230,230));
					else
					//	定期処理
					//	偶数行処理
					if (row % 2 == 0)
						//	背景色
						setBackground(new Color(255,255,255));
					else
						//	背景色
						setBackground(new Color(245,245,245));
				}

				//	脈拍
				if(column == 6)
				{
					//	臨時処理
					if(lstpulse.get(row) == 1)
						setBackground(new Color(255,230,230));
					else
					//	定期処理
					//	偶数行処理
					if (row % 2 == 0)
						//	背景色
						setBackground(new Color(255,255,255));
					else
						//	背景色
						setBackground(new Color(245,245,245));
				}
			}
			else
			{
				//	偶数行処理
				if (row % 2 == 0)
					//	背景色
					setBackground(new Color(255,255,255));
				else
					//	背景色
					setBackground(new Color(245,245,245));
			}
		    // Called last so the superclass sets the cell text and applies the background chosen
		    // above; for a selected row it uses the table's selection colours instead.
		    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}

	/********************/
	/*					*/
	/*	利用者情報	  	*/
	/*					*/
	/********************/
	private void dataInput()
	{
		// The header id is read from jTable2 at the clicked index, which matches jTable1 because
		// both were filled in one loop and no sorter is set here. This dialog is hidden,
		// Report1161 is built with savdate and that id, then setInitial reruns both queries so a
		// newly saved oral-function record shows as done, and the dialog is shown again.
		lblmsg.setText("");

		//	レポートヘッダーID
		int wkheadid = (Integer) jTable2.getValueAt(rowNo,0);

		//	当画面を非表示
		setVisible(false);
		//	口腔機能向上入力画面を表示
		new Report1161(jDialog,"口腔機能向上入力(Report1161)",true,savdate,wkheadid);
		//	初期画面設定
		setInitial();
		//	当画面を表示
		setVisible(true);
	 	return;
	}
}
