package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildListTest {
	private final List<ALXmppEvent> searches = new ArrayList<ALXmppEvent>();

	public void onEventMainThread(ALXmppEvent event) {
		if (event.getType() == ALXmppEventType.SEARCH_ORG) {
			searches.add(event);
		}
	}

	@Test
	public void listShowsRecruitingAndRecommendedGuildsAndSearchFindsOne() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			orgs.create("alice", "Dragons");
			orgs.create("carol", "Tigers").recruit = "Join us";
			session.signIn("bob", "pw");
			OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// The first page of the recruit tab brings the recruiting guild into the grid and the list.
			assertTrue(StandinSession.waitFor(() -> "Tigers".equals(text(screen, R.id.org_recommend_name1))));
			// The second tab lists the recommended guilds a non-member may join.
			// The second tab opens once the guild list has come.
			assertTrue(StandinSession.waitFor(
					() -> screen.findViewById(R.id.org_my_org_layout).getVisibility() == android.view.View.GONE));
			screen.findViewById(R.id.org_tab_mine).performClick();
			ListView list = (ListView) screen.findViewById(R.id.org_list_view);
			assertTrue(StandinSession.waitFor(() -> list.getAdapter().getCount() == 2));

			EventBus.getDefault().register(this);
			screen.findViewById(R.id.org_recommend_more_button).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.org_dialog_input)).setText("Drag");
			dialog.findViewById(R.id.org_dialog_confirm).performClick();
			assertTrue(StandinSession.waitFor(() -> !searches.isEmpty()));
			assertEquals(1, ((ArrayList) searches.get(0).getList()).size());
		} finally {
			EventBus.getDefault().unregister(this);
			session.close();
		}
	}

	static String text(OrganizationActivity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
