/*
 * Process-wide singleton over one SharedPreferences file that holds the local-push schedule. It
 * stores the first-open stamp and flag, the recorded open day, the day-0 reminder flags and one
 * login-reward flag per day index. init must run before any getter or setter, because prefs stays
 * null until then. Every setter writes synchronously with commit.
 */
package com.elvavan.cnmeach.branch.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;

import java.io.File;

public class LocalPushManager {

    private Context context;
    private static LocalPushManager instance;
    private File pushDir = null;
    private File backupDir = null;
    private SharedPreferences prefs;

    /**
     * Created lazily on first call, without synchronisation.
     */
    public static LocalPushManager getInstance() {
        if (instance == null) {
            instance = new LocalPushManager();
        }
        return instance;
    }

    public void init(Context mContext) {
        // Only the first context is kept; later calls return without changing anything.
        if (context == null) {
            this.context = mContext;

            int mode = Context.MODE_PRIVATE;
            // From API 11, MODE_MULTI_PROCESS is added so values written by another process are
            // reread. The two flags are distinct bits, so adding them equals OR-ing them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mode += Context.MODE_MULTI_PROCESS;
            }
            prefs = context.getSharedPreferences("loovee_push", mode);
        }
    }

    public void setOpenDay(long value) {
        prefs.edit().putLong("openday", value).commit();
    }

    public long getOpenDay() {
        return prefs.getLong("openday", 0);
    }

    public long getOpenDayStamp() {
        // With no stored stamp this returns the current time, which makes a days-since calculation
        // give 0.
        return prefs.getLong("openday_stamp", System.currentTimeMillis());
    }

    public void setOpenDayStamp(long time) {
        prefs.edit().putLong("openday_stamp", time).commit();
        ALlog.infoLog("设置时间 " + time);
    }

    public void setLoginRewarded(boolean value, long diff) {
        // Each day index gets its own key, for example diff 3 is stored as "loginreward_3", so
        // each day's flag is independent of the others.
        prefs.edit().putBoolean("loginreward_" + diff, value).commit();
    }

    public boolean isLoginRewarded(long diff) {
        return prefs.getBoolean("loginreward_" + diff, false);
    }

    public void setFirstStepDone(boolean value) {
        prefs.edit().putBoolean("first_step_done", value).commit();
    }

    public void setFirstShow(boolean value) {
        prefs.edit().putBoolean("first_show", value).commit();
    }

    public boolean isFirstShow() {
        return prefs.getBoolean("first_show", false);
    }

    public boolean isFirstStepDone() {
        return prefs.getBoolean("first_step_done", false);
    }

    public void setFirstOpenTimeSetted(boolean value) {
        prefs.edit().putBoolean("FirstOpenTimeSetted", value).commit();
    }

    public boolean isFirstOpenTimeSetted() {
        return prefs.getBoolean("FirstOpenTimeSetted", false);
    }
}
