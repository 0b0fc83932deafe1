// Stand-in for the app metadata sent to the service; P is its timestamp.
package I1;

public class b2_2 {
    public final long P;
    public b2_2(long P) { this.P = P; }
}
