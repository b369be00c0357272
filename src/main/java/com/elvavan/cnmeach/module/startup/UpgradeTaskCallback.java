/*
 * Callbacks for the data-upgrade task that UpgradeDataActivity runs. The task body calls
 * App.database.createChatHistory and then upgradeData, and completion sets upgradeFinished. Here,
 * finishUpgrade runs only if the progress bar is already at 100; otherwise UpgradeProgressHandler
 * calls it when the bar gets there.
 */
package com.elvavan.cnmeach.module.startup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.LogUtil;
import com.elvavan.cnmeach.common.util.image.ImageTaskCallback;

class UpgradeTaskCallback implements ImageTaskCallback {
    final UpgradeDataActivity activity;

    UpgradeTaskCallback(UpgradeDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object runUpgradeTask(Object key) {
        LogUtil.debug("开始执行升级");
        App.database.createChatHistory();
        activity.upgradeData();
        return null;
    }

    @Override
    public Object onUpgradeFinished(Object key) {
        activity.upgradeFinished = true;
        if (activity.progress == 100) {
            activity.finishUpgrade();
        }
        return null;
    }

    @Override
    public Object onUpgradeCancelled() {
        return null;
    }
}
