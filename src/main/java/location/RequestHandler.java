/*
 * Takes a FusedRequest to dispatch and a provider notification without arguments.
 */
package location;

public interface RequestHandler {
    void dispatchRequest(FusedRequest fusedRequest);

    void notifyProvider();
}
