/*
 * Binder callback for location settings checks. It decodes a LocationSettingsResult from
 * transaction code 1 and completes the stored CompletionSource with the result's status. On
 * success, the value is a LocationSettingsResponse wrapping that result.
 */
package location;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;

import app.dispatch.CompletionSource;
import util.StatusCompletion;

public final class SettingsResultCallback extends ServiceStub implements SettingsResultListener {
    public final CompletionSource callback;

    public SettingsResultCallback(CompletionSource completionSource) {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
        this.callback = completionSource;
    }

    @Override // location.SettingsResultListener
    public final void onResult(LocationSettingsResult locationSettingsResult) {
        // The status decides how the source completes. The response object wraps the whole result,
        // not just its states.
        StatusCompletion.completeWithStatus(locationSettingsResult.getStatus(), new LocationSettingsResponse(locationSettingsResult), this.callback);
    }

    @Override // location.ServiceStub
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) {
        // Only code 1 is handled. Other codes return false without reading the parcel.
        if (code != 1) {
            return false;
        }
        LocationSettingsResult locationSettingsResult = ParcelUtil.readParcelable(parcel, LocationSettingsResult.CREATOR);
        ParcelUtil.ensureFullyRead(parcel);
        onResult(locationSettingsResult);
        return true;
    }
}
