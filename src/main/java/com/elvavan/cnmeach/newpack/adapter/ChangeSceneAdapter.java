/*
 * Shows one page of dating scenes as cells. The constructor copies one page-sized slice of the
 * full scene list, and getView fills a recycled cell from each DatingScene in that slice. A scene
 * with a local scene draws a bundled icon and title; any other scene loads its image by URL. Child
 * views are kept in a ViewHolder stored as the cell's tag, so findViewById runs only when a cell
 * is first inflated.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.DatingScene;

public class ChangeSceneAdapter extends ViewAdapter {

	private Context context;
	private ArrayList scenes;
	public int pageSize = 6;

	private PackageManager packageManager;

	private boolean isSmallScreen = false;

	public ChangeSceneAdapter(Context context, ArrayList items, int page,
			int pageSize) {
		this.context = context;
		packageManager = this.context.getPackageManager();
		this.pageSize = pageSize;

		scenes = new ArrayList();

		// Page slice: page 2 with pageSize 6 gives init 12 and end 18, so items 12 to 17 are
		// copied. With only 14 items the loop stops after item 13, and a page wholly past the end
		// leaves the adapter empty.
		int init = pageSize * page;
		int end = init + this.pageSize;

		for (int i = init; i < items.size() && i < end; i++) {
			scenes.add(items.get(i));
		}
		if (App.screenWidth < 480) {
			isSmallScreen = true;
		}
	}

	@Override
	public int getCount() {
		return scenes.size();
	}

	@Override
	public Object getItem(int i) {
		return scenes.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		DatingScene tempItem = (DatingScene) getItem(i);
		ViewHolder holder;
		// The holder and the fixed 83x44 dp centred image size are set only for a newly inflated
		// cell. Item-specific state must be set below, because a recycled cell still shows the
		// previous item.
		if (view == null) {
			v = App.layoutInflater.inflate(R.layout.activity_slidmenu_scence_item, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkedCacheableImageView) v
					.findViewById(R.id.change_scene_icon);
			holder.titleView = (TextView) v
					.findViewById(R.id.change_scene_title);
			holder.checkIcon = (ImageView) v
					.findViewById(R.id.change_scene_checked_icon);
			holder.badgeIcon = (ImageView) v
					.findViewById(R.id.change_scene_badge_icon);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					App.dipToPx(context, 83), App.dipToPx(context, 44),
					Gravity.CENTER);
			holder.imageView.setLayoutParams(params);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (tempItem.getLocalScene() == null) {
			String imageUrl = App.getImageUrl(tempItem.getImageUrl());

			String opImageUrl = App.getImageUrl(tempItem.getOpUrl());

			int scene_type = tempItem.getSceneType();

			holder.imageView.loadWithRetryFlag(imageUrl, false, 0.0f,
					getTitle(), false, true);
			holder.titleView.setText(tempItem.getTitle());

			// Only scene type 0 shows the badge. Both badge and check visibility are set on every
			// call so a recycled cell does not keep stale icons.
			if (scene_type == 0) {
				holder.badgeIcon.setVisibility(View.VISIBLE);
			} else {
				holder.badgeIcon.setVisibility(View.INVISIBLE);
			}
			if (tempItem.isChecked()) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			// A local scene uses its icon resource as the image background and never shows the
			// badge. Its check icon follows the local scene's own checked flag, not the outer
			// item's.
			holder.imageView.setBackgroundResource(tempItem.getLocalScene().getIconResId());
			holder.titleView.setText(tempItem.getLocalScene().getTitle());

			holder.imageView.setBackgroundResource(tempItem.getLocalScene().getIconResId());
			holder.badgeIcon.setVisibility(View.INVISIBLE);

			if (tempItem.getLocalScene().isChecked()) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}
		}
		return v;
	}

	class ViewHolder {
		NetworkedCacheableImageView imageView;
		ImageView checkIcon;
		ImageView badgeIcon;
		TextView titleView;
	}
}
