/*
 * Opens the operation dialog activity with style 5 and then style 3, each with an empty
 * DialogParam. For style 5 it checks the message, and for both it checks that the accept button
 * finishes the activity.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.elvavan.cnmeach.R;

import net.dalrira.DialogParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operation dialog's countdown (style 5) and share (style 3) forms open with their buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogOperationActivityTest {
	@Test
	public void theCountdownAndShareDialogsOpenAndCloseOnAccept() {
		for (int style : new int[] { 5, 3 }) {
			DialogOperationActivity dialog = Robolectric.buildActivity(DialogOperationActivity.class,
					new Intent().putExtra("style", style).putExtra("param", new DialogParam())).setup().get();
			if (style == 5) {
				// The first two characters of the message are dropped, and the rest must equal the
				// power-up title string.
				assertEquals(dialog.getString(R.string.title_bar_power_up), ((TextView) dialog
						.findViewById(R.id.dialog_operation_message)).getText().toString().substring(2));
			}
			dialog.findViewById(R.id.dialog_operation_btn_accept).performClick();
			assertTrue(dialog.isFinishing());
		}
	}
}
