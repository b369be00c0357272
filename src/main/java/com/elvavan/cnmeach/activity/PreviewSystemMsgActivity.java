package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.HotRankActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.dalrira.Events;
import net.dalrira.Message;
import net.dalrira.User;

/**
 * One system notice, opened from the notice list with the notice as "msg": its sender, its time
 * and its text, whose links run through InnerGotoManager and gotoHandler (PreviewSystemMsgActivity$4)
 * as they do on the notice list.
 */
public class PreviewSystemMsgActivity extends TitleBarActivity {
	/** Runs the actions of the text's links. */
	Handler gotoHandler = new PreviewSystemMsgActivity$4(this);
	/** The marriage a link of the notice is about. */
	String marryId;
	private Message message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.preview_system_msg);
		setTitleText(R.string.notice_title);
		message = (Message) getIntent().getSerializableExtra("msg");
		refreshMessageList();
	}

	/** Shows the notice again; a deleted one closes the screen. */
	void refreshMessageList() {
		if (message == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.preview_msg_sender)).setText(message.getNickName());
		if (message.getDate() != null) {
			((TextView) findViewById(R.id.preview_msg_time)).setText(
					ALTimeUtils.formatTimeAgo(message.getDate().getTime()));
		}
		TextView body = (TextView) findViewById(R.id.preview_msg_body);
		SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(String.valueOf(message.getBody())));
		for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			text.removeSpan(span);
			text.setSpan(new PreviewSystemMsgActivity$URLSpanNoUnderline(this, span.getURL()), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		body.setText(text);
		body.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** The plaza takes the link's request when it shows again; this screen closes to it. */
	void handleNoticeIntent(Intent intent) {
		App.pendingPlazaIntent = intent;
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_PLAZA));
		finish();
	}

	static void openHotRank(PreviewSystemMsgActivity activity, int type) {
		activity.startActivity(new Intent(activity, HotRankActivity.class).putExtra("type", type));
	}

	/** Shares an invitation's text and picture to another app. */
	static void shareInvitation(PreviewSystemMsgActivity activity, String text, String imgUrl, String to) {
		ShareContentParam param = new ShareContentParam();
		param.type = 10;
		param.content = text;
		param.target = to;
		activity.showShareMenu(WeiboShareUtil.getShareMenuItems(activity), param, false, false, "50203", imgUrl);
	}

	/** Goes to the discover page's tab. */
	static void openDiscoverTab(PreviewSystemMsgActivity activity, int tab) {
		ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GOTO_FAXIAN_FRAGMENT);
		event.setTabIndex(tab);
		EventBus.getDefault().post(event);
		activity.finish();
	}

	/** Asks for the sworn brotherhood a link names. */
	static void requestSworn(PreviewSystemMsgActivity activity, String intimateId) {
		activity.sendBroadcast(new Intent(Events.ACTION_REQUEST_SWORN).putExtra("swornId", intimateId));
	}

	static void sendMarryUpdate(PreviewSystemMsgActivity activity, String marryId) {
		new PreviewSystemMsgActivity$7(activity, marryId).execute("");
	}

	static void sendMarryInviteUsers(PreviewSystemMsgActivity activity, ArrayList users, String marryId) {
		new PreviewSystemMsgActivity$6(activity, users, marryId).execute("");
	}

	/** The notice the link deleted: the shown one closes the screen at the next refresh. */
	static void forgetDeletedMessage(PreviewSystemMsgActivity activity, Message deleted) {
		if (activity.message != null && activity.message.getId() != null
				&& activity.message.getId().equals(deleted.getMsgId())) {
			activity.message = null;
		}
	}

	/** Answers a marriage's request with yesOrNo. */
	static void replyMarry(PreviewSystemMsgActivity activity, String marryId, String yesOrNo) {
		activity.sendBroadcast(new Intent(Events.ACTION_REPLY_MARRY).putExtra("marryId", marryId)
				.putExtra("yesOrNo", yesOrNo));
	}

	/** Opens the profile of the user a link names. */
	static void openUserProfile(PreviewSystemMsgActivity activity, User user) {
		activity.startIntentAnim(new Intent(activity, NewFriendInfo.class).putExtra("user", user));
	}
}
