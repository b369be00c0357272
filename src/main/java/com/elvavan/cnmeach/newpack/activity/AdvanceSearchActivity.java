/*
 * Lets the user build an advanced search condition and start a search with it. One
 * AdvanceSearchCondition object is the shared state. It is created empty in onInitData and sent
 * with a type code to SetAdvanceSearchConActivity when a row is tapped. A successful result
 * replaces it, the two switches flip its flags in place, and startSearch passes it to
 * SearchResultActivity. The three text rows are redrawn from it after creation and after each
 * returned edit.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.SearchResultActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.util.UmengUtils;

import net.dalrira.AdvanceSearchCondition;

public class AdvanceSearchActivity extends TitleBarActivity {

	private final String tag = "AdvanceSearchActivity";
	private TextView ageText;
	private TextView studyToText;
	private TextView distanceText;
	private ImageView authIcon;
	private ImageView onlineIcon;
	private AdvanceSearchCondition searchCondition;
	/**
	 * Request code for the settings page. onActivityResult compares against the literal 114, so
	 * the two must stay equal.
	 */
	private final int requestCode = 114;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initView finds the text views, onInitData creates the condition, and
		// refreshConditionTexts reads both, so reordering these calls would reach null fields.
		initView(null);
		onInitData();
		refreshConditionTexts();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		searchCondition = new AdvanceSearchCondition();
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		App.registerActivity(this, tag);
		// The content layout must be set before onBindListeners runs, so that findViewById can
		// see the rows.
		setContentLayout(R.layout.advance_search_layout);
		setTitleText(R.string.advance_search_title);
		setSlideConfig(SligConfig.NON);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);

		authIcon = (ImageView) findViewById(R.id.auth_search_icon);
		onlineIcon = (ImageView) findViewById(R.id.only_online_search_icon);
		ageText = (TextView) findViewById(R.id.ageText);
		studyToText = (TextView) findViewById(R.id.studyTotext);
		distanceText = (TextView) findViewById(R.id.distanceText);

		onBindListeners();

	}

	@Override
	protected void onBindListeners() {
		super.onBindListeners();
		findViewById(R.id.age_layout).setOnClickListener(this);
		findViewById(R.id.study_to_layout).setOnClickListener(this);
		findViewById(R.id.distance_layout).setOnClickListener(this);
		findViewById(R.id.auth_search_layout).setOnClickListener(this);
		findViewById(R.id.only_online_search_layout).setOnClickListener(this);
		findViewById(R.id.advance_search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.age_layout:
		case R.id.study_to_layout:
		case R.id.distance_layout:
			openSettingPage(view.getId());
			break;
		case R.id.auth_search_layout:
		case R.id.only_online_search_layout:
			toggleSwitch(view.getId());
			break;
		case R.id.advance_search_btn:
			startSearch();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result replaces the condition, and a cancelled page keeps the current
		// one. The requestCode tested here is the parameter, which shadows the field.
		if (resultCode == Activity.RESULT_OK && requestCode == 114) {
			// The whole object is replaced by the one under "data", including its auth and online
			// flags, but the switch icons are not redrawn here.
			searchCondition = (AdvanceSearchCondition) data.getSerializableExtra("data");
			refreshConditionTexts();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Redraws only the three text rows. The auth and online icons are set only by toggleSwitch.
	 */
	private void refreshConditionTexts() {
		ageText.setText(searchCondition.getAgeText());
		studyToText.setText(searchCondition.getStudyToText());
		distanceText.setText(searchCondition.getDistanceText());
	}

	/**
	 * Each row maps to a type code for the settings page: the age row is 1, the study-to row is 0
	 * and the distance row is 2. The current condition travels as "data" so the page starts from
	 * it.
	 */
	private void openSettingPage(int id) {
		Intent intent = new Intent(AdvanceSearchActivity.this, SetAdvanceSearchConActivity.class);
		switch (id) {
		case R.id.age_layout:
			intent.putExtra("type", 1);
			UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_GENDER", null, null);
			break;
		case R.id.study_to_layout:
			intent.putExtra("type", 0);
			UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_AGE", null, null);
			break;
		case R.id.distance_layout:
			intent.putExtra("type", 2);
			UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_DISTANCE", null, null);
			break;
		default:
			break;
		}
		intent.putExtra("data", searchCondition);
		startIntentForResult(intent, requestCode);
	}

	/**
	 * Flips one flag and sets its icon to match. For example, authOnly false becomes true and the
	 * icon shows switch_activate_bg.
	 */
	private void toggleSwitch(int id) {
		switch (id) {
		case R.id.auth_search_layout:
			UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_AUTH", null, null);
			if (searchCondition.isAuthOnly()) {
				searchCondition.setAuthOnly(false);
				authIcon.setImageResource(R.drawable.switch_deactivate_bg);
			} else {
				searchCondition.setAuthOnly(true);
				authIcon.setImageResource(R.drawable.switch_activate_bg);
			}
			break;
		case R.id.only_online_search_layout:
			UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_ONLINE", null, null);
			if (searchCondition.isOnlineOnly()) {
				searchCondition.setOnlineOnly(false);
				onlineIcon.setImageResource(R.drawable.switch_deactivate_bg);
			} else {
				searchCondition.setOnlineOnly(true);
				onlineIcon.setImageResource(R.drawable.switch_activate_bg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the condition as it stands, plus the screen title, to the result screen.
	 */
	private void startSearch() {
		UmengUtils.onEvent(AdvanceSearchActivity.this, "SELECT_SEARCH", null, null);
		Intent intent = new Intent(AdvanceSearchActivity.this, SearchResultActivity.class);
		intent.putExtra("data", searchCondition);
		intent.putExtra("title", getString(R.string.advance_search_title));
		startIntentAnim(intent);
	}

}
