/*
 * Lets the user pick a hometown as country, then province, then city. Each level is its own
 * instance of this activity, started with a "level" extra and the chosen country or province.
 * Regions come from the citys.xml asset and are added as rows to a LinearLayout. Each row's
 * RegionItemClickListener either opens the next level or saves the choice. Saving writes
 * App.currentUser, stores and broadcasts it, then finishes every open instance whose pageTag
 * matches pageName.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.slidmenu.SligConfig;
import com.caltenor.view.tableview.LocationItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.dalrira.AccountManager;
import net.dalrira.Country;
import net.dalrira.Events;
import net.dalrira.Province;
import net.calnovan.XmlReader;

import org.xmlpull.v1.XmlPullParser;

public class SelectRegionActivity extends TitleBarActivity implements
		View.OnClickListener {

	/**
	 * The tag each instance registers with App. finishRegionActivities matches it to close all
	 * levels at once.
	 */
	private final String pageName = "SelectRegionActivity";

	private LinearLayout container;

	/**
	 * 0 is country, 1 province and 2 city. It is set from the intent and read by
	 * RegionItemClickListener.
	 */
	int level = 0;

	Country selectedCountry;

	ArrayList countries;

	private ArrayList cities = new ArrayList();

	private ArrayList provinces = new ArrayList();

	Province selectedProvince;

	private final int LEVEL_COUNTRY = 0;

	private final int LEVEL_PROVINCE = 1;

	private final int LEVEL_CITY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.registerActivity(this, pageName);

		initTitleBar(null);

		loadLevelData();
		showLevel();
	}

	protected void initTitleBar(View customView) {
		super.initTitleBar();
		setSlideConfig(SligConfig.NON);
		setTitleText(getResources().getString(R.string.information_hometown));
		setContentLayout(R.layout.location_selection);
		setLeftButtonVisible(true);
		setRightButtonVisible(false);

		container = (LinearLayout) findViewById(R.id.locations_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void loadLevelData() {
		// A missing level extra means 1, so a bare launch lists the provinces of the region extra,
		// or of the first country.
		level = getIntent().getIntExtra("level", 1);
		selectedCountry = (Country) getIntent().getSerializableExtra("region");
		selectedProvince = (Province) getIntent().getSerializableExtra(
				"province");

		try {
			// Without a "region" extra, the file's first country is used. An empty list
			// makes get(0) throw.
			countries = loadCountriesFromXml();
			if (selectedCountry == null)
				selectedCountry = (Country) countries.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}

		switch (level) {
		case LEVEL_COUNTRY:
			try {
				countries = loadCountriesFromXml();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case LEVEL_PROVINCE:
			if (selectedCountry != null)
				provinces = selectedCountry.getProvinces();
			break;
		case LEVEL_CITY:
			// Level 2 needs both a country and a province. Without them, cities stays empty and
			// the page has no rows.
			if (selectedCountry != null && selectedProvince != null)
				cities = selectedProvince.getCities();
			break;
		}
	}

	private void showLevel() {
		switch (level) {
		case LEVEL_COUNTRY:
			showCountries();
			break;
		case LEVEL_PROVINCE:
			showProvinces();
			break;
		case LEVEL_CITY:
			showCities();
			break;
		}
	}

	private void showCountries() {
		for (int i = 0; i < countries.size(); i++) {
			addRegionItem(level, i, null, null);
		}
	}

	private void showProvinces() {
		for (int i = 0; i < provinces.size(); i++) {
			addRegionItem(level, i, ((Province) provinces.get(i)).getName(),
					(Province) provinces.get(i));
		}
	}

	private void showCities() {
		for (int i = 0; i < cities.size(); i++) {
			addRegionItem(level, i, (String) cities.get(i), null);
		}
	}

	/**
	 * regionName is null at level 0, where the name comes from countries. province is non-null
	 * only at level 1, where hasCity is read from it.
	 */
	private void addRegionItem(int level, int index, String regionName,
			Province province) {
		LocationItem item = new LocationItem(this);
		int length = 0;
		item.setGravity(Gravity.CENTER);
		switch (level) {
		case LEVEL_COUNTRY:
			Country country = (Country) countries.get(index);
			item.mLocation.setText(country.getName());
			length = countries.size();
			break;
		case LEVEL_PROVINCE:
			// A province without cities hides the arrow, matching the listener, which saves that
			// province instead of opening a city page.
			if (!province.hasCity()) {
				item.mJumper.setVisibility(View.INVISIBLE);
			}
			length = provinces.size();
			item.mLocation.setText(regionName);
			break;
		case LEVEL_CITY:
			length = cities.size();
			item.mJumper.setVisibility(View.INVISIBLE);
			item.mLocation.setText(regionName);
			break;
		}

		// The background follows position. With 3 rows, index 0 gets the first drawable, 1 the
		// middle one and 2 the last one. A lone row gets the single-item drawable.
		if (length > 1) {
			if (index == 0) {
				item.setBackgroundResource(R.drawable.li_first_selector);
			} else if (index == length - 1) {
				item.setBackgroundResource(R.drawable.li_last_selector);
			} else {
				item.setBackgroundResource(R.drawable.li_mid_selector);
			}
		} else {
			item.setBackgroundResource(R.drawable.chat_category_pressed);
		}

		container.addView(item);

		item.setOnClickListener(new RegionItemClickListener(this, index,
				province, regionName));
	}

	/**
	 * Saves App.currentUser and broadcasts an update request before closing, so the new codes are
	 * stored even though every region page then ends.
	 */
	final void finishRegionActivities() {

		AccountManager.saveUser(App.currentUser);
		Intent intent = new Intent(Events.ACTION_REQUEST_UPDATE_USER_INFO);
		sendBroadcast(intent);

		// The list is copied first, so that if finishing an activity changes App.activityList, the
		// loop is not disturbed.
		ArrayList copy = new ArrayList();
		copy.addAll(App.activityList);
		for (int i = 0; i < copy.size(); i++) {
			BaseActivity ba = (BaseActivity) copy.get(i);
			if (ba != null && ba.pageTag.equals(pageName)) {
				ba.finish();
			}
		}
	}

	/**
	 * Parses a countrys root holding country elements with a name attribute. Each country holds
	 * province elements with a name, and each province holds city elements whose text is the city
	 * name. If the asset cannot be opened, the error is printed and an empty list is returned.
	 */
	private ArrayList loadCountriesFromXml() throws IOException {
		ArrayList countries = new ArrayList();

		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("citys.xml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (inputStream != null) {
			try {
			XmlReader xmlReader = new XmlReader(inputStream);

			// event types: 2 = start tag, 3 = end tag
			do {
				xmlReader.next();

				Country country = null;
				String name = null;

				if (xmlReader.getEventType() == XmlPullParser.START_TAG
						&& (name = xmlReader.getName()).equals("country")) {
					country = new Country();
					country.setName(xmlReader.getAttribute("name"));
					ArrayList provinces = new ArrayList();

					// Reads a country's children until its end tag. Each province start tag opens
					// an inner loop that collects city texts until the next tag named province,
					// which is the province's end tag.
					provinceLoop: for (;;) {
						ArrayList cities = null;
						Province province = null;
						xmlReader.next();
						name = xmlReader.getName();
						if (name != null) {
							if (xmlReader.getEventType() == XmlPullParser.START_TAG
									&& name.equals("province")) {
								province = new Province();
								province.setName(xmlReader.getAttribute("name"));
								cities = new ArrayList();

								cityLoop: for (;;) {
									xmlReader.next();
									name = xmlReader.getName();
									if (name != null) {
										if (xmlReader.getEventType() == XmlPullParser.START_TAG
												&& name.equals("city")) {
											String title = readElementText(xmlReader);
											if (title != null) {
												// Any city element marks the province as having
												// cities, which decides both the arrow and the
												// listener's branch.
												province.setHasCity(true);
												cities.add(title);
											}
										} else if (name.equals("province")) {
											province.setCities(cities);
											provinces.add(province);
											break cityLoop;
										}
									}
								}
							} else if (xmlReader.getEventType() == XmlPullParser.END_TAG
									&& name.equals("country")) {
								country.setProvinces(provinces);
								countries.add(country);

								break provinceLoop;
							}
						}
					}
				}
			} while (xmlReader.getEventType() != XmlPullParser.END_TAG
					|| !xmlReader.getName().equals("countrys"));
			} finally {
				// Closes the asset stream even when parsing throws.
				inputStream.close();
			}

		}

		return countries;
	}

	/**
	 * Called on a start tag. It reads events until the next tag with the same name and joins all
	 * TEXT events in between, so a city element holding the text Ab gives "Ab".
	 */
	private String readElementText(XmlReader xmlReader) throws IOException {
		String finalTag = xmlReader.getName();
		StringBuffer buffer = new StringBuffer("");

		int event = 0;
		event = xmlReader.next();

		while (!finalTag.equals(xmlReader.getName())) {
			// 4 = text
			if (event == XmlPullParser.TEXT) {
				buffer.append(xmlReader.getText());
			}

			event = xmlReader.next();
		}
		return buffer.toString();
	}

	@Override
	public void onBackPressed() {
		// Back from a city page opens a new province page and ends this one. That new page has no
		// region extra, so it lists the first country's provinces.
		if (level == LEVEL_CITY) {
			Intent intent = new Intent();
			intent.setClass(SelectRegionActivity.this, SelectRegionActivity.class);
			intent.putExtra("level", LEVEL_PROVINCE);
			startIntentAnim(intent);
			finish();
		}else{
			super.onBackPressed();
		}
	}

}
