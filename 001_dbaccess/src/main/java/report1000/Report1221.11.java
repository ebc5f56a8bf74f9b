package report1000;
import dbaccess.DbReportBody;
import dbaccess.DbReportMemo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

public class Report1221 extends JDialog {

    private String sqlQuery;

    private JCheckBox[] chkoralfunction = null;
    private JTextField txtremark = null;

    private JTextField txtoralfunctionmemo = null;
    private JCheckBox[] chkoralfunctionmemoflg = new JCheckBox[10];
    private JComboBox<Integer> cmboralfunctioncnt = null;

    /**
     * Static, so every instance of this dialog shares the same head id.
     */
    private static int savheadid = 0;
    private int savmemoflgcnt = 0;

    private DbReportBody dbReportBody;
    private DbReportMemo dbReportMemo;

    private ResultSet rsReportBody;
    private ResultSet rsReportMemo;

    private HashMap<Integer, Integer> hashOralfunctionix = new HashMap<>();

    /**
     * Saves the oralfunction body row and memo row for savheadid, inserting or updating each.
     * Returns true only if both writes succeed. A failed memo write returns false after the body
     * row is already written.
     */
    private boolean updateOralfunction(String nowDate) throws SQLException {

        boolean rtncode = false;
        String wkmode = "";
        int[] wkitem = new int[20];
        for (int i = 0; i < 20; i++) {
            wkitem[i] = 0;
        }

        this.sqlQuery = "";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " *";
        this.sqlQuery += " FROM";
        this.sqlQuery += " reportbodytbl AS reportbody";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     headid = " + savheadid;
        this.sqlQuery += " AND code = 'oralfunction'";

        this.rsReportBody = this.dbReportBody.readSequential(this.sqlQuery, "Report1121");

        // A null result means no stored row yet, so the record is inserted; otherwise the existing
        // row is updated.
        if (this.rsReportBody == null) {
            wkmode = "add";
        } else {
            wkmode = "mdy";
        }

        this.dbReportBody.code = "oralfunction";

        // The loop runs to the map's size, not the checkbox count: key i is both a checkbox index
        // and a slot in wkitem. So the map may hold at most 20 entries, and at least that many
        // checkboxes must exist. An unselected or unmapped box stores 0. For example, box 2
        // selected with map entry 2→7 gives item03 = 7.
        int ix = hashOralfunctionix.size();
        for (int i = 0; i < ix; i++) {
            if (this.chkoralfunction[i].isSelected() == true) {
                if (hashOralfunctionix.containsKey(i) == true) {
                    wkitem[i] = hashOralfunctionix.get(i);
                }
            }
        }

        this.dbReportBody.item01 = wkitem[0];
        this.dbReportBody.item02 = wkitem[1];
        this.dbReportBody.item03 = wkitem[2];
        this.dbReportBody.item04 = wkitem[3];
        this.dbReportBody.item05 = wkitem[4];
        this.dbReportBody.item06 = wkitem[5];
        this.dbReportBody.item07 = wkitem[6];
        this.dbReportBody.item08 = wkitem[7];
        this.dbReportBody.item09 = wkitem[8];
        this.dbReportBody.item10 = wkitem[9];
        this.dbReportBody.item11 = wkitem[10];
        this.dbReportBody.item12 = wkitem[11];
        this.dbReportBody.item13 = wkitem[12];
        this.dbReportBody.item14 = wkitem[13];
        this.dbReportBody.item15 = wkitem[14];
        this.dbReportBody.item16 = wkitem[15];
        this.dbReportBody.item17 = wkitem[16];
        this.dbReportBody.item18 = wkitem[17];
        this.dbReportBody.item19 = wkitem[18];
        this.dbReportBody.item20 = wkitem[19];
        // Times and staff ids are always stored as 0 for this code.
        this.dbReportBody.stime = 0;
        this.dbReportBody.etime = 0;
        this.dbReportBody.staffid1 = 0;
        this.dbReportBody.staffid2 = 0;
        this.dbReportBody.remark = this.txtremark.getText();

        if (wkmode.equals("add")) {
            this.dbReportBody.id = 0;
            this.dbReportBody.headid = savheadid;
            this.dbReportBody.adddate = nowDate;
            this.dbReportBody.uptdate = nowDate;
            this.dbReportBody.deldate = "";
            rtncode = this.dbReportBody.dataInsert("Report1121");
            if (rtncode != true) {
                return false;
            }
        }

        if (wkmode.equals("mdy")) {
            // This reads id and adddate straight from the result set, so it must already sit on
            // the matching row.
            this.dbReportBody.id = this.rsReportBody.getInt("id");
            this.dbReportBody.headid = savheadid;
            this.dbReportBody.adddate = this.rsReportBody.getString("adddate");
            this.dbReportBody.uptdate = nowDate;
            this.dbReportBody.deldate = "";
            rtncode = this.dbReportBody.dataUpdate("Report1121");
            if (rtncode != true) {
                return false;
            }
        }

        int[] wkflg = new int[10];
        for (int i = 0; i < 10; i++) {
            wkflg[i] = 0;
        }
        int wkcnt = 0;

        this.sqlQuery = "";
        this.sqlQuery += " SELECT";
        this.sqlQuery += " *";
        this.sqlQuery += " FROM";
        this.sqlQuery += " reportmemotbl AS reportmemo";
        this.sqlQuery += " WHERE";
        this.sqlQuery += "     headid = " + savheadid;
        this.sqlQuery += " AND code = 'oralfunction'";

        this.rsReportMemo = this.dbReportMemo.readSequential(this.sqlQuery, "Report1121");

        if (this.rsReportMemo == null) {
            wkmode = "add";
        } else {
            wkmode = "mdy";
        }

        this.dbReportMemo.code = "oralfunction";
        this.dbReportMemo.memo = this.txtoralfunctionmemo.getText();
        // savmemoflgcnt must not exceed 10, the size of both the checkbox array and wkflg.
        for (int i = 0; i < this.savmemoflgcnt; i++) {
            if (this.chkoralfunctionmemoflg[i].isSelected() == true) {
                wkflg[i] = 1;
                // Only the third flag carries a count from the combo box; otherwise cnt stays 0.
                // An empty combo selection would throw when the Integer is unboxed.
                if (i == 2) {
                    wkcnt = (Integer) this.cmboralfunctioncnt.getSelectedItem();
                }
            }
        }
        this.dbReportMemo.flg01 = wkflg[0];
        this.dbReportMemo.flg02 = wkflg[1];
        this.dbReportMemo.flg03 = wkflg[2];
        this.dbReportMemo.flg04 = wkflg[3];
        this.dbReportMemo.flg05 = wkflg[4];
        this.dbReportMemo.flg06 = wkflg[5];
        this.dbReportMemo.flg07 = wkflg[6];
        this.dbReportMemo.flg08 = wkflg[7];
        this.dbReportMemo.flg09 = wkflg[8];
        this.dbReportMemo.flg10 = wkflg[9];
        this.dbReportMemo.cnt = wkcnt;

        if (wkmode.equals("add")) {
            this.dbReportMemo.id = 0;
            this.dbReportMemo.headid = savheadid;
            // New memo rows start as number 1, unprinted. Updates keep the stored number, print
            // state, prgname and adddate.
            this.dbReportMemo.no = 1;
            this.dbReportMemo.prt = 0;
            this.dbReportMemo.prtdate = 0;
            this.dbReportMemo.prgname = "Report1161";
            this.dbReportMemo.adddate = nowDate;
            this.dbReportMemo.uptdate = nowDate;
            this.dbReportMemo.deldate = "";
            rtncode = this.dbReportMemo.dataInsert("Report1121");
            if (rtncode != true) {
                return false;
            }
        }

        if (wkmode.equals("mdy")) {
            this.dbReportMemo.id = this.rsReportMemo.getInt("id");
            this.dbReportMemo.headid = savheadid;
            this.dbReportMemo.no = this.rsReportMemo.getInt("no");
            this.dbReportMemo.prt = this.rsReportMemo.getInt("prt");
            this.dbReportMemo.prtdate = this.rsReportMemo.getInt("prtdate");
            this.dbReportMemo.prgname = this.rsReportMemo.getString("prgname");
            this.dbReportMemo.adddate = this.rsReportMemo.getString("adddate");
            this.dbReportMemo.uptdate = nowDate;
            this.dbReportMemo.deldate = "";
            rtncode = this.dbReportMemo.dataUpdate("Report1121");
            if (rtncode != true) {
                return false;
            }
        }

        return true;
    }
}
