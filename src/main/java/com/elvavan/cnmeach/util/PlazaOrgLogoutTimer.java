/*
 * Handles the end of a plaza logout countdown: unless stopped, it zeroes remainingSeconds, clears
 * App.inPlaza and asks the service to log out of the plaza with "1". Each tick lowers
 * remainingSeconds by one.
 */
package com.elvavan.cnmeach.util;

import android.os.CountDownTimer;

import com.elvavan.cnmeach.App;

import net.calnovan.LooveeService;

public class PlazaOrgLogoutTimer extends CountDownTimer {
    protected PlazaOrgLogoutTimer() {
        super(0L, 0L);
    }

    private static PlazaOrgLogoutTimer instance;
    
    public static int tickIntervalMillis = 1000;
    public static long remainingSeconds = 0;
    private static boolean stopped = true;
    @Override
    public void onFinish() {
        if (!stopped) {
            remainingSeconds = 0;
            App.inPlaza = false;
            LooveeService.instance.logoutPlaza("1");
        }
        // instance is cleared whether or not the countdown was stopped.
        instance = null;
        
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingSeconds--;
    }
    
    private static long durationSeconds = 3 * 60;
    
    public static void startOrgLogoutTimer() {
    }
    
    public static void stopOrgLogoutTimer() {
    }
    
}
