/*
 * Wraps the Weibo SDK's SsoHandler for sign-in. The constructor builds the handler from the app
 * key, the redirect address and the requested scope. authorize with a SinaEventListener starts the
 * SSO flow and turns its answer into success, cancel or error, while authorize with a
 * MySinaWeiboDelegate adapts that to a uid or a message. onActivityResult passes the activity's
 * results to the handler, which is how the flow's answer comes back.
 */
package sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elvavan.cnmeach.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Sign-in with Sina Weibo through the Weibo app. A granted token is kept by AccessTokenKeeper
 * before the caller hears of it; the screen forwards its activity results here.
 */
public class MySinaWeibo {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.app.example";
	/**
	 * Comma-separated list of the permissions requested at sign-in.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,"
			+ "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	public interface MySinaWeiboDelegate {
		void success(String uid);

		void fail(String err);
	}

	private final Activity activity;
	private final SsoHandler ssoHandler;

	public MySinaWeibo(Activity activity) {
		this.activity = activity;
		ssoHandler = new SsoHandler(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE));
	}

	public void authorize(final MySinaWeiboDelegate delegate) {
		authorize(new SinaEventListener() {
			@Override
			public void onWeiboSuccess(String token, String uid, String secret) {
				// Only the uid reaches the delegate; the inner authorize has already stored the
				// token and refresh token.
				delegate.success(uid);
			}

			@Override
			public void onWeiboCancel() {
				delegate.fail(activity.getString(R.string.weibo_auth_cancelled));
			}

			@Override
			public void onWeiboError() {
				delegate.fail(activity.getString(R.string.weibo_auth_failed));
			}
		});
	}

	public void authorize(final SinaEventListener listener) {
		ssoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A reply without a valid session counts as an error, and nothing is stored.
				if (!token.isSessionValid()) {
					listener.onWeiboError();
					return;
				}
				// Stored before the listener is told, so code run from onWeiboSuccess can already
				// read the saved token.
				AccessTokenKeeper.saveToken(activity, token.getToken(), token.getUid(), token.getRefreshToken());
				listener.onWeiboSuccess(token.getToken(), token.getUid(), token.getRefreshToken());
			}

			@Override
			public void onCancel() {
				listener.onWeiboCancel();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				listener.onWeiboError();
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
}
