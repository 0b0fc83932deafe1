/*
 * An immutable holder for a single ListenerKey.
 */
package common;

public final class ListenerHolder {
    public final ListenerKey listenerKey;

    public ListenerHolder(ListenerKey listenerKey) {
        this.listenerKey = listenerKey;
    }
}
