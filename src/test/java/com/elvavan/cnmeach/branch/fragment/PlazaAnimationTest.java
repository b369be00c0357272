/*
 * Tests the magic animation screen. In the first test, alice signs in and bob publishes a plaza
 * post with magic 3 over a raw connection; tapping the magic in the post's row starts the
 * animation screen, which must finish within ten seconds of looper time. The other two tests build
 * the screen directly. One checks that an image is shown once a download broadcast says its file
 * is in the cache; the other checks that a bonus-rain event after the screen is destroyed starts
 * nothing. The static plaza tweet list is cleared before each test, and bob's socket, if opened,
 * is closed before the session.
 */
package com.elvavan.cnmeach.branch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.newpack.activity.NewAnimationActivity;
import com.elvavan.cnmeach.newpack.activity.NewAnimationActivity$PalazaAnimationType;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.Events;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A broadcast carrying a magic plays the magic's animation screen, which then ends. */
@RunWith(RobolectricTestRunner.class)
public class PlazaAnimationTest {
	private StandinSession session;
	/**
	 * Stays null unless a test opens it, hence the null check in tearDown.
	 */
	private Socket bob;

	@Before
	public void setUp() throws Exception {
		// plazaTweets is static and outlives a test, so it is emptied first; that way the count of
		// one below can only be bob's post.
		LooveeService.plazaTweets.clear();
		session = new StandinSession();
		session.server.addAccount("alice", "pw");
		session.server.addAccount("bob", "pw");
		session.signIn("alice", "pw");
	}

	@After
	public void tearDown() throws Exception {
		if (bob != null) {
			bob.close();
		}
		session.close();
	}

	@Test
	public void aMagicBroadcastPlaysItsAnimationAndEnds() throws Exception {
		Intent intent = new Intent(App.appContext, MainActivity.class).putExtra("tab", MainActivity.TAB_PLAZA);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		PlazaFragment plaza = (PlazaFragment) main.getSupportFragmentManager()
				.findFragmentByTag(PlazaFragment.class.getName());
		bob = new Socket("127.0.0.1", session.server.getPort());
		Writer out = new OutputStreamWriter(bob.getOutputStream(), "UTF-8");
		// One write opens the stream, signs bob in and publishes a post with a body and magic 3.
		out.write("<stream:stream to='mk'><iq type='set' id='a'><query xmlns='jabber:iq:auth'>"
				+ "<username>bob</username><password>pw</password></query></iq>"
				+ "<iq type='set' id='p'><query xmlns='jabber:iq:plaza:publish'><body>like it</body>"
				+ "<magic>3</magic></query></iq>");
		out.flush();
		// Waits until the plaza shows exactly that one post with its magic item present.
		assertTrue(StandinSession.waitFor(() -> plaza.tweetAdapter.getCount() == 1
				&& ((Tweet) plaza.tweetAdapter.getItem(0)).getMagicItem() != null));
		// a tap on the magic in the broadcast's list row
		plaza.tweetAdapter.getView(0, null, null).findViewById(R.id.action).performClick();
		// Runs the main looper so the start caused by the click is recorded before it is read.
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NewAnimationActivity.class.getName(), started.getComponent().getClassName());
		NewAnimationActivity animation = Robolectric.buildActivity(NewAnimationActivity.class, started).setup().get();
		// Ten seconds of looper time let the animation run its course and finish the screen.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(animation.isFinishing());
	}

	@Test
	public void aMagicImageNotCachedYetIsShownOnceDownloaded() throws Exception {
		Intent intent = new Intent(App.appContext, NewAnimationActivity.class).putExtra("fileid", "love1")
				.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
		// The screen is set up first, while its image file is not yet in the cache.
		NewAnimationActivity animation = Robolectric.buildActivity(NewAnimationActivity.class, intent).setup().get();
		// Writes a 4 by 4 PNG under the cache name the intent's fileid gave, before the broadcast
		// announces it.
		try (FileOutputStream out = new FileOutputStream(new File(App.imageCacheDir, "love1"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the download's reply
		App.appContext.sendBroadcast(new Intent(Events.ACTION_IMAGE_DOWNLOADED).putExtra("viewid", "love1"));
		ImageView image = (ImageView) animation.findViewById(R.id.anim_main_image);
		// The image gets a drawable only after the broadcast has been handled.
		assertTrue(StandinSession.waitFor(() -> image.getDrawable() != null));
	}

	@Test
	public void aClosedAnimationScreenTakesNoLaterBonusRain() throws Exception {
		Intent intent = new Intent(App.appContext, NewAnimationActivity.class).putExtra("fileid", "love2")
				.putExtra("type", NewAnimationActivity$PalazaAnimationType.TYPE_PLAZA_MAGIC_I_LOVE_YOU);
		ActivityController<NewAnimationActivity> controller = Robolectric.buildActivity(NewAnimationActivity.class, intent).setup();
		// The screen is finished and then paused, stopped and destroyed, so it is fully closed
		// before the event is posted.
		controller.get().finish();
		controller.pause().stop().destroy();
		EventBus.getDefault().post(new ALXmppEvent(ALXmppEventType.SHOW_GRAB_BONUS_RAIN));
		// The destroyed screen must not have started any activity in reply to the bonus-rain
		// event.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
