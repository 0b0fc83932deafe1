// Stand-in for the measurement precondition helper: S fails unless the component exists.
package I1;

public class U1_2 {
    public static void S(Object c) { if (c == null) throw new IllegalStateException("Component not created"); }
}
