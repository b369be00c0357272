package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK. AMap's own servers can't be had, so the fixes come from the
 * device's location service: the GPS and network providers by the mode (high accuracy uses both),
 * the newest last known fix first, else the next update. With needAddress the city comes from the
 * device's Geocoder. Fixes reach the listener on the main thread; a once-only client stops after
 * the first.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        Location best = null;
        List<String> providers = providers();
        for (String provider : providers) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not allowed or not present
            }
        }
        if (best != null) {
            final Location fix = best;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
            if (option.onceLocation) {
                return;
            }
        }
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not allowed or not present
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        if (!started || listener == null) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        AMapLocation fix = new AMapLocation(location);
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    fix.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                // no address: the fix goes out without a city
            }
        }
        listener.onLocationChanged(fix);
    }
}
