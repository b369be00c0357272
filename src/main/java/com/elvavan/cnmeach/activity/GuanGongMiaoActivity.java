/*
 * Screen that shows one sworn group and lets its members rename it, reorder it, remove it or
 * announce it; all server work goes through broadcasts. onCreate registers eventReceiver and then
 * broadcasts a query for the "intimateId" extra. Each result broadcast returns to eventReceiver,
 * which reads the numeric result code and then shows a toast, finishes, or stores the Intimate and
 * rebuilds the views. The update button sends the name first; a successful name result sends the
 * titled fellow list, and that result either finishes or moves the screen to the rank-4 layout
 * through the handler. Draft name, draft fellows and several flags live in static fields on App,
 * so edits survive this activity being rebuilt.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.listener.AlOnClickListener;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.newpack.view.RecycleBitmapUtils;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.AlertDialogCreator;
import com.elvavan.cnmeach.util.BitmapUtil;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;

/**
 * Also the click listener for the back, remove, update, tell-world, name and rank views; onClick
 * dispatches on the view id.
 */
public class GuanGongMiaoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Used as the key for App.registerActivity, for both image-cache releases and for every avatar
	 * load, so those calls refer to the same owner.
	 */
	private final String logTag = "GuanGongMiaoActivity";

	private TextView titleView;

	private TextView swornNameView;

	private NetworkedCacheableImageView fellowAvatar1;

	private NetworkedCacheableImageView fellowAvatar2;

	private NetworkedCacheableImageView fellowAvatar3;

	private NetworkedCacheableImageView fellowAvatar4;

	private NetworkedCacheableImageView fellowAvatar5;

	private FrameLayout fellowSlot1;

	private FrameLayout fellowSlot2;

	private FrameLayout fellowSlot3;

	private FrameLayout fellowSlot4;

	private FrameLayout fellowSlot5;

	/**
	 * Read once from the launching intent; it is the id sent in the query, in onRestart and by the
	 * remove dialog.
	 */
	String intimateId;

	String swornName;

	/**
	 * Filled by the query result and sent with both the name update and the fellow list.
	 */
	String swornId;

	int rank;

	/**
	 * Fellows from the last query result; updateViewState makes fellowList point at this same
	 * list, so titles set later change these objects.
	 */
	ArrayList intimateFellows;

	/**
	 * Last queried Intimate, passed whole to every details screen and checked for name or rank
	 * changes by the update button.
	 */
	Intimate intimate;

	/**
	 * Set true when a change broadcast arrives and set false again only after a successful fellow
	 * update that finishes the screen.
	 */
	boolean isUpdatePending = false;

	/**
	 * Name that is shown and sent by sendSwornUpdate; the rank and name clicks turn "unname" into
	 * null in this field before passing it on.
	 */
	private String currentSwornName;

	/**
	 * List that sendFellowList titles and sends; updateViewState replaces it with the query's
	 * fellows or with App's draft list.
	 */
	private ArrayList fellowList = new ArrayList();

	/**
	 * Handles every action added in registerEventReceiver; each result Bundle sits under "data"
	 * and holds the Intimate under "intimate".
	 */
	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Runs before any branch, so every broadcast in the filter clears the spinner,
			// including ACTION_SWORN_NOTIFY and ACTION_SWORN_CHANGED, which have no result
			// handling.
			hideProgressDialog();
			if (Events.ACTION_SWORN_CONFIRM_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate intimate = (Intimate) data.getSerializable("intimate");

				// Confirm result: 0 goes through the handler to the rank-3 layout, 898 and 899
				// close the screen, 101 and 102 only toast, and any other code does nothing.
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_nonfapiaodong));
					break;
				case 0:
					// Message 1 makes the handler call updateViewState(3), which redraws from the
					// fields the last query result stored.
					Message flyer = new Message();
					flyer.what = 1;
					handler.sendMessage(flyer);
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.success_remove_sworn));
					break;
				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}

			} else if (Events.ACTION_SWORN_QUERY_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				// Unlike the other branches this writes the fields, and it does so before the code
				// is checked, so a failed query still replaces intimate, the name, the id, the
				// rank and the fellows.
				intimate = (Intimate) data.getSerializable("intimate");
				swornName = intimate.getSwornName();
				swornId = intimate.getSwornId();
				rank = NumericUtils.parseIntOrDefault(intimate.getRank(), 0);
				intimateFellows = intimate.getFellows();

				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					// initViews must come first because updateViewState uses swornNameView and the
					// avatar and slot fields it looks up.
					initViews();
					updateViewState(rank);
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.some_relationship_removed));
					finishQuietly();
					break;

				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}
			} else if (Events.ACTION_SWORN_CHANGED.equals(action)) {
				// Only records that a change happened; the views are not redrawn here.
				isUpdatePending = true;
			} else if (Events.ACTION_SWORN_DISSOLVE_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate intimate = (Intimate) data.getSerializable("intimate");
				// Dissolve result: 0 closes the screen normally, 102, 898 and 899 toast and close
				// it quietly, and 101 and 103 only toast.
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					finish();
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.some_relationship_removed));
					finishQuietly();
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.remove_failed_uncompleted));
					break;

				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}
			} else if (action.equals(Events.ACTION_SWORN_SET_NAME_RESULT)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate intimate = (Intimate) data.getSerializable("intimate");
				// Setting the name is step one of an update; only on success does sendFellowList
				// send the fellows, whose result arrives in the SET_FELLOWS branch below.
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					sendFellowList();
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.someone_removeboth_retry));
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.nameing_illegal));
					break;

				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}
			} else if (Events.ACTION_SWORN_REMOVE_FELLOW_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate intimate = (Intimate) data.getSerializable("intimate");
				// Remove-fellow result: 0 closes the screen, 101 to 104 only toast, 898 and 899
				// close it quietly.
				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					finish();
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.publish_failed));
					break;
				case 103:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.remain_at_least_three));
					break;
				case 104:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.solo_cannot_remove));
					break;

				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}
			} else if (Events.ACTION_SWORN_SET_FELLOWS_RESULT.equals(action)) {
				Bundle data = intent.getBundleExtra("data");
				Intimate intimate = (Intimate) data.getSerializable("intimate");

				switch (NumericUtils.parseIntOrDefault(intimate.getCode(), 0)) {
				case 0:
					// When the flag is set, a successful fellow update clears the pending and
					// draft flags and closes; otherwise message 2 makes the handler switch to the
					// rank-4 layout, which also clears the draft.
					if (App.finishAfterSwornUpdate) {
						isUpdatePending = false;
						App.hasSwornDraft = false;
						App.finishAfterSwornUpdate = false;
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.update_completed));
						finish();
					} else {
						Message refreshMsg = new Message();
						refreshMsg.what = 2;
						handler.sendMessage(refreshMsg);
					}
					break;
				case 101:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.update_failed));
					break;
				case 102:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.not_enough_fund_uncompleted));
					break;

				case 898:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.friend_cannot_remove_retry));
					finishQuietly();
					break;
				case 899:
					MyToastUtil.getInstance().showCenterToast(
							getString(R.string.system_error_try_relogin));
					finishQuietly();
					break;
				}
			}
		}
	};

	private final int requestCodeEdit = 11;

	private final int requestCodeSelect = 12;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity under logTag before the layout is set.
		App.registerActivity(this, logTag);
		setContentLayout(R.layout.new_guangongmiao);

		Intent intent = getIntent();
		intimateId = intent.getStringExtra("intimateId");

		// Registered before the first query is sent so the query result cannot arrive with no
		// receiver in place.
		registerEventReceiver();

		if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
			sendSwornQuery(intimateId);
		}

		// Loads background here because setBackgroundDrawableById on the next line needs it.
		onHookSecondary();

		setBackgroundDrawableById(R.id.backBtn, background);

		// Both lookups return the same leftBtn view; onClick closes the screen for it.
		View backView = findViewById(R.id.leftBtn);
		setExtraView(backView);
		View referView = findViewById(R.id.leftBtn);
		referView.setOnClickListener(this);

		// Reset on every launch, so the update button asks for fellows again until this flag is
		// set true once more.
		App.isSwornFellowsSet = false;
	}

	@Override
	public void onHookSecondary() {
		super.onHookSecondary();
		background = BitmapUtil.rawResourceDrawable(R.drawable.icon_back_btn);
	}

	@Override
	public void onHookRelease() {
		super.onHookRelease();
		RecycleBitmapUtils.recycle(background);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sends the query again when the user comes back, so initViews and updateViewState rerun
		// with fresh data and any draft held in App.
		if (!TextUtils.isEmpty(intimateId)) {
			sendSwornQuery(intimateId);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases this tag's cached images with false; onDestroy does the same with true.
		App.getInstance(GuanGongMiaoActivity.this).getImageCacheManager().release(false, logTag);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the background drawable loaded in onHookSecondary.
		onHookRelease();
		App.getInstance(GuanGongMiaoActivity.this).getImageCacheManager().release(true, logTag);
		// Pairs with registerEventReceiver in onCreate.
		unregisterReceiver(eventReceiver);
	}

	/**
	 * Lists every action eventReceiver handles; an action left out here never reaches it.
	 */
	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_SWORN_CONFIRM_RESULT);
		filter.addAction(Events.ACTION_SWORN_QUERY_RESULT);
		filter.addAction(Events.ACTION_SWORN_CHANGED);
		filter.addAction(Events.ACTION_SWORN_DISSOLVE_RESULT);
		filter.addAction(Events.ACTION_SWORN_NOTIFY);
		filter.addAction(Events.ACTION_SWORN_SET_NAME_RESULT);
		filter.addAction(Events.ACTION_SWORN_SET_FELLOWS_RESULT);
		filter.addAction(Events.ACTION_SWORN_REMOVE_FELLOW_RESULT);

		registerReceiver(eventReceiver, filter);
	}

	/**
	 * Sends the confirm request that the remove dialog triggers, with intimateId under the
	 * "swornId" key; its answer is ACTION_SWORN_CONFIRM_RESULT. Like the other senders it does
	 * nothing, not even the spinner, when App reports no service connection.
	 */
	private void sendSwornEvent(String intimateId) {
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SWORN_CONFIRM);
			intent.putExtra("swornId", intimateId);
			sendBroadcast(intent);
		}
	}

	// send sworn query
	private void sendSwornQuery(String swornId) {
		// Its answer comes back as ACTION_SWORN_QUERY_RESULT.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SWORN_QUERY);
			intent.putExtra("swornId", swornId);
			sendBroadcast(intent);
		}
	}

	// send sworn update when the update button is clicked
	private void sendSwornUpdate() {
		// Sends swornId from the last query together with currentSwornName; the answer is
		// ACTION_SWORN_SET_NAME_RESULT.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SWORN_SET_NAME);
			intent.putExtra("swornId", swornId);
			intent.putExtra("swornName", currentSwornName);
			sendBroadcast(intent);
		}
	}

	// give every fellow a title by position and gender, then send the list
	final void sendFellowList() {
		// A title is picked by list size and position, and any gender other than exactly "male"
		// gets the female title. Sizes 2, 3 and 4 use a different title for the last place than
		// size 5 does. Example: three fellows with genders male, female, male get newsworn1male,
		// newsworn2female and newsworn5male3.
		if (App.isServiceConnected()) {
			showProgressDialog();
			Intent intent = new Intent();
			intent.setAction(Events.ACTION_SWORN_SET_FELLOWS);
			if (fellowList.size() == 5) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1female));
						}
						break;
					case 1:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2female));
						}
						break;
					case 2:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn3male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn3female));
						}
						break;
					case 3:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn4male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn4female));
						}
						break;
					case 4:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5female));
						}
						break;
					}
				}

			}

			// With four fellows the fourth gets the newsworn5 "2" variant, not newsworn4.
			if (fellowList.size() == 4) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1female));
						}
						break;
					case 1:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2female));
						}
						break;
					case 2:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn3male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn3female));
						}
						break;
					case 3:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5male2));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5female2));
						}
						break;
					}
				}

			}

			// With three fellows the third gets the newsworn5 "3" variant.
			if (fellowList.size() == 3) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1female));
						}
						break;
					case 1:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2female));
						}
						break;
					case 2:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5male3));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn5female3));
						}
						break;
					}
				}

			}

			// With two fellows the second gets the newsworn2 "2" variant.
			if (fellowList.size() == 2) {
				for (int i = 0; i < fellowList.size(); i++) {
					switch (i) {
					case 0:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1male));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn1female));
						}
						break;
					case 1:
						if (((Fellow) fellowList.get(i)).getGender().equals("male")) {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2male2));
						} else {
							((Fellow) fellowList.get(i))
									.setSwornTitle(getString(R.string.newsworn2female2));
						}
						break;
					}
				}

			}

			// The first fellow always gets a newsworn1 title; for a one-member list this is the
			// only title set.
			if (fellowList.size() >= 1) {
				Fellow fellow = (Fellow) fellowList.get(0);
				if (fellow.getGender().equals("male")) {
					fellow.setSwornTitle(getString(R.string.newsworn1male));
				} else {
					fellow.setSwornTitle(getString(R.string.newsworn1female));
				}
			}
			// The titled list goes in as an extra; its Fellow objects are the same ones held in
			// intimateFellows or App's draft list.
			intent.putExtra("fellowList", fellowList);
			intent.putExtra("swornId", swornId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Runs on each successful query result; it shows realLayout, finds the views again and rebinds
	 * the listeners.
	 */
	final void initViews() {
		showViewById(R.id.realLayout);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.sworn_brothers);

		swornNameView = (TextView) findViewById(R.id.swornName);

		fellowAvatar1 = (NetworkedCacheableImageView) findViewById(R.id.fellowAvatar1);
		fellowAvatar2 = (NetworkedCacheableImageView) findViewById(R.id.fellowAvatar2);
		fellowAvatar3 = (NetworkedCacheableImageView) findViewById(R.id.fellowAvatar3);
		fellowAvatar4 = (NetworkedCacheableImageView) findViewById(R.id.fellowAvatar4);
		fellowAvatar5 = (NetworkedCacheableImageView) findViewById(R.id.fellowAvatar5);

		fellowSlot1 = (FrameLayout) findViewById(R.id.fellowSlot1);
		fellowSlot2 = (FrameLayout) findViewById(R.id.fellowSlot2);
		fellowSlot3 = (FrameLayout) findViewById(R.id.fellowSlot3);
		fellowSlot4 = (FrameLayout) findViewById(R.id.fellowSlot4);
		fellowSlot5 = (FrameLayout) findViewById(R.id.fellowSlot5);

		bindClickListeners();
	}

	/**
	 * These views get listeners only here, after a query result with code 0 has stored intimate,
	 * so their clicks never see it unset.
	 */
	private void bindClickListeners() {
		findViewById(R.id.removeBtn).setOnClickListener(this);
		findViewById(R.id.updateBtn).setOnClickListener(this);
		findViewById(R.id.tellWorldBtn).setOnClickListener(this);
		findViewById(R.id.nameView).setOnClickListener(this);
		findViewById(R.id.rankBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing by the back button also drops the draft flag, so the next visit ignores App's
		// draft.
		case R.id.leftBtn:
			finish();
			App.hasSwornDraft = false;

			break;
		// Opens the details screen in "swornRank" mode with the current list, the Intimate and the
		// name.
		case R.id.rankBtn:
			Intent rankIntent = new Intent(GuanGongMiaoActivity.this,
					GuanGongMiaoDetailsActivity.class);
			rankIntent.putExtra(getResources().getString(R.string.operation),
					"swornRank");
			rankIntent.putExtra("currentFellowList", fellowList);
			rankIntent.putExtra("intimate", intimate);

			// Changes the field itself, so later sends also use null instead of "unname".
			if ("unname".equals(currentSwornName)) {
				currentSwornName = null;
			}
			rankIntent.putExtra("currentSwornName", currentSwornName);
			startIntentAnim(rankIntent);
			break;
		case R.id.removeBtn:
			showConfirmDialog();
			break;
		case R.id.updateBtn:
			// If the Intimate reports a name or rank change, the update is sent at once and the
			// checks below are skipped.
			if (intimate.isNameChanged() || intimate.isRankChanged()) {
				sendSwornUpdate();
				break;
			}

			// Checks run in order and each one stops at the first failure; for example a set name
			// with only one fellow passes the name and id checks and then gets the set-fellow
			// toast.
			if (TextUtils.isEmpty(currentSwornName)) {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.please_set_sworn_name));
				break;
			}

			if (TextUtils.isEmpty(swornId)) {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.update_failed));
				break;
			}

			// The flag must be set, and the list must hold 2 to 5 fellows.
			if (!App.isSwornFellowsSet || fellowList == null || fellowList.size() < 2
					|| fellowList.size() > 5) {
				MyToastUtil.getInstance().showCenterToast(
						getString(R.string.please_set_sworn_fellow));
				break;
			}

			sendSwornUpdate();

			break;

		// Opens the details screen in "swornName" mode with the same extras as the rank button.
		case R.id.nameView:
			Intent detailIntent = new Intent(GuanGongMiaoActivity.this,
					GuanGongMiaoDetailsActivity.class);
			detailIntent.putExtra(getResources().getString(R.string.operation),
					"swornName");
			detailIntent.putExtra("intimate", intimate);

			if ("unname".equals(currentSwornName)) {
				currentSwornName = null;
			}
			detailIntent.putExtra("currentSwornName", currentSwornName);
			detailIntent.putExtra("currentFellowList", fellowList);
			startIntentAnim(detailIntent);
			break;

		// Opens the details screen in "tellWorld" mode with only the Intimate.
		case R.id.tellWorldBtn:
			Intent tellWorldIntent = new Intent(GuanGongMiaoActivity.this,
					GuanGongMiaoDetailsActivity.class);
			tellWorldIntent.putExtra(
					getResources().getString(R.string.operation), "tellWorld");
			tellWorldIntent.putExtra("intimate", intimate);
			startIntentAnim(tellWorldIntent);
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the controls shown for a rank: 0 and 1 show the hint and remove button, 2 and 3 show
	 * the editing controls, 4 clears the draft and shows tell-world, and other values change
	 * nothing. The handler also calls it with 3 and 4.
	 */
	private void updateViewState(int rank) {
		switch (rank) {
		case 0:
		case 1:
			showViewById(R.id.swornHintLayout);
			showViewById(R.id.removeBtn);
			hideViewById(R.id.nameView);
			hideViewById(R.id.rankBtn);
			hideViewById(R.id.updateBtn);
			hideViewById(R.id.tellWorldBtn);
			hideViewById(R.id.settingIcon);
			break;
		case 2:
		case 3:
			showViewById(R.id.nameView);
			showViewById(R.id.rankBtn);
			showViewById(R.id.updateBtn);

			showView(swornNameView);

			hideViewById(R.id.swornHintLayout);
			hideViewById(R.id.removeBtn);
			hideViewById(R.id.tellWorldBtn);
			hideViewById(R.id.settingIcon);

			// use the unsaved draft if there is one
			if (App.hasSwornDraft) {
				swornNameView.setText(App.swornDraftName);
				showFellowAvatars(App.swornDraftFellows);
				fellowList = App.swornDraftFellows;
				currentSwornName = App.swornDraftName;
				break;
			}

			// replace the third character of the name with the text for the fellow count
			if (!TextUtils.isEmpty(swornName) && !"unname".equals(swornName)
					&& swornName.length() >= 4) {
				// A fellow count outside 2 to 5 leaves this empty, so the third character is
				// dropped with nothing put in its place.
				String fellowNum = "";
				switch (intimateFellows.size()) {
				case 2:
					fellowNum = getResources().getString(
							R.string.sworn_order_two_fellow);
					break;
				case 3:
					fellowNum = getResources().getString(
							R.string.sworn_order_three_fellow);
					break;
				case 4:
					fellowNum = getResources().getString(
							R.string.sworn_order_four_fellow);
					break;
				case 5:
					fellowNum = getResources().getString(
							R.string.sworn_order_five_fellow);
					break;
				}

				// Example: the name "ABCDE" with three fellows becomes "AB", then the three-fellow
				// text, then "DE".
				swornName = swornName.substring(0, 2) + fellowNum
						+ swornName.substring(3, swornName.length());

			}
			swornNameView.setText(swornName);

			// show fellow avatar
			showFellowAvatars(intimateFellows);

			// Points at the query's list rather than copying it, so later title changes in
			// sendFellowList affect intimateFellows too.
			fellowList = intimateFellows;
			currentSwornName = swornName;

			// An empty name or "unname" hides the name view, although showView ran above.
			if (!TextUtils.isEmpty(swornName) && !swornName.equals("unname")) {
				showView(swornNameView);
			} else {
				goneView(swornNameView);
			}
			break;
		case 4:
			// Rank 4 throws away every draft field, so a later visit rebuilds from server data
			// only.
			App.swornDraftName = null;
			App.editedSwornId = null;
			App.swornDraftFellows = null;
			App.hasSwornDraft = false;
			showViewById(R.id.tellWorldBtn);
			showViewById(R.id.settingIcon);
			hideViewById(R.id.swornHintLayout);
			hideViewById(R.id.removeBtn);
			hideViewById(R.id.nameView);
			hideViewById(R.id.rankBtn);
			hideViewById(R.id.updateBtn);
			break;
		default:
			break;
		}
	}

	/**
	 * A null list, or a count outside 2 to 5, returns before any view changes, so the slots keep
	 * whatever they showed before.
	 */
	private void showFellowAvatars(ArrayList intimateFellows) {
		if (intimateFellows == null) {
			return;
		}

		final int fellowCount = intimateFellows.size();

		if (fellowCount < 2 || fellowCount > 5) {
			return;
		}

		showView(fellowSlot1);
		showView(fellowSlot1);
		showView(fellowAvatar1);
		showView(fellowAvatar2);

		// The first two avatars load for every count from 2 to 5; the switch below loads the rest
		// and hides the slots not used. For example, four fellows load avatars 1 to 4 and hide
		// slot 5.
		fellowAvatar1.load(
				App.getImageUrl(((Fellow) intimateFellows.get(0)).getAvatar()),
				false, 0.0f, logTag);
		fellowAvatar2.load(
				App.getImageUrl(((Fellow) intimateFellows.get(1)).getAvatar()),
				false, 0.0f, logTag);

		switch (fellowCount) {
		case 2:
			goneView(fellowSlot3);
			goneView(fellowAvatar3);
			goneView(fellowSlot4);
			goneView(fellowAvatar4);
			goneView(fellowSlot5);
			goneView(fellowAvatar5);
			break;
		case 3:
			fellowAvatar3.load(
					App.getImageUrl(((Fellow) intimateFellows.get(2))
							.getAvatar()), false, 0.0f, logTag);

			showView(fellowSlot3);
			showView(fellowAvatar3);
			goneView(fellowSlot4);
			goneView(fellowAvatar4);
			goneView(fellowSlot5);
			goneView(fellowAvatar5);
			break;
		case 4:
			fellowAvatar3.load(
					App.getImageUrl(((Fellow) intimateFellows.get(2))
							.getAvatar()), false, 0.0f, logTag);
			fellowAvatar4.load(
					App.getImageUrl(((Fellow) intimateFellows.get(3))
							.getAvatar()), false, 0.0f, logTag);

			showView(fellowSlot3);
			showView(fellowAvatar3);
			showView(fellowSlot4);
			showView(fellowAvatar4);
			goneView(fellowSlot5);
			goneView(fellowAvatar5);
			break;
		case 5:
			fellowAvatar3.load(
					App.getImageUrl(((Fellow) intimateFellows.get(2))
							.getAvatar()), false, 0.0f, logTag);
			fellowAvatar4.load(
					App.getImageUrl(((Fellow) intimateFellows.get(3))
							.getAvatar()), false, 0.0f, logTag);
			fellowAvatar5.load(
					App.getImageUrl(((Fellow) intimateFellows.get(4))
							.getAvatar()), false, 0.0f, logTag);

			showView(fellowSlot3);
			showView(fellowAvatar3);
			showView(fellowSlot4);
			showView(fellowAvatar4);
			showView(fellowSlot5);
			showView(fellowAvatar5);
			break;
		}
	}

	/**
	 * Builds the removal confirmation from sworn_remove_message formatted with the fixed text
	 * "100000".
	 */
	private void showConfirmDialog() {

		String title = String.format(
				getResources().getString(R.string.sworn_remove_message),
				"100000");

		AlertDialogCreator dialog = AlertDialogCreator.createGuildDialog(
				GuanGongMiaoActivity.this, false,
				getResources().getString(R.string.removing), title,
				R.drawable.loading_popup_back);
		dialog.setFirstClickListener(new AlOnClickListener() {

			@Override
			public void onClick() {
				// Confirming sends the confirm request for intimateId; the result is handled in
				// the CONFIRM_RESULT branch.
				if (!TextUtils.isEmpty(intimateId)) {
					sendSwornEvent(intimateId);
				}
				// Cleared so a later successful fellow update switches to the rank-4 layout
				// instead of closing the screen.
				App.finishAfterSwornUpdate = false;
			}
		});
		dialog.show();
	}


	/**
	 * Built when the activity is created, so it is bound to the main thread's looper; message 1
	 * shows the rank-3 layout and message 2 the rank-4 layout, and other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateViewState(3);
				break;
			case 2:
				updateViewState(4);
				break;

			default:
				break;
			}
		}
	};
}
