// Stand-in for an upload batch handed to the client: row id a, type b, url c, parameters d, payload n, readable form s.
package I1;

import android.os.Bundle;

public class L1_2 {
    public final long a, g;
    public final int b;
    public final String c;
    public final Bundle d;
    public byte[] n;
    public String s;
    public L1_2(long a, int b, String c, Bundle d, byte[] n, long g, String s) {
        this.a = a; this.b = b; this.c = c; this.d = d; this.n = n; this.g = g; this.s = s;
    }
}
