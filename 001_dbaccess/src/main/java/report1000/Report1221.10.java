package report1000;
import dbaccess.DbReportBody;
import dbaccess.DbReportMemo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.SetTime;

/**
 * Dialog whose save methods write the 出精日誌 sections of one report header into reportbodytbl and
 * reportmemotbl. Each row is keyed by headid and code.
 */
public class Report1221 extends	JDialog{
    private String sqlQuery;

// 出精日誌
	private JCheckBox[]				chktraining1 = null;
	private JTextField				txttrainingstime = null;
	private JTextField				txttrainingetime = null;
	private JCheckBox[]				chktraining3 = null;
	private JTextField				txttrainingmemo = null;
	private JCheckBox[]				chktrainingmemoflg = new JCheckBox[10];

	private JRadioButton[]			rdomealflg = new JRadioButton[2];			// 給食
	private JTextField				txtmainmeal = null;
	private JTextField				txtsubmeal = null;

	private JCheckBox[]				chkmeal = new JCheckBox[2];					// 家族通所


	private JComboBox<Integer>		cmbtrainingcnt = null;



// 保存データ
	private static int				savheadid = 0;
	private int						savtrainingstaffid1 = 0;
	private int						savtrainingstaffid2 = 0;
	private int						savtraining1cnt = 0;
	private int						savtraining3cnt = 0;
	private int						savmemoflgcnt = 0;


    private DbReportBody			dbReportBody;
    private ResultSet				rsReportBody;
    private DbReportMemo			dbReportMemo;
    private ResultSet				rsReportMemo;

    private HashMap<Integer, Integer> hashTraining1ix	= new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> hashTraining3ix = new HashMap<Integer, Integer>();

	private SetTime					setTime								= new SetTime();



	/**
	 * Saves the training1 body row and then its memo row. Returns false at the first insert or
	 * update that reports failure. An SQLException from reading a stored row propagates.
	 */
	@SuppressWarnings("resource")
	private boolean updateTraining1(String nowDate) throws SQLException {
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

    	sqlQuery = "";
    	sqlQuery += "SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportbodytbl";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training1'";
    	// A null result means no training1 row exists for this header yet, so one is inserted.
    	// Otherwise the returned row supplies id and adddate for an update.
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1121"); 				// 出精日誌
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "training1";
		// A ticked box at index i stores its mapped value from hashTraining1ix in slot i. Unticked
		// or unmapped boxes stay 0. For example, box 3 ticked with 3→17 in the map gives item04 =
		// 17. savtraining1cnt must not exceed 20 or the length of chktraining1.
		for (int i = 0; i < savtraining1cnt; i++) {
			if (chktraining1[i].isSelected() && hashTraining1ix.containsKey(i)) {
				wkitem[i] = hashTraining1ix.get(i);
			}
		}
		dbReportBody.item01	= wkitem[0];
		dbReportBody.item02	= wkitem[1];
		dbReportBody.item03	= wkitem[2];
		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];
		dbReportBody.stime	= setTime.timetominute(txttrainingstime.getText());
		dbReportBody.etime	= setTime.timetominute(txttrainingetime.getText());
		dbReportBody.staffid1	= savtrainingstaffid1;
		dbReportBody.staffid2	= savtrainingstaffid2;
		// The body row is written before the memo row, so a memo failure returns false with the
		// body row already saved.
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1121"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			// An update keeps the stored id and adddate, refreshes uptdate and clears deldate.
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1121"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}


		int[]	wkflg = new int[10];
		for(int i = 0; i < 10; i++) {
			wkflg[i] = 0;
		}
		int wkcnt = 0;


    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportmemotbl AS reportmemo";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training1'";
    	rsReportMemo =  dbReportMemo.readSequential(sqlQuery, "Report1121");
    	if (rsReportMemo == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	// The training1 and training3 memo rows both take their text, flags and count from the
    	// same training memo controls.
    	dbReportMemo.memo = txttrainingmemo.getText();
    	dbReportMemo.code = "training1";
    	// savmemoflgcnt must not exceed 10. Only the third flag carries a count. cnt takes the
    	// combo value when that box is ticked and stays 0 otherwise.
    	for (int i = 0; i < savmemoflgcnt; i++) {
    		if (chktrainingmemoflg[i].isSelected()) {
    			wkflg[i] = 1;
    			if (i == 2) {
    				wkcnt = (int)cmbtrainingcnt.getSelectedItem();
    			}
    		}
    	}
    	dbReportMemo.flg01	= wkflg[0];
    	dbReportMemo.flg02	= wkflg[1];
    	dbReportMemo.flg03	= wkflg[2];
    	dbReportMemo.flg04	= wkflg[3];
    	dbReportMemo.flg05	= wkflg[4];
    	dbReportMemo.flg06	= wkflg[5];
    	dbReportMemo.flg07	= wkflg[6];
    	dbReportMemo.flg08	= wkflg[7];
    	dbReportMemo.flg09	= wkflg[8];
    	dbReportMemo.flg10	= wkflg[9];
    	dbReportMemo.cnt	= wkcnt;

    	// A new memo row starts as number 1 with prt and prtdate at 0. The update branch below
    	// keeps the stored no, prt, prtdate and prgname instead.
    	if (wkmode.equals("add")) {
    		dbReportMemo.id		= 0;
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= 1;
    		dbReportMemo.prt	= 0;
    		dbReportMemo.prtdate= 0;
    		dbReportMemo.prgname= "Report1141";
    		dbReportMemo.adddate= nowDate;
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataInsert("Report1121");
    		if (!rtncode) {
    			return	false;
    		}
    	}

    	// データ更新
    	if (wkmode.equals("mdy")) {
    		dbReportMemo.id		= rsReportMemo.getInt("id");
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= rsReportMemo.getInt("no");
    		dbReportMemo.prt	= rsReportMemo.getInt("prt");
    		dbReportMemo.prtdate= rsReportMemo.getInt("prtdate");
    		dbReportMemo.prgname= rsReportMemo.getString("prgname");
    		dbReportMemo.adddate= rsReportMemo.getString("adddate");
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataUpdate("Report1121");
    		if (!rtncode) {
				return	false;
			}
    	}

		return	true;
	}

	/**
	 * Saves the training3 body row and then its memo row, with the same add-or-update rule and
	 * early false return as training1.
	 */
	@SuppressWarnings("resource")
	private boolean updateTraining3(String nowDate) throws SQLException {
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportbodytbl AS reportbody";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training3'";
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1121"); 				// 出精日誌
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "training3";
		// Same mapping as training1, using chktraining3 and hashTraining3ix. savtraining3cnt must
		// not exceed 20 or the length of chktraining3.
		for (int i = 0; i < savtraining3cnt; i++) {
			if (chktraining3[i].isSelected() && hashTraining3ix.containsKey(i)) {
				wkitem[i] = hashTraining3ix.get(i);
			}
		}
		dbReportBody.item01	= wkitem[0];
		dbReportBody.item02	= wkitem[1];
		dbReportBody.item03	= wkitem[2];
		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];
		// The training3 row carries no times or staff, so these are stored as 0.
		dbReportBody.stime	= 0;
		dbReportBody.etime	= 0;
		dbReportBody.staffid1	= 0;
		dbReportBody.staffid2	= 0;
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1121"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1121"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}


		int[]	wkflg = new int[10];
		for(int i = 0; i < 10; i++) {
			wkflg[i] = 0;
		}
		int wkcnt = 0;


    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportmemotbl AS reportmemo";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'training3'";
    	rsReportMemo =  dbReportMemo.readSequential(sqlQuery, "Report1121");
    	if (rsReportMemo == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportMemo.memo = txttrainingmemo.getText();
    	dbReportMemo.code = "training3";
    	for (int i = 0; i < savmemoflgcnt; i++) {
    		if (chktrainingmemoflg[i].isSelected()) {
    			wkflg[i] = 1;
    			if (i == 2) {
    				wkcnt = (int)cmbtrainingcnt.getSelectedItem();
    			}
    		}
    	}
    	dbReportMemo.flg01	= wkflg[0];
    	dbReportMemo.flg02	= wkflg[1];
    	dbReportMemo.flg03	= wkflg[2];
    	dbReportMemo.flg04	= wkflg[3];
    	dbReportMemo.flg05	= wkflg[4];
    	dbReportMemo.flg06	= wkflg[5];
    	dbReportMemo.flg07	= wkflg[6];
    	dbReportMemo.flg08	= wkflg[7];
    	dbReportMemo.flg09	= wkflg[8];
    	dbReportMemo.flg10	= wkflg[9];
    	dbReportMemo.cnt	= wkcnt;

    	if (wkmode.equals("add")) {
    		dbReportMemo.id		= 0;
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= 1;
    		dbReportMemo.prt	= 0;
    		dbReportMemo.prtdate= 0;
    		dbReportMemo.prgname= "Report1141";
    		dbReportMemo.adddate= nowDate;
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataInsert("Report1121");
    		if (!rtncode) {
    			return	false;
    		}
    	}

    	// データ更新
    	if (wkmode.equals("mdy")) {
    		dbReportMemo.id		= rsReportMemo.getInt("id");
    		dbReportMemo.headid	= savheadid;
    		dbReportMemo.no		= rsReportMemo.getInt("no");
    		dbReportMemo.prt	= rsReportMemo.getInt("prt");
    		dbReportMemo.prtdate= rsReportMemo.getInt("prtdate");
    		dbReportMemo.prgname= rsReportMemo.getString("prgname");
    		dbReportMemo.adddate= rsReportMemo.getString("adddate");
    		dbReportMemo.uptdate= nowDate;
    		dbReportMemo.deldate= "";

    		rtncode = dbReportMemo.dataUpdate("Report1121");
    		if (!rtncode) {
				return	false;
			}
    	}
		return	true;
	}

	/**
	 * Saves only the meal body row. No memo row is written for meal.
	 */
	@SuppressWarnings("resource")
	private boolean updateMeal(String nowDate) throws SQLException {
		boolean			rtncode = false;
		String			wkmode = "";
		int[]			wkitem = new int[20];
		for (int i = 0; i < 20; i++) {
			wkitem[i] = 0;
		}

    	// Main and sub meal counts are stored in the stime and etime columns. Integer.parseInt
    	// throws NumberFormatException on empty or non-numeric text, so the method then exits
    	// before any insert or update.
    	sqlQuery = "";
    	sqlQuery += " SELECT";
    	sqlQuery += " *";
    	sqlQuery += " FROM";
    	sqlQuery += " reportbodytbl AS reportbody";
    	sqlQuery += " WHERE";
    	sqlQuery += "     headid = " + savheadid;
    	sqlQuery += " AND code = 'meal'";
    	rsReportBody = dbReportBody.readSequential(sqlQuery, "Report1121"); 				// 出精日誌
    	if (rsReportBody == null) {
    		wkmode = "add";
    	}
    	else {
    		wkmode = "mdy";
    	}

    	dbReportBody.code = "meal";
		// This fills wkitem from the training3 boxes. Slots 0 to 2 are then replaced by the meal
		// flags below, and only item04 to item20 take wkitem values.
		for (int i = 0; i < savtraining3cnt; i++) {
			if (chktraining3[i].isSelected() && hashTraining3ix.containsKey(i)) {
				wkitem[i] = hashTraining3ix.get(i);
			}
		}

		// 給食提供
		dbReportBody.item01	= 0;
		// Stored as 1 when the first meal radio button is selected, otherwise 0.
		if (rdomealflg[0].isSelected()) {
			dbReportBody.item01	= 1;
		}

		// 家族通所
		dbReportBody.item02	= 0;
		// The two family boxes map to item02 and item03, each 1 when ticked and 0 otherwise.
		if (chkmeal[0].isSelected()) {
			dbReportBody.item02	= 1;
		}
		dbReportBody.item03	= 0;
		if (chkmeal[1].isSelected()) {
			dbReportBody.item03	= 1;
		}

		dbReportBody.item04	= wkitem[3];
		dbReportBody.item05	= wkitem[4];
		dbReportBody.item06	= wkitem[5];
		dbReportBody.item07	= wkitem[6];
		dbReportBody.item08	= wkitem[7];
		dbReportBody.item09	= wkitem[8];
		dbReportBody.item10	= wkitem[9];
		dbReportBody.item11	= wkitem[10];
		dbReportBody.item12	= wkitem[11];
		dbReportBody.item13	= wkitem[12];
		dbReportBody.item14	= wkitem[13];
		dbReportBody.item15	= wkitem[14];
		dbReportBody.item16	= wkitem[15];
		dbReportBody.item17	= wkitem[16];
		dbReportBody.item18	= wkitem[17];
		dbReportBody.item19	= wkitem[18];
		dbReportBody.item20	= wkitem[19];

		// 主食
		dbReportBody.stime	= Integer.parseInt(txtmainmeal.getText());

		// 副食
		dbReportBody.etime	= Integer.parseInt(txtsubmeal.getText());

		dbReportBody.staffid1	= 0;
		dbReportBody.staffid2	= 0;
		if (wkmode.equals("add")) {
			dbReportBody.id		= 0;
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= nowDate;
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataInsert("Report1121"); 		// 出精日誌
			if (!rtncode) {
					return	false;
				}
		}

		// データ更新
		if (wkmode.equals("mdy")) {
			dbReportBody.id	= rsReportBody.getInt("id");
			dbReportBody.headid	= savheadid;
			dbReportBody.adddate= rsReportBody.getString("adddate");
			dbReportBody.uptdate= nowDate;
			dbReportBody.deldate= "";

			rtncode = dbReportBody.dataUpdate("Report1121"); 		// 出精日誌
			if (!rtncode) {
				return	false;
			}
		}

		return	true;
	}

}
