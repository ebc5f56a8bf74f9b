/*
 * Wraps the ItemBaseCheck validators into one method per input item, each fixing the limits and
 * the label used in the error message. Each check method runs one validator and stores the
 * returned ItemBaseCheck in the itemBaseCheck field. It then passes that object to itemCheck,
 * which copies the outcome into a new ItemCheck holding rtn_code and err_msg. Callers read the
 * result only from that returned object; the instance they called on keeps its own rtn_code and
 * err_msg. The field is overwritten on every call, so the next check runs on whatever object the
 * previous validator returned.
 */
package subroutine;

//パブリッククラス ItemCheck

public class ItemCheck {
	//項目チェック結果
	private boolean rtn_code;	//戻り値区分
	/**
	 * Empty when the check passed; otherwise it holds the message taken from the validator.
	 */
	private String  err_msg;	//エラーメッセージ

	//インスタンスの初期化
	private ItemBaseCheck itemBaseCheck = new ItemBaseCheck();


	//インスタンスの生成　引数無し
	public ItemCheck() {
	}

	//インスタンスの生成　引数有り
	public ItemCheck(boolean rtn_code, String err_msg) {
		// itemCheck uses this form to build each result; like the no-argument form, it also starts
		// with a new ItemBaseCheck in the field.
		this.rtn_code  = rtn_code;
		this.err_msg      = err_msg;
	}

	//戻り値区分
	public boolean getRtncode() { return rtn_code; }

	public void setRtncode(boolean rtn_code) { this.rtn_code = rtn_code; }

	//エラーメッセージ
	public String getErrmsg() { return err_msg; }

	public void setErrmsg(String err_msg) { this.err_msg = err_msg; }


	//項目チェック処理
	private ItemCheck itemCheck(ItemBaseCheck lnkobj) {
		ItemCheck itemcheck = null;
		boolean rtn = false;
		String errmsg = "";

		// On success the message is set to empty, whatever the validator held; on failure both the
		// flag and the message are copied. Every caller passes the itemBaseCheck field itself, so
		// reading the field in the else branch reads the same object as lnkobj.
		if (lnkobj.getRtncode()) {
			errmsg = "";
			rtn = true;
		} else {
			errmsg = itemBaseCheck.getErrmsg();
			rtn = itemBaseCheck.getRtncode();
		}
		itemcheck = new ItemCheck(rtn, errmsg);
		return itemcheck;
	}

	//項目チェック　ログインＩＤ
	public ItemCheck checkloginid(String lnkitem, boolean lnkrequired) {
		// Login ID uses the general character validator with 50 as the length argument; the
		// methods below repeat this pattern, each with its own validator, limits and label.
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50, "ログインＩＤ");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック　パスワード
	public ItemCheck checkpassword(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 50, "パスワード");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック　会社
	public ItemCheck checkoffice(String lnkitem, boolean lnkrequired) {
		// isValidCharFW is the validator used for names and free text such as company and
		// facility; here it gets a limit of 30.
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30, "会社名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック　施設名
	public ItemCheck checkplace(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30, "施設名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 郵便番号
	public ItemCheck checkzip(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidZip(lnkitem, lnkrequired, "郵便番号");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 市区町村
	public ItemCheck checkcity(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 10, "市町村");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 住所１
	public ItemCheck checkaddress(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25, "住所１");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 住所２
	public ItemCheck checkbuilding(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25, "住所２");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 電話番号
	public ItemCheck checktel(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidTel(lnkitem, lnkrequired, "電話番号");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 電話相手
	public ItemCheck checktelpartner(String lnkitem, boolean lnkrequired) {
		// Passes 1 as the length argument to the FW validator.
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 1, "電話相手");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック ＦＡＸ
	public ItemCheck checkfax(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidTel(lnkitem, lnkrequired, "ＦＡＸ番号");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック ｅｍａｉｌ
	public ItemCheck checkmail(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidMail(lnkitem, lnkrequired, "Ｅｍａｉｌ");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 車輌名
	public ItemCheck checkcarname(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 10, "車輌名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 車輌略名
	public ItemCheck checkcarmark(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 3, "車輌略名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 台数
	public ItemCheck checkcnt(String lnkitem, boolean lnkrequired) {
		// Arguments to isValidInteger go in the order item, required, max, min, label, so the
		// maximum (10) comes before the minimum (1).
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 1, "車種番号");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 時刻時
	public ItemCheck checkclockhour(String lnkitem, boolean lnkrequired) {
		// Hours are bounded by 24 and 0 and minutes below by 59 and 0; checktime reuses these same
		// bounds for its two parts.
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 24, 0, "時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 時刻分
	public ItemCheck checkclockminute(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 59, 0, "分");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 移動時間
	public ItemCheck checkmove(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 60, 0, "移動時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 氏名
	public ItemCheck checkname(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 8, "氏名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック カナ氏名
	public ItemCheck checkkana(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFWKana(lnkitem, lnkrequired, 15, "カナ氏名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 和暦年
	public ItemCheck checkwyear(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 99, 1, "年");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 年
	public ItemCheck checkyear(String lnkitem, boolean lnkrequired) {
		// The four-digit year is bounded by 2100 and 1900, whereas checkwyear above allows 99 down
		// to 1.
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 2100, 1900, "年");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 月
	public ItemCheck checkmonth(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 12, 1, "月");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 日
	public ItemCheck checkdate(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 31, 1, "日");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 備考分類
	public ItemCheck checkkind(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 6, "備考分類");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック メモ
	public ItemCheck checkmemo(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 25, "メモ");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 備考
	public ItemCheck checkactivitymemo(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 200, "備考");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 時間
	public ItemCheck checktime(String lnkitem, boolean lnkrequired) {
		// When the item is not required, the text is not examined at all, and success is returned
		// even for malformed or null input.
		if (!lnkrequired) {
			itemBaseCheck = new ItemBaseCheck(true,"");
			return itemCheck(itemBaseCheck);
		}
		// When required is true, a null item throws here, because indexOf is called on it
		// directly.
		if (lnkitem.indexOf(":") != -1) {
			// Limit -1 keeps trailing empty parts, so "12:" yields ["12", ""] and index 1 exists
			// whenever a colon is present; anything after a second colon is ignored. For example,
			// "9:30" gives hour "9" and minute "30".
			String[] wrktime = lnkitem.split(":", -1);
			// The hour is checked first, and a failure there is returned before the minute is
			// looked at, so only one message is reported.
			itemBaseCheck = itemBaseCheck.isValidInteger(wrktime[0], lnkrequired, 24, 0, "時間");
			if(!itemBaseCheck.getRtncode()) return itemCheck(itemBaseCheck);
			itemBaseCheck = itemBaseCheck.isValidInteger(wrktime[1], lnkrequired, 59, 0, "分");
			if(!itemBaseCheck.getRtncode()) return itemCheck(itemBaseCheck);
			return itemCheck(itemBaseCheck);
		} else {
			// Input with no colon fails with a fixed format message built here directly, not by a
			// validator.
			boolean rtncode = false;
			String errmsg = "時間形式で入力してください。";
			itemBaseCheck = new ItemBaseCheck(rtncode,errmsg);
			return itemCheck(itemBaseCheck);
		}
	}

	//項目チェック 猶予時間
	public ItemCheck checkhesitation(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 15, 0, "猶予時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 施設までの時間
	public ItemCheck checkloadtime(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 30, 5, "施設までの時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 乗降時間
	public ItemCheck checkgetting(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 0, "乗降時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 表示順
	public ItemCheck checkseq(String lnkitem, boolean lnkrequired) {
		// isValidNumeric takes an extra decimal-places argument after min; here max is 999, min is
		// 0 and decimals is 1.
		itemBaseCheck = itemBaseCheck.isValidNumeric(lnkitem, lnkrequired, 999, 0, 1, "表示順");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 号車
	public ItemCheck checkno(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 99, 1, "号車");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 車両名称
	public ItemCheck checkcarsname(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 10, "車両名称");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 登録番号
	public ItemCheck checknumber(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 20, "登録番号");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 移動時間
	public ItemCheck checktransfer(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 60, 0, "移動時間");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 略名
	public ItemCheck checkshortname(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 2, "略名");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック ルート
	public ItemCheck checkroute(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharHF(lnkitem, lnkrequired, 10, "ルート");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック ドリンク
	public ItemCheck checkdrink(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, 20, "ドリンク");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 理由
	public ItemCheck checkreason(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 20, "理由");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック フォントサイズ
	public ItemCheck checksize(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 16, 9, "フォントサイズ");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック メッセージ
	public ItemCheck checkmsg(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, 30, "メッセージ");
		return itemCheck(itemBaseCheck);
	}

	//項目チェック 食事量
	public ItemCheck checkmeal(String lnkitem, boolean lnkrequired) {
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, 10, 0, "食事量");
		return itemCheck(itemBaseCheck);
	}

	//文字列項目チェック 引数あり 整数
	public ItemCheck checkinteger(String lnkitem, int lnkmax, int lnkmin, boolean lnkrequired, String lnkcontent ) {
		// In the generic methods below, the caller supplies the limits and the label; their
		// parameter order is max, min, required, while the validator call reorders them to
		// required, max, min.
		itemBaseCheck = itemBaseCheck.isValidInteger(lnkitem, lnkrequired, lnkmax, lnkmin, lnkcontent);
		return itemCheck(itemBaseCheck);
	}

	//文字列項目チェック 引数あり 数値
	public ItemCheck checknumeric(String lnkitem, int lnkmax, int lnkmin, int lnkdec, boolean lnkrequired, String lnkcontent ) {
		itemBaseCheck = itemBaseCheck.isValidNumeric(lnkitem, lnkrequired, lnkmax, lnkmin, lnkdec, lnkcontent);
		return itemCheck(itemBaseCheck);
	}

	//文字列項目チェック 引数あり 半角英数変換 記号不可
	public ItemCheck checkstring(String lnkitem, int lnkketa, boolean lnkrequired, String lnkcontent ) {
		itemBaseCheck = itemBaseCheck.isValidChar(lnkitem, lnkrequired, lnkketa, lnkcontent);
		return itemCheck(itemBaseCheck);
	}

	//文字列項目チェック 引数あり 全角変換 記号不可
	public ItemCheck checkstringfw(String lnkitem, int lnkketa, boolean lnkrequired, String lnkcontent ) {
		itemBaseCheck = itemBaseCheck.isValidCharFW(lnkitem, lnkrequired, lnkketa, lnkcontent);
		return itemCheck(itemBaseCheck);
	}

	//文字列項目チェック 引数あり 半角英数変換 記号可
	public ItemCheck checkalpha(String lnkitem, int lnkketa, boolean lnkrequired, String lnkcontent ) {
		// isValidAlphaNumeric is reached only through this generic method.
		itemBaseCheck = itemBaseCheck.isValidAlphaNumeric(lnkitem, lnkrequired, lnkketa, lnkcontent);
		return itemCheck(itemBaseCheck);
	}
}
