package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	private static String pageAfterWelcome() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return AccountSession.started(welcome).getComponent().getClassName();
	}

	@Test
	public void newUserIsSentToSignIn() throws Exception {
		try (AccountSession session = new AccountSession()) {
			assertEquals(NewPageLonin.class.getName(), pageAfterWelcome());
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
}
