/*
 * Names a listener; ServiceClient sends this name when removing it.
 */
package common;

public final class ListenerKey {
    public final String name;

    public ListenerKey(String name) {
        this.name = name;
    }
}
