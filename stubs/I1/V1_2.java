// Stand-in for a queued upload-batch row: id a, type b, url c, headers d, payload e, creation g, last upload h, retries i.
package I1;

import java.util.Map;

public class V1_2 {
    public final long a, g, h;
    public final T b;
    public final String c;
    public final Map<String, String> d;
    public final Mgr.Msg e;
    public final int i;
    public V1_2(long a, T b, String c, Map<String, String> d, Mgr.Msg e, long g, long h, int i) {
        this.a = a; this.b = b; this.c = c; this.d = d; this.e = e; this.g = g; this.h = h; this.i = i;
    }

    public enum T { SDK, SGTM; public int a() { return ordinal(); } }
}
