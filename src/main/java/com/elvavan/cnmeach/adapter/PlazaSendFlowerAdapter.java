/*
 * Backs a list of FlowerInfo choices for sending flowers to the author of a plaza Tweet, with one
 * send_flower_item row per entry. getView labels each row as free, primary-price or
 * secondary-price, builds a PlazaSendFlowerInfo from the flower and the tweet, tags the send
 * button with it and attaches a PlazaSendFlowerAdapter$1 listener. That listener either broadcasts
 * through broadcastSend or calls showConfirmDialog, whose button broadcasts through
 * PlazaSendFlowerAdapter$2. The org id is read from PlazaFragment.currentOrgId each time a row is
 * bound.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FlowerInfo;
import net.dalrira.PlazaSendFlowerInfo;

public class PlazaSendFlowerAdapter extends BaseAdapter{

	/**
	 * Milliseconds of the last throttled free send, read and written by PlazaSendFlowerAdapter$1.
	 * Its start value of 0 lets the first tap through, and a tap 1500 ms after a send is dropped.
	 */
	long lastClickTime = 0;
	Context context;
	private ArrayList<FlowerInfo> flowers;
	private Tweet tweet;
	private ProgressBar progressBar;
	private AlertDialogCreator dialog;

	/**
	 * Holds only the info of the latest bound row; each row keeps its own copy in its send
	 * button's tag.
	 */
	private PlazaSendFlowerInfo sendInfo;

    /**
     * Static, so every instance shares it, and each new adapter replaces the handler set by the
     * one before.
     */
    private static Handler handler;
	public PlazaSendFlowerAdapter(Context context,
			ArrayList<FlowerInfo> flowers, Tweet tweet, Handler handler) {
		this.context = context;
		this.flowers = flowers;
		this.tweet = tweet;
        PlazaSendFlowerAdapter.handler = handler;
		this.progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public int getCount() {
		return flowers.size();
	}

	@Override
	public Object getItem(int position) {
		return flowers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlazaSendFlowerAdapter$ViewHolder holder = null;
		// Recycled rows keep their old text, icon and tag, so every view below is set on every
		// call.
		if (convertView == null) {
			holder = new PlazaSendFlowerAdapter$ViewHolder(this);
			convertView = View
					.inflate(context, R.layout.send_flower_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.sendButton = (TextView) convertView
					.findViewById(R.id.sendFlowerTextView);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (PlazaSendFlowerAdapter$ViewHolder) convertView.getTag();
		}
		FlowerInfo info = flowers.get(position);
		holder.count.setText("X" + info.getFlowerCount());
		int goldAmount = NumericUtils.parseIntOrDefault(info.getFreeCount(), 0);
		// The free label can appear only on the first row, and only when its free count parses
		// above 0.
		if (position == 0 && goldAmount > 0) {
			holder.label.setText(context.getString(R.string.text_label_free_send_flower));
			holder.icon.setBackgroundResource(R.drawable.flower_1);
		} else if (!TextUtils.isEmpty(info.getPrimaryPrice())&& NumericUtils.parseIntOrDefault(info.getPrimaryPrice(), 0)!=0) {
			holder.label.setText(info.getPrimaryPrice());
			holder.icon.setBackgroundResource(R.drawable.flower_1);
		} else if(!TextUtils.isEmpty(info.getSecondaryPrice())&& NumericUtils.parseIntOrDefault(info.getSecondaryPrice(), 0)!=0){
			holder.label.setText(info.getSecondaryPrice());
			holder.icon.setBackgroundResource(R.drawable.category_xuanzhong);
		} else {
			holder.label.setText("");
			holder.icon.setBackgroundResource(0);
		}
		// fillSendInfo replaces the sendInfo field, so it must run before the tag is set, or the
		// button would carry the previous row's info.
		fillSendInfo(info, tweet);
		holder.sendButton.setTag(sendInfo);
		holder.sendButton.setOnClickListener(new PlazaSendFlowerAdapter$1(this));
		return convertView;
	}
	
    /**
     * The target id is the tweet id as a string, and the tweet's username and nick become the
     * target username and nick. The flower count, prices and parsed free count come from the row.
     */
    private void fillSendInfo(FlowerInfo info, Tweet tweet){
    	sendInfo = new PlazaSendFlowerInfo();
		int goldAmount = NumericUtils.parseIntOrDefault(info.getFreeCount(), 0);
		String id = tweet.getTweetId()+"";
		String headImgNew = tweet.getUsername();
		tweet.getGroup();
		String nameNew = tweet.getNick();
		String nickOrg = PlazaFragment.currentOrgId;
		sendInfo.setTargetId(id);
		sendInfo.setTargetUsername(headImgNew);
		sendInfo.setOrgId(nickOrg);
		sendInfo.setFlowerCount(info.getFlowerCount());
		sendInfo.setFreeCount(goldAmount);
		sendInfo.setTargetNick(nameNew);
        sendInfo.setPrimaryPrice(info.getPrimaryPrice());
        sendInfo.setSecondaryPrice(info.getSecondaryPrice());
    }

	/**
	 * Puts the info in a Bundle under "sendInfo" and sends it as extra "data" of an
	 * ACTION_SEND_FLOWER broadcast through the stored context.
	 */
	final void broadcastSend(PlazaSendFlowerInfo sendInfo) {
		Intent broadcast = new Intent(Events.ACTION_SEND_FLOWER);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sendInfo", sendInfo);
		broadcast.putExtra("data", bundle);
		context.sendBroadcast(broadcast);
	}

	/**
	 * Builds a one-button dialog on the current activity. Its message uses the primary price when
	 * that is non-empty and non-zero, else the secondary price, else stays empty. The button runs
	 * PlazaSendFlowerAdapter$2 with the same info.
	 */
	void showConfirmDialog(final PlazaSendFlowerInfo sendInfo,
			Context context) {
		dialog = null;
		dialog = AlertDialogCreator.createOneButtonDialog(
				ActivityManager.getInstance().getCurrentActivity(), false);
		String confirmString = "";
		if(!TextUtils.isEmpty(sendInfo.getPrimaryPrice())&&NumericUtils.parseIntOrDefault(sendInfo.getPrimaryPrice(), 0)!=0){
			confirmString = String.format(
					context.getResources().getString(
							R.string.text_coins_luck_charge_confirm),
							sendInfo.getPrimaryPrice(),sendInfo.getFlowerCount(), sendInfo.getTargetNick());
		}else if(!TextUtils.isEmpty(sendInfo.getSecondaryPrice())&&NumericUtils.parseIntOrDefault(sendInfo.getSecondaryPrice(), 0)!=0){
			confirmString = String.format(
					context.getResources().getString(
							R.string.text_coins_manual_charge_confirm),
							sendInfo.getSecondaryPrice(), sendInfo.getFlowerCount(), sendInfo.getTargetNick());
		}
		dialog.setMessage(confirmString);
		dialog.setSingleButtonText(context.getString(R.string.user_center_cmcc_charge));
		dialog.setSingleClickListener(new PlazaSendFlowerAdapter$2(this, sendInfo));
		dialog.show();
	}
}
