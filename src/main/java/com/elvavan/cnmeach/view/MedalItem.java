/*
 * Inflates a small medal layout into itself and loads a network image, found by its name, into
 * that layout's image view, using the placeholder set beforehand.
 */
package com.elvavan.cnmeach.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

public class MedalItem extends RelativeLayout {
	private NetworkedCacheableImageView icon;
	private String placeholder;

	public void setPlaceholder(String imagename) {
		placeholder = imagename;
	}

	public MedalItem(Context context) {
		super(context);
		App.layoutInflater
				.inflate(
						R.layout.achievement_medal_small_wall,
						MedalItem.this);
		initViews();
	}

	private void initViews() {
		icon = (NetworkedCacheableImageView) findViewById(R.id.small_medal_imageview);
	}

	public void showImage(String imageName) {
		// A null or empty name leaves the icon unchanged. setPlaceholder must come before
		// showImage for its value to reach load.
		if(!TextUtils.isEmpty(imageName)) {
			icon.load(App.getImageUrl(imageName), false, 0, placeholder);
		}
	}
}
