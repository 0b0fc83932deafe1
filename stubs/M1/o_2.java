// Stand-in for the Play services task listener entry: executor, lock or continuation o, listener or result task p.
package M1;

import app.dispatch.TaskRunnable;
import java.util.concurrent.Executor;

public class o_2 implements d_2, g_2 {
    // m: 0 success, 1 continuation, 2 canceled, 3 failure
    public final int m;
    public final Executor n;
    public final Object o, p;
    public o_2(Executor n, d_2 listener) { this(2, n, new Object(), listener); }
    public o_2(int m, Executor n, Object o, Object p) { this.m = m; this.n = n; this.o = o; this.p = p; }
    void a(r_2 t) {
        if (m < 2) { if (m == 1 || t.e == null && !t.x) n.execute(new TaskRunnable(m, t, this, false)); }
        else if (m == 2 ? t.x : t.e != null) n.execute(() -> { synchronized (o) { if (m == 2) ((d_2) p).b(); else ((o_2) p).d(t.e); } });
    }
    // As a continuation entry, the chained task's outcome goes to the result task p.
    public void c(Object result) { ((r_2) p).l(result); }
    public void d(Exception e) { ((r_2) p).k(e); }
    public void b() { ((r_2) p).a(); }
}
