package tencent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the QQ sign-in SDK (Tencent open platform). QQ's sign-in service can't be had here,
 * so login and getUserInfo report an error: -1 when the QQ app (com.tencent.mobileqq) is missing,
 * -2 otherwise.
 */
public class QQSignIn implements ITencent {
	private OnAuthEventListener authListener;

	@Override
	public void setAuthListener(OnAuthEventListener listener) {
		authListener = listener;
	}

	@Override
	public void login(Activity activity, String scope, OnAuthEventListener listener) {
		fail(activity, listener != null ? listener : authListener);
	}

	@Override
	public void getUserInfo(Activity activity, String api, boolean needToken, OnAuthEventListener listener) {
		fail(activity, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void fail(Activity activity, OnAuthEventListener listener) {
		if (listener == null) {
			return;
		}
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			listener.onError(-2, "QQ sign-in is not available");
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(-1, "QQ is not installed");
		}
	}
}
