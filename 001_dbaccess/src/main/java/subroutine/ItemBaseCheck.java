/*
 * Validates form-field strings and returns each verdict as a new instance of this class, holding a
 * pass flag and a Japanese error message built from the field name passed in. Every isValid*
 * method and isNumeric follows the same path: it first calls isAnyInput for the required check and
 * returns that failure unchanged. For a non-empty value it then applies one regular expression,
 * then a length or range limit, and returns at the first failure. The checks never read or change
 * the fields of the instance they are called on, so one checker can be reused for many fields. The
 * static trim helper strips spaces for the two full-width checks before they run.
 */
package subroutine;

import java.util.regex.Pattern;

/**
 * 入力型チェック共通関数.
 * 各種形式の入力チェクを行う。
 *
 */
public class ItemBaseCheck {

  /**
   * Pass flag of a result: false when the check failed. The check methods only read it on
   * instances they built themselves, never on the instance they run on.
   */
  private boolean rtn_code ;
  /**
   * Message naming the field and the rule that was broken. The check methods set it to an empty
   * string on success; the no-argument constructor leaves it null.
   */
  private String err_msg ;

  /**
   * Leaves the flag false and the message null; no check method depends on these values.
   */
  public ItemBaseCheck() {
  }

  /**
   * Builds a result; every check method returns one of these instead of altering the instance it
   * is called on.
   */
  public ItemBaseCheck(boolean rtn_code,String err_msg) {
      this.rtn_code = rtn_code ;
      this.err_msg = err_msg ;
  }

  public boolean getRtncode(){
    return this.rtn_code;
  }

  public void setRtncode(boolean rtn_code){
    this.rtn_code = rtn_code;
  }

  public String getErrmsg(){
    return this.err_msg;
  }

  public void setErrmsg(String err_msg){
    this.err_msg = err_msg;
  }

  /**
   * SQLシンタックス
   * @param lnkSubject 入力項目
   * @return boolean
   * <pre>特殊記号使用不可の文字列の判定</pre>
   */
  public boolean isForbiddenChar(String lnkSubject) {
	  // Returns false as soon as any listed symbol occurs and true when none does, so an empty
	  // string passes. The order of the tests only changes how early a rejected string exits, not
	  // the outcome.
	  if(lnkSubject.indexOf("[") != -1) return(false);
      if(lnkSubject.indexOf("^") != -1) return(false);
      if(lnkSubject.indexOf("<") != -1) return(false);
      if(lnkSubject.indexOf(">") != -1) return(false);
      if(lnkSubject.indexOf("'") != -1) return(false);
      if(lnkSubject.indexOf(0x22) != -1) return(false);
      if(lnkSubject.indexOf("%") != -1) return(false);
      if(lnkSubject.indexOf(";") != -1) return(false);
      if(lnkSubject.indexOf("(") != -1) return(false);
      if(lnkSubject.indexOf(")") != -1) return(false);
      if(lnkSubject.indexOf("&") != -1) return(false);
      if(lnkSubject.indexOf("*") != -1) return(false);
      if(lnkSubject.indexOf(",") != -1) return(false);
      if(lnkSubject.indexOf("]") != -1) return(false);
      return(true);
  }

  /**
   * 何か１文字入っている。
   * @param lnkSubject 項目
   * @param lnkRequired 必須
   * @param lnkObjname 項目名
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isAnyInput(String lnkSubject,boolean lnkRequired,String lnkObjname) {
	  // Fails only when the value is empty and the field is required, e.g. ("", true, "氏名") gives
	  // false with "氏名が未入力です。". An optional empty value, or any non-empty value including one made
	  // only of spaces, passes with an empty message. A null value throws NullPointerException
	  // from equals.
	  boolean rtn = false;
	  String errMsg = "";
      if (lnkSubject.equals("") && lnkRequired) {
    	  rtn = false;
    	  errMsg = lnkObjname + "が未入力です。" ;
          return new ItemBaseCheck(rtn,errMsg);
      }
      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 何か１文字選ばれている
   * @param lnkSubject 項目
   * @param lnkRequired 必須
   * @param lnkObjname 項目名
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isAnySelect(String lnkSubject,boolean lnkRequired,String lnkObjname) {
	  // Same rule as isAnyInput, with a message saying the item was not selected rather than not
	  // entered.
	  boolean rtn = false;
	  String errMsg = "";
      if (lnkSubject.equals("") && lnkRequired) {
    	  rtn = false;
    	  errMsg= lnkObjname + "が未選択です。" ;
          return new ItemBaseCheck(rtn,errMsg);
      }
      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：整数型数値
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkMax 最大値
   * @param lnkMin 最小値
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidInteger(String lnkSubject,boolean lnkRequired,int lnkMax,int lnkMin,String lnkObjname) {

    String errMsg = "";
    boolean rtn;
    // The required check runs first, and its failure is returned as a fresh result with the same
    // flag and message, so a missing required value never reaches the format or range tests.
    ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
    if (!rtncode.getRtncode()){
        rtn = rtncode.getRtncode() ;
        errMsg = rtncode.getErrmsg() ;
        return new ItemBaseCheck(rtn,errMsg);
    }

    // An empty optional value skips every test and passes. For a non-empty value, the pattern
    // allows one optional leading minus followed by digits only, so "+5", " 5" and "1.0" fail
    // before any parsing.
    if (!lnkSubject.equals("")) {
        //１．整数値.
        if (!Pattern.matches("^[-]?[0-9]+$", lnkSubject)) {
        	rtn = false;
        	errMsg = lnkObjname + "は整数で入力してください。";
            return new ItemBaseCheck(rtn,errMsg);
        }

        // The pattern allows a leading minus and leading zeros, so "-007" parses to -7. A digit
        // run beyond the int range is reported as out of range.
        int wkSubject;
        try {
            wkSubject = Integer.parseInt(lnkSubject);
        } catch (NumberFormatException e) {
            rtn = false;
            // Once the pattern has passed, parseInt can only fail on overflow. The sign chooses
            // which bound the message names: "-99999999999" with lnkMin 0 reports "0以上", and
            // "99999999999" with lnkMax 100 reports "100以下".
            errMsg = lnkObjname + "は" + (lnkSubject.startsWith("-") ? lnkMin + "以上" : lnkMax + "以下") + "で入力してください。" ;
            return new ItemBaseCheck(rtn,errMsg);
        }
        //２．最大値判定.
        if (wkSubject > lnkMax) {
            rtn = false;
            errMsg = lnkObjname + "は" + lnkMax + "以下で入力してください。" ;
            return new ItemBaseCheck(rtn,errMsg);
        }

        //３．最小値判定.
        if (wkSubject < lnkMin) {
            rtn = false;
            errMsg = lnkObjname + "は" + lnkMin + "以上で入力してください。" ;
            return new ItemBaseCheck(rtn,errMsg);
        }
    }
    rtn = true;
    return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：数値
   * @param lnkSubject　値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkMax    最大値
   * @param lnkMin     最小値
   * @param lnkDec    小数桁数
   * @param lnkObjname 項目名
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidNumeric(String lnkSubject,boolean lnkRequired,
		  								int lnkMax,int lnkMin,int lnkDec,String lnkObjname) {
    String errMsg = "";
    boolean rtn;
	//入力ﾁｪｯｸ
	ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	if (!rtncode.getRtncode()){
	    rtn = rtncode.getRtncode() ;
	    errMsg = rtncode.getErrmsg() ;
	    return new ItemBaseCheck(rtn,errMsg);
	}
    // A value without a dot goes through the same steps as isValidInteger, with shorter messages
    // that name the integer part. A value with a dot is split, and each side is tested separately.
    if (!lnkSubject.equals("")) {
      //小数点なしの場合.
      if (lnkSubject.indexOf(".") == -1) {
          //１．数値型整数.
          if (!Pattern.matches("^[-]?[0-9]+$", lnkSubject)) {
        	  rtn = false;
          	  errMsg = lnkObjname + "は半角数値で入力。";
        	  return new ItemBaseCheck(rtn,errMsg);
          }
          // Integer.parseInt throws NumberFormatException for digit runs beyond the int range,
          // such as "9999999999", so overflowing input is reported as out of range.
          int wkSubject;
          try {
              wkSubject = Integer.parseInt(lnkSubject);
          } catch (NumberFormatException e) {
              rtn = false;
              errMsg = lnkObjname + "は整数部" + (lnkSubject.startsWith("-") ? lnkMin + "以上" : lnkMax + "以下") + "で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
          //２．最大値判定.
          if (wkSubject > lnkMax) {
              rtn = false;
              errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
          //３．最小値判定.
          if (wkSubject < lnkMin) {
              rtn = false;
              errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
      } else {
          // split drops trailing empty strings. "12." therefore yields one element and fails the
          // two-element test below, "1.2.3" yields three and fails there too, and ".5" yields an
          // empty first part that fails the digit pattern.
          String[] num = lnkSubject.split("\\.");
          //１．数値型整数.
          if (!Pattern.matches("^[-]?[0-9]+$", num[0])) {
        	  rtn = false;
          	  errMsg = lnkObjname + "は半角数値で入力。";
        	  return new ItemBaseCheck(rtn,errMsg);
          }
          //２．小数点数値型整数.
          if (num.length != 2 || !Pattern.matches("^[-]?[0-9]+$", num[1])) {
        	  rtn = false;
          	  errMsg = lnkObjname + "は半角数値で入力。";
        	  return new ItemBaseCheck(rtn,errMsg);
          }
          //３．小数点桁数判定
          if (num[1].length() > lnkDec) {
              rtn = false;
              errMsg = lnkObjname + "は数値で小数点以下" + lnkDec + "桁以内で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
          //４．最大値判定.
          double wkSubject = Double.parseDouble(lnkSubject);
          if (wkSubject > lnkMax) {
              rtn = false;
              errMsg = lnkObjname + "は整数部" + lnkMax + "以下で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
          //５．最小値判定.
          if (wkSubject < lnkMin) {
              rtn = false;
              errMsg = lnkObjname + "は整数部" + lnkMin + "以上で入力。" ;
              return new ItemBaseCheck(rtn,errMsg);
          }
      }
    }
    rtn = true;
    return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   *　半角英数字チェック
   * @param lnkSubject　　値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen　　最大文字列サイズ
   * @param lnkObjname　項目名
   */
  public ItemBaseCheck isValidAlphaNumeric(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
	  // After the shared required check, only ASCII letters and digits are allowed, then the
	  // length is limited to lnkLen inclusive.
	  boolean rtn;
	  String errMsg = "";
	//入力ﾁｪｯｸ
	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	  if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	  }

      if (!lnkSubject.equals("")) {
          //１．半角英数字型.
          if (!Pattern.matches("^[A-Za-z0-9]+$", lnkSubject)) {
        	  rtn = false;
              errMsg = lnkObjname + "は半角英数字で入力してください。";
                  return new ItemBaseCheck(rtn,errMsg);
          }
          // length() counts UTF-16 units, which here equals the character count because the
          // pattern admits only ASCII.
          int wkLen = lnkSubject.length();
          //２．桁数チェック.
          if (wkLen > lnkLen) {
              rtn = false;
              errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
              return new ItemBaseCheck(rtn,errMsg);
          }
      }
      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 数値型チェック。
   * @param lnkSubject 値（注意）先頭ゼロ可能の指定
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen　最大文字列サイズ
   * @param lnkObjname　項目名
   */
  public ItemBaseCheck isNumeric(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
	  // Unlike isValidInteger, no sign is allowed and leading zeros are kept, so only the number
	  // of digits is limited, not the value. With lnkLen 3, "007" passes and "0123" fails the
	  // length test.
	  boolean rtn;
	  String errMsg = "";
	  //入力ﾁｪｯｸ
	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	  if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	  }

      if (!lnkSubject.equals("")) {
          //１．数値型.
          if (!Pattern.matches("^[0-9]+$", lnkSubject)) {
        	  rtn = false;
                  errMsg = lnkObjname + "は半角数字で入力してください。";
                  return new ItemBaseCheck(rtn,errMsg);
          }
          int wkLen = lnkSubject.length();
          //２．桁数チェック.
          if (wkLen > lnkLen) {
              rtn = false;
              errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
              return new ItemBaseCheck(rtn,errMsg);
          }
      }
      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   *　半角カナチェック
   * @param lnkSubject　　値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen　　最大文字列サイズ
   * @param lnkObjname　項目名
   */
  public ItemBaseCheck isValidHFkana(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
	  boolean rtn;
	  String errMsg = "";
	//入力ﾁｪｯｸ
	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	  if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	  }

      // The pattern is a single code-point range between the two half-width katakana characters
      // written in it. Any other character, including an ASCII space, fails.
      if (!lnkSubject.equals("")) {
          //１．半角カナ型.
          if (!Pattern.matches("^[｡-ﾟ]+$", lnkSubject)) {
        	  rtn = false;
                  errMsg = lnkObjname + "は半角カタカナで入力してください。";
                  return new ItemBaseCheck(rtn,errMsg);
          }
          int wkLen = lnkSubject.length();
          //２．桁数チェック.
          if (wkLen > lnkLen) {
              rtn = false;
              errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
              return new ItemBaseCheck(rtn,errMsg);
          }
      }
      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 禁止文字判定。
   * @param lnkSubject 値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen 最大文字列サイズ
   * @param lnkObjname 項目名
   */
  public ItemBaseCheck isValidChar(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
	  // This check allows any character except the symbols isForbiddenChar rejects, and it
	  // measures length with line separators removed.
	  boolean rtn;
	  String errMsg = "";
	  //入力ﾁｪｯｸ
	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	  if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	  }

      if (!lnkSubject.equals("")){
          //改行を除いた文字列で文字数を判定
          String br = System.getProperty("line.separator");
          String strVar = lnkSubject.replace(br,"");

          //文字数が0なら未入力
          if (strVar.length() == 0 && lnkRequired) {
        	  rtn = false;
               errMsg = lnkObjname + "が未入力です。";
               return new ItemBaseCheck(rtn,errMsg);
          }

          //桁数チェック
          int wkLen = strVar.length();
          if (wkLen > lnkLen) {
        	  rtn = false;
               errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
               return new ItemBaseCheck(rtn,errMsg);
          }

          //禁止文字チェック
          if(!isForbiddenChar(lnkSubject)){
        	  rtn = false;
              errMsg = lnkObjname + "に特殊記号が入力されています。";
              return new ItemBaseCheck(rtn,errMsg);
          }
      }

      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 半角文字チェック。
   * @param lnkSubject 半角文字値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen 最大文字列サイズ
   * @param lnkObjname 項目名
   */
  public ItemBaseCheck isValidCharHF(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
	  boolean rtn;
	  String errMsg = "";

	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	  if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	  }

      // The pattern accepts the printable ASCII range from space to tilde plus the half-width
      // katakana range. Any full-width character, or a control character such as a tab or line
      // break, fails.
      if (!lnkSubject.equals("")) {
          //１．半角文字型.
          if (!Pattern.matches("^[ -~｡-ﾟ]+$", lnkSubject)) {
        	  rtn = false;
                  errMsg = lnkObjname + "は半角で入力してください。";
                  return new ItemBaseCheck(rtn,errMsg);
          }
          int wkLen = lnkSubject.length();
          //２．桁数チェック.
          if (wkLen > lnkLen) {
              rtn = false;
              errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
              return new ItemBaseCheck(rtn,errMsg);
          }
      }

      rtn = true;
      return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 全角文字チェック。スペースは除去して判定。
   * @param lnkSubject 全角文字値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen 最大文字列サイズ
   * @param lnkObjname 項目名
   */
  public ItemBaseCheck isValidCharFW(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
  	  boolean rtn;
  	  String errMsg = "";

  	  // Spaces are removed before the required check, so a required field holding only half- or
  	  // full-width spaces is reported as missing. Inner spaces also disappear: "山 田" is checked
  	  // and counted as "山田". Only the local copy is changed.
  	  lnkSubject = trim(lnkSubject);
  	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
  	  if (!rtncode.getRtncode()){
  			rtn = rtncode.getRtncode() ;
  			errMsg = rtncode.getErrmsg() ;
  		    return new ItemBaseCheck(rtn,errMsg);
  	  }

        // The negated class accepts any character that is neither printable ASCII nor in the
        // half-width katakana range, so a single half-width character anywhere fails the whole
        // value.
        if (!lnkSubject.equals("")) {
            //１．全角文字型.
            if (!Pattern.matches("^[^ -~｡-ﾟ]+$", lnkSubject)) {
          	  rtn = false;
                    errMsg = lnkObjname + "は全角で入力してください。";
                    return new ItemBaseCheck(rtn,errMsg);
            }
            int wkLen = lnkSubject.length();
            //２．桁数チェック.
            if (wkLen > lnkLen) {
                rtn = false;
                errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
                return new ItemBaseCheck(rtn,errMsg);
            }
        }

        rtn = true;
        return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 全角カタカナチェック。スペースは除去して判定。
   * @param lnkSubject 全角カタカナ値
   * @param lnkRequired　入力ﾁｪｯｸ　有無 true:入力ﾁｪｯｸする　false:入力チェックしない
   * @param lnkLen 最大文字列サイズ
   * @param lnkObjname 項目名
   */
  public ItemBaseCheck isValidCharFWKana(String lnkSubject,boolean lnkRequired,int lnkLen,String lnkObjname) {
  	  boolean rtn;
  	  String errMsg = "";

  	  // Strips spaces the same way as isValidCharFW, with the same effect on the required check
  	  // and on the length count.
  	  lnkSubject = trim(lnkSubject);
  	  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
  	  if (!rtncode.getRtncode()){
  			rtn = rtncode.getRtncode() ;
  			errMsg = rtncode.getErrmsg() ;
  		    return new ItemBaseCheck(rtn,errMsg);
  	  }

        // The class covers the code points from ァ through ヶ, so only characters in that span pass;
        // hiragana, kanji and half-width katakana fail.
        if (!lnkSubject.equals("")) {
            //１．全角カタカナ型.
            if (!Pattern.matches("^[ァ-ヶ]+$", lnkSubject)) {
          	  rtn = false;
                    errMsg = lnkObjname + "は全角カタカナで入力してください。";
                    return new ItemBaseCheck(rtn,errMsg);
            }
            int wkLen = lnkSubject.length();
            //２．桁数チェック.
            if (wkLen > lnkLen) {
                rtn = false;
                errMsg = lnkObjname + "は" + lnkLen + "桁以下で入力してください。";
                return new ItemBaseCheck(rtn,errMsg);
            }
        }

        rtn = true;
        return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：郵便番号
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidZip(String lnkSubject,boolean lnkRequired,String lnkObjname) {

	  	boolean rtn;
	  	String errMsg = "";
	    ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
	    if (!rtncode.getRtncode()){
			rtn = rtncode.getRtncode() ;
			errMsg = rtncode.getErrmsg() ;
		    return new ItemBaseCheck(rtn,errMsg);
	    }

        // Requires exactly three digits, a hyphen and four digits with nothing else: "123-4567"
        // passes, while "1234567" and "123-45678" fail.
        if (!lnkSubject.equals("")) {
	        //　半角数値_ハイフン_半角数値の形式.
          if (!Pattern.matches("^[0-9]{3}-[0-9]{4}+$", lnkSubject)) {
        	  rtn = false;
                  errMsg = lnkObjname + "の形式で入力してください。";
                  return new ItemBaseCheck(rtn,errMsg);
          }
        }
        rtn = true;
        return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：電話番号
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidTel(String lnkSubject,boolean lnkRequired,String lnkObjname) {
		  boolean rtn;
		  String errMsg = "";
		  ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
		  if (!rtncode.getRtncode()){
				rtn = rtncode.getRtncode() ;
				errMsg = rtncode.getErrmsg() ;
			    return new ItemBaseCheck(rtn,errMsg);
		  }

          // Requires three hyphen-separated digit groups, the first two of one to four digits and
          // the last of exactly four. "03-1234-5678" and "090-1234-5678" pass; "0312345678"
          // without hyphens fails.
          if (!lnkSubject.equals("")) {
              //一つ目の項目：１～４桁の半角数値_ハイフン_二つ目の項目：１～４桁の半角数値_ハイフン_三つ目の項目：４桁の半角数値の形式.
              if (!Pattern.matches("^[0-9]{1,4}-[0-9]{1,4}-[0-9]{4}+$", lnkSubject)) {
            	  rtn = false;
                      errMsg = lnkObjname + "は電話番号の形式で入力してください。";
                      return new ItemBaseCheck(rtn,errMsg);
              }
          }
          rtn = true;
          return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：メールアドレス
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidMail(String lnkSubject,boolean lnkRequired,String lnkObjname){
		boolean rtn;
		String errMsg = "";
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
		if (!rtncode.getRtncode()){
		rtn = rtncode.getRtncode() ;
		errMsg = rtncode.getErrmsg() ;
		   return new ItemBaseCheck(rtn,errMsg);
		}

	         // The local part is one or more runs of letters, digits and the listed symbols,
	         // joined by single dots and optionally followed by more dots or allowed characters
	         // before the @. The domain must start with a letter or digit and contain at least one
	         // dot-separated label, so a domain without any dot fails.
	         if (!lnkSubject.equals("")) {
	        	//ローカル部@ドメイン部（.区切り）の形式
	        	if (!Pattern.matches("^[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+(\\.[a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]+)*+[.a-zA-Z0-9!#$%&'_`/=~\\*\\+\\-\\?\\^\\{\\|\\}]*@[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)+$", lnkSubject)) {
	          		  rtn = false;
	                     errMsg = lnkObjname + "はメールアドレスの形式で入力してください。";
	                     return new ItemBaseCheck(rtn,errMsg);
	         	}
	        }
	     rtn = true;
	     return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：URL
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidUrl(String lnkSubject,boolean lnkRequired,String lnkObjname){
		boolean rtn;
		String errMsg = "";
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
		if (!rtncode.getRtncode()){
		rtn = rtncode.getRtncode() ;
		errMsg = rtncode.getErrmsg() ;
		   return new ItemBaseCheck(rtn,errMsg);
		}

	         // Requires http or https, a host of alphanumeric and hyphen labels joined by dots, an
	         // optional numeric port, and optionally a remainder that starts with /, ? or # and
	         // contains only printable ASCII without spaces.
	         if (!lnkSubject.equals("")) {
	        	//http(s)://ホスト名（.区切り）[:ポート][パス・クエリ等の半角文字]の形式
	        	if (!Pattern.matches("^https?://[a-zA-Z0-9][a-zA-Z0-9\\-]*(\\.[a-zA-Z0-9\\-]+)*(:[0-9]+)?([/?#][!-~]*)?$", lnkSubject)) {
	          		  rtn = false;
	                     errMsg = lnkObjname + "はメールアドレスの形式で入力してください。";
	                     return new ItemBaseCheck(rtn,errMsg);
	         	}
	        }
	     rtn = true;
	     return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 入力チェック項目：SMTPサーバ
   * @param lnkSubject 入力項目
   * @param lnkRequired 入力必須
   * @param lnkObjname 項目名称
   * @return ItemBaseCheck
   */
  public ItemBaseCheck isValidSmtp(String lnkSubject,boolean lnkRequired,String lnkObjname){
		boolean rtn;
		String errMsg = "";
		ItemBaseCheck rtncode = isAnyInput(lnkSubject, lnkRequired,lnkObjname) ;
		if (!rtncode.getRtncode()){
		rtn = rtncode.getRtncode() ;
		errMsg = rtncode.getErrmsg() ;
		   return new ItemBaseCheck(rtn,errMsg);
		}

	         // Accepts any non-empty run of ASCII letters, digits and dots. The arrangement of
	         // dots and labels is not checked, and any other character, including a colon, fails.
	         if (!lnkSubject.equals("")) {
	        	if (!Pattern.matches("^[A-Za-z0-9.]+$", lnkSubject)) {
	          		  rtn = false;
	                     errMsg = lnkObjname + "はメールアドレスの形式で入力してください。";
	                     return new ItemBaseCheck(rtn,errMsg);
	         	}
	        }
	     rtn = true;
	     return new ItemBaseCheck(rtn,errMsg);
  }

  /**
   * 半角・全角スペース削除
   * @param value 値
   * @return スペース削除後の文字列
   */
	public static String trim(String value){
		// Returns null and empty input unchanged, so a null value reaches the callers' isAnyInput
		// as null.
		if(value == null || value.length() == 0){
			return value;
		}

		int len = value.length();
		String rtnval = "";

		for(int i = 0; i < len; i++){
			// Each step takes one UTF-16 unit. A surrogate pair is handled as two units, but both
			// halves are appended in order, so such characters come through intact.
			String val = value.substring(i, i + 1);

			if(!val.equals(" ") && !val.equals("　")){
				rtnval = rtnval + val;
			}
		}
		return rtnval;
	}
}
