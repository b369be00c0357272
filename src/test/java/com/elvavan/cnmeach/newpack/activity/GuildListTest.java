package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GiftsMall;
import standin.server.Organizations;

@RunWith(RobolectricTestRunner.class)
public class GuildListTest {
	@Test
	public void listShowsRecruitingAndRecommendedGuilds() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations orgs = Organizations.of(session.server);
			session.server.addAccount("bob", "pw");
			orgs.create("alice", "Dragons");
			// Only Tigers gets recruit text, which is why Tigers, not Dragons, fills the first
			// recommended slot below.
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
			// Each row shows the guild's members out of its places.
			TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.user_id_textview);
			// Each guild has only its creator as a member, so whichever row comes first reads 1 of
			// 50.
			assertEquals("(1/50)", count.getText().toString());
		} finally {
			session.close();
		}
	}

	@Test
	public void theChairmanPaysForARecruitTextThatIsListed() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations.Guild dragons = Organizations.of(session.server).create("alice", "Dragons");
			session.server.addAccount("alice", "pw");
			// 700 gold covers the text; the check at the end shows 500 of it was taken, leaving
			// 200.
			GiftsMall.of(session.server).wallet("alice").gold = 700;
			session.signIn("alice", "pw");
			OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			Dialog spinner = recruit(screen, "Brave members wanted");
			assertTrue(StandinSession.waitFor(() -> !spinner.isShowing()));
			// The list is asked again and now holds the guild's text.
			assertTrue(StandinSession.waitFor(() -> "Dragons".equals(text(screen, R.id.org_recommend_name1))));
			assertEquals("Brave members wanted", dragons.recruit);
			assertEquals(200, GiftsMall.of(session.server).wallet("alice").gold);
		} finally {
			session.close();
		}
	}

	@Test
	public void anEmptyTextANonChairmanAndShortGoldAreToldWhy() throws Exception {
		StandinSession session = new StandinSession();
		try {
			Organizations.Guild dragons = Organizations.of(session.server).create("alice", "Dragons");
			session.server.addAccount("alice", "pw");
			GiftsMall.of(session.server).wallet("alice").gold = 100;
			session.signIn("alice", "pw");
			OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
			// Whitespace-only text counts as empty, yet the helper still requires a loading dialog
			// to open after the confirm.
			recruit(screen, "  ");
			assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.org_recruit_empty).equals(ShadowToast.getTextOfLatestToast())));
			// The text is valid now, and the toast names the gold: 100 is less than the 500 the
			// payment in the previous test took.
			recruit(screen, "Brave members wanted");
			assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.org_recruit_no_money).equals(ShadowToast.getTextOfLatestToast())));
			// Role 2 takes the chairmanship away; the gold is still short, yet the toast names the
			// rank, so that refusal is reported before the one for gold.
			dragons.roles.put("alice", 2);
			recruit(screen, "Brave members wanted");
			assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.org_recruit_not_chairman).equals(ShadowToast.getTextOfLatestToast())));
			// None of the three refusals changed the guild text or the wallet.
			assertEquals("", dragons.recruit);
			assertEquals(100, GiftsMall.of(session.server).wallet("alice").gold);
		} finally {
			session.close();
		}
	}

	/** Writes the text in the recruit dialog and confirms it; returns the loading dialog it leaves. */
	private static Dialog recruit(OrganizationActivity screen, String text) {
		screen.findViewById(R.id.org_recruit_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.org_dialog_input)).setText(text);
		dialog.findViewById(R.id.org_dialog_confirm).performClick();
		// Any new dialog after the confirm is taken as the loading one; if the confirm opened
		// none, the latest would still be the input dialog and the assertion fails.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner != dialog && spinner.isShowing());
		return spinner;
	}

	static String text(OrganizationActivity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		// Returns null rather than throwing while the view is absent, so waitFor can keep polling
		// until the layout holds it.
		return view == null ? null : view.getText().toString();
	}
}
