/*
 * Turns messages posted to SelectProposeObjectActivity's handler into dialogs or page changes,
 * keyed on msg.what. Messages 1, 3 and 4 carry a User, which becomes activity.otherUser before any
 * dialog reads it. Message 5 carries an ImageView whose background animation it starts.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.util.StringUtil;

import net.dalrira.User;

class ProposeHandler extends Handler {

	final SelectProposeObjectActivity activity;

	ProposeHandler(SelectProposeObjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.otherUser = (User) msg.obj;
			// Branches on the current user's marry status. Statuses not listed here make the
			// message do nothing.
			switch (App.currentUser.getRelation().getMarryStatus()) {

			case 0:
			case 3:
				// A marry id that is non-empty and not "0" is looked up through searchMarry first.
				// Otherwise the proposal dialog opens at once.
				if (!StringUtil.isEmpty(activity.otherUser.getRelation().getMarryId())
						&& !activity.otherUser.getRelation().getMarryId().equals("0")) {
					activity.searchMarry(activity.otherUser.getRelation().getMarryId());
				} else {
					activity.showProposeDialog();
				}
				break;
			case 1:
			case 2:
			case 4:
			case 6:
				if (App.currentUser.getRelation().getPartnerJid()
						.equals(activity.otherUser.getJid())) {
					activity.startProposeActivity();
				}else{
					activity.showMarryRejectDialog();
				}
				
				break;
			case 5:
				if (App.currentUser.getRelation().getPartnerJid()
						.equals(activity.otherUser.getJid())) {
					Intent intent = new Intent(activity,
							CheckMyMarryHomeActivity.class);
					activity.startIntentAnim(intent);
				} else {
					activity.showMarryInvalidDialog();
				}

				break;

			}
			break;

		case 2:
			activity.showProposeConfirmDialog();
			break;
		case 3:
			activity.otherUser = (User) msg.obj;
			activity.showMadeStoneDialog();
			break;
		case 4:
			activity.otherUser = (User) msg.obj;
			activity.showProtectDialog();
			break;
		case 5:
			AnimationDrawable animation = (AnimationDrawable) ((ImageView) msg.obj)
					.getBackground();
			if (animation != null) {
				animation.start();
			}
			break;
		}
	}
}
