/*
 * Sends one Location to the location service as a remote operation, and can also deliver that same
 * location to a LocationListener. The transaction used depends on whether the connected service
 * reports support for a feature.
 */
package location;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.zzo;

import app.dispatch.CompletionSource;
import common.ListenerNotifier;
import common.RemoteOperation;

public final class LocationSetter implements RemoteOperation, ListenerNotifier {

    public final Location location;

    public LocationSetter(Location location) {
        this.location = location;
    }

    @Override // common.RemoteOperation
    public final void accept(Object obj, Object obj2) {
        CompletionSource<Void> completionSource = (CompletionSource) obj2;
        ServiceClient serviceClient = (ServiceClient) obj;
        // When the feature is supported, transaction 85 carries the location plus a StatusCallback
        // binder. The service's reply then completes the source.
        if (serviceClient.supportsFeature(zzo.zzh)) {
            LocationService locationService = serviceClient.getService();
            StatusCallback statusCallback = new StatusCallback(null, completionSource);
            Parcel parcel = locationService.obtainParcel();
            ParcelUtil.writeParcelable(parcel, this.location);
            parcel.writeStrongBinder(statusCallback);
            locationService.transactOneway(85, parcel);
            return;
        }
        // When the feature is not supported, transaction 13 carries only the location and no
        // callback. The source is completed with null right after the one-way call is sent.
        LocationService locationService2 = serviceClient.getService();
        Parcel parcel2 = locationService2.obtainParcel();
        ParcelUtil.writeParcelable(parcel2, this.location);
        locationService2.transactOneway(13, parcel2);
        completionSource.setResult(null);
    }

    /**
     * Gives the stored location to the listener passed in, so one instance can both send and fan
     * out a location.
     */
    @Override // common.ListenerNotifier
    public final void deliverLocation(Object obj) {
        ((LocationListener) obj).onLocationChanged(this.location);
    }
}
