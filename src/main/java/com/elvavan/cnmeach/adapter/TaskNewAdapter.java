/*
 * Shows new-user tasks from a list of NewUserTask. Each row gets an icon loaded with the app's
 * default image options, the task name, four reward counters shown only when positive, and one of
 * two buttons chosen by status. Both buttons keep the row's task in their tag and pass it on click
 * to the IGetUserNewTask listener set through setTaskListener; with no listener set, clicks do
 * nothing. The subtitle is always cleared and hidden.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.NewUserTask;

public class TaskNewAdapter extends BaseAdapter {

	/**
	 * Row view cache, created once per inflated row and kept in its tag.
	 */
	class Holder {
		NetworkedCacheableImageView avatar;
		TextView titleText;
		TextView subtitleText;

		TextView rewardGoldText;
		TextView rewardCharmText;
		TextView rewardExpText;
		TextView rewardCoinText;

		AutoBgButton claimButton;
		AutoBgButton goButton;
	}

	/**
	 * Callback that receives the task behind a tapped row button.
	 */
	public interface IGetUserNewTask {
		public void onTaskStart(NewUserTask task);

		public void onTaskClaim(NewUserTask task);
	}

	private Context context = null;
	private ArrayList tasks;

	/**
	 * Read at click time, so a listener set after rows were bound still receives later clicks.
	 */
	IGetUserNewTask taskListener;

	public TaskNewAdapter(Context context, ArrayList tasks) {
		super();
		this.context = context;
		this.tasks = tasks;
	}

	public void setTaskListener(IGetUserNewTask listener) {
		this.taskListener = listener;
	}

	@Override
	public int getCount() {
		return this.tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return this.tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_task_new, null);
			holder = new Holder();
			holder.avatar = (NetworkedCacheableImageView) convertView
					.findViewById(R.id.avatarImage);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textTitle);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.textSubTitle);

			holder.rewardGoldText = (TextView) convertView
					.findViewById(R.id.rewardGold);
			holder.rewardCharmText = (TextView) convertView
					.findViewById(R.id.rewardCharm);
			holder.rewardExpText = (TextView) convertView
					.findViewById(R.id.rewardExp);
			holder.rewardCoinText = (TextView) convertView
					.findViewById(R.id.rewardCoin);

			holder.claimButton = (AutoBgButton) convertView
					.findViewById(R.id.buttonClaim);

			holder.goButton = (AutoBgButton) convertView
					.findViewById(R.id.buttonGo);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		NewUserTask item = (NewUserTask) this.tasks.get(position);

		// Loads on every bind, replacing whatever image the recycled row held.
		holder.avatar.loadWithOptions(item.getIconUrl(), 0.0F, true, App.defaultImageOptions);
		holder.titleText.setText(item.getName());

		holder.subtitleText.setText("");
		holder.subtitleText.setVisibility(View.GONE);

		// Each reward counter (gold here, then charm, exp and coin) is hidden when zero or
		// negative and shown otherwise. The text is written in both cases, so the view never keeps
		// a recycled row's value.
		if (item.getRewardGold() <= 0) {
			holder.rewardGoldText.setVisibility(View.GONE);
			holder.rewardGoldText.setText(item.getRewardGold() + "");
		} else {
			holder.rewardGoldText.setVisibility(View.VISIBLE);
			holder.rewardGoldText.setText(item.getRewardGold() + "");
		}

		if (item.getRewardCharm() <= 0) {
			holder.rewardCharmText.setVisibility(View.GONE);
			holder.rewardCharmText.setText(item.getRewardCharm() + "");
		} else {
			holder.rewardCharmText.setVisibility(View.VISIBLE);
			holder.rewardCharmText.setText(item.getRewardCharm() + "");
		}

		if (item.getRewardExp() <= 0) {
			holder.rewardExpText.setVisibility(View.GONE);
			holder.rewardExpText.setText(item.getRewardExp() + "");
		} else {
			holder.rewardExpText.setVisibility(View.VISIBLE);
			holder.rewardExpText.setText(item.getRewardExp() + "");
		}

		if (item.getRewardCoin() <= 0) {
			holder.rewardCoinText.setVisibility(View.GONE);
			holder.rewardCoinText.setText(item.getRewardCoin() + "");
		} else {
			holder.rewardCoinText.setVisibility(View.VISIBLE);
			holder.rewardCoinText.setText(item.getRewardCoin() + "");
		}

		// Status 1 shows the claim button and hides the go button; any other status does the
		// reverse, so exactly one of the two is visible per row.
		if (item.getStatus() == 1) {
			// can claim
			holder.claimButton.setVisibility(View.VISIBLE);
			holder.goButton.setVisibility(View.GONE);
		} else {
			holder.claimButton.setVisibility(View.GONE);
			holder.goButton.setVisibility(View.VISIBLE);
		}

		// The task is stored in the button's tag and read back in onClick, so the handler uses the
		// task bound now even after the row is recycled.
		holder.claimButton.setTag(item);
		holder.claimButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewUserTask task = (NewUserTask) v.getTag();
				if (taskListener != null) {
					taskListener.onTaskStart(task);
				}
			}
		});

		// The go button uses the same tag pattern but calls the listener's other callback.
		holder.goButton.setTag(item);
		holder.goButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewUserTask task = (NewUserTask) v.getTag();
				if (taskListener != null) {
					taskListener.onTaskClaim(task);
				}
			}
		});

		return convertView;
	}

}
