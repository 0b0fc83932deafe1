// Stand-in for a menu item: enabled or not, with sub-menu sub or none.
package m;

public class o_2 {
    public boolean enabled = true;
    public m_2 sub;
    public boolean isEnabled() { return enabled; }
    public boolean hasSubMenu() { return sub != null; }
}
