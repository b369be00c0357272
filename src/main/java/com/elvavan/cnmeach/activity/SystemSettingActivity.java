/*
 * Shows the settings screen and sends each row's tap to another screen, a web page, the app market
 * or the logout flow. When the service is connected, it broadcasts a badge request and shows a
 * progress dialog. A receiver registered right after that request hides the dialog and sets the
 * badge from App.showSettingBadge. Logout resets login, version and account state, both in memory
 * and in App.preferences. It then broadcasts ACTION_LOGOUT at once and ACTION_AFTER_LOGOUT 100 ms
 * later, and opens the login page.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.datingmatches.business.DatingMatches;
import com.elvavan.cnmeach.newpack.activity.LeftMenuView;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.WebViewActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.android.AndroidUtils;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.PlazaFreeTimer;
import com.elvavan.cnmeach.util.UmengUtils;

import de.greenrobot.event.EventBus;

import net.dalrira.Account;
import net.dalrira.AccountManager;
import net.dalrira.Events;
import net.dalrira.WebPageConfig;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;

import sina.AccessTokenKeeper;

public class SystemSettingActivity extends TitleBarActivity implements OnClickListener{


	/**
	 * Any intent delivered here hides the progress dialog first. Only the badge-result action goes
	 * on to refresh the badge. Visibility is taken from App.showSettingBadge, not from the
	 * intent's extras.
	 */
	private BroadcastReceiver settingsReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			hideProgressDialog();
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(Events.ACTION_SETTING_BADGE_RESULT)) {
					intent.getIntExtra("result", 0);
					updateBadgeVisibility();
				}
			}
		}

	};

	private TextView badgeView;
	@Override
	public void finish() {
		try{
			this.unregisterReceiver(settingsReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.finish();
	}
	@Override
	protected void onDestroy() {
		try{
			this.unregisterReceiver(settingsReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideConfig(SligConfig.NON);
		initView(null);
		setTitleBarVisible(true);
	}
	
	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		App.registerActivity(this,getClass().getSimpleName());
		setContentLayout(R.layout.layout_settings_page);
		setTitleText(R.string.title_settings);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		setTitleBarClickListener(this);
		initViews();
		sendAccountBroadcast();
		this.registerSettingsReceiver();
	}

	/**
	 * When no service is connected, no progress dialog is shown and no request is sent. The badge
	 * then keeps whatever visibility the layout gives it.
	 */
	private void sendAccountBroadcast() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent i = new Intent(Events.ACTION_REQUEST_SETTING_BADGE);
			this.sendBroadcast(i);
		}
	}

	private void registerSettingsReceiver() {
		IntentFilter mySettingsIntentFilter = new IntentFilter(Events.ACTION_SETTING_BADGE_RESULT);
		this.registerReceiver(settingsReceiver, mySettingsIntentFilter);
	}

	/**
	 * The badge is shown when the global flag is true and removed from layout (GONE) otherwise.
	 */
	final void updateBadgeVisibility() {
		if (App.showSettingBadge) {
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		badgeView = (TextView) findViewById(R.id.setting_newest_arrow_image);
		View feedBackView = findViewById(R.id.setting_feedback);
		View scoreView = findViewById(R.id.setting_feedback_score);
		// Only app types 1 and 2 show the score row and give the feedback row the bottom-of-list
		// background. For other types, the score row keeps its layout visibility, though its click
		// listener is still attached below.
		switch (App.appType) {
		case 1:
		case 2:
			feedBackView.setBackgroundResource(R.drawable.list_self_bottom_bg);
			scoreView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		scoreView.setOnClickListener(this);
		feedBackView.setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.quit).setOnClickListener(this);
		findViewById(R.id.setting_offline_set).setOnClickListener(this);
		findViewById(R.id.setting_dating_layout_help).setOnClickListener(this);
		findViewById(R.id.setting_sys_noti).setOnClickListener(this);
		findViewById(R.id.setting_help).setOnClickListener(this);
		findViewById(R.id.setting_blog).setOnClickListener(this);
		findViewById(R.id.setting_blacklist).setOnClickListener(this);
		findViewById(R.id.setting_home_page).setOnClickListener(this);
		findViewById(R.id.setting_edit_password).setOnClickListener(this);
		findViewById(R.id.setting_gossip_help).setOnClickListener(this);
		findViewById(R.id.setting_money_page).setOnClickListener(this);
		findViewById(R.id.setting_home_page_score).setOnClickListener(this);
		findViewById(R.id.setting_numbered_page).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
		View title_bar_right = findViewById(R.id.chat_buttom_layout_btn);
		// The button in the title bar's right area posts a SHOW_NEI_PAGER event on the default
		// EventBus and then closes this screen.
		title_bar_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				ALXmppEvent xmppEvent = new ALXmppEvent();
				xmppEvent.setType(ALXmppEventType.SHOW_NEI_PAGER);
				EventBus.getDefault().post(xmppEvent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		WebPageConfig config = new WebPageConfig();
		switch (v.getId()) {
		case R.id.setting_logout:
			showLogoutDialog();
			break;
		case R.id.setting_money_page:{
			Intent moneyIntent = new Intent(this, WebViewActivity.class);
			config.setTitle(getString(R.string.number_page_money));
			config.setUrl(App.serverConfig.moneyPageUrl + "?lan=" + App.getLanguage());
			moneyIntent.putExtra("config", config);
			// This break leaves the whole switch, so the external-browser branch below runs only
			// when the in-app web view is off.
			if (App.useInnerWebView) {
				startActivity(moneyIntent);
				break;
			}
			// without the in-app web view the page is opened in an external browser
			Uri uri = Uri.parse(config.getUrl());
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
			break;
		case R.id.setting_offline_set:{
			UmengUtils.onEvent(this, "ENTER_SYSTEM_SETTINGS", null,null);
			intent.setClass(this, SystemSetting.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_home_page:{
			UmengUtils.onEvent(this, "VIEW_MEACH_HOME_PAGE", null,null);
			intent.setClass(this, WebViewActivity.class);
			config.setTitle(getString(R.string.setting_home_page));
			config.setUrl(App.serverConfig.homePageUrl);
			intent.putExtra("config", config);
			startActivity(intent);
		}
			break;
		case R.id.setting_blog:
			UmengUtils.onEvent(this, "VIEW_MEACH_BLOG", null,null);
			WebViewManager.getInstance().openHelpPage(this);
			break;
		case R.id.setting_help:{
			UmengUtils.onEvent(this, "VIEW_MEACH_HELP", null,null);
			intent.setClass(this, WebViewActivity.class);
			WebPageConfig c = new WebPageConfig();
			c.setTitle(getString(R.string.setting_help));
			// The language code is appended straight onto helpUrl, unlike the money page, which
			// passes it as a "?lan=" parameter.
			c.setUrl(App.serverConfig.helpUrl + App.getLanguage());
			intent.putExtra("config", c);
			startActivity(intent);
		}
			break;
		case R.id.setting_blacklist:{
			UmengUtils.onEvent(this, "ENTER_BLACKLIST", null,null);
			intent.setClass(this, UserBlackListActivity.class);
			intent.putExtra("type", 100);
			startActivity(intent);
		}
			break;
		case R.id.setting_edit_password:{
			UmengUtils.onEvent(this, "EDIT_PASSWORD", null,null);
			intent.setClass(this, ChanagePwd.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_about:{
			UmengUtils.onEvent(this, "ENTER_ABOUT", null,null);
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_dating_layout_help:
			intent.setClass(this,GuideActivity.class);
			intent.putExtra("forHelp", true);
			startActivity(intent);
		
			break;
		case R.id.setting_feedback:{
			UmengUtils.onEvent(this, "EDIT_FEEDBACK", new String[]{"动作"}, new String[]{"编辑"});
			intent.setClass(this, Feedback.class);
			startActivity(intent);
		}
			break;
		case R.id.setting_sys_noti:{
			intent.setClass(this, OfflineMsgActivity.class);
			intent.putExtra("isNotice",true);
			startActivity(intent);
		}
			break;
		// The quit row and the logout row open the same confirmation dialog.
		case R.id.quit:{
			showLogoutDialog();
		}
			break;
		case R.id.setting_numbered_page:{
			WebViewManager.getInstance().openNumberedPage(this,1);
		}
			break;
		// Both score rows record the same analytics event and open the app market.
		case R.id.setting_feedback_score:
		case R.id.setting_home_page_score:{
			UmengUtils.onEvent(this, "ENTER_MEACH_SCORE", null, null);
			AndroidUtils.openAppMarket(this);
		}
			break;
		}
	}

	private void showLogoutDialog() {
		final AlertDialogCreator alc = AlertDialogCreator.createOneButtonDialog(this, false);
		alc.setSingleClickListener(new AlOnClickListener() {
			
			@Override
			public void onClick() {
				
				alc.dismiss();
				// The logging-out flag is set before ACTION_LOGOUT is broadcast. Receivers of that
				// broadcast can therefore already see it.
				App.isLoggingOut = true;
				Intent i = new Intent();
				i.setAction(Events.ACTION_LOGOUT);
				SystemSettingActivity.this.sendBroadcast(i);
				LeftMenuView.menuState = 0;
				App.favoriteForMyVersion = "0";
				// Each version value is reset to "0" in the App field and in preferences, so the
				// two copies agree after logout.
				App.preferences.edit()
						.putString("FAVORITE_FORMY_VERSION", App.favoriteForMyVersion)
						.commit();
				App.favoriteToMyVersion = "0";
				App.preferences.edit()
						.putString("FAVORITE_TOMY_VERSION", App.favoriteToMyVersion)
						.commit();
				
				LooveeService.loginState = -1;
				LooveeService.loginCount = 0;
				PlazaFragment.isOfflineMode = true;
				App.setLogoutState(true);
				
				PlazaFreeTimer.stopFreeTimer();
				// ACTION_AFTER_LOGOUT goes out from the handler 100 ms later, so it follows the
				// ACTION_LOGOUT broadcast above.
				handler.sendEmptyMessageDelayed(1, 100);
				App.preferences.edit().putInt("recommendcount", 0).commit();
				App.preferences.edit().putString("propsVersion", "0")
						.commit();
				App.propsVersion = "0";
				App.preferences.edit().putString("giftVersion", "0").commit();
				App.giftVersion = "0";
				App.preferences.edit().putString("forbiddentVersio", "0")
						.commit();
				App.forbiddenVersion = "0";
				AccountManager.saveFirstSuccessState(0);
				App.isUserLogoff = true;
				App.database.setUserLogoff(App.isUserLogoff);
				App.preferences.edit().putBoolean("isUserLogoff", App.isUserLogoff).commit();
				// update account
				String accountStr = App.account.getUsername();
				// The account object is replaced by a fresh Account that keeps only the username,
				// and that is saved to the database.
				App.account = new Account();
				App.account.setUsername(accountStr);
				App.database.saveAccount(App.account);
				DatingMatches.getInstance().setProfile(null);
				App.preferences.edit().putInt("taskcompletecount", 0).commit();
				App.preferences.edit().putString("bind_erea", "").commit();
				App.clearUserData();
				// The stored access token is overwritten with empty strings.
				AccessTokenKeeper.saveToken(App.appContext, "", "", "");
				Intent intent = new Intent(SystemSettingActivity.this, NewPageLonin.class);
				startActivity(intent);
				// The login page is started before this screen finishes, so the task is not left
				// without a visible activity.
				finishQuietly();
			}
		});
		alc.setMessage(getString(R.string.ensure_exit));
		alc.setPositiveText(getString(R.string.exit_only));
		alc.show();
	}
	
	/**
	 * Runs on the thread that created the activity and ignores the message's contents. Any
	 * message, including what 1 sent above, broadcasts ACTION_AFTER_LOGOUT.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				Intent i = new Intent();
				i.setAction(Events.ACTION_AFTER_LOGOUT);
				SystemSettingActivity.this.sendBroadcast(i); 
		}
	}; 

}
