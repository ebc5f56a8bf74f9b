/*
 * Shows a small date-picking dialog that prints a report for the chosen date. It starts from
 * today's date and lets the user step it back or forward with the arrow buttons. Each step passes
 * the current date to SetDate, then reads the new value and its display text back from SetDate's
 * static fields. The print button hands the chosen date to Report2121.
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
public class Report2120 extends JDialog {

	private static final long	serialVersionUID = 1L;
	public	JFrame				frame = null;
	private	JPanel				jPanel = null;
	private	JButton				btnend = null;
	private	JButton				btnprt = null;
	private	JButton				btnprev = null;
	private	JButton				btnnext = null;
	private	JTextField			txtymd = null;

	/**
	 * The selected date as an int in yyyyMMdd form; it is only changed by copying SetDate.savdate
	 * back after a SetDate call.
	 */
	private	int					savdate = 0;
	/**
	 * Display text for savdate, copied from SetDate.fmtymdw at the same moment as savdate so the
	 * two never drift apart.
	 */
	private	String				fmtymd = "";

	private	SetDate				setDate = new SetDate();
	private	Report2121			report2121 = new Report2121();

	/**
	 * プログラムで使用するコンポーネントの準備を行う
	 */
	public Report2120(JFrame f, String title, boolean model){
		// The panel must be added before setItem runs, because setItem adds components through the
		// jPanel field directly and would fail on null otherwise.
		super(f, title, model);
		this.setSize(290, 175);
		this.setLocationRelativeTo(null);
		add(getJPanel(), null);
		setItem();
		// When the modal flag is true, this call blocks until the dialog is hidden, so the
		// constructor returns only after the user leaves.
		this.setVisible(true);
	}
	/**
	 * JPanelオブジェクトを構築<br>
	 */
	private	JPanel getJPanel(){
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280, 160));
			// A null layout means every child is placed by its own setBounds call, within the
			// 280x160 panel size.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * JButtonオブジェクトを構築<br>
	 */
	private	JButton	getBtnend(){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is only hidden, not disposed, so its fields and date stay in the
					// instance.
					Report2120.this.setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * JButtonオブジェクトを構築<br>
	 */
	private	JButton	getBtnprev(){
		if(btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The result is not returned; it is read from SetDate's static fields on the
					// next two lines.
					setDate.addDate(savdate, -1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtymd.setText(fmtymd);
				}
			});
		}
		return btnprev;
	}
	/**
	 * JButtonオブジェクトを構築
	 */
	private	JButton	getBtnnext(){
		if(btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setDate.addDate(savdate, 1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtymd.setText(fmtymd);
				}
			});
		}
		return btnnext;
	}
	/**
	 * JButtonオブジェクトを構築
	 */
	private	JButton	getBtnprt(){
		if(btnprt == null){
			btnprt = new JButton();
			btnprt.setBounds(180, 95, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// printProc always returns true here, so the print action simply runs it.
					if(printProc() == false)
						return;
				}
			});
		}
		return btnprt;
	}
	/**
	 * テキストフィールドの配置<br>
	 */
	private	JTextField getTxtymd(){
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 50, 139, 24);
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}
	/**
	 * Panelにコンポーネントを追加し、初期値を設定する<br>
	 */
	private void	setItem(){
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtymd(), null);
		// Today's date is formatted as yyyyMMdd and parsed into an int; for example, the eight
		// digits of today's date become an eight-digit number.
		Date date = new Date();
		SimpleDateFormat	fmt = new SimpleDateFormat("yyyyMMdd");
		savdate = Integer.parseInt(fmt.format(date));
		// SetDate is called once on the starting date so savdate and the display text come from
		// the same source as the arrow buttons.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtymd = SetDate.fmtymdw;
		txtymd.setText(fmtymd);
	}
	/**
	 * 印刷サブルーチンを呼び出すだけです。<br>
	 */
	private	boolean	printProc(){

		// The wait cursor covers the print call, and the cursor goes back to default once print
		// returns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report2121.print(savdate);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;

	}
}
