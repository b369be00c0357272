/*
 * Signs an account in on the session's server, fills the feedback screen's comment and email
 * fields, presses submit, then polls the server's feedback records until exactly one arrives. That
 * record's second element must be the comment text.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void feedbackReachesTheServer() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "secret1");
			session.signIn("ann", "secret1");
			Feedback screen = Robolectric.buildActivity(Feedback.class).setup().get();
			((EditText) screen.findViewById(R.id.comment_input)).setText("the list is slow");
			((EditText) screen.findViewById(R.id.email_input)).setText("ann@example.com");
			screen.findViewById(R.id.submit_feedback).performClick();
			Profiles profiles = Profiles.of(session.server);
			// The submit is answered off the test thread, so the count is polled. Asserting
			// waitFor's result turns a timeout into a failure.
			assertTrue(StandinSession.waitFor(() -> profiles.feedback.size() == 1));
			assertEquals("the list is slow", profiles.feedback.get(0)[1]);
		} finally {
			session.close();
		}
	}
}
