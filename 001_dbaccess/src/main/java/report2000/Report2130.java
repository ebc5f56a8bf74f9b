/*
 * Lets the user choose a date, starting at today, and print a report for it through Report2131.
 * The arrow buttons pass the current date and a step of -1 or 1 to SetDate, and the new date and
 * its display text are then read from SetDate's static fields into this dialog. The text field
 * only shows the date and cannot take focus, so the arrows are the only way to change it.
 */
package report2000;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.SetDate;

/**
 * 日付を選択して帳票を印刷するダイアログです。<br>
 */
public class Report2130 extends JDialog {

	private static final long	serialVersionUID = 1L;
	public	JFrame				frame = null;
	private	JPanel				jPanel = null;
	private	JButton				btnend = null;
	private	JButton				btnprt = null;
	private	JButton				btnprev = null;
	private	JButton				btnnext = null;
	private	JTextField			txtymd = null;

	/**
	 * The chosen date as a yyyyMMdd int; it is the value passed to Report2131.print.
	 */
	private	int					savdate = 0;
	/**
	 * Display form of savdate; it is updated from SetDate.fmtymdw together with savdate after each
	 * SetDate call.
	 */
	private	String				fmtymdw = "";

	private	SetDate				setDate = new SetDate();
	private	Report2131			report2131 = new Report2131();

	/**
	 * コンストラクタ
	 */
	public	Report2130(JFrame f, String title, boolean model){
		super(f, title, model);
		this.setSize(290, 175);
		this.setLocationRelativeTo(null);
		// getJPanel must build the panel before setItem, which uses the jPanel field without
		// calling the getter.
		add(getJPanel(), null);
		setItem();
		// With a modal dialog this call does not return until the dialog is hidden.
		this.setVisible(true);
	}
	/**
	 * JPanelオブジェクトの構築
	 */
	private	JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280, 160));
			// Absolute layout: each component's position comes from its setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * JButtonオブジェクトの構築（終了）
	 */
	private	JButton	getBtnend(){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hiding keeps the instance and its selected date alive instead of disposing
					// the dialog.
					Report2130.this.setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * JButtonオブジェクトの構築（前へ）
	 */
	private	JButton	getBtnprev(){
		if(btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addDate gets the current savdate and a step of -1, and the new date is read
					// from SetDate.savdate afterwards.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					fmtymdw = SetDate.fmtymdw;
					txtymd.setText(fmtymdw);
				}
			});
		}
		return btnprev;
	}
	/**
	 * JButtonオブジェクトの構築（後へ）
	 */
	private	JButton	getBtnnext(){
		if(btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the previous-date button but with a step of 1.
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					fmtymdw = SetDate.fmtymdw;
					txtymd.setText(fmtymdw);
				}
			});
		}
		return btnnext;
	}
	/**
	 * JButtonオブジェクトの構築（印刷）
	 */
	private	JButton	getBtnprt(){
		if(btnprt == null){
			btnprt = new JButton();
			btnprt.setBounds(180, 95, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// printProc returns true on every path, so the early return is never taken.
					if(printProc() == false)
						return;
				}
			});
		}
		return btnprt;
	}
	/**
	 * JTextFieldオブジェクトの構築（テキスト）
	 */
	private	JTextField getTxtymd(){
		if(txtymd == null){
			txtymd = new JTextField();
			txtymd.setBounds(70, 50, 139, 24);
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}
	/**
	 * アイテムをセット
	 */
	private void	setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		// The text field is created here, before the setText call below that uses the txtymd
		// field.
		jPanel.add(getTxtymd(), null);
		Date date = new Date();
		SimpleDateFormat	fmt = new SimpleDateFormat("yyyyMMdd");
		// SimpleDateFormat with yyyyMMdd gives eight digits, which parse into an int such as the
		// one addDate later receives.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtymdw = SetDate.fmtymdw;
		txtymd.setText(fmtymdw);
	}
	/**
	 * 帳票の印刷
	 */
	private	boolean	printProc(){

		// The wait cursor stays on while Report2131.print runs, and the default cursor is set
		// again after it returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report2131.print(savdate);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;

	}
}
