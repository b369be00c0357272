/*
 * Shows marriage props as gallery cells, each with a remote icon, name, price, a background chosen
 * by price type and an optional flag icon. Each bind first resets the text and visibility a
 * recycled cell may carry, then applies the prop's values. release empties and drops the list, so
 * the adapter must not be queried afterwards.
 */
package com.elvavan.cnmeach.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.MarryProps;

public class MarryPropsAdapter extends ViewAdapter {

	private ArrayList props;

	public MarryPropsAdapter(ArrayList props) {
		this.props = props;
	}

	@Override
	public void release() {
		super.release();
		if (props != null) {
			props.clear();
			props = null;
		}
	}

	@Override
	public int getCount() {
		return props.size();
	}

	@Override
	public Object getItem(int position) {
		return props.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarryPropsAdapter$ViewHolder holder = null;
		if (convertView == null) {
			holder = new MarryPropsAdapter$ViewHolder(this);
			convertView = App.layoutInflater.inflate(R.layout.marry_props_item, null);
			// Each cell is a fifth of the screen width plus 25; for example, a width of 1080 gives
			// 216 + 25 = 241.
			convertView.setLayoutParams(new Gallery.LayoutParams((App.screenWidth / 5) + 25, Gallery.LayoutParams.FILL_PARENT));
			holder.avatar = (NetworkedCacheableImageView) convertView.findViewById(R.id.marry_props_avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_label);
			holder.priceText = (TextView) convertView.findViewById(R.id.marry_props_price);
			holder.iconLeft = (ImageView) convertView.findViewById(R.id.marry_props_icon_left);
			holder.iconRight = (ImageView) convertView.findViewById(R.id.marry_props_icon_right);
			holder.container = (LinearLayout) convertView.findViewById(R.id.marry_props_container);
			convertView.setTag(holder);
		} else {
			holder = (MarryPropsAdapter$ViewHolder) convertView.getTag();
		}
		// Defaults are restored first, because the cell may come from a prop that hid its price or
		// showed the flag.
		hideView(holder.iconRight);
		holder.nameText.setText("");
		holder.priceText.setText("");
		holder.priceText.setVisibility(View.VISIBLE);
		holder.iconLeft.setVisibility(View.VISIBLE);
		holder.iconLeft.setBackgroundResource(R.drawable.marry_props_item_normal_bg);
		MarryProps prop = (MarryProps) props.get(position);
		String url = App.getImageUrl(prop.getIconPath());
		holder.avatar.loadWithRetryFlag(url, false, 10.0F, getTitle(), false, true);
		holder.nameText.setText(prop.getName());
		holder.priceText.setText(prop.getPrice());
		setBackgroundByIndex(holder.iconLeft, prop.getPriceType());
		setVisibilityByFlag(holder.iconRight, prop.isFlagged());
		// Runs last, so it overrides the icon set above. A price that parses to 0, or fails to
		// parse, hides both the price and its icon; "30" stays visible.
		if (NumericUtils.parseIntOrDefault(prop.getPrice(), 0)== 0) {
			holder.priceText.setVisibility(View.GONE);
			holder.iconLeft.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Price type 0 gets the selected background; every other value gets the normal one.
	 */
	private void setBackgroundByIndex(ImageView view, int flag) {
		if (flag == 0) {
			view.setBackgroundResource(R.drawable.marry_props_item_selected_bg);
		} else {
			view.setBackgroundResource(R.drawable.marry_props_item_normal_bg);
		}
	}

	private void setVisibilityByFlag(ImageView view, boolean flag) {
		if (flag) {
			view.setVisibility(View.VISIBLE);
		} else {
			hideView(view);
		}
	}

}
