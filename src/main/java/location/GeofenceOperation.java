/*
 * Wraps a client handle as an ApiOperation with the fixed value 2 for every geofence call. No
 * constructor stores its request, intent or other argument.
 */
package location;

import android.app.PendingIntent;

import com.google.android.gms.location.GeofencingRequest;

import api.ClientHandle;

public final class GeofenceOperation extends ApiOperation {
    public GeofenceOperation(ClientHandle clientHandle, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        super(clientHandle, 2);
    }

    public GeofenceOperation(ClientHandle clientHandle, Object obj) {
        super(clientHandle, 2);
    }
}
