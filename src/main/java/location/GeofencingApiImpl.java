/*
 * Implements GeofencingApi by wrapping each add or remove call in a GeofenceOperation and running
 * it through the caller's ClientHandle, returning the handle's PendingOperation. The list-based
 * add first builds a GeofencingRequest and then delegates to the request-based overload.
 */
package location;

import android.app.PendingIntent;

import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;

import java.util.List;

import api.ClientHandle;
import api.PendingOperation;

public final class GeofencingApiImpl implements GeofencingApi {
    @Override // com.google.android.gms.location.GeofencingApi
    public final PendingOperation addGeofences(ClientHandle clientHandle, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        return clientHandle.execute(new GeofenceOperation(clientHandle, geofencingRequest, pendingIntent));
    }

    @Override // com.google.android.gms.location.GeofencingApi
    public final PendingOperation removeGeofences(ClientHandle clientHandle, PendingIntent pendingIntent) {
        return clientHandle.execute(new GeofenceOperation(clientHandle, pendingIntent));
    }

    @Override // com.google.android.gms.location.GeofencingApi
    public final PendingOperation addGeofences(ClientHandle clientHandle, List list, PendingIntent pendingIntent) {
        // Builds a request from the raw geofence list with initial trigger value 5. The work then
        // goes through the same path as a caller-built GeofencingRequest.
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofences(list);
        builder.setInitialTrigger(5);
        return addGeofences(clientHandle, builder.build(), pendingIntent);
    }

    @Override // com.google.android.gms.location.GeofencingApi
    public final PendingOperation removeGeofences(ClientHandle clientHandle, List list) {
        // The list of geofences is passed to GeofenceOperation's Object constructor, which does
        // not keep it.
        return clientHandle.execute(new GeofenceOperation(clientHandle, list));
    }
}
