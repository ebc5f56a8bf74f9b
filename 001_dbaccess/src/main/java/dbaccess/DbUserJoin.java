/*
 * Executes caller-written SELECT text on one Statement made from the shared CnSQLite.connect
 * connection and hands back the single ResultSet as a cursor. readSequential runs the query and
 * stops on the first row, readNext advances the same cursor, and closeDB closes the Statement and
 * the cursor with it. On errors each method shows a modal dialog and prints the stack trace, and
 * the read methods return null. readSequential and closeDB also log a line starting with
 * lnkProgram.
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
 * タイトル:Userjoinテーブル
 * </P>
 * <P>
 * 説明:利用者情報と送迎情報の結合
 * </P>
 */

public class DbUserJoin {
  private Statement stUserJoin = null;
  private ResultSet rsUserJoin = null;
  private LogWrite logWrite = new LogWrite();

  public DbUserJoin() {
    try {
      // SQLite
      stUserJoin = CnSQLite.connect.createStatement();
      stUserJoin.setQueryTimeout(10);
    } catch (SQLException ex) {
      String msg = "データベース異常(DbUserJoin)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }

  public ResultSet readSequential(String sqlQuery, String lnkProgram) {
    ResultSet data = null;
    try {
      rsUserJoin = stUserJoin.executeQuery(sqlQuery);

      if (rsUserJoin.next()) {
        data = rsUserJoin;
      }
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=" + ex.getMessage() + "(" + sqlQuery + ")";
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserJoin = readSequential)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public ResultSet readNext(String lnkProgram) {
    ResultSet data = null;
    try {
      // Advances the cursor left by the last readSequential. A null result means the rows are used
      // up or the read failed.
      if (rsUserJoin.next()) {
        data = rsUserJoin;
      }
    } catch (SQLException ex) {
      String msg = "データベース異常(DbUserJoin = readNext)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
    return data;
  }

  public void closeDB(String lnkProgram) {
    try {
      stUserJoin.close();
    } catch (SQLException ex) {
      String strLog = lnkProgram + "=DbUserJoin:" + ex.getMessage();
      logWrite.logWrite(strLog);
      String msg = "データベース異常(DbUserJoin = closeDB)";
      JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace(); // 例外の基本情報
    }
  }
}
