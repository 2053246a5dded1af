/*
 * Hashes the text's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 upper-case hex
 * digits, two per byte.
 */
package desire;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text's UTF-8 bytes, as upper-case hex.
 */
public class MD5Util {

	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff gives the byte's unsigned value, so byte -1 becomes 255 and prints FF,
				// while 0x0A is padded to 0A.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
