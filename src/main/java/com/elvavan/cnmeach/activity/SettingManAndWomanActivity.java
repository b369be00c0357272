/*
 * Builds the candidates from the stored friends, minus the partner, and lists them by nickname. A
 * tap marks the user as best man or bridesmaid by gender, and the labels are rebuilt to show the
 * marks. Confirm returns the picks; both buttons finish the screen.
 */
package com.elvavan.cnmeach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import java.util.ArrayList;

import net.dalrira.User;

/**
 * Picks the best man and the bridesmaid among the user's friends, the partner ("otherJid") left
 * out. A tap on a man makes him the best man, a tap on a woman the bridesmaid; confirming returns
 * them to the arrangement as result 4 with "man" and "woman".
 */
public class SettingManAndWomanActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * The list the adapter positions refer to; it is filled once in onCreate and its order never
	 * changes.
	 */
	private final ArrayList candidates = new ArrayList();
	private User man;
	private User woman;
	private ArrayAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "SettingManAndWomanActivity");
		setContentLayout(R.layout.setting_man_and_woman);
		String otherJid = getIntent().getStringExtra("otherJid");
		ArrayList users = App.database.getFriendUsers();
		if (users != null) {
			for (Object user : users) {
				// Every friend needs a jid here, or the comparison throws.
				if (!((User) user).getJid().equals(otherJid))
					candidates.add(user);
			}
		}
		adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels());
		ListView list = (ListView) findViewById(R.id.man_woman_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		setClickById(R.id.man_woman_back, this);
		setClickById(R.id.man_woman_confirm, this);
	}

	/**
	 * Rebuilt from candidates on each change; marks are matched by object identity with man and
	 * woman.
	 */
	private ArrayList labels() {
		ArrayList labels = new ArrayList();
		for (Object item : candidates) {
			User user = (User) item;
			String label = user.getNick();
			if (user == man)
				label = String.format(getString(R.string.man), label);
			else if (user == woman)
				label = String.format(getString(R.string.woman), label);
			labels.add(label);
		}
		return labels;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		User user = (User) candidates.get(position);
		// Only the exact gender "male" counts as a man; anything else, null included, becomes the
		// bridesmaid. A new tap replaces the previous pick of that role.
		if ("male".equals(user.getGender()))
			man = user;
		else
			woman = user;
		// Clearing and re-adding keeps the adapter's rows in step with the new marks.
		adapter.clear();
		adapter.addAll(labels());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.man_woman_confirm) {
			Intent data = new Intent();
			// Either pick is null if no user was tapped for that role.
			data.putExtra("man", man);
			data.putExtra("woman", woman);
			// Result code 4, not RESULT_OK, is what this screen returns.
			setResult(4, data);
		}
		// The back button ends here without a result, so the caller sees a cancel.
		finish();
	}

	@Override
	public void finish() {
		App.removeActivity(this);
		super.finish();
	}
}
