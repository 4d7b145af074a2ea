/*
 * Forwards fixes from the platform LocationListener to MyLocationManager.updateLocation; status
 * and provider callbacks do nothing.
 */
package com.ximalaya.ting.android.modelmanage;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each new fix to its MyLocationManager.
 */
class LocationChangeListener implements LocationListener {
	final MyLocationManager owner;

	LocationChangeListener(MyLocationManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Every fix is passed through as received, with no filtering here.
		owner.updateLocation(location);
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
}
