/*
 * Runs a Swing editor for one weekday's transport routes. A row of toggle buttons picks the run
 * kind, the car table (jTable1) picks a car, and that car's route for the kind is edited in
 * jTable2, while eligible unplaced users are listed in jTable3. Every table keeps its data in
 * parallel ArrayList fields that the clr methods empty, the load methods fill from SQLite and the
 * setTable methods copy into the Swing models, so each edit changes the lists first and then
 * redraws. Times are minutes after midnight, chained by setTime2 from the route start through
 * per-user load, move and boarding times. The update button rewrites the car's route head and body
 * rows and the user-to-user move times in one transaction, then runs a week-wide time adjustment;
 * jTable5 shows the other kinds' routes and jTable6 lists error lines.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbCars;
import dbaccess.DbCntl;
import dbaccess.DbRoute;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbRouteHeadJoin;
import dbaccess.DbRouteJoin;
import dbaccess.DbTransfer;
import dbaccess.DbUserFixed;
import dbaccess.DbUserJoin;
import dbaccess.DbUserState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.RouteTimeSetFix;
import subroutine.RouteTimeSetVar;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;

/**
 * All screen and route state lives in instance fields of this dialog, and the constructor builds,
 * loads and shows it in one go, so every handler below works on the same lists and selection
 * fields.
 */
public class Master1221 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Master1221";

	// Master画面
	public JFrame frame = null;
	/**
	 * Static owner handed to the TimePicker and Master1910 dialogs opened from this screen.
	 */
	public static JDialog jDialog = null;

	// パネル
	private JPanel jPanel = null;

	/**
	 * Shared scratch text for SQL; every database method rebuilds it from an empty string before
	 * use, so a nested call such as getCarname inside getUser's read loop replaces it only after
	 * the outer query has already run.
	 */
	private String sqlQuery = "";

	// ボタン
	private JButton btnend = null;		// 終了
	private JButton btnupt = null;		// 更新
	private JButton btndel = null;		// 削除
	private JButton btncan = null;		// 取消
	private JButton btndsp = null;		// 照会

	// ラジオボタン
	private ButtonGroup grppickup = null;

	// テーブル
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column headers of the car table: car, count, start and end.
	 */
	private String cname1[] = {"車輌", "件数", "出発", "到着"};
	private String rowData1[][] = { {"", "", "", ""}, };
	/**
	 * Parallel lists for the car table, one entry per car in car order, filled by getCars; index i
	 * of every tbl1 list is row i of jTable1. A zero count, start or end means the car has no
	 * route head for the current weekday and kind, and setTable1 shows it blank.
	 */
	private ArrayList<Integer> tbl1week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<String> tbl1carname = new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
	/**
	 * 1 when the start of that car's route was picked by hand in txtstime, 0 when it is computed;
	 * insertHead stores it as the head's inpflg and setTime2 reads it for kind 11.
	 */
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String cname2[] = {"時間", "利用者", "介護", "住所", "便", "時間", "利用", "上", "下", "移動"};
	private String rowData2[][] = { {"", "", "", "", "", "", "", "", "", ""}, };
	/**
	 * Start and end, in minutes after midnight, of the route being edited in jTable2; setTime2
	 * derives tbl2etime from the chain of stops, setTable2 shows both, and insertHead saves both.
	 */
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	/**
	 * Parallel lists backing jTable2, one entry per stop in visiting order; every add, remove or
	 * swap in this class touches all fourteen lists so the indexes stay aligned with the table
	 * rows and with each other.
	 */
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2routeid = new ArrayList<Integer>();
	/**
	 * Planned time of each stop; setTime2 rewrites it from the start, except that a hand-picked
	 * row keeps its value and the rows after it chain from that value.
	 */
	private ArrayList<Integer> tbl2time = new ArrayList<Integer>();
	private ArrayList<String> tbl2name = new ArrayList<String>();
	private ArrayList<String> tbl2kana = new ArrayList<String>();
	private ArrayList<String> tbl2city = new ArrayList<String>();
	private ArrayList<String> tbl2addr = new ArrayList<String>();
	private ArrayList<Integer> tbl2pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2pickuptime = new ArrayList<Integer>();
	/**
	 * Boarding minutes after a stop: meetgetting is used for kinds 11, 12 and 13 and sendgetting
	 * for the others, both in setTime2 and in the stored move-time calculation.
	 */
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl2level = new ArrayList<String>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<Integer>();

	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String cname3[] = {"移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用"};
	private String rowData3[][] = { {"", "", "", "", "", "", "", ""}, };
	/**
	 * Parallel lists for the candidate table, filled by getUser; tbl3routeid is 0 for every
	 * candidate. Moving a row into the route copies these values, and moving one back reloads the
	 * whole list instead of editing it.
	 */
	private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3routeid = new ArrayList<Integer>();
	private ArrayList<String> tbl3name = new ArrayList<String>();
	private ArrayList<String> tbl3kana = new ArrayList<String>();
	private ArrayList<String> tbl3city = new ArrayList<String>();
	private ArrayList<String> tbl3addr = new ArrayList<String>();
	private ArrayList<Integer> tbl3pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3pickuptime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl3level = new ArrayList<String>();
	private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();
	private ArrayList<String> tbl3carname = new ArrayList<String>();

	private JTable jTable4 = null;
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	private String cname4[] = {"時間", "利用者", "介護", "住所", "便", "時間", "利用"};
	private String rowData4[][] = { {"", "", "", "", "", "", ""}, };
	/**
	 * Read-only stop list of the jTable5 route clicked last, filled by setRouteUser and drawn by
	 * setTable4.
	 */
	private ArrayList<Integer> tbl4time = new ArrayList<Integer>();
	private ArrayList<String> tbl4name = new ArrayList<String>();
	private ArrayList<String> tbl4addr = new ArrayList<String>();
	private ArrayList<Integer> tbl4pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl4pickuptime = new ArrayList<Integer>();
	private ArrayList<String> tbl4level = new ArrayList<String>();
	private ArrayList<Integer> tbl4servtime = new ArrayList<Integer>();

	private JTable jTable5 = null;
	private JScrollPane jScrollPane5 = null;
	private DefaultTableModel model5;
	private String cname5[] = {"便", "車輌", "件数", "出発", "到着"};
	private String rowData5[][] = { {"", "", "", "", ""}, };
	/**
	 * Route heads of this weekday whose kind differs from the current one, ordered by kind and car
	 * number; tbl5id is the head id that a click on jTable5 uses to load table 4.
	 */
	private ArrayList<Integer> tbl5id = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5carid = new ArrayList<Integer>();
	private ArrayList<String> tbl5carname = new ArrayList<String>();
	private ArrayList<Integer> tbl5cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl5etime = new ArrayList<Integer>();

	private JTable jTable6 = null;
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	private String cname6[] = {"内容", "詳細"};
	private String rowData6[][] = { {"", ""}, };

	/**
	 * Row and column of the last press, shared by all table mouse handlers; each handler reloads
	 * both from its own table before using them.
	 */
	private int rowNo;
	private int colNo;

	// トグルボタン
	private JToggleButton tglpickup[];

	// 表示のみ
	private JTextField txtweekname = null;
	/**
	 * Start time box, only written by code; a press opens a time picker when manual entry is
	 * checked.
	 */
	private JTextField txtstime = null;
	private JTextField txtetime = null;

	// チェックボタン
	private JCheckBox chkinpflg = null;

	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblmsg = null;

	// 現在日付
	private int nowdate = 0;
	/**
	 * nowdate is built from these three parts in setItem and compared with the date columns in the
	 * user queries.
	 */
	private int nowyy = 0;
	private int nowmm = 0;
	private int nowdd = 0;

	/**
	 * Weekday number 1 to 7 given by the caller; savweek-1 indexes aryweek, it filters every route
	 * query, and it selects the weekday columns in the user queries.
	 */
	private int savweek = 0;
	/**
	 * Run kind of the selected toggle, taken from savpickup; setTable5 labels 11 to 13 and 20 to
	 * 23, and the code treats 11 to 13 as one group and 20 to 23 as another.
	 */
	private int savkind = 0;
	/**
	 * Index of the selected toggle into savname, savstart, savinterval and savpickup; it changes
	 * together with savkind.
	 */
	private int savix = 0;
	/**
	 * Selected row of jTable1; indexes the tbl1 lists for the start, end and manual flag of the
	 * route being edited.
	 */
	private int sav1row = 0;
	/**
	 * Car id of the selected jTable1 row; 0 means no car is chosen, which blocks moving users into
	 * the route and changes the exclusion code in getUser.
	 */
	private int savcarid = 0;
	/**
	 * Id of the route head just inserted, read back by insertHead and passed by routeUpdate to
	 * insertBody for every stop.
	 */
	private int savheadid = 0;
	/**
	 * Time mode from the control data: 1 keeps the configured start times and uses the fixed
	 * adjustment after saving; other values look up earlier runs, and 2 also lets send routes
	 * start after their users' pickup runs.
	 */
	private int savkubun = 0;
	/**
	 * Default move time between two users; getTransfer falls back to it when no stored time
	 * exists, and transferUpdate stores only times that differ from it.
	 */
	private int savmove = 0;

	/**
	 * First-stop time used for kind 11 when the start was not picked by hand.
	 */
	private int savusertime = 0;

	private String[] savname;
	/**
	 * Control arrays indexed by toggle position, filled together with savname by getCntl: default
	 * start, gap to the previous run, and run kind.
	 */
	private int[] savstart;
	private int[] savinterval;
	private int[] savpickup;

	// 曜日名
	private final String[] aryweek = {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

	/**
	 * A fresh connection is created with its Db objects at the start of each database method and
	 * closed in that method's finally block or right after the call that needs it.
	 */
	private CnSQLite cnSQLite;

	// テーブルアクセスクラス
	private DbCntl dbCntl;
	private DbCars dbCars;
	private DbUserFixed dbUserFixed;
	private DbUserState dbUserState;
	private DbUserJoin dbUserJoin;
	private DbTransfer dbTransfer;
	private DbRouteHead dbRouteHead;
	private DbRouteHeadJoin dbRouteHeadJoin;
	private DbRouteBody dbRouteBody;
	private DbRouteJoin dbRouteJoin;
	private DbRoute dbRoute;


	/**
	 * Cursors shared by several methods; the code treats a null result as no matching row and
	 * reads on with readNext until it gives null.
	 */
	private ResultSet rsCars;
	private ResultSet rsUserFixed;
	private ResultSet rsUserState;
	private ResultSet rsUserJoin;
	private ResultSet rsTransfer;
	private ResultSet rsRouteHead;
	private ResultSet rsRouteHeadJoin;
	private ResultSet rsRouteJoin;
	private ResultSet rsRoute;

	private LogWrite logWrite = new LogWrite();
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();
	private SetTime setTime = new SetTime();
	private TimeCalc timeCalc = new TimeCalc();
	private RouteTimeSetFix routeTimeSetFix = new RouteTimeSetFix();
	private RouteTimeSetVar routeTimeSetVar = new RouteTimeSetVar();

	/**
	 * Two-digit formatter for hours and minutes, so 9 becomes 09.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");


/**
 * Stores the weekday, lays out the panel and loads the first view through setItem before
 * setVisible, since with modal set to true setVisible does not return until the dialog is closed.
 */
public Master1221(JDialog d, String title, boolean model, int lnkweek) {
	super(d, title, model);
	savweek = lnkweek;
	this.setSize(1600, 900);

	this.setLocationRelativeTo(null);
	this.add(getJPanel(), null);
	this.setItem();
	this.setVisible(true);
}


/**
 * The panel uses no layout manager; every child is placed by setBounds.
 */
private JPanel getJPanel() {
	if(jPanel == null) {
		jPanel = new JPanel();
		jPanel.setBackground(new Color(255, 245, 245));
		jPanel.setPreferredSize(new Dimension(1510, 770));
		jPanel.setLayout(null);
	}
	return jPanel;
}
/**
 * Hides the dialog without saving, so unsaved edits in the route lists are dropped.
 */
private JButton getBtnend() {
	if(btnend == null) {
		btnend = new JButton();
		btnend.setBounds(1490, 10, 80, 30);
		btnend.setText("戻る");
		btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
		btnend.setFocusable(false);
		btnend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				return;
			}
		});
	}
	return btnend;
}
/**
 * Saves the current route, then empties every list and table and reloads cars, candidates and
 * error lines from the database, leaving no car selected.
 */
private JButton getBtnupt() {
	if(btnupt == null) {
		btnupt = new JButton();
		btnupt.setBounds(980, 50, 79, 30);
		btnupt.setText("更新");
		btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
		btnupt.setFocusable(false);
		btnupt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The reload below runs whether or not routeUpdate succeeded, so the screen shows
				// what the database now holds.
				routeUpdate();
				txtstime.setText("");
				txtetime.setText("");
				// The start is cleared together with the tables because no car is selected after
				// the reload.
				tbl2stime = 0;
				clrTable1();
				clrTable2();
				clrTable3();
				clrTable4();
				clrTable5();
				rmvTable1();
				rmvTable2();
				rmvTable3();
				rmvTable4();
				rmvTable5();
				rmvTable6();
				getCars();		// 車輌表
				// With savcarid 0 the exclusion code in getUser equals savkind, so only a head
				// with car id 0 could match it and users on any other head of this group are left
				// out of the candidates.
				savcarid = 0;
				getUser();
				// エラー情報のセット
				String[] errdetail = pickupErrorSet.errorsetroute(savweek);
				// Each entry from errorsetroute is split on commas and its first two fields fill
				// the content and detail columns, so an entry is expected to hold at least one
				// comma.
				for(int i=0; i<errdetail.length; i++) {
					String[] errmsg = errdetail[i].split(",");
					model6.addRow(new Object[]{errmsg[0], errmsg[1]});
				}
				// Manual start entry stays off until a car row is chosen again, which re-enables
				// the box through getHeadExists.
				txtstime.setFocusable(false);
				chkinpflg.setSelected(false);
				chkinpflg.setEnabled(false);
				// Update and cancel stay disabled until a car selection or an edit enables them.
				btnupt.setEnabled(false);
				btncan.setEnabled(false);
				return;
			}
		});
	}
	return btnupt;
}
/**
 * Discards unsaved edits by reloading everything from the database, the same reload the update
 * button performs but without saving first.
 */
private JButton getBtncan() {
	if(btncan == null) {
		btncan = new JButton();
		btncan.setBounds(1060, 50, 79, 30);
		btncan.setText("取消");
		btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
		btncan.setForeground(new Color(255, 0, 0));
		btncan.setFocusable(false);
		btncan.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblmsg.setText("取消しました。");
				txtstime.setText("");
				txtetime.setText("");
				clrTable1();
				clrTable2();
				clrTable3();
				clrTable4();
				clrTable5();
				rmvTable1();
				rmvTable2();
				rmvTable3();
				rmvTable4();
				rmvTable5();
				rmvTable6();
				getCars();		// 車輌表
				savcarid = 0;
				getUser();
				// エラー情報のセット
				String[] errdetail = pickupErrorSet.errorsetroute(savweek);
				for(int i=0; i<errdetail.length; i++) {
					String[] errmsg = errdetail[i].split(",");
					model6.addRow(new Object[]{errmsg[0], errmsg[1]});
				}
				btnupt.setEnabled(false);
				btncan.setEnabled(false);
				return;
			}
		});
	}
	return btncan;
}
/**
 * After a yes answer, deletes every route head and body of this weekday through dataDelete and
 * reloads the screen; if the delete fails, the screen is left as it was.
 */
private JButton getBtndel() {
	if(btndel == null) {
		btndel = new JButton();
		btndel.setBounds(20, 820, 79, 30);
		btndel.setText("削除");
		btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
		btndel.setBackground(new Color(255, 0, 0));
		btndel.setForeground(new Color(255, 255, 255));
		btndel.setFocusable(false);
		btndel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblmsg.setText("");
				String msg = "設定週のルートデータを削除します。";
				int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
				if(rtn != JOptionPane.YES_OPTION) {		//キャンセル
					return;
				}
				// データ削除
				if(dataDelete() == true) {			// 正常終了
					// The reload mirrors the update button, ending with no car selected and update
					// and cancel disabled.
					txtstime.setText("");
					txtetime.setText("");
					tbl2stime = 0;
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					rmvTable1();
					rmvTable2();
					rmvTable3();
					rmvTable4();
					rmvTable5();
					rmvTable6();
					getCars();		// 車輌表
					savcarid = 0;
					getUser();
					// エラー情報のセット
					String[] errdetail = pickupErrorSet.errorsetroute(savweek);
					for(int i=0; i<errdetail.length; i++) {
						String[] errmsg = errdetail[i].split(",");
						model6.addRow(new Object[]{errmsg[0], errmsg[1]});
					}
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					lblmsg.setText("更新しました。");
				} else {					// 異常終了
					return;
				}
				return;
			}
		});
	}
	return btndel;
}
/**
 * Opens the Master1910 dialog for the same weekday; it is passed modal true, as are the other
 * dialogs opened here.
 */
private JButton getBtndsp() {
	if(btndsp == null) {
		btndsp = new JButton();
		btndsp.setBounds(200, 820, 79, 30);
		btndsp.setText("照会");
		btndsp.setFont(new Font("Monospaced", Font.BOLD, 12));
		btndsp.setFocusable(false);
		btndsp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lblmsg.setText("");
				new Master1910(jDialog, "送迎内容照会(Master1910)", true, savweek);
				return;
			}
		});
	}
	return btndsp;
}

private JScrollPane getJScrollPane1() {
	if(jScrollPane1 == null) {
		jScrollPane1 = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setBounds(90, 90, 270, 230);
		jScrollPane1.setViewportView(getJTable1());
	}
	return jScrollPane1;
}
/**
 * Read-only car table; a press on a row makes that car the one being edited and loads its route
 * and candidates.
 */
private JTable getJTable1() {
	if(jTable1 == null) {
		model1 = new DefaultTableModel(rowData1, cname1) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1 = new JTable(model1);
		JTableHeader jHeader = jTable1.getTableHeader();
		jHeader.setResizingAllowed(false);
		jHeader.setReorderingAllowed(false);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
		jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
		jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
		jTable1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				rowNo = jTable1.getSelectedRow();
				colNo = jTable1.getSelectedColumn();
				// -1 means the press was not on a row or column, and nothing changes.
				if(rowNo == -1 || colNo == -1) {
					return;
				}
				lblmsg.setText("");
				// sav1row and savcarid must be set before setBeginTime, which reads the tbl1 lists
				// at sav1row and queries earlier runs by savcarid.
				sav1row = rowNo;
				savcarid = tbl1carid.get(rowNo);
				// Sets tbl2stime and tbl2etime either from the saved head or by beginTimeSet; the
				// two boxes below show them before the stops are loaded.
				setBeginTime();
				String wrkhm = "";
				wrkhm = setTime.minutetotime(tbl2stime);
				txtstime.setText(wrkhm);
				wrkhm = setTime.minutetotime(tbl2etime);
				txtetime.setText(wrkhm);
				// getRouteBody fills the route first, because getUser skips users already in
				// jTable2 and its exclusion code uses the new savcarid.
				getRouteBody();
				getUser();
				btnupt.setEnabled(true);
				btncan.setEnabled(true);
				return;
			}
		});
	}
	return jTable1;
}

private JScrollPane getJScrollPane2() {
	if(jScrollPane2 == null) {
		jScrollPane2 = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane2.setBounds(380, 115, 580, 250);
		jScrollPane2.setViewportView(getJTable2());
	}
	return jScrollPane2;
}

	/**
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		// Route table: a press on column 0 opens a time picker, columns 7 and 8 swap the row with
		// its neighbour, and column 9 sends the user back to the candidates; each action edits the
		// tbl2 lists, redraws and enables update and cancel.
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				// 時間列のみ編集可
				public boolean isCellEditable(int row, int column) {
					if (column == 0) {
						return true;
					}
					else {
						return false;
					}
				}
			};
			jTable2 = new JTable(model2);
	   		JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);                                         // 変更不可
			jHeader.setReorderingAllowed(false);                                       // 移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                         // 列幅固定
	    	jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             // 単一選択
			jTable2.setFocusable(false);		                                       // フォーカス移動不可

			jTable2.setRowHeight(25);                                                  // １行幅
	    	jTable2.getColumnModel().getColumn(0).setPreferredWidth(50);                // 時間
	    	jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);                // 利用者名
	    	jTable2.getColumnModel().getColumn(2).setPreferredWidth(40);                // 介護度
	    	jTable2.getColumnModel().getColumn(3).setPreferredWidth(150);               // 地図住所
	    	jTable2.getColumnModel().getColumn(4).setPreferredWidth(60);                // 便
	    	jTable2.getColumnModel().getColumn(5).setPreferredWidth(50);                // 到着時間
	    	jTable2.getColumnModel().getColumn(6).setPreferredWidth(50);                // 利用
	    	jTable2.getColumnModel().getColumn(7).setPreferredWidth(20);                // ∧
	    	jTable2.getColumnModel().getColumn(8).setPreferredWidth(20);                // ∨
	    	jTable2.getColumnModel().getColumn(9).setPreferredWidth(40);                // 移動
	    	
	    	jTable2.addMouseListener(new MouseAdapter() {
	    		public void mousePressed(MouseEvent e) {
	    	    	rowNo = jTable2.getSelectedRow();                                   // 行
	    	    	colNo = jTable2.getSelectedColumn();                                // 列
	    	    	if (rowNo == -1 || colNo == -1) {
	    	    		return;
	    	    	}
	    	    	// 出迎え時間
					if (colNo == 0) {
						// Kept so a rejected time can be restored.
						int wrksettime = tbl2time.get(rowNo);
						new TimePicker(jDialog, "迎え時間", true, wrksettime);
						// TimePicker reports through static fields: swTime tells whether a time
						// was chosen, savhh and savmm carry the hour and minute.
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// For example 9:05 gives 9*60+5 = 545 minutes.
							int wrktime = anshh * 60 + ansmm;
							// The new time is stored before the interval check; a rejected
							// entry puts the old time back and skips the recalculation and redraw.
							tbl2time.set(rowNo, wrktime);
							// Row 0 has no earlier stop, so its time is not checked against one.
							if (rowNo != 0) {
								// The gap to the previous stop must be at least that stop's
								// boarding time: a previous stop at 545 with 3 boarding minutes
								// rejects 547 (gap 2) and accepts 548.
								int interval = wrktime - tbl2time.get(rowNo - 1);
								int gettime = 0;
								if (savkind == 11 || savkind == 12 || savkind == 13) {
									gettime = tbl2meetgetting.get(rowNo - 1);
								}
								else {
									gettime = tbl2sendgetting.get(rowNo - 1);
								}
								if (interval < gettime) {
									String msg = "乗降時間" + gettime + "分以上を指定してください。";
									JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
									tbl2time.set(rowNo, wrksettime);
									return;
								}
							}

							// Only rows after the edited one are recomputed, so the picked time
							// stays and later stops chain from it; setTime2 also recomputes
							// tbl2etime.
							int idx1 = rowNo + 1;
							int idx2 = tbl2pickup.size();
							if (rowNo < jTable2.getRowCount()) {
								setTime2(idx1, idx2);
							}

							// The redraw also writes the new end time into txtetime.
							setTable2();

							btnupt.setEnabled(true);
							btncan.setEnabled(true);
						}
					}
					// 上位移動
					if (colNo == 7) {
						// Row 0 cannot move up, so the press only clears the selection.
						if (rowNo == 0) {
    						jTable2.clearSelection();
    						return;
						}
						dataUp2(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// 下位移動
					if (colNo == 8) {
						// The last row cannot move down, so the press only clears the selection.
						int ix = tbl2pickup.size() - 1;
						if (rowNo == ix) {
    						jTable2.clearSelection();
    						return;
						}
						dataDown2(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}

					// 移動
					if (colNo == 9) {
						// Removes the stop from the route lists, recomputes the times and reloads
						// the candidates.
						dataMove2to3(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// Selection is cleared after every action so no row stays highlighted.
					jTable2.clearSelection();
				}
	    		public void mouseReleased(MouseEvent e) {
	    			jTable2.clearSelection();
	    		}
			});
		}
		return jTable2;
	}

	/**
	 * This method initializes jScrollPane3
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane3() {
		if (jScrollPane3 == null) {
			jScrollPane3 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane3.setBounds(980, 90, 590, 425);
			jScrollPane3.setViewportView(getJTable3());
		}
		return jScrollPane3;
	}

	/**
	 * This method initializes jTable3
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable3() {
		// Candidate table; only a press on column 0, which shows the move marker, acts by
		// appending the user to the route.
		if (jTable3 == null) {
			model3 = new DefaultTableModel(rowData3, cname3) {
				private static final long serialVersionUID = 1L;

				// セルは編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable3 = new JTable(model3);
	   		JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false);                                         // 変更不可
			jHeader.setReorderingAllowed(false);                                       // 移動不可
			jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                         // 列幅固定
	    	jTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             // 単一選択
			jTable3.setFocusable(false);		                                       // フォーカス移動不可

			jTable3.setRowHeight(25);                                                  // １行幅
	    	jTable3.getColumnModel().getColumn(0).setPreferredWidth(40);                // 移動
	    	jTable3.getColumnModel().getColumn(1).setPreferredWidth(80);                // 利用者名
	    	jTable3.getColumnModel().getColumn(2).setPreferredWidth(40);                // 介護度
	    	jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);               // 地図住所
	    	jTable3.getColumnModel().getColumn(4).setPreferredWidth(110);               // 車輌
	    	jTable3.getColumnModel().getColumn(5).setPreferredWidth(50);                // 便
	    	jTable3.getColumnModel().getColumn(6).setPreferredWidth(50);                // 到着時間
	    	jTable3.getColumnModel().getColumn(7).setPreferredWidth(50);                // 利用

	    	jTable3.addMouseListener(new MouseAdapter() {
	    		public void mousePressed(MouseEvent e) {
	    	    	rowNo = jTable3.getSelectedRow();                                   // 行
	    	    	colNo = jTable3.getSelectedColumn();                                // 列
	    	    	if (rowNo == -1 || colNo == -1) {
	    	    		return;
	    	    	}
	    	    	// 移動
					if (colNo == 0) {
						// Appends the candidate as the last stop, provided a car is selected and
						// the route has fewer than nine stops.
						dataMove3to2(rowNo);               							// 移動
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					jTable3.clearSelection();
	    		}
	    		public void mouseReleased(MouseEvent e) {
	    			jTable3.clearSelection();
	    		}
			});
		}
		return jTable3;
	}

	/**
	 * This method initializes jScrollPane4
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane4() {
		if (jScrollPane4 == null) {
			jScrollPane4 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane4.setBounds(380, 500, 500, 300);
			jScrollPane4.setViewportView(getJTable4());
		}
		return jScrollPane4;
	}

	/**
	 * This method initializes jTable4
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable4() {
		// Read-only view of another run's stops; presses only clear the selection.
		if (jTable4 == null) {
			model4 = new DefaultTableModel(rowData4, cname4) {
				private static final long serialVersionUID = 1L;

				// セルは編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable4 = new JTable(model4);
	   		JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false);                                         // 変更不可
			jHeader.setReorderingAllowed(false);                                       // 移動不可
			jTable4.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                         // 列幅固定
	    	jTable4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             // 単一選択
			jTable4.setFocusable(false);		                                       // フォーカス移動不可

			jTable4.setRowHeight(25);                                                  // １行幅
	    	jTable4.getColumnModel().getColumn(0).setPreferredWidth(50);                // 時間
	    	jTable4.getColumnModel().getColumn(1).setPreferredWidth(80);                // 利用者名
	    	jTable4.getColumnModel().getColumn(2).setPreferredWidth(40);                // 介護度
	    	jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);               // 地図住所
	    	jTable4.getColumnModel().getColumn(4).setPreferredWidth(60);                // 便
	    	jTable4.getColumnModel().getColumn(5).setPreferredWidth(50);                // 到着時間
	    	jTable4.getColumnModel().getColumn(6).setPreferredWidth(50);                // 利用

	    	jTable4.addMouseListener(new MouseAdapter() {
	    		public void mousePressed(MouseEvent e) {
					jTable4.clearSelection();
	    		}
	    		public void mouseReleased(MouseEvent e) {
	    			jTable4.clearSelection();
	    		}
			});
		}
		return jTable4;
	}

	/**
	 * This method initializes jScrollPane5
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane5() {
		if (jScrollPane5 == null) {
			jScrollPane5 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane5.setBounds(20, 340, 340, 460);
			jScrollPane5.setViewportView(getJTable5());
		}
		return jScrollPane5;
	}

	/**
	 * This method initializes jTable5
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable5() {
		// Lists the other kinds' routes of this weekday; a press on any cell loads that route's
		// stops into table 4.
		if (jTable5 == null) {
			model5 = new DefaultTableModel(rowData5, cname5) {
				private static final long serialVersionUID = 1L;

				// セルは編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable5 = new JTable(model5);
	   		JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);                                         // 変更不可
			jHeader.setReorderingAllowed(false);                                       // 移動不可
			jTable5.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                         // 列幅固定
	    	jTable5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             // 単一選択
			jTable5.setFocusable(false);		                                       // フォーカス移動不可

			jTable5.setRowHeight(25);                                                  // １行幅
	    	jTable5.getColumnModel().getColumn(0).setPreferredWidth(70);                // 便
	    	jTable5.getColumnModel().getColumn(1).setPreferredWidth(110);               // 車輌
	    	jTable5.getColumnModel().getColumn(2).setPreferredWidth(40);                // ルート件数
	    	jTable5.getColumnModel().getColumn(3).setPreferredWidth(50);                // 出発時間
	    	jTable5.getColumnModel().getColumn(4).setPreferredWidth(50);                // 到着時間
	    	jTable5.addMouseListener(new MouseAdapter() {
	    		public void mousePressed(MouseEvent e) {
	    	    	rowNo = jTable5.getSelectedRow();                                   // 行
	    	    	colNo = jTable5.getSelectedColumn();                                // 列
	    	    	if (rowNo == -1 || colNo == -1) {
	    	    		return;
	    	    	}
					// tbl5id holds the route head id of the row, which selects the body rows to
					// show.
					int wrkid = tbl5id.get(rowNo);
					setRouteUser(wrkid);
					setTable4();
	    		}
	    	});
		}
		return jTable5;
	}

	/**
	 * This method initializes jScrollPane6
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane6() {
		if (jScrollPane6 == null) {
			jScrollPane6 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane6.setBounds(980, 535, 500, 265);
			jScrollPane6.setViewportView(getJTable6());
		}
		return jScrollPane6;
	}

	/**
	 * This method initializes jTable6
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable6() {
		// Error list, refilled from PickupErrorSet after each reload of the screen.
		if (jTable6 == null) {
			model6 = new DefaultTableModel(rowData6, cname6) {
				private static final long serialVersionUID = 1L;

				// セルは編集不可
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable6 = new JTable(model6);
	   		JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);                                         // 変更不可
			jHeader.setReorderingAllowed(false);                                       // 移動不可
			jTable6.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);                         // 列幅固定
	    	jTable6.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);             // 単一選択
			jTable6.setFocusable(false);		                                       // フォーカス移動不可

			jTable6.setRowHeight(25);                                                  // １行幅
	    	jTable6.getColumnModel().getColumn(0).setPreferredWidth(80);               // 内容
	    	jTable6.getColumnModel().getColumn(1).setPreferredWidth(400);              // 詳細
		}
		return jTable6;
	}

	/**
	 * Creates toggle ix at x = ix*70+20 (ix 2 sits at 160) labelled savname[ix]; pressing it
	 * switches the run kind to savpickup[ix] and reloads all tables with no car selected.
	 */
	private JToggleButton getTglpickup(int ix) {
		if (tglpickup[ix] == null) {
			tglpickup[ix] = new JToggleButton();
			int posx = ix * 70 + 20,posy = 55;
			tglpickup[ix].setBounds(posx, posy, 69, 24);
			tglpickup[ix].setText(savname[ix]);
			tglpickup[ix].setFocusable(false);
			tglpickup[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			tglpickup[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// savix must change together with savkind because beginTimeSet and the move
					// methods read savstart[savix] and savinterval[savix].
					savkind = savpickup[ix];
					savix = ix;
					txtstime.setText("");
					txtetime.setText("");
					clrTable1();
					clrTable2();
					clrTable3();
					clrTable4();
					clrTable5();
					rmvTable1();
					rmvTable2();
					rmvTable3();
					rmvTable4();
					rmvTable5();
					rmvTable6();
					getCars();
					// Resetting sav1row and savcarid means no car route is being edited until a
					// car row is pressed.
					sav1row = 0;
					savcarid = 0;
					getUser();
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					String[] errdetail;
					errdetail = pickupErrorSet.errorsetroute(savweek);
					for (int i = 0;i < errdetail.length;i++) {
						String[] errmsg = errdetail[i].split(",");
						model6.addRow(new Object[] { errmsg[0],errmsg[1] });
					}
				}
			});
		}
		return tglpickup[ix];
	}

	private JTextField getTxtweekname() {
		if (txtweekname == null) {
			txtweekname = new JTextField();
			txtweekname.setBounds(20, 20, 69, 24);
			txtweekname.setBackground(new Color(240,240,240));
			txtweekname.setFocusable(false);
			txtweekname.setHorizontalAlignment(JTextField.CENTER);
    	}
		return txtweekname;
	}

	/**
	 * This method initializes txtstime
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		// Start time box; a press opens a picker only when manual entry is checked and the route
		// has stops, and a picked time re-chains every stop.
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(380, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
    		txtstime.addMouseListener(new MouseAdapter() {
    			public void mousePressed(MouseEvent e) {
    				if (!chkinpflg.isSelected()) {
    					return;
    				}
    				if (jTable2.getRowCount() == 0) {
						return;
					}
    				boolean rtncode = false;
    				int wktime = 0;
    				// An empty box starts the picker at 8:00, that is 480 minutes.
    				if (txtstime.getText().equals("")) {
    					wktime = 8 * 60;
    				}
    				else {
    					wktime = setTime.timetominute(txtstime.getText());
    				}
    				new TimePicker(jDialog, "出発", true, wktime);
					if (TimePicker.swTime) {
   						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						int wrkstime = anshh * 60 + ansmm;
						int wketime = 0;
	       				// The new start must leave the required gap after this car's previous run;
	       				// on refusal nothing is changed.
	       				rtncode = chkBefInterval(savkind, sav1row, wrkstime);
        				if (!rtncode) {
							String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf + "出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        					return;
        				}
						String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
						txtstime.setText(wrktime);
						// Marks the start as manual so setTime2 uses it for kind 11 and insertHead
						// saves the flag.
						tbl1inpflg.set(sav1row, 1);
						tbl1stime.set(sav1row, wrkstime);
						tbl2stime = wrkstime;
						int ix = tbl2pickup.size();
						// All stops are re-chained from the new start, which also recomputes
						// tbl2etime.
						setTime2(0, ix);
						setTable2();
	    				// The end shown by setTable2 is checked against this car's next run; a
	    				// conflict only warns and asks for the next run to be adjusted after
	    				// saving.
	    				wketime = setTime.timetominute(txtetime.getText());
         				rtncode = chkAftInterval(savkind, sav1row, wketime);
        				if (!rtncode) {
							String msg = "次の便との時間間隔がありません。！！" + CommonArea.crlf + "データ更新後、次の便の出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        				}
					}
			    }
			});
    	}
		return txtstime;
	}

	/**
	 * This method initializes txtetime
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtetime() {
		// End time box, written by setTable2 from tbl2etime.
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(380, 365, 49, 24);
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
    	}
		return txtetime;
	}

	/**
	 * This method initializes chkinpflg
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkinpflg() {
		// Manual start switch; checking it lets txtstime open a picker, unchecking clears the
		// row's flag, recomputes the start and re-chains the stops.
		if (chkinpflg == null) {
			chkinpflg = new JCheckBox();
			chkinpflg.setBounds(500, 90, 59, 24);
			chkinpflg.setText("指定");
			chkinpflg.setBackground(new Color(255,245,245));
			chkinpflg.setHorizontalAlignment(JTextField.CENTER);
			chkinpflg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			chkinpflg.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    if (chkinpflg.isSelected() == true) {
				    	txtstime.setFocusable(true);
				    }
				    else {
				    	// The flag is cleared before setTime2 runs so kind 11 takes savusertime
				    	// again for its first stop.
				    	tbl1inpflg.set(sav1row,0);
				    	txtstime.setFocusable(false);
				    	// 出発開始時刻を計算
				    	beginTimeSet();
				    	txtstime.setText(setTime.minutetotime(tbl1stime.get(sav1row)));
				    	int idx1 = 0;
				    	int idx2 = tbl2pickup.size();
				    	// 時刻をセット
				    	setTime2(idx1,idx2);
				    	// ｔｂｌ２を作成
				    	setTable2();
				    }
				}
			});
		}
		return chkinpflg;
	}

	/**
	 * Builds the screen and loads the first view; getCntl runs first because the toggle count
	 * comes from savname and the first run kind from savpickup[0].
	 */
	private void setItem() {
		// 当日日付取得
		Calendar cal = Calendar.getInstance();
		nowyy = cal.get(Calendar.YEAR);
		nowmm = cal.get(Calendar.MONTH) + 1;
		nowdd = cal.get(Calendar.DATE);
		// nowdate packs today as year*10000 + month*100 + day, so comparing it as an integer with
		// sdate, edate, usestart and useend orders by date.
		nowdate = (nowyy * 10000) + (nowmm * 100) + (nowdd);

		// コントロールマスタ情報取得
		getCntl();

		lblstime = new JLabel();
		lblstime.setBounds(430, 90, 59, 24);
		lblstime.setHorizontalAlignment(JTextField.CENTER);
		lblstime.setBackground(new Color(210,210,210));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(new Color(100,100,100)));
		lblstime.setText("出発時間");

		lbletime = new JLabel();
		lbletime.setBounds(430, 365, 59, 24);
		lbletime.setHorizontalAlignment(JTextField.CENTER);
		lbletime.setBackground(new Color(210,210,210));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(new Color(100,100,100)));
		lbletime.setText("到着時間");

		lblmsg = new JLabel();
		lblmsg.setBounds(380, 800, 400, 19);
		lblmsg.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

		jPanel.add(lblstime);
		jPanel.add(lbletime);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtndsp(), null);

		// One toggle per savname entry, all in one ButtonGroup so only one can be selected.
		tglpickup = new JToggleButton[savname.length];
		grppickup = new ButtonGroup();
		for (int i=0; i<savname.length; i++) {
			jPanel.add(getTglpickup(i), null);
			grppickup.add(tglpickup[i]);
		}

		// Each scroll pane getter creates its table and model; the following rmvTable call drops
		// the single blank row each model is built with.
		jPanel.add(getJScrollPane1(), null);
	    rmvTable1();

	    jPanel.add(getJScrollPane2(), null);
	    rmvTable2();

	    jPanel.add(getJScrollPane3(), null);
	    rmvTable3();

	    jPanel.add(getJScrollPane4(), null);
	    rmvTable4();

	    jPanel.add(getJScrollPane5(), null);
	    rmvTable5();

	    jPanel.add(getJScrollPane6(), null);
	    rmvTable6();

		jPanel.add(getTxtweekname(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkinpflg(), null);

		// The first toggle starts selected, matching savkind = savpickup[0] and savix = 0 below.
		tglpickup[0].setSelected(true);
		// savweek must be 1 to 7: 1 maps to aryweek[0].
		int ix = savweek - 1;
		txtweekname.setText(aryweek[ix]);
		txtstime.setText("");
		txtetime.setText("");

		savkind = savpickup[0];	// 車庫
		savix = 0;				// 誘導先
		txtstime.setFocusable(false);
		// Manual entry stays disabled until a car row is chosen.
		chkinpflg.setEnabled(false);

	    // Cars and other-kind routes are loaded before candidates; savcarid 0 makes getUser
	    // exclude users on every head of this group.
	    getCars();

	    // 割当車の初期化
	    savcarid = 0;

	    // 利用者データのチェック
		getUser();

		// 誘導エラーのデータを設定
		String[] errdetail = pickupErrorSet.errorsetroute(savweek);
		// Error lines are added after the tables are built, since model6 exists only once
		// getJScrollPane6 has run.
		for ( int i=0; i<errdetail.length; i++ ) {
			String[] errmsg = errdetail[i].split(",");
			model6.addRow(new Object[] {errmsg[0],errmsg[1]});
		}

	}

	/**
	 * コントロールファイル情報を取得
	 *
	 */
	private void getCntl() {

		// Reads the control settings once per dialog; savname, savstart, savinterval and savpickup
		// are indexed by toggle position, so the other three arrays are expected to have at least
		// savname.length entries.
		cnSQLite = new CnSQLite();
		dbCntl  = new DbCntl();

		// TimeCalc reads the control table through this connection, which is closed right after
		// the values are copied.
		TimeCalc.DtCntlTime dtCntlTime = timeCalc.getCntlTime(cnSQLite,dbCntl);

		savkubun  = dtCntlTime.getSavkubun();	// 自動区分
		savmove = dtCntlTime.getSavmove();		// 結果移動先
		savusertime = dtCntlTime.getSavusertime();	// 手動による時刻
		savname = dtCntlTime.getSavname();
		savstart = dtCntlTime.getSavstart();
		savinterval = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();

		dbCntl.closeDB("Master1221");
		cnSQLite.closeCN();
	}

	/**
	 * 出発開始時刻の計算
	 *
	 */
	private void setBeginTime() {
		// 出発開始時刻の取得
		boolean rtncode = false;	// 待機地点がnullの場合true
		// When the chosen car already has a nonzero start for this kind, the saved start and end
		// are used as they are; otherwise beginTimeSet computes them.
		rtncode = getHeadExists();
		if (rtncode ==  true) return;	// null時条件へ

		beginTimeSet();
	}

	/**
	 * Sets tbl2stime, with tbl2etime equal to it, from the control data and this car's earlier
	 * run: kinds 11 and 20 take savstart[savix]; 12 and 13 follow the car's kind 11 or 12 head;
	 * 21, 22 and 23 follow the kind 20, 21 or 22 head and also respect getMaxServtime. Fixed mode
	 * (savkubun 1) skips the lookups, and other kinds leave both values unchanged.
	 */
	private void beginTimeSet() {
		switch(savkind) {
		case 11:			// 車庫便
			tbl2stime = savstart[savix];
			tbl2etime = tbl2stime;
			break;
		case 12:			// 車庫便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 路線便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				// Reads this car's kind 11 head for the same weekday; the code uses the first
				// returned row.
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 11";	// 11車庫から固定
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 路線便がなければ車庫便
					tbl2stime = savstart[savix];
					tbl2etime = tbl2stime;
				}
				else {
					// 路線便があれば路線便時刻+間隔
					tbl2stime = rsRouteHead.getInt("etime") + savinterval[savix];
					tbl2etime = tbl2stime;
				}

			} catch (Exception e) {
    		    // The log line names the class, the line of the top stack frame, the exception
    		    // type and its message; the exception is not rethrown, so tbl2stime keeps whatever
    		    // value it had.
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				// The finally block closes the Db object and connection on both the normal and the
				// exception path.
				dbRouteHead.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 13:			// 車庫便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 路線便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				rsRouteHead = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 12";	// 12車庫から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 路線便がなければ車庫便
					tbl2stime = savstart[savix];
					tbl2etime = tbl2stime;
				}
				else {
					// 路線便があれば路線便時刻+間隔
					tbl2stime = rsRouteHead.getInt("etime") + savinterval[savix];
					tbl2etime = tbl2stime;
				}

			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		case 20:			// 路線便
			tbl2stime = savstart[savix];
			tbl2etime = tbl2stime;
			break;
		case 21:			// 路線便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 20";	// 20路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,11);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 11);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		// Same as kind 21, one run later: the kind 21 head gives the gap-based time and kind 12
		// gives the service end.
		case 22:			// 路線便
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 21";	// 21路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,12);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 12);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		// Same again: the kind 22 head gives the gap-based time and kind 13 gives the service end.
		case 23:			// 戻し便を取る
			// 自動固定時刻の場合
			if (savkubun == 1) {
				tbl2stime = savstart[savix];
				tbl2etime = tbl2stime;
				break;
			}
			// 車庫便のhaedテーブル読込
			try {
				cnSQLite = new CnSQLite();
				dbRouteHead = new DbRouteHead();
				dbUserFixed = new DbUserFixed();
				rsRouteHead = null;
				rsUserFixed = null;
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl AS routehead";

				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				sqlQuery += " AND pickup = 22";	// 22路線便から
				sqlQuery += " AND carid = " + savcarid;

				rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");
				if (rsRouteHead == null) {
					// 車庫便がなければ路線便
					tbl2stime = getMaxServtime(cnSQLite,dbRouteHead,dbUserFixed,savweek,savcarid,13);
					tbl2etime = tbl2stime;
				}
				else {
					// 車庫便があれば車庫便時刻+間隔と定時時刻で大きい方
					int wkstime1 = rsRouteHead.getInt("etime") + savinterval[savix];
					int wkstime2 = getMaxServtime(cnSQLite, dbRouteHead, dbUserFixed, savweek, savcarid, 13);
					if (wkstime1 >= wkstime2) {
						tbl2stime = wkstime1;
					}
					else {
						tbl2stime = wkstime2;
					}
					tbl2etime = tbl2stime;
				}
			} catch (Exception e) {
    		    StackTraceElement[] st = e.getStackTrace();
	    		String strLog = new String("Master1221=" + st[0].getLineNumber()+ " "
	    		+ e.getClass().getName()+": "
	    		+ e.getMessage());
	    		logWrite.logWrite(strLog);
	    		e.printStackTrace();
			} finally {
				dbRouteHead.closeDB("Master1221");
				dbUserFixed.closeDB("Master1221");
				cnSQLite.closeCN();
			}

			break;
		default:
			break;
		}
	}

	// 1221 始業時刻終業時刻設定(区分別）

	//
	// 最大終了時刻を取得する
	//
	private int getMaxServtime(
		CnSQLite cnSQLite,
		DbRouteHead dbRouteHead,
		DbUserFixed dbUserFixed,
		int pweek,
		int pcarid,
		int ppickup
		) throws SQLException {

		// Returns the end of the car's run of kind ppickup plus the longest servtime among that
		// run's users: etime 600 with servtimes 300 and 360 gives 960. It uses the caller's open
		// connection and Db objects and lets SQLException reach the caller, which logs and closes
		// them.
		int rtntime = 0;

		int etime = 0;
		int maxservtime = 0;

		// 終了時刻を取得

		sqlQuery = "";
		sqlQuery += "SELECT";
		sqlQuery += " id,etime";
		sqlQuery += " FROM";
		sqlQuery += " routeheadtbl AS routehead";
		sqlQuery += " WHERE";
		sqlQuery += "     week = " + pweek;
		sqlQuery += " AND pickup = " + ppickup;
		sqlQuery += " AND carid = " + pcarid;

		rsRouteHead = dbRouteHead.readSequential(sqlQuery,"Master1221");

		// A null result set means no route head matched. Pickups 11, 12 and 13, the ones the
		// callers pass, then fall back to savstart[savix]; any other pickup returns 0.
		if ( rsRouteHead == null ) {
			// Cases 11, 12 and 13 all fall back to the same value; any other kind leaves 0.
			switch (ppickup) {
				case 11 :
					rtntime = savstart[savix];
					break;
				case 12 :
					rtntime = savstart[savix];
					break;
				case 13 :
					rtntime = savstart[savix];
					break;
			}
		} else {
			etime = rsRouteHead.getInt("etime");

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " MAX(servtime) AS maxservtime";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " WHERE";
			sqlQuery += "     id IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl as routebody";
			sqlQuery += " WHERE";
			sqlQuery += "     headid = " + rsRouteHead.getInt("id");
			sqlQuery += " )";

			// A null cursor leaves maxservtime at 0, so the result is then just etime.
			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Master1221");
			if ( rsUserFixed != null ) {
				// If no user rows match, SQL MAX yields NULL, which getInt reads as 0.
				maxservtime = rsUserFixed.getInt("maxservtime");
			}

			rtntime = etime + maxservtime;
		}

		return rtntime;

	}

	//
	// 車輛情報を取り込む
	//
	private void getCars() {

		// Rebuilds tables 1 and 5: one row per car that the query returns, in car number order,
		// with that car's head for the current weekday and kind or zeros, then every head of the
		// weekday with a different kind.
		clrTable1();
		clrTable5();

		int wk1week = 0;
		int wk1pickup = 0;
		int wk1carid = 0;
		String wk1carname = "";
		int wk1cnt = 0;
		int wk1inpflg = 0;
		int wk1stime = 0;
		int wk1etime = 0;

		ArrayList<Integer> wk5id = new ArrayList<Integer>();
		ArrayList<Integer> wk5week = new ArrayList<Integer>();
		ArrayList<Integer> wk5pickup = new ArrayList<Integer>();
		ArrayList<Integer> wk5carid = new ArrayList<Integer>();
		ArrayList<String> wk5carname = new ArrayList<String>();
		ArrayList<Integer> wk5cnt = new ArrayList<Integer>();
		ArrayList<Integer> wk5stime = new ArrayList<Integer>();
		ArrayList<Integer> wk5etime = new ArrayList<Integer>();

		try {

			cnSQLite = new CnSQLite();
			dbCars = new DbCars() ;
			dbRouteHeadJoin = new DbRouteHeadJoin() ;

			rsCars = null ;
			rsRouteHeadJoin = null ;

			// 有効な車輛情報を取得

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " carstbl AS cars";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " no";

			rsCars = dbCars.readSequential(sqlQuery,"Master1221");

			while ( rsCars != null ) {

				// Values are reset per car so a car without a head gets zero count and times,
				// which setTable1 shows blank.
				wk1week = 0;
				wk1pickup = 0;
				wk1carid = rsCars.getInt("id");
				wk1carname = rsCars.getString("name");
				wk1cnt = 0;
				wk1inpflg = 0;
				wk1stime = 0;
				wk1etime = 0;

				sqlQuery = "";
				sqlQuery += "WITH";
				sqlQuery += " routehead AS";
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND week = " + savweek;
				sqlQuery += " AND pickup = " + savkind;
				sqlQuery += " AND carid = " + wk1carid;
				sqlQuery += " )";
				sqlQuery += " SELECT";
				sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
				sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
				sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
				sqlQuery += " FROM";
				sqlQuery += " routehead";
				sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
				sqlQuery += " ORDER BY";
				sqlQuery += " routehead.pickup,cars.no";

				rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,"Master1221");

				// Only the first matching head is used for the car's row.
				if ( rsRouteHeadJoin != null ) {

					wk1week = rsRouteHeadJoin.getInt("week");
					wk1pickup = rsRouteHeadJoin.getInt("pickup");
					wk1cnt = rsRouteHeadJoin.getInt("cnt");
					wk1inpflg = rsRouteHeadJoin.getInt("inpflg");
					wk1stime = rsRouteHeadJoin.getInt("stime");
					wk1etime = rsRouteHeadJoin.getInt("etime");

				}

				tbl1week.add(wk1week);
				tbl1pickup.add(wk1pickup);
				tbl1carid.add(wk1carid);
				tbl1carname.add(wk1carname);
				tbl1cnt.add(wk1cnt);
				tbl1inpflg.add(wk1inpflg);
				tbl1stime.add(wk1stime);
				tbl1etime.add(wk1etime);

				// The loop ends when readNext gives null after the last car.
				rsCars = dbCars.readNext("Master1221");

			}

			//------------------------------------------------------------------

			// 同じ曜日の他区分のルート情報を取得

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routehead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,week,pickup,carid,cnt,inpflg,stime,etime";
			sqlQuery += " FROM";
			sqlQuery += " routeheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND week = " + savweek;
			sqlQuery += " AND pickup != " + savkind;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " routehead.id AS id,routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid";
			sqlQuery += ",routehead.cnt AS cnt,routehead.inpflg AS inpflg,routehead.stime AS stime,routehead.etime AS etime";
			sqlQuery += ",cars.name AS carname,cars.mark AS carmark";
			sqlQuery += " FROM";
			sqlQuery += " routehead";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " routehead.pickup,cars.no";

			// Heads of this weekday with any other kind, joined with the car name for table 5.
			rsRouteHeadJoin = dbRouteHeadJoin.readSequential(sqlQuery,"Master1221");

			while ( rsRouteHeadJoin != null ) {
				wk5id.add(rsRouteHeadJoin.getInt("id"));
				wk5week.add(rsRouteHeadJoin.getInt("week"));
				wk5pickup.add(rsRouteHeadJoin.getInt("pickup"));
				wk5carid.add(rsRouteHeadJoin.getInt("carid"));
				wk5carname.add(rsRouteHeadJoin.getString("carname"));
				wk5cnt.add(rsRouteHeadJoin.getInt("cnt"));
				wk5stime.add(rsRouteHeadJoin.getInt("stime"));
				wk5etime.add(rsRouteHeadJoin.getInt("etime"));

				rsRouteHeadJoin = dbRouteHeadJoin.readNext("Master1221");
			}

			for ( int i=0;i<wk5id.size();i++){
				tbl5id.add(wk5id.get(i));
				tbl5week.add(wk5week.get(i));
				tbl5pickup.add(wk5pickup.get(i));
				tbl5carid.add(wk5carid.get(i));
				tbl5carname.add(wk5carname.get(i));
				tbl5cnt.add(wk5cnt.get(i));
				tbl5stime.add(wk5stime.get(i));
				tbl5etime.add(wk5etime.get(i));
			}

			// Both redraws sit inside the try, so an exception skips them and leaves the tables as
			// they were before the call.
			setTable1();
			setTable5();

		} catch ( Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog ="Master1221=" +st[0].getLineNumber()+" "+e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbCars.closeDB("Master1221");
			dbRouteHeadJoin.closeDB("Master1221");
			cnSQLite.closeCN();
		}

	}

	//
	// ルートがあるか無いかで状態を設定
	//
	private boolean getHeadExists() {

		// Copies the saved start and end of the selected car row into tbl2stime and tbl2etime and
		// returns true when a start exists; a start of 0 counts as no saved route and clears both.
		// It also checks and enables the manual-entry box from the row's inpflg.
		boolean rtncode = false;

		if ( tbl1stime.get(sav1row) == 0 ) {
			tbl2stime = 0;
			tbl2etime = 0;
			rtncode = false;
		} else {
			tbl2stime = tbl1stime.get(sav1row);
			tbl2etime = tbl1etime.get(sav1row);
			rtncode = true;
		}

		// The check box mirrors the saved flag so the user sees whether the start was hand-picked.
		if ( tbl1inpflg.get(sav1row) == 0 ) {
			chkinpflg.setSelected(false);
		} else {
			chkinpflg.setSelected(true);
		}
		chkinpflg.setEnabled(true);

		return rtncode;

	}

    ////////////////////////////
    // 明細データの取得       //
    ////////////////////////////
    private void getRouteBody() {

        // 利用者情報の初期化
        clrTable2();

        // Loads the stops of the selected car's head for the current weekday and kind, ordered by
        // stored time, joining user name, address and service time, the user state valid on
        // nowdate, and the care-level mark from the control table.
        try {
            cnSQLite = new CnSQLite();
            dbRouteJoin = new DbRouteJoin();

            rsRouteJoin = null;

            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " routebody AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,headid,userid,time";
            sqlQuery += " FROM";
            sqlQuery += " routebodytbl";
            sqlQuery += " WHERE";
            sqlQuery += "     headid IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  id";
            sqlQuery += "  FROM";
            sqlQuery += "  routeheadtbl";
            sqlQuery += "  WHERE";
            sqlQuery += "      week = " + String.valueOf(savweek);
            sqlQuery += "  AND pickup = " + String.valueOf(savkind);
            sqlQuery += "  AND carid = " + String.valueOf(savcarid);
            sqlQuery += "  )";
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " routebody.id AS id,routebody.userid AS userid,routebody.time AS time";
            sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
            sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery += ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
            // Only kinds 1 and 2 take the weekday's pickup time column; other kinds get 0, which
            // setTable2 shows blank.
            if (savkind == 1 || savkind == 2) {

                switch (savweek) {
                    case 1:
                        sqlQuery += ",userstate.suntime AS pickuptime";
                        break;
                    case 2:
                        sqlQuery += ",userstate.montime AS pickuptime";
                        break;
                    case 3:
                        sqlQuery += ",userstate.tuetime AS pickuptime";
                        break;
                    case 4:
                        sqlQuery += ",userstate.wedtime AS pickuptime";
                        break;
                    case 5:
                        sqlQuery += ",userstate.thutime AS pickuptime";
                        break;
                    case 6:
                        sqlQuery += ",userstate.fritime AS pickuptime";
                        break;
                    case 7:
                        sqlQuery += ",userstate.sattime AS pickuptime";
                        break;
                    default:
                        break;
                }
            } else {
                sqlQuery += ",0 AS pickuptime";
            }
            sqlQuery += ",userstate.pickupcnt AS pickupcnt,userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
            sqlQuery += ",cntl.stritem02 AS levelmark";
            sqlQuery += " FROM";
            sqlQuery += " routebody";
            sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
            sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
            // Only the user state whose sdate to edate range contains nowdate is joined.
            sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND userstate.sdate <= " + nowdate + " AND edate >= " + nowdate;
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
            sqlQuery += " ORDER BY";
            sqlQuery += " time";
            rsRouteJoin = dbRouteJoin.readSequential(sqlQuery, "Master1221");
            // Each row appends to all fourteen tbl2 lists, keeping them the same length.
            while (rsRouteJoin != null) {
                tbl2pickup.add(rsRouteJoin.getInt("pickup"));
                tbl2userid.add(rsRouteJoin.getInt("userid"));
                tbl2routeid.add(rsRouteJoin.getInt("id"));
                tbl2name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
                tbl2kana.add(rsRouteJoin.getString("kana1") + rsRouteJoin.getString("kana2"));
                tbl2city.add(rsRouteJoin.getString("city"));
                tbl2addr.add(rsRouteJoin.getString("address"));
                tbl2time.add(rsRouteJoin.getInt("time"));
                tbl2pickupcnt.add(rsRouteJoin.getInt("pickupcnt"));
                tbl2pickuptime.add(rsRouteJoin.getInt("pickuptime"));
                tbl2meetgetting.add(rsRouteJoin.getInt("meetgetting"));
                tbl2sendgetting.add(rsRouteJoin.getInt("sendgetting"));
                tbl2level.add(rsRouteJoin.getString("levelmark"));
                tbl2servtime.add(rsRouteJoin.getInt("servtime"));
                rsRouteJoin = dbRouteJoin.readNext("Master1221");
            }

            // テーブルのセット
            setTable2();

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();

        } finally {
            // データベースの切断
            dbRouteJoin.closeDB("Master1221");
            cnSQLite.closeCN();
        }
    }

	/***********************************************/
	/* 利用者取得									*/
	/***********************************************/
	private void getUser() {

		// Rebuilds the candidate list for the current kind and car: users in use on nowdate, not
		// placed on another head of the same group this weekday, with an accepted pickup count and
		// marked for this weekday.
		clrTable3();

		// コード作成
		int wrkcode = savcarid * 100 + savkind;

		// wrkcode has the form of a head's code: car 3 and kind 12 give 312. Users on heads of the
		// same group with a different code are excluded, while users of this very head stay
		// eligible.
		try {
			cnSQLite = new CnSQLite();
			dbUserJoin = new DbUserJoin();
			dbCars = new DbCars();
			rsUserJoin = null;
			rsCars = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " userfixed AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND (usestart = 0 OR usestart <= "+nowdate+")";
			sqlQuery += " AND (useend   = 0 OR useend   >= "+nowdate+")";
			// 他区分で使用しているユーザID排除
			sqlQuery += " AND id NOT IN";

			// Kinds 11 to 13 form one group and 20 to 23 another, so a user can be on one route of
			// each group but on only one route within a group on this weekday.
			switch(savkind) {
			case 11:
			case 12:
			case 13:
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
				sqlQuery += " WHERE";
				sqlQuery += "     week = "+savweek;
				sqlQuery += " AND pickup IN(11,12,13)";
				sqlQuery += " AND code != "+wrkcode;
				sqlQuery += " )";
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				sqlQuery += " (";
				sqlQuery += " SELECT";
				sqlQuery += " userid";
				sqlQuery += " FROM";
				sqlQuery += " routebodytbl";
				sqlQuery += " LEFT JOIN routeheadtbl ON routeheadtbl.id = routebodytbl.headid ";
				sqlQuery += " WHERE";
				sqlQuery += "     week = "+savweek;
				sqlQuery += " AND pickup IN(20,21,22,23)";
				sqlQuery += " AND code != "+wrkcode;
				sqlQuery += " )";
				break;
			}

			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.usestart AS usestart,userfixed.useend AS useend,userfixed.city AS city,userfixed.servtime AS servtime";
			sqlQuery += ",userfixed.address AS address";
			sqlQuery += ",userstate.suntime AS suntime,userstate.montime AS montime,userstate.tuetime AS tuetime,userstate.wedtime AS wedtime";
			sqlQuery += ",userstate.thutime AS thutime,userstate.fritime AS fritime,userstate.sattime AS sattime";
			sqlQuery += ",userstate.suncarid AS suncarid,userstate.moncarid AS moncarid,userstate.tuecarid AS tuecarid,userstate.wedcarid AS wedcarid";
			sqlQuery += ",userstate.thucarid AS thucarid,userstate.fricarid AS fricarid,userstate.satcarid AS satcarid";
			sqlQuery += ",userstate.pickupcnt AS pickupcnt,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " userfixed";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND sdate <= "+nowdate+" AND edate >= "+nowdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " WHERE";
			sqlQuery += "     0 = 0";

			// 区分抽出
			switch(savkind) {
			// Kinds 11 to 13 and 21 to 23 accept pickup counts 1, 2, 3, 8, 9 and 0; kind 20 also
			// requires care level 0, 1 or 2.
			case 11:
			case 12:
			case 13:
			case 21:
			case 22:
			case 23:
				sqlQuery += " AND userstate.pickupcnt IN(" + (1)+","+(2)+","+(3)+","+(8)+","+(9)+","+(0)+")";
				break;
			case 20:
				sqlQuery += " AND userfixed.level IN(0,1,2) AND pickupcnt IN(" + (1)+","+(2)+","+(3)+","+(8)+","+(9)+","+(0)+")";
				break;
			}

			// 曜日抽出
			switch(savweek) {
			// Only users whose user state is marked for this weekday are kept.
			case 1:		// 日曜
				sqlQuery += " AND userstate.sun = 1";
				break;
			case 2:		// 月曜
				sqlQuery += " AND userstate.mon = 1";
				break;
			case 3:		// 火曜
				sqlQuery += " AND userstate.tue = 1";
				break;
			case 4:		// 水曜
				sqlQuery += " AND userstate.wed = 1";
				break;
			case 5:		// 木曜
				sqlQuery += " AND userstate.thu = 1";
				break;
			case 6:		// 金曜
				sqlQuery += " AND userstate.fri = 1";
				break;
			case 7:		// 土曜
				sqlQuery += " AND userstate.sat = 1";
				break;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " userfixed.kana1,userfixed.kana2,userstate.pickupcnt,userstate.loadtime,userfixed.address";

			rsUserJoin = dbUserJoin.readSequential(sqlQuery,"Master1221");
			while (rsUserJoin != null) {

				// 利用日の確認
				boolean swSkip = false;
				// A usestart or useend of 0 means no limit, as in the WHERE clause above; a row
				// outside its use period is skipped.
				if (rsUserJoin.getInt("usestart") != 0 && rsUserJoin.getInt("usestart") > nowdate)
					swSkip = true;
				if (rsUserJoin.getInt("useend") != 0 && rsUserJoin.getInt("useend") < nowdate)
					swSkip = true;
				if (!swSkip) {
					boolean flag = false;
					// Users already in the route are skipped; the bound is the table row count,
					// which setTable2 keeps equal to the tbl2 list size.
					for(int i=0;i<jTable2.getRowCount();i++) {
						if (rsUserJoin.getInt("id") == tbl2userid.get(i) ) {
							flag = true;	// 既にルートに登録されている場合は抽出しない
							break;
						}
					}
					if (!flag) {
						tbl3pickupcnt.add(rsUserJoin.getInt("pickupcnt"));
						tbl3userid.add(rsUserJoin.getInt("id"));
						tbl3routeid.add(0);
						tbl3name.add(rsUserJoin.getString("name1")+rsUserJoin.getString("name2"));
						tbl3kana.add(rsUserJoin.getString("kana1")+rsUserJoin.getString("kana2"));
						tbl3city.add(rsUserJoin.getString("city"));
						tbl3addr.add(rsUserJoin.getString("address"));
						tbl3servtime.add(rsUserJoin.getInt("servtime"));


						// The weekday picks which pickup time and car id columns fill the
						// candidate row.
						switch(savweek) {
						case 1:		// 日曜
							tbl3pickuptime.add(rsUserJoin.getInt("suntime"));
							// getCarname reuses the dbCars object and connection opened at the top
							// of this method.
							tbl3carname.add(getCarname(rsUserJoin.getInt("suncarid")));
							break;
						case 2:		// 月曜
							tbl3pickuptime.add(rsUserJoin.getInt("montime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("moncarid")));
							break;
						case 3:		// 火曜
							tbl3pickuptime.add(rsUserJoin.getInt("tuetime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("tuecarid")));
							break;
						case 4:		// 水曜
							tbl3pickuptime.add(rsUserJoin.getInt("wedtime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("wedcarid")));
							break;
						case 5:		// 木曜
							tbl3pickuptime.add(rsUserJoin.getInt("thutime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("thucarid")));
							break;
						case 6:		// 金曜
							tbl3pickuptime.add(rsUserJoin.getInt("fritime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("fricarid")));
							break;
						case 7:		// 土曜
							tbl3pickuptime.add(rsUserJoin.getInt("sattime"));
							tbl3carname.add(getCarname(rsUserJoin.getInt("satcarid")));
							break;
						}

						tbl3meetgetting.add(rsUserJoin.getInt("meetgetting"));
						tbl3sendgetting.add(rsUserJoin.getInt("sendgetting"));
						tbl3level.add(rsUserJoin.getString("levelmark"));

					}
				}
				rsUserJoin = dbUserJoin.readNext("Master1221");
			}
			// The redraw sits inside the try, so an exception leaves table 3 as it was.
			setTable3();
		}
		catch (Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			String strLog = "Master1221="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally {
			dbUserJoin.closeDB("Master1221");
			dbCars.closeDB("Master1221");
			cnSQLite.closeCN();
		}
	}

	/***********************************************/
	/* 車両名取得									*/
	/***********************************************/
	private String getCarname(int pid)
	throws SQLException {

		// Looks up a car name by id with the dbCars object and connection opened by the caller, so
		// it must run inside getUser's try block; an id with no car gives an empty name.
		String rtnmark = "";

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " name";
		sqlQuery += " FROM";
		sqlQuery += " carstbl AS cars";
		sqlQuery += " WHERE";
		sqlQuery += " id = "+pid;
		// This overwrites the shared sqlQuery and rsCars fields; getUser reads its own rows
		// through rsUserJoin, so its loop is not affected.
		rsCars = dbCars.readSequential(sqlQuery,"Master1221");
		if (rsCars != null) {
			rtnmark = rsCars.getString("name");
		}

		return rtnmark;
	}

	private void setRouteUser(int pheadid) {
		// Loads the stops of head pheadid into the tbl4 lists in time order; the caller redraws
		// with setTable4.
		clrTable4();
		try {
			cnSQLite = new CnSQLite();
			dbRouteJoin = new DbRouteJoin();
			rsRouteJoin = null;

		    //====================================================================================
		    //== ルートパット明細＋利用者固定＋利用者状態 抽出
		    //====================================================================================
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " routebody AS";
			sqlQuery += " (";
            sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid = " + pheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
            sqlQuery += " routebody.headid AS headid,routebody.userid AS userid,routebody.time AS time";
            sqlQuery += ",routehead.week AS week,routehead.pickup AS pickup,routehead.carid AS carid,routehead.code AS code";
            sqlQuery += ",routehead.stime AS stime,routehead.etime AS etime";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
            sqlQuery += ",userfixed.address AS address,userfixed.servtime AS servtime";
            sqlQuery += ",userstate.pickupcnt AS pickupcnt";
		    // As in getRouteBody, only kinds 1 and 2 read a weekday pickup time; others get 0.
		    if (savkind == 1 || savkind == 2) {
	            switch(savweek) {
	                case 1:
	                    sqlQuery += ",userstate.suntime AS pickuptime";
	                    break;
	                case 2:
	                    sqlQuery += ",userstate.montime AS pickuptime";
	                    break;
	                case 3:
	                    sqlQuery += ",userstate.tuetime AS pickuptime";
	                    break;
	                case 4:
	                    sqlQuery += ",userstate.wedtime AS pickuptime";
	                    break;
	                case 5:
	                    sqlQuery += ",userstate.thutime AS pickuptime";
	                    break;
	                case 6:
	                    sqlQuery += ",userstate.fritime AS pickuptime";
	                    break;
	                case 7:
	                    sqlQuery += ",userstate.sattime AS pickuptime";
	                    break;
	    		}
		    } else {
	            sqlQuery += ",0 AS pickuptime";
		    }
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " routebody";
			sqlQuery += " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = routebody.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = routebody.userid AND sdate <= " + nowdate + " AND edate >= " + nowdate;
	        sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " ORDER BY";
			sqlQuery += " routebody.time";
			rsRouteJoin = dbRouteJoin.readSequential(sqlQuery,"Master1221");
			while (rsRouteJoin != null) {

				tbl4time.add(rsRouteJoin.getInt("time"));
				tbl4name.add(rsRouteJoin.getString("name1") + rsRouteJoin.getString("name2"));
				tbl4addr.add(rsRouteJoin.getString("address"));
				tbl4pickupcnt.add(rsRouteJoin.getInt("pickupcnt"));
				tbl4pickuptime.add(rsRouteJoin.getInt("pickuptime"));
				tbl4level.add(rsRouteJoin.getString("levelmark"));
				tbl4servtime.add(rsRouteJoin.getInt("servtime"));
	
				rsRouteJoin = dbRouteJoin.readNext("Master1221");
			}
		} catch (Exception e) {
		    StackTraceElement[] st = e.getStackTrace();
		    String strLog = "Master1221=" + st[0].getLineNumber() + " "
                + e.getClass().getName() + ": " + e.getMessage();
		    logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
		    dbRouteJoin.closeDB("Master1221");
		    cnSQLite.closeCN();
		}
	}

	private void clrTable1() {
		// Empties the lists only; rmvTable1 removes the table rows separately.
		tbl1week.clear();
		tbl1pickup.clear();
		tbl1carid.clear();
		tbl1carname.clear();
		tbl1cnt.clear();
		tbl1inpflg.clear();
		tbl1stime.clear();
		tbl1etime.clear();
	}

	private void rmvTable1() {
		// Rows are removed from the last one down so the remaining indexes stay valid during the
		// loop.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
	}

	private void setTable1() {
		// A zero count or time is shown blank; nonzero times are converted with
		// setTime.minutetotime.
		rmvTable1();
		int ix = tbl1pickup.size();
		for (int i = 0; i < ix; i++) {
			String wrkcarname = tbl1carname.get(i);
			String wrkcnt = "";
			if (tbl1cnt.get(i) == 0) {
				wrkcnt = "";
			} else {
				wrkcnt = Integer.toString(tbl1cnt.get(i));
			}
			String wrkshm = "";
			if (tbl1stime.get(i) == 0) {
				wrkshm = "";
			} else {
				wrkshm = setTime.minutetotime(tbl1stime.get(i));
			}
			String wrkehm = "";
			if (tbl1etime.get(i) == 0) {
				wrkehm = "";
			} else {
				wrkehm = setTime.minutetotime(tbl1etime.get(i));
			}
			model1.addRow(new Object[] { wrkcarname, wrkcnt, wrkshm, wrkehm});
		}
		// The renderer is reinstalled on every redraw.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
	}

	private void clrTable2() {
		tbl2pickup.clear();
		tbl2userid.clear();
		tbl2routeid.clear();
		tbl2name.clear();
		tbl2kana.clear();
		tbl2city.clear();
		tbl2addr.clear();
		tbl2time.clear();
		tbl2pickupcnt.clear();
		tbl2pickuptime.clear();
		tbl2meetgetting.clear();
		tbl2sendgetting.clear();
		tbl2level.clear();
		tbl2servtime.clear();
	}

	private void rmvTable2() {
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
	}

	private void setTable2() {
		// Redraws jTable2 from the tbl2 lists and writes tbl2stime and tbl2etime into the start
		// and end boxes; the last three columns hold the up, down and move markers that the mouse
		// handler reacts to by column index.
		rmvTable2();
		for (int i = 0; i < tbl2pickup.size(); i++) {
			String wrkhm = setTime.minutetotime(tbl2time.get(i));
			String wrkname = tbl2name.get(i);
			String wrklevel = tbl2level.get(i);
			String wrkaddr = tbl2addr.get(i);
			int wrkpickupcnt = tbl2pickupcnt.get(i);
			String wrkpickupcntname = "";
			// Pickup counts 1 to 3, 8 and 9 have labels; any other value, such as 0, shows blank.
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "送迎なし";
  				break;
			}
			String wrkpickuptime = "";
			if (tbl2pickuptime.get(i) == 0) {
				wrkpickuptime = "";
			} else {
				wrkpickuptime = setTime.minutetotime(tbl2pickuptime.get(i));
			}
			String wkserv = "";
			// Service time is formatted for every row, including 0.
			wkserv = setTime.minutetotime(tbl2servtime.get(i));
			model2.addRow(new Object[] {wrkhm,wrkname, wrklevel, wrkaddr, wrkpickupcntname, wrkpickuptime, wkserv, "↑", "↓", ">" });
		}

		String wrkshm = setTime.minutetotime(tbl2stime);
		txtstime.setText(wrkshm);
		String wrkehm = setTime.minutetotime(tbl2etime);
		txtetime.setText(wrkehm);

		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}

	private void clrTable3() {
		tbl3pickupcnt.clear();
		tbl3userid.clear();
		tbl3routeid.clear();
		tbl3name.clear();
		tbl3kana.clear();
		tbl3city.clear();
		tbl3addr.clear();
		tbl3pickuptime.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3level.clear();
		tbl3servtime.clear();
		tbl3carname.clear();
	}
	
	private void rmvTable3() {
		for (int i = model3.getRowCount() - 1; i >= 0; i--) {
			model3.removeRow(i);
		}
	}

	private void setTable3() {
		// Column 0 holds the marker that the table 3 handler reacts to; a zero pickup time shows
		// blank.
		rmvTable3();
		int ix = tbl3userid.size();
		for (int i = 0; i < ix; i++) {
			String wrkname = tbl3name.get(i);
			String wrklevel = tbl3level.get(i);
			String wrkaddr = tbl3addr.get(i);
			String wrkcarname = tbl3carname.get(i);
			int wrkpickupcnt = tbl3pickupcnt.get(i);
			String wrkpickupcntname = "";
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "なし";
  				break;
			}
			String wrkhm = "";
			if (tbl3pickuptime.get(i) == 0) {
				wrkhm = "";
			} else {
				wrkhm = setTime.minutetotime(tbl3pickuptime.get(i));
			}
			String wkserv = "";
			wkserv = setTime.minutetotime(tbl3servtime.get(i));
			model3.addRow(new Object[] { "<", wrkname, wrklevel, wrkaddr, wrkcarname,wrkpickupcntname, wrkhm, wkserv });
		}

		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());
	}

	private void clrTable4() {
		tbl4time.clear();
		tbl4name.clear();
		tbl4addr.clear();
		tbl4pickupcnt.clear();
		tbl4pickuptime.clear();
		tbl4level.clear();
		tbl4servtime.clear();
	}

	private void rmvTable4() {
		for (int i = model4.getRowCount() - 1; i >= 0; i--) {
			model4.removeRow(i);
		}
	}

	private void setTable4() {
		// A zero stop time or pickup time is shown blank.
		rmvTable4();
		int ix = tbl4time.size();
		for (int i = 0; i < ix; i++) {
			String wrkhm = "";
			if (tbl4time.get(i) == 0) {
				wrkhm = "";
			} else {
				wrkhm = setTime.minutetotime(tbl4time.get(i));
			}
			String wrkname = tbl4name.get(i);
			String wrklevel = tbl4level.get(i);
			String wrkaddr = tbl4addr.get(i);
			int wrkpickupcnt = tbl4pickupcnt.get(i);
			String wrkpickupcntname = "";
			switch (wrkpickupcnt) {
  			case 1:
  				wrkpickupcntname = "１便";
  				break;
  			case 2:
  				wrkpickupcntname = "２便";
  				break;
  			case 3:
  				wrkpickupcntname = "３便";
  				break;
  			case 8:
  				wrkpickupcntname = "　";
  				break;
  			case 9:
  				wrkpickupcntname = "送迎なし";
  				break;
			}
			String wrkpickuptime = "";
			if (tbl4pickuptime.get(i) == 0) {
				wrkpickuptime = "";
			} else {
				wrkpickuptime = setTime.minutetotime(tbl4pickuptime.get(i));
			}
			String wrkserv = "";
			wrkserv = setTime.minutetotime(tbl4servtime.get(i));
			model4.addRow(new Object[] { wrkhm, wrkname, wrklevel, wrkaddr, wrkpickupcntname, wrkpickuptime, wrkserv });
		}

		jTable4.setDefaultRenderer(Object.class, new MyRenderer4());
	}

	private void clrTable5() {
		tbl5id.clear();
		tbl5week.clear();
		tbl5pickup.clear();
		tbl5carid.clear();
		tbl5carname.clear();
		tbl5cnt.clear();
		tbl5stime.clear();
		tbl5etime.clear();
		
	}

	private void rmvTable5() {
		for (int i = model5.getRowCount() - 1; i >= 0; i--) {
			model5.removeRow(i);
		}
	}

	/**
	 * JTable５設定
	 */
	private void setTable5() {

		// すべてのデータを一旦削除する
		rmvTable5();

		// Dataset情報のテーブル表示
		int ix = tbl5pickup.size();
		// Kinds outside 11 to 13 and 20 to 23 get an empty label; start and end are formatted even
		// when 0.
		for (int i = 0; i < ix; i++) {
			// 便種別
			int wrkpickup = tbl5pickup.get(i);
			String wrkpickupname = "";
			switch (wrkpickup) {
			case 11:
				wrkpickupname = "迎え-１便";
				break;
			case 12:
				wrkpickupname = "迎え-２便";
				break;
			case 13:
				wrkpickupname = "迎え-３便";
				break;
			case 20:
				wrkpickupname = "送り-支援";
				break;
			case 21:
				wrkpickupname = "送り-１便";
				break;
			case 22:
				wrkpickupname = "送り-２便";
				break;
			case 23:
				wrkpickupname = "送り-３便";
				break;
			default:
			}
			// カー名称
			String wrkcarname = tbl5carname.get(i);
			// カー件数
			int wrkcnt = tbl5cnt.get(i);
			// カー開始時間
			String wrkshm = setTime.minutetotime(tbl5stime.get(i));
			// カー終了時間
			String wrkehm = setTime.minutetotime(tbl5etime.get(i));
			// データ編集
			model5.addRow(new Object[] {wrkpickupname, wrkcarname, wrkcnt, wrkshm, wrkehm});
		}
		jTable5.setDefaultRenderer(Object.class, new MyRenderer5());
	}

	/**
	 * テーブル２データ内容スライド設定
	 * @param lnkrow
	 */
	private void dataUp2(int lnkrow) {
		// Swaps stop lnkrow with the one above it in all fourteen tbl2 lists, then re-chains every
		// time from the route start and redraws; the caller keeps lnkrow above 0.
		int ix1 = lnkrow;
		int ix2 = lnkrow - 1;
		int wrk1pickup = tbl2pickup.get(ix1);
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// 行カウンタ(-１)の情報を保存する
		tbl2pickup.set(ix1, wrk2pickup);
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 行カウンタの情報を保存する
		tbl2pickup.set(ix2, wrk1pickup);
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		// Recalculating from row 0 replaces all stored times, so a hand-picked stop time does not
		// survive a swap.
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
	}

	/**
	 * テーブル２データ内容スライド設定
	 * @param lnkrow
	 */
	private void dataDown2(int lnkrow) {
		// Mirror of dataUp2 with the row below; the caller keeps lnkrow below the last index.
		int ix1 = lnkrow;
		int ix2 = lnkrow + 1;
		int wrk1pickup = tbl2pickup.get(ix1);
		int wrk1userid = tbl2userid.get(ix1);
		int wrk1routeid = tbl2routeid.get(ix1);
		String wrk1name = tbl2name.get(ix1);
		String wrk1kana = tbl2kana.get(ix1);
		String wrk1city = tbl2city.get(ix1);
		String wrk1addr = tbl2addr.get(ix1);
		int wrk1time = tbl2time.get(ix1);
		int wrk1pickupcnt = tbl2pickupcnt.get(ix1);
		int wrk1pickuptime = tbl2pickuptime.get(ix1);
		int wrk1meetgetting = tbl2meetgetting.get(ix1);
		int wrk1sendgetting = tbl2sendgetting.get(ix1);
		String wrk1level = tbl2level.get(ix1);
		int wrk1servtime = tbl2servtime.get(ix1);
		int wrk2pickup = tbl2pickup.get(ix2);
		int wrk2userid = tbl2userid.get(ix2);
		int wrk2routeid = tbl2routeid.get(ix2);
		String wrk2name = tbl2name.get(ix2);
		String wrk2kana = tbl2kana.get(ix2);
		String wrk2city = tbl2city.get(ix2);
		String wrk2addr = tbl2addr.get(ix2);
		int wrk2time = tbl2time.get(ix2);
		int wrk2pickupcnt = tbl2pickupcnt.get(ix2);
		int wrk2pickuptime = tbl2pickuptime.get(ix2);
		int wrk2meetgetting = tbl2meetgetting.get(ix2);
		int wrk2sendgetting = tbl2sendgetting.get(ix2);
		String wrk2level = tbl2level.get(ix2);
		int wrk2servtime = tbl2servtime.get(ix2);
		// 行カウンタ(+１)の情報を保存する
		tbl2pickup.set(ix1, wrk2pickup);
		tbl2userid.set(ix1, wrk2userid);
		tbl2routeid.set(ix1, wrk2routeid);
		tbl2name.set(ix1, wrk2name);
		tbl2kana.set(ix1, wrk2kana);
		tbl2city.set(ix1, wrk2city);
		tbl2addr.set(ix1, wrk2addr);
		tbl2time.set(ix1, wrk2time);
		tbl2pickupcnt.set(ix1, wrk2pickupcnt);
		tbl2pickuptime.set(ix1, wrk2pickuptime);
		tbl2meetgetting.set(ix1, wrk2meetgetting);
		tbl2sendgetting.set(ix1, wrk2sendgetting);
		tbl2level.set(ix1, wrk2level);
		tbl2servtime.set(ix1, wrk2servtime);
		// 行カウンタの情報を保存する
		tbl2pickup.set(ix2, wrk1pickup);
		tbl2userid.set(ix2, wrk1userid);
		tbl2routeid.set(ix2, wrk1routeid);
		tbl2name.set(ix2, wrk1name);
		tbl2kana.set(ix2, wrk1kana);
		tbl2city.set(ix2, wrk1city);
		tbl2addr.set(ix2, wrk1addr);
		tbl2time.set(ix2, wrk1time);
		tbl2pickupcnt.set(ix2, wrk1pickupcnt);
		tbl2pickuptime.set(ix2, wrk1pickuptime);
		tbl2meetgetting.set(ix2, wrk1meetgetting);
		tbl2sendgetting.set(ix2, wrk1sendgetting);
		tbl2level.set(ix2, wrk1level);
		tbl2servtime.set(ix2, wrk1servtime);
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
	}

	/**
	 * JTable６クリア用
	 */
	private void rmvTable6() {
		// すべてのデータを一旦削除する
		for (int i = (model6.getRowCount() - 1); i >= 0; i--) {
			// Rows are removed from the last one down so the indexes stay valid.
			model6.removeRow(i);
		}
	}

	/**
	 * 開始時間・終了時間再計算設定
	 * @param lnksix
	 * @param lnkeix
	 */
	private void setTime2(int lnksix, int lnkeix) {
		// Recomputes tbl2time for rows lnksix to lnkeix-1, then tbl2etime. Row 0 gets the start
		// plus the first user's load time, or for kind 11 without a manual start the fixed
		// savusertime; each later row adds the move time from the previous user plus that user's
		// boarding time. Example, kind 12 starting at 540: load 5 puts row 0 at 545; move 10 and
		// boarding 3 put row 1 at 558; load 5 and boarding 3 end the route at 566.
		int wrktime = 0;
		int stime = tbl2stime;
		if (lnksix == 0) {
			wrktime = stime;
		} else {
			// Starting mid-list, the chain continues from the preceding row's stored time, which
			// keeps a hand-picked row.
			wrktime = tbl2time.get(lnksix - 1);
		}
		for (int i = lnksix; i < lnkeix; i++) {
			if (i == 0) {
				if (savkind == 11) {
					// For kind 11 a manual start (inpflg 1) adds the first load time; otherwise
					// savusertime is taken as the first stop time without adding it.
					if (tbl1inpflg.get(sav1row) == 0) {
						wrktime = savusertime;
					} else {
						wrktime = stime + getLoadtime(tbl2userid.get(i));
					}
				} else {
					wrktime += getLoadtime(tbl2userid.get(i));
				}
				tbl2time.set(i, wrktime);
			} else {
				if (savkind == 11 || savkind == 12 || savkind == 13) {
					// Each call to getTransfer opens its own connection, so a route of n stops
					// makes n-1 lookups here.
					wrktime += getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i)) + tbl2meetgetting.get(i - 1);
				} else {
					wrktime += getTransfer(tbl2userid.get(i - 1), tbl2userid.get(i)) + tbl2sendgetting.get(i - 1);
				}
				tbl2time.set(i, wrktime);
			}
		}
		// An empty route ends at 0; otherwise the last stop's load and boarding times are added to
		// its time to give the end.
		if (lnkeix > 0) {
			if (savkind == 11 || savkind == 12 || savkind == 13) {
				wrktime += getLoadtime(tbl2userid.get(lnkeix - 1)) + tbl2meetgetting.get(lnkeix - 1);
			} else {
				wrktime += getLoadtime(tbl2userid.get(lnkeix - 1)) + tbl2sendgetting.get(lnkeix - 1);
			}
			tbl2etime = wrktime;
		} else {
			tbl2etime = 0;
		}
	}

	/**
	 * 前パターンの設定間隔チェック
	 * @param ppickup
	 * @param prow
	 * @param pstime
	 * @return
	 */
	private boolean chkBefInterval(int ppickup, int prow, int pstime) {
		// Checks the new start pstime against this car's previous run of the same group: 12 after
		// 11, 13 after 12, 22 after 21 and 23 after 22, with the savinterval entry at index 1, 2,
		// 5 or 6. Kinds 11, 20, 21 and any other kind have no previous run here and pass;
		// TimeCalc.chkBefRouteInterval does the comparison.
		boolean rtncode = false;
		int wkpickup = 0;
		int wkinterval = 0;
		switch (ppickup) {
		case 12:
			wkpickup = 11;
			wkinterval = savinterval[1];
			break;
		case 13:
			wkpickup = 12;
			wkinterval = savinterval[2];
			break;
		case 22:
			wkpickup = 21;
			wkinterval = savinterval[5];
			break;
		case 23:
			wkpickup = 22;
			wkinterval = savinterval[6];
			break;
		default:
			break;
		}
		// prow indexes the tbl1 lists, so the car comes from the selected car row.
		int wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkBefRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid, wkinterval, pstime);
			dbRouteHead.closeDB("Master1221");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 後パターンの設定間隔チェック
	 * @param ppickup
	 * @param prow
	 * @param petime
	 * @return
	 */
	private boolean chkAftInterval(int ppickup, int prow, int petime) {
		// Checks the end time petime against this car's next run: 11 before 12, 12 before 13, 20
		// before 21, 21 before 22 and 22 before 23, with savinterval at index 1, 2, 4, 5 or 6.
		// Kinds 13, 23 and any other kind pass; TimeCalc.chkAftRouteInterval does the comparison.
		boolean rtncode = false;
		int wkpickup = 0;
		int wkinterval = 0;
		switch (ppickup) {
		case 11:
			wkpickup = 12;
			wkinterval = savinterval[1];
			break;
		case 12:
			wkpickup = 13;
			wkinterval = savinterval[2];
			break;
		case 20:
			wkpickup = 21;
			wkinterval = savinterval[4];
			break;
		case 21:
			wkpickup = 22;
			wkinterval = savinterval[5];
			break;
		case 22:
			wkpickup = 23;
			wkinterval = savinterval[6];
			break;
		default:
			break;
		}
		int wkcarid = tbl1carid.get(prow);
		if (wkpickup != 0) {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			rtncode = timeCalc.chkAftRouteInterval(cnSQLite, dbRouteHead, savweek, wkpickup, wkcarid, wkinterval, petime);
			dbRouteHead.closeDB("Master1221");
			cnSQLite.closeCN();
		} else {
			rtncode = true;
		}
		return rtncode;
	}

	/**
	 * 積込み時間抽出
	 * @param lnkuserid
	 * @return
	 */
	private int getLoadtime(int lnkuserid) {
		// Returns the load time from the user's state valid on nowdate, or 0 when none is found or
		// the query fails; each call opens and closes its own connection.
		int rtntime = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUserState = new DbUserState();

			rsUserState = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " loadtime";
			sqlQuery += " FROM";
			sqlQuery += " userstatetbl AS userstate";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + lnkuserid;
			sqlQuery += " AND sdate <= " + nowdate;
			sqlQuery += " AND edate >= " + nowdate;

			rsUserState = dbUserState.readSequential(sqlQuery, "Master1221");
			if (rsUserState != null) {
				rtntime = rsUserState.getInt("loadtime");
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbUserState.closeDB("Master1221");
			cnSQLite.closeCN();
		}
		return rtntime;
	}

	/**
	 * 移動時間抽出
	 * @param lnkuser1id
	 * @param lnkuser2id
	 * @return
	 */
	private int getTransfer(int lnkuser1id, int lnkuser2id) {
		// Returns the stored move time between the two users from TimeCalc.getMoveTime; a result
		// of -1 counts as none stored and gives the default savmove instead.
		int rtntime = 0;
		cnSQLite = new CnSQLite();
		dbTransfer = new DbTransfer();
		TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);
		if (dtMoveTime.getSavmove() == -1) {
			rtntime = savmove;
		} else {
			rtntime = dtMoveTime.getSavmove();
		}
		dbTransfer.closeDB("Master1221");
		cnSQLite.closeCN();
		return rtntime;
	}

	/**
	 * 名簿用テーブルから予定便用テーブルへデータを移す
	 * @param lnkrow テーブル２の行
	 */
	private void dataMove2to3(int lnkrow) {
		// テーブルから削除
		tbl2pickup.remove(lnkrow);
		// Removes stop lnkrow from all fourteen tbl2 lists, recomputes the start of a send route
		// in mode 2 from the remaining users' pickup runs, re-chains the times and reloads
		// candidates, where the removed user can reappear.
		tbl2userid.remove(lnkrow);
		tbl2routeid.remove(lnkrow);
		tbl2name.remove(lnkrow);
		tbl2kana.remove(lnkrow);
		tbl2city.remove(lnkrow);
		tbl2addr.remove(lnkrow);
		tbl2time.remove(lnkrow);
		tbl2pickupcnt.remove(lnkrow);
		tbl2pickuptime.remove(lnkrow);
		tbl2meetgetting.remove(lnkrow);
		tbl2sendgetting.remove(lnkrow);
		tbl2level.remove(lnkrow);
		tbl2servtime.remove(lnkrow);
		// 残便開始時間チェック
		int wrkuserid = 0;
		int wrkkind = 0;
		int arrivaltime = 0;
		// In mode 2 a send route starts no earlier than any remaining user's pickup run end plus
		// service time: a pickup run ending at 600 with servtime 360 needs a start of at least
		// 960.
		switch (savkind) {
		case 20:
			if (savkubun == 2) {
				// The start time begins at savstart[savix] and is never set below that value.
				tbl2stime = savstart[savix];
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 0;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					// 0 means getArrivalTime found no pickup record, and that user does not affect
					// the start.
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
						if (tbl2stime <= savstart[savix]) {
							tbl2stime = savstart[savix];
						}
					}
				}
			}
			break;
		case 21:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 11;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						// With one user left, kind 21 takes that user's time outright; with more,
						// the start only moves later from its current value.
						if (tbl2userid.size() == 1) {
							tbl2stime = arrivaltime;
						} else if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 22:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 12;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						// Kinds 22 and 23 only move the start later, never earlier.
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		case 23:
			if (savkubun == 2) {
				for (int i = 0; i < tbl2userid.size(); i++) {
					wrkuserid = tbl2userid.get(i);
					wrkkind = 13;
					arrivaltime = getArrivalTime(wrkuserid, wrkkind);
					if (arrivaltime != 0) {
						arrivaltime += tbl2servtime.get(i);
						if (arrivaltime > tbl2stime) {
							tbl2stime = arrivaltime;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// 利用者開始時間・利用者終了時間計算
		int idx1 = 0;
		int idx2 = tbl2pickup.size();
		setTime2(idx1, idx2);
		// JTable2設定
		setTable2();
		// 再度計算し直す
		getUser();
	}

    /**
     * 左側のテーブルから人を右側のテーブルに移動するときに、時間調整も行う。
     * @param lnkrow 
     */
    private void dataMove3to2(
            final int lnkrow) {
        
        //---車輌と作業処理
        if (savcarid == 0) {
            //選択された車輌がないときには画面にメッセージを表示する。
            String msg = "車輌が選択されていません！！";
            // A car must be chosen in table 1 because the saved head is keyed by savcarid.
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        //---データ数と作業処理
        if (tbl2pickup.size() == 9) {
            //９件に達しているときには、何もせず。
            String msg = "指定は９件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        //---右側のエリアに移動する（引き継ぐデータ）
        tbl2pickup.add(savkind);
        // The candidate is appended as the last stop with the current kind; its pickup time fills
        // tbl2time only until setTime2 below recomputes every time.
        tbl2userid.add(tbl3userid.get(lnkrow));
        tbl2routeid.add(tbl3routeid.get(lnkrow));
        tbl2name.add(tbl3name.get(lnkrow));
        tbl2kana.add(tbl3kana.get(lnkrow));
        tbl2city.add(tbl3city.get(lnkrow));
        tbl2addr.add(tbl3addr.get(lnkrow));
        
        //---右側のエリアに移動する
        tbl2time.add(tbl3pickuptime.get(lnkrow));
        tbl2pickupcnt.add(tbl3pickupcnt.get(lnkrow));
        tbl2pickuptime.add(tbl3pickuptime.get(lnkrow));
        tbl2meetgetting.add(tbl3meetgetting.get(lnkrow));
        tbl2sendgetting.add(tbl3sendgetting.get(lnkrow));
        tbl2level.add(tbl3level.get(lnkrow));
        tbl2servtime.add(tbl3servtime.get(lnkrow));
        
        // 到着時刻を求める
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        // In mode 2 the new user's pickup run end plus service time can push a send route's start
        // later; for kinds 20 and 21 a single user sets it outright, and kind 20 also keeps
        // savstart[savix] as the floor.
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    //---送迎で移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 0;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (tbl2userid.size() == 1) {
                            tbl2stime = arrivaltime;
                        } else {
                            if (arrivaltime > tbl2stime) {
                                tbl2stime = arrivaltime;
                            }
                        }
                        // For example with savstart 900 and a computed 880, the start becomes 900.
                        if (tbl2stime <= savstart[savix]) {
                            tbl2stime = savstart[savix];
                        }
                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (tbl2userid.size() == 1) {
                            tbl2stime = arrivaltime;
                        } else {
                            if (arrivaltime > tbl2stime) {
                                tbl2stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (arrivaltime > tbl2stime) {
                            tbl2stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    //---移動してきた人の迎えの時刻を求める
                    wrkuserid = tbl3userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = this.getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl3servtime.get(lnkrow);
                        if (arrivaltime > tbl2stime) {
                            tbl2stime = arrivaltime;
                        }
                    }
                }
                break;
            default:
                break;
        }
        
        // 時間を再設定
        int idx1 = 0;
        int idx2 = tbl2pickup.size();
        // All rows are re-chained from the start, so the new last stop and the end time are
        // recalculated.
        this.setTime2(idx1, idx2);
        
        //---画面へ展開
        this.setTable2();
        // Reloaded so the moved user leaves the candidate list.
        this.getUser();
        return;
    }
    
    /**
     * 引数（人と送迎の種類）から到着時刻を求める
     *
     * @param puserid
     * @param pkind
     * @return
     */
    private int getArrivalTime(
            final int puserid,
            final int pkind) {
        
        // Finds the user's stop on a kind 11 to 13 head of this weekday and returns that head's
        // end time, using the first row returned; no match shows an error dialog and returns 0,
        // and a failed query also returns 0.
        int arrivaltime = 0;
        try {
            // ＤＢオープン
            cnSQLite = new CnSQLite();
            dbRoute = new DbRoute();
            // データ抽出（迎えの車輌を抽出）
            rsRoute = null;
            sqlQuery = "";
            sqlQuery = sqlQuery + "WITH";
            sqlQuery = sqlQuery + " routebody AS";
            sqlQuery = sqlQuery + " (";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " headid,userid,time";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " routebodytbl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     userid = " + puserid;
            sqlQuery = sqlQuery + " AND headid IN";
            sqlQuery = sqlQuery + "  (";
            sqlQuery = sqlQuery + "  SELECT";
            sqlQuery = sqlQuery + "  id";
            sqlQuery = sqlQuery + "  FROM";
            sqlQuery = sqlQuery + "  routeheadtbl";
            sqlQuery = sqlQuery + "  WHERE";
            sqlQuery = sqlQuery + "      week = " + savweek;
            sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
            sqlQuery = sqlQuery + "  )";
            sqlQuery = sqlQuery + " )";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " routebody.userid AS userid,routebody.time AS time";
            sqlQuery = sqlQuery + ",routehead.pickup AS pickup,routehead.etime AS etime";
            sqlQuery = sqlQuery + ",cars.name AS carname,cars.mark AS carmark";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " routebody";
            sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
            sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
            rsRoute = dbRoute.readSequential(sqlQuery, "Master1221");
            // The dialog appears once per user without a pickup record, which in dataMove2to3 can
            // mean several in a row.
            if (rsRoute == null) {
                //抽出データ件数が０件のときのメッセージ出力
                String msg = "迎えのデータがありません！！";
                JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
                return 0;
            }
            //最終時刻を変数に保存する。
            arrivaltime = rsRoute.getInt("etime");
        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            return arrivaltime;
        } finally {
            // ＤＢクローズ
            dbRoute.closeDB("Master1221");
            cnSQLite.closeCN();
        }
        return arrivaltime;
    }
    
    /**
     * ＤＢの更新（ルート詳細とヘッドの削除・追加、移動時間の更新、時間調整）
     */
    private boolean routeUpdate() {
        // Saves the edited route in one transaction: delete this car's body rows and head for this
        // weekday and kind, insert a new head and one body row per route row, store the move time
        // between each pair of neighbouring stops, then run the week-wide time adjustment and
        // commit. Returns false after a rollback.
        boolean rtncode = false;
        //---ＤＢヘッダ項目に使う日付
        Date date = new Date();
        // Timestamp text down to milliseconds for adddate and uptdate; this local fmt hides the
        // two-digit fmt field inside the method.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = fmt.format(date);
        try {
            //---ＤＢオープン
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();
            dbRouteJoin = new DbRouteJoin();
            dbRouteHead = new DbRouteHead();
            dbRouteBody = new DbRouteBody();
            dbTransfer = new DbTransfer();
            dbCars = new DbCars();
            rsRouteJoin = null;
            rsRouteHead = null;
            rsTransfer = null;
            rsCars = null;
            
            //---ＤＢトランザクション開始
            cnSQLite.dataAutoCommit(false);
            
            //---ＤＢ削除と追加・更新
            // ルート詳細リレーションテーブルの削除
            rtncode = this.deleteBody();
            // ルート情報ヘッダテーブルの削除
            rtncode = this.deleteHead();
            // ルート情報テーブルの追加・更新
            if (jTable2.getRowCount() != 0) {
                // The bodies are deleted before the head because their delete finds rows through
                // the head ids. A head is written only when the route has stops, so an emptied
                // route leaves no head; insertHead also sets savheadid for the body rows below.
                rtncode = this.insertHead(nowDate);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    rtncode = false;
                    return rtncode;
                }
            }
            // ルート詳細リレーションテーブルの追加・更新
            for (int i = 0; i < jTable2.getRowCount(); i++) {
                // One body row per route row, in row order, each with its stop time.
                rtncode = this.insertBody(savheadid, i, nowDate);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    rtncode = false;
                    return rtncode;
                }
            }
            
            //---ＤＢトランザクション継続
            // 隣り合う利用者間の移動時間を更新
            for (int i = 0; i < jTable2.getRowCount() - 1; i++) {
                // The stored move time is the gap between neighbours minus the first one's
                // boarding time: 558 - 545 - 3 = 10, the value setTime2 added, so a hand-picked
                // time is kept as a new move time.
                final int ix1 = i;
                final int ix2 = i + 1;
                int wrkuser1id = tbl2userid.get(ix1);
                int wrkuser2id = tbl2userid.get(ix2);
                int wrktime = 0;
                if (savkind == 11 || savkind == 12 || savkind == 13) {
                    wrktime = tbl2time.get(ix2) - tbl2time.get(ix1) - tbl2meetgetting.get(ix1);
                } else {
                    wrktime = tbl2time.get(ix2) - tbl2time.get(ix1) - tbl2sendgetting.get(ix1);
                }
                rtncode = this.transferUpdate(wrkuser1id, wrkuser2id, wrktime);
                if (!rtncode) {
                    //ＤＢエラーで処理中断
                    cnSQLite.dataRollback();
                    return rtncode;
                }
            }
            //---ＤＢトランザクション継続
            // 区分１は固定時間を使って時間調整を行う。
            if (savkubun == 1) {
                // Either adjustment result only selects the message; the commit below runs in both
                // cases.
                rtncode = routeTimeSetFix.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
                        dbRouteHead,dbRouteBody, dbTransfer, dbCars, savweek);
                if (!rtncode) {
                    lblmsg.setText("時間の調整に失敗しました。");
                } else {
                    lblmsg.setText("更新しました。");
                }
            } else {
                // それ以外は変動時間を使って時間調整を行う。
                rtncode = routeTimeSetVar.timeUpdate(cnSQLite, dbCntl, dbRouteJoin,
                        dbRouteHead,dbRouteBody, dbTransfer, dbCars, savweek);
                if (!rtncode) {
                    lblmsg.setText("時間の調整に失敗しました。");
                } else {
                    lblmsg.setText("更新しました。");
                }
            }
            
            //---ＤＢトランザクションコミット
            cnSQLite.dataCommit();
            // Auto-commit is restored only on this path; the rollback paths leave it as set above.
            cnSQLite.dataAutoCommit(true);
            rtncode = true;
        } catch (Exception e) {
            //ＤＢ処理のどれかで例外が出たときにロールバック
            cnSQLite.dataRollback();
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "Master1221=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            rtncode = false;
            return rtncode;
        } finally {
            //---ＤＢクローズ
            dbCntl.closeDB("Master1221");
            // The finally block also runs after the early returns, so every rollback path still
            // closes the Db objects and the connection.
            dbRouteJoin.closeDB("Master1221");
            dbRouteHead.closeDB("Master1221");
            dbRouteBody.closeDB("Master1221");
            dbTransfer.closeDB("Master1221");
            dbCars.closeDB("Master1221");
            cnSQLite.closeCN();
        }
        return rtncode;
    }
    
    /**
     * ルート情報ヘッダテーブルの追加
     *
     * @param lnknow
     * @return
     */
    private boolean insertHead(
            final String lnknow) throws SQLException {
        
        // Writes the head from the screen state: code is savcarid*100+savkind (car 3, kind 12
        // gives 312), cnt is the number of route rows, inpflg comes from the selected car row, and
        // stime and etime from tbl2stime and tbl2etime.
        boolean rtncode = false;
        //---引数：lnknowの取り扱い
        //　　　　：年月日時分秒ミリのＤＢヘッダ項目に使う日付
        
        //---追加
        dbRouteHead.id = 0;
        dbRouteHead.week = savweek;
        dbRouteHead.pickup = savkind;
        dbRouteHead.carid = savcarid;
        dbRouteHead.code = savcarid * 100 + savkind;
        dbRouteHead.cnt = jTable2.getRowCount();
        dbRouteHead.inpflg = tbl1inpflg.get(sav1row);
        dbRouteHead.stime = tbl2stime;
        dbRouteHead.etime = tbl2etime;
        dbRouteHead.adddate = lnknow;
        dbRouteHead.uptdate = lnknow;
        dbRouteHead.deldate = "";
        rtncode = dbRouteHead.dataInsert("Master1221");
        if (!rtncode) {
            return rtncode;
        }
        //---加えたデータのＩＤを選択する。
        // データ抽出（最後に追加した行を選択する）
        sqlQuery = "";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " id";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " routeheadtbl AS routehead";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + " ROWID = last_insert_rowid()";
        // SQLite's last_insert_rowid() gives the row id of the last insert on the connection that
        // evaluates it, so this reads back the head just written and its id becomes savheadid.
        rsRouteHead = dbRouteHead.readSequential(sqlQuery, "Master1221");
        // 加えたＩＤを現在処理中のヘッドＩＤに保存する。
        savheadid = rsRouteHead.getInt("id");
        return rtncode;
    }
    
    /**
     * ルート詳細リレーションテーブルに追加
     *
     * @param lnkheadid
     * @param lnkrow
     * @param lnknow
     * @return
     */
    private boolean insertBody(
            final int lnkheadid,
            final int lnkrow,
            final String lnknow) {
        
        // Writes one stop of head lnkheadid from row lnkrow of the tbl2 lists, with the stop's
        // planned time.
        boolean rtncode = false;
        //---引数：lnkheadidの取り扱い
        //　　　：送迎の予定ヘッダのＩＤ
        //---引数：lnkrowの取り扱い
        //　　　：右側のテーブルの何行目かを入れる
        //---引数：lnknowの取り扱い
        //　　　：年月日時分秒ミリのＤＢヘッダ項目に使う日付
        
        //---追加
        dbRouteBody.id = 0;
        dbRouteBody.headid = lnkheadid;
        dbRouteBody.userid = tbl2userid.get(lnkrow);
        dbRouteBody.time = tbl2time.get(lnkrow);
        // For kinds 11 to 13 ptime is the route end plus the user's service time, e.g. 566 + 360 =
        // 926; other kinds store 0.
        if (savkind == 11 || savkind == 12 || savkind == 13) {
            dbRouteBody.ptime = tbl2etime + tbl2servtime.get(lnkrow);
        } else {
            dbRouteBody.ptime = 0;
        }
        dbRouteBody.adddate = lnknow;
        dbRouteBody.uptdate = lnknow;
        dbRouteBody.deldate = "";
        rtncode = dbRouteBody.dataInsert("Master1221");
        return rtncode;
    }

    /**
     * ルート情報ヘッダテーブルの削除
     * (週、時間帯、車輌のルートデータを削除する）
     *
     * @return
     */
    private boolean deleteHead() {
        
        // Deletes the head rows for this weekday, kind and car; deleteBody runs first because it
        // finds the bodies through these ids.
        boolean rtncode = false;
        // データ削除（週、時間帯、車輌が一致するデータを削除する）
        sqlQuery = "";
        sqlQuery = sqlQuery + " DELETE";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " routeheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     week = " + savweek;
        sqlQuery = sqlQuery + " AND pickup = " + savkind;
        sqlQuery = sqlQuery + " AND carid = " + savcarid;
        rtncode = dbRouteHead.dataDelete(sqlQuery, "Master1221");
        return rtncode;
    }

	/**
	 * 経路明細データ削除
	 */
	private boolean deleteBody() {
		// Deletes body rows whose head matches this weekday, kind and car.
		boolean rtncode = false;

		// フィールド指定
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";

		// 条件指定
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += "  SELECT id FROM routeheadtbl";
		sqlQuery += "  WHERE";
		sqlQuery += "      week = " + savweek;
		sqlQuery += "  AND pickup = " + savkind;
		sqlQuery += "  AND carid = " + savcarid;
		sqlQuery += " )";

		// 経路明細データ削除
		rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");

		return rtncode;
	}

	/**
	 * 振替データ更新
	 */
	private boolean transferUpdate(final int lnkuser1id, final int lnkuser2id, final int lnktime) throws SQLException {
		// Keeps the stored move time between two users in line with lnktime, using the dbTransfer
		// object and connection opened by routeUpdate.
		boolean rtncode = false;

		// Fields are reset first so nothing from an earlier call stays on the shared dbTransfer
		// object.
		dbTransfer.id = 0;
		dbTransfer.user1id = 0;
		dbTransfer.user2id = 0;
		dbTransfer.direction = 0;
		dbTransfer.transfer = 0;
		dbTransfer.adddate = "";
		dbTransfer.uptdate = "";
		dbTransfer.deldate = "";

		// Timestamp in the same millisecond format as the route rows.
		final Date date = new Date();
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " (";
		sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
		sqlQuery += " adddate,uptdate,deldate";
		sqlQuery += " FROM";
		sqlQuery += " transfertbl";
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
		sqlQuery += " adddate,uptdate,deldate";
		sqlQuery += " FROM";
		sqlQuery += " transfertbl";
		sqlQuery += " WHERE";
		sqlQuery += " direction = 2";
		sqlQuery += " ) AS transfer";
		sqlQuery += " WHERE";
		// The union also returns direction 2 rows with the user columns swapped, so such a row
		// matches whichever user comes first.
		sqlQuery += " user1id = " + lnkuser1id + " AND user2id = " + lnkuser2id;
		rsTransfer = dbTransfer.readSequential(sqlQuery, "Master1221");
		if (rsTransfer != null) {
			// A time equal to the default move time removes the existing link instead of storing it.
			if (lnktime == savmove) {
				// 既存レコードは削除
				dbTransfer.id = rsTransfer.getInt("id");
				dbTransfer.user1id = rsTransfer.getInt("user1id");
				dbTransfer.user2id = rsTransfer.getInt("user2id");
				dbTransfer.direction = rsTransfer.getInt("direction");
				dbTransfer.transfer = rsTransfer.getInt("transfer");
				dbTransfer.adddate = "";
				dbTransfer.uptdate = "";
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataDelete("Master1221");
			} else {
				// 既存レコードは制限時間更新
				dbTransfer.id = rsTransfer.getInt("id");
				dbTransfer.user1id = rsTransfer.getInt("user1id");
				dbTransfer.user2id = rsTransfer.getInt("user2id");
				dbTransfer.direction = rsTransfer.getInt("direction");
				dbTransfer.transfer = lnktime;
				dbTransfer.adddate = rsTransfer.getString("adddate");
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataUpdate("Master1221");
			}
		} else {
			// No row exists and the time is not the default move time, so a new link is created.
			if (lnktime != savmove) {
				// Two direction 1 rows are written, one for each order, so a lookup from either
				// user finds the time.
				dbTransfer.id = 0;
				dbTransfer.user1id = lnkuser1id;
				dbTransfer.user2id = lnkuser2id;
				dbTransfer.direction = 1;
				dbTransfer.transfer = lnktime;
				dbTransfer.adddate = nowDate;
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataInsert("Master1221");

				dbTransfer.id = 0;
				dbTransfer.user1id = lnkuser2id;
				dbTransfer.user2id = lnkuser1id;
				dbTransfer.direction = 1;
				dbTransfer.transfer = lnktime;
				dbTransfer.adddate = nowDate;
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataInsert("Master1221");
			} else {
				// With no existing row, the default move time is already satisfied and needs no write.
				rtncode = true;
			}
		}

		return rtncode;
	}

	/**
	 * 経路データ削除
	 */
	private boolean dataDelete() {
		// Deletes every route body and head of this weekday, bodies first, in one transaction; any
		// failure rolls back and returns false.
		boolean rtncode = false;
		String strLog = "";

		try {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			dbRouteBody = new DbRouteBody();

			// 自動コミットOFF
			cnSQLite.dataAutoCommit(false);

			// 経路明細データ削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			// Bodies are selected through the heads of the weekday, so they must go before the
			// heads.
			sqlQuery += "  SELECT id FROM routeheadtbl WHERE week = " + savweek;
			sqlQuery += " )";
			rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");
			if (rtncode) {
				// 経路ヘッダデータ削除
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");
				if (rtncode) {
					// コミット
					cnSQLite.dataCommit();
					// 自動コミットON
					cnSQLite.dataAutoCommit(true);
					rtncode = true;
				} else {
					cnSQLite.dataRollback();
				}
			} else {
				cnSQLite.dataRollback();
			}
		} catch (final Exception e) {
			// Rollback on any exception leaves both tables as they were before the call.
			cnSQLite.dataRollback();
			final StackTraceElement[] st = e.getStackTrace();
			strLog = "Master1221=" +
					st[0].getLineNumber() +
					" " +
					e.getClass().getName() +
					": " +
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbRouteHead.closeDB("Master1221");
			dbRouteBody.closeDB("Master1221");
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		/**
		 * Column 0 is left aligned and the rest centred; even rows are white and odd rows light
		 * grey, so row 0 is white and row 1 grey. Both are set before the superclass call, which
		 * applies the selection colour instead when the row is selected.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// text position
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer2 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		/**
		 * Columns 1 and 3, the user name and address, are left aligned and the rest centred, with
		 * the same white and grey rows as the car table.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		/**
		 * Same layout as the route table: columns 1 and 3, name and address, left aligned,
		 * alternate rows shaded.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer4 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		/**
		 * Same layout for the read-only stop list: name and address left aligned, alternate rows
		 * shaded.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer5 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		/**
		 * Column 1, the car name, is left aligned and the rest centred, with alternate rows
		 * shaded.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
