package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;

import net.dalrira.User;

/**
 * What the badges of a profile's badge strip mean: one entry per kind (god, charm, wealth, VIP
 * level, love rank) with how it is earned, opened at the kind of the tapped badge ("index") for
 * the user whose profile it is ("user").
 */
public class BadgeCenter extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.badge_center);
		User user = (User) getIntent().getSerializableExtra("user");
		setTitleText(user == null ? getString(R.string.badge_center_title)
				: getString(R.string.badge_center_user_title, user.getNick()));
		String[] names = getResources().getStringArray(R.array.badge_names);
		String[] rules = getResources().getStringArray(R.array.badge_rules);
		String[] entries = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			entries[i] = names[i] + "\n" + rules[i];
		}
		ListView list = (ListView) findViewById(R.id.badge_center_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		list.setSelection(getIntent().getIntExtra("index", 0));
	}
}
