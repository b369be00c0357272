/*
 * Gift cell for the popup that inflates its layout and shows one image, loaded by URL and tagged
 * with a cache key.
 */
package com.elvavan.cnmeach.newpack.view.gift;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

public class NewPopGiftItem  extends RelativeLayout {
	
	private String imageKey;

	private NetworkedCacheableImageView imageView;

	public NewPopGiftItem(Context context,String imageKey) {
		super(context);
		App.layoutInflater.inflate(R.layout.newpack_pop_gift_item,
				this);
		initViews();
	}

	/**
	 * @param imageKey the imageKey to set
	 */
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	private void initViews() {
		imageView = (NetworkedCacheableImageView) findViewById(R.id.image_view);
	}

	public void loadImage(String url) {
		// Clearing first keeps a reused item from showing an old image; an empty url leaves it
		// blank.
		imageView.setImageBitmap(null);
		if (TextUtils.isEmpty(url)){
			return;
		}
		String imageUrl = App.getImageUrl(url);
		imageView.loadFullOptions(imageUrl, false,
				0, imageKey, false, false, true);
	}

}
