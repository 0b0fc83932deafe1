/*
 * A result of an API operation, which reports its outcome as a Status.
 */
package api;

import com.google.android.gms.common.api.Status;

public interface OperationResult {
    Status getStatus();
}
