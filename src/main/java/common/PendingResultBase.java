/*
 * Base for pending results: each subclass builds its OperationResult from the Status passed to
 * createResult.
 */
package common;

import com.google.android.gms.common.api.Status;

import api.ApiCallback;
import api.ClientHandle;
import api.OperationResult;

public abstract class PendingResultBase {
    protected PendingResultBase(ApiCallback apiCallback, ClientHandle clientHandle) {
    }

    public abstract OperationResult createResult(Status status);
}
