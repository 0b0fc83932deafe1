// Stand-in for Play services' LocationSettingsResponse: the task value wrapping a settings result.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    public final LocationSettingsResult result;

    public LocationSettingsResponse(LocationSettingsResult result) { this.result = result; }
}
