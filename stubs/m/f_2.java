// Stand-in for the info of a shown cascading sub-menu: its menu b.
package m;

public class f_2 {
    public final m_2 b;
    public f_2(m_2 b) { this.b = b; }
}
