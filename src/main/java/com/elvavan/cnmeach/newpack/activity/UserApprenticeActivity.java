/*
 * Shows a paged list of users tied to the user passed in the intent. Pages are requested by
 * broadcast and arrive in onOtherTudiList. onLoadData asks for a start/end range based on how many
 * entries are already held. Each reply is appended to dataList, which the CollectAdapter shares,
 * and decides whether the load-more footer stays. When viewing your own mates, the current user is
 * dropped from the list and currentUserRemoved shifts later ranges by one. Tapping an entry opens
 * your own profile or a friend detail screen, or hands the user to an open NewFriendInfo and
 * closes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity.TimeOutListener;
import com.elvavan.cnmeach.activity.FriendInfo;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.adapter.CollectAdapter;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;

/**
 * Implements TimeOutListener so that a request with no reply still hides the progress dialog and
 * re-enables loading.
 */
public class UserApprenticeActivity extends TitleBarActivity implements TimeOutListener {

	private User user;
	private ListView listView;

	// datas
	private final String logTag = "UserApprenticeActivity";
	/**
	 * Shared with the CollectAdapter, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList dataList = new ArrayList();
	private CollectAdapter adapter = null;

	// variables
	private final int pageSize = 20;

	// container
	private View footerView;
	Button loadMoreButton;

	// flags
	boolean itemClicked = false;
	boolean viewMyMates = false;
	boolean hasData = false;
	/**
	 * Once the current user has been removed from a mates page, the held list is one shorter than
	 * what the server sent. For example, 20 are received and 1 is removed, leaving 19, so the next
	 * start is 19 + 1 = 20.
	 */
	boolean currentUserRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because initTitle reads user and viewMyMates.
		readIntent();
		initView(null);
		onLoadData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance(this).getImageCacheManager().release(false, logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance(this).getImageCacheManager().release(true, logTag);
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.activity_iamapprentice);
		setLeftButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setTitleBarVisible(true);
		initTitle();
		initViews();
		initListView();
	}

	protected void readIntent() {
		user = (User) getIntent().getSerializableExtra("user");
		viewMyMates = getIntent().getBooleanExtra("isViewMyMates", false);
	}

	protected void initViews() {
	}

	protected void releaseViews() {
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();

		// Without a service connection no request is sent and no progress dialog is shown.
		if (!App.isServiceConnected()) {
			return;
		}

		showProgressDialog();

		Intent intent = new Intent(Events.REQUEST_APPRENTICES);
		intent.putExtra("jid", user.getJid());

		// Example: with 20 entries held and no removal, start = 20 and end = 20 + 20 - 1 = 39.
		int start = dataList.size() + (currentUserRemoved ? 1 : 0);
		intent.putExtra("start", start);
		intent.putExtra("end", start + pageSize - 1);

		// The result comes back asynchronously through onOtherTudiList, or through onTimeOut if
		// nothing arrives.
		sendBroadcast(intent);
	}

	@Override
	public void finish() {
		super.finish();
		cancelTimeout();
		releaseViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		itemClicked = false;
	}

	private void initTitle() {
		if (!viewMyMates) {
			setTitleText(String.format(getString(R.string.ui_news_show_all_friend), user.getNick()));
		} else {
			setTitleText(R.string.string_my_mates);
		}
	}

	private void initFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_memberlist, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.button);
		listView.addFooterView(footerView);

		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!App.isServiceConnected()) {
					return;
				}

				showProgressDialog();
				// Stays disabled until a reply or a timeout re-enables it, so page requests cannot
				// overlap.
				loadMoreButton.setEnabled(false);

				onLoadData();
			}
		});
	}

	private void resetList() {
		hideProgressDialog();
		cancelTimeout();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.list_list);
		adapter = new CollectAdapter(dataList, this);
		adapter.editMode = false;
		adapter.setPageName(logTag);
		prepareListView(listView);
		initFooter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				final User clicked = (User) dataList.get(position);
				itemClicked = true;

				// Compared with equals against App.currentUser: your own entry always opens your
				// own profile, whatever the mode.
				if (clicked.equals(App.currentUser)) {

					Intent intent = new Intent(UserApprenticeActivity.this, NewPersonInfo.class);
					startIntentAnim(intent);

				} else if (viewMyMates) {
					// my mate, show detail info

					Intent intent = new Intent(UserApprenticeActivity.this, NewFriendInfo.class);
					intent.putExtra("user", clicked);
					startIntentAnim(intent);

				} else {

					// When browsing another user's list, the chosen user is pushed into any open
					// NewFriendInfo, FriendInfo is closed, and this screen finishes.
					if (NewFriendInfo.currentInstance != null) {
						NewFriendInfo.currentInstance.setUser(clicked);
					}

					if (FriendInfo.instance != null) {
						FriendInfo.instance.finish();
					}

					finish();
				}
			}
		});
	}

	@Override
	public void onTimeOut() {
		resetList();
		// Re-enabled so the user can retry the page that timed out.
		loadMoreButton.setEnabled(true);
	}

	@Override
	public void onOtherTudiList(ALXmppEvent event) {
		super.onOtherTudiList(event);

		hideProgressDialog();

		int start = event.getStart();
		int end = event.getEnd();

		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}

		loadMoreButton.setEnabled(true);

		// A start of 0 is a first page, so its reply replaces the list and clears the removal
		// flag.
		if (start == 0) {
			dataList.clear();
			currentUserRemoved = false;
		}

		ArrayList list = (ArrayList) event.getData();
		if (list != null && list.size() > 0) {
			dataList.addAll(list);
			if (viewMyMates && dataList.contains(App.currentUser)) {
				dataList.remove(App.currentUser);
				currentUserRemoved = true;
			}

			adapter.notifyDataSetChanged();

			hasData = true;
		}

		// The empty view is only ever made visible here, never hidden again.
		if (dataList.size() == 0) {
			findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
		}

		// Example: a request for 0..19 expects 20 entries. If 12 arrive, 20 > 12, so the footer is
		// removed. If all 20 arrive, the footer is kept or re-added. A null list also removes it.
		if (list == null || end - start + 1 > list.size()) {
			// no more data
			listView.removeFooterView(footerView);
		} else {
			if (listView.getFooterViewsCount() < 1)
				listView.addFooterView(footerView);
		}
	}
}
