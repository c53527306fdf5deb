package mobi.quadelia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A one-way digest of a password for request URLs: MD5 as 32 lower-case hex digits. */
public class PasswordEncoder {

	public static String encode(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
