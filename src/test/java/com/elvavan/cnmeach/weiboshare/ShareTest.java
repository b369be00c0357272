/*
 * Robolectric tests of sharing a profile text with a picture from the launcher screen, each shown
 * as a toast. Before each test the welcome activity is started, a 60 by 60 JPEG is written to the
 * cache folder as the picture, and a share parameter of type 9 named "Lily" points at it. The
 * Weibo test installs the Weibo package, shares on channel 2 and feeds the started intent back
 * into the welcome screen; the WeChat test installs the WeChat package, shares on channel 4 and
 * builds the WXEntryActivity from the intent the application started. Without the Weibo package
 * the channel 2 share shows the error toast.
 */
package com.elvavan.cnmeach.weiboshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wxapi.WXEntryActivity;

/** Shares a profile text with a picture from the launcher screen; the outcome shows as a toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Application app;
	private ActivityController<WelcomeActivity> start;
	private ShareContentParam profile;
	private String picture;

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		start = Robolectric.buildActivity(WelcomeActivity.class).setup();
		File file = new File(app.getCacheDir(), "profile.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real JPEG file is written so the share code has a readable image at the given
			// path.
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		picture = file.getPath();
		profile = new ShareContentParam();
		profile.type = 9;
		profile.name = "Lily";
		// The picture path is used both as the share's image URL and as the last shareTo argument.
		profile.imageUrl = picture;
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Installing the package in the shadow package manager makes the app look present to the
		// share code.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void weiboShareIsReportedOnScreen() {
		install("com.sina.weibo");
		start.get().shareTo(2, profile, false, false, null, picture);
		// The intent the share started is delivered back to the welcome screen through
		// onNewIntent, as the Weibo app's reply.
		start.newIntent(shadowOf(start.get()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.share_sent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatShareIsReportedOnScreen() {
		install("com.tencent.mm");
		start.get().shareTo(4, profile, false, false, null, picture);
		// This intent is taken from the application rather than from the activity, and the WeChat
		// entry screen is built from it to deliver the result.
		Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.share_sent), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheWeiboAppTheShareFails() {
		start.get().shareTo(2, profile, false, false, null, picture);
		// Idling lets the posted error toast show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
	}
}
