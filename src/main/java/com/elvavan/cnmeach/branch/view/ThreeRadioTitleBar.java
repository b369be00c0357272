/*
 * A three-tab title bar. selectTab records the chosen index, gives that tab the selected
 * background and text color, and resets the other two tabs to their normal left, middle or right
 * drawables. A tap on an unselected tab calls selectTab and then notifies the listener with the
 * tab's index. initView applies no tab styling, so a caller must call selectTab to show an initial
 * selection. Because selectedTab starts at 0, tapping the first tab before any selectTab call
 * returns without styling it.
 */
package com.elvavan.cnmeach.branch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.util.alutils.color.ALColorUtils;

public class ThreeRadioTitleBar extends RelativeLayout implements View.OnClickListener {
	public ImageButton backButton;
	public TextView tab1Text;
	public TextView tab2Text;
	public TextView tab3Text;
	/**
	 * Set either directly or through setOnTabChangeListener; a null listener is skipped.
	 */
	public RadioTitleTabChangeListener tabChangeListener;

	private LayoutInflater inflater;
	private View tab1View, tab2View, tab3View;

	/**
	 * Holds 0, 1 or 2; it is only changed by selectTab and onClick.
	 */
	private int selectedTab = 0;
	private Context context;

	public ThreeRadioTitleBar(Context context) {
		super(context);

		initView(context);
	}

	public ThreeRadioTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.three_radio_title_bar, this);
		backButton = (ImageButton) findViewById(R.id.backButton);

		tab1Text = (TextView) findViewById(R.id.firstTabText);
		tab2Text = (TextView) findViewById(R.id.secondTabText);
		tab3Text = (TextView) findViewById(R.id.thirdTabText);

		tab1View = findViewById(R.id.firstTabView);
		tab2View = findViewById(R.id.secondTabView);
		tab3View = findViewById(R.id.thirdTabView);

		tab1View.setOnClickListener(this);
		tab2View.setOnClickListener(this);
		tab3View.setOnClickListener(this);
	}

	public void setOnTabChangeListener(RadioTitleTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	public void setTabTitles(String firstTitle, String secondTitle,
			String thridTitle) {
		tab1Text.setText(firstTitle);
		tab2Text.setText(secondTitle);
		tab3Text.setText(thridTitle);
	}

	/**
	 * Does not notify the listener. For example, selectTab(1) gives the middle tab its selected
	 * drawable and color and resets the left and right tabs. An index outside 0 to 2 changes
	 * nothing.
	 */
	public void selectTab(int index) {
		switch (index) {
		case 0:
			selectedTab = 0;

			tab1View.setBackgroundResource(R.drawable.title_tab_left_selected);

			tab1Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_selected));
			tab2Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab3Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab2View.setBackgroundResource(R.drawable.title_tab_middle_normal);
			tab3View.setBackgroundResource(R.drawable.title_tab_right_normal);
			break;
		case 1:
			selectedTab = 1;

			tab2Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_selected));
			tab1Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab3Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab2View.setBackgroundResource(R.drawable.title_tab_middle_selected);

			tab1View.setBackgroundResource(R.drawable.title_tab_left_normal);
			tab3View.setBackgroundResource(R.drawable.title_tab_right_normal);
			break;
		case 2:
			selectedTab = 2;

			tab3Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_selected));
			tab1Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab2Text.setTextColor(ALColorUtils.getColor(context,
					R.color.title_tab_text_normal));
			tab3View.setBackgroundResource(R.drawable.title_tab_right_selected);

			tab1View.setBackgroundResource(R.drawable.title_tab_left_normal);
			tab2View.setBackgroundResource(R.drawable.title_tab_middle_normal);
			break;
		}
	}

	/**
	 * Each branch ignores a tap on the current tab. Otherwise the styles are applied before the
	 * listener receives the new index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.firstTabView:
			if (selectedTab == 0)
				return;
			selectedTab = 0;
			selectTab(selectedTab);

			if (tabChangeListener != null)
				tabChangeListener.onTabChanged(0);

			break;

		case R.id.secondTabView:
			if (selectedTab == 1)
				return;
			selectedTab = 1;
			selectTab(selectedTab);
			if (tabChangeListener != null)
				tabChangeListener.onTabChanged(1);
			break;

		case R.id.thirdTabView:
			if (selectedTab == 2)
				return;
			selectedTab = 2;
			selectTab(selectedTab);
			if (tabChangeListener != null)
				tabChangeListener.onTabChanged(2);
			break;
		}
	}

	/**
	 * This interface belongs to this class and is separate from RadioTitleBar's interface of the
	 * same name; index runs from 0 to 2.
	 */
	public interface RadioTitleTabChangeListener {
		void onTabChanged(int index);
	}

}
