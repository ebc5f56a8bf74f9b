package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancelJoin;
import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupHeadJoin;
import dbaccess.DbPickupJoin;
import dbaccess.DbRoute;
import dbaccess.DbTransfer;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupErrorSet;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimeCalc;

public class Pickup1121 extends JDialog {
  private static final long serialVersionUID = 1L;
  private final String programname = "Pickup1120";
  
  public JFrame frame = null;
  private JDialog jDialog = null;
  private JPanel jPanel = null;
  
  private String sqlQuery = "";
  
  private JButton btnend = null;
  private JButton btnupt = null;
  private JButton btncan = null;
  private JButton btndel = null;
  private JButton btndsp = null;
  private JButton btncopy = null;
  
  private ButtonGroup grppickup = null;
  private String datamode = "";
  
  // 選択されたコース
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  private String[] cname1 = {"車輌","運転","添乗","出発","到着"};
  private String[][] rowData1 = {{"","","","",""}};
  private ArrayList<Integer> tbl1carid = new ArrayList<Integer>(); // 車輌ID
  private ArrayList<String> tbl1carname = new ArrayList<String>(); // 車輌名
  private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>(); // カウント
  private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup4 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup5 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>(); // 運転ID
  private ArrayList<String> tbl1drivername = new ArrayList<String>(); // 運転者名
  private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>(); // 添乗ID
  private ArrayList<String> tbl1escortname = new ArrayList<String>(); // 添乗者名
  private ArrayList<Integer> tbl1escort = new ArrayList<Integer>(); // 添乗
  private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>(); // 確定
  private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();
  
  // 送迎予定
  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private String[] cname2 = {"便","運転","添乗","出発","到着"};
  private String[][] rowData2 = {{"","","","",""}};
  private ArrayList<Integer> tbl2pickup = new ArrayList<Integer>();
  private ArrayList<Integer> tbl2driverid = new ArrayList<Integer>();
  private ArrayList<Integer> tbl2escortid = new ArrayList<Integer>();
  private ArrayList<String> tbl2drivername = new ArrayList<String>();
  private ArrayList<String> tbl2escortname = new ArrayList<String>();
  private ArrayList<Integer> tbl2stime = new ArrayList<Integer>();
  private ArrayList<Integer> tbl2etime = new ArrayList<Integer>();
  
  // 利用者一覧
  private JTable jTable3 = null;
  private JScrollPane jScrollPane3 = null;
  private DefaultTableModel model3;
  private String[] cname3 = {"時間","利用者","介護","住所","利用","上","下","移動"};
  private String[][] rowData3 = {{"","","","","","","",""}};
  private int tbl3stime = 0;
  private int tbl3etime = 0;
  private ArrayList<Integer> tbl3carid = new ArrayList<Integer>();        // 車輌
  private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();       // 便
  private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();       // 利用者番号
  private ArrayList<String> tbl3username = new ArrayList<String>();       // 利用者名
  private ArrayList<String> tbl3userkana = new ArrayList<String>();       // 利用者カナ
  private ArrayList<String> tbl3usercity = new ArrayList<String>();       // 市内区分
  private ArrayList<String> tbl3useraddr = new ArrayList<String>();       // 利用者住所
  private ArrayList<Integer> tbl3time = new ArrayList<Integer>();         // 利用時間
  private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();  // 乗時間
  private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();  // 降時間
  private ArrayList<String> tbl3level = new ArrayList<String>();           // 要介護度
  private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();     // サービス時間(分)
  private ArrayList<Boolean> tbl3exists = new ArrayList<Boolean>();       // 存在フラグ
  private ArrayList<Integer> tbl3code = new ArrayList<Integer>();         // 相乗り区分
  private ArrayList<String> tbl3carname = new ArrayList<String>();        // 相乗り車種
  private ArrayList<Integer> tbl3mode = new ArrayList<Integer>();         // 未送迎処理区分(0:未接続　2:迎　9:迎降)
  
  // 再配置可能な利用者
  private JTable jTable4 = null;
  private JScrollPane jScrollPane4 = null;
  private DefaultTableModel model4;
  private String[] cname4 = {"移動","利用者","介護","住所","利用","車輌","便"};
  private String[][] rowData4 = {{"","","","","","",""}};
  private ArrayList<Integer> tbl4pickup = new ArrayList<Integer>();       // 便
  private ArrayList<Integer> tbl4userid = new ArrayList<Integer>();       // 利用者番号
  private ArrayList<String> tbl4username = new ArrayList<String>();       // 利用者名
  private ArrayList<String> tbl4userkana = new ArrayList<String>();       // 利用者カナ
  private ArrayList<String> tbl4usercity = new ArrayList<String>();       // 市内区分
  private ArrayList<String> tbl4useraddr = new ArrayList<String>();       // 利用者住所
  private ArrayList<Integer> tbl4time = new ArrayList<Integer>();         // 利用時間
  private ArrayList<Integer> tbl4meetgetting = new ArrayList<Integer>();  // 乗時間
  private ArrayList<Integer> tbl4sendgetting = new ArrayList<Integer>();  // 降時間
  private ArrayList<String> tbl4level = new ArrayList<String>();           // 要介護度
  private ArrayList<Integer> tbl4servtime = new ArrayList<Integer>();     // サービス時間(分)
  private ArrayList<Boolean> tbl4exists = new ArrayList<Boolean>();       // 存在フラグ
  private ArrayList<Integer> tbl4code = new ArrayList<Integer>();         // 相乗り区分
  private ArrayList<String> tbl4carname = new ArrayList<String>();        // 相乗り車種

  // 未接続の利用者
  private JTable jTable5 = null;
  private JScrollPane jScrollPane5 = null;
  private DefaultTableModel model5;
  private String[] cname5 = {"利用者","介護","住所","利用"};
  private String[][] rowData5 = {{"","","",""}};
  private ArrayList<Integer> tbl5userid = new ArrayList<Integer>();       // 利用者番号
  private ArrayList<String> tbl5username = new ArrayList<String>();       // 利用者名
  private ArrayList<String> tbl5userkana = new ArrayList<String>();       // 利用者カナ
  private ArrayList<String> tbl5usercity = new ArrayList<String>();       // 市内区分
  private ArrayList<String> tbl5useraddr = new ArrayList<String>();       // 利用者住所
  private ArrayList<String> tbl5level = new ArrayList<String>();           // 要介護度
  private ArrayList<Integer> tbl5servtime = new ArrayList<Integer>();     // サービス時間(分)

  // 除外利用者
  private JTable jTable6 = null;
  private JScrollPane jScrollPane6 = null;
  private DefaultTableModel model6;
  private String[] cname6 = {"利用者","介護","住所","利用"};
  private String[][] rowData6 = {{"","","","",""}};
  private ArrayList<Integer> tbl6userid = new ArrayList<Integer>();       // 利用者番号
  private ArrayList<String> tbl6username = new ArrayList<String>();       // 利用者名
  private ArrayList<String> tbl6userkana = new ArrayList<String>();       // 利用者カナ
  private ArrayList<String> tbl6usercity = new ArrayList<String>();       // 市内区分
  private ArrayList<String> tbl6useraddr = new ArrayList<String>();       // 利用者住所
  private ArrayList<String> tbl6level = new ArrayList<String>();           // 要介護度
  private ArrayList<Integer> tbl6servtime = new ArrayList<Integer>();     // サービス時間(分)

  // エラー情報
  private JTable jTable7 = null;
  private JScrollPane jScrollPane7 = null;
  private DefaultTableModel model7;
  private String[] cname7 = {"内容","詳細"};
  private String[][] rowData7 = {{"",""}};
  
  private int rowNo;
  private int colNo;
  
  private JTextField txtdate = null;
  
  private JTextField txtstime = null;
  private JTextField txtetime = null;
  private JCheckBox chkinpflg = null;
  
  private JToggleButton[] tglpickup;
  
  private JLabel lblstime = null;
  private JLabel lbletime = null;
  private JLabel lblnone = null;
  
  private JLabel lbladd = null;
  private JLabel lblcan = null;

  private JLabel lblmsg = null;
  
  private int savdate = 0;
  private int savweek = 0;
  private String fmtdate = "";
  private int savkind = 0;
  private int savix = 0;
  private int sav1row = 0;
  private int savkubun = 0;
  private int savmove = 0;
  private int savusertime = 0;
  
  // 利用者情報保存変数
  private String[] savname;
  private int[] savstart;
  private int[] savtime;
  private int[] savpickup;
  
  private int savcarid = 0;
  private int savstime = 0;
  private int savetime = 0;
  
  private int savdelheadid = 0;
  private int savaddheadid = 0;
  
  private JMenuItem[] viewitem = null;

  private JPopupMenu popup = null;
  
  
  private CnSQLite cnSQLite;
  private DbCntl dbCntl;
  private DbCarsJoin dbCarsJoin;
  private DbPickupHeadJoin dbPickupHeadJoin;
  private DbPickupJoin dbPickupJoin;
  private DbPickupHead dbPickupHead;
  private DbPickupBody dbPickupBody;
  private DbPickup dbPickup;
  private DbCancelJoin dbCancelJoin;
  private DbUserFixed dbUserFixed;
  private DbTransfer dbTransfer;
  private DbRoute dbRoute;

  private ResultSet rsCarsJoin;
  private ResultSet rsPickupHeadJoin;
  private ResultSet rsPickupJoin;
  private ResultSet rsPickupHead;
  private ResultSet rsPickup;
  private ResultSet rsCancelJoin;
  private ResultSet rsUserFixed;
  private ResultSet rsTransfer;
  private ResultSet rsRoute;

  // Classインスタンス作成
  private LogWrite logWrite = new LogWrite();
  private Pickup1122 pickup1122 = new Pickup1122();
  private PickupErrorSet pickupErrorSet = new PickupErrorSet();
  private SetDate setDate = new SetDate();
  private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();
  private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();
  private TimeCalc timeCalc = new TimeCalc();
  private SetTime setTime = new SetTime();
  /**
   * Pads to two digits, for example 5 becomes "05" and 12 stays "12".
   */
  private DecimalFormat fmt = new DecimalFormat("00");
 
  /**
   * With model set to true, setVisible(true) at the end blocks until the dialog is hidden, so the
   * constructor returns only after the user leaves this screen. lnkdate is kept in savdate and is
   * the date every reload and error check uses.
   */
  public Pickup1121(JDialog d, String title, boolean model, int lnkdate) {
    super(d, title, model);
    savdate = lnkdate;
    setSize(new Dimension(1520, 910));
    setLocationRelativeTo(null); 
    add(getJPanel(), null);
    // ダイアログの初期化
    setItem();
    // ダイアログを表示
    setVisible(true);
  }

  // jPanel
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(240, 255, 240));
      jPanel.setPreferredSize(new Dimension(141, 770));
      // With a null layout every component is placed with setBounds, so all positions are absolute
      // pixels inside the 1520x910 dialog.
      jPanel.setLayout(null);
    }
    return jPanel;
  }

  private JButton getBtnend() {
    if (btnend == null) {
      btnend = new JButton();
      btnend.setBounds(1410, 10, 80, 30);
      btnend.setText("戻る");
      btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
      // The button never takes keyboard focus, so clicking it leaves focus on the table or text
      // field being edited.
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e){
          // ダイアログを終了
          setVisible(false);
        }
      });
    }
    return btnend;
  }
  
  private JButton getBtnupt() {
    if (btnupt == null) {
      btnupt = new JButton();
      btnupt.setBounds(940, 50, 79, 30);
      btnupt.setText("更新");
      btnupt.setFont(new Font("Monospaced", Font.BOLD, 12));
      btnupt.setFocusable(false);
      btnupt.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) {
          int rtn = 0;
          lblmsg.setText("");
          // In add mode with no users left on the course, saving removes the chosen car's trip
          // data, so the user must confirm that first.
          if (datamode.equals("add") && tbl3userid.size() == 0) {
            String msg = "送迎の利用者が登録されていません。" + CommonArea.crlf
                + "指定の車輌の便データを削除しますか。";
            rtn = JOptionPane.showConfirmDialog(null, msg, "確認", 
                JOptionPane.YES_NO_OPTION);
            // showConfirmDialog returns 0 for Yes, 1 for No and -1 when the box is closed, so
            // anything but Yes abandons the save.
            if (rtn != 0) {
              // キャンセル時
              return;
            }
          }
          // A failed update leaves the screen and its unsaved edits as they are; only a successful
          // one reloads everything from the database.
          if (pickupUpdate()) {
            // 画面初期化
            clrTable1();
            clrTable2();
            clrTable3();
            clrTable4();
            clrTable5();
            clrTable6();
            rmvTable1();
            rmvTable2();
            rmvTable3();
            rmvTable4();
            rmvTable5();
            rmvTable6();
            rmvTable7();
            // After the reload no course row is selected (-1) and no car is chosen (0).
            sav1row = -1;
            savcarid = 0;

            // 車3テーブルデータ取得表示
            getCars();
            // 利用者一覧
            getUser();
            // エラー情報
            String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
            // Each entry must read "content,detail" with text after the first comma. split drops
            // trailing empty fields, so an entry without that text leaves errmsg[1] out of range,
            // and any further comma cuts the detail short.
            for (int i = 0; i < errdetail.length; i++) {
              String[] errmsg = errdetail[i].split(",");
              model7.addRow(new Object[]{errmsg[0], errmsg[1]});
            }
            
            // The start time and the confirm flag are locked because no course row is selected any
            // more.
            txtstime.setFocusable(false);
            chkinpflg.setSelected(false);
            chkinpflg.setEnabled(false);
            
            btnend.setEnabled(true);
            // Right after a reload there is nothing to save or discard, so only back and delete
            // stay enabled.
            btnupt.setEnabled(false);
            btncan.setEnabled(false);
            btndel.setEnabled(true);
            lblmsg.setText("更新しました。");
          }
        }
      });
    }
    return btnupt;
  }

  private JButton getBtncan() {
    if (btncan == null) {
      btncan = new JButton();
      btncan.setBounds(1020, 50, 79, 30);
      btncan.setText("取消");
      btncan.setFont(new Font("Monospaced", Font.BOLD, 12));
      btncan.setForeground(new Color(255, 0, 0));
      btncan.setFocusable(false);
      // Cancel writes nothing to the database; it discards the edits by reloading the date from
      // the stored data.
      btncan.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // 画面初期化
          clrTable1();
          clrTable2();
          clrTable3();
          clrTable4();
          clrTable5();
          clrTable6();
          rmvTable1();
          rmvTable2();
          rmvTable3();
          rmvTable4();
          rmvTable5();
          rmvTable6();
          rmvTable7();
          // Unlike the update path, savcarid is not reset here, so the previously chosen car id is
          // kept.
          sav1row = -1;

          // 車3テーブルデータ取得表示
          getCars();
          // 利用者一覧
          getUser();
          // エラー情報
          String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
          for (int i = 0; i < errdetail.length; i++) {
            String[] errmsg = errdetail[i].split(",");
            model7.addRow(new Object[]{errmsg[0], errmsg[1]});
          }

          btnend.setEnabled(true);
          btnupt.setEnabled(false);
          btncan.setEnabled(false);
          btndel.setEnabled(true);
          lblmsg.setText("取消しました。");
        }
      });
    }
    return btncan;
  }

  private JButton getBtndel() {
    if (btndel == null) {
      btndel = new JButton();
      btndel.setBounds(20, 830, 79, 30);
      btndel.setText("削除"); 
      btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
      btndel.setBackground(new Color(255, 0, 0));
      btndel.setForeground(new Color(255, 255, 255));
      btndel.setFocusable(false);
      btndel.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) { 
          lblmsg.setText("");
          // Deletion covers the whole date held in savdate, not only the selected car.
          String msg = "設定日付の送迎データを削除します。";
          int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", 
              JOptionPane.YES_NO_OPTION);
          // Any answer but Yes, including closing the box, leaves the data untouched.
          if (rtn != 0) {
            // キャンセル時
            return;
          }
          // A failed delete leaves the screen unchanged; only success triggers the reload.
          if (dataDelete()) {
            // 画面初期化
            clrTable1();
            clrTable2();
            clrTable3();
            clrTable4();
            clrTable5();
            clrTable6();
            rmvTable1();
            rmvTable2();
            rmvTable3();
            rmvTable4();
            rmvTable5();
            rmvTable6();
            rmvTable7();
            sav1row = -1;

            // 車3テーブルデータ取得表示
            getCars();
            // 利用者一覧
            getUser();
            // エラー情報
            String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
            for (int i = 0; i < errdetail.length; i++) {
              String[] errmsg = errdetail[i].split(",");
              model7.addRow(new Object[]{errmsg[0], errmsg[1]});
            }

            btnend.setEnabled(true);
            btnupt.setEnabled(false);
            btncan.setEnabled(false);
            btndel.setEnabled(true);
            // The success message is the same one the update button shows.
            lblmsg.setText("更新しました。");
          }
        }
      });
    }
    return btndel;
  }

  private JButton getBtndsp() {
    if (btndsp == null) {
      btndsp = new JButton();
      btndsp.setBounds(200, 830, 79, 30);
      btndsp.setText("照会");
      btndsp.setFont(new Font("Monospaced", Font.BOLD, 12));
      btndsp.setFocusable(false);
      btndsp.addActionListener(new java.awt.event.ActionListener() { 
        public void actionPerformed(java.awt.event.ActionEvent e) {
          lblmsg.setText("");
          // Opens the query screen for the same date; being modal, it blocks here until it is
          // closed.
          new Pickup1210(jDialog, "送迎内容照会(Pickup1210)", true, savdate);
        }
      });
    }
    return btndsp;
  }

}
