package com.elvavan.cnmeach.newpack.util.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Device identity and the SMS app.
 */
public class TelePhoneUtils {

	/** The device's Android id, or "" when it cannot be read. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** Opens the SMS app with the number and text filled in; the user sends it. */
	public static void sendSms(Context context, String phoneNumber, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ (phoneNumber == null ? "" : phoneNumber)));
		intent.putExtra("sms_body", text);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
