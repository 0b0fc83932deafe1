// Stand-in for the Play services ConnectionlessLifecycleHelper: resolves failures for host m and records lifecycle calls.
package p1;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.Bundle;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import n1.b_2;

public class s implements DialogInterface.OnCancelListener {
    public boolean n;
    public final j_2 m;
    public final AtomicReference<I_2> o = new AtomicReference<>();
    public final Q q = new Q();
    public final w_2.M s;
    public final List<Object> calls = new ArrayList<>();
    public s(j_2 m, w_2.M s) { this.m = m; this.s = s; }
    public Activity a() { return m.a; }
    public void b(Bundle state) { calls.add(state); }
    public void c() { calls.add("c"); }
    public void d() { calls.add("d"); }
    // A canceled dialog hands the failure back to the manager as code 13.
    public void onCancel(DialogInterface dialog) { I_2 e = o.getAndSet(null); if (e != null) s.h(new b_2(13), e.a); }
    // GoogleApiAvailability: codes 1, 2, 3 and 9 are user-resolvable; g records the dialog it was asked to show.
    public static class Q {
        public int shown = -1;
        public Object a(int code, Activity activity, String extra) {
            // Code 3 gets the store intent too; the library opens the app settings page.
            return code == 1 || code == 2 || code == 3 || code == 9 ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")) : null;
        }
        public void g(Activity activity, j_2 fragment, int code, s helper) { shown = code; }
    }
}
