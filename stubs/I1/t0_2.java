// Stand-in for the measurement runtime root: context m, logger r, utilities u and the service client o().
package I1;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.internal.measurement.L_2;

public class t0_2 {
    public final Context m;
    public final Logger r = new Logger();
    public final Utils u = new Utils(this);
    final w1_2 w = new w1_2(this);
    public t0_2(Context m) { this.m = m; }
    public w1_2 o() { return w; }
    public static void j(Object c) { U1_2.S(c); }
    public static void l(Object c) { U1_2.S(c); }

    // A component of the runtime; q() and r() check that it is attached.
    public static class Comp {
        public final t0_2 m;
        public Comp(t0_2 m) { this.m = m; }
        public void q() { U1_2.S(m); }
        public void r() { U1_2.S(m.m); }
    }

    // Logger writing to android.util.Log; r, u, z are its error, warning and verbose channels.
    public static class Logger {
        final int p;
        public Logger r, u, z;
        Logger(int p) { this.p = p; }
        Logger() { this(4); r = new Logger(6); u = new Logger(5); z = new Logger(2); }
        public String A() { return "FA"; }
        public void a(String s) { android.util.Log.println(p, "FA", s); }
        public void b(Object x, String s) { a(s + ": " + x); }
        public void c(Object x, Object y, String s) { a(s + ": " + x + ", " + y); }
        public void d(String s, Object x, Object y, Object v) { a(s + ": " + x + ", " + y + ", " + v); }
    }

    // Utilities: replies to a receiver and builds events.
    public static class Utils extends Comp {
        Utils(t0_2 m) { super(m); }
        public void b0(L_2 receiver, byte[] data) { receiver.a(data); }
        public v_2 S(String name, Bundle params, String origin, long time, boolean check) { return new v_2(name, new Bundle(params), origin, time); }
    }
}
