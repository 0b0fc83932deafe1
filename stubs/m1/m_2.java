// Stand-in for the MessengerIpcClient connection: state a, channel c, pending requests e by id, executor f.o.
package m1;

import java.util.*;
import java.util.concurrent.ScheduledExecutorService;

public class m_2 {
    // 0 idle, 1 connecting, 2 connected, 3 unbinding, 4 disconnected
    public int a;
    public L0.e_2 c;
    public final Map<Integer, n_2> e = new HashMap<>();
    public final F f;
    public m_2(ScheduledExecutorService o) { f = new F(o); }
    public synchronized void a(String reason) {
        a = 4;
        for (n_2 r : e.values()) r.b(new o_2(reason, null));
        e.clear();
    }
    // With nothing pending, a connected client starts unbinding.
    public synchronized void c() { if (a == 2 && e.isEmpty()) a = 3; }
    public static class F { public final Object o; F(Object o) { this.o = o; } }
}
