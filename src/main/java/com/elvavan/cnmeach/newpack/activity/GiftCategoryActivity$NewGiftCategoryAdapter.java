/*
 * Supplies one GiftCategoryItem view per entry of a category list. getView reuses a recycled view
 * when one is given, binds the category at that position, and clears the badge of the first
 * category before binding it.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.view.gift.GiftCategoryItem;

import java.util.ArrayList;

import net.dalrira.GiftCategory;

class GiftCategoryActivity$NewGiftCategoryAdapter extends ViewAdapter {
	final GiftCategoryActivity activity;
	private BaseActivity baseActivity;
	private ArrayList categories;
	private boolean compactLayout = false;

	public GiftCategoryActivity$NewGiftCategoryAdapter(GiftCategoryActivity outerActivity, BaseActivity baseActivity, ArrayList categoryList) {
		this.activity = outerActivity;
		this.baseActivity = baseActivity;
		this.categories = categoryList;
		// Narrow screens use the compact layout
		if (App.screenWidth < 480) {
			this.compactLayout = true;
		}
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftCategoryItem item = null;
		if (convertView == null) {
			item = new GiftCategoryItem(this.baseActivity);
		} else {
			// Recycled views come from this adapter, so the cast to GiftCategoryItem holds and
			// saves building a new item.
			item = (GiftCategoryItem)convertView;
		}
		if (position < this.categories.size()) {
			GiftCategory category = (GiftCategory) this.categories
					.get(position);
			if (position == 0) {
				// This changes the GiftCategory object held in the list, so position 0 shows no
				// badge on every later bind too.
				category.setBadge(null);
			}
			item.bind(category);
		} else {
			// A position at or past the list size, such as 3 with three categories, binds null
			// instead of failing.
			item.bind(null);
		}
		return item;
	}
}
