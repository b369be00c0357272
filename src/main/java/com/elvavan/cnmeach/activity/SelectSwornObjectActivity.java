/*
 * Lets the user pick intimate friends and either start a new sworn group or add them to an
 * existing one, then shows the group's member state when the server replies. Requests go out as
 * ACTION_REQUEST_* broadcasts and eventReceiver handles the matching ACTION_RESPONSE_* replies, so
 * the receiver is registered in onCreate before any request is sent. The detail reply sets
 * canSubmit, and onClick reads it to choose between adding members to intimateId and creating a
 * new group. The condition reply fills exp and hotDegree, which the hint strings format, and
 * selectedFellows collects the rows tapped in the list until confirm sends their jids.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.adapter.MyIntimateFriendAdapter;
import com.elvavan.cnmeach.newpack.util.NumericUtils;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.Events;
import net.dalrira.Fellow;
import net.dalrira.Intimate;

public class SelectSwornObjectActivity extends BaseActivity implements
		OnClickListener {

	private ImageButton backButton;
	private ImageButton confirmButton;
	private ImageView headerImage;
	private ListView listView;
	private LinearLayout emptyLayout;
	private TextView titleView;
	private TextView statusText;
	private TextView hintText;

	/**
	 * Passed both to App.registerActivity and to the image cache release in onDestroy.
	 */
	private final String TAG = "SelectSwornObjectActivity";

	/**
	 * Filled only by the condition reply; until then hotDegree is null and exp is 0, so a hint
	 * formatted earlier shows those values until the condition handler rewrites it.
	 */
	String hotDegree;
	int exp;

	/**
	 * After the first non-empty refresh this is the same object as App.intimateFriends, so
	 * onItemClick positions index straight into that shared list.
	 */
	ArrayList fellows;
	/**
	 * Fellows currently ticked; onItemClick keeps it free of duplicates, confirm turns it into
	 * jids, and finish clears it.
	 */
	ArrayList selectedFellows = new ArrayList();

	MyIntimateFriendAdapter adapter;

	private String intimateId;

	/**
	 * Group from the most recent reply; each response that carries one overwrites it.
	 */
	Intimate intimate;

	/**
	 * Set true only by a detail reply with state 0 and type 6; onClick then adds members to
	 * intimateId instead of starting a new group, and the condition handler shows the
	 * remaining-count hint.
	 */
	boolean canSubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(SelectSwornObjectActivity.this, TAG);
		setContentLayout(R.layout.select_entertainment_layout);
		
		// A null or empty id means there is no existing group, so the page stays in new-group mode
		// with canSubmit false.
		intimateId = getIntent().getStringExtra("intimateId");

		findViews();
		initTitleBar();
		setListeners();

		// Registered before either request below so that a fast reply is not broadcast while
		// nothing is listening.
		registerEventReceiver();

		if (intimateId != null && !TextUtils.isEmpty(intimateId)) {
			requestSwornDetail(intimateId);
		}
		// Requested whether or not there is an id, because every hint needs hotDegree from this
		// reply.
		requestIntimateStatus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reads App.intimateFriends on every start, so friends changed while the page was
		// hidden show up on return.
		refreshFellowList();
	}

	@Override
	public void finish() {
		// Also called from onDestroy; the second unregister throws because the receiver is already
		// gone, and unregisterEventReceiver swallows that.
		unregisterEventReceiver();
		selectedFellows.clear();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unregisterEventReceiver();
		super.onDestroy();
		// Runs after super.onDestroy, releasing the cache entries registered under TAG.
		App.getInstance((Context) this).getImageCacheManager().release(true, TAG);
	}

	private void initTitleBar() {
		setTextView(titleView, getString(R.string.wbhd_jsz));
		showView(confirmButton);
	}

	private void refreshFellowList() {

		// A previous list is cleared only when it is a separate object; clearing it when it is
		// App.intimateFriends itself would empty the shared list just before the size check below.
		if (fellows != null && fellows != App.intimateFriends) {
			fellows.clear();
		}

		if (App.intimateFriends.size() > 0) {

			showView((View) listView);
			goneView(emptyLayout);

			fellows = App.intimateFriends;

			// Selection flags live on the shared Fellow objects, so they are reset here to stop
			// rows showing ticks left from an earlier visit.
			for (Fellow fellow : (ArrayList<Fellow>)fellows) {
				fellow.setSelected(false);// clear selected state
			}

			// The adapter is built once over the shared list; later refreshes only notify it.
			if (adapter == null) {
				adapter = new MyIntimateFriendAdapter(
						SelectSwornObjectActivity.this, fellows, true, false);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// With no friends there is nothing to pick, so the tip, list and confirm button are
			// hidden and only emptyLayout shows.
			hideViewById(R.id.tipLayout);
			hideViewById(R.id.listView);
			goneView(confirmButton);
			showView(emptyLayout);
		}
	}

	private void registerEventReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_RESPONSE_SWORN);
		filter.addAction(Events.ACTION_CLOSE_SWORN_PAGE);
		filter.addAction(Events.ACTION_RESPONSE_ADD_SWORN_MEMBERS);
		filter.addAction(Events.ACTION_RESPONSE_SWORN_DETAIL);
		filter.addAction(Events.ACTION_RESPONSE_SWORN_CONDITION);
		registerReceiver(eventReceiver, filter);
	}

	private void unregisterEventReceiver() {
		try {
			unregisterReceiver(eventReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();

			if (intentAction != null) {
				if (intentAction.equals(Events.ACTION_RESPONSE_SWORN)) {
					hideProgressDialog();
					// A missing code reads as 0 and takes the success branch.
					switch (intent.getIntExtra("code", 0)) {
					case 0:
						intimate = (Intimate) intent.getSerializableExtra("intimate");
						// Success hands the group id back to the caller and closes the page.
						returnIntimateResult(intimate);
						break;
					case 601:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_qxzydh));
						break;
					case 602:
						intimate = (Intimate) intent.getSerializableExtra("intimate");
						// The first member whose status parses to 101, 102, 103 or 104 decides the
						// view and the break ends the scan; any other status, or an unparsable one
						// (read as 0), is skipped. For example, statuses "0", "103", "101" skip
						// the first, show the wbhd_gyz result for the second and never reach the
						// third.
						for (Fellow fellow : intimate
								.getMembers()) {

							int status = NumericUtils.parseIntOrDefault(fellow.getStatus(), 0);

							if (status == 101) {
								showSwornList(intimate.getMembers());
								break;
							} else if (status == 102) {
								// For 102 each member also gets the same status text, besides the
								// adapter-wide text passed below.
								for (Fellow f : intimate
										.getMembers()) {
									f.setStatusText(getString(R.string.wbhd_dfz));
								}
								showSwornResult(intimate.getMembers(), false, getString(R.string.wbhd_dfz));
								break;
							} else if (status == 103) {
								showSwornResult(intimate.getMembers(), false, getString(R.string.wbhd_gyz));
								break;
							} else if (status == 104) {
								// 104 only stops the scan and leaves the page as it is.
								break;
							}
						}

						break;
					case 503:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_jsnfbcgqt));
						break;

					}
				} else if (intentAction.equals(Events.ACTION_CLOSE_SWORN_PAGE)) {
					// finish also unregisters the receiver, so no reply handled after this changes
					// the page.
					finish();
				} else if (intentAction.equals(Events.ACTION_RESPONSE_ADD_SWORN_MEMBERS)) {
					hideProgressDialog();
					// Add-members replies follow the same codes as a new request, plus 101 and
					// 102, which only show a toast.
					switch (intent.getIntExtra("code", 0)) {
					case 0:
						intimate = (Intimate) intent.getSerializableExtra("intimate");
						returnIntimateResult(intimate);
						break;
					case 102:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_qlrddtl));
						break;
					case 101:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_yqttl));
						break;
					case 601:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_qxzydh));
						break;
					case 602:
						intimate = (Intimate) intent.getSerializableExtra("intimate");
						// Same first-matching-member scan as in the new-request reply.
						for (Fellow fellow : intimate
								.getMembers()) {

							int status = NumericUtils.parseIntOrDefault(fellow.getStatus(), 0);

							if (status == 101) {
								showSwornList(intimate.getMembers());
								break;
							} else if (status == 102) {
								for (Fellow f : intimate
										.getMembers()) {
									f.setStatusText(getString(R.string.wbhd_dfz));
								}
								showSwornResult(intimate.getMembers(), false, getString(R.string.wbhd_dfz));
								break;
							} else if (status == 103) {
								showSwornResult(intimate.getMembers(), false, getString(R.string.wbhd_gyz));
								break;
							} else if (status == 104) {
								break;
							}
						}
						break;
					case 503:
						MyToastUtil.getInstance().showCenterToast(
								getString(R.string.wbhd_jsnfbcgqt));
						break;
					}
				} else if (intentAction.equals(Events.ACTION_RESPONSE_SWORN_DETAIL)) {

					hideProgressDialog();

					Bundle bundle = intent.getBundleExtra("data");

					// The reply carries the group inside the data bundle rather than as a direct
					// extra.
					intimate = (Intimate) bundle.getSerializable("intimate");

					// The parsed sworn state, 0 when the reply has none.
					int swornState = 0;

					if (intimate != null)
						swornState = NumericUtils.parseIntOrDefault(intimate.getState(), 0);

					// Only state 0 can enable submission; any other state takes the default branch
					// and turns it off.
					switch (swornState) {
					case 0:
						// Type 6 is the one case that enables adding members; e.g. a group with 2
						// members formats 5 - 2 = 3 as the third hint argument and sets canSubmit.
						// A null group or any other type shows the wbhd_xydqjssm hint instead.
						if (intimate != null && NumericUtils.parseIntOrDefault(intimate.getType(), 0) == 6) {
							String hint = getString(R.string.wbhd_cysxtjdljh);
							int count = 5 - intimate.getMembers().size();
							hint = String.format(hint, exp + "", hotDegree, count + "");
							setTextView(statusText, hint);
							canSubmit = true;
						} else {
							String hint = String.format(
									getString(R.string.wbhd_xydqjssm),
									hotDegree, exp);
							canSubmit = false;
							setTextView(statusText, hint);
						}

						break;
					default:
						String hint = String.format(getString(R.string.wbhd_xydqjssm),
								hotDegree, exp);
						canSubmit = false;
						setTextView(statusText, hint);
						break;
					}
				} else if (intentAction.equals(Events.ACTION_RESPONSE_SWORN_CONDITION)) {

					// Only code 0, which a missing code also reads as, updates the hints; other
					// codes leave the page unchanged.
					int code = intent.getIntExtra("code", 0);

					if (code == 0) {

						// Re-shows the tip area, which refreshFellowList hides when there are no
						// friends.
						showViewById(R.id.tipLayout);

						exp = intent.getIntExtra("exp", 0);
						hotDegree = intent.getStringExtra("hotdegree");

						// canSubmit is set true only in the same step that finds intimate
						// non-null, so the member count below has a group to read.
						if (canSubmit) {

							String hint = getString(R.string.wbhd_cysxtjdljh);
							int count = 5 - intimate.getMembers().size();
							hint = String.format(hint, exp + "", hotDegree, count + "");
							setTextView(statusText, hint);

							// hintText gets the same hotDegree text in both branches; only
							// statusText differs.
							hint = String
									.format(getString(R.string.wbhd_zqychdhdydjwf),
											hotDegree);
							setTextView(hintText, hint);

						} else {
							String hint = String.format(
									getString(R.string.wbhd_xydqjssm),
									hotDegree, exp);
							setTextView(statusText, hint);

							hint = String
									.format(getString(R.string.wbhd_zqychdhdydjwf),
											hotDegree);
							setTextView(hintText, hint);

						}
					}

				}
			}

		}
	};

	private void requestIntimateStatus() {
		// Without a connected service nothing is sent, and the hints keep their layout defaults.
		if (App.isServiceConnected()) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_SWORN_CONDITION));
		}
	}

	private void requestSwornDetail(String intimateId) {

		if (App.isServiceConnected()) {
			Intent broadCastIntent = new Intent(Events.ACTION_REQUEST_SWORN_DETAIL);
			broadCastIntent.putExtra("swornId", intimateId);
			// Shown just before the broadcast; the detail reply handler hides it.
			showProgressDialog();
			sendBroadcast(broadCastIntent);
		}
	}

	/**
	 * Turns the picker into a view of the group: confirm is hidden, the header shown, and the list
	 * rebound to the members with a new adapter.
	 */
	private void showSwornList(ArrayList fellows) {

		goneView(confirmButton);

		showView(headerImage);

		setTextView(titleView, getString(R.string.wbhd_zhhh));
		setTextView(statusText, getString(R.string.wbhd_chysxfxqmg));
		String format = getString(R.string.wbhd_chysxfxqmh);
		format = String.format(format, hotDegree);
		setTextView(hintText, format);

		setTextColorById(R.id.statusText, "#ff0000");

		if (adapter != null) {
			adapter = null;
		}
		adapter = new MyIntimateFriendAdapter(SelectSwornObjectActivity.this, fellows, false, true);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		// Removing the listener stops taps from toggling selection, since positions no longer
		// index fellows.
		listView.setOnItemClickListener(null);

	}

	/**
	 * agree chooses between agree markers and per-row status; both callers here pass false, so
	 * status text is shown with info as the adapter-wide status.
	 */
	private void showSwornResult(ArrayList fellows, boolean agree, String info) {
		goneView(confirmButton);

		showView(headerImage);

		setTextView(titleView, getString(R.string.wbhd_zhhh));
		setTextView(statusText, getString(R.string.wbhd_chysxfxqmg));
		String format = getString(R.string.wbhd_chysxfxqmh);
		format = String.format(format, hotDegree);
		setTextView(hintText, format);

		setTextColorById(R.id.statusText, "#ff0000");

		if (adapter != null) {
			adapter = null;
		}
		adapter = new MyIntimateFriendAdapter(SelectSwornObjectActivity.this, fellows, false, false);

		if (agree) {
			adapter.setShowAgree(true);
			adapter.setShowStatus(false);
		} else {
			adapter.setShowStatus(true);
			adapter.setShowAgree(false);
		}
		adapter.setStatusText(info);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.backButton);
		// The confirm button is the layout's editButton, which is the id onClick dispatches on.
		confirmButton = (ImageButton) findViewById(R.id.editButton);
		headerImage = (ImageView) findViewById(R.id.headerImage);
		listView = (ListView) findViewById(R.id.listView);
		emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
		titleView = (TextView) findViewById(R.id.titleText);
		statusText = (TextView) findViewById(R.id.statusText);
		hintText = (TextView) findViewById(R.id.hintText);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes fellows, which holds only while the list shows the adapter
				// built on fellows; the member-view methods drop this listener for that reason.
				Fellow fellow =  (Fellow)fellows.get(position);
				// Each tap flips the Fellow flag, redraws just the tapped row through the adapter,
				// and mirrors the change in selectedFellows.
				if (fellow.isSelected()) {
					fellow.setSelected(false);
					if (adapter != null)
						adapter.markUnselected(view);
					if (selectedFellows.contains(fellow)) {
						selectedFellows.remove(fellow);
					}
				} else {
					fellow.setSelected(true);
					if (adapter != null)
						adapter.markSelected(view);
					if (!selectedFellows.contains(fellow)) {
						selectedFellows.add(fellow);
					}
				}
			}
		});
	}

	private void submitSwornRequest() {
		if (App.isServiceConnected()) {

			Intent broadCastIntent = new Intent(Events.ACTION_REQUEST_SWORN);

			ArrayList<String> jids = new ArrayList<String>();

			// Checked before the progress dialog, so an empty selection only shows the toast and
			// no dialog is left waiting for a reply.
			if (selectedFellows == null || selectedFellows.size() <= 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.wbhd_qxzydh));
				return;
			}

			for (Fellow fellow : (ArrayList<Fellow>)selectedFellows) {
				jids.add(fellow.getJid());
			}

			broadCastIntent.putStringArrayListExtra("jids", jids);

			// Hidden again by the ACTION_RESPONSE_SWORN handler.
			showProgressDialog();

			sendBroadcast(broadCastIntent);

		}
	}

	/**
	 * Adds the selected fellows to the existing group id; the reply arrives as
	 * ACTION_RESPONSE_ADD_SWORN_MEMBERS.
	 */
	private void submitIntimateWithId(String id) {

		if (App.isServiceConnected()) {

			Intent broadCastIntent = new Intent(Events.ACTION_REQUEST_ADD_SWORN_MEMBERS);

			ArrayList<String> jids = new ArrayList<String>();

			if (selectedFellows == null || selectedFellows.size() <= 0) {
				MyToastUtil.getInstance().showCenterToast(getString(R.string.wbhd_qxzydh));
				return;
			}

			// Here the dialog comes after the empty check but before the jids are built.
			showProgressDialog();

			for (Fellow fellow : (ArrayList<Fellow>)selectedFellows) {
				jids.add(fellow.getJid());
			}
			broadCastIntent.putExtra("intimateId", id);
			broadCastIntent.putStringArrayListExtra("jids", jids);

			sendBroadcast(broadCastIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.editButton:
			// canSubmit picks between adding to the group named by intimateId and creating a new
			// group from the same selection.
			if (canSubmit) {
				submitIntimateWithId(intimateId);
			} else {
				submitSwornRequest();
			}
			break;
		}
	}

	private void returnIntimateResult(Intimate intimate) {
		Intent intimateIntent = new Intent();
		intimateIntent.putExtra("intimateId", intimate.getId());
		// Result code 100 with the group id is what the caller receives on either success reply.
		setResult(100, intimateIntent);
		finish();
	}

}
