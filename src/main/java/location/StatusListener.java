/*
 * Callback with no arguments, run when a status arrives.
 */
package location;

public interface StatusListener {
    void onStatus();
}
