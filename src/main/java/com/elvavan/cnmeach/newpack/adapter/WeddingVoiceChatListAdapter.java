/*
 * Binds a list of wedding chat messages to recycled list rows, each showing a nickname, an HTML
 * message with smiley images and clickable links, an optional role badge, a time and a voice
 * playback control. getView takes the row's ViewHolder from the view tag and first resets the wave
 * animation, texts and badge, so nothing from the row's previous message carries over. It then
 * fills the row from the item. Message HTML is repaired by fixHtmlEntities, parsed with
 * imageGetter, and has its links swapped by setHtmlText for MyURLSpan or SystemURLSpan, whose
 * clicks reach showUserDialog. The playing and paused states show the static
 * WeddingHallActivity.currentTime instead of the message time.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.WeddingHallActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.SmileLayoutInitUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.StringUtils;

import java.util.ArrayList;

import net.dalrira.User;
import net.dalrira.WeddingChatMsgInfo;

public class WeddingVoiceChatListAdapter extends ViewAdapter {

	private Context context;
	private final String tag = "WeddingVoiceChatListAdapter";

	/**
	 * Untyped list whose elements getView casts to WeddingChatMsgInfo. release() clears it and
	 * sets it to null, so the adapter must not be asked for counts or rows after release.
	 */
	private ArrayList items;

	/**
	 * One listener shared by every row's content layout; getView tags that layout with the row's
	 * message, so the clicked view carries its message.
	 */
	View.OnClickListener itemClickListener;

	private Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			if (StringUtil.isEmpty(source) || source.contains("http://")) {
			    return null;
			}

			int resId = 0;
			Drawable drawable = null;
			// An all-digit source indexes numberedSmileyIds. Digits too large for an int, or out of
			// range, return null.
			if (source.matches("\\d*")) {
				int number;
				try {
					number = Integer.parseInt(source);
				} catch (NumberFormatException e) {
					return null;
				}
				if (number < 0 || number >= SmileLayoutInitUtil.numberedSmileyIds.length) {
					return null;
				}
				resId = SmileLayoutInitUtil.numberedSmileyIds[number];
			} else {
				// Other names are wrapped in braces and looked up in smileCodes. The index must
				// also fit smileyIds.
				int idx = StringUtils.indexOf(SmileLayoutInitUtil.smileCodes, "{" + source
						+ "}");
				if (idx < 0 || idx >= SmileLayoutInitUtil.smileyIds.length) {
					return null;
				}
				resId = SmileLayoutInitUtil.smileyIds[idx];
			}

			// A zero entry in either table means no image, so null is returned.
			if (resId != 0) {
				drawable = App.appContext.getResources().getDrawable(resId);

				if (drawable != null) {

					// Bounds are half the intrinsic size, e.g. a 64x64 smiley is drawn at 32x32.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
							drawable.getIntrinsicHeight() / 2);
				}

				return drawable;
			} else {
				return null;
			}

		}
	};
	/**
	 * Keeps the latest dialog so the item listener built in showUserDialog can dismiss it; each
	 * link click replaces it.
	 */
	AlertDialogCreator dialogCreator;

	public WeddingVoiceChatListAdapter(Context context, ArrayList items,
			View.OnClickListener itemClickListener) {
		this.context = context;
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		ALlog.info("数量是:" + items.size());
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.wedding_voice_chat_item, null);
			// The holder's constructor inflates a separate copy of the layout, but the lines below
			// point its fields at the views inside convertView.
			holder = new ViewHolder(App.appContext);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.wedding_chat_name);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.wedding_chat_msg);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.wedding_wave_layout);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.wedding_wave_time);
			holder.playButton = (ImageButton) convertView
					.findViewById(R.id.wedding_wave_play_icon);
			holder.waveView = (ImageView) convertView
					.findViewById(R.id.wedding_wave_icon);
			holder.roleIcon = (ImageView) convertView
					.findViewById(R.id.wedding_chat_role_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset step: the animation is stopped and the wave hidden here so a recycled row does not
		// keep animating; only state 1 below restarts it.
		holder.waveView.setBackgroundResource(R.drawable.voice_anim_wave);
		holder.waveView.setVisibility(View.GONE);
		// The cast assumes voice_anim_wave is an animation-list drawable.
		holder.playingAnimation = (AnimationDrawable) holder.waveView
				.getBackground();
		holder.playingAnimation.stop();
		holder.playButton.setVisibility(View.VISIBLE);

		holder.nameView.setText("");
		holder.messageView.setText("");
		holder.roleIcon.setVisibility(View.GONE);

		WeddingChatMsgInfo info = (WeddingChatMsgInfo) items.get(position);
		String msg = info.getMessage();

		if (!TextUtils.isEmpty(msg)) {
			// "normal_color" matches neither hex value in getColorResource, so system messages and
			// messages without a color get R.color.normal_color.
			String color = "normal_color";

			// the double-quoted form is tried when there is no well-formed single-quoted color attribute
			if (!info.isSystem() && (msg.indexOf("color='") != -1 || msg.indexOf("color=\"") != -1)) {
				// 7 is the length of "color='", so for <font color='#ae00ff'>hi</font> start and
				// end bracket "#ae00ff". When the attribute is absent, start is 6, which the check
				// below excludes.
				int start = msg.indexOf("color='") + 7;
				int end = msg.indexOf("'>");
				if (msg.indexOf("color='") != -1 && start < end) {
					color = msg.substring(start, end);
				} else {
					// Same offset of 7 for the double-quoted form, ending at the first "\">".
					int quotedStart = msg.indexOf("color=\"") + 7;
					int quotedEnd = msg.indexOf("\">");
					if (quotedStart < quotedEnd) {
						color = msg.substring(quotedStart, quotedEnd);
					}
				}
			}

			holder.messageView.setTextColor(context.getResources().getColor(
					getColorResource(color)));
			holder.messageView.setText("");

			// Adds the missing semicolon after a bare "&lt" or "&gt" before the message is parsed
			// as HTML.
			msg = fixHtmlEntities(msg);

			setHtmlText(holder.messageView, msg, info.isSystem());
		}

		// Only these four role strings show a badge; any other role keeps it hidden from the reset
		// above.
		if ("bridegroom".equals(info.getRole()) || "bride".equals(info.getRole())
				|| "grooms".equals(info.getRole()) || "bridmaid".equals(info.getRole())) {
			int resid = -1;
			if ("bridegroom".equals(info.getRole())) {
				resid = R.drawable.wedding_icon_1;
			} else if ("bride".equals(info.getRole())) {
				resid = R.drawable.wedding_icon_2;
			} else if ("grooms".equals(info.getRole())) {
				resid = R.drawable.wedding_icon_3;
			} else if ("bridmaid".equals(info.getRole())) {
				resid = R.drawable.wedding_icon_4;
			}

			holder.roleIcon.setBackgroundResource(resid);
			holder.roleIcon.setVisibility(View.VISIBLE);
		}

		holder.nameView.setText("");
		holder.nameView.setText(info.getNickName());
		holder.timeView.setText("");
		// A time that fails to parse falls back to 0 before formatting.
		holder.timeView.setText(ALTimeUtils.formatHourMinute(NumericUtils.parseNumber(info.getTime(), 0)));
		ALlog.info("时间 " + ALTimeUtils.formatHourMinute(NumericUtils.parseNumber(info.getTime(), 0)));
		holder.contentLayout.setTag(info);
		holder.contentLayout.setOnClickListener(itemClickListener);

		holder.playButton.setVisibility(View.VISIBLE);
		holder.playButton.setBackgroundResource(R.drawable.video_play_btn);

		// State 1 shows the animated wave and hides the play button; 2 shows the stop image and 3
		// the pressed play image, both with currentTime when set. Any other state keeps the play
		// image and the message time.
		switch (info.getState()) {
		case 1:
			holder.waveView.setVisibility(View.VISIBLE);
			// Re-reads the background set in the reset step so the animation object matches this
			// row.
			holder.playingAnimation = (AnimationDrawable) holder.waveView
					.getBackground();
			holder.playingAnimation.start();

			holder.playButton.setVisibility(View.GONE);
			break;
		case 2:
			holder.playButton.setBackgroundResource(R.drawable.video_stop_btn);
			ALlog.info("正在播放 " + WeddingHallActivity.currentTime);
			if (!TextUtils.isEmpty(WeddingHallActivity.currentTime)) {
				holder.timeView.setText(WeddingHallActivity.currentTime);
			}
			break;
		case 3:
			holder.playButton.setBackgroundResource(R.drawable.video_play_press);
			if (!TextUtils.isEmpty(WeddingHallActivity.currentTime)) {
				holder.timeView.setText(WeddingHallActivity.currentTime);
			}
			break;
		}

		return convertView;
	}

	@Override
	public void release() {
		super.release();
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * Parses the HTML and then rebuilds it: the text is copied with every span cleared, each link
	 * range gets a MyURLSpan or, for system messages, a SystemURLSpan, and image spans are
	 * restored. Any other span, such as font colors, is dropped, so the text color set in getView
	 * applies to the whole message.
	 */
	private void setHtmlText(TextView textView, String msg, boolean isSystem) {
		textView.setText(Html.fromHtml(msg, imageGetter, null));
		// LinkMovementMethod is what routes taps to the clickable spans set below.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = textView.getText();
		// If the parsed text is not Spannable, the links stay as parsed and no maximum width is
		// applied.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
			ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();

			for (URLSpan urlSpan : urlSpans) {
				if (!isSystem) {
					MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
							sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					SystemURLSpan systemURLSpan = new SystemURLSpan(
							urlSpan.getURL());
					style.setSpan(systemURLSpan, sp.getSpanStart(urlSpan),
							sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}
			for (ImageSpan imageSpan : imageSpans) {
				style.setSpan(imageSpan, sp.getSpanStart(imageSpan),
						sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			int maxWidth = context.getResources().getDimensionPixelSize(
					R.dimen.wedding_im_chat_content);
			textView.setMaxWidth(maxWidth);
			textView.setText(style);
		}
	}

	/**
	 * Compares case-insensitively, e.g. "#AE00FF" gives room_host_color; null, empty or any other
	 * value gives normal_color.
	 */
	private int getColorResource(String color) {
		int resid = R.color.normal_color;

		if (!StringUtil.isEmpty(color)) {
			if (color.equalsIgnoreCase("#7d80f1")) {
				resid = R.color.room_admins_color;
			} else if (color.equalsIgnoreCase("#ae00ff")) {
				resid = R.color.room_host_color;
			}

		}

		return resid;
	}

	/**
	 * Per-row view references kept in convertView's tag. It extends LinearLayout, so it needs a
	 * Context, and its constructor wires the content layout of its own inflated copy to
	 * itemClickListener.
	 */
	private class ViewHolder extends LinearLayout {

		AnimationDrawable playingAnimation;
		TextView nameView;
		TextView messageView;
		ImageView waveView;
		LinearLayout contentLayout;
		TextView timeView;
		ImageButton playButton;
		private boolean isSelected = false;
		ImageView roleIcon;

		public ViewHolder(Context context) {
			super(context);

			View convertView = App.layoutInflater.inflate(R.layout.wedding_voice_chat_item,
					null);
			nameView = (TextView) convertView
					.findViewById(R.id.wedding_chat_name);
			messageView = (TextView) convertView
					.findViewById(R.id.wedding_chat_msg);
			contentLayout = (LinearLayout) convertView
					.findViewById(R.id.wedding_wave_layout);
			timeView = (TextView) convertView
					.findViewById(R.id.wedding_wave_time);
			playButton = (ImageButton) convertView
					.findViewById(R.id.wedding_wave_play_icon);
			waveView = (ImageView) convertView
					.findViewById(R.id.wedding_wave_icon);

			contentLayout.setOnClickListener(itemClickListener);
		}

	}

	private class MyURLSpan extends ClickableSpan {
		private String url;

		MyURLSpan(String url) {
			super();
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!StringUtil.isEmpty(url)) {
				BaseActivity activity = ActivityManager.getInstance()
						.getCurrentActivity();
				if (url.startsWith("app://") && url.contains("app://vcard")) {
					// If there is no "=", indexOf gives -1 and the substring below takes the whole
					// URL.
					int start = url.indexOf("=");
					if (start < url.length()) {
						String jid = url.substring(start + 1);

						User user = new User();
						user.setJid(jid + "@mk");
						if (user != null
								&& !user.getJid().equals(App.currentUser.getJid())) {
							showUserDialog(activity, user);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a list dialog from the friend_detail_item array. Item 0 opens the profile; a tap on
	 * any item dismisses the dialog.
	 */
	private void showUserDialog(final BaseActivity activity, final User user) {
		dialogCreator = AlertDialogCreator
				.createListItemDialog(activity,
						false,
						context.getResources().getStringArray(
								R.array.friend_detail_item));
		dialogCreator.setItemClickListener(new AlItemOnClickListener() {

			@Override
			public void onItemClick(int index) {
				switch (index) {
				case 0:
					openUserProfile(user, activity);
					break;
				}
				dialogCreator.dismiss();
			}
		});
		dialogCreator.show();
	}

	/**
	 * Passes the user as the "user" extra to NewFriendInfo and starts it through the activity's
	 * startIntentAnim.
	 */
	private void openUserProfile(User user, BaseActivity activity) {
		if (user != null) {
			Intent intent = new Intent(activity, NewFriendInfo.class);
			intent.putExtra("user", user);
			activity.startIntentAnim(intent);
		}
	}

	private class SystemURLSpan extends ClickableSpan {
		private String url;

		SystemURLSpan(String url) {
			super();
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			if (!StringUtil.isEmpty(url)) {
				BaseActivity activity = ActivityManager.getInstance()
						.getCurrentActivity();
				if (url.startsWith("app://") && url.contains("app://vcard")) {
					int start = url.indexOf("=");
					int end = url.indexOf("&");
					if (end == -1) {
						end = url.length();
					}
					if (start < url.length()) {
						String jid = url.substring(start + 1, end);

						User user = new User();
						user.setJid(jid + "@mk");
						if (user != null && !user.getJid().equals(App.currentUser.getJid())) {
							showUserDialog(activity, user);
						}
					}
				}
			}
		}
	}

	/**
	 * The lookahead "(?!;)" leaves entities that are already complete alone, e.g. "a &lt b &lt; c"
	 * becomes "a &lt; b &lt; c". The contains checks only skip the regex when nothing can match.
	 */
	private String fixHtmlEntities(String msg) {
		String result = msg;
		if (msg.contains("&lt")) {
			result = result.replaceAll("&lt(?!;)", "&lt;");
		}
		if (msg.contains("&gt")) {
			result = result.replaceAll("&gt(?!;)", "&gt;");
		}
		return result;
	}
}
