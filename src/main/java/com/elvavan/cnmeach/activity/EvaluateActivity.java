/*
 * Shows praise notices stored in App.database in a pull-to-refresh list. onCreate builds the views
 * and creates the adapter, registers a receiver for incoming notices, then loads the first page.
 * refreshMessages fetches the next page in a background task and puts it above the rows already
 * shown. allMessages, listMessages and count are shared by every load, add and remove, and count
 * is the database offset for the next page. Each confirmed dialog action changes the database
 * first, then the in-memory lists, and then calls loadMessages; closing the screen marks all
 * praise notices read and unregisters the receiver.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.adapter.NewNoticeAdapter;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.view.PullToRefreshBase;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Message;

/**
 * Lists notices of type "praise" from App.database. The newest page loads on open, and
 * pull-to-refresh puts older pages above it. Delete and mark-read actions go through a confirm
 * dialog.
 */
public class EvaluateActivity extends BaseActivity implements
		View.OnClickListener {
	PullToRefreshListView refreshView;
	NewNoticeAdapter adapter = null;
	/**
	 * Number of messages held in memory, passed to queryMessages as the offset of the next page;
	 * loadMessages only reads from the database while it is 0, which is the state again after
	 * delete-all.
	 */
	int count = 0;

	private ImageButton backButton;
	private TextView titleText;
	private ListView listView;
	private LinearLayout emptyLayout;
	/**
	 * allMessages and listMessages hold the same messages, but listMessages, which the adapter was
	 * built with, gets older pages at index 0 while allMessages appends them; addMessage checks
	 * allMessages for duplicates.
	 */
	ArrayList allMessages = new ArrayList();
	ArrayList listMessages = new ArrayList();
	private ArrayList tempMessages = new ArrayList();
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, "EvaluateActivity");

		setContentLayout(R.layout.comment_activity_layout);
		showViewById(R.id.title_bar);
		// initViews must run first because it finds refreshView and emptyLayout and creates the
		// adapter, all of which initList and loadMessages use.
		initViews();
		registerReceivers();
		bindListeners();
		initList();

		App.cancelNotification(-2073947354);
	}

	/**
	 * Leaving marks every praise notice read and clears its notification. The unregister is
	 * guarded because finish and finishQuietly both unregister, and Android throws for a receiver that is
	 * no longer registered.
	 */
	@Override
	public void finish() {
		super.finish();
		App.cancelNotification(-2073947354);
		App.database.markReadByType("praise");
		App.updateUnread("praise", true);
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Does the same as finish, so read-marking and unregistering happen whichever way the screen
	 * is closed.
	 */
	@Override
	public void finishQuietly() {
		super.finishQuietly();
		App.cancelNotification(-2073947354);
		App.database.markReadByType("praise");
		App.updateUnread("praise", true);
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
			adapter = null;
		// Releases the image cache entries under the same tag that onCreate registered the
		// activity with.
		App.getInstance(this).getImageCacheManager().release(true, "EvaluateActivity");
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu item 0 asks to delete all (action 2) and item 1 to mark all read (action 3); the
		// empty Message is only a placeholder, because only action 1 uses it.
		switch (item.getItemId()) {
		case 0:
			showActionDialog(2, R.string.del_all, new Message());
			break;
		case 1:
			showActionDialog(3, R.string.read_all, new Message());
			break;
		}

		return super.onOptionsItemSelected(item);

	}

	private void initList() {
		// The adapter is attached before loadMessages fills listMessages, so the first page shows
		// once it is notified.
		listView.setAdapter(adapter);
		prepareListView(listView);
		loadMessages("praise");
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.left_button);
		titleText = (TextView) findViewById(R.id.title_bar_title);
		setTextView(titleText, getString(R.string.str_notice_evaluate));

		initListView();

		adapter = new NewNoticeAdapter(this, listMessages, App.imageLoader, handler);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void initListView() {
		refreshView = (PullToRefreshListView) findViewById(R.id.evaluate_list);
		// The pull-to-refresh view wraps a plain ListView, and long clicks, the divider and the
		// empty-state texts are set on that inner list.
		listView = (ListView) refreshView.getRefreshableView();
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);

		TextView emptyText = (TextView) findViewById(R.id.title);
		emptyText.setText(getString(R.string.notice_evaluate_empty));

		View icon = findViewById(R.id.icon);
		setViewBackgroundRes(icon, R.drawable.love_icon);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_list_layout);
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						EvaluateActivity.this.refreshMessages();
					}
				});
	}

	/**
	 * Removes the message from both lists and lowers count, so the next refresh offset matches the
	 * rows still in the database; a null message changes nothing.
	 */
	private void removeMessage(Message paramMessage) {
		if (paramMessage != null) {
			allMessages.remove(paramMessage);
			listMessages.remove(paramMessage);
			ArrayList localArrayList = new ArrayList();
			localArrayList.add(paramMessage);
			tempMessages.remove(localArrayList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			count--;
		}
	}

	/**
	 * Only sets the in-memory read flags; the caller updates the database with markReadByType.
	 */
	final void markAllRead() {
		if (listMessages.size() > 0) {
			Iterator it = listMessages.iterator();
			while (it.hasNext()) {
				Message msg = (Message) it.next();
				msg.setRead(true);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * With count at 0, reads the first page from offset 0 and sets count to its size, e.g. 20 rows
	 * give count 20; with any other count nothing is read and only saveState runs. An empty result
	 * hides the list, shows the empty layout and saves a DateRecords named "praise" with type 4.
	 */
	private void loadMessages(String paramString) {
		ArrayList localArrayList;
		// Only the first page is read here; older pages come from pull-to-refresh.
		if (count == 0) {
			localArrayList = App.database.queryMessages(paramString, count);
			count = localArrayList.size();
			if (count < 20) {
			}
			if (localArrayList.size() <= 0) {
				refreshView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				DateRecords localNewestDate = new DateRecords();
				localNewestDate.setName("praise");
				localNewestDate.setType(4);
				ChatHistoryManager.getInstance().saveRecord(localNewestDate);
			} else {
				allMessages.addAll(localArrayList);
				refreshView.setVisibility(View.VISIBLE);
				listMessages.addAll(localArrayList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				emptyLayout.setVisibility(View.GONE);
				// Selects past the last row, which scrolls to the bottom, where the newest
				// messages are.
				listView.setSelection(allMessages.size());
			}
		}
		saveState();
	}

	final void saveState() {
		App.database.flush();
	}

	/**
	 * count and allMessages advance on the UI thread together with listMessages, so the next pull
	 * continues from the new offset.
	 */
	final synchronized void refreshMessages() {
		// The offset is taken before the task starts, e.g. after a first page of 20 the query
		// starts at 20.
		final int offset = count;
		new AsyncTask<String, Integer, ArrayList>() {
			protected ArrayList doInBackground(String... params) {
				ArrayList oldMessages = App.database
						.queryMessages("praise", offset);
				return oldMessages;
			}

			protected void onPostExecute(ArrayList result) {
				super.onPostExecute(result);
				// Older messages go to the top of the list.
				if (result != null && result.size() > 0) {
					// Moves the offset on by the rows received, e.g. 20 + 15 gives 35 for the next
					// pull.
					count += result.size();
					allMessages.addAll(result);
					listMessages.addAll(0, result);
					if (adapter != null)
						adapter.notifyDataSetChanged();
					if (result.size() < 20) {
					}
				}
				// Runs even when nothing came back, so the refresh indicator always stops.
				refreshView.onRefreshComplete();
				saveState();
			}
		}.execute(new String[] { "" });
	}

	final void clearAll() {
		if (allMessages == null || listMessages == null
				|| tempMessages == null)
			return;
		allMessages.clear();
		listMessages.clear();
		tempMessages.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		}
	}

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView adapterview, View view, int i,
				long j) {

			// Rows with id -1 are ignored; returning true consumes the long press, so no normal
			// click follows it.
			if (j != -1) {
				synchronized (listMessages) {
					Message msg = (Message) listMessages.get(i);
					if (msg != null) {
						showActionDialog(1, R.string.del_current, msg);
					}

				}
			}
			return true;
		}
	};

	/**
	 * actionId 1 deletes the given message, 2 deletes all praise notices, 3 marks them all read.
	 * The closing loadMessages only reads again when count is 0, which is after delete-all, and
	 * then it shows the empty layout.
	 */
	private void showActionDialog(int actionId, int msgId,
			final Message message) {

		final int type = actionId;

		final AlertDialogCreator dialog = AlertDialogCreator.createOneButtonDialog(this, false);
		dialog.setTitle(getString(R.string.str_tips));
		dialog.setSingleClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				if (type == 1) {
					App.database
							.deleteMessage(message.getId());
					removeMessage(message);
				} else if (type == 2) {
					App.database
							.deleteByType("praise");
					count = 0;
					clearAll();
				} else if (type == 3) {
					App.database
							.markReadByType("praise");
					markAllRead();
				}
				
                App.updateUnread("praise",true);
				
				loadMessages("praise");
			}
		});
		dialog.setMessage(getString(msgId));
		dialog.show();
	}

	/**
	 * A pushed notice is appended at the bottom as the newest row, count goes up by one to keep
	 * the offset in step, and the list replaces the empty layout in case it was showing.
	 */
	private void addMessage(Message paramMessage) {
		if (!allMessages.contains(paramMessage)) {
			allMessages.add(paramMessage);
			listMessages.add(paramMessage);
			if ((adapter != null))
				adapter.notifyDataSetChanged();
			count = (1 + count);
			refreshView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Events.NOTIFY_RECEIVE_NOTICE);
		registerReceiver(resultReceiver, localIntentFilter);
	}

	/**
	 * Passed to the adapter; each message it receives calls App.updateUnread for praise.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Intent intent = null;
			if (msg.obj != null) {
				intent = (Intent) msg.obj;
			}
			int which = msg.what;

			App.updateUnread("praise", true);
		}
	};
	
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message message = (Message) intent
					.getSerializableExtra("msg");
			// Only notices whose push type in the database is "praise" are added; null messages
			// and other types are ignored.
			if (action.equals(Events.NOTIFY_RECEIVE_NOTICE)) {
				if (message != null
						&& "praise".equals(App.database
								.getPushType(message.getId()))) {
					addMessage(message);
                    App.updateUnread("praise",true);
				}
			}		
		}
	};
}
