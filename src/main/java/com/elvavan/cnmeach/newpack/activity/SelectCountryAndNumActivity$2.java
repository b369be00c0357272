/*
 * List item handler for the country picker. It reads the clicked string from the ListView, returns
 * it to the caller under the "country" extra with result code 20, and closes the picker.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class SelectCountryAndNumActivity$2 implements AdapterView.OnItemClickListener {

	final SelectCountryAndNumActivity activity;

	SelectCountryAndNumActivity$2(SelectCountryAndNumActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		String country = (String) listView
				.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra("country", country);
		activity.setResult(20, intent);
		activity.finish();
	}
}
