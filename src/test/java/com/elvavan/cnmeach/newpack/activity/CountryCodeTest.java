/*
 * Tests the country picker of NewPageLonin. The code starts at "+86". The "Japan+81" row is found
 * by scanning the picker's list and is clicked, which must set result code 20. That result is
 * handed back to the landing page, which must then show "+81" and "Japan".
 */
package com.elvavan.cnmeach.newpack.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.activity.AccountSession;
import com.elvavan.cnmeach.branch.activity.NewPageLonin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

	@Test
	public void thePickedCountryGivesTheSignInPageItsCode() throws Exception {
		try (AccountSession session = new AccountSession()) {
			NewPageLonin landing = Robolectric.buildActivity(NewPageLonin.class).setup().get();
			assertEquals("+86", ((TextView) landing.findViewById(R.id.tv_country_code)).getText().toString());
			landing.findViewById(R.id.rl_change_country).performClick();
			SelectCountryAndNumActivity picker = AccountSession.next(landing, SelectCountryAndNumActivity.class);
			ListView list = (ListView) picker.findViewById(R.id.country_list);
			int japan = 0;
			// A linear scan for the row whose item is exactly "Japan+81".
			while (!"Japan+81".equals(list.getItemAtPosition(japan))) {
				japan++;
			}
			list.performItemClick(null, japan, 0);
			assertEquals(20, shadowOf(picker).getResultCode());
			// Robolectric does not pass results between activities by itself, so the picker's
			// result is delivered to the landing page by hand.
			shadowOf(landing).receiveResult(picker.getIntent(), 20, shadowOf(picker).getResultIntent());
			assertEquals("+81", ((TextView) landing.findViewById(R.id.tv_country_code)).getText().toString());
			assertEquals("Japan", ((TextView) landing.findViewById(R.id.tv_country_num)).getText().toString());
		}
	}
}
