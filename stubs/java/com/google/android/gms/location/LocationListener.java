package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services' location listener, which no registry here serves. */
public interface LocationListener {
  void onLocationChanged(Location location);
}
