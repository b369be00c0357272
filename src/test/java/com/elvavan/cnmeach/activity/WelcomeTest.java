/*
 * Checks where the welcome screen leads and how it treats the advertisement result, under
 * Robolectric with an AccountSession holding the server and sign-in state. pageAfterWelcome builds
 * the welcome screen, runs the main looper's clock on by two seconds and reads the class of the
 * screen it started. restart rebuilds the app's state and its service in between, standing for a
 * fresh launch. The page tests differ in the account state before that call: none, signed in,
 * signed in then restarted, or signed out through settings.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import java.time.Duration;
import java.util.Collections;

import net.calnovan.LooveeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/**
	 * The two seconds of looper time let steps the welcome screen posts within that delay run
	 * before the started screen is read.
	 */
	private static String pageAfterWelcome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return AccountSession.started(welcome).getComponent().getClassName();
	}

	/** A new start of the app: its memory and service go, then App and the service it starts come again. */
	private static void restart() {
		// The service goes first, then user data, so App.onCreate and setupService start from
		// emptied memory, as a relaunch would.
		LooveeService.instance.onDestroy();
		App.clearUserData();
		((App) RuntimeEnvironment.getApplication()).onCreate();
		Robolectric.setupService(LooveeService.class);
	}

	@Test
	public void newUserIsSentToSignIn() throws Exception {
		try (AccountSession session = new AccountSession()) {
			assertEquals(NewPageLonin.class.getName(), pageAfterWelcome());
		}
	}

	@Test
	public void anAdThatComesAfterTheWelcomeMovedOnOpensNothing() throws Exception {
		try (AccountSession session = new AccountSession()) {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertEquals(NewPageLonin.class.getName(), AccountSession.started(welcome).getComponent().getClassName());
			// The ad result arrives only after the welcome has already opened sign-in.
			welcome.onResult(Collections.singletonMap("photos", "drawable://" + R.drawable.bg_ad));
			AccountSession.waitFor(() -> App.advertisementBitmap != null);
			// A further two seconds gives any delayed start from the ad time to happen; none may
			// follow.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertNull(shadowOf(welcome).getNextStartedActivity());
		}
	}

	@Test
	public void anAdWhosePictureFailsStillLeadsOn() throws Exception {
		try (AccountSession session = new AccountSession()) {
			// A bitmap left in App and a cover screen built and destroyed set up leftover state
			// from an earlier ad before the new picture fails to load.
			App.advertisementBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
			Robolectric.buildActivity(AdvertisementCoverActivity.class).setup().destroy();
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			welcome.onResult(Collections.singletonMap("photos", "file:///no/such/ad.png"));
			// The looper is idled inside the condition so the main thread's clock moves while
			// polling; peek leaves the started intent for next to take.
			AccountSession.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return shadowOf(welcome).peekNextStartedActivity() != null;
			});
			AdvertisementCoverActivity cover = AccountSession.next(welcome, AdvertisementCoverActivity.class);
			// The cover opens without a background, so the failed picture neither stops the way on
			// nor shows the leftover bitmap.
			assertNull(cover.findViewById(R.id.cover_image).getBackground());
		}
	}

	@Test
	public void signedInUserGoesToTheMainScreen() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			assertEquals(MainActivity.class.getName(), pageAfterWelcome());
		}
	}

	@Test
	public void aReturningUserLandsOnTheMainScreenSignedInAgain() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			restart();
			assertEquals(MainActivity.class.getName(), pageAfterWelcome());
			// After a restart the sign-in happens again in the background; the wait needs both the
			// app's flag and the server seeing ann online.
			AccountSession.waitFor(() -> App.isLoggedIn() && session.server.isOnline("ann"));
			assertEquals("ann@mk", App.currentUser.getJid());
		}
	}

	@Test
	public void aUserWhoSignedOutLandsOnSignIn() throws Exception {
		try (AccountSession session = new AccountSession()) {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
			settings.findViewById(R.id.quit).performClick();
			// Confirms the sign-out dialog.
			ShadowDialog.getLatestDialog().findViewById(R.id.singlebtn).performClick();
			restart();
			// No login may be queued for the restarted service after signing out.
			assertNull(LooveeService.pendingLogin);
			assertEquals(NewPageLonin.class.getName(), pageAfterWelcome());
		} finally {
			// App.isLoggingOut is static, so it is set back to false whether or not the test
			// passes, keeping it from carrying into later tests.
			App.isLoggingOut = false;
		}
	}
}
