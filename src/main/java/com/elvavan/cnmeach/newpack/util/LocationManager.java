/*
 * Wraps the AMap client for a single high-accuracy fix with address. startLocation tears down any
 * earlier client, builds a new client and option, applies the option and starts. onLocationChanged
 * keeps the last fix whose coordinates are both nonzero, passes it to the listener and then stops
 * the client. One shared instance comes from getInstance.
 */
package com.elvavan.cnmeach.newpack.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager implements AMapLocationListener{
	public LocationManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later contexts are ignored.
	 */
	public static LocationManager getInstance(Context context){
		if(instance == null){
			instance = new LocationManager(context);
		}
		return instance;
	}

	private static LocationManager instance = null;

	private double lastLatitude = 0.0;
	private double lastLongitude = 0.0;
	private String cityName = "";

	private LocationManager$UpdateLocationInfo updateListener;

	private Context context;
	
	/** True once a location fix has arrived. */
	public boolean hasLocation() {
		// Fixes with a zero coordinate are never stored, so this turns true only after a stored
		// fix.
		return lastLatitude != 0.0 || lastLongitude != 0.0;
	}

	public String getCityName() {
		return cityName;
	}

	public void setUpdateLocationInfo(LocationManager$UpdateLocationInfo updateListener){
		this.updateListener = updateListener;
	}

	private AMapLocationClient locationClient = null;

	private AMapLocationClientOption locationOption = null;

	private void initClient() {
		
		//初始化定位
		locationClient = new AMapLocationClient(context);
		//初始化定位参数
		locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位监听
		locationClient.setLocationListener(this);
	}

	private void configureOption(){
		//只定位一次
		locationOption.setOnceLocation(true);
		//返回地址信息
		locationOption.setNeedAddress(true);
	}
	
	public void startLocation(){
		// Destroys the previous client first, so repeated starts don't leave an old client
		// reporting to this listener.
		stopLocation();

		initClient();

		// This needs locationOption, which initClient creates, so the order matters.
		configureOption();

		locationClient.setLocationOption(locationOption);

		locationClient.startLocation();
	}

	public void stopLocation() {

		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if(location != null){
			Double geoLng = location.getLongitude();
			Double geoLat = location.getLatitude();
			String city = location.getCity();
			// A fix with either coordinate exactly 0.0 is ignored, and the client keeps running.
			if(!(geoLng == 0.0 || geoLat == 0.0)){
				lastLatitude = geoLat;
				lastLongitude = geoLng;
				cityName = city;
			}
			// Without a listener, the fix is stored but the client is not stopped here.
			if(!(geoLng == 0.0 || geoLat == 0.0) && updateListener != null){
				updateListener.onLocationUpdate(geoLng, geoLat, city,0);
				stopLocation();
			}
		} 
	}
}
