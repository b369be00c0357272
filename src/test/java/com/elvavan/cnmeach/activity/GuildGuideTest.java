/*
 * Checks that two guild guide screens each mark their preference as seen when created, and that
 * each finishes from its title bar's back button.
 */
package com.elvavan.cnmeach.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuildGuideTest {

	@Test
	public void theGuildGuidesCountAsSeenOnceOpenedAndCloseOnTheirButton() {
		// The preference keys are the screens' own localized strings. Both are set true first, so
		// a false read proves the screen wrote it.
		String gift = App.appContext.getString(R.string.yao_qong_you_mi);
		String create = App.appContext.getString(R.string.wo_lai_chuang_jian_gong_hui);
		App.preferences.edit().putBoolean(gift, true).putBoolean(create, true).commit();

		GuildGiftActivity giftGuide = Robolectric.buildActivity(GuildGiftActivity.class).setup().get();
		// getBoolean defaults to true here, so only a stored false passes.
		assertFalse(App.preferences.getBoolean(gift, true));
		giftGuide.findViewById(R.id.title_bar_back_btn).performClick();
		assertTrue(giftGuide.isFinishing());

		// Created only: its icons follow the target on every pre-draw, so it is not laid out here.
		GuildCreateOrganizationActivity createGuide = Robolectric.buildActivity(GuildCreateOrganizationActivity.class)
				.create().get();
		assertFalse(App.preferences.getBoolean(create, true));
		createGuide.findViewById(R.id.title_bar_back_btn).performClick();
		assertTrue(createGuide.isFinishing());
	}
}
