/*
 * Shows a small dialog holding a date, < and > buttons that step that date, a print button and a
 * back button. setItem builds the controls and seeds savdate with today's date as a yyyyMMdd
 * integer. SetDate adjusts that value and returns the display text through its static savdate and
 * fmtymdw fields, which every date change reads back. Printing hands the current savdate to
 * Staffmemo2111, which is created once per dialog.
 */
package mirerix;

import java.awt.Color;
import java.awt.Cursor;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.SetDate;

public class Staffmemo2110 extends JDialog {

	private static final long serialVersionUID = 1L;
	
	public JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	/**
	 * Current date as an eight-digit year-month-day integer; it is the only value the print step
	 * uses.
	 */
	private int savdate = 0;
	private String fmtymd = "";
	/**
	 * The results of fmtDate and addDate come back through static fields of SetDate, not as return
	 * values, so each call must be followed at once by reading SetDate.savdate and
	 * SetDate.fmtymdw.
	 */
	private SetDate setDate = new SetDate();
	private Staffmemo2111 staffmemo2111 = new Staffmemo2111();
	/**
	 * Size, controls and the starting date are all set before setVisible(true); when model is
	 * true, that call blocks the caller until the back button hides the dialog.
	 */
	public Staffmemo2110(JFrame f, String title, boolean model) {
		super(f, title, model);
		setSize(290, 175);
		setLocationRelativeTo(null);
		
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	//***********************************************
	//	初期化
	//***********************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(280,160));
			// With a null layout, each control places itself with setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//***********************************************
	//	戻るボタン
	//***********************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//***********************************************
	//	<ボタン
	//***********************************************
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,50,49,24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Passes the current date and -1 to SetDate, then copies its static results
					// back so savdate and the shown text stay in step.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtymd.setText(fmtymd);
				}
			});
		}
		return btnprev;
	}
	//***********************************************
	//	>ボタン
	//***********************************************
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210,50,49,24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Works like the < button, with an offset of +1.
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					fmtymd = SetDate.fmtymdw;
					txtymd.setText(fmtymd);
				}
			});
		}
		return btnnext;
	}
	//***********************************************
	//	印刷ボタン
	//***********************************************
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(180,95,80,30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (! printProc()) {
						return;
					}
				}
			});
		}
		return btnprt;
	}
	//***********************************************
	//	日付表示
	//***********************************************
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70,50,139,24);
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtymd;
	}
	//***********************************************
	//	項目設定
	//***********************************************
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtymd(), null);

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Formatting with yyyyMMdd and then parsing gives an eight-digit int with the year first,
		// then the month and the day.
		savdate = Integer.parseInt(fmt.format(date));
		// fmtDate fills SetDate's static fields; savdate is read back from there so later steps
		// start from SetDate's value.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtymd = SetDate.fmtymdw;
		txtymd.setText(fmtymd);
	}
	//***********************************************
	//	印刷処理
	//***********************************************
	private boolean printProc() {
		// The wait cursor covers the whole print call and returns to the default only after print
		// returns.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		staffmemo2111.print(savdate);
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}
}
