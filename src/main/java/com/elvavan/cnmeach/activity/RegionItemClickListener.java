/*
 * Acts on a tap on one row of the region chooser, branching on the page's level. Level 0 opens the
 * province page. Level 1 opens the city page or saves a province that has no cities. Level 2 saves
 * the city, posts REGION_CHANGED and closes every region page.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;

import java.io.Serializable;

import net.dalrira.Country;
import net.dalrira.EventBusConstant;
import net.dalrira.Province;

class RegionItemClickListener implements View.OnClickListener {

	final SelectRegionActivity activity;

	/**
	 * Position of the tapped row. At level 1 it also indexes selectedCountry.getProvinces(), the
	 * same list the rows were built from.
	 */
	final int index;

	final Province province;

	final String regionName;

	RegionItemClickListener(SelectRegionActivity activity, int index,
			Province province, String regionName) {
		this.activity = activity;
		this.index = index;
		this.province = province;
		this.regionName = regionName;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectRegionActivity.class);
		switch (activity.level) {
		case 0:
			intent.putExtra("level", 1);
			// The chosen country is sent as "region", whose provinces the next level lists.
			activity.selectedCountry = (Country) activity.countries.get(index);
			intent.putExtra("region", activity.selectedCountry);
			activity.startIntentAnim(intent);
			break;
		case 1:
			if (province != null) {
				if (province.hasCity()) {
					intent.putExtra("level", 2);
					intent.putExtra("region", activity.selectedCountry);
					intent.putExtra("province",
							(Serializable) activity.selectedCountry.getProvinces().get(index));
					activity.startIntentAnim(intent);
				} else {
					// A province without cities is stored as the country name plus the province
					// name, and this path posts no REGION_CHANGED event.
					App.currentUser.setProvinceCode(activity.selectedCountry.getName());
					App.currentUser.setCityCode(province.getName());

					activity.finishRegionActivities();
				}
			}
			break;
		case 2:
			App.currentUser.setProvinceCode(activity.selectedProvince.getName());
			App.currentUser.setCityCode(regionName);

			activity.postBaseEvent(EventBusConstant.REGION_CHANGED, activity.selectedProvince.getName()
					+ "-" + regionName, null);

			activity.finishRegionActivities();
			break;
		}
	}
}
