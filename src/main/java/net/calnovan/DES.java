package net.calnovan;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** DES (ECB, PKCS5 padding) of a text under a key, written as Base64: how the phone fields go out. */
public class DES {
	public static String encrypt(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.encode(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
