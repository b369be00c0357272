package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.LocalHttp;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.MissionItemView;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.MissionInfo;
import net.dalrira.VersionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

	@Test
	public void aLevelsTasksAreListedAndOnlyOpenOnesOpen() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames.Standing ann = ProtectRankGames.of(session.server).standing("ann");
			ProtectRankGames.Task guard = new ProtectRankGames.Task("Guard someone", 3, 50, "guard");
			// guard is finished but its reward is not taken, which its tag shows as [1/1].
			guard.completed = true;
			ann.tasks.put("g1", guard);
			ann.tasks.put("g2", new ProtectRankGames.Task("Beat the robber", 3, 20, "robber"));
			ann.tasks.put("g3", new ProtectRankGames.Task("Win a race", 3, 30, "race"));
			ann.tasks.put("d1", new ProtectRankGames.Task("Say hello", 2, 5, "chat"));
			session.signIn("ann", "pw");

			// As a level notice opens it (NoticeMsgActivity, ALIapJumpUtils).
			MissionInfo level = new MissionInfo();
			level.setLevel(1);
			level.setTitle("Level 1");
			Intent intent = new Intent(App.appContext, MissionListActivity.class).putExtra("info", level)
					.putExtra("isNormal", false);
			MissionListActivity screen = Robolectric.buildActivity(MissionListActivity.class, intent).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.list);
			// Three rows: d1, built with 2, is left out of the level list.
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 3));
			MissionItemView first = (MissionItemView) list.getAdapter().getView(0, null, list);
			assertEquals("Guard someone", first.nameView.getText().toString());
			assertEquals("[1/1]", first.tagView.getText().toString());
			// The third constructor argument, 50, shows as the row's reward text.
			assertEquals("50 gold", first.rewardView.getText().toString());

			// Row 2, race, follows the unfinished robber task: nothing starts and the toast shows
			// instead.
			shadowOf(list).performItemClick(2);
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertEquals(screen.getString(R.string.str_task_need_preFinish), ShadowToast.getTextOfLatestToast());
			// Row 1 follows the finished guard, so it opens, carrying its MissionInfo under info.
			shadowOf(list).performItemClick(1);
			MissionInfo opened = (MissionInfo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("info");
			assertEquals("Beat the robber", opened.getName());
		} finally {
			session.close();
		}
	}

	@Test
	public void aLevelTasksDetailOpensFromItsListAndShowsItsState() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("dan", "pw");
			ProtectRankGames.Task guard = new ProtectRankGames.Task("Guard someone", 3, 50, "guard");
			guard.completed = true;
			ProtectRankGames.of(session.server).standing("dan").tasks.put("g1", guard);
			session.signIn("dan", "pw");

			MissionInfo level = new MissionInfo();
			level.setLevel(1);
			Intent intent = new Intent(App.appContext, MissionListActivity.class).putExtra("info", level)
					.putExtra("isNormal", false);
			MissionListActivity screen = Robolectric.buildActivity(MissionListActivity.class, intent).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 1));
			shadowOf(list).performItemClick(0);
			Intent opened = shadowOf(screen).getNextStartedActivity();
			NewMissionDetailActivity detail = Robolectric.buildActivity(NewMissionDetailActivity.class, opened).setup()
					.get();
			Button button = (Button) detail.findViewById(R.id.recieve_mission);
			// The button text comes once the detail's data arrives, hence the wait; it mirrors the
			// row's [1/1].
			assertTrue(StandinSession.waitFor(() -> "[1/1]".equals(button.getText().toString())));
			assertEquals("Guard someone", ((TextView) detail.findViewById(R.id.mission_detail_title)).getText().toString());
			// A finished task with its reward untaken draws the button in this colour, the same
			// colour as the row's tag in theDailyListShowsAFinishedTaskWithItsRewardToTake.
			assertEquals(Color.parseColor("#7d80f1"), button.getCurrentTextColor());
		} finally {
			session.close();
		}
	}

	@Test
	public void theDailyListShowsATakenRewardAsDone() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("bob", "pw");
			ProtectRankGames.Standing bob = ProtectRankGames.of(session.server).standing("bob");
			ProtectRankGames.Task hello = new ProtectRankGames.Task("Say hello", 2, 5, "chat");
			hello.completed = true;
			hello.rewarded = true;
			bob.tasks.put("d1", hello);
			bob.tasks.put("d2", new ProtectRankGames.Task("Send a gift", 2, 10, "gift"));
			// g1 is a level task and stays out of the daily list, leaving two rows.
			bob.tasks.put("g1", new ProtectRankGames.Task("Guard someone", 3, 50, "guard"));
			session.signIn("bob", "pw");

			// As the task center's daily row opens it (NewTaskActivity).
			Intent intent = new Intent(App.appContext, MissionListActivity.class).putExtra("isNormal", true);
			MissionListActivity screen = Robolectric.buildActivity(MissionListActivity.class, intent).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));
			MissionItemView done = (MissionItemView) list.getAdapter().getView(0, null, list);
			assertEquals("Say hello", done.nameView.getText().toString());
			// A completed and rewarded task shows the done text in place of the count.
			assertEquals(screen.getString(R.string.mission_daily_done), done.tagView.getText().toString());
			MissionItemView open = (MissionItemView) list.getAdapter().getView(1, null, list);
			assertEquals("[0/1]", open.tagView.getText().toString());

			// Its detail shows the state on its button as the row does.
			shadowOf(list).performItemClick(0);
			NewMissionDetailActivity detail = Robolectric
					.buildActivity(NewMissionDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
			Button button = (Button) detail.findViewById(R.id.recieve_mission);
			// Polls until the detail button's text equals the row's done text.
			assertTrue(StandinSession.waitFor(() -> done.tagView.getText().toString().equals(button.getText().toString())));
			// A taken reward colours the button differently from the untaken one in the level
			// detail test.
			assertEquals(Color.parseColor("#e66464"), button.getCurrentTextColor());
		} finally {
			session.close();
		}
	}

	@Test
	public void theDailyListShowsAFinishedTaskWithItsRewardToTake() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("bob", "pw");
			ProtectRankGames.Task hello = new ProtectRankGames.Task("Say hello", 2, 5, "chat");
			hello.completed = true;
			ProtectRankGames.of(session.server).standing("bob").tasks.put("d1", hello);
			session.signIn("bob", "pw");

			Intent intent = new Intent(App.appContext, MissionListActivity.class).putExtra("isNormal", true);
			MissionListActivity screen = Robolectric.buildActivity(MissionListActivity.class, intent).setup().get();
			ListView list = (ListView) screen.findViewById(R.id.list);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 1));
			MissionItemView row = (MissionItemView) list.getAdapter().getView(0, null, list);
			assertEquals("[1/1]", row.tagView.getText().toString());
			assertEquals(Color.parseColor("#7d80f1"), row.tagView.getCurrentTextColor());
			// The tag stays visible for a finished task whose reward is still to take.
			assertEquals(View.VISIBLE, row.tagView.getVisibility());
		} finally {
			session.close();
		}
	}

	@Test
	public void anUnreachableTaskServerEndsTheLoadingWithNoTasks() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("cat", "pw");
			ProtectRankGames.of(session.server).standing("cat").tasks.put("d1",
					new ProtectRankGames.Task("Say hello", 2, 5, "chat"));
			// Binding port 0 gets a free local port, and closing the socket at once leaves nothing
			// listening there, so the request cannot connect.
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			closed.close();
			// The address is committed to preferences before sign-in and before the screen asks
			// for its tasks.
			App.preferences.edit().putString(LooveeService.PREF_HTTP_SERVER, "http://127.0.0.1:" + closed.getLocalPort())
					.commit();
			session.signIn("cat", "pw");

			Intent intent = new Intent(App.appContext, MissionListActivity.class).putExtra("isNormal", true);
			MissionListActivity screen = Robolectric.buildActivity(MissionListActivity.class, intent).setup().get();
			// The latest dialog right after setup is the loading dialog the screen opened.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(StandinSession.waitFor(() -> shadowOf(loading).hasBeenDismissed()));
			// The task put for cat never arrives, so the list stays empty.
			assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		} finally {
			session.close();
		}
	}

	/** A reply that is no well-formed XML, before or after its query tag, ends the loading too. */
	@Test
	public void aTaskReplyThatIsNoWellFormedXmlEndsTheLoading() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("cat", "pw");
			session.signIn("cat", "pw");
			// The first reply is HTML with an unclosed br; the second opens the query and an item
			// that are never closed before the root ends.
			String[] replies = {"<html><br></html>", "<r><query xmlns='meach:task:daily_list'><item></r>"};
			for (String reply : replies) {
				LocalHttp http = new LocalHttp(reply.getBytes("UTF-8"));
				// Each reply gets its own local server, and the app is pointed at it before the
				// screen is built.
				VersionConfig.setHttpServer(http.url(""));
				Robolectric.buildActivity(MissionListActivity.class,
						new Intent(App.appContext, MissionListActivity.class).putExtra("isNormal", true)).setup();
				Dialog loading = ShadowDialog.getLatestDialog();
				// The reply is the failure message, naming which body kept the loading open.
				assertTrue(reply, StandinSession.waitFor(() -> shadowOf(loading).hasBeenDismissed()));
				// Stopping the server in each round frees it before the next reply gets a new one.
				http.stop();
			}
		} finally {
			session.close();
		}
	}
}
