// Stand-in for the measurement service's server-side object that owns the manager c.
package I1;

public class B0 {
    public final Mgr c;
    public B0(Mgr c) { this.c = c; }
}
