// Stand-in for a query task posted to the client: asks the service and answers into a reference or a receiver.
package I1;

import android.os.RemoteException;
import com.google.android.gms.internal.measurement.L_2;
import java.util.concurrent.atomic.AtomicReference;

public class z0_2 implements Runnable {
    final w1_2 c;
    final AtomicReference<Object> ref;
    final String q, a;
    final L_2 rec;
    public z0_2(w1_2 c, AtomicReference<Object> ref, String q, String a, b2_2 app) { this.c = c; this.ref = ref; this.q = q; this.a = a; rec = null; }
    public z0_2(w1_2 c, String q, String a, b2_2 app, L_2 rec) { this.c = c; ref = null; this.q = q; this.a = a; this.rec = rec; }
    public void run() {
        byte[] r = null;
        try {
            if (c.p != null) r = c.p.q(q, a);
        } catch (RemoteException e) {
            c.m.r.r.b(e, "Failed to query the service");
        }
        if (rec != null) c.m.u.b0(rec, r);
        else synchronized (ref) { ref.set(r); ref.notifyAll(); }
    }
}
