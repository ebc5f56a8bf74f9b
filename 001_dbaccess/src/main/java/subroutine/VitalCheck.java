/*
 * A modal dialog that loads one report-head row, joined with the user's two name fields, by the id
 * given to the constructor. It shows three radio pairs: activity allowed or not, bath taken or
 * not, and bath allowed or not. On update it writes those three choices back to the same row as
 * integer codes. The constructor builds the panel, then setItem creates every component, groups
 * the pairs and calls setInitial to read the row, and only then is the dialog shown. The
 * bath-taken pair's listener turns the bath-allowed pair on or off.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportHead;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/***************************************************
 *  subroutine.VitalCheck<BR>
 *  <BR>
 *　brief<BR>
 *  			バイタルチェックエリア
 *  <BR>
 ***************************************************/
public class VitalCheck extends JDialog {

	private static final long serialVersionUID = 1L;

	/** プログラム名 */
	private final String programname = "VitalCheck";
	
	public JFrame frame = null;
	private JPanel jPanel = null;

	/**
	 * Rebuilt from empty by both setInitial and dataUpdate before each query, so no text carries
	 * over between them.
	 */
	private String sqlQuery;
	
	private JButton btnend = null;									// 戻るボタン

	private JButton btnupt = null;									// 更新ボタン

	private JTextField txtname = null;								// 利用者名

	/**
	 * Index 0 and 1 follow the label arrays below; for the two flag pairs, index 0 is stored as
	 * code 2 and index 1 as code 1.
	 */
	private JRadioButton[] rdobath = new JRadioButton[2];			// 入浴有無ライオ
	private JRadioButton[] rdobathflg = new JRadioButton[2];		// 入浴可否ライオ
	private JRadioButton[] rdoactivityflg = new JRadioButton[2];	// 活動可否ライオ

	private JLabel lblactivity = null;								// 活動可否ラベル
	private JLabel lblboxactivity = null;							// 活動可否ボックス
	private JLabel lblbath = null;									// 入浴可否ラベル
	private JLabel lblboxbath = null;								// 入浴可否ボックス

	private JLabel lblmsg = null;									// メッセージ

	private ButtonGroup grpbath = null;
	private ButtonGroup grpbathflg = null;
	private ButtonGroup grpactivity = null;
	
	/**
	 * Set once in the constructor and used as the id in both the SELECT and the UPDATE.
	 */
	private int savheadid = 0;										// 連絡ヘッドID
	
	private String[] arybath = {"有", "無"};
	private String[] aryokflg = {"可", "否"};
	
	
	/**
	 * The connection and table objects are created fresh in setInitial and dataUpdate and closed
	 * in their finally blocks.
	 */
	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportHead dbReportHead;
	
	private ResultSet rsReportHeadJoin;
	
	private LogWrite logWrite = new LogWrite();
	
	
	/** ##### コンストラクター(JDialog) ##### */
	public VitalCheck(JDialog owner, String title, boolean model, int pheadid) {

		super(owner, title, model);

		// 連絡ヘッドID保存
		savheadid = pheadid;

		// ウインドウサイズ
		setSize(370, 310);
		// A null argument centres the dialog on the screen instead of on the owner.
		setLocationRelativeTo(null);

		// The panel must exist before setItem runs, because setItem adds to the jPanel field
		// directly.
		add(getJPanel(), null);

		// アイテム生成、初期化
		setItem();
		
		// Shown last so that all components and loaded values are in place; when model is true
		// this call blocks until the dialog is hidden.
		setVisible(true);
	}

	/**
	 * 
	 *	 *****************************************************************************
	 *   ## 標準プログラム                                                              ##
	 *	 *****************************************************************************
	 *   
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(730, 710));
			// With no layout manager, every child must get explicit bounds, as each getter and
			// setItem do.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/** ##### 戻るボタン ##### */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260, 10, 80, 50);
			btnend.setText("戻　る");
			btnend.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			// フォーカスが当たらないようにする
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog without writing anything, so any changed selections are
					// discarded.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/** ##### 更新ボタン ##### */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(260, 200, 80, 50);
			btnupt.setText("更　新");
			btnupt.setFont(new java.awt.Font("Monospaced", java.awt.Font.BOLD, 12));
			// フォーカスが当たらないようにする
			btnupt.setFocusable(false);
			
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// データ更新
					if (dataUpdate()) {
						setVisible(false);
						return;
					}
				}
			});
		}
		return btnupt;
	}

	/** ##### 利用者ボックス ##### */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 119, 40);
			txtname.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(100, 100, 100)));
			txtname.setOpaque(false);
			txtname.setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.PLAIN, 16));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	/** ##### 活動可否ライオ ##### */
	private JRadioButton getRdoactivityflg(int ix) {
		if (rdoactivityflg[ix] == null) {
			rdoactivityflg[ix] = new JRadioButton(aryokflg[ix]);
			int posx;
			posx = 30;
			// Buttons sit 65 pixels apart, so index 0 is at x 30 and index 1 at x 95.
			posx += (ix * 65);	
			rdoactivityflg[ix].setBounds(posx, 140, 64, 29);
			rdoactivityflg[ix].setOpaque(false);
			rdoactivityflg[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdoactivityflg[ix].setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.BOLD, 20));
		}
		return rdoactivityflg[ix];
	}

	/** ##### 入浴有無ライオ ##### */
	private JRadioButton getRdobath(int ix) {
		if (rdobath[ix] == null) {
			rdobath[ix] = new JRadioButton(arybath[ix]);
			int posx;
			posx = 200;
			posx += (ix * 65);	
			rdobath[ix].setBounds(posx, 100, 64, 29);
			rdobath[ix].setOpaque(false);
			rdobath[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdobath[ix].setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.BOLD, 20));
		
			// Both buttons get the same listener, which checks the pair's state rather than its
			// own index. Choosing the second button clears and disables the bath-allowed pair, and
			// choosing the first enables it again.
			rdobath[ix].addActionListener(
					new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							if (rdobath[0].isSelected()) {
								// 有
								rdobathflg[0].setEnabled(true);
								rdobathflg[1].setEnabled(true);
							}
							if (rdobath[1].isSelected()) {
								// 無
								grpbathflg.clearSelection();
								rdobathflg[0].setEnabled(false);
								rdobathflg[1].setEnabled(false);
							}
						}
					}
			);
		}
		return rdobath[ix];
	}

	/** ##### 入浴可否ライオ ##### */
	private JRadioButton getRdobathflg(int ix) {
		if (rdobathflg[ix] == null) {
			rdobathflg[ix] = new JRadioButton(aryokflg[ix]);
			int posx;
			posx = 200;
			posx += (ix * 65);	
			rdobathflg[ix].setBounds(posx, 140, 64, 29);
			rdobathflg[ix].setOpaque(false);
			rdobathflg[ix].setHorizontalAlignment(JRadioButton.CENTER);
			rdobathflg[ix].setFont(new java.awt.Font("ＭＳ ゴシック", java.awt.Font.BOLD, 20));
		}
		return rdobathflg[ix];
	}

	
	/** ##### アイテム生成、初期化 ##### */
	private void setItem() {

		// 活動可否ラベル
		lblactivity = new JLabel();
		// The grey header sits just above its empty bordered box at y 95, which frames the radio
		// pair drawn at y 140.
		lblactivity.setBounds(20, 70, 149, 24);
		lblactivity.setBackground(new java.awt.Color(210, 210, 210));
		lblactivity.setOpaque(true);
		lblactivity.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
		lblactivity.setHorizontalAlignment(JLabel.CENTER);
		lblactivity.setText("活動可否");
		jPanel.add(lblactivity);

		// 活動可否ボックス
		lblboxactivity = new JLabel();
		lblboxactivity.setBounds(20, 95, 149, 79);
		lblboxactivity.setOpaque(false);
		lblboxactivity.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
		lblboxactivity.setHorizontalAlignment(JLabel.CENTER);
		lblboxactivity.setText("");
		jPanel.add(lblboxactivity);

		// 入浴可否ラベル
		lblbath = new JLabel();
		lblbath.setBounds(190, 70, 149, 24);
		lblbath.setBackground(new java.awt.Color(210, 210, 210));
		lblbath.setOpaque(true);
		lblbath.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
		lblbath.setHorizontalAlignment(JLabel.CENTER);
		lblbath.setText("入浴可否");
		jPanel.add(lblbath);

		// 入浴可否ボックス
		lblboxbath = new JLabel();
		lblboxbath.setBounds(190, 95, 149, 79);
		lblboxbath.setOpaque(false);
		lblboxbath.setBorder(new javax.swing.border.LineBorder(java.awt.Color.BLACK));
		lblboxbath.setHorizontalAlignment(JLabel.CENTER);
		lblboxbath.setText("");
		jPanel.add(lblboxbath);
		
		// メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 180, 300, 19);
		lblmsg.setForeground(java.awt.Color.red);
		lblmsg.setFont(new java.awt.Font("ＭＳ ゴシック", Font.PLAIN, 14));
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);

		jPanel.add(getBtnupt(), null);

		grpactivity = new ButtonGroup();
		// A ButtonGroup makes the two buttons mutually exclusive while still allowing a state
		// where neither is selected.
		for (int i=0; i<2; i++) {
			jPanel.add(getRdoactivityflg(i), null);
			grpactivity.add(rdoactivityflg[i]);
		}

		grpbath = new ButtonGroup();
		grpbathflg = new ButtonGroup();
		// The listener on rdobath refers to rdobathflg and grpbathflg. All of these exist once
		// this loop ends, before the user can click.
		for (int i=0; i<2; i++) {
			jPanel.add(getRdobath(i), null);
			grpbath.add(rdobath[i]);
			jPanel.add(getRdobathflg(i), null);
			grpbathflg.add(rdobathflg[i]);
		}

		jPanel.add(getTxtname(), null);

		// 初期値セット
		setInitial();
	}

	/**
	 * 初期値設定
	 * 
	 */
	private void setInitial() {

		try {
			
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportHead = new DbReportHead();
			
			rsReportHeadJoin = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " reporthead.*";
			sqlQuery += ",userfixed.name1 AS name1,userfixed.name2 AS name2";
			sqlQuery += " FROM";
			sqlQuery += " reportheadtbl AS reporthead";
			sqlQuery += " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			sqlQuery += " WHERE";
			sqlQuery += "     reporthead.id = " + savheadid;
			
			// When this returns null, the name and all radio pairs keep their default, unselected
			// state.
			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery, programname);
			
			if (rsReportHeadJoin != null) {
				// 利用者
				txtname.setText(rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2"));

				// 活動可否
				if (rsReportHeadJoin.getInt("activityflg") == 1) {	// 否
					rdoactivityflg[0].setSelected(false);
					rdoactivityflg[1].setSelected(true);
				} else if (rsReportHeadJoin.getInt("activityflg") == 2) {	// 可
					rdoactivityflg[0].setSelected(true);
					rdoactivityflg[1].setSelected(false);
				} else {
					rdoactivityflg[0].setSelected(false);
					rdoactivityflg[1].setSelected(false);
				}
				
				// 入浴可否
				if (rsReportHeadJoin.getInt("bath") == 0) {
					if (rsReportHeadJoin.getInt("kind") == 0) {
						rdobath[0].setSelected(false);
						rdobath[1].setSelected(true);
						rdobath[0].setVisible(false);
						rdobath[1].setVisible(false);
					} else {
						rdobath[0].setSelected(false);
						rdobath[1].setSelected(true);
						rdobath[0].setVisible(true);
						rdobath[1].setVisible(true);
						grpbath.clearSelection();
					}
					grpbathflg.clearSelection();
					rdobathflg[0].setEnabled(false);
					rdobathflg[1].setEnabled(false);
				} else {
					// When bath is non-zero, the first bath button is selected and hidden, and the
					// bath-allowed pair is enabled for editing.
					rdobath[0].setSelected(true);
					rdobath[1].setSelected(false);
					rdobath[0].setVisible(false);
					rdobath[1].setVisible(false);
					grpbathflg.clearSelection();
					rdobathflg[0].setEnabled(true);
					rdobathflg[1].setEnabled(true);
				}
				// Applied after the enable step; setSelected also works on disabled buttons, so a
				// stored bathflg is still shown when bath is 0.
				if (rsReportHeadJoin.getInt("bathflg") == 1) {	// 否
					rdobathflg[0].setSelected(false);
					rdobathflg[1].setSelected(true);
				} else if (rsReportHeadJoin.getInt("bathflg") == 2) {	// 可
					rdobathflg[0].setSelected(true);
					rdobathflg[1].setSelected(false);
				} else {
					rdobathflg[0].setSelected(false);
					rdobathflg[1].setSelected(false);
				}

			}
			
		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
			// st[0] is the frame where the exception was thrown, so the log records its class,
			// line and message.
			String strLog = "VitalCheck=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			// The finally block still runs after this return and closes all three objects.
			return;
		} finally {
			dbReportHeadJoin.closeDB(programname);
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}
	}


	/**
	 * 更新
	 * 
	 */
	private boolean dataUpdate() {
		
		boolean rtncode = false;
		
		try {

			cnSQLite = new CnSQLite();
			dbReportHead = new DbReportHead();
			
			// Auto-commit is turned off so the UPDATE is committed or rolled back as one unit; it
			// is turned back on only after a successful commit.
			cnSQLite.dataAutoCommit(false);
			
			// 活動可否
			int wkactivityflg = 0;
			
			// This mirrors setInitial: the first button gives 2, the second gives 1, and neither
			// gives 0.
			if (rdoactivityflg[0].isSelected()) {
				// 可
				wkactivityflg = 2;
			} else if (rdoactivityflg[1].isSelected()) {
				// 否
				wkactivityflg = 1;
			}

			// 入浴可否
			int wkbath = 0;
			
			// A hidden bath button still counts here, so a row loaded with a non-zero bath writes
			// 1 back.
			if (rdobath[0].isSelected() == true) {
				// 入浴「有」
				wkbath = 1;
			}

			int wkbathflg = 0;

			if (rdobathflg[0].isSelected()) {
				// 可
				wkbathflg = 2;
			} else if (rdobathflg[1].isSelected()) {
				// 否
				wkbathflg = 1;
			}
			
			// sql 連絡ヘッド更新
			sqlQuery = "";
			sqlQuery += " UPDATE";
			sqlQuery += " reportheadtbl";
			sqlQuery += " SET";
			sqlQuery += " bath = " + wkbath;
			sqlQuery += ",bathflg = " + wkbathflg;
			sqlQuery += ",activityflg = " + wkactivityflg;
			sqlQuery += " WHERE";
			sqlQuery += " id = " + savheadid;

			rtncode = dbReportHead.dataUpdate(sqlQuery, programname);
			
			// A false result from the table update rolls back and reports failure; the finally
			// block still closes the connection.
			if (!rtncode) {
				cnSQLite.dataRollback();
				return false;
			}

			cnSQLite.dataCommit();
			cnSQLite.dataAutoCommit(true);
			
			rtncode = true;
			
		} catch (Exception e) {
			// Any exception rolls back the open transaction before logging, and the method returns
			// false so the dialog stays open.
			cnSQLite.dataRollback();
			StackTraceElement st[] = e.getStackTrace();
			String strLog = "VitalCheck=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbReportHead.closeDB(programname);
			cnSQLite.closeCN();
		}

		// Reached only after a successful commit, so this is true here.
		return rtncode;
	}

}

/* ###### end of class VitalCheck ###################################################################### */
