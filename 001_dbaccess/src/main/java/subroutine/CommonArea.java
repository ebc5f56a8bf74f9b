package subroutine;

/**
 * プログラム間で共有する領域(static のみ、インスタンスは作らない)。
 * 各フォルダは DayLogin が dayservice.ini から設定する。設定されない場合(Exists1110 など)は
 * 起動フォルダ配下の既定フォルダを使う。
 */
public class CommonArea {

	public static String        crlf       = System.getProperty("line.separator");
	public static String        userPath   = System.getProperty("user.dir");
	public static String        dtbsPath   = userPath + "/folderDB";
	public static String        savePath   = userPath + "/folderSAVE";
	public static String        pdfPath    = userPath + "/folderPDF";
	public static String        logPath    = userPath + "/folderLOG";
	public static String        csvPath    = userPath + "/folderCSV";
	public static String        excelPath  = userPath + "/folderEXCEL";
	public static String        loginid    = "";
	public static String        place      = "";
	public static String        service    = "";		//便指定 "fix"/"var"(未設定は"")
	public static int           planyymm   = 0;

	//--ライセンスコード判定(0=一致)
	//--引数 :pass 入力コード,ix1 当月の配列インデックス,ix2 翌月の配列インデックス
	// The code tables (24 entries: 2 years x 12 months) are not part of this source, so every
	// code is refused.
	public static int chkPass1(String pass, int ix1, int ix2) {
		return 1;
	}

	public static int chkPass2(String pass, int ix1, int ix2) {
		return 1;
	}

	public static int chkPass3(String pass, int ix1, int ix2) {
		return 1;
	}
}
