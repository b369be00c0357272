/*
 * Serves as the list adapter for the history tab, built over the activity's historyList object
 * itself. The activity refreshes rows by changing that list and calling notifyDataSetChanged. Each
 * bind sets rank, gift points, flower count and duration, and wires the flower and send clicks to
 * the row's item. It also sets the play controls from the item's play state and the activity's
 * historyTime. release empties the shared list and recycles the bitmaps decoded in onResume.
 */
package com.elvavan.cnmeach.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.util.BitmapUtil;

import java.util.ArrayList;

import net.dalrira.KgePersonalForSongInfo;

class KgeHomeActivity$HistoryAdapter extends ViewAdapter {

	final KgeHomeActivity activity;
	/**
	 * This is the same list object as activity.historyList, so clearing it here also empties the
	 * activity's list.
	 */
	private ArrayList items;
	private Bitmap playIcon;
	private Bitmap pauseIcon;
	private Bitmap stopIcon;

	public KgeHomeActivity$HistoryAdapter(KgeHomeActivity activity, ArrayList items) {

		this.activity = activity;
		this.items = items;
		// The bitmaps are decoded at construction. release recycles them through onPause.
		onResume();
	}

	@Override
	public int getCount() {
		// Must not be called after release, which sets items to null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public void release() {
		if (items != null) {
			items.clear();
			items = null;
		}
		onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playIcon = BitmapUtil.decodeAppRawResource(R.drawable.kge_playing_icon);
		pauseIcon = BitmapUtil.decodeAppRawResource(R.drawable.kge_pause_icon);
		stopIcon = BitmapUtil.decodeAppRawResource(R.drawable.kge_stop_icon);
	}

	@Override
	protected void onPause() {
		RecycleBitmapUtils.recycle(playIcon);
		RecycleBitmapUtils.recycle(pauseIcon);
		RecycleBitmapUtils.recycle(stopIcon);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KgeHomeActivity$ViewHolder vh;
		// A new row inflates kge_song_item and caches its views in a ViewHolder kept as the tag. A
		// recycled row reuses that tag, so every field below is reset on each bind.
		if (convertView == null) {
			convertView = App.layoutInflater.inflate(R.layout.kge_song_item,
					null);
			vh = new KgeHomeActivity$ViewHolder(activity);
			vh.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.sing_layout);
			vh.timeView = (TextView) convertView
					.findViewById(R.id.sing_time);
			vh.coverView = (ImageView) convertView
					.findViewById(R.id.kge_history_cover);
			vh.primaryCountView = (TextView) convertView
					.findViewById(R.id.num);
			vh.badgeView = (ImageView) convertView
					.findViewById(R.id.ximg);
			vh.secondaryCountView = (TextView) convertView
					.findViewById(R.id.sing_point);
			vh.playingAnimView = (ImageView) convertView
					.findViewById(R.id.button);
			vh.rankView = (TextView) convertView.findViewById(R.id.rank);
			vh.flowerLayout = (RelativeLayout) convertView
					.findViewById(R.id.sing_point_layout);
			vh.sendLayout = (RelativeLayout) convertView
					.findViewById(R.id.btn_send);
			vh.playButton = (ImageButton) convertView.findViewById(R.id.start);
			convertView.setTag(vh);
		}else{
			vh = (KgeHomeActivity$ViewHolder) convertView.getTag();
		}
		final KgePersonalForSongInfo item = (KgePersonalForSongInfo) items.get(position);
		vh.rankView.setText("");
		// The rank is one-based, so position 0 shows "1".
		vh.rankView.setText(position + 1+"");
		
		vh.primaryCountView.setText("");
		vh.primaryCountView.setText(item.getGiftPoints()+"");

		// The area is re-enabled first, because a recycled row may still be disabled from an
		// earlier bind. It is then disabled when the current user is the history's owner.
		vh.flowerLayout.setEnabled(true);
		// The flower area is disabled when the history's owner, whom its flowers go to, is the
		// current user.
		if (App.currentUser.getJid().equals(
				activity.historyInfo.getJid())){
			vh.flowerLayout.setEnabled(false);
		}
		// New listeners are created on every bind, so each one captures this row's item rather
		// than a recycled row's.
		vh.flowerLayout.setOnClickListener(new KgeHomeActivity$HistoryAdapter$1(this, item));

		vh.secondaryCountView.setText("");
		vh.secondaryCountView.setText(item.getFlowerCount()+"");
		vh.sendLayout.setOnClickListener(new KgeHomeActivity$HistoryAdapter$2(this, item));
		
		vh.timeView.setText("");
		// The duration is parsed as a long with default 0, so a missing or non-numeric value is
		// formatted as 0.
		vh.timeView.setText(ALTimeUtils.formatVoiceDuration(NumericUtils.parseLongOrDefault(item.getDuration(),0)));
		vh.itemLayout.setTag(item);
		// The whole row acts as the play toggle, and historyPlayClick reads the item back from
		// this tag.
		vh.itemLayout.setOnClickListener(activity.historyPlayClick);
		App.applyItemStyle(vh.itemLayout, item.style);
		// These are the defaults for a row that is not playing, set on every bind. The switch
		// below overrides them by play state.
		vh.playButton.setVisibility(View.VISIBLE);
		vh.playButton.setBackgroundResource(R.drawable.kge_play_button_bg);
		// Resetting the background and stopping the animation clears any animation a recycled row
		// still runs.
		vh.playingAnimView.setBackgroundResource(R.anim.anim_kge_voice);
		vh.playingAnimView.setVisibility(View.GONE);
		vh.playingAnimation = (AnimationDrawable) vh.playingAnimView
				.getBackground();
		vh.playingAnimation.stop();
		// State 1, set on download start, shows the running animation in place of the play button.
		// States 2 and 3 change the button background and show historyTime when it is non-empty.
		// State 0 and unknown values keep the defaults.
		switch (item.getPlayState()) {
		case 1: {
			vh.playingAnimView.setVisibility(View.VISIBLE);
			vh.playingAnimation = (AnimationDrawable) vh.playingAnimView
					.getBackground();
			vh.playingAnimation.start();
			vh.playButton.setVisibility(View.GONE);
		}
			break;
		case 2:
			vh.playButton.setBackgroundResource(R.drawable.kge_pause_button_bg);
			if (!TextUtils.isEmpty(activity.historyTime)) {
				vh.timeView.setText(activity.historyTime);
			}
			break;
		case 3:
			vh.playButton.setBackgroundResource(R.drawable.plaza_magic_button_play);
			if (!TextUtils.isEmpty(activity.historyTime)) {
				vh.timeView.setText(activity.historyTime);
			}
			break;
		default:
			break;
		}
		
		
		return convertView;
	}

}
