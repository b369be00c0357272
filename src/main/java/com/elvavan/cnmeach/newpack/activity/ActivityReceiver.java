/*
 * Handles the verification broadcasts that NewVauthActivity registers for, and writes each result
 * straight into that activity's package-private fields and views. An upload result stores the
 * photo URLs and re-checks the submit button. A submit result marks the user as state 2 and
 * reloads the status. The two info results reload the status or fill in the description text.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.Events;

/**
 * NewVauthActivity广播接收器
 */
class ActivityReceiver extends BroadcastReceiver {
	final NewVauthActivity activity;

	ActivityReceiver(NewVauthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context ctx, Intent i) {
		String action = i.getAction();
		// Every handled action closes the progress dialog opened by requestData, onPhotoSaved or
		// submitAuth.
		activity.hideProgressDialog();

		if (action.equals(Events.ACTION_UPLOAD_PHOTO_RESULT)) {
			if (i != null) {
				String path = i.getStringExtra("path");
				String largeFileId = i.getStringExtra("lFileid");
				String smallFileId = i.getStringExtra("sFileid");
				// A result is accepted only for the photo that onPhotoSaved sent last, so a late
				// result for an earlier photo is dropped.
				if (StringUtil.isEmpty(path)
						|| activity.photoPath == null
						|| !activity.photoPath.equals(path)) {
					return;
				}
				activity.fullUrl = largeFileId;
				activity.thumbUrl = smallFileId;
				activity.uploaded = true;
				activity.refreshSubmitButton();
			}
		} else if (action.equals(Events.ACTION_SUBMIT_VAUTH_RESULT)) {
			// 2 is the value that loadStatus treats as stateApproved, so the next call takes that
			// branch.
			App.currentUser.setVauthState(2);
			activity.loadStatus(i);

			// These are reset after loadStatus, which had set photoSelected to true in the
			// approved branch. canSubmit now stays false until another upload result arrives.
			activity.uploaded = false;
			activity.photoSelected = false;
			activity.showAlert(activity.getString(R.string.vavtar_self_prompt_title),
					activity.getString(R.string.photo_uploading));
		} else if (action.equals(Events.ACTION_VAUTH_INFO_RESULT)) {
			// Reloads only while ActivityManager reports an activity under this class's simple
			// name.
			if (ActivityManager.getInstance().isActivityNamed(
					NewVauthActivity.class.getSimpleName())) {
				activity.loadStatus(i);
			}
		} else if (action.equals(Events.ACTION_EXTRA_INFO_RESULT)) {
			ALlog.infoLog("请求附加资料成功");
			
			String vauthDes = App.currentUser.vauthDescription;
			ALlog.error("vauthdes=" + vauthDes);
			// get(2) needs at least three items in the split description. The items fill the
			// format as first, third, second, so for a, b, c the text receives a, c, b.
			String finalStr = activity
					.getString(R.string.vauth_des, StringUtil
							.splitToList(vauthDes).get(0), StringUtil
							.splitToList(vauthDes).get(2), StringUtil
							.splitToList(vauthDes).get(1));
			activity.descriptionView.setText(finalStr);
		}
	}
}
