/*
 * A dialog for choosing a month and printing a report for it. It opens on the current month, and
 * the arrow buttons move the month back or forward through SetDate. Each change stores the month's
 * first and last days as yyyyMMdd integers in sterm and eterm. The print button passes those two
 * bounds to Report2231.print.
 */
package report2000;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.SetDate;

public class Report2230 extends JDialog {

	private static final long serialVersionUID = 1L;
	public JFrame frame = null;
	private JPanel jPanel = null;
	private JButton btnend = null;
	private JButton btnprt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtyymm = null;
	/**
	 * The working date as a yyyyMMdd integer, such as 20240201. It is replaced by SetDate's result
	 * after each month step.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	/**
	 * The range bounds that getTerm writes and printProc reads. They always reflect the last month
	 * shown.
	 */
	private int sterm = 0;
	private int eterm = 0;
	private SetDate setDate = new SetDate();
	private Report2231 report2231 = new Report2231();

	public Report2230(JFrame f, String title, boolean model) {
		super(f, title, model);
		setSize(250, 175);
		setLocationRelativeTo(null);
		// The panel must be added before setItem runs, because setItem uses the jPanel field
		// directly. When the dialog is modal, setVisible blocks this constructor until the dialog
		// is hidden.
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280, 160));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタン
	 *
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(140, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 先月ボタン
	 *
	 * @return
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 50, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns nothing used here. Its result is read back from SetDate's
					// static fields on the next lines.
					setDate.addMonth(savdate, -1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// The date is split into year, month and day for getTerm. For example,
					// 20240301 gives 2024, 3 and 1.
					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = savdate % 100;
					savdate = savyy * 10000 + savmm * 100 + savdd;
					getTerm(savyy, savmm, savdd);
				}
			});
		}
		return btnprev;
	}

	/**
	 * 翌月ボタン
	 *
	 * @return
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(170, 50, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This works the same way as the previous-month button, but steps forward one
					// month.
					setDate.addMonth(savdate, 1);
					savdate = SetDate.savdate;
					fmtyymm = SetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int savyy = savdate / 10000;
					int savmm = (savdate % 10000) / 100;
					int savdd = savdate % 100;
					savdate = savyy * 10000 + savmm * 100 + savdd;
					getTerm(savyy, savmm, savdd);
				}
			});
		}
		return btnnext;
	}

	/**
	 * 印刷ボタン
	 *
	 * @return
	 */
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(140, 95, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!printProc()) {
						return;
					}
				}
			});
		}
		return btnprt;
	}

	/**
	 * 年月表示欄
	 *
	 * @return
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 50, 99, 24);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/**
	 * アイテムをセットする。
	 */
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		// Today's date is parsed as an integer in yyyyMMdd form.
		savdate = Integer.parseInt(fmt.format(date));
		setDate.fmtYmd(savdate);
		savyymm = SetDate.savyymm;
		fmtyymm = SetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		int savyy = savyymm / 100;
		int savmm = savyymm % 100;
		// The day is forced to 1 so that sterm becomes the first day of the month and getTerm can
		// find its last day.
		int savdd = 1;
		savdate = savyy * 10000 + savmm * 100 + savdd;
		getTerm(savyy, savmm, savdd);
	}

	/*
	 * 開始終了日付を編集する
	 */
	private void getTerm(int pyy, int pmm, int pdd) {
		int savyy = pyy;
		int savmm = pmm;
		int savdd = pdd;
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so 1 is subtracted from the month.
		cal.set(savyy, savmm - 1, savdd);
		cal.add(Calendar.MONTH, 1);
		// Stepping forward a month and back a day gives the day before the same date next month.
		// For 2024, 2, 1 this is Mar 1 minus one day, Feb 29, so sterm is 20240201 and eterm is
		// 20240229. A start day of 15 would instead give the 14th of the next month.
		cal.add(Calendar.DATE, -1);
		int wrkyy = cal.get(Calendar.YEAR);
		int wrkmm = cal.get(Calendar.MONTH) + 1;
		int wrkdd = cal.get(Calendar.DATE);
		sterm = savyy * 10000 + savmm * 100 + savdd;
		eterm = wrkyy * 10000 + wrkmm * 100 + wrkdd;
	}

	/**
	 * 印刷処理
	 */
	private boolean printProc() {
		// The wait cursor is shown while Report2231 prints, and the default cursor is restored
		// afterwards.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		report2231.print(sterm, eterm);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

}
