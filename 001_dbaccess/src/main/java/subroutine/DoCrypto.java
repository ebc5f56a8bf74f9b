/*
 * Encrypts and decrypts strings with AES, using a key made from the key string's UTF-8 bytes and
 * Base64 for the encrypted text.
 */
package subroutine;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化・復号(AES、16文字のキー)。同じ平文とキーからは常に同じ暗号文(Base64)になる:
 * DayLogin は暗号化したパスワード同士を比べる。
 */
public class DoCrypto {

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	//--暗号化
	public static String doEncrypt(String lnkplain, String lnkkey) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// The key must come to 16, 24 or 32 bytes, or init throws. Without an IV, the same input
		// and key always give the same output.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(lnkkey.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(lnkplain.getBytes(StandardCharsets.UTF_8)));
	}

	//--復号
	public static String doDecrypt(String lnkcrypt, String lnkkey) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(lnkkey.getBytes(StandardCharsets.UTF_8), "AES"));
		// Reverses doEncrypt: the text is Base64-decoded first, then decrypted and read as UTF-8.
		return new String(cipher.doFinal(Base64.getDecoder().decode(lnkcrypt)), StandardCharsets.UTF_8);
	}
}
