package pickup1000;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import subroutine.PickupDriverSelect;
import subroutine.PickupErrorSet;
import subroutine.PickupEscortSelect;
import subroutine.TimePicker;

public class Pickup1121 extends JDialog {

	//----メイン画面---------------------------
	private JDialog jDialog = null;  //  @jve:decl-index=0:visual-constraint="597,-30"

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btncan = null;
	private JButton btndel = null;
	private JButton btncopy = null;

	//---------------------------------------
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String cname1[] = {"車輌","運転","添乗","出発","到着"};
	private String rowData1[][] = {{"","","","",""}};
	private ArrayList<Integer> tbl1carid = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup4 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1workgroup5 = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>();
	private ArrayList<String> tbl1drivername = new ArrayList<String>();
	private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>();
	private ArrayList<String> tbl1escortname = new ArrayList<String>();
	private ArrayList<Integer> tbl1escort = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
	private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();

	//---------------------------------------
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String cname2[] = {"便", "運転","添乗","出発","到着"};
	private String rowData2[][] = {{"","","","",""}};
	private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();

	//---------------------------------------
	private JTable jTable3 = null;
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String cname3[] = {"時間","利用者","介護","住所","利用","上","下","移動"};
	private String rowData3[][] = {{"","","","","","","",""}};
	private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();
	private ArrayList<Integer> tbl3time = new ArrayList<Integer>();

	//---------------------------------------
	private JTable jTable4 = null;
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	private String cname4[] = {"移動","利用者","介護","住所","利用","車輌","便"};
	private String rowData4[][] = {{"","","","","","",""}};

	//----エラーメッセージ-------------
	private DefaultTableModel model7;

	//--------------------------------------
	private int rowNo;
	private int colNo;
	//--車輌選択-------
	private int savdate = 0;
	private int savkind = 0;
	private int sav1row = 0;
	private String[] savname;
	private int savcarid = 0;
	private int savstime = 0;
	private int savetime = 0;

	//----------------------------------
	private JPopupMenu popup = null;

	//--------------------------------------
	private Pickup1122 pickup1122 = new Pickup1122();
	private PickupErrorSet pickupErrorSet = new PickupErrorSet();


	//----------------------------------------------
	//   複写ボタン
	//----------------------------------------------
	private JButton getBtncopy() {
		if (btncopy == null) {
			btncopy = new JButton();
			btncopy.setBounds(840, 50, 80, 30);
			btncopy.setText("ﾙｰﾄ複写");
			btncopy.setFocusable(false);
			btncopy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String msg = "";
					//---既存チェック---
					if(existsPickup(savdate)) {
						msg = "送迎データ作成済みです。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					//---実行確認---
					msg = "送迎ルートから送迎表を作成しますか。";
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					// JOptionPane.OK_OPTION and YES_OPTION are both 0, so this test accepts the
					// Yes button of the YES_NO dialog and treats No or closing the dialog as
					// cancel.
					if(rtn != JOptionPane.OK_OPTION) {
						return;
					}
					//--ルートより作成---
					boolean rtncode = pickup1122.init(savdate);
					if(!rtncode) {
						msg = "データの作成に失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						return;
					}
					//--画面クリア---
					sav1row = -1;
					savcarid = 0;
					getCars();
					getUser();
					//----エラーメッセージ---
					rmvTable7();
					String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
					for(int i = 0; i < errdetail.length; i++) {
						// Each error entry must hold at least two comma-separated fields, because
						// both errmsg[0] and errmsg[1] are read.
						String[] errmsg = errdetail[i].split(",");
						model7.addRow(new Object[] {errmsg[0],errmsg[1]});
					}
					//--ボタン制御---
					btnend.setEnabled(true);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					btndel.setEnabled(true);
				}
			});
		}
		return btncopy;
	}
	//----------------------------------------------
	//   車輌テーブル
	//----------------------------------------------
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 90, 410, 230);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//----------------------------------------------
	//   車輌table
	//----------------------------------------------
	private JTable getJTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					if (column == 1 || column == 2) {
						return true;
					}
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so rowNo always names one row.
			jTable1.setSelectionMode(0);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(90);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(90);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// rowNo and colNo are fields shared by the listeners of all four tables. Each
					// press overwrites them.
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					// A press on the vehicle, departure or arrival column selects that vehicle. It
					// also loads its trips, users and staff for table 2 and table 3.
					if (colNo == 0 || colNo == 3 || colNo == 4) {  //---車・出発・到着列
						sav1row = rowNo;
						//----開始時間設定---
						int wrkcarid = tbl1carid.get(rowNo);
						setBeginTime(wrkcarid);
						//--送迎取得---
						savcarid = tbl1carid.get(rowNo);
						savstime = tbl1stime.get(rowNo);
						savetime = tbl1etime.get(rowNo);
						getPickup(savdate, savkind, savcarid, savstime, savetime);
						//--利用者取得---
						getUser();
						//--運転者・添乗者取得---
						getDriver(savdate, savcarid, rowNo);
						//--ボタン制御---
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
						//--テーブル移行---
						setTable1();
					}
					// A driver can be picked only for the vehicle already selected through
					// sav1row, and only once it has pickup rows in table 3.
					if (colNo == 1) { //---運転者列
						if (rowNo != sav1row) { //---既登録データ以外は押せない---
							jTable1.clearSelection();
							return;
						}
						if (jTable3.getRowCount() != 0) {
							//--------------------------------------------------------
							int posx = e.getX();
							int posy = e.getY();
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							//----------------------
							new PickupDriverSelect(jDialog, "運転者検索", true, rowNo, tbl1driverid, tbl1escortid, tbl1workgroup1.get(rowNo), tbl1workgroup2.get(rowNo), tbl1workgroup3.get(rowNo), tbl1workgroup4.get(rowNo), tbl1workgroup5.get(rowNo), absposx, absposy);
							if (PickupDriverSelect.swin) {
								int wrkid = PickupDriverSelect.savid;
								String wrkname = PickupDriverSelect.savname;
								// An id of 0 means the assignment was cleared, so the name is
								// blanked and no stale name stays in the cell.
								if (wrkid == 0) {
									wrkname = "";
								}
								tbl1driverid.set(rowNo, wrkid);
								tbl1drivername.set(rowNo, wrkname);
								setTable1();
								//--ボタン制御---
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					if (colNo == 2) { //---添乗者列
						// An escort can be chosen only on the selected row, and only when
						// tbl1escort marks that vehicle as needing one (value 1).
						if (rowNo != sav1row || tbl1escort.get(rowNo) != 1) { //---既登録・添乗者要選択以外は押せない---
							jTable1.clearSelection();
							return;
						}
						if (jTable3.getRowCount() != 0) {
							//--------------------------------------------------------
							int posx = e.getX();
							int posy = e.getY();
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);		    			
							//----------------------
							new PickupEscortSelect(jDialog, "添乗者検索", true, rowNo, tbl1driverid, tbl1escortid, absposx, absposy);
							if (PickupEscortSelect.swin) {
								int wrkid = PickupEscortSelect.savid;
								String wrkname = PickupEscortSelect.savname;
								if (wrkid == 0) {
									wrkname = "";
								}
								tbl1escortid.set(rowNo, wrkid);
								tbl1escortname.set(rowNo, wrkname);
								setTable1();
								//--ボタン制御---
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					// Selection is cleared on both press and release so that no row stays
					// highlighted between clicks.
					jTable1.clearSelection();
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	//----------------------------------------------
	//   便毎利用者table
	//----------------------------------------------
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(70, 360, 360, 200);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}
	//----------------------------------------------
	//   便毎利用者table
	//----------------------------------------------
	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(0);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(90);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(90);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(50);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable2.getSelectedRow();
					colNo = jTable2.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					// tbl2pickup is indexed by table 2 row and gives the trip shown for that row.
					int wrkpickup = tbl2pickup.get(rowNo);
					viewPickup(savdate,savcarid,wrkpickup);
					//----メニューポップアップ---
					int posx = e.getX() + 10;
					int posy = e.getY();
					popup.show(e.getComponent(), posx, posy);
				}
			});
		}
		return jTable2;
	}
	//----------------------------------------------
	//   送迎表table
	//----------------------------------------------
	private JScrollPane getJScrollPane3() {
		if(jScrollPane3 == null) {
			jScrollPane3=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane3.setBounds(450, 115, 470, 250);
			jScrollPane3.setViewportView(getJTable3());
		}
		return jScrollPane3;
	}
	//----------------------------------------------
	//   送迎表table
	//----------------------------------------------
	private JTable getJTable3() {
		if(jTable3 == null) {
			model3 = new DefaultTableModel(rowData3,cname3) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					if (column == 0) {
						return true;
					}
					return false;
				}
			};
			jTable3 = new JTable(model3);
			JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable3.setSelectionMode(0);
			jTable3.setFocusable(false);
			jTable3.setRowHeight(25);
			jTable3.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable3.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable3.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable3.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable3.getColumnModel().getColumn(7).setPreferredWidth(40);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable3.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable3.getSelectedRow();
					colNo = jTable3.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					if (colNo == 0) { // 時間列---
						// tbl3time holds minutes from midnight, parallel to the rows of table 3.
						int wrksettime = tbl3time.get(rowNo);
						new TimePicker(jDialog, "時間", true, wrksettime);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Convert the picked time to minutes from midnight. For example, 8:30
							// gives 8 * 60 + 30 = 510.
							int wrktime = (anshh * 60) + ansmm;
							tbl3time.set(rowNo, wrktime);
							// Pass the rows after the edited one, from rowNo + 1 up to the list
							// size, on to setTime3.
							setTime3(rowNo + 1, tbl3time.size());
							setTable3();
						}
					}
					if (colNo == 5) { //---上移動---
						// The first row cannot move up. The selection is cleared and nothing is
						// changed.
						if (rowNo == 0) {
							jTable3.clearSelection();
							return;
						}
						dataUp3(rowNo);
					}
					if (colNo == 6) { //---下移動
						// The last row cannot move down. The index is taken from tbl3pickup, which
						// must stay in step with the rows of table 3.
						int ix = tbl3pickup.size() - 1;
						if (rowNo == ix) {
							jTable3.clearSelection();
							return;
						}
						dataDown3(rowNo);
					}
					// Column 7 moves this user out of the current trip and into table 4.
					if (colNo == 7) {
						dataMove3to4(rowNo);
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
	//----------------------------------------------
	//   移動先利用者table
	//----------------------------------------------
	private JScrollPane getJScrollPane4() {
		if(jScrollPane4 == null) {
			jScrollPane4=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane4.setBounds(940, 110, 550, 400);
			jScrollPane4.setViewportView(getJTable4());
		}
		return jScrollPane4;
	}
	//----------------------------------------------
	//   移動先利用者table
	//----------------------------------------------
	private JTable getJTable4() {
		if(jTable4 == null) {
			model4 = new DefaultTableModel(rowData4,cname4) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					if (column == 1) {
						return true;
					}
					return false;
				}
			};
			jTable4 = new JTable(model4);
			JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable4.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable4.setSelectionMode(0);
			jTable4.setFocusable(false);
			jTable4.setRowHeight(25);
			jTable4.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable4.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable4.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable4.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable4.getColumnModel().getColumn(5).setPreferredWidth(110);
			jTable4.getColumnModel().getColumn(6).setPreferredWidth(60);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable4.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable4.getSelectedRow();
					colNo = jTable4.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					if (colNo == 0) { // 移動列---
						// A user can be moved back into a trip only while a vehicle is selected,
						// because sav1row of -1 means none is chosen.
						if (sav1row == -1) {
							String msg = "車輌を選択してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
						dataMove4to3(rowNo);
					}
					jTable4.clearSelection();
				}
				public void mouseReleased(MouseEvent e) {
					jTable4.clearSelection();
				}
			});
		}
		return jTable4;
	}

}
