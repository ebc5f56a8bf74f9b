/*
 * A dialog lets the user pick an hour (0 to 24) and a minute (0 to 59), starting from a time given
 * in minutes. The constructor builds the panel, fills the hour and minute fields from that start
 * time and shows itself. Buttons and the mouse wheel step the values. Validation runs when a field
 * loses focus, on Enter, and before confirming. Confirming with the 設定 button puts the result in
 * the static fields savhh, savmm and swTime and hides the dialog, so callers read those statics
 * once the dialog closes.
 */
package subroutine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimePicker extends JDialog {
	private static final long serialVersionUID = 1L;
	public JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnupt = null;
	private JButton btnHourplus = null;
	private JTextField txtHour = null;
	private JButton btnHoursubt = null;
	private JButton btnMinuteplus = null;
	private JTextField txtMinute = null;
	private JButton btnMinutesubt = null;

	//--セーブ領域
	private int savtimeunit = 0;		//分単位
	/**
	 * Start time as a total number of minutes. setItem splits it into the hour and minute fields.
	 */
	private int savtime = 0;			//設定時刻
	/**
	 * Static result fields are shared by every TimePicker. Each new dialog resets swTime, but
	 * savhh and savmm keep their last values until the next confirmation.
	 */
	public static int savhh = 0;
	public static int savmm = 0;
	public static boolean swTime = false;

	//--共通領域
	private DecimalFormat fmth = new DecimalFormat("#0");		//時間フォーマット
	/**
	 * The hour uses "#0", so 5 shows as "5". The minute uses "00", so 5 shows as "05".
	 */
	private DecimalFormat fmtm = new DecimalFormat("00");		//分フォーマット
	/**
	 * Replaced by the object that checkclockhour or checkclockminute returns on each check.
	 */
	private ItemCheck itemCheck = new ItemCheck();				//項目チェック
	//--詳細定義
	//--引数 :lnkjDialog 親ダイアログ,loktitle タイトル,modelsw モーダル,lnktime 設定時刻(分)
	public TimePicker(JDialog lnkjDialog,String loktitle,boolean modelsw,int lnktime) {
		// When modelsw is true, the setVisible(true) call at the end of the constructor blocks
		// until the dialog is hidden. The caller can then read the statics right after new
		// returns.
		super(lnkjDialog, loktitle, modelsw);

		// Cleared so that a dialog closed without confirming leaves swTime false.
		swTime = false;
		savtime = lnktime;
		// Minute step used by setMM and the divisibility check in chkMinute. It is fixed at 1
		// here, so every minute value passes that check.
		savtimeunit = 1;
		
		//--フレーム属性定義
		setSize(150,210);
		// Passing null centres the dialog on the screen rather than on the parent.
		setLocationRelativeTo(null);
		add(getJPanel(),null);

		initClear();
		setItem();
		setVisible(true);
	}

	//パネル定義
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,240,240));
			jPanel.setPreferredSize(new Dimension(140,170));
			// Null layout: every child is placed by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//設定ボタン定義
	private JButton getBtnUpt(){
		if(btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(20,130,100,30);
			btnupt.setText("設　定");
			// Non-focusable buttons let a click leave focus in the text field, so focusLost
			// validation does not fire on each click.
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				//退避
				public void actionPerformed(ActionEvent e) {
					// Stays open when either field fails validation; chkHour or chkMinute has
					// already moved focus to the bad field.
					if(!chkItem()){return;}
					swTime = true;
					// The text is safe to parse here because chkItem has just passed chkHour and
					// chkMinute.
					savhh = Integer.parseInt(txtHour.getText());
					savmm = Integer.parseInt(txtMinute.getText());
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	//時間＋ボタン定義
	private JButton getBtnHourplus() {
		if(btnHourplus == null) {
			btnHourplus = new JButton();
			btnHourplus.setBounds(20, 10, 50, 30);
			btnHourplus.setText("+");
			btnHourplus.setFocusable(false);
			btnHourplus.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int wkhour = 0;
					// Text that is not a number counts as 0, so "+" turns it into 1.
					try{wkhour = Integer.parseInt(txtHour.getText());}
					catch(NumberFormatException err){wkhour = 0;}
					int inthour = setHH("+",wkhour);
					String strhour = fmth.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});
		}
		return btnHourplus;
	}

	//時間テキスト定義
	private JTextField getTxtHour() {
		if(txtHour == null){
			txtHour = new JTextField();
			txtHour.setBounds(20,40,50,40);
			txtHour.setHorizontalAlignment(JTextField.CENTER);
			txtHour.setFont(new Font("Monospaced",Font.PLAIN,14));
			txtHour.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtHour.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					//--入力文字制限の解除
					txtHour.getInputContext().setCharacterSubsets(null);
					txtHour.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtHour.setBackground(new Color(255,255,255));
					// A failed check pulls focus back to this field, so the user cannot leave it
					// with a bad hour.
					chkHour();
				}
			});
			txtHour.addMouseWheelListener(new MouseWheelListener() {
				public void mouseWheelMoved(MouseWheelEvent e) {
					// Only single-notch rotations are handled, and a larger rotation value is
					// ignored. Wheel up (-1) decreases the value, with no wrap and no range limit.
					// The range is enforced later by chkHour on focus loss.
					if(e.getWheelRotation() == -1){
						int value = 0;
						try{value = Integer.parseInt(txtHour.getText());}catch(NumberFormatException err){value = 0;}
						value--;
						txtHour.setText(fmth.format(value));
					}else if(e.getWheelRotation() == 1){
						int value = 0;
						try{value = Integer.parseInt(txtHour.getText());}catch(NumberFormatException err){value = 0;}
						value++;
						txtHour.setText(fmth.format(value));
					}
				}
			});
		}
		return txtHour;
	}

	//時間　-　ボタン定義
	private JButton getBtnHoursubt() {
		if(btnHoursubt == null) {
			btnHoursubt = new JButton();
			btnHoursubt.setBounds(20, 80, 50, 30);
			btnHoursubt.setText("-");
			btnHoursubt.setFocusable(false);
			btnHoursubt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int wkhour = 0;
					try{wkhour = Integer.parseInt(txtHour.getText());}
					catch(NumberFormatException err){wkhour = 0;}
					int inthour = setHH("-",wkhour);
					String strhour = fmth.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});
		}
		return btnHoursubt;
	}

	//分＋ボタン定義
	private JButton getBtnMinuteplus() {
		if(btnMinuteplus == null) {
			btnMinuteplus = new JButton();
			btnMinuteplus.setBounds(70, 10, 50, 30);
			btnMinuteplus.setText("+");
			btnMinuteplus.setFocusable(false);
			btnMinuteplus.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int[] wktime = new int[2];
					// Both fields are read because a minute wrap can carry into the hour.
					try{wktime[0] = Integer.parseInt(txtHour.getText());}
					catch(NumberFormatException err){wktime[0] = 0;}
					try{wktime[1] = Integer.parseInt(txtMinute.getText());}
					catch(NumberFormatException err){wktime[1] = 0;}
					int[] inttime = setMM("+",wktime);
					String strhour = fmth.format(inttime[0]);
					txtHour.setText(strhour);
					String strminute = fmtm.format(inttime[1]);
					txtMinute.setText(strminute);
					txtMinute.requestFocus();
				}
			});
		}
		return btnMinuteplus;
	}

	//分テキスト定義
	private JTextField getTxtMinute() {
		if(txtMinute == null){
			txtMinute = new JTextField();
			txtMinute.setBounds(70,40,50,40);
			txtMinute.setHorizontalAlignment(JTextField.CENTER);
			txtMinute.setFont(new Font("Monospaced",Font.PLAIN,14));
			txtMinute.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtMinute.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					//--入力文字制限の解除
					txtMinute.getInputContext().setCharacterSubsets(null);
					txtMinute.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtMinute.setBackground(new Color(255,255,255));
					chkMinute();
				}
			});
			txtMinute.addMouseWheelListener(new MouseWheelListener() {
				public void mouseWheelMoved(MouseWheelEvent e) {
					if(e.getWheelRotation() == -1){
						int value = 0;
						try{value = Integer.parseInt(txtMinute.getText());}catch(NumberFormatException err){value = 0;}
						value--;
						txtMinute.setText(fmtm.format(value));
					}else if(e.getWheelRotation() == 1){
						int value = 0;
						try{value = Integer.parseInt(txtMinute.getText());}catch(NumberFormatException err){value = 0;}
						value++;
						txtMinute.setText(fmtm.format(value));
					}
				}
			});
		}
		return txtMinute;
	}

	//分　-　ボタン定義
	private JButton getBtnMinutesubt() {
		if(btnMinutesubt == null) {
			btnMinutesubt = new JButton();
			btnMinutesubt.setBounds(70, 80, 50, 30);
			btnMinutesubt.setText("-");
			btnMinutesubt.setFocusable(false);
			btnMinutesubt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int[] wktime = new int[2];
					try{wktime[0] = Integer.parseInt(txtHour.getText());}
					catch(NumberFormatException err){wktime[0] = 0;}
					try{wktime[1] = Integer.parseInt(txtMinute.getText());}
					catch(NumberFormatException err){wktime[1] = 0;}
					int[] inttime = setMM("-",wktime);
					String strhour = fmth.format(inttime[0]);
					txtHour.setText(strhour);
					String strminute = fmtm.format(inttime[1]);
					txtMinute.setText(strminute);
					txtMinute.requestFocus();
				}
			});
		}
		return btnMinutesubt;
	}
	
	//--項目のクリア
	private void initClear() {
		// Resets the component references so the getters in setItem build fresh components; jPanel
		// and btnupt are not reset.
		btnHourplus = null;
		txtHour = null;
		btnHoursubt = null;
		btnMinuteplus = null;
		txtMinute = null;
		btnMinutesubt = null;
	}

	//--項目のセット
	private void setItem() {
		jPanel.add(getBtnUpt(),null);
		jPanel.add(getBtnHourplus(),null);
		jPanel.add(getTxtHour(),null);
		jPanel.add(getBtnHoursubt(),null);
		jPanel.add(getBtnMinuteplus(),null);
		jPanel.add(getTxtMinute(),null);
		jPanel.add(getBtnMinutesubt(),null);
		//--初期時刻の表示
		String wkhour = fmth.format((savtime / 60));
		String wkminute = fmtm.format((savtime % 60));
		txtHour.setText(wkhour);
		txtMinute.setText(wkminute);
	}
	//--時間＋－処理
	private int setHH(String lnkmode,int lnkhour) {
		int inthour = lnkhour;
		if(lnkmode.equals("+")) {
			if(++inthour > 24) {inthour = 0;}
		}else {
			if(--inthour < 0) {inthour = 24;}
		}
		return inthour;
	}
	//--分＋-処理
	private int[] setMM(String lnkmode,int[] lnktime) {
		int[] inttime = lnktime;
		if(lnkmode.equals("+")){
			inttime[1] = lnktime[1] + savtimeunit;
			if(inttime[1] > 59) {
				inttime[1] = 0;
				inttime[0]++;
				if(inttime[0] > 24){inttime[0] = 24;}
			}
		}else {
			inttime[1] = lnktime[1] - savtimeunit;
			if(inttime[1] < 0) {
				// With a step of 1 this wraps to 59, the last valid minute.
				inttime[1] = 60 - savtimeunit;
				inttime[0]--;
				if(inttime[0] < 0){inttime[0] = 0;}
			}
		}
		return inttime;
	}
	
	/*
	 * 各コントロール チェック処理
	 */
	//------ 時間チェック ------
	private boolean chkHour() {
		// ItemCheck's format check runs first; the range test below parses the text only after it
		// passes.
		itemCheck = itemCheck.checkclockhour(txtHour.getText(),true);
		if(!(itemCheck.getRtncode())){
			txtHour.requestFocus();
			return false;
		}
		int wrkhour = Integer.parseInt(txtHour.getText());
		// 24 is accepted as a valid hour, matching the wrap limit in setHH.
		if(wrkhour < 0 || wrkhour > 24){
			txtHour.requestFocus();
			return false;
		}
		return true;
	}

	//------ 分チェック ------
	private boolean chkMinute(){
		itemCheck = itemCheck.checkclockminute(txtMinute.getText(),true);
		if(!(itemCheck.getRtncode())){
			txtMinute.requestFocus();
			return false;
		}
		int wrkminute = Integer.parseInt(txtMinute.getText());
		if(wrkminute < 0 || wrkminute > 59){
			txtMinute.requestFocus();
			return false;
		}else {
		//--分単位
			int wrkunit = (wrkminute % savtimeunit);
			if(wrkunit != 0){
				txtMinute.requestFocus();
				return false;
			}
		}
		return true;
	}

	/*****************************************************************
	* 共通チェック関数群
	*****************************************************************/
	//------ 変更前項目チェック ------
	private boolean chkItem(){
		// The hour is checked first, so when both fields are bad, focus lands on the hour field.
		if(!(chkHour())){return false;}
		if(!(chkMinute())){return false;}
		return true;
	}
}
