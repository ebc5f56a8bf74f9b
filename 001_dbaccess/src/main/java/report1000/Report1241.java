/*
 * Shows a dialog for entering up to three "nurse" remark rows for one user on one date, and saves
 * them to reportheadtbl and reportmemotbl in SQLite. Each row has text, flag checkboxes and a
 * count chooser. The constructor calls setItem, which gets the checkbox captions through getItems,
 * lays out the controls and then calls setInitial to load the user, the day's head row and its
 * memo rows. The update button runs chkItem and then dataProc, which writes the head and the memos
 * in one transaction. savheadid and savmode carry state from loading to saving.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * 業務日報管理／業務日報入力
 *
 */
public class Report1241 extends JDialog {

  private static final long serialVersionUID = 1L;
  /**
   * Name passed to every database helper call and written at the start of each exception log line.
   */
  private final String programname = "Report1241";

  public JFrame frame = null;

  private JDialog jDialog = null;
  private JPanel jPanel = null;

  /**
   * Shared by every query builder in the class; each builder resets it to empty before appending,
   * so it holds the last statement built.
   */
  private String sqlQuery; // 文字列編集用ワーク

  private JButton btnend = null;
  private JButton btncan = null;
  private JButton btnupt = null;

  private JTextField txtdate = null;
  private JTextField txtname = null;
  private JTextField txtkana = null;

  private JTextField txtmemo1 = null;
  private JButton btnmemo1 = null;
  /**
   * Ten slots, one per flag column flg01 to flg10; setItem creates only the first savmemoflgcnt,
   * so any later slots stay null.
   */
  private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
  /**
   * Count chooser for row one, shown only while that row's checkbox at index 2 is selected;
   * updateMemo saves its value as cnt.
   */
  private JComboBox<Integer> cmbcnt1 = null;

  private JTextField txtmemo2 = null;
  private JButton btnmemo2 = null;
  private JCheckBox[] chkmemoflg2 = new JCheckBox[10];
  private JComboBox<Integer> cmbcnt2 = null;

  private JTextField txtmemo3 = null;
  private JButton btnmemo3 = null;
  private JCheckBox[] chkmemoflg3 = new JCheckBox[10];
  private JComboBox<Integer> cmbcnt3 = null;

  private JLabel lblnote = null;
  private JLabel lblmemo = null;
  private JLabel lblmsg = null;

  /**
   * Checkbox captions taken from ReportItems; their number sets savmemoflgcnt and so how many
   * checkboxes each row gets.
   */
  private String[] aryMemoflg = null;

  /**
   * Date and user id from the constructor; both are concatenated into the SQL in setInitial and
   * updateHead and copied into a new head row.
   */
  private int savdate = 0;
  private int savuserid = 0;
  private String fmtdate = "";

  /**
   * Id of the reportheadtbl row for savdate and savuserid, or 0 when none exists; updateHead
   * inserts a head when it is 0 and then stores the new id here.
   */
  private int savheadid = 0;
  /**
   * Per-row copies of columns loaded from reportmemotbl, indexed by the memo's no minus one;
   * setInitial resets all five entries to 0 or empty before each load.
   */
  private int[] savmemoid = new int[5];
  /**
   * add when no head row was found, mdy when one was, and rtn after a successful update; setGroup
   * picks the enabled and focusable state from it.
   */
  private String savmode = "";
  /**
   * level of the user, read in setInitial and copied into a newly inserted head row.
   */
  private int savlevel = 0;
  private int[] savno = new int[5];
  private int[] savprt = new int[5];
  private int[] savprtdate = new int[5];
  private String[] savprgname = new String[5];
  private String[] savmemoadddate = new String[5];
  /**
   * Number of checkboxes per row, equal to the length of aryMemoflg and used as the bound of every
   * checkbox loop.
   */
  private int savmemoflgcnt = 0;

  /**
   * These helpers are recreated at the start of setInitial and dataProc and closed in those
   * methods' finally blocks.
   */
  private CnSQLite cnSQLite;
  private DbUserJoin dbUserJoin;
  private DbReportHeadJoin dbReportHeadJoin;
  private DbReportHead dbReportHead;
  private DbReportMemo dbReportMemo;
  private DbAccess dbAccess;

  /**
   * rsReportMemo is reused by setInitial, updateMemo and getReportMemo; updateMemo reads the row
   * that getReportMemo leaves here.
   */
  private ResultSet rsUserJoin;
  private ResultSet rsReportHeadJoin;
  private ResultSet rsReportHead;
  private ResultSet rsReportMemo;

  private LogWrite logWrite = new LogWrite();
  private ReportItems reportItems = new ReportItems();
  /**
   * Pads a flag number to two digits, so 1 becomes 01 and 10 stays 10, which builds the column
   * names flg01 to flg10.
   */
  private DecimalFormat fmt = new DecimalFormat("00");
  private ItemCheck itemCheck = new ItemCheck();
  private SetDate setDate = new SetDate();

  /**
   * This is the constructor
   */
  public Report1241(JDialog d, String title, boolean model, int lnkdate, int lnkuserid) {
    // The owner, title and modality go to JDialog; the date and user id must be stored before
    // setItem because setInitial builds its queries from them.
    super(d, title, model);
    savdate = lnkdate;
    savuserid = lnkuserid;
    add(getJPanel(), null);
    setItem();
    // When the dialog is modal this call blocks until the dialog is hidden, for example by the
    // return button.
    setVisible(true);
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(240, 255, 255));
      jPanel.setPreferredSize(new Dimension(730, 710));
      // Null layout, so every child is placed only by its own setBounds call and the positions
      // computed in setItem are absolute pixels.
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  /**
   * This method initializes btnend
   * 
   * @return javax.swing.JButton
   */
  private JButton getBtnend(int posx, int posy) {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(posx, posy, 80, 50);
      btnend.setText("戻る");
      btnend.setFont(new Font("Monospaced",Font.BOLD,12));
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only hides the dialog; form content not yet saved through the update button is not
          // written.
          setVisible(false);
        }
      });
    }
    return btnend;
  }

  /**
   * This method initializes btncan
   *
   * @return javax.swing.JButton
   */
  private JButton getBtncan(int posx, int posy) {
    if (btncan == null) {
      btncan = new JButton();
      btncan.setBounds(posx, posy, 80, 50);
      btncan.setText("取消");
      btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
      btncan.setForeground(new Color(255, 0, 0));
      btncan.setFocusable(false);
      btncan.addActionListener(new java.awt.event.ActionListener() {
        // Reloads the user, head and memo rows from the database and drops unsaved edits; it does
        // not call setGroup, so enabled states left by an earlier update remain.
        public void actionPerformed(ActionEvent e) {
          // 初期処理
          setInitial();
        }
      });
    }
    return btncan;
  }

  /**
   * This method initializes btnupt
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnupt(int posx, int posy) {
    if (btnupt == null) {
      btnupt = new JButton();
      btnupt.setBounds(posx, posy, 80, 50);
      btnupt.setText("更新");
      btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
      btnupt.setFocusable(false);
      btnupt.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Validation must pass before anything is written; when dataProc returns false the mode
          // is not changed and the inputs stay editable.
          if (chkItem()) {
            // 更新処理
            if (dataProc()) {
              // 活動内容以下確定項目
              savmode = "rtn";
              // モード別制御
              setGroup();
              lblmsg.setText("更新しました。");
            }
          }
        }
      });
    }
    return btnupt;
  }

  /**
   * This method initializes txtdate
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTxtdate() {
    if (txtdate == null) {
      txtdate = new JTextField();
      txtdate.setBounds(20, 30, 139, 29);
      txtdate.setBorder(new LineBorder(new Color(100, 100, 100)));
      txtdate.setOpaque(false);
      // Display only: setItem fills in the formatted date, and the field cannot take focus.
      txtdate.setFocusable(false);
      txtdate.setHorizontalAlignment(JTextField.CENTER);
    }
    return txtdate;
  }

  /**
   * This method initializes txtname
   *
   * @return javax.swing.JTextField
   */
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

  /**
   * This method initializes txtkana
   *
   * @return javax.swing.JTextField
   */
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
   * This method initializes txtmemo1
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTxtmemo1(int posx, int posy) {
    if (txtmemo1 == null) {
      txtmemo1 = new JTextField();
      txtmemo1.setBounds(posx, posy, 829, 39);
      txtmemo1.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      txtmemo1.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          // Enter only runs the validation of all three rows, which shows a message and moves
          // focus to the first failing field; nothing is saved.
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo1.addMouseListener(new MouseAdapter() {
        // Each click opens the modal MemoInput editor with the current text; when its static swok
        // flag reports success, its static savmemo value replaces the field's text.
        public void mouseClicked(MouseEvent e) {
          String wkmemo = txtmemo1.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo1.setText(savMemo);
          }
        }
      });
      txtmemo1.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          // Asks the input method for kanji input while the field has focus; yellow marks the
          // focused field and white restores it on focus loss.
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] {InputSubset.KANJI};
          txtmemo1.getInputContext().setCharacterSubsets(subsets);
          txtmemo1.setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          txtmemo1.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo1;
  }

  /**
   * This method initializes btnmemo1
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnmemo1(int posx, int posy) {
    if (btnmemo1 == null) {
      btnmemo1 = new JButton();
      btnmemo1.setBounds(posx, posy, 49, 39);
      btnmemo1.setText("?");
      btnmemo1.setFocusable(false);
      btnmemo1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The button itself is never disabled, so this check is what keeps it from changing a
          // field that setGroup disabled after an update.
          if (txtmemo1.isEnabled()) {
            String wkmemo = txtmemo1.getText();
            new MemoSelect(jDialog, "メモ選択", true, "nurse");
            if (MemoSelect.swok) {
              // The chosen phrase from the nurse category is appended to the existing text, where
              // a click in the field replaces the text instead.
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
   * This method initializes chkmemoflg1
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getChkmemoflg1(int posx, int posy, int ix) {
    if (chkmemoflg1[ix] == null) {
      chkmemoflg1[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg1[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg1[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg1[ix].setBorderPainted(true);
      chkmemoflg1[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 13));
      chkmemoflg1[ix].setHorizontalAlignment(SwingConstants.LEFT);
      chkmemoflg1[ix].addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Every checkbox in the row runs this listener, but only the state of the checkbox at
          // index 2 is read, so the chooser is visible exactly while that box is ticked.
          if (chkmemoflg1[2].isSelected()) {
            cmbcnt1.setVisible(true);
          } else {
            cmbcnt1.setVisible(false);
          }
        }
      });
      // Only the focused checkbox changes colour: yellow while it has focus, white after.
      chkmemoflg1[ix].addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          chkmemoflg1[ix].setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          chkmemoflg1[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg1[ix];
  }

  /**
   * This method initializes cmbcnt1
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox<Integer> getCmbcnt1(int posx, int posy) {
    if (cmbcnt1 == null) {
      cmbcnt1 = new JComboBox<Integer>();
      cmbcnt1.setBounds(posx, posy, 69, 39);
      cmbcnt1.setBackground(new Color(240, 240, 240));
      // Offers the counts 1 to 6, and index 0 is the value 1 that setInitial resets to.
      cmbcnt1.addItem(1);
      cmbcnt1.addItem(2);
      cmbcnt1.addItem(3);
      cmbcnt1.addItem(4);
      cmbcnt1.addItem(5);
      cmbcnt1.addItem(6);
    }
    return cmbcnt1;
  }

  /**
   * This method initializes txtmemo2
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTxtmemo2(int posx, int posy) {
    // Same behaviour as getTxtmemo1, for the second remark row.
    if (txtmemo2 == null) {
      txtmemo2 = new JTextField();
      txtmemo2.setBounds(posx, posy, 829, 39);
      txtmemo2.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      txtmemo2.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo2.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          String wkmemo = txtmemo2.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo2.setText(savMemo);
          }
        }
      });
      txtmemo2.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] {InputSubset.KANJI};
          txtmemo2.getInputContext().setCharacterSubsets(subsets);
          txtmemo2.setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          txtmemo2.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo2;
  }

  /**
   * This method initializes btnmemo2
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnmemo2(int posx, int posy) {
    if (btnmemo2 == null) {
      btnmemo2 = new JButton();
      btnmemo2.setBounds(posx, posy, 49, 39);
      btnmemo2.setText("?");
      btnmemo2.setFocusable(false);
      btnmemo2.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (txtmemo2.isEnabled()) {
            String wkmemo = txtmemo2.getText();
            new MemoSelect(jDialog, "メモ選択", true, "nurse");
            if (MemoSelect.swok) {
              String savMemo = wkmemo + MemoSelect.savmemo;
              txtmemo2.setText(savMemo);
            }
          }
        }
      });
    }
    return btnmemo2;
  }

  /**
   * This method initializes chkmemoflg2
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getChkmemoflg2(int posx, int posy, int ix) {
    // Same as getChkmemoflg1 for row two; index 2 again controls the visibility of cmbcnt2.
    if (chkmemoflg2[ix] == null) {
      chkmemoflg2[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg2[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg2[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg2[ix].setBorderPainted(true);
      chkmemoflg2[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 13));
      chkmemoflg2[ix].setHorizontalAlignment(SwingConstants.LEFT);
      chkmemoflg2[ix].addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (chkmemoflg2[2].isSelected()) {
            cmbcnt2.setVisible(true);
          } else {
            cmbcnt2.setVisible(false);
          }
        }
      });
      chkmemoflg2[ix].addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          chkmemoflg2[ix].setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          chkmemoflg2[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg2[ix];
  }

  /**
   * This method initializes cmbcnt2
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox<Integer> getCmbcnt2(int posx, int posy) {
    if (cmbcnt2 == null) {
      cmbcnt2 = new JComboBox<Integer>();
      cmbcnt2.setBounds(posx, posy, 69, 39);
      cmbcnt2.setBackground(new Color(240, 240, 240));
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
   * This method initializes txtmemo3
   *
   * @return javax.swing.JTextField
   */
  private JTextField getTxtmemo3(int posx, int posy) {
    // Same behaviour as getTxtmemo1, for the third remark row.
    if (txtmemo3 == null) {
      txtmemo3 = new JTextField();
      txtmemo3.setBounds(posx, posy, 829, 39);
      txtmemo3.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      txtmemo3.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo3.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          String wkmemo = txtmemo3.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo3.setText(savMemo);
          }
        }
      });
      txtmemo3.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] {InputSubset.KANJI};
          txtmemo3.getInputContext().setCharacterSubsets(subsets);
          txtmemo3.setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          txtmemo3.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo3;
  }

  /**
   * This method initializes btnmemo3
   *
   * @return javax.swing.JButton
   */
  private JButton getBtnmemo3(int posx, int posy) {
    if (btnmemo3 == null) {
      btnmemo3 = new JButton();
      btnmemo3.setBounds(posx, posy, 49, 39);
      btnmemo3.setText("?");
      btnmemo3.setFocusable(false);
      btnmemo3.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (txtmemo3.isEnabled()) {
            String wkmemo = txtmemo3.getText();
            new MemoSelect(jDialog, "メモ選択", true, "nurse");
            if (MemoSelect.swok) {
              String savMemo = wkmemo + MemoSelect.savmemo;
              txtmemo3.setText(savMemo);
            }
          }
        }
      });
    }
    return btnmemo3;
  }

  /**
   * This method initializes chkmemoflg3
   *
   * @return javax.swing.JCheckBox
   */
  private JCheckBox getChkmemoflg3(int posx, int posy, int ix) {
    if (chkmemoflg3[ix] == null) {
      chkmemoflg3[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg3[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg3[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg3[ix].setBorderPainted(true);
      chkmemoflg3[ix].setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 13));
      chkmemoflg3[ix].setHorizontalAlignment(SwingConstants.LEFT);
      chkmemoflg3[ix].addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (chkmemoflg3[2].isSelected()) {
            cmbcnt3.setVisible(true);
          } else {
            cmbcnt3.setVisible(false);
          }
        }
      });
      chkmemoflg3[ix].addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          chkmemoflg3[ix].setBackground(new Color(255, 255, 0));
        }

        public void focusLost(FocusEvent e) {
          chkmemoflg3[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg3[ix];
  }

  /**
   * This method initializes cmbcnt3
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox<Integer> getCmbcnt3(int posx, int posy) {
    if (cmbcnt3 == null) {
      cmbcnt3 = new JComboBox<Integer>();
      cmbcnt3.setBounds(posx, posy, 69, 39);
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
   * This method initializes lblnote
   *
   * @return javax.swing.JLabel
   */
  private JLabel getLblnote() {
    if (lblnote == null) {
      lblnote = new JLabel();
      lblnote.setBounds(190, 30, 99, 29);
      lblnote.setBorder(new LineBorder(new Color(100, 100, 100)));
      lblnote.setHorizontalAlignment(JLabel.CENTER);
      lblnote.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      lblnote.setForeground(Color.red);
      lblnote.setText("連絡帳");
    }
    return lblnote;
  }

  /**
   * This method initializes lblmemo
   *
   * @return javax.swing.JLabel
   */
  private JLabel getLblmemo(int posx, int posy) {
    if (lblmemo == null) {
      lblmemo = new JLabel();
      lblmemo.setBounds(posx, posy, 69, 39);
      lblmemo.setOpaque(false);
      lblmemo.setHorizontalAlignment(JLabel.RIGHT);
      lblmemo.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      lblmemo.setForeground(Color.red);
      lblmemo.setText("備考：");
    }
    return lblmemo;
  }

  /**
   * This method initializes lblmsg
   *
   * @return javax.swing.JLabel
   */
  private JLabel getLblmsg() {
    if (lblmsg == null) {
      lblmsg = new JLabel();
      lblmsg.setBounds(300, 70, 300, 39);
      lblmsg.setOpaque(false);
      lblmsg.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 14));
      lblmsg.setForeground(Color.red);
      lblmsg.setText("");
    }
    return lblmsg;
  }

  /**
   * 項目制御
   */
  private void setItem() {
    // チェック用配列を取得
    getItems();
    int line = 0;
    int posx = 0;
    int posy = 0;
    posx = 890;
    posy = 10;
    jPanel.add(getBtnend(posx, posy), null);
    posx = 530;
    jPanel.add(getBtnupt(posx, posy), null);
    posx = 610;
    jPanel.add(getBtncan(posx, posy), null);
    jPanel.add(getTxtdate(), null);
    jPanel.add(getLblnote(), null);
    jPanel.add(getTxtname(), null);
    jPanel.add(getTxtkana(), null);
    jPanel.add(getLblmsg(), null);
    line++;
    posx = 20;
    posy = 120 + (line - 1) * 40;
    jPanel.add(getLblmemo(posx, posy), null);
    posx = 90;
    jPanel.add(getTxtmemo1(posx, posy), null);
    posx = 920;
    jPanel.add(getBtnmemo1(posx, posy), null);
    line++;
    posy = 120 + (line - 1) * 40;
    for (int i = 0; i < savmemoflgcnt; i++) {
      posx = 100 + (i * 80);
      jPanel.add(getChkmemoflg1(posx, posy, i), null);
    }
    // posx still holds the last checkbox's x, so the chooser lands one 80-pixel slot to its right;
    // with four checkboxes the last is at 340 and the chooser at 420.
    posx += 80;
    jPanel.add(getCmbcnt1(posx, posy), null);
    line++;
    posy = 120 + (line - 1) * 40;
    posx = 90;
    jPanel.add(getTxtmemo2(posx, posy), null);
    posx = 920;
    jPanel.add(getBtnmemo2(posx, posy), null);
    line++;
    posy = 120 + (line - 1) * 40;
    for (int i = 0; i < savmemoflgcnt; i++) {
      posx = 100 + (i * 80);
      jPanel.add(getChkmemoflg2(posx, posy, i), null);
    }
    posx += 80;
    jPanel.add(getCmbcnt2(posx, posy), null);
    line++;
    posy = 120 + (line - 1) * 40;
    posx = 90;
    jPanel.add(getTxtmemo3(posx, posy), null);
    posx = 920;
    jPanel.add(getBtnmemo3(posx, posy), null);
    line++;
    posy = 120 + (line - 1) * 40;
    for (int i = 0; i < savmemoflgcnt; i++) {
      posx = 100 + (i * 80);
      jPanel.add(getChkmemoflg3(posx, posy, i), null);
    }
    posx += 80;
    jPanel.add(getCmbcnt3(posx, posy), null);
    // After six lines the height is 220 + 5 * 40 = 420, and the window is made 10 pixels taller
    // than that.
    int height = 220 + (line - 1) * 40;
    setSize(1000, height + 10);
    setLocationRelativeTo(null);
    // The choosers start hidden; the checkbox listeners and setInitial show them when checkbox
    // index 2 is selected.
    cmbcnt1.setVisible(false);
    cmbcnt2.setVisible(false);
    cmbcnt3.setVisible(false);
    // 編集年月日
    setDate.fmtDate(savdate);
    // fmtDate leaves its result in the static SetDate.fmtymdw, so the value must be read right
    // after the call.
    fmtdate = SetDate.fmtymdw;
    txtdate.setText(fmtdate);
    // 初期処理
    setInitial();
  }

  /**
   * チェック用配列を取得
   */
  private void getItems() {
    // チェック用配列を取得
    reportItems.getItems();
    // メモチェック
    aryMemoflg = reportItems.arymemoflg;
    // With zero captions the setItem loops add no checkboxes and posx keeps its earlier value of
    // 920, which puts the first chooser at x 1000.
    savmemoflgcnt = aryMemoflg.length;
  }

  /**
   * 初期処理
   */
  private void setInitial() {
    // Each call opens fresh helper objects and a fresh connection and closes them all in finally,
    // which lets the cancel button run it again.
    try {
      cnSQLite = new CnSQLite();
      dbUserJoin = new DbUserJoin();
      dbReportHeadJoin = new DbReportHeadJoin();
      dbReportMemo = new DbReportMemo();
      rsUserJoin = null;
      rsReportHeadJoin = null;
      rsReportMemo = null;
      // 利用者情報取得
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2,userfixed.level AS level";
      sqlQuery += ",userstate.noteflg AS noteflg";
      sqlQuery += " FROM";
      sqlQuery += " userfixedtbl AS userfixed";
      // The LEFT JOIN keeps the user row even when no state record covers savdate; noteflg is then
      // SQL NULL, which getInt reads as 0, and that hides the notebook label.
      sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate
          + " AND userstate.edate >= " + savdate;
      sqlQuery += " WHERE";
      sqlQuery += "     userfixed.id = " + savuserid;
      rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
      // When no user row comes back, the form is left as it was and neither the head nor the memos
      // are read.
      if (rsUserJoin != null) {
        txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2"));
        txtkana.setText(rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2"));
        // 連絡帳有のとき
        if (rsUserJoin.getInt("noteflg") == 0) {
          lblnote.setVisible(false);
        } else {
          lblnote.setVisible(true);
        }
        savlevel = rsUserJoin.getInt("level");
        // Clearing first means a row with no stored memo, or a reload through cancel, shows empty
        // text, no ticks and hidden choosers set to 1.
        txtmemo1.setText("");
        txtmemo2.setText("");
        txtmemo3.setText("");
        for (int i = 0; i < savmemoflgcnt; i++) {
          chkmemoflg1[i].setSelected(false);
          chkmemoflg2[i].setSelected(false);
          chkmemoflg3[i].setSelected(false);
        }
        cmbcnt1.setSelectedIndex(0);
        cmbcnt2.setSelectedIndex(0);
        cmbcnt3.setSelectedIndex(0);
        cmbcnt1.setVisible(false);
        cmbcnt2.setVisible(false);
        cmbcnt3.setVisible(false);
        for (int i = 0; i < 5; i++) {
          savmemoid[i] = 0;
          savno[i] = 0;
          savprt[i] = 0;
          savprtdate[i] = 0;
          savprgname[i] = "";
          savmemoadddate[i] = "";
        }
        // 業務記録取得
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " reporthead.id AS id,reporthead.date AS date,reporthead.userid AS userid";
        sqlQuery += ",reporthead.adddate AS adddate";
        sqlQuery += " FROM";
        sqlQuery += " reportheadtbl AS reporthead";
        sqlQuery += " WHERE";
        sqlQuery += "     reporthead.date = " + savdate;
        sqlQuery += " AND reporthead.userid = " + savuserid;
        rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
        // Defaults to add mode with no head id; both change only when a head row exists for this
        // user and date.
        savheadid = 0;
        savmode = "add";
        if (rsReportHeadJoin != null) {
          savheadid = rsReportHeadJoin.getInt("id");
          savmode = "mdy";
          // 業務日報メモ
          sqlQuery = "";
          sqlQuery += " SELECT";
          sqlQuery += " *";
          sqlQuery += " FROM";
          sqlQuery += " reportmemotbl AS reportmemo";
          sqlQuery += " WHERE";
          // Only memos with code nurse are loaded, ordered by no, which matches the code
          // updateMemo writes.
          sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
          sqlQuery += " AND code = 'nurse'";
          sqlQuery += " ORDER BY";
          sqlQuery += " no";
          rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
          while (rsReportMemo != null) {
            // The stored no picks the form row: no 1, 2 and 3 fill rows one to three, and the
            // switch has no case for any other value, so such a memo fills no form row.
            int ix = rsReportMemo.getInt("no") - 1;
            savmemoid[ix] = rsReportMemo.getInt("id");
            savno[ix] = rsReportMemo.getInt("no");
            savprt[ix] = rsReportMemo.getInt("prt");
            savprtdate[ix] = rsReportMemo.getInt("prtdate");
            savprgname[ix] = rsReportMemo.getString("prgname");
            savmemoadddate[ix] = rsReportMemo.getString("adddate");
            switch (ix) {
            case 0:
              txtmemo1.setText(rsReportMemo.getString("memo"));
              for (int i = 0; i < savmemoflgcnt; i++) {
                int ix1 = i + 1;
                // Column name per checkbox: i = 0 reads flg01 and i = 9 reads flg10; a nonzero
                // value ticks the box.
                String flgno = "flg" + fmt.format(ix1);
                if (rsReportMemo.getInt(flgno) == 0) {
                  chkmemoflg1[i].setSelected(false);
                  // Index 2 is the checkbox tied to the count chooser, so its state also sets the
                  // chooser's visibility and, when ticked, its value from cnt.
                  if (i == 2) {
                    cmbcnt1.setVisible(false);
                  }
                } else {
                  chkmemoflg1[i].setSelected(true);
                  if (i == 2) {
                    cmbcnt1.setVisible(true);
                    // On an uneditable JComboBox, setSelectedItem ignores a value that is not in
                    // the list, so a cnt outside 1 to 6 leaves the chooser at 1.
                    cmbcnt1.setSelectedItem(rsReportMemo.getInt("cnt"));
                  }
                }
              }
              break;
            case 1:
              txtmemo2.setText(rsReportMemo.getString("memo"));
              for (int i = 0; i < savmemoflgcnt; i++) {
                int ix1 = i + 1;
                String flgno = "flg" + fmt.format(ix1);
                if (rsReportMemo.getInt(flgno) == 0) {
                  chkmemoflg2[i].setSelected(false);
                  if (i == 2) {
                    cmbcnt2.setVisible(false);
                  }
                } else {
                  chkmemoflg2[i].setSelected(true);
                  if (i == 2) {
                    cmbcnt2.setVisible(true);
                    cmbcnt2.setSelectedItem(rsReportMemo.getInt("cnt"));
                  }
                }
              }
              break;
            case 2:
              txtmemo3.setText(rsReportMemo.getString("memo"));
              for (int i = 0; i < savmemoflgcnt; i++) {
                int ix1 = i + 1;
                String flgno = "flg" + fmt.format(ix1);
                if (rsReportMemo.getInt(flgno) == 0) {
                  chkmemoflg3[i].setSelected(false);
                  if (i == 2) {
                    cmbcnt3.setVisible(false);
                  }
                } else {
                  chkmemoflg3[i].setSelected(true);
                  if (i == 2) {
                    cmbcnt3.setVisible(true);
                    cmbcnt3.setSelectedItem(rsReportMemo.getInt("cnt"));
                  }
                }
              }
              break;
            }
            // Moves to the next memo row; the loop ends when readNext returns null.
            rsReportMemo = dbReportMemo.readNext(programname);
          } // 業務日報メモの終わり
        } // 業務日報の終わり
      }
    } catch (Exception e) {
      // 例外処理
      StackTraceElement[] st = e.getStackTrace();
      // The log line joins programname, the line number of the top stack frame, the exception
      // class and its message.
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      // Closing runs on success and on failure alike, with the helpers closed before the
      // connection.
      dbUserJoin.closeDB(programname);
      dbReportHeadJoin.closeDB(programname);
      dbReportMemo.closeDB(programname);
      cnSQLite.closeCN();
    }
  }

  /**
   * モード別制御
   */
  private void setGroup() {
    // All three buttons are enabled in every mode.
    btnend.setEnabled(true);
    btnupt.setEnabled(true);
    btncan.setEnabled(true);
    // 修正モードの時
    if (savmode.equals("add") || savmode.equals("mdy")) {
      txtmemo1.setFocusable(true);
      txtmemo2.setFocusable(true);
      txtmemo3.setFocusable(true);
      for (int i = 0; i < savmemoflgcnt; i++) {
        chkmemoflg1[i].setFocusable(true);
        chkmemoflg2[i].setFocusable(true);
        chkmemoflg3[i].setFocusable(true);
      }
      cmbcnt1.setEnabled(true);
      cmbcnt2.setEnabled(true);
      cmbcnt3.setEnabled(true);
    }
    // 参照モードの時
    if (savmode.equals("rtn")) {
      // After a save the form becomes read-only, and because the ? buttons test txtmemo isEnabled
      // they stop working too.
      txtmemo1.setEnabled(false);
      txtmemo2.setEnabled(false);
      txtmemo3.setEnabled(false);
      for (int i = 0; i < savmemoflgcnt; i++) {
        chkmemoflg1[i].setEnabled(false);
        chkmemoflg2[i].setEnabled(false);
        chkmemoflg3[i].setEnabled(false);
      }
      cmbcnt1.setEnabled(false);
      cmbcnt2.setEnabled(false);
      cmbcnt3.setEnabled(false);
    }
  }

  /**
   * リターンコードの設定
   */
  private boolean setRtnCode(ItemCheck lnkobj) {
    // Returns the ItemCheck result and, on failure, shows its error message in lblmsg, so callers
    // only have to return false.
    boolean rtncode = true;
    if (lnkobj.getRtncode()) {
      rtncode = true;
    } else {
      lblmsg.setText(lnkobj.getErrmsg());
      rtncode = false;
    }
    return rtncode;
  }

  /**
   * 備考１のチェック
   */
  private boolean chkmemo1() {
    // Clears any earlier message first, so lblmsg shows only the message of the latest failing
    // check.
    lblmsg.setText("");
    // Row one is checked with true and even when empty, while rows two and three pass false and
    // are checked only when they have text; the returned object replaces the itemCheck field.
    itemCheck = itemCheck.checkstring(txtmemo1.getText(), 200, true, "備考１");
    if (setRtnCode(itemCheck) == false) {
      return false;
    }
    int cnt = 0;
    for (int i = 0; i < savmemoflgcnt; i++) {
      if (chkmemoflg1[i].isSelected()) {
        cnt++;
      }
    }
    // Row one always needs at least one ticked checkbox, whatever its text.
    if (cnt == 0) {
      lblmsg.setText("備考１のチェックボックスを選択してください。");
      return false;
    }
    // The @ check runs last, after the length and checkbox checks.
    if (!chkString(txtmemo1.getText())) { return false; }
    return true;
  }

  /**
   * 備考２のチェック
   */
  private boolean chkmemo2() {
    lblmsg.setText("");
    int cnt = 0;
    for (int i = 0; i < savmemoflgcnt; i++) {
      if (chkmemoflg2[i].isSelected()) {
        cnt++;
      }
    }
    // Text and ticks must agree: text with no tick fails, ticks with no text fail, and empty text
    // with no ticks passes, so updateMemo skips or deletes that row.
    if (txtmemo2.getText().length() != 0) {
      itemCheck = itemCheck.checkstring(txtmemo2.getText(), 200, false, "備考２");
      if (setRtnCode(itemCheck) == false) {
        return false;
      }
      if (cnt == 0) {
        lblmsg.setText("備考２のチェックボックスを選択してください。");
        return false;
      }
      if (!chkString(txtmemo2.getText())) { return false; }
    } else {
      if (cnt != 0) {
        lblmsg.setText("備考２のチェックボックスが選択されています。");
        return false;
      }
    }
    return true;
  }

  /**
   * 備考３のチェック
   */
  private boolean chkmemo3() {
    lblmsg.setText("");
    int cnt = 0;
    for (int i = 0; i < savmemoflgcnt; i++) {
      if (chkmemoflg3[i].isSelected()) {
        cnt++;
      }
    }
    if (txtmemo3.getText().length() != 0) {
      itemCheck = itemCheck.checkstring(txtmemo3.getText(), 200, false, "備考３");
      if (setRtnCode(itemCheck) == false) {
        return false;
      }
      if (cnt == 0) {
        lblmsg.setText("備考３のチェックボックスを選択してください。");
        return false;
      }
      if (!chkString(txtmemo3.getText())) { return false; }
    } else {
      if (cnt != 0) {
        lblmsg.setText("備考３のチェックボックスが選択されています。");
        return false;
      }
    }
    return true;
  }

  /**
   * 文字チェック
   */
  private boolean chkString(String txtmemo) {
    // Rejects both the ASCII @ and the full-width ＠, found anywhere in the text, with the same
    // message.
    int pos = txtmemo.indexOf("@");
    if (pos != -1) {
      lblmsg.setText("備考に変更が必要な箇所があります。");
      return false;
    }
    pos = txtmemo.indexOf("＠");
    if (pos != -1) {
      lblmsg.setText("備考に変更が必要な箇所があります。");
      return false;
    }
    return true;
  }
  /**
   * 全体のチェック
   */
  private boolean chkItem() {
    // Rows are checked in order and the first failure stops the rest and moves focus to that row's
    // text field, so lblmsg holds that row's message.
    if (chkmemo1() == false) {
      txtmemo1.requestFocus();
      return false;
    }
    if (chkmemo2() == false) {
      txtmemo2.requestFocus();
      return false;
    }
    if (chkmemo3() == false) {
      txtmemo3.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * 更新処理
   */
  private boolean dataProc() {
    boolean rtncode = false; // 戻り値
    // 現在日時
    Date date = new Date();
    // A 17-digit timestamp: four digits of year, then two each for month, day, hour, minute and
    // second, then three for milliseconds. This local fmt hides the DecimalFormat field, and the
    // single value stamps the head and every memo row in this save.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);
    try {
      // A new connection and new helpers are made for the save; updateHead and updateMemo work
      // through the dbReportHead and dbReportMemo fields set here.
      cnSQLite = new CnSQLite();
      dbReportHead = new DbReportHead();
      dbReportMemo = new DbReportMemo();
      dbAccess = new DbAccess();
      rsReportHead = null;
      // The head is written first because updateMemo needs savheadid, which updateHead sets when
      // it inserts a new head.
      rsReportMemo = null;
      // オートコミットOFF
      cnSQLite.dataAutoCommit(false);
      // 業務日報
      rtncode = updateHead(nowDate);
      if (rtncode == false) {
        // A false from either step rolls back before returning, so a new head is not committed
        // without its memos.
        cnSQLite.dataRollback();
        return rtncode;
      }
      // 業務日報メモ
      rtncode = updateMemo(nowDate);
      if (rtncode == false) {
        cnSQLite.dataRollback();
        return rtncode;
      }
      // コミット
      cnSQLite.dataCommit();
      // オートコミットON
      cnSQLite.dataAutoCommit(true);
      rtncode = true;
    } catch (Exception e) {
      // Any exception, including an SQLException from the update steps, rolls back, is logged in
      // the same format as in setInitial and makes the method return false.
      cnSQLite.dataRollback();
      // 例外処理
      StackTraceElement[] st = e.getStackTrace();
      String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
      rtncode = false;
    } finally {
      dbReportHead.closeDB(programname);
      dbReportMemo.closeDB(programname);
      dbAccess.closeDB(programname);
      cnSQLite.closeCN();
    }
    return rtncode;
  }

  /**
   * 業務記録更新
   */
  private boolean updateHead(String nowDate) throws SQLException {
    boolean rtncode = false;
    // 業務記録追加
    if (savheadid == 0) {
      dbReportHead.id = 0;
      dbReportHead.date = savdate;
      dbReportHead.userid = savuserid;
      dbReportHead.rstflg = 1;
      dbReportHead.stime = 0;
      dbReportHead.etime = 0;
      dbReportHead.timesetflg = 0;
      dbReportHead.level = savlevel;
      dbReportHead.kind = 0; // 種別（未設定）
      dbReportHead.highblood1 = 0;
      dbReportHead.lowblood1 = 0;
      dbReportHead.vitalwarm1 = 0;
      dbReportHead.pulse1 = 0;
      dbReportHead.vitalflg = 0;
      dbReportHead.highblood2 = 0;
      dbReportHead.lowblood2 = 0;
      dbReportHead.vitalwarm2 = 0;
      dbReportHead.pulse2 = 0;
      dbReportHead.weight = 0;
      dbReportHead.pickupflg = 0;
      dbReportHead.bath = 0;
      dbReportHead.meal = 0;
      dbReportHead.training1kind = 0;
      dbReportHead.training1 = 0;
      dbReportHead.training2 = 0;
      dbReportHead.training3 = 0;
      dbReportHead.oralcare = 0;
      dbReportHead.bathflg = 0;
      dbReportHead.activityflg = 0;
      dbReportHead.bathstatus = 0;
      dbReportHead.editorid = 0;
      dbReportHead.adddate = nowDate;
      dbReportHead.uptdate = nowDate;
      dbReportHead.deldate = "";
      rtncode = dbReportHead.dataInsert(programname);
      if (rtncode == false) {
        return false;
      }
      // ＩＤ取得
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id";
      sqlQuery += " FROM";
      sqlQuery += " reportheadtbl AS reporthead";
      sqlQuery += " WHERE";
      // SQLite's last_insert_rowid() gives the rowid of the latest successful insert on the
      // calling connection, so this lookup depends on running right after dataInsert and before
      // any other insert.
      sqlQuery += " ROWID = last_insert_rowid()";
      rsReportHead = dbReportHead.readSequential(sqlQuery, programname);
      // Storing the new id lets updateMemo attach memos to it, and a later save takes the update
      // branch instead of inserting again.
      savheadid = rsReportHead.getInt("id");
    } else {
      sqlQuery = "";
      sqlQuery += "UPDATE";
      sqlQuery += " reportheadtbl";
      sqlQuery += " SET";
      // For an existing head, only the uptdate column is changed by this statement.
      sqlQuery += " uptdate = '" + nowDate + "'";
      sqlQuery += " WHERE";
      sqlQuery += "     id = " + savheadid;
      rtncode = dbReportHead.dataUpdate(sqlQuery, programname);
      if (rtncode == false) {
        return false;
      }
    }
    return true;
  }
  /**
   * 業務記録メモ更新
   */
  private boolean updateMemo(String nowDate) throws SQLException {
    boolean rtncode = false;
    // Every path that reaches the writes below sets wkmode, so no value from an earlier pass is
    // used.
    String wkmode = "";
    // Ten slots for the ten flag columns, cleared at the top of each pass.
    int[] wkflg = new int[10];
    int wkcnt = 0;
    int wkmemoid = 0;
    int no = 0;
    // Filled from the current nurse memos of savheadid; a missing key means that form row has no
    // stored memo.
    HashMap<Integer, Integer> hashmemoid = new HashMap<Integer, Integer>();
    // 業務記録メモ
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " *";
    sqlQuery += " FROM";
    sqlQuery += " reportmemotbl AS reportmemo";
    sqlQuery += " WHERE";
    sqlQuery += "     headid = " + savheadid;
    sqlQuery += " AND code = 'nurse'";
    sqlQuery += " ORDER BY";
    sqlQuery += " no";
    // The pairing is rebuilt from the table at save time; under a newly inserted head no rows
    // exist, so every row with text becomes an add.
    rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
    int ix = 0;
    while (rsReportMemo != null) {
      // The key is the position in no order (0, 1, 2), not the no column. Form row i is paired
      // with the i-th existing 'nurse' memo, or with none when fewer rows exist.
      hashmemoid.put(ix, rsReportMemo.getInt("id"));
      ix++;
      rsReportMemo = dbReportMemo.readNext(programname);
    }
    // Each pass rebuilds the shared dbReportMemo fields for one form row: flags and cnt go to 0,
    // code to nurse and memo to empty before the mode is chosen.
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 10; j++) {
        wkflg[j] = 0;
      }
      wkcnt = 0;
      dbReportMemo.code = "nurse";
      dbReportMemo.memo = "";
      switch (i) {
      case 0:
        // Four outcomes: no stored memo with empty text skips the row without taking a number, no
        // stored memo with text adds, a stored memo with text updates, and a stored memo with
        // empty text deletes.
        wkmemoid = hashmemoid.getOrDefault(i, -1);
        if (wkmemoid == -1) {
          if (txtmemo1.getText().length() == 0) {
            continue;
          }
          dbReportMemo.memo = txtmemo1.getText();
          for (int j = 0; j < savmemoflgcnt; j++) {
            if (chkmemoflg1[j].isSelected()) {
              wkflg[j] = 1;
              if (j == 2) {
                // cnt is read from the chooser only when checkbox index 2 is ticked; otherwise it
                // stays 0 whatever the chooser shows.
                wkcnt = (int) cmbcnt1.getSelectedItem();
              }
            }
          }
          wkmode = "add";
        } else {
          if (txtmemo1.getText().length() != 0) {
            dbReportMemo.memo = txtmemo1.getText();
            for (int j = 0; j < savmemoflgcnt; j++) {
              if (chkmemoflg1[j].isSelected()) {
                wkflg[j] = 1;
                if (j == 2) {
                  wkcnt = (int) cmbcnt1.getSelectedItem();
                }
              }
            }
            wkmode = "mdy";
            // The stored row is read again so the update can keep its prt, prtdate, prgname and
            // adddate.
            rsReportMemo = getReportMemo(wkmemoid);
          } else {
            wkmode = "del";
          }
        }
        break;
      case 1:
        // Same four-way decision as row one, using the second row's controls.
        wkmemoid = hashmemoid.getOrDefault(i, -1);
        if (wkmemoid == -1) {
          if (txtmemo2.getText().length() == 0) {
            continue;
          }
          dbReportMemo.memo = txtmemo2.getText();
          for (int j = 0; j < savmemoflgcnt; j++) {
            if (chkmemoflg2[j].isSelected()) {
              wkflg[j] = 1;
              if (j == 2) {
                wkcnt = (int) cmbcnt2.getSelectedItem();
              }
            }
          }
          wkmode = "add";
        } else {
          if (txtmemo2.getText().length() != 0) {
            dbReportMemo.memo = txtmemo2.getText();
            for (int j = 0; j < savmemoflgcnt; j++) {
              if (chkmemoflg2[j].isSelected()) {
                wkflg[j] = 1;
                if (j == 2) {
                  wkcnt = (int) cmbcnt2.getSelectedItem();
                }
              }
            }
            wkmode = "mdy";
            rsReportMemo = getReportMemo(wkmemoid);
          } else {
            wkmode = "del";
          }
        }
        break;
      case 2:
        // Same four-way decision as row one, using the third row's controls.
        wkmemoid = hashmemoid.getOrDefault(i, -1);
        if (wkmemoid == -1) {
          if (txtmemo3.getText().length() == 0) {
            continue;
          }
          dbReportMemo.memo = txtmemo3.getText();
          for (int j = 0; j < savmemoflgcnt; j++) {
            if (chkmemoflg3[j].isSelected()) {
              wkflg[j] = 1;
              if (j == 2) {
                wkcnt = (int) cmbcnt3.getSelectedItem();
              }
            }
          }
          wkmode = "add";
        } else {
          if (txtmemo3.getText().length() != 0) {
            dbReportMemo.memo = txtmemo3.getText();
            for (int j = 0; j < savmemoflgcnt; j++) {
              if (chkmemoflg3[j].isSelected()) {
                wkflg[j] = 1;
                if (j == 2) {
                  wkcnt = (int) cmbcnt3.getSelectedItem();
                }
              }
            }
            wkmode = "mdy";
            rsReportMemo = getReportMemo(wkmemoid);
          } else {
            wkmode = "del";
          }
        }
        break;
      }
      // Flags beyond savmemoflgcnt stay 0, because only checkboxes that were created are read.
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
        // no counts every row added, updated or deleted, so numbers run from 1 in form order and a
        // skipped row takes none; for example, rows one and three filled with no stored memos get
        // no 1 and no 2.
        no++;
        dbReportMemo.id = 0;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        dbReportMemo.prt = 0;
        dbReportMemo.prtdate = 0;
        // New rows get prt 0, prtdate 0 and the literal program name Report1221, not this class's
        // programname.
        dbReportMemo.prgname = "Report1221";
        dbReportMemo.adddate = nowDate;
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";
        rtncode = dbReportMemo.dataInsert(programname);
        if (rtncode == false) { return false; }
      }
      if (wkmode.equals("mdy")) {
        no++;
        dbReportMemo.id = wkmemoid;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        // Kept from the row that getReportMemo read; only the text, flags, cnt, no and uptdate
        // take new values.
        dbReportMemo.prt = rsReportMemo.getInt("prt");
        dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
        dbReportMemo.prgname = rsReportMemo.getString("prgname");
        dbReportMemo.adddate = rsReportMemo.getString("adddate");
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";
        rtncode = dbReportMemo.dataUpdate(programname);
        if (rtncode == false) { return false; }
      }
      // A stored memo whose text was cleared is removed with dataDelete by its id, and it still
      // uses up a no value.
      if (wkmode.equals("del")) {
        no++;
        dbReportMemo.id = wkmemoid;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        dbReportMemo.prt = 0;
        dbReportMemo.prtdate = 0;
        dbReportMemo.prgname = "";
        dbReportMemo.adddate = nowDate;
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";
        rtncode = dbReportMemo.dataDelete(programname);
        if (rtncode == false) { return false; }
      }
    }
    return true;
  }

  /**
   * 業務日報メモの取得
   */
  private ResultSet getReportMemo(int pmemoid) {
    // 業務日報メモの取得
    sqlQuery = "";
    // Reads one memo by id and also leaves the result in rsReportMemo, from which updateMemo takes
    // the preserved columns.
    sqlQuery += " SELECT";
    sqlQuery += " *";
    sqlQuery += " FROM";
    sqlQuery += " reportmemotbl AS reportmemo";
    sqlQuery += " WHERE";
    sqlQuery += "     id = " + pmemoid;
    rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
    return rsReportMemo;
  }
}
