// Stand-in for Play services' Status: the outcome code of a remote call (0 or less is success), sent in Parcels.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public final int statusCode;

    public Status(int statusCode) { this.statusCode = statusCode; }

    public boolean isSuccess() { return statusCode <= 0; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel parcel, int flags) { parcel.writeInt(statusCode); }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        public Status createFromParcel(Parcel parcel) { return new Status(parcel.readInt()); }
        public Status[] newArray(int size) { return new Status[size]; }
    };
}
