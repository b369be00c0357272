/*
 * Checks that a database left with an older schema version sends the welcome screen to the data
 * upgrade screen, which then runs the upgrade and hands over to sign-in. The test lowers the
 * stored version, reruns App.onCreate so the app sees it, then follows each started screen with
 * nextScreen.
 */
package com.elvavan.cnmeach.branch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataUpgradeTest {

	/** Runs the app's clock on until the screen opens another (the background upgrade included). */
	private static Intent nextScreen(android.app.Activity from) throws Exception {
		// Each round idles one second of main looper time and sleeps 20 ms of real time so
		// background threads can post back; after 40 rounds with nothing started, assertNotNull
		// fails the test.
		Intent next = null;
		for (int i = 0; i < 40 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
			next = shadowOf(from).getNextStartedActivity();
		}
		assertNotNull(next);
		return next;
	}

	@Test
	public void aStoreLeftByAnOlderVersionIsUpgradedBeforeSignIn() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		SQLiteDatabase store = SQLiteDatabase.openDatabase(app.getDatabasePath("molove.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Lowers the stored schema version to 10 and closes the handle before onCreate opens the
		// file again.
		store.setVersion(10);
		store.close();
		app.onCreate(); // the next launch finds the older store

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent upgrade = nextScreen(welcome);
		assertEquals(UpgradeDataActivity.class.getName(), upgrade.getComponent().getClassName());
		UpgradeDataActivity screen = Robolectric.buildActivity(UpgradeDataActivity.class, upgrade).setup().get();
		assertEquals(NewPageLonin.class.getName(), nextScreen(screen).getComponent().getClassName());
		// The flag is cleared once the upgrade has run.
		assertFalse(App.needUpgradeData);
	}
}
