/*
 * Modal weight-entry dialog. The text field holds a value with one decimal, and the user edits it
 * by typing, by the wheel, or by + and - buttons that each step one digit of a hundreds, tens,
 * ones, tenths layout without carrying. On open, the field shows the weight passed in; when that
 * weight is 0, it shows the user's most recent nonzero weight dated before the given date, or 50.0
 * if there is none. The set button validates the text, publishes the result through the static
 * swOk and savweight, and hides the dialog, so a blocked modal caller can continue and read them.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbReportHead;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WeightPicker extends JDialog{
 private static final long serialVersionUID = 1L;
 private final String programname = "WeightPicker";
 public  JFrame frame = null;
 private JPanel jPanel = null;
 private String sqlQuery = "";
 private JButton btnupt = null;
 private JButton[] btnweightplus = new JButton[4];
 private JTextField txtweight = null;
 private JButton[] btnweightsubt = new JButton[4];
 private JLabel lblpoint = null;
 private int lnkuserid;
 private int lnkdate;
 private double lnkweight;
 private String lnkmode;
 /**
  * Shared by every instance, and the caller reads these after the dialog closes. swOk stays false
  * unless the set button succeeds, for example when the window is simply closed.
  */
 public static double savweight = 0d;
 public static boolean swOk = false;
 private CnSQLite cnSQLite;
 private DbReportHead dbReportHead;
 private ResultSet rsReportHead;
 private LogWrite logWrite = new LogWrite();
 /**
  * At least one integer digit and exactly one decimal, so 50 is shown as 50.0.
  */
 private DecimalFormat fmt = new DecimalFormat("##0.0");
 private ItemCheck itemCheck = new ItemCheck();
 public WeightPicker(JDialog f,String title,boolean model,int puserid,int pdate,double pweight){
  super(f, title, model);
  lnkuserid = puserid;
  lnkdate = pdate;
  lnkweight = pweight;
  // A zero weight means nothing is recorded yet, so the field is seeded from stored history
  // instead.
  if(lnkweight == 0d){
   lnkmode = "add";
  }else{
   lnkmode = "mdy";
  }
  // Reset because the static flag still holds the previous dialog's result.
  swOk = false;
  setSize(270,280);
  setLocationRelativeTo(null);
  add(getJPanel(),null);
  setItem();
  // When model is true, this call blocks until the set button hides the dialog or the window is
  // closed.
  setVisible(true);
 }
  

 private JPanel getJPanel(){
  if(jPanel == null){
   jPanel = new JPanel();
   jPanel.setBackground(new Color(240,240,240));
   jPanel.setPreferredSize(new Dimension(140,170));
   // Null layout, so every child is placed with setBounds.
   jPanel.setLayout(null);
  }
  return jPanel;
 }
 private JButton getBtnUpt(){
  if(btnupt == null){
   btnupt = new JButton();
   btnupt.setBounds(20, 180, 220, 50);
   btnupt.setText("設　定");
   // Non-focusable buttons keep focus in the text field, so clicking them does not fire its
   // focusLost check.
   btnupt.setFocusable(false);
   btnupt.addActionListener(new ActionListener(){
    public void actionPerformed(ActionEvent e){
    if(chkItem()){
     swOk = true;
     // An empty field passes validation and is stored as 0.
     savweight = txtweight.getText().equals("") ? 0d : Double.parseDouble(txtweight.getText());
     setVisible(false);
    }
    }
   });
  }
  return btnupt;
 }

 private JButton getBtnweightplus(final int ix){
  if(btnweightplus[ix] == null){
   btnweightplus[ix] = new JButton();
   // Columns 0 to 2 sit at x 20, 70 and 120. Column 3 is shifted to 190 to leave room for the
   // point label at 170, so the columns line up as hundreds, tens, ones and tenths.
   int posx = 0;
   if(ix != 3){
    posx = 20 + ix * 50;
   }
   else{
    posx = 40 + ix * 50;
   }
   btnweightplus[ix].setBounds(posx,10,49,49);
   btnweightplus[ix].setText("+");
   btnweightplus[ix].setFocusable(false);
   btnweightplus[ix].addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e){
      // Empty or non-numeric text is treated as 0 before stepping.
      double wknumber = 0d;
      try{
       wknumber = Double.parseDouble(txtweight.getText());
      }catch(NumberFormatException err){
       wknumber = 0d;
      }
      double intnumber = setWeight("+",wknumber,ix);
      String strnumber = "";
      // Only for the hundreds column does a zero result clear the field: minus on 100.0 gives 0
      // and leaves it empty, while other columns show 0.0.
      if(ix == 0){
       if(intnumber != 0d){strnumber = fmt.format(intnumber);}
      }
      else{
       strnumber = fmt.format(intnumber);
      }
      txtweight.setText(strnumber);
      txtweight.requestFocus();
     }
    });
  }
  return btnweightplus[ix];
 }
 
 private JTextField getTxtweight(){
  if(txtweight == null){
   txtweight = new JTextField();
   txtweight.setBounds(20, 60, 219,49);
   txtweight.setHorizontalAlignment(JTextField.CENTER);
   txtweight.setFont(new Font("ＭＳ ゴシック",Font.BOLD,20));
   txtweight.addKeyListener(new KeyAdapter(){
     public void keyPressed(KeyEvent e){
      if(e.getKeyCode() == KeyEvent.VK_ENTER){
       chkItem();
      }
     }
    });
   txtweight.addFocusListener(new FocusAdapter(){
     public void focusGained(FocusEvent e){
      // Clears any input-method character subset restriction while the field has focus.
      txtweight.getInputContext().setCharacterSubsets(null);
      txtweight.setBackground(new Color(255,255,0));
     }
     public void focusLost(FocusEvent e){
      txtweight.setBackground(new Color(255,255,255));
      // The result is ignored here; on failure, chkweight itself pulls focus back to the field.
      chkweight();
     }
    });
   txtweight.addMouseWheelListener(new MouseWheelListener(){
    public void mouseWheelMoved(MouseWheelEvent e){
    // Only a single notch (-1 or 1) is handled. Rolling the wheel up lowers the value by 0.1 and
    // rolling it down raises it. Empty or non-numeric text counts as 0, as with the buttons.
    if(e.getWheelRotation() == -1){
     double value;
     try{value = Double.parseDouble(txtweight.getText());}catch(NumberFormatException err){value = 0d;}
     value -= 0.1d;
     txtweight.setText(fmt.format(value));
    }
    else{
     if(e.getWheelRotation() == 1){
      double value;
      try{value = Double.parseDouble(txtweight.getText());}catch(NumberFormatException err){value = 0d;}
      value += 0.1d;
      txtweight.setText(fmt.format(value));
     }
    }
    }
   });
  }
   return txtweight;
 }


 /**
  * Same column layout as the plus row, placed one row lower at y 110.
  */
 private JButton getBtnweightsubt(final int ix){
  if(btnweightsubt[ix] == null){
   btnweightsubt[ix] = new JButton();
   int posx = 0;
   if(ix != 3){
    posx = 20 + ix * 50;
   }
   else{
    posx = 40 + ix * 50;
   }
   btnweightsubt[ix].setBounds(posx,110,49,49);
   btnweightsubt[ix].setText("-");
   btnweightsubt[ix].setFocusable(false);
   btnweightsubt[ix].addActionListener(new ActionListener(){
     public void actionPerformed(ActionEvent e){
      double wknumber = 0d;
      try{
       wknumber = Double.parseDouble(txtweight.getText());
      }catch(NumberFormatException err){
       wknumber = 0d;
      }
      double intnumber = setWeight("-",wknumber,ix);
      String strnumber = "";
      // Same empty-on-zero rule as the plus buttons.
      if(ix == 0){
       if(intnumber != 0d){strnumber = fmt.format(intnumber);}
      }
      else{
       strnumber = fmt.format(intnumber);
      }
      txtweight.setText(strnumber);
      txtweight.requestFocus();
     }
   });
  }
  return btnweightsubt[ix];
 }


 private void setItem(){
   lblpoint = new JLabel();
   lblpoint.setBounds(170,60,20,49);
   lblpoint.setHorizontalAlignment(JLabel.CENTER);
   lblpoint.setText(".");
   jPanel.add(lblpoint);
   jPanel.add(getBtnUpt(),null);
   jPanel.add(getTxtweight(),null);
   for(int i=0;i<4;i++){
    jPanel.add(getBtnweightplus(i),null);
    jPanel.add(getBtnweightsubt(i),null);
   }
   // Must run after getTxtweight has created the field, since setInitial writes to it.
   setInitial(lnkuserid);
 }

 private void setInitial(int puserid){
  for(int i=0;i<4;i++){
   txtweight.setText("");
  }
  // Add mode looks up this user's latest stored nonzero weight dated before lnkdate.
  if(lnkmode.equals("add")){
   try{
    cnSQLite = new CnSQLite();
    dbReportHead = new DbReportHead();
    rsReportHead = null;
    sqlQuery = "";
    sqlQuery += " SELECT";
    sqlQuery += " weight";
    sqlQuery += " FROM";
    sqlQuery += " reportheadtbl AS reporthead";
    sqlQuery += " WHERE";
    sqlQuery += "     date < "+lnkdate;
    sqlQuery += " AND userid = "+puserid;
    sqlQuery += " AND weight != 0";
    sqlQuery += " ORDER BY";
    sqlQuery += " date DESC";
    sqlQuery += " LIMIT 1";
    rsReportHead = dbReportHead.readSequential(sqlQuery,programname);
    // No earlier record, so the field defaults to 50.0.
    if(rsReportHead == null){
     txtweight.setText(fmt.format(50));
    }
    else{
     // Reads the single row that the query is limited to.
     txtweight.setText(fmt.format(rsReportHead.getDouble("weight")));
    }
   }catch(Exception e){
    StackTraceElement[] st = e.getStackTrace();
    // The log line holds the program name, the line number of the top stack frame and the
    // exception.
    String strLog = programname + "=" + st[0].getLineNumber()+" "+
     e.getClass().getName() + ": " + e.getMessage();
    logWrite.logWrite (strLog);
    e.printStackTrace();
   }finally{
    // Both are closed on success and on failure.
    dbReportHead.closeDB(programname);
    cnSQLite.closeCN();
   }
  }
  else{
   double wkweight = lnkweight;
   txtweight.setText(fmt.format(wkweight));
  }
 }
 
 private double setWeight(String pmode,double pnumber,int pix){



  // Works in tenths: the value times 10 is truncated to an int and split into four digits, most
  // significant first, so 65.3 becomes 653 and then [0,6,5,3]. Only the lowest four digits are
  // kept, so 999.9 is the largest value that survives unchanged.
  double dblnumber = pnumber*10d;
  int intnumber = (int)dblnumber;
  int wkcnt = 4;
  int intnum[] = new int[wkcnt];
  for(int i=intnum.length-1; i>=0; i--){
   intnum[i] = intnumber % 10;
   intnumber /= 10;
  }

  // The chosen digit wraps from 9 to 0 or from 0 to 9 with no carry into its neighbour. Plus at
  // index 2 turns 65.3 into 66.3, and plus at index 3 turns 65.9 into 65.0.
  if(pmode.equals("+")){
   intnum[pix] ++;
   if(pix == 0){
    if(intnum[pix] > 9){
     intnum[pix] = 0;
    }
   }
   else{
    if(intnum[pix] > 9){
     intnum[pix] = 0;
    }
   }
  }
  else{
   intnum[pix] --;
   if(pix == 0){
    if(intnum[pix] < 0){
     intnum[pix] = 9;
    }
   }
   else{
    if(intnum[pix] < 0){
     intnum[pix] = 9;
    }
   }
  }
  // Reassembles the digits and scales back, so [0,6,6,3] gives 663 and then 66.3.
  intnumber = 0;
    for(int i=0; i<wkcnt; i++){
    intnumber *= 10;
    intnumber += intnum[i];
   }
   dblnumber = intnumber;
   dblnumber /= 10d;
   return dblnumber;
 }
private boolean chkweight(){
  // An empty field counts as valid, matching how the set button stores it as 0.
  if(txtweight.getText().equals("")){return true;}
  if(txtweight.getText().length() != 0){
   // checknumeric returns an ItemCheck that replaces the field, and its return code decides the
   // outcome.
   itemCheck = itemCheck.checknumeric(
      txtweight.getText(),150,30,1,true,"体重");
   if(!itemCheck.getRtncode()){
    txtweight.requestFocus();
    return false;
   }
  }
  return true;
 }
 private boolean chkItem(){
  // The dialog's whole check is the weight check, and both the Enter key and the set button go
  // through here.
  if(!chkweight()){return false;}
  return true;
 }


}
