/*
 * A gift-sender row that inflates custom_gift_detail_item into itself and keeps its name, avatar
 * and badge views. reset blanks the name, shows the sex_unknown avatar and hides the badge, so a
 * reused row carries nothing over from an earlier user.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

public class CustomGiftSenderItem extends LinearLayout {

	private TextView nameView;
	private NetworkedCacheableImageView avatarView;
	private ImageView badgeView;
	/**
	 * Passed to each avatar load. It is "" until setCacheTag is called, so set it before
	 * setAvatar.
	 */
	private String cacheTag = "";
	
	public CustomGiftSenderItem(Context context) {
		super(context);
		
		App.layoutInflater.inflate(R.layout.custom_gift_detail_item, this);
		
		bindViews();
	}
	
	private void bindViews(){
		nameView = (TextView) findViewById(R.id.tv_user_name);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_sender_item_avatar);
		badgeView = (ImageView) findViewById(R.id.iv_gift_receiver_item_selector);
	}

	public void reset(){
		nameView.setText("");
		avatarView.setImageResource(R.drawable.sex_unknown);
		badgeView.setVisibility(View.GONE);
	}
	
	public void setName(String name){
		nameView.setText(name);
	}
	
	public void setAvatar(String url){
		// The URL first goes through App.getImageUrl, then loads with the flag false and the
		// number 0.
		avatarView.load(App.getImageUrl(url), false, 0, cacheTag);
	}
	
	public void showBadge(){
		badgeView.setVisibility(View.VISIBLE);
	}
	
	public void setCacheTag(String tag){
		this.cacheTag = tag;
	}
}
