/*
 * Lazily created, unsynchronised singleton whose showAd tests for a non-empty channel id and for a
 * current activity from the app's own activity tracker.
 */
package com.elvavan.cnmeach.branch.util;

import android.text.TextUtils;

import com.elvavan.cnmeach.newpack.image.util.ActivityManager;

public class AdsWallManager {
    private static AdsWallManager instance;

    public static AdsWallManager getInstance() {
        if (instance == null) {
            instance = new AdsWallManager();
        }

        return instance;
    }

    public void showAd(String channelId) {
        if (!TextUtils.isEmpty(channelId)
                && ActivityManager.getInstance().getCurrentActivity() != null) {
        }
    }
}
