// Stand-in for Play services' GeofencingApi, with the signatures this app calls it by.
package com.google.android.gms.location;

import android.app.PendingIntent;

import java.util.List;

import api.ClientHandle;
import api.PendingOperation;

public interface GeofencingApi {
    PendingOperation addGeofences(ClientHandle clientHandle, GeofencingRequest geofencingRequest, PendingIntent pendingIntent);
    PendingOperation removeGeofences(ClientHandle clientHandle, PendingIntent pendingIntent);
    PendingOperation addGeofences(ClientHandle clientHandle, List geofences, PendingIntent pendingIntent);
    PendingOperation removeGeofences(ClientHandle clientHandle, List requestIds);
}
