/*
 * Serves as the base for the app's screens. onCreate registers the screen with EventBus and the
 * Weibo share API, inflates activity_base with its slide-to-finish container and notice area,
 * builds the progress dialogs and ends in onInit. Each lifecycle callback forwards its state to
 * ActivityManager and releases this screen's image-cache entries under pageTag. A static
 * pendingTag carries a finished screen's tag, so the next screen to start or resume releases it.
 * Posted ALXmppEvents reach onEventMainThread and go by type to overridable hooks, most of them
 * empty here. The class also runs the animated notice banner with timed auto-hide, request
 * timeouts, transition helpers, and the share flow: shareTo starts a share and shareCallback's
 * flags choose the toast.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.view.SlidFinishLayout;
import com.elvavan.cnmeach.callback.TecentAuthorCallBack;
import com.elvavan.cnmeach.callback.WBAuthorCallBack;
import com.elvavan.cnmeach.newpack.android.ALUpdateApkManager;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.image.util.ActivityManager.ActivityLifeCycleState;
import com.elvavan.cnmeach.newpack.util.android.TelePhoneUtils;
import com.elvavan.cnmeach.newpack.util.android.WifiUtils;
import com.elvavan.cnmeach.newpack.view.ALProgressDialog;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.LogUtil;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.weiboshare.IWeiboShare;
import com.elvavan.cnmeach.weiboshare.ShareContentParam;
import com.elvavan.cnmeach.weiboshare.WeiXinShare;
import com.elvavan.cnmeach.weiboshare.WeiboLog;
import com.elvavan.cnmeach.weiboshare.WeiboShareFactory;
import com.elvavan.cnmeach.weiboshare.WeiboShareUtil;
import com.elvavan.cnmeach.R;
import com.bugtags.library.Bugtags;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.dalrira.BaseEvent;
import net.dalrira.DateRecords;
import net.dalrira.DialogParam;
import net.dalrira.Events;
import net.dalrira.MissionInfo;
import net.dalrira.Photo;
import net.dalrira.Relation;
import net.dalrira.TaskMenuInfo;
import net.dalrira.User;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.AlXmlTag;
import net.calnovan.HttpDataAsynHelper;
import net.calnovan.LooveeService;
import net.calnovan.XmppDomainConfigure;

import wxapi.WeiXin;

public class BaseActivity extends FragmentActivity implements
		IWeiboHandler.Response, BaseHttpInfoCallback,
		LooveeService.ActivityCallBack {

	/**
	 * Static and shared by every screen. releaseActivity stores the finishing screen's pageTag
	 * here. The next screen whose onStart or onResume sees a different pageTag releases that tag's
	 * images and clears the field. A screen with the same tag leaves it in place.
	 */
	private static String pendingTag;
	public static DialogParam dialogParam;
	/**
	 * Static, so a value set by one screen applies to all. openChatRecords passes it to
	 * startIntentForResult, and the result comes back to onActivityResult under this code.
	 */
	protected static int requestCode = 1;

	/**
	 * While this callback is set, onActivityResult forwards every result to it, whatever the
	 * request code. Passing null stops the forwarding.
	 */
	public void setWeiboCallBack(WBAuthorCallBack weiboCallBack) {
		this.weiboCallBack = weiboCallBack;
	}

	/**
	 * Works like setWeiboCallBack. onActivityResult hands every result to onAuthResult while the
	 * callback is non-null.
	 */
	public void setTencentCallBack(
			TecentAuthorCallBack tencentCallBack) {
		this.tencentCallBack = tencentCallBack;
	}

	/**
	 * Starts an asynchronous request that carries this device's id and MAC address as well as arg.
	 * Any exception thrown while the call is being set up, including while the ids are read, is
	 * printed and swallowed. The caller gets nothing back, and results come only through
	 * HttpDataAsynHelper's own delivery.
	 */
	public void requestData(String url, String arg) {
		try {
			HttpDataAsynHelper.requestAsync(
					url,
					TelePhoneUtils.getDeviceId(BaseActivity.this),
					WifiUtils.getMacAddress(BaseActivity.this), arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the last state passed to updateLifeCycle. That method is private and only onCreate
	 * calls it; the other callbacks go to dispatchLifeCycle directly and leave this field
	 * unchanged.
	 */
	private ActivityLifeCycleState lifeCycleState;

	/**
	 * Records the state locally and then passes the same state and activity on to ActivityManager.
	 */
	private void updateLifeCycle(ActivityLifeCycleState lifeCycleState,
			BaseActivity activity) {
		this.lifeCycleState = lifeCycleState;
		ActivityManager.getInstance().dispatchLifeCycle(lifeCycleState,
				activity);
	}

	/**
	 * onCreate builds this through showProgress. showProgressDialog, hideProgressDialog,
	 * setProgressCancelable and releaseActivity dereference it, so calling any of them before that
	 * step in onCreate throws NullPointerException.
	 */
	protected ALProgressDialog progressDialog;
	/**
	 * createInlineProgress builds this without a message during onCreate.
	 */
	protected ALProgressDialog inlineDialog;
	public boolean flag;

	protected BitmapDrawable background;
	public View contentView;

	protected WBAuthorCallBack weiboCallBack;
	protected TecentAuthorCallBack tencentCallBack;
	/**
	 * shareTo sets this to the implementation for the chosen platform, or to null for an unknown
	 * type. onActivityResult forwards every result to it while it is non-null.
	 */
	protected IWeiboShare weiboShare;

	public void applyImageView(ImageView iv) {
	}

	protected void applyCacheImage(NetworkedCacheableImageView iv) {

	}

	protected void onLayoutChanged() {
	}

	protected void onInitData() {
	}

	/**
	 * refreshData calls this. The base version does nothing.
	 */
	protected void onLoadData() {

	}

	/** Screens that build their views in one step override this; they call it themselves. */
	protected void initView(View contentView) {
	}

	/**
	 * Drops the view's image so the screen no longer holds it. The bitmap itself stays with the
	 * image cache that loaded it.
	 */
	public void recycleImageView(ImageView view) {
		if (view != null) {
			view.setImageDrawable(null);
		}
	}

	protected void onRefreshUi() {
	}

	/** Loads the screen's data again, as when a screen that was left on top of it hands back. */
	public void refreshData() {
		onLoadData();
	}

	/**
	 * Order matters here: bus and Weibo registration first, then the layout and views, then the
	 * dialogs, and onInit last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lets onEventMainThread receive every posted String and ALXmppEvent.
		// onDestroy and releaseActivity both call unregister.
		EventBus.getDefault().register(this);
		// The API is created and registered per activity, so onNewIntent can pass returning share
		// intents to handleWeiboResponse, which reports back through onResponse.
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		if (App.isDebugMode() && Build.VERSION.SDK_INT > 8) {
		}

		// CREATE reaches ActivityManager here, before any view exists. updateLifeCycle sends
		// CREATE again once the content view has been set.
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.CREATE, BaseActivity.this);

		// This runs before bindLayoutViews, while slidLayout is still null. The activity_base copy
		// it inflates is therefore only stored in contentLayout and not attached.
		setContentLayout(R.layout.activity_base);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated without a parent. This instance becomes the window content, and
		// bindLayoutViews searches this same instance.
		rootView = inflater.inflate(R.layout.activity_base, null);
		setContentView(rootView);
		updateLifeCycle(ActivityLifeCycleState.CREATE, BaseActivity.this);
		// Constructs progressDialog with flag false and the loading text. showProgressDialog
		// displays it later.
		showProgress(false, getString(R.string.loading));
		createInlineProgress();
		// This must come after setContentView(rootView), because slidLayout and noticeArea are
		// looked up in rootView. The notice and slide methods depend on both.
		bindLayoutViews();
		// onInit is called last, so a subclass override finds the dialogs and the bound views
		// already in place.
		onInit();
	}

	private void bindLayoutViews() {
		slidLayout = ((SlidFinishLayout) rootView
				.findViewById(R.id.slid_finish_layout));
		noticeArea = ((LinearLayout) rootView.findViewById(R.id.notice_area));
	}

	/**
	 * The view is inflated without a parent, so match-parent params are set explicitly.
	 * It is attached and slide-to-finish is enabled only when slidLayout has already been bound.
	 */
	public void setContentLayout(int layoutId) {
		// getSystemService with "layout_inflater" returns the platform's LayoutInflater. Each call
		// replaces contentLayout, but any view an earlier call attached to slidLayout stays there.
		contentLayout = ((LayoutInflater) this
				.getSystemService("layout_inflater")).inflate(layoutId, null);
		if (contentLayout != null) {
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if (slidLayout != null) {
				slidLayout.addView(contentLayout);
				// Attaching content to the slide container also turns slide-to-finish on for this
				// activity.
				setSlidEnabled(true);
			}

		}
	}

	/**
	 * Turning it on gives slidLayout this activity to finish, and turning it off gives it null.
	 * slidLayout must already be bound, or this throws NullPointerException.
	 */
	public void setSlidEnabled(boolean enabled) {
		if (enabled) {
			slidLayout.setFinishActivity(this);
			return;
		}
		slidLayout.setFinishActivity(null);
	}

	/**
	 * Window content built from activity_base. onDestroy passes it to unbindDrawables.
	 */
	private View rootView;
	private SlidFinishLayout slidLayout;
	/**
	 * Package-private container for the notice views. setNoticeVisible animates it in and sets it
	 * to GONE, and setNoticeView fills it.
	 */
	LinearLayout noticeArea;
	private View contentLayout;

	@Override
	protected void onStart() {
		// A relaunch requested through the static needRestart flag is handled before anything else
		// in onStart, including super.onStart.
		applyPendingRestart();
		// Releases the images of the last finished screen unless this screen carries the same tag,
		// and pageTag must not be null. Example: screen A finishes, so pendingTag is "A". Screen B
		// then starts with pageTag "B", calls release(true, "A") and clears pendingTag.
		if (!TextUtils.isEmpty(pendingTag)) {
			if (!pageTag.equals(pendingTag)) {
				App.getInstance(this).getImageCacheManager().release(true, pendingTag);
				pendingTag = null;
			}
		}

		// stopped stays false from here until onStop sets it again.
		stopped = false;
		// A gift notice stored on App is shown once, by whichever screen starts next. It is
		// cleared even when its switch is "off" and no toast appears. getNoticeSwitch must not
		// return null.
		if (App.pendingGiftNotice != null) {
			if (!App.pendingGiftNotice.getNoticeSwitch().equals("off")) {
				MyToastUtil.getInstance().showCenterToast(
						App.pendingGiftNotice.getSenderName() + getString(R.string.gift_notice_sent_you)
								+ App.giftName);
			}
			App.pendingGiftNotice = null;
		}
		// super.onStart runs only after this screen's own steps, and ActivityManager sees START
		// after that.
		super.onStart();
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.START, BaseActivity.this);
	}

	public void onAfterInit() {
	}

	private Animation noticeAnim;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ALlog.error("==============================================onNewIntent");
		// Hands an intent that comes back from the Weibo client to the SDK. The SDK reports the
		// outcome by calling onResponse on this activity.
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Bugtags gets every touch only when App.bugtagsEnabled is set. The event is then
		// dispatched as usual either way.
		if (App.bugtagsEnabled) {
			Bugtags.onDispatchTouchEvent(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (App.bugtagsEnabled) {
			Bugtags.onResume(this);
		}
		// Same release as in onStart, repeated here because a screen that comes back from the
		// paused state gets onResume without a new onStart.
		if (!TextUtils.isEmpty(pendingTag)) {
			if (!pageTag.equals(pendingTag)) {
				App.getInstance(this).getImageCacheManager().release(true, pendingTag);
				pendingTag = null;
			}
		}
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.RESUME, BaseActivity.this);
		// Hands the view stored by setExtraView to the slide layout on every resume. It passes
		// null when no view was set.
		if (slidLayout != null) {
			slidLayout.setTouchView(extraView);
		}

		uiHandler.sendEmptyMessageDelayed(1, 200);

		// While the service is running, this screen becomes its activity callback and marks an
		// activity as attached. If the service holds a pending message, message 0 is posted to
		// uiHandler 1000 ms later. onDestroy removes that message if it is still queued.
		if (LooveeService.instance != null) {
			LooveeService.instance.setActivityCallBack(this);
			LooveeService.activityAttached = true;
			if (LooveeService.hasPendingMessage) {
				uiHandler.sendEmptyMessageDelayed(0, 1000);
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (App.bugtagsEnabled) {
			Bugtags.onPause(this);
		}
		// A screen that is not finishing releases its images with release(false, pageTag). A
		// finishing screen skips this, because releaseActivity has already put its tag in
		// pendingTag, and the next screen releases it with release(true, ...).
		if (!finishing) {
			App.getInstance(this).getImageCacheManager().release(false, pageTag);
		}
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.PAUSE, BaseActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.DESTROY, BaseActivity.this);

		// Removes the delayed message 0 from onResume so it cannot be handled after destruction.
		uiHandler.removeMessages(0);
		EventBus.getDefault().unregister(this);

		unbindDrawables(rootView);
		// Clearing the drawable's callback stops the background from keeping a reference to its
		// view, and through the view to this activity.
		if (contentLayout != null && contentLayout.getBackground() != null) {
			contentLayout.getBackground().setCallback(null);
		}
		contentLayout = null;
		// This only asks the VM for a collection, which the VM may ignore.
		System.gc();
	}

	@Override
	protected void onStop() {
		// stopped is set before super.onStop, so anything called from the stop dispatch already
		// sees the screen as stopped.
		stopped = true;

		super.onStop();
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.STOP, BaseActivity.this);

		// Hides the notice at once with focused false, so the listener is not told. It also
		// cancels any auto-hide still waiting.
		setNoticeVisible(false, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unless App.useSystemVolumeKeys is set, the volume keys change the music stream through
		// the service's AudioManager, with the system volume UI and a feedback sound, and the key
		// is consumed. If the service or its AudioManager is missing, the key falls through to the
		// default handling.
		if (!App.useSystemVolumeKeys) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (LooveeService.instance != null && LooveeService.audioManager != null) {
					LooveeService.audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				if (LooveeService.instance != null && LooveeService.audioManager != null) {
					LooveeService.audioManager.adjustStreamVolume(
							AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Calls super.finish first, then releaseActivity, then sets the transition.
		// overridePendingTransition has to follow finish to replace the default exit animation
		// with stay_still and slide_out_right.
		super.finish();
		releaseActivity();
		overridePendingTransition(R.anim.stay_still, R.anim.slide_out_right);
	}

	/**
	 * Does the same release as finish but keeps the platform's default transition.
	 */
	public void finishQuietly() {
		super.finish();
		releaseActivity();
	}

	protected void startIntentClearTop(Intent intent) {
		// setFlags replaces every flag the caller had already set with CLEAR_TOP alone.
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share implementation and both authorization callbacks each receive every result,
		// whatever its requestCode, whenever they are set.
		if (weiboShare != null) {
			weiboShare.onActivityResult(requestCode, resultCode, data);
		}
		if (weiboCallBack != null) {
			weiboCallBack.onWeiboAuthResult(requestCode, resultCode, data);
		}

		if(tencentCallBack != null){
			tencentCallBack.onAuthResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// An open notice is closed first with focused true, so the listener's showNoticeIcon runs.
		// The back press then continues as usual.
		if (noticeShown) {
			setNoticeVisible(false, true);
		}
		super.onBackPressed();
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		return super.registerReceiver(receiver, filter);

	}

	public void prepareListView(AbsListView lv) {
	}

	public void attachScrollListener(AbsListView lv) {
		// Replaces any scroll listener lv already had with one whose methods do nothing. lv must
		// not be null.
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

	}

	public static String buildMediaUrl(boolean isGift) {
		String host = null;
		String port = null;
		if (App.serverConfig == null) {
			host = "203.0.113.10";
			port = "80";
		} else {
			host = App.serverConfig.getMediaHost();
			port = App.serverConfig.getMediaPort();
		}
		if (isGift) {
			return "http://" + host + ":" + port
					+ "/MediaServer/props/fileid/";
		} else {
			return "http://" + host + ":" + port
					+ "/MediaServer/photo/fileid/";
		}
	}

	protected void onInit() {
	}

	protected void onBindListeners() {

	}

	/**
	 * Takes everything before the first "@". Example: "u123@host/res" gives "u123". A jid without
	 * "@" is returned whole, and null or empty gives "".
	 */
	public String extractAccount(String jid) {
		String str = "";
		if (TextUtils.isEmpty(jid)) {
			str = "";
		} else if (jid.contains("@")) {
			str = jid.substring(0, jid.indexOf("@"));
		} else {
			str = jid;
		}
		return str;
	}

	protected void cancelNotification(int id) {
		// App.notificationManager must already be set, or this throws NullPointerException.
		App.notificationManager.cancel(id);
	}

	/**
	 * Starts the next screen with slide_in_right for it and stay_still for this one. The
	 * transition call has to follow startActivity directly.
	 */
	public void startIntentAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.stay_still);
	}

	/**
	 * Same transition, but the start goes through startIntentClearTop, so the intent's flags are
	 * replaced by CLEAR_TOP.
	 */
	public void startIntentClearTopAnim(Intent intent) {
		startIntentClearTop(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.stay_still);
	}

	/**
	 * Clear-top start that uses the caller's enter and exit animation resources.
	 */
	public void startIntentWithTransition(Intent intent,
			final int animInAfterIntent, final int animOutAfterIntent) {
		startIntentClearTop(intent);
		overridePendingTransition(animInAfterIntent,animOutAfterIntent);
	}

	/**
	 * For-result start that keeps the intent's flags and uses the caller's animations. The result
	 * comes back through onActivityResult.
	 */
	public void startIntentForResultWithTransition(Intent intent,int requestCode,
			final int animInAfterIntent, final int animOutAfterIntent) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animInAfterIntent,animOutAfterIntent);
	}

	/**
	 * For-result start with the default slide-in transition.
	 */
	public void startIntentForResult(Intent intent,int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.stay_still);
	}

	/**
	 * Any pending auto-hide is cancelled and noticeShown reset first, so a repeated show restarts
	 * the timeout. A custom animation from noticeAnimRes is used only when it is not -1. A hide is
	 * immediate, and only a focused hide notifies the listener.
	 */
	protected void setNoticeVisible(boolean visible, boolean focused) {
		if (noticeArea != null) {
			noticeHandler.removeMessages(hideNoticeMessage);
			noticeShown = false;
			if (visible) {
				if (BaseActivity.this.noticeAnimRes != -1) {
					this.noticeAnim = AnimationUtils.loadAnimation(this,
							BaseActivity.this.noticeAnimRes);
				} else {
					this.noticeAnim = AnimationUtils.loadAnimation(this,
							R.anim.notice_slide_down);
				}
				// A new animation is loaded for every show. The area only becomes visible in the
				// listener's onAnimationStart, not here.
				this.noticeAnim.setAnimationListener(noticeAnimListener);
				noticeArea.startAnimation(noticeAnim);

			} else {
				noticeArea.setVisibility(View.GONE);
				if (focused) {
					clearNoticeArea();
				}
			}
		}
	}

	/**
	 * For screens outside this package: the view the notice area shows (replacing the ones before
	 * when replace is set), how long it stays up, whether it hides by itself, and whether it shows.
	 */
	public void setNoticeView(View view, boolean replace) {
		if (noticeArea != null) {
			// With replace false, the view is appended after those already present. The view must
			// not already have a parent, because addView throws IllegalStateException for such a
			// child.
			if (replace) {
				noticeArea.removeAllViews();
			}
			noticeArea.addView(view);
		}
	}

	/**
	 * Takes effect at the next show's animation end. An auto-hide that is already scheduled keeps
	 * its old delay.
	 */
	public void setNoticeTimeout(long millis) {
		timeoutMillis = millis;
	}

	/**
	 * Read at every animation end. Turning it off does not cancel a hide that is already queued.
	 */
	public void setNoticeAutoHide(boolean autoHide) {
		enabled = autoHide;
	}

	public boolean isNoticeShown() {
		return noticeShown;
	}

	/**
	 * Only notifies the listener. Views added through setNoticeView stay in the area, which is
	 * merely hidden.
	 */
	private void clearNoticeArea() {
		if (noticeListener != null) {
			noticeListener.showNoticeIcon();
		}
	}

	private int savedStateA = -1;
	/**
	 * While this is -1, setNoticeVisible loads R.anim.notice_slide_down. Any other value is used
	 * as the animation resource.
	 */
	private int noticeAnimRes = -1;
	private long defaultDelay = 5000;
	long timeoutMillis = defaultDelay;

	/**
	 * Built while the activity is being constructed, so it uses the main thread's looper and the
	 * hide runs there. Only hideNoticeMessage has any effect.
	 */
	Handler noticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case hideNoticeMessage:
				// A timed hide counts as focused, so the listener is notified just as on a back
				// press.
				setNoticeVisible(false, true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The area becomes visible when the animation starts. Auto-hide is scheduled only at its end,
	 * timeoutMillis later (5000 ms by default), unless a screen has turned it off.
	 */
	private Animation.AnimationListener noticeAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			noticeArea.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// noticeShown turns true only once the show animation has finished. Until then,
			// isNoticeShown and onBackPressed treat a banner that is still sliding in as closed.
			noticeShown = true;
			// Removing first ensures there is at most one pending hide when shows overlap.
			noticeHandler.removeMessages(hideNoticeMessage);
			if (enabled) {
				noticeHandler.sendEmptyMessageDelayed(hideNoticeMessage,
						timeoutMillis);
			}
		}
	};

	/**
	 * The id-based helpers look the id up in this activity's window and do nothing when it is
	 * missing, so a wrong id fails without an error.
	 */
	public void showViewById(int viewId) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setVisibility(View.VISIBLE);
		}
	}

	public void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * hideViewById and goneViewById both set GONE, so the view gives up its space.
	 * invisibleViewById keeps the space.
	 */
	public void hideViewById(int viewId) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setVisibility(View.GONE);
		}
	}

	public void goneViewById(int viewId) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setVisibility(View.GONE);
		}
	}

	protected void invisibleViewById(int viewId) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setVisibility(View.INVISIBLE);
		}
	}

	public void invisibleView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void setViewInvisible(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void goneView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** Returns the index of the first photo flagged as avatar, or -1. */
	protected int findAvatarIndex(ArrayList list) {
		int i;
		// Each element must be a Photo, or the cast throws ClassCastException, and a null list
		// throws NullPointerException. Example: avatars flagged at indexes 2 and 4 give 2.
		for (i = 0; i < list.size(); i++) {
			if (((Photo) list.get(i)).isAvatar()) {
				return i;
			}
		}
		i = -1;
		return i;
	}

	protected void onHookPhotos() {
	}

	protected void onHookViews() {
	}

	protected void onHookData() {
	}

	protected void onHookEvents() {
	}

	protected void onHookViewState() {
	}

	/**
	 * Follows the same missing-id rule as the visibility helpers. The drawable is used as given,
	 * and null removes the background.
	 */
	public void setBackgroundDrawableById(int viewId, BitmapDrawable drawable) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setBackgroundDrawable(drawable);
		}
	}

	public void setBackgroundResById(int viewId, int resId) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setBackgroundResource(resId);
		}
	}

	public void setViewBackgroundRes(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public void setClickById(int viewId, View.OnClickListener listener) {
		if (findViewById(viewId) != null) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	public void setViewClick(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * A missing id, or a view that is not a TextView, raises an exception that is caught and
	 * printed, so none reaches the caller.
	 */
	public void setTextById(int viewId, String text) {
		try {
			((TextView) findViewById(viewId)).setText(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextResById(int viewId, int resId) {
		try {
			((TextView) findViewById(viewId)).setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onHookText() {

	}

	public void onHookTextColor() {

	}

	public void setTextView(TextView textView, String str) {
		try {
			textView.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void setTextResView(TextView textView, int resId) {
		try {
			textView.setText(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * color has to be a string Color.parseColor accepts, such as "#FF0000" or "#80FF0000".
	 * Anything else throws IllegalArgumentException, which is caught and printed just like a
	 * missing view.
	 */
	public void setTextColorById(int viewId, String color) {
		try {
			((TextView) findViewById(viewId)).setTextColor(Color
					.parseColor(color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new dialog and stores it in progressDialog. Later show and hide calls
	 * reach only the newest one, so hide an older dialog that is showing before calling this
	 * again.
	 */
	public void showProgress(boolean flag, String description) {
		progressDialog = new ALProgressDialog(this, flag, description);
	}

	public void createInlineProgress() {
		inlineDialog = new ALProgressDialog(this);
	}

	public void showProgressDialog() {
		progressDialog.showLoading();
	}

	public void hideProgressDialog() {
		progressDialog.hideLoading();
	}

	public void setProgressCancelable(boolean cancelable) {
		// Both of ALProgressDialog's cancel settings get the same value.
		progressDialog.setCancelable(cancelable);
		progressDialog.setDialogCancelable(cancelable);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Releases this page's entries with release(false, ...) and then clears ImageLoader's
		// whole memory cache, not only this page's images.
		App.getInstance(this).getImageCacheManager().release(false, pageTag);
		if (App.isDebugMode()) {
			MyToastUtil.getInstance().showCustomToast(pageTag + "内存告急，开始销毁！");
		}
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * If ActivityManager does not report an activity named pageTag, this page's cache entry is
	 * removed outright and onExitHook runs. Otherwise the entry is only released with
	 * release(false, ...), as onPause does.
	 */
	public void finishIfNeeded() {
		if (!ActivityManager.getInstance().isActivityNamed(pageTag)) {
			App.getInstance(this).getImageCacheManager().remove(pageTag);

			onExitHook();
		} else {
			App.getInstance(this).getImageCacheManager().release(false, pageTag);
		}
	}

	public void onExitHook() {

	}

	/** Screens override these to react while one of ALPopWindowUtils' windows is open. */
	public void onPopWindowOpened() {
	}

	public void onPopWindowClosed() {
	}

	/** Screens override this to react once ALNewBieGuideManager has shown a one-time guide. */
	public void onGuideShown() {
	}

	/**
	 * onDestroy calls this with rootView. The base version does nothing.
	 */
	public void unbindDrawables(View view) {
	}

	public void onHookPrimary() {
	}

	public void onHookSecondary() {
	}

	public void onHookString(String text) {
	}

	public void onHookRelease() {
	}

	/**
	 * needRestart is reset before App.relaunch and restartFlag after it, with restartFlag's value
	 * passed in, so each request causes one relaunch.
	 */
	private void applyPendingRestart() {
		if (needRestart) {
			needRestart = false;
			App.relaunch(this, restartFlag);
			restartFlag = false;
		}
	}

	/**
	 * Static, so setting it anywhere makes the next screen that reaches onStart relaunch through
	 * App.relaunch.
	 */
	public static boolean needRestart = false;
	public static boolean restartFlag = false;

	/**
	 * Works on a copy because finish calls releaseActivity and App.removeActivity, which may
	 * change App.activityList while the loop runs. Index 0 is kept, and every later entry is
	 * finished and its images released with release(true, ...). Example: [A, B, C] finishes B and
	 * C. The caller finishes too unless it is at index 0, and each element must be a BaseActivity.
	 */
	public void finishOtherActivities() {

		if (App.activityList.size() > 1) {
			ArrayList needClearActivity = new ArrayList();
			needClearActivity.addAll(App.activityList);
			for (int i = 1; i < needClearActivity.size(); i++) {
				BaseActivity activity = (BaseActivity) needClearActivity.get(i);
				if (activity != null) {
					activity.finish();

					App.getInstance(activity).getImageCacheManager()
							.release(true, activity.pageTag);

					LogUtil.log("INFO", "BaseActivity",
							" removeSpecActivities 销毁  " + activity.pageTag);
				}

			}
			needClearActivity.clear();
		}
	}

	/**
	 * Tags in the order they were added, without duplicates. releaseActivity clears them.
	 */
	private ArrayList tagList = new ArrayList();

	public void addTag(String tag) {
		if (!tagList.contains(tag)) {
			tagList.add(tag);
		}
	}

	public boolean hasTag(String tag) {
		return tagList.contains(tag);
	}

	public void clearTags() {
		tagList.clear();
	}

	public void releaseActivity() {
		App.removeActivity(this);
		EventBus.getDefault().unregister(this);
		BaseActivity.this.clearTags();
		// dismissDialogs does nothing once finishing is true, so it has to run before finishing is
		// set below. A second call to releaseActivity therefore skips it.
		BaseActivity.this.dismissDialogs();

		finishing = true;
		// The tag is released by the next screen's onStart or onResume, not here, and from now on
		// onPause skips its own release.
		pendingTag = pageTag;
		ActivityManager.getInstance().dispatchLifeCycle(
				ActivityLifeCycleState.FINISH, BaseActivity.this);
		App.activityShowing = false;
		// progressDialog must exist, so releaseActivity relies on onCreate having run.
		hideProgressDialog();
	}

	public void dismissDialogs() {
		// Acts only while the screen is not finishing, and dismisses whichever of the two dialog
		// fields is set, such as those showShareMenu creates.
		if (!finishing) {

			if (alertDialogUtil != null) {
				alertDialogUtil.dismissDialog();
			}

			if (alertDialogCreator != null) {
				alertDialogCreator.dismiss();
			}
		}
	}

	/**
	 * true until onStart and again from onStop, so it is false only between the two.
	 */
	protected boolean stopped = true;
	protected final String codeA = "50108";
	public final String codeB = "50203";
	protected final String codeC = "50304";
	protected final String codeD = "50402";
	/**
	 * Only releaseActivity sets this. It gates onPause's own release and dismissDialogs.
	 */
	protected boolean finishing = false;

	/**
	 * Key for this screen's image-cache entries and for ActivityManager's name lookups. It must
	 * stay non-null, because onStart and onResume call equals on it.
	 */
	public String pageTag = "";
	public int requestTimeout = 40000;
	private final String thumbsFolder = "thumbs/";

	/**
	 * A one-button dialog built fresh on each call and not stored, so dismissDialogs cannot reach
	 * it.
	 */
	public void showErrorDialog(String title, String msg) {
		AlertDialogCreator acd = AlertDialogCreator.createOneButtonDialog(this,
				false);
		acd.setTitle(title);
		acd.setMessage(msg);
		acd.show();
	}

	/**
	 * EventBus calls this on the main thread for any posted String, whatever its content. Every
	 * registered screen that ActivityManager does not report as current then finishes, which
	 * leaves only the current one.
	 */
	public void onEventMainThread(String event) {
		if (!ActivityManager.getInstance().isCurrentActivity(this)) {
			finish();
		}
	}

	/**
	 * EventBus delivers each posted ALXmppEvent on the main thread to every registered screen.
	 * Each type listed maps to one hook call, and types that are not listed are ignored.
	 */
	public void onEventMainThread(ALXmppEvent event) {
		if (App.isDebugMode()) {
			ALlog.infoLog(pageTag + " receive xmpp event: " + event.getType());
		}
		switch (event.getType()) {
		case ORG_SET_ZHAOMU:
			onOrgSetZhaomu(event);
			break;
		case ORG_ZHAOMU_LIST_INFO:
			onOrgZhaomuListInfo(event);
			break;
		case ORG_ZHAOMU_INFO:
			onOrgZhaomuInfo(event);
			break;
		case REUQEST_JIEHUN:
			onReuqestJiehun(event);
			break;
		case REQUEST_WEDDING_DETAILS_RESULT:
			onRequestWeddingDetailsResult(event);
			break;
		case RESPONSE_QIUHUN:
			onResponseQiuhun(event);
			break;
		case REQUEST_WEDDING_BUZHI_INFO:
			onRequestWeddingBuzhiInfo(event);
			break;
		case QINGTIE_PRICE_INFO:
			onQingtiePriceInfo(event);
			break;
		case BUY_QINGTIE:
			onBuyQingtie(event);
			break;
		case COMMIT_WEDDING_BUZHI:
			onCommitWeddingBuzhi(event);
			break;
		case INVITE_WEDDING_USER_RESULT:
			onInviteWeddingUserResult(event);
			break;
		case QINGTIE_FAST_YAOQING:
			onQingtieFastYaoqing(event);
			break;
		case QINGTIE_DETAILS:
			onQingtieDetails(event);
			break;
		case WEDDING_INFO:
			onWeddingInfo(event);
			break;
		case MARRY_HELI:
			handleMarryHeLiEvent(event);
			break;
		case SEND_LOVEHOME_GIFT:
			onSendLovehomeGift(event);
			break;
		case RESPONSE_LIHUN:
			onResponseLihun(event);
			break;
		case WEDDING_MEILI:
			onWeddingMeili(event);
			break;
		case WEDDING_CD:
			onWeddingCd(event);
			break;
		case CANCLE_LIHUN:
			onCancleLihun(event);
			break;
		case WEDDING_GIFT:
			onWeddingGift(event);
			break;
		case BUY_DATING_SCENE:
			onBuySceneEvent(event);
			break;
		case WEDDING_SUGAR_AND_REDPACKT:
			onWeddingSugarAndRedpackt(event);
			break;
		case WEDDING_VIP_COMING:
			onWeddingVipComing(event);
			break;
		case WEDDING_GIFT_RANK:
			onWeddingGiftRank(event);
			break;
		case WEDDING_PAOMADENG_JOIN:
			onWeddingPaomadengJoin(event);
			break;
		case WEDDING_PAOMADENG_SERVER:
			onWeddingPaomadengServer(event);
			break;
		case WEDDING_EFFECT:
			onWeddingEffect(event);
			break;
		case PERSION_TUIJIAN_BACKGROUND:
			onPersionTuijianBackground(event);
			break;
		case GET_CITY_IN_AREA:
			onGetCityInArea(event);
			break;
		case SEND_BIND_EMAIL_AGAIN:
			onSendBindEmailAgain(event);
			break;
		case REQUEST_INVITE_CODE:
			onRequestInviteCode(event);
			break;
		case WEIBO_BIND:
			onWeiboBind(event);
			break;
		case UN_WEIBO_BIND:
			onUnWeiboBind(event);
			break;
		case BIND_EMAIL:
			onBindEmail(event);
			break;
		case BIND_PHONE:
			onBindPhone(event);
			break;
		case CHOOICE_TRUE_WORD:
			onChooiceTrueWord(event);
			break;
		case ORG_XUNZHANG:
			onOrgXunzhang(event);
			break;
		case ORG_SIGN:
			onOrgSign(event);
			break;
		case REQUEST_XIEHOU:
			onRequestXiehou(event);
			break;
		case BUY_YUEHUI_COUNT:
			onBuyYuehuiCount(event);
			break;
		case PICK_QUICKLY_XUEHUI_FREE_COUNT:
			onPickQuicklyXuehuiFreeCount(event);
			break;
		case QUICKLY_XUEHUI_COUNT:
			onQuicklyXuehuiCount(event);
			break;
		case XIUQIU_RANK:
			onXiuqiuRank(event);
			break;
		case EDIT_ORG:
			onEditOrg(event);
			break;
		case XIE_REN_FU_ORG_BOSS:
			onXieRenFuOrgBoss(event);
			break;
		case REN_MING_FU_ORG_BOSS:
			onRenMingFuOrgBoss(event);
			break;
		case ORG_MEMBER_LSIT:
			onOrgMemberLsit(event);
			break;
		case QUERY_SPECT_ORG:
			onQuerySpectOrg(event);
			break;
		case REQUEST_ORG:
			onRequestOrg(event);
			break;
		case CREATE_ORG:
			onCreateOrg(event);
			break;
		case ALL_ORGS:
			onAllOrgs(event);
			break;
		case OTHER_TUDI_LIST:
			onOtherTudiList(event);
			break;
		case MY_ZUJI:
			onMyZuji(event);
			break;
		case MINGREN_DETAILS:
			onMingrenDetails(event);
			break;
		case ACTIVE_MEDAL:
			onActiveMedal(event);
			break;
		case MEDAL_LIST:
			onMedalList(event);
			break;
		case SEARCH_ORG:
			onSearchOrg(event);
			break;
		case ORG_K_GE_RANK:
			onOrgKGeRank(event);
			break;
		case ZHI_ZUN_FORBIT_USER:
			onZhiZunForbitUser(event);
			break;
		case GE_REN_K_GE_DETAILS:
			onGeRenKGeDetails(event);
			break;
		case SHOW_DELETE_MSG:
			onShowDeleteMsg(event);
			break;
		case SHOW_SYSTEM_MSG:
			onShowSystemMsg(event);
			break;
		case SHOW_RENAME_ROOM:
			onShowRenameRoom(event);
			break;
		case TASK_COMPLETED_NOTIFY_UI:
			onTaskCompletedNotifyUi(event);
			break;
		case SHOW_ADD_ROSE_RESULT:
			onShowAddRoseResult(event);
			break;
		case NOTICE_SHOW_PAO_MA_DENG:
			onNoticeShowPaoMaDeng(event);
			break;
		case NOTICE_RECEIVE_SHOW_GIFT_NOTIFY:
			onNoticeReceiveShowGiftNotify(event);
			break;
		case SHOW_FREE_RED_PACKET:
			onShowFreeRedPacket(event);
			break;
		case SHOW_USER_JOIN_ROOM:
			onShowUserJoinRoom(event);
			break;
		case SHOW_USER_QUIT_ROOM:
			onShowUserQuitRoom(event);
			break;
		// SHOW_GIFT_lIST, with a lower-case l, and SHOW_GIFT_LIST are separate types routed to
		// onShowGiftLIst and onShowGiftList respectively.
		case SHOW_GIFT_lIST:
			onShowGiftLIst(event);
			break;
		case SHOW_KICK_OUT_NOTIFY:
			onShowKickOutNotify(event);
			break;
		case SHOW_SHOWER_SWITCH:
			onShowShowerSwitch(event);
			break;
		// A few types, such as this one and the connection events, call hooks that take no event.
		case PLAZA_ANIMATION_END:
			onPlazaAnimationEnd();
			break;
		case SHOW_SLIP_TIP:
			onShowSlipTip(event);
			break;
		case SHOW_SEND_MSG:
			onShowSendMsg(event);
			break;
		case SHOW_APPLY_SHOWER:
			onShowApplyShower(event);
			break;
		case SET_APPLY_SHOWER:
			onSetApplyShower(event);
			break;
		case SHOW_SEND_SHOT:
			onShowSendShot(event);
			break;
		case SHOW_SEND_BONUS_RAIN:
			onShowSendBonusRain(event);
			break;
		case SHOW_NEW_BONUS_RAIN:
			onShowNewBonusRain(event);
			break;
		case SHOW_GRAB_BONUS_RAIN:
			onShowGrabBonusRain(event);
			break;
		case SHOW_SEND_GIFT:
			onShowSendGift(event);
			break;
		case SHOW_MODIFY_ROOM:
			onShowModifyRoom(event);
			break;
		case SHOW_OPEN_PHOTOS:
			onShowOpenPhotos(event);
			break;
		case SHOW_REPORT_USER:
			onShowReportUser(event);
			break;
		case SHOW_CONFIG_VALUE:
			onShowConfigValue(event);
			break;
		case SHOW_USER_JOIN:
			onShowUserJoin(event);
			break;
		case SHOW_MSG_HISTORY:
			onShowMsgHistory(event);
			break;
		case SHOW_NEW_MSG:
			onShowNewMsg(event);
			break;
		case SHOW_APPLY_SHOWER_LIST:
			onShowApplyShowerList(event);
			break;
		case SHOW_UPDATE_DETAIL:
			onShowUpdateDetail(event);
			break;
		case SHOW_NEW_SHOT:
			onShowNewShot(event);
			break;
		case SHOW_GIFT_LIST:
			onShowGiftList(event);
			break;
		case SHOW_DANMU_HISTORY:
			onShowDanmuHistory(event);
			break;
		case SHOW_VIG_LIST:
			onShowVigList(event);
			break;
		case SHOW_ONLINE_USERS:
			onShowOnlineUsers(event);
			break;
		case SHOW_KICK_USER:
			onShowKickUser(event);
			break;
		case SHOW_ROOM_INFO:
			onShowRoomInfo(event);
			break;
		case XMPP_RSP_ORG_INVITE:
			onXmppRspOrgInvite(event);
			break;
		case XMPP_CONNECTION_ESTABLISHED_EVENT:
			onXmppConnectionEstablished();
			break;
		case XMPP_CONNECTION_LOST_EVENT:
			onXmppConnectionLost();
			break;
		case XMPP_UPDATE_LOCAL_GIFT_EVENT:
			onXmppUpdateLocalGiftEvent(event);
			break;
		case XMPP_HORSE_MATCH_STATE_CHANGED_EVENT:
			onXmppHorseMatchStateChangedEvent(event);
			break;
		case XMPP_HORSE_MATCH_MY_MATCH_RECORD_EVENT:
			onXmppHorseMatchMyMatchRecordEvent(event);
			break;
		case XMPP_HORSE_MATCH_RANK_DETAIL_EVENT:
			onXmppHorseMatchRankDetailEvent(event);
			break;
		case XMPP_HORSE_MATCH_TAKE_STAKIN_EVENT:
			onXmppHorseMatchTakeStakinEvent(event);
			break;
		case XMPP_MARRIAGE_HECI:
			onXmppMarriageHeci(event);
			break;
		case XMPP_MARRIAGE_HECI_UPDATE:
			onXmppMarriageHeciUpdate(event);
			break;
		case UI_EVENT_RECORDE_AUDIO_ERROR:
			onRecordAudioError();
			break;
		case XMPP_WEDDING_GREET_PRICE:
			onXmppWeddingGreetPrice(event);
			break;
		case XMPP_UPDATE_LOCAL_MONEY_EVENT:
			onLocalMoneyUpdated();
			break;
		case XMPP_CHARGE_INDEX_INFO:
			onXmppChargeIndexInfo(event);
			break;
		case XMPP_CHECK_RECHARGE_ITEMS:
			onXmppCheckRechargeItems(event);
			break;
		case XMPP_DAY_LOGIN_REWARD:
			onXmppDayLoginReward(event);
			break;
		case XMPP_GET_USER_CENTER:
			onXmppGetUserCenter(event);
			break;

		case XMPP_GIFT_SENDER_RANK:
			onXmppGiftSenderRank(event);
			break;
		case XMPP_UI_REFRESH_XIANGHU:
			onXianghuRefresh();
			break;
		case XMPP_GET_MY_HOT_RANK_INFO:
			onXmppGetMyHotRankInfo(event);
			break;
		case XMPP_RENMING_ORG_BOSS:
			onXmppRenmingOrgBoss(event);
			break;
		case XMPP_GET_MINI_VCARD:
			onXmppGetMiniVcard(event);
			break;
		case XMPP_GET_HORSE_STATUS:
			onXmppGetHorseStatus(event);
			break;
		case XMPP_KGE_HISTORY_INFO:
			onXmppKgeHistoryInfo(event);
			break;
		case XMPP_NEW_XIEHOU_EVENT:
			onXmppNewXiehouEvent(event);
			break;
		case XMPP_WEDDING_LIST:
			onXmppWeddingList(event);
			break;
		case XMPP_ROBBER_STAT:
			onXmppRobberStat(event);
			break;
		case XMPP_ROBBER_START:
			onXmppRobberStart(event);
			break;
		case XMPP_SHARE_UNLOCK_RESULT:
			onXmppShareUnlockResult(event);
			break;
		case XMPP_REQUEST_DATI:
			onXmppRequestDati(event);
			break;
		case XMPP_DATI_RIGHT_REQUEST:
			onXmppDatiRightRequest(event);
			break;
		case XMPP_EXIT_DATI:
			onXmppExitDati(event);
			break;
		case XMPP_GET_ORG_BOX_INFO:
			onXmppGetOrgBoxInfo(event);
			break;
		case XMPP_OPEN_ORG_BOX:
			onXmppOpenOrgBox(event);
			break;
		case XMPP_CHECK_ADS_WALL:
			onXmppCheckAdsWall(event);
			break;
		case XMPP_CREATE_PHONE_REGISTER_VERIFY_CODE:
			onXmppCreatePhoneRegisterVerifyCode(event);
			break;
		case XMPP_CREATE_PHONE_RESET_PWD_VERIFY_CODE:
			onXmppCreatePhoneResetPwdVerifyCode(event);
			break;
		case XMPP_PHONE_RESET_PWD_RESULT:
			onXmppPhoneResetPwdResult(event);
			break;
		case XMPP_CHECK_PHONE_EXIST:
			onXmppCheckPhoneExist(event);
			break;
		case XMPP_CHECK_VERIFY_CODE:
			onXmppCheckVerifyCode(event);
			break;

		case XMPP_IN_BLACKLIST_NOTICE:
			onXmppInBlacklistNotice(event);
			break;
		// Unlike most types, this one goes to a hook with a body, which stores the reward list on
		// App.
		case XMPP_TODAY_JIANGLI:
			onXmppTodayJiangli(event);
			break;
		case SHOW_LOGIN_SUCCESS:
			onShowLoginSuccess(event);
			break;
		case SHOW_LOGIN_FAILED:
			onShowLoginFailed(event);
			break;
		case SHOW_FOLLOW_RESULT:
			onShowFollowResult(event);
			break;
		case SHOW_PRAISE_RESULT:
			onShowPraiseResult(event);
			break;
		case SHOW_ZONE_MAIN_HOME_PAGER:
			onShowZoneMainHomePager(event);
			break;
		case SHOW_ZONE_MAIN_THREE_RANK:
			onShowZoneMainThreeRank(event);
			break;
		case SHOW_ZONE_MAIN_SEARCH_ROOM:
			onShowZoneMainSearchRoom(event);
			break;
		case SHOW_ZONE_MAIN_RECOMMEND:
			onShowZoneMainRecommend(event);
			break;

		case ORGANIZATION_FILL_DATING:
			onOrganizationFillDating(event);
			break;
		case RECHARGE_ALIPAY_AUTHCODE:
			onRechargeAlipayAuthcode(event);
			break;
		case REPORT_USER_RESULT:
			onReportUserResult(event);
			break;

		case GET_LITANG_WED_INFO:
			onGetLitangWedInfo(event);
			break;
		case GET_LITANG_WED_RANK_LIST:
			onGetLitangWedRankList(event);
			break;
		case GET_LITANG_JIEYI_RANK_LIST:
			onGetLitangJieyiRankList(event);
			break;
		case GET_LITANG_JIYYI_INFO:
			onGetLitangJiyyiInfo(event);
			break;
		// These three user types go to hooks with bodies that update App.currentUser directly when
		// the data is about the logged-in user.
		case GET_USER_HOME_RELATIVE:
			onGetUserHomeRelative(event);
			break;
		case GET_USER_BASE_INFO:
			onGetUserBaseInfo(event);
			break;
		case GET_USER_HOME_ACHIEVEMENT:
			onGetUserHomeAchievement(event);
			break;
		case GET_HOME_DATA:
			onGetHomeData(event);
			break;
		case GET_VAUTH_LIST:
			onGetVauthList(event);
			break;
		case GET_INTERESTED_LIST:
			onGetInterestedList(event);
			break;
		case GET_NEARBY_LIST:
			onGetNearbyList(event);
			break;
		case GET_LOOK_LIST:
			onGetLookList(event);
			break;

		case GOTO_MEACH_FRAGMENT:
			onGotoMeachFragment(event);
			break;
		case GOTO_FAXIAN_FRAGMENT:
			onGotoFaxianFragment(event);
			break;
		case GOTO_MESSAGE_FRAGMENT:
			onGotoMessageFragment(event);
			break;
		case GET_HELP_VIDEO:
			onGetHelpVideo(event);
			break;
		case SHOW_NEW_BALL_MESSAGE:
			onShowNewBallMessage(event);
			break;
		case XMPP_REORDER_CHAT_HISTORY:
			onXmppReorderChatHistory(event);
			break;
		case GET_PIAZZA_SUPER_BROADCAST:
			onGetPiazzaSuperBroadcast(event);
			break;
		case GOTO_MY_FRAGMENT:
			onGotoMyFragment(event);
			break;
		case SHOW_NEW_MESSAGE_HINT:
			onShowNewMessageHint(event);
			break;
		// goToPlaza, goToLeft and goToCenter post these three when MainActivity is not reported as
		// named. Every registered screen that keeps the default finishTo hooks then finishes.
		case GOTO_PLAZA:
			finishToPlaza();
			break;
		case SHOW_LEFT:
			finishToLeft();
			break;
		case SHOW_CENTER:
			finishToCenter();
			break;
		case CLEAR_PLAZA_VIEW_ORG_TRACE:
			clearPlazaOrgTrace();
			break;
		case GET_KEY_ATTENTION_LIST:
			onGetKeyAttentionList(event);
			break;
		case KEY_ATTENTION:
			onKeyAttention(event);
			break;
		case GET_GUARD_PRICE:
			onGetGuardPrice(event);
			break;
		case SET_PROTECT:
			onSetProtect(event);
			break;
		case GET_RANK_TOP3:
			onGetRankTop3(event);
			break;
		case GET_PRESTIGE_LIST:
			onGetPrestigeList(event);
			break;
		case GET_RANK_DATA:
			onGetRankData(event);
			break;
		case GET_PROTECT_RELATION:
			onGetProtectRelation(event);
			break;
		case UPLOAD_AVATAR:
			onUploadAvatar(event);
			break;
		case WEIBO_SHARE_CALLBACK:
			onWeiboShareCallback();
			break;
		case GET_NEW_MEDAL:
			onGetNewMedal(event);
			break;
		case GET_PRIVILEGE:
			onGetPrivilege(event);
			break;
		case GRANT_MEDAL:
			onGrantMedal(event);
			break;
		case GET_NEW_TASK_LIST:
			onGetNewTaskList(event);
			break;
		case GET_NEW_TASK:
			onGetNewTask(event);
			break;
		case TASK_AND_MEDAL_NOTICE:
			onTaskAndMedalNotice(event);
			break;
		case MY_VIP:
			onMyVip(event);
			break;
		case MAIN_MY:
			onMainMy(event);
			break;
		default:
			break;
		}

	}

	/**
	 * The empty hooks from here on are targets of onEventMainThread. A screen overrides only those
	 * whose event types it handles, and the rest do nothing.
	 */
	public void onXmppConnectionEstablished() {
	}

	public void onXmppConnectionLost() {
	}

	public void onXmppUpdateLocalGiftEvent(ALXmppEvent event) {
	}

	public void onXmppHorseMatchStateChangedEvent(ALXmppEvent event) {
	}

	public void onXmppHorseMatchMyMatchRecordEvent(ALXmppEvent event) {
	}

	public void onXmppHorseMatchRankDetailEvent(ALXmppEvent event) {
	}

	public void onXmppHorseMatchTakeStakinEvent(ALXmppEvent event) {
	}

	public void onXmppMarriageHeci(ALXmppEvent event) {
	}

	/** The reward a marriage home got for a gift (MarryHeLi as data). */
	public void handleMarryHeLiEvent(ALXmppEvent event) {
	}

	public void onXmppMarriageHeciUpdate(ALXmppEvent event) {
	}

	public void onRecordAudioError() {
	}

	/** The record popup (ALAudioRecordTask) has closed; a screen that paused its sound resumes it here. */
	public void resumeAfterRecord() {
	}

	public void onXmppWeddingGreetPrice(ALXmppEvent event) {
	}

	public void onLocalMoneyUpdated() {
	}

	public void onXmppChargeIndexInfo(ALXmppEvent event) {
	}

	public void onXmppCheckRechargeItems(ALXmppEvent event) {
	}

	public void onXmppDayLoginReward(ALXmppEvent event) {
	}

	public void onXmppGetUserCenter(ALXmppEvent event) {
	}

	public void onXmppGiftSenderRank(ALXmppEvent event) {
	}

	public void onXianghuRefresh() {
	}

	public void onXmppGetMyHotRankInfo(ALXmppEvent event) {
	}

	public void onXmppRenmingOrgBoss(ALXmppEvent event) {
	}

	public void onXmppGetMiniVcard(ALXmppEvent event) {
	}

	public void onXmppGetHorseStatus(ALXmppEvent event) {
	}

	public void onXmppKgeHistoryInfo(ALXmppEvent event) {
	}

	public void onXmppNewXiehouEvent(ALXmppEvent event) {
	}

	public void onXmppWeddingList(ALXmppEvent event) {
	}

	public void onXmppRobberStat(ALXmppEvent event) {
	}

	public void onXmppRobberStart(ALXmppEvent event) {
	}

	public void onXmppShareUnlockResult(ALXmppEvent event) {
	}

	public void onXmppRequestDati(ALXmppEvent event) {
	}

	public void onXmppDatiRightRequest(ALXmppEvent event) {
	}

	public void onXmppExitDati(ALXmppEvent event) {
	}

	public void onXmppGetOrgBoxInfo(ALXmppEvent event) {
	}

	public void onXmppOpenOrgBox(ALXmppEvent event) {
	}

	public void onXmppCheckAdsWall(ALXmppEvent event) {
	}

	public void onXmppCreatePhoneRegisterVerifyCode(ALXmppEvent event) {
	}

	public void onXmppCreatePhoneResetPwdVerifyCode(ALXmppEvent event) {
	}

	public void onXmppPhoneResetPwdResult(ALXmppEvent event) {
	}

	public void onXmppCheckPhoneExist(ALXmppEvent event) {
	}

	public void onXmppCheckVerifyCode(ALXmppEvent event) {
	}

	public void onXmppRspOrgInvite(ALXmppEvent event) {
	}

	public void onXmppInBlacklistNotice(ALXmppEvent event) {
	}

	public void onXmppTodayJiangli(ALXmppEvent event) {
		// Only result 0 replaces App.todayRewards with the event's data. Since every registered
		// screen runs this, the same object is assigned once per open screen.
		if (event.getResult() == 0) {
			App.todayRewards = (ArrayList) event.getData();
		}
	}

	public void onShowLoginSuccess(ALXmppEvent event) {
	}

	public void onShowLoginFailed(ALXmppEvent event) {
	}

	public void onShowFollowResult(ALXmppEvent event) {
	}

	public void onShowPraiseResult(ALXmppEvent event) {
	}

	public void onShowZoneMainHomePager(ALXmppEvent event) {
	}

	public void onShowZoneMainThreeRank(ALXmppEvent event) {
	}

	public void onShowZoneMainSearchRoom(ALXmppEvent event) {
	}

	public void onShowZoneMainRecommend(ALXmppEvent event) {
	}

	public void onShowSlipTip(ALXmppEvent event) {
	}

	public void onShowSendMsg(ALXmppEvent event) {
	}

	public void onShowApplyShower(ALXmppEvent event) {
	}

	public void onSetApplyShower(ALXmppEvent event) {
	}

	public void onShowSendShot(ALXmppEvent event) {
	}

	public void onShowSendBonusRain(ALXmppEvent event) {
	}

	public void onShowNewBonusRain(ALXmppEvent event) {
	}

	public void onShowGrabBonusRain(ALXmppEvent event) {
	}

	public void onShowSendGift(ALXmppEvent event) {
	}

	public void onShowModifyRoom(ALXmppEvent event) {
	}

	public void onShowReportUser(ALXmppEvent event) {
	}

	public void onShowConfigValue(ALXmppEvent event) {
	}

	public void onShowUserJoin(ALXmppEvent event) {
	}

	public void onShowMsgHistory(ALXmppEvent event) {
	}

	public void onShowNewMsg(ALXmppEvent event) {
	}

	public void onShowApplyShowerList(ALXmppEvent event) {
	}

	public void onShowUpdateDetail(ALXmppEvent event) {
	}

	public void onShowNewShot(ALXmppEvent event) {
	}

	public void onShowGiftList(ALXmppEvent event) {
	}

	public void onShowDanmuHistory(ALXmppEvent event) {
	}

	public void onShowVigList(ALXmppEvent event) {
	}

	public void onShowOnlineUsers(ALXmppEvent event) {
	}

	public void onPlazaAnimationEnd() {
	}

	public void onShowKickUser(ALXmppEvent event) {
	}

	public void onShowOpenPhotos(ALXmppEvent event) {
	}

	public void onShowUserJoinRoom(ALXmppEvent event) {
	}

	public void onShowUserQuitRoom(ALXmppEvent event) {
	}

	public void onShowGiftLIst(ALXmppEvent event) {
	}

	public void onShowKickOutNotify(ALXmppEvent event) {
	}

	public void onShowShowerSwitch(ALXmppEvent event) {
	}

	public void onShowRoomInfo(ALXmppEvent event) {
	}

	public void onShowFreeRedPacket(ALXmppEvent event) {
	}

	public void onNoticeReceiveShowGiftNotify(ALXmppEvent event) {
	}

	public void onNoticeShowPaoMaDeng(ALXmppEvent event) {
	}

	public void onShowAddRoseResult(ALXmppEvent event) {
	}

	public void onTaskCompletedNotifyUi(ALXmppEvent event) {

	}

	public void onShowRenameRoom(ALXmppEvent event) {
	}

	public void onShowSystemMsg(ALXmppEvent event) {
	}

	public void onShowDeleteMsg(ALXmppEvent event) {
	}

	public void onGeRenKGeDetails(ALXmppEvent event) {
	}

	public void onZhiZunForbitUser(ALXmppEvent event) {
	}

	public void onOrgKGeRank(ALXmppEvent event) {
	}

	public void onSearchOrg(ALXmppEvent event) {
	}

	public void onMedalList(ALXmppEvent event) {
	}

	public void onActiveMedal(ALXmppEvent event) {
	}

	public void onMingrenDetails(ALXmppEvent event) {
	}

	public void onMyZuji(ALXmppEvent event) {
	}

	public void onOtherTudiList(ALXmppEvent event) {
	}

	public void onAllOrgs(ALXmppEvent event) {
	}

	public void onCreateOrg(ALXmppEvent event) {
	}

	public void onRequestOrg(ALXmppEvent event) {
	}

	public void onQuerySpectOrg(ALXmppEvent event) {
	}

	public void onOrgMemberLsit(ALXmppEvent event) {
	}

	public void onRenMingFuOrgBoss(ALXmppEvent event) {
	}

	public void onXieRenFuOrgBoss(ALXmppEvent event) {
	}

	public void onEditOrg(ALXmppEvent event) {
	}

	public void onXiuqiuRank(ALXmppEvent event) {
	}

	public void onQuicklyXuehuiCount(ALXmppEvent event) {
	}

	public void onPickQuicklyXuehuiFreeCount(ALXmppEvent event) {
	}

	public void onBuyYuehuiCount(ALXmppEvent event) {
	}

	public void onRequestXiehou(ALXmppEvent event) {
	}

	public void onOrgSign(ALXmppEvent event) {
	}

	public void onOrgXunzhang(ALXmppEvent event) {
	}

	public void onChooiceTrueWord(ALXmppEvent event) {
	}

	public void onBindPhone(ALXmppEvent event) {
	}

	public void onBindEmail(ALXmppEvent event) {
	}

	public void onUnWeiboBind(ALXmppEvent event) {
	}

	public void onWeiboBind(ALXmppEvent event) {
	}

	public void onRequestInviteCode(ALXmppEvent event) {
	}

	public void onSendBindEmailAgain(ALXmppEvent event) {
	}

	public void onGetCityInArea(ALXmppEvent event) {
	}

	public void onPersionTuijianBackground(ALXmppEvent event) {
	}

	public void onWeddingEffect(ALXmppEvent event) {
	}

	public void onWeddingPaomadengServer(ALXmppEvent event) {
	}

	public void onWeddingPaomadengJoin(ALXmppEvent event) {
	}

	public void onWeddingGiftRank(ALXmppEvent event) {
	}

	public void onWeddingVipComing(ALXmppEvent event) {
	}

	public void onWeddingSugarAndRedpackt(ALXmppEvent event) {
	}

	public void onWeddingGift(ALXmppEvent event) {
	}

	/** A chat scene's purchase: its result code (0 bought). */
	public void onBuySceneEvent(ALXmppEvent event) {
	}

	public void onCancleLihun(ALXmppEvent event) {
	}

	public void onWeddingCd(ALXmppEvent event) {
	}

	public void onWeddingMeili(ALXmppEvent event) {
	}

	public void onResponseLihun(ALXmppEvent event) {
	}

	public void onSendLovehomeGift(ALXmppEvent event) {
	}

	public void onWeddingInfo(ALXmppEvent event) {
	}

	public void onQingtieDetails(ALXmppEvent event) {
	}

	public void onQingtieFastYaoqing(ALXmppEvent event) {
	}

	public void onInviteWeddingUserResult(ALXmppEvent event) {
	}

	public void onCommitWeddingBuzhi(ALXmppEvent event) {
	}

	public void onBuyQingtie(ALXmppEvent event) {
	}

	public void onQingtiePriceInfo(ALXmppEvent event) {
	}

	public void onRequestWeddingBuzhiInfo(ALXmppEvent event) {
	}

	public void onResponseQiuhun(ALXmppEvent event) {
	}

	public void onRequestWeddingDetailsResult(ALXmppEvent event) {
	}

	public void onReuqestJiehun(ALXmppEvent event) {
	}

	public void onOrgZhaomuInfo(ALXmppEvent event) {
	}

	public void onOrgZhaomuListInfo(ALXmppEvent event) {
	}

	public void onOrgSetZhaomu(ALXmppEvent event) {
	}

	public void onShowNewMessageHint(ALXmppEvent event) {
	}

	public void onGotoMyFragment(ALXmppEvent event) {
	}

	public void onGetPiazzaSuperBroadcast(ALXmppEvent event) {
	}

	public void onXmppReorderChatHistory(ALXmppEvent event) {
	}

	public void onShowNewBallMessage(ALXmppEvent event){
	}

	public void onGetHelpVideo(ALXmppEvent event){
	}

	public void onGotoMessageFragment(ALXmppEvent event){
	}

	public void onGotoFaxianFragment(ALXmppEvent event){
	}

	public void onGotoMeachFragment(ALXmppEvent event){
	}

	public void onGetLookList(ALXmppEvent event){
	}

	public void onGetNearbyList(ALXmppEvent event){
	}

	public void onGetInterestedList(ALXmppEvent event){
	}

	public void onGetVauthList(ALXmppEvent event){
	}

	public void onGetHomeData(ALXmppEvent event){
	}

	/**
	 * Applied only when the data is about the logged-in user. App.currentUser must be non-null.
	 */
	public void onGetUserHomeAchievement(ALXmppEvent event){
		if(event.getResult() == 0){
			User user = (User) event.getData();
			if(App.currentUser.isSameUser(user)){
				applyUserAchievement(user);
			}
		}
	}

	/**
	 * Like the achievement hook, but after copying it broadcasts ACTION_MY_INFO_UPDATED. Each
	 * registered screen that keeps this default copies and broadcasts once, so several open
	 * screens send several broadcasts. App.currentUser must be non-null.
	 */
	public void onGetUserBaseInfo(ALXmppEvent event){
		if(event.getResult() == 0){
			User user = (User) event.getData();
			if(App.currentUser.isSameUser(user)){
				applyUserBase(user);
				sendBroadcast(new Intent(Events.ACTION_MY_INFO_UPDATED));
			}
		}
	}

	/**
	 * Matches by comparing the current user's jid with the relation's owner jid, so
	 * App.currentUser and its jid must be non-null. A relation for another owner is ignored.
	 */
	public void onGetUserHomeRelative(ALXmppEvent event){
		if(event.getResult() == 0){
			Relation relation = (Relation) event.getData();
			if(App.currentUser.getJid().equals(relation.getOwnerJid())){
				App.currentUser.setRelation(relation);
			}
		}
	}

	public void onGetLitangJiyyiInfo(ALXmppEvent event){
	}

	public void onGetLitangJieyiRankList(ALXmppEvent event){
	}

	public void onGetLitangWedRankList(ALXmppEvent event){
	}

	public void onGetLitangWedInfo(ALXmppEvent event){
	}

	public void onReportUserResult(ALXmppEvent event){
	}

	public void onRechargeAlipayAuthcode(ALXmppEvent event){
	}

	public void onOrganizationFillDating(ALXmppEvent event){
	}

	public void onGetKeyAttentionList(ALXmppEvent event){
	}

	public void onKeyAttention(ALXmppEvent event){
	}

	public void onGetGuardPrice(ALXmppEvent event){
	}

	public void onSetProtect(ALXmppEvent event){
	}

	public void onGetRankTop3(ALXmppEvent event){
	}

	public void onGetPrestigeList(ALXmppEvent event){
	}

	public void onUploadAvatar(ALXmppEvent event){
	}

	public void onWeiboShareCallback(){
	}

	public void onGetNewMedal(ALXmppEvent event){
	}

	public void onGetPrivilege(ALXmppEvent event){
	}

	public void onGetNewTaskList(ALXmppEvent event){
	}

	public void onGetNewTask(ALXmppEvent event){
	}

	public void onTaskAndMedalNotice(ALXmppEvent event){
	}

	public void onMyVip(ALXmppEvent event){
	}

	public void onGrantMedal(ALXmppEvent event){
	}

	public void onCustomEvent(ALXmppEvent event){
	}

	public void onGetRankData(ALXmppEvent event){
	}

	public void onGetProtectRelation(ALXmppEvent event){
	}

	public void onMainMy(ALXmppEvent event){
	}

	/**
	 * Copies field by field into the existing App.currentUser, so holders of that object see the
	 * update. Both users' privacy settings must be non-null.
	 */
	private void applyUserBase(User user) {
		App.currentUser.setNickname(user.getNickname());
		App.currentUser.setSignature(user.getSignature());
		App.currentUser.setBirthday(user.getBirthday());
		App.currentUser.setGender(user.getGender());
		App.currentUser.setConstellation(user.getConstellation());
		App.currentUser.setHometown(user.getHometown());
		App.currentUser.setProvince(user.getProvince());
		App.currentUser.setCity(user.getCity());
		App.currentUser.setPhotos(user.getPhotos());
		App.currentUser.setJob(user.getJob());
		App.currentUser.setStatusText(user.getStatusText());
		App.currentUser.setInterests(user.getInterests());
		App.currentUser.setSchool(user.getSchool());
		App.currentUser.setVoice(user.getVoice());
		App.currentUser.setHeight(user.getHeight());
		App.currentUser.setWeight(user.getWeight());
		App.currentUser.setGlamour(user.getGlamour());
		App.currentUser.setExperience(user.getExperience());
		App.currentUser.setWealth(user.getWealth());
		App.currentUser.setShareToken(user.getShareToken());
		App.currentUser.setHobbies(user.getHobbies());
		App.currentUser.setTags(user.getTags());
		App.currentUser.setMood(user.getMood());
		App.currentUser.setLevel(user.getLevel());
		App.currentUser.setAvatar(user.getAvatar());
		App.currentUser.setAvatarThumb(user.getAvatarThumb());
		App.currentUser.setVipInfo(user.getVipInfo());
		App.currentUser.setVipLevel(user.getVipLevel());
		App.currentUser.setAccount(user.getAccount());
		App.currentUser.setOrgName(user.getOrgName());
		App.currentUser.setOrgId(user.getOrgId());
		App.currentUser.setMedals(user.getMedals());
		App.currentUser.setHonorTitle(user.getHonorTitle());
		App.currentUser.setGifts(user.getGifts());
		App.currentUser.setLocation(user.getLocation());
		App.currentUser.setCoupleJid(user.getCoupleJid());
		App.currentUser.setCoupleNick(user.getCoupleNick());
		App.currentUser.setMasterJid(user.getMasterJid());
		App.currentUser.setApprenticeCount(user.getApprenticeCount());
		App.currentUser.setFansCount(user.getFansCount());
		App.currentUser.setFollowCount(user.getFollowCount());
		App.currentUser.setShareLink(user.getShareLink());
		// These state fields are public and copied directly rather than through setters.
		App.currentUser.authState = user.authState;
		App.currentUser.vipState = user.vipState;
		App.currentUser.starState = user.starState;
		App.currentUser.marriageState = user.marriageState;
		App.currentUser.onlineState = user.onlineState;
		App.currentUser.newbieState = user.newbieState;
		App.currentUser.orgState = user.orgState;
		App.currentUser.masterState = user.masterState;
		App.currentUser.apprenticeState = user.apprenticeState;
		App.currentUser.coupleState = user.coupleState;
		App.currentUser.medalState = user.medalState;
		// The privacy flags are copied into the current user's existing settings object, not by
		// swapping the object.
		App.currentUser.getPrivacySettings().setHideLocation(user.getPrivacySettings().getHideLocation());
		App.currentUser.getPrivacySettings().setHideOnline(user.getPrivacySettings().getHideOnline());
		App.currentUser.getPrivacySettings().setHideVisit(user.getPrivacySettings().getHideVisit());
		App.currentUser.setBadge(user.getBadge());
		App.currentUser.setBackground(user.getBackground());
		App.currentUser.setNobleInfo(user.getNobleInfo());
		App.currentUser.setGuardInfo(user.getGuardInfo());
	}

	private void applyUserAchievement(User user) {
		// Popularity and score are stored as text by string concatenation. Example: a popularity
		// of 120 becomes "120".
		App.currentUser.setPopularityText("" + user.getPopularity());
		App.currentUser.setMedalCount(user.getMedalCount());
		App.currentUser.setGiftCount(user.getGiftCount());
		App.currentUser.setVisitorCount(user.getVisitorCount());
		App.currentUser.setScoreText("" + user.getScore());
		App.currentUser.setRank(user.getRank());
	}

	/**
	 * Empty defaults for the callback interfaces. A screen overrides the ones for requests it
	 * sends.
	 */
	@Override
	public void onTaskMenuLoaded(TaskMenuInfo first, TaskMenuInfo second,
			TaskMenuInfo third, TaskMenuInfo fourth, int result) {
	}

	@Override
	public void onSecondaryListLoaded(ArrayList list, int result) {
	}

	@Override
	public void onThirdListLoaded(ArrayList list, int result) {
	}

	@Override
	public void onExtraListLoaded(ArrayList list, int result) {
	}

	/**
	 * The default reaction to GOTO_PLAZA. Each screen that keeps it finishes when the event is
	 * posted.
	 */
	public void finishToPlaza() {
		finish();
	}

	/**
	 * If ActivityManager reports MainActivity's simple name, only this screen finishes. Otherwise
	 * GOTO_PLAZA goes out on EventBus and every registered screen runs its finishToPlaza.
	 */
	public void goToPlaza() {
		if (ActivityManager.getInstance().isActivityNamed(MainActivity.class.getSimpleName())) {
			finishToPlaza();
		} else {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GOTO_PLAZA);
			EventBus.getDefault().post(event);
		}
	}

	public void clearPlazaOrgTrace() {
	}

	public void finishToLeft() {
		finish();
	}

	/**
	 * Same pattern as goToPlaza, with SHOW_LEFT and finishToLeft.
	 */
	public void goToLeft() {
		if (ActivityManager.getInstance().isActivityNamed(MainActivity.class.getSimpleName())) {
			finishToLeft();
		} else {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_LEFT);
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Same pattern as goToPlaza, with SHOW_CENTER and finishToCenter.
	 */
	public void goToCenter() {
		if (ActivityManager.getInstance().isActivityNamed(MainActivity.class.getSimpleName())) {
			finishToCenter();
		} else {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.SHOW_CENTER);
			EventBus.getDefault().post(event);
		}
	}

	public void finishToCenter() {
		finish();
	}

	/**
	 * Delivered to EventBus subscribers that accept BaseEvent. The String and ALXmppEvent handlers
	 * in this class do not match it.
	 */
	protected void postBaseEvent(int type, String message, Object data) {
		BaseEvent event = new BaseEvent();
		event.setType(type);
		event.setMessage(message);
		event.setData(data);
		EventBus.getDefault().post(event);
	}

	/** Counts one step of signing in or up in a given way ("mobile", "qq", ...) for the statistics. */
	public void reportLoginEvent(String way, String step) {
		// The keys "way" and "step" are paired by position with the two values passed in.
		UmengUtils.onEvent(this, "LOGIN_STEP", new String[] { "way", "step" }, new String[] { way, step });
	}

	/** A touch on this view (outside the inputs) puts the soft keyboard away. */
	public void setupViewById(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					App.hideSoftInput(BaseActivity.this);
					// Returning false lets the view and its normal touch handling still receive
					// the event.
					return false;
				}
			});
		}
	}

	/** In immersive mode a screen's content starts below the status bar. */
	public void applyImmersivePadding(View view) {
		// Reads the platform's status_bar_height dimen. If the lookup finds no such resource, the
		// top padding becomes 0, and the other three paddings stay as they were.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
	}

	public void removeImmersivePadding(View view) {
		// Sets the top padding back to 0, whatever it was before applyImmersivePadding.
		view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
	}

	/** Gives up waiting for a request after timeoutDelay unless cancelTimeout comes first. */
	public void startRequestTimer() {
		// Removing first means repeated calls restart the 20000 ms wait from the latest call. When
		// it expires, timeoutHandler hides progressDialog and calls listener.onTimeOut if a
		// listener is set.
		timeoutHandler.removeMessages(timeoutMessage);
		timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, timeoutDelay);
	}

	@Override
	public void onResponse(BaseResponse base) {
		ALlog.error("======================================= baseActivity onResponse");
		// The codes follow the Weibo SDK's response codes. 0 feeds onWeiboShareSuccess, and 2
		// opens the error dialog with an empty message. Any other code, cancel included, does
		// nothing here.
		switch (base.errCode) {
		case 0:
			onWeiboShareSuccess();
			break;
		case 2:
			showErrorDialog(getString(R.string.share_error), "");
			break;
		default:
			break;
		}
	}

	public void onWeiboShareSuccess(){
		// Feeds tag 3 into shareCallback, which sets shareFailed and shareReady and then shows the
		// outcome chosen by the gold and follow flags.
		shareCallback.onResult(3);
	}

	/** Screens that share override this to tell that a share was cancelled. */
	public void onWeiboCancel() {
	}

	private static boolean sharing = false;

	public IWeiboShareAPI weiboApi;

	public AlertDialogUtil alertDialogUtil;

	protected AlertDialogCreator alertDialogCreator;

	boolean noticeShown = false;

	/**
	 * The value only has to differ from any other message what used on noticeHandler.
	 */
	private final int hideNoticeMessage = 10010;

	/**
	 * onResume passes this view to slidLayout.setTouchView, so a change takes effect at the next
	 * resume.
	 */
	protected void setExtraView(View extraView) {
		this.extraView = extraView;
	}

	private View extraView;

	/**
	 * Auto-hide switch read by the notice animation listener. It is true by default and set
	 * through setNoticeAutoHide.
	 */
	boolean enabled = true;

	/**
	 * Uses addFlags, so CLEAR_TOP joins the intent's existing flags, unlike startIntentClearTop,
	 * which replaces them. The result returns to onActivityResult under the static requestCode.
	 */
	public void openChatRecords(DateRecords records) {
		Intent intent = new Intent();
		intent.putExtra("info", records);
		intent.setClass(BaseActivity.this,
				ChatMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseActivity.this.startIntentForResult(intent,
				requestCode);
	}

	/** Shows the list of share targets plus a cancel entry. */
	public void showShareMenu(final ArrayList list, final ShareContentParam param,
			final boolean isNeedGold, final boolean isFollow,
			final String missionId, final String url) {
		// Nothing is shown for a null or empty list, or when any entry is null. items has one
		// extra slot: entries A and B give [A, B, cancel], and a click at index 2 does nothing but
		// close the menu.
		int size = list == null ? 0 : list.size();
		if (list != null && size >= 1) {
			String[] items = new String[size + 1];
			for (int i = 0; i < size; i++) {
				if ((WeiboShareUtil.WeiboShareMenuItem) list.get(i) == null) {
					return;
				}
				items[i] = ((WeiboShareUtil.WeiboShareMenuItem) list.get(i)).title;
			}
			items[size] = getString(R.string.share_menu_cancel);
			// App.useNewDialogStyle chooses between AlertDialogUtil with its own cancel button and
			// AlertDialogCreator's list dialog. Both send a click on a real entry to shareTo with
			// that entry's type and the arguments captured here.
			if (!App.useNewDialogStyle) {
				alertDialogUtil = new AlertDialogUtil(this, true, false,
						getString(R.string.share_to), items);
				alertDialogUtil.setCancelText(getString(R.string.dialog_cancel_button));
				alertDialogUtil.setCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialogUtil.dismissDialog();
					}
				});
				alertDialogUtil.setItemsListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						alertDialogUtil.dismissDialog();
						// The clicked entry's type is shareTo's platform index. The cancel row at
						// position list.size() only dismisses.
						if (position < list.size()) {
							shareTo(((WeiboShareUtil.WeiboShareMenuItem) list.get(position)).type,
									param, isNeedGold, isFollow, missionId, url);
						}
					}
				});
				alertDialogUtil.show();
				return;
			}
			alertDialogCreator = AlertDialogCreator.createListItemDialog(this, false, items);
			alertDialogCreator.setTitle(getString(R.string.share_to));
			alertDialogCreator.setItemClickListener(new AlItemOnClickListener() {
				@Override
				public void onItemClick(int position) {
					if (position < list.size()) {
						shareTo(((WeiboShareUtil.WeiboShareMenuItem) list.get(position)).type,
								param, isNeedGold, isFollow, missionId, url);
					}
				}
			});
			alertDialogCreator.show();
		}
	}

	/**
	 * clearNoticeArea notifies this listener after each focused hide, whether from a back press or
	 * a timed hide.
	 */
	NoticeAreaEventListener noticeListener;

	/** Told when the notice area has closed, so the screen can show its notice icon instead. */
	public interface NoticeAreaEventListener {
		void showNoticeIcon();
	}

	/** A screen that gives up waiting for a request. */
	public interface TimeOutListener {
		void onTimeOut();
	}

	public void setNoticeAreaEventListener(NoticeAreaEventListener listener) {
		noticeListener = listener;
	}

	public final int timeout = 20000;
	/**
	 * The delay startRequestTimer uses, the same 20000 ms as the public timeout field.
	 */
	private final int timeoutDelay = 20000;
	/**
	 * cancelTimeout removes what 0 directly, which is this same value.
	 */
	private final int timeoutMessage = 0;
	private boolean pendingFlag = false;

	/**
	 * Reacts to any message it gets, whatever its what. In this class only startRequestTimer posts
	 * to it.
	 */
	private Handler timeoutHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideProgressDialog();
			if (listener != null) {
				listener.onTimeOut();
			}
		}
	};

	/**
	 * Public, so other code can post to it. onResume posts what 1 and 0. sendShareDone posts a
	 * delayed Runnable, which runs on its own without passing through handleMessage.
	 */
	public Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public void cancelTimeout() {
		timeoutHandler.removeMessages(0);
	}

	/**
	 * Called when a request timer expires. Subclasses assign it, and null means the timeout only
	 * hides the dialog.
	 */
	protected TimeOutListener listener;

	@Override
	public void onPagedListLoaded(ArrayList list, int page, int result) {
	}

	@Override
	public void onListLoaded(ArrayList list, int result) {

	}

	@Override
	public void onMissionLoaded(MissionInfo info, int result) {
	}

	@Override
	public void onListUpdated(ArrayList list, int result) {

	}

	@Override
	public void onMissionUpdated(MissionInfo info, int result) {
	}

	@Override
	public void onRequestFailed() {
	}

	/**
	 * The last share type shareTo accepted. sendShareDone turns it into the channel name, and it
	 * is -1 until the first share.
	 */
	int shareType = -1;

	/**
	 * State for one share, reset by shareTo. shareWaiting: a result is still owed. shareReady: the
	 * callback has fired. followPending: the follow step counts as done, true at once without a
	 * follow or for types 4 and 5. shareSuccess and shareFailed: tags 1 and 3 from the callback.
	 */
	private boolean shareWaiting;
	boolean shareSuccess;
	boolean shareFailed;
	boolean shareReady;
	boolean followPending;
	boolean shareInProgress = false;
	private boolean needGold = false;
	private boolean needFollow = false;
	private int shareArg = 0;
	String missionId = null;
	private String pendingUrl = null;

	/**
	 * Broadcasts NOTIFY_HONOR_COMPLETE with the given id under the "honor_id" extra.
	 */
	public void sendHonorBroadcast(String honorId){
		Intent intent = new Intent(Events.NOTIFY_HONOR_COMPLETE);
		intent.putExtra("honor_id", honorId);
		sendBroadcast(intent);
	}

	private Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Called from shareCallback when gold or follow was asked. The unlock report is checked first,
	 * on its own, and the toasts need waiting, ready and followPending all true. shareWaiting is
	 * then cleared, so a second callback for the same share shows no toast.
	 */
	private synchronized void showShareResult() {
		int delay = 0;
		// Runs only after tag 3 has been seen. A stored personal-background request wins over a
		// dating-scene one. sendShareDone then clears both keys, so the report goes out once.
		if (shareReady && shareFailed) {
			if (App.preferences.getBoolean("notifyShareUnlockPersonalBgRequest", false)) {
				sendShareDone("homepage");
			} else if (App.preferences.getBoolean(
					"notifyShareUnlockDatingSceneRequest", false)) {
				sendShareDone("appoint");
			}
		}
		if (shareWaiting && shareReady && followPending) {
			shareWaiting = false;
			shareInProgress = false;
			// With gold asked, tag 1 sends a message with arg1 1 at once and delays the next by
			// 2000 ms, and tag 3 sends arg1 2. Example: both tags give message 1 now and message 2
			// at 2000 ms. Tag 3 alone gives the share_done_gold toast and message 2 with no delay.
			if (needGold) {
				if (shareSuccess) {
					Message message = new Message();
					message.arg1 = 1;
					message.arg2 = shareArg;
					shareHandler.sendMessage(message);
					delay = 2000;
				} else {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.share_done_gold));
				}
				if (shareFailed) {
					Message message = new Message();
					message.arg1 = 2;
					message.arg2 = shareArg;
					shareHandler.sendMessageDelayed(message, delay);
				} else {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.share_error));
				}
			} else {
				// Without gold, both tags give a single share_sent toast. Otherwise a follow
				// toast, when follow was asked, comes first, then share_sent or share_error
				// depending on tag 3.
				if (shareFailed && shareSuccess) {
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.share_sent));
				} else {
					if (needFollow) {
						if (shareSuccess) {
							MyToastUtil.getInstance().showCenterToast(
									getString(R.string.share_done_followed));
						} else {
							MyToastUtil.getInstance().showCenterToast(
									getString(R.string.share_done_gold));
						}
					}
					if (shareFailed) {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.share_sent));
					} else {
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.share_error));
					}
				}
			}
		}
	}

	/**
	 * Called from shareCallback when neither gold nor follow was asked. After tag 3 it shows
	 * share_sent as a plain Toast and posts to taskHandler, which broadcasts the mission id.
	 * Otherwise it shows share_error.
	 */
	private synchronized void showShareFailure() {
		if (shareWaiting && shareReady && followPending) {
			shareWaiting = false;
			shareInProgress = false;
			if (shareFailed) {
				Toast.makeText(this,
						getString(R.string.share_sent), Toast.LENGTH_SHORT)
						.show();
				taskHandler.sendEmptyMessage(0);
			} else {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.share_error));
			}
		}
	}

	/**
	 * Any message triggers sendTaskBroadcast. missionId is read when the message is handled, not
	 * when it was posted.
	 */
	private Handler taskHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			sendTaskBroadcast(missionId);
		}
	};

	/**
	 * A null or empty id sends nothing. Otherwise NOTIFY_TASK_COMPLETE carries the id under
	 * "task_id".
	 */
	private void sendTaskBroadcast(String taskId) {
		if (!TextUtils.isEmpty(taskId)) {
			final Intent intent = new Intent(Events.NOTIFY_TASK_COMPLETE);
			intent.putExtra("task_id", taskId);
			sendBroadcast(intent);
		}

	}

	/**
	 * Tag 1 sets shareSuccess and tag 3 sets shareFailed, while any other tag only marks the share
	 * ready. The gold and follow flags from the last shareTo choose which summary method shows the
	 * outcome.
	 */
	private IWeiboShare.Callback shareCallback = new IWeiboShare.Callback() {
		@Override
		public void onResult(int tag) {
			if (tag == 1) {
				shareSuccess = true;
			} else if (tag == 3) {
				shareFailed = true;
			}
			shareReady = true;
			if (needGold || needFollow) {
				showShareResult();
			} else {
				showShareFailure();
			}
		}
	};

	HttpDataAsynHelper.Callback httpCallback = new HttpDataAsynHelper.Callback() {
		@Override
		public void GetData(int type, int status, String result) {
		}
	};

	/**
	 * A plain share without gold, follow or mission id.
	 */
	public void shareTo(int shareType, ShareContentParam contentParam, String url) {
		shareTo(shareType, contentParam, false, false, null, url);
	}

	public void shareTo(int shareType, ShareContentParam contentParam,
						boolean isNeedGold, boolean isFollow, String missionId, String url) {
		// contentParam must be non-null, because it is used in the logs before the network check.
		WeiboLog.log("shareTo=" + shareType + "," + "ShareContentParam="
						+ contentParam.toString() + ",isNeedGold=" + isNeedGold
						+ ",isFollow=" + isFollow + ",missionId=" + missionId
						+ ",url=" + url + ",isShareUrl=" + contentParam.isShareUrl);
		ALlog.error("shareTo=" + shareType + "," + "ShareContentParam="
				+ contentParam.toString() + ",isNeedGold=" + isNeedGold
				+ ",isFollow=" + isFollow + ",missionId=" + missionId
				+ ",url=" + url + ",isShareUrl=" + contentParam.isShareUrl);
		boolean isSina = false;
		// Without a network nothing happens and no callback fires, so the flags of an earlier
		// share stay as they were.
		if (App.isNetworkAvailable()) {
			boolean isWechat = false;
			boolean isQzone = false;
			String platformName = null;

			// Stored before the type is checked, so even an unknown type overwrites the previous
			// share's follow, gold and mission values.
			this.needFollow = isFollow;
			this.needGold = isNeedGold;
			this.missionId = missionId;
			// Menu types map to WeiboShareFactory arguments as 0→2, 1→3, 2→4, 3→1, and both 4 and
			// 5→5. Any other type leaves weiboShare null, and nothing is shared. platformName
			// feeds only the statistics event.
			switch (shareType) {
				case 0:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 2);
					platformName = "facebook";
					break;
				case 1:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 3);
					platformName = "twitter";
					break;
				case 2:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 4);
					platformName = "新浪微博";
					isSina = true;
					break;
				case 3:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 1);
					platformName = "QQ空间";
					isQzone = true;
					break;
				case 4:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 5);
					platformName = "微信";
					isWechat = true;
					break;
				case 5:
					weiboShare = WeiboShareFactory.create(
							BaseActivity.this, 5);
					platformName = "微信";
					isWechat = true;
					break;
				default:
					weiboShare = null;
					platformName = "null";
					break;
			}
			if (weiboShare != null) {
				// shareType changes only for a supported type, so sendShareDone reports the
				// channel of the last accepted share.
				this.shareType = shareType;

				UmengUtils.onEvent(BaseActivity.this,
						"WEIBO_SHARE", new String[] { "途径", "是否关注" },
						new String[] {
								platformName,
								needFollow ? "是" : "否" });
				String content = "";

				ALlog.info("-----content:" + content);
				if (!TextUtils.isEmpty(contentParam.content)) {
					String title = contentParam.content;
				}
				String text;

				// Types other than 9 and 1 get the default text plus the fixed site link. For 9 or
				// 1, an image gives the named text plus the fixed link when isSina is set, or plus
				// url otherwise. A link gives the named text plus the encoded link, and anything
				// else the named text plus url.
				if (contentParam.type != 9
						&& contentParam.type != 1) {
					text = getString(R.string.share_default_text)
							+ "http://www.share.example/";
				} else if (!TextUtils.isEmpty(contentParam.imageUrl)) {
					if (isSina) {
						text = String.format(getString(R.string.share_with_name),
								contentParam.name)
								+ "http://www.share.example/";
					} else {
						text = String.format(getString(R.string.share_with_name),
								contentParam.name) + url;
					}
				} else if (!TextUtils.isEmpty(contentParam.link)) {
					text = String.format(getString(R.string.share_with_name),
							contentParam.name)
							+ WeiboShareUtil.encodeShareUrl(contentParam.link);
				} else {
					text = String.format(getString(R.string.share_with_name),
							contentParam.name) + url;
				}
				// Type 4 content adds the encoded user info when the current user has a share
				// token. App.currentUser must be non-null here.
				if (contentParam.type == 4 && App.currentUser.getShareToken() != null) {
					text = text + WeiboShareUtil.getEncodedUserInfo();
				}

				String tempUrl;

				// For the two WeiXin types, the caller's contentParam.isShareUrl is forced to
				// true. Types 9 and 1 then use the encoded link, or the fixed link when there is
				// none, and other types use url.
				if (isWechat) {
					contentParam.isShareUrl = true;

					if (contentParam.type == 9
							|| contentParam.type == 1) {
						if (!TextUtils.isEmpty(contentParam.link)) {
							tempUrl = WeiboShareUtil
									.encodeShareUrl(contentParam.link);
						} else {
							tempUrl = "http://www.share.example/";
						}
					} else {
						tempUrl = url;
					}
				} else {
					tempUrl = url;
				}

				// Type 3 replaces the URL for types other than 9 and 1 with the fixed link. For 9
				// or 1 with a link it uses the encoded link, and otherwise it keeps the URL chosen
				// above.
				if (isQzone) {
					if (contentParam.type != 9
							&& contentParam.type != 1) {
						tempUrl = "http://www.share.example/";
					} else if (!TextUtils.isEmpty(contentParam.link)) {
						tempUrl = WeiboShareUtil
								.encodeShareUrl(contentParam.link);
					}
				}

				// Fresh state for this share: waiting and in progress, no tag seen, and
				// followPending true only when no follow step is needed.
				followPending = false;
				shareReady = false;
				shareSuccess = false;
				shareFailed = false;
				shareWaiting = true;
				shareInProgress = true;
				followPending = !needFollow;
				shareReady = false;
				// Types 12 and 13 persist an unlock request. showShareResult reads it, and an
				// unlock sendShareDone clears both keys.
				if (contentParam.type == 12) {
					App.preferences.edit()
							.putBoolean(
									"notifyShareUnlockDatingSceneRequest",
									true).commit();
				}
				if (contentParam.type == 13) {
					App.preferences.edit()
							.putBoolean(
									"notifyShareUnlockPersonalBgRequest",
									true).commit();
				}

				// With an image, a WeiXin share points at the fixed link, and the image goes
				// through the static WeiXin.shareImage.
				if (isWechat) {
					if (!TextUtils.isEmpty(contentParam.imageUrl)) {
						tempUrl = "http://www.share.example/";
						WeiXin.shareImage = contentParam.imageUrl;
					}
				}

				// Both WeiXin types count the follow step as done. Type 5 goes to
				// WeiXinShare.shareWebPage with the values 150 and 150 and returns early, which
				// skips sendShareDone("all"). Type 4 continues through weiboShare like the other
				// types.
				if (isWechat) {
					followPending = true;
					if (shareType == 5) {
						WeiXinShare sh = new WeiXinShare();
						sh.setCallback(
								shareCallback)
								.shareWebPage(text, tempUrl, 150, 150);
						return;
					}
				}

				// isShareUrl chooses between shareUrl and shareText. Both receive the same text,
				// URL, follow flag and shareCallback.
				if (contentParam.isShareUrl) {
					weiboShare.shareUrl(BaseActivity.this, text,
							tempUrl, needFollow, shareCallback);
				} else {
					weiboShare.shareText(BaseActivity.this, text,
							tempUrl, needFollow, shareCallback);
				}
				// Reported as "all" right after the share starts, before any callback, and the
				// unlock keys stay in place.
				sendShareDone("all");
			}

		}
	}

	/**
	 * Maps a share type to the channel text sent in the share-done IQ. Example: 3 gives "qq",
	 * while 0, 1, 5 and the initial -1 give null, which is passed on as the channel text.
	 */
	private String platformName(int index) {
		String resolved = null;

		switch (index) {
			case 2:
				resolved = "weibo";
				break;
			case 3:
				resolved = "qq";
				break;
			case 4:
				resolved = "weixin";
				break;
			default:
				break;
		}
		return resolved;
	}

	/**
	 * Sends an IQ set in the share-done namespace, carrying the task type and the channel of the
	 * last started share. The task broadcast follows 1000 ms later on uiHandler. Both persisted
	 * unlock keys are reset here for any task other than "all".
	 */
	public void sendShareDone(String task) {
		ArrayList<AlXmlTag> bodyTags = new ArrayList<AlXmlTag>();
		AlXmlTag tag = new AlXmlTag("type");
		tag.setText(task);
		bodyTags.add(tag);
		AlXmlTag chain = new AlXmlTag("channel");
		chain.setText(platformName(shareType));
		bodyTags.add(chain);
		String output = ALXmlCreator.buildSetIqXml(bodyTags, XmppDomainConfigure
				.getInstance().getDomain("jabber:moblove:share:done"),
				"jabber:moblove:share:done");
		ALXmlCreator.sendXml(output);

		// missionId is read when the Runnable runs 1000 ms later, so a share started in the
		// meantime would report its own id.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendTaskBroadcast(missionId);
			}
		}, 1000);
		if (!"all".equals(task)) {
		App.preferences.edit()
				.putBoolean(
						"notifyShareUnlockPersonalBgRequest",
						false).commit();
		App.preferences.edit()
				.putBoolean(
						"notifyShareUnlockDatingSceneRequest",
						false).commit();
		}
	}

	public void onHookAfterShare() {
	}

	protected void downloadUpdate() {
		// App.isDownloadingUpdate blocks a second start while a download is running, and the first
		// start sets it. App.serverConfig must be non-null. The file is named after the version,
		// so version string V gives "V.apk" in App.updateDir.
		if (App.isDownloadingUpdate) {
			MyToastUtil.getInstance().showCenterToast("正在后台下载更新");
		} else {
			App.isDownloadingUpdate = true;
			ALUpdateApkManager.startUpdate(this, App.serverConfig.getApkUrl(),
					App.updateDir, App.serverConfig.getApkVersion() + ".apk");
		}
	}

	protected void notifyNewVersion() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void onHookUpdate() {
	}

	@Override
	public void onNewVersion() {
		// The flag is set before notifyNewVersion, so anything it schedules on the UI thread
		// already sees App.hasNewVersion as true.
		App.hasNewVersion = true;
		notifyNewVersion();
	}

	public boolean flagB = false;

}
