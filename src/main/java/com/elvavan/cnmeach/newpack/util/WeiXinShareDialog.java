/*
 * Shares a title and text through the WeiXin wrapper. showShareDialog offers two targets, and
 * doShare maps the chosen index to sendToSession or sendToTimeline; shareToWeiXin skips the dialog
 * and uses index 0. Each share first checks that the messaging app's package is installed. If it
 * is not, an install prompt appears instead, and its positive button opens the app's website in a
 * browser.
 */
package com.elvavan.cnmeach.newpack.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.util.AlertDialogUtil;

import wxapi.WeiXin;

public class WeiXinShareDialog {
	
	public static void showShareDialog(final Activity activity, final String title, final String text, final WeiXin wxApi) { 
        // Item order fixes the index passed to doShare: 0 is the friend entry and 1 the moments
        // entry.
        final String[] items = new String[] {
                activity.getString(R.string.text_send_to_weixin_ui_friend),
                activity.getString(R.string.text_send_to_weixin_ui_moments) };

        final AlertDialogUtil shareDialog = new AlertDialogUtil(activity,true,false,
               activity.getString(R.string.text_send_to_weixin), items);
        shareDialog.setNegativeText(activity.getString(R.string.button_cancel));
        shareDialog.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareDialog.dismissDialog();
			}
		});
        shareDialog.setItemsListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareDialog.dismissDialog();
				doShare(which,title, text, wxApi, activity);
			}
        	
		});
        shareDialog.show();
    }
	
	public static void shareToWeiXin(WeiXin wxApi, Activity activity, String title, String text) {
		doShare(0, title, text, wxApi, activity);
	}

	static void doShare(int which, String title, String text, WeiXin wxApi, Activity activity) {
		// The installed check runs on every share, not once; an index other than 0 or 1 does
		// nothing.
		switch (which) {
		case 0:
			if (isWeiXinInstalled())
				wxApi.sendToSession(title, text, 150, 150);
			else
				showInstallPrompt(activity);
			break;
		case 1:
			if (isWeiXinInstalled())
				wxApi.sendToTimeline(title, text, 150, 150);
			else
				showInstallPrompt(activity);
			break;
		default:
			break;
		}
	}
	
	private static void showInstallPrompt(final Activity activity) {
		final AlertDialogUtil degradeDialog = new AlertDialogUtil(activity,true,false,
				activity.getString(R.string.text_we_chat), activity.getString(R.string.text_install_weixin_description));
        degradeDialog.setNegativeText(activity.getString(R.string.text_cancel));
        degradeDialog.setNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				degradeDialog.dismissDialog();
			}
		});
        degradeDialog.setPositiveText(activity.getString(R.string.text_install_weixin));
        degradeDialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWeiXinWebsite(activity);
			}
        	
		});
        degradeDialog.show();
	}

	public static void openWeiXinWebsite(Activity activity) {
			Uri uri = Uri.parse("http://weixin.qq.com");
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	private static boolean isWeiXinInstalled() {
		PackageManager pm = App.appContext.getPackageManager();
		ApplicationInfo info = null;
		try {
			// A missing package throws NameNotFoundException, which is caught, so info stays null
			// and the method returns false. The GET_UNINSTALLED_PACKAGES flag also finds an app
			// that was uninstalled but kept its data, and that counts as installed here.
			info = pm.getApplicationInfo("com.tencent.mm",
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (NameNotFoundException e) {
		}
		return info != null;
	}
}
