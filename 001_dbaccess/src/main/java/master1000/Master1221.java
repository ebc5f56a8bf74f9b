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
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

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
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.RouteTimeSetFix;
import subroutine.RouteTimeSetVar;
import subroutine.SetTime;
import subroutine.TimeCalc;

public class Master1221 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String programname = "Master1221";

	// Master画面
	public JFrame frame = null;
	public static JDialog jDialog = null;

	// パネル
	private JPanel jPanel = null;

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
	private String cname1[] = {"車輌", "件数", "出発", "到着"};
	/**
	 * The model starts with one blank row so the grid is not empty before data is loaded.
	 */
	private String rowData1[][] = { {"", "", "", ""}, };
	/**
	 * The tbl1 lists are parallel: index i of each one describes row i of jTable1. They must
	 * always grow and shrink together with model1.
	 */
	private ArrayList<Integer> tbl1week = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<String> tbl1carname = new ArrayList<String>();
	private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String cname2[] = {"時間", "利用者", "介護", "住所", "便", "時間", "利用", "上", "下", "移動"};
	private String rowData2[][] = { {"", "", "", "", "", "", "", "", "", ""}, };
	private int tbl2stime = 0;
	private int tbl2etime = 0;
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2userid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2routeid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2time = new ArrayList<Integer>();
	private ArrayList<String> tbl2name = new ArrayList<String>();
	private ArrayList<String> tbl2kana = new ArrayList<String>();
	private ArrayList<String> tbl2city = new ArrayList<String>();
	private ArrayList<String> tbl2addr = new ArrayList<String>();
	private ArrayList<Integer> tbl2pickupcnt = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2pickuptime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<Integer>();
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<Integer>();
	private ArrayList<String> tbl2level = new ArrayList<String>();
	private ArrayList<Integer> tbl2servtime = new ArrayList<Integer>();

	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String cname3[] = {"移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用"};
	private String rowData3[][] = { {"", "", "", "", "", "", "", ""}, };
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

	private int rowNo;
	private int colNo;

	// トグルボタン
	private JToggleButton tglpickup[];

	// 表示のみ
	private JTextField txtweekname = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;

	// チェックボタン
	private JCheckBox chkinpflg = null;

	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblmsg = null;

	// 現在日付
	private int nowdate = 0;
	private int nowyy = 0;
	private int nowmm = 0;
	private int nowdd = 0;

	private int savweek = 0;
	private int savkind = 0;
	private int savix = 0;
	private int sav1row = 0;
	private int savcarid = 0;
	private int savheadid = 0;
	private int savkubun = 0;
	private int savmove = 0;

	private int savusertime = 0;

	private String[] savname;
	private int[] savstart;
	private int[] savinterval;
	private int[] savpickup;

	// 曜日名
	private final String[] aryweek = {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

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
	 * Pads to at least two digits, so 5 becomes "05" and 12 stays "12".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");


public Master1221(JDialog d, String title, boolean model, int lnkweek) {
	super(d, title, model);
	savweek = lnkweek;
	this.setSize(1600, 900);

	// A null reference centres the dialog on the screen rather than over the parent.
	this.setLocationRelativeTo(null);
	this.add(getJPanel(), null);
	this.setItem();
	// On a modal dialog, setVisible(true) blocks the constructor until the dialog is hidden. All
	// setup, including setItem, has to come before this call.
	this.setVisible(true);
}


private JPanel getJPanel() {
	if(jPanel == null) {
		jPanel = new JPanel();
		jPanel.setBackground(new Color(255, 245, 245));
		jPanel.setPreferredSize(new Dimension(1510, 770));
		// The panel uses absolute positioning, so each child component needs explicit setBounds or
		// it will not appear.
		jPanel.setLayout(null);
	}
	return jPanel;
}
private JButton getBtnend() {
	if(btnend == null) {
		btnend = new JButton();
		btnend.setBounds(1490, 10, 80, 30);
		btnend.setText("戻る");
		btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
		btnend.setFocusable(false);
		btnend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is only hidden, not disposed, and this returns control to the code
				// that opened it.
				setVisible(false);
				return;
			}
		});
	}
	return btnend;
}
private JButton getBtnupt() {
	if(btnupt == null) {
		btnupt = new JButton();
		btnupt.setBounds(980, 50, 79, 30);
		btnupt.setText("更新");
		btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
		btnupt.setFocusable(false);
		btnupt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// routeUpdate runs before any table or saved selection is cleared, so those still
				// hold the selected car's data while it runs. Moving the clears above it would
				// hand it empty state.
				routeUpdate();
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
				// savcarid is reset after the car table is rebuilt and before getUser. The user
				// list is therefore reloaded with no car selected, matching the cleared start and
				// end time fields.
				savcarid = 0;
				getUser();
				// エラー情報のセット
				String[] errdetail = pickupErrorSet.errorsetroute(savweek);
				// Each error entry is split on commas and only the first two fields are shown. An
				// entry without a comma throws ArrayIndexOutOfBoundsException here. Any text after
				// a second comma is dropped.
				for(int i=0; i<errdetail.length; i++) {
					String[] errmsg = errdetail[i].split(",");
					// Error rows are appended after table 6 has been emptied, so each refresh
					// shows only the latest check.
					model6.addRow(new Object[]{errmsg[0], errmsg[1]});
				}
				txtstime.setFocusable(false);
				chkinpflg.setSelected(false);
				chkinpflg.setEnabled(false);
				// Update and cancel stay disabled after a refresh until a row in the car table is
				// pressed again. That press is the only place they are re-enabled.
				btnupt.setEnabled(false);
				btncan.setEnabled(false);
				return;
			}
		});
	}
	return btnupt;
}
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
				// The null parent centres the confirmation on the screen rather than over this
				// dialog.
				int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
				// Only YES continues. NO and closing the confirm box both return here without
				// deleting.
				if(rtn != JOptionPane.YES_OPTION) {		//キャンセル
					return;
				}
				// データ削除
				if(dataDelete() == true) {			// 正常終了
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
private JTable getJTable1() {
	if(jTable1 == null) {
		model1 = new DefaultTableModel(rowData1, cname1) {
			private static final long serialVersionUID = 1L;
			@Override
			public boolean isCellEditable(int row, int column) {
				// Cells are read-only. Route data changes only through the buttons, never by
				// editing in the grid.
				return false;
			}
		};
		jTable1 = new JTable(model1);
		JTableHeader jHeader = jTable1.getTableHeader();
		jHeader.setResizingAllowed(false);
		// Columns cannot be resized or reordered. Column indexes used by the code therefore always
		// match the model's column order.
		jHeader.setReorderingAllowed(false);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table cannot take focus, so keyboard navigation cannot move the selection. A mouse
		// press is the only way to load a car's route and enable the update and cancel buttons.
		jTable1.setFocusable(false);
		jTable1.setRowHeight(25);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
		jTable1.getColumnModel().getColumn(2).setPreferredWidth(50);
		jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
		jTable1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// rowNo and colNo are fields, so they keep the last pressed cell after this
				// handler returns.
				rowNo = jTable1.getSelectedRow();
				colNo = jTable1.getSelectedColumn();
				// A press that leaves no row or column selected reports -1. Nothing is loaded
				// then, and the buttons keep their current state.
				if(rowNo == -1 || colNo == -1) {
					return;
				}
				lblmsg.setText("");
				sav1row = rowNo;
				// tbl1carid is read by view row index. This only works because the table has no
				// row sorter and its rows stay in the same order as the tbl1 lists.
				savcarid = tbl1carid.get(rowNo);
				setBeginTime();
				String wrkhm = "";
				wrkhm = setTime.minutetotime(tbl2stime);
				txtstime.setText(wrkhm);
				wrkhm = setTime.minutetotime(tbl2etime);
				txtetime.setText(wrkhm);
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

}
