/*
 * Shows a modal Swing dialog for editing the TIME rows of cntltbl: a standard travel time, a
 * pick-up time, and departure times for three pick-up runs (rows 11–13) and three drop-off runs
 * (rows 21–23). The constructor builds the panel, setItem lays out labels and lazily built
 * controls, and setInitial loads each stored row into them. setGroup then switches between an
 * editable form and a locked view. Times are chosen through TimePicker rather than typed, and each
 * departure field is gated by its checkbox. The update button runs chkItem, then updateData, which
 * deletes every TIME row and reinserts the full set in one transaction before locking the form.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.LogWrite;
import subroutine.SetTime;
import subroutine.TimePicker;

/**
 * Keeps every control in a field so the listeners, setInitial, setGroup, chkItem and updateData
 * can all reach it. The get* builders create each control once, and setItem must run them before
 * any of those methods touch a control.
 */
public class Master2231 extends JDialog {
	private static final long serialVersionUID = 1L;

	//***********************************************************************************
	//*****  定数定義
	//***********************************************************************************
	private final String	programname = "Master2231";
	//***********************************************************************************
	//*****  クラス定義
	//***********************************************************************************
	public JFrame			frame	   = null;
	/**
	 * Holds this dialog so the anonymous listener classes can pass it as the owner of each
	 * TimePicker; inside those classes a plain this would refer to the listener, not the dialog.
	 */
	private JDialog			jDialog	   = null;
	private JPanel 			jPanel 	   = null;
	/**
	 * Reset to an empty string before each statement in setInitial and updateData. Each +=
	 * fragment starts with a space, so keywords and names never run together when the pieces are
	 * joined.
	 */
	private String			sqlQuery;
	private JButton 		btnend	   = null;
	private JButton 		btncan 	   = null;
	private JButton 		btnupt	   = null;
	/**
	 * Each chktimeNN pairs with txtstartNN: the box decides whether that run is in use, and the
	 * text holds its departure time as HH:mm. The same number is the cntltbl row that stores the
	 * pair.
	 */
	private JCheckBox		chktime11  = null;
	private JTextField		txtstart11 = null;
	/**
	 * Pick-up time shown beside row 11 only; it is saved with the travel time in row 0, not with
	 * any run row.
	 */
	private JTextField		txtusertime = null;
	private JCheckBox		chktime12  = null;
	private JTextField		txtstart12 = null;
	private JCheckBox		chktime13  = null;
	private JTextField		txtstart13 = null;
	private JCheckBox		chktime21  = null;
	private JTextField		txtstart21 = null;
	private JCheckBox		chktime22  = null;
	private JTextField		txtstart22 = null;
	private JCheckBox		chktime23  = null;
	private JTextField		txtstart23 = null;
	/**
	 * Standard travel time; required by chkItem whatever the checkboxes show, and stored in
	 * intitem02 of row 0.
	 */
	private JTextField		txtmove	   = null;
	private JLabel			lbllit01   = null;
	private JLabel			lbllit02   = null;
	private JLabel			lbltime11  = null;
	private JLabel			lbltime12  = null;
	private JLabel			lbltime13  = null;
	private JLabel			lbllit21   = null;
	private JLabel			lbltime21  = null;
	private JLabel			lbltime22  = null;
	private JLabel			lbltime23  = null;
	private JLabel			lblmove	   = null;
	/**
	 * Single red message line. chktime writes validation errors here and the update handler writes
	 * the success notice; chktime and chkItem clear it first, so only the latest result shows.
	 */
	private JLabel			lblmsg	   = null;
	/**
	 * Last hour and minute returned by any TimePicker, shared by every picker handler. Each
	 * handler overwrites both before formatting, so no field picks up another field's earlier
	 * choice.
	 */
	private int				anshh;
	private int				ansmm;
	/**
	 * Connection, table helper and result set are replaced with new instances at the top of
	 * setInitial and updateData and closed in their finally blocks, so none is kept open between
	 * loads or saves.
	 */
	private CnSQLite		cnSQLite;
	private DbCntl			dbCntl;
	private ResultSet		rsCntl;
	private LogWrite 		logWrite = new LogWrite();
	/**
	 * Pads to two digits, so hour 9 and minute 5 become "09:05" when the picker handlers join them
	 * with a colon.
	 */
	private DecimalFormat   fmt 	 = new DecimalFormat("00");
	/**
	 * Converts between the HH:mm text in the fields and the integer minute values kept in the
	 * intitem columns, through timetominute and minutetotime.
	 */
	private SetTime			setTime	 = new SetTime();
	//***********************************************************************************
	//*****  コンストラクタ
	//***********************************************************************************
	public Master2231(JFrame f,String title,boolean model) {
		// Passes the parent frame, title and modality flag on to JDialog.
		super(f,title,model);
		anshh			= 0;
		ansmm			= 0;
		jDialog			= this;
		this.setSize(330, 435);
		this.setLocationRelativeTo(null);
		// The panel must be in place before setItem, which adds every control to jPanel directly.
		this.add(getJPanel(), null);
		// setItem ends by calling setInitial, so the fields already hold the stored values when
		// setGroup runs next.
		setItem();			//項目表示
		// The dialog always opens in edit mode.
		setGroup("mdy");	//ボタンモード
		// When the modal flag is true, Swing blocks this call until the dialog is hidden, for
		// example by the back button.
		this.setVisible(true);
	}
	//***********************************************************************************
	//*****  JPanelオブジェクトの取得
	//***********************************************************************************
	private JPanel getJPanel() {
		// Built once. The null layout means every child needs explicit bounds, which each builder
		// and setItem supply.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,245,245));
			jPanel.setPreferredSize(new Dimension(320, 500));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//***********************************************************************************
	//*****  JButtonオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   終了
	//************************************************************
	private JButton getBtnend() {
		// Created once and kept in btnend so setGroup can toggle it; the same pattern holds for
		// every get* builder below.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(220,10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Only hides the dialog, which releases a modal setVisible(true) in the
					// constructor; nothing is saved here, so unsaved picks are simply dropped.
					Master2231.this.setVisible(false);
				}
			});
		}
		return btnend;
	}
	//************************************************************
	//**   更新
	//************************************************************
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(140,350, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// chkItem leaves its own message in lblmsg on failure, so the handler only has
					// to return.
					if(chkItem() == false) return;		//入力チェック
					// A false result means updateData has already rolled back or failed; the form
					// stays in edit mode so the user can try again.
					if(!(updateData())) return;			//更新処理へ
					// Locks the form only after a committed save. Cancel and Update are then
					// disabled, and nothing in this class enables them again before the dialog is
					// reopened.
					setGroup("rtn");
					lblmsg.setText("更新しました。");
				}
			});
		}
		return btnupt;
	}
	//************************************************************
	//**   取消
	//************************************************************
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(220,350, 80, 30);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Reloads every field and checkbox from the database, discarding unsaved
					// picks, before returning to edit mode.
					setInitial();
					setGroup("mdy");
				}
			});
		}
		return btncan;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間11
	//************************************************************
	private JCheckBox getChktime11(){
		// Row 11 checkbox. setInitial checks it in every case and setGroup keeps it disabled, so
		// within this class it stays checked and its time is always required.
		if (chktime11 == null){
			chktime11 = new JCheckBox();
			chktime11.setBounds(100,75, 39, 24);
			chktime11.setText("");
			chktime11.setBackground(new Color(255,255,255));
			chktime11.setBorderPainted(true);
			chktime11.setBorder(new LineBorder(new Color(100,100,100)));
			chktime11.setHorizontalAlignment(SwingConstants.CENTER);
			chktime11.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					// Enter only runs validation so that lblmsg shows the first missing time; the
					// result is ignored and nothing is saved.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime11.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Unchecking clears the paired time so no stale value stays on screen;
					// updateData ignores the text of unchecked rows in any case.
					if(!(chktime11.isSelected()))
					{
						txtstart11.setText("");
					}
				}
			});
		}
		return chktime11;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間11
	//************************************************************
	private JTextField getTxtstart11(){
		if (txtstart11 == null){
			txtstart11 = new JTextField();
			txtstart11.setBounds(140,75, 79, 24);
			// Not editable, so a time can only come from the picker. setGroup makes the field
			// focusable in edit mode, and the mouse handler uses that as its edit flag.
			txtstart11.setEditable(false);
			txtstart11.setFocusable(false);
			txtstart11.setBackground(new Color(255,255,255));
			txtstart11.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart11.setHorizontalAlignment(JTextField.CENTER);
			txtstart11.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart11.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Opens the picker only when the row is checked and the form is in edit mode,
					// so clicks after a save, or on an unchecked row, do nothing.
					if(chktime11.isSelected() && txtstart11.isFocusable()){
						int wktime = 0;
						// An empty field starts the picker from a fixed default for this row;
						// otherwise from the field's current text converted to minutes.
						if(txtstart11.getText().equals("")){
							wktime = 480;
						}
						else{
							wktime = setTime.timetominute(txtstart11.getText());	//分に変換
						}
						// The result is read from TimePicker's static swTime, savhh and savmm as
						// soon as the constructor returns; when swTime is false the field keeps
						// its old text.
						new TimePicker(jDialog,"出発",true,wktime);						//出発時間入力
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							// Builds the HH:mm text the rest of the class parses, e.g. hour 7 and
							// minute 30 give "07:30".
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart11.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart11;
	}
	//***********************************************************************************
	//*****  JTExtオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   迎え時間
	//************************************************************
	private JTextField getTxtusertime(){
		if (txtusertime == null){
			txtusertime = new JTextField();
			txtusertime.setBounds(220,75, 79, 24);
			txtusertime.setEditable(false);
			txtusertime.setFocusable(false);
			txtusertime.setBackground(new Color(255,255,255));
			txtusertime.setBorder(new LineBorder(new Color(100,100,100)));
			txtusertime.setHorizontalAlignment(JTextField.CENTER);
			txtusertime.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtusertime.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Not tied to any checkbox; an empty field starts the picker from its own
					// fixed default, otherwise from the stored time in minutes.
					int wktime = 0;
					if(txtusertime.getText().equals("")){
						wktime = 505;
					}
					else{
						wktime = setTime.timetominute(txtusertime.getText());
					}
					// Same picker flow as the departure fields, titled for arrival; the chosen
					// value is written back as HH:mm.
					new TimePicker(jDialog,"到着",true,wktime);
					if (TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
						txtusertime.setText(wrktime);
					}
				}
			});
		}
		return txtusertime;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間12
	//************************************************************
	private JCheckBox getChktime12(){
		// Row 12 is optional: setInitial checks it only when the stored flag is nonzero, and
		// setGroup enables it in edit mode so the user can turn it on or off.
		if (chktime12 == null){
			chktime12 = new JCheckBox();
			chktime12.setBounds(100,100, 39, 24);
			chktime12.setText("");
			chktime12.setBackground(new Color(255,255,255));
			chktime12.setBorderPainted(true);
			chktime12.setBorder(new LineBorder(new Color(100,100,100)));
			chktime12.setHorizontalAlignment(SwingConstants.CENTER);
			chktime12.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime12.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!(chktime12.isSelected()))
					{
						txtstart12.setText("");
					}
				}
			});
		}
		return chktime12;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間12
	//************************************************************
	private JTextField getTxtstart12(){
		if (txtstart12 == null){
			txtstart12 = new JTextField();
			txtstart12.setBounds(140,100, 79, 24);
			txtstart12.setEditable(false);
			txtstart12.setFocusable(false);
			txtstart12.setBackground(new Color(255,255,255));
			txtstart12.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart12.setHorizontalAlignment(JTextField.CENTER);
			txtstart12.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart12.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Same gate and flow as row 11; only the default starting value differs.
					if(chktime12.isSelected() && txtstart12.isFocusable()){
						int wktime = 0;
						if(txtstart12.getText().equals("")){
							// Each row has its own default, and within each block the defaults
							// rise row by row, so a fresh picker opens at a later slot for later
							// runs.
							wktime = 520;
						}
						else{
							wktime = setTime.timetominute(txtstart12.getText());
						}
						new TimePicker(jDialog,"出発",true,wktime);
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart12.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart12;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間13
	//************************************************************
	private JCheckBox getChktime13(){
		// Row 13 is optional in the same way as row 12.
		if (chktime13 == null){
			chktime13 = new JCheckBox();
			chktime13.setBounds(100,125, 39, 24);
			chktime13.setText("");
			chktime13.setBackground(new Color(255,255,255));
			chktime13.setBorderPainted(true);
			chktime13.setBorder(new LineBorder(new Color(100,100,100)));
			chktime13.setHorizontalAlignment(SwingConstants.CENTER);
			chktime13.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime13.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!(chktime13.isSelected()))
					{
						txtstart13.setText("");
					}
				}
			});
		}
		return chktime13;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間13
	//************************************************************
	private JTextField getTxtstart13(){
		if (txtstart13 == null){
			txtstart13 = new JTextField();
			txtstart13.setBounds(140,125, 79, 24);
			txtstart13.setEditable(false);
			txtstart13.setFocusable(false);
			txtstart13.setBackground(new Color(255,255,255));
			txtstart13.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart13.setHorizontalAlignment(JTextField.CENTER);
			txtstart13.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart13.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Same checkbox and edit-mode gate as the other departure fields.
					if(chktime13.isSelected() && txtstart13.isFocusable()){
						int wktime = 0;
						if(txtstart13.getText().equals("")){
							wktime = 560;
						}
						else{
							wktime = setTime.timetominute(txtstart13.getText());
						}
						new TimePicker(jDialog,"出発",true,wktime);
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart13.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart13;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間21
	//************************************************************
	private JCheckBox getChktime21(){
		// First drop-off row. Like row 11, setInitial always checks it and setGroup keeps it
		// disabled, so its time is always required.
		if (chktime21 == null){
			chktime21 = new JCheckBox();
			chktime21.setBounds(100,200, 39, 24);
			chktime21.setText("");
			chktime21.setBackground(new Color(255,255,255));
			chktime21.setBorderPainted(true);
			chktime21.setBorder(new LineBorder(new Color(100,100,100)));
			chktime21.setHorizontalAlignment(SwingConstants.CENTER);
			chktime21.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime21.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!(chktime21.isSelected()))
					{
						txtstart21.setText("");
					}
				}
			});
		}
		return chktime21;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間21
	//************************************************************
	private JTextField getTxtstart21(){
		if (txtstart21 == null){
			txtstart21 = new JTextField();
			txtstart21.setBounds(140,200, 79, 24);
			txtstart21.setEditable(false);
			txtstart21.setFocusable(false);
			txtstart21.setBackground(new Color(255,255,255));
			txtstart21.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart21.setHorizontalAlignment(JTextField.CENTER);
			txtstart21.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart21.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Same gate as the pick-up rows; the drop-off block has no paired pick-up time
					// column.
					if(chktime21.isSelected() && txtstart21.isFocusable()){
						int wktime = 0;
						if(txtstart21.getText().equals("")){
							wktime = 900;
						}
						else{
							wktime = setTime.timetominute(txtstart21.getText());
						}
						new TimePicker(jDialog,"出発",true,wktime);
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart21.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart21;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間22
	//************************************************************
	private JCheckBox getChktime22(){
		// Row 22 is optional: its checkbox is enabled in edit mode and follows the stored flag on
		// load.
		if (chktime22 == null){
			chktime22 = new JCheckBox();
			chktime22.setBounds(100,225, 39, 24);
			chktime22.setText("");
			chktime22.setBackground(new Color(255,255,255));
			chktime22.setBorderPainted(true);
			chktime22.setBorder(new LineBorder(new Color(100,100,100)));
			chktime22.setHorizontalAlignment(SwingConstants.CENTER);
			chktime22.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime22.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!(chktime22.isSelected()))
					{
						txtstart22.setText("");
					}
				}
			});
		}
		return chktime22;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間22
	//************************************************************
	private JTextField getTxtstart22(){
		if (txtstart22 == null){
			txtstart22 = new JTextField();
			txtstart22.setBounds(140,225, 79, 24);
			txtstart22.setEditable(false);
			txtstart22.setFocusable(false);
			txtstart22.setBackground(new Color(255,255,255));
			txtstart22.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart22.setHorizontalAlignment(JTextField.CENTER);
			txtstart22.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart22.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chktime22.isSelected() && txtstart22.isFocusable()){
						int wktime = 0;
						if(txtstart22.getText().equals("")){
							wktime = 1000;
						}
						else{
							wktime = setTime.timetominute(txtstart22.getText());
						}
						new TimePicker(jDialog,"出発",true,wktime);
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart22.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart22;
	}
	//***********************************************************************************
	//*****  JCheckBoxオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   表示条件　出発時間23
	//************************************************************
	private JCheckBox getChktime23(){
		// Row 23 is optional in the same way as row 22.
		if (chktime23 == null){
			chktime23 = new JCheckBox();
			chktime23.setBounds(100,250, 39, 24);
			chktime23.setText("");
			chktime23.setBackground(new Color(255,255,255));
			chktime23.setBorderPainted(true);
			chktime23.setBorder(new LineBorder(new Color(100,100,100)));
			chktime23.setHorizontalAlignment(SwingConstants.CENTER);
			chktime23.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			chktime23.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!(chktime23.isSelected()))
					{
						txtstart23.setText("");
					}
				}
			});
		}
		return chktime23;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   出発時間23
	//************************************************************
	private JTextField getTxtstart23(){
		if (txtstart23 == null){
			txtstart23 = new JTextField();
			txtstart23.setBounds(140,250, 79, 24);
			txtstart23.setEditable(false);
			txtstart23.setFocusable(false);
			txtstart23.setBackground(new Color(255,255,255));
			txtstart23.setBorder(new LineBorder(new Color(100,100,100)));
			txtstart23.setHorizontalAlignment(JTextField.CENTER);
			txtstart23.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtstart23.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chktime23.isSelected() && txtstart23.isFocusable()){
						int wktime = 0;
						if(txtstart23.getText().equals("")){
							wktime = 1040;
						}
						else{
							wktime = setTime.timetominute(txtstart23.getText());
						}
						new TimePicker(jDialog,"出発",true,wktime);
						if(TimePicker.swTime){
							anshh = TimePicker.savhh;
							ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
							txtstart23.setText(wrktime);
						}
					}
				}
			});
		}
		return txtstart23;
	}
	//***********************************************************************************
	//*****  JTextオブジェクトの取得
	//***********************************************************************************
	//************************************************************
	//**   標準移動時間
	//************************************************************
	private JTextField getTxtmove(){
		if (txtmove == null){
			txtmove = new JTextField();
			txtmove.setBounds(140,300, 79, 24);
			txtmove.setEditable(false);
			txtmove.setFocusable(false);
			txtmove.setBackground(new Color(255,255,255));
			txtmove.setBorder(new LineBorder(new Color(100,100,100)));
			txtmove.setHorizontalAlignment(JTextField.CENTER);
			txtmove.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();			//入力チェック
					}
				}
			});
			txtmove.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// No checkbox or empty-text branch here: the picker always starts from the
					// current text converted to minutes, which setInitial filled from intitem02 of
					// row 0.
					int wktime = setTime.timetominute(txtmove.getText());
					new TimePicker(jDialog,"移動",true,wktime);
					if(TimePicker.swTime){
						anshh = TimePicker.savhh;
						ansmm = TimePicker.savmm;
						String wrktime = fmt.format(anshh)+":"+fmt.format(ansmm);
						// Saved later by updateData into intitem02 of row 0.
						txtmove.setText(wrktime);
					}
				}
			});
		}
		return txtmove;
	}
	//***********************************************************************************
	//*****  項目表示
	//***********************************************************************************
	private void setItem(){
		//項目名とアイテムの生成
		lbllit01 = new JLabel();
		// Column headings sit above the departure column (x 140) and the pick-up column (x 220);
		// row labels use x 20 and checkboxes x 100, matching the bounds set in the builders.
		lbllit01.setBounds(140,50, 79, 24);
		lbllit01.setHorizontalAlignment(JLabel.CENTER);
		lbllit01.setBackground(new Color(240,240,240));
		lbllit01.setOpaque(true);
		lbllit01.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit01.setText("出発時間");
		jPanel.add(lbllit01);
		// Only the pick-up block has this second column, and only row 11 has a field under it.
		lbllit02 = new JLabel();
		lbllit02.setBounds(220,50, 79, 24);
		lbllit02.setHorizontalAlignment(JLabel.CENTER);
		lbllit02.setBackground(new Color(240,240,240));
		lbllit02.setOpaque(true);
		lbllit02.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit02.setText("迎え時間");
		jPanel.add(lbllit02);
		//***********************************************************************************
		//*****  項目表示
		//***********************************************************************************
		lbltime11 = new JLabel();
		lbltime11.setBounds(20,75, 79, 24);
		lbltime11.setHorizontalAlignment(JLabel.CENTER);
		lbltime11.setBackground(new Color(240,240,240));
		lbltime11.setOpaque(true);
		lbltime11.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime11.setText("１便迎え");
		jPanel.add(lbltime11);
		lbltime12 = new JLabel();
		lbltime12.setBounds(20,100, 79, 24);
		lbltime12.setHorizontalAlignment(JLabel.CENTER);
		lbltime12.setBackground(new Color(240,240,240));
		lbltime12.setOpaque(true);
		lbltime12.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime12.setText("２便迎え");
		jPanel.add(lbltime12);
		lbltime13 = new JLabel();
		lbltime13.setBounds(20,125, 79, 24);
		lbltime13.setHorizontalAlignment(JLabel.CENTER);
		lbltime13.setBackground(new Color(240,240,240));
		lbltime13.setOpaque(true);
		lbltime13.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime13.setText("３便迎え");
		jPanel.add(lbltime13);
		// Heading for the drop-off block at y 175; that block has the departure column only.
		lbllit21 = new JLabel();
		lbllit21.setBounds(140,175, 79, 24);
		lbllit21.setHorizontalAlignment(JLabel.CENTER);
		lbllit21.setBackground(new Color(240,240,240));
		lbllit21.setOpaque(true);
		lbllit21.setBorder(new LineBorder(new Color(100,100,100)));
		lbllit21.setText("出発時間");
		jPanel.add(lbllit21);
		lbltime21 = new JLabel();
		lbltime21.setBounds(20,200, 79, 24);
		lbltime21.setHorizontalAlignment(JLabel.CENTER);
		lbltime21.setBackground(new Color(240,240,240));
		lbltime21.setOpaque(true);
		lbltime21.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime21.setText("１便送り");
		jPanel.add(lbltime21);
		lbltime22= new JLabel();
		lbltime22.setBounds(20,225, 79, 24);
		lbltime22.setHorizontalAlignment(JLabel.CENTER);
		lbltime22.setBackground(new Color(240,240,240));
		lbltime22.setOpaque(true);
		lbltime22.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime22.setText("２便送り");
		jPanel.add(lbltime22);
		lbltime23= new JLabel();
		lbltime23.setBounds(20,250, 79, 24);
		lbltime23.setHorizontalAlignment(JLabel.CENTER);
		lbltime23.setBackground(new Color(240,240,240));
		lbltime23.setOpaque(true);
		lbltime23.setBorder(new LineBorder(new Color(100,100,100)));
		lbltime23.setText("３便送り");
		jPanel.add(lbltime23);
		lblmove= new JLabel();
		// Wider than the row labels because this row has no checkbox; it spans x 20 to 138, just
		// short of the field at 140.
		lblmove.setBounds(20,300, 119, 24);
		lblmove.setHorizontalAlignment(JLabel.CENTER);
		lblmove.setBackground(new Color(240,240,240));
		lblmove.setOpaque(true);
		lblmove.setBorder(new LineBorder(new Color(100,100,100)));
		lblmove.setText("標準移動時間");
		jPanel.add(lblmove);
		lblmsg = new JLabel();
		// Sits between the travel-time row and the buttons at y 350, spanning most of the dialog
		// width so longer messages fit.
		lblmsg.setBounds(20,325, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//***********************************************************************************
		//*****  ButtonObject add
		//***********************************************************************************
		jPanel.add(getBtnend(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime11(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart11(), null);
		// Pick-up time field, placed beside row 11's departure field.
		jPanel.add(getTxtusertime(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime12(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart12(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime13(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart13(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime21(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart21(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime22(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart22(), null);
		//***********************************************************************************
		//*****  CheckboxObject add
		//***********************************************************************************
		jPanel.add(getChktime23(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtstart23(), null);
		//***********************************************************************************
		//*****  TextObject add
		//***********************************************************************************
		jPanel.add(getTxtmove(), null);
		//***********************************************************************************
		//*****  ButtonObject add
		//***********************************************************************************
		jPanel.add(getBtncan(), null);
		// By this point every get* builder has run, so each field that setInitial and setGroup
		// touch exists.
		jPanel.add(getBtnupt(), null);
		// Must come last, because it writes into the text fields and checkboxes created above.
		setInitial();
	}
	//***********************************************************************************
	//*****  初期化
	//***********************************************************************************
	private void setInitial(){
		// Any exception during the reads is logged and the rows not yet read keep their current
		// values; the finally block still closes the helper and connection.
		try{
			// A fresh connection for each load; setInitial also runs from the Cancel button, so
			// every reload opens and closes its own.
			cnSQLite = new CnSQLite();
			dbCntl   = new DbCntl();
			rsCntl   = null;
			sqlQuery = "";
			//***********************************************************************************
			//*****  標準移動時間
			//***********************************************************************************
			sqlQuery += " SELECT";
			// Row 0 carries the shared values: intitem02 is the standard travel time and intitem03
			// the pick-up time, both in minutes, the same columns updateData writes.
			sqlQuery += " intitem02,intitem03,intitem04";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 0";
			// The columns are read straight from the returned ResultSet, so a non-null result is
			// treated as already positioned on the matching row, and null as no row.
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				// minutetotime turns the stored integer back into the HH:mm text that the pickers
				// and timetominute work with.
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
				txtmove.setText(wrktime);
				wrktime = setTime.minutetotime(rsCntl.getInt("intitem03"));
				txtusertime.setText(wrktime);
				wrktime = Integer.toString(rsCntl.getInt("intitem04"));
			}
			else{
				// With no row 0, both fields are blank, and chkItem then blocks saving until both
				// are picked.
				txtmove.setText("");
				txtusertime.setText("");
			}
			//***********************************************************************************
			//*****  出発時間１１
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			// Rows 11–13 and 21–23 each use intitem01 as the in-use flag and intitem02 as the
			// departure time in minutes, as updateData writes them.
			sqlQuery += " AND no = 11";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				// Row 11 is checked in every branch; only the time text depends on the flag,
				// staying empty when the flag is 0 or the row is missing.
				if(rsCntl.getInt("intitem01") == 0){
					chktime11.setSelected(true);
					txtstart11.setText("");
				}
				else{
					chktime11.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart11.setText(wrktime);
				}
			}
			else{
				chktime11.setSelected(true);
				txtstart11.setText("");
			}
			//***********************************************************************************
			//*****  出発時間１２
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 12";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				// For row 12 the flag drives the checkbox: 0 or a missing row leaves it unchecked
				// and blank, any other value checks it with the stored time. Rows 13, 22 and 23
				// follow the same rule.
				if(rsCntl.getInt("intitem01") == 0){
					chktime12.setSelected(false);
					txtstart12.setText("");
				}
				else{
					chktime12.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart12.setText(wrktime);
				}
			}
			else{
				chktime12.setSelected(false);
				txtstart12.setText("");
			}
			//***********************************************************************************
			//*****  出発時間１３
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 13";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0){
					chktime13.setSelected(false);
					txtstart13.setText("");
				}
				else{
					chktime13.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart13.setText(wrktime);
				}
			}
			else{
				chktime13.setSelected(false);
				txtstart13.setText("");
			}
			//***********************************************************************************
			//*****  出発時間２１
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 21";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				// Row 21 mirrors row 11: always checked, with a blank time when the flag is 0 or
				// the row is missing.
				if(rsCntl.getInt("intitem01") == 0){
					chktime21.setSelected(true);
					txtstart21.setText("");
				}
				else{
					chktime21.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart21.setText(wrktime);
				}
			}
			else{
				chktime21.setSelected(true);
				txtstart21.setText("");
			}
			//***********************************************************************************
			//*****  出発時間２２
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 22";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0){
					chktime22.setSelected(false);
					txtstart22.setText("");
				}
				else{
					chktime22.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart22.setText(wrktime);
				}
			}
			else{
				chktime22.setSelected(false);
				txtstart22.setText("");
			}
			//***********************************************************************************
			//*****  出発時間２3
			//***********************************************************************************
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem01,intitem02";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += "     code = 'TIME'";
			sqlQuery += " AND no = 23";
			rsCntl    = dbCntl.readSequential(sqlQuery,programname);
			if(rsCntl != null){
				String wrktime = "";
				if(rsCntl.getInt("intitem01") == 0){
					chktime23.setSelected(false);
					txtstart23.setText("");
				}
				else{
					chktime23.setSelected(true);
					wrktime = setTime.minutetotime(rsCntl.getInt("intitem02"));
					txtstart23.setText(wrktime);
				}
			}
			else{
				chktime23.setSelected(false);
				txtstart23.setText("");
			}
		}
		catch(Exception e){
			// The log line joins the program name, the line of the top stack frame, the exception
			// class and its message, so the entry points at the failing statement.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}
		finally{
			// Runs after success and failure alike, so each load releases the helper and
			// connection it opened.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
	//***********************************************************************************
	//*****  ボタン有効設定
	//***********************************************************************************
	private void setGroup(String lnkmode){
		//***********************************************************************************
		//*****  データ変更
		//***********************************************************************************
		if(lnkmode.equals("mdy"))
		{
			//ボタン
			btnend.setEnabled(true);
			// Only "mdy" and "rtn" are handled; any other mode string leaves every control as it
			// was. In edit mode all three buttons are active.
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//チェックボックス
			chktime11.setEnabled(false);
			// Rows 11 and 21 stay disabled even in edit mode, so they remain checked as setInitial
			// left them; only the four optional rows can be toggled.
			chktime12.setEnabled(true);
			chktime13.setEnabled(true);
			chktime21.setEnabled(false);
			chktime22.setEnabled(true);
			chktime23.setEnabled(true);
			//テキスト
			txtstart11.setFocusable(true);
			// Focusable acts as the edit flag tested by the departure mouse handlers, so this
			// turns their pickers on.
			txtusertime.setFocusable(true);
			txtstart12.setFocusable(true);
			txtstart13.setFocusable(true);
			txtstart21.setFocusable(true);
			txtstart22.setFocusable(true);
			txtstart23.setFocusable(true);
			txtmove.setFocusable(true);
			//フォーカス設定
			chktime11.requestFocus();
		}
		//***********************************************************************************
		//*****  参照
		//***********************************************************************************
		if(lnkmode.equals("rtn"))
		{
			//ボタン
			btnend.setEnabled(true);
			// After a save only the back button stays active; checkboxes are disabled and every
			// field is made non-focusable.
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//チェックボックス
			chktime11.setEnabled(false);
			chktime12.setEnabled(false);
			chktime13.setEnabled(false);
			chktime21.setEnabled(false);
			chktime22.setEnabled(false);
			chktime23.setEnabled(false);
			//テキスト
			txtstart11.setFocusable(false);
			// Clearing focusability makes the departure handlers ignore clicks, locking the saved
			// values on screen.
			txtusertime.setFocusable(false);
			txtstart12.setFocusable(false);
			txtstart13.setFocusable(false);
			txtstart21.setFocusable(false);
			txtstart22.setFocusable(false);
			txtstart23.setFocusable(false);
			txtmove.setFocusable(false);
		}
	}
	//***********************************************************************************
	//*****　時間チェック処理
	//***********************************************************************************
	private boolean chktime(String inptime){
		// Checks only that a time was entered: any non-empty text passes, while empty text sets
		// the message and returns false. lblmsg is cleared first, so a passing check removes an
		// older error.
		boolean rtncode = false;
		lblmsg.setText("");
		if(inptime.length() == 0){
			lblmsg.setText("時間を設定してください。");
			return rtncode;
		};
		return true;
	}
	//***********************************************************************************
	//*****　入力チェック処理
	//***********************************************************************************
	private boolean chkItem(){
		// Checks rows in screen order and returns at the first failure, so lblmsg names only one
		// missing time per attempt; a full pass leaves it empty.
		boolean rtncode = true;
		lblmsg.setText("");
		//***********************************************************************************
		//*****  出発時間１１
		//***********************************************************************************
		if(chktime11.isSelected()){
			// Row 11 also requires the pick-up time; since row 11 stays checked, txtusertime is
			// required on every save.
			rtncode = chktime(txtstart11.getText());
			if(rtncode == false){
				return rtncode;
			};
			rtncode = chktime(txtusertime.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  出発時間１２
		//***********************************************************************************
		if(chktime12.isSelected()){
			// Optional rows are checked only when ticked; an unticked row is skipped, and its text
			// is cleared anyway by the checkbox handler.
			rtncode = chktime(txtstart12.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  出発時間１３
		//***********************************************************************************
		if(chktime13.isSelected()){
			rtncode = chktime(txtstart13.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  出発時間２１
		//***********************************************************************************
		if(chktime21.isSelected()){
			rtncode = chktime(txtstart21.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  出発時間２２
		//***********************************************************************************
		if(chktime22.isSelected()){
			rtncode = chktime(txtstart22.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  出発時間２３
		//***********************************************************************************
		if(chktime23.isSelected()){
			rtncode = chktime(txtstart23.getText());
			if(rtncode == false){
				return rtncode;
			};
		}
		//***********************************************************************************
		//*****  標準移動時間
		//***********************************************************************************
		rtncode = chktime(txtmove.getText());
		if(rtncode == false){
			return rtncode;
		};
		return true;
	}
	//***********************************************************************************
	//*****  データ更新
	//***********************************************************************************
	private boolean updateData(){
		// Starts false so any early return before the inserts succeed reports failure.
		boolean rtncode = false;
		int wktime = 0;
		//***********************************************************************************
		//***** 現在日時yyyyMMddHHmmssSSSのSTRING取得
		//***********************************************************************************
		Date date = new Date();
		// Taken once before the writes, so row 0 and all seven run rows share the same adddate and
		// uptdate stamp, 17 digits down to milliseconds.
		SimpleDateFormat formt= new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);
		try{
			// A fresh connection for this save. Autocommit is switched off next, so the delete and
			// all eight inserts commit or roll back as one unit.
			cnSQLite = new CnSQLite();
			dbCntl   = new DbCntl();
			rsCntl   = null;
			//***********************************************************************************
			//*****  オートコミットをOFFに変更
			//***********************************************************************************
			cnSQLite.dataAutoCommit(false);
			//***********************************************************************************
			//*****  既存データ削除
			//***********************************************************************************
			sqlQuery ="";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl";
			sqlQuery += " WHERE";
			// Removes every TIME row, not only 0 and 11–23, before the full set is reinserted.
			sqlQuery += " code = 'TIME'";
			//***********************************************************************************
			//*** SQL実行(Delete)
			//***********************************************************************************
			rtncode = dbCntl.dataDelete(sqlQuery,programname);
			// If the delete fails, the rollback keeps the previous rows and the form stays
			// editable.
			if(!(rtncode)){
				cnSQLite.dataRollback();
				return rtncode;
			}
			//***********************************************************************************
			//***** 送迎時間の設定　0
			//***********************************************************************************
			dbCntl.id		= 0;
			dbCntl.code		= "TIME";
			dbCntl.name		= "送迎時間";
			dbCntl.no		= 0;
			dbCntl.stritem01 = "共通";
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			// Row 0's flag is always 1. intitem02 and intitem03 are what setInitial later reads
			// back into the travel and pick-up fields.
			dbCntl.intitem01 = 1;
			// chkItem has already ensured both texts are non-empty before updateData runs.
			wktime = setTime.timetominute(txtmove.getText());
			dbCntl.intitem02 = wktime;
			wktime = setTime.timetominute(txtusertime.getText());
			dbCntl.intitem03 = wktime;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate   = nowDate;				//追加日付
			dbCntl.uptdate   = nowDate;				//更新日付
			dbCntl.deldate	 = "";					//削除日付
			//***********************************************************************************
			//*** SQL実行(Insert)
			//***********************************************************************************
			rtncode = dbCntl.dataInsert(programname);
			// A failed insert also rolls back the delete, so the table keeps its previous TIME
			// rows.
			if(!(rtncode)){
				cnSQLite.dataRollback();
				return rtncode;
			}
			//***********************************************************************************
			//***** 送迎時間の設定 No:11 ～ 23
			//***********************************************************************************
			for(int i = 0; i < 7; i++){
				// Every buffer field is reset on each pass, so an unchecked row is stored with
				// flag 0, time 0 and an empty stritem01 rather than the previous row's values.
				dbCntl.id		= 0;
				dbCntl.code		= "TIME";
				dbCntl.name		= "送迎時間";
				dbCntl.no		= 0;
				dbCntl.stritem01 = "";
				dbCntl.stritem02 = "";
				dbCntl.stritem03 = "";
				dbCntl.stritem04 = "";
				dbCntl.stritem05 = "";
				dbCntl.stritem06 = "";
				dbCntl.stritem07 = "";
				dbCntl.stritem08 = "";
				dbCntl.stritem09 = "";
				dbCntl.stritem10 = "";
				dbCntl.stritem11 = "";
				dbCntl.stritem12 = "";
				dbCntl.stritem13 = "";
				dbCntl.stritem14 = "";
				dbCntl.stritem15 = "";
				dbCntl.intitem01 = 0;
				dbCntl.intitem02 = 0;
				dbCntl.intitem03 = 0;
				dbCntl.intitem04 = 0;
				dbCntl.intitem05 = 0;
				dbCntl.intitem06 = 0;
				dbCntl.intitem07 = 0;
				dbCntl.intitem08 = 0;
				dbCntl.intitem09 = 0;
				dbCntl.intitem10 = 0;
				dbCntl.decitem01 = 0;
				dbCntl.decitem02 = 0;
				dbCntl.decitem03 = 0;
				dbCntl.decitem04 = 0;
				dbCntl.decitem05 = 0;
				switch(i){
				// A checked row stores flag 1, a short tag in stritem01 and its departure minutes,
				// which setInitial reads back as checked with that time. Example: pass 1 with row
				// 12 ticked and "08:40" shown gives no 12, intitem01 1, intitem02 equal to
				// timetominute("08:40").
				case 0: dbCntl.no = 11;
				if(chktime11.isSelected()){
					dbCntl.stritem01 = "迎-１";
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart11.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				case 1: dbCntl.no = 12;
				if(chktime12.isSelected()){
					dbCntl.stritem01 = "迎-２";
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart12.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				case 2: dbCntl.no = 13;
				if(chktime13.isSelected()){
					dbCntl.stritem01 = "迎-３";
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart13.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				// Pass 3 writes row 20 with only the reset values; no checkbox feeds it and
				// setInitial does not read it.
				case 3: dbCntl.no = 20;
				break;
				case 4: dbCntl.no = 21;
				if(chktime21.isSelected()){
					dbCntl.stritem01 = "送-１";	
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart21.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				case 5: dbCntl.no = 22;
				if(chktime22.isSelected()){
					dbCntl.stritem01 = "送-２";	
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart22.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				case 6: dbCntl.no = 23;
				if(chktime23.isSelected()){
					dbCntl.stritem01 = "送-３";	
					dbCntl.intitem01 = 1;
					wktime = setTime.timetominute(txtstart23.getText());
					dbCntl.intitem02 = wktime;
				}
				break;
				default: break;
				}
				dbCntl.adddate   = nowDate;				//追加日付
				dbCntl.uptdate   = nowDate;				//更新日付
				dbCntl.deldate = "";					//削除日付
				//***********************************************************************************
				//*** SQL実行(Insert)
				//***********************************************************************************
				rtncode = dbCntl.dataInsert(programname);
				// Same rule as the other inserts: the first failure undoes the whole save.
				if(!(rtncode)){
					cnSQLite.dataRollback();
					return rtncode;
				}
			}
			//***********************************************************************************
			//*****  コミット
			//***********************************************************************************
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;
			return rtncode;
		}
		catch(NumberFormatException e){
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		}
		finally{
			// Runs after the early returns as well, so every path through updateData closes the
			// helper and connection.
			dbCntl.closeDB(programname);
			cnSQLite.closeCN();
		}
	}
}
