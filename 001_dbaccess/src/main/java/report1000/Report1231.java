/*
 * Shows a modal dialog for one user and one date where up to three counsel remarks are entered,
 * each with a row of flag check boxes and, when flag index 2 is ticked, a count from 1 to 6. The
 * constructor builds the absolute layout through setItem, which loads the flag captions first and
 * then calls setInitial to read the user's names and level, that date's report header and its
 * counsel memo rows into the controls and the sav* fields. The update button runs chkItem and then
 * dataProc, which inserts or touches the header and then inserts, updates or deletes memo rows in
 * one SQLite transaction. After a successful save, setGroup locks the inputs. The cancel button
 * runs setInitial again to reload from the database.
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
import javax.swing.border.LineBorder;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetDate;

//*****************************************************************
// 備考入力
//*****************************************************************
public class Report1231 extends JDialog {

  //*****************************************************************
  //   固定値領域
  //*****************************************************************
  private static final long serialVersionUID = 1L;

  //*****************************************************************
  //  クラス内　共通領域の設定
  //*****************************************************************
  private final String programname = "Report1231";    //現在のプログラム名をセット

  public JFrame frame = null;
  private JDialog jDialog = null;
  private JPanel jPanel = null;
  /**
   * Shared buffer for every query built in this class; each builder first resets it to an empty
   * string before appending, so the text of one query never carries into the next.
   */
  private String sqlQuery;
  private JButton btnend = null;
  private JButton btncan = null;
  private JButton btnupt = null;
  private JTextField txtdate = null;
  private JTextField txtname = null;
  private JTextField txtkana = null;
  //--- Action -----------------------
  private JTextField txtmemo1 = null;
  private JButton btnmemo1 = null;
  /**
   * Holds up to ten flag boxes for remark row 1. Only the first savmemoflgcnt slots are ever
   * created, so the rest stay null and every loop over these boxes stops at savmemoflgcnt.
   */
  private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
  /**
   * Count offered as 1 to 6 and stored in the memo row's cnt column; it is shown only while flag
   * box index 2 of row 1 is ticked.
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
  //------------------------------------
  private String[] aryMemoflg = null;

  /**
   * Report date as passed in. It is used in the header lookup, in the userstate period test sdate
   * <= savdate <= edate, as the date of a newly inserted header, and for the date shown at the
   * top.
   */
  private int savdate = 0;
  private int savuserid = 0;

  /**
   * Id of the reportheadtbl row for savdate and savuserid, or 0 while none exists. updateHead uses
   * 0 to choose insert over update and stores the new id here after inserting, so later saves in
   * the same dialog update instead.
   */
  private int savheadid = 0;
  private String fmtdate = "";   // 表示用日付

  /**
   * Filled by setInitial at index no - 1 of each counsel row read; there are five slots although
   * the screen shows three rows.
   */
  private int[] savmemoid = new int[5];   //対応する行のID
  /**
   * setInitial sets add or mdy depending on whether a header row exists, and the update button
   * sets rtn after a successful save, which makes setGroup disable the inputs.
   */
  private String savmode = "";            //add;追加　mdy:更新
  /**
   * User level read from userfixedtbl and copied into a newly inserted header row.
   */
  private int savlevel = 0;               //レベル
  //対応する行の項目項目
  private int[] savno = new int[5];
  private int[] savprt = new int[5];
  private int[] savprtdate = new int[5];
  private String[] savprgname = new String[5];
  private String[] savmemoadddate = new String[5];


  /**
   * Number of flag captions. It bounds every check box loop and must not exceed 10, the size of
   * the check box arrays and of wkflg in updateMemo.
   */
  private int savmemoflgcnt = 0;

  // table access

  private CnSQLite         cnSQLite;
  /**
   * These table helpers are created anew in setInitial and dataProc and closed in their finally
   * blocks, so each load and each save opens and ends its own connection.
   */
  private DbUserJoin       dbUserJoin;
  private DbReportHeadJoin dbReportHeadJoin;
  private DbReportHead     dbReportHead;
  private DbReportMemo     dbReportMemo;
  private DbAccess         dbAccess;

  /**
   * Each holds the current row of its helper's last read. The code treats null as no row or end of
   * rows.
   */
  private ResultSet rsUserJoin = null;
  private ResultSet rsReportHeadJoin = null;
  private ResultSet rsReportHead = null;
  private ResultSet rsReportMemo = null;

  private LogWrite logWrite = new LogWrite();
  private ReportItems reportItems = new ReportItems();
  /**
   * Two-digit format that turns a flag number 1 to 10 into the column names flg01 to flg10.
   */
  private DecimalFormat fmt = new DecimalFormat("00");
  private ItemCheck itemCheck = new ItemCheck();
  private SetDate setDate = new SetDate();

  /**
   *******************************************************************************************************
   *
   * This is the constructor
   *******************************************************************************************************
   */
  public Report1231(JDialog d, String title, boolean model, int lnkdate, int lnkuserid) {
    // With model true the dialog is modal, so the final setVisible(true) blocks and the
    // constructor returns only after the dialog is hidden by the return button.
    super(d, title, model);
    // The date and user id are stored before setItem runs, because setInitial builds its queries
    // from them.
    savdate = lnkdate;
    savuserid = lnkuserid;




    // The panel must be added before setItem, which places every control on jPanel.
    this.add(getJPanel(), null);
    this.setItem();

    this.setVisible(true);
  }


  /**
   *******************************************************************************************************
   *
   * This method initializes jPanel
   *******************************************************************************************************
   */
  private JPanel getJPanel() {
    // Built once; the null layout means every child control is placed only by its own setBounds
    // call.
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(240, 255, 255));
      jPanel.setPreferredSize(new Dimension(730, 710));
      jPanel.setLayout(null);
    }
    return jPanel;
  }
  //*****************************************************************
  //  共通部品の表示・設定
  //*****************************************************************
  /**
   *******************************************************************************************************
   *
   * このメソッドの説明
   *******************************************************************************************************
   * getBtnend	戻るボタンの作成 *
   *******************************************************************************************************
   * @return JButton *
   *******************************************************************************************************
   */
  private JButton getBtnend(int posx, int posy) {
    // Each control getter builds its control on the first call only; later calls return the same
    // instance and ignore the position arguments, so setItem's coordinates matter only the first
    // time.
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(posx, posy, 80, 50);
      btnend.setText("戻る");
      btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Only hides the dialog, which releases the blocking setVisible call in the constructor;
          // nothing is saved here.
          setVisible(false);
        }
      });
    }
    return btnend;
  }

  /**
   * Red cancel button placed on the top row next to the update button.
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
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Reloads user, header and memo rows from the database, discarding edits not yet saved.
          // It does not call setGroup, so the enabled state of the inputs is left as it was.
          setInitial();
        }
      });
    }
    return btncan;
  }

  private JButton getBtnupt(int posx, int posy) {
    if (btnupt == null) {
      btnupt = new JButton();
      btnupt.setBounds(posx, posy, 80, 50);
      btnupt.setText("更新");
      btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
      btnupt.setFocusable(false);
      btnupt.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Saves only when all three rows pass validation. If dataProc returns false, savmode
          // stays unchanged, no success message appears and the inputs remain editable.
          if (chkItem()) {
            if (dataProc()) {
              // rtn makes setGroup disable every memo input, so after a save the remarks are
              // read-only; no method in this class enables them again.
              savmode = "rtn";
              setGroup();
              lblmsg.setText("更新しました。");
            }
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
      // Display-only field: not focusable and transparent, filled in setItem with the formatted
      // date.
      txtdate.setFocusable(false);
      txtdate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    }
    return txtdate;
  }

  private JTextField getTxtname() {
    if (txtname == null) {
      txtname = new JTextField();
      txtname.setBounds(20, 70, 119, 40);
      txtname.setBorder(new LineBorder(new Color(100, 100, 100)));
      txtname.setOpaque(false);
      txtname.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 16));
      // Name and kana fields are display-only and are filled by setInitial from the user row as
      // first and second parts joined by a space.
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
      txtkana.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 16));
      txtkana.setFocusable(false);
    }
    return txtkana;
  }

  private JTextField getTxtmemo1(int posx,int posy) {
    if (txtmemo1 == null) {
      txtmemo1 = new JTextField();
      txtmemo1.setBounds(posx, posy, 829, 39);
      txtmemo1.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      txtmemo1.addKeyListener(new java.awt.event.KeyAdapter() {
        @Override
        public void keyPressed(java.awt.event.KeyEvent e) {
          // Enter only runs validation so that lblmsg shows the first problem and focus moves to
          // that row; it does not save.
          if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo1.addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          // A click opens MemoInput with the current text; when its static swok is true after the
          // call returns, the field text is replaced by its static savmemo.
          String wkmemo = txtmemo1.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo1.setText(savMemo);
          }
        }
      });
      txtmemo1.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          // While the field has focus, the input method is asked for kanji input and the
          // background turns yellow; focusLost turns it back to white.
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
          txtmemo1.getInputContext().setCharacterSubsets(subsets);
          txtmemo1.setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(FocusEvent e) {
          txtmemo1.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo1;
  }

  private JButton getBtnmemo1(int posx,int posy) {
    if (btnmemo1 == null) {
      btnmemo1 = new JButton();
      btnmemo1.setBounds(posx, posy, 49, 39);
      btnmemo1.setText("?");
      btnmemo1.setFocusable(false);
      btnmemo1.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Acts only while the text field is enabled, so it does nothing after a save. The canned
          // text chosen from the counsel list is appended to what is already typed rather than
          // replacing it.
          if (txtmemo1.isEnabled()) {
            String wkmemo = txtmemo1.getText();
            new MemoSelect(jDialog, "メモ選択", true, "counsel");
            if (MemoSelect.swok) {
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
   * ix is the flag index; aryMemoflg must already be loaded because the box caption comes from
   * aryMemoflg[ix].
   */
  private JCheckBox getChkmemoflg1(int posx,int posy,int ix) {
    if (chkmemoflg1[ix] == null) {
      chkmemoflg1[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg1[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg1[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg1[ix].setBorderPainted(true);
      chkmemoflg1[ix].setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 13));
      chkmemoflg1[ix].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      chkmemoflg1[ix].addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Whichever box in the row fires, the count combo follows box index 2 only, so this
          // handler needs at least three captions to exist.
          if (chkmemoflg1[2].isSelected()) {
            cmbcnt1.setVisible(true);
          } else {
            cmbcnt1.setVisible(false);
          }
        }
      });
      chkmemoflg1[ix].addFocusListener(new java.awt.event.FocusAdapter() {
        @Override
        public void focusGained(java.awt.event.FocusEvent e) {
          // Yellow marks the focused box; focusLost sets white rather than the initial light grey.
          chkmemoflg1[ix].setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(java.awt.event.FocusEvent e) {
          chkmemoflg1[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg1[ix];
  }

  private JComboBox<Integer> getCmbcnt1(int posx, int posy) {
    if (cmbcnt1 == null) {
      cmbcnt1 = new JComboBox<Integer>();
      cmbcnt1.setBounds(posx, posy, 69, 39);
      cmbcnt1.setBackground(new Color(240, 240, 240));
      // Counts offered are 1 to 6; setInitial selects index 0, so a new row defaults to a count of
      // 1.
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
   * Row 2 text field, built the same way as row 1, with Enter validation, click-to-edit and kanji
   * focus handling.
   */
  private JTextField getTxtmemo2(int posx,int posy) {
    if (txtmemo2 == null) {
      txtmemo2 = new JTextField();
      txtmemo2.setBounds(posx, posy, 829, 39);
      txtmemo2.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      txtmemo2.addKeyListener(new java.awt.event.KeyAdapter() {
        @Override
        public void keyPressed(java.awt.event.KeyEvent e) {
          if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo2.addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          String wkmemo = txtmemo2.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo2.setText(savMemo);
          }
        }
      });
      txtmemo2.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
          txtmemo2.getInputContext().setCharacterSubsets(subsets);
          txtmemo2.setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(FocusEvent e) {
          txtmemo2.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo2;
  }

  /**
   * Row 2 canned-text button; it appends a counsel-list selection to row 2 only while row 2 is
   * enabled.
   */
  private JButton getBtnmemo2(int posx,int posy) {
    if (btnmemo2 == null) {
      btnmemo2 = new JButton();
      btnmemo2.setBounds(posx, posy, 49, 39);
      btnmemo2.setText("?");
      btnmemo2.setFocusable(false);
      btnmemo2.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          if (txtmemo2.isEnabled()) {
            String wkmemo = txtmemo2.getText();
            new MemoSelect(jDialog, "メモ選択", true, "counsel");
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
   * Row 2 flag box at index ix; ticking or clearing any box in row 2 shows or hides cmbcnt2
   * according to box index 2.
   */
  private JCheckBox getChkmemoflg2(int posx,int posy,int ix) {
    if (chkmemoflg2[ix] == null) {
      chkmemoflg2[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg2[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg2[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg2[ix].setBorderPainted(true);
      chkmemoflg2[ix].setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 13));
      chkmemoflg2[ix].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      chkmemoflg2[ix].addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (chkmemoflg2[2].isSelected()) {
            cmbcnt2.setVisible(true);
          } else {
            cmbcnt2.setVisible(false);
          }
        }
      });
      chkmemoflg2[ix].addFocusListener(new java.awt.event.FocusAdapter() {
        @Override
        public void focusGained(java.awt.event.FocusEvent e) {
          chkmemoflg2[ix].setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(java.awt.event.FocusEvent e) {
          chkmemoflg2[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg2[ix];
  }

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
   * Row 3 text field, with the same Enter validation, click-to-edit and kanji focus handling as
   * rows 1 and 2.
   */
  private JTextField getTxtmemo3(int posx,int posy) {
    if (txtmemo3 == null) {
      txtmemo3 = new JTextField();
      txtmemo3.setBounds(posx, posy, 829, 39);
      txtmemo3.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      txtmemo3.addKeyListener(new java.awt.event.KeyAdapter() {
        @Override
        public void keyPressed(java.awt.event.KeyEvent e) {
          if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            chkItem();
          }
        }
      });
      txtmemo3.addMouseListener(new java.awt.event.MouseAdapter() {
        @Override
        public void mouseClicked(java.awt.event.MouseEvent e) {
          String wkmemo = txtmemo3.getText();
          new MemoInput(jDialog, "メモ入力 ", true, wkmemo);
          if (MemoInput.swok) {
            String savMemo = MemoInput.savmemo;
            txtmemo3.setText(savMemo);
          }
        }
      });
      txtmemo3.addFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          Character.Subset[] subsets = null;
          subsets = new Character.Subset[] { java.awt.im.InputSubset.KANJI };
          txtmemo3.getInputContext().setCharacterSubsets(subsets);
          txtmemo3.setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(FocusEvent e) {
          txtmemo3.setBackground(new Color(255, 255, 255));
        }
      });
    }
    return txtmemo3;
  }

  private JButton getBtnmemo3(int posx,int posy) {
    if (btnmemo3 == null) {
      btnmemo3 = new JButton();
      btnmemo3.setBounds(posx, posy, 49, 39);
      btnmemo3.setText("?");
      btnmemo3.setFocusable(false);
      btnmemo3.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
          if (txtmemo3.isEnabled()) {
            String wkmemo = txtmemo3.getText();
            new MemoSelect(jDialog, "メモ選択", true, "counsel");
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
   * Row 3 flag box at index ix; cmbcnt3 follows box index 2 of row 3 in the same way as the other
   * rows.
   */
  private JCheckBox getChkmemoflg3(int posx,int posy,int ix) {
    if (chkmemoflg3[ix] == null) {
      chkmemoflg3[ix] = new JCheckBox(aryMemoflg[ix]);
      chkmemoflg3[ix].setBounds(posx, posy, 79, 39);
      chkmemoflg3[ix].setBackground(new Color(240, 240, 240));
      chkmemoflg3[ix].setBorderPainted(true);
      chkmemoflg3[ix].setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 13));
      chkmemoflg3[ix].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      chkmemoflg3[ix].addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (chkmemoflg3[2].isSelected()) {
            cmbcnt3.setVisible(true);
          } else {
            cmbcnt3.setVisible(false);
          }
        }
      });
      chkmemoflg3[ix].addFocusListener(new java.awt.event.FocusAdapter() {
        @Override
        public void focusGained(java.awt.event.FocusEvent e) {
          chkmemoflg3[ix].setBackground(new Color(255, 255, 0));
        }

        @Override
        public void focusLost(java.awt.event.FocusEvent e) {
          chkmemoflg3[ix].setBackground(new Color(255, 255, 255));
        }
      });
    }
    return chkmemoflg3[ix];
  }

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
   * Shown by setInitial only when the userstate row covering savdate has a nonzero noteflg.
   */
  private JLabel getLblnote() {
    if (lblnote == null) {
      lblnote = new JLabel();
      lblnote.setBounds(190, 30, 99, 29);
      lblnote.setBorder(new LineBorder(new Color(100, 100, 100)));
      lblnote.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      lblnote.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      lblnote.setForeground(Color.red);
      lblnote.setText("連絡帳");
    }
    return lblnote;
  }

  private JLabel getLblmemo(int posx, int posy) {
    if (lblmemo == null) {
      lblmemo = new JLabel();
      lblmemo.setBounds(posx, posy, 69, 39);
      lblmemo.setOpaque(false);
      lblmemo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      lblmemo.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      lblmemo.setForeground(Color.red);
      lblmemo.setText("備考：");
    }
    return lblmemo;
  }

  /**
   * Single message line shared by validation, setRtnCode and the save result; each chkmemo method
   * clears it before checking.
   */
  private JLabel getLblmsg() {
    if (lblmsg == null) {
      lblmsg = new JLabel();
      lblmsg.setBounds(300, 70, 300, 39);
      lblmsg.setOpaque(false);
      lblmsg.setFont(new Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
      lblmsg.setForeground(Color.red);
      lblmsg.setText("");
    }
    return lblmsg;
  }

  private void setItem() {

    // Must run first, because the flag captions and their count are needed before any check box is
    // created.
    this.getItems();

    int seq = 0;
    int line = 0;
    int posx = 0;
    int posy = 0;
    // Buttons sit on the top row at y 10: update at x 530, cancel at 610 and return at 890.
    posx = 890;
    posy = 10;
    jPanel.add(getBtnend(posx, posy), null);	//戻るボタン
    posx = 530;
    jPanel.add(getBtnupt(posx, posy), null);	//更新ボタン
    posx = 610;
    jPanel.add(getBtncan(posx, posy), null);	//取消ボタン

    jPanel.add(getTxtdate(), null);		//日付
    jPanel.add(getLblnote(),null);		//連絡帳
    jPanel.add(getTxtname(), null);		//利用者名
    jPanel.add(getTxtkana(), null);		//氏名カナ

    jPanel.add(getLblmsg(),null);		//メッセージ１

    line += 1;						// 1ページ目の　メモ１　1行
    posx = 20;
    posy = 120 + (line - 1) * 40;
    jPanel.add(getLblmemo(posx, posy), null);	// 備考
    posx = 90;
    jPanel.add(getTxtmemo1(posx, posy), null);	// メモ１
    posx = 920;
    jPanel.add(getBtnmemo1(posx, posy), null);	// ？
    line += 1;							// 1ページ目の　メモ１　2行
    posy = 120 + (line - 1) * 40;
    for (int i=0; i<savmemoflgcnt; i++) {
      // Boxes step 80 pixels from x 100; with five captions they sit at 100, 180, 260, 340 and
      // 420.
      posx = 100 + i * 80;
      jPanel.add(getChkmemoflg1(posx, posy, i), null);	// メモフラグ1
    }
    // posx still holds the last box position, so the combo lands one step to its right, at 500 for
    // five captions. With no captions, posx is still 920 from the ? button and the combo is placed
    // at 1000.
    posx = posx + 80;
    jPanel.add(getCmbcnt1(posx, posy), null);	// 注意件数

    line += 1;						// 1ページ目の　メモ２　1行
    posy = 120 + (line - 1) * 40;
    posx = 90;
    jPanel.add(getTxtmemo2(posx, posy), null);	// メモ２
    posx = 920;
    jPanel.add(getBtnmemo2(posx, posy), null);	// ？
    line += 1;							// 1ページ目の　メモ２　2行
    posy = 120 + (line - 1) * 40;
    for (int i=0; i<savmemoflgcnt; i++) {
      posx = 100 + i * 80;
      jPanel.add(getChkmemoflg2(posx, posy, i), null);	// メモフラグ2
    }
    posx = posx + 80;
    jPanel.add(getCmbcnt2(posx, posy), null);	// 注意件数

    line += 1;						// 1ページ目の　メモ３　1行
    posy = 120 + (line - 1) * 40;
    posx = 90;
    jPanel.add(getTxtmemo3(posx, posy), null);	// メモ３
    posx = 920;
    jPanel.add(getBtnmemo3(posx, posy), null);	// ？
    line += 1;							// 1ページ目の　メモ３　2行
    posy = 120 + (line - 1) * 40;
    for (int i=0; i<savmemoflgcnt; i++) {
      posx = 100 + i * 80;
      jPanel.add(getChkmemoflg3(posx, posy, i), null);	// メモフラグ3
    }
    posx = posx + 80;
    jPanel.add(getCmbcnt3(posx, posy), null);	// 注意件数



    //画面サイズ(幅・高さ)を行数から算出する
    int width = 1000;
    int height = 190;
    seq = line - 1;
    height = height+30 + seq * 40 ;

    this.setSize(width, height+10);
    this.setLocationRelativeTo(null);		//画面中央に表示する

    // Combos start hidden; setInitial shows a combo only when flag index 2 of its row is set in
    // the stored data.
    cmbcnt1.setVisible(false);
    cmbcnt2.setVisible(false);
    cmbcnt3.setVisible(false);

    //******************************************************************************************************
    //初期設定
    //******************************************************************************************************
    setDate.fmtDate(savdate);
    fmtdate = setDate.fmtymdw;		// 作成日

    txtdate.setText(fmtdate);
    // Loads data last, once every control exists, because it writes into all of them.
    setInitial();
  }

  private void getItems() {
    // getItems fills the arymemoflg field, which is read straight afterwards; its length becomes
    // the flag count used everywhere else.
    reportItems.getItems();
    aryMemoflg = reportItems.arymemoflg;
    savmemoflgcnt = aryMemoflg.length;
  }

  private void setInitial() {
    // Opens a connection and reads the user, the header and the memo rows, resetting and then
    // filling the screen. Any exception is logged and not rethrown, and the finally block closes
    // every helper whether or not the reads succeeded.
    try {
      // SQLite Open
      cnSQLite          = new CnSQLite();
      dbUserJoin        = new DbUserJoin();
      dbReportHeadJoin  = new DbReportHeadJoin();
      dbReportMemo      = new DbReportMemo();

      rsUserJoin        = null;
      rsReportHeadJoin  = null;
      rsReportMemo      = null;
      // *************************************************************************************************************
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2,userfixed.level AS level";
      sqlQuery += ",userstate.noteflg AS noteflg";
      sqlQuery += " FROM";
      sqlQuery += " userfixedtbl AS userfixed";
      // The LEFT JOIN keeps the user even when no userstate period covers savdate. In that case
      // noteflg is SQL NULL, which getInt returns as 0, so the note label is hidden.
      sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
      sqlQuery += " WHERE";
      sqlQuery += "     userfixed.id = " + savuserid;
      rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);
      // When the user row is missing, nothing on screen is cleared or reloaded and savmode keeps
      // its previous value.
      if (rsUserJoin != null) {
        //--- 利用者情報 -----------------------------
        txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2"));
        txtkana.setText(rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2"));
        if (rsUserJoin.getInt("noteflg") ==0) {
          lblnote.setVisible(false);
        } else {
          lblnote.setVisible(true);
        }
        savlevel = rsUserJoin.getInt("level") ;
        //----------------------------------------------------------
        //記録情報クリア
        //----------------------------------------------------------
        txtmemo1.setText("");
        txtmemo2.setText("");
        txtmemo3.setText("");
        for (int i=0; i<savmemoflgcnt; i++) {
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
        for (int i=0; i<5; i++) {
          savmemoid[i] = 0;
          savno[i] = 0;
          savprt[i] = 0;
          savprtdate[i] = 0;
          savprgname[i] = "";
          savmemoadddate[i] = "";
        }
        // *************************************************************************************************************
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
        // These are the defaults for a date without a header: savheadid 0 and mode add. Both are
        // replaced when a header row is found.
        savheadid = 0;
        savmode = "add";
        if (rsReportHeadJoin != null) {	// 記録ヘッダデータあり
          savheadid = rsReportHeadJoin.getInt("id") ;
          savmode = "mdy";
          //**************************************************************************************************
          //  読込対象　連絡帳
          //**************************************************************************************************
          sqlQuery = "";
          sqlQuery += " SELECT";
          sqlQuery += " *";
          sqlQuery += " FROM";
          sqlQuery += " reportmemotbl AS reportmemo";
          sqlQuery += " WHERE";
          // Only rows with code counsel belong to this screen; rows with other codes under the
          // same header are never read or written here.
          sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
          sqlQuery += " AND code = 'counsel'";
          sqlQuery += " ORDER BY";
          sqlQuery += " no";
          rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
          while (rsReportMemo != null) {
            // The row's no selects the slot: no 1 fills index 0 and screen row 1, and no 3 fills
            // row 3. Nos 4 and 5 fill only the saved arrays, and a no outside 1 to 5 throws, which
            // the catch block logs.
            int ix = rsReportMemo.getInt("no") - 1;
            savmemoid[ix] = rsReportMemo.getInt("id");
            savno[ix] = rsReportMemo.getInt("no");
            savprt[ix] = rsReportMemo.getInt("prt");
            savprtdate[ix] = rsReportMemo.getInt("prtdate");
            savprgname[ix] = rsReportMemo.getString("prgname");
            savmemoadddate[ix] = rsReportMemo.getString("adddate");

            switch (ix){
              case 0:
                txtmemo1.setText(rsReportMemo.getString("memo"));
                for (int i=0; i<savmemoflgcnt; i++) {
                  int ix1 = i + 1;
                  // For i = 0 the column read is flg01; for i = 9 it is flg10.
                  String flgno = "flg"+ fmt.format(ix1);
                  if (rsReportMemo.getInt(flgno)==0) {
                    chkmemoflg1[i].setSelected(false);
                    // Flag index 2 also drives the count combo: when the flag is set, the combo is
                    // shown and the stored cnt is selected; when it is clear, the combo is hidden.
                    if (i==2) {
                      cmbcnt1.setVisible(false);
                    }
                  } else {
                    chkmemoflg1[i].setSelected(true);
                    if (i==2) {
                      cmbcnt1.setVisible(true);
                      cmbcnt1.setSelectedItem(rsReportMemo.getInt("cnt"));
                    }
                  }
                }
                break;
              case 1:
                txtmemo2.setText(rsReportMemo.getString("memo"));
                for (int i=0; i<savmemoflgcnt; i++) {
                  int ix1 = i + 1;
                  String flgno = "flg"+ fmt.format(ix1);
                  if (rsReportMemo.getInt(flgno)==0) {
                    chkmemoflg2[i].setSelected(false);
                    if (i==2) {
                      cmbcnt2.setVisible(false);
                    }
                  } else {
                    chkmemoflg2[i].setSelected(true);
                    if (i==2) {
                      cmbcnt2.setVisible(true);
                      cmbcnt2.setSelectedItem(rsReportMemo.getInt("cnt"));
                    }
                  }
                }
                break;
              case 2:
                txtmemo3.setText(rsReportMemo.getString("memo"));
                for (int i=0; i<savmemoflgcnt; i++) {
                  int ix1 = i + 1;
                  String flgno = "flg"+ fmt.format(ix1);
                  if (rsReportMemo.getInt(flgno)==0) {
                    chkmemoflg3[i].setSelected(false);
                    if (i==2) {
                      cmbcnt3.setVisible(false);
                    }
                  } else {
                    chkmemoflg3[i].setSelected(true);
                    if (i==2) {
                      cmbcnt3.setVisible(true);
                      cmbcnt3.setSelectedItem(rsReportMemo.getInt("cnt"));
                    }
                  }
                }
                break;
            }
            // The loop ends when readNext returns null.
            rsReportMemo = dbReportMemo.readNext(programname);
          }
        }
      }
    } catch (Exception e) {
      // The log entry joins the program name, the position from the innermost stack frame, the
      // exception class and its message; the full trace also goes to standard error.
      StackTraceElement[] st = e.getStackTrace();
      String strLog = "";
      strLog  = programname + "=" + st[0].getLineNumber() + " ";
      strLog += e.getClass().getName() + ": ";
      strLog += e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
    } finally {
      dbUserJoin.closeDB(programname);       //ResultSetを閉じ、Jdbcとの接続を終了する
      dbReportHeadJoin.closeDB(programname);// ResultSetを閉じ、Jdbcとの接続を終了する
      dbReportMemo.closeDB(programname);       //ResultSetを閉じ、Jdbcとの接続を終了する
      cnSQLite.closeCN();
    }
  }

  //*****************************************************************
  //  共通処理
  //*****************************************************************
  private void setGroup() {

    // Applies savmode to the controls. Buttons are always enabled; add and mdy make the inputs
    // focusable and enable the combos; rtn disables the text fields, check boxes and combos.
    btnend.setEnabled(true);
    btnupt.setEnabled(true);
    btncan.setEnabled(true);

    if (savmode.equals("add") || savmode.equals("mdy")) {
      txtmemo1.setFocusable(true);
      txtmemo2.setFocusable(true);
      txtmemo3.setFocusable(true);
      for (int i=0; i<savmemoflgcnt; i++) {
        chkmemoflg1[i].setFocusable(true);
        chkmemoflg2[i].setFocusable(true);
        chkmemoflg3[i].setFocusable(true);
      }
      cmbcnt1.setEnabled(true);
      cmbcnt2.setEnabled(true);
      cmbcnt3.setEnabled(true);
    }

    if (savmode.equals("rtn")) {
      txtmemo1.setEnabled(false);
      txtmemo2.setEnabled(false);
      txtmemo3.setEnabled(false);
      for (int i=0; i<savmemoflgcnt; i++) {
        chkmemoflg1[i].setEnabled(false);
        chkmemoflg2[i].setEnabled(false);
        chkmemoflg3[i].setEnabled(false);
      }
      cmbcnt1.setEnabled(false);
      cmbcnt2.setEnabled(false);
      cmbcnt3.setEnabled(false);
      return;
    }
  }

  private boolean setRtnCode(ItemCheck lnkobj) {
    // Turns an ItemCheck result into a boolean, copying its error message to lblmsg on failure and
    // leaving lblmsg untouched on success.
    boolean rtncode = true;
    //  復帰コードの判定
    if (lnkobj.getRtncode()) {
      rtncode = true;
    } else {
      lblmsg.setText(lnkobj.getErrmsg());
      rtncode = false;
    }
    return rtncode;
  }

  private boolean chkmemo1() {
    // Row 1 is required: it must pass checkstring with limit 200, have at least one flag ticked,
    // and contain no @ in either width.
    lblmsg.setText("");

    // メモ1
    itemCheck = itemCheck.checkstring(txtmemo1.getText(),200,true,"備考１");        // 入力データのチェック
    if (!setRtnCode(itemCheck)) {
      return false;
    }
    int cnt = 0;
    for (int i=0; i<savmemoflgcnt; i++) {
      if (chkmemoflg1[i].isSelected()) {
        cnt += 1;
      }
    }
    if (cnt==0) {
      lblmsg.setText("備考１のチェックボックスを選択してください。");
      return false;
    }

    //"@"の存在チェック
    if (!chkString(txtmemo1.getText())){
      return false;
    }

    return true;
  }

  private boolean chkmemo2() {
    // Row 2 is optional. With text, it must pass the same checks as row 1; left empty, it must
    // have no flag ticked. For example, empty text with flag 0 ticked fails with the message that
    // a box is selected.
    lblmsg.setText("");

    // メモ2
    int cnt = 0;
    for (int i=0; i<savmemoflgcnt; i++) {
      if (chkmemoflg2[i].isSelected()) {
        cnt += 1;
      }
    }
    if (txtmemo2.getText().length() != 0) {
      itemCheck = itemCheck.checkstring(txtmemo2.getText(),200,false,"備考２");        // 入力データのチェック
      if (!setRtnCode(itemCheck)) {
        return false;
      }
      if (cnt==0) {
        lblmsg.setText("備考２のチェックボックスを選択してください。");
        return false;
      }
      //"@"の存在チェック
      if (!chkString(txtmemo2.getText())){
        return false;
      }
    } else {
      if (cnt!=0) {
        lblmsg.setText("備考２のチェックボックスが選択されています。");
        return false;
      }
    }
    return true;
  }

  private boolean chkmemo3() {
    // Row 3 follows the same rule as row 2: text needs at least one flag and no @, while empty
    // text must have every flag clear.
    lblmsg.setText("");

    // メモ3
    int cnt = 0;
    for (int i=0; i<savmemoflgcnt; i++) {
      if (chkmemoflg3[i].isSelected()) {
        cnt += 1;
      }
    }
    if (txtmemo3.getText().length() != 0) {
      itemCheck = itemCheck.checkstring(txtmemo3.getText(),200,false,"備考３");        // 入力データのチェック
      if (!setRtnCode(itemCheck)) {
        return false;
      }
      if (cnt==0) {
        lblmsg.setText("備考３のチェックボックスを選択してください。");
        return false;
      }
      //"@"の存在チェック
      if (!chkString(txtmemo3.getText())){
        return false;
      }
    } else {
      if (cnt!=0) {
        lblmsg.setText("備考３のチェックボックスが選択されています。");
        return false;
      }
    }
    return true;
  }

  //"@"の存在チェック
  private boolean chkString(String txtmemo){
    // Rejects both the ASCII @ and the full-width ＠ with the same message.
    int pos = txtmemo.indexOf("@");
    if (pos != -1){
      lblmsg.setText("備考に変更が必要な箇所があります。");
      return false;
    }
    pos = txtmemo.indexOf("＠");
    if (pos != -1){
      lblmsg.setText("備考に変更が必要な箇所があります。");
      return false;
    }
    return true;
  }

  private boolean chkItem() {
    //備考チェック
    if (!chkmemo1()) {
      txtmemo1.requestFocus();
      return false;
    }

    if (!chkmemo2()) {
      txtmemo2.requestFocus();
      return false;
    }

    if (!chkmemo3()) {
      txtmemo3.requestFocus();
      return false;
    }

    return true;

  }

  /**
  *******************************************************************************************************
  *
  * このメソッドの説明
  *******************************************************************************************************
  * dataProc	データ更新 *
  *******************************************************************************************************
  * @return boolean *
  *******************************************************************************************************
  */
  private boolean dataProc() {
    // Runs updateHead and then updateMemo with auto-commit off. A false result from either rolls
    // back and returns false, and an exception rolls back and is logged; the work is committed
    // only when both succeed.
    boolean rtncode = false;

    Date date = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    // One 17-digit timestamp, from year down to milliseconds, is shared by the header and every
    // memo row written in this save.
    String nowDate = dateFormat.format(date);

    try {
      // SQLite Open
      cnSQLite     = new CnSQLite();
      dbReportHead = new DbReportHead();
      dbReportMemo = new DbReportMemo();
      dbAccess     = new DbAccess();

      rsReportHead = null;
      rsReportMemo     = null;
      // *************************************************************************************************************
      cnSQLite.dataAutoCommit(false);

      // The header goes first because updateMemo needs savheadid, which an insert sets.
      rtncode = updateHead(nowDate);
      if (!rtncode) {
        cnSQLite.dataRollback();
        return rtncode;
      }

      rtncode = updateMemo(nowDate);
      if (!rtncode) {
        cnSQLite.dataRollback();
        return rtncode;
      }
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);
      rtncode = true;

    } catch (Exception e) {
      cnSQLite.dataRollback();
      StackTraceElement[] st = e.getStackTrace();
      String strLog = "";
      strLog  = programname + "=" + st[0].getLineNumber() + " ";
      strLog += e.getClass().getName() + ": ";
      strLog += e.getMessage();
      logWrite.logWrite(strLog);
      e.printStackTrace();
      rtncode = false;

    } finally {
      dbReportHead.closeDB(programname);// ResultSetを閉じ、Jdbcとの接続を終了する
      dbReportMemo.closeDB(programname);// ResultSetを閉じ、Jdbcとの接続を終了する
      dbAccess.closeDB(programname);    // ResultSetを閉じ、Jdbcとの接続を終了する
      cnSQLite.closeCN();
    }
    return rtncode;
  }

  /**
  *******************************************************************************************************
  *
  * このメソッドの説明
  *******************************************************************************************************
  * updateHead	記録ヘッダテーブルの更新 *
   * @throws SQLException
  *******************************************************************************************************
  * @return boolean *
  *******************************************************************************************************
  */

  private boolean updateHead(String nowDate) throws SQLException{

    // Inserts a header when savheadid is 0, with every measurement and flag zero except rstflg 1
    // and level taken from savlevel, then reads back its id. Otherwise it only touches the
    // existing header.
    boolean rtncode = false;

    if (savheadid == 0) {		// 記録ヘッダデータの追加
      dbReportHead.id = 0 ;
      dbReportHead.date = savdate;
      dbReportHead.userid = savuserid;
      dbReportHead.rstflg = 1;
      dbReportHead.stime = 0;
      dbReportHead.etime = 0;
      dbReportHead.timesetflg = 0;
      dbReportHead.level = savlevel;
      dbReportHead.kind = 0;
      dbReportHead.highblood1 = 0;
      dbReportHead.lowblood1 = 0;
      dbReportHead.vitalwarm1 = 0.0;
      dbReportHead.pulse1 = 0;
      dbReportHead.vitalflg = 0;
      dbReportHead.highblood2 = 0;
      dbReportHead.lowblood2 = 0;
      dbReportHead.vitalwarm2 = 0.0;
      dbReportHead.pulse2 = 0;
      dbReportHead.weight = 0.0;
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
      if (!rtncode) {
        return false;
      }
      // *************************************************************************************************************
      // **********************************************
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " id";
      sqlQuery += " FROM";
      sqlQuery += " reportheadtbl AS reporthead";
      sqlQuery += " WHERE";
      // last_insert_rowid() identifies the header just inserted, so this read must follow the
      // insert with no other insert in between; the id becomes savheadid for updateMemo and for
      // later saves.
      sqlQuery += " ROWID = last_insert_rowid()";
      rsReportHead = dbReportHead.readSequential(sqlQuery, programname);
      savheadid = rsReportHead.getInt("id") ;
    } else {		// 記録ヘッダデータの更新 *******************
      sqlQuery = "";
      sqlQuery += "UPDATE";
      sqlQuery += " reportheadtbl";
      sqlQuery += " SET";
      // For an existing header, only uptdate is rewritten with the save time.
      sqlQuery += " uptdate = '" + nowDate + "'";
      sqlQuery += " WHERE";
      sqlQuery += "     id = " + savheadid;
      rtncode = dbReportHead.dataUpdate(sqlQuery, programname);
      if (!rtncode) {
        return false;
      }
    }

    return true;
  }

  /**
  *******************************************************************************************************
  *
  * このメソッドの説明
  *******************************************************************************************************
  * updateMemo	連絡帳テーブルの更新 *
   * @throws SQLException
  *******************************************************************************************************
  * @return boolean *
  *******************************************************************************************************
  */

  private boolean updateMemo(String nowDate) throws SQLException{

    // Reads the header's counsel rows in no order and pairs screen slot i with the i-th row read.
    // For each of the three slots it chooses insert, update, delete or skip, then writes no values
    // renumbered in slot order.
    boolean rtncode = false;

    String wkmode = "";
    // wkflg and wkcnt are rebuilt for each slot. A flag is 1 only when its box is ticked, and cnt
    // is taken only from the combo when flag index 2 is ticked, otherwise it stays 0.
    int[] wkflg = new int[10];
    int wkcnt = 0;
    int wkmemoid = 0;
    int no = 0;
    // getOrDefault returns -1 for a slot without an existing row, which selects the insert path
    // below.
    HashMap<Integer, Integer> hashmemoid = new HashMap<>();
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " *";
    sqlQuery += " FROM";
    sqlQuery += " reportmemotbl AS reportmemo";
    sqlQuery += " WHERE";
    sqlQuery += "     headid = " + savheadid;
    sqlQuery += " AND code = 'counsel'";
    sqlQuery += " ORDER BY";
    sqlQuery += " no";
    rsReportMemo = dbReportMemo.readSequential(sqlQuery, programname);
    int ix = 0;
    while (rsReportMemo != null) {
      // Keys are the read positions 0, 1, 2 of the existing counsel rows for this header, in no
      // order. Screen slot i is paired with the i-th row read, the row whose no is i + 1 while the
      // nos run from 1 without a gap.
      hashmemoid.put(ix, rsReportMemo.getInt("id"));
      ix += 1;
      rsReportMemo = dbReportMemo.readNext(programname);
    }

    // Per slot: no existing row and empty text means skip; no row with text means insert; an
    // existing row with text means update; an existing row with empty text means delete.
    for (int i=0; i<3; i++) {
      for (int j=0; j<10; j++) {
        wkflg[j] = 0;
      }
      wkcnt = 0;
      dbReportMemo.code = "counsel";
      dbReportMemo.memo = "";
      switch (i){
        case 0:
          wkmemoid = hashmemoid.getOrDefault(i, -1);
          if (wkmemoid == -1){
            //INSERT
            if (txtmemo1.getText().length() == 0){
              // continue skips the write and leaves no unchanged, so a skipped slot does not use
              // up a number.
              continue;
            }else{
              dbReportMemo.memo = txtmemo1.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg1[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt1.getSelectedItem();
                  }
                }
              }
              wkmode = "add";
            }
          }else{
            if (txtmemo1.getText().length() != 0){
              //UPDATE
              dbReportMemo.memo = txtmemo1.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg1[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt1.getSelectedItem();
                  }
                }
              }
              wkmode = "mdy";
              // Reads the stored row so that prt, prtdate, prgname and adddate can be carried over
              // unchanged into the update.
              rsReportMemo = getReportMemo(wkmemoid);
            }else{
              //DELETE
              wkmode = "del";
            }
          }
          break;
        case 1:
          wkmemoid = hashmemoid.getOrDefault(i, -1);
          if (wkmemoid == -1){
            //INSERT
            if (txtmemo2.getText().length() == 0){
              continue;
            }else{
              dbReportMemo.memo = txtmemo2.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg2[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt2.getSelectedItem();
                  }
                }
              }
              wkmode = "add";
            }
          }else{
            if (txtmemo2.getText().length() != 0){
              //UPDATE
              dbReportMemo.memo = txtmemo2.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg2[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt2.getSelectedItem();
                  }
                }
              }
              wkmode = "mdy";
              rsReportMemo = getReportMemo(wkmemoid);
            }else{
              //DELETE
              wkmode = "del";
            }
          }
          break;
        case 2:
          wkmemoid = hashmemoid.getOrDefault(i, -1);
          if (wkmemoid == -1){
            //INSERT
            if (txtmemo3.getText().length() == 0){
              continue;
            }else{
              dbReportMemo.memo = txtmemo3.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg3[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt3.getSelectedItem();
                  }
                }
              }
              wkmode = "add";
            }
          }else{
            if (txtmemo3.getText().length() != 0){
              //UPDATE
              dbReportMemo.memo = txtmemo3.getText();
              for (int j=0; j<savmemoflgcnt; j++) {
                if (chkmemoflg3[j].isSelected()) {
                  wkflg[j] = 1;
                  if (j==2) {
                    wkcnt = (int)cmbcnt3.getSelectedItem();
                  }
                }
              }
              wkmode = "mdy";
              rsReportMemo = getReportMemo(wkmemoid);
            }else{
              //DELETE
              wkmode = "del";
            }
          }
          break;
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

      if (wkmode.equals("add")){
        // no counts every slot written, whether added, updated or deleted. For example, with no
        // rows yet, text in rows 1 and 3 and row 2 empty, row 1 is inserted with no 1, row 2 is
        // skipped, and row 3 is inserted with no 2, so the next load shows it in row 2.
        no += 1;
        dbReportMemo.id = 0 ;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        dbReportMemo.prt = 0;
        dbReportMemo.prtdate = 0;
        // New rows record Report1221 as prgname and start with prt and prtdate at 0.
        dbReportMemo.prgname = "Report1221";
        dbReportMemo.adddate = nowDate;
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";

        rtncode = dbReportMemo.dataInsert(programname);
        if (!rtncode) {
          return false;
        }
      }

      if (wkmode.equals("mdy")){
        no += 1;
        dbReportMemo.id = wkmemoid ;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        // Values from getReportMemo are kept, so an update changes only memo, flags, cnt, no and
        // uptdate.
        dbReportMemo.prt = rsReportMemo.getInt("prt");
        dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
        dbReportMemo.prgname = rsReportMemo.getString("prgname");
        dbReportMemo.adddate = rsReportMemo.getString("adddate");
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";

        rtncode = dbReportMemo.dataUpdate(programname);
        if (!rtncode) {
          return false;
        }
      }

      if (wkmode.equals("del")){
        // A deleted slot still advances no, so a later slot keeps its own position number.
        no += 1;
        dbReportMemo.id = wkmemoid ;
        dbReportMemo.headid = savheadid;
        dbReportMemo.no = no;
        dbReportMemo.prt = 0;
        dbReportMemo.prtdate = 0;
        dbReportMemo.prgname = "";
        dbReportMemo.adddate = nowDate;
        dbReportMemo.uptdate = nowDate;
        dbReportMemo.deldate = "";

        // The fields are filled as in the other modes before dataDelete; id carries wkmemoid, the
        // row chosen for removal.
        rtncode = dbReportMemo.dataDelete(programname);
        if (!rtncode) {
          return false;
        }
      }
    }
    return true;
  }

  private ResultSet getReportMemo(int pmemoid) {
    // Reads one memo row by id into rsReportMemo and also returns it; callers treat null as no
    // row.
    sqlQuery = "";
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
