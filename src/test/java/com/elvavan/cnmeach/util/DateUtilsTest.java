/*
 * Robolectric tests of the day count between two instants and the "time ago" text for a post time
 * given in seconds.
 */
package com.elvavan.cnmeach.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wedding screen's countdown (WeddingCerArrangeActivity's daysLeft) and the plaza's post times. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void aDayInTheNextYearThatIsALeapYearIsCountedRight() {
		// GregorianCalendar months are zero-based, so 1 and 2 are February and March; the span
		// covers a year plus a February 29 and one day more, 365 + 2 = 367.
		long today = new GregorianCalendar(2023, 1, 28).getTimeInMillis();
		assertEquals(367, DateUtils.daysBetween(today, new GregorianCalendar(2024, 2, 1).getTimeInMillis()));
	}

	@Test
	public void aPostEightDaysOldIsNotShownAsJustNow() {
		// Post times are in seconds, so the current millis are divided by 1000 before 8 × 86400 =
		// 691200 seconds are taken off.
		long eightDaysAgo = System.currentTimeMillis() / 1000 - 8 * 86400;
		assertEquals("over a week ago", DateUtils.formatTimeAgo(eightDaysAgo, RuntimeEnvironment.getApplication()));
	}
}
