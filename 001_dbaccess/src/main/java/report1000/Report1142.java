/*
 * A modal dialog that edits one report head's exercise entries (body code "training3") and its
 * memo for a single date, then saves them to SQLite. The constructor stores the date and head id.
 * setItem builds the layout from the item lists that getItems loads, setInitial fills the widgets
 * from reportheadtbl, reportbodytbl and reportmemotbl, and setGroup enables the inputs. The update
 * button runs chkItem and then dataProc, which calls updateBody, updateMemo and updateHead inside
 * one transaction and locks the inputs on success. State is shared through fields: the checkbox
 * arrays, the item-id maps, the counts, and the sqlQuery string that each method rebuilds before
 * using it.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetDate;

public class Report1142 extends JDialog  {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DAO call and used as the prefix of each log line.
	 */
	private final String programname = "Report1142";

	public JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JButton btnmemo = null;

	private JTextField txtdate = null;
	private JTextField txtname = null;
	private JTextField txtkana = null;
	private JCheckBox[] chktraining = null;
	private JTextField txtmemo = null;
	/**
	 * This 10-slot array is replaced in getItems by one sized to the number of flag labels.
	 */
	private JCheckBox[] chkmemoflg = new JCheckBox[10];
	private JComboBox<Integer> cmbcnt = null;

	private JLabel lbltraining = null;
	private JLabel lblmemo = null;
	private JLabel lblnote = null;
	private JLabel lblmsg = null;


	private String[] aryTraining = null;
	private String[] aryMemoflg = null;

	/**
	 * savdate is formatted by SetDate for the date field and compared as a plain number against
	 * userstate.sdate and edate in the head query.
	 */
	private int     savdate = 0;
	/**
	 * The head row id, used as the key of every query and write in this class.
	 */
	private int     savheadid = 0;
	private String  fmtdate = "";
	/**
	 * Both counts are set by getItems and bound every loop over chktraining and chkmemoflg.
	 */
	private int		savtrainingcnt = 0;
	private int		savmemoflgcnt  = 0;

	/**
	 * hashTrainingid maps a stored item id to its checkbox index and is used when loading;
	 * hashTrainingix maps a checkbox index back to its item id and is used when saving.
	 */
	private HashMap<Integer,Integer> hashTrainingid = new HashMap<Integer,Integer>();
	private HashMap<Integer,Integer> hashTrainingix = new HashMap<Integer,Integer>();

	private CnSQLite				cnSQLite;
	private DbReportHeadJoin		dbReportHeadJoin;
	private DbReportHead			dbReportHead;
	private DbReportBody			dbReportBody;
	private DbReportMemo			dbReportMemo;
	private ResultSet				rsReportHeadJoin;
	private ResultSet				rsReportBody;
	private ResultSet				rsReportMemo;

	private LogWrite				logWrite = new LogWrite();
	private ReportItems				reportItems = new ReportItems();
	/**
	 * Two-digit pattern used to build column names, so index 0 gives "item01" and index 9 gives
	 * "flg10".
	 */
	private DecimalFormat			fmt = new DecimalFormat("00");
	private ItemCheck				itemCheck = new ItemCheck();
	private SetDate					setDate = new SetDate();




	/**
	 * The id and date are stored before setItem runs because its loading step reads them. When
	 * model is true, setVisible(true) blocks, so the constructor returns only after the back
	 * button hides the dialog.
	 */
	public Report1142(JDialog d, String title, boolean model ,int lnkdate,int lnkheadid) {
		super(d, title, model);

		savdate = lnkdate;
		savheadid = lnkheadid;

		add(this.getJPanel(), null);

		setItem();

		setVisible(true);

	}


	/**
	 * The layout is null, so every child is placed by its setBounds coordinates. setItem later
	 * overrides the window size.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(730, 710));
			jPanel.setLayout(null);
		}
		return jPanel;
	}



	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(890, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is hidden rather than disposed, which lets a modal caller resume.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(610, 10, 80, 50);
			btncan.setText("取消");
			btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
			btncan.setForeground(new Color(255, 0, 0));
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the saved values and drops unsaved edits. The enabled state of the
					// inputs is left as it is.
					setInitial();
				}
			});
		}
		return btncan;
	}
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(530, 10, 80, 50);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					boolean rtncode = false;
					// Nothing is written unless validation passes, and chkItem has already put its
					// message in lblmsg. If the save fails, the inputs stay enabled so it can be
					// retried. On success, "rtn" disables update, cancel and every input.
					if (chkItem()) {
						rtncode = dataProc();
						if (!rtncode) return;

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
			txtdate.setBounds(20, 30, 139, 29);
			txtdate.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtdate.setOpaque(false);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 70, 119, 40);
			txtname.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtname.setOpaque(false);
			txtname.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	private JTextField getTxtkana() {
		if (txtkana == null) {
			txtkana = new JTextField();
			txtkana.setBounds(140, 70, 149, 40);
			txtkana.setBorder(new LineBorder(new Color(100, 100, 100)));
			txtkana.setOpaque(false);
			txtkana.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 16));
			txtkana.setFocusable(false);
		}
		return txtkana;
	}
	/**
	 * ix is final because the listeners capture it. getItems must have allocated chktraining and
	 * aryTraining before this runs, and the label comes from aryTraining[ix].
	 */
	private JCheckBox getChktraining(final int ix,int posx,int posy) {
		if (chktraining[ix] == null) {
			chktraining[ix] = new JCheckBox(aryTraining[ix]);
			chktraining[ix].setBounds(posx, posy, 119, 39);
			chktraining[ix].setBackground(new Color(255, 255, 255));
			chktraining[ix].setBorderPainted(true);
			chktraining[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 13));
			chktraining[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chktraining[ix].addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					int keyCode = e.getKeyCode();
				}
			});
			chktraining[ix].addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// The focused box turns yellow and goes back to white when focus leaves; the
					// other inputs use the same pattern.
					chktraining[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					chktraining[ix].setBackground(new Color(255,255,255));
				}
			});
			chktraining[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return chktraining[ix];
	}
	private JTextField getTxtmemo(int posx,int posy) {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(posx, posy, 829, 39);
			txtmemo.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter only runs the checks and shows their message. It does not save.
					if (e.getKeyCode()==KeyEvent.VK_ENTER) {
						// エンター
						chkItem();
					}
				}
			});
			txtmemo.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// MemoInput opens with the current text. After it closes, its static swok and
					// savmemo are read, and the field is replaced only when swok is true.
					String wkmemo = txtmemo.getText();
					// メモ入力
					new MemoInput(jDialog, "メモ入力 ", true, wkmemo);

					if (MemoInput.swok == true) {
						String savMemo = MemoInput.savmemo;
						txtmemo.setText(savMemo);
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					//カーソルのある項目の Input Method をオンにする
					Character.Subset[] subsets = null;
					// While the memo has focus, its input method is limited to the KANJI subset.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmemo.setBackground(new Color(255,255,255));
					// Validation runs on every focus loss, so a bad memo is reported as soon as
					// focus moves away.
					chkmemo();
				}
			});
		}
		return txtmemo;
	}
	private JButton getBtnmemo(int posx,int posy) {
		if (btnmemo == null) {
			btnmemo = new JButton();
			btnmemo.setBounds(posx, posy, 49, 39);
			btnmemo.setText("?");
			btnmemo.setFocusable(false);
			btnmemo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// The button is ignored after a save has locked the memo field.
					if (txtmemo.isEnabled()) {

						String wkmemo = txtmemo.getText();

						// メモ選択
						new MemoSelect(jDialog, "メモ選択", true, "training");

						if (MemoSelect.swok == true) {
							// The chosen phrase is appended, not substituted: "abc" plus "def"
							// gives "abcdef".
							String savMemo = wkmemo + MemoSelect.savmemo;
							txtmemo.setText(savMemo);
						}
					}
				}
			});
		}
		return btnmemo;
	}
	private JCheckBox getChkmemoflg(int posx, int posy,final int ix) {
		if (chkmemoflg[ix] == null) {
			chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
			chkmemoflg[ix].setBounds(posx, posy, 79, 39);
			chkmemoflg[ix].setBackground(new Color(240, 240, 240));
			chkmemoflg[ix].setFont(new Font("ＭＳ ゴシック", Font.BOLD, 14));
			chkmemoflg[ix].setBorderPainted(true);
			chkmemoflg[ix].setHorizontalAlignment(JCheckBox.LEFT);
			chkmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Whichever flag is clicked, the combo's visibility follows only the third
					// flag (index 2). That is also the only flag whose count updateMemo stores.
					if (chkmemoflg[2].isSelected() ) {
						cmbcnt.setVisible(true);
					}
					else {
						cmbcnt.setVisible(false);
					}
				}
			});
			chkmemoflg[ix].addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					chkmemoflg[ix].setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					chkmemoflg[ix].setBackground(new Color(255,255,255));
				}
			});
		}
		return chkmemoflg[ix];
	}
	private JComboBox<Integer> getCmbcnt(int posx,int posy) {
		if (cmbcnt == null) {
			cmbcnt = new JComboBox<Integer>();
			cmbcnt.setBounds(posx, posy, 69, 39);
			cmbcnt.setBackground(new Color(240, 240, 240));
			// The counts offered are 1 to 6. setInitial selects a stored cnt by its value.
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
			lblnote.setBounds(190, 30, 99, 29);
			lblnote.setBorder(new LineBorder(new Color(100, 100, 100)));
			lblnote.setHorizontalAlignment(SwingConstants.CENTER);
			lblnote.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblnote.setForeground(Color.red);
			lblnote.setText("連絡帳");
		}
		return lblnote;
	}
	private JLabel getLbltraining(int posx,int posy) {
		if (lbltraining == null) {
			lbltraining = new JLabel();
			lbltraining.setBounds(posx, posy, 69, 39);
			lbltraining.setOpaque(false);
			lbltraining.setHorizontalAlignment(SwingConstants.RIGHT);
			lbltraining.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lbltraining.setForeground(Color.red);
			lbltraining.setText("運動器：");
		}
		return lbltraining;
	}
	private JLabel getLblmemo(int posx,int posy) {
		if (lblmemo == null) {
			lblmemo = new JLabel();
			lblmemo.setBounds(posx, posy, 69, 39);
			lblmemo.setOpaque(false);
			lblmemo.setHorizontalAlignment(SwingConstants.RIGHT);
			lblmemo.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmemo.setForeground(Color.red);
			lblmemo.setText("備考：");
		}
		return lblmemo;
	}
	private JLabel getLblmsg() {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			lblmsg.setBounds(300, 70, 300, 39);
			lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}


	/**
	 * getItems must run first because it allocates the checkbox arrays and labels. All widgets
	 * must exist before setInitial writes into them. setGroup comes last so the combo state
	 * reflects the flags just loaded.
	 */
	private void setItem() {

		int line = 0;
		int posx = 0;
		int posy = 0;
		int ix = 0;
		int height = 0;

		// マスター編集項目

		getItems();


		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtdate(), null);
		jPanel.add(getLblnote(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtkana(), null);
		jPanel.add(getLblmsg(), null);


		//運動器
		line ++;
		posx = 20;
		posy = 120 + ((line -1)*40);
		jPanel.add(getLbltraining(posx, posy), null);


		//横6つ配置
		ix = 0;
		for (int i=0;i<savtrainingcnt;i++) {
			if (ix == 6) {
				line ++;				//改行
				ix = 0;
			}
			posx = 90 + (ix * 120);
			posy = 120 + ((line - 1) * 40);
			jPanel.add(getChktraining(i,posx,posy), null);
			ix++;
		}

		//備考
		line+=2;
		posy = 120 + ((line -1)*40);
		posx = 20;
		jPanel.add(getLblmemo(posx, posy), null);
		posx = 90;
		jPanel.add(getTxtmemo(posx,posy), null);
		posx = 920;
		jPanel.add(getBtnmemo(posx,posy), null);

		//1行配置
		line ++;
		posy = 120 + ((line -1)*40);
		for (int i=0;i<savmemoflgcnt;i++) {
				posx = 100 + (i * 80);
				jPanel.add(getChkmemoflg(posx,posy,i), null);
		}
		// The combo takes the slot right after the last flag. With three flags the last one sits
		// at x = 260, so the combo goes at 340.
		posx += 80;
		jPanel.add(getCmbcnt(posx,posy),null);
		cmbcnt.setVisible(false);


		//サイズオーバー対応
		height = 180 + (line * 40);
		this.setSize(1000,height+10);

		this.setLocationRelativeTo(null);

		// fmtDate leaves its result in SetDate's fmtymdw field, which is read right after.
		setDate.fmtDate(savdate);
		fmtdate = setDate.fmtymdw;
		txtdate.setText(fmtdate);

		setInitial();
		setGroup("int");

	}
	/**
	 * The training count comes from the size of hashTrainingid, not from the label array. The
	 * checkbox array and every later loop therefore follow the id map.
	 */
	private void getItems() {
		//项目头取得
		reportItems.getItems();
		aryTraining 	= reportItems.arytraining3;
		//項目IDとインデックスのハッシュ
		hashTrainingid = reportItems.hashTraining3id;
		hashTrainingix = reportItems.hashTraining3ix;
		savtrainingcnt	= hashTrainingid.size();
		chktraining	= new JCheckBox[savtrainingcnt];

		aryMemoflg		= reportItems.arymemoflg;
		savmemoflgcnt	= aryMemoflg.length;
		chkmemoflg	= new JCheckBox[savmemoflgcnt];

	}

	/**
	 * A new connection and new DAOs are created on each call and closed in finally, so cancel can
	 * run this again.
	 */
	private void setInitial() {
		int i = 0;
		int ix1 = 0;
		int ix2 = 0;

		try {
			// DB接続のためのインスタンス作成
			cnSQLite = new CnSQLite();

			//運動器　複数
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			rsReportHeadJoin = null;
			rsReportBody = null;
			rsReportMemo = null;

			// The CTE selects the head row by id. Left joins then add the user's names and the
			// user state whose sdate to edate range covers savdate. The head row is kept even when
			// no state matches; noteflg is then SQL NULL, which getInt reads as 0, so the label is
			// hidden.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,stime,etime,timesetflg,level,training1,training1kind";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.id AS id,reporthead.stime AS stime,reporthead.etime AS etime,reporthead.timesetflg AS timesetflg";
			sqlQuery += ",reporthead.training1 AS training1,reporthead.training1kind AS training1kind";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate  + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			// A null result counts as no head row, and then no widget is filled.
			if (rsReportHeadJoin != null) {
				// 利用者
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));
				// 連絡帳
				if (rsReportHeadJoin.getInt("noteflg") == 0) {
					lblnote.setVisible(false);
				}
				else {
					lblnote.setVisible(true);
				}


				// Every box is cleared before stored items are applied, so a reload through cancel
				// does not keep earlier ticks.
				for (i=0;i<savtrainingcnt;i++) {
					chktraining[i].setSelected(false);
				}
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training3'";
				rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
				if (rsReportBody == null) {
				}
				else {

					// Columns item01 through item(count) are read. If item03 holds id 15 and
					// hashTrainingid maps 15 to 2, the third box is checked. Values that are not
					// keys of the map are skipped.
					for (i=0;i<savtrainingcnt;i++) {
						ix1 = i + 1;
						String itemno = "item" + fmt.format(ix1) ;

						if (hashTrainingid.containsKey(rsReportBody.getInt(itemno))) {
							ix2 = hashTrainingid.get(rsReportBody.getInt(itemno));
							chktraining[ix2].setSelected(true);
						}
					}
				}

				for (i=0;i<savmemoflgcnt;i++) {
					chkmemoflg[i].setSelected(false);
				}
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training3'";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
				// Without a memo row, the text is emptied and the combo hidden. The flags stay
				// cleared from the loop above.
				if (rsReportMemo == null) {
					txtmemo.setText("");
					cmbcnt.setVisible(false);
				}
				else {
					txtmemo.setText(rsReportMemo.getString("memo"));
					for (i=0;i<savmemoflgcnt;i++) {
						ix1 = i + 1;
						String flgno = "flg" + fmt.format(ix1) ;
						// A nonzero flgNN checks box N-1. For the third flag, the combo is also
						// shown and set to the stored cnt.
						if (rsReportMemo.getInt(flgno) == 0) {
							chkmemoflg[i].setSelected(false);
							if (i == 2) {
								cmbcnt.setVisible(false);
							}
						}
						else {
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
			// Log lines have the form "Report1142=<line of the first stack frame> <exception
			// class>: <message>".
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			// These closes run after an exception as well.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * "int" enables every input and "rtn" disables them; any other value changes nothing. In both
	 * modes the combo is visible only while the third flag is ticked.
	 */
	private void setGroup(String lnkgrp) {
		//入力モード
		if (lnkgrp.equals("int")) {
			btnupt.setEnabled(true);
			btncan.setEnabled(true);

			for (int i=0;i<savtrainingcnt;i++) {
				chktraining[i].setEnabled(true);
			}
			txtmemo.setEnabled(true);
			for (int i=0;i<savmemoflgcnt;i++) {
				chkmemoflg[i].setEnabled(true);
			}
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(true);
			}
			else {
				cmbcnt.setVisible(false);
			}
		}

		//ロックモード
		if (lnkgrp.equals("rtn")) {
			btnupt.setEnabled(false);
			btncan.setEnabled(false);

			for (int i=0;i<savtrainingcnt;i++) {
				chktraining[i].setEnabled(false);
			}
			txtmemo.setEnabled(false);
			for (int i=0;i<savmemoflgcnt;i++) {
				chkmemoflg[i].setEnabled(false);
			}
			if (chkmemoflg[2].isSelected()) {
				cmbcnt.setVisible(true);
				cmbcnt.setEnabled(false);
			}
			else {
				cmbcnt.setVisible(false);
			}
		}
	}

	private boolean chkmemo() {
		boolean rtncode = true;
		int pos = 0;

		lblmsg.setText("");

		// itemCheck is replaced by the object checkstring returns, and its getRtncode and
		// getErrmsg give the outcome. The text is checked against 200, with "備考" as the field
		// label.
		itemCheck = itemCheck.checkstring(txtmemo.getText(),200,false,"備考");
		if (itemCheck.getRtncode() == false) {
			lblmsg.setText(itemCheck.getErrmsg());
			return false;
		}

		// Both the ASCII '@' and the full-width '＠' are rejected with the same message.
		pos = txtmemo.getText().indexOf("@");
		if (pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		pos = txtmemo.getText().indexOf("＠");
		if (pos != -1){
			lblmsg.setText("備考に変更が必要な箇所があります。");
			return false;
		}
		return rtncode;
	}

	/**
	 * Returns true only when at least one exercise is ticked, the memo passes chkmemo, and memo
	 * text and flags agree. On success it clears lblmsg.
	 */
	private boolean chkItem() {
		int i = 0;
		int cnt = 0;

		for(i=0;i<savtrainingcnt;i++) {
			if (chktraining[i].isSelected()) {
				cnt++;
			}
		}
		if (cnt == 0) {
			lblmsg.setText("運動器を選択してください。");
			return false;
		}

		// メモ入力値ﾁｪｯｸ
		if (chkmemo() == false) {
			return false;
		}

		cnt = 0;
		for(i=0;i<savmemoflgcnt;i++) {
			if (chkmemoflg[i].isSelected()) {
				cnt++;
			}
		}
		// An empty memo may have no flags, and a non-empty memo needs at least one. For example,
		// "abc" with no flag ticked fails.
		if (txtmemo.getText().length() == 0) {
			if (cnt != 0) {
				lblmsg.setText("備考のチェックボックスが選択されています。");
				return false;
			}
		}
		else {
			if (cnt == 0) {
				lblmsg.setText("備考のチェックボックスを選択してください。");
				return false;
			}
		}

		lblmsg.setText("");

		return true;
	}

	/**
	 * Returns true only when all three writes succeed and are committed. Any false result or
	 * exception rolls the work back and returns false.
	 */
	private boolean dataProc() {
		boolean rtncode = false;

		java.util.Date date = new Date();
		// This local fmt hides the DecimalFormat field inside this method. It produces a 17-digit
		// timestamp that is used as the add and update date.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			// DB接続のためのインスタンス作成
			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();

			rsReportBody = null;
			rsReportMemo = null;


			// データ更新開始
			cnSQLite.dataAutoCommit(false);

			// 本体			項目データ
			rtncode = updateBody(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// メモデータ更新作成
			rtncode = updateMemo(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}

			// ヘッダ運動器種別更新
			rtncode = updateHead(nowDate);
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);

			rtncode = true;
		} catch (Exception e) {
			// The exception path also rolls back before logging, using the same format as
			// setInitial.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
					+ e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
		} finally {
			dbReportHead.closeDB(programname);
			dbReportBody.closeDB(programname);
			dbReportMemo.closeDB(programname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * An existing "training3" body row for the head is updated; otherwise a new one is inserted.
	 * Either way, all 20 item columns are rewritten.
	 */
	private boolean updateBody(String nowDate) throws SQLException {
		boolean rtncode = false;

		String wkmode = "";
		int i = 0;
		int ix = 0;
		int[] wkitem = new int[20];

		for (i=0;i<20;i++) {
			wkitem[i] = 0;
		}

		// 入力項目ﾃﾞｰﾀ			項目ﾃﾞｰﾀ
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportbodytbl AS reportbody";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'training3'";
		rsReportBody = dbReportBody.readSequential(sqlQuery, programname);
		if (rsReportBody == null) {
			wkmode = "add";
		}
		else {
			wkmode = "mdy";
		}

		dbReportBody.code = "training3";

		// Column item(i+1) receives the id of checkbox i when it is ticked, and 0 otherwise. If
		// boxes 0 and 3 are ticked with ids 11 and 14, then item01 = 11, item04 = 14 and the rest
		// are 0.
		ix = hashTrainingix.size();
		for (i=0;i<ix;i++) {
			if (chktraining[i].isSelected() ) {
				if (hashTrainingix.containsKey(i)) {
					wkitem[i] = hashTrainingix.get(i);
				}
			}
		}


		dbReportBody.item01  =  (int) wkitem[0] ;
		dbReportBody.item02  =  (int) wkitem[1] ;
		dbReportBody.item03  =  (int) wkitem[2] ;
		dbReportBody.item04  =  (int) wkitem[3] ;
		dbReportBody.item05  =  (int) wkitem[4] ;
		dbReportBody.item06  =  (int) wkitem[5] ;
		dbReportBody.item07  =  (int) wkitem[6] ;
		dbReportBody.item08  =  (int) wkitem[7] ;
		dbReportBody.item09  =  (int) wkitem[8] ;
		dbReportBody.item10  =  (int) wkitem[9] ;
		dbReportBody.item11  =  (int) wkitem[10] ;
		dbReportBody.item12  =  (int) wkitem[11] ;
		dbReportBody.item13  =  (int) wkitem[12] ;
		dbReportBody.item14  =  (int) wkitem[13] ;
		dbReportBody.item15  =  (int) wkitem[14] ;
		dbReportBody.item16  =  (int) wkitem[15] ;
		dbReportBody.item17  =  (int) wkitem[16] ;
		dbReportBody.item18  =  (int) wkitem[17] ;
		dbReportBody.item19  =  (int) wkitem[18] ;
		dbReportBody.item20  =  (int) wkitem[19] ;
		dbReportBody.stime  =  (int) 0 ;
		dbReportBody.etime  =  (int) 0 ;
		dbReportBody.staffid1  =  (int) 0 ;
		dbReportBody.staffid2  =  (int) 0 ;

		// A new row gets id 0, the current head id, and the timestamp as both its add and update
		// date.
		if (wkmode.equals("add")) {
			dbReportBody.id  =  (int) 0 ;
			dbReportBody.headid = (int) savheadid;
			dbReportBody.adddate  =  (String) nowDate;
			dbReportBody.uptdate  =  (String) nowDate;
			dbReportBody.deldate  =  "";

			rtncode = dbReportBody.dataInsert(programname);
			if (rtncode == false) {
				return false;
			}
		}
		// An update keeps the stored id and adddate, so only uptdate moves forward.
		if (wkmode.equals("mdy")) {
			dbReportBody.id  =  rsReportBody.getInt("id");
			dbReportBody.headid = (int) savheadid;
			dbReportBody.adddate  =  rsReportBody.getString("adddate");
			dbReportBody.uptdate  =  (String) nowDate;
			dbReportBody.deldate  =  "";

			rtncode = dbReportBody.dataUpdate(programname);
			if (rtncode == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decides between insert, update, delete or no write for the "training3" memo row, based on
	 * whether a row exists and whether the memo text is empty.
	 */
	private boolean updateMemo(String nowDate) throws SQLException {
		boolean rtncode = false;

		int wkmemoid = 0;
		String wkmode = "";
		int[] wkflg = new int[10];
		for (int j=0;j<10;j++) {
			wkflg[j] = 0;
		}
		int wkcnt = 0;

		// メモﾃﾞｰﾀ		項目
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " reportmemotbl AS reportmemo";
		sqlQuery += " WHERE";
		sqlQuery += "     headid = " + savheadid;
		sqlQuery += " AND code = 'training3'";
		rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
		if (rsReportMemo != null) {
			wkmemoid = rsReportMemo.getInt("id");
		}


		dbReportMemo.code = "training3";
		// No row with empty text leaves wkmode empty, so nothing is written. No row with text
		// inserts, a row with empty text deletes, and a row with text updates.
		if (wkmemoid == 0) {
			if (txtmemo.getText().length() != 0) {
				dbReportMemo.memo = txtmemo.getText();
				wkmode = "add";
			}
		}
		else {
			if (txtmemo.getText().length() == 0) {
				wkmode = "del";
			}
			else {
				dbReportMemo.memo = txtmemo.getText();
				wkmode = "mdy";
			}
		}
		// A ticked flag stores 1. The combo count is stored only when the third flag is ticked;
		// otherwise cnt is 0.
		for(int i=0;i<savmemoflgcnt;i++) {
			if (chkmemoflg[i].isSelected()) {
				wkflg[i] = 1;
				if (i == 2) {
					wkcnt = (int) cmbcnt.getSelectedItem();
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


		if (wkmode.equals("add")) {
			dbReportMemo.id  =  (int) 0 ;
			dbReportMemo.headid = (int) savheadid;
			dbReportMemo.no  =  (int) 1 ;
			dbReportMemo.prt  =  (int) 0 ;
			dbReportMemo.prtdate  =  (int) 0 ;
			// A new memo starts as no 1, prt 0 and prtdate 0, and prgname is stored as this
			// literal.
			dbReportMemo.prgname  =  "Report1141";
			dbReportMemo.adddate  =  (String) nowDate;
			dbReportMemo.uptdate  =  (String) nowDate;
			dbReportMemo.deldate  =  "";

			rtncode = dbReportMemo.dataInsert(programname);
			if (rtncode == false) {
				return false;
			}
		}
		if (wkmode.equals("mdy")) {
			dbReportMemo.id  =  (int) wkmemoid;
			dbReportMemo.headid = (int) savheadid;
			// An update carries no, prt, prtdate, prgname and adddate over from the stored row,
			// and replaces only the memo, flags, count and uptdate.
			dbReportMemo.no  =  rsReportMemo.getInt("no");
			dbReportMemo.prt  =  rsReportMemo.getInt("prt");
			dbReportMemo.prtdate  =  rsReportMemo.getInt("prtdate");
			dbReportMemo.prgname  =  rsReportMemo.getString("prgname");
			dbReportMemo.adddate  =  rsReportMemo.getString("adddate");
			dbReportMemo.uptdate  =  (String) nowDate;
			dbReportMemo.deldate  =  "";

			rtncode = dbReportMemo.dataUpdate(programname);
			if (rtncode == false) {
				return false;
			}
		}
		if (wkmode.equals("del")) {
			// The delete targets the stored memo id. The other fields are filled with defaults
			// before dataDelete runs.
			dbReportMemo.id  =  (int) wkmemoid;
			dbReportMemo.headid = (int) savheadid;
			dbReportMemo.no  =  (int) 1;
			dbReportMemo.prt  =  (int) 0;
			dbReportMemo.prtdate  =  (int) 0;
			dbReportMemo.prgname  =  "";
			dbReportMemo.adddate  =  (String) nowDate;
			dbReportMemo.uptdate  =  (String) nowDate;
			dbReportMemo.deldate  =  "";

			rtncode = dbReportMemo.dataDelete(programname);
			if (rtncode == false) {
				return false;
			}
		}
		return true;
	}


	/**
	 * Sets training1kind to 9 on the head row, as the last step of the transaction. Returns false
	 * when dataUpdate reports failure, which makes dataProc roll back.
	 */
	private boolean updateHead(String nowDate) throws SQLException {
		boolean rtncode = false;

		sqlQuery = "";
		sqlQuery += "UPDATE";
		sqlQuery += " reportheadtbl";
		sqlQuery += " SET";
		sqlQuery += " training1kind = 9";
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + savheadid;

		rtncode = dbReportHead.dataUpdate(sqlQuery, programname);
		if (rtncode == false) {
			return false;
		}
		else {
		}
		return true;
	}


}
