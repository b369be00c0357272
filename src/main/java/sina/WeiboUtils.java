package sina;

import android.app.Activity;

/** Starts a new Weibo sign-in for the current account; MySinaWeibo keeps the token it grants. */
public class WeiboUtils {
	private static final WeiboUtils INSTANCE = new WeiboUtils();

	public static WeiboUtils getInstance() {
		return INSTANCE;
	}

	public void startAuth(Activity activity) {
		new MySinaWeibo(activity).authorize(new SinaEventListener() {
			@Override
			public void onWeiboSuccess(String token, String uid, String secret) {
			}

			@Override
			public void onWeiboCancel() {
			}

			@Override
			public void onWeiboError() {
			}
		});
	}
}
