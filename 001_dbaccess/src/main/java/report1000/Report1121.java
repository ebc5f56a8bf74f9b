/*
 * Shows a modal dialog for entering blood pressure, body temperature and pulse for one report-head
 * row, each as a first reading plus an optional retest, and writes them back to that row. The
 * constructor stores the row id and date, and setItem builds the panel. setInitial then loads the
 * row joined with user data and calls getBefor, which finds the user's latest earlier report to
 * prefill empty first readings and to set the bounds the chk methods test against. Values change
 * by typing, by per-digit plus/minus buttons backed by setBlood, setWarm or setPulse, or by the
 * mouse wheel. Update runs chkItem, then updateData rewrites the row in a transaction, and
 * setGroup locks the form.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;

/**
 * Modal dialog. Every component getter builds its component on the first call only, so setItem
 * creates each one once and later getter calls return the same object.
 */
public class Report1121 extends JDialog{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database helper call and used as the prefix of each logged error line.
	 */
	private final String programname = "Report1121";
	
	public JFrame frame = null;
	
	private JPanel jPanel = null;
	/**
	 * Shared by setInitial, getBefor and updateData; each one rebuilds it from an empty string
	 * before use.
	 */
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;

	/**
	 * Every plus/minus array holds three buttons; index 0, 1 and 2 address the hundreds, tens and
	 * ones digit of the matching field (for temperature: tens and ones of degrees, then tenths).
	 */
	private JButton[] btnhplus1 = new JButton[3];
	private JTextField txthblood1 = null;
	private JButton[] btnhsubt1 = new JButton[3];
	private JButton[] btnlplus1 = new JButton[3];
	private JTextField txtlblood1 = null;
	private JButton[] btnlsubt1 = new JButton[3];
	private JButton btnbloodcpy = null;
	private JButton btnbloodclr = null;
	private JButton[] btnhplus2 = new JButton[3];
	private JTextField txthblood2 = null;
	private JButton[] btnhsubt2 = new JButton[3];
	private JButton[] btnlplus2 = new JButton[3];
	private JTextField txtlblood2 = null;
	private JButton[] btnlsubt2 = new JButton[3];

	private JButton[] btnwarmplus1 = new JButton[3];
	private JTextField txtwarm1 = null;
	private JButton[] btnwarmsubt1 = new JButton[3];
	private JButton btnwarmcpy = null;
	private JButton btnwarmclr = null;
	private JButton[] btnwarmplus2 = new JButton[3];
	private JTextField txtwarm2 = null;
	private JButton[] btnwarmsubt2 = new JButton[3];

	private JButton[] btnpulseplus1 = new JButton[3];
	private JTextField txtpulse1 = null;
	private JButton[] btnpulsesubt1 = new JButton[3];
	private JButton btnpulsecpy = null;
	private JButton btnpulseclr = null;
	private JButton[] btnpulseplus2 = new JButton[3];
	private JTextField txtpulse2 = null;
	private JButton[] btnpulsesubt2 = new JButton[3];

	private JToggleButton tglretry = null;

	private JLabel lblblood1 = null;
	private JLabel lbllitblood1 = null;
	private JLabel lblwarm1 = null;
	private JLabel lbllitwarm1 = null;
	private JLabel lblpulse1 = null;
	private JLabel lblblood2 = null;
	private JLabel lbllitblood2 = null;
	private JLabel lblwarm2 = null;
	private JLabel lbllitwarm2 = null;
	private JLabel lblpulse2 = null;
	/**
	 * Bordered, non-opaque labels that draw a frame around each block of plus buttons, field and
	 * minus buttons.
	 */
	private JLabel lblboxblood1 = null;
	private JLabel lblboxblood2 = null;
	private JLabel lblboxwarm1 = null;
	private JLabel lblboxwarm2 = null;
	private JLabel lblboxpulse1 = null;
	private JLabel lblboxpulse2 = null;

	/**
	 * Single message line for check errors and the success text; a new message replaces the old
	 * one, and a passing check does not clear it.
	 */
	private JLabel lblmsg = null;

	/**
	 * Latest earlier readings found by getBefor, taking the retest value when it is non-zero; 0
	 * means none. setInitial uses them as the defaults for empty first readings.
	 */
	private int savhighblood = 0;
	private int savlowblood = 0;
	private double savvitalwarm = 0;
	private int savpulse = 0;

	/**
	 * Accepted bounds for the chk methods, set only in getBefor, either fixed or scaled from the
	 * sav values. The temperature bounds are ints, so they only cover whole degrees.
	 */
	private int maxhighblood = 0;
	private int minhighblood = 0;
	private int maxlowblood = 0;
	private int minlowblood = 0;
	private int maxvitalwarm = 0;
	private int minvitalwarm = 0;
	private int maxpulse = 0;
	private int minpulse = 0;

	/**
	 * Static, so every instance shares them and the last constructor call wins. The queries insert
	 * them into the SQL text as plain numbers.
	 */
	private static int savheadid = 0;
	private static int savdate = 0;

	/**
	 * Connection and helpers are recreated and then closed by setInitial and by updateData each
	 * time; no connection stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;

	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportHead;

	private LogWrite logWrite = new LogWrite();
	/**
	 * fmt1 ("##0") prints a whole number with no grouping, e.g. 130 gives "130". fmt2 ("#0.0")
	 * always prints one decimal, e.g. 5 gives "5.0" and 36.5 gives "36.5".
	 */
	private DecimalFormat fmt1 = new DecimalFormat("##0");
	private DecimalFormat fmt2 = new DecimalFormat("#0.0");
	private ItemCheck itemCheck = new ItemCheck();

	/**
	 * model is passed to JDialog as the modal flag. When it is true, setVisible(true) at the end
	 * blocks until the dialog is hidden, so the constructor returns only after the user leaves.
	 * The static ids must be set before setItem, because setItem ends in setInitial, which queries
	 * with them.
	 */
	public Report1121(JDialog d, String title, boolean model, int lnkheadid, int lnkdate) {
		
		// モーダルダイアログの表示
		super(d, title, model);

		// コンストラクタ
		savheadid = lnkheadid;
		savdate = lnkdate;
		setSize(790, 640);
		// A null argument centres the dialog on the screen rather than over its owner.
		setLocationRelativeTo(null); 
		add(getJPanel(), null);
		setItem();
		setVisible(true);

	}

	/**
	 * With a null layout every child is placed with setBounds, so all coordinates in this class
	 * are absolute pixels inside this panel.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(730, 710));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * Hides the dialog without disposing it; for a modal dialog this lets the blocked setVisible
	 * call in the constructor return.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(680, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * Cancel reloads the stored row and the previous readings through setInitial, so unsaved edits
	 * are lost. It does not re-enable controls that setGroup has disabled.
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(480, 10, 80, 50);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setInitial();
				}
			});
		}
		return btncan;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(400, 10, 80, 50);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// chkItem stops at the first failing field. Only a successful write locks the
					// form through setGroup and shows the success text; a failed write leaves the
					// message label unchanged.
					if (chkItem()) {
						if (updateData()) {
							setGroup();
							lblmsg.setText("更新しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * Name and kana fields only display text: they cannot take focus, and setInitial fills them
	 * from the joined row.
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 119, 40);
			txtname.setBorder(new LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	private JTextField getTxtkana() {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(140, 20, 149, 40);
			txtkana.setBorder(new LineBorder(new Color(100,100,100)));
			txtkana.setOpaque(false);
			txtkana.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtkana.setFocusable(false);
		}
		return txtkana;
	}

	/**
	 * ix picks the digit. posx = 30 + ix * 50 gives columns 30, 80 and 130, so each button sits
	 * over one digit of the 149-pixel field at x 30. A click parses the field, lets setBlood
	 * change that digit, writes the result back and returns focus to the field, because the
	 * buttons cannot take focus.
	 */
	private JButton getBtnhplus1(final int ix) {
		if (btnhplus1[ix] == null) {
			btnhplus1[ix] = new JButton();
			int posx = 30 + ix * 50;
			btnhplus1[ix].setBounds(posx, 105, 49, 49);
			btnhplus1[ix].setText("+");
			btnhplus1[ix].setFocusable(false);
			btnhplus1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					// Text that is not an integer, including an empty field, counts as 0.
					try {wknumber = Integer.parseInt(txthblood1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("+", wknumber, ix);
					String strnumber = "";
					// The hundreds button blanks the field when the result is 0; the tens and ones
					// buttons always show the number. Example: hundreds + on 238 gives digits
					// 0,3,8, shown as "38"; hundreds - on 100 gives 0 and the field is cleared.
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txthblood1.setText(strnumber);
					txthblood1.requestFocus();
				}
			});
		}
		return btnhplus1[ix];
	}

	/**
	 * First systolic field. Enter validates it with chkhblood1 and moves on only when the check
	 * passes. Gaining focus turns it yellow and selects all text, so typing replaces the value.
	 */
	private JTextField getTxthblood1() {
		if (txthblood1 == null) {
			txthblood1 = new JTextField();
			txthblood1.setBounds(30, 155, 149, 49);
			txthblood1.setHorizontalAlignment(SwingConstants.CENTER);
			txthblood1.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txthblood1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						// Enter chain for the first row: systolic, diastolic, temperature, pulse,
						// then back to systolic. Each step moves only when its check passes.
						if (chkhblood1()) {
							txtlblood1.requestFocus();
						}
					}
				}
			});
			txthblood1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// Passing null lifts any character-subset restriction on the input method for
					// this field.
					txthblood1.getInputContext().setCharacterSubsets(null);
					txthblood1.setBackground(new Color(255, 255, 0));
					txthblood1.selectAll();
				}
				public void focusLost(FocusEvent e) {
					// Turning white on focus loss also removes the pink background that setInitial
					// uses for a systolic value with no record behind it.
					txthblood1.setBackground(new Color(255, 255, 255));
				}
			});
			txthblood1.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					// A rotation of -1, wheel away from the user, lowers the value by one and 1
					// raises it. Larger rotations from fast scrolling are ignored. Text that is
					// not an integer, including an empty field, counts as 0 as with the buttons.
					if (e.getWheelRotation() == -1) {
						int value;
						try {value = Integer.parseInt(txthblood1.getText());} catch (NumberFormatException err) {value = 0;}
						value--;
						txthblood1.setText(fmt1.format(value));
					} else if (e.getWheelRotation() == 1) {
						int value;
						try {value = Integer.parseInt(txthblood1.getText());} catch (NumberFormatException err) {value = 0;}
						value++;
						txthblood1.setText(fmt1.format(value));
					}
				}

			});
		}
		return txthblood1;
	}

	/**
	 * Same as the plus buttons one row lower (y 205), but setBlood lowers the digit. Example: ones
	 * - on 120 wraps 0 to 9 and gives 129.
	 */
	private JButton getBtnhsubt1(final int ix) {
		if (btnhsubt1[ix] == null) {
			btnhsubt1[ix] = new JButton();
			int posx = 30 + ix * 50;
			btnhsubt1[ix].setBounds(posx, 205, 49, 49);
			btnhsubt1[ix].setText("-");
			btnhsubt1[ix].setFocusable(false);
			btnhsubt1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txthblood1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txthblood1.setText(strnumber);
					txthblood1.requestFocus();
				}
			});
		}
		return btnhsubt1[ix];
	}

	/**
	 * Diastolic first-reading buttons in columns 200, 250 and 300, over the field at x 200. They
	 * follow the same digit rules and blanking as the systolic buttons.
	 */
	private JButton getBtnlplus1(final int ix) {
		if (btnlplus1[ix] == null) {
			btnlplus1[ix] = new JButton();
			int posx = 200 + ix * 50;
			btnlplus1[ix].setBounds(posx, 105, 49, 49);
			btnlplus1[ix].setText("+");
			btnlplus1[ix].setFocusable(false);
			btnlplus1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtlblood1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtlblood1.setText(strnumber);
					txtlblood1.requestFocus();
				}
			});
		}
		return btnlplus1[ix];
	}

	/**
	 * First diastolic field. Enter runs chklblood1 and, if it passes, jumps to the first
	 * temperature.
	 */
	private JTextField getTxtlblood1() {
		if (txtlblood1 == null) {
			txtlblood1 = new JTextField();
			txtlblood1.setBounds(200, 155, 149, 49);
			txtlblood1.setHorizontalAlignment(SwingConstants.CENTER);
			txtlblood1.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtlblood1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chklblood1()) {
							txtwarm1.requestFocus();
						}
					}
				}
			});
			txtlblood1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtlblood1.getInputContext().setCharacterSubsets(null);
					txtlblood1.setBackground(new Color(255, 255, 0));
					txtlblood1.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtlblood1.setBackground(new Color(255, 255, 255));
				}
			});
			txtlblood1.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					// The wheel steps the same way as on the first systolic field: one per notch,
					// and unparsable text starts from 0.
					if (e.getWheelRotation() == -1) {
						int value;
						try {value = Integer.parseInt(txtlblood1.getText());} catch (NumberFormatException err) {value = 0;}
						value--;
						txtlblood1.setText(fmt1.format(value));
					} else if (e.getWheelRotation() == 1) {
						int value;
						try {value = Integer.parseInt(txtlblood1.getText());} catch (NumberFormatException err) {value = 0;}
						value++;
						txtlblood1.setText(fmt1.format(value));
					}
				}

			});
		}
		return txtlblood1;
	}

	/**
	 * Diastolic minus buttons; each one lowers its digit with the same wrap rules.
	 */
	private JButton getBtnlsubt1(final int ix) {
		if (btnlsubt1[ix] == null) {
			btnlsubt1[ix] = new JButton();
			int posx = 200 + ix * 50;
			btnlsubt1[ix].setBounds(posx, 205, 49, 49);
			btnlsubt1[ix].setText("-");
			btnlsubt1[ix].setFocusable(false);
			btnlsubt1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtlblood1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtlblood1.setText(strnumber);
					txtlblood1.requestFocus();
				}
			});
		}
		return btnlsubt1[ix];
	}

	/**
	 * Copies both first-reading pressures into the retest fields as they are, without checks, and
	 * focuses the retest systolic field.
	 */
	private JButton getBtnbloodcpy() {
		if (btnbloodcpy == null) {
			btnbloodcpy = new JButton();
			btnbloodcpy.setBounds(20, 265, 99, 24);
			btnbloodcpy.setText("血圧再検");
			btnbloodcpy.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnbloodcpy.setFocusable(false);
			btnbloodcpy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txthblood2.setText(txthblood1.getText());
					txtlblood2.setText(txtlblood1.getText());
					txthblood2.requestFocus();
				}
			});
		}
		return btnbloodcpy;
	}

	/**
	 * Retest systolic buttons. They parse like the first row, so an empty retest field counts as
	 * 0: hundreds + on a blank field gives 100, and tens + gives 10.
	 */
	private JButton getBtnhplus2(final int ix) {
		if (btnhplus2[ix] == null) {
			btnhplus2[ix] = new JButton();
			int posx = 30 + ix * 50;
			btnhplus2[ix].setBounds(posx, 325, 49, 49);
			btnhplus2[ix].setText("+");
			btnhplus2[ix].setFocusable(false);
			btnhplus2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txthblood2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txthblood2.setText(strnumber);
					txthblood2.requestFocus();
				}
			});
		}
		return btnhplus2[ix];
	}

	/**
	 * Retest systolic field. Enter chain for the retest row: systolic, diastolic, temperature,
	 * pulse, then back to systolic.
	 */
	private JTextField getTxthblood2() {
		if (txthblood2 == null) {
			txthblood2 = new JTextField();
			txthblood2.setBounds(30, 375, 149, 49);
			txthblood2.setHorizontalAlignment(SwingConstants.CENTER);
			txthblood2.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txthblood2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkhblood2()) {
							txtlblood2.requestFocus();
						}
					}
				}
			});
			txthblood2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txthblood2.getInputContext().setCharacterSubsets(null);
					txthblood2.setBackground(new Color(255, 255, 0));
					txthblood2.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txthblood2.setBackground(new Color(255, 255, 255));
				}
			});
			txthblood2.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						// Unlike the first row, any text that is not an optionally signed run of
						// digits, including an empty field, starts from 130. The first notch on a
						// blank field therefore gives 129 or 131.
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txthblood2.getText());
						int value = 0;
						if (isNumeric) {value = Integer.parseInt(txthblood2.getText());} else {value = 130;}
						value--;
						txthblood2.setText(fmt1.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txthblood2.getText());
						int value = 0;
						if (isNumeric) {value = Integer.parseInt(txthblood2.getText());} else {value = 130;}
						value++;
						txthblood2.setText(fmt1.format(value));
					}
				}

			});
		}
		return txthblood2;
	}

	/**
	 * Retest systolic minus buttons at y 425, with the same digit rules as the first row.
	 */
	private JButton getBtnhsubt2(final int ix) {
		if (btnhsubt2[ix] == null) {
			btnhsubt2[ix] = new JButton();
			int posx = 30 + ix * 50;
			btnhsubt2[ix].setBounds(posx, 425, 49, 49);
			btnhsubt2[ix].setText("-");
			btnhsubt2[ix].setFocusable(false);
			btnhsubt2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txthblood2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txthblood2.setText(strnumber);
					txthblood2.requestFocus();
				}
			});
		}
		return btnhsubt2[ix];
	}

	/**
	 * Retest diastolic plus buttons in columns 200, 250 and 300 at y 325.
	 */
	private JButton getBtnlplus2(final int ix) {
		if (btnlplus2[ix] == null) {
			btnlplus2[ix] = new JButton();
			int posx = 200 + ix * 50;
			btnlplus2[ix].setBounds(posx, 325, 49, 49);
			btnlplus2[ix].setText("+");
			btnlplus2[ix].setFocusable(false);
			btnlplus2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtlblood2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtlblood2.setText(strnumber);
					txtlblood2.requestFocus();
				}
			});
		}
		return btnlplus2[ix];
	}

	/**
	 * Retest diastolic field. Enter runs chklblood2 and, if it passes, jumps to the retest
	 * temperature.
	 */
	private JTextField getTxtlblood2() {
		if (txtlblood2 == null) {
			txtlblood2 = new JTextField();
			txtlblood2.setBounds(200, 375, 149, 49);
			txtlblood2.setHorizontalAlignment(SwingConstants.CENTER);
			txtlblood2.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtlblood2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chklblood2()) {
							txtwarm2.requestFocus();
						}
					}
				}
			});
			txtlblood2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtlblood2.getInputContext().setCharacterSubsets(null);
					txtlblood2.setBackground(new Color(255, 255, 0));
					txtlblood2.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtlblood2.setBackground(new Color(255, 255, 255));
				}
			});
			txtlblood2.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txtlblood2.getText());
						int value = 0;
						// A blank or non-integer retest diastolic value starts from 80, the same
						// default setInitial gives the first reading.
						if (isNumeric) {value = Integer.parseInt(txtlblood2.getText());} else {value = 80;}
						value--;
						txtlblood2.setText(fmt1.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txtlblood2.getText());
						int value = 0;
						if (isNumeric) {value = Integer.parseInt(txtlblood2.getText());} else {value = 80;}
						value++;
						txtlblood2.setText(fmt1.format(value));
					}
				}

			});
		}
		return txtlblood2;
	}

	/**
	 * Retest diastolic minus buttons.
	 */
	private JButton getBtnlsubt2(final int ix) {
		if (btnlsubt2[ix] == null) {
			btnlsubt2[ix] = new JButton();
			int posx = 200 + ix * 50;
			btnlsubt2[ix].setBounds(posx, 425, 49, 49);
			btnlsubt2[ix].setText("-");
			btnlsubt2[ix].setFocusable(false);
			btnlsubt2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtlblood2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setBlood("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtlblood2.setText(strnumber);
					txtlblood2.requestFocus();
				}
			});
		}
		return btnlsubt2[ix];
	}

	/**
	 * Clears only the two retest pressures. updateData stores a blank retest as 0, and setInitial
	 * shows 0 as blank again.
	 */
	private JButton getBtnbloodclr() {
		if (btnbloodclr == null) {
			btnbloodclr = new JButton();
			btnbloodclr.setBounds(260, 485, 99, 24);
			btnbloodclr.setText("クリア");
			btnbloodclr.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnbloodclr.setFocusable(false);
			btnbloodclr.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txthblood2.setText("");
					txtlblood2.setText("");
				}
			});
		}
		return btnbloodclr;
	}

	/**
	 * Columns are 390 and 440 for the tens and ones of degrees, and 510 (410 + 2 * 50) for the
	 * tenths. This leaves x 490 to 510 for the "." label between them.
	 */
	private JButton getBtnwarmplus1(final int ix) {
		if (btnwarmplus1[ix] == null) {
			btnwarmplus1[ix] = new JButton();
			int posx = 0;
			if (ix != 2){posx = 390 + ix * 50;} else {posx = 410 + ix * 50;}
			btnwarmplus1[ix].setBounds(posx, 105, 49, 49);
			btnwarmplus1[ix].setText("+");
			btnwarmplus1[ix].setFocusable(false);
			btnwarmplus1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					double wknumber = 0;
					// Parsed as a double; text that is not a number counts as 0.0.
					try {wknumber = Double.parseDouble(txtwarm1.getText());} catch (NumberFormatException err) {wknumber = 0.0;}
					double intnumber = setWarm("+", wknumber, ix);
					String strnumber = "";
					// The tens-of-degrees button blanks the field when setWarm returns 0. Example:
					// from a blank field (0.0), tens + gives 10.0 and tenths + gives "0.1".
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt2.format(intnumber);}} else {strnumber = fmt2.format(intnumber);}
					txtwarm1.setText(strnumber);
					txtwarm1.requestFocus();
				}
			});
		}
		return btnwarmplus1[ix];
	}

	/**
	 * First temperature field. Enter runs chkwarm1 and, if it passes, moves to the first pulse.
	 */
	private JTextField getTxtwarm1() {
		if (txtwarm1 == null) {
			txtwarm1 = new JTextField();
			txtwarm1.setBounds(390, 155, 169, 49);
			txtwarm1.setHorizontalAlignment(SwingConstants.CENTER);
			txtwarm1.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtwarm1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkwarm1()) {
							txtpulse1.requestFocus();
						}
					}
				}
			});
			txtwarm1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtwarm1.getInputContext().setCharacterSubsets(null);
					txtwarm1.setBackground(new Color(255, 255, 0));
					txtwarm1.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtwarm1.setBackground(new Color(255, 255, 255));
				}
			});
			txtwarm1.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						double value;
						try {value = Double.parseDouble(txtwarm1.getText());} catch (NumberFormatException err) {value = 0.0;}
						// The wheel steps by 0.1 degree and unparsable text starts from 0.0. fmt2
						// prints the result with one decimal, e.g. 36.5 minus one notch shows
						// "36.4".
						value -= 0.1;
						txtwarm1.setText(fmt2.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						double value;
						try {value = Double.parseDouble(txtwarm1.getText());} catch (NumberFormatException err) {value = 0.0;}
						value += 0.1;
						txtwarm1.setText(fmt2.format(value));
					}
				}

			});
		}
		return txtwarm1;
	}

	/**
	 * Temperature minus buttons for the first reading, using the same column layout as the plus
	 * buttons.
	 */
	private JButton getBtnwarmsubt1(final int ix) {
		if (btnwarmsubt1[ix] == null) {
			btnwarmsubt1[ix] = new JButton();
			int posx = 0;
			if (ix != 2){posx = 390 + ix * 50;} else {posx = 410 + ix * 50;}
			btnwarmsubt1[ix].setBounds(posx, 205, 49, 49);
			btnwarmsubt1[ix].setText("-");
			btnwarmsubt1[ix].setFocusable(false);
			btnwarmsubt1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					double wknumber = 0;
					try {wknumber = Double.parseDouble(txtwarm1.getText());} catch (NumberFormatException err) {wknumber = 0.0;}
					double intnumber = setWarm("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt2.format(intnumber);}} else {strnumber = fmt2.format(intnumber);}
					txtwarm1.setText(strnumber);
					txtwarm1.requestFocus();
				}
			});
		}
		return btnwarmsubt1[ix];
	}

	/**
	 * Copies the first temperature text into the retest field and focuses it.
	 */
	private JButton getBtnwarmcpy() {
		if (btnwarmcpy == null) {
			btnwarmcpy = new JButton();
			btnwarmcpy.setBounds(380, 265, 99, 24);
			btnwarmcpy.setText("体温再検");
			btnwarmcpy.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnwarmcpy.setFocusable(false);
			btnwarmcpy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txtwarm2.setText(txtwarm1.getText());
					txtwarm2.requestFocus();
				}
			});
		}
		return btnwarmcpy;
	}

	/**
	 * Retest temperature plus buttons at y 325, in the same columns as the first row.
	 */
	private JButton getBtnwarmplus2(final int ix) {
		if (btnwarmplus2[ix] == null) {
			btnwarmplus2[ix] = new JButton();
			int posx = 0;
			if (ix != 2){posx = 390 + ix * 50;} else {posx = 410 + ix * 50;}
			btnwarmplus2[ix].setBounds(posx, 325, 49, 49);
			btnwarmplus2[ix].setText("+");
			btnwarmplus2[ix].setFocusable(false);
			btnwarmplus2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					double wknumber = 0;
					try {wknumber = Double.parseDouble(txtwarm2.getText());} catch (NumberFormatException err) {wknumber = 0.0;}
					double intnumber = setWarm("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt2.format(intnumber);}} else {strnumber = fmt2.format(intnumber);}
					txtwarm2.setText(strnumber);
					txtwarm2.requestFocus();
				}
			});
		}
		return btnwarmplus2[ix];
	}

	/**
	 * Retest temperature field. Enter runs chkwarm2 and, if it passes, moves to the retest pulse.
	 */
	private JTextField getTxtwarm2() {
		if (txtwarm2 == null) {
			txtwarm2 = new JTextField();
			txtwarm2.setBounds(390, 375, 169, 49);
			txtwarm2.setHorizontalAlignment(SwingConstants.CENTER);
			txtwarm2.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtwarm2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkwarm2()) {
							txtpulse2.requestFocus();
						}
					}
				}
			});
			txtwarm2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtwarm2.getInputContext().setCharacterSubsets(null);
					txtwarm2.setBackground(new Color(255, 255, 0));
					txtwarm2.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtwarm2.setBackground(new Color(255, 255, 255));
				}
			});
			txtwarm2.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						// Matches an optional minus, an integer part with no leading zeros and an
						// optional fraction. "36.5" and "0.5" match; "" and ".5" fall back to
						// 36.5.
						boolean isNumeric = Pattern.matches("^-?(0|[1-9]\\d*)(\\.\\d+|)$", txtwarm2.getText());
						double value = 0;
						if (isNumeric) {value = Double.parseDouble(txtwarm2.getText());} else {value = 36.5;}
						value -= 0.1;
						txtwarm2.setText(fmt2.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						boolean isNumeric = Pattern.matches("^-?(0|[1-9]\\d*)(\\.\\d+|)$", txtwarm2.getText());
						double value = 0;
						if (isNumeric) {value = Double.parseDouble(txtwarm2.getText());} else {value = 36.5;}
						value += 0.1;
						txtwarm2.setText(fmt2.format(value));
					}
				}
			});
		}
		return txtwarm2;
	}

	/**
	 * Retest temperature minus buttons, with the same blanking rule for the tens-of-degrees
	 * button.
	 */
	private JButton getBtnwarmsubt2(final int ix) {
		if (btnwarmsubt2[ix] == null) {
			btnwarmsubt2[ix] = new JButton();
			int posx = 0;
			if (ix != 2){posx = 390 + ix * 50;} else {posx = 410 + ix * 50;}
			btnwarmsubt2[ix].setBounds(posx, 425, 49, 49);
			btnwarmsubt2[ix].setText("-");
			btnwarmsubt2[ix].setFocusable(false);
			btnwarmsubt2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					double wknumber = 0;
					try {wknumber = Double.parseDouble(txtwarm2.getText());} catch (NumberFormatException err) {wknumber = 0.0;}
					double intnumber = setWarm("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0.0) {strnumber = fmt2.format(intnumber);}} else {strnumber = fmt2.format(intnumber);}
					txtwarm2.setText(strnumber);
					txtwarm2.requestFocus();
				}
			});
		}
		return btnwarmsubt2[ix];
	}

	/**
	 * Clears only the retest temperature.
	 */
	private JButton getBtnwarmclr() {
		if (btnwarmclr == null) {
			btnwarmclr = new JButton();
			btnwarmclr.setBounds(470, 485, 99, 24);
			btnwarmclr.setText("クリア");
			btnwarmclr.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnwarmclr.setFocusable(false);
			btnwarmclr.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txtwarm2.setText("");
				}
			});
		}
		return btnwarmclr;
	}

	/**
	 * Pulse buttons in columns 600, 650 and 700, over the field at x 600; they change one digit
	 * through setPulse.
	 */
	private JButton getBtnpulseplus1(final int ix) {
		if (btnpulseplus1[ix] == null) {
			btnpulseplus1[ix] = new JButton();
			int posx = 600 + ix * 50;
			btnpulseplus1[ix].setBounds(posx, 105, 49, 49);
			btnpulseplus1[ix].setText("+");
			btnpulseplus1[ix].setFocusable(false);
			btnpulseplus1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtpulse1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setPulse("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtpulse1.setText(strnumber);
					txtpulse1.requestFocus();
				}
			});
		}
		return btnpulseplus1[ix];
	}

	/**
	 * First pulse field. Enter runs chkpulse1 and, if it passes, wraps round to the first systolic
	 * field.
	 */
	private JTextField getTxtpulse1() {
		if (txtpulse1 == null) {
			txtpulse1 = new JTextField();
			txtpulse1.setBounds(600, 155, 149, 49);
			txtpulse1.setHorizontalAlignment(SwingConstants.CENTER);
			txtpulse1.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtpulse1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkpulse1()) {
							txthblood1.requestFocus();
						}
					}
				}
			});
			txtpulse1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpulse1.getInputContext().setCharacterSubsets(null);
					txtpulse1.setBackground(new Color(255, 255, 0));
					txtpulse1.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtpulse1.setBackground(new Color(255, 255, 255));
				}
			});
			txtpulse1.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						int value;
						try {value = Integer.parseInt(txtpulse1.getText());} catch (NumberFormatException err) {value = 0;}
						value--;
						txtpulse1.setText(fmt1.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						int value;
						try {value = Integer.parseInt(txtpulse1.getText());} catch (NumberFormatException err) {value = 0;}
						value++;
						txtpulse1.setText(fmt1.format(value));
					}
				}

			});
		}
		return txtpulse1;
	}

	/**
	 * First pulse minus buttons.
	 */
	private JButton getBtnpulsesubt1(final int ix) {
		if (btnpulsesubt1[ix] == null) {
			btnpulsesubt1[ix] = new JButton();
			int posx = 600 + ix * 50;
			btnpulsesubt1[ix].setBounds(posx, 205, 49, 49);
			btnpulsesubt1[ix].setText("-");
			btnpulsesubt1[ix].setFocusable(false);
			btnpulsesubt1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtpulse1.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setPulse("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtpulse1.setText(strnumber);
					txtpulse1.requestFocus();
				}
			});
		}
		return btnpulsesubt1[ix];
	}

	/**
	 * Copies the first pulse text into the retest field and focuses it.
	 */
	private JButton getBtnpulsecpy() {
		if (btnpulsecpy == null) {
			btnpulsecpy = new JButton();
			btnpulsecpy.setBounds(590, 265, 99, 24);
			btnpulsecpy.setText("脈拍再検");
			btnpulsecpy.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnpulsecpy.setFocusable(false);
			btnpulsecpy.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txtpulse2.setText(txtpulse1.getText());
					txtpulse2.requestFocus();
				}
			});
		}
		return btnpulsecpy;
	}

	/**
	 * Retest pulse plus buttons.
	 */
	private JButton getBtnpulseplus2(final int ix) {
		if (btnpulseplus2[ix] == null) {
			btnpulseplus2[ix] = new JButton();
			int posx = 600 + ix * 50;
			btnpulseplus2[ix].setBounds(posx, 325, 49, 49);
			btnpulseplus2[ix].setText("+");
			btnpulseplus2[ix].setFocusable(false);
			btnpulseplus2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtpulse2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setPulse("+", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtpulse2.setText(strnumber);
					txtpulse2.requestFocus();
				}
			});
		}
		return btnpulseplus2[ix];
	}

	/**
	 * Retest pulse field. Enter runs chkpulse2 and, if it passes, wraps round to the retest
	 * systolic field.
	 */
	private JTextField getTxtpulse2() {
		if (txtpulse2 == null) {
			txtpulse2 = new JTextField();
			txtpulse2.setBounds(600, 375, 149, 49);
			txtpulse2.setHorizontalAlignment(SwingConstants.CENTER);
			txtpulse2.setFont(new Font("ＭＳ ゴシック", Font.BOLD, 24));
			txtpulse2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						if (chkpulse2()) {
							txthblood2.requestFocus();
						}
					}
				}
			});
			txtpulse2.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					txtpulse2.getInputContext().setCharacterSubsets(null);
					txtpulse2.setBackground(new Color(255, 255, 0));
					txtpulse2.selectAll();
				}
				public void focusLost(FocusEvent e) {
					txtpulse2.setBackground(new Color(255, 255, 255));
				}
			});
			txtpulse2.addMouseWheelListener(new MouseWheelListener() {

				public void mouseWheelMoved(MouseWheelEvent e) {
					if (e.getWheelRotation() == -1) {
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txtpulse2.getText());
						int value = 0;
						// A blank or non-integer retest pulse starts from 60, the first-reading
						// default.
						if (isNumeric) {value = Integer.parseInt(txtpulse2.getText());} else {value = 60;}
						value--;
						txtpulse2.setText(fmt1.format(value));
					}
					else if (e.getWheelRotation() == 1) {
						boolean isNumeric = Pattern.matches("^[-]?[0-9]+$", txtpulse2.getText());
						int value = 0;
						if (isNumeric) {value = Integer.parseInt(txtpulse2.getText());} else {value = 60;}
						value++;
						txtpulse2.setText(fmt1.format(value));
					}
				}

			});
		}
		return txtpulse2;
	}

	/**
	 * Retest pulse minus buttons.
	 */
	private JButton getBtnpulsesubt2(final int ix) {
		if (btnpulsesubt2[ix] == null) {
			btnpulsesubt2[ix] = new JButton();
			int posx = 600 + ix * 50;
			btnpulsesubt2[ix].setBounds(posx, 425, 49, 49);
			btnpulsesubt2[ix].setText("-");
			btnpulsesubt2[ix].setFocusable(false);
			btnpulsesubt2[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int wknumber = 0;
					try {wknumber = Integer.parseInt(txtpulse2.getText());} catch (NumberFormatException err) {wknumber = 0;}
					int intnumber = setPulse("-", wknumber, ix);
					String strnumber = "";
					if (ix == 0) {if (intnumber != 0) {strnumber = fmt1.format(intnumber);}} else {strnumber = fmt1.format(intnumber);}
					txtpulse2.setText(strnumber);
					txtpulse2.requestFocus();
				}
			});
		}
		return btnpulsesubt2[ix];
	}

	/**
	 * Clears only the retest pulse.
	 */
	private JButton getBtnpulseclr() {
		if (btnpulseclr == null) {
			btnpulseclr = new JButton();
			btnpulseclr.setBounds(660, 485, 99, 24);
			btnpulseclr.setText("クリア");
			btnpulseclr.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnpulseclr.setFocusable(false);
			btnpulseclr.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					txtpulse2.setText("");
				}
			});
		}
		return btnpulseclr;
	}

	/**
	 * Its selected state is the retest-wait flag. setInitial selects it when vitalflg is 1, and
	 * updateData stores 1 when it is selected and 0 otherwise.
	 */
	private JToggleButton getTglretry() {
		if (tglretry == null) {
			tglretry = new JToggleButton();
			tglretry.setBounds(20, 520, 99, 49);
			tglretry.setText("再検待ち");
			tglretry.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
				} 
			});
		}
		return tglretry;
	}

	/**
	 * Creates every component and adds it to jPanel, so it needs the panel from getJPanel first.
	 * The loops create all three buttons of every digit array, which setGroup later relies on.
	 * setInitial comes last because it writes into the fields created here.
	 */
	private void setItem() {

		// Grey header over the first blood-pressure block. The other headers follow the same
		// pattern: y 70 for first readings and y 290 for retests.
		lblblood1 = new JLabel();
		lblblood1.setBounds(20,70,339,24);
		lblblood1.setBackground(new Color(210, 210, 210));
		lblblood1.setOpaque(true);
		lblblood1.setBorder(new LineBorder(Color.BLACK));
		lblblood1.setHorizontalAlignment(SwingConstants.CENTER);
		lblblood1.setText("血圧");
		jPanel.add(lblblood1);

		lbllitblood1 = new JLabel();
		// "/" separator between the systolic field (x 30 to 179) and the diastolic field (x 200 to
		// 349).
		lbllitblood1.setBounds(180,155,20,49);
		lbllitblood1.setHorizontalAlignment(SwingConstants.CENTER);
		lbllitblood1.setText("/");
		jPanel.add(lbllitblood1);

		lblboxblood1 = new JLabel();
		lblboxblood1.setBounds(20,95,339,169);
		lblboxblood1.setOpaque(false);
		lblboxblood1.setBorder(new LineBorder(Color.BLACK));
		lblboxblood1.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxblood1.setText("");
		jPanel.add(lblboxblood1);

		lblblood2 = new JLabel();
		lblblood2.setBounds(20,290,339,24);
		lblblood2.setBackground(new Color(210, 210, 210));
		lblblood2.setOpaque(true);
		lblblood2.setBorder(new LineBorder(Color.BLACK));
		lblblood2.setHorizontalAlignment(SwingConstants.CENTER);
		lblblood2.setText("再検血圧");
		jPanel.add(lblblood2);

		lbllitblood2 = new JLabel();
		lbllitblood2.setBounds(180,375,20,49);
		lbllitblood2.setHorizontalAlignment(SwingConstants.CENTER);
		lbllitblood2.setText("/");
		jPanel.add(lbllitblood2);

		lblboxblood2 = new JLabel();
		lblboxblood2.setBounds(20,315,339,169);
		lblboxblood2.setOpaque(false);
		lblboxblood2.setBorder(new LineBorder(Color.BLACK));
		lblboxblood2.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxblood2.setText("");
		jPanel.add(lblboxblood2);

		lblwarm1 = new JLabel();
		lblwarm1.setBounds(380,70,189,24);
		lblwarm1.setBackground(new Color(210, 210, 210));
		lblwarm1.setOpaque(true);
		lblwarm1.setBorder(new LineBorder(Color.BLACK));
		lblwarm1.setHorizontalAlignment(SwingConstants.CENTER);
		lblwarm1.setText("体温");
		jPanel.add(lblwarm1);

		lbllitwarm1 = new JLabel();
		// The decimal point sits between the degree digits and the tenths button column at x 510.
		lbllitwarm1.setBounds(490,155,20,49);
		lbllitwarm1.setHorizontalAlignment(SwingConstants.CENTER);
		lbllitwarm1.setText(".");
		jPanel.add(lbllitwarm1);

		lblboxwarm1 = new JLabel();
		lblboxwarm1.setBounds(380,95,189,169);
		lblboxwarm1.setOpaque(false);
		lblboxwarm1.setBorder(new LineBorder(Color.BLACK));
		lblboxwarm1.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxwarm1.setText("");
		jPanel.add(lblboxwarm1);

		lblwarm2 = new JLabel();
		lblwarm2.setBounds(380,290,189,24);
		lblwarm2.setBackground(new Color(210, 210, 210));
		lblwarm2.setOpaque(true);
		lblwarm2.setBorder(new LineBorder(Color.BLACK));
		lblwarm2.setHorizontalAlignment(SwingConstants.CENTER);
		lblwarm2.setText("再検体温");
		jPanel.add(lblwarm2);

		lbllitwarm2 = new JLabel();
		lbllitwarm2.setBounds(490,380,20,49);
		lbllitwarm2.setHorizontalAlignment(SwingConstants.CENTER);
		lbllitwarm2.setText(".");
		jPanel.add(lbllitwarm2);

		lblboxwarm2 = new JLabel();
		lblboxwarm2.setBounds(380,315,189,169);
		lblboxwarm2.setOpaque(false);
		lblboxwarm2.setBorder(new LineBorder(Color.BLACK));
		lblboxwarm2.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxwarm2.setText("");
		jPanel.add(lblboxwarm2);

		lblpulse1 = new JLabel();
		lblpulse1.setBounds(590,70,169,24);
		lblpulse1.setBackground(new Color(210, 210, 210));
		lblpulse1.setOpaque(true);
		lblpulse1.setBorder(new LineBorder(Color.BLACK));
		lblpulse1.setHorizontalAlignment(SwingConstants.CENTER);
		lblpulse1.setText("脈拍");
		jPanel.add(lblpulse1);

		lblboxpulse1 = new JLabel();
		lblboxpulse1.setBounds(590,95,169,169);
		lblboxpulse1.setOpaque(false);
		lblboxpulse1.setBorder(new LineBorder(Color.BLACK));
		lblboxpulse1.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxpulse1.setText("");
		jPanel.add(lblboxpulse1);

		lblpulse2 = new JLabel();
		lblpulse2.setBounds(590,290,169,24);
		lblpulse2.setBackground(new Color(210, 210, 210));
		lblpulse2.setOpaque(true);
		lblpulse2.setBorder(new LineBorder(Color.BLACK));
		lblpulse2.setHorizontalAlignment(SwingConstants.CENTER);
		lblpulse2.setText("再検脈拍");
		jPanel.add(lblpulse2);

		lblboxpulse2 = new JLabel();
		lblboxpulse2.setBounds(590,315,169,169);
		lblboxpulse2.setOpaque(false);
		lblboxpulse2.setBorder(new LineBorder(Color.BLACK));
		lblboxpulse2.setHorizontalAlignment(SwingConstants.CENTER);
		lblboxpulse2.setText("");
		jPanel.add(lblboxpulse2);

		lblmsg = new JLabel();
		lblmsg.setBounds(20,600,300,24);
		lblmsg.setForeground(Color.red);
		lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getBtnbloodcpy(), null);
		jPanel.add(getBtnbloodclr(), null);
		jPanel.add(getBtnwarmcpy(), null);
		jPanel.add(getBtnwarmclr(), null);
		jPanel.add(getBtnpulsecpy(), null);
		jPanel.add(getBtnpulseclr(), null);

		jPanel.add(getTxthblood1(), null);
		jPanel.add(getTxtlblood1(), null);
		jPanel.add(getTxthblood2(), null);
		jPanel.add(getTxtlblood2(), null);
		for (int i = 0; i < 3; i++) {
			jPanel.add(getBtnhplus1(i), null);
			jPanel.add(getBtnhsubt1(i), null);
			jPanel.add(getBtnlplus1(i), null);
			jPanel.add(getBtnlsubt1(i), null);
			jPanel.add(getBtnhplus2(i), null);
			jPanel.add(getBtnhsubt2(i), null);
			jPanel.add(getBtnlplus2(i), null);
			jPanel.add(getBtnlsubt2(i), null);
		}

		jPanel.add(getTxtwarm1(), null);
		jPanel.add(getTxtwarm2(), null);
		for (int i = 0; i < 3; i++) {
			jPanel.add(getBtnwarmplus1(i), null);
			jPanel.add(getBtnwarmsubt1(i), null);
			jPanel.add(getBtnwarmplus2(i), null);
			jPanel.add(getBtnwarmsubt2(i), null);
		}

		jPanel.add(getTxtpulse1(), null);
		jPanel.add(getTxtpulse2(), null);
		for (int i = 0; i < 3; i++) {
			jPanel.add(getBtnpulseplus1(i), null);
			jPanel.add(getBtnpulsesubt1(i), null);
			jPanel.add(getBtnpulseplus2(i), null);
			jPanel.add(getBtnpulsesubt2(i), null);
		}

		jPanel.add(getTglretry(), null);

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtkana(), null);

		setInitial();

	}

	/**
	 * Opens a new connection and helpers on each call, reads the report row with its joins, and
	 * fills every field. The finally block closes them whether the read works or not. Any
	 * exception is logged and then swallowed, so the dialog still opens with whatever the fields
	 * held before, which is empty on the first call.
	 */
	private void setInitial() {

		try {

			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportHead = new DbReportHead();

			rsReportHeadJoin = null;
			rsReportHead = null;

			// The CTE narrows reportheadtbl to the row whose id is savheadid. The joins add name
			// columns from userfixedtbl, the userstatetbl row whose sdate to edate range holds
			// savdate, and the cntltbl entry with code CARELEVEL for the row's level. As LEFT
			// JOINs, they give nulls for a missing match instead of dropping the row.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2,userfixed.sex AS sex";
			sqlQuery += ",userstate.sunbath AS sunbath,userstate.monbath AS monbath,userstate.tuebath AS tuebath,userstate.wedbath AS wedbath";
			sqlQuery += ",userstate.thubath AS thubath,userstate.fribath AS fribath,userstate.satbath AS satbath,userstate.meal AS meal";
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += ",cntl.no AS level,cntl.stritem01 AS levelname,cntl.stritem02 AS levelmark";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";

			// A null result means no row. The fields then keep their text and getBefor is not
			// called, so the bounds keep their earlier values (0 on the first load).
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			if (rsReportHeadJoin != null) {

				// 前回情報の取得
				getBefor(savdate, rsReportHeadJoin.getInt("userid"));

				// 表示データの編集
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));

				// A stored 0 means nothing was recorded. The first reading then takes the previous
				// report's value from getBefor, and only when that is 0 too does it use the fixed
				// default 130, shown on a pink background.
				if (rsReportHeadJoin.getInt("highblood1") == 0) {
					if (savhighblood == 0) {
						txthblood1.setText("130");
						for (int i = 0;i < 3;i++) {
							txthblood1.setBackground(new Color(255, 240, 240));
						}
					} else {
						txthblood1.setText(fmt1.format(savhighblood));
					}
				} else {
					int wknum = rsReportHeadJoin.getInt("highblood1"); 
					txthblood1.setText(fmt1.format(wknum));
				}
				if (rsReportHeadJoin.getInt("lowblood1") == 0) {
					if (savlowblood == 0) {
						txtlblood1.setText("80");
					} else {
						txtlblood1.setText(fmt1.format(savlowblood));
					}
				} else {
					int wknum = rsReportHeadJoin.getInt("lowblood1");
					txtlblood1.setText(fmt1.format(wknum));
				}
				// Retest values have no fallback: 0 shows as an empty field, which matches how
				// updateData stores an empty retest.
				if (rsReportHeadJoin.getInt("highblood2") == 0) {
					txthblood2.setText("");
				} else {
					int wknum = rsReportHeadJoin.getInt("highblood2");
					txthblood2.setText(fmt1.format(wknum));
				}
				if (rsReportHeadJoin.getInt("lowblood2") == 0) {
					txtlblood2.setText("");
				} else {
					int wknum = rsReportHeadJoin.getInt("lowblood2");
					txtlblood2.setText(fmt1.format(wknum));
				}
				// Temperature is read with getDouble and printed with fmt2, e.g. a previous 36.8
				// shows "36.8"; the fixed default is 36.5.
				if (rsReportHeadJoin.getDouble("vitalwarm1") == 0) {
					if (savvitalwarm == 0) {
						txtwarm1.setText("36.5");
					} else {
						double wknum = savvitalwarm;
						txtwarm1.setText(fmt2.format(wknum));
					}
				} else {
					double wknum = rsReportHeadJoin.getDouble("vitalwarm1");
					txtwarm1.setText(fmt2.format(wknum));
				}
				if (rsReportHeadJoin.getDouble("vitalwarm2") == 0) {
					txtwarm2.setText("");
				} else {
					double wknum = rsReportHeadJoin.getDouble("vitalwarm2");
					txtwarm2.setText(fmt2.format(wknum));
				}
				// The pulse follows the same fallback, with 60 as the fixed default.
				if (rsReportHeadJoin.getInt("pulse1") == 0) {
					if (savpulse == 0) {
						txtpulse1.setText("60");
					} else {
						int wknum = savpulse;
						txtpulse1.setText(fmt1.format(wknum));
					}
				} else {
					int wknum = rsReportHeadJoin.getInt("pulse1");
					txtpulse1.setText(fmt1.format(wknum));
				}
				if (rsReportHeadJoin.getInt("pulse2") == 0) {
					txtpulse2.setText("");
				} else {
					int wknum = rsReportHeadJoin.getInt("pulse2");
					txtpulse2.setText(fmt1.format(wknum));
				}
				// 再検待ち
				tglretry.setSelected(rsReportHeadJoin.getInt("vitalflg") == 1);

			}

		} catch (Exception e) {
			// Builds a line of the form programname=line Class: message from the top stack frame,
			// passes it to LogWrite, and also prints the trace.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Both helpers are closed, because getBefor reads through dbReportHead during
			// setInitial.
			dbReportHeadJoin.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Locks the form after a successful update. Only Back stays enabled, while Update and Cancel
	 * are disabled along with every field and button. Nothing in this class calls setEnabled(true)
	 * on them again.
	 */
	private void setGroup() {
		btnend.setEnabled(true);
		btnupt.setEnabled(false);
		btncan.setEnabled(false);
		txthblood1.setEnabled(false);
		txtlblood1.setEnabled(false);
		txthblood2.setEnabled(false);
		txtlblood2.setEnabled(false);
		for (int i = 0; i < 3; i++) {
			btnhplus1[i].setEnabled(false);
			btnhsubt1[i].setEnabled(false);
			btnlplus1[i].setEnabled(false);
			btnlsubt1[i].setEnabled(false);
			btnhplus2[i].setEnabled(false);
			btnhsubt2[i].setEnabled(false);
			btnlplus2[i].setEnabled(false);
			btnlsubt2[i].setEnabled(false);
		}
		txtwarm1.setEnabled(false);
		txtwarm2.setEnabled(false);
		for (int i = 0; i < 3; i++) {
			btnwarmplus1[i].setEnabled(false);
			btnwarmsubt1[i].setEnabled(false);
			btnwarmplus2[i].setEnabled(false);
			btnwarmsubt2[i].setEnabled(false);
		}
		txtpulse1.setEnabled(false);
		txtpulse2.setEnabled(false);
		for (int i = 0; i < 3; i++) {
			btnpulseplus1[i].setEnabled(false);
			btnpulsesubt1[i].setEnabled(false);
			btnpulseplus2[i].setEnabled(false);
			btnpulsesubt2[i].setEnabled(false);
		}
		btnbloodcpy.setEnabled(false);
		btnbloodclr.setEnabled(false);
		btnwarmcpy.setEnabled(false);
		btnwarmclr.setEnabled(false);
		btnpulsecpy.setEnabled(false);
		btnpulseclr.setEnabled(false);
		tglretry.setEnabled(false);

	}

	/**
	 * Reads the user's newest report dated strictly before pdate (newest date first, one row). For
	 * each vital it keeps the retest value when that is non-zero, otherwise the first reading.
	 * Resetting the sav values to 0 first means a user with no earlier report gets the fixed
	 * defaults. SQLException goes back to setInitial, which logs it.
	 */
	private void getBefor(int pdate, int puserid) throws SQLException {

		savhighblood = 0;
		savlowblood = 0;
		savvitalwarm = 0;
		savpulse = 0;

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportheadtbl AS reporthead";
		sqlQuery += " WHERE";
		sqlQuery += "     date < " + pdate;
		sqlQuery += " AND userid = " + puserid;
		sqlQuery += " ORDER BY";
		sqlQuery += " date DESC";
		sqlQuery += " LIMIT 1";

		rsReportHead = dbReportHead.readSequential(sqlQuery, programname);
		if (rsReportHead != null) {
			if (rsReportHead.getInt("highblood2") != 0) {
				savhighblood = rsReportHead.getInt("highblood2");
			} else {
				savhighblood = rsReportHead.getInt("highblood1");
			}
			if (rsReportHead.getInt("lowblood2") != 0) {
				savlowblood = rsReportHead.getInt("lowblood2");
			} else {
				savlowblood = rsReportHead.getInt("lowblood1");
			}
			if (rsReportHead.getDouble("vitalwarm2") != 0) {
				savvitalwarm = rsReportHead.getDouble("vitalwarm2");
			} else {
				savvitalwarm = rsReportHead.getDouble("vitalwarm1");
			}
			if (rsReportHead.getInt("pulse2") != 0) {
				savpulse = rsReportHead.getInt("pulse2");
			} else {
				savpulse = rsReportHead.getInt("pulse1");
			}
		}

		// With no previous value a fixed range applies (systolic 40 to 250). Otherwise the bounds
		// scale from that value and are truncated, e.g. a previous systolic of 130 gives 39 to
		// 260.
		if (savhighblood == 0) {
			maxhighblood = 250;
			minhighblood = 40;
		} else {
			maxhighblood = (int) (savhighblood * 2);
			minhighblood = (int) (savhighblood * 0.3);
		}
		// Diastolic is 20 to 150 by default; a previous 80 gives (int)16.0 = 16 to 160.
		if (savlowblood == 0) {
			maxlowblood = 150;
			minlowblood = 20;
		} else {
			maxlowblood = (int) (savlowblood * 2);
			minlowblood = (int) (savlowblood * 0.2);
		}
		// Temperature is 30 to 45 by default; a previous 36.5 gives (int)25.55 = 25 to (int)54.75
		// = 54.
		if (savvitalwarm == 0) {
			maxvitalwarm = 45;
			minvitalwarm = 30;
		} else {
			maxvitalwarm = (int) (savvitalwarm * 1.5);
			minvitalwarm = (int) (savvitalwarm * 0.7);
		}
		// Pulse is 30 to 200 by default; a previous 60 gives 30 to 120.
		if (savpulse == 0) {
			maxpulse = 200;
			minpulse = 30;
		} else {
			maxpulse = (int) (savpulse * 2);
			minpulse = (int) (savpulse * 0.5);
		}

	}
	

	// 血圧設定
	private int setBlood(String pmode, int pnumber, int pix) {

		int intnumber = pnumber;

		// Works on exactly three digits. The loop fills intnum from right to left, so 128 becomes
		// [1,2,8]; digits above the hundreds are dropped, e.g. 1234 gives [2,3,4].
		int wkcnt =  3;
		int[] intnum = new int[3];

		// データを桁毎に配列へ格納し、
		// 桁毎にケースを振り分けて処理する。
		for (int i = wkcnt-1;i >= 0;i--) {
			intnum[i] = intnumber % 10;
			intnumber /= 10;
		}

		// 指定された桁の数値を処理する。
		if (pmode.equals("+")) {
			// The hundreds digit cycles 0, 1, 2, 0 on plus and the other way on minus; a hundreds
			// digit above 2 is left as it is. The other digits wrap 9 to 0 and 0 to 9 without
			// carrying into the next digit, e.g. tens + on 198 gives 108.
			if (pix == 0) {
				if (intnum[pix] == 2) {
					intnum[pix] = 0;
				} else {
					if (intnum[pix] <= 2) {intnum[pix]++;}
				}
			} else {
				if (intnum[pix] == 9) {
					intnum[pix] = 0;
				} else {
					intnum[pix]++;
				}
			}
		} else {
			if (pix == 0) {
				if (intnum[pix] == 0) {
					intnum[pix] = 2;
				} else {
					if (intnum[pix] <= 2) {intnum[pix]--;}
				}
			} else {
				if (intnum[pix] == 0) {
					intnum[pix] = 9;
				} else {
					intnum[pix]--;
				}
			}
		}

		// 配列につかったデータをデータへ入れ替え
		intnumber = 0;
		// Rebuilds the number from the digits, most significant first, e.g. [1,0,8] gives 108.
		for (int i = 0;i < wkcnt;i++) {
			intnumber *= 10;
			intnumber += intnum[i];
		}

		return intnumber;

	}


	// 体温設定
	private double setWarm(String pmode, double pnumber, int pix) {

		// Moves one decimal into the integer part and truncates, so 36.5 becomes 365, i.e.
		// [3,6,5], and the tenths become digit index 2. Anything after the first decimal is lost.
		double dblnumber = pnumber * 10;
		int intnumber = (int)dblnumber;

		int wkcnt =  3;
		int[] intnum = new int[3];

		// データを桁毎に配列へ格納し、
		// 桁毎にケースを振り分けて処理する。
		for (int i = wkcnt-1;i >= 0;i--) {
			intnum[i] = intnumber % 10;
			intnumber /= 10;
		}

		// 指定された桁の数値を処理する。
		if (pmode.equals("+")) {
			// Plus: the tens-of-degrees digit goes 3 to 4 and 4 back to 3, and a digit below 3
			// just counts up. The other digits wrap 9 to 0, e.g. ones + on 39.5 gives 30.5, and
			// tens + on 36.5 gives 46.5.
			intnum[pix]++;
			if (pix == 0) {
				if (intnum[pix] > 4) {
					intnum[pix] = 3;
				}
			} else {
				if (intnum[pix] > 9) {
					intnum[pix] = 0;
				}
			}
		} else {
			// Minus: the tens-of-degrees digit goes 4 to 3, and any digit from 0 to 3 becomes 4.
			// The other digits wrap 0 to 9, e.g. ones - on 30.5 gives 39.5.
			intnum[pix]--;
			if (pix == 0) {
				if (intnum[pix] < 3) {
					intnum[pix] = 4;
				}
			} else {
				if (intnum[pix] < 0) {
					intnum[pix] = 9;
				}
			}
		}

		// 配列につかったデータをデータへ入れ替え
		intnumber = 0;
		for (int i = 0;i < wkcnt;i++) {
			intnumber *= 10;
			intnumber += intnum[i];
		}
		// Moves the decimal point back, e.g. 395 becomes 39.5.
		dblnumber = intnumber;
		dblnumber /= 10;

		return dblnumber;

	}


	// 脈拍設定
	private int setPulse(String pmode, int pnumber, int pix) {

		int intnumber = pnumber;

		int wkcnt =  3;
		int[] intnum = new int[3];

		// データを桁毎に配列へ格納し、
		// 桁毎にケースを振り分けて処理する。
		for (int i = wkcnt-1;i >= 0;i--) {
			intnum[i] = intnumber % 10;
			intnumber /= 10;
		}

		// 指定された桁の数値を処理する。
		if (pmode.equals("+")) {
			// Plus: the hundreds digit goes 0 to 1, and 1 or higher goes to 0. The other digits
			// wrap 9 to 0, e.g. 72 is [0,7,2], so hundreds + gives 172.
			intnum[pix]++;
			if (pix == 0) {
				if (intnum[pix] > 1) {
					intnum[pix] = 0;
				}
			} else {
				if (intnum[pix] > 9) {
					intnum[pix] = 0;
				}
			}
		} else {
			// Minus: the hundreds digit goes 0 to 1 and 1 to 0. The other digits wrap 0 to 9, e.g.
			// ones - on 60 gives 69.
			intnum[pix]--;
			if (pix == 0) {
				if (intnum[pix] < 0) {
					intnum[pix] = 1;
				}
			} else {
				if (intnum[pix] < 0) {
					intnum[pix] = 9;
				}
			}
		}

		// 配列につかったデータをデータへ入れ替え
		intnumber = 0;
		for (int i = 0;i < wkcnt;i++) {
			intnumber *= 10;
			intnumber += intnum[i];
		}

		return intnumber;

	}


	// チェック結果のセット
	private boolean setRtnCode(ItemCheck lnkobj) {

		// When getRtncode is false, copies ItemCheck's error text into the message label and
		// returns false; a passing check leaves the label as it was.
		boolean rtncode = true;
		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;

	}


	// 最高血圧（単検）のチェック
	private boolean chkhblood1() {

		// checkinteger gets the current bounds, and the object it returns replaces itemCheck. Only
		// after it passes is the text parsed and tested against minhighblood and maxhighblood,
		// with this class's own message on failure.
		itemCheck = itemCheck.checkinteger(txthblood1.getText(), maxhighblood, minhighblood, true, "最高血圧");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int hblood = Integer.parseInt(txthblood1.getText());
		if (hblood < minhighblood || hblood > maxhighblood) {
			lblmsg.setText("最高血圧の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 最低血圧（単検）のチェック
	private boolean chklblood1() {

		itemCheck = itemCheck.checkinteger(txtlblood1.getText(), maxlowblood, minlowblood, true, "最低血圧");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int lblood = Integer.parseInt(txtlblood1.getText());
		if (lblood < minlowblood || lblood > maxlowblood) {
			lblmsg.setText("最低血圧の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 単検血圧の相関チェック
	private boolean chkhighlow1() {

		// Systolic must be strictly above diastolic, so 120/120 fails. chkItem calls this only
		// after chkhblood1 and chklblood1 have parsed both fields, so these parses see valid
		// integers.
		int hblood = Integer.parseInt(txthblood1.getText());
		int lblood = Integer.parseInt(txtlblood1.getText());
		if (hblood <= lblood) {
			lblmsg.setText("最高血圧が最低血圧より低くなっています。");
			return false;
		}
		return true;

	}


	// 最高血圧（再検）のチェック
	private boolean chkhblood2() {

		// An empty retest passes at once, with no other check.
		if (txthblood2.getText().equals("")) {return true;}
		itemCheck = itemCheck.checkinteger(txthblood2.getText(), maxhighblood, minhighblood, false, "最高血圧（再検）");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int hblood = Integer.parseInt(txthblood2.getText());
		if (hblood < minhighblood || hblood > maxhighblood) {
			lblmsg.setText("最高血圧（再検）の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 最低血圧（再検）のチェック
	private boolean chklblood2() {

		if (txtlblood2.getText().equals("")) {return true;}
		itemCheck = itemCheck.checkinteger(txtlblood2.getText(), maxlowblood, minlowblood, false, "最低血圧（再検）");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int lblood = Integer.parseInt(txtlblood2.getText());
		if (lblood < minlowblood || lblood > maxlowblood) {
			lblmsg.setText("最低血圧（再検）の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 再検血圧の相関チェック
	private boolean chkhighlow2() {

		// Skipped when either retest pressure is blank; otherwise the same strict rule that
		// systolic must be above diastolic applies.
		if (txthblood2.getText().equals("") || txtlblood2.getText().equals("")) {return true;}
		int hblood = Integer.parseInt(txthblood2.getText());
		int lblood = Integer.parseInt(txtlblood2.getText());
		if (hblood <= lblood) {
			lblmsg.setText("再検の最高血圧が最低血圧より低くなっています。");
			return false;
		}
		return true;

	}


	// 体温のチェック
	private boolean chkwarm1() {

		// The parsed double is compared with the integer bounds, so with bounds 25 to 54, 54.0
		// passes and 54.1 fails.
		itemCheck = itemCheck.checknumeric(txtwarm1.getText(), maxvitalwarm, minvitalwarm, 1, true, "体温");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		double warm = Double.parseDouble(txtwarm1.getText());
		if (warm < minvitalwarm || warm > maxvitalwarm) {
			lblmsg.setText("体温の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 体温（再検）のチェック
	private boolean chkwarm2() {

		if (txtwarm2.getText().equals("")) {return true;}
		// An empty retest temperature passes; otherwise the same bounds as the first reading
		// apply.
		itemCheck = itemCheck.checknumeric(txtwarm2.getText(), maxvitalwarm, minvitalwarm, 1, false, "体温（再検）");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		double warm = Double.parseDouble(txtwarm2.getText());
		if (warm < minvitalwarm || warm > maxvitalwarm) {
			lblmsg.setText("体温の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 脈拍のチェック
	private boolean chkpulse1() {

		// The pulse uses the same two steps as the pressure checks: checkinteger first, then its
		// own range test.
		itemCheck = itemCheck.checkinteger(txtpulse1.getText(), maxpulse, minpulse, true, "脈拍");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int pulse = Integer.parseInt(txtpulse1.getText());
		if (pulse < minpulse || pulse > maxpulse) {
			lblmsg.setText("脈拍の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	// 脈拍（再検）のチェック
	private boolean chkpulse2() {

		// An empty retest pulse passes with no other check.
		if (txtpulse2.getText().equals("")) {return true;}
		itemCheck = itemCheck.checkinteger(txtpulse2.getText(), maxpulse, minpulse, false, "脈拍（再検）");
		if (!setRtnCode(itemCheck)) {
			return false;
		}
		int pulse = Integer.parseInt(txtpulse2.getText());
		if (pulse < minpulse || pulse > maxpulse) {
			lblmsg.setText("脈拍の範囲を超えて指定しています。");
			return false;
		}
		return true;

	}


	/**
	 * Runs the checks in a fixed order: pressures (first readings, their cross check, then
	 * retests), then temperature, then pulse. The first failure focuses its field and stops,
	 * leaving its message in lblmsg. Each cross check runs only after both fields it parses have
	 * passed.
	 */
	private boolean chkItem() {

		if (!chkhblood1()) {
			txthblood1.requestFocus();
			return false;
		}
		if (!chklblood1()) {
			txtlblood1.requestFocus();
			return false;
		}
		// A conflict between systolic and diastolic focuses the diastolic field.
		if (!chkhighlow1()) {
			txtlblood1.requestFocus();
			return false;
		}
		if (!chkhblood2()) {
			txthblood2.requestFocus();
			return false;
		}
		if (!chklblood2()) {
			txtlblood2.requestFocus();
			return false;
		}
		if (!chkhighlow2()) {
			txtlblood2.requestFocus();
			return false;
		}
		if (!chkwarm1()) {
			txtwarm1.requestFocus();
			return false;
		}
		if (!chkwarm2()) {
			txtwarm2.requestFocus();
			return false;
		}
		if (!chkpulse1()) {
			txtpulse1.requestFocus();
			return false;
		}
		if (!chkpulse2()) {
			txtpulse2.requestFocus();
			return false;
		}

		return true;

	}

	private boolean updateData() {

		boolean rtncode = false;

		// The update timestamp uses pattern yyyyMMddHHmmssSSS: 17 digits from year down to
		// milliseconds.
		Date date  = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		// Opens its own connection, turns off auto-commit so the update runs as one transaction,
		// and reloads the row by savheadid before writing.
		try {

			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();

			rsReportHead = null;

			// トランザクション開始
			cnSQLite.dataAutoCommit(false);

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl AS reporthead";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + savheadid;

			rsReportHead = dbReportHead.readSequential(sqlQuery, programname);
			if (rsReportHead != null) {

				// Every column is copied from the stored row, so dataUpdate rewrites the whole
				// record. Only the vitals, vitalflg, uptdate and deldate are set from the form
				// here.
				dbReportHead.id = rsReportHead.getInt("id");
				dbReportHead.date = rsReportHead.getInt("date");
				dbReportHead.userid = rsReportHead.getInt("userid");
				dbReportHead.rstflg = rsReportHead.getInt("rstflg");
				dbReportHead.stime = rsReportHead.getInt("stime");
				dbReportHead.etime = rsReportHead.getInt("etime");
				dbReportHead.timesetflg = rsReportHead.getInt("timesetflg");
				dbReportHead.level = rsReportHead.getInt("level");
				dbReportHead.kind = rsReportHead.getInt("kind");
				// The first readings are required; chkItem has already checked that they parse.
				dbReportHead.highblood1 = Integer.parseInt(txthblood1.getText());
				dbReportHead.lowblood1 = Integer.parseInt(txtlblood1.getText());
				// An empty retest field is stored as 0, the value setInitial shows as blank.
				dbReportHead.highblood2 = 0;
				if (txthblood2.getText().length() != 0) {
					dbReportHead.highblood2 = Integer.parseInt(txthblood2.getText());
				}
				dbReportHead.lowblood2 = 0;
				if (txtlblood2.getText().length() != 0) {
					dbReportHead.lowblood2 = Integer.parseInt(txtlblood2.getText());
				}
				dbReportHead.vitalwarm1 = Double.parseDouble(txtwarm1.getText());
				dbReportHead.vitalwarm2 = 0;
				if (txtwarm2.getText().length() != 0) {
					dbReportHead.vitalwarm2 = Double.parseDouble(txtwarm2.getText());
				}
				dbReportHead.pulse1 = Integer.parseInt(txtpulse1.getText());
				dbReportHead.pulse2 = 0;
				if (txtpulse2.getText().length() != 0) {
					dbReportHead.pulse2 = Integer.parseInt(txtpulse2.getText());
				}
				dbReportHead.vitalflg = 0;
				if (tglretry.isSelected()) {
					dbReportHead.vitalflg = 1;
				}
				dbReportHead.weight = rsReportHead.getDouble("weight");
				dbReportHead.pickupflg = rsReportHead.getInt("pickupflg");
				dbReportHead.bath= rsReportHead.getInt("bath");
				dbReportHead.meal = rsReportHead.getInt("meal");
				dbReportHead.training1kind = rsReportHead.getInt("training1kind");
				dbReportHead.training1 = rsReportHead.getInt("training1");
				dbReportHead.training2 = rsReportHead.getInt("training2");
				dbReportHead.training3 = rsReportHead.getInt("training3");
				dbReportHead.oralcare = rsReportHead.getInt("oralcare");
				dbReportHead.bathflg = rsReportHead.getInt("bathflg");
				dbReportHead.activityflg = rsReportHead.getInt("activityflg");
				dbReportHead.bathstatus = rsReportHead.getInt("bathstatus");
				dbReportHead.editorid = rsReportHead.getInt("editorid");
				dbReportHead.adddate = rsReportHead.getString("adddate");
				dbReportHead.uptdate = nowDate;
				dbReportHead.deldate = "";

				// A false result rolls back and returns false. The finally block still closes the
				// helper and the connection.
				rtncode = dbReportHead.dataUpdate(programname);
				if (!rtncode) {
					//トランザクションロールバック
					cnSQLite.dataRollback();
					return rtncode;
				}

				//トランザクションコミット
				cnSQLite.dataCommit();

			}
			// トランザクションを終了する
			cnSQLite.dataAutoCommit(true);

			// Also reached when no row matched the id, and in that case nothing was written.
			rtncode = true;

		} catch (Exception e) {
			//トランザクションロールバック
			cnSQLite.dataRollback();
			// Any exception rolls back, is logged the same way as in setInitial, and makes the
			// result false.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Closed on every path, including the early return after a failed write.
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;

	}

}
