/*
 * Builds the parallel arrays behind the program's selection lists. One list is twelve months
 * computed from a Calendar; the others are read from the SQLite tables userfixedtbl, cntltbl,
 * resttbl and memotbl. Each public get method on ComboData creates an instance of the matching
 * inner class and calls its loader, which returns a new instance wrapping the arrays it filled.
 * The database loaders all follow one order: open a CnSQLite connection and the table handles,
 * size the arrays from a count query through getCount, walk the rows with readSequential and
 * readNext until null, and close the handles and connection in finally. The inner classes are
 * non-static, so they all share the outer fields for the query text, handles and result sets.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccessCnt;
import dbaccess.DbCntl;
import dbaccess.DbMemo;
import dbaccess.DbRest;
import dbaccess.DbUserFixed;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Every loader reassigns the connection, table handles and result sets held here, and its finally
 * block closes whatever these fields point to. One ComboData should therefore run only one loader
 * at a time, or one loader can overwrite and close another's handles.
 */
public class ComboData {
	/**
	 * Prefix of every log line, and the caller name passed to each readSequential, readNext and
	 * closeDB call.
	 */
	private final String programname = "ComboData";
	/**
	 * Rebuilt from an empty string before each query by appending fragments that each begin with a
	 * space, so the joined words stay separated.
	 */
	private String sqlQuery;
	private CnSQLite cnSQLite;
	private DbAccessCnt dbAccessCnt;
	private DbUserFixed dbUserFixed;
	private DbCntl dbCntl;
	private DbRest dbRest;
	private DbMemo dbMemo;
	private ResultSet rsAccessCnt;
	private ResultSet rsUserFixed;
	private ResultSet rsCntl;
	private ResultSet rsRest;
	private ResultSet rsMemo;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Returns twelve consecutive months, from nine months before the month Calendar takes mm to be
	 * through two months after it. The list is built in a fresh DtCmbymData, so separate calls do
	 * not share arrays.
	 */
	public DtCmbymData getCmbyymmData(int yy,int mm) {
		DtCmbymData dtCmbymData;

		dtCmbymData = null;
		dtCmbymData = new DtCmbymData();
		dtCmbymData = dtCmbymData.getCmbyymmData(yy,mm);

		return dtCmbymData;
	}
	/**
	 * Two twelve-slot arrays: savyymm holds each month as year*100+month and savyymmname holds its
	 * display text, with the same index for the same month.
	 */
	public class DtCmbymData {
		private int[] savyymm;
		private String[] savyymmname;

		public DtCmbymData() {
			savyymm = new int[12];
			savyymmname = new String[12];
		}
		public DtCmbymData(int[] savyymm, String[] savyymmname) {
			this.savyymm = savyymm;
			this.savyymmname = savyymmname;
		}
		public int[] getSavyymm() {
			return savyymm;
		}
		public String[] getSavyymmname() {
			return savyymmname;
		}
		/**
		 * Fills this instance's own arrays and then passes those same arrays to the returned
		 * object, so the caller and this instance refer to one pair of arrays.
		 */
		public DtCmbymData getCmbyymmData(int yy,int mm) {
			DtCmbymData dtCmbymData;
			// Pads the year to four digits and the month to two, so month 7 shows as 07.
			DecimalFormat fmtyy = new DecimalFormat("0000");
			DecimalFormat fmtmm = new DecimalFormat("00");

			Calendar nowDate;

			int[] wrkym;
			String[] wrkname;

			dtCmbymData = null;

			wrkym = new int[12];
			wrkname = new String[12];

			// list starts nine months before the given month
			nowDate = Calendar.getInstance();
			// Calendar months are zero-based, so mm is taken as a month index: mm=3 selects the
			// fourth month, and nine months back lands on the seventh month of yy-1. Calendar is
			// lenient by default, so mm=12 rolls into the first month of yy+1.
			nowDate.set(yy,mm,1);
			nowDate.add(Calendar.MONTH,-9);

			// Reads the shifted date back, adding one to turn the zero-based month into 1 to 12
			// for the codes and labels below.
			yy = nowDate.get(Calendar.YEAR);
			mm = nowDate.get(Calendar.MONTH) + 1;
			for (int i = 0;i < 12;++i) {
				// Year Y month 7 encodes as Y*100+7, so the codes sort in date order.
				wrkym[i] = yy * 100 + mm;
				wrkname[i] = fmtyy.format(yy) + " 年 "
						   + fmtmm.format(mm) + " 月";
				savyymm[i] = wrkym[i];
				savyymmname[i] = wrkname[i];

				// Steps to the next month by hand, wrapping 12 to 1 and carrying into the year.
				// Starting from the seventh month, the twelve entries run through month 12 and
				// then months 1 to 6 of the next year.
				++mm;
				if (mm > 12) {
					++yy;
					mm = 1;
				}
			}

			dtCmbymData = new DtCmbymData(savyymm,savyymmname);

			return dtCmbymData;
		}
	}

	public DtCmbuserData getCmbuserData() {
		DtCmbuserData dtCmbuserData;

		dtCmbuserData = null;
		dtCmbuserData = new DtCmbuserData();
		dtCmbuserData = dtCmbuserData.getCmbuserData();

		return dtCmbuserData;
	}
	/**
	 * User list: savid and savname are parallel, and savcnt is the array length including the
	 * blank slot at index 0.
	 */
	public class DtCmbuserData {
		private int[] savid;
		private String[] savname;
		private int savcnt;

		public DtCmbuserData() {
			savid = null;
			savname = null;
			savcnt = 0;
		}
		public DtCmbuserData(int[] savid,String[] savname,int savcnt) {
			this.savid = savid;
			this.savname = savname;
			this.savcnt = savcnt;
		}
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavname() {
			return savname;
		}
		public int getSavcnt() {
			return savcnt;
		}

		/**
		 * Counts the rows, allocates count+1 slots, then fills slots 1 onward in kana order. The
		 * fill relies on the read returning no more rows than the count, because the arrays are
		 * not grown. Any exception is logged, and the arrays keep whatever was filled before it.
		 */
		public DtCmbuserData getCmbuserData() {
			DtCmbuserData dtCmbuserData;
			String strname;

			int cnt = 0;

			dtCmbuserData = null;

			try {
				cnSQLite = new CnSQLite();

				// getCount reads through this outer field, so it has to be assigned before the
				// first count query.
				dbAccessCnt = new DbAccessCnt();
				dbUserFixed = new DbUserFixed();

				rsUserFixed = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl";
				// WHERE 0 = 0 keeps every row, matching the unfiltered read below so the count and
				// the row total agree.
				sqlQuery += " WHERE 0 = 0";
				cnt = getCount(sqlQuery);

				// index 0 is the empty entry of the combo box
				++cnt;
				savid = new int[cnt];
				savname = new String[cnt];

				savid[0] = 0;
				savname[0] = "";

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				sqlQuery += " userfixedtbl AS userfixed";
				sqlQuery += " ORDER BY";
				sqlQuery += " kana1,kana2";

				rsUserFixed = dbUserFixed.readSequential(sqlQuery, programname);

				int ix = 1;

				// A null from readSequential or readNext ends the loop, so an empty table leaves
				// only the blank entry.
				while (rsUserFixed != null) {
					savid[ix] = rsUserFixed.getInt("id");
					strname = new String();
					strname = rsUserFixed.getString("name1");
					// The two name parts are joined with no separator.
					strname += rsUserFixed.getString("name2");
					savname[ix] = strname;

					++ix;

					rsUserFixed = dbUserFixed.readNext(programname);
				}
			} catch(Exception e) {
				// The log line is the program name, the line number of the innermost stack frame,
				// the exception class and its message; every loader and getCount log the same way.
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				// Closes the count handle and the table handle, then the connection, whether or
				// not the read failed.
				dbAccessCnt.closeDB(programname);
				dbUserFixed.closeDB(programname);
				cnSQLite.closeCN();
			}

			// savcnt is the array length, so with 5 users it is 6.
			dtCmbuserData = new DtCmbuserData(savid,savname,savid.length);

			return dtCmbuserData;
		}
	}

	/**
	 * The five arrays in the result are parallel and come from cntltbl rows whose code is WAREKI
	 * and whose deldate is empty, ordered by no.
	 */
	public DtCmbwarekiData getCmbwarekiDate(String mode) {
		DtCmbwarekiData dtCmbwarekiData;

		dtCmbwarekiData = null;
		dtCmbwarekiData = new DtCmbwarekiData();
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData(mode);

		return dtCmbwarekiData;
	}
	public class DtCmbwarekiData {
		private int[] savgenno;
		private String[] savgengo;
		private int[] savsdate;
		private int[] savedate;
		private int[] savcalc;

		public DtCmbwarekiData() {
			savgenno = null;
			savgengo = null;
			savsdate = null;
			savedate = null;
			savcalc = null;
		}
		public DtCmbwarekiData(int[] savgenno,String[] savgengo,int[] savsdate,int[] savedate,int[] savcalc) {
			this.savgenno = savgenno;
			this.savgengo = savgengo;
			this.savsdate = savsdate;
			this.savedate = savedate;
			this.savcalc = savcalc;
		}
		public int[] getSavgenno() {
			return savgenno;
		}
		public String[] getSavgengo() {
			return savgengo;
		}
		public int[] getSavsdate() {
			return savsdate;
		}
		public int[] getSavedate() {
			return savedate;
		}
		public int[] getSavcalc() {
			return savcalc;
		}
		/**
		 * A null mode throws inside the try, so the failure is logged and the returned object
		 * carries the null arrays set by the no-argument constructor.
		 */
		public DtCmbwarekiData getCmbwarekiData(String mode) {
			DtCmbwarekiData dtCmbwarekiData;

			int cnt = 0;

			dtCmbwarekiData = null;

			try {
				cnSQLite = new CnSQLite();

				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				rsAccessCnt = null;
				rsCntl = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'WAREKI'";

				// "cmb" reserves index 0 for an empty entry, "tbl" does not
				if (mode.equals("tbl")) {
					cnt = getCount(sqlQuery);
				} else if (mode.equals("cmb")) {
					cnt = getCount(sqlQuery);

					++cnt;
				}

				// Any mode other than "tbl" or "cmb" leaves cnt at 0, so all five arrays are
				// empty.
				savgenno = new int[cnt];
				savgengo = new String[cnt];
				savsdate = new int[cnt];
				savedate = new int[cnt];
				savcalc  = new int[cnt];

				// Gives the string slots an empty string instead of null, so the blank entry in
				// "cmb" mode has defined values in every array.
				for (int i = 0;i < savgenno.length;++i) {
					savgenno[i] = 0;
					savgengo[i] = "";
					savsdate[i] = 0;
					savedate[i] = 0;
					savcalc[i] = 0;
				}

				sqlQuery = "";

				sqlQuery += " SELECT";
				// Column mapping: no goes to savgenno, stritem01 to savgengo, intitem01 to
				// savsdate, intitem02 to savedate and intitem03 to savcalc.
				sqlQuery += " no,stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'WAREKI'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				// The starting index must match the count adjustment above: with 4 rows, "cmb"
				// allocates 5 slots and writes 1 to 4, while "tbl" allocates 4 and writes 0 to 3.
				int ix = 0;

				if (mode.equals("tbl")) {
					ix = 0;
				} else if (mode.equals("cmb")) {
					ix = 1;
				}

				while (rsCntl != null) {
					savgenno[ix] = rsCntl.getInt("no");
					savgengo[ix] = rsCntl.getString("stritem01");
					savsdate[ix] = rsCntl.getInt("intitem01");
					savedate[ix] = rsCntl.getInt("intitem02");
					savcalc[ix] = rsCntl.getInt("intitem03");

					++ix;

					rsCntl = dbCntl.readNext(programname);
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			}

			dtCmbwarekiData = new DtCmbwarekiData(savgenno,savgengo,savsdate,savedate,savcalc);

			return dtCmbwarekiData;
		}
	}

	public DtCmblevelData getCmblevelDate() {
		DtCmblevelData dtCmblevelData;

		dtCmblevelData = null;
		dtCmblevelData = new DtCmblevelData();
		dtCmblevelData = dtCmblevelData.getCmblevelData();

		return dtCmblevelData;
	}
	/**
	 * Care level list from cntltbl rows with code CARELEVEL and empty deldate, ordered by no, with
	 * a blank entry at index 0.
	 */
	public class DtCmblevelData {
		private int[] savno;
		private String[] savname;

		public DtCmblevelData() {
			savno = null;
			savname = null;
		}
		public DtCmblevelData(int[] savno,String[] savname) {
			this.savno = savno;
			this.savname = savname;
		}
		public int[] getSavno() {
			return savno;
		}
		public String[] getSavname() {
			return savname;
		}
		public DtCmblevelData getCmblevelData() {
			DtCmblevelData dtCmblevelData;

			int cnt = 0;

			dtCmblevelData = null;

			try {
				cnSQLite = new CnSQLite();

				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				rsAccessCnt = null;
				rsCntl = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CARELEVEL'";

				cnt = getCount(sqlQuery);

				++cnt;
				savno = new int[cnt];
				savname = new String[cnt];

				// The blank slot gets no -1 rather than the 0 used by the other lists.
				for (int i = 0;i < savno.length;++i) {
					savno[i] = -1;
					savname[i] = "";
				}

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " no,stritem01";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CARELEVEL'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				int ix = 1;
				while (rsCntl != null) {
					savno[ix] = rsCntl.getInt("no");
					savname[ix] = rsCntl.getString("stritem01");

					++ix;

					rsCntl = dbCntl.readNext(programname);
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			}

			dtCmblevelData = new DtCmblevelData(savno,savname);

			return dtCmblevelData;
		}
	}

	public DtCmbcarData getCmbcarDate() {
		DtCmbcarData dtCmbcarData;

		dtCmbcarData = null;
		dtCmbcarData = new DtCmbcarData();
		dtCmbcarData = dtCmbcarData.getCmbcarData();

		return dtCmbcarData;
	}
	public class DtCmbcarData {
		private int[] savid;
		private String[] savcarkind;

		public DtCmbcarData() {
			savid = null;
			savcarkind = null;
		}
		public DtCmbcarData(int[] savid,String[] savcarkind) {
			this.savid = savid;
			this.savcarkind = savcarkind;
		}
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavcarkind() {
			return savcarkind;
		}
		public DtCmbcarData getCmbcarData() {
			DtCmbcarData dtCmbcarData;

			int cnt = 0;

			dtCmbcarData = null;

			try {
				cnSQLite = new CnSQLite();

				dbAccessCnt = new DbAccessCnt();
				dbCntl = new DbCntl();

				rsAccessCnt = null;
				rsCntl = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CAR'";

				cnt = getCount(sqlQuery);

				++cnt;
				savid = new int[cnt];
				savcarkind = new String[cnt];

				for (int i = 0;i < savid.length;++i) {
						savid[i] = 0;
						savcarkind[i] = "";
				}

				sqlQuery = "";

				sqlQuery += " SELECT";
				// Unlike the level list, each entry keeps the row id rather than no, although the
				// rows are still ordered by no.
				sqlQuery += " id,stritem01";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl AS cntl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND code = 'CAR'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";

				rsCntl = dbCntl.readSequential(sqlQuery, programname);

				int ix = 1;
				while (rsCntl != null) {
					savid[ix] = rsCntl.getInt("id");
					savcarkind[ix] = rsCntl.getString("stritem01");

					++ix;

					rsCntl = dbCntl.readNext(programname);
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbAccessCnt.closeDB(programname);
				dbCntl.closeDB(programname);
				cnSQLite.closeCN();
			}

			dtCmbcarData = new DtCmbcarData(savid,savcarkind);

			return dtCmbcarData;
		}
	}

	public DtCmbrestData getCmbrestData() {
		DtCmbrestData dtCmbrestData;

		dtCmbrestData = null;
		dtCmbrestData = new DtCmbrestData();
		dtCmbrestData = dtCmbrestData.getCmbrestData();

		return dtCmbrestData;
	}
	/**
	 * Rest records from resttbl with empty deldate, ordered by kind, date and week; the four
	 * arrays are parallel and have no blank entry.
	 */
	public class DtCmbrestData {
		private int[] savid;
		private int[] savkind;
		private int[] savdate;
		private int[] savweek;

		public DtCmbrestData() {
			savid = null;
			savkind = null;
			savdate = null;
			savweek = null;
		}
		public DtCmbrestData(int[] savid,int[] savkind,int[] savdate,int[] savweek) {
			this.savid = savid;
			this.savkind = savkind;
			this.savdate = savdate;
			this.savweek = savweek;
		}
		public int[] getSavid() {
			return savid;
		}
		public int[] getSavkind() {
			return savkind;
		}
		public int[] getSavdate() {
			return savdate;
		}
		public int[] getSavweek() {
			return savweek;
		}
		public DtCmbrestData getCmbrestData() {
			DtCmbrestData dtCmbrestData;

			int cnt = 0;

			dtCmbrestData = null;

			try {
				cnSQLite = new CnSQLite();

				dbAccessCnt = new DbAccessCnt();
				dbRest = new DbRest();

				rsRest = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " resttbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";

				cnt = getCount(sqlQuery);

				// No +1 here: the arrays hold exactly the counted rows, filled from index 0, and
				// keep Java's default zeros until a row is read into them.
				savid = new int[cnt];
				savkind = new int[cnt];
				savdate = new int[cnt];
				savweek = new int[cnt];

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " id,kind,date,week";
				sqlQuery += " FROM";
				sqlQuery += " resttbl AS rest";
				sqlQuery += " WHERE";
				sqlQuery += " deldate = ''";
				sqlQuery += " ORDER BY";
				sqlQuery += " kind,date,week";

				rsRest = dbRest.readSequential(sqlQuery, programname);

				int ix = 0;
				while (rsRest != null) {
					savid[ix] = rsRest.getInt("id");
					savkind[ix] = rsRest.getInt("kind");
					savdate[ix] = rsRest.getInt("date");
					savweek[ix] = rsRest.getInt("week");

					++ix;

					rsRest = dbRest.readNext(programname);
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbAccessCnt.closeDB(programname);
				dbRest.closeDB(programname);
				cnSQLite.closeCN();
			}

			dtCmbrestData = new DtCmbrestData(savid,savkind,savdate,savweek);

			return dtCmbrestData;
		}
	}

	public DtCmbkindData getCmbkindDate() {
		DtCmbkindData dtCmbkindData;

		dtCmbkindData = null;
		dtCmbkindData = new DtCmbkindData();
		dtCmbkindData = dtCmbkindData.getCmbkindData();

		return dtCmbkindData;
	}
	/**
	 * Memo list from memotbl rows with kind 0 and empty deldate, ordered by seq; savkind holds the
	 * memo text, with a blank entry at index 0.
	 */
	public class DtCmbkindData {
		private int[] savid;
		private String[] savkind;

		public DtCmbkindData() {
			savid = null;
			savkind = null;
		}
		public DtCmbkindData(int[] savid,String[] savkind) {
			this.savid = savid;
			this.savkind = savkind;
		}
		public int[] getSavid() {
			return savid;
		}
		public String[] getSavkind() {
			return savkind;
		}

		public DtCmbkindData getCmbkindData() {
			DtCmbkindData dtCmbkindData;

			int cnt = 0;

			dtCmbkindData = null;

			try {
				cnSQLite = new CnSQLite();

				dbAccessCnt = new DbAccessCnt();
				dbMemo = new DbMemo();

				rsAccessCnt = null;
				rsMemo = null;

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS objectcnt";
				sqlQuery += " FROM";
				sqlQuery += " memotbl";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND kind = 0";

				cnt = getCount(sqlQuery);

				++cnt;
				savid = new int[cnt];
				savkind = new String[cnt];

				for (int i = 0;i < savid.length;++i) {
					savid[i] = 0;
					savkind[i] = "";
				}

				sqlQuery = "";

				sqlQuery += " SELECT";
				sqlQuery += " id,memo";
				sqlQuery += " FROM";
				sqlQuery += " memotbl AS memo";
				sqlQuery += " WHERE";
				sqlQuery += "     deldate = ''";
				sqlQuery += " AND kind = 0";
				sqlQuery += " ORDER BY";
				sqlQuery += " seq";

				rsMemo = dbMemo.readSequential(sqlQuery, programname);

				int ix = 1;

				while (rsMemo != null) {
					savid[ix] = rsMemo.getInt("id");
					savkind[ix] = rsMemo.getString("memo");

					++ix;

					rsMemo = dbMemo.readNext(programname);
				}
			} catch(Exception e) {
				StackTraceElement[] st = e.getStackTrace();
				String strLog = new String(programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
										 + e.getMessage());
				logWrite.logWrite(strLog);
				e.printStackTrace();
			}finally {
				dbAccessCnt.closeDB(programname);
				dbMemo.closeDB(programname);
				cnSQLite.closeCN();
			}

			dtCmbkindData = new DtCmbkindData(savid,savkind);

			return dtCmbkindData;
		}
	}

	/**
	 * Runs a count query whose single column is named objectcnt and returns its value. It uses the
	 * outer dbAccessCnt, so the caller must create that handle first. It returns 0 when no row
	 * comes back or when the query throws; the exception is logged here and not passed on, so the
	 * caller sizes its arrays from 0.
	 */
	private int getCount(String sqlQuery) {
		int cnt = 0;

		try {
			rsAccessCnt = dbAccessCnt.readSequential(sqlQuery,programname);

			if (rsAccessCnt != null) {
				// Reads objectcnt straight from what readSequential returns, the same way the
				// loaders read their first row.
				cnt = rsAccessCnt.getInt("objectcnt");
			} else {
				cnt = 0;
			}
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = new String(this.programname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
									 + e.getMessage());
			logWrite.logWrite(strLog);
			e.printStackTrace();
		}

		return cnt;
	}
}
