/*
 * Shows a paged list of users returned by a search and lets the user page further or change the
 * interest filter. The launching intent supplies a numeric type, key, title, hobby and condition;
 * requestSearch turns these into a SEARCH_REQUEST broadcast, and resultReceiver appends each
 * returned page to the shared results list behind the adapter. The load-more footer moves the
 * start and end indices forward from the list size. Picking interests in MyInterestActivity resets
 * paging and reruns the search as an interest search. The receiver is unregistered in both finish
 * and onDestroy, and the static instance is cleared there too.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SearchResultAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import net.dalrira.AdvanceSearchCondition;
import net.dalrira.Events;
import net.dalrira.Interest;
import net.dalrira.User;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SearchResultActivity extends TitleBarActivity {

	/**
	 * Holds the users shown by the adapter. Pages are appended here, and the list is cleared only
	 * when the interests are picked again.
	 */
	ArrayList results = new ArrayList();
	SearchResultAdapter adapter = null;

	ListView listView;
	LinearLayout emptyLayout;
	private TextView titleView;
	RelativeLayout moreLayout;
	Button loadMoreButton;
	private TextView tipView;
	View footerView;
	private String key = "";
	int type;
	boolean dataLoaded;
	TextView conditionText;
	String hobby = "";
	private String title;
	/**
	 * Paging bounds are sent as strings. The first request asks for "0" to "19"; after 19 results,
	 * load-more asks for "19" to "38".
	 */
	String startIndex = "0";
	private final int pageSize = 19;
	String endIndex = pageSize + "";
	private AdvanceSearchCondition searchCondition;
	private ImageView hintImage;
	/**
	 * Set in onCreate and cleared in finish and onDestroy.
	 */
	public static SearchResultActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SearchResultActivity");
		setContentLayout(R.layout.search_result_layout);
		instance = this;
		// Views and the receiver must exist before readIntentExtras sends the first request, so
		// that titleView can be written and the reply is not missed.
		initViews();
		registerResultReceiver();
		readIntentExtras();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases with false here and with true in onDestroy.
		App.getInstance(SearchResultActivity.this)
				.getImageCacheManager()
				.release(false, "SearchResultActivity");
	}

	/**
	 * Reads the search parameters from the intent and starts the first search.
	 */
	private void readIntentExtras() {
		title = getIntent().getStringExtra("title");
		titleView.setText(title);
		setTitleText(title);
		hobby = getIntent().getStringExtra("hobby");
		type = getIntent().getIntExtra("type", -1);
		key = getIntent().getStringExtra("key");

		// Keeps a non-null key for the interest and uid searches, which put the key into the
		// request.
		if (key == null) {
			key = "";
		}

		// Passed unchanged as the "condition" extra of every request, even if the intent had none.
		searchCondition = (AdvanceSearchCondition) getIntent()
				.getSerializableExtra("data");

		requestSearch();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.return_btn));
		super.onResume();
	}

	@Override
	public void finish() {
		// finish and onDestroy both unregister, and the second call throws because the receiver is
		// already gone, so the exception is caught.
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the static reference only if no newer instance has replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
		App.getInstance(SearchResultActivity.this)
				.getImageCacheManager().release(true, "SearchResultActivity");
	}

	private void initViews() {
		setSlideConfig(SligConfig.NON);
		setTitleBarVisible(true);
		initTitleBar();
		hintImage = (ImageView) findViewById(R.id.sign_image);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_list_layout);
		findViewById(R.id.return_btn).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		conditionText = (TextView) findViewById(R.id.header_text_view);
		findViewById(R.id.header_btn).setOnClickListener(this);
		findViewById(R.id.titlebar_right_btn).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.search_result_list);
		initFooterView();
		adapter = new SearchResultAdapter(results, this);
		adapter.setTitle(SearchResultActivity.class.getSimpleName());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
									long id) {

				UmengUtils.onEvent(SearchResultActivity.this, "VIEW_HOME_PAGE", new String[]{"界面", },
						new String[]{"找人结果界面", });
				Intent intent = new Intent(SearchResultActivity.this,
						NewFriendInfo.class);

				// The row position indexes results directly, and each item is passed on as a
				// Serializable user.
				intent.putExtra("user", (Serializable) results.get(position));
				startActivity(intent);
			}
		});
		prepareListView(listView);

		tipView = (TextView) findViewById(R.id.empty_tip_text);
	}

	private void initFooterView() {
		footerView = App.layoutInflater
				.inflate(R.layout.search_result_footer, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.load_layout);
		loadMoreButton = (Button) footerView.findViewById(R.id.load_more_button);
		// Runs before setAdapter in initViews, which older ListView versions require for footer
		// views.
		listView.addFooterView(footerView);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (App.isNetworkAvailable()) {
					showProgressDialog();
					// Stays disabled until the receiver gets the next result, so repeated taps
					// cannot send duplicate page requests.
					loadMoreButton.setEnabled(false);
					// With no results yet, the indices keep their current values.
					if (results.size() > 0) {
						startIndex = results.size() + "";
						endIndex = (results.size() + pageSize) + "";
					}
					requestSearch();
				}
			}
		});
	}

	private void registerResultReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.SEARCH_RESULT);
		filter.addAction(Events.USER_STATUS_CHANGED);
		registerReceiver(resultReceiver, filter);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.return_btn:
					finish();
					break;
				case R.id.header_btn:
					Intent intent = new Intent(SearchResultActivity.this,
							MyInterestActivity.class);
					intent.putExtra("interest", 121920);
					startActivityForResult(intent, 1258);
					break;
				default:
					break;
			}
		}
	};

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Hides the progress dialog for both actions, including status changes.
			hideProgressDialog();
			if (action.equals(Events.SEARCH_RESULT)) {
				ArrayList result = (ArrayList) intent
						.getSerializableExtra("list");
				// Joins the matched zodiac names with trailing spaces, for example "A B " from
				// ["A","B"].
				String zodiacString = "";
				ArrayList zodiacList = (ArrayList) intent
						.getSerializableExtra("matchZodiacList");
				if (zodiacList.size() > 0) {
					Iterator iterator = zodiacList.iterator();
					while (iterator.hasNext()) {
						zodiacString += (String) iterator.next() + " ";
					}
				}
				boolean more = intent.getBooleanExtra("more", false);
				loadMoreButton.setEnabled(true);
				// When the server reports no more pages, the footer is removed; onActivityResult
				// adds it back.
				if (!more) {
					listView.removeFooterView(footerView);
				} else {
					moreLayout.setVisibility(View.VISIBLE);
				}
				// An empty page after earlier pages keeps the list as it is; the empty layout
				// appears only when nothing has loaded.
				if (result.size() > 0) {
					dataLoaded = true;
					results.addAll(result);
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// zodiac search
					if (type == 3) {
						// For zodiac searches, the label depends on whether the device language
						// contains "zh" and on the current user's gender.
						Locale l = Locale.getDefault();
						if (l.getLanguage().contains("zh")) {
							if (App.currentUser.getGender().equals(
									"female")) {
								conditionText.setText(getString(R.string.search_result_activity_macht_condition3)
										+ getString(R.string.button_text_my_group_zodiac_left)
										+ ":" + zodiacString);
							} else {
								conditionText.setText(getString(R.string.search_result_activity_macht_condition3)
										+ getString(R.string.button_text_normal_group_zodiac_left)
										+ ":" + zodiacString);
							}
						} else {
							conditionText
									.setText(getString(R.string.search_result_activity_macht_condition3)
											+ ":" + zodiacString);
						}
						conditionText.setVisibility(View.VISIBLE);
					}
					// interests search
					if (type == 4) {
						// For interest searches, shows the chosen interest names and reveals the
						// header button for changing them.
						conditionText
								.setText(getString(R.string.search_result_activity_macht_condition2)
										+ ":" + hobby);
						conditionText.setVisibility(View.VISIBLE);
						findViewById(R.id.header_btn).setVisibility(
								View.VISIBLE);
						findViewById(R.id.titlebar_right_btn).setBackgroundResource(
								R.drawable.input_cancel);
					}

				} else {
					if (results.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
				adapter.notifyDataSetChanged();
			} else if (action.equals(Events.USER_STATUS_CHANGED)) {
				// Redraws the list once when any loaded user matches the changed viewid, and does
				// nothing otherwise.
				String viewid = intent.getStringExtra("viewid");
				for (int i = 0; i < results.size(); i++) {
					User user = (User) results.get(i);
					if (viewid != null && user != null) {
						if (viewid.equals(user.getViewId())) {
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
			}

		}
	};

	/**
	 * Maps type 1 to 5 to a request type string, and only types 4 and 5 send the key. Other
	 * values, such as the default -1, send no type. With no network, nothing is sent.
	 */
	final void requestSearch() {
		if (!App.isNetworkAvailable()) {
			hideProgressDialog();
		} else {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.SEARCH_REQUEST);
			switch (type) {
				case 1:// 同城
					intent.putExtra("type", "city");
					break;
				case 2:// 职业
					intent.putExtra("type", "profession");
					break;
				case 4:// 兴趣
					intent.putExtra("key", key);
					intent.putExtra("type", "interests");
					break;
				case 3:// 星座
					intent.putExtra("type", "zodiac");
					break;
				case 5:// C号
					intent.putExtra("key", key);
					intent.putExtra("type", "uid");
					break;
			}

			intent.putExtra("start", startIndex);
			intent.putExtra("end", endIndex);
			intent.putExtra("condition", searchCondition);
			// Limits the broadcast to receivers inside this application's package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}

	}


    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1258 is the request code used when the header button opens MyInterestActivity.
		if (requestCode == 1258
				&& data != null) {
			ArrayList selected = (ArrayList) data
					.getSerializableExtra("list");
			if (selected != null) {
				String interestIds = null;
				String interestNames = null;
				// Joins ids with "," and names with "、", for example ids 3 and 7 give "3,7". An
				// empty selection leaves key and hobby null.
				for (Iterator it = selected.iterator(); it.hasNext(); ) {
					Interest node = (Interest) it.next();
					if (interestIds != null) {
						interestIds = interestIds + "," + node.getId();
						interestNames = interestNames + "、" + node.getName();
					} else {
						interestIds = node.getId();
						interestNames = node.getName();
					}
				}

				type = 4;
				key = interestIds;
				hobby = interestNames;
				startIndex = "0";
				endIndex = pageSize + "";
				// Adds the footer back if an earlier last page removed it.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				moreLayout.setVisibility(View.GONE);
				requestSearch();
				// The receiver runs on the main thread, so this clear finishes before the new page
				// arrives and is appended.
				results.clear();
				adapter.notifyDataSetChanged();
				showProgressDialog();

			}

		}
	}

	/**
	 * Returns the current search type code, which becomes 4 after interests are picked.
	 */
	public int getType() {
		return type;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title-bar right button reaches only super.onClick, since it falls to the default
		// case here.
		switch (v.getId()) {
			case R.id.return_btn:
				finish();
				break;
			case R.id.header_btn:// 修改兴趣
				Intent intent = new Intent(SearchResultActivity.this,
						MyInterestActivity.class);
				intent.putExtra("interest",
						121920);
				startActivityForResult(intent,
						1258);
				break;

			default:
				break;
		}
	}

	@Override
	public void onXmppEvent(ALXmppEvent event) {
		super.onXmppEvent(event);
		// Only the new-message event is handled here, and it updates the hint image.
		if (event.getEventType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, hintImage);
		}
	}
}
