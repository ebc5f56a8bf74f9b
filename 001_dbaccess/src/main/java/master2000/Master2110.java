/*
 * Edits the single row of cntltbl whose code is 'COP' through a modal Swing dialog with nine text
 * fields and two pairs of radio buttons. The constructor builds the panel, and setItem places
 * every control and then calls setInitial, which loads the row and picks insert mode "add" when
 * none is found or update mode "mdy" when one is; setGroup then enables the controls for that
 * mode. Each field is checked when it loses focus or on Enter, and the update button runs all
 * checks in screen order before insertData or updateData writes the row in its own transaction.
 * The shared itemName field records which control owns validation, so focus moves caused by a full
 * check don't re-run a field's own check. After a successful write the dialog switches to the
 * "rtn" state, where only the back button stays active.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Master2110 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Prefix for log lines and the caller name passed to every DbCntl read, write and close call.
	 */
	private final String programname = "Master2110";
	
	public JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery;
	/**
	 * Names the control that owns validation: a field's name while it has focus, or "enter" or
	 * "btnupt" while a full check runs. Each focusLost handler checks only when this still holds
	 * its own name, so a requestFocus from chkItem doesn't start a second check that would clear
	 * lblmsg.
	 */
	private String itemName = null;
	
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtname = null;
	private JTextField txtplace = null;
	private JTextField txtzip = null;
	private JTextField txtcity = null;
	private JTextField txtaddress = null;
	private JTextField txtbuilding = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;

	private JRadioButton rdofix = null;
	private JRadioButton rdovariable = null;
	private JRadioButton rdoprt1 = null;
	private JRadioButton rdoprt2 = null;

	private JLabel lblname = null;
	private JLabel lblplace = null;
	private JLabel lblzip = null;
	private JLabel lblcity = null;
	private JLabel lbladdress = null;
	private JLabel lblbuilding = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblsend = null;
	private JLabel lblprt = null;
	private JLabel lblmsg = null;

	private ButtonGroup grpsend = null;
	private ButtonGroup grpprt = null;
	
	/**
	 * tblid and tbladddate identify the loaded row and are carried into updateData so that row is
	 * rewritten with its original creation time; tblmode is "add" when no row was found and "mdy"
	 * when one was.
	 */
	private int tblid = 0;
	private String tblmode = "";
	private String tbladddate = "";
	
	/**
	 * These are created afresh in setInitial, insertData and updateData and closed in each
	 * method's finally block, so nothing stays open between calls.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	
	private LogWrite logWrite  = new LogWrite();
	/**
	 * Replaced by the object each check method returns, so it holds the result of the latest
	 * check.
	 */
	private ItemCheck ItemCheck = new ItemCheck();

	public Master2110(JFrame f,String title,boolean model){
		super(f,title,model);
		// Thirteen rows of 25 pixels: posy = 120 + 12 * 25 = 420, so the dialog is 400 by 430.
		int line=13;
		int posy = 120 + (line-1) * 25;
		setSize(400,posy + 10);
		setLocationRelativeTo(null);
		// Order matters: the panel must exist before setItem adds to it, and setItem runs
		// setInitial, which sets tblmode before setGroup reads it.
		add(getJPanel(), null);
		setItem();
		setGroup(tblmode);
		// When model is true the dialog is modal, so this call blocks the caller until the dialog
		// is hidden.
		this.setVisible(true);
	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 240, 240));
			jPanel.setPreferredSize(new Dimension(390, 440));
			// With a null layout, every control is positioned by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			// Buttons are not focusable, so clicking one leaves focus in the current field and
			// doesn't fire that field's focusLost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which ends the modal wait in the constructor; nothing
					// is saved.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtncan(int line) {
		if(btncan == null) {
			btncan = new JButton();
			int posx = 290;
			int posy = 50 + (line-1) * 25;
			btncan.setBounds(posx, posy, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced",Font.BOLD,12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the stored row and discards edits. setGroup(tblmode) then re-enables
					// the update button.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	private JButton getBtnupt(int line) {
		if(btnupt == null) {
			btnupt = new JButton();
			int posx = 210;
			int posy = 50 + (line-1) * 25;
			btnupt.setBounds(posx, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disabled first so a second click can't start a second write. It is
					// re-enabled here when validation or the write fails.
					btnupt.setEnabled(false);
					// No field has this name, so when chkItem moves focus away from the current
					// field, that field's focusLost skips its own check and the message from the
					// failing check stays shown.
					itemName = "btnupt";
					if (chkItem()){
						// The two mode tests are separate ifs; a successful write doesn't change
						// tblmode, and setGroup("rtn") then disables this button, so one click
						// starts at most one write.
						if (tblmode.equals("add")){
							if (insertData()){
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}else{
								btnupt.setEnabled(true);
							}
						}
						if (tblmode.equals("mdy")){
							if (updateData()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}else{
								btnupt.setEnabled(true);
							}
						}
					}else{
						btnupt.setEnabled(true);
					}
				}
			});
		}
		return btnupt;
	}

	private JTextField getTxtname(int line) {
		if(txtname == null) {
			txtname = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtname.setBounds(100, posy, 269, 24);
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter runs the full check over all fields. "enter" stops this field's
					// focusLost from checking again when chkItem moves focus; if everything
					// passes, the field's name is restored so its own check runs again on focus
					// loss.
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtname";
						}
					}
				}
			});
			txtname.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Name, place, city, address and building limit the input method to the KANJI
					// subset while they have focus.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					// Yellow marks the focused field; focusLost turns it back to white.
					txtname.setBackground(new Color(255, 255, 0));
					itemName = "txtname";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname.setBackground(new Color(255, 255, 255));
					// Checks only if this field still owns itemName; after "enter" or "btnupt" the
					// full check has already run.
					if (itemName.equals("txtname") ) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}

	private JTextField getTxtplace(int line) {
		if(txtplace == null) {
			txtplace = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtplace.setBounds(100, posy, 269, 24);
			txtplace.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtplace";
						}
					}
				}
			});
			txtplace.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtplace.getInputContext().setCharacterSubsets(subsets);
					txtplace.setBackground(new Color(255, 255, 0));
					itemName = "txtplace";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtplace.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtplace") ) {
						chkPlace();
					}
				}
			});
		}
		return txtplace;
	}

	private JTextField getTxtzip(int line) {
		if (txtzip == null) {
			txtzip = new JTextField();
			int posy = 50 + (line - 1) * 25;
			txtzip.setBounds(100, posy, 69, 24);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						itemName = "enter";
						if (chkItem()) {
							itemName = "txtzip";
						}
					}
				}
			});
			txtzip.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Zip, tel, fax and mail pass null, which lifts any character-subset limit
					// that a kanji field left on the input context.
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255, 255, 0));
					itemName = "txtzip";
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtzip.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtzip")) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}
	
	private JTextField getTxtcity(int line) {
		if(txtcity == null) {
			txtcity = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtcity.setBounds(100, posy, 89, 24);
			txtcity.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtcity";
						}
					}
				}
			});
			txtcity.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtcity.getInputContext().setCharacterSubsets(subsets);
					txtcity.setBackground(new Color(255, 255, 0));
					itemName = "txtcity";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtcity.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtcity") ) {
						chkCity();
					}
				}
			});
		}
		return txtcity;
	}
	
	private JTextField getTxtaddress(int line) {
		if(txtaddress == null) {
			txtaddress = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtaddress.setBounds(100, posy, 199, 24);
			txtaddress.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtaddress";
						}
					}
				}
			});
			txtaddress.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddress.getInputContext().setCharacterSubsets(subsets);
					txtaddress.setBackground(new Color(255, 255, 0));
					itemName = "txtaddress";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddress.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtaddress") ) {
						chkAddress();
					}
				}
			});
		}
		return txtaddress;
	}
	
	private JTextField getTxtbuilding(int line) {
		if(txtbuilding == null) {
			txtbuilding = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtbuilding.setBounds(100, posy, 199, 24);
			txtbuilding.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtbuilding";
						}
					}
				}
			});
			txtbuilding.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtbuilding.getInputContext().setCharacterSubsets(subsets);
					txtbuilding.setBackground(new Color(255, 255, 0));
					itemName = "txtbuilding";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtbuilding.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtbuilding") ) {
						chkBuilding();
					}
				}
			});
		}
		return txtbuilding;
	}
	
	private JTextField getTxttel(int line) {
		if(txttel == null) {
			txttel = new JTextField();
			int posy = 50 + (line-1) * 25;
			txttel.setBounds(100, posy, 109, 24);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txttel";
						}
					}
				}
			});
			txttel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255, 255, 0));
					itemName = "txttel";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txttel.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txttel") ) {
						chkTel();
					}
				}
			});
		}
		return txttel;
	}

	private JTextField getTxtfax(int line) {
		if(txtfax == null) {
			txtfax = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtfax.setBounds(100, posy, 109, 24);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtfax";
						}
					}
				}
			});
			txtfax.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255, 255, 0));
					itemName = "txtfax";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtfax.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtfax") ) {
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}

	private JTextField getTxtmail(int line) {
		if(txtmail == null) {
			txtmail = new JTextField();
			int posy = 50 + (line-1) * 25;
			txtmail.setBounds(100, posy, 269, 24);
			txtmail.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						itemName = "enter";
						if (chkItem()){
							itemName = "txtmail";
						}
					}
				}
			});
			txtmail.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255, 255, 0));
					itemName = "txtmail";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmail.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtmail") ) {
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}

	private JRadioButton getRdofix(int line) {
		if (rdofix == null) {
			// setItem joins each pair in a ButtonGroup, so selecting one button clears the other.
			rdofix = new JRadioButton("固定時間");
			int posy = 50 + (line - 1) * 25;
			rdofix.setBounds(100, posy, 79, 24);
			rdofix.setBorderPainted(true);
			rdofix.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdofix;
	}
	
	private JRadioButton getRdovariable(int line) {
		if (rdovariable == null) {
			rdovariable = new JRadioButton("提供時間");
			int posy = 50 + (line - 1) * 25;
			rdovariable.setBounds(180, posy, 79, 24);
			rdovariable.setBorderPainted(true);
			rdovariable.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdovariable;
	}
	
	private JRadioButton getRdoprt1(int line) {
		if (rdoprt1 == null) {
			rdoprt1 = new JRadioButton("片面");
			int posy = 50 + (line - 1) * 25;
			rdoprt1.setBounds(100, posy, 79, 24);
			rdoprt1.setBorderPainted(true);
			rdoprt1.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdoprt1;
	}

	private JRadioButton getRdoprt2(int line) {
		if (rdoprt2 == null) {
			rdoprt2 = new JRadioButton("両面");
			int posy = 50 + (line - 1) * 25;
			rdoprt2.setBounds(180, posy, 79, 24);
			rdoprt2.setBorderPainted(true);
			rdoprt2.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return rdoprt2;
	}

	private void setItem(){

		int line = 0;
		int posy = 0;

		// Labels for name, place, send and print are red. The name and place checks are also the
		// only ones called with true as their second argument.
		line = 1;
		posy = 50 + (line-1) * 25;
		lblname = new JLabel();
		lblname.setBounds(20, posy, 79, 24);
		lblname.setHorizontalAlignment(SwingConstants.RIGHT);
		lblname.setForeground(Color.red);
		lblname.setText("会社名：");
		jPanel.add(lblname);

		line = 2;
		posy = 50 + (line-1) * 25;
		lblplace = new JLabel();
		lblplace.setBounds(20, posy, 79, 24);
		lblplace.setHorizontalAlignment(SwingConstants.RIGHT);
		lblplace.setForeground(Color.red);
		lblplace.setText("施設名：");
		jPanel.add(lblplace);

		line = 3;
		posy = 50 + (line-1) * 25;
		lblzip = new JLabel();
		lblzip.setBounds(20, posy, 79, 24);
		lblzip.setHorizontalAlignment(SwingConstants.RIGHT);
		lblzip.setText("郵便番号：");
		jPanel.add(lblzip);

		line = 4;
		posy = 50 + (line-1) * 25;
		lblcity = new JLabel();
		lblcity.setBounds(20, posy, 79, 24);
		lblcity.setHorizontalAlignment(SwingConstants.RIGHT);
		lblcity.setText("市町村：");
		jPanel.add(lblcity);

		line = 5;
		posy = 50 + (line-1) * 25;
		lbladdress = new JLabel();
		lbladdress.setBounds(20, posy, 79, 24);
		lbladdress.setHorizontalAlignment(SwingConstants.RIGHT);
		lbladdress.setText("番地：");
		jPanel.add(lbladdress);

		line = 6;
		posy = 50 + (line-1) * 25;
		lblbuilding = new JLabel();
		lblbuilding.setBounds(20, posy, 79, 24);
		lblbuilding.setHorizontalAlignment(SwingConstants.RIGHT);
		lblbuilding.setText("ビル：");
		jPanel.add(lblbuilding);

		line = 7;
		posy = 50 + (line-1) * 25;
		lbltel = new JLabel();
		lbltel.setBounds(20, posy, 79, 24);
		lbltel.setHorizontalAlignment(SwingConstants.RIGHT);
		lbltel.setText("電話番号：");
		jPanel.add(lbltel);

		line = 8;
		posy = 50 + (line-1) * 25;
		lblfax = new JLabel();
		lblfax.setBounds(20, posy, 79, 24);
		lblfax.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfax.setText("FAX番号：");
		jPanel.add(lblfax);

		line = 9;
		posy = 50 + (line-1) * 25;
		lblmail = new JLabel();
		lblmail.setBounds(20, posy, 79, 24);
		lblmail.setHorizontalAlignment(SwingConstants.RIGHT);
		lblmail.setText("メール：");
		jPanel.add(lblmail);

		line = 10;
		posy = 50 + (line-1) * 25;
		lblsend = new JLabel();
		lblsend.setBounds(20, posy, 79, 24);
		lblsend.setHorizontalAlignment(SwingConstants.RIGHT);
		lblsend.setForeground(Color.red);
		lblsend.setText("送迎：");
		jPanel.add(lblsend);

		line = 11;
		posy = 50 + (line-1) * 25;
		lblprt = new JLabel();
		lblprt.setBounds(20, posy, 79, 24);
		lblprt.setHorizontalAlignment(SwingConstants.RIGHT);
		lblprt.setForeground(Color.red);
		lblprt.setText("印刷：");
		jPanel.add(lblprt);

		line = 12;
		posy = 50 + (line-1) * 25;
		lblmsg = new JLabel();
		// Shared message line on row 12. Every check clears it first, and a failed check or a
		// successful save writes to it.
		lblmsg.setBounds(20, posy, 300, 25);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// Each getter receives the row number its control sits on and builds the control only on
		// its first call.
		jPanel.add(getBtnend(), null);

		jPanel.add(getTxtname(1),null);
		jPanel.add(getTxtplace(2),null);
		jPanel.add(getTxtzip(3),null);
		jPanel.add(getTxtcity(4),null);
		jPanel.add(getTxtaddress(5),null);
		jPanel.add(getTxtbuilding(6),null);
		jPanel.add(getTxttel(7),null);
		jPanel.add(getTxtfax(8),null);
		jPanel.add(getTxtmail(9),null);

		jPanel.add(getRdofix(10),null);
		jPanel.add(getRdovariable(10),null);
		jPanel.add(getRdoprt1(11),null);
		jPanel.add(getRdoprt2(11),null);

		// Both buttons sit on row 13 at y = 350, with update at x = 210 and cancel at x = 290.
		jPanel.add(getBtncan(13),null);
		jPanel.add(getBtnupt(13),null);

		// Groups are formed only after the getters above have created the buttons they reference.
		grpsend = new ButtonGroup();
		grpsend.add(rdofix);
		grpsend.add(rdovariable);

		grpprt = new ButtonGroup();
		grpprt.add(rdoprt1);
		grpprt.add(rdoprt2);

		// Defaults for a new record; setInitial overwrites them when a row is loaded.
		rdovariable.setSelected(true);
		rdoprt2.setSelected(true);

		// Must run after all fields exist, because it writes into them.
		setInitial();
		
	}
	
	private void setInitial() {
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,stritem01,stritem02,stritem03,stritem04,stritem05";
			sqlQuery += ",stritem06,stritem07,stritem08,stritem09";
			sqlQuery += ",intitem01,intitem02,intitem03,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// Reads the row with code 'COP'; a null result counts as no row and puts the dialog
			// into insert mode.
			rsCntl = dbCntl.readSequential(sqlQuery,"Master2110");
			if (rsCntl != null) {
				// Column order differs from screen order: place is stored in stritem09, after
				// mail, and insertData and updateData use the same mapping.
				txtname.setText(rsCntl.getString("stritem01"));
				txtzip.setText(rsCntl.getString("stritem02"));
				txtcity.setText(rsCntl.getString("stritem03"));
				txtaddress.setText(rsCntl.getString("stritem04"));
				txtbuilding.setText(rsCntl.getString("stritem05"));
				txttel.setText(rsCntl.getString("stritem06"));
				txtfax.setText(rsCntl.getString("stritem07"));
				txtmail.setText(rsCntl.getString("stritem08"));
				txtplace.setText(rsCntl.getString("stritem09"));
				// Only a stored 1 selects the first button of a pair; any other value, such as 2
				// or 0, selects the second.
				if(rsCntl.getInt("intitem02") == 1){
					rdofix.setSelected(true);
					rdovariable.setSelected(false);
				}else{
					rdofix.setSelected(false);
					rdovariable.setSelected(true);
				}
				if(rsCntl.getInt("intitem03") == 1){
					rdoprt1.setSelected(true);
					rdoprt2.setSelected(false);
				}else{
					rdoprt1.setSelected(false);
					rdoprt2.setSelected(true);
				}
				// Kept so updateData can rewrite this row by id and keep its original adddate.
				tblid = rsCntl.getInt("id");
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");
			}else{
				txtname.setText("");
				txtzip.setText("");
				txtcity.setText("");
				txtaddress.setText("");
				txtbuilding.setText("");
				txttel.setText("");
				txtfax.setText("");
				txtmail.setText("");
				txtplace.setText("");
				rdofix.setSelected(false);
				rdovariable.setSelected(true);
				rdoprt1.setSelected(false);
				rdoprt2.setSelected(true);
				tblid = 0;
				// Insert mode; insertData sends id 0 itself and never reads tblid.
				tblmode = "add";
				tbladddate = "";
			}
		} catch (Exception e) {
			// Logs "Master2110=<line> <exception class>: <message>" from the top stack frame.
			// Fields keep whatever was set before the failure, and tblmode keeps its earlier
			// value.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// Runs on every path and closes the data-access object before the connection.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	private void setGroup(String lnkgrp) {
		
		// "add" and "mdy" both open the form for editing and put focus on the name field; "rtn"
		// locks it after a save; any other value changes nothing.
		if (lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			rdofix.setEnabled(true);
			rdovariable.setEnabled(true);
			rdoprt1.setEnabled(true);
			rdoprt2.setEnabled(true);
			txtname.setFocusable(true);
			txtplace.setFocusable(true);
			txtzip.setFocusable(true);
			txtcity.setFocusable(true);
			txtaddress.setFocusable(true);
			txtbuilding.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtname.requestFocus(true);
		}
		if (lnkgrp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			rdofix.setEnabled(false);
			rdovariable.setEnabled(false);
			rdoprt1.setEnabled(false);
			rdoprt2.setEnabled(false);
			// Fields are made unfocusable rather than disabled, so their text stays readable but
			// can't be reached for editing.
			txtname.setFocusable(false);
			txtplace.setFocusable(false);
			txtzip.setFocusable(false);
			txtcity.setFocusable(false);
			txtaddress.setFocusable(false);
			txtbuilding.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
		}

	}
	/**
	 * Turns a check result into a boolean and, on failure, shows the check's error message in
	 * lblmsg.
	 */
	private boolean setRtnCode(ItemCheck lnkobj) {
		boolean rtncode = true;
		if (lnkobj.getRtncode()){
			rtncode = true;
		}else{
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	private boolean chkName(){
		lblmsg.setText("");
		// The second argument is true only for name and place.
		ItemCheck = ItemCheck.checkoffice(txtname.getText(),true);
		return setRtnCode(ItemCheck);
	}
	private boolean chkPlace(){
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkplace(txtplace.getText(),true);
		return setRtnCode(ItemCheck);
	}
	private boolean chkZip(){
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkCity(){
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkcity(txtcity.getText(),false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkAddress(){
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkaddress(txtaddress.getText(),false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkBuilding(){
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkbuilding(txtbuilding.getText(),false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkTel() {
		lblmsg.setText("");
		ItemCheck = ItemCheck.checktel(txttel.getText(), false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkFax() {
		lblmsg.setText("");
		// Fax uses the same telephone check as tel.
		ItemCheck = ItemCheck.checktel(txtfax.getText(), false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkEmail() {
		lblmsg.setText("");
		ItemCheck = ItemCheck.checkmail(txtmail.getText(), false);
		return setRtnCode(ItemCheck);
	}
	private boolean chkItem() {
		
		// Stops at the first failing field in screen order, focuses it and leaves that check's
		// message shown. For example, with a valid name and place and a bad zip code, focus goes
		// to txtzip and the checks from city through mail never run.
		lblmsg.setText("");
		
		if (!chkName()){
			txtname.requestFocus();
			return false;
		}
		if (!chkPlace()){
			txtplace.requestFocus();
			return false;
		}
		if (!chkZip()){
			txtzip.requestFocus();
			return false;
		}
		if (!chkCity()){
			txtcity.requestFocus();
			return false;
		}
		if (!chkAddress()){
			txtaddress.requestFocus();
			return false;
		}
		if (!chkBuilding()){
			txtbuilding.requestFocus();
			return false;
		}
		if (!chkTel()){
			txttel.requestFocus();
			return false;
		}
		if (!chkFax()){
			txtfax.requestFocus();
			return false;
		}
		if (!chkEmail()){
			txtmail.requestFocus();
			return false;
		}
		
		return true;
	}
	private boolean insertData() {
		
		boolean rtncode = false;
		
		Date date = new Date();
		// Timestamp of 17 digits: four for the year, two each for month, day, hour, minute and
		// second, then three for milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date).toString();
		
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			// Auto-commit is turned off so the insert is committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false);
			// Every DbCntl column value is assigned here, the unused ones as empty strings or
			// zero; a new row is sent with id 0.
			dbCntl.id = 0;
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtcity.getText();
			dbCntl.stritem04 = txtaddress.getText();
			dbCntl.stritem05 = txtbuilding.getText();
			dbCntl.stritem06 = txttel.getText();
			dbCntl.stritem07 = txtfax.getText();
			dbCntl.stritem08 = txtmail.getText();
			dbCntl.stritem09 = txtplace.getText();
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			// Stores 1 for the first send button and 2 for the second, and records the choice as
			// "fix" or "var" in the static CommonArea.service. If neither button is selected,
			// intitem02 stays 0 and the shared value is left unchanged.
			if (rdofix.isSelected()){
				dbCntl.intitem02 = 1;
				CommonArea.service = "fix";
			}
			if (rdovariable.isSelected()){
				dbCntl.intitem02 = 2;
				CommonArea.service = "var";
			}
			dbCntl.intitem03 = 0;
			// The print pair uses the same 1 or 2 encoding; setInitial maps 1 back to the first
			// button.
			if (rdoprt1.isSelected()){
				dbCntl.intitem03 = 1;
			}
			if (rdoprt2.isSelected()){
				dbCntl.intitem03 = 2;
			}
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 3.1;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			rtncode = dbCntl.dataInsert(programname);
			// A failed insert is rolled back and the method returns false; finally still closes
			// both objects before the return.
			if (! rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			// Auto-commit is turned back on only after a successful commit.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			// Any exception rolls back the open transaction and is logged in the same format as in
			// setInitial.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	private boolean updateData() {
		
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date).toString();

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			cnSQLite.dataAutoCommit(false);
			// Targets the row loaded by setInitial.
			dbCntl.id = tblid;
			dbCntl.code = "COP";
			dbCntl.no = 0;
			dbCntl.name = "基本情報";
			dbCntl.stritem01 = txtname.getText();
			dbCntl.stritem02 = txtzip.getText();
			dbCntl.stritem03 = txtcity.getText();
			dbCntl.stritem04 = txtaddress.getText();
			dbCntl.stritem05 = txtbuilding.getText();
			dbCntl.stritem06 = txttel.getText();
			dbCntl.stritem07 = txtfax.getText();
			dbCntl.stritem08 = txtmail.getText();
			dbCntl.stritem09 = txtplace.getText();
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			if (rdofix.isSelected()){
				dbCntl.intitem02 = 1;
				CommonArea.service = "fix";
			}
			if (rdovariable.isSelected()){
				dbCntl.intitem02 = 2;
				CommonArea.service = "var";
			}
			dbCntl.intitem03 = 0;
			if (rdoprt1.isSelected()){
				dbCntl.intitem03 = 1;
			}
			if (rdoprt2.isSelected()){
				dbCntl.intitem03 = 2;
			}
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 3.1;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// adddate keeps the value read at load time; only uptdate takes the new timestamp.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;
			dbCntl.deldate = "";
			// When the update reports failure, the same rollback-and-return path as in insertData
			// applies.
			rtncode = dbCntl.dataUpdate(programname);
			if (! rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
		} catch (Exception e) {
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
}
