/*
 * Pending result for a location settings call. When the framework needs a result built from a bare
 * Status, it creates a LocationSettingsResult holding that status.
 */
package location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import api.ApiCallback;
import api.ClientHandle;
import api.OperationResult;
import common.PendingResultBase;

public final class SettingsResultFactory extends PendingResultBase {
    public SettingsResultFactory(ApiCallback apiCallback, ClientHandle clientHandle) {
        super(apiCallback, clientHandle);
    }

    @Override // common.PendingResultBase
    public final OperationResult createResult(Status status) {
        // The second argument is null because a status-only result carries no settings states.
        return new LocationSettingsResult(status, null);
    }
}
