package com.elvavan.cnmeach.newpack.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.BindPhoneActivity;
import com.elvavan.cnmeach.activity.MyWallet;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.activity.PersonalInfo;
import com.elvavan.cnmeach.activity.PhotoActivity;
import com.elvavan.cnmeach.activity.RecieveGiftsAcivity;
import com.elvavan.cnmeach.newpack.activity.MedalNewActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.VipCenterActivity;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;

import de.greenrobot.event.EventBus;

import net.dalrira.NewUserTask;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class TaskManager {

	/**
	 * Used to build Intents, and by cast as the Activity to finish or the BaseActivity that starts
	 * screens and shares, so callers must pass a BaseActivity.
	 */
	private Context context;

	public TaskManager(Context context) {
		this.context = context;
	}

	public void dispatchTask(NewUserTask task) {
		if (task == null) {
			return;
		}
		String taskTime = task.getTaskTime();
		if (TextUtils.isEmpty(taskTime))
			return;
		Intent intent = null;
		if (taskTime.startsWith("app://task_bindphone")) {
			intent = new Intent(context, BindPhoneActivity.class);
		} else if (taskTime.startsWith("app://task_editprofile")) {
			intent = new Intent(context, PersonalInfo.class);
		} else if (taskTime.startsWith("app://task_vauth")) {
			intent = new Intent(context, NewVauthActivity.class);
		} else if (taskTime.startsWith("app://task_uploadphoto")) {
			intent = new Intent(context, PhotoActivity.class);
		} else if (taskTime.startsWith("app://task_getvip?level")) {
			intent = new Intent(context, VipCenterActivity.class);
		} else if (taskTime.startsWith("app://task_friendslist")) {
			// Event branches leave intent null, so nothing is started below; the event is posted
			// and the current activity is finished instead. The friends-list case sets int data 1,
			// while the message-list case posts the same event type with no int data.
			ALXmppEvent xe = new ALXmppEvent(
					ALXmppEventType.GOTO_MESSAGE_FRAGMENT);
			xe.setIntData(1);
			EventBus.getDefault().post(xe);
			((Activity) context).finish();
		} else if (taskTime.startsWith("app://task_messagelist")) {
			ALXmppEvent xe = new ALXmppEvent(
					ALXmppEventType.GOTO_MESSAGE_FRAGMENT);
			EventBus.getDefault().post(xe);
			((Activity) context).finish();
		} else if (taskTime.startsWith("app://task_sendbroadcast?top=0")) {
			intent = new Intent(context, PlazaSendActivity.class);
		} else if (taskTime
				.startsWith("app://task_fallinloveatfirstsight")) {
			intent = new Intent(context, NewFastDatingActivity2.class);
		} else if (taskTime.startsWith("app://task_editprofile")) {
			intent = new Intent(context, PersonalInfo.class);
		} else if (taskTime.startsWith("app://task_sendbroadcast?top=1")) {
			intent = new Intent(context, PlazaSendActivity.class);
		} else if (taskTime.startsWith("app://task_lookaround")) {
			ALXmppEvent xe = new ALXmppEvent(
					ALXmppEventType.GOTO_FAXIAN_FRAGMENT);
			EventBus.getDefault().post(xe);
			((Activity) context).finish();
		} else if (taskTime.startsWith("app://task_charge")) {
			intent = new Intent(context, MyWallet.class);
		} else if (taskTime.startsWith("app://task_giftsreceived")) {
			// Both this extra and the medal one come from App.currentUser, so a current user must
			// be set before these tasks run.
			intent = new Intent();
			intent.setClass(context, RecieveGiftsAcivity.class);
			intent.putExtra("jid", App.currentUser.getJid());
		} else if (taskTime.startsWith("app://task_mymedal")) {
			intent = new Intent(context, MedalNewActivity.class);
			intent.putExtra("user", App.currentUser);
		} else if (taskTime.startsWith("app://task_ranklist")) {
			ALXmppEvent xe = new ALXmppEvent(
					ALXmppEventType.GOTO_MEACH_FRAGMENT);
			EventBus.getDefault().post(xe);
			((Activity) context).finish();
		} else if (taskTime.startsWith("app://task_homepage")) {
			intent = new Intent(context, NewPersonInfo.class);
		} else if (taskTime.startsWith("app://task_download?channel")) {
			// Navigation is handled by AndroidUtils.openAppMarket, so intent stays null.
			AndroidUtils.openAppMarket(context);
		} else if (taskTime.startsWith("app://task_share?type=qq")) {
			// All three share prefixes go through shareTask, which reads the task string again to
			// pick the target.
			shareTask(task);
		}else if (taskTime.startsWith("app://task_share?type=wechat")) {
			shareTask(task);
		}else if (taskTime.startsWith("app://task_share?type=sinaweibo")) {
			shareTask(task);
		}
		// Only the activity branches reach here with a non-null intent, and the launch goes
		// through BaseActivity.startIntentAnim.
		if (intent != null)
			((BaseActivity) context).startIntentAnim(intent);
	}

	private void shareTask(NewUserTask task) {
		if (task == null)return;
		String taskTime = task.getTaskTime();
		if (TextUtils.isEmpty(taskTime))return;
		int type;
		if (taskTime.contains("qq")) {
			type = 3;
		} else if (taskTime.contains("sina")){
			type = 2;
		} else if (taskTime.contains("wechat")){
			type = 4;
		} else {
			type = -1;
		}
		ShareContentParam params = new ShareContentParam();
		params.type = 1;
		if (type != -1) 
			((BaseActivity)context).shareTo(type, params, false, false, task.getTaskId(), context.getString(R.string.text_share_content));

	}
}
