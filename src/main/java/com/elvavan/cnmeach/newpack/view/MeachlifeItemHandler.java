/*
 * Sends navigation requests carried as Intents in msg.obj, chosen by msg.what, to web pages
 * through WebViewManager, to profile screens, prop details and gift categories, or to the owner
 * row's gift popup. Codes 104, 112 and 120 are accepted with no effect, and codes that are not
 * listed are ignored.
 */
package com.elvavan.cnmeach.newpack.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.NewFriendInfo;
import com.elvavan.cnmeach.activity.NewPersonInfo;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.PropsMyPropInfoDetailActivity;
import com.elvavan.cnmeach.newpack.plazanet.PlazaGift;
import com.elvavan.cnmeach.newpack.util.WebViewManager;

import net.dalrira.Prop;
import net.dalrira.User;

class MeachlifeItemHandler extends Handler {
	final MeachlifeItem owner;

	MeachlifeItemHandler(MeachlifeItem owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every case that acts dereferences intent, so those codes need a non-null Intent in
		// msg.obj.
		Intent intent = (msg.obj != null) ? (Intent) msg.obj : null;
		Intent newIntent;
		String titledUrl;
		String title;
		String jid;
		String url;
		boolean needToken;
		PlazaGift plazaGift;
		switch (msg.what) {
		// Opens url with no title; isNeedToken counts as false when the extra is absent.
		case 100:
			url = intent.getStringExtra("url");
			needToken = intent.getBooleanExtra("isNeedToken", false);
			WebViewManager.getInstance().openTitledPage(owner.activity, null,
					url, needToken);
			break;
		case 101:
			jid = intent.getStringExtra("jid");
			// The signed-in user's own jid opens the personal info screen. Any other jid goes into
			// a bare User that has only the jid set, for the friend screen. The jid extra must be
			// present.
			if (jid.equals(App.currentUser.getJid())) {
				intent.setClass(owner.activity, NewPersonInfo.class);
			} else {
				User user = new User();
				user.setJid(jid);
				intent.putExtra("user", user);
				intent.setClass(owner.activity, NewFriendInfo.class);
			}
			owner.activity.startIntentAnim(intent);
			break;
		case 103:
			// A titled page is always requested with a token.
			titledUrl = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			WebViewManager.getInstance().openTitledPage(owner.activity, title,
					titledUrl, true);
			break;
		case 104:
			
			break;
		case 112:

			break;
		case 114:
			// Reuses the incoming Intent and its extras, now aimed at the personal info screen.
			intent.setClass(owner.activity, NewPersonInfo.class);
			owner.activity.startIntentAnim(intent);
			break;
		case 119:
			intent = (Intent) msg.obj;
			plazaGift = (PlazaGift) intent.getSerializableExtra("plazagift");
			owner.showGift(plazaGift);
			break;
		case 120:

			break;
		case 121:
			Prop prop = (Prop) intent.getSerializableExtra("prop");
			// Builds a new Intent, so the prop extra is the only thing passed on.
			newIntent = new Intent(
					owner.activity,
					PropsMyPropInfoDetailActivity.class);
			newIntent.putExtra("prop", prop);
			owner.activity.startIntentAnim(newIntent);
			break;
		case 122:
			User givePropUser = (User) intent
					.getSerializableExtra("user");
			newIntent = new Intent(owner.activity,
					GiftCategoryActivity.class);
			newIntent.putExtra("user", givePropUser);
			owner.activity.startIntentAnim(newIntent);
			break;
		}

	}
}
