/*
 * Receives the LocationSettingsResult of a settings check.
 */
package location;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsResultListener {
    void onResult(LocationSettingsResult locationSettingsResult);
}
