/*
 * A 180-second countdown that, unless stopped first, clears App.inPlaza and asks the service to
 * log out of the plaza with a null argument. startLogoutTimer restarts it from the full duration;
 * remainingSeconds starts at 180 and drops by one on each tick instead of being recomputed from
 * the time left.
 */
package com.elvavan.cnmeach.util;

import android.os.CountDownTimer;

import com.elvavan.cnmeach.App;

import net.calnovan.LooveeService;

public class PlazaLogoutTimer extends CountDownTimer {
    public PlazaLogoutTimer(long countDownMillis, long countDownInterval) {
        super(countDownMillis, countDownInterval);
    }

    private static PlazaLogoutTimer instance;
    
    public static int tickIntervalMillis = 1000;
    public static long remainingSeconds = 0;
    private static boolean stopped = true;
    @Override
    public void onFinish() {
        if (!stopped) {
            remainingSeconds = 0;
            App.inPlaza = false;
            LooveeService.instance.logoutPlaza(null);
        }
        instance = null;
        
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingSeconds--;
    }
    
    private static long durationSeconds = 3 * 60;
    
    public static void startLogoutTimer() {
        stopLogoutTimer();
        remainingSeconds = durationSeconds;
        instance = new PlazaLogoutTimer(durationSeconds * 1000, tickIntervalMillis);
        stopped = false;
        instance.start();
    }
    
    /**
     * Zeroes remainingSeconds and marks the timer stopped so onFinish skips the logout; does
     * nothing when no timer is running.
     */
    public static void stopLogoutTimer() {
        if (instance != null) {
            stopped = true;
            instance.cancel();
            remainingSeconds = 0;
            instance = null;
        }
    }
    
}
