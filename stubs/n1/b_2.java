// Stand-in for the Play services ConnectionResult: status code n (0 = success) and optional resolution o.
package n1;

import android.app.PendingIntent;

public class b_2 {
    public final int n;
    public final PendingIntent o;
    public b_2(int n) { this(n, null); }
    public b_2(int n, PendingIntent o) { this.n = n; this.o = o; }
    public String toString() { return "ConnectionResult{statusCode=" + n + ", resolution=" + o + "}"; }
}
