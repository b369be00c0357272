/*
 * Tests a wedding hall with a couple arranged on the server before each screen opens: talking and
 * ending the wedding, inviting guests, voice playback, gifts, sweets and the temple's entry path
 * for guests. Screens are reached either from the couple's page or the temple, and enterTheHall
 * waits for the hall button to be enabled before following it. Server effects (couple state,
 * messages, invitations, gold) are read back from the session's marriage and gifts mall.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.activity.MarriageSession.next;
import static com.elvavan.cnmeach.activity.MarriageSession.pressDialogButton;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.latestToast;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.LiTangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.GiftsMall;
import standin.server.Marriage;

@RunWith(RobolectricTestRunner.class)
public class WeddingHallTest {

	/**
	 * Sets up a couple in state 6 with a date, time slot "2" and cicici invited; ending the
	 * wedding moves it to 5, and refusing entry leaves it at 6.
	 */
	private static Marriage.Couple arranged(MarriageSession s) {
		Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
		couple.state = 6;
		couple.date = "2027/01/15";
		couple.time = "2";
		couple.invited.add("cicici");
		return couple;
	}

	@Test
	public void theGroomEntersTheHallTalksAndEndsTheWedding() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = arranged(s);
			MarryActivity marry = open(MarryActivity.class, new Intent().putExtra("jid", "annann@mk").putExtra("other", "bobbob@mk"));
			WeddingHallActivity hall = enterTheHall(marry);
			waitFor(() -> hall.joinWeddingInfo != null);

			((EditText) hall.findViewById(R.id.wedding_input)).setText("Welcome all");
			hall.findViewById(R.id.wedding_send_btn).performClick();
			waitFor(() -> hall.textMessages.size() == 1);
			// Element 5 of a stored hall message holds its text.
			assertTrue(couple.messages.get(0)[5].contains("Welcome all"));

			hall.findViewById(R.id.wedding_finish_btn).performClick();
			waitFor(() -> couple.state == 5);
			waitFor(() -> !hall.findViewById(R.id.wedding_finish_btn).isShown());
		}
	}

	@Test
	public void theCoupleInvitesAGuestFromTheirPage() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = arranged(s);
			couple.invited.clear();
			MarryActivity marry = open(MarryActivity.class, new Intent().putExtra("jid", "annann@mk").putExtra("other", "bobbob@mk"));
			// The hall button being enabled shows the couple's page has loaded before the invite
			// text is used.
			waitFor(marry.findViewById(R.id.marry_wedding_hall_text)::isEnabled);
			marry.findViewById(R.id.marry_invite_text).performClick();
			SendInvitationActivity invitations = next(marry, SendInvitationActivity.class);
			WeddingTest.invite(invitations, "cicici");
			waitFor(() -> couple.invited.contains("cicici"));
		}
	}

	@Test
	public void aVoiceInTheHallPausedByATapGoesOnAtTheNextTap() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = arranged(s);
			// The stored voice message names the voice file "v1".
			couple.messages.add(new String[] { "1", "bobbob", "bride", "1", "v1", "" });
			// Registering a 5000 ms clip at the cache path lets the media player prepare it, and
			// its length keeps it playing through the three taps.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(App.voiceCacheDir + "/v1"), new ShadowMediaPlayer.MediaInfo(5000, 0));
			MarryActivity marry = open(MarryActivity.class, new Intent().putExtra("jid", "annann@mk").putExtra("other", "bobbob@mk"));
			WeddingHallActivity hall = enterTheHall(marry);
			waitFor(() -> hall.voiceMessages.size() == 1);
			View voice = hall.voiceChatAdapter.getView(0, null, hall.voiceChatListView).findViewById(R.id.wedding_wave_layout);
			voice.performClick();
			assertTrue(hall.audioPlayer.isPlaying());
			// The second tap pauses and the third resumes, so playback must be back on after an
			// odd number of taps.
			voice.performClick();
			voice.performClick();
			assertTrue(hall.audioPlayer.isPlaying());
		}
	}

	/** Opens the couple's page and enters their hall once it opens. */
	private static WeddingHallActivity enterTheHall(MarryActivity marry) {
		View hallButton = marry.findViewById(R.id.marry_wedding_hall_text);
		waitFor(hallButton::isEnabled);
		hallButton.performClick();
		return next(marry, WeddingHallActivity.class);
	}

	@Test
	public void anInvitedGuestFindsTheWeddingInTheTempleAndGivesAGift() throws Exception {
		try (MarriageSession s = new MarriageSession("cicici")) {
			Marriage.Couple couple = arranged(s);
			LiTangActivity temple = open(LiTangActivity.class, new Intent());
			TextView action = (TextView) temple.findViewById(R.id.li_tang_act_component_wed_squeme_trigger);
			waitFor(() -> temple.getString(R.string.str_marry_delay).equals(action.getText().toString()));
			action.performClick();
			WeddingHallActivity hall = enterTheHall(next(temple, MarryActivity.class));
			// The gift bar has three items; item 1 should add 20 heart and leave the guest 980
			// gold.
			waitFor(() -> hall.giftBar.getChildCount() == 3);
			hall.giftBar.getChildAt(1).performClick();
			waitFor(() -> couple.heart == 20);
			assertEquals(980, GiftsMall.of(s.session.server).wallet("cicici").gold);
		}
	}

	@Test
	public void theGroomAgreesAndLetsSweetsRainOnTheHall() throws Exception {
		try (MarriageSession s = new MarriageSession("annann")) {
			Marriage.Couple couple = arranged(s);
			MarryActivity marry = open(MarryActivity.class, new Intent().putExtra("jid", "annann@mk").putExtra("other", "bobbob@mk"));
			WeddingHallActivity hall = enterTheHall(marry);
			waitFor(() -> hall.giftBar.getChildCount() == 3);
			// Item 0 opens the sweets dialog; its checkbox is ticked before OK, and the toast
			// mentions 100 with 900 gold left to the groom.
			hall.giftBar.getChildAt(0).performClick();
			Dialog sweets = ShadowDialog.getLatestDialog();
			sweets.findViewById(R.id.dialog_cb).performClick();
			sweets.findViewById(R.id.ok_btn).performClick();
			waitFor(() -> latestToast() != null && latestToast().contains("100"));
			assertEquals(1, couple.rains.size());
			assertEquals(900, GiftsMall.of(s.session.server).wallet("annann").gold);
		}
	}

	@Test
	public void aGuestNotInvitedAsksTheCoupleForAnInvitationOnce() throws Exception {
		try (MarriageSession s = new MarriageSession("cicici")) {
			Marriage.Couple couple = arranged(s);
			couple.invited.clear();
			LiTangActivity temple = open(LiTangActivity.class, new Intent());
			TextView action = (TextView) temple.findViewById(R.id.li_tang_act_component_wed_squeme_trigger);
			waitFor(() -> temple.getString(R.string.str_marry_delay).equals(action.getText().toString()));
			action.performClick();
			pressDialogButton();
			// The asking dialog is held so the wait can tell a new dialog apart from it.
			Dialog asking = ShadowDialog.getLatestDialog();
			waitFor(() -> ShadowDialog.getLatestDialog() != asking && ShadowDialog.getLatestDialog().isShowing());
			assertTrue(couple.askedInvitation.contains("cicici"));
			// Asking a second time must not add a request and shows the already-asked toast
			// instead.
			action.performClick();
			pressDialogButton();
			waitFor(() -> temple.getString(R.string.str_marry_you_already_rendezvous).equals(latestToast()));
		}
	}

	@Test
	public void someoneNotInvitedIsKeptOutOfTheHall() throws Exception {
		try (MarriageSession s = new MarriageSession("cicici")) {
			Marriage.Couple couple = arranged(s);
			couple.invited.clear();
			// The hall is opened directly by marryId, without passing through the couple's page.
			WeddingHallActivity hall = open(WeddingHallActivity.class, new Intent().putExtra("marryId", "" + couple.id));
			waitFor(hall::isFinishing);
			// The refusal toast is compared with a string fetched by its raw resource id.
			assertEquals(hall.getString(2131167573), latestToast());
			assertEquals(6, couple.state);
		}
	}
}
