/*
 * Shows a paged list of blocked users, loading each page by broadcasting a request and filling the
 * list when a result broadcast comes back. onCreate reads the list type, builds the views and
 * registers eventReceiver, and onDestroy unregisters it. onResume and onLoadMore call requestData,
 * which sends the list view's current startIndex and a page size of 20. The receiver replaces or
 * appends rows in users, the list the adapter was built with, then notifies the adapter and
 * switches between list and empty layouts. A long-press opens a dialog whose choices unblock the
 * user by broadcast or open the profile screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.UserBlackListAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreView.RankViewLoadStateListener;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.MyToastUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;

public class UserBlackListActivity extends TitleBarActivity implements RankViewLoadStateListener{

	 private final String logTag = "UserBlackListActivity";

	 TextView emptyHint;
	 TextView emptyText;

	 UserBlackListAdapter adapter;
	 /**
	  * Handed to the adapter in initViews; every change made to it here is followed by
	  * notifyDataSetChanged so the list view stays in step.
	  */
	 ArrayList<User> users = new ArrayList<User>();

	 PullRefreshAndLoadMoreView listView;
	 private ImageView backButton;
	 private RelativeLayout contentLayout;
	 private LinearLayout emptyLayout;
	 // 100 and 110 select which list is shown and requested
	 private int listType = 100;

	 /**
	  * Sent as a string extra, under "count" for type 100 and under "end" for type 110.
	  */
	 private final String pageSize = "20";

	 /**
	  * Set only by the long-press listener before the options dialog opens.
	  */
	 int selectedPosition = 0;
	/**
	 * Set to true whenever a result page carries at least one user.
	 */
	boolean hasData;
	AlertDialogCreator listDialog;
	AlertDialogCreator menuDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "UserBlackListActivity");
		setContentLayout(R.layout.blacklist);
		// Falls back to 0 when the extra is absent, and then initViews sets no title.
		listType = getIntent().getIntExtra("type", 0);
		initViews();
		// Paired with unregisterReceiver in onDestroy, so the receiver stays live while the
		// activity is stopped in the background.
		registerEventReceiver();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume so the back button is attached to the title bar before the
		// base class resumes.
		setExtraView((View)backButton);
		super.onResume();
		// Runs on every resume, so coming back from the profile screen reloads from the list
		// view's current startIndex.
		requestData();
	}

	@Override
	protected void onDestroy() {
		// Releases cached images with true here, while onStop passes false for the same tag.
		App.getInstance((Context)this).getImageCacheManager().release(true, "UserBlackListActivity");
		unregisterReceiver(eventReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.titlebar_back_btn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		App.getInstance((Context)this).getImageCacheManager().release(false, "UserBlackListActivity");
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViews() {
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);
		if(listType == 100){
			setTitleText(R.string.settting_black_list);
		}else if(listType == 110){
			setTitleText(R.string.layout_topic_members_layout_tv_content_back_list);
		}
		backButton = (ImageView) findViewById(R.id.titlebar_back_btn);
		listView = (PullRefreshAndLoadMoreView) findViewById(R.id.async_listview_id);
		// Only the starting state; each result broadcast resets it from its hasMore or more flag.
		listView.setLoadMoreEnabled(true);
		Drawable left = getResources().getDrawable(R.drawable.u2_wo_btn_faxinxi);
		listView.setIndicatorDrawable(left);
		emptyLayout = (LinearLayout) findViewById(R.id.blacklist_empty_layout);
		// setListVisible hides this layout and shows emptyLayout when there are no rows to show.
		contentLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		emptyText = (TextView) findViewById(R.id.blacklist_empty_text);
		emptyHint = (TextView) findViewById(R.id.blacklist_hint);
		backButton.setOnClickListener(this);
		adapter = new UserBlackListAdapter(users, UserBlackListActivity.this);
		listView.setAdapter(adapter);
		listView.setLoadStateListener(this);
		listView.setOnItemClickListener(onItemClickListener );
		listView.setOnItemLongClickListener(onItemLongClickListener );
	}

	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.REQ_BLACKLIST_RESULT);
		filter.addAction(Events.REMOVE_FROM_BLACKLIST);
		filter.addAction( Events.UPDATE_IMAGE );
		filter.addAction( Events.REQ_ADD_BLACKLIST_RESULT );
		filter.addAction( Events.REQ_REMOVE_BLACKLIST_RESULT );
		// From API 33 the receiver is registered non-exported, so broadcasts sent by other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(eventReceiver, filter);
		}
	}


	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs first for every action, ending the spinner that requestData started.
			hideProgressDialog();
			String action = intent.getAction();
			if (action.equals(Events.REQ_BLACKLIST_RESULT)) {
				// Ends the pull or load-more state before the new page is applied.
				listView.reset();
				@SuppressWarnings("unchecked")
				ArrayList<User> list = (ArrayList<User>) intent
						.getSerializableExtra("list");
				boolean has = intent.getBooleanExtra("hasMore", false);
				listView.setLoadMoreEnabled( has );
				// A startIndex of 0 means the first page, so old rows are dropped; otherwise the
				// page is appended, e.g. 20 rows plus a next page of 20 gives 40.
				if(listView.startIndex == 0){
					users.clear();
				}
				if (list != null && list.size() > 0) {
					hasData = true;
					users.addAll(list);
					setListVisible(true);
				} else {
					setListVisible(false);
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}else if (action.equals(Events.REMOVE_FROM_BLACKLIST)) {
				// The toast, removal and layout switch all happen only when the broadcast carries
				// a non-empty jid.
				String jid = intent.getStringExtra("jid");
				if (jid != null && jid.length() > 0) {
					MyToastUtil.getInstance().showCenterToast(
							UserBlackListActivity.this.getString(
							R.string.herightout_reconfirm_dialog_success_toastmessage));
					// Removes the listed row whose jid matches, if there is one.
					for (int i = 0; i < users.size(); i++) {
						if (jid.equals(users.get(i).getJid())) {
							users.remove(i);
							break;
						}
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					if( users != null && users.size()>0 ){
						setListVisible( true );
					}else{
						setListVisible( false );
					}
				}
			}else if(action.equals(Events.UPDATE_IMAGE)){
				String path = intent.getStringExtra("path");
				String viewid = intent.getStringExtra("viewid");
				String type = intent.getStringExtra("type");
				if(type.equals( typeCode )){
				}
			}else if( action.equals(Events.REQ_ADD_BLACKLIST_RESULT) ){
				listView.reset();
				hideProgressDialog();
				// A missing code reads as 0 and is handled as success.
				int code = intent.getIntExtra("code", 0);
				@SuppressWarnings("unchecked")
				ArrayList<User> users = (ArrayList<User>) intent.getSerializableExtra("blackList");
				boolean more = intent.getBooleanExtra("more", false);
				listView.setLoadMoreEnabled(more);
				if(code == 0){
					if(listView.startIndex == 0){
						UserBlackListActivity.this.users.clear();
					}
					if (users != null && users.size() > 0) {
						hasData = true;
						UserBlackListActivity.this.users.addAll(users);
						setListVisible(true);
					} else {
						setListVisible(false);
						setTextView(emptyText, getString(R.string.subscribe_list_empty));
						emptyText.setTextSize(18);
						setTextView(emptyHint, getString(R.string.groups_list_empty_hint));
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				}else{
					// A non-zero code shows the empty state without touching the rows held in
					// users.
					setListVisible(false);
					showView((View)emptyText);
					setTextView(emptyText, getString(R.string.subscribe_list_empty));
					emptyText.setTextSize(18);
					setTextView(emptyHint, getString(R.string.groups_list_empty_hint));
				}
			}else if( action.equals(Events.REQ_REMOVE_BLACKLIST_RESULT) ){
				// A missing code also reads as 0 here and takes the success path.
				switch (intent.getIntExtra("code", 0)) {
					case 0:
						String jid = intent.getStringExtra("jid");
						if (jid != null && !TextUtils.isEmpty(jid)) {
							// A User carrying only the jid is built so that contains and remove
							// find the row through User.equals, unlike the jid loop in the
							// REMOVE_FROM_BLACKLIST branch.
							User item = new User();
							item.setJid(jid);
							if (UserBlackListActivity.this.users.contains(item)) {
								UserBlackListActivity.this.users.remove(item);
								adapter.notifyDataSetChanged();
							}
							if (UserBlackListActivity.this.users != null && UserBlackListActivity.this.users.size() > 0) {

							} else {
								setListVisible(false);
								setTextView(emptyText, getString(R.string.subscribe_list_empty));
								emptyText.setTextSize(18);
								setTextView(emptyHint, getString(R.string.groups_list_empty_hint));
							}
						}
						break;
					// Non-zero codes only show a toast and leave the list unchanged.
					case 999:
						MyToastUtil.getInstance().showCenterToast(context.getString(R.string.micieception_operation_rate_limit_exceeded));
						break;
					case 101:
						MyToastUtil.getInstance().showCenterToast(context.getString(R.string.operation_account_system_not_exists));
						break;
					case 102:
						MyToastUtil.getInstance().showCenterToast(context.getString(R.string.operation_account_userjid_notexists));
						break;
					case 103:
						MyToastUtil.getInstance().showCenterToast(context.getString(R.string.operation_forbbiden));
						break;
					default:
						break;
				}
			}
		}
	};

	boolean hasLoaded = false;
	/**
	 * Without a network it does nothing, so neither a request nor the progress dialog appears.
	 */
	public void requestData() {
		if(App.isNetworkAvailable()){
			showProgressDialog();
			Intent intent = new Intent();
			if(listType == 100){
				intent.setAction(Events.REQ_BLACKLIST);
				// startIndex comes from the list view, so the same method serves both the first
				// load and load-more.
				intent.putExtra("start", ""+listView.startIndex );
				intent.putExtra("count", pageSize);
			}else if( listType == 110 ){
				intent.setAction( Events.REQ_ADD_BLACKLIST );
				intent.putExtra("start", ""+listView.startIndex );
				intent.putExtra("end", pageSize);
			}
			sendBroadcast(intent);
			showProgressDialog();
		}
	}

	/**
	 * Exactly one of the two layouts is visible after each call.
	 */
	public void setListVisible(boolean listed) {
		if (listed) {
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showUserOptions(final User user) {
		String[] data = new String[] { getString(R.string.cancel),
				getString(R.string.logined_user_info_transferlog_operation_remove),
				getString(R.string.contacts_longclick_dialog_title_viewpersonalinfo) };
		// The user's nick becomes the dialog title, and the three strings fill its rows.
		listDialog = AlertDialogCreator.createNamedListItemDialog(this, false, user.getNick(),
				data);
		listDialog.show();
		listDialog.setItemClickListener(new AlItemOnClickListener() {

			@Override
			public void onItemClick(int item) {
				listDialog.dismiss();
				// Row 0 sends the unblock request and row 1 opens the profile screen; row 2 and
				// any other index only close the dialog.
				switch (item) {
					case 0:
						unblockUser(user);
						break;
					case 1:
						UmengUtils.onEvent(UserBlackListActivity.this, "VIEW_HOME_PAGE", new String[]{"\u754c\u9762"}, new String[]{"\u9ed1\u540d\u5355\u754c\u9762"});
						Intent intent = new Intent(UserBlackListActivity.this, NewFriendInfo.class);
						intent.putExtra("user", user);
						startActivity(intent);
						break;
					default:
						break;
				}
			}
		});

	}

	private void unblockUser(User user) {
		Intent intent;
		// Type 110 sends REQ_REMOVE_BLACKLIST, whose outcome comes back as
		// REQ_REMOVE_BLACKLIST_RESULT; every other type sends REMOVE_FROMSERVER_BLACKLIST.
		if(listType == 110){
			intent = new Intent(
					Events.REQ_REMOVE_BLACKLIST);
		}else{
			intent = new Intent(
					Events.REMOVE_FROMSERVER_BLACKLIST);
		}
		intent.putExtra("jid", user.getJid());
		sendBroadcast(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only menuDialog is dismissed here; back always finishes the activity and consumes
			// the key.
			if( menuDialog != null ){
				menuDialog.dismiss();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLoadMore(PullRefreshAndLoadMoreView listmore) {
		// When offline, reset stops the load-more indicator, because requestData would do nothing.
		if(App.isNetworkAvailable()){
			requestData();
		}else{
			listView.reset();
		}
	}

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView parent, View view, int position,
				long id) {
			// Remembers the row last long-pressed. Positions past the end of the data are ignored.
			if(position >= users.size()){
				return false;
			}
			selectedPosition = position;
			showUserOptions(users.get(selectedPosition));
			return true;
		}
	};

	private android.widget.AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Positions at or past the end of users open nothing.
			if(users.size() > position){
				Intent intent = new Intent(UserBlackListActivity.this, NewFriendInfo.class);
				intent.putExtra("user", (Serializable)users.get(position));
				startActivity(intent);
			}
		}
	};
	/**
	 * Compared against the "type" extra in the UPDATE_IMAGE branch of the receiver.
	 */
	public static String typeCode = "457188";
}
