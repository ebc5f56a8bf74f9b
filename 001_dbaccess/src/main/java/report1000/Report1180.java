/*
 * A dialog that shows reports for one date in two tabs, one from Report1181 and one from
 * Report1182, with buttons that move the date back or forward by one day. A label shows that
 * date's time ranges, read from timetbl. The field savdate holds the current date and is shared
 * with both sub-reports. The constructor stores the date, builds the panel and calls setItem to
 * add the controls and fill the date and label. Each date change does the same steps again: it
 * sets the text field and the label, then gives each sub-report the new date and calls setInitial,
 * setTable1 and setTable2 in that order.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import subroutine.LogWrite;
import subroutine.SetDate;
import subroutine.SetTime;

public class Report1180 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to readSequential and closeDB, and used as the prefix of logged error lines.
	 */
	private final String programname = "Report1180";


	//初期化
	//                                                   フレーム定義
	public JFrame frame=null;
	                                     //親フレーム（HOME）
	                                     //使用するフォームの定義
	private JPanel jPanel=null;					 //BODYパネル


	/**
	 * Built in getTimekind and passed again to readNext to fetch the following rows.
	 */
	private String sqlQuery;

	//各アイテムの定義・宣言
	private JButton btnend=null;                   //終了・戻るボタン
	private JButton btnprev=null;                  //前日ボタン
	private JButton btnnext=null;                   //翌日ボタン
	private JTextField txtdate=null;               //表示日付
	/**
	 * Stays empty when timetbl has no rows for the date; the label then shows a red prompt
	 * instead.
	 */
	private String savkind = "";					//時間設定区分表示用 (イ)(ロ)
	private JLabel lblkind = null;

	private JTabbedPane tp = null;

	private JPanel jp1 = null;
	private JPanel jp2 = null;

	//データー
	private int   savdate = 0;

	/**
	 * Created fresh on each getTimekind call and closed in its finally block.
	 */
	private CnSQLite cnSQLite;
	private DbTime dbTime;
	private ResultSet rsTime;

	//個別日報＋運搬器
	private Report1181 report1181 = new Report1181();
	private Report1182 report1182 = new Report1182();

	private SetDate setDate = new SetDate();
	private LogWrite logWrite = new LogWrite();
	private SetTime setTime = new SetTime();


	//　コンストラクター
	//                                                                フレームの表示
	public Report1180(JFrame f ,String title,boolean model ,int lnkdate) {
		super(f,title,model);

		savdate = lnkdate;
		//個別日報＋運搬器　savdate 引き渡し
		report1181.savdate = savdate;
		// The sub-report fields are ints and get only a copy, so every later date change must
		// assign them again.
		report1182.savdate = savdate;

		setSize(1060,930);
		setLocationRelativeTo(null);
	    // The panel must exist before setItem, which adds to jPanel directly.
	    add(getJPanel(), null);


		//各アイテムを表示
		setItem();

		// When model is true the dialog is modal, so this call blocks until the dialog is hidden.
		setVisible(true);

	}

	//　  		メイン業務セレクタ　パネルの配置
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));  //azure
			jPanel.setPreferredSize(new Dimension(730,710));
			// With a null layout, every control placed on this panel relies on its setBounds
			// coordinates.
			jPanel.setLayout(null);

		}
		return jPanel;
	}

	//                                戻るボタンの定義
	private JButton getBtnend(){
		if (btnend == null){
			btnend = new JButton();
			btnend.setBounds(920, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new java.awt.Font("Monospaced",Font.BOLD,12));
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which lets a modal caller's setVisible call return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//                                 「前日」ボタンの定義
	private JButton getBtnprev(){
		if (btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20, 30, 49, 29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//●日時の計算
					setDate.addDate(savdate,-1);
					// addDate leaves its result in setDate's fields, so savdate and fmtymdw are
					// read back only after the call.
					savdate = setDate.savdate;

					//●日付設定
					txtdate.setText(setDate.fmtymdw);
					//●時間設定
					savkind = getTimekind();
					if (savkind.equals(""))
						{
							lblkind.setForeground(Color.red);
							lblkind.setText("時間設定を指定してください。");
						}
					else
						{
							lblkind.setForeground(Color.black);
							lblkind.setText(savkind);
						}
					//●日報
					report1181.savdate = savdate;
					// savdate is assigned before setInitial, so the tables are rebuilt for the new
					// date.
					report1181.setInitial();
					report1181.setTable1();		       		//タイトルフィールドのセット
					report1181.setTable2();				//各個人個人の内容セット
			    	//●運搬器
			    	report1182.savdate = savdate;
		    		report1182.setInitial();
		    		report1182.setTable1();
		    		report1182.setTable2();
					//●終了ボタン有効
					btnend.setEnabled(true);
				}
			});
		}
		return btnprev;
	}

	//                        「翌日」ボタンの定義
	private JButton getBtnnext(){
		if (btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(210, 30, 49, 29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//●日時の計算
					setDate.addDate(savdate,1);
					// Same steps as the previous-day button, with an offset of +1.
					savdate = setDate.savdate;

					//●日付設定
					txtdate.setText(setDate.fmtymdw);
					//●時間設定
					savkind = getTimekind();
					if (savkind.equals(""))
						{
							lblkind.setForeground(Color.red);                             //テキストが赤色
							lblkind.setText("時間設定を指定してください。");                  //テキスト
						}
					else
						{
							lblkind.setForeground(Color.black);							//テキストが黒色
							lblkind.setText(savkind);										//テキスト
						}
					//●日報
					report1181.savdate = savdate;
					report1181.setInitial();		//タイトル部分のセット
					report1181.setTable1();			//タイトルフィールドのセット
					report1181.setTable2();			//各個人個人の内容セット
			    	 //●運搬器
					report1182.savdate = savdate;
	        		report1182.setInitial();
	        		report1182.setTable1();
	        		report1182.setTable2();

					//●終了ボタン有効
					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}


	//                        表示日付（テキストフィールド）の定義
	private JTextField getTxtdate(){
		if (txtdate == null){
			txtdate = new JTextField();
			txtdate.setBounds(70, 30, 139, 29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtdate;
	}

	//                        タブ（個別１・運搬器）の定義
	private JTabbedPane getTp(int line) {
		if (tp == null) {
			tp = new JTabbedPane();
			tp.setBounds(20,70,1002,800);
            tp.addTab("個別１", null, report1181.getJp(jp1,frame), null);
            tp.addTab("運搬器", null, report1182.getJp(jp2,frame), null);
            tp.addChangeListener(new ChangeListener() {
            	public void stateChanged(ChangeEvent e){
            		// Index 0 is the first tab added (个别１), and index 1 is the carrier tab; each
            		// calls its report's no-argument getJp.
            		int mode = tp.getSelectedIndex();
            		switch(mode) {
            		case 0:
            			report1181.getJp();
            			break;
            		case 1:
            			report1182.getJp();
            			break;
            		}
            	}
            });
            tp.setFocusable(false);
        }
        return tp;
    }


	//　　　　　　　        各アイテムの表示
	private void setItem(){
		jPanel.add(getBtnend());
		jPanel.add(getBtnprev());
		jPanel.add(getTxtdate());
		jPanel.add(getBtnnext());
		jPanel.add(getTp(5));
		jPanel.add(getTp(5));

		//●日付設定
		setDate.fmtDate(savdate);
		// fmtDate sets setDate.savdate and fmtymdw, and savdate takes the value setDate gives
		// back.
		savdate = setDate.savdate;
		txtdate.setText(setDate.fmtymdw);
		//●時間設定
		//                 関数getTimekind()で時間設定を取得
		savkind = getTimekind();
		// The label is created after the first getTimekind call; the button handlers use it later,
		// once the dialog is shown.
		lblkind = new JLabel();
		lblkind.setBounds(280,30, 400, 29);
		lblkind.setHorizontalAlignment(JLabel.LEFT);
		lblkind.setFont(new java.awt.Font("ＭＳ ゴシック",Font.PLAIN,14));
		if (savkind.equals(""))
			{
				lblkind.setForeground(Color.red);                             //テキストが赤色
				lblkind.setText("時間設定を指定してください。");                  //テキスト
			}
		else
			{
				lblkind.setForeground(Color.black);							//テキストが黒色
				lblkind.setText(savkind);										//テキスト
			}
		jPanel.add(lblkind);
	}

	//社員別日報　個人向け　時間設定の取得
	private String getTimekind(){
		String wrkkind="";


		try{
	        //時間設定の読込
			cnSQLite = new CnSQLite();

			dbTime = new DbTime();
			rsTime = null;

			sqlQuery = "";
			sqlQuery += "SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " timetbl";
			sqlQuery += " WHERE";
			// The int date is concatenated straight into the SQL text as a number.
			sqlQuery += "     date = " + savdate;
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";

			// The loop below treats a null result as "no more rows", so a null here leaves wrkkind
			// empty.
			rsTime = dbTime.readSequential(sqlQuery, programname);

			// The first row is written without a separator, and each later row is prefixed with
			// "：". For example, two rows with kinds 1 and 2 give "S1～E1(イ)：S2～E2(ロ)", where each S
			// and E is the minutetotime form of stime and etime. A kind other than 1 or 2 adds no
			// marker.
			boolean swfst = true;
			while(rsTime != null){
				if (swfst == true)
					{
						wrkkind = setTime.minutetotime(rsTime.getInt("stime")) + "～" + setTime.minutetotime(rsTime.getInt("etime"));
						swfst = false;
					}
				else
					{
						wrkkind = wrkkind + "：" + setTime.minutetotime(rsTime.getInt("stime")) + "～" + setTime.minutetotime(rsTime.getInt("etime"));
					}
				if (rsTime.getInt("kind") == 1)
					{
						wrkkind = wrkkind + "(イ)";
					}
				else
					{
						if (rsTime.getInt("kind") == 2)
							{
								wrkkind = wrkkind + "(ロ)";
							}
					}

				// Moves to the next row; a null return ends the loop.
				rsTime = dbTime.readNext(sqlQuery);
			}
			return wrkkind;

		}catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			//実行エラー出力
			String strLog = "Report1180=" +st[0].getLineNumber() + " " +
		                    e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);

			e.printStackTrace();
			// Returns whatever text was built before the failure, which may be empty.
			return wrkkind;
		}finally {
			// Runs on every return path, so both connections are closed even after an error.
			dbTime.closeDB(programname);
			cnSQLite.closeCN();
		}
	}




}
