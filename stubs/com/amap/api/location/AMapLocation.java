package com.amap.api.location;

import android.location.Location;

/** Stand-in for the AMap location SDK: a position fix with the city it lies in (when asked for). */
public class AMapLocation extends Location {
    private String city = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city == null ? "" : city;
    }
}
