package com.elvavan.cnmeach.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class DigestUtil {
	/**
	 * The encoding used when converting String into byte[].
	 */
	private static String encoding = "UTF-8";

	/**
	 * A static method to get an HMAC digest.
	 * 
	 * @param text
	 *            the string to be hashed
	 * @param key
	 *            the hash key
	 * @return the hashed string, or null if the digest algorithm is unavailable
	 */
	public static String hmacDigest(String text, String key) {
		byte[] kAsciiBytes;
		byte[] kIpadBytes = new byte[64];
		byte[] kOpadBytes = new byte[64];
		byte[] textAsciiBytes;

		try
		{
			kAsciiBytes = key.getBytes(encoding);
			textAsciiBytes = text.getBytes(encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			kAsciiBytes = key.getBytes();
			textAsciiBytes = text.getBytes();
		}

		Arrays.fill(kIpadBytes, kAsciiBytes.length, 64, (byte) 0x36);
		Arrays.fill(kOpadBytes, kAsciiBytes.length, 64, (byte) 0x5C);

		for (int i = 0; i < kAsciiBytes.length; i++)
		{
			kIpadBytes[i] = (byte) (kAsciiBytes[i] ^ 0x36);
			kOpadBytes[i] = (byte) (kAsciiBytes[i] ^ 0x5C);
		}

		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("");
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}

		md.update(kIpadBytes);
		md.update(textAsciiBytes);

		byte[] dOledData = md.digest();

		// reset, ready for round 2
		md.reset();

		md.update(kOpadBytes);
		md.update(dOledData, 0, 16);

		return toHexString(md.digest());
	}

	/**
	 * Converts a byte array into an hexadecimal string.
	 * 
	 * @param b
	 *            the byte array to be converted
	 * @return the converted result
	 */
	public static String toHexString(byte[] b) {
		String result;

		if (b == null)
			result = null;
		else
		{
			StringBuffer sb = new StringBuffer(b.length << 1);

			for (int i = 0; i < b.length; i++)
			{
				int ch = b[i] & 0XFF;
				if (ch < 0x10)
					sb.append("0");
				sb.append(Integer.toString(ch, 0x10));
			}

			result = sb.toString();
		}

		return result;
	}
}
