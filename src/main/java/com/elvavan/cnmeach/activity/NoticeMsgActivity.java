/*
 * Shows the stored tips list in a pull-to-refresh list, keeps it current from broadcasts, and
 * turns taps from list rows into navigation. onCreate builds the views and adapter, registers the
 * receiver, then runs a first query on the UI thread; pulling the list runs loadMore on a
 * background task that prepends the next page. messages holds every loaded message, displayList is
 * the list the adapter renders, and messageCount is the offset for the next store query, so all
 * three must change together. The adapter is given handler, whose messages carry a what code that
 * picks the target and an Intent in obj with the extras. Delete, clear and mark-read go through a
 * confirm dialog that updates the store, the lists and the unread count, then reloads.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.fragment.PlazaFragment;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.MedalActivity;
import com.elvavan.cnmeach.newpack.activity.MissionListActivity;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.activity.NewLookActivity;
import com.elvavan.cnmeach.newpack.activity.NewThrowBallIndexActivity1;
import com.elvavan.cnmeach.newpack.activity.NewVauthActivity;
import com.elvavan.cnmeach.newpack.activity.PlazaSendActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.activity.SearchUserActivity;
import com.elvavan.cnmeach.newpack.activity.ShowCustomGiftDetailActivity;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.XmissionActivity;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import com.elvavan.cnmeach.newpack.plazanet.NoticeListStore;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;

public class NoticeMsgActivity extends TitleBarActivity implements
		View.OnClickListener {
	
	PullToRefreshListView refreshListView;
	private ListView listView;
	NewNoticeAdapter adapter = null;
	/**
	 * Handed to the adapter as its data, so changes here only show after notifyDataSetChanged;
	 * loadMore inserts at index 0 while addMessage appends at the end.
	 */
	ArrayList displayList = new ArrayList();
	private ArrayList pendingList = new ArrayList();
	ArrayList messages = new ArrayList();
	/**
	 * Offset passed to NoticeListStore.query; loadMessages only queries when it is 0, so it must
	 * track the number of loaded messages across load, add and remove.
	 */
	int messageCount = 0;
	private LinearLayout emptyLayout;
	private int lastIndex = -1;
	
	/**
	 * For most codes the Intent from obj is retargeted with setClass and go is set, so the one
	 * startIntentAnim at the end launches it with every extra the sender put in. Codes that build
	 * their own Intent start it inline and leave go false, so it is not started twice. Every case
	 * that reads intent needs an Intent in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Intent intent = null;
			boolean go = false;
			if (msg.obj != null) {
				intent = (Intent) msg.obj;
			}
			switch (msg.what) {
			// Only refreshes the "at" unread count; nothing is opened.
			case 0: {
				App.updateUnread("at", true);
			}
				break;
			case 201: {
				intent.setClass(NoticeMsgActivity.this,
						PlazaSendActivity.class);
				go = true;
			}
				break;
			case 202: {

			}
				break;
			case 203: {
				intent.setClass(NoticeMsgActivity.this,
						SearchUserActivity.class);
				go = true;
			}
				break;
			case 204: {
				intent.setClass(NoticeMsgActivity.this,
						NewLookActivity.class);
				go = true;
			}
				break;
			case 298: {

			}
				break;
			// Reuses the incoming Intent for MyWallet and adds the toPoint flag.
			case 104: {
				intent.setClass(NoticeMsgActivity.this, MyWallet.class);
				intent.putExtra("toPoint", true);
				go = true;
			}
				break;

			case 205:
				intent.setClass(NoticeMsgActivity.this,
						NewFastDatingActivity2.class);
				go = true;
				break;
			case 206:
				intent.setClass(NoticeMsgActivity.this,
						PlazaSendActivity.class);
				go = true;
				break;
			case 207:
				intent.setClass(NoticeMsgActivity.this,
						PlazaSendActivity.class);
				go = true;
				break;
			case 297: {
				String intimateId = intent
						.getStringExtra("intimateId");
				break;
			}
			case 299: {
				intent.setClass(NoticeMsgActivity.this,
						ShowCustomGiftDetailActivity.class);
				go = true;
			}
				break;

			case 118: {
				intent.setClass(NoticeMsgActivity.this,
						NewThrowBallIndexActivity1.class);
				go = true;
			}
				break;
			case 147: {

				intent = (Intent) msg.obj;

				String levelValue = intent.getStringExtra("level");
				String missionName = intent.getStringExtra("title");
				// A missing or non-numeric level falls back to -1 and nothing opens. Level "5"
				// opens XmissionActivity with isXmission true; "3" opens MissionListActivity. Both
				// get a MissionInfo with that level and title, and isNormal false.
				int realLevel = NumericUtils.parseIntOrDefault(levelValue, -1);
				if (realLevel != -1) {

					Intent realIntent = null;
					if (realLevel == 5) {
						realIntent = new Intent(NoticeMsgActivity.this, XmissionActivity.class);
						realIntent.putExtra("isXmission", true);
					} else {
						realIntent = new Intent(NoticeMsgActivity.this, MissionListActivity.class);
					}

					MissionInfo missionInfo = new MissionInfo();
					missionInfo.setLevel(realLevel);
					missionInfo.setTitle(missionName);
					realIntent.putExtra("info", missionInfo);
					realIntent.putExtra("isNormal", false);
					startIntentAnim(realIntent);
				}
			}
				break;

			case 112: {
				// The mode and the tab-loaded flag are reset only when the mode actually changes,
				// so choosing the current mode forces no reload.
				if (PlazaFragment.viewMode != 0) {
					PlazaFragment.viewMode = 0;
					App.plazaFirstTabLoaded = false;
				}

			}
				break;
			case 129: {
				if (PlazaFragment.viewMode != 1) {
					PlazaFragment.viewMode = 1;

					App.plazaSecondTabLoaded = false;
				}

			}
				break;

			case 120: {
				UmengUtils.onEvent(NoticeMsgActivity.this, "REPLY_MSG",
						null, null);

			}
				break;
			case 100: {
				String url = intent.getStringExtra("url");
				// The token is used only when the isNeedToken extra is true; it defaults to false
				// and no title is passed.
				boolean needToken = intent.getBooleanExtra("isNeedToken", false);

				WebViewManager.getInstance().openTitledPage(NoticeMsgActivity.this, null, url, needToken);

			}
				break;
			case 101: {
				// 个人属性界面
				String from = intent.getStringExtra("jid");
				// The jid extra picks between the own profile and a friend page; for a friend, a
				// User holding only that jid is added as the user extra.
				if (from.equals(App.currentUser.getJid())) {
					// 是自己
					intent.setClass(NoticeMsgActivity.this, NewPersonInfo.class);
				} else {

					User user = new User();
					user.setJid(from);

					intent.putExtra("user", user);
					intent.setClass(NoticeMsgActivity.this,
							NewFriendInfo.class);
				}
				go = true;
			}
				break;
			case 103: {
				String url = intent.getStringExtra("url");

				String title = intent.getStringExtra("title");

				// Unlike case 100, this always passes needToken true and uses the title extra.
				WebViewManager.getInstance().openTitledPage(NoticeMsgActivity.this, title, url, true);
			}
				break;
			case 144: {
				intent = (Intent) msg.obj;
				String url = intent.getStringExtra("url");
				String text = intent.getStringExtra("text");
			}
				break;
			case 121: {
				// Cases 121 and 125 open the same prop detail screen and differ only in the
				// analytics event logged.
				Prop props = (Prop) intent
						.getSerializableExtra("prop");
				Intent i = new Intent(NoticeMsgActivity.this,
						PropsMyPropInfoDetailActivity.class);
				i.putExtra("prop", props);
				startIntentAnim(i);
				UmengUtils.onEvent(NoticeMsgActivity.this, "NOTICE_VIEW_PROPS_GIFT",
						null, null);
			}
				break;
			case 124: {

				UmengUtils.onEvent(NoticeMsgActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT",
						null, null);

				User friend = (User) intent.getSerializableExtra("user");
				Intent in = new Intent(NoticeMsgActivity.this,
						GiftCategoryActivity.class);
				in.putExtra("user", friend);
				startIntentAnim(in);
			}
				break;
			case 122: {
				User friend = (User) intent.getSerializableExtra("user");
				Intent in = new Intent(NoticeMsgActivity.this,
						GiftCategoryActivity.class);
				in.putExtra("user", friend);
				startIntentAnim(in);
				UmengUtils.onEvent(NoticeMsgActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN",
						null, null);
			}
				break;
			case 125: {
				Prop props = (Prop) intent
						.getSerializableExtra("prop");
				Intent i = new Intent(NoticeMsgActivity.this,
						PropsMyPropInfoDetailActivity.class);
				i.putExtra("prop", props);
				startIntentAnim(i);
				UmengUtils.onEvent(NoticeMsgActivity.this, "NOTICE_CLICK_RECHARGE",
						null, null);
			}
				break;
			case 123: {// 获得勋章
				MedalActivity.launchMedalPage(NoticeMsgActivity.this,
						App.currentUser);
			}
				break;
			case 126: {
			}
				break;
			case 143: {

				Intent in = new Intent(NoticeMsgActivity.this,
						NewVauthActivity.class);
				startIntentAnim(in);
			}
				break;
			case 141: {
			}
				break;
			}
			// Single launch point for every case that set go.
			if (go) {
				startIntentAnim(intent);
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView parent, View view,
				int position, long id) {
			// Rows that report id -1 are ignored; otherwise position is used directly as the index
			// into displayList. Returning true consumes the event so no normal click follows.
			if (id != -1) {
				synchronized (displayList) {
					Message message = (Message) displayList
							.get(position);
					if (message != null) {
						showConfirmDialog(1, R.string.Label_dialog_whether_delete_notice, message);
					}
				}
			}
			return true;
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message msg = (Message) intent
					.getSerializableExtra("msg");
			if (Events.W.equals(action) || Events.ACTION_NEW_MESSAGE.equals(action)) {
				// Only messages whose App.database.getMessageType check on getId() gives "tips" are shown. The contains
				// check in addMessage drops repeats.
				if (msg != null && NoticeListStore.isOfList(NoticeListStore.TIPS, msg)) {
					addMessage(msg);
					App.updateUnread("at", true);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "NoticeMsgActivity"); // 通知栏消息界面
		setContentLayout(R.layout.notice_msg_activity);
		// setupTitleBar also finds the views and creates the adapter, so it must run before
		// refreshList uses listView and adapter.
		setupTitleBar();

		initData();
		registerNoticeReceiver();
		refreshList();
		// The same notification id is cancelled again in finish.
		App.cancelNotification(-2073947321);

	}

	@Override
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947321);
		// Leaving the screen marks every stored tip read before the unread count is refreshed.
		NoticeListStore.markAllRead(NoticeListStore.TIPS);
		App.updateUnread("at", true);
		
		// unregisterReceiver throws IllegalArgumentException when the receiver is already gone,
		// which this catch absorbs.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter = null;
		}

		// Frees the image cache entries tagged with this activity's name.
		App.getInstance((Context) NoticeMsgActivity.this).getImageCacheManager().release(true,
				"NoticeMsgActivity");

		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Item 0 asks to clear all tips (action 2) and item 1 to mark all read (action 3); a blank
		// Message is passed since those actions never read it.
		case 0:
			showConfirmDialog(2, R.string.Label_dialog_whether_clear_notice, new Message());
			break;
		case 1:
			showConfirmDialog(3, R.string.notice_clear_message, new Message());
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupTitleBar() {
		setTitleText(R.string.profile_label_messages);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		findViews();
		// The adapter receives the handler, which is how row taps reach the navigation switch
		// above.
		adapter = new NewNoticeAdapter(this, displayList, App.imageLoader, handler);
		listView.setAdapter(adapter);
	}

	private void registerNoticeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.W);
		filter.addAction(Events.ACTION_NEW_MESSAGE);
		registerReceiver(receiver, filter);
	}

	private void findViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(longClickListener);

		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.main_message));
		setViewBackgroundRes(
				findViewById(R.id.right),
				R.drawable.btn_clear_profile
						);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh()
					{
							// A pull fetches the next page from the current messageCount offset.
							loadMore();
					}
				});

	}

	private void refreshList()
	{
		prepareListView(listView);
		loadMessages();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * synchronized only covers starting the task; the query reads messageCount on the background
	 * thread and the lists are changed in onPostExecute on the UI thread.
	 */
	final synchronized void loadMore() {

		new com.elvavan.cnmeach.newpack.image.util.AsyncTask<String, Integer, ArrayList<Message>>() {

			@Override
			protected void onPostExecute(ArrayList<Message> result) {
				super.onPostExecute(result);
				if (result != null && result.size() > 0) {
					// Example: with 20 loaded, messageCount is 20; a 15-item result makes it 35,
					// and those 15 go to the top of displayList while messages appends them.
					messageCount += result.size();
					messages.addAll(result);
					displayList.addAll(0, result);

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

					if (result.size() < 20) {
					}

				}
				// Runs for null or empty results too, so the refresh indicator always stops.
				onListLoaded();
				refreshListView.onRefreshComplete();
			}

			@Override
			protected ArrayList<Message> doInBackground(String... params) {
				ArrayList<Message> results = NoticeListStore.query(NoticeListStore.TIPS, messageCount);

				return results;
			}

		}.execute("");
	}

	final void onListLoaded() {
	}

	final void loadMessages() {
		// Queries only on the first load or once messageCount drops to 0 (after clear-all or
		// deleting the last row); otherwise it only calls onListLoaded.
		if (messageCount == 0) {
			ArrayList<Message> results = NoticeListStore.query(NoticeListStore.TIPS, messageCount);

			messageCount = results.size();
			if (results.size() < 20) {
			}

			messages.addAll(results);

			if (messages.size() > 0) {
				refreshListView.setVisibility(View.VISIBLE);
				displayList.addAll(messages);

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				emptyLayout.setVisibility(View.GONE);
				// Selecting the size scrolls to the last row.
				listView.setSelection(displayList.size());
			} else {
				refreshListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				// With nothing stored, a record named "at" of type 5 is saved through
				// ChatHistoryManager.
				DateRecords record = new DateRecords();
				record.setName("at");
				record.setType(5);
				ChatHistoryManager.getInstance().saveRecord(record);
			}

		}

		onListLoaded();
	}

	private void addMessage(Message msg) {
		// Duplicates are judged by messages.contains, that is by Message.equals. A new message
		// goes to the end of displayList and raises messageCount so the next page query skips past
		// it.
		if (!messages.contains(msg)) {
			messages.add(msg);
			displayList.add(msg);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			messageCount++;
			refreshListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void removeMessage(Message msg) {
		if (msg != null) {
			messages.remove(msg);
			displayList.remove(msg);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			// Keeps the query offset in step with the removal; reaching 0 makes the following
			// loadMessages query the store again.
			messageCount--;
		}
	}

	/**
	 * Only flips the flag on loaded objects; the store itself is updated by the caller in
	 * showConfirmDialog.
	 */
	final void markAllRead() {
		if (displayList.size() > 0) {
			ArrayList<Message> msgs = displayList;
			for (Message m : msgs) {
				m.setRead(true);
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			finish();
			break;
		}
	}

	/**
	 * messageCount is not reset here; action 2 sets it to 0 first, so the loadMessages that
	 * follows queries again and notifies the adapter.
	 */
	final void clearMessages() {
		if (messages != null && displayList != null && pendingList != null) {
			messages.clear();
			displayList.clear();
			pendingList.clear();
		}
	}

	/**
	 * action 1 deletes one message by id, 2 deletes every tip in the store, 3 marks every tip
	 * read. After any action the unread count is refreshed and loadMessages runs, which only
	 * queries again if messageCount is 0.
	 */
	private void showConfirmDialog(final int action, int title,
			final Message message) {
		final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
		creator.setTitle(getString(R.string.sns_home_action_options));
		creator.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				creator.dismiss();
				if (action == 1) {
					// A message whose getId() is empty is neither deleted from the store nor removed
					// from the list.
					if (message != null
							&& !TextUtils.isEmpty(message.getId())) {
						App.database
								.deleteMessage(message.getId());
						removeMessage(message);
					}
				} else if (action == 2) {
					NoticeListStore.deleteAll(NoticeListStore.TIPS);
					messageCount = 0;
					clearMessages();
				}else if (action == 3) {
					NoticeListStore.markAllRead(NoticeListStore.TIPS);
					markAllRead();
				}
				App.updateUnread("at", true);
				loadMessages();
			}
		});

		creator.setMessage(getString(title));
		creator.show();
	}
}
