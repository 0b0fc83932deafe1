package location;

import android.os.IBinder;

/** Proxy for the location service: 85 sends a location and a status callback, 13 a location only. */
public final class LocationService extends BaseProxy {
    public LocationService(IBinder remote) {
        // Must equal the remote service's interface token, or it rejects the call.
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}
