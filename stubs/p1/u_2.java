// Stand-in for the GoogleApiManager API connection: records the failed connection result it is handed.
package p1;

import n1.b_2;

public class u_2 {
    public b_2 r;
    public void o(b_2 result, Exception e) { r = result; }
}
