package report1000;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import subroutine.MemoInput;
import subroutine.MemoSelect;

/**
 * Dialog section with four memo rows, numbered 2 to 5, plus header labels. Each row has a wide
 * text field, a "?" picker button, up to ten flag check boxes and a count combo. Every part is
 * built lazily by its getter.
 */
public class Report1221 extends JDialog {
	private JDialog jDialog = null; //  @jve:decl-index=0:parent component
	
	
	private JTextField txtmemo2 = null;
	private JButton btnmemo2 = null; 
	private JCheckBox chkmemoflg2 []  = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt2 = null;  //  @jve:decl-index=0:visual-constraint="44,547"
	
	private JTextField txtmemo3 = null;
	private JButton btnmemo3 = null;  //  @jve:decl-index=0:visual-constraint="60,544"
	private JCheckBox chkmemoflg3 []  = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt3 = null;  //  @jve:decl-index=0:visual-constraint="44,547"
	
	private JTextField txtmemo4 = null;
	private JButton btnmemo4 = null;  //  @jve:decl-index=0:visual-constraint="60,544"
	private JCheckBox chkmemoflg4 []  = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt4 = null;  //  @jve:decl-index=0:visual-constraint="44,547"
	
	private JTextField txtmemo5 = null;
	private JButton btnmemo5 = null;  //  @jve:decl-index=0:visual-constraint="60,544"
	private JCheckBox chkmemoflg5 []  = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt5 = null;  //  @jve:decl-index=0:visual-constraint="44,547"
	
	private JLabel lbldate =null ; 
	private JLabel lbleditor =null ; 
	private JLabel lblname =null ; 
	private JLabel lbllevel =null ; 
	private JLabel lblbath =null ; 
	private JLabel lblbathflg =null ; 
	
	
	/**
	 * Check box captions, indexed like the box slots and shared by all four rows.
	 */
	private String arymemoflg[]=null;
	
	/**
	 * Builds the row 2 memo field, 829 by 29, only on the first call. Later calls return it and
	 * ignore posx and posy.
	 */
	private JTextField getTxtmemo2(int posx,int posy){
		if (txtmemo2 == null) {
			txtmemo2 = new JTextField();
			txtmemo2.setBounds(posx, posy, 829, 29);
			txtmemo2.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				// Key code 10 is VK_ENTER. Any other key is left to normal typing.
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo2.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					
					//メモ入力
					String wkmemo = txtmemo2.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					// The current text seeds the editor. The field is overwritten only when swok
					// is set, and is otherwise left untouched.
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo2.setText(savMemo);
					}
				}
				
			
			});
			
			
			//フォーカス処理
			txtmemo2.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							   InputSubset.KANJI
					};
					// Kanji input is requested again each time the field gains focus.
					txtmemo2.getInputContext().setCharacterSubsets(subsets);
					txtmemo2.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo2.setBackground(new Color(Color.WHITE.getRGB())); 
					// This runs on every focus loss, including a temporary one such as switching
					// to another window.
					chkmemo2();
					
				}
			});	
			
			
		}
		return txtmemo2;
	}
	
	/**
	 * Builds the row 2 "?" button, which opens the "activity" memo list for the row's field.
	 */
	private JButton getBtnmemo2(int posx, int posy){
		if (btnmemo2 == null) {
			btnmemo2 = new JButton();
			btnmemo2.setBounds(posx, posy, 49, 29);
			btnmemo2.setText("?");
			// A non-focusable button does not take focus from the memo field when clicked. The
			// field's focusLost, and with it chkmemo2, therefore does not run just because the
			// button was pressed.
			btnmemo2.setFocusable(false);
			btnmemo2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// For a disabled field the picker does not open at all.
				if (!txtmemo2.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo2.getText();
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						// The chosen memo is appended to the current text, not substituted. For
						// example, "AB" plus "CD" gives "ABCD". When swok is false the text stays
						// as it was.
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo2.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo2;
	}
	

	private JCheckBox getChkmemoflg2(int posx, int posy,int ix){
		// A box is built once per slot. Later calls ignore posx and posy and return the existing
		// box, so the first call fixes its place.
		if (chkmemoflg2[ix] ==null) {
			// arymemoflg must be filled before this runs and must hold at least ix+1 labels. ix
			// must be 0 to 9 to fit the ten slots.
			chkmemoflg2[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg2[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg2[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg2[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg2[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg2[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Box 2 is always the one tested, whichever box fired, so clicking any box in
					// this row sets the count combo to box 2's state. Box 2 and cmbcnt2 must both
					// exist before any box in the row is clicked.
					if (chkmemoflg2[2].isSelected()) {
						//回数選択表示
						cmbcnt2.setVisible(true);
					}else{
						//隠す
						cmbcnt2.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg2[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					// ix is captured per box, so each listener colours only its own box. The grey
					// it returns to matches the initial background.
					chkmemoflg2[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg2[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg2[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt2(int posx, int posy){
		if (cmbcnt2 ==null) {
			cmbcnt2 = new  JComboBox<Integer>();
			cmbcnt2.setBounds(posx, posy, 69, 29);
			cmbcnt2.setBackground(new Color(240, 240, 240)); 
			
			// Counts run from 1 to 6. The first item added becomes the selection, so a new combo
			// shows 1.
			cmbcnt2.addItem(1);
			cmbcnt2.addItem(2);
			cmbcnt2.addItem(3);
			cmbcnt2.addItem(4);
			cmbcnt2.addItem(5);
			cmbcnt2.addItem(6);
			
		}
		return cmbcnt2;
	}	
	
	/**
	 * Row 3 field, wired like row 2 except that focus loss runs chkmemo3.
	 */
	private JTextField getTxtmemo3(int posx,int posy){
		if (txtmemo3 == null) {
			txtmemo3 = new JTextField();
			txtmemo3.setBounds(posx, posy, 829, 29);
			txtmemo3.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo3.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo3.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo3.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo3.addFocusListener(new FocusAdapter(){
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo3.getInputContext().setCharacterSubsets(subsets);
					txtmemo3.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo3.setBackground(new Color(Color.WHITE.getRGB())); 
					chkmemo3();
					
				}
			});	
		}
		return txtmemo3;
	}
	
	/**
	 * Row 3 button. It appends to txtmemo3 exactly as row 2 does.
	 */
	private JButton getBtnmemo3(int posx, int posy){
		if (btnmemo3 == null) {
			btnmemo3 = new JButton();
			btnmemo3.setBounds(posx, posy, 49, 29);
			btnmemo3.setText("?");
			btnmemo3.setFocusable(false);
			btnmemo3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo3.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo3.getText();
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo3.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo3;
	}
	private JCheckBox getChkmemoflg3(int posx, int posy,int ix){
		if (chkmemoflg3[ix] ==null) {
			chkmemoflg3[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg3[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg3[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg3[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg3[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg3[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Same rule as row 2: only box 2 drives cmbcnt3, and both must exist before
					// any box in the row is clicked.
					if (chkmemoflg3[2].isSelected()) {
						//回数選択表示
						cmbcnt3.setVisible(true);
					}else{
						//隠す
						cmbcnt3.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg3[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg3[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg3[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt3(int posx, int posy){
		if (cmbcnt3 ==null) {
			cmbcnt3 = new  JComboBox<Integer>();
			cmbcnt3.setBounds(posx, posy, 69, 29);
			cmbcnt3.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt3.addItem(1);
			cmbcnt3.addItem(2);
			cmbcnt3.addItem(3);
			cmbcnt3.addItem(4);
			cmbcnt3.addItem(5);
			cmbcnt3.addItem(6);
			
		}
		return cmbcnt3;
	}	
	
	/**
	 * Row 4 field, wired like row 2 except that focus loss runs chkmemo4.
	 */
	private JTextField getTxtmemo4(int posx,int posy){
		if (txtmemo4 == null) {
			txtmemo4 = new JTextField();
			txtmemo4.setBounds(posx, posy, 829, 29);
			txtmemo4.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo4.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo4.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo4.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo4.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo4.getInputContext().setCharacterSubsets(subsets);
					txtmemo4.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo4.setBackground(new Color(Color.WHITE.getRGB())); 
					chkmemo4();
					
				}
			});	
			
			
		}
		return txtmemo4;
	}
	
	/**
	 * Row 4 button. It appends to txtmemo4 exactly as row 2 does.
	 */
	private JButton getBtnmemo4(int posx, int posy){
		if (btnmemo4 == null) {
			btnmemo4 = new JButton();
			btnmemo4.setBounds(posx, posy, 49, 29);
			btnmemo4.setText("?");
			btnmemo4.setFocusable(false);
			btnmemo4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo4.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo4.getText();
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo4.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo4;
	}
	private JCheckBox getChkmemoflg4(int posx, int posy,int ix){
		if (chkmemoflg4[ix] ==null) {
			chkmemoflg4[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg4[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg4[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg4[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg4[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg4[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Same rule as row 2: only box 2 drives cmbcnt4, and both must exist before
					// any box in the row is clicked.
					if (chkmemoflg4[2].isSelected()) {
						//回数選択表示
						cmbcnt4.setVisible(true);
					}else{
						//隠す
						cmbcnt4.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg4[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg4[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg4[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt4(int posx, int posy){
		if (cmbcnt4 ==null) {
			cmbcnt4 = new  JComboBox<Integer>();
			cmbcnt4.setBounds(posx, posy, 69, 29);
			cmbcnt4.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt4.addItem(1);
			cmbcnt4.addItem(2);
			cmbcnt4.addItem(3);
			cmbcnt4.addItem(4);
			cmbcnt4.addItem(5);
			cmbcnt4.addItem(6);
			
		}
		return cmbcnt4;
	}	
	
	/**
	 * Row 5 field, wired like row 2 except that focus loss runs chkmemo5.
	 */
	private JTextField getTxtmemo5(int posx,int posy){
		if (txtmemo5 == null) {
			txtmemo5 = new JTextField();
			txtmemo5.setBounds(posx, posy, 829, 29);
			txtmemo5.addKeyListener(new KeyAdapter(){
			
			public void keyPressed(KeyEvent e){
				int wkcod =-1;
				wkcod=e.getKeyCode();
				if (wkcod == 10) {
					chkItem();  //Enter Action-Eventとみなす 
					return ;
				}
				return ;
			}
		});
		
			// ﾏｳｽ処理
			txtmemo5.addMouseListener(new MouseAdapter(){
				//ﾏｳｽｸﾘｯｸ動作
				public void mouseClicked(MouseEvent e){
					String wkmemo = txtmemo5.getText();
					MemoInput memoinput = new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
					if (memoinput.swok) {
						String savMemo = memoinput.savmemo;
						txtmemo5.setText(savMemo);
					}
					
				}
				
			});
			
			//フォーカス処理
			txtmemo5.addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は漢字入力にして黄色にする
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{
							 InputSubset.KANJI
					};
					txtmemo5.getInputContext().setCharacterSubsets(subsets);
					txtmemo5.setBackground(new Color(255,255,0 )); //Yellow
					return ;
				
				}
				//Foucsが外れたら白くする
				public void focusLost(FocusEvent e){
					txtmemo5.setBackground(new Color(Color.WHITE.getRGB())); 
					chkmemo5();
					
				}
			});	
			
			
		}
		return txtmemo5;
	}
	
	/**
	 * Row 5 button. It appends to txtmemo5 exactly as row 2 does.
	 */
	private JButton getBtnmemo5(int posx, int posy){
		if (btnmemo5 == null) {
			btnmemo5 = new JButton();
			btnmemo5.setBounds(posx, posy, 49, 29);
			btnmemo5.setText("?");
			btnmemo5.setFocusable(false);
			btnmemo5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (!txtmemo5.isEnabled()) {  //修正不可の場合
					//何もしない
				}else{
					//メモ選択
					String wkmemo = txtmemo5.getText();
					MemoSelect memoselect = new MemoSelect(jDialog, "メモ選択", true,"activity");
					if (memoselect.swok) {
						String savMemo =wkmemo+memoselect.savmemo;
						txtmemo5.setText(savMemo);
					}
				}
			}
		});
	}
		return btnmemo5;
	}
	private JCheckBox getChkmemoflg5(int posx, int posy,int ix){
		if (chkmemoflg5[ix] ==null) {
			chkmemoflg5[ix] = new JCheckBox(arymemoflg[ix]);
			chkmemoflg5[ix].setBounds(posx, posy, 79, 29);
			chkmemoflg5[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg5[ix].setBorderPainted(true);
			//左寄せ
			chkmemoflg5[ix].setHorizontalAlignment(SwingConstants.LEFT);
			
			chkmemoflg5[ix].addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Same rule as row 2: only box 2 drives cmbcnt5, and both must exist before
					// any box in the row is clicked.
					if (chkmemoflg5[2].isSelected()) {
						//回数選択表示
						cmbcnt5.setVisible(true);
					}else{
						//隠す
						cmbcnt5.setVisible(false);
					}
				}
			});
			
			
			//フォーカス処理
			chkmemoflg5[ix].addFocusListener(new FocusAdapter(){
				
				//フォーカス取得時は黄色にする
				public void focusGained(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(255,255,0 )); //Yellow
					return ;
				}
				//Foucsが外れたら灰色に戻す
				public void focusLost(FocusEvent e){
					chkmemoflg5[ix].setBackground(new Color(240, 240, 240)); 
				}
			});
			
			
		}
		return chkmemoflg5[ix];
	}
	//チェックの回数選択
	private JComboBox<Integer> getCmbcnt5(int posx, int posy){
		if (cmbcnt5 ==null) {
			cmbcnt5 = new  JComboBox<Integer>();
			cmbcnt5.setBounds(posx, posy, 69, 29);
			cmbcnt5.setBackground(new Color(240, 240, 240)); 
			
			cmbcnt5.addItem(1);
			cmbcnt5.addItem(2);
			cmbcnt5.addItem(3);
			cmbcnt5.addItem(4);
			cmbcnt5.addItem(5);
			cmbcnt5.addItem(6);
			
		}
		return cmbcnt5;
	}	
		
	/**
	 * Header labels are built once with fixed captions, right-aligned against the value beside
	 * them. Only the first call's position counts.
	 */
	private JLabel getLbldate(int posx, int posy){
		if (lbldate==null) {
			lbldate = new JLabel();
		  	lbldate.setBounds(posx, posy, 79, 29);
			lbldate.setOpaque(false); 
			lbldate.setHorizontalAlignment(SwingConstants.RIGHT);
			lbldate.setText("日付：");
		}
		return lbldate;
	}	
	private JLabel getLblname(int posx, int posy){
		if (lblname==null) {
			lblname = new JLabel();
			lblname.setBounds(posx, posy, 79, 29);
			lblname.setOpaque(false); 
			lblname.setHorizontalAlignment(SwingConstants.RIGHT);
			lblname.setText("氏名：");
		}
		return lblname;
	}	
	
	private JLabel getLbllevel(int posx, int posy){
		if (lbllevel==null) {
			lbllevel = new JLabel();
			lbllevel.setBounds(posx, posy, 79, 29);
			lbllevel.setOpaque(false); 
			lbllevel.setHorizontalAlignment(SwingConstants.RIGHT);
			lbllevel.setText("介護度：");
		}
		return lbllevel;
	}
	
	private JLabel getLbleditor(int posx, int posy){
		if (lbleditor==null) {
			lbleditor = new JLabel();
			lbleditor.setBounds(posx, posy, 79, 29);
			lbleditor.setOpaque(false); 
			lbleditor.setHorizontalAlignment(SwingConstants.RIGHT);
			// Red lettering sets this label and the two bath labels apart from the date, name and
			// level labels.
			lbleditor.setForeground(Color.red); //赤色
			lbleditor.setText("記入者：");
		}
		return lbleditor;
	}
	
	private JLabel getLblbath(int posx, int posy){
		if (lblbath==null) {
			lblbath = new JLabel();
			lblbath.setBounds(posx, posy, 79, 29);
			lblbath.setOpaque(false); 
			lblbath.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbath.setForeground(Color.red); //赤色
			lblbath.setText("入浴有無：");
		}
		return lblbath;
	}
	
	private JLabel getLblbathflg(int posx, int posy){
		if (lblbathflg==null) {
			lblbathflg = new JLabel();
			lblbathflg.setBounds(posx, posy, 79, 29);
			lblbathflg.setOpaque(false); 
			lblbathflg.setHorizontalAlignment(SwingConstants.RIGHT);
			lblbathflg.setForeground(Color.red); //赤色
			lblbathflg.setText("入浴可否：");
		}
		return lblbathflg;
	}

}  //  @jve:decl-index=0:visual-constraint="20,4"
