/*
 * Shows a small modal-capable dialog that adds, edits or deletes one drink row for one user in a
 * SQLite database, with the action chosen by the mode string passed to the constructor ("add",
 * "mdy" or "del"). The constructor builds the panel, then setItem places the controls and calls
 * setInitial, which reads the user's names and the drink row whose ID matches the passed drink ID,
 * and then setGroup enables the controls for the mode. The update button validates the drink text
 * through ItemCheck, then runs insertData, updateData or deleteData, each on its own new
 * connection inside a manual-commit transaction. After a successful write or a failed load, the
 * mode "rtn" leaves only the back button usable.
 */
package master1000;

import connect.CnSQLite;

import dbaccess.DbDrink;
import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import subroutine.ItemCheck;
import subroutine.LogWrite;

public class Master1231 extends JDialog
{
	//--------------------------------
	private static final long serialVersionUID = 1L;
	//--------------------------------
	private final String programname = "Master1231";    //自プログラム名
	//--------------------------------
	public  JFrame frame = null;                     //戻り用
	private JPanel jPanel = null;                    //画面表示用パネル
	//--------------------------------
	private String sqlQuery;                         //SQL文
	/**
	 * Name of the item that last took part in input: set to "txtdrink" when the drink field gains
	 * focus and to "btnupt" by the update handler, and read by the drink field's focus-lost
	 * handler to decide whether to run the drink check.
	 */
	private String itemName = null;                  //項目の名前
	//--------------------------------
	private JButton btnend = null;                   //終了ボタン
	//--------------------------------
	private JButton btncan = null;                   //取消ボタン
	private JButton btnupt = null;                   //更新ボタン
	//--------------------------------
	private JTextField txtname = null;               //名称用
	private JTextField txtdrink = null;              //ドリンク用
	//--------------------------------
	private JLabel lblname = null;                   //氏名:ラベル
	private JLabel lbldrink = null;                  //ドリンク:ラベル
	private JLabel lblmsg = null;                    //メッセージ用
	//--------------------------------
	private static String savmode = null;            //実行モード
	private static int savuserid = 0;                //ユーザID
	private static int savdrinkid = 0;               //ドリンクID
	//--------------------------------
	private String tbladddate = "";                  //追加日付
	/**
	 * Both dates are copied from the loaded drink row by setInitial, so updateData can keep the
	 * original add date and deleteData can keep both; they are null when the LEFT JOIN found no
	 * drink row.
	 */
	private String tbluptdate = "";                  //更新日付
	//--------------------------------
	private CnSQLite cnSQLite;                       //DB接続用
	private DbUserJoin dbUserJoin;                   //DB接続用
	private DbDrink dbDrink;                         //DB接続用
	//--------------------------------
	private ResultSet rsUserJoin;                    //参照用
	//--------------------------------
	private LogWrite logWrite = new LogWrite();      //ログ用
	private ItemCheck itemCheck = new ItemCheck();   //入力チェック用
	//--------------------------------

    /**
     * コンストラクタ
     */
    public Master1231(JDialog d,String title,boolean model,String lnkmode,int lnkuserid,int lnkdrinkid)
    {
        // The owner dialog, title and modal flag go straight to JDialog; if modal is true, the
        // setVisible(true) call at the end of this constructor blocks until the dialog is hidden.
        super(d,title,model);
        //----------------------------
        savmode = lnkmode;            //実行モード
        savuserid = lnkuserid;        //ユーザID
        savdrinkid = lnkdrinkid;      //ドリンクID
        //----------------------------
        int line = 4;                 //行数
		// Height derived from the number of rows: with line = 4, posy = 120 + 3 * 25 = 195, so the
		// dialog becomes 280 by 205 pixels.
		int posy = 120 + (line - 1) * 25;
        //----------------------------
		setSize(280,posy + 10);               //画面サイズ
		setLocationRelativeTo(null);          //位置
		//----------------------------
		add(getJPanel(),null);
		//----------------------------
		setItem();                            //項目表示
		// The mode used here can already be "rtn" if setInitial failed to read the data, which
		// leaves only the back button enabled.
		setGroup(savmode);                    //項目制御
		//----------------------------
        setVisible(true);
    }

    /**
     * 画面表示用パネル
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel()
    {
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,240,240));
			jPanel.setPreferredSize(new Dimension(270, 200));
			// With no layout manager every child is placed by its own setBounds call, so moving a
			// control means changing its x, y, width and height numbers.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

    /**
     * 終了ボタン
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnend()
    {
        if(btnend == null)
        {
        	btnend = new JButton();
            btnend.setBounds(170,10,80,30);
            btnend.setText("戻る");
            btnend.setFont(new Font("Monospaced",Font.BOLD,12));
            // The buttons do not take focus, so clicking them leaves focus in the drink field
            // instead of triggering its focus-lost check.
            btnend.setFocusable(false);
            btnend.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
					// Hiding the dialog ends the blocking setVisible(true) call in the constructor
					// when the dialog is modal; nothing is written to the database here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

    /**
     * 取消ボタン
     *
     * @return javax.swing.JButton
     */
    private JButton getBtncan(int line)
    {
        if(btncan == null)
        {
        	btncan = new JButton();
        	// Row 4 gives posy = 50 + 3 * 25 = 125, the same row as the update button, which sits
        	// to its left at x = 90.
        	int posy = 50 + (line - 1) * 25;
            btncan.setBounds(170,posy,80,30);
            btncan.setText("取消");
            btncan.setFont(new Font("Monospaced",Font.BOLD,12));
            btncan.setForeground(new Color(255,0,0));
            btncan.setFocusable(false);
            btncan.addActionListener(new ActionListener()
            {
            	public void actionPerformed(ActionEvent e)
            	{
			     	// Cancel discards the user's edits by reading the row from the database again,
			     	// then resets the controls; if that read fails, savmode becomes "rtn" and
			     	// setGroup disables the update and cancel buttons.
			     	setInitial();              //初期表示
			     	setGroup(savmode);         //項目制御
            	}
			});
		}
		return btncan;
	}

    /**
     * 更新ボタン
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnupt(int line)
    {
        if(btnupt == null)
        {
        	btnupt = new JButton();
        	int posy = 50 + (line - 1) * 25;
            btnupt.setBounds(90,posy,80,30);
            btnupt.setText("更新");
            btnupt.setFont(new Font("Monospaced",Font.BOLD,12));
            btnupt.setFocusable(false);
            btnupt.addActionListener(new ActionListener()
            {
            	public void actionPerformed(ActionEvent e)
            	{
            		// The button is disabled before anything else so a second click cannot run the
            		// same operation twice. A failed item check or a failed write turns it back on.
            		btnupt.setEnabled(false);
            		//----------------
            		itemName = "btnupt";
            		//----------------
            		if (chkItem())
            		{
            			//----------------
            			if (savmode.equals("add"))
            			{
                			// savmode holds only one value, so at most one of the three write
                			// branches runs; in "del" mode chkItem returns true without checking
                			// the drink text, and if savmode matches none of the three the button
                			// simply stays disabled.
                			if (insertData())
                			{
			     				// After a successful write the dialog switches to "rtn", which
			     				// disables the update and cancel buttons so the same row cannot be
			     				// written again from this dialog.
			     				setGroup("rtn");
			     				lblmsg.setText("登録しました。");
                			}
                			else
                			{
                				// Only a failed write re-enables the button, so the user can
                				// correct the input or retry.
                				btnupt.setEnabled(true);
                				lblmsg.setText("登録できませんでした。");
                			}
            			}
            			//----------------
            			if (savmode.equals("mdy"))
            			{
                			if (updateData())
                			{
			     				setGroup("rtn");
			     				lblmsg.setText("更新しました。");
                			}
                			else
                			{
                				btnupt.setEnabled(true);
                				lblmsg.setText("更新できませんでした。");
                			}
            			}
            			//----------------
            			if (savmode.equals("del"))
            			{
                			if (deleteData())
                			{
			     				setGroup("rtn");
			     				lblmsg.setText("削除しました。");
                			}
                			else
                			{
                				btnupt.setEnabled(true);
                				lblmsg.setText("削除できませんでした。");
                			}
            			}
            		}
            		else
            		{
            			btnupt.setEnabled(true);
            		}
            	}
			});
		}
		return btnupt;
	}

    /**
     * 名称用
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtname(int line)
    {
        if(txtname == null)
        {
			txtname = new JTextField();
        	int posy = 50 + (line - 1) * 25;
			// The name field is read-only display: it is grey and not focusable, and is filled
			// only by setInitial with name1 and name2 joined by a space.
			txtname.setBounds(100,posy,99,24);
			txtname.setBackground(new Color(240,240,240));
			txtname.setFocusable(false);
		}
		return txtname;
	}

    /**
     * ドリンク用
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtdrink(int line)
    {
        if(txtdrink == null)
        {
			txtdrink = new JTextField();
        	int posy = 50 + (line - 1) * 25;
			// The drink field on row 2 (posy = 50 + 25 = 75) is wider than the name field, 149
			// against 99 pixels, and is the only input the user can edit.
			txtdrink.setBounds(100,posy,149,24);
			//----------------------------------------
    		txtdrink.addKeyListener(new KeyAdapter()
    		{
    			//-----------------------------
    			//キー入力がどのキーかチェック
    			//-----------------------------
    			@Override
    			public void keyPressed(KeyEvent e)
                {
    				//-----------------------------
    				if(e.getKeyCode() == KeyEvent.VK_ENTER)
    				{
    		    		//----------------------------------
    					chkItem();
    		    		//----------------------------------
    				}
    				//-----------------------------
                }
             });
			//----------------------------------------
			txtdrink.addFocusListener(new FocusAdapter()
    		{
    			// Focus gained prepares the field for Japanese input and marks it yellow, and
    			// records "txtdrink" in itemName so the focus-lost handler knows the drink field
    			// was being edited.
    			@Override
                public void focusGained(FocusEvent e)
                {
    				//--------------------------------------
    				Character.Subset[] subsets = null;
    			    // Asks the input method to restrict entry to the kanji subset, so the user's
    			    // input method starts in a mode suited to typing the drink name.
    			    subsets = new Character.Subset[] {InputSubset.KANJI};
    				txtdrink.getInputContext().setCharacterSubsets(subsets);
    				txtdrink.setBackground(new Color(255,255,0));
    				//--------------------------------------
					itemName = "txtdrink";
                }
                // Focus lost restores the white background and validates the text, showing any
                // error message in lblmsg without blocking the focus change.
                @Override
                public void focusLost(FocusEvent e)
                {
                	//--------------------------------------
                	txtdrink.setBackground(new Color(255,255,255));
                	//--------------------------------------
                	if(itemName.equals("txtdrink"))
                	{
                		// The check is skipped once the update handler has set itemName to
                		// "btnupt", so losing focus after an update click does not run the drink
                		// check a second time.
                		chkDrink();
                	}
                }
            });
			//----------------------------------------
		}
		return txtdrink;
	}

    /**
     * 項目表示
     */
    private void setItem()
    {
    	//-------------------------------
    	int line = 0;
		int posy = 0;
    	//-------------------------------
    	line = 1;
    	// Each row is 25 pixels below the previous one, starting at y = 50: row 1 gives 50, row 2
    	// gives 75 and row 3 gives 100 for the message label.
    	posy = 50 + (line - 1) * 25;
    	lblname = new JLabel();
    	lblname.setBounds(20,posy,79,24);
		lblname.setHorizontalAlignment(JLabel.RIGHT);
    	lblname.setText("氏名：");
		//-------------------------------
    	line = 2;
		posy = 50 + (line - 1) * 25;
    	lbldrink = new JLabel();
    	lbldrink.setBounds(20,posy,79,24);
		lbldrink.setHorizontalAlignment(JLabel.RIGHT);
		lbldrink.setForeground(Color.red);
		lbldrink.setText("ドリンク：");
    	//-------------------------------
    	line = 3;
		posy = 50 + (line - 1) * 25;
    	lblmsg = new JLabel();
    	lblmsg.setBounds(20,posy,300,24);
    	lblmsg.setForeground(Color.red);
    	lblmsg.setText("");
    	//-------------------------------
		jPanel.add(lblname);
		jPanel.add(lbldrink);
		jPanel.add(lblmsg);
		//-------------------------------
    	jPanel.add(getBtnend(),null);
		//-------------------------------
    	jPanel.add(getTxtname(1),null);
		//-------------------------------
    	jPanel.add(getTxtdrink(2),null);
		//-------------------------------
    	jPanel.add(getBtncan(4),null);
		// Both buttons are given row 4, so they share y = 125 and differ only in x; the rows
		// passed here must match the label rows used above.
		jPanel.add(getBtnupt(4),null);
		//-------------------------------
		setInitial();
    	//-------------------------------
    }

	/**
	 * 初期セット
	 */
	private void setInitial()
	{
		// Reads the user's names and the selected drink row; the controls and lblmsg must already
		// exist, because both the success path and the error path write into them.
		try
		{
    		//-----------------------------
    		//前画面よりキーをセット
    		//-----------------------------
    		cnSQLite = new CnSQLite();                  //使用毎に接続
    		// A new reader object is created on each call, so a cancel-button reload runs the
    		// query again from the beginning rather than continuing an earlier result.
    		dbUserJoin = new DbUserJoin();              //参照・追加・変更・削除用
    		//-----------------------------
			rsUserJoin = null;                          //結果表示用
			//-----------------------------
			this.sqlQuery = "";                         //SQL文
			this.sqlQuery = this.sqlQuery + "WITH";
			this.sqlQuery = this.sqlQuery + " userfixed AS";
			this.sqlQuery = this.sqlQuery + " (";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id,name1,name2";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " userfixedtbl";
			this.sqlQuery = this.sqlQuery + " WHERE";
			// savuserid is an int, so the value concatenated into the SQL is always a plain
			// number.
			this.sqlQuery = this.sqlQuery + "     id = " + savuserid;
			this.sqlQuery = this.sqlQuery + " )";
			//-----------------------------
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " userfixed.name1 AS name1,userfixed.name2 AS name2";
			// IFNULL turns a missing drink row into drink ID 0 and an empty drink name, so a user
			// with no drink row still yields one row, and a passed drink ID of 0 matches it.
			this.sqlQuery = this.sqlQuery + ",IFNULL(drink.id,0) AS drinkid,IFNULL(drink.drink,'') AS drink";
			this.sqlQuery = this.sqlQuery + ",drink.adddate AS adddate,drink.uptdate AS uptdate";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " userfixed";
			// The LEFT JOIN keeps the user row even without a matching drink row, so the name can
			// be shown in every mode; adddate and uptdate are not wrapped in IFNULL and come back
			// NULL in that case.
			this.sqlQuery = this.sqlQuery + " LEFT JOIN drinktbl AS drink ON drink.userid = userfixed.id";
			//-----------------------------
            rsUserJoin = dbUserJoin.readSequential(this.sqlQuery,this.programname); //SQL参照
            // A user may have several drink rows, so the row of the passed drink ID is taken.
            while(rsUserJoin != null && rsUserJoin.getInt("drinkid") != savdrinkid)
            {
            	// The loop ends either at the row whose drinkid equals savdrinkid or when the
            	// reader returns null; in the null case nothing is shown and the dates keep their
            	// earlier values.
            	rsUserJoin = dbUserJoin.readNext(this.programname);
            }
            //-----------------------------
            if(rsUserJoin != null)
            {
            	//-----------------------------
            	//表示
            	//-----------------------------
            	txtname.setText(rsUserJoin.getString("name1") + " " + rsUserJoin.getString("name2"));
            	//-----------------------------
            	if(savmode.equals("add"))
            	{
            		//-----------------------------
            		txtdrink.setText("");
            		//-----------------------------
            	}
            	else
            	{
            		//-----------------------------
            		txtdrink.setText(rsUserJoin.getString("drink"));
            		//-----------------------------
            	}
            	//-----------------------------
            	tbladddate = rsUserJoin.getString("adddate");
            	// The dates are kept in fields because updateData and deleteData write them back
            	// unchanged, and only the date columns for the current action are replaced.
            	tbluptdate = rsUserJoin.getString("uptdate");
            	//-----------------------------
            }
		}
		catch(Exception e)
		{
            //-----------------------------
			StackTraceElement [] st = e.getStackTrace();
			// The log entry records the program name, the line number of the top stack frame, the
			// exception class and its message, joined as "Master1231=<line> <class>: <message>".
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			e.printStackTrace();
            //-----------------------------
			lblmsg.setText("読込に失敗しました。");
			// Setting the mode to "rtn" makes the following setGroup call disable the update and
			// cancel buttons; the return still runs the finally block, which closes the reader and
			// the connection.
			savmode = "rtn";
			return;
		}
		finally
		{
            //-----------------------------
			dbUserJoin.closeDB(this.programname);                //DB切断
            // Runs on success, on failure and after the early return in the catch block, so each
            // call releases the reader and connection it opened.
            cnSQLite.closeCN();                                  //接続切断
		}
	}

    /**
     * ボタン制御
     * @param lnkgrp 渡されたモード
     */
    private void setGroup(String lnkgrp)
    {
    	//----------------------------------
    	if(lnkgrp.equals("add") || lnkgrp.equals("mdy"))
    	{
        	// In "add" and "mdy" modes every button is enabled and focus moves into the drink
        	// field, whose focus-gained handler then switches the input mode and records itemName.
        	btnend.setEnabled(true);
        	btncan.setEnabled(true);
        	btnupt.setEnabled(true);
        	txtdrink.setFocusable(true);
        	txtdrink.requestFocus(true);
    	}
    	//----------------------------------
    	if(lnkgrp.equals("del"))
    	{
        	// Delete mode allows only back and update; the drink field is not focusable, so the
        	// shown drink name cannot be edited before deletion.
        	btnend.setEnabled(true);
        	btncan.setEnabled(false);
        	btnupt.setEnabled(true);
        	txtdrink.setFocusable(false);
    	}
    	//----------------------------------
    	if(lnkgrp.equals("rtn"))
    	{
        	// The final "rtn" state leaves only the back button enabled; a mode string other than
        	// these four leaves every control as it was.
        	btnend.setEnabled(true);
        	btncan.setEnabled(false);
        	btnupt.setEnabled(false);
        	txtdrink.setFocusable(false);
    	}
    	//----------------------------------
    }

    /**
     * 戻り値
     * @return boolean true = 正常
     */
    private boolean setRtnCode(ItemCheck lnkobj)
    {
    	//------------------------
    	boolean rtncode = true;
    	//------------------------
    	if(lnkobj.getRtncode())
    	{
    		//------------------------
    		//正常
    		//------------------------
    		rtncode = true;
    		//------------------------
    	}
    	else
    	{
    		//------------------------
    		//異常
    		//------------------------
    		lblmsg.setText(lnkobj.getErrmsg());
    		//------------------------
    		rtncode = false;
    		//------------------------
    	}
    	//------------------------
    	return rtncode;
    	//------------------------
    }

    /**
     * ドリンクチェック
     */
    private boolean chkDrink()
    {
        //----------------------------
        lblmsg.setText("");
    	//----------------------------
    	itemCheck = itemCheck.checkdrink(txtdrink.getText(),true);
    	//----------------------------
    	return setRtnCode(itemCheck);
    	//----------------------------
    }

    /**
     * 項目チェック
     * @return true = 正常
     */
    private boolean chkItem()
    {
        //----------------------------
        lblmsg.setText("");
    	//----------------------------
    	if (savmode.equals("del"))
    	{
    		//----------------------------
    		return true;
    		//----------------------------
    	}
    	//----------------------------
    	if(chkDrink() == false)
    	{
    		//----------------------------
    		txtdrink.requestFocus();
    		//----------------------------
			return false;
			//----------------------------
    	}
    	//----------------------------
    	return true;
    	//----------------------------
    }

    /**
     * 追加
     * @return boolean true = 正常
     */
	private boolean insertData()
	{
		//----------------------
		boolean rtncode = false;
		//----------------------
    	SimpleDateFormat fmt = null;
    	// The timestamp is taken once, before the transaction, so the add date and the update date
    	// written below are the same string.
    	Date date = new Date();
		// The pattern gives a 17-character string: four-digit year, then two digits each for
		// month, day, hour, minute and second, and three digits for milliseconds.
		fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		//----------------------
		try
		{
    		//----------------------
    		//前画面よりキーをセット
    		//----------------------
    		cnSQLite = new CnSQLite();            //使用毎に接続
    		// Auto-commit is turned off right after the objects are created, so the insert and its
    		// commit or rollback happen on this method's own connection.
    		dbDrink = new DbDrink();              //参照・追加・変更・削除用
	        //----------------------
    		cnSQLite.dataAutoCommit(false);       //手動更新に設定
	        //----------------------
	        //Idの発行
	        //----------------------
			dbDrink.id = 0;            //ID
			//----------------------
	        //追加項目のセット
			//----------------------
			dbDrink.userid = savuserid;             //ユーザID
			// Unlike update and delete, the ID is given 0 rather than the drink ID passed to the
			// dialog, and the new row takes its drink text straight from the field after chkItem
			// accepted it.
			dbDrink.drink = txtdrink.getText();            //ドリンク
			dbDrink.adddate = nowDate;              //追加日付
			dbDrink.uptdate = nowDate;              //更新日付
			// A new row starts with an empty delete date; only deleteData fills this column.
			dbDrink.deldate = "";              //削除日付
			//----------------------
			//追加処理
			//----------------------
			rtncode = dbDrink.dataInsert(programname);
			//----------------------
			if (rtncode == false)
			{
				//----------------------
				//エラーロールバック
				//----------------------
                cnSQLite.dataRollback();
			    //----------------------
			    return rtncode;
				//----------------------
			}
		    //----------------------------
            //DBコミット
		    //----------------------------
		    cnSQLite.dataCommit();
		    //----------------------------
            cnSQLite.dataAutoCommit(true); //自動更新に戻す
		    //----------------------------
			//正常終了
		    //----------------------------
			rtncode = true;
			//----------------------------
		}
		catch(Exception e)
		{
            //----------------------------
            //エラーロールバック
		    //----------------------------
            cnSQLite.dataRollback();
		    //----------------------------
			StackTraceElement [] st = e.getStackTrace();
			// Same log format as setInitial; the rollback above runs first so a failed insert
			// leaves nothing written.
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			//----------------------------
			e.printStackTrace();
			//----------------------------
			rtncode = false;
			//----------------------------
		    return rtncode;
			//----------------------------
		}
		finally
		{
	        //----------------------------
            dbDrink.closeDB(this.programname);                       //DB切断
            // Runs after both early returns as well, closing the writer and connection whether the
            // insert succeeded, returned false or threw.
            cnSQLite.closeCN();                                      //接続切断
	        //----------------------------
		}
	    //----------------------------
	    return rtncode;
	    //----------------------------
	}

    /**
     * 更新
     * @return boolean true = 正常
     */
	private boolean updateData()
	{
		//----------------------
		boolean rtncode = false;
		//----------------------
    	SimpleDateFormat fmt = null;
    	Date date = new Date();
		fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		//----------------------
		try
		{
    		//----------------------
    		//前画面よりキーをセット
    		//----------------------
    		cnSQLite = new CnSQLite();            //使用毎に接続
    		// Update follows the same sequence as insertData: new connection, manual commit,
    		// write, then commit and auto-commit back on, or rollback on a false result or an
    		// exception.
    		dbDrink = new DbDrink();              //参照・追加・変更・削除用
	        //----------------------
    		cnSQLite.dataAutoCommit(false);       //手動更新に設定
	        //----------------------
	        //Idのセット
	        //----------------------
			dbDrink.id = savdrinkid;            //ID
			//----------------------
	        //更新項目のセット
			//----------------------
			dbDrink.userid = savuserid;             //ユーザID
			dbDrink.drink = txtdrink.getText();            //ドリンク
			// The add date is the one read by setInitial, so an update leaves the row's creation
			// time unchanged and replaces only the update date.
			dbDrink.adddate = tbladddate;              //追加日付
			// Only the update date gets the new timestamp; the delete date is written as empty.
			dbDrink.uptdate = nowDate;              //更新日付
			dbDrink.deldate = "";              //削除日付
			//----------------------
			//更新処理
			//----------------------
			rtncode = dbDrink.dataUpdate(programname);
			//----------------------
			if (rtncode == false)
			{
				//----------------------
				//エラーロールバック
				//----------------------
                cnSQLite.dataRollback();
			    //----------------------
			    return rtncode;
				//----------------------
			}
		    //----------------------------
            //DBコミット
		    //----------------------------
		    cnSQLite.dataCommit();
		    //----------------------------
            cnSQLite.dataAutoCommit(true); //自動更新に戻す
		    //----------------------------
			//正常終了
		    //----------------------------
			rtncode = true;
			//----------------------------
		}
		catch(Exception e)
		{
            //----------------------------
            //エラーロールバック
		    //----------------------------
            cnSQLite.dataRollback();
		    //----------------------------
			StackTraceElement [] st = e.getStackTrace();
			// Same log format as the other methods; the rollback before it undoes any partial
			// update.
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			//----------------------------
			e.printStackTrace();
			//----------------------------
			rtncode = false;
			//----------------------------
		    return rtncode;
			//----------------------------
		}
		finally
		{
	        //----------------------------
            dbDrink.closeDB(this.programname);                       //DB切断
            // Always closes the writer and connection, including after the early return on a false
            // update result.
            cnSQLite.closeCN();                                      //接続切断
	        //----------------------------
		}
	    //----------------------------
	    return rtncode;
	    //----------------------------
	}

    /**
     * 削除
     * @return boolean true = 正常
     */
	private boolean deleteData()
	{
		//----------------------
		boolean rtncode = false;
		//----------------------
    	SimpleDateFormat fmt = null;
    	Date date = new Date();
		fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		//----------------------
		try
		{
    		//----------------------
    		//前画面よりキーをセット
    		//----------------------
    		cnSQLite = new CnSQLite();            //使用毎に接続
    		// Delete uses the same transaction sequence; the record passed to dataDelete carries
    		// the drink ID chosen by the caller of this dialog.
    		dbDrink = new DbDrink();              //参照・追加・変更・削除用
	        //----------------------
    		cnSQLite.dataAutoCommit(false);       //手動更新に設定
	        //----------------------
	        //Idのセット
	        //----------------------
			dbDrink.id = savdrinkid;            //ID
			//----------------------
	        //削除項目のセット
			//----------------------
			dbDrink.userid = savuserid;             //ユーザID
			dbDrink.drink = txtdrink.getText();            //ドリンク
			// Add and update dates are passed back unchanged from the values read by setInitial,
			// so only the delete date differs from the loaded row.
			dbDrink.adddate = tbladddate;              //追加日付
			dbDrink.uptdate = tbluptdate;              //更新日付
			// The current timestamp goes into the delete date, in the same 17-character format as
			// the other dates.
			dbDrink.deldate =nowDate;              //削除日付
			//----------------------
			//削除処理
			//----------------------
			rtncode = dbDrink.dataDelete(programname);
			//----------------------
			if (rtncode == false)
			{
				//----------------------
				//エラーロールバック
				//----------------------
                cnSQLite.dataRollback();
			    //----------------------
			    return rtncode;
				//----------------------
			}
		    //----------------------------
            //DBコミット
		    //----------------------------
		    cnSQLite.dataCommit();
		    //----------------------------
            cnSQLite.dataAutoCommit(true); //自動更新に戻す
		    //----------------------------
			//正常終了
		    //----------------------------
			rtncode = true;
			//----------------------------
		}
		catch(Exception e)
		{
            //----------------------------
            //エラーロールバック
		    //----------------------------
            cnSQLite.dataRollback();
		    //----------------------------
			StackTraceElement [] st = e.getStackTrace();
			String strLog = this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(strLog);
			//----------------------------
			e.printStackTrace();
			//----------------------------
			rtncode = false;
			//----------------------------
		    return rtncode;
			//----------------------------
		}
		finally
		{
	        //----------------------------
            dbDrink.closeDB(this.programname);                       //DB切断
            // Closes the writer and connection on every path out of deleteData, including the
            // early returns after a rollback.
            cnSQLite.closeCN();                                      //接続切断
	        //----------------------------
		}
	    //----------------------------
	    return rtncode;
	    //----------------------------
	}

}
