package com.elvavan.cnmeach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.util.ALTimeUtils;

import java.util.ArrayList;

import net.calnovan.ALXmlCreator;
import net.calnovan.ALXmppEvent;
import net.calnovan.AlXmlTag;
import net.calnovan.XmppDomainConfigure;
import net.dalrira.User;
import net.dalrira.UserPraise;

/**
 * A user's praises, opened from the praise section of a profile with the user's "jid" (the
 * signed-in user's own without it). It asks for the user's achievements and lists each praise's
 * text and how long ago it was given.
 */
public class AppraiseInfo extends TitleBarActivity {
	/** The open screen, so a profile can close an older one before opening it again. */
	public static AppraiseInfo currentInstance;

	private String jid;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		setContentLayout(R.layout.appraise_info);
		setTitleText(R.string.appraise_info_title);
		jid = getIntent().getStringExtra("jid");
		if (TextUtils.isEmpty(jid)) {
			jid = App.currentUser.getJid();
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.appraise_list);
		list.setAdapter(adapter);
		list.setEmptyView(findViewById(R.id.appraise_empty));
		ArrayList tags = new ArrayList();
		AlXmlTag jidTag = new AlXmlTag("jid");
		jidTag.setText(jid);
		tags.add(jidTag);
		showProgressDialog();
		ALXmlCreator.sendXml(ALXmlCreator.buildGetIqXml(tags,
				XmppDomainConfigure.getInstance().getDomain("jabber:iq:moblove:vcard:achievement"),
				"jabber:iq:moblove:vcard:achievement"));
	}

	/** The achievements of another user are not this screen's. */
	@Override
	public void onGetUserHomeAchievement(ALXmppEvent event) {
		super.onGetUserHomeAchievement(event);
		hideProgressDialog();
		User user = (User) event.getData();
		if (event.getCode() != 0 || user == null || !App.getBareJid(jid).equals(App.getBareJid(user.getJid()))) {
			return;
		}
		adapter.clear();
		for (Object item : user.getRecentVisitors()) {
			UserPraise praise = (UserPraise) item;
			adapter.add(praise.getText() + "  " + ALTimeUtils.formatTimeAgo(praise.getDateline()));
		}
	}

	@Override
	public void finish() {
		currentInstance = null;
		super.finish();
	}
}
