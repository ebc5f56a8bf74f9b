/*
 * Shows a dialog that lists users with report records in a chosen month, optionally filtered by
 * the first kana of their reading, and prints the rows the user ticks through Report2221. The
 * constructor builds a panel with a null layout, and setItem places the controls, picks the
 * current month and calls getTerm to fix the sterm/eterm date range. setInitial then queries
 * SQLite and fills two parallel tables: a visible one with a checkbox, name, weekday marks and
 * level, and a hidden one holding each user id at the same row index. The month buttons, kana
 * toggles and print button all update savdate, savkana, sterm and eterm before calling setInitial
 * again to reload.
 */
package report2000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;
import subroutine.SetDate;

public class Report2220 extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Passed to every DbUserJoin call as the caller's name.
     */
    private final String programname = "Report2220";

    public JFrame frame = null;
    private JPanel jPanel = null;
    private String sqlQuery;				// SQL Query

    private JButton btnend = null;			// 戻る
    private JButton btnprev = null;			// ＜
    private JButton btnnext = null;			// ＞
    private JButton btnprt = null;			// 印刷
    private JButton btnset = null;			// 全選択
    private JButton btnres = null;			// 全解除
    private JTextField txtyymm = null;		// 年月
    /**
     * Index 0 to 10 matches arykana and the case numbers in setInitial's kana switch.
     */
    private final JToggleButton[] tglkana = new JToggleButton[11];			// 全/ア/カ/サ/タ/ナ/ハ/マ/ヤ/ラ/ワ
    private ButtonGroup group = null;
    private JLabel lblmsg = null;			// メッセージ
    /**
     * Counts rows loaded by the last setInitial; reset to 0 before each load.
     */
    private int row = 0;
    /**
     * Index of the selected kana toggle; 0 applies no kana filter.
     */
    private int savkana = 0;
    /**
     * yyyyMMdd int; the userstate join keeps only state rows whose sdate..edate range contains
     * this value.
     */
    private int savdate = 0;				// 処理日付
    private int savyymm = 0;				// 処理年月
    private String fmtyymm = "";			// 表示年月
    /**
     * Both are yyyymmdd ints set only by getTerm, and they bound the reportheadtbl date filter and
     * the range passed to printing.
     */
    private int sterm = 0;					// 開始年月日
    private int eterm = 0;					// 終了年月日

    //////////////////
    // テーブル部品 //
    //////////////////
    private JTable jTable1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    private String[] cname1 = {"印刷", "氏名", "ｶﾅ氏名", "日", "月", "火", "水", "木", "金", "土", "介護度"};

    private JTable jTable2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    private String[] cname2 = {"id"};
    /**
     * Single placeholder row that the first setInitial removes before adding ids.
     */
    private String[][] rowData2 = {{""}};

    private String[] arykana = {"全", "ア", "カ", "サ", "タ", "ナ", "ハ", "マ", "ヤ", "ラ", "ワ"};

    private CnSQLite cnSQLite;
    private DbUserJoin dbUserJoin;
    private ResultSet rsUserJoin;

    //ログファイル
    private LogWrite logWrite = new LogWrite();
    //日付操作
    private SetDate setDate = new SetDate();

    /* Dialog 関連クラス */
    private Report2221 report2221 = new Report2221();

    /**
     * The third argument is the JDialog modal flag; when it is true, setVisible(true) at the end
     * blocks here until the dialog is hidden.
     */
    public Report2220(JFrame f, String title, boolean model) {

        super(f, title, model);
        // 画面サイズとレイアウトの指定
        setSize(600, 805);
        //コンポーネントの配置
        setLocationRelativeTo(null);
        // 要素の追加
        add(getJPanel(), null);

        // Must run after getJPanel has created jPanel, because setItem adds every control to it
        // and then loads the first data.
        setItem();

        // ビジプルの指定
        setVisible(true);

    }

    // PANEL
    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new java.awt.Color(240, 255, 255));
            //大きさの指定
            jPanel.setPreferredSize(new Dimension(590, 800));
            // With a null layout, each child appears only where its own setBounds places it.
            jPanel.setLayout(null);

        }
        return jPanel;
    }

    // 戻る
    private JButton getBtnend() {
        if (btnend == null) {
            btnend = new JButton();
            btnend.setBounds(490, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
            btnend.setFocusable(false);
            btnend.addActionListener(new java.awt.event.ActionListener() {
//				戻る処理
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Only hides the dialog, so a modal constructor call returns; the instance is
                    // not disposed here.
                    setVisible(false);
                }
            });
        }
        return btnend;
    }

    // ＜
    private JButton getBtnprev() {
        if (btnprev == null) {
            btnprev = new JButton();
            btnprev.setBounds(20, 15, 49, 24);
            btnprev.setText("<");
            btnprev.setFocusable(false);
            btnprev.addActionListener(new java.awt.event.ActionListener() {
//				前月処理
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Steps one month back from sterm, the start of the range shown now, rather
                    // than from today, so repeated clicks keep moving back.
                    setDate.addMonth(sterm, -1);
                    savdate = setDate.savdate;
                    fmtyymm = setDate.fmtyymm;
                    txtyymm.setText(fmtyymm);

                    //処理年月の確認
                    int savyy = (savdate / 10000);
                    // Splits the yyyymmdd int: for 20240315-style values, /10000 gives the year,
                    // %10000/100 the month and %100 the day.
                    int savmm = (savdate % 10000) / 100;
                    int savdd = (savdate % 100);

                    //開始日付、終了日取得
                    getTerm(savyy, savmm, savdd);

                    //画面初期化
                    setInitial(savkana);

                }
            });
        }
        return btnprev;

    }

    // ＞
    private JButton getBtnnext() {
        if (btnnext == null) {
            btnnext = new JButton();
            btnnext.setBounds(170, 15, 49, 24);
            btnnext.setText(">");
            btnnext.setFocusable(false);
            btnnext.addActionListener(new java.awt.event.ActionListener() {
//				翌月処理
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    // Mirrors the previous-month handler with +1; the same decomposition and
                    // reload follow.
                    setDate.addMonth(sterm, 1);
                    savdate = setDate.savdate;
                    fmtyymm = setDate.fmtyymm;
                    txtyymm.setText(fmtyymm);

                    //処理年月の確認
                    int savyy = (savdate / 10000);
                    int savmm = (savdate % 10000) / 100;
                    int savdd = (savdate % 100);

                    //開始日付、終了日取得
                    getTerm(savyy, savmm, savdd);

                    //画面初期化
                    setInitial(savkana);

                }
            });
        }
        return btnnext;

    }

    // 印刷
    private JButton getBtnprt() {
        if (btnprt == null) {
            btnprt = new JButton();
            btnprt.setBounds(490, 725, 80, 30);
            btnprt.setText("印刷");
            btnprt.setFocusable(false);
            btnprt.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    //印刷処理
                    Boolean blnPrint = printProc();
                    // When nothing was ticked, the rows and ticks stay so the warning can be acted
                    // on; after printing, setInitial reloads and every box starts unticked.
                    if (!blnPrint) {
                        return;
                    }
                    setInitial(savkana);

                }
            });
        }
        return btnprt;
    }

    // 全選択
    private JButton getBtnset() {
        if (btnset == null) {
            btnset = new JButton();
            btnset.setBounds(90, 700, 79, 24);
            btnset.setText("全選択");
            btnset.setFocusable(false);
            btnset.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    //全選択
                    for (int i = 0; i < jTable1.getRowCount(); i++) {
                        // Writes Boolean values into column 0, which printProc later casts back to
                        // boolean.
                        jTable1.setValueAt(true, i, 0);
                    }
                }
            });
        }
        return btnset;
    }

    // 全解除
    private JButton getBtnres() {
        if (btnres == null) {
            btnres = new JButton();
            btnres.setBounds(170, 700, 79, 24);
            btnres.setText("全解除");
            btnres.setFocusable(false);
            btnres.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    //全解除
                    for (int i = 0; i < jTable1.getRowCount(); i++) {
                        jTable1.setValueAt(false, i, 0);
                    }
                }
            });
        }
        return btnres;
    }

    /**
     * @return jScrollPane1
     */
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            //位置指定
            jScrollPane1.setBounds(90, 50, 480, 650);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    /**
     * @return jTable1
     */
    private JTable getJTable1() {
        if (jTable1 == null) {
            //テーブルの内容指定
            model1 = new MyTableModel(cname1, 0) {
                private static final long serialVersionUID = 1L;
//				0列目以外のセルの編集を不可とする
                public boolean isCellEditable(int row, int column) {
                    // Only the checkbox column accepts edits; name, weekday and level cells are
                    // read-only.
                    if (column == 0) {
                        return true;
                    }
                    return false;
                }

            };
            jTable1 = new JTable(model1);
            //ヘッダーを変更不可とする
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            //列幅の自動調整をしない
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            //単一行選択とする
            jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable(false);
            jTable1.setRowHeight(25);

            // Preferred widths sum to 40+100+120+7×20+60 = 460 pixels, which fits the 480-pixel
            // scroll pane with auto-resize off.
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(7).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(8).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(9).setPreferredWidth(20);
            jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);

            //行の選択を解除する
            jTable1.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {

                    // Clears the row highlight after any click, so only the checkbox state shows a
                    // choice.
                    jTable1.clearSelection();

                }
            });

        }
        return jTable1;

    }

    /**
     * @return jScrollPane2
     */
    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            //位置指定
            jScrollPane2.setBounds(730, 50, 50, 650);
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

    /**
     * @return jTable2
     */
    private JTable getJTable2() {
        if (jTable2 == null) {
            //テーブルの内容指定
            model2 = new DefaultTableModel(rowData2, cname2) {
                private static final long serialVersionUID = 1L;
//				セルの編集は不可とする
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

            };
            jTable2 = new JTable(model2);

            //ヘッダーを変更不可とする
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            //列幅の自動調整をしない
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            //単一行選択とする
            jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
            jTable2.setRowHeight(25);

            jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

            jTable2.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {

                }
            });

        }
        return jTable2;

    }

    // カナ選択
    private JToggleButton getTglkana(final int ix) {
        if (tglkana[ix] == null) {
            tglkana[ix] = new JToggleButton();
            int posx = 20;
            // Stacks toggles 25 pixels apart from y=50, e.g. ix=3 gives y=125 and ix=10 gives
            // y=300.
            int posy = (ix * 25 + 50);
            tglkana[ix].setBounds(posx, posy, 50, 24);
            tglkana[ix].setText(arykana[ix]);
            tglkana[ix].addMouseListener(new java.awt.event.MouseAdapter() {

                public void mouseClicked(java.awt.event.MouseEvent e) {

                    //画面初期化
                    savkana = ix;
                    // Stores the clicked index so later month changes and print reloads keep the
                    // same kana filter.
                    setInitial(savkana);
                }
            });
        }
        return tglkana[ix];

    }

    /**
     * @return txtyymm
     */
    private JTextField getTxtyymm() {
        if (txtyymm == null) {
            txtyymm = new JTextField();
            txtyymm.setBounds(70, 15, 99, 24);
            // Not focusable, so the month display changes only through the arrow buttons.
            txtyymm.setFocusable(false);
            txtyymm.setHorizontalAlignment(JTextField.CENTER);
        }
        return txtyymm;

    }

//**************************************************************
//  ボタン、カレンダー等の配置
//**************************************************************
    private void setItem() {

        lblmsg = new JLabel();
        lblmsg.setBounds(20, 725, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);

        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnprev(), null);
        jPanel.add(getBtnnext(), null);
        jPanel.add(getBtnprt(), null);
        jPanel.add(getBtnset(), null);
        jPanel.add(getBtnres(), null);
        jPanel.add(getJScrollPane1(), null);
        jPanel.add(getJScrollPane2(), null);		// 個人データ保存用
        jPanel.add(getTxtyymm(), null);

        // ﾄｸﾞﾙﾎﾞﾀﾝのグルーピング
        group = new ButtonGroup();
        // Adding all 11 toggles to one ButtonGroup keeps exactly one selected at a time.
        for (int i = 0; i < 11; i++) {
            jPanel.add(getTglkana(i), null);
            group.add(tglkana[i]);
        }
        // Starts on the first toggle, whose index 0 makes setInitial apply no kana filter.
        tglkana[0].setSelected(true);
        savkana = 0;

        //処理当月を設定
        Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        // Formats today as yyyyMMdd and parses it into an 8-digit int.
        savdate = Integer.parseInt(fmt.format(date));
        setDate.fmtYmd(savdate);
        savyymm = setDate.savyymm;
        fmtyymm = setDate.fmtyymm;
        txtyymm.setText(fmtyymm);

        //処理年月の確認
        int savyy = (savyymm / 100);
        int savmm = (savyymm % 100);
        // Day 1 makes getTerm produce the full calendar month from the 1st through its last day.
        int savdd = 1;

        //開始日付、終了日取得
        getTerm(savyy, savmm, savdd);

        setInitial(savkana);
    }

    /**
     * データ表示
     *
     * @param lnkkana
     */
    private void setInitial(int lnkkana) {

        //メッセージクリア
        lblmsg.setText("");

        // Removes from the last row down so each removal leaves lower indices unchanged.
        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i);
        }

        row = 0;
        try {

            // DB接続
            cnSQLite = new CnSQLite();
            //個人データ クラス
            dbUserJoin = new DbUserJoin();
            // Cleared so the loop below only sees a result set produced by this call.
            rsUserJoin = null;

            //利用者マスターを抽出
            sqlQuery = "";
            sqlQuery += "WITH";
            sqlQuery += " userfixed AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,name1,name2,kana1,kana2,level";
            sqlQuery += " FROM";
            sqlQuery += " userfixedtbl";
            sqlQuery += " WHERE";
            // Keeps only users whose deldate is an empty string.
            sqlQuery += "     deldate = ''";

            // Cases 1 to 10 match the toggle indices; each allows the first katakana of kana1 in
            // that row, plus voiced forms where listed, and 0 or any other value adds no
            // condition.
            switch (lnkkana) {
                case 1:
                    sqlQuery += " AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
                    break;
                case 2:
                    sqlQuery += " AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
                    break;
                case 3:
                    sqlQuery += " AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
                    break;
                case 4:
                    sqlQuery += " AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
                    break;
                case 5:
                    sqlQuery += " AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
                    break;
                case 6:
                    sqlQuery += " AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
                    break;
                case 7:
                    sqlQuery += " AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
                    break;
                case 8:
                    sqlQuery += " AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
                    break;
                case 9:
                    sqlQuery += " AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
                    break;
                case 10:
                    sqlQuery += " AND substr(kana1,1,1) in('ワ','ヲ','ン')";
                    break;
                default:
                    break;
            }

            // Restricts users to ids with at least one reportheadtbl row dated within sterm..eterm
            // with rstflg 0; GROUP BY collapses them to one id each.
            sqlQuery += " AND id IN";
            sqlQuery += "  (";
            sqlQuery += "  SELECT";
            sqlQuery += "  userid";
            sqlQuery += "  FROM";
            sqlQuery += "  reportheadtbl AS reporthead";
            sqlQuery += "  WHERE";
            // sterm and eterm are int yyyymmdd values concatenated directly into the SQL text.
            sqlQuery += "      date BETWEEN " + sterm + " AND " + eterm;
            sqlQuery += "  AND rstflg = 0";
            sqlQuery += "  GROUP BY";
            sqlQuery += "  userid";
            sqlQuery += "  )";
            sqlQuery += " )";

            sqlQuery += " SELECT";
            sqlQuery += " userfixed.id AS id";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery += ",userstate.sun AS sun,userstate.mon AS mon,userstate.tue AS tue,userstate.wed AS wed,userstate.thu AS thu,userstate.fri AS fri,userstate.sat AS sat";
            sqlQuery += ",cntl.stritem02 AS levelmark";
            sqlQuery += " FROM";
            sqlQuery += " userfixed";
            // LEFT JOIN keeps users who have no state row valid on savdate; their weekday columns
            // then come back as SQL NULL.
            sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = userfixed.id AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
            // Maps the user's level number to the stritem02 text of the CARELEVEL control rows,
            // null when no row matches.
            sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
            sqlQuery += " ORDER BY";
            sqlQuery += " userfixed.kana1,userfixed.kana2";

            // The loop below keeps going while a result set is returned and stops when
            // readSequential or readNext gives null.
            rsUserJoin = dbUserJoin.readSequential(sqlQuery, programname);

            while (rsUserJoin != null) {

                int chkid = rsUserJoin.getInt("id");
                String chkname = rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2");
                String chkkana = rsUserJoin.getString("kana1") + " " + rsUserJoin.getString("kana2");

                String chksun = "";
                // For SQL NULL, JDBC getInt returns 0, so users without a matching state row show
                // blank weekday cells.
                if (rsUserJoin.getInt("sun") == 1) {
                    chksun = "○";
                }
                String chkmon = "";
                if (rsUserJoin.getInt("mon") == 1) {
                    chkmon = "○";
                }
                String chktue = "";
                if (rsUserJoin.getInt("tue") == 1) {
                    chktue = "○";
                }
                String chkwed = "";
                if (rsUserJoin.getInt("wed") == 1) {
                    chkwed = "○";
                }
                String chkthu = "";
                if (rsUserJoin.getInt("thu") == 1) {
                    chkthu = "○";
                }
                String chkfri = "";
                if (rsUserJoin.getInt("fri") == 1) {
                    chkfri = "○";
                }
                String chksat = "";
                if (rsUserJoin.getInt("sat") == 1) {
                    chksat = "○";
                }

                // Can be null when no CARELEVEL row matches the level.
                String chklevelname = rsUserJoin.getString("levelmark");

                model1.addRow(new Object[]{false, chkname, chkkana, chksun, chkmon, chktue, chkwed, chkthu, chkfri, chksat, chklevelname});
                // Added in the same iteration as the model1 row, so row i of jTable2 holds the id
                // for row i of jTable1, which printProc depends on.
                model2.addRow(new Object[]{chkid});
                row++;
                //次レコード読込
                rsUserJoin = dbUserJoin.readNext(programname);
            }

        } catch (Exception e) {
            //エラーログ出力
            StackTraceElement[] st = e.getStackTrace();
            // Logs the line number of the top stack frame together with the exception class and
            // message.
            String strLog = "Report2220=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);

            //標準エラー出力
            e.printStackTrace();
            // Rows read before the failure stay in the tables; only the message signals the error.
            lblmsg.setText("データの読込に失敗しました。");
        } finally {

            //閉じる
            dbUserJoin.closeDB(programname);
            cnSQLite.closeCN();

        }

        //奇数行の背景色変更
        jTable1.setDefaultRenderer(Object.class, new MyRenderer());

    }

    /**
     * 開始日、終了日を求める
     *
     * @param pyy
     * @param pmm
     * @param pdd
     */
    private void getTerm(int pyy, int pmm, int pdd) {

        int savyy = pyy;
        int savmm = pmm;
        int savdd = pdd;

        //処理当月の開始日/終了日を設定する
        Calendar cal = Calendar.getInstance();
        //処理当月の月初を取得
        cal.set(savyy, savmm - 1, savdd);

        //翌月の月初を取得
        cal.add(Calendar.MONTH, 1);
        //前日(処理当月の末日)を取得
        cal.add(Calendar.DAY_OF_MONTH, -1);
        int wrkyy = cal.get(Calendar.YEAR);
        int wrkmm = cal.get(Calendar.MONTH) + 1;
        int wrkdd = cal.get(Calendar.DAY_OF_MONTH);

        //開始日/終了日を求める
        sterm = savyy * 10000 + savmm * 100 + savdd;
        eterm = wrkyy * 10000 + wrkmm * 100 + wrkdd;

    }

    /**
     *
     * 印刷処理
     *
     * @return 印刷した場合true
     */
    private boolean printProc() {

        //処理対象利用者を求める
        ArrayList<Integer> lstuserid = new ArrayList<Integer>();

        for (int i = 0; i < jTable1.getRowCount(); i++) {

            // Column 0 always holds a Boolean, since rows are added with false and the buttons and
            // checkbox editor write booleans.
            boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
            if (blnPrint) {

                //利用者IDをリストに追加
                lstuserid.add((int) jTable2.getValueAt(i, 0));

            }
        }

        //利用者の選択されていなければ処理終了
        if (lstuserid.size() == 0) {
            lblmsg.setText("利用者が選択されていません。");
            return false;
        }

        //リストの利用者IDを配列に入れる
        int[] userid = new int[lstuserid.size()];
        for (int i = 0; i < lstuserid.size(); i++) {
            userid[i] = lstuserid.get(i);
        }

        // The wait cursor covers the print call; it is reset only after print returns normally.
        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

        //印刷
        report2221.print(userid, sterm, eterm);

        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
        return true;

    }

    //****************************************************************
    //  テーブル背景色
    //****************************************************************
    private static class MyRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * Sets alignment per column: names and kana on the left, the other columns centred.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            //列ごとに配置を変更する
            switch (column) {
                case 0:
                    setHorizontalAlignment(CENTER);
                case 1:
                    setHorizontalAlignment(LEFT);
                    break;
                case 2:
                    setHorizontalAlignment(LEFT);
                    break;
                default:
                    setHorizontalAlignment(CENTER);
                    break;
            }

            //行ごとに色を変更する
            if (row % 2 == 0) {
                setBackground(new Color(255, 255, 255));
            } else {
                setBackground(new Color(245, 245, 245));
            }

            // The superclass fills in the value, uses the background set above for unselected
            // cells and the table's selection colours when a cell is selected.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

    /**
     * Column classes steer the JTable's choice of renderer and editor, which turns the first
     * column into checkboxes.
     */
    public class MyTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 1L;

        public MyTableModel(Object[] columnNames, int rowCount) {
            super(columnNames, rowCount);
        }

        public Class<?> getColumnClass(int columnIndex) {
            //0列目はチェックボックス、1,2列目はObject、それ以外は先頭行の値のクラスとする
            switch (columnIndex) {
                case 0:
                    return Boolean.class;
                case 1:
                    return Object.class;
                case 2:
                    return Object.class;
                default:
                    // Columns 3 and up take their class from the value in row 0, so this needs at
                    // least one row to be present. A null value in row 0 gives Object.
                    Object value = this.getValueAt(0, columnIndex);
                    return value == null ? Object.class : value.getClass();
            }
        }
    }

}
