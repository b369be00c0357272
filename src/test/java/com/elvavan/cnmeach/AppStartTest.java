package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elvavan.cnmeach.activity.WelcomeActivity;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the host creates App from the manifest, the launcher shows its screen and, with no
 * saved account, leads a new user on to the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsFromTheManifestAndTheLauncherLeadsANewUserToSignIn() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertEquals(App.appContext, RuntimeEnvironment.getApplication());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View content = welcome.findViewById(R.id.rl_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.imageview_logo).getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(NewPageLonin.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}
}
