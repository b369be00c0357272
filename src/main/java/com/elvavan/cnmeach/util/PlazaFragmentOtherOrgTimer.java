package com.elvavan.cnmeach.util;

import android.os.CountDownTimer;

import net.calnovan.LooveeService;

/**
 * A 180-second countdown. remainingSeconds is set to the time left, rounded up to whole seconds,
 * on each 1000 ms tick, and the service is
 * told of the timeout only when the timer was not stopped.
 */
public class PlazaFragmentOtherOrgTimer extends CountDownTimer {
    public PlazaFragmentOtherOrgTimer(long countDownMillis, long countDownInterval) {
        super(countDownMillis, countDownInterval);
    }

    public static int tickIntervalMillis = 1000;
    public static long remainingSeconds = 0;
    private static boolean stopped = true;
    
    private static PlazaFragmentOtherOrgTimer instance;
    @Override
    public void onFinish() {
        // A cancelled timer can still reach onFinish; the stopped flag keeps it from firing the
        // timeout.
        if (!stopped) {
            remainingSeconds = 0;
            LooveeService.instance.onPlazaOtherOrgTimeout();
        }
        instance = null;
        
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingSeconds = (millisUntilFinished + 999) / 1000;
    }
    
    private static long durationSeconds = 3 * 60;
    
    public static void startCountdown() {
        // Any running instance is cancelled first, so at most one countdown is active.
        stopCountdown();
        remainingSeconds = durationSeconds;
        instance = new PlazaFragmentOtherOrgTimer(durationSeconds * 1000, tickIntervalMillis);
        stopped = false;
        instance.start();
    }
    
    public static void stopCountdown() {
        if (instance != null) {
            stopped = true;
            instance.cancel();
            remainingSeconds = 0;
            instance = null;
        }
    }
    
}
