// Stand-in for the Play services task implementation: holds a result, failure or cancellation and runs its listeners.
package M1;

import java.util.ArrayDeque;
import java.util.concurrent.*;

public class r_2 extends j_2 {
    public final Q b = new Q();
    // r result, e failure, x canceled; done once one is set
    public volatile Object r;
    public volatile Exception e;
    public volatile boolean x, done;
    /**
     * Returns null before completion; Play services getResult throws IllegalStateException
     * instead.
     */
    public Object h() { if (x) throw new CancellationException("Task is already canceled."); if (e != null) throw new h_2(e); return r; }
    public void l(Object v) { r = v; done = true; o(); }
    public void k(Exception v) { e = v; done = true; o(); }
    public void a() { x = true; done = true; o(); }
    public void d(Executor ex, g_2 l) { b.b(new o_2(0, ex, new Object(), l)); o(); }
    public void c(Executor ex, o_2 l) { b.b(new o_2(3, ex, new Object(), l)); o(); }
    public void o() { if (done) for (o_2 l; (l = b.p()) != null; ) l.a(this); }
    public static final class Q {
        private final ArrayDeque<o_2> q = new ArrayDeque<>();
        public synchronized void b(o_2 l) { q.add(l); }
        synchronized o_2 p() { return q.poll(); }
    }
}
