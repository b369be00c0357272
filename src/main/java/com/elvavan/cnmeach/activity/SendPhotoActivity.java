package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.PhotoDetailFragment;
import com.elvavan.cnmeach.newpack.activity.PhotoDetailFragment.PhotoTapListener;
import com.elvavan.cnmeach.newpack.view.ALViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.dalrira.Events;

public class SendPhotoActivity extends BaseActivity implements OnClickListener, PhotoTapListener{

	private String filePath;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	private ALViewPager photoPager;
	private RelativeLayout topBar;
	private LinearLayout bottomBar;
	private Button cancelButton;
	private Button closeButton;
	private Button sendButton;
	/**
	 * Read by ImagePagerAdapter when it builds each fragment; initImageLoader sets it false before
	 * the pager exists.
	 */
	boolean isFullScreen = true;
	/**
	 * Tracks which way the next tap animates the bars.
	 */
	private boolean barsHidden = false;
	/**
	 * Starts at 0 and is replaced by the saved index only when the activity is recreated.
	 */
	private int currentPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("test", "SendPhotoActivity");
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SendPhotoActivity");
		setContentLayout(R.layout.view_photo_view_pager);
		setSlidEnabled(false);

		initImageLoader();

		initViews();

		// Restores the index written by onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt("STATE_POSITION");
		}

		photoPager.setCurrentItem(currentPosition);
	}

	private void initImageLoader() {
		filePath = getIntent().getStringExtra("file_path");

		// Forced false here, so the uncached option branch below runs and fragments receive false.
		isFullScreen = false;

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		if (isFullScreen) {
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888).build();
		} else {
			// No memory or disk caching; ARGB_8888 keeps 4 bytes per pixel.
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
					.bitmapConfig(android.graphics.Bitmap.Config.ARGB_8888).build();
		}
	}

	private void initViews() {
		// One-element array, so getCount returns 1 and the only valid position is 0.
		String[] urls = { "file://" + filePath };

		photoPager = (ALViewPager) findViewById(R.id.photo_view_pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this,
				getSupportFragmentManager(), urls);
		photoPager.setAdapter(adapter);

		cancelButton = (Button) findViewById(R.id.cancel_button);
		closeButton = (Button) findViewById(R.id.close_button);
		sendButton = (Button) findViewById(R.id.send_button);

		cancelButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		topBar = (RelativeLayout) findViewById(R.id.topBar_layout);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_layout);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager index so onCreate can return to the same page after recreation.
		outState.putInt("STATE_POSITION", photoPager.getCurrentItem());
	}

	private void toggleBars() {
		// Hiding moves the top bar up by its own height (0 to -1) and the bottom bar down by its
		// own height (0 to 1) over 300 ms.
		if (!barsHidden) {
			TranslateAnimation translateTopBar = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);
			TranslateAnimation translateBottomBar = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1);
			translateTopBar.setInterpolator(new AccelerateInterpolator());
			translateBottomBar.setInterpolator(new AccelerateInterpolator());
			translateTopBar.setDuration(300);
			translateBottomBar.setDuration(300);
			// Without fill-after the bars would snap back to their layout position when the
			// animation ends.
			translateTopBar.setFillAfter(true);
			translateBottomBar.setFillAfter(true);
			topBar.startAnimation(translateTopBar);
			bottomBar.startAnimation(translateBottomBar);
		} else {
			// Showing runs the same moves in reverse, from the off-screen offset back to 0, over a
			// shorter 200 ms.
			TranslateAnimation translateTopBar = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			TranslateAnimation translateBottomBar = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			translateTopBar.setInterpolator(new AccelerateInterpolator());
			translateBottomBar.setInterpolator(new AccelerateInterpolator());
			translateTopBar.setDuration(200);
			translateBottomBar.setDuration(200);
			translateTopBar.setFillAfter(true);
			translateBottomBar.setFillAfter(true);
			topBar.startAnimation(translateTopBar);
			bottomBar.startAnimation(translateBottomBar);
		}
		// Flipped after starting the animation, so the next tap runs the opposite direction.
		barsHidden = !barsHidden;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	class ImagePagerAdapter extends FragmentStatePagerAdapter {
		final SendPhotoActivity activity;
		public String[] imageUrls;

		public ImagePagerAdapter(SendPhotoActivity activity, FragmentManager fm,
				String[] imageUrls) {
			super(fm);

			this.activity = activity;
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// A null array yields an empty pager instead of a NullPointerException.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public Fragment getItem(int position) {
			// isFullScreen is read when each fragment is created, not when the adapter is built.
			return PhotoDetailFragment.newInstance(imageUrls[position],
					activity.isFullScreen, activity);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			finish();
			break;
		case R.id.close_button:
			finish();
			break;
		case R.id.send_button:
			// Only send broadcasts the path; listeners receive it under the same file_path key the
			// activity was started with.
			Intent sendIntent = new Intent(Events.ACTION_SEND_PHOTO);
			sendIntent.putExtra("file_path", filePath);
			sendBroadcast(sendIntent);
			finish();
			break;
		}
	}

	@Override
	public void onPhotoTap() {
		toggleBars();
	}
}
