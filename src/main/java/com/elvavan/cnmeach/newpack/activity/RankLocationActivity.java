/*
 * Lets the user pick a city for the ranking lists, in one of two modes chosen by whether the app
 * already knows a current city. With a current city, the search and index bar are hidden and the
 * list is filled from the service's area-list reply. With no current city, a sorted city array
 * from resources is shown and can be searched. Picks either finish with a "week" or "all" result,
 * or go through a confirm dialog and a bind-city request, whose reply stores the bound area before
 * finishing. Result data is set only when the screen was opened from the new ranking page.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.fragment.MeachFragment;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.CityAdapter;
import com.elvavan.cnmeach.newpack.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.util.AlertDialogUtil;
import com.elvavan.cnmeach.util.StringUtil;
import com.elvavan.cnmeach.view.CustomEditText;
import com.elvavan.cnmeach.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.dalrira.Events;
import net.dalrira.RankLocation;
import net.calnovan.ALXmppEvent;

public class RankLocationActivity extends TitleBarActivity {

	private final String pageName = "RankLocationActivity";
	private TextView locationView;
	private CustomEditText searchEdit;
	private ListView cityList;
	private String[] cityNames;

	private SideBar sideBar;// 右侧的列表
	CityAdapter cityAdapter;
	ArrayList cityItems = new ArrayList();

	/** 当前城市 */
	String currentCity = "";
	/** 绑定城市 */
	String boundCity = "";

	/** 选择的是本周榜还是总榜 */
	String areaFrom = "";

	private boolean fromNewRank = false;// 从新版排行榜界面跳转过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, pageName);
		setContentLayout(R.layout.new_pack_rank_location_activity);
		initTitleBar();
		setRightButtonVisible(false);
		
		fromNewRank = getIntent().getBooleanExtra("from_new_rank",
				false);
		
		// From the new ranking page, side sliding is turned off and only the left button is shown.
		if (fromNewRank) {
			setLeftButtonVisible(false);
			setSlideConfig(SligConfig.NON);
			setLeftButtonVisible(true);
		} else {
			if (App.hideLeftMenu) {
				setLeftButtonVisible(false);
			} else {
				setLeftButtonVisible(true);
			}
			setLeftButtonVisible(true);
		}

		currentCity = App.getCurrentCity();
		areaFrom = getIntent().getStringExtra("Areafrom");
		initViews();
		registerCityReceiver();

		// A known current city selects server-list mode. Without one, the list comes from
		// resources and taps send choose-city requests.
		if (!StringUtil.isEmpty(currentCity)) {

			setTitleText(getString(R.string.new_pack_choose_location_text));
			locationView.setText(currentCity + "（当前定位）");
			findViewById(R.id.rl_title_search).setVisibility(View.GONE);
			findViewById(R.id.rl_title_location).setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.GONE);

			requestLocation();
		} else {// 没有当前定位的情况

			// The "user_city" extra becomes boundCity, which the location row later submits as the
			// chosen city.
			String userCitu = getUserCity();
			if (!StringUtil.isEmpty(userCitu)) {
				boundCity = userCitu;
				locationView.setText(userCitu + "(" + "当前定位" + ")");
			} else {
				locationView.setText(getString(R.string.CNME_ACCTIVITY_MYSELF_REGISTER_LOCATION_WAIT_INPUT));
			}

			setTitleText(getString(R.string.new_pack_rank_location_text));

			loadCityList();
		}
		
		locationView.setOnClickListener(locateClickListener);
	}

	public void requestLocation() {
		if (App.isServiceConnected()) {
			sendBroadcast(new Intent(Events.ACTION_REQUEST_AREA_LIST));
		}
	}

	public String getUserCity() {
		return getIntent().getStringExtra("user_city");
	}

	/**
	 * 绑定城市
	 * 
	 * @param city
	 */
	public void sendCityBind(String city) {
		if (App.isServiceConnected()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_BIND_CITY);
			intent.putExtra("cityName", city);
			sendBroadcast(intent);
		}
	}

	/**
	 * 选择城市
	 * 
	 * @param city
	 */
	public void sendCityChoice(String city) {
		if (App.isServiceConnected()) {
			Intent intent = new Intent(Events.ACTION_REQUEST_CHOOSE_CITY);
			intent.putExtra("cityName", city);
			sendBroadcast(intent);
		}
	}

	private void registerCityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Events.ACTION_AREA_LIST_RESULT);
		filter.addAction(Events.ACTION_BIND_CITY_RESULT);
		RankLocationActivity.this.registerReceiver(cityReceiver, filter);
	}

	private BroadcastReceiver cityReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Events.ACTION_AREA_LIST_RESULT)) {
				// A missing code defaults to -1, so only an explicit 0 counts as success.
				int code = intent.getIntExtra("code", -1);
				switch (code) {
				case 0:
					ArrayList<String> temp = intent
							.getStringArrayListExtra("areaList");
					// Areas are appended to the existing items, so the list grows with each
					// successful reply.
					cityItems.addAll(temp);
					cityAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} else if (action.equals(Events.ACTION_BIND_CITY_RESULT)) {
				int code = intent.getIntExtra("code", -1);
				switch (code) {
				case 0:
					RankLocation rank = (RankLocation) intent
							.getSerializableExtra("rankLocation");
					if (rank != null) {
						App.setBindArea(rank.getArea());
						// The bound area is also written to preferences under "bind_erea". commit
						// writes synchronously, before the finish below.
						App.preferences.edit().putString("bind_erea", rank.getArea()).commit();
						// areaFrom "week" finishes with a week result, and "total" or "all" with
						// an all result. Any other value leaves the screen open after binding.
						if(!StringUtil.isEmpty(areaFrom) && areaFrom.equals("week")) {
							finishWithWeekArea(rank.getArea());
						} else if (!StringUtil.isEmpty(areaFrom) && (areaFrom.equals("total") || areaFrom.equals("all"))) {
							finishWithAllArea(rank.getArea());
						}
					}
					break;

				default:
					break;
				}
			}
		}

	};

	private void showCityConfirm(final String city, String msg) {
		// The confirm text fills in the city and the caller's message. onGetCityInArea passes the
		// region followed by "地区".
		msg = String.format(getString(R.string.new_pack_rank_location_confirm),
				city, msg);
		final AlertDialogUtil alertDialog = new AlertDialogUtil(this, true,
				false, "", msg);
		alertDialog.setPositiveText(getString(R.string.dialog_confirm));
		alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				sendCityBind(city);
				alertDialog.dismissDialog();
			}
		});

		alertDialog.setNegativeText(getString(R.string.dialog_cancel));
		alertDialog.setNegativeListener(new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismissDialog();
			}
		});

		// Not cancelable, so the dialog closes only through confirm, which binds the city, or
		// cancel, which does nothing else.
		alertDialog.setCancelable(false);

		alertDialog.show();
	}

	public void initViews() {
		searchEdit = (CustomEditText) findViewById(R.id.et_search_input);
		searchEdit.addTextChangedListener(searchWatcher);
		cityList = (ListView) findViewById(R.id.lv_city_list);
		locationView = (TextView) findViewById(R.id.tv_usr_current_location);

		sideBar = (SideBar) findViewById(R.id.sb_location_tag);
		cityAdapter = new CityAdapter(cityItems, RankLocationActivity.this);
		cityList.setAdapter(cityAdapter);
		sideBar.setListView(cityList, cityAdapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read from the adapter over cityItems, so positions stay correct
				// while a search filter is applied.
				String city = (String) ((ListView) parent)
						.getItemAtPosition(position);
				// With no current city, a tap sends a choose-city request instead of finishing,
				// and the screen stays open.
				if (StringUtil.isEmpty(currentCity)) {
					sendCityChoice(city);
				}else if ("week".equals(areaFrom)) {
					finishWithWeekArea(city);
				}else {
					finishWithAllArea(city);
				}
			}
		});
		
		locationView.setOnClickListener(locateClickListener);
	}
	
	private View.OnClickListener locateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Without a current city, this sends a choose request for boundCity, filled from the
			// "user_city" extra. With one, it always finishes with an all-area result, even when
			// opened for the weekly list.
			if(StringUtil.isEmpty(currentCity)) {
				if (StringUtil.isEmpty(boundCity)) {
					sendCityChoice("火星");// 没有城市时直接选择“火星”
				} else {
					sendCityChoice(boundCity);// 选择用户所在城市
				}
			} else {
				finishWithAllArea(currentCity);
			}
		}
	};

	/**
	 * Result code 2 marks an all-area pick, and finishWithWeekArea uses 1. Outside fromNewRank,
	 * the screen just closes with no result intent.
	 */
	public void finishWithAllArea(String cityName) {
		if (fromNewRank) {
			Intent intent = new Intent(RankLocationActivity.this,
					MeachFragment.class);
			intent.putExtra("select_area_all", cityName);
			setResult(2, intent);
		}
		finish();
	}
	
	public void finishWithWeekArea(String cityName) {
		if (fromNewRank) {
			Intent intent = new Intent(RankLocationActivity.this,
					MeachFragment.class);
			intent.putExtra("select_area_week", cityName);
			setResult(1, intent);
		}
		finish();
	}

	/**
	 * Sorting uses a Chinese-locale Collator, giving Chinese collation order rather than raw char
	 * order. cityNames keeps the full sorted set for searching. Items are appended, so callers
	 * clear cityItems first when reloading.
	 */
	public void loadCityList() {
		cityNames = getResources().getStringArray(R.array.city_list);
		Collator collator = Collator.getInstance(Locale.CHINESE);
		Arrays.sort(cityNames, collator);
		for (int i = 0; i < cityNames.length; i++) {
			cityItems.add(cityNames[i]);
		}
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Reused as scratch space by each search pass, then copied into cityItems.
	 */
	ArrayList filteredCities = new ArrayList();;

	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each non-empty edit rescans the full cityNames array for names containing the
			// trimmed text. For example, " 州" matches every name with "州" in it. The contains
			// check keeps a name repeated in the array from showing twice.
			if (s.toString() != null && !"".equals(s.toString())) {
				String city = s.toString().trim();
				filteredCities.clear();
				for (int i = 0; i < cityNames.length; i++) {
					if (cityNames[i].contains(city)
							&& !filteredCities.contains(cityNames[i])) {
						filteredCities.add(cityNames[i]);
					}

				}

				cityItems.clear();
				cityItems.addAll(filteredCities);
				cityAdapter.notifyDataSetChanged();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the box restores the full list. cityItems is emptied first because
			// loadCityList appends.
			if ("".equals(s.toString())) {
				cityItems.clear();
				filteredCities.clear();
				loadCityList();
			}

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here, so no replies are handled after
		// destruction.
		RankLocationActivity.this.unregisterReceiver(cityReceiver);
	}

	/**
	 * 收到定位城市后提示确认绑定
	 */
	@Override
	public void onGetCityInArea(ALXmppEvent e) {
		super.onGetCityInArea(e);
		// Only an int value of 0 opens the bind confirmation. Other values are ignored apart from
		// the superclass handling.
		if(e.getIntData() == 0){
			showCityConfirm(e.getCity(), e.getRegion() + "地区");
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The soft keyboard opened by the search box is hidden on every exit path, since all of
		// them call finish.
		ALKeyBoardManager.hideKeyboard(RankLocationActivity.this);		
	}
}
