package location;

import api.ClientHandle;
import api.PendingOperation;

/** An API call bound to a client handle; kind selects the operation (2 = geofence). */
public class ApiOperation implements PendingOperation {
    public final ClientHandle clientHandle;
    /**
     * Only 2 is named (geofence); this class never reads kind itself.
     */
    public final int kind;

    public ApiOperation(ClientHandle clientHandle, int kind) {
        this.clientHandle = clientHandle;
        this.kind = kind;
    }
}
