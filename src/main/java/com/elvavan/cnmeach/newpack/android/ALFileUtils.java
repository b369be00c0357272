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

	/** Creates the directory and any missing parents; true when it exists afterwards. */
	public static boolean createDirectory(String dirPath){
		if(TextUtils.isEmpty(dirPath)){
			return false;
		}
		File dir = new File(dirPath);
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Deletes a file, or a directory with everything in it; true when nothing is left. */
	public static boolean deleteFile(String filePath){
		if(TextUtils.isEmpty(filePath)){
			return false;
		}
		return deleteRecursively(new File(filePath));
	}

	private static boolean deleteRecursively(File file){
		File[] children = file.listFiles();
		if(children != null){
			for(File child : children){
				deleteRecursively(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/** Moves the file to newPath, replacing any file there. */
	public static boolean renameFile(String oldPath, String newPath){
		if(!fileExists(oldPath) || TextUtils.isEmpty(newPath)){
			return false;
		}
		File target = new File(newPath);
		File source = new File(oldPath);
		if(source.renameTo(target)){
			return true;
		}
		if(!target.exists()){
			return false;
		}
		File backup = new File(newPath + "." + System.currentTimeMillis() + ".bak");
		if(!target.renameTo(backup)){
			return false;
		}
		if(source.renameTo(target)){
			backup.delete();
			return true;
		}
		backup.renameTo(target);
		return false;
	}
}
