/*
 * Loads the active entries of itemtbl for six codes (training1, training2, training3,
 * oralfunction, activity and memo) into public arrays and lookup maps, which callers read after
 * calling getItems. Each block builds a SELECT for one code, keeps only rows with an empty
 * deldate, sorts them by seq, and walks the rows with readSequential and readNext until a null
 * comes back. For the first five codes, a running position ix ties together the item-text array
 * and three maps. Each call creates new database objects and closes them in finally. The fields
 * stay null or empty until getItems has run.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbItem;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportItems {

	/**
	 * Passed to every DbItem call and to closeDB alongside the query.
	 */
	private final String programname = "ReportItems";
	private       String sqlQuery    = "";
	/**
	 * Each array holds the item column in seq order, and index i matches position key i in the
	 * same code's ix and tm maps. Each call to getItems replaces the array with a new one.
	 */
	public        String[] arytraining1    = null;
	public        String[] arytraining2    = null;
	public        String[] arytraining3    = null;
	public        String[] aryoralfunction = null;
	public        String[] aryactivity    = null;
	public        String[] arymemoflg      = null;
	/**
	 * For each code, the id map goes from database id to position, the ix map from position to id,
	 * and the tm map from position to the time column. For example, ids 7 then 3 in seq order give
	 * id {7:0, 3:1}, ix {0:7, 1:3}.
	 */
	public HashMap<Integer, Integer> hashTraining1id   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining1ix   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining1tm   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining2id   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining2ix   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining2tm   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining3id   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining3ix   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashTraining3tm   = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashOralfunctionid = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashOralfunctionix = new HashMap<Integer, Integer>();
	/**
	 * Filled from the time column, exactly as the tm maps of the other codes are.
	 */
	public HashMap<Integer, Integer> hashOralfunctionfg = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashActivityid     = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashActivityix     = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> hashActivitytm     = new HashMap<Integer, Integer>();
	private CnSQLite   cnSQLite;
	private DbItem     dbItem;
	private ResultSet  rsItem;
	private LogWrite logWrite = new LogWrite();

	public void getItems() {

		ArrayList<String> lstItem = new ArrayList<String>();
		int ix = 0;
		// The maps are only ever added to below, so clearing them first stops entries from an
		// earlier call surviving after their rows are marked deleted.
		hashTraining1id.clear();
		hashTraining1ix.clear();
		hashTraining1tm.clear();
		hashTraining2id.clear();
		hashTraining2ix.clear();
		hashTraining2tm.clear();
		hashTraining3id.clear();
		hashTraining3ix.clear();
		hashTraining3tm.clear();
		hashOralfunctionid.clear();
		hashOralfunctionix.clear();
		hashOralfunctionfg.clear();
		hashActivityid.clear();
		hashActivityix.clear();
		hashActivitytm.clear();
		try {
			// New objects on every call. The finally block closes them whether reading succeeds or
			// throws.
			cnSQLite = new CnSQLite();
			dbItem = new DbItem();
			rsItem = null;

			// training1 の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			// Rows with any non-empty deldate are left out of every array and map.
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'training1'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			// Positions restart at 0 for each code, so they line up with the indexes of that
			// code's array.
			ix = 0;
			// The loop stops when the read returns null. If no rows match, the array gets length
			// zero and the maps stay empty.
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				hashTraining1id.put(rsItem.getInt("id"), ix);
				hashTraining1ix.put(ix, rsItem.getInt("id"));
				hashTraining1tm.put(ix, rsItem.getInt("time"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			// The array is sized from the rows actually read, so its length equals the number of
			// matching items.
			arytraining1 = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				arytraining1[i] = lstItem.get(i);
			}

			// training2 の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'training2'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			ix = 0;
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				hashTraining2id.put(rsItem.getInt("id"), ix);
				hashTraining2ix.put(ix, rsItem.getInt("id"));
				hashTraining2tm.put(ix, rsItem.getInt("time"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			arytraining2 = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				arytraining2[i] = lstItem.get(i);
			}

			// training3 の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'training3'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			ix = 0;
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				hashTraining3id.put(rsItem.getInt("id"), ix);
				hashTraining3ix.put(ix, rsItem.getInt("id"));
				hashTraining3tm.put(ix, rsItem.getInt("time"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			arytraining3 = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				arytraining3[i] = lstItem.get(i);
			}

			// oralfunction の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'oralfunction'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			ix = 0;
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				hashOralfunctionid.put(rsItem.getInt("id"), ix);
				hashOralfunctionix.put(ix, rsItem.getInt("id"));
				// The time column is stored here too, so this map follows the same position keys
				// as the tm maps.
				hashOralfunctionfg.put(ix, rsItem.getInt("time"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			aryoralfunction = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				aryoralfunction[i] = lstItem.get(i);
			}

			// activity の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,code,seq,item,time";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'activity'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			ix = 0;
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				hashActivityid.put(rsItem.getInt("id"), ix);
				hashActivityix.put(ix, rsItem.getInt("id"));
				hashActivitytm.put(ix, rsItem.getInt("time"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			aryactivity = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				aryactivity[i] = lstItem.get(i);
			}

			// memo の項目
			lstItem.clear();
			sqlQuery = "";
			sqlQuery += " SELECT";
			// No time column is selected for memo, and only the item text is kept, with no maps.
			sqlQuery += " id,code,seq,item";
			sqlQuery += " FROM";
			sqlQuery += " itemtbl AS item";
			sqlQuery += " WHERE";
			sqlQuery += "     deldate = ''";
			sqlQuery += " AND code = 'memo'";
			sqlQuery += " ORDER BY";
			sqlQuery += " seq";
			rsItem = dbItem.readSequential(sqlQuery, programname);
			ix = 0;
			while (rsItem != null) {
				lstItem.add(rsItem.getString("item"));
				ix++;
				rsItem = dbItem.readNext(programname);
			}
			arymemoflg = new String[lstItem.size()];
			for(int i=0; i < lstItem.size();i++){
				arymemoflg[i] = lstItem.get(i);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the line number of the top stack frame, the exception class and
			// the message, for example ReportItems=81 java.sql.SQLException: msg.
			String strLog = "ReportItems=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(strLog);
			e.printStackTrace();
		} finally  {
			// The null checks cover a failure before these fields were ever assigned.
			if (dbItem != null) {
				dbItem.closeDB(programname);
			}
			if (cnSQLite != null) {
				cnSQLite.closeCN();
			}
		}
	}
}
