/*
 * Runs a plaza free-time countdown whose end time is kept in expireTimeMillis and persisted
 * through AccountManager, and tells the service when it runs out unless it was stopped.
 * remainingSeconds tracks the whole seconds left.
 */
package com.elvavan.cnmeach.util;

import android.os.CountDownTimer;

import net.dalrira.AccountManager;
import net.calnovan.LooveeService;

public class PlazaFreeTimer extends CountDownTimer {
    public PlazaFreeTimer(long countDownMillis, long countDownInterval) {
        super(countDownMillis, countDownInterval);
    }

    private static PlazaFreeTimer instance;
    
    public static int tickIntervalMillis = 1000;
    public static long remainingSeconds = 0;
    
    public static long expireTimeMillis = 0;
    
    private static boolean stopped = true;
    @Override
    public void onFinish() {
        if (!stopped) {
            remainingSeconds = 0;
            LooveeService.instance.onPlazaFreeTimeEnd();
        }
        instance = null;
        
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 4500 ms left shows as 5 and 1 ms left shows as 1.
        remainingSeconds = (millisUntilFinished + 999) / 1000;
    }
    
    /**
     * A positive argument takes effect only if now plus the argument ends later than the current
     * expiry; e.g. with 300 s left, a call with 120 is ignored and the running timer continues.
     * Zero or less resumes from the saved expiry and stops instead when that time has passed.
     */
    public static void startFreeTimer(long internalSeconds) {
        if (internalSeconds <= 0) {
        	internalSeconds = (AccountManager.loadPlazaFreeTime() - System.currentTimeMillis()) / 1000;
        	
        	if (internalSeconds  <= 0) {
        		stopFreeTimer();
        		return ;
        	}
        } else {
        	long newExpireTimeMillis = System.currentTimeMillis() + (internalSeconds * 1000);
        	
        	if (newExpireTimeMillis > expireTimeMillis) {
        		expireTimeMillis = newExpireTimeMillis;
        		AccountManager.savePlazaFreeTime(expireTimeMillis);
        	} else {
        		return ;
        	}
        }
        
        stopFreeTimer();
        remainingSeconds = internalSeconds;
        instance = new PlazaFreeTimer(internalSeconds * 1000, tickIntervalMillis);
        stopped = false;
        instance.start();
    }
    
    public static void stopFreeTimer() {
        if (instance != null) {
            // stopped is set before cancel, so onFinish, if it still runs, does not report the
            // end.
            stopped = true;
            instance.cancel();
            remainingSeconds = 0;
            instance = null;
        }
    }
    
}
