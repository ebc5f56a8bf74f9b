/*
 * A Swing settings screen that lets the user choose six working folders (database, backup, PDF,
 * log, CSV and Excel) and saves them as KEY=path lines in a UTF-8 ini file. At construction,
 * readInt asks SelectFile for an ini file, parses it and fills the six path fields, falling back
 * to subfolders of the working directory; getParameter then copies those fields into the text
 * boxes. The create button runs checkItem, which validates the boxes from top to bottom. It then
 * runs updateParameter, which copies the boxes back into the fields and has createInt write the
 * file, and setGroup("rtn") locks everything except the exit button. Cancel refills the boxes from
 * the fields.
 */
package exists1000;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.LogWrite;
import subroutine.SelectFile;
import subroutine.SetLook;

public class Exists1110 extends JFrame  {
	private static final long serialVersionUID = 1L;
	/**
	 * Prefix of the line handed to LogWrite in selFolder, giving lines such as
	 * "Exists1110=<exception message>".
	 */
	private final String programname = "Exists1110";		//プログラム名

	/**
	 * Set only by main; nothing else in this class reads it.
	 */
	public static JFrame frame;
	/**
	 * Passed as the owner argument to SelectFile's openFile in readInt and saveFile in createInt.
	 */
	private JDialog jDialog;
	private JPanel jPanel;

	private JButton btnend = null;			//画面終了ボタン
	private JButton btnprc = null;			//環境設定ファイル作成ボタン
	private JButton btncan = null;			//取消ボタン
	private JButton btndtbs = null;			//データベースフォルダボタン
	private JButton btnsave = null;			//退避フォルダボタン
	private JButton btnpdf = null;			//ＰＤＦフォルダボタン
	private JButton btnlog = null;			//ＬＯＧフォルダボタン
	private JButton btncsv = null;			//ＣＳＶフォルダボタン
	private JButton btnexcel = null;		//ＥＸＣＥＬフォルダボタン

	private JTextField txtini = null;		//環境設定ファイル保存ボックス
	private JTextField txtdtbs = null;		//データベースフォルダ保存ボックス
	private JTextField txtsave = null;		//退避フォルダ保存ボックス
	private JTextField txtpdf = null;		//ＰＤＦフォルダ保存ボックス
	private JTextField txtlog = null;		//ＬＯＧフォルダ保存ボックス
	private JTextField txtcsv = null;		//ＣＳＶフォルダ保存ボックス
	private JTextField txtexcel = null;		//ＥＸＣＥＬフォルダ保存ボックス

	private JLabel lbldtbs = null;			//データベースフォルダラベル
	private JLabel lblsave = null;			//退避フォルダラベル
	private JLabel lblpdf = null;			//ＰＤＦフォルダラベル
	private JLabel lbllog = null;			//ＬＯＧフォルダラベル
	private JLabel lblcsv = null;			//ＣＳＶフォルダラベル
	private JLabel lblexcel = null;			//ＥＸＣＥＬフォルダラベル
	private JLabel lblmsg = null;			//メッセージ　ラベル

	/**
	 * Working directory captured at construction. It is the folder the ini dialogs start in, the
	 * base for the default subfolders, and the folder createInt writes into.
	 */
	private String userPath = "";
	/**
	 * The six path fields hold the last loaded or saved values, and the text boxes are editable
	 * copies of them. getParameter copies fields to boxes (startup and cancel), and
	 * updateParameter copies boxes to fields (create).
	 */
	private String dtbsPath = "";
	private String savePath = "";
	private String pdfPath = "";
	private String logPath = "";
	private String csvPath = "";
	private String excelPath = "";

	/**
	 * Holds the folder chosen in the most recent approved selFolder dialog; it is overwritten on
	 * every approval.
	 */
	private static File file = null;
	/**
	 * The ini file chosen in readInt or createInt; it is null when the user cancels that dialog.
	 */
	private File fileName = null;

	/**
	 * Used only in selFolder's catch block.
	 */
	private LogWrite logWrite = new LogWrite();			//共通部品　ログファイル書込

	/**
	 * getJPanel must run before setItem, because setItem adds every component to the jPanel field
	 * directly and loads the settings into boxes that it creates there.
	 */
	public Exists1110() {
		userPath = System.getProperty("user.dir");		//カレントフォルダ取得
		SetLook setLook = new SetLook();
		setLook.setLook();

		this.setSize(420, 450);
		this.setLocationRelativeTo(null);				//画面センダリング
		setTitle("システム設定");
		// Closing the window ends the JVM just like the 終了 button, with no save step.
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		this.add(getJPanel(), null);
		setItem();
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(390, 250));
			// With no layout manager, every child appears only where its own setBounds call places
			// it, so a new component needs explicit coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 画面終了ボタン
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320, 10, 80, 30);
			btnend.setText("終了");
			// A non-focusable button does not take keyboard focus when clicked, so the text box
			// being edited keeps focus and its yellow highlight.
			btnend.setFocusable(false);
			btnend.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Exits immediately; box edits that were not saved with 作成 are lost.
						System.exit(0);
					}
				}
			);
		}
		return btnend;
	}

	/**
	 * 環境設定ファイル作成ボタン
	 * @return
	 */
	private JButton getBtnprc() {
		if (btnprc == null) {
			btnprc = new JButton();
			btnprc.setBounds(240, 370, 80, 30);
			btnprc.setText("作成");
			btnprc.setFocusable(false);
			btnprc.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// checkItem returns 0 only when all six boxes name existing folders.
						// Otherwise it has already set the message and moved focus, so nothing
						// more is done here.
						if(checkItem() == 0) {
							boolean rtncode = updateParameter();
							// False means the save dialog was cancelled or the write failed. The
							// screen stays editable with no message, but updateParameter has
							// already copied the boxes into the path fields, so a later cancel
							// restores these new values.
							if (rtncode == false) {
								return;
							}
							// Only the exit button stays enabled afterwards, so the file can be
							// created once per run.
							setGroup("rtn");
							lblmsg.setText("作成しました。");
						}
					}
				}
			);
		}
		return btnprc;
	}

	/**
	 * 取消ボタン
	 * @return
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320, 370, 80, 30);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Restores the values that readInt loaded or that the last updateParameter
						// stored, discarding typed or browsed changes.
						getParameter();
						lblmsg.setText("");
					}
				}
			);
		}
		return btncan;
	}

	/**
	 * 環境設定ファイル保存ボックス
	 * @return
	 */
	private JTextField getTxtini() {
		// Shows only the ini file's name. It can never be edited or focused, and whether it is
		// empty decides whether createInt asks for a save name.
		if (txtini == null) {
			txtini = new JTextField();
			txtini.setBounds(20, 10, 100, 30);
			txtini.setEditable(false);
			txtini.setFocusable(false);
		}
		return txtini;
	}

	/**
	 * データベースフォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtdtbs() {
		if (txtdtbs == null) {
			txtdtbs = new JTextField();
			txtdtbs.setBounds(20, 70, 300, 30);
			// Enter only validates, to show the message and move focus; checkItem's result is
			// ignored here and nothing is saved.
			txtdtbs.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtdtbs.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						// Passing null to the input context's setCharacterSubsets allows all
						// characters from the input method, so full input is allowed whether the
						// box has focus or not.
						txtdtbs.getInputContext().setCharacterSubsets(null);
						// The yellow background marks the box that has focus and is reset to white
						// on focus loss. The other five boxes repeat this pattern with their own
						// listeners.
						txtdtbs.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtdtbs.getInputContext().setCharacterSubsets(null);
						txtdtbs.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtdtbs;
	}

	/**
	 * データベースフォルダボタン
	 * @return
	 */
	private JButton getBtndtbs() {
		if (btndtbs == null) {
			btndtbs = new JButton();
			btndtbs.setBounds(320, 70, 80, 29);
			btndtbs.setText("参照");
			btndtbs.setFocusable(false);
			btndtbs.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// The key must match one of the strings tested in selFolder; any other key
						// opens the chooser but writes nothing back.
						selFolder("dtbs");
					}
				}
			);
		}
		return btndtbs;
	}

	/**
	 * 退避フォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtsave() {
		if (txtsave == null) {
			txtsave = new JTextField();
			txtsave.setBounds(20, 120, 300, 30);
			// Same Enter-to-validate behaviour as the database box, so Enter in any box runs the
			// full six-box check, not just a check of this box.
			txtsave.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtsave.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						txtsave.getInputContext().setCharacterSubsets(null);
						txtsave.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtsave.getInputContext().setCharacterSubsets(null);
						txtsave.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtsave;
	}

	/**
	 * 退避フォルダボタン
	 * @return
	 */
	private JButton getBtnsave() {
		if (btnsave == null) {
			btnsave = new JButton();
			btnsave.setBounds(320, 120, 80, 29);
			btnsave.setText("参照");
			btnsave.setFocusable(false);
			btnsave.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selFolder("save");
					}
				}
			);
		}
		return btnsave;
	}

	/**
	 * ＰＤＦフォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtpdf() {
		if (txtpdf == null) {
			txtpdf = new JTextField();
			txtpdf.setBounds(20, 170, 300, 30);
			txtpdf.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtpdf.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						txtpdf.getInputContext().setCharacterSubsets(null);
						txtpdf.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtpdf.getInputContext().setCharacterSubsets(null);
						txtpdf.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtpdf;
	}

	/**
	 * ＰＤＦフォルダボタン
	 * @return
	 */
	private JButton getBtnpdf() {
		if (btnpdf == null) {
			btnpdf = new JButton();
			btnpdf.setBounds(320, 170, 80, 29);
			btnpdf.setText("参照");
			btnpdf.setFocusable(false);
			btnpdf.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selFolder("pdf");
					}
				}
			);
		}
		return btnpdf;
	}

	/**
	 * ＬＯＧフォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtlog() {
		if (txtlog == null) {
			txtlog = new JTextField();
			txtlog.setBounds(20, 220, 300, 30);
			txtlog.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtlog.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						txtlog.getInputContext().setCharacterSubsets(null);
						txtlog.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtlog.getInputContext().setCharacterSubsets(null);
						txtlog.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtlog;
	}

	/**
	 * ＬＯＧフォルダボタン
	 * @return
	 */
	private JButton getBtnlog() {
		if (btnlog == null) {
			btnlog = new JButton();
			btnlog.setBounds(320, 220, 80, 29);
			btnlog.setText("参照");
			btnlog.setFocusable(false);
			btnlog.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selFolder("log");
					}
				}
			);
		}
		return btnlog;
	}

	/**
	 * ＣＳＶフォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtcsv() {
		if (txtcsv == null) {
			txtcsv = new JTextField();
			txtcsv.setBounds(20, 270, 300, 30);
			txtcsv.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtcsv.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						txtcsv.getInputContext().setCharacterSubsets(null);
						txtcsv.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtcsv.getInputContext().setCharacterSubsets(null);
						txtcsv.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtcsv;
	}

	/**
	 * ＣＳＶフォルダボタン
	 * @return
	 */
	private JButton getBtncsv() {
		if (btncsv == null) {
			btncsv = new JButton();
			btncsv.setBounds(320, 270, 80, 29);
			btncsv.setText("参照");
			btncsv.setFocusable(false);
			btncsv.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selFolder("csv");
					}
				}
			);
		}
		return btncsv;
	}

	/**
	 * ＥＸＣＥＬフォルダ保存ボックス
	 * @return
	 */
	private JTextField getTxtexcel() {
		if (txtexcel == null) {
			txtexcel = new JTextField();
			txtexcel.setBounds(20, 320, 300, 30);
			txtexcel.addKeyListener(
				new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent e)
					{
						if(e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							checkItem();
						}
					}
				}
			);
			txtexcel.addFocusListener(
				new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e)
					{
						txtexcel.getInputContext().setCharacterSubsets(null);
						txtexcel.setBackground(new Color(255, 255, 0));	//背景色イエロー
					}
					public void focusLost(java.awt.event.FocusEvent e)
					{
						txtexcel.getInputContext().setCharacterSubsets(null);
						txtexcel.setBackground(new Color(255, 255, 255));	//背景色ホワイト
					}
				}
			);
		}
		return txtexcel;
	}

	/**
	 * ＥＸＣＥＬフォルダボタン
	 * @return
	 */
	private JButton getBtnexcel() {
		if (btnexcel == null) {
			btnexcel = new JButton();
			btnexcel.setBounds(320, 320, 80, 29);
			btnexcel.setText("参照");
			btnexcel.setFocusable(false);
			btnexcel.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selFolder("excel");
					}
				}
			);
		}
		return btnexcel;
	}

	/**
	 * Setup
	 */
	public static void main(String[] args) {
		// The constructor builds the panel and loads the ini file before the frame is shown, so
		// the file dialog appears before this window.
		frame = new Exists1110();
		frame.setVisible(true);
	}

	/**
	 * The order matters. The get* calls create the boxes and buttons, readInt fills the path
	 * fields, and getParameter copies those fields into the boxes. setGroup comes last because
	 * lockAll dereferences every button and box.
	 */
	private void setItem() {
		lbldtbs = new JLabel();
		lbldtbs.setBounds(20, 50, 200, 19);
		lbldtbs.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lbldtbs.setText("データベースフォルダ");
		lblsave = new JLabel();
		lblsave.setBounds(20, 100, 200, 19);
		lblsave.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblsave.setText("退避フォルダ");
		lblpdf = new JLabel();
		lblpdf.setBounds(20, 150, 200, 19);
		lblpdf.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblpdf.setText("ＰＤＦフォルダ");
		lbllog = new JLabel();
		lbllog.setBounds(20, 200, 200, 19);
		lbllog.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lbllog.setText("ＬＯＧフォルダ");
		lblcsv = new JLabel();
		lblcsv.setBounds(20, 250, 200, 19);
		lblcsv.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblcsv.setText("ＣＳＶフォルダ");
		lblexcel = new JLabel();
		lblexcel.setBounds(20, 300, 200, 19);
		lblexcel.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblexcel.setText("ＥＸＣＥＬフォルダ");
		lblmsg = new JLabel();
		// Placed between the Excel box (y 320 to 350) and the bottom buttons at y 370. This one
		// red label carries every validation message and the success message.
		lblmsg.setBounds(20, 350, 300, 19);
		lblmsg.setHorizontalAlignment(SwingConstants.LEFT);	//左詰め
		lblmsg.setForeground(Color.red);						//文字色をレッドに
		lblmsg.setText("");

		jPanel.add(lbldtbs);
		jPanel.add(lblsave);
		jPanel.add(lblpdf);
		jPanel.add(lbllog);
		jPanel.add(lblcsv);
		jPanel.add(lblexcel);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprc(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndtbs(), null);
		jPanel.add(getBtnsave(), null);
		jPanel.add(getBtnpdf(), null);
		jPanel.add(getBtnlog(), null);
		jPanel.add(getBtncsv(), null);
		jPanel.add(getBtnexcel(), null);
		jPanel.add(getTxtini(), null);
		jPanel.add(getTxtdtbs(), null);
		jPanel.add(getTxtsave(), null);
		jPanel.add(getTxtpdf(), null);
		jPanel.add(getTxtlog(), null);
		jPanel.add(getTxtcsv(), null);
		jPanel.add(getTxtexcel(), null);

		// readInt's return value (always 0) is ignored; on any failure the fields still get
		// default paths.
		readInt(userPath);			//環境設定ファイル読込
		getParameter();				//システムパラメタ－　ＧＥＴ

		setGroup("add");
	}

	/**
	 * システムパラメタ－　ＧＥＴ
	 */
	private void getParameter() {
		txtdtbs.setText(dtbsPath);			//データベースフォルダ
		txtsave.setText(savePath);			//退避フォルダ
		txtpdf.setText(pdfPath);			//ＰＤＦフォルダ
		txtlog.setText(logPath);			//ＬＯＧフォルダ
		txtcsv.setText(csvPath);			//ＣＳＶフォルダ
		txtexcel.setText(excelPath);		//ＥＸＣＥＬフォルダ
	}

	/**
	 * 使用可能ボタン・項目クリア
	 */
	private void lockAll() {
		// Only buttons are disabled; boxes are made non-focusable instead, which keeps them from
		// receiving keyboard input.
		btnend.setEnabled(false);		//終了ボタン
		btnprc.setEnabled(false);		//作成ボタン
		btncan.setEnabled(false);		//取消ボタン
		btndtbs.setEnabled(false);		//データベースフォルダ
		btnsave.setEnabled(false);		//退避フォルダ
		btnpdf.setEnabled(false);		//ＰＤＦフォルダ
		btnlog.setEnabled(false);		//ＬＯＧフォルダ
		btncsv.setEnabled(false);		//ＣＳＶフォルダ
		btnexcel.setEnabled(false);		//ＥＸＣＥＬフォルダ
		txtini.setFocusable(false);			//環境設定ファイル保存ボックス
		txtdtbs.setFocusable(false);		//データベースフォルダ保存ボックス
		txtsave.setFocusable(false);		//退避フォルダ保存ボックス
		txtpdf.setFocusable(false);			//ＰＤＦフォルダ保存ボックス
		txtlog.setFocusable(false);			//ＬＯＧフォルダ保存ボックス
		txtcsv.setFocusable(false);			//ＣＳＶフォルダ保存ボックス
		txtexcel.setFocusable(false);		//ＥＸＣＥＬフォルダ保存ボックス
	}

	/**
	 * 使用可能ボタン・項目制御
	 */
	private void setGroup(String lnk_grp) {
		// Every call starts from the fully locked state. "add" is the editing mode and "rtn" is
		// the after-save mode; any other string leaves everything locked.
		lockAll();

		//======================================================
		// 入力制御
		//======================================================
		if(lnk_grp.equals("add")) {
			btnend.setEnabled(true);		//終了ボタン
			btncan.setEnabled(true);		//取消ボタン
			btnprc.setEnabled(true);		//作成ボタン
			btndtbs.setEnabled(true);		//データベースフォルダ
			btnsave.setEnabled(true);		//退避フォルダ
			btnpdf.setEnabled(true);		//ＰＤＦフォルダ
			btnlog.setEnabled(true);		//ＬＯＧフォルダ
			btncsv.setEnabled(true);		//ＣＳＶフォルダ
			btnexcel.setEnabled(true);		//ＥＸＣＥＬフォルダ
			txtini.setFocusable(false);			//環境設定ファイル保存ボックス
			txtdtbs.setFocusable(true);			//データベースフォルダ保存ボックス
			txtsave.setFocusable(true);			//退避フォルダ保存ボックス
			txtpdf.setFocusable(true);			//ＰＤＦフォルダ保存ボックス
			txtlog.setFocusable(true);			//ＬＯＧフォルダ保存ボックス
			txtcsv.setFocusable(true);			//ＣＳＶフォルダ保存ボックス
			txtexcel.setFocusable(true);		//ＥＸＣＥＬフォルダ保存ボックス
			// Puts the caret in the first box so typing can start at once after startup.
			txtdtbs.requestFocus(true);			//フォーカス設定
		}
		if(lnk_grp.equals("rtn")) {
			// Identical to lockAll's state apart from the exit button, so after a save the only
			// action left is to exit.
			btnend.setEnabled(true);		//終了ボタン
			btncan.setEnabled(false);		//取消ボタン
			btnprc.setEnabled(false);		//作成ボタン
			btndtbs.setEnabled(false);		//データベースフォルダ
			btnsave.setEnabled(false);		//退避フォルダ
			btnpdf.setEnabled(false);		//ＰＤＦフォルダ
			btnlog.setEnabled(false);		//ＬＯＧフォルダ
			btncsv.setEnabled(false);		//ＣＳＶフォルダ
			btnexcel.setEnabled(false);		//ＥＸＣＥＬフォルダ
			txtini.setFocusable(false);			//環境設定ファイル保存ボックス
			txtdtbs.setFocusable(false);		//データベースフォルダ保存ボックス
			txtsave.setFocusable(false);		//退避フォルダ保存ボックス
			txtpdf.setFocusable(false);			//ＰＤＦフォルダ保存ボックス
			txtlog.setFocusable(false);			//ＬＯＧフォルダ保存ボックス
			txtcsv.setFocusable(false);			//ＣＳＶフォルダ保存ボックス
			txtexcel.setFocusable(false);		//ＥＸＣＥＬフォルダ保存ボックス
		}

	}

	/**
	 * フォルダ参照ボタン
	 * @param pfolder
	 */
	private void selFolder(String pfolder) {
		// txtName starts empty, so an unrecognised key gives the chooser an empty path.
		String txtName = "";
		if (pfolder.equals("dtbs")) {
			txtName = txtdtbs.getText();
		}
		else if (pfolder.equals("save")) {
			txtName = txtsave.getText();
		}
		else if (pfolder.equals("pdf")) {
			txtName = txtpdf.getText();
		}
		else if (pfolder.equals("log")) {
			txtName = txtlog.getText();
		}
		else if (pfolder.equals("csv")) {
			txtName = txtcsv.getText();
		}
		else if (pfolder.equals("excel")) {
			txtName = txtexcel.getText();
		}

		File fold = new File(txtName);
		// The chooser starts from the folder currently typed in the box, so browsing begins near
		// the present value.
		JFileChooser chooser = new JFileChooser(fold);

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	//フォルダ選択
		// "選択" becomes the approve button's text. Cancelling or closing returns something other
		// than APPROVE_OPTION, which leaves every box unchanged.
		int returnVal = chooser.showDialog(null,"選択");
		try {
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				// The box receives the folder's full path as File.toString gives it, with the
				// platform's separators.
				file = chooser.getSelectedFile();
				if (pfolder.equals("dtbs")) {
					txtdtbs.setText(file.toString());
				}
				else if (pfolder.equals("save")) {
					txtsave.setText(file.toString());
				}
				else if (pfolder.equals("pdf")) {
					txtpdf.setText(file.toString());
				}
				else if (pfolder.equals("log")) {
					txtlog.setText(file.toString());
				}
				else if (pfolder.equals("csv")) {
					txtcsv.setText(file.toString());
				}
				else if (pfolder.equals("excel")) {
					txtexcel.setText(file.toString());
				}
				File dir = chooser.getCurrentDirectory();
				chooser.setCurrentDirectory(dir);
			}
		}
		catch (Exception e)
		{
			// Any exception while applying the choice is logged as programname=message and
			// printed; the box then keeps whatever it held.
			String strLog = programname + "=" + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();									//デバックログ
		}
	}

	/**
	 * データベースフォルダ項目チェック
	 * @return
	 */
	private int chkDtbs() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtdtbs.getText().length() == 0) {
			// The empty check runs first, so a blank box shows 未入力 rather than the missing-folder
			// message. Text made only of spaces passes this check and then fails isDirectory.
			lblmsg.setText("データベースフォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtdtbs.getText();
		// isDirectory() accepts only an existing folder, not a file.
		File file = new File(fileName);
		if (!file.isDirectory()) {
			lblmsg.setText("データベースフォルダは存在しません。");
			return 1;
		}

		// 0 means the box names an existing folder; 1 means the message label has been set.
		return 0;
	}

	/**
	 * 退避フォルダ項目チェック
	 * @return
	 */
	private int chkSave() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtsave.getText().length() == 0) {
			// Same rule as chkDtbs: returns 1 with a message for empty text, 1 for a path that is
			// not an existing folder, and 0 otherwise.
			lblmsg.setText("退避フォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtsave.getText();
		File file = new File(fileName);
		if (!file.isDirectory()) {
			lblmsg.setText("退避フォルダは存在しません。");
			return 1;
		}

		return 0;
	}

	/**
	 * ＰＤＦフォルダ項目チェック
	 * @return
	 */
	private int chkPdf() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtpdf.getText().length() == 0) {
			lblmsg.setText("ＰＤＦフォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtpdf.getText();
		File file = new File(fileName);
		// A path naming an existing file, such as a PDF inside the folder, fails here just like a
		// path that does not exist.
		if (!file.isDirectory()) {
			lblmsg.setText("ＰＤＦフォルダは存在しません。");
			return 1;
		}

		return 0;
	}

	/**
	 * ＬＯＧフォルダ項目チェック
	 * @return
	 */
	private int chkLog() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtlog.getText().length() == 0) {
			lblmsg.setText("ＬＯＧフォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtlog.getText();
		File file = new File(fileName);
		if (!file.isDirectory()) {
			lblmsg.setText("ＬＯＧフォルダは存在しません。");
			return 1;
		}

		// Returns 0 only when the LOG box names an existing folder; a default folder from readInt
		// that was never created on disk fails with the 存在しません message.
		return 0;
	}

	/**
	 * ＣＳＶフォルダ項目チェック
	 * @return
	 */
	private int chkCsv() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtcsv.getText().length() == 0) {
			lblmsg.setText("ＣＳＶフォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtcsv.getText();
		File file = new File(fileName);
		if (!file.isDirectory()) {
			lblmsg.setText("ＣＳＶフォルダは存在しません。");
			return 1;
		}

		// Returns 0 only for an existing folder, as with the other five checks.
		return 0;
	}

	/**
	 * ＥＸＣＥＬフォルダ項目チェック
	 * @return
	 */
	private int chkExcel() {
		//---------------------
		//入力チェック
		//---------------------
		//未入力チェック
		if(txtexcel.getText().length() == 0) {
			lblmsg.setText("ＥＸＣＥＬフォルダ　未入力。");
			return 1;
		}

		//フォルダ存在チェック
		String fileName = txtexcel.getText();
		File file = new File(fileName);
		if (!file.isDirectory()) {
			lblmsg.setText("ＥＸＣＥＬフォルダは存在しません。");
			return 1;
		}

		// Returns 0 only for an existing folder; this is the last box checked, so success here
		// lets checkItem return 0.
		return 0;
	}

	/**
	 * 変更項目チェック
	 * @return
	 */
	private int checkItem() {
		// Clearing first ensures the label shows only this run's result, so an earlier error
		// disappears once it is corrected.
		lblmsg.setText("");

		//---------------------
		//データベースチェック
		//---------------------
		if(chkDtbs() != 0) {
			txtdtbs.requestFocus(true);
			return 1;
		}

		//---------------------
		//退避フォルダチェック
		//---------------------
		if(chkSave() != 0) {
			txtsave.requestFocus(true);
			return 1;
		}

		//---------------------
		//ＰＤＦチェック
		//---------------------
		if(chkPdf() != 0) {
			txtpdf.requestFocus(true);
			return 1;
		}

		//---------------------
		//ＬＯＧチェック
		//---------------------
		if(chkLog() != 0) {
			txtlog.requestFocus(true);
			return 1;
		}

		//---------------------
		//ＣＳＶチェック
		//---------------------
		if(chkCsv() != 0) {
			txtcsv.requestFocus(true);
			return 1;
		}

		//---------------------
		//ＥＸＣＥＬチェック
		//---------------------
		if(chkExcel() != 0) {
			txtexcel.requestFocus(true);
			return 1;
		}

		// 0 only when all six checks passed.
		return 0;
	}

	/**
	 * システムパラメタ－　ＵＰＤＡＴＥ
	 * @return
	 */
	private boolean updateParameter() {
		// The fields are overwritten before the file is written, so they hold the new values even
		// if createInt then returns false.
		dtbsPath = txtdtbs.getText();		//データベースフォルダ
		savePath = txtsave.getText();		//退避フォルダ
		pdfPath = txtpdf.getText();			//ＰＤＦフォルダ
		logPath = txtlog.getText();			//ＬＯＧフォルダ
		csvPath = txtcsv.getText();			//ＣＳＶフォルダ
		excelPath = txtexcel.getText();		//ＥＸＣＥＬフォルダ

		// createInt uses these fields, not the boxes, as the source of the file's contents.
		boolean rtncode = createInt(userPath);	//	環境設定ファイル書込み
		return rtncode;
	}

	/**
	 * 環境ファイル読み込み
	 * @param userPath
	 */
	private int readInt(String userPath) {
		// Always returns 0. Failures never reach the caller; they only decide whether file values
		// or default paths end up in the fields.
		String path = userPath;

	    SelectFile selectFile = new SelectFile();
		fileName = null;
		// The chosen file is read from the folder picked in the dialog; its name is shown in
		// txtini.
		fileName = selectFile.openFile(jDialog, path, "ini");	//キャンセルでNULLリターン
	    // On cancel the name box is cleared, which later makes createInt ask for a save name.
	    if (fileName ==null) {
	    	txtini.setText("");
	    }
	    else {
	    	txtini.setText(fileName.getName());
	    }

		// 環境ファイルから取得
		String pathName = userPath;
		//環境設定ファイル
		String sv_ini = (fileName == null) ? pathName.replace('\\', '/') + "/" + txtini.getText() : fileName.getPath();

		String strDBPATH = "";			//データベースフォルダパス
		String strSAVEPATH = "";		//退避フォルダパス
		String strPDFPATH = "";			//ＰＤＦフォルダパス
		String strLOGPATH = "";			//ＬＯＧフォルダパス
		String strCSVPATH = "";			//ＣＳＶフォルダパス
		String strEXCELPATH = "";		//ＥＸＣＥＬフォルダパス

		try {
			FileInputStream fr = new FileInputStream(sv_ini);
			InputStreamReader in = new InputStreamReader(fr,"UTF-8");
			BufferedReader br = new BufferedReader(in);

			String str;
			// A key that appears twice is settled by its last occurrence, because each match
			// simply overwrites the variable.
			while ((str = br.readLine()) != null) {

				// The split is at the first "=", so a value may itself contain "=": DBPATH=C:\a=b
				// gives item DBPATH and value C:/a=b. Keys are compared exactly, with no trimming,
				// so "DBPATH =x" matches nothing. Bracket header lines have no "=" and are
				// skipped.
				int p = str.indexOf("=", 0);
				if (p == -1) { // "="がなければ処理せず次行へ
					continue;
				}

				String item = str.substring(0, p);
				String value = str.substring(p + 1);

				if(item.equals("DBPATH")) {
					// Backslashes become forward slashes, so C:\data\db is stored as C:/data/db.
					strDBPATH = value.replace('\\', '/');
				}
				if(item.equals("SAVEPATH")) {
					strSAVEPATH = value.replace('\\', '/');
				}
				if(item.equals("PDFPATH")) {
					strPDFPATH = value.replace('\\', '/');
				}
				if(item.equals("LOGPATH")) {
					strLOGPATH = value.replace('\\', '/');
				}
				if(item.equals("CSVPATH")) {
					strCSVPATH = value.replace('\\', '/');
				}
				if(item.equals("EXCELPATH")) {
					strEXCELPATH = value.replace('\\', '/');
				}

			}
			br.close();
		}
		// File ない場合は
		catch (IOException e) {
			// Any IOException, such as a missing or unreadable file or the cancel case above, sets
			// all six defaults. pathName is not slash-converted here, so userPath C:\app gives
			// C:\app/folderDB.
			strDBPATH = pathName + "/folderDB";
			strSAVEPATH = pathName + "/folderSAVE";
			strPDFPATH = pathName + "/folderPDF";
			strLOGPATH = pathName + "/folderLOG";
			strCSVPATH = pathName + "/folderCSV";
			strEXCELPATH = pathName + "/folderEXCEL";
		}
		catch (Exception e) {
			// Other exceptions are only printed. Values parsed before the failure are kept, and
			// the per-key fallback below fills the rest.
			e.printStackTrace();	//デバックログ;
		}

		//---------------------------------
		//  DBPATH = データベースフォルダ
		//---------------------------------
		if (strDBPATH.equals("")) {
			dtbsPath = pathName + "/folderDB";
		}
		else {
			dtbsPath = strDBPATH;
		}
		//---------------------------------
		//  SAVEPATH = 退避フォルダ
		//---------------------------------
		if (strSAVEPATH.equals("")) {
			savePath = pathName + "/folderSAVE";
		}
		else {
			savePath = strSAVEPATH;
		}

		//---------------------------------
		//  PDFPATH = ＰＤＦフォルダ
		//---------------------------------
		if (strPDFPATH.equals("")) {
			pdfPath = pathName + "/folderPDF";
		}
		else {
			pdfPath = strPDFPATH;
		}

		//---------------------------------
		//  LOGPATH = ＬＯＧフォルダ
		//---------------------------------
		if (strLOGPATH.equals("")) {
			logPath = pathName + "/folderLOG";
		}
		else {
			logPath = strLOGPATH;
		}

		//---------------------------------
		//  CSVPATH = ＣＳＶフォルダ
		//---------------------------------
		if (strCSVPATH.equals("")) {
			csvPath = pathName + "/folderCSV";
		}
		else {
			csvPath = strCSVPATH;
		}

		//---------------------------------
		//  EXCELPATH = ＥＸＣＥＬフォルダ
		//---------------------------------
		if (strEXCELPATH.equals("")) {
			excelPath = pathName + "/folderEXCEL";
		}
		else {
			excelPath = strEXCELPATH;
		}

		return 0;
	}

	/**
	 * 環境ファイル書込み
	 */
	private boolean createInt(String userPath) {
		SelectFile selectFile = new SelectFile();
		// A save name is requested only when no ini file was chosen at startup; otherwise the
		// existing name is reused without asking.
		if(txtini.getText().equals("")) {
			fileName = selectFile.saveFile(jDialog, userPath, "ini");	//キャンセルでNULLリターン
		    // Cancelling the save dialog writes nothing and returns false, which leaves the screen
		    // editable.
		    if(fileName == null) {
		    	return false;
		    }
			txtini.setText(fileName.getName());
		}

		String pathName = userPath;
		// The file always goes into userPath under the shown name, the folder readInt's dialog
		// opens at on the next start.
		String file_name = pathName.replace('\\', '/') + "/" + txtini.getText();

		// ファイル書き込み-----------------------------------
		String wk_line1 = "";
		String wk_line2 = "";

		try {
			// FileOutputStream replaces any existing file of that name. Each folder becomes a
			// bracket header line plus a KEY=path line, for example
			// "［データベースフォルダ］\nDBPATH=C:/app/folderDB\n". readInt's parser skips the header lines
			// and reads the key lines.
			FileOutputStream fos = new FileOutputStream(file_name);
			// UTF-8 matches the charset readInt uses, so the full-width bracket headers and any
			// non-ASCII paths read back unchanged.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
			PrintWriter pw = new PrintWriter(osw);

			wk_line1 = new String("［データベースフォルダ］" + "\n");
			wk_line2 = "DBPATH=" + dtbsPath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			wk_line1 = new String("［退避フォルダ］" + "\n");
			wk_line2 = "SAVEPATH=" + savePath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			wk_line1 = new String("［ＰＤＦフォルダ］" + "\n");
			wk_line2 = "PDFPATH=" + pdfPath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			wk_line1 = new String("［ＬＯＧフォルダ］" + "\n");
			wk_line2 = "LOGPATH=" + logPath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			wk_line1 = new String("［ＣＳＶフォルダ］" + "\n");
			wk_line2 = "CSVPATH=" + csvPath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			wk_line1 = new String("［ＥＸＣＥＬフォルダ］" + "\n");
			wk_line2 = "EXCELPATH=" + excelPath + "\n";
			pw.write(wk_line1 + wk_line2);
			pw.flush();

			// PrintWriter methods do not throw IOException on write errors, so the catch branches
			// are reached mainly when the stream or writer cannot be created, for example when the
			// target folder cannot be written.
			pw.close();
			osw.close();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();				//デバックログ;
			return false;
		} catch (Exception e) {
			e.printStackTrace();				//デバックログ;
			return false;
		}

		// True tells the create button to switch to the after-save mode and show 作成しました。
		return true;
	}

}
