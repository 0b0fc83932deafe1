// Stand-in for the Play services package-added receiver: runs its action once, then unregisters from a.
package p1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class y_2 extends BroadcastReceiver {
    public Context a;
    final L0.e_2 b;
    public y_2(L0.e_2 action) { b = action; }
    /**
     * Runs for any package; the library acts only on Play services.
     */
    public void onReceive(Context context, Intent intent) {
        b.run();
        synchronized (this) { if (a != null) a.unregisterReceiver(this); a = null; }
    }
}
