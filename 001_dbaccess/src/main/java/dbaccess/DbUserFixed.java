/*
 * Maps a row of userfixedtbl onto public fields and writes those fields back as INSERT, UPDATE or
 * DELETE text, run on a single Statement from the shared CnSQLite.connect connection. Callers
 * either fill the fields and call the overloads without SQL, or pass complete SQL to the overloads
 * that take a query string. Reads work as a cursor: readSequential places it on the first row and
 * readNext moves it on. Write methods return true once the statement runs and false after an
 * error, which is logged with the lnkProgram prefix, shown in a dialog and printed.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.LogWrite;

/**
 * <P>
 * タイトル:ユーザーマスタ(固定)
 * </P>
 * <P>
 * 説明:利用者の基本情報
 * </P>
 */

public class DbUserFixed {
  /**
   * Every read and write here shares this Statement. Under JDBC, running any statement on it
   * closes the ResultSet it returned earlier, so a write between readSequential and readNext ends
   * the cursor.
   */
  private Statement stUserFixed = null;
  /**
   * Holds the cursor from the latest readSequential, which readNext reuses.
   */
  private ResultSet rsUserFixed = null;
  private LogWrite logWrite = new LogWrite();

  /**
   * dataUpdate and dataDelete use this key in their WHERE clause, and dataInsert leaves it out of
   * the column list.
   */
  public int id = 0;
  public String name1 = "";
  public String name2 = "";
  public String kana1 = "";
  public String kana2 = "";
  public int usestart = 0; // 利用開始
  public int useend = 0; // 利用終了
  public int sex = 0; // 性別
  public int birthday = 0; // 生年月日
  public String zip = "";
  public String city = "";
  public String address = "";
  public String building = "";
  public String tel = "";
  public String telpartner = "";
  public int telneed = 0;
  public String fax = "";
  public String mail = "";
  public String memo = "";
  public int level = 0; // 介護レベル
  public int caremanagerid = 0; // 担当介護支援事業所ID
  public int servtime = 0;
  public String adddate = "";
  public String uptdate = "";
  public String deldate = "";

  public DbUserFixed() {
    try {
      // SQLite
      stUserFixed = CnSQLite.connect.createStatement();
      // The timeout is counted in seconds, so each statement may run for at most 10 seconds.
      stUserFixed.setQueryTimeout(10);
    } catch (SQLException ex) {
      String msg = "データベース異常(DbUserFixed)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }

  // SQL文字列リテラル用に単一引用符を二重化する
  private static String escape(String value) {
    // Null becomes an empty literal body. O'Neil becomes O''Neil, which SQLite reads back as
    // O'Neil inside the surrounding quotes.
    return value == null ? "" : value.replace("'", "''");
  }

  public ResultSet readSequential(String sqlQuery, String lnkProgram) {
    ResultSet data = null;
    try {
      // Replaces any earlier cursor. The result comes back already on its first row, so the caller
      // reads that row before calling readNext. An empty result or an error gives null.
      rsUserFixed = stUserFixed.executeQuery(sqlQuery);

      if (rsUserFixed.next()) {
        data = rsUserFixed;
      }
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = readSequential)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public ResultSet readNext(String lnkProgram) {
    ResultSet data = null;
    try {
      // The null check covers a call made before any readSequential, and a call made after the
      // raw-SQL dataInsert has cleared the field. In both cases null is returned.
      if (rsUserFixed != null && rsUserFixed.next()) {
        data = rsUserFixed;
      }
    } catch (SQLException ex) {
      String msg = "データベース異常(DbUserFixed = readNext)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public boolean dataInsert(String lnkProgram) {
    String sqlQuery = "";
    // The column list and the value list run in the same order, 24 entries each. String fields go
    // through escape inside single quotes, while int fields are appended as decimal text.
    sqlQuery = sqlQuery + "INSERT INTO userfixedtbl (";
    sqlQuery = sqlQuery + " name1,name2,kana1,kana2";
    sqlQuery = sqlQuery + ",usestart,useend,sex,birthday";
    sqlQuery = sqlQuery + ",zip,city,address,building";
    sqlQuery = sqlQuery + ",tel,telpartner,telneed";
    sqlQuery = sqlQuery + ",fax,mail,memo,level,caremanagerid,servtime";
    sqlQuery = sqlQuery + ",adddate,uptdate,deldate";
    sqlQuery = sqlQuery + " ) VALUES (";
    // With name1 set to O'Neil this appends 'O''Neil', so the quote stays part of the value.
    sqlQuery = sqlQuery + "'" + escape(name1) + "'";
    sqlQuery = sqlQuery + ",'" + escape(name2) + "'";
    sqlQuery = sqlQuery + ",'" + escape(kana1) + "'";
    sqlQuery = sqlQuery + ",'" + escape(kana2) + "'";
    sqlQuery = sqlQuery + "," + usestart;
    sqlQuery = sqlQuery + "," + useend;
    sqlQuery = sqlQuery + "," + sex;
    sqlQuery = sqlQuery + "," + birthday;
    sqlQuery = sqlQuery + ",'" + escape(zip) + "'";
    sqlQuery = sqlQuery + ",'" + escape(city) + "'";
    sqlQuery = sqlQuery + ",'" + escape(address) + "'";
    sqlQuery = sqlQuery + ",'" + escape(building) + "'";
    sqlQuery = sqlQuery + ",'" + escape(tel) + "'";
    sqlQuery = sqlQuery + ",'" + escape(telpartner) + "'";
    sqlQuery = sqlQuery + "," + telneed;
    sqlQuery = sqlQuery + ",'" + escape(fax) + "'";
    sqlQuery = sqlQuery + ",'" + escape(mail) + "'";
    sqlQuery = sqlQuery + ",'" + escape(memo) + "'";
    sqlQuery = sqlQuery + "," + level;
    sqlQuery = sqlQuery + "," + caremanagerid;
    sqlQuery = sqlQuery + "," + servtime;
    sqlQuery = sqlQuery + ",'" + escape(adddate) + "'";
    sqlQuery = sqlQuery + ",'" + escape(uptdate) + "'";
    sqlQuery = sqlQuery + ",'" + escape(deldate) + "' ";
    sqlQuery = sqlQuery + ")";

    try {
      // The row count from executeUpdate is discarded, so true only means the statement ran.
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataInsert)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
      return false;
    }
  }
  
  public boolean dataInsert(String sqlQuery, String lnkProgram) {
    // Clearing the cursor makes readNext return null afterwards, instead of reading a result set
    // that the update below closes.
    rsUserFixed = null;
    try {
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataInsert)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
      return false;
    }
  }

  public boolean dataUpdate(String lnkProgram) {
    String sqlQuery = "";
    sqlQuery = sqlQuery + "UPDATE userfixedtbl SET";
    // Every column except id is overwritten from the fields. A caller who changes one column must
    // first load the rest into this object, or those columns are written back with defaults such
    // as empty strings and 0.
    sqlQuery = sqlQuery + " name1         = '" + escape(name1) + "'";
    sqlQuery = sqlQuery + ",name2         = '" + escape(name2) + "'";
    sqlQuery = sqlQuery + ",kana1         = '" + escape(kana1) + "'";
    sqlQuery = sqlQuery + ",kana2         = '" + escape(kana2) + "'";
    sqlQuery = sqlQuery + ",usestart      = " + usestart;
    sqlQuery = sqlQuery + ",useend        = " + useend;
    sqlQuery = sqlQuery + ",sex           = " + sex;
    sqlQuery = sqlQuery + ",birthday      = " + birthday;
    sqlQuery = sqlQuery + ",zip           = '" + escape(zip) + "'";
    sqlQuery = sqlQuery + ",city          = '" + escape(city) + "'";
    sqlQuery = sqlQuery + ",address       = '" + escape(address) + "'";
    sqlQuery = sqlQuery + ",building      = '" + escape(building) + "'";
    sqlQuery = sqlQuery + ",tel           = '" + escape(tel) + "'";
    sqlQuery = sqlQuery + ",telpartner    = '" + escape(telpartner) + "'";
    sqlQuery = sqlQuery + ",telneed       = " + telneed;
    sqlQuery = sqlQuery + ",fax           = '" + escape(fax) + "'";
    sqlQuery = sqlQuery + ",mail          = '" + escape(mail) + "'";
    sqlQuery = sqlQuery + ",memo          = '" + escape(memo) + "'";
    sqlQuery = sqlQuery + ",level         = " + level;
    sqlQuery = sqlQuery + ",caremanagerid = " + caremanagerid;
    sqlQuery = sqlQuery + ",servtime      = " + servtime;
    sqlQuery = sqlQuery + ",adddate       = '" + escape(adddate) + "'";
    sqlQuery = sqlQuery + ",uptdate       = '" + escape(uptdate) + "'";
    sqlQuery = sqlQuery + ",deldate       = '" + escape(deldate) + "'";
    // With id 5 the clause ends as WHERE id = 5. If no row has that id, nothing changes and the
    // method still returns true.
    sqlQuery = sqlQuery + " WHERE id      = " + id;

    try {
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataUpdate)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
      return false;
    }
  }
  
  /**
   * Runs the caller's complete SQL as given and leaves rsUserFixed as it was.
   */
  public boolean dataUpdate(String sqlQuery, String lnkProgram) {
    try {
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataUpdate)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
      return false;
    }
  }

  public boolean dataDelete(String lnkProgram) {
    String sqlQuery = "";
    sqlQuery = sqlQuery + "DELETE FROM userfixedtbl ";
    // Removes every row whose id equals the field. With id left at its default of 0, this targets
    // rows with id 0.
    sqlQuery = sqlQuery + "WHERE id = " + id;

    try {
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataDelete)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
      return false;
    }
  }
  
  public boolean dataDelete(String sqlQuery, String lnkProgram) {
    try {
      stUserFixed.executeUpdate(sqlQuery);
      return true;
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = dataDelete)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
      return false;
    }
  }

  public void closeDB(String lnkProgram) {
    try {
      // Closing the Statement also closes its open cursor under JDBC, so no read may follow, and a
      // new object is needed to run more SQL.
      stUserFixed.close();
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=DbUserFixed:" + ex.getMessage();
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserFixed = closeDB)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }
}
