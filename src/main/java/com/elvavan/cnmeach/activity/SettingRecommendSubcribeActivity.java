/*
 * Shows the recommended-subscription user list and opens a user's profile on tap. onCreate
 * registers updateReceiver, then broadcasts Events.QUERY_RECOMMEND_SUBSCRIBE with a progress
 * dialog, but only when the service is connected. When Events.RECOMMEND_SUBSCRIBE_LOADED carries a
 * list, that list replaces recommendList. showRecommendList then builds a new SearchResultAdapter
 * over it, or shows emptyLayout if it is empty.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SearchResultAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.MyListView;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;

public class SettingRecommendSubcribeActivity extends TitleBarActivity {
	private ImageButton backButton;
	private MyListView recommendListView;
	private RelativeLayout emptyLayout;
	ArrayList recommendList = null;
	/** Set once the recommended list has arrived. */
	boolean dataLoaded = false;
	private SearchResultAdapter recommendAdapter = null;
	private final long REQUEST_TIMEOUT_MS = 10 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SettingRecommendSubcribeActivity");
		setContentLayout(R.layout.slide_settings_my_recommend_subcribe);
		initViews();
		// Registered in onCreate and unregistered in finish or onDestroy, so a reply that arrives
		// while the page is stopped is still handled.
		registerUpdateReceiver();
		// Only a placeholder until a reply arrives: the receiver replaces this reference with the
		// list taken from the broadcast.
		recommendList = new ArrayList<User>();
		// Without a service connection nothing is sent and no dialog shows. The list then stays
		// unfilled for this instance, since nothing here retries the request.
		requestRecommendList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On return to the page, for example after a profile opened from here, rows are redrawn
		// over the already-loaded data.
		if (dataLoaded) {
			if (recommendAdapter != null) {
				recommendAdapter.notifyDataSetChanged();
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back_btn:
					finish();
					break;

				default:
					break;
			}
		}
	};

	private void initViews() {
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);

		setTitleText(R.string.str_our_recommends_subcribe);
		backButton = (ImageButton) findViewById(R.id.back_btn);
		recommendListView = (MyListView) findViewById(R.id.content_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyview);
		recommendListView.setCacheColorHint(Color.TRANSPARENT);
		recommendListView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(clickListener);

		setExtraView(findViewById(R.id.content_list));
	}

	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.RECOMMEND_SUBSCRIBE_LOADED);
		registerReceiver(updateReceiver, filter);
	}

	private void requestRecommendList() {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent i = new Intent();
			i.setAction(Events.QUERY_RECOMMEND_SUBSCRIBE);
			sendBroadcast(i);
		}
	}

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The dialog is hidden for any action before the action is checked.
			hideProgressDialog();
			if (action.equals(Events.RECOMMEND_SUBSCRIBE_LOADED)) {
				// A reply without a list changes nothing, leaving dataLoaded false and the
				// previous list in place.
				if (intent.getSerializableExtra("list") != null) {
					// Empties the previous list object before the field is pointed at the received
					// one.
					clearRecommendList();
					recommendList = (ArrayList<User>) intent.getSerializableExtra("list");
					dataLoaded = true;
					showRecommendList();
				}
			} else if (action.equals(Events.IMAGE_DOWNLOADED)) {
				String path = intent.getStringExtra("path");
				String type = intent.getStringExtra("type");
				String viewid = intent.getStringExtra("viewid");
				refreshItem(path, type, viewid);
			} else if (action.equals(Events.IMAGE_DOWNLOAD_FAILED)) {

			}
		}

	};

	final void showRecommendList() {
		if (recommendList != null && recommendList.size() > 0) {
			// emptyLayout is INVISIBLE when there are items and VISIBLE otherwise; it keeps its
			// space in both cases.
			emptyLayout.setVisibility(View.INVISIBLE);
			// A fresh adapter is built per load; prepareListView runs on the list before the
			// adapter is attached.
			recommendAdapter = new SearchResultAdapter(recommendList, this);
			recommendAdapter.setTitle("SettingRecommendSubcribeActivity");
			prepareListView(recommendListView);
			recommendListView.setAdapter(recommendAdapter);

		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Logs a VIEW_HOME_PAGE event through UmengUtils, labelled with this page, before
			// opening the profile.
			UmengUtils.onEvent(SettingRecommendSubcribeActivity.this, "VIEW_HOME_PAGE", new String[]{"界面"}, new String[]{"推荐订阅界面"});
			User selectedUser = (User) recommendList.get(position);
			Intent intent = new Intent(SettingRecommendSubcribeActivity.this, NewFriendInfo.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing NewFriendInfo in the task to the top and
			// closes the activities above it, instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("user", selectedUser);
			startActivity(intent);
		}

	};

	private void refreshItem(final String path, final String type, final String viewid) {
		if (recommendList != null && recommendList.size() > 0) {
			for (int i = 0; i < recommendList.size(); i++) {
				User user = (User) recommendList.get(i);
				if (user.getJid().equals(viewid)) {

				}
			}
			recommendAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.content_list));
		super.onResume();
	}

	@Override
	public void finish() {
		// finish and onDestroy both unregister; the catch absorbs the exception thrown by
		// whichever runs second, when the receiver is already gone.
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, "SettingRecommendSubcribeActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCacheManager().release(true, "SettingRecommendSubcribeActivity");
		try {
			unregisterReceiver(updateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String channelCode = "ckf33";

	final void clearRecommendList() {
		if (recommendList != null && recommendList.size() > 0) {
			recommendList.clear();
		}
	}

}
