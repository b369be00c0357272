/*
 * Static helpers for the app's folder tree under Meach on external storage. They cover file copy,
 * size and delete, MIME guesses from extensions, and default avatar or background resources picked
 * by gender. The current user's photo files live in iconsDir, named by the text after "fileid=" in
 * each photo URL. getTotalSize leaves out their size, and clearCacheAsync backs them up to tempDir
 * and restores them around the delete. The static refreshListener is shared with the clearing
 * thread.
 */
package com.elvavan.cnmeach.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.dalrira.Photo;

public class FileUtil {

	/**
	 * These paths are built once, when the class loads, from the external storage directory.
	 */
	public static final String meachDir = Environment.getExternalStorageDirectory() + "/Meach";
	public static final String giftsDir = meachDir + "/Gifts";
	public static final String iconsDir = meachDir + "/Icons";
	public static final String imagesDir = meachDir + "/Images";
	public static final String logDir = meachDir + "/Log";
	public static final String tempDir = meachDir + "/temp";

	/**
	 * Package-visible so that FileUtil$2 can read it; each clearCacheAsync call overwrites it.
	 */
	static FileUtil$OnFileRefreshListener refreshListener = null;

	private static FileUtil$OnFileSizeChangeListener sizeChangeListener = null;

	/**
	 * Returns null for a file that is missing or has zero length.
	 */
	public static File existingFile(String path) {
		File f = new File(path);
		if (f.exists() && f.length() > 0)
			return f;
		else
			return null;
	}

	/**
	 * Reads the MediaStore DATA column of the first row; returns null when the query gives no
	 * cursor or no rows.
	 */
	public static String getPathFromUri(Uri uri) {
		String path = null;
		String[] filePathColumns = { MediaStore.Images.Media.DATA };
		Cursor cursor = App.appContext.getContentResolver().query(uri, filePathColumns,
				null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			path = cursor.getString(columnIndex);
			cursor.close();
		}
		return path;
	}

	public static String getMimeType(File f) {
		String type = "";
		String end = f.getName()
				.substring(f.getName().lastIndexOf(".") + 1, f.getName().length())
				.toLowerCase();
		if (end.equals("") || end.equals("") || end.equals("")
				|| end.equals("") || end.equals("mpeg")
				|| end.equals("")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif")
				|| end.equals("png") || end.equals("jpeg")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	/**
	 * imgId is a view id written as a decimal string; a parse failure is caught and logged. The
	 * default avatar is used when there is no file name, the file is missing or decoding returns
	 * null.
	 */
	public static void loadThumbnail(View rootView, String imgId,
			String iconFileName) {
		if (null == rootView || null == imgId) {
			return;
		}

		try {
			ImageView imageView = (ImageView) rootView.findViewById(
					Integer.parseInt(imgId));
			if (null != imageView) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				if (iconFileName != null && iconFileName.length() > 0) {
					File file = new File(iconFileName);
					if (file.exists()) {
						Bitmap bitmap = BitmapUtil.decodeFileToScreenSize(iconFileName, 1);
						if (bitmap != null) {
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							imageView.setBackgroundDrawable(drawable);
						} else {
							imageView.setBackgroundResource(FileUtil.getDefaultAvatarRes());
						}
					} else {
						imageView.setBackgroundResource(FileUtil.getDefaultAvatarRes());
					}
				} else {
					imageView.setBackgroundResource(FileUtil.getDefaultAvatarRes());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs App.currentUser to be set. Returns 0 when the gender is blank or the literal text
	 * "null", and setBackgroundResource(0) then clears the background.
	 */
	public static int getDefaultAvatarRes() {
		int resId = 0;
		String gender = App.currentUser.getGender();
		if (gender != null && !"".equals(gender) && !"null".equals(gender)) {
			if (gender.equals("female")) {
				resId = R.drawable.default_avatar_large;
			} else {
				resId = R.drawable.default_avatar_small;
			}
		}
		return resId;
	}

	public static int getGenderAvatarRes(String gender) {
		int resId = 0;
		if (gender != null && !"".equals(gender) && !"null".equals(gender)) {
			if (gender.equals("female")) {
				resId = R.drawable.default_avatar_female;
			} else {
				resId = R.drawable.default_avatar_male;
			}
		}
		return resId;
	}

	public static int getDefaultBackgroundRes() {
		int resId = 0;
		String gender = App.currentUser.getGender();
		if (gender != null && !"".equals(gender) && !"null".equals(gender)) {
			if (gender.equals("female")) {
				resId = R.drawable.default_background_female;
			} else {
				resId = R.drawable.default_background_male;
			}
		}
		return resId;
	}

	public static boolean copyFile(File source, File target, boolean overwrite) {

		boolean success = false;

		// Copies only a readable regular file, and returns true only once the whole stream has
		// been written; missing parent directories of target are created first.
		if (source.exists() && source.isFile() && source.canRead()) {
			if (!target.getParentFile().exists())
				target.getParentFile().mkdirs();

			if (target.exists() && overwrite)
				target.delete();

			try (FileInputStream in = new FileInputStream(source);
					FileOutputStream out = new FileOutputStream(target)) {

				byte[] buffer = new byte[1024];
				int len;
				int total_len = 0;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
					total_len += len;
				}

				success = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	/**
	 * Sums the sizes of every path, skipping and logging any that throw, then subtracts the user's
	 * photo files. For example, 10 MB of files with 2 MB of photos reports 8 MB.
	 */
	public static long getTotalSize(String[] paths) {
		long size = 0;
		for (String path : paths) {
			try {
				File file = new File(path);

				size += getFileSize(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size - getPhotoCacheSize();
	}

	/**
	 * Counts directories recursively; a null or missing file counts as 0, because listFiles gives
	 * null.
	 */
	public static long getFileSize(File file) {
		long size = 0;
		if (file == null)
			return size;
		if (file.isFile()) {
			size += file.length();
		} else {
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; ++i) {
					if (files[i].isDirectory())
						size += getFileSize(files[i]);
					else
						size += files[i].length();
					// Only drops the array's reference after the entry has been counted.
					files[i] = null;
				}
			}
		}
		return size;
	}

	/**
	 * Files that do not exist have length 0; an exception part way through the loop returns the
	 * partial sum.
	 */
	public static long getPhotoCacheSize() {
		long size = 0;
		ArrayList<Photo> photos = App.currentUser.getPhotos();
		if (photos != null && photos.size() > 0) {
			try {
				for (Photo photo : photos) {
					String src = photo.getSrcUrl();
					String thumb = photo.getThumbnailUrl();
					src = substringAfter(src, "fileid=");
					thumb = substringAfter(thumb, "fileid=");

					File fsrc = new File(iconsDir + "/" + src);
					File fthumb = new File(iconsDir + "/" + thumb);
					size += fsrc.length();
					size += fthumb.length();

				}
			} catch (Exception e) {
			}
		}

		return size;
	}

	/**
	 * Scales by powers of 1024 with two decimals and no unit added: 1536 gives "1.50", and 0 gives
	 * "0.00".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString = "";
		if (size != 0) {
			if (size < 1024) {
				fileSizeString = df.format((double) size) + "";
			} else if (size < 1048576) {
				fileSizeString = df.format((double) size / 1024) + "";
			} else if (size < 1073741824) {
				fileSizeString = df.format((double) size / 1048576) + "";
			} else {
				fileSizeString = df.format((double) size / 1073741824) + "";
			}
		} else {
			fileSizeString = df.format(0.0) + "";
		}
		return fileSizeString;
	}

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes files at every depth but leaves the directories themselves in place.
	 */
	public static void clearFiles(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					clearFiles(f);
				}
			}
		}
	}

	/**
	 * Children are deleted before their directory because File.delete fails on a directory that is
	 * not empty.
	 */
	public static void deleteRecursively(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					file.delete();
				} else {
					for (File f : files) {
						deleteRecursively(f);
					}
					file.delete();
				}
			}
		}
	}

	/**
	 * Stores the listener, then starts the thread and returns at once; the listener is called
	 * later on that thread.
	 */
	public static void clearCacheAsync(final String path,
			FileUtil$OnFileRefreshListener listener) {
		refreshListener = listener;
		new FileUtil$2(path).start();

	}

	/**
	 * Copies each photo's source and thumbnail from iconsDir into tempDir; any exception ends the
	 * backup silently.
	 */
	public static void backupPhotosToTemp() {
		ArrayList<Photo> photos = App.currentUser.getPhotos();
		if (photos != null) {
			try {
				if (photos.size() > 0) {
					File tempFile = new File(tempDir);
					if (!tempFile.exists()) {
						tempFile.mkdirs();
					}
					for (Photo photo : photos) {
						String src = photo.getSrcUrl();
						String thumb = photo.getThumbnailUrl();
						src = substringAfter(src, "fileid=");
						thumb = substringAfter(thumb, "fileid=");
						File fsrc = new File(iconsDir + "/" + src);
						File fthumb = new File(iconsDir + "/" + thumb);
						FileUtil.copyFile(fsrc, new File(tempDir + "/" + src),
								false);
						FileUtil.copyFile(fthumb,
								new File(tempDir + "/" + thumb), false);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Copies every top-level entry of tempDir back into iconsDir under the same name.
	 */
	public static void restoreTempPhotos() {
		File tempFile = new File(tempDir);
		File[] files = tempFile.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				String fileName = f.getName();
				FileUtil.copyFile(f, new File(iconsDir + "/" + fileName), false);
			}
		}
	}

	/**
	 * Returns the text after the first delimiter; for example "x?fileid=42" with "fileid=" gives
	 * "42".
	 */
	public static String substringAfter(String s, String delimiter) {
		return s.substring(s.indexOf(delimiter) + delimiter.length(),
				s.length());
	}

	public static boolean fileExists(String filepath) {
		// A null or empty path returns false.
		if (!TextUtils.isEmpty(filepath)) {
			try {
				File item = new File(filepath);
				return item.exists();
			} catch (Exception e) {
			}
		}
		return false;
	}
}
