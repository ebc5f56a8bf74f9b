/*
 * Shows a dialog listing users from userfixedtbl, filtered on deldate and by the first character
 * of kana1, with the care-level mark joined from cntltbl. The eleven toggle buttons pick a kana
 * row and call setInitial, which clears both tables and refills them from a fresh query. A hidden
 * second table holds each user's id at the same row index as the visible table. Clicking a visible
 * row reads that id, opens Report4111 for it, and then reloads the list with the filter that was
 * last chosen.
 */
package report4000;

import connect.CnSQLite;

import dbaccess.DbUserJoin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.LogWrite;

public class Report4110 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String programname="Report4110";
	
	public JFrame frame=null;
	private JDialog jDialog=null;
	private JPanel jPanel=null;
	
	private String sqlQuery;

	private JButton btnend=null;
	/**
	 * Button i shows arykana[i], and its index is the kanaIndex passed to setInitial.
	 */
	private final JToggleButton[] tglkana=new JToggleButton[11];
	private ButtonGroup group=null;
	private JTable jTable1=null;
	private JScrollPane jScrollPane1=null;
	private DefaultTableModel model1;
	private String[] cname1={"氏名","ｶﾅ氏名","介護度"};
	private String[][] rowData1={{"","",""}};
	private JTable jTable2=null;
	private JScrollPane jScrollPane2=null;
	/**
	 * Holds only user ids, one per row of model1, so a visible row index can be turned into an id.
	 */
	private DefaultTableModel model2;
	private String[] cname2={"id"};
	private String[][] rowData2={{""}};
	/**
	 * Row index of the last click, set by the table listener and then read by dataInput.
	 */
	private int rowNo=0;
	private int row=0;
	/**
	 * Last chosen filter index, kept so the list reloads with the same filter after returning from
	 * Report4111.
	 */
	private int savkana=0;
	private JLabel lblmsg=null;

	private int savid=0;
	/**
	 * Index 0 ("全") matches no case in setInitial's switch, so it loads every row without a kana
	 * condition.
	 */
	private String[] arykana={"全","ア","カ","サ","タ","ナ","ハ","マ","ヤ","ラ","ワ"};

	private CnSQLite cnSQLite;
	private DbUserJoin dbUserJoin;
	private ResultSet rsUserJoin;
	private LogWrite logWrite=new LogWrite();
    
	public Report4110(JFrame owner, String title, boolean modal){
		super(owner,title,modal);
		setSize(420,750);
		//ダイアログの位置を指定
        setLocationRelativeTo(null);
		// Must run before setItem, which adds components straight to the jPanel field.
		this.add(this.getJPanel(),null);
		setItem();
		// Data is loaded before showing; if the dialog is modal this call blocks until it is
		// hidden.
		setVisible(true);
	}


	private JPanel getJPanel(){
        if(jPanel == null){
        	jPanel=new JPanel();
        	jPanel.setBackground(new Color(240,255,255));
        	jPanel.setPreferredSize(new Dimension(870,730));
            jPanel.setLayout(null);
        }
        return jPanel;
	}

	private JButton getBtnend(){
        if(btnend == null){
        	btnend=new JButton();
        	btnend.setBounds(310,10,80,30);
        	btnend.setText("戻る");
        	btnend.setFont(new Font("Monospaced", Font.BOLD, 12));
        	btnend.setFocusable(false);
        	btnend.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent e){
        			// Hiding rather than disposing is what ends a modal setVisible(true) call in
        			// the constructor or in dataInput.
        			setVisible(false);
        		}
        	});
        }
        return btnend;
	}

	private JScrollPane getJScrollPane1(){
		if(jScrollPane1==null){
			jScrollPane1= new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(90, 50, 300, 650);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1(){
		if(jTable1==null){
			// The single blank starting row from rowData1 is removed by setInitial before real
			// data is added.
			model1=new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};

			jTable1= new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(80);

			jTable1.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					int i=jTable1.getSelectedRow();
					// getSelectedRow returns -1 when nothing is selected, so a click outside any
					// row is ignored.
					if(i!=-1){
						rowNo=jTable1.getSelectedRow();
						dataInput();
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2(){
		if(jScrollPane2==null){
			jScrollPane2= new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(730, 60, 50, 640);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; the table serves only as the id store for dataInput.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2(){
		if(jTable2==null){
			model2=new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row,int column){
					return false;
				}
			};

			jTable2= new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
				}
			});
		}
		return jTable2;
	}
	/**
	 * Buttons stack down the left edge 25 pixels apart, e.g. index 3 gets y = 3*25+50 = 125.
	 */
	private JToggleButton getTglkana(int index){
        if(tglkana[index] == null){
        	tglkana[index]=new JToggleButton();
    		int posx=20;
    		int posy=index*25+50;
    		tglkana[index].setBounds(posx,posy,50,24);
    		tglkana[index].setText(arykana[index]);
    		tglkana[index].addMouseListener(new MouseAdapter(){
    			public void mouseClicked(MouseEvent e){
    				savkana=index;
    				setInitial(savkana);
    			}
    		});
        }
        return tglkana[index];
	}

	private void setItem(){
		lblmsg=new JLabel();
		lblmsg.setBounds(20,675,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		this.jPanel.add(getBtnend(),null);
		this.jPanel.add(getJScrollPane1(),null);

		this.jPanel.add(getJScrollPane2(),null);
		group = new ButtonGroup();
		// Eleven buttons, one for each arykana entry; the ButtonGroup lets only one stay selected.
		for(int i=0;i<11;i++){
			this.jPanel.add(getTglkana(i),null);
			group.add(tglkana[i]);
		}
		// Starts on "全" and loads the full list.
		tglkana[0].setSelected(true);
		savkana=0;
		setInitial(savkana);
	}

	private void setInitial(int kanaIndex){
		this.lblmsg.setText("");
		// Removing from the last index down keeps the remaining indices valid while rows are
		// deleted.
		for(int i = model1.getRowCount() - 1; i >= 0; i--)  model1.removeRow(i);
		for(int i = model2.getRowCount() - 1; i >= 0; i--)  model2.removeRow(i);
		row=0;

		try{
			// A new connection and reader are made for every load and closed in the finally block.
			cnSQLite=new CnSQLite();
			dbUserJoin=new DbUserJoin();
			rsUserJoin=null;

			int chkid;
			String chkname;
			String chkkana;
			String chklevelname;
			this.sqlQuery="";

			this.sqlQuery=sqlQuery+"WITH";
			this.sqlQuery=sqlQuery+" userfixed AS";
			this.sqlQuery=sqlQuery+" (";
			this.sqlQuery=sqlQuery+" SELECT";
			this.sqlQuery=sqlQuery+" id,name1,name2,kana1,kana2,level";
			this.sqlQuery=sqlQuery+" FROM";
			this.sqlQuery=sqlQuery+" userfixedtbl";
			this.sqlQuery=sqlQuery+" WHERE";
			this.sqlQuery=sqlQuery+"     deldate = ''";
			// Cases 1 to 10 each add a condition on kana1's first character, covering the voiced
			// and semi-voiced forms too; for example, case 6 accepts ハ, バ and パ rows. Any other
			// index adds nothing.
			switch(kanaIndex) {
			  case 1:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ア','イ','ウ','エ','オ')";
			    break;
			  case 2:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')";
			    break;
			  case 3:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')";
				break;
			  case 4:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')";
				break;
			  case 5:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ナ','ニ','ヌ','ネ','ノ')";
				break;
			  case 6:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')";
				break;
			  case 7:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('マ','ミ','ム','メ','モ')";
				break;
			  case 8:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ヤ','ユ','ヨ')";
				break;
			  case 9:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ラ','リ','ル','レ','ロ')";
				break;
			  case 10:
				  this.sqlQuery=sqlQuery+" AND substr(kana1,1,1) in('ワ','ヲ','ン')";
				break;
			  default:
			    break; 
			}
			this.sqlQuery=sqlQuery+" )";
			this.sqlQuery=sqlQuery+" SELECT";
			this.sqlQuery=sqlQuery+" userfixed.id AS id,userfixed.name1 AS name1,userfixed.name2 AS name2,userfixed.kana1 AS kana1,userfixed.kana2 AS kana2";
			this.sqlQuery=sqlQuery+",cntl.stritem02 AS levelmark";
			this.sqlQuery=sqlQuery+" FROM";
			this.sqlQuery=sqlQuery+" userfixed";
			// LEFT JOIN keeps users with no matching CARELEVEL entry; their levelmark is then
			// null.
			this.sqlQuery=sqlQuery+" LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = userfixed.level";
			this.sqlQuery=sqlQuery+" ORDER BY";
			this.sqlQuery=sqlQuery+" userfixed.kana1,userfixed.kana2";
			// readSequential returns the reader positioned on the first row, and the loop ends
			// when a read call returns null.
			this.rsUserJoin=this.dbUserJoin.readSequential(this.sqlQuery,"Report4110");
			//ResultSetがNullになるまで指定のデータを取得し続ける処理
			while (this.rsUserJoin != null) {
				chkid=this.rsUserJoin.getInt("id");
				// Java string concatenation turns a null name column into the text "null".
				chkname=this.rsUserJoin.getString("name1") + " " + this.rsUserJoin.getString("name2");
				chkkana=this.rsUserJoin.getString("kana1") + " " + this.rsUserJoin.getString("kana2");
				chklevelname=this.rsUserJoin.getString("levelmark");

				model1.addRow(new Object[]{chkname,chkkana,chklevelname});
				// Adding to both models at once keeps the id at the same index as its visible row.
				model2.addRow(new Object[]{chkid});

				this.row=this.row+1;
				this.rsUserJoin=this.dbUserJoin.readNext("Report4110");
			}	
		}
		catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line number of the deepest stack frame along with the exception class and
			// message.
			String strLog="Report4110=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage(); 
	        this.logWrite.logWrite(strLog);
	        e.printStackTrace();
	        this.lblmsg.setText("データの読込に失敗しました。");
		}finally {
			this.dbUserJoin.closeDB("Report4110");
			this.cnSQLite.closeCN();
		}
		// Set after each load, replacing the renderer set by any earlier call.
		jTable1.setDefaultRenderer(Object.class,new MyRenderer());
	}

	private void dataInput(){
		// The table has no row sorter, so the clicked index maps straight to the same row in the
		// id table.
		savid=(int) jTable2.getValueAt(rowNo,0);
	
		setVisible(false);
		// This runs while the list is hidden; when Report4111 closes, the list is reloaded with
		// the saved filter and shown again.
		new Report4111(jDialog,"介護区分変更(Report4111)",true,savid);
		setInitial(savkana);
		setVisible(true);
	}

	/**
	 * Left-aligns the two name columns and centres the care-level column. Rows get alternating
	 * backgrounds: even rows are white and odd rows are light grey.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column){
			switch(column){
			case 0:case 1:
				setHorizontalAlignment(LEFT);
				break;
			default:
				setHorizontalAlignment(CENTER);
				break;
			}
			if(row % 2 == 0){
				setBackground(new Color(255, 255, 255));   		//白色
			}else{
				setBackground(new Color(245,245,245));   	//ホワイトスモーク
			}
			// The superclass call still applies the selection colours to a selected row.
			return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
		}
	}
}
