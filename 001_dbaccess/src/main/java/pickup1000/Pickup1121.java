/*
 * Shows a modal Swing dialog for building one day's vehicle schedule: the user picks a trip kind
 * with the top toggles, picks a car in the car table, then orders, times and moves passengers
 * before saving. The car, trip, passenger, candidate and two cancellation tables each sit on
 * parallel ArrayLists that must stay index-aligned with their table model. clrTableN empties the
 * lists, rmvTableN empties the model rows, and setTableN redraws the model from the lists. The
 * current kind, car row and car id live in savkind, sav1row and savcarid and steer every query.
 * Saving writes the head row, body rows and travel times, then runs a day-wide time adjustment,
 * all in one SQLite transaction.
 */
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupDriverSelect;
import subroutine.PickupErrorSet;
import subroutine.PickupEscortSelect;
import subroutine.PickupTimeSetFix;
import subroutine.PickupTimeSetVar;
import subroutine.SetDate;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;

public class Pickup1121 extends JDialog {
  private static final long serialVersionUID = 1L;
  private final String programname = "Pickup1120";
  
  public JFrame frame = null;
  private JDialog jDialog = null;
  private JPanel jPanel = null;
  
  /**
   * Shared by every query method. Each one resets it to an empty string before appending clauses,
   * and numbers are concatenated straight into the text. A helper called in the middle of another
   * method's work replaces it, so a statement must be issued before the next helper runs.
   */
  private String sqlQuery = "";
  
  private JButton btnend = null;
  private JButton btnupt = null;
  private JButton btncan = null;
  private JButton btndel = null;
  private JButton btndsp = null;
  private JButton btncopy = null;
  
  private ButtonGroup grppickup = null;
  /**
   * getPickup sets it to "add" before reading and switches it to "mdy" once any passenger row is
   * read. The update button asks for confirmation only when it is "add" and the passenger list is
   * empty, because saving then deletes this car's head and body rows for the trip kind.
   */
  private String datamode = "";
  
  // 選択されたコース
  private JTable jTable1 = null;
  private JScrollPane jScrollPane1 = null;
  private DefaultTableModel model1;
  private String[] cname1 = {"車輌","運転","添乗","出発","到着"};
  /**
   * Each table model is built with one blank row from its rowDataN array; setItem calls rmvTableN
   * right after adding the scroll pane, so every table starts empty.
   */
  private String[][] rowData1 = {{"","","","",""}};
  /**
   * The tbl1* lists are parallel: index i in each describes row i of the car table. getCars
   * appends one entry to every list per car and clrTable1 clears them all together, so a new list
   * needs both an add in getCars and a clear in clrTable1.
   */
  private ArrayList<Integer> tbl1carid = new ArrayList<Integer>(); // 車輌ID
  private ArrayList<String> tbl1carname = new ArrayList<String>(); // 車輌名
  private ArrayList<Integer> tbl1cnt = new ArrayList<Integer>(); // カウント
  /**
   * The five work-shift values come from the car-kind control row (intitem02 to intitem06). They
   * are only handed to PickupDriverSelect when a driver is chosen for the selected row.
   */
  private ArrayList<Integer> tbl1workgroup1 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup2 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup3 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup4 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1workgroup5 = new ArrayList<Integer>(); // 勤務シフト
  private ArrayList<Integer> tbl1driverid = new ArrayList<Integer>(); // 運転ID
  private ArrayList<String> tbl1drivername = new ArrayList<String>(); // 運転者名
  private ArrayList<Integer> tbl1escortid = new ArrayList<Integer>(); // 添乗ID
  private ArrayList<String> tbl1escortname = new ArrayList<String>(); // 添乗者名
  /**
   * Holds the car-kind control value intitem07; the escort column opens the escort picker only
   * when it is 1.
   */
  private ArrayList<Integer> tbl1escort = new ArrayList<Integer>(); // 添乗
  /**
   * 1 when the trip start was fixed by hand through the 指定 checkbox and the start field, 0 when it
   * is calculated. setTime3 and updatePickupHead read it for the selected row.
   */
  private ArrayList<Integer> tbl1inpflg = new ArrayList<Integer>(); // 確定
  /**
   * Start and end minutes of the saved head row for the current trip kind. 0 means the car has no
   * saved head row; getHeadExists uses that as its presence test and setTable1 shows it as a blank
   * cell.
   */
  private ArrayList<Integer> tbl1stime = new ArrayList<Integer>();
  private ArrayList<Integer> tbl1etime = new ArrayList<Integer>();
  
  // 送迎予定
  private JTable jTable2 = null;
  private JScrollPane jScrollPane2 = null;
  private DefaultTableModel model2;
  private String[] cname2 = {"便","運転","添乗","出発","到着"};
  private String[][] rowData2 = {{"","","","",""}};
  /**
   * One entry per configured trip kind, in savpickup order, for the selected car, filled by
   * getDriver. tbl2pickup gives the trip code that the trip table's labels and popup use.
   */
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
  /**
   * Start and end minutes of the trip being edited. beginTimeSet, getHeadExists, getPickup and the
   * move methods set the start, setTime3 derives the end, setTable3 shows both in the time fields,
   * and updatePickupHead stores them in the new head row.
   */
  private int tbl3stime = 0;
  private int tbl3etime = 0;
  /**
   * The tbl3* lists are the passenger rows of the selected car's trip in driving order; row i of
   * jTable3 is index i of each list.
   */
  private ArrayList<Integer> tbl3carid = new ArrayList<Integer>();        // 車輌
  private ArrayList<Integer> tbl3pickup = new ArrayList<Integer>();       // 便
  private ArrayList<Integer> tbl3userid = new ArrayList<Integer>();       // 利用者番号
  private ArrayList<String> tbl3username = new ArrayList<String>();       // 利用者名
  private ArrayList<String> tbl3userkana = new ArrayList<String>();       // 利用者カナ
  private ArrayList<String> tbl3usercity = new ArrayList<String>();       // 市内区分
  private ArrayList<String> tbl3useraddr = new ArrayList<String>();       // 利用者住所
  /**
   * Minutes of each stop. setTime3 overwrites them from the first changed row onward, and
   * transferUpdate later turns the gaps between them back into travel times.
   */
  private ArrayList<Integer> tbl3time = new ArrayList<Integer>();         // 利用時間
  private ArrayList<Integer> tbl3meetgetting = new ArrayList<Integer>();  // 乗時間
  private ArrayList<Integer> tbl3sendgetting = new ArrayList<Integer>();  // 降時間
  private ArrayList<String> tbl3level = new ArrayList<String>();           // 要介護度
  private ArrayList<Integer> tbl3servtime = new ArrayList<Integer>();     // サービス時間(分)
  /**
   * True for rows read from the database; rows moved in from the candidate table carry that
   * table's route flag instead.
   */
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
  /**
   * The tbl4* lists are the candidate passengers built by getUser. tbl4pickup and tbl4carname come
   * from the user's weekday route; they are 0 and empty when no route row exists.
   */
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
  /**
   * False when getUser found no route row for the user on this weekday; MyRenderer4 paints those
   * rows pink.
   */
  private ArrayList<Boolean> tbl4exists = new ArrayList<Boolean>();       // 存在フラグ
  /**
   * The route's car id times 100 plus its trip code, e.g. car 3 on trip 21 gives 321, or 0 without
   * a route. This is the same encoding as the head row's code column.
   */
  private ArrayList<Integer> tbl4code = new ArrayList<Integer>();         // 相乗り区分
  private ArrayList<String> tbl4carname = new ArrayList<String>();        // 相乗り車種

  // 未接続の利用者
  private JTable jTable5 = null;
  private JScrollPane jScrollPane5 = null;
  private DefaultTableModel model5;
  private String[] cname5 = {"利用者","介護","住所","利用"};
  private String[][] rowData5 = {{"","","",""}};
  /**
   * Users with an active cancel record of kind 1 dated savdate, or of kind 2 whose dateto is
   * savdate. getCancel fills these lists and the table under the 追加・振替 label.
   */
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
  /**
   * Users with an active cancel record of kind 2 whose datefrom is savdate, or of kind 3 dated
   * savdate. getCancel fills these lists and the table under the 休み label.
   */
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
  
  /**
   * Last pressed cell, shared by the mouse handlers of every table; each handler reads it fresh
   * from its own table before use.
   */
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
  
  /**
   * Working date passed in by the caller and normalised through SetDate in setItem; every query
   * filters on it.
   */
  private int savdate = 0;
  /**
   * Weekday from SetDate. getUser maps 1 to Sunday through 7 to Saturday when it reads the
   * userstate day flags, day times and route week.
   */
  private int savweek = 0;
  private String fmtdate = "";
  /**
   * Current trip kind code, taken from savpickup when a toggle is pressed. Per the labels in
   * setTable2: 11, 12 and 13 are pickup trips, 20 the support drop-off, and 21, 22 and 23 drop-off
   * trips.
   */
  private int savkind = 0;
  /**
   * Index of the pressed toggle, used to read the matching entry of savstart and savtime.
   */
  private int savix = 0;
  /**
   * Selected car-table row, or -1 when no car is selected. Several handlers index the tbl1* lists
   * with it, so it must be a valid row whenever the update button, the 指定 checkbox or the start
   * field can act.
   */
  private int sav1row = 0;
  /**
   * Timing mode from control data. 1 gives every trip its configured start and uses
   * PickupTimeSetFix. Any other value chains trips from the previous end and uses
   * PickupTimeSetVar, and 2 also enables arrival-based drop-off starts in the move methods.
   */
  private int savkubun = 0;
  /**
   * Default travel minutes between two users. getTransfer falls back to it, and transferUpdate
   * stores only travel times that differ from it.
   */
  private int savmove = 0;
  /**
   * Configured start minute that setTime3 gives the first stop of trip kind 11 when the start is
   * not fixed by hand.
   */
  private int savusertime = 0;
  
  // 利用者情報保存変数
  private String[] savname;
  /**
   * Parallel arrays from the control data, one entry per trip toggle: label, start minute,
   * interval minutes and trip kind code. getCntl fills them before setItem sizes the toggle array
   * from savname.
   */
  private int[] savstart;
  private int[] savtime;
  private int[] savpickup;
  
  /**
   * Car id, start and end of the selected car row. savcarid is 0 when no car is chosen, and it
   * forms part of the head code carid*100+kind.
   */
  private int savcarid = 0;
  private int savstime = 0;
  private int savetime = 0;
  
  /**
   * savdelheadid is the id of the head row found before updatePickupHead deletes it (0 if none),
   * so updatePickupBody can delete its old body rows. savaddheadid is the id of the newly inserted
   * head, which the new body rows point to.
   */
  private int savdelheadid = 0;
  private int savaddheadid = 0;
  
  /**
   * Rebuilt by viewPickup on every press in the trip table, so it lists the passengers of the trip
   * just pressed.
   */
  private JMenuItem[] viewitem = null;

  private JPopupMenu popup = null;
  
  
  /**
   * The data access objects and result sets are fields shared by all methods. Each method creates
   * fresh instances, and a helper called in the middle of another method's read replaces the
   * shared result set field.
   */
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
  /**
   * Pickup1122 builds the day's schedule from stored routes for the copy button. PickupErrorSet
   * produces the comma-joined error lines for the error table.
   */
  private Pickup1122 pickup1122 = new Pickup1122();
  private PickupErrorSet pickupErrorSet = new PickupErrorSet();
  private SetDate setDate = new SetDate();
  private PickupTimeSetFix pickupTimeSetFix = new PickupTimeSetFix();
  private PickupTimeSetVar pickupTimeSetVar = new PickupTimeSetVar();
  private TimeCalc timeCalc = new TimeCalc();
  private SetTime setTime = new SetTime();
  /**
   * Formats hours and minutes as two digits, e.g. 8 and 5 become "08:05" in the start field.
   */
  private DecimalFormat fmt = new DecimalFormat("00");
 
  /**
   * With the flag true the dialog is modal, so the setVisible(true) at the end blocks until the 戻る
   * button hides the dialog. The panel must exist before setItem runs, because setItem adds every
   * component to jPanel directly.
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
    // Null layout: every child is placed with setBounds, so positions in the getters are absolute
    // within the 1520x910 dialog.
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setBackground(new Color(240, 255, 240));
      jPanel.setPreferredSize(new Dimension(141, 770));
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
      btnend.setFocusable(false);
      btnend.addActionListener(new java.awt.event.ActionListener() { 
        // Hiding the dialog ends the modal setVisible call in the constructor and returns to the
        // caller; nothing is saved here.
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
          // A trip with no passengers would only delete this car's data for the trip kind, so that
          // case needs an explicit yes.
          if (datamode.equals("add") && tbl3userid.size() == 0) {
            String msg = "送迎の利用者が登録されていません。" + CommonArea.crlf
                + "指定の車輌の便データを削除しますか。";
            rtn = JOptionPane.showConfirmDialog(null, msg, "確認", 
                JOptionPane.YES_NO_OPTION);
            if (rtn != 0) {
              // キャンセル時
              return;
            }
          }
          // After a successful save every table is cleared and reloaded from the database with no
          // car selected, which also drops the selection state.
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
            // With sav1row at -1, getCars draws no highlighted row and the table 4 move handler
            // refuses additions until a car is chosen again.
            sav1row = -1;
            savcarid = 0;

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
            
            // No car is selected after the reload, so hand-fixed start editing is switched off
            // until getHeadExists enables it again for a chosen car.
            txtstime.setFocusable(false);
            chkinpflg.setSelected(false);
            chkinpflg.setEnabled(false);
            
            btnend.setEnabled(true);
            btnupt.setEnabled(false);
            btncan.setEnabled(false);
            btndel.setEnabled(true);
            // Set after getCars and getUser because every setTableN clears lblmsg; a message set
            // earlier would be wiped.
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
      btncan.addActionListener(new java.awt.event.ActionListener() { 
        // Cancel throws away unsaved edits by reloading cars, candidates and errors from the
        // database, the same reset as after a save.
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
          // As in the update path, savcarid is reset here, so no previously chosen car id is kept.
          sav1row = -1;
          savcarid = 0;
          chkinpflg.setSelected(false);
          chkinpflg.setEnabled(false);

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
          // The deletion covers every car and trip kind of savdate, not only the selected car.
          String msg = "設定日付の送迎データを削除します。";
          int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", 
              JOptionPane.YES_NO_OPTION);
          if (rtn != 0) {
            // キャンセル時
            return;
          }
          // dataDelete runs in its own transaction. On failure nothing is reset and the tables
          // keep their current contents.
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
            // savcarid keeps its last value here; the toggles and car clicks set it again before
            // it is used.
            sav1row = -1;
            chkinpflg.setSelected(false);
            chkinpflg.setEnabled(false);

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
            // The reload above redraws every table, which clears lblmsg, so the message is set
            // last.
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
          // Opens the overview dialog for the same date. It is modal, so this handler returns only
          // after that dialog closes.
          new Pickup1210(jDialog, "送迎内容照会(Pickup1210)", true, savdate);
        }
      });
    }
    return btndsp;
  }

	//----------------------------------------------
	//   複写ボタン
	//----------------------------------------------
	private JButton getBtncopy() {
		if (btncopy == null) {
			btncopy = new JButton();
			btncopy.setBounds(840, 50, 80, 30);
			btncopy.setText("ﾙｰﾄ複写");
			btncopy.setFocusable(false);
			btncopy.addActionListener(new java.awt.event.ActionListener() {
				// Copying is refused when any passenger row already exists for the date, so routes
				// do not overwrite a schedule that is already built.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String msg = "";
					//---既存チェック---
					if(existsPickup(savdate)) {
						msg = "送迎データ作成済みです。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					//---実行確認---
					msg = "送迎ルートから送迎表を作成しますか。";
					// OK_OPTION and YES_OPTION are both 0 in JOptionPane, so a yes answer passes
					// this check.
					int rtn = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION);
					if(rtn != JOptionPane.OK_OPTION) {
						return;
					}
					//--ルートより作成---
					boolean rtncode = pickup1122.init(savdate);
					// On failure the screen is left untouched; on success the new rows are loaded
					// below.
					if(!rtncode) {
						msg = "データの作成に失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
						return;
					}
					//--画面クリア---
					sav1row = -1;
					// After the copy the screen is reloaded with no car selected, and the error
					// table is rebuilt for the new data.
					chkinpflg.setSelected(false);
					chkinpflg.setEnabled(false);
					savcarid = 0;
					getCars();
					getUser();
					//----エラーメッセージ---
					rmvTable7();
					// Unlike the other reload paths, only the error table is emptied first;
					// getCars and getUser redraw the others themselves.
					String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
					for(int i = 0; i < errdetail.length; i++) {
						String[] errmsg = errdetail[i].split(",");
						model7.addRow(new Object[] {errmsg[0],errmsg[1]});
					}
					//--ボタン制御---
					btnend.setEnabled(true);
					btnupt.setEnabled(false);
					btncan.setEnabled(false);
					btndel.setEnabled(true);
				}
			});
		}
		return btncopy;
	}
	//----------------------------------------------
	//   車輌テーブル
	//----------------------------------------------
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// Horizontal scrolling is off because the fixed column widths, 390 pixels in total,
			// fit the 410-pixel pane.
			jScrollPane1=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 90, 410, 230);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//----------------------------------------------
	//   車輌table
	//----------------------------------------------
	private JTable getJTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the driver and escort columns report editable; clicks on every column
					// are handled by the mouse listener below.
					if (column == 1 || column == 2) {
						return true;
					}
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			// AUTO_RESIZE_OFF keeps the preferred widths set below instead of stretching columns
			// to fill the pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Single selection, so rowNo always names one row.
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(90);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(90);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Read on press, when the single-selection model already holds the pressed
					// cell; -1 means the press fell outside any cell.
					rowNo = jTable1.getSelectedRow();
					colNo = jTable1.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					// Selecting a car: sav1row must be set before setBeginTime, because
					// getHeadExists reads the tbl1* lists at sav1row.
					if (colNo == 0 || colNo == 3 || colNo == 4) {  //---車・出発・到着列
						sav1row = rowNo;
						//----開始時間設定---
						int wrkcarid = tbl1carid.get(rowNo);
						// Sets tbl3stime from the saved head row if the car has one, otherwise
						// calculates it for the trip kind.
						setBeginTime(wrkcarid);
						//--送迎取得---
						savcarid = tbl1carid.get(rowNo);
						// getPickup must run before getUser. getUser skips every user already
						// shown in jTable3, so the car's passenger rows must be drawn first.
						savstime = tbl1stime.get(rowNo);
						savetime = tbl1etime.get(rowNo);
						// Loads this car's passengers for the current kind. When rows exist, their
						// head start and end replace the start just set.
						getPickup(savdate, savkind, savcarid, savstime, savetime);
						//--利用者取得---
						getUser();
						//--運転者・添乗者取得---
						getDriver(savdate, savcarid, rowNo);
						//--ボタン制御---
						btnupt.setEnabled(true);
						// Selecting a car enables saving even before any change. setTable1 then
						// redraws the car rows so MyRenderer1 highlights sav1row, including any
						// driver or escort that getDriver filled in.
						btncan.setEnabled(true);
						//--テーブル移行---
						setTable1();
					}
					if (colNo == 1) { //---運転者列
						// Drivers can only be set on the car row currently selected for editing.
						if (rowNo != sav1row) { //---既登録データ以外は押せない---
							jTable1.clearSelection();
							return;
						}
						// The driver picker opens only when the selected car has at least one
						// passenger row.
						if (jTable3.getRowCount() != 0) {
							//--------------------------------------------------------
							int posx = e.getX();
							int posy = e.getY();
							// getAbspos returns a screen position as "x,y", so the picker opens
							// next to the pressed cell.
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);
							//----------------------
							new PickupDriverSelect(jDialog, "運転者検索", true, rowNo, tbl1driverid, tbl1escortid, tbl1workgroup1.get(rowNo), tbl1workgroup2.get(rowNo), tbl1workgroup3.get(rowNo), tbl1workgroup4.get(rowNo), tbl1workgroup5.get(rowNo), absposx, absposy);
							// The picker is modal and leaves its result in static fields. swin
							// false means it was closed without a choice, and an id of 0 clears
							// the driver name.
							if (PickupDriverSelect.swin) {
								int wrkid = PickupDriverSelect.savid;
								String wrkname = PickupDriverSelect.savname;
								if (wrkid == 0) {
									wrkname = "";
								}
								tbl1driverid.set(rowNo, wrkid);
								tbl1drivername.set(rowNo, wrkname);
								setTable1();
								//--ボタン制御---
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					if (colNo == 2) { //---添乗者列
						// The escort picker needs the selected row and a car kind whose escort
						// flag is 1.
						if (rowNo != sav1row || tbl1escort.get(rowNo) != 1) { //---既登録・添乗者要選択以外は押せない---
							jTable1.clearSelection();
							return;
						}
						if (jTable3.getRowCount() != 0) {
							//--------------------------------------------------------
							int posx = e.getX();
							int posy = e.getY();
							String[] abspos = getAbspos(posx, posy, 20, 50).split(",");
							int absposx = Integer.parseInt(abspos[0]);
							int absposy = Integer.parseInt(abspos[1]);		    			
							//----------------------
							new PickupEscortSelect(jDialog, "添乗者検索", true, rowNo, tbl1driverid, tbl1escortid, absposx, absposy);
							// Same static-field handshake as the driver picker: an id of 0 clears
							// the escort, and any choice enables saving.
							if (PickupEscortSelect.swin) {
								int wrkid = PickupEscortSelect.savid;
								String wrkname = PickupEscortSelect.savname;
								if (wrkid == 0) {
									wrkname = "";
								}
								tbl1escortid.set(rowNo, wrkid);
								tbl1escortname.set(rowNo, wrkname);
								setTable1();
								//--ボタン制御---
								btnupt.setEnabled(true);
								btncan.setEnabled(true);
							}
						}
					}
					// The selection is cleared after every press and release so pressed rows do
					// not stay shown as selected; the row colour comes from MyRenderer1's sav1row
					// highlight.
					jTable1.clearSelection();
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	//----------------------------------------------
	//   便毎利用者table
	//----------------------------------------------
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(70, 360, 360, 200);
			jScrollPane2.setViewportView(getJTable2());
		}
		return jScrollPane2;
	}
	//----------------------------------------------
	//   便毎利用者table
	//----------------------------------------------
	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(90);
			jTable2.getColumnModel().getColumn(2).setPreferredWidth(90);
			jTable2.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable2.getColumnModel().getColumn(4).setPreferredWidth(50);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable2.getSelectedRow();
					colNo = jTable2.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					// tbl2pickup gives the trip kind of the pressed row. viewPickup rebuilds popup
					// with that trip's passengers for savcarid before it is shown 10 pixels right
					// of the pointer.
					int wrkpickup = tbl2pickup.get(rowNo);
					viewPickup(savdate,savcarid,wrkpickup);
					//----メニューポップアップ---
					int posx = e.getX() + 10;
					int posy = e.getY();
					popup.show(e.getComponent(), posx, posy);
				}
			});
		}
		return jTable2;
	}
	//----------------------------------------------
	//   送迎表table
	//----------------------------------------------
	private JScrollPane getJScrollPane3() {
		if(jScrollPane3 == null) {
			jScrollPane3=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane3.setBounds(450, 115, 470, 250);
			jScrollPane3.setViewportView(getJTable3());
		}
		return jScrollPane3;
	}
	//----------------------------------------------
	//   送迎表table
	//----------------------------------------------
	private JTable getJTable3() {
		if(jTable3 == null) {
			model3 = new DefaultTableModel(rowData3,cname3) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					// Only the time column reports editable; the arrow and move columns act
					// through the mouse listener.
					if (column == 0) {
						return true;
					}
					return false;
				}
			};
			jTable3 = new JTable(model3);
			JTableHeader jHeader = jTable3.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable3.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable3.setFocusable(false);
			jTable3.setRowHeight(25);
			jTable3.getColumnModel().getColumn(0).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable3.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable3.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable3.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable3.getColumnModel().getColumn(5).setPreferredWidth(20);
			jTable3.getColumnModel().getColumn(6).setPreferredWidth(20);
			jTable3.getColumnModel().getColumn(7).setPreferredWidth(40);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable3.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable3.getSelectedRow();
					colNo = jTable3.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					if (colNo == 0) { // 時間列---
						// The picker opens on the row's current minutes and returns hours and
						// minutes separately, combined as hh*60+mm, e.g. 9 and 15 give 555.
						int wrksettime = tbl3time.get(rowNo);
						new TimePicker(jDialog, "時間", true, wrksettime);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							int wrktime = (anshh * 60) + ansmm;
							tbl3time.set(rowNo, wrktime);
							// Recalculates only the rows after the edited one, starting from its
							// new time, and then the end time. With three rows, editing row 0 runs
							// setTime3(1, 3); editing the last row runs setTime3(3, 3), which
							// changes only tbl3etime.
							setTime3(rowNo + 1, tbl3time.size());
							setTable3();
						}
					}
					if (colNo == 5) { //---上移動---
						// The first row has no row above, so the press is ignored; dataUp3 can
						// then always swap with index rowNo-1.
						if (rowNo == 0) {
							jTable3.clearSelection();
							return;
						}
						dataUp3(rowNo);
					}
					if (colNo == 6) { //---下移動
						int ix = tbl3pickup.size() - 1;
						// The last row has no row below, so the press is ignored; dataDown3 can
						// then always swap with index rowNo+1.
						if (rowNo == ix) {
							jTable3.clearSelection();
							return;
						}
						dataDown3(rowNo);
					}
					if (colNo == 7) {
						// Moves the passenger back to the candidate list; dataMove3to4 also
						// rebuilds the candidate table.
						dataMove3to4(rowNo);
					}
					jTable3.clearSelection();
				}
				public void mouseReleased(MouseEvent e) {
					jTable3.clearSelection();
				}
			});
		}
		return jTable3;
	}
	//----------------------------------------------
	//   移動先利用者table
	//----------------------------------------------
	private JScrollPane getJScrollPane4() {
		if(jScrollPane4 == null) {
			jScrollPane4=new javax.swing.JScrollPane(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane4.setBounds(940, 110, 550, 400);
			jScrollPane4.setViewportView(getJTable4());
		}
		return jScrollPane4;
	}
	//----------------------------------------------
	//   移動先利用者table
	//----------------------------------------------
	private JTable getJTable4() {
		if(jTable4 == null) {
			model4 = new DefaultTableModel(rowData4,cname4) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int row, int column) {
					if (column == 1) {
						return true;
					}
					return false;
				}
			};
			jTable4 = new JTable(model4);
			JTableHeader jHeader = jTable4.getTableHeader();
			jHeader.setResizingAllowed(false); //--幅を変えない
			jHeader.setReorderingAllowed(false); //--順を変えない
			jTable4.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable4.setFocusable(false);
			jTable4.setRowHeight(25);
			jTable4.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable4.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable4.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable4.getColumnModel().getColumn(3).setPreferredWidth(150);
			jTable4.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable4.getColumnModel().getColumn(5).setPreferredWidth(110);
			jTable4.getColumnModel().getColumn(6).setPreferredWidth(60);
			//----------------------------------------------
			//   マウス
			//----------------------------------------------
			jTable4.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					rowNo = jTable4.getSelectedRow();
					colNo = jTable4.getSelectedColumn();
					if ( rowNo == -1 || colNo == -1 ) {
						return;
					}
					if (colNo == 0) { // 移動列---
						// Adding a candidate needs a selected car, because the new row takes
						// savcarid and setTime3 reads the tbl1* flags at sav1row. This branch
						// returns without clearing the table selection.
						if (sav1row == -1) {
							String msg = "車輌を選択してください。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
						dataMove4to3(rowNo);
					}
					jTable4.clearSelection();
				}
				public void mouseReleased(MouseEvent e) {
					jTable4.clearSelection();
				}
			});
		}
		return jTable4;
	}

	/**
	 * This method initializes jScrollPane5
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane5() {
		if (jScrollPane5 == null) {
			jScrollPane5 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane5.setBounds(500, 670, 340, 140);
			jScrollPane5.setViewportView(getJTable5());
		}
		return jScrollPane5;
	}

	/**
	 * This method initializes jTable5
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable5() {
		if (jTable5 == null) {
			model5 = new DefaultTableModel(rowData5, cname5) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					if (column == 1) {
						return true;
					} else {
						return false;
					}
				}
			};

			/* テーブル作成 */
			jTable5 = new JTable(model5);
			/* ヘッダー設定 */
			JTableHeader jHeader = jTable5.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable5.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable5.setFocusable(false);

			jTable5.setRowHeight(25);
			jTable5.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable5.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable5.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable5.getColumnModel().getColumn(3).setPreferredWidth(50);

			/** マウスリスナー */
			jTable5.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return jTable5;
	}

	/**
	 * This method initializes jScrollPane6
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane6() {
		if (jScrollPane6 == null) {
			jScrollPane6 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane6.setBounds(500, 430, 340, 200);
			jScrollPane6.setViewportView(getJTable6());
		}
		return jScrollPane6;
	}

	/**
	 * This method initializes jTable6
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable6() {
		if (jTable6 == null) {
			model6 = new DefaultTableModel(rowData6, cname6) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			/* テーブル作成 */
			jTable6 = new JTable(model6);
			/* ヘッダー設定 */
			JTableHeader jHeader = jTable6.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable6.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable6.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable6.setFocusable(false);

			jTable6.setRowHeight(25);
			jTable6.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable6.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable6.getColumnModel().getColumn(2).setPreferredWidth(150);
			jTable6.getColumnModel().getColumn(3).setPreferredWidth(50);

			/** マウスリスナー */
			jTable6.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return jTable6;
	}

	/**
	 * This method initializes jScrollPane7
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane7() {
		if (jScrollPane7 == null) {
			jScrollPane7 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane7.setBounds(940, 530, 550, 280);
			jScrollPane7.setViewportView(getJTable7());
		}
		return jScrollPane7;
	}

	/**
	 * This method initializes jTable7
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable7() {
		if (jTable7 == null) {
			model7 = new DefaultTableModel(rowData7, cname7) {

				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};

			// テーブル作成
			jTable7 = new JTable(model7);
			// ヘッダー設定
			JTableHeader jHeader = jTable7.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			jTable7.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable7.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable7.setFocusable(false);

			jTable7.setRowHeight(25);
			jTable7.getColumnModel().getColumn(0).setPreferredWidth(80);
			jTable7.getColumnModel().getColumn(1).setPreferredWidth(450);
		}
		return jTable7;
	}

	/**
	 * This method initializes txtdate
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {
		if (txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(20, 15, 139, 24);
			txtdate.setFocusable(false);
			txtdate.setBackground(new Color(240, 240, 240));
			txtdate.setHorizontalAlignment(JTextField.CENTER);
			txtdate.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
				}
			});
		}
		return txtdate;
	}

	/**
	 * This method initializes txtstime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(450, 90, 49, 24);
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			txtstime.addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
					// Start editing is allowed only while 指定 is checked, and only when the trip
					// has passengers.
					if (chkinpflg.isSelected() == false) {
						return;
					}
					if (jTable3.getRowCount() != 0) {
						boolean rtncode = false;
						int wktime = 0;
						if (txtstime.getText().equals("")) {
							// An empty field opens the picker at 480 minutes, which is 08:00 in
							// the minutes-since-midnight encoding used with TimePicker.
							wktime = 480;
						} else {
							wktime = setTime.timetominute(txtstime.getText());
						}
						new TimePicker(jDialog, "出発", true, wktime);
						if (TimePicker.swTime) {
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							int wrkstime = anshh * 60 + ansmm;
							int wketime = 0;
							// The new start is checked against the end of the same car's previous
							// trip before anything changes; a failure leaves all values as they
							// were.
							rtncode = chkBefInterval(savkind, sav1row, wrkstime);
							if (rtncode == false) {
								String msg = "前の便との時間間隔がありません。！！" + CommonArea.crlf
										+ "出発時間を調整してください。";
								JOptionPane.showMessageDialog(null, msg, "確認",
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							// The field text must be written before setTime3: with the input flag
							// at 1, setTime3 reads the start from this text, not from tbl3stime.
							String wrktime = fmt.format(anshh) + ":"
									+ fmt.format(ansmm);
							txtstime.setText(wrktime);
							// Marks the row's start as hand-fixed, so later recalculations keep
							// using the field value.
							tbl1inpflg.set(sav1row, 1);
							// タイムライン更新
							tbl1stime.set(sav1row, wrkstime);
							tbl3stime = wrkstime; // テキストから送迎順（Table3に戻す
							int ix = tbl3pickup.size();
							// Recalculates every stop from the new start; setTable3 then rewrites
							// both time fields from tbl3stime and tbl3etime.
							setTime3(0, ix);
							setTable3();

							// The end is read back from the end field that setTable3 just filled.
							// A clash with the next trip only warns; the new times stay and must
							// be adjusted after saving.
							wketime = setTime.timetominute(txtetime.getText());
							rtncode = chkAftInterval(savkind, sav1row, wketime);
							if (rtncode == false) {
								String msg = "次の便との時間間隔がありません。！！"
										+ CommonArea.crlf
										+ "データ更新後、次の便の出発時間を調整してください。";
								JOptionPane.showMessageDialog(null, msg, "確認",
										JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				}
			});
		}
		return txtstime;
	}

	/**
	 * This method initializes txtetime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(450, 365, 49, 24);
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtetime;
	}

	/**
	 * This method initializes chkinpflg
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkinpflg() {
		if (chkinpflg == null) {
			chkinpflg = new JCheckBox();
			chkinpflg.setBounds(570, 90, 59, 24);
			chkinpflg.setText("指定");
			chkinpflg.setBackground(new Color(240, 255, 240));
			chkinpflg.setHorizontalAlignment(SwingConstants.CENTER);
			chkinpflg.addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent e) {

				}
			});
			chkinpflg.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					if (chkinpflg.isSelected()) {
						// Checking only unlocks the start field; the start itself changes on the
						// next pick in that field.
						txtstime.setFocusable(true);
					} else {
						// Unchecking returns to a calculated start. beginTimeSet recomputes
						// tbl3stime for the car without looking at the saved head. The field
						// briefly shows tbl1stime, but setTable3 overwrites it with the
						// recalculated start after every stop is recomputed from row 0.
						tbl1inpflg.set(sav1row, 0);
						txtstime.setFocusable(false);
						int wkcarid = tbl1carid.get(sav1row);
						beginTimeSet(tbl1carid.get(sav1row));
						txtstime.setText(setTime.minutetotime(tbl1stime
								.get(sav1row)));
						int idx1 = 0;
						int idx2 = tbl3pickup.size();
						setTime3(idx1, idx2);
						setTable3();
					}
				}
			});
		}
		return chkinpflg;
	}

	/**
	 * This method initializes tglpickup
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getTglpickup(int ix) {
		// Built lazily. setItem sizes the array from savname, so ix must be below savname.length.
		if (tglpickup[ix] == null) {
			tglpickup[ix] = new JToggleButton();
			// Buttons are laid out left to right 70 pixels apart, e.g. index 2 sits at x=160.
			int posx = ix * 70 + 20;
			int posy = 55;
			tglpickup[ix].setBounds(posx, posy, 69, 25);
			tglpickup[ix].setText(savname[ix]);
			tglpickup[ix].setFocusable(false);
			tglpickup[ix].addKeyListener(new KeyAdapter() {

				@Override
				public void keyPressed(final KeyEvent e) {
					e.getKeyCode();
				}
			});
			tglpickup[ix].addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {
					// 選択された送迎種別で表示し直す
					savkind = savpickup[ix];
					// Switching trip kind drops the car selection and passenger list and reloads
					// the car table and candidates for the new kind. Unsaved passenger edits are
					// discarded without a prompt.
					savix = ix;
					sav1row = 0;
					savcarid = 0;
					clrTable2();
					clrTable3();
					rmvTable2();
					rmvTable3();
					txtstime.setText("");
					txtetime.setText("");
					// sav1row ends at -1, so getCars draws no highlight and the 指定 checkbox stays
					// off until a car is chosen.
					sav1row = -1;
					chkinpflg.setSelected(false);
					chkinpflg.setEnabled(false);
					getCars();
					getUser();
					// Saving stays off until a car is picked, while cancel is enabled so the user
					// can reload from the database.
					btnupt.setEnabled(false);
					btncan.setEnabled(true);
				}
			});
		}
		return tglpickup[ix];
	}

	// 画面Item部品
	private void setItem() {
		// Control data must be loaded first: savname sizes the toggle array below, and savstart,
		// savtime and savpickup drive every time calculation.
		getCntl();
		// Static captions: start and end labels beside the time fields, and headings over the
		// candidate, extra-day and absence tables. Only lblmsg changes at run time.
		lblstime = new JLabel();
		lblstime.setBounds(500, 90, 59, 24);
		lblstime.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime.setBackground(new Color(240, 240, 240));
		lblstime.setOpaque(true);
		lblstime.setBorder(new LineBorder(Color.GRAY));
		lblstime.setText("出発時間");
		jPanel.add(lblstime);
		lbletime = new JLabel();
		lbletime.setBounds(500, 365, 59, 24);
		lbletime.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime.setBackground(new Color(240, 240, 240));
		lbletime.setOpaque(true);
		lbletime.setBorder(new LineBorder(Color.GRAY));
		lbletime.setText("到着時間");
		jPanel.add(lbletime);
		lblnone = new JLabel();
		lblnone.setBounds(940, 90, 549, 19);
		lblnone.setFont(new Font("Monospaced", Font.BOLD, 12));
		lblnone.setHorizontalAlignment(SwingConstants.CENTER);
		lblnone.setBackground(new Color(240, 240, 240));
		lblnone.setOpaque(true);
		lblnone.setBorder(new LineBorder(Color.GRAY));
		lblnone.setText("利用者");
		jPanel.add(lblnone);
		lbladd = new JLabel();
		lbladd.setBounds(500, 650, 340, 19);
		lbladd.setFont(new Font("Monospaced", Font.BOLD, 12));
		lbladd.setHorizontalAlignment(SwingConstants.CENTER);
		lbladd.setBackground(new Color(240, 240, 240));
		lbladd.setOpaque(true);
		lbladd.setBorder(new LineBorder(Color.GRAY));
		lbladd.setText("追加・振替");
		jPanel.add(lbladd);
		lblcan = new JLabel();
		lblcan.setBounds(500, 410, 340, 19);
		lblcan.setFont(new Font("Monospaced", Font.BOLD, 12));
		lblcan.setHorizontalAlignment(SwingConstants.CENTER);
		lblcan.setBackground(new Color(240, 240, 240));
		lblcan.setOpaque(true);
		lblcan.setBorder(new LineBorder(Color.GRAY));
		lblcan.setText("休　　み");
		jPanel.add(lblcan);
		lblmsg = new JLabel();
		lblmsg.setBounds(500, 810, 400, 19);
		lblmsg.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		// Buttons and fields are created through their lazy getters, which also attach their
		// listeners.
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtndsp(), null);
		jPanel.add(getBtncopy(), null);

		jPanel.add(getTxtdate(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkinpflg(), null);

		// One toggle per configured trip, grouped so that only one trip kind is pressed at a time.
		tglpickup = new JToggleButton[savname.length];
		grppickup = new ButtonGroup();
		for (int i = 0; i < tglpickup.length; i++) {
			jPanel.add(getTglpickup(i), null);
			grppickup.add(tglpickup[i]);
		}

		// Each table model starts with a blank row; the rmvTableN call right after adding the pane
		// leaves it empty.
		jPanel.add(getJScrollPane1(), null); // 車
		rmvTable1();
		jPanel.add(getJScrollPane2(), null); // Pickup順
		rmvTable2();
		jPanel.add(getJScrollPane3(), null); // Pickup順
		rmvTable3();
		jPanel.add(getJScrollPane4(), null);
		rmvTable4();
		jPanel.add(getJScrollPane5(), null); // 追加・振替
		rmvTable5();
		jPanel.add(getJScrollPane6(), null); // 休み
		rmvTable6();
		jPanel.add(getJScrollPane7(), null); // エラー内容
		rmvTable7();

		tglpickup[0].setSelected(true); // initial
		// Start state: the first toggle is shown pressed with trip kind 11 and index 0, and the
		// start field stays locked until a car with a saved head is chosen.
		savkind = 11;
		savix = 0;
		txtstime.setFocusable(false);
		chkinpflg.setEnabled(false);
		// 現在日付
		setDate.fmtDate(savdate);
		// SetDate returns its results in static fields. savdate is replaced by the normalised
		// value before any query uses it.
		savdate = SetDate.savdate;
		savweek = SetDate.savweek;
		fmtdate = SetDate.fmtymdw;
		txtdate.setText(fmtdate);
		sav1row = -1;
		// With no car selected, getCars lists all active cars for kind 11, and getUser builds the
		// candidate and cancellation tables.
		getCars();
		getUser();
		String[] errdetail = pickupErrorSet.errorsetpickup(savdate);
		for (int i = 0; i < errdetail.length; i++) {
			String[] errmsg = errdetail[i].split(",");
			model7.addRow(new Object[] { errmsg[0], errmsg[1] });
		}
		// Back and cancel start enabled; saving waits for a car selection.
		btnend.setEnabled(true);
		btnupt.setEnabled(false);
		btncan.setEnabled(false);
		btncan.setEnabled(true);

	}

	// Pickup設定情報CNTL抽出
	private void getCntl() {

		// TimeCalc reads the trip configuration through the given connection and control table.
		// Both are closed right after the values are taken.
		cnSQLite = new CnSQLite();
		dbCntl = new DbCntl();
		TimeCalc.DtCntlTime dtCntlTime = timeCalc
				.getCntlTime(cnSQLite, dbCntl);
		savkubun = dtCntlTime.getSavkubun();
		savmove = dtCntlTime.getSavmove();
		savusertime = dtCntlTime.getSavusertime();
		savname = dtCntlTime.getSavname();
		savstart = dtCntlTime.getSavstart();
		savtime = dtCntlTime.getSavtime();
		savpickup = dtCntlTime.getSavpickup();
		dbCntl.closeDB("Pickup1120");
		cnSQLite.closeCN();
	}

	private void setBeginTime(int pcarid) {
		boolean rtncode = false;
		// 当日の利用が無い場合
		rtncode = getHeadExists();
		// A nonzero saved start means the car already has a head row for this kind, so its stored
		// start and end are kept.
		if (rtncode == true) { // 存在する場合
			return;
		}
		beginTimeSet(pcarid);
	}

//---------------------------------------------------------------------
//    begin時間セット
//      int pcarid ：carid
//---------------------------------------------------------------------
    private void beginTimeSet(int pcarid){
        // Computes the start of a new trip for car pcarid into tbl3stime, with tbl3etime equal to
        // it until passengers are added. Trip kinds not listed leave both unchanged.
        switch(savkind){
            // The first pickup always starts at the configured start of the pressed toggle.
            case 11:    // 出発のみ場合
                tbl3stime = savstart[savix];
                tbl3etime = tbl3stime;
            break;
            case 12:    // 帰所のみ場合
                // In timing mode 1 every trip starts at its configured time; otherwise the trip
                // follows the same car's previous pickup trip.
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    rsPickupHead = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 11"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    // A null result is treated as no row: the car ran no trip 11 that day, so the
                    // configured start applies. Otherwise start = previous end + interval; e.g. an
                    // end of 600 and savtime[savix] of 30 give 630.
                    if(rsPickupHead == null){
                        tbl3stime = savstart[savix];
                        tbl3etime = tbl3stime;
                    }else{
                        tbl3stime = rsPickupHead.getInt("etime") + savtime[savix];
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    // On a database error the start is left as before, and the error is logged
                    // with its class, message and the top stack frame.
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            // Same rule as kind 12, one trip later: the start follows trip 12's end plus the
            // interval.
            case 13:    //  帰所のみ場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    rsPickupHead = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 12"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = savstart[savix];
                        tbl3etime = tbl3stime;
                    }else{
                        tbl3stime = rsPickupHead.getInt("etime") + savtime[savix];
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            // The support drop-off always starts at the configured start, whatever the timing
            // mode.
            case 20:    //  出発＋帰所の場合
                tbl3stime = savstart[savix];
                tbl3etime = tbl3stime;
            break;
            // Drop-off trips 21 to 23 start at the later of two times: the previous drop-off's end
            // plus the interval, and the matching pickup trip's end plus the longest service time
            // of its passengers, from getMaxServtime.
            case 21:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 20"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    // With no earlier trip of the combined kind, the start comes from
                    // getMaxServtime alone. That call returns the configured start when the row for
                    // pickup 11 is also missing.
                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 11);
                        tbl3etime = tbl3stime;
                    }else{
                        // wkstime1 must be read first, because getMaxServtime replaces the shared
                        // rsPickupHead field. Example: a previous end of 900 and an interval of 20
                        // give 920; getMaxServtime gives 960, so the start is 960.
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 11);
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            // Same rule as kind 21, using drop-off trip 21 and pickup trip 12.
            case 22:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 21"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 12);
                        tbl3etime = tbl3stime;
                    }else{
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 12);
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
            // Same rule again, using drop-off trip 22 and pickup trip 13.
            case 23:    //  出発＋帰所の場合
                if(savkubun == 1){
                    tbl3stime = savstart[savix];
                    tbl3etime = tbl3stime;
                    break;
                }
                try{
                    cnSQLite = new CnSQLite();
                    dbPickupHead = new DbPickupHead();
                    dbUserFixed = new DbUserFixed();
                    rsPickupHead = null;
                    rsUserFixed = null;

                    // SQLステートメント作成
                    sqlQuery = ""
                        + " SELECT"
                        + " etime"
                        + " FROM"
                        + " pickupheadtbl AS pickuphead"
                        + " WHERE"
                        + "     date = " + savdate
                        + " AND pickup = 22"
                        + " AND carid = " + pcarid
                        ;
                    // SQLステートメント発行
                    rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

                    if(rsPickupHead == null){
                        tbl3stime = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 13);
                        tbl3etime = tbl3stime;
                    }else{
                        int wkstime1 = rsPickupHead.getInt("etime") + savtime[savix];
                        int wkstime2 = getMaxServtime(cnSQLite, dbPickupHead, dbUserFixed, savdate, pcarid, 13);
                        if(wkstime1 >= wkstime2){
                            tbl3stime = wkstime1;
                        }else{
                            tbl3stime = wkstime2;
                        }
                        tbl3etime = tbl3stime;
                    }
                } catch (Exception e) {
                    StackTraceElement[] st = e.getStackTrace();
                    StringBuilder sb = new StringBuilder().append("Pickup1120=").append(st[0].getLineNumber()).append(" ").append(e.getClass().getName()).append(": ").append(e.getMessage());
                    String strLog = sb.toString();
                    logWrite.logWrite(strLog);
                    e.printStackTrace();
                }finally{
                    dbPickupHead.closeDB("Pickup1120");
                    dbUserFixed.closeDB("Pickup1120");
                    cnSQLite.closeCN();
                }
            break;
        }        
    }
    
    
    /**
     * user_fixedtblDBから前便の全利用者の所要時間・最大値を求める
     * 前便がない場合、ppickupが11～13なら送迎開始時刻、それ以外は0を返す
     * @param pdate : 送迎日
     * @param pcarid : carid
     * @param ppickup ：前便の送迎区分
     * @return 前便の終了時刻＋最大所要時間
     */
    private int getMaxServtime(CnSQLite cnSQLite, DbPickupHead dbPickupHead, DbUserFixed dbUserFixed, int pdate, int pcarid, int ppickup) throws SQLException{
        // rtntime stays 0 when no head row exists and ppickup is not 11, 12 or 13, the values the
        // callers in this class pass.
        int rtntime = 0;
        // Looks up the head of trip ppickup for the car and day. With none, it returns the
        // toggle's configured start for 11 to 13. Otherwise it returns that head's end plus the
        // longest servtime among the users in its body rows; e.g. an end of 600 and servtimes of
        // 120 and 360 give 960.
        int etime = 0;
        int maxservtime = 0;

            // SQLステートメント作成
            sqlQuery = "";
            sqlQuery = sqlQuery + "SELECT";
            sqlQuery = sqlQuery + " id,etime";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " pickupheadtbl AS pickuphead";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     date = " + pdate;
            sqlQuery = sqlQuery + " AND pickup = " + ppickup;
            sqlQuery = sqlQuery + " AND carid = " + pcarid;
            // SQLステートメント発行
            rsPickupHead = dbPickupHead.readSequential(sqlQuery, "Pickup1120");

            if(rsPickupHead == null){
                switch(ppickup){
                    case 11:
                        rtntime = savstart[savix];
                    break;
                    case 12:
                        rtntime = savstart[savix];
                    break;
                    case 13:
                        rtntime = savstart[savix];
                    break;
                }
            }else{
                etime = rsPickupHead.getInt("etime");
                // SQLステートメント作成
                sqlQuery = "";
                sqlQuery = sqlQuery + "SELECT";
                sqlQuery = sqlQuery + " MAX(servtime) AS maxservtime";
                sqlQuery = sqlQuery + " FROM";
                sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
                sqlQuery = sqlQuery + " WHERE";
                sqlQuery = sqlQuery + "     id IN";
                sqlQuery = sqlQuery + " (";
                sqlQuery = sqlQuery + " SELECT";
                sqlQuery = sqlQuery + " userid";
                sqlQuery = sqlQuery + " FROM";
                sqlQuery = sqlQuery + " pickupbodytbl as pickupbody";
                sqlQuery = sqlQuery + " WHERE";
                // The subquery limits the maximum to the users carried on that one head row.
                sqlQuery = sqlQuery + "     headid = " + rsPickupHead.getInt("id");
                sqlQuery = sqlQuery + " )";
                // SQLステートメント発行
                rsUserFixed = dbUserFixed.readSequential(sqlQuery, "Pickup1120");        
                // When no row comes back, maxservtime stays 0 and the result is the head's end. A
                // SQL NULL from MAX over no users is also read as 0 by getInt.
                if(rsUserFixed != null){
                    maxservtime = rsUserFixed.getInt("maxservtime");
                }
                rtntime = etime + maxservtime;
            }
        return rtntime;
    }
    
    
    
	/**
	 * Rebuilds the car table. It lists every car without a deletion date in car-number order with
	 * its kind's control values, then reads each car's head row for savdate and the current kind
	 * to fill driver, escort, input flag and times. Cars with no head row get zeros and empty
	 * names.
	 */
	private void getCars() {

		
		// Only the lists are cleared here; setTable1 at the end removes the old model rows and
		// draws the new ones.
		clrTable1();
		try {
			cnSQLite    = new CnSQLite();
			dbCarsJoin	= new DbCarsJoin();
			dbPickupHeadJoin = new DbPickupHeadJoin();

			rsCarsJoin = null;
			rsPickupHeadJoin = null;
			
			sqlQuery = "";

			//*********************************************************
			// 対象の車両一覧
			//*********************************************************
			// SQL文作成
			sqlQuery +="WITH";
			sqlQuery +=" cars AS";
			sqlQuery +=" (";
				  	
			sqlQuery +=" SELECT";
			sqlQuery +=" id,no,name,carkindid";
				  	
			sqlQuery +=" FROM";
			sqlQuery +=" carstbl";
				  	
			sqlQuery +=" WHERE";
			sqlQuery +=" deldate = ''";
			sqlQuery +=" )";
			sqlQuery +=" SELECT";
			sqlQuery +=" cars.id AS id,cars.name AS name";
			sqlQuery +=",cntl.intitem01 AS cnt";
			sqlQuery +=",cntl.intitem02 AS workgroup1,cntl.intitem03 AS workgroup2,cntl.intitem04 AS workgroup3,cntl.intitem05 AS workgroup4,cntl.intitem06 AS workgroup5";
			sqlQuery +=",cntl.intitem07 AS workescort";
			
			sqlQuery +=" FROM";
			sqlQuery +=" cars";
			// The LEFT JOIN keeps cars whose kind has no CAR control row; their count, shift and
			// escort values then come back as SQL NULL, read as 0.
			sqlQuery +=" LEFT JOIN cntltbl AS cntl ON cntl.id = cars.carkindid AND cntl.code = 'CAR'";
			
			sqlQuery +=" ORDER BY";
			sqlQuery +=" cars.no";
			rsCarsJoin = dbCarsJoin.readSequential(sqlQuery,"Pickup1120");
			//*********************************************************
			// 全車分の配車情報
			//*********************************************************
			while(rsCarsJoin != null) {
				int carid = rsCarsJoin.getInt("id");
				String carname = rsCarsJoin.getString("name");
				int cnt = rsCarsJoin.getInt("cnt");
				int workgroup1 = rsCarsJoin.getInt("workgroup1");
				int workgroup2 = rsCarsJoin.getInt("workgroup2");
				int workgroup3 = rsCarsJoin.getInt("workgroup3");
				int workgroup4 = rsCarsJoin.getInt("workgroup4");
				int workgroup5 = rsCarsJoin.getInt("workgroup5");
				int workescort = rsCarsJoin.getInt("workescort");
				
				int driverid = 0;
				String drivername = "";
				int escortid = 0;
				String escortname = "";
				int inpflg = 0;
				int stime = 0;
				int etime = 0;

				sqlQuery = "";
				sqlQuery +="WITH";
				sqlQuery +=" pickuphead AS";
				sqlQuery +=" (";
						  	
				sqlQuery +=" SELECT";
				sqlQuery +=" date,carid,pickup,driverid,escortid,inpflg,stime,etime";
				  	
				sqlQuery +=" FROM";
				sqlQuery +=" pickupheadtbl";
				  	
				sqlQuery +=" WHERE";
				sqlQuery +="     date = "    + savdate;
				// One head lookup per car, filtered on the car being read, the date and the
				// current trip kind.
				sqlQuery +=" AND carid = " 	+ rsCarsJoin.getInt("id");
				sqlQuery +=" AND pickup ="	+ savkind;
				sqlQuery +=" )";
				sqlQuery +=" SELECT";
				sqlQuery +=" pickuphead.date AS date,pickuphead.carid AS carid";
				sqlQuery +=",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
				sqlQuery +=",pickuphead.inpflg AS inpflg,pickuphead.stime AS stime,pickuphead.etime AS etime";
						
				sqlQuery +=",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
				sqlQuery +=",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";

				sqlQuery +=" FROM";
				sqlQuery +=" pickuphead";

				// 運転者名
				sqlQuery +=" LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
				// 添乗者名
				sqlQuery +=" LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
					
				rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,"Pickup1120");
				
				if(rsPickupHeadJoin != null) {
					driverid = rsPickupHeadJoin.getInt("driverid");
					// Names are joined with a space. When a head exists but its staff id matches
					// nobody, IFNULL makes the name a single space rather than an empty string.
					drivername = rsPickupHeadJoin.getString("drivername1") + " " + rsPickupHeadJoin.getString("drivername2");
					escortid = rsPickupHeadJoin.getInt("escortid");
					escortname = rsPickupHeadJoin.getString("escortname1") + " " + rsPickupHeadJoin.getString("escortname2");
					inpflg = rsPickupHeadJoin.getInt("inpflg");
					stime = rsPickupHeadJoin.getInt("stime");
					etime = rsPickupHeadJoin.getInt("etime");
				}
				//Tbl1ArrayListへの追加
				tbl1carid.add(carid);
				// Every tbl1* list gets one entry per car here, which keeps the row indexes
				// aligned.
				tbl1carname.add(carname);
				tbl1cnt.add(cnt);
				tbl1workgroup1.add(workgroup1);
				tbl1workgroup2.add(workgroup2);
				tbl1workgroup3.add(workgroup3);
				tbl1workgroup4.add(workgroup4);
				tbl1workgroup5.add(workgroup5);
				tbl1driverid.add(driverid);
				tbl1drivername.add(drivername);
				tbl1escortid.add(escortid);
				tbl1escortname.add(escortname);
				tbl1escort.add(workescort);
				tbl1inpflg.add(inpflg);
				tbl1stime.add(stime);
				tbl1etime.add(etime);

				// A null from readNext ends the loop, the same convention used by every read in
				// this class.
				rsCarsJoin = dbCarsJoin.readNext("Pickup1120");
			}
			// Drawn once after all cars are read, with the highlight taken from the current
			// sav1row.
			setTable1();
			
		} catch (Exception ex) {
			StackTraceElement[] st = ex.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + ex.getClass().getName() + ": " +ex.getMessage();
			logWrite.logWrite(strLog);
			ex.printStackTrace();
		}finally {
			dbCarsJoin.closeDB("Pickup1120");
			dbPickupHeadJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return;
	}
	/**
	 * 表示前に配車データが存在するかhead情報に存在する場合は情報を取得する
	 * @return 配車情報存在(true=存在、false=存在しない)
	 */
	private boolean getHeadExists() {
		
		boolean rtncode = false;
		
		// getCars stores 0 for a car without a head row, so a zero start means a fresh calculation
		// is needed and false is returned.
		if(tbl1stime.get(sav1row) == 0) {
			tbl3stime	= 0;
			tbl3etime	= 0;
			rtncode = false;
		}else{
			tbl3stime = tbl1stime.get(sav1row);
			tbl3etime = tbl1etime.get(sav1row);
			rtncode = true;
		}
		//入力フラグをセット
		if(tbl1inpflg.get(sav1row) == 0) {
			// Mirrors the row's input flag in the 指定 checkbox; the enable call below is the only
			// place in the class that turns the checkbox on.
			chkinpflg.setSelected(false);
		}else {
			chkinpflg.setSelected(true);
		}
		chkinpflg.setEnabled(true);
		
		return rtncode;
	}
	
		
	
	// テーブル３へ表示データを設定
	private void  getPickup(int pymd,int pkind,int pcarid,int pstime,int petime){
	
		// テーブル行クリア
		clrTable3();

		// Reads this car's non-deleted passenger rows for the kind, joined to the head, user,
		// valid user-state period, care-level label and car name, ordered by trip and stop time.
		// clrTable3 has already blanked both time fields.
		try{
			cnSQLite = new CnSQLite();
			dbPickupJoin = new DbPickupJoin();
		
			rsPickupJoin = null;
		
			// シークエンシャルOPEN：sqlQuery をｼｰｸｴﾝｼｬﾙで使用
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time,mode";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = "+pymd+"";
			sqlQuery += "  AND carid = "+pcarid+"";
			sqlQuery += "  AND pickup = "+pkind+"";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time,pickupbody.mode AS mode";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",pickuphead.code AS code";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.city AS city,userfixed.address AS address";
			sqlQuery += ",userfixed.servtime AS servtime";
			sqlQuery += ",userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
			sqlQuery += ",cntl.stritem02 AS levelmark";
			sqlQuery += ",cars.name AS carname";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			// Only the user-state row whose period covers savdate joins, giving the boarding and
			// alighting minutes for that day; with no such row they read as 0.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = pickupbody.userid AND userstate.sdate <= "+savdate+" AND userstate.edate >= "+savdate+"";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
			sqlQuery += " ORDER BY";
			sqlQuery += " pickuphead.pickup,pickupbody.time";
		
			rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Pickup1120");
	
			int carid,pickup,userid,time,meetgetting,sendgetting,servtime,code,mode,stime,etime;
			String username,userkana,usercity,useraddr,level,carname;
        
			// Stays "add" when no row is read.
			datamode = "add";
			while (rsPickupJoin != null){
			
				datamode = "mdy";
			
				carid = rsPickupJoin.getInt("carid");
				pickup = rsPickupJoin.getInt("pickup");
				userid = rsPickupJoin.getInt("userid");
				username = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				userkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
				usercity = rsPickupJoin.getString("city");
				useraddr = rsPickupJoin.getString("address");
				time = rsPickupJoin.getInt("time");
				meetgetting = rsPickupJoin.getInt("meetgetting");
				sendgetting = rsPickupJoin.getInt("sendgetting");
				level = rsPickupJoin.getString("levelmark");
				servtime = rsPickupJoin.getInt("servtime");
				code = rsPickupJoin.getInt("code");
				carname = rsPickupJoin.getString("carname");
				mode = rsPickupJoin.getInt("mode");
				stime = rsPickupJoin.getInt("stime");
				etime = rsPickupJoin.getInt("etime");
				
				tbl3carid.add(carid);
				tbl3pickup.add(pickup);
				tbl3userid.add(userid);
				tbl3username.add(username);
				tbl3userkana.add(userkana);
				tbl3usercity.add(usercity);
				tbl3useraddr.add(useraddr);
				tbl3time.add(time);
				tbl3meetgetting.add(meetgetting);
				tbl3sendgetting.add(sendgetting);
				tbl3level.add(level);
				tbl3servtime.add(servtime);
				tbl3code.add(code);
				tbl3carname.add(carname);
				tbl3mode.add(mode);
				tbl3exists.add(true);
				
				// All rows share one head, so the trip start and end are that head's values; with
				// no rows the caller's values are kept.
				tbl3stime = stime;
				tbl3etime = etime;
			
				rsPickupJoin = dbPickupJoin.readNext("Pickup1120");
			}

			// テーブル行データ表示
	        setTable3();
		
		}catch (Exception e){
	        StackTraceElement[] st = e.getStackTrace();
	        String strLog = "Pickup1120="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
	        logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally{
            // CLOSE
	        dbPickupJoin.closeDB("Pickup1120");
            cnSQLite.closeCN();
		}
	
	}
	private void getUser(){

		// Builds the candidate table and then both cancellation tables. A user qualifies when
		// active on savdate; when either a regular for the weekday without an absence record or a
		// non-regular with an extra-day record; when not already on another car or trip of the
		// same pickup or drop-off group; and when not in the current passenger list.
		try {
			// インスタンス作成
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			dbRoute = new DbRoute();
			dbPickup = new DbPickup();
			dbCancelJoin = new DbCancelJoin();

			rsUserFixed = null;
			rsRoute = null;
			rsPickup = null;
			rsCancelJoin = null;

			// クリア
			clrTable4();

			// 利用者データ問い合わせ
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userfixed.id AS id";							// 0:ユーザID
			sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
																				// 1-4:
			sqlQuery = sqlQuery + ",userfixed.usestart AS usestart,userfixed.useend AS useend";
																				// 5-6:
			sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address";
																				// 7-8:
			sqlQuery = sqlQuery + ",userfixed.servtime AS servtime";			// 9:
			sqlQuery = sqlQuery + ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
																				// 10-16:配車フラグ
			sqlQuery = sqlQuery + ",userstate.suntime AS suntime,userstate.montime AS montime,userstate.tuetime AS tuetime,userstate.wedtime AS wedtime";
																				// 17-20:乗車予定時刻
			sqlQuery = sqlQuery + ",userstate.thutime AS thutime,userstate.fritime AS fritime,userstate.sattime AS sattime";
																				// 21-23:乗車予定時刻
			sqlQuery = sqlQuery + ",userstate.suncarid AS suncarid,userstate.moncarid AS moncarid,userstate.tuecarid AS tuecarid,userstate.wedcarid AS wedcarid";
																				// 24-27:車指定
			sqlQuery = sqlQuery + ",userstate.thucarid AS thucarid,userstate.fricarid AS fricarid,userstate.satcarid AS satcarid";
																				// 28-30:車指定
			sqlQuery = sqlQuery + ",userstate.loadtime AS loadtime,userstate.meetgetting AS meetgetting,userstate.sendgetting AS sendgetting";
																				// 31-33:時間
			sqlQuery = sqlQuery + ",userstate.pickupcnt AS pickupcnt";			// 34:
			sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";				// 35:受給者証記号（要支援１２・要介護１２５）
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userfixedtbl AS userfixed";
			// Only the user-state period covering savdate joins. Users with none still appear,
			// with NULL day flags read as 0, so they count as non-regulars.
			sqlQuery = sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id"
								+ " AND userstate.sdate <= " + savdate + " AND edate >= " + savdate;
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userfixed.deldate = ''";
			// A usestart or useend of 0 means no limit on that side.
			sqlQuery = sqlQuery + " AND (userfixed.usestart = 0 OR userfixed.usestart <= " + savdate + ")";	// 使用開始・終了日考慮
			sqlQuery = sqlQuery + " AND (userfixed.useend   = 0 OR userfixed.useend   >= " + savdate + ")";

			if (savkind == 20) sqlQuery = sqlQuery + " AND level IN(10,11,12)";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Pickup1120");
			while(rsUserFixed != null) {
				boolean swskip = false;
				boolean swexist = false;	// 固定利用日

				// 固定利用日チェック
				switch(savweek) {
				// 1 is Sunday through 7 Saturday; a user with that day's flag set is a regular for
				// the date.
				case  1:	if (rsUserFixed.getInt("sun") == 1)	swexist = true;
							break;
				case  2:	if (rsUserFixed.getInt("mon") == 1)	swexist = true;
							break;
				case  3:	if (rsUserFixed.getInt("tue") == 1)	swexist = true;
							break;
				case  4:	if (rsUserFixed.getInt("wed") == 1)	swexist = true;
							break;
				case  5:	if (rsUserFixed.getInt("thu") == 1)	swexist = true;
							break;
				case  6:	if (rsUserFixed.getInt("fri") == 1)	swexist = true;
							break;
				case  7:	if (rsUserFixed.getInt("sat") == 1)	swexist = true;
							break;
				default:		break;
				}

				if (swexist == true) {
					// 利用者（固定）キャンセル参照
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					// A regular is skipped when absent, meaning a kind-2 record moving away from
					// this date or a kind-3 record on it. Records with a deletion date are
					// ignored.
					sqlQuery = sqlQuery + "  SELECT id,userid,datefrom AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUserFixed.getInt("id") + " AND datefrom = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 3 AND userid = " + rsUserFixed.getInt("id") + " AND date = " + savdate;
					sqlQuery = sqlQuery + " ) AS cancel";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     deldate = ''";

					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
					if(rsCancelJoin != null)
						swskip = true;
				} else {
					// 利用者（固定以外）キャンセル参照
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " id";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " (";
					// A non-regular is included only with an extra-day record, meaning kind 1 on
					// this date or kind 2 moving to it; without one the user is skipped.
					sqlQuery = sqlQuery + "  SELECT id,userid,date,deldate FROM canceltbl WHERE kind = 1 AND userid = " + rsUserFixed.getInt("id") + " AND date = " + savdate;
					sqlQuery = sqlQuery + "  UNION ALL";
					sqlQuery = sqlQuery + "  SELECT id,userid,dateto AS date,deldate FROM canceltbl WHERE kind = 2 AND userid = " + rsUserFixed.getInt("id") + " AND dateto = " + savdate;
					sqlQuery = sqlQuery + " ) AS cancel";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     deldate = ''";

					rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
					if(rsCancelJoin == null)
						swskip = true;
				}

				// 配車済みデータ問い合わせ
				int wkcode = savcarid * 100 + savkind;

				// Any body row for the user today on a head of the same group whose code differs
				// from savcarid*100+savkind (e.g. 312 for car 3, kind 12) means another car or
				// trip already carries them. Rows on the edited trip do not count, so a passenger
				// moved out of jTable3 shows again as a candidate.
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";
				sqlQuery = sqlQuery + " pickupbody AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " headid,userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbodytbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUserFixed.getInt("id");
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " pickupbody";
				sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     date = " + savdate;
				// Pickup trips 11 to 13 and drop-off trips 20 to 23 are checked as separate
				// groups, so a user can be on one pickup and one drop-off.
				switch (savkind) {
				case 11:
				case 12:
				case 13:	sqlQuery = sqlQuery + " AND pickuphead.pickup IN(11,12,13)";
							break;
				case 20:
				case 21:
				case 22:
				case 23:	sqlQuery = sqlQuery + " AND pickuphead.pickup IN(20,21,22,23)";
							break;
				default:	break;
				}
				sqlQuery = sqlQuery + " AND code != " + wkcode;

				rsPickup = dbPickup.readSequential(sqlQuery,"Pickup1120");
				if(rsPickup != null)
					swskip = true;

				// 割り当て済み確認
				for (int i = 0; i < jTable3.getRowCount(); i++) {
					// Users still in the current passenger list are skipped. This reads jTable3's
					// row count, so setTable3 must have run before.
					if (rsUserFixed.getInt("id") == tbl3userid.get(i)) {
						swskip = true;
						break;
					}
				}

				// テーブル４セット
				if (swskip == false) {
					// Every tbl4* list gets one entry for a kept user; tbl4time gets one only for
					// weekdays 1 to 7.
					tbl4userid.add(rsUserFixed.getInt("id"));									// ユーザＩＤ
					tbl4username.add(rsUserFixed.getString("name1")+rsUserFixed.getString("name2"));	// 利用者名
					tbl4userkana.add(rsUserFixed.getString("kana1")+rsUserFixed.getString("kana2"));	// かな
					tbl4usercity.add(rsUserFixed.getString("city"));							// 旧自治体
					tbl4useraddr.add(rsUserFixed.getString("address"));							// 地区

					// Regulars take that weekday's boarding time; non-regulars get 0.
					switch(savweek) {
					case  1:	if (rsUserFixed.getInt("sun") == 1)	tbl4time.add(rsUserFixed.getInt("suntime"));
								else tbl4time.add(0);					break;
					case  2:	if (rsUserFixed.getInt("mon") == 1)	tbl4time.add(rsUserFixed.getInt("montime"));
								else tbl4time.add(0);					break;
					case  3:	if (rsUserFixed.getInt("tue") == 1)	tbl4time.add(rsUserFixed.getInt("tuetime"));
								else tbl4time.add(0);					break;
					case  4:	if (rsUserFixed.getInt("wed") == 1)	tbl4time.add(rsUserFixed.getInt("wedtime"));
								else tbl4time.add(0);					break;
					case  5:	if (rsUserFixed.getInt("thu") == 1)	tbl4time.add(rsUserFixed.getInt("thutime"));
								else tbl4time.add(0);					break;
					case  6:	if (rsUserFixed.getInt("fri") == 1)	tbl4time.add(rsUserFixed.getInt("fritime"));
								else tbl4time.add(0);					break;
					case  7:	if (rsUserFixed.getInt("sat") == 1)	tbl4time.add(rsUserFixed.getInt("sattime"));
								else tbl4time.add(0);					break;
					default:		break;
					}

					tbl4meetgetting.add(rsUserFixed.getInt("meetgetting"));		// 乗車時間
					tbl4sendgetting.add(rsUserFixed.getInt("sendgetting"));		// 降車時間
					tbl4level.add(rsUserFixed.getString("levelmark"));			// 受給者証記号（要支援１２・要介護１２５）
					tbl4servtime.add(rsUserFixed.getInt("servtime"));			// 訪問時間(支援)

					// 配車情報問い合わせ
					sqlQuery = "";
					// The user's route for this weekday gives the suggested car and trip. Only the
					// first row read is used.
					sqlQuery = sqlQuery + "WITH";
					sqlQuery = sqlQuery + " routebody AS";
					sqlQuery = sqlQuery + " (";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " headid";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebodytbl";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     userid = " + rsUserFixed.getInt("id");
					sqlQuery = sqlQuery + ")";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " routehead.carid AS carid,routehead.pickup AS pickup";
					sqlQuery = sqlQuery + ",cars.name AS carname";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " routebody";
					sqlQuery = sqlQuery + " LEFT JOIN routeheadtbl AS routehead ON routehead.id = routebody.headid";
					sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = routehead.carid";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     week = " + savweek;

					rsRoute = dbRoute.readSequential(sqlQuery,"Pickup1120");
					if(rsRoute == null) {
						tbl4exists.add(false);		// 安定・不安定
						tbl4code.add(0);			// ＣＡＲＩＤ＋便名
						tbl4carname.add("");		// 車名
						tbl4pickup.add(0);			// 便
					} else {
						tbl4exists.add(true);		// 安定・不安定
						// Route code carid*100+pickup, e.g. car 2 on trip 21 gives 221.
						int wrkcode = rsRoute.getInt("carid") * 100
									+ rsRoute.getInt("pickup");
						tbl4code.add(wrkcode);		// ＣＡＲＩＤ＋便名
						tbl4carname.add(rsRoute.getString("carname"));	// 車名
						tbl4pickup.add(rsRoute.getInt("pickup"));	// 便
					}
				}

				// Advanced only after all per-user queries, which use other result set fields and
				// leave rsUserFixed in place.
				rsUserFixed = dbUserFixed.readNext("Pickup1120");
			} // while

			// getCancel reuses the same dbCancelJoin, which is closed only in finally after
			// getCancel returns.
			setTable4();

			// 利用者（臨時）キャンセルデータ取り出し
			getCancel(dbCancelJoin);

			return;

		} catch (Exception e) {

			// On an error the candidate table keeps whatever was drawn before, and the
			// cancellation tables are not rebuilt.
			StackTraceElement st[] = e.getStackTrace();
 			String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
 									+ e.getClass().getName() + ": " + e.getMessage();
 			logWrite.logWrite(strLog);
 			e.printStackTrace();
			return;

		} finally {

			// クローズ
			dbUserFixed.closeDB("Pickup1120");
			dbRoute.closeDB("Pickup1120");
			dbPickup.closeDB("Pickup1120");
			dbCancelJoin.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}

	}

	/*------------*/
	/*  利用者    */
	/*------------*/
	private void getCancel(DbCancelJoin dbCancelJoin) throws SQLException {
	  /** 対象となる利用者のみを抽出してJTableにセットする **/
	  /* 未出は、CancelTableから読み込む                       */
	  /* 未出で使用する ArrayListを初期化する            */
	  clrTable6();
	  /* 未出を読み込む */
    sqlQuery = "";
    // Fills table 6 from active cancel records of kind 2 starting on savdate and kind 3 on
    // savdate, then table 5 from kind 1 on savdate and kind 2 ending on it, both ordered by kana.
    // These are the same record kinds that getUser uses to drop regulars and admit non-regulars.
    sqlQuery = sqlQuery + "WITH";
    sqlQuery = sqlQuery + " cancel AS";
    sqlQuery = sqlQuery + " (";
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,datefrom AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 2 + " AND datefrom = " + savdate;
    sqlQuery = sqlQuery + "  UNION ALL";
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 3 + " AND date = " + savdate;
    sqlQuery = sqlQuery + " )";
    sqlQuery = sqlQuery + " SELECT";
    sqlQuery = sqlQuery + " cancel.userid AS userid";
    sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
    sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
    sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
    sqlQuery = sqlQuery + " FROM";
    sqlQuery = sqlQuery + " cancel";
    sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
    sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
    sqlQuery = sqlQuery + " ORDER BY";
    sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";
	  rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
	  while (rsCancelJoin != null) {
	    /* 未出のArrayListにセットする */
	    tbl6userid.add(rsCancelJoin.getInt("userid"));
	    tbl6username.add(rsCancelJoin.getString("name1")+rsCancelJoin.getString("name2"));
	    tbl6userkana.add(rsCancelJoin.getString("kana1")+rsCancelJoin.getString("kana2"));
      tbl6usercity.add(rsCancelJoin.getString("city"));
      tbl6useraddr.add(rsCancelJoin.getString("address"));
      tbl6level.add(rsCancelJoin.getString("levelmark"));
      tbl6servtime.add(rsCancelJoin.getInt("servtime"));
      rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
	  }
	  setTable6();
    /*** 欠席(キャンセル)を読み込む **/
    /* 欠席で使用する ArrayListを初期化する   */
	  clrTable5();
    /* キャンセルを読み込んで欠席へセットする */
    sqlQuery = "";
    sqlQuery = sqlQuery + "WITH";
    sqlQuery = sqlQuery + " cancel AS";
    sqlQuery = sqlQuery + " (";
    // A kind-2 record shows here on its end date and in the absence table on its start date.
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 1 + " AND date = " + savdate;
    sqlQuery = sqlQuery + "  UNION ALL";
    sqlQuery = sqlQuery + "  SELECT id,userid,kind,dateto AS date,deldate FROM canceltbl WHERE deldate = '' AND kind = " + 2 + " AND dateto = " + savdate;
    sqlQuery = sqlQuery + " )";
    sqlQuery = sqlQuery + " SELECT";
    sqlQuery = sqlQuery + " cancel.userid AS userid";
    sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
    sqlQuery = sqlQuery + ",userfixed.city AS city,userfixed.address AS address,userfixed.servtime AS servtime";
    sqlQuery = sqlQuery + ",cntl.stritem02 AS levelmark";
    sqlQuery = sqlQuery + " FROM";
    sqlQuery = sqlQuery + " cancel";
    sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = cancel.userid";
    sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
    sqlQuery = sqlQuery + " ORDER BY";
    sqlQuery = sqlQuery + " userfixed.kana1,userfixed.kana2";
	  rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,"Pickup1120");
	  while (rsCancelJoin != null) {
	    /* 欠席のArrayListにセットする */
	    tbl5userid.add(rsCancelJoin.getInt("userid"));
	    tbl5username.add(rsCancelJoin.getString("name1")+rsCancelJoin.getString("name2"));
	    tbl5userkana.add(rsCancelJoin.getString("kana1")+rsCancelJoin.getString("kana2"));
      tbl5usercity.add(rsCancelJoin.getString("city"));
      tbl5useraddr.add(rsCancelJoin.getString("address"));
      tbl5level.add(rsCancelJoin.getString("levelmark"));
      tbl5servtime.add(rsCancelJoin.getInt("servtime"));
      rsCancelJoin = dbCancelJoin.readNext("Pickup1120");
	  }
	  // Each setTableN installs a fresh renderer and clears the message line.
	  setTable5();
	}
	/*------------*/
	/*  ドライバー　*/
	/*------------*/
	private void getDriver(int lnkymd,int lnkcarid,int prow) {
	  /* pickupheadtblのdriveridを取得する                 */
	  clrTable2();
	  // Builds the trip table for the car: one row per configured trip kind with that trip's
	  // driver, escort and times, or zeros when the car has no head for it. Then, if the selected
	  // car row has both times, it fills a missing driver or escort on that row from the car's
	  // other trips.
	  int wkdriverid,wkescortid;
	  String wkdrivername,wkescortname;
    try {
  	  cnSQLite = new CnSQLite();
  		dbPickupHeadJoin = new DbPickupHeadJoin();
      rsPickupHeadJoin = null;
      for (int i = 0;i < savpickup.length; i++) {
        sqlQuery = "";
        sqlQuery = sqlQuery + "WITH";
        sqlQuery = sqlQuery + " pickuphead AS";
        sqlQuery = sqlQuery + " (";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " stime,etime,driverid,escortid";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickupheadtbl";
        sqlQuery = sqlQuery + " WHERE";
        sqlQuery = sqlQuery + "     date = " + lnkymd;
        sqlQuery = sqlQuery + " AND carid = " + lnkcarid;
        sqlQuery = sqlQuery + " AND pickup = " + savpickup[i];
        sqlQuery = sqlQuery + " )";
        sqlQuery = sqlQuery + " SELECT";
        sqlQuery = sqlQuery + " pickuphead.stime AS stime,pickuphead.etime AS etime";
        sqlQuery = sqlQuery + ",pickuphead.driverid AS driverid,pickuphead.escortid AS escortid";
        sqlQuery = sqlQuery + ",IFNULL(staff1.name1,'') AS drivername1,IFNULL(staff1.name2,'') AS drivername2";
        sqlQuery = sqlQuery + ",IFNULL(staff2.name1,'') AS escortname1,IFNULL(staff2.name2,'') AS escortname2";
        sqlQuery = sqlQuery + " FROM";
        sqlQuery = sqlQuery + " pickuphead";
        sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff1 ON staff1.id = pickuphead.driverid";
        sqlQuery = sqlQuery + " LEFT JOIN stafftbl AS staff2 ON staff2.id = pickuphead.escortid";
        rsPickupHeadJoin = dbPickupHeadJoin.readSequential(sqlQuery,"Pickup1120");
        // Each iteration adds one entry to every tbl2* list, found or not, so row i matches
        // savpickup[i].
        if (rsPickupHeadJoin != null) {
          tbl2pickup.add(savpickup[i]);
          tbl2driverid.add(rsPickupHeadJoin.getInt("driverid"));
          tbl2escortid.add(rsPickupHeadJoin.getInt("escortid"));
          tbl2drivername.add(rsPickupHeadJoin.getString("drivername1")+" "+rsPickupHeadJoin.getString("drivername2"));
          tbl2escortname.add(rsPickupHeadJoin.getString("escortname1")+" "+rsPickupHeadJoin.getString("escortname2"));
          tbl2stime.add(rsPickupHeadJoin.getInt("stime"));
          tbl2etime.add(rsPickupHeadJoin.getInt("etime"));
        }
        else {
          tbl2pickup.add(savpickup[i]);
          tbl2driverid.add(0);
          tbl2escortid.add(0);
          tbl2drivername.add("");
          tbl2escortname.add("");
          tbl2stime.add(0);
          tbl2etime.add(0);
        }
      }
	    setTable2();
	    /*------------------------------------------------*/
	    /*  任意の便からドライバーを考慮してドライバーを表示　　*/
      /*------------------------------------------------*/
      if (tbl1stime.get(prow) == 0 || tbl1etime.get(prow) == 0) {
        // Without both a saved start and end on the car row, no driver or escort is borrowed.
        return;
      }
      wkdriverid = 0;wkescortid = 0;
      wkdrivername = "";wkescortname = "";
      // Trip 20 and trips without a driver are passed over. The driver comes from the last
      // qualifying trip visited, the escort from the last trip that has one, and the loop stops at
      // the edited kind's own trip when it has an escort. Example, editing 12: trip 11 has driver
      // A and escort X, trip 12 has driver B only; after 12 the driver is B, the escort X, and the
      // search goes on.
      for (int i = 0;i < tbl2pickup.size(); i++) {
        /* 便20は対象外 */
        if (tbl2pickup.get(i) == 20) {
      	  continue;
        }
        /* ドライバーの対象がなければ次の便へ　*/
        if (tbl2driverid.get(i) == 0) {
      	  continue;
        }
        wkdriverid = tbl2driverid.get(i);
        wkdrivername = tbl2drivername.get(i);
        /* 同乗者の対象有無を調べる */
        if (tbl2escortid.get(i) == 0) {
        	/* 同乗者が対象外でも検索を続ける */
        }
        else {
          wkescortid = tbl2escortid.get(i);
          wkescortname = tbl2escortname.get(i);
          if (tbl2pickup.get(i) == savkind) {
            break;
          }
        }
      }
      /* ドライバーが有効で表示しているドライバーが無効時に上書きする　*/
      if (wkdriverid != 0 && tbl1driverid.get(prow) == 0) {
        // Values already on the row are not overwritten; the caller redraws the car table
        // afterwards.
        tbl1driverid.set(prow,wkdriverid);
        tbl1drivername.set(prow,wkdrivername);
      }
      if (wkescortid != 0 && tbl1escortid.get(prow) == 0) {
        tbl1escortid.set(prow,wkescortid);
        tbl1escortname.set(prow,wkescortname);
      }
      return;
    }
    catch(Exception e) {
    	StackTraceElement st[] = e.getStackTrace();
      String strLog = "Pickup1120"+"="+st[0].getLineNumber()+" "+
    	e.getClass().getName()+": "+e.getMessage();
    			logWrite.logWrite(strLog);
  	  e.printStackTrace();
  	  return;
    }
    finally {
      dbPickupHeadJoin.closeDB("Pickup1120");
  	  cnSQLite.closeCN();
    }
	}
	/**
	 * Recalculates the stop minutes tbl3time for rows lnksix up to lnkeix-1, and the trip end
	 * tbl3etime. Each stop follows the previous one by the travel time between the two users plus
	 * the previous user's boarding minutes (pickup kinds 11 to 13) or alighting minutes (other
	 * kinds).
	 */
	private void setTime3(int lnksix,int lnkeix){
		int stime = 0;
		int wrktime = 0;
		int loadtime = 0;
		// Minutes in the start field, used only when the row's start is hand-fixed. sav1row must
		// be valid whenever lnksix is 0.
		int wrkstime = setTime.timetominute(txtstime.getText());
		stime = tbl3stime;
		if( lnksix == 0){
			if( tbl1inpflg.get(sav1row).intValue() == 0){
				wrktime = stime;
			} else{ // コピー後は計算出発時間
				wrktime = wrkstime;
			}
		} else{
			// Starting in the middle of the list continues from the stop just before, so earlier
			// rows keep their times.
			wrktime = tbl3time.get(lnksix - 1).intValue();
		}
		for( int i = lnksix ; i < lnkeix ; i++){
			if( i == 0){
				// The first stop: for kind 11 it is savusertime, or the hand-fixed start plus the
				// user's load time; for other kinds it is the start plus the load time.
				if( savkind == 11){
					if( tbl1inpflg.get(sav1row).intValue() == 0){
						wrktime = savusertime; // 登録時の計算出発時間保持
					} else{ // コピー後は計算出発時間 + 乗降時間
						wrktime = wrkstime + getLoadtime(tbl3userid.get(i));
					}
				} else{
					wrktime += getLoadtime(tbl3userid.get(i));
				}
				tbl3time.set(i, wrktime);
			} else{
				if( savkind == 11 || savkind == 12 || savkind == 13){
					// Example for kind 12: stop 0 at 545, a 10-minute travel time to the next user
					// and 3 minutes of boarding give 558.
					wrktime = wrktime + getTransfer(tbl3userid.get(i - 1),tbl3userid.get(i)) + tbl3meetgetting.get(i - 1);
				} else{
					wrktime = wrktime + getTransfer(tbl3userid.get(i - 1),tbl3userid.get(i)) + tbl3sendgetting.get(i - 1);
				}
				tbl3time.set(i, wrktime);
			}
		}
		// End = last stop + the last user's load time + their boarding or alighting minutes, e.g.
		// 558 + 5 + 3 = 566; with no rows the end is 0. If the loop did not run, wrktime is still
		// the seed, so setTime3(n, n) works from stop n-1.
		if( lnkeix > 0){
			if( savkind == 11 || savkind == 12 || savkind == 13){
				loadtime = getLoadtime(tbl3userid.get(lnkeix - 1)) + tbl3meetgetting.get(lnkeix - 1);
			} else{
				loadtime = getLoadtime(tbl3userid.get(lnkeix - 1)) + tbl3sendgetting.get(lnkeix - 1);
			}
			tbl3etime = wrktime + loadtime;
		} else {
			tbl3etime = 0;
		}
		
	}
	/**
	 * Clears the data lists only; rmvTable1 clears the model rows. Callers that want an empty
	 * table call both.
	 */
	private void clrTable1(){
		tbl1carid.clear();
		tbl1carname.clear();
		tbl1cnt.clear();
		tbl1workgroup1.clear();
		tbl1workgroup2.clear();
		tbl1workgroup3.clear();
		tbl1workgroup4.clear();
		tbl1workgroup5.clear();
		tbl1driverid.clear();
		tbl1drivername.clear();
		tbl1escortid.clear();
		tbl1escortname.clear();
		tbl1escort.clear();
		tbl1inpflg.clear();
		tbl1stime.clear();
		tbl1etime.clear();
	}
	/**
	 * Removes from the last row down, so the indexes stay valid while rows shift.
	 */
	private void rmvTable1(){
		for( int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
	}
	/**
	 * Redraws the car table from the tbl1* lists, showing 0 times as blanks. A new MyRenderer1 is
	 * installed each time because it keeps sav1row from construction.
	 */
	private void setTable1(){
		int ix;
		int i;
		String carname;
		String drivername;
		String escortname;
		String wrkshm;
		String wrkehm;
		rmvTable1();
		ix = tbl1carid.size();
		for( i = 0; i < ix; i++){
			carname = tbl1carname.get(i);
			drivername = tbl1drivername.get(i);
			escortname = tbl1escortname.get(i);
			wrkshm = "";
			if( tbl1stime.get(i).intValue() != 0){
				wrkshm = setTime.minutetotime(tbl1stime.get(i).intValue());
			}
			wrkehm = "";
			if( tbl1etime.get(i).intValue() != 0){
				wrkehm = setTime.minutetotime(tbl1etime.get(i).intValue());
			}
			model1.addRow(new Object[]{carname,drivername,escortname,wrkshm,wrkehm});
		}
		// Every setTableN clears the message line, so callers set messages after redrawing.
		lblmsg.setText("");
		jTable1.setDefaultRenderer(Object.class, new MyRenderer1(sav1row));
	}
	private void clrTable2(){
		tbl2pickup.clear();
		tbl2driverid.clear();
		tbl2escortid.clear();
		tbl2drivername.clear();
		tbl2escortname.clear();
		tbl2stime.clear();
		tbl2etime.clear();
	}
	private void rmvTable2(){
		for( int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}
	}
	/**
	 * Redraws the trip table, naming each trip code; a code not listed shows an empty name.
	 */
	private void setTable2(){
		int ix;
		int i;
		int wrkpickup;
		String wrkpickupname;
		String wrkdrivername;
		String wrkescortname;
		String wrkshm;
		String wrkehm;
		rmvTable2();
		ix = tbl2pickup.size();
		for( i = 0; i < ix; i++){
			wrkpickup = tbl2pickup.get(i);
			wrkpickupname = "";
			switch(wrkpickup){
			case 11:
				wrkpickupname = "１便迎え";
				break;
			case 12:
				wrkpickupname = "２便迎え";
				break;
			case 13:
				wrkpickupname = "３便迎え";
				break;
			case 20:
				wrkpickupname = "支援送り";
				break;
			case 21:
				wrkpickupname = "１便送り";
				break;
			case 22:
				wrkpickupname = "２便送り";
				break;
			case 23:
				wrkpickupname = "３便送り";
				break;
			}
			wrkdrivername = tbl2drivername.get(i);
			wrkescortname = tbl2escortname.get(i);
			wrkshm = "";
			if( tbl2stime.get(i).intValue() != 0){
				wrkshm = setTime.minutetotime(tbl2stime.get(i).intValue());
			}
			wrkehm = "";
			if( tbl2etime.get(i).intValue() != 0){
				wrkehm = setTime.minutetotime(tbl2etime.get(i).intValue());
			}
			model2.addRow(new Object[]{wrkpickupname,wrkdrivername,wrkescortname,wrkshm,wrkehm});
		}
		lblmsg.setText("");
		jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
	}
	/**
	 * Unlike the other clear methods, this one also blanks both time fields.
	 */
	private void clrTable3(){
		tbl3carid.clear();
		tbl3pickup.clear();
		tbl3userid.clear();
		tbl3username.clear();
		tbl3userkana.clear();
		tbl3usercity.clear();
		tbl3useraddr.clear();
		tbl3time.clear();
		tbl3meetgetting.clear();
		tbl3sendgetting.clear();
		tbl3level.clear();
		tbl3servtime.clear();
		tbl3exists.clear();
		tbl3code.clear();
		tbl3carname.clear();
		tbl3mode.clear();
		txtstime.setText("");
		txtetime.setText("");
	}
	private void rmvTable3(){
		for( int i = model3.getRowCount() - 1; i >= 0; i--){
			model3.removeRow(i);
		}
	}
	/**
	 * Redraws the passenger table and both time fields. A stop time of 0 shows blank, while the
	 * service time is always formatted. The last three columns hold the up, down and move markers
	 * that the mouse handler reacts to.
	 */
	private void setTable3(){
		int ix;
		int i;
		String wrkhm;
		String wrkname;
		String wrklevel;
		String wrkaddr;
		String wrkservtime;
		rmvTable3();
		wrkhm = "";
		if( tbl3stime != 0 ){
			wrkhm = setTime.minutetotime(tbl3stime);
		}
		txtstime.setText(wrkhm);
		ix = tbl3pickup.size();
		for( i = 0;i < ix ; i++){
			if( tbl3time.get(i) == 0){
				wrkhm = "";
			} else{
				wrkhm = setTime.minutetotime(tbl3time.get(i));
			}
			wrkname = tbl3username.get(i);
			wrklevel = tbl3level.get(i);
			wrkaddr = tbl3useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl3servtime.get(i).intValue());
			model3.addRow(new Object[]{wrkhm,wrkname,wrklevel,wrkaddr,wrkservtime,"↑","↓",">"});
		}
		wrkhm = "";

		if( tbl3etime != 0 ){
			wrkhm = setTime.minutetotime(tbl3etime);
		}
		txtetime.setText(wrkhm);
		lblmsg.setText("");
		jTable3.setDefaultRenderer(Object.class, new MyRenderer3());
	}
	private void clrTable4(){
		tbl4pickup.clear();
		tbl4userid.clear();
		tbl4username.clear();
		tbl4userkana.clear();
		tbl4usercity.clear();
		tbl4useraddr.clear();
		tbl4time.clear();
		tbl4meetgetting.clear();
		tbl4sendgetting.clear();
		tbl4level.clear();
		tbl4servtime.clear();
		tbl4exists.clear();
		tbl4code.clear();
		tbl4carname.clear();
	}
	private void rmvTable4(){
		for( int i = model4.getRowCount() - 1; i >= 0; i--){
			model4.removeRow(i);
		}
	}
	/**
	 * Redraws the candidate table, folding pickup and drop-off trip codes to a trip number, e.g.
	 * 12 and 22 both show ２便; 0 and other codes show blank.
	 */
	private void setTable4(){
		int ix;
		int i;
		int wrkpickup;
		String wrkpickupname;
		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		String wrkcarname;
		rmvTable4();
		ix = tbl4pickup.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl4username.get(i);
			wrklevel = tbl4level.get(i);
			wrkuseraddr = tbl4useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl4servtime.get(i).intValue());
			wrkcarname = tbl4carname.get(i);
			wrkpickup = tbl4pickup.get(i).intValue();
			wrkpickupname = "";
			switch(wrkpickup){
			case 11:
			case 21:
				wrkpickupname = "１便";
				break;
			case 12:
			case 22:
				wrkpickupname = "２便";
				break;
			case 13:
			case 23:
				wrkpickupname = "３便";
				break;
			}
			
			// Column 0 holds the "<" marker that the mouse handler treats as the move-to-car
			// button.
			model4.addRow(new Object[]{"<",wrkusername,wrklevel,wrkuseraddr,wrkservtime,wrkcarname,wrkpickupname});
		}
		lblmsg.setText("");
		// MyRenderer4 keeps a reference to tbl4exists, so it reads the list as it is at paint
		// time.
		jTable4.setDefaultRenderer(Object.class, new MyRenderer4(tbl4exists));
	}
	private void clrTable5(){
		tbl5userid.clear();
		tbl5username.clear();
		tbl5userkana.clear();
		tbl5usercity.clear();
		tbl5useraddr.clear();
		tbl5level.clear();
		tbl5servtime.clear();
	}
	private void rmvTable5(){
		for( int i = model5.getRowCount() - 1; i >= 0; i--){
			model5.removeRow(i);
		}
	}
	/**
	 * Redraws the extra-day table from the tbl5* lists.
	 */
	private void setTable5(){
		int ix;
		int i;
		String wrkusername;
		String wrklevel;
		String wrkuseraddr;
		String wrkservtime;
		rmvTable5();
		ix = tbl5userid.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl5username.get(i);
			wrklevel = tbl5level.get(i);
			wrkuseraddr = tbl5useraddr.get(i);
			wrkservtime = setTime.minutetotime(tbl5servtime.get(i));
			
			model5.addRow(new Object[]{wrkusername,wrklevel,wrkuseraddr,wrkservtime});
		}
		lblmsg.setText("");
		jTable5.setDefaultRenderer(Object.class, new MyRenderer5());
	}
	private void clrTable6(){
		tbl6userid.clear();
		tbl6username.clear();
		tbl6userkana.clear();
		tbl6usercity.clear();
		tbl6useraddr.clear();
		tbl6level.clear();
		tbl6servtime.clear();
	}
	private void rmvTable6(){
		for( int i = model6.getRowCount() - 1; i >= 0; i--){
			model6.removeRow(i);
		}
	}
	/**
	 * Redraws the absence table from the tbl6* lists.
	 */
	private void setTable6(){
		int ix;
		int i;
		String wrkusername;
		String wrkuseraddr;
		String wrklevel;
		String wrkservtime;
		rmvTable6();
		ix = tbl6userid.size();
		for( i = 0;i < ix ; i++){
			wrkusername = tbl6username.get(i);
			wrkuseraddr = tbl6useraddr.get(i);
			wrklevel = tbl6level.get(i);
			wrkservtime = setTime.minutetotime(tbl6servtime.get(i));
			
			model6.addRow(new Object[]{wrkusername,wrklevel,wrkuseraddr,wrkservtime});
		}
		lblmsg.setText("");
		jTable6.setDefaultRenderer(Object.class, new MyRenderer6());
	}
	/**
	 * テーブル7の行を全て削除する。
	 * 
	 */
	private void rmvTable7(){
		// Empties the error table before each rebuild from PickupErrorSet.
		for( int i = model7.getRowCount() - 1; i >= 0; i--){
			model7.removeRow(i);
		}
	}
	/**
	 * 前の便との送迎間隔をチェックする。
	 * 
	 * @param ppickup
	 * @param prow
	 * @param pstime
	 * @return boolean
	 */
	private boolean chkBefInterval(int ppickup,int prow,int pstime){
		// Maps the trip kind to the trip before it and its interval: 12 to 11 with savtime[1], 13
		// to 12 with savtime[2], 22 to 21 with savtime[5], 23 to 22 with savtime[6]. Other kinds
		// have no earlier trip to check and pass. The check is delegated to
		// TimeCalc.chkBefPickupInterval with the date, previous kind, car, interval and new start.
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid;
		int wkinterval = 0;
		switch( ppickup ){
		case 12: // ２便
			wkpickup = 11; // 1便
			wkinterval = savtime[1];
			break;
		case 13: // ３便
			wkpickup = 12;
			wkinterval = savtime[2];
			break;
		case 22: // ２便
			wkpickup = 21;
			wkinterval = savtime[5];
			break;
		case 23: // ３便
			wkpickup = 22;
			wkinterval = savtime[6];
			break;
		}
		wkcarid = tbl1carid.get(prow).intValue();
		if( wkpickup != 0 ){
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkBefPickupInterval(cnSQLite,dbPickupHead,savdate,wkpickup,wkcarid,wkinterval,pstime);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		else{
			rtncode = true;
		}
		return rtncode;
	}
	/**
	 * 後の便との送迎間隔をチェックする。
	 * 
	 * @param ppickup
	 * @param prow
	 * @param petime
	 * @return boolean
	 */
	private boolean chkAftInterval(int ppickup,int prow,int petime){
		// Mirror of chkBefInterval toward the next trip: 11 to 12, 12 to 13, 20 to 21, 21 to 22
		// and 22 to 23, with savtime indexes 1, 2, 4, 5 and 6. Kinds 13 and 23 pass.
		boolean rtncode = false;
		int wkpickup = 0;
		int wkcarid;
		int wkinterval = 0;
		switch( ppickup ){
		case 11: // １便迎え
			wkpickup = 12; // ２便迎え
			wkinterval = savtime[1];
			break;
		case 12: // ２便迎え
			wkpickup = 13;
			wkinterval = savtime[2];
			break;
		case 20: // 支給送り
			wkpickup = 21;
			wkinterval = savtime[4];
			break;
		case 21: // １便送り
			wkpickup = 22;
			wkinterval = savtime[5];
			break;
		case 22: // ２便送り
			wkpickup = 23;
			wkinterval = savtime[6];
			break;
		}
		wkcarid = tbl1carid.get(prow).intValue();
		if( wkpickup != 0 ){
			cnSQLite = new CnSQLite();
			dbPickupHead = new DbPickupHead();
			rtncode = timeCalc.chkAftPickupInterval(cnSQLite,dbPickupHead,savdate,wkpickup,wkcarid,wkinterval,petime);
			dbPickupHead.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		else{
			rtncode = true;
		}
		return rtncode;
	}
	/**
	 * 乗降時間取得処理
	 * 
	 * @param lnkuserid
	 * @return 乗降時間
	 */
	private int getLoadtime(int lnkuserid){
		// Returns the user's loadtime from the user-state period covering savdate, or 0 when there
		// is no such row or an error occurs. Each call opens its own connection, so setTime3 opens
		// one per row.
		int rtntime = 0;
		try{
			cnSQLite = new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userstate.loadtime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " userstatetbl AS userstate";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     userstate.userid = " + lnkuserid;
			sqlQuery = sqlQuery + " AND userstate.sdate <= " + savdate;
			sqlQuery = sqlQuery + " AND userstate.edate >= " + savdate;
			rsUserFixed = dbUserFixed.readSequential(sqlQuery,"Pickup1120");
			if( rsUserFixed != null ){
		    	rtntime = rsUserFixed.getInt("loadtime");
			}
		} catch (Exception e) {
			StackTraceElement [] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
		    e.printStackTrace();
		} finally{
			dbUserFixed.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		return rtntime;
	}
    /**
     * Travel minutes between two users from TimeCalc.getMoveTime; -1 means none is recorded, and
     * the default savmove is used instead.
     */
    private int getTransfer(int lnkuser1id, int lnkuser2id) {

        int rtntime = 0;

        cnSQLite = new CnSQLite();
        dbTransfer = new DbTransfer();

        TimeCalc.DtMoveTime dtMoveTime = timeCalc.getMoveTime(cnSQLite, dbTransfer, lnkuser1id, lnkuser2id);

        // 移動時間が取得できない時は既定値を使う
        if (dtMoveTime.getSavmove() == -1) {
            rtntime = savmove;
        } else {
            rtntime = dtMoveTime.getSavmove();
        }

        // DBを閉じる
        dbTransfer.closeDB("Pickup1120");
        // CNを閉じる
        cnSQLite.closeCN();

        return rtntime;

    }

    /**
     * データを上に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataUp3(int lnkrow) {
        // Swaps row lnkrow with the row above in the tbl3 lists, then recalculates every stop from
        // row 0, because a change of order alters later travel times; the swapped times are
        // overwritten.
        int ix1 = lnkrow;
        int ix2 = lnkrow - 1;

        // tbl3の行のセットワークに値セット
        int wrk1carid = tbl3carid.get(ix1);
        int wrk1pickup = tbl3pickup.get(ix1);
        int wrk1userid = tbl3userid.get(ix1);
        String wrk1username = tbl3username.get(ix1);
        String wrk1userkana = tbl3userkana.get(ix1);
        String wrk1usercity = tbl3usercity.get(ix1);
        String wrk1useraddr = tbl3useraddr.get(ix1);
        int wrk1time = tbl3time.get(ix1);
        int wrk1meetgetting = tbl3meetgetting.get(ix1);
        int wrk1sendgetting = tbl3sendgetting.get(ix1);
        String wrk1level = tbl3level.get(ix1);
        int wrk1servtime = tbl3servtime.get(ix1);
        int wrk1code = tbl3code.get(ix1);
        int wrk1mode = tbl3mode.get(ix1);
        boolean wrk1exists = tbl3exists.get(ix1);

        // tbl3の行のセットワークに値セット
        int wrk2carid = tbl3carid.get(ix2);
        int wrk2pickup = tbl3pickup.get(ix2);
        int wrk2userid = tbl3userid.get(ix2);
        String wrk2username = tbl3username.get(ix2);
        String wrk2userkana = tbl3userkana.get(ix2);
        String wrk2usercity = tbl3usercity.get(ix2);
        String wrk2useraddr = tbl3useraddr.get(ix2);
        int wrk2time = tbl3time.get(ix2);
        int wrk2meetgetting = tbl3meetgetting.get(ix2);
        int wrk2sendgetting = tbl3sendgetting.get(ix2);
        String wrk2level = tbl3level.get(ix2);
        int wrk2servtime = tbl3servtime.get(ix2);
        int wrk2code = tbl3code.get(ix2);
        int wrk2mode = tbl3mode.get(ix2);
        boolean wrk2exists = tbl3exists.get(ix2);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix1, wrk2carid);
        // pickup
        tbl3pickup.set(ix1, wrk2pickup);
        // userid
        tbl3userid.set(ix1, wrk2userid);
        // username
        tbl3username.set(ix1, wrk2username);
        // userkana
        tbl3userkana.set(ix1, wrk2userkana);
        // usercity
        tbl3usercity.set(ix1, wrk2usercity);
        // useraddr
        tbl3useraddr.set(ix1, wrk2useraddr);
        // tbl3time
        tbl3time.set(ix1, wrk2time);
        // meetgetting
        tbl3meetgetting.set(ix1, wrk2meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix1, wrk2sendgetting);
        tbl3level.set(ix1, wrk2level);
        tbl3servtime.set(ix1, wrk2servtime);
        tbl3code.set(ix1, wrk2code);
        tbl3mode.set(ix1, wrk2mode);
        tbl3exists.set(ix1, wrk2exists);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix2, wrk1carid);
        // pickup
        tbl3pickup.set(ix2, wrk1pickup);
        // userid
        tbl3userid.set(ix2, wrk1userid);
        // username
        tbl3username.set(ix2, wrk1username);
        // userkana
        tbl3userkana.set(ix2, wrk1userkana);
        // usercity
        tbl3usercity.set(ix2, wrk1usercity);
        // useraddr
        tbl3useraddr.set(ix2, wrk1useraddr);
        // tbl3time
        tbl3time.set(ix2, wrk1time);
        // meetgetting
        tbl3meetgetting.set(ix2, wrk1meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix2, wrk1sendgetting);
        tbl3level.set(ix2, wrk1level);
        tbl3servtime.set(ix2, wrk1servtime);
        tbl3code.set(ix2, wrk1code);
        tbl3mode.set(ix2, wrk1mode);
        tbl3exists.set(ix2, wrk1exists);

        // 再計算
        int ix = tbl3pickup.size();
        setTime3(0, ix);

        // 再表示
        setTable3();

    }

    /**
     * データを下に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataDown3(int lnkrow) {
        // The same swap with the row below; the caller ensures that lnkrow+1 exists.
        int ix1 = lnkrow;
        int ix2 = lnkrow + 1;

        // 新行の乗客分tbl3
        // tbl3の行のセットワークに値セット
        int wrk1carid = tbl3carid.get(ix1);
        int wrk1pickup = tbl3pickup.get(ix1);
        int wrk1userid = tbl3userid.get(ix1);
        String wrk1username = tbl3username.get(ix1);
        String wrk1userkana = tbl3userkana.get(ix1);
        String wrk1usercity = tbl3usercity.get(ix1);
        String wrk1useraddr = tbl3useraddr.get(ix1);
        int wrk1time = tbl3time.get(ix1);
        int wrk1meetgetting = tbl3meetgetting.get(ix1);
        int wrk1sendgetting = tbl3sendgetting.get(ix1);
        String wrk1level = tbl3level.get(ix1);
        int wrk1servtime = tbl3servtime.get(ix1);
        int wrk1code = tbl3code.get(ix1);
        int wrk1mode = tbl3mode.get(ix1);
        boolean wrk1exists = tbl3exists.get(ix1);

        // tbl3の行のセットワークに値セット
        int wrk2carid = tbl3carid.get(ix2);
        int wrk2pickup = tbl3pickup.get(ix2);
        int wrk2userid = tbl3userid.get(ix2);
        String wrk2username = tbl3username.get(ix2);
        String wrk2userkana = tbl3userkana.get(ix2);
        String wrk2usercity = tbl3usercity.get(ix2);
        String wrk2useraddr = tbl3useraddr.get(ix2);
        int wrk2time = tbl3time.get(ix2);
        int wrk2meetgetting = tbl3meetgetting.get(ix2);
        int wrk2sendgetting = tbl3sendgetting.get(ix2);
        String wrk2level = tbl3level.get(ix2);
        int wrk2servtime = tbl3servtime.get(ix2);
        int wrk2code = tbl3code.get(ix2);
        int wrk2mode = tbl3mode.get(ix2);
        boolean wrk2exists = tbl3exists.get(ix2);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix1, wrk2carid);
        // pickup
        tbl3pickup.set(ix1, wrk2pickup);
        // userid
        tbl3userid.set(ix1, wrk2userid);
        // username
        tbl3username.set(ix1, wrk2username);
        // userkana
        tbl3userkana.set(ix1, wrk2userkana);
        // usercity
        tbl3usercity.set(ix1, wrk2usercity);
        // useraddr
        tbl3useraddr.set(ix1, wrk2useraddr);
        // tbl3time
        tbl3time.set(ix1, wrk2time);
        // meetgetting
        tbl3meetgetting.set(ix1, wrk2meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix1, wrk2sendgetting);
        tbl3level.set(ix1, wrk2level);
        tbl3servtime.set(ix1, wrk2servtime);
        tbl3code.set(ix1, wrk2code);
        tbl3mode.set(ix1, wrk2mode);
        tbl3exists.set(ix1, wrk2exists);

        // 新行tbl3
        // car_id
        tbl3carid.set(ix2, wrk1carid);
        // pickup
        tbl3pickup.set(ix2, wrk1pickup);
        // userid
        tbl3userid.set(ix2, wrk1userid);
        // username
        tbl3username.set(ix2, wrk1username);
        // userkana
        tbl3userkana.set(ix2, wrk1userkana);
        // usercity
        tbl3usercity.set(ix2, wrk1usercity);
        // useraddr
        tbl3useraddr.set(ix2, wrk1useraddr);
        // tbl3time
        tbl3time.set(ix2, wrk1time);
        // meetgetting
        tbl3meetgetting.set(ix2, wrk1meetgetting);
        // sendgetting
        tbl3sendgetting.set(ix2, wrk1sendgetting);
        tbl3level.set(ix2, wrk1level);
        tbl3servtime.set(ix2, wrk1servtime);
        tbl3code.set(ix2, wrk1code);
        tbl3mode.set(ix2, wrk1mode);
        tbl3exists.set(ix2, wrk1exists);

        // 再計算
        int ix = tbl3pickup.size();
        setTime3(0, ix);

        // 再表示
        setTable3();

    }

    /**
     * データを車表３から乗客一覧に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataMove3to4(int lnkrow) {

        /*
         * テーブル３－＞テーブル４
         */
        // テーブル３の乗客行を削除
        tbl3carid.remove(lnkrow);
        // Removes the passenger from the tbl3 lists. In timing mode 2 on drop-off trips it
        // recomputes the start from the remaining passengers' pickup arrivals plus service times.
        // It then recalculates the stops, redraws, and rebuilds the candidates with getUser, which
        // lists the removed user again because a body row on the edited trip does not exclude
        // them.
        tbl3pickup.remove(lnkrow);
        tbl3userid.remove(lnkrow);
        tbl3username.remove(lnkrow);
        tbl3userkana.remove(lnkrow);
        tbl3usercity.remove(lnkrow);
        tbl3useraddr.remove(lnkrow);
        tbl3time.remove(lnkrow);
        tbl3meetgetting.remove(lnkrow);
        tbl3sendgetting.remove(lnkrow);
        tbl3level.remove(lnkrow);
        tbl3servtime.remove(lnkrow);
        tbl3exists.remove(lnkrow);
        tbl3code.remove(lnkrow);
        tbl3carname.remove(lnkrow);
        tbl3mode.remove(lnkrow);

        /*
         * 出発時間セット
         */
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    // In case 20, tbl3stime starts from savstart[savix] once and never ends below
                    // it.
                    tbl3stime = savstart[savix];
                    // Case 20 takes the latest pickup arrival plus service time among the
                    // remaining users; getArrivalTime with kind 0 accepts any pickup trip.
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 0;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                            if (tbl3stime <= savstart[savix]) {
                                tbl3stime = savstart[savix];
                            }
                        }
                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    // Case 21 uses arrivals from pickup trip 11 only. With one passenger left the
                    // start is set to theirs, so it can also move earlier.
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 11;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            // 最初の時はセット
                            if (tbl3userid.size() == 1) {
                                tbl3stime = arrivaltime;
                            } else if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    // Cases 22 and 23 only raise the start. Example: a current start of 820 and
                    // remaining users at 600+240 and 620+180 give 840; removing a user does not
                    // lower it.
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 12;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    for (int i = 0; i < tbl3userid.size(); i++) {
                        wrkuserid = tbl3userid.get(i);
                        wrkkind = 13;
                        arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                        if (arrivaltime != 0) {
                            arrivaltime = arrivaltime + tbl3servtime.get(i);
                            if (arrivaltime > tbl3stime) {
                                tbl3stime = arrivaltime;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        // tbl3のセット
        int ix1 = 0;
        int ix2 = tbl3carid.size();
        // Recalculates every stop and the end from the start, which may have changed.
        setTime3(ix1, ix2);

        // 表再表示(tbl3)
        setTable3();

        // ユーザーセット
        getUser();

        // 乗客一覧の再表示
        setTable4();

    }

    /**
     * データを乗客一覧から車表に移動する
     *
     * @param lnkrow 移動する行
     */
    private void dataMove4to3(int lnkrow) {
        // A car holds at most nine rows. At nine, an error dialog is shown and neither table
        // changes.
        if (tbl3pickup.size() == 9) {
            String msg = "指定は９件までです！！";
            JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // テーブル４（乗客一覧）のデータをテーブル３（乗客）の一番下にセットする
        tbl3carid.add(savcarid);
        // Appends the candidate at the end of the passenger list with the selected car and mode 0;
        // its stop time is replaced by setTime3 below.
        tbl3pickup.add(tbl4pickup.get(lnkrow));
        tbl3userid.add(tbl4userid.get(lnkrow));
        tbl3username.add(tbl4username.get(lnkrow));
        tbl3userkana.add(tbl4userkana.get(lnkrow));
        tbl3usercity.add(tbl4usercity.get(lnkrow));
        tbl3useraddr.add(tbl4useraddr.get(lnkrow));
        tbl3time.add(tbl4time.get(lnkrow));
        tbl3meetgetting.add(tbl4meetgetting.get(lnkrow));
        tbl3sendgetting.add(tbl4sendgetting.get(lnkrow));
        tbl3level.add(tbl4level.get(lnkrow));
        tbl3servtime.add(tbl4servtime.get(lnkrow));
        tbl3exists.add(tbl4exists.get(lnkrow));
        tbl3code.add(tbl4code.get(lnkrow));
        tbl3carname.add(tbl4carname.get(lnkrow));
        tbl3mode.add(0);

        /*
         * 出発時間セット
         */
        int wrkuserid = 0;
        int wrkkind = 0;
        int arrivaltime = 0;
        // In timing mode 2 the drop-off start may move later to the new passenger's pickup arrival
        // plus service time, e.g. an arrival of 600 and a service time of 300 give 900. For kinds
        // 20 and 21 the first passenger sets the start outright, and kind 20 never starts before
        // the configured start.
        switch (savkind) {
            case 20:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 0;
                    // getArrivalTime shows an error dialog when the user has no pickup today; it
                    // then returns 0, and the start is left alone.
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        // 最初の時はセット
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        } else if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }

                        if (tbl3stime <= savstart[savix]) {
                            tbl3stime = savstart[savix];
                        }

                    }
                }
                break;
            case 21:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 11;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        // 最初の時はセット
                        if (tbl3userid.size() == 1) {
                            tbl3stime = arrivaltime;
                        } else if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 22:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 12;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            case 23:
                if (savkubun == 2) {
                    wrkuserid = tbl4userid.get(lnkrow);
                    wrkkind = 13;
                    arrivaltime = getArrivalTime(wrkuserid, wrkkind);
                    if (arrivaltime != 0) {
                        arrivaltime = arrivaltime + tbl4servtime.get(lnkrow);
                        if (arrivaltime > tbl3stime) {
                            tbl3stime = arrivaltime;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // テーブル４から削除
        tbl4pickup.remove(lnkrow);
        // The candidate row is removed only after its values were copied and used above, since
        // both read index lnkrow.
        tbl4userid.remove(lnkrow);
        tbl4username.remove(lnkrow);
        tbl4userkana.remove(lnkrow);
        tbl4usercity.remove(lnkrow);
        tbl4useraddr.remove(lnkrow);
        tbl4time.remove(lnkrow);
        tbl4meetgetting.remove(lnkrow);
        tbl4sendgetting.remove(lnkrow);
        tbl4level.remove(lnkrow);
        tbl4servtime.remove(lnkrow);
        tbl4exists.remove(lnkrow);
        tbl4code.remove(lnkrow);
        tbl4carname.remove(lnkrow);

        // tbl3のセット
        int ix1 = 0;
        int ix2 = tbl3carid.size();
        setTime3(ix1, ix2);

        // 再表示
        setTable3();
        setTable4();

    }

	/**
	 * 迎えの到着予定時間を取得する
	 * @param puserid ユーザーＩＤ
	 * @param pkind 迎え区分（0の場合は当日の迎え便の到着時刻）
	 * @return arrivaltime:到着予定時刻
	 */
	private int getArrivalTime(int puserid ,int pkind) {
		
		// Finds the user's body rows today on pickup trips 11 to 13 and uses the first row read,
		// with no ordering. Kind 0 returns that trip's end; any other kind returns the end only if
		// the first row's trip equals it, and 0 otherwise. The time is the trip's end, not the
		// user's own stop.
		int arrivaltime = 0;
		
		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			
			rsPickup = null;
			    
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " +puserid;
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + savdate;
			sqlQuery += "  AND pickup IN(11,12,13)";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid AS userid";
			sqlQuery += ",pickuphead.date AS date,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
			if (rsPickup == null) {
				String msg = "迎えのデータがありません！！";
				// Shows a message on each call without pickup data, then returns 0; finally still
				// closes the connection.
				JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
				return 0;
			}

			// 区分が0の場合は当日の迎え便の到着時刻
			if (pkind == 0) {
				arrivaltime = rsPickup.getInt("etime");
			} else {
				// 該当するデータがない場合
				if (rsPickup.getInt("pickup") != pkind) {
					arrivaltime = 0;
				} else {
					arrivaltime = rsPickup.getInt("etime");
				}
			}
		} catch (Exception e) {
	        StackTraceElement[] st = e.getStackTrace();
	     	String strLog = "Pickup1120="+ st[0].getLineNumber()+" "+ e.getClass().getName() + ": " + e.getMessage();
	     	logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickup.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return arrivaltime;	
	}

	/**
	 * 指定日の迎えデータが存在するか確認
	 */
	private boolean existsPickup(int pdate) {
		
		// True when any body row, deleted or not, belongs to a head on pdate; on an error the
		// result is false.
		boolean rtncode = false;

		try {
			cnSQLite = new CnSQLite();
			dbPickup = new DbPickup();
			
			rsPickup = null;
			    
			sqlQuery  = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + pdate;
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.userid";
			sqlQuery += ",pickuphead.date AS date";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			rsPickup = dbPickup.readSequential(sqlQuery, "Pickup1120");
			if (rsPickup != null) {
				rtncode = true;
			}
		} catch (Exception e) {
	        StackTraceElement[] st = e.getStackTrace();
	     	String strLog = "Pickup1120="+ st[0].getLineNumber()+" "+ e.getClass().getName() + ": " + e.getMessage();
	     	logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally {
			dbPickup.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return rtncode;	
	}
	
	/**
	 * 絶対位置設定
	 */
	private String getAbspos(int lnkposx,int lnkposy,int tblposx,int tblposy) {
		
		// Adds the dialog's screen position, the table offset, the pointer position and 20 pixels
		// on each axis, and returns the result as "x,y". Example: dialog at (100, 50), offset (20,
		// 50) and pointer at (30, 40) give "170,160".
		String rtnpos = "";
		
		// ダイアログの位置
		Point test = getLocation();
		int posx = (int)test.getX();
		int posy = (int)test.getY();

		// テーブル座標も加えた絶対位置
		int absposx = posx + tblposx + lnkposx +20;
		int absposy = posy + tblposy + lnkposy +20;

		rtnpos = "";
		rtnpos = rtnpos + Integer.toString(absposx);
		rtnpos = rtnpos + ",";
		rtnpos = rtnpos + Integer.toString(absposy);
		
		return rtnpos;	
	}
	
	/*******************************************************************************
	 * pickupbody,pickuphead,参照(テーブル２-1)
	 *******************************************************************************/
	private void viewPickup(
			int pymd,					//作成日
			int pcarid,				//車番
			int ppickup
	) {
		//ポップアップ初期設定
		popup = new JPopupMenu();

		// Fills the new popup with one item per non-deleted body row of the trip whose user is not
		// deleted, ordered by stop time then user id. Each item shows the time, the name padded
		// with full-width spaces to 10 characters, and city plus address; longer names are not
		// cut. On an error the items added so far remain.
		try {

			//SQLiteへ接続
			cnSQLite = new CnSQLite();
			//テーブル使用を宣言
			dbPickupJoin = new DbPickupJoin();
			rsPickupJoin = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " pickupbody AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " headid,userid,time";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND headid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  pickupheadtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      date = " + pymd;
			sqlQuery += "  AND carid = " + pcarid;
			sqlQuery += "  AND pickup = " + ppickup;		//PICKUP区分
			sqlQuery += "  )";
			sqlQuery += " AND userid IN";
			sqlQuery += "  (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id";
			sqlQuery += "  FROM";
			sqlQuery += "  userfixedtbl";
			sqlQuery += "  WHERE";
			sqlQuery += "      deldate = ''";
			sqlQuery += "  )";
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " pickupbody.headid AS headid,pickupbody.userid AS userid,pickupbody.time AS time";
			sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup";
			sqlQuery += ",pickuphead.stime AS stime,pickuphead.etime AS etime";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += ",userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.city AS city,userfixed.address AS address";
			sqlQuery += " FROM";
			sqlQuery += " pickupbody";
			sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " pickupbody.time,pickupbody.userid";
			rsPickupJoin = dbPickupJoin.readSequential( sqlQuery, "Pickup1120" );
			while ( rsPickupJoin != null ) {
				viewitem = new JMenuItem[1];
				String wrkhm = setTime.minutetotime( rsPickupJoin.getInt("time") );		//到着時間
				//利用者名
				String wrkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
				int len = wrkname.length();
				for ( int i = len; i < 10; i++ ) {
					// Example: a 4-character name gets 6 full-width spaces, so the addresses line
					// up in the menu.
					wrkname += "　";			//全角スペースで埋める（固定長）
				}
				//住所（市区＋住所）
				String wrkaddr = rsPickupJoin.getString("city") + rsPickupJoin.getString("address");
				//表示文字列
				String wrkview = wrkhm + " " + wrkname + " " + wrkaddr;
				//ポップアッップメニュー生成
				viewitem[0] = new JMenuItem( wrkview );
				popup.add( viewitem[0] );
				rsPickupJoin = dbPickupJoin.readNext( "Pickup1120" );
			}

		} catch( Exception e ) {
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			return;
		} finally {
			//テーブル使用　終了
			dbPickupJoin.closeDB( "Pickup1120" );
			//SQLite切断
			cnSQLite.closeCN();
		}

		return;

	}

	/*******************************************************************************
	 * 更新処理
	 *******************************************************************************/
	private boolean pickupUpdate() {

		// Saves the edited trip in one transaction: head row, body rows, travel times, then the
		// day-wide time adjustment chosen by savkubun. Any step returning false rolls back and
		// returns false; an exception rolls back too.
		boolean rtncode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A 17-digit timestamp down to milliseconds, used as the add and update date on every row
		// written in this save.
		String nowDate = fmt.format(date);

		try {

			//SQLiteへ接続
			cnSQLite = new CnSQLite();
			//テーブル使用を宣言
			dbCntl = new DbCntl();
			dbPickupHead = new DbPickupHead();
			dbPickupBody = new DbPickupBody();
			dbPickupJoin = new DbPickupJoin();
			dbTransfer = new DbTransfer();
			dbCarsJoin = new DbCarsJoin();
			rsPickupHead = null;
			rsTransfer = null;

			//自動コミットOff
			cnSQLite.dataAutoCommit( false );

			// Order matters: the head step records the old head id and inserts the new head, which
			// the body step needs to delete the old rows and link the new ones.
			rtncode = updatePickupHead( nowDate );		//PickupHead 追加修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				rtncode = false;
				return ( rtncode );
			}

			rtncode = updatePickupBody( nowDate );		//PickupBody 追加修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				rtncode = false;
				return ( rtncode );
			}

			// Travel times are derived from the tbl3 stop times, so edited stop times are stored
			// as travel times for the next calculation.
			rtncode = transferUpdate( nowDate );		//transfer　修正
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				return ( rtncode );
			}

			//ヘッダレコードの時間調整
			if ( savkubun == 1 ) {		//固定
				// Timing mode 1 uses the fixed adjustment and every other value the variable one;
				// both work on all trips of savdate.
				rtncode = pickupTimeSetFix.timeUpdate(
						cnSQLite			//SQLite
						,dbCntl			//テーブルcntl
						,dbPickupJoin	//テーブルpickupjoin
						,dbPickupHead	//テーブルpickuphead
						,dbPickupBody	//テーブルpickupbody
						,dbTransfer		//テーブルtransfer
						,dbCarsJoin		//テーブルcarsjoin
						,savdate			//作成日
				);
				// A failed time adjustment sets the message; below it is rolled back and false is
				// returned.
				if ( rtncode == false ) {
					lblmsg.setText( "時間の調整に失敗しました。" );
				} else {
					lblmsg.setText( "更新しました。" );
				}
			} else {
				rtncode = pickupTimeSetVar.timeUpdate(
						cnSQLite			//SQLite
						,dbCntl			//テーブルcntl
						,dbPickupJoin	//テーブルpickupjoin
						,dbPickupHead	//テーブルpickuphead
						,dbPickupBody	//テーブルpickupbody
						,dbTransfer		//テーブルtransfer
						,dbCarsJoin		//テーブルcarsjoin
						,savdate			//作成日
				);
				if ( rtncode == false ) {
					lblmsg.setText( "時間の調整に失敗しました。" );
				} else {
					lblmsg.setText( "更新しました。" );
				}
			}
			// A failed adjustment keeps its message on screen and undoes every write of this save.
			if ( rtncode == false ) {
				cnSQLite.dataRollback();
				return ( rtncode );
			}

			//コミット
			cnSQLite.dataCommit();

			//自動コミットOn
			cnSQLite.dataAutoCommit( true );

			rtncode = true;

		} catch( Exception e ) {
			// The rollback undoes any partial head, body or transfer writes before the error is
			// logged.
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite( strLog );
			e.printStackTrace();
			rtncode = false;
			return ( rtncode );
		} finally {
			//テーブル使用　終了
			dbCntl.closeDB( "Pickup1120" );
			dbPickupHead.closeDB( "Pickup1120" );
			dbPickupBody.closeDB( "Pickup1120" );
			dbPickupJoin.closeDB( "Pickup1120" );
			dbTransfer.closeDB( "Pickup1120" );
			dbCarsJoin.closeDB( "Pickup1120" );
			//SQLite切断
			cnSQLite.closeCN();
		}

		return ( rtncode );
	}

	/*******************************************************************************
	 * ヘッダテーブルの更新
	 *******************************************************************************/
	private boolean updatePickupHead( String lnknow ) throws SQLException {

		// Replaces the head row for savdate, savcarid and savkind. It remembers the old id,
		// deletes the row and, when there are passengers, inserts a new one from the selected car
		// row and the tbl3 times. Every head of the date then gets startorder 0.
		boolean rtncode = false;

		int wrkpickup = savkind;
		//ヘッダテーブルから対象行(date,carid,pickup)の行IDを取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		rsPickupHead = dbPickupHead.readSequential( sqlQuery, "Pickup1120" );

		savdelheadid = 0;
		if ( rsPickupHead != null ) {
			savdelheadid = rsPickupHead.getInt("id");
		}
		//ヘッダテーブルから該当行(date,carid,pickup)を削除
		sqlQuery = "";
		sqlQuery += " DELETE FROM pickupheadtbl";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " AND pickup = " + wrkpickup;
		rtncode = dbPickupHead.dataDelete( sqlQuery, "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		//テーブル「pickuptbl」に「時刻」が１件もない場合
		if ( tbl3pickup.size() == 0 ) {
			// With no passengers the trip's head is only deleted. savaddheadid is not updated, but
			// no body rows are inserted afterwards.
			rtncode = true;
			return ( rtncode );					//終了
		}

		//テーブル「pickuphead」追加処理
		dbPickupHead.id = 0;
		dbPickupHead.date = savdate;
		dbPickupHead.carid = savcarid;
		dbPickupHead.pickup = wrkpickup;
		// Driver, escort and input flag come from the selected car row, so sav1row must be valid
		// here.
		dbPickupHead.driverid = tbl1driverid.get(sav1row);
		dbPickupHead.escortid = tbl1escortid.get(sav1row);
		dbPickupHead.inpflg = tbl1inpflg.get(sav1row);
		dbPickupHead.stime = tbl3stime;
		dbPickupHead.etime = tbl3etime;
		// Example: car 4 on trip 21 gets code 421, the value getUser compares against to tell this
		// trip from the others.
		dbPickupHead.code = savcarid * 100 + wrkpickup;		//車番と時間区分からコード番号を作成
		dbPickupHead.startorder = 0;
		dbPickupHead.adddate = lnknow;
		dbPickupHead.uptdate = lnknow;
		dbPickupHead.deldate = "";
		rtncode = dbPickupHead.dataInsert( "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		//テーブル「pickuphead」のIDを取得
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += " ROWID = last_insert_rowid()";
		// Reads back the id of the row whose rowid equals SQLite's last_insert_rowid(), the most
		// recent insert on the connection; the new body rows link to this id.
		rsPickupHead = dbPickupHead.readSequential( sqlQuery, "Pickup1120" );
		savaddheadid = rsPickupHead.getInt("id");

		//対象日のヘッダの開始順をクリアする
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupheadtbl";
		sqlQuery += " SET";
		sqlQuery += " startorder = 0";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		// startorder is reset for every car of the date, not only the edited one.
		rtncode = dbPickupBody.dataUpdate( sqlQuery, "Pickup1120" );
		if ( rtncode == false ) {
			return ( rtncode );
		}

		return ( rtncode );
	}

	//---------------------------------------------
	// 集荷補助テーブルデータ更新
	//---------------------------------------------
	private boolean updatePickupBody(String lnknow) {
		
		// Deletes the body rows of the old head and inserts one per passenger under the new head
		// with its stop time and mode, with arrival 0 and service flag 0. It then clears the
		// arrival time on every body row of this car's heads for the day, across all trip kinds.
		boolean rtncode = false;    //戻り値
		
		//------------------------------------
		// 集荷補助テーブルデータ削除
		//------------------------------------
		sqlQuery = "";
		sqlQuery += "DELETE FROM pickupbodytbl";
		sqlQuery += " WHERE";
		sqlQuery += " headid = " + savdelheadid;
		// With no old head, savdelheadid is 0 and the delete targets head id 0.
		rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
		if (rtncode == false) {
			return rtncode;
		}
		
		//-----------------------------------
		// 集荷補助テーブルデータ登録
		//-----------------------------------
		int cnt = tbl3pickup.size();
		for (int ix1 = 0; ix1 < cnt; ix1++) {
			//------------------------------------------------
			// 集荷補助テーブルデータ登録
			//------------------------------------------------
			dbPickupBody.id = 0;                 //ＩＤ
			dbPickupBody.headid = savaddheadid;  //集荷ＩＤ
			// Rows are inserted in list order, which is the driving order shown in the passenger
			// table.
			dbPickupBody.userid = tbl3userid.get(ix1);  //利用者ＩＤ
			dbPickupBody.time = tbl3time.get(ix1);      //時刻
			dbPickupBody.atime = 0;              //到着時刻
			dbPickupBody.serv = 0;               //サービスフラグ
			dbPickupBody.mode = tbl3mode.get(ix1);      //集配モード
			dbPickupBody.adddate = lnknow;       //追加日付
			dbPickupBody.uptdate = lnknow;       //更新日付
			dbPickupBody.deldate = "";           //削除日付
			rtncode = dbPickupBody.dataInsert("Pickup1120");
			if (rtncode == false) {
				return rtncode;
			}
		}
		
		//-------------------------------------------------------------
		// 当日の該当車両の到着時刻クリア
		//-------------------------------------------------------------
		sqlQuery = "";
		sqlQuery += " UPDATE";
		sqlQuery += " pickupbodytbl";
		sqlQuery += " SET";
		sqlQuery += " atime = 0";
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " pickupheadtbl AS pickuphead";
		sqlQuery += " WHERE";
		sqlQuery += "     date = " + savdate;
		sqlQuery += " AND carid = " + savcarid;
		sqlQuery += " )";
		rtncode = dbPickupBody.dataUpdate(sqlQuery,"Pickup1120");
		if (rtncode == false) {
			return rtncode;
		}
		
		return rtncode;
		
	}
	
	//---------------------------------------------
	// 車間移動時間データ更新
	//---------------------------------------------
	private boolean transferUpdate(String lnknow)
		throws SQLException {
		
		//--------------------------------------
		// 初期化処理
		//--------------------------------------
		boolean rtncode = false;    //戻り値
		
		//--------------------------------------------
		// 集荷1件以内なら正常終了
		//--------------------------------------------
		if (tbl3pickup.size() <= 1) {
			// Travel times come from pairs of stops, so with zero or one passenger there is
			// nothing to store.
			rtncode = true;
			return rtncode;
		}
		
		//-----------------------------------------------
		// 車間データ更新
		//-----------------------------------------------
		int wrkuser1id = 0;       //利用者ＩＤ１
		int wrkuser2id = 0;       //利用者ＩＤ２
		int wrktime = 0;          //移動時間
		int chktime = 0;          //登録済み移動時間
		
		int ix2 = 0;
		// For each adjacent pair, the travel time is the gap between their stops minus the first
		// user's boarding minutes (pickup kinds) or alighting minutes, which is the inverse of
		// setTime3. Example: stops at 545 and 558 with 3 minutes of boarding give 10.
		int cnt = tbl3pickup.size() - 1;
		for (int ix1 = 0; ix1 < cnt; ix1++) {
			ix2 = ix1 + 1;
			//--------------------------------------------
			// 利用者ＩＤをワークにセット
			//--------------------------------------------
			wrkuser1id = tbl3userid.get(ix1);
			wrkuser2id = tbl3userid.get(ix2);
			
			//--------------------------------------------
			// 移動時間をワークにセット
			//--------------------------------------------
			wrktime = 0;
			if ((savkind == 11) || (savkind == 12) ||
				(savkind == 13)) {
				//--------------------------------------------
				// 合流系
				//--------------------------------------------
				wrktime = tbl3time.get(ix2) - tbl3time.get(ix1) - tbl3meetgetting.get(ix1);
				
			} else {
				//--------------------------------------------
				// 集配系
				//--------------------------------------------
				wrktime = tbl3time.get(ix2) - tbl3time.get(ix1) - tbl3sendgetting.get(ix1);
			}
			
			//-----------------------------------------------------------------
			// 車間データ初期化
			//-----------------------------------------------------------------
			dbTransfer.id = 0;                //ＩＤ
			dbTransfer.user1id = 0;           //利用者ＩＤ１
			dbTransfer.user2id = 0;           //利用者ＩＤ２
			dbTransfer.direction = 0;         //方向区分
			dbTransfer.transfer = 0;          //移動時間
			dbTransfer.adddate = "";          //追加日付
			dbTransfer.uptdate = "";          //更新日付
			dbTransfer.deldate = "";          //削除日付
			
			//---------------------------------------------------
			// 車間テーブルデータ取得（通常方向）
			//---------------------------------------------------
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " (";
			// Direction-2 rows count both ways, so they are also read with the users swapped;
			// direction-1 rows match only in their stored order.
			sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery += " adddate,uptdate,deldate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			//---------------------------------------------------
			// 車間テーブルデータ取得（逆引き方向）
			//---------------------------------------------------
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery += " adddate,uptdate,deldate";
			sqlQuery += " FROM";
			sqlQuery += " transfertbl";
			sqlQuery += " WHERE";
			sqlQuery += " direction = 2";
			sqlQuery += " ) AS transfer";
			sqlQuery += " WHERE";
			sqlQuery += " user1id = " + wrkuser1id;
			sqlQuery += " AND user2id = " + wrkuser2id;
			rsTransfer = dbTransfer.readSequential(sqlQuery,"Pickup1120");
			//-----------------------------------------------------------------------
			// 既存データあり
			//-----------------------------------------------------------------------
			if (rsTransfer != null) {
				
				// The table keeps only times that differ from the default: a default value deletes
				// a stored non-default row, and any other value overwrites the stored one.
				chktime = rsTransfer.getInt("transfer");
				
				//--------------------------------------------------------
				// デフォルト値の場合は削除
				//--------------------------------------------------------
				if (wrktime == savmove) {
					
					//----------------------------------------------------
					// 登録済みもデフォルト値なら何もしない
					//----------------------------------------------------
					if (chktime != savmove) {
						
						//----------------------------
						// データセット
						//----------------------------
						dbTransfer.id = rsTransfer.getInt("id");
						dbTransfer.user1id = rsTransfer.getInt("user1id");
						dbTransfer.user2id = rsTransfer.getInt("user2id");
						dbTransfer.direction = rsTransfer.getInt("direction");
						dbTransfer.transfer = rsTransfer.getInt("transfer");
						dbTransfer.adddate = "";
						dbTransfer.uptdate = "";
						dbTransfer.deldate = "";
						
						//----------------------------
						// 車間テーブルデータ削除
						//----------------------------
						rtncode = dbTransfer.dataDelete("Pickup1120");
						if (rtncode == false) {
							return rtncode;
						}
					} else {
						rtncode = true;
					}
				//---------------------------------------------------------
				// デフォルト値以外の場合は更新
				//---------------------------------------------------------
				} else {
					
					//----------------------------
					// データセット
					//----------------------------
					dbTransfer.id = rsTransfer.getInt("id");
					dbTransfer.user1id = rsTransfer.getInt("user1id");
					dbTransfer.user2id = rsTransfer.getInt("user2id");
					dbTransfer.direction = rsTransfer.getInt("direction");
					// The original add date is kept and only the travel time and update date
					// change.
					dbTransfer.transfer = wrktime;
					dbTransfer.adddate = rsTransfer.getString("adddate");
					dbTransfer.uptdate = lnknow;
					dbTransfer.deldate = "";        //削除日付
					
					//----------------------------
					// 車間テーブルデータ更新
					//----------------------------
					rtncode = dbTransfer.dataUpdate("Pickup1120");
					if (rtncode == false) {
						return rtncode;
					}
				}
				
			//-----------------------------------------------------------------
			// 車間テーブルデータ無し
			//-----------------------------------------------------------------
			} else {
				
				//------------------------------------------------
				// デフォルト値は登録しない
				//------------------------------------------------
				if (wrktime == savmove) {
					// No stored row and the default time: there is nothing to write.
					rtncode = true;
					continue;
				}
					
				//------------------------------------------------
				// 車間データの登録
				//------------------------------------------------
				//--------------------------
				// データセット
				//--------------------------
				dbTransfer.id = 0;              //ＩＤ
				dbTransfer.user1id = wrkuser1id;  //利用者ＩＤ１
				dbTransfer.user2id = wrkuser2id;  //利用者ＩＤ２
				// New rows are one-way (direction 1) from the first user to the second.
				dbTransfer.direction = 1;       //方向区分
				dbTransfer.transfer = wrktime;  //移動時間
				dbTransfer.adddate = lnknow;    //追加日付
				dbTransfer.uptdate = lnknow;    //更新日付
				dbTransfer.deldate = "";        //削除日付
				
				//--------------------------
				// 車間データの登録
				//--------------------------
				rtncode = dbTransfer.dataInsert("Pickup1120");
				if (rtncode == false) {
					return rtncode;
				}

			}

		}
		
		return rtncode;
	}

	//---------------------------------------------
	// データ削除
	//---------------------------------------------
	private boolean dataDelete() {
		
		//---------------------------------------------------------
		// 変数宣言
		//---------------------------------------------------------
		boolean rtncode = false;        //戻り値
		
		//---------------------------------------------------------
		// データアクセスクラスのインスタンス化
		//---------------------------------------------------------
		try {
			//-------------------------------------------------------------
			// SQLiteのインスタンス化
			//-------------------------------------------------------------
			cnSQLite = new CnSQLite();
			
			//-------------------------------------------------------------
			// 集荷ヘッダクラスのインスタンス化
			//-------------------------------------------------------------
			dbPickupHead = new DbPickupHead();
			
			//-------------------------------------------------------------
			// 集荷ボディクラスのインスタンス化
			//-------------------------------------------------------------
			dbPickupBody = new DbPickupBody();
			
			//-------------------------------------------------------------
			// 自動コミットの解除
			//-------------------------------------------------------------
			cnSQLite.dataAutoCommit(false);
			
			//---------------------------------------------
			// SQL文の作成
			//---------------------------------------------
			sqlQuery = "";
			// Deletes every body row of the date's heads, then the heads, in one transaction. The
			// bodies go first because their delete finds them through the heads' ids.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupbodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT id FROM pickupheadtbl WHERE date = " + savdate;
			sqlQuery += " )";
			//-------------------------------------------------------------
			// 削除処理の発行
			//-------------------------------------------------------------
			rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			//---------------------------------------------
			// SQL文の作成
			//---------------------------------------------
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " pickupheadtbl";
			sqlQuery += " WHERE";
			sqlQuery += "     date = " + savdate;
			//---------------------------------------------------------
			// 削除処理の発行
			//---------------------------------------------------------
			rtncode = dbPickupBody.dataDelete(sqlQuery,"Pickup1120");
			if (rtncode == false) {
				cnSQLite.dataRollback();
				return rtncode;
			}
			
			//---------------------------------------------------------
			// コミットの発行
			//---------------------------------------------------------
			cnSQLite.dataCommit();
			
			//---------------------------------------------------------
			// 自動コミットの再開
			//---------------------------------------------------------
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
			
		} catch (Exception e) {
			// Any exception undoes both deletes, so the date keeps all of its rows or none.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Pickup1120=" + st[0].getLineNumber() + " "
							+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
			return rtncode;
			
		} finally {
			//--------------------------------------
			// クローズ処理
			//--------------------------------------
			dbPickupHead.closeDB("Pickup1120");
			dbPickupBody.closeDB("Pickup1120");
			cnSQLite.closeCN();
		}
		
		return rtncode;
		
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer1 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;
		
		//---------------------------
		// クラス変数
		//---------------------------
		private int savrow = 0;
		
		//---------------------------
		// コンストラクタ
		//---------------------------
		private MyRenderer1(int lnkrow) {
			
			//---------------------------
			// 親クラスの呼出し
			//---------------------------
			super();
			
			//---------------------------
			// データ援用
			//---------------------------
			savrow = lnkrow;
			
		}

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			// Car, driver and escort are left aligned; the times are centred.
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if ((row == savrow) && (savrow != -1)) {
				// The selected car row (savrow, fixed at construction) is pale red, and other rows
				// alternate white and light grey. The colour is set before the parent call, which
				// paints with it when the cell is not selected.
				setBackground(new Color(255,220,220));

			} else if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer2 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 0:
			case 1:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				// Plain alternating stripes: even rows white, odd rows light grey.
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		
		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			// Name and address are left aligned; times, level, service time and the marker columns
			// are centred.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
        				table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer4 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;
		
		//---------------------------
		// クラス変数
		//---------------------------
		private ArrayList<Boolean> tblexists = new ArrayList<Boolean>();
	

		//---------------------------
		// コンストラクタ
		//---------------------------
		private MyRenderer4(ArrayList<Boolean> lnkexists) {
			
			//---------------------------
			// 親クラスの呼出し
			//---------------------------
			super();
			
			//--------------------------------------
			// データ援用
			//--------------------------------------
			tblexists = lnkexists;
		
		}

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (tblexists.get(row) == false) {
				// Candidates without a route for the weekday are pale red whatever the row parity;
				// tblexists must have an entry for every painted row.
				setBackground(new Color(255,230,230));
			} else if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer5 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			// Name and address are left aligned; level and service time are centred.
			case 0:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

	//****************************************************************
	// テーブルレンダークラス
	//****************************************************************
	private static class MyRenderer6 extends DefaultTableCellRenderer {

		//---------------------------
		// シリアルバージョン
		//---------------------------
		private static final long serialVersionUID = 1L;

		//---------------------------
		// デフォルトレンダの置換え
		//---------------------------
		@Override
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		    //------------------------------------------
		    // 表示位置
		    //------------------------------------------
			switch (column) {
			// Same layout as MyRenderer5, used for the absence table.
			case 0:
			case 2:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//-------------------------------------------------------
			// 背景色を白＋薄いグレーにする
			//-------------------------------------------------------
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(245,245,245));
			}
			
            //---------------------------------------------------------
		    // 親クラスのレンダラーをコール
            //---------------------------------------------------------
            return super.getTableCellRendererComponent(
            			table, value, isSelected, hasFocus, row, column);

		}
	}

}
