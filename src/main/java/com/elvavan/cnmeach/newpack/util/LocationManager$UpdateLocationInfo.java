/*
 * Callback that LocationManager calls with longitude, latitude, city and type 0 once it gets a
 * nonzero fix.
 */
package com.elvavan.cnmeach.newpack.util;

public abstract interface LocationManager$UpdateLocationInfo
{
  public abstract void onLocationUpdate(double longitude, double latitude, String city, int type);
}
