// Stand-in for the menu builder: c closes the menu (calling onClose), q performs an item's action, opening its sub-menu.
package m;

public class m_2 {
    public boolean open;
    public Runnable onClose;
    public o_2 performed;
    public void c(boolean all) { open = false; if (onClose != null) onClose.run(); }
    public void q(o_2 item, Object presenter, int flags) { performed = item; if (item.sub != null) item.sub.open = true; }
}
