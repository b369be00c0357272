package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.protect.StandInSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class TaskRewardTest {

	private static ListAdapter page(TaskNewActivity screen, int index) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_pager);
		return ((ListView) pager.getChildAt(index).findViewById(R.id.listview)).getAdapter();
	}

	@Test
	public void completedTaskIsListedByTypeAndItsRewardTaken() throws Exception {
		try (StandInSession session = new StandInSession()) {
			ProtectRankGames.Standing ann = session.part.standing("ann");
			final ProtectRankGames.Task task = new ProtectRankGames.Task("Guard someone", 2, 50, "guard");
			task.completed = true;
			ann.tasks.put("t1", task);
			ann.tasks.put("t2", new ProtectRankGames.Task("Beat the robber", 3, 20, "robber"));

			final TaskNewActivity screen = Robolectric.buildActivity(TaskNewActivity.class).setup().get();
			StandInSession.waitFor(() -> page(screen, 0).getCount() == 1 && page(screen, 1).getCount() == 1);

			ListView normal = (ListView) ((ViewPager) screen.findViewById(R.id.vp_pager)).getChildAt(0)
					.findViewById(R.id.listview);
			normal.getAdapter().getView(0, null, normal).findViewById(R.id.buttonClaim).performClick();
			StandInSession.waitFor(() -> task.rewarded);
			assertEquals(50, ann.gold);
		}
	}
}
