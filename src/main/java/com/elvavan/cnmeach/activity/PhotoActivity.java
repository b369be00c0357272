package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import java.util.ArrayList;

import net.dalrira.Photo;
import net.dalrira.User;

/**
 * A user's photo album: the photos of the "user" extra when "isMyIcon" is false, else the
 * signed-in user's own, in a grid. A tap opens ViewLargerPic at that photo. Opened with
 * "selectMyPhoto" (a verification photo or a new avatar), a tap instead returns the photo as
 * "photo" with its index as "position", and the same index as text in "postion" with its large
 * picture as "fileid".
 */
public class PhotoActivity extends TitleBarActivity {
	private User user;
	private ArrayList photos = new ArrayList();
	private boolean selecting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.photo_album);
		setTitleText(R.string.photo_album_title);
		boolean mine = getIntent().getBooleanExtra("isMyIcon", true);
		selecting = getIntent().getBooleanExtra("selectMyPhoto", false);
		user = mine || selecting ? App.currentUser : (User) getIntent().getSerializableExtra("user");
		if (user != null && user.getPhotos() != null) {
			photos = user.getPhotos();
		}
		GridView grid = (GridView) findViewById(R.id.photo_grid);
		grid.setEmptyView(findViewById(R.id.photo_empty));
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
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
			public View getView(int position, View view, ViewGroup parent) {
				NetworkedCacheableImageView image = (NetworkedCacheableImageView) view;
				if (image == null) {
					image = new NetworkedCacheableImageView(PhotoActivity.this);
					int side = App.screenWidth / 3;
					image.setLayoutParams(new AbsListView.LayoutParams(side, side));
				}
				image.loadWithOptions(App.getImageUrl(((Photo) photos.get(position)).getSmallPic()), 0.0F, false,
						App.defaultImageOptions);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openPhoto(position);
			}
		});
	}

	private void openPhoto(int position) {
		if (selecting) {
			Intent result = new Intent();
			result.putExtra("photo", (Photo) photos.get(position));
			result.putExtra("position", position);
			result.putExtra("postion", "" + position);
			result.putExtra("fileid", ((Photo) photos.get(position)).getLargePic());
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		Intent intent = new Intent(this, ViewLargerPic.class);
		intent.putExtra("index", position);
		intent.putExtra("photos", photos);
		intent.putExtra("isMyIcon", user == App.currentUser);
		intent.putExtra("user", user);
		startIntentAnim(intent);
	}
}
