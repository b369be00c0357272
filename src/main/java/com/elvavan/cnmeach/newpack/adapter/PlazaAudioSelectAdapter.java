/*
 * Lists users with an avatar, a nickname and a checkbox that reflects each user's isChecked flag.
 * setItems replaces the list and rebuilds selectionMap, which maps each position to the same User
 * object, and getView reads the check state through that map. The handler is kept, and the context
 * passed to the constructor is not stored.
 */
package com.elvavan.cnmeach.newpack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalrira.User;

public class PlazaAudioSelectAdapter extends ViewAdapter{

	private ArrayList items = new ArrayList();
	private Handler handler;

	private HashMap selectionMap= new HashMap();

	public PlazaAudioSelectAdapter(Context context, Handler handler) {
		this.handler = handler;
	}

	/**
	 * The list must be non-null because its size is read. The map is cleared first so that
	 * positions left over from a longer earlier list disappear, and then it is refilled with keys
	 * 0 to n-1.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		getSelectionMap().clear();
		for (int i = 0; i < items.size(); i++) {
			getSelectionMap().put(i, items.get(i));
		}
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return items != null ? items.size() : 0;
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int index) {
		return index;
	}
	
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = App.layoutInflater.inflate(
					R.layout.new_album_select_list_item, null);
			viewHolder = new ViewHolder(this);
			viewHolder.image = (NetworkedCacheableImageView) view
					.findViewById(R.id.image);
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.name);
			viewHolder.extraText = (TextView) view
					.findViewById(R.id.extra_text);
			viewHolder.checkBox = (CheckBox) view
					.findViewById(R.id.check_btn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		User user = (User) items.get(index);
		// The placeholder is always reset, and the avatar loads only when its URL is non-empty, so
		// a user without an avatar keeps the placeholder.
		viewHolder.image.setImageResource(R.drawable.plaza_normal_small);
		String imagaeSizeKey = App.getImageUrl(
				user.getAvatarFileId());
		if (!StringUtil.isEmpty(imagaeSizeKey)) {
			viewHolder.image.load(imagaeSizeKey,false,10,getTitle());
		}
		
		viewHolder.nameText.setText(user.getNickname());
		
		// The holder keeps the same User object that the map holds, so any code holding the holder
		// can reach that user's check state.
		viewHolder.checkBox.setChecked(((User)getSelectionMap().get(index)).isChecked());
		viewHolder.user =((User)getSelectionMap().get(index));
		
		viewHolder.extraText.setText("");
		return view;
	}
	
	/**
	 * Returns the live map rather than a copy, so callers share and can change it.
	 */
	public HashMap getSelectionMap(){
		return selectionMap;
	}

	public static class ViewHolder {
		public NetworkedCacheableImageView image;
		public TextView nameText;
		public TextView extraText;
		public android.widget.CheckBox checkBox;
		public User user;
		public int position;
		
		public ViewHolder(PlazaAudioSelectAdapter adapter){
			position =0;
		}

	}

}
