/*
 * A dialog lists users who have report entries with at least one memo in a chosen month, and sends
 * the ticked users to Report2211 for printing. setItem builds the widgets, starts on the current
 * month and calls getTerm, then setInitial. The month buttons and the kana-row toggle buttons
 * repeat that sequence of getTerm and setInitial. setInitial clears and refills two row-aligned
 * models: model1 holds the visible columns and the print checkbox, and the hidden model2 holds the
 * user id for the same row index. printProc reads both tables by index and passes the ids and the
 * month bounds sterm and eterm to Report2211.
 */
package report2000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Report2210 extends JDialog
{
	private static final long serialVersionUID = 1L;
	private final String programname = "Report2210";
	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnprt = null;
	private JButton btnset = null;
	private JButton btnres = null;
	private JTextField txtyymm = null;
	private JRadioButton[] rdoptn = new JRadioButton[2];
	private ButtonGroup grpptn = null;
	private final JToggleButton[] tglkana = new JToggleButton[11];
	private ButtonGroup group = null;
	private JLabel lblmsg = null;
	/**
	 * Count of rows loaded by the last setInitial call; it is reset to 0 before each query.
	 */
	private int row = 0;

	/**
	 * Index into arykana of the selected toggle button; 0 means no kana filter, and 1 to 10 pick
	 * the matching case in setInitial.
	 */
	private int savkana = 0;
	/**
	 * Reference date as a yyyymmdd integer; setInitial uses it to pick the userstatetbl row whose
	 * sdate..edate range covers it.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	/**
	 * First and last day of the displayed month as yyyymmdd integers, set only by getTerm and used
	 * by the query and the print call.
	 */
	private int sterm = 0;
	private int eterm = 0;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = { "印刷", "氏名", "ｶﾅ氏名", "日", "月", "火", "水", "木", "金", "土", "介護度" };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { {""} };

	private String[] arykana = { "全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ" };
	private String[] aryptn = { "両面印刷", "片面印刷" };
	private CnSQLite cnSQLite;
    private DbUserJoin dbUserJoin = null;
    private ResultSet rsUserJoin = null;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();

	private Report2211 report2211 = new Report2211();

	/**
	 * Adds the panel before setItem because setItem adds every control to the jPanel field.
	 * setVisible comes last, so the data is loaded before the dialog is shown, and a modal dialog
	 * blocks the caller here until it is hidden.
	 */
	public Report2210(JFrame f, String title, boolean model)
	{
		super(f, title, model);
		setSize( 600, 805 );
		setLocationRelativeTo( null );
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		if(jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(590, 800));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend()
	{
		if(btnend == null)
		{
			btnend = new JButton();
			btnend.setBounds(490, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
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

	private JButton getBtnprev()
	{
		if(btnprev == null)
		{
			btnprev = new JButton();
			btnprev.setBounds(20, 15, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Reads the shifted date back from SetDate's static fields rather than from a
					// return value, so these assignments must follow the addMonth call.
					setDate.addMonth(sterm, -1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// Splits the yyyymmdd value into parts for getTerm, which has to run before
					// setInitial because the query reads sterm and eterm.
					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = savdate % 100;
					savdate = (savyy * 10000) + (savmm * 100) + savdd;
					getTerm( savyy, savmm, savdd );
					setInitial(savkana);
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext()
	{
		if(btnnext == null)
		{
			btnnext = new JButton();
			btnnext.setBounds(170, 15, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Same sequence as the previous-month button with a step of +1; the kana
					// filter in savkana stays selected.
					setDate.addMonth(sterm, 1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = savdate % 100;
					savdate = (savyy * 10000) + (savmm * 100) + savdd;
					getTerm( savyy, savmm, savdd );
					setInitial(savkana);
				}
			});
		}
		return btnnext;
	}

	private JRadioButton getRdoptn(int ix)
	{
		if(rdoptn[ix] == null)
		{
			// Places the two radio buttons 80 px apart, at x=250 for index 0 and x=330 for index
			// 1.
			int posx = 250 + (ix * 80);
			rdoptn[ix] = new JRadioButton(aryptn[ix]);
			rdoptn[ix].setBounds(posx, 15, 79, 24);
			rdoptn[ix].setOpaque(false);
		}
		return rdoptn[ix];
	}

	private JButton getBtnprt()
	{
		if(btnprt == null)
		{
			btnprt = new JButton();
			btnprt.setBounds(490, 725, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// A false result means no row was ticked, and the error label keeps its
					// message. After a print the reload clears every checkbox.
					if( !printProc() ) return;
					setInitial(savkana);
				}
			});
		}
		return btnprt;
	}

	private JButton getBtnset()
	{
		if(btnset == null)
		{
			btnset = new JButton();
			btnset.setBounds(90, 700, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Writes through the table into model1's Boolean column 0, which is the only
					// editable column.
					for(int i = 0; i < jTable1.getRowCount(); i++)
					{
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}

	private JButton getBtnres()
	{
		if(btnres == null)
		{
			btnres = new JButton();
			btnres.setBounds(170, 700, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					for(int i = 0; i < jTable1.getRowCount(); i++)
					{
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}

	private JScrollPane getJScrollPane1()
	{
		if(jScrollPane1 == null)
		{
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(90, 50, 480, 650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1()
	{
		if(jTable1 == null)
		{
			// Column 0 is the only editable cell, and MyTableModel reports it as Boolean, so
			// JTable shows it as a checkbox that the user can toggle.
			model1 = new MyTableModel(cname1, 0)
			{
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column)
				{
					if(column == 0)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);									// 列サイズ変更不可
			jHeader.setReorderingAllowed(false);								// 列移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);					// 列サイズ自動調整機能
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		// 行選択単一行
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);											// 行高さ設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);		// 印刷
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);		// 氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);		// ｶﾅ氏名
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);		// 日
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);		// 月
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);		// 火
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);		// 水
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);		// 木
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);		// 金
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);		// 土
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);		// 介護度

			// Clearing the selection on every click keeps rows from staying highlighted, while the
			// checkbox in column 0 still toggles.
			jTable1.addMouseListener(new java.awt.event.MouseAdapter()			// 行選択不可
			{
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2()
	{
		if(jScrollPane2 == null)
		{
			jScrollPane2 = new JScrollPane(20,30);
			// Sits outside the 590 px panel and is hidden; the table only keeps the user id at the
			// same row index as jTable1.
			jScrollPane2.setBounds(730, 50, 50, 650);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);											// 非表示にする
		}
		return jScrollPane2;
	}

	private JTable getJTable2()
	{
		if(jTable2 == null)
		{
			// Starts with one placeholder row; setInitial deletes all rows before loading, so the
			// placeholder never pairs with a user.
			model2 = new DefaultTableModel(rowData2, cname2)
			{
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column)
				{
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);									// 列サイズ変更不可
			jHeader.setReorderingAllowed(false);								// 列移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);					// 列サイズ自動調整機能
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		// 行選択単一行
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);											// 行高さ設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);		// id
			jTable2.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
				}
			});
		}
		return jTable2;
	}

	private JToggleButton getTglkana(final int ix)
	{
		if(tglkana[ix] == null)
		{
			tglkana[ix] = new JToggleButton();
			int posx = 20;
			// Stacks the buttons 25 px apart from y=50, so index 10 lands at y=300.
			int posy = (ix * 25) + 50;
			tglkana[ix].setBounds(posx, posy, 50, 24);
			tglkana[ix].setText(arykana[ix]);
			tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					// A click on a toggle button saves its index and reloads the list, for example
					// index 2 limits the list to names whose kana1 starts with カ through ゴ.
					savkana = ix;
					setInitial(savkana);
				}
			});
		}
		return tglkana[ix];
	}

	private JTextField getTxtyymm()
	{
		if(txtyymm == null)
		{
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 15, 99, 24);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	//--------------------------------------------
	// 各ボタン、ラベルを表示
	//--------------------------------------------
	private void setItem()
	{
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 725, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getRdoptn(0), null);
		jPanel.add(getRdoptn(1), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		jPanel.add(getTxtyymm(), null);

		// The ButtonGroup keeps exactly one kana button selected, starting with 全 (index 0) to
		// match savkana.
		group = new ButtonGroup();
		for(int i=0; i<11; i++)
		{
			jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		tglkana[0].setSelected(true);
		savkana = 0;

		grpptn = new ButtonGroup();
		grpptn.add(rdoptn[0]);
		grpptn.add(rdoptn[1]);
		rdoptn[0].setSelected(true);												// 両面印刷

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date as an integer, for example a day formatted as yyyyMMdd parses to eight
		// digits.
		savdate = Integer.parseInt(fmt.format(date));

		// fmtYmd leaves its results in SetDate's static savyymm and fmtyymm, which are read right
		// after the call.
		setDate.fmtYmd(savdate);
		savyymm = SetDate.savyymm;
		fmtyymm = SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// Rebuilds the date as day 1 of the current month (yyyymm*100 + 1), so the userstate
		// lookup and sterm both start at the month's first day.
		int savyy = savyymm / 100;
		int savmm = savyymm % 100;
		int savdd = 1;
		savdate = (savyy * 10000) + (savmm * 100) + savdd;  // 毎月1日
		getTerm( savyy, savmm, savdd );
		setInitial(savkana);
	}

	//--------------------------------------------
	// イニシャルセット
	//--------------------------------------------
	private void setInitial(int lnkkana)
	{
		lblmsg.setText("");
		// Removes rows from the last index down, so the indices of the rows still to be removed do
		// not shift. Both models are cleared together to keep their row indices aligned.
		for(int i=model1.getRowCount()-1; i>=0; i--)								// 最終行から削除
		{
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1; i>=0; i--)								// 最終行から削除
		{
			model2.removeRow(i);
		}
		row = 0;

		try
		{
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			rsUserJoin = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
			sqlQuery += ",cntl.stritem02 AS levelmark";		// 介護度
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			// The LEFT JOIN keeps users who have no userstatetbl row covering savdate; their
			// weekday columns come back as SQL NULL, which getInt turns into 0, so the cells stay
			// blank.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND edate >= " + savdate;
			// Looks up the care-level label from cntltbl by userfixed.level; a missing match gives
			// a null levelmark.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			sqlQuery += "     userfixed.deldate = ''";
			// Each case adds an IN list of first kana for one row of the syllabary, including
			// voiced and half-voiced forms where they exist; the default case (0, 全) adds no
			// condition.
			switch(lnkkana)
			{
			case 1:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ア','イ','ウ','エ','オ')";
				break;
			case 2:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
				break;
			case 3:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			case 4:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			case 5:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			case 6:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			case 7:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			case 8:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			case 9:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			case 10:
				sqlQuery += " AND substr(userfixed.kana1,1,1) in('ワ','ヲ','ン')";
				break;
			default:	// 全
				break;
			}
			// Keeps only users who have a reportheadtbl entry dated within sterm..eterm that has
			// at least one reportmemotbl row; GROUP BY returns each such user id once.
			sqlQuery += " AND userfixed.id IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl AS reporthead";
			sqlQuery += " WHERE";
			sqlQuery += "     date BETWEEN " + sterm + " AND " + eterm;
			sqlQuery += " AND EXISTS";
			sqlQuery += "  (";
			sqlQuery += "  SELECT id FROM reportmemotbl AS reportmemo WHERE reportmemo.headid = reporthead.id";
			sqlQuery += "  )";
			sqlQuery += " GROUP BY userid";
			sqlQuery += " )";
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);	// データ抽出
			// readSequential and readNext return null when no rows remain, and that ends the loop.
			while(rsUserJoin != null)
			{
				int chkid = rsUserJoin.getInt("id");
				String chkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
				String chkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");
				String chksun = "";
				// A weekday value of exactly 1 shows as ○; any other value leaves the cell empty.
				if(rsUserJoin.getInt("sun") == 1) chksun = "○";
				String chkmon = "";
				if(rsUserJoin.getInt("mon") == 1) chkmon = "○";
				String chktue = "";
				if(rsUserJoin.getInt("tue") == 1) chktue = "○";
				String chkwed = "";
				if(rsUserJoin.getInt("wed") == 1) chkwed = "○";
				String chkthu = "";
				if(rsUserJoin.getInt("thu") == 1) chkthu = "○";
				String chkfri = "";
				if(rsUserJoin.getInt("fri") == 1) chkfri = "○";
				String chksat = "";
				if(rsUserJoin.getInt("sat") == 1) chksat = "○";
				String chklevelname = rsUserJoin.getString("levelmark");

				// The two rows are added together at the same index, and printProc relies on this
				// pairing to map a ticked row to its user id.
				model1.addRow(new Object[]{false,chkname,chkkana,chksun,chkmon,chktue,chkwed,chkthu,chkfri,chksat,chklevelname});
				model2.addRow(new Object[]{chkid});
				row++;

				rsUserJoin = dbUserJoin.readNext(programname);
			}
		}
		catch(Exception e)
		{
			StackTraceElement st[] = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, the
			// exception class and its message. The red label tells the user that the list may be
			// incomplete.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");
		}
		finally
		{
			// Closes the reader and the connection on success and on failure, because each reload
			// opens new ones.
			dbUserJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
		// Sets the striped renderer for Object-typed columns on every reload.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());						// セルレンダラクラス
	}

	//--------------------------------------------
	//開始終了日取得
	//--------------------------------------------
	private void getTerm(int pyy, int pmm, int pdd)
	{
		int savyy = pyy;
		int savmm = pmm;
		int savdd = pdd;
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so the month is lowered by 1. Adding one month and then
		// subtracting one day gives the last day of the start month: from April 1 the steps go to
		// May 1 and then to April 30, and February gives 28 or 29 as the Calendar rules decide.
		cal.set(savyy, savmm - 1, savdd);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;	// 0～11の値を+1
		int wrkdd = cal.get(Calendar.DATE);

		// Both bounds are encoded as yyyy*10000 + mm*100 + dd, so they compare numerically with
		// reportheadtbl.date in the BETWEEN clause.
		sterm = (savyy * 10000) + (savmm * 100) + savdd;
		eterm = (wrkyy * 10000) + (wrkmm * 100) + wrkdd;
	}

	//--------------------------------------------
	//  Rendererクラス
	//--------------------------------------------
	private static class MyRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			switch(column)
			{
				case 0:
					setHorizontalAlignment(JLabel.CENTER);
				case 1:
				case 2:
					setHorizontalAlignment(JLabel.LEFT);
					break;
				default:
					setHorizontalAlignment(JLabel.CENTER);
					break;
			}
			// Even rows get a white background and odd rows a light grey one, which stripes the
			// list.
			if(row % 2 == 0)
			{
				setBackground(new Color(255, 255, 255));
			}
			else
			{
				setBackground(new Color(245, 245, 245));
			}
			//以下の行は必須の処理
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	//--------------------------------------------
	// 印刷処理
	//--------------------------------------------
	private boolean printProc()
	{
		ArrayList<Integer> lstuserid = new ArrayList<Integer>();
		for(int i = 0; i < jTable1.getRowCount(); i++)
		{
			// Unboxes the Boolean from model1's column 0; each row starts with false, so the value
			// is set.
			boolean blnPrint = (boolean)jTable1.getValueAt(i, 0);
			if(!blnPrint) continue;													// 印刷しない時は飛ばす
			// Uses the same row index in the hidden jTable2 to get the user id, which works
			// because setInitial filled both models in step.
			lstuserid.add((Integer) jTable2.getValueAt(i, 0));						// 印刷する時は利用者idセット
		}
		if(lstuserid.size() == 0)
		{
			lblmsg.setText("利用者が選択されていません。");
			return false;
		}
		int[] userid = new int[lstuserid.size()]; 
		for(int i = 0; i < lstuserid.size(); i++) {
			userid[i] = lstuserid.get( i );
		}
		int wkptn = 0;
		// Index 0 is 両面印刷, so a selected first radio button sends 1 and the second sends 0.
		if(rdoptn[0].isSelected()) wkptn = 1;	// 0:片面印刷、1:両面印刷
		
		// 印刷処理
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The wait cursor stays up while the print call runs, and the default cursor is restored
		// afterwards.
		report2211.print( userid, sterm, eterm, wkptn);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 *  DefaultTableModelクラスをオーバーライドしたMyTableModelクラス
	 *  ColumnClassメソッドをオーバーライド
	 */
	public class MyTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount)
		{
			super(columnNames, rowCount);
		}

		/**
		 * Column 0 reports Boolean so JTable draws a checkbox. Columns 1 and 2 report Object. The
		 * other columns take the class of their row-0 value: a String weekday mark gives
		 * String.class, and a null care level gives Object.class.
		 */
		public Class<?> getColumnClass(int columnIndex)
		{
			switch(columnIndex)
			{
				case 0: return Boolean.class;
				case 1: return Object.class;
				case 2: return Object.class;
				default: return getValueAt(0, columnIndex) == null ? Object.class : getValueAt(0, columnIndex).getClass();
			}
		}
	}
}
