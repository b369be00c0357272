/*
 * Package-wide static settings: a debug switch, on by default, and a tag string.
 */
package com.elvavan.cnmeach.newpack.view.cacheimage;

class Constants {
	static boolean debugEnabled = true;
	
	static String cacheTag = "BitmapCache";
}
