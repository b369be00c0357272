/*
 * AsyncTask that fills the activity's photo strip for one user. doInBackground turns the user's
 * photo list into at most six URLs. onPostExecute hides all six frames, then gives each URL, in
 * order, to the activity's showPhoto with the matching image view and frame. The frames and views
 * are activity fields, so this task writes straight into the activity's layout.
 */
package com.elvavan.cnmeach.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.dalrira.User;

class NewPersonInfo$47 extends AsyncTask {
	final NewPersonInfo activity;
	final User user;

	NewPersonInfo$47(NewPersonInfo activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadPhotoUrls((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showPhotos((ArrayList<String>) result);
	}

	protected ArrayList<String> loadPhotoUrls(String... codes) {
		ArrayList<String> array = new ArrayList<String>();
		if (user.getPhotos() != null && user.getPhotos().size() > 0) {
			// At most six photos are shown
			int max = user.getPhotos().size() > 6 ? 6 : user.getPhotos().size();
			// For example, nine photos give max 6 and the URLs of indexes 0 to 5, while three
			// photos give all three.
			for (int i = 0; i < max; i++) {
				array.add(((Photo) user.getPhotos().get(i)).getPhotoUrl());
			}
		}
		else {
			// A null or empty photo list yields one fixed string instead, so the list is never
			// empty and showPhotos still handles index 0.
			array.add("10086");
		}
		return array;
	}

	protected void showPhotos(ArrayList<String> photoUrlArray) {
		NetworkedCacheableImageView photoView = null;
		super.onPostExecute(photoUrlArray);
		// All six frames start out hidden. Only the indexes present in the list are then handed to
		// showPhoto with their frame.
		activity.mPhotoFrame1.setVisibility(View.GONE);
		activity.mPhotoFrame2.setVisibility(View.GONE);
		activity.mPhotoFrame3.setVisibility(View.GONE);
		activity.mPhotoFrame4.setVisibility(View.GONE);
		activity.mPhotoFrame5.setVisibility(View.GONE);
		activity.mPhotoFrame6.setVisibility(View.GONE);

		int max = photoUrlArray.size();
		FrameLayout frameLayout = null;
		// Index i maps to view and frame i+1. loadPhotoUrls returns at most six entries, so the
		// default case is not reached.
		for (int i = 0; i < max; i++) {
			switch (i) {
				case 0:
					photoView = activity.mPhotoView1;
					frameLayout = activity.mPhotoFrame1;
					break;
				case 1:
					photoView = activity.mPhotoView2;
					frameLayout = activity.mPhotoFrame2;
					break;
				case 2:
					photoView = activity.mPhotoView3;
					frameLayout = activity.mPhotoFrame3;
					break;
				case 3:
					photoView = activity.mPhotoView4;
					frameLayout = activity.mPhotoFrame4;
					break;
				case 4:
					photoView = activity.mPhotoView5;
					frameLayout = activity.mPhotoFrame5;
					break;
				case 5:
					photoView = activity.mPhotoView6;
					frameLayout = activity.mPhotoFrame6;
					break;
				default:
					break;
			}
			activity.showPhoto(i, photoUrlArray.get(i), photoView, frameLayout);
		}
	}
}
