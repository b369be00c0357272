/*
 * Runs Weibo SSO login for one Activity and then fetches the user's profile. authorize stores the
 * LoginCallback and starts the SsoHandler; the Activity must forward its results to
 * handleActivityResult for the flow to finish. On a valid token the listener issues a profile
 * request and reports onSuccess at once, so onUserInfo arrives separately, carrying null when the
 * response is empty or the request fails.
 */
package sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.ToastHelper;
import com.elvavan.paopao.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class SinaWeiboAuth {
    private Activity activity;
    LoginCallback callback;

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    private UsersAPI usersApi;

    public interface LoginCallback {
        void onSuccess(Oauth2AccessToken accessToken);

        void onUserInfo(User userInfo);

        void onFailure();

        void onCancel();
    }

    public SinaWeiboAuth(Activity activity) {
        this.activity = activity;
        // App key, redirect URL and comma-separated permission scopes; SinaWeiboShare builds an
        // AuthInfo with the same values.
        authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(activity, authInfo);
    }

    public void authorize(LoginCallback loginCallback) {
        // Replaced on each call; every listener below reads this field, so only the latest caller
        // is notified.
        this.callback = loginCallback;
        ssoHandler.authorize(new AuthListener());
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle bundle) {
            accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (accessToken.isSessionValid()) {
                long uid = Long.parseLong(accessToken.getUid());
                usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
                usersApi.show(uid, userInfoListener);

                // Called right after the profile request is issued, without waiting for its
                // answer.
                callback.onSuccess(accessToken);
            } else {
                callback.onFailure();
            }
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Errors show the b9h string resource before failure is reported.
            ToastHelper.getInstance().show(activity.getString(R.string.b9h));
            callback.onFailure();
        }
    }

    private RequestListener userInfoListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            User user = null;
            if (!TextUtils.isEmpty(response)) {
                user = User.parse(response);
            }
            callback.onUserInfo(user);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            String message = e.getMessage();
            // A "not found" error body skips the toast, but onUserInfo(null) is still reported
            // below as for any other error.
            if (message != null && message.contains("\"error\":\"not found\"")) {
            } else {
                ToastHelper.getInstance().show(e.toString());
            }
            callback.onUserInfo(null);
        }
    };
}
