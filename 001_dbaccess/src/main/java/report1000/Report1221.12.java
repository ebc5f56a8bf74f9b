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

/**
 * Dialog that saves the activity part of one report, the body row in reportbodytbl and up to five
 * memo rows in reportmemotbl, all keyed by savheadid.
 */
public class Report1221 extends JDialog{
	
	
	private String sqlQuery;

	private JCheckBox[]				chkactivity		= null;
	private JTextField				txtmemo1		= null;
	private JCheckBox[]				chkmemoflg1		= new JCheckBox[10];
	private JComboBox<Integer>		cmbcnt1			= null;
	private JTextField				txtmemo2		= null;
	private JCheckBox[]				chkmemoflg2		= new JCheckBox[10];
	private JComboBox<Integer>		cmbcnt2			= null;
	private JTextField				txtmemo3		= null;
	private JCheckBox[]				chkmemoflg3		= new JCheckBox[10];
	private JComboBox<Integer>		cmbcnt3			= null;
	private JTextField				txtmemo4		= null;
	private JCheckBox[]				chkmemoflg4		= new JCheckBox[10];
	private JComboBox<Integer>		cmbcnt4			= null;
	private JTextField				txtmemo5		= null;
	private JCheckBox[]				chkmemoflg5		= new JCheckBox[10];
	private JComboBox<Integer>		cmbcnt5			= null;

	/**
	 * Static, so every instance of this dialog reads and writes the same head id.
	 */
	private static int				savheadid		= 0;
	private int						savactivitycnt	= 0;
	private int						savmemoflgcnt	= 0;

	private DbReportBody			dbReportBody;
	private DbReportMemo			dbReportMemo;

	private ResultSet				rsReportBody;
	private ResultSet				rsReportMemo;

	/**
	 * Maps a checkbox position to the value stored in that item column; a box that is unchecked or
	 * has no entry leaves its column at 0.
	 */
	private HashMap<Integer,Integer>	hashActivityix	= new HashMap<Integer,Integer>();

	
	/****************************************************************************/
	/* Activityテーブル更新 */
	/****************************************************************************/
	private boolean updateActivity(String nowDate) throws SQLException {
		
		boolean rtncode = false;
		String wkmode = "";
		int i,j;
		int[] wkitem = new int[20];
		for (i = 0; i <20; i++) {wkitem[i] = 0;}

		/** Activity明細データ読み込み **/
		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportbodytbl AS reportbody";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     headid = "+savheadid;
		this.sqlQuery=this.sqlQuery+" AND code = 'activity'";
		rsReportBody = dbReportBody.readSequential(this.sqlQuery, "Report1121");
		// A null result is treated as no existing activity row, so the body is inserted; otherwise
		// the cursor sits on that row and it is updated.
		if (rsReportBody == null) {
			wkmode = "add";
		}
		else {
			wkmode = "mdy";
		}
		
		/** Activity合致項目番号格納 **/
		dbReportBody.code = "activity";
		// savactivitycnt must not exceed 20 or the length of chkactivity, or the indexing throws.
		for(i = 0; i<savactivitycnt; i++) {
			if (chkactivity[i].isSelected()) {
				if(hashActivityix.containsKey(i)) {
					wkitem[i] = hashActivityix.get(i);
				}
			}
		}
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
		// The activity row uses only the item columns, so the time and staff columns are always
		// written as 0.
		dbReportBody.stime = 0;
		dbReportBody.etime = 0;
		dbReportBody.staffid1 = 0;
		dbReportBody.staffid2 = 0;

		if (wkmode.equals("add")) {
			dbReportBody.id = 0;
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = nowDate;
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";
			
			rtncode = dbReportBody.dataInsert("Report1121");
			if (!rtncode) {
				return false;
			}
			
		}
		
		if (wkmode.equals("mdy")) {
			// An update keeps the existing id and original adddate and only moves uptdate forward.
			dbReportBody.id = rsReportBody.getInt("id");
			dbReportBody.headid = savheadid;
			dbReportBody.adddate = rsReportBody.getString("adddate");
			dbReportBody.uptdate = nowDate;
			dbReportBody.deldate = "";

			rtncode = dbReportBody.dataUpdate("Report1121");
			if (!rtncode) {
				return false;
			}

		}
		
		
		/************************************/
		/** Activity用メモエリア処理 **/
		/************************************/
		int[]				wkflg			= new int[10];
		int					wkcnt			= 0;
		int					wkmemoid		= 0;
		int					no				= 0;
		HashMap<Integer,Integer>	hashmemoid		= new HashMap<Integer,Integer>();

		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportmemotbl AS reportmemo";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     headid = "+savheadid;
		this.sqlQuery=this.sqlQuery+" AND code = 'activity'";
		rsReportMemo = dbReportMemo.readSequential(this.sqlQuery, "Report1121");
		i = 0;
		// Stores existing memo ids under keys 0, 1, 2 in the order they are read, so memo field j
		// is paired with the j-th row returned.
		while (rsReportMemo != null) {
			hashmemoid.put(i, rsReportMemo.getInt("id"));
			i++;
			rsReportMemo = dbReportMemo.readNext("Report1121");
		}

		// Each of the five memo fields: no row and text inserts, no row and empty is skipped, a
		// row and text updates, a row and empty deletes.
		for (j = 0; j < 5; j++) {
			for(i=0;i<10;i++) {
				// Flags and count are reset for every field so values from the previous field
				// never carry over.
				wkflg[i] = 0;
			}
			wkcnt = 0;
			wkmode= "";
			dbReportMemo.code = "activity";
			dbReportMemo.memo = "";
			switch(j) {
			case 0:
				// -1 marks a field with no existing row to pair with.
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo1.getText().length()!=0) {
						dbReportMemo.memo = txtmemo1.getText();
						// savmemoflgcnt must be at most 10, the length of wkflg and each checkbox
						// array.
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg1[i].isSelected()) {
								wkflg[i] = 1;
								// The count is taken only when the third flag is ticked; otherwise
								// it stays 0.
								if (i==2) {
									wkcnt = (int)cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo1.getText().length()!=0) {
						dbReportMemo.memo = txtmemo1.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg1[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt1.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						// Re-reads the paired row so the update can copy prt, prtdate, prgname and
						// adddate from it.
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 1:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo2.getText().length()!=0) {
						dbReportMemo.memo = txtmemo2.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg2[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo2.getText().length()!=0) {
						dbReportMemo.memo = txtmemo2.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg2[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt2.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 2:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo3.getText().length()!=0) {
						dbReportMemo.memo = txtmemo3.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg3[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo3.getText().length()!=0) {
						dbReportMemo.memo = txtmemo3.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg3[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt3.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 3:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo4.getText().length()!=0) {
						dbReportMemo.memo = txtmemo4.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg4[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo4.getText().length()!=0) {
						dbReportMemo.memo = txtmemo4.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg4[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt4.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			case 4:
				wkmemoid = hashmemoid.getOrDefault(j, -1);
				if(wkmemoid == -1) {
					if(txtmemo5.getText().length()!=0) {
						dbReportMemo.memo = txtmemo5.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg5[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "add";
					}
					else {
						continue;
					}
				}
				else {
					if(txtmemo5.getText().length()!=0) {
						dbReportMemo.memo = txtmemo5.getText();
						for(i = 0; i<savmemoflgcnt; i++) {
							if(chkmemoflg5[i].isSelected()) {
								wkflg[i] = 1;
								if (i==2) {
									wkcnt = (int)cmbcnt5.getSelectedItem();
								}
							}
						}
						wkmode = "mdy";
						rsReportMemo = getReportMemo(wkmemoid);
					}
					else {
						wkmode = "del";
					}
				}
				break;
			}
			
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
			dbReportMemo.cnt   = wkcnt;

			if (wkmode.equals("add")) {
				// no numbers the memo rows written in this call, 1, 2 and so on; with fields 1 and
				// 3 filled and field 2 empty with no row, they get 1 and 2.
				no = no + 1;
				dbReportMemo.id = 0;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				// A new row records this dialog's name; an update keeps the name already stored.
				dbReportMemo.prgname = "Report1221";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataInsert("Report1121");
				if (!rtncode) {
					return false;
				}

			}

			if (wkmode.equals("mdy")) {
				no = no + 1;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = rsReportMemo.getInt("prt");
				dbReportMemo.prtdate = rsReportMemo.getInt("prtdate");
				dbReportMemo.prgname = rsReportMemo.getString("prgname");
				dbReportMemo.adddate = rsReportMemo.getString("adddate");
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataUpdate("Report1121");
				if (!rtncode) {
					return false;
				}

			}

			if (wkmode.equals("del")) {
				no = no + 1;
				dbReportMemo.id = wkmemoid;
				dbReportMemo.headid = savheadid;
				dbReportMemo.no = no;
				dbReportMemo.prt = 0;
				dbReportMemo.prtdate = 0;
				dbReportMemo.prgname = "";
				dbReportMemo.adddate = nowDate;
				dbReportMemo.uptdate = nowDate;
				dbReportMemo.deldate = "";

				rtncode = dbReportMemo.dataDelete("Report1121");
				if (!rtncode) {
					return false;
				}

			}

			
			
		}
		
		return true;
	
	}

	
	/****************************************************************************/
	/* Memo読み込み */
	/****************************************************************************/
	private ResultSet getReportMemo(int pmemoid) {
		this.sqlQuery="";
		this.sqlQuery=this.sqlQuery+" SELECT";
		this.sqlQuery=this.sqlQuery+" *";
		this.sqlQuery=this.sqlQuery+" FROM";
		this.sqlQuery=this.sqlQuery+" reportmemotbl AS reportmemo";
		this.sqlQuery=this.sqlQuery+" WHERE";
		this.sqlQuery=this.sqlQuery+"     id = "+pmemoid;
		rsReportMemo = dbReportMemo.readSequential(this.sqlQuery, "Report1121");
		return rsReportMemo;
	}
	
	
}
