package master1000;

import connect.CnSQLite;

import dbaccess.DbCaremanager;
import dbaccess.DbRoute;
import java.sql.ResultSet;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import subroutine.LogWrite;

public class Master1111 extends JDialog{
    
    private String      sqlQuery;
    private JCheckBox[] chkweek = new JCheckBox[7];
    private static int  savid = 0;
    private CnSQLite    cnSQLite;               //最新SQLite接続クラス
    private DbRoute     dbRoute;
    private DbCaremanager dbCaremanager;
    //ResultSet
    private ResultSet   rsRoute;                //ルート情報アクセス用
    private ResultSet   rsCaremanager;
    private Master111A  master111A = new Master111A();
    private LogWrite    logWrite = new LogWrite();
    
    /**
     * 利用者ルート情報取得
     */
    private void getRouteState(){
        try{
            
            this.cnSQLite       = new CnSQLite();
            this.dbRoute        = new DbRoute();
            //ResultSet
            this.rsRoute        = null;
        
            // Index 0-6 walks chkweek and txtroute1/txtroute2 together, so all three arrays need
            // at least 7 entries. An unchecked day blanks both fields and runs no query.
            for(int wkweek  = 0; wkweek < 7; wkweek ++){
                if(!chkweek[wkweek].isSelected()){
                    master111A.txtroute1[wkweek].setText("");
                    master111A.txtroute2[wkweek].setText("");
                }else{
                    
                    // weekday number used in routeheadtbl (1-7)
                    int setwkweek = wkweek + 1;
                    
                    //最新のルート指定
                    this.sqlQuery   = "";
                    this.sqlQuery   = this.sqlQuery + "WITH";
                    this.sqlQuery   = this.sqlQuery + " routebody AS";
                    this.sqlQuery   = this.sqlQuery + " (";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " headid,userid";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebodytbl";
                    this.sqlQuery   = this.sqlQuery + " WHERE";
                    // savid is static, so every instance queries the same user. It starts at 0
                    // until something assigns it.
                    this.sqlQuery   = this.sqlQuery + "     userid = " + savid;
                    this.sqlQuery   = this.sqlQuery + " AND headid IN"; 
                    this.sqlQuery   = this.sqlQuery + "  (";
                    this.sqlQuery   = this.sqlQuery + "  SELECT";
                    this.sqlQuery   = this.sqlQuery + "  id";
                    this.sqlQuery   = this.sqlQuery + "  FROM";
                    this.sqlQuery   = this.sqlQuery + "  routeheadtbl";
                    this.sqlQuery   = this.sqlQuery + "  WHERE";
                    this.sqlQuery   = this.sqlQuery + "      week = " + setwkweek;
                    // First query covers pickup codes 11, 12 and 13. Its result drives txtroute1
                    // only.
                    this.sqlQuery   = this.sqlQuery + "  AND pickup IN(11,12,13)";
                    this.sqlQuery   = this.sqlQuery + "  )";
                    this.sqlQuery   = this.sqlQuery + " )";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " routebody.userid AS userid";
                    this.sqlQuery   = this.sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebody";
                    this.sqlQuery   = this.sqlQuery + " LEFT JOIN routeheadtbl AS routehead";
                    this.sqlQuery   = this.sqlQuery + " ON routehead.id = routebody.headid";
                    
                    this.rsRoute        = this.dbRoute.readSequential(this.sqlQuery,"Pickup5111");
                    
                    // The mark depends only on whether readSequential returned a non-null result.
                    // No column of the row is read.
                    if(this.rsRoute != null){
                        master111A.txtroute1[wkweek].setText("済");
                    }else{
                        master111A.txtroute1[wkweek].setText("未");
                    }
                    
                    //最新のルート指定
                    this.sqlQuery   = "";
                    this.sqlQuery   = this.sqlQuery + "WITH";
                    this.sqlQuery   = this.sqlQuery + " routebody AS";
                    this.sqlQuery   = this.sqlQuery + " (";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " headid,userid";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebodytbl";
                    this.sqlQuery   = this.sqlQuery + " WHERE";
                    this.sqlQuery   = this.sqlQuery + "     userid = " + savid;
                    this.sqlQuery   = this.sqlQuery + " AND headid IN"; 
                    this.sqlQuery   = this.sqlQuery + "  (";
                    this.sqlQuery   = this.sqlQuery + "  SELECT";
                    this.sqlQuery   = this.sqlQuery + "  id";
                    this.sqlQuery   = this.sqlQuery + "  FROM";
                    this.sqlQuery   = this.sqlQuery + "  routeheadtbl";
                    this.sqlQuery   = this.sqlQuery + "  WHERE";
                    this.sqlQuery   = this.sqlQuery + "      week = " + setwkweek;
                    // Second query covers pickup codes 20 to 23 for txtroute2. It overwrites
                    // rsRoute, so the first result set is no longer reachable after this call.
                    this.sqlQuery   = this.sqlQuery + "  AND pickup IN(20,21,22,23)";
                    this.sqlQuery   = this.sqlQuery + "  )";
                    this.sqlQuery   = this.sqlQuery + " )";
                    this.sqlQuery   = this.sqlQuery + " SELECT";
                    this.sqlQuery   = this.sqlQuery + " routebody.userid AS userid";
                    this.sqlQuery   = this.sqlQuery + ",routehead.week AS week,routehead.pickup AS pickup";
                    this.sqlQuery   = this.sqlQuery + " FROM";
                    this.sqlQuery   = this.sqlQuery + " routebody";
                    this.sqlQuery   = this.sqlQuery + " LEFT JOIN routeheadtbl AS routehead";
                    this.sqlQuery   = this.sqlQuery + " ON routehead.id = routebody.headid";
                    
                    this.rsRoute        = this.dbRoute.readSequential(this.sqlQuery,"Pickup5111");
                    
                    if(this.rsRoute != null){
                        master111A.txtroute2[wkweek].setText("済");
                    }else{
                        master111A.txtroute2[wkweek].setText("未");
                    }
                }
            }
        }catch(Exception err){
            StackTraceElement[] st = err.getStackTrace();
            // st[0] is the innermost frame of the exception. The logged line number can therefore
            // point inside a called class rather than this method. The prefix stays "Pickup5111"
            // regardless of the class.
            String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + err.getClass().getName() + ": " + err.getMessage();
            logWrite.logWrite(strLog);
            err.printStackTrace();
        }finally{
            // Runs after every weekday has been handled or after the first exception. A failure on
            // one day leaves the later days' fields unchanged.
            this.dbRoute.closeDB("Pickup5111");
            this.cnSQLite.closeCN();
        }
    }
    
    
    /**
     * ケアマネ情報取得
     * @param pid   ケアマネID
     * @return      [0]=ケアマネ名
     *              [1]=事業所名
     */
    private String[] getCaremanager(int pid){
        
        // Both entries stay null when no record is returned or the query throws, so callers must
        // handle null names.
        String[] rtnname = new String[2];
        
        try{
            this.cnSQLite       = new CnSQLite();
            this.dbCaremanager  = new DbCaremanager();
            //ResultSet
            this.rsCaremanager  = null;
        
            this.sqlQuery   = "";
            this.sqlQuery   = this.sqlQuery + " SELECT";
            this.sqlQuery   = this.sqlQuery + " name1,name2,copname";
            this.sqlQuery   = this.sqlQuery + " FROM";
            this.sqlQuery   = this.sqlQuery + " caremanagertbl AS caremanager";
            this.sqlQuery   = this.sqlQuery + " WHERE";
            // pid is an int, so it is concatenated straight into the SQL.
            this.sqlQuery   = this.sqlQuery + "     id = " + pid;
            
            this.rsCaremanager   = this.dbCaremanager.readSequential(this.sqlQuery,"Pickup5111");
            
            if(this.rsCaremanager != null){
                // The name is name1 and name2 joined by one space, e.g. "A" and "B" give "A B".
                rtnname[0]   = this.rsCaremanager.getString("name1") + " " + this.rsCaremanager.getString("name2");
                rtnname[1]   = this.rsCaremanager.getString("copname");
            }
        }catch(Exception err){
            StackTraceElement[] st = err.getStackTrace();
            String strLog = "Pickup5111=" + st[0].getLineNumber() + " " + err.getClass().getName() + ": " + err.getMessage();
            logWrite.logWrite(strLog);
            err.printStackTrace();
        }finally{
            // The connection is closed here, so the values are copied into rtnname before
            // returning.
            this.dbCaremanager.closeDB("Pickup5111");
            this.cnSQLite.closeCN();
        }
        
        return rtnname;
    }
}
