// Stand-in for a measurement event: name a, parameters b, origin c, time d.
package I1;

import android.os.Bundle;

public class v_2 {
    public final String a, c;
    public final Bundle b;
    public final long d;
    public v_2(String a, Bundle b, String c, long d) { this.a = a; this.b = b; this.c = c; this.d = d; }
}
