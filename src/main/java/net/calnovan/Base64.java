/*
 * Base64 encoding and decoding with the standard alphabet and '=' padding. The encoder turns each
 * full three-byte group into four characters, then pads the final one or two bytes. The decoder
 * reads four-character groups, skipping whitespace and control characters between groups, and
 * stops at the first padding character.
 */
package net.calnovan;

import java.io.ByteArrayOutputStream;

public class Base64 {
	static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] res) {
		return encodeTo(res, 0, res.length, null).toString();
	}

	public static StringBuffer encodeTo(byte[] res, int idx, int len,
			StringBuffer out) {
		// The capacity is only a starting size; the buffer grows as needed.
		if (out == null)
			out = new StringBuffer(res.length * 3 / 2);

		int i;
		// The loop runs while at least three bytes remain from i. Afterwards, two leftover bytes
		// give i == idx+len-2 and one leftover byte gives i == idx+len-1. For example, len 5 from
		// idx 0 ends at i 3, which is the two-byte case and produces "xxx=".
		int leftover = len - 3;
		int c = 0;
		for (i = idx; i <= idx + leftover; i += 3) {
			int val = (res[i] & 0xFF) << 16 | (res[i + 1] & 0xFF) << 8
					| res[i + 2] & 0xFF;
			out.append(alphabet[val >> 18 & 0x3F]);
			out.append(alphabet[val >> 12 & 0x3F]);
			out.append(alphabet[val >> 6 & 0x3F]);
			out.append(alphabet[val & 0x3F]);
			// line break after every 15 groups
			if (c >= 14) {
				c = 0;
				out.append("\r\n");
			} else {
				c++;
			}
		}
		if (i == idx + leftover + 1) {
			int val = (res[i] & 0xFF) << 16 | (res[i + 1] & 0xFF) << 8;
			out.append(alphabet[val >> 18 & 0x3F]);
			out.append(alphabet[val >> 12 & 0x3F]);
			out.append(alphabet[val >> 6 & 0x3F]);
			out.append("=");
		} else if (i == idx + leftover + 2) {
			int val = (res[i] & 0xFF) << 16;
			out.append(alphabet[val >> 18 & 0x3F]);
			out.append(alphabet[val >> 12 & 0x3F]);
			out.append("==");
		}
		return out;
	}

	static int decodeChar(char c) {
		int val;
		if (c >= 'A' && c <= 'Z')
			val = c - 'A';
		else if (c >= 'a' && c <= 'z')
			val = 26 + (c - 'a');
		else if (c >= '0' && c <= '9')
			val = 52 + (c - '0');
		else
			switch (c) {
			case '+':
				val = 62;
				break;
			case '/':
				val = 63;
				break;
			// '=' counts as zero so a padded group can still be combined before decode stops at
			// it.
			case '=':
				val = 0;
				break;
			default:
				throw new RuntimeException(
						new StringBuffer("unexpected code: ").append(c)
								.toString());
			}
		return val;
	}

	public static byte[] decode(String s) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int i = 0;
		int len = s.length();
		while (true) {
			// Whitespace is skipped only between groups. Each group must have four characters, or
			// charAt runs past the end.
			while (i < len && s.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			int tri = (decodeChar(s.charAt(i)) << 18)
					+ (decodeChar(s.charAt(i + 1)) << 12)
					+ (decodeChar(s.charAt(i + 2)) << 6)
					+ decodeChar(s.charAt(i + 3));
			bos.write(tri >> 16 & 0xFF);
			// For a group like "TQ==", one byte is written before the third character's '=' stops
			// decoding.
			if (s.charAt(i + 2) == '=')
				break;
			bos.write(tri >> 8 & 0xFF);
			if (s.charAt(i + 3) == '=')
				break;
			bos.write(tri & 0xFF);
			i += 4;
		}
		return bos.toByteArray();
	}
}
