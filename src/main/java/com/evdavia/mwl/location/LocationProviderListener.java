/*
 * Callbacks a LocationProvider uses to deliver fixes or report lost access.
 */
package com.evdavia.mwl.location;

import android.location.Location;

public interface LocationProviderListener {
	void onLocationChanged(LocationProvider provider, Location location);
	void onLocationProviderAccessDenied(LocationProvider provider);
}
