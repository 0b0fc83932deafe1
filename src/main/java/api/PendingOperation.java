/*
 * Marker type for the operations a ClientHandle runs and records.
 */
package api;

public interface PendingOperation {
}
