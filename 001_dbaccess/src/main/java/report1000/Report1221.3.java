package report1000;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import subroutine.MemoInput;
import subroutine.MemoSelect;

/**
 * 施設・統合ケア記録 アクティビィティ
 *
 */
public class Report1221 extends JDialog{
	/**
	 * Used as the owner of the memo dialogs opened from this screen.
	 */
	private JDialog jDialog = null;				// 画面自身

	private JTextField txttrainingmemo = null;	// トレーニング
	private JButton btntrainingmemo = null;		// トレーニング
	private JCheckBox[] chktrainingmemoflg = new JCheckBox[10];		// トレーニング
	private JRadioButton[] rdomealflg = new JRadioButton[2];		// 食事
	private JTextField txtmainmeal = null;		// 食事
	private JTextField txtsubmeal = null;		// 食事
	private JCheckBox[] chkmeal = new JCheckBox[2];		// 食事
	private JComboBox<Integer> cmbtrainingcnt = null;	// トレーニング 記録回数
	private JCheckBox[] chkoralfunction = null;		// 口腔機能
	private JTextField txtremark = null;		// 口腔機能 備考
	private JTextField txtoralfunctionmemo = null;		// 口腔機能メモ
	private JButton btnoralfunctionmemo = null;		// 口腔機能メモ
	private JCheckBox[] chkoralfunctionmemoflg = new JCheckBox[10];		// 口腔機能メモ
	private JComboBox<Integer> cmboralfunctioncnt = null;// 口腔機能 記録回数
	private JCheckBox[] chkactivity = null;		// アクティビティ
	private JTextField txtmemo1 = null;			// アクティビティメモ欄
	private JButton btnmemo1 = null;			// アクティビティメモ欄
	private JCheckBox[] chkmemoflg1 = new JCheckBox[10];// アクティビティメモ欄
	private JComboBox<Integer> cmbcnt1 = null;	// アクティビティメモ欄 記録回数

	private String[] arymealflg = {"有　", "無　"};
	private String[] arymeal = {"食事イベント","口腔ケア"};
	private String[] aryoralfunction = null;		// 口腔機能
	private String[] aryactivity = null;		// アクティビティ
	private String[] arymemoflg = null;

	/**
	 * Maps an oral-function item index to a flag. A flag of 1 marks items whose checkbox enables
	 * and clears the remark field.
	 */
	private HashMap<Integer,Integer> hashOralfunctionfg = new HashMap<>();		// 口腔機能フラグ

	/**
	 * trainingメモボタン インスタンス
	 */
	private JButton getBtntrainingmemo(int posx,int posy){
		// The instance is built once; posx and posy take effect only on the first call, and later
		// calls return the existing button unchanged.
		if (btntrainingmemo==null){
			btntrainingmemo = new JButton();
			btntrainingmemo.setBounds(posx, posy, 49, 29);
			btntrainingmemo.setText("?");
			// Kept out of focus traversal so Tab moves between the input fields and skips the ?
			// button.
			btntrainingmemo.setFocusable(false);
			btntrainingmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The button is a no-op while the memo field is disabled, so disabling the
					// field also blocks picking.
					if(txttrainingmemo.isEnabled()){
						String wkmemo = txttrainingmemo.getText();
						// The memo dialog's result is read from static fields of MemoSelect right
						// after it is constructed. The chosen text is appended to the text
						// captured before the dialog opened, so repeated picks accumulate rather
						// than replace.
						new MemoSelect(jDialog, "メモ選択", true, "training");
			        	//選択された文字を表示
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txttrainingmemo.setText(savMemo);
						}
					}
				}
			});
		}
		return btntrainingmemo;
	}
	/**
	 * trainingメモ チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChktrainingmemoflg(int posx,int posy,int ix){
		if (chktrainingmemoflg[ix]==null){
			// ix indexes both the 10-slot checkbox array and arymemoflg. It must be within both,
			// and arymemoflg must be filled before the first call.
			chktrainingmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chktrainingmemoflg[ix].setBounds(posx, posy, 79, 29);
			chktrainingmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			chktrainingmemoflg[ix].setBorderPainted(true);
			chktrainingmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chktrainingmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Every box in this group runs the same check on box 2 only, whichever box
					// fired. So box 2 and cmbtrainingcnt must both exist before any box in the
					// group can be clicked.
					if(chktrainingmemoflg[2].isSelected()){
						cmbtrainingcnt.setVisible(true);
					} else {
						cmbtrainingcnt.setVisible(false);
					}
				}
			});
			chktrainingmemoflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Focus is shown by a yellow background, and losing focus restores the grey
					// the box was created with.
					chktrainingmemoflg[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chktrainingmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chktrainingmemoflg[ix];
	}


	/**
	 * cmbtrainingcnt インスタンス
	 */
	private JComboBox<Integer> getCmbtrainingcnt(int posx,int posy) {
		if (cmbtrainingcnt == null) {
			cmbtrainingcnt = new JComboBox<>();
			cmbtrainingcnt.setBounds(posx, posy, 69, 29);
			cmbtrainingcnt.setBackground(new java.awt.Color(240, 240, 240));
			// The record count offers only 1 to 6. A stored count outside that range has no
			// matching item in the list.
			cmbtrainingcnt.addItem(1);
			cmbtrainingcnt.addItem(2);
			cmbtrainingcnt.addItem(3);
			cmbtrainingcnt.addItem(4);
			cmbtrainingcnt.addItem(5);
			cmbtrainingcnt.addItem(6);
		}
		return cmbtrainingcnt;
	}

	/**
	 * 口腔機能項目チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkoralfunction(int posx,int posy,int ix){
		// chkoralfunction and aryoralfunction start as null. Both must be allocated with matching
		// lengths before this getter runs.
		if (chkoralfunction[ix]==null){
			chkoralfunction[ix] = new JCheckBox(aryoralfunction[ix]);
			chkoralfunction[ix].setBounds(posx, posy, 149, 29);
			chkoralfunction[ix].setBorderPainted(true);
			chkoralfunction[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkoralfunction[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(chkoralfunction[ix].isSelected()){
						// フラグがONの場合だけ
						if(hashOralfunctionfg.get(ix) == 1){
							txtremark.setEnabled(true);
						}
					} else {
						// フラグがONの場合だけ
						if(hashOralfunctionfg.get(ix) == 1){
							// The remark text is cleared before the field is disabled, so
							// unchecking a flagged item leaves no stale remark behind.
							txtremark.setText("");
							txtremark.setEnabled(false);
						}
					}
				}
			});
			chkoralfunction[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkoralfunction[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkoralfunction[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});
		}
		return chkoralfunction[ix];
	}

	/**
	 * 口腔機能備考 インスタンス
	 */
	private JTextField getTxtremark(int posx,int posy){
		if (txtremark == null) {
			txtremark = new JTextField();
			txtremark.setBounds(posx, posy, 130, 29);
			txtremark.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Key code 10 is Enter. Pressing it in this field runs chkItem.
					if(e.getKeyCode() == 10){
						chkItem();
					}
				}

			});
			txtremark.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					// Text fields for remarks and memos restrict input to the KANJI subset on each
					// focus gain, so the input method switches to Japanese entry for free text.
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtremark.getInputContext().setCharacterSubsets(subsets);
					txtremark.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtremark.setBackground(new Color(255, 255, 255));
					// Leaving the remark field runs chkremark, so its check applies whether focus
					// moves by mouse or by Tab, not only on Enter.
					chkremark();
				}
			});
		}

		return txtremark;
	}

	/**
	 * oralfunctionメモ テキストボックス インスタンス
	 */
	private JTextField getTxtoralfunctionmemo(int posx,int posy){
		if (txtoralfunctionmemo == null) {
			txtoralfunctionmemo = new JTextField();
			txtoralfunctionmemo.setBounds(posx, posy, 829, 29);
			txtoralfunctionmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10){
						chkItem();
					}
				}
			});
			txtoralfunctionmemo.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					String wkmemo = txtoralfunctionmemo.getText();
					// Unlike the ? button, which appends a picked memo, this passes the current
					// text into MemoInput and replaces the field with whatever MemoInput.savmemo
					// holds when swok is set.
					new MemoInput(jDialog, "メモ入力 ", true,wkmemo);
		        	//入力された文字を表示
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtoralfunctionmemo.setText(savMemo);
					}
				}
			});
			txtoralfunctionmemo.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtoralfunctionmemo.getInputContext().setCharacterSubsets(subsets);
					txtoralfunctionmemo.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtoralfunctionmemo.setBackground(new Color(255, 255, 255));
					// Leaving the oral-function memo field runs chkmemo1, the same check run by
					// the activity memo field.
					chkmemo1();
				}
			});
		}

		return txtoralfunctionmemo;
	}
	/**
	 * oralfunctionメモボタン インスタンス
	 */
	private JButton getBtnoralfunctionmemo(int posx,int posy){
		if (btnoralfunctionmemo==null){
			btnoralfunctionmemo = new JButton();
			btnoralfunctionmemo.setBounds(posx, posy, 49, 29);
			btnoralfunctionmemo.setText("?");
			btnoralfunctionmemo.setFocusable(false);
			btnoralfunctionmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(txtoralfunctionmemo.isEnabled()){
						String wkmemo = txtoralfunctionmemo.getText();
						new MemoSelect(jDialog, "メモ選択", true, "oralfunction");
			        	//選択された文字を表示
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtoralfunctionmemo.setText(savMemo);
						}
					}
				}
			});

		}
		return btnoralfunctionmemo;
	}
	/**
	 * oralfunctionメモ チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkoralfunctionmemoflg(int posx,int posy,int ix){
		if (chkoralfunctionmemoflg[ix]==null){
			chkoralfunctionmemoflg[ix] = new JCheckBox(arymemoflg[ix]);
			chkoralfunctionmemoflg[ix].setBounds(posx, posy, 79, 29);
			chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkoralfunctionmemoflg[ix].setBorderPainted(true);
			chkoralfunctionmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkoralfunctionmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// As in the training group, only box 2 decides whether cmboralfunctioncnt is
					// shown, regardless of which box was clicked.
					if(chkoralfunctionmemoflg[2].isSelected()){
						cmboralfunctioncnt.setVisible(true);
					} else {
						cmboralfunctioncnt.setVisible(false);
					}
				}
			});
			chkoralfunctionmemoflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkoralfunctionmemoflg[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chkoralfunctionmemoflg[ix];
	}

	/**
	 * cmboralfunctioncnt インスタンス
	 */
	private JComboBox<Integer> getCmboralfunctioncnt(int posx,int posy) {
		if (cmboralfunctioncnt == null) {
			cmboralfunctioncnt = new JComboBox<>();
			cmboralfunctioncnt.setBounds(posx, posy, 69, 29);
			cmboralfunctioncnt.setBackground(new java.awt.Color(240, 240, 240));
			cmboralfunctioncnt.addItem(1);
			cmboralfunctioncnt.addItem(2);
			cmboralfunctioncnt.addItem(3);
			cmboralfunctioncnt.addItem(4);
			cmboralfunctioncnt.addItem(5);
			cmboralfunctioncnt.addItem(6);
		}
		return cmboralfunctioncnt;
	}

	/**
	 * アクティビティ インスタンス
	 */
	private JCheckBox getChkactivity(int posx,int posy,int ix){
		if (chkactivity[ix]==null){
			chkactivity[ix] = new JCheckBox(aryactivity[ix]);
			chkactivity[ix].setBounds(posx, posy, 109, 29);
			chkactivity[ix].setBorderPainted(true);
			chkactivity[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkactivity[ix].setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkactivity[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return chkactivity[ix];
	}

	/**
	 * rdomealflg ボタン インスタンス
	 */
	private JRadioButton getRdomealflg(int posx,int posy,int ix){
		if (rdomealflg[ix]==null){
			rdomealflg[ix] = new JRadioButton(arymealflg[ix]);
			rdomealflg[ix].setBounds(posx, posy, 49, 29);
			rdomealflg[ix].setBorderPainted(true);
			rdomealflg[ix].setBackground(new java.awt.Color(240, 240, 240));
			rdomealflg[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Choosing 無 forces both meal amounts to "0". This check runs on any click of
					// either radio button but only acts when index 1 is selected.
					if(rdomealflg[1].isSelected()){
						txtmainmeal.setText("0");
						txtsubmeal.setText("0");
					}
				}
			});
			rdomealflg[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					rdomealflg[ix].setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					rdomealflg[ix].setBackground(new Color(255, 255, 255));
				}
			});
		}
		return rdomealflg[ix];
	}

	/**
	 * txtmainmeal
	 */
	private JTextField getTxtmainmeal(int posx,int posy) {
		if (txtmainmeal==null){
			txtmainmeal = new JTextField();
			txtmainmeal.setBounds(posx, posy, 49, 29);
			txtmainmeal.setHorizontalAlignment(JTextField.CENTER);
			txtmainmeal.setBackground(new java.awt.Color(240, 240, 240));
			txtmainmeal.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10){
						chkItem();
					}
				}
			});
			txtmainmeal.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					txtmainmeal.getInputContext().setCharacterSubsets(null);
					txtmainmeal.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtmainmeal.setBackground(new Color(240, 240, 240));
				}
			});

		}
		return txtmainmeal;
	}

	/**
	 * txtsubmeal
	 */
	private JTextField getTxtsubmeal(int posx,int posy) {
		if (txtsubmeal==null){
			txtsubmeal = new JTextField();
			txtsubmeal.setBounds(posx, posy, 49, 29);
			txtsubmeal.setHorizontalAlignment(JTextField.CENTER);
			txtsubmeal.setBackground(new java.awt.Color(240, 240, 240));
			txtsubmeal.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10){
						chkItem();
					}
				}
			});
			txtsubmeal.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					txtsubmeal.getInputContext().setCharacterSubsets(null);
					txtsubmeal.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtsubmeal.setBackground(new Color(240, 240, 240));
				}
			});

		}
		return txtsubmeal;
	}

	/**
	 * 食事 チェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkmeal(int posx,int posy,int ix){
		if (chkmeal[ix]==null){
			chkmeal[ix] = new JCheckBox(arymeal[ix]);
			chkmeal[ix].setBounds(posx, posy, 99, 29);
			chkmeal[ix].setBorderPainted(true);
			chkmeal[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkmeal[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkmeal[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkmeal[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});
		}
		return chkmeal[ix];
	}

	/**
	 * activityメモ欄１テキストボックス インスタンス
	 */
	private JTextField getTxtmemo1(int posx,int posy) {
		if (txtmemo1 == null) {
			txtmemo1 = new JTextField();
			txtmemo1.setBounds(posx, posy, 829, 29);
			txtmemo1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10){
						chkItem();
					}
				}
			});
			txtmemo1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					String wkmemo = txtmemo1.getText();
					// The current text is handed to MemoInput and replaced by its result when swok
					// is set.
					new MemoInput(jDialog, "メモ入力 ", true,wkmemo);
		        	//入力された文字を表示
					if(MemoInput.swok){
						String savMemo = MemoInput.savmemo;
						txtmemo1.setText(savMemo);
					}
				}
			});
			txtmemo1.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// ＩＭＥモード
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{ InputSubset.KANJI };
					txtmemo1.getInputContext().setCharacterSubsets(subsets);
					txtmemo1.setBackground(new Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e){
					txtmemo1.setBackground(new Color(255, 255, 255));
					chkmemo1();
				}
			});
		}

		return txtmemo1;
	}
	/**
	 * activityメモ欄１ボタン インスタンス
	 */
	private JButton getBtnmemo1(int posx,int posy){
		if (btnmemo1==null){
			btnmemo1 = new JButton();
			btnmemo1.setBounds(posx, posy, 49, 29);
			btnmemo1.setText("?");
			btnmemo1.setFocusable(false);
			btnmemo1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(txtmemo1.isEnabled()){
						String wkmemo = txtmemo1.getText();
						// The selected activity memo is appended to the existing text rather than
						// replacing it.
						new MemoSelect(jDialog, "メモ選択", true, "activity");
			        	//選択された文字を表示
						if(MemoSelect.swok){
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo1.setText(savMemo);
						}
					}
				}
			});

		}
		return btnmemo1;
	}

	/**
	 * actチェックＢＯＸ インスタンス
	 */
	private JCheckBox getChkmemoflg1(int posx,int posy,int ix){
		if (chkmemoflg1[ix]==null){
			chkmemoflg1[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg1[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg1[ix].setBackground(new java.awt.Color(240, 240, 240));
			chkmemoflg1[ix].setBorderPainted(true);
			chkmemoflg1[ix].setHorizontalAlignment(SwingConstants.LEFT);
			chkmemoflg1[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only box 2 decides whether cmbcnt1 is shown, regardless of which box was
					// clicked.
					if(chkmemoflg1[2].isSelected()){
						cmbcnt1.setVisible(true);
					} else {
						cmbcnt1.setVisible(false);
					}
				}
			});
			chkmemoflg1[ix].addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					chkmemoflg1[ix].setBackground(new java.awt.Color(255, 255, 0));
				}
				@Override
				public void focusLost(FocusEvent e) {
					chkmemoflg1[ix].setBackground(new java.awt.Color(240, 240, 240));
				}
			});

		}
		return chkmemoflg1[ix];
	}

	/**
	 * cmbcnt1 インスタンス
	 */
	private JComboBox<Integer> getCmbcnt1(int posx,int posy) {
		if (cmbcnt1 == null) {
			cmbcnt1 = new JComboBox<>();
			cmbcnt1.setBounds(posx, posy, 69, 29);
			cmbcnt1.setBackground(new java.awt.Color(240, 240, 240));
			cmbcnt1.addItem(1);
			cmbcnt1.addItem(2);
			cmbcnt1.addItem(3);
			cmbcnt1.addItem(4);
			cmbcnt1.addItem(5);
			cmbcnt1.addItem(6);
		}
		return cmbcnt1;
	}

}
