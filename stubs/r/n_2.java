// Stand-in for the androidx.biometric fragment: holds the view model n with the client callback e.
package r;

public class n_2 {
    public final M n = new M();
    public static class M { public v_2 e; }
}
