// Stand-in for a MessengerIpcClient pending request: id a, failed through b.
package m1;

public class n_2 {
    public final int a;
    public o_2 failure;
    public n_2(int a) { this.a = a; }
    public void b(o_2 error) { failure = error; }
}
