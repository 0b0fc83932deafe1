// Stand-in for the coroutines LimitedDispatcher: a task queue p() over the underlying dispatcher o.
package g3;

import java.util.concurrent.ConcurrentLinkedQueue;

public class i_2 {
    public final D o = new D();
    public final ConcurrentLinkedQueue<Runnable> q = new ConcurrentLinkedQueue<>();
    public Runnable p() { return q.poll(); }
    // The underlying dispatcher: y is its isDispatchNeeded answer (normally true); m queues a dispatched worker.
    public static class D {
        public boolean y = true;
        public final ConcurrentLinkedQueue<Runnable> q = new ConcurrentLinkedQueue<>();
        public boolean o() { return y; }
        public void m(i_2 limited, Runnable worker) { q.add(worker); }
    }
}
