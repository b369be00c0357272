/*
 * Country picker screen. onCreate sets up the title bar; initViews then wires the ListView, side
 * bar and item handler to one CountryAdapter over countryList, and loadCountries fills that list
 * from the country_codes string array. Because the adapter holds countryList itself, loadCountries
 * adds to the list and calls notifyDataSetChanged instead of replacing the list.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.elvavan.cnmeach.newpack.adapter.CountryAdapter;
import com.elvavan.cnmeach.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SelectCountryAndNumActivity extends TitleBarActivity {

	private ArrayList<String> countryList = new ArrayList<String>();
	private ListView listView;
	private SideBar sideBar;
	private CountryAdapter adapter;
	private String[] countries;
	private final String tag = "SelectCountryAndNumActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideConfig(SligConfig.NON);
		setContentLayout(R.layout.select_country_layout);
		setLeftButtonVisible(true);
		setLeftButtonImage(R.drawable.title_back_arrow);
		setTitleText(getString(R.string.select_country_title));
		initViews();
		// Must follow initViews, because loadCountries notifies the adapter created there.
		loadCountries();
		setTitleBarVisible(true);
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.country_list);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		adapter = new CountryAdapter(countryList, this);
		listView.setAdapter(adapter);
		sideBar.setListView(listView, adapter);
		listView.setOnItemClickListener(new SelectCountryAndNumActivity$2(this));
		setTitleBarClickListener(backClickListener);
	}

	/**
	 * This is a field initializer, so it is set during construction, before onCreate calls
	 * initViews, even though it is declared below initViews.
	 */
	private View.OnClickListener backClickListener = new SelectCountryAndNumActivity$1(this);

	public void loadCountries() {
		countries = getResources().getStringArray(R.array.country_codes);
		// A Collator for the Chinese locale orders the strings by that locale's collation rules
		// rather than by raw char values.
		Collator cmp = Collator.getInstance(Locale.CHINESE);
		Arrays.sort(countries, cmp);
		for (int i = 0; i < countries.length; i++) {
			countryList.add(countries[i]);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
