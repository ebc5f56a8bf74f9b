/*
 * Builds a modal dialog that shows the routes for one week value in two read-only tables, filled
 * from SQLite through the route header and route body access objects. The left table holds the
 * runs with pickup codes 11–13. The right table holds the runs with codes 21–23, followed by the
 * runs with code 20. The constructor builds the panel and calls setItem, which adds the labels,
 * the button and the lazily created tables, then calls setInitial to fill both models before the
 * dialog is shown. For each header row setInitial may add a title row, then one row per body
 * record, then a row with the end time.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbRouteHeadJoin;
import dbaccess.DbRouteJoin;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetTime;

public class Master1910 extends JDialog {
	
	//***************************************************************************************
	//		部品宣言
	//***************************************************************************************
	private static final long serialVersionUID	= 1L;

	/**
	 * Passed to every readSequential, readNext and closeDB call; the log line in setInitial uses
	 * its own literal prefix instead.
	 */
	private final String	programname = "Master1910";

	private	JPanel	jPanel          = null;

	/**
	 * Shared buffer for every query; it is reset to an empty string before each query is built by
	 * concatenation.
	 */
	private	String	sqlQuery;

	private	JButton btnend          = null;

	private	JTable	jTable1         = null;
	private	JScrollPane jScrollPane1	= null;
	private	DefaultTableModel	model1;
	private	String[]	cname1	= {"車輌","便","時間","利用者","介護","住所"};
	/**
	 * Single placeholder row used only to construct model1; setInitial removes it before adding
	 * real rows.
	 */
	private	String[][]	rowData1	= {{"","","","","",""}};

	private	JTable	jTable2         = null;
	private	JScrollPane jScrollPane2 = null;
	private	DefaultTableModel	model2;
	private	String[]	cname2	= {"車輌","便","時間","利用者","介護","住所"};
	/**
	 * Placeholder row for model2, removed in the same way by setInitial.
	 */
	private	String[][]	rowData2	= {{"","","","","",""}};

	/**
	 * Week value from the constructor, concatenated as an integer into the WHERE clause of all
	 * three header queries.
	 */
	private int		savweek = 0;
	
	private JLabel lblmeet = null;
	private JLabel lblsend = null;
	
	//***************************************************************************************
	private CnSQLite               cnSQLite;
	private DbRouteHeadJoin        dbRouteHeadJoin;		//ルートヘッダクラス
	private DbRouteJoin            dbRouteJoin;			//ルート明細クラス
	/**
	 * The header loops in setInitial end when readSequential or readNext leaves this null.
	 */
	private ResultSet              rsRouteHeadJoin;		//ルートヘッダレコードセット
	/**
	 * Reassigned for each header row; the inner loops stop when it becomes null.
	 */
	private ResultSet              rsRouteJoin;			//ルート明細レコードセット
	//***************************************************************************************
	private	LogWrite	logWrite = new LogWrite();
	/**
	 * minutetotime turns the integer stime, etime and time columns into the text shown in the time
	 * column.
	 */
	private SetTime     setTime = new SetTime();
	
	//***************************************************************************************
	//		全体クラス定義
	//***************************************************************************************
	public Master1910(JDialog owner, String title, boolean modal, int lnkweek) {
		super(owner, title, modal);
		savweek = lnkweek;
		this.setSize(1090, 830);
		this.setLocationRelativeTo(null);

		// Must run before setItem, because setItem adds components directly to the jPanel field
		// and would fail if it were still null.
		add(getJPanel(), null);
		setItem();
		// When modal is true, this call blocks until the dialog is hidden by the back button, so
		// the constructor returns only then.
		this.setVisible(true);
		return;
	}
	//***************************************************************************************
	//		ＪＰａｎｅｌ
	//***************************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));
			jPanel.setPreferredSize(new Dimension(870, 730));
			// A null layout means each child is placed by its own setBounds; the preferred size
			// does not position anything.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(980, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without disposing it, which releases a modal
					// setVisible(true) call waiting in the constructor.
					Master1910.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// Horizontal scrolling is never offered, so the column widths must fit the pane:
			// 110+60+50+80+40+150 = 490 pixels within the 510-pixel width.
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 510, 700);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Anonymous subclass that makes every cell read-only; model1 is stored in a field
			// because setInitial fills it after creation.
			model1  = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID	= 1L;
				public boolean isCellEditable(int rows, int columns) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);   //列幅の変更をさせない
			jHeader.setReorderingAllowed(false); //列順序の変更をさせない
			// Automatic resizing is off, so the preferred widths below are kept as set.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(150);

			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});	
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// Placed 20 pixels to the right of the left pane, which ends at 20+510 = 530.
			jScrollPane2.setBounds(550, 50, 510, 700);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			// Same read-only setup as model1; setInitial appends both the codes 21–23 runs and the
			// code 20 runs here.
			model2  = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID	= 1L;
				public boolean isCellEditable(int rows, int columns) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);   //列幅の変更をさせない
			jHeader.setReorderingAllowed(false); //列順序の変更をさせない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(40);
			jTable2.getColumnModel().getColumn(5).setPreferredWidth(150);

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});	
		}
		return jTable2;
	}

	//***************************************************************************************
	//		項目設定
	//***************************************************************************************
	private void setItem() {
		lblmeet = new JLabel();
		// The label takes y 25 to 49, just above the scroll panes, which start at y 50.
		lblmeet.setBounds(20, 25, 80, 24);
		lblmeet.setHorizontalAlignment(JLabel.CENTER);
		lblmeet.setBackground(new Color(240,240,240));
		lblmeet.setOpaque(true);
		lblmeet.setBorder(new LineBorder(new Color(100,100,100)));
		lblmeet.setText("迎え");
		// Added through the field, which the constructor has already filled through getJPanel.
		jPanel.add(lblmeet);
		lblsend = new JLabel();
		lblsend.setBounds(550, 25, 80, 24);
		lblsend.setHorizontalAlignment(JLabel.CENTER);
		lblsend.setBackground(new Color(240,240,240));
		lblsend.setOpaque(true);
		lblsend.setBorder(new LineBorder(new Color(100,100,100)));
		lblsend.setText("送り");
		jPanel.add(lblsend);
		jPanel.add(getBtnend(), null);
		// Calling these getters creates jTable1, model1, jTable2 and model2, so they must run
		// before setInitial uses the models.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		// Fills the tables only after both models exist and are attached to the panel.
		setInitial();
		return;
	}

	//***************************************************************************************
	//		ルーターテーブル設定
	//***************************************************************************************
	private void setInitial() {
		//================================================================
		//		テーブルクリヤ
		//================================================================
		for (int ii1=model1.getRowCount()-1; ii1>=0; ii1--) {
			// Removes from the last index down so the remaining indices stay valid while rows
			// disappear; this also clears the placeholder row.
			model1.removeRow(ii1);
		}
		for (int ii3=model2.getRowCount()-1; ii3>=0; ii3--) {
			model2.removeRow(ii3);
		}

		// Car number and pickup code of the previous header row, used to decide which title cells
		// a new header row shows.
		int		oldcarno	= 0;
		int		oldpickup	= 0;
		try {
			// Opened inside the try so the finally block can close it whatever happens during the
			// queries.
			cnSQLite        = new CnSQLite();
			dbRouteHeadJoin = new DbRouteHeadJoin();
			dbRouteJoin     = new DbRouteJoin();
			rsRouteHeadJoin = null;
			rsRouteJoin     = null;
	
			oldcarno	= 0;
			oldpickup	= 0;

			//================================================================
			//		ＳＱＬ作成：迎え便
			//================================================================
			String	tblcarname	= "";
			String	tblpickupname	= "";
			String	tbltime	= "";
			String	tblusername	= "";
			String	tbllevelname	= "";
			String	tbladdress	= "";
			sqlQuery	= "";

			//基本リレーション
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			// Maps pickup codes to run labels; the WHERE clause keeps only 11–13, so the ELSE
			// branch does not match any selected row.
			sqlQuery += ",CASE routehead.pickup WHEN 11 THEN '１便' WHEN 12 THEN '２便' WHEN 13 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek;
			sqlQuery += " AND pickup IN(11,12,13)";
			sqlQuery += " ORDER BY";
			// Sorting by car number and then pickup keeps each car's runs adjacent, which the
			// oldcarno and oldpickup comparisons below depend on.
			sqlQuery += " cars.no,routehead.pickup";
			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery, programname);

			//データ取得ループ
			while(rsRouteHeadJoin != null) {
				tblcarname	= "";
				tblpickupname	= "";
				tbltime	= "";
				tblusername	= "";
				tbllevelname	= "";
				tbladdress	= "";

				// A new car adds a title row with car name, run label and start time. The same car
				// with a new pickup code adds one with the car name left blank. For headers (car
				// 1, 11), (car 1, 12), (car 2, 11) the rows read car1/１便, blank/２便, car2/１便.
				// getInt returns 0 for a SQL NULL, so a header whose car is not found by the LEFT
				// JOIN compares as car number 0.
				if(rsRouteHeadJoin.getInt("carno") != oldcarno) {
					tblcarname	= rsRouteHeadJoin.getString("carname");
					tblpickupname	= rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model1.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}else if (rsRouteHeadJoin.getInt("pickup") != oldpickup) {
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model1.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}

				//================================================================
				//		ＳＱＬ作成：迎え便：時間処理用
				//================================================================
				sqlQuery	= "";

				//基本リレーション
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
				// The level name comes only from control rows whose code is CARELEVEL; without a
				// match, levelname is NULL.
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = userfixed.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				// A nested query per header row, keyed by the current header's id.
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				// Body rows appear in time order, with ties broken by body id.
				sqlQuery += " routebody.time,routebody.id";
				// Read through dbRouteJoin, a separate object from dbRouteHeadJoin, whose readNext
				// the outer loop calls after this inner loop ends.
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

				//データ取得ループ
				while(rsRouteJoin != null) {
					//ルーターテーブル
					tbltime	= setTime.minutetotime(rsRouteJoin.getInt("time"));
					// The two name parts are joined with no separator; under Java string
					// concatenation, a NULL part appears as the text null.
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");
					// Body rows leave the car and run columns empty so they read as belonging to
					// the title row above.
					model1.addRow(new Object[]{"",""   ,tbltime,tblusername,tbllevelname,tbladdress});
					//データ取得ループ
					rsRouteJoin = dbRouteJoin.readNext(programname);
				}
				tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				// Closing row of each header: only the end time is filled.
				model1.addRow(new Object[]{"",""   ,tbltime,""      ,""             ,""      });
				// Updated only after the body rows are added, so the next header is compared with
				// this one.
				oldcarno	= rsRouteHeadJoin.getInt("carno");
				oldpickup	= rsRouteHeadJoin.getInt("pickup");
				//データ取得ループ
				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			//================================================================
			//		ＳＱＬ作成：送り便
			//================================================================
			oldcarno	= 0;
			oldpickup	= 0;
			sqlQuery	= "";

			//基本リレーション
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			// Same structure as the pickup query, but with codes 21–23 and the rows going to
			// model2.
			sqlQuery += ",CASE routehead.pickup WHEN 21 THEN '１便' WHEN 22 THEN '２便' WHEN 23 THEN '３便' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek;
			sqlQuery += " AND pickup IN(21,22,23)";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup";
			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery, programname);

			//データ取得ループ
			while(rsRouteHeadJoin != null) {
				tblcarname	= "";
				tblpickupname	= "";
				tbltime	= "";
				tblusername	= "";
				tbllevelname	= "";
				tbladdress	= "";

				// Same title-row rules as the pickup loop; here the rows go to model2.
				if(rsRouteHeadJoin.getInt("carno") != oldcarno) {
					tblcarname	= rsRouteHeadJoin.getString("carname");
					tblpickupname	= rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}else if (rsRouteHeadJoin.getInt("pickup") != oldpickup) {
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}

				//================================================================
				//		ＳＱＬ作成：送り便：時間処理用
				//================================================================
				sqlQuery	= "";

				//基本リレーション
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = userfixed.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " routebody.time,routebody.id";
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

				//データ取得ループ
				while(rsRouteJoin != null) {
					//ルーターテーブル
					tbltime	= setTime.minutetotime(rsRouteJoin.getInt("time"));
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");
					// Body rows of codes 21–23 runs fill the right table.
					model2.addRow(new Object[]{"",""   ,tbltime,tblusername,tbllevelname,tbladdress});
					//データ取得ループ
					rsRouteJoin = dbRouteJoin.readNext(programname);
				}
				tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				model2.addRow(new Object[]{"",""   ,tbltime,""      ,""             ,""      });
				oldcarno	= rsRouteHeadJoin.getInt("carno");
				oldpickup	= rsRouteHeadJoin.getInt("pickup");
				//データ取得ループ
				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			//================================================================
			//		ＳＱＬ作成：その他
			//================================================================
			oldcarno	= 0;
			oldpickup	= 0;
			sqlQuery	= "";

			//基本リレーション
			sqlQuery += "SELECT";
			sqlQuery += " routehead.id AS id";
			sqlQuery += ",routehead.week AS week,routehead.carid AS carid,routehead.pickup AS pickup,routehead.stime AS stime,routehead.etime AS etime";
			// Only code 20 is selected, and it gets its own label.
			sqlQuery += ",CASE routehead.pickup WHEN 20 THEN '支援' ELSE '' END AS pickupname";
			sqlQuery += ",cars.no AS carno,cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl AS routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " WHERE";
			sqlQuery += "     week = " + savweek;
			sqlQuery += " AND pickup IN(20)";
			sqlQuery += " ORDER BY";
			sqlQuery += " cars.no,routehead.pickup";
			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery, programname);

			//データ取得ループ
			while(rsRouteHeadJoin != null) {
				tblcarname	= "";
				tblpickupname	= "";
				tbltime	= "";
				tblusername	= "";
				tbllevelname	= "";
				tbladdress	= "";

				// Same title-row logic, appending after the send-off rows in model2.
				if(rsRouteHeadJoin.getInt("carno") != oldcarno) {
					tblcarname	= rsRouteHeadJoin.getString("carname");
					tblpickupname	= rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}else if (rsRouteHeadJoin.getInt("pickup") != oldpickup) {
					tblpickupname = rsRouteHeadJoin.getString("pickupname");
					tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("stime"));
					model2.addRow(new Object[]{tblcarname,tblpickupname,tbltime,tblusername,tbllevelname,tbladdress});
				}

				//================================================================
				//		ＳＱＬ作成：その他：時間処理用
				//================================================================
				sqlQuery	= "";

				//基本リレーション
				sqlQuery += "SELECT";
				sqlQuery += " routebody.userid AS userid,routebody.time AS time";
				sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
				sqlQuery += ",userfixed.address AS address";
				sqlQuery += ",cntl.stritem02 AS levelname";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl AS routebody";
				sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
				sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = userfixed.level AND cntl.code = 'CARELEVEL'";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsRouteHeadJoin.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " routebody.time,routebody.id";
				rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, programname);

				//データ取得ループ
				while(rsRouteJoin != null) {
					//ルーターテーブル
					tbltime	= setTime.minutetotime(rsRouteJoin.getInt("time"));
					tblusername = rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2");
					tbllevelname = rsRouteJoin.getString("levelname");
					tbladdress = rsRouteJoin.getString("address");
					// Rows of code 20 runs are also added to the right table.
					model2.addRow(new Object[]{"",""   ,tbltime,tblusername,tbllevelname,tbladdress});
					//データ取得ループ
					rsRouteJoin = dbRouteJoin.readNext(programname);
				}
				tbltime= setTime.minutetotime(rsRouteHeadJoin.getInt("etime"));
				model2.addRow(new Object[]{"",""   ,tbltime,""      ,""             ,""      });
				oldcarno	= rsRouteHeadJoin.getInt("carno");
				oldpickup	= rsRouteHeadJoin.getInt("pickup");
				//データ取得ループ
				rsRouteHeadJoin = dbRouteHeadJoin.readNext(programname);
			}

			//セル描写クラス選択
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			jTable2.setDefaultRenderer(Object.class,new MyRenderer());
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log entry is the class name, the line number of the first stack frame, the
			// exception type and its message.
			String strLog = "Master1910" + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//================================================================
			//		ＳＱＬ終了
			//================================================================
			dbRouteJoin.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	
	//***************************************************************************************
	//		セル書式設定クラス
	//***************************************************************************************
	private static class MyRenderer extends DefaultTableCellRenderer	{

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Columns 0, 1, 3 and 5 (car, run, user, address) are left-aligned; columns 2 and 4
			// (time, level) are centred.
			switch(column) {
			case   0:
			case   1:
			case   3:
			case   5:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
			}

			// Alternates white and light gray by view row: row 0 white, row 1 (245,245,245), row 2
			// white.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			// The superclass sets the value and uses the table's selection colours when isSelected
			// is true, replacing the stripe for a selected row.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
