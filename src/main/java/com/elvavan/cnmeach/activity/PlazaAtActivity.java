/*
 * Shows the user's plaza @-notices in a pull-to-refresh list and routes taps on notice rows to
 * other screens. onCreate builds the views and adapter, registers a broadcast receiver, then fills
 * the list synchronously from NoticeListStore. Pulling the list loads a further page in the
 * background, and incoming broadcasts append single notices. The handler, shared with
 * NewNoticeAdapter, turns row actions into activity launches or plaza navigation. The fields
 * messages, loadedMessages and loadedCount are shared state: every load, add, delete or clear must
 * keep them in step so the next store query uses the right offset.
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
import com.elvavan.cnmeach.newpack.image.util.AsyncTask;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.util.WebViewManager;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.UmengUtils;
import com.elvavan.cnmeach.view.PullToRefreshBase.OnRefreshListener;
import com.elvavan.cnmeach.view.PullToRefreshListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import com.elvavan.cnmeach.newpack.plazanet.NoticeListStore;
import java.util.Iterator;

import net.dalrira.DateRecords;
import net.dalrira.Events;
import net.dalrira.Message;
import net.dalrira.MissionInfo;
import net.dalrira.Prop;
import net.dalrira.User;

public class PlazaAtActivity extends TitleBarActivity implements android.view.View.OnClickListener{
	
    /**
     * Wraps listView; its visibility is swapped with emptyLayout depending on whether any notice
     * is loaded.
     */
    PullToRefreshListView refreshListView;
    NewNoticeAdapter adapter = null;
    /**
     * The same list object is handed to NewNoticeAdapter, so rows change by mutating this list and
     * then calling notifyDataSetChanged.
     */
    ArrayList messages = new ArrayList();
    private ArrayList cachedMessages = new ArrayList(); 
    /**
     * Every notice loaded or received so far; addMessage checks it to skip notices it already
     * holds.
     */
    ArrayList loadedMessages = new ArrayList();
    /**
     * Offset for the next NoticeListStore query. It grows with each page or added notice and drops
     * with each deletion, so a wrong value shifts or repeats pages.
     */
    int loadedCount = 0;
    private ListView listView;
    private LinearLayout emptyLayout;
    private int lastIndex = -1;

	/**
	 * Receives row actions from NewNoticeAdapter, with the what-code choosing the action and obj
	 * carrying an Intent of extras. Cases that end with break fall through to startIntentAnim on
	 * that same intent. Cases that return handle everything themselves or do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Intent intent = null;
			if (msg.obj != null) {
				intent = (Intent) msg.obj;
			}
			// Cases that only point the intent at a page keep this set, so it is started below
			boolean toLaunch = true;
			// Unknown codes reach default, which clears toLaunch so no intent is started.
			switch (msg.what) {
			case 0:
			{
				// Code 0 only refreshes the "at" unread count.
				App.updateUnread("at", true);
				return;
			}
			case 100:
			{
				String url = intent.getStringExtra("url");
				boolean isNeedToken = intent.getBooleanExtra("isNeedToken",
						false);
				WebViewManager.getInstance().openTitledPage(
						PlazaAtActivity.this, null, url, isNeedToken);
				return;
			}
			case 101:
			{
				String jid = intent.getStringExtra("jid");
				// A row pointing at the current user opens the own-profile page. Any other jid
				// opens the friend page with a User holding only that jid.
				if (jid.equals(App.currentUser.getJid())) {
					intent.setClass(PlazaAtActivity.this, NewPersonInfo.class);
				} else {
					User friend = new User();
					friend.setJid(jid);
					intent.putExtra("user", friend);

					intent.setClass(PlazaAtActivity.this, NewFriendInfo.class);
				}

				break;
			}
			case 103:
			{
				String url = intent.getStringExtra("url");
				String title = intent.getStringExtra("title");
				WebViewManager.getInstance().openTitledPage(
						PlazaAtActivity.this, title, url, true);
				return;
			}
			case 104:
			{
				intent.setClass(PlazaAtActivity.this, MyWallet.class);
				intent.putExtra("toPoint", true);
				break;
			}
			case 112:
			{
				// Code 112 targets plaza view mode 0 and code 129 targets mode 1. The matching
				// tab's loaded flag is cleared only when the mode actually changes, before
				// returning to the plaza.
				if (PlazaFragment.viewMode != 0) {
					PlazaFragment.viewMode = 0;
					App.plazaFirstTabLoaded = false;

				}
				backToPlaza();
				return;
			}
			case 118:
			{
				intent.setClass(PlazaAtActivity.this,
						NewThrowBallIndexActivity1.class);
				break;
			}
			case 120:
			{
				UmengUtils.onEvent(PlazaAtActivity.this, "REPLY_MSG", null, null);
				return;
			}
			case 121:
			{
				Prop prop = (Prop) intent.getSerializableExtra("prop");
				Intent propIntent = new Intent(PlazaAtActivity.this,
						PropsMyPropInfoDetailActivity.class);
				propIntent.putExtra("prop", prop);
				startIntentAnim(propIntent);
				UmengUtils.onEvent(PlazaAtActivity.this, "NOTICE_VIEW_PROPS_GIFT", null, null);
				return;
			}
			case 122:
			{
				User user = (User) intent.getSerializableExtra("user");
				Intent giftIntent = new Intent(PlazaAtActivity.this,
						GiftCategoryActivity.class);
				giftIntent.putExtra("user", user);
				startIntentAnim(giftIntent);
				UmengUtils.onEvent(PlazaAtActivity.this, "NOTICE_PRESENT_GIFT_IN_RETURN", null, null);
				return;
			}
			case 123:
			{
				// 勋章
				MedalActivity.launchMedalPage(PlazaAtActivity.this, App.currentUser);
				return;
			}
			case 124:
			{
				UmengUtils.onEvent(PlazaAtActivity.this, "NOTICE_CLICK_SEND_BIRTHDAY_GIFT", null, null);
				User friend = (User) intent.getSerializableExtra("user");
				Intent giftIntent = new Intent(PlazaAtActivity.this,
						GiftCategoryActivity.class);
				giftIntent.putExtra("user", friend);
				startIntentAnim(giftIntent);
				return;
			}
			case 125: {
				Prop prop = (Prop) intent.getSerializableExtra("prop");
				Intent propIntent = new Intent(PlazaAtActivity.this,
						PropsMyPropInfoDetailActivity.class);
				propIntent.putExtra("prop", prop);
				startIntentAnim(propIntent);
				UmengUtils.onEvent(PlazaAtActivity.this, "NOTICE_CLICK_RECHARGE", null, null);
				return;
			}
				
			case 143: {
				// Go to the verify page
				Intent vauthIntent = new Intent(PlazaAtActivity.this, NewVauthActivity.class);
				startIntentAnim(vauthIntent);
				return;
			}
				
			case 297:
			{
				String relation_id = intent.getStringExtra("intimateId");
				return;
			}
			
			case 203:
			{
				intent.setClass(PlazaAtActivity.this, SearchUserActivity.class);
				break;
			}
			
			case 205:
			{
				intent.setClass(PlazaAtActivity.this, NewFastDatingActivity2.class);
				break;
			}
			
			case 201:
			{
				intent.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			}
			
			case 206:
			{
				intent.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			}
			
			case 207:
			{
				intent.setClass(PlazaAtActivity.this, PlazaSendActivity.class);
				break;
			}
			
			case 202:
			{
				// Codes 202, 126 and 141 end here without starting anything.
				return;
			}
			case 126:
			{
				return;
			}
			
			case 204:
			{
				intent.setClass(PlazaAtActivity.this, NewLookActivity.class);
				break;
			}
			case 141:
				return;
			case 147:
			{
				Intent  levelIntent=(Intent) msg.obj;
				String levelStr = levelIntent.getStringExtra("level");
				String missionTitle = levelIntent.getStringExtra("title");
				// A missing or non-numeric level parses to -1, so nothing opens. For example, "5"
				// opens XmissionActivity with isXmission set, and "3" opens MissionListActivity.
				int level = NumericUtils.parseIntOrDefault(levelStr, -1);
				if (level != -1) {
					Intent missionIntent;
					if (level == 5) {
						missionIntent = new Intent(PlazaAtActivity.this, XmissionActivity.class);
						missionIntent.putExtra("isXmission", true);
					} else {
						missionIntent = new Intent(PlazaAtActivity.this, MissionListActivity.class);
					}

					MissionInfo info = new MissionInfo();
					info.setLevel(level);
					info.setTitle(missionTitle);
					missionIntent.putExtra("info", info);
					missionIntent.putExtra("isNormal", false);
					startIntentAnim(missionIntent);
				}
			}
				return;
			case 129:
			{
				if (PlazaFragment.viewMode != 1) {
					PlazaFragment.viewMode = 1;
					App.plazaSecondTabLoaded = false;

				}
				backToPlaza();
				return;
			}
			case 144:
			{
				Intent shareIntent = (Intent) msg.obj;
				String url = shareIntent.getStringExtra("url");
				String text = shareIntent.getStringExtra("text");
				return;
			}
			case 298:
			{
				// Code 298 closes this screen and hands the intent over through updateIntent
				// instead of starting it here.
				updateIntent(intent);
				return;
			}
			case 299:
			{
				intent.setClass(PlazaAtActivity.this, ShowCustomGiftDetailActivity.class);
				break;
			}
			default:
				toLaunch = false;
			}
			if (toLaunch) {
				startIntentAnim(intent);
			}
		}
	};

    /**
     * Returns to the plaza first, then leaves the intent in App.pendingPlazaIntent. Nothing in this
     * class starts it.
     */
    /** Closes the screens above the main screen, which switches to the plaza tab. */
    void backToPlaza() {
        EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.GOTO_PLAZA));
        finish();
    }

    public void updateIntent(Intent intent) {
        backToPlaza();

        App.pendingPlazaIntent = intent;
    }

    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener(){

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows with id -1 get no dialog, but the long press is still reported as consumed by
            // returning true.
            if (id != -1) {
                synchronized (messages) {
                    // Locks messages while reading by position, and offers deletion through dialog
                    // action 1.
                    Message message = (Message) messages.get(position);
                    if (message != null) {
                        showConfirmDialog(1, R.string.dialog_message_delete_msg, message);
                    }
                }
            }
            return true;
        }
    
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, "PlazaAtActivity");
        
        setContentLayout(R.layout.simple_list);
        
        // setupViews has to run before refreshData, because loadMessages uses refreshListView,
        // emptyLayout and the adapter it creates.
        setupViews();
        initExtras();
        // The receiver is registered before the first load, and finish or onDestroy unregisters
        // it.
        registerPlazaReceiver();
        refreshData();
        // The same notification id is cancelled again in finish.
        App.cancelNotification(-2073947326);
    }

    @Override
    public void finish() {
        // finish can run twice (back, then a dialog action); a second unregisterReceiver throws
        // IllegalArgumentException, which the catch absorbs.
        super.finish();

        App.cancelNotification(-2073947326);
        // Leaving the screen marks every stored plaza @-notice read, then recomputes the "at"
        // unread count.
        NoticeListStore.markAllRead(NoticeListStore.PLAZA_AT);
        
        App.updateUnread("at", true);

        try {
            unregisterReceiver(receiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }
    
    @Override
    protected void onDestroy() {
        // Dropping the adapter makes later loads and broadcasts skip notifyDataSetChanged through
        // their null checks.
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (adapter != null) {
            adapter = null;
        }
        // Releases images cached under the same tag that onCreate registered the activity with.
        App.getInstance(this).getImageCacheManager().release(true, "PlazaAtActivity");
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
            case 0: {
                // Menu items 0 and 1 pass an empty Message only to fill the parameter; dialog
                // actions 2 and 3 never read it.
                Message msg = new Message();
                
                showConfirmDialog(2, R.string.dialog_message_clear_msg, msg);
                break;
            }
            case 1: {
                Message msg = new Message();
                
                showConfirmDialog(3, R.string.dialog_message_mark_all_read, msg);
                break;
            }
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    private void setupViews() {
        setTitleText(R.string.menu_at_notice);
        setRightButtonVisible(false);
        setLeftButtonVisible(true);
        setLeftButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        initViews();

        // The adapter gets the handler so row taps come back as handler messages.
        adapter = new NewNoticeAdapter(this, messages, App.imageLoader, handler);

        listView.setAdapter(adapter);
    }
    
    private void registerPlazaReceiver() {
        IntentFilter it = new IntentFilter();
        it.addAction(Events.NEW_MESSAGE);
        it.addAction(Events.ACTION_NEW_MESSAGE);
        registerReceiver(receiver, it);
    }
    
    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(com.elvavan.cnmeach.R.id.pull2RefreshListView);
        // Long presses and dividers are set on the inner ListView, while pull-to-refresh stays on
        // the wrapper.
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(longClickListener);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        
        TextView emptyText = (TextView) findViewById(com.elvavan.cnmeach.R.id.empty_notice);
        emptyText.setText(getString(R.string.plaza_no_message_tip));

        View emptyImage = findViewById(R.id.empty_image);
        setViewBackgroundRes(emptyImage, R.drawable.at_ico);
        emptyLayout = (LinearLayout) findViewById(com.elvavan.cnmeach.R.id.empty_layout);

        // Each pull triggers loadMore, which ends the refresh animation once its page arrives.
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMore();
            }
        });
    }
    
    /**
     * The adapter is notified a second time after loadMessages, which can already have notified
     * it.
     */
    public void refreshData() {
        prepareListView(listView);

        loadMessages();
        
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    synchronized void loadMore() {
        // The offset is captured before the task starts, so the query reads from the count at pull
        // time.
        final int offset = loadedCount;
        (new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return doInBackground((String[])params);
            }
            
            @Override
            protected void onPostExecute(Object result) {
                onPostExecute((ArrayList) result);
            }
            
            protected ArrayList doInBackground(String... values) {
                
                // Runs off the UI thread, touching only the store and the captured offset.
                ArrayList newMessages = NoticeListStore.query(NoticeListStore.PLAZA_AT, offset);

                return newMessages;
            }

            protected void onPostExecute(ArrayList result) {
                super.onPostExecute(result);

                // A null result leaves the counters and list untouched, but the refresh spinner is
                // still stopped below.
                if (result != null) {
                    loadedCount += result.size();

                    loadedMessages.addAll(result);
                }

                if (result != null && result.size() > 0) {
                    // New results are inserted at index 0, above the rows already shown. For
                    // example, 20 shown plus 20 fetched gives 40, and loadedCount becomes 40.
                    messages.addAll(0, result);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    if (result.size() < 20) {
                    }
                }

                onDataLoaded();
                refreshListView.onRefreshComplete();
            }
        }).execute(new String[] { "" });
    }
    
    void onDataLoaded() {
        
    }
    
    void loadMessages() {

        // Loads only when nothing has been loaded yet, so after a single delete or mark-read the
        // list is left as it is. After a clear, or deleting the last row, loadedCount is 0 and the
        // store is queried again.
        if (loadedCount == 0) {
            ArrayList newMessages = NoticeListStore.query(NoticeListStore.PLAZA_AT, loadedCount);
            
            loadedCount += newMessages.size();

            if (newMessages.size() < 20) {
            }

            loadedMessages.addAll(newMessages);
            
            if (loadedMessages.size() > 0) {
                refreshListView.setVisibility(View.VISIBLE);
                messages.addAll(loadedMessages);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                emptyLayout.setVisibility(View.GONE);

                // Selecting the position equal to the size scrolls to the last row.
                listView.setSelection(messages.size());
            } else {
                // With no notices the list is hidden, the empty layout is shown, and an "at"
                // DateRecords entry of type 5 is saved through ChatHistoryManager.
                refreshListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                
                DateRecords record = new DateRecords();
                record.setName("at");
                record.setType(5);

                ChatHistoryManager.getInstance().saveRecord(record);
            }
        }
        
        onDataLoaded();
    }
    
    private void addMessage(Message msg) {
        // Duplicates depend on Message equality. A notice received twice is added once, so
        // loadedCount rises once.
        if (!loadedMessages.contains(msg)) {
            loadedMessages.add(msg);
            // Broadcast notices are appended at the bottom, whereas loadMore pages go on top.
            messages.add(msg);
            
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            
            loadedCount++;
            
            refreshListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }
    
    private void removeMessage(Message msg) {
        if (msg != null) {
            loadedMessages.remove(msg);
            messages.remove(msg);
            
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            
            // Decrements even when msg was not in the lists; a non-null msg always lowers the
            // offset.
            loadedCount--;
        }
    }
    
    void markAllRead() {
        // Only the rows in memory are flagged here; action 3 marks the store separately before
        // calling this.
        if (messages.size() > 0) {
            for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
                ((Message) iterator.next()).setRead(true);
            }
            
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private void initExtras() {
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tip:
            finish();
            break;
        }
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is read before the action check, and only notices that NoticeListStore
            // assigns to PLAZA_AT are added.
            String action = intent.getAction();
            
            Message msg = (Message) intent.getSerializableExtra("msg");

            if (Events.NEW_MESSAGE.equals(action) || Events.ACTION_NEW_MESSAGE.equals(action)) {
                if (msg != null) {
                    if (NoticeListStore.isOfList(NoticeListStore.PLAZA_AT, msg)) {
                        
                        addMessage(msg);
                        
                        App.updateUnread("at", true);
                    }
                }
            }
        }
    };

    /**
     * action selects the confirmed effect: 1 deletes msg, 2 clears the whole list, 3 marks
     * everything read. msg matters only for action 1, and the dialog has a single button that
     * confirms.
     */
    private void showConfirmDialog(final int action, int message, final Message msg) {
        final AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(this, false);
        creator.setTitle(getString(R.string.dialog_title_warning_dfecmfw));
        
        AlOnClickListener positiveClick = new AlOnClickListener() {
            @Override
            public void onClick() {
                creator.dismiss();
                if (action == 1) {
                    // A message with no id is neither deleted from the database nor removed from
                    // the list.
                    if (msg != null && !TextUtils.isEmpty(msg.getId())) {
    				
                        App.database.deleteMessage(msg.getId());
    				
                        removeMessage(msg);
                    }
                } else if (action == 2) {
                	NoticeListStore.deleteAll(NoticeListStore.PLAZA_AT);
    				
                    // Resetting the offset before clearing makes the loadMessages call below query
                    // the store from the start.
                    loadedCount = 0;

                    clearMessages();
                } else if (action == 3) {
                	NoticeListStore.markAllRead(NoticeListStore.PLAZA_AT);
    				
                    markAllRead();
                }
                
                App.updateUnread("at", true);
                
                // Runs after every action but reloads only when loadedCount is 0, for instance
                // after action 2 or after deleting the last remaining row.
                loadMessages();
            }
        };
        
        creator.setSingleClickListener(positiveClick);
        
        creator.setMessage(getString(message));
        
        creator.show();
    }
    
    void clearMessages() {
        // All three lists are cleared together; loadedCount is reset by the caller, not here.
        if (loadedMessages != null && messages != null && cachedMessages != null) {
                loadedMessages.clear();
                messages.clear();
                cachedMessages.clear();
        }
    }
}
