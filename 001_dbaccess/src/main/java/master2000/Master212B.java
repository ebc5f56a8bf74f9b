/*
 * Swing panel for choosing the shop's weekly closing days, with one checkbox per weekday from
 * Sunday to Saturday. The checkboxes mirror the resttbl rows whose kind is 2. The first getJp call
 * builds the panel and loads those rows through readRest. Update replaces all kind 2 rows with one
 * row per checked day inside a single transaction, then reloads and disables the controls. Cancel
 * just reloads, and a mouse press on any checkbox re-enables everything through setGroup.
 */
package master2000;

import connect.CnSQLite;

import dbaccess.DbRest;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import subroutine.LogWrite;

/***********************************************************************************
 * サブ機能    : 定休日登録
 * プログラム名: 定休日登録(Master212B)
 ***********************************************************************************/

public class Master212B {

	//ＤＢ
	private final String programname = "Master212B";
	/**
	 * Query text built by readRest; updateData builds its own local string of the same name
	 * instead.
	 */
	private String sqlQuery = "";	//SQL文
  
	//ボタン設定
	private JButton btncan = null;
	private JButton btnupt = null;

	//checkBox設定
	private JCheckBox chkbox[] = new JCheckBox[7];
	
	//ラベル設定
	private JLabel lbltitl[] = new JLabel[7];			//見出ラベル
	private JLabel lblmsg = null;
	/**
	 * Written by updateData and read afterwards by the update button to pick its result message.
	 */
	private boolean uptOk = false;	//更新結果
	
	/**
	 * Index i labels checkbox i, and the stored week value is i+1, so Sunday is 1 and Saturday is
	 * 7.
	 */
	private String aryweek[] = {"日曜：","月曜：","火曜：","水曜：","木曜：","金曜：","土曜："};

	//データベース接続クラスの宣言
	private CnSQLite cnSQLite = null;
	/**
	 * Both are replaced with new instances on every readRest and updateData call.
	 */
	private DbRest dbRest;
	private ResultSet dtRest = null;

	//ログ書出
	private LogWrite logWrite = new LogWrite();

	/*------------------------------------*/
	/* マスタ情報画面作成	 */
	/*------------------------------------*/
	
	public JPanel getJp(JPanel jp,JFrame jd){

		//Panel作成
		if(jp == null){
			jp = new JPanel();
			jp.setLayout(null);
			jp.setBackground(new Color(255,245,245));
			// setItem must run before setGroup, because setGroup dereferences the buttons and
			// checkboxes that setItem creates.
			setItem(jp);
			// Mode "int" also clears the placeholder "A" that setItem put in the message label.
			setGroup("int");
			//キー制御
			chkbox[0].requestFocus(true);
		}

		//return
		return jp;
	}

	/*------------------------------------*/
	/* 画面遷移時の初期表示		 */
	/*------------------------------------*/
	public void getJp(){
		// Reload used on later visits; it relies on the checkboxes from the first getJp(jp, jd)
		// call already existing.
		readRest();
		chkbox[0].requestFocus(true);
	}
	
	//更新
	private JButton getBtnupt(){

		if(btnupt == null){
			btnupt = new JButton();
			btnupt.setBounds(40,250,80,30);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					// Reloading after the save shows what the table now holds rather than what was
					// ticked.
					updateData();
		  
					readRest();
					
					// Mode "rtn" disables the controls but leaves the message alone, so the text
					// set below stays visible.
					setGroup("rtn");
					//キー制御
					chkbox[0].requestFocus(true);
					
					lblmsg.setText(uptOk ? "更新しました。" : "更新に失敗しました。");
				
				}
			});
		}
		return btnupt;
	}

	//取消
	private JButton getBtncan(){

		if(btncan == null){
			btncan = new JButton();
			btncan.setBounds(120,250,80,30);
			btncan.setText("取消");
			btncan.setForeground(Color.RED);
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					// Rereading the table discards any unsaved ticks.
					readRest();
	  
					setGroup("int");
					//キー制御
					chkbox[0].requestFocus(true);
					
					// Set after setGroup("int") because that call clears the message label.
					lblmsg.setText("取消しました。");
			
				}
			});
		}
		return btncan;
	}

	
	
	//曜日 
	private JCheckBox getChkbox(int i){
		if(chkbox[i] == null){
			chkbox[i] = new JCheckBox();
			int posx=100;
			// One 25-pixel row per day starting at y=40; Saturday (i=6) lands at y=190, level with
			// its label.
			int posy=i*25+40;
			int wi=70;
			int he=25;
			chkbox[i].setBounds(posx,posy,wi,he);
			chkbox[i].setOpaque(false);
			chkbox[i].setHorizontalAlignment(SwingConstants.CENTER);
			chkbox[i].addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					e.getKeyCode();
				}
			});
			chkbox[i].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Re-enables the buttons and checkboxes after an update and clears the
					// message.
					setGroup("int");
				}
			});
		}
		return chkbox[i];
	}

	/*------------------------------------*/
	/* 曜日		 */
	/*------------------------------------*/
	private void setItem(JPanel jp){
		
		
		for(int i=0;i<7;i++){
			lbltitl[i] = new JLabel();
			int posx=40;
			int posy=i*25+40;
			int wi=60+9;
			int he=26+3;
			lbltitl[i].setBounds(posx,posy,wi,he);
			lbltitl[i].setHorizontalAlignment(SwingConstants.RIGHT);
			lbltitl[i].setText(aryweek[i]);
		}

		//メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20,230,300,24);
		lblmsg.setHorizontalAlignment(JLabel.LEFT);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("A");

		
		
		for(int i=0;i<7;i++){
			jp.add(lbltitl[i]);
		}		
		jp.add(lblmsg);
		jp.add(getBtncan(), null);
		jp.add(getBtnupt(), null);
		for(int i=0;i<7;i++){
			jp.add(getChkbox(i), null);
		}
		
		// Must come after the loop above, since readRest ticks the checkboxes created there.
		readRest();
		
	}
	
	
	/*------------------------------------*/
	/* グループ制御		 */
	/*------------------------------------*/
	private void setGroup(String mode){
		// Only "int" and "rtn" change anything; any other mode string leaves the controls as they
		// are.
		if(mode.equals("int")){
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			for(int i=0;i<7;i++){
				chkbox[i].setEnabled(true);
			}
			lblmsg.setText("");
			
		}else if(mode.equals("rtn")){
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			for(int i=0;i<7;i++){
				chkbox[i].setEnabled(false);
			}			
		}
	}
	

	/*------------------------------------*/
	/* 定休日読み込み		 */
	/*------------------------------------*/
	private void readRest(){
		//チェックデータクリア
		for(int i=0;i<7;i++){
			// Clearing first means days missing from the table, or a failed query, show as
			// unticked.
			chkbox[i].setSelected(false);
		}
		
		try{
			
			cnSQLite = new CnSQLite();
			dbRest = new DbRest();
			dtRest = null;
			
			//登録済みの曜日をチェック
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " week";
			sqlQuery += " FROM";
			sqlQuery += " resttbl AS rest";
			sqlQuery += " WHERE";
			sqlQuery += " kind = 2";
			sqlQuery += " ORDER BY";
			sqlQuery += " week";
			
			// データ取り出し
			dtRest = dbRest.readSequential(sqlQuery, programname);

			// Reads rows until readNext returns null; a week value outside 1 to 7 matches no case
			// and ticks nothing.
			while(dtRest != null){
				switch(dtRest.getInt("week")){
					case 1:	chkbox[0].setSelected(true);break;	//日曜日
					case 2:	chkbox[1].setSelected(true);break;	//月曜日
					case 3:	chkbox[2].setSelected(true);break;	//火曜日
					case 4:	chkbox[3].setSelected(true);break;	//水曜日
					case 5:	chkbox[4].setSelected(true);break;	//木曜日
					case 6:	chkbox[5].setSelected(true);break;	//金曜日
					case 7:	chkbox[6].setSelected(true);break;	//土曜日
				}
				dtRest = dbRest.readNext(programname);    
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the top stack frame, and the
			// exception class and message.
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
            
		} finally {
			//データベースのクローズ
			dbRest.closeDB(programname);
			cnSQLite.closeCN();
		}
		
		
	}

	/*------------------------------------*/
	/* 定休日更新		 */
	/*------------------------------------*/
	private void updateData(){
		
		boolean rtncode;
		uptOk = false;
		//日付設定
		Date now = new Date();
		// The 17-digit stamp runs from the year down to milliseconds and is used as both adddate
		// and uptdate for every row.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(now);
		
		try{
			cnSQLite = new CnSQLite();
			dbRest = new DbRest();
			dtRest = null;
			// With auto-commit off, the delete and all inserts commit or roll back together.
			cnSQLite.dataAutoCommit(false);
			
			//削除
			String sqlQuery = "";
			sqlQuery += "DELETE FROM resttbl";
			sqlQuery += " WHERE";
			sqlQuery += " kind = 2";
			//削除クエリー実行
			dbRest.dataDelete(sqlQuery, programname);
			
			//チェックboxで登録
			for(int i=0;i<7;i++){
								
					if(chkbox[i].isSelected()){
						// The shared dbRest fields are refilled before each insert, with id and
						// date set to 0 and deldate left empty.
						dbRest.id = 0;
						dbRest.kind = 2;	//定休日
						dbRest.date = 0;
						// For example, chkbox[3] (Wednesday) is stored as week 4.
						dbRest.week = i+1;
						dbRest.adddate = nowDate;
						dbRest.uptdate = nowDate;
						dbRest.deldate = "";
						rtncode = dbRest.dataInsert(programname);
						if(rtncode == false){
							// This rollback also undoes the delete, so the table keeps its old
							// days while uptOk stays false.
							cnSQLite.dataRollback();
							return;
						}						
					}
				}



			cnSQLite.dataCommit();
			// Set only after the commit succeeds.
			uptOk = true;
			cnSQLite.dataAutoCommit(true);
			
		} catch (Exception e) {
			// Undoes the partial delete and inserts; uptOk stays false, so the update button
			// reports failure.
			cnSQLite.dataRollback();
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
            
		} finally {
			//データベースのクローズ
			dbRest.closeDB(programname);
			cnSQLite.closeCN();
		}
		
	}	


	
}
