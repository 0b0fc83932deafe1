// Stand-in for WorkManager's SettableFuture: completes once, with a value (h) or an exception (i).
package N0;

public class k_2 {
    public boolean done;
    public Object value;
    public Throwable error;
    public synchronized void h(Object v) { if (!done) { done = true; value = v; } }
    public synchronized void i(Throwable t) { if (!done) { done = true; error = t; } }
}
