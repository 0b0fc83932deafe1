/*
 * Delivers a location to a listener passed as a plain Object.
 */
package common;

public interface ListenerNotifier {
    void deliverLocation(Object listener);
}
