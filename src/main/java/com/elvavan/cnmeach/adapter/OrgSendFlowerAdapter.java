/*
 * Backs a list of FlowerInfo choices for sending flowers, with one send_flower_item row per entry.
 * getView labels each row as free, primary-price or secondary-price, builds a new
 * PlazaSendFlowerInfo for it through fillSendInfo, tags the send button with it and attaches an
 * OrgSendFlowerAdapter$1 listener. That listener either broadcasts through broadcastSend or calls
 * showConfirmDialog, whose button broadcasts through OrgSendFlowerAdapter$2. lastClickTime and
 * context are package-visible because those listener classes read them, and the listener also
 * writes lastClickTime.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FlowerInfo;
import net.dalrira.PlazaSendFlowerInfo;

public class OrgSendFlowerAdapter extends BaseAdapter{

	/**
	 * Milliseconds of the last throttled free send. OrgSendFlowerAdapter$1 drops taps that come
	 * within 2000 ms of it.
	 */
	long lastClickTime = 0;
	Context context;
	private ArrayList<FlowerInfo> flowers;
	private ProgressBar progressBar;
	private AlertDialogCreator dialog;

	/**
	 * Holds only the info of the most recently bound row; each row keeps its own copy in its send
	 * button's tag.
	 */
	private PlazaSendFlowerInfo sendInfo;
	private String fromName;
	private String fromId;
	private String plazaId;
	private String channel;

	public OrgSendFlowerAdapter(Context context,
			ArrayList<FlowerInfo> flowers, String fromName, String fromId,String plazaId,String channel) {
		this.context = context;
		this.flowers = flowers;
		this.progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		this.fromName = fromName;
		this.fromId = fromId;
		this.plazaId = plazaId;
		this.channel = channel;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrgSendFlowerAdapter$ViewHolder holder = null;
		// Rows are inflated once and then recycled, so every view below is set on every call to
		// replace what a previous row left.
		if (convertView == null) {
			holder = new OrgSendFlowerAdapter$ViewHolder(this);
			convertView = View
					.inflate(context, R.layout.send_flower_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.sendButton = (TextView) convertView
					.findViewById(R.id.sendFlowerTextView);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (OrgSendFlowerAdapter$ViewHolder) convertView.getTag();
		}
		FlowerInfo info = flowers.get(position);
		holder.count.setText("X" + info.getFlowerCount());
		int goldAmount = NumericUtils.parseIntOrDefault(info.getFreeCount(), 0);
		// Only the first row can show the free label, and only when its free count parses above 0.
		// A free count of 3 at position 2 still shows a price.
		if (position == 0 && goldAmount > 0) {
			holder.label.setText(context.getString(R.string.text_label_free_send_flower));
			holder.icon.setBackgroundResource(R.drawable.flower_1);
		} else if (!TextUtils.isEmpty(info.getPrimaryPrice())&&NumericUtils.parseIntOrDefault(info.getPrimaryPrice(), 0)!=0) {
			holder.label.setText(info.getPrimaryPrice());
			holder.icon.setBackgroundResource(R.drawable.flower_1);
		} else if(!TextUtils.isEmpty(info.getSecondaryPrice())&&NumericUtils.parseIntOrDefault(info.getSecondaryPrice(), 0)!=0){
			holder.label.setText(info.getSecondaryPrice());
			holder.icon.setBackgroundResource(R.drawable.category_xuanzhong);
		} else {
			holder.label.setText("");
			holder.icon.setBackgroundResource(0);
		}
		// fillSendInfo replaces the sendInfo field, so it must run before the tag is set, or the
		// button would carry the previous row's info.
		fillSendInfo(info);
		holder.sendButton.setTag(sendInfo);
		holder.sendButton.setOnClickListener(new OrgSendFlowerAdapter$1(this));
		return convertView;
	}
	
    /**
     * Copies the row's flower count, prices and parsed free count into a new PlazaSendFlowerInfo.
     * The constructor's fromId, fromName, plazaId and channel go into the target id, target
     * username, org id and target nick.
     */
    private void fillSendInfo(FlowerInfo info){
    	sendInfo = new PlazaSendFlowerInfo();
		int goldAmount = NumericUtils.parseIntOrDefault(info.getFreeCount(), 0);
		String id = fromId;
		String headImgNew = fromName;
		String orgId = plazaId;
		String nameNew = info.getFlowerCount();
		sendInfo.setTargetId(id);
		sendInfo.setTargetUsername(headImgNew);
		sendInfo.setOrgId(orgId);
		sendInfo.setFlowerCount(nameNew);
		sendInfo.setFreeCount(goldAmount);
		sendInfo.setPrimaryPrice(info.getPrimaryPrice());
		sendInfo.setSecondaryPrice(info.getSecondaryPrice());
		sendInfo.setTargetNick(channel);
    }

	/**
	 * Puts the info in a Bundle under "sendInfo" and sends it as extra "data" of an
	 * ACTION_SEND_FLOWER broadcast through the stored context.
	 */
	void broadcastSend(PlazaSendFlowerInfo sendInfo) {
		Intent broadcast = new Intent(Events.ACTION_SEND_FLOWER);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sendInfo", sendInfo);
		broadcast.putExtra("data", bundle);
		context.sendBroadcast(broadcast);
	}

	/**
	 * Builds a one-button dialog on the current activity. Its message names the primary price when
	 * that is non-empty and non-zero, else the secondary price, else stays empty, together with
	 * the flower count and target nick. The button runs OrgSendFlowerAdapter$2 with the same info.
	 */
	final void showConfirmDialog(PlazaSendFlowerInfo sendInfo,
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
		dialog.setSingleClickListener(new OrgSendFlowerAdapter$2(this, sendInfo));
		dialog.show();
	}
}
