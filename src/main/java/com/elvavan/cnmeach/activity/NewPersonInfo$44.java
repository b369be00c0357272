package com.elvavan.cnmeach.activity;

import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

import net.dalrira.User;

class NewPersonInfo$44 implements View.OnClickListener {
	final NewPersonInfo activity;

	NewPersonInfo$44(NewPersonInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must hold a User. App.currentUser and its relation must be non-null here.
		User user = (User) v.getTag();
		// Without either right for the current user, open the web page instead of the contact dialog
		if (!App.currentUser.getRelation().canContact() && !App.currentUser.getRelation().canContactDirectly()) {
			WebViewManager.getInstance().openWebUrl(activity, activity.mWebUrl);
		} else {
			activity.initContactDialog(user);
		}
	}
}
