/*
 * Shows Photo items in photo_detail_picture rows, loading each image from its URL over a default
 * placeholder. getCount caps the rows at App.maxPhotoCount unless showAll is set. getView adds an
 * avatar or private badge and marks the row whose position matches the current user's selected
 * photo index.
 */
package com.elvavan.cnmeach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.ViewAdapter;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Photo;

public class PhotoAdapter extends ViewAdapter{

	private ArrayList photos;
	private ArrayList cache;
	private LayoutInflater inflater = null;
	/**
	 * When false, getCount shows at most App.maxPhotoCount rows and private photos get no badge.
	 */
	private boolean showAll = false;
	private boolean selectable = false;
	
	public PhotoAdapter(ArrayList photos, boolean showAll, Context context, boolean selectable){
		this.photos = photos;
		cache = new ArrayList();
		this.showAll = showAll;
		// The inflater comes from App.layoutInflater, not from the context argument.
		inflater = App.layoutInflater;
		this.selectable = selectable;
	}
	
	@Override
	public int getCount() {
		int size = photos.size();
		// With 12 photos and a cap of 9, only 9 rows show unless showAll is true.
		if(!showAll && size>App.maxPhotoCount)
			return App.maxPhotoCount;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_detail_picture, null);
			holder = new ViewHolder();
			holder.iv = (NetworkedCacheableImageView) convertView.findViewById(R.id.plaza_picture_detail);
			holder.badge = (TextView) convertView.findViewById(R.id.badge);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge and image are reset first because a recycled row still holds the previous
		// photo's badge and image.
		holder.badge.setVisibility(View.GONE);
		holder.iv.setImageResource(R.drawable.icon64_public_default);
		
		if (photos != null && photos.size()>0 && !StringUtil.isEmpty(((Photo)photos.get(position)).getUrl())) {
			String avatarUrl = null;
			// A URL containing "http" passes through App.getImageUrl here and again below; any
			// other URL passes through it once.
			if(((Photo)photos.get(position)).getUrl().contains("http")){
				avatarUrl = App.getImageUrl(((Photo)photos.get(position)).getUrl());
			}
			String avatarUrlSmall = App.getImageUrl(avatarUrl == null ? ((Photo)photos.get(position)).getUrl() : avatarUrl);
			
			holder.badge.setVisibility(View.GONE);
			// The avatar badge takes precedence over the private one, and the private badge
			// appears only in showAll mode.
			if(((Photo)photos.get(position)).isAvatar()){
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setBackgroundResource(R.drawable.btn_badge_av);
			}else if(((Photo)photos.get(position)).isPrivate()){
				if(showAll){
					holder.badge.setVisibility(View.VISIBLE);
					holder.badge.setBackgroundResource(R.drawable.btn_badge_private);
				}else{
					holder.badge.setVisibility(View.GONE);
				}
			}else{
				holder.badge.setVisibility(View.GONE);
			}
			holder.iv.load(avatarUrlSmall, false, 0, getTitle());
		}
		// The selected index is stored as a string with 0 as the parse default, so when it cannot
		// be read, the first row is marked.
		if(position == NumericUtils.parseIntOrDefault(App.currentUser.getSelectedPhotoIndex(), 0)){
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder {
		public NetworkedCacheableImageView iv;
		public TextView badge;
		public ImageView selectedIcon;
	}

}
