// Stand-in for the Play services sign-in coordinator: scopes g, sign-in client i, callbacks j.
package p1;

import java.util.Set;

public class F_2 {
    public final Set<?> g;
    public final w_2.C i;
    public final w_2 j;
    public F_2(Set<?> g, w_2.C i, w_2 j) { this.g = g; this.i = i; this.j = j; }
}
