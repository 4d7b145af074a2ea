/*
 * Wraps the system LocationManager as a single shared instance that records the most recent
 * location. The constructor seeds the last location from the last known GPS fix, or the network
 * fix if there is none. requestUpdateLocation registers a listener, preferring GPS over network.
 * Fixes arrive at updateLocation, which stores them, forwards them to the one registered callback
 * and, in single mode, unregisters. getMyLocation and getMyLocationStr read the stored value.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Provide location manager in this application, only keep one instance
 */
public class MyLocationManager {
    private static MyLocationManager instance;
    /**
     * Static, so the context passed to the first getInstance call is kept for the life of the
     * process; later contexts are ignored.
     */
    private static Context mContext;
    private LocationManager mLocationManager;
    private LocationCallBack mCallback;

    /**
     * When true, the first fix delivered to updateLocation stops further updates.
     */
    private boolean isSingle;
    // 更新的最小的时间间隔  毫秒
    private final int MINTIME = 2000;
    // 更新的最小的距离间隔 m
    private final int MININSTANCE = 2;
    // 当前的位置
    private Location mLastLocation = null;

    /**
     * One listener object is reused, so removeUpdates in destoryLocationManager unregisters
     * exactly what was requested.
     */
    private final LocationListener locationListener = new LocationChangeListener(this);

    private MyLocationManager(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager != null) {
            mLastLocation = mLocationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Falls back to the network provider's last fix; the value stays null if neither has
            // one.
            if (mLastLocation == null) {
                mLastLocation = mLocationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
    }

    public static MyLocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MyLocationManager.class) {
                instance = new MyLocationManager(context);
            }
        }
        return instance;
    }

    public void requestUpdateLocation(boolean isSingle) {
        this.isSingle = isSingle;
        // The manager is looked up again here in case the constructor got null.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        if (mLocationManager != null) {
            // GPS is chosen whenever it is enabled; if neither provider is enabled nothing is
            // registered and no fix will arrive.
            if (mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, MINTIME, MININSTANCE,
                        locationListener);
            } else if (mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, MINTIME, MININSTANCE,
                        locationListener);
            }
        }
    }

    public void setLocationCallBack(LocationCallBack callback) {
        // Only one callback is kept; setting a new one replaces the old.
        this.mCallback = callback;
    }

    // update my location
    final void updateLocation(Location location) {
        this.mLastLocation = location;
        if (mCallback != null) {
            mCallback.onCurrentLocation(location);
        }
        // Single-shot mode also clears the callback, so a new request needs setLocationCallBack
        // again.
        if (isSingle)
            destoryLocationManager();
    }

    /**
     * Get last my location
     *
     * @return
     */
    public Location getMyLocation() {
        return mLastLocation;
    }

    /**
     * Get last my location string (longitude,latitude)
     *
     * @return
     */
    public String getMyLocationStr() {
        // Longitude comes first, e.g. "120.5,30.25"; an empty string is returned when no location
        // is known.
        return mLastLocation != null ? mLastLocation.getLongitude() + ","
                + mLastLocation.getLatitude() : "";
    }

    public void destoryLocationManager() {
        mLocationManager.removeUpdates(locationListener);
        // Only the updates and the callback are dropped; the last location is kept for
        // getMyLocation.
        mCallback = null;
    }

    public static interface LocationCallBack {
        public void onCurrentLocation(Location location);
    }

}
