/*
 * Callback with no arguments, run when something completes.
 */
package location;

public interface CompletionListener {
    void onComplete();
}
