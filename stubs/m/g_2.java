// Stand-in for the cascading popup menu; L is raised while a sub-menu is closed.
package m;

public class g_2 {
    public boolean L;
}
