/*
 * Shows people nearby in a pull-to-refresh list, filtered by gender and by how many days back, and
 * requests the data by broadcast. selectedGender and selectedDays hold the filter; the panel's
 * option views change them, and the confirm button saves the gender, resets the list start index
 * and sends a new request. Pull-to-refresh and load-more post handler messages that also end in
 * requestNearby, which puts the filter and the list's index window into a REQUEST_NEARBY_LIST
 * intent. Results arrive in onGetNearbyList, which replaces the rows on a first page or refresh
 * and appends otherwise.
 */
package com.elvavan.cnmeach.branch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.BaseActivity;
import com.elvavan.cnmeach.adapter.LookOrNearByAdapter;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView;
import com.elvavan.cnmeach.branch.view.listview.PullRefreshAndLoadMoreNewView.RankViewLoadStateListener;

import java.util.ArrayList;

import net.dalrira.Events;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;

public class NearbyPeopleActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	PullRefreshAndLoadMoreNewView listView;

	private LookOrNearByAdapter nearbyAdapter;

	LinearLayout filterLayout;

	private LinearLayout outsideTouchLayout;

	// Selecting filtering gender
	TextView genderFemaleView;
	TextView genderMaleView;
	TextView genderAllView;
	/**
	 * Codes kept in selectedGender; requestNearby maps them to "female", "male" and "all", and
	 * updateGenderIcon maps them to a title icon.
	 */
	private final int genderFemaleCode = 0;
	private final int genderMaleCode = 1;
	private final int genderAllCode = 2;
	/**
	 * The initial 0 is overwritten by initGenderState during onCreate.
	 */
	int selectedGender = 0;
	
	// Selecting filtering days
	TextView timeOneDayView;
	TextView timeThreeDaysView;
	TextView timeSevenDaysView;
	private final int timeOneDay = 1;
	private final int timeThreeDays = 3;
	private final int timeSevenDays = 7;
	/**
	 * Starts at seven days and, unlike the gender, is not saved to preferences.
	 */
	int selectedDays = timeSevenDays;

	private Button confirmButton;

	private ImageView genderToggleButton;

	private Button backButton;
	private TextView titleView;
	/**
	 * Keeps its last value when updateGenderIcon receives an unknown code.
	 */
	private int genderIconRes = 0;
	
	private ArrayList nearbyList = new ArrayList();

	/**
	 * Without a connected service both callbacks only reset the list view, ending the pull or load
	 * state without a request.
	 */
	private RankViewLoadStateListener loadStateListener = new RankViewLoadStateListener() {

		@Override
		public void onRefresh(PullRefreshAndLoadMoreNewView view) {
			if(App.isServiceConnected()){
				Message msg=handler.obtainMessage();
				msg.arg1=22;
				handler.sendMessage(msg);
			}else{
				listView.reset();
			}
		}

		@Override
		public void onLoadMore(PullRefreshAndLoadMoreNewView view) {
			if(App.isServiceConnected()){				
				Message msg=handler.obtainMessage();
				msg.arg1=20;
				handler.sendMessage(msg);
			}else{
				listView.reset();
			}
		}
	};
	
	/**
	 * Both message kinds send the same request; whether it fetches the first or a later page
	 * depends on the indices the list view holds at that moment.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.arg1){
			case 22:
				if(App.isServiceConnected()){
					requestNearby(false);
				}
				break;
			case 20:
				if(App.isServiceConnected()){
					requestNearby(false);
				}
				break;
			}
		}
	};
	

	/** Shows the option's point icon, focused or not, on the left of its text. */
	private void setViewDrawable(TextView view, int resId) {
		// The icon goes on the left side only; the zeros leave the other sides without a drawable.
		view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * Serves both the gender and the day options. Each branch marks the tapped option focused and
	 * its two siblings unfocused, keeping green, blue and orange for the first, second and third
	 * option. Only the gender branches update the title icon; nothing is requested until confirm.
	 */
	private View.OnClickListener genderClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.female_nearby_filter:
				setViewDrawable(genderFemaleView, R.drawable.point_green_focus);
				setViewDrawable(genderMaleView, R.drawable.point_blue_unfocus);
				setViewDrawable(genderAllView, R.drawable.point_orange_unfocus);
				selectedGender = genderFemaleCode;
				updateGenderIcon(selectedGender);
				break;
			case R.id.male_nearby_filter:
				setViewDrawable(genderFemaleView, R.drawable.point_green_unfocus);
				setViewDrawable(genderMaleView, R.drawable.point_blue_focus);
				setViewDrawable(genderAllView, R.drawable.point_orange_unfocus);
				selectedGender = genderMaleCode;
				updateGenderIcon(selectedGender);

				break;
			case R.id.all_nearby_filter:
				setViewDrawable(genderFemaleView, R.drawable.point_green_unfocus);
				setViewDrawable(genderMaleView, R.drawable.point_blue_unfocus);
				setViewDrawable(genderAllView, R.drawable.point_orange_focus);
				selectedGender = genderAllCode;
				updateGenderIcon(selectedGender);
				break;

			case R.id.oneday_nearby_filter:
				setViewDrawable(timeOneDayView, R.drawable.point_green_focus);
				setViewDrawable(timeThreeDaysView, R.drawable.point_blue_unfocus);
				setViewDrawable(timeSevenDaysView, R.drawable.point_orange_unfocus);
				selectedDays = timeOneDay;
				break;
			case R.id.threedays_nearby_filter:
				setViewDrawable(timeOneDayView, R.drawable.point_green_unfocus);
				setViewDrawable(timeThreeDaysView, R.drawable.point_blue_focus);
				setViewDrawable(timeSevenDaysView, R.drawable.point_orange_unfocus);
				selectedDays = timeThreeDays;
				break;
			case R.id.weekdays_nearby_filter:
				setViewDrawable(timeOneDayView, R.drawable.point_green_unfocus);
				setViewDrawable(timeThreeDaysView, R.drawable.point_blue_unfocus);
				setViewDrawable(timeSevenDaysView, R.drawable.point_orange_focus);
				selectedDays = timeSevenDays;
				break;
			default:
				break;
			}
		}
	};
	
	private View.OnClickListener confirmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Saves the gender under "nearGender", closes the panel and sets startIndex to 0 so
			// that onGetNearbyList clears the old results before adding the new ones.
			App.preferences.edit().putInt("nearGender", selectedGender).commit();
			filterLayout.setVisibility(View.GONE);
			listView.startIndex = 0;
			requestNearby(false);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, getClass().getSimpleName());

		initView(null);

		// The first request runs after initView has set up listView, whose indices it reads.
		requestNearby(true);
	}

	@Override
	protected void initView(View v) {
		super.initView(v);

		setContentView(R.layout.activity_nearby_people_layout);

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_header);
		titleView.setText(R.string.title_main_rank_nearby);
		backButton = (Button) findViewById(R.id.back_header);
		backButton.setOnClickListener(this);
		listView = (PullRefreshAndLoadMoreNewView) findViewById(R.id.nearby_list_listview);
		listView.setLoadStateListener(loadStateListener);
		nearbyAdapter = new LookOrNearByAdapter(nearbyList, this, true);
		listView.setAdapter(nearbyAdapter);

		filterLayout = (LinearLayout) findViewById(R.id.nearby_filter_condition_layout);
		outsideTouchLayout = (LinearLayout) findViewById(R.id.outside_filter_layout);

		genderFemaleView = (TextView) findViewById(R.id.female_nearby_filter);
		genderMaleView = (TextView) findViewById(R.id.male_nearby_filter);
		genderAllView = (TextView) findViewById(R.id.all_nearby_filter);

		timeOneDayView = (TextView) findViewById(R.id.oneday_nearby_filter);
		timeThreeDaysView = (TextView) findViewById(R.id.threedays_nearby_filter);
		timeSevenDaysView = (TextView) findViewById(R.id.weekdays_nearby_filter);

		confirmButton = (Button) findViewById(R.id.nearby_confirm_btn);

		// The day options share the gender listener, which tells them apart by view id.
		timeOneDayView.setOnClickListener(genderClickListener);
		timeThreeDaysView.setOnClickListener(genderClickListener);
		timeSevenDaysView.setOnClickListener(genderClickListener);

		genderFemaleView.setOnClickListener(genderClickListener);
		genderMaleView.setOnClickListener(genderClickListener);
		genderAllView.setOnClickListener(genderClickListener);

		confirmButton.setOnClickListener(confirmClickListener);

		genderToggleButton = (ImageView) findViewById(R.id.filter_icon);
		genderToggleButton.setVisibility(View.VISIBLE);
		genderToggleButton.setOnClickListener(this);

		// The activity itself handles back, filter-icon and outside taps in onClick, and touches
		// on the list and the panel in onTouch.
		outsideTouchLayout.setOnClickListener(this);
		listView.setOnTouchListener(this);
		filterLayout.setOnTouchListener(this);

		initGenderState(); // Set default genderIcon

	}

	/**
	 * Preselects the opposite gender of the current user: a "male" user gets the female filter,
	 * any other value the male one. Example: gender "male" gives selectedGender 0 and a request
	 * gender of "female". The choice is also saved under "nearGender".
	 */
	private void initGenderState() {
		if (App.currentUser.getGender().equals("male")) {
			selectedGender = genderFemaleCode;
			genderToggleButton.setImageResource(R.drawable.rank_nearby_heard_right_female);
			setViewDrawable(genderFemaleView, R.drawable.point_green_focus);
		} else {
			selectedGender = genderMaleCode;
			genderToggleButton.setImageResource(R.drawable.rank_nearby_heard_right_male);
			setViewDrawable(genderMaleView, R.drawable.point_green_focus);
		}
		
		App.preferences.edit().putInt("nearGender", selectedGender).commit();
	}

	/**
	 * Sends the request and always shows the progress dialog; onGetNearbyList hides it on either
	 * result code.
	 */
	private void requestNearby(boolean showProgress) {
		String selectedGenderString = "";
		// An unknown code leaves the gender string empty.
		switch (selectedGender) {
		case genderFemaleCode:
			selectedGenderString = "female";
			break;
		case genderMaleCode:
			selectedGenderString = "male";
			break;
		case genderAllCode:
			selectedGenderString = "all";
			break;
		default:
			break;
		}
		
		Intent intent = new Intent(Events.REQUEST_NEARBY_LIST);
		intent.putExtra("gender", selectedGenderString);
		// Indices and the day count are sent as strings. Example: startIndex 0 with the seven-day
		// default sends start "0" and time "7"; end is whatever endIndex the list view holds.
		intent.putExtra("start", ""+listView.startIndex);
		intent.putExtra("end", ""+listView.endIndex);
		intent.putExtra("time", ""+selectedDays);
		this.sendBroadcast(intent);
		
		showProgressDialog();

	}

	private void updateGenderIcon(int gender) {

		switch (gender) {
		case genderFemaleCode:
			genderIconRes = R.drawable.rank_nearby_heard_right_female_selected;
			break;
		case genderMaleCode:
			genderIconRes = R.drawable.rank_nearby_heard_right_male_selected;
			break;
		case genderAllCode:
			genderIconRes = R.drawable.nearby_all_stranger_icon;
			break;
		default:
			break;
		}

		genderToggleButton.setImageResource(genderIconRes);

	}

	@Override
	public void onGetNearbyList(ALXmppEvent event) {
		super.onGetNearbyList(event);
		// Only GET_NEARBY_LIST events are handled. A result code of 0 counts as success; any other
		// code only hides the dialog and resets the list, keeping the rows already shown.
		if (event.getType().equals(ALXmppEventType.GET_NEARBY_LIST)) {
			if (event.getResultCode() == 0) {
				hideProgressDialog();
				listView.reset();
				boolean total_size = event.hasMore();
				// Load-more stays enabled only while the event reports more results.
				listView.setLoadMoreEnabled(total_size);
				ArrayList list = (ArrayList) event.getList();
				// A first page or a pull-to-refresh replaces the rows; a load-more with a nonzero
				// start index appends to them.
				if (listView.getStartIndex() == 0 || listView.isRefreshing()) {
					nearbyList.clear();
				}

				nearbyList.addAll(list);
				nearbyAdapter.notifyDataSetChanged();
				
			} else {
				hideProgressDialog();
				listView.reset();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_header:
			this.finish();
			break;
		case R.id.filter_icon:
			// The filter icon toggles the panel; a tap on the outside area only closes it.
			if (filterLayout.getVisibility() == View.VISIBLE) {
				filterLayout.setVisibility(View.GONE);
			} else {
				filterLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.outside_filter_layout:
			filterLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes the touch. Touches on the panel stop there, and the first touch
		// on the list while the panel is open closes the panel instead of reaching the list;
		// otherwise the list handles touches normally.
		switch (v.getId()) {
		case R.id.nearby_filter_condition_layout:
			return true;

		case R.id.nearby_list_listview:
			if (filterLayout.getVisibility() == View.VISIBLE) {
				filterLayout.setVisibility(View.GONE);
				return true;
			}
			break;
		}
		return false;
	}

}
