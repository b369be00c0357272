package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.MainActivity;
import com.elvavan.cnmeach.branch.fragment.MainScreenTest;

import net.calnovan.LooveeService;
import net.calnovan.StandinSession;
import net.dalrira.FlowerBallRankingItem;
import net.dalrira.FlowerballTrendsGetItem;
import net.dalrira.GiftCategory;
import net.dalrira.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class ThrowBallTest {

	/** The "more" tab of the main screen, opened from the launcher, opens the throw-ball screen. */
	private static NewThrowBallIndexActivity1 openedFromTheMoreTab() {
		// Cached balls are cleared so a ball from an earlier test can't show on this screen.
		App.freeBall = null;
		App.receivedBall = null;
		MainActivity main = MainScreenTest.openedFromTheLauncher();
		main.findViewById(R.id.main_tab_more).performClick();
		main.findViewById(R.id.zhuiailiu).performClick();
		// Robolectric records the intent the more tab started; its target is checked and then the
		// screen is built from it.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(NewThrowBallIndexActivity1.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(NewThrowBallIndexActivity1.class, opened).setup().get();
	}

	@Test
	public void theThrowBallScreenShowsTheBallNewsAndItsBoards() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			// The nick "Bobby" is what the news and the board show for bob.
			session.server.addAccount("bob", "pw").nick = "Bobby";
			ProtectRankGames part = ProtectRankGames.of(session.server);
			// With 5 balls against ann's 2, Bobby heads the board, and ann's own page reads "2
			// balls".
			part.standing("bob").ballsThrown = 5;
			part.standing("ann").ballsThrown = 2;
			part.addBallTrend("Bobby threw a ball with a rose");
			// The service's static trend list is cleared so the news the screen shows must come
			// from the server.
			LooveeService.ballTrends.clear();
			session.signIn("ann", "pw");

			NewThrowBallIndexActivity1 screen = openedFromTheMoreTab();

			assertTrue(StandinSession.waitFor(() -> screen.trendAdapter.getCount() == 1));
			assertEquals("Bobby threw a ball with a rose",
					((FlowerballTrendsGetItem) screen.trendAdapter.getItem(0)).getContent());

			screen.findViewById(R.id.throw_ball_tab_rank).performClick();
			assertTrue(StandinSession.waitFor(() -> screen.rankingLayout.getVisibility() == View.VISIBLE
					&& !screen.firstRankItems.isEmpty()));
			assertEquals("Bobby", ((FlowerBallRankingItem) screen.firstRankItems.get(0)).getNickname());
			// The ranking pager's first page is the user's own board.
			View myBoardPage = ((ViewGroup) screen.findViewById(R.id.plaza_view_pager)).getChildAt(0);
			assertEquals("2 balls", ((TextView) myBoardPage.findViewById(R.id.throw_ball_my_score)).getText().toString());
		} finally {
			session.close();
		}
	}

	/** Fills the ball: 25 coins each (the coin wheel's first value) for 195 users (the other wheel's), and words. */
	private static void fillTheBall(NewThrowBallIndexActivity1 screen) {
		// Tapping the ball opens the add-gift dialog, whose handler is then called directly with
		// item 0.
		screen.findViewById(R.id.throw_ball_throw_image).performClick();
		// The add-gift dialog's first item opens the coin wheel.
		screen.handleAddGiftAction(0);
		// OK on the coin wheel takes its first value, 25.
		screen.coinPopup.getContentView().findViewById(R.id.birthday_ok).performClick();
		screen.findViewById(R.id.throw_ball_target_text).performClick();
		// popupType 20 marks the second wheel; OK there takes 195 users.
		StandinSession.waitFor(() -> screen.popupType == 20);
		screen.coinPopup.getContentView().findViewById(R.id.birthday_ok).performClick();
		// The voice slot shows the overlay; the input mode button switches it to text for the
		// words.
		screen.findViewById(R.id.throw_ball_voice_slot).performClick();
		StandinSession.waitFor(() -> screen.overlayLayout.getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.throw_ball_input_mode).performClick();
		screen.messageEdit.setText("hello");
		screen.findViewById(R.id.throw_ball_send_text).performClick();
		// The throw button is enabled only once the ball is filled.
		assertTrue(screen.throwButton.isEnabled());
		screen.throwButton.performClick();
	}

	@Test
	public void aBallWithCoinsAndWordsIsThrownAndPaidFor() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames.Standing ann = ProtectRankGames.of(session.server).standing("ann");
			ann.wallet.gold = 5000;
			session.signIn("ann", "pw");
			NewThrowBallIndexActivity1 screen = openedFromTheMoreTab();

			fillTheBall(screen);
			assertTrue(StandinSession.waitFor(() -> ann.ballsThrown == 1 && screen.throwLayout.getVisibility() == View.GONE));
			// 25 coins for each of 195 users costs 4875, leaving 5000 - 4875 = 125.
			assertEquals(5000 - 25 * 195, ann.wallet.gold);
		} finally {
			session.close();
		}
	}

	@Test
	public void aBallItsThrowerCannotPayForIsRefusedAndKept() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			ProtectRankGames.Standing ann = ProtectRankGames.of(session.server).standing("ann");
			// 100 gold is far short of the 4875 the ball costs.
			ann.wallet.gold = 100;
			session.signIn("ann", "pw");
			NewThrowBallIndexActivity1 screen = openedFromTheMoreTab();

			fillTheBall(screen);
			assertTrue(StandinSession.waitFor(() -> screen.getString(R.string.op_failed_for_network)
					.equals(ShadowToast.getTextOfLatestToast())));
			// The refused ball is kept: the throw button stays enabled, the throw layout stays
			// visible, and neither the wallet nor the thrown count changes.
			assertTrue(screen.throwButton.isEnabled());
			assertEquals(View.VISIBLE, screen.throwLayout.getVisibility());
			assertEquals(100, ann.wallet.gold);
			assertEquals(0, ann.ballsThrown);
		} finally {
			session.close();
		}
	}

	@Test
	public void aBallThrownToMeIsReceivedAndAnswered() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw").nick = "Bobby";
			ProtectRankGames part = ProtectRankGames.of(session.server);
			ProtectRankGames.Standing ann = part.standing("ann");
			ann.wallet.gold = 100;
			part.standing("bob").wallet.gold = 1000;
			// The final assertion expects this ball to add 25 gold to ann when she answers it.
			part.throwBall("bob", 10, 25, null, "hi", null);
			session.signIn("ann", "pw");
			// The waiting ball's countdown animation restarts itself, and Robolectric would move its
			// clock on a frame at each start until the ball's wait ran out: frames are paused, and
			// the clock goes on a tenth of a second at a time (MainScreenTest.waitFor).
			ShadowChoreographer.setPaused(true);
			NewThrowBallIndexActivity1 screen = openedFromTheMoreTab();

			View waiting = screen.findViewById(R.id.throw_ball_free_layout);
			// With frames paused, MainScreenTest.waitFor advances the clock in steps until the
			// waiting ball shows.
			MainScreenTest.waitFor(() -> waiting.getVisibility() == View.VISIBLE);
			screen.findViewById(R.id.throw_ball_receive_frame).performClick();
			MainScreenTest.waitFor(() -> screen.receivedBallLayout.getVisibility() == View.VISIBLE);
			assertEquals("Bobby", ((TextView) screen.findViewById(R.id.throw_ball_sender_name)).getText().toString());

			screen.findViewById(R.id.throw_ball_answer).performClick();
			// What the confirm dialog's button does.
			screen.answerBall(screen.pickedBall);
			MainScreenTest.waitFor(() -> ann.ballsPicked == 1);
			// 100 + 25 - BALL_ANSWER_PRICE: the ball's 25 comes in and the answer price goes out.
			assertEquals(100 + 25 - ProtectRankGames.BALL_ANSWER_PRICE, ann.wallet.gold);
		} finally {
			session.close();
		}
	}

	/** What the gift picker hands back: a gift and its category. */
	private static Intent picked(String gift, String category) {
		// Only the gift's id and its category's id are set, since they are all these tests read.
		Gifts chosen = new Gifts();
		chosen.setId(gift);
		GiftCategory in = new GiftCategory();
		in.setId(category);
		return new Intent().putExtra("gift", chosen).putExtra("category", in);
	}

	@Test
	public void aGiftRefusedByThePickerLeavesTheGiftPickedBefore() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			NewThrowBallIndexActivity1 screen = openedFromTheMoreTab();

			// A rose from category "1" is accepted and becomes the selected gift.
			screen.onActivityResult(NewThrowBallIndexActivity1.giftRequestCode, Activity.RESULT_OK, picked("rose", "1"));
			// a celebrity's gift, and ann is none
			screen.onActivityResult(NewThrowBallIndexActivity1.giftRequestCode, Activity.RESULT_OK, picked("crown", "MINGREN"));
			// The second result was refused, so the rose stays selected.
			assertEquals("rose", screen.selectedGift.getId());
		} finally {
			session.close();
		}
	}
}
