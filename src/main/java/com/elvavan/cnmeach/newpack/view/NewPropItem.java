/*
 * Grid row that shows up to four props, with an image, an overlay and a name label in each slot.
 * setProps stores the props and binds each slot. An empty slot is hidden, and each image keeps its
 * prop as its tag so the shared PropClickListener can pass the tapped prop to the
 * OnItemClickListener. The mode picks the icon source: in sent mode the icon is looked up in
 * App.database by id, otherwise the prop's own icon is used.
 */
package com.elvavan.cnmeach.newpack.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;

import net.dalrira.Prop;

public class NewPropItem extends FrameLayout {
	/**
	 * Mode values passed to the constructor; any value other than SENDED_MODE loads icons the same
	 * way as MINE_MODE.
	 */
	private final static int SENDED_MODE = 2;
	private final static int MINE_MODE = 1;

	private LinearLayout container;
	private TextView titleView;
	private NetworkedCacheableImageView firstImage, secondImage, thirdImage,
			fourthImage;
	private ImageView firstOverlay, secondOverlay, thirdOverlay, fourthOverlay;
	private TextView firstLabel, secondLabel, thirdLabel, fourthLabel;
	private int mode = MINE_MODE;
	private String filterKey = "";
	private Prop propOne = null;
	private Prop propTwo = null;
	private Prop propThree = null;
	private Prop propFour = null;
	/**
	 * Package-visible so PropClickListener can read it; while it is null, clicks are ignored.
	 */
	OnItemClickListener itemClickListener = null;
	/**
	 * One listener shared by all four images; it tells the slots apart by each image's tag.
	 */
	private View.OnClickListener clickListener = new PropClickListener(NewPropItem.this);

	/**
	 * The mode is fixed for the life of the item and chooses the icon source in loadImage.
	 */
	public NewPropItem(BaseActivity context, int mode) {
		super(context);
		this.mode = mode;
		App.layoutInflater.inflate(R.layout.new_prop_item, this);
		bindViews();
	}

	public void setItemClickListener(OnItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}
	
	public void setFilterKey(String key) {
		this.filterKey = key;
	}

	private void bindViews() {
		container = (LinearLayout) findViewById(R.id.ll_container);
		titleView = (TextView) findViewById(R.id.new_prop_item_title);
		firstImage = (NetworkedCacheableImageView) findViewById(R.id.iv_first);
		secondImage = (NetworkedCacheableImageView) findViewById(R.id.iv_second);
		thirdImage = (NetworkedCacheableImageView) findViewById(R.id.iv_third);
		fourthImage = (NetworkedCacheableImageView) findViewById(R.id.iv_fourth);
		firstOverlay = (ImageView) findViewById(R.id.iv_first_overlay);
		secondOverlay = (ImageView) findViewById(R.id.iv_second_overlay);
		thirdOverlay = (ImageView) findViewById(R.id.iv_third_overlay);
		fourthOverlay = (ImageView) findViewById(R.id.iv_fourth_overlay);
		firstLabel = (TextView) findViewById(R.id.tv_first);
		secondLabel = (TextView) findViewById(R.id.tv_second);
		thirdLabel = (TextView) findViewById(R.id.tv_third);
		fourthLabel = (TextView) findViewById(R.id.tv_fourth);
		// Only the images get the click listener; labels and overlays get none.
		firstImage.setOnClickListener(clickListener);
		secondImage.setOnClickListener(clickListener);
		thirdImage.setOnClickListener(clickListener);
		fourthImage.setOnClickListener(clickListener);
	}

	/**
	 * Pass null for an unused slot, e.g. three props and a null fourth hide the fourth image,
	 * overlay and label.
	 */
	public void setProps(Prop one, Prop two, Prop three, Prop four) {
		this.propOne = one;
		this.propTwo = two;
		this.propThree = three;
		this.propFour = four;
		bindProp(propOne, firstImage, firstOverlay, firstLabel);
		bindProp(propTwo, secondImage, secondOverlay, secondLabel);
		bindProp(propThree, thirdImage, thirdOverlay, thirdLabel);
		bindProp(propFour, fourthImage, fourthOverlay, fourthLabel);
	}
	
	public void setTitle(String title){
		// A null title and an empty title both clear the text.
		if(TextUtils.isEmpty(title)){
			titleView.setText("");
		} else{
			titleView.setText(title);
		}
	}

	private void bindProp(Prop prop, NetworkedCacheableImageView imageView,
			ImageView overlay, TextView label) {
		if (prop == null) {
			imageView.setVisibility(GONE);
			label.setVisibility(GONE);
			overlay.setVisibility(GONE);
		} else {
			loadImage(imageView, prop);
			label.setText(prop.getName());
			imageView.setVisibility(VISIBLE);
			label.setVisibility(VISIBLE);
			overlay.setVisibility(VISIBLE);
		}
		// The tag is set even when prop is null, which clears an old prop left by a recycled row
		// so a click on that slot does nothing.
		imageView.setTag(prop);
	}

	private void loadImage(NetworkedCacheableImageView imageView, Prop prop) {
		String url = "";
		// In sent mode the icon comes from the prop found by id in App.database. If none is found
		// the path stays empty and only the server prefix is loaded.
		if (mode == SENDED_MODE) {
			Prop aProp = App.database.findPropById(prop.getId());
			if (aProp != null) {
				url = App.getImageUrl(aProp.getIcon());
			}
		} else {
			url = App.getImageUrl(prop.getIcon());
		}

		url = App.getImageServerUrl(true) + url;

		App.displayImage(url, imageView, App.defaultImageOptions);
	}

	/**
	 * Gets the prop behind a tapped slot; PropClickListener never passes null.
	 */
	public interface OnItemClickListener {
		public void onItemClick(Prop prop);
	}
}
