/*
 * Lists a user's medals and lets that user claim them, using IQ messages to the taskhonor service.
 * onCreate reads the user extra, turns on the adapter's edit mode only when that user is the
 * signed-in one, and sends the list query. The reply reaches onGetNewMedal, which refills the list
 * the adapter reads. A claim from the adapter sends a grant request, and a successful onGrantMedal
 * asks for the list again. Each request shows the progress dialog, and each reply hides it,
 * whatever its code.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.MedalNewAdapter;
import com.elvavan.cnmeach.adapter.MedalNewAdapter$IGetUserNewMedal;
import com.elvavan.cnmeach.util.MyToastUtil;

import java.util.ArrayList;

import net.dalrira.NewUserMedal;
import net.dalrira.User;
import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;

/**
 * The medals of the user in the "user" extra, asked from the honor list service. On one's own
 * medals a medal's action button claims it; tapping a row opens ShareMedalActivity for it.
 */
public class MedalNewActivity extends TitleBarActivity implements MedalNewAdapter$IGetUserNewMedal {
	private static final String HONOR_LIST = "jabber:iq:moblove:taskhonor:honor:list";
	private static final String HONOR_GRANT = "jabber:iq:moblove:taskhonor:honor:grant";

	private User user;
	/**
	 * The adapter is given this same list, so it is changed in place (cleared and refilled) and
	 * never replaced.
	 */
	private ArrayList medals = new ArrayList();
	private MedalNewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.registerActivity(this, "MedalNewActivity");
		user = (User) getIntent().getSerializableExtra("user");
		setContentLayout(R.layout.medal_new_activity);
		setTitleText(R.string.medal_new_title);
		ListView listView = (ListView) findViewById(R.id.medal_new_list);
		adapter = new MedalNewAdapter(this, medals);
		// Edit mode is on only when the jid of the user extra equals App.currentUser's jid; a null
		// user turns it off.
		adapter.setEditMode(user != null && user.getJid().equals(App.currentUser.getJid()));
		adapter.setMedalListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MedalNewActivity.this, ShareMedalActivity.class);
				// The tapped row's medal is passed whole as the "medal" extra.
				intent.putExtra("medal", (NewUserMedal) medals.get(position));
				startActivity(intent);
			}
		});
		requestMedals();
	}

	private void requestMedals() {
		// With no user extra, no query is sent and no progress dialog is shown, so the list stays
		// empty.
		if (user == null) {
			return;
		}
		ArrayList tags = new ArrayList();
		AlXmlTag jidTag = new AlXmlTag("jid");
		jidTag.setText(user.getJid());
		tags.add(jidTag);
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags, "taskhonor", HONOR_LIST));
		showProgressDialog();
	}

	@Override
	public void onMedalClicked(NewUserMedal medal) {
		ArrayList tags = new ArrayList();
		AlXmlTag idTag = new AlXmlTag("id");
		// The grant request names the medal by its medal name, sent in the id tag.
		idTag.setText(medal.getMedalName());
		tags.add(idTag);
		ALXmlCreator.sendXml(ALXmlCreator.buildSetIqXml(tags, "taskhonor", HONOR_GRANT));
		showProgressDialog();
	}

	@Override
	public void onGetNewMedal(ALXmppEvent event) {
		super.onGetNewMedal(event);
		hideProgressDialog();
		// Code 0 means success; on any other code the shown list is kept as it was.
		if (event.getCode() == 0) {
			ArrayList list = (ArrayList) event.getData();
			medals.clear();
			// A null data list still clears the medals that were shown.
			if (list != null) {
				medals.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGrantMedal(ALXmppEvent event) {
		super.onGrantMedal(event);
		hideProgressDialog();
		if (event.getCode() == 0) {
			MyToastUtil.getInstance().showCenterToast(getString(R.string.medal_new_granted));
			// The list is reloaded only after a successful grant; a failed grant just hides the
			// dialog.
			requestMedals();
		}
	}
}
