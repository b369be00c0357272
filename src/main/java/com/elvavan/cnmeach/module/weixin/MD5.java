package com.elvavan.cnmeach.module.weixin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests for the WeChat pay signatures. */
public class MD5 {

	/** Lower-case hex MD5 of the bytes. */
	public static String md5Hex(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
