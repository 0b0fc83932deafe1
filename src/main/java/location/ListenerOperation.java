/*
 * Remote operation that asks a ServiceClient to remove the listener registered under a
 * ListenerHolder's key. It hands over the caller's CompletionSource so the client can report the
 * outcome.
 */
package location;

import app.dispatch.CompletionSource;
import common.ListenerHolder;
import common.ListenerKey;
import common.RemoteOperation;

public final class ListenerOperation implements RemoteOperation {
    public final int type;
    public final ListenerHolder holder;

    public ListenerOperation(ListenerHolder listenerHolder, int type) {
        this.type = type;
        this.holder = listenerHolder;
    }

    @Override // common.RemoteOperation
    public final void accept(Object obj, Object obj2) {
        // Both branches make the same removeListener call. They differ only in the result type of
        // the completion source: Void for type 0 and Boolean for any other type.
        switch (this.type) {
            case 0:
                CompletionSource<Void> completionSource = (CompletionSource) obj2;
                ServiceClient serviceClient = (ServiceClient) obj;
                ListenerKey listenerKey = this.holder.listenerKey;
                // If the holder has no key, nothing is removed and this code never completes the
                // completion source.
                if (listenerKey != null) {
                    serviceClient.removeListener(listenerKey, completionSource);
                    return;
                }
                return;
            default:
                CompletionSource<Boolean> completionSource2 = (CompletionSource) obj2;
                ServiceClient serviceClient2 = (ServiceClient) obj;
                ListenerKey listenerKey2 = this.holder.listenerKey;
                if (listenerKey2 != null) {
                    serviceClient2.removeListener(listenerKey2, completionSource2);
                    return;
                }
                return;
        }
    }
}
