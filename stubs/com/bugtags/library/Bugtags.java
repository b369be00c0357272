package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stand-in for the Bugtags bug-report SDK. Its reports go to an outside service that can't be had,
 * so the lifecycle and touch hooks the screens call record nothing.
 */
public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
