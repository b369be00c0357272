package tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Sign-in with QQ: login yields the access token, getUserInfo the profile ("_id", "nick", "gender"). */
public interface ITencent {

	interface OnAuthEventListener {
		void onComplete(Bundle values);

		void onError(int code, String err);
	}

	void setAuthListener(OnAuthEventListener listener);

	void login(Activity activity, String scope, OnAuthEventListener listener);

	void getUserInfo(Activity activity, String api, boolean needToken, OnAuthEventListener listener);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
