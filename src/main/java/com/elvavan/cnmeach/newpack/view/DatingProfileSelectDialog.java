/*
 * Shows a caller-supplied view in a dialog. Each show call builds a new Dialog in the
 * MoreAlertDialog style and wraps the view in a padded LinearLayout. It sets App.isDialogShowing
 * to true after showing, and the key listener clears it through App.onDialogDismissed when a
 * cancelable dialog gets a back key.
 */
package com.elvavan.cnmeach.newpack.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.AlertDialogUtil;

public class DatingProfileSelectDialog extends AlertDialogUtil {
	
	private View view;
	public DatingProfileSelectDialog(Activity activity, View view) {
		super(activity, false, false, null, null, null);
		this.view = view;
	}
	
	@Override
	public void show() {
		dialog = new Dialog(activity, R.style.MoreAlertDialog);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only a released, uncanceled back key counts, so one press is handled once.
				// Returning false lets the dialog still handle back and cancel itself.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
						&& !event.isCanceled() && cancelable){
					App.isDialogShowing = false;
					App.onDialogDismissed();
				}
				return false;
			}
		});
		LinearLayout ll = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The view's layout params are replaced: full width, wrapped height.
		view.setLayoutParams(params);
		ll.setPadding(10, 10, 10, 10);
		// addView needs the view to have no parent, so the view can be placed in only one wrapper
		// at a time.
		ll.addView(view);
		dialog.setCancelable(this.cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The wrapper is added to the dialog only after show().
		dialog.addContentView(ll, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		App.isDialogShowing = true;
	}
}
