/*
 * Sends gifts from annann to bobbob through the gift shop screens, using a GiftsMallSession whose
 * server keeps each account's gold and received gifts. sendTheRoseTo opens the shop for a user and
 * taps the first gift, and the tests then read the wallets to see what was paid and what arrived.
 * The last test walks the whole path for an editable gift: the shop, the recipient chooser, the
 * gift editor with a voice recording and a name, and the result handed back to the chooser, which
 * then sends the gift.
 */
package com.elvavan.cnmeach.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.branch.activity.SendGiftChooiceUserActivity;
import com.elvavan.cnmeach.newpack.activity.EditGiftAcitivty;
import com.elvavan.cnmeach.newpack.activity.GiftCategoryActivity;
import com.elvavan.cnmeach.newpack.activity.GiftsMallSession;

import net.dalrira.Events;
import net.dalrira.Gifts;
import net.dalrira.User;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.server.Xml;

@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {

	/** Opens the gift shop for the user and taps the first gift of the first category (the rose). */
	private static void sendTheRoseTo(String jid) {
		User user = new User();
		user.setJid(jid);
		// The user carries only a jid, which is enough for the shop to address the gift.
		GiftCategoryActivity shop = open(GiftCategoryActivity.class, new Intent().putExtra("user", user));
		((ListView) shop.findViewById(R.id.gift_category_gift_list)).getChildAt(0).findViewById(R.id.nspDyFace1).performClick();
	}

	@Test
	public void theGiftReachesItsUserAndShowsInTheirReceivedGifts() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			sendTheRoseTo("bobbob@mk");
			waitFor(() -> s.mall.wallet("bobbob").gifts.size() == 1);
			// The sender starts with 100 gold, the rose costs 10, and 90 remains.
			assertEquals(90, s.mall.wallet("annann").gold);

			RecieveGiftsAcivity received = open(RecieveGiftsAcivity.class, new Intent().putExtra("jid", "bobbob@mk"));
			waitFor(() -> received.gifts.size() == 1);
			assertEquals("Rose", ((Gifts) received.gifts.get(0)).getName());
		}
	}

	@Test
	public void aGiftDearerThanTheGoldIsRefused() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(5, 0)) {
			sendTheRoseTo("bobbob@mk");
			// String.valueOf turns a missing toast into the text "null", so the check waits
			// instead of throwing on endsWith.
			waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("602"));
			// Nothing arrives, and the 5 gold are untouched.
			assertTrue(s.mall.wallet("bobbob").gifts.isEmpty());
			assertEquals(5, s.mall.wallet("annann").gold);
		}
	}

	@Test
	public void aSecondSearchForTheRecipientListsTheUserNowSearchedFor() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			s.session.server.addAccount("cidcid", "secret3");
			SendGiftChooiceUserActivity chooser = open(SendGiftChooiceUserActivity.class, new Intent());
			EditText key = (EditText) chooser.findViewById(R.id.search_edit_text);
			ListView found = (ListView) chooser.findViewById(R.id.search_user_list_view);
			key.setText("bobbob");
			chooser.findViewById(R.id.search_inbox_search_btn).performClick();
			// The adapter is set only after the first answer, so it is checked for null first.
			waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
			key.setText("cidcid");
			chooser.findViewById(R.id.search_inbox_search_btn).performClick();
			// The second search must replace the list, leaving cidcid alone rather than adding him
			// after bobbob.
			waitFor(() -> found.getAdapter().getCount() == 1 && "cidcid@mk".equals(((User) found.getAdapter().getItem(0)).getJid()));
		}
	}

	@Test
	public void theGiftEditorFetchesTheCoverOfTheGift() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			// The server maps gift id 2 to a cover file id, and the editor is expected to request
			// that cover's download.
			s.mall.giftCovers.put("2", "ringcover");
			Gifts ring = new Gifts();
			ring.setId("2");
			ring.setName("Diamond ring");
			open(EditGiftAcitivty.class, new Intent().putExtra("gift", ring));
			// The download broadcast carries the cover's full image URL as its fileid extra.
			String cover = App.getImageUrl("ringcover");
			waitFor(() -> { // the service's thread may add a broadcast while the list is read: look again
				try {
					return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
							i -> Events.ACTION_DOWNLOAD_FILE.equals(i.getAction()) && cover.equals(i.getStringExtra("fileid")));
				} catch (ConcurrentModificationException e) {
					return false;
				}
			});
		}
	}

	@Test
	public void aCustomizableGiftGoesThroughTheEditorWithItsText() throws Exception {
		try (GiftsMallSession s = new GiftsMallSession(100, 0)) {
			// bob has written to annann, so he is among her recent contacts
			Xml.Element hello = new Xml.Element("message").attr("type", "chat").attr("id", "b1").attr("from", "bobbob@mk")
					.attr("to", "annann@mk");
			hello.add("body", "hello");
			s.session.server.deliver("annann", hello);
			// The delivered chat makes bobbob a recent contact, which the chooser lists; the count
			// is polled because storing happens off the test thread.
			waitFor(() -> App.database.getRecentUserCount() == 1);
			GiftCategoryActivity shop = open(GiftCategoryActivity.class, new Intent());
			ListView categories = (ListView) shop.findViewById(R.id.gift_category_list);
			// Selecting the second category fills the gift list with that category's gifts.
			categories.performItemClick(categories, 1, 1);
			ListView gifts = (ListView) shop.findViewById(R.id.gift_category_gift_list);
			shop.onSendGift((Gifts) gifts.getAdapter().getItem(0), false); // the diamond ring, which its sender may edit
			SendGiftChooiceUserActivity chooser = Robolectric
					.buildActivity(SendGiftChooiceUserActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
			ListView recent = (ListView) chooser.findViewById(R.id.newpack_user_rank_list_container);
			waitFor(() -> recent.getAdapter().getCount() > 0);
			recent.getAdapter().getView(0, null, recent).performClick();
			// Clicking the contact's row selects him, and idling the main looper runs the posted
			// work before the title button is pressed.
			ShadowLooper.idleMainLooper();
			chooser.findViewById(R.id.btn_title_icon).performClick();
			// With a recipient chosen, the title button opens the editor for this editable gift
			// instead of sending the gift straight away.
			Intent edit = shadowOf(chooser).getNextStartedActivity();
			assertEquals(EditGiftAcitivty.class.getName(), edit.getComponent().getClassName());

			ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
					Arrays.fill(data, offset, offset + size, (byte) 7);
					// The microphone shadow fills each read with a constant byte and sleeps 31250
					// ns per byte, so 32000 bytes take one second and recording runs close to real
					// time.
					LockSupport.parkNanos(size * 31250L);
					return size;
				}
			});
			// Every media file reports a duration of 2500 ms when it is played back.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			EditGiftAcitivty editor = Robolectric.buildActivity(EditGiftAcitivty.class, edit).setup().get();
			View record = editor.findViewById(R.id.start_record_btn);
			long down = SystemClock.uptimeMillis();
			record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
			long start = System.currentTimeMillis();
			waitFor(() -> System.currentTimeMillis() - start > 2200); // a recording of two seconds at least
			// The up event reuses the down time as its downTime, so the two events form one
			// gesture on the record button.
			record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
			((EditText) editor.findViewById(R.id.gift_name_edit)).setText("for you");
			editor.findViewById(R.id.edit_gift_image).performClick();
			waitFor(editor::isFinishing);
			// The editor was built separately from the started intent, so its result is handed to
			// the chooser by hand.
			shadowOf(chooser).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
			waitFor(() -> s.mall.wallet("bobbob").gifts.size() == 1);
			// Element 3 of the received gift record holds the text, and the ring took all 100
			// gold.
			assertEquals("for you", s.mall.wallet("bobbob").gifts.get(0)[3]);
			assertEquals(0, s.mall.wallet("annann").gold);
		}
	}
}
