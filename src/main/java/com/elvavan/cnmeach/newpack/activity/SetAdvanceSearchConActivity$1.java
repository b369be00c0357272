/*
 * Click handler shared by every option row. The row's tag is its index, which is stored into the
 * condition field selected by activity.type: 0 for age, 1 for sort, 2 for income. Type 2 first
 * requires GPS to be on and location to be enabled in the app settings; if either is off, it shows
 * the matching dialog and returns without finishing. Otherwise the updated condition goes back
 * under "data" with RESULT_OK and the screen closes.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.android.ALGpsManager;
import com.elvavan.cnmeach.newpack.view.SetSearchConditionItem;

class SetAdvanceSearchConActivity$1 implements View.OnClickListener {

	final SetAdvanceSearchConActivity activity;

	SetAdvanceSearchConActivity$1(SetAdvanceSearchConActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		SetSearchConditionItem item = (SetSearchConditionItem) view;
		switch (activity.type) {
		case 0:
			activity.condition.setAgeIndex(((Integer) item
					.getTag()).intValue());
			break;
		case 1:
			activity.condition.setSortIndex(((Integer) item
					.getTag()).intValue());
			break;
		case 2:
			if (!ALGpsManager.getInstance(activity).isGpsOpen()) {
				activity.showGpsDialog();
				return;
			}
			if (App.systemSettings.isLocationEnabled()) {
				activity.condition.setIncomeIndex(
						((Integer) item.getTag())
								.intValue());
			} else {
				activity.showSettingsDialog();
				return;
			}
			break;
		}
		Intent intent = new Intent();
		intent.putExtra("data", activity.condition);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
