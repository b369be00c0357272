/*
 * Shows a progress screen while a background task upgrades the stored data and fills
 * App.cachedList, then opens the next screen. Two paths run at once: the task started by
 * startUpgradeTask, and progressHandler, which steps a displayed percentage from 0 to 100 about
 * every 100 ms. Each checks the other's state: onPostExecute sets loadFinished, and the handler
 * stops at 100. Whichever ends second calls jumpToNextPage. That method picks a message code, and
 * finishHandler closes this activity and starts the screen matching that code.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.GuideActivity;
import com.elvavan.cnmeach.activity.PageLogin;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ALAsycTask;
import com.elvavan.cnmeach.newpack.image.util.ALAsyncTaskCallback;

public class UpgradeDataActivity extends TitleBarActivity {
    /**
     * Displayed percentage, from 0 up to maxProgress; only progressHandler increments it.
     */
    int progress = 0;
    ProgressBar progressBar;
    TextView progressText;
    private final int maxProgress = 100;
    private final int pageDelay = 1000;
    /**
     * Never used as a delay: jumpToNextPage sends 4000 as a message code and finishHandler matches
     * it as a case label, so it must differ from 0, 1, 2 and 3.
     */
    private final int guideDelay = 1000 * 4;
    private final int progressDelay = 1000;
    /**
     * Set when the background task completes; progressHandler reads it once the bar is full to
     * decide whether to leave.
     */
    boolean loadFinished = false;

    private ALAsyncTaskCallback taskCallback = new ALAsyncTaskCallback() {

        @Override
        public Object onPreExecute() {
            return null;
        }

        @Override
        public Object doInBackground(Object params) {
            ALlog.infoLog("开始执行升级");
            // The upgrade runs before prepareUpgradeData, so the cached list is read from the
            // already upgraded database.
            App.database.upgradeData();
            prepareUpgradeData();
            return null;
        }

        @Override
        public Object onPostExecute(Object result) {
            loadFinished = true;
            // If the bar is already full, the handler may have stopped reposting, so the task must
            // jump here. Removing pending message 1000 keeps the handler from jumping a second
            // time.
            if (progress == maxProgress) {
                progressHandler.removeMessages(1000);
                jumpToNextPage();
            }
            return null;
        }
    };

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, this.getClass().getSimpleName());

        initView(null);
        startUpgradeTask();

        this.setSlideConfig(SligConfig.NON);
    };

    @Override
    protected void initView(View view) {
        super.initView(view);
        setContentLayout(R.layout.upgrade_data_page);
        progressBar = (ProgressBar) findViewById(R.id.progress1);
        progressText = (TextView) findViewById(R.id.progress_text);
        setTitleBarVisible(false);
        progressBar.setProgress(0);
    }

    /**
     * Loads the database's cached list only when App.cachedList is empty, so a filled list is left
     * untouched. Locking on the list makes the size check and addAll one step for any code
     * synchronizing on the same object.
     */
    final void prepareUpgradeData() {
        synchronized (App.cachedList) {
            if (App.cachedList.size() == 0) {
                App.cachedList.addAll(App.database.getCachedList());
            }
            return;
        }
    }

    /**
     * The empty body disables Back, so the user cannot leave during the upgrade.
     */
    @Override
    public void onBackPressed() {

    }

    private void startUpgradeTask() {
        new ALAsycTask(taskCallback).execute("");
        // The first tick comes after progressDelay / 10 = 100 ms.
        progressHandler.sendEmptyMessageDelayed(1000, progressDelay / 10);

    }

    // Advances the fake progress bar and leaves once it is full and the upgrade has finished
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // At 100 the handler either jumps, if the upgrade is done, or returns without
            // reposting. In the second case onPostExecute performs the jump later.
            if (progress == maxProgress) {
                if (loadFinished)
                    jumpToNextPage();
                else
                    return;
                return;
            }
            progress++;
            // The step from 99 to 100 schedules one more message after a full 1000 ms instead of
            // 100 ms. That message lands in the branch above. Roughly 10 s to fill the bar, then a
            // check at about 11 s.
            if (progress > maxProgress - 1) {
                progressHandler.sendEmptyMessageDelayed(1000, progressDelay);
            } else {
                progressHandler.sendEmptyMessageDelayed(1000, progressDelay / 10);
            }

            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    };

    final void jumpToNextPage() {
        App.needUpgradeData = false;

        // Code 3 (NewPageLonin) is used when the login page is forced or the user has no jid. A
        // jid on an old version gives code 0 (MainActivity with "first"). A new version gives
        // guideDelay (guide or main, depending on App.showGuide).
        if (App.showLoginPage) {
            finishHandler.sendEmptyMessage(3);
        } else {
            if (!android.text.TextUtils.isEmpty(App.currentUser.getJid())) {
                if (!App.isNewVersion) {
                    finishHandler.sendEmptyMessage(0);
                } else {
                    finishHandler.sendEmptyMessage(guideDelay);
                }
            } else {
                finishHandler.sendEmptyMessage(3);
            }
        }
    }

    private Handler finishHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // This activity is finished before the intent is built and started.
            finish();

            Intent i = new Intent();
            switch (msg.what) {
                case 0:
                    i.setClass(UpgradeDataActivity.this, MainActivity.class);
                    i.putExtra("first", true);
                    break;
                case 2:
                case 1:
                    i.setClass(UpgradeDataActivity.this, PageLogin.class);
                    break;
                case 3:
                    i.setClass(UpgradeDataActivity.this, NewPageLonin.class);
                    break;
                case guideDelay:
                    if (App.showGuide) {
                        i.setClass(UpgradeDataActivity.this, GuideActivity.class);
                    } else {
                        i.setClass(UpgradeDataActivity.this, MainActivity.class);
                        i.putExtra("first", true);
                    }

                    break;
            }
            startIntentAnim(i);
        }
    };
}
