// Stand-in for Play services' LocationSettingsResult: a Status plus the settings states, sent in Parcels.
package com.google.android.gms.location;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import api.OperationResult;

public final class LocationSettingsResult implements OperationResult, Parcelable {
    private final Status status;
    /**
     * Settings states are a plain Bundle here, where Play services gives a LocationSettingsStates
     * from getLocationSettingsStates().
     */
    public final Bundle states;

    public LocationSettingsResult(Status status, Bundle states) { this.status = status; this.states = states; }

    @Override public Status getStatus() { return status; }

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedObject(status, flags);
        parcel.writeTypedObject(states, flags);
    }

    public static final Creator<LocationSettingsResult> CREATOR = new Creator<LocationSettingsResult>() {
        public LocationSettingsResult createFromParcel(Parcel parcel) {
            return new LocationSettingsResult(parcel.readTypedObject(Status.CREATOR), parcel.readTypedObject(Bundle.CREATOR));
        }
        public LocationSettingsResult[] newArray(int size) { return new LocationSettingsResult[size]; }
    };
}
