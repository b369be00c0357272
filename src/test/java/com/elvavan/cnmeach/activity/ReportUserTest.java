/*
 * Reports the user bob from ann's session and checks what reaches the server's report list. signIn
 * builds a fresh session before each test, and close ends it. report builds a ReportUserActivity
 * for bob@mk, types the comment and presses submit, then returns the screen so a test can check
 * its toasts and whether it finishes.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elvavan.cnmeach.R;

import net.calnovan.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Profiles;

@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {
	private StandinSession session;
	private Profiles profiles;

	@Before
	public void signIn() throws Exception {
		session = new StandinSession();
		profiles = Profiles.of(session.server);
		session.server.addAccount("ann", "secret1");
		session.server.addAccount("bob", "secret2");
		session.signIn("ann", "secret1");
	}

	@After
	public void close() throws Exception {
		session.close();
	}

	private ReportUserActivity report(String comment) {
		ReportUserActivity screen = Robolectric
				.buildActivity(ReportUserActivity.class, new Intent().putExtra("jid", "bob@mk")).setup().get();
		((EditText) screen.findViewById(R.id.reportCommentInput)).setText(comment);
		screen.findViewById(R.id.btn_submit_report).performClick();
		return screen;
	}

	@Test
	public void aReportReachesTheServerAndClosesTheScreen() {
		ReportUserActivity screen = report("spam");
		assertTrue(StandinSession.waitFor(screen::isFinishing));
		assertEquals(1, profiles.reports.size());
		// Each report is an array whose element 1 is the reported account and element 3 the
		// comment.
		assertEquals("bob", profiles.reports.get(0)[1]);
		assertEquals("spam", profiles.reports.get(0)[3]);
	}

	@Test
	public void anEmptyCommentIsNotSentAndASecondReportIsRefused() {
		ReportUserActivity empty = report("  ");
		// A comment of spaces only is refused at once with a toast, whose text is a string
		// resource read by its raw id.
		assertEquals(empty.getString(2131167681), ShadowToast.getTextOfLatestToast());
		ReportUserActivity first = report("spam");
		assertTrue(StandinSession.waitFor(first::isFinishing));
		ReportUserActivity again = report("spam again");
		// A second report on the same user still closes the screen, but the server refuses it with
		// another toast and keeps only the one report.
		assertTrue(StandinSession.waitFor(again::isFinishing));
		assertEquals(again.getString(2131167068), ShadowToast.getTextOfLatestToast());
		assertEquals(1, profiles.reports.size());
	}
}
