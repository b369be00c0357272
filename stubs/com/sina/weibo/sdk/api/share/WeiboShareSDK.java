/*
 * createWeiboAPI hands out a ShareApi whose sendRequest works only after registerApp has accepted
 * a non-empty key. sendRequest packs the transaction and an error code (0, or 2 with a message for
 * an empty post) into an intent that relaunches the activity. handleWeiboResponse unpacks those
 * extras, and a missing code defaults to 2.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Sina Weibo SDK (share). The Weibo app counts as installed when the device has
 * the package com.sina.weibo. It takes a post that has a text or an image and answers the way the
 * real app does: it starts the sending activity again with the result in the intent, which reaches
 * the activity's onNewIntent and handleWeiboResponse.
 */
public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    static final String EXTRA_ERR_MSG = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(context.getApplicationContext(), appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;
        private boolean registered;

        ShareApi(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = appKey != null && appKey.length() > 0;
            return registered;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (!registered || !isWeiboAppInstalled() || request == null) {
                return false;
            }
            Intent answer = new Intent(activity, activity.getClass());
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            answer.putExtra(EXTRA_TRANSACTION, request.transaction);
            boolean valid = !(request instanceof SendMultiMessageToWeiboRequest)
                    || (((SendMultiMessageToWeiboRequest) request).multiMessage != null
                    && ((SendMultiMessageToWeiboRequest) request).multiMessage.checkArgs());
            answer.putExtra(EXTRA_ERR_CODE, valid ? 0 : 2);
            if (!valid) {
                answer.putExtra(EXTRA_ERR_MSG, "empty message");
            }
            activity.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
            response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
            response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
