package api;

import java.util.ArrayList;
import java.util.List;

/** Handle to the API client: keeps the operations run on it, in order. */
public final class ClientHandle {
    public final List<PendingOperation> operations = new ArrayList<>();

    /**
     * Records the operation in run order and returns the same instance, keeping its concrete type.
     */
    public <T extends PendingOperation> T execute(T operation) {
        operations.add(operation);
        return operation;
    }
}
