/*
 * Shows date records from App.database in a ListView with a fixed header and a footer holding a
 * load-more button. Records reach the screen in two ways. loadIfEmpty starts an ALAsycTask: its
 * background step fills the shared records list and its post step binds that list to the adapter.
 * refreshList instead reloads on the calling thread and rebinds at once. The footer button
 * advances pageIndex and calls refreshList. totalCount decides whether the footer stays visible.
 * Taps open a screen chosen by record type, and long presses open a delete/cancel dialog.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.activity.ChatMain;
import com.elvavan.cnmeach.activity.EvaluateActivity;
import com.elvavan.cnmeach.activity.HallMsgActivity;
import com.elvavan.cnmeach.activity.NoticeMsgActivity;
import com.elvavan.cnmeach.activity.OfflineMsgActivity;
import com.elvavan.cnmeach.activity.PlazaAtActivity;
import com.elvavan.cnmeach.activity.SecretaryActivity;
import com.elvavan.cnmeach.branch.adapter.ChatListAdapter;
import com.elvavan.cnmeach.branch.util.ChatHistoryManager;
import com.elvavan.cnmeach.newpack.activity.NewFastDatingActivity2;
import com.elvavan.cnmeach.newpack.game.com.loovee.looveemarmot.ALlog;
import com.elvavan.cnmeach.newpack.image.util.ALAsycTask;
import com.elvavan.cnmeach.newpack.image.util.ALAsyncTaskCallback;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator$InvateOrgCheckClickListener;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

import net.dalrira.DateRecords;

/**
 * Chat record list with a fixed header row and a "load more" footer. Records are read from
 * App.database one page at a time. The activity field must be set before any click, hint update or
 * menu is used.
 */
public class ChatListView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private LayoutInflater inflater;

	private ImageView avatarImage;
	private ImageView badgeImage;
	private TextView titleText;
	private TextView hintText;
	private TextView unreadCountText;
	private TextView subtitleText;

	private View firstDivider;
	private View secondDivider;
	private View secretaryEntry;
	private ListView listView;

	/**
	 * Serves as the Context for string lookups and intents, and starts screens through
	 * startIntentAnim.
	 */
	public BaseActivity activity;

	ChatListAdapter adapter;

	private View headerView, footerView;
	private Button loadMoreButton;
	private RelativeLayout loadMoreContainer;
	LinearLayout emptyView;

	private AutoBgButton fastDatingButton;

	/**
	 * Shared by the background load and the click handlers, which lock on this list; the adapter
	 * is handed this same instance through setRecords.
	 */
	ArrayList<DateRecords> records = new ArrayList<DateRecords>();
	/**
	 * Passed to getDateRecords on every reload; in this class it is only incremented, by the
	 * footer button.
	 */
	public int pageIndex = 0;

	/**
	 * True from loadRecordsAsync until onPostExecute; while it is set, refreshList does nothing.
	 */
	boolean loading = false;

	/**
	 * Re-read with every reload and compared against records.size() to decide footer visibility.
	 */
	private int totalCount = 0;

	public ChatListView(Context context) {
		super(context);
		initView(context);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Header and footer are added before setAdapter, so ListView wraps the adapter: item positions
	 * shift by one, and header and footer rows report id -1, which the click handlers test for.
	 */
	private void initView(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.chat_list_view, this);

		listView = (ListView) findViewById(R.id.main_list);
		listView.addHeaderView(createHeaderView());
		listView.addFooterView(createFooterView());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// A zero cache color hint is transparent, so the list background shows through while
		// scrolling.
		listView.setCacheColorHint(0);

		adapter = new ChatListAdapter(context);
		listView.setAdapter(adapter);

		emptyView = (LinearLayout) findViewById(R.id.emptyview);

		fastDatingButton = (AutoBgButton) findViewById(R.id.fastdate);
		fastDatingButton.setOnClickListener(this);
	}

	/**
	 * Any gender other than "male", including null, takes the female branch. When the matching App
	 * hint is empty, the text is cleared to "". activity must be set whenever a hint is present.
	 */
	public void updateHintText() {
		String hint = "";

		if ("male".equals(App.currentUser.getGender())) {
			if (!TextUtils.isEmpty(App.hintForMale)) {
				hint = activity
						.getString(R.string.chat_list_hint_male, App.hintForMale);
			}
		} else {
			if (!TextUtils.isEmpty(App.hintForFemale)) {
				hint = activity
						.getString(R.string.chat_list_hint_female, App.hintForFemale);
			}
		}
		hintText.setText(hint);
	}

	/**
	 * Starts the async load only while the list is still empty, for example on first display; once
	 * records are present, calls do nothing.
	 */
	public void loadIfEmpty() {
		synchronized (ChatListView.class) {
			if (records != null && records.size() == 0) {
				loadRecordsAsync();
			}
		}
	}

	/**
	 * Runs the database read on the calling thread, then rebinds the adapter with split and
	 * updates the footer and the empty view. The whole body is skipped while an async load is
	 * running.
	 */
	synchronized public void refreshList(boolean split) {
		synchronized (ChatListView.class) {
			if (!loading && records != null) {
				if (adapter != null) {
					reloadRecords();
					adapter.setRecords(records, split);
					adapter.notifyDataSetChanged();
				}

				if (loadMoreContainer != null)
					updateLoadMoreVisibility();
				if (adapter.getCount() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * With 20 records loaded and totalCount 35, the footer is shown; once records.size() reaches
	 * 35 or more, it is hidden.
	 */
	final void updateLoadMoreVisibility() {
		if (records.size() >= totalCount)
			loadMoreContainer.setVisibility(View.GONE);
		else
			loadMoreContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The two header entries stay hidden unless other code shows them; rightBottomlayout opens its
	 * screen through startIntentAnim, while the other two ids use plain startActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBottomlayout:
			Intent userEffectIntent = new Intent();
			userEffectIntent.setClass(activity,
					NewFastDatingActivity2.class);
			activity.startIntentAnim(userEffectIntent);
			break;
		case R.id.secretaryEntry:
			Intent intent = new Intent(activity, SecretaryActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.fastdate:
			Intent userEffect = new Intent(activity,
					NewFastDatingActivity2.class);
			activity.startActivity(userEffect);
			break;
		}
	}

	/**
	 * The item is fetched through the parent's wrapped adapter at the raw position, so the header
	 * offset is already handled.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (id != -1) {
			int listPosition = position - 1;
			synchronized (records) {
				DateRecords info = (DateRecords) parent.getAdapter().getItem(
						position);

				if (info != null) {
					Intent intent = null;

					// Each special record type opens its own message screen; type 7 opens nothing.
					// Every other type opens ChatMain with the record as the "info" extra.
					switch (info.getRecordType()) {
					case 7:
						break;
					case 5:
						intent = new Intent(activity,
								PlazaAtActivity.class);
						break;
					case 9:
						intent = new Intent(activity,
								NoticeMsgActivity.class);
						break;
					case 3:
						intent = new Intent(activity,
								OfflineMsgActivity.class);
						break;
					case 11:
						intent = new Intent(activity,
								HallMsgActivity.class);
						break;
					case 6:
						// The visitors' notices are a list of the notice screen.
						intent = new Intent(activity,
								OfflineMsgActivity.class).putExtra("msg_type", 10);
						break;
					case 8:
						intent = new Intent(activity,
								SecretaryActivity.class);
						break;
					case 4:
						intent = new Intent(activity,
								EvaluateActivity.class);
						break;
					default:
						intent = new Intent(activity, ChatMain.class);
						// CLEAR_TOP reuses an existing ChatMain in the task rather than stacking a
						// second one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("info", info);

						// Records a fixed analytics event with one key/value pair whenever a chat
						// record is opened.
						UmengUtils.onEvent(activity, "VIEW_DATE_RECORD",
								new String[] { "\u6b63\u5728\u7ea6\u4f1a" },
								new String[] { "\u662f" });

						break;
					}
					ALlog.infoLog("recordsType" + info.getRecordType());
					// intent stays null only for type 7, so that row does not navigate.
					if (intent != null)
						activity.startIntentAnim(intent);
				}
			}
		}
	}

	/**
	 * position - 1 strips the header row, so position 1 reads records index 0. Records of type 8
	 * get no menu. Returning true consumes the press, so no tap is fired after it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (id != -1) {
			synchronized (records) {
				DateRecords info = records.get(position - 1);

				if (info != null) {
					if (info.getRecordType() != 8)
						showRecordMenu(info);
				}
			}
		}

		return true;
	}

	/**
	 * The title is the generic tip title for types 3, 4, 5 and 6, and the record's name for every
	 * other type. Choosing option 0 passes the record to ChatHistoryManager.saveRecord; choosing
	 * the second option does nothing.
	 */
	private void showRecordMenu(final DateRecords info) {
		String title = activity
				.getString(R.string.dialog_tip_title);

		switch (info.getRecordType()) {
		case 4:
		case 3:
		case 5:
		case 6:
			break;
		default:
			title = info.getName();
			break;
		}

		AlertDialogCreator.createOrgInviteDialog(
				activity,
				false,
				title,
				new String[] { activity.getString(R.string.chat_list_delete),
						activity.getString(R.string.dialog_cancel_button) }, new AlertDialogCreator$InvateOrgCheckClickListener() {

					@Override
					public void onOrgCheck(int which) {
						switch (which) {

						case 0:
							ChatHistoryManager.getInstance().saveRecord(info);
							break;
						default:
							break;
						}

					}
				}).show();
	}

	/**
	 * Replaces the list contents with what getDateRecords returns for the current pageIndex, then
	 * re-reads the total. It is called from the background task and from refreshList. Holding the
	 * records lock keeps the click handlers from reading the list while it is cleared and
	 * refilled.
	 */
	final synchronized void reloadRecords() {
		synchronized (records) {
			records.clear();

			records.addAll(App.database.getDateRecords(pageIndex));
			totalCount = App.database.getDateRecordCount();
		}
	}

	/**
	 * 异步获取对话记录列表
	 */
	private synchronized void loadRecordsAsync() {
		synchronized (ChatListView.class) {
			// loading is set before the task starts, so a refreshList that arrives during the load
			// does nothing; onPostExecute clears the flag. The "" argument is ignored by
			// doInBackground.
			loading = true;
			ALAsycTask asyTask = new ALAsycTask(asyncCallback);
			asyTask.execute("");
		}
	}

	/**
	 * doInBackground does the database read; onPostExecute repeats the binding, footer and
	 * empty-view steps that refreshList performs after its own reload.
	 */
	private ALAsyncTaskCallback asyncCallback = new ALAsyncTaskCallback() {

		@Override
		public Object onPreExecute() {
			return null;
		}

		@Override
		public Object doInBackground(Object bcr_value) {
			reloadRecords();
			return null;
		}

		@Override
		public Object onPostExecute(Object bcr_value) {
			adapter.setRecords(records, false);
			adapter.notifyDataSetChanged();
			loading = false;

			updateLoadMoreVisibility();
			if (adapter.getCount() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			return null;
		}
	};

	/**
	 * The avatar, badge, title and subtitle are fixed resources. The unread count and both
	 * clickable entries start hidden, although the entries are already wired to onClick.
	 */
	private View createHeaderView() {
		headerView = inflater.inflate(R.layout.chat_list_header, null);
		avatarImage = (ImageView) headerView.findViewById(R.id.avatar);
		badgeImage = (ImageView) headerView.findViewById(R.id.badge2);
		titleText = (TextView) headerView.findViewById(R.id.title);
		subtitleText = (TextView) headerView.findViewById(R.id.subtitle);
		hintText = (TextView) headerView.findViewById(R.id.bottomlayoutTextView);
		unreadCountText = (TextView) headerView.findViewById(R.id.chat_list_unread_count);
		unreadCountText.setVisibility(View.GONE);
		firstDivider = headerView.findViewById(R.id.divider);
		secondDivider = headerView.findViewById(R.id.divider2);

		secretaryEntry = headerView.findViewById(R.id.secretaryEntry);

		// The hint text is drawn in a fixed gray.
		hintText.setTextColor(Color.parseColor("#787878"));

		headerView.findViewById(R.id.rightBottomlayout).setOnClickListener(
				this);
		secretaryEntry.setOnClickListener(this);

		avatarImage.setImageResource(R.drawable.chat_list_header_avatar);
		badgeImage.setImageResource(R.drawable.secretary_avatar);
		titleText.setText(R.string.chat_list_header_title);
		subtitleText.setText(R.string.chat_list_header_subtitle);

		headerView.findViewById(R.id.rightBottomlayout).setVisibility(
				View.GONE);
		secretaryEntry.setVisibility(View.GONE);

		return headerView;
	}

	public void release() {
	}

	/**
	 * The load-more container starts hidden until updateLoadMoreVisibility finds fewer records
	 * loaded than totalCount.
	 */
	private View createFooterView() {
		footerView = inflater.inflate(R.layout.list_footer_loading, null);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
		loadMoreContainer = (RelativeLayout) footerView
				.findViewById(R.id.loadMoreContainer);
		loadMoreContainer.setVisibility(View.GONE);

		loadMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex++;
				refreshList(false);
			}

		});

		return footerView;
	}

}
