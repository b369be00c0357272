/*
 * Shows short toasts at the top, centre or bottom of the screen, plus two styled toasts built from
 * custom layouts. The plain methods share one Toast made by the lazily created singleton, so each
 * call moves and retexts that same toast instead of queuing another. The custom methods build a
 * new Toast on each call.
 */
package com.elvavan.cnmeach.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

public class MyToastUtil {
	private static Toast toast = null;
	
	private static MyToastUtil instance = null;
	
	public static MyToastUtil getInstance(){
		if (instance == null) {
			instance = new MyToastUtil();
		}
		return instance;
	}
	
	private MyToastUtil() {
		toast = Toast.makeText(App.appContext, "",
				Toast.LENGTH_SHORT);
		instance = this;
	}
	
	public void showTopToast(String str){
		toast.setGravity(Gravity.TOP, 0, 0); 
		toast.setText(str);
		toast.show();
	}
	
	public void showCenterToast(String str){
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); 
		toast.setText(str);
		toast.show();
	}
	
	public void showBottomToast(String str){
		toast.setGravity(Gravity.BOTTOM, 0, 0); 
		toast.setText(str);
		toast.show();
	}
	
	/**
	 * Inflates a fresh view each time and creates a local Toast that shadows the shared one, so
	 * styled toasts can stack; any failure, such as a layout without a message TextView, is only
	 * printed.
	 */
	public void showCenterCustomToast(String str) {
		try {
			View toastRoot = App.layoutInflater.inflate(R.layout.toast_style_center, null);
			TextView message = (TextView) toastRoot.findViewById(R.id.message);
			message.setText(str);
			Toast toast = Toast.makeText(App.appContext, "",
					Toast.LENGTH_SHORT);
			toast.setView(toastRoot);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as showCenterCustomToast but inflates the top-style layout; the gravity it sets is
	 * still CENTER_HORIZONTAL.
	 */
	public void showCustomToast(String str) {
		try {
			View toastRoot = App.layoutInflater.inflate(R.layout.toast_style_top, null);
			TextView message = (TextView) toastRoot.findViewById(R.id.message);
			message.setText(str);
			Toast toast = Toast.makeText(App.appContext, "",
					Toast.LENGTH_SHORT);
			toast.setView(toastRoot);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
