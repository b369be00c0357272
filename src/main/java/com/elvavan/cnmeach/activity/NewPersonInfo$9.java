/*
 * Broadcast receiver that gets the file ids for a local photo. When the intent's path matches the
 * nick of the pending mNewPerson, it stores both ids and moves the file into the image cache. The
 * photo then joins the current user's photo wall or becomes the page footer, depending on
 * isLargePhoto.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import java.io.File;

import net.dalrira.Events;

class NewPersonInfo$9 extends BroadcastReceiver {
	final NewPersonInfo activity;

	NewPersonInfo$9(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			activity.hideProgressDialog();
			String path = intent.getStringExtra("path");
			String lFileid = intent.getStringExtra("lFileid");
			String sFileid = intent.getStringExtra("sFileid");
			if (!StringUtil.isEmpty(path)) {
				// The nick must equal the path for this result to belong to the pending photo. The
				// nick is then overwritten with the small file id.
				if (activity.mNewPerson != null && activity.mNewPerson.getNick().equals(path)) {
					activity.mNewPerson.setLargeFileId(lFileid);
					activity.mNewPerson.setNick(sFileid);
					File oldPath = new File(path);
					// If the local file no longer exists, nothing is cached or added, but
					// mNewPerson is still cleared below.
					if (oldPath.exists()) {
						// Move the uploaded file to the cache name of its small file id
						File nFile = new File(App.imageCacheDir + "/" + App.getImageUrl(sFileid));
						oldPath.renameTo(nFile);
						activity.mNewPerson.setThumbnailPath(App.imageCacheDir + "/" + App.getImageUrl(sFileid));
						activity.mNewPerson.setOriginalPath(App.imageCacheDir + "/" + App.getImageUrl(lFileid));
						activity.savePhotoFile(nFile, new File(App.imageCacheDir + "/" + App.getImageUrl(lFileid)), true);
						if (!activity.isLargePhoto) {
							App.currentUser.getPhotos().add(activity.mNewPerson);
							activity.refreshPhotoWall(false);
							activity.sendBroadcast(new Intent(Events.PHOTO_ADDED));
						}
						else{
							activity.isLargePhoto = false;
							App.currentUser.setPageFooter(lFileid);
							activity.sendBroadcast(new Intent(Events.LARGE_PHOTO_UPDATED));
						}
					}
					// Clearing mNewPerson means a repeated broadcast for the same path finds no
					// match and changes nothing.
					activity.mNewPerson = null;
				}
			}
		}
	}
}
