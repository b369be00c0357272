/*
 * Robolectric tests of the location helper's report of the device position through its update
 * callback. Before each test the helper's singleton is cleared by reflection and made again for
 * the current App, and a callback records the longitude and latitude it is given. deviceAt grants
 * fine-location permission and feeds a GPS fix to the shadow location manager; App.requestLocation
 * then runs, and idling the main looper lets the callback fire before the asserts. A fix with
 * latitude 0 is expected to count as no location.
 */
package com.elvavan.cnmeach.newpack.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.elvavan.cnmeach.App;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Index 0 holds the longitude and index 1 the latitude, in the callback's argument order.
	 */
	private final double[] reported = new double[2];

	/**
	 * The helper is a singleton that keeps the first App of the test process, while each test runs
	 * a new App: it is made again for this one, as the app's start makes it.
	 */
	@Before
	public void helperOfThisApp() throws Exception {
		Field instance = LocationManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static field to null makes the next getInstance build a helper bound to this
		// test's App.
		instance.set(null, null);
		App.locationHelper = LocationManager.getInstance(app);
		// The callback gets the longitude before the latitude, the reverse of deviceAt's order.
		App.locationHelper.setUpdateLocationInfo(new LocationManager$UpdateLocationInfo() {
			@Override
			public void onLocationUpdate(double longitude, double latitude, String cityName, int type) {
				reported[0] = longitude;
				reported[1] = latitude;
			}
		});
	}

	private void deviceAt(double latitude, double longitude) {
		// Without the fine-location permission the simulated fix would not be readable through the
		// platform location service.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	@Test
	public void locationHelperReportsTheDevicePosition() {
		deviceAt(30.27, 120.15);
		App.requestLocation();
		// Idling runs the main-thread work queued by the request, so the callback has fired by the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();

		// deviceAt(30.27, 120.15) comes back as longitude 120.15 and latitude 30.27.
		assertEquals(120.15, reported[0], 1e-9);
		assertEquals(30.27, reported[1], 1e-9);
		assertTrue(App.locationHelper.hasLocation());
	}

	@Test
	public void aFixOnTheEquatorCountsAsNone() {
		deviceAt(0.0, 120.15);
		App.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();

		// The longitude stays 0.0 rather than 120.15, so no position from this fix was reported.
		assertEquals(0.0, reported[0], 0.0);
		assertFalse(App.locationHelper.hasLocation());
	}
}
