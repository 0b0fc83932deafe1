// Stand-in for the measurement config flags, each holding its current value.
package I1;

public class G_2 {
    public static final Flag B = new Flag(1000), z = new Flag(10), x = new Flag(1800000L), y = new Flag(21600000L), V0 = new Flag(true);

    public static class Flag {
        public Object v;
        Flag(Object v) { this.v = v; }
        public Object a(Object dflt) { return v == null ? dflt : v; }
    }
}
