package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theDoNotDisturbModeIsKeptAndReadBack() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			ActivityController<SettingMyDnd> page = Robolectric.buildActivity(SettingMyDnd.class).setup();
			page.get().findViewById(R.id.dnd_button_first).performClick();
			page.pause().stop();
			App.systemSettings = AccountManager.loadSystemSettings();
			assertEquals("2", App.systemSettings.getDndState());
		} finally {
			session.close();
		}
	}
}
