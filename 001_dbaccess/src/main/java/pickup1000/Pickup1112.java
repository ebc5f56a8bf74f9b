/*
 * Runs a modal Swing dialog where one day is picked on a six-week calendar grid, and then a
 * single-day cancellation record (kind 1) for one user is added, changed or deleted through the
 * SQLite access classes. The constructor stores the mode, the record id, the user id and the
 * user's fixed-weekday periods, then builds the panel. setItem loads the user's name and
 * care-level text, resets the selection through setInitial and enables controls through setGroup.
 * setCalendar draws a month and calls setMark, which reads cancellations of kinds 1, 2 and 3 and
 * marks cells "○" or "X". Only a blank, enabled cell that passes chkrest can become the selection.
 * The update button validates with chkItem, calls insertData, updateData or deleteData according
 * to the mode, and on success locks the dialog in the "rtn" state.
 */
package pickup1000;

import connect.CnSQLite;

import dbaccess.DbCancel;
import dbaccess.DbCancelJoin;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.ComboData;
import subroutine.LogWrite;
import subroutine.SetCalendar;
import subroutine.SetDate;

public class Pickup1112 extends JDialog {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Passed to every database helper call and put at the start of each log line, so that log
	 * entries can be traced to this dialog.
	 */
	private final String programname = "Pickup1112" ;
	
	public JFrame frame = null;
	public static JDialog jDialog = null;

	private JPanel jPanel = null;

	
	private String sqlQuery = "" ;

	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private ResultSet rsUserJoin;

	private DbCancel dbCancel ;
	private ResultSet rsCancel;

	private DbCancelJoin dbCancelJoin ;
	private ResultSet rsCancelJoin;

	private LogWrite logWrite = new LogWrite() ;
	private SetDate setDate = new SetDate() ;
	
    private JButton btnend = null;
    private JButton btnupt = null;
    private JButton btncan = null;
	private JButton btnprev = null;
	private JButton btnnext = null;

    private JTextField txtname = null;
    private JTextField txtlevel = null;
    private JTextField txtdate = null;
	private JTextField txtyymm = null;
	private JTextField[] txtmark = new JTextField[42] ;

	private JLabel[] lblweek = new JLabel[7];
	private JLabel[] lbldate = new JLabel[42];
	private JLabel lblmsg = null;
	
	/**
	 * The constructor's arguments are kept in static fields, so all instances share them and
	 * building a new dialog replaces them. savmode is "add", "mdy" or "del", and setGroup also
	 * receives "rtn" after a successful save.
	 */
	private static String savmode = null;
	private static int savid;
	private static int savuserid;
	/**
	 * tblsdate[j]..tbledate[j] is an inclusive YYYYMMDD period, and tblweek[j][0..6] holds the
	 * Sunday-to-Saturday flags for that period, with 1 marking a fixed weekday. Every loop indexes
	 * all three with j < tblsdate.length, so tbledate and tblweek must be at least that long.
	 */
	private static int[] tblsdate = null;
	private static int[] tbledate = null;
	private static int[][] tblweek = null;
	/**
	 * Scratch copy of one period's weekday flags. setCalendar and setMark refill it for each
	 * in-month cell.
	 */
	private static int[] savweek = new int[7];
	/**
	 * Per-cell result of setMark: 0 means no mark, 1 shows "○" and 3 shows "X". It is cleared on
	 * every call.
	 */
	private int[] tblflg = new int[42];
	/**
	 * The selected day as YYYYMMDD, with 0 meaning nothing is picked. Cell dates are compared with
	 * it to find which cell to shade grey.
	 */
	private int tbldate = 0 ;
	/**
	 * Creation timestamp of the loaded record. updateData and deleteData write it back as adddate,
	 * so an edit keeps the original value.
	 */
	private String tbladddate = null;
	/**
	 * savdate is the YYYYMMDD reference day of the shown month, and savyymm is its YYYYMM. The
	 * month buttons step both.
	 */
	private int savdate = 0;
	private int savyymm = 0;
	private String fmtyymm = "";
	private String fmtdate = "" ;
	
	private final String[] aryweekname = { "日" , "月" , "火" , "水" , "木" , "金" , "土" } ;

	/**
	 * Parallel per-cell arrays (index 0..41) filled by setCalendar: year, month, day, weekday and
	 * holiday name. The weekday runs 1 for Sunday to 7 for Saturday, as the switches use it, and
	 * the holiday name is "" when the day is not a holiday.
	 */
	private int[] aryyy = null ;
	private int[] arymm = null ;
	private int[] arydd = null ;
	private int[] aryweek = null ;
	private String[] aryholiday = null ;
	/**
	 * Parallel rest rows from ComboData. Kind 1 rows block a month-day (MMDD) in every year, and
	 * kind 2 rows block a weekday. chkrest reads them.
	 */
	private int[] restkind = null;
	private int[] restdate = null;
	private int[] restweek = null;

	
	/**
	 * Create the application.
	 */
	public Pickup1112(JDialog d,String title,boolean model,String lnkmode,int lnkid,int lnkuserid,int[] lnksdate,int[] lnkedate,int[][] lnkweek) {
		// model is passed as JDialog's modal flag. The static fields below must be set before
		// setItem, because getUser, setInitial, setCalendar and setGroup all read them.
		// setVisible(true) comes last and, for a modal dialog, does not return until the dialog is
		// hidden.
		super(d, title, model); 
		// 値引き渡し
		savmode = lnkmode ;
		savid = lnkid ;
		savuserid = lnkuserid ;
		tblsdate = lnksdate ;
		tbledate = lnkedate ;
		tblweek = lnkweek ;

		// 編集
		// JDialogサイズ
        setSize(400,550);
		// JDialog位置
        setLocationRelativeTo(null);
		// パネルの表示
		add(getJPanel(), null);
		// 項目表示
		setItem() ;
		// JDialog表示
        setVisible(true);
	}

	/**
	 * Created once. The null layout means every component is placed only by its own setBounds
	 * call.
	 */
	private JPanel getJPanel() {
		if ( jPanel == null ) {
			jPanel = new JPanel() ;
			jPanel.setBackground(new Color(240, 255, 240));
			jPanel.setPreferredSize(new Dimension(390, 550) ) ;
			jPanel.setLayout(null) ;
		}
		return jPanel;
	}

	/**
	 * 「戻る」ボタン
	 */
	private JButton getBtnend() {
		// Hides the dialog without disposing it. For a modal dialog this lets the code that
		// constructed it continue.
		if ( btnend == null ) {
			btnend = new JButton() ;
			btnend.setBounds(290, 10, 80, 30) ;
			btnend.setText("戻る") ;
			btnend.setFocusable(false);
			btnend.addActionListener(
		            new ActionListener() {
		            	@Override
                        public void actionPerformed (ActionEvent e) {
		            		setVisible(false);
		            	}
		            }
		        );
		}
		return btnend;
	}

	/**
	 * 「登録・更新・削除」ボタン
	 */
	private JButton getBtnupt() {
		// One button serves all three modes, and only the branch matching savmode runs. chkItem
		// must pass first. On success, setGroup("rtn") disables this button so the same change
		// cannot be sent twice. If the database call returns false, no message is set and the
		// controls stay enabled.
		if ( btnupt == null ) {
			btnupt = new JButton() ;
			btnupt.setBounds(210, 470, 80, 30) ;
			btnupt.setText("更新") ;
			btnupt.setFocusable(false);
			btnupt.addActionListener(
		            new ActionListener() {
		            	@Override
                        public void actionPerformed (ActionEvent e) {
		            		// チェック処理
		            		if ( chkItem() == true ) {
		            			// 登録ボタン
				        		if ( savmode.equals("add")) {
					        		if ( insertData() == true ) {
					        			setGroup("rtn") ;
					        			lblmsg.setText("登録しました。") ;
					        		}
				        		}
		            			// 更新ボタン
				        		if ( savmode.equals("mdy")) {
					        		if ( updateData() == true ) {
					        			setGroup("rtn") ;
					        			lblmsg.setText("更新しました。") ;
					        		}
				        		}
		            			// 削除ボタン
				        		if ( savmode.equals("del")) {
					        		if ( deleteData() == true ) {
					        			setGroup("rtn") ;
					        			lblmsg.setText("削除しました。") ;
					        		}
				        		}
		            		}
		            	}
		            }
		        );
		}
		return btnupt;
	}

	/**
	 * 取消ボタン
	 */
	private JButton getBtncan() {
		// Discards the current pick through setInitial. In add mode the selection is cleared;
		// otherwise the stored date is read again. In both cases the grid returns to today's
		// month.
		if ( btncan == null ) {
			btncan = new JButton() ;
			btncan.setBounds(290, 470, 80, 30) ;
			btncan.setText("取消") ;
			btncan.setForeground(Color.RED) ;
			btncan.setFocusable(false);
			btncan.addActionListener(
		            new ActionListener() {
		            	@Override
                        public void actionPerformed (ActionEvent e) {
		            		setInitial() ;
		            	}
		            }
		        );
		}
		return btncan;
	}

	/**
	 * 先月ボタン
	 */
	private JButton getBtnprev() {
		// addMonth runs on the SetDate instance, but its results are read from SetDate's static
		// fields, so the reads must follow the call. savdate is replaced too, so repeated clicks
		// step one month each.
		if ( btnprev == null ) {
			btnprev = new JButton() ;
			btnprev.setBounds(20, 90, 49, 24) ;
			btnprev.setText("<") ;
			btnprev.setFocusable(false);
			btnprev.addActionListener(
		            new ActionListener() {
		            	@Override
                        public void actionPerformed (ActionEvent e) {
		            		// 先月月取得
		        			setDate.addMonth(savdate,-1) ;
		        			savdate = SetDate.savdate ;
		            		savyymm = SetDate.savyymm ;
		            		fmtyymm = SetDate.fmtyymm ;
		            		txtyymm.setText(fmtyymm) ;
		            		// カレンダー表示
		            		setCalendar(savyymm) ;
		            	}
		            }
		        );
		}
		return btnprev;
	}

	/**
	 * 来月ボタン
	 */
	private JButton getBtnnext() {
		// Mirrors the previous-month button with +1.
		if ( btnnext == null ) {
			btnnext = new JButton() ;
			btnnext.setBounds(190, 90, 49, 24) ;
			btnnext.setText(">") ;
			btnnext.setFocusable(false);
			btnnext.addActionListener(
		            new ActionListener() {
		            	@Override
                        public void actionPerformed (ActionEvent e) {
		            		// 来月月取得
		        			setDate.addMonth(savdate,1) ;
		        			savdate = SetDate.savdate ;
		            		savyymm = SetDate.savyymm ;
		            		fmtyymm = SetDate.fmtyymm ;
		            		txtyymm.setText(fmtyymm) ;
		            		// カレンダー表示
		            		setCalendar(savyymm) ;
		            	}
		            }
		        );
		}
		return btnnext;
	}

	/**
	 * 氏名テキスト
	 */
	private JTextField getTxtname() {
		// Display only, since it cannot take focus. getUser fills it with both name parts joined
		// by a space.
		if ( txtname == null ) {
			txtname = new JTextField();
			txtname.setBounds(20, 15, 99, 24) ;
			txtname.setFocusable(false);
			txtname.setBackground(new Color(245, 245, 245));		// 背景色
		}
		return txtname;
	}

	/**
	 * 要介護度テキスト
	 */
	private JTextField getTxtlevel() {
		// Display only. getUser fills it with the care-level text joined from the control table.
		if ( txtlevel == null ) {
			txtlevel = new JTextField();
			txtlevel.setBounds(120, 15, 79, 24) ;
			txtlevel.setFocusable(false);
			txtlevel.setBackground(new Color(245, 245, 245));		// 背景色
		}
		return txtlevel;
	}

	/**
	 * 選択日テキスト
	 */
	private JTextField getTxtdate() {
		// Shows the picked date as formatted by SetDate. It is not editable: a click only turns it
		// yellow and focusable, and its text changes only when a calendar cell is clicked or
		// setInitial runs.
		if ( txtdate == null ) {
			txtdate = new JTextField();
			txtdate.setBounds(20, 50, 159, 24) ;
			txtdate.setBackground(new Color(230, 230, 230));		// 背景色
			txtdate.setFocusable(false);
			txtdate.setEditable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER) ;
			txtdate.addMouseListener(
		            new MouseAdapter() {
		            	@Override
		        		public void mouseClicked (MouseEvent e) {
		            		txtdate.setFocusable(true);
		            		txtdate.setBackground(new Color(255,255,0)) ;
		            	}
		            }
				);
		}
		return txtdate;
	}

	/**
	 * 年月テキスト
	 */
	private JTextField getTxtyymm() {
		// Shows the month label that setInitial and the month buttons take from SetDate.fmtyymm.
		if ( txtyymm == null ) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 90, 119, 24) ;
			txtyymm.setBackground(new Color(230, 230, 230));		// 背景色
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER) ;
		}
		return txtyymm;
	}

	/**
	 * テキスト（日付）
	 */
	private JTextField getTxtmark(int idx,int posx,int posy) {
		// Each field is created once per index and placed 20 pixels below its date label. The
		// listener captures idx, so every cell's handler reads its own slot in the aryyy, arymm,
		// arydd and aryweek arrays as they stand at click time.
		if ( txtmark[idx] == null ) {
			txtmark[idx] = new JTextField() ;
			txtmark[idx].setBounds(posx, posy, 49, 29) ;
			txtmark[idx].setHorizontalAlignment(JTextField.CENTER) ;
			txtmark[idx].setBackground(new Color(255, 255, 255));
			txtmark[idx].setFocusable(false);
			txtmark[idx].addMouseListener(
		            new MouseAdapter() {
		            	@Override
		        		public void mouseClicked (MouseEvent e) {
		            		// The checks run in order. A cell disabled by the "del" or "rtn"
		            		// setGroup is ignored. Any text, whether "○" or "X", means the day is
		            		// already taken. chkrest rejects annual or weekly rest days.
		            		if ( txtmark[idx].isEnabled() == false ) return ;
		            		// マークを取得
		            		String wrkmark = txtmark[idx].getText() ;
		            		// マークがブランクの場合
		            		if ( wrkmark.equals("") == false ) return ;
		            		// 日付YYYYMMDDをセット
							int wrkymd = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx] ;
		            		// 固定休のチェック
		            		if ( chkrest(wrkymd,aryweek[idx]) == false ) return ;
		            		// 前回選択のセルの背景色を戻す
		            		for ( int k=0 ; k<42 ; k++ ) {
		            			// All 42 cells are scanned because the previous pick could be in
		            			// any cell. When tbldate is 0, or lies in another month, no cell
		            			// matches and nothing is reset.
		            			if ( aryyy[k] * 10000 + arymm[k] * 100 + arydd[k] == tbldate ) {
		            				txtmark[k].setBackground(new Color(255, 255, 255));
		            			}
		            		}
		            		// 日付をテーブルにセット
		            		tbldate = aryyy[idx] * 10000 + arymm[idx] * 100 + arydd[idx] ;
		            		// 背景色を変更
		            		txtmark[idx].setBackground(new Color(220, 220, 220));
		            		// ＹＹＭＭＤＤ→ＹＹＭＭＤＤ（曜日）へ変換
		        			setDate.fmtDate(tbldate) ;
		            		// fmtDate leaves its result in the static SetDate.fmtdate, which must
		            		// be read right after the call.
		            		fmtdate = SetDate.fmtdate ;
		            		txtdate.setText(fmtdate) ;
		            	}
						}
				);
		}
		return txtmark[idx];
	}

	// 項目表示
	private void setItem() {

		// 固定休選択データの取得
		ComboData comboData = new ComboData() ;
		// The rest data is loaded once per dialog. chkrest loops over restkind, so these arrays
		// must be set before any cell is clicked or setMark runs.
		ComboData.DtCmbrestData dtCmbrestData = comboData.getCmbrestData() ;	// データクラスの取得
		restkind = dtCmbrestData.getSavkind() ;
		restdate = dtCmbrestData.getSavdate() ;
		restweek = dtCmbrestData.getSavweek() ;

		// メッセージ
		lblmsg = new JLabel() ;
  		// The message line is shared: chkItem writes errors here and the update button writes
  		// success text here.
  		lblmsg.setBounds(20, 450, 300, 20) ;
 		lblmsg.setForeground(Color.red) ;
		lblmsg.setOpaque(false);
  		lblmsg.setText("") ;
  		jPanel.add(lblmsg) ;

		// 曜日表示
  		int posx = 0 ;
  		int posy = 0 ;
  		for( int i=0 ; i<7 ; i++) {
  			lblweek[i] = new JLabel() ;
  			// Columns are 50 pixels apart, starting at x=20. Column 6 gives 20 + 6*50 = 320, and
  			// the width of 49 leaves a one-pixel gap. Date labels and mark fields use the same
  			// formula, so they line up under their weekday.
  			posx = 20 + (i*50) ;
  			posy = 130 ;

  			lblweek[i].setBounds(posx, posy, 49, 19) ;
  			lblweek[i].setHorizontalAlignment(JLabel.CENTER) ;

  			// セルの前景色及び背景色を設定
  			switch (i) {
  			  // Index 0 is the Sunday header and index 6 the Saturday header. These follow
  			  // aryweekname's order and get their own colours.
  			  case 0 :
  				lblweek[i].setBackground(new Color(255,100,0)) ;
  				lblweek[i].setForeground(new Color(255,255,255)) ;
  				break ;
  			  case 6 :
  				lblweek[i].setBackground(new Color(0,100,255)) ;
  				lblweek[i].setForeground(new Color(255,255,255)) ;
  				break ;
  			  default :
  				lblweek[i].setBackground(new Color(230,230,230)) ;
  				lblweek[i].setForeground(new Color(0,0,0)) ;
  				break ;
  			}
  			
  			// 背景色を変更
  			lblweek[i].setOpaque(true);
  			// 枠線を表示
  			lblweek[i].setBorder(new LineBorder(Color.BLACK)) ;
  			
  			lblweek[i].setText(aryweekname[i]) ;
  			// パネルに追加
  			jPanel.add(lblweek[i]) ;
  		}

	  	// 日付表示
  		int ix1 = 0 ;
  		// Six rows of seven make 42 cells, enough for any month's layout. ix1 runs row by row from
  		// 0 to 41, and that index picks the matching entries in the per-cell arrays that
  		// setCalendar fills.
  		for( int i=0 ; i<6 ; i++) {
	  		for( int j=0 ; j<7 ; j++) {
	  			lbldate[ix1] = new JLabel() ;
	  			posx = 20 + (j*50) ;
	  			// Each row is 50 pixels tall. The date label sits at 150 + i*50 and the mark field
	  			// at 170 + i*50 with height 29, so for row 0 the field ends at 199, just before
	  			// row 1 starts at 200.
	  			posy = 150 + (i*50) ;

	  			lbldate[ix1].setBounds(posx, posy, 49, 19) ;
	  			lbldate[ix1].setHorizontalAlignment(JLabel.CENTER) ;
	  			// These colours only show because the label is made opaque below; a JLabel is
	  			// transparent by default.
	  			lbldate[ix1].setBackground(new Color(255,255,255)) ;
	  			lbldate[ix1].setForeground(new Color(0,0,0)) ;

	  			// 背景色を変更
	  			lbldate[ix1].setOpaque(true);

	  			// 枠線を表示
	  			lbldate[ix1].setBorder(new LineBorder(Color.BLACK)) ;
	  			
	  			// パネルに追加
	  			jPanel.add(lbldate[ix1],null) ;

	  			ix1++ ;
	  		}
	  	}
 
		// ボタンの表示
		jPanel.add(getBtnend(),null) ;
		jPanel.add(getBtnupt(),null) ;
		jPanel.add(getBtncan(),null) ;
		jPanel.add(getBtnprev(),null) ;
		jPanel.add(getBtnnext(),null) ;

		// テキストの表示
		jPanel.add(getTxtname(),null) ;
		jPanel.add(getTxtlevel(),null) ;
		jPanel.add(getTxtdate(),null) ;
		jPanel.add(getTxtyymm(),null) ;

	  	// マークテキスト表示
  		int ix2 = 0 ;
  		// All 42 mark fields must exist before setInitial, because setCalendar and setMark write
  		// to every txtmark entry without a null check.
  		for( int i=0 ; i<6 ; i++) {
	  		for( int j=0 ; j<7 ; j++) {
	  			posx = 20 + (j * 50) ;
	  			posy = 170 + (i * 50) ;
	  			jPanel.add(getTxtmark(ix2,posx,posy),null) ;
	  			ix2++ ;
	  		}
	  	}
  		
		// 利用者名、要介護度の取得
  		getUser() ;

  		// 初期化
  		setInitial() ;
  		
  		// ボタン初期化
  		setGroup(savmode) ;
	}

	// 利用者名、要介護度の取得、表示
	private void getUser() {

		try {
			// ＤＢ接続
			cnSQLite = new CnSQLite() ;
			dbUserJoin = new DbUserJoin() ;
			rsUserJoin = null ;

			// 利用者名、要介護度の取得
			sqlQuery = "" ;
			sqlQuery += "WITH" ;
			sqlQuery += " userfixed AS" ;
			sqlQuery += " (" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " name1,name2,level" ;
			sqlQuery += " FROM" ;
			sqlQuery += " userfixedtbl" ;
			sqlQuery += " WHERE" ;
			// The user id is placed into the SQL text as a number.
			sqlQuery += "     id = " + savuserid ;
			sqlQuery += " )" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.level AS level" ;
			sqlQuery += ",cntl.stritem01 AS levelname" ;
			sqlQuery += " FROM" ;
			sqlQuery += " userfixed" ;
			// LEFT JOIN keeps the user row even when no CARELEVEL control row matches the level.
			// In that case levelname comes back null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level" ;

			// クエリーの実行
			rsUserJoin = dbUserJoin.readSequential(sqlQuery,programname) ;

			// A null result is treated as no such user, and the name and level fields stay empty.
			// A non-null result is read directly as the current row.
			if ( rsUserJoin != null ) {
 				txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2")) ;
  				txtlevel.setText(rsUserJoin.getString("levelname")) ;
			}

		} catch ( Exception e ) {
			// Logs the class and line of the first stack frame together with the message. The
			// exception is not rethrown, so the dialog still opens with empty fields.
			StackTraceElement st[] = e.getStackTrace() ;
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog) ;
			e.printStackTrace() ;
		} finally {
			// ＤＢ切断
			dbUserJoin.closeDB(programname) ;
			// The helper and the connection are closed in finally on both the normal and the
			// exception path.
			cnSQLite.closeCN() ;
		}

	}

	// テキスト初期化
	private void setInitial() {

		// 処理区分を判断
		if ( savmode.equals("add") ) {
			// No date is selected yet. chkItem rejects a 0 tbldate because it is below today's
			// YYYYMMDD.
			tbldate = 0 ;
			txtdate.setText("");		// 選択日テキスト
		} else {
			// In "mdy" and "del" modes, the stored record with id savid supplies the date to show
			// and its creation timestamp.
			try {
				// ＤＢ接続
				cnSQLite = new CnSQLite() ;
				dbCancel = new DbCancel() ;
				rsCancel = null ;

				sqlQuery = "" ;
				sqlQuery += " SELECT" ;
				sqlQuery += " date,adddate" ;
				sqlQuery += " FROM" ;
				sqlQuery += " canceltbl AS cancel" ;
				sqlQuery += " WHERE" ;
				sqlQuery += " id = " + savid ;

				rsCancel = dbCancel.readSequential(sqlQuery, programname) ;

				// If no row is found, tbldate and tbladddate keep their earlier values.
				if ( rsCancel != null ) {
					// 日付と登録日を保管
					tbldate = rsCancel.getInt("date") ;
					tbladddate = rsCancel.getString("adddate") ;

					// ＹＹＭＭＤＤ→ＹＹＭＭＤＤ（曜日）へ変換
        			setDate.fmtDate(tbldate) ;
            		fmtdate = SetDate.fmtdate ;
            		txtdate.setText(fmtdate) ;
				}

			} catch ( Exception e ) {
				StackTraceElement st[] = e.getStackTrace() ;
				String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
				logWrite.logWrite(strLog) ;
				e.printStackTrace() ;
			} finally {
				// ＤＢ切断
				dbCancel.closeDB(programname) ;
				cnSQLite.closeCN() ;
			}
		}

		// 当日を取得（ＹＹＭＭＤＤ）
		Date date = new Date() ;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd") ;
		// Today as a YYYYMMDD int. The grid always opens on today's month, even when the loaded
		// record's date lies in another month.
		savdate = Integer.parseInt(fmt.format(date)) ;
		// ＹＹＭＭＤＤ→ＹＹＭＭ（年月）へ変換
		setDate.fmtDate(savdate) ;
		fmtyymm = SetDate.fmtyymm ;
		// 年月の表示
		txtyymm.setText(fmtyymm) ;
		// Integer division drops the day: YYYYMMDD / 100 gives YYYYMM.
		savyymm = savdate / 100 ;

	  	// カレンダー表示
  		setCalendar(savyymm) ;
	}

	// 日付表示
	private void setCalendar(int p_yymm) {

		// テキストクリア
		for ( int i=0 ; i<42 ; i++ ) {
			// Old marks are cleared first because the same 42 fields are reused for every month;
			// setMark writes the new ones.
			txtmark[i].setText("");		// 日付テキスト
		}

		// 對象年月の初日、最終日をセット
		int sdate = p_yymm * 100 + 01 ;
		// Day 01 to day 31 of p_yymm bounds the shown month. Cells of the previous month have a
		// smaller YYYYMM and cells of the next month a larger one, even across a year end, so this
		// range keeps exactly the month's own days, including in months shorter than 31 days.
		int edate = p_yymm * 100 + 31 ;

		// カレンダー取得
		SetCalendar setCalendar = new SetCalendar() ;
		
		// getCalendar returns the SetCalendar whose getters supply the per-cell arrays used below,
		// indexed the same way as the grid.
		setCalendar = setCalendar.getCalendar(p_yymm);
		aryyy = setCalendar.getCalyy() ;
		arymm = setCalendar.getCalmm() ;
		arydd = setCalendar.getCaldd() ;
		aryweek = setCalendar.getCalweek() ;
		aryholiday = setCalendar.getCalholiday() ;

		// 日付表示
		for ( int i=0 ; i<42 ; i++ ) {
			// 日付チェック
			int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i] ;
			// In-month cells are shown and may be shaded. Other cells are hidden, though they
			// still receive a day number and colours below.
			if ( wrkymd >= sdate && wrkymd <= edate ) {
				// 該当する期間を取得、固定休指定を取得
				Arrays.fill(savweek, 0) ;
				// Finds the period that contains this day. If periods overlap, the last matching j
				// wins; if none matches, savweek stays all zero and no shading is applied.
				for ( int j=0 ; j<tblsdate.length ; j++ ) {
					if ( wrkymd >= tblsdate[j] && wrkymd <= tbledate[j] ) {
						savweek[0] = tblweek[j][0] ;	// 日曜
						savweek[1] = tblweek[j][1] ;	// 月曜
						savweek[2] = tblweek[j][2] ;	// 火曜
						savweek[3] = tblweek[j][3] ;	// 水曜
						savweek[4] = tblweek[j][4] ;	// 木曜
						savweek[5] = tblweek[j][5] ;	// 金曜
						savweek[6] = tblweek[j][6] ;	// 土曜
					}
				}
				// セルの前景色及び背景色を設定
				lbldate[i].setVisible(true) ;	// 日付表示
				txtmark[i].setVisible(true) ;	// ○印表示
				// The cell is reset to white before shading, because a cell keeps its colour from
				// the previously shown month.
				lbldate[i].setBackground(new Color(255,255,255)) ;
				
				// 固定休のチェック
				switch (aryweek[i]) {
				   // 日曜
				   case 1 :
					   // The weekday number picks a flag one position lower. For example, aryweek
					   // 3 reads savweek[2], and a 1 there greys the cell.
					   if ( savweek[0] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 月曜
				   case 2 :
					   if ( savweek[1] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 火曜
				   case 3 :
					   if ( savweek[2] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 水曜
				   case 4 :
					   if ( savweek[3] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 木曜
				   case 5 :
					   if ( savweek[4] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 金曜
				   case 6 :
					   if ( savweek[5] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				   // 土曜
				   case 7 :
					   if ( savweek[6] == 1 ) {
						   lbldate[i].setBackground(new Color(230,230,230)) ;
					   }
					   break ;
				}
			} else {
				// セルの前景色及び背景色を設定
				lbldate[i].setVisible(false) ;	// 日付非表示
				txtmark[i].setVisible(false) ;	// ○印非表示
			}
			// The day number is written for every cell, hidden or not.
			lbldate[i].setText(Integer.toString(arydd[i])) ;
			// A holiday gets red text and its name as a tooltip. Otherwise the tooltip is cleared
			// and the colour follows the weekday: Sunday red, Saturday blue, other days black.
			if ( aryholiday[i].equals("") == true ) {
				lbldate[i].setToolTipText(null);
				if ( aryweek[i] == 1 ) {
					lbldate[i].setForeground(new Color(255,0,0)) ;	// 文字色
				} else if ( aryweek[i] == 7 ) {
					lbldate[i].setForeground(new Color(0,0,255)) ;	// 文字色
				} else {
					lbldate[i].setForeground(new Color(0,0,0)) ;		// 文字色
				}
			} else {
				lbldate[i].setForeground(new Color(255,0,0)) ;	// 文字色
				lbldate[i].setToolTipText(aryholiday[i]);			// ツールチップ
			}
		}
		// マークの表示
		setMark(p_yymm) ;
	}

	// 日付にマークを表示
	private void setMark(int p_yymm) {

		// 對象年月の初日、最終日をセット
		int sdate = p_yymm * 100 + 01 ;
		// These bounds select the shown month exactly as in setCalendar, and setMark's queries and
		// mark loop use them the same way.
		int edate = p_yymm * 100 + 31 ;
		int wrkyy = 0 ;
		int wrkmm = 0 ;
		int wrkdd = 0 ;
		
		// チェックフラグのクリア
		for ( int i=0 ; i<42 ; i++ ) {
			// Flags are cleared on every call so that marks from the previous month do not carry
			// over to the same cell index.
			tblflg[i] = 0 ;
		}

		try {
			// ＤＢ接続
			cnSQLite = new CnSQLite() ;
			dbCancelJoin = new DbCancelJoin() ;
			rsCancelJoin = null ;

			// １日キャンセルを取得
			sqlQuery = "" ;
			sqlQuery += "WITH" ;
			sqlQuery += " cancel AS" ;
			sqlQuery += " (" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " userid,date,datefrom,dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " canceltbl" ;
			sqlQuery += " WHERE" ;
			// Kind 1 reads single-day cancellations in the month for this user, but only while the
			// user's deldate is empty.
			sqlQuery += "     kind = 1" ;
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate ;
			sqlQuery += " AND userid IN" ;
			sqlQuery += "  (" ;
			sqlQuery += "  SELECT" ;
			sqlQuery += "  id" ;
			sqlQuery += "  FROM" ;
			sqlQuery += "  userfixedtbl" ;
			sqlQuery += "  WHERE" ;
			sqlQuery += "      deldate = ''" ;
			sqlQuery += "  AND id = " + savuserid ;
			sqlQuery += "  )" ;
			sqlQuery += " )" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " cancel" ;
			sqlQuery += " ORDER BY" ;
			sqlQuery += " cancel.date" ;

			// クエリーの実行
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname) ;

			// Reads until readNext returns null. Each YYYYMMDD is split by /10000 for the year,
			// %10000/100 for the month and %100 for the day, and the first cell with that year,
			// month and day gets flag 1.
			while ( rsCancelJoin != null ) {
				// 日付（ＹＹＭＭＤＤ）をYY,MM,DDに分解
				wrkyy = rsCancelJoin.getInt("date") / 10000 ;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100 ;
				wrkdd = rsCancelJoin.getInt("date") % 100 ;
				// 配列回り際へセット
				for ( int i=0 ; i<42 ; i++ ) {
					if ( aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd ) {
						tblflg[i] = 1 ;
						break ;
					}
				}
				// 次データを読込む
				rsCancelJoin = dbCancelJoin.readNext(programname) ;
			}

			// 家族事由（期間）を取得
			sqlQuery = "" ;
			sqlQuery += "WITH" ;
			sqlQuery += " cancel AS" ;
			sqlQuery += " (" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " userid,date,datefrom,dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " canceltbl" ;
			sqlQuery += " WHERE" ;
			// Kind 2 rows are chosen by their date column, but the marks below are placed on
			// datefrom and dateto. The days in between get no flag.
			sqlQuery += "     kind = 2" ;
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate ;
			sqlQuery += " AND userid IN" ;
			sqlQuery += "  (" ;
			sqlQuery += "  SELECT" ;
			sqlQuery += "  id" ;
			sqlQuery += "  FROM" ;
			sqlQuery += "  userfixedtbl" ;
			sqlQuery += "  WHERE" ;
			sqlQuery += "      deldate = ''" ;
			sqlQuery += "  AND id = " + savuserid ;
			sqlQuery += "  )" ;
			sqlQuery += " )" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " cancel" ;
			sqlQuery += " ORDER BY" ;
			sqlQuery += " cancel.date" ;

			// クエリーの実行
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname) ;

			while ( rsCancelJoin != null ) {
				// 日付（ＹＹＭＭＤＤ）をYY,MM,DDに分解
				wrkyy = rsCancelJoin.getInt("datefrom") / 10000 ;
				wrkmm = (rsCancelJoin.getInt("datefrom") % 10000) / 100 ;
				wrkdd = rsCancelJoin.getInt("datefrom") % 100 ;
				// 配列回り際へセット
				for ( int i=0 ; i<42 ; i++ ) {
					if ( aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd ) {
						tblflg[i] = 3 ;
						break ;
					}
				}
				// 日付（ＹＹＭＭＤＤ）をYY,MM,DDに分解
				wrkyy = rsCancelJoin.getInt("dateto") / 10000 ;
				wrkmm = (rsCancelJoin.getInt("dateto") % 10000) / 100 ;
				wrkdd = rsCancelJoin.getInt("dateto") % 100 ;
				// 配列回り際へセット
				for ( int i=0 ; i<42 ; i++ ) {
					if ( aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd ) {
						tblflg[i] = 1 ;
						break ;
					}
				}
				// 次データを読込む
				rsCancelJoin = dbCancelJoin.readNext(programname) ;
			}

			// 病院事由を取得
			sqlQuery = "" ;
			sqlQuery += "WITH" ;
			sqlQuery += " cancel AS" ;
			sqlQuery += " (" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " userid,date,datefrom,dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " canceltbl" ;
			sqlQuery += " WHERE" ;
			// Kind 3 runs last, so a 3 here replaces a 1 left on the same day by the earlier
			// queries.
			sqlQuery += "     kind = 3" ;
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate ;
			sqlQuery += " AND userid IN" ;
			sqlQuery += "  (" ;
			sqlQuery += "  SELECT" ;
			sqlQuery += "  id" ;
			sqlQuery += "  FROM" ;
			sqlQuery += "  userfixedtbl" ;
			sqlQuery += "  WHERE" ;
			sqlQuery += "      deldate = ''" ;
			sqlQuery += "  AND id = " + savuserid ;
			sqlQuery += "  )" ;
			sqlQuery += " )" ;
			sqlQuery += " SELECT" ;
			sqlQuery += " cancel.userid AS userid,cancel.date AS date,cancel.datefrom AS datefrom,cancel.dateto AS dateto" ;
			sqlQuery += " FROM" ;
			sqlQuery += " cancel" ;
			sqlQuery += " ORDER BY" ;
			sqlQuery += " cancel.date" ;

			// クエリーの実行
			rsCancelJoin = dbCancelJoin.readSequential(sqlQuery,programname) ;

			while ( rsCancelJoin != null ) {
				// 日付（ＹＹＭＭＤＤ）をYY,MM,DDに分解
				wrkyy = rsCancelJoin.getInt("date") / 10000 ;
				wrkmm = (rsCancelJoin.getInt("date") % 10000) / 100 ;
				wrkdd = rsCancelJoin.getInt("date") % 100 ;
				// 配列回り際へセット
				for ( int i=0 ; i<42 ; i++ ) {
					if ( aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd ) {
						tblflg[i] = 3 ;
						break ;
					}
				}
				// 次データを読込む
				rsCancelJoin = dbCancelJoin.readNext(programname) ;
			}
			
			// マーク表示
			for ( int i=0 ; i<42 ; i++ ) {
				// 日付チェック
				int wrkymd = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i] ;
				// Only in-month cells get marks. The others stay hidden and empty after
				// setCalendar.
				if ( wrkymd >= sdate && wrkymd <= edate ) {
					// 背景色を変更
					txtmark[i].setBackground(new Color(255, 255, 255));
					if ( tblflg[i] == 1 ) {
						// １日事由 → ○
						txtmark[i].setText("○");
						// 処理区分が更新の場合、登録日と同じは背景を変える
						if ( savmode.equals("mdy") ) {
							if ( wrkymd == tbldate ) {
								txtmark[i].setBackground(new Color(220, 220, 220));
							}
						}
					} else if ( tblflg[i] == 3 ) {
						// 家族・病院事由 → X
						txtmark[i].setText("X");
						// 処理区分が更新の場合、登録日と同じは背景を変える
						if ( savmode.equals("mdy") ) {
							if ( wrkymd == tbldate ) {
								txtmark[i].setBackground(new Color(220, 220, 220));
							}
						}
					} else {
						// 固定休指定チェック
						if ( chkrest(wrkymd,aryweek[i]) == false ) {
							continue ;
						}
						// 對象利用者の固定休を取得
						Arrays.fill(savweek, 0) ;
						// Uses the same period lookup as setCalendar, with the last matching
						// period winning.
						for ( int j=0 ; j<tblsdate.length ; j++ ) {
							if ( wrkymd >= tblsdate[j] && wrkymd <= tbledate[j] ) {
								savweek[0] = tblweek[j][0] ;	// 日曜
								savweek[1] = tblweek[j][1] ;	// 月曜
								savweek[2] = tblweek[j][2] ;	// 火曜
								savweek[3] = tblweek[j][3] ;	// 水曜
								savweek[4] = tblweek[j][4] ;	// 木曜
								savweek[5] = tblweek[j][5] ;	// 金曜
								savweek[6] = tblweek[j][6] ;	// 土曜
							}
						}
						// 固定休のチェック
						switch (aryweek[i]) {
						   // 日曜
						   case 1 :
							   // A fixed weekday of the user shows "○", and that text also blocks
							   // clicking the cell.
							   if ( savweek[0] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 月曜
						   case 2 :
							   if ( savweek[1] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 火曜
						   case 3 :
							   if ( savweek[2] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 水曜
						   case 4 :
							   if ( savweek[3] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 木曜
						   case 5 :
							   if ( savweek[4] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 金曜
						   case 6 :
							   if ( savweek[5] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						   // 土曜
						   case 7 :
							   if ( savweek[6] == 1 ) {
								   txtmark[i].setText("○");
							   }
							   break ;
						}
					}
				}
			}

		} catch ( Exception e ) {
			// Logging matches getUser. Any flags set before the failure are not drawn, because the
			// mark loop is skipped.
			StackTraceElement st[] = e.getStackTrace() ;
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog) ;
			e.printStackTrace() ;
		} finally {
			// ＤＢ切断
			dbCancelJoin.closeDB(programname) ;
			cnSQLite.closeCN() ;
		}

	}

	// ボタンの初期化
	private void setGroup(String lnkmode) {

		// Add and modify modes leave every control enabled and turn the date field yellow.
		if ( lnkmode.equals("add") || lnkmode.equals("mdy") ) {
    		btnend.setEnabled(true) ;
    		btncan.setEnabled(true) ;
    		btnupt.setEnabled(true) ;
			txtdate.setFocusable(true);
    		txtdate.setBackground(new Color(255,255,0)) ;
		}

		// Delete mode keeps only the back button and the update button, which confirms the
		// deletion. Month navigation and every cell are disabled, so the stored date cannot
		// change.
		if ( lnkmode.equals("del") ) {
    		btnend.setEnabled(true) ;
    		btncan.setEnabled(false) ;
    		btnupt.setEnabled(true) ;
    		btnprev.setEnabled(false) ;
    		btnnext.setEnabled(false) ;
    		txtdate.setEnabled(false) ;
			for ( int i=0 ; i<42 ; i++ ) {
				txtmark[i].setEnabled(false) ;		// マークテキスト
			}
			txtdate.setFocusable(false);
    		txtdate.setBackground(new Color(255,255,255)) ;
		}

		// After a successful save, only the back button stays usable.
		if ( lnkmode.equals("rtn") ) {
    		btnend.setEnabled(true) ;
    		btncan.setEnabled(false) ;
    		btnupt.setEnabled(false) ;
    		btnprev.setEnabled(false) ;
    		btnnext.setEnabled(false) ;
    		txtdate.setEnabled(false) ;
			for ( int i=0 ; i<42 ; i++ ) {
				txtmark[i].setEnabled(false) ;		// マークテキスト
			}
			txtdate.setFocusable(false);
    		txtdate.setBackground(new Color(255,255,255)) ;
			return ;
		}

	}

	// 固定休指定チェック
	private boolean chkrest(int p_ymd,int p_week) {

		// 月日を取得
		int wrkmd = p_ymd % 10000 ;
		// Returns false when a kind 1 row matches the month-day p_ymd % 10000 (YYYYMMDD gives
		// MMDD) or a kind 2 row matches the weekday; otherwise it returns true, including when
		// there are no rest rows. p_week must use the same numbering as restweek.
		int wrkweek = p_week ;

		for ( int i=0 ; i<restkind.length ; i++ ) {
			// 年休チェック
			if ( restkind[i] == 1 && restdate[i] == wrkmd ) {
				return false ;
			}
		}
		
		for ( int i=0 ; i<restkind.length ; i++ ) {
			// 週休チェック
			if ( restkind[i] == 2 && restweek[i] == wrkweek ) {
				return false;
			}
		}

		return true ;
	}
	
	// 項目チェック
	private boolean chkItem() {

		// Clears the old message first, so only the outcome of this check is shown.
		boolean rtncode = false ;
		
		lblmsg.setText("") ;

		// 当日を取得
	    Calendar cal = Calendar.getInstance();
	    int wrkyy = cal.get(Calendar.YEAR);
	    // Calendar.MONTH is zero-based, hence the +1 when building today's YYYYMMDD.
	    int wrkmm = cal.get(Calendar.MONTH) + 1;
	    int wrkdd = cal.get(Calendar.DATE);
	    int wrkweek = 0 ;		// 日曜からセット
	    int wrknow = wrkyy * 10000 + wrkmm * 100 + wrkdd ;

		// 取消日が当日より前の場合は処理しない
	    int wrkdate = tbldate ;
	    // Rejects any date before today. This covers an unpicked add, where 0 is below today, and
	    // it applies in "del" and "mdy" modes to a stored date that has passed.
	    if ( wrkdate < wrknow ) {
	    	lblmsg.setText("当日より前の追加は指定できません。") ;
	    	return false ;
	    }

		// 取消指定が有効かどうかをチェック（固定休）
	    rtncode = false ;
	    wrkyy = wrkdate / 10000 ;
	    wrkmm = (wrkdate % 10000) / 100 ;
	    wrkdd = wrkdate %100 ;
		// The month is passed back zero-based. DAY_OF_WEEK then yields 1 for Sunday through 7 for
		// Saturday, the numbering that aryweek follows in the switches.
		cal.set(wrkyy, wrkmm-1, wrkdd);
		wrkweek = cal.get(Calendar.DAY_OF_WEEK) ;
		// 固定休のチェック（固定休以外の場合はtrue,固定休の場合はfalse）
		if ( chkrest(wrkdate,wrkweek) == true ) {
			rtncode = true ;
		}

	    // Reached when the picked day falls on an annual or weekly rest day.
	    if ( rtncode == false ) {
	    	lblmsg.setText("追加指定が異常です。") ;
	    	return false ;
	    }

		return true ;
	}


	/**
	 * データ追加処理 
	 * @return true:成功 false:エラー
	 */
	private boolean insertData() {

		// リターンコード（成功：true、エラー：false）
		boolean rtncode = false;

		// 編集（日付）
		Date now = new Date();
		// A 17-digit timestamp (yyyyMMddHHmmssSSS). insertData stores it as both adddate and
		// uptdate.
		SimpleDateFormat formt;
		formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			// ＤＢ接続
			cnSQLite = new CnSQLite() ;
			dbCancel = new DbCancel() ;
			rsCancel = null ;

			// コミット制御の初期化（コミット制御）
			cnSQLite.dataAutoCommit(false);

			// 追加
			dbCancel.id = 0 ;
			// A kind 1 record covers one day, so datefrom, dateto and date all take tbldate. This
			// is the shape setMark's first query reads back as "○".
			dbCancel.userid = savuserid ;
			dbCancel.kind = 1 ;
			dbCancel.datefrom = tbldate ;
			dbCancel.dateto = tbldate ;
			dbCancel.date = tbldate ;
			dbCancel.reason = "" ;
			dbCancel.adddate = nowDate ;
			dbCancel.uptdate = nowDate ;
			dbCancel.deldate = "" ;
			rtncode = dbCancel.dataInsert(programname);

			// A false result is rolled back and returned. The finally block still closes the
			// helper and the connection.
			if ( rtncode == false ) {
				// ロールバック（コミット制御）
				cnSQLite.dataRollback() ;
				return rtncode ;
			}

			// 正常の場合はコミット、コミットモードを元に戻す（コミット制御）
			cnSQLite.dataCommit();
			// Auto-commit is switched back on only after a successful commit.
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch(Exception e){
			// ロールバック（コミット制御）
			cnSQLite.dataRollback() ;
			// An exception also rolls back, is logged like the read paths, and turns into a false
			// result, so the button leaves the dialog editable.
			StackTraceElement st[] = e.getStackTrace() ;
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog) ;
			e.printStackTrace();
			rtncode = false;
		} finally {
			// ＤＢ切断
			dbCancel.closeDB(programname) ;
			cnSQLite.closeCN() ;
		}

		return rtncode;
	}

	/**
	 * データ更新処理 
	 * @return true:成功 false:エラー
	 */
	private boolean updateData() {

		// リターンコード（成功：true、エラー：false）
		boolean rtncode = false;

		// 編集（日付）
		Date now = new Date();
		SimpleDateFormat formt;
		formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			// ＤＢ接続
			cnSQLite = new CnSQLite() ;
			dbCancel = new DbCancel() ;
			rsCancel = null ;

			// コミット制御の初期化（コミット制御）
			cnSQLite.dataAutoCommit(false);

			// 更新
			dbCancel.id = savid ;
			dbCancel.userid = savuserid ;
			dbCancel.kind = 1 ;
			dbCancel.datefrom = tbldate ;
			dbCancel.dateto = tbldate ;
			dbCancel.date = tbldate ;
			dbCancel.reason = "" ;
			dbCancel.adddate = tbladddate ;
			dbCancel.uptdate = nowDate ;
			dbCancel.deldate = "" ;
			// The commit, rollback and cleanup steps match insertData.
			rtncode = dbCancel.dataUpdate(programname);

			if ( rtncode == false ) {
				// ロールバック（コミット制御）
				cnSQLite.dataRollback() ;
				return rtncode ;
			}

			// 正常の場合はコミット、コミットモードを元に戻す（コミット制御）
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch(Exception e){
			// ロールバック（コミット制御）
			cnSQLite.dataRollback() ;
			StackTraceElement st[] = e.getStackTrace() ;
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog) ;
			e.printStackTrace();
			rtncode = false;
		} finally {
			// ＤＢ切断
			dbCancel.closeDB(programname) ;
			cnSQLite.closeCN() ;
		}

		return rtncode;
	}

	/**
	 * データ削除処理 
	 * @return true:成功 false:エラー
	 */
	private boolean deleteData() {

		// リターンコード（成功：true、エラー：false）
		boolean rtncode = false;

		// 編集（日付）
		Date now = new Date();
		SimpleDateFormat formt;
		formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(now);

		try {
			// ＤＢ接続
			cnSQLite = new CnSQLite() ;
			dbCancel = new DbCancel() ;
			rsCancel = null ;

			// コミット制御の初期化（コミット制御）
			cnSQLite.dataAutoCommit(false);

			// 削除
			dbCancel.id = savid ;
			dbCancel.userid = savuserid ;
			dbCancel.kind = 1 ;
			dbCancel.datefrom = tbldate ;
			dbCancel.dateto = tbldate ;
			dbCancel.date = tbldate ;
			dbCancel.reason = "" ;
			dbCancel.adddate = tbladddate ;
			dbCancel.uptdate = nowDate ;
			dbCancel.deldate = "" ;
			// A false result or an exception rolls back in the same way as the other two write
			// methods.
			rtncode = dbCancel.dataDelete(programname);

			if ( rtncode == false ) {
				// ロールバック（コミット制御）
				cnSQLite.dataRollback() ;
				return rtncode ;
			}

			// 正常の場合はコミット、コミットモードを元に戻す（コミット制御）
			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch(Exception e){
			// ロールバック（コミット制御）
			cnSQLite.dataRollback() ;
			StackTraceElement st[] = e.getStackTrace() ;
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(strLog) ;
			e.printStackTrace();
			rtncode = false;
		} finally {
			// ＤＢ切断
			dbCancel.closeDB(programname) ;
			cnSQLite.closeCN() ;
		}

		return rtncode;
	}

}
