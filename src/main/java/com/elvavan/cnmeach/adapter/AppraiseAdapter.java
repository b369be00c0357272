/*
 * Shows UserPraise entries as AppraiseItem rows, reusing the given view when there is one. Each
 * bind sets the nickname with a reset colour and then the user's name style, shows a placeholder
 * avatar and loads the avatar URL when present. Tapping the avatar sends the user id to the
 * handler, and the time text comes from formatTime. Both branches of showActions bind the same
 * way; the flag only changes how a new AppraiseItem is built.
 */
package com.elvavan.cnmeach.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.AppraiseItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.dalrira.UserPraise;

public class AppraiseAdapter extends ViewAdapter {

	private ArrayList praiseList = new ArrayList();
	private Activity activity = null;
	private boolean showActions = true;
	/**
	 * This default Handler is replaced by the constructor argument.
	 */
	Handler handler = new Handler();
	

	public AppraiseAdapter(ArrayList praiseList,
			Activity activity,boolean showActions,Handler handler) {
		super();
		this.praiseList = praiseList;
		this.activity = activity;
		this.showActions = showActions;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return praiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return praiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		AppraiseItem item = null;
		if (view == null) {
			// A recycled view is cast straight to AppraiseItem, so every view handed back must
			// have come from this adapter.
			item = new AppraiseItem(activity, showActions);
		} else {
			item = (AppraiseItem) view;
		}
		final UserPraise praise = (UserPraise) praiseList.get(position);
		item.nameView.setText(praise.getNickname());
		// The base color is reset before applyNameColor. Without it, a recycled row could keep the
		// previous user's style.
		item.nameView.setTextColor(Color.parseColor("#" + "4c4946"));
		DataUtils.applyNameColor(praise.getNameStyle(), item.nameView);
		if (showActions) {

			// The placeholder is set first, so a recycled row does not show the old avatar while
			// loading or when the URL is empty.
			item.avatarView.setImageResource(R.drawable.spot_hd);
			String headUrl = praise.getAvatarUrl();
			if (!StringUtil.isEmpty(headUrl)) {
				item.avatarView.load(headUrl, false, 10.0f,getTitle());
			}
			item.avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The message keeps the default what of 0 and puts the user id in obj, which
					// the receiving handler has to read.
					Message msg = new Message();
					msg.obj = praise.getUserId();
					handler.sendMessage(msg);
				}

			});

			item.timeView.setText(formatTime(praise.getDate()));

		} else {
			item.avatarView.setImageResource(R.drawable.spot_hd);
			String headUrl = praise.getAvatarUrl();
			if (!StringUtil.isEmpty(headUrl)) {
				item.avatarView.load(headUrl, false, 10.0f,getTitle());
			}
			item.avatarView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.obj = praise.getUserId();
					handler.sendMessage(msg);
				}

			});
			item.timeView.setText(formatTime(praise.getDate()));
		}
		return item;
	}

	/**
	 * Formats and re-parses now and the target with "yyyy/MM/dd", dropping the time of day, then
	 * divides the gap by 86,400,000 ms to get whole days. A 0, 1 or 2 day gap gives a label plus
	 * "HH:mm:ss". Example: a praise at 23:30 yesterday, seen at 09:00 today, gives diff 1, so the
	 * result is the yesterday label plus "23:30:00". Any other gap, including a future date, gives
	 * the full "yyyy/MM/dd HH:mm:ss". A ParseException leaves the result as "".
	 */
	private String formatTime(Date time) {
		String today, yes, beforeyes;
		today = activity.getString(R.string.menu_listen_validation );
		yes = activity.getString(R.string.menu_listen_yesterday );
		beforeyes = activity.getString(R.string.menu_listen_beforeyesterday );
		String timeStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");

		String curTime = dateFormat.format(new Date(System.currentTimeMillis()));
		String tarTime = dateFormat.format(time);

		try {
		Date currentDay = dateFormat.parse(curTime);

			Date targetDay = dateFormat.parse(tarTime);

			long diff = (currentDay.getTime() - targetDay.getTime()) / (1000 * 60 * 60 * 24);
			if (diff == 0) {// 今天
				timeStr = timeFormat.format(time);
				timeStr = today + timeStr;
			} else if (diff == 1) {// 昨天
				timeStr = timeFormat.format(time);
				timeStr = yes + timeStr;
			} else if (diff == 2) {// 前天
				timeStr = timeFormat.format(time);
				timeStr = beforeyes + timeStr;
			} else {
				timeStr = dateTimeFormat.format(time);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeStr;
	}

}
