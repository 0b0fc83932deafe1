// Stand-in for WorkManager's progress row: work spec id a, progress b.
package L0;

public class m_2 {
    public final String a;
    public final C0.i_2 b;
    public m_2(String a, C0.i_2 b) { this.a = a; this.b = b; }
}
