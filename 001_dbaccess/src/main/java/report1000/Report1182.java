/*
 * Shows a two-table screen for giving one shared exercise-equipment entry to a day's picked-up
 * users, then saves that entry for every user placed in the left table. getJp(jp, frame) must run
 * first: it builds every component and ends by calling setInitial. setInitial queries the pickup
 * and report tables for savdate and loads the matching users into the right table. Clicking the
 * arrow column moves a user between tables; the parallel ArrayLists behind each table hold the
 * data, and each table is rebuilt from them. The update button runs chkItem, then dataProc, which
 * writes a body row, a memo row and a header update per left-table user in one transaction.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbPickupJoin;
import dbaccess.DbReportBody;
import dbaccess.DbReportHead;
import dbaccess.DbReportMemo;

import java.awt.Color;
import java.awt.Component;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.MemoInput;
import subroutine.MemoSelect;
import subroutine.ReportItems;
import subroutine.SetTime;

/**
 * Everything is placed on the panel returned by getJp; nothing in this class adds components to
 * the dialog's own content pane.
 */
public class Report1182 extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Prefix of every log line written from the two catch blocks.
     */
    private final String programname = "Report1182";

    public JFrame frame = null;
    /**
     * Passed as the owner of the MemoInput and MemoSelect dialogs.
     */
    private JDialog jDialog = null;

    /**
     * Shared SQL buffer: setInitial builds the load query in it and dataProc reuses it for each
     * header UPDATE.
     */
    private String sqlQuery = "";

    private JButton btncan = null;
    private JButton btnupt = null;
    private JButton btnread = null;
    private JButton btnmemo = null;

    private JCheckBox[] chktraining = null;
    private JTextField txtmemo = null;

    /**
     * Replaced in getItems by an array sized to the number of memo flags, so this ten-slot array
     * is only a starting value.
     */
    private JCheckBox[] chkmemoflg =  new JCheckBox[10];

    private JComboBox<Integer> cmbcnt = null;

    private JLabel lbltraining = null;
    private JLabel lblmemo = null;

    private JLabel lblmsg2 = null;

    /**
     * Labels for the equipment checkboxes, indexed the same way as chktraining.
     */
    private String[] aryTraining = null;
    private String[] aryMemoflg = null;
    
    // 対象日
    public int savdate = 0;

    /**
     * Number of equipment checkboxes, taken from the size of hashTrainingid rather than from
     * aryTraining's length; every loop over chktraining uses this bound.
     */
    private int savtrainingcnt = 0;
    private int savmemoflgcnt = 0;

    /**
     * hashTrainingid supplies only the checkbox count. hashTrainingix maps a checkbox index to the
     * value dataProc stores in the matching body item column.
     */
    private HashMap<Integer,Integer> hashTrainingid = new HashMap<Integer,Integer>();
    private HashMap<Integer,Integer> hashTrainingix = new HashMap<Integer,Integer>();

    // 対象者リスト
    private JTable jTable1 = null;
    private JTableHeader jHeader1 = null;
    private JScrollPane jScrollPane1 = null;
    private DefaultTableModel model1;
    /**
     * Column 4 holds the "＞" arrow that moves a row to the right table; columns 5 and 6 carry
     * userid and headid in narrow columns, and dataProc reads headid from column 6.
     */
    private String [] cname1 = {"時間","便","氏名","ｶﾅ氏名","","userid","headid"};
    /**
     * One blank placeholder row for the model constructor; setInitial's clearing loops remove it
     * on the first load.
     */
    private String [] [] rowData1 = {{"","","","","","",""}};

    private JTable jTable2 = null;
    private JTableHeader jHeader2 = null;
    private JScrollPane jScrollPane2 = null;
    private DefaultTableModel model2;
    /**
     * Mirror of cname1 with the arrow first: clicking column 0 ("＜") moves a row back to the left
     * table.
     */
    private String [] cname2 = {"","時間","便","氏名","ｶﾅ氏名","userid","headid"};
    private String [] [] rowData2 = {{"","","","","","",""}};

    /**
     * Last clicked cell, shared by both tables' mouse listeners and overwritten on every click.
     */
    private int rowNo = 0;
    private int colNo = 0;

    // データ格納用
    private ArrayList<Integer> lstheadid1 = new ArrayList<Integer>();
    /**
     * Parallel lists for the left table: the same index in each list describes one user, so every
     * add or remove must touch all six lists together.
     */
    private ArrayList<Integer> lstuserid1 = new ArrayList<Integer>();
    private ArrayList<String> lstname1 = new ArrayList<String>();
    private ArrayList<String> lstkana1 = new ArrayList<String>();
    private ArrayList<String> lsttime1 = new ArrayList<String>();
    private ArrayList<String> lstpickup1 = new ArrayList<String>();

    /**
     * Parallel lists for the right table, kept in step by the same rule; setInitial fills these
     * from the query.
     */
    private ArrayList<Integer> lstheadid2 = new ArrayList<Integer>();
    private ArrayList<Integer> lstuserid2 = new ArrayList<Integer>();
    private ArrayList<String> lstname2 = new ArrayList<String>();
    private ArrayList<String> lstkana2 = new ArrayList<String>();
    private ArrayList<String> lsttime2 = new ArrayList<String>();
    private ArrayList<String> lstpickup2 = new ArrayList<String>();

    private CnSQLite cnSQLite;
    private DbPickupJoin dbPickupJoin;
    private DbReportHead dbReportHead;
    private DbReportBody dbReportBody;
    private DbReportMemo dbReportMemo;

    /**
     * Current row of the load query; readSequential and readNext return null when no row is left,
     * which ends the load loop.
     */
    private ResultSet rsPickupJoin;
    private ReportItems reportItems = new ReportItems();
    private ItemCheck itemCheck = new ItemCheck();


    private LogWrite logWrite = new LogWrite();
    private SetTime setTime = new SetTime();

    /**
     * Builds nothing; components appear only when getJp(jp, frame) is called.
     */
    public Report1182() {

    };

    // パネル取得
    public JPanel getJp(JPanel jp, JFrame jd) {
        // Builds the panel only when the caller passes null; a non-null panel is returned
        // unchanged with no components added.
        if (jp == null) {
            jp = new JPanel();
            jp.setLayout(null);
            jp.setBackground(new java.awt.Color(240,255,255));
            setItem(jp);
            setGroup("int");
        }
        return jp;
    }

    /**
     * Re-enables input after an update; calls setGroup, so the components must already exist from
     * getJp(jp, frame).
     */
    public void getJp() {
        setGroup("int");

        return;
    }

    private JButton getBtncan(int posx, int posy) {
        // Each getter creates its component on first call only, so later calls return the same
        // instance and ignore the new position.
        if (btncan == null) {
            btncan = new JButton();
            btncan.setBounds(posx, posy, 80, 50);
            btncan.setText("取消");
            btncan.setFont(new Font("Monospaced",Font.BOLD, 12));
            btncan.setForeground(new java.awt.Color(255,0,0));
            btncan.setFocusable(false);
            btncan.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Cancel reloads users and clears input through setInitial but leaves the
                    // status message and the enabled state as they are.
                    setInitial();
                    return;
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
            btnupt.setFont(new Font("Monospaced",Font.BOLD, 12));
            btnupt.setFocusable(false);
            btnupt.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Writes only when validation passes; on a failed write the screen stays
                    // editable so the user can retry.
                    if(chkItem()) {
                        boolean rtncode = dataProc();
                        if(!rtncode) {
                            return;
                        }
                        // Locks the screen after a successful save so the same users cannot be
                        // saved twice without a reload.
                        setGroup("rtn");
                        lblmsg2.setText("更新しました。");
                    }
                    return;
                }
            });
        }
        return btnupt;
    }

    private JButton getBtnread(int posx, int posy) {
        if (btnread == null) {
            btnread = new JButton();
            btnread.setBounds(posx, posy, 80, 50);
            btnread.setText("再読込");
            btnread.setFont(new Font("Monospaced",Font.BOLD, 12));
            btnread.setFocusable(false);
            btnread.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Reload is the only button left enabled after a save: it reloads data,
                    // re-enables input and clears the message.
                    setInitial();
                    setGroup("int");
                    lblmsg2.setText("");
                    return;
                }
            });
        }
        return btnread;
    }

    private JCheckBox getChktraining(final int ix, int posx, int posy) {
        // Created lazily per index; aryTraining must have an entry for every index below
        // savtrainingcnt.
        if (chktraining[ix] == null) {
            chktraining[ix] = new JCheckBox(aryTraining[ix]);
            chktraining[ix].setBounds(posx, posy, 119, 39);
            chktraining[ix].setBackground(new java.awt.Color(255,255,255));
            chktraining[ix].setBorderPainted(true);
            chktraining[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 13));
            chktraining[ix].setHorizontalAlignment(SwingConstants.LEFT);
            chktraining[ix].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    int key = e.getKeyCode();
                    return;
                }
            });
            chktraining[ix].addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    // Yellow marks the focused box; focus loss restores white.
                    chktraining[ix].setBackground(new java.awt.Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    chktraining[ix].setBackground(new java.awt.Color(255,255,255));
                }
            });
            chktraining[ix].addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    return;
                }
            });
        }
        return chktraining[ix];
    }

    private JTextField getTxtmemo(int posx, int posy) {
        if (txtmemo == null) {
            // Memo text shared by every user saved in one update; chkmemo limits it and dataProc
            // stores it in each memo row.
            txtmemo = new JTextField();
            txtmemo.setBounds(posx, posy, 829, 39);
            txtmemo.setFont(new Font("ＭＳ ゴシック",Font.PLAIN, 14));
            txtmemo.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    int key = e.getKeyCode();
                    // Enter only runs the validation to show a message in lblmsg2; it does not
                    // save.
                    if(key == KeyEvent.VK_ENTER) {
                        chkItem();
                    }
                    return;
                }
            });
            txtmemo.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) {
                    // A click opens the modal memo editor seeded with the current text.
                    String wkmemo = txtmemo.getText();

                    new MemoInput(jDialog,"メモ入力 ",true,wkmemo);
                    // The editor reports through static fields, read once the call returns; only a
                    // confirmed edit replaces the field text.
                    if(MemoInput.swok) {
                        String savMemo = MemoInput.savmemo;
                        txtmemo.setText(savMemo);
                    }
                    return;
                }
            });
            txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    Character.Subset[] subsets = null;
                    // Asks the input method for kanji input while the memo field has focus.
                    subsets = new Character.Subset[] {InputSubset.KANJI};
                    txtmemo.getInputContext().setCharacterSubsets(subsets);
                    txtmemo.setBackground(new java.awt.Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    txtmemo.setBackground(new java.awt.Color(255,255,255));
                    // Validates as soon as focus leaves, so an over-long memo or an '@' marker is
                    // reported before update is pressed.
                    chkmemo();
                }
            });
        }
        return txtmemo;
    }

    private JButton getBtnmemo(int posx, int posy) {
        if (btnmemo == null) {
            btnmemo = new JButton();
            btnmemo.setBounds(posx, posy, 49, 39);
            btnmemo.setText("?");
            btnmemo.setFocusable(false);
            btnmemo.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Ignored while the memo field is disabled, which keeps a saved screen
                    // unchanged.
                    if(txtmemo.isEnabled()) {
                        String wkmemo = txtmemo.getText();

                        new MemoSelect(jDialog,"メモ選択",true,"training");
                        if(MemoSelect.swok) {
                            // The chosen phrase is appended to the existing text rather than
                            // replacing it: "A" plus a selected "B" becomes "AB".
                            String savMemo = wkmemo + MemoSelect.savmemo;
                            txtmemo.setText(savMemo);
                        }
                    }
                    return;
                }
            });
        }
        return btnmemo;
    }

    private JCheckBox getChkmemoflg(int posx, int posy, final int ix) {
        if (chkmemoflg[ix] == null) {
            chkmemoflg[ix] = new JCheckBox(aryMemoflg[ix]);
            chkmemoflg[ix].setBounds(posx, posy, 79, 39);
            chkmemoflg[ix].setBackground(new java.awt.Color(240,240,240));
            chkmemoflg[ix].setFont(new java.awt.Font("ＭＳ ゴシック", Font.BOLD, 14));
            chkmemoflg[ix].setBorderPainted(true);
            chkmemoflg[ix].setHorizontalAlignment(SwingConstants.LEFT);
            chkmemoflg[ix].addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Whichever flag fires the event, only flag index 2 decides whether the count
                    // combo shows; this assumes at least three memo flags.
                    if(chkmemoflg[2].isSelected()) {
                        cmbcnt.setVisible(true);
                    } else {
                        cmbcnt.setVisible(false);
                    }
                    return;
                }
            });
            chkmemoflg[ix].addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    chkmemoflg[ix].setBackground(new java.awt.Color(255,255,0));
                }
                @Override
                public void focusLost(java.awt.event.FocusEvent e) {
                    chkmemoflg[ix].setBackground(new java.awt.Color(255,255,255));
                }
            });
        }
        return chkmemoflg[ix];
    }

    private JComboBox<Integer> getCmbcnt(int posx, int posy) {
        if (cmbcnt == null) {
            cmbcnt = new JComboBox<Integer>();
            cmbcnt.setBounds(posx, posy, 69, 39);
            cmbcnt.setBackground(new java.awt.Color(240,240,240));
            // Fixed choices 1 to 6; dataProc stores the chosen number as the memo count only when
            // flag 2 is checked.
            cmbcnt.addItem(1);
            cmbcnt.addItem(2);
            cmbcnt.addItem(3);
            cmbcnt.addItem(4);
            cmbcnt.addItem(5);
            cmbcnt.addItem(6);
        }
        return cmbcnt;
    }

    private JScrollPane getJScrollPane1(int posx, int posy) {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // Forces a 40-pixel header, matching the 40-pixel row height.
            jScrollPane1.setColumnHeader(new JViewport () {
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

    private JTable getJTable1()  {
        if (jTable1 == null) {
            // Cells are read-only; rows change only through the arrow clicks, which rebuild the
            // model from the lists.
            model1 = new DefaultTableModel(rowData1, cname1) {
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            jTable1 = new JTable(model1);
            jHeader1 = jTable1.getTableHeader();
            jHeader1.setResizingAllowed(false);
            jHeader1.setReorderingAllowed(false);
            // With auto-resize off, the preferred widths below are the actual column widths.
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 20));
            jTable1.setFocusable(false);
            jTable1.setRowHeight(40);

            jTable1.getColumnModel().getColumn(0).setPreferredWidth(80);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
            jTable1.getColumnModel().getColumn(3).setPreferredWidth(150);
            jTable1.getColumnModel().getColumn(4).setPreferredWidth(40);
            jTable1.getColumnModel().getColumn(5).setPreferredWidth(20);  // userid
            jTable1.getColumnModel().getColumn(6).setPreferredWidth(20);  // headid

            jTable1.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // No row sorter is set, so the selected view row equals the list index used by
                    // dataMove1to2.
                    int i = jTable1.getSelectedRow();
                    if(i != -1) {
                        rowNo = jTable1.getSelectedRow();
                        colNo = jTable1.getSelectedColumn();
                        if(colNo == 4) {
                            dataMove1to2(rowNo);
                        }
                    }
                    return;
                }
            } );
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2(int posx, int posy) {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jScrollPane2.setColumnHeader(new JViewport () {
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

    private JTable getJTable2()  {
        if (jTable2 == null) {
            model2 = new DefaultTableModel(rowData2, cname2) {
                private static final long serialVersionUID = 1L;
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };

            jTable2 = new JTable(model2);
            jHeader2 = jTable2.getTableHeader();
            jHeader2.setResizingAllowed(false);
            jHeader2.setReorderingAllowed(false);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 20));
            jTable2.setFocusable(false);
            jTable2.setRowHeight(40);

            jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
            jTable2.getColumnModel().getColumn(1).setPreferredWidth(80);
            jTable2.getColumnModel().getColumn(2).setPreferredWidth(60);
            jTable2.getColumnModel().getColumn(3).setPreferredWidth(120);
            jTable2.getColumnModel().getColumn(4).setPreferredWidth(150);
            jTable2.getColumnModel().getColumn(5).setPreferredWidth(20);  // userid
            jTable2.getColumnModel().getColumn(6).setPreferredWidth(20);  // headid

            jTable2.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int i = jTable2.getSelectedRow();
                    if(i != -1) {
                        rowNo = jTable2.getSelectedRow();
                        colNo = jTable2.getSelectedColumn();
                        // Only a click on the "＜" column moves the row; clicks elsewhere only
                        // select it.
                        if(colNo == 0) {
                            dataMove2to1(rowNo);
                        }
                    }
                    return;
                }
            } );
        }
        return jTable2;
    }

    private JLabel getLbltraining(int posx, int posy) {
        if (lbltraining == null) {
            lbltraining = new JLabel();
            lbltraining.setBounds(posx, posy, 69, 39);
            lbltraining.setOpaque(false);
            lbltraining.setHorizontalAlignment(SwingConstants.RIGHT);
            lbltraining.setFont(new Font("ＭＳ ゴシック",Font.PLAIN, 14));
            lbltraining.setForeground(Color.red);
            lbltraining.setText("運動器：");
            return lbltraining;
        }
        return lbltraining;
    }

    private JLabel getLblmemo(int posx, int posy) {
        if (lblmemo == null) {
            lblmemo = new JLabel();
            lblmemo.setBounds(posx, posy, 69, 39);
            lblmemo.setOpaque(false);
            lblmemo.setHorizontalAlignment(SwingConstants.RIGHT);
            lblmemo.setFont(new Font("ＭＳ ゴシック",Font.PLAIN, 14));
            lblmemo.setForeground(Color.red);
            lblmemo.setText("備考：");
            return lblmemo;
        }
        return lblmemo;
    }

    private JLabel getLblmsg2(int posx, int posy) {
        if (lblmsg2 == null) {
            lblmsg2 = new JLabel();
            lblmsg2.setBounds(posx, posy, 300, 19);
            lblmsg2.setFont(new Font("ＭＳ ゴシック",Font.PLAIN, 14));
            lblmsg2.setForeground(Color.red);
            lblmsg2.setText("");
            return lblmsg2;
        }
        return lblmsg2;
    }

    //部品を配置
    private void setItem(JPanel jp) {

        // アイテム取得
        getItems();

        // line counts 40-pixel rows from y 70: posy = 70 + (line - 1) * 40.
        int line = 0;
        int posx = 0;
        int posy = 0;

        int ix = 0;
        int i = 0;

        jp.add(getBtnread(640, 10),null);
        jp.add(getBtnupt(820, 10),null);
        jp.add(getBtncan(900, 10),null);
        jp.add(getLblmsg2(20, 10),null);

        line++;
        posx = 20;
        posy = 70+(line-1)*40;
        jp.add(getLbltraining(posx, posy),null);

        ix = 0;
        for (i = 0; i < savtrainingcnt; i++) {
            if (ix == 6) {
                line++;
                ix = 0;
            }
            posx = 90 + ix * 120;
            posy = 70+(line-1)*40;
            jp.add(getChktraining(i, posx, posy),null);
            ix++;
        }

        line += 2;
        posy = 70 + (line - 1) * 40;
        posx = 20;
        jp.add(getLblmemo(posx, posy),null);

        posx = 90;
        jp.add(getTxtmemo(posx, posy),null);
        posx = 920;
        jp.add(getBtnmemo(posx, posy),null);

        line++;
        posy = 70 + (line - 1) * 40;
        // Memo flags sit 80 pixels apart from x 100 on the line below the memo.
        for(i = 0;i < savmemoflgcnt; i++) {
            posx = 100 + i * 80;
            jp.add(getChkmemoflg(posx, posy, i),null);
        }
        // Places the combo one slot after the last flag; with no flags posx is still 920 from the
        // memo button, so the combo goes to 1000.
        posx += 80;
        jp.add(getCmbcnt(posx, posy),null);
        // Hidden until flag 2 is checked.
        cmbcnt.setVisible(false);

        line += 2;
        posy = 70+(line-1)*40;
        posx = 20;
        // The two lists sit side by side, 470 wide at x 20 and x 510, two lines below the flags.
        jp.add(getJScrollPane1(posx, posy));
        posx = 510;
        jp.add(getJScrollPane2(posx, posy));

        // 初期化
        setInitial();
        return;
    }

    // アイテム取得
    private void getItems() {

        // アイテム取得
        reportItems.getItems();

        // 運動器ﾁｪｯｸﾘｽﾄ
        aryTraining = reportItems.arytraining3;

        // Both maps come from ReportItems; the count below follows hashTrainingid's size.
        hashTrainingid = reportItems.hashTraining3id;
        hashTrainingix = reportItems.hashTraining3ix;
        
        savtrainingcnt = hashTrainingid.size();

        // Array sizes follow the item counts, and setItem fills every slot, which clearInput and
        // setGroup rely on.
        chktraining = new JCheckBox[savtrainingcnt];

        // メモ
        aryMemoflg = reportItems.arymemoflg;

        savmemoflgcnt = aryMemoflg.length;

        chkmemoflg = new JCheckBox[savmemoflgcnt];

        return;
    }

    // 初期化
    public void setInitial() {

        // テーブルクリア
        for(int i = model1.getRowCount() -1;i >= 0;i--) {
            // Rows are removed from the last index down so the remaining indexes stay valid while
            // the model shrinks.
            model1.removeRow(i);
        }
        for(int i = model2.getRowCount() -1;i >= 0;i--) {
            model2.removeRow(i);
        }

        // 項目クリア
        clearInput();

        // データクリア
        clearTable1();
        // Empties both sets of parallel lists, so users moved to the left table are dropped and
        // everyone is reloaded into the right table.
        clearTable2();

        // The database objects are recreated on each load and closed in finally.
        try {
            // 接続
            cnSQLite = new CnSQLite();
            dbPickupJoin = new DbPickupJoin();

            rsPickupJoin = null;

            // SQL文編集
            sqlQuery = "";
            // The CTE keeps body rows of pickups on savdate whose pickup code is 11, 12 or 13; the
            // main query then adds header, car, report and user details.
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
            sqlQuery += "      date = "+savdate;
            sqlQuery += "  AND pickup IN(11,12,13)";
            sqlQuery += "  )";
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " pickupbody.userid AS userid";
            sqlQuery += ",pickuphead.date AS date,pickuphead.carid AS carid,pickuphead.pickup AS pickup,pickuphead.etime AS etime";
            sqlQuery += ",cars.no AS carno";
            sqlQuery += ",reporthead.id AS headid,reporthead.training1 AS training1,reporthead.training2 AS training2,reporthead.training3 AS training3";
            sqlQuery += ",reporthead.training1kind AS training1kind";
            sqlQuery += ",reporthead.activityflg AS activityflg,reporthead.training1kind AS training1kind";
            sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
            sqlQuery += " FROM";
            sqlQuery += " pickupbody";
            sqlQuery += " LEFT JOIN pickupheadtbl AS pickuphead ON pickuphead.id = pickupbody.headid";
            sqlQuery += " LEFT JOIN carstbl AS cars ON cars.id = pickuphead.carid";
            // Report headers match on user and on the same date, so only that day's report is
            // joined.
            sqlQuery += " LEFT JOIN reportheadtbl AS reporthead ON reporthead.userid = pickupbody.userid AND reporthead.date = "+savdate;
            sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = pickupbody.userid";
            sqlQuery += " WHERE";
            // Filtering on report-header columns drops users without a matching header despite the
            // LEFT JOIN. Requiring training1kind = 0 means users that dataProc has set to 9 no
            // longer load.
            sqlQuery += "     reporthead.training3 = 1";
            sqlQuery += " AND reporthead.training1kind = 0";
            sqlQuery += " AND activityflg = 2";
            sqlQuery += " ORDER BY";
            // Loaded rows are ordered by time, pickup code and kana; rows moved later are appended
            // at the end of the target lists.
            sqlQuery += " etime,pickup,kana1,kana2";

            // SQL文実行
            rsPickupJoin = dbPickupJoin.readSequential(sqlQuery,"Report1182");

            // Each result row becomes one entry in every right-table list; a user on more than one
            // qualifying pickup appears once per pickup row.
            while(rsPickupJoin != null) {
                int wkheadid = rsPickupJoin.getInt("headid");
                lstheadid2.add(wkheadid);

                int wkuserid = rsPickupJoin.getInt("userid");
                lstuserid2.add(wkuserid);

                // Display name and kana are the two stored parts joined with no separator.
                String wkname = rsPickupJoin.getString("name1") + rsPickupJoin.getString("name2");
                lstname2.add(wkname);

                String wkkana = rsPickupJoin.getString("kana1") + rsPickupJoin.getString("kana2");
                lstkana2.add(wkkana);

                // etime is turned into display text by SetTime.minutetotime.
                String wktime = setTime.minutetotime(rsPickupJoin.getInt("etime"));
                lsttime2.add(wktime);

                String wkpickup = "";
                // 便表示：車番号-便番号
                if (rsPickupJoin.getInt("pickup") == 11) {
                    // Pickup column text is car number, dash, trip number: car 5 with code 12
                    // shows "5-2". Other codes give an empty string, though the query allows only
                    // 11 to 13.
                    wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-1";
                } else if (rsPickupJoin.getInt("pickup") == 12) {
                    wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-2";
                } else if (rsPickupJoin.getInt("pickup") == 13) {
                    wkpickup = Integer.toString(rsPickupJoin.getInt("carno")) + "-3";
                }
                lstpickup2.add(wkpickup);

                // Advances the cursor; a null return ends the loop.
                rsPickupJoin = dbPickupJoin.readNext("Report1182");
            }
        } catch (Exception e) {
            // Logs the program name, the top stack frame's location, the exception class and its
            // message, then prints the trace; the tables are still rebuilt afterwards from
            // whatever loaded.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber()+ " " +
                            e.getClass().getName() + ": " + e.getMessage();
                            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            // Closes the cursor object and then the connection whether the load succeeded or not.
            dbPickupJoin.closeDB("Report1182");
            cnSQLite.closeCN();
        }

        // テーブルデータ設定
        setTable1();
        // Only after the lists are filled are the models rebuilt from them.
        setTable2();

        // Installs the alignment and striping renderers on both tables.
        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());

        return;
    }

    // 項目クリア
    private void clearInput() {

        // Clears every checkbox and the memo; requires all components from setItem.
        for (int i = 0; i < savtrainingcnt; i++) {
            chktraining[i].setSelected(false);
        }

        txtmemo.setText("");

        for(int i=0;i < savmemoflgcnt;i++) {
            chkmemoflg[i].setSelected(false);
        }
        // Resets the count to its first choice, 1.
        cmbcnt.setSelectedIndex(0);

        return;
    }

    // データクリア
    private void clearTable1() {

        // Each table's six parallel lists are emptied together so their lengths stay equal.
        lstheadid1.clear();
        lstuserid1.clear();
        lstname1.clear();
        lstkana1.clear();
        lsttime1.clear();
        lstpickup1.clear();

        return;
    }

    private void clearTable2() {

        lstheadid2.clear();
        lstuserid2.clear();
        lstname2.clear();
        lstkana2.clear();
        lsttime2.clear();
        lstpickup2.clear();

        return;
    }

    // テーブルデータ設定(左側)
    public void setTable1() {

        // テーブルクリア
        for(int i = model1.getRowCount() -1;i >= 0;i--) {
            model1.removeRow(i);
        }

        // Rebuilds the whole left model from the lists; the list length decides the row count.
        int ix = lstheadid1.size();
        for(int i = 0;i < ix;i++) {
            int wrkheadid = lstheadid1.get(i);
            int wrkuserid = lstuserid1.get(i);
            String wrkname = lstname1.get(i);
            String wrkkana = lstkana1.get(i);
            String wrktime = lsttime1.get(i);
            String wrkpickup = lstpickup1.get(i);

            // userid and headid are stored as Integer objects, which lets dataProc cast column 6
            // straight back to int.
            model1.addRow(new Object[] { wrktime, wrkpickup, wrkname, wrkkana, "＞", wrkuserid, wrkheadid});
        }

        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());

        return;
    }

    // テーブルデータ設定(右側)
    public void setTable2() {

        // テーブルクリア
        for(int i = model2.getRowCount() -1;i >= 0;i--) {
            model2.removeRow(i);
        }

        int ix = lstheadid2.size();
        for(int i = 0;i < ix;i++) {
            int wrkheadid = lstheadid2.get(i);
            int wrkuserid = lstuserid2.get(i);
            String wrkname = lstname2.get(i);
            String wrkkana = lstkana2.get(i);
            String wrktime = lsttime2.get(i);
            String wrkpickup = lstpickup2.get(i);

            // Same data as the left table with the arrow moved to column 0, so the column indexes
            // differ between the two tables.
            model2.addRow(new Object[] { "＜", wrktime, wrkpickup, wrkname, wrkkana, wrkuserid, wrkheadid});
        }

        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());

        return;
    }

    // データ移動 処理1→2
    private void dataMove1to2(int row) {

        // Appends the row to the end of the right lists first, then removes it from the left at
        // the same index.
        lstheadid2.add(lstheadid1.get(row));  // headid
        lstuserid2.add(lstuserid1.get(row));  // userid
        lstname2.add(lstname1.get(row));      // 氏名
        lstkana2.add(lstkana1.get(row));      // カナ
        lsttime2.add(lsttime1.get(row));      // 時刻
        lstpickup2.add(lstpickup1.get(row));  // 便

        // Removal must use the same index in all six lists to keep them aligned.
        lstheadid1.remove(row);
        lstuserid1.remove(row);
        lstname1.remove(row);
        lstkana1.remove(row);
        lsttime1.remove(row);
        lstpickup1.remove(row);

        // テーブルデータ設定
        setTable1();
        // Both models are rebuilt because each move changes both tables.
        setTable2();

        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());

        return;
    }

    // データ移動 処理2→1
    private void dataMove2to1(int row) {

        // Reverse of dataMove1to2: appends to the left lists and removes from the right ones.
        lstheadid1.add(lstheadid2.get(row));  // headid
        lstuserid1.add(lstuserid2.get(row));  // userid
        lstname1.add(lstname2.get(row));      // 氏名
        lstkana1.add(lstkana2.get(row));      // カナ
        lsttime1.add(lsttime2.get(row));      // 時刻
        lstpickup1.add(lstpickup2.get(row));  // 便

        lstheadid2.remove(row);
        lstuserid2.remove(row);
        lstname2.remove(row);
        lstkana2.remove(row);
        lsttime2.remove(row);
        lstpickup2.remove(row);

        // テーブルデータ設定
        setTable1();
        setTable2();

        jTable1.setDefaultRenderer(Object.class, new MyRenderer1());
        jTable2.setDefaultRenderer(Object.class, new MyRenderer2());

        return;
    }

    // コンポーネント編集可設定
    private void setGroup(String lnkgrp) {

        // "int" enables all input and both tables; "rtn" disables all but reload. Any other value
        // changes nothing.
        if (lnkgrp.equals("int")) {
            btnupt.setEnabled(true);
            btncan.setEnabled(true);
            btnread.setEnabled(true);

            for (int i = 0; i < savtrainingcnt; i++) {
                chktraining[i].setEnabled(true);
            }

            txtmemo.setEnabled(true);

            for(int i=0;i < savmemoflgcnt;i++) {
                chkmemoflg[i].setEnabled(true);
            }

            // Combo visibility follows flag 2 in both modes, so a saved screen still shows the
            // count that was stored.
            if (chkmemoflg[2].isSelected()) {
                cmbcnt.setVisible(true);
                cmbcnt.setEnabled(true);
            } else {
                cmbcnt.setVisible(false);
            }

            jTable1.setEnabled(true);
            jTable2.setEnabled(true);
        }
        if (lnkgrp.equals("rtn")) {
            // The read-only state after a save; reload is enabled so the user can start again.
            btnupt.setEnabled(false);
            btncan.setEnabled(false);
            btnread.setEnabled(true);

            for (int i = 0; i < savtrainingcnt; i++) {
                chktraining[i].setEnabled(false);
            }

            txtmemo.setEnabled(false);

            for(int i=0;i < savmemoflgcnt;i++) {
                chkmemoflg[i].setEnabled(false);
            }

            if (chkmemoflg[2].isSelected()) {
                cmbcnt.setVisible(true);
                cmbcnt.setEnabled(false);
            } else {
                cmbcnt.setVisible(false);
            }

            jTable1.setEnabled(false);
            jTable2.setEnabled(false);

            return;
        }
    }

    // 備考ﾁｪｯｸ
    private boolean chkmemo() {

        // Clears the message first, so a memo that passes also removes an earlier error.
        lblmsg2.setText("");
        int pos = 0;

        // メモ
        itemCheck = itemCheck.checkstring(txtmemo.getText(), 200, false, "備考");
        // ItemCheck checks the memo with a limit argument of 200 and returns its outcome and
        // message.
        if (!itemCheck.getRtncode()) {
            lblmsg2.setText(itemCheck.getErrmsg());
            return false;
        }

        // Memo text containing a half-width '@' or full-width '＠' is refused with a message that
        // parts still need changing.
        pos = txtmemo.getText().indexOf("@");
        if (pos != -1) {
            lblmsg2.setText("備考に変更が必要な箇所があります。");
            return false;
        }

        pos = txtmemo.getText().indexOf("＠");
        if (pos != -1) {
            lblmsg2.setText("備考に変更が必要な箇所があります。");
            return false;
        }

        return true;
    }

    // 項目ﾁｪｯｸ
    private boolean chkItem() {

        int rowcnt = 0;
        int cnt = 0;

        // 運動器
        cnt=0;
        // Counts checked equipment boxes; at least one is required.
        for(int i = 0;i < savtrainingcnt;i++) {
            if (chktraining[i].isSelected()) {
                cnt++;
            } else {
                continue;
            }
        }
        if(cnt == 0) {
            lblmsg2.setText("運動器を選択してください。");
            return false;
        }

        // 備考ﾁｪｯｸ
        if(!chkmemo()) {
            // Reuses the memo rules, so any memo error also blocks saving.
            return false;
        }

        // Memo flags and memo text must agree: text needs at least one checked flag, and an empty
        // memo must have no flag checked.
        cnt=0;
        for(int i=0;i < savmemoflgcnt;i++) {
            if(chkmemoflg[i].isSelected()) {
               cnt++;
            } else {
               continue;
            }
        }
        if(txtmemo.getText().length() != 0) {
            if(cnt == 0) {
               lblmsg2.setText("備考のチェックボックスを選択してください。");
               return false;
            }
        } else {
            if(cnt != 0) {
               lblmsg2.setText("備考のチェックボックスが選択されています。");
               return false;
            }
        }

        // 明細行存在ﾁｪｯｸ
        rowcnt = jTable1.getRowCount();
        // The save applies to the left table, so it must hold at least one user; the right table
        // is not checked.
        if (rowcnt == 0) {
            lblmsg2.setText("対象の利用者がいません。");
            return false;
        }

        return true;
    }

    // データ処理
    private boolean dataProc() {

        // 戻り値初期化
        boolean rtncode = false;

        // 時間取得
        Date now = new java.util.Date();
        // One timestamp like yyyyMMddHHmmssSSS (17 digits) is shared by every row written in this
        // save.
        SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = formt.format(now);

        // 明細データ 運動器アイテム
        int []wkitem = new int[20];
        // Twenty item slots, all 0 by default; unchecked boxes leave their slot at 0.
        for(int i = 0;i < 20;i++) {
            wkitem[i] = 0;
        }

        // 運動器
        for(int i = 0;i < savtrainingcnt;i++) {
            // A checked box at index i writes hashTrainingix's value into slot i. With boxes 0 and
            // 3 checked, item01 and item04 get mapped values and the other 18 stay 0.
            if (chktraining[i].isSelected()) {
                if (hashTrainingix.containsKey(i)) {
                    wkitem[i] = hashTrainingix.get(i);
                }
            } else {
                continue;
            }
        }

        // 明細データ メモチェックボックス状態
        int[] wkflg = new int[10];
        int wkcnt = 0;

        // Ten flag slots: 1 for each checked memo flag, 0 otherwise.
        for (int j = 0; j < 10; j++) {
            wkflg[j] = 0;
        }

        for(int i=0;i < savmemoflgcnt;i++) {
            if(chkmemoflg[i].isSelected()) {
               wkflg[i] = 1;
               // The count is taken only when flag 2 is checked; otherwise wkcnt stays 0.
               if (i == 2) {
                   wkcnt = (int)cmbcnt.getSelectedItem();
               }
            }
        }

        try {
            // 接続
            cnSQLite = new CnSQLite();
            // Fresh database objects are used for this save and closed in finally.
            dbReportHead = new DbReportHead();
            dbReportBody = new DbReportBody();
            dbReportMemo = new DbReportMemo();

            // オートコミットOFF
            cnSQLite.dataAutoCommit(false);

            // Every left-table user gets the same body values, memo text and flags.
            for(int i = 0;i < jTable1.getRowCount();i++) {

                // headid comes from hidden column 6, so changing the left table's column order
                // would break this read.
                int headid = (int)jTable1.getValueAt(i, 6);

                // SQL文編集：明細
                dbReportBody.headid = headid;
                // Body and memo rows are tagged "training3", matching the training3 filter of the
                // load query.
                dbReportBody.code = "training3";
                dbReportBody.item01 = wkitem[ 0];
                dbReportBody.item02 = wkitem[ 1];
                dbReportBody.item03 = wkitem[ 2];
                dbReportBody.item04 = wkitem[ 3];
                dbReportBody.item05 = wkitem[ 4];
                dbReportBody.item06 = wkitem[ 5];
                dbReportBody.item07 = wkitem[ 6];
                dbReportBody.item08 = wkitem[ 7];
                dbReportBody.item09 = wkitem[ 8];
                dbReportBody.item10 = wkitem[ 9];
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
                // Times and staff are left at 0 for this bulk entry.
                dbReportBody.stime = 0;
                dbReportBody.etime = 0;
                dbReportBody.staffid1 = 0;
                dbReportBody.staffid2 = 0;
                // Creation and update stamps are the same value.
                dbReportBody.adddate = nowDate;
                dbReportBody.uptdate = nowDate;
                // A failed insert rolls back every row written so far in this save, and the method
                // returns false.
                rtncode = dbReportBody.dataInsert("Report1182");
                if(!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }

                // SQL文編集：明細メモ
                dbReportMemo.headid = headid;
                dbReportMemo.code = "training3";
                // Memo number 0 is used for every user.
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
                // wkcnt is 0 unless flag 2 was checked.
                dbReportMemo.cnt = wkcnt;
                dbReportMemo.prt = 0;
                dbReportMemo.prtdate = 0;
                dbReportMemo.prgname = "Report1181";
                dbReportMemo.adddate = nowDate;
                dbReportMemo.uptdate = nowDate;
                // Checked the same way as the body insert: a failure undoes the whole save.
                rtncode = dbReportMemo.dataInsert("Report1182");
                if(!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }

                // SQL文編集：ヘッダ 処理区分更新
                sqlQuery = "";
                // Setting training1kind to 9 takes the user out of the load query's training1kind
                // = 0 filter, so saved users vanish on reload.
                sqlQuery += "UPDATE";
                sqlQuery += " reportheadtbl";
                sqlQuery += " SET";
                sqlQuery += " training1kind = 9";
                sqlQuery += ",uptdate = '"+nowDate+"'";
                sqlQuery += " WHERE";
                sqlQuery += "     id = "+headid;
                // Header update failure also rolls back the entire save.
                rtncode = dbReportHead.dataUpdate(sqlQuery,"Report1182");
                if(!rtncode) {
                    cnSQLite.dataRollback();
                    return false;
                }
            }

            // コミット
            cnSQLite.dataCommit();

            // オートコミットON
            cnSQLite.dataAutoCommit(true);

        } catch (Exception e) {
            // Any exception is logged like the load errors and reported as failure; finally still
            // closes all objects.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber()+ " " +
                            e.getClass().getName() + ": " + e.getMessage();
                            logWrite.logWrite(strLog);
            e.printStackTrace();
            
            return false;
        } finally {
            // Closes the three table objects, then the connection, on every path.
            dbReportHead.closeDB("Report1182");
            dbReportBody.closeDB("Report1182");
            dbReportMemo.closeDB("Report1182");
            cnSQLite.closeCN();
        }
        return true;
    }

    // 表示のみ編集(左側：中央寄せ)
    private static class MyRenderer1 extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The renderer component is reused for every cell, so both branches set the alignment
            // on each call.
            switch(column) {
                case 0: // 時刻
                case 1: // 便
                case 4: // ＞
                case 5: // userid
                    setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                default:
                    setHorizontalAlignment(SwingConstants.LEFT);
                    break;
            }
            // Alternate rows are white and light grey; the colour is set before the super call,
            // which applies it to unselected cells.
            if(row % 2 == 0) {
                setBackground(new java.awt.Color(255,255,255));
            } else {
                setBackground(new java.awt.Color(245,245,245));
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    // 表示のみ編集(右側：中央寄せ)
    private static class MyRenderer2 extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Same rules as MyRenderer1 but shifted for the arrow in column 0; headid in column 6
            // stays left-aligned.
            switch(column) {
                case 0: // ＜
                case 1: // 時刻
                case 2: // 便
                case 5: // userid
                    setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                default:
                    setHorizontalAlignment(SwingConstants.LEFT);
                    break;
            }
            // Same striping as the left table.
            if(row % 2 == 0) {
                setBackground(new java.awt.Color(255,255,255));
            } else {
                setBackground(new java.awt.Color(245,245,245));
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
