package subroutine;

import connect.CnSQLite;

import dbaccess.DbStaff;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class StaffSelect extends JDialog {

    private static final long serialVersionUID = 1L;
    private final String      programname      = "StaffSelect";

    public JFrame             frame            = null;
    private JPanel            jPanel           = null;

    private String            sqlQuery;
    private int               row              = 0;
    
    private JTable            jTable1          = null;
    private JScrollPane       jScrollPane1     = null;
    private DefaultTableModel model1;
    private String[]          cname1           = {"氏名","カナ氏名"};
    private String[][]        rowData1         = {{"",""}};

    private JTable            jTable2          = null;
    private JScrollPane       jScrollPane2     = null;
    private DefaultTableModel model2;
    private String[]          cname2           = {"id"};
    private String[][]        rowData2         = {{""}};
    
    private int[]             savworkgroup     = new int[5];
    public static int         savstaffid       = 0;
    public static String      savstaffname     = "";
    public static boolean     swok             = false;      // OK ボタンYes/No
    
    private CnSQLite          cnSQLite;
    private DbStaff           dbStaff;

    private ResultSet         rsStaff;

    private LogWrite          logWrite         = new LogWrite();
    
    public StaffSelect(JDialog f, String title, boolean model, int pstaffid, int[] pworkgroup) {
        super(f,title,model);
        UIManager.put("ScrollBar.width",17);               // スクロールバーの幅を変更
        savworkgroup = pworkgroup;
        swok = false;
        setSize(270,410);
        setLocationRelativeTo(null);
        add(getJPanel(),null);
        setItem();
        setVisible(true);                                  // setSize よりも下位に
    }

    private JPanel getJPanel() {
        if (jPanel == null) {
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240,255,255));
            jPanel.setPreferredSize(new Dimension(510,290));
            jPanel.setLayout(null);
        }
        return jPanel;
    }

    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane(20,31);
            jScrollPane1.setBounds(20,10,220,350);
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }

    private JTable getJTable1() {
        if (jTable1 == null) {
            model1 = new DefaultTableModel(rowData1,cname1) {
                private static final long serialVersionUID = 1L;
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            jTable1 = new JTable(model1);
            JTableHeader jHeader = jTable1.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable1.setFocusable(false);
            jTable1.setRowHeight(25);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
            jTable1.setDefaultRenderer(Object.class,new MyRenderer());
            jTable1.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int i = jTable1.getSelectedRow();
                    if (i != -1) {
                        swok = true;
                        savstaffid   = (Integer) jTable2.getValueAt(i,0);
                        savstaffname = (String) jTable1.getValueAt(i,0);
                        setVisible(false);
                    }
                }
            });
        }
        return jTable1;
    }

    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane(20,31);
            jScrollPane2.setBounds(510,10,50,350);
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }

    private JTable getJTable2() {
        if (jTable2 == null) {
            model2 = new DefaultTableModel(rowData2,cname2) {
                private static final long serialVersionUID = 1L;
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            jTable2 = new JTable(model2);
            JTableHeader jHeader = jTable2.getTableHeader();
            jHeader.setResizingAllowed(false);
            jHeader.setReorderingAllowed(false);
            jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTable2.setFocusable(false);
            jTable2.setRowHeight(25);
            jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
            jTable2.setDefaultRenderer(Object.class,new MyRenderer());
            jTable2.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                }
            });
        }
        return jTable2;
    }

    private void setItem() {
        jPanel.add(getJScrollPane1(),null);
        jPanel.add(getJScrollPane2(),null);
        setInitial();
    }

    private void setInitial() {

        for (int i = model1.getRowCount() - 1; i >= 0; i--) {
            model1.removeRow(i);
        }
        for (int i = model2.getRowCount() - 1; i >= 0; i--) {
            model2.removeRow(i);
        }

        row = 0;
        
        String wkgroup = setWhere(savworkgroup);
        
        try {
            cnSQLite  = new CnSQLite();
            dbStaff   = new DbStaff();
            rsStaff   = null;
            sqlQuery  = "";
            sqlQuery += " SELECT";
            sqlQuery += " id,name1,name2,kana1,kana2";
            sqlQuery += " FROM";
            sqlQuery += " stafftbl AS staff";
            sqlQuery += " WHERE";
            sqlQuery += "     deldate = ''";
            sqlQuery += " AND workgroup IN(" + wkgroup + ")";
            sqlQuery += " ORDER BY";
            sqlQuery += " kana1,kana2";
            rsStaff = dbStaff.readSequential(sqlQuery,programname);
            while (rsStaff != null) {
                int chkid = rsStaff.getInt("id");
                String chkname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
                String chkkana = rsStaff.getString("kana1") + " " + rsStaff.getString("kana2");
                model1.addRow(
                    new Object[] {
                        chkname,
                        chkkana
                     }   
                );
                model2.addRow(
                    new Object[] {
                        chkid
                    }
                );
                row++;
                rsStaff = dbStaff.readNext(programname);
            }
        }  catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = programname + "=" + st[0].getLineNumber() + " " +  e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
        } finally {
            dbStaff.closeDB(programname);
            cnSQLite.closeCN();
        }

        jTable1.setDefaultRenderer(Object.class,new MyRenderer());       // 2行目以降カラー化
    }

    private String setWhere(int[] pgroup) {
        String rtnwhere = "";
        int ix = 0;
        for (int i = 0; i < 5; i++) {
            if (pgroup[i] != 0) {
                if (ix == 0) {
                    rtnwhere += pgroup[i];
                } else {
                    rtnwhere += "," + pgroup[i];
                }
                ix++;
            }
        }
        return rtnwhere;
    }

    /**
     * セル背景色設定
     */
    private static class MyRenderer extends DefaultTableCellRenderer {
        
        private static final long serialVersionUID = 1L;
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            if (row % 2 == 0) {
                setBackground(new Color(255,255,255));
            } else {
                setBackground(new Color(240,255,255));
            }
            return super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        }
    }
}
