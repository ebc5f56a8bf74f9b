/*
 * A modal Swing dialog for one report head, given by head id and date, that shows the user's name
 * and kana and edits the entries stored under code 'oralfunction'. These entries are a set of item
 * checkboxes, a remark, a memo, memo flags and a count. The constructor calls setItem, which gets
 * the item lists, lays out the controls, loads stored values with setInitial and opens them for
 * editing with setGroup("int"). The update button runs chkItem and then dataProc, which writes the
 * body row through updateBody and the memo row through updateMemo in one transaction, then locks
 * the screen with setGroup("rtn"). The methods share savheadid, savdate, the three maps between
 * checkbox index and stored item id, the reused sqlQuery and the database objects.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetDate;

public class Report1161 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller name to every readSequential, closeDB and data write call.
	 */
	private final String programname = "Report1161";
	public JFrame frame = null;
	
	private JDialog jDialog = null;
	private JPanel jPanel = null;                                    //ベースキャンバス
	
	/**
	 * Rebuilt from an empty string before each read in setInitial, updateBody and updateMemo.
	 */
	private String sqlQuery;

	//グループ(操作ボタン他)
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtdate = null;                               //表題部（日付）
	private JTextField txtname = null;
	private JTextField txtkana = null;
	/**
	 * Sized in getItems to the number of item ids. Index i is the on-screen position, which the
	 * maps translate to and from stored ids.
	 */
	private JCheckBox[] chkoralfunction = null;
	private JTextField txtremark = null;
	private JTextField txtmemo = null;
	private JButton btnmemo = null;

	/**
	 * Replaced in getItems by an array sized to the flag labels. Index 2 decides whether the count
	 * combo is shown.
	 */
	private JCheckBox[] chkmemoflg = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt = null;

	private JLabel lblnote = null;
	private JLabel lbloralcare = null;
	private JLabel lblremark = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;
	
	//work
	private String[] aryOralfunction = null;
	private String[] aryMemoflg = null;
	
	/**
	 * Report date from the caller. It is shown formatted in the title and picks the user state row
	 * whose sdate..edate range contains it.
	 */
	private int savdate = 0;
	/**
	 * Id of the reportheadtbl row; every query and write in this dialog is limited to this head.
	 */
	private int savheadid = 0;
	private String fmtdate = "";
	
	/**
	 * Loop bounds for the item and flag checkboxes, set once in getItems.
	 */
	private int savoralfunctioncnt = 0;
	private int savmemoflgcnt = 0;

    //for database
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private DbReportMemo dbReportMemo;
	private DbStaff dbStaff;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;
	private ResultSet rsReportMemo;
	
	private LogWrite logWrite = new LogWrite();

	//リスト
	private HashMap<Integer,Integer> hashOralfunctionid = new HashMap<Integer,Integer>();
	/**
	 * After getItems, hashOralfunctionid maps a stored item id to its checkbox index and is used
	 * on load. This map goes from checkbox index to stored id and is used on save.
	 * hashOralfunctionfg marks with 1 the indexes whose tick enables the remark.
	 */
	private HashMap<Integer,Integer> hashOralfunctionix = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashOralfunctionfg = new HashMap<Integer,Integer>();

	//subroutine
	private ReportItems reportItems = new ReportItems();
	
	/**
	 * Two-digit pad used to build column names item01..item20 and flg01..flg10, e.g. index 4 gives
	 * 4+1 = "05".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	
	private ItemCheck itemCheck = new ItemCheck();
	private SetDate setDate = new SetDate();

	/**
	 * The date and head id are stored before setItem because setInitial reads both.
	 * setVisible(true) on a modal dialog then blocks the caller until the dialog is hidden.
	 */
	public Report1161(JDialog d, String title, boolean model, int lnkdate, int lnkheadid) {

		super(d, title, model);

		this.savdate = lnkdate;
		this.savheadid = lnkheadid;
		
		this.add(getJPanel(), null);
		setItem();
		
		this.setVisible(true);
	}
	
	private JPanel getJPanel() {

		if (jPanel == null) {

			// Null layout: every control is placed by absolute bounds, most of them computed in
			// setItem.
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(730,710));
			jPanel.setLayout(null);
		}

		return jPanel;
	}
	
	private JButton getBtnend() {

		if (btnend == null) {

			btnend = new JButton();
			btnend.setBounds(890,10,80,50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Only hides the dialog, which releases the caller blocked in the constructor;
					// nothing is saved here.
					Report1161.this.setVisible(false);
				}
			});
		}
		
		return btnend;
	}

	private JButton getBtncan() {

		if (btncan == null) {

			btncan = new JButton();
			btncan.setBounds(610,10,80,50);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255,0,0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Reloads every value from the database and discards unsaved edits. The button
					// is enabled only in the "int" group, so the fields stay editable afterwards.
					setInitial();
				}
			});
		}
		
		return btncan;
	}
	
	private JButton getBtnupt() {

		if (btnupt == null) {

			btnupt = new JButton();
			btnupt.setBounds(530,10,80,50);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					boolean rtncode = false;
					
					//入力チェック
					if (chkItem()) {
						// dataProc runs only when every check passes; a failed check has already
						// left its message in lblmsg.
						rtncode = dataProc();
					}

					if (rtncode) {
						// On success the fields are locked, so the saved values can be read but
						// not submitted again.
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		
		return btnupt;
	}

	private JTextField getTxtdate() {

		if (txtdate == null) {

			txtdate = new JTextField();
			txtdate.setBounds(20,30,139,29);
			txtdate.setBorder(new LineBorder(new Color(100,100,100)));
			txtdate.setOpaque(false);
			// Date, name and kana are display-only; setItem and setInitial fill them.
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}

		return txtdate;
	}

	private JTextField getTxtname() {

		if (txtname == null) {

			txtname = new JTextField();
			txtname.setBounds(20,70,119,40);
			txtname.setBorder(new LineBorder(new Color(100,100,100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}

		return txtname;
	}

	private JTextField getTxtkana() {

		if (txtkana == null) {

			txtkana = new JTextField();
			txtkana.setBounds(140,70,149,40);
			txtkana.setBorder(new LineBorder(new Color(100,100,100)));
			txtkana.setOpaque(false);
			txtkana.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtkana.setFocusable(false);
		}

		return txtkana;
	}

	private JCheckBox getchkoralfunction(final int ix,int posx,int posy) {

		if (chkoralfunction[ix]== null) {

			// Creates checkbox ix only once, labelled from aryOralfunction[ix], at the position
			// setItem computed.
			chkoralfunction[ix] = new JCheckBox(aryOralfunction[ix]);
			chkoralfunction[ix].setBounds(posx,posy,159,39);
			chkoralfunction[ix].setBackground(new Color(255,255,255));
			chkoralfunction[ix].setBorderPainted(true);
			chkoralfunction[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 13));
			chkoralfunction[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkoralfunction[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Only items flagged 1 in hashOralfunctionfg govern the remark: ticking one
					// enables it, and unticking one clears and disables it. An item flagged 0
					// leaves the remark untouched.
					if (chkoralfunction[ix].isSelected()) {
						if (hashOralfunctionfg.get(ix) == 1) {
							txtremark.setEnabled(true);
						}
					} else {
						if (hashOralfunctionfg.get(ix) == 1) {
							txtremark.setText("");
							txtremark.setEnabled(false);
						}
					}
				}
			});
			chkoralfunction[ix].addFocusListener(new FocusAdapter () {
				public void focusGained(FocusEvent e) {

					// Yellow marks the focused checkbox and white restores it, the same scheme the
					// text fields use.
					chkoralfunction[ix].setBackground(new Color(255,255,0));
				}

				public void focusLost(FocusEvent e) {

					chkoralfunction[ix].setBackground(new Color(255,255,255));
				}
			});
			chkoralfunction[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

				}
			});
		}

		return chkoralfunction[ix];
	}

	private JTextField getTxtremark(int posx,int posy) {

		if (txtremark == null) {

			txtremark = new JTextField();
			txtremark.setBounds(posx,posy,159,39);
			txtremark.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));

			txtremark.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {

					// Enter runs the full check only to show its message; nothing is saved.
					if (e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtremark.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {

					//半角対策
					Character.Subset[] subsets =null;
					// Requests the KANJI input subset from the input context while the field has
					// focus.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtremark.getInputContext().setCharacterSubsets(subsets);
					txtremark.setBackground(new Color(255,255,0));
				}

				public void focusLost(FocusEvent e) {

					txtremark.setBackground(new Color(255,255,255));
					// Leaving the field checks the remark at once and replaces any earlier
					// message.
					chkremark();
				}
			});
		}

		return txtremark;
	}
	
	private JTextField getTxtmemo(int posx,int posy) {

		if (txtmemo == null) {

			txtmemo = new JTextField();
			txtmemo.setBounds(posx,posy,829,39);
			txtmemo.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));

			txtmemo.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {

					if (e.getKeyCode() == KeyEvent.VK_ENTER ) {
						chkItem();
					}
				}
			});
			txtmemo.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					String wkmemo = txtmemo.getText();

					// Opens MemoInput with the current text. After the constructor returns, the
					// static swok is read, and only when it is set does savmemo replace the text.
					new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
					
					if (MemoInput.swok) {
						String savMemo = MemoInput.savmemo;
						txtmemo.setText(savMemo);
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {

					//半角対策
					Character.Subset[] subsets =null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
				}

				public void focusLost(FocusEvent e) {

					txtmemo.setBackground(new Color(255,255,255));
					chkmemo();
				}
			});
		}

		return txtmemo;
	}

	private JButton getBtnmemo(int posx,int posy) {

		if (btnmemo == null) {

			btnmemo = new JButton();
			btnmemo.setBounds(posx,posy,49,39);
			btnmemo.setText("?");
			btnmemo.setFocusable(false);
			btnmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Does nothing while the memo field is disabled, as it is after a successful
					// update.
					if (txtmemo.isEnabled()) {

						String wkmemo = txtmemo.getText();
						
						// The text picked in MemoSelect for 'oralfunction' is appended to the
						// existing memo, not substituted for it.
						new MemoSelect(jDialog,"メモ選択",true,"oralfunction");
						if (MemoSelect.swok) {
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo.setText(savMemo);
						}
					}
				}
			});
		}

		return btnmemo;
	}
	
	private JCheckBox getChkmemoflg(int posx,int posy,final int ix) {

		if (chkmemoflg[ix]== null) {

			chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg[ix].setBounds(posx,posy,79,39);
			chkmemoflg[ix].setBackground(new Color(240,240,240));
			chkmemoflg[ix].setFont(new Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg[ix].setBorderPainted(true);
			chkmemoflg[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//case2
					if (chkmemoflg[2].isSelected()) {
						cmbcnt.setVisible(true);
					} else {
						cmbcnt.setVisible(false);
					}

				}
			});
			chkmemoflg[ix].addFocusListener(new FocusAdapter () {
				public void focusGained(FocusEvent e) {

					chkmemoflg[ix].setBackground(new Color(255,255,0));
				}

				public void focusLost(FocusEvent e) {

					chkmemoflg[ix].setBackground(new Color(255,255,255));
				}
			});
		}

		return chkmemoflg[ix];
	}

	private JComboBox<Integer> getCmbcnt(int posx,int posy) {

		if (cmbcnt == null) {

			cmbcnt = new JComboBox<Integer>();
			cmbcnt.setBounds(posx,posy,69,39);
			cmbcnt.setBackground(new Color(240,240,240));

			// Fixed choices 1 to 6. updateMemo saves the chosen value only while flag index 2 is
			// ticked.
			cmbcnt.addItem(1);
			cmbcnt.addItem(2);
			cmbcnt.addItem(3);
			cmbcnt.addItem(4);
			cmbcnt.addItem(5);
			cmbcnt.addItem(6);
		}

		return cmbcnt;
	}
	
	private JLabel getLblnote() {

		if (lblnote == null) {

			lblnote = new JLabel();
			lblnote.setBounds(190,30,99,29);
			lblnote.setBorder(new LineBorder(new Color(100,100,100)));
			lblnote.setHorizontalAlignment(JLabel.CENTER);
			lblnote.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblnote.setForeground(Color.red);
			// setInitial shows or hides this label from the user's noteflg.
			lblnote.setText("連絡帳");
		}

		return lblnote;
	}
	
	private JLabel getLblremark(int posx,int posy) {

		if (lblremark == null) {

			lblremark = new JLabel();
			lblremark.setBounds(posx,posy,69,39);
			lblremark.setOpaque(false);
			lblremark.setHorizontalAlignment(JLabel.RIGHT);
			lblremark.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblremark.setForeground(Color.red);
			lblremark.setText("内容：");
		}

		return lblremark;
	}
	
	private JLabel getLbloralcare(int posx,int posy) {

		if (lbloralcare == null) {

			lbloralcare = new JLabel();
			lbloralcare.setBounds(posx,posy,69,39);
			lbloralcare.setOpaque(false);
			lbloralcare.setHorizontalAlignment(JLabel.RIGHT);
			lbloralcare.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lbloralcare.setForeground(Color.red);
			lbloralcare.setText("口腔：");
		}

		return lbloralcare;
	}

	private JLabel getLblmemo(int posx,int posy) {

		if (lblmemo == null) {

			lblmemo = new JLabel();
			lblmemo.setBounds(posx,posy,69,39);
			lblmemo.setOpaque(false);
			lblmemo.setHorizontalAlignment(JLabel.RIGHT);
			lblmemo.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmemo.setForeground(Color.red);
			lblmemo.setText("備考：");
		}

		return lblmemo;
	}

	private JLabel getLblmsg() {

		if (lblmsg == null) {

			lblmsg = new JLabel();
			lblmsg.setBounds(300,70,300,39);
			lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmsg.setForeground(Color.red);
			// Shared message line: each check clears it first and writes its error here, and a
			// successful update writes its notice here.
			lblmsg.setText("");
		}

		return lblmsg;
	}

	private void setItem() {

		// getItems must run first, because it sizes the checkbox arrays and supplies the labels
		// the layout below reads.
		getItems();

		int line = 0; 
		int posx = 0; 
		int posy = 0;
		int ix =0;

		int height = 0;

		//操作ボタン
		jPanel.add(getBtnupt(), null);		//更新
		jPanel.add(getBtncan(), null);		//取消
		jPanel.add(getBtnend(), null);		//戻る
		
		//表題部（日付）
		jPanel.add(getTxtdate(), null);     //表題（年月日）
		jPanel.add(getLblnote(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtkana(), null);
		jPanel.add(getLblmsg(), null);      //メッセージ

		//一行目
		line++;
		posx = 20; 
		// Rows are 40 pixels apart starting at y=120, and line counts the rows used so far.
		posy = 120 + (line-1)*40;

		jPanel.add(getLbloralcare(posx, posy), null);
		
		ix = 0;
		for (int i=0; i < savoralfunctioncnt; i++) {

			//改行
			if (ix == 5) {
				line++;
				ix = 0;
			}
			
			posx = 90 + ix*160; 
			posy = 120 + (line-1)*40;
			
			jPanel.add(getchkoralfunction(i,posx,posy), null);

			ix++;
		}

		//備考
		line++;
		posy = 120 + (line-1)*40;

		posx = 20; 
		jPanel.add(getLblremark(posx, posy), null);

		posx = 90; 
		jPanel.add(getTxtremark(posx,posy), null);

		//メモ
		line = line + 2;
		// Adding two lines leaves an empty row between the remark and the memo.
		posy = 120 + (line-1)*40;
		
		posx = 20; 
		jPanel.add(getLblmemo(posx, posy), null);

		posx = 90; 
		jPanel.add(getTxtmemo(posx,posy), null);

		posx = 920;
		jPanel.add(getBtnmemo(posx,posy), null);

		//メモ２
		line++;
		posy = 120 + (line-1)*40;
		
		for (int i=0; i < savmemoflgcnt; i++) {
			// Flags are 80 pixels apart from x=100, on the row below the memo.
			posx = 100 + i*80; 
			jPanel.add(getChkmemoflg(posx,posy,i), null);
		}

		// Places the count combo just right of the last flag: with 4 flags the last one sits at
		// x=340 and the combo at 420.
		posx += 80;
		jPanel.add(getCmbcnt(posx,posy), null);
		
		//高さ
		height = 180 + line*40;
		
		//サイズ
		this.setSize(1000,height+10);
		this.setLocationRelativeTo(null);
		
		//項目の初期化
		setDate.fmtDate(this.savdate);
		// SetDate.fmtDate leaves its result in the static SetDate.fmtymdw, which is read right
		// after the call.
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);

		//データの初期化
		setInitial();
		
		//グループの初期化
		setGroup("int");
	}

	private void getItems() {

		// Item labels, the three maps and the flag labels all come from ReportItems.getItems. The
		// item count is the number of stored ids.
		reportItems.getItems();

		this.aryOralfunction = reportItems.aryoralfunction;
		this.hashOralfunctionid = reportItems.hashOralfunctionid;
		this.hashOralfunctionix = reportItems.hashOralfunctionix;
		this.hashOralfunctionfg = reportItems.hashOralfunctionfg;

		this.savoralfunctioncnt = hashOralfunctionid.size();
		this.chkoralfunction = new JCheckBox[savoralfunctioncnt];
		
		this.aryMemoflg = reportItems.arymemoflg;
		this.savmemoflgcnt = this.aryMemoflg.length;
		this.chkmemoflg = new JCheckBox[savmemoflgcnt];
		
	}

	private void setInitial() {

		try {

			//データベースオブジェクト
			cnSQLite = new CnSQLite();
			
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			dbStaff = new DbStaff();

			rsReportHeadJoin = null;
			rsReportBody = null;
			rsReportMemo = null;

			//SQLクエリー
			sqlQuery = "";
			// The WITH part selects the one head row. The joins add the user's names, the user
			// state row valid on savdate (for noteflg), and the control row for the head's level.
			sqlQuery += "WITH";

			//基本情報
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,stime,etime,timesetflg,level";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";

			//主クエリー
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.stime AS stime,reporthead.etime AS etime,reporthead.timesetflg AS timesetflg";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id"
					+ " AND userstate.sdate <= " + savdate
					+ " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";

			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);
			
			// A null head result skips all loading and leaves every field as it was.
			if (rsReportHeadJoin != null) {

				//ユーザー情報表示
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));

				//change value
				if (rsReportHeadJoin.getInt("noteflg") == 0) {
					lblnote.setVisible(false);
				} else {
					lblnote.setVisible(true);
				}

				// The remark and ticks are reset before reading, so a reload clears values that
				// have no stored row.
				txtremark.setEnabled(false);

				for (int i = 0; i < savoralfunctioncnt; i++) {
					chkoralfunction[i].setSelected(false);
				}

				//SQLクエリー
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'oralfunction'";

				rsReportBody = dbReportBody.readSequential(sqlQuery,programname);
				
				if (rsReportBody != null) {

					// Each column item01 onward is checked as a key of hashOralfunctionid. For
					// example, if item03 holds an id mapped to index 2, checkbox 2 is ticked, and
					// ix is reused for that index.
					for (int i = 0; i < savoralfunctioncnt; i++) {
						int ix = i + 1;
						String itemno = "item" + fmt.format(ix);
						if (hashOralfunctionid.containsKey(rsReportBody.getInt(itemno))) {
							ix = hashOralfunctionid.get(rsReportBody.getInt(itemno));
							chkoralfunction[ix].setSelected(true);

							// The saved remark is loaded and enabled only when the ticked item is
							// flagged 1.
							if (hashOralfunctionfg.get(ix) == 1) {
								//その他
								txtremark.setText(rsReportBody.getString("remark"));
								txtremark.setEnabled(true);
							}
						}
					}
				}
				
				// Memo text and flags are reset first, so a head without a memo row shows them
				// empty.
				txtmemo.setText("");
				for (int i = 0; i < savmemoflgcnt; i++) {
					chkmemoflg[i].setSelected(false);
				}

				//SQLクエリー
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'oralfunction'";

				rsReportMemo = dbReportMemo.readSequential(sqlQuery,programname);
				
				if (rsReportMemo != null) {

					//メモ
					txtmemo.setText(rsReportMemo.getString("memo"));

					//区分チェック
					for (int i = 0; i < savmemoflgcnt; i++) {
						int ix = i + 1;
						String flgno = "flg" + fmt.format(ix);
						if (rsReportMemo.getInt(flgno) == 0) {
							chkmemoflg[i].setSelected(false);
							if (i == 2) {
								cmbcnt.setVisible(false);
							}
						} else {
							chkmemoflg[i].setSelected(true);
							if (i == 2) {
								cmbcnt.setVisible(true);
								cmbcnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}
			}
		} catch (Exception e) {

			// Errors are logged with the exception and the line of its top stack frame. The dialog
			// still opens with whatever was loaded before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report1161=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();

		} finally {

			// Closing happens in the same order for every path, including a head that was not
			// found.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			dbStaff.closeDB(programname);

			cnSQLite.closeCN();

		}
	}

	/**
	 * "int" opens every field for editing, the remark only while its governing item is ticked.
	 * "rtn" locks them after a successful update, leaving only the return button, so the saved
	 * values stay on screen.
	 */
	private void setGroup(String lnkgrp) {

		if (lnkgrp.equals("int")) {

			//ボタン
			btnend.setEnabled(true);
			btnupt.setEnabled(true);
			btncan.setEnabled(true);

			for (int i=0; i < savoralfunctioncnt; i++) {
				chkoralfunction[i].setEnabled(true);
			}
			
			// The remark is enabled only when at least one ticked item is flagged 1.
			txtremark.setEnabled(false);
			for (int i=0; i < savoralfunctioncnt; i++) {
				if (chkoralfunction[i].isSelected() && hashOralfunctionfg.get(i) == 1) {
					txtremark.setEnabled(true);
				}
			}
			txtmemo.setEnabled(true);

			for (int i=0; i < savmemoflgcnt; i++) {
				chkmemoflg[i].setEnabled(true);
			}
			
			// The combo follows flag index 2: it is hidden when the flag is clear and shown,
			// enabled, when it is ticked.
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(true);
			} else {
				cmbcnt.setVisible(false);
			}
		}

		if (lnkgrp.equals("rtn")) {

			//ボタン
			btnend.setEnabled(true);
			btnupt.setEnabled(false);
			btncan.setEnabled(false);

			for (int i=0; i < savoralfunctioncnt; i++) {
				chkoralfunction[i].setEnabled(false);
			}
			
			txtremark.setEnabled(false);
			txtmemo.setEnabled(false);

			for (int i=0; i < savmemoflgcnt; i++) {
				chkmemoflg[i].setEnabled(false);
			}
			
			// In "rtn" the combo stays visible but disabled while flag index 2 is ticked, so the
			// saved count can still be read.
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(false);
			} else {
				cmbcnt.setVisible(false);
			}
		}
	}
	
	//itemCheckからのメッセージ返し
	private boolean setRtnCode(ItemCheck lnkobj) {

		// Returns what lnkobj.getRtncode() reports. On false the checker's error text goes to
		// lblmsg, so callers only need the boolean.
		boolean rtncode = true;

		if (lnkobj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}
	
	private boolean chkremark() {

		//メッセージ初期化
		lblmsg.setText("");
		// checkstring returns the checker holding the outcome, which replaces the itemCheck field.
		// The remark is checked with 9 and false under its label.
		itemCheck = itemCheck.checkstring(txtremark.getText(),9,false,"その他内容");
		return setRtnCode(itemCheck);
	}
	
	private boolean chkmemo() {

		//メッセージ初期化
		lblmsg.setText("");
		int pos = 0;
		// The memo goes through the same checker with 200 and false before the at-sign tests.
		itemCheck = itemCheck.checkstring(txtmemo.getText(),200,false,"備考");
		if (setRtnCode(itemCheck) == false) {
			return false;
		}
		
		// A memo containing the half-width @ or the full-width ＠ is refused with a message that
		// the memo has a place to change.
		pos = txtmemo.getText().indexOf("@");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}

		pos = txtmemo.getText().indexOf("＠");
		if (pos != -1) {
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		
		return true;
	}

	private boolean chkItem() {

		int cnt = 0;
		
		// Checks run in order: remark, at least one item ticked, memo text, then memo text against
		// flags. Each stops at the first failure, so only one message shows.
		if (!chkremark()) {
			txtremark.setFocusable(true);
			return false;
		}

		for (int i=0; i < savoralfunctioncnt; i++) {
			if (chkoralfunction[i].isSelected()) {
				cnt++;
			}
		}

		// With no item ticked the update is refused, even when the remark and memo are valid.
		if (cnt == 0) {
			lblmsg.setText("口腔機能向上の内容を選択してください。");
			return false;
		}

		//メモ
		if (!chkmemo()) {
			txtmemo.setFocusable(true);
			return false;
		}

		cnt = 0;
		
		for (int i=0; i < savmemoflgcnt; i++) {
			if (chkmemoflg[i].isSelected()) {
				cnt++;
			}
		}

		// Memo text and flags must agree. Text with no flag ticked fails, and flags ticked with an
		// empty memo also fail.
		if (txtmemo.getText().length() != 0) {
			if (cnt == 0) {
				lblmsg.setText("備考のチェックボックスを選択してください。");
				return false;
			}
		} else {
			if (cnt != 0) {
				lblmsg.setText("備考のチェックボックスが選択されています。");
				return false;
			}
		}
		
		return true;
	}


	private boolean dataProc() {

		boolean rtncode = false;

		//システム日付・時間
		java.util.Date date = new java.util.Date();
		// This local fmt hides the DecimalFormat field inside this method.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		
		try {

			//データベースオブジェクト
			cnSQLite = new CnSQLite();

			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();

			rsReportBody = null;
			rsReportMemo = null;
			
			//自動コミットをオフ
			cnSQLite.dataAutoCommit(false);

			//口腔機能情報
			rtncode = updateBody(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			//メモ情報
			rtncode = updateMemo(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			//コミット
			cnSQLite.dataCommit();
			//自動コミットをオン
			cnSQLite.dataAutoCommit(true);
			
			rtncode =true;

		} catch (Exception e) {

			//ロールバック
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Report1161=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;

		} finally {

			// The connection is closed on every path, including the early returns after a
			// rollback.
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
	
	private boolean updateBody(String nowDate) throws SQLException {

		boolean rtncode = false;

		String wkmode = "";
		// The 20 slots match the columns item01 to item20; positions left unticked stay 0.
		int[]  wkitem = new int[20];

		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

		int ix = 0;

		//データ取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl AS reportbody";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'oralfunction'";

		rsReportBody = dbReportBody.readSequential(sqlQuery,programname);

		//wkmode
		if (rsReportBody == null) {
			wkmode = "add";
		} else {
			wkmode = "mdy";
		}
		
		//SET VALUE
		dbReportBody.code = "oralfunction";

		//項目数取得
		ix = hashOralfunctionix.size();

		//チェック領域処理
		for (int i=0; i < ix; i++) {

			// Position is kept: ticked checkbox i stores its id from hashOralfunctionix in slot i,
			// and loading maps that id back to the same box. For example, only box 1 ticked gives
			// item02 = its id and 0 in every other column.
			if (chkoralfunction[i].isSelected()) {
				if (hashOralfunctionix.containsKey(i)) {
					wkitem[i] = hashOralfunctionix.get(i);
				}
			}
		}

		dbReportBody.item01 = wkitem[0];
		dbReportBody.item02 = wkitem[1];
		dbReportBody.item03 = wkitem[2];
		dbReportBody.item04 = wkitem[3];
		dbReportBody.item05 = wkitem[4];
		dbReportBody.item06 = wkitem[5];
		dbReportBody.item07 = wkitem[6];
		dbReportBody.item08 = wkitem[7];
		dbReportBody.item09 = wkitem[8];
		dbReportBody.item10 = wkitem[9];
		dbReportBody.item11 = wkitem[10];
		dbReportBody.item12 = wkitem[11];
		dbReportBody.item13 = wkitem[12];
		dbReportBody.item14 = wkitem[13];
		dbReportBody.item15 = wkitem[14];
		dbReportBody.item16 = wkitem[15];
		dbReportBody.item17 = wkitem[16];
		dbReportBody.item18 = wkitem[17];
		dbReportBody.item19 = wkitem[18];
		dbReportBody.item20 = wkitem[19];
		// Times and staff ids are written as 0 for this record in both insert and update.
		dbReportBody.stime = 0;
		dbReportBody.etime = 0;
		dbReportBody.staffid1 = 0;
		dbReportBody.staffid2 = 0;

		// The remark is saved as the field holds it, whether or not the field is enabled.
		dbReportBody.remark = txtremark.getText();
		
		//追加モード
		if (wkmode.equals("add")) {

			// An insert sends id 0 and uses the same timestamp for adddate and uptdate.
			dbReportBody.id = 0;
			dbReportBody.headid = this.savheadid;
			dbReportBody.adddate = nowDate;
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			
			rtncode = dbReportBody.dataInsert(programname);
			if (rtncode == false) {
				return false;
			}
		}

		//修正モード
		if (wkmode.equals("mdy")) {

			// An update keeps the existing id and adddate and only refreshes uptdate.
			dbReportBody.id = rsReportBody.getInt("id");
			dbReportBody.headid = this.savheadid;
			dbReportBody.adddate = rsReportBody.getString("adddate");
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			
			rtncode = dbReportBody.dataUpdate(programname);
			if (rtncode == false) {
				return false;
			}
		}

		return true;
	}

	private boolean updateMemo(String nowDate) throws SQLException {

		boolean rtncode = false;

		// 0 stands for no memo row found; otherwise the id of the found row is used.
		int wkmemoid = 0;
		
		String wkmode = "";
		int[]  wkflg = new int[10];
		for (int j = 0; j < 10; j++) {
			wkflg[j] = 0;
		}
		int wkcnt = 0;

		//データ取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportmemotbl AS reportmemo";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'oralfunction'";

		rsReportMemo = dbReportMemo.readSequential(sqlQuery,programname);

		if (rsReportMemo != null) {
			wkmemoid = rsReportMemo.getInt("id");
		}
		
		//SET VALUE
		dbReportMemo.code = "oralfunction";

		// With no row, only non-empty text gives an insert. With no row and empty text, wkmode
		// stays empty, nothing is written and true is returned.
		if (wkmemoid == 0) {

			//レコードなし 内容あり ->追加モード
			if (this.txtmemo.getText().length() != 0) {
				dbReportMemo.memo = this.txtmemo.getText();
				wkmode = "add";
			}

		} else {

			//レコードあり 内容あり ->修正モード、内容なし ->削除モード
			if (this.txtmemo.getText().length() != 0) {
				dbReportMemo.memo = this.txtmemo.getText();
				wkmode = "mdy";
			} else {
				wkmode = "del";
			}
		}

		//チェック領域処理
		for (int j=0; j < savmemoflgcnt; j++) {

			// The count is taken from the combo only when flag index 2 is ticked; otherwise 0 is
			// saved.
			if (chkmemoflg[j].isSelected()) {
				wkflg[j] = 1;
				if (j==2) {
					wkcnt = (Integer) cmbcnt.getSelectedItem();
				}
			}
		}

		dbReportMemo.flg01 = wkflg[0];
		dbReportMemo.flg02 = wkflg[1];
		dbReportMemo.flg03 = wkflg[2];
		dbReportMemo.flg04 = wkflg[3];
		dbReportMemo.flg05 = wkflg[4];
		dbReportMemo.flg06 = wkflg[5];
		dbReportMemo.flg07 = wkflg[6];
		dbReportMemo.flg08 = wkflg[7];
		dbReportMemo.flg09 = wkflg[8];
		dbReportMemo.flg10 = wkflg[9];

		dbReportMemo.cnt = wkcnt;

		//追加モード
		if (wkmode.equals("add")) {

			dbReportMemo.id = 0;
			dbReportMemo.headid = this.savheadid;
			// A new memo row starts as number 1, with prt and prtdate 0 and this dialog's name as
			// prgname.
			dbReportMemo.no = 1;
			dbReportMemo.prt = 0;
			dbReportMemo.prtdate = 0;
			dbReportMemo.prgname = "Report1161";
			dbReportMemo.adddate = nowDate;
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			
			rtncode = dbReportMemo.dataInsert(programname);
			if (rtncode == false) {
				return false;
			}
		}

		//修正モード
		if (wkmode.equals("mdy")) {

			// An update copies no, prt, prtdate, prgname and adddate from the found row, so only
			// the memo, flags, count and uptdate change.
			dbReportMemo.id = wkmemoid;
			dbReportMemo.headid = this.savheadid;
			dbReportMemo.no = rsReportMemo.getInt("no");
			dbReportMemo.prt = rsReportMemo.getInt("prt");
			dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
			dbReportMemo.prgname = rsReportMemo.getString("prgname");
			dbReportMemo.adddate = rsReportMemo.getString("adddate");
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			
			rtncode = dbReportMemo.dataUpdate(programname);
			if (rtncode == false) {
				return false;
			}
		}

		//削除モード
		if (wkmode.equals("del")) {

			// A delete passes the found row's id along with default values for the other fields.
			dbReportMemo.id = wkmemoid;
			dbReportMemo.headid = this.savheadid;
			dbReportMemo.no = 1;
			dbReportMemo.prt = 0;
			dbReportMemo.prtdate = 0;
			dbReportMemo.prgname = "";
			dbReportMemo.adddate = nowDate;
			dbReportMemo.uptdate = nowDate;
			dbReportMemo.deldate = "";
			
			rtncode = dbReportMemo.dataDelete(programname);
			if (rtncode == false) {
				return false;
			}
		}

		return true;
	}
}
