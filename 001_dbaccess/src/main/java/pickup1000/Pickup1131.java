/*
 * Modal Swing dialog for one vehicle's pickup schedule on one date, in up to three runs (便) of up
 * to ten riders each. For each rider it lets the operator mark same-day absence, change the time
 * and flag non-standard service, then saves everything in one SQLite transaction. The constructor
 * adopts the caller's 3×10 tables, setItem builds the rows from them, and the widget listeners
 * write each edit straight back into those tables. The update button calls pickupUpdate. That
 * method removes absent riders' pickup rows and case records, writes times and flags, rebuilds the
 * schedule with the fixed or variable rule chosen by savkubun, and then commits or rolls back.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCarsJoin;
import dbaccess.DbCntl;
import dbaccess.DbPickup;
import dbaccess.DbPickupBody;
import dbaccess.DbPickupHead;
import dbaccess.DbPickupJoin;
import dbaccess.DbReportHead;
import dbaccess.DbTransfer;
import dbaccess.DbUserFixed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.LogWrite;
import subroutine.PickupSendSetFix;
import subroutine.PickupSendSetVar;
import subroutine.SetTime;
import subroutine.TimeCalc;
import subroutine.TimePicker;

/**********************************************************************/
/**  名称)    送迎表（変更）画面                                      **/
/**  型式)    Javaアプリケーション                                    **/
/**  機能)    送迎表の休み・時間・標準外を設定する                    **/
/**********************************************************************/

public class Pickup1131 extends JDialog {    //  @jve:decl-index=0:visual-constraint="10,5"

	private static final long serialVersionUID = 1L;

/****************************/
/**  画面項目定義          **/
/****************************/

	private final String programname = "Pickup1130";

	public JFrame frame = null;
	private JDialog jDialog = null;  //  @jve:decl-index=0:visual-constraint="10,142"
	private JPanel jPanel = null;
	/**
	 * Shared query text for every database method. Each builder resets it to "" before appending,
	 * so building a DELETE or UPDATE inside a read loop overwrites the SELECT text after that
	 * SELECT has already been sent.
	 */
	private String sqlQuery = "";

	private JButton btnend = null;
	private JButton btnupt = null;

	private JTextField txtcarname = null;
	/**
	 * One run-label field and one run-time field per run; index 0..2 is 1便..3便.
	 */
	private JTextField[] txtpickup   = new JTextField[3];
	private JTextField[] txttimeall  = new JTextField[3];
	/**
	 * Per-rider widgets indexed [run][slot]. Slot i of run r is created only when i is below that
	 * run's count (cnt1..cnt3), so later slots stay null.
	 */
	private JTextField[][] txtname   = new JTextField[3][10];
	private JCheckBox[][] chkrest    = new JCheckBox[3][10];
	private JTextField[][] txttimepart = new JTextField[3][10];
	private JCheckBox[][] chkserv    = new JCheckBox[3][10];
		    
	private JLabel lbltitle1 = null;
	private JLabel lbltitle2 = null;
	private JLabel lbltitle3 = null;
	private JLabel lbltitle4 = null;
	private JLabel lbltitle5 = null;
	private JLabel lbltitle6 = null;

	private JLabel lblmsg = null;

/****************************/
/**  返送パラメタエリア    **/
/****************************/
	public static boolean swOk = false;
	public static String wkname = "";
	public static int[][] wktime = new int[3][10];

	/**
	 * Control setting read by getCntl; pickupUpdate rebuilds with the fixed rule when it is 1 and
	 * with the variable rule otherwise.
	 */
	private int savkubun = 0;
	/**
	 * Rider counts per run: the number of non-zero user ids in tbluserid[0..2]. setItem and
	 * setGroup both loop 0..count-1, so they touch exactly the widgets that were created.
	 */
	private int cnt1 = 0;
	private int cnt2 = 0;
	private int cnt3 = 0;

/****************************/
/**  共通情報              **/
/****************************/

	private int tbldate = 0;
	/**
	 * Working tables indexed [run][slot]. A 0 in tblbodyid or tbluserid marks an empty slot.
	 * tblrest and tblserv hold 0 or 1, and tbltimepart holds minutes, e.g. 08:05 is 485.
	 */
	private String[][] tblcarname = new String[3][10];
	private int[][] tblbodyid = new int[3][10];
	private int[][] tbluserid = new int[3][10];
	private int[][] tblrest = new int[3][10];
	private int[][] tbltimepart = new int[3][10];
	private int[][] tblserv = new int[3][10];

/****************************/
/**  データベース関連      **/
/****************************/
	private CnSQLite cnSQLite;

	/**
	 * Database helpers are created fresh inside each operation and closed in its finally block;
	 * nothing stays open between calls.
	 */
	private DbCntl dbCntl;
	private DbUserFixed dbUserFixed;
	private DbPickupJoin dbPickupJoin;
	private DbPickupHead dbPickupHead;
	private DbPickupBody dbPickupBody;
	private DbReportHead dbReportHead;
	private DbPickup dbPickup;
	private DbCancel dbCancel;
	private DbTransfer dbTransfer;
	private DbCarsJoin dbCarsJoin;

	private ResultSet rsUserFixed;
	private ResultSet rsPickup;
	private ResultSet rsReportHead;

/****************************/
/**  共通クラス            **/
/****************************/
	private LogWrite logWrite = new LogWrite();
	private PickupSendSetFix pickupSendSetFix = new PickupSendSetFix();
	private PickupSendSetVar pickupSendSetVar = new PickupSendSetVar();
	private TimeCalc timeCalc = new TimeCalc();
	/**
	 * Two-digit padding for picker results, e.g. 7 becomes "07".
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private SetTime setTime = new SetTime();


/****************************/
/**  コンストラクタ        **/
/****************************/

	public Pickup1131(JDialog d,
					 String title,
					 boolean model,
					 int lnkdate,
					 String[][] lnkcarname,
					 int[][] lnkbodyid,
					 int[][] lnkuserid,
					 int[][] lnkrest,
					 int[][] lnktime,
					 int[][] lnkserv){
		// The model flag decides whether the dialog is modal; when it is, setVisible(true) below
		// blocks the caller until the dialog is hidden.
		super(d,title,model);

		// These assignments share the caller's arrays instead of copying them, so every listener
		// edit to tblrest, tbltimepart or tblserv is also visible to the caller after the dialog
		// closes.
		tbldate = lnkdate;
		tblcarname = lnkcarname;
		tblbodyid = lnkbodyid;
		tbluserid = lnkuserid;
		tblrest = lnkrest;
		tbltimepart = lnktime;
		tblserv = lnkserv;

		// The panel must exist before setItem, which adds every widget into jPanel.
		this.add(getJPanel(),null);
		setItem();
		// setGroup dereferences btnupt, chkrest and the other widgets, so it must run after
		// setItem has created them.
		setGroup("ent");
		this.setVisible(true);
	}

/***********************/
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(240, 240));
			// With a null layout, each widget is placed only by its setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
/***********************/
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(340, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e){
					// Only hides the dialog; nothing is saved here, and edits already written into
					// the shared tables remain there.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
/***********************/
	private JButton getBtnupt(final int line) {
		if (btnupt == null) {
			btnupt = new JButton();
			int posy = 70 + (line - 1) * 25;
			btnupt.setBounds(340, posy, 80, 30);
			btnupt.setText("更新");
			btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean rtncode = false;
					// pickupUpdate reports its own step failures and rolls back; here a false
					// result only adds a general message and returns, leaving the entry mode
					// active so the save can be retried.
					rtncode = pickupUpdate();	// 送迎表スケジュール
					if(!rtncode){
						String msg = "送迎表の送り時間の" + CommonArea.crlf +
									 "更新に失敗しました。";
				    	JOptionPane.showMessageDialog(
			    			      null,
			    			      msg,"確認",
			    			      JOptionPane.ERROR_MESSAGE);
						return;
					}
					// 画面表示＆制御(更新)
					lblmsg.setText("更新しました。");
					// Switching to return mode disables the update button, so the committed
					// changes cannot be sent a second time from this dialog.
					setGroup("rtn");
				}
			});
		}
		return btnupt;
	}
/***********************/
	private JTextField getTxtcarname() {
		if (txtcarname == null) {
			txtcarname = new JTextField();
			// Read-only, borderless field showing the car name that setItem takes from
			// tblcarname[0][0].
			txtcarname.setBounds(20, 25, 119, 24);
			txtcarname.setBackground(new Color(240, 255, 240));
			txtcarname.setBorder(null);
			txtcarname.setEditable(false);
			txtcarname.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtcarname;
	}
/***********************/
	private JTextField getTxtpickup(final int line,final int ix) {
		if (txtpickup[ix] == null) {
			txtpickup[ix] = new JTextField();
			int posy = 70 + (line - 1) * 25;
			txtpickup[ix].setBounds(20, posy, 49, 24);
			txtpickup[ix].setBackground(new Color(255, 255, 240));
			txtpickup[ix].setEditable(false);
			txtpickup[ix].setHorizontalAlignment(JTextField.CENTER);
		}
		return txtpickup[ix];
	}
/***********************/
	private JTextField getTxttimeall(final int line,final int ix) {
		if (txttimeall[ix] == null) {
			txttimeall[ix] = new JTextField();
			int posy = 70 + (line - 1) * 25;
			txttimeall[ix].setBounds(70, posy, 59, 24);
			txttimeall[ix].setFocusable(false);
			txttimeall[ix].setHorizontalAlignment(JTextField.CENTER);
			txttimeall[ix].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e){
					int wktime = 0;
					// The picker opens only when the run time has text; setItem always fills it
					// for a run that has at least one rider.
					if(!txttimeall[ix].getText().equals("")){
						// The displayed HH:MM text is converted to minutes by SetTime and passed
						// to TimePicker as its starting value.
						wktime = setTime.timetominute(txttimeall[ix].getText());
						new TimePicker(
								jDialog,
								"迎え時間",
								true,
								wktime);
						// The answer is read from TimePicker's static fields after the modal
						// picker returns; swTime false leaves every value unchanged.
						if(TimePicker.swTime){
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							// E.g. hour 8 and minute 5 give "08:05" on screen and 8*60+5=485 in
							// the tables.
							String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
							txttimeall[ix].setText(wrktime);
							wktime = anshh * 60 + ansmm;
							// The run time is copied to every slot with a non-zero body id,
							// including slots marked absent, and overwrites any per-rider times
							// already chosen in that run.
							for(int i = 0 ; i < 10 ; i++){
								if(tblbodyid[ix][i] != 0){
									tbltimepart[ix][i] = wktime;
									txttimepart[ix][i].setText(setTime.minutetotime(wktime));
								}
							}
						}
					}
				}
			});
		}
		return txttimeall[ix];
	}
/***********************/
	private JTextField getTxtname(final int line,final int ix1,final int ix2) {
		if (txtname[ix1][ix2] == null) {
			txtname[ix1][ix2] = new JTextField();
			int posy = 70 + (line - 1) * 25;
			txtname[ix1][ix2].setBounds(140, posy, 119, 24);
			txtname[ix1][ix2].setBackground(new Color(255, 255, 240));
			txtname[ix1][ix2].setEditable(false);
			txtname[ix1][ix2].setHorizontalAlignment(JTextField.LEFT);
		}
		return txtname[ix1][ix2];
	}
/***********************/
	private JCheckBox getChkrest(final int line,final int ix1,final int ix2) {
		if (chkrest[ix1][ix2] == null) {
			chkrest[ix1][ix2] = new JCheckBox();
			int posy = 70 + (line - 1) * 25;
			chkrest[ix1][ix2].setBounds(260, posy, 49, 24);
			chkrest[ix1][ix2].setBackground(new Color(255, 255, 240));
			chkrest[ix1][ix2].setFocusable(false);
			chkrest[ix1][ix2].setBorderPainted(true);
			chkrest[ix1][ix2].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkrest[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			chkrest[ix1][ix2].addActionListener(new java.awt.event.ActionListener() {
			        public void actionPerformed(ActionEvent eventAction){
			        	// Checking absence sets tblrest to 1, which makes pickupUpdate delete that
			        	// rider's pickup rows and case records for the day. Disabling the time
			        	// field also stops its picker from opening, because that handler checks
			        	// isEnabled.
			        	if(chkrest[ix1][ix2].isSelected()){
			        		tblrest[ix1][ix2] = 1;
			        		txttimepart[ix1][ix2].setEnabled(false);
			        		chkserv[ix1][ix2].setEnabled(false);
			        	}else{
			        		// Unchecking restores 0 and re-enables the rider's time field and
			        		// service box.
			        		tblrest[ix1][ix2] = 0;
			        		txttimepart[ix1][ix2].setEnabled(true);
			        		chkserv[ix1][ix2].setEnabled(true);
			        	}
			        }
			        });
		}
		return chkrest[ix1][ix2];
	}
/***********************/
	private JTextField getTxttimepart(final int line,final int ix1,final int ix2) {
		if (txttimepart[ix1][ix2] == null) {
			txttimepart[ix1][ix2] = new JTextField();
			int posy = 70 + (line - 1) * 25;
			txttimepart[ix1][ix2].setBounds(310, posy, 59, 24);
			txttimepart[ix1][ix2].setBackground(new Color(255, 255, 240));
			txttimepart[ix1][ix2].setFocusable(false);
			txttimepart[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			txttimepart[ix1][ix2].addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e){
					int wktime = 0;
					// The current text is converted before the enabled check, so it is parsed even
					// when the picker will not open.
					wktime = setTime.timetominute(txttimepart[ix1][ix2].getText());
					// The field is disabled while the rider is marked absent; the click is then
					// ignored.
					if(txttimepart[ix1][ix2].isEnabled()){
						new TimePicker(
								jDialog,
								"迎え時間",
								true,
								wktime);
						if(TimePicker.swTime){
							int anshh = TimePicker.savhh;
							int ansmm = TimePicker.savmm;
							String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
							txttimepart[ix1][ix2].setText(wrktime);
							wktime = anshh * 60 + ansmm;
							// Only this rider's slot changes; the run time field above keeps its
							// value.
							tbltimepart[ix1][ix2] = wktime;
						}
					}
				}
			});
		}
		return txttimepart[ix1][ix2];
	}
/***********************/
	private JCheckBox getChkserv(final int line,final int ix1,final int ix2) {
		if (chkserv[ix1][ix2] == null) {
			chkserv[ix1][ix2] = new JCheckBox();
			int posy = 70 + (line - 1) * 25;
			chkserv[ix1][ix2].setBounds(370, posy, 49, 24);
			chkserv[ix1][ix2].setBackground(new Color(255, 255, 240));
			chkserv[ix1][ix2].setFocusable(false);
			chkserv[ix1][ix2].setBorderPainted(true);
			chkserv[ix1][ix2].setBorder(new LineBorder(new Color(100, 100, 100)));
			chkserv[ix1][ix2].setHorizontalAlignment(JTextField.CENTER);
			chkserv[ix1][ix2].addActionListener(new java.awt.event.ActionListener() {
			        public void actionPerformed(ActionEvent eventAction){
			        	// The 0 or 1 stored here is written to the serv column by
			        	// updatePickupBody.
			        	if(chkserv[ix1][ix2].isSelected()){
			        		tblserv[ix1][ix2] = 1;
			        	}else{
			        		tblserv[ix1][ix2] = 0;
			        	}
			        }
			        });
		}
		return chkserv[ix1][ix2];
	}
/***********************/
	private JLabel getLbltitle1() {
		if (lbltitle1 == null) {
			lbltitle1 = new JLabel();
			// Header row at y=50. Its x positions 20, 70, 140, 260, 310 and 370 match the columns
			// of the row widgets below, so a moved column needs both its header and its widget
			// getter changed.
			lbltitle1.setBounds(20, 50, 49, 19);
			lbltitle1.setBackground(new Color(230, 230, 230));
			lbltitle1.setOpaque(true);
			lbltitle1.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle1.setHorizontalAlignment(JLabel.CENTER);
			lbltitle1.setText("便");
		}
		return lbltitle1;
	}
/***********************/
	private JLabel getLbltitle2() {
		if (lbltitle2 == null) {
			lbltitle2 = new JLabel();
			lbltitle2.setBounds(70, 50, 59, 19);
			lbltitle2.setBackground(new Color(230, 230, 230));
			lbltitle2.setOpaque(true);
			lbltitle2.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle2.setHorizontalAlignment(JLabel.CENTER);
			lbltitle2.setText("時間");
		}
		return lbltitle2;
	}
/***********************/
	private JLabel getLbltitle3() {
		if (lbltitle3 == null) {
			lbltitle3 = new JLabel();
			lbltitle3.setBounds(140, 50, 119, 19);
			lbltitle3.setBackground(new Color(230, 230, 230));
			lbltitle3.setOpaque(true);
			lbltitle3.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle3.setHorizontalAlignment(JLabel.CENTER);
			lbltitle3.setText("利用者");
		}
		return lbltitle3;
	}
/***********************/
	private JLabel getLbltitle4() {
		if (lbltitle4 == null) {
			lbltitle4 = new JLabel();
			lbltitle4.setBounds(260, 50, 49, 19);
			lbltitle4.setBackground(new Color(230, 230, 230));
			lbltitle4.setOpaque(true);
			lbltitle4.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle4.setHorizontalAlignment(JLabel.CENTER);
			lbltitle4.setText("休み");
		}
		return lbltitle4;
	}
/***********************/
	private JLabel getLbltitle5() {
		if (lbltitle5 == null) {
			lbltitle5 = new JLabel();
			lbltitle5.setBounds(310, 50, 59, 19);
			lbltitle5.setBackground(new Color(230, 230, 230));
			lbltitle5.setOpaque(true);
			lbltitle5.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle5.setHorizontalAlignment(JLabel.CENTER);
			lbltitle5.setText("時間");
		}
		return lbltitle5;
	}
/***********************/
	private JLabel getLbltitle6() {
		if (lbltitle6 == null) {
			lbltitle6 = new JLabel();
			lbltitle6.setBounds(370, 50, 49, 19);
			lbltitle6.setBackground(new Color(230, 230, 230));
			lbltitle6.setOpaque(true);
			lbltitle6.setBorder(new LineBorder(new Color(100, 100, 100)));
			lbltitle6.setHorizontalAlignment(JLabel.CENTER);
			lbltitle6.setText("標準外");
		}
		return lbltitle6;
	}
/***********************/
	private JLabel getLblmsg(final int line) {
		if (lblmsg == null) {
			lblmsg = new JLabel();
			int posy = 70 + (line - 1) * 25;
			// Placed on the row just after the last rider; pickupUpdate and the update button
			// write their results here.
			lblmsg.setBounds(20, posy, 300, 19);
			lblmsg.setOpaque(false);
			lblmsg.setHorizontalAlignment(JLabel.LEFT);
			lblmsg.setForeground(Color.red);
			lblmsg.setText("");
		}
		return lblmsg;
	}

/***********************/
	private void setItem(){
		int line = 0;
		
		// Reads savkubun first; pickupUpdate later depends on it.
		getCntl();

		// Counts occupied slots per run. Rows are then built for indices 0..count-1, so a run
		// whose user ids are {5,0,7} gives count 2 and shows slots 0 and 1.
		for(int i = 0 ; i < 10 ; i++){
			if(tbluserid[0][i] != 0){
				cnt1 ++;
			}
		}

	    for(int i = 0 ; i < 10 ; i++){
	        if(tbluserid[1][i] != 0){
	        	cnt2 ++;
	        }
	    }

	    for(int i = 0 ; i < 10 ; i++){
	        if(tbluserid[2][i] != 0){
	        	cnt3 ++;
	        }
	    }

	    jPanel.add(getBtnend(),null);
	    
		jPanel.add(getTxtcarname(),null);
	    txtcarname.setText(tblcarname[0][0]);

	    jPanel.add(getLbltitle1(),null);
		jPanel.add(getLbltitle2(),null);
		jPanel.add(getLbltitle3(),null);
		jPanel.add(getLbltitle4(),null);
		jPanel.add(getLbltitle5(),null);
		jPanel.add(getLbltitle6(),null);
		
		// ★★★情報設定★★★
		line = 1;
		for(int i = 0 ; i < cnt1 ; i++){
			// The run label and run time appear once per run, on its first row, and the run time
			// is taken from the first rider's time.
			if( i == 0 ){
				jPanel.add(getTxtpickup(line,0),null);
				txtpickup[0].setText("１便");
				jPanel.add(getTxttimeall(line,0),null);
				txttimeall[0].setText(setTime.minutetotime(tbltimepart[0][i]));
			}
			jPanel.add(getTxtname(line,0,i),null);
			// Each rider's name costs a separate connection and query through getUsername; an
			// unknown id shows as an empty name.
			txtname[0][i].setText(getUsername(tbluserid[0][i]));
			jPanel.add(getChkrest(line,0,i),null);
			jPanel.add(getTxttimepart(line,0,i),null);
			txttimepart[0][i].setText(setTime.minutetotime(tbltimepart[0][i]));
			jPanel.add(getChkserv(line,0,i),null);
			// The service box is initialised from tblserv so that an unchanged box saves the same
			// value back.
			if(tblserv[0][i] == 0){
				chkserv[0][i].setSelected(false);
			}else{
				chkserv[0][i].setSelected(true);
			}
			line ++;
		}
		for(int i = 0 ; i < cnt2 ; i++){
			if( i == 0 ){
				jPanel.add(getTxtpickup(line,1),null);
				txtpickup[1].setText("２便");
				jPanel.add(getTxttimeall(line,1),null);
				txttimeall[1].setText(setTime.minutetotime(tbltimepart[1][i]));
			}
			jPanel.add(getTxtname(line,1,i),null);
			txtname[1][i].setText(getUsername(tbluserid[1][i]));
			jPanel.add(getChkrest(line,1,i),null);
			jPanel.add(getTxttimepart(line,1,i),null);
			txttimepart[1][i].setText(setTime.minutetotime(tbltimepart[1][i]));
			jPanel.add(getChkserv(line,1,i),null);
			if(tblserv[1][i] == 0){
				chkserv[1][i].setSelected(false);
			}else{
				chkserv[1][i].setSelected(true);
			}
			line ++;
		}
		for(int i = 0 ; i < cnt3 ; i++){
			if( i == 0 ){
				jPanel.add(getTxtpickup(line,2),null);
				txtpickup[2].setText("３便");
				jPanel.add(getTxttimeall(line,2),null);
				txttimeall[2].setText(setTime.minutetotime(tbltimepart[2][i]));
			}
			jPanel.add(getTxtname(line,2,i),null);
			txtname[2][i].setText(getUsername(tbluserid[2][i]));
			jPanel.add(getChkrest(line,2,i),null);
			jPanel.add(getTxttimepart(line,2,i),null);
			txttimepart[2][i].setText(setTime.minutetotime(tbltimepart[2][i]));
			jPanel.add(getChkserv(line,2,i),null);
			if(tblserv[2][i] == 0){
				chkserv[2][i].setSelected(false);
			}else{
				chkserv[2][i].setSelected(true);
			}
			line ++;
		}
		// Message label on the next free row, update button one row below it, then two rows of
		// margin.
		jPanel.add(getLblmsg(line),null);
		line ++;
		jPanel.add(getBtnupt(line),null);
		line ++;
		line ++;
		int posy = 90 + (line - 1) * 25;
	    this.setSize(450, posy + 10);
	    this.setLocationRelativeTo(null);
	}

/****************************/
/**  処理２）制御情報取得  **/
/****************************/
	private void getCntl(){

		// Opens its own connection only to read the control time settings; savkubun is the only
		// value kept, and both handles are closed before returning.
		cnSQLite =new CnSQLite();
		dbCntl = new DbCntl();

		TimeCalc.DtCntlTime dtCntlTime = 
				timeCalc.getCntlTime(
						cnSQLite,
						dbCntl);

		savkubun = dtCntlTime.getSavkubun();

		dbCntl.closeDB(programname);
		cnSQLite.closeCN();

	}

/****************************/
/**  処理３）利用者取得    **/
/****************************/
	private String getUsername(final int puserid){
		// Returns "" when no row is found or when any exception occurs, so the screen still
		// builds.
		String rtnname = "";
		try{
			cnSQLite =new CnSQLite();
			dbUserFixed = new DbUserFixed();
			rsUserFixed = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2";
			sqlQuery += " FROM";
			sqlQuery += " userfixedtbl AS userfixed";
			sqlQuery += " WHERE";
			sqlQuery += "     id = " + puserid;
			rsUserFixed = dbUserFixed.readSequential(sqlQuery,programname);
			// A null result set means no matching row, and the name stays empty.
			if(rsUserFixed != null){
				// The two name parts are joined with one space.
				rtnname = rsUserFixed.getString("name1") + " "
							+ rsUserFixed.getString("name2");
			}
			return rtnname;
            
        } catch ( Exception e ) {
    		StackTraceElement[] st = e.getStackTrace();
    		// The log line has the form programname=line ExceptionClass: message, with the line
    		// taken from the top stack frame.
    		String strLog = programname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
			return rtnname;
        } finally {
            // Runs on every path, including after the returns above.
            dbUserFixed.closeDB(programname);
            cnSQLite.closeCN();
        }
		
	}

/****************************/
/**  処理３）グループ設定  **/
/****************************/
	private void setGroup(final String lnkgrp){

		//	モード：登録時
		if (lnkgrp.equals("ent")) {
			// Entry mode: both buttons enabled and all rider controls focusable. Any group string
			// other than "ent" or "rtn" changes nothing.
			btnend.setEnabled(true);
			btnupt.setEnabled(true);
			txtcarname.setFocusable(false);
			for(int i = 0 ; i < cnt1 ; i++){
				if( i == 0 ){
					txttimeall[0].setFocusable(true);
				}
				chkrest[0][i].setFocusable(true);
				txttimepart[0][i].setFocusable(true);
				chkserv[0][i].setFocusable(true);
			}
			for(int i = 0 ; i < cnt2 ; i++){
				if( i == 0 ){
					txttimeall[1].setFocusable(true);
				}
				chkrest[1][i].setFocusable(true);
				txttimepart[1][i].setFocusable(true);
				chkserv[1][i].setFocusable(true);
			}
			for(int i = 0 ; i < cnt3 ; i++){
				if( i == 0 ){
					txttimeall[2].setFocusable(true);
				}
				chkrest[2][i].setFocusable(true);
				txttimepart[2][i].setFocusable(true);
				chkserv[2][i].setFocusable(true);
			}
		}
		//	モード：戻る時
		if (lnkgrp.equals("rtn")) {
			// Return mode changes only focusability and the update button; the mouse and action
			// listeners stay attached.
			btnend.setEnabled(true);
			btnupt.setEnabled(false);
			txtcarname.setFocusable(false);
			for(int i = 0 ; i < cnt1 ; i++){
				if( i == 0 ){
					txttimeall[0].setFocusable(false);
				}
				chkrest[0][i].setFocusable(false);
				txttimepart[0][i].setFocusable(false);
				chkserv[0][i].setFocusable(false);
			}
			for(int i = 0 ; i < cnt2 ; i++){
				if( i == 0 ){
					txttimeall[1].setFocusable(false);
				}
				chkrest[1][i].setFocusable(false);
				txttimepart[1][i].setFocusable(false);
				chkserv[1][i].setFocusable(false);
			}
			for(int i = 0 ; i < cnt3 ; i++){
				if( i == 0 ){
					txttimeall[2].setFocusable(false);
				}
				chkrest[2][i].setFocusable(false);
				txttimepart[2][i].setFocusable(false);
				chkserv[2][i].setFocusable(false);
			}
			return;
		}
	}

/****************************/
/**  処理５）更新処理      **/
/****************************/
	private boolean pickupUpdate(){
		boolean rtncode = false;

		// One timestamp (yyyyMMddHHmmssSSS, 17 digits) is shared by every row written in this
		// save, so all of its adddate and uptdate values match.
		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);

		try{
			cnSQLite =new CnSQLite();
			dbPickup = new DbPickup();
			dbPickupBody = new DbPickupBody();
			dbReportHead = new DbReportHead();
			dbCancel = new DbCancel();
			dbCntl = new DbCntl();
			dbPickupJoin = new DbPickupJoin();
			dbPickupHead = new DbPickupHead();
			dbTransfer = new DbTransfer();
			dbCarsJoin = new DbCarsJoin();
			rsPickup = null;
			rsReportHead = null;

			//  自動コミットの停止
			cnSQLite.dataAutoCommit(false);

			// 休み者の送迎詳細を取消
			rtncode = deletePickupBody(nowDate);
			if(!rtncode){
				String msg = "当日休みの処理に失敗しました。";
		    	// Each step failure shows its own error, rolls back and returns false without
		    	// committing.
		    	JOptionPane.showMessageDialog(
	    			      null,
	    			      msg,"確認",
	    			      JOptionPane.ERROR_MESSAGE);
				cnSQLite.dataRollback();
				return rtncode;
			}

			// 休み者のケース記録を削除

			rtncode = deleteReportHead(nowDate);
			if(!rtncode){
				String msg = "ケース記録削除処理に失敗しました。";
		    	JOptionPane.showMessageDialog(
	    			      null,
	    			      msg,"確認",
	    			      JOptionPane.ERROR_MESSAGE);
				cnSQLite.dataRollback();
				return rtncode;
			}

			// 着時時間・標準外の更新
			rtncode = updatePickupBody(nowDate);
			if(!rtncode){
				String msg = "到着時間の設定に失敗しました。";
		    	JOptionPane.showMessageDialog(
	    			      null,
	    			      msg,"確認",
	    			      JOptionPane.ERROR_MESSAGE);
				cnSQLite.dataRollback();
				return rtncode;
			}

			// 送迎表スケジュールの再構築
			if(savkubun == 1){
				// The schedule rebuild follows savkubun from getCntl: 1 uses the fixed rule, any
				// other value the variable rule. A false result from either sets the label
				// text, rolls back and returns false.
				rtncode = pickupSendSetFix.timeUpdate(
						cnSQLite,
						dbCntl,
						dbPickupJoin,
						dbPickupHead,
						dbPickupBody,
						dbTransfer,
						dbCarsJoin,
						tbldate);
				if(!rtncode){
					lblmsg.setText("時間の調整に失敗しました。");
				}else{
					lblmsg.setText("更新しました。");
				}
			}else{
				rtncode = pickupSendSetVar.timeUpdate(
						cnSQLite,
						dbCntl,
						dbPickupJoin,
						dbPickupHead,
						dbPickupBody,
						dbTransfer,
						dbCarsJoin,
						tbldate);
				if(!rtncode){
					lblmsg.setText("時間の調整に失敗しました。");
				}else{
					lblmsg.setText("更新しました。");
				}
			}

			// Rebuild failure: the label already shows the failure text set above, and nothing is
			// committed.
			if(!rtncode){
				cnSQLite.dataRollback();
				return rtncode;
			}

			// Autocommit is restored only on this success path; every path closes the connection
			// in finally.
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

        } catch ( Exception e ) {
        	// Any exception, including SQLException from the three step methods, rolls back the
        	// whole save, is logged and returns false.
        	cnSQLite.dataRollback();
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog = programname + "=" + st[0].getLineNumber() + " "
    				+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(strLog);
    		e.printStackTrace();
    		rtncode = false;
			return rtncode;
        } finally {
        	// All nine helpers and the connection are closed whether the save committed, rolled
        	// back or threw.
        	dbPickup.closeDB(programname);
        	dbPickupBody.closeDB(programname);
        	dbCancel.closeDB(programname);
        	dbCntl.closeDB(programname);
         	dbPickupJoin.closeDB(programname);
         	dbPickupHead.closeDB(programname);
         	dbReportHead.closeDB(programname);
         	dbTransfer.closeDB(programname);
         	dbCarsJoin.closeDB(programname);
            cnSQLite.closeCN();
        }

		// Reached only after the commit, so it returns true.
		return rtncode;
	}

/****************************/
/**  着時時間記録削除      **/
/****************************/
	private boolean deletePickupBody(final String pnowDate) throws SQLException{
		boolean rtncode = false;
		int wrkid = 0;

		// 休み者別に関連の処理をする
		for(int j = 0 ; j < 3 ; j++){
			for(int k = 0 ;k < 10 ; k++){
				// Acts only on slots marked absent; with no absences the method returns true
				// without touching the database.
				if(tblrest[j][k] != 0){
					
				    // 送迎ヘッド検索（送迎詳細突合）
			    	// 当日の送迎ヘッドに属する対象利用者の送迎詳細を取得
			        sqlQuery = "";
					// Finds the rider's pickup body rows whose head is dated tbldate. Heads are
					// filtered by date only, so rows under every head that day are removed, not
					// just those of this vehicle.
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + this.tbluserid[j][k];
					sqlQuery += " AND headid IN";
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + this.tbldate;
					sqlQuery += "  )";
					sqlQuery += " )";
					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";

					// 送迎詳細テーブル情報を削除
					rsPickup = dbPickup.readSequential(sqlQuery,programname);
				    // readSequential and readNext return null when no rows remain, which ends the
				    // loop.
				    while(rsPickup != null){
				    	wrkid = rsPickup.getInt("id");
						// 送迎詳細テーブル削除
						sqlQuery = "";
						sqlQuery += " DELETE";
						sqlQuery += " FROM";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " WHERE";
						sqlQuery += "     id = " + wrkid;
						rtncode = dbPickupBody.dataDelete(sqlQuery,programname);
						// A failed delete rolls back here and returns false to pickupUpdate.
						if(!rtncode){
							cnSQLite.dataRollback();
				          	return rtncode;
						}
						rsPickup = dbPickup.readNext(programname);
				    }

 				    // 取消履歴テーブル追加
		    		dbCancel.id = 0;
		    		dbCancel.userid = tbluserid[j][k];
		    		dbCancel.kind = 3;
		    		dbCancel.date = tbldate;
		    		dbCancel.datefrom = tbldate;
		    		dbCancel.dateto = tbldate;
		    		dbCancel.reason = "当日休み";
		            dbCancel.adddate = pnowDate;
		            dbCancel.uptdate = pnowDate;
		            dbCancel.deldate = "";
		    		rtncode = dbCancel.dataInsert(programname);
					if(!rtncode){
						cnSQLite.dataRollback();
			          	return rtncode;
					}
				}
			}
		}
		rtncode = true;
		return rtncode;
	}

/****************************/
/**  ケース記録削除        **/
/****************************/
	private boolean deleteReportHead(final String pnowDate) throws SQLException{
		boolean rtncode = false;
		int wrkid = 0;

		// 休み者別に関連の処理をする
		for(int j = 0 ; j < 3 ; j++){
			for(int k = 0 ;k < 10 ; k++){
				// Deletes every case record that the absent rider has for tbldate, one id at a
				// time, using the same null-terminated read loop.
				if(tblrest[j][k] != 0){

		    		// ケース記録取得
					sqlQuery = "";
					sqlQuery += "SELECT";
					sqlQuery += " id,date,userid";
					sqlQuery += " FROM";
					sqlQuery += " reportheadtbl";
					sqlQuery += " WHERE";
					sqlQuery += "     date = " + this.tbldate;
					sqlQuery += " AND userid = " + this.tbluserid[j][k];
					rsReportHead = dbReportHead.readSequential(sqlQuery,programname);
					while(rsReportHead != null){
				    	wrkid = rsReportHead.getInt("id");
						// ケース記録削除
						sqlQuery = "";
						sqlQuery += " DELETE";
						sqlQuery += " FROM";
						sqlQuery += " reportheadtbl";
						sqlQuery += " WHERE";
						sqlQuery += "     id = " + wrkid;
						rtncode = dbReportHead.dataDelete(sqlQuery,programname);
						if(!rtncode){
							cnSQLite.dataRollback();
				          	return rtncode;
						}
						rsReportHead = dbReportHead.readNext(programname);
					}
				}
			}
		}
		rtncode = true;
		return rtncode;
	}

/****************************/
/**  着時時間・標準外の更新  **/
/****************************/
	private boolean updatePickupBody(final String pnowDate) throws SQLException{
		boolean rtncode = false;

		// 送迎詳細を更新する
		for(int j = 0 ; j < 3 ; j++){
			for(int k = 0 ;k < 10 ; k++){
				// First pass: each occupied slot's own body row, found by its id, gets the screen
				// time in minutes, the service flag and the save timestamp. Absent slots are not
				// skipped here.
				if(tblbodyid[j][k] != 0){

					// レコードの更新
					sqlQuery = "";
					sqlQuery += " UPDATE";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " SET";
					sqlQuery += " atime = " + tbltimepart[j][k];
					sqlQuery += ",serv = " + tblserv[j][k];
					sqlQuery += ",uptdate = '" + pnowDate + "'";
					sqlQuery += " WHERE";
					sqlQuery += "     id = " + tblbodyid[j][k];
					rtncode = dbPickupBody.dataUpdate(sqlQuery,programname);
					if(!rtncode){
						cnSQLite.dataRollback();
			          	return rtncode;
					}

				}
			}
		}

		// 自分が利用者の送迎詳細を更新する
		for(int j = 0 ; j < 3 ; j++){
			for(int k = 0 ;k < 10 ; k++){
				// Second pass: the same values are copied to every other body row of this rider
				// under heads dated tbldate whose pickup value is 20 to 23.
				if(tblbodyid[j][k] != 0){

				    // 送迎ヘッド検索
			        // 画面の対象者に対して複数詳細有り(利用者絞込み)
			    	// 当日の送迎詳細の送迎ヘッドＩＤを比較（抜き用）
			        sqlQuery = "";
					sqlQuery += "WITH";
					sqlQuery += " pickupbody AS";
					sqlQuery += " (";
					sqlQuery += " SELECT";
					sqlQuery += " id,headid,userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbodytbl";
					sqlQuery += " WHERE";
					sqlQuery += "     userid = " + this.tbluserid[j][k];
					sqlQuery += " AND headid IN";
					sqlQuery += "  (";
					sqlQuery += "  SELECT";
					sqlQuery += "  id";
					sqlQuery += "  FROM";
					sqlQuery += "  pickupheadtbl";
					sqlQuery += "  WHERE";
					sqlQuery += "      date = " + this.tbldate;
					// Limits the heads to pickup values 20, 21, 22 and 23; rows under other heads
					// keep their own times.
					sqlQuery += "  AND pickup IN(20,21,22,23)";
					sqlQuery += "  )";
					sqlQuery += " )";

					sqlQuery += " SELECT";
					sqlQuery += " pickupbody.id AS id,pickupbody.userid AS userid";
					sqlQuery += " FROM";
					sqlQuery += " pickupbody";
					rsPickup = dbPickup.readSequential(sqlQuery,programname);
					while(rsPickup != null){

						// レコードの更新
						sqlQuery = "";
						sqlQuery += " UPDATE";
						sqlQuery += " pickupbodytbl";
						sqlQuery += " SET";
						sqlQuery += " atime = " + tbltimepart[j][k];
						sqlQuery += ",serv = " + tblserv[j][k];
						sqlQuery += ",uptdate = '" + pnowDate + "'";
						sqlQuery += " WHERE";
						// The target id comes from the current result row, not from tblbodyid, so
						// a rider can have several rows updated in this loop.
						sqlQuery += "     id = " + rsPickup.getInt("id");
						rtncode = dbPickupBody.dataUpdate(sqlQuery,programname);
						if(!rtncode){
							cnSQLite.dataRollback();
				          	return rtncode;
						}

				        // 次レコード
						rsPickup = dbPickup.readNext(programname);
					}
				}
			}
		}
		// True also when no slot was occupied and nothing was updated.
		rtncode = true;
		return rtncode;
	}

}
