/*
 * Marker type for API callbacks; it declares no methods.
 */
package api;

public interface ApiCallback {
}
