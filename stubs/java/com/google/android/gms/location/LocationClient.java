package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' location client, which no registry here serves: it connects
 * where Play services are installed and hands requests on to the platform's LocationManager, GPS
 * for high accuracy and the network otherwise.
 */
public class LocationClient {
  private final Context mContext;
  private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
  private final GooglePlayServicesClient.OnConnectionFailedListener mFailedListener;
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final Map<LocationListener, android.location.LocationListener> mListeners =
      new HashMap<LocationListener, android.location.LocationListener>();
  private boolean mConnected = false;

  public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
      GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
    mContext = context;
    mCallbacks = callbacks;
    mFailedListener = failedListener;
  }

  public void connect() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (status != ConnectionResult.SUCCESS) {
          // The result carries no error code, unlike Play services.
          mFailedListener.onConnectionFailed(new ConnectionResult());
        } else if (!mConnected) {
          mConnected = true;
          mCallbacks.onConnected(null);
        }
      }
    });
  }

  public void disconnect() {
    mConnected = false;
    for (android.location.LocationListener listener : mListeners.values()) {
      platform().removeUpdates(listener);
    }
    mListeners.clear();
  }

  public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
    if (!mConnected) {
      throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }
    removeLocationUpdates(listener);
    android.location.LocationListener platformListener = new android.location.LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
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
    // Play services use their fused provider. This stub sends every priority other than high
    // accuracy to the network provider.
    String provider = request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY
        ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    platform().requestLocationUpdates(provider, request.mInterval, 0, platformListener, Looper.getMainLooper());
    mListeners.put(listener, platformListener);
  }

  public void removeLocationUpdates(LocationListener listener) {
    if (!mConnected) {
      throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }
    android.location.LocationListener platformListener = mListeners.remove(listener);
    if (platformListener != null) {
      platform().removeUpdates(platformListener);
    }
  }

  private LocationManager platform() {
    return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
  }
}
