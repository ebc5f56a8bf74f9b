/*
 * Builds a separate SQLite database for each test and points the program's shared settings at it.
 * create makes a temp home folder, builds folderDB/dayservice.sqlite from the classpath script
 * /dayservice.sql, sets the CommonArea paths and constructs CnSQLite. exec, queryInt and
 * queryString then run parameterised SQL on the static CnSQLite.connect, reopening it when it is
 * closed, so assertions can read what a screen has written.
 */
package testsupport;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import connect.CnSQLite;
import subroutine.CommonArea;

/** A fresh start folder with a database made from the shipped dayservice.sql. */
public class TestDb {

	public static File create() throws Exception {
		File home = Files.createTempDirectory("dayservice").toFile();
		File db = new File(home, "folderDB");
		load(db);
		CommonArea.userPath = home.getPath();
		CommonArea.dtbsPath = db.getPath();
		// Only home and folderDB exist on disk; the save, PDF and log paths are set as strings,
		// and no folder is created for them here.
		CommonArea.savePath = home + "/folderSAVE";
		CommonArea.pdfPath = home + "/folderPDF";
		CommonArea.logPath = home + "/folderLOG";
		// Constructed after dtbsPath is set; the instance is dropped, and prepare uses the static
		// CnSQLite.connect.
		new CnSQLite();
		return home;
	}

	/** Makes folder/dayservice.sqlite from the shipped dayservice.sql. */
	public static void load(File folder) throws Exception {
		folder.mkdirs();
		try (InputStream in = TestDb.class.getResourceAsStream("/dayservice.sql");
				Connection con = DriverManager.getConnection("jdbc:sqlite:" + folder + "/dayservice.sqlite");
				Statement st = con.createStatement()) {
			// Splits the script only where a semicolon is followed by optional whitespace and a
			// newline, so a semicolon in the middle of a line stays inside its statement.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\\n")) {
				// Chunks made only of "--" comment lines and blank space are skipped; comment
				// lines inside a real statement are still sent, because only this check strips
				// them.
				if (!sql.replaceAll("(?m)^--.*$", "").trim().isEmpty()) {
					st.executeUpdate(sql);
				}
			}
		}
	}

	private static PreparedStatement prepare(String sql, Object... params) throws Exception {
		// Reopens the shared connection if it has been closed since the last call, so helpers
		// still work after a screen has finished with it.
		if (CnSQLite.connect.isClosed()) {
			new CnSQLite();
		}
		PreparedStatement ps = CnSQLite.connect.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based, so params[0] binds to the first "?".
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	public static int exec(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		}
	}

	public static int queryInt(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			// An empty result gives 0 rather than an error, so "no row" and a stored 0 look the
			// same to the caller.
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	public static String queryString(String sql, Object... params) throws Exception {
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			// Returns null when the query finds no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
