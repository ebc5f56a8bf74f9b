/*
 * Shows a small login window, loads the program's folder settings from an INI file, and checks a
 * login ID and password against the authtbl table before handing the ID to Daymenu. main builds
 * the frame, and its constructor reads the INI into CommonArea first so that database connections
 * made later find their path. Leaving a field runs a format check through ItemCheck; Enter in the
 * password field or the login button runs checkItem, which does both format checks and then
 * readUser, the only step that opens the database. On success the static frame is disposed and
 * Daymenu.init receives the typed ID.
 */
package daymenu;

import connect.CnSQLite;

import dbaccess.DbAuth;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.ItemCheck;
import subroutine.LogWrite;
import subroutine.SetLook;

/*------------------------------------------------------------------------------------------------
 *
 * ログイン画面
 *
 *----------------------------------------------------------------------------------------------*/
public class DayLogin extends javax.swing.JFrame {

	/**
	 * Used as the program name in log lines and passed to the DbAuth calls.
	 */
	private static final String programname = "DayLogin";

	private static final long serialVersionUID = 1L;

	/**
	 * Set by main; the listeners dispose the login window through it after a successful login.
	 */
	public static JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery = "";

	private JButton btnprc = null;
	private JButton btnrtn = null;

	private JTextField txtlogin = null;
	private JTextField txtname = null;
	private JPasswordField txtpass = null;

	private JLabel lbluser = null;
	private JLabel lblpass = null;
	private JLabel lblmsg = null;

	/**
	 * These three are created anew on each readUser call and closed in its finally block.
	 */
	private CnSQLite cnSQLite;
	private DbAuth dbAuth;
	private ResultSet rsAuth;

	private LogWrite logWrite;
	private ItemCheck itemCheck;

	/*---------------------------------------------------------------------------------------------
	 * コンストラクタ
	 *-------------------------------------------------------------------------------------------*/
	private DayLogin() {
		super();

		this.logWrite = new LogWrite();
		this.itemCheck = new ItemCheck();

		SetLook setLook = new SetLook();
		setLook.setLook();

		// Must run before any CnSQLite is made, since it fills CommonArea.dtbsPath from which the
		// connection URL is built.
		readInt(CommonArea.userPath);

		this.setSize(250, 220);
		this.setLocationRelativeTo(null);
		this.setTitle("ログイン");
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// getJPanel creates jPanel here, before setItem, which adds components directly to
		// this.jPanel.
		this.add(getJPanel(), null);
		setItem();

	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes jPanel
	 *-------------------------------------------------------------------------------------------*/
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(240, 220));
			// Null layout: every component is placed by its own setBounds coordinates.
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes txtlogin
	 *-------------------------------------------------------------------------------------------*/
	private JTextField getTxtuser() {

		if (this.txtlogin == null) {
			this.txtlogin = new JTextField();
			this.txtlogin.setBounds(20, 40, 200, 20);
			this.txtlogin.setFont(new java.awt.Font("ＭＳ　ゴシック",java.awt.Font.PLAIN , 14));
			this.txtlogin.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
						// Enter runs the full check including the database lookup, but its result
						// is ignored, so success here does not open the menu; only the password
						// field and login button do.
						checkItem();
					}
				}
			});
			this.txtlogin.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						// Clearing the character subsets lets the input method accept any
						// characters; the yellow background marks the focused field and selectAll
						// lets new typing replace the old value.
						txtlogin.getInputContext().setCharacterSubsets(null);
						txtlogin.setBackground(new Color(255,255,0) );
						txtlogin.selectAll();
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtlogin.setBackground(new Color(255,255,255) );
						// Runs only the login ID format check when the user leaves the field; any
						// error text appears in lblmsg.
						checkLogin();
					}
			});
		}
		return this.txtlogin;
	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes txtname
	 *-------------------------------------------------------------------------------------------*/
	private JTextField getTxtname() {

		if (this.txtname == null) {
			this.txtname = new JTextField();
			this.txtname.setBounds(20, 80, 200, 20);
			this.txtname.setFont(new java.awt.Font("ＭＳ　ゴシック",java.awt.Font.PLAIN , 14));
			// Hidden; readUser fills it with the name from the matched authtbl row.
			this.txtname.setVisible(false);
		}

		return this.txtname;
	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes txtpass
	 *-------------------------------------------------------------------------------------------*/
	private JPasswordField getTxtpass() {

		if (this.txtpass == null) {
			this.txtpass = new JPasswordField();
			this.txtpass.setBounds(20, 90, 200, 20);
			this.txtpass.setFont(new java.awt.Font("ＭＳ　ゴシック",java.awt.Font.PLAIN , 14));
			this.txtpass.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
						// Same path as the login button: on success the login window closes and
						// the menu opens with the typed ID.
						if(checkItem()){
							frame.dispose();
							Daymenu.init(txtlogin.getText());
						}
					}
				}
			});
			this.txtpass.addFocusListener(new java.awt.event.FocusAdapter() {
					public void focusGained(java.awt.event.FocusEvent e) {
						txtpass.getInputContext().setCharacterSubsets(null);
						txtpass.setBackground(new Color(255,255,0) );
						txtpass.selectAll();
					}

					public void focusLost(java.awt.event.FocusEvent e) {
						txtpass.setBackground(new Color(255,255,255) );
						// Runs only the password format check on leaving the field.
						checkPass();
					}
			});
		}

		return txtpass;
	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes btnprc
	 *-------------------------------------------------------------------------------------------*/
	private JButton getBtnprc() {

		if (this.btnprc == null) {
			this.btnprc = new JButton();
			this.btnprc.setBounds(20, 130, 80, 30);
			this.btnprc.setText("ﾛｸﾞｲﾝ"); //ﾛｸﾞｲﾝ
			// Not focusable, so a click leaves focus in the text field and the fields' focusLost
			// checks do not fire on the click.
			this.btnprc.setFocusable(false);
			this.btnprc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					if(checkItem()){
						frame.dispose();
						Daymenu.init(txtlogin.getText());
					}
				}
			});
		}

		return this.btnprc;

	}

	/*---------------------------------------------------------------------------------------------
	 * This method initializes btnrtn
	 *-------------------------------------------------------------------------------------------*/
	private JButton getBtnrtn() {

		if (this.btnrtn == null) {
			this.btnrtn = new JButton();
			this.btnrtn.setBounds(140, 130, 80, 30);
			this.btnrtn.setText("取消");
			this.btnrtn.setFocusable(false);
			this.btnrtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ends the whole program, matching EXIT_ON_CLOSE on the window.
					System.exit(0);
				}
			});
		}

		return this.btnrtn;

	}

	/*---------------------------------------------------------------------------------------------
	 * Main呼び出し
	 *-------------------------------------------------------------------------------------------*/
	public static void main(String[] args){

		frame = new DayLogin();
		frame.setVisible(true);
	}

	/*---------------------------------------------------------------------------------------------
	 * INIファイル読み込み
	 *-------------------------------------------------------------------------------------------*/
	public static int readInt(String userPath){

		String pathName = userPath;

		// Backslashes become slashes; e.g. userPath "C:\app" reads "C:/app/dayservice.ini".
		String sv_ini = pathName.replace('\\', '/') + "/" + "dayservice.ini";

		String strDBPATH = "";
		String strSAVEPATH = "";
		String strPDFPATH = "";
		String strLOGPATH = "";
		String strCSVPATH = "";
		String strEXCELPATH = "";

		try{

			FileInputStream fr = new FileInputStream(sv_ini);
			InputStreamReader in = new InputStreamReader(fr,"UTF-8");
			BufferedReader br = new BufferedReader(in);

			String str;
			while((str = br.readLine()) != null){

				// Each line is split at its first '='; lines without one are skipped. Keys must
				// match exactly with no spaces, the value is taken as is after the '=', and a
				// repeated key keeps its last value; e.g. "DBPATH=D:\db" gives "D:/db".
				int p = str.indexOf("=",0);
				if (p == -1){
					continue;
				}

				String item = str.substring(0,p);
				String value = str.substring(p + 1);

				if (item.equals("DBPATH")){
					strDBPATH = value.replace('\\', '/');
				}

				if (item.equals("SAVEPATH")){
					strSAVEPATH = value.replace('\\', '/');
				}

				if (item.equals("PDFPATH")){
					strPDFPATH = value.replace('\\', '/');
				}

				if (item.equals("LOGPATH")){
					strLOGPATH = value.replace('\\', '/');
				}

				if (item.equals("CSVPATH")){
					strCSVPATH = value.replace('\\', '/');
				}

				if (item.equals("EXCELPATH")){
					strEXCELPATH = value.replace('\\', '/');
				}

			}

			br.close();

		}catch(IOException e){

			// A missing or unreadable file sets folders under pathName, replacing any keys already
			// read; these use pathName as given, without the slash conversion.
			strDBPATH = pathName + "/folderDB";
			strSAVEPATH = pathName + "/folderSAVE";
			strPDFPATH = pathName + "/folderPDF";
			strLOGPATH = pathName + "/folderLOG";
			strCSVPATH = pathName + "/folderCSV";
			strEXCELPATH = pathName + "/folderEXCEL";

		}catch(Exception e){
			// Other failures are logged; any key still empty then gets its default below.
			String strLog = programname + "=" + e.getClass().getName() + ": " + e.getMessage();
			new LogWrite().logWrite(strLog);
			e.printStackTrace();
		}

		// A key absent from the file or given with an empty value falls back to its default
		// folder, e.g. userPath "/app" with no DBPATH gives "/app/folderDB".
		if (strDBPATH.equals("")){
			CommonArea.dtbsPath = pathName + "/folderDB";
		}else{
			CommonArea.dtbsPath = strDBPATH;
		}


		if (strSAVEPATH.equals("")){
			CommonArea.savePath = pathName + "/folderSAVE";
		}else{
			CommonArea.savePath = strSAVEPATH;
		}

		if (strPDFPATH.equals("")){
			CommonArea.pdfPath = pathName + "/folderPDF";
		}else{
			CommonArea.pdfPath = strPDFPATH;
		}

		if (strLOGPATH.equals("")){
			CommonArea.logPath = pathName + "/folderLOG";
		}else{
			CommonArea.logPath = strLOGPATH;
		}

		if (strCSVPATH.equals("")){
			CommonArea.csvPath = pathName + "/folderCSV";
		}else{
			CommonArea.csvPath = strCSVPATH;
		}

		if (strEXCELPATH.equals("")){
			CommonArea.excelPath = pathName + "/folderEXCEL";
		}else{
			CommonArea.excelPath = strEXCELPATH;
		}

		// Every path returns 0; the constructor ignores the result.
		return 0;

	}

	/*---------------------------------------------------------------------------------------------
	 * 画面ラベル設定
	 *-------------------------------------------------------------------------------------------*/
	private void setItem(){

		this.lbluser = new JLabel();
		this.lbluser.setBounds(20,  20, 199, 19);
		this.lbluser.setHorizontalAlignment(SwingConstants.CENTER);
		this.lbluser.setBackground(new Color(230,230,230));
		this.lbluser.setOpaque(true);
		this.lbluser.setBorder(new LineBorder(Color.BLACK));
		this.lbluser.setText("ログインＩＤ");

		this.lblpass = new JLabel();
		this.lblpass.setBounds(20,  70, 199, 19);
		this.lblpass.setHorizontalAlignment(SwingConstants.CENTER);
		this.lblpass.setBackground(new Color(230,230,230));
		this.lblpass.setOpaque(true);
		this.lblpass.setBorder(new LineBorder(Color.BLACK));
		this.lblpass.setText("パスワード");

		// Red error line shared by every check; each check clears it first, and setRtnCode or
		// readUser writes the message.
		this.lblmsg = new JLabel();
		this.lblmsg.setBounds(20, 110, 260, 19);
		this.lblmsg.setHorizontalAlignment(SwingConstants.LEFT);
		this.lblmsg.setForeground(Color.red);
		this.lblmsg.setText("");

		this.jPanel.add(this.lbluser);
		this.jPanel.add(this.lblpass);
		this.jPanel.add(this.lblmsg);

		// Each getter creates its field or button once and attaches its listeners.
		this.jPanel.add(getTxtuser(), null);
		this.jPanel.add(getTxtname(), null);
		this.jPanel.add(getTxtpass(), null);
		this.jPanel.add(getBtnprc(), null);
		this.jPanel.add(getBtnrtn(), null);

	}

	/*---------------------------------------------------------------------------------------------
	 * リターンコードチェック
	 *-------------------------------------------------------------------------------------------*/
	private boolean setRtnCode(ItemCheck lnkobj){

		// Copies the checker's error message into lblmsg when its return code is false, so callers
		// only need the boolean.
		boolean rtncode = true;

		if (lnkobj.getRtncode()){
			rtncode = true;
		}else{
			this.lblmsg.setText(lnkobj.getErrmsg());
			rtncode = false;
		}

		return rtncode;
	}

	/*---------------------------------------------------------------------------------------------
	 * ログインＩＤチェック
	 *-------------------------------------------------------------------------------------------*/
	private boolean checkLogin(){

		this.lblmsg.setText("");

		// The returned ItemCheck replaces the field and carries the return code and message that
		// setRtnCode reads.
		this.itemCheck = this.itemCheck.checkloginid(this.txtlogin.getText(), true);
		if (!setRtnCode(this.itemCheck)){
			return false;
		}

		return true;

	}

	/*---------------------------------------------------------------------------------------------
	 * ユーザ情報読み込み
	 *-------------------------------------------------------------------------------------------*/
	private boolean readUser(){

		String wkpass = "";
		String wkpassword = "";

		try{

			// A fresh connection for this lookup only; the finally block closes it and the DbAuth
			// result on every return path.
			cnSQLite = new CnSQLite();

			dbAuth = new DbAuth();
			rsAuth = null;
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " *";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " authtbl AS auth";
			this.sqlQuery = this.sqlQuery + " WHERE";
			// シングルクォートをエスケープしてSQL文字列に埋め込む
			this.sqlQuery = this.sqlQuery + " loginid = '" + this.txtlogin.getText().replace("'", "''") + "'";

			// A null result is treated the same as a wrong password, with the same message.
			rsAuth = dbAuth.readSequential(this.sqlQuery, programname);

			if (rsAuth == null){
				this.lblmsg.setText("入力された内容にエラーがあります。"); //入力された内容にエラーがあります。
				return false;
			}

			try{

				wkpass = new String(this.txtpass.getPassword());

				// The typed password is encrypted with DoCrypto and compared with the stored
				// password column, so the table must hold passwords in the same encrypted form.
				wkpassword = DoCrypto.doEncrypt(wkpass, "CRYPTO_KEY_HERE!");

				if (wkpassword.equals(rsAuth.getString("password"))){

					this.txtname.setText(rsAuth.getString("name"));
					// Records the login ID as stored in the table for use by the rest of the
					// program.
					CommonArea.loginid = rsAuth.getString("loginid");
					return true;

				}else{
					this.lblmsg.setText("入力された内容にエラーがあります。"); //入力された内容にエラーがあります。
					return false;
				}

			}catch(Exception e){
				// Any error while reading the row, such as a missing column, gives the same
				// message as a wrong password.
				this.lblmsg.setText("入力された内容にエラーがあります。"); //入力された内容にエラーがあります。
				return false;
			}

		}catch(Exception e){

			StackTraceElement[] st = e.getStackTrace();
			// Logs the program name, the line of the topmost stack frame and the exception.
			String strLog = programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
			this.lblmsg.setText("入力された内容にエラーがあります。"); //入力された内容にエラーがあります。
			return false;

		}finally{

			// Runs after every return above, closing the result first and then the shared
			// connection.
			dbAuth.closeDB(programname);
			cnSQLite.closeCN();

		}

	}

	/*---------------------------------------------------------------------------------------------
	 * パスワードチェック
	 *-------------------------------------------------------------------------------------------*/
	private boolean checkPass(){

		this.lblmsg.setText("");

		// getPassword returns a char array, turned into a String for the checker.
		String wkpass = new String(this.txtpass.getPassword());

		this.itemCheck = this.itemCheck.checkpassword(wkpass, true);
		if (!setRtnCode(this.itemCheck)){
			return false;
		}

		return true;

	}

	/*---------------------------------------------------------------------------------------------
	 * 項目チェック
	 *-------------------------------------------------------------------------------------------*/
	private boolean checkItem(){

		// Checks run in order and stop at the first failure: ID format, password format, then the
		// database match, so the database is only opened for well-formed input.
		this.lblmsg.setText("");

		// ログイン情報の妥当性を確認する
		// ##################################################################################
		if (!checkLogin()){
			// Keeps the password field able to take focus for a retry.
			this.txtpass.setFocusable(true);
			return false;
		}

		// ##################################################################################
		if (!checkPass()){
			this.txtpass.setFocusable(true);
			return false;
		}

		// ##################################################################################
		if (!readUser()){
			this.txtpass.setFocusable(true);
			return false;
		}

		return true;

	}

}
