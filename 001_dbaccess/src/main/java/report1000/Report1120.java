/*
 * Shows one day's report heads as a vital-signs list and lets the user enter a reading by clicking
 * its cell. setInitial runs one joined query and fills three parallel structures row for row: the
 * visible table, a hidden key table (jTable2), and four 0/1 flag lists that MyRenderer uses for
 * colours. A click records the row, column and scroll offset, then dataInput opens the picker for
 * that column. It writes the result through updateVital and calls setInitial again, so the list
 * always shows what is stored. The date buttons move savdate by a day and reload the same way.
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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
import subroutine.VitalCheck;
import subroutine.VitalPickerB;
import subroutine.VitalPickerP;
import subroutine.VitalPickerW;
import subroutine.WeightPicker;

/****************************/
/*						    */
/* バイタル入力リスト一覧	  */
/*						    */
/****************************/
public class Report1120 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Report1120";

	/**
	 * Parent frame field; nothing in this class assigns or reads it.
	 */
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
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","血圧","体温","脈拍","体重","活動","入浴"};
	private String[][] rowData1 = {{"","","","","","","","",""}};

	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id","userid","weight","highblood1","vitalwarm1","pulse1"};
	private String[][] rowData2 = {{"","","","","",""}};

	private JViewport view = null;
	private JTextField txtdate = null;				//	テキスト

	/**
	 * Row of the last click in both tables, set by the mouse listener before dataInput reads it.
	 */
	private int rowNo = 0;							//	指定された行番号
	/**
	 * Model column under the last click; dataInput's switch picks the input screen from it.
	 */
	private int colNo = 0;							//	指定された列番号
	/**
	 * Counts the rows added by the current setInitial pass and is reset to 0 at its start.
	 */
	private int row = 0;							//	行数
	private JLabel lblmsg = null;					//	メッセージラベル

	/**
	 * savdate and savmode are static like the siblings' savdate. "pickup" lists the heads in
	 * order of arrival (迎え便), any other mode in kana order.
	 */
	private static int savdate = 0;					//	処理年月
	private static String savmode = "";				//	表示順
	/**
	 * Vertical scroll offset saved at each click, so the reload after an input returns to the same
	 * place in the list.
	 */
	private static int savposy = 0;					//	テーブル縦位置

	private String fmtdate = "";					//	処理日（フォーマット）

	/**
	 * Holds 1 where the displayed blood pressure is the second (re-check) reading, else 0, one
	 * entry per table row in query order.
	 */
	private ArrayList<Integer> lstblood = new ArrayList<Integer>();		// 臨時値使用（1）
	private ArrayList<Integer> lstwarm = new ArrayList<Integer>();		// 臨時値使用（1）
	private ArrayList<Integer> lstpulse = new ArrayList<Integer>();		// 臨時値使用（1）
	/**
	 * Holds each row's vitalflg as read; MyRenderer colours the name cell when it is 1.
	 */
	private ArrayList<Integer> lstretry = new ArrayList<Integer>();		// 再検待ち（1）

	private CnSQLite cnSQLite;						//	ＳＱＬｉｔｅデータベース接続クラス
	private PreparedStatement psReportHead;			//	レポートヘッダーアクセス
	private ResultSet rsReportHeadJoin;				//	レポートヘッダー＆利用者固定＆介護度＆送迎結合

	private LogWrite logWrite = new LogWrite();		//	ログ出力クラス
	private SetDate setDate = new SetDate();		//	日付クラス

	/**
	 * Whole numbers without leading zeros, e.g. 120 formats as "120".
	 */
	private DecimalFormat fmt1 = new DecimalFormat("##0");		// 整数フォーマット
	/**
	 * Always one decimal, e.g. 36 formats as "36.0" and 36.45 rounds to one digit.
	 */
	private DecimalFormat fmt2 = new DecimalFormat("#0.0");		// 小数１桁フォーマット

	/*******************/
	/* コンストラクタ  */
	/*******************/
	public Report1120(JFrame f, String title, boolean model, int lnkdate, String lnkmode)
	{
		/*************************/
		/* 親クラスのインスタンス*/
		/*************************/
		super(f, title, model);
		// The date and mode go into static fields, so every instance of this dialog shares them.
		savdate = lnkdate;							//	処理年月
		savmode = lnkmode;							//	表示順
		savposy = 0;								//	縦位置
		//	スクロールバーの幅
		UIManager.put("ScrollBar.width", 38);
		setSize(900, 760);
		setLocationRelativeTo(null);				//	画面中央に表示
		add(getJPanel(), null);						//	テキストの設定を行う
		setItem();									//	項目変更
		// With a modal dialog this call blocks until setVisible(false), so all data loading
		// happens in setItem beforehand.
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
			btnend.setBounds(790,10,80,50);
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
			// A header viewport that overrides getPreferredSize keeps the column header 40 pixels
			// tall whatever the header itself asks for.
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
			jScrollPane1.setBounds(20,70,850,640);
			//	テーブル表示位置
			view = new JViewport();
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
			// Every cell is read-only, so clicks only select and never start an in-place edit;
			// input goes through the picker dialogs.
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
			// Fixed column widths and order keep the model column index equal to the view column
			// index that dataInput switches on.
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
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(170);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(70);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(50);

			//	テ－ブルアクションリスナー
			jTable1.addMouseListener(new MouseAdapter()
			{
				// Only a click on a data row proceeds. The visible-rect y is captured here, before
				// dataInput triggers the reload that rebuilds the rows.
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
					//	列番号取得（どの入力画面を開くか）
					colNo = jTable1.columnAtPoint(e.getPoint());
					//	バイタル入力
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
			// The key table is never shown. Its row i holds the ids and first readings for visible
			// row i, and dataInput reads them from there.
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
			// Columns hold id, userid, weight, highblood1, vitalwarm1 and pulse1. setInitial adds
			// them as Integer, Integer, Double, Integer, Double, Integer, which matches the casts
			// in dataInput.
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
		//	テーブル
		jPanel.add(getJScrollPane1(),null);
		// SetDate normalises the passed date. Its static savdate and fmtymdw fields then supply
		// the stored key and the display text.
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
		// Both models are cleared from the last index down, which also drops the placeholder row
		// they were created with.
		for(int i=model2.getRowCount()-1; i>=0; i--)
			model2.removeRow(i);

		//	空
		lstblood.clear();
		// The flag lists are emptied together with the models so that index i in every list still
		// matches table row i after the refill.
		lstwarm.clear();
		lstpulse.clear();
		lstretry.clear();

		row = 0;

		try
		{
			//	データベースに接続
			cnSQLite = new CnSQLite();
			rsReportHeadJoin = null;

			//	ＳＱＬ文 TABLE結合（迎え便の到着時間を利用者毎に）
			sqlQuery = "";
			// The reporthead CTE keeps only undeleted heads for the key date with rstflg 0. Both
			// "?" placeholders are bound to savdate below.
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT * FROM reportheadtbl";
			sqlQuery += " WHERE deldate = '' AND date = ? AND rstflg = 0";
			sqlQuery += " ),";
			sqlQuery += " pickup AS";
			sqlQuery += " (";
			// Collapses a user's pickup trips on that date, limited to pickup codes 11, 12 and 13,
			// into one row carrying the earliest etime and lowest pickup code. The LEFT JOIN then
			// cannot duplicate a head.
			sqlQuery += " SELECT pickupbody.userid AS userid,MIN(pickuphead.etime) AS etime,MIN(pickuphead.pickup) AS pickup";
			sqlQuery += " FROM pickupbodytbl AS pickupbody";
			sqlQuery += " INNER JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " WHERE pickuphead.date = ? AND pickuphead.pickup IN (11,12,13)";
			sqlQuery += " GROUP BY pickupbody.userid";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// LEFT JOINs keep heads that have no user, care-level or pickup match; the missing
			// columns come back as SQL NULL.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery += " LEFT JOIN pickup ON pickup.userid = reporthead.userid";
			sqlQuery += " ORDER BY";
			//	到着順（送迎なしは最後）
			if (savmode.equals("pickup"))
				sqlQuery += " pickup.etime IS NULL,pickup.etime,pickup.pickup,";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			psReportHead = CnSQLite.connect.prepareStatement(sqlQuery);
			psReportHead.setInt(1, savdate);
			psReportHead.setInt(2, savdate);
			rsReportHeadJoin = psReportHead.executeQuery();
			//	抽出データの表示
			while(rsReportHeadJoin.next())
			{
				int ckid = rsReportHeadJoin.getInt("id");				//	id
				int ckuserid = rsReportHeadJoin.getInt("userid");		//	利用者id
				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevelmark = rsReportHeadJoin.getString("levelmark");
				String ckblood = "";
				String ckwarm = "";
				String ckpulse = "";
				String ckweight = "";
				String ckactivity = "";
				String ckbath = "";

				// The second blood-pressure pair is displayed only when either value is non-zero.
				// For example highblood1 120, lowblood1 80 and both second values 0 give "120/80"
				// with flag 0. A second pair of 130/85 shows "130/85" with flag 1.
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
				// A pair of zeros means nothing has been entered, so the cell stays blank rather
				// than showing "0/0".
				if(wkhighblead != 0 || wklowblood != 0)
				{
					ckblood = fmt1.format(wkhighblead) +"/" + fmt1.format(wklowblood);
				}
				//	臨時体温が未入力なら定期の値
				double wkvitalwarm = 0.0;
				// Same rule for temperature: vitalwarm2 replaces vitalwarm1 only when it is
				// non-zero, and a final 0.0 leaves the cell blank.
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
				if(wkvitalwarm != 0.0)
				{
					ckwarm = fmt2.format(wkvitalwarm);
				}
				//	臨時脈拍が未入力なら定期の値
				int wkpulse = 0;
				// Same rule for the pulse: pulse2 wins when non-zero.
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
				if(wkpulse != 0)
				{
					ckpulse = fmt1.format(wkpulse);
				}
				//	体重
				double wkweight = rsReportHeadJoin.getDouble("weight");
				// Weight has a single reading, so it adds no flag-list entry; zero shows blank.
				if(wkweight != 0.0)
				{
					ckweight = fmt2.format(wkweight);
				}
				//	再検待ち
				lstretry.add(rsReportHeadJoin.getInt("vitalflg"));
				//	活動可否（２：可　１：否）
				if(rsReportHeadJoin.getInt("activityflg") == 2)
					ckactivity = "◎";
				else if(rsReportHeadJoin.getInt("activityflg") == 1)
					ckactivity = "Ｘ";
				//	入浴（無／２：可　１：否）
				if(rsReportHeadJoin.getInt("bath") == 0)
					ckbath = "無";
				else if(rsReportHeadJoin.getInt("bathflg") == 2)
					ckbath = "◎";
				else if(rsReportHeadJoin.getInt("bathflg") == 1)
					ckbath = "Ｘ";

	            //	テーブルにデータを追加する
				model1.addRow(new Object[]{ckname,ckkana,cklevelmark,ckblood,ckwarm,ckpulse,ckweight,ckactivity,ckbath});
				// The hidden row stores the first readings, not the displayed ones. dataInput uses
				// them to tell whether a first reading already exists.
				model2.addRow(new Object[]{ckid,ckuserid,wkweight,rsReportHeadJoin.getInt("highblood1"),rsReportHeadJoin.getDouble("vitalwarm1"),rsReportHeadJoin.getInt("pulse1")});
				//	行数カウント
				row++;
			}
		}
		catch (Exception e)
		{
			// The log line combines the program name, the line of the frame where the exception
			// arose, and the exception class and message.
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
	    jTable1.setDefaultRenderer(Object.class,new MyRenderer(lstblood,lstwarm,lstpulse,lstretry));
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
	    private ArrayList<Integer> lstblood = new ArrayList<Integer>();		// 臨時血圧使用
	    private ArrayList<Integer> lstwarm = new ArrayList<Integer>();		// 臨時体温使用
	    private ArrayList<Integer> lstpulse = new ArrayList<Integer>();		// 臨時脈拍使用
	    private ArrayList<Integer> lstretry = new ArrayList<Integer>();		// 再検待ち

		/**
		 * The fields are assigned the caller's lists rather than copies, so later changes to those
		 * lists show in rendering.
		 */
		public MyRenderer(ArrayList<Integer> pblood,ArrayList<Integer> pwarm,ArrayList<Integer> ppulse,ArrayList<Integer> pretry)
		{
			lstblood = pblood;
			lstwarm = pwarm;
			lstpulse = ppulse;
			lstretry = pretry;
		}

		/**
		 * One component paints every cell, so alignment and background are set again on every
		 * call. Lists are indexed by the row argument, which matches model order because this
		 * table has no sorter.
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

			//	臨時処理（血圧・体温・脈拍）はピンク、再検待ちの氏名は黄色
			if((column == 3 && lstblood.get(row) == 1) || (column == 4 && lstwarm.get(row) == 1) || (column == 5 && lstpulse.get(row) == 1))
				setBackground(new Color(255,230,230));
			else if(column == 0 && lstretry.get(row) == 1)
				setBackground(new Color(255,255,180));
			//	偶数行処理
			else if (row % 2 == 0)
				setBackground(new Color(255,255,255));
			else
				setBackground(new Color(245,245,245));
		    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    }
	}

	/********************/
	/*					*/
	/*	バイタル入力  	*/
	/*					*/
	/********************/
	private void dataInput()
	{
		lblmsg.setText("");

		//	レポートヘッダーID・利用者ID
		int wkheadid = (Integer) jTable2.getValueAt(rowNo,0);
		// Weight is read back as a Double, so it can be handed to WeightPicker as the current
		// value.
		int wkuserid = (Integer) jTable2.getValueAt(rowNo,1);
		double wkweight = (Double) jTable2.getValueAt(rowNo,2);
		//	１回目が入力済みなら再検（臨時）へ
		boolean swblood = (Integer) jTable2.getValueAt(rowNo,3) != 0;
		// true means the first reading already exists, so this entry goes to the second (re-check)
		// columns.
		boolean swwarm = (Double) jTable2.getValueAt(rowNo,4) != 0;
		boolean swpulse = (Integer) jTable2.getValueAt(rowNo,5) != 0;
		boolean rtncode = true;

		// Each picker is opened modal and its outcome is then read from its static fields; swOk
		// false means no update. A second reading clears vitalflg. A first reading with the
		// picker's savflg set stores it and sets vitalflg to 1, which marks the name for re-check.
		// Otherwise only the first reading is stored.
		switch(colNo)
		{
			//	血圧
			case 3:
				new VitalPickerB(this,"血圧入力(VitalPickerB)",true,wkheadid,wkuserid,savdate);
				if (VitalPickerB.swOk)
				{
					if (swblood)
						rtncode = updateVital(wkheadid,"highblood2 = ?,lowblood2 = ?,vitalflg = 0",VitalPickerB.savhblood,VitalPickerB.savlblood);
					else if (VitalPickerB.savflg)
						rtncode = updateVital(wkheadid,"highblood1 = ?,lowblood1 = ?,vitalflg = 1",VitalPickerB.savhblood,VitalPickerB.savlblood);
					else
						rtncode = updateVital(wkheadid,"highblood1 = ?,lowblood1 = ?",VitalPickerB.savhblood,VitalPickerB.savlblood);
				}
				break;
			//	体温
			case 4:
				new VitalPickerW(this,"体温入力(VitalPickerW)",true,wkheadid,wkuserid,savdate);
				if (VitalPickerW.swOk)
				{
					if (swwarm)
						rtncode = updateVital(wkheadid,"vitalwarm2 = ?,vitalflg = 0",VitalPickerW.savwarm);
					else if (VitalPickerW.savflg)
						rtncode = updateVital(wkheadid,"vitalwarm1 = ?,vitalflg = 1",VitalPickerW.savwarm);
					else
						rtncode = updateVital(wkheadid,"vitalwarm1 = ?",VitalPickerW.savwarm);
				}
				break;
			//	脈拍
			case 5:
				new VitalPickerP(this,"脈拍入力(VitalPickerP)",true,wkheadid,wkuserid,savdate);
				if (VitalPickerP.swOk)
				{
					if (swpulse)
						rtncode = updateVital(wkheadid,"pulse2 = ?,vitalflg = 0",VitalPickerP.savpulse);
					else if (VitalPickerP.savflg)
						rtncode = updateVital(wkheadid,"pulse1 = ?,vitalflg = 1",VitalPickerP.savpulse);
					else
						rtncode = updateVital(wkheadid,"pulse1 = ?",VitalPickerP.savpulse);
				}
				break;
			//	体重
			case 6:
				new WeightPicker(this,"体重入力(WeightPicker)",true,wkuserid,savdate,wkweight);
				if (WeightPicker.swOk)
				{
					// Weight is written as it is, with no first or second split and no change to
					// vitalflg.
					rtncode = updateVital(wkheadid,"weight = ?",WeightPicker.savweight);
				}
				break;
			//	活動可否・入浴有無・入浴可否
			case 7:
			case 8:
				// This dialog's update result is not used here; the reload below shows whatever it
				// stored.
				new VitalCheck(this,"バイタルチェック(VitalCheck)",true,wkheadid);
				break;
			//	全バイタル
			default:
				//	当画面を非表示
				setVisible(false);
				new Report1121(jDialog,"バイタル入力(Report1121)",true,wkheadid,savdate);
				break;
		}
		//	初期画面設定
		setInitial();
		if (!rtncode)
			lblmsg.setText("バイタルの更新に失敗しました。");
		//	当画面を表示（Report1121 から戻ったとき）
		if (!isVisible())
			setVisible(true);
	 	return;
	}

	/**
	 * Writes one picker's result to the head. pset is a fixed column list of this class with one
	 * "?" per value; the values are bound in order, then uptdate and the head id.
	 */
	private boolean updateVital(int pheadid, String pset, Object... pvalue)
	{
		boolean rtncode = false;

		//	更新日付
		String nowDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());

		try
		{
			cnSQLite = new CnSQLite();
			psReportHead = CnSQLite.connect.prepareStatement("UPDATE reportheadtbl SET " + pset + ",uptdate = ? WHERE id = ?");
			int ix = 1;
			// setObject lets Integer and Double values share one binding loop in the same order as
			// the placeholders in pset.
			for (Object wkvalue : pvalue)
				psReportHead.setObject(ix++, wkvalue);
			psReportHead.setString(ix++, nowDate);
			psReportHead.setInt(ix, pheadid);
			psReportHead.executeUpdate();
			// true means only that no exception was thrown. An id that matches no row still counts
			// as success.
			rtncode = true;
		}
		catch (Exception e)
		{
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally
		{
			cnSQLite.closeCN();
		}
		// false reaches dataInput, which then shows the update-failure message under the table.
		return rtncode;
	}
}
