/*
 * Generates ids made of random characters followed by a per-instance counter that increases with
 * each call.
 */
package com.elvavan.cnmeach.newpack.util;

import java.util.Random;

public class PackactIdGenerator {

	private char[] chars;
    private Random random;
    
    private long counter;
    
    public static PackactIdGenerator instance;
    
    public static PackactIdGenerator getInstance() {
    	if(instance == null) {
    		instance = new PackactIdGenerator();
    	}
    	return instance;
    }
    
    
	public PackactIdGenerator() {
		// Digits appear twice in this 72-character alphabet, so each digit is twice as likely to
		// be drawn as each letter.
		chars = ("0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
		random = new Random(System.currentTimeMillis());
		
		counter = 0;
	}
	
	
	public String nextId(final int length) {
		// The counter is appended after the random part. For example, length 4 might give "a9Xk0"
		// and then "Qz3m1". A length below 1 makes randomChars return null, so the id is "null"
		// followed by the counter.
		return randomChars(length) + counter++;
	}
	
	private String randomChars(final int length) {
		if (length < 1) {
			return null;
		}
		char[] randBuffer = new char[length];
		for (int i=0; i<randBuffer.length; i++) {
			randBuffer[i] = chars[random.nextInt(chars.length)];
		}
		return new String(randBuffer);
	}
	
}
