/*
 * Shows a dialog listing, for one date, the report heads that the query selects (meal flag set,
 * not deleted, rstflg 0), each with the resident's name, kana, care-level mark, main and side meal
 * quantities and event and oral-care flags, and saves edits back. The constructor calls setItem,
 * which builds the widgets, formats the date and calls setInitial to load both tables. The prev
 * and next buttons shift savdate by one day through SetDate and reload. The update button calls
 * setQuantity, which writes one meal body per row through insertData or updateData in a single
 * transaction and then reloads. The hidden jTable2 is kept row-aligned with jTable1 and supplies
 * the head and body ids for each write.
 */
package report1000;

import connect.CnSQLite;

import dbaccess.DbReportBody;
import dbaccess.DbReportHeadJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.HeaderCheckBoxRenderer;
import subroutine.HeaderTextFieldRenderer;
import subroutine.LogWrite;
import subroutine.SetDate;

public class Report1150 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String programname = "Report1150";

	public JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnset = null;

	//食事分
	private JTable jTable1 = null;
	private JTableHeader jHeader1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"氏名","ｶﾅ氏名","介護度","主食","副食",
															"ｲﾝﾍﾞﾝﾄ","口腔ｹｱ"};
	//DB項目
	private JTable jTable2 = null;
	private JTableHeader jHeader2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Column 0 of the hidden table holds the report head id and column 1 the meal body id, where 0
	 * means the head has no meal body yet and setQuantity must insert one.
	 */
	private String[] cname2 = {"id","bodyid"};
	private String[][] rowData2 = {
		{"",""}
	};

	/**
	 * Kept as a field so setItem can scroll this viewport to savposy once the rows are loaded.
	 */
	private JViewport view = null;


	private JTextField txtdate = null;

	private int row = 0;
	private JLabel lblmsg = null;

	/**
	 * The date as an int, passed to SetDate and pasted unquoted into the SQL; static, so every
	 * instance shares it and the constructor overwrites it on each open.
	 */
	private static int savdate = 0;
	/**
	 * Vertical scroll offset in pixels that setItem applies to the table viewport after the first
	 * load.
	 */
	private static int savposy = 0;
	private String fmtdate = "";

	private CnSQLite cnSQLite;
	private DbReportHeadJoin dbReportHeadJoin;
	private DbReportBody dbReportBody;
	private ResultSet rsReportHeadJoin;
	private ResultSet rsReportBody;

	private LogWrite logWrite = new LogWrite();
	private SetDate setDate = new SetDate();
	/**
	 * Formats the stored stime and etime integers as the text shown in the main and side meal
	 * columns.
	 */
	private DecimalFormat fmt1 = new DecimalFormat("##0");


	/**
	 * The parameter named model is passed to JDialog as the modal flag, so with true the final
	 * setVisible call blocks until the back button hides the dialog.
	 */
	public Report1150(JFrame f, String title, boolean model,int lnkdate,int lnkposy) {
		super(f,title,model);

		savdate = lnkdate;
		savposy = lnkposy;

		// Widens scrollbars through the global UIManager defaults, so it also affects scroll panes
		// created later elsewhere in the same application.
		UIManager.put("ScrollBar.width", 38);

		setSize(800, 760);
		setLocationRelativeTo(null);			//画面中央表示
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {

		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(870, 730));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {

		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(690, 10, 80, 50);
			btnend.setText("戻る");
			btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					//画面を隠す
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnprev
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnprev() {

		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 30, 49, 29);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// SetDate returns its results through static fields, so the new date and its
					// formatted text are read from SetDate.savdate and SetDate.fmtymdw right after
					// the call.
					setDate.addDate(savdate,-1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;

					txtdate.setText(fmtdate);

					//クエリ糸を繰り返す
					setInitial();

					btnend.setEnabled(true);
				}
			});
		}
		return btnprev;
	}

	/**
	 * This method initializes btnnext
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnnext() {

		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(210, 30, 49, 29);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// Same as the prev button with a step of +1 day, followed by a full reload of
					// both tables for the new date.
					setDate.addDate(savdate,1);
					savdate = SetDate.savdate;
					fmtdate = SetDate.fmtymdw;

					txtdate.setText(fmtdate);

					//クエリ糸を繰り返す
					setInitial();

					btnend.setEnabled(true);
				}
			});
		}
		return btnnext;
	}

	/**
	 * This method initializes btnset
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnset() {

		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(450, 10, 80, 49);
			btnset.setText("更新");
			btnset.setFont(new Font("Monospaced", Font.BOLD, 12));
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					// 更新処理
					boolean wkcomp = false;
					// setQuantity returns false on any row failure; the reload after the message
					// runs either way, so on failure the table shows what is stored, not the
					// rejected edits.
					wkcomp = setQuantity();

					//結果メッセージ
					String msg = "";

					if (wkcomp) {
						msg = "一括更新(主食、副食、ｲﾝﾍﾞﾝﾄ、口腔ｹｱ)が終了しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
					}else {
						msg = "一括更新(主食、副食、ｲﾝﾍﾞﾝﾄ、口腔ｹｱ)が失敗しました。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
					}

					//クエリ糸を繰り返す
					setInitial();

				}
			});
		}
		return btnset;
	}

	/**
	 * This method initializes jScrollPane1
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {

		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
								JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			// Forces the column header to 40 pixels high, matching the 40-pixel rows, so the
			// header renderers on columns 3 to 6 get more than the default header height.
			jScrollPane1.setColumnHeader(new JViewport() {
	        private static final long serialVersionUID = 1L;
	        @Override
	        public Dimension getPreferredSize() {
	            Dimension d = super.getPreferredSize();
	            d.height = 40;
	            return d;
	        }
	    });

			jScrollPane1.setBounds(20, 70, 750, 640);

			// The table is placed in a separately created viewport held in view, rather than the
			// scroll pane's own, so its scroll position can be set later.
			view = new JViewport();
			view.setView(getJTable1());
			jScrollPane1.setViewport(view);
		}

		return jScrollPane1;
	}

	/**
	 * This method initializes jTable1
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {

		if(jTable1 == null) {

			// Only columns 3 to 6 (main, side, event, oral care) can be edited; name, kana and
			// care level come from other tables and are never written back.
			model1 = new MyTableModel(cname1,0){
				public boolean isCellEditable(int row, int column){
					if(column == 3) {
						return true;
					}else if(column == 4) {
						return true;
					}else if(column == 5) {
						return true;
					}else if(column == 6) {
						return true;
					}else {
						return false;
					}
				}
			};

			// Cells of columns 5 and 6 show and edit as checkboxes because MyTableModel reports
			// Boolean for them; the other columns use the default text editor.
			jTable1 = new JTable(model1);
			jHeader1 = jTable1.getTableHeader();
			jHeader1.setResizingAllowed(false); // 列幅変更不可
			jHeader1.setReorderingAllowed(false); //列移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//行選択
			jTable1.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));
			jTable1.setFocusable(false);
			jTable1.setRowHeight(40);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(150);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(180);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(3).setHeaderRenderer(
						new HeaderTextFieldRenderer(
								jHeader1,3));
			jTable1.getColumnModel().getColumn(4).setHeaderRenderer(
						new HeaderTextFieldRenderer(
								jHeader1,4));
			jTable1.getColumnModel().getColumn(5).setHeaderRenderer(
						new HeaderCheckBoxRenderer(
								jHeader1,5));
			jTable1.getColumnModel().getColumn(6).setHeaderRenderer(
						new HeaderCheckBoxRenderer(
								jHeader1,6));

			// テーブルセルのエディッタを取得します。
			DefaultCellEditor editor
											= (DefaultCellEditor)jTable1
														.getDefaultEditor(Object.class);
			// エディッタに対応するコンポネントを取得します。
			Component component = editor.getComponent();
			// コンポネントのフォントを変更します。
			component.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 20));

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	/**
	 * This method initializes jScrollPane2
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {

		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(730, 70, 50, 640);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it exists only to carry ids per row, and its row i must
			// stay aligned with row i of jTable1.
			jScrollPane2.setVisible(false);
		}

		return jScrollPane2;
	}

	/**
	 * This method initializes jTable2
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {

		if(jTable2 == null) {

			// The one row of empty strings in rowData2 is removed by setInitial before any ids are
			// added.
			model2 = new DefaultTableModel(rowData2,cname2){
				public boolean isCellEditable(int row, int column){
					return false;
				}
			};

			jTable2 = new JTable(model2);
			jHeader2 = jTable2.getTableHeader();
			jHeader2.setResizingAllowed(false); // 列幅変更不可
			jHeader2.setReorderingAllowed(false); //列移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//行選択
			jTable2.setFocusable(false);
			jTable2.setRowHeight(40);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(30);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}


	/**
	 * This method initializes txtdate
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtdate() {

		if(txtdate == null) {
			txtdate = new JTextField();
			txtdate.setBounds(70, 30, 139, 29);
			txtdate.setFocusable(false);
			txtdate.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtdate;
	}



	private void setItem() {

		// The label must be created before setInitial runs, because setInitial clears it and
		// writes its error text into it.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnset(), null);

		jPanel.add(getTxtdate(), null);

		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Normalizes savdate and gets its display text through SetDate's static results before the
		// first load.
		setDate.fmtDate(savdate);
		savdate = SetDate.savdate;
		fmtdate = SetDate.fmtymdw;

		txtdate.setText(fmtdate);

		//クエリ糸を繰り返す
		setInitial();

		// Runs after setInitial so the viewport already holds the rows and can scroll to the saved
		// offset.
		view.setViewPosition(new Point(0, savposy));
	}

	/**
	 * Clears both tables, then reloads heads and bodies for savdate. If an exception is thrown,
	 * the rows loaded so far stay in place and the error is logged and shown in lblmsg.
	 */
	private void setInitial() {

		lblmsg.setText("");

		//テーブルクリア
		for(int i = model1.getRowCount() - 1; i >=0 ; i--) {
			// Rows are removed from the last index down, so each removal leaves the indexes still
			// to be removed unchanged.
			model1.removeRow(i);
		}

		//テーブルクリア
		for(int i = model2.getRowCount() - 1; i >=0 ; i--) {
			model2.removeRow(i);
		}

		//0行目
		row = 0;

		try {
			// A new connection and new DB objects are made on each load; the finally block closes
			// them whether or not the reads succeed.
			cnSQLite = new CnSQLite();
			dbReportHeadJoin = new DbReportHeadJoin();
			dbReportBody = new DbReportBody();

			//食事
			rsReportHeadJoin = null;
			rsReportBody = null;

			this.sqlQuery = "";
			// The WITH clause picks the heads for savdate that are not deleted (deldate empty),
			// have rstflg 0 and meal 1, before the joins add names and care level.
			this.sqlQuery = this.sqlQuery + "WITH";
			this.sqlQuery = this.sqlQuery + " reporthead AS";
			this.sqlQuery = this.sqlQuery + " (";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " id,userid,level";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " reportheadtbl";
			this.sqlQuery = this.sqlQuery + " WHERE";
			this.sqlQuery = this.sqlQuery + "     deldate = ''";
			this.sqlQuery = this.sqlQuery + " AND date = " + savdate;
			this.sqlQuery = this.sqlQuery + " AND rstflg = 0";
			this.sqlQuery = this.sqlQuery + " AND meal = 1";
			this.sqlQuery = this.sqlQuery + " )";

			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " reporthead.id AS id";
			this.sqlQuery = this.sqlQuery + ",userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			this.sqlQuery = this.sqlQuery + ",userstate.meal AS meal";
			this.sqlQuery = this.sqlQuery + ",cntl.stritem02 AS levelmark";

			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " reporthead";
			this.sqlQuery = this.sqlQuery + " LEFT JOIN userfixedtbl AS userfixed ON userfixed.id = reporthead.userid";
			// Only the user-state row whose sdate to edate range contains savdate joins; for
			// savdate 5 with sdate 1 and edate 9 it matches, with edate 4 it does not.
			this.sqlQuery = this.sqlQuery + " LEFT JOIN userstatetbl AS userstate ON userstate.userid = reporthead.userid AND userstate.sdate <= " + savdate + " AND userstate.edate >= " + savdate;
			// The care-level mark is the stritem02 text of the control row with code CARELEVEL
			// whose number equals the head's level.
			this.sqlQuery = this.sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = reporthead.level";

			this.sqlQuery = this.sqlQuery + " ORDER BY";
			this.sqlQuery = this.sqlQuery + " kana1,kana2";

			rsReportHeadJoin = dbReportHeadJoin.readSequential(sqlQuery,programname);

			// readSequential and readNext return null when no row is left, so a null result set
			// ends the loop, and no heads at all leaves both tables empty.
			while (rsReportHeadJoin != null) {

				int ckid = rsReportHeadJoin.getInt("id");
				String ckname = rsReportHeadJoin.getString("name1") + " " + rsReportHeadJoin.getString("name2");
				String ckkana = rsReportHeadJoin.getString("kana1") + " " + rsReportHeadJoin.getString("kana2");
				String cklevel = rsReportHeadJoin.getString("levelmark");

				//---------------------------------------------------
				//body読み込みへ
				boolean ckiventflg = false;
				int ckivent = 0;

				boolean ckoralcareflg = false;
				int ckoralcare = 0;

				this.sqlQuery = "";
				//ｺﾝﾊﾟｸﾄSELECT文クエリー初期化
				String sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " reportbodytbl AS reportbody";
				sqlQuery = sqlQuery + " WHERE";
				// The inner query looks up the meal body of the current head by its id; only the
				// first body returned is read.
				sqlQuery = sqlQuery + "     headid = " + rsReportHeadJoin.getInt("id");
				sqlQuery = sqlQuery + " AND code = 'meal'";

				rsReportBody = dbReportBody.readSequential(sqlQuery,programname);

				String ckmealmain = "";
				String ckmealsub = "";

				int ckbodyid = 0;

				// With no meal body, main and side stay blank, both flags stay false and ckbodyid
				// stays 0, which later makes setQuantity insert.
				if (rsReportBody != null) {

					// A stored 0 is shown as a blank cell rather than "0"; for example stime 3
					// shows "3" and stime 0 shows "".
					if (rsReportBody.getInt("stime") == 0) {
						ckmealmain = "";
					}else {
						ckmealmain = fmt1.format(rsReportBody.getInt("stime"));
					}

					if (rsReportBody.getInt("etime") == 0) {
						ckmealsub = "";
					}else {
						ckmealsub = fmt1.format(rsReportBody.getInt("etime"));
					}

					ckbodyid = rsReportBody.getInt("id");

					ckiventflg = false;
					ckivent = 0;
					// The checkbox is ticked only when item02 is exactly 1; item03 feeds the
					// oral-care checkbox the same way.
					if (rsReportBody.getInt("item02") == 1) {
						ckiventflg = true;
						ckivent = 1;
					}

					ckoralcareflg = false;
					ckoralcare = 0;
					if (rsReportBody.getInt("item03") == 1) {
						ckoralcareflg = true;
						ckoralcare = 1;
					}
				}

				// The Boolean values in columns 5 and 6 are what setQuantity later casts with
				// (boolean), and the Strings in columns 3 and 4 what it casts with (String).
				model1.addRow(new Object[] {ckname,ckkana,cklevel,ckmealmain,ckmealsub,ckiventflg,ckoralcareflg});
				// The same row index is used in both models, which is how setQuantity finds the
				// ids for a visible row; DefaultTableModel fits each added row to its two columns.
				model2.addRow(new Object[] {ckid,ckbodyid,ckivent,ckoralcare});

				row++;

				rsReportHeadJoin = dbReportHeadJoin.readNext(programname);
			}

		} catch (Exception e) {
			// The log line records the line number of the top stack frame with the exception class
			// and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()+ ": " + e.getMessage();

			logWrite.logWrite(strLog);
			e.printStackTrace();
			lblmsg.setText("データの読込に失敗しました。");

		} finally {
			// Closing here runs after both success and failure, so each load leaves no result set
			// or connection open.
			dbReportHeadJoin.closeDB(programname);
			dbReportBody.closeDB(programname);
			cnSQLite.closeCN();
		}

		// The renderer is registered for Object, which covers columns 0 to 4; columns 5 and 6
		// report Boolean and keep the table's checkbox renderer.
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
	}


	/**
	 *　数量更新
	 */
	private boolean setQuantity() {

		boolean rtncode = false;

		//登録日付セット
		Date date = new Date();
		// One 17-digit timestamp string is taken before the loop, so every row written in this
		// save gets the same adddate and uptdate.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbReportBody = new DbReportBody();

			//データベースオートコミットオフ
			cnSQLite.dataAutoCommit(false);

			// Ending an open edit first pushes the value being typed into the model, otherwise the
			// last edited cell would be read with its old value.
			if (jTable1.isEditing()) {
				jTable1.getCellEditor().stopCellEditing();
			}

			// Auto-commit is off here, so a throw on any row makes the catch roll back all rows
			// written in this pass; with no rows the loop is skipped and the empty commit returns
			// true.
			for(int i = 0; i < jTable1.getRowCount(); i++){

				String wrkmain = (String)jTable1.getValueAt(i,3);
				String wrksub = (String)jTable1.getValueAt(i,4);
				boolean wrkivent = (boolean)jTable1.getValueAt(i,5);
				boolean wrkoral = (boolean)jTable1.getValueAt(i,6);
				// The (int) cast unboxes the Integer that setInitial stored in the hidden table's
				// body id column.
				int wkbodyid = (int)jTable2.getValueAt(i,1);

				if (wkbodyid == 0) {
					//Insert
					if (!insertData(i,nowDate,wrkmain,wrksub,wrkivent,wrkoral)) {
						throw new Exception("登録失敗 row=" + i);
					}
				}else {
					//Update
					if (!updateData(i,nowDate,wrkmain,wrksub,wrkivent,wrkoral)) {
						throw new Exception("更新失敗 row=" + i);
					}
				}

			}

			cnSQLite.dataCommit();

			//データベースオートコミットオン
			cnSQLite.dataAutoCommit(true);
			rtncode = true;

		} catch (Exception e) {
			// Reached for insert or update failures and also for a NumberFormatException from
			// parseInt when a quantity cell holds non-numeric text such as "a".
			cnSQLite.dataRollback();

			StackTraceElement[] st = e.getStackTrace();
			String strLog = programname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName()+ ": " + e.getMessage();

			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;

		} finally {

			dbReportBody.closeDB(programname);
			cnSQLite.closeCN();
		}
		return rtncode;
	}

	/**
	 *　数量更新
	 */
	private boolean insertData(int pix,String pdate,String pmain,String psub,boolean pivent,boolean poral) {

		boolean rtncode = false;

		// The shared dbReportBody is reused for every row, so each field is set on every call to
		// keep no values over from the previous row.
		dbReportBody.id = 0;
		// The head id comes from the hidden table's column 0 at the same row index as the edited
		// visible row.
		dbReportBody.headid = (int)jTable2.getValueAt(pix,0);
		dbReportBody.code = "meal";
		dbReportBody.item01 = 1;
		dbReportBody.item02 = 0;
		if (pivent) {
			dbReportBody.item02 = 1;
		}
		dbReportBody.item03 = 0;
		if (poral) {
			dbReportBody.item03 = 1;
		}
		dbReportBody.item04 = 0;
		dbReportBody.item05 = 0;
		dbReportBody.item06 = 0;
		dbReportBody.item07 = 0;
		dbReportBody.item08 = 0;
		dbReportBody.item09 = 0;
		dbReportBody.item10 = 0;
		dbReportBody.item11 = 0;
		dbReportBody.item12 = 0;
		dbReportBody.item13 = 0;
		dbReportBody.item14 = 0;
		dbReportBody.item15 = 0;
		dbReportBody.item16 = 0;
		dbReportBody.item17 = 0;
		dbReportBody.item18 = 0;
		dbReportBody.item19 = 0;
		dbReportBody.item20 = 0;
		dbReportBody.stime = 0;
		// An empty cell is stored as 0, and setInitial shows 0 as empty, so a blank cell
		// round-trips; text like "12" is stored as 12.
		if (!pmain.equals("")){
			dbReportBody.stime = Integer.parseInt(pmain);
		}
		dbReportBody.etime = 0;
		if (!psub.equals("")){
			dbReportBody.etime = Integer.parseInt(psub);
		}
		dbReportBody.staffid1 = 0;
		dbReportBody.staffid2 = 0;
		dbReportBody.adddate = pdate;
		dbReportBody.uptdate = pdate;
		dbReportBody.deldate = "";

		//登録処理
		rtncode = dbReportBody.dataInsert(programname);
		// On failure this rolls back and returns false, and setQuantity then throws, so the catch
		// in setQuantity rolls back a second time.
		if (rtncode == false) {
			cnSQLite.dataRollback();
			return rtncode;
		}
		rtncode = true;

		return rtncode;
	}

	/**
	 *　数量更新
	 */
	private boolean updateData(int pix,String pdate,String pmain,String psub,boolean pivent,boolean poral) {

		boolean rtncode = false;

		// Unlike insertData, the existing body id from the hidden column 1 is set so dataUpdate
		// targets that row.
		dbReportBody.id = (int)jTable2.getValueAt(pix,1);
		dbReportBody.headid = (int)jTable2.getValueAt(pix,0);
		dbReportBody.code = "meal";
		dbReportBody.item01 = 1;
		dbReportBody.item02 = 0;
		if (pivent) {
			dbReportBody.item02 = 1;
		}
		dbReportBody.item03 = 0;
		if (poral) {
			dbReportBody.item03 = 1;
		}
		dbReportBody.item04 = 0;
		dbReportBody.item05 = 0;
		dbReportBody.item06 = 0;
		dbReportBody.item07 = 0;
		dbReportBody.item08 = 0;
		dbReportBody.item09 = 0;
		dbReportBody.item10 = 0;
		dbReportBody.item11 = 0;
		dbReportBody.item12 = 0;
		dbReportBody.item13 = 0;
		dbReportBody.item14 = 0;
		dbReportBody.item15 = 0;
		dbReportBody.item16 = 0;
		dbReportBody.item17 = 0;
		dbReportBody.item18 = 0;
		dbReportBody.item19 = 0;
		dbReportBody.item20 = 0;
		dbReportBody.stime = 0;
		if (!pmain.equals("")){
			dbReportBody.stime = Integer.parseInt(pmain);
		}
		dbReportBody.etime = 0;
		if (!psub.equals("")){
			dbReportBody.etime = Integer.parseInt(psub);
		}
		dbReportBody.staffid1 = 0;
		dbReportBody.staffid2 = 0;
		// adddate is set to the current save time as well as uptdate, so an update replaces the
		// stored adddate.
		dbReportBody.adddate = pdate;
		dbReportBody.uptdate = pdate;
		dbReportBody.deldate = "";

		//登録処理
		rtncode = dbReportBody.dataUpdate(programname);
		if (rtncode == false) {
			cnSQLite.dataRollback();
			return rtncode;
		}
		rtncode = true;

		return rtncode;
	}

	//----------------------------------------------------------------
	/**
	 *　テーブルレンダラー
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		public MyRenderer(){
		}

		public Component getTableCellRendererComponent(
										JTable table,Object value,boolean isSelected,
										boolean hasFocus,int row,int column){

			// One renderer instance paints every cell, so the alignment is set on each call: left
			// for name and kana, centered for the rest.
			switch(column){
				case 0:
				case 1:
					//文字列：左寄せ
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					//その他：中央寄せ
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}

			// Rows alternate white and light grey; setBackground is called before the superclass
			// method, which uses it for unselected cells while selected cells get the table's
			// selection colors.
			if(row % 2 == 0){
				setBackground(new Color(255, 255, 255)); // 背景色（偶数行）
			}else{
				setBackground(new Color(245, 245, 245)); // 背景色（奇数行）
			}

			return super.getTableCellRendererComponent(
								table,value,isSelected,hasFocus,row,column);
		}
	}
	/**
	 * テーブル
	 */
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		/**
		 * 型の指定
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			Class<?> cls;

			// Columns 5 and 6 report Boolean so JTable renders and edits them as checkboxes;
			// columns 0 to 4 report Object and get the text editor and MyRenderer.
			switch (columnIndex){
				case 0:
					cls = Object.class; //文字列
					break;
				case 1:
					cls = Object.class; //文字列
					break;
				case 2:
					cls = Object.class; //文字列
					break;
				case 3:
					cls = Object.class; //文字列
					break;
				case 4:
					cls = Object.class; //文字列
					break;
				case 5:
					cls = Boolean.class; //真偽値
					break;
				case 6:
					cls = Boolean.class; //真偽値
					break;

				default:
					// Only reached for an index above 6, which this seven-column model does not
					// have; it reads row 0 to take the class of that value.
					cls = getValueAt(0, columnIndex).getClass();
			}
			return cls;
		}
	}


}
