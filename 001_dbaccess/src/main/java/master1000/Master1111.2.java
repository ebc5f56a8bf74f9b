package master1000;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.text.DecimalFormat;
import java.util.HashMap;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CaremanagerSelect;
import subroutine.SetTime;
import subroutine.TimePicker;

@SuppressWarnings("serial")
public class Master1111 extends JDialog {
	private JDialog jDialog = null;

	/**
	 * While true, selection events from cmbterm are ignored and getUserState is not called.
	 */
	private boolean swSkip = false;

	/**
	 * Each field sets this on focus gain and runs its check on focus loss only if the name still
	 * matches, so a check fires only for the field that last gained focus. txtbmm and txtbdd never
	 * set it and check on every focus loss.
	 */
	private String itemName = null;   // ★フォーカスアウト時のフィールド名

	private JTextField txtbmm = null;
	private JTextField txtbdd = null;

	// =====郵便番号
	private JTextField txtzip = null;

	// =====市区町村
	private JTextField txtcity = null;

	// =====住所
	private JTextField txtaddress = null;

	// =====マンション名
	private JTextField txtbuilding = null;

	// =====電話番号
	private JTextField txttel = null;

	// =====担当者名
	private JTextField txttelpartner = null;

	// =====電話連絡要否
	private JRadioButton rdotelneed1 = null;
	/**
	 * Numbered out of screen order: from left to right the buttons are 1, 4, 2, 3 (要, 午前, 夕方, 不要).
	 */
	private JRadioButton rdotelneed4 = null;
	private JRadioButton rdotelneed2 = null;
	private JRadioButton rdotelneed3 = null;

	// =====FAX番号
	private JTextField txtfax = null;

	// =====備考
	private JTextField txtmemo = null;

	// =====区分
	private JComboBox<String> cmblevel = null;

	// =====ケアマネージャー
	private JTextField txtcaremanager = null;

	// =====事業所名
	private JTextField txtcopname = null;

	// =====迎え時間
	private JTextField txtservtime = null;

	// =====利用期間
	private JComboBox<String> cmbterm = null;

	/**
	 * Must hold the level names and not be null when getCmblevel is first called, since the combo
	 * takes its items from it only then.
	 */
	private String[] arylevelname = null;

	/** 選択されたマスタID */
	private static int savid = 0;
	/** ケアマネージャマスタID */
	private int tblcaremanagerid;

	// ★★サービス年月とセットする配列
	private HashMap<Integer, Integer> hasSterm = new HashMap<Integer, Integer>();   // key:コンボボックス順序Index、値:利用開始年月
	private HashMap<Integer, Integer> hasEterm = new HashMap<Integer, Integer>();   // key:コンボボックス順序Index、値:利用終了年月

	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");

	private SetTime setTime = new SetTime();

	private JTextField getTxtbmm(int line) {
		if (txtbmm == null) {
			txtbmm = new JTextField();
			// Rows are 25 pixels apart starting at y 50, e.g. line 1 gives 50 and line 4 gives
			// 125. The line argument is used only when the field is first created; later calls
			// return the same field at its first position.
			int posy = 50 + ((line - 1) * 25);
			txtbmm.setBounds(420, posy, 29, 24);
			txtbmm.setHorizontalAlignment(JTextField.CENTER);
			txtbmm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbmm.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// A null subset list lets the input method enter any characters, so a kanji
					// restriction set by another field does not carry over here.
					txtbmm.getInputContext().setCharacterSubsets(null);
					// Yellow marks the focused field; focus loss turns it back to white before the
					// check runs.
					txtbmm.setBackground(new Color(255, 255, 0));
				};

				public void focusLost(FocusEvent e) {
					txtbmm.setBackground(new Color(255, 255, 255));
					// Runs on every focus loss with no itemName test, since this field never sets
					// itemName.
					chkBmm();
				};
			});
		}

		return txtbmm;
	}

	private JTextField getTxtbdd(int line) {
		if (txtbdd == null) {
			txtbdd = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtbdd.setBounds(470, posy, 29, 24);
			txtbdd.setHorizontalAlignment(JTextField.CENTER);
			txtbdd.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbdd.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtbdd.getInputContext().setCharacterSubsets(null);
					txtbdd.setBackground(new Color(255, 255, 0));
				};

				public void focusLost(FocusEvent e) {
					txtbdd.setBackground(new Color(255, 255, 255));
					chkBdd();
				};
			});
		}

		return txtbdd;
	}

	/**
	 * 郵便番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtzip(int line) {
		if (txtzip == null) {
			txtzip = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtzip.setBounds(100, posy, 69, 24);
			txtzip.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					itemName = "txtpost";
				};

				public void focusLost(FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtpost")) {
						chkZip();
					}
				};
			});
		}

		return txtzip;
	}

	/**
	 * 市区町村
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcity(int line) {
		if (txtcity == null) {
			txtcity = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcity.setBounds(100, posy, 79, 24);
			txtcity.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtcity.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Restricts the input method to kanji while this field has focus; the number
					// fields pass null instead.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtcity.getInputContext().setCharacterSubsets(subsets);
					txtcity.setBackground(new Color(255, 255, 0));
					itemName = "txtcity";
				};

				public void focusLost(FocusEvent e) {
					txtcity.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtcity")) {
						chkCity();
					}
				};
			});
		}

		return txtcity;
	}

	/**
	 * 住所
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtaddress(int line) {
		if (txtaddress == null) {
			txtaddress = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtaddress.setBounds(250, posy, 149, 24);
			txtaddress.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtaddress.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtaddress.getInputContext().setCharacterSubsets(subsets);
					txtaddress.setBackground(new Color(255, 255, 0));
					itemName = "txtaddress";
				};

				public void focusLost(FocusEvent e) {
					txtaddress.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddress")) {
						chkAddress();
					}
				};
			});

		}

		return txtaddress;
	}

	/**
	 * 電話番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxttel(int line) {
		if (txttel == null) {
			txttel = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txttel.setBounds(100, posy, 109, 24);
			txttel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				};

				public void focusLost(FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel")) {
						chkTel();
					}
				};
			});
		}

		return txttel;
	}

	/**
	 * 担当者名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxttelpartner(int line) {
		if (txttelpartner == null) {
			txttelpartner = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txttelpartner.setBounds(250, posy, 29, 24);
			txttelpartner.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txttelpartner.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txttelpartner.getInputContext().setCharacterSubsets(subsets);
					txttelpartner.setBackground(new Color(255, 255, 0));
					itemName = "txttelpartner";
				};

				public void focusLost(FocusEvent e) {
					txttelpartner.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttelpartner")) {
						chkTelpartner();
					}
				};
			});

		}

		return txttelpartner;
	}

	/**
	 * 電話連絡要否(要)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed1(int line) {
		if (rdotelneed1 == null) {
			rdotelneed1 = new JRadioButton("要　");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed1.setBounds(320, posy, 49, 24);
			rdotelneed1.setBackground(new Color(255, 255, 255));
			rdotelneed1.setBorderPainted(true);
			rdotelneed1.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed1.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed1;
	}

	/**
	 * 電話連絡要否(午前)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed4(int line) {
		if (rdotelneed4 == null) {
			rdotelneed4 = new JRadioButton("午前");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed4.setBounds(370, posy, 49, 24);
			rdotelneed4.setBackground(new Color(255, 255, 255));
			rdotelneed4.setBorderPainted(true);
			rdotelneed4.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed4.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed4;
	}

	/**
	 * 電話連絡要否(夕方)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed2(int line) {
		if (rdotelneed2 == null) {
			rdotelneed2 = new JRadioButton("夕方");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed2.setBounds(420, posy, 49, 24);
			rdotelneed2.setBackground(new Color(255, 255, 255));
			rdotelneed2.setBorderPainted(true);
			rdotelneed2.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed2.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed2;
	}

	/**
	 * 電話連絡要否(不要)
	 *
	 * @param line
	 * @return
	 */
	private JRadioButton getRdotelneed3(int line) {
		if (rdotelneed3 == null) {
			rdotelneed3 = new JRadioButton("不要");
			int posy = 50 + ((line - 1) * 25);
			rdotelneed3.setBounds(470, posy, 49, 24);
			rdotelneed3.setBackground(new Color(255, 255, 255));
			rdotelneed3.setBorderPainted(true);
			rdotelneed3.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdotelneed3.setHorizontalAlignment(JTextField.CENTER);
			rdotelneed3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});

		}

		return rdotelneed3;
	}

	/**
	 * FAX番号
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtfax(int line) {
		if (txtfax == null) {
			txtfax = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtfax.setBounds(100, posy, 109, 24);
			txtfax.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				};

				public void focusLost(FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax")) {
						chkFax();
					}
				};
			});
		}

		return txtfax;
	}

	/**
	 * マンション名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtbuilding(int line) {
		if (txtbuilding == null) {
			txtbuilding = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtbuilding.setBounds(320, posy, 149, 24);
			txtbuilding.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtbuilding.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtbuilding.getInputContext().setCharacterSubsets(subsets);
					txtbuilding.setBackground(new Color(255, 255, 0));
					itemName = "txtbuilding";
				};

				public void focusLost(FocusEvent e) {
					txtbuilding.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtbuilding")) {
						chkBuilding();
					}
				};
			});
		}

		return txtbuilding;
	}

	/**
	 * 備考
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtmemo(int line) {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtmemo.setBounds(100, posy, 249, 24);
			txtmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] { InputSubset.KANJI };

					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));
					itemName = "txtmemo";
				};

				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmemo")) {
						chkMemo();
					}
				};
			});
		}

		return txtmemo;
	}

	/**
	 * 区分
	 *
	 * @param line
	 * @return
	 */
	private JComboBox<String> getCmblevel(int line) {
		if (cmblevel == null) {
			// Built from arylevelname on the first call only; later calls return this combo
			// unchanged.
			cmblevel = new JComboBox<String>(arylevelname);
			int posy = 50 + ((line - 1) * 25);
			cmblevel.setBounds(100, posy, 99, 24);
			cmblevel.setBackground(Color.white);
			cmblevel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
		}

		return cmblevel;
	}

	/**
	 * ケアマネージャ
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcaremaneger(int line) {
		if (txtcaremanager == null) {
			txtcaremanager = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcaremanager.setBounds(100, posy, 119, 24);
			// Not focusable, so the value changes only through the selection dialog opened by a
			// mouse click.
			txtcaremanager.setFocusable(false);
			txtcaremanager.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtcaremanager.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int posx = e.getX();
					int posy = e.getY();
					// The returned position is split on a comma and both parts parsed as integers;
					// parseInt throws if either part is not a whole number.
					String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
					int absposx = Integer.parseInt(abspos[0]);
					int absposy = Integer.parseInt(abspos[1]);

					new CaremanagerSelect(jDialog, "ケアマネ照会", true, absposx, absposy);
					// Results come back through CaremanagerSelect's static fields after the
					// constructor returns. When swok is false, the name, office name and ID here
					// keep their previous values.
					if (CaremanagerSelect.swok) {
						tblcaremanagerid = CaremanagerSelect.savid;
						txtcaremanager.setText(CaremanagerSelect.savname);
						txtcopname.setText(CaremanagerSelect.savcopname);
					}
				}
			});
		}

		return txtcaremanager;
	}

	/**
	 * 事業所名
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtcopname(int line) {
		if (txtcopname == null) {
			txtcopname = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtcopname.setBounds(220, posy, 199, 24);
			// Read-only; filled together with the care manager name from the selection dialog.
			txtcopname.setEditable(false);
			txtcopname.setBackground(new Color(255, 255, 255));
		}

		return txtcopname;
	}

	/**
	 * 迎え時間
	 *
	 * @param line
	 * @return
	 */
	private JTextField getTxtservtime(int line) {
		if (txtservtime == null) {
			txtservtime = new JTextField();
			int posy = 50 + ((line - 1) * 25);
			txtservtime.setBounds(100, posy, 49, 24);
			// Not focusable, so the time is set only through the picker opened by a mouse click.
			txtservtime.setFocusable(false);
			txtservtime.setHorizontalAlignment(JTextField.CENTER);
			txtservtime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtservtime.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Clicks do nothing while the field is disabled.
					if (txtservtime.isEnabled() == true) {
						int wktime = 0;
						if (txtservtime.getText().length() == 0) {
							// An empty field opens the picker at 7:05, which is 425 minutes.
							wktime = 7 * 60 + 5;   // 7:05
						} else {
							// Otherwise the picker starts from the current text converted to
							// minutes by SetTime.
							wktime = setTime.timetominute(txtservtime.getText());
						}
						new TimePicker(jDialog,"迎え時間",true,wktime);
						if (TimePicker.swTime == true){
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// The hour is not padded and minutes always have two digits, e.g. 7
							// and 5 give "7:05", 12 and 30 give "12:30".
							String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
							txtservtime.setText(wrktime);
						}
					}
				}
			});
		}

		return txtservtime;
	}

	/**
	 * 利用期間
	 *
	 * @param line
	 * @return
	 */
	private JComboBox<String> getCmbterm(int line) {
		if (cmbterm == null) {
			cmbterm = new JComboBox<String>();
			int posy = 50 + ((line - 1) * 25);
			cmbterm.setBounds(100, posy, 250, 24);
			cmbterm.setBackground(Color.white);
			cmbterm.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			// Every selection change, whether made by the user or by code, reloads the user state
			// for the chosen period unless swSkip is true.
			cmbterm.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (swSkip == false) {
						int ix = cmbterm.getSelectedIndex();
						// Unboxing into int throws a NullPointerException when the index has no
						// entry, including -1 when the combo has no selection, so while swSkip is
						// false both maps must hold every index the combo can report.
						int wrksdate = hasSterm.get(ix);
						int wrkedate = hasEterm.get(ix);

						getUserState(savid, wrksdate, wrkedate);
					}
				}
			});
		}

		return cmbterm;
	}

}
