/*
 * Drives local reminder notifications and starts or stops the push service. Each broadcast first
 * initialises the shared LocalPushManager preferences and then dispatches by action. Minute ticks
 * run the reminder schedule, open-day and login-result broadcasts write state into the
 * preferences, and the start and stop actions control MyPushService. The schedule turns the stored
 * first-open stamp into whole days and picks a first-day, daily or long-absence message.
 * Notifications are posted only when no running task belongs to this app. The pending message, its
 * due time and the sent flags live in instance fields, so they last only as long as this receiver
 * object.
 */
package com.elvavan.cnmeach.branch.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.push.MyPushService;
import com.elvavan.cnmeach.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.dalrira.Events;

/**
 * 本地推送
 */
public class ALPushReceiver extends BroadcastReceiver {
    /**
     * Holds the intent used to start the service so the stop action can stop the same service. It
     * stays null until this instance has handled a start action, and the stop action does nothing
     * while it is null.
     */
    private Intent pushServiceIntent;
    private final int oneHourMillis = 60 * 60 * 1000;
    /**
     * Set once the 18:00 reminder has been scheduled and cleared on the 00:00 tick, so this
     * instance schedules at most one evening reminder per day.
     */
    private boolean reminderSent = false;
    private final int oneDayMillis = 24 * 60 * 60 * 1000;
    /**
     * Set to 2 on a successful login while the stored open day is 0.
     */
    private int loginRewardStep = 0;
    /**
     * Wall-clock millis at which pendingMessage is due; -1 means nothing is scheduled. The
     * long-absence branch schedules only while this is -1, so a pending reminder is not moved
     * further out.
     */
    private long scheduledNotifyTime = -1;
    private String pendingMessage = null;
    private boolean rewardSent = false;
    private boolean debugLogging = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs before the null check, so every broadcast leaves the singleton's preferences ready.
        // Only the first context ever passed is kept.
        LocalPushManager.getInstance().init(context);

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIME_TICK)) {
            onTimeTick(context, intent);
        } else if (action.equals(Events.ACTION_RECORD_OPEN_DAY)) {
            recordOpenDay();
        } else if (action.equals(Events.ACTION_LOGIN_RESULT)) {
            onLoginResult(intent);
        } else if (action.equals(Events.ACTION_START_PUSH_SERVICE)) {
            // Cleared here before the service starts, and set again only by the stop action below.
            App.pushServiceStopped = false;
            pushServiceIntent = new Intent(context, MyPushService.class);
            context.startService(pushServiceIntent);
            onPushStart();
        } else if (action.equals(Events.ACTION_PUSH_STOP)) {
            onPushStop();
        } else if (Events.ACTION_STOP_PUSH_SERVICE.equals(action)) {
            if (pushServiceIntent != null) {
                App.pushServiceStopped = true;
                context.stopService(pushServiceIntent);
            }
        }
    }

    private void onTimeTick(Context context, Intent intent) {
        // Uses the device's default time zone. Because ACTION_TIME_TICK arrives once a minute, the
        // midnight reset below fires on the 00:00 tick.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        long now = System.currentTimeMillis();

        // The first tick after install stores the current time as the open-day stamp, so daysSince
        // yields 0 for the first 24 hours.
        if (!LocalPushManager.getInstance().isFirstOpenTimeSetted()) {
            // 首次启动时，将首次启动时间存储下来。
            LocalPushManager.getInstance().setFirstOpenTimeSetted(true);
            LocalPushManager.getInstance().setOpenDayStamp(
                    System.currentTimeMillis());
        }

        // Whole days since first open. For example, a stamp 30 hours old gives 108000 s / 86400 =
        // 1.
        long difDay = daysSince(LocalPushManager.getInstance().getOpenDayStamp());

        if (hour == 0 && minute == 0) {
            // 计时器重置
            reminderSent = false;
            rewardSent = false;
        }

        // On day 0 there are at most two reminders, at one hour and at two hours after first open.
        // This stops once first_step_done is set or a day-0 login reward is recorded. Trace with a
        // stamp at 10:00: the 11:05 tick shows the first reminder and sets first_show, and the
        // 12:00 tick shows the second and sets first_step_done. A first tick already past two
        // hours shows only the second reminder.
        if (difDay == 0) {
            // 首次安装
            if (!LocalPushManager.getInstance().isFirstStepDone()
                    && !LocalPushManager.getInstance().isLoginRewarded(difDay)) {
                // 首次安装后1-2小时推送通知
                if (now >= LocalPushManager.getInstance().getOpenDayStamp()
                        + 2 * oneHourMillis) {
                    showNotification(context,
                            context.getString(R.string.push_reminder_first_day));
                    LocalPushManager.getInstance().setFirstStepDone(true);
                } else if (now >= LocalPushManager.getInstance()
                        .getOpenDayStamp() + oneHourMillis
                        && !LocalPushManager.getInstance().isFirstShow()) {
                    showNotification(context,
                            context.getString(R.string.push_reminder_first_day));
                    LocalPushManager.getInstance().setFirstShow(true);
                }
            }
        } else {
            // A fresh 0–119 minute offset is drawn on every tick, but it only takes effect on the
            // tick that schedules a reminder.
            int randomMinute = new Random().nextInt(120);
            // Fires on any tick during the 18:00 hour, once per day for this instance, and only
            // while no login reward is stored for today's day index.
            if (hour == 18 && !reminderSent
                    && !LocalPushManager.getInstance().isLoginRewarded(difDay)) {
                reminderSent = true;
                // 推送通知
                if (difDay >= 1 && difDay <= 14) {
                    pendingMessage = context
                            .getString(R.string.push_reminder_daily);
                    long currentTime = System.currentTimeMillis();
                    scheduledNotifyTime = currentTime + minutesToMillis(randomMinute);
                } else if (difDay >= 15 && scheduledNotifyTime == -1) {
                    pendingMessage = context
                            .getString(R.string.push_reminder_long_away);
                    long currentTime = System.currentTimeMillis();
                    scheduledNotifyTime = currentTime
                            + minutesToMillis(randomMinute)
                            + 3
                            * oneDayMillis;
                }

                if (debugLogging) {
                    new Date(scheduledNotifyTime).toLocaleString();
                }

            }

            // Checked on every tick after day 0, not only at 18:00. The pending message is shown
            // once and the schedule is cleared before the next tick can see it.
            if (scheduledNotifyTime != -1 && now >= scheduledNotifyTime) {
                scheduledNotifyTime = -1;
                showNotification(context, pendingMessage);
            }
        }
    }

    private void recordOpenDay() {
        // Computed before any stamp is stored. With no stored stamp, getOpenDayStamp returns the
        // current time, so this is 0 on the first run.
        long openDay = daysSince(LocalPushManager.getInstance().getOpenDayStamp());

        // Shares the first-open flag with onTimeTick, so whichever runs first stores the stamp and
        // the other skips.
        if (!LocalPushManager.getInstance().isFirstOpenTimeSetted()) {
            LocalPushManager.getInstance().setFirstOpenTimeSetted(true);
            LocalPushManager.getInstance().setOpenDayStamp(
                    System.currentTimeMillis());
            LocalPushManager.getInstance().setOpenDay(openDay);
        }
    }

    private void onLoginResult(Intent intent) {
        // A missing "code" extra defaults to 404, so only an explicit 0 counts as a successful
        // login.
        int code = intent.getIntExtra("code", 404);
        if (code == 0) {
            if (LocalPushManager.getInstance().getOpenDay() == 0) {
                loginRewardStep = 2;
            }

            long difDay = daysSince(LocalPushManager.getInstance().getOpenDayStamp());
            // Keyed by today's day index, the same key onTimeTick checks, so a successful login
            // suppresses that day's reminders.
            LocalPushManager.getInstance().setLoginRewarded(true, difDay);
        }
    }

    private void onPushStart() {
    }

    private void onPushStop() {
    }

    /**
     * Both values are truncated to seconds before subtracting, then the difference is divided by
     * 86400 with truncation toward zero. So 86399 s gives 0, and a stamp a little in the future
     * also gives 0.
     */
    private long daysSince(long stamp) {
        return (System.currentTimeMillis() / 1000 - stamp / 1000) / (60 * 60 * 24);
    }

    private int minutesToMillis(int randomMinute) {
        // Computed in int; the largest offset used, 119, gives 7,140,000, well within range.
        return randomMinute * 60 * 1000;
    }

    private void showNotification(Context context, String contentText) {
        // Posts only when isAppInForeground reports no task of this package.
        if (!isAppInForeground(context)) {
            long difDay = daysSince(LocalPushManager.getInstance()
                    .getOpenDayStamp());
            if (LocalPushManager.getInstance().isLoginRewarded(difDay)) {

            }
            String bigContentTitle = context.getString(R.string.push_notification_title);

            Notification mNotification = new Notification(
                    R.drawable.push_notification_icon, contentText,
                    System.currentTimeMillis());
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification this app has posted. Together with the fixed ID below,
            // this leaves only the newest reminder showing.
            mNotificationManager.cancelAll();
            int reqCode = 1;
            // Tapping opens the package's launch activity. Request code 1 with FLAG_UPDATE_CURRENT
            // reuses one PendingIntent for all reminders.
            PendingIntent pendingRunApp = PendingIntent.getActivity(context,
                    reqCode, context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.setLatestEventInfo(context, bigContentTitle,
                    contentText, pendingRunApp);

            int notifyID = 471369;
            // DEFAULT_ALL turns on the default sound, vibration and lights.
            mNotification.defaults = Notification.DEFAULT_ALL;
            mNotificationManager.notify(notifyID, mNotification);
        }

    }

    /**
     * Looks at up to 100 running tasks. Returns true if any task's top or base activity belongs to
     * this package, so a task that is running but in the background also counts.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager
                .getRunningTasks(100);
        boolean isAppRunning = false;
        for (ActivityManager.RunningTaskInfo info : services) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())
                    || info.baseActivity.getPackageName().equals(context.getPackageName())) {
                isAppRunning = true;
                break;
            }
        }

        return isAppRunning;
    }
}
