/*
 * A two-tab title bar that also exposes back, more and action buttons and several text views as
 * public fields for callers to configure. The bar starts with the first tab styled as selected.
 * Tapping the other tab swaps the backgrounds and text colors, records selectedTab, and notifies
 * tabChangeListener with 0 or 1. Tapping the tab that is already selected returns early without
 * notifying.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;

public class RadioTitleBar extends RelativeLayout implements View.OnClickListener {
	public ImageButton backButton;
	public ImageButton moreButton;
	public Button actionButton;
	public TextView titleText;
	public TextView firstTabText;
	public TextView secondTabText;
	public TextView subtitleText;
	public TextView countText;
	public TextView badgeText;
	/**
	 * A public field assigned directly by callers; there is no setter, and a null listener is
	 * skipped.
	 */
	public RadioTitleTabChangeListener tabChangeListener;

	private LayoutInflater inflater;
	private View indicatorView;
	private View firstTabView, secondTabView;

	/**
	 * Holds 0 or 1; it starts at 0 to match the styling applied in initView.
	 */
	private int selectedTab = 0;
	private Context context;

	public RadioTitleBar(Context context) {
		super(context);

		initView(context);
	}

	public RadioTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.radio_title_bar, this);
		backButton = (ImageButton) findViewById(R.id.backButton);

		moreButton = (ImageButton) findViewById(R.id.moreButton);

		actionButton = (Button) findViewById(R.id.actionButton);

		titleText = (TextView) findViewById(R.id.radio_title_text);

		firstTabText = (TextView) findViewById(R.id.firstTabText);
		secondTabText = (TextView) findViewById(R.id.secondTabText);
		countText = (TextView) findViewById(R.id.radio_title_count);
		badgeText = (TextView) findViewById(R.id.badgeTextView1);
		subtitleText = (TextView) findViewById(R.id.subtitleText);

		firstTabView = findViewById(R.id.firstTabView);
		secondTabView = findViewById(R.id.secondTabView);

		firstTabView.setOnClickListener(this);
		secondTabView.setOnClickListener(this);

		indicatorView = findViewById(R.id.indicatorView);
		firstTabView
				.setBackgroundResource(R.drawable.title_tab_left_selected);
		firstTabText.setTextColor(ALColorUtils.getColor(context,
				R.color.title_tab_text_selected));
		secondTabText.setTextColor(ALColorUtils.getColor(context,
				R.color.title_tab_text_normal));
		secondTabView
				.setBackgroundResource(R.drawable.title_tab_right_normal);
	}

	/**
	 * Passing true makes the button INVISIBLE, so it keeps its space; passing false makes it
	 * VISIBLE. When the button is absent, the call does nothing.
	 */
	public void setBackButtonVisible(boolean gone) {
		if (backButton != null) {
			backButton.setVisibility(View.VISIBLE);
			if (gone) {
				backButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setTabTitles(String firstTitle, String secondTitle) {
		firstTabText.setText(firstTitle);
		secondTabText.setText(secondTitle);
	}

	/**
	 * Styles are updated before the listener runs, so the listener sees the new selection already
	 * on screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstTabView:
			if (selectedTab == 0)
				return;
			selectedTab = 0;

			firstTabView
					.setBackgroundResource(R.drawable.title_tab_left_selected);

			firstTabText.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_selected));
			secondTabText.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			secondTabView
					.setBackgroundResource(R.drawable.title_tab_right_normal);
			if (tabChangeListener != null)
				tabChangeListener.onTabChanged(0);

			break;

		case R.id.secondTabView:
			if (selectedTab == 1)
				return;
			selectedTab = 1;
			secondTabText.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_selected));
			firstTabText.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));

			secondTabView
					.setBackgroundResource(R.drawable.title_tab_right_selected);

			firstTabView
					.setBackgroundResource(R.drawable.title_tab_left_normal);
			if (tabChangeListener != null)
				tabChangeListener.onTabChanged(1);
			break;
		}
		// Runs after either tab changes; the early returns above skip it.
		indicatorView.setBackgroundResource(R.drawable.title_tab_indicator);
	}

	/**
	 * index is 0 for the first tab and 1 for the second.
	 */
	public interface RadioTitleTabChangeListener {
		void onTabChanged(int index);
	}

}
