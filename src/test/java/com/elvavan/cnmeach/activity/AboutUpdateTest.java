/*
 * Checks the About screen's update check against the newest version the server announces, with ann
 * signed in. While the versions match, the settings badge stays hidden and a tap only toasts that
 * the app is already the latest. Once the server announces 1.10.0, a second tap stores that
 * version in the app's server config and raises the settings badge flag.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

	@Test
	public void theUpdateCheckTellsTheLatestVersionFromANewerOne() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// The settings screen's badge shows only while a newer version is there.
			android.view.View badge = Robolectric.buildActivity(SystemSettingActivity.class).setup().get()
					.findViewById(R.id.setting_newest_arrow_image);
			assertTrue(StandinSession.waitFor(() -> badge.getVisibility() == android.view.View.GONE));
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			assertEquals("version 1.2.5", ((android.widget.TextView) about.findViewById(R.id.tv_current_version)).getText().toString());
			about.findViewById(R.id.rl_check_update).performClick();
			String latest = about.getString(R.string.update_already_latest);
			assertTrue(StandinSession.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast())));

			// 1.10.0 counts as newer than 1.2.5 only when the parts are compared as numbers, since
			// 10 is above 2; compared as plain text it would sort before 1.2.5.
			Profiles.of(session.server).newestVersion = "1.10.0";
			about.findViewById(R.id.rl_check_update).performClick();
			assertTrue(StandinSession.waitFor(() -> "1.10.0".equals(App.serverConfig.getApkVersion())));
			assertTrue(App.showSettingBadge);
		} finally {
			session.close();
		}
	}
}
