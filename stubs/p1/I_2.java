// Stand-in for the Play services failing-client entry: client id a and its result b.
package p1;

import n1.b_2;

public class I_2 {
    public final int a;
    public final b_2 b;
    public I_2(int a, b_2 b) { this.a = a; this.b = b; }
}
