/*
 * Searches users by ID or nickname. searchAccount broadcasts Events.ACTION_SEARCH_USER with the
 * keyword and a start and end range, and resultReceiver handles the NOTIFY_SEARCH_USER_RESULT
 * reply by replacing or extending resultList. The click listener, searchAccount and the receiver
 * share the paging state startOffset, pageSize, loadingMore and lastKeyword: a new search resets
 * it, and the footer's load-more button reuses the last keyword. Tapping a result row opens
 * NewFriendInfo with that User.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SearchResultAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.UmengUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.User;

public class FindByAccountActivity extends TitleBarActivity {

	ListView listView;

	private LinearLayout searchLayout;
	RelativeLayout emptyLayout;
	Button loadMoreButton;
	TextView hintText;
	EditText keywordInput;
	private String pageTag = "FindByAccountActivity";
	private String lastKeyword = null;

	ArrayList resultList = new ArrayList();
	SearchResultAdapter resultAdapter = null;

	/**
	 * Sent as "start" and "end"; after each non-empty result they become size + 1 and start + 20,
	 * e.g. 20 results give 21 and 41.
	 */
	int startOffset = 0;
	int pageSize = 20;
	/**
	 * True while a load-more request is pending, so results are appended and the previous keyword
	 * is reused.
	 */
	boolean loadingMore = false;

	/**
	 * When true, the next onStart skips the auto-focus once and clears the flag.
	 */
	private boolean skipStart = false;

	View footerView = null;

	/**
	 * Focuses the keyword field and toggles the soft keyboard.
	 */
	private Handler focusHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			keywordInput.requestFocus();
			App.inputMethodManager.toggleSoftInputFromWindow(
					keywordInput.getWindowToken(),
							InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, pageTag);

		setContentLayout(R.layout.find_account_layout);
		setTitleBarVisible(true);
		initViews();
		registerReceivers();

	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.left_button));
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Auto-focus only happens on an empty screen, 200 ms after start, so returning to existing
		// results does not pop up the keyboard.
		if (this.resultList.size() == 0) {
			if (!skipStart) {
				this.focusHandler.sendEmptyMessageDelayed(0, 200);
			} else {
				skipStart = false;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		App.getInstance(this).getImageCacheManager().release(false, pageTag);
	}

	private void initViews() {
		setTitleText(R.string.find_by_account);
		setRightButtonVisible(false);
		setSlideConfig(SligConfig.NON);
		setLeftButtonVisible(true);

		findViewById(R.id.left_button).setOnClickListener(clickListener);
		this.keywordInput = ((EditText) findViewById(R.id.search_keyword_input));

		this.searchLayout = ((LinearLayout) findViewById(R.id.search_account));
		
		searchLayout.setOnClickListener(clickListener);

		this.listView = ((ListView) findViewById(R.id.search_result_list));

		this.resultAdapter = new SearchResultAdapter(resultList,
				5, this);
		this.resultAdapter.setTitle(pageTag);
		// The footer is added before setAdapter, which older Android versions require. The footer
		// row sits at position resultList.size(), so the item click handler skips it to avoid
		// reading past the end of resultList.
		this.listView.addFooterView(createFooterView());
		this.listView.setAdapter(this.resultAdapter);
		this.listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(
							AdapterView<?> adapterview, View view, int i, long l) {

						if (footerView != view) {
							UmengUtils.onEvent(FindByAccountActivity.this,
									"VIEW_HOME_PAGE",
									new String[] { "界面" },
									new String[] { "按ID/昵称找人界面" });
							Intent intent = new Intent(
									FindByAccountActivity.this,
									NewFriendInfo.class);
							intent.putExtra("user",
									(Serializable) resultList.get(i));
							startIntentAnim(intent);
						}
					}
				});
	}

	private View createFooterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.search_more_layout, null);
		this.footerView = view;
		this.loadMoreButton = ((Button) view
				.findViewById(R.id.load_more_result_button));
		this.hintText = ((TextView) view.findViewById(R.id.load_more_hint_text));
		this.emptyLayout = ((RelativeLayout) view
				.findViewById(R.id.load_more_layout));
		this.loadMoreButton.setOnClickListener(this.clickListener);
		return view;
	}

	private void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(Events.NOTIFY_SEARCH_USER_RESULT);
		localIntentFilter.addAction(Events.NOTIFY_USER_VIEW_UPDATED);
		localIntentFilter.addAction(Events.ACTION_HIDE_SOFT_INPUT);
		registerReceiver(resultReceiver, localIntentFilter);
	}

	final void searchAccount() {
		Intent intent = new Intent();

		// Load-more reuses lastKeyword, so editing the input between pages does not change the
		// query being paged.
		String str = (loadingMore && lastKeyword != null) ? lastKeyword
				: keywordInput.getText().toString().trim();

		// Returns with no dialog or message when App reports no service connection.
		if (!App.isServiceConnected()) {
			return;
		}

		if (this.isValidKeyword(str)) {
			lastKeyword = str;
			intent.setAction(Events.ACTION_SEARCH_USER);
			intent.putExtra("key", str);
			intent.putExtra("type", "uid");
			intent.putExtra("start", "" + startOffset);
			intent.putExtra("end", "" + pageSize);

			App.inputMethodManager.hideSoftInputFromWindow(
					keywordInput.getWindowToken(), 0);

			sendBroadcast(intent);

			// The progress dialog stays up until resultReceiver gets a reply.
			showProgressDialog();

			startRequestTimer();

		} else {
			hideProgressDialog();
			Toast.makeText(this, R.string.str_keyword_empty_warning, Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean isValidKeyword(String paramString) {
		boolean isValid = false;
		if ((paramString != null) && (paramString.length() > 0))
			isValid = true;
		return isValid;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_account:
				// A new search restarts paging at offset 0 with a page end of 20.
				loadingMore = false;
				startOffset = 0;
				pageSize = 20;
				searchAccount();
				break;
			case R.id.left_button:
				FindByAccountActivity.this.finish();
				break;
			case R.id.load_more_result_button:
				loadingMore = true;
				searchAccount();
				break;
			}
		}

	};

	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Events.NOTIFY_SEARCH_USER_RESULT)) {
				ArrayList list = (ArrayList) intent
						.getSerializableExtra("list");
				hideProgressDialog();
				// A full page of 20 may have more behind it, so the load-more button is shown; a
				// shorter page hides it and drops its listener.
				if (list.size() > 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					goneViewById(R.id.no_result_layout);
					if (list.size() < 20) {
						hintText.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.GONE);
						loadMoreButton.setOnClickListener(null);
					} else {
						hintText.setVisibility(View.GONE);
						loadMoreButton.setVisibility(View.VISIBLE);
						loadMoreButton.setOnClickListener(clickListener);
					}

					if (!loadingMore) {
						resultList.clear();
					}

					resultList.addAll(list);
					// With 20 rows held, the next request asks for start 21 and end 41.
					startOffset = 1 + resultList.size();
					pageSize = startOffset + 20;

					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.result_layout)
							.setVisibility(View.VISIBLE);

					if (!loadingMore) {
						listView.setSelection(0);
					}

				} else if (loadingMore) {
					listView.setVisibility(View.VISIBLE);
					findViewById(R.id.result_layout)
							.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.VISIBLE);
					loadMoreButton.setVisibility(View.GONE);
					loadMoreButton.setOnClickListener(null);
				} else {
					resultList.clear();
					findViewById(R.id.result_layout).setVisibility(View.GONE);
					showViewById(R.id.no_result_layout);
				}

				try {
					App.inputMethodManager.hideSoftInputFromWindow(keywordInput
							.getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				resultAdapter.notifyDataSetChanged();

			} else if (action.equals(Events.NOTIFY_USER_VIEW_UPDATED)) {
				// Redraws the list if the updated user is among the results, stopping at the first
				// match.
				String viewId = intent.getStringExtra("viewid");
				for (int i = 0; i < resultList.size(); i++) {
					User data = (User) resultList.get(i);
					if (viewId != null && data != null
							&& viewId.equals(data.getUserId())) {
						if (resultAdapter != null) {
							resultAdapter.notifyDataSetChanged();
						}
						return;
					}
				}
			} else if (action.equals(Events.ACTION_HIDE_SOFT_INPUT)) {
				try {
					// getCurrentFocus can return null, and the catch covers that case.
					App.inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Unregisters the receiver and hides the keyboard before the window goes away; onDestroy tries
	 * the unregister again.
	 */
	public void finish() {

		try {
			unregisterReceiver(resultReceiver);
			App.inputMethodManager.hideSoftInputFromWindow(
					keywordInput.getWindowToken(), 0);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
			// Already unregistered in finish().
		}
		// Releases the cache entries for this tag with true here, while onStop passes false.
		App.getInstance(this).getImageCacheManager().release(true, pageTag);
	}

	private int retryCount = 0;

}
