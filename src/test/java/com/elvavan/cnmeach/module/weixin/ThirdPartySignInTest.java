/*
 * Tests sign-in through WeChat and Weibo from BindPhoneActivity. screenWith registers the chosen
 * package as installed before building the screen; a click on that app's button then drives the
 * flow. sent returns the last broadcast of a given Events action. WeChat is checked through the
 * code broadcast after WXEntryActivity runs, and through WeixinUtil's failure callback when the
 * token request cannot complete. Weibo is checked through the uid of an account added to
 * AccountManager.
 */
package com.elvavan.cnmeach.module.weixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.activity.BindPhoneActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import net.dalrira.Events;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wxapi.WXEntryActivity;

/** Sign-in with WeChat or Weibo from the sign-in screen: the service's answer reaches the app's service. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The package is registered before the activity is built, so the screen already sees the app
	 * as installed when it starts.
	 */
	private BindPhoneActivity screenWith(String installedApp) {
		PackageInfo info = new PackageInfo();
		info.packageName = installedApp;
		shadowOf(app.getPackageManager()).installPackage(info);
		return Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
	}

	/** The last broadcast of the action that the app sent. */
	private Intent sent(String action) {
		// Runs queued main-thread work first, so broadcasts it sends are recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = null;
		// Scans every recorded broadcast and keeps the last match, giving the newest. It returns
		// null when there is none.
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				last = intent;
			}
		}
		return last;
	}

	@Test
	public void weChatCodeIsHandedToTheApp() {
		BindPhoneActivity screen = screenWith("com.tencent.mm");
		screen.findViewById(R.id.iv_weixin).performClick();
		// Builds the activity the click started as WXEntryActivity, playing WeChat's return into
		// the app.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Only the code's length of 32 is checked, not its value.
		assertEquals(32, sent(Events.SEND_AUTH_CODE).getStringExtra("code").length());
	}

	@Test
	public void aWeChatSignInWhoseTokenRequestFailsEndsAsFailed() throws Exception {
		// A one-element array, so the anonymous callback can set a flag that the lambda below
		// reads.
		boolean[] failed = new boolean[1];
		WeixinUtil weixin = new WeixinUtil(app);
		weixin.setLoginCallback(new WeixinUtil$WeixinLoginCallback() {
			public void onAuthSuccess() {}
			public void onLoginSuccess(User user, String openId, String unionId) {}
			public void onAuthCancel() {}
			public void onAuthDenied() {}
			public void onLoginFailed() { failed[0] = true; }
		});
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "code1"; // the token address is unreachable from a test
		weixin.onEventMainThread(auth);
		// Polls until onLoginFailed has run.
		AccountSession.waitFor(() -> failed[0]);
		weixin.unregister();
	}

	@Test
	public void weiboUserIsHandedToTheApp() {
		// The account's name is the Weibo uid, and the broadcast's third_part_uid must equal it.
		shadowOf(AccountManager.get(app)).addAccount(new Account("5012345678", "com.sina.weibo"));
		BindPhoneActivity screen = screenWith("com.sina.weibo");
		screen.findViewById(R.id.iv_sina).performClick();
		assertEquals("5012345678", sent(Events.THIRD_PART_LOGIN).getStringExtra("third_part_uid"));
	}
}
