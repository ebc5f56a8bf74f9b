/*
 * Deletes all day-keyed records dated before a chosen day, as one transaction, from a small modal
 * dialog. The date field opens a DatePicker and keeps the choice in dateyy, datemm, datedd and the
 * combined integer tbldate. It starts at today's date. The update button runs deleteData, which
 * binds tbldate to every statement in aryQuery in order. It shows a message on success and
 * re-enables the button on failure.
 */
package master8000;

import connect.CnSQLite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.DatePicker;
import subroutine.LogWrite;
import subroutine.SetDate;

//////////////////////////////////////
// データベース整理（指定日より前の日別データを削除）
//////////////////////////////////////

public class Master8110 extends JDialog{
	private static final long serialVersionUID = 1L;
	/**
	 * Written into the log line and the error dialog title text so failures can be traced to this
	 * screen.
	 */
	private final String programname = "Master8110";//*プログラム名とクラス名を一致させる
	public JFrame frame = null;
	public static JDialog jDialog = null;
//画面表示部品
	private JPanel	jPanel = null;
	private JButton btnend = null;
	private JButton btnupt = null;
	private JTextField txtdate = null;
	private JLabel lbldate = null;
	private JLabel lblnote = null;
	private JLabel lblmsg = null;
	private int dateyy = 0;
	private int datemm = 0;
	private int datedd = 0;
	/**
	 * Chosen day as yyyymmdd, built as dateyy * 10000 + datemm * 100 + datedd; every delete
	 * compares against it with a strict "<", so rows dated on this day itself are kept.
	 */
	private int tbldate = 0;
	// 削除SQL（headidで結ぶ明細は見出より先に削除する）
	private final String[] aryQuery = {
		"DELETE FROM pickupbodytbl WHERE headid IN (SELECT id FROM pickupheadtbl WHERE date < ?)",
		"DELETE FROM pickupheadtbl WHERE date < ?",
		"DELETE FROM reportbodytbl WHERE headid IN (SELECT id FROM reportheadtbl WHERE date < ?)",
		"DELETE FROM reportmemotbl WHERE headid IN (SELECT id FROM reportheadtbl WHERE date < ?)",
		"DELETE FROM reportheadtbl WHERE date < ?",
		"DELETE FROM reportplantbl WHERE date < ?",
		"DELETE FROM canceltbl WHERE date < ?",
		"DELETE FROM timetbl WHERE date < ?",
		"DELETE FROM staffmemotbl WHERE edate < ?"
	};
	/**
	 * Opened fresh inside deleteData and closed in its finally block; it is not kept open between
	 * runs.
	 */
	private CnSQLite cnSQLite;
	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	/**
	 * model is passed to JDialog as the modal flag; setItem must run after getJPanel because it
	 * adds its parts to jPanel, and setVisible(true) comes last so the dialog appears fully built.
	 */
	public Master8110(JFrame f,String title,boolean model) {
		super(f,title,model);
		setSize(390, 230);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
//項目設定
		setItem();
		setVisible(true);
	}
//パネル
    private JPanel getJPanel(){
        if (jPanel == null){
            jPanel = new JPanel();
            jPanel.setBackground(new Color(240,240,240));
            jPanel.setPreferredSize(new Dimension(390, 180));
            jPanel.setLayout(null);
        }
        return jPanel;
    }
//終了ボタン
    private JButton getBtnend(){
    	if (btnend == null){
    		btnend = new JButton();
     		btnend.setBounds(280, 10, 80, 30);
     		btnend.setText("戻る");
     		btnend.setFocusable(false);
//ボタンの処理
     		btnend.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e) {
    				setVisible(false);
    			}
    		});
    	}
    	return btnend;
    }
 //更新ボタン
    private JButton getBtnupt(){
    if (btnupt == null){
        btnupt = new JButton();
    	btnupt.setBounds(280, 140, 80, 30);
        btnupt.setText("更新");
        btnupt.setFocusable(false);
    	btnupt.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e) {
    			// Disabled before the delete so a second click cannot start another run; only the
    			// failure branch below enables it again, so after a successful delete it stays
    			// disabled for the rest of this dialog's life.
    			btnupt.setEnabled(false);
    			if(deleteData()) {
    				lblmsg.setText("削除しました。");
    			}else {
    				btnupt.setEnabled(true);
    			}
    		}
        });
    }
    return btnupt;
    }
 // 整理日付
    private JTextField getTxtdate(){
    	if (txtdate == null){
    		txtdate = new JTextField();
    		txtdate.setBounds(120, 60, 119, 24);
    		txtdate.setBackground(new Color(255, 255, 255));
    		// Not focusable or editable: the date can only be changed by clicking, which opens the
    		// calendar below.
    		txtdate.setFocusable(false);
         	txtdate.setEditable(false);
    		txtdate.setHorizontalAlignment(JTextField.CENTER);
//カレンダ開く
    		txtdate.addMouseListener(new MouseAdapter() {
    			public void mouseClicked(MouseEvent e) {
//カレンダ画面表示
    				new DatePicker(jDialog,"整理日付",true,dateyy,datemm,datedd);
    				// The picker's result is read from its static fields, and only when swDate is
    				// set; otherwise the previous date is left unchanged.
    				if (DatePicker.swDate) {
    					dateyy = DatePicker.savyy;
    					datemm = DatePicker.savmm;
    					datedd = DatePicker.savdd;
    					// Month 3 and day 7 add 300 + 7 = 307, so the last four digits read 0307
    					// and the integer sorts in date order.
    					tbldate = dateyy * 10000 + datemm * 100 + datedd;
    		    		// fmtYmd must run before fmtymd is read, because the display text comes
    		    		// from the field that the call fills in.
    		    		setDate.fmtYmd(tbldate);
    		   			txtdate.setText(setDate.fmtymd);
    		   			// Clears an earlier success message so it does not appear to refer to the
    		   			// new date.
    		   			lblmsg.setText("");
    				}
    			}
    		});
    	}
    	return txtdate;
    }
    private void setItem() {
//ラベル
    	lbldate = new JLabel();
    	lbldate.setBounds(20, 60, 99, 24);
    	lbldate.setHorizontalAlignment(SwingConstants.CENTER);
        lbldate.setBackground(new Color(230, 230, 230));
        lbldate.setOpaque(true);
        lbldate.setBorder(new LineBorder(Color.black));
        lbldate.setText("整理日付");
        jPanel.add(lbldate);
//ラベル
    	lblnote = new JLabel();
    	lblnote.setBounds(20, 95, 340, 24);
        lblnote.setText("この日付より前の日別データを削除します。");
        jPanel.add(lblnote);
//ラベル
    	lblmsg = new JLabel();
    	lblmsg.setBounds(20, 145, 250, 24);
        lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");
        jPanel.add(lblmsg);
//パネルに項目を追加
        jPanel.add(getBtnend(), null);
        jPanel.add(getBtnupt(), null);
        jPanel.add(getTxtdate(), null);
//本日の年月日取得
        Calendar cal = Calendar.getInstance();
        dateyy = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month as it is written.
        datemm = cal.get(Calendar.MONTH) + 1;
        datedd = cal.get(Calendar.DAY_OF_MONTH);
        tbldate = dateyy * 10000 + datemm * 100 + datedd;
        setDate.fmtYmd(tbldate);
        txtdate.setText(setDate.fmtymd);
    }
    //レコード削除処理
    private boolean deleteData() {
    	boolean rtncode = false;
        try {
            // Each run opens its own connection; the prepared statements below use the static
            // CnSQLite.connect.
            cnSQLite = new CnSQLite();
//トランザクション開始
            cnSQLite.dataAutoCommit(false);
            // The order matters: each body or memo table is deleted through a subquery on its head
            // table's ids, so it must run before that head table's rows are removed, or the
            // subquery would find no ids and the child rows would stay.
            for (String sqlQuery : aryQuery) {
            	try (PreparedStatement psDelete = CnSQLite.connect.prepareStatement(sqlQuery)) {
            		// Each statement is limited to 10 seconds; a timeout throws and sends the
            		// whole run to the rollback below.
            		psDelete.setQueryTimeout(10);
            		// Each query has a single placeholder, so the same day value is bound to every
            		// statement.
            		psDelete.setInt(1, tbldate);
            		psDelete.executeUpdate();
            	}
            }
//コミット
            cnSQLite.dataCommit();
            // Auto-commit is switched back on only after the commit, so all nine deletes are
            // committed together.
            cnSQLite.dataAutoCommit(true);
    		rtncode = true;
        } catch (Exception e) {
//ロールバック
        	cnSQLite.dataRollback();
        	StackTraceElement[] st = e.getStackTrace();
            // The log line holds the program name, the line number from the top stack frame, the
            // exception class and its message.
            String strLog = programname+"=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(strLog);
            e.printStackTrace();
            String msg = "データベース異常(" + programname + ")";
            JOptionPane.showMessageDialog( null , msg , "確認" , JOptionPane.ERROR_MESSAGE );
    		rtncode = false;
        }finally {
//          db閉じる
    		cnSQLite.closeCN();
        }
        // True only if the commit succeeded; the button handler uses this to decide between the
        // success message and re-enabling.
        return rtncode;
    }
  }
