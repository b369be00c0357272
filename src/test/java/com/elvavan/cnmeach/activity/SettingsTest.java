/*
 * Tests each setting screen by changing a value through its views and then reloading the settings
 * with AccountManager.loadSystemSettings, so every check reads what was stored rather than the
 * object the screen edited. Most tests create a StandinSession, add and sign in one account, and
 * close the session in a finally block. The silent-period test needs a fixed order: the settings
 * page starts the period page, a wheel-picker dialog sets the hours, the period page is destroyed,
 * and then the settings page is restarted, checked and left.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.view.WheelView;

import net.calnovan.StandinSession;
import net.dalrira.AccountManager;
import net.dalrira.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theDoNotDisturbModeIsKeptAndReadBack() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// setup() runs create, start and resume, so the page's buttons exist before the click.
			ActivityController<SettingMyDnd> page = Robolectric.buildActivity(SettingMyDnd.class).setup();
			page.get().findViewById(R.id.dnd_button_first).performClick();
			// The reload comes only after pause and stop, so the check covers a value written
			// during those callbacks as well as one written on the click.
			page.pause().stop();
			// Replacing App.systemSettings with a freshly loaded copy makes the assertion read
			// stored data, not the instance the page changed in memory.
			App.systemSettings = AccountManager.loadSystemSettings();
			assertEquals("2", App.systemSettings.getDndState());
		} finally {
			session.close();
		}
	}

	@Test
	public void theUsersExperienceIsKeptAndReadBack() {
		// This test opens no session and uses the App.currentUser the process already holds;
		// levels are kept as strings, not numbers.
		App.currentUser.getExperience().setLevel("5");
		App.currentUser.getWealthExperience().setLevel("7");
		AccountManager.saveUser(App.currentUser);
		User loaded = AccountManager.loadUser();
		assertEquals("5", loaded.getExperience().getLevel());
		assertEquals("7", loaded.getWealthExperience().getLevel());
	}

	@Test
	public void theSoundAndDistanceSwitchesAreKeptAndReadBack() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			// The starting values are read first so the test holds for any defaults; each row
			// click must invert exactly one of them.
			boolean sound = App.systemSettings.isSoundEnabled(), distance = App.systemSettings.isShowDistance();
			SystemSetting page = Robolectric.buildActivity(SystemSetting.class).setup().get();
			page.findViewById(R.id.m_guildeSound_rela).performClick();
			page.findViewById(R.id.m_showLocation_row).performClick();
			App.systemSettings = AccountManager.loadSystemSettings();
			assertEquals(!sound, App.systemSettings.isSoundEnabled());
			assertEquals(!distance, App.systemSettings.isShowDistance());
		} finally {
			session.close();
		}
	}

	@Test
	public void aSilentPeriodChosenOnItsScreenIsShownAndKept() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			ActivityController<SystemSetting> settings = Robolectric.buildActivity(SystemSetting.class).setup();
			settings.get().findViewById(R.id.m_silenttime_rela).performClick();
			// The period page is built from the intent the settings page actually started, so it
			// gets whatever extras that page put on it.
			ActivityController<SettingSilentPeriod> silent = Robolectric.buildActivity(SettingSilentPeriod.class,
					shadowOf(settings.get()).getNextStartedActivity()).setup();
			settings.pause().stop();
			silent.get().findViewById(R.id.setting_switch_button_holder).performClick();
			// The switch click is expected to show the wheel picker as the newest alert dialog.
			AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
			((WheelView) picker.findViewById(R.id.start_date_picker)).setCurrentItem(22);
			((WheelView) picker.findViewById(R.id.end_date_picker)).setCurrentItem(6);
			picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work the positive button posted before the title-bar
			// control is pressed.
			ShadowLooper.idleMainLooper();
			silent.get().findViewById(R.id.qh_titlebar_second_tv).performClick();
			silent.pause().stop().destroy();
			// The label is checked only after restart and resume, so the settings page must
			// refresh it when it comes back, not just when it is created.
			settings.restart().resume();
			// Wheel items 22 and 6 are expected to show as 22:00 and 06:00, so the item index is
			// the hour.
			String shown = "22:00-06:00";
			assertEquals(shown, ((TextView) settings.get().findViewById(R.id.silentTimeTextView)).getText().toString());
			settings.get().findViewById(R.id.btnWindowTitleBack).performClick();
			App.systemSettings = AccountManager.loadSystemSettings();
			assertTrue(App.systemSettings.isSilentPeriodEnabled());
			// The stored start and end joined with "-" must match the label the page showed.
			assertEquals(shown, App.systemSettings.getSilentStartTime() + "-" + App.systemSettings.getSilentEndTime());
		} finally {
			session.close();
		}
	}
}
