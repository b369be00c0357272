package com.elvavan.cnmeach.weiboshare;

import android.app.Activity;
import android.content.Intent;

/**
 * A share target made by WeiboShareFactory. The outcome reaches the Callback: tag 3 when the share
 * went out, tag 1 when the official account was followed, any other tag when the share failed.
 */
public interface IWeiboShare {

	interface Callback {
		void onResult(int tag);
	}

	void shareText(Activity activity, String text, String url, boolean needFollow, Callback callback);

	void shareUrl(Activity activity, String text, String url, boolean needFollow, Callback callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
