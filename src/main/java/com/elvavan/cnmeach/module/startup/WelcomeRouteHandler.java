/*
 * Turns the codes posted on WelcomeActivity.routeHandler into the next screen. Code 0 opens the
 * main screen with "first", 1 or 2 the captcha screen, 3 NewPageLonin, 4 the ad cover, 5 the
 * video, 1000 the upgrade screen, and 4000 the guide or main screen. The senders apply the delay,
 * and every handled message starts its intent and finishes the activity.
 */
package com.elvavan.cnmeach.module.startup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.module.account.CaptchaActivity;
import com.elvavan.cnmeach.module.account.NewPageLonin;
import com.elvavan.cnmeach.module.home.MainActivity;

class WelcomeRouteHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeRouteHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Intent intent = new Intent();

        switch (msg.what) {
            case 0:
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("first", true);
                break;
            case 1:
            case 2:
                CaptchaActivity.start(activity);
                break;
            case 3:
                intent.setClass(activity, NewPageLonin.class);
                break;
            case 4:
                intent.setClass(activity, AdvertisementCoverActivity.class);

                // Code 4 reads adData, which onAdDataLoaded set before AdImageLoadingListener
                // posted this code. The three values go to AdvertisementCoverActivity as string
                // extras.
                String left_time = (String) activity.adData.get("left_time");
                String photos = (String) activity.adData
                        .get("photos");
                String link = (String) activity.adData.get("link");
                intent.putExtra("left_time", left_time);
                intent.putExtra("photos", photos);
                intent.putExtra("link", link);
                break;
            case 5:
                // 欢迎页面跳转到视频页
                intent.setClass(activity, VideoIntroduceActivity.class);
                break;
            case 1000:
                intent.setClass(activity, UpgradeDataActivity.class);
                break;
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

        // The intent is started even for codes 1, 2 and unknown ones, where no class was set on
        // it. Finishing afterwards ends the welcome screen and unregisters its receiver.
        activity.startIntentAnim(intent);

        activity.finish();
    }
}
