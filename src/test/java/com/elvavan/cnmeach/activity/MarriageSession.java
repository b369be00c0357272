package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GiftsMall;
import standin.server.Marriage;
import standin.server.Sworn;

/**
 * The app signed in against the stand-in as one of annann, bobbob and cicici, who all follow each
 * other and hold 1000 gold each. close() stops the server.
 */
public final class MarriageSession implements AutoCloseable {
	public final StandinSession session;
	public final Marriage marriage;
	public final Sworn sworn;

	public MarriageSession(String user) throws Exception {
		App.clearUserData();
		App.isDialogShowing = false;
		App.intimateFriends.clear();
		session = new StandinSession();
		marriage = Marriage.of(session.server);
		sworn = Sworn.of(session.server);
		String[] names = { "annann", "bobbob", "cicici" };
		for (String name : names) {
			session.server.addAccount(name, "secret").nick = name.substring(0, 3);
			GiftsMall.of(session.server).wallet(name).gold = 1000;
		}
		for (String a : names) {
			for (String b : names) {
				if (!a.equals(b)) {
					session.server.follow(a, b);
				}
			}
		}
		session.signIn(user, "secret");
	}

	/** A couple that has had its wedding. */
	public Marriage.Couple married(String groom, String bride) {
		Marriage.Couple couple = marriage.addProposal(groom, bride);
		couple.state = 5;
		couple.weddedAt = System.currentTimeMillis();
		return couple;
	}

	/** A brotherhood that owner started, with each member's answer ("0" waiting, "1" agreed). */
	public Sworn.Group swornGroup(String owner, String... membersAndAnswers) {
		Sworn.Group group = new Sworn.Group();
		group.id = sworn.groups.size() + 1;
		group.owner = owner;
		group.members.put(owner, "1");
		for (int i = 0; i < membersAndAnswers.length; i += 2) {
			group.members.put(membersAndAnswers[i], membersAndAnswers[i + 1]);
		}
		group.formed = !group.members.containsValue("0");
		sworn.groups.add(group);
		return group;
	}

	/** Waits for the screen that from opens, checks its type and sets it up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	/** Hands the result that child set back to parent, which started it for a result. */
	public static void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Presses the single button of the newest one-button dialog. */
	public static void pressDialogButton() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.singlebtn).performClick();
	}

	@Override
	public void close() throws Exception {
		session.close();
	}
}
