// Stand-in for the AppCompat holder of the cascading popup n.
package i;

public class w_2 {
    public final m.g_2 n;
    public w_2(m.g_2 n) { this.n = n; }
}
