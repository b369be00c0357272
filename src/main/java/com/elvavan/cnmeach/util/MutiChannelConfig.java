/*
 * Finds the distribution channel tag by scanning the installed APK's zip entries and caches it in
 * the "channel" preferences file together with a version tag. getChannel rescans the APK only when
 * the stored tag differs from the hard-coded one, then saves the result; otherwise it returns the
 * saved value.
 */
package com.elvavan.cnmeach.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutiChannelConfig {
	
	/**
	 * Returns the text after the first underscore of the first entry whose name starts with
	 * META-INF and contains channel_. For example, META-INF/channel_abc splits into
	 * META-INF/channel (16 characters) and abc, and substring(17) gives abc, while
	 * META-INF/channel_a_b gives a_b.
	 */
	public static String readChannelFromApk(Context context) {
		String channel = "";
		String apkPath = context.getApplicationInfo().sourceDir;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkPath);
			Enumeration<?> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF")) {
					if (entryName.contains("channel_")) {
						channel = entryName;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String[] parts = channel.split("_");
		// With no matching entry or a read failure, channel stays empty, split yields a single
		// part, and the default name is returned.
		if (parts == null || parts.length < 2){
			return "apk.360.cn";
		}
		else { 
            return channel.substring(parts[0].length() + 1);
		}
	}
	
	/** 
     * 获取渠道名，版本变化时从 APK 中重新读取并保存
     * 
     * @param context ctx 
     * @return 渠道名，读取失败时为 "apk.360.cn"
     */  
    public static String getChannel(Context context) {  
        String ret;  
          
        if (needsChannelRefresh(context)) {
			ret = readChannelFromApk(context);
			saveChannel(context, ret);
		} else {
			ret = loadSavedChannel(context);
		}
        return ret;  
    }
    
    /**
     * The version tag written here must match the one needsChannelRefresh compares, or every call
     * would rescan the APK. A default name from a failed read is saved too and is kept until the
     * tag changes.
     */
    public static void saveChannel(Context context, String channel) {
		SharedPreferences preferences = context.getSharedPreferences(
				"channel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("version", "V1.2.5");
		editor.putString("channel", channel);
		editor.commit();
	}
    
    private static boolean needsChannelRefresh(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("channel",
				Context.MODE_PRIVATE);
		String version = preferences.getString("version", "");
		return !version.equals("V1.2.5");
	}
    
    private static String loadSavedChannel(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("channel",
				Context.MODE_PRIVATE);
		return preferences.getString("channel", "apk.360.cn");
	}
}
