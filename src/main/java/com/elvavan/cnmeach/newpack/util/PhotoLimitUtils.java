/*
 * Builds and shows two-button AlertDialogCreator dialogs that point the user toward VIP or
 * purchase pages when a photo-related limit is reached. Each entry point fills the title, message
 * and button texts from string resources, attaches only a first-button listener, and shows the
 * dialog at once. showVipLimitDialog picks its message from a fixed table of levels.
 * showPhotoLimitChoice uses two level values: one picks the button text and message, and the other
 * can stop it before any dialog is built.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.activity.VipCenterActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.R;

/**
 * Shows limit dialogs. Every method stores its activity and the new dialog in static fields; each
 * listener dismisses the dialog it belongs to.
 */
public class PhotoLimitUtils
{
	/**
	 * Holds only the most recently created dialog, because each call overwrites it.
	 */
	static AlertDialogCreator dialog;
	private static BaseActivity activity;

	public static void showPhotoLimitDialog(final BaseActivity activity,
			int level){
		PhotoLimitUtils.activity=activity;
		final String message = activity.getString(R.string.exit_msg);
		final String negativeText = activity.getString(R.string.photo_limit_upgrade_vip);
		 dialog = AlertDialogCreator.createTwoButtonDialog(
				activity, false);
		// The anonymous listener needs a final reference, and the static field may already point
		// to a newer dialog by the time the button is clicked.
		final AlertDialogCreator photoDialog = dialog;
		dialog.setNegativeText(negativeText);
		dialog.setTitle(activity.getString(R.string.dialog_cancel_button));
		dialog.setFirstClickListener(new AlOnClickListener()
		{

			@Override
			public void onClick(){

				photoDialog.dismiss();
				// The page key is passed as a string, which differs from the numbered-page call in
				// showPhotoLimitChoice.
				WebViewManager.getInstance().openKeyedPage(activity, "5");
			}
		});
		dialog.setPositiveText(activity.getString(R.string.apprentice_dialog_title));
		dialog.setMessage(message);

		dialog.show();
	}
	public static void showVipLimitDialog(final BaseActivity activity,
			final int level){
		PhotoLimitUtils.activity=activity;
		String vip = "";
		// Levels 20 to 120 in steps of 20 map to VIP1 through VIP6, then 150 and 180 map to VIP7
		// and VIP8. For example, level 100 fills the template with 100 and "VIP5". Level 200 uses
		// the top-tier string with the level alone. Any other level leaves vip empty, so the
		// dialog shows a blank message.
		switch(level){
		case 20:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP1");
			break;
		case 40:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP2");
			break;
		case 60:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP3");
			break;
		case 80:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP4");
			break;
		case 100:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP5");
			break;
		case 120:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP6");
			break;
		case 150:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP7");
			break;
		case 180:
			vip = activity.getString(R.string.photo_limit_vip_info, level,"VIP8");
			break;
		case 200:
			vip = activity.getString(R.string.photo_limit_vip_info_top, level);
			break;
		}

		// Reads App.currentUser, so a logged-in user must be set. The cancel text depends on whether
		// that user's VIP level is above zero.
		final String negativeText = App.currentUser.getVipLevel()>0?activity.getString(R.string.photo_limit_upgrade_vip):activity.getString(R.string.photo_limit_more_40);

		 dialog = AlertDialogCreator.createTwoButtonDialog(
				activity, false);
		final AlertDialogCreator vipDialog = dialog;
		dialog.setNegativeText(negativeText);
		dialog.setTitle(activity.getString(R.string.dialog_cancel_button));
		dialog.setFirstClickListener(new AlOnClickListener()
		{

			@Override
			public void onClick(){

				vipDialog.dismiss();
				// Confirming dismisses the dialog and opens VipCenterActivity through the
				// activity's startIntentAnim.
				Intent intent = new Intent(activity,VipCenterActivity.class);
                activity.startIntentAnim(intent);
			}
		});
		dialog.setPositiveText(activity.getString(R.string.remaining_count_suffix));
		dialog.setMessage(vip);

		dialog.show();
	}
	public static void showPhotoLimitChoice(final BaseActivity activity,int currntLevel,int level){
		PhotoLimitUtils.activity=activity;
		String okTitles = "";
		// currntLevel 20 returns here, so no dialog is shown at all. The other listed levels set
		// okTitles, but the level switch below replaces it whenever level is 20, 40, 60 or 80.
		switch(currntLevel){
			case 20:
				activity.getString(R.string.photo_limit_guide_20);
				activity.getString(R.string.photo_limit_more_40);
				return;
			case 40:
				activity.getString(R.string.photo_limit_guide_40);
				okTitles = activity.getString(R.string.photo_limit_more_40);
				break;
			case 60:
				activity.getString(R.string.photo_limit_guide_60);
				okTitles = activity.getString(R.string.photo_limit_more_60);
				break;
			case 80:
				activity.getString(R.string.photo_limit_guide_80);
				okTitles = activity.getString(R.string.photo_limit_more_80);
				break;
			case 120:
				activity.getString(R.string.photo_limit_guide_120);
				okTitles = activity.getString(R.string.photo_limit_more_120);
				break;
		}
		String message ="";
		// The button text names the tier one step above the given level. For example, level 40
		// shows the 40 message with the more_60 text. Levels outside 20 to 80 keep an empty
		// message.
		switch(level){
			case 20:
				message = ""+activity.getString(2131167689);
				okTitles =  activity.getString(R.string.photo_limit_more_40);
				break;
			case 40:
				message = ""+activity.getString(2131167691);
				okTitles =  activity.getString(R.string.photo_limit_more_60);
				break;
			case 60:
				message = ""+activity.getString(2131167693);
				okTitles =  activity.getString(R.string.photo_limit_more_80);
				break;
			case 80:
				message = ""+activity.getString(2131167686);
				okTitles =  activity.getString(R.string.photo_limit_more_120);
				break;
		}
		// A final copy is needed because the listener reads the level when the button is clicked.
		final int leveFinal = level;
		 dialog = AlertDialogCreator.createTwoButtonDialog(
				activity, false);
		final AlertDialogCreator choiceDialog = dialog;
		dialog.setNegativeText(okTitles);
		dialog.setTitle(activity.getString(R.string.dialog_cancel_button));
		dialog.setFirstClickListener(new AlOnClickListener()
		{

			@Override
			public void onClick(){

				choiceDialog.dismiss();
				// Levels 20, 40 and 60 open the buy-prop screen with types "1", "2" and "3", and
				// level 80 opens numbered web page 11. Any other level only dismisses the dialog.
				switch(leveFinal){
					case 20:

						ActivityForwardUtils.forwardToBuyPropByType(activity,"1");
						break;
					case 40:
						ActivityForwardUtils.forwardToBuyPropByType(activity,"2");
						break;
					case 60:
						ActivityForwardUtils.forwardToBuyPropByType(activity,"3");
						break;
					case 80:
						WebViewManager.getInstance().openNumberedPage(activity,11);
						break;
				}
			}
		});
		dialog.setPositiveText(activity.getString(R.string.apprentice_dialog_title));
		dialog.setMessage(message);

		dialog.show();
	}
}
