package com.elvavan.cnmeach.newpack.android;

import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class ALFileUtils {

	public static boolean fileExists(String filePath){
		boolean result = false;
		if(TextUtils.isEmpty(filePath)){
			result = false;
		} else {
			File file = new File(filePath);
			if(file.exists()){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 *  format file size to string fit unit.
	 */
	public static String formatFileSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("#.##");
		String fileSizeString = "";
		if (fileSize / (1024 * 1024) > 0) {
			fileSizeString = df.format((float) fileSize / (1024 * 1024)) + "MB";
		} else if (fileSize / 1024 > 0) {
			fileSizeString = df.format((float) fileSize / 1024) + "KB";
		} else {
			fileSizeString = fileSize + "B";
		}
		return fileSizeString;
	}
}
