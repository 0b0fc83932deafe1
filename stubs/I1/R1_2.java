// Stand-in for the measurement component that logs automatic events through its manager m.
package I1;

public class R1_2 {
    public final Mgr m;
    public R1_2(Mgr m) { this.m = m; }
}
