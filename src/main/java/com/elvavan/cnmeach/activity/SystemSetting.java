/*
 * Runs the system settings screen. Each row tap toggles or opens a setting, and the shared tail of
 * onClick then broadcasts the change, redraws the toggles and saves the settings. Cache sizes are
 * measured on worker threads, which report back through the handler field using message arg1
 * codes. The clean button opens a dialog over cacheItems. Choosing a row renames its directory,
 * deletes the renamed copy asynchronously, recreates an empty directory and then measures again. A
 * receiver registered in onCreate redraws the toggles when settings are updated elsewhere.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.BgmSettingActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$DeleteCacheAdapter;
import com.elvavan.cnmeach.util.FileUtil;
import com.elvavan.cnmeach.util.FileUtil$OnFileRefreshListener;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import net.dalrira.AccountManager;
import net.dalrira.CacheItem;
import net.dalrira.Events;
import net.calnovan.LooveeService;

public class SystemSetting extends TitleBarActivity {

	public boolean cleaning = false;

	/**
	 * Static, so it outlives this screen; it is set back to true in both finish() and
	 * finishQuietly().
	 */
	public static boolean sAllowExit = true;
	private final String logTag = SystemSetting.class.getSimpleName();

	Button cleanCacheButton;
	ImageView soundIcon, vibrateIcon, strangerIcon, locationIcon, dndIcon,
			visitIcon, extraIcon;
	RelativeLayout strangerRow, visitRow, voiceRow;
	TextView silentTimeText, dndModeText;

	ScrollView scrollView;

	/**
	 * These mirror the stored settings, and onClick flips them and writes them back.
	 * refreshToggleIcons re-reads only location, stranger and visit, so sound and vibrate are read
	 * from settings just once, in initViews.
	 */
	private boolean vibrateEnabled, showStrangerPic, locationEnabled,
			soundEnabled, notifyEnabled, visitEnabled;
	/**
	 * Holds the stored mode code: "0", "1" and "2" map to the mask, reject and hide labels.
	 */
	private String dndMode;
	// clean
	private CacheItem imageCacheItem, voiceCacheItem, dataCacheItem;
	private String[] noPaths = new String[] {};
	/**
	 * Holds the three CacheItem rows in image, voice, data order. CacheSizeUpdater reads them by
	 * index, and the delete dialog shows this same list.
	 */
	ArrayList cacheItems = new ArrayList();
	/**
	 * Set when the delete dialog reports its adapter; handler message 4 refreshes it.
	 */
	AlertDialogCreator$DeleteCacheAdapter cacheAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.system_setting);

		// The receiver is registered before the views exist. Its callback touches views, but
		// broadcasts are delivered on the main thread, so none arrive before onCreate returns.
		registerSettingsReceiver();
		initViews();
		initCacheItems();
		// Measures only the total, for the clean button. Per-item sizes are computed later, when
		// the dialog hands back its adapter.
		startCacheSizeCalc(cacheCallback);
		sendBroadcast(new Intent(Events.ACTION_SYSTEM_SETTING_CHANGED));
		// The flush-pending-requests row stays visible only in debug builds.
		if (!App.isDebugMode())
			hideViewById(R.id.flush_pending_Requests);
	}

	/**
	 * Registered in onCreate and unregistered in finish(), finishQuietly() and onDestroy(). When
	 * more than one runs, each later unregisterReceiver throws IllegalArgumentException, and the
	 * try/catch absorbs it.
	 */
	private BroadcastReceiver settingsReceiver = new SettingsReceiver(this);

	private void registerSettingsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_SETTINGS_UPDATED);
		registerReceiver(settingsReceiver, filter);
	}

	/**
	 * The titles are the string resources that cleanCacheItem matches later, and the adding order
	 * fixes the indexes CacheSizeUpdater writes to. Every item starts as calculating, so a tap
	 * before its size arrives shows a wait toast.
	 */
	private void initCacheItems() {
		imageCacheItem = new CacheItem();
		imageCacheItem.setTitle(getString(R.string.find_image));
		imageCacheItem.setCalculating(true);
		cacheItems.add(imageCacheItem);

		voiceCacheItem = new CacheItem();
		voiceCacheItem.setTitle(getString(R.string.find_voice));
		voiceCacheItem.setCalculating(true);
		cacheItems.add(voiceCacheItem);

		dataCacheItem = new CacheItem();
		dataCacheItem.setTitle(getString(R.string.find_data));
		dataCacheItem.setCalculating(true);
		cacheItems.add(dataCacheItem);
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.btnWindowTitleBack));
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		sAllowExit = true;

		try {
			unregisterReceiver(settingsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finishQuietly() {
		super.finishQuietly();
		sAllowExit = true;

		try {
			unregisterReceiver(settingsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(settingsReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Labels are redrawn on every start, so values edited in the silent-period or
		// do-not-disturb screens show up on return.
		refreshLabels();
	}

	private void initViews() {
		setTitleText(R.string.systemsettings);
		setRightButtonVisible(false);

		setLeftButtonListener(new FinishClickListener(this));

		setExtraView(findViewById(R.id.btnWindowTitleBack));
		scrollView = (ScrollView) findViewById(R.id.systemsetting_scrollview);

		// Most rows send their taps to this activity's onClick, which switches on the view id.
		findViewById(R.id.m_silenttime_rela).setOnClickListener(this);
		findViewById(R.id.btnWindowTitleBack).setOnClickListener(this);

		findViewById(R.id.m_guildeSound_rela).setOnClickListener(this);
		soundIcon = (ImageView) findViewById(R.id.my_sound_enabled_checkbox);
		soundEnabled = App.systemSettings.isSoundEnabled();

		findViewById(R.id.m_guildeVibrate_rela).setOnClickListener(this);
		vibrateIcon = (ImageView) findViewById(R.id.vibrateIcon);
		vibrateEnabled = App.systemSettings.isVibrateEnabled();

		findViewById(R.id.m_showLocation_row).setOnClickListener(this);
		locationIcon = (ImageView) findViewById(R.id.locationIcon);

		findViewById(R.id.extra_setting).setOnClickListener(this);
		extraIcon = (ImageView) findViewById(R.id.extraIcon);

		notifyEnabled = App.systemSettings.isNotifyEnabled();

		silentTimeText = (TextView) findViewById(R.id.silentTimeTextView);
		dndModeText = (TextView) findViewById(R.id.dndModeTextView);
		findViewById(R.id.m_guildeDND_rela).setOnClickListener(this);
		dndIcon = (ImageView) findViewById(R.id.dnd_icon);
		dndMode = App.systemSettings.getDndMode();

		cleanCacheButton = (Button) findViewById(R.id.cleanCacheBtn);
		cleanCacheButton.setOnClickListener(this);

		strangerRow = (RelativeLayout) findViewById(R.id.m_showStrangerPic_row);
		strangerIcon = (ImageView) findViewById(R.id.strangerIcon);
		strangerRow.setOnClickListener(this);

		findViewById(R.id.flush_pending_Requests).setOnClickListener(this);

		visitRow = (RelativeLayout) findViewById(R.id.m_showVisit_row);
		visitIcon = (ImageView) findViewById(R.id.m_IsVisit_icon);
		visitRow.setOnClickListener(this);

		refreshToggleIcons();

		// The boolean extra "clean" scrolls the screen down to the cache section. The scroll is
		// posted 200 ms later rather than run during onCreate, when the content has not been laid
		// out and has no height yet.
		boolean jumpToBottom = getIntent().getBooleanExtra("clean", false);
		if (jumpToBottom) {
			new Handler().postDelayed(new ScrollToBottomRunnable(this), 200);
		}

		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setSlidEnabled(true);

		voiceRow = (RelativeLayout) findViewById(R.id.systemsetting_voice);
		voiceRow.setOnClickListener(this);
	}

	private void refreshLabels() {
		// When the silent period is enabled it shows as start-end in black; otherwise the none
		// label shows in grey.
		String silentTimeString = App.systemSettings.getSilentStartTime() + "-"
				+ App.systemSettings.getSilentEndTime();
		if (App.systemSettings.isSilentPeriodEnabled()) {
			silentTimeText.setText(silentTimeString);
			silentTimeText.setTextColor(Color.BLACK);
		} else {
			silentTimeText.setText(R.string.mbmodifyperiod_None);
			silentTimeText.setTextColor(Color.GRAY);
		}

		// An empty mode shows the mask label. A value other than "0", "1" or "2" leaves the
		// previous text as it was.
		dndMode = App.systemSettings.getDndMode();
		if (!StringUtil.isEmpty(dndMode)) {
			if (dndMode.equals("0")) {
				dndModeText.setText(getString(R.string.dialog_item_mask));
			} else if (dndMode.equals("1")) {
				dndModeText.setText(getString(R.string.dialog_item_reject));
			} else if (dndMode.equals("2")) {
				dndModeText.setText(getString(R.string.dialog_item_hide));
			}
		} else {
			dndModeText.setText(getString(R.string.dialog_item_mask));
		}
	}

	final void refreshToggleIcons() {
		// Called from initViews, after every onClick and from SettingsReceiver. It reloads
		// location, stranger and visit from App.systemSettings, then sets each toggle image on or
		// off from its field.
		locationEnabled = App.systemSettings.isShowDistance();
		showStrangerPic = App.systemSettings.isShowStrangerPic();
		visitEnabled = App.systemSettings.isVisitEnabled();

		if (soundEnabled)
			soundIcon.setImageResource(R.drawable.switch_on);
		else
			soundIcon.setImageResource(R.drawable.switch_off);
		if (vibrateEnabled)
			vibrateIcon.setImageResource(R.drawable.switch_on);
		else
			vibrateIcon.setImageResource(R.drawable.switch_off);
		if (locationEnabled)
			locationIcon.setImageResource(R.drawable.switch_on);
		else
			locationIcon.setImageResource(R.drawable.switch_off);
		// Repeats the do-not-disturb label logic of refreshLabels using the cached dndMode, which
		// refreshLabels reloads on each start.
		if (!StringUtil.isEmpty(dndMode)) {
			if (dndMode.equals("0")) {
				dndModeText.setText(getString(R.string.dialog_item_mask));
			} else if (dndMode.equals("1")) {
				dndModeText.setText(getString(R.string.dialog_item_reject));
			} else if (dndMode.equals("2")) {
				dndModeText.setText(getString(R.string.dialog_item_hide));
			}
		} else {
			dndModeText.setText(getString(R.string.dialog_item_mask));
		}
		if (showStrangerPic)
			strangerIcon.setImageResource(R.drawable.switch_on);
		else
			strangerIcon.setImageResource(R.drawable.switch_off);
		if (visitEnabled)
			visitIcon.setImageResource(R.drawable.switch_on);
		else
			visitIcon.setImageResource(R.drawable.switch_off);
	}

	private void startCacheSizeCalc(CacheSizeCallback cb) {
		// Resetting the label first means CacheSizeThread appends the size to a fresh string, so
		// repeated runs after each clean do not stack several sizes.
		this.cacheSizeText = getString(R.string.settings_cleancache);
		new CacheSizeThread(this).start();
	}

	/**
	 * Starts a detailed per-directory pass whose results reach cb on the worker thread.
	 */
	void computeCacheDetails(final CacheSizeCallback cb) {
		new CacheDetailsThread(this, cb).start();
	}

	public void onBackPressed() {
		// Saves the settings before the base class handles back.
		AccountManager.saveSystemSettings(App.systemSettings);

		super.onBackPressed();
	}

	private void flushPendingRequests() {
		if (LooveeService.pendingRequests != null && LooveeService.pendingRequests.size() > 0) {
			// Copies the pending list before saving it, so the database receives a snapshot. The
			// flush broadcast is sent even when there was nothing to save.
			ArrayList tmpCache = new ArrayList(LooveeService.pendingRequests);
			App.database.savePendingRequests(tmpCache);
		}
		sendBroadcast(new Intent(Events.ACTION_FLUSH_PENDING_REQUESTS));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnWindowTitleBack:
			finish();
			break;

		case R.id.flush_pending_Requests:
			flushPendingRequests();
			break;

		// The dialog is opened through handler message 3, so it shows after this click has
		// returned.
		case R.id.cleanCacheBtn:
			UmengUtils.onEvent(this, "CLEAN_CACHE", null, null);
			Message msg = handler.obtainMessage();
			msg.arg1 = 3;
			handler.sendMessage(msg);
			break;

		case R.id.m_guildeDND_rela:
			Intent dndSettingIntent = new Intent(SystemSetting.this,
					SettingMyDnd.class);
			startIntentAnim(dndSettingIntent);
			break;

		case R.id.m_guildeSound_rela:// 消息声音
			// Each toggle flips its field, stores it in App.systemSettings and logs an analytics
			// event with the new on or off state.
			soundEnabled = !soundEnabled;
			App.systemSettings.setSoundEnabled(soundEnabled);
			if (soundEnabled) {
				UmengUtils.onEvent(this, "SET_SOUND", new String[] { "状态" }, new String[] { "开" });
			} else {
				UmengUtils.onEvent(this, "SET_SOUND", new String[] { "状态" }, new String[] { "关" });
			}
			break;
		case R.id.m_guildeVibrate_rela:// 消息震动
			vibrateEnabled = !vibrateEnabled;
			App.systemSettings.setVibrateEnabled(vibrateEnabled);
			if (vibrateEnabled) {
				UmengUtils.onEvent(this, "SET_VIBRATE", new String[] { "状态" }, new String[] { "开" });
			} else {
				UmengUtils.onEvent(this, "SET_VIBRATE", new String[] { "状态" }, new String[] { "关" });
			}
			break;
		case R.id.m_silenttime_rela:// 静默时间
			UmengUtils.onEvent(this, "SET_SILENT_TIME", new String[] { "动作" }, new String[] { "编辑" });
			startIntentAnim(new Intent(SystemSetting.this,SettingSilentPeriod.class));
			break;
		case R.id.m_showLocation_row:// 显示距离
			locationEnabled = !locationEnabled;
			App.systemSettings.setShowDistance(locationEnabled);
			// Display toggles broadcast all five display flags together, so receivers get the
			// complete current state rather than just the changed one.
			Intent refreshIntent = new Intent(Events.ACTION_REFRESH_DISPLAY_SETTINGS);
			refreshIntent.putExtra("showDis", locationEnabled);
			refreshIntent.putExtra("showPic", App.systemSettings.isShowPic());
			refreshIntent.putExtra("showStrangerpic", showStrangerPic);
			refreshIntent.putExtra("isVisit", visitEnabled);
			refreshIntent.putExtra("showNewVoice", App.systemSettings.isShowNewVoice());
			sendBroadcast(refreshIntent);
			if (locationEnabled) {
				UmengUtils.onEvent(this, "SET_LOCATION_ENABLED", new String[] { "状态" }, new String[] { "开" });
			} else {
				UmengUtils.onEvent(this, "SET_LOCATION_ENABLED", new String[] { "状态" }, new String[] { "关" });
			}
			break;
		case R.id.m_showStrangerPic_row:// 显示陌生人头像
			showStrangerPic = !showStrangerPic;
			App.systemSettings.setShowStrangerPic(showStrangerPic);
			Intent refreshIntent2 = new Intent(Events.ACTION_REFRESH_DISPLAY_SETTINGS);
			refreshIntent2.putExtra("showDis", locationEnabled);
			refreshIntent2.putExtra("showPic", App.systemSettings.isShowPic());
			refreshIntent2.putExtra("showStrangerpic", showStrangerPic);
			refreshIntent2.putExtra("isVisit", visitEnabled);
			refreshIntent2.putExtra("showNewVoice", App.systemSettings.isShowNewVoice());
			sendBroadcast(refreshIntent2);
			break;
		case R.id.systemsetting_voice:
			openVoiceBroadcastSettings();
			break;
		case R.id.extra_setting:
			openBgmSettings();
			break;
		case R.id.m_showVisit_row:
			visitEnabled = !visitEnabled;
			App.systemSettings.setVisitEnabled(visitEnabled);
			Intent refreshIntent3 = new Intent(Events.ACTION_REFRESH_DISPLAY_SETTINGS);
			refreshIntent3.putExtra("showDis", locationEnabled);
			refreshIntent3.putExtra("showPic", App.systemSettings.isShowPic());
			refreshIntent3.putExtra("showStrangerpic", showStrangerPic);
			refreshIntent3.putExtra("isVisit", visitEnabled);
			refreshIntent3.putExtra("showNewVoice", App.systemSettings.isShowNewVoice());
			sendBroadcast(refreshIntent3);
			break;

		default:
			break;
		}
		// Runs after every tap, including unknown ids and the back button: it announces the
		// change, redraws the toggles and saves the settings.
		sendBroadcast(new Intent(Events.ACTION_SYSTEM_SETTING_CHANGED));
		refreshToggleIcons();
		AccountManager.saveSystemSettings(App.systemSettings);
	}

	// Polls until the cache directories are empty, then reports completion.
	void scheduleCacheCheck() {
		// While the total size of cachePaths is above 0, it posts runnable again one second later.
		// At 0 it cancels runnable and sends message 1, which shows a toast and measures again. An
		// exception while measuring ends the polling, because nothing is posted again.
		try {
			long totalSize = FileUtil.getTotalSize(cachePaths);
			if (totalSize > 0) {
				handler.postDelayed(runnable, 1000);
			} else {
				handler.removeCallbacks(runnable);
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openBgmSettings() {
		startIntentAnim(new Intent(this, BgmSettingActivity.class));
	}

	private void openVoiceBroadcastSettings() {
		startIntentAnim(new Intent(this, VoiceBroadCastSettingActivity.class));
	}

	final void showCleanDialog() {
		String titleString = getString(R.string.settings_cleancache);
		// The dialog gets cacheItems and two listeners. One handles row deletions, and the other
		// receives the adapter, which starts the detailed size pass.
		AlertDialogCreator.createDeleteCacheDialog(this, false,
				cacheItems, titleString, new CacheDeleteListener(this),
				new CacheAdapterUpdateListener(this)).show();
	}

	void cleanCacheItem(String title) {
		// Matches the title against the same resources initCacheItems used. A title that matches
		// none of them skips the clearing but still sends the completion message.
		if (getString(R.string.find_voice).equals(title)) {
			deleteCacheDir(renameCacheDir(App.voiceCacheDir));
			ensureCacheDir(App.voiceCacheDir);
		} else if (getString(R.string.find_image).equals(title)) {
			deleteCacheDir(renameCacheDir(App.imageCacheDir));
			ensureCacheDir(App.imageCacheDir);
		} else if (getString(R.string.find_data).equals(title)) {
			deleteCacheDir(renameCacheDir(App.DATA_PATH));
			ensureCacheDir(App.DATA_PATH);
		}
		// Message 1 follows 20 ms later to show a toast and measure again, without waiting for the
		// asynchronous delete of the renamed copy.
		Message message = handler.obtainMessage();
		message.arg1 = 1;
		handler.sendMessageDelayed(message, 20);
	}

	/**
	 * Holds the clean button label, built by startCacheSizeCalc and CacheSizeThread. It is written
	 * on the worker thread and passed to the handler in message 2.
	 */
	String cacheSizeText = "";

	/**
	 * Lists the directories summed by every total-size check. It is built from App's static paths
	 * when the activity object is constructed.
	 */
	String[] cachePaths = new String[] { App.DATA_PATH, App.voiceCacheDir, App.imageCacheDir };

	private void deleteCacheDir(String cacheDir) {
		// Clearing runs through FileUtil.clearCacheAsync with a listener that ignores completion.
		// Without a mounted card, only a toast is shown.
		if (FileUtil.isSdCardMounted()) {
			FileUtil$OnFileRefreshListener lsnr = new ClearFilesListener(this);
			FileUtil.clearCacheAsync(cacheDir, lsnr);
		} else {
			Toast.makeText(this, getString(R.string.mycardcompensate_cardNum),
					Toast.LENGTH_LONG).show();
		}
	}

	// Moves the directory to a random new name so a fresh one can be created at once.
	private String renameCacheDir(String cacheDir) {
		// Appends a random suffix from 0 to 299, so a directory "voice" might become "voice42".
		// Without a mounted card, the original path is returned unchanged.
		String dirName = cacheDir;
		if (FileUtil.isSdCardMounted()) {
			dirName = cacheDir + new Random().nextInt(300);
			File file = new File(cacheDir);
			file.renameTo(new File(dirName));
		}
		return dirName;
	}

	/**
	 * mkdir creates only the last path component, so the parent directory must already exist. The
	 * image cache also gets an images subdirectory.
	 */
	private void ensureCacheDir(String cacheDir) {
		File file = new File(cacheDir);
		if (!file.exists()) {
			file.mkdir();
		}

		if (App.imageCacheDir.equals(cacheDir)) {
			File imagsFile = new File(App.imageCacheDir + "/" + "images");
			if (!imagsFile.exists()) {
				imagsFile.mkdir();
			}
		}

	}

	// arg1: 1 cache cleaned, 2 cache size text ready, 3 show clean dialog, 4 cache items updated
	Handler handler = new Handler() {
		// Created with no Looper argument, so messages run on the main thread, where the activity
		// is constructed; worker threads post here to touch views. Every exception is caught and
		// printed.
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == 1) {
					MyToastUtil.getInstance().showCenterToast(getString(R.string.settings_cleanfinish));
					startCacheSizeCalc(cacheCallback);
				} else if (msg.arg1 == 2) {
					int hasCache = msg.arg2;
					String text = (String) msg.obj;

					Button cleancache = (Button) findViewById(R.id.cleanCacheBtn);
					cleancache.setText(text);

					// arg2 0 means there is no cache: the button is greyed and its listener
					// removed, so it cannot open an empty dialog. Any other value re-enables it.
					if (hasCache == 0) {
						ColorStateList colorList = getResources()
								.getColorStateList(R.color.text_gray_color);
						cleanCacheButton.setTextColor(colorList);
						cleanCacheButton.setOnClickListener(null);
						cleanCacheButton.setClickable(false);
					} else {
						cleanCacheButton.setTextColor(Color.BLACK);
						cleanCacheButton.setOnClickListener(SystemSetting.this);
						cleanCacheButton.setClickable(true);
					}

				} else if (msg.arg1 == 3) {
					showCleanDialog();
				} else if (msg.arg1 == 4) {
					cacheAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The polling step of scheduleCacheCheck, posted to and removed from the handler.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			SystemSetting.this.scheduleCacheCheck();
		}
	};

	/**
	 * Field initialisers run when the activity object is built, so this callback is ready before
	 * onCreate passes it on, even though it is declared last.
	 */
	final CacheSizeCallback cacheCallback = new CacheSizeUpdater(this);
	private ArrayList pendingItems = new ArrayList();
}
