/*
 * Shows one user's karaoke page in two tabs, songs and history. Each tab is a paged list with its
 * own adapter, footer, audio task and play state. Songs are requested by broadcast, and their
 * results are handled by the receiver and onGeRenKGeDetails. History is requested through
 * xmppManager and handled by onXmppKgeHistoryInfo. Flower and gift results update the selected
 * item of the visible tab and then request more. Starting playback on one tab pauses the other,
 * and each audio task's callback rewrites its playing item's state.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.OrgSendFlowerAdapter;
import com.elvavan.cnmeach.newpack.activity.NewPlazaAudioRecordActivity;
import com.elvavan.cnmeach.newpack.android.net.download.ALHttpDownloadTask;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;
import com.elvavan.cnmeach.newpack.util.ShowGiftPopWindowsUtil;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.util.audio.play.ALAudioPlayTask;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.FlowerInfo;
import net.dalrira.KgePersonalForSongInfo;
import net.dalrira.KgePersonalInfo;
import net.dalrira.Organization;
import net.calnovan.ALXmppEvent;
import net.calnovan.LooveeService;

public class KgeHomeActivity extends BaseActivity implements
		View.OnClickListener, ALAudioPlayTask.ALAudioPlayTaskCallback {

	/**
	 * Used to register the activity with App and as the tag for the avatar image load.
	 */
	private final String tag = KgeHomeActivity.class.getSimpleName();

	/**
	 * The broadcast receiver compares currentTab with tabSong.
	 */
	final int tabSong = 1;
	private final int tabHistory = 2;
	/**
	 * Only tabSong and tabHistory are set here, and updateTabs ignores any other value.
	 */
	int currentTab = tabSong;

	private RelativeLayout songTabLayout;
	private RelativeLayout historyTabLayout;

	ListView songListView;
	KgeHomeActivity$listAdapter songAdapter;

	private NetworkedCacheableImageView avatarView;
	private TextView nicknameView;
	private TextView levelView;
	private TextView cityView;
	private TextView idView;
	private TextView countView;

	/**
	 * The offset of the next song request. Load-more and flower or gift results set it to
	 * songs.size(), and onResume resets it to 0 when a refresh is pending.
	 */
	int songStart = 0;
	/**
	 * Used by onCreate, onResume and the flower handlers. Load-more and gift results pass the
	 * literal 30.
	 */
	private final int pageSize = 30;
	/**
	 * Replaced by each successful song result. The song adapter, the send click and the song
	 * flower popup read its jid, orgId and level.
	 */
	KgePersonalInfo songInfo = new KgePersonalInfo();
	/**
	 * songAdapter holds this same object, so results must change it in place and never reassign
	 * it.
	 */
	ArrayList songs = new ArrayList();
	/**
	 * The target user's jid, from the launching intent's "jid" extra. Every song and history
	 * request uses it.
	 */
	String userJid;
	/**
	 * Set from the latest song or history result. The sing button requires it to be non-empty and
	 * not "0".
	 */
	String orgId;

	// 历史唱到的歌曲
	KgePersonalInfo historyInfo = new KgePersonalInfo();
	/**
	 * historyAdapter holds this same object, so history results add to it in place.
	 */
	ArrayList historyList = new ArrayList();
	int historyStart = 0;

	/**
	 * Set by the flower and send clicks on each tab. Flower and gift results find the item again
	 * with indexOf.
	 */
	KgePersonalForSongInfo selectedSong = new KgePersonalForSongInfo();
	KgePersonalForSongInfo selectedHistory = new KgePersonalForSongInfo();

	/**
	 * Set by ACTION_REFRESH_KGE_SONGS. While true, the next song page replaces the list, even an
	 * empty one, instead of being appended to it.
	 */
	boolean needRefreshSongs = false;
	/**
	 * When true, onResume reloads history from offset 0, and the next non-empty history page
	 * replaces the list.
	 */
	private boolean needRefreshHistory = false;

	private Button historyMoreButton;
	private Button songMoreButton;
	private View historyFooterView;
	private View songFooterView;
	private TextView songTabView;
	private TextView historyTabView;

	private RelativeLayout historyLoadingLayout;
	/**
	 * Lives inside the song footer. The song result shows it only while more pages exist.
	 */
	RelativeLayout songLoadingLayout;

	private ListView historyListView;
	KgeHomeActivity$HistoryAdapter historyAdapter;

	private TextView emptyHistoryView;
	TextView emptySongView;

	/**
	 * Set from the gift-window utility when a popup opens. The gift results dismiss the popup of
	 * their tab.
	 */
	PopupWindow flowerPopup;
	PopupWindow historyFlowerPopup;

	/**
	 * Handles song results, flower results, gift results and the refresh request. It is registered
	 * in onCreate and unregistered in finish, finishQuietly or onDestroy.
	 */
	BroadcastReceiver receiver = new KgeHomeActivity$1(this);

	/**
	 * Covers exactly the four actions the receiver branches on, and onCreate calls it once.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_KGE_PERSONAL_SONGS_RESULT);
		filter.addAction(Events.ACTION_KGE_SEND_FLOWER_RESULT);
		filter.addAction(Events.ACTION_SEND_GIFT_RESULT);
		filter.addAction(Events.ACTION_REFRESH_KGE_SONGS);

		this.registerReceiver(receiver, filter);
	}

	/**
	 * Fills the header from a song result. History results do not call it.
	 */
	void bindUserInfo(KgePersonalInfo info) {

		avatarView.setImageResource(R.drawable.default_avatar_male_secret);
		// The default avatar is set before load, so a placeholder is in place from the start.
		avatarView.load(App.getImageUrl(info.getAvatar()), false, 10, tag);

		nicknameView.setText("");
		String nick = info.getNickname();
		// A nickname of "-1" is replaced by the hao_you string.
		if ("-1".equals(nick)) {
			nick = getString(R.string.hao_you);
		}
		nicknameView.setText(nick);

		levelView.setText("");
		levelView.setText(info.getLevel());

		cityView.setText("");
		// The city is wrapped in full-width parentheses, as in "（Paris）", and left blank when it
		// is empty.
		if (!TextUtils.isEmpty(info.getCity())) {
			cityView.setText("（" + info.getCity() + "）");
		}

		idView.setText("");
		idView.setText(info.getDisplayId());

		countView.setText("");
		countView.setText(String.format(getString(R.string.kge_num_format),
				info.getKgeCount()));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is no longer registered, as after finish or
		// finishQuietly, and the catch absorbs that.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// release also clears songs and historyList, because the adapters share them.
		if (songAdapter != null) {
			songAdapter.release();
		}
		if (historyAdapter != null) {
			historyAdapter.release();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The receiver is unregistered as soon as finishing starts, and both refresh flags are
		// cleared.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		needRefreshHistory = false;
		needRefreshSongs = false;
	}

	@Override
	public void finishQuietly() {
		super.finishQuietly();
		// This mirrors finish: it unregisters the receiver and clears both refresh flags.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}

		needRefreshHistory = false;
		needRefreshSongs = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		App.registerActivity(this, tag);

		super.onCreate(savedInstanceState);

		// The receiver is registered before the first requests below, so their broadcast results
		// reach it.
		registerReceivers();

		Intent intent = getIntent();
		userJid = intent.getStringExtra("jid");

		// The layout must be set before initViews, which looks up every view by id.
		setContentLayout(R.layout.kge_home_view);

		initViews();

		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.send_jifen).setOnClickListener(this);
		findViewById(R.id.buttom_one).setOnClickListener(this);
		findViewById(R.id.sing).setOnClickListener(this);

		// Both first pages start at 0 with pageSize 30. Each request shows the progress dialog,
		// which the matching result hides.
		requestSongList(userJid, songStart, pageSize);

		requestHistoryList(userJid, historyStart, pageSize);

		songTabView.setOnClickListener(this);
		historyTabView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending refresh restarts at offset 0. needRefreshSongs stays true until a song result
		// clears the list with it.
		if (needRefreshSongs) {
			songStart = 0;
			requestSongList(userJid, songStart, pageSize);
		}
		if (needRefreshHistory) {
			historyStart = 0;
			requestHistoryList(userJid, historyStart, pageSize);
		}
	}

	private void initViews() {
		// The footer is added before setAdapter, which older Android ListView versions require.
		songListView = (ListView) findViewById(R.id.listview);
		// The adapters receive the list objects that the result handlers fill.
		songAdapter = new KgeHomeActivity$listAdapter(this, songs);
		songListView.addFooterView(createSongFooter());
		songListView.setAdapter(songAdapter);
		emptySongView = (TextView) findViewById(R.id.kge_no_song_tips);

		nicknameView = (TextView) findViewById(R.id.nickname);
		levelView = (TextView) findViewById(R.id.level);
		cityView = (TextView) findViewById(R.id.city);
		avatarView = (NetworkedCacheableImageView) findViewById(R.id.icon);
		idView = (TextView) findViewById(R.id.lv_id);
		countView = (TextView) findViewById(R.id.new_zan_count);
		songTabLayout = (RelativeLayout) findViewById(R.id.head_left);
		historyTabLayout = (RelativeLayout) findViewById(R.id.head_right);

		historyListView = (ListView) findViewById(R.id.listview2);
		emptyHistoryView = (TextView) findViewById(R.id.kge_no_history_tips);
		historyAdapter = new KgeHomeActivity$HistoryAdapter(this, historyList);
		historyListView.addFooterView(createHistoryFooter());
		historyListView.setAdapter(historyAdapter);

		songTabView = (TextView) findViewById(R.id.head_left_button);
		historyTabView = (TextView) findViewById(R.id.head_right_button);
		// Shows the song tab first, since currentTab starts as tabSong.
		updateTabs();
	}

	private void updateTabs() {
		// The active tab gets the kge_tab_bg background and the active text color, and its header
		// layout is shown. The other tab loses its background, gets the inactive color, and its
		// layout is hidden.
		switch (currentTab) {
		case tabSong:
			songTabView.setBackgroundResource(R.drawable.kge_tab_bg);
			historyTabView.setBackgroundResource(0);
			songTabView.setTextColor(Color.parseColor("#ffb800"));
			historyTabView.setTextColor(Color.parseColor("#d57d01"));
			showView(songTabLayout);
			goneView(historyTabLayout);
			break;
		case tabHistory:
			historyTabView.setBackgroundResource(R.drawable.kge_tab_bg);
			songTabView.setBackgroundResource(0);
			historyTabView.setTextColor(Color.parseColor("#ffb800"));
			songTabView.setTextColor(Color.parseColor("#d57d01"));
			showView(historyTabLayout);
			goneView(songTabLayout);
			break;
		default:
			break;
		}
	}

	private View createSongFooter() {
		songFooterView = App.layoutInflater.inflate(
				R.layout.show_more_layout, null);
		songMoreButton = (Button) songFooterView
				.findViewById(R.id.show_more_button);
		songLoadingLayout = (RelativeLayout) songFooterView
				.findViewById(R.id.bottom_loading_layout);
		// The loading layout starts hidden. Song results show it only while more pages exist.
		songLoadingLayout.setVisibility(View.GONE);
		songMoreButton.setOnClickListener(new KgeHomeActivity$2(this));
		return songFooterView;
	}

	private View createHistoryFooter() {
		historyFooterView = App.layoutInflater.inflate(R.layout.show_more_layout,
				null);
		historyMoreButton = (Button) historyFooterView
				.findViewById(R.id.show_more_button);
		historyLoadingLayout = (RelativeLayout) historyFooterView
				.findViewById(R.id.bottom_loading_layout);
		// The loading layout starts hidden until a history result reports more pages.
		historyLoadingLayout.setVisibility(View.GONE);
		historyMoreButton.setOnClickListener(new KgeHomeActivity$3(this));
		return historyFooterView;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.title_back:
			finish();
			break;
		case R.id.head_left_button:
			currentTab = tabSong;
			updateTabs();
			break;
		case R.id.head_right_button:
			currentTab = tabHistory;
			updateTabs();
			break;
		case R.id.buttom_one:
			WebViewManager.getInstance().openLink(this, App.serverConfig.kgeHelpUrl);
			break;
		case R.id.sing:
			// A null, empty or "0" orgId shows the please_add_kge_organization toast instead of
			// opening the recorder.
			if (orgId == null || TextUtils.isEmpty(orgId)
					|| "0".equals(orgId)) {
				MyToastUtil
						.getInstance()
						.showCustomToast(
								getString(R.string.please_add_kge_organization));
			} else {
				Organization organization = new Organization();
				organization.setId(orgId);
				// The price comes from the service's groupPriceConfig, formatted with
				// kge_per_time_format. It is passed as a string to the recorder along with the
				// organization and group "1".
				String price = String.format(
						getString(R.string.kge_per_time_format),
						LooveeService.instance.groupPriceConfig.getSpecialPrice());
				Intent main = new Intent(this, NewPlazaAudioRecordActivity.class);
				main.putExtra("group", "1");
				main.putExtra("org", organization);
				main.putExtra("price", price);
				startIntentAnim(main);
			}
			break;
		default:
			break;
		}
	}

	void requestSongList(String jid, int start, int count) {
		// Offline, nothing is sent and no dialog appears. Start and count travel as strings, so
		// start 30 becomes "30". The receiver and onGeRenKGeDetails handle song results.
		if (App.isNetworkAvailable()) {
			this.showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_REQUEST_KGE_PERSONAL_SONGS);
			intent.putExtra("jid", jid);
			intent.putExtra("start", "" + start);
			intent.putExtra("count", "" + count);
			sendBroadcast(intent);
		}
	}

	void sendFlowerBroadcast(String msgId, String orgId,
			String receiver) {
		// Sent through the application context. The receiver handles ACTION_KGE_SEND_FLOWER_RESULT
		// for the outcome.
		Intent intent = new Intent(Events.ACTION_REQUEST_KGE_SEND_FLOWER);
		intent.putExtra("msgid", msgId);
		intent.putExtra("orgid", orgId);
		intent.putExtra("receiver", receiver);
		App.appContext.sendBroadcast(intent);
	}

	/**
	 * On code 0 the selected song's flower count rises by one locally, then more songs are
	 * requested from the current size. When the selected song is not in the list, nothing happens,
	 * not even the success toast.
	 */
	synchronized void onSongFlowerResult(int code) {
		if (code != 0) {
			MyToastUtil.getInstance().showCenterToast(
					App.appContext.getString(R.string.kge_send_flower_failed));
		} else {
			if (songs != null && songs.size() > 0) {
				int index = songs.indexOf(selectedSong);
				if (index != -1) {
					((KgePersonalForSongInfo) songs.get(index)).setFlowerCount(((KgePersonalForSongInfo) songs
							.get(index)).getFlowerCount() + 1);
					songAdapter.notifyDataSetChanged();
					songStart = songs.size();
					requestSongList(userJid, songStart, pageSize);
					MyToastUtil.getInstance().showCenterToast(
							App.appContext.getString(R.string.kge_send_flower_success));
				}
			}
		}
	}
	
	/**
	 * This mirrors the song version for historyList and selectedHistory, and requests more history
	 * from historyList's size.
	 */
	synchronized void onHistoryFlowerResult(int code) {
		if (code != 0) {
			MyToastUtil.getInstance().showCenterToast(
					App.appContext.getString(R.string.kge_send_flower_failed));
		} else {
			if (historyList != null && historyList.size() > 0) {
				int index = historyList.indexOf(selectedHistory);
				if (index != -1) {
					((KgePersonalForSongInfo) historyList.get(index)).setFlowerCount(((KgePersonalForSongInfo) historyList
							.get(index)).getFlowerCount() + 1);
					historyAdapter.notifyDataSetChanged();
					historyStart = historyList.size();
					requestHistoryList(userJid, historyStart, pageSize);
					MyToastUtil.getInstance().showCenterToast(
							App.appContext.getString(R.string.kge_send_flower_success));
				}
			}
		}
	}

	/**
	 * Builds the flower adapter from the service's flowerInfos for the selected song and
	 * songInfo's owner, org and level. The text uses the first flower's price. With an empty
	 * flowerInfos no popup opens, and flowerPopup keeps its earlier value.
	 */
	void showSongFlowerPopup(View parent) {

		ArrayList arrayList = LooveeService.instance.flowerInfos;
		OrgSendFlowerAdapter adapter = new OrgSendFlowerAdapter(this,
				arrayList, songInfo.getJid(),
				selectedSong.getId(), songInfo.getOrgId(), songInfo.getLevel());
		if (arrayList.size() != 0) {
			FlowerInfo flowerInfo = (FlowerInfo) arrayList.get(0);
			String content = String.format(getString(R.string.expend_point),
					flowerInfo.getPrice());
			flowerPopup = ShowGiftPopWindowsUtil.getInstance()
					.showBuyLuckPopWindowWithTitle(this, parent,
							getString(R.string.load_gift_title), adapter,
							content);
		}
	}
	
	/**
	 * Same as the song popup, using historyInfo and selectedHistory, and stores the popup in
	 * historyFlowerPopup.
	 */
	void showHistoryFlowerPopup(View parent) {

		ArrayList arrayList = LooveeService.instance.flowerInfos;
		OrgSendFlowerAdapter adapter = new OrgSendFlowerAdapter(this,
				arrayList, historyInfo.getJid(),
				selectedHistory.getId(), historyInfo.getOrgId(), historyInfo.getLevel());
		if (arrayList.size() != 0) {
			FlowerInfo flowerInfo = (FlowerInfo) arrayList.get(0);
			String content = String.format(getString(R.string.expend_point),
					flowerInfo.getPrice());
			historyFlowerPopup = ShowGiftPopWindowsUtil.getInstance()
					.showBuyLuckPopWindowWithTitle(this, parent,
							getString(R.string.load_gift_title), adapter,
							content);
		}
	}
	
	void onHistoryGiftResult(int code, Tweet tweet) {
		// Gift results are posted to the UI thread before they touch views and lists.
		runOnUiThread(new KgeHomeActivity$4(this, code, tweet));
	}

	void onSongGiftResult(int code, Tweet tweet) {
		runOnUiThread(new KgeHomeActivity$5(this, code, tweet));
	}
	
	ALAudioPlayTask songAudioTask;
	ALAudioPlayTask historyAudioTask;

	/**
	 * A task that is playing is paused and dropped before a new one is built. The new task loops
	 * and reports to this activity. The caller must still set the callback and call start.
	 */
	void playSongAudio(String voicePath) {
		if (!TextUtils.isEmpty(voicePath)) {
			if (songAudioTask != null && songAudioTask.isPlaying()) {
				songAudioTask.pause();
				songAudioTask = null;
			}
			songAudioTask = new ALAudioPlayTask(this,
					App.getImageUrl(voicePath), App.voiceCacheDir, this);
			songAudioTask.setLooping(true);
		}
	}
	
	/**
	 * Same as playSongAudio, but the new task reports to historyPlayCallback.
	 */
	void playHistoryAudio(String voicePath) {
		if (!TextUtils.isEmpty(voicePath)) {
			if (historyAudioTask != null && historyAudioTask.isPlaying()) {
				historyAudioTask.pause();
				historyAudioTask = null;
			}
			historyAudioTask = new ALAudioPlayTask(this,
					App.getImageUrl(voicePath), App.voiceCacheDir, historyPlayCallback);
			historyAudioTask.setLooping(true);
		}
	}

	private void setSongPlaying(boolean playing) {
		// With no playing item yet, neither the flag nor the list changes.
		if (playingSongItem != null) {
			playingSongItem.setPlaying(playing);
			songAdapter.notifyDataSetChanged();
		}
	}
	
	void setHistoryPlaying(boolean playing){
		if(playingHistoryItem!= null){
			playingHistoryItem.setPlaying(playing);
			historyAdapter.notifyDataSetChanged();
		}
	}

	void updateSongPlayState(int state) {
		// Changes only the current playing song, then redraws the song list.
		if (playingSongItem != null) {
			playingSongItem.setPlayState(state);
			songAdapter.notifyDataSetChanged();
		}
	}
	
	void updateHistoryPlayState(int state) {
		if (playingHistoryItem != null) {
			playingHistoryItem.setPlayState(state);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * These are the song-task callbacks. Download start gives state 1, play start and progress
	 * give 2, pause gives 3, and completion and errors give 0.
	 */
	@Override
	public void onComplete() {
		updateSongPlayState(0);
	}

	/**
	 * The song task's elapsed time. The song adapter shows it on rows in state 2 or 3, and a new
	 * start clears it.
	 */
	String songTime = "";

	@Override
	public void onProgress(int position) {
		songTime = ALTimeUtils.formatShortDuration(position);
		updateSongPlayState(2);
	}

	@Override
	public void onPlayStart() {
		updateSongPlayState(2);
	}

	@Override
	public void onPlayPause() {
		updateSongPlayState(3);
	}

	@Override
	public void onError() {
		setSongPlaying(false);
		updateSongPlayState(0);
	}

	@Override
	public void onDownloadProgress(int progress) {
	}

	@Override
	public void onDownloadStart() {
		updateSongPlayState(1);
	}

	@Override
	public void onDownloadComplete(String path) {
	}

	@Override
	public void onDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode code) {
		setSongPlaying(false);
		updateSongPlayState(0);
		showDownloadError(code);
	}
	
	/**
	 * Kept as a field so each new history task and each history click attach the same callback
	 * object.
	 */
	ALAudioPlayTask.ALAudioPlayTaskCallback historyPlayCallback = new KgeHomeActivity$6(this);

	void showDownloadError(ALHttpDownloadTask.ALHttpDownloadErrorCode code) {
		String err_msg = getString(R.string.download_audio_failed);
		// Only the external-storage error gets its own message. Every other code shows
		// download_audio_failed.
		switch (code) {
		case AL_HTTP_DOWNLOAD_TYPE_ERROR_EXTENAL_STORAGE_OUT_OF_RANGE:
			err_msg = getString(R.string.external_storage_out_of_range_error);
			break;
		default:
			break;
		}
		MyToastUtil.getInstance().showCustomToast(err_msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both tasks are paused when the activity leaves the foreground, and onResume does not
		// resume them.
		if (songAudioTask != null) {
			songAudioTask.pause();
		}
		if (historyAudioTask != null) {
			historyAudioTask.pause();
		}
	}

	/**
	 * Unlike song results, a pending refresh clears history only when the new page is non-empty,
	 * and the header is not rebound.
	 */
	@Override
	public void onXmppKgeHistoryInfo(ALXmppEvent event) {
		super.onXmppKgeHistoryInfo(event);
		int code = event.getCode();
		hideProgressDialog();
		if (code == 0) {
			historyInfo = (KgePersonalInfo) event.getData();
			if (historyInfo != null) {
				ArrayList list = historyInfo.getSongs();

				if (list != null && list.size() > 0) {

					if (needRefreshHistory) {
						needRefreshHistory = false;
						historyList.clear();
					}
					historyList.addAll(list);
					historyAdapter.notifyDataSetChanged();
				}

				if (historyInfo.hasMore()) {
					showView(historyLoadingLayout);
				} else {
					goneView(historyLoadingLayout);
				}
				if (historyList != null && historyList.size() > 0) {
					goneView(emptyHistoryView);
					showView((View) historyListView);
				} else {
					showView(emptyHistoryView);
					goneView(historyListView);
				}

				// History results overwrite orgId as song results do, so the latest result of
				// either kind wins.
				orgId = historyInfo.getOrgId();
			}
		}
	}

	/**
	 * History goes straight through xmppManager, and its result arrives in onXmppKgeHistoryInfo.
	 * When offline or without xmppManager, nothing is sent.
	 */
	final void requestHistoryList(String jid, int start, int count) {
		if (App.isNetworkAvailable()) {
			showProgressDialog();
			if (LooveeService.xmppManager != null) {
				LooveeService.xmppManager.requestKgeHistory(jid, "" + start, "" + count);
			}
		}
	}

	@Override
	public void onGeRenKGeDetails(ALXmppEvent event) {
		// Applies the same merge as the receiver's song branch, for song results that arrive as an
		// XMPP event.
		super.onGeRenKGeDetails(event);
		int code = event.getCode();
		hideProgressDialog();
		if (code == 0) {
			songInfo = (KgePersonalInfo) event.getData();
			if (songInfo != null) {
				ArrayList list = songInfo.getSongs();

				if (needRefreshSongs) {
					needRefreshSongs = false;
					songs.clear();
					songAdapter.notifyDataSetChanged();
				}
				if (list != null && list.size() > 0) {

					songs.addAll(list);
					songAdapter.notifyDataSetChanged();
				}

				if (songInfo.hasMore()) {
					showView(songLoadingLayout);
				} else {
					goneView(songLoadingLayout);
				}
				if (songs != null && songs.size() > 0) {
					goneView(emptySongView);
					showView((View) songListView);
				} else {
					showView(emptySongView);
					goneView(songListView);
				}

				bindUserInfo(songInfo);

				orgId = songInfo.getOrgId();
			}
		}
	}
	
	/**
	 * Set by historyPlayClick. It is true only when the clicked item ended in state 2 and a new
	 * task was started.
	 */
	boolean historyPlaying = false;
	View.OnClickListener historyPlayClick = new KgeHomeActivity$7(this);
	
	/**
	 * The history item whose state historyPlayCallback updates. Each play click on a history row
	 * replaces it.
	 */
	KgePersonalForSongInfo playingHistoryItem;

	/**
	 * The formatted elapsed time of the history task. A new start clears it.
	 */
	String historyTime = "";
	boolean songPlaying = false;
	/**
	 * Shared by every song row through the song adapter. It sets songPlaying and playingSongItem.
	 */
	View.OnClickListener songPlayClick = new KgeHomeActivity$8(this);
	
	KgePersonalForSongInfo playingSongItem;
}
