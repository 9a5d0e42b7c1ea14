/*
 * Clients bind, get the instance through LocalBinder.getService, then call requestLocationUpdates.
 * From then on, the fused provider delivers results on the main looper to locationCallback, which
 * overwrites location with each batch's newest fix. The field stays null until the first result
 * arrives and can be read directly from the bound instance.
 */
package com.evleza.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Bound service that asks the fused location provider for location updates and keeps the last
 * location it was given.
 */
public class LocationUpdatesService extends Service {
    public final IBinder binder = new LocalBinder();
    public Location location;

    public final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // getLastLocation is the newest fix in the batch; earlier fixes in the same result are
            // dropped.
            location = result.getLastLocation();
        }
    };

    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void requestLocationUpdates() {
        try {
            LocationRequest request = new LocationRequest();
            // Updates are requested every 10 s but accepted as often as every 5 s when fixes are
            // available sooner.
            request.setInterval(10000L);
            request.setFastestInterval(5000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
            // On the main looper the callback runs on the UI thread, so writes to location happen
            // on the same thread as activity code that reads it.
            client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission: the login goes on without location.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
