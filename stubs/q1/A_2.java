// Stand-in for the library's precondition helper: h asserts that its argument is not null.
package q1;

public final class A_2 {
    public static Object h(Object x) {
        if (x == null) throw new NullPointerException("null reference");
        return x;
    }
}
