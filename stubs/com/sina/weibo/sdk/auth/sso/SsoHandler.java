package com.sina.weibo.sdk.auth.sso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK (sign-in through the Weibo app). The Weibo app is the package
 * com.sina.weibo, and its signed-in user is the device account of type com.sina.weibo (the
 * account name is the uid). authorize grants that user a fresh token on the main thread; with no
 * account the user has nobody to sign in as and the authorisation is cancelled. Without the app
 * it fails, since the web sign-in of the real SDK can't be had here.
 */
public class SsoHandler {
    public static final String ACCOUNT_TYPE = "com.sina.weibo";
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(listener);
            }
        });
    }

    private void answer(WeiboAuthListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo app is not installed"));
            return;
        }
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0 || authInfo == null) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", accounts[0].name);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        listener.onComplete(values);
    }

    /** The stand-in answers authorize directly, so no activity result is waited for. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
