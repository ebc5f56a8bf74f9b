/*
 * A modal month calendar with a 7×7 grid: one row of weekday labels above 42 day buttons. setItem
 * fills the buttons from SetCalendar for savyymm, and the arrow buttons shift savyymm by one month
 * and redraw. Clicking a day stores its year, month and day in the public static fields, sets
 * swDate and hides the dialog. Because setVisible(true) blocks when the dialog is modal, the
 * caller reads these static fields after the constructor returns.
 */
package subroutine;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 日付選択ダイアログ。日をクリックすると savyy/savmm/savdd と swDate に設定して閉じる。
 */
public class DatePicker extends JDialog {
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JPanel jPanelDay = null;
	private JLabel lblyymm = null;
	private JButton btnbefore = null;
	private JButton btnnext = null;
	private JButton[] btnday = new JButton[42];

	//--セーブ領域
	private int savyymm = 0;			//表示年月
	public static int savyy = 0;
	public static int savmm = 0;
	public static int savdd = 0;
	/**
	 * It stays false when the dialog is closed without a day being picked.
	 */
	public static boolean swDate = false;

	//--共通領域
	private String[] aryweek = {"日","月","火","水","木","金","土"};
	private DecimalFormat fmtyy = new DecimalFormat("0000");
	private DecimalFormat fmtmm = new DecimalFormat("00");
	private SetCalendar setCalendar = new SetCalendar();
	private int[] aryyy;
	private int[] arymm;
	private int[] arydd;
	//--詳細定義
	//--引数 :lnkjDialog 親ダイアログ,loktitle タイトル,modelsw モーダル,lnkyy/lnkmm/lnkdd 初期日付(0は本日)
	public DatePicker(JDialog lnkjDialog,String loktitle,boolean modelsw,int lnkyy,int lnkmm,int lnkdd) {
		super(lnkjDialog, loktitle, modelsw);

		// Reset so that a result left over from an earlier picker cannot appear as this one's
		// choice.
		swDate = false;
		// A year of 0 means the current year and month are used, replacing lnkmm.
		if (lnkyy == 0) {
			Calendar cal = Calendar.getInstance();
			lnkyy = cal.get(Calendar.YEAR);
			lnkmm = cal.get(Calendar.MONTH) + 1;
		}
		// Packs the year and month as yyyy*100+mm; for example, 2024 and 3 give 202403.
		savyymm = lnkyy * 100 + lnkmm;

		//--フレーム属性定義
		setSize(330,330);
		setLocationRelativeTo(null);
		add(getJPanel(),null);
		setItem();
		// Modal: blocks until a day is chosen or the dialog is closed.
		setVisible(true);
	}

	//パネル定義
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,240,240));
			jPanel.setLayout(null);

			btnbefore = new JButton("<");
			btnbefore.setBounds(10,10,50,30);
			btnbefore.setFocusable(false);
			btnbefore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addMonth(-1);
				}
			});
			btnnext = new JButton(">");
			btnnext.setBounds(255,10,50,30);
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addMonth(1);
				}
			});
			lblyymm = new JLabel("", SwingConstants.CENTER);
			lblyymm.setBounds(60,10,195,30);
			lblyymm.setFont(new Font("Dialog",Font.BOLD,14));

			jPanelDay = new JPanel(new GridLayout(7,7,1,1));
			jPanelDay.setBounds(10,45,295,235);
			for (int i = 0; i < 7; i++) {
				JLabel lblweek = new JLabel(aryweek[i], SwingConstants.CENTER);
				lblweek.setForeground(i == 0 ? Color.RED : i == 6 ? Color.BLUE : Color.BLACK);
				jPanelDay.add(lblweek);
			}
			for (int i = 0; i < 42; i++) {
				// A final copy lets each listener keep its own grid position.
				final int ix = i;
				btnday[i] = new JButton();
				btnday[i].setMargin(new java.awt.Insets(0,0,0,0));
				btnday[i].setFocusable(false);
				btnday[i].addActionListener(new ActionListener() {
					//退避
					public void actionPerformed(ActionEvent e) {
						// The arrays are read at click time, so a click after changing months
						// gives the month currently shown. Grid cells from the next or previous
						// month give that month's date.
						savyy = aryyy[ix];
						savmm = arymm[ix];
						savdd = arydd[ix];
						swDate = true;
						setVisible(false);
					}
				});
				jPanelDay.add(btnday[i]);
			}
			jPanel.add(btnbefore);
			jPanel.add(lblyymm);
			jPanel.add(btnnext);
			jPanel.add(jPanelDay);
		}
		return jPanel;
	}

	//月の移動
	private void addMonth(int lnkadd) {
		int yy = savyymm / 100;
		// Example: 202401 with -1 gives mm 0, which becomes yy 2023 and mm 12, so the result is
		// 202312. Only one wrap is handled, which matches the ±1 steps used.
		int mm = savyymm % 100 + lnkadd;
		if (mm < 1) { yy--; mm = 12; }
		if (mm > 12) { yy++; mm = 1; }
		savyymm = yy * 100 + mm;
		setItem();
	}

	//カレンダー表示
	private void setItem() {
		lblyymm.setText(fmtyy.format(savyymm / 100) + " 年 " + fmtmm.format(savyymm % 100) + " 月");
		setCalendar = setCalendar.getCalendar(savyymm);
		// The clones give the listeners their own copies of the day arrays.
		aryyy = setCalendar.getCalyy().clone();
		arymm = setCalendar.getCalmm().clone();
		arydd = setCalendar.getCaldd().clone();
		int[] aryweekcode = setCalendar.getCalweek();
		String[] aryholiday = setCalendar.getCalholiday();
		for (int i = 0; i < 42; i++) {
			btnday[i].setText(String.valueOf(arydd[i]));
			btnday[i].setToolTipText(aryholiday[i].equals("") ? null : aryholiday[i]);
			Color color = Color.BLACK;
			// Week codes 1 and 7 are coloured red and blue, like the first and last header labels.
			// Any day with holiday text is also red.
			if (aryweekcode[i] == 1 || !aryholiday[i].equals("")) {
				color = Color.RED;
			} else if (aryweekcode[i] == 7) {
				color = Color.BLUE;
			}
			// Days outside the displayed month are grayed last, so this overrides the weekday and
			// holiday colours.
			if (arymm[i] != savyymm % 100) {
				color = Color.LIGHT_GRAY;
			}
			btnday[i].setForeground(color);
		}
	}
}
