/*
 * Runs caller-written SELECT text on a Statement made from the shared CnSQLite.connect connection
 * and exposes its one ResultSet as a row cursor. readSequential executes the query and leaves the
 * cursor on the first row, readNext moves that same cursor on, and closeDB closes the Statement,
 * which under JDBC also closes the cursor. Errors are shown in a modal dialog and printed as a
 * stack trace. readSequential and closeDB also log a line prefixed by the caller name in
 * lnkProgram, and the read methods then return null.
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
 * タイトル:TransferJoinテーブル
 * </P>
 * <P>
 * 説明:送迎情報の取得
 * </P>
 */

public class DbTransferJoin {
  private Statement stTransferJoin = null;
  private ResultSet rsTransferJoin = null;
  private LogWrite logWrite = new LogWrite();

  public DbTransferJoin() {
    try {
      // SQLite
      stTransferJoin = CnSQLite.connect.createStatement();
      // The JDBC timeout is counted in seconds, so each query here may run for at most 10 seconds.
      stTransferJoin.setQueryTimeout(10);
    } catch (SQLException ex) {
      String msg = "データベース異常(DbTransferJoin)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }

  public ResultSet readSequential(String sqlQuery, String lnkProgram) {
    ResultSet data = null;
    try {
      rsTransferJoin = stTransferJoin.executeQuery(sqlQuery);

      if (rsTransferJoin.next()) {
        data = rsTransferJoin;
      }
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbTransferJoin = readSequential)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public ResultSet readNext(String lnkProgram) {
    ResultSet data = null;
    try {
      if (rsTransferJoin.next()) {
        data = rsTransferJoin;
      }
    } catch (SQLException ex) {
      String msg = "データベース異常(DbTransferJoin = readNext)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public void closeDB(String lnkProgram) {
    try {
      stTransferJoin.close();
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=DbTransferJoin:" + ex.getMessage();
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbTransferJoin = closeDB)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }
}
