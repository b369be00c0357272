/*
 * Lays out a flat list of gifts as rows of four gifts, each row a NewGiftItem. getCount turns the
 * gift count into a row count with a floor of five rows. getView maps row n to gifts 4n through
 * 4n+3 and passes null for slots past the end. sendGiftCallback reaches only row views created
 * after it is set, while selectable is applied on every getView call. release drops the lists and
 * callbacks and then runs onPause, which recycles the background bitmaps.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.newpack.view.gift.NewGiftItem;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class GiftCategoryAdapter extends ViewAdapter {
	private final String tag = "GiftCategoryAdapter";

	private ArrayList gifts = null;
	private ArrayList cachedGifts = null;
	private BitmapDrawable selectedBackground;
	private BitmapDrawable normalBackground;
	private BitmapDrawable pressedBackground;
	private BitmapDrawable disabledBackground;
	private BitmapDrawable focusBackground;

	private GiftPopWindow$OnSendGiftButtonClickCallback sendGiftCallback;
	private NewPopWindowCallback popWindowCallback;

	private boolean selectable = false;

	private boolean highlightFirst = true;
	private BaseActivity activity;

	public GiftCategoryAdapter(ArrayList gifts, BaseActivity activity, NewPopWindowCallback callback) {
		this.gifts = gifts;
		this.activity = activity;
		this.popWindowCallback = callback;
	}

	public void setGifts(ArrayList gifts) {
	}

	public void setSendGiftCallback(GiftPopWindow$OnSendGiftButtonClickCallback sendGiftCallback) {
		this.sendGiftCallback = sendGiftCallback;
	}

	public void appendGifts(ArrayList gifts) {
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	@Override
	public void release() {
		super.release();
		activity = null;
		if (gifts != null) {
			if (gifts != null) {
				this.gifts.clear();
				this.gifts = null;
			}
		}

		if (cachedGifts != null) {
			if (cachedGifts != null) {
				this.cachedGifts.clear();
				this.cachedGifts = null;
			}
		}

		sendGiftCallback = null;
		popWindowCallback = null;

		onPause();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		RecycleBitmapUtils.recycle(pressedBackground);
		RecycleBitmapUtils.recycle(selectedBackground);
		RecycleBitmapUtils.recycle(pressedBackground);
		RecycleBitmapUtils.recycle(disabledBackground);
		RecycleBitmapUtils.recycle(focusBackground);
	}

	// Four gifts per row, never fewer than five rows
	@Override
	public int getCount() {
		// Ceiling of size / 4: 10 gifts give 10 / 4 = 2 with remainder 2, so 3 rows, while 20
		// gifts give exactly 5.
		int count = (gifts.size() % 4 > 0) ? gifts.size() / 4 + 1
				: gifts.size() / 4;

		// The count is raised to five when it is lower, so 10 gifts show 5 rows, of which rows 3
		// and 4 have no gifts.
		return count >= 5 ? count : 5;
	}

	@Override
	public Object getItem(int position) {
		// Indexes gifts by the row number itself, so row 1 returns gift 1, not gift 4, the first
		// gift shown in that row.
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewGiftItem view = null;
		// Only a newly created row view receives the activity, callbacks, title and backgrounds; a
		// reused view keeps the ones it was built with.
		if (convertView == null) {

			view = new NewGiftItem(activity, true, sendGiftCallback, popWindowCallback,
					getTitle());
			view.markImagesReady(normalBackground, selectedBackground, pressedBackground,
					disabledBackground, focusBackground);

		} else {
			view = (NewGiftItem) convertView;
		}
		view.setDirectCallback(selectable);
		// resetViews clears a reused row before its slots are refilled, so it shows nothing left
		// over from the row it held before.
		view.resetViews();
		view.setGiftList(gifts);

		// Compares the row number with the gift count: with 2 gifts, rows 2, 3 and 4 (present only
		// because of the five-row floor) go to the else branch and are only reset.
		if (position < gifts.size()) {
			// Slot k shows gift 4 × position + k and records that index with setPosition. With 10
			// gifts, row 2 fills slots 0 and 1 with gifts 8 and 9 and sets slots 2 and 3 to null.
			if(gifts.size() > position * 4)
			{
				view.setGift(0,(Gifts) gifts.get(position * 4));
				view.setPosition(0, position * 4);
			}else{
				view.setGift(0,null);
			}
			if (gifts.size() > position * 4 + 1)
			{
				view.setGift(1,(Gifts) gifts.get(position * 4 + 1));
				view.setPosition(1, position * 4 + 1);
			}
			else
			{
				view.setGift(1,null);
			}
			if (gifts.size() > position * 4 + 2)
			{
				view.setGift(2,(Gifts) gifts.get(position * 4 + 2));
				view.setPosition(2, position * 4 + 2);
			}
			else
			{
				view.setGift(2,null);
			}
			if (gifts.size() > position * 4 + 3)
			{
				view.setGift(3,(Gifts) gifts.get(position * 4 + 3));
				view.setPosition(3, position * 4 + 3);
			}
			else
			{
				view.setGift(3,null);
			}
			view.setSource(getTitle());

			// Only row 0 passes true as the first flag, while highlightFirst is passed unchanged
			// to every row.
			if (position == 0) {
				view.refreshWithFlags(true, highlightFirst);
			} else {
				view.refreshWithFlags(false, highlightFirst);
			}
		} else {
			view.resetViews();
		}
		return view;
	}
}
