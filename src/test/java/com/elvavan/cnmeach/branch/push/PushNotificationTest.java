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

import net.dalrira.Events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the push service as the app does, with the first open 70 minutes ago, and lets a minute pass. */
	private Notification tickAfterFirstHour(boolean loggedInToday) {
		LocalPushManager.getInstance().init(app);
		LocalPushManager.getInstance().setFirstOpenTimeSetted(true);
		LocalPushManager.getInstance().setOpenDayStamp(System.currentTimeMillis() - 70 * 60 * 1000);
		// the manager keeps the first test's preferences, so each test sets the day-0 flags itself
		LocalPushManager.getInstance().setFirstShow(false);
		LocalPushManager.getInstance().setFirstStepDone(false);
		LocalPushManager.getInstance().setLoginRewarded(false, 0);
		if (loggedInToday) {
			app.sendBroadcast(new Intent(Events.ACTION_LOGIN_RESULT).putExtra("code", 0));
		}
		app.sendBroadcast(new Intent(Events.ACTION_START_PUSH_SERVICE));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyPushService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MyPushService.class, service).create();

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(471369);
	}

	@Test
	public void reminderOfTheFirstDayReachesTheNotification() {
		Notification notification = tickAfterFirstHour(false);
		assertNotNull(notification);
		assertEquals(app.getString(R.string.push_reminder_first_day), shadowOf(notification).getContentText());
	}

	@Test
	public void noReminderOnceTodaysLoginIsRewarded() {
		assertNull(tickAfterFirstHour(true));
	}
}
