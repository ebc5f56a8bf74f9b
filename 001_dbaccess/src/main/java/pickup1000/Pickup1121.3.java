package pickup1000;

import connect.CnSQLite;
import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.PickupErrorSet;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;

/**
 * Dialog for editing the pickup order and car start times of one day. Times are held in minutes,
 * and the car, table 3 and error tables are kept in step by index.
 */
public class Pickup1121 extends JDialog {

	private JDialog jDialog = null;

	private JPanel jPanel = null;

	private JButton btnend = null;

	private JButton btnupt = null;

	private JButton btncan = null;

	private ButtonGroup grppickup = null;

	// 車
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>(); // 車ID
	/**
	 * 1 when the car's start time was entered by hand, 0 when computed. tbl1carid, tbl1inpflg and
	 * tbl1stime are parallel lists indexed by the car row held in sav1row.
	 */
	private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>(); // 指定フラグ
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>(); // 出発時間

	// Pickup順
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>(); // 送迎種別と
																// カウンタと利用者ID
	private JTable jTable3 = null;
	/**
	 * Start of the table 3 timeline, in minutes since midnight.
	 */
	private int tbl3stime = 0;
	private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>(); // 送迎種別と
																// カウンタと利用者ID

	private JTable jTable5 = null;

	private JScrollPane jScrollPane5 = null;

	private DefaultTableModel model5;

	private String[] cname5 = { "利用者", "介護", //
			"住所", "利用" };
	private String[][] rowData5 = { { "", "", "", "" }, };

	private JTable jTable6 = null;

	private JScrollPane jScrollPane6 = null;

	private DefaultTableModel model6;

	private String[] cname6 = { "利用者", "介護", //
			"住所", "利用" };
	private String[][] rowData6 = { { "", "", "", "", "", }, };

	private JTable jTable7 = null;

	private JScrollPane jScrollPane7 = null;

	private DefaultTableModel model7;

	private String[] cname7 = { "内容", "詳細" };

	private String[][] rowData7 = { { "", "" }, };

	private JTextField txtdate = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JCheckBox chkinpflg = null;

	private JToggleButton[] tglpickup;

	private JLabel lblstime = null;
	private JLabel lbletime = null;

	private JLabel lblnone = null;

	private JLabel lbladd = null;

	private JLabel lblcan = null;

	private JLabel lblmsg = null;

	private int savdate = 0;

	private int savweek = 0;

	private String fmtdate = "";

	private int savkind = 0;

	private int savix = 0;

	private int sav1row = 0;

	private int savkubun = 0;

	private int savmove = 0;

	private int savusertime = 0;

	private String[] savname;
	private int[] savstart;
	private int[] savtime;
	private int[] savpickup;
	private int savcarid = 0;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;

	private PickupErrorSet pickupErrorSet = new PickupErrorSet();

	private SetDate setDate = new SetDate();

	private TimeCalc timeCalc = new TimeCalc();

	private SetTime setTime = new SetTime();

	/**
	 * Pads hours and minutes to two digits, e.g. 8 becomes "08".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");

	/**
	 * This method initializes jScrollPane5
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane5() {
		if (jScrollPane5 == null) {
			jScrollPane5 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane5.setBounds(500, 670, 340, 140);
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
		if (jTable5 == null) {
			model5 = new DefaultTableModel(rowData5, cname5) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// Only column 1 (介護) of table 5 can be edited in place.
					if (column == 1) {
						return true;
					} else {
						return false;
					}
				}
			};

			/* テーブル作成 */
			jTable5 = new JTable(model5);
			/* ヘッダー設定 */
			JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable5.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable5.setFocusable(false);

			jTable5.setRowHeight(25);
			jTable5.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable5.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable5.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable5.getColumnModel().getColumn(3).setPreferredWidth(50);

			/** マウスリスナー */
			jTable5.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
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
			jScrollPane6 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane6.setBounds(500, 430, 340, 200);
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
		if (jTable6 == null) {
			model6 = new DefaultTableModel(rowData6, cname6) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			/* テーブル作成 */
			jTable6 = new JTable(model6);
			/* ヘッダー設定 */
			JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable6.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable6.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable6.setFocusable(false);

			jTable6.setRowHeight(25);
			jTable6.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable6.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable6.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable6.getColumnModel().getColumn(3).setPreferredWidth(50);

			/** マウスリスナー */
			jTable6.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return jTable6;
	}

	/**
	 * This method initializes jScrollPane7
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane7() {
		if (jScrollPane7 == null) {
			jScrollPane7 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane7.setBounds(940, 530, 550, 280);
			jScrollPane7.setViewportView(getJTable7());
		}
		return jScrollPane7;
	}

	/**
	 * This method initializes jTable7
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable7() {
		if (jTable7 == null) {
			model7 = new DefaultTableModel(rowData7, cname7) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			// テーブル作成
			jTable7 = new JTable(model7);
			// ヘッダー設定
			JTableHeader jHeader = jTable7.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable7.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable7.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable7.setFocusable(false);

			jTable7.setRowHeight(25);
			jTable7.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable7.getColumnModel().getColumn(1).setPreferredWidth(450);
		}
		return jTable7;
	}

	/**
	 * This method initializes txtdate
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20, 15, 139, 24);
			// The date is shown only and cannot take focus.
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(240, 240, 240));
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return txtdate;
	}

	/**
	 * This method initializes txtstime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(450, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			txtstime.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
					// A start time can be entered only while the 指定 box is ticked and table 3 has
					// rows.
					if (chkinpflg.isSelected() == false) {
						return;
					}
					if (jTable3.getRowCount() != 0) {
						boolean rtncode = false;
						int wktime = 0;
						if (txtstime.getText().equals("")) {
							// With no start time yet, the picker opens at 480 minutes, i.e. 08:00.
							wktime = 480;
						} else {
							wktime = setTime.timetominute(txtstime.getText());
						}
						new TimePicker(jDialog, "出発", true, wktime);
						// The picker reports back through static fields, so swTime, savhh and
						// savmm are read straight after it is constructed and hold the result of
						// the most recent picker. swTime false means nothing is changed.
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Times are kept as minutes since midnight, e.g. 08:30 gives 8 * 60 +
							// 30 = 510.
							int wrkstime = anshh * 60 + ansmm;
							int wketime = 0;
							// The gap to the previous run is checked before anything is stored; on
							// failure the field, flag and timeline stay as they were.
							rtncode = chkBefInterval(savkind, sav1row, wrkstime);
							if (rtncode == false) {
								String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf
										+ "出発時間を調整してください。";
								JOptionPane.showMessageDialog(null, msg, "確認",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							String wrktime = fmt.format(anshh) + ":"
									+ fmt.format(ansmm);
							txtstime.setText(wrktime);
							tbl1inpflg.set(sav1row, 1);
							// タイムライン更新
							tbl1stime.set(sav1row, wrkstime);
							// tbl3stime must be set before setTime3 so the pickup times in table 3
							// are recomputed from the new start.
							tbl3stime = wrkstime; // テキストから送迎順（Table3に戻す
							int ix = tbl3pickup.size();
							setTime3(0, ix);
							setTable3();

							// The arrival time is read only after setTable3 has refreshed the
							// tables, so the next-run check uses the recomputed arrival. A failure
							// here only warns; the new start time is kept.
							wketime = setTime.timetominute(txtetime.getText());
							rtncode = chkAftInterval(savkind, sav1row, wketime);
							if (rtncode == false) {
								String msg = "次の便との時間間隔がありません。！！"
										+ CommonArea.crlf
										+ "データ更新後、次の便の出発時間を調整してください。";
								JOptionPane.showMessageDialog(null, msg, "確認",
										JOptionPane.ERROR_MESSAGE);
							}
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
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(450, 365, 49, 24);
			// The arrival time is computed and never typed in, so the field does not take focus.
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
		if (chkinpflg == null) {
			chkinpflg = new JCheckBox();
			chkinpflg.setBounds(570, 90, 59, 24);
			chkinpflg.setText("指定");
			chkinpflg.setBackground(new Color(240, 255, 240));
			chkinpflg.setHorizontalAlignment(SwingConstants.CENTER);
			chkinpflg.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent e) {

				}
			});
			chkinpflg.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (chkinpflg.isSelected()) {
						txtstime.setFocusable(true);
					} else {
						// Unticking clears the manual flag for the selected car row and recomputes
						// its start with beginTimeSet. The start field and table 3 are then
						// refreshed from tbl1stime.
						tbl1inpflg.set(sav1row, 0);
						txtstime.setFocusable(false);
						int wkcarid = tbl1carid.get(sav1row);
						beginTimeSet(tbl1carid.get(sav1row));
						txtstime.setText(setTime.minutetotime(tbl1stime
								.get(sav1row)));
						int idx1 = 0;
						int idx2 = tbl2pickup.size();
						setTime3(idx1, idx2);
						setTable3();
					}
				}
			});
		}
		return chkinpflg;
	}

	/**
	 * This method initializes tglpickup
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglpickup(int ix) {
		if (tglpickup[ix] == null) {
			tglpickup[ix] = new JToggleButton();
			// Buttons are 69 wide on a 70 pitch, leaving a 1 pixel gap, e.g. index 2 sits at x =
			// 160.
			int posx = ix * 70 + 20;
			int posy = 55;
			tglpickup[ix].setBounds(posx, posy, 69, 25);
			tglpickup[ix].setText(savname[ix]);
			tglpickup[ix].setFocusable(false);
			tglpickup[ix].addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent e) {
					e.getKeyCode();
				}
			});
			tglpickup[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
					// 選択された送迎種別で表示し直す
					savkind = savpickup[ix];
					savix = ix;
					sav1row = 0;
					savcarid = 0;
					clrTable2();
					clrTable3();
					rmvTable2();
					rmvTable3();
					txtstime.setText("");
					txtetime.setText("");
					// After the tables are cleared, sav1row is left at -1 so that no car row
					// counts as selected while cars and users are reloaded.
					sav1row = -1;
					getCars();
					getUser();
					btnupt.setEnabled(false);
					btncan.setEnabled(true);
				}
			});
		}
		return tglpickup[ix];
	}

	// 画面Item部品
	private void setItem() {
		// getCntl must run first, because savname fixes how many toggle buttons are built further
		// down.
		getCntl();
		lblstime = new JLabel();
		lblstime.setBounds(500, 90, 59, 24);
		lblstime.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime.setBackground(new Color(240, 240, 240));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.GRAY));
		lblstime.setText("出発時間");
		jPanel.add(lblstime);
		lbletime = new JLabel();
		lbletime.setBounds(500, 365, 59, 24);
		lbletime.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime.setBackground(new Color(240, 240, 240));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.GRAY));
		lbletime.setText("到着時間");
		jPanel.add(lbletime);
		lblnone = new JLabel();
		lblnone.setBounds(940, 90, 549, 19);
		lblnone.setFont(new Font("Monospaced", Font.BOLD, 12));
		lblnone.setHorizontalAlignment(SwingConstants.CENTER);
		lblnone.setBackground(new Color(240, 240, 240));
		lblnone.setOpaque(true);
		lblnone.setBorder(new LineBorder(Color.GRAY));
		lblnone.setText("利用者");
		jPanel.add(lblnone);
		lbladd = new JLabel();
		lbladd.setBounds(500, 650, 340, 19);
		lbladd.setFont(new Font("Monospaced", Font.BOLD, 12));
		lbladd.setHorizontalAlignment(SwingConstants.CENTER);
		lbladd.setBackground(new Color(240, 240, 240));
		lbladd.setOpaque(true);
		lbladd.setBorder(new LineBorder(Color.GRAY));
		lbladd.setText("追加・振替");
		jPanel.add(lbladd);
		lblcan = new JLabel();
		lblcan.setBounds(500, 410, 340, 19);
		lblcan.setFont(new Font("Monospaced", Font.BOLD, 12));
		lblcan.setHorizontalAlignment(SwingConstants.CENTER);
		lblcan.setBackground(new Color(240, 240, 240));
		lblcan.setOpaque(true);
		lblcan.setBorder(new LineBorder(Color.GRAY));
		lblcan.setText("休　　み");
		jPanel.add(lblcan);
		lblmsg = new JLabel();
		lblmsg.setBounds(500, 810, 400, 19);
		lblmsg.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtndsp(), null);
		jPanel.add(getBtncopy(), null);

		jPanel.add(getTxtdate(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkinpflg(), null);

		// One toggle button is made for each pickup kind name, and all of them share one group so
		// only one can be selected.
		tglpickup = new JToggleButton[savname.length];
		grppickup = new ButtonGroup();
		for (int i = 0; i < tglpickup.length; i++) {
			jPanel.add(getTglpickup(i), null);
			grppickup.add(tglpickup[i]);
		}

		jPanel.add(getJScrollPane1(), null); // 車
		rmvTable1();
		jPanel.add(getJScrollPane2(), null); // Pickup順
		rmvTable2();
		jPanel.add(getJScrollPane3(), null); // Pickup順
		rmvTable3();
		jPanel.add(getJScrollPane4(), null);
		rmvTable4();
		jPanel.add(getJScrollPane5(), null); // 追加・振替
		rmvTable5();
		jPanel.add(getJScrollPane6(), null); // 休み
		rmvTable6();
		jPanel.add(getJScrollPane7(), null); // エラー内容
		rmvTable7();

		// The first toggle is shown selected and savkind is set to 11 to go with it. Later clicks
		// take the kind from savpickup instead.
		tglpickup[0].setSelected(true); // initial
		savkind = 11;
		savix = 0;
		txtstime.setFocusable(false);
		chkinpflg.setEnabled(false);
		// 現在日付
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		savweek = SetDate.savweek;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		// Initial load starts with no car row selected.
		sav1row = -1;
		getCars();
		getUser();
		// Each entry is split on commas and only the first two parts are shown. An entry without a
		// comma throws, and text after a second comma is dropped.
		String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
		for (int i = 0; i < errdetail.length; i++) {
			String[] errmsg = errdetail[i].split(",");
			model7.addRow(new Object[] { errmsg[0], errmsg[1] });
		}
		btnend.setEnabled(true);
		btnupt.setEnabled(false);
		btncan.setEnabled(false);
		btncan.setEnabled(true);

	}

	// Pickup設定情報CNTL抽出
	private void getCntl() {

		cnSQLite = new CnSQLite();
		dbCntl = new DbCntl();
		TimeCalc.DtCntlTime dtCntlTime = timeCalc
				.getCntlTime(cnSQLite, dbCntl);
		savkubun = dtCntlTime.getSavkubun();
		savmove = dtCntlTime.getSavmove();
		savusertime = dtCntlTime.getSavusertime();
		savname = dtCntlTime.getSavname();
		savstart = dtCntlTime.getSavstart();
		savtime = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();
		// The DbCntl handle is closed before the underlying connection.
		dbCntl.closeDB("Pickup1120");
		cnSQLite.closeCN();
	}

	/**
	 * Starting times are computed only when getHeadExists returns false, so existing data for the
	 * day keeps its times.
	 */
	private void setBeginTime(int pcarid) {
		boolean rtncode = false;
		// 当日の利用が無い場合
		rtncode = getHeadExists();
		if (rtncode == true) { // 存在する場合
			return;
		}
		beginTimeSet(pcarid);
	}

}
