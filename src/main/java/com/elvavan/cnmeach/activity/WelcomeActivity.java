/*
 * Shows a splash screen with two rotating images, then posts one delayed handler message whose
 * code picks the next screen from App flags: data upgrade, new login page, main page or guide.
 * onCreate also starts push setup, asks for login info when the account is not active, broadcasts
 * the app launch and, outside the upgrade path, requests an ad. If onResult gets an ad with a
 * non-empty "photos" URL, it removes the pending navigation messages and loads the picture; once
 * the load ends in any way, the ad message opens the ad cover page. messageHandler turns the
 * message code into an Intent, starts it and closes this screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;
import com.elvavan.cnmeach.branch.activity.UpgradeDataActivity;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.newpack.util.android.WifiUtils;
import com.elvavan.cnmeach.util.StringUtil;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

import net.dalrira.AccountManager;
import net.dalrira.Events;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.HttpJsonDataHelper$ParseJsonCallBack;

public class WelcomeActivity extends BaseActivity implements HttpJsonDataHelper$ParseJsonCallBack{

	
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		App.registerActivity(this, "WelcomeActivity");
		setContentLayout(R.layout.activity_welcome);
		setSlidEnabled(false);
		initViews();
    	initPush();
    	// 获取登录信息
		requestLoginInfo();
		sendBroadcast(new Intent(Events.ACTION_APP_LAUNCH));
		// The checks run in order: an upgrade comes first, then the forced login page, then a
		// stored jid. With a jid, the user goes to the main page (code 0), or to the guide code on
		// a new version; with an empty jid, the user goes to login (code 3). Each message waits
		// 2000 ms, so the splash animation plays and an ad reply has time to cancel it.
		if(App.needUpgradeData){
			messageHandler.sendEmptyMessageDelayed(upgradeMessageWhat, 2000);
    	}else{
    		if(App.showLoginPage){
    			messageHandler.sendEmptyMessageDelayed(3,2000);
    		}else{
    			if (!TextUtils.isEmpty(App.currentUser.getJid())) {
    				if(!App.isNewVersion){
    					messageHandler.sendEmptyMessageDelayed(0, 2000);
    					
    				}else{
    					messageHandler.sendEmptyMessageDelayed(guideMessageWhat, 2000);
    				}
    				} else {
    					messageHandler.sendEmptyMessageDelayed(3, 2000);
    				}
    		}
    		// Runs only when no upgrade is pending, so an upgrade can never be replaced by an ad;
    		// the reply comes back through onResult.
    		loadAds();
		}
    }
    private void loadAds() {
    	HttpDataAsynHelper.requestAdvertisement(this);
	}
	public WelcomeActivity() {
	}

    private void initPush() {
		PushManager.getInstance().initialize(
				this.getApplicationContext());
	}

    /**
     * Moves the app to the home screen instead of finishing, so this screen stays alive and its
     * pending navigation message still fires later.
     */
    @Override
	public void onBackPressed() {
    	Intent home = new Intent(Intent.ACTION_MAIN);
    	home.addCategory(Intent.CATEGORY_HOME);
    	startActivity(home);
    }
    private void initViews() {
		contentView = findViewById(R.id.rl_content);
		if(App.isImmersiveMode){
        	applyImmersivePadding(contentView);
        } else {
        	removeImmersivePadding(contentView);
        }
	
	adImage = (ImageView) findViewById(R.id.imageview_ad);
	logoImage = (ImageView) findViewById(R.id.imageview_logo);
	bottomImage = (ImageView) findViewById(R.id.imageview_bottom);
	
	// Math.random() above 0.5 gives index 1, otherwise 0, so each of the two backgrounds shows
	// about half the time; the index must stay below backgroundResIds.length.
	int index = Math.random() > 0.5 ? 1 : 0;
	adImage.setBackgroundResource(backgroundResIds[index]);
	
	logoAnimation = AnimationUtils.loadAnimation(this, R.anim.logo_rotate);
	// Keeps the rotated end state on screen after the animation stops, instead of snapping back.
	logoAnimation.setFillAfter(true);
	if (logoImage != null) {
		logoImage.startAnimation(logoAnimation);
	}
	adAnimation = AnimationUtils.loadAnimation(this,
			R.anim.logo_rotate_big);
	adAnimation.setFillAfter(true);
	adAnimation.setAnimationListener(new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// MATCH_PARENT both ways, so the ad image fills and centers in its parent when the
			// animation begins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			adImage.setLayoutParams(params);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	});
	if (adImage != null) {
		adImage.startAnimation(adAnimation);
	}

}

	/**
	 * Only when AccountManager says activation has not succeeded, the device id and MAC address
	 * are sent; the reply is not handled here.
	 */
	private void requestLoginInfo() {
		if (!AccountManager.isActiveSuccess()) {	
			HttpDataAsynHelper.requestLoginInfo(null, TelePhoneUtils.getDeviceId(this), WifiUtils.getMacAddress(this));
		} 
    }
	/**
	 * Filled by onResult and read later by loadAdPhoto and by the ad case in messageHandler.
	 */
	Map adResult;
	@Override
	public void onResult(Object obj) {
		adResult = (Map)obj;
		// A usable ad needs a non-empty "photos" string. Only then are all pending navigation
		// messages removed. After that, the only navigation left is the ad message posted when the
		// image loads, fails or is cancelled.
		if(adResult!=null&&!TextUtils.isEmpty((String)adResult.get("photos"))){
			messageHandler.removeMessages(0);
	    	messageHandler.removeMessages(3);
	    	messageHandler.removeMessages(guideMessageWhat);
	    	messageHandler.removeMessages(upgradeMessageWhat);
			loadAdPhoto();
		}
	}
	/**
	 * Reads "photos" again and lets ImageLoader fetch it. A failed, finished or cancelled load
	 * each posts the ad message after 2000 ms, and a start posts nothing, so exactly one of those
	 * three sends the screen on.
	 */
	private void loadAdPhoto() {
		if(adResult!=null){
			String url = (String) adResult.get("photos");
			ALlog.error("广告：resultMap="+url);
			if (!StringUtil.isEmpty(url)) {
				ImageLoader.getInstance().loadImage(url,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								// onResult removed the other navigation, so the ad page opens
								// without its picture and moves on from there, as it does when
								// the loading is cancelled.
								messageHandler.sendEmptyMessageDelayed(
										adMessageWhat, 2000);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap bitmap) {
								
								// The bitmap goes into a static on App, not into the Intent, which
								// carries only the URL and left_time.
								App.advertisementBitmap = bitmap;
								messageHandler.sendEmptyMessageDelayed(
										adMessageWhat, 2000);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								messageHandler.sendEmptyMessageDelayed(
										adMessageWhat, 2000);
							}
						});
			}
		}
	}
	
    ImageView adImage;
    
    private ImageView logoImage;
    
    private ImageView bottomImage;
    
    private final long maxWaitMillis = 20000;
    
    private Animation logoAnimation;
    
    private Animation adAnimation;
    
    private View contentView;
    
    /**
     * Message codes in use are 0 main, 3 login, 4 ad, 1000 upgrade and 4000 guide. They must stay
     * distinct, because onResult removes them by code and the switch tells them apart. They are
     * final constants, so they can serve as case labels.
     */
    private final int guideMessageWhat = 4000;
    
    private final int upgradeMessageWhat = 1000;
    
    private final int adMessageWhat = 4;
    
    private final String TAG = "WelcomeActivity";
    
    private int[] backgroundResIds = new int[] {
       R.drawable.bg_ad,
       R.drawable.bg_ad_2,
    };

    // Opens the page chosen by the message and closes this screen
    Handler messageHandler = new Handler() {

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		Intent intent = new Intent();
    		switch (msg.what) {
    		case 0:
    			intent.setClass(WelcomeActivity.this, MainActivity.class);
    			intent.putExtra("first", true);
    			break;
    		case 1:
    		case 2:
    			intent.setClass(WelcomeActivity.this, PageLogin.class);
    			break;
    		case 3:
    			intent.setClass(WelcomeActivity.this, NewPageLonin.class);
    			break;
    		// When showGuide is off, this case does the same as case 0 and opens the main page
    		// with "first" set to true.
    		case guideMessageWhat: // guide page
    			if (App.showGuide) {
    				intent.setClass(WelcomeActivity.this, GuideActivity.class);
    			} else {
    				intent.setClass(WelcomeActivity.this, MainActivity.class);
        			intent.putExtra("first", true);
    			}
    			break;
    		case upgradeMessageWhat:
    			intent.setClass(WelcomeActivity.this, UpgradeDataActivity.class);
    			break;
    		// adResult is always set here, because this message is only posted after onResult
    		// stored it. An ad that comes after this screen has moved on opens nothing.
    		case adMessageWhat:
    			if (isFinishing()) return;
    			intent.setClass(WelcomeActivity.this, AdvertisementCoverActivity.class);
    			String time = (String) adResult.get("left_time");
    			String photo = (String) adResult.get("photos");
    			intent.putExtra("left_time", time);
    			intent.putExtra("photos", photo);
    			break;
    		default:
    			break;
    		}
    		startIntentAnim(intent);
    		finish();
    	}

    };
}
