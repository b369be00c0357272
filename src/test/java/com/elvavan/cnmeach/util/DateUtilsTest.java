package com.elvavan.cnmeach.util;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The days the wedding screen counts down to a picked day (WeddingCerArrangeActivity's daysLeft). */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	@Test
	public void aDayInTheNextYearThatIsALeapYearIsCountedRight() {
		long today = new GregorianCalendar(2023, 1, 28).getTimeInMillis();
		assertEquals(367, DateUtils.daysBetween(today, new GregorianCalendar(2024, 2, 1).getTimeInMillis()));
	}
}
