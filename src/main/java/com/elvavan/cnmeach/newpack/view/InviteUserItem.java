/*
 * An invite-list row that inflates invite_user_list_item into itself and exposes the name, avatar
 * and invite button as public fields for the caller to bind. reset clears the name and shows the
 * default avatar.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

public class InviteUserItem extends RelativeLayout {
	
	private LayoutInflater inflater;
	private BaseActivity activity;

	public TextView nameView;
	public NetworkedCacheableImageView avatarView;
	public Button inviteButton;
	
	public InviteUserItem(BaseActivity act) {
		super(act);
		
		activity = act;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.invite_user_list_item, this);
		
		nameView = (TextView) findViewById(R.id.tv_user_name);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.iv_sender_item_avatar);
		inviteButton = (Button) findViewById(R.id.btnAccept);
	}

	public void reset(){
		nameView.setText("");
		avatarView.setImageResource(R.drawable.avatar_default);
	}
	
	public void setName(String name){
		nameView.setText(name);
	}
	
	public void setAvatar(String url){
		// The absolute flag is set before loading, and the URL is passed as given, unlike
		// CustomGiftSenderItem, which passes it through App.getImageUrl. The number 10 and the tag
		// go in as they are.
		avatarView.setAbsolute(true);
		avatarView.load(url, false, 10, "InviteUserActivity");
	}
}
