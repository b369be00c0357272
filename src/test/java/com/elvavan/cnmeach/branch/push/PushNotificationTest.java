/*
 * Tests the local push reminder. The @Before method sets LocalPushManager as if the app had first
 * been opened 70 minutes ago. nextMinute then starts MyPushService from the intent the app queued,
 * sends a time-tick broadcast and reads the notification posted under id 471369. Without a sign-in
 * the first-day reminder text is expected; after a sign-in, no notification at all.
 */
package com.elvavan.cnmeach.branch.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.push.MyPushService;

import net.calnovan.StandinSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The app was first opened 70 minutes ago; the manager outlives each test's App, so its day-0 flags are set here. */
	@Before
	public void firstOpenedAnHourAgo() {
		LocalPushManager push = LocalPushManager.getInstance();
		push.init(app);
		push.setFirstOpenTimeSetted(true);
		push.setOpenDayStamp(System.currentTimeMillis() - 70 * 60 * 1000);
		push.setFirstShow(false);
		push.setFirstStepDone(false);
		push.setLoginRewarded(false, 0);
	}

	/** Runs the push service that the app's start asked for and lets a minute pass. */
	private Notification nextMinute() {
		// Lets the app's queued main-thread work run, so its service start has been recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		// Skips any other services started earlier until MyPushService's intent comes up.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!MyPushService.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(MyPushService.class, service).create();
		// The tick broadcast is what stands for a minute passing.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Idles again so the tick is handled and any notification is posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null when nothing was posted under that id, which noReminderOnceSignedInToday
		// asserts.
		return shadowOf(manager).getNotification(471369);
	}

	@Test
	public void reminderOfTheFirstDayReachesTheNotification() {
		Notification notification = nextMinute();
		assertNotNull(notification);
		assertEquals(app.getString(R.string.push_reminder_first_day), shadowOf(notification).getContentText());
	}

	@Test
	public void noReminderOnceSignedInToday() throws Exception {
		StandinSession session = new StandinSession();
		session.server.addAccount("ann", "secret1");
		// The sign-in happens before nextMinute runs, so the tick finds a login for the day.
		session.signIn("ann", "secret1");
		assertNull(nextMinute());
		session.close();
	}
}
