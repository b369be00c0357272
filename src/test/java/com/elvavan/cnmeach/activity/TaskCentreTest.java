/*
 * Opens the task centre the way a system notice's link does and checks the menu and level list
 * built from tasks stored on the server for the signed-in account. The tasks are placed in the
 * server's standing before sign-in; a handler message on the preview page starts the centre, and
 * the started intent is reused to build it.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.Message;
import net.dalrira.MissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {

	@Test
	public void theTaskCentreOpensFromANoticeLinkAndShowsTheUsersMenu() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("eve", "pw");
			// Tasks d1 and d2 share the second value 2 and form the daily group, while g1 has 3;
			// only d1 is marked completed.
			ProtectRankGames.Standing eve = ProtectRankGames.of(session.server).standing("eve");
			ProtectRankGames.Task hello = new ProtectRankGames.Task("Say hello", 2, 5, "chat");
			hello.completed = true;
			eve.tasks.put("d1", hello);
			eve.tasks.put("d2", new ProtectRankGames.Task("Send a gift", 2, 10, "gift"));
			eve.tasks.put("g1", new ProtectRankGames.Task("Guard someone", 3, 50, "guard"));
			session.signIn("eve", "pw");

			// A notice's link to the task centre (action 326), as PreviewSystemMsgActivity runs it.
			Message notice = new Message();
			notice.setBody("Your tasks");
			PreviewSystemMsgActivity preview = Robolectric.buildActivity(PreviewSystemMsgActivity.class,
					new Intent(App.appContext, PreviewSystemMsgActivity.class).putExtra("msg", notice)).setup().get();
			// The message carries an empty Intent as obj; idling the main looper delivers it so
			// the started activity can be read afterwards.
			android.os.Message link = preview.gotoHandler.obtainMessage(326);
			link.obj = new Intent();
			link.sendToTarget();
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(preview).getNextStartedActivity();
			assertEquals(NewTaskActivity.class.getName(), opened.getComponent().getClassName());

			NewTaskActivity centre = Robolectric.buildActivity(NewTaskActivity.class, opened).setup().get();
			ViewGroup menu = (ViewGroup) centre.findViewById(R.id.new_task_list);
			// StandinSession.waitFor returns whether the condition came true, so its result is
			// asserted.
			assertTrue(StandinSession.waitFor(() -> menu.getChildCount() == 2));
			View daily = menu.getChildAt(0);
			assertEquals("Daily tasks", ((TextView) daily.findViewById(R.id.title)).getText().toString());
			// Progress is 1 of 2 because only "Say hello" of the two daily tasks is completed.
			assertEquals(centre.getString(R.string.task_progress_doing, 1, 2),
					((TextView) daily.findViewById(R.id.ve)).getText().toString());
			// 15 is the 5 and 10 of the two daily tasks added together.
			assertEquals("15", ((TextView) daily.findViewById(R.id.vh)).getText().toString());
			View guide = menu.getChildAt(1);
			assertEquals("Level 1", ((TextView) guide.findViewById(R.id.title)).getText().toString());
			// Level 1 has one task, g1, which is not completed, giving 0/1.
			assertEquals("0/1", ((TextView) guide.findViewById(R.id.ve)).getText().toString());
			// /task/main: the levels, here level 1 alone.
			ViewGroup levels = (ViewGroup) centre.findViewById(R.id.new_task_mission_list);
			assertTrue(StandinSession.waitFor(() -> levels.getChildCount() == 1));
			assertEquals("Level 1", ((TextView) levels.getChildAt(0).findViewById(R.id.title)).getText().toString());
			// A level row opens that level's task list.
			levels.getChildAt(0).performClick();
			// The level row passes its MissionInfo as the serializable extra "info", and level 1
			// has index 1.
			MissionInfo level = (MissionInfo) shadowOf(centre).getNextStartedActivity().getSerializableExtra("info");
			assertEquals(1, level.getLevelIndex());
		} finally {
			session.close();
		}
	}
}
