/*
 * Builds a pink panel of check boxes for a weekly service schedule. It holds seven bathing boxes
 * under Sunday-to-Saturday headings, three functional-training boxes, and single boxes for meal,
 * oral care and contact book. getJp(JPanel, JFrame, String) creates the panel only when given
 * null: setItem places labels and boxes with absolute bounds, then setGroup applies the mode. The
 * public check box fields let callers read and set the ticks, and the mode is saved so the
 * no-argument getJp can reapply it later. Every box turns yellow while it holds focus.
 */
package master1000;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class Master111B extends JDialog {
	private static final long serialVersionUID = 1L;
	public JFrame frame =null;			//	@jve:decl-index=0:visual-constraint="178,87"
	/**
	 * Bathing boxes, one per weekday; index 0 is Sunday, matching aryweekname, and each slot stays
	 * null until setItem fills it.
	 */
	public JCheckBox[] chkbath = new JCheckBox[7];
	/**
	 * Training boxes: index 0 and 1 sit under the individual 1 and 2 headings, index 2 under the
	 * locomotor heading.
	 */
	public JCheckBox[] chktraining = new JCheckBox[3];
	public JCheckBox chkmeal = null;
	public JCheckBox chkoralcare = null;
	public JCheckBox chknoteflg = null;
	private JLabel[] lblweek = new JLabel[7];
	private JLabel lblbath = null;
	private JLabel lbltraining1 = null;
	private JLabel lbltraining2 = null;
	private JLabel lbltraining3 = null;
	private JLabel lbltraining = null;
	private JLabel lblmeal = null;
	private JLabel lbloralcare = null;
	private JLabel lblnoteflg = null;

	private final String[] aryweekname = {"日","月","火","水","木","金","土"};
	/**
	 * Mode from the last getJp(JPanel, JFrame, String) call, kept so the no-argument getJp can
	 * apply it again.
	 */
	private String savmode = null;

	/**
	 * Builds the panel only when jp is null; a non-null jp is returned as is and only the saved
	 * mode changes, so its focus settings stay as they were. pmode must be non-null, because
	 * setGroup calls equals on it.
	 */
	public JPanel getJp(JPanel jp, JFrame jd, String pmode) {

		this.savmode = pmode;
		// display情報設定
		if(jp == null) {
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255, 240, 240));
			// 項目欄設定
			setItem(jp);
			setGroup(pmode);
		}
		return jp;
	}
	/**
	 * Reapplies the saved mode. The panel must already have been built by getJp(JPanel, JFrame,
	 * String), since setGroup dereferences every check box.
	 */
	public void getJp() {
		setGroup(savmode);
	}
	/**
	 * Lazily creates the bathing box for weekday ix at row line; a later call returns the same box
	 * without moving it.
	 */
	private JCheckBox getChkbath(int line, final int ix) {
		if (chkbath[ix] == null) {
			chkbath[ix] = new JCheckBox();
			int posx = 98 + (ix * 60);
			int posy = 10 + (line - 1) * 25;
			chkbath[ix].setBounds(posx, posy, 59, 24);
			chkbath[ix].setBackground(new Color(255, 255, 255));
			chkbath[ix].setBorderPainted(true);
			chkbath[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkbath[ix].setHorizontalAlignment(SwingConstants.CENTER);
			// KeyListener
			chkbath[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int cod = evt.getKeyCode(); 	// キーコード取得
				}
			});

			// Yellow marks the box holding keyboard focus; losing focus restores white.
			chkbath[ix].addFocusListener(new FocusAdapter() {					// フォーカス取得
				public void focusGained(FocusEvent evt) {
					chkbath[ix].setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent evt) {							// フォーカス消失
					chkbath[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chkbath[ix];
	}
	private JCheckBox getChktraining(int line, final int ix) {
		if (chktraining[ix] == null) {
			chktraining[ix] = new JCheckBox();
			int posx = 98 + (ix * 60);
			int posy = 10 + (line - 1) * 25;
			chktraining[ix].setBounds(posx, posy, 59, 24);
			chktraining[ix].setBackground(new Color(255, 255, 255));
			chktraining[ix].setBorderPainted(true);
			chktraining[ix].setBorder(new LineBorder(new Color(100, 100, 100)));
			chktraining[ix].setHorizontalAlignment(SwingConstants.CENTER);
			// KeyListener
			chktraining[ix].addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int cod = evt.getKeyCode(); 	// キーコード取得
				}
			});

			chktraining[ix].addFocusListener(new FocusAdapter() {					// フォーカス取得
				public void focusGained(FocusEvent evt) {
					chktraining[ix].setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent evt) {							// フォーカス消失
					chktraining[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chktraining[ix];
	}
	private JCheckBox getChkmeal(int line) {
		if (chkmeal == null) {
			chkmeal = new JCheckBox();
			int posy = 10 + (line - 1) * 25;
			chkmeal.setBounds(98, posy, 59, 24);
			chkmeal.setBackground(new Color(255, 255, 255));
			chkmeal.setBorderPainted(true);
			chkmeal.setBorder(new LineBorder(new Color(100, 100, 100)));
			chkmeal.setHorizontalAlignment(SwingConstants.CENTER);
			// KeyListener
			chkmeal.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int cod = evt.getKeyCode(); 	// キーコード取得
				}
			});
			chkmeal.addFocusListener(new FocusAdapter() {					// フォーカス取得
				public void focusGained(FocusEvent evt) {
					chkmeal.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent evt) {							// フォーカス消失
					chkmeal.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chkmeal;
	}
	private JCheckBox getChkoralcare(int line) {
		if (chkoralcare == null) {
			chkoralcare = new JCheckBox();
			int posy = 10 + (line - 1) * 25;
			chkoralcare.setBounds(98, posy, 59, 24);
			chkoralcare.setBackground(new Color(255, 255, 255));
			chkoralcare.setBorderPainted(true);
			chkoralcare.setBorder(new LineBorder(new Color(100, 100, 100)));
			chkoralcare.setHorizontalAlignment(SwingConstants.CENTER);
			// KeyListener
			chkoralcare.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int cod = evt.getKeyCode(); 	// キーコード取得
				}
			});
			chkoralcare.addFocusListener(new FocusAdapter() {					// フォーカス取得
				public void focusGained(FocusEvent evt) {
					chkoralcare.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent evt) {							// フォーカス消失
					chkoralcare.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chkoralcare;
	}
	private JCheckBox getChknoteflg(int line) {
		if (chknoteflg == null) {
			chknoteflg = new JCheckBox();
			int posy = 10 + (line - 1) * 25;
			chknoteflg.setBounds(98, posy, 59, 24);
			chknoteflg.setBackground(new Color(255, 255, 255));
			chknoteflg.setBorderPainted(true);
			chknoteflg.setBorder(new LineBorder(new Color(100, 100, 100)));
			chknoteflg.setHorizontalAlignment(SwingConstants.CENTER);
			// KeyListener
			chknoteflg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int cod = evt.getKeyCode(); 	// キーコード取得
				}
			});
			chknoteflg.addFocusListener(new FocusAdapter() {					// フォーカス取得
				public void focusGained(FocusEvent evt) {
					chknoteflg.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent evt) {							// フォーカス消失
					chknoteflg.setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chknoteflg;
	}

	/**
	 * Rows are 25 px apart starting at y 10, so row n sits at y 10 + (n - 1) * 25. Row 1 holds
	 * weekday headings and row 2 bathing. Rows 3 and 4 hold training headings and boxes, and rows
	 * 5 to 7 hold meal, oral care and contact book.
	 */
	private void setItem(JPanel jp) {
		int line = 0;
		int posx = 0;
		int posy = 0;
		line = 1;
		posy = 10 + (line - 1) * 25;
		for(int lp = 0; lp < 7; lp++) {
			// Headings start 20 px left of the boxes and are 49 px wide and right-aligned. The
			// Sunday text therefore ends at x 127, near the centre of the box spanning 98 to 157.
			posx = 78 + (lp * 60);
			lblweek[lp] = new JLabel();
			lblweek[lp].setBounds(posx, posy, 49, 24);
			lblweek[lp].setHorizontalAlignment(SwingConstants.RIGHT);
			lblweek[lp].setText(aryweekname[lp]);
			jp.add(lblweek[lp], null);
		}
		line = 2;
		posy = 10 + (line - 1) * 25;
		lblbath = new JLabel();
		lblbath.setBounds(18, posy, 79, 24);
		lblbath.setHorizontalAlignment(SwingConstants.RIGHT);
		lblbath.setText("入浴：");
		jp.add(lblbath, null);
		line = 3;
		posy = 10 + (line - 1) * 25;
		lbltraining1 = new JLabel();
		lbltraining1.setBounds(98, posy, 59, 24);
		lbltraining1.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining1.setText("個別１");
		jp.add(lbltraining1, null);
		lbltraining2 = new JLabel();
		lbltraining2.setBounds(158, posy, 59, 24);
		lbltraining2.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining2.setText("個別２");
		jp.add(lbltraining2, null);
		lbltraining3 = new JLabel();
		lbltraining3.setBounds(218, posy, 59, 24);
		lbltraining3.setHorizontalAlignment(SwingConstants.CENTER);
		lbltraining3.setText("運動器");
		jp.add(lbltraining3, null);
		line = 4;
		posy = 10 + (line - 1) * 25;
		lbltraining = new JLabel();
		lbltraining.setBounds(18, posy, 79, 24);
		lbltraining.setHorizontalAlignment(SwingConstants.RIGHT);
		lbltraining.setText("機能訓練：");
		jp.add(lbltraining, null);
		line = 5;
		posy = 10 + (line - 1) * 25;
		lblmeal = new JLabel();
		lblmeal.setBounds(18, posy, 79, 24);
		lblmeal.setHorizontalAlignment(SwingConstants.RIGHT);
		lblmeal.setText("食事：");
		jp.add(lblmeal, null);
		line = 6;
		posy = 10 + (line - 1) * 25;
		lbloralcare = new JLabel();
		lbloralcare.setBounds(18, posy, 79, 24);
		lbloralcare.setHorizontalAlignment(SwingConstants.RIGHT);
		lbloralcare.setText("口腔機能：");
		jp.add(lbloralcare, null);
		line = 7;
		posy = 10 + (line - 1) * 25;
		lblnoteflg = new JLabel();
		lblnoteflg.setBounds(18, posy, 79, 24);
		lblnoteflg.setHorizontalAlignment(SwingConstants.RIGHT);
		lblnoteflg.setText("連絡帳：");
		jp.add(lblnoteflg, null);

		// 各項目取得
		for(int lp = 0; lp < 7; lp++) {
			jp.add(getChkbath(2, lp), null);
		}
		for(int lp = 0; lp < 3; lp++) {
			jp.add(getChktraining(4, lp), null);
		}
		jp.add(getChkmeal(5), null);
		jp.add(getChkoralcare(6), null);
		jp.add(getChknoteflg(7), null);
	}
	/**
	 * Modes other than add, mdy, del and rtn leave focusability as it was. setFocusable only
	 * controls keyboard focus; it does not disable the boxes.
	 */
	private void setGroup(String lnkgrp) {
		if(lnkgrp.equals("add") || lnkgrp.equals("mdy")) {
			for(int lp = 0; lp < 7; lp++) {
				chkbath[lp].setFocusable(true);
			}
			for(int lp = 0; lp < 3; lp++) {
				chktraining[lp].setFocusable(true);
			}
			chkmeal.setFocusable(true);
			chkoralcare.setFocusable(true);
			chknoteflg.setFocusable(true);
		}
		// del and rtn set the same state, so in either mode no box can take keyboard focus or show
		// the yellow highlight.
		if(lnkgrp.equals("del")) {
			for(int lp = 0; lp < 7; lp++) {
				chkbath[lp].setFocusable(false);
			}
			for(int lp = 0; lp < 3; lp++) {
				chktraining[lp].setFocusable(false);
			}
			chkmeal.setFocusable(false);
			chkoralcare.setFocusable(false);
			chknoteflg.setFocusable(false);
		}
		if(lnkgrp.equals("rtn")) {
			for(int lp = 0; lp < 7; lp++) {
				chkbath[lp].setFocusable(false);
			}
			for(int lp = 0; lp < 3; lp++) {
				chktraining[lp].setFocusable(false);
			}
			chkmeal.setFocusable(false);
			chkoralcare.setFocusable(false);
			chknoteflg.setFocusable(false);
			return;
		}
	}
}
