package report1000;

import connect.CnSQLite;
import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;
import dbaccess.DbReportMemo;
import dbaccess.DbStaff;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import subroutine.LogWrite;
import subroutine.SetDate;

/**
 * Loads the saved report head, body and memo records into the dialog's input controls.
 */
public class Report1221 extends JDialog{
	//グローバル変数
	private String						sqlQuery;				//SQL

	//報告状態情報の内容
	private JTextField					txtdate = null;			//日付
	private JTextField					txteditor = null;		//報告者
	private JTextField					txtname = null;			//利用者名
	private JTextField					txtkana = null;			//利用者カナ名
	private JTextField					txtlevel = null;		//利用者要介護度
	//入浴状態
	private JRadioButton[]				rdobath = new JRadioButton[2];			//入浴状態(有or無)
	private JRadioButton[]				rdobathflg = new JRadioButton[2];		//入浴状態(中止or済み)
	private JRadioButton[]				rdobathstatus = new JRadioButton[3];	//入浴状態(部分or一度or通常)
	//送迎状態
	private JTextField					txtpickupstime = null;	//送迎時間(開始)
	private JTextField					txtpickupetime = null;	//送迎時間(終了)
	private JTextField					txtdivision = null;		//送迎時間(何時間に分けるか)
	private JRadioButton[]				rdopickup = new JRadioButton[3];		//送迎(送迎時間無し)
	private JRadioButton[]				rdonote = new JRadioButton[2];			//連絡帳(有or無)
	//血圧等
	private JTextField					txthblood1 = null;		//高血圧1(朝)
	private JTextField					txtlblood1 = null;		//低血圧1(朝)
	private JTextField					txtwarm1 = null;		//体温1(朝)
	private JTextField					txtpulse1 = null;		//脈拍1(朝)
	private JTextField					txtweight = null;		//体重
	private JTextField					txthblood2 = null;		//高血圧2(夕)
	private JTextField					txtlblood2 = null;		//低血圧2(夕)
	private JTextField					txtwarm2 = null;		//体温2(夕)
	private JTextField					txtpulse2 = null;		//脈拍2(夕)
	//服薬
	private JRadioButton[]				rdokind = new JRadioButton[3];			//服薬状態(朝or夕or朝夕)
	private JCheckBox[]					chktraining1 = null;					//服薬/ﾁｪｯｸﾎﾞｯｸｽ
	private JTextField					txttrainingstime = null;				//服薬(開始)
	private JTextField					txttrainingetime = null;				//服薬(終了)
	private JTextField					txttrainingstaff1 = null;				//服薬(立合者1)
	private int							savtrainingstaffid1 = 0;				//服薬(立合者1id)
	private JTextField					txttrainingstaff2 = null;				//服薬(立合者2)
	private int							savtrainingstaffid2 = 0;				//服薬(立合者2id)
	//静養
	private JCheckBox[]					chktraining3 = null;					//静養/ﾁｪｯｸﾎﾞｯｸｽ
	private JTextField					txttrainingmemo = null;					//静養/ﾒﾓ
	private JCheckBox[]					chktrainingmemoflg = new JCheckBox[10];	//静養/ﾒﾓうち文字があるか(朝昼夕)
	private JRadioButton[]				rdomealflg = new JRadioButton[2];		//食事(無or有)
	private JTextField					txtmainmeal = null;						//主食
	private JTextField					txtsubmeal = null;						//副食
	private JCheckBox[]					chkmeal = new JCheckBox[2];				//食事備考/ﾁｪｯｸﾎﾞｯｸｽ(水分無し,口腔清掃無し)
	private JComboBox<Integer>			cmbtrainingcnt = null;					//静養/入れた回数
	//口腔機能向上
	private JCheckBox[]					chkoralfunction = null;					//口腔機能向上/ﾁｪｯｸﾎﾞｯｸｽ
	private JTextField					txtremark = null;						//口腔機能向上/その他
	private JTextField					txtoralfunctionmemo = null;				//口腔機能向上/ﾒﾓ
	private JCheckBox[]					chkoralfunctionmemoflg = new JCheckBox[10];	//口腔機能向上/ﾒﾓうち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmboralfunctioncnt = null;				//口腔機能向上/入れた回数

	//活動内容(全般)
	private JCheckBox[]					chkactivity = null;				//活動内容/ﾁｪｯｸﾎﾞｯｸｽ
	private JTextField					txtmemo1 = null;				//ﾒﾓ/利用者の様子
	private JCheckBox[]					chkmemoflg1 = new JCheckBox[10];//ﾒﾓ/利用者の様子うち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmbcnt1 = null;					///入れた回数
	private JTextField					txtmemo2 = null;				//ﾒﾓ/こころと体
	private JCheckBox[]					chkmemoflg2 = new JCheckBox[10];//ﾒﾓ/こころと体うち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmbcnt2 = null;					///入れた回数
	private JTextField					txtmemo3 = null;				//ﾒﾓ/家族より
	private JCheckBox[]					chkmemoflg3 = new JCheckBox[10];//ﾒﾓ/家族よりうち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmbcnt3 = null;					///入れた回数
	private JTextField					txtmemo4 = null;				//ﾒﾓ/その他
	private JCheckBox[]					chkmemoflg4 = new JCheckBox[10];//ﾒﾓ/その他うち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmbcnt4 = null;					///入れた回数
	//活動内容(機能訓練)
	private JTextField					txtmemo5 = null;				//ﾒﾓ
	private JCheckBox[]					chkmemoflg5 = new JCheckBox[10];//ﾒﾓうち文字があるか(朝昼夕)
	private JComboBox<Integer>			cmbcnt5 = null;					//入れた回数

	private ButtonGroup					grpbathflg = null;		//入浴(中止or済み)
	private ButtonGroup					grpbathstatus = null;	//入浴(部分or一度or通常)

	//保存値
	private static int					savheadid = 0;			//報告状態情報id
	private static int					saveditorid = 0;		//報告者id
	private static int					savdate = 0;			//日付
	//報告状態情報の読込値
	private int							tbldate = 0;
	private int							tbluserid = 0;
	private int							tblrstflg = 0;
	private int							tbltimesetflg = 0;
	private int							tbllevel = 0;
	private int							tblkind = 0;
	private int							tblhblood1 = 0;
	private int							tbllblood1 = 0;
	private double						tblwarm1 = 0.0;
	private int							tblpulse1 = 0;
	private int							tblvitalflg;
	private int							tblhblood2 = 0;
	private int							tbllblood2 = 0;
	private double						tblwarm2 = 0.0;
	private int							tblpulse2 = 0;
	private double						tblweight = 0.0;
	private int							tblactivityflg = 0;
	private int							tbltraining1 = 0;
	private int							tbltraining2 = 0;
	private int							tbltraining3 = 0;
	private int							tblmeal = 0;
	private int							tbloralfunction = 0;
	private String						tbladddate = "";
	//ﾁｪｯｸﾎﾞｯｸｽ件数
	private int							savtraining1cnt = 0;
	private int							savtraining3cnt = 0;
	private int							savoralfunctioncnt = 0;
	private int							savactivitycnt = 0;
	private int							savmemoflgcnt = 0;
	private String						fmtymd = "";			//年月日(曜日)

	//DB関係
	private CnSQLite					cnSQLite;	//SQLite接続
	private DbReportHeadJoin			dbReportHeadJoin;	//報告状態情報DBｱｸｾｽ
	private DbReportBody				dbReportBody;	//報告状態情報(身体的等の情報)DBｱｸｾｽ
	private DbReportMemo				dbReportMemo;	//報告状態情報(静養等の情報)DBｱｸｾｽ
	private DbStaff						dbStaff;	//職員マスタDBｱｸｾｽ
	private ResultSet					rsReportHeadJoin;	//報告状態情報ResultSet
	private ResultSet					rsReportBody;	//報告状態情報(身体状態等の情報)DBｱｸｾｽ
	private ResultSet					rsReportMemo;	//報告状態情報(静養等の情報)DBｱｸｾｽ
	private ResultSet					rsStaff;	//職員マスタResultSet
	private	LogWrite					logWrite = new LogWrite();	//エラーログ
	private HashMap<Integer,Integer>	hashTraining1id = new HashMap<>();	//htmlID身体状態某ﾁｪｯｸﾎﾞｯｸｽ用index,index
	private HashMap<Integer,Integer>	hashTraining3id = new HashMap<>();	//htmlID静養某ﾁｪｯｸﾎﾞｯｸｽ用index,index

	/**
	 * Fills every input control from one saved report, selected by the static savheadid. Each
	 * section is reset before its rows are read, because body and memo rows exist only for
	 * sections that were recorded; without the reset, checks and text from the report shown before
	 * would remain. The DB handles are closed in the finally block even when a read fails, so on
	 * an exception the controls can be left partly filled.
	 */
	private void setInitial() {
		//DB関係初期化
		try {
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();
			dbReportMemo = new DbReportMemo();
			dbStaff = new DbStaff();

			rsReportHeadJoin = null;
			rsReportBody = null;
			rsReportMemo = null;
			rsStaff = null;

			sqlQuery = "";

			//基本情報表示
			sqlQuery += "WITH";
			sqlQuery += " reporthead AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl";
			sqlQuery += " WHERE";
			// savheadid, saveditorid and savdate are static, so every instance of this dialog
			// shares the values last stored in them.
			sqlQuery += "     id = " + savheadid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			sqlQuery += ",userfixed.sex AS sex";
			sqlQuery += ",userstate.sunbath AS sunbath,userstate.monbath AS monbath,userstate.tuebath AS tuebath,userstate.wedbath AS wedbath";
			sqlQuery += ",userstate.thubath AS thubath,userstate.fribath AS fribath,userstate.satbath AS satbath,userstate.meal AS meal";
			sqlQuery += ",userstate.training1 AS training1,userstate.training2 AS training2,userstate.training3 AS training3";
			sqlQuery += ",userstate.noteflg AS noteflg";
			sqlQuery += ",cntl.stritem01 AS levelname";
			sqlQuery += " FROM";
			sqlQuery += " reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// Only the userstate row whose sdate to edate range contains savdate is joined. If
			// there is none, the userstate columns come back null.
			sqlQuery += " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,"Report1121");
			// readSequential is used as already positioned on the first row, and returns null when
			// nothing matched. No report row means no control is touched.
			if(rsReportHeadJoin != null) {
				// A zero editorid leaves saveditorid at its earlier value, so the editor shown may
				// come from before this load.
				if(rsReportHeadJoin.getInt("editorid") != 0) {
					saveditorid = rsReportHeadJoin.getInt("editorid");
				}
				// The tbl fields keep the raw head values for later use. The controls below read
				// the result set again rather than these fields.
				tbldate		= rsReportHeadJoin.getInt("date");						//日付
				setDate.fmtDate(tbldate);											//日付取得
				fmtymd		= SetDate.fmtymdw;										//年月日(曜日)
				tbluserid	= rsReportHeadJoin.getInt("userid");					//userid
				tblrstflg	= rsReportHeadJoin.getInt("rstflg");					//rstflg
				tbltimesetflg = rsReportHeadJoin.getInt("timesetflg");				//スケジュール送迎時間を使うか
				tbllevel	= rsReportHeadJoin.getInt("level");						//要介護度
				tblkind		= rsReportHeadJoin.getInt("kind");						//身体状態区分
				tblhblood1	= rsReportHeadJoin.getInt("highblood1");				//血圧(血中酸素濃度)高
				tbllblood1	= rsReportHeadJoin.getInt("lowblood1");					//血圧(血中酸素濃度)低
				tblwarm1	= rsReportHeadJoin.getDouble("vitalwarm1");				//体温1
				tblpulse1	= rsReportHeadJoin.getInt("pulse1");					//脈拍数
				tblvitalflg	= rsReportHeadJoin.getInt("vitalflg");					//vitalflg(0=無,1=有)
				tblhblood2	= rsReportHeadJoin.getInt("highblood2");				//血圧(高)2
				tbllblood2	= rsReportHeadJoin.getInt("lowblood2");					//血圧(低)2
				tblwarm2	= rsReportHeadJoin.getDouble("vitalwarm2");				//体温2	
				tblpulse2	= rsReportHeadJoin.getInt("pulse2");					//脈拍数2	
				tblweight	= rsReportHeadJoin.getDouble("weight");					//体重	
				tblactivityflg = rsReportHeadJoin.getInt("activityflg");			//活動内容フラグ(０のみ表示,1以上全て表示)	
				tbltraining1 = rsReportHeadJoin.getInt("training1");					//身体状態 0=無し,1通所,2中止
				tbltraining2 = rsReportHeadJoin.getInt("training2");					//服薬	0=外,1内　,2中止
				tbltraining3 = rsReportHeadJoin.getInt("training3");					//静養	0=無し１有
				tblmeal 	 = rsReportHeadJoin.getInt("meal");						//食事状態0=中止 1=済み
				tbloralfunction = rsReportHeadJoin.getInt("oralcare");				//口腔機能0=無し,1通所,2中止
				tbladddate 	 = rsReportHeadJoin.getString("adddate");				//登録日
				
				txtdate.setText(fmtymd);															//日付
				String wkeditor = "";
				wkeditor = this.getStaff(saveditorid);
				txteditor.setText(wkeditor);															//報告者
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));		//利用者名
				txtkana.setText(rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2"));		//利用者カナ名
				txtlevel.setText(rsReportHeadJoin.getString("levelname"));											//利用者要介護度
				// rdobath is not cleared first, so a bath value other than 0 or 1 keeps whichever
				// button was selected before.
				if(rsReportHeadJoin.getInt("bath") == 1) {
					rdobath[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bath") == 0) {
					rdobath[1].setSelected(true);
				}
				
				// Both groups are cleared first so that an unmapped value leaves no button
				// selected. bathflg maps 2 to index 0 and 1 to index 1. bathstatus maps 2, 1 and 9
				// to indexes 0, 1 and 2.
				grpbathflg.clearSelection();
				if(rsReportHeadJoin.getInt("bathflg") == 2) {
					rdobathflg[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathflg") == 1) {
					rdobathflg[1].setSelected(true);
				}
				grpbathstatus.clearSelection();
				if(rsReportHeadJoin.getInt("bathstatus") == 2) {
					rdobathstatus[0].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathstatus") == 1) {
					rdobathstatus[1].setSelected(true);
				}else if(rsReportHeadJoin.getInt("bathstatus") == 9) {
					rdobathstatus[2].setSelected(true);
				}
				txtpickupstime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("stime")));	//送迎時間から
				txtpickupetime.setText(setTime.minutetotime(rsReportHeadJoin.getInt("etime")));	//～時間まで
				// stime and etime are minutes. Integer division drops the remainder, for example
				// 540 to 960 gives 420 / 60 = 7, shown as a 7 to 8 hour band.
				int wkmin = (rsReportHeadJoin.getInt("etime") - rsReportHeadJoin.getInt("stime")) / 60;
				int wkmax = wkmin + 1;
				String wkdivision = fmthh.format(wkmin) + " \u2212 " + fmthh.format(wkmax) + " 時間";
				// The band is shown only for a level above 2.
				if (rsReportHeadJoin.getInt("level") <= 2) {														//要介護度が、2以下なら非表示
					txtdivision.setText("");
				}else {
					txtdivision.setText(wkdivision);
				}
				// Any pickupflg other than 0 or 1 selects rdopickup[0].
				if(rsReportHeadJoin.getInt("pickupflg") == 0) {		//送迎(送迎時間無し)
					rdopickup[2].setSelected(true);
				}else if(rsReportHeadJoin.getInt("pickupflg") == 1) {//送迎(スケジュール)
					rdopickup[1].setSelected(true);
				}else {	//pickupflg = 2	//送迎(時間指定)
					rdopickup[0].setSelected(true);
				}
				if(rsReportHeadJoin.getInt("noteflg") == 0) {
					rdonote[1].setSelected(true);		//連絡帳無
				}else if(rsReportHeadJoin.getInt("noteflg") == 1) {
					rdonote[0].setSelected(true);		//連絡帳有
				}
				//血圧等
				txthblood1.setText("");			//高血圧1(朝)
				if (rsReportHeadJoin.getInt("highblood1") != 0) {
					txthblood1.setText(fmt1.format(rsReportHeadJoin.getInt("highblood1")));
				}
				txtlblood1.setText("");			//低血圧1(朝)
				if (rsReportHeadJoin.getInt("lowblood1") != 0) {
					txtlblood1.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood1")));
				}
				txtwarm1.setText("");			//体温1(朝)
				if (rsReportHeadJoin.getDouble("vitalwarm1") != 0) {
					txtwarm1.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm1")));
				}
				txtpulse1.setText("");			//脈拍1(朝)
				if (rsReportHeadJoin.getInt("pulse1") != 0) {
					txtpulse1.setText(fmt1.format(rsReportHeadJoin.getInt("pulse1")));
				}
				txtweight.setText("");			//体重
				if (rsReportHeadJoin.getDouble("weight") != 0) {
					txtweight.setText(fmt2.format(rsReportHeadJoin.getDouble("weight")));
				}
				txthblood2.setText("");			//高血圧2(夕)
				if (rsReportHeadJoin.getInt("highblood2") != 0) {
					txthblood2.setText(fmt1.format(rsReportHeadJoin.getInt("highblood2")));
				}
				txtlblood2.setText("");			//低血圧2(夕)
				if (rsReportHeadJoin.getInt("lowblood2") != 0) {
					txtlblood2.setText(fmt1.format(rsReportHeadJoin.getInt("lowblood2")));
				}
				txtwarm2.setText("");			//体温2(夕)
				if (rsReportHeadJoin.getDouble("vitalwarm2") != 0) {
					txtwarm2.setText(fmt2.format(rsReportHeadJoin.getDouble("vitalwarm2")));
				}
				txtpulse2.setText("");			//脈拍2(夕)
				if (rsReportHeadJoin.getInt("pulse2") != 0) {
					txtpulse2.setText(fmt1.format(rsReportHeadJoin.getInt("pulse2")));
				}
				
				//食事の状態
				if (rsReportHeadJoin.getInt("meal") == 1) {		//meal
					rdomealflg[0].setSelected(true);
				}else{
					rdomealflg[1].setSelected(true);
				}
				
				//薬(朝・夕)
				if (rsReportHeadJoin.getInt("training1kind") == 0) {
					rdokind[0].setSelected(true);
				}else if (rsReportHeadJoin.getInt("training1kind") == 1) {
					rdokind[1].setSelected(true);
				}else if (rsReportHeadJoin.getInt("training1kind") == 2) {
					rdokind[2].setSelected(true) ;
				}
				//服薬を初期化
				for (int iz = 0; iz < savtraining1cnt; iz++) {
					chktraining1[iz].setSelected(false);
				}
				txttrainingstime.setText("");				//服薬開始時間
				txttrainingetime.setText("");			//服薬終了時間
				txttrainingstaff1.setText("");			//服薬立合者1
				savtrainingstaffid1 = 0;		//staffid1
				txttrainingstaff2.setText("");			//服薬立合者2
				savtrainingstaffid2 = 0;		//staffid2
				//服薬/服薬所見(char4パック)
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training1'";
				//薬を飲んだ場合のみデータは存在。無ければnull
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1121");
				if (rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savtraining1cnt; iz++) {
						int ix = iz + 1;
						// The names built here must match the table's item01 style column names,
						// the same form used for the meal row below.
						String wkitem = "item" + fmt.format(ix);
						if (hashTraining1id.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashTraining1id.get(rsReportBody.getInt(wkitem));
							chktraining1[wkindex].setSelected(true);
						}
					}
					// The staff ids are kept beside the names so the ids, not the displayed text,
					// are what remain stored for the two attendants.
					txttrainingstime.setText(setTime.minutetotime(rsReportBody.getInt("stime")));	//服薬開始時間
					txttrainingetime.setText(setTime.minutetotime(rsReportBody.getInt("etime")));	//服薬終了時間
					String wkstaff1 = this.getStaff(rsReportBody.getInt("staffid1"));
					String wkstaff2 = this.getStaff(rsReportBody.getInt("staffid2"));
					txttrainingstaff1.setText(wkstaff1);			//服薬立合者1
					savtrainingstaffid1 = rsReportBody.getInt("staffid1");		//staffid1
					txttrainingstaff2.setText(wkstaff2);			//服薬立合者2
					savtrainingstaffid2 = rsReportBody.getInt("staffid2") ;		//staffid2
				}
				//所見は初期化
				//静養/静養所見(char4パック)
				for (int iz = 0; iz < savtraining3cnt; iz++) {
					chktraining3[iz].setSelected(false);
				}
				//静養データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'training3'";
				//静養をした場合のみデータは存在。無ければnull
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1121");
				if (rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savtraining3cnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashTraining3id.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashTraining3id.get(rsReportBody.getInt(wkitem));
							chktraining3[wkindex].setSelected(true);
						}
					}
				}
				//食事/食事項目のチェック初期化
				for (int iz = 0; iz < 2; iz++) {
					chkmeal[iz].setSelected(false);
				}
				txtmainmeal.setText("");		//主食
				txtsubmeal.setText("");			//副食
				//食事用のテーブルを取得
				//報告状態情報idから、情報があるか無いかで判断する。
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'meal'";
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1121");
				// In a meal row, item01 is the meal flag, item02 and item03 drive the two
				// checkboxes, and the stime and etime columns hold the main and side meal values.
				if (rsReportBody != null) {						//食事データは存在
					if (rsReportBody.getInt("item01") == 1) {
						rdomealflg[0].setSelected(true);			//食事あり
					}else {
						rdomealflg[1].setSelected(true);			//食事なし
					}
					//選択された食事種類に応じて、チェックを入れる
					if (rsReportBody.getInt("item02") == 1) {
						chkmeal[0].setSelected(true);
					}else {
						chkmeal[0].setSelected(false);
					}
					if (rsReportBody.getInt("item03") == 1) {
						chkmeal[1].setSelected(true);
					}else {
						chkmeal[1].setSelected(false);
					}
					txtmainmeal.setText(fmt1.format(rsReportBody.getInt("stime")));
					txtsubmeal.setText(fmt1.format(rsReportBody.getInt("etime")));
				}
				
				//口腔機能向上/口腔機能向上所見(char4パック)
				for (int iz = 0; iz < savoralfunctioncnt; iz++) {
					chkoralfunction[iz].setSelected(false);
				}
				// The remark field is cleared and enabled before the read, so it starts empty even
				// when no oralfunction row exists.
				txtremark.setEnabled(true);
				txtremark.setText("");
				//口腔機能向上データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'oralfunction'";
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1121");
				if(rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savoralfunctioncnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashOralfunctionid.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashOralfunctionid.get(rsReportBody.getInt(wkitem));
							chkoralfunction[wkindex].setSelected(true);
							//hashOralfunctionfgが1の場合(index番号)、その他を表示
							if(hashOralfunctionfg.get(iz) == 1) {
								txtremark.setText(rsReportBody.getString("remark"));
								txtremark.setEnabled(true);
							}
						}
					}
				}
				
				//活動内容/活動内容所見(char4パック)
				for (int iz = 0; iz < savactivitycnt; iz++) {
					chkactivity[iz].setSelected(false);
				}
				//活動内容データ取得
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportbodytbl AS reportbody";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + savheadid;
				sqlQuery += " AND code = 'activity'";
				// Activity checks use hashActivityid in the same way. The related memo text comes
				// from reportmemotbl further down.
				rsReportBody = dbReportBody.readSequential(sqlQuery,"Report1121");
				if(rsReportBody != null) {
					//checkを順番にサーチ
					for (int iz = 0; iz < savactivitycnt; iz++) {
						int ix = iz + 1;
						String wkitem = "item" + fmt.format(ix);
						if (hashActivityid.containsKey(rsReportBody.getInt(wkitem)) == true) {
							int wkindex = hashActivityid.get(rsReportBody.getInt(wkitem));
							chkactivity[wkindex].setSelected(true);
						}
					}
				}

				//メモ情報取得
				txttrainingmemo.setText("");		//静養メモ
				txtoralfunctionmemo.setText("");		//口腔機能向上メモ
				txtmemo1.setText("");		//メモ1
				txtmemo2.setText("");		//メモ2
				txtmemo3.setText("");		//メモ3
				txtmemo4.setText("");		//メモ4
				txtmemo5.setText("");		//メモ5
				// Memo flags and counts are reset for all seven memo groups before any memo row is
				// read. Each count box starts at index 0.
				for (int iz = 0; iz < savmemoflgcnt; iz++) {
					chktrainingmemoflg[iz].setSelected(false);
					chkoralfunctionmemoflg[iz].setSelected(false);
					chkmemoflg1[iz].setSelected(false);
					chkmemoflg2[iz].setSelected(false);
					chkmemoflg3[iz].setSelected(false);
					chkmemoflg4[iz].setSelected(false);
					chkmemoflg5[iz].setSelected(false);
				}
				cmbtrainingcnt.setSelectedIndex(0);		//静養:回数
				cmboralfunctioncnt.setSelectedIndex(0);	//口腔機能向上:回数
				cmbcnt1.setSelectedIndex(0);			//メモ1:回数
				cmbcnt2.setSelectedIndex(0);			//メモ2:回数
				cmbcnt3.setSelectedIndex(0);			//メモ3:回数
				cmbcnt4.setSelectedIndex(0);			//メモ4:回数
				cmbcnt5.setSelectedIndex(0);			//メモ5:回数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				// The id read back here is the same as savheadid, because the head query filtered
				// on it.
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				// training1 and training3 memos share txttrainingmemo, and only the first row
				// returned is read.
				sqlQuery += " AND (code = 'training1' OR code = 'training3')";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1121");
				if(rsReportMemo != null) {
					txttrainingmemo.setText(rsReportMemo.getString("memo"));			//静養メモ
					//checkを順番にサーチ
					for (int iz = 0; iz < savmemoflgcnt; iz++) {
						int ix = iz + 1;
						// The flg columns are read by position. The third flag (iz == 2) also
						// shows or hides its count box.
						String wkflg = "flg" + fmt.format(ix);
						if (rsReportMemo.getInt(wkflg) == 0) {
							chktrainingmemoflg[iz].setSelected(false);
							//静養:回数
							if(iz == 2) {
								cmbtrainingcnt.setVisible(false);
							}
						}else {
							chktrainingmemoflg[iz].setSelected(true);
							//静養:回数
							if(iz == 2) {
								cmbtrainingcnt.setVisible(true);
								// cnt is restored only when that third flag is set. In a
								// non-editable JComboBox, a value missing from the list leaves the
								// selection as it was.
								cmbtrainingcnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}

				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'oralfunction'";
				// Same flag and count handling as the training memo, applied to the oral function
				// controls.
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1121");
				if(rsReportMemo != null) {
					txtoralfunctionmemo.setText(rsReportMemo.getString("memo"));			//口腔機能向上メモ
					//checkを順番にサーチ
					for (int iz = 0; iz < savmemoflgcnt; iz++) {
						int ix = iz + 1;
						String wkflg = "flg" + fmt.format(ix);
						if (rsReportMemo.getInt(wkflg) == 0) {
							chkoralfunctionmemoflg[iz].setSelected(false);
							//口腔機能向上:回数
							if(iz == 2) {
								cmboralfunctioncnt.setVisible(false);
							}
						}else {
							chkoralfunctionmemoflg[iz].setSelected(true);
							//口腔機能向上:回数
							if(iz == 2) {
								cmboralfunctioncnt.setVisible(true);
								cmboralfunctioncnt.setSelectedItem(rsReportMemo.getInt("cnt"));
							}
						}
					}
				}

				//メモ1～5
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " reportmemotbl AS reportmemo";
				sqlQuery += " WHERE";
				sqlQuery += "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery += " AND code = 'activity'";
				// Ordered by no, so the memo rows fill txtmemo1 to txtmemo5 in a stable order.
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				rsReportMemo = dbReportMemo.readSequential(sqlQuery,"Report1121");
				int ix = 0;
				//画面に反映するのは先頭5件まで
				while(rsReportMemo != null) {
					switch(ix) {
					case 0:		//1件目txtmemo1へ反映
						txtmemo1.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg1[iz].setSelected(false);
								//メモ1:回数
								if(iz == 2) {
									cmbcnt1.setVisible(false);
								}
							}else {
								chkmemoflg1[iz].setSelected(true);
								//メモ1:回数
								if(iz == 2) {
									cmbcnt1.setVisible(true);
									cmbcnt1.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 1:		//2件目txtmemo2へ反映
						txtmemo2.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg2[iz].setSelected(false);
								//メモ2:回数
								if(iz == 2) {
									cmbcnt2.setVisible(false);
								}
							}else {
								chkmemoflg2[iz].setSelected(true);
								//メモ2:回数
								if(iz == 2) {
									cmbcnt2.setVisible(true);
									cmbcnt2.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 2:		//3件目txtmemo3へ反映
						txtmemo3.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg3[iz].setSelected(false);
								//メモ3:回数
								if(iz == 2) {
									cmbcnt3.setVisible(false);
								}
							}else {
								chkmemoflg3[iz].setSelected(true);
								//メモ3:回数
								if(iz == 2) {
									cmbcnt3.setVisible(true);
									cmbcnt3.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 3:		//4件目txtmemo4へ反映
						txtmemo4.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg4[iz].setSelected(false);
								//メモ4:回数
								if(iz == 2) {
									cmbcnt4.setVisible(false);
								}
							}else {
								chkmemoflg4[iz].setSelected(true);
								//メモ4:回数
								if(iz == 2) {
									cmbcnt4.setVisible(true);
									cmbcnt4.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					case 4:		//5件目txtmemo5へ反映
						txtmemo5.setText(rsReportMemo.getString("memo"));
						//checkを順番にサーチ
						for (int iz = 0; iz < savmemoflgcnt; iz++) {
							int iw = iz + 1;
							String wkflg = "flg" + fmt.format(iw);
							if (rsReportMemo.getInt(wkflg) == 0) {
								chkmemoflg5[iz].setSelected(false);
								//メモ5:回数
								if(iz == 2) {
									cmbcnt5.setVisible(false);
								}
							}else {
								chkmemoflg5[iz].setSelected(true);
								//メモ5:回数
								if(iz == 2) {
									cmbcnt5.setVisible(true);
									cmbcnt5.setSelectedItem(rsReportMemo.getInt("cnt"));
								}
							}
						}
						break;
					}
					// ix counts rows read, which is why it moves on to the next memo field
					// whatever the row held.
					ix += 1;
					//次の行を取得
					rsReportMemo = dbReportMemo.readNext("Report1121");
				}
			}
		}catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line records only the first stack frame's line number and the exception,
			// under the Report1121 tag.
			String strLog = "Report1121=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}finally {
			dbReportHeadJoin.closeDB("Report1121");
			dbReportBody.closeDB("Report1121");
			dbReportMemo.closeDB("Report1121");
			dbStaff.closeDB("Report1121");
			cnSQLite.closeCN();
		}
	}
}
