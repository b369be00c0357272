/*
 * Search hub screen where each row either opens a search directly, first checks that the current
 * user's profile has the field the search needs, or broadcasts a random-user request. A missing
 * field leads to showHintDialog, whose listeners open the matching editor. The interest search
 * goes through MyInterestActivity under request code 72 and returns in onActivityResult, which
 * builds the SearchResultActivity extras. The random request is answered by a broadcast that
 * hintReceiver handles; it uses the stopped flag, which onStop sets and onResume clears.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.FindByAccountActivity;
import com.elvavan.cnmeach.activity.MyInterestActivity;
import com.elvavan.cnmeach.activity.SearchResultActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.util.DataUtils;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.UmengUtils;

import java.util.ArrayList;

import net.dalrira.BaseTitleActivityConfig;
import net.dalrira.Events;
import net.dalrira.Interest;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class SearchUserActivity extends TitleBarActivity {

	private ImageView hintIcon;
	/**
	 * Read by hintReceiver. It is true from onStop until the next onResume, so a result arriving
	 * in that window shows no toast.
	 */
	boolean stopped = false;

	/**
	 * Registered in onCreate. finish, releaseActivity and onDestroy unregister it, and each call is
	 * wrapped in try/catch.
	 */
	private BroadcastReceiver hintReceiver = new SearchUserActivity$1(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SearchUserActivity");
		setContentLayout(R.layout.search_user);
		setSlideConfig(SligConfig.NON);
		initTitleBar();
		initViews();
		initTitleBar();
		registerHintReceiver();
		setSlidEnabled(true);
	}

	@Override
	protected void onResume() {
		initView(null);
		// Cleared after initView so that results are handled again once the screen is visible.
		stopped = false;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Set before super.onStop so the receiver already ignores results from this point on.
		stopped = true;
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
		// unregisterReceiver throws if the receiver is no longer registered, which can happen when
		// releaseActivity already ran. The catch absorbs that.
		try {
			unregisterReceiver(hintReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void releaseActivity() {
		super.releaseActivity();

		try {
			unregisterReceiver(hintReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Done before super.onDestroy. If finish or releaseActivity already removed the
			// receiver, the exception is caught and logged.
			unregisterReceiver(hintReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 72 is the request code that onClick uses to launch MyInterestActivity. Other request
		// codes, a null data intent and a missing list are all ignored.
		if (requestCode == 72) {
			if (data != null) {
				ArrayList<Interest> selectedInterests = (ArrayList<Interest>) data
						.getSerializableExtra("list");
				if (selectedInterests != null) {
					String interestId = null;
					String hobby = null;
					// Builds a comma-separated id list and a name list joined by the separator
					// literal. For example, interests with ids 3 and 7 give a key of "3,7". An
					// empty list leaves both values null, and the search still starts with a null
					// key and hobby.
					for (Interest interest : selectedInterests) {
						if (interestId != null) {
							interestId += "," + interest.getInterestId();
							hobby += "\u3001" + interest.getInterestName();
						} else {
							interestId = interest.getInterestId();
							hobby = interest.getInterestName();
						}
					}
					UmengUtils.onEvent(this, "SEARCH_USER_INTEREST_FILTER",
							null, null);
					Intent intent = new Intent(this, SearchResultActivity.class);
					// type 4 marks this interest search. onClick passes 1 for same province, 2 for
					// same profession and 3 for zodiac to the same SearchResultActivity.
					intent.putExtra("type", 4);
					intent.putExtra("title", getString(R.string.search_interest_title));
					intent.putExtra("key", interestId);
					intent.putExtra("hobby", hobby);
					startIntentAnim(intent);
				}
			}
		}

	}

	private void initViews() {
		BaseTitleActivityConfig config = new BaseTitleActivityConfig();
		config.setTitle(getString(R.string.search_user_title));
		setTitleText(config.getTitle());
		initTitleBar();
		// hintIcon is passed to DataUtils.showNewMessageHint when a new-message event arrives.
		hintIcon = (ImageView) findViewById(R.id.hint);
		// Every row and the back button route their clicks to this activity's onClick.
		findViewById(R.id.rela_search_by_id).setOnClickListener(this);
		findViewById(R.id.rela_search_by_same_province).setOnClickListener(
				this);
		findViewById(R.id.rela_search_by_same_profession).setOnClickListener(
				this);
		findViewById(R.id.rela_search_by_zodic).setOnClickListener(this);
		findViewById(R.id.rela_search_by_heartlove).setOnClickListener(this);
		findViewById(R.id.rela_advanced_search).setOnClickListener(this);
		findViewById(R.id.rela_rand).setOnClickListener(this);
		setClickById(R.id.title_bar_back_button, this);
	}

	/**
	 * Listens only for the random-user result action, which answers the request broadcast sent
	 * from the random row.
	 */
	private void registerHintReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Events.ACTION_RANDOM_USER_RESULT);
		registerReceiver(hintReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view. One empty Intent is then filled in by whichever
		// branch needs it.
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rela_search_by_id:
			intent.setClass(this, FindByAccountActivity.class);
			startIntentAnim(intent);
			break;
		case R.id.rela_search_by_same_province:
			// The analytics event is logged before the profile check, so it counts taps even when
			// the hint dialog appears instead of a search.
			UmengUtils.onEvent(this, "SEARCH_USER_BY_CONDITION",
					new String[] { "\u6761\u4ef6" },
					new String[] { "\u540c\u57ce" });
			// Requires a non-empty province; otherwise the hint dialog sends the user to region
			// selection.
			if (App.currentUser.getProvince().length() != 0) {
				intent.setClass(this, SearchResultActivity.class);
				intent.putExtra("title", getString(R.string.search_city_title));
				intent.putExtra("type", 1);
				startIntentAnim(intent);

			} else {
				showHintDialog(R.string.search_needs_region);
			}
			break;
		case R.id.rela_search_by_same_profession:
			UmengUtils
					.onEvent(this,
							"SEARCH_USER_BY_CONDITION",
							new String[] { "\u6761\u4ef6" },
							new String[] { "\u540c\u884c" });
			// A null or empty profession both lead to the hint dialog that opens EditProfession.
			if (App.currentUser.getProfession() != null
					&& App.currentUser.getProfession().length() != 0) {
				intent.setClass(this, SearchResultActivity.class);
				intent.putExtra("title", getString(R.string.search_profession_title));
				intent.putExtra("type", 2);
				startIntentAnim(intent);
			} else {
				showHintDialog(R.string.search_needs_profession);
			}
			break;
		case R.id.rela_search_by_zodic:
			UmengUtils
					.onEvent(this,
							"SEARCH_USER_BY_CONDITION",
							new String[] { "\u6761\u4ef6" },
							new String[] { "\u661f\u5ea7" });
			intent.setClass(this, SearchResultActivity.class);
			intent.putExtra("title", getString(R.string.search_zodiac_title));
			intent.putExtra("type", 3);
			startIntentAnim(intent);
			break;
		case R.id.rela_search_by_heartlove:
			UmengUtils
					.onEvent(this,
							"SEARCH_USER_BY_CONDITION",
							new String[] { "\u6761\u4ef6" },
							new String[] { "\u7231\u597d" });
			// With at least one interest, the user picks which ones to search by, and the pick
			// comes back to onActivityResult under request code 72.
			if (App.currentUser.getInterests().size() != 0) {
				intent.setClass(this, MyInterestActivity.class);
				intent.putExtra("interest", 121920);
				startActivityForResult(intent, 72);
			} else {
				showHintDialog(R.string.search_needs_interests);
			}
			break;
		case R.id.rela_rand:
			UmengUtils.onEvent(this, "SEARCH_USER_BY_RANDOM", null, null);
			// The progress dialog stays up until hintReceiver hides it on the result broadcast.
			// Without a service connection, the tap only logs the analytics event.
			if (App.isServiceConnected()) {
				showProgressDialog();
				sendBroadcast(new Intent(Events.ACTION_REQUEST_RANDOM_USER));
			}
			break;
		case R.id.rela_advanced_search:
			openAdvanceSearch();
			break;
		case R.id.title_bar_back_button:
			finish();
			break;
		default:
			break;
		}
	}

	// Asks the user to fill in the profile field the chosen search needs
	private void showHintDialog(int resId) {
		// App.useNewDialogStyle chooses the dialog. One option is a two-button AlertDialogUtil,
		// where OK opens the editor and Cancel dismisses; the other is a one-button
		// AlertDialogCreator whose button opens the editor. Both pass resId to their listeners, so
		// the message and the editor opened match.
		if (!App.useNewDialogStyle) {
			AlertDialogUtil dialog = new AlertDialogUtil(this, true, false,
					getString(R.string.dialog_tip_title), getString(resId));
			dialog.setPositiveText(getString(R.string.dialog_ok_button));
			dialog.setPositiveListener(new SearchUserActivity$2(this,
					resId, dialog));
			dialog.setNegativeText(getString(R.string.dialog_cancel_button));
			dialog.setNegativeListener(new SearchUserActivity$3(this,
					dialog));
			dialog.show();
		} else {
			AlertDialogCreator creator = AlertDialogCreator.createOneButtonDialog(
					this, false);
			creator.setTitle(
					getString(R.string.dialog_tip_title));
			creator.setMessage(
					getString(resId));
			creator.setSingleClickListener(
					new SearchUserActivity$4(this, resId));
			creator.show();
		}
	}

	private void openAdvanceSearch() {
		Intent intent = new Intent(this, AdvanceSearchActivity.class);
		startIntentAnim(intent);
	}

	@Override
	public void onXmppEvent(ALXmppEvent event) {
		super.onXmppEvent(event);

		// Every event reaches super first; only the new-message hint event is handled here.
		if (event.getType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(this, hintIcon);
		}
	}
}
