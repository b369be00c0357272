/*
 * Binds Activitys entries to list rows made of a cover image, title, type tag and date range.
 * getView inflates a row once and keeps its views in a ViewHolder stored with setTag, so recycled
 * rows skip findViewById. Before filling a row it hides the time and tag, so a recycled row never
 * keeps the previous entry's labels. The public options field is handed to App.displayImage on
 * every bind.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.dalrira.Activitys;

public class ActivitysAdapter extends ViewAdapter {

	private ArrayList activityList = new ArrayList();
	private LayoutInflater inflater;

	public ActivitysAdapter(Context context, ArrayList activityList) {
		// Keeps the caller's list reference instead of copying it, so a null list makes getCount
		// throw.
		this.activityList = activityList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return activityList.size();
	}

	@Override
	public Object getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Activitys activitys = (Activitys) activityList.get(position);
		ViewHolder holder = null;
		if (null == view) {
			view = inflater.inflate(R.layout.layout_activitys_item, null);
			holder = new ViewHolder();
			holder.image = (NetworkedCacheableImageView) view
					.findViewById(R.id.image_cover);
			holder.titleView = (TextView) view.findViewById(R.id.tv_cover);
			holder.tagView = (TextView) view.findViewById(R.id.tv_type_tag);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		App.displayImage(activitys.getCoverUrl(),
				holder.image, options);
		holder.timeView.setVisibility(View.GONE);
		holder.tagView.setVisibility(View.GONE);
		holder.titleView.setText(activitys.getTitle());

		int type = activitys.getType();

		// Type -1 shows only the cover and title; the time and tag stay hidden as set above.
		if (type == -1) {
			return view;
		}
		
		// -1 means no tag. Type 9 gets a tag text but keeps the default bg_label background. Any
		// other type, for example 5, shows dates but no tag.
		int tagStringId = -1;
		int backgroundResourceId = R.drawable.bg_label;

		switch (type) {
		case 1:
			tagStringId = R.string.activity_tag_new_text;
			backgroundResourceId = R.drawable.activity_tag_new;
			break;
		case 8:
			tagStringId = R.string.activity_tag_hot_text;
			backgroundResourceId = R.drawable.activity_tag_hot;
			break;
		case 9:
			tagStringId = R.string.activity_tag_ongoing_text;
			break;
		default:
			break;
		}

		// Each stored time is parsed as a long, with System.currentTimeMillis() as the default,
		// then formatted as month and day; the two results are joined as "begin-end".
		String beginTime = ALTimeUtils.formatMonthDay(NumericUtils.parseLongOrDefaultLong(activitys
				.getBeginTime(), System.currentTimeMillis()));
		String endTime = ALTimeUtils.formatMonthDay(NumericUtils.parseLongOrDefaultLong(activitys
				.getEndTime(), System.currentTimeMillis()));
		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText(beginTime + "-" + endTime);
		if (tagStringId != -1) {
			holder.tagView.setText(tagStringId);
			holder.tagView.setBackgroundResource(backgroundResourceId);
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}

		return view;
	}

	private class ViewHolder {
		public TextView titleView;
		public TextView tagView;
		public NetworkedCacheableImageView image;
		public TextView timeView;
	}

	public DisplayImageOptions options;

}
