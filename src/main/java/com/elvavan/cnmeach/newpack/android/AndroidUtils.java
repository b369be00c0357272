package com.elvavan.cnmeach.newpack.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Hands work to other apps on the device: the app market, mail, the gallery and the installer.
 */
public class AndroidUtils {

	/** Opens this app's page in the market app. */
	public static void openAppMarket(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startSafely(context, intent);
	}

	/** Opens a mail app addressed to the given address; subject and body may be null. */
	public static void sendEmail(Context context, String address, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			intent.putExtra(Intent.EXTRA_TEXT, body);
		}
		startSafely(context, intent);
	}

	/** Adds a saved image file to the device gallery under the given title. */
	public static void insertImageToGallery(Context context, String filePath, String title) {
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, title, null);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(filePath))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** An intent that installs the apk at filePath, or null when there is no such file. */
	public static Intent getInstallIntent(Context context, String filePath) {
		File apk = new File(filePath);
		if (!apk.exists()) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** With no app to handle the intent, nothing happens. */
	private static void startSafely(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
