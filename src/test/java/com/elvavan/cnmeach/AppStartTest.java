package com.elvavan.cnmeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elvavan.cnmeach.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the host creates App from the manifest, and the launcher shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsFromTheManifestAndTheLauncherShowsItsScreen() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertEquals(App.appContext, RuntimeEnvironment.getApplication());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View content = welcome.findViewById(R.id.rl_content);
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.imageview_logo).getVisibility());
	}
}
