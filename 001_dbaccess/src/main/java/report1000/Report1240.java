/*
 * Shows, for one day, a list of the users who have a live report-head row, with name, kana name,
 * care-level mark and a circle when a nurse memo exists. The day is held as a yyyymmdd int in the
 * static savdate and is changed by the prev/next buttons or the date picker. Each change, like
 * each kana toggle, calls setInitial, which empties both table models and reloads them from
 * SQLite. A hidden one-column table keeps each user id at the same row index as the visible list,
 * so a click looks up the id there and opens Report1241 for that day and user, then reloads when
 * it returns.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.Normalizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

/*
 * 看護記録一覧(Report1240)
 */
public class Report1240 extends JDialog {
	private static final long serialVersionUID = 1L;

	//プログラム名称
	private final String programname = "Report1240";

	public JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	/**
	 * Holds the SQL text being built; setInitial reuses it for the head query and then for each
	 * per-row memo query.
	 */
	private String sqlQuery;

	private JButton btnend = null;

	private JButton btnprev = null;
	private JButton btnnext = null;

	//かなボタン選択 0=全,1=ア,2=カ,3=サ,4=タ,5=ナ,6=ハ,7=マ,8=ヤ,9=ラ,10=ワ
	private final JToggleButton[] tglkana = new JToggleButton[11];
	/**
	 * Makes the eleven kana toggles mutually exclusive, so only one filter is selected at a time.
	 */
	private ButtonGroup group = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度",""};

	/**
	 * The initial single blank row exists only until setInitial first clears the models, which
	 * happens in setItem before the dialog is shown.
	 */
	private String[][] rowData1 = {{"","","",""}};

	//見えないテーブル(id)
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};

	private String[][] rowData2 = {{""}};

	private JTextField txtdate = null;

	/**
	 * row counts the rows added by the current load and is reset to 0 at the start of each
	 * setInitial.
	 */
	private int rowNo = 0;
	private int row = 0;
	/**
	 * Index into arykana and tglkana; it is kept so that date changes and the return from
	 * Report1241 reload with the same filter, 0 meaning no filter.
	 */
	private int savkana = 0;
	private JLabel lblmsg = null;

	/**
	 * Being static, the date is shared by every instance, and each constructor overwrites it with
	 * its lnkdate argument.
	 */
	private static int savdate = 0;			//該当日付
	private String fmtdate = "";			//該当日付 ＜編集後＞

	/**
	 * User id read from the hidden table for the clicked row and passed to Report1241.
	 */
	private int savid = 0;

	/**
	 * Besides labelling the buttons, these characters are the lower bounds of the ranges in
	 * isKanaGroup, so their order must stay ascending.
	 */
	private String[] arykana = {"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportMemo dbReportMemo;

	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportMemo;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	/**
	 * コンストラクター
	 */
	public Report1240(JFrame f,String title,boolean model,int lnkdate) {
		super(f,title,model);
		// Must be set before setItem, which formats this value and runs the first load.
		savdate = lnkdate;
		//サイズ
		setSize(460,760);
		//表示位置
		setLocationRelativeTo(null);
		//コンポーネント配置
		add(getJPanel(),null);
		//初期設定
		setItem();
		//表示
		setVisible(true);
	}

	/**
	 * JPanelの取得
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻る
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(350,10,80,30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; when it was opened modal, hiding it returns control
					// to whoever called the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 前日ボタンの設定
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,15,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//指定された日付加算処理（前日、翌日）
					setDate.addDate(savdate,-1);
					// After addDate, the shifted date and its display text are taken back from
					// SetDate's static fields savdate and fmtymdw.
					savdate = SetDate.savdate;
					//日付編集
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					//初期設定
					setInitial(savkana);
				}
			});
		}
		return btnprev;
	}

	/**
	 * 翌日ボタンの設定
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,15,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//指定された日付加算処理（前日、翌日）
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					//日付編集
					fmtdate = SetDate.fmtymdw;
					txtdate.setText(fmtdate);
					//初期設定
					setInitial(savkana);
				}
			});
		}
		return btnnext;
	}

	/**
	 * JScrollPane1の設定
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			//スクロールの設定
			jScrollPane1 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
											javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(90,50,340,650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * JTable1の設定
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			//表のモデルを設定
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row,int column) {
					return false;			//固定
				}
			};
			//表の作成
			jTable1 = new JTable(model1);
			//ヘッダーの設定
			JTableHeader jHeader = jTable1.getTableHeader();
				jHeader.setResizingAllowed(false);		//幅変更不可
				jHeader.setReorderingAllowed(false);	//移動不可
			//列幅と行の高さの設定
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
				//1列目
				jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	//幅
				//2列目
				jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);	//幅
				//3列目
				jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);	//幅
				//4列目
				jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);	//幅
			//テーブルクリック
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if(i != -1) {
						//対象取得
						rowNo = jTable1.getSelectedRow();
						// No sorter is set on jTable1, so the view row equals the model row and
						// the same index in model2 gives that row's id; the cast holds because
						// setInitial adds ids as boxed ints.
						savid = (Integer)jTable2.getValueAt(rowNo,0);			//見えない列の欄(id)
						//非表示
						setVisible(false);
						//看護記録入力
						new Report1241(jDialog,"看護記録入力(Report1241)",true,savdate,savid);
						//初期設定
						setInitial(savkana);
						//表示
						setVisible(true);
					}
				}
			});
		}
		return jTable1;
	}

	/**
	 * JScrollPane2の設定
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			//スクロールの設定
			jScrollPane2 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
											javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(730,60,50,640);
			jScrollPane2.setViewportView(getJTable2());
			// The hidden table is never displayed; it only holds model2, the ids kept parallel to
			// model1.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * JTable2の設定
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			//表のモデルを設定
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row,int column) {
					return false;			//固定
				}
			};
			//表の作成
			jTable2 = new JTable(model2);
			//ヘッダーの設定
			JTableHeader jHeader = jTable2.getTableHeader();
				jHeader.setResizingAllowed(false);		//幅変更不可
				jHeader.setReorderingAllowed(false);	//移動不可
			//列幅と行の高さの設定
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
				//1列目
				jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);	//幅
			//テーブルクリック
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/**
	 * かなボタン（トグルボタン）
	 */
	private JToggleButton getTglkana(final int ix) {
		if (tglkana[ix] == null) {
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Buttons stack 25 px apart, so ix 0 sits at y 50 and ix 10 at y 300.
			int posy = 50+(ix*25);
			tglkana[ix].setBounds(posx,posy,50,24);
			tglkana[ix].setText(arykana[ix]);
			//ボタンクリック
			tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				// Records the chosen group and reloads; the ButtonGroup has already updated the
				// selection state.
				public void mouseClicked(java.awt.event.MouseEvent e) {
					//選択かなを取得
					savkana = ix;
					//初期設定
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	/**
	 * 日付テキストフィールド
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70,15,139,24);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Splits yyyymmdd: dividing by 10000 gives the year, the remainder over 10000
					// divided by 100 gives the month, and the remainder over 100 gives the day.
					int wkyy = savdate / 10000;
					int wkmm = savdate % 10000 / 100;
					int wkdd = savdate % 100;
					new DatePicker(jDialog,"日付",true,wkyy,wkmm,wkdd);
					// DatePicker.swDate is read as "a date was chosen"; when it is false, savdate
					// and the list stay as they were.
					if(DatePicker.swDate) {
						wkyy = DatePicker.savyy;
						wkmm = DatePicker.savmm;
						wkdd = DatePicker.savdd;
						// Recombines the chosen parts into yyyymmdd, then passes it through
						// setDate.fmtYmd and reads the value and display text back from SetDate's
						// static fields.
						savdate = (wkyy*10000) + (wkmm*100) + (wkdd);
						//日付編集
						setDate.fmtYmd(savdate);
						savdate = SetDate.savdate;
						//日付編集
						fmtdate = SetDate.fmtymdw;
						txtdate.setText(fmtdate);
						//初期設定
						setInitial(savkana);
					}
				}
			});
		}
		return txtdate;
	}

	/**
	 * 各部品の設定
	 */
	private void setItem() {
		//ラベル
		lblmsg = new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//戻る
		jPanel.add(getBtnend(),null);
		//前日ボタン
		jPanel.add(getBtnprev(),null);
		//翌日ボタン
		jPanel.add(getBtnnext(),null);
		//日付テキストフィールド
		jPanel.add(getTxtdate(),null);
		//利用者リスト
		jPanel.add(getJScrollPane1(),null);
		//見えないテーブル(id)
		jPanel.add(getJScrollPane2(),null);
		//グループ定義
		group = new ButtonGroup();
		//取得準備
		for(int i = 0;i < 11;i++) {
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		//全ボタン選択
		tglkana[0].setSelected(true);
		savkana = 0;
		//日付編集
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		//日付編集
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		//初期設定
		setInitial(savkana);
	}

	/**
	 * 初期設定
	 * @param lnkkana	：選択ボタンインデックス
	 */
	private void setInitial(int lnkkana) {
		// Empties both models, runs the head query for savdate, and for each row that passes the
		// kana filter adds the name row to model1 and its user id to model2, marking the fourth
		// column when a nurse memo exists.
		String chkname = "";
		String chkkana = "";
		String chklevelname = "";
		String chkexist = "";

		int chkid = 0;

		lblmsg.setText("");

		//モデルをクリア
	    for(int i = model1.getRowCount() - 1;i >= 0;i--) {
		    model1.removeRow(i);
	    }
	    //モデルをクリア
	    for(int i = model2.getRowCount() - 1;i >= 0;i--) {
		    model2.removeRow(i);
	    }
	    //モデルに格納件数クリア
	    row = 0;

		try {
			//クラス
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportMemo = new DbReportMemo();

			//ＲＳ
			rsReportHeadJoin = null;
			rsReportMemo = null;

			//読込み
			sqlQuery = "";
			// The CTE keeps only heads for savdate with an empty deldate and rstflg 0; the result
			// is joined to the user and to the CARELEVEL control row matching the head's level,
			// and is sorted by kana, so filtered lists keep that order.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " reporthead AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reportheadtbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     deldate = ''";
			sqlQuery = sqlQuery + " AND date = " + savdate;
			sqlQuery = sqlQuery + " AND rstflg = 0";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " reporthead.*";
			sqlQuery = sqlQuery + ",userfixed.id AS userid";
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery = sqlQuery + ",userfixed.sex AS sex";
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " reporthead";
			sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			// The loop treats a null ResultSet as the end of the rows and advances with readNext,
			// both for skipped and for kept rows.
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);

			while(rsReportHeadJoin != null) {
				//かな選択チェック
				if(lnkkana != 0 && !isKanaGroup(rsReportHeadJoin.getString("kana1"), lnkkana)) {
					rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
					continue;
				}
				//チェック（id)
				chkid = rsReportHeadJoin.getInt("userid");
				//チェック（氏名）
				chkname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				//チェック（カナ氏名）
				chkkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				//チェック（介護度）
				chklevelname = rsReportHeadJoin.getString("levelmark");
				//存在チェック
				chkexist = "";
				//看護記録（データ有り）
				sqlQuery = "";
				sqlQuery = sqlQuery + "SELECT";
				sqlQuery = sqlQuery + " id";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportmemotbl";
				sqlQuery = sqlQuery + " WHERE";
				// The subquery matches every head of this user on savdate without the deldate or
				// rstflg conditions of the main query, and only nurse-coded memos count.
				sqlQuery = sqlQuery + "     code = 'nurse'";
				sqlQuery = sqlQuery + " AND headid IN";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportheadtbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + savdate;
				sqlQuery = sqlQuery + " AND userid = " + chkid;
				sqlQuery = sqlQuery + " )";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
				// Only whether a row came back matters; its id is not read.
				if(rsReportMemo != null) {
					chkexist = "〇";
				}
				//テーブルに追加
				model1.addRow(new Object[]{chkname,chkkana,chklevelname,chkexist});
				//見えないテーブルに追加(id)
				model2.addRow(new Object[]{chkid});
				//格納件数カウント
				row++;

				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}
		} catch(Exception e)  {
			//エラー位置を取得
			StackTraceElement[] st = e.getStackTrace();
			//ログ出力(エラー位置,エラー名,エラーメッセージ)
			String strLog = programname + "=" + st[0].getLineNumber()+ " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			//メッセージでも出力
			e.printStackTrace();
			// Rows added before the failure stay in the table, and the message label tells the
			// user the load failed.
			lblmsg.setText("データの読込に失敗しました。");
		} finally {
			//クローズ
			dbReportHeadJoin.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
		//テーブルのセル位置設定
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());
	}

	/**
	 * かな行判定
	 * @param kana	：カナ氏名
	 * @param ix	：選択ボタンインデックス
	 */
	private boolean isKanaGroup(String kana, int ix) {
		// A null or empty kana never matches a specific group; under 全 this method is not called
		// at all.
		if(kana == null || kana.isEmpty()) {
			return false;
		}
		// NFKC turns half-width katakana into full-width, for example ｶ into カ, and hiragana
		// U+3041–U+3096 is shifted by 0x60 to katakana, for example か U+304B to カ U+30AB.
		char c = Normalizer.normalize(kana, Normalizer.Form.NFKC).charAt(0);
		if(c >= '\u3041' && c <= '\u3096') {
			c = (char)(c + 0x60);
		}
		// The test is label ≤ c < next label. For ix 2 the range is カ U+30AB up to サ U+30B5, so
		// voiced ガ U+30AC counts as カ, while ワ (the last label) has no upper bound.
		return c >= arykana[ix].charAt(0)
				&& (ix == arykana.length - 1 || c < arykana[ix + 1].charAt(0));
	}

	//表1セルの位置設定
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			//列のセル位置設定
			switch (column) {
			// The two name columns align left, and the care level and memo mark are centred.
			case 0:
			case 1:
				setHorizontalAlignment(LEFT);			//左側寄せ
				break;
			default:
				setHorizontalAlignment(CENTER);			//中央寄せ
				break;
			}
			//行の背景色設定
			if (row%2 == 0) {
				//白
				setBackground(new Color(255,255,255));
			} else {
				//グレー
				setBackground(new Color(245,245,245));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
