/*
 * Lists FlowerInfo invitations, each row showing its name and "x" plus its amount. Every buy
 * button carries its row's FlowerInfo as a tag and shares one listener. The listener sends the
 * handler a message with what 1 and an Intent holding "invitationid". release clears and drops the
 * list, so the adapter must not be asked for rows after it.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;

public class BuyInvitationAdapter extends ViewAdapter {

	// Tells the handler which invitation was chosen
	private View.OnClickListener buyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in getView says which row was tapped. The Intent only carries the id to
			// the handler and is not started here.
			FlowerInfo info = (FlowerInfo) v.getTag();
			Message msg = new Message();
			msg.what = 1;
			Intent intent = new Intent();
			intent.putExtra("invitationid", info.getId());
			msg.obj = intent;
			handler.sendMessage(msg);
		}

	};
	private ArrayList invitationList;
	Handler handler;

	public BuyInvitationAdapter(ArrayList invitationList, Handler handler) {
		this.invitationList = invitationList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return invitationList.size();
	}

	@Override
	public Object getItem(int position) {
		return invitationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void release() {
		// The list is the caller's own reference, so clear() empties it for the caller as well.
		if (invitationList != null) {
			invitationList.clear();
			invitationList = null;
		}
		super.release();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = App.layoutInflater.inflate(R.layout.buy_invitation_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.buy_invitation_icon);
			holder.buyButton = (TextView) view.findViewById(R.id.buy_invitation_buy);
			holder.nameView = (TextView) view.findViewById(R.id.buy_invitation_name);
			holder.countView = (TextView) view.findViewById(R.id.buy_invitation_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		FlowerInfo info = (FlowerInfo) invitationList.get(position);
		holder.countView.setText("x" + info.getAmount());
		holder.nameView.setText(info.getName());
		if (holder != null) {
			// The tag is set again on every bind, so a recycled button always points at its
			// current row's entry.
			holder.buyButton.setTag(info);
		}
		holder.buyButton.setOnClickListener(buyClickListener);
		return view;
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView countView;
		public TextView buyButton;
	}

}
