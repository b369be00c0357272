/*
 * Closes UpgradeDataActivity and opens the next screen chosen by the message code. Code 0 opens
 * the main screen with "first", codes 1 and 2 the captcha screen, code 3 GetAccountActivity, and
 * code 4000 the guide or the main screen.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.account.CaptchaActivity;
import com.elvavan.cnmeach.module.account.GetAccountActivity;
import com.elvavan.cnmeach.module.home.MainActivity;

class UpgradeRouteHandler extends Handler {
    final UpgradeDataActivity activity;

    UpgradeRouteHandler(UpgradeDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The activity is finished before the intent is built, so every code, even an unknown one,
        // leaves this screen.
        activity.finish();
        Intent intent = new Intent();
        switch (msg.what) {
            case 0:
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("first", true);
                break;
            case 1:
            case 2:
                // Codes 1 and 2 start the captcha screen through its own helper; the empty intent
                // is still passed to startMyActivity below.
                CaptchaActivity.start(activity);
                break;
            case 3:
                intent.setClass(activity, GetAccountActivity.class);
                break;
            // 4000 is WelcomeActivity's guideWhat. The guide is shown only when
            // App.showGuide is set; otherwise MainActivity opens with "first".
            case 4000:
                if (App.showGuide) {
                    intent.setClass(activity, GuideActivity.class);
                } else {
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("first", true);
                }
                break;
            default:
                break;
        }
        activity.startMyActivity(intent);
    }
}
