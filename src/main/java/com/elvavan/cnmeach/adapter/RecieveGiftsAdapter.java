/*
 * Lays out gifts four to a row, each row being a NewGiftItem view that serves as both the row and
 * its own holder. getCount pads the grid to at least five rows. getView fills slots 0 to 3 from
 * gifts 4n to 4n+3, passing null for slots past the end, and blanks rows past the list. Five
 * shared background drawables are handed to each new item and are recycled on onPause or release.
 */
package com.elvavan.cnmeach.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.popwindow.ALPopWindowUtils.NewPopWindowCallback;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.gift.GiftPopWindow$OnSendGiftButtonClickCallback;
import com.elvavan.cnmeach.newpack.view.gift.NewGiftItem;

import java.util.ArrayList;

import net.dalrira.Gifts;

public class RecieveGiftsAdapter extends ViewAdapter {
    private BitmapDrawable bgDrawable1;
    private BitmapDrawable bgDrawable2;
    private BitmapDrawable bgDrawable3;
    private BitmapDrawable bgDrawable4;
    private BitmapDrawable bgDrawable5;
	private String logTag = RecieveGiftsAdapter.class.getSimpleName();

	private ArrayList gifts;
	private String giftSource;
	private boolean showCounts = true;
	private boolean showRecipient = false;
    private GiftPopWindow$OnSendGiftButtonClickCallback sendGiftCallback;
	private NewPopWindowCallback popWindowCallback;
    private BaseActivity activity;

	/**
	 * The list is kept, not copied, so release also clears the caller's list.
	 */
	public RecieveGiftsAdapter(BaseActivity activity, ArrayList gifts,
			NewPopWindowCallback newPopWindowCallback) {
		this.activity = activity;
		this.gifts = gifts;
		this.popWindowCallback = newPopWindowCallback;
	}

	public void setShowRecipient(boolean showRecipient) {
		this.showRecipient = showRecipient;
	}

	public void setShowCounts(boolean showCounts) {
		this.showCounts = showCounts;
	}

	public void setSendGiftCallback(GiftPopWindow$OnSendGiftButtonClickCallback sendGiftCallback) {
		this.sendGiftCallback = sendGiftCallback;
	}

	public void setGiftSource(String from){
		this.giftSource = from;
	}

	@Override
	public int getCount() {
        // The row count is gifts / 4 rounded up, but never below 5. For example, 9 gifts give 3
        // rows, raised to 5, while 21 gifts give 6.
        int size =  (gifts.size() % 4 > 0 ? gifts.size() / 4 + 1 : gifts
		.size() / 4);
        return size >=5 ?size : 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    protected void onPause() {
        super.onPause();
        RecycleBitmapUtils.recycle(bgDrawable1);
        RecycleBitmapUtils.recycle(bgDrawable2);
        RecycleBitmapUtils.recycle(bgDrawable3);
        RecycleBitmapUtils.recycle(bgDrawable4);
        RecycleBitmapUtils.recycle(bgDrawable5);
    }

    /**
     * Empties and drops the gift list and the references, then recycles the backgrounds through
     * onPause. getCount reads gifts, so it must not run after this.
     */
    @Override
    public void release() {
        super.release();
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        activity = null;
        popWindowCallback = null;
        onPause();
    }

    public void setBackgroundDrawables(BitmapDrawable bg1, BitmapDrawable bg2,BitmapDrawable bg3,BitmapDrawable bg4,BitmapDrawable bg5) {
        bgDrawable1 = bg1;
        bgDrawable2 = bg2;
        bgDrawable3 = bg3;
        bgDrawable4 = bg4;
        bgDrawable5 = bg5;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewGiftItem model = null;

        // Background drawables, the counts flag and the send callback reach an item only when it
        // is created, so their setters must run before the first getView. The jid and
        // showRecipient are applied on every bind.
        if (convertView == null) {
        	model = new NewGiftItem(activity, false, getTitle(), popWindowCallback);
        	model.markImagesReady(bgDrawable1, bgDrawable2, bgDrawable3, bgDrawable4, bgDrawable5);
        	model.setUseCustomTitle(showCounts);
        	model.setSendGiftCallback(sendGiftCallback);
		} else {
			model = (NewGiftItem)convertView;
		}
		model.setJid(giftSource);
		model.setShowDetail(showRecipient);
        // Compares the row index with the gift count, not the row's first gift index. With 2
        // gifts, row 0 shows gifts 0 and 1 plus two empty slots, row 1 gets four null slots, and
        // rows 2 to 4 go through resetViews.
        if (position < gifts.size()) {
            // 02. 更新礼物数据
        	if (gifts.size() > position * 4) {
        		model.setGift(0, (Gifts)gifts.get(position * 4));
        	} else {
        		model.setGift(0, null);
        	}

            if (gifts.size() > (position * 4) + 1) {
            	model.setGift(1, (Gifts)gifts.get(position * 4 + 1));
            } else {
            	model.setGift(1, null);
            }

            if (gifts.size() > (position * 4) + 2) {
            	model.setGift(2, (Gifts)gifts.get(position * 4 + 2));
            } else {
            	model.setGift(2, null);
            }

            if (gifts.size() > (position * 4) + 3) {
            	model.setGift(3, (Gifts)gifts.get(position * 4 + 3));
            } else {
            	model.setGift(3, null);
            }

            // 03. 刷新礼物 Item 对象
            if (position == 0) {
            	model.refreshList(true);
            } else {
            	model.refreshList(false);
            }
        } else {
        	model.resetViews();
        }

		return model;
	}
}
