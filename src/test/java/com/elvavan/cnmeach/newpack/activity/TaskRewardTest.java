/*
 * Seeds ann's standing with two tasks: a completed guard task worth 50 and an open robber task.
 * The test checks that the task screen puts each task on its own pager page by type, and that
 * claiming the completed one marks it rewarded on the server and pays out its gold.
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class TaskRewardTest {

	/**
	 * Takes the list from the pager's child view at the given index; page 0 holds the guard task
	 * here.
	 */
	private static ListView page(TaskNewActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_pager);
		return (ListView) pager.getChildAt(index).findViewById(R.id.listview);
	}

	@Test
	public void completedTaskIsListedByTypeAndItsRewardTaken() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames.Standing ann = ProtectRankGames.of(session.server).standing("ann");
			// The third argument is the reward that the final assertion expects in gold.
			ProtectRankGames.Task task = new ProtectRankGames.Task("Guard someone", 2, 50, "guard");
			task.completed = true;
			ann.tasks.put("t1", task);
			ann.tasks.put("t2", new ProtectRankGames.Task("Beat the robber", 3, 20, "robber"));
			session.signIn("ann", "pw");

			TaskNewActivity screen = Robolectric.buildActivity(TaskNewActivity.class).setup().get();
			// Both lists are filled from the server, so the test waits until each has its one
			// task.
			assertTrue(StandinSession.waitFor(() -> page(screen, 0).getAdapter().getCount() == 1
					&& page(screen, 1).getAdapter().getCount() == 1));

			ListView normal = page(screen, 0);
			// getView builds the row of the first task so that its claim button can be clicked.
			normal.getAdapter().getView(0, null, normal).findViewById(R.id.buttonClaim).performClick();
			assertTrue(StandinSession.waitFor(() -> task.rewarded));
			// Claiming the 50-gold task leaves ann with 50 gold.
			assertEquals(50, ann.wallet.gold);
		} finally {
			session.close();
		}
	}
}
