/*
 * Shows, read-only, the pickup trips for one day, with drop-off trips on the right and pick-up
 * trips on the left. setItem builds the labels and two tables, then setInitial clears both models
 * and fills them through setPickup, one call per group of trip codes, on one connection. Each
 * setPickup call reads pickupheadtbl rows for the day and, for each, reads its pickupbodytbl users
 * with a second prepared statement. Every trip becomes a header row, one row per user and a
 * closing row with the end time. Both tables share the same column layout, set by setColumn, and
 * the same striped renderer.
 */
package pickup1000;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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
import subroutine.SetDate;
import subroutine.SetTime;

/**
 * 送迎内容照会(Pickup1210)
 * 指定日の送迎(pickupheadtbl)を車輌・便ごとに、運転者・時間・利用者とともに表示する(照会のみ)。
 */
public class Pickup1210 extends JDialog {

	//***************************************************************************************
	//		部品宣言
	//***************************************************************************************
	private static final long serialVersionUID	= 1L;

	private final String	programname = "Pickup1210";

	private	JPanel	jPanel          = null;

	private	String	sqlQuery;

	private	JButton btnend          = null;

	private	JTable	jTable1         = null;
	private	JScrollPane jScrollPane1	= null;
	private	DefaultTableModel	model1;
	private	String[]	cname1	= {"車輌","便","運転","時間","利用者","介護","住所"};
	/**
	 * One empty placeholder row, removed by setInitial before real rows are added; the right table
	 * starts the same way.
	 */
	private	String[][]	rowData1	= {{"","","","","","",""}};

	private	JTable	jTable2         = null;
	private	JScrollPane jScrollPane2 = null;
	private	DefaultTableModel	model2;
	private	String[]	cname2	= {"車輌","便","運転","時間","利用者","介護","住所"};
	private	String[][]	rowData2	= {{"","","","","","",""}};

	/**
	 * The day whose trips are shown, matched exactly against pickupheadtbl.date, in the same
	 * integer form Master8110 uses for that column.
	 */
	private int		savdate = 0;

	private JLabel lblmeet = null;
	private JLabel lblsend = null;
	private JLabel lbldate = null;

	//***************************************************************************************
	private CnSQLite               cnSQLite;
	//***************************************************************************************
	private	LogWrite	logWrite = new LogWrite();
	private SetDate     setDate = new SetDate();
	private SetTime     setTime = new SetTime();

	//***************************************************************************************
	//		全体クラス定義
	//***************************************************************************************
	public Pickup1210(JDialog owner, String title, boolean modal, int lnkdate) {
		super(owner, title, modal);
		// Stored before setItem runs, because both the date label and the queries read it.
		savdate = lnkdate;
		this.setSize(1250, 830);
		this.setLocationRelativeTo(null);

		add(getJPanel(), null);
		setItem();
		this.setVisible(true);
		return;
	}
	//***************************************************************************************
	//		ＪＰａｎｅｌ
	//***************************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,240));
			jPanel.setPreferredSize(new Dimension(1230, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Pickup1210.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// No horizontal scrollbar: the seven preferred column widths in setColumn add up to
			// 570, which fits inside the 590-pixel pane.
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 590, 700);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			model1  = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID	= 1L;
				public boolean isCellEditable(int rows, int columns) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			// The model must exist before setColumn, which sets widths on all seven of its
			// columns.
			setColumn(jTable1);
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(630, 50, 590, 700);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2  = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID	= 1L;
				public boolean isCellEditable(int rows, int columns) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			setColumn(jTable2);
		}
		return jTable2;
	}

	//***************************************************************************************
	//		テーブル列設定
	//***************************************************************************************
	private void setColumn(JTable lnktable) {
		// Applied to both tables so their columns line up exactly side by side.
		JTableHeader jHeader = lnktable.getTableHeader();
		jHeader.setResizingAllowed(false);   //列幅の変更をさせない
		jHeader.setReorderingAllowed(false); //列順序の変更をさせない
		// Auto-resize is off so the fixed widths below are kept instead of being stretched to fill
		// the pane.
		lnktable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		lnktable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lnktable.setFocusable(false);
		lnktable.setRowHeight(25);
		lnktable.getColumnModel().getColumn(0).setPreferredWidth(100);
		lnktable.getColumnModel().getColumn(1).setPreferredWidth(50);
		lnktable.getColumnModel().getColumn(2).setPreferredWidth(80);
		lnktable.getColumnModel().getColumn(3).setPreferredWidth(50);
		lnktable.getColumnModel().getColumn(4).setPreferredWidth(90);
		lnktable.getColumnModel().getColumn(5).setPreferredWidth(40);
		lnktable.getColumnModel().getColumn(6).setPreferredWidth(160);
	}

	//***************************************************************************************
	//		項目設定
	//***************************************************************************************
	private void setItem() {
		lblmeet = new JLabel();
		lblmeet.setBounds(20, 25, 80, 24);
		lblmeet.setHorizontalAlignment(JLabel.CENTER);
		lblmeet.setBackground(new Color(240,240,240));
		lblmeet.setOpaque(true);
		lblmeet.setBorder(new LineBorder(new Color(100,100,100)));
		lblmeet.setText("迎え");
		jPanel.add(lblmeet);
		lblsend = new JLabel();
		lblsend.setBounds(630, 25, 80, 24);
		lblsend.setHorizontalAlignment(JLabel.CENTER);
		lblsend.setBackground(new Color(240,240,240));
		lblsend.setOpaque(true);
		lblsend.setBorder(new LineBorder(new Color(100,100,100)));
		lblsend.setText("送り");
		jPanel.add(lblsend);
		// fmtDate must run before fmtymdw is read, since the label text is taken from the field it
		// fills.
		setDate.fmtDate(savdate);
		lbldate = new JLabel();
		lbldate.setBounds(120, 15, 200, 24);
		lbldate.setText(setDate.fmtymdw);
		jPanel.add(lbldate);
		jPanel.add(getBtnend(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		// Runs last, after both scroll panes have created jTable1, jTable2 and their models.
		setInitial();
		return;
	}

	//***************************************************************************************
	//		送迎テーブル設定
	//***************************************************************************************
	private void setInitial() {
		//================================================================
		//		テーブルクリヤ
		//================================================================
		for (int ii1=model1.getRowCount()-1; ii1>=0; ii1--) {
			// Removed from the last index down so indexes stay valid; this also drops the
			// placeholder row.
			model1.removeRow(ii1);
		}
		for (int ii3=model2.getRowCount()-1; ii3>=0; ii3--) {
			model2.removeRow(ii3);
		}
		try {
			// Pick-up codes 11 to 13 fill the left model; drop-off codes 21 to 23 and then support
			// code 20 are appended to the right one, so support trips always follow every drop-off
			// trip.
			cnSQLite        = new CnSQLite();
			//迎え便
			setPickup(model1, "11,12,13");
			//送り便
			setPickup(model2, "21,22,23");
			//支援
			setPickup(model2, "20");

			//セル描写クラス選択
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			jTable2.setDefaultRenderer(Object.class,new MyRenderer());
		} catch (Exception e) {
			// Errors are logged and printed only; no message is shown, and the tables keep
			// whatever rows were added before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			//================================================================
			//		ＳＱＬ終了
			//================================================================
			cnSQLite.closeCN();
		}
	}

	//***************************************************************************************
	//		便区分ごとの送迎(ヘッダ＋利用者)をテーブルへ追加
	//		lnkpickup：便区分の並び(例 "11,12,13")
	//***************************************************************************************
	private void setPickup(DefaultTableModel lnkmodel, String lnkpickup) throws SQLException {
		// Reset on each call, so a car's name is shown again at the start of every call's first
		// trip, even the support trips appended to the same table.
		int		oldcarno	= 0;
		String	tblcarname	= "";
		String	tbldrivername	= "";
		String	tbltime	= "";

		//基本リレーション
		sqlQuery	= "";
		sqlQuery += "SELECT";
		sqlQuery += " pickuphead.id AS id,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
		sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
		// Turns each trip code into its trip label, such as 12 and 22 both shown as the second
		// trip; other codes show an empty label.
		sqlQuery += ",CASE pickuphead.pickup WHEN 11 THEN '１便' WHEN 12 THEN '２便' WHEN 13 THEN '３便'";
		sqlQuery += " WHEN 20 THEN '支援' WHEN 21 THEN '１便' WHEN 22 THEN '２便' WHEN 23 THEN '３便' ELSE '' END AS pickupname";
		sqlQuery += ",cars.no AS carno,cars.name AS carname";
		// IFNULL keeps the driver text non-null when no driver matches, so the trim below always
		// has a string to work on.
		sqlQuery += ",IFNULL(driver.name1,'') || ' ' || IFNULL(driver.name2,'') AS drivername";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
		sqlQuery += " LEFT JOIN stafftbl AS driver ON driver.id = pickuphead.driverid";
		sqlQuery += " WHERE";
		sqlQuery += "     pickuphead.date = ?";
		// The caller's code list is inserted into the SQL text as written, so it must be a
		// comma-separated list of integers.
		sqlQuery += " AND pickuphead.pickup IN(" + lnkpickup + ")";
		sqlQuery += " ORDER BY";
		// Ordering by car number first groups each car's trips together, which the car-name check
		// in the loop depends on.
		sqlQuery += " cars.no,pickuphead.pickup";

		//利用者(便ごと)
		String bodyQuery = "";
		bodyQuery += "SELECT";
		bodyQuery += " pickupbody.time AS time";
		bodyQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
		bodyQuery += ",userfixed.address AS address";
		bodyQuery += ",cntl.stritem02 AS levelname";
		bodyQuery += " FROM";
		bodyQuery += " pickupbodytbl AS pickupbody";
		bodyQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
		// Left joins keep a user row even when the user or care level has no match; the missing
		// parts then show as null.
		bodyQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = userfixed.level AND cntl.code = 'CARELEVEL'";
		bodyQuery += " WHERE";
		bodyQuery += "     pickupbody.headid = ?";
		bodyQuery += " ORDER BY";
		// Users are listed by their time, with the body id breaking ties so the order is stable.
		bodyQuery += " pickupbody.time,pickupbody.id";

		// Both statements are prepared once per call; the body statement is re-bound and re-run
		// for each head row, and both are closed when the block ends.
		try (PreparedStatement psHead = CnSQLite.connect.prepareStatement(sqlQuery);
				PreparedStatement psBody = CnSQLite.connect.prepareStatement(bodyQuery)) {
			// The head query's only placeholder is the day; the trip codes are already in the SQL
			// text.
			psHead.setInt(1, savdate);
			ResultSet rsHead = psHead.executeQuery();
			//データ取得ループ
			while (rsHead.next()) {
				// Cleared for every head so that only the first trip of each car carries its name.
				tblcarname	= "";
				// 車輌が変わった時だけ車輌名を表示する
				if (rsHead.getInt("carno") != oldcarno) {
					// With car numbers 1, 1, 2 in order, the names show on the first and third
					// trips and the second stays blank.
					tblcarname	= rsHead.getString("carname");
				}
				// trim removes the separator space when the driver has no name parts, leaving an
				// empty cell.
				tbldrivername = rsHead.getString("drivername").trim();
				// The header row shows the trip's start time, formatted by setTime.minutetotime.
				tbltime = setTime.minutetotime(rsHead.getInt("stime"));
				// The header row fills only the car, trip, driver and time columns; user columns
				// stay empty.
				lnkmodel.addRow(new Object[]{tblcarname,rsHead.getString("pickupname"),tbldrivername,tbltime,"","",""});

				// The head's id selects this trip's users; a trip with three users yields five
				// rows: header, three users and the closing row.
				psBody.setInt(1, rsHead.getInt("id"));
				ResultSet rsBody = psBody.executeQuery();
				while (rsBody.next()) {
					// tbltime is reused here, overwritten by each user's time.
					tbltime	= setTime.minutetotime(rsBody.getInt("time"));
					lnkmodel.addRow(new Object[]{"","","",tbltime
							,rsBody.getString("name1") + rsBody.getString("name2")
							,rsBody.getString("levelname"),rsBody.getString("address")});
				}
				// Closed after each trip because the body statement is run again for the next
				// head.
				rsBody.close();
				// The closing row of each trip carries the end time from the head row.
				tbltime= setTime.minutetotime(rsHead.getInt("etime"));
				// 便の終わりは到着時間のみ
				lnkmodel.addRow(new Object[]{"","","",tbltime,"","",""});
				// Remembered after the trip's rows are added, so the next head compares against
				// this car.
				oldcarno	= rsHead.getInt("carno");
			}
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
			// Text columns (car, trip, driver, user, address) are left-aligned; time and care
			// level are centred.
			switch(column) {
			case   0:
			case   1:
			case   2:
			case   4:
			case   6:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
			}

			// Even rows white and odd rows light grey, so each trip's rows stripe evenly.
			if(row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			// The superclass call sets the cell text and uses the table's selection colours when
			// the row is selected.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
