// Stand-in for a merged Play services class: a service Messenger channel, or the type-12 "package added" action.
package L0;

import android.app.Dialog;
import android.os.*;
import app.dispatch.TaskRunnable;

public class e_2 implements Runnable {
    public final int a;
    public final Object b, c;
    public e_2(IBinder binder) { a = 0; b = new Messenger(binder); c = null; }
    public e_2(int type, Object payload, Object target, boolean marker) { a = type; b = payload; c = target; }
    // Type 12: the update arrived: failure cleared, manager told (message 3), dialog dismissed.
    public void run() {
        p1.s h = (p1.s) ((TaskRunnable) b).target;
        h.o.set(null);
        h.s.n.sendEmptyMessage(3);
        if (((Dialog) c).isShowing()) ((Dialog) c).dismiss();
    }
}
