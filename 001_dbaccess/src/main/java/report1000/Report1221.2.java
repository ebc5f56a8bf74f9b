package report1000;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.MemoInput;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

/**
 * Input dialog whose components are created lazily. Each getter builds its component on the first
 * call and returns the same instance afterwards, so the position arguments only take effect on
 * that first call. A focused component turns yellow and goes back to white when it loses focus.
 */
public class Report1221 extends JDialog {
	private JDialog jDialog = null;
	private JTextField txtpickupstime = null;
	private JTextField txtpickupetime = null;
	private JTextField txtdivision = null;;
	private JRadioButton rdopickup[] = new JRadioButton[3];
	private JRadioButton rdonote[] = new JRadioButton[2];
	private JTextField txthblood1 = null;
	private JTextField txtlblood1  = null;
	private JTextField txtwarm1  = null;
	private JTextField txtpulse1  = null;
	private JTextField txtweight  = null;
	private JTextField txthblood2  = null;
	private JTextField txtlblood2  = null;
	private JTextField txtwarm2  = null;
	private JTextField txtpulse2  = null;
	private JRadioButton rdokind[] = new JRadioButton[3];
	private JCheckBox chktraining1[] = null;
	private JTextField txttrainingstime  = null;
	private JTextField txttrainingetime  = null;
	private JTextField txttrainingstaff1  = null;
	private JTextField txttrainingstaff2  = null;
	private JCheckBox chktraining3[] = null;
	private JTextField txttrainingmemo  = null;
	private int savtrainingstaffid1 = 0;
	private int savtrainingstaffid2 = 0;
	private String arypickup[] = {"往復","片道","なし"};
	private String arynote[] = {"有","無"};
	private String arykind[] = {"個別１","個別１(イ)","個別１(ロ)"};
	private String arytraining1[] = null;
	private String arytraining3[] = null;
	private int tbltimesetflg = 0;
	/**
	 * Hours are printed without padding and minutes always with two digits, so 9 hours 5 minutes
	 * becomes "9:05".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private SetTime setTime = new SetTime();

	/**
	 * End of the pickup time range. The field cannot be typed into; its value is set only through
	 * the time picker opened by a click.
	 */
	private JTextField getTxtpickupetime(int posx,int posy) {
		if (txtpickupetime == null) {
			txtpickupetime = new JTextField();
			txtpickupetime.setBounds(posx, posy, 69, 29);
			txtpickupetime.setEditable(false);
			txtpickupetime.setHorizontalAlignment(JTextField.CENTER);
			txtpickupetime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txtpickupetime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A disabled field must not open the picker.
					if (!txtpickupetime.isEnabled()) {
						return;
					}
					int wktime = 0;
					// With no end time yet, the picker opens at the pickup start time.
					if (txtpickupetime.getText().length() == 0) {
						wktime = setTime.timetominute(txtpickupstime.getText());
					}
					else {
						wktime = setTime.timetominute(txtpickupetime.getText());
					}
					new TimePicker(jDialog,"終了時間",true,wktime);
					// The field is changed only when TimePicker.swTime is set; otherwise the
					// previous value stays.
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txtpickupetime.setText(wrktime);
						// The duration range is derived only when a start time is present. Without
						// one, the division field keeps its previous text and tbltimesetflg is
						// left unchanged.
						if (txtpickupstime.getText().length() != 0) {
							int wketime = setTime.timetominute(txtpickupetime.getText());
							int wkstime = setTime.timetominute(txtpickupstime.getText());
							// Integer division drops the leftover minutes. From 9:00 to 11:30 is
							// 150 minutes, which gives 2, shown as "2 − 3 時間". Exactly 120 minutes
							// also gives "2 − 3 時間".
							int wkmin = (wketime - wkstime) / 60;
							int wkmax = wkmin + 1;
							String wkdivision = fmthh.format(wkmin) + " \u2212 " + fmthh.format(wkmax) + " 時間";
							txtdivision.setText(wkdivision);
							// Set only here, after both pickup times are known and the range has
							// been written.
							tbltimesetflg = 1;
						}
					}
				}
			});
			txtpickupetime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpickupetime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txtpickupetime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txtpickupetime;
	}
	/**
	 * Display-only field for the derived duration range. It is grey, not editable, and written
	 * only by the end-time picker.
	 */
	private JTextField getTxtdivision(int posx,int posy) {
		if (txtdivision == null) {
			txtdivision = new JTextField();
			txtdivision.setBounds(posx, posy, 99, 29);
			txtdivision.setBackground(new Color(240,240,240));
			txtdivision.setEditable(false);
			txtdivision.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdivision;
	}
	/**
	 * ix picks both the array slot and its label, so it must lie within 0 to 2 to match arypickup.
	 * It is final so the focus listener can capture it.
	 */
	private JRadioButton getRdopickup(int posx,int posy,final int ix) {
		if (rdopickup[ix] == null) {
			rdopickup[ix] = new JRadioButton(arypickup[ix]);
			rdopickup[ix].setBounds(posx, posy, 69, 29);
			rdopickup[ix].setBorderPainted(true);
			rdopickup[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdopickup[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdopickup[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdopickup[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdopickup[ix];
	}
	/**
	 * ix must be 0 or 1 to match arynote.
	 */
	private JRadioButton getRdonote(int posx,int posy,final int ix) {
		if (rdonote[ix] == null) {
			rdonote[ix] = new JRadioButton(arynote[ix]);
			rdonote[ix].setBounds(posx, posy, 69, 29);
			rdonote[ix].setBorderPainted(true);
			rdonote[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdonote[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdonote[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdonote[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdonote[ix];
	}
	/**
	 * Display-only, grey and not editable, like the other vital-sign fields below.
	 */
	private JTextField getTxthblood1(int posx,int posy) {
		if (txthblood1 == null) {
			txthblood1 = new JTextField();
			txthblood1.setBounds(posx, posy, 49, 29);
			txthblood1.setBackground(new Color(240,240,240));
			txthblood1.setEditable(false);
			txthblood1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txthblood1;
	}
	private JTextField getTxtlblood1(int posx,int posy) {
		if (txtlblood1 == null) {
			txtlblood1 = new JTextField();
			txtlblood1.setBounds(posx, posy, 49, 29);
			txtlblood1.setBackground(new Color(240,240,240));
			txtlblood1.setEditable(false);
			txtlblood1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtlblood1;
	}
	private JTextField getTxtwarm1(int posx,int posy) {
		if (txtwarm1 == null) {
			txtwarm1 = new JTextField();
			txtwarm1.setBounds(posx, posy, 49, 29);
			txtwarm1.setBackground(new Color(240,240,240));
			txtwarm1.setEditable(false);
			txtwarm1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtwarm1;
	}
	private JTextField getTxtpulse1(int posx,int posy) {
		if (txtpulse1 == null) {
			txtpulse1 = new JTextField();
			txtpulse1.setBounds(posx, posy, 49, 29);
			txtpulse1.setBackground(new Color(240,240,240));
			txtpulse1.setEditable(false);
			txtpulse1.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpulse1;
	}
	private JTextField getTxtweight(int posx,int posy) {
		if (txtweight == null) {
			txtweight = new JTextField();
			txtweight.setBounds(posx, posy, 49, 29);
			txtweight.setBackground(new Color(240,240,240));
			txtweight.setEditable(false);
			txtweight.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweight;
	}
	private JTextField getTxthblood2(int posx,int posy) {
		if (txthblood2 == null) {
			txthblood2 = new JTextField();
			txthblood2.setBounds(posx, posy, 49, 29);
			txthblood2.setBackground(new Color(240,240,240));
			txthblood2.setEditable(false);
			txthblood2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txthblood2;
	}
	private JTextField getTxtlblood2(int posx,int posy) {
		if (txtlblood2 == null) {
			txtlblood2 = new JTextField();
			txtlblood2.setBounds(posx, posy, 49, 29);
			txtlblood2.setBackground(new Color(240,240,240));
			txtlblood2.setEditable(false);
			txtlblood2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtlblood2;
	}
	private JTextField getTxtwarm2(int posx,int posy) {
		if (txtwarm2 == null) {
			txtwarm2 = new JTextField();
			txtwarm2.setBounds(posx, posy, 49, 29);
			txtwarm2.setBackground(new Color(240,240,240));
			txtwarm2.setEditable(false);
			txtwarm2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtwarm2;
	}
	private JTextField getTxtpulse2(int posx,int posy) {
		if (txtpulse2 == null) {
			txtpulse2 = new JTextField();
			txtpulse2.setBounds(posx, posy, 49, 29);
			txtpulse2.setBackground(new Color(240,240,240));
			txtpulse2.setEditable(false);
			txtpulse2.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpulse2;
	}
	/**
	 * ix must lie within 0 to 2 to match arykind.
	 */
	private JRadioButton getRdokind(int posx,int posy,final int ix) {
		if (rdokind[ix] == null) {
			rdokind[ix] = new JRadioButton(arykind[ix]);
			rdokind[ix].setBounds(posx, posy, 109, 29);
			rdokind[ix].setBorderPainted(true);
			rdokind[ix].setHorizontalAlignment(JRadioButton.LEFT);
			rdokind[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					rdokind[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					rdokind[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return rdokind[ix];
	}
	/**
	 * chktraining1 and arytraining1 start as null. Both must be allocated and filled before this
	 * is called, or the first access throws NullPointerException. ix must lie within both arrays.
	 */
	private JCheckBox getChktraining1(int posx,int posy,final int ix) {
		if (chktraining1[ix] == null) {
			chktraining1[ix] = new JCheckBox(arytraining1[ix]);
			chktraining1[ix].setBounds(posx, posy, 109, 29);
			chktraining1[ix].setBorderPainted(true);
			chktraining1[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chktraining1[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					chktraining1[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return chktraining1[ix];
	}
	private JTextField getTxttrainingstime(int posx,int posy) {
		if (txttrainingstime == null) {
			txttrainingstime = new JTextField();
			txttrainingstime.setBounds(posx, posy, 49, 29);
			txttrainingstime.setEditable(false);
			txttrainingstime.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstime.isEnabled()) {
						return;
					}
					int wktime = 0;
					if (txttrainingstime.getText().length() == 0) {
						// An empty start time opens the picker at 09:00, that is 540 minutes.
						wktime = 9 * 60;											//09:00
					}
					else {
						wktime = setTime.timetominute(txttrainingstime.getText());
					}
					new TimePicker(jDialog,"開始時間",true,wktime);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txttrainingstime.setText(wrktime);
						// Choosing a start time always overwrites the end time with the start plus
						// 20 minutes. For example, 9:50 is 590 minutes, so 610 minutes goes to
						// minutetotime.
						int wkminute = setTime.timetominute(wrktime);
						wkminute += 20;
						// txttrainingetime must already exist here, so the end-time field has to
						// be built before the start field can be clicked.
						txttrainingetime.setText(setTime.minutetotime(wkminute));
					}
				}
			});
			txttrainingstime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstime;
	}
	private JTextField getTxttrainingetime(int posx,int posy) {
		if (txttrainingetime == null) {
			txttrainingetime = new JTextField();
			txttrainingetime.setBounds(posx, posy, 49, 29);
			txttrainingetime.setEditable(false);
			txttrainingetime.setHorizontalAlignment(JTextField.CENTER);
			txttrainingetime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingetime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingetime.isEnabled()) {
						return;
					}
					int wktime = 0;
					// With no end time, the picker opens at the training start time. Nothing else
					// is derived from the end time.
					if (txttrainingetime.getText().length() == 0) {
						wktime = setTime.timetominute(txttrainingstime.getText());
					}
					else {
						wktime = setTime.timetominute(txttrainingetime.getText());
					}
					new TimePicker(jDialog,"終了時間",true,wktime);
					if (TimePicker.swTime) {
						int anshh = TimePicker.savhh;
						int ansmm = TimePicker.savmm;
						String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
						txttrainingetime.setText(wrktime);
					}
				}
			});
			txttrainingetime.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingetime.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingetime.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingetime;
	}
	private JTextField getTxttrainingstaff1(int posx,int posy) {
		if (txttrainingstaff1 == null) {
			txttrainingstaff1 = new JTextField();
			txttrainingstaff1.setBounds(posx, posy, 99, 29);
			txttrainingstaff1.setEditable(false);
			txttrainingstaff1.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstaff1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstaff1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstaff1.isEnabled()) {
						return;
					}
					int wkstaffid = 0;
					if (txttrainingstaff1.getText().length() != 0) {
						wkstaffid = 0;
					}
					else {
						wkstaffid = savtrainingstaffid1;
					}
					int wkgroup[] = {3,4,0,0,0} ;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					if (StaffSelect.swok) {
						// The field shows only the name, so the chosen id is kept in
						// savtrainingstaffid1 for the next click.
						savtrainingstaffid1 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txttrainingstaff1.setText(savstaffname);
					}
				}
			});
			txttrainingstaff1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstaff1.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstaff1.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstaff1;
	}
	private JTextField getTxttrainingstaff2(int posx,int posy) {
		if (txttrainingstaff2 == null) {
			txttrainingstaff2 = new JTextField();
			txttrainingstaff2.setBounds(posx, posy, 99, 29);
			txttrainingstaff2.setEditable(false);
			txttrainingstaff2.setHorizontalAlignment(JTextField.CENTER);
			txttrainingstaff2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
				}
			});
			txttrainingstaff2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!txttrainingstaff2.isEnabled()) {
						return;
					}
					int wkstaffid = 0;
					if (txttrainingstaff2.getText().length() != 0) {
						wkstaffid = 0;
					}
					else {
						wkstaffid = savtrainingstaffid2;
					}
					int wkgroup[] = {3,4,0,0,0} ;
					new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
					if (StaffSelect.swok) {
						// As with the first staff field, the id is kept separately from the
						// displayed name.
						savtrainingstaffid2 = StaffSelect.savstaffid;
						String savstaffname = StaffSelect.savstaffname;
						txttrainingstaff2.setText(savstaffname);
					}
				}
			});
			txttrainingstaff2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttrainingstaff2.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingstaff2.setBackground(Color.WHITE);
					return;
				}
			});
		}
		return txttrainingstaff2;
	}
	/**
	 * Same precondition as getChktraining1: chktraining3 and arytraining3 must be allocated and
	 * filled first.
	 */
	private JCheckBox getChktraining3(int posx,int posy,final int ix) {
		if (chktraining3[ix] == null) {
			chktraining3[ix] = new JCheckBox(arytraining3[ix]);
			chktraining3[ix].setBounds(posx, posy, 109, 29);
			chktraining3[ix].setBorderPainted(true);
			chktraining3[ix].addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					chktraining3[ix].setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					chktraining3[ix].setBackground(Color.WHITE);
					return;
				}
			});
		}
		return chktraining3[ix];
	}
	private JTextField getTxttrainingmemo(int posx,int posy) {
		if (txttrainingmemo == null) {
			txttrainingmemo = new JTextField();
			txttrainingmemo.setBounds(posx, posy, 829, 29);
			txttrainingmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (! chkItem()) {
							return;
						}
					}
				}
			});
			// Unlike the other fields, this one can also be typed into. A click opens MemoInput
			// with the current text, and the text is replaced only when MemoInput.swok is set.
			txttrainingmemo.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					String wkmemo = txttrainingmemo.getText();
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					if (MemoInput.swok) {
						String savMemo = MemoInput.savmemo;
						txttrainingmemo.setText(savMemo);
					}
				}
			});
			txttrainingmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// サブセットを漢字に指定
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// 日本語入力に切替
					txttrainingmemo.getInputContext().setCharacterSubsets(subsets);
					txttrainingmemo.setBackground(Color.YELLOW);
					return;
				}
				public void focusLost(FocusEvent e) {
					txttrainingmemo.setBackground(Color.WHITE);
					// chkmemo1 runs on every focus loss, whether the text was typed or came from
					// MemoInput.
					chkmemo1();
					return;
				}
			});
		}
		return txttrainingmemo;
	}
}
