/*
 * A Parcelable wrapper around one Status.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class FusedRequest implements Parcelable {
    public final Status status;

    public FusedRequest(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeTypedObject puts a presence flag before the Status, so a null status round-trips as
        // null. createFromParcel reads it back with the matching readTypedObject, and the two must
        // stay in step.
        parcel.writeTypedObject(status, flags);
    }

    public static final Creator<FusedRequest> CREATOR = new Creator<FusedRequest>() {
        public FusedRequest createFromParcel(Parcel parcel) {
            return new FusedRequest(parcel.readTypedObject(Status.CREATOR));
        }
        public FusedRequest[] newArray(int size) { return new FusedRequest[size]; }
    };
}
