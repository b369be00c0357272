/*
 * Tests sworn brotherhoods across the close-friends, invitation, details, temple and zone screens,
 * each against a MarriageSession signed in as one member. Server state is prepared directly
 * through s.sworn (intimacy pairs and groups built by s.swornGroup), screens are opened with
 * GiftsMallSession.open or followed with next, and results are read back from the server's groups.
 * Because screen loads are asynchronous, each test waits on a visible effect before clicking.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.activity.MarriageSession.next;
import static com.elvavan.cnmeach.activity.MarriageSession.nextController;
import static com.elvavan.cnmeach.activity.MarriageSession.pressDialogButton;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.LiTangActivity;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Sworn;

@RunWith(RobolectricTestRunner.class)
public class SwornTest {

	/** From the close friends' page, invites bobbob and cicici, whom annann is close to. */
	private static SelectSwornObjectActivity inviteBothCloseFriends(MarriageSession s) {
		// Both friends get intimacy values of 3000 and 3200; the close-friends page must then list
		// exactly these two.
		s.sworn.intimacy.put(Sworn.pair("annann", "bobbob"), 3000);
		s.sworn.intimacy.put(Sworn.pair("annann", "cicici"), 3200);
		MyIntimateFriendsActivity friends = open(MyIntimateFriendsActivity.class, new Intent());
		// The wait ensures the friend list has loaded before the status text is pressed.
		waitFor(() -> App.intimateFriends.size() == 2);
		friends.findViewById(R.id.status_text).performClick();
		InviteSwornStatusActivity invite = next(friends, InviteSwornStatusActivity.class);
		invite.findViewById(R.id.invite_layout).performClick();
		SelectSwornObjectActivity select = next(invite, SelectSwornObjectActivity.class);
		ListView list = (ListView) select.findViewById(R.id.listView);
		// Rows 0 and 1 are clicked with views built by the adapter, giving position and id the
		// same index i.
		for (int i = 0; i < 2; i++) {
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		}
		// The edit button sends the invitation; the caller waits for the result.
		select.findViewById(R.id.editButton).performClick();
		return select;
	}

	@Test
	public void anInvitationGoesToTheChosenCloseFriends() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			SelectSwornObjectActivity select = inviteBothCloseFriends(s);
			waitFor(select::isFinishing);
			Sworn.Group group = s.sworn.groupOf("annann");
			// The key order of the members map is expected to be the inviter first, then the
			// invited friends in the order they were chosen.
			assertEquals(Arrays.asList("annann", "bobbob", "cicici"), new ArrayList<String>(group.members.keySet()));
			// An invited friend who has not answered is recorded as "0".
			assertEquals("0", group.members.get("bobbob"));
		}
	}

	/** Back on the page from another screen, the close friends are still listed, here and elsewhere. */
	@Test
	public void theCloseFriendsStayWhenThePageComesBack() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			s.sworn.intimacy.put(Sworn.pair("annann", "bobbob"), 3000);
			MyIntimateFriendsActivity friends = open(MyIntimateFriendsActivity.class, new Intent());
			waitFor(() -> App.intimateFriends.size() == 1);
			friends.findViewById(R.id.status_text).performClick();
			InviteSwornStatusActivity invite = next(friends, InviteSwornStatusActivity.class);
			invite.findViewById(R.id.invite_layout).performClick();
			ActivityController<SelectSwornObjectActivity> select = nextController(invite, SelectSwornObjectActivity.class);
			// A full pause-to-resume cycle must not empty or duplicate the list: the count stays
			// at 1 and the list stays visible.
			select.pause().stop().restart().start().resume();
			assertEquals(1, App.intimateFriends.size());
			assertEquals(View.VISIBLE, select.get().findViewById(R.id.listView).getVisibility());
		}
	}

	@Test
	public void friendsSwornToOthersCannotBeInvited() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			s.swornGroup("bobbob", "cicici", "1");
			SelectSwornObjectActivity select = inviteBothCloseFriends(s);
			// The refusal is shown only as a toast whose text is the string wbhd_jsnfbcgqt.
			waitFor(() -> select.getString(R.string.wbhd_jsnfbcgqt).equals(latestToast()));
			assertEquals(1, s.sworn.groups.size());
			// The existing group is untouched and no group is created for the inviter.
			assertEquals(null, s.sworn.groupOf("annann"));
		}
	}

	@Test
	public void theLastInvitedToAgreeMakesTheBrotherhoodStand() throws Exception {
		try (MarriageSession s = new MarriageSession("bobbob")) {
			// bobbob is still "0" while cicici is "1", so bobbob's agreement is the last one
			// missing.
			Sworn.Group group = s.swornGroup("annann", "bobbob", "0", "cicici", "1");
			InviteSwornStatusActivity invite = open(InviteSwornStatusActivity.class,
					new Intent().putExtra("intimateId", "" + group.id).putExtra("isInvited", true));
			// The agree button's tag is set only once the invitation has loaded, so clicking
			// earlier would act on nothing.
			waitFor(() -> invite.findViewById(R.id.agree_button).getTag() != null);
			invite.findViewById(R.id.agree_button).performClick();
			waitFor(() -> group.formed);
			assertEquals("1", group.members.get("bobbob"));
		}
	}

	@Test
	public void aBrotherSeesTheDetailsAndLeaves() throws Exception {
		try (MarriageSession s = new MarriageSession("bobbob")) {
			Sworn.Group group = s.swornGroup("annann", "bobbob", "1", "cicici", "1");
			SwornDetailsActivity details = open(SwornDetailsActivity.class,
					new Intent().putExtra("swornId", "" + group.id).putExtra("isMyPage", true));
			TextView first = (TextView) details.findViewById(R.id.primary_nickname);
			waitFor(() -> first != null && "ann".equals(first.getText().toString()));
			details.findViewById(R.id.btn_options).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_id)).performItemClick(null, 0, 0);
			pressDialogButton();
			waitFor(details::isFinishing);
			assertEquals(Arrays.asList("annann", "cicici"), new ArrayList<String>(group.members.keySet()));
			// After one member leaves, the group itself remains with the other two members.
			assertTrue(s.sworn.groups.contains(group));
		}
	}

	@Test
	public void aBrotherhoodStillAnsweringOpensTheTempleWithItsHint() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			// One member still at "0" means the brotherhood is still answering: the remove button
			// shows and the update button is hidden.
			Sworn.Group group = s.swornGroup("annann", "bobbob", "1", "cicici", "0");
			GuanGongMiaoActivity temple = open(GuanGongMiaoActivity.class, new Intent().putExtra("intimateId", "" + group.id));
			TextView title = (TextView) temple.findViewById(R.id.title);
			waitFor(() -> temple.getString(R.string.sworn_brothers).equals(title.getText().toString()));
			assertEquals(View.VISIBLE, temple.findViewById(R.id.removeBtn).getVisibility());
			assertEquals(View.GONE, temple.findViewById(R.id.updateBtn).getVisibility());
		}
	}

	@Test
	public void aBrotherhoodThatDidNotComeAboutIsEndedInTheTemple() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Sworn.Group group = s.swornGroup("annann", "bobbob", "2", "cicici", "2");
			// Both members at "2" with formed set to false describe a brotherhood that did not
			// come about.
			group.formed = false;
			GuanGongMiaoActivity temple = open(GuanGongMiaoActivity.class, new Intent().putExtra("intimateId", "" + group.id));
			// Waits for the temple to load its brotherhood before removing, since the remove
			// action works on that loaded object.
			waitFor(() -> temple.intimate != null);
			temple.findViewById(R.id.removeBtn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
			waitFor(() -> temple.getString(R.string.success_remove_sworn).equals(latestToast()));
			assertTrue(s.sworn.groups.isEmpty());
		}
	}

	@Test
	public void aBrotherVisitsTheZoneOfTheBrotherhood() throws Exception {
		try (MarriageSession s = new MarriageSession("cicici")) {
			Sworn.Group group = s.swornGroup("annann", "bobbob", "1", "cicici", "1");
			group.name = "Peach Garden";
			SwornZoneActivity zone = open(SwornZoneActivity.class, new Intent().putExtra("intimateId", "" + group.id));
			TextView name = (TextView) zone.findViewById(R.id.intimate_name);
			waitFor(() -> "Peach Garden".equals(name.getText().toString()));
			assertEquals("bob", ((TextView) zone.findViewById(R.id.sworn_name_lb)).getText().toString());
		}
	}

	/** The temple's brotherhood board shows the brothers of a brotherhood that stands. */
	@Test
	public void theTempleShowsTheBrothersOfABrotherhood() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			s.swornGroup("annann", "bobbob", "1", "cicici", "1");
			LiTangActivity temple = open(LiTangActivity.class, new Intent());
			temple.findViewById(R.id.li_tang_act_tab_btn_jie_yi).performClick();
			View board = temple.findViewById(R.id.li_tang_act_jieyi_gallary);
			// The first-name view is looked up inside the wait because the board's items may be
			// created only after the data arrives, so it can still be null.
			waitFor(() -> {
				TextView first = (TextView) board.findViewById(R.id.litang_act_component_taoyuanjieyi_swon_content_item_lefttop_name);
				return first != null && "ann".equals(first.getText().toString());
			});
		}
	}
}
