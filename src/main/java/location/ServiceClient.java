/*
 * Pairs a LocationService proxy with a fixed list of supported features and sends requests through
 * it. supportsFeature is a plain lookup in that list, so it returns false for anything the list
 * lacks.
 */
package location;

import android.os.Parcel;

import com.google.android.gms.location.zzo;

import java.util.List;

import app.dispatch.CompletionSource;
import common.ListenerKey;

public final class ServiceClient {
    private final LocationService service;
    private final List<zzo.Feature> features;

    public ServiceClient(LocationService service, List<zzo.Feature> features) {
        this.service = service;
        this.features = features;
    }

    public boolean supportsFeature(zzo.Feature feature) {
        return features.contains(feature);
    }

    public LocationService getService() {
        return service;
    }

    /** Asks the service to drop the listener; its reply completes the source with true. */
    public void removeListener(ListenerKey key, CompletionSource<?> source) {
        Parcel parcel = service.obtainParcel();
        parcel.writeString(key.name);
        parcel.writeStrongBinder(new FusedLocationCallback(Boolean.TRUE, source));
        // Code 59 goes one-way, so this returns before any answer, and transactOneway has already
        // recycled the parcel.
        service.transactOneway(59, parcel);
    }
}
