/*
 * Holds one outcome. setResult or setException stores its value and sets complete, and neither
 * clears the field the other one writes.
 */
package app.dispatch;

public class CompletionSource<T> {
    public boolean complete;
    public T result;
    public Exception exception;

    public void setResult(T result) {
        this.result = result;
        this.complete = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }
}
