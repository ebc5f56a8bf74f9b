package master1000;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.PickupErrorSet;
import subroutine.SetTime;
import subroutine.TimePicker;

public class Master1221 extends JDialog {

	/**
	 * Used as the parent for the time pickers opened from this screen.
	 */
	public static JDialog jDialog = null;											// 親ダイアログ

	private JButton btnupt = null;													// 更新ボタン
	private JButton btncan = null;													// 取消ボタン
	private ArrayList<Integer> tbl1inpflg = new ArrayList<>();						// 出発時間入力フラグ
	private ArrayList<Integer> tbl1stime = new ArrayList<>();						// 出発時間
	private JTable jTable2 = null;													// 乗降リスト
	private DefaultTableModel model2;
	/**
	 * There are ten headers, and getJTable2 sets widths for columns 0 to 9 in this order. Changing
	 * the count here needs the same change there.
	 */
	private String[] cname2 = {"時間", "利用者", "介護", "住所", "便", "時間", "利用", "上", "下", "移動" };
	private String[][] rowData2 = { {"", "", "", "","", "", "", "", "", ""} };
	/**
	 * Departure time of the shown route, in minutes from midnight.
	 */
	private int tbl2stime = 0;														// 出発時間（分）
	private ArrayList<Integer> tbl2pickup = new ArrayList<>();						// 乗降フラグ
	private ArrayList<Integer> tbl2time = new ArrayList<>();						// 乗降時間
	private ArrayList<Integer> tbl2meetgetting = new ArrayList<>();					// 乗降所要時間（迎え）
	private ArrayList<Integer> tbl2sendgetting = new ArrayList<>();					// 乗降所要時間（送り）
	private JTable jTable3 = null;													// 抜き出しリスト
	private JScrollPane jScrollPane3 = null;
	private DefaultTableModel model3;
	private String[] cname3 = {"移動", "利用者", "介護", "住所", "車輌", "便", "時間", "利用" };
	private String[][] rowData3 = { {"", "", "", "", "", "", "", ""} };
	private JTable jTable4 = null;													// 便利用者リスト
	private JScrollPane jScrollPane4 = null;
	private DefaultTableModel model4;
	private String[] cname4 = {"時間", "利用者", "介護", "住所", "便", "時間", "利用" };
	private String[][] rowData4 = { {"", "", "", "", "", "", ""} };
	private JTable jTable5 = null;													// 経路リスト
	private JScrollPane jScrollPane5 = null;
	private DefaultTableModel model5;
	private String[] cname5 = {"便", "車輌", "件数", "出発", "到着" };
	private String[][] rowData5 = { {"", "", "", "", ""} };
	private ArrayList<Integer> tbl5id = new ArrayList<>();
	private JTable jTable6 = null;													// エラーリスト
	private JScrollPane jScrollPane6 = null;
	private DefaultTableModel model6;
	private String[] cname6 = {"内容", "詳細" };
	private String[][] rowData6 = { {"", ""} };

	private int rowNo;
	private int colNo;

	private JToggleButton[] tglpickup;												// 乗降トグルボタン
	private JTextField txtweekname = null;											// 曜日名称
	private JTextField txtstime = null;												// 出発時間
	private JTextField txtetime = null;												// 到着時間
	private JCheckBox chkinpflg = null;												// 出発時間入力可否

	private int savweek = 0;
	private int savkind = 0;
	private int savix = 0;
	private int sav1row = 0;
	private int savcarid = 0;
	private String[] savname;
	private int[] savpickup;

	private PickupErrorSet pickupErrorSet = new PickupErrorSet();
	private SetTime setTime = new SetTime();

	/**
	 * Two-digit format for building "hh:mm", e.g. 8 and 5 give "08:05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");


	/**
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				// 時間列のみ編集可
				public boolean isCellEditable(int row, int column) {
					// Only the time column is editable. Times are set through the picker opened on
					// mouse press.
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
						// tbl2time holds minutes from midnight, one entry per row of the boarding
						// list, so rowNo indexes it directly.
						int wrksettime = tbl2time.get(rowNo);
						new TimePicker(jDialog, "迎え時間", true, wrksettime);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// Converts the picked time to minutes, e.g. 8:30 becomes 8 * 60 + 30 =
							// 510.
							int wrktime = anshh * 60 + ansmm;
							// The new time is stored before the interval check, so a rejected
							// entry still stays in tbl2time; only the recalculation and redraw
							// below are skipped.
							tbl2time.set(rowNo, wrktime);
							if (rowNo != 0) {
								// The gap to the previous stop must be at least that stop's
								// boarding time. For example, previous 510 and new 513 give an
								// interval of 3, which is rejected when the boarding time is 5.
								int interval = wrktime - tbl2time.get(rowNo - 1);
								int gettime = 0;
								// Kinds 11, 12 and 13 take the pickup boarding times, and every
								// other kind takes the drop-off times. Both lists run parallel to
								// tbl2pickup.
								if (savkind == 11 || savkind == 12 || savkind == 13) {
									gettime = tbl2meetgetting.get(rowNo - 1);
								}
								else {
									gettime = tbl2sendgetting.get(rowNo - 1);
								}
								if (interval < gettime) {
									String msg = "乗降時間" + gettime + "分以上を指定してください。";
									JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
									return;
								}
							}

							// Only the rows after the edited one are recalculated, from rowNo + 1
							// up to the end of tbl2pickup, so earlier stops keep their times.
							int idx1 = rowNo + 1;
							int idx2 = tbl2pickup.size();
							if (rowNo < jTable2.getRowCount()) {
								setTime2(idx1, idx2);
							}

							setTable2();

							// Any accepted edit enables update and cancel.
							btnupt.setEnabled(true);
							btncan.setEnabled(true);
						}
					}
					// 上位移動
					if (colNo == 7) {
						// The first row cannot move up. The selection is cleared here because the
						// return skips the clear at the end.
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
						// ix is the index of the last stop, which cannot move down.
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
						// Moves the row from the boarding list to the pulled-out list.
						dataMove2to3(rowNo);
						btnupt.setEnabled(true);
						btncan.setEnabled(true);
					}
					// Clearing the selection lets the same cell react again on the next press.
					// mouseReleased clears it as well.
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
						// Moves the clicked pulled-out row back to the boarding list.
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
					// tbl5id runs parallel to the route list rows. The clicked route's users are
					// loaded and shown in the bus user list.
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

	private JToggleButton getTglpickup(int ix) {
		if (tglpickup[ix] == null) {
			tglpickup[ix] = new JToggleButton();
			// Buttons are placed left to right, 70 pixels apart. ix 0 sits at x 20 and ix 2 at x
			// 160, and the width of 69 leaves a 1 pixel gap.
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
					// Picking a kind clears and reloads every list. savkind and savname are taken
					// from the same index ix of savpickup and savname.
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
					// The route selection goes back to the first row, with no vehicle, before the
					// users are loaded.
					sav1row = 0;
					savcarid = 0;
					getUser();
					// Nothing is changed yet after a reload, so update and cancel stay off until
					// an edit is made.
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					String[] errdetail;
					errdetail = pickupErrorSet.errorsetroute(savweek);
					// Each error line must hold a comma, which separates the content from the
					// detail. A line without one has no errmsg[1], and any text after a second
					// comma is dropped.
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
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(380, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
    		txtstime.addMouseListener(new MouseAdapter() {
    			public void mousePressed(MouseEvent e) {
    				// Departure can only be entered when the input checkbox is on and the boarding
    				// list has rows.
    				if (!chkinpflg.isSelected()) {
    					return;
    				}
    				if (jTable2.getRowCount() == 0) {
						return;
					}
    				boolean rtncode = false;
    				int wktime = 0;
    				// An empty field opens the picker at 8 * 60 = 480, which is 08:00.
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
	       				// The new departure is checked against the previous route first. On
	       				// failure, nothing is stored and the field keeps its old text.
	       				rtncode = chkBefInterval(savkind, sav1row, wrkstime);
        				if (!rtncode) {
							String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf + "出発時間を調整してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
        					return;
        				}
						String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
						txtstime.setText(wrktime);
						// Marks this route row's departure as entered by hand and keeps the
						// minutes. Both lists are indexed by sav1row.
						tbl1inpflg.set(sav1row, 1);
						tbl1stime.set(sav1row, wrkstime);
						tbl2stime = wrkstime;
						int ix = tbl2pickup.size();
						// A departure change shifts every stop, so the whole list is recalculated
						// from index 0.
						setTime2(0, ix);
						setTable2();
	    				// The arrival time is read back from the field after the list has been
	    				// redrawn. The check against the next route only warns, and the new
	    				// departure stays in place.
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
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(380, 365, 49, 24);
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
    	}
		return txtetime;
	}

}
