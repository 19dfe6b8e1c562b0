/*
 * Passes each non-null position fix to the anchor module's uploadLocation once the module has a
 * roomHoster; the provider status callbacks do nothing.
 */
package com.ixravel.syrifen.chat;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Uploads each new position of the anchor.
 */
class AnchorLocationListener implements LocationListener {
	final AnchorModule anchor;

	AnchorLocationListener(AnchorModule anchor) {
		this.anchor = anchor;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Fixes that arrive before roomHoster is set are dropped, not queued, so the first upload
		// waits for the next move.
		if (location != null && anchor.roomHoster != null) {
			anchor.uploadLocation(location);
		}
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
