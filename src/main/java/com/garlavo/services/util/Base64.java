/*
 * Encodes bytes to standard Base64 text and decodes it back. encode packs each 3 input bytes into
 * a 24-bit value and writes four 6-bit alphabet characters, padding a final 1 or 2 bytes with '='.
 * decode reverses this 4 characters at a time through charToValue.
 */
package com.garlavo.services.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class provides encode/decode for Base64 as defined by RFC 2045.
 */

public class Base64 {

	private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Translates the specified byte array into Base64 string.
	 * 
	 * @param buf
	 *            the byte array (not null)
	 * @return the translated Base64 string (not null)
	 */
	public static String encode(byte[] buf) {
		int size = buf.length;
		StringBuffer sb = new StringBuffer(buf.length * 3 / 2);
		// end is the last index at which a full 3-byte group still fits. For 5 bytes end is 2, so
		// the loop covers bytes 0 to 2 and the tail below handles the remaining 2.
		int end = size - 3;
		int i = 0;
		int n = 0;
		while (i <= end) {
			int val = ((buf[i] & 0xff) << 16) | ((buf[i + 1] & 0xff) << 8) | (buf[i + 2] & 0xff);
			sb.append(alphabet[(val >> 18) & 0x3F]);
			sb.append(alphabet[(val >> 12) & 0x3F]);
			sb.append(alphabet[(val >> 6) & 0x3F]);
			sb.append(alphabet[val & 0x3F]);
			i += 3;
			// a space after every 15 groups of 4 characters
			if (n++ >= 14) {
				n = 0;
				sb.append(" ");
			}
		}
		// Two leftover bytes give 16 bits, enough for three characters plus one '='. One leftover
		// byte gives two characters plus '=='.
		if (i == size - 2) {
			int val = ((buf[i] & 0xff) << 16) | ((buf[i + 1] & 0xff) << 8);
			sb.append(alphabet[(val >> 18) & 0x3F]);
			sb.append(alphabet[(val >> 12) & 0x3F]);
			sb.append(alphabet[(val >> 6) & 0x3F]);
			sb.append("=");
		} else if (i == size - 1) {
			int val = (buf[i] & 0xff) << 16;
			sb.append(alphabet[(val >> 18) & 0x3F]);
			sb.append(alphabet[(val >> 12) & 0x3F]);
			sb.append("==");
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param ch
	 *            an ascii character
	 * @return the Base64 value
	 */
	private static int charToValue(char ch) {
		if (ch >= 'A' && ch <= 'Z')
			return ch - 'A';
		else if (ch >= 'a' && ch <= 'z')
			return ch - 'a' + 26;
		else if (ch >= '0' && ch <= '9')
			return ch - '0' + 26 + 26;
		else
			switch (ch) {
			case '+':
				return 62;
			case '/':
				return 63;
			// '=' maps to 0 so that a padded group can still be computed, and it adds no bits to
			// the bytes that get written.
			case '=':
				return 0;
			default:
				throw new RuntimeException("unexpected code: " + ch);
			}
	}

	public static byte[] decode(String base64) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try {
			decodeInto(base64, bo);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] ret = bo.toByteArray();
		try {
			bo.close();
		} catch (IOException e) {
			System.err
					.println("Error while decoding BASE64: " + e.toString());
		}
		return ret;
	}

	private static void decodeInto(String base64, OutputStream dest)
			throws IOException {
		int len = base64.length();
		int i = 0;
		while (true) {
			// first non-whitespace chracter
			while (i < len && base64.charAt(i) <= ' ')
				i++;
			// Whitespace is skipped only between 4-character groups, which lets decode read the
			// spaces that encode inserts. After that, each group needs four more characters, or
			// charAt throws StringIndexOutOfBoundsException.
			if (i == len)
				break;
			int n = (charToValue(base64.charAt(i)) << 18)
					+ (charToValue(base64.charAt(i + 1)) << 12)
					+ (charToValue(base64.charAt(i + 2)) << 6)
					+ (charToValue(base64.charAt(i + 3)));
			dest.write((n >> 16) & 0xFF);
			// A '=' in the third or fourth position stops decoding after one or two bytes, so any
			// text after the padding is ignored.
			if (base64.charAt(i + 2) == '=')
				break;
			dest.write((n >> 8) & 0xFF);
			if (base64.charAt(i + 3) == '=')
				break;
			dest.write(n & 0xFF);
			i += 4;
		}
	}
}
