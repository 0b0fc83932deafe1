/*
 * A Binder stub under the IStatusCallback descriptor. It turns one incoming Status into the
 * outcome of a CompletionSource<Void>: success sets a null result, and anything else fails it with
 * a StatusException.
 */
package location;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import app.dispatch.CompletionSource;
import util.StatusCompletion;

public final class StatusCallback extends ServiceStub {
    private final CompletionSource<Void> callback;

    public StatusCallback(Object listener, CompletionSource<Void> completionSource) {
        super("com.google.android.gms.common.api.internal.IStatusCallback");
        this.callback = completionSource;
    }

    @Override // location.ServiceStub
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) {
        // Returning false leaves every other code unhandled.
        if (code != 1) {
            return false;
        }
        Status status = ParcelUtil.readParcelable(parcel, Status.CREATOR);
        // Throws BadParcelableException if bytes remain after the Status, before the source is
        // touched.
        ParcelUtil.ensureFullyRead(parcel);
        StatusCompletion.completeWithStatus(status, null, callback);
        return true;
    }
}
