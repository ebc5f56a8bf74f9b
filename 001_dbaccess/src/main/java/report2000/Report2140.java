/*
 * Modal dialog for printing the end-of-day handover document. It starts on today's date, lets the
 * user step one day back or forward, and passes the chosen yyyymmdd integer to report2141.print.
 * Date arithmetic and formatting go through SetDate, whose results are read back from its static
 * fields savdate and fmtymdw straight after each call. The constructor shows the dialog itself, so
 * the panel and setItem must be finished before setVisible(true).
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
 * 終礼資料印刷
 */
public class Report2140 extends JDialog {
	/*
	 * 共通エリアの設定
	 */
	private static final long serialVersionUID = 1L;
	public JFrame frame = null;
	
	//***** サブルーチン
	private SetDate setDate = new SetDate();
	/**
	 * One instance is kept for the dialog's life and reused for every print.
	 */
	private Report2141 report2141 = new Report2141();

	//***** ワークエリア
	private int savdate = 0;
	/**
	 * The text field only ever shows this value, which SetDate produces for savdate.
	 */
	private String fmtymdw = "";

	//***** パネル設定
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;

	/*
		表示
	*/
	public Report2140(JFrame f,String t,boolean model) {
		super(f,t,model);
		setSize(290,175);
		setLocationRelativeTo(null);
		add(getJPanel(),null);
		setItem();

		// For a modal dialog this call blocks until the dialog is hidden, so the constructor
		// returns only after 戻る is pressed.
		setVisible(true);
	}

	/*
		パネルの生成
	*/
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(280,160));
			// With a null layout, every child is placed by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	/*
		終了ボタン生成
	*/
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			
			/*===========================*/
			/* アクションリスナー        */
			/*===========================*/
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is hidden, not disposed, which also releases the blocked
					// setVisible call in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/*
		前へ
	*/
	private JButton getBtnprev() {
		if(btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			
			/*===========================*/
			/* アクションリスナー        */
			/*===========================*/
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					/*===== 印刷日付をセット =====*/
					setDate.addDate(savdate,-1);
					// addDate leaves its result in SetDate's static fields, so they must be read
					// right after the call.
					savdate = SetDate.savdate;
					fmtymdw = SetDate.fmtymdw;
					txtymd.setText(fmtymdw);
				}
			});
		}
		return btnprev;
	}

	/*
		次へ
	*/
	private JButton getBtnnext() {
		if(btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			
			/*===========================*/
			/* アクションリスナー        */
			/*===========================*/
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {

					/*===== 印刷日付をセット =====*/
					setDate.addDate(savdate,1);
					// Same as the previous-day button, stepping one day forward.
					savdate = SetDate.savdate;
					fmtymdw = SetDate.fmtymdw;
					txtymd.setText(fmtymdw);
				}
			});
		}
		return btnnext;
	}

	/*
		印刷ボタン生成
	*/
	private JButton getBtnprt() {
		if(btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(180, 95, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			
			/*===========================*/
			/* アクションリスナー        */
			/*===========================*/
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Printing runs synchronously on the event thread, with the wait cursor shown
					// for its duration.
					if(printProc() == false)	return;
				}
			});
		}
		return btnprt;
	}

	/*****
	 * 年月日
	 *****/
	private JTextField getTxtymd() {
		if(txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 50, 139, 24);
			// Not focusable, so the date can change only through the arrow buttons.
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}
	
	/*
		システム情報をセット
	*/
	private void setItem() {

		/*===== ボタン =====*/
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprt(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		
		/*===== テキスト =====*/
		jPanel.add(getTxtymd(),null);
		
		/*===== 現在日付の取得 =====*/
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today formatted as yyyyMMdd and parsed to an int, the form that addDate and the print
		// call take.
		savdate = Integer.parseInt(fmt.format(date));
		
		// fmtDate normalises savdate and supplies the display text through SetDate's static
		// fields.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtymdw = SetDate.fmtymdw;
		txtymd.setText(fmtymdw);

	}
	
	/*===============================================================================*/
	/* 印刷処理                                                                      */
	/*===============================================================================*/
	private boolean printProc() {

		/*===== マウスカーソルを砂時計に =====*/
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		/*===== 終礼連絡票の作成 =====*/
		report2141.print(savdate);

		/*===== マウスカーソルをもとに戻す =====*/
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		/*===== 戻り =====*/
		return true;
	}

}
