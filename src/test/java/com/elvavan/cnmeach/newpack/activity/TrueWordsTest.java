package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;
import net.dalrira.TweetTruewords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ProtectRankGames;

@RunWith(RobolectricTestRunner.class)
public class TrueWordsTest {

	/** Opens the answer screen as the plaza does for a true words post, types the answer and sends it. */
	static TrueWordsActivity answer(String questionId, String text) {
		// The same question id goes into the post object and into the plain "id" extra, and
		// callers pass the key under which they stored the question.
		Intent open = new Intent(App.appContext, TrueWordsActivity.class)
				.putExtra("mTweetTruewords", new TweetTruewords(questionId, "ann@mk", "bob", "Who do you like?", "ann"))
				.putExtra("isTop", false).putExtra("group", "1").putExtra("isAsk", false).putExtra("id", questionId);
		// setup() takes the activity through create, start and resume, so the edit box and send
		// button exist before the text is typed.
		TrueWordsActivity screen = Robolectric.buildActivity(TrueWordsActivity.class, open).setup().get();
		((EditText) screen.findViewById(R.id.just_send_edit)).setText(text);
		// The send is not awaited here; callers poll isFinishing afterwards, so the reply may come
		// later.
		screen.findViewById(R.id.title_bar_send).performClick();
		return screen;
	}

	@Test
	public void aQuestionPutToMeIsAnswered() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			// bob asks ann, who is the user signed in below, so her answer is the one that counts.
			ProtectRankGames.Question question = new ProtectRankGames.Question("bob", "ann", "Who do you like?");
			ProtectRankGames.of(session.server).questions.put("7", question);
			session.signIn("ann", "pw");

			TrueWordsActivity screen = answer("7", "Nobody yet");
			// assertTrue fails the test if waitFor reports the screen never finished.
			assertTrue(StandinSession.waitFor(screen::isFinishing));
			assertEquals("Nobody yet", question.answer);
		} finally {
			session.close();
		}
	}

	@Test
	public void onlyTheUserAskedMayAnswer() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.server.addAccount("bob", "pw");
			session.server.addAccount("cid", "pw");
			// cid is the one asked while ann answers, so the server's refusal path is taken.
			ProtectRankGames.Question question = new ProtectRankGames.Question("bob", "cid", "Who do you like?");
			ProtectRankGames.of(session.server).questions.put("7", question);
			session.signIn("ann", "pw");

			// Refused with 615 ("you are not the one asked"): the screen closes, the question stays open.
			TrueWordsActivity screen = answer("7", "Me");
			assertTrue(StandinSession.waitFor(screen::isFinishing));
			assertNull(question.answer);
		} finally {
			session.close();
		}
	}
}
