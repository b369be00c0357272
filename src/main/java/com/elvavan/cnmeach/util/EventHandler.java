/*
 * A Handler subclass whose only addition is a static helper that shows a short toast through the
 * application context.
 */
package com.elvavan.cnmeach.util;

import android.os.Handler;
import android.widget.Toast;

import com.elvavan.cnmeach.App;

public class EventHandler extends Handler {

	public static void showToast(String info) {
		Toast.makeText(App.appContext, info, Toast.LENGTH_SHORT).show();
	}

}
