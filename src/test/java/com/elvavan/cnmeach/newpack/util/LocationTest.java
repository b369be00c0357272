package com.elvavan.cnmeach.newpack.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void locationHelperReportsTheDevicePosition() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);

		final double[] reported = new double[2];
		LocationManager helper = LocationManager.getInstance(app);
		helper.setUpdateLocationInfo(new LocationManager$UpdateLocationInfo() {
			@Override
			public void onLocationUpdate(double longitude, double latitude, String cityName, int type) {
				reported[0] = longitude;
				reported[1] = latitude;
			}
		});
		helper.startLocation();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(120.15, reported[0], 1e-9);
		assertEquals(30.27, reported[1], 1e-9);
	}
}
