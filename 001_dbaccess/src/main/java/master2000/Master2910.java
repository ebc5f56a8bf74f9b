/*
 * A modal dialog that shows the expiry date stored in the LIMIT row of cntltbl and lets the user
 * enter a password that changes it. At construction, setItem computes two month indexes from the
 * current date, builds the labels, and reads the stored date into the expiry label. The register
 * button passes the typed text and both indexes to three CommonArea checks in turn; the first that
 * returns 0 picks no limit, one month or one year, writes the row, and refreshes the label. Each
 * database method opens a fresh CnSQLite and DbCntl, keeps them in shared fields, and closes both
 * in its finally block.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;

//*****************************************************************************************
//   Master2910    有効期限登録
//*****************************************************************************************
public class Master2910 extends JDialog {
  private static final long serialVersionUID = 1L;
  //******************************************
  //  画面・項目　操作領域
  //******************************************
  //** 初期宣言 **************************************
  private final String prgname = "Pickup5Z10";          //プログラム名
  public static JFrame frame = null;
  private JPanel jPanel = null;
  private String  sqlQuery = null;
  private JButton btnend = null;
  private JButton btnpass = null;
  private JTextField txtpass = null;
  private JLabel lbllimit = null;
  private JLabel lblmax = null;
  private JLabel lblpass = null;
  private JLabel lblmail = null;
  private JLabel lblmsg = null;

  /**
   * Index for the current month, set in setItem and passed to every CommonArea password check; its
   * range is 0 to 23.
   */
  private int saveix1 = 0;
  /**
   * Index for the month one month ahead, computed the same way as saveix1 and passed alongside it.
   */
  private int saveix2 = 0;
  //** 初期宣言（DB） ********************************
  private CnSQLite  cnSQLite;
  /**
   * The database fields are replaced on every read or write, so only one database operation may
   * run at a time on this dialog.
   */
  private DbCntl    dbCntl;
  private ResultSet rsCntl;

  //** [コンストラクター] 初期化 ************************************
  public Master2910(JFrame f, String title, boolean model) {
    // The panel must be added before setItem, because setItem adds its components straight to the
    // jPanel field. With a modal owner, the final setVisible(true) blocks until the dialog is
    // hidden.
    super(f, title, model);
    this.setSize( 300, 280);
    this.setLocationRelativeTo(null);
    add(getJPanel(), null);
    setItem();
    setVisible(true);
  }

  //** [メインコンテナ] ************************************************
  private JPanel getJPanel() {
      if(jPanel == null){
          jPanel = new JPanel();
          jPanel.setBackground(new Color(255, 245, 245));
          jPanel.setPreferredSize(new Dimension(290, 270));
          // A null layout means every child is placed by the absolute bounds set on it.
          jPanel.setLayout(null);
      }
      return jPanel;
  }

  //** 戻るボタン ***************************************************
  private JButton getBtnend(){
    if(btnend == null){
      btnend = new JButton();
      btnend.setBounds(190, 10, 80, 30);
      btnend.setText("戻　る");
      btnend.setFocusable(false);
      btnend.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Hiding a modal dialog lets the constructor's setVisible(true) return; the dialog is
          // not disposed here.
          Master2910.this.setVisible(false);
        }
      });
    }
    return btnend;
  }

  //** 登録ボタン ***************************************************
  private JButton getBtnpass(){
    if(btnpass == null){
      btnpass = new JButton();
      btnpass.setBounds(20, 150, 250, 30);
      btnpass.setText("登　　　録");
      btnpass.setFocusable(false);
      btnpass.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String   wkpass;

          //** パスワード一致 *********************************
          wkpass = txtpass.getText();
          // Each check returns 0 on a match, and the checks run in order, so the first match wins
          // and the later checks are skipped. If none matches, nothing is written and both labels
          // keep their text.
          if (CommonArea.chkPass1(wkpass, saveix1, saveix2) == 0) {
            //Systemテーブル更新
            uprsCntl1();
            // The label is re-read from the table rather than set directly, so it shows what was
            // actually stored. If the write rolled back, it shows the old date.
            lblmax.setText(readCntl());
            lblmsg.setText("制限なし");
            return;
          }
          if (CommonArea.chkPass2(wkpass, saveix1, saveix2) == 0) {
            //Systemテーブル更新
            uprsCntl2();
            lblmax.setText(readCntl());
            lblmsg.setText("１か月");
            return;
          }
          if (CommonArea.chkPass3(wkpass, saveix1, saveix2) == 0) {
            //Systemテーブル更新
            uprsCntl3();
            lblmax.setText(readCntl());
            lblmsg.setText("１年");
            return;
          }
        }
      });

    }
    return btnpass;
  }

  //** 入力１ ***************************************************
  private JTextField getTxtpass(){
    if(txtpass == null){
      txtpass = new JTextField();
      txtpass.setBounds(20, 120, 250, 30);
      txtpass.setBackground(Color.white);
      txtpass.addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
          // The key code is read and discarded, so typing in the field has no effect until the
          // register button is pressed.
          e.getKeyCode();
        }
      });
    }
    return txtpass;
  }
  //** 初期設定 ***************************************************
  private void setItem(){
    int  yy = 0;
    int  mm = 0;
    int  dd = 0;
    Calendar nowDate = Calendar.getInstance();

    yy = nowDate.get(Calendar.YEAR);
    mm = nowDate.get(Calendar.MONTH) +1;
    dd = nowDate.get(Calendar.DATE );
    //当月の配列インデックスを求める
    saveix1 = (yy % 2) * 12 + mm - 1;
    //１か月後の配列インデックスを求める
    nowDate.set(yy, mm - 1 , dd);
    nowDate.add(Calendar.MONTH, 1);
    yy = nowDate.get(Calendar.YEAR);
    mm = nowDate.get(Calendar.MONTH) +1;
    dd = nowDate.get(Calendar.DATE );
    // For March 2025 the next month is April 2025, which gives 15. For December 2024 the next
    // month is January 2025, which gives 12, so the index moves into the other half of the range.
    saveix2 = (yy % 2) * 12 + mm - 1;

    lbllimit = new JLabel();
    lbllimit.setBounds(20, 50, 79, 29);
    lbllimit.setHorizontalAlignment(SwingConstants.CENTER);
    lbllimit.setBackground(new Color(230, 230, 230));
    lbllimit.setOpaque(true);
    lbllimit.setBorder(new LineBorder(Color.BLACK));
    lbllimit.setText("有効期限");

    lblmax = new JLabel();
    lblmax.setBounds(100, 50, 169, 29);
    lblmax.setHorizontalAlignment(SwingConstants.CENTER);
    lblmax.setBackground(new Color(230, 230, 230));
    lblmax.setOpaque(true);
    lblmax.setBorder(new LineBorder(Color.BLACK));
    lblmax.setText("");
    lblpass = new JLabel();
    lblpass.setBounds(20, 100, 249, 19);
    lblpass.setHorizontalAlignment(SwingConstants.CENTER);
    lblpass.setBackground(new Color(230, 230, 230));
    lblpass.setOpaque(true);
    lblpass.setBorder(new LineBorder(Color.BLACK));
    lblpass.setText("バスワード");
    lblmail = new JLabel();
    lblmail.setBounds(20, 200, 249, 29);
    lblmail.setHorizontalAlignment(SwingConstants.CENTER);
    lblmail.setBackground(new Color(255, 245, 245));
    lblmail.setOpaque(true);
    lblmail.setText("E_mail：info@contact.example");

    lblmsg = new JLabel();
    lblmsg.setBounds(20, 180, 300, 20);
    lblmsg.setForeground(Color.red);
    lblmsg.setText("");
    jPanel.add(lbllimit);
    jPanel.add(lblmax);
    jPanel.add(lblpass);
    jPanel.add(lblmail);
    jPanel.add(lblmsg);
    jPanel.add(getBtnend(), null);
    jPanel.add(getBtnpass(), null);
    jPanel.add(getTxtpass(), null);

    // This is the first read of the stored expiry, done only after every component has been added
    // to the panel.
    lblmax.setText(readCntl());
  }

  //** Systemテーブルより期限日取得 **
  private String readCntl() {
    // This stays null if an exception is thrown, so the label is then set to null and shows no
    // text.
    String maxymd = null;

    try {
      // 初期処理
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;
      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " *";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'LIMIT'";

      // SQLを実行しResultSetを取得
      rsCntl  =  dbCntl.readSequential(sqlQuery, prgname);

      // A null result set means no usable LIMIT row, and an error text is shown instead of a date.
      if (rsCntl != null) {
        // 期限日を取得
        String wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem01"), "KEY_PLACEHOLDER_");
        // The decrypted value must be a plain decimal number. Any other text makes parseInt throw,
        // which is caught below and leaves maxymd null.
        int    wkymd = Integer.parseInt(wkpass);
        int    wkmax = Integer.parseInt("32051203");
        // This value is the same one uprsCntl1 encrypts into the row, so a match means the
        // no-limit option was registered.
        if (wkymd == wkmax) {
          //制限なし
          maxymd = "期限設定なし";
        } else {
          // The number is split as yyyymmdd. For example, 20250314 gives 2025, 3 and 14, so the
          // label shows 2025年3月14日 with no zero padding.
          int wkyy = wkymd / 10000;
          int wkmm = (wkymd % 10000) / 100;
          int wkdd = wkymd % 100;
          maxymd = wkyy + "年" + wkmm + "月" + wkdd + "日";
        }
      } else {
        maxymd = "期限エラー";
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally{
      // Both handles are closed whether the read succeeded or failed.
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
    return maxymd;
  }

  //** Systemテーブル更新（制限なし) **
  private void uprsCntl1() {
    Date   date = new Date();
    // This gives a 17-digit timestamp down to milliseconds, such as 20250314093005123. It is used
    // as uptdate on both rows written below.
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);
    String txtnow = nowDate;

    try {
      // 初期処理
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;
      // Auto-commit is turned off so that the LIMIT row update and the ITEMKIND update commit
      // together or roll back together.
      cnSQLite.dataAutoCommit(false);

      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " *";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'LIMIT'";
      // SQLを実行しResultSetを取得
      rsCntl  =  dbCntl.readSequential(sqlQuery, prgname);

      //期限日データを制限なしに変更
      dbCntl.id    = rsCntl.getInt("id");
      dbCntl.code  = "LIMIT";
      dbCntl.no    = 0;
      dbCntl.name  = "限度";
      // The same sentinel is written to both stritem01 and stritem02, and readCntl compares only
      // stritem01 against it.
      dbCntl.stritem01   = DoCrypto.doEncrypt("32051203", "KEY_PLACEHOLDER_");
      dbCntl.stritem02   = DoCrypto.doEncrypt("32051203", "KEY_PLACEHOLDER_");
      dbCntl.stritem03   = rsCntl.getString("stritem03");
      dbCntl.stritem04   = "";
      dbCntl.stritem05   = "";
      dbCntl.stritem06   = "";
      dbCntl.stritem07   = "";
      dbCntl.stritem08   = "";
      dbCntl.stritem09   = "";
      dbCntl.stritem10   = "";
      dbCntl.stritem11   = "";
      dbCntl.stritem12   = "";
      dbCntl.stritem13   = "";
      dbCntl.stritem14   = "";
      dbCntl.stritem15   = "";
      dbCntl.intitem01   = 0;
      dbCntl.intitem02   = 0;
      dbCntl.intitem03   = 0;
      dbCntl.intitem04   = 0;
      dbCntl.intitem05   = 0;
      dbCntl.intitem06   = 0;
      dbCntl.intitem07   = 0;
      dbCntl.intitem08   = 0;
      dbCntl.intitem09   = 0;
      dbCntl.intitem10   = 0;
      dbCntl.decitem01   = 0;
      dbCntl.decitem02   = 0;
      dbCntl.decitem03   = 0;
      dbCntl.decitem04   = 0;
      dbCntl.decitem05   = 0;
      dbCntl.adddate     = rsCntl.getString("adddate");
      dbCntl.uptdate     = txtnow;
      dbCntl.deldate     = "";
      // This overload writes all fields set on dbCntl above for the given id. The overload below
      // instead runs a raw SQL statement.
      dbCntl.dataUpdate(prgname);

      //ITEMKINDの更新日時を更新 -------------------------------------------------------
      sqlQuery = "";
      sqlQuery += "UPDATE";
      sqlQuery += " cntltbl";
      sqlQuery += " SET";
      // ITEMKIND rows get the same timestamp as the LIMIT row, so both rows carry an identical
      // uptdate.
      sqlQuery += " uptdate = '" + txtnow + "'";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'ITEMKIND'";
      dbCntl.dataUpdate(sqlQuery, prgname);
      cnSQLite.dataCommit();
      // Auto-commit is switched back on only after a successful commit.
      cnSQLite.dataAutoCommit(true);

    } catch (Exception e) {
      e.printStackTrace();
      // Any failure in the read or either update undoes both updates, so the LIMIT row and
      // ITEMKIND rows stay consistent.
      cnSQLite.dataRollback();
    } finally{
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

  //** Systemテーブル更新（１か月) **
  private void uprsCntl2() {
    Date   date = new Date();
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);
    String txtnow = nowDate;
    int    yy = 0;
    int    mm = 0;
    int    dd = 0;
    int    wkmax;
    int    wkmid;
    Calendar today = Calendar.getInstance();

    //１か月後の期限日
    today.add(Calendar.MONTH, 1);
    // The expiry is one month from today minus one day. For example, 2025-03-14 plus one month is
    // 2025-04-14, and minus one day is 2025-04-13, so wkmax is 20250413.
    today.add(Calendar.DATE,-1);
    yy = today.get(Calendar.YEAR);
    mm = today.get(Calendar.MONTH) +1;
    dd = today.get(Calendar.DATE );
    // Packing the date as yyyy * 10000 + mm * 100 + dd gives the same yyyymmdd form that readCntl
    // splits back apart.
    wkmax = yy * 10000 + mm * 100 + dd;
    //期限日の７日前
    today.add(Calendar.DATE,-7);
    yy = today.get(Calendar.YEAR);
    mm = today.get(Calendar.MONTH) +1;
    dd = today.get(Calendar.DATE );
    wkmid = yy * 10000 + mm * 100 + dd;

    try {
      // 初期処理
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;
      cnSQLite.dataAutoCommit(false);

      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " *";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'LIMIT'";
      // SQLを実行しResultSetを取得
      rsCntl  =  dbCntl.readSequential(sqlQuery, prgname);

      //期限日データを１か月後の期限日に変更
      dbCntl.id    = rsCntl.getInt("id");
      dbCntl.code  = "LIMIT";
      dbCntl.no    = 0;
      dbCntl.name  = "限度";
      // stritem01 holds the expiry read by readCntl. stritem02 holds the date seven days earlier;
      // it is written here, but nothing in this dialog reads it.
      dbCntl.stritem01   = DoCrypto.doEncrypt(Integer.toString(wkmax), "KEY_PLACEHOLDER_");
      dbCntl.stritem02   = DoCrypto.doEncrypt(Integer.toString(wkmid), "KEY_PLACEHOLDER_");
      dbCntl.stritem03   = rsCntl.getString("stritem03");
      dbCntl.stritem04   = "";
      dbCntl.stritem05   = "";
      dbCntl.stritem06   = "";
      dbCntl.stritem07   = "";
      dbCntl.stritem08   = "";
      dbCntl.stritem09   = "";
      dbCntl.stritem10   = "";
      dbCntl.stritem11   = "";
      dbCntl.stritem12   = "";
      dbCntl.stritem13   = "";
      dbCntl.stritem14   = "";
      dbCntl.stritem15   = "";
      dbCntl.intitem01   = 0;
      dbCntl.intitem02   = 0;
      dbCntl.intitem03   = 0;
      dbCntl.intitem04   = 0;
      dbCntl.intitem05   = 0;
      dbCntl.intitem06   = 0;
      dbCntl.intitem07   = 0;
      dbCntl.intitem08   = 0;
      dbCntl.intitem09   = 0;
      dbCntl.intitem10   = 0;
      dbCntl.decitem01   = 0;
      dbCntl.decitem02   = 0;
      dbCntl.decitem03   = 0;
      dbCntl.decitem04   = 0;
      dbCntl.decitem05   = 0;
      dbCntl.adddate     = rsCntl.getString("adddate");
      dbCntl.uptdate     = txtnow;
      dbCntl.deldate     = "";
      dbCntl.dataUpdate(prgname);

      //ITEMKINDの更新日時を更新 -------------------------------------------------------
      sqlQuery = "";
      sqlQuery += "UPDATE";
      sqlQuery += " cntltbl";
      sqlQuery += " SET";
      sqlQuery += " uptdate = '" + txtnow + "'";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'ITEMKIND'";
      dbCntl.dataUpdate(sqlQuery, prgname);
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);

    } catch (Exception e) {
      e.printStackTrace();
      cnSQLite.dataRollback();
    } finally{
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }
  //** Systemテーブル更新（１年) **
  private void uprsCntl3() {
    Date   date = new Date();
    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    String nowDate = fmt.format(date);
    String txtnow = nowDate;
    int    yy = 0;
    int    mm = 0;
    int    dd = 0;
    int    wkmax;
    int    wkmid;
    Calendar today = Calendar.getInstance();

    //１年後の期限日
    today.add(Calendar.YEAR, 1);
    // The expiry is one year from today minus one day. For example, 2025-03-14 becomes 2026-03-14
    // and then 2026-03-13, so wkmax is 20260313. From February 29, Calendar first moves to
    // February 28 and then to February 27.
    today.add(Calendar.DATE,-1);
    yy = today.get(Calendar.YEAR);
    mm = today.get(Calendar.MONTH) +1;
    dd = today.get(Calendar.DATE );
    wkmax = yy * 10000 + mm * 100 + dd;
    //期限日の７日前
    today.add(Calendar.DATE,-7);
    yy = today.get(Calendar.YEAR);
    mm = today.get(Calendar.MONTH) +1;
    dd = today.get(Calendar.DATE );
    wkmid = yy * 10000 + mm * 100 + dd;

    try {
      // 初期処理
      cnSQLite = new CnSQLite();
      dbCntl = new DbCntl();
      rsCntl = null;
      cnSQLite.dataAutoCommit(false);

      sqlQuery = "";
      sqlQuery += " SELECT";
      sqlQuery += " *";
      sqlQuery += " FROM";
      sqlQuery += " cntltbl AS cntl";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'LIMIT'";
      // SQLを実行しResultSetを取得
      rsCntl  =  dbCntl.readSequential(sqlQuery, prgname);

      //期限日データを１年後の期限日に変更
      dbCntl.id    = rsCntl.getInt("id");
      dbCntl.code  = "LIMIT";
      dbCntl.no    = 0;
      dbCntl.name  = "限度";
      dbCntl.stritem01   = DoCrypto.doEncrypt(Integer.toString(wkmax), "KEY_PLACEHOLDER_");
      dbCntl.stritem02   = DoCrypto.doEncrypt(Integer.toString(wkmid), "KEY_PLACEHOLDER_");
      dbCntl.stritem03   = rsCntl.getString("stritem03");
      dbCntl.stritem04   = "";
      dbCntl.stritem05   = "";
      dbCntl.stritem06   = "";
      dbCntl.stritem07   = "";
      dbCntl.stritem08   = "";
      dbCntl.stritem09   = "";
      dbCntl.stritem10   = "";
      dbCntl.stritem11   = "";
      dbCntl.stritem12   = "";
      dbCntl.stritem13   = "";
      dbCntl.stritem14   = "";
      dbCntl.stritem15   = "";
      dbCntl.intitem01   = 0;
      dbCntl.intitem02   = 0;
      dbCntl.intitem03   = 0;
      dbCntl.intitem04   = 0;
      dbCntl.intitem05   = 0;
      dbCntl.intitem06   = 0;
      dbCntl.intitem07   = 0;
      dbCntl.intitem08   = 0;
      dbCntl.intitem09   = 0;
      dbCntl.intitem10   = 0;
      dbCntl.decitem01   = 0;
      dbCntl.decitem02   = 0;
      dbCntl.decitem03   = 0;
      dbCntl.decitem04   = 0;
      dbCntl.decitem05   = 0;
      dbCntl.adddate     = rsCntl.getString("adddate");
      dbCntl.uptdate     = txtnow;
      dbCntl.deldate     = "";
      dbCntl.dataUpdate(prgname);

      //ITEMKINDの更新日時を更新 _____________________
      sqlQuery = "";
      sqlQuery += "UPDATE";
      sqlQuery += " cntltbl";
      sqlQuery += " SET";
      sqlQuery += " uptdate = '" + txtnow + "'";
      sqlQuery += " WHERE";
      sqlQuery += " code = 'ITEMKIND'";
      dbCntl.dataUpdate(sqlQuery, prgname);
      cnSQLite.dataCommit();
      cnSQLite.dataAutoCommit(true);

    } catch (Exception e) {
      e.printStackTrace();
      cnSQLite.dataRollback();
    } finally{
      dbCntl.closeDB(prgname);
      cnSQLite.closeCN();
    }
  }

//** Systemテーブル更新（期限データ初期化) **
private void uprsCntl4() {
  // This uses a fixed timestamp string instead of the clock, so both rows get that value as
  // uptdate.
  String txtnow = "20230916101951249";

  try {
    // 初期処理
    cnSQLite = new CnSQLite();
    dbCntl = new DbCntl();
    rsCntl = null;
    cnSQLite.dataAutoCommit(false);

    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " *";
    sqlQuery += " FROM";
    sqlQuery += " cntltbl AS cntl";
    sqlQuery += " WHERE";
    sqlQuery += " code = 'LIMIT'";
    // SQLを実行しResultSetを取得
    rsCntl  =  dbCntl.readSequential(sqlQuery, prgname);

    //期限日データを空にする
    dbCntl.id    = rsCntl.getInt("id");
    dbCntl.code  = "LIMIT";
    dbCntl.no    = 0;
    dbCntl.name  = "限度";
    // Unlike the three methods above, this one clears stritem03 and writes blank, unencrypted
    // values into stritem01 and stritem02.
    dbCntl.stritem01   = "";
    dbCntl.stritem02   = "";
    dbCntl.stritem03   = "";
    dbCntl.stritem04   = "";
    dbCntl.stritem05   = "";
    dbCntl.stritem06   = "";
    dbCntl.stritem07   = "";
    dbCntl.stritem08   = "";
    dbCntl.stritem09   = "";
    dbCntl.stritem10   = "";
    dbCntl.stritem11   = "";
    dbCntl.stritem12   = "";
    dbCntl.stritem13   = "";
    dbCntl.stritem14   = "";
    dbCntl.stritem15   = "";
    dbCntl.intitem01   = 0;
    dbCntl.intitem02   = 0;
    dbCntl.intitem03   = 0;
    dbCntl.intitem04   = 0;
    dbCntl.intitem05   = 0;
    dbCntl.intitem06   = 0;
    dbCntl.intitem07   = 0;
    dbCntl.intitem08   = 0;
    dbCntl.intitem09   = 0;
    dbCntl.intitem10   = 0;
    dbCntl.decitem01   = 0;
    dbCntl.decitem02   = 0;
    dbCntl.decitem03   = 0;
    dbCntl.decitem04   = 0;
    dbCntl.decitem05   = 0;
    dbCntl.adddate     = rsCntl.getString("adddate");
    dbCntl.uptdate     = txtnow;
    dbCntl.deldate     = "";
    dbCntl.dataUpdate(prgname);

    //ITEMKINDの更新日時を更新 _____________________
    sqlQuery = "";
    sqlQuery += "UPDATE";
    sqlQuery += " cntltbl";
    sqlQuery += " SET";
    sqlQuery += " uptdate = '" + txtnow + "'";
    sqlQuery += " WHERE";
    sqlQuery += " code = 'ITEMKIND'";
    // This uses the same transaction pattern as the other update methods: both statements commit
    // together, or the catch block rolls them back.
    dbCntl.dataUpdate(sqlQuery, prgname);
    cnSQLite.dataCommit();
    cnSQLite.dataAutoCommit(true);

  } catch (Exception e) {
    e.printStackTrace();
    cnSQLite.dataRollback();
  } finally{
    dbCntl.closeDB(prgname);
    cnSQLite.closeCN();
  }
}


//** privateメソッド終了 ********************************
}
