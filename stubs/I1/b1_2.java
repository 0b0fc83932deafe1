// Stand-in for a measurement component owned by the runtime root m.
package I1;

public class b1_2 extends t0_2.Comp {
    public b1_2(t0_2 m) { super(m); }
}
