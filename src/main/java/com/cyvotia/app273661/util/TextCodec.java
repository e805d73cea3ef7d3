/*
 * Thin wrappers over android.util.Base64 with NO_WRAP. Output from encodeText or encodeBytes, read
 * back through decodeText or decodeBytes, gives the original bytes or UTF-8 text.
 */
package com.cyvotia.app273661.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of the fields of the cache files: Base64 on one line, so that the result holds none of
 * the separators of those files (':', '|', ',' and line breaks). Text is UTF-8.
 */
public final class TextCodec {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private TextCodec() {
	}

	public static byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static String encodeText(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Surrounding whitespace, such as the line break a line reader leaves, is ignored.
	 *
	 * @throws IllegalArgumentException if the text is not Base64
	 */
	public static byte[] decodeBytes(String text) {
		return Base64.decode(text.trim(), Base64.NO_WRAP);
	}

	public static String decodeText(String text) {
		// Bytes that are not valid UTF-8 become replacement characters here and do not raise an
		// error; only bad Base64 throws.
		return new String(decodeBytes(text), UTF8);
	}
}
