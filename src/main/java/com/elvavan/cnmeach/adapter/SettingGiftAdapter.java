/*
 * Lays out a gift grid as rows of four. Each row is a NewGiftItem view that takes up to four Gifts
 * from the shared list, plus five background drawables handed in through setDrawables. getCount
 * pads the grid to at least five rows, and rows past the data are reset. release clears and drops
 * the list, activity and callback, then recycles the backgrounds through onPause, so no getCount
 * or getView call may follow it.
 */
package com.elvavan.cnmeach.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.gift.NewGiftItem;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class SettingGiftAdapter extends ViewAdapter {

	private final String logTag = "SettingGiftAdapter";

	private ArrayList gifts = null;

	private BaseActivity activity = null;

	/**
	 * Passed to each NewGiftItem when getView creates it. setDrawables must run before the first
	 * row is created, because reused rows keep the drawables they got at creation.
	 */
	private BitmapDrawable giftBg1;
	private BitmapDrawable giftBg2;
	private BitmapDrawable giftBg3;
	private BitmapDrawable giftBg4;
	private BitmapDrawable giftBg5;

	private NewPopWindowCallback popCallback;

	/**
	 * Pushed to each row through setShowFlags on every bind, so a change takes effect when rows
	 * are next bound.
	 */
	private boolean editMode = false;

	public SettingGiftAdapter(ArrayList gifts, BaseActivity activity, NewPopWindowCallback popCallback) {
		this.gifts = gifts;
		this.activity = activity;
		this.popCallback = popCallback;
	}

	@Override
	public void release() {
		super.release();
		if (gifts != null) {
			gifts.clear();
			gifts = null;
		}
		activity = null;
		this.popCallback = null;
		onPause();
	}

	public void setEditMode (boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecycleBitmapUtils.recycle(giftBg1);
		RecycleBitmapUtils.recycle(giftBg2);
		RecycleBitmapUtils.recycle(giftBg3);
		RecycleBitmapUtils.recycle(giftBg4);
		RecycleBitmapUtils.recycle(giftBg5);
	}

	public void setDrawables (BitmapDrawable giftBgImg1, BitmapDrawable giftBgImg2, BitmapDrawable giftBgImg3,BitmapDrawable giftBgImg4,BitmapDrawable giftBgImg5) {
		this.giftBg1 = giftBgImg1;
		this.giftBg2 = giftBgImg2;
		this.giftBg3 = giftBgImg3;
		this.giftBg4 = giftBgImg4;
		this.giftBg5 = giftBgImg5;
	}


	@Override
	public int getCount() {
		// Row count is ceil(size / 4) but never below 5: 9 gifts need 3 rows and get 5, while 22
		// gifts get 6.
		if (gifts.size() % 4 > 0) {
			return gifts.size() / 4 + 1 >= 5 ? gifts.size() / 4 + 1 : 5;
		} else {
			return gifts.size() / 4 >= 5 ? gifts.size() / 4 : 5;
		}
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat gift list by position, not by row.
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewGiftItem gd = null;

		if (convertView == null) {
			gd = new NewGiftItem(activity, false, getTitle(), popCallback);
			gd.markImagesReady(this.giftBg1, this.giftBg2, this.giftBg3, this.giftBg4, this.giftBg5);
		}else{
			gd = (NewGiftItem) convertView;
		}

		gd.setShowFlags(editMode);
		// Rows whose position is below the gift count fill four slots, using null for indices past
		// the end; other rows are cleared with resetViews. E.g. with 3 gifts, row 0 gets gifts 0-2
		// and a null, rows 1-2 get four nulls, and rows 3-4 are reset.
		if (position < gifts.size()) {
			if (gifts.size() > position * 4) {
				gd.setGift(0, (Gifts) gifts.get(position * 4));
			} else {
				gd.setGift(0, null);
			}
			if (gifts.size() > position * 4 + 1) {
				gd.setGift(1, (Gifts) gifts.get(position * 4 + 1));
			} else {
				gd.setGift(1, null);
			}
			if (gifts.size() > position * 4 + 2) {
				gd.setGift(2, (Gifts) gifts.get(position * 4 + 2));
			} else {
				gd.setGift(2, null);
			}
			if (gifts.size() > position * 4 + 3) {
				gd.setGift(3, (Gifts) gifts.get(position * 4 + 3));
			} else {
				gd.setGift(3, null);
			}
			gd.setSource(getTitle());
			// Only row 0 calls refreshList(true); every other filled row passes false.
			if (position == 0) {
				gd.refreshList(true);
			} else {
				gd.refreshList(false);
			}
		}else{
			gd.resetViews();
		}
		return gd;
	}

}
