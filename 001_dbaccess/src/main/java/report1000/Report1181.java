/*
 * Builds the input panel for one date's individual-1 training record: a grid of training
 * checkboxes, start and end times, up to two staff, a memo with flag checkboxes and a count, and
 * two user tables side by side. setInitial reads the time ranges for savdate from timetbl. It then
 * fills the right-hand table with users whose report head for that date has training1 set,
 * training1kind 0 and activityflg 2. Clicking the arrow column moves a user between the two
 * tables, and only users in the left table are written. The update button runs chkItem and then
 * dataProc, which, in one transaction per press, inserts a body row and a memo row and updates
 * training1kind on the report head for each left-hand user. savdate must be set before
 * getJp(JPanel,JFrame) builds the panel. That call must come before getJp() or setInitial, because
 * those touch the components and table models it creates.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickupJoin;
import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportMemo;
import dbaccess.DbTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetTime;
import subroutine.StaffSelect;
import subroutine.TimePicker;

/*****************************************************************************************
 * 状況報告（研修）入力
 *****************************************************************************************/

public class Report1181 extends JDialog {
    private static final long serialVersionUID = 1L;

    //プログラム名をセット
    private final String programname = "Report1181";

    //呼び出し元のフレーム
    public javax.swing.JFrame frame = null;

    //自分のダイアログ
    private javax.swing.JDialog jDialog = null;

    /**
     * Shared buffer for SQL text. getTimekind, setInitial and dataProc each reset it to "" and
     * build a new statement in it before running it.
     */
    private String sqlQuery = "";

    //SwingComponent
    private javax.swing.JButton btncan = null;
    private javax.swing.JButton btnupt = null;
    private javax.swing.JButton btnread = null;
    private javax.swing.JButton btnmemo = null;
    /**
     * Created in getItems with one slot per training item. Index i here is the same i used as the
     * key of hashTrainingid, hashTrainingix and hashTrainingtm.
     */
    private javax.swing.JCheckBox[] chktraining = null;
    private javax.swing.JTextField txtstime = null;
    private javax.swing.JTextField txtetime = null;
    private javax.swing.JTextField txtstaff1 = null;
    private javax.swing.JTextField txtstaff2 = null;
    private javax.swing.JTextField txtmemo = null;
    /**
     * Replaced in getItems by an array sized to the memo flag count. Element 2 decides whether
     * cmbcnt is shown, so at least three memo flags are expected.
     */
    private javax.swing.JCheckBox[] chkmemoflg = new javax.swing.JCheckBox[10];
    /**
     * Holds 1 to 6. It is visible only while memo flag 2 is checked, and only then does its value
     * become the memo cnt in dataProc.
     */
    private javax.swing.JComboBox<Integer> cmbcnt = null;

    private javax.swing.JLabel lbltraining = null;
    private javax.swing.JLabel lbltime = null;
    private javax.swing.JLabel lbllit = null;
    private javax.swing.JLabel lblstaff = null;
    private javax.swing.JLabel lblmemo = null;
    private javax.swing.JLabel lblmsg1 = null;

    //アイテムリスト
    private String[]  aryTraining = null;
    private String[]  aryMemoflg = null;

    //項目選択退避領域
    public int  savdate = 0;            //日付
    /**
     * Taken from the size of hashTrainingid in getItems. It bounds every loop over chktraining.
     */
    private int  savtrainingcnt = 0;    //トレーニングアイテム数
    /**
     * Sum of the minutes, from hashTrainingtm, of all checked training items. It is added to the
     * start time to derive the end time.
     */
    private int  savtrainingtime = 0;   //トレーニング時間
    /**
     * Staff id returned by StaffSelect for the first staff field and written to staffid1 of every
     * body row. clearInput does not reset it.
     */
    private int  savstaffid1 = 0;       //スタッフID1
    /**
     * Staff id returned by StaffSelect for the second staff field and written to staffid2 of every
     * body row. It stays 0 until a second staff is picked.
     */
    private int  savstaffid2 = 0;       //スタッフID2
    private int  savmemoflgcnt = 0;     //メモフラグアイテム数

    //Hashマップ
    private HashMap<Integer,Integer> hashTrainingid = new HashMap<Integer,Integer>();
    private HashMap<Integer,Integer> hashTrainingix = new HashMap<Integer,Integer>();
    private HashMap<Integer,Integer> hashTrainingtm = new HashMap<Integer,Integer>();

    /**
     * Left table. It lists the users selected for this entry; dataProc writes one set of rows for
     * each of its rows.
     */
    private javax.swing.JTable jTable1 = null;
    private javax.swing.table.JTableHeader jHeader1 = null;
    private javax.swing.JScrollPane jScrollPane1 = null;

    private DefaultTableModel model1;
    /**
     * Column 4 shows "＞" and moves the row right when clicked. Columns 5 and 6 carry userid and
     * headid, and dataProc reads headid from column 6.
     */
    private String[] cname1 = { "時間","便","氏名","ｶﾅ氏名","","userid","headid"};
    /**
     * Single blank starting row. setInitial removes it before any real data is shown.
     */
    private String[][] rowData1 = {{ "","","","","","",""}};

    /**
     * Right table. It lists the candidate users loaded by setInitial.
     */
    private javax.swing.JTable jTable2 = null;
    private javax.swing.table.JTableHeader jHeader2 = null;
    private javax.swing.JScrollPane jScrollPane2 = null;

    private DefaultTableModel model2;
    /**
     * Column 0 shows "＜" and moves the row left when clicked. The last two columns carry userid
     * and headid in the same positions as the left table.
     */
    private String[] cname2 = { "","時間","便","氏名","ｶﾅ氏名","userid","headid"};
    private String[][] rowData2 = {{ "","","","","","",""}};

    /**
     * Row and column of the last click in either table. Each click sets them again before a move
     * is decided.
     */
    private int rowNo = 0;
    private int colNo = 0;

    //データテーブル
    private ArrayList<Integer> lststime = new ArrayList<Integer>();     //開始時間
    private ArrayList<Integer> lstetime = new ArrayList<Integer>();     //終了時間
    private ArrayList<Integer> lstkind = new ArrayList<Integer>();      //人員区分
    /**
     * Six parallel lists backing the left table. Entry i in each list belongs to the same user,
     * and dataMove1to2 and dataMove2to1 add and remove at matching indexes to keep them aligned.
     */
    private ArrayList<Integer> lstheadid1 = new ArrayList<Integer>();
    private ArrayList<Integer> lstuserid1 = new ArrayList<Integer>();
    private ArrayList<String>  lstname1 = new ArrayList<String>();
    private ArrayList<String>  lstkana1 = new ArrayList<String>();
    private ArrayList<String>  lsttime1 = new ArrayList<String>();
    private ArrayList<String>  lstpickup1 = new ArrayList<String>();
    /**
     * Six parallel lists backing the right table. They follow the same per-index rule as the
     * left-table lists.
     */
    private ArrayList<Integer> lstheadid2 = new ArrayList<Integer>();
    private ArrayList<Integer> lstuserid2 = new ArrayList<Integer>();
    private ArrayList<String>  lstname2 = new ArrayList<String>();
    private ArrayList<String>  lstkana2 = new ArrayList<String>();
    private ArrayList<String>  lsttime2 = new ArrayList<String>();
    private ArrayList<String>  lstpickup2 = new ArrayList<String>();

    /**
     * Kind found by chkItem from the start time. dataProc writes it into
     * reportheadtbl.training1kind for each written user.
     */
    private int savkind = 0;            //人員区分

    //テーブルアクセス
    private CnSQLite cnSQLite;
    private DbTime dbTime;
    private DbPickupJoin dbPickupJoin;
    private DbReportHead dbReportHead;
    private DbReportBody dbReportBody;
    private DbReportMemo dbReportMemo;

    //ResultSet
    private ResultSet rsTime;
    private ResultSet rsPickupJoin;

    //Utilityアクセス
    private ReportItems reportItems = new ReportItems();
    private ItemCheck itemCheck = new ItemCheck();

    /**
     * Hours are formatted without padding and minutes with two digits, so picker values 9 and 5
     * become "9:05".
     */
    private DecimalFormat fmthh = new DecimalFormat("#0");
    private DecimalFormat fmtmm = new DecimalFormat("00");

    private LogWrite logWrite = new LogWrite();

    private SetTime setTime = new SetTime();

    /**
    * パネルを生成して返す。
    */
    public JPanel getJp(JPanel jp,JFrame jd) {
        if (jp == null) {
            jp = new JPanel();
            jp.setLayout(null);
            jp.setBackground(new Color(240, 255, 255));
            setItem(jp);
            setGroup("int");
        }
        return jp;
    }

    /**
    * 通常初期化
    */
    public void getJp() {
        setGroup("int");
    }

    /***************************************************************************
     * 取消ボタン
     **************************************************************************/
    private javax.swing.JButton getBtncan(int posx,int posy) {
        if (btncan  == null) {
            btncan  = new javax.swing.JButton();
            btncan.setBounds(posx, posy, 80, 50);
            btncan.setText("取消");
            btncan.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
            btncan.setForeground(new Color(255,0,0));
            btncan.setFocusable(false);
            btncan.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setInitial();
                }
            });
        }
        return btncan ;
    }

    /***************************************************************************
     * 更新ボタン
     **************************************************************************/
    private javax.swing.JButton getBtnupt(int posx,int posy) {
        if (btnupt  == null) {
            btnupt  = new javax.swing.JButton();
            btnupt.setBounds(posx, posy, 80, 50);
            btnupt.setText("更新");
            btnupt.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
            btnupt.setFocusable(false);
            btnupt.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (chkItem()){
                        boolean rtncode = dataProc();
                        // When dataProc fails, the panel stays in the enabled state with the
                        // current entries, so the user can retry.
                        if (!rtncode){
                            return;
                        }
                        //ボタン・使用可属性設定
                        setGroup("rtn");
                        lblmsg1.setText("更新しました。");
                    }
                }
            });
        }
        return btnupt ;
    }

    /***************************************************************************
     * 再読込ボタン
     **************************************************************************/
    private javax.swing.JButton getBtnread(int posx,int posy) {
        if (btnread  == null) {
            btnread  = new javax.swing.JButton();
            btnread.setBounds(posx, posy, 80, 50);
            btnread.setText("再読込");
            btnread.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
            btnread.setFocusable(false);
            btnread.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setInitial();
                    setGroup("int");
                    lblmsg1.setText("");
                }
            });
        }
        return btnread ;
    }
    /***************************************************************************
     * トレーニング選択チェックボックス
     **************************************************************************/
    private javax.swing.JCheckBox getChktraining(final int ix,int posx,int posy) {
        if (chktraining[ix]   == null) {
            chktraining[ix]   = new javax.swing.JCheckBox(aryTraining[ix]);
            chktraining[ix].setBounds(posx, posy, 119, 39);
            chktraining[ix].setBackground(new Color(255,255,255));
            chktraining[ix].setBorderPainted(true);             //境界線表示
            chktraining[ix].setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 13));
            chktraining[ix].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            chktraining[ix].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                    int keycode = e.getKeyCode();
                }
            });
            // The total is recomputed from scratch on every click, from all checked boxes. For
            // example, a start of 9:30 (570 minutes) with checked items of 20 and 40 minutes gives
            // 630 minutes, which minutetotime turns into the end time.
            chktraining[ix].addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // hashTrainingid.size() equals the length of chktraining, because getItems
                    // sized the array from it.
                    int cnt = hashTrainingid.size();
                    savtrainingtime = 0;
                    for (int i = 0; i < cnt; i++){
                        if (chktraining[i].isSelected()){
                            savtrainingtime = savtrainingtime + hashTrainingtm.get(i);
                        }
                    }
                    // The end time is only derived when a start time exists. Without one, only
                    // savtrainingtime is updated, and the start picker applies it later.
                    if (txtstime.getText().length() != 0){
                        int wktime = setTime.timetominute(txtstime.getText()) + savtrainingtime;
                        txtetime.setText(setTime.minutetotime(wktime));
                    }
                }
            });
            // Yellow while focused, white otherwise, so the focused item is visible.
            chktraining[ix].addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    chktraining[ix].setBackground(new Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    chktraining[ix].setBackground(new Color(255,255,255));
                }
            });
            chktraining[ix].addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                }
            });
        }
        return chktraining[ix]  ;
    }

    /***************************************************************************
     * 開始時間
     **************************************************************************/
    private javax.swing.JTextField getTxtstime(int posx,int posy) {
        if (txtstime  == null) {
            txtstime  = new javax.swing.JTextField();
            txtstime.setBounds(posx, posy, 49, 39);
            txtstime.setEditable(false);
            txtstime.setHorizontalAlignment(javax.swing.JTextField.CENTER);
            txtstime.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            txtstime.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }
            });
            txtstime.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (txtstime.isEnabled()){
                        int wktime = 0;
                        // An empty field opens the picker at 540 minutes, that is 9:00. Otherwise
                        // the picker opens at the current value.
                        if (txtstime.getText().length() == 0){
                            wktime  = 9 * 60;
                        }else{
                            wktime  = setTime.timetominute(txtstime.getText());
                        }
                        TimePicker timepicker = new TimePicker(jDialog,"開始時間",true,wktime);
                        // Values are taken only when the picker reports swTime. A cancelled picker
                        // leaves both time fields unchanged.
                        if (timepicker.swTime){
                            int anshh = timepicker.savhh;
                            int ansmm = timepicker.savmm;
                            String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
                            txtstime.setText(wrktime);
                            // Choosing a start time also overwrites the end time with start plus
                            // the checked training minutes, replacing any end time picked by hand.
                            int wkminute = setTime.timetominute(wrktime) + savtrainingtime;
                            txtetime.setText(setTime.minutetotime(wkminute));
                        }
                    }
                }
            });
        }
        return txtstime  ;
    }

    /***************************************************************************
     * 終了時間
     **************************************************************************/
    private javax.swing.JTextField getTxtetime(int posx,int posy) {
        if (txtetime  == null) {
            txtetime  = new javax.swing.JTextField();
            txtetime.setBounds(posx, posy, 49, 39);
            txtetime.setEditable(false);
            txtetime.setHorizontalAlignment(javax.swing.JTextField.CENTER);
            txtetime.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            txtetime.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }
            });
            txtetime.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (txtetime.isEnabled()){
                        int wktime = 0;
                        // With no end time yet, the picker opens at the current start time.
                        if (txtetime.getText().length() == 0){
                            wktime  = setTime.timetominute(txtstime.getText());
                        }else{
                            wktime  = setTime.timetominute(txtetime.getText());
                        }
                        TimePicker timepicker = new TimePicker(jDialog,"終了時間",true,wktime);
                        if (timepicker.swTime){
                            int anshh = timepicker.savhh;
                            int ansmm = timepicker.savmm;
                            String wrktime = fmthh.format(anshh) + ":" + fmtmm.format(ansmm);
                            txtetime.setText(wrktime);
                        }
                    }
                }
            });
        }
        return txtetime  ;
    }

    /***************************************************************************
     * スタッフ１
     **************************************************************************/
    private javax.swing.JTextField getTxtstaff1(int posx,int posy) {
        if (txtstaff1  == null) {
            txtstaff1  = new javax.swing.JTextField();
            txtstaff1.setBounds(posx, posy, 119, 39);
            txtstaff1.setEditable(false);
            txtstaff1.setHorizontalAlignment(javax.swing.JTextField.CENTER);
            txtstaff1.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            txtstaff1.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }
            });
            txtstaff1.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (txtstaff1.isEnabled()){
                        int wkstaffid = 0;
                        if (txtstaff1.getText().length() != 0){
                            wkstaffid = 0;
                        }else{
                            wkstaffid = savstaffid1;
                        }
                        int[] wkgroup = {3,4,0,0,0};
                        StaffSelect staffselect = new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
                        // Only a confirmed selection stores the id and the displayed name. The id
                        // is what dataProc writes as staffid1.
                        if (staffselect.swok){
                            savstaffid1  = staffselect.savstaffid;
                            String savstaffname  = staffselect.savstaffname;
                            txtstaff1.setText(savstaffname);
                        }
                    }
                }
            });
        }
        return txtstaff1  ;
    }

    /***************************************************************************
     * スタッフ２
     **************************************************************************/
    private javax.swing.JTextField getTxtstaff2(int posx,int posy) {
        if (txtstaff2  == null) {
            txtstaff2  = new javax.swing.JTextField();
            txtstaff2.setBounds(posx, posy, 119, 39);
            txtstaff2.setEditable(false);
            txtstaff2.setHorizontalAlignment(javax.swing.JTextField.CENTER);
            txtstaff2.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            txtstaff2.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent e) {
                }
            });
            txtstaff2.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (txtstaff2.isEnabled()){
                        int wkstaffid = 0;
                        if (txtstaff2.getText().length() != 0){
                            wkstaffid = 0;
                        }else{
                            wkstaffid = savstaffid2;
                        }
                        int[] wkgroup = {3,4,0,0,0};
                        StaffSelect staffselect = new StaffSelect(jDialog,"スタッフ選択",true,wkstaffid,wkgroup);
                        if (staffselect.swok){
                            savstaffid2  = staffselect.savstaffid;
                            String savstaffname  = staffselect.savstaffname;
                            txtstaff2.setText(savstaffname);
                        }
                    }
                }
            });
        }
        return txtstaff2  ;
    }

    /***************************************************************************
     * 備考
     **************************************************************************/
    private javax.swing.JTextField getTxtmemo(int posx,int posy) {
        if (txtmemo  == null) {
            txtmemo  = new javax.swing.JTextField();
            txtmemo.setBounds(posx, posy, 829, 39);
            txtmemo.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
                int keycode = e.getKeyCode();
                // Key code 10 is Enter. It runs chkItem so that any error shows in the message
                // line; nothing is saved.
                if (keycode == 10){
                    chkItem();
                }
            }
        });
        txtmemo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                //メモ登録
                String wkmemo = txtmemo.getText();
                MemoInput memoinput = new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
                if (memoinput.swok){
                    String savMemo = memoinput.savmemo;
                    txtmemo.setText(savMemo);
                }
            }
        });
            txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    Character.Subset[] subsets = null;
                    // Asks the input method for kanji input whenever the memo field gains focus.
                    subsets = new Character.Subset[] { InputSubset.KANJI };
                    //テキストフィールドの入力コンテキストに、漢字の入力モードを設定
                    txtmemo.getInputContext().setCharacterSubsets(subsets);
                    txtmemo.setBackground(new Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    txtmemo.setBackground(new Color(255,255,255));
                    // Leaving the field validates the memo at once, so a length or "@" error shows
                    // before the update is pressed.
                    chkmemo();
                }
            });
        }
        return txtmemo  ;
    }

    /***************************************************************************
     * メモ選択ボタン
     **************************************************************************/
    private javax.swing.JButton getBtnmemo(int posx,int posy) {
        if (btnmemo  == null) {
            btnmemo  = new javax.swing.JButton();
            btnmemo.setBounds(posx, posy, 49, 39);
            btnmemo.setText("?");
            btnmemo.setFocusable(false);
            btnmemo.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (txtmemo.isEnabled()){
                        //コード入力（メモ類）登録
                        String wkmemo = txtmemo.getText();
                        MemoSelect memoselect = new MemoSelect(jDialog,"メモ選択",true,"training");
                        if (memoselect.swok){
                            String savMemo = wkmemo + memoselect.savmemo;
                            txtmemo.setText(savMemo);
                        }
                    }
                }
            });
        }
        return btnmemo ;
    }

    /***************************************************************************
     * 備考チェックボックス
     **************************************************************************/
    private javax.swing.JCheckBox getChkmemoflg(int posx,int posy,final int ix) {
        if (chkmemoflg[ix]  == null) {
            chkmemoflg[ix]  = new javax.swing.JCheckBox(aryMemoflg[ix]);
            chkmemoflg[ix].setBounds(posx, posy, 79, 39);
            chkmemoflg[ix].setBackground(new Color(240,240,240));
            chkmemoflg[ix].setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.BOLD, 14));
            chkmemoflg[ix].setBorderPainted(true);             //境界線表示
            chkmemoflg[ix].setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            chkmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Every flag checkbox re-evaluates flag 2, so whichever box is clicked, cmbcnt
                    // follows the state of flag 2 alone.
                    if (chkmemoflg[2].isSelected()) {
                        cmbcnt.setVisible(true);
                    } else {
                        cmbcnt.setVisible(false);
                    }
                }
            });
            chkmemoflg[ix].addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    chkmemoflg[ix].setBackground(new Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    chkmemoflg[ix].setBackground(new Color(255,255,255));
                }
            });

        }
        return chkmemoflg[ix]  ;
    }

    /***************************************************************************
     * 回数コンボボックス
     **************************************************************************/
    private javax.swing.JComboBox<Integer> getCmbcnt(int posx,int posy) {
        // Choices 1 to 6. clearInput resets the selection to index 0, which is the value 1.
        if (cmbcnt  == null) {
            cmbcnt  = new javax.swing.JComboBox<Integer>();
            cmbcnt.setBounds(posx, posy, 69, 39);
            cmbcnt.setBackground(new Color(240,240,240));
            cmbcnt.addItem(1);
            cmbcnt.addItem(2);
            cmbcnt.addItem(3);
            cmbcnt.addItem(4);
            cmbcnt.addItem(5);
            cmbcnt.addItem(6);
        }
        return cmbcnt ;
    }

    /***************************************************************************
     * JScrollPaneを戻す
     **************************************************************************/
    private javax.swing.JScrollPane getJScrollPane1(int posx,int posy) {
           if (jScrollPane1 == null) {
            jScrollPane1 = new javax.swing.JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane1.setColumnHeader(new javax.swing.JViewport() {
                private static final long serialVersionUID = 1L;
                @Override
                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    d.height = 40;
                    return d;
                }
            });
            jScrollPane1.setBounds(posx, posy, 470, 440);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    /***************************************************************************
     * jTable1を戻す
     **************************************************************************/
    private javax.swing.JTable getJTable1() {
        // Cells are not editable, and the table cannot take focus. All interaction is by click,
        // handled by the listener below.
        if (jTable1 == null) {
            // TableModelの生成
            model1 = new DefaultTableModel(rowData1, cname1) {
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int row, int column){
                    return false;
                }
            };
            jTable1 = new javax.swing.JTable(model1);
            jHeader1 = jTable1.getTableHeader();
            jHeader1.setResizingAllowed(false);                 //変更不可
            jHeader1.setReorderingAllowed(false);               //ドッラグ不可
            jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 20));
            jTable1.setFocusable(false);
            jTable1.setRowHeight(40);

            jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(150);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);

            // A click in column 4, the "＞" arrow, moves that user to the right table. Clicks in
            // other columns only select the row.
            jTable1.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int i = jTable1.getSelectedRow();
                      // getSelectedRow returns -1 when no row is selected, and then the click is
                      // ignored.
                      if (i != -1){
                        rowNo = jTable1.getSelectedRow();
                        colNo = jTable1.getSelectedColumn();
                        if (colNo == 4){
                            dataMove1to2(rowNo);
                        }
                    }
                };
            });
        }
        return jTable1;
    }

    /***************************************************************************
     * JScrollPaneを戻す
     **************************************************************************/
    private javax.swing.JScrollPane getJScrollPane2(int posx,int posy) {
           // Same layout as the left pane, placed to its right by setItem.
           if (jScrollPane2 == null) {
            jScrollPane2 = new javax.swing.JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane2.setColumnHeader(new javax.swing.JViewport() {
                private static final long serialVersionUID = 1L;
                @Override
                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    d.height = 40;
                    return d;
                }
            });
            jScrollPane2.setBounds(posx, posy, 470, 440);
            jScrollPane2.setViewportView(getJTable2());
        }
        return jScrollPane2;
    }

    /***************************************************************************
     * jTable2を戻す
     **************************************************************************/
    private javax.swing.JTable getJTable2() {
        // Right table. Its arrow sits in column 0, so its other columns are shifted one place to
        // the right compared with the left table.
        if (jTable2 == null) {
            // TableModelの生成
            model2 = new DefaultTableModel(rowData2, cname2) {
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int row, int column){
                    return false;
                }
            };
            jTable2 = new javax.swing.JTable(model2);
            jHeader2 = jTable2.getTableHeader();
            jHeader2.setResizingAllowed(false);             //変更不可
            jHeader2.setReorderingAllowed(false);           //ドッラグ不可
            jTable2.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 20));
            jTable2.setFocusable(false);
            //行の高さの設定
            jTable2.setRowHeight(40);

            jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
            jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);
            jTable2.getColumnModel().getColumn(2).setPreferredWidth(60);
            jTable2.getColumnModel().getColumn(3).setPreferredWidth(120);
            jTable2.getColumnModel().getColumn(4).setPreferredWidth(150);
            jTable2.getColumnModel().getColumn(5).setPreferredWidth(20);
            jTable2.getColumnModel().getColumn(6).setPreferredWidth(20);

            jTable2.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int i = jTable2.getSelectedRow();
                      if (i != -1){
                        rowNo = jTable2.getSelectedRow();
                        colNo = jTable2.getSelectedColumn();
                        // A click in column 0, the "＜" arrow, moves that user to the left table,
                        // which makes the user part of the next update.
                        if (colNo == 0){
                            dataMove2to1(rowNo);
                        }
                    }
                };
            });
        }
        return jTable2;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLbltraining(int posx,int posy) {
        if (lbltraining == null) {
            lbltraining = new javax.swing.JLabel();
            lbltraining.setBounds(posx, posy, 69, 39);
            lbltraining.setOpaque(false);
            lbltraining.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            lbltraining.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            lbltraining.setForeground(Color.red);
            lbltraining.setText("個別１：");
        }
        return lbltraining;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLbltime(int posx,int posy) {
        if (lbltime == null) {
            lbltime = new javax.swing.JLabel();
            lbltime.setBounds(posx, posy, 59, 39);
            lbltime.setOpaque(false);
            lbltime.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            lbltime.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            lbltime.setText("時間：");
        }
        return lbltime;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLbllit(int posx,int posy) {
        if (lbllit == null) {
            lbllit = new javax.swing.JLabel();
            lbllit.setBounds(posx, posy, 19, 39);
            lbllit.setOpaque(false);
            lbllit.setHorizontalAlignment(javax.swing.JLabel.CENTER);
            lbllit.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            // The wave dash character, shown between the start and end time fields.
            lbllit.setText("\u301c");
        }
        return lbllit;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLblstaff(int posx,int posy) {
        if (lblstaff == null) {
            lblstaff = new javax.swing.JLabel();
            lblstaff.setBounds(posx, posy, 59, 39);
            lblstaff.setOpaque(false);
            lblstaff.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            lblstaff.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            lblstaff.setText("担当：");
        }
        return lblstaff;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLblmemo(int posx,int posy) {
        if (lblmemo == null) {
            lblmemo = new javax.swing.JLabel();
            lblmemo.setBounds(posx, posy, 69, 39);
            lblmemo.setOpaque(false);
            lblmemo.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
            lblmemo.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            lblmemo.setForeground(Color.red);
            lblmemo.setText("備考：");
        }
        return lblmemo;
    }

    /***************************************************************************
     * Label
     **************************************************************************/
    private javax.swing.JLabel getLblmsg1(int posx,int posy) {
        // Single message line shared by all checks, the update result and chkmemo. Each new
        // message replaces the previous one.
        if (lblmsg1 == null) {
            lblmsg1 = new javax.swing.JLabel();
            lblmsg1.setBounds(posx, posy,300, 19);
            lblmsg1.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 14));
            lblmsg1.setForeground(java.awt.Color.red);
            lblmsg1.setText("");
        }
        return lblmsg1;
    }

     /***************************************************************************
     * アイテムをセットする。
     **************************************************************************/
    private void setItem(JPanel jp) {

        //アイテム情報取得
        getItems();
        int line = 0;
        int posx = 0;
        int posy = 0;
        int ix = 0;

        jp.add(getBtnread(640,10),null);
        jp.add(getBtnupt(820,10),null);
        jp.add(getBtncan(900,10),null);
        jp.add(getLblmsg1(20, 10),null);
            // line counts 40-pixel rows from y = 70, so row n sits at y = 70 + (n - 1) * 40.
            line=1;
        //選択ボタン
        posx = 20;
        posy = 70 + (line - 1) * 40;
        jp.add(getLbltraining(posx,posy),null);
        ix = 0;
        // Five checkboxes per row, 120 pixels apart from x = 90. With 7 items, items 0 to 4 fill
        // row 1 at x 90 to 570, and items 5 and 6 start row 2 at x 90 and 210.
        for(int i = 0; i < savtrainingcnt; i++){
            if (ix == 5){
                line = line + 1;
                ix = 0;
            }
            posx = 90 + ix * 120;
            posy = 70 + (line - 1) * 40;
            jp.add(getChktraining(i,posx,posy),null);
            ix++;
        }
        // Moves past the last checkbox row, however many rows the training items took.
        line++;
        // トレーニング開始時間
        posy = 70 + (line - 1) * 40;
        posx = 90;
        jp.add(getLbltime(posx,posy),null);
        posx = 150;
        jp.add(getTxtstime(posx,posy),null);
        posx = 200;
        jp.add(getLbllit(posx,posy),null);
        posx = 220;
        jp.add(getTxtetime(posx,posy),null);
        posx = 270;
        jp.add(getLblstaff(posx,posy),null);
        posx = 330;
        jp.add(getTxtstaff1(posx,posy),null);
        posx = 450;
        jp.add(getTxtstaff2(posx,posy),null);
        line++;

        //メモ
        posy = 70 + (line - 1) * 40;
        posx = 20;
        jp.add(getLblmemo(posx,posy),null);
        posx = 90;
        jp.add(getTxtmemo(posx,posy),null);
        posx = 920;
        jp.add(getBtnmemo(posx,posy),null);
        line++;

        //メモ状況
        posy = 70 + (line - 1) * 40;
        // Memo flags are 80 pixels apart from x = 100. cmbcnt goes 80 pixels after the last flag;
        // with no flags, posx is still 0 and the combo lands at x = 80.
        for(int i = 0; i < savmemoflgcnt; i++){
            posx = 100 + i * 80;
            jp.add(getChkmemoflg(posx,posy,i),null);
        }
        posx = posx + 80;
        jp.add(getCmbcnt(posx,posy),null);
        // Hidden until memo flag 2 is checked.
        cmbcnt.setVisible(false);

        // Two increments leave an empty row between the memo flags and the tables.
        line++;
        line++;

        //Tableを表示する
        posy = 70 + (line - 1) * 40;
        posx = 20;
        jp.add(getJScrollPane1(posx,posy));
        posx = 510;
        jp.add(getJScrollPane2(posx,posy));

        // Loads the first data as soon as the panel is built.
        setInitial();
    }

    /***************************************************************************
     * アイテムを取得する。
     **************************************************************************/
    private void getItems() {
        // The training count is taken from hashTrainingid, not from aryTraining's length, so
        // aryTraining must hold at least that many labels for getChktraining.
        reportItems.getItems();
        aryTraining = reportItems.arytraining1;
        hashTrainingid = reportItems.hashTraining1id;
        hashTrainingix = reportItems.hashTraining1ix;
        hashTrainingtm = reportItems.hashTraining1tm;
        savtrainingcnt = hashTrainingid.size();
        chktraining = new javax.swing.JCheckBox[savtrainingcnt];
        aryMemoflg = reportItems.arymemoflg;
        savmemoflgcnt = aryMemoflg.length;
        chkmemoflg = new javax.swing.JCheckBox[savmemoflgcnt];
    }

    /***************************************************************************
     * 入力領域の初期化を行う。
     **************************************************************************/
    public void setInitial() {
        //TABLE明細をクリアする。
        for (int i = model1.getRowCount() - 1; i >= 0; i--){
            model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--){
            model2.removeRow(i);
        }
        //人員区分の読込
        getTimekind();
        //入力項目クリア
        clearInput();
        //明細をクリアする
        clearTable1();
        //明細をクリアする
        clearTable2();
        try{
            //ＳＱＬ文字列の連結
            cnSQLite = new CnSQLite();
            dbPickupJoin = new DbPickupJoin();
            rsPickupJoin = null;
            sqlQuery = "";
            // The WITH part picks pickup body rows whose header is on savdate with pickup code 11,
            // 12 or 13. The main query then joins the header, car, report head and user records.
            sqlQuery = sqlQuery + "WITH";
            sqlQuery = sqlQuery + " pickupbody AS";
            sqlQuery = sqlQuery + " (";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " headid,userid";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " pickupbodytbl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     headid IN";
            sqlQuery = sqlQuery + "  (";
            sqlQuery = sqlQuery + "  SELECT";
            sqlQuery = sqlQuery + "  id";
            sqlQuery = sqlQuery + "  FROM";
            sqlQuery = sqlQuery + "  pickupheadtbl";
            sqlQuery = sqlQuery + "  WHERE";
            sqlQuery = sqlQuery + "      date = " + savdate;
            sqlQuery = sqlQuery + "  AND pickup IN(11,12,13)";
            sqlQuery = sqlQuery + "  )";
            sqlQuery = sqlQuery + " )";
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " pickupbody.userid AS userid";
            sqlQuery = sqlQuery + ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup,pickuphead.etime AS etime";
            sqlQuery = sqlQuery + ",cars.no AS carno";
            sqlQuery = sqlQuery + ",reporthead.id AS headid,reporthead.training1 AS training1,reporthead.training2 AS training2,reporthead.training3 AS training3";
            sqlQuery = sqlQuery + ",reporthead.training1kind AS training1kind";
            sqlQuery = sqlQuery + ",reporthead.activityflg AS activityflg,reporthead.training1kind AS training1kind";
            sqlQuery = sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " pickupbody";
            sqlQuery = sqlQuery + " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery = sqlQuery + " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
            // The report head is matched by user and by the same date.
            sqlQuery = sqlQuery + " LEFT JOIN reportheadtbl AS reporthead ON reporthead.userid = pickupbody.userid AND reporthead.date = " + savdate;
            sqlQuery = sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
            sqlQuery = sqlQuery + " WHERE";
            // Only heads with training1 = 1, training1kind 0 and activityflg 2 are listed.
            // dataProc sets training1kind to savkind, so a user written with a non-zero kind drops
            // out of this list on the next read.
            sqlQuery = sqlQuery + "     reporthead.training1 = 1"; //トレーニング取得
            sqlQuery = sqlQuery + " AND reporthead.training1kind = 0"; //トレーニング区分が0
            sqlQuery = sqlQuery + " AND activityflg = 2";
            sqlQuery = sqlQuery + " ORDER BY";
            // Sorted by pickup end time, then pickup code, then kana name. This is the order of
            // the right table after a load.
            sqlQuery = sqlQuery + " etime,pickup,kana1,kana2";

            //ＳＱＬ文の実行
            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Report1181");
            // readSequential gives the first row or null, and readNext the next row or null, so
            // the loop ends when rows run out.
            while (rsPickupJoin != null){
                int wkheadid = rsPickupJoin.getInt("headid");
                lstheadid2.add(wkheadid);
                int wkuserid = rsPickupJoin.getInt("userid");
                lstuserid2.add(wkuserid);
                // Name and kana are stored as the two parts joined without a separator.
                String wkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                lstname2.add(wkname);
                String wkkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
                lstkana2.add(wkkana);
                // etime is stored as minutes and shown as clock text through minutetotime.
                String wktime = setTime.minutetotime(rsPickupJoin.getInt("etime"));
                lsttime2.add(wktime);
                String wkpickup = "";
                // The pickup label is the car number with a suffix from the pickup code: car 5
                // with pickup 12 shows "5-2". Any other code leaves the label empty.
                if (rsPickupJoin.getInt("pickup") == 11){
                    wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-1";
                }else{
                    if (rsPickupJoin.getInt("pickup") == 12){
                        wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-2";
                    }else{
                        if (rsPickupJoin.getInt("pickup") == 13){
                            wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-3";
                        }
                    }
                }
                lstpickup2.add(wkpickup);
                rsPickupJoin = dbPickupJoin.readNext("Report1181");
            }


        }catch(Exception e){
            // The log line holds the program name, the line number from the exception's top stack
            // frame, the exception class and its message.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }finally{
            // The reader and the connection are closed whether or not the read failed. Rows read
            // before a failure stay in the lists and are shown.
            dbPickupJoin.closeDB("Report1181");
            cnSQLite.closeCN();
        }
        //JTableの表示
        setTable1();
        //JTableの表示
        setTable2();
        //RENDER
        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
    }

    /***************************************************************************
     * 人員区分を読み込む。
     **************************************************************************/
    private void getTimekind() {
        try{
            //ＳＱＬ文字列の連結
            cnSQLite = new CnSQLite();
            dbTime = new DbTime();
            rsTime = null;

            sqlQuery = "";
            sqlQuery = sqlQuery + "SELECT";
            sqlQuery = sqlQuery + " *";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " timetbl";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     date = " + savdate;
            sqlQuery = sqlQuery + " ORDER BY";
            sqlQuery = sqlQuery + " stime";
            //ＳＱＬ文の実行
            rsTime = dbTime.readSequential(sqlQuery,"Report1181");
            // Each row adds one entry to each of the three lists, so index i refers to the same
            // range in all of them.
            while (rsTime != null){

                lststime.add(rsTime.getInt("stime"));
                lstetime.add(rsTime.getInt("etime"));
                lstkind.add(rsTime.getInt("kind"));
                rsTime = dbTime.readNext(sqlQuery);
            }
        }catch(Exception e){
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        }finally{
            dbTime.closeDB("Report1181");
            cnSQLite.closeCN();
        }
    }

    /***************************************************************************
     * 入力項目をクリアする。
     **************************************************************************/
    private void clearInput() {
        // Only the training checks and their minutes, memo text, memo flags and combo are reset.
        // Start and end times and both staff fields keep their values across cancel and re-read.
        for(int i = 0; i < savtrainingcnt; i++){
            chktraining[i].setSelected(false);
        }
        savtrainingtime = 0;
        txtmemo.setText("");
        for(int i = 0; i < savmemoflgcnt; i++){
            chkmemoflg[i].setSelected(false);
        }
        cmbcnt.setSelectedIndex(0);
    }

    /***************************************************************************
     * 明細1をクリアする。
     **************************************************************************/
    private void clearTable1() {
        // Empties the six left-table lists together so their indexes stay aligned.
        lstheadid1.clear();
        lstuserid1.clear();
        lstname1.clear();
        lstkana1.clear();
        lsttime1.clear();
        lstpickup1.clear();
    }

    /***************************************************************************
     * 明細2をクリアする。
     **************************************************************************/
    private void clearTable2() {
        // Empties the six right-table lists together so their indexes stay aligned.
        lstheadid2.clear();
        lstuserid2.clear();
        lstname2.clear();
        lstkana2.clear();
        lsttime2.clear();
        lstpickup2.clear();
    }

    /**
     * TABLEモデルを設定する。
     */
    public void setTable1(){
        for (int i = model1.getRowCount() - 1; i >= 0; i--){
            model1.removeRow(i);
        }
        int ix = lstheadid1.size();
        for (int i = 0; i < ix; i++){
            int wrkheadid = lstheadid1.get(i);
            int wrkuserid = lstuserid1.get(i);
            String wrkname = lstname1.get(i);
            String wrkkana = lstkana1.get(i);
            String wrktime = lsttime1.get(i);
            String wrkpickup = lstpickup1.get(i);

            // データを追加していきます
            model1.addRow(new Object[]{wrktime,wrkpickup,wrkname,wrkkana,"＞",wrkuserid,wrkheadid});
        }
        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
    }

    /**
     * TABLEモデルを設定する。
     */
    public void setTable2(){
        for (int i = model2.getRowCount() - 1; i >= 0; i--){
            model2.removeRow(i);
        }
        int ix = lstheadid2.size();
        for (int i = 0; i < ix; i++){
            int wrkheadid = lstheadid2.get(i);
            int wrkuserid = lstuserid2.get(i);
            String wrkname = lstname2.get(i);
            String wrkkana = lstkana2.get(i);
            String wrktime = lsttime2.get(i);
            String wrkpickup = lstpickup2.get(i);

            // データを追加していきます
            model2.addRow(new Object[]{"＜",wrktime,wrkpickup,wrkname,wrkkana,wrkuserid,wrkheadid});
        }
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
    }

    /***************************************************************************
     * RENDERクラス
     **************************************************************************/
    private static class MyRenderer1 extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            switch (column) {
                case 0:
                case 1:
                case 4:
                case 5:
                    setHorizontalAlignment(JLabel.CENTER);
                    break;
                default:
                    setHorizontalAlignment(JLabel.LEFT);
                    break;
            }
            // 色を変える
            if (row % 2 == 0) {
                this.setBackground(new Color(255, 255, 255));
            } else {
                this.setBackground(new Color(245, 245, 245));
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /***************************************************************************
     * RENDERクラス
     **************************************************************************/
    private static class MyRenderer2 extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            switch (column) {
                case 0:
                case 1:
                case 2:
                case 5:
                    setHorizontalAlignment(JLabel.CENTER);
                    break;
                default:
                    setHorizontalAlignment(JLabel.LEFT);
                    break;
            }
            // 色を変える
            if (row % 2 == 0) {
                this.setBackground(new Color(255, 255, 255));
            } else {
                this.setBackground(new Color(245, 245, 245));
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /***************************************************************************
     * 配列1>配列2
     **************************************************************************/
    private void dataMove1to2(int row) {

        lstheadid2.add(lstheadid1.get(row));
        lstuserid2.add(lstuserid1.get(row));
        lstname2.add(lstname1.get(row));
        lstkana2.add(lstkana1.get(row));
        lsttime2.add(lsttime1.get(row));
        lstpickup2.add(lstpickup1.get(row));

        lstheadid1.remove(row);
        lstuserid1.remove(row);
        lstname1.remove(row);
        lstkana1.remove(row);
        lsttime1.remove(row);
        lstpickup1.remove(row);
        // Both models are rebuilt so the row numbers in each table match their lists again.
        setTable1();
        setTable2();
        //RENDER
        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
    }
    /***************************************************************************
     * 配列2>配列1
     **************************************************************************/
    private void dataMove2to1(int row) {

        // Mirror of dataMove1to2. It adds the user to the list set that the update writes.
        lstheadid1.add(lstheadid2.get(row));
        lstuserid1.add(lstuserid2.get(row));
        lstname1.add(lstname2.get(row));
        lstkana1.add(lstkana2.get(row));
        lsttime1.add(lsttime2.get(row));
        lstpickup1.add(lstpickup2.get(row));

        lstheadid2.remove(row);
        lstuserid2.remove(row);
        lstname2.remove(row);
        lstkana2.remove(row);
        lsttime2.remove(row);
        lstpickup2.remove(row);

        setTable1();
        setTable2();
        //RENDER
        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());
    }
    /***************************************************************************
     * 対象項目のグループ化
     **************************************************************************/
    private void setGroup(String lnkgrp){
        if (lnkgrp.equals("int")){
            btnupt.setEnabled(true);
            btncan.setEnabled(true);
            btnread.setEnabled(true);
            for (int i = 0; i < savtrainingcnt; i++) {
                chktraining[i].setEnabled(true);
            }
            txtstime.setEnabled(true);
            txtetime.setEnabled(true);
            txtstaff1.setEnabled(true);
            txtstaff2.setEnabled(true);
            txtmemo.setEnabled(true);
            for(int i = 0; i < savmemoflgcnt; i++){
                chkmemoflg[i].setEnabled(true);
            }
            if (chkmemoflg[2].isSelected()){
                cmbcnt.setVisible(true);
                cmbcnt.setEnabled(true);
            }else{
                cmbcnt.setVisible(false);
            }
            jTable1.setEnabled(true);
            jTable2.setEnabled(true);
        }
        if (lnkgrp.equals("rtn")){
            btnupt.setEnabled(false);
            btncan.setEnabled(false);
            btnread.setEnabled(true);
            for (int i = 0; i < savtrainingcnt; i++) {
                chktraining[i].setEnabled(false);
            }
            txtstime.setEnabled(false);
            txtetime.setEnabled(false);
            txtstaff1.setEnabled(false);
            txtstaff2.setEnabled(false);
            txtmemo.setEnabled(false);
            for(int i = 0; i < savmemoflgcnt; i++){
                chkmemoflg[i].setEnabled(false);
            }
            if (chkmemoflg[2].isSelected()){
                cmbcnt.setVisible(true);
                cmbcnt.setEnabled(false);
            }else{
                cmbcnt.setVisible(false);
            }
            jTable1.setEnabled(false);
            jTable2.setEnabled(false);
            return;
        }
    }

    /***************************************************************************
     * 備考チェック
     ***************************************************************************/
    private boolean chkmemo(){
        lblmsg1.setText("");
        int pos = 0;
        //入力チェック
        itemCheck = itemCheck.checkstring(txtmemo.getText(), 200, false, "備考");
        if (!itemCheck.getRtncode()) {
            lblmsg1.setText(itemCheck.getErrmsg());
            return false;
        }
        // A half-width "@" anywhere in the memo blocks the update until the text is changed.
        pos = txtmemo.getText().indexOf("@");
        if (pos != -1){
            lblmsg1.setText("備考に変更が必要な箇所があります。");
            return false;
        }
        // The full-width "＠" is checked separately, because indexOf("@") does not match it.
        pos = txtmemo.getText().indexOf("＠");
        if (pos != -1){
            lblmsg1.setText("備考に変更が必要な箇所があります。");
            return false;
        }
        return true;
    }

    /***************************************************************************
     * 入力項目のチェック
     ***************************************************************************/
    private boolean chkItem(){
        int cnt = 0;
        int wkstime = 0;
        int wketime = 0;
        int wkkind = 0;

        wkstime = setTime.timetominute(txtstime.getText());
        wketime = setTime.timetominute(txtetime.getText());
        //人員区分の判断
        savkind = 0;
        // Ranges are inclusive at both ends, and a later match overwrites an earlier one. With
        // ranges 540–720 and 720–1020, a start of 720 matches both and takes the kind of the
        // second, since the ranges are read in start order.
        for (int i = 0; i < lststime.size(); i++){
            if (wkstime >= lststime.get(i) && wkstime <= lstetime.get(i)){
                wkkind = lstkind.get(i);
                // savkind is reset before the loop and assigned on a match. When no range contains
                // the start time, wkkind and savkind both stay 0, and that value is what dataProc
                // writes.
                savkind = wkkind;
            }
        }
        //入力項目の判断
        for(int i = 0; i < savtrainingcnt; ++i) {
            // At least one training item must be checked.
            if (chktraining[i].isSelected()){
                cnt++;
            }
        }
        if (cnt == 0){
            lblmsg1.setText("個別１を選択してください。");
            return false;
        }
        if (txtstime.getText().equals("")){
            lblmsg1.setText("開始時間を入力してください。");
            return false;
        }
        if (txtetime.getText().equals("")){
            lblmsg1.setText("終了時間を入力してください。");
            return false;
        }
        if (txtstaff1.getText().equals("")){
            lblmsg1.setText("スタッフ１を入力してください。");
            return false;
        }
        // A second staff is required only when the start time falls in a range of kind 2.
        if (wkkind == 2){
            if (txtstaff2.getText().equals("")){
                lblmsg1.setText("スタッフ２を入力してください。");
                return false;
            }
        }
        // The start must be strictly earlier than the end, so 10:00 to 10:00 is rejected.
        if (wkstime >= wketime){
            lblmsg1.setText("時間の関連にエラーがあります。");
            txtetime.setFocusable(true);
            return false;
        }
        //備考チェック
        if (!chkmemo()){
            return false;
        }else{
            //備考登録チェック
            cnt = 0;
            for(int i = 0; i < savmemoflgcnt; i++){
                if (chkmemoflg[i].isSelected()){
                    cnt++;
                }
            }
            //備考の入力有無とチェックボックスの整合
            if (txtmemo.getText().length() != 0){
                    if (cnt == 0){
                    lblmsg1.setText("備考のチェックボックスを選択してください。");
                    return false;
                }
            }else{
                if (cnt != 0){
                    lblmsg1.setText("備考のチェックボックスが選択されています。");
                    return false;
                }
            }
            // The left table must hold at least one user, since its rows are the ones dataProc
            // writes.
            if (jTable1.getRowCount() == 0){
                lblmsg1.setText("対象の利用者がいません。");
                return false;
            }
        }
        return true;
    }

    /***************************************************************************
     * データ処理
     ***************************************************************************/
    private boolean dataProc() {
        // Writes the entry for every user in the left table inside one transaction. It returns
        // false, after a rollback, on the first failed insert, update or exception.
        boolean rtncode = false;
        Date now = new Date();
        // A 17-digit timestamp from year to milliseconds. It is taken once, so every row written
        // in this call shares the same adddate and uptdate.
        SimpleDateFormat formt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
        String nowDate = formt.format(now);
        //入力項目の取得
        int[] wkitem = new int[20];
        for(int i = 0; i < 20; ++i) {
            wkitem[i] = 0;
        }
        for(int i = 0; i < savtrainingcnt; ++i) {
            if (chktraining[i].isSelected() && hashTrainingix.containsKey(i)){
                wkitem[i] = hashTrainingix.get(i);
            }
        }
        // Ten flag slots: 1 for each checked memo flag. wkcnt stays 0 unless flag 2 is checked,
        // and then it takes the combo value.
        int[] wkflg = new int[10];
        int wkcnt = 0;
        for(int j = 0; j < 10; ++j) {
            wkflg[j] = 0;
        }
        for(int i = 0; i < savmemoflgcnt; ++i) {
            if (chkmemoflg[i].isSelected()){
                wkflg[i] = 1;
                if (i == 2){
                    // The combo holds Integer items, so the cast unboxes the selected count of 1
                    // to 6.
                    wkcnt = (int) cmbcnt.getSelectedItem();
                }
            }
        }


        try{
                // データベースへ接続
                cnSQLite = new CnSQLite();
                dbReportHead = new DbReportHead();
                dbReportBody = new DbReportBody();
                dbReportMemo = new DbReportMemo();

                //自動コミット停止
                cnSQLite.dataAutoCommit(false);

                // The loop runs over the table rows, not the lists. Both are kept in the same
                // order by setTable1.
                for(int i = 0; i < jTable1.getRowCount(); i++){
                    // Column 6 holds the report head id from the query. Body and memo rows are
                    // linked to it, and the head update targets it.
                    int headid = (int) jTable1.getValueAt(i, 6);
                    //本体ファイルを登録する。
                    dbReportBody.headid = headid;
                    dbReportBody.code = "training1";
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
                    // Start and end are parsed again from the fields, so every user gets the same
                    // times and staff.
                    dbReportBody.stime = setTime.timetominute(txtstime.getText());
                    dbReportBody.etime = setTime.timetominute(txtetime.getText());
                    dbReportBody.staffid1 = savstaffid1;
                    dbReportBody.staffid2 = savstaffid2;
                    dbReportBody.adddate = nowDate;
                    dbReportBody.uptdate = nowDate;
                    rtncode = dbReportBody.dataInsert("Report1181");
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }

                    //メモファイル登録
                    dbReportMemo.headid = headid;
                    dbReportMemo.code = "training1";
                    // Each memo row is written with no 0 and the print fields at 0, together with
                    // this program's name.
                    dbReportMemo.no = 0;
                    dbReportMemo.memo = txtmemo.getText();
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
                    dbReportMemo.prt = 0;
                    dbReportMemo.prtdate = 0;
                    dbReportMemo.prgname = "Report1181";
                    dbReportMemo.adddate = nowDate;
                    dbReportMemo.uptdate = nowDate;
                    rtncode = dbReportMemo.dataInsert("Report1181");
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }

                    //ＳＱＬ文字列の連結
                    sqlQuery = "";
                    sqlQuery = sqlQuery + "UPDATE";
                    sqlQuery = sqlQuery + " reportheadtbl";
                    sqlQuery = sqlQuery + " SET";
                    // Records the kind chosen by chkItem on the user's report head. A non-zero
                    // kind keeps the user out of the next setInitial load.
                    sqlQuery = sqlQuery + " training1kind = " + savkind;
                    sqlQuery = sqlQuery + ",uptdate = '" + nowDate + "'";
                    sqlQuery = sqlQuery + " WHERE";
                    sqlQuery = sqlQuery + "     id = " + headid;
                    //ＳＱＬ実行
                    rtncode = dbReportHead.dataUpdate(sqlQuery,"Report1181");
                    if (!rtncode) {
                        cnSQLite.dataRollback();
                        return false;
                    }
                }
                //コミット
                cnSQLite.dataCommit();
                //自動コミット復帰
                cnSQLite.dataAutoCommit(true);

        }catch(Exception e){
            // An exception from any row is logged like the reads and then rolls back the whole
            // batch before returning false.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            cnSQLite.dataRollback();
            return false;
        }finally{
            // All three table accessors and the connection are closed on every path, including the
            // early returns inside the loop.
            dbReportHead.closeDB("Report1181");
            dbReportBody.closeDB("Report1181");
            dbReportMemo.closeDB("Report1181");
            cnSQLite.closeCN();
        }
        return true;
    }
}
