/*
 * Single-choice option screen for one advanced search condition. The caller passes type (0 age, 1
 * sort, 2 income) and the current AdvanceSearchCondition under "data". bindType loads the matching
 * string array and current index, and addItemViews builds one row per string, tagged with its
 * index, marking the row that is currently selected. The shared itemClickListener writes the
 * picked index back into condition and returns it, applying the GPS and location checks for type
 * 2.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.view.SetSearchConditionItem;
import com.elvavan.cnmeach.util.AlertDialogUtil;

import net.dalrira.AdvanceSearchCondition;

public class SetAdvanceSearchConActivity extends TitleBarActivity {

	private LinearLayout container;

	/**
	 * Chooses which condition field this screen edits. The row click handler also reads it, so
	 * onInitData must set it before any rows are built.
	 */
	int type = 0;
	private String[] items;

	private int selectedIndex = 0;
	/**
	 * Shared with the click handler, which changes this same object and returns it in the result
	 * intent.
	 */
	AdvanceSearchCondition condition;
	private final String tag = "SetAdvanceSearchConActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs straight from onCreate. It registers the activity, reads the extras and
		// then builds the views, in that order.
		initView(null);
	}

	@Override
	protected void initView(View savedView) {
		super.initView(savedView);
		App.registerActivity(this, "SetAdvanceSearchConActivity");
		// onInitData has to come first because bindType, called from initViews, reads both type
		// and condition.
		onInitData();
		initViews();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		// Defaults to 0, the age options, when the caller passes no type.
		type = getIntent().getIntExtra("type", 0);
		condition = (AdvanceSearchCondition) getIntent().getSerializableExtra(
				"data");
	}

	private void initViews() {
		setContentLayout(R.layout.set_search_condition);
		setTitleText(R.string.search_condition_title);
		setSlideConfig(SligConfig.NON);
		setRightButtonVisible(false);
		setLeftButtonVisible(true);
		container = (LinearLayout) findViewById(R.id.container);
		bindType(type);
	}

	private void bindType(int type) {
		// Cases 0 to 2 each pair a string array with the matching index getter on condition.
		switch (type) {
		case 0:
			items = getResources().getStringArray(R.array.search_age_options);
			selectedIndex = condition.getAgeIndex();
			break;
		case 1:
			items = getResources().getStringArray(R.array.search_sort_options);
			selectedIndex = condition.getSortIndex();
			break;
		case 2:
			items = getResources().getStringArray(R.array.search_income_options);
			selectedIndex = condition.getIncomeIndex();
			break;
		}
		addItemViews();
	}

	private void addItemViews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < items.length; i++) {
			SetSearchConditionItem setSearchConditionItem = new SetSearchConditionItem(
					this);
			// The background depends on position: with 4 items, index 0 gets the top background, 1
			// and 2 get the middle one, and 3 gets the bottom one. A single item takes the top
			// background because i == 0 is checked first.
			if (i == 0) {
				setSearchConditionItem
						.setBackgroundResource(R.drawable.condition_item_top_bg);
			} else if (i == items.length - 1) {
				setSearchConditionItem
						.setBackgroundResource(R.drawable.condition_item_bottom_bg);
			} else {
				setSearchConditionItem
						.setBackgroundResource(R.drawable.condition_item_middle_bg);
			}
			setSearchConditionItem.setLayoutParams(params);
			setSearchConditionItem.setTitle(items[i]);
			// The tag is the row index that the click handler unboxes and stores in condition.
			setSearchConditionItem.setTag(i);
			setSearchConditionItem.setOnClickListener(itemClickListener);
			// Only the row at the index already stored in condition gets the default icon.
			if (selectedIndex == i) {
				setSearchConditionItem.setDefaultIcon();
			}
			container.addView(setSearchConditionItem);
		}
	}

	/**
	 * This is a field initializer, so it already exists when addItemViews attaches it to each row.
	 */
	private View.OnClickListener itemClickListener = new SetAdvanceSearchConActivity$1(this);

	/**
	 * Shown by the click handler when GPS is off. Its confirm button opens the GPS settings, and
	 * its cancel button only dismisses.
	 */
	final void showGpsDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"", getString(R.string.search_needs_gps));
		dialog.setConfirmText(getString(R.string.dialog_ok_button));
		dialog.setPositiveBackground(R.drawable.dialog_positive_button_bg);
		dialog.setConfirmClickListener(new SetAdvanceSearchConActivity$2(this, dialog));
		dialog.setCancelText(getString(R.string.dialog_cancel_button));
		dialog.setCancelClickListener(new SetAdvanceSearchConActivity$3(this, dialog));
		dialog.show();
	}

	/**
	 * Shown when GPS is on but location is disabled in App.systemSettings. Its confirm button
	 * opens SystemSetting, and its cancel button only dismisses.
	 */
	final void showSettingsDialog() {
		final AlertDialogUtil dialog = new AlertDialogUtil(this, false, false,
				"", getString(R.string.search_needs_settings));
		dialog.setConfirmText(getString(R.string.dialog_ok_button));
		dialog.setPositiveBackground(R.drawable.dialog_positive_button_bg);
		dialog.setConfirmClickListener(new SetAdvanceSearchConActivity$4(this, dialog));
		dialog.setCancelText(getString(R.string.dialog_cancel_button));
		dialog.setCancelClickListener(new SetAdvanceSearchConActivity$5(this, dialog));
		dialog.show();
	}

}
