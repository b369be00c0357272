package com.elvavan.cnmeach.newpack.activity;

import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.open;
import static com.elvavan.cnmeach.newpack.activity.GiftsMallSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.MarriageSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GiftsMall;
import standin.server.Marriage;

@RunWith(RobolectricTestRunner.class)
public class WeddingGreetingTest {

	@Test
	public void aGuestPaysForAGreetingToTheCouple() throws Exception {
		try (MarriageSession s = new MarriageSession("cicici")) {
			Marriage.Couple couple = s.marriage.addProposal("annann", "bobbob");
			couple.state = 6;
			EditWeddingGreetingActivity greeting = open(EditWeddingGreetingActivity.class,
					new Intent().putExtra("marryId", "" + couple.id));
			TextView holder = (TextView) greeting.findViewById(R.id.string_holder);
			// Waiting for the names shows the couple's data has loaded before the greeting is
			// typed and sent.
			waitFor(() -> holder.getText().toString().startsWith("ann & bob"));
			((EditText) greeting.findViewById(R.id.content_edit)).setText("All the best");
			greeting.findViewById(R.id.right_button).performClick();
			// Finishing is taken as the sign that the paid send completed.
			waitFor(greeting::isFinishing);
			// Greetings are stored as string arrays whose index 1 is the greeting text.
			assertEquals("All the best", couple.greetings.get(0)[1]);
			// The guest's gold is read from the gifts mall state on the same server as the
			// marriage.
			assertEquals(980, GiftsMall.of(s.session.server).wallet("cicici").gold);
		}
	}
}
