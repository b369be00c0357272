/*
 * Shows a checklist of interests, lets the user tick entries, and returns the ticked ones to the
 * caller. At creation it registers a receiver and, if the service is connected, broadcasts a
 * request for the list. The receiver fills the shared interests list and rebuilds the adapter. Row
 * taps copy each checkbox state into the matching Interest in the adapter's index map. On confirm,
 * submitSelection reads that map back and sets the result. Outside mode 121920 it also saves the
 * selection to the current user and announces the change.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.MyInterestAadapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.DataUtils;

import java.util.ArrayList;
import java.util.Iterator;

import net.dalrira.AccountManager;
import net.dalrira.EventBusConstant;
import net.dalrira.Events;
import net.dalrira.Interest;
import net.dalrira.MyInterestViewHolder;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class MyInterestActivity extends TitleBarActivity {
	private ImageView messageHintView;
	private TextView titleView;

	private TextView confirmText;
	private Button cancelButton;
	private ListView interestListView;
	private final String tag = MyInterestActivity.class.getSimpleName();

	/**
	 * Backs the adapter; the receiver clears and refills it on each list reply.
	 */
	ArrayList interests = new ArrayList();
	/**
	 * Rebuilt by collectSelected on every submit; the same instance goes into the result intent
	 * and to setInterests.
	 */
	private ArrayList selectedInterests = new ArrayList();
	MyInterestAadapter interestAdapter = null;

	ImageButton selectButton;
	ImageButton footerButton;

	// 121920 marks the single-choice mode, which only returns the selection
	int interestType;

	private int timeoutMillis = 5 * 1000;
	/**
	 * Counts taps that checked a row minus taps that unchecked one; it only drives the select
	 * button's look, never which interests are submitted.
	 */
	int selectedCount = 0;

	/**
	 * The four confirm ids submit and then close; cancel closes without setting any result here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right_button:
			case R.id.title_right_text:
			case R.id.layout_select_view:
			case R.id.next_step_button:
				submitSelection();
				finish();
				break;
			case R.id.cancel_button:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The dialog is hidden before the action is checked, so any received broadcast
			// dismisses it.
			hideProgressDialog();
			if (action.equals(Events.ACTION_INTEREST_LIST)) {
				interests.clear();
				ArrayList<Interest> requests = (ArrayList<Interest>) intent.getSerializableExtra("list");
				// In mode 121920 every incoming interest is unchecked, so the list starts with
				// nothing ticked.
				if (interestType == 121920 && requests != null) {
					for (Iterator iterator = requests.iterator(); iterator.hasNext();) {
						Interest interest = (Interest) iterator.next();
						if (interest.getSelected()) {
							interest.setSelected(false);
						}
					}
				}
				// A null or empty reply leaves interests cleared without rebuilding the adapter.
				if (requests != null && requests.size() > 0) {
					interests.addAll(requests);

					// The cache is only filled while it is empty, so the first non-empty reply
					// seeds it.
					if (App.interestCache == null || App.interestCache.size() == 0) {
						App.interestCache.addAll(requests);
					}

					setupList();
				}
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
			// The row's holder is read from the view tag and its checkbox toggled directly, so the
			// check state changes before the count is adjusted.
			MyInterestViewHolder holder = (MyInterestViewHolder) view.getTag();
			holder.interestCheckBox.toggle();
			if (holder.interestCheckBox.isChecked()) {
				selectedCount++;
			} else {
				selectedCount--;
			}

			if (selectedCount > 0) {
				// Only mode 121920 switches visibility here; in other modes setupList has already
				// shown the button.
				if (interestType == 121920) {
					selectButton.setVisibility(View.VISIBLE);
					footerButton.setBackgroundResource(R.drawable.fm_relation_my_radio);
				}
			} else {
				if (interestType == 121920) {
					selectButton.setVisibility(View.GONE);
					footerButton.setBackgroundResource(R.drawable.cell_long_normal_selector);
				}
			}

			// Writing the new check state into the index map is what collectSelected reads on
			// submit. For example, tapping rows 0 and 2 and then row 0 again leaves only row 2
			// selected and selectedCount at 1.
			Interest interest = (Interest) interestAdapter.getIndexMap().get(pos);
			interest.setSelected(holder.interestCheckBox.isChecked());
			interestAdapter.getIndexMap().put(pos, interest);

			if (selectedCount == 0) {
				selectButton.setImageResource(R.drawable.shape_interest_unselect);
			} else {
				selectButton.setImageResource(R.drawable.shape_interest_select);
			}

		}
	};
	
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
		};
	};

	/**
	 * Views must exist before the receiver or list is used, and the receiver is registered before
	 * the request is sent so the reply can be caught. This setupList call shows the current,
	 * possibly empty, list at once.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, tag);
		setContentLayout(R.layout.fm_system_interest_layout);
		initTitleBar();
		initViews();
		registerInterestReceiver();
		loadInterests();
		setupList();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		setExtraView(findViewById(R.id.title_view));
		super.onResume();
	}

	/**
	 * finish also unregisters, so the second call throws IllegalArgumentException; the catch
	 * absorbs it.
	 */
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}

	final void submitSelection() {
		Intent intent = new Intent();
		collectSelected();
		intent.putExtra("list", selectedInterests);
		// Mode 121920 only returns result code 72 with the list. Other modes return 75 and also
		// persist the choice.
		if (interestType == 121920) {
			setResult(72, intent);
		} else {
			setResult(75, intent);
			if (selectedInterests != null) {
				App.currentUser.setInterests(selectedInterests);
				AccountManager.saveUser(App.currentUser);
				sendBroadcast(new Intent(Events.ACTION_INTERESTS_UPDATED));
				String temID = "";
				// The unbraced if covers only the loop. Selecting "Music" and "Film" gives "Music
				// Film " with a trailing space; no selection posts an empty string.
				if(selectedInterests.size()>0)
				for (Iterator iterator = selectedInterests.iterator(); iterator.hasNext();) {
					Interest interest = (Interest) iterator.next();
					temID = temID + interest.getInterestName() + " ";
				}

				
				postBaseEvent(EventBusConstant.INTEREST_CHANGED, temID, null);
			}
		}

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		confirmText = (TextView) findViewById(R.id.next_step_button);
		titleView.setText(R.string.choose_interest);
		confirmText.setText(R.string.OK);
		confirmText.setOnClickListener(clickListener);

		messageHintView = (ImageView) findViewById(R.id.message_hint_view);

		interestListView = (ListView) findViewById(R.id.interest_lsit_view);

		cancelButton = (Button) findViewById(R.id.cancel_button);
		selectButton = (ImageButton) findViewById(R.id.layout_select_view);
		footerButton = (ImageButton) findViewById(R.id.footer_button);

		cancelButton.setOnClickListener(clickListener);
		selectButton.setOnClickListener(clickListener);
		footerButton.setOnClickListener(clickListener);

		interestListView.setOnItemClickListener(itemClickListener);
		if (selectedCount == 0) {
			selectButton.setImageResource(R.drawable.shape_interest_unselect);
		} else {
			selectButton.setImageResource(R.drawable.shape_interest_select);
		}
	}

	final void setupList() {
		// interestType is re-read from the "interest" extra on each call, defaulting to -1. A
		// fresh adapter is built each time.
		interestType = getIntent().getIntExtra("interest", -1);
		interestAdapter = new MyInterestAadapter(interests,handler, interestType,this);
		interestListView.setAdapter(interestAdapter);
		hideProgressDialog();
		// Every mode other than 121920 shows the select button regardless of selectedCount.
		if (interestType != 121920) {
			selectButton.setVisibility(View.VISIBLE);
			footerButton.setBackgroundResource(R.drawable.fm_relation_my_radio);
		}
	}

	private void loadInterests() {
		// With no service connection no request is sent and no dialog appears, so the list stays
		// empty.
		if (App.isServiceConnected()) {
			showProgressDialog();
			sendBroadcast(new Intent(Events.ACTION_REQUEST_INTEREST_LIST));
		}
	}

	private void registerInterestReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_INTEREST_LIST);
		registerReceiver(receiver, filter);
	}

	private void collectSelected() {
		selectedInterests.clear();
		if (interestAdapter != null) {
			// Reads keys 0 through size minus 1 of the index map and keeps each Interest whose
			// selected flag is set.
			for (int i = 0; i < interestAdapter.getIndexMap().size(); i++) {
				Interest interest =  (Interest) interestAdapter.getIndexMap().get(i);
				if (interest.getSelected()) {
					selectedInterests.add(interest);
				}
			}
		}
	}

	@Override
	public void onXmppEvent(ALXmppEvent e) {
		super.onXmppEvent(e);
		// Only the new-message hint is handled here; super handles every event first.
		if (e.getEventType() == ALXmppEventType.SHOW_NEW_MESSAGE_HINT) {
			DataUtils.showNewMessageHint(MyInterestActivity.this, messageHintView);
		}
	}

}
