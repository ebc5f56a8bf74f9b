package report1000;
import dbaccess.DbStaff;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import subroutine.ItemCheck;
import subroutine.SetTime;

/**
 * Dialog for one record covering bath, pickup, vitals, individual training, exercise, meal, oral
 * function, activity and five memo rows. Each check method clears lblmsg first and leaves its own
 * message on failure, so a caller running checks in sequence must stop at the first false or a
 * later check will wipe the message.
 */
public class Report1221 extends JDialog {
private String sqlQuery;
private JButton btnend =null;
private JButton btncan =null;
private JButton btnupt =null;
private JTextField txteditor =null;
private JRadioButton[] rdobath = new JRadioButton[2];
private JRadioButton[] rdobathflg = new JRadioButton[2];
private JRadioButton[] rdobathstatus = new JRadioButton[3];
private JTextField txtpickupstime =null;
private JTextField txtpickupetime =null;
private JRadioButton[] rdopickup = new JRadioButton[3];
private JRadioButton[] rdonote = new JRadioButton[2];
private JTextField txthblood1 =null;
private JTextField txtlblood1 =null;
private JTextField txtwarm1 =null;
private JTextField txtpulse1 =null;
private JRadioButton[] rdokind = new JRadioButton[3];
/**
 * Null until built. setGroup and the checks index it only below savtraining1cnt, so a count of 0
 * never touches the null array.
 */
private JCheckBox[] chktraining1 =null;
private JTextField txttrainingstime =null;
private JTextField txttrainingetime =null;
private JTextField txttrainingstaff1 =null;
private JTextField txttrainingstaff2 =null;
private JCheckBox[] chktraining3 =null;
private JTextField txttrainingmemo =null;
private JButton btntrainingmemo =null;
/**
 * The memo-kind arrays all hold 10 boxes. savmemoflgcnt above 10 would throw in setGroup and
 * chktrainingmemo.
 */
private JCheckBox[] chktrainingmemoflg = new JCheckBox[10];
private JRadioButton[] rdomealflg = new JRadioButton[2];
private JTextField txtmainmeal =null;
private JTextField txtsubmeal =null;
private JCheckBox[] chkmeal = new JCheckBox[2];
private JComboBox<Integer> cmbtrainingcnt =null;
private JCheckBox[] chkoralfunction =null;
private JTextField txtremark =null;
private JTextField txtoralfunctionmemo =null;
private JCheckBox[] chkoralfunctionmemoflg = new JCheckBox[10];
private JCheckBox[] chkactivity =null;
private JTextField txtmemo1 =null;
private JCheckBox[] chkmemoflg1 = new JCheckBox[10];
private JComboBox<Integer> cmbcnt1 =null;
private JTextField txtmemo2 =null;
private JCheckBox[] chkmemoflg2 = new JCheckBox[10];
private JComboBox<Integer> cmbcnt2 =null;
private JTextField txtmemo3 =null;
private JCheckBox[] chkmemoflg3 = new JCheckBox[10];
private JComboBox<Integer> cmbcnt3 =null;
private JTextField txtmemo4 =null;
private JCheckBox[] chkmemoflg4 = new JCheckBox[10];
private JComboBox<Integer> cmbcnt4 =null;
private JTextField txtmemo5 =null;
private JCheckBox[] chkmemoflg5 = new JCheckBox[10];
private JComboBox<Integer> cmbcnt5 =null;
private JLabel lblmsg =null;
/**
 * A staff id of 0 means no staff chosen. chktraining1 rejects 0 for staff 1, and for staff 2 when
 * rdokind[2] is selected.
 */
private int savtrainingstaffid1 = 0;
private int savtrainingstaffid2 = 0;
private String savmode = "";
private int tbllevel = 0;
private int tblactivityflg = 0;
private int tbltraining1 = 0;
private int tbltraining3 = 0;
private int tblmeal = 0;
private int tbloralfunction = 0;
private int savtraining1cnt = 0;
private int savtraining3cnt = 0;
private int savoralfunctioncnt = 0;
private int savactivitycnt = 0;
private int savmemoflgcnt = 0;
private DbStaff dbStaff;
private ResultSet rsStaff;
private SetTime setTime = new SetTime();
private ItemCheck itemCheck = new ItemCheck();

/**
 * Sets enabled states for the mode. "mdy" opens editing, limited by the tbl* flags. "rtn" locks
 * everything but btnend. Any other mode leaves every state as it was.
 */
private void setGroup() {
    if (savmode.equals("mdy"))
    {
        btnend.setEnabled(true);
        btnupt.setEnabled(true);
        btncan.setEnabled(true);
        txteditor.setEnabled(true);
        rdobath[0].setEnabled(true);
        rdobath[1].setEnabled(true);
        rdobathflg[0].setEnabled(true);
        rdobathflg[1].setEnabled(true);
        rdobathstatus[0].setEnabled(true);
        rdobathstatus[1].setEnabled(true);
        rdobathstatus[2].setEnabled(true);
        txtpickupstime.setEnabled(true);
        txtpickupetime.setEnabled(true);
        rdopickup[0].setEnabled(true);
        rdopickup[1].setEnabled(true);
        rdopickup[2].setEnabled(true);
        // rdonote stays disabled in both modes.
        rdonote[0].setEnabled(false);
        rdonote[1].setEnabled(false);
        // At level 2 or below, only the exercise boxes (training3) can be edited and training1 is
        // locked. Above 2 it is the other way round. The two never open together.
        if (tbllevel <=2)
        {
            for (int i = 0; i < 3;i++)
            {
                rdokind[i].setEnabled(false);
            }
            for (int i = 0; i < savtraining1cnt; i++)
            {
                chktraining1[i].setEnabled(false);
            }
            txttrainingstime.setEnabled(false);
            txttrainingetime.setEnabled(false);
            txttrainingstaff1.setEnabled(false);
            txttrainingstaff2.setEnabled(false);
            if (tbltraining3 == 0)
            {
                for (int i = 0; i < savtraining3cnt;i++)
                {
                    chktraining3[i].setEnabled(false);
                }
            }
            else
            {
                for (int i = 0; i < savtraining3cnt;i++)
                {
                    chktraining3[i].setEnabled(true);
                }
            }
        }
        else
        {
            for (int i = 0; i < savtraining3cnt;i++)
            {
                chktraining3[i].setEnabled(false);
            }
            if (tbltraining1 == 0)
            {
                for (int i = 0; i < 3;i++)
                {
                    rdokind[i].setEnabled(false);
                }
                for (int i = 0; i < savtraining1cnt; i++)
                {
                    chktraining1[i].setEnabled(false);
                }
                txttrainingstime.setEnabled(false);
                txttrainingetime.setEnabled(false);
                txttrainingstaff1.setEnabled(false);
                txttrainingstaff2.setEnabled(false);
            }
            else
            {
                for (int i = 0; i < 3;i++)
                {
                    rdokind[i].setEnabled(true);
                }
                for (int i = 0; i < savtraining1cnt; i++)
                {
                    chktraining1[i].setEnabled(true);
                }
                txttrainingstime.setEnabled(true);
                txttrainingetime.setEnabled(true);
                txttrainingstaff1.setEnabled(true);
                txttrainingstaff2.setEnabled(true);
            }
        }
        // The shared training memo opens when either training1 or training3 applies, matching the
        // rule in chktrainingmemo.
        if ((tbltraining1 == 0) && (tbltraining3 == 0))
        {
            txttrainingmemo.setEnabled(false);
            btntrainingmemo.setEnabled(false);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chktrainingmemoflg[i].setEnabled(false);
            }
            cmbtrainingcnt.setEnabled(false);
        }
        else
        {
            txttrainingmemo.setEnabled(true);
            btntrainingmemo.setEnabled(true);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chktrainingmemoflg[i].setEnabled(true);
            }
            cmbtrainingcnt.setEnabled(true);
        }
        rdomealflg[0].setEnabled(true);
        rdomealflg[1].setEnabled(true);
        txtmainmeal.setEnabled(true);
        txtsubmeal.setEnabled(true);
        chkmeal[0].setEnabled(true);
        chkmeal[1].setEnabled(true);
        if (tbloralfunction == 0)
        {
            for (int i = 0; i < savoralfunctioncnt; i++)
            {
                chkoralfunction[i].setEnabled(false);
            }
            txtoralfunctionmemo.setEnabled(false);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chkoralfunctionmemoflg[i].setEnabled(false);
            }
            txtremark.setEnabled(false);
        }
        else
        {
            for (int i = 0; i < savoralfunctioncnt; i++)
            {
                chkoralfunction[i].setEnabled(true);
            }
            txtoralfunctionmemo.setEnabled(true);
            for (int i = 0; i < savmemoflgcnt; i++)
            {
                chkoralfunctionmemoflg[i].setEnabled(true);
            }
        }
        for (int i = 0; i < savactivitycnt; i++)
        {
            chkactivity[i].setEnabled(true);
        }
        txtmemo1.setEnabled(true);
        txtmemo2.setEnabled(true);
        txtmemo3.setEnabled(true);
        txtmemo4.setEnabled(true);
        txtmemo5.setEnabled(true);
        // One loop covers all five memo rows, so each chkmemoflgN array must hold at least
        // savmemoflgcnt boxes.
        for (int i = 0; i < savmemoflgcnt; i++)
        {
            chkmemoflg1[i].setEnabled(true);
            chkmemoflg2[i].setEnabled(true);
            chkmemoflg3[i].setEnabled(true);
            chkmemoflg4[i].setEnabled(true);
            chkmemoflg5[i].setEnabled(true);
        }
        cmbcnt1.setEnabled(true);
        cmbcnt2.setEnabled(true);
        cmbcnt3.setEnabled(true);
        cmbcnt4.setEnabled(true);
        cmbcnt5.setEnabled(true);
    }
    if (savmode.equals("rtn"))
    {
        btnend.setEnabled(true);
        btnupt.setEnabled(false);
        btncan.setEnabled(false);
        txteditor.setEnabled(false);
        rdobath[0].setEnabled(false);
        rdobath[1].setEnabled(false);
        rdobathflg[0].setEnabled(false);
        rdobathflg[1].setEnabled(false);
        rdobathstatus[0].setEnabled(false);
        rdobathstatus[1].setEnabled(false);
        rdobathstatus[2].setEnabled(false);
        txtpickupstime.setEnabled(false);
        txtpickupetime.setEnabled(false);
        rdopickup[0].setEnabled(false);
        rdopickup[1].setEnabled(false);
        rdopickup[2].setEnabled(false);
        rdonote[0].setEnabled(false);
        rdonote[1].setEnabled(false);
        for (int i = 0; i < 3;i++)
        {
            rdokind[i].setEnabled(false);
        }
        for (int i = 0; i < savtraining1cnt; i++)
        {
            chktraining1[i].setEnabled(false);
        }
        txttrainingstime.setEnabled(false);
        txttrainingetime.setEnabled(false);
        txttrainingstaff1.setEnabled(false);
        txttrainingstaff2.setEnabled(false);
        for (int i = 0; i < savtraining3cnt;i++)
        {
            chktraining3[i].setEnabled(false);
        }
        txttrainingmemo.setEnabled(false);
        btntrainingmemo.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt;i++)
        {
            chktrainingmemoflg[i].setEnabled(false);
        }
        rdomealflg[0].setEnabled(false);
        rdomealflg[1].setEnabled(false);
        txtmainmeal.setEnabled(false);
        txtsubmeal.setEnabled(false);
        chkmeal[0].setEnabled(false);
        chkmeal[1].setEnabled(false);
        for (int i = 0; i < savoralfunctioncnt;i++)
        {
            chkoralfunction[i].setEnabled(false);
        }
        txtremark.setEnabled(false);
        txtoralfunctionmemo.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt;i++)
        {
            chkoralfunctionmemoflg[i].setEnabled(false);
        }
        for (int i = 0; i < savactivitycnt;i++)
        {
            chkactivity[i].setEnabled(false);
        }
        txtmemo1.setEnabled(false);
        txtmemo2.setEnabled(false);
        txtmemo3.setEnabled(false);
        txtmemo4.setEnabled(false);
        txtmemo5.setEnabled(false);
        for (int i = 0; i < savmemoflgcnt; i++)
        {
            chkmemoflg1[i].setEnabled(false);
            chkmemoflg2[i].setEnabled(false);
            chkmemoflg3[i].setEnabled(false);
            chkmemoflg4[i].setEnabled(false);
            chkmemoflg5[i].setEnabled(false);
        }
        cmbcnt1.setEnabled(false);
        cmbcnt2.setEnabled(false);
        cmbcnt3.setEnabled(false);
        cmbcnt4.setEnabled(false);
        cmbcnt5.setEnabled(false);
        // The early return has no effect yet, since nothing follows in the method.
        return;
    }
}

/**
 * Returns "name1 name2" joined by one space, or an empty string when readSequential gives null.
 */
private String getStaff(int pstaffid)
throws SQLException
{
    String rtnname = "";
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " name1,name2";
    sqlQuery += " FROM";
    sqlQuery += " stafftbl AS staff";
    sqlQuery += " WHERE";
    // The id is an int, so only digits are appended to the query.
    sqlQuery += " id = " + pstaffid;
    rsStaff = dbStaff.readSequential(sqlQuery, "Report1121");
    if (rsStaff != null)
    {
        rtnname = rsStaff.getString("name1") + " " + rsStaff.getString("name2");
    }
    return rtnname;
}

/**
 * Returns the ItemCheck result and copies its error message to lblmsg on failure.
 */
private boolean setRtnCode(ItemCheck lnkobj)
{
    boolean rtncode = true;
    if (lnkobj.getRtncode())
    {
        rtncode = true;
    }
    else
    {
        lblmsg.setText(lnkobj.getErrmsg());
        rtncode = false;
    }
    return rtncode;
}

/**
 * Only checked when rdobath[0] is selected. Then one bath-flag choice and one bath-status choice
 * are both required, flag first.
 */
private boolean chkbath()
{
    lblmsg.setText("");
    if (rdobath[0].isSelected())
    {
        if ((rdobathflg[0].isSelected() == false) && (rdobathflg[1].isSelected() == false))
        {
            lblmsg.setText("入浴可否を選択してください。");
            return false;
        }
        if ((rdobathstatus[0].isSelected() == false) && (rdobathstatus[1].isSelected() == false) && (rdobathstatus[2].isSelected() == false))
        {
            lblmsg.setText("入浴状況を選択してください。");
            return false;
        }
    }
    return true;
}

/**
 * The four vital checks test only for empty text and share one message, so the message does not
 * say which vital is missing.
 */
private boolean chkhblood()
{
    lblmsg.setText("");
    if (txthblood1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chklblood()
{
    lblmsg.setText("");
    if (txtlblood1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkwarm()
{
    lblmsg.setText("");
    if (txtwarm1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkpulse()
{
    lblmsg.setText("");
    if (txtpulse1.getText().length() == 0)
    {
        lblmsg.setText("バイタルを入力してください。");
        return false;
    }
    return true;
}

private boolean chkeditor()
{
    lblmsg.setText("");
    if (txteditor.getText().length() == 0)
    {
        lblmsg.setText("記入者を入力してください。");
        return false;
    }
    return true;
}

/**
 * Skipped when training1 does not apply (tbltraining1 0). Also skipped entirely when
 * tblactivityflg is 1, so content, times and staff then go unchecked.
 */
private boolean chktraining1()
{
    lblmsg.setText("");
    if (tbltraining1 == 0)
    {
        return true;
    }
    if (tblactivityflg != 1)
    {
        int cnt = 0;
        for (int i = 0; i < savtraining1cnt; i++)
        {
            if (chktraining1[i].isSelected())
            {
                cnt += 1;
            }
        }
        if (cnt == 0)
        {
            lblmsg.setText("個別訓練１の内容を選択してください。");
            return false;
        }
        if (txttrainingstime.getText().length() == 0)
        {
            lblmsg.setText("個別訓練１の開始時間を入力してください。");
            return false;
        }
        if (txttrainingetime.getText().length() == 0)
        {
            lblmsg.setText("個別訓練１の終了時間を入力してください。");
            return false;
        }
        // Times are compared as minutes. Equal start and end pass, e.g. 600 and 600; only a start
        // later than the end fails.
        int wkstime = setTime.timetominute(txttrainingstime.getText());
        int wketime = setTime.timetominute(txttrainingetime.getText());
        if (wkstime > wketime)
        {
            lblmsg.setText("個別訓練１の開始／終了時間の関係エラー。");
            return false;
        }
        if (savtrainingstaffid1 == 0)
        {
            lblmsg.setText("個別訓練１の担当者１を入力してください");
            return false;
        }
        // A second staff member is required only for the third kind.
        if (rdokind[2].isSelected())
        {
            if (savtrainingstaffid2 == 0)
            {
                lblmsg.setText("個別訓練１の担当者２を入力してください");
                return false;
            }
        }
    }
    return true;
}

/**
 * Skipped when tbltraining3 is 0 or tblactivityflg is 1. Otherwise at least one exercise box must
 * be ticked.
 */
private boolean chktraining3()
{
    lblmsg.setText("");
    if (tbltraining3 == 0)
    {
        return true;
    }
    if (tblactivityflg != 1)
    {
        int cnt = 0;
        for (int i = 0; i < savtraining3cnt; i++)
        {
            if (chktraining3[i].isSelected())
            {
                cnt += 1;
            }
        }
        if (cnt == 0)
        {
            lblmsg.setText("運動器の内容を選択してください。");
            return false;
        }
    }
    return true;
}

/**
 * The memo text and its kind boxes must be present together: text with no kind fails, and a kind
 * with no text fails.
 */
private boolean chktrainingmemo()
{
    lblmsg.setText("");
    if ((tbltraining1 == 0) && (tbltraining3 == 0))
    {
        return true;
    }
    // Counted before the text is examined because both branches below need the count.
    int cnt = 0;
    for (int i = 0; i < savmemoflgcnt; i++)
    {
        if (chktrainingmemoflg[i].isSelected())
        {
            cnt += 1;
        }
    }
    if (txttrainingmemo.getText().length() != 0)
    {
        // The length and content check runs before the kind check, so an overlong memo is reported
        // ahead of a missing kind. The returned ItemCheck replaces the field.
        itemCheck = itemCheck.checkstring(txttrainingmemo.getText(),200,false,"機能訓練／運動器");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
        if (cnt == 0)
        {
            lblmsg.setText("機能訓練／運動器の備考の種類を選択してください。");
            return false;
        }
        if (chkString (txttrainingmemo.getText()) == false)
        {
            // Only this failure moves focus back to the memo field.
            txttrainingmemo.requestFocus();
            return false;
        }
    }
    else
    {
        if (cnt != 0)
        {
            lblmsg.setText("機能訓練／運動器の備考の種類が選択されています。");
            return false;
        }
    }
    return true;
}

/**
 * Main and side meal values are checked only when meal applies and rdomealflg[0] is selected. Main
 * is checked first, so its message wins when both are bad.
 */
private boolean chkmeal()
{
    lblmsg.setText("");
    if (tblmeal == 0)
    {
        return true;
    }
    if (rdomealflg[0].isSelected())
    {
        itemCheck = itemCheck.checkinteger(txtmainmeal.getText(),10,0,true,"主食");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
        itemCheck = itemCheck.checkinteger(txtsubmeal.getText(),10,0,true,"副食");
        if (setRtnCode(itemCheck) == false)
        {
            return false;
        }
    }
    return true;
}

/**
 * When oral function applies, at least one of its boxes must be ticked.
 */
private boolean chkoralfunction()
{
    lblmsg.setText("");
    if (tbloralfunction == 0)
    {
        return true;
    }
    int cnt = 0;
    for (int i = 0; i < savoralfunctioncnt; i++)
    {
        if (chkoralfunction[i].isSelected())
        {
            cnt += 1;
        }
    }
    if (cnt == 0)
    {
        lblmsg.setText("口腔機能向上の内容を選択してください。");
        return false;
    }
    return true;
}

}
