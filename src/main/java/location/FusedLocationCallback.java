/*
 * Binder callback that turns replies from the fused location provider service into completion of a
 * pending CompletionSource. onTransact reads code 1 as a FusedRequest parcel and passes it to
 * dispatchRequest. It maps code 2 to notifyProvider and reports false for any other code. The type
 * field picks the behaviour of both methods, and target holds either a listener or a Boolean
 * result.
 */
package location;

import android.os.Parcel;

import app.dispatch.CompletionSource;
import util.StatusCompletion;

public final class FusedLocationCallback extends ServiceStub implements RequestHandler {
    public int type;
    public CompletionSource callback;
    /**
     * For type 1 this is the Boolean handed back as the success result. For types 0 and others it
     * is the listener notified by notifyProvider.
     */
    public Object target;

    public FusedLocationCallback(CompletionSource completionSource, ServiceStub stub, int type) {
        this();
        this.type = type;
        this.callback = completionSource;
        this.target = stub;
    }

    public FusedLocationCallback(Boolean bool, CompletionSource completionSource) {
        this();
        this.type = 1;
        this.target = bool;
        this.callback = completionSource;
    }

    @Override // location.RequestHandler
    public final void dispatchRequest(FusedRequest fusedRequest) {
        // Only type 1 completes with a value (target). Every other type completes with null and
        // just the request's status.
        switch (this.type) {
            case 0:
                StatusCompletion.completeWithStatus(fusedRequest.status, null, this.callback);
                break;
            case 1:
                StatusCompletion.completeWithStatus(fusedRequest.status, this.target, this.callback);
                break;
            default:
                StatusCompletion.completeWithStatus(fusedRequest.status, null, this.callback);
                break;
        }
    }

    @Override // location.RequestHandler
    public final void notifyProvider() {
        switch (this.type) {
            case 0:
                ((CompletionListener) this.target).onComplete();
                break;
            // Type 1 has nothing to notify because its target is a Boolean, not a listener.
            case 1:
                break;
            default:
                ((StatusListener) this.target).onStatus();
                break;
        }
    }

    public FusedLocationCallback() {
        // The interface descriptor string given to ServiceStub names the remote callback interface
        // this stub serves.
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override // location.ServiceStub
    public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags) {
        // Code 1 carries a FusedRequest and code 2 carries no payload. Any other code is not
        // handled here and returns false.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            notifyProvider();
            return true;
        }
        FusedRequest fusedRequest = ParcelUtil.readParcelable(parcel, FusedRequest.CREATOR);
        ParcelUtil.ensureFullyRead(parcel);
        dispatchRequest(fusedRequest);
        return true;
    }
}
