package com.elvavan.cnmeach.weiboshare;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/** The share menu and the helpers that the share screens use. */
public class WeiboShareUtil {

	/** One entry of the share menu: its title and the platform index that BaseActivity.shareTo takes. */
	public static class WeiboShareMenuItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String title;
		public int type;

		public WeiboShareMenuItem(String title, int type) {
			this.title = title;
			this.type = type;
		}
	}

	/** Outcome of saveBitmap. */
	public interface SaveImageCallback {
		void onSaveSucceeded(String path);

		void onSaveFailed();
	}

	/** Sina Weibo, WeChat friends, WeChat moments and Qzone, in that order. */
	public static ArrayList<WeiboShareMenuItem> getShareMenuItems(Context context) {
		ArrayList<WeiboShareMenuItem> items = new ArrayList<WeiboShareMenuItem>();
		items.add(new WeiboShareMenuItem(context.getString(R.string.share_menu_sina_weibo), 2));
		items.add(new WeiboShareMenuItem(context.getString(R.string.share_menu_weixin_friend), 4));
		items.add(new WeiboShareMenuItem(context.getString(R.string.share_menu_weixin_moments), 5));
		items.add(new WeiboShareMenuItem(context.getString(R.string.share_menu_qzone), 3));
		return items;
	}

	/** Percent-encodes what may not stand in a link (spaces, non-ASCII text), keeping its structure. */
	public static String encodeShareUrl(String link) {
		if (link == null) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		try {
			for (byte b : link.getBytes("UTF-8")) {
				int c = b & 0xff;
				if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
						&& c != '`' && c != '{' && c != '|' && c != '}') {
					out.append((char) c);
				} else {
					out.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
							.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
				}
			}
		} catch (UnsupportedEncodingException e) {
			return link;
		}
		return out.toString();
	}

	/** The current user's share token as a link query ("?token=..."), so the shared page knows who shared it. */
	public static String getEncodedUserInfo() {
		try {
			return "?token=" + URLEncoder.encode(App.currentUser.getShareToken(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Saves the share picture in the app's cache folder. */
	public static void saveBitmap(Context context, Bitmap bitmap, SaveImageCallback callback) {
		saveBitmap(context.getCacheDir().getAbsolutePath(), bitmap, callback);
	}

	/**
	 * Saves the bitmap as a JPEG at path; a path naming a folder gets a file "share_<time>.jpg" in it.
	 * The callback gets the written file's path.
	 */
	public static void saveBitmap(String path, Bitmap bitmap, SaveImageCallback callback) {
		if (path == null || bitmap == null || bitmap.isRecycled()) {
			callback.onSaveFailed();
			return;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			file = new File(file, "share_" + System.currentTimeMillis() + ".jpg");
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		boolean saved;
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			saved = false;
		}
		if (saved) {
			callback.onSaveSucceeded(file.getAbsolutePath());
		} else {
			file.delete();
			callback.onSaveFailed();
		}
	}
}
