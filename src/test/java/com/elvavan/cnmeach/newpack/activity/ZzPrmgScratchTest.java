package com.elvavan.cnmeach.newpack.activity;

import net.calnovan.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzPrmgScratchTest {
	@Test
	public void opens() throws Exception {
		StandinSession session = new StandinSession();
		try {
			session.server.addAccount("ann", "pw");
			session.signIn("ann", "pw");
			NewLookActivity look = Robolectric.buildActivity(NewLookActivity.class).setup().get();
			StandinSession.waitFor(() -> false);
			System.out.println("DBG look ok " + look);
			NewThrowBallIndexActivity1 ball = Robolectric.buildActivity(NewThrowBallIndexActivity1.class).setup().get();
			System.out.println("DBG ball ok " + ball);
		} finally {
			session.close();
		}
	}
}
