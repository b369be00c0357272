/*
 * Full-screen advertisement shown before the main screens, with an optional countdown. onCreate
 * reads the "left_time" extra and displays the bitmap held in App.advertisementBitmap. A Handler
 * then ticks once a second until gotoNextPage picks the next screen from App flags; tapping
 * advertisementlogin skips ahead. onDestroy recycles the bitmap and clears the shared field.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;
import com.elvavan.cnmeach.branch.activity.UpgradeDataActivity;
import com.elvavan.cnmeach.newpack.util.NumericUtils;

public class AdvertisementCoverActivity extends BaseActivity implements OnClickListener {
	private ImageView coverImage;
	private Bitmap coverBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.advertisementview);
		String strLeftTime = getIntent().getStringExtra("left_time");
		// A missing or non-numeric "left_time" gives 0, which starts no countdown, so only the
		// skip view leaves the page.
		leftTime = NumericUtils.parseInt(strLeftTime , 0);
		String photos = getIntent().getStringExtra("photos");
		coverBitmap = App.advertisementBitmap;
		coverImage = (ImageView)findViewById(R.id.cover_image);
		if(coverBitmap != null)coverImage.setBackgroundDrawable(new BitmapDrawable(coverBitmap));
		setClickById(R.id.advertisementlogin, this);
		startCountdown();
	}
	
	final private int tickDelay = 1000;
	private final Handler handler = new Handler();
	int leftTime = 0;
	
	private Runnable countdownRunnable = new Runnable() {

		@Override
		public void run() {
			setTextById(R.id.advertisement_timer, leftTime+getString(R.string.advertisement_time_left_unit));
			if (leftTime < 1) {
				gotoNextPage();
			} else {
				leftTime--;
				handler.postDelayed(this, tickDelay);
			}
		}
	};
	
	private void startCountdown(){
		if (leftTime != 0) {
			handler.postDelayed(countdownRunnable, tickDelay);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertisementlogin:
			gotoNextPage();
			break;
		default:
			break;
		}
	}
	
    final void gotoNextPage(){
    	// Checks run in priority order: pending data upgrade, forced login page, no stored
    	// username, then guide or main screen. The main screen always gets "first" = true.
    	Intent intent  = new Intent();
		if(App.needUpgradeData){
			intent.setClass(this, UpgradeDataActivity.class);
		}else if(App.showLoginPage){
			intent.setClass(this, NewPageLonin.class);
		}else if(App.account.getUsername() == null){
			intent.setClass(this, NewPageLonin.class);
		}else if(App.guideEnabled){
			if(App.showGuide){
				intent.setClass(this, GuideActivity.class);
			}else{
				intent.setClass(this, MainActivity.class);
				intent.putExtra("first", true);
			}
		}else{
			intent.setClass(this, MainActivity.class);
			intent.putExtra("first", true);
		}
		startIntentAnim(intent);
        finish();
    }
    
	public void finish() {
		super.finish();
		// Removing the pending tick stops a running countdown from calling gotoNextPage a second
		// time after a skip tap.
		handler.removeCallbacks(countdownRunnable);
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(coverBitmap != null && !coverBitmap.isRecycled()){
			coverBitmap.recycle();
			coverBitmap = null;
		}
		// When both fields still reference the same bitmap, the isRecycled check skips a second
		// recycle.
		if(App.advertisementBitmap != null && !App.advertisementBitmap.isRecycled()){
			App.advertisementBitmap.recycle();
		}
		App.advertisementBitmap = null;
	}
}
