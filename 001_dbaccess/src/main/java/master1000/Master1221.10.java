package master1000;

import connect.CnSQLite;
import dbaccess.DbRouteBody;
import dbaccess.DbRouteHead;
import dbaccess.DbTransfer;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import subroutine.LogWrite;

public class Master1221 extends JDialog {
	private String sqlQuery = "";
	private int savweek = 0;
	private int savkind = 0;
	private int savcarid = 0;
	private CnSQLite cnSQLite;
	private DbTransfer dbTransfer;
	private DbRouteHead dbRouteHead;
	private DbRouteBody dbRouteBody;
	private ResultSet rsTransfer;
	private LogWrite logWrite = new LogWrite();

	/**
	 * 経路明細データ削除
	 */
	private boolean deleteBody() {
		// Deletes detail rows for every head matching week, pickup and car. The head rows
		// themselves stay.
		boolean rtncode = false;

		// フィールド指定
		sqlQuery = "";
		sqlQuery += " DELETE";
		sqlQuery += " FROM";
		sqlQuery += " routebodytbl";

		// 条件指定
		sqlQuery += " WHERE";
		sqlQuery += " headid IN";
		sqlQuery += " (";
		sqlQuery += "  SELECT id FROM routeheadtbl";
		sqlQuery += "  WHERE";
		// The int fields are concatenated into the SQL text, so each condition is always a plain
		// number.
		sqlQuery += "      week = " + savweek;
		sqlQuery += "  AND pickup = " + savkind;
		sqlQuery += "  AND carid = " + savcarid;
		sqlQuery += " )";

		// 経路明細データ削除
		rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");

		return rtncode;
	}

	/**
	 * 振替データ更新
	 */
	private boolean transferUpdate(final int lnkuser1id, final int lnkuser2id, final int lnktime) throws SQLException {
		// Clear every field first so values from an earlier call never carry into the delete,
		// update or insert below.
		boolean rtncode = false;

		dbTransfer.id = 0;
		dbTransfer.user1id = 0;
		dbTransfer.user2id = 0;
		dbTransfer.direction = 0;
		dbTransfer.transfer = 0;
		dbTransfer.adddate = "";
		dbTransfer.uptdate = "";
		dbTransfer.deldate = "";

		final Date date = new Date();
		// A 17-digit timestamp down to milliseconds; fixed width, so these strings sort in time
		// order.
		final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " (";
		// The second half of the UNION swaps user1id and user2id for direction 2 rows, so one such
		// row is found whichever user is passed first.
		sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
		sqlQuery += " adddate,uptdate,deldate";
		sqlQuery += " FROM";
		sqlQuery += " transfertbl";
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
		sqlQuery += " adddate,uptdate,deldate";
		sqlQuery += " FROM";
		sqlQuery += " transfertbl";
		sqlQuery += " WHERE";
		sqlQuery += " direction = 2";
		sqlQuery += " ) AS transfer";
		sqlQuery += " WHERE";
		sqlQuery += " user1id = " + lnkuser1id + " AND user2id = " + lnkuser2id;
		rsTransfer = dbTransfer.readSequential(sqlQuery, "Master1221");
		// A non-null result is treated as meaning the pair already has a row.
		if (rsTransfer != null) {
			// A time of 5 removes the existing link instead of storing 5.
			if (lnktime == 5) {
				// 既存レコードは削除
				dbTransfer.id = rsTransfer.getInt("id");
				dbTransfer.user1id = rsTransfer.getInt("user1id");
				dbTransfer.user2id = rsTransfer.getInt("user2id");
				dbTransfer.direction = rsTransfer.getInt("direction");
				dbTransfer.transfer = rsTransfer.getInt("transfer");
				dbTransfer.adddate = "";
				dbTransfer.uptdate = "";
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataDelete("Master1221");
			} else {
				// 既存レコードは制限時間更新
				dbTransfer.id = rsTransfer.getInt("id");
				dbTransfer.user1id = rsTransfer.getInt("user1id");
				dbTransfer.user2id = rsTransfer.getInt("user2id");
				dbTransfer.direction = rsTransfer.getInt("direction");
				dbTransfer.transfer = lnktime;
				// Keep the original adddate; only uptdate moves to now.
				dbTransfer.adddate = rsTransfer.getString("adddate");
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataUpdate("Master1221");
			}
		} else {
			// No row exists and the time is not 5, so a new link is created.
			if (lnktime != 5) {
				dbTransfer.id = 0;
				dbTransfer.user1id = lnkuser1id;
				dbTransfer.user2id = lnkuser2id;
				// A direction 1 link is stored as two rows, one for each user order, because the
				// lookup above swaps users only for direction 2.
				dbTransfer.direction = 1;
				dbTransfer.transfer = lnktime;
				dbTransfer.adddate = nowDate;
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				// This result is overwritten by the second insert, so only the second insert
				// decides the return value.
				rtncode = dbTransfer.dataInsert("Master1221");

				dbTransfer.id = 0;
				dbTransfer.user1id = lnkuser2id;
				dbTransfer.user2id = lnkuser1id;
				dbTransfer.direction = 1;
				dbTransfer.transfer = lnktime;
				dbTransfer.adddate = nowDate;
				dbTransfer.uptdate = nowDate;
				dbTransfer.deldate = "";
				rtncode = dbTransfer.dataInsert("Master1221");
			} else {
				// With no existing row, a time of 5 is already satisfied and needs no write.
				rtncode = true;
			}
		}

		return rtncode;
	}

	/**
	 * 経路データ削除
	 */
	private boolean dataDelete() {
		// Deletes every route for savweek, details before heads, in one transaction that commits
		// only if both deletes succeed.
		boolean rtncode = false;
		String strLog = "";

		try {
			cnSQLite = new CnSQLite();
			dbRouteHead = new DbRouteHead();
			dbRouteBody = new DbRouteBody();

			// 自動コミットOFF
			cnSQLite.dataAutoCommit(false);

			// 経路明細データ削除
			sqlQuery = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " routebodytbl";
			sqlQuery += " WHERE";
			sqlQuery += "     headid IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT id FROM routeheadtbl WHERE week = " + savweek;
			sqlQuery += " )";
			// Details are deleted first, because the subquery finds them through the head ids that
			// the next step removes.
			rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");
			if (rtncode) {
				// 経路ヘッダデータ削除
				sqlQuery = "";
				sqlQuery += " DELETE";
				sqlQuery += " FROM";
				sqlQuery += " routeheadtbl";
				sqlQuery += " WHERE";
				sqlQuery += "     week = " + savweek;
				// The table comes from the SQL text, so the body accessor also deletes the head
				// rows here.
				rtncode = dbRouteBody.dataDelete(sqlQuery, "Master1221");
				if (rtncode) {
					// コミット
					cnSQLite.dataCommit();
					// 自動コミットON
					cnSQLite.dataAutoCommit(true);
					rtncode = true;
				} else {
					cnSQLite.dataRollback();
				}
			} else {
				cnSQLite.dataRollback();
			}
		} catch (final Exception e) {
			cnSQLite.dataRollback();
			final StackTraceElement[] st = e.getStackTrace();
			// st[0] holds the line where the exception was thrown.
			strLog = "Master1221=" +
					st[0].getLineNumber() +
					" " +
					e.getClass().getName() +
					": " +
					e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// Runs on success, failure and exception alike.
			dbRouteHead.closeDB("Master1221");
			dbRouteBody.closeDB("Master1221");
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer1 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// text position
			switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer2 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			// Columns 1 and 3 are left-aligned; all others are centred.
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer3 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer4 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * Table Cell Renderer
	 */
	private static class MyRenderer5 extends DefaultTableCellRenderer {
		// シリアルバージョンID
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// text position
			switch (column) {
			case 1:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			// change rows color
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(245, 245, 245));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
