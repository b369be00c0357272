/*
 * Computes, once per process, the difference between the top of the window's visible display frame
 * and the top of the content view. The first Activity passed in fixes the value, and later
 * arguments are ignored.
 */
package com.elvavan.cnmeach.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

public final class ScreenUtil {
	
	private static ScreenUtil instance;
	public int statusBarHeight;
	
	public static ScreenUtil getInstance(Activity activity) {
		if(instance == null) {
			instance = new ScreenUtil(activity);
		}
		return instance;
	}
	
	public ScreenUtil(Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top - activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
	}

}
