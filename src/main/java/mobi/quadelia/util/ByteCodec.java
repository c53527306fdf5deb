/*
 * NO_WRAP keeps the Base64 text on one line with no trailing newline, so stored strings never
 * contain line breaks.
 */
package mobi.quadelia.util;

import android.util.Base64;

/** Bytes as text for SharedPreferences (Base64); decode(encode(b)) gives b back. */
public class ByteCodec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
